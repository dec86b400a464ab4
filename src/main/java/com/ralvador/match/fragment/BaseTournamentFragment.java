package com.ralvador.match.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.view.EmptyView;

/**
 * The match list of the match tab, opened on the tournament whose id it is given. Nothing feeds
 * it matches, so it shows its empty state.
 */
public class BaseTournamentFragment extends BaseFragment {

    public static BaseTournamentFragment newInstance(String tabId) {
        BaseTournamentFragment fragment = new BaseTournamentFragment();
        Bundle args = new Bundle();
        args.putString("id", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmptyView emptyView = new EmptyView(inflater.getContext());
        emptyView.onEmpty();
        return emptyView;
    }

    /** A second tap on the match tab: the list has no rows to scroll back to the top. */
    public void onDoubleClick() {
    }

    public void setPageTabId(String tabId) {
        mTabId = tabId;
    }

    @Override
    public String getPageGenericName() {
        return "/match";
    }
}
