/*
 * Shows a paged list of orders fetched from the mall API with status=delivery, using an XListView
 * for paging and a SwipeRefreshLayout for pull-to-refresh. request(true) loads the first page and
 * replaces the rows, while request(false) follows the next URL kept in baseOrderModel from the
 * last non-empty response and appends to the rows. Both paths share the data list bound to an
 * OrderWillPayAdapter, and one response handler updates the empty view, the refresh spinner and
 * the list footer. A first load starts as the view is created, and EventBus events for order
 * refreshes, some order status changes and tab switches trigger more refreshes.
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
public class OrderWillReceiveFragment extends BaseFragment implements XListView.OnXListViewListener{
     private static final String TAG = "OrderWillReceiveFragment";
     /**
      * Key under which ParseText.saveRefreshTime records the time of the last manual refresh.
      */
     private final String REFRESH_TIME = "latest_refresh_time";
     public NBSTraceUnit _nbs_trace;
     XListView mXListView;
     MallEmptyView mEmptyView;
     SwipeRefreshLayout swipeRefreshLayout;
     /**
      * Rows shown by the adapter: on a refresh the field is pointed at the response's list, and on
      * load more the new rows are appended to it.
      */
     private List<OrderModel> data = new ArrayList();
     private OrderWillPayAdapter adapter ;
     /**
      * Last response that had at least one row; its next field is the URL used for load more, and
      * it stays null until such a response arrives.
      */
     private BaseOrderModel baseOrderModel;
     /**
      * Cleared the first time the fragment becomes visible to the user.
      */
     private boolean mIsFirstCome = true;
     /**
      * Stores mid in the arguments under the key "ID".
      */
     public static OrderWillReceiveFragment newInstance(String mid) {
          OrderWillReceiveFragment fragment = new OrderWillReceiveFragment();
          Bundle args = new Bundle();
          args.putString("ID", mid);
          fragment.setArguments(args);
          return fragment;
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
          // Tracing hooks wrap super.onCreate so the tracer measures the fragment's creation.
          NBSTraceEngine.startTracingInFragment(this.getClass().getName());
          super.onCreate(savedInstanceState);
          NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
          NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillReceiveFragment", container);
          View rootView = inflater.inflate(R.layout.mall_fragment_order, container, false);
          mXListView = (XListView)rootView.findViewById(R.id.list_view);
          mEmptyView = (MallEmptyView) rootView.findViewById(R.id.view_list_empty_layout);
          swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
          // onCreateView can run again for the same instance while unregister happens only in
          // onDestroy, so the check keeps EventBus from getting a second register call for this
          // subscriber.
          if (!EventBus.getDefault().isRegistered(this)) {
               EventBus.getDefault().register(this);
          }
          // The adapter starts with the same list instance held in data.
          adapter = new OrderWillPayAdapter(getActivity(),data);
          // The empty view stays shown until handleModel calls show(false) on the first response.
          mEmptyView.show(true);
          mXListView.setXListViewListener(this);
          mXListView.setFooterReady(true);
          // XListView's own pull-to-refresh is off because the SwipeRefreshLayout handles that
          // gesture; the list only loads more pages.
          mXListView.setPullRefreshEnable(false);
          // State 2 while there are no rows yet, otherwise 1.
          mXListView.setPullLoadEnable(data.size() == 0 ? 2 : 1);
          mXListView.setAdapter(adapter);
          swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
               @Override
               public void onRefresh() {
                    // The qualified call reaches the fragment's onRefresh, which saves the refresh
                    // time and reloads; a plain onRefresh() here would call this listener method
                    // itself.
                    OrderWillReceiveFragment.this.onRefresh();
                    swipeRefreshLayout.setRefreshing(true);
               }
          });
          request(true);
          NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillReceiveFragment");
          return rootView;
     }

     private void request(final boolean refresh) {
          // A refresh always asks for the fixed first-page URL; load more uses the next URL from
          // the last non-empty response.
          String email = refresh ? ApiConfig.ApiEndpoints.MALL_API_URL + "order?status=delivery" : baseOrderModel.next;
          // An empty URL means there is no further page, so the footer is set to state 3 and
          // nothing is requested.
          if (TextUtils.isEmpty(email)) {
               mXListView.setPullLoadEnable(3);
          } else {
               addRequest(new GsonRequest<BaseOrderModel>(email, BaseOrderModel.class, getHeader(), new Listeners.ResponseListener<BaseOrderModel>() {
                    @Override
                    public void onResponse(BaseOrderModel model) {
                         handleModel(model);
                    }

                    // The spinner and the footer's loading state are stopped first, whatever the
                    // response holds.
                    public void handleModel(BaseOrderModel model) {
                         mEmptyView.show(false);
                         swipeRefreshLayout.setRefreshing(false);
                         mXListView.stopLoadMore();
                         // A null or empty later page leaves baseOrderModel and the rows as they
                         // were. An empty refresh clears the rows and shows the empty notice.
                         if (model != null && model.list != null && model.list.size() > 0) {
                              mXListView.setPullLoadEnable(1);
                              baseOrderModel = model;
                              // On a refresh the field is swapped to the response's list, so the
                              // bindData call below hands the adapter the new list.
                              if (refresh) {
                                   data.clear();
                                   data = model.list;
                                   // getView() is null once the fragment's view is gone, in which
                                   // case the notice text is not updated.
                                   if (getView() != null) {
                                        TextView textView = (TextView) getView().findViewById(R.id.tv_simple_intro);
                                        MallUtils.setTextOrHide(baseOrderModel.application_notice, textView);
                                   }
                              } else {
                                   data.addAll(model.list);
                              }
                              adapter.bindData(data);
                         } else if (refresh && !isFragmentDetached()) {
                              data.clear();
                              adapter.bindData(data);
                              mXListView.setPullLoadEnable(2);
                              mEmptyView.showNothingData(getString(R.string.order_notice_empty), R.drawable.icon_order_empter);
                         }
                    }
               }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                         // The error is logged before the detached check, so it is recorded even
                         // when the UI is not touched.
                         Logger.error(TAG, error);
                         if (isFragmentDetached()) {
                              return;
                         }
                         swipeRefreshLayout.setRefreshing(false);
                         mXListView.stopLoadMore();
                         // The retry callback given to MallUtils.handleError always reloads the
                         // first page, even when a load-more request failed.
                         MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                              @Override
                              public void onRetry() {
                                   request(true);
                              }
                         });
                    }
               }));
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
          // Saves the refresh time for the list under REFRESH_TIME before reloading the first
          // page.
          new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
          request(true);
     }

     @Override
     public void onLoadMore() {
          request(false);
     }

     public void onEvent(OrderRefreshEvent event){
          this.request(true);
     }

     public void onEvent(OrderStatusEvent event){
          // Only status values 2 and 3 reload the list; other status events are ignored.
          if (event.status == 2 || event.status == 3) {
               request(true);
          }
     }

     public void onEvent(OrderTabSwitchEvent event){
          request(true);
     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          // Pairs with the register call in onCreateView, so no events reach the fragment after it
          // is destroyed.
          EventBus.getDefault().unregister(this);
     }

     @Override
     public void onPause() {
          NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
          super.onPause();
     }

     @Override
     public void onResume() {
          NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillReceiveFragment");
          super.onResume();
          NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillReceiveFragment");
     }

     @Override
     public void onStart() {
          NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillReceiveFragment");
          super.onStart();
          NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.ralvador.mall.ui.fragment.OrderWillReceiveFragment");
     }
}
