/*
 * Shows a two-pane subscription directory: a narrow tab list on the left and a paged list of
 * subscription accounts on the right. Startup reads an optional initial tab index, registers on
 * the EventBus, builds the views and fetches the tabs; once tabs arrive, the selected tab's URL is
 * fetched, and later pages come from the server's next link when the user scrolls to the end. The
 * isLoading flag, nextUrl and mContentRequestSeq are shared between the scroll listener and the
 * request callbacks, so a second page load is not started while one is pending and replies for a
 * superseded tab are dropped. Follow-state events posted elsewhere update matching items in place.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.feed.SubscriptionAdapter;
import com.ralvador.news.event.SubscriptionEvent;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.SearchView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router
@NBSInstrumented
public class FeedNewsMoreActivity extends BaseActivity implements XListView.OnXListViewListener {
    private static final String TAG = FeedNewsMoreActivity.class.getSimpleName();
    /**
     * Intent extra key holding the initial tab index; it is read once in onCreate.
     */
    public static final String JUMP_ID_NAME = "jump_position";
    public NBSTraceUnit _nbs_trace;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedNewsMoreActivity.class));
    }

    /**
     * pos becomes the initial tab index; if it falls outside the tab list once tabs load,
     * onTabSelected shows the empty message instead of requesting content.
     */
    public static void start(Context context, int pos) {
        Intent intent = new Intent(context, FeedNewsMoreActivity.class);
        intent.putExtra(JUMP_ID_NAME, pos);
        context.startActivity(intent);
    }

    private LayoutInflater layoutInflater;
    private ListView mListView;
    /**
     * Index of the selected tab; tabAdapter also reads it to style each row, and the tab click
     * listener compares against it.
     */
    private int mTabIndex = 0;
    private SubscriptionAdapter mAdapter;
    private MyRecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private EmptyView mContentEmptyView;
    private CommonLinearLayoutManager layoutManager;
    /**
     * Starts empty so tabAdapter reports zero rows before the tab request answers; it can become
     * null if a response lacks tab_list, which getCount and onTabSelected both allow.
     */
    private List<? extends NewsSubscriptionListModel> mTabList = new ArrayList<>();
    /**
     * Next-page URL from the latest content response; empty or null means there are no further
     * pages.
     */
    private String nextUrl;
    /**
     * Backing list handed to the adapter: cleared and refilled for a first page, appended to for
     * later pages.
     */
    private List<NewsSubscriptionListModel> mList;
    private SearchView mSearchView;
    private DeprecatedTitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_news_more);
        // Without the extra, the field keeps its default of 0, the first tab.
        if (getIntent().hasExtra(JUMP_ID_NAME)) {
            mTabIndex = getIntent().getIntExtra(JUMP_ID_NAME, 0);
        }
        // Paired with unregister in onDestroy; events posted while registered reach onEvent.
        EventBus.getDefault().register(this);
        initView();
        // Content is not requested here because each tab entry supplies its content URL, so
        // loading starts in handleTabsResponse.
        requestTabs();
        NBSAppInstrumentation.activityCreateEndIns();
    }



    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.subscription));
        mTitleView.setLeftButton(R.drawable.return_btn_style);

        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        mListView = (ListView) findViewById(R.id.list_view);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);

        mSearchView = (SearchView) findViewById(R.id.view_search);

        mSearchView.setOnClickSearchListener(new SearchView.OnClickSearchListener() {
            @Override
            public void onClickSearchListener() {
                SubscriptionSearchActivity.start(FeedNewsMoreActivity.this);
                MobclickAgent.onEvent(AppContextHolder.getContext(), "dqh_all_list_search_click");
            }
        });
        mSearchView.setSearchFeedHint(getResources().getString(R.string.feed_tab_search_hint));
        mSearchView.setGravity(Gravity.LEFT);

        mListView.setAdapter(tabAdapter);
        mListView.setOnItemClickListener(mTabOnItemClickListener);

        mList = new ArrayList<NewsSubscriptionListModel>();
        mRecyclerView = (MyRecyclerView) findViewById(R.id.listview_content);
        mContentEmptyView = (EmptyView) findViewById(R.id.emptyview_content);
        layoutManager = new CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SubscriptionAdapter(this, mList, mOnItemClick);
        mRecyclerView.setAdapter(mAdapter);

        // Load the next page once the last item is visible and scrolling has stopped.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when no load is pending, the last adapter position is on screen,
                // scrolling has stopped and a next link exists; for example, with 20 items and
                // last visible position 19, 19 + 1 equals 20 and the next page is requested.
                boolean b = !isLoading && (mAdapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1)
                        && (newState == RecyclerView.SCROLL_STATE_IDLE) && !TextUtils.isEmpty(nextUrl);
                if (b) {
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    // The footer is put in load-more state 2 before the request goes out; the
                    // callbacks later move it to 0 or 3.
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }
        });

        // Tabs take a fifth of the screen width, the content the rest.
        int width = getResources().getDisplayMetrics().widthPixels;
        // For a 1080 px wide screen the tabs get 216 px and the content and its empty view 864 px
        // each; integer division drops any remainder.
        mListView.getLayoutParams().width = width / 5;
        mRecyclerView.getLayoutParams().width = width * 4 / 5;
        mContentEmptyView.getLayoutParams().width = width * 4 / 5;
    }

    private AdapterView.OnItemClickListener mTabOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Tapping the current tab does nothing, so it neither reloads nor resets the content
            // list.
            if (mTabIndex == i) return;
            onTabSelected(i);
        }
    };

    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked child's adapter position picks the model; items without a user id are
            // ignored.
            NewsSubscriptionListModel model = mAdapter.getItem(mRecyclerView.getChildAdapterPosition(v));
            if (model == null || TextUtils.isEmpty(model.getUser_id())) {
                return;
            }
            // The item's scheme is turned into an Intent by the router; when it yields null,
            // nothing is started.
            Intent intent =  SchemeRouter.getInstance().parseIntent(FeedNewsMoreActivity.this, model.getScheme());
            if(intent != null){
                startActivity(intent);
            }
        }
    };

    private void requestTabs() {
        String url = ApiConfig.ApiEndpoints.baseUrl + "/account/tab_lists";
        addRequest(new GsonRequest<>(url, NewsSubscriptionModel.class, getHeader(), new Listeners.ResponseListener<NewsSubscriptionModel>() {
            @Override
            public void onResponse(NewsSubscriptionModel newsSubscriptionModel) {
                handleTabsResponse(newsSubscriptionModel);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips view updates once the activity is finishing.
                if (isFinishing()) return;
                mEmptyView.show(false);

                // The error manager drives the empty view, and its retry calls requestTabs again.
                AppUtils.handleError(FeedNewsMoreActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                    @Override
                    public void onRefresh() {
                        requestTabs();
                    }
                });
            }
        }));
    }

    private void handleTabsResponse(NewsSubscriptionModel response) {
        mEmptyView.show(false);
        // A missing body shows the empty state and leaves mTabList as it was.
        if (response == null || response.data == null) {
            mEmptyView.onEmpty();
            return;
        }
        mTabList = response.data.tab_list;
        // Loads content for the index taken from the intent, or 0 by default.
        onTabSelected(mTabIndex);
    }

    private void onTabSelected(int index) {
        mTabIndex = index;
        // Redraws tab rows so the highlight follows the new index even when no content request
        // follows.
        tabAdapter.notifyDataSetChanged();
        // Guards against a null list, an index from the intent outside the list and a null tab
        // entry; any of these shows the empty message rather than requesting.
        if (mTabList == null || mTabIndex < 0 || mTabIndex >= mTabList.size() || mTabList.get(mTabIndex) == null) {
            mContentEmptyView.onEmpty(context.getResources().getString(R.string.feed_news_empty));
        } else {
            requestContent(true, mTabList.get(mTabIndex).url);
        }
    }

    private BaseAdapter tabAdapter = new BaseAdapter() {
        @Override
        public Object getItem(int i) {
            return getTabItem(i);
        }

        @Override
        public int getCount() {
            // A null tab list yields zero rows, so getView and getTabItem are not reached.
            return mTabList == null ? 0 : mTabList.size();
        }

        public NewsSubscriptionListModel getTabItem(int i) {
            return mTabList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TextView textView;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_subscription_tab, null);
            }
            textView = (TextView) view;
            NewsSubscriptionListModel model = getTabItem(position);
            // The selected row is set to activated false and every other row to true, so the row
            // layout's activated styling marks the unselected tabs.
            if (position == mTabIndex) {
                textView.setActivated(false);
            } else {
                textView.setActivated(true);
            }
            textView.setTextSize(12f);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());

            // Sends an analytics event each time a row is bound, with the row position appended to
            // the event name, so position 3 gives a name ending in 3.
            MobclickAgent.onEvent(AppContextHolder.getContext(), "dqh_all_list_classificatiion_show" + position);
            return view;
        }
    };

    private boolean isLoading = false;
    /**
     * Incremented for each first-page request; callbacks drop any reply whose captured value no
     * longer matches. For example, tab 1 is sent with sequence 1, the user switches and tab 2 is
     * sent with 2, and a late reply for tab 1 is then ignored.
     */
    private int mContentRequestSeq = 0;

    private void requestContent(final boolean must, String url) {
        // A first-page request shows the loading view, clears isLoading so a pending load-more
        // cannot block the new tab, and bumps the sequence so earlier replies, load-more ones
        // included, are discarded.
        if (must) {
            mContentEmptyView.onLoading();
            mContentEmptyView.show(true);
            isLoading = false;
            mContentRequestSeq++;
        } else {
            // With no next link, no request is sent; the footer goes to state 3 and loading ends.
            if (TextUtils.isEmpty(nextUrl)) {
                mAdapter.setLoadMoreState(3);
                isLoading = false;
                mEmptyView.show(false);
                mAdapter.notifyDataSetChanged();
                return;
            }
            // Load-more ignores the url argument and uses nextUrl as read at this moment.
            url = nextUrl;
        }
        // Captured so the callbacks can tell whether a newer first-page request has started since
        // this one.
        final int seq = mContentRequestSeq;
        addRequest(new GsonRequest<>(url, NewsSubscriptionModel.class, getHeader(), new Listeners.ResponseListener<NewsSubscriptionModel>() {
            @Override
            public void onResponse(NewsSubscriptionModel newsSubscriptionModel) {
                if (seq != mContentRequestSeq) return;
                handleContentResponse(newsSubscriptionModel, must);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || seq != mContentRequestSeq) return;
                // On any failure the footer returns to state 0 and isLoading is cleared, so
                // scrolling can retry load-more.
                mAdapter.setLoadMoreState(0);
                isLoading = false;
                mContentEmptyView.show(false);
                // First-page failures go to the content empty view with a retry; load-more
                // failures only show a toast and keep the list already shown.
                if (must) {
                    AppUtils.handleError(FeedNewsMoreActivity.this, error, new EmptyViewErrorManager(mContentEmptyView) {
                        @Override
                        public void onRefresh() {
                            // The retry fetches whichever tab is selected when it runs, not
                            // necessarily the tab that failed.
                            requestContent(true, mTabList.get(mTabIndex).url);
                        }
                    });
                } else {
                    ErrorEntity errorEntity = AppUtils.parseError(error);
                    // Uses the server's message when one can be parsed, otherwise the generic
                    // request-failed string.
                    String message = errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage()) ? errorEntity.getMessage() : getString(R.string
                            .request_fail);
                    ToastUtil.show(getApplicationContext(), message);
                }
            }
        }));
    }

    private void handleContentResponse(NewsSubscriptionModel response, boolean must) {
        mContentEmptyView.show(false);
        isLoading = false;
        handleNewsRequest(response, must);
    }

    private void handleNewsRequest(NewsSubscriptionModel response, boolean must) {
        // A missing list shows the empty message for a first page; for load-more, the footer moves
        // to state 3 and paging stops.
        if (response == null || response.data == null || response.data.list == null) {
            if (must) {
                mContentEmptyView.onEmpty(context.getResources().getString(R.string.feed_news_empty));
            } else {
                isLoading = false;
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        // nextUrl is updated before the list changes, so the next load-more follows the new link;
        // an empty or null next ends paging.
        nextUrl = response.data.next;
        if (must) {
            // An empty first page shows the empty message; the list is only replaced when the page
            // has items.
            if (response.data.list.isEmpty()) {
                mContentEmptyView.onEmpty(context.getResources().getString(R.string.feed_news_empty));
            } else {
                mList.clear();
                mList.addAll(response.data.list);
                mAdapter.setList(mList);
            }
        } else {
            if (!response.data.list.isEmpty()) {
                mList.addAll(response.data.list);
                mAdapter.setList(mList);
            }
        }
        isLoading = false;
        // Footer state 3 whenever no next link remains, otherwise 0, which the scroll listener
        // needs before it will request again.
        if (TextUtils.isEmpty(nextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
        // A first page scrolls back to the top, so a new tab does not open at the old scroll
        // offset.
        if (must) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        // Expects mTabList to hold an entry at mTabIndex; it reloads the selected tab from its
        // first page.
        requestContent(true, mTabList.get(mTabIndex).url);
    }

    @Override
    public void onLoadMore() {
        // Passes nextUrl, though requestContent reads nextUrl again itself for load-more.
        requestContent(false, nextUrl);
    }

    public void onEvent(SubscriptionEvent event) {
        // EventBus delivers SubscriptionEvent here by method name; events without a model, or of
        // type 0, are ignored.
        if (event == null || event.model == null || event.type == 0) return;
        for (int i = 0; i < mList.size(); i++) {
            // Items are matched by user id; type 1 marks the match as followed and type 2 as not
            // followed, but only when the event reports success. Either type stops at the first
            // match, while other types keep scanning without changes.
            if(mList.get(i).getUser_id() != null && mList.get(i).getUser_id().equals(event.model.getUser_id())){
                if (event.type == 1) {
                    if (event.success) {
                        mList.get(i).setHas_follow(true);
                    }
                    break;
                }

                if (event.type == 2) {
                    if (event.success) {
                        mList.get(i).setHas_follow(false);
                    }
                    break;
                }
            }
        }
        // The adapter is refreshed after every handled event, even when no item matched.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The instrumentation agent records each key press before the normal handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
