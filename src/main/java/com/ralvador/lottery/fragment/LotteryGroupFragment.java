/*
 * Sets up the list, pull-to-refresh and load-more, shows the loading state and requests the first
 * page as soon as the view is created. Both refresh and paging go through request: a null url
 * means the first page, and mNext is the next page. A good answer is turned into rows by buildRows
 * and then replaces or extends the adapter's rows. It also sets mNext, which decides whether
 * load-more stays on. A failed answer only resets the refresh and footer state, and shows an error
 * only when the list has nothing in it.
 */
package com.ralvador.lottery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.group.adapter.GroupAdapter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.lottery.R;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.GroupUIModel;
import com.ralvador.news.model.LotteryGroupListModel;
import com.ralvador.news.model.LotteryGroupModel;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery groups page of LotteryGroupActivity: the top groups (up to four) and the hot topics
 * of the lottery circles (GET {@code <server>/group/lottery}, a {@link LotteryGroupListModel}),
 * shown by the circles' {@link GroupAdapter}; further topics come from the answer's {@code next}.
 */
public class LotteryGroupFragment extends BaseFragment implements GroupAdapter.OnGroupItemListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private GroupAdapter mAdapter;
    /**
     * The next page's full url from the last good answer; null or empty means there are no more
     * pages.
     */
    private String mNext;

    public static LotteryGroupFragment newInstance() {
        return new LotteryGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lottery_group, container, false);
        mRefreshLayout = root.findViewById(R.id.refresh_layout);
        mRecyclerView = root.findViewById(R.id.recycler_view);
        mEmptyView = root.findViewById(R.id.empty_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GroupAdapter(getActivity(), mRecyclerView);
        mAdapter.setStatPage(this);
        mAdapter.setOnGroupItemListener(this);
        // Load-more stays off until a first answer brings a next url.
        mAdapter.setLoadMoreEnable(false);
        mAdapter.setLoadMore(mRecyclerView, layoutManager, new LoadMoreRecyclerViewAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes mNext unchanged, so it is requested as a full url rather than a path
                // under getApiUrl.
                request(mNext);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the first page and replaces every row.
                request(null);
            }
        });
        mEmptyView.onLoading();
        request(null);
        return root;
    }

    String getApiUrl() {
        return ApiConfig.ApiEndpoints.GROUP_HOST + "group/lottery";
    }

    /** A null url loads the first page and replaces the rows; a next url adds its topics. */
    private void request(final String next) {
        // The first page comes from getApiUrl; any later page is fetched from the next url exactly
        // as the server gave it.
        addRequest(new GsonRequest<LotteryGroupListModel>(next == null ? getApiUrl() : next, LotteryGroupListModel.class,
                getHeader(), new Response.Listener<LotteryGroupListModel>() {
            @Override
            public void onResponse(LotteryGroupListModel response) {
                // A null activity means the fragment is detached, so the answer is dropped rather
                // than touching its views.
                if (getActivity() == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // A null response is treated like empty data, and buildRows then returns no rows.
                LotteryGroupModel data = response == null ? null : response.getData();
                // Whether this is the first page follows only from next being null.
                List<GroupUIModel> rows = buildRows(data, next == null);
                if (next == null) {
                    mAdapter.setData(rows);
                } else {
                    mAdapter.addData(rows);
                }
                // Missing data clears mNext, which switches load-more off on the next two lines.
                mNext = data == null ? null : data.getNext();
                mAdapter.setLoadMoreEnable(!TextUtils.isEmpty(mNext));
                // For example, next "" or null turns load-more off and sets the footer to no-more;
                // a non-empty url keeps load-more on with a normal footer.
                mAdapter.setLoadMoreState(TextUtils.isEmpty(mNext) ? XListViewFooter.STATE_NO_MORE : XListViewFooter.STATE_NORMAL);
                mAdapter.notifyDataSetChanged();
                // A first page with neither top groups nor hot topics leaves the adapter empty,
                // which shows the empty view.
                if (mAdapter.getCount() == 0) {
                    mEmptyView.onEmpty();
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // The footer goes back to normal and mNext is left as it was, so the next
                // load-more retries the same url.
                mAdapter.setLoadMoreState(XListViewFooter.STATE_NORMAL);
                // Rows already on screen stay; the network message appears only when the list is
                // empty.
                if (mAdapter.getCount() == 0) {
                    mEmptyView.onFailed(getString(R.string.please_connect_network));
                }
            }
        }));
    }

    /**
     * The first page: the top groups' row and a divider, then the hot topics under their title;
     * a later page: its topics only.
     */
    static List<GroupUIModel> buildRows(LotteryGroupModel data, boolean firstPage) {
        // This has no side effects. For a first page with 2 top groups and 3 topics it gives 6
        // rows (top, divider, title, 3 topics); a later page with the same data gives only the 3
        // topic rows, and its top groups are ignored.
        List<GroupUIModel> rows = new ArrayList<>();
        if (data == null) {
            return rows;
        }
        if (firstPage && data.getTop_group() != null && !data.getTop_group().isEmpty()) {
            GroupUIModel top = new GroupUIModel(GroupUIModel.Type.TYPE_TOP_GROUP);
            top.setHotModels(data.getTop_group());
            rows.add(top);
            rows.add(new GroupUIModel(GroupUIModel.Type.TYPE_DIVIDER));
        }
        if (data.getHot_topic() != null && !data.getHot_topic().isEmpty()) {
            if (firstPage) {
                rows.add(new GroupUIModel(GroupUIModel.Type.TYPE_TITLE, GroupUIModel.TitleType.TYPE_TITLE_TOPIC_HOT));
            }
            for (ThreadEntity thread : data.getHot_topic()) {
                GroupUIModel row = new GroupUIModel(GroupUIModel.Type.TYPE_TOPIC_HOT_ITEM);
                row.setTopicModel(thread);
                // Each topic row is given its thread's id.
                row.setId(thread.getId());
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public void onThreadClicked(ThreadEntity item, int position) {
        if (item == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ThreadInfoActivity.class);
        // The detail screen gets the thread id as "tid" and "flag" set to false.
        intent.putExtra("tid", item.getId());
        intent.putExtra("flag", false);
        startActivity(intent);
    }

    @Override
    public void onCoterieClicked(CoterieModel coterie, int position) {
        if (coterie != null && getActivity() != null) {
            // The coterie's numeric id is passed as a string, together with its type and an empty
            // third argument.
            UserProfileNavigator.openGroup(getActivity(), String.valueOf(coterie.id), coterie.type, "", PageEntryPoseModel.fromClick());
        }
    }

    @Override
    public void onFocusEmptyClicked() {
    }

    @Override
    public void onActionClicked(int type) {
    }

    @Override
    public String getScheme() {
        return "ralvador://v1/football";
    }

    @Override
    public String getPageGenericName() {
        return "/lottery/group";
    }
}
