/*
 * Shows the user's orders of every status in a paged list whose next page URL comes from the
 * server. onCreateView registers the fragment on EventBus, binds the adapter to data and loads the
 * first page. Each reply that has items is parsed by GsonRequest into a BaseOrderModel and kept,
 * so load-more follows its next field. EventBus handlers reload the list, react to a payment
 * result for a listed order, or patch one order's status in place. The subscriber is removed in
 * onDestroy.
 */
package com.ralvador.mall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.ParseText;
import com.ralvador.core.pay.PayProgressActivity.PayResultEvent;
import com.ralvador.event.OrderRefreshEvent;
import com.ralvador.event.OrderStatusEvent;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.BaseOrderModel;
import com.ralvador.mall.model.OrderModel;
import com.ralvador.mall.ui.adapter.OrderWillPayAdapter;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderAllFragment extends BaseMallFragment implements XListView.OnXListViewListener {
    private static final String TAG = "OrderAllFragment";
    XListView mXListView;
    /**
     * Key handed to ParseText.saveRefreshTime on each refresh.
     */
    private final String REFRESH_TIME = "latest_refresh_time";

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last reply that had items; its next field is the load-more URL. It stays null until such a
     * reply arrives.
     */
    private BaseOrderModel baseOrderModel;
    /**
     * Replaced by the reply's own list on a refresh and appended to on later pages, so it is
     * always rebound through adapter.bindData.
     */
    private List<OrderModel> data = new ArrayList<>();
    private OrderWillPayAdapter adapter;
    private boolean mIsFirstCome = true;
    MallEmptyView mEmptyView;

    /**
     * Stores the given string under the key "ID".
     */
    public static OrderAllFragment newInstance(String str) {

        OrderAllFragment fragment = new OrderAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ID", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_fragment_order;
    }

    @Override
    protected void onCreateView(View root) {
        super.onCreateView(root);
        mXListView = (XListView) root.findViewById(R.id.list_view);
        mEmptyView = (MallEmptyView) root.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);

        // The view can be created more than once while this fragment lives, but unregister happens
        // only in onDestroy, and EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new OrderWillPayAdapter(getActivity(), data);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // data is empty on first creation, so this passes 2 until a reply sets 1.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderAllFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);

            }
        });

        request(true);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsFirstCome) {
            mIsFirstCome = false;
        }
    }


    /**
     * 网络请求
     */
    private void request(final boolean isRefresh) {
        // A refresh always uses the fixed status=all URL; load-more uses the next URL of the
        // stored reply. An empty next disables paging with state 3 and sends nothing.
        String url = "";
        if (isRefresh) {
            url = ApiConfig.Urls.mallHost + "order?status=all";
        } else {

            url = baseOrderModel.next;
        }
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
            return;
        }

        GsonRequest<BaseOrderModel> request = new GsonRequest<BaseOrderModel>(url, BaseOrderModel.class, getHeader(),
                new Listeners.ResponseListener<BaseOrderModel>() {
                    @Override
                    public void onResponse(BaseOrderModel response) {
                        // getView is checked as well because the refresh branch looks up
                        // tv_simple_intro in it.
                        if (isFragmentDetached() || getView() == null) {
                            return;
                        }
                        mEmptyView.show(false);
                        swipeRefreshLayout.setRefreshing(false);
                        mXListView.stopLoadMore();
                        // A null or empty later reply leaves baseOrderModel and data unchanged;
                        // an empty page 1 clears data and shows the empty notice.
                        if (response != null && response.list != null && response.list.size() > 0) {
                            mXListView.setPullLoadEnable(1);
                            //把BaseOrderModel的属性给每个实体
                            if (response.is_show_paid) {
                                for (int i = 0; i < response.list.size(); i++) {
                                    response.list.get(i).is_show_paid = response.is_show_paid;
                                }
                            }
                            baseOrderModel = response;
                            if (isRefresh) {
                                // Empties the old list the adapter was holding, then points data
                                // at the reply's list. Later pages append into that list.
                                data.clear();
                                data = response.list;
                                final TextView textView = (TextView) getView().findViewById(R.id.tv_simple_intro);
                                // The notice text comes only from page-1 replies and is shown in
                                // tv_simple_intro or hidden by setTextOrHide.
                                MallUtils.setTextOrHide(baseOrderModel.application_notice, textView);
                            } else {
                                data.addAll(response.list);
                            }
                            adapter.bindData(data);
                        } else {
                            if (isRefresh) {
                                data.clear();
                                adapter.bindData(data);
                                // Paging is switched back to state 2 only when the first page is
                                // empty.
                                mXListView.setPullLoadEnable(2);
                                mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                            }

                        }

                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) {
                    return;
                }
                Logger.error(TAG, error);
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                    @Override
                    public void onRetry() {
                        // Re-fetches cancel reasons on retry only when some reason is already
                        // stored, then reloads page 1.
                        if (!TextUtils.isEmpty(CouponStore.getCancelReason(getActivity()))) {
                            requestCanCleReason(getActivity());
                        }
                        request(true);
                    }
                });
            }
        }
        );
        addRequest(request);
    }

    private void requestCanCleReason(final Context context) {

        // A non-empty body is stored as-is in CouponStore; an empty body leaves the stored value
        // unchanged.
        PostRequest request = new PostRequest(ApiConfig.Urls.mallHost + "order/cancelreason", new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    CouponStore.saveCancelReason(context, response);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The detached check keeps the toast from running against a fragment no longer
                // attached.
                if (isFragmentDetached()) {
                    return;
                }
                ErrorEntity entity = AppUtils.parseError(error);
                String err = entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : context.getString(R.string.request_fail);
                ToastUtil.show(context, err);

            }
        });

        addRequest(request);
    }

    @Override
    public void onRefresh() {
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);

    }


    /**
     * Any OrderRefreshEvent reloads the first page; with greenrobot EventBus an onEvent handler
     * runs on the posting thread.
     */
    public void onEvent(OrderRefreshEvent event) {
        request(true);
    }


    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread, where the list
     * and spinner can be touched.
     */
    public void onEventMainThread(PayResultEvent event) {
        if (event == null || TextUtils.isEmpty(event.orderNo)) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Only the first order whose number matches is handled. Handled and successful means
        // refresh, plus open the remark scheme if present. Not handled means toast the message.
        // Handled but unsuccessful does nothing.
        for (OrderModel entity : data) {
            if (entity != null && event.orderNo.equals(entity.getOrder_no())) {
                if (event.handled) {
                    if (event.success) {
                        onRefresh();
                        swipeRefreshLayout.setRefreshing(true);
                        String schemeUrl = event.remark;
                        if (!TextUtils.isEmpty(schemeUrl)) {
                            MallUtils.openScheme(getActivity(), schemeUrl);
                        }
                    }
                } else {
                    //返回的错误提示
                    if (!TextUtils.isEmpty(event.message)) {
                        ToastUtil.show(event.message);
                    }
                }
                break;
            }
        }
    }

    /**
     * Types 0 and 1 patch the matching row and rebind. Types 2 and 4 reload and return without
     * rebinding. Type 3 reloads and also rebinds the current data. Any other type only rebinds.
     */
    public void onEvent(OrderStatusEvent event) {
        if (event.type == 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(event.orderNo)) {
                    data.get(i).setStatus("timeout");
                    break;
                }
            }
        } else if (event.type == 1) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(event.orderNo)) {
                    data.get(i).setStatus("closeIMSocket");
                    data.get(i).setStatus_des(getString(R.string.order_notice_close));
                    // Expiry is zeroed along with the closed status and its description.
                    data.get(i).setExpire_time(0);
                    break;
                }
            }
        } else if (event.type == 2) {
            OrderAllFragment.this.request(true);
            return;
        } else if (event.type == 3) {
            OrderAllFragment.this.request(true);
        } else if (event.type == 4) {
            OrderAllFragment.this.request(true);
            return;
        }
        // Rebinds so rows patched above show their new status.
        adapter.bindData(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
