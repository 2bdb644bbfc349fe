/*
 * Binds news items to one of three layouts, chosen by how many thumbnails they show, plus ad rows
 * that hold native express ads. The constructor asks the config manager for the config and, when
 * it allows ads, requests a batch. The loaded ads are appended to adViewList and cause a full
 * rebind. fillAd then maps each ad row's adapter position to an entry of that list and moves the
 * ad view out of any earlier parent before adding it to the row.
 */
package com.mh.signature.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.signature.R;
import com.mh.signature.adapter.entity.NewsItemEntity;
import com.mh.signature.config.ConfigMgr;
import com.mh.signature.config.IConfigLoadCallback;
import com.mh.signature.model.parse.Config;
import com.mh.signature.model.parse.News;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<NewsItemEntity, BaseViewHolder> {

    Context context;
    /**
     * Shared between the load callback, which appends to it, and fillAd, which reads it by index.
     * It stays empty if the config disallows ads or loading fails.
     */
    List<NativeExpressADView> adViewList = new ArrayList<>();

    public NewsListAdapter(Context context) {
        super(null);
        this.context = context;

        addItemType(NewsItemEntity.NO_IMAGE, R.layout.item_news_no_image);
        addItemType(NewsItemEntity.ONE_IMAGE, R.layout.item_news_one_image);
        addItemType(NewsItemEntity.THREE_IMAGE, R.layout.item_news_three_image);
        addItemType(NewsItemEntity.AD, R.layout.item_list_ad);

        ConfigMgr.getInstance().loadConfig(new IConfigLoadCallback() {
            @Override
            public void done(Config config, Exception e) {
                // A null config, as after a load error, leaves adViewList empty, so every lookup
                // in fillAd fails and is only logged.
                if (config == null) return;

                if (config.showAd()) {
                    loadAds();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsItemEntity item) {
        News news = item.getNews();

        // Only the three news layouts get title, author and date, so each of them must contain
        // those views.
        if (item.getItemType() != NewsItemEntity.AD) {
            helper.setText(R.id.title_text_view, news.getTitle());
            helper.setText(R.id.author_text_view, news.getAuthor());
            helper.setText(R.id.date_text_view, news.getDate());
        }

        // NO_IMAGE needs nothing beyond the text, so it falls to the default case.
        switch (item.getItemType()) {
            case NewsItemEntity.ONE_IMAGE:
                fillOneImage(helper, news);
                break;
            case NewsItemEntity.THREE_IMAGE:
                fillThreeImages(helper, news);
                break;
            case NewsItemEntity.AD:
                fillAd(helper);
            default:
        }

    }

    void fillOneImage(BaseViewHolder helper, News news) {
        ImageView imageView = helper.getView(R.id.first_image_view);
        List<String> thumbnails = news.getThumbnailList();
        // Uses only the first thumbnail; an empty list throws IndexOutOfBoundsException during
        // binding.
        Glide.with(imageView).load(thumbnails.get(0)).into(imageView);
    }

    void fillThreeImages(BaseViewHolder helper, News news) {
        ImageView first = helper.getView(R.id.first_image_view);
        ImageView second = helper.getView(R.id.second_image_view);
        ImageView third = helper.getView(R.id.third_image_view);

        List<String> thumbnails = news.getThumbnailList();

        // Needs at least three thumbnails; any extra ones are ignored.
        Glide.with(first).load(thumbnails.get(0)).into(first);
        Glide.with(second).load(thumbnails.get(1)).into(second);
        Glide.with(third).load(thumbnails.get(2)).into(third);
    }

    void fillAd(BaseViewHolder helper) {
        ViewGroup container = helper.getView(R.id.express_container);
        // Maps an adapter position to an ad index by dividing by 11. Ad rows follow every 10th
        // news, at positions 10, 21 and 32, so they use ads 0, 1 and 2.
        int adIndex = helper.getAdapterPosition() / 11;

        // Any failure, such as an index past the loaded ads, is caught and logged, and the
        // container's current views stay as they are.
        try {
            NativeExpressADView adView = adViewList.get(adIndex);
            // A view can have only one parent, so an ad bound to another row earlier is detached
            // before it is added here.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            container.removeAllViews();
            container.addView(adView);
            // render() runs after the view is in the container, and again on every bind of the
            // row.
            adView.render();
        } catch (Exception e) {
            Log.i("Signature", e.getMessage());
        }

    }

    void loadAds() {
        // full width, auto height
        ADSize adSize = new ADSize(-1, -2);
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("Signature", "no ad: " + adError);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i("Signature", "ad loaded: " + list.size());
                // Loaded ads are appended in order, and rows already bound are bound again.
                adViewList.addAll(list);
                notifyDataSetChanged();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.i("Signature", "ad render fail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i("Signature", "ad render success");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i("Signature", "ad exposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i("Signature", "ad click");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i("Signature", "ad close");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i("Signature", "ad left app");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("Signature", "ad open overlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("Signature", "ad close overlay");
            }
        };
        // The listener only logs, except for onADLoaded, which fills adViewList.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, "YOUR_GDT_APP_ID", "YOUR_LIST_POS_ID", listener);
        // Asks for 10 ads, which fillAd indexes as one per ad row.
        nativeExpressAD.loadAD(10);
    }
}
