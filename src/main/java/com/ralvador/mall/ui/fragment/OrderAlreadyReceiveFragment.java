/*
 * Lists the user's orders in receive or complete status as a paged list loaded from the mall API.
 * request(true) fetches the first page from a fixed URL and replaces the rows. request(false)
 * follows the next URL saved in baseOrderModel from the last non-empty page and appends to the
 * rows. Swipe refresh, XListView load-more, the empty view's retry callback and three EventBus
 * event types all lead into request. The fragment registers on the default EventBus when its view
 * is built and unregisters in onDestroy.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.event.OrderRefreshEvent;
import com.ralvador.event.OrderStatusEvent;
import com.ralvador.core.ParseText;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.OrderTabSwitchEvent;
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
public class OrderAlreadyReceiveFragment extends BaseFragment implements XListView.OnXListViewListener {

    /**
     * Tag passed to Logger.error when a request fails.
     */
    private static final String TAG = "OrderAlready";

    public NBSTraceUnit _nbs_trace;

    XListView mXListView;
    SwipeRefreshLayout swipeRefreshLayout;

    private TextView mNotifyView;
    /**
     * Passed to ParseText.saveRefreshTime on each refresh.
     */
    private final String REFRESH_TIME = "latest_refresh_time";
    MallEmptyView mEmptyView;
    /**
     * Rows shown by the adapter. A refresh replaces this field with the response's own list, so
     * later pages are appended to that list.
     */
    private List<OrderModel> data = new ArrayList<>();
    private OrderWillPayAdapter adapter;
    /**
     * Last non-empty page received. request(false) loads its next field, so load-more needs at
     * least one non-empty page to have arrived first.
     */
    private BaseOrderModel baseOrderModel;
    private boolean mIsFirstCome = true;

    /**
     * Builds the fragment with the order id stored under the "ID" argument key.
     */
    public static OrderAlreadyReceiveFragment newInstance(String orderId) {
        OrderAlreadyReceiveFragment fragment = new OrderAlreadyReceiveFragment();
        Bundle args = new Bundle();
        args.putString("ID", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderAlreadyReceiveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderAlreadyReceiveFragment", container );
        View view = inflater.inflate(R.layout.mall_fragment_order, container, false);
        mXListView = (XListView) view.findViewById(R.id.list_view);
        mEmptyView = (MallEmptyView) view.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mNotifyView = (TextView) view.findViewById(R.id.tv_simple_intro);
        // The view can be rebuilt for the same instance while it stays registered until onDestroy,
        // so this check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter starts with the list object held in data. Each later load hands it the
        // current list through bindData.
        adapter = new OrderWillPayAdapter(getActivity(), data);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // Passes 2 when no rows are held and 1 otherwise. On a first view, data is the fresh empty
        // list, so 2 is used.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);
        // Swipe-to-refresh takes the place of the list's own pull refresh, which is turned off
        // above, and runs the same onRefresh path.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderAlreadyReceiveFragment.this.onRefresh();
                // The spinner stays on until a response or error handler calls
                // setRefreshing(false).
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        //第一次加载UI之后，请求数据列表
        request(true);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderAlreadyReceiveFragment");
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsFirstCome) {
            mIsFirstCome = false;
        }
    }



    /**
     * Loads one page. With isRefresh true it starts from the first page and replaces the rows;
     * with false it loads baseOrderModel.next and appends. Results arrive only through the
     * listeners below.
     */
    private void request(final boolean isRefresh) {
        String url;
        if(isRefresh) {
            url = ApiConfig.Urls.mallBaseUrl + "order?status=receive,complete";
        } else  {
            url = baseOrderModel.next;
        }
        // Only the load-more path can reach here, since the refresh URL is never empty. A null or
        // empty next URL means there is no further page, so 3 is set and nothing is sent.
        if (TextUtils.isEmpty(url)) {
            mXListView.setPullLoadEnable(3);
            return;
        }
        GsonRequest request = new GsonRequest<>(url, BaseOrderModel.class, getHeader(), new Listeners.ResponseListener<BaseOrderModel>() {
            @Override
            public void onResponse(BaseOrderModel response) {
                onOrderLoaded(response);
            }

            public void onOrderLoaded(BaseOrderModel data) {
                // The response can arrive after the fragment has left its activity or lost its
                // view. Returning here avoids touching those views.
                if (getActivity() == null || isDetached() || getView() == null) return;

                /**
                 * 界面更新
                 */
                mEmptyView.show(false);
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                // An empty later page leaves the list and baseOrderModel unchanged, so a later
                // load-more reuses the same next URL. An empty refresh clears the list and shows
                // the empty notice.
                if (data == null || data.list == null || data.list.size() <= 0) {

                    if (isRefresh) {
                        OrderAlreadyReceiveFragment.this.data.clear();
                        adapter.bindData(OrderAlreadyReceiveFragment.this.data);
                        mXListView.setPullLoadEnable(2);
                        mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                    }
                    return;
                }

                // A non-empty page passes 1 and becomes the source of the next URL.
                mXListView.setPullLoadEnable(1);
                baseOrderModel = data;
                if(isRefresh) {
                    // Example: 10 rows are shown and a refresh returns 5. The old list is cleared
                    // and the field now points at the 5-row response list. A following load-more
                    // of 5 rows grows that list to 10.
                    OrderAlreadyReceiveFragment.this.data.clear();
                    OrderAlreadyReceiveFragment.this.data = data.list;
                    MallUtils.setTextOrHide(baseOrderModel.application_notice, mNotifyView);
                } else {
                    OrderAlreadyReceiveFragment.this.data.addAll(data.list);
                }
                adapter.bindData(OrderAlreadyReceiveFragment.this.data);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors that arrive after the fragment is detached are dropped without being
                // logged.
                if (isFragmentDetached()) return;
                Logger.error(TAG, error);
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                // MallUtils shows the error through the empty view. Its retry always reloads the
                // first page, even when a load-more failed.
                MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                    @Override
                    public void onRetry() {
                        request(true);
                    }
                });
            }
        });
        addRequest(request);
    }



    @Override
    public void onRefresh() {
        ParseText mParseText = new ParseText();
        // Records the refresh time before reloading the first page.
        mParseText.saveRefreshTime(mXListView, REFRESH_TIME);
        request(true);

    }

    @Override
    public void onLoadMore() {
        // Sets state 5 before fetching the next page. The response and error handlers then call
        // stopLoadMore.
        mXListView.setPullLoadEnable(5);
        request(false);
    }

    /**
     * Any order refresh event reloads the first page.
     */
    public void onEvent(OrderRefreshEvent event){
        request(true);
    }

    public void onEvent(OrderStatusEvent event){
        // Types 3 and 4 both reload the first page; other types are ignored.
        if(event.type == 3) {
            request(true);
        } else if(event.type == 4) {
            request(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switching tabs reloads the first page.
     */
    public void onEvent(OrderTabSwitchEvent event) {
        request(true);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderAlreadyReceiveFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderAlreadyReceiveFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderAlreadyReceiveFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderAlreadyReceiveFragment");
    }
}
