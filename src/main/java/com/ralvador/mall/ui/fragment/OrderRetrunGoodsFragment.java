/*
 * Lists the user's refund orders as a paged list loaded from the mall API's order/refund endpoint.
 * request(true) fetches the first page and replaces the rows. request(false) follows the next URL
 * kept in baseOrderModel from the last non-empty page and appends. Swipe refresh, XListView
 * load-more, the empty view's retry and five EventBus event types lead into request; two of those
 * events run it after a one-second delay on mMainHandler. EventBus registration starts when the
 * view is built and ends in onDestroy.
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
import com.ralvador.mall.event.CancelApplicationEvent;
import com.ralvador.mall.event.OrderTabSwitchEvent;
import com.ralvador.mall.event.RefreshEvent2;
import com.ralvador.mall.model.BaseOrderModel;
import com.ralvador.mall.model.OrderModel;
import com.ralvador.mall.ui.adapter.OrderWillPayAdapter;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.XListView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class OrderRetrunGoodsFragment extends BaseFragment implements XListView.OnXListViewListener {

    /**
     * Tag for Logger.error on failed requests.
     */
    private static final String TAG = "OrderRetrunGoodsFragment";

    public NBSTraceUnit _nbs_trace;

    XListView mXListView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to ParseText.saveRefreshTime on each refresh.
     */
    private static final String REFRESH_TIME = "latest_refresh_time";
    MallEmptyView mEmptyView;
    /**
     * Read from the "ID" argument in onCreate. It stays null when the fragment has no arguments.
     */
    private String orderId;
    /**
     * Rows shown by the adapter. A refresh replaces this field with the response's list, and later
     * pages are appended to that list.
     */
    private List<OrderModel> data = new ArrayList<>();
    private OrderWillPayAdapter adapter;
    /**
     * Last non-empty page received. request(false) reads its next URL, so load-more needs one such
     * page to have arrived first.
     */
    private BaseOrderModel baseOrderModel;
    private TextView mNotifyView;

    private boolean mIsFirstCome = true;

    public static OrderRetrunGoodsFragment newInstance(String orderId) {
        OrderRetrunGoodsFragment fragment = new OrderRetrunGoodsFragment();
        Bundle args = new Bundle();
        args.putString("ID", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Arguments are present when the fragment is built through newInstance. A fragment created
        // any other way keeps orderId null.
        if (getArguments() != null) {
            orderId = getArguments().getString("ID");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderRetrunGoodsFragment", container );
        View view = inflater.inflate(R.layout.mall_fragment_order, container, false);
        mXListView = (XListView) view.findViewById(R.id.list_view);
        mEmptyView = (MallEmptyView) view.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mNotifyView = (TextView) view.findViewById(R.id.tv_simple_intro);
        // Prevents a second registration when the view is rebuilt for an instance that is still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new OrderWillPayAdapter(getActivity(), data);
        mEmptyView.show(true);
        mXListView.setXListViewListener(this);
        mXListView.setFooterReady(true);
        mXListView.setPullRefreshEnable(false);
        // With the initial empty list this passes 2. A rebuilt view over rows already held passes
        // 1.
        mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
        mXListView.setAdapter(adapter);
        // Swipe-to-refresh takes the place of the list's own pull refresh, which is turned off
        // above, and shares the onRefresh path.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderRetrunGoodsFragment.this.onRefresh();
                // The spinner stays on until a response or error handler clears it.
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        //第一次加载UI之后，请求数据列表
        request(true);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderRetrunGoodsFragment");
        return view;
    }

    /**
     * 获取列表数据
     */
    private void request(final boolean isRefresh) {
        // With isRefresh true this loads the first page and replaces the rows; with false it loads
        // baseOrderModel.next and appends. Results arrive only through the two listeners below.
        String url;
        if(isRefresh) {
            url = ApiConfig.Urls.mallBaseUrl + "order/refund";
        } else  {
            url = baseOrderModel.next;
        }
        // Only load-more can get here, since the refresh URL is never empty. A null or empty next
        // URL means there are no more pages, so 3 is set and no request is queued.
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
                // Returns early when isFragmentDetached reports true, leaving the rows and views
                // untouched.
                if(isFragmentDetached()) return;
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
                        OrderRetrunGoodsFragment.this.data.clear();
                        adapter.bindData(OrderRetrunGoodsFragment.this.data);
                        mXListView.setPullLoadEnable(2);
                        mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                    }
                    return;
                }

                // A non-empty page passes 1 and becomes the source of the next URL.
                mXListView.setPullLoadEnable(1);
                baseOrderModel = data;
                if(isRefresh) {
                    // Example: 8 rows are shown and a refresh returns 3. The old list is cleared
                    // and the field points at the 3-row list. A next page of 3 rows then makes it
                    // 6.
                    OrderRetrunGoodsFragment.this.data.clear();
                    OrderRetrunGoodsFragment.this.data = data.list;
                    MallUtils.setTextOrHide(baseOrderModel.application_notice, mNotifyView);
                } else {
                    OrderRetrunGoodsFragment.this.data.addAll(data.list);
                }
                adapter.bindData(OrderRetrunGoodsFragment.this.data);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logging comes before the detached check, so failures are logged even when the
                // views are no longer updated.
                Logger.error(TAG, error);
                if(isFragmentDetached()) return;
                swipeRefreshLayout.setRefreshing(false);
                mXListView.stopLoadMore();
                // MallUtils shows the error through the empty view. Retry always reloads the first
                // page, even after a failed load-more.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsFirstCome) {
            mIsFirstCome = false;
        }
    }



    @Override
    public void onRefresh() {
        ParseText mParseText = new ParseText();
        // Saves the refresh time, then reloads the first page.
        mParseText.saveRefreshTime(mXListView, REFRESH_TIME);
        request(true);

    }

    @Override
    public void onLoadMore() {
        // No load state is set before fetching. The handlers call stopLoadMore when the page or
        // the error arrives.
        request(false);
    }


    /**
     * Reloads the first page on any order refresh event.
     */
    public void onEvent(OrderRefreshEvent event){
        request(true);
    }

    public void onEvent(OrderStatusEvent event) {

        // Only type 3 triggers a reload, and only after 1000 ms; other types are ignored.
        if(event.type == 3) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have gone during the delay, so the posted task checks it
                    // before requesting.
                    if(!CoreUtils.isFragmentValid(OrderRetrunGoodsFragment.this)) {
                        return;
                    }
                    request(true);
                }
            }, 1000);
        }

    }

    /**
     * Cancelling an application reloads the first page at once, without the delay used for
     * RefreshEvent2.
     */
    public void onEvent(CancelApplicationEvent event){
        request(true); //刷新
    }

    public void onEvent(RefreshEvent2 event){
        // Waits 1000 ms before reloading. It then rechecks the fragment the same way as the status
        // handler.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!CoreUtils.isFragmentValid(OrderRetrunGoodsFragment.this)) {
                    return;
                }
                request(true); //刷新
            }
        }, 1000);

    }

    /**
     * Switching tabs reloads the first page.
     */
    public void onEvent(OrderTabSwitchEvent event) {
        request(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderRetrunGoodsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderRetrunGoodsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderRetrunGoodsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.OrderRetrunGoodsFragment");
    }
}
