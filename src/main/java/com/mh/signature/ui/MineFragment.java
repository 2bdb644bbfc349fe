/*
 * Settings-style page with four fixed rows whose ids decide what a tap does. Rows are added on
 * first lazy init with ids 5, 2, 3 and 4, in that order. The click listener switches on the id:
 * ids 2 and 4 post an OpenMenuEvent for a subscriber to navigate, id 3 opens the market page, and
 * id 5 clears Glide's disk cache off the main thread.
 */
package com.mh.signature.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.signature.R;
import com.mh.signature.adapter.MineListAdapter;
import com.mh.signature.adapter.entity.MineEntity;
import com.mh.signature.event.OpenMenuEvent;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends SupportFragment {

    RecyclerView recyclerView = null;
    MineListAdapter adapter = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MineListAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL));

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Display order is the order of these calls. The first argument is the id that the click
        // switch matches, so changing one means changing the other.
        adapter.addData(new MineEntity(5, R.drawable.clear, getString(R.string.clear_cache)));
        adapter.addData(new MineEntity(2, R.drawable.review, getString(R.string.review)));
        adapter.addData(new MineEntity(3, R.drawable.up, getString(R.string.up)));
        adapter.addData(new MineEntity(4, R.drawable.about, getString(R.string.about)));
    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MineEntity entity = (MineEntity)adapter.getItem(position);
            if (entity != null) {
                // An id with no case here is ignored.
                switch (entity.getId()) {
                    case 0:
                        openMyCollection();
                        break;
                    case 2:
                        openReview();
                        break;
                    case 3:
                        openMarket();
                        break;
                    case 4:
                        openAbout();
                        break;
                    case 5:
                        clearCache();
                        break;
                }
            }
        }
    };

    void clearCache() {
        // Glide's clearDiskCache must not run on the main thread, so it runs on AsyncTask's shared
        // executor, and the toast is posted back to the UI thread afterwards.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // _mActivity stays set after the page is detached, so the task may still finish
                // after the user has left.
                Glide.get(_mActivity).clearDiskCache();

                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toasty.normal(_mActivity, _mActivity.getString(R.string.clear_cache_successfully)).show();
                    }
                });
            }
        });
    }

    void openMyCollection() {
        EventBus.getDefault().post(new OpenMenuEvent(0));
    }

    /**
     * Only posts the id; the subscriber to OpenMenuEvent decides which page opens.
     */
    void openReview() {
        EventBus.getDefault().post(new OpenMenuEvent(2));
    }

    void openMarket() {
        try {
            // Asks for this app's own listing through the market scheme; FLAG_ACTIVITY_NEW_TASK
            // starts the store in its own task.
            Uri uri = Uri.parse("market://details?id=" + _mActivity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toasty.normal(_mActivity, getString(R.string.no_market)).show();
            e.printStackTrace();
        }
    }

    void openAbout() {
        EventBus.getDefault().post(new OpenMenuEvent(4));
    }
}
