/*
 * Exercises the splash ad activity and the pages reached from the Mine tab. This covers permission
 * requests and their outcomes, the skip countdown, and the rows that clear the image cache, open a
 * store page, open the review page and open the about page. It also covers closing pages by button
 * or by edge swipe. Helpers start MainActivity and then either build the ad activity from the
 * intent it launched, or select the fourth tab and wait for its four rows.
 */
package com.mh.signature;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.mh.signature.ad.ADActivity;
import com.mh.signature.adapter.FontAdapter;
import com.mh.signature.event.OpenMenuEvent;
import com.mh.signature.model.Font;
import com.mh.signature.ui.*;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MenuJobsTest extends Host {
    /**
     * The order matters, because the splash's request is compared as an array in exactly this
     * order.
     */
    static final String[] PERMS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION};
    Intent adIntent;

    /**
     * Captures the launch intent only once, so later calls in the same test build another ad
     * activity without starting MainActivity again. Granting before setup means the activity
     * already holds the permissions and makes no request.
     */
    ADActivity ad(boolean granted) {
        if (adIntent == null) adIntent = shadowOf(start()).getNextStartedActivity();
        if (granted) shadowOf(activity.getApplication()).grantPermissions(PERMS);
        return Robolectric.buildActivity(ADActivity.class, adIntent).setup().get();
    }

    static String text(View v, int s) {
        // Advances the paused main looper by s seconds first, so timers the activity posted fire
        // before the text is read; 0 runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
        return ((TextView) v).getText().toString();
    }

    RecyclerView mine() {
        // Consumes the splash intent so it does not show up in later getNextStartedActivity
        // checks.
        shadowOf(start()).getNextStartedActivity();
        ((TabLayout) activity.findViewById(R.id.main_tab_layout)).getTabAt(3).select();
        RecyclerView list = activity.fragments[3].getView().findViewById(R.id.recycler_view);
        // Waits until the Mine list has bound its four rows after its page is shown.
        waitFor(() -> list.getChildCount() == 4);
        return list;
    }

    View top(Class<?> page) {
        waitFor(() -> true);
        // The newest fragment is last in the manager's list. It counts as the top page only if it
        // has the expected class and is visible; otherwise the result is null.
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        Fragment f = all.get(all.size() - 1);
        return page.isInstance(f) && f.isVisible() ? f.getView() : null;
    }

    void toast(int id) {
        assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashAsksPermissionsCountsDownSwallowsKeysAndFadesOut() {
        var ad = ad(false);
        // 1024 is the request code the splash uses for its permission request.
        assertEquals(1024, shadowOf(ad).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMS, shadowOf(ad).getLastRequestedPermission().requestedPermissions);
        // new int[3] is all zeros, meaning every permission was granted. The countdown then shows
        // 5, and 4 after one more second.
        ad.onRequestPermissionsResult(1024, PERMS, new int[3]);
        var skip = ad.findViewById(R.id.skip_view);
        assertEquals("点击跳过 5", text(skip, 0));
        assertEquals("点击跳过 4", text(skip, 1));
        // Back and Home presses are consumed while the countdown runs, so the splash stays open.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            assertTrue(ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertFalse(ad.isFinishing());
        // Four more seconds finish the countdown, after which the splash closes with a fade-in
        // transition.
        text(skip, 4);
        assertTrue(ad.isFinishing());
        assertEquals(android.R.anim.fade_in, shadowOf(ad).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void permissionBranchesAndSkipViewRounding() {
        var ad = ad(false);
        // -1 denies the second permission. The splash then shows a toast, opens this app's details
        // screen in settings, finishes, and leaves the skip label empty.
        ad.onRequestPermissionsResult(1024, PERMS, new int[] {0, -1, 0});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        var settings = shadowOf(ad).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.mh.signature", settings.getAction() + " " + settings.getData());
        assertTrue(ad.isFinishing());
        assertEquals("", text(ad.findViewById(R.id.skip_view), 0));

        ad = ad(true);
        assertNull(shadowOf(ad).getLastRequestedPermission());
        var skip = ad.findViewById(R.id.skip_view);
        // Remaining milliseconds are rounded to whole seconds: 2600 shows 3 and 2400 shows 2.
        ad.onADTick(2600);
        assertEquals("点击跳过 3", text(skip, 0));
        ad.onADTick(2400);
        assertEquals("点击跳过 2", text(skip, 0));
        skip.performClick();
        assertTrue(ad.isFinishing());
        ad = ad(true);
        // A no-ad callback also finishes the splash.
        ad.onNoAD(new AdError(5004, "no ad"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void mineRowsClearGlideCacheAndOpenMarketOrToastNoMarket() throws Exception {
        var list = mine();
        // Pairs of title string and icon drawable in row order: clear cache, review, up and about.
        int[] rows = {R.string.clear_cache, R.drawable.clear, R.string.review, R.drawable.review, R.string.up, R.drawable.up, R.string.about, R.drawable.about};
        for (int i = 0; i < 4; i++) {
            var row = list.getChildAt(i);
            assertEquals(activity.getString(rows[2 * i]), text(row.findViewById(R.id.title_text_view), 0));
            assertEquals(rows[2 * i + 1], shadowOf(((ImageView) row.findViewById(R.id.icon_image_view)).getDrawable()).getCreatedFromResId());
        }
        // A file placed in Glide's photo cache directory must be gone after row 0 is tapped, and a
        // success toast must follow.
        var cached = new File(Glide.getPhotoCacheDir(activity), "x");
        assertTrue(cached.createNewFile());
        list.getChildAt(0).performClick();
        waitFor(() -> !cached.exists() && ShadowToast.getTextOfLatestToast() != null);
        toast(R.string.clear_cache_successfully);
        list.getChildAt(2).performClick();
        assertEquals("market://details?id=com.mh.signature", shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an activity that nothing resolves fails, so the second
        // tap on row 2 falls back to the no-market toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        list.getChildAt(2).performClick();
        toast(R.string.no_market);
    }

    @Test
    public void clearCacheFinishesAfterLeaving() throws Exception {
        var list = mine();
        var gate = new CountDownLatch(1);
        // Holds AsyncTask's serial executor until the gate opens after the activity is destroyed.
        // The success toast is still expected, so clearing must complete without a live page.
        AsyncTask.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
        list.getChildAt(0).performClick();
        controller.pause().stop().destroy();
        // Set to null so Host.reset does not destroy the controller a second time.
        controller = null;
        gate.countDown();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        toast(R.string.clear_cache_successfully);
    }

    @Test
    public void reviewNeedsNonBlankContentThenCloses() {
        mine().getChildAt(1).performClick();
        var page = top(ReviewFragment.class);
        // Empty and whitespace-only content are both rejected with a tips toast and leave the page
        // open; non-blank text is submitted and the page closes.
        for (String content : new String[] {"", " \n ", "好用"}) {
            ((EditText) page.findViewById(R.id.content_edit_text)).setText(content);
            page.findViewById(R.id.submit_button).performClick();
            toast(content.isBlank() ? R.string.no_review_tips : R.string.submit_success);
            assertEquals(content.isBlank(), top(ReviewFragment.class) != null);
        }
    }

    @Test
    public void aboutClosesByBackButtonAndCollectionByEdgeSwipe() {
        mine().getChildAt(3).performClick();
        var back = top(AboutFragment.class).findViewById(R.id.back_button);
        // The about text is read from the second child of the back button's parent.
        assertEquals(activity.getString(R.string.about_content), text(((ViewGroup) back.getParent()).getChildAt(1), 0));
        back.performClick();
        assertNull(top(AboutFragment.class));
        EventBus.getDefault().post(new OpenMenuEvent(0));
        var page = top(CollectionFragment.class);
        // A touch down two pixels from the left edge, a move to the middle and an up together form
        // an edge swipe, which must close the collection page.
        for (int a : new int[] {0, 2, 1}) page.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a == 0 ? 2 : page.getWidth() / 2f, 9, 0));
        assertNull(top(CollectionFragment.class));
    }

    @Test
    public void fontAdapterShowsEachFontName() {
        var fonts = new RecyclerView(start());
        fonts.setLayoutManager(new LinearLayoutManager(activity));
        var adapter = new FontAdapter();
        adapter.setNewData(Arrays.asList(new Font("楷体"), new Font("行书")));
        fonts.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(fonts);
        waitFor(() -> fonts.getChildCount() == 2);
        assertEquals("楷体行书", text(fonts.getChildAt(0), 0) + text(fonts.getChildAt(1), 0));
    }
}
