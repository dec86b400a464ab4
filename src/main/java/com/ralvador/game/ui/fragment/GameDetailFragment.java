/*
 * Shows a paged, pull-to-refresh feed list for one game id taken from the fragment arguments.
 * onCreateView binds the adapter to the shared data list and fires the first request. Swipe
 * refresh and scrolling to the bottom both go through request(url, refresh), whose callbacks
 * either hand items to handleResponse or fall back to the empty view or a toast. Each response's
 * next link is kept in nextUrl to fetch the following page, and isLoading stops the scroll
 * listener from starting a second load-more before the first one answers. Tapping an item resolves
 * an intent through SchemeRouter, or opens a web route when none is found.
 */
package com.ralvador.game.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.game.ui.GameDetailActivity;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.FeedListAdapter;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.gson.FeedDatasGsonModel;
import com.ralvador.news.model.gson.FeedGsonModel;
import com.ralvador.news.model.gson.GameDatasGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

@Deprecated
@NBSInstrumented
public class GameDetailFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mListView;
    private EmptyView mEmptyView;
    /**
     * The adapter is given this same list, so items are changed in place and then the adapter is
     * notified; the list is never swapped for a new one.
     */
    private ArrayList<FeedGsonModel> data = new ArrayList<>();
    private CommonLinearLayoutManager layoutManager;
    /**
     * Next-page URL from the last successful response; while it is null or empty, onLoadMore does
     * nothing.
     */
    private String nextUrl;
    private FeedListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String mId;
    /**
     * swipeRefreshLayout is only assigned in onCreateView, so this must not be called before the
     * view exists.
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }
    /**
     * Set to true by the scroll listener just before onLoadMore, and cleared only by the success
     * or error callback.
     */
    private boolean isLoading = false;
    /**
     * The id is stored under the key "mId", the same key onCreate reads back.
     */
    public static GameDetailFragment newInstance(String id) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments, mId stays null and is still used to build the first-page URL.
        if (getArguments() != null){
            mId = getArguments().getString("mId");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.game.ui.fragment.GameDetailFragment",container);
        View view = inflater.inflate(R.layout.fragment_team_player_news, container, false);
        mListView = (RecyclerView) view.findViewById(R.id.list);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        adapter = new FeedListAdapter(getActivity(), data, listener, getScheme());
        layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                com.ralvador.game.ui.fragment.GameDetailFragment.this.onRefresh();
            }
        });
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starts a load-more only when the last adapter item is on screen and scrolling
                // has stopped. For example, with 20 items the last visible position must be 19,
                // since 19 + 1 == 20.
                if (!isLoading && adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while the first item is fully visible, so a
                // downward drag in mid-list scrolls the list instead of refreshing it.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        // The first page loads as a refresh, so a failure here appears in the empty view rather
        // than as a toast.
        request(getUrl(), true);
        mEmptyView.showBottom(true);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.game.ui.fragment.GameDetailFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads page one and replaces the list on success; unlike load-more, it does not check
     * isLoading.
     */
    public void onRefresh() {
        request(getUrl(), true);
    }

    public void onLoadMore() {
        if (!TextUtils.isEmpty(nextUrl)) {
            // Footer state 2 is set before the request; when it ends, handleResponse sets 0 or 3,
            // and the error path sets 3.
            adapter.setLoadMoreState(2);
            adapter.notifyDataSetChanged();
            request(nextUrl, false);
        }
    }

    /**
     * The refresh flag decides two things: whether new items replace the list or are appended, and
     * whether a failure shows in the empty view or as a toast.
     */
    private void request(String url, final boolean refresh) {
        GsonRequest<GameDatasGsonModel> request = new GsonRequest<>(
                url,
                GameDatasGsonModel.class,
                getHeader(),
                new Listeners.ResponseListener<GameDatasGsonModel>() {
                    @Override
                    public void onResponse(GameDatasGsonModel response) {
                        // The response can arrive after the fragment is detached, and the views
                        // and getString need a live activity.
                        if (getActivity() == null)
                            return;
                        swipeRefreshLayout.setRefreshing(false);
                        mEmptyView.show(false);
                        isLoading = false;
                        // A null response and a response with no data both count as empty; only
                        // the second passes its server message on to dealEmpty.
                        if (response == null)
                            dealEmpty(refresh);
                        else if (response.getData() != null) {
                            handleResponse(response.getData(), refresh);
                        } else
                            dealEmpty(response.getMessage(), refresh);
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Callbacks can arrive after the fragment is detached. This path stops
                        // early, as the success path does.
                        if (getActivity() == null)
                            return;
                        swipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                        // The retry on a failed refresh reloads this list and also calls request()
                        // on the host, which is cast to GameDetailActivity, so the fragment must
                        // be hosted by that activity.
                        if (refresh) {
                            if (error != null)
                                AppUtils.handleError(getActivity(), error, new EmptyViewErrorManager(mEmptyView) {
                                    @Override
                                    public void onRefresh() {
                                        request(getUrl(), true);
                                        ((GameDetailActivity)getActivity()).request();
                                    }
                                });
                            else
                                mEmptyView.onEmpty();
                        } else {
                            // A failed page load keeps the items already shown, reports the error
                            // as a toast, and sets the footer to state 3.
                            ToastUtil.show(getActivity(), AppUtils.getErrorMessage(error, getActivity()));
                            adapter.setLoadMoreState(3);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );
        addRequest(request);
    }

    private void dealEmpty(boolean refresh) {
        dealEmpty(null, refresh);
    }

    /**
     * On refresh the empty view is shown. Otherwise a toast shows the message, or the generic
     * request_fail string when the message is null or empty.
     */
    private void dealEmpty(String message, boolean refresh) {
        if (refresh) {
            mEmptyView.show(true);
        } else {
            ToastUtil.show(getContext(), TextUtils.isEmpty(message) ? getString(R.string.request_fail) : message);
        }
    }

    private void handleResponse(FeedDatasGsonModel datas, boolean refresh) {
        if (getActivity() == null) {
            return;
        }
        // nextUrl is replaced even when the page has no items, and an empty refresh page leaves
        // the old items in place, because clear runs only when new items exist.
        nextUrl = datas.next;
        if (datas.data != null && !datas.data.isEmpty()) {
            if (refresh) {
                data.clear();
            }
            data.addAll(datas.data);
        }
        // State 0 while another page exists, 3 when there is none; the scroll listener still calls
        // onLoadMore in both cases.
        if (!TextUtils.isEmpty(nextUrl)) {
            adapter.setLoadMoreState(0);
        } else {
            adapter.setLoadMoreState(3);
        }
        adapter.notifyDataSetChanged();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The item comes from the clicked view's adapter position; a null item ends the click,
            // but the instrumentation exit still runs first.
            FeedGsonModel item = adapter.getItem(mListView.getChildAdapterPosition(v));
            if (item == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!TextUtils.isEmpty(item.url)) {
                Intent intent;
                // Items of type "assistantmessage" go through the scheme delegate and carry their
                // id as message_id. Every other type is resolved from its URL alone.
                if (item.type.equals("assistantmessage")) {
                    intent = SchemeRouter.getInstance().dealSchemeDelegate(getActivity(), "", item.type, item.url, null,
                            item.title, false, true);
                    if (intent != null)
                        intent.putExtra("message_id", item.id);
                } else {
                    intent = SchemeRouter.getInstance().getIntent(getActivity(), item.url);
                }
                if (intent != null) {
                    // Only the first channel's id is passed on, and only when that entry is not
                    // null.
                    if (item.channels != null && !item.channels.isEmpty() && item.channels.get(0) != null)
                        intent.putExtra("channel_id", item.channels.get(0).id);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(item.url)) {
                    ARouter.getInstance().build("/app/Web").withString("url", item.url).navigation();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    /**
     * For example, mId "42" gives BASE_URL followed by "/game/feeds?game_id=42"; later pages use
     * the server's next link instead.
     */
    private String getUrl() {
        return ApiEndpoints.BASE_URL + "/game/feeds?game_id=" + mId;
    }

    /**
     * These lifecycle overrides only wrap the superclass call with the session tracing calls,
     * placing begin markers before super and end markers after it.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.game.ui.fragment.GameDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.game.ui.fragment.GameDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.game.ui.fragment.GameDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.game.ui.fragment.GameDetailFragment");
    }
}
