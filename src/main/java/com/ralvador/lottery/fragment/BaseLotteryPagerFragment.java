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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(root.getId(), BaseLotteryFragment.newInstance("lottery_score_realtime", "ralvador://v1/score"))
                    .commitAllowingStateLoss();
        }
        return root;
    }

    public Fragment getCurrentFragment() {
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
