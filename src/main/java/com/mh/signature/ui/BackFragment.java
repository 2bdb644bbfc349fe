/*
 * Base class for swipe-back pages that have a back button. On the page's first lazy init it finds
 * the view with id back_button and makes a tap pop this fragment.
 */
package com.mh.signature.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import com.mh.signature.R;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class BackFragment extends SwipeBackFragment {

    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pop();
        }
    };

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        View rootView = getView();
        // getView is null when no view was created, and then the lookup is skipped.
        if (rootView != null) {
            ImageButton backBtn = rootView.findViewById(R.id.back_button);
            backBtn.setOnClickListener(onBackClickListener);
        }
    }

}
