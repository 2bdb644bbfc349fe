// Stand-in for Fragmentation's SupportFragment: onLazyInitView once when first visible, start and pop.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Lacks the library's onSupportVisible, onBackPressedSupport, launch modes and result starts.
 */
public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;
    boolean lazyInitDone;
    Bundle savedState;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _mActivity = (SupportActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    /** Called once, the first time this page is visible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    void lazyInitIfVisible() {
        if (lazyInitDone || !isResumed() || !isVisibleNow()) return;
        lazyInitDone = true;
        onLazyInitView(savedState);
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) ((SupportFragment) child).lazyInitIfVisible();
        }
    }

    boolean isVisibleNow() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden() || !f.getUserVisibleHint()) return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInitIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyInitIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyInitIfVisible();
    }

    public void start(SupportFragment fragment) {
        _mActivity.start(fragment);
    }

    /** Closes this page, back to the one under it. */
    public void pop() {
        // Pops the activity's back stack even from a child page; the library pops this fragment's
        // own manager.
        _mActivity.getSupportFragmentManager().popBackStack();
    }
}
