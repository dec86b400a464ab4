/*
 * Shows a paged list of orders fetched from the mall API with status=distribution, refreshed by a
 * swipe gesture and extended through the list footer. onCreateView wires the views, registers with
 * the default EventBus and sends the first request. request either reloads page one or follows the
 * next URL kept in baseOrderModel, and its callbacks rebind the shared data list to the adapter.
 * Swipe, footer, refresh events and some order-status events all lead into request, and onDestroy
 * unregisters from the bus.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.ParseText;
import com.ralvador.event.OrderRefreshEvent;
import com.ralvador.event.OrderStatusEvent;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.BaseOrderModel;
import com.ralvador.mall.model.OrderModel;
import com.ralvador.mall.ui.adapter.OrderWillPayAdapter;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.ApiConfig;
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
public class OrderWillDeliveryFragment extends BaseFragment implements XListView.OnXListViewListener {

    public NBSTraceUnit _nbs_trace;
    SwipeRefreshLayout swipeRefreshLayout;
    XListView mXListView;
    MallEmptyView mEmptyView;
    /**
     * Rows handed to the adapter; a first-page response replaces this reference with the
     * response's own list, and load-more appends to whichever list is current.
     */
    private List<OrderModel> data = new ArrayList<>();
    private OrderWillPayAdapter adapter;
    private final String REFRESH_TIME = "latest_refresh_time";
    private boolean mIsFirstCome = true;
    /**
     * Last non-empty response; its next field is the URL that load-more follows, and its
     * application_notice fills the intro text.
     */
    private BaseOrderModel baseOrderModel;
    private static final String TAG = "OrderWillReceiveFragment";


    /**
     * Stores the given id in the fragment arguments under the key ID.
     */
    public static OrderWillDeliveryFragment newInstance(String id) {
        OrderWillDeliveryFragment fragment = new OrderWillDeliveryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end marker follows it, so the traced
        // span covers the superclass work; the other lifecycle methods bracket their super calls
        // the same way.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillDeliveryFragment", container);
        View view = inflater.inflate(R.layout.mall_fragment_order, container, false);
        mXListView = (XListView) view.findViewById(R.id.list_view);
        mEmptyView = (MallEmptyView) view.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The isRegistered check keeps a recreated view from registering the same fragment twice;
        // the single unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new OrderWillPayAdapter(getActivity(), data);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        // Pull-down on the list itself is off because the enclosing SwipeRefreshLayout handles
        // refresh; the footer state starts at 2 while data is empty and 1 if rows survive from an
        // earlier view.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);
        // The swipe gesture reuses onRefresh and keeps the spinner showing; both the response and
        // error callbacks turn it off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderWillDeliveryFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        request(true);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillDeliveryFragment");
        return view;
    }

    /**
     * Builds the URL for either the first page or the next page and queues a GSON request through
     * addRequest. Load-more reads baseOrderModel.next, so it relies on an earlier non-empty
     * response having set baseOrderModel. An empty URL only sets footer state 3 and sends nothing.
     */
    private void request(final boolean refresh) {
        String url;
        if (refresh) {
            url = ApiConfig.ApiEndpoints.MALL_API_URL + "order?status=distribution";
        } else {
            url = baseOrderModel.next;
        }
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
        } else {

            GsonRequest<BaseOrderModel> loadRequet = new GsonRequest<BaseOrderModel>(url, BaseOrderModel.class, getHeader(), new Listeners.ResponseListener<BaseOrderModel>() {
                @Override
                public void onResponse(BaseOrderModel response) {
                    handleOrderResponse(response);
                }

                public void handleOrderResponse(BaseOrderModel response) {
                    // Responses arriving after the fragment is detached or its view is gone are
                    // dropped, since the rest of the handler touches views.
                    if (isFragmentDetached() || getView() == null) {
                        return;
                    }
                    // Hides the loading state and stops both the swipe spinner and the footer
                    // indicator before deciding what to show.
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
                    // Example: a first page of 10 orders sets footer state 1, stores the response,
                    // points data at those 10 rows and shows the notice; a following page of 5
                    // appends to give 15.
                    mXListView.setPullLoadEnable(1);
                    baseOrderModel = response;
                    if (refresh) {
                        data.clear();
                        // clear empties the old list object before data is pointed at the
                        // response's list, so anything still holding the old list sees it empty
                        // until bindData passes the new one.
                        data = response.list;
                        TextView tv = (TextView) getView().findViewById(R.id.tv_simple_intro);
                        // Only the first page sets or hides the notice; load-more pages leave it
                        // as it is.
                        MallUtils.setTextOrHide(baseOrderModel.application_notice,tv);
                    } else {
                        data.addAll(response.list);
                    }
                    adapter.bindData(data);
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error(TAG, error);
                    // The error is logged before the detach check, so failures are recorded even
                    // when no UI is left to update.
                    if (isFragmentDetached()) {
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    mXListView.stopLoadMore();
                    // handleError drives the empty view for the failure, and its retry callback
                    // reloads the first page rather than the page that failed.
                    MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                        @Override
                        public void onRetry() {
                            request(true);
                        }
                    });
                }
            });
            addRequest(loadRequet);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsFirstCome) {
            mIsFirstCome = false;
        }
    }

    @Override
    public void onRefresh() {
        // Records the refresh time on the list under REFRESH_TIME before reloading page one.
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);

    }

    //刷新
    public void onEvent(OrderRefreshEvent brand) {
        request(true);
    }

    /**
     * Only status types 2 and 3 reload this list; other types, such as the 5 posted by
     * OrderWillPayFragment.onRefresh, are ignored.
     */
    public void onEvent(OrderStatusEvent orderStatus) {
        if (orderStatus.type == 2 || orderStatus.type == 3) {
            request(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until the fragment itself is destroyed, so bus events can still
        // trigger requests after the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillDeliveryFragment");
        super.onResume();

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillDeliveryFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillDeliveryFragment");
        super.onStart();

        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillDeliveryFragment");
    }

}
