/*
 * Gives a swipe-back practice page that shows a signature image as a model above a free-hand
 * drawing area. newInstance sets the URL, and onLazyInitView loads it into the model image. The
 * undo button removes the last stroke, and the refresh button clears the whole drawing.
 */
package com.mh.signature.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mh.signature.R;
import com.rm.freedrawview.FreeDrawView;

public class PracticeFragment extends BackFragment {
    // 签名 URL
    String url;

    ImageView demoImageView;
    FreeDrawView freeDrawView;

    public static PracticeFragment newInstance(String url) {
        PracticeFragment fragment = new PracticeFragment();
        fragment.url = url;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice, container, false);

        // 初始化样板
        demoImageView = view.findViewById(R.id.demo_image_view);

        // 初始化绘图控件
        freeDrawView = view.findViewById(R.id.draw_view);

        // 初始化撤销按钮
        ImageButton undoButton = view.findViewById(R.id.undo_button);
        undoButton.setOnClickListener(onUndoClickListener);

        // 初始化刷新按钮
        ImageButton refreshButton = view.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(onRefreshClickListener);

        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        super.onLazyInitView(bundle);
        // 加载样板图片
        Glide.with(demoImageView).load(url).into(demoImageView);
    }

    // 撤销按钮点击事件
    View.OnClickListener onUndoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Removes only the most recent stroke; earlier strokes stay.
            freeDrawView.undoLast();
        }
    };

    // 刷新按钮点击事件
    View.OnClickListener onRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Erases every stroke at once, unlike undo.
            freeDrawView.clearDraw();
        }
    };
}
