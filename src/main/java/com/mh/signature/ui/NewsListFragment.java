/*
 * Shows a paged, pull-to-refresh list of News objects of one category, fetched with a Parse query,
 * with an ad row after every ten news rows. The category comes from the arguments. onLazyInitView
 * triggers the first loadData. Refreshing clears the adapter and resets page before loading again,
 * while load-more calls loadData with the current page. loadData appends the results and advances
 * page only when a full page arrives. Tapping a news row posts an OpenNewsEvent on the default
 * EventBus instead of opening anything here.
 */
package com.mh.signature.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.signature.R;
import com.mh.signature.adapter.NewsListAdapter;
import com.mh.signature.adapter.entity.NewsItemEntity;
import com.mh.signature.event.OpenNewsEvent;
import com.mh.signature.model.parse.News;
import com.mh.signature.model.parse.NewsCategory;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class NewsListFragment extends SupportFragment {
    // 新闻分类
    NewsCategory category;

    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    // 页参数
    int page;
    // 适配器
    NewsListAdapter adapter;

    public static NewsListFragment newInstance(NewsCategory category) {
        NewsListFragment fragment = new NewsListFragment();
        // Kept in the arguments, so a page restored after recreation still has its category.
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        category = getArguments().getParcelable("category");

        // 初始化 refreshLayout
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        // 初始化 recyclerView
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsListAdapter(_mActivity);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        // 添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        super.onLazyInitView(bundle);
        loadData();
    }

    // 刷新回调
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // 重置参数并清空数据
            adapter.setNewData(null);
            page = 0;

            loadData();
        }
    };

    // 加载回调
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadData();
        }
    };

    // 项被点击回调
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position)
        {
            // Ad rows carry no News, so taps on them are ignored; a null item is ignored too.
            NewsItemEntity entity = (NewsItemEntity)adapter.getItem(position);
            // 广告项不打开
            if (entity==null || entity.getItemType() == NewsItemEntity.AD) return;

            // 发送打开新闻事件
            OpenNewsEvent event = new OpenNewsEvent(entity.getNews());
            EventBus.getDefault().post(event);
        }
    };

    /**
     * The query runs in the background and its results are applied in done; count is both the page
     * size and the threshold that decides whether more pages exist.
     */
    void loadData() {
        // 每页新闻数量
        final int count = 20;
        // 构造查询
        ParseQuery<News> query = new ParseQuery<>("News");
        // category comes from the arguments set in newInstance.
        query.whereEqualTo("category", category.getName());
        query.setLimit(count);
        // Example: with page 2 the query skips 40 rows and returns rows 41 to 60, newest updatedAt
        // first.
        query.setSkip(page * count);
        query.orderByDescending("updatedAt");
        // 查询
        query.findInBackground(new FindCallback<News>() {
            @Override
            public void done(List<News> objects, ParseException e) {
                // 请求出错
                if (e != null) {
                    // Both finish calls run because the same callback serves refresh and load-more
                    // and nothing records which one started it; page stays unchanged, so the next
                    // load asks for the same page again.
                    e.printStackTrace();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // 请求结果
                for (News item: objects) {
                    NewsItemEntity entity = NewsItemEntity.newInstance(item);
                    adapter.addData(entity);
                    // 添加广告
                    int adCount = adapter.getData().size() / 11;
                    int newsCount = adapter.getData().size() - adCount;
                    if (newsCount % 10 == 0) {
                        adapter.addData(NewsItemEntity.newAdInstance());
                    }
                }
                // 刷新列表
                refreshLayout.finishRefresh();
                // 加载更多
                if (objects.size() < count)
                    refreshLayout.finishLoadMoreWithNoMoreData();
                else {
                    // A full page means more rows may exist, so page advances; a short page,
                    // including an empty one, ends load-more with no further data and leaves page
                    // as it is.
                    refreshLayout.finishLoadMore();
                    page++;
                }
            }
        });
    }
}
