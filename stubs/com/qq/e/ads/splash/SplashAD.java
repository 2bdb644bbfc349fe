// Stand-in for the ad SDK's splash ad (an ad service, not rebuilt): shows a plain placeholder ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private static final long DURATION = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * Ignores appId, posId and fetchDelay and never calls onNoAD; the placeholder is added on the
     * next main-loop turn.
     */
    public SplashAD(final Activity activity, final ViewGroup container, View skipContainer,
                    String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        if (skipContainer != null) {
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(activity, container);
            }
        });
    }

    private void show(Activity activity, ViewGroup container) {
        if (dismissed) return;
        TextView ad = new TextView(activity);
        ad.setText("广告 (占位)");
        ad.setTextColor(0xFFFFFFFF);
        ad.setTextSize(28);
        ad.setTypeface(Typeface.DEFAULT_BOLD);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFF3F51B5);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed) listener.onADClicked();
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(DURATION);
        for (long left = DURATION - 1000; left > 0; left -= 1000) {
            final long millis = left;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) listener.onADTick(millis);
                }
            }, DURATION - left);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DURATION);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        handler.removeCallbacksAndMessages(null);
        listener.onADDismissed();
    }
}
