package com.ralvador.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ParseText;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.adapter.UserInfoAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentSingleEntity;
import com.ralvador.news.fragment.BaseLazyFragment;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Paged list of comment notifications for one endpoint, named by the "function" argument. It loads
 * only when visible, refreshes through the swipe layout, and a long rightward fling closes the
 * host activity.
 */
@NBSInstrumented
public class NotifyFragment extends BaseLazyFragment implements DialogInterface.OnDismissListener,
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, XListView.OnXListViewListener {

    /**
     * Compared with GestureDetector fling velocity, which is in pixels per second.
     */
    private static final int FLING_MIN_VELOCITY = 100;
    private static final String REFRESH_TIME = "comment_refresh_time";
    public NBSTraceUnit _nbs_trace;
    private View view;
    private String function;
    private UserInfoAdapter adapter;
    private XListView mXListView;
    private EmptyView mEmptyView;
    private int pageNumber = 1;
    private int[] windowSize;
    private Activity mActivity;
    /**
     * 定义手势检测器实例
     */
    private GestureDetector mGestureDetector;
    private List<CommentEntity> listCommentData;
    private List<CommentEntity> commentList;
    private SwipeRefreshLayout mRefresh;

    /**
     * The endpoint name goes into the arguments so it survives when the pager recreates the
     * fragment. It must be one of the three names that onEmpty() knows, or the generic empty view
     * is shown.
     */
    public static NotifyFragment newIntance(String type) {
        NotifyFragment fragment = new NotifyFragment();
        Bundle bundle = new Bundle();

        bundle.putString("function", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.ralvador.news.NotifyFragment", container);
        view = inflater.inflate(R.layout.userinfo_comment, null);

        Bundle intent = getArguments();
        // An empty or absent argument shows an error toast and finishes the host activity.
        if (!TextUtils.isEmpty(intent.getString("function"))) {
            function = intent.getString("function");
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.unkownerr_retry));
            mActivity.finish();
        }

        commentList = new ArrayList<>();
        listCommentData = new LinkedList<>();
        adapter = new UserInfoAdapter(getActivity(), listCommentData, function);
        mGestureDetector = new GestureDetector(this.getActivity(), this);
        RelativeLayout background = (RelativeLayout) view.findViewById(R.id.background);
        background.setOnTouchListener(this);

        // 初始化View控件
        setupViews();

        windowSize = ScreenUtils.getScreenSize(getActivity());

        // isPrepared must be set before lazyLoad(). Pages that are not yet visible are skipped
        // there and fetch later.
        isPrepared = true;
        lazyLoad();

        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.ralvador.news.NotifyFragment");
        return view;
    }

    private void setupViews() {
        mXListView = (XListView) view.findViewById(R.id.comment_listdata);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        // 2 is the footer state used when no further page is expected, and 1 when more remain (see
        // requestCommentList).
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(adapter);
        mXListView.setOnTouchListener(this);
        // Refresh comes from the SwipeRefreshLayout, not the list header. The scroll listener
        // enables it only when item 0 is the first visible row, so pulling down mid-list scrolls
        // instead of refreshing.
        mXListView.setPullRefreshEnable(false);

        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mRefresh.setEnabled(firstVisibleItem == 0);
            }
        });
        mRefresh.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        }
        if (listCommentData != null) {
            listCommentData.clear();
        }
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
            mRefresh.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDismiss(DialogInterface arg0) {

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the list rather than append to it.
        mXListView.setPullLoadEnable(2);
        pageNumber = 1;
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        requestCommentList(function);
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent.
        pageNumber++;
        requestCommentList(function);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // The close gesture needs horizontal travel above windowSize[0]/3, speed above
        // FLING_MIN_VELOCITY and vertical drift below windowSize[1]/4. With {1080, 1920} that is
        // more than 360 px right and less than 480 px vertically.
        try {
            // 从左向右滑动（左>右）
            if (null != e2 && null != e1
                    && e2.getX() - e1.getX() > windowSize[0] / 3
                    && velocityX > FLING_MIN_VELOCITY
                    && Math.abs(e2.getY() - e1.getY()) < windowSize[1] / 4) {
                mActivity.finish();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * The URL is built from the endpoint and page, for example "mentions" and page 2 give baseUrl
     * + "/users/mentions?page=2". No request is sent once the fragment has no activity.
     */
    private void requestCommentList(final String function) {
        if (getActivity() == null) return;
        final int page = pageNumber;
        addRequest(new GsonRequest<>
                (ApiConfig.Urls.baseUrl + "/users/" + function + "?page="
                        + page, CommentSingleEntity.class, getHeader(), entity -> {
                    // Responses can arrive after the fragment has left, so both callbacks return
                    // early in that case.
                    if (isFragmentDetached()) {
                        return;
                    }

                    if (entity != null && entity.getData() != null) {
                        // Page 1 swaps in a new list and a new adapter. Later pages append to that
                        // same list, so the adapter sees them on notifyDataSetChanged().
                        if (page == 1) {
                            commentList.clear();
                            commentList = entity.getData();

                            adapter = new UserInfoAdapter(getActivity(),
                                    commentList, function);
                            mXListView.setAdapter(adapter);

                            mXListView.stopRefresh();
                            mRefresh.setRefreshing(false);
                        } else {
                            commentList.addAll(entity.getData());

                            mXListView.stopLoadMore();
                        }

                        // The footer stays in load-more state until current_page equals last_page.
                        if (!entity.getCurrent_page().equals(entity.getLast_page())) {
                            mXListView.setPullLoadEnable(1);
                        } else {
                            mXListView.setPullLoadEnable(2);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        mXListView.stopRefresh();
                        mRefresh.setRefreshing(false);
                        mXListView.setPullLoadEnable(2);
                    }
                    // The empty state is checked after both the success and the null-data paths.
                    if (adapter.getCount() < 1) {
                        onEmpty();
                    }
                }, error -> {
                    if (isFragmentDetached()) {
                        return;
                    }

                    if (page > 1 && pageNumber == page) {
                        pageNumber--;
                    }
                    mXListView.stopRefresh();
                    mXListView.stopLoadMore();
                    mRefresh.setRefreshing(false);
                    // On error, anything already listed stays, and the empty view appears only
                    // when the list is empty.
                    if (adapter.getCount() < 1) {
                        onEmpty();
                    }
                }));
    }

    private void onEmpty() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
            mRefresh.clearAnimation();
        }
        // These cases must match the endpoint names passed in by NotifyActivity's adapter.
        switch (function) {
            case "mentions":
                mEmptyView.showNothingData(getString(R.string.no_body_at),
                        R.drawable.lib_icon_empty_at);
                break;
            case "up_comments":
                mEmptyView.showNothingData(getString(R.string.no_body_agree),
                        R.drawable.lib_icon_empty_agree);
                break;
            case "quote_comments":
                mEmptyView.showNothingData(getString(R.string.no_body_quote),
                        R.drawable.lib_icon_empty_my);
                break;
            default:
                mEmptyView.onEmpty();
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the page is both visible and has its views built. Either missing flag
        // skips the load.
        if (!visible || !isPrepared) {
            return;
        }
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ralvador.news.NotifyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.ralvador.news.NotifyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ralvador.news.NotifyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.ralvador.news.NotifyFragment");
    }
}
