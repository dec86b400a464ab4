/*
 * Shows the game community list for one group id taken from the launching intent, loading it page
 * by page into a RecyclerView and opening each entry according to its status and type. `request`
 * builds either the first-page URL or the stored next-page URL, and `handleNewsRequest` merges the
 * response into `mList`. It also updates the load-more footer state and `mNextUrl`. The scroll
 * listener and the `onRefresh`/`onLoadMore` callbacks all funnel into `request`, with `isLoading`
 * keeping a page load from starting while another is in flight. EventBus events, registered in
 * `onCreate` and unregistered in `onDestroy`, patch follow and invite state on items already in
 * the list.
 */
package com.ralvador.game.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.game.R;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.CoterieAdapter;
import com.ralvador.news.event.CoterieEvent;
import com.ralvador.news.event.InviteCallbackEvent;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.CoterieAllModel;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏社区页面
 *
 */
@NBSInstrumented
public class GameGroupActivity extends BaseActivity implements XListView.OnXListViewListener {
    /**
     * Intent extra key under which `start` stores the group id and `onCreate` reads it back.
     */
    public static final String EXTRA_GAME_GROUP_ID = "game_group_id";
    public NBSTraceUnit _nbs_trace;

    /**
     * Group id appended to the first-page URL; it is null if the intent carried no extra.
     */
    private String mId;
    private DeprecatedTitleView mTitleView;
    private MyRecyclerView mRecyclerView;
    private CommonLinearLayoutManager mLayoutManager;
    private EmptyView mEmptyView;
    /**
     * Guard for pagination: set true before a load-more request and cleared on every success,
     * error or early-return path in `request` and `handleNewsRequest`.
     */
    private boolean isLoading = false;
    private List<CoterieModel> mList;
    private CoterieAdapter mAdapter;
    /**
     * Item the user last opened an invite screen for, kept so `onInviteCallback` can update it
     * when the invite result arrives.
     */
    private CoterieModel mInviteModel;
    /**
     * URL of the next page as returned by the server; empty or null means the last page has been
     * loaded.
     */
    private String mNextUrl;
    private Context mContext;
    /**
     * Only builds the intent with the group id; the caller must start it.
     */
    public static Intent start(Context context, String id) {
        Intent intent = new Intent(context, GameGroupActivity.class);
        intent.putExtra(EXTRA_GAME_GROUP_ID, id);
        return intent;
    }

    /**
     * Acts only when the reported id matches the remembered invite item and the invite succeeded.
     * The item is then marked as followed and supported, and its support count goes up by one (for
     * example 7 becomes 8) before the list redraws.
     */
    private void onInviteCallback(int id, boolean isInvite) {
        if (mInviteModel != null &&
                mInviteModel.id == id &&
                isInvite) {
            mInviteModel.setFollowing(true);
            mInviteModel.setSupported(true);
            mInviteModel.setSupport_total(mInviteModel.support_total + 1);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_group_list);

        mContext = this;
        // Registration must happen before any request so follow or invite events posted while this
        // page is open reach `onEvent` and `onEventMainThread`.
        EventBus.getDefault().register(this);

        mId = getIntent().getStringExtra(EXTRA_GAME_GROUP_ID);

        // Needs `mId` already set, because `initView` ends by triggering the first-page request.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mTitleView= (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.title_game_group));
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

        mList = new ArrayList<>();
        mRecyclerView = (MyRecyclerView) findViewById(R.id.listview_content);
        mEmptyView = (EmptyView) findViewById(R.id.emptyview_content);
        mLayoutManager = new CommonLinearLayoutManager(this, CommonLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CoterieAdapter(this, mList, mOnItemClick);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more is started only when all of these hold: no load is running, the last item is
        // visible, scrolling has stopped and a next URL exists.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The last visible position is zero-based, so with 20 items the check passes when
                // position 19 is on screen.
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) {
                    //停止滑动
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (!TextUtils.isEmpty(mNextUrl)) {
                            isLoading = true;
                            mAdapter.setLoadMoreEnable(true);
                            // Footer is switched to state 2 and redrawn before the request goes
                            // out; the response or error handler later moves it to 0 or 3.
                            mAdapter.setLoadMoreState(2);
                            mAdapter.notifyDataSetChanged();
                            onLoadMore();
                        }
                    }
                }
            }
        });

        // Loads the first page as soon as the views exist; this also shows the loading state of
        // the empty view.
        onRefresh();

    }

    /**
     * Handles taps on list rows. The tapped view's adapter position selects the model, and the
     * model's status is checked before its type.
     */
    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int position = mRecyclerView.getChildAdapterPosition(v);
            CoterieModel coterieModel = mAdapter.getItem(position);
            // Items whose status is "invite", compared ignoring case, go through the invite flow
            // instead of being opened directly.
            if(!TextUtils.isEmpty(coterieModel.status) && "invite".equalsIgnoreCase(coterieModel.status)) {
                // A user who still needs to log in is sent to the login screen, and nothing is
                // remembered for the invite callback.
                if (AppUtils.needLogin(GameGroupActivity.this)) {
                    Intent intent = new Intent(GameGroupActivity.this, ShareHelper.getLoginActivityClass());
                    SchemeRouter.startActivity(GameGroupActivity.this, intent, getScheme());
                    NBSActionInstrumentation.onClickEventExit();
                } else {
                    ARouter.getInstance().build("/group/GroupInvite").withParcelable("extra_entity", coterieModel)
                            .withString("msg_refer", getScheme()).navigation();
                    // Remembered only on this path, so `onInviteCallback` reacts solely to invites
                    // started from this page.
                    mInviteModel = coterieModel;
                    NBSActionInstrumentation.onClickEventExit();
                }
            } else {
                // Non-invite items open a chat, a pk page or, for any other type, a group page;
                // only the group path records a click entry position.
                if ("chat".equalsIgnoreCase(coterieModel.type)) {
                    ShareHelper.openChat(GameGroupActivity.this, coterieModel.title, coterieModel.id, coterieModel.following,getScheme());
                } else if ("pk".equalsIgnoreCase(coterieModel.type)) {
                    ShareHelper.openPk(GameGroupActivity.this, "" + coterieModel.getId(), getScheme());
                } else {
                    ShareHelper.openGroup(GameGroupActivity.this, "" + coterieModel.getId(), null, getScheme(), null);
                    PageEntryPoseModel.ofClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }

        }
    };

    /**
     * Shared loader for both first page and further pages: `refresh` picks the URL and decides how
     * errors are shown and how results are merged.
     */
    private void request(final boolean refresh) {
        String url;
        if (refresh) {
            mEmptyView.onLoading();
            mEmptyView.show(true);
            // A refresh clears any pending load-more flag, since its result replaces the list.
            isLoading = false;
            // For example, with `mId` "12" the path is "/leagues/groups/12" on the configured
            // server base URL.
            url = ApiConfig.Server.baseUrl + "/leagues/groups/" + mId;
        } else {
            // With no next URL no request is made; the footer goes straight to state 3 and the
            // loading flag is released.
            if (TextUtils.isEmpty(mNextUrl)) {
                mAdapter.setLoadMoreState(3);
                isLoading = false;
                mAdapter.notifyDataSetChanged();
                return;
            } else {
                url = mNextUrl;
            }
        }
        // Both callbacks reset `isLoading` and hide the empty view's loading display before doing
        // anything else.
        GsonRequest request = new GsonRequest<>(url, CoterieAllModel.class, getHeader(), new Listeners.ResponseListener<CoterieAllModel>() {
            @Override
            public void onResponse(CoterieAllModel response) {
                handleCoterieResponse(response);
            }

            public void handleCoterieResponse(CoterieAllModel cotries) {
                mEmptyView.show(false);
                isLoading = false;
                handleNewsRequest(cotries, refresh);
            }
        }, new Listeners.ErrorListener() {
            // Errors always reset the footer to state 0 so the user can scroll to retry a page
            // load.
            @Override
            public void onErrorResponse(VolleyError error) {
                mAdapter.setLoadMoreState(0);
                isLoading = false;
                mAdapter.notifyDataSetChanged();
                mEmptyView.show(false);
                // A failed first page shows the error inside the empty view, whose refresh action
                // reissues the first-page request; a failed later page only shows a toast.
                if (refresh) {
                    AppUtils.showRequestError(GameGroupActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                            request(true);
                        }
                    });
                } else {
                    ErrorEntity entity = AppUtils.parseErrorEntity(error);
                    String errorMsg = getString(R.string.request_fail);
                    // The server's own error message is preferred; the generic request-failure
                    // string is used when none can be parsed.
                    if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                        errorMsg = entity.getMessage();
                    }
                    ToastUtil.show(getApplicationContext(), errorMsg);
                }
            }
        });

        addRequest(request);
    }


    /**
     * Merges a response into the list: a refresh replaces it, a later page appends. The footer
     * then ends in state 3 when no next page exists and in state 0 otherwise.
     */
    private void handleNewsRequest(CoterieAllModel response, boolean refresh) {
        // Missing data on a refresh shows the empty message; on a later page it is treated as the
        // end of the list.
        if (response == null || response.data == null) {
            if (refresh) {
                mEmptyView.onEmpty(context.getResources().getString(R.string.feed_news_empty));
            } else {
                isLoading = false;
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Stored before merging, so the footer state chosen below reflects this response.
            mNextUrl = response.data.getNext();
            if (refresh) {
                // An empty first page shows the empty message and leaves any earlier items in
                // `mList` untouched.
                if (response.data.getGroups().isEmpty()) {
                    mEmptyView.onEmpty(context.getResources().getString(R.string.feed_news_empty));
                } else {
                    mList.clear();
                    mList.addAll(response.data.getGroups());
                    mAdapter.setData(mList);
                }
            } else {
                // An empty later page appends nothing, but the next URL from it is still kept.
                if(!response.data.getGroups().isEmpty()){
                    mList.addAll(response.data.getGroups());
                    mAdapter.setData(mList);
                }
            }
            isLoading = false;
            if (TextUtils.isEmpty(mNextUrl)) {
                mAdapter.setLoadMoreState(3);
            } else {
                mAdapter.setLoadMoreState(0);
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRefresh() {
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * Applies follow changes from elsewhere to the matching list item. It ignores null events,
     * null models and type 0, and only shows a toast for type 5 with a message.
     */
    public void onEvent(CoterieEvent coterieEvent) {
        if (coterieEvent == null) {
            return;
        }
        CoterieModel model = coterieEvent.model;
        if (model == null || coterieEvent.type == 0) {
            return;
        }
        if(coterieEvent.type == 5 && coterieEvent.message != null && mContext != null) {
            ToastUtil.show(mContext, coterieEvent.message);
            return;
        }
        // Only the first item with the same id is changed: type 1 with success marks it followed
        // and type 2 with success unfollows it. Other types change nothing, yet the list is still
        // redrawn.
        int id = coterieEvent.model.getId();
        int size = mList.size();
        for (int i=0; i<size; i++) {
            if (id == mList.get(i).getId()) {
                if (coterieEvent.type == 1) {
                    if(coterieEvent.success){
                        mList.get(i).setFollowing(true);
                    }
                    break;
                } else if (coterieEvent.type == 2) {
                    if(coterieEvent.success){
                        mList.get(i).setFollowing(false);
                    }
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in `onCreate` so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this handler on the main thread, so it may touch the adapter directly.
     */
    public void onEventMainThread(InviteCallbackEvent event) {
        onInviteCallback(event.id, event.success);
    }

    /**
     * Scheme passed along as the referrer when opening login, invite, chat, pk or group pages from
     * this list.
     */
    @Override
    public String getScheme() {
        return super.getScheme("main/group/grouplist",null);
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call with performance
     * instrumentation hooks.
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
