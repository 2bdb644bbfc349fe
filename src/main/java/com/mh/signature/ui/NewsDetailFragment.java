/*
 * Shows one news article on a swipe-back page. The News passed to newInstance travels in the
 * arguments. onCreateView reads it and sets up an empty list adapter, and onLazyInitView later
 * fills that adapter with a header (title, author, date) followed by one entity per content map.
 * Separately, the shared config is loaded, and when it allows ads a banner is placed in the banner
 * container; onDestroyView destroys that banner. onLazyInitView relies on onCreateView having
 * already assigned news, recyclerView and adapter.
 */
package com.mh.signature.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mh.signature.R;
import com.mh.signature.adapter.NewsDetailAdapter;
import com.mh.signature.adapter.entity.NewsDetailEntity;
import com.mh.signature.config.ConfigMgr;
import com.mh.signature.config.IConfigLoadCallback;
import com.mh.signature.model.parse.Config;
import com.mh.signature.model.parse.News;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

import java.util.HashMap;
import java.util.List;

public class NewsDetailFragment extends BackFragment {
    /**
     * Read from the arguments in onCreateView; onLazyInitView uses it without a null check.
     */
    News news;

    RecyclerView recyclerView;

    ViewGroup bannerContainer;
    /**
     * At most one banner is held at a time; a later config callback destroys the old one before
     * replacing it.
     */
    BannerView bannerView;

    NewsDetailAdapter adapter;

    /**
     * news is kept in the arguments Bundle, so a page restored after recreation still has it.
     */
    public static NewsDetailFragment newInstance(News news) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("news", news);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        news = getArguments().getParcelable("news");

        // 初始化 recyclerView
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsDetailAdapter();
        recyclerView.setAdapter(adapter);

        // The callback may arrive after the view has been returned, so it captures view to look up
        // the banner container itself. A null config ends the callback without showing an ad,
        // whatever e holds.
        ConfigMgr.getInstance().loadConfig(new IConfigLoadCallback() {
            @Override
            public void done(Config config, Exception e) {
                if (config == null) return;
                // 加载广告
                if (config.showAd()) {
                    bannerContainer = view.findViewById(R.id.banner_container);
                    // Removing and destroying the previous banner first keeps a repeated callback
                    // from stacking two banners in the container.
                    if (bannerView != null) {
                        bannerContainer.removeView(bannerView);
                        bannerView.destroy();
                    }
                    // 生成 BannerView
                    bannerView = new BannerView(_mActivity, ADSize.BANNER, "YOUR_AD_APP_ID", "YOUR_AD_PLACEMENT_ID");

                    // 设置广告轮播时间为 30 秒
                    bannerView.setRefresh(30);
                    // 设置是否展示关闭按钮
                    bannerView.setShowClose(true);

                    bannerContainer.addView(bannerView);
                    bannerView.loadAD();
                }
            }
        });

        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        // Stops the banner's refresh and lets go of the activity once the page closes.
        if (bannerView != null) bannerView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        super.onLazyInitView(bundle);

        // 添加头部视图
        View headerView = getLayoutInflater().inflate(R.layout.header_news_detail,
                (ViewGroup)recyclerView.getParent(), false);
        TextView titleTextView = headerView.findViewById(R.id.title_text_view);
        titleTextView.setText(news.getTitle());
        TextView authorTextView = headerView.findViewById(R.id.author_text_view);
        authorTextView.setText(news.getAuthor());
        TextView timeTextView = headerView.findViewById(R.id.time_text_view);
        timeTextView.setText(news.getDate());
        adapter.addHeaderView(headerView);

        // 加载新闻实体信息
        List<HashMap<String, String>> content = news.getContent();
        if (content != null) {
            for (HashMap<String, String> item: content) {
                NewsDetailEntity entity = NewsDetailEntity.newInstance(item);
                adapter.addData(entity);
            }
        }
    }
}
