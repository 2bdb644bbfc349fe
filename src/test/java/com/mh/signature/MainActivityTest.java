/*
 * Checks what MainActivity does at start-up. A fresh launch starts the splash ad activity, the tab
 * bar shows the four titles from R.array.tabs, and selecting each tab makes exactly its own page
 * visible.
 */
package com.mh.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import com.mh.signature.ad.ADActivity;

import org.junit.Test;

public class MainActivityTest extends Host {
    @Test
    public void startShowsFourTabsEachWithItsPageAndOpensTheSplashAdOnTop() {
        start();
        assertEquals(ADActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        String[] titles = activity.getResources().getStringArray(R.array.tabs);
        assertEquals(4, tabs.getTabCount());
        // Walks the tabs from last to first, so each selection hides a different page and the loop
        // ends back on the home page, which is then checked as shown on screen.
        for (int i = 3; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            // Flushes the main looper so the show/hide transaction commits before visibility is
            // checked.
            waitFor(() -> true);
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, activity.fragments[j].isVisible());
            }
        }
        assertTrue(activity.fragments[0].getView().isShown());
    }
}
