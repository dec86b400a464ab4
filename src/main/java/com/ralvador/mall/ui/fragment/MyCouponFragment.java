/*
 * Lists the user's coupons, either as a plain "my coupons" page or as a picker for an order,
 * depending on the isChoose argument. After reading its arguments, onCreateView builds the list
 * and adapter, loads page 1 and sends a separate request that clears a red point of type "3".
 * request() moves the shared page counter, parses each reply with fastjson into data and rebinds
 * the adapter with the coupon position kept in CouponStore. Coupon clicks go through a login check
 * before opening the coupon's scheme or the mall main page. When the view is destroyed in choose
 * mode, the stored pick is posted over EventBus.
 */
package com.ralvador.mall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ParseText;
import com.ralvador.core.UserManager;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.MyCouponModel;
import com.ralvador.mall.ui.adapter.MyCouponListAdapter;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 我的优惠券
 * 通过isChoose判断是否是我的优惠券/订单选择优惠券
 * 通过getArguments()获取数据。
 */

public class MyCouponFragment extends BaseMallFragment implements MyCouponListAdapter.CouponClickListener, XListView.OnXListViewListener {

    /**
     * Key handed to ParseText.saveRefreshTime each time the list is refreshed.
     */
    private static final String REFRESH_TIME = "latest_refresh_time";
    private static final String TAG = "MyCouponActivity";
    XListView mXListView;
    private MyCouponListAdapter adapter;
    /**
     * The same list instance the adapter is built with; page 1 clears and refills it, later pages
     * append to it.
     */
    private List<MyCouponModel.ListEntity> data = new ArrayList<>();
    /**
     * Number of the page last asked for; request() changes it before building the URL.
     */
    private int page = 1;
    private boolean mIsChoose;
    private MyCouponModel myCouponModel;
    /**
     * Passed to the adapter; reads as 0 when the two-argument factory was used, since
     * Bundle.getInt defaults to 0.
     */
    private int mCouponCount;
    /**
     * Goes into the conditions query of the choose-mode URL exactly as passed to newInstance.
     */
    private String mJsonStr = "";
    SwipeRefreshLayout swipeRefreshLayout;
    MallEmptyView mEmptyView;

    public static MyCouponFragment newInstance(boolean isChoose, String jsonStr) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChoose", isChoose);
        bundle.putString("jsonstr", jsonStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the two-argument factory, plus a position and the couponCount that the adapter
     * receives.
     */
    public static MyCouponFragment newInstance(boolean isChoose, String jsonStr, int position, int couponCount) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChoose", isChoose);
        bundle.putString("jsonstr", jsonStr);
        bundle.putInt("position", position);
        bundle.putInt("couponCount", couponCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_coupon;
    }

    @Override
    protected void onCreateView(View root) {
        super.onCreateView(root);
        mEmptyView = (MallEmptyView) root.findViewById(R.id.view_list_empty_layout);
        mXListView = (XListView) root.findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        // The keys read here must match the ones the newInstance factories write.
        Bundle mBundle = getArguments();
        mIsChoose = mBundle.getBoolean("isChoose");
        mJsonStr = mBundle.getString("jsonstr");
        mCouponCount = mBundle.getInt("couponCount");
        initView();
        // initView must run first, because the response and error callbacks use the adapter, empty
        // view and refresh layout it sets up.
        request(true);
        // Posts a NotifyEntity on EventBus when this succeeds; the response body itself is
        // ignored.
        requestCancleRedPoint(getActivity(), "3");

    }

    private void initView() {
        adapter = new MyCouponListAdapter(getActivity(), data, mIsChoose, mCouponCount, this);
        // The empty view stays in its initial state until the first reply calls show(false).
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // data is still empty here, so this passes 2; later replies switch it to 1 when items
        // arrive or to 3 when a later page is empty.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Saves the refresh time and reloads from page 1, then turns the spinner on
                // explicitly.
                MyCouponFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);

            }
        });

    }

    /**
     * 取消小红点
     */
    private void requestCancleRedPoint(final Context context, String type) {
        PostRequest request = new PostRequest(ApiConfig.Urls.apiHost + "/users/mix_messages?type=" + type, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                NotifyEntity event = new NotifyEntity();
                EventBus.getDefault().post(event);

            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) {
                    return;
                }
                ErrorEntity entity = AppUtils.parseError(error);
                // Uses the server's message when parseError yields one with text, otherwise the
                // generic request_fail string.
                String err = entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : context.getString(R.string.request_fail);
                ToastUtil.show(context, err);
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * page is reset to 1 or advanced before the request is sent. A failed load-more steps it
     * back, and the retry path starts again from page 1.
     */
    private void request(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            // Example: after page 3 a load-more asks for page 4; if that fails, the error handler
            // steps page back to 3.
            page++;
        }
        String url = "";
        if (mIsChoose) {
            url = ApiConfig.Urls.mallHost + "coupon/order/?page=" + page + "&conditions=" + mJsonStr;
        } else {
            url = ApiConfig.Urls.mallHost + "coupon/my?page=" + page;
        }
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
            return;
        }
        PostRequest request = new PostRequest(url, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                mEmptyView.show(false);
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                if (!TextUtils.isEmpty(response)) {
                    mXListView.setPullLoadEnable(1);
                    myCouponModel = JSON.parseObject(response, MyCouponModel.class);
                    // A reply whose body is non-empty but whose list is null or empty is treated
                    // like an empty body below.
                    if (myCouponModel.getList() != null && myCouponModel.getList().size() > 0) {
                        if (refresh) {
                            // Only a page-1 reply replaces the old items, so a pull-to-refresh
                            // does not duplicate rows.
                            data.clear();
                        }
                        data.addAll(myCouponModel.getList());
                        // Rebinds the full list together with the currently stored
                        // coupon_position.
                        adapter.bindData(data, CouponStore.getConfig(getActivity()).coupon_position);
                    } else {
                        // An empty page 1 shows the empty notice. An empty later page stops paging
                        // with state 3, and page keeps the advanced value.
                        if (refresh) {
                            mEmptyView.showNothingData(getString(R.string.mall_coupon_emptey_notice), R.drawable.mall_coupon_empty);
                        } else {
                            mXListView.stopLoadMore();
                            mXListView.setPullLoadEnable(3);
                        }
                    }
                } else {
                    if (refresh) {
                        mEmptyView.showNothingData(getString(R.string.mall_coupon_emptey_notice), R.drawable.mall_coupon_empty);
                    } else {
                        mXListView.stopLoadMore();
                        mXListView.setPullLoadEnable(3);
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!refresh) {
                    // Runs before the detached check so the counter is restored even when no UI is
                    // updated.
                    page--;
                }
                if (isFragmentDetached()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                    @Override
                    public void onRetry() {
                        // Retry always restarts from the first page; request(true) also sets page
                        // to 1.
                        page = 1;
                        request(true);
                    }
                });
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    @Override
    public void onRefresh() {
        // Records the refresh time before reloading page 1.
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }


    /**
     * Only in choose mode, sends the pick back over EventBus. A stored position of 0 or more is
     * sent only when it indexes into data. A negative position sends an empty ListEntity, meaning no coupon.
     */
    private void couponCommon() {
        // Example: with 5 items, a stored position of 2 posts data.get(2), 7 posts nothing, and -1
        // posts an empty entity.
        if (mIsChoose) {
            if (CouponStore.getConfig(getActivity()).coupon_position >= 0) {
                if (CouponStore.getConfig(getActivity()).coupon_position < data.size()) {
                    EventBus.getDefault().post(data.get(CouponStore.getConfig(getActivity()).coupon_position));
                }
            } else {
                EventBus.getDefault().post(new MyCouponModel.ListEntity());

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown, on every destruction of the view and not only after an
        // explicit choice.
        couponCommon();
    }

    @Override
    public String getPageGenericName() {
        return "/mall/usercoupon";
    }

    @Override
    public void onClick(int position, int resid) {
        if (position > adapter.getCount() || position < 0) {
            return;
        }

        // The entity comes from the adapter's current item at that position, not from data
        // directly.
        MyCouponModel.ListEntity entity = (MyCouponModel.ListEntity) adapter.getItem(position);
        if (entity == null) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            onCouponReceiveClicked(entity);
        } else {
            // When not logged in, only the login screen opens; the clicked coupon is not kept for
            // after login.
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
        }
    }

    protected void onCouponReceiveClicked(MyCouponModel.ListEntity entity) {
        // Coupons marked out ignore the click.
        if (entity.isOut()) {
            return;
        }

        // With no coupon_scheme the mall main page opens; otherwise the scheme is opened through
        // MallUtils.
        if (TextUtils.isEmpty(entity.getCoupon_scheme())) {

            AppContextHolder.getInstance().getRouter().openMainPageToMall(getContext());
        } else {
            MallUtils.openScheme(getContext(), entity.getCoupon_scheme());
        }

    }

}
