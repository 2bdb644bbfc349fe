// Stand-in for the ad SDK's native express ad loader (an ad service, not rebuilt): hands out placeholder ads, no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId,
                           NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.listener = listener;
    }

    /**
     * Posts to the main thread and always delivers exactly count placeholder views; onNoAD is
     * never called and appId and posId are ignored.
     */
    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, size, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
