/*
 * Drives the signature pages end to end, with native graphics so drawn pixels can be checked. The
 * home grid and the one-signature tab render images for the demo name or a typed name. Rows and
 * images open a signature page, which either saves the image or opens a practice page where
 * strokes are drawn, undone and cleared. Helpers wait for the home grid's eight entries with
 * loaded images and find the fragment on top of the main container. They also reduce an image URL
 * or page to its text and style query parameters, such as Ann905.
 */
package com.mh.signature;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.signature.adapter.entity.SignatureEntity;
import com.mh.signature.event.OpenSignatureEvent;
import com.mh.signature.ui.*;
import com.yanzhenjie.permission.PermissionActivity;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which inked reads back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureJobsTest extends Host {
    RecyclerView grid;

    BaseQuickAdapter<SignatureEntity, ?> grid() { return (BaseQuickAdapter) grid.getAdapter(); }

    /**
     * Entry i's URL reduced to name plus style, for example Ann903.
     */
    String at(int i) { return q(grid().getData().get(i).getUrl()); }

    View row(int i) { return grid.getLayoutManager().findViewByPosition(i); }

    void home() {
        grid = v(start().fragments[0], R.id.recycler_view);
        // Eight entries, with a title image in row 1 and a signature image in row 2, mean the demo
        // list has loaded and rendered.
        waitFor(() -> grid().getData().size() == 8 && shows(row(1), R.id.title_image_view) && shows(row(2), R.id.signature_image_view));
    }

    SignatureFragment page() {
        home();
        // Row 2 is the first row with a signature image; row 1 is a header, which opens nothing
        // when tapped.
        row(2).performClick();
        SignatureFragment page = opened(SignatureFragment.class);
        waitFor(() -> shows(page.getView(), R.id.signature_image_view));
        return page;
    }

    static boolean shows(View view, int id) { return view != null && ((ImageView) view.findViewById(id)).getDrawable() != null; }

    static <T extends View> T v(Fragment page, int id) { return page.getView().findViewById(id); }

    static void tap(Fragment page, int id) { v(page, id).performClick(); }

    static void type(Fragment page, String name) {
        ((EditText) v(page, R.id.name_edit_text)).setText(name);
        tap(page, R.id.signature_button);
    }

    Fragment top() { return activity.getSupportFragmentManager().findFragmentById(R.id.main_container); }

    <T> T opened(Class<T> type) {
        waitFor(() -> type.isInstance(top()));
        return type.cast(top());
    }

    static String q(Object pageOrUrl) {
        // A page's url field is private, so it is read by reflection.
        Uri uri = Uri.parse(pageOrUrl instanceof String ? (String) pageOrUrl : ReflectionHelpers.getField(pageOrUrl, "url"));
        // Joins the text and style parameters; a missing parameter prints as null.
        return uri.getQueryParameter("text") + uri.getQueryParameter("style");
    }

    boolean toast(int id) { return activity.getString(id).equals(ShadowToast.getTextOfLatestToast()); }

    View oneSignature() {
        ((TabLayout) activity.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        return activity.fragments[1].getView();
    }

    @Test
    public void homeShowsTheDemoThenATypedNameAndARowOpensItsPage() {
        home();
        // Entry 1 is the demo name in style 905.
        assertEquals(activity.getString(R.string.demo_name) + 905, at(1));
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(v(activity.fragments[0], R.id.name_edit_text), 0);
        type(activity.fragments[0], "Ann");
        // Submitting a name hides the soft keyboard.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Waits until the list has been rebuilt for Ann and row 7 has been laid out.
        waitFor(() -> at(7).equals("Ann903") && row(7) != null);
        row(7).performClick();
        assertEquals("Ann902", q(opened(SignatureFragment.class)));
    }

    @Test
    public void oneSignatureShowsTheDemoThenATypedNameAndAnImageOpensItsPage() {
        start();
        View page = oneSignature();
        ImageView business = page.findViewById(R.id.business_signature_image_view), art = page.findViewById(R.id.art_signature_image_view);
        // The art image gets its click listener only once loading is done, so hasOnClickListeners
        // signals readiness.
        waitFor(() -> business.getDrawable() != null && art.getDrawable() != null && art.hasOnClickListeners());
        Object[] old = {business.getDrawable(), art.getDrawable()};
        business.performClick();
        // The business image opens the demo name in style 905; after Bob is typed, the art image
        // opens style 901.
        assertEquals(activity.getString(R.string.demo_name) + 905, q(opened(SignatureFragment.class)));
        type(activity.fragments[1], "Bob");
        // Both drawables must be replaced, which shows that new images loaded for the typed name.
        waitFor(() -> art.hasOnClickListeners() && business.getDrawable() != old[0] && art.getDrawable() != old[1]);
        art.performClick();
        assertEquals("Bob901", q(opened(SignatureFragment.class)));
    }

    @Test
    public void signaturePageSavesOpensPracticeAndGoesBack() {
        SignatureFragment page = page();
        // Granting write access first lets saving succeed without a permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tap(page, R.id.save_button);
        assertTrue(toast(R.string.save_success));
        tap(page, R.id.practice_button);
        PracticeFragment practice = opened(PracticeFragment.class);
        // The practice page uses the same name and style as the signature page it was opened from.
        assertEquals(q(page), q(practice));
        tap(practice, R.id.back_button);
        tap(opened(SignatureFragment.class), R.id.back_button);
        // Going back from both pages returns to the roots, with the last-loaded root on top of the
        // container and home visible again.
        waitFor(() -> top() == activity.fragments[3] && activity.fragments[0].isVisible());
    }

    @Test
    public void practiceUndoRemovesTheLastStrokeAndRefreshClearsAll() {
        tap(page(), R.id.practice_button);
        PracticeFragment page = opened(PracticeFragment.class);
        View draw = v(page, R.id.draw_view);
        // Waits for the demo image to load and for the draw view to be laid out, because strokes
        // are placed using its size.
        waitFor(() -> shows(page.getView(), R.id.demo_image_view) && draw.getHeight() > 0);
        // Strokes at one quarter and three quarters of the height both leave black pixels, and
        // undo removes only the second stroke.
        assertEquals("truetrue", inked(draw, 1, 3));
        tap(page, R.id.undo_button);
        assertEquals("truefalse", inked(draw));
        // A new stroke is drawn and then refresh is tapped, which clears every stroke.
        inked(draw, 3);
        tap(page, R.id.refresh_button);
        assertEquals("falsefalse", inked(draw));
    }

    /**
     * Each stroke is a touch down 9 pixels from the left edge, then a move and an up 9 pixels from
     * the right edge, at quarter/4 of the height; with no strokes it only samples. It reports
     * whether the centre pixels at one quarter and three quarters of the height are black, for
     * example truefalse when only the upper stroke is present.
     */
    static String inked(View view, int... strokeQuarters) {
        int w = view.getWidth(), h = view.getHeight();
        for (int quarter : strokeQuarters) {
            for (int action = 0; action < 3; action++) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 9 : w - 9, h * quarter / 4, 0));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return "" + (bitmap.getPixel(w / 2, h / 4) == Color.BLACK) + (bitmap.getPixel(w / 2, h * 3 / 4) == Color.BLACK);
    }

    @Test
    public void bothPagesTakeNamesOfTwoToFiveChars() {
        home();
        ImageView art = oneSignature().findViewById(R.id.art_signature_image_view);
        waitFor(art::hasOnClickListeners);
        for (String name : new String[] {"a", "ab", "abcdef", "abcde"}) {
            // Only lengths 2 and 5 are valid here. An invalid name gets one toast from each page
            // and keeps the old list. A valid name removes the art image's click listener until
            // its new image loads.
            boolean valid = name.length() == 2 || name.length() == 5;
            String shown = at(1);
            ShadowToast.reset();
            type(activity.fragments[0], name);
            type(activity.fragments[1], name);
            // An invalid name gives two toasts, one from each page, and a valid name gives none.
            assertEquals(valid ? 0 : 2, ShadowToast.shownToastCount());
            assertEquals(!valid, toast(R.string.invalid_name_tips));
            assertEquals(!valid, art.hasOnClickListeners());
            waitFor(() -> at(1).equals(valid ? name + 905 : shown) && art.hasOnClickListeners());
        }
    }

    @Test
    public void headerAndPiclessRowsOpenNothing() {
        home();
        row(1).performClick();
        // An entry built from an empty JSON object shows a font label but no picture, and tapping
        // it must open nothing.
        grid().setNewData(List.of(new SignatureEntity(new JSONObject())));
        waitFor(() -> row(1) != null && row(1).findViewById(R.id.font_text_view) != null);
        row(1).performClick();
        waitFor(() -> true);
        // fragments[3] is still on top of the container, so neither tap started a page.
        assertSame(activity.fragments[3], top());
    }

    @Test
    public void saveFailsIfDeniedOrNotLoaded() {
        SignatureFragment page = page();
        shadowOf(activity).clearNextStartedActivities();
        tap(page, R.id.save_button);
        // Saving without the permission launches the permission library's request activity, which
        // is built here so it can be answered with a denial, -1.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).create().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        // Runs every pending main-thread task, so the denial reaches the page and the failure
        // toast appears.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertTrue(toast(R.string.save_failure));
        ShadowToast.reset();
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // A page whose image never loads must still fail to save, even with the permission
        // granted.
        EventBus.getDefault().post(new OpenSignatureEvent("http://127.0.0.1:8081/image?text=x&style=1"));
        tap(opened(SignatureFragment.class), R.id.save_button);
        assertTrue(toast(R.string.save_failure));
    }
}
