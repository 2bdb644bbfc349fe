/*
 * Hosts the app's single-activity navigation. The four root pages share one container, and
 * selecting a tab shows the chosen page and hides the previously current one. The index of the
 * visible page is kept across recreation in the saved state. Pages that open over the roots arrive
 * as EventBus events carrying a URL, a news item or a menu id, which picks the fragment to start.
 * On a fresh start, and only when the config manager allows ads, a splash ad activity is launched
 * on top.
 */
package com.mh.signature;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;

import com.mh.signature.ad.ADActivity;
import com.mh.signature.config.ConfigMgr;
import com.mh.signature.event.OpenMenuEvent;
import com.mh.signature.event.OpenNewsEvent;
import com.mh.signature.event.OpenPractiveEvent;
import com.mh.signature.event.OpenSignatureEvent;
import com.mh.signature.ui.AboutFragment;
import com.mh.signature.ui.CollectionFragment;
import com.mh.signature.ui.DiscoveryFragment;
import com.mh.signature.ui.HomeFragment;
import com.mh.signature.ui.MineFragment;
import com.mh.signature.ui.NewsDetailFragment;
import com.mh.signature.ui.OneSignatureFragment;
import com.mh.signature.ui.PracticeFragment;
import com.mh.signature.ui.ReviewFragment;
import com.mh.signature.ui.SignatureFragment;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The start: four root pages as bottom tabs; the other pages open over them through bus events.
 */
public class MainActivity extends SupportActivity {
    /**
     * The index order matches the tab titles in R.array.tabs. After recreation these new instances
     * are swapped for the restored ones in onCreate.
     */
    SupportFragment[] fragments = {new HomeFragment(), new OneSignatureFragment(),
            new DiscoveryFragment(), new MineFragment()};
    /**
     * Index into fragments of the page on screen. onTabSelected reads it as the page to hide
     * before overwriting it.
     */
    int current = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // Adds all four roots at once with only fragments[current] shown, which is index 0 on
            // a fresh start.
            loadMultipleRootFragment(R.id.main_container, current, fragments);
        } else {
            // After recreation the fragment manager brings back the pages, roots first.
            current = savedInstanceState.getInt("current");
            // Relies on getFragments listing the four restored roots first, at indices 0 to 3 in
            // the order they were loaded; pages started over them come after.
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = (SupportFragment) getSupportFragmentManager().getFragments().get(i);
            }
        }

        TabLayout tabLayout = findViewById(R.id.main_tab_layout);
        for (String title : getResources().getStringArray(R.array.tabs)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The saved tab is selected before the listener is attached, so this selection does not
        // call showHideFragment.
        tabLayout.getTabAt(current).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, going from tab 0 to tab 3 shows fragments[3] and hides
                // fragments[0], and then current becomes 3.
                showHideFragment(fragments[tab.getPosition()], fragments[current]);
                current = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Registered for the activity's whole life and unregistered in onDestroy, so the handlers
        // below run only while this activity exists.
        EventBus.getDefault().register(this);

        // Skipped on recreation, so the splash ad opens only on a fresh launch.
        if (savedInstanceState == null && ConfigMgr.getInstance().showAd()) {
            startActivity(new Intent(this, ADActivity.class));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore both the selected tab and the visible page.
        outState.putInt("current", current);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onOpenSignature(OpenSignatureEvent event) {
        start(SignatureFragment.newInstance(event.getUrl()));
    }

    @Subscribe
    public void onOpenPractice(OpenPractiveEvent event) {
        start(PracticeFragment.newInstance(event.getUrl()));
    }

    @Subscribe
    public void onOpenNews(OpenNewsEvent event) {
        start(NewsDetailFragment.newInstance(event.getNews()));
    }

    @Subscribe
    public void onOpenMenu(OpenMenuEvent event) {
        // Only menu ids 0, 2 and 4 open a page here; this handler ignores any other id.
        switch (event.getMenuId()) {
            case 0:
                start(new CollectionFragment());
                break;
            case 2:
                start(new ReviewFragment());
                break;
            case 4:
                start(new AboutFragment());
                break;
        }
    }
}
