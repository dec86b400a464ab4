/*
 * Shows a paged list of recommended subscription accounts, loaded with a Gson-parsed network
 * request and shown through an adapter on a custom list view that loads more pages. A
 * swipe-to-refresh, an error-screen retry button and load-more all lead into the same request
 * method: type 0 replaces the list and type 1 appends the page named by the stored `next` value.
 * Follow-state changes arrive as EventBus events and are written into the shared `mList`. Vertical
 * drags on the list show or hide a search bar, and a one-shot layout listener pushes the refresh
 * spinner below that bar.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SubscriptionListAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.event.SubscriptionEvent;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.SearchView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles list item clicks, the retry click on the error screen, and load-more callbacks from the
 * list view; lifecycle overrides add instrumentation calls around the base behaviour.
 */
@Router
@NBSInstrumented
public class SubscriptionListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.OnXListViewListener{
    public NBSTraceUnit _nbs_trace;
    private DeprecatedTitleView mTitleView;
    private XListView mLv;
    private SwipeRefreshLayout mRefresh;
    private List<NewsSubscriptionListModel> mList;
    private SubscriptionListAdapter adapter;
    /**
     * First-page address, used for the initial load and every refresh.
     */
    private String mUrl = ApiConfig.ApiEndpoints.apiPrefix + "account/recommend";

    /**
     * Address of the next page from the last successful response; empty or null means no further
     * page, and a refresh clears it.
     */
    private String next;

    private EmptyView            mEmptyView;
    private SearchView           mSearchView;

    /**
     * Touch slop in pixels plus the Y positions of the last press and the current move, used to
     * tell a deliberate up or down drag from jitter.
     */
    private int mTouchSlop;
    private float mFirstY;
    private float mCurrentY;

    public static void start(Context context) {
        context.startActivity(new Intent(context,SubscriptionListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        init();
        mTitleView.setTitle(getString(R.string.subscription));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(mTitleViewListener);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                SubscriptionListActivity.this.onRefresh();
            }
        });
        // The adapter is given the same `mList` instance that responses and events change, so
        // `setList` and `notifyDataSetChanged` see those edits.
        adapter = new SubscriptionListAdapter(this,mList,1);
        mLv.setXListViewListener(this);
        // Pull-to-refresh inside the list is turned off because the outer SwipeRefreshLayout
        // handles refresh; load-more state starts at 2.
        mLv.setPullRefreshEnable(false);
        mLv.setXListViewListener(this);
        mLv.setPullLoadEnable(2);
        mLv.setFooterReady(true);
        mLv.setAdapter(adapter);
        mLv.setXListViewListener(this);
        mLv.setOnItemClickListener(this);
        // Registered here and unregistered in `onDestroy`, so `onEvent` only receives events while
        // the screen exists.
        EventBus.getDefault().register(this);
        request(mUrl, 0);
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mSearchView.showSearchBar(true,mLv);
        mLv.setOnTouchListener(mOnTouchListener);
        mSearchView.setOnClickSearchListener(new SearchView.OnClickSearchListener() {
            @Override
            public void onClickSearchListener() {
                SubscriptionSearchActivity.start(context);
            }
        });
        // Spinner placement has to wait for layout, because the search bar's height is zero until
        // it has been measured.
        mSearchView.getViewTreeObserver().addOnGlobalLayoutListener(new SearchLayoutListener(this));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Stops the search bar animation and leaves EventBus so events no longer reach a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchView!=null){
            mSearchView.cancelAnim();
        }
        EventBus.getDefault().unregister(this);
    }

    private void init(){
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mSearchView = (SearchView) findViewById(R.id.view_search);
        mLv = (XListView) findViewById(R.id.list_view);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mList = new ArrayList<>();
        mSearchView.setOnClickSearchListener(new SearchView.OnClickSearchListener() {
            @Override
            public void onClickSearchListener() {
                SubscriptionSearchActivity.start(context);
            }
        });
    }

    /**
     * With `types` 0 the response replaces `mList`; with 1 it is appended. A load-more with an
     * empty `next` sends no request and just sets load state 4.
     */
    private void request(final String url, final int types){
        if (TextUtils.isEmpty(url) && types == 1){
            mLv.stopLoadMore();
            mLv.setPullLoadEnable(4);
            return;
        }

        GsonRequest<NewsSubscriptionModel> request =
                new GsonRequest<>(url,NewsSubscriptionModel.class,getHeader(),new Listeners.ResponseListener<NewsSubscriptionModel>() {
                    @Override
                    public void onResponse(NewsSubscriptionModel response) {
                        mRefresh.setRefreshing(false);
                        // Only a non-empty page changes the list; a null or empty one stops
                        // load-more with state 3 and keeps the current rows.
                        if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0){
                            mEmptyView.show(false);
                            if (types == 0){
                                mList.clear();
                            }
                            mList.addAll(response.data.list);
                            adapter.setList(mList);
                            // Load state 4 is set when the page has no `next` value and 1 when it
                            // has one, so the next `onLoadMore` passes that address with type 1.
                            next = response.data.next;
                            if (TextUtils.isEmpty(next)){
                                mLv.setPullLoadEnable(4);
                            }else{
                                mLv.setPullLoadEnable(1);
                            }
                        }else {
                            mLv.stopLoadMore();
                            mLv.setPullLoadEnable(3);
                        }
                    }
                },new Listeners.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops early once the activity is finishing or destroyed, so no views are
                        // touched after the screen goes away.
                        if (isFinishing() || isDestroyed()){
                            return;
                        }
                        mRefresh.setRefreshing(false);
                        mLv.stopLoadMore();
                        // Network failures show the empty view's network-error state and attach
                        // this activity to its retry button, which `onClick` handles. Other
                        // failures show the server message, or a generic failure string when none
                        // can be parsed.
                        if (NetworkUtils.isNetworkError(error)) {
                            mEmptyView.showNetworkNotGoodStatus(true);
                            mEmptyView.findViewById(R.id.refresh).setOnClickListener(SubscriptionListActivity.this);
                        } else {
                            mEmptyView.show(false);
                            ErrorEntity errorEntity = AppUtils.parseError(error);
                            String errorMsg = (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) ?
                                    errorEntity.getMessage() : getString(R.string.request_fail);
                            ToastUtil.showToast(getApplicationContext(), errorMsg);
                        }
                    }
                });

        addRequest(request);
    }

    /**
     * Holds the activity through a weak reference so that a listener still registered on the view
     * tree does not keep the activity alive.
     */
    private static class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        private WeakReference<SubscriptionListActivity> activityRef;

        public SearchLayoutListener(SubscriptionListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (activityRef!=null && activityRef.get()!=null){
                int height = activityRef.get().mSearchView.getHeight();
                // Runs until the search bar has a real height, for example 120 px, then sets the
                // spinner to travel from 120 to 320 and removes itself so this happens once.
                if (height > 0){
                    activityRef.get().mRefresh.setProgressViewOffset(true, height, height + 200);
                    activityRef.get().mSearchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        }
    }

    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onLeftClick() {
            super.onLeftClick();
            finish();
        }
    };

    /**
     * Finds the first row whose user id matches the event's subscription. On success, type 1 marks
     * it followed and type 2 unfollowed, while type 0 changes nothing; rows with a null user id
     * never match.
     */
    public void onEvent(SubscriptionEvent event){
        if (event == null || event.subscription == null){
            return;
        }
        for(int position=0;position<mList.size();position++){
            if (mList.get(position).getUser_id() != null && mList.get(position).getUser_id().equals(event.subscription.getUser_id())){
                // Types 0, 1 and 2 stop at the first match; any other type keeps scanning and
                // changes nothing.
                if(event.type == 0){
                    break;
                }else if (event.type == 1){
                    if (event.success){
                        mList.get(position).setHas_follow(true);
                    }
                    break;
                }else if (event.type == 2){
                    if (event.success){
                        mList.get(position).setHas_follow(false);
                    }
                    break;
                }
            }
        }
        // Refreshes the adapter even when no row matched.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Clears `next` before reloading, so a load-more fired while the refresh is in flight
        // stops without requesting.
        next = "";
        request(mUrl, 0);
    }

    @Override
    public void onLoadMore() {
        // Hands the stored next-page address to `request` as an append.
        request(next, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long position) {
        Tracker.onItemClick(adapterView, view, i, position);
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        // Maps the clicked row to `mList` by subtracting one, so row 1 opens `mList[0]`. Only item
        // type 0 opens the account detail screen, passing its user id as "id"; other types do
        // nothing.
        int index = i - 1;
        switch (mList.get(index).getItemType()) {
            case 0:
                Intent intent = new Intent(this, SubscriptionInfoActivity.class);
                intent.putExtra("id", mList.get(index).getUser_id());
                SchemeRouter.startActivity(this,intent,getScheme());
                break;

        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the retry button on the network-error view is handled: it hides the error state and
        // reloads the first page.
        if(view.getId() == R.id.refresh){
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Compares each move with the press point. With a slop of 8 and a press at y=300, a move to
     * 310 shows the search bar, a move to 290 hides it, and 305 does nothing.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mFirstY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurrentY = event.getY(); // currentY 当前移动的位置坐标，小于mFirstY向上移动，大于mFirstY向下移动
                    if ((mCurrentY - mFirstY) > mTouchSlop) { // 移动距离大于 系统默认的最小滑动距离 mTouchSlop 时才会触发
                        mSearchView.showSearchBar(true,mLv);
                    } else if ((mFirstY - mCurrentY) > mTouchSlop) {
                        mSearchView.showSearchBar(false,mLv);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            // Returns false so the list still receives the touch and scrolls normally.
            return false;
        }
    };

    /**
     * Supplies this screen's route path to the base class, and item clicks pass it along when they
     * open the detail screen.
     */
    @Override
    public String getScheme() {
        return super.getScheme("dqh/accoutlist", null);
    }

    /**
     * Records the key press for instrumentation and then defers to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Start and stop report to the application state monitor before the base lifecycle call, and
     * restart is wrapped in begin and end instrumentation calls.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
