// Stand-in for the ad SDK's native express ad view (an ad service, not rebuilt): a plain placeholder ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.listener = listener;
    }

    /**
     * Builds the placeholder once, then reports success synchronously on every call; height stays
     * 80dp whatever the size, and render failure or exposure is never reported.
     */
    public void render() {
        if (getChildCount() == 0) {
            float dp = getResources().getDisplayMetrics().density;
            int w = size != null && size.width > 0 ? Math.round(size.width * dp) : ViewGroup.LayoutParams.MATCH_PARENT;
            TextView ad = new TextView(getContext());
            ad.setText("广告");
            ad.setTextColor(0xFFFFFFFF);
            ad.setTextSize(18);
            ad.setTypeface(Typeface.DEFAULT_BOLD);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(0xFFFF9800);
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onADClicked(NativeExpressADView.this);
                }
            });
            addView(ad, new LayoutParams(w, Math.round(80 * dp)));
        }
        if (listener != null) listener.onRenderSuccess(this);
    }
}
