// Stand-in for Fragmentation's SupportActivity: root pages in one container, pages started over them.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
    SupportFragment top;

    /** Adds every root page to the container and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i]);
            if (i != showPosition) transaction.hide(fragments[i]);
        }
        transaction.commitNow();
        top = fragments[showPosition];
    }

    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        if (show == hide) return;
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
        top = show;
    }

    /** Opens a page over the visible one; BACK or pop() returns to it. */
    public void start(SupportFragment fragment) {
        getSupportFragmentManager().beginTransaction().add(visible().getId(), fragment)
                .hide(visible()).addToBackStack(null).commit();
    }

    SupportFragment visible() {
        for (int i = getSupportFragmentManager().getFragments().size() - 1; i >= 0; i--) {
            android.support.v4.app.Fragment f = getSupportFragmentManager().getFragments().get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) return (SupportFragment) f;
        }
        return top;
    }
}
