/*
 * Shows orders in distribution or delivery status in the same paged list, layout and adapter as
 * the awaiting-payment screen, refreshing from the mall order endpoint and fetching later pages
 * from each response's next URL. onCreateView binds the views, registers with EventBus, wires the
 * list and swipe gesture and starts the first refresh itself. request is the single fetch path:
 * its callbacks replace or extend the shared data list and rebind the adapter. Unlike the payment
 * list, it never edits rows locally; an order list update event, or an UpdateOrderEvent with flag
 * 2 or 3, reloads the first page.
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

public class OrderWillReceiveFragment extends BaseFragment implements XListView.OnXListViewListener {
    private static final String TAG = "OrderWillReceiveFragment";
    XListView mXListView;
    EmptyView mEmptyView;
    SwipeRefreshLayout swipeRefreshLayout;
    private OrderWillPayAdapter adapter;
    private BaseOrderModel baseOrderModel;
    /**
     * Key handed to ParseText.recordRefreshTime together with the list each time a refresh starts.
     */
    private final String REFRESH_TIME = "latest_refresh_time";
    private List<OrderModel> data = new ArrayList<OrderModel>();

    public static OrderWillReceiveFragment newInstance(String id) {
        OrderWillReceiveFragment fragment = new OrderWillReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        mXListView = (XListView) view.findViewById(R.id.listview);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Registering here lets both onEvent methods receive order events while the view exists.
        EventBus.getDefault().register(this);
        adapter = new OrderWillPayAdapter(getActivity(), data);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        // Pull-to-refresh is left to the SwipeRefreshLayout; data is still empty here, so the
        // footer gets state 2.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Routing the swipe through the fragment's onRefresh means the refresh time is
                // recorded as well.
                OrderWillReceiveFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The first page is fetched as soon as the views are wired.
        request(true);
        return view;
    }


    private void request(final boolean isRefresh) {
        String url;
        if (isRefresh) {
            // Both statuses go into one query, comma-joined, so page one mixes orders in either
            // state.
            url = Urls.MALL_MAIN + "order?status=" + "distribution,delivery";
        } else {
            // baseOrderModel is replaced only by a non-empty page, so after an empty later page this
            // URL stays as it was.
            url = baseOrderModel.next;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty next URL, as on the last page, sets footer state 3 and sends no request.
            mXListView.setPullLoadEnable(3);
            return;
        }
        GsonRequest<BaseOrderModel> gsonRequest = new GsonRequest<BaseOrderModel>(url, BaseOrderModel.class, AppUtils.getOAuthMap(getActivity()), new Response.Listener<BaseOrderModel>() {
            @Override
            public void onResponse(BaseOrderModel response) {
                // Both callbacks stop the swipe spinner and the load-more footer before handling
                // the result.
                mEmptyView.show(false);
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                // An empty refresh clears the rows and shows the empty notice, and an empty later
                // page keeps the current rows.
                if (response == null || response.list == null || response.list.size() <= 0) {
                    if (isRefresh) {
                        data.clear();
                        adapter.bindData(data);
                        OrderWillReceiveFragment.this.baseOrderModel = null;
                        mXListView.setPullLoadEnable(2);
                        mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                    }
                    return;
                }
                // Any non-empty page re-enables load more with state 1; an empty next URL is only
                // caught on the following load more.
                mXListView.setPullLoadEnable(1);
                OrderWillReceiveFragment.this.baseOrderModel = response;
                if (isRefresh) {
                    data.clear();
                    data = response.list;
                } else {
                    data.addAll(response.list);
                }
                // Rebinding after both branches is needed because a refresh swaps in a new list
                // reference that the adapter does not yet hold.
                adapter.bindData(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error);
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                // The retry on the error view only refreshes page one.
                AppUtils.showErrorView(getActivity(), error, new EmptyViewErrorManager(mEmptyView) {
                    @Override
                    public void onRefresh() {
                        request(true);
                    }
                });
            }
        });
        addRequest(gsonRequest);
    }


    @Override
    public void onRefresh() {
        // The time is recorded before the refetch; unlike the payment list, no event is posted.
        new ParseText().recordRefreshTime(mXListView, REFRESH_TIME);
        request(true);
    }

    @Override
    public void onLoadMore() {
        // Load more follows the next URL kept from the last non-empty page.
        request(false);
    }

    public void onEvent(MyOrderActivity.UpdataOrderList modle) {
        request(true);
    }

    /**
     * Only flags 2 and 3 reload; any other flag, such as the 5 the payment list posts on refresh,
     * is ignored.
     */
    public void onEvent(MyOrderActivity.UpdateOrderEvent model) {
        if (model.flag == 2 || model.flag == 3) {
            request(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events reaching the fragment once its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
