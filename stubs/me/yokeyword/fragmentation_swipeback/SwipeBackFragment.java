// Stand-in for Fragmentation's SwipeBackFragment: a swipe from the left edge pops the page.
package me.yokeyword.fragmentation_swipeback;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    /** Wraps the page's view in a layout that pops the page on an edge swipe to the right. */
    public View attachToSwipeBack(View view) {
        FrameLayout layout = new FrameLayout(view.getContext()) {
            float startX = -1;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                float edge = 24 * getResources().getDisplayMetrics().density;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX() < edge ? event.getX() : -1;
                }
                return startX >= 0 && event.getAction() == MotionEvent.ACTION_MOVE;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (startX >= 0 && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() - startX > getWidth() / 3f) {
                    startX = -1;
                    pop();
                }
                return startX >= 0;
            }
        };
        layout.addView(view);
        return layout;
    }
}
