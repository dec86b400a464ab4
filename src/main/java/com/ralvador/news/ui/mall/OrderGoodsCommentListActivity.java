/*
 * Shows a paged list of comments for one product, identified by the orderShopId extra, and lets a
 * user reply to a comment. onCreate binds the views and reads the id, then initView wires the
 * adapter and listeners and fires the first request. request builds either the first-page URL or
 * the next-page URL stored in baseModel by the last non-empty response, and its callback either
 * replaces or extends msgList. Swipe refresh, list load-more, the error view's retry and a result
 * code of 1 from the reply screen all lead back into request. Tapping a comment opens a popup
 * whose reply action goes to login or to the comment composer.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.LoginActivity;
import com.ralvador.news.R;
import com.ralvador.news.adapter.OrderGoodsConmentListAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.mall.model.GoodsCommentListModel;
import com.alvoro.kit.ActionItem;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.core.ParseText;
import com.alvoro.kit.QuickAction;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.GoodsCommentItemView;
import com.ralvador.news.view.TitleView;
import com.ralvador.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表
 */
public class OrderGoodsCommentListActivity extends BaseActivity implements XListView.OnXListViewListener {
    private static final String TAG = "OrderGoodsCommentListActivity";

    TitleView mTitleView;

    XListView mXListView;

    EmptyView mEmptyView;

    SwipeRefreshLayout swipeRefreshLayout;

    TextView mConmentTotal;

    private OrderGoodsConmentListAdapter adapter;

    private GoodsCommentListModel baseModel;
    private List<GoodsCommentListModel.CommentEntity> msgList;
    private String orderShopId;
    /**
     * Key under which ParseText records the last refresh time for this list.
     */
    private final String REFRESH_TIME = "latest_refresh_time";

    /**
     * onCreate reads the id back under the same "orderShopId" key, so the two strings must stay
     * identical.
     */
    public static void start(Context context, String orderShopId) {
        Intent intent = new Intent(context, OrderGoodsCommentListActivity.class);
        intent.putExtra("orderShopId",orderShopId);
        context.startActivity(intent);
    }

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods_comment_list);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mXListView = (XListView) findViewById(R.id.view_list_comment);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mConmentTotal = (TextView) findViewById(R.id.tv_conment_total);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Expects to be launched through start(): getExtras() returns null for an intent with no
        // extras, and the id is used to build every first-page URL.
        orderShopId = bundle.getString("orderShopId");
        initView();
    }

    private void initView() {
        mTitleView.setTitle(getString(R.string.order_comment_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {

            }
        });
        msgList = new ArrayList<>();
        adapter = new OrderGoodsConmentListAdapter(this, msgList,mOnClickListener);
        // The empty view stays visible until onResponse hides it or the error handler replaces it
        // with an error state.
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // msgList was just created empty, so this always passes 2; onResponse later switches it to
        // 1, and request switches it to 3 once no next URL remains.
        mXListView.setPullLoadEnable(msgList.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderGoodsCommentListActivity.this.onRefresh();
                // Turns the spinner on after starting the request; onResponse and onErrorResponse
                // both turn it off again.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        request(true);
    }

    /**
     * Records the refresh time on the list, then reloads page one, which replaces msgList instead
     * of appending to it.
     */
    @Override
    public void onRefresh() {
        new ParseText().recordRefreshTime(mXListView,REFRESH_TIME);
        request(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Depends on baseModel having been set by an earlier non-empty response, since request(false)
     * reads its next URL.
     */
    @Override
    public void onLoadMore() {
        request(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; a result of 1 reloads the list
        // from page one.
        switch (resultCode) {
            case 1:
                onRefresh();
                break;
        }
    }

    /**
     * Passed to the adapter; it reacts only to clicks on GoodsCommentItemView items that carry a
     * comment.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v != null && v instanceof GoodsCommentItemView) {
                GoodsCommentItemView myView = (GoodsCommentItemView) v;
                if (myView.getData() != null) {
                    GoodsCommentListModel.CommentEntity comment = myView.getData();
                    if (comment != null) {
                        // Builds a popup with a single reply action bound to the clicked comment;
                        // the animation style is set after show().
                        QuickAction mQuickAction = new QuickAction(OrderGoodsCommentListActivity.this, 0);
                        ActionItem nextItem = new ActionItem(ID_REVIEW, getResources().getString(R.string.reply), null);
                        mQuickAction.addActionItem(nextItem);
                        mQuickAction.setOnActionItemClickListener(new CommentClick(comment));
                        mQuickAction.show(v);
                        mQuickAction.setAnimStyle(4);
                    }
                    // Moves focus back onto the list after the popup opens.
                    mXListView.setFocusable(true);
                    mXListView.setFocusableInTouchMode(true);
                    mXListView.requestFocus();
                }
            }

        }
    };


    /**
     * Used both as the popup's action id and as the request code for the reply screen.
     */
    private final static int ID_REVIEW = 1;

    /**
     * Holds the comment the popup was opened for, so the reply action knows which comment it
     * quotes.
     */
    class CommentClick implements QuickAction.OnActionItemClickListener {

        GoodsCommentListModel.CommentEntity comment;

        public CommentClick(GoodsCommentListModel.CommentEntity data) {
            comment = data;
        }

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            switch (actionId) {
                case ID_REVIEW:
                    // A user who is not logged in goes to the login screen, with jump_when_success
                    // set to false, instead of the composer.
                    if (!AppUtils.isLogin(context)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("jump_when_success",false);
                        context.startActivity(intent);
                    } else {
                        // Passes the replied-to user's name, the product id and the quoted
                        // comment's id as a string; the composer's result comes back through
                        // onActivityResult.
                        Intent it = new Intent(OrderGoodsCommentListActivity.this, ManagerCreateCommentActivity.class);
                        it.putExtra("reviewName", comment.getUser().getUser_name());
                        it.putExtra("PRODUCT_CODE", orderShopId);
                        it.putExtra("quote_id", comment.getId() + "");
                        startActivityForResult(it, ID_REVIEW);
                        OrderGoodsCommentListActivity.this.overridePendingTransition(R.anim.activity_up, 0);
                    }
                    break;

            }
        }
    }


    /**
     * With isRefresh true the URL is MALL_MAIN + "product/<orderShopId>/comment"; otherwise it is
     * the next URL from the last stored response.
     */
    private void request(final boolean isRefresh) {
        String url = "";
        if (isRefresh) {
            url = Urls.MALL_MAIN + "product/" + orderShopId + "/comment";
        } else {
            url = baseModel.getNext();
        }

        // For example, when the last stored page has no next URL, load-more gets an empty url
        // here, so the footer is set to 3 and no request is sent.
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
        } else {
            GsonRequest<GoodsCommentListModel> request = new GsonRequest<>(url,
                    GoodsCommentListModel.class, AppUtils.getOAuthMap(this), new Response.Listener<GoodsCommentListModel>() {
                @Override
                public void onResponse(GoodsCommentListModel response) {
                    mEmptyView.show(false);
                    swipeRefreshLayout.setRefreshing(false);
                    mXListView.stopLoadMore();
                    // Only a non-empty list updates baseModel, so an empty page keeps the previous
                    // next URL for the next load-more.
                    if (response != null && response.getList() != null && response.getList().size() > 0) {
                        mXListView.setPullLoadEnable(1);
                        baseModel = response;
                        // On refresh the old list is cleared, then msgList is pointed at the
                        // response's own list; on load-more the new page is appended.
                        if (isRefresh) {
                            msgList.clear();
                            msgList = response.getList();
                        } else {
                            msgList.addAll(response.getList());
                        }
                        // Also passes the response's can_reply flag to the adapter along with the
                        // list.
                        adapter.setData(msgList,response.isCan_reply());
                        mConmentTotal.setText(String.format(getString(R.string.order_conment_list_total), response.getTotal()+""));
                    } else {
                        // An empty first page shows the "nothing" state; an empty later page only
                        // stops the footer, which was already done above.
                        if(isRefresh)
                            mEmptyView.showNothingData(getString(R.string.goods_comment_empty), R.drawable.icon_goods_comment_nothing);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Logs the error, stops both loading indicators, and shows an error view whose
                    // retry reloads page one.
                    Trace.e(TAG,error);
                    swipeRefreshLayout.setRefreshing(false);
                    mXListView.stopLoadMore();
                    AppUtils.showErrorView(OrderGoodsCommentListActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            request(true);
                        }
                    });
                }
            });
            addRequest(request);
        }
    }
}
