/*
 * Shows a paged list of recommended threads, and the list only ever holds rows read back from a
 * local content-provider table. A swipe or a tap on the refresh icon calls request(), which
 * numbers each downloaded thread with an increasing index_num and stores the page through
 * DatabaseHelper. The ContentObserver on the hot-post URI turns change notifications into a
 * debounced local query through an AsyncQueryHandler, whose callback merges rows into data and
 * refreshes the adapter and footer. pageNumber, offset, size and dataCount are shared by the
 * network path and the local query, so load-more pages through cached rows first and asks the
 * server only once the cache is used up.
 */
package com.ralvador.news.fragment;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.news.adapter.HotCoterieAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.ThreadListEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.core.ParseText;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HotPostsFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {
    /**
     * Key under which ParseText records the last refresh time of this list.
     */
    private final String REFRESH_TIME = "hot_post_refresh_time";
    private HotCoterieAdapter adapter;
    EmptyView mEmptyView;
    /**
     * Rows per local query page, used as the SQL limit in queryHotposts.
     */
    private final int limit = 20;
    private List<ThreadEntity> data = new ArrayList<ThreadEntity>();
    /**
     * Running counter that numbers downloaded threads into index_num. It only grows, and
     * onLoadMore lifts it to dataCount while it is still zero, so new rows sort after the cached
     * ones.
     */
    private int index;
    /**
     * Current page, shared by request() for the server page parameter and by queryHotposts and
     * onQueryComplete to choose between replacing and appending; 1 means a fresh start.
     */
    private int pageNumber = 1;
    private static final int TOKEN_QUERY_HOTPOSTS = 1044481;
    private ContentObserver observer;
    private AsyncQueryHandler mQueryHandle;
    XListView mXListView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Row offset of the last local query; size holds how many rows that query returned, and the
     * next page starts at offset + size.
     */
    private int offset;
    private int size;
    /**
     * Total rows in the local table, read after each non-empty query; onLoadMore compares it with
     * the adapter count to choose between the cache and the server.
     */
    private int dataCount;
    /**
     * Stays false until the observer first fires, so an empty cache read at startup neither clears
     * the list nor shows the empty view before the network has answered.
     */
    private boolean canNotify;
    private ImageView refreshThread;

    public static HotPostsFragment newInstance() {
        HotPostsFragment fragment = new HotPostsFragment();

        return fragment;
    }

    public HotPostsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_posts, container, false);
        mXListView = (XListView) view.findViewById(R.id.list);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HotPostsFragment.this.onRefresh();
                // Keeps the spinner on while the request runs; the response and error listeners
                // switch it off.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Posted so the spinner is switched on once the layout is attached, covering the first
        // load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before queryHotposts, which issues its query through it; this
        // first query shows any cached rows at once.
        mQueryHandle = new HotPostQueryHandle(this);
        queryHotposts();
        mXListView.setXListViewListener(this);
        mXListView.setEmptyView(mEmptyView);
        adapter = new HotCoterieAdapter(getActivity(),data);

        // Footer state 3 when the adapter starts with no rows and 1 when data already holds rows
        // from an earlier view of this fragment instance.
        mXListView.setPullLoadEnable(adapter == null || adapter.getCount() == 0 ? 3 : 1);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(adapter);
        mXListView.refresh(this);
        mXListView.setOnItemClickListener(this);
        mXListView.setOnScrollListener(adapter.mScrollListener);
        // The list's own pull-to-refresh is off; refreshing goes through the SwipeRefreshLayout
        // and the refresh icon.
        mXListView.setPullRefreshEnable(false);
        refreshThread = (ImageView)getView().findViewById(R.id.refreshThread);
        refreshThread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_route);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                if (operatingAnim != null) {
                    refreshThread.startAnimation(operatingAnim);
                }
                swipeRefreshLayout.setRefreshing(true);
                // The refresh runs 800 ms after the tap, after the spin animation has started; the
                // animation is cleared when a first-page query returns rows.
                refreshThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 800);
            }
        });
        // Drops the observer from an earlier call so that only one is registered at a time.
        if (observer != null) {
            getActivity().getContentResolver().unregisterContentObserver(observer);
        }
        observer = new HotPostObserver();
        // With notifyForDescendants false, only notifications for exactly this URI reach the
        // observer.
        getActivity().getContentResolver().registerContentObserver(AppContentProvider.HotPosts.CONTENT_URI, false, observer);
    }

    /**
     * Turns change notifications on the hot-post table into a local re-query run through
     * mMainHandler.
     */
    class HotPostObserver extends ContentObserver {

        public HotPostObserver() {
            super(mMainHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Trace.e(getTag(), selfChange + "");
            // Marks that the table has changed at least once, which enables the clearing and
            // empty-view branches in onQueryComplete.
            canNotify = true;
            // debounce bursts of change notifications into a single query
            mMainHandler.removeCallbacks(mRunnable);
            mMainHandler.postDelayed(mRunnable, 20);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the response replaces the table and the follow-up query starts at
        // offset 0.
        pageNumber = 1;
        new ParseText().recordRefreshTime(mXListView, REFRESH_TIME);
        request();
    }

    @Override
    public void onLoadMore() {
        // With nothing cached there is no page to move to, so only the empty message is shown.
        if (dataCount == 0) {
            mEmptyView.onEmpty(getString(R.string.no_data));
        } else {
            pageNumber = pageNumber + 1;
            // While fewer rows are shown than the table holds, the next page comes from the cache;
            // e.g. 20 shown and 45 stored queries rows 20 to 39.
            if (adapter.getCount() < dataCount) {
                queryHotposts();
                if (index == 0)
                    index = dataCount;
            } else {
                // Cache used up: fetch the next server page, whose rows come back to the list
                // through the observer.
                request();
            }
        }
    }

    /**
     * Receives query results on the thread that created it and merges them into data, the adapter
     * and the footer state.
     */
    class HotPostQueryHandle extends AsyncQueryHandler {
        public WeakReference<HotPostsFragment> ref;

        public HotPostQueryHandle(HotPostsFragment fragment) {
            super(fragment.getActivity().getContentResolver());
            this.ref = new WeakReference<HotPostsFragment>(fragment);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            switch (token) {
                case TOKEN_QUERY_HOTPOSTS:
                    ThreadListEntity threadList = DatabaseHelper.getHotposts(cursor);
                    if (threadList != null) {
                        if (threadList.getData() != null && threadList.getData().size() > 0) {
                            size = threadList.getData().size();
                            // A first page replaces the list wholesale and ends the refresh
                            // indicators.
                            if (pageNumber == 1) {
                                data.clear();
                                data.addAll(threadList.getData());
                                adapter.notifyDataSetChanged();
                                mXListView.stopRefresh();
                                refreshThread.clearAnimation();
                            } else {
                                for (ThreadEntity entity : threadList.getData()) {
                                    // Later pages append only rows not already present as judged
                                    // by ThreadEntity.equals, so overlapping pages add no
                                    // duplicates.
                                    if (!data.contains(entity)) {
                                        data.add(entity);
                                    }
                                }
                                mXListView.stopLoadMore();
                            }
                            // Footer state 1 while the result's last page differs from pageNumber,
                            // 3 once they match.
                            if (threadList.getLast_page() != pageNumber) {
                                mXListView.setPullLoadEnable(1);
                            } else {
                                mXListView.setPullLoadEnable(3);
                            }
                            dataCount = DatabaseHelper.getHotpostsCount(BaseApplication.getInstance());
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page clears the list only after a real change, not on
                            // the startup read of an empty cache.
                            if (pageNumber == 1 && canNotify) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    if (adapter.getCount() == 0 && canNotify)
                        mEmptyView.onEmpty();
                    // A first-page result scrolls back to the top.
                    if (pageNumber == 1 && mXListView.getAdapter() != null && mXListView.getAdapter().getCount() > 0) {
                        mXListView.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are shifted by one against data, so position 1 opens data.get(0).
        if (position <= data.size()) {
            Intent intent = new Intent(getActivity(), ThreadInfoActivity.class);
            intent.putExtra("tid", data.get(position - 1).getId());
            intent.putExtra("flag", false);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending query so its callback doesn't reach the list after destruction; the
        // observer is unregistered to match the registration in onActivityCreated.
        mQueryHandle.cancelOperation(TOKEN_QUERY_HOTPOSTS);
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

    private void request() {
        GsonRequest<ThreadListEntity> req = new GsonRequest<ThreadListEntity>(Urls.SERVER_PATH + "/recommend_topics?page=" + pageNumber,
                ThreadListEntity.class, AppUtils.getOAuthMap(getActivity()), new Response.Listener<ThreadListEntity>() {
            @Override
            public void onResponse(ThreadListEntity threadList) {
                swipeRefreshLayout.setRefreshing(false);
                if (threadList != null) {
                    if (threadList.getData() != null && threadList.getData().size() > 0)
                        for (ThreadEntity model : threadList.getData()) {
                            // Each thread takes the next index_num, which queryHotposts orders by,
                            // so the local list keeps arrival order across pages; e.g. with index
                            // at 40 a page of 20 gets 40 to 59.
                            model.index_num = index++;
                        }
                    // A first page empties the table before inserting, so the cache holds only the
                    // fresh result set.
                    if (pageNumber == 1)
                        DatabaseHelper.deleteHotposts(getActivity());
                    DatabaseHelper.insertHotposts(getActivity(), threadList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
        this.addRequest(req);
    }

    @Override
    public String initRequestTag() {
        return getRequestTag();
    }

    /**
     * A single shared runnable, so removeCallbacks in the observer can cancel a pending query
     * before scheduling the next.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            queryHotposts();
        }
    };

    public void queryHotposts() {
        // Example: page 1 gives offset 0; if it returned 20 rows page 2 uses 20; if that returned
        // 15, page 3 uses 35.
        offset = pageNumber == 1 ? 0 : offset + size;
        // Ordering and paging travel in the sort-order string, e.g. "index_num asc limit 20 offset
        // 40".
        mQueryHandle.startQuery(TOKEN_QUERY_HOTPOSTS, null, AppContentProvider.HotPosts.CONTENT_URI,
                null, null, null, "index_num asc limit " + limit + " offset " + offset);
    }
}
