package com.ralvador.lottery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.view.EmptyView;

/**
 * The lottery groups page of LotteryGroupActivity. Nothing feeds it groups, so it shows its empty
 * state.
 */
public class LotteryGroupFragment extends BaseFragment {

    public static LotteryGroupFragment newInstance() {
        return new LotteryGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmptyView emptyView = new EmptyView(inflater.getContext());
        emptyView.onEmpty();
        return emptyView;
    }

    @Override
    public String getPageGenericName() {
        return "/lottery/group";
    }
}
