/*
 * Tests the Discovery tab against the Parse server. It covers one tab per NewsCategory, paged news
 * lists with ads mixed in, pull-to-refresh and load-more, and detail pages with typed content
 * blocks and a banner. It also covers recreation, config caching and failed queries. list selects
 * the third main tab once, then a category tab, and waits for the visible child page's list to
 * fill. Parse objects that a test saves are tracked in made and deleted afterwards.
 */
package com.mh.signature;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.mh.signature.adapter.*;
import com.mh.signature.adapter.entity.*;
import com.mh.signature.config.ConfigMgr;
import com.mh.signature.model.parse.*;
import com.parse.*;

import java.lang.reflect.*;
import java.util.*;

import org.junit.*;

public class NewsJobsTest extends Host {
    final List<ParseObject> made = new ArrayList<>();
    TabLayout tabs;

    @After
    public void cleanup() throws Exception {
        // Deletes the rows a test saved, so other tests see only the seeded data.
        ParseObject.deleteAll(made);
    }

    RecyclerView list(int tab) {
        if (tabs == null) {
            ((TabLayout) start().findViewById(R.id.main_tab_layout)).getTabAt(2).select();
            tabs = activity.fragments[2].getView().findViewById(R.id.tab_layout);
            waitFor(() -> tabs.getTabCount() > 0);
        }
        tabs.getTabAt(tab).select();
        RecyclerView[] rv = {null};
        waitFor(() -> {
            // Among the child pages, the one whose user-visible hint is set belongs to the
            // selected category.
            for (Fragment f : activity.fragments[2].getChildFragmentManager().getFragments())
                if (f.getUserVisibleHint() && f.getView() != null) rv[0] = f.getView().findViewById(R.id.recycler_view);
            return rv[0] != null && rv[0].getAdapter().getItemCount() > 0;
        });
        return rv[0];
    }

    String rows(RecyclerView rv) {
        String s = "";
        // Entries without news are ad slots and print as AD.
        for (NewsItemEntity e : ((NewsListAdapter) rv.getAdapter()).getData())
            s += (e.getNews() == null ? "AD" : e.getNews().getTitle()) + ",";
        return s;
    }

    View row(RecyclerView rv, int p) {
        rv.scrollToPosition(p);
        waitFor(() -> rv.findViewHolderForAdapterPosition(p) != null);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    View page() {
        Fragment[] f = {null};
        // The assignment inside the condition keeps the latest top fragment, and the wait ends
        // once that fragment is a detail page whose view is built.
        waitFor(() -> (f[0] = activity.getSupportFragmentManager().findFragmentById(R.id.main_container))
                instanceof com.mh.signature.ui.NewsDetailFragment && f[0].getView().findViewById(R.id.title_text_view) != null);
        return f[0].getView();
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText() + " ";
    }

    List<?> ads(RecyclerView rv) throws Exception {
        // adViewList is private in NewsListAdapter, so it is read by reflection.
        Field f = NewsListAdapter.class.getDeclaredField("adViewList");
        f.setAccessible(true);
        return (List<?>) f.get(rv.getAdapter());
    }

    void pull(View layout, int dy) {
        // Sends a touch down at y 150, then a move and an up at 150 + dy; a positive dy drags
        // down, a negative one drags up.
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 50, a == 0 ? 150 : 150 + dy, 0));
    }

    void settle() throws Exception {
        // A real sleep gives background threads time to deliver their results before the looper is
        // flushed.
        Thread.sleep(500);
        waitFor(() -> true);
    }

    @Test
    public void discoveryTabPerCategory() throws Exception {
        // Category 1 of the seeded data holds these two titles in this order.
        assertEquals("行书练习方法,楷书的基本笔画,", rows(list(1)));
        String want = "", got = "";
        // The tabs must list the categories in the order the default query returns them.
        for (ParseObject c : ParseQuery.getQuery("NewsCategory").find()) want += c.get("name") + ",";
        for (int i = 0; i < tabs.getTabCount(); i++) got += tabs.getTabAt(i).getText() + ",";
        assertEquals(want, got);
    }

    @Test
    public void newsListPagesAdsRefreshAndTaps() throws Exception {
        // A nanoTime suffix makes the category name unique, so rows left by other runs do not mix
        // in.
        String cat = "w5-" + System.nanoTime(), all = "";
        // Index -1 saves the category itself; indices 0 to 24 save 25 news items titled n0 to n24
        // in that category.
        for (int i = -1; i < 25; i++) {
            ParseObject o = ParseObject.create(i < 0 ? "NewsCategory" : "News");
            o.put(i < 0 ? "name" : "category", cat);
            if (i >= 0) o.put("title", "n" + i);
            o.save();
            made.add(o);
        }
        // The full list is expected newest first, from n24 down to n0, with an ad slot after n15
        // and after n5, which gives 27 entries.
        for (int i = 24; i >= 0; i--) all += "n" + i + (i % 10 == 5 ? ",AD," : ",");
        // The first page stops before n4: n24 to n5 is 20 news items plus 2 ads, which matches the
        // 22 items seen after a refresh.
        String page0 = all.substring(0, all.indexOf("n4,"));
        // The first call opens the Discovery tab and waits for the categories, and then the new
        // category's tab index is found by its text.
        list(0);
        int t = 0;
        while (!cat.equals(tabs.getTabAt(t).getText())) t++;
        RecyclerView rv = list(t);
        assertEquals(page0, rows(rv));
        // Ad views sit at positions 10 and 21, each as the first child of its row.
        assertSame(ads(rv).get(0), ((ViewGroup) row(rv, 10)).getChildAt(0));
        assertSame(ads(rv).get(1), ((ViewGroup) row(rv, 21)).getChildAt(0));
        waitFor(() -> rv.getAdapter().getItemCount() == 27);
        // Scrolling to the end lets the rest of the list load, after which the data holds all 27
        // entries in the expected order.
        row(rv, 26);
        settle();
        assertEquals(all, rows(rv));
        // Pulls down by 150 pixels on the container two levels above a row. Refreshing reloads
        // only the first page, so the list goes back to 22 items.
        pull((View) row(rv, 0).getParent().getParent(), 150);
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        assertEquals(page0, rows(rv));
        // Tapping the ad row opens no page, so the manager still holds only the four roots.
        row(rv, 10).performClick();
        waitFor(() -> true);
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
        row(rv, 0).performClick();
        // Row 0 is the newest item, n24, and it opens n24's detail page.
        assertEquals("n24 ", text(page(), R.id.title_text_view));
    }

    @Test
    public void newsPageHeaderBlocksBanner() {
        RecyclerView rv = list(0);
        // Finds the seeded news item with this title by its position in the printed rows.
        row(rv, Arrays.asList(rows(rv).split(",")).indexOf("本周签名精选")).performClick();
        View v = page();
        String s = text(v, R.id.title_text_view) + text(v, R.id.author_text_view) + text(v, R.id.time_text_view);
        // Each block prints its type followed by its data, with everything up to the last slash
        // removed.
        for (NewsDetailEntity e : ((NewsDetailAdapter) ((RecyclerView) v.findViewById(R.id.recycler_view)).getAdapter()).getData())
            s += e.getItemType() + e.getData().replaceAll(".*/", "") + " ";
        // The expected string is the title, author and time, followed by one text block of type 1
        // and two image blocks of type 2.
        assertEquals("本周签名精选 编辑部 2026-12-01 1三幅作品，各有特色。 2green.png 2blue.png ", s);
        // With the seeded config, the banner container's first child is a banner view.
        assertTrue(((ViewGroup) v.findViewById(R.id.banner_container)).getChildAt(0) instanceof com.qq.e.ads.banner.BannerView);
    }

    @Test
    public void recreatedActivityKeepsNewsPageTabAndCategories() {
        RecyclerView rv = list(0);
        row(rv, 0).performClick();
        String title = text(page(), R.id.title_text_view);
        // Recreation must keep the open detail page on top and the Discovery tab selected, and
        // after going back the category must show the same rows.
        activity = controller.recreate().get();
        assertEquals(title, text(page(), R.id.title_text_view));
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.main_tab_layout)).getSelectedTabPosition());
        activity.onBackPressed();
        // The restored Discovery page has its own tab layout, which replaces the one held from
        // before recreation.
        tabs = activity.fragments[2].getView().findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(rows(rv), rows(list(0)));
    }

    @Test
    public void configLoadedOnceAndReused() {
        list(0);
        Config[] got = new Config[2];
        // The first load finishes asynchronously. The second call is expected to answer during the
        // call itself with the same object, since nothing waits for it.
        ConfigMgr.getInstance().loadConfig((c, e) -> got[0] = c);
        waitFor(() -> got[0] != null);
        ConfigMgr.getInstance().loadConfig((c, e) -> got[1] = c);
        assertSame(got[0], got[1]);
        // Compares the channel field concatenated with versionCode against the seeded values.
        assertEquals("vivo1", got[0].getString("channel") + got[0].getInt("versionCode"));
    }

    @Test
    public void rowAndBlockTypes() {
        // n = -1 leaves thumbnailList unset. Unset or empty gives type 1, one or two thumbnails
        // give type 2, and three or more give type 3.
        for (int n = -1; n < 5; n++) {
            News news = ParseObject.create(News.class);
            if (n >= 0) news.put("thumbnailList", Collections.nCopies(n, "u"));
            assertEquals(n < 1 ? 1 : n < 3 ? 2 : 3, NewsItemEntity.newInstance(news).getItemType());
        }
        String[] types = {"video", "txt", "img"};
        // Block types follow the type string: video is 0, txt is 1 and img is 2.
        for (int i = 0; i < 3; i++)
            assertEquals(i, NewsDetailEntity.newInstance(new HashMap<>(Map.of("type", types[i]))).getItemType());
    }

    @Test
    public void noConfigRowNullAndNoAds() throws Exception {
        // With the installed versionCode set to 99, no seeded config is expected to apply.
        // loadConfig then reports an error with a null config, and neither the banner nor the list
        // ads are created.
        shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo("com.mh.signature").versionCode = 99;
        RecyclerView rv = list(0);
        row(rv, 0).performClick();
        View v = page();
        // got[0] starts as 1 rather than null, so assertNull below proves the callback set it to
        // null.
        Object[] got = {1, null};
        ConfigMgr.getInstance().loadConfig((c, e) -> { got[0] = c; got[1] = e; });
        waitFor(() -> got[1] != null);
        settle();
        assertNull(got[0]);
        assertEquals(0, ((ViewGroup) v.findViewById(R.id.banner_container)).getChildCount() + ads(rv).size());
    }

    @Test
    public void failedQueryStopsIndicators() throws Exception {
        ViewGroup layout = (ViewGroup) list(0).getParent();
        // Parse is rebuilt against a closed local port with no retries, so every later query fails
        // quickly.
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        Parse.initialize(new Parse.Configuration.Builder(activity).applicationId("signature")
                .server("http://127.0.0.1:9/").maxRetries(0).build());
        // dy 150 pulls to refresh and dy -150 drags up to load more. Each time, the container's
        // second child must become visible and then hide after the failure.
        for (int dy = 150; dy > -300; dy -= 300) {
            pull(layout, dy);
            assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
            waitFor(() -> layout.getChildAt(1).getVisibility() == View.GONE);
        }
    }
}
