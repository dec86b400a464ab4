/*
 * Shows the answers folded under one solution, named by the solution_id extra, with
 * pull-to-refresh and further pages loaded when the list is scrolled to its end. onCreate reads
 * the id, then setupView builds the list and requests the first page through onRefresh.
 * requestSolutionData builds the URL, sends the request and passes successful responses to
 * handleSolutionData. isLoading, shared by the scroll listener, the swipe listener and
 * hideLoading, keeps those triggers from starting overlapping requests, and mNextUrl carries the
 * next page's URL from one response to the next request. Tapping an answer opens
 * SolutionDetailActivity.
 */
package com.ralvador.news.ui.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.adapter.MoreSolutionAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MoreSolutionActivity extends BaseActivity implements View.OnClickListener, XListView.OnXListViewListener {
    /**
     * Key under which getIntent stores the solution id and onCreate reads it back.
     */
    public static final String EXTRA_SOLUTION_ID = "solution_id";
    public NBSTraceUnit _nbs_trace;
    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    private CommonLinearLayoutManager mLayoutManager;
    /**
     * Solution id from the intent; stays null when the extra is absent, and requestSolutionData
     * then sends nothing.
     */
    private String mSolutionId;
    /**
     * Next page URL read straight from the top-level response; empty or null means a load-more
     * sends no request.
     */
    private String mNextUrl;
    /**
     * Set when a scroll-to-end or swipe starts a load, and cleared by hideLoading in the request
     * callbacks.
     */
    private boolean isLoading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<QuestionItemEntity> mQuestionItemEntities;
    private MoreSolutionAdapter mMoreSolutionAdapter;
    /**
     * Package-visible field assigned in initView and used by onResume to configure the title bar.
     */
    DeprecatedTitleView mTitleView;


    public static void start(Context context, String solutionId, String pageTag) {
        Intent intent = getIntent(context, solutionId);
        SchemeRouter.navigate(context, intent, pageTag);
    }

    public static Intent getIntent(Context context, String solutionId) {
        Intent intent = new Intent(context, MoreSolutionActivity.class);
        intent.putExtra(EXTRA_SOLUTION_ID, solutionId);
        return intent;
    }

    public MoreSolutionActivity() {
        super();
        isLoading = false;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Handles only the retry button of the network-error view: it clears that state and
        // reloads the first page.
        if (view.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collapse_answer);
        // The id must be read before initView, because setupView immediately requests the first
        // page with it.
        if (getIntent().hasExtra(EXTRA_SOLUTION_ID)) {
            mSolutionId = getIntent().getStringExtra(EXTRA_SOLUTION_ID);
        }
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        setupView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from AppUtils and stops any refresh animation before the base
        // teardown.
        AppUtils.unregister(this);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    /**
     * Wires the list, scroll paging and swipe refresh, then loads the first page through
     * onRefresh.
     */
    public void setupView() {
        mQuestionItemEntities = new ArrayList<>();
        mMoreSolutionAdapter = new MoreSolutionAdapter(this, mQuestionItemEntities, mOnItemClickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mMoreSolutionAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops, nothing is loading and the last adapter
                // position is visible: 15 items with last visible position 14 give 14 + 1 = 15, so
                // the next page is requested. isLoading is set first so repeated idle events don't
                // trigger it again.
                if (!isLoading && mMoreSolutionAdapter.getItemCount() ==
                        mLayoutManager.findLastVisibleItemPosition() + 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    mMoreSolutionAdapter.setLoadMoreEnable(true);
                    mMoreSolutionAdapter.setLoadMoreState(2);
                    mMoreSolutionAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh stays enabled only while position 0 is fully visible, so a
                // downward drag mid-list scrolls instead.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe is ignored while another triggered load is running.
                if (!isLoading) {
                    MoreSolutionActivity.this.onRefresh();
                    isLoading = true;
                }
            }
        });
        onRefresh();
    }

    private void requestSolutionData(String solutionId, final boolean isLoadMore) {
        // An empty or null solution id skips the whole method: nothing is sent and no loading
        // state is changed.
        if (!TextUtils.isEmpty(solutionId)) {
            String url;
            if (isLoadMore) {
                if (TextUtils.isEmpty(mNextUrl)) {
                    hideLoading();
                    mMoreSolutionAdapter.setLoadMoreState(3);
                    mMoreSolutionAdapter.notifyDataSetChanged();
                    return;
                }
                url = mNextUrl;
            } else {
                // The first page comes from the fold endpoint with the id appended; later pages
                // use mNextUrl exactly as the server sent it.
                url = ApiConfig.ApiEndpoints.FOLD_BASE + "/v2/ask/fold/" + solutionId;
            }
            addRequest(new GsonRequest(url, QuestionEntity.class, getHeader(), new Listeners.ResponseListener<QuestionEntity>() {
                @Override
                public void onResponse(QuestionEntity response) {
                    handleResponse(response);
                }
                public void handleResponse(QuestionEntity entity) {
                    // hideLoading runs first so isLoading is cleared on every response.
                    hideLoading();
                    // Here next and answer_list are read from the top-level response. A null
                    // response only shows a toast, and the footer keeps its current state.
                    if (entity != null) {
                        mNextUrl = entity.getNext();
                        handleSolutionData(entity, isLoadMore);
                    } else {
                        ToastUtil.show(getApplication(), getString(R.string.request_wrong));
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors arriving while the activity closes are dropped so no torn-down views
                    // are touched.
                    if (isDestroyed() || isFinishing()) return;
                    hideLoading();
                    // Any network failure, on the first page or a later one, switches the empty
                    // view to its retry state and hooks its refresh button to onClick. Other
                    // errors show the parsed server message, or else the generic failure text. The
                    // footer state is not reset on this path.
                    if (NetworkUtils.isNetworkError(error)) {
                        mEmptyView.showNetworkNotGoodStatus(true);
                        findViewById(R.id.refresh).setOnClickListener(MoreSolutionActivity.this);
                    } else {
                        ErrorEntity entity = AppUtils.parseError(error);
                        ToastUtil.show(MoreSolutionActivity.this.context, entity != null && !TextUtils.isEmpty(entity.getMessage()) ?
                                entity.getMessage() : getString(R.string.request_fail));
                    }
                }
            }));
        }
    }

    /**
     * Called by every response path and the no-next-page exit: hides the empty view, stops the
     * swipe spinner and clears isLoading so scroll and swipe can trigger again.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    /**
     * On a first page the adapter's rows are cleared, then each answer is marked view type 2 and
     * appended; a refresh returning 15 answers leaves 15 rows, and a next page of 15 makes 30.
     */
    private void handleSolutionData(QuestionEntity entity, boolean isLoadMore) {
        List<QuestionItemEntity> adapterData = mMoreSolutionAdapter.getItems();
        if (!isLoadMore) {
            mMoreSolutionAdapter.clear();
        }
        List<QuestionItemEntity> list = entity.getAnswer_list();
        if (list != null && list.size() > 0) {
            for (QuestionItemEntity item : list) {
                item.setViewType(2);
                adapterData.add(item);
            }
        }

        // Footer state follows the URL just stored from the response: 3 with no next page, 0
        // otherwise.
        if (TextUtils.isEmpty(mNextUrl)) {
            mMoreSolutionAdapter.setLoadMoreState(3);
        } else {
            mMoreSolutionAdapter.setLoadMoreState(0);
        }
        mMoreSolutionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The same id feeds every request; it is never changed after onCreate.
        requestSolutionData(mSolutionId, false);
    }

    @Override
    public void onLoadMore() {
        requestSolutionData(mSolutionId, true);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Title and back button are set again on each resume, replacing the listener each time.
        mTitleView.setTitle(getString(R.string.collapse_answer));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation plays whenever the activity closes, including through the back
        // arrow.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the remaining lifecycle overrides only bracket the base calls with NBS
        // instrumentation hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * The tapped row's adapter position comes from the clicked view; a null item ends the click
     * without navigating, otherwise SolutionDetailActivity starts with the answer's id under the
     * "id" extra.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int position = mRecyclerView.getChildAdapterPosition(view);
            final QuestionItemEntity item = mMoreSolutionAdapter.getItem(position);
            if (item == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = new Intent(MoreSolutionActivity.this, SolutionDetailActivity.class);
            intent.putExtra("id", item.getId());
            MoreSolutionActivity.this.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
