/*
 * Shows a pull-to-refresh list of questions from the hotList endpoint, adds further pages when the
 * list is scrolled to its end, and puts an optional user summary row on top. setupView builds the
 * RecyclerView and adapter, then starts the first load through onRefresh. onRefresh and onLoadMore
 * both go through requestSolutionData. Its success path feeds handleData, and each of its exits
 * calls hideLoading. The isLoading flag is shared by the scroll listener, the swipe listener and
 * hideLoading, so those triggers don't start a request while one they started is running. mNextUrl
 * carries the next page's URL from one response to the next request, and mScheme sets the title
 * bar's right button.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.ui.ask.adapter.AskAdapter2;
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

/**
 * Registers this activity under the /news/HistoryQuestion path for ARouter navigation.
 */
@Route(path = "/news/HistoryQuestion")
@NBSInstrumented
public class HistoryQuestionActivity extends BaseDqdActivity implements View.OnClickListener, XListView.OnXListViewListener {
    /**
     * Key under which getIntent stores the solution id extra.
     */
    public static final String EXTRA_SOLUTION_ID = "solution_id";
    public NBSTraceUnit _nbs_trace;
    private EmptyView mEmptyView;
    /**
     * Set when a scroll-to-end or swipe starts a load, and cleared only by hideLoading; both
     * triggers check it first so they don't stack requests.
     */
    private boolean isLoading;
    /**
     * URL of the next page as reported by the last successful response; when it is empty or null,
     * a load-more sends no request and sets load-more state 3.
     */
    private String mNextUrl;

    private RecyclerView mRecyclerView;
    private CommonLinearLayoutManager mLayoutManager;
    /**
     * Backing list handed to AskAdapter2 at construction; rows are later added through
     * mAdapter.getItems().
     */
    private List<QuestionItemEntity> mQuestionItemEntities;
    private AskAdapter2 mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * getIntent returns the same Intent without launching it; start hands it to SchemeRouter
     * together with pageTag.
     */
    public static void start(Context context, String solutionId, String pageTag) {
        Intent intent = getIntent(context, solutionId);
        SchemeRouter.navigate(context, intent, pageTag);
    }

    /**
     * Builds an explicit intent for this activity, with the solution id stored under
     * EXTRA_SOLUTION_ID.
     */
    public static Intent getIntent(Context context, String solutionId) {
        Intent intent = new Intent(context, HistoryQuestionActivity.class);
        intent.putExtra(EXTRA_SOLUTION_ID, solutionId);
        return intent;
    }

    public HistoryQuestionActivity() {
        super();
        isLoading = false;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the retry button of the network-error view is handled: it clears that state and
        // reloads the first page, while the Tracker and NBS calls around it just record the click.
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
        // The content view must be set before initView, because initView and setupView look up
        // views in it; setupView also fires the first request, so loading starts during onCreate.
        setContentView(R.layout.collapse_answer);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from AppUtils and stops any refresh animation before the base
        // teardown runs.
        AppUtils.unregister(this);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    private void initView() {
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        // mTitleView is not declared in this class, so it is inherited from BaseDqdActivity; it
        // must be found here before a response or onResume uses it.
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        setupView();
    }

    /**
     * Wires the list, scroll paging and swipe refresh, then loads the first page; the swipe layout
     * is looked up after the scroll listener is set, and onScrolled uses it only once scrolling
     * happens.
     */
    public void setupView() {
        mQuestionItemEntities = new ArrayList<>();
        mAdapter = new AskAdapter2(this, mQuestionItemEntities, null, mOnItemClickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when scrolling has stopped, nothing is loading and the last
                // adapter position is on screen: with 20 items and last visible position 19, 19 +
                // 1 equals 20 and the next page is requested. isLoading is set first so further
                // idle events don't fire again.
                if (!isLoading && mAdapter.getItemCount() ==
                        mLayoutManager.findLastVisibleItemPosition() + 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while position 0 is fully visible, so dragging
                // down in the middle of the list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe is ignored while another triggered load is running; the flag set here is
                // cleared again by hideLoading in the request callbacks.
                if (!isLoading) {
                    HistoryQuestionActivity.this.onRefresh();
                    isLoading = true;
                }
            }
        });
        onRefresh();
    }

    /**
     * Picks the URL for the first or the next page and queues a GsonRequest with the base class's
     * headers; the first page always uses the fixed hotList path, later pages use mNextUrl exactly
     * as the server sent it.
     */
    private void requestSolutionData(final boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            // No next page: no request is sent, loading is stopped and load-more state becomes 3,
            // the same state handleData sets when no next URL exists.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        } else {
            url = ApiConfig.ApiEndpoints.API + "/app/ask/hotList";
        }
        addRequest(new GsonRequest(url, QuestionEntity.class, getHeader(), new Listeners.ResponseListener<QuestionEntity>() {
            @Override
            public void onResponse(QuestionEntity response) {
                handleResponse(response);
            }
            public void handleResponse(QuestionEntity entity) {
                // hideLoading runs before anything else, so isLoading is cleared on every
                // response, including empty ones.
                hideLoading();
                // Page data is nested under data: mNextUrl and mScheme are read from that inner
                // entity, not from the top-level response.
                if (entity != null && entity.getData() != null) {
                    QuestionEntity questionEntity = entity.getData();
                    mNextUrl = questionEntity.getNext();
                    mScheme = questionEntity.getScheme();
                    // isScheme is true when no scheme came back; the right title-bar area is then
                    // hidden, and shown otherwise, on every page including load-more pages.
                    boolean isScheme = TextUtils.isEmpty(mScheme);
                    if (isScheme){
                        mTitleView.getRightLayout().setVisibility(View.GONE);
                    }else {
                        mTitleView.getRightLayout().setVisibility(View.VISIBLE);
                    }
                    handleData(questionEntity, isLoadMore);
                } else {
                    ToastUtil.show(getApplication(), getString(R.string.request_wrong));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors can arrive while the activity is closing; returning here keeps them from
                // touching views that are being torn down.
                if (isFinishing() || isDestroyed()) return;
                hideLoading();
                // Only a network failure on the first page switches the empty view to its retry
                // state and hooks its refresh button to onClick. Load-more failures and all other
                // errors show the server's message when AppUtils.parseError yields one, or else
                // the generic failure text.
                if (NetworkUtils.isNetworkError(error) && !isLoadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    findViewById(R.id.refresh).setOnClickListener(HistoryQuestionActivity.this);
                } else {
                    ErrorEntity entity = AppUtils.parseError(error);
                    ToastUtil.show(HistoryQuestionActivity.this.context, entity != null && !TextUtils.isEmpty(entity.getMessage()) ?
                            entity.getMessage() : getString(R.string.request_fail));
                    // After a failure the footer goes back to state 0, the same state a successful
                    // page with a next URL leaves.
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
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
     * Rebuilds the rows for a first page and appends for later ones. Example: a first page with
     * user_info and 10 list items gives 11 rows with the summary row first, and a next page of 10
     * brings it to 21.
     */
    private void handleData(QuestionEntity entity, boolean isLoadMore) {
        List<QuestionItemEntity> adapterData = mAdapter.getItems();
        if (!isLoadMore) {
            mAdapter.clear();
            QuestionItemEntity userEntityTmp;
            QuestionEntity userEntity = entity.getUser_info();
            // The user_info fields are copied into a view type 6 row placed ahead of the
            // questions; it is added only on first-page loads, right after clear(), so refreshes
            // don't duplicate it.
            if (userEntity != null){
                userEntityTmp = new QuestionItemEntity();
                userEntityTmp.setViewType(6);
                userEntityTmp.setUsername(userEntity.getUsername());
                userEntityTmp.setAnswer_total(userEntity.getAnswer_total());
                userEntityTmp.setUp_total(userEntity.getUp_total());
                userEntityTmp.setMedal_desc(userEntity.getMedal_desc());
                userEntityTmp.setComment(userEntity.getComment());
                userEntityTmp.setMedal_scheme(userEntity.getMedal_scheme());
                adapterData.add(userEntityTmp);
            }

        }
        List<QuestionItemEntity> list = entity.getList();
        if (list != null && list.size() > 0) {
            // Every question row is marked view type 2 before being added, whatever type it
            // arrived with.
            for (QuestionItemEntity item : list) {
                item.setViewType(2);
                adapterData.add(item);
            }
        }
        // Footer state follows the URL just stored by handleResponse: 3 when there is no next
        // page, 0 otherwise.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Besides the XListView callback, this is called directly by setupView, the swipe listener
        // and the retry button.
        requestSolutionData(false);
    }

    @Override
    public void onLoadMore() {
        requestSolutionData(true);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The title bar is configured again on each resume, which replaces its listener each time.
        mTitleView.setTitle(getString(R.string.question_dqd));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setRightButton(getResources().getString(R.string.my_ask), R.drawable.lib_selector_btn7_bg);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Before the first successful response mScheme is null, so the right button does
                // nothing; otherwise SchemeRouter builds the intent from the scheme string.
                if (mScheme != null){
                    SchemeRouter router = SchemeRouter.getInstance();
                    Intent intent = router.buildIntent(HistoryQuestionActivity.this, mScheme);
                    HistoryQuestionActivity.this.startActivity(intent);
                }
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
     * Opens the tapped question: the row's adapter position is read from the clicked view; a null
     * item ends the click without navigating, otherwise QuestionActivity starts with the item's
     * id.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int position = mRecyclerView.getChildAdapterPosition(view);
            final QuestionItemEntity item = mAdapter.getItem(position);
            if (item == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = QuestionActivity.getIntent(HistoryQuestionActivity.this, item.getId());
            HistoryQuestionActivity.this.startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }; private String mScheme;

}
