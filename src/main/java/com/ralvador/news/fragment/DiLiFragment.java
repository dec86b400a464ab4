package com.ralvador.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.view.EmptyView;

/**
 * Page 1 of the home pager, with its own sub-pages picked by location (0 home, 1 follow,
 * 2 circle, 3 video). Nothing feeds it content, so it shows its empty state.
 */
public class DiLiFragment extends BaseFragment {
    private int mLocation;
    private String mLocationId;
    private EmptyView mEmptyView;

    public static DiLiFragment newInstance(int titleHeight, int inputHeight) {
        DiLiFragment fragment = new DiLiFragment();
        Bundle args = new Bundle();
        args.putInt("title_height", titleHeight);
        args.putInt("input_height", inputHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEmptyView = new EmptyView(inflater.getContext());
        mEmptyView.setPadding(0, getArguments() == null ? 0 : getArguments().getInt("title_height"), 0, 0);
        mEmptyView.onEmpty();
        return mEmptyView;
    }

    public void setLocationPosition(int location) {
        setLocationPosition(location, null);
    }

    public void setLocationPosition(int location, String id) {
        setLocationPosition(location, id, false);
    }

    /**
     * Selects the sub-page; fromPop tells that the request came from the tab's pop.
     */
    public void setLocationPosition(int location, String id, boolean fromPop) {
        mLocation = location;
        mLocationId = id;
    }

    @Override
    public String getPageGenericName() {
        return "/home/dili";
    }
}
