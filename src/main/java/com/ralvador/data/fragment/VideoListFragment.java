/*
 * Shows a vertically scrolling, paged list of videos for one id and type, loading NewsVideoEntity
 * pages through GsonRequest. The first page's URL is built from mType and mId. Later pages follow
 * the server's "next" URL kept in mNextUrl, and the isLoading flag stops a second scroll-triggered
 * or swipe-triggered load while one is running. Arguments are read in onCreateView, and views are
 * wired in onActivityCreated through initView and setupView, which fires the first request. When
 * opened from "main", visibility changes schedule or cancel a delayed analytics event and ask
 * RefreshHelper whether to reload. Tapping a row opens the intent resolved from that video's
 * scheme.
 */
package com.ralvador.data.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.data.CoachInfoActivity;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.data.R;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.data.adapter.VideoListAdapter;
import router.SchemeRouter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.RefreshHelper;
import com.ralvador.news.util.anim.VisibilityAnimatorWrapper;
import com.ralvador.news.util.scroll.RecyclerViewScrollDetector;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VideoListFragment extends BaseFragment implements View.OnClickListener, XListView.OnXListViewListener {

    /**
     * Argument keys read in onCreateView; an EXTRA_FROM value of "main" turns on the
     * visibility-driven analytics and refresh in setUserVisibleHint.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_FROM = "extra_comes_from";

    public NBSTraceUnit _nbs_trace;

    private EmptyView mEmptyView;
    /**
     * mNextUrl holds the "next" value of the latest successful response; when it is empty,
     * load-more stops without sending a request.
     */
    private String mId, mType, mNextUrl;

    public static final String EXTRA_ID = "extra_id";
    /**
     * Set true when a scroll-triggered load-more or a swipe refresh starts, and cleared only in
     * hideLoading.
     */
    private boolean isLoading = false;

    private RecyclerView mRecyclerView;
    private CommonLinearLayoutManager mLayoutManager;
    private VideoListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private VisibilityAnimatorWrapper mVisibilityAnimatorWrapper;
    private String mComesFrom;

    /**
     * Sends a change_tab event only when mId is non-empty. It is posted with a delay when the tab
     * becomes visible and removed when the tab is hidden or destroyed, so it runs only if the tab
     * stays visible for the whole delay.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mId)) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("module", "favorite");
                    properties.put("tab_type", mType);
                    properties.put("level", "2");
                    properties.put("parent_id", mId);
                    properties.put("tab_id", "2");
                    properties.put("value", 1);
                    SensorsDataAPI.sharedInstance().track("change_tab", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Leaves EXTRA_FROM unset, so mComesFrom stays null and setUserVisibleHint does nothing beyond
     * the base class.
     */
    public static VideoListFragment getInstance(String tab_id, String type) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, tab_id);
        args.putString(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoListFragment getInstance(String tab_id, String type, String comes_from) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, tab_id);
        args.putString(EXTRA_TYPE, type);
        args.putString(EXTRA_FROM, comes_from);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Handles the R.id.refresh view: clears the network-status display, then reloads the first
     * page.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ralvador.data.fragment.VideoListFragment");
        // Arguments must be read here, before onActivityCreated runs setupView, because that sends
        // the first request built from mType and mId.
        Bundle args = getArguments();
        if (args != null) {
            mId = args.getString(EXTRA_ID);
            setBusinessId(mId);
            mType = args.getString(EXTRA_TYPE);
            mComesFrom = args.getString(EXTRA_FROM, null);
        }
        if ("main".equals(mComesFrom)) {
            setPreRefer("ralvador:///main/fav/video");
        }
        // Registration is paired with unregister in onDestroy, and RefreshHelper is consulted in
        // onResume and setUserVisibleHint.
        RefreshHelper.getInstance().register(this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_list_fragment, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.ralvador.data.fragment.VideoListFragment");
        return view;
    }

    /**
     * The views are looked up through getView here, after onCreateView has returned the inflated
     * layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    private void initView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        setupView(view);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending analytics post so it cannot run after the fragment is destroyed.
        mMainHandler.removeCallbacks(mPointRunnable);
        RefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if ("main".equals(mComesFrom)) {
            if (isVisibleToUser) {
                // The event fires only after LibConfig.POINT_DELAY; the else branch below cancels
                // it if the tab is left sooner.
                mMainHandler.postDelayed(mPointRunnable, com.ralvador.lib.LibConfig.POINT_DELAY);
                if (RefreshHelper.getInstance().needRefresh(this)) {
                    RefreshHelper.log("刷新---视频");
                    onRefresh();
                }
            } else {
                mMainHandler.removeCallbacks(mPointRunnable);
                RefreshHelper.getInstance().onLeave(this);
            }
        }
    }

    public void setupView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The pull gesture is disabled; hideLoading still calls setRefreshing(false) after each
        // response.
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter = new VideoListAdapter(getContext(), mOnItemClickListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Detects that the list end is showing: with 20 items and last visible position
                // 19, 19 + 1 == 20. It loads only once scrolling is idle and no load is running.
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isLoading = true;
                        mAdapter.setLoadMoreEnable(true);
                        // Load-more state 2 is set while a page is being fetched. requestData and
                        // handleData later set it to 3 when there is no next URL, or to 0.
                        mAdapter.setLoadMoreState(2);
                        mAdapter.notifyDataSetChanged();
                        onLoadMore();
                    }
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh is ignored while isLoading is true, and it sets the flag itself
                // after starting the request.
                if (!isLoading) {
                    VideoListFragment.this.onRefresh();
                    isLoading = true;
                }
            }
        });
        // Initial load of the first page, run once the adapter and listeners are attached.
        onRefresh();
        // Passes scroll direction to mVisibilityAnimatorWrapper, so setTabAnimator must have been
        // called before the list scrolls.
        RecyclerViewScrollDetector scrollDetector = new RecyclerViewScrollDetector() {
            @Override
            protected void onScrollUp() {
                mVisibilityAnimatorWrapper.onScrollUp();
            }

            @Override
            protected void onScrollDown() {
                mVisibilityAnimatorWrapper.onScrollDown();
            }
        };

        scrollDetector.setRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(scrollDetector);
    }

    /**
     * With loadMore set, the request reuses mNextUrl. Otherwise it builds the first-page URL, for
     * example type "team" and id "12" give BASE_URL + "/v2/video/team/12".
     */
    private void requestData(final boolean loadMore) {

        String url;
        if (loadMore) {
            // With no next page, the spinners and flag are reset and the footer is set to state 3,
            // without any network call.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        } else {
            url = ApiConfig.Urls.BASE_URL + "/v2/video/" + mType + "/" + mId;
            // When getNetworkType returns 2, the network-error view is shown and no request is
            // sent.
            if (NetworkUtils.getNetworkType(getContext()) == 2) {
                showNetWorkErr();
                return;
            }
        }

        addRequest(new GsonRequest<NewsVideoEntity>(url, NewsVideoEntity.class, getHeader(), new Response.Listener<NewsVideoEntity>() {
            @Override
            public void onResponse(NewsVideoEntity response) {
                // Resets spinners and isLoading first, whatever the response holds.
                hideLoading();
                if (response != null) {
                    // Stored before handleData, which reads mNextUrl to choose the footer state.
                    mNextUrl = response.getNext();
                    if (response.getData() != null && response.getData().size() > 0) {
                        handleData(response, loadMore);
                    } else {
                        // Skips view updates once the fragment has no activity or is detached.
                        if (getActivity() != null && !isDetached()) {
                            // An empty first page clears the list and shows the no_data message;
                            // an empty later page only resets the footer to state 0.
                            if (!loadMore) {
                                mAdapter.clearData();
                                mEmptyView.onEmpty(getString(R.string.no_data));
                            } else {
                                mAdapter.setLoadMoreState(0);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the retry status. Other errors show the server's parsed
                // message, or request_fail when there is none. mNextUrl is left unchanged.
                if (getActivity() != null && !isDetached()) {
                    hideLoading();
                    if (NetworkUtils.isNetworkError(error)) {
                        mEmptyView.showNetworkNotGoodStatus(true);
                    } else {
                        ErrorEntity entity = AppUtils.parseError(error);
                        mEmptyView.onEmpty(entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : getString(R.string.request_fail));
                    }
                }
            }
        }));
    }

    /**
     * Shows the network_not_good text with its icon, and makes the empty view's refresh button
     * show the loading state and request the first page again.
     */
    private void showNetWorkErr() {
        mEmptyView.showNetworkNotGoodStatus(getActivity().getString(R.string.network_not_good), R.drawable.no_network);
        mEmptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mEmptyView.show(true);
                requestData(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * The only place isLoading is cleared, which lets the next load-more or swipe refresh proceed.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    /**
     * Returns early when detached. A fresh load clears the adapter before appending, while a
     * load-more appends after the existing items.
     */
    private void handleData(NewsVideoEntity response, boolean load) {
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (!load) {
            mAdapter.clearData();
        }

        // Each VideosBean is wrapped in its own NewsVideoEntity with view type 0 and added
        // straight to the adapter's list.
        for (NewsVideoEntity.VideosBean item : response.getData()) {
            NewsVideoEntity entity = new NewsVideoEntity();
            entity.setViewType(0);
            entity.setVideo(item);
            mAdapter.getEntities().add(entity);
        }

        // An empty mNextUrl marks the end with state 3; otherwise state 0 leaves load-more
        // available.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }

        mAdapter.notifyDataSetChanged();


    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ralvador.data.fragment.VideoListFragment");
        super.onResume();
        // Rebinds the rows on every resume, then reloads the first page only if RefreshHelper asks
        // for it.
        mAdapter.notifyDataSetChanged();
        if (RefreshHelper.getInstance().needRefresh(this)) {
            RefreshHelper.log("刷新---视频");
            onRefresh();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ralvador.data.fragment.VideoListFragment");
    }

    @Override
    public void onRefresh() {
        // Both the refresh button and RefreshHelper-driven reloads come here, which always
        // requests the first page.
        requestData(false);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Reports leaving the page to RefreshHelper; needRefresh in onResume or setUserVisibleHint
        // decides whether to reload on return.
        RefreshHelper.getInstance().onLeave(this);
    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    /**
     * Finds the tapped row by its adapter position. It does nothing when the entity, its video or
     * its scheme is missing, or when SchemeRouter resolves no intent.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int position = mRecyclerView.getChildAdapterPosition(v);
            NewsVideoEntity entity = mAdapter.getItem(position);

            if (entity != null && entity.getVideo() != null && !TextUtils.isEmpty(entity.getVideo().getScheme())) {
                Intent intent = SchemeRouter.getInstance().resolveIntent(getContext(), entity.getVideo().getScheme());
                if (null != intent) {
                    startActivity(intent);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void setTabAnimator(VisibilityAnimatorWrapper visibilityAnimatorWrapper) {
        mVisibilityAnimatorWrapper = visibilityAnimatorWrapper;
    }

    @Override
    public String getScheme() {
        // Inside a team, player or coach info activity the base scheme is used; in any other host
        // it is "hometeam".
        if (getActivity() instanceof TeamInfoActivity || getActivity() instanceof PlayerInfoActivity || getActivity() instanceof CoachInfoActivity) {
            return super.getScheme();
        }
        return "hometeam";
    }

    @Override
    public String getPageGenericName() {
        // Maps mType "team", "player" and "coach" to their video page names; any other type yields
        // an empty string.
        return TextUtils.equals(mType, "team") ? "/hometeam/video" : TextUtils.equals(mType, "player") ? "/player/video" : TextUtils.equals(mType, "coach") ? "/coach/video" : "";
    }

    /**
     * The create, start and resume hooks wrap their super calls with NBS tracing calls, begin
     * before and end after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.ralvador.data.fragment.VideoListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.data.fragment.VideoListFragment");
    }
}
