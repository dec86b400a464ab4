/*
 * Shows a paged list of orders fetched with status=wait, refreshed by swipe, extended through the
 * list footer and kept in step with payment and order-status events. onCreateView wires the views,
 * registers with the default EventBus and calls initView, which configures the list and sends the
 * first request. request either reloads page one or follows the next URL stored in baseOrderModel,
 * and its callbacks rebind the shared data list. Payment results and status events edit or reload
 * that same list, and onRefresh also posts an OrderStatusEvent for other subscribers. A retry
 * after a failed load may first fetch cancel reasons into CouponStore.
 */
package com.ralvador.mall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.ParseText;
import com.ralvador.core.pay.PayProgressActivity;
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
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class OrderWillPayFragment extends BaseFragment implements XListView.OnXListViewListener {
    public NBSTraceUnit _nbs_trace;
    SwipeRefreshLayout swipeRefreshLayout;
    XListView mXListView;
    MallEmptyView mEmptyView;
    /**
     * Looked up once in onCreateView, so the first-page handler can show or hide the server notice
     * without searching the view again.
     */
    TextView tvSimpleIntro;
    /**
     * Rows handed to the adapter; a first-page response replaces this reference with the
     * response's own list, and load-more and status events modify whichever list is current.
     */
    private List<OrderModel> data = new ArrayList<>();
    private OrderWillPayAdapter adapter;
    private final String REFRESH_TIME = "latest_refresh_time";
    private boolean mIsFirstCome = true;
    /**
     * Last non-empty response; load-more follows its next field.
     */
    private BaseOrderModel baseOrderModel;
    private static final String TAG = "OrderWillPayFragment";


    /**
     * Stores the given id in the fragment arguments under the key ID.
     */
    public static OrderWillPayFragment newInstance(String id) {
        OrderWillPayFragment fragment = new OrderWillPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end marker follows it; the other
        // lifecycle methods bracket their super calls the same way.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillPayFragment", container);
        View view = inflater.inflate(R.layout.mall_fragment_order, container, false);
        mXListView = (XListView) view.findViewById(R.id.list_view);
        mEmptyView = (MallEmptyView) view.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        tvSimpleIntro = (TextView) view.findViewById(R.id.tv_simple_intro);
        // The isRegistered check keeps a recreated view from registering twice; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillPayFragment");
        return view;
    }

    /**
     * Must run after the views are looked up in onCreateView, since it configures them and sends
     * the first page request right away.
     */
    private void initView() {
        adapter = new OrderWillPayAdapter(getActivity(), data);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // Footer state starts at 2 while data is empty and 1 if rows survive from an earlier view;
        // pull-down on the list is off because the SwipeRefreshLayout handles refresh.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);
        // The swipe gesture reuses onRefresh and keeps the spinner showing until a response or
        // error callback clears it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderWillPayFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        request(true);
    }

    /**
     * Builds the first-page or next-page URL and queues a GSON request. Load-more reads
     * baseOrderModel.next, so it relies on an earlier non-empty response having set it. An empty
     * URL only sets footer state 3 and sends nothing.
     */
    private void request(final boolean refresh) {
        String url;
        if (refresh) {
            url = ApiConfig.ApiEndpoints.MALL_API_URL + "order?status=wait";
        } else {
            url = baseOrderModel.next;
        }
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
        } else {
            GsonRequest<BaseOrderModel> loadRequest = new GsonRequest<BaseOrderModel>(url, BaseOrderModel.class, getHeader(), new Listeners.ResponseListener<BaseOrderModel>() {
                @Override
                public void onResponse(BaseOrderModel response) {
                    handleOrderResponse(response);
                }

                public void handleOrderResponse(BaseOrderModel response) {
                    // Only detachment is checked here; the handler then uses views cached when the
                    // view was created.
                    if (isFragmentDetached()) {
                        return;
                    }
                    mEmptyView.show(false);
                    swipeRefreshLayout.setRefreshing(false);
                    mXListView.stopLoadMore();
                    // An empty later page leaves baseOrderModel and data unchanged, so a later
                    // load-more reuses the previous next URL. An empty first page clears the rows
                    // and shows the empty-state message.
                    if (response == null || response.list == null || response.list.size() <= 0) {
                        if (refresh) {
                            data.clear();
                            adapter.bindData(data);
                            mXListView.setPullLoadEnable(2);
                            mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                        }
                        return;
                    }
                    mXListView.setPullLoadEnable(1);
                    // The page-level flag is copied onto every order only when it is true, so
                    // orders keep their own value otherwise. Example: a page with is_show_paid
                    // true and 3 orders sets the flag on all 3.
                    if (response.is_show_paid) {
                        int size = response.list.size();
                        for (int i = 0; i < size; i++) {
                            response.list.get(i).is_show_paid = response.is_show_paid;
                        }
                    }
                    baseOrderModel = response;
                    if (refresh) {
                        data.clear();
                        // clear empties the old list object before data is pointed at the
                        // response's list; bindData below hands the adapter the new one.
                        data = response.list;
                        // Only the first page sets or hides the notice; later pages leave it
                        // unchanged.
                        MallUtils.setTextOrHide(baseOrderModel.application_notice, tvSimpleIntro);
                    } else {
                        data.addAll(response.list);
                    }
                    adapter.bindData(data);
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error(TAG, error);
                    if (isFragmentDetached()) {
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    mXListView.stopLoadMore();
                    // The retry always reloads the first page; when CouponStore already holds a
                    // non-empty value it also sends the cancel-reason request, and the two go out
                    // without waiting for each other.
                    MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                        @Override
                        public void onRetry() {
                            if (!TextUtils.isEmpty(CouponStore.getCouponCode(getActivity()))) {
                                requestCanCleReason(getActivity());
                            }
                            request(true);
                        }
                    });
                }
            });
            addRequest(loadRequest);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsFirstCome) {
            mIsFirstCome = false;
        }
    }

    //获取取消原因
    private void requestCanCleReason(final Context context) {
        // Posts to order/cancelreason and, on a non-empty body, stores the raw response through
        // CouponStore.saveCouponCode with the given context; an empty body leaves the stored value
        // as it was.
        PostRequest canclereasonRequest = new PostRequest(ApiConfig.ApiEndpoints.MALL_API_URL + "order/cancelreason", new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleCancelReasons(response);
            }

            public void handleCancelReasons(String response) {
                if (!TextUtils.isEmpty(response)) {
                    CouponStore.saveCouponCode(context, response);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The success handler writes to CouponStore with no detach check, while this error
                // handler skips its toast once the fragment is detached.
                if (isFragmentDetached()) {
                    return;
                }
                ErrorEntity entity = AppUtils.parseError(error);
                String result;
                // Shows the parsed server message when there is one, otherwise the generic
                // request_fail string.
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    result = entity.getMessage();
                } else {
                    result = context.getString(R.string.request_fail);
                }
                ToastUtil.showToast(context, result);
            }
        });
        addRequest(canclereasonRequest);
    }

    //列表中含有该订单时处理支付结果
    public void onEventMainThread(PayProgressActivity.PayResultEvent event) {
        // EventBus delivers this method on the main thread. It ignores events with no order
        // number, an empty list or a fragment that is not added, and acts only when the order is
        // one of the rows shown.
        if (event == null || TextUtils.isEmpty(event.orderNo) || data == null || data.isEmpty() || getActivity() == null || !isAdded()) {
            return;
        }
        boolean hasThis = false;
        for (OrderModel model : data) {
            if (model == null) continue;
            if (event.orderNo.equals(model.getOrder_no())) {
                hasThis = true;
                break;
            }
        }
        if (!hasThis) return;
        // A handled success reloads the list with the spinner shown; a handled failure does
        // nothing, and an unhandled result only shows its message when it has one. Example:
        // handled and success for a listed order run onRefresh, which also posts the type 5 status
        // event.
        if (event.handled) {
            if (event.success) {
                onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        } else if (!TextUtils.isEmpty(event.message)) {
            ToastUtil.showToast(event.message);
        }
    }

    //刷新
    public void onEvent(OrderRefreshEvent brand) {
        request(true);
    }

    public void onEvent(OrderStatusEvent orderStatus) {
        // Types 0 and 1 remove the first row with a matching order number and show the empty
        // message once the list is empty; type 2 with an order number removes the match without
        // that check. Any other type changes nothing but still rebinds.
        if (orderStatus.type == 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(orderStatus.orderNo)) {
                    // Removing by index and then breaking stops after the first match, so a second
                    // row with the same order number stays.
                    data.remove(i);
                    break;
                }
            }
            if (data.size() == 0) {
                mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
            }
        } else if (orderStatus.type == 1) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(orderStatus.orderNo)) {
                    data.remove(i);
                    break;
                }
            }
            if (data.size() == 0) {
                mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
            }
        } else if (orderStatus.type == 2 && !TextUtils.isEmpty(orderStatus.orderNo)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getOrder_no().equals(orderStatus.orderNo)) {
                    data.remove(i);
                    break;
                }
            }
        }
        // Rebinding runs for every event type, so the adapter sees any removal made above.
        adapter.bindData(data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Records the refresh time, reloads page one, then posts OrderStatusEvent type 5 with no
        // order number. OrderWillDeliveryFragment reloads only on types 2 and 3, and this
        // fragment's own handler just rebinds for type 5.
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        request(true);
        EventBus.getDefault().post(new OrderStatusEvent(5, null));
    }

    @Override
    public void onLoadMore() {
        // Follows baseOrderModel.next from the last non-empty page, appending its rows to data.
        request(false);

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillPayFragment");
        super.onResume();

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillPayFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillPayFragment");
        super.onStart();

        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillPayFragment");
    }
}
