/*
 * Shows a paged list of comments for the product id passed as "orderShopId". request(true) fetches
 * the first page from the mall API host, and request(false) follows the next-page URL kept in
 * baseModel from the last response. Each page fills msgList, which the adapter receives together
 * with the can-reply flag. A first page starts with a synthetic header entry carrying the total
 * count. Releasing a touch on a comment pops a reply action. Choosing it sends logged-out users to
 * login; otherwise it opens a comment screen for result, and a matching result code reloads the
 * first page.
 */
package com.ralvador.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ParseText;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.GoodsCommentListModel;
import com.ralvador.mall.ui.adapter.GoodsCommentListAdapter;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.GoodsCommentItemView;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger;
import com.alvoro.kit.ActionItem;
import com.alvoro.kit.QuickAction;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表
 */
@NBSInstrumented
public class GoodsCommentListActivity extends BaseMallActivity implements XListView.OnXListViewListener {
    /**
     * Key under which ParseText saves the last refresh time of the list.
     */
    private final String REFRESH_TIME = "latest_refresh_time";

    private static final String TAG = "GoodsCommentListActivity";
    public NBSTraceUnit _nbs_trace;
    XListView mXListView;
    MallEmptyView mEmptyView;
    DeprecatedTitleView mTitleView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Latest response that contained comments and the source of the next-page URL. It is set only
     * when a response has a non-empty list.
     */
    private GoodsCommentListModel baseModel;
    private GoodsCommentListAdapter adapter;
    /**
     * List shared with the adapter. It is cleared and refilled on a first-page load and appended
     * to on later pages.
     */
    private List<GoodsCommentListModel.CommentEntity> msgList;
    /**
     * Used as the reply action id, the request code for the comment screen, and the result code
     * that triggers a refresh.
     */
    private static final int ID_REVIEW = 1;

    private String orderShopId;
    /**
     * 启动Activity
     *
     * @param context   上下文
     * @param orderShopId 产品 code
     */
    public static void start(Context context, String orderShopId) {
        Intent intent = new Intent(context, GoodsCommentListActivity.class);
        intent.putExtra("orderShopId", orderShopId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_order_goods_comment_list);

        mEmptyView = (MallEmptyView) findViewById(R.id.view_list_empty_layout);
        mXListView = (XListView) findViewById(R.id.view_list_comment);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        orderShopId = getIntent().getExtras().getString("orderShopId");

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mTitleView.setTitle(getString(R.string.order_comment_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);

        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        msgList = new ArrayList<>();
        adapter = new GoodsCommentListAdapter(this, msgList, mOntouchListener);

        // The empty view is shown until the first response arrives; onResponse hides it before
        // handling data.
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        // The list's own pull-to-refresh is off; swipeRefreshLayout supplies refresh instead.
        mXListView.setPullRefreshEnable(false);
        // The list is always empty at this point, so this passes 2. handleResponse later passes 1
        // after a page with items, and 3 when no next page exists.
        mXListView.setPullLoadEnable(msgList.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Delegates to the activity's onRefresh, which saves the refresh time and reloads
                // the first page, then keeps the spinner on until the response.
                GoodsCommentListActivity.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        request(true);
    }

    @Override
    public void onRefresh() {
        new ParseText().saveRefreshTime(this.mXListView, REFRESH_TIME);
        request(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the next page from the URL stored in baseModel.
     */
    @Override
    public void onLoadMore() {
        request(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A comment screen returning ID_REVIEW (1) means a reply was posted, so the first page is
        // reloaded to show it.
        if (resultCode == ID_REVIEW) {
            onRefresh();
        }
    }

    /**
     * An empty URL, such as no next page, sets load-more state 3 and sends no request.
     */
    private void request(final boolean loadInit) {
        String url;
        if (loadInit) {
            // For example, orderShopId "A12" gives the host followed by "product/A12/comment".
            url = ApiConfig.ApiEndpoints.mallApiHost + "product/" + orderShopId + "/comment";
        } else {
            url = baseModel.getNext();
        }
        if (TextUtils.isEmpty(url)){
            mXListView.setPullLoadEnable(3);
        }else {
            GsonRequest<GoodsCommentListModel> request = new GsonRequest<>(url, GoodsCommentListModel.class,
                    getHeader(), new Listeners.ResponseListener<GoodsCommentListModel>() {
                @Override
                public void onResponse(GoodsCommentListModel response) {
                    mEmptyView.show(false);
                    handleResponse(response);
                }

                // Stops both spinners first, then branches. A page with items is stored and
                // enables load more. A null or empty first page shows the empty message, and a
                // null or empty later page sets state 3.
                protected void handleResponse(GoodsCommentListModel response) {
                    swipeRefreshLayout.setRefreshing(false);
                    mXListView.stopLoadMore();
                    if (response != null && response.getList() != null && response.getList().size() > 0) {
                        mXListView.setPullLoadEnable(1);
                        baseModel = response;
                        if (loadInit) {
                            msgList.clear();
                            // A synthetic entry with id -1 holding the total sits at index 0. For
                            // example, a page of 10 comments with total 37 yields 11 entries.
                            GoodsCommentListModel.CommentEntity entity = new GoodsCommentListModel.CommentEntity();
                            entity.setId(-1);
                            entity.setTotal(response.getTotal());
                            msgList.add(entity);
                            msgList.addAll(response.getList());
                        } else {
                            msgList.addAll(response.getList());
                        }
                        // The adapter gets the whole list each time plus the can_reply flag of the
                        // latest response.
                        adapter.setData(msgList, response.isCan_reply());
                    } else if (loadInit) {
                        mEmptyView.showNothingData(getString(R.string.goods_comment_empty), R.drawable.lib_icon_empty_comment);
                    } else {
                        mXListView.setPullLoadEnable(3);
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors arriving after the activity is finishing or destroyed are ignored so
                    // views are not touched. A retry always restarts from the first page.
                    if (!isFinishing() && !isDestroyed()) {
                        Logger.log(TAG, error);
                        swipeRefreshLayout.setRefreshing(false);
                        mXListView.stopLoadMore();
                        MallUtils.handleRequestError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                            @Override
                            public void onRetry() {
                                GoodsCommentListActivity.this.request(true);
                            }
                        });
                    }

                }
            });
            // Hands the request to the base activity's queue.
            addRequest(request);
        }

    }


    /**
     * Given to the adapter for item views. On ACTION_UP over an item with data it shows a reply
     * popup at the finger's position. On ACTION_UP elsewhere it returns false so the event passes
     * on; every other action is consumed.
     */
    private View.OnTouchListener mOntouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (view != null && view instanceof GoodsCommentItemView && ((GoodsCommentItemView) view).getData() != null) {
                        final GoodsCommentListModel.CommentEntity data = ((GoodsCommentItemView) view).getData();
                        final int position = ((GoodsCommentItemView) view).getPosition();
                        // Uses the raw screen Y so the popup appears where the finger was lifted.
                        int rawY = (int) motionEvent.getRawY();
                        QuickAction quickAction = new QuickAction(GoodsCommentListActivity.this, 0);
                        final ActionItem shareActionItem = new ActionItem(ID_REVIEW, getResources().getString(R.string.reply), null);
                        quickAction.addActionItem(shareActionItem);
                        quickAction.setOnActionItemClickListener(new ReplyActionListener(data));
                        quickAction.show(view, rawY);
                        quickAction.setAnimStyle(4);
                    } else {
                        return false;
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Shows the same reply popup anchored to the clicked item without a Y position, then moves
     * focus to the list.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v != null && v instanceof GoodsCommentItemView && ((GoodsCommentItemView) v).getData() != null) {
                final GoodsCommentListModel.CommentEntity data = ((GoodsCommentItemView) v).getData();
                if (data != null) {
                    QuickAction quickAction = new QuickAction(GoodsCommentListActivity.this, 0);
                    final ActionItem reviewActionItem = new ActionItem(ID_REVIEW, getResources().getString(R.string.reply), null);
                    quickAction.addActionItem(reviewActionItem);
                    quickAction.setOnActionItemClickListener(new ReplyActionListener(data));
                    quickAction.show(v);
                    quickAction.setAnimStyle(4);
                }
                mXListView.setFocusable(true);
                mXListView.setFocusableInTouchMode(true);
                mXListView.requestFocus();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public String getPageGenericName() {
        return "/mall/goodsreview";
    }

    /**
     * Binds the chosen comment to the popup so the reply screen knows which comment is quoted.
     */
    class ReplyActionListener implements QuickAction.OnActionItemClickListener {
        GoodsCommentListModel.CommentEntity comment;

        public ReplyActionListener(GoodsCommentListModel.CommentEntity entity) {
            comment = entity;
        }
        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            switch (actionId) {
                case ID_REVIEW:
                    // A logged-out user is routed to login with jump_when_success false, and
                    // nothing else happens.
                    if (!AppUtils.isLoggedIn(context)){
                        ARouter.getInstance().build("/BnUserCenter/Login")
                                .withBoolean("jump_when_success",false)
                                .navigation();
                        return;
                    }
                    // The intent carries the replied user's name, the product id and the quoted
                    // comment id as a string. It is started with ID_REVIEW so onActivityResult can
                    // refresh.
                    Intent intent = AppContextHolder.getInstance().getMallProvider().getMallManagerCommentActivityIntentForResult(GoodsCommentListActivity.this);
                    intent.putExtra("reviewName", comment.getUser().getUser_name());
                    intent.putExtra("PRODUCT_CODE", orderShopId);
                    intent.putExtra("quote_id", comment.getId()+"");
                    startActivityForResult(intent, ID_REVIEW);
                    overridePendingTransition(R.anim.activity_up, 0);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with
     * performance-tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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
