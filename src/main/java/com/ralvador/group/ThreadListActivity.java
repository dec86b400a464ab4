/*
 * Shows a circle's head and its thread rows, and pages through the threads. onCreate sets up the
 * title, the RecyclerView with ThreadListAdapter, pull-to-refresh and the EventBus, then load()
 * sends the circle's info request and the first-page request side by side. Their answers meet in
 * shared state: showGroupInfo stores the circle and sets the adapter's kind, onThreads builds the
 * rows and keeps mNextUrl for the next page, and showRows hands the rows to the adapter through
 * mList. Subclasses such as PKThreadListActivity change the layout, the kind, the threads path and
 * the info request through the protected hooks.
 */
package com.ralvador.group;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.ralvador.core.CoreApp;
import com.ralvador.group.adapter.ThreadListAdapter;
import com.ralvador.group.view.ThreadListNormalHeadView;
import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.converter.GsonConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.IAppPage;
import com.ralvador.news.entity.NewThreadListEntity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.ThreadListEntity;
import com.ralvador.news.event.CoterieEvent;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.model.gson.CoterieModelData;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A circle's thread list, opened with the circle id ("groupId", by its three routes): the circle's
 * head (banner, name, slogan, follow button, menu), then its pinned threads, its experts' row, the
 * tab and sort row and its threads page by page. A thread opens its page (ThreadInfoActivity).
 */
public class ThreadListActivity extends BaseActivity implements IAppPage {

    /** The title row's tab (0 all, 1 featured or challenges) or sort (0 latest reply, 1 latest post) was changed. */
    public interface TabChangeSortClickListener {
        void onTabChange(int tabPosition, int sortType);
    }

    /**
     * The adapter is built on this very list, so showRows replaces its content in place rather
     * than assigning a new list.
     */
    private final List<ThreadEntity> mList = new ArrayList<>();
    /**
     * The timestamp makes the tag unique to this screen, so onDestroy cancels only its own
     * requests; subclasses tag their requests with it through getListRequestTag.
     */
    private final String mRequestTag = "ThreadListActivity" + System.currentTimeMillis();
    private String mGroupId;
    /**
     * Both start at 0 and go into firstUrl; only the title row's callback changes them.
     */
    private int mTab;
    private int mSort;
    /**
     * Null means there is no further page, and the load-more callback then does nothing.
     */
    private String mNextUrl;
    private CoterieModel mGroupInfo;
    private ThreadListAdapter mAdapter;
    private ThreadListNormalHeadView mHeadView;
    private SwipeRefreshLayout mRefreshLayout;
    private SimpleBackTitleView mTitleView;
    private RecyclerView mListView;
    /**
     * Starts as circleType() and is replaced by the type the server reports in showGroupInfo.
     */
    private String mCircleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId() must come before the findViewById calls: a subclass layout has to contain
        // simple_title_view, list, swipe_refresh_layout and thread_list_head.
        setContentView(layoutId());
        mGroupId = getIntent().getStringExtra("groupId");
        mTitleView = findViewById(R.id.simple_title_view);
        mTitleView.setListener(new SimpleBackTitleView.SimpleBackTitleListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onTextClick() {
            }

            @Override
            public void onTitleClick() {
            }
        });
        RecyclerView list = findViewById(R.id.list);
        mListView = list;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        // A tab or sort change keeps the circle's info and reloads only the first page with more
        // false, so the rows are built again under the new title row.
        mAdapter = new ThreadListAdapter(this, mList, this, (tabPosition, sortType) -> {
            mTab = tabPosition;
            mSort = sortType;
            mAdapter.setSortType(sortType);
            loadThreads(firstUrl(), false);
        }, getIntent().getIntExtra("star", 0), mGroupId);
        // Paging stays off until onThreads sees a next link.
        mAdapter.setLoadMoreEnable(false);
        // The kind is handed to the adapter before any row is made, so a subclass that knows its
        // kind, such as "pk", gets the right row layouts from the first page on.
        mCircleType = circleType();
        mAdapter.setCircleType(mCircleType);
        list.setAdapter(mAdapter);
        // Each scroll to the end fetches mNextUrl as an appended page.
        mAdapter.setLoadMore(list, layoutManager, () -> {
            if (mNextUrl != null) {
                loadThreads(mNextUrl, true);
            }
        });
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh runs the same two requests as the first load; onThreads stops the
        // spinner.
        mRefreshLayout.setOnRefreshListener(this::load);
        mHeadView = findViewById(R.id.thread_list_head);
        // Registration makes the bus deliver to every onEventMainThread method, including a
        // subclass's; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        load();
    }

    /** Loads the circle and its first page again. */
    protected void load() {
        // The two requests run at once and may answer in either order: showGroupInfo shows mList
        // again, so rows already present pick up the circle whichever comes last.
        loadInfo();
        loadThreads(firstUrl(), false);
    }

    protected int layoutId() {
        return R.layout.activity_thread_list;
    }

    /** The kind of circle the list shows before its info is in (null: a plain circle). */
    protected String circleType() {
        return null;
    }

    protected String threadsPath() {
        return "/v3/group/topic/list/";
    }

    protected String getGroupId() {
        return mGroupId;
    }

    /**
     * For example, with threadsPath "/v3/group/topic/list/", group "12", tab 1 and sort 0, the URL
     * ends in "/v3/group/topic/list/12?tab=1&sort=0".
     */
    private String firstUrl() {
        return ApiConfig.Endpoints.baseUrl + threadsPath() + mGroupId + "?tab=" + mTab + "&sort=" + mSort;
    }

    protected void loadInfo() {
        HttpClient.get(ApiConfig.Endpoints.baseUrl + "/v3/group/circle/info/" + mGroupId)
                .headers(AppUtils.getHeaders(CoreApp.getContext()))
                .tag(mRequestTag)
                .converter(new GsonConverter<>(new TypeToken<CoterieModelData>() {
                }))
                .enqueue(new ResponseListener<CoterieModelData>() {
                    @Override
                    public void onResponse(NetworkResponse<CoterieModelData> response) {
                        CoterieModelData body = response.body();
                        // An empty body or missing data leaves the head and the title as they
                        // were.
                        if (body == null || body.getData() == null) {
                            return;
                        }
                        showGroupInfo(body.getData());
                    }
                });
    }

    /** Shows the circle in the title and the head, and tells the list what kind it is. */
    protected void showGroupInfo(CoterieModel info) {
        // Stored so onEventMainThread can match follow events against this circle; it stays null
        // until the first info arrives.
        mGroupInfo = info;
        mTitleView.setText(mGroupInfo.title);
        mAdapter.setGroupInfo(mGroupInfo);
        // A blank type keeps the current kind; otherwise a different type, such as "pk" reported
        // for a screen that started with null, switches the kind, while the same type changes
        // nothing.
        if (!TextUtils.isEmpty(mGroupInfo.type) && !mGroupInfo.type.equals(mCircleType)) {
            mCircleType = mGroupInfo.type;
            mAdapter.setCircleType(mCircleType);
            // the adapter picks a row's layout (waterfall or plain, PK title) when it makes the row:
            // setting it again drops the rows made before the kind was known
            mListView.setAdapter(mAdapter);
        }
        mHeadView.setupView(mGroupInfo);
        // The rows are handed over again so the adapter binds them with the new circle.
        showRows(mList);
    }

    protected String getListRequestTag() {
        return mRequestTag;
    }

    /**
     * more is true for a next page, whose threads are appended, and false for a first page, whose
     * rows are rebuilt.
     */
    private void loadThreads(String url, boolean more) {
        HttpClient.get(url)
                .headers(AppUtils.getHeaders(CoreApp.getContext()))
                .tag(mRequestTag)
                .converter(new GsonConverter<>(new TypeToken<NewThreadListEntity>() {
                }))
                .enqueue(new ResponseListener<NewThreadListEntity>() {
                    @Override
                    public void onResponse(NetworkResponse<NewThreadListEntity> response) {
                        onThreads(response.body(), more);
                    }

                    @Override
                    public void onError(NetworkResponse<NewThreadListEntity> response) {
                        // A failure is treated as an empty page: a first page then shows the title
                        // row and the empty row, and a next page keeps the rows it has and ends
                        // paging.
                        onThreads(null, more);
                    }
                });
    }

    /** The rows of a first page: pinned threads, the experts' row, the title row, then the threads (or the empty row). */
    private void onThreads(NewThreadListEntity entity, boolean more) {
        // Runs on success and on failure, so the pull-to-refresh spinner always stops.
        mRefreshLayout.setRefreshing(false);
        ThreadListEntity topics = entity == null ? null : entity.getTopics();
        // Missing topics or a missing list gives no threads rather than a null.
        List<ThreadEntity> threads = topics == null || topics.data == null ? new ArrayList<>() : topics.data;
        for (ThreadEntity thread : threads) {
            // Row kinds: 0 a thread, 1 the experts' row, 2 the title row, 3 the empty row, 4 a
            // pinned thread.
            thread.setViewType(0);
        }
        List<ThreadEntity> rows = new ArrayList<>();
        if (more) {
            // On a next page the pinned rows, the experts' row and the title row of the first page
            // stay in place ahead of the new threads.
            rows.addAll(mList);
            rows.addAll(threads);
        } else {
            if (entity != null && entity.getTop() != null) {
                for (ThreadEntity top : entity.getTop()) {
                    top.setViewType(4);
                    rows.add(top);
                }
            }
            // The experts' row is one made-up entity carrying the whole list, and appears only
            // when that list has entries.
            if (entity != null && entity.getDarenbang() != null && !entity.getDarenbang().isEmpty()) {
                ThreadEntity doyen = new ThreadEntity();
                doyen.setViewType(1);
                doyen.setDoyen(entity.getDarenbang());
                rows.add(doyen);
            }
            ThreadEntity title = new ThreadEntity();
            // Each first page has one title row, which carries the current tab so the row shows
            // that tab as chosen.
            title.setViewType(2);
            title.setTabPosition(mTab);
            rows.add(title);
            // The empty row appears only on a first page with no threads.
            if (threads.isEmpty()) {
                ThreadEntity empty = new ThreadEntity();
                empty.setViewType(3);
                rows.add(empty);
            }
            rows.addAll(threads);
        }
        // An absent or empty next link ends paging: for example, a next of "" gives null, and the
        // load-more row is turned off.
        mNextUrl = topics == null || TextUtils.isEmpty(topics.next) ? null : topics.next;
        mAdapter.setLoadMoreEnable(mNextUrl != null);
        mAdapter.setLoadMoreState(mNextUrl != null ? 0 : 3);
        showRows(rows);
    }

    private void showRows(List<ThreadEntity> rows) {
        // showGroupInfo passes mList itself, so the copy is taken before the clear; clearing first
        // would leave the list empty.
        List<ThreadEntity> copy = new ArrayList<>(rows);
        mList.clear();
        mList.addAll(copy);
        mAdapter.notifyDataSetChanged();
    }

    /** The circle was followed or unfollowed (here, by the head's button, or elsewhere). */
    public void onEventMainThread(CoterieEvent event) {
        // Only a successful event about this circle counts, and only after its info has arrived.
        if (event != null && event.success && event.model != null && mGroupInfo != null && event.model.id == mGroupInfo.id) {
            // Type 1 means followed; any other type means unfollowed.
            mGroupInfo.following = event.type == 1;
            mHeadView.updateFollowText(mGroupInfo.following);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling into a destroyed screen.
        EventBus.getDefault().unregister(this);
        // Cancelling the tagged requests keeps late answers from touching views that are gone.
        HttpClient.cancel(mRequestTag);
        mAdapter.clear();
    }
}
