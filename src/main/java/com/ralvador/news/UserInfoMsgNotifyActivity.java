/*
 * Shows the signed-in user's message notifications in a paged list and opens the target of a
 * tapped row. onCreate closes the screen when no user is stored; otherwise it builds the list. The
 * swipe layout's pull calls onRefresh, which requests the first page, and onLoadMore requests the
 * page URL saved from the previous response. Both paths share mPage, nextUrl, notifyList and
 * mAdapter: the response handler replaces the list and adapter on page 1 and appends on later
 * pages. A rightward fling on the list also closes the screen.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralvador.core.ParseText;
import com.ralvador.news.view.TitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.UserInfoNotifyAdapter;
import com.ralvador.news.db.UserDao;
import router.SchemeRouter;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.model.gson.MsgnotifyListGsonModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.List;

@Router
public class UserInfoMsgNotifyActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, XListView.OnXListViewListener {
    /**
     * Serves three roles in onFling: a horizontal distance of 100 px, a horizontal velocity of
     * 100, and, scaled by 0.8, a vertical drift limit of 80 px.
     */
    private static final int FLING_MIN_VELOCITY = 100;
    private SwipeRefreshLayout mRefresh;
    private EmptyView mEmptyView;
    /**
     * Key handed to ParseText.saveRefreshTime on every refresh.
     */
    private final String REFRESH_TIME = "my_msgnotify_refresh_time";
    private XListView mXListView;
    private UserInfoNotifyAdapter mAdapter;
    private GestureDetector mGestureDetector;
    /**
     * A value of 1 makes the next response replace the list, and any higher value makes it append.
     * onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int mPage = 1;
    /**
     * Set only when a response carries a non-empty next link. onLoadMore requests whatever value
     * it holds.
     */
    private String nextUrl;
    private static final String tag = "UserInfoMsgNotifyActvity";
    /**
     * Backs only the first adapter. Adapters built in the response handler use notifyList instead.
     */
    private ArrayList<MsgnotifyGsonModel> data = new ArrayList<>();
    private List<MsgnotifyGsonModel> notifyList;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Finishing before setContentView means none of the view fields get assigned, which is why
        // onDestroy null-checks mXListView.
        if (UserDao.getUser(context) == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_msg_notify);
        notifyList = new ArrayList<>();
        initListView();
    }

    private void initListView() {
        mXListView = findViewById(R.id.listView);
        mEmptyView = findViewById(R.id.view_list_empty_layout);
        mXListView.setEmptyView(mEmptyView);
        mAdapter = new UserInfoNotifyAdapter(this, data);
        mGestureDetector = new GestureDetector(this, this);
        mXListView.setXListViewListener(this);
        // Load-more starts in state 2 and only switches to 1 once a response supplies a next URL.
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnTouchListener(this);
        mXListView.setOnItemClickListener(onItemClickListener);
        mXListView.refresh(this);
        // Pull-to-refresh is turned off on the list itself; the surrounding SwipeRefreshLayout
        // handles pulls and calls onRefresh instead.
        mXListView.setPullRefreshEnable(false);
        mRefresh = findViewById(R.id.swipe_refresh_layout);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The swipe layout is enabled only while the first row is visible, so a downward
                // drag mid-list scrolls instead of refreshing.
                mRefresh.setEnabled(firstVisibleItem == 0);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UserInfoMsgNotifyActivity.this.onRefresh();
            }
        });
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 0 is skipped and the others are shifted down by one, so tapping position 3
            // opens adapter item 2.
            if (i != 0) {
                MsgnotifyGsonModel data = mAdapter.getItem(i - 1);
                if (!TextUtils.isEmpty(data.url)) {
                    Intent intent;
                    // Any URL starting with "http", including https, opens in WebActivity. Other
                    // URLs go through SchemeRouter, and a null intent from it is silently ignored.
                    if (data.url.startsWith("http")) {
                        intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", data.url);
                    } else {
                        intent = SchemeRouter.createIntent(context, data.url);
                    }
                    if (null != intent) {
                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is set up on each resume, not just once. Its left button closes the
        // screen.
        mTitleView.setTitle(getString(R.string.message_my));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mXListView != null) {
            // Stops the list's refresh and load-more states on teardown.
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        }
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path, including the fling and the title's left button, gets the slide-right
        // animation.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the handler replace the list rather than append to it.
        mXListView.setPullLoadEnable(2);
        mPage = 1;
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        resqustNotifyNew(ApiConfig.ApiUrl.API_BASE + "/users/messages");
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so the handler takes the append branch.
        mPage++;
        resqustNotifyNew(nextUrl);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the list is passed to the gesture detector so that onFling can see
        // horizontal swipes.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            //右滑返回
            if (e2 != null && e1 != null && e2.getX() - e1.getX() > FLING_MIN_VELOCITY) {
                if (velocityX > FLING_MIN_VELOCITY && Math.abs(e2.getY() - e1.getY()) < FLING_MIN_VELOCITY * 0.8f) {
                    finish();
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void resqustNotifyNew(String url) {

        // The request is queued by addRequest. On success it goes to handleResponse, and on
        // failure to the error listener.
        GsonRequest<MsgnotifyListGsonModel> request = new GsonRequest<>(
                url,
                MsgnotifyListGsonModel.class,
                getHeader(),
                new Listeners.ResponseListener<MsgnotifyListGsonModel>() {

                    @Override
                    public void onResponse(MsgnotifyListGsonModel model) {
                        handleResponse(model);
                    }

                    public void handleResponse(MsgnotifyListGsonModel model) {
                        if (model != null) {
                            if (model.getData() != null && model.getData().size() > 0) {

                                // On page 1 the list and adapter are replaced, so old rows vanish,
                                // and both the list's and the swipe layout's refresh indicators
                                // are stopped.
                                if (mPage == 1) {
                                    notifyList.clear();
                                    notifyList = model.getData();
                                    mAdapter = new UserInfoNotifyAdapter(context, notifyList);
                                    mXListView.setAdapter(mAdapter);
                                    mXListView.stopRefresh();
                                    // 下拉刷新
                                    mRefresh.setRefreshing(false);
                                } else {
                                    // Later pages are appended to notifyList, the list the current
                                    // adapter was built with, and notifyDataSetChanged below
                                    // redraws it.
                                    notifyList.addAll(model.getData());
                                    mXListView.stopLoadMore();
                                }

                                // 下一页的url
                                if (!TextUtils.isEmpty(model.getNext())) {
                                    nextUrl = model.getNext();
                                    mXListView.setPullLoadEnable(1);
                                } else {
                                    mXListView.setPullLoadEnable(2);
                                }
                                mAdapter.notifyDataSetChanged();

                            } else {
                                // An empty page 1 swaps in an adapter over the cleared list. An
                                // empty later page keeps the existing rows but still stops the
                                // indicators.
                                if (mPage == 1) {
                                    notifyList.clear();
                                    mAdapter = new UserInfoNotifyAdapter(context, notifyList);
                                    mXListView.setAdapter(mAdapter);
                                }
                                mXListView.stopRefresh();
                                mXListView.setPullLoadEnable(2);
                                mRefresh.setRefreshing(false);
                            }
                            // When the adapter ends up with no rows, the empty view shows the
                            // no-messages text.
                            if (mAdapter.getCount() < 1) {
                                mEmptyView.onEmpty(getString(R.string.user_notify_message_empty));
                            }
                        }
                    }
                },
                new Listeners.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Responses that arrive after the activity is finishing or destroyed are
                        // dropped before any view is touched. Otherwise the error stops both list
                        // indicators and the swipe spinner, and shows the default empty view.
                        if (isFinishing() || isDestroyed()) return;
                        mXListView.stopRefresh();
                        mXListView.stopLoadMore();
                        mEmptyView.onEmpty();

                        // 下拉刷新
                        mRefresh.setRefreshing(false);
                    }
                });
        addRequest(request);
    }
}
