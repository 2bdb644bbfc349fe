// Stand-in for the ad SDK's banner ad (an ad service, not rebuilt): shows a plain placeholder ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    private int refreshSeconds;
    private boolean showClose;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setShowClose(boolean show) {
        showClose = show;
    }

    /**
     * Adds a fixed 50dp placeholder at once rather than fetching an ad; refresh and close settings
     * stay unused.
     */
    public void loadAD() {
        if (getChildCount() > 0) return;
        TextView ad = new TextView(getContext());
        ad.setText("广告");
        ad.setTextColor(0xFFFFFFFF);
        ad.setTextSize(16);
        ad.setTypeface(Typeface.DEFAULT_BOLD);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFF009688);
        int h = Math.round(50 * getResources().getDisplayMetrics().density);
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    public void destroy() {
        removeAllViews();
    }
}
