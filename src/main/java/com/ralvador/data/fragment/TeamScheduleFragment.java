/*
 * Shows a team's schedule from the one url passed in the arguments. Each load, whether the first
 * or a pull-to-refresh, replaces mMatches as a whole with the answer's data and tells the adapter,
 * which holds the same list, to redraw. The empty view goes from loading to hidden, empty or
 * failed depending on the outcome, and a failure keeps any matches already shown. There is no
 * paging.
 */
package com.ralvador.data.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.data.R;
import com.ralvador.data.adapter.TeamInfoAdapter;
import com.ralvador.data.model.TeamScheduleModel;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's schedule tab (DataTabsInfoModel's native_schedule): the matches the tab's url answers
 * (TeamScheduleModel's data, "head" rows as pinned section titles) in TeamInfoAdapter; a tap on a
 * match opens its detail.
 */
public class TeamScheduleFragment extends BaseFragment {

    /**
     * Shared with TeamInfoAdapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<MatchEntity> mMatches = new ArrayList<>();
    private TeamInfoAdapter mAdapter;
    private EmptyView mEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static TeamScheduleFragment newInstance(String url) {
        TeamScheduleFragment fragment = new TeamScheduleFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        final RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new CommonLinearLayoutManager(getContext()));
        // The tapped row is found by its adapter position; a row for which getItem gives null, or
        // whose match id is not positive, opens nothing.
        mAdapter = new TeamInfoAdapter(getContext(), mMatches, v -> {
            MatchEntity match = mAdapter.getItem(list.getChildAdapterPosition(v));
            if (match != null && match.getMatch_id() > 0) {
                UserProfileNavigator.openMatchDetail(getContext(), match.getMatch_id(), getScheme());
            }
        });
        list.setAdapter(mAdapter);
        list.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1).create());
        // Pull-to-refresh reloads the same url with no separate loading state.
        mSwipeRefreshLayout.setOnRefreshListener(this::request);
        mEmptyView.onLoading();
        request();
        return view;
    }

    private void request() {
        // Reads the url that newInstance put in the arguments, so the fragment has to be created
        // through newInstance.
        addRequest(new GsonRequest<TeamScheduleModel>(getArguments().getString("url"), TeamScheduleModel.class, getHeader(), model -> {
            if (getActivity() == null) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // The list is cleared before the answer is checked, so a successful answer without
            // data empties the list and shows the no_data message.
            mMatches.clear();
            if (model != null && model.getData() != null) {
                mMatches.addAll(model.getData());
            }
            mAdapter.notifyDataSetChanged();
            if (mMatches.isEmpty()) {
                mEmptyView.onEmpty(getString(R.string.no_data));
            } else {
                mEmptyView.show(false);
            }
        }, error -> {
            if (getActivity() == null) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // On failure the last successful list stays on screen; the failed message appears only
            // when there is nothing to show.
            if (mMatches.isEmpty()) {
                mEmptyView.onFailed(getString(R.string.request_fail));
            }
        }));
    }

    @Override
    public String getPageGenericName() {
        return "/hometeam/schedule";
    }
}
