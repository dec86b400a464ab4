/*
 * Shows a paged list of either the accounts the user follows (type 0) or the user's followers (any
 * other type), loaded from the API. onCreate wires a RecyclerView, pull-to-refresh and
 * scroll-to-end paging into one listener whose onRefresh loads the first page and whose onLoadMore
 * follows the next URL kept from the last response. Every response is merged into the shared data
 * list, and the empty view, spinner and isLoading flag are updated from it. Tapping a row opens
 * that user's page, and a row's follow button posts follow or unfollow, then updates the stored
 * following count and that row. If any follow changed, leaving the screen asks AppService to
 * refresh the user info.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.RelationshipAdapter;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.FollowListModel;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentIntentHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserFollowActivity extends BaseActivity {

    /**
     * Log tag, used only by the Logger call in requestFollow.
     */
    private static final String tag = "UserFollowedActivity";
    View mEmptyView;
    DeprecatedTitleView mTitleView;
    RecyclerView mListView;
    /**
     * 0 selects the following endpoint and title. Any other value selects the followers endpoint
     * and title, but the fans empty message appears only when it is exactly 1.
     */
    private int mType;
    /**
     * Number of leading rows drawn as unread in the followers list. It is zeroed by every
     * successful refresh after the first.
     */
    private int unreadCount;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CommonLinearLayoutManager layoutManager;

    /**
     * The TYPE and UNREAD extras are read back in onCreate, where each defaults to 0 if missing.
     */
    public static Intent getIntent(Context context, int type, int unreadCount) {
        Intent intent = new Intent(context, UserFollowActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("UNREAD", unreadCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_followed);

        mListView = (RecyclerView) findViewById(R.id.latest_news_listdata);
        mEmptyView = findViewById(R.id.ll_empty_view);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mType = getIntent().getIntExtra("TYPE", 0);
        unreadCount = getIntent().getIntExtra("UNREAD", 0);
        adapter = new RelationshipAdapter(this, data, onClickListener) {
            @Override
            public void onFollow(int position) {
                requestFollow(adapter.getItem(position));
            }

            @Override
            public boolean isUnreadItem(int position) {
                // The first unreadCount rows are unread, and only on the followers list. With
                // unreadCount 3, positions 0 to 2 pass (3 >= 3 at position 2) and position 3 fails
                // (3 >= 4 is false).
                return mType != 0 && unreadCount != 0 && unreadCount >= position + 1;
            }
        };
        layoutManager = new CommonLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        mListView.addItemDecoration(new DividerDecoration(this, 1, 0.5f, getResources().getColor(R.color.lib_color_divider)));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the same load path as the first page, so a pull reloads page one with
                // refresh 0.
                onXListViewListener.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when scrolling settles with the last item on screen. For example, 20
                // items and last visible position 19 gives 20 == 19 + 1. isLoading stops a second
                // page request until the response or error callback, or onLoadMore itself, clears
                // it.
                if (!isLoading && adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onXListViewListener.onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first row is fully visible, so a
                // downward drag elsewhere in the list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        // The first load takes the refresh path, and its success sets inited without clearing the
        // unread marks.
        onXListViewListener.onRefresh();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private RelationshipAdapter adapter;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped row view is mapped back to its adapter position, and the user page opens
            // only when an item is found there.
            RelationshipModel item = adapter.getItem(mListView.getChildAdapterPosition(v));
            if (item != null) {
                CommentIntentHelper.startUserPage(UserFollowActivity.this, item.username, String.valueOf(item.id), item.avatar, mScheme);
            }
        }
    };
    private List<RelationshipModel> data = new ArrayList<>();
    /**
     * Marks whether a first-page load has already succeeded, so that only later refreshes reset
     * unreadCount.
     */
    private boolean inited = false;

    @Override
    protected void onDestroy() {
        // followChanged is set only by a follow or unfollow response that carried a relation, so
        // the user-info update is queued at most once per screen.
        if (followChanged) {
            Intent service = new Intent(getApplicationContext(), AppService.class);
            service.setAction("com.ralvador.news.service.action.UPDATE_USERINFO");
            AppService.enqueue(context, service);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The title follows mType: the followed title for 0, the follower title for every other
        // value.
        mTitleView.setTitle(getString(mType == 0 ? R.string.my_followed : R.string.my_follower));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private ProgressDialog dialog;
    /**
     * Latest page response. Its next field is the URL onLoadMore requests, and an empty next ends
     * paging.
     */
    private FollowListModel followListModel;
    private boolean followChanged = false;
    /**
     * True while a next-page request is outstanding. It is set by the scroll listener and cleared
     * on page success, page error, or when there is no next page.
     */
    private boolean isLoading = false;

    // refresh: 0 reloads the first page, 1 appends the next page
    private void request(String url, final int refresh) {
        GsonRequest<FollowListModel> request = new GsonRequest<>(url, FollowListModel.class, getHeader(), new Listeners.ResponseListener<FollowListModel>() {
            @Override
            public void onResponse(FollowListModel response) {
                // The first successful page-one load keeps the unread highlight. A later
                // pull-to-refresh drops it by zeroing unreadCount.
                if (refresh == 0) {
                    if (inited) {
                        unreadCount = 0;
                    } else {
                        inited = true;
                    }
                }
                followListModel = response;
                // A refresh replaces the current list, so a refresh that returns nothing clears
                // the old rows and the empty view shows. A later page with no items adds nothing.
                if (refresh == 0 && response != null) {
                    data.clear();
                }
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    data.addAll(response.data);
                }
                adapter.notifyDataSetChanged();
                // Each path ends only its own indicator: a refresh stops the spinner, and a page
                // load frees isLoading for the next scroll.
                if (refresh == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    isLoading = false;
                }
                // The empty text follows mType: the fans message for 1, otherwise the followed
                // message.
                if (adapter.getItemCount() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    TextView emptyView = (TextView) mEmptyView.findViewById(R.id.tv_empty_view);
                    if (mType == 1) {
                        emptyView.setText(R.string.fans_empty_message);
                    } else {
                        emptyView.setText(R.string.followed_empty_message);
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
                // With no next URL the adapter is put in load-more state 3, and onLoadMore stops
                // requesting because next is empty.
                if (TextUtils.isEmpty(response.next)) {
                    adapter.setLoadMoreState(3);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the activity is closing, the failure leaves the views untouched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A failure replaces the empty view's content only when no rows are shown. Rows
                // already loaded stay on screen, and the image and message are hidden so that only
                // the load-failed text shows.
                if (adapter.getItemCount() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    TextView emptyView = (TextView) mEmptyView.findViewById(R.id.tv_empty_view);
                    TextView emptyMessage = (TextView) mEmptyView.findViewById(R.id.tv_empty_message);
                    ImageView emptyImage = (ImageView) mEmptyView.findViewById(R.id.iv_empty_image);
                    emptyMessage.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    emptyView.setText(R.string.load_failed);
                }
                if (refresh == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });
        addRequest(request);
    }

    private XListView.OnXListViewListener onXListViewListener = new XListView.OnXListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh always starts from the base list endpoint, never from a stored next URL.
            request(ApiConfig.Urls.API_BASE + "/user/" + (mType == 0 ? "following" : "followers"), 0);
        }

        @Override
        public void onLoadMore() {
            // Without a next URL nothing is requested, and isLoading is reset so the scroll
            // listener is not left blocked.
            if (followListModel != null && !TextUtils.isEmpty(followListModel.next)) {
                request(followListModel.next, 1);
            } else {
                isLoading = false;
            }
        }

    };

    /**
     * Sends a follow or unfollow for one row, picked by that row's current relation, and shows a
     * progress dialog until a callback cancels it. Only a successful response changes the model,
     * the stored count and followChanged.
     */
    private void requestFollow(final RelationshipModel model) {
        Listeners.ResponseListener<String> listener = new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.log(tag, "requestFollow:" + response);
                if (dialog != null) {
                    dialog.cancel();
                }
                // An empty body only closes the dialog. A non-empty body without a usable
                // relation, or one that fails to parse, falls through to the failure toast.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("relation")) {
                            String relation = jsonObject.getString("relation");
                            if (!TextUtils.isEmpty(relation)) {
                                // model.relation still holds the state from before this response
                                // (updateFollowState takes that earlier state); the new relation is
                                // applied to the model only further down.
                                boolean follow = AppUtils.isFollowing(model.relation);
                                // Passes 1 or 0 for the pre-response following state. The follow
                                // check is sent only when updateFollowState returns true.
                                if (AppUtils.updateFollowState(getApplicationContext(), follow ? 1 : 0)) {
                                    AppService.sendCheckUserFollow(getApplicationContext());
                                }
                                // The stored total moves by one toward the new relation. For
                                // example, 10 becomes 11 when the new relation counts as
                                // following, and 9 otherwise.
                                int following_total = AppUtils.getUserInfo(context).following_total;
                                if (AppUtils.isFollowing(relation)) {
                                    following_total += 1;
                                } else {
                                    following_total -= 1;
                                }
                                UserDao.updateFollowingTotal(context, following_total);
                                model.setRelation(relation);
                                adapter.notifyDataSetChanged();
                                followChanged = true;
                                // Returning here skips the failure toast below.
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.threadl_failed));
                }
            }
        };

        Listeners.ErrorListener errorListener = new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (dialog != null) {
                    dialog.cancel();
                }
                String msg = getString(R.string.threadl_failed);
                // The server's error message is shown when the body parses into an ErrorEntity
                // with a non-empty message. A missing body, a parse failure or an empty message
                // keeps the generic failure text.
                if (error.networkResponse != null
                        && error.networkResponse.getData() != null) {
                    try {
                        ErrorEntity result = JSON.parseObject(new String(error.networkResponse.getData()), ErrorEntity.class);
                        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                            msg = result.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.showToast(getApplicationContext(), msg);
            }
        };
        // The action is the opposite of the current state. For example, a row the user already
        // follows posts to /user/unfollow/ followed by that row's id.
        String url = ApiConfig.Urls.API_BASE + "/user/" + (AppUtils.isFollowing(model.relation) ? "unfollow" : "follow") + "/" + model.id;
        PostRequest request = new PostRequest(0, url, listener, errorListener);
        request.setHeaders(getHeader());
        addRequest(request);
        // One dialog is created lazily and reused for every follow request, and it is shown after
        // the request is queued.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.show();
    }

    /**
     * This override and the lifecycle overrides below only report the event to the tracing agent
     * around the super call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
