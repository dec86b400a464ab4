/*
 * Builds the lottery tab's container in code and fills it with one child page, a
 * BaseLotteryFragment for the realtime scores, which is added only on first creation. The
 * container's view id is kept in the saved state, so a recreated tab gets the same id back.
 * getCurrentFragment hands out the first child fragment, and onDoubleClick forwards the tab's
 * second tap to it when that child is DoubleClickable.
 */
package com.ralvador.lottery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ralvador.core.view.DoubleClickable;
import com.ralvador.news.fragment.BaseFragment;

/**
 * The lottery tab of the main screen: it holds the realtime score page.
 */
public class BaseLotteryPagerFragment extends BaseFragment {

    private static final String KEY_ROOT_ID = "lottery_pager_root_id";

    /**
     * The container's id, which the child page is added under; it must stay the same across
     * recreation so the child fragment manager can put the restored page back into its container.
     */
    private int mRootId = View.NO_ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (savedInstanceState != null) {
            // After recreation the id saved at onSaveInstanceState is reused instead of making a
            // new one.
            mRootId = savedInstanceState.getInt(KEY_ROOT_ID, mRootId);
        }
        if (mRootId == View.NO_ID) {
            // A fresh runtime id, used only when nothing was saved.
            mRootId = View.generateViewId();
        }
        root.setId(mRootId);
        // After a restore the child fragment manager brings the page back itself; adding it again
        // would stack a second page in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(root.getId(), BaseLotteryFragment.newInstance("lottery_score_realtime", "ralvador://v1/score"))
                    .commitAllowingStateLoss();
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ROOT_ID, mRootId);
    }

    public Fragment getCurrentFragment() {
        // Null when there is no child yet; the add above is committed asynchronously, so the list
        // can still be empty right after onCreateView.
        return getChildFragmentManager().getFragments().isEmpty() ? null : getChildFragmentManager().getFragments().get(0);
    }

    /**
     * A second tap on the tab goes to the page shown.
     */
    public void onDoubleClick() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof DoubleClickable) {
            ((DoubleClickable) fragment).onDoubleClick();
        }
    }

    @Override
    public String getPageGenericName() {
        return "/lottery";
    }
}
