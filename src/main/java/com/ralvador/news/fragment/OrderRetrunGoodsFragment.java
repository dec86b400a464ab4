/*
 * Lists refund orders, paging them from the mall order/refund endpoint with OAuth headers from
 * AppUtils. request loads the first page or follows the next link kept from the last non-empty
 * page, and the data list shared with OrderWillPayAdapter is rebound after each page. The id
 * passed to newInstance is read back into a field in onCreate. Of the EventBus events from
 * MyOrderActivity, list updates and UpdateOrderEvent with flag 3 reload page one; other flags are
 * ignored.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.R;
import com.ralvador.news.adapter.OrderWillPayAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.model.BaseOrderModel;
import com.ralvador.news.model.OrderModel;
import com.ralvador.news.ui.mall.MyOrderActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.core.ParseText;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderRetrunGoodsFragment extends BaseFragment implements XListView.OnXListViewListener {

    XListView mXListView;
    EmptyView mEmptyView;
    SwipeRefreshLayout swipeRefreshLayout;

    private static final String TAG = "OrderRetrunGoodsFragment";
    /**
     * Copy of the ID argument, set in onCreate when arguments exist.
     */
    private String id;
    /**
     * Last non-empty page; load-more reads its next link, so it needs a first page with orders
     * beforehand.
     */
    private BaseOrderModel baseOrderModel;
    /**
     * Adapter's backing list: swapped for the response list on refresh, appended to on load-more.
     */
    private List<OrderModel> data = new ArrayList<>();
    private final String REFRESH_TIME = "latest_refresh_time";
    private OrderWillPayAdapter adapter;

    public static OrderRetrunGoodsFragment newInstance(String id) {
        OrderRetrunGoodsFragment fragment = new OrderRetrunGoodsFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments, leaving id null.
        if (getArguments() != null) {
            id = getArguments().getString("ID");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order, container, false);
        mXListView = (XListView) v.findViewById(R.id.listview);
        mEmptyView = (EmptyView) v.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // Skips registering again when the view is recreated, since EventBus refuses a duplicate
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new OrderWillPayAdapter(getActivity(), data);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // Footer state 2 while no orders are held, state 1 otherwise.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Routes a swipe through onRefresh so it records the refresh time; the request
                // callbacks clear the spinner.
                OrderRetrunGoodsFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        request(true);

        return v;
    }


    private void request(final boolean isRefresh) {
        String url = "";
        if (isRefresh) {
            // Refresh always restarts at the refund list's first page.
            url = Urls.MALL_MAIN + "order/refund";
        } else {
            url = baseOrderModel.next;
        }
        // An empty next link ends paging: footer state 3, no request.
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
            return;
        }
        GsonRequest<BaseOrderModel> request = new GsonRequest<>(url, BaseOrderModel.class, AppUtils.getOAuthMap(getActivity()), (Response.Listener<BaseOrderModel>) (response) -> {
            mEmptyView.show(false);
            swipeRefreshLayout.setRefreshing(false);
            mXListView.stopLoadMore();
            if (response != null && response.list != null && response.list.size() > 0) {
                mXListView.setPullLoadEnable(1);
                // Updated only for non-empty pages, so an empty later page keeps the previous next
                // link and leaves the loaded orders untouched.
                baseOrderModel = response;
                if (isRefresh) {
                    data.clear();
                    data = response.list;
                } else {
                    // Example: a first page of 10 refunds then a next page of 5 leaves 15 orders
                    // in data.
                    data.addAll(response.list);
                }
                adapter.bindData(data);

            } else {
                // An empty first page clears the items and shows the empty view.
                if (isRefresh) {
                    data.clear();
                    adapter.bindData(data);
                    mXListView.setPullLoadEnable(2);
                    mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                }
            }
        }, (VolleyError error) -> {
            Trace.e(TAG, error);
            swipeRefreshLayout.setRefreshing(false);
            mXListView.stopLoadMore();
            // Retry from the error view reloads page one.
            AppUtils.showErrorView(getActivity(), error, new EmptyViewErrorManager(mEmptyView) {
                @Override
                public void onRefresh() {
                    request(true);
                }
            });
        });
        addRequest(request);
    }

    @Override
    public void onRefresh() {
        new ParseText().recordRefreshTime(mXListView, REFRESH_TIME);
        request(true);
    }

    @Override
    public void onLoadMore() {
        // Follows the stored next link.
        request(false);
    }


    public void onEvent(MyOrderActivity.UpdataOrderList modle) {
        request(true);
    }

    public void onEvent(MyOrderActivity.UpdateOrderEvent model) {
        // Only flag 3 matters here; it reloads the refund list, and no other flag changes this
        // list.
        if (model.flag == 3) {
            request(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
