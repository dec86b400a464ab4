/*
 * Shows a paginated list of questions in a RecyclerView, with pull-to-refresh and load-more at the
 * bottom. A refresh requests the first page from baseUrl + "app/ask/allList". Load-more follows
 * the mNextUrl returned by the previous response, and handleData either rebuilds the list or
 * appends to it. The isLoading flag blocks overlapping scroll and swipe loads and is cleared by
 * hideLoading on every response. On refresh, a dismissable tip row (view type 1) is put at the top
 * unless the "ask_close" preference is "true"; closing the tip removes it and saves that
 * preference.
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
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.ui.ask.adapter.AskAdapter;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper.AnalyticsTracker;
import com.ralvador.news.util.UserHelper.StatBuilder;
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
 * 问答列表
 */
@NBSInstrumented
public class AskListActivity extends BaseDqdActivity implements View.OnClickListener, XListView.OnXListViewListener {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private CommonLinearLayoutManager mLayoutManager;
    private AskAdapter mAdapter;
    private List<QuestionItemEntity> mQuestionItemEntities;
    /**
     * Set when a scroll or swipe starts a load and cleared in hideLoading; the initial load in
     * setupView and the refresh-button path do not set it.
     */
    private boolean isLoading = false;
    /**
     * Next-page URL from the last successful response; an empty value means there are no more
     * pages, so load-more stops.
     */
    private String mNextUrl;
    private String mScheme;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static void getIntent(Context context, String scheme){
        // Passes a plain intent for this activity and the scheme to SchemeRouter.route; despite
        // the name, nothing is returned.
        SchemeRouter.route(context, getIntent(context), scheme);
    }

    public static Intent getIntent(Context context){
        Intent intent = new Intent(context, AskListActivity.class);
        return intent;
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int position = mRecyclerView.getChildAdapterPosition(view);
            QuestionItemEntity entity = mAdapter.getItem(position);
            // A position with no item, such as a non-item row, ends the click without navigation;
            // the exit hook runs before the return to keep it paired with the enter hook.
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = QuestionActivity.getIntent(AskListActivity.this, entity.getId());
            startActivity(intent);
            // Records the click with the adapter position, both in the stat builder and as the
            // last argument.
            AnalyticsTracker.track(StatBuilder.create(getMyself()).withDefaults().setPosition(position), "community_click", "my_answer_page", null, "item_my_answer", entity.getId(), position);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the network-error refresh button is handled: it hides the error state and reloads
        // the first page.
        if (v.getId() == R.id.refresh) {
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
        // initView looks up views, so it must run after setContentView.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        // mTitleView is not declared here, so it is a field of the base activity.
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.reply_list));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        setupView();
    }

    @Override
    protected void onDestroy() {
        AppUtils.unregister(this);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    private View.OnClickListener mToastCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            deleteItemByType();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Removes the first row whose view type is 1, which is the tip row, and saves "ask_close" so
     * later refreshes leave the tip out. It returns right after the removal, so the shifted
     * indexes are never walked. itemCount is the size before the removal.
     */
    private void deleteItemByType() {
        List<QuestionItemEntity> items = mAdapter.getItems();
        if (items != null && items.size() > 0) {
            int itemCount = items.size();
            for (int i = 0; i < itemCount; i++) {
                if (items.get(i) != null && items.get(i).getViewType() == 1) {
                    items.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    mAdapter.notifyItemRangeChanged(i, itemCount);
                    //记录提示已关闭
                    PreferenceUtils.saveValue("ask_close","true");
                    return;
                }
            }
        }
    }

    /**
     * ReycleView 相关设置
     */
    public void setupView() {
        mQuestionItemEntities = new ArrayList<QuestionItemEntity>();
        mAdapter = new AskAdapter(this, mQuestionItemEntities, mOnItemClickListener, mToastCloseListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLoading) return;
                // The load triggers when the last row is visible and scrolling has stopped. For
                // example, with 20 items and last visible position 19, 20 == 20 fires. The adapter
                // is set to load-more state 2 before the request.
                if (mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1  && newState == RecyclerView.SCROLL_STATE_IDLE) {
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
                // Pull-to-refresh is allowed only when the first row is fully visible, so it
                // cannot conflict with scrolling mid-list.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during any load is ignored; otherwise the request starts asynchronously
                // and the flag is set right after it is queued.
                if (!isLoading) {
                    AskListActivity.this.onRefresh();
                    isLoading = true;
                }
            }
        });
        onRefresh();
    }

    /**
     * 获取解决方案列表
     */
    private void requestSolutionData(final boolean isLoadMore) {
        String url;
        if (isLoadMore) {
            // When no next page exists, no request is made: loading is hidden and the adapter
            // shows state 3.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        } else {
            // A refresh always restarts from the first page, whatever mNextUrl holds.
            url = ApiConfig.Urls.baseUrl + "app/ask/allList";
        }
        GsonRequest<QuestionEntity> request = new GsonRequest<QuestionEntity>(url, QuestionEntity.class, getHeader(),
                new Listeners.ResponseListener<QuestionEntity>() {
                    @Override
                    public void onResponse(QuestionEntity arg0) {
                        hideLoading();
                        QuestionEntity entity = (QuestionEntity) arg0;
                        // mNextUrl is updated before handleData, because handleData picks the
                        // load-more state from it.
                        if (entity != null && entity.getData() != null) {
                            QuestionEntity data = entity.getData();
                            mNextUrl = data.getNext();
                            mScheme = data.getScheme();
                            handleData(data, isLoadMore);
                        } else {
                            ToastUtil.show(getApplication(), getString(R.string.request_wrong));
                            mAdapter.setLoadMoreState(0);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Callbacks that arrive after the activity is finishing are dropped, so views are
                // not touched.
                if (isFinishing() || isDestroyed()) return;
                hideLoading();
                // A network error on a first-page refresh switches the empty view to its network
                // error state and wires its refresh button to onClick. Load-more failures and
                // other errors instead show the server's message, or a generic one, in a toast.
                if (NetworkUtils.isNetworkError(error) && !isLoadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    findViewById(R.id.refresh).setOnClickListener(AskListActivity.this);
                } else {
                    ErrorEntity entity = AppUtils.parseError(error);
                    ToastUtil.show(context, entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : getString(R.string.request_fail));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // getHeader and addRequest come from the base activity; the request runs asynchronously,
        // and its listeners update the list.
        addRequest(request);
    }

    /**
     * Shared by the success and error paths, so every finished request clears both spinners and
     * the loading flag.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    /**
     * 处理列表数据
     */
    private void handleData(QuestionEntity data, boolean isLoadMore) {
        List<QuestionItemEntity> items = mAdapter.getItems();
        //下拉刷新
        if (!isLoadMore) {
            mAdapter.clear();
            // On refresh the tip row goes first, unless the user closed it earlier, which stores
            // "true".
            boolean isClosed = "true".equals((String) PreferenceUtils.getValue("ask_close",String.class));
            if(!isClosed) {//提示未关闭时添加提示项
                QuestionItemEntity toastEntity = new QuestionItemEntity();
                toastEntity.setViewType(1);
                items.add(toastEntity);
            }
        }
        //追加数据项
        List<QuestionItemEntity> list = data.getList();
        if (list != null && list.size() > 0) {
            for (QuestionItemEntity item : list) {
                // Server items are forced to view type 0, so only the local tip row has type 1,
                // which deleteItemByType relies on.
                item.setViewType(0);
                items.add(item);
            }
        }
        // State 3 is used when no next page remains, and 0 otherwise, so the footer matches the
        // new mNextUrl.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        requestSolutionData(false);
    }

    @Override
    public void onLoadMore() {
        requestSolutionData(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide_right_out exit animation with no enter animation.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like onResume, onStart and onStop below, this brings the super call between the NBS
     * instrumentation hooks and changes no activity behavior.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
