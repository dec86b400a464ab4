package com.ralvador.lottery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.view.EmptyView;

/**
 * A score page, named by its tag and the scheme it stands for; its filter is shown on request
 * and the host learns through FilterListener whether a filter applies. Nothing feeds it scores,
 * so it shows its empty state.
 */
public class BaseLotteryFragment extends BaseFragment {

    public interface FilterListener {
        void filterStatus(boolean show);
    }

    private FilterListener mFilterListener;
    private boolean mShowLottery;
    private EmptyView mEmptyView;

    public static BaseLotteryFragment newInstance(String tag, String scheme) {
        BaseLotteryFragment fragment = new BaseLotteryFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("scheme", scheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEmptyView = new EmptyView(inflater.getContext());
        mEmptyView.onEmpty();
        return mEmptyView;
    }

    public void setFilterListener(FilterListener listener) {
        mFilterListener = listener;
    }

    /**
     * Whether the page shows lottery odds beside the scores.
     */
    public void setShowLottery(boolean showLottery) {
        mShowLottery = showLottery;
    }

    /**
     * Opens the filter under the anchor; with no filter to choose from, the host is told that
     * none applies.
     */
    public void showPopupWindow(View anchor) {
        if (mFilterListener != null) {
            mFilterListener.filterStatus(false);
        }
    }

    public void onFragmentShow() {
        if (mEmptyView != null) {
            mEmptyView.onEmpty();
        }
    }

    @Override
    public String getPageGenericName() {
        return "/lottery/score";
    }
}
