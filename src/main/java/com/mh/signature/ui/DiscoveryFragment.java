/*
 * Shows news categories as tabs over a pager, with one NewsListFragment per category. onCreateView
 * links the tab layout to the pager and creates an empty adapter. onLazyInitView then fetches all
 * NewsCategory rows in the background, and on success fills the adapter and attaches it to the
 * pager so the tabs appear. On failure the error is only printed and the pager keeps no adapter,
 * so no tabs show.
 */
package com.mh.signature.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mh.signature.R;
import com.mh.signature.model.parse.NewsCategory;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class DiscoveryFragment extends SupportFragment {

    TabLayout tabLayout = null;
    ViewPager viewPager = null;
    Adapter adapter = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setupWithViewPager(viewPager);

        // Created here but attached only after categories load, so the pager never asks it for
        // titles or pages while its list is still null.
        adapter = new Adapter(getChildFragmentManager());

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // No filter and no ordering, so the tabs follow the order in which the query returns the
        // rows.
        ParseQuery<NewsCategory> query = new ParseQuery<>("NewsCategory");

        query.findInBackground(new FindCallback<NewsCategory>() {
            @Override
            public void done(List<NewsCategory> objects, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                } else {
                    adapter.setNewsCategoryList(objects);
                    viewPager.setAdapter(adapter);
                }
            }
        });
    }



    class Adapter extends FragmentPagerAdapter {
        List<NewsCategory> newsCategoryList;

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void setNewsCategoryList(List<NewsCategory> newsCategoryList) {
            this.newsCategoryList = newsCategoryList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero until a list is set, which keeps the pager empty before loading.
            return newsCategoryList == null ? 0 : newsCategoryList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return newsCategoryList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the page for a position is first needed,
            // and afterwards keeps that fragment in the child FragmentManager.
            return NewsListFragment.newInstance(newsCategoryList.get(position));
        }
    }

}
