// Stand-in for SmartRefreshLayout 1.x: pull down at the top refreshes, reaching the bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    OnRefreshListener refreshListener;
    OnLoadMoreListener loadMoreListener;
    boolean refreshing, loading, noMoreData;
    float downY;
    ProgressBar indicator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (!v.canScrollVertically(1)) loadMore();
            }
        });
        indicator = new ProgressBar(getContext());
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL));
    }

    /**
     * No drag or header motion: refresh fires only on release after a 48dp pull at the top,
     * load-more after a 48dp push at the bottom; the library tracks the drag with header and
     * footer views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            float slop = 48 * getResources().getDisplayMetrics().density;
            if (dy > slop && !getChildAt(0).canScrollVertically(-1)) refresh();
            else if (dy < -slop && !getChildAt(0).canScrollVertically(1)) loadMore();
        }
        return false;
    }

    void refresh() {
        if (refreshing || refreshListener == null) return;
        refreshing = true;
        noMoreData = false;
        indicator.setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    void loadMore() {
        if (loading || refreshing || noMoreData || loadMoreListener == null) return;
        loading = true;
        indicator.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * Hides the spinner at once; the library closes its header after a short delay.
     */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        indicator.setVisibility(loading ? VISIBLE : GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }
}
