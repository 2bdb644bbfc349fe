/*
 * Shows the collection layout as a swipe-back page. It extends SwipeBackFragment directly, not
 * BackFragment, so no back button is wired here and a swipe closes the page.
 */
package com.mh.signature.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mh.signature.R;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class CollectionFragment extends SwipeBackFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        return attachToSwipeBack(view);
    }
}
