/*
 * Shows every order, whatever its status, in a paged XListView, loading pages from the mall order
 * endpoint with the OAuth headers from AppUtils. Swipe-to-refresh, load-more and the error view's
 * retry all go through request, which either fetches the first page or follows the next link kept
 * from the last non-empty page. The data list is shared with OrderWillPayAdapter and rebound after
 * each change. EventBus events from MyOrderActivity either reload page one or patch matching
 * orders in place; the fragment subscribes in onCreateView and unsubscribes in onDestroy.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.R;
import com.ralvador.news.adapter.OrderWillPayAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.BaseOrderModel;
import com.ralvador.news.model.OrderModel;
import com.ralvador.news.ui.mall.MyOrderActivity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.core.ParseText;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderAllFragment extends BaseFragment implements XListView.OnXListViewListener {

    XListView mXListView;
    EmptyView mEmptyView;
    SwipeRefreshLayout swipeRefreshLayout;

    private static final String TAG = "OrderAllFragment";
    /**
     * Last page that held at least one order; load-more reads its next link, so a non-empty first
     * page must have arrived before request(false) runs.
     */
    private BaseOrderModel baseOrderModel;
    /**
     * Backing list handed to the adapter; a refresh replaces it with the response's own list, a
     * load-more appends to it.
     */
    private List<OrderModel> data = new ArrayList<>();
    /**
     * Key under which ParseText records the time of the last manual refresh.
     */
    private final String REFRESH_TIME = "latest_refresh_time";
    private OrderWillPayAdapter adapter;

    /**
     * Creates the fragment with the given id stored in its arguments under ID.
     */
    public static OrderAllFragment newInstance(String id) {
        OrderAllFragment fragment = new OrderAllFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order, container, false);
        mXListView = (XListView) v.findViewById(R.id.listview);
        mEmptyView = (EmptyView) v.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // onCreateView runs again each time the view is rebuilt while the fragment lives on, and
        // EventBus refuses a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new OrderWillPayAdapter(getActivity(), data);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // On first creation data is empty, so the footer starts in state 2; if the view is rebuilt
        // after orders loaded, it starts in state 1.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Delegates to the fragment's own onRefresh so a swipe records the refresh time
                // and reloads page one; both request callbacks clear the spinner again.
                OrderAllFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Every view creation starts with a fresh first-page load.
        request(true);

        return v;
    }


    /**
     * isRefresh true fetches the first page from a fixed URL; false follows the next link of the
     * page held in baseOrderModel.
     */
    private void request(final boolean isRefresh) {
        String url = "";
        if (isRefresh) {
            url = Urls.MALL_MAIN + "order?status=all";
        } else {
            url = baseOrderModel.next;
        }
        // An empty next link means there is no further page: the footer moves to state 3 and no
        // request is sent.
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
            return;
        }
        GsonRequest<BaseOrderModel> request = new GsonRequest<>(url, BaseOrderModel.class, AppUtils.getOAuthMap(getActivity()), (Response.Listener<BaseOrderModel>) (response) -> {
            // Any response, empty or not, hides the loading view and stops both the swipe spinner
            // and the footer's load-more.
            mEmptyView.show(false);
            swipeRefreshLayout.setRefreshing(false);
            mXListView.stopLoadMore();
            if (response != null && response.list != null && response.list.size() > 0) {
                mXListView.setPullLoadEnable(1);
                // Only a non-empty page replaces baseOrderModel, so after an empty later page the
                // previous next link stays in place.
                baseOrderModel = response;
                if (isRefresh) {
                    data.clear();
                    // Example: a refresh returning 10 orders makes data that 10-order list; a
                    // load-more returning 10 more appends them, giving 20.
                    data = response.list;
                } else {
                    data.addAll(response.list);
                }
                adapter.bindData(data);

            } else {
                // An empty first page clears the items and shows the empty view; an empty later
                // page keeps the loaded items.
                if (isRefresh) {
                    data.clear();
                    adapter.bindData(data);
                    mXListView.setPullLoadEnable(2);
                    mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                }
            }
        }, (VolleyError error) -> {
            Trace.e("OrderAllFragment", error);
            swipeRefreshLayout.setRefreshing(false);
            mXListView.stopLoadMore();
            // The error view's retry also refetches the order cancel reasons when a reason is
            // already saved, then reloads page one.
            AppUtils.showErrorView(getActivity(), error, new EmptyViewErrorManager(mEmptyView) {
                @Override
                public void onRefresh() {
                    if (!TextUtils.isEmpty(AppSharePreferences.getOrderCancleReason(getActivity()))) {
                        requestCanCleReason(getActivity());
                    }
                    request(true);
                }
            });
        });
        addRequest(request);
    }

    /**
     * Fetches the cancel-reason text as a raw string and saves it to shared preferences only when
     * non-empty; on failure it toasts the server's error message, or the generic request_fail text
     * when none is given.
     */
    private void requestCanCleReason(final Context context) {
        StringRequest request = new StringRequest(Urls.MALL_MAIN + "order/cancelreason", (String s) -> {
            if (!TextUtils.isEmpty(s)) {
                AppSharePreferences.saveOrderCancleReason(context, s);
            }
        }, (VolleyError error) -> {
            ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
            AppUtils.showToast(context, errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()) ? errorEntity.getMessage() : context.getString(R.string.request_fail));

        });
        addRequest(request);
    }

    @Override
    public void onRefresh() {
        // Stamps the refresh time on the list before reloading the first page.
        new ParseText().recordRefreshTime(mXListView, REFRESH_TIME);
        request(true);
    }

    @Override
    public void onLoadMore() {
        // Loads the next page from the link kept in baseOrderModel.
        request(false);
    }


    /**
     * A list-update event drops local changes and reloads page one.
     */
    public void onEvent(MyOrderActivity.UpdataOrderList modle) {
        request(true);
    }

    /**
     * flag selects the change: orderId carries an order number for flags 0 and 1, an item code for
     * 3 and a product code for 4, while flag 2 reloads.
     */
    public void onEvent(MyOrderActivity.UpdateOrderEvent model) {
        if (model.flag == 0) {//超时更改状态
            // Only the first order whose number matches is changed.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(model.orderId)) {
                    data.get(i).setStatus("timeout");
                    break;
                }
            }
        } else if (model.flag == 1) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(model.orderId)) {
                    data.get(i).setStatus("close");
                    data.get(i).setStatus_des(getString(R.string.order_notice_close));
                    // Closing also replaces the status text and zeroes the expire time.
                    data.get(i).setExpire_time(0);
                    break;
                }
            }
        } else if (model.flag == 2) {
            request(true);
            // The reload rebinds the adapter when it returns, so the rebind below is skipped.
            return;
        } else if (model.flag == 3) {
            // stop at the first item whose code matches
            orders:
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.get(i).getOrder_items().size(); j++) {
                    if (data.get(i).getOrder_items().get(j).getItem_info().getItem_code().equals(model.orderId)) {
                        data.get(i).getOrder_items().get(j).setRefund_status("refund_wait");
                        // The refund amount is overwritten only when the event carries a non-empty
                        // price.
                        if (!TextUtils.isEmpty(model.returnPrice)) {
                            data.get(i).setReal_refund_amount(model.returnPrice);
                        }
                        break orders;
                    }
                }
            }
        } else if (model.flag == 4) {
            // The inner break leaves only the current order, so every order holding the product
            // gets its first matching item set to append.
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.get(i).getOrder_items().size(); j++) {
                    if (data.get(i).getOrder_items().get(j).getItem_info().getProduct_code().equals(model.orderId)) {
                        data.get(i).getOrder_items().get(j).setComment_status("append");
                        break;
                    }
                }
            }
        }
        // Rebinds after any in-place change; a flag with no branch just rebinds unchanged data.
        adapter.bindData(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
