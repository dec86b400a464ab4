/*
 * Shows a paged list of coupons fetched from the mall server. In choose mode, the request instead
 * carries the caller's jsonstr extra as URL-encoded order conditions. On creation it loads page 1
 * and sends a mix_messages request with type "3"; when that request succeeds it posts a
 * NotifyEntity on EventBus. Swipe refresh and the error view reload page 1, load-more fetches the
 * next page, and the shared page counter is rolled back when a load-more fails. On destroy in
 * choose mode, the coupon at the position saved in preferences is posted on EventBus, or an empty
 * entry when that position is not in the loaded list.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.R;
import com.ralvador.news.adapter.MyCouponListAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.mall.model.MyCouponModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.core.ParseText;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.TitleView;
import com.ralvador.news.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的优惠券界面
 */
public class MyCouponActivity extends BaseActivity implements  XListView.OnXListViewListener {
    private static final String TAG = "MyCouponActivity";
    private final String REFRESH_TIME = "latest_refresh_time";
    /**
     * This same list instance is handed to the adapter; a refresh clears it before refilling, and
     * load-more appends to it.
     */
    private List<MyCouponModel.ListEntity> data = new ArrayList<>();
    /**
     * One-based number of the page most recently requested.
     */
    private int page = 1;
    private MyCouponModel myCouponModel;

    EmptyView mEmptyView;
    XListView mXListView;
    private MyCouponListAdapter adapter;
    TitleView mTitleView;
    private String mJsonStr = "";
    private boolean mIsChoose;
    /**
     * onCreate overwrites this default with the extra, and Bundle.getInt returns 0 when the extra
     * is absent.
     */
    private int mPosition = -1;
    private int mCouponCount;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This overload omits position and couponCount, so onCreate reads both as 0.
     */
    public static void start(Context context,boolean isChoose,String jsonstr){
        Intent intent = new Intent(context,MyCouponActivity.class);
        intent.putExtra("isChoose",isChoose);
        intent.putExtra("jsonstr",jsonstr);
        context.startActivity(intent);
    }

    public static void start(Context context,boolean isChoose,String jsonstr,int position,int couponCount){
        Intent intent = new Intent(context,MyCouponActivity.class);
        intent.putExtra("isChoose",isChoose);
        intent.putExtra("jsonstr",jsonstr);
        intent.putExtra("position",position);
        intent.putExtra("couponCount",couponCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        mEmptyView = ((EmptyView) findViewById(R.id.view_list_empty_layout));
        mXListView = (XListView) findViewById(R.id.listview);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both start overloads put extras, so getExtras is non-null when the activity is launched
        // through them.
        mIsChoose = bundle.getBoolean("isChoose");
        mJsonStr = bundle.getString("jsonstr");
        mPosition = bundle.getInt("position");
        mCouponCount = bundle.getInt("couponCount");
        initView();
        request(true);
        requestCancleRedPoint(context,"3");
    }


    private void initView(){
        mTitleView.setTitle(getString(R.string.mall_my_coupon));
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


        // The adapter receives the choose flag and coupon count from the intent.
        adapter = new MyCouponListAdapter(this,data,mIsChoose,mCouponCount);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // data is still empty here, so this passes 2; the response handler later switches the
        // value between 1 and 3.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyCouponActivity.this.onRefresh();
                // The spinner is left on until the response or error handler turns it off.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void requestCancleRedPoint(final Context context, String type){
        StringRequest request = new StringRequest(Urls.SERVER_PATH + "/users/mix_messages?type=" + type, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new NotifyEntity());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // Shows the server's error message when one is present, otherwise the generic
                // request_fail text.
                AppUtils.showToast(context, entity != null && !TextUtils.isEmpty(entity.getMessage())?entity.getMessage():context.getString(R.string.request_fail));
            }
        });
        request.setHeaders(AppUtils.getOAuthMap(getApplicationContext()));
        addRequest(request);
    }

    /**
     * The page is reset or advanced before the URL is built, so the URL always names the page
     * being fetched.
     */
    private void request(final boolean isRefresh) {
        final String url;
        if(isRefresh){
            page = 1;
        }else {
            page++;
        }
        if(mIsChoose){
            // For example, page 2 in choose mode gives MALL_MAIN +
            // "coupon/order/?page=2&conditions=" followed by the URL-encoded jsonstr extra.
            url = Urls.MALL_MAIN + "coupon/order/?page=" + page +"&conditions=" + Uri.encode(mJsonStr);
        }else {
            url = Urls.MALL_MAIN + "coupon/my?page=" + page;
        }
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
        } else {
            StringRequest req = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    mEmptyView.show(false);
                    swipeRefreshLayout.setRefreshing(false);
                    mXListView.stopLoadMore();
                    // A non-empty body re-enables loading more and is parsed. A non-empty list
                    // replaces the data on refresh and is appended on load-more, then the adapter
                    // is rebound with the saved coupon position. An empty list or an empty body
                    // shows the empty notice on refresh, while on load-more it stops the footer
                    // and passes 3.
                    if (!TextUtils.isEmpty(response)) {
                        mXListView.setPullLoadEnable(1);
                        myCouponModel = JSON.parseObject(response, MyCouponModel.class);
                        if (myCouponModel.getList() != null && myCouponModel.getList().size() > 0) {
                            if (isRefresh) { data.clear(); }
                            data.addAll(myCouponModel.getList());
                            adapter.bindData(data,AppSharePreferences.getCouponModel(MyCouponActivity.this).coupon_position);
                        } else {
                            if (isRefresh) {
                                mEmptyView.showNothingData(getString(R.string.mall_coupon_emptey_notice), R.drawable.mall_coupon_empty);
                            } else {
                                mXListView.stopLoadMore();
                                mXListView.setPullLoadEnable(3);
                            }
                        }
                    } else {
                        if (isRefresh) {
                            mEmptyView.showNothingData(getString(R.string.mall_coupon_emptey_notice), R.drawable.mall_coupon_empty);
                        } else {
                            mXListView.stopLoadMore();
                            mXListView.setPullLoadEnable(3);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Undoes the increment from a failed load-more. For example, with page at 2,
                    // load-more moves it to 3; if that fails it returns to 2, so the next
                    // load-more asks for page 3 again.
                    if (!isRefresh) {
                        page--;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    mXListView.stopLoadMore();
                    AppUtils.showErrorView(MyCouponActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            // request(true) also resets the page, so the retry always starts from
                            // the first page.
                            page = 1;
                            request(true);
                        }
                    });
                }
            });
            req.setHeaders(AppUtils.getOAuthMap(this));
            addRequest(req);
        }
    }

    @Override
    public void onRefresh() {
        // Stores the refresh time under the REFRESH_TIME key through ParseText before reloading.
        new ParseText().recordRefreshTime(mXListView,REFRESH_TIME);
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    @Override
    protected void onDestroy() {
        couponCommon();
        super.onDestroy();
    }

    /**
     * Only choose mode posts a result. For example, with 5 coupons loaded, a saved position of 2
     * posts data.get(2), while -1 or 5 posts a new empty ListEntity.
     */
    private void couponCommon() {
        if (mIsChoose) {
            int position = AppSharePreferences.getCouponModel(MyCouponActivity.this).coupon_position;
            // the saved position may point past the loaded list (e.g. loading failed)
            if (position >= 0 && position < data.size()) {
                EventBus.getDefault().post(data.get(position));
            } else {
                EventBus.getDefault().post(new MyCouponModel.ListEntity());
            }
        }
    }
}
