/*
 * Search screen that runs in one of two modes fixed at launch by the "from" extra: a normal search
 * and a group search. Clearing the box puts the screen into history mode, where the ViewModel's
 * list drives the RecyclerView adapter. Submitting a keyword resets paging, sends a search
 * request, and turns the response into SearchModel rows wrapped in NewsGsonModel items for the
 * adapter. The same submit also requests a keyword popup and an ad that may play later as a video
 * popup, and saves the keyword to the history store of the current mode. The fields mKeyword,
 * page, status, list and listTeamAndPlayer are shared by the text watcher, click handlers,
 * load-more and the response callbacks. onCreate must fill mFrom and searchViewModel before
 * init(), and init() must build the adapter before setListener() uses it.
 */
package com.ralvador.news;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.UserManager;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.library.mvvm.ViewModelHelper;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.NewsListAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.homepop.HomePopupManager;
import com.ralvador.news.homepop.VideoPopView;
import com.ralvador.news.listener.ClearSearchClickListener;
import com.ralvador.news.listener.LoginCallback;
import com.ralvador.news.listener.TagClickListener;
import com.ralvador.news.model.SearchDataModel;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.ralvador.news.viewmodel.SearchViewModel;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that takes clicks, list touches, login events and load-more events itself; the two
 * routing annotations register it under the "/app/Search" path.
 */
@Route(path = "/app/Search")
@Router
@NBSInstrumented
public class SearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, UserManager.UserListener, XListView.OnXListViewListener {
    /**
     * FROM_GROUP and FROM_NORMAL are values for EXTRA_FROM. A missing value becomes FROM_NORMAL in
     * onCreate, and any other string also behaves as normal mode because only FROM_GROUP is
     * tested.
     */
    public static final String FROM_GROUP = "group";
    public static final String FROM_NORMAL = "normal";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_HINT_KEYWORD = "hint_keyword";
    public static final String TAG = "SearchActivity";
    private static final int TOKEN_QUERY_HISTORY = 1044481;
    private static final int TOKEN_DELETE_HISTORY = 1044482;
    private static final int TOKEN_INSERT_HISTORY = 1044483;
    private static final int STATUS_HISTORY_MODE = 0;
    private static final int STATUS_SEARCH_MODE = 1;
    private EditText search;
    private RecyclerView listView;
    private View clear;
    private NewsListAdapter adapter;
    private String mKeyword;
    /**
     * One-based page of the normal search. initSearch resets it to 1, onLoadMore in search mode
     * raises it, and a failed load-more lowers it again. No shown path changes it in group mode,
     * so there it stays at 1.
     */
    private int page = 1;
    private EmptyView emptyView;
    private String mKeywordHint;
    /**
     * Rows for the response being handled; they are rebuilt per request and then wrapped into the
     * adapter data.
     */
    private ArrayList<SearchModel> list;
    /**
     * Holds at most three team or player entries for the sport section, and the same list object
     * is set on that section's title row.
     */
    private ArrayList<SearchModel> listTeamAndPlayer;
    /**
     * Set when a response has teams or players and copied onto the title row; it is not cleared
     * between searches.
     */
    private boolean isSport;
    /**
     * Runs when a history entry or tag is tapped. The keyword is written into the box, which only
     * shows the clear button because the text is non-empty, and then startSearch runs on the box's
     * trimmed text.
     */
    private TagClickListener onTagClickListener = new TagClickListener() {
        @Override
        public void onClick(String keyword) {
            initSearch();
            mKeyword = keyword;
            search.setText(mKeyword);
            startSearch();
        }
    };
    /**
     * Opens a confirm dialog for clearing history, first cancelling any dialog still showing so
     * only one is open.
     */
    private ClearSearchClickListener onClearSearchClickListener = new ClearSearchClickListener() {
        @Override
        public void onClick() {
            if(mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    mDialog.cancel();
                    // Clears the stored history of the current mode first, then the ViewModel's
                    // copy, so the visible list and the stored list both end up empty.
                    if (isFromGroup())
                        PreferenceUtils.clearGroupSearchHistory(SearchActivity.this);
                    else
                        PreferenceUtils.clearSearchHistory(SearchActivity.this);
                    searchViewModel.clearHistory();
                    ToastUtil.show(getString(R.string.clear_suc));
                    linearLayoutManager.scrollToPosition(0);
                }

                @Override
                public void onCancel(View view) {
                    mDialog.cancel();
                }
            });
            mDialog.show();
            mDialog.setConfirm(getString(R.string.clear));
            mDialog.setCancel(getString(R.string.cancel));
            mDialog.setContent(getString(R.string.clear_search_history));
        }
    };
    private VideoPopView mVideoPopView;
    private AdsModel dataModel;
    /**
     * Posted by requestScreen two seconds after a matching ad arrives. It reads dataModel when it
     * runs, so it shows whichever ad was stored last, and it does nothing if the popup view lookup
     * failed.
     */
    private Runnable mAdsRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mVideoPopView && null != dataModel) {
                mVideoPopView.setData(dataModel, null);
                mVideoPopView.showPop();
            }
        }
    };
    private float mScreenScale;
    /**
     * Static handler created when the class is initialised and bound to the looper of that thread;
     * onPause removes mAdsRunnable from it.
     */
    protected static Handler mMainHandler = new Handler();
    private RelativeLayout mTitle;

    @Override
    public void onRefresh() {

    }

    /**
     * Called by the scroll listener when the last item is visible. In group mode the group request
     * is sent again with the same page. In history mode the ViewModel loads more history. In
     * search mode the next page is fetched: after page 1, page becomes 2 and requestSearch sends
     * type "news" with page "2".
     */
    @Override
    public void onLoadMore() {
        if(isFromGroup()) {
            requestGroupSearch();
        } else {
            if (status == STATUS_HISTORY_MODE) {
                searchViewModel.loadMore(false);
            } else {
                page++;
                requestSearch();
            }
        }
    }

    /**
     * Returns true for every editor action, so the IME action is consumed even when it is not the
     * search action.
     */
    private class EditorActionListener implements TextView.OnEditorActionListener{

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH: {
                    startSearch();
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Watches the box: non-empty text only reveals the clear button, and empty text switches the
     * screen back to history mode.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.toString().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                // Drops pending requests before the list goes back to history, and sets status so
                // a later load-more loads history pages instead of search pages.
                cancelRequest();
                clear.setVisibility(View.GONE);
                status = STATUS_HISTORY_MODE;
                // Reloads the stored history of the current mode into the ViewModel before the
                // list is rebuilt.
                queryHistory();
                // Group mode shows an empty list with the adapter's load-more state set. Normal
                // mode pushes the ViewModel's current list straight into the adapter and scrolls
                // back to the top.
                if(isFromGroup()) {
                    searchViewModel.initGroupMode();
                    adapter.setLoadMoreState(6);
                    adapter.notifyDataSetChanged();
                    emptyView.show(false);
                } else {
                    searchViewModel.showHistory();
                    if(searchViewModel != null && searchViewModel.listData != null) {
                        adapter.setData(searchViewModel.listData.getValue());
                        linearLayoutManager.scrollToPosition(0);
                        emptyView.show(false);
                    }
                }
                // Reopens the soft keyboard 100 ms later, after the list has been replaced.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppUtils.showKeyboard(SearchActivity.this, search);
                    }
                }, 100L);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Used both for layout and for the first and last visible positions that trigger load-more,
     * and for scrolling back to the top.
     */
    LinearLayoutManager linearLayoutManager;

    public NBSTraceUnit _nbs_trace;

    /**
     * Mode string read once in onCreate; every group or normal branch goes through isFromGroup on
     * it.
     */
    private String mFrom;

    /**
     * Created in onCreate before init(), because init() calls queryHistory, which writes history
     * into it.
     */
    SearchViewModel searchViewModel;

    /**
     *  0 :历史搜索记录列表模式
     *  1：搜索结果列表模式
     * */
    int status;
    /**
     * The clear-history dialog; the listener cancels any earlier one before replacing it.
     */
    private NewConfirmDialog mDialog;

    /**
     * Builds a launch intent with a hint and a mode. A null hint is still stored under
     * EXTRA_HINT_KEYWORD, so onCreate sees the extra and keeps the null hint instead of reading
     * the saved preference hint.
     */
    public static Intent getIntent(Context context, String hintKeyword, String from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_HINT_KEYWORD, hintKeyword);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * Starts normal mode with no hint extra, so onCreate takes the hint from the saved preference.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * Starts normal mode with the given hint, which replaces the saved preference hint.
     */
    public static void start(Context context, String hint) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_HINT_KEYWORD, hint);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * Reads the hint and the mode from the intent, then builds views and observers. The order
     * matters: mFrom decides the hint text in init(), the ViewModel must exist for init()'s
     * queryHistory call, and setListener needs the adapter and the list view that init() creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_HINT_KEYWORD)) {
            mKeywordHint = intent.getStringExtra(EXTRA_HINT_KEYWORD);
        } else {
            mKeywordHint = PreferenceUtils.getSearchHintKeyword(this);
        }
        mFrom = intent.getStringExtra(EXTRA_FROM);
        if(mFrom == null) {
            mFrom = FROM_NORMAL;
        }
        searchViewModel = ViewModelHelper.of(this).get(SearchViewModel.class);
        init();
        setListener();
        // Group mode opens on an empty list, while normal mode asks the ViewModel for its default
        // data, which reaches the adapter through the listData observer.
        if (isFromGroup()) {
            searchViewModel.initGroupMode();
            adapter.setLoadMoreState(6);
            adapter.notifyDataSetChanged();
            emptyView.show(false);
        } else {
            searchViewModel.loadDefaultData();
        }
        StatusBarTextColorHelper.setLightStatusBar(this);
        // Registers for login and logout events so a deferred jump can run after login; onDestroy
        // removes the listener.
        UserManager.getInstance().addListener(this);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate.
        UserManager.getInstance().removeListener(this);
    }

    /**
     * Binds the views, wires the box and buttons, builds the adapter with the tag, login and
     * clear-history callbacks, and loads the stored history.
     */
    public void init() {
        mTitle = findViewById(R.id.title);
        // On KitKat and above the title bar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitle.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
        }
        // A failed lookup or cast leaves mVideoPopView null; mAdsRunnable and releaseAds both
        // check for null.
        try {
            mVideoPopView = findViewById(R.id.view_pop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        emptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        findViewById(R.id.back).setOnClickListener(this);
        search = (EditText) findViewById(R.id.search_edit);
        // This hint is replaced by the final setHint at the end of init().
        if (isFromGroup()) {
            search.setHint(R.string.search_group);
        }
        search.setOnEditorActionListener(new EditorActionListener());
        search.addTextChangedListener(new SearchTextWatcher());
        search.postDelayed(new Runnable() {

            @Override
            public void run() {
                AppUtils.showKeyboard(SearchActivity.this, search);
            }
        }, 100L);
        search.setOnClickListener(this);
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.list_view);
        // The item click override only records analytics. Items that are null or have an empty id
        // send nothing, and stat_data entries from the item are merged into the event extras.
        adapter = new NewsListAdapter(this, 0, this, listView) {
            @Override
            public void onItemClick(int position, NewsGsonModel model) {
                if (model == null || CoreUtils.isEmpty(model.id)) {
                    return;
                }
                UserHelper.StatBuilder builder = UserHelper.StatBuilder.create(SearchActivity.this)
                        .setAction("click");
                if (model.getStat_data() != null) {
                    builder.extras.putAll(model.getStat_data());
                }
                // Related items and normal items are tracked with different labels, "relate" and
                // "normal".
                if (model.isRelated()) {
                    UserHelper.AnalyticsTracker.track(builder, "detail", model.id, 0, "relate");
                } else {
                    UserHelper.AnalyticsTracker.track(builder, "detail", model.id, 0, "normal");
                }
            }
        };
        adapter.setOnSearchTagClickListener(onTagClickListener);
        adapter.setLoginCallback(loginCallback);
        adapter.setOnClearSearchClickListener(onClearSearchClickListener);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        // Any touch on the list hides the keyboard through onTouch.
        listView.setOnTouchListener(this);
        // Needs searchViewModel, which onCreate creates before calling init().
        queryHistory();
        list = new ArrayList<>();
        listTeamAndPlayer = new ArrayList<>();
        // Picks the hint: group mode uses the group search string, normal mode uses mKeywordHint,
        // and a null hint becomes an empty string.
        search.setHint(isFromGroup() ? getString(R.string.search_group2) : mKeywordHint != null ? mKeywordHint : "");
    }

    /**
     * Every change to the ViewModel's listData replaces the adapter data and hides the empty view;
     * this is how history and default data reach the list.
     */
    private void setListener() {
        searchViewModel.listData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                showResults((List<NewsGsonModel>) o);
            }

            public void showResults(@Nullable List<NewsGsonModel> list) {
                adapter.setData(list);
                emptyView.show(false);
            }
        });
        // When scrolling stops, load-more fires if the last visible position is the final adapter
        // item. For example, with 20 items and last visible position 19, 19 + 1 equals 20, so
        // onLoadMore runs.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                        Log.e("SearchActivity", "===last:" + lastPosition+"  count:"+adapter.getItemCount());
                        if (adapter.getItemCount() == lastPosition + 1) {
                            onLoadMore();
                        }
                        break;
                    default:
                        break;
                }
                adapter.setIsDestroy(false);

            }
        });
        // The keyword observer receives the value but does nothing with it.
        searchViewModel.keyword.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onKeywordChanged((String) o );
            }

            public void onKeywordChanged(@Nullable String str) {
            }
        });
    }

    /**
     * Hides the keyboard on any list touch, then passes the event to the activity's own touch
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyBoardAndClearFocus();
        return super.onTouchEvent(event);
    }

    /**
     * Loads history from the group store or the normal store, depending on the mode, and hands it
     * to the ViewModel.
     */
    public void queryHistory(){
        if(isFromGroup()){
            List<SearchModel> list = PreferenceUtils.getGroupSearchHistory(this);
            searchViewModel.setHistory(list);
        }else{
            List<SearchModel> list = PreferenceUtils.getSearchHistory(this);
            searchViewModel.setHistory(list);
        }
    }

    /**
     * Calls equals on the constant, so a null mFrom counts as not group.
     */
    private boolean isFromGroup() {
        return FROM_GROUP.equals(mFrom);
    }

    /**
     * jupIntent is a screen the adapter could not open without login; needJunp marks that it is
     * still waiting.
     */
    Intent jupIntent;
    boolean needJunp;
    LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginRequired(Intent intent) {
            jupIntent = intent;
            needJunp = true;
        }
    };

    /**
     * After login the deferred screen starts once, and clearing the flag stops later login events
     * from starting it again.
     */
    @Override
    public void onLogin(UserEntity user) {
        if (needJunp && jupIntent != null) {
            startActivity(jupIntent);
            needJunp = false;
        }
    }

    /**
     * Logout drops any deferred screen.
     */
    @Override
    public void onLogout(UserEntity user) {
        jupIntent = null;
        needJunp = false;
    }

    /**
     * Takes the trimmed box text. If both the box and mKeywordHint are empty, only a toast is
     * shown. In normal mode with an empty box and hint "abc", the box is filled with "abc" while
     * mKeyword stays empty; requestSearch then replaces the empty keyword with mKeywordHint.
     */
    public void startSearch(){
        mKeyword = search.getText().toString().trim();
        if (TextUtils.isEmpty(mKeyword) && TextUtils.isEmpty(mKeywordHint)) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_input_search_keyword));
        } else {
            // Empty input: put the hint text into the search box
            if (TextUtils.isEmpty(mKeyword) && !TextUtils.isEmpty(search.getHint())) {
                search.setText(search.getHint());
            }
            cancelRequest();
            initSearch();
            if (isFromGroup()){
                requestGroupSearch();
            }else{
                requestSearch();
            }
            // Runs after the search request, so the keyword saved to history below is the value
            // already filled in from the hint by requestSearch or requestScreen.
            requestScreen();
            HomePopupManager.showKeywordPopup(this, mKeyword);
            if (isFromGroup()){
                PreferenceUtils.saveGroupSearchHistory(this, mKeyword);
            } else {
                PreferenceUtils.saveSearchHistory(this, mKeyword);
            }
            hideKeyBoardAndClearFocus();
        }
    }

    /**
     * Resets paging to the first page and shows the empty view until a response calls show(false).
     */
    public void initSearch(){
        page = 1;
        emptyView.show(true);
    }

    /**
     * Each click is reported to the click tracker and wrapped in instrumentation enter and exit;
     * the finally block makes sure the exit runs even if a branch throws.
     */
    @Override
    public void onClick(View v){
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            switch(v.getId()){
                case R.id.search_edit:
                    search.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            AppUtils.showKeyboard(SearchActivity.this, search);
                        }
                    }, 100L);
                    break;
                case R.id.search_btn:
                    startSearch();
                    break;
                // Setting empty text fires SearchTextWatcher, which switches the screen back to
                // history mode.
                case R.id.clear:
                    search.setText("");
                    search.requestFocus();
                    break;
                case R.id.back:
                    this.finish();
                    break;
                // The refresh button is wired in dealRequestErr after a network error; it retries
                // the same keyword and page.
                case R.id.refresh:
                    emptyView.showNetworkNotGoodStatus(false);
                    if (isFromGroup()) {
                        requestGroupSearch();
                    } else {
                        requestSearch();
                    }
                    break;
                default:
                    break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard after finishing, using the search box's window token.
        AppUtils.hideKeyboard(this, search);
    }

    /**
     * Sends the group search with the keyword as "words". Because page is only ever 1 in group
     * mode, list is cleared each time and every response replaces the adapter data. An empty
     * keyword shows a toast and sends nothing.
     */
    private void requestGroupSearch() {
        cancelRequest();
        if (page == 1) {
            list.clear();
            listTeamAndPlayer.clear();
        }
        if (TextUtils.isEmpty(mKeyword)) {
            ToastUtil.show(getString(R.string.search_group_empty));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("words", mKeyword);
            String searchUrl = ApiConfig.ApiEndpoints.GROUP_HOST + "group/searchGroup";
            GsonRequest<SearchDataModel> request = new GsonRequest<SearchDataModel>(searchUrl, SearchDataModel.class, getHeader(), new Listeners.ResponseListener<SearchDataModel>() {
                @Override
                public void onResponse(SearchDataModel response) {
                    showGroupResult(response);
                }

                public void showGroupResult(SearchDataModel model) {
                    emptyView.show(false);
                    // A missing or empty group list shows the no-results view. Otherwise each
                    // non-null entry is tagged "group" so the adapter can render it as a group
                    // row.
                    if (null != model && null != model.getData() && null != model.getData().getGroup() && !model.getData().getGroup().isEmpty()) {
                        if (null != model.getData() && null != model.getData().getGroup() && !model.getData().getGroup().isEmpty()) {
                            List<SearchModel> groups = model.getData().getGroup();
                            for (SearchModel s : groups) {
                                if (null != s) {
                                    s.itemType = "group";
                                }

                            }
                            list.addAll(groups);
                            // Page 1 starts a new item list; later pages append to the adapter's
                            // current list, and a null list is replaced with a new one.
                            List<NewsGsonModel> dataList = null;
                            if (page == 1) {
                                dataList = new ArrayList<>();
                            } else {
                                dataList = adapter.getData();
                            }
                            if (dataList == null) {
                                dataList = new ArrayList<NewsGsonModel>();
                            }
                            for (SearchModel item : list) {
                                NewsGsonModel gsonModel = new NewsGsonModel();
                                gsonModel.searchResult = item;
                                dataList.add(gsonModel);
                            }
                            adapter.setData(dataList);
                        } else {
                            adapter.setLoadMoreState(6);
                        }
                    } else {
                        emptyView.show(true);
                        emptyView.showNothingData(getResources().getString(R.string.search_group_empty2), R.drawable.mall_search_no_data_icon);
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors that arrive after the activity is finishing or destroyed are ignored.
                    if (!isFinishing() && !isDestroyed()) {
                        dealRequestErr(error);
                    }
                }
            });
            request.setParams(params);
            addRequest(request);
        }
    }

    /**
     * Network errors show the retry view and wire its refresh button to onClick. Other errors show
     * the server's message, or the generic failure string when the parsed entity is null or has an
     * empty message.
     */
    private void dealRequestErr(VolleyError error) {
        adapter.setLoadMoreState(6);
        if (NetworkUtils.isNetworkError(error)) {
            emptyView.showNetworkNotGoodStatus(true);
            View refresh = findViewById(R.id.refresh);
            refresh.setOnClickListener(this);
        } else {
            emptyView.show(false);
            ErrorEntity entity = AppUtils.parseError(error);
            String message = (entity == null || TextUtils.isEmpty(entity.getMessage())) ? getString(R.string.request_message_fail) : entity.getMessage();
            ToastUtil.show(getApplicationContext(), message);
        }
    }

    /**
     * Resolves an empty keyword to the hint, then requests an ad for the key "query_" plus that
     * keyword, URL-encoded. The local string named page shadows the page field and is only the ad
     * key.
     */
    private void requestScreen() {
        if (TextUtils.isEmpty(mKeyword)) {
            mKeyword = mKeywordHint;
        }
        String page = "query_" + mKeyword;
        AdsUtils.requestAds(new AdsUtils.AdsCallback() {
            @Override
            public void onSuccess(List<AdsModel> datas) {
                // Only the first ad is used, and only when its ad_type is "full_moving_popup".
                if (datas != null && datas.size() > 0 && datas.get(0) != null && "full_moving_popup".equals(datas.get(0).ad_type)) {
                    dataModel = datas.get(0);
                    if (dataModel.ad_source != null && dataModel.ad_source.video != null) {
                        List<AdsModel.AdSourceModel.ImageModel> videoList = dataModel.ad_source.video;
                        // On Wi-Fi with at least two videos, the second video is used; otherwise
                        // the first. An uncached video is only preloaded and the method returns
                        // with no popup scheduled. A cached video reports feedback and goes on.
                        // For example, on Wi-Fi with two videos and the second not cached, this
                        // search shows no popup.
                        if (AppUtils.isWifi() && videoList.size() > 1) {
                            if (LabelStyler.isCached(context, videoList.get(1).video_url)) {
                                AdsUtils.reportFeedback(new AdsFeedbackModel(AdsUtils.getPositionPrefix() + ".12.4", null, 100008));
                            } else {
                                ArrayList<String> resources = new ArrayList<>();
                                resources.add(dataModel.ad_source.video.get(1).video_url);
                                AdsUtils.preloadResources(resources);
                                return;
                            }
                        } else if (videoList.size() > 0) {
                            if (LabelStyler.isCached(context, videoList.get(0).video_url)) {
                                AdsUtils.reportFeedback(new AdsFeedbackModel(AdsUtils.getPositionPrefix() + ".12.4", null, 100008));
                            } else {
                                ArrayList<String> resources = new ArrayList<>();
                                resources.add(dataModel.ad_source.video.get(0).video_url);
                                AdsUtils.preloadResources(resources);
                                return;
                            }
                        }
                        // Any play_way other than "fade_in" or "none" is rewritten to "fade_in".
                        // For example, "slide" becomes "fade_in", while a null value also becomes
                        // "fade_in".
                        if (!"fade_in".equals(dataModel.ad_source.play_way) && !"none".equals(dataModel.ad_source.play_way)) {
                            dataModel.ad_source.play_way = "fade_in";
                        }
                    }
                    // The popup shows two seconds later. Ads without a source or video list also
                    // reach this point. onPause removes the pending run, and nothing is posted
                    // unless the screen is resumed.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        mMainHandler.postDelayed(mAdsRunnable, 2000L);
                    }
                }
            }

            // Ad request errors are ignored.
            @Override
            public void onError() {

            }
        }, getClass().getName() + System.currentTimeMillis(), AdsUtils.getPositionPrefix() + ".12.4", Uri.encode(page), null, null);
    }

    /**
     * Fetches one page of normal results. Page 1 asks for type "all" and later pages ask for
     * "news"; for example, page 3 sends type "news" with page "3". status becomes search mode so
     * that onLoadMore advances pages.
     */
    public void requestSearch() {
        status = STATUS_SEARCH_MODE;
        cancelRequest();
        list.clear();
        listTeamAndPlayer.clear();
        if (TextUtils.isEmpty(mKeyword)) {
            mKeyword = mKeywordHint;
        }
        String type = page == 1 ? "all" : "news";
        Map<String, String> params = new HashMap<>();
        params.put("keywords", mKeyword);
        params.put("type", type);
        params.put("page", "" + page);
        String searchUrl = ApiConfig.ApiEndpoints.API_HOST + "/search";
        GsonRequest<SearchModel> request = new GsonRequest<SearchModel>(searchUrl, SearchModel.class, getHeader(), new Listeners.ResponseListener<SearchModel>() {
            @Override
            public void onResponse(SearchModel response) {
                showSearchResult(response);
            }

            public void showSearchResult(SearchModel model) {
                emptyView.show(false);
                if (null != model) {
                    // The result counts as empty only when teams, players, users and news are
                    // present and empty, while topics, products and feed_accounts may also be
                    // null. If teams is null, for example, the code takes the building branch,
                    // which may add no rows.
                    if (model.teams != null && model.teams.size() == 0 && model.players != null && model.players.size() == 0
                            && model.users != null && model.users.size() == 0 && model.news != null && model.news.size() == 0
                            && (model.topics == null || model.topics.size() == 0) && (model.products == null || model.products.size() == 0)
                            && (model.feed_accounts == null || model.feed_accounts.size() == 0)) {
                        // An empty later page only updates the footer state and keeps the current
                        // rows; an empty first page shows the not-found view.
                        if (page > 1) {
                            adapter.setLoadMoreState(6);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyView.show(true);
                            emptyView.showNothingData(getResources().getString(R.string.notfound_searchresult), R.drawable.mall_search_no_data_icon);
                        }
                    } else {
                        // teamAndPlayerSize counts all teams and players, while listTeamAndPlayer
                        // keeps at most three of them.
                        int teamAndPlayerSize = 0;
                        if (model.teams != null && model.teams.size() > 0) {
                            isSport = true;
                            if (model.players != null && model.players.size() > 0) {
                                // When players exist, at most two teams are kept so a player fits;
                                // without players, up to three teams are kept.
                                if (model.teams.size() <= 2) {
                                    listTeamAndPlayer.addAll(model.teams);
                                } else {
                                    for (int i = 0; i < 2; i++) {
                                        listTeamAndPlayer.add(model.teams.get(i));
                                    }
                                }
                            } else {
                                for (int i = 0; i < 3; i++) {
                                    if (i < model.teams.size()) {
                                        listTeamAndPlayer.add(model.teams.get(i));
                                    }
                                }
                            }
                            teamAndPlayerSize += model.teams.size();
                        }

                        if (model.players != null && model.players.size() > 0) {
                            isSport = true;
                            int size = listTeamAndPlayer.size();
                            // Players fill the slots left up to three. For example, with 5 teams
                            // and 4 players: 2 teams plus 1 player are kept, teamAndPlayerSize is
                            // 9, and because 9 is over 3 the title gets hasMore.
                            for (int i = 0; i < 3 - size; i++) {
                                if (i < model.players.size()) {
                                    listTeamAndPlayer.add(model.players.get(i));
                                }
                            }
                            teamAndPlayerSize += model.players.size();
                        }
                        if (teamAndPlayerSize > 0) {
                            SearchModel title = new SearchModel();
                            title.itemType = "title";
                            title.person_name = mKeyword;
                            title.type = "team";
                            title.keyword = mKeyword;
                            title.isSport = isSport;
                            title.listTeamAndPlayer = listTeamAndPlayer;
                            if (teamAndPlayerSize > 3) {
                                title.hasMore = true;
                            }
                            // The sport title goes to the front, followed by its entries, so this
                            // section always leads the list.
                            list.add(0, title);
                            list.addAll(listTeamAndPlayer);
                        }
                        // Feed accounts get a title and at most three rows. hasMore is set above
                        // three, and the divider is set only when hasMore holds and rows already
                        // exist. For example, 4 accounts after a sport section give hasMore, a
                        // divider and 3 rows.
                        if (model.feed_accounts != null && model.feed_accounts.size() > 0) {
                            SearchModel title = new SearchModel();
                            title.itemType = "title";
                            title.person_name = mKeyword;
                            title.keyword = mKeyword;
                            title.type = "feed";
                            title.feed_accounts = model.feed_accounts;
                            if (model.feed_accounts.size() > 3) {
                                title.hasMore = true;
                                if (list.size() > 0) {
                                    title.showDivider = true;
                                }
                            }
                            list.add(title);
                            if (model.feed_accounts.size() >= 3) {
                                list.addAll(model.feed_accounts.subList(0, 3));
                            } else {
                                list.addAll(model.feed_accounts);
                            }
                        }
                        // Users get a title plus a single row that carries the whole user list;
                        // hasMore starts above five users.
                        if (model.users != null && model.users.size() > 0) {
                            SearchModel title = new SearchModel();
                            title.itemType = "title";
                            title.keyword = mKeyword;
                            title.person_name = mKeyword;
                            title.type = "user";
                            title.users = model.users;
                            if (model.users.size() > 5) {
                                title.hasMore = true;
                                if (list.size() > 0) {
                                    title.showDivider = true;
                                }
                            }
                            list.add(title);
                            SearchModel users = new SearchModel();
                            users.itemType = "user";
                            users.users = model.users;
                            list.add(users);
                        }
                        // Products follow the same pattern as users, with one row for the whole
                        // list and hasMore above two products.
                        if (model.products != null && model.products.size() > 0) {
                            SearchModel title = new SearchModel();
                            title.itemType = "title";
                            title.keyword = mKeyword;
                            title.person_name = mKeyword;
                            title.type = "product";
                            title.products = model.products;
                            if (model.products.size() > 2) {
                                title.hasMore = true;
                                if (list.size() > 0) {
                                    title.showDivider = true;
                                }
                            }
                            list.add(title);
                            SearchModel products = new SearchModel();
                            products.itemType = "product";
                            products.products = model.products;
                            list.add(products);
                        }

                        // Topics get a title and at most three rows, with hasMore above three.
                        if (model.topics != null && model.topics.size() > 0) {
                            SearchModel title = new SearchModel();
                            title.itemType = "title";
                            title.keyword = mKeyword;
                            title.person_name = mKeyword;
                            title.type = "topic";
                            title.topics = model.topics;
                            if (model.topics.size() > 3) {
                                title.hasMore = true;
                                if (list.size() > 0) {
                                    title.showDivider = true;
                                }
                            }
                            list.add(title);
                            if (model.topics.size() >= 3) {
                                list.addAll(model.topics.subList(0, 3));
                            } else {
                                list.addAll(model.topics);
                            }
                        }

                        // News items go last, after every titled section.
                        if (model.news != null && model.news.size() > 0) {
                            list.addAll(model.news);
                        }
                        // The footer state depends on news alone: a present but empty news list
                        // gives 5, and news items or a null list give 2.
                        if (model.news != null && model.news.size() == 0) {
                            adapter.setLoadMoreState(5);
                        } else {
                            adapter.setLoadMoreState(2);
                        }
                        // Page 1 replaces the adapter data; later pages append new wrappers to the
                        // adapter's existing list.
                        List<NewsGsonModel> dataList = null;
                        if (page == 1) {
                            dataList = new ArrayList<>();
                        } else {
                            dataList = adapter.getData();
                        }
                        if (dataList == null) {
                            dataList = new ArrayList<NewsGsonModel>();
                        }
                        for (SearchModel item : list) {
                            NewsGsonModel gsonModel = new NewsGsonModel();
                            gsonModel.searchResult = item;
                            dataList.add(gsonModel);
                        }
                        adapter.setData(dataList);
                    }
                } else {
                    adapter.setLoadMoreState(5);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are surfaced only while the adapter is empty, so a failed load-more
                // leaves the current results in place without a message and steps the page back
                // so the next load-more asks for it again.
                if (!isFinishing() && !isDestroyed() && adapter.getCount() == 0) {
                    dealRequestErr(error);
                } else if (page > 1) {
                    page--;
                }
            }
        });
        request.setParams(params);
        addRequest(request);
    }

    /**
     * Only hides the soft keyboard through the search box's window token; focus is left unchanged.
     */
    private void hideKeyBoardAndClearFocus(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
    }

    /**
     * Leaving the screen hides the keyboard, drops any pending popup run and releases the video
     * view. This works with the resumed check before posting, so no popup is queued while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoardAndClearFocus();
        mMainHandler.removeCallbacks(mAdsRunnable);
        releaseAds();
    }

    @Override
    protected void onResume() {
        // Instrumentation begin and end calls bracket super.onResume for timing.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The null check covers a failed popup view lookup in init().
     */
    public void releaseAds(){
        if (mVideoPopView != null) {
            mVideoPopView.release();
        }
    }

    /**
     * Fixed scheme string for this screen, the same in both modes.
     */
    @Override
    public String getScheme() {
        return "ralvador://v1/other/search";
    }

    /**
     * The page name differs by mode: "/circle/search" in group mode and "/search" otherwise.
     */
    @Override
    public String getPageGenericName() {
        return isFromGroup() ? "/circle/search" : "/search";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        // Restart, start and stop are reported to instrumentation around the super calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
