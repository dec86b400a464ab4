/*
 * Lets the user search accounts by keyword, lists the results page by page, and opens an account's
 * detail screen when a row is tapped. The search button, the keyboard's search action,
 * swipe-to-refresh and the error retry all call requestSearch(true), which builds the first-page
 * URL from the trimmed keyword. Load-more calls requestSearch(false), which follows the next-page
 * URL the server returned last, held in mNextUrl. Responses replace or extend mList, which the
 * adapter shows and which onEvent edits when a follow state changes. The activity is registered on
 * the event bus from onCreate until onDestroy.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.SubscriptionListAdapter;
import com.ralvador.news.event.SubscriptionEvent;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SubscriptionSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    public NBSTraceUnit _nbs_trace;

    private XListView mListView;
    private EmptyView emptyView;
    private RelativeLayout title;
    private EditText search;
    private View clear;
    private SwipeRefreshLayout mRefresh;

    private Context mContext;

    /**
     * Items shown by the list; the adapter is built over this same instance, which the request
     * callbacks and onEvent change in place.
     */
    private List<NewsSubscriptionListModel> mList;
    private SubscriptionListAdapter mAdapter;
    /**
     * Next-page URL from the last non-empty response; set to null after a new search finds
     * nothing, and an empty value makes load-more stop without a request.
     */
    private String mNextUrl;
    public static final String TAG = "SubscriptionSearchActivity";
    /**
     * Trimmed keyword of the latest search; only the first-page URL is built from it.
     */
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(com.ralvador.module.news.R.layout.activity_subscription_search);
        init();
        // Registered after init so that an event cannot reach onEvent before mList and mAdapter
        // exist.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        super.finish();
        AppUtils.hideKeyboard(this, getEdit(com.ralvador.module.news.R.id.search_edit));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void init() {
        mContext = this;
        title = (RelativeLayout) findViewById(com.ralvador.module.news.R.id.title);
        // Pads the title bar by the status bar height so its content sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            title.setPadding(0, AppUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
        }

        mList = new ArrayList<>();
        mAdapter = new SubscriptionListAdapter(this, mList, 1);

        emptyView = (EmptyView) findViewById(com.ralvador.module.news.R.id.view_list_empty_layout);
        // Hidden until a search starts.
        emptyView.show(false);
        findViewById(com.ralvador.module.news.R.id.back).setOnClickListener(this);

        search = (EditText) findViewById(com.ralvador.module.news.R.id.search_edit);
        search.setHint(getResources().getString(com.ralvador.module.news.R.string.feed_search_hint));
        search.requestFocus();
        search.setOnEditorActionListener(new SearchEditorActionListener());
        search.addTextChangedListener(new SearchTextWatcher());
        clear = findViewById(com.ralvador.module.news.R.id.clear);
        clear.setOnClickListener(this);
        findViewById(com.ralvador.module.news.R.id.search_btn).setOnClickListener(this);
        mRefresh = (SwipeRefreshLayout) findViewById(com.ralvador.module.news.R.id.refresh);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SubscriptionSearchActivity.this.onRefresh();
            }
        });

        mListView = (XListView) findViewById(com.ralvador.module.news.R.id.list_view);
        // Refresh comes from the SwipeRefreshLayout rather than the list. The footer states passed
        // to setPullLoadEnable are set by requestSearch: 1 after a page with items, 3 after an
        // empty page, 4 when there is no next URL, and 2 here and after an error.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(2);
        mListView.setFooterReady(true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // the list view's header occupies position 0
        Intent intent = new Intent(this, SubscriptionInfoActivity.class);
        // Tapping position 1, the first result row, reads mList index 0 and passes its user_id as
        // the "id" extra.
        intent.putExtra("id", mList.get(position - 1).getUser_id());
        startActivity(intent);
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Opens this screen from any Context.
     */
    public static void start(Context context)
    {
        context.startActivity(new Intent(context, SubscriptionSearchActivity.class));
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == com.ralvador.module.news.R.id.back) {
            finish();
        } else if (v.getId() == com.ralvador.module.news.R.id.clear) {
            // Emptying the field fires SearchTextWatcher, which calls cancelRequest and hides the
            // clear button.
            search.setText("");
            search.requestFocus();
        } else if (v.getId() == com.ralvador.module.news.R.id.search_btn) {
            requestSearch(true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs a new search on the keyboard's search action. It returns false, so the action is not
     * marked as consumed.
     */
    class SearchEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //处理事件
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestSearch(true);
            }
            return false;
        }
    }

    /**
     * With isRefresh true it loads page one for the current text; with false it requests mNextUrl.
     * For example, the text " a b " becomes keyword "a b" and the URL apiBaseUrl +
     * "account/search?keyword=a+b", because URLEncoder encodes a space as '+'.
     */
    private void requestSearch(final boolean isRefresh) {

        // Only fully empty text is rejected, and both spinners are stopped because a swipe or
        // load-more may have started them. Text made only of spaces passes and trims to an empty
        // keyword.
        if (TextUtils.isEmpty(search.getText())) {
            ToastUtil.showToast(getApplicationContext(), getString(com.ralvador.module.news.R.string.please_input_search_keyword));
            mRefresh.setRefreshing(false);
            mListView.stopLoadMore();
            return;
        }
        mKeyword = search.getText().toString().trim();
        AppUtils.hideKeyboard(mContext, search);
        String url = "";
        if (isRefresh) {
            // Shows the empty view without the network-error state while page one loads;
            // onResponse hides it again.
            emptyView.showNetworkNotGoodStatus(false);
            emptyView.show(true);
            try {
                url = "account/search?keyword=" + URLEncoder.encode(mKeyword, "UTF-8");
                url = ApiConfig.Urls.apiBaseUrl + url;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            url = mNextUrl;
        }
        // Only a load-more with no next page returns here; a refresh always goes on to the
        // request.
        if (TextUtils.isEmpty(url) && !isRefresh) {
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(4);
            return;
        }
        // Both callbacks use the isRefresh value from this call to decide whether to replace or
        // append.
        addRequest(new GsonRequest<>(url, NewsSubscriptionModel.class, getHeader(), new Listeners.ResponseListener<NewsSubscriptionModel>() {
            @Override
            public void onResponse(NewsSubscriptionModel response) {
                mRefresh.setRefreshing(false);
                emptyView.show(false);
                // A missing or empty page leaves mList and mNextUrl as they were on a load-more,
                // and clears both on a new search. A refresh replaces the items and a
                // load-more appends to them.
                if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    if (isRefresh) {
                        mList.clear();
                    }
                    mList.addAll(response.data.list);
                    mAdapter.setList(mList);
                    // Each non-empty page replaces the next URL, so paging follows the chain the
                    // server returns. A null next makes the following load-more stop at the
                    // empty-URL check.
                    mNextUrl = response.data.next;
                    mListView.setPullLoadEnable(1);
                } else {
                    if (isRefresh) {
                        mList.clear();
                        mAdapter.setList(mList);
                        mNextUrl = null;
                        emptyView.showNothingData(getResources().getString(com.ralvador.module.news.R.string.platform_search_no_data), com.ralvador.module.news.R.drawable.mall_search_no_data_icon);
                    }
                    mListView.stopLoadMore();
                    mListView.setPullLoadEnable(3);
                }
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mRefresh.setRefreshing(false);
                mListView.stopLoadMore();
                // Puts the footer back to the state init sets. The retry hook given to the error
                // handler runs a new first-page search.
                mListView.setPullLoadEnable(2);
                AppUtils.handleRequestError(getApplicationContext(), error, new EmptyViewErrorManager(emptyView) {
                    @Override
                    public void onRefresh() {
                        requestSearch(true);
                    }
                });
            }
        }));
    }

    /**
     * Shows the clear button while the field has text. When the field becomes empty it calls
     * cancelRequest and hides the button.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                cancelRequest();
                clear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Finds the first item whose user_id equals the event's. Action 1 with success marks it as
     * followed, action 2 with success clears that, and action 0 only stops the scan; any other
     * action keeps scanning. For example, action 2 with success for an id at index 3 sets item 3's
     * has_follow to false and ends the loop. The adapter is refreshed even when nothing matched.
     */
    public void onEvent(SubscriptionEvent event) {
        if (event == null || event.subscription == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (null != mList.get(i).getUser_id() && mList.get(i).getUser_id().equals(event.subscription.getUser_id())) {
                if (event.action == 1) {
                    if (event.success) {
                        mList.get(i).setHas_follow(true);
                    }
                    break;
                } else if (event.action == 2) {
                    if (event.success) {
                        mList.get(i).setHas_follow(false);
                    }
                    break;
                } else if (event.action == 0) {
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called by both the list and the swipe layout through the anonymous listener in init.
     */
    @Override
    public void onRefresh() {
        requestSearch(true);
    }

    /**
     * The list's load-more reads the next page from mNextUrl.
     */
    @Override
    public void onLoadMore() {
        requestSearch(false);
    }


    /**
     * This and the lifecycle overrides below only wrap the superclass calls with the
     * instrumentation agent's begin and end hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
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
