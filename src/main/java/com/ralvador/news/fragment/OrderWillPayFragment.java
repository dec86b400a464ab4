/*
 * Shows the user's orders that await payment in a paged list, fetched from the mall order endpoint
 * with status "wait", with later pages fetched from the next URL the last page carried.
 * onCreateView binds the views, registers with EventBus and calls initView, which wires the list
 * and swipe gesture and starts the first refresh. Every fetch goes through request, whose
 * callbacks replace or extend the shared data list and rebind the adapter. Order events from
 * EventBus either cause a full refresh or drop one order from the list by its order number, and a
 * swipe refresh also posts an UpdateOrderEvent with flag 5.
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

public class OrderWillPayFragment extends BaseFragment implements XListView.OnXListViewListener {

    private static final String TAG = "OrderWillPayFragment";
    XListView mXListView;
    EmptyView mEmptyView;
    SwipeRefreshLayout swipeRefreshLayout;
    private OrderWillPayAdapter adapter;
    /**
     * Last non-empty page received; its next field is the URL that load more follows, so
     * onLoadMore depends on an earlier page having arrived.
     */
    private BaseOrderModel baseOrderModel;
    /**
     * Key handed to ParseText.recordRefreshTime together with the list each time a refresh starts.
     */
    private final String REFRESH_TIME = "latest_refresh_time";
    /**
     * Rows the adapter shows: a refresh makes it the response's own list, while load more appends
     * to it.
     */
    private List<OrderModel> data = new ArrayList<OrderModel>();

    public static OrderWillPayFragment newInstance(String id) {
        OrderWillPayFragment fragment = new OrderWillPayFragment();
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
        View v = inflater.inflate(R.layout.fragment_order, container, false);
        mXListView = (XListView) v.findViewById(R.id.listview);
        mEmptyView = (EmptyView) v.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // Registering here lets both onEvent methods receive order events while the view exists.
        EventBus.getDefault().register(this);
        initView();
        return v;
    }


    private void initView() {
        adapter = new OrderWillPayAdapter(getActivity(), data);
        // The empty view stays up until a response hides it with show(false) or an error swaps in
        // an error view.
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        // Pull-to-refresh is left to the SwipeRefreshLayout, so the list itself only drives load
        // more.
        mXListView.setPullRefreshEnable(false);
        // The footer takes an int state: this class uses 1 when rows exist, 2 when the list is
        // empty and 3 when there is no next URL; data is still empty here, so 2 is chosen.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Routing the swipe through the fragment's onRefresh means a swipe also records
                // the refresh time and posts the flag 5 event.
                OrderWillPayFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The first page is fetched as soon as the views are wired.
        request(true);
    }


    /**
     * A refresh asks for page one of the "wait" orders, and load more follows baseOrderModel.next.
     * Both callbacks stop the swipe spinner and the load-more footer before handling the result.
     */
    private void request(final boolean isRefresh) {
        String url;
        if (isRefresh) {
            url = Urls.MALL_MAIN + "order?status=" + "wait";
        } else {
            url = baseOrderModel.next;
        }
        // An empty next URL, as on the last page, sets footer state 3 and sends no request.
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
            return;
        }
        // The request carries the OAuth map from AppUtils and Gson parses the body into a
        // BaseOrderModel.
        GsonRequest<BaseOrderModel> gsonRequest = new GsonRequest<BaseOrderModel>(url, BaseOrderModel.class, AppUtils.getOAuthMap(getActivity()), new Response.Listener<BaseOrderModel>() {
            @Override
            public void onResponse(BaseOrderModel response) {
                mEmptyView.show(false);
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                // An empty page on refresh clears the rows and shows the empty notice. An empty
                // page on load more leaves the rows and the footer state unchanged.
                if (response == null || response.list == null || response.list.size() <= 0) {
                    if (isRefresh) {
                        data.clear();
                        adapter.bindData(data);
                        mXListView.setPullLoadEnable(2);
                        mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                    }
                    return;
                }
                // Any non-empty page re-enables load more with state 1; whether a next URL exists
                // is only checked on the following load more.
                mXListView.setPullLoadEnable(1);

                // Kept so the next load more starts from this page's next URL.
                OrderWillPayFragment.this.baseOrderModel = response;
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
                // The retry on the error view fetches the cancel reasons first when a cached value
                // is not empty, then refreshes page one.
                AppUtils.showErrorView(getActivity(), error, new EmptyViewErrorManager(mEmptyView) {
                    @Override
                    public void onRefresh() {
                        if (!TextUtils.isEmpty(AppSharePreferences.getOrderCancleReason(getActivity()))) {
                            requestCanCleReason(getActivity());
                        }
                        request(true);
                    }
                });
            }
        });
        addRequest(gsonRequest);
    }


    /**
     * Fetches the order cancel reasons and caches any non-empty body in shared preferences; on
     * failure it shows the server's ErrorEntity message as a toast, or the request_fail string
     * when there is none.
     */
    private void requestCanCleReason(final Context context) {
        StringRequest request = new StringRequest(Urls.MALL_MAIN + "order/cancelreason",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            AppSharePreferences.saveOrderCancleReason(context, response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                String errorMessage;
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    errorMessage = errorEntity.getMessage();
                } else {
                    errorMessage = context.getString(R.string.request_fail);
                }
                AppUtils.showToast(context, errorMessage);
            }
        }
        );
        addRequest(request);
    }


    /**
     * A posted order list update reloads the first page.
     */
    public void onEvent(MyOrderActivity.UpdataOrderList modle) {
        request(true);
    }

    /**
     * Flags 0 and 1 remove the first row whose order number equals orderId and show the empty
     * notice once no rows remain. Flag 2 removes the row only when orderId is not empty and never
     * shows the notice. Any other flag, such as the 5 this class posts in onRefresh, changes no
     * rows and only rebinds.
     */
    public void onEvent(MyOrderActivity.UpdateOrderEvent model) {
        if (model.flag == 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(model.orderId)) {
                    data.remove(i);
                    break;
                }
            }
            if (data.size() == 0) {
                mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
            }
        } else if (model.flag == 1) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(model.orderId)) {
                    data.remove(i);
                    break;
                }
            }
            if (data.size() == 0) {
                mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
            }
        } else if (model.flag == 2) {
            if (!TextUtils.isEmpty(model.orderId)) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getOrder_no().equals(model.orderId)) {
                        data.remove(i);
                        break;
                    }
                }
            }
        }
        // Rebinding runs for every flag, so the adapter picks up any removal.
        adapter.bindData(data);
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

    @Override
    public void onRefresh() {
        // The time is recorded before the refetch starts.
        new ParseText().recordRefreshTime(mXListView, REFRESH_TIME);
        request(true);
        // Tells the other subscribers on the default bus, this fragment included, that the list
        // was refreshed; the null order id matches no row.
        EventBus.getDefault().post(new MyOrderActivity.UpdateOrderEvent(5, null));
    }

    @Override
    public void onLoadMore() {
        // Load more follows the next URL kept from the last non-empty page.
        request(false);
    }
}
