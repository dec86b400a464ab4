/*
 * Shows one comment thread: an optional article title header, the thread's main comment, and its
 * pageable replies, all loaded from the comment API and fed into a SubCommentAdapter.
 * requestComment is the single loader. It builds a fresh URL on refresh or follows the
 * server-supplied prev/next URLs, and its response handler rebuilds rows, updates the paging
 * cursors and scrolls to the comment whose id arrived in the intent. Touches on reply rows pass
 * through a Handler to showPop, which builds a reply/like/share/report menu, or moderation actions
 * for admins and article authors, that end in requestCommentUp or the view model. Replies are
 * written in a separate create-comment screen whose result is inserted locally, and login detours
 * set flags that onResume later acts on. Video playback, full-screen switching and the red-packet
 * animation are driven by event-bus events.
 */
package com.ralvador.news;

import androidx.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.ralvador.event.VideoCloseEvent;
import com.ralvador.event.RedPacketEvent;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.library.mvvm.ViewModelHelper;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.news.adapter.SubCommentAdapter;
import com.ralvador.news.event.CloseVideoEvent;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentReturnEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.SubCommentListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.VideoFragment;
import router.SchemeRouter;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.model.ArticleCommentModel;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentActionListener;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.TaskReportUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.CommentItemView;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.SharePicView;
import com.ralvador.news.view.SharePlayerEvaluateView;
import com.ralvador.news.view.VideoPlayerView;
import com.ralvador.news.view.redpackage.RedPacketsLayout;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.ralvador.news.view.stickly.callback.OnHeaderClickAdapter;
import com.ralvador.news.viewmodel.NewsCommentVM;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.alvoro.kit.ActionItem;
import com.alvoro.kit.QuickAction;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers the activity under this router path, so it can be opened by path as well as through
 * the getIntent helpers.
 */
@Route(path = "/app/SubComment")
@NBSInstrumented
public class SubCommentActivity extends BaseActivity {

    /**
     * Used both as the page tag when starting video playback and as the filter in the
     * ScreenChangeEvent handler, which ignores events carrying any other tag.
     */
    public static final String tag = "SubCommentActivity";
    /**
     * Page tag sent with every analytics call here and handed to CommentActionListener.
     */
    public static final String mReportTag = "comment_detail";
    /**
     * Message codes chosen by the touch listener from press duration; showPop offers the admin
     * moderation menu only for LONG_CLICK.
     */
    private static final int SINGLE_CLICK = 1;
    private static final int LONG_CLICK = 2;
    private static final String EXTRA_PLAYER = "extra_player";
    private static final String EXTRA_PLAYER_ID = "extra_player_id";
    public NBSTraceUnit _nbs_trace;
    /**
     * Index into mSorts set by the adapter's sort control; getDefaultUrl reads
     * mSorts.get(mSortType), so it must stay within the sort list the server last returned.
     */
    private int mSortType = 0;
    /**
     * Stays null until a response carries a non-empty sort list; while null, getDefaultUrl appends
     * no sort parameter.
     */
    private List<SubCommentListEntity.Sort> mSorts;
    /**
     * Paging guard: set before load-more and load-previous requests and cleared in both response
     * callbacks and on the no-network early return, so neither the scroll listener nor the
     * load-previous button can start a second page request while one is pending.
     */
    private boolean mIsRequesting = false;
    /**
     * Sent as source_key to the create-comment screen; onCreate overwrites it from the intent, and
     * it is forced to "source_player" when opened from a player or when a response carries ext
     * data.
     */
    private String mSource = "subComment";
    /**
     * Created in onCreate after the first request is queued; its commentRemoved LiveData drives
     * row removal.
     */
    NewsCommentVM newsCommentVM;

    /**
     * Shorthand with no publish or player flags and no player id, so onCreate falls back to the
     * comment id as the player id.
     */
    public static Intent getIntent(Context context, String commentId) {
        return getIntent(context, commentId, false, false, null);
    }

    public static Intent getIntent(Context context, String commentId, boolean fromPublish) {
        return getIntent(context, commentId, fromPublish, false, null);
    }

    /**
     * The comment id is required: onCreate shows a toast and finishes when it is empty. player_id
     * may be null.
     */
    public static Intent getIntent(Context context, String commentId, boolean fromPublish, boolean fromPlayer, String player_id) {
        Intent intent = new Intent(context, SubCommentActivity.class);
        intent.putExtra(EXTRA_RELOCATE_COMMENT_ID, commentId);
        // When true, the first successful load scrolls to the row just below the header rows
        // instead of to the relocation target.
        intent.putExtra("isFromComment", fromPublish);
        intent.putExtra(EXTRA_PLAYER, fromPlayer);
        intent.putExtra(EXTRA_PLAYER_ID, player_id);
        return intent;
    }

    private RedPacketsLayout mRedPacketsLayout;
    private boolean mFromPlayer;
    private String mPlayerId;
    private SimpleBackTitleView mSimpleTitleView;
    private MyRecyclerView mCommentRecyclerView;
    private SubCommentAdapter mAdapter;
    private EmptyView mEmptyView;
    private TextView mEditComment;

    public static final String EXTRA_RELOCATE_COMMENT_ID = "relocate_comment_id";

    /**
     * Id of the comment to scroll to after a load, and the thread id for the URL until mParentId
     * is known. It is cleared by a refresh once the parent is known, by a sort change and after
     * each load-more.
     */
    private String mLocationId;
    /**
     * Id of the thread's main comment, taken from comment_info on refresh; once set, getDefaultUrl
     * uses it instead of mLocationId.
     */
    private String mParentId;
    /**
     * Main comment row: the default reply target and the source of the parent_id extra. It stays
     * null until the first refresh that includes comment_info.
     */
    private CommentEntity mParentComment;
    /**
     * Adapter index of mLocationId after the latest load, or -1 when there is none; the scroll
     * listener reads it to finish a pending alignment.
     */
    private int mLocationIndex = -1;
    private ProgressDialog mProgressDialog;
    /**
     * Complete URLs returned by the server for the earlier and later pages. An empty mNext means
     * no more pages, which stops the scroll listener from loading more.
     */
    private String mPrev;
    private String mNext;
    /**
     * User list of the latest response, searched by getUserEntity when sharing.
     */
    private List<UserEntity> mUserEntities;
    /**
     * Article from the first response that includes one; later responses never replace it.
     */
    private ArticleCommentModel mArticleModel;
    /**
     * Ext of comment_info, replaced on every response that has comment_info; a non-null value
     * makes isFromPlayer true.
     */
    private ExtModel mExtModel;
    private SharePlayerEvaluateView mSharePlayerEvaluateView;
    /**
     * Comment the latest popup menu was opened for; used by share and reply.
     */
    private CommentEntity mClickEntity;
    /**
     * Comment picked for reply while logged out; onResume replies to it once login has succeeded.
     */
    private CommentEntity mTempComment;
    /**
     * showPop only builds a menu while this is null, and it resets it to null at the end of every
     * call.
     */
    private CommentEntity mReviewEntity;
    /**
     * Adapter row 0 when the popup is for another row, otherwise null; passed to the share picture
     * view.
     */
    private CommentEntity mMainEntity;
    private boolean mIsFromComment;
    private SharePicView mSharePicView;
    private CommonLinearLayoutManager mLayoutManager;
    private QuickAction mQuickAction;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when the login screen is opened for a reply; onResume opens the create-comment screen if
     * login succeeded and clears it either way.
     */
    private boolean mIsNeedJump;
    /**
     * onResume runs the love-team navigation when this is set and the user is logged in, then
     * clears it.
     */
    private boolean mIsNeedJumpMeed;
    /**
     * Set by moveToPosition when the target lies below the visible range; the next onScrolled
     * callback finishes aligning the target to the top.
     */
    private boolean mIsNeedMove = false;
    private VideoPlayerView mVideoLayout;
    /**
     * Thumbnail model of the video now playing; closeVideo clears its playing flag and drops it.
     */
    private Thumb2Model mPlayingModel;
    /**
     * When true, no article header row or pinned header decoration is added, header-based scroll
     * targets shift up by one and no 32dp offset is applied.
     */
    private boolean mNeedHideArticleTitle = false;
    private InputMethodManager mInputManager;
    private NewConfirmDialog mConfirmDialog;
    /**
     * Network type read at creation and passed to the adapter.
     */
    private int mNetStatus = -1;
    /**
     * Likes from row views go to requestCommentUp with action 2, reason 0 and isUp false, so on
     * success the row is marked agreed but its count is not updated and the row is not redrawn.
     */
    private CommentItemView.OnLikeClickListener mOnLikeClickListener = (commentId, position) -> requestCommentUp(commentId, 2, 0, position, false);

    /**
     * Defers showPop to a later message-loop pass. arg1 carries the adapter position, arg2 the raw
     * screen y of the touch, and what the click kind.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int position = msg.arg1;
            int y = msg.arg2;
            super.handleMessage(msg);
            switch (msg.what) {
                case SINGLE_CLICK:
                case LONG_CLICK:
                    showPop(position, y, msg.what);
                    break;
            }
        }
    };

    /**
     * Asks for confirmation before navigating to team setting; cancelling does nothing. The text
     * and button labels are set after show().
     */
    final private void onLoveTeamClick(View view) {
        if (view != null) {
            NewConfirmDialog dialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    setLoveTeam();
                }

                @Override
                public void onCancel(View view) {
                }
            });
            dialog.show();
            dialog.setContentAndPadding(context.getString(R.string.set_love_team_title));
            dialog.setCancleAndConfirmBtnStyle(context.getString(R.string.cancel), context.getString(R.string.setting), 0, 0);
        }
    }

    /**
     * A pull-to-refresh clears the relocation target, once the parent id is known, so the reloaded
     * list is not scrolled to the comment that opened the page.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!TextUtils.isEmpty(mParentId)) {
                mLocationId = "";
            }
            // The index is reset whatever happens to mLocationId, so a stale position is not used
            // before the reload computes a new one.
            mLocationIndex = -1;
            requestComment(true, false);
            AnalyticsTracker.track(StatBuilder.from(getMyself()).refresh(), "community_click", mReportTag, "refresh", mParentId, "", "");
        }
    };

    /**
     * The title bar's back button simply closes the page.
     */
    private SimpleBackTitleView.SimpleBackTitleListenerAdapter mBaseOnSimpleTitleListener = new SimpleBackTitleView.SimpleBackTitleListenerAdapter() {
        @Override
        public void onBackClick() {
            finish();
        }
    };

    /**
     * Passed into the adapter so love-team views in rows open the same confirmation dialog.
     */
    private View.OnClickListener mOnLoveTeamClickListener = this::onLoveTeamClick;

    /**
     * A click on the pinned header resolves the row at layoutPos and routes its scheme (set on the
     * article title row); nothing happens when no row exists or the scheme builds no intent.
     */
    OnHeaderClickAdapter clickAdapter = new OnHeaderClickAdapter() {
        @Override
        public void onHeaderClick(View headerView, int headerId, int layoutPos) {
            if (mAdapter == null || mAdapter.getComment(layoutPos) == null)
                return;
            CommentEntity entity = mAdapter.getComment(layoutPos);
            Intent intent = SchemeRouter.buildIntent(SubCommentActivity.this, entity.getScheme());
            if (intent != null)
                SchemeRouter.route(SubCommentActivity.this, intent, mPreRefer);
        }
    };

    /**
     * Callbacks raised by the adapter for video thumbnails, sort changes and the load-previous
     * row.
     */
    private SubCommentAdapter.OnSubCommentActionListener mOnSubCommentListener = new SubCommentAdapter.OnSubCommentActionListener() {

        @Override
        public void onThumbClick(Thumb2Model model, final int position) {
            // Records the tapped model, shows the player and starts playback under this page's
            // tag; the callback then marks only the tapped row's video as playing.
            if (model != null) {
                mPlayingModel = model;
                mVideoLayout.setVisibility(View.VISIBLE);
                mVideoLayout.dealPlayVideo(getActivity(),
                        model,
                        getSupportFragmentManager(),
                        SubCommentActivity.tag, () -> dealPlayState(model, position));
            }
        }

        @Override
        public void onSortSelected(int sortType) {
            // A sort change clears the relocation target so the refreshed list starts at the top,
            // shows the spinner and reloads with the new index.
            mSortType = sortType;
            mSwipeRefreshLayout.setRefreshing(true);
            mLocationId = "";
            mLocationIndex = -1;
            requestComment(true, false);
        }

        @Override
        public void onLoadPrevClick() {
            // The comment at adapter index 3 becomes the relocation target, so once the earlier
            // page has been prepended the response handler moves the list back to that row. The
            // analytics call below runs even when a request is already pending and none is
            // started.
            if (!mIsRequesting) {
                mIsRequesting = true;
                mLocationId = mAdapter.getComment(3).getId();
                mSwipeRefreshLayout.setRefreshing(true);
                requestComment(false, true);
            }
            AnalyticsTracker.track(StatBuilder.from(getMyself()).action("load_prev"), "community_click", mReportTag, "load_prev", mParentId + "", "", "");
        }
    };

    /**
     * Updates the playing flag on the first video of each comment that has one. Only a row whose
     * index equals position and whose video id matches is set true. For example, with the tapped
     * video at row 5 and the same id also at row 8, row 8 is set false because its index differs.
     * Comments without videos are left alone, and the whole list is then redrawn.
     */
    private void dealPlayState(Thumb2Model model, final int position) {
        List<CommentEntity> list = mAdapter.getComments();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CommentEntity entity = list.get(i);
                if (entity != null && entity.getVideo_info() != null && entity.getVideo_info().size() > 0) {
                    Thumb2Model thumb2Model = entity.getVideo_info().get(0);

                    if (thumb2Model != null && !TextUtils.isEmpty(thumb2Model.getId()) && thumb2Model.getId().equals(model.getId()) && i == position) {
                        thumb2Model.setPlaying(true);
                    } else if (thumb2Model != null) {
                        thumb2Model.setPlaying(false);
                    }
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Timestamp of the most recent ACTION_DOWN, read on ACTION_UP to measure the press.
     */
    private long time = 0;
    /**
     * Turns a press into a popup request. A press held longer than 500 ms is LONG_CLICK: down at
     * 1000 and up at 1600 gives 600, a long click, while up at 1500 gives exactly 500, a single
     * click. The view's tag must hold the int adapter position. Returning true consumes every
     * event.
     */
    private View.OnTouchListener mOnTouchListener = (v, event) -> {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                time = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                int position = (int) v.getTag();
                android.os.Message msg = new android.os.Message();
                msg.arg1 = position;
                msg.arg2 = (int) event.getRawY();
                if ((System.currentTimeMillis() - time) > 500) {
                    msg.what = LONG_CLICK;
                } else {
                    msg.what = SINGLE_CLICK;
                }
                handler.sendMessage(msg);
                break;
        }
        return true;
    };
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Loads the next page only when scrolling stops, no request is pending, the last
                // item is visible (20 items with last visible position 19 passes), the footer
                // state is not 3 and a next URL exists.
                if (!mIsRequesting && (mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) && (mAdapter.getLoadMoreState() != 3)
                        && !TextUtils.isEmpty(mNext)) {
                    mAdapter.setLoadMoreEnable(true);
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    // Cleared so a pending alignment does not jump to an old target once the new
                    // page arrives.
                    mLocationIndex = -1;
                    mIsRequesting = true;
                    requestComment(false, false);
                    AnalyticsTracker.track(StatBuilder.from(getMyself()).loadMore(),
                            "community_click", mReportTag, "load_more", mParentId, "", "");
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Finishes the third case of moveToPosition. After scrollToPosition has brought the
            // target on screen, its child index is target minus first visible (target 30, first 25
            // gives child 5), and scrolling by that child's top puts it at the top. An index
            // outside the child range does nothing, and the flag is already cleared.
            if (mIsNeedMove) {
                mIsNeedMove = false;
                int n = mLocationIndex - mLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mCommentRecyclerView.getChildCount()) {
                    int top = mCommentRecyclerView.getChildAt(n).getTop();
                    mCommentRecyclerView.scrollBy(0, top);
                }
            }
        }
    };
    /**
     * Lets processStatAction skip tagging the very first load only.
     */
    private boolean mIsFirstRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        mNetStatus = NetworkUtils.getNetworkType(this);
        // Registers with both event-bus libraries: the older one delivers the onEvent methods, the
        // newer one the @Subscribe method. onDestroy unregisters from both.
        EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mLocationId = intent.getStringExtra(EXTRA_RELOCATE_COMMENT_ID);
        mIsFromComment = getIntent().getBooleanExtra("isFromComment", false);
        mFromPlayer = getIntent().getBooleanExtra(EXTRA_PLAYER, false);
        mPlayerId = getIntent().getStringExtra(EXTRA_PLAYER_ID);
        mSource = getIntent().getStringExtra("source_key");
        // A "showTitle" string extra takes precedence: "1" shows the header and any other value
        // hides it. Without that extra, the boolean needHideArticleTitle is used, defaulting to
        // false.
        if (intent.hasExtra("showTitle")) {
            mNeedHideArticleTitle = !"1".equals(intent.getStringExtra("showTitle"));
        } else {
            mNeedHideArticleTitle = getIntent().getBooleanExtra("needHideArticleTitle", false);
        }
        // With no player id supplied, the comment id is used in its place.
        if (TextUtils.isEmpty(mPlayerId)) {
            mPlayerId = mLocationId;
        }
        if (mFromPlayer) {
            mSource = "source_player";
        }
        // Without a comment id there is nothing to load, so the page shows a toast and closes,
        // still ending the create trace before returning.
        if (TextUtils.isEmpty(mLocationId)) {
            ToastUtil.show(this, getString(R.string.no_comment));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        this.setContentView(R.layout.activity_sub_comment);
        StatusBarTextColorHelper.setLightStatusBar(this);
        setUpView();
        // Must run after setUpView, which assigns mEditComment.
        mInputManager = (InputMethodManager) mEditComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The first load is a refresh; its processStatAction call consumes mIsFirstRequest.
        requestComment(true, false);

        newsCommentVM = ViewModelHelper.of(this).get(NewsCommentVM.class);
        newsCommentVM.commentRemoved.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer o) {
                removeCommentAt(o);
            }

            // Ignores positions outside the current list, for example position 10 with 10 rows.
            public void removeCommentAt(@Nullable Integer position) {
                List<CommentEntity> list = mAdapter.getComments();
                if (list == null || list.size() <= 0 || position < 0 || position >= list.size())
                    return;
                // intValue makes this call remove(int) by index rather than remove(Object), which
                // would search for an equal Integer element.
                list.remove(position.intValue());
                mAdapter.notifyDataSetChanged();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        mAdapter.resumeGifs();
        // Finishes a reply deferred by login: it goes to the stored comment, or to the thread's
        // main comment when none was stored. Both flags are cleared whether or not login
        // succeeded, so backing out of login drops the pending action.
        if (mIsNeedJump && AppUtils.isLoggedIn(this)) {
            if (mTempComment == null) {
                gotoCreateComment();
            } else {
                gotoCreateComment(mTempComment);
            }
        }
        mTempComment = null;
        mIsNeedJump = false;

        if (mIsNeedJumpMeed && AppUtils.isLoggedIn(this)) {
            setLoveTeamCommonCode();

        }
        mIsNeedJumpMeed = false;

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GIF animation and the red-packet rain stop while the page is not in the foreground.
        mAdapter.pauseGifs();
        if (mRedPacketsLayout != null) {
            Logger.log("RedPacketsLayout", "onPause 导致下雨结束");
            mRedPacketsLayout.stopRain(true);
        }
    }

    /**
     * 初始化视图
     */
    private void setUpView() {
        mSimpleTitleView = (SimpleBackTitleView) this.findViewById(R.id.simple_title_view);
        mCommentRecyclerView = (MyRecyclerView) this.findViewById(R.id.comment_listView);
        mSharePicView = (SharePicView) this.findViewById(R.id.share_pic_view);
        mSharePlayerEvaluateView = (SharePlayerEvaluateView) this.findViewById(R.id.share_player_evaluate_view);
        mEditComment = (TextView) this.findViewById(R.id.news_detail_edit_comment);
        mEmptyView = (EmptyView) this.findViewById(R.id.view_list_empty_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);

        mEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditCommentClick(v);
            }
        });
        mSimpleTitleView.setListener(mBaseOnSimpleTitleListener);
        mLayoutManager = new CommonLinearLayoutManager(this);
        mCommentRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with an empty list and the current sort index; requestComment fills
        // it.
        mAdapter = new SubCommentAdapter(this, mOnLoveTeamClickListener, mOnSubCommentListener, mOnTouchListener, new ArrayList<CommentEntity>(), mPreRefer, mSortType, mNetStatus, mOnLikeClickListener);
        mAdapter.setStatPage(this);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mCommentRecyclerView.setAdapter(mAdapter);
        // This single scroll listener drives both load-more and the deferred alignment of
        // moveToPosition.
        mCommentRecyclerView.setOnScrollListener(mOnScrollListener);
        mProgressDialog = new ProgressDialog(this, false);
        mVideoLayout = (VideoPlayerView) findViewById(R.id.video);
        // The player view consumes every touch so touches do not reach the list underneath.
        mVideoLayout.setOnTouchListener((v, event) -> true);
        if (!mNeedHideArticleTitle) {
            // The pinned header uses the same 200 that marks article title rows and is added only
            // when the title is shown; header clicks are routed to clickAdapter.
            PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(200)
                    .disableHeaderClick(false)
                    .setHeaderClickListener(clickAdapter)
                    .create();
            mCommentRecyclerView.addItemDecoration(decoration);
        }
        mRedPacketsLayout = (RedPacketsLayout) findViewById(R.id.red_packet_layout);
    }

    final private void onEditCommentClick(View view) {
        // Logged-out users are sent to login with a reply pending; logged-in users reply directly
        // to the main comment.
        if (!AppUtils.isLoggedIn(this)) {
            gotoLoginActivity();
        } else {
            gotoCreateComment();
            AnalyticsTracker.track(StatBuilder.from(getMyself()).post(), "community_click", mReportTag, "post", mParentId, "", "");
        }
    }

    private void gotoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // mIsNeedJump makes onResume open the reply screen after returning from login.
        intent.putExtra("jump_when_success", false);
        mIsNeedJump = true;
        SchemeRouter.route(this, intent, getScheme());
    }

    private void gotoCreateComment() {
        // Does nothing until a refresh has set mParentComment, since the overload ignores a null
        // comment.
        gotoCreateComment(mParentComment);
    }

    /**
     * Opens the reply screen for comment. reviewId is the comment being answered, while parent_id
     * is always the main comment's id. NEWS_ID_KEY comes from the player ext in player context and
     * from the article otherwise. Request code 1 is used, and onActivityResult checks result code
     * 1.
     */
    private void gotoCreateComment(CommentEntity comment) {
        if (comment != null) {
            Intent intent = new Intent(this, CreateCommentActivity.class);
            intent.putExtra("source_key", isFromPlayer() ? "source_player" : mSource);
            if (comment.getUser() != null) {
                intent.putExtra("reviewName", comment.getUser().getUsername());
            }
            intent.putExtra("reviewId", comment.getId());
            intent.putExtra("parent_id", mParentComment.getId());//主评论的id，而非楼层id
            try {
                if (isFromPlayer()) {
                    if (mExtModel != null)
                        intent.putExtra("NEWS_ID_KEY", mExtModel.getPlayer_id());
                } else if (mArticleModel != null) {
                    intent.putExtra("NEWS_ID_KEY", mArticleModel.id);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.activity_up, 0);
        }
    }

    private boolean isFromPlayer() {
        // True when the intent flag was set or the latest response carried ext data.
        return mFromPlayer || mExtModel != null;
    }

    private void setLoveTeam() {
        setLoveTeamCommonCode();
    }

    private void setLoveTeamCommonCode() {
        // When the preference check passes, navigates by router path with the team-follow
        // parameter. Otherwise it opens the main activity with the feed flag and closes this page.
        if (PreferenceUtils.isFlutterEnabled(context)) {
            ARouter.getInstance().build("/flutter2/Path")
                    .withString("initParams", "teamMyFollow")
                    .navigation();
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("flag_from_comment_to_feed", true);
            SchemeRouter.route(context, intent, getScheme());
            finish();
        }
    }

    /**
     * Thread id is mParentId when known, otherwise mLocationId. Opened with reply id "r", the
     * first URL uses "r"; once the response reports parent "p", later refreshes use "p". The sort
     * key is appended only after a sort list has arrived, and the business id is set to the same
     * thread id.
     */
    private String getDefaultUrl() {
        String sorts = mSorts == null ? "" : "&sort=" + mSorts.get(mSortType).getKey();
        String url = ApiConfig.Host.apiHost + "/v2/comment/" + (TextUtils.isEmpty(mParentId)?mLocationId:mParentId)
                + "?version=" + AppUtils.getVersionName(this)
                + sorts;
        setBusinessId(TextUtils.isEmpty(mParentId)?mLocationId:mParentId);
        return url;
    }

    /**
     * Tags the analytics pose: "load_prev" for earlier pages, nothing for the first refresh (which
     * only clears the flag), "refresh" for later refreshes and "pagedown" for load-more.
     */
    private void processStatAction(boolean isRefresh , boolean isLoadPrev){
        if (isLoadPrev){
            getPose().setAction("load_prev");
        }else if (isRefresh && mIsFirstRequest){
            mIsFirstRequest = false;
        }else if (isRefresh){
            getPose().setAction("refresh");
        }else{
            getPose().setAction("pagedown");
        }
    }

    /**
     * 请求评论
     */
    private void requestComment(final boolean isRefresh, final boolean isLoadPrev) {
        int state = NetworkUtils.getNetworkType(context);
        // For network type 2 the request is abandoned: the spinner stops, the footer returns to
        // state 0 and the guard is cleared, so a later scroll can retry.
        if (state == 2) {
            ToastUtil.show(context, context.getResources().getString(R.string.not_network));
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            mIsRequesting = false;
            return;
        }
        String url = "";
        // A refresh builds a fresh URL. A load-previous with no mPrev falls through to mNext, and
        // otherwise the next-page URL is followed.
        if (isRefresh) {
            url = getDefaultUrl();
        } else if (isLoadPrev && !TextUtils.isEmpty(mPrev)) {
            url = mPrev;
        } else if (!TextUtils.isEmpty(mNext)) {
            url = mNext;
        }

        processStatAction(isRefresh , isLoadPrev);

        GsonRequest<SubCommentListEntity> request = new GsonRequest<>(url,
                SubCommentListEntity.class, getHeader(), response -> {
                // The guard and spinner are reset before anything else, whatever the response
                // holds.
                mIsRequesting = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if (response != null && response.getData() != null) {
                    SubCommentListEntity.Data data = response.getData();
                    List<UserEntity> userList = data.getUser_list();
                    mUserEntities = data.getUser_list();

                    // The sort list is replaced only when the response includes a non-empty one,
                    // so paged responses without sorts keep the previous list.
                    if (data.getSort() != null && !data.getSort().isEmpty()) {
                        mSorts = data.getSort();
                        mAdapter.setSorts(mSorts);
                    }
                    if (data.getComment_info() != null)
                        mExtModel = data.getComment_info().getExt();
                    if (mExtModel != null)
                        mSource = "source_player";
                    // Users keyed by id string so each reply and quoted reply can be matched with
                    // its author.
                    Map<String, UserEntity> users = new HashMap<>();
                    for (UserEntity entity : userList) {
                        users.put(entity.getId() + "", entity);
                    }
                    // Only the first article seen is kept.
                    if (data.getArticle() != null && mArticleModel == null) {
                        mArticleModel = data.getArticle();
                    }
                    // A refresh updates both cursors, load-more only the next cursor and
                    // load-previous only the previous cursor. This way, prepending an earlier page
                    // does not reset where the list continues at its end.
                    if (isRefresh || !isLoadPrev) {
                        mNext = data.getNext();
                    }
                    if (isRefresh || isLoadPrev) {
                        mPrev = data.getPrev();
                    }

                    List<CommentEntity> comments = new ArrayList<>();
                    // A refresh rebuilds the header rows: an optional article title (type 200,
                    // carrying the scheme for header clicks), the main comment as host (type 1)
                    // and an "all replies (N)" title (type 3). It also records the parent id.
                    if (isRefresh) {
                        if (!mNeedHideArticleTitle) {
                            if (data.getArticle() != null && !TextUtils.isEmpty(data.getArticle().title)) {
                                CommentEntity dataArticle = new CommentEntity(200, data.getArticle().title);
                                dataArticle.setScheme(data.getArticle().schema);
                                comments.add(dataArticle);
                            }
                        }

                        if (data.getComment_info() != null) {
                            CommentEntity dataComment = data.getComment_info();
                            dataComment.setUser(users.get(dataComment.getUser_id()));
                            mParentComment = dataComment;
                            dataComment.setType(1);
                            dataComment.setIs_host(true);
                            comments.add(dataComment);
                            CommentEntity title = new CommentEntity(3, getResources().getString(R.string.all_reply) + "(" + data.getComment_total() + ")");
                            comments.add(title);
                            mParentId = dataComment.getId();
                        }
                    }
                    // A type 8 row is placed at the top of a refreshed or prepended batch while an
                    // earlier page still exists.
                    if ((isRefresh || isLoadPrev) && !TextUtils.isEmpty(mPrev)) {
                        CommentEntity entity = new CommentEntity(8, "");
                        comments.add(entity);
                    }
                    // After load-more the relocation target is dropped, so the list stays where
                    // the user scrolled.
                    if (!isRefresh && !isLoadPrev) {
                        mLocationId = "";
                        mLocationIndex = -1;
                    }

                    // Every reply becomes type 1, which makes it eligible for the popup menu, and
                    // gets its author, plus the quoted comment's author, from the user map.
                    if (data.getReply_list() != null && !data.getReply_list().isEmpty()) {
                        for (CommentEntity entity : data.getReply_list()) {
                            entity.setType(1);
                            entity.setUser(users.get(entity.getUser_id()));
                            if (entity.getQuote() != null) {
                                entity.getQuote().setUser(users.get(entity.getQuote().getUser_id()));
                            }
                            comments.add(entity);
                        }
                    }
                    // A zero total adds a type -1 row, and the footer state is set to 6 below.
                    if (data.getComment_total() == 0) {
                        CommentEntity entity = new CommentEntity(-1, "");
                        comments.add(entity);
                    }
                    // The empty view appears only for a refresh with no replies and no main
                    // comment; every other case updates the adapter.
                    if (isRefresh && data.getComment_total() <= 0 && data.getComment_info() == null) {
                        mEmptyView.showNothingData(getString(R.string.empty_comments_article), R.drawable.lib_icon_empty_comment);
                    } else {
                        //设置评论头像框
                        mAdapter.setPendant(data.getPendant());
                        // Footer state is 6 for zero comments, 3 when no next URL exists (which
                        // the scroll listener treats as the end) and 0 otherwise.
                        mAdapter.setLoadMoreState((data.getComment_total() == 0) ? 6 : (TextUtils.isEmpty(mNext) ? 3 : 0));
                        if (isLoadPrev) {
                            mAdapter.addPrevComments(comments);
                        } else {
                            // The isRefresh flag makes the adapter replace its rows on refresh and
                            // append them on load-more.
                            mAdapter.setComments(comments, isRefresh);
                        }
                        // The relocation index is computed only after the adapter holds the new
                        // rows. The first load from a publish goes to index 2 when the header may
                        // be shown and to 1 when it is hidden. Otherwise the list is moved to the
                        // target if it is found beyond row 0.
                        mLocationIndex = mAdapter.indexOfComment(mLocationId);
                        mEmptyView.show(false);
                        if (mIsFromComment) {
                            moveToPosition(mNeedHideArticleTitle ? 1 : 2);
                            mIsFromComment = false;
                        } else if (mLocationIndex > 0) {
                            moveToPosition(mLocationIndex);
                        }
                    }
                } else if (response != null) {
                    // A response without data is reported as a toast when rows exist, or as the
                    // error view otherwise.
                    showError(mAdapter.getCount() > 0, response.getErrMesg());
                }
        }, error -> {
                mIsRequesting = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // State 3 keeps the scroll listener from retrying automatically after a failure.
                mAdapter.setLoadMoreState(3);
                // A 404 while the list is empty closes the page and shows the server's message, or
                // the generic failure text.
                if (mAdapter.getCount() == 0 && error.networkResponse != null && error.networkResponse.getStatusCode() == 404) {
                    finish();
                    ErrorEntity errorEntity = AppUtils.parseError(error);
                    showError(true, (errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())) ? getString(R.string.request_fail) : errorEntity.getMessage());
                } else {
                    // A network failure on an empty list shows the network view, whose retry
                    // button behaves like a pull-to-refresh. Other failures show a toast when rows
                    // exist, or the error view otherwise.
                    if (NetworkUtils.isNetworkError(error) && mAdapter.getCount() == 0) {
                        mEmptyView.showNetworkNotGoodStatus(true);
                        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRetryRefresh(v);
                            }
                        });
                    } else {
                        showError(mAdapter.getCount() != 0, getString(R.string.request_fail));
                    }
                }
        });

        addRequest(request);
    }

    /**
     * Shows loading, then runs the pull-to-refresh path, which also clears the relocation target
     * once the parent is known.
     */
    final private void onRetryRefresh(View v) {
        mEmptyView.onLoading();
        mOnRefreshListener.onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回复评论成功
        if (resultCode == 1) {
            if (data != null) {
                String review = data.getStringExtra("CREATE_RESPONSE");
                if (!TextUtils.isEmpty(review)) {
                    CommentEntity entity;
                    try {
                        entity = JSON.parseObject(review, CommentEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (entity != null) {
                        int position = mAdapter.insertComment(entity);
                        mLayoutManager.scrollToPositionWithOffset(position, 50);
                    }
                }
            }
        }
    }

    /**
     * With showToast the message falls back to request_fail when empty. Without it, the network
     * error view is shown, and its retry reloads while keeping the relocation target.
     */
    private void showError(boolean showToast, String value) {
        if (showToast) {
            ToastUtil.show(getApplicationContext(), TextUtils.isEmpty(value) ? getString(R.string.request_fail) : value);
        } else {
            mEmptyView.showNetworkNotGoodStatus(true);
            findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onErrorRetryClick(v);
                }
            });
        }
    }

    final private void onErrorRetryClick(View v) {
        mEmptyView.onLoading();
        requestComment(true, false);
    }

    /**
     * Builds and shows the action menu for the row at position. Only type 1 rows get a menu, and
     * nothing is shown while the page is finishing.
     */
    private void showPop(int position, int y, int which) {

        if (isFinishing()) {
            return;
        }

        // The position comes from the touched view's tag and indexes the adapter's current list.
        if (mReviewEntity == null && mAdapter.getCount() > 0) {
            List<CommentEntity> commentList = mAdapter.getComments();
            CommentEntity dataModel = commentList.get(position);
            if (dataModel.getType() == 1) {
                if (mQuickAction == null) {
                    mQuickAction = new QuickAction(this, 0);
                } else {
                    mQuickAction.dismiss();
                    mQuickAction = new QuickAction(this, 0);
                }
                mClickEntity = mAdapter.getComment(position);
                if (position != 0) {
                    mMainEntity = mAdapter.getComment(0);
                } else {
                    mMainEntity = null;
                }
                ActionItem item1 = new ActionItem(1, getResources().getString(R.string.reply), null);
                ActionItem item2 = new ActionItem(2, getResources().getString(R.string.praise), null);
                ActionItem share = new ActionItem(4, getResources().getString(R.string.share), null);
                ActionItem item3 = new ActionItem(3, getResources().getString(R.string.report), null);

                ActionItem item4 = new ActionItem(5, getResources().getString(R.string.delete), null);
                ActionItem item5 = new ActionItem(6, getResources().getString(R.string.forbidden), null);
                ActionItem hotDown = new ActionItem(7, getResources().getString(R.string.hot_down), null);
                ActionItem deleteComment = new ActionItem(10, getResources().getString(R.string.delete_comment), null);
                ActionItem blackUser = new ActionItem(11, getResources().getString(R.string.black_user), null);

                //"1"表明用户是超级管理员
                final String isAdmin = PreferenceUtils.get("user_is_admin", String.class);
                // Only the stored value "1" counts as admin.
                boolean isUserAdmin = "1".equals(isAdmin);

                //若是超级管理员，且为长按事件，则显示以下菜单
                if (which == LONG_CLICK && isUserAdmin) {
                    if (mClickEntity.isRecommend()) {
                        mQuickAction.addActionItem(hotDown);
                    }
                    mQuickAction.addActionItem(item4);
                    mQuickAction.addActionItem(item5);

                } else {
                    UserEntity user = AppUtils.getCurrentUser(getActivity());

                    //如果不是超级管理员，则判断当前用户是否为可删除自己文章下评论的用户
                    if (user != null && mArticleModel != null && user.canMiniTopEdit && String.valueOf(user.id).equals(mArticleModel.author_id)) {
                        if (mQuickAction == null) {
                            mQuickAction = new QuickAction(getActivity(), 1);
                        } else {
                            mQuickAction.dismiss();
                            mQuickAction = new QuickAction(getActivity(), 1);
                        }
                        mQuickAction.addActionItem(item1); //reply
                        mQuickAction.addActionItem(item2); //praise
                        mQuickAction.addActionItem(share);
                        mQuickAction.addActionItem(item3); //report
                        mQuickAction.addActionItem(deleteComment); //admin delete
                        mQuickAction.addActionItem(blackUser); //ban blackUser
                    } else {
                        if (mQuickAction == null) {
                            mQuickAction = new QuickAction(getActivity(), 0);
                        } else {
                            mQuickAction.dismiss();
                            mQuickAction = new QuickAction(getActivity(), 0);
                        }
                        mQuickAction.addActionItem(item1);
                        mQuickAction.addActionItem(item2);
                        mQuickAction.addActionItem(share);
                        mQuickAction.addActionItem(item3);
                    }
                }
                // Menu ids 4, 1, 10 and 11 are handled here. All other ids go to requestCommentUp,
                // whose paths cover 2 like, 3 report, 5 delete, 6 forbid and 7 hot-down.
                CommentActionListener listener = new CommentActionListener(getActivity(), mClickEntity, mReportTag, mParentId + "", getScheme());
                mQuickAction.setOnActionItemClickListener(listener);
                listener.setCallback((commentId, actionId, reason, deleteComment1) -> {
                    if (actionId == 4) {
                        sharePicture();
                    } else if (actionId == 1) {
                        // A logged-out reply stores the comment and goes to login; onResume
                        // completes it.
                        if (!AppUtils.isLoggedIn(context)) {
                            mTempComment = mClickEntity;
                            gotoLoginActivity();
                        } else {
                            gotoCreateComment(mClickEntity);
                        }
                    } else if (actionId == 10) {
                        mConfirmDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                // The delete is handed to the view model with the row position
                                // once the user confirms.
                                newsCommentVM.deleteComment(commentId, position);
                                mConfirmDialog = null;
                            }

                            @Override
                            public void onCancel(View view) {
                                mConfirmDialog = null;
                            }
                        });
                        mConfirmDialog.show();
                        mConfirmDialog.setContent(getString(R.string.sure_delete_comment))
                                .setConfirm(getString(R.string.sure));
                    } else if (actionId == 11) {
                        //blackUser
                        mConfirmDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                // Block acts on the user of whatever row sits at position when
                                // confirmed, and the dialog reference is cleared only if that row
                                // exists.
                                CommentEntity commentEntity = mAdapter.getComment(position);
                                if (commentEntity != null) {
                                    newsCommentVM.blockUser(commentEntity.getUser_id(), position);
                                    mConfirmDialog = null;
                                }
                            }

                            @Override
                            public void onCancel(View view) {
                                mConfirmDialog = null;
                            }
                        });
                        mConfirmDialog.show();
                        mConfirmDialog.setContent(getString(R.string.sure_black_user))
                                .setConfirm(getString(R.string.sure));

                    } else {
                        // isUp true makes a successful like update the count and redraw the row.
                        requestCommentUp(commentId, actionId, reason, position, true);
                    }
                });
                // Checked again before showing, because the popup must not attach to a finishing
                // or destroyed window; isDestroyed needs API 17.
                if (isFinishing()) {
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                // The menu is anchored to the title bar at the raw y of the touch.
                mQuickAction.show(mSimpleTitleView, y);
                mQuickAction.setAnimStyle(4);
            }
        }
        // These steps run on every call, menu or not: the list takes focus, mReviewEntity is reset
        // and the keyboard is hidden.
        mCommentRecyclerView.setFocusable(true);
        mCommentRecyclerView.setFocusableInTouchMode(true);
        mCommentRecyclerView.requestFocus();
        mReviewEntity = null;
        mInputManager.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
    }

    /**
     * 分享的接口
     */
    public void sharePicture() {
        if (mSharePicView != null) {
            // The article supplies the thumbnail, title and share URL when present. The title
            // falls back to getTitle and the URL to an empty string.
            String url = mArticleModel == null ? null : mArticleModel.thumb;
            String source = mArticleModel == null || TextUtils.isEmpty(mArticleModel.share_title) ? getTitle(mClickEntity) : mArticleModel.share_title;
            String shareUrl = mArticleModel == null || TextUtils.isEmpty(mArticleModel.share_url) ? "" : mArticleModel.share_url;
            // Sharing does nothing when the comment's author cannot be resolved.
            UserEntity user = getUserEntity(mClickEntity.getUser_id());
            if (user != null) {
                // Comments without ext are rendered by the share picture view at once. Comments
                // with ext need player info first, so a progress dialog stays up until
                // requestPlayerInfo answers.
                if (mClickEntity.getExt() == null) {
                    mSharePicView.setupView(getActivity(), mClickEntity, url, source, user, shareUrl, false, mMainEntity);
                } else {
                    mSharePlayerEvaluateView.setShareData(mClickEntity, url, source);
                    mProgressDialog.show();
                    requestPlayerInfo(mClickEntity.getExt().getPlayer_id());
                }
            }
        }
    }

    /**
     * Parses the id and searches the latest user list. With no match in a non-empty list it falls
     * back to the clicked comment's own user, and with an empty or null list it returns null.
     */
    private UserEntity getUserEntity(String id) {
        int User_id = NumberUtil.parseInt(id);
        UserEntity enity = null;
        if (mUserEntities != null && mUserEntities.size() != 0) {
            for (UserEntity entity : mUserEntities) {
                if (entity != null && entity.getId() == User_id) {
                    enity = entity;
                    return enity;
                }
            }

            enity = mClickEntity.getUser();
        }
        return enity;
    }

    /**
     * Maps an action id to an API path and appends the comment id. For example, cid "42", action 3
     * and reason 2 give apiHost + "/comments/report/42?reason=2", while reason 0 adds no query.
     */
    private void requestCommentUp(String cid, int actionId, int reason, final int position, final boolean isUp) {
        String urlPath = null;
        switch (actionId) {
            case 5:
                urlPath = "/v2/api/comment/appdel/";
                break;
            case 6:
                urlPath = "/v2/api/comment/appforbidden/";
                break;
            case 7:
                urlPath = "/v2/api/comment/appcold/";
                break;
            case 3:
                urlPath = "/comments/report/";
                break;
            case 2:
                urlPath = "/comments/up/";
                break;
        }
        String url = ApiConfig.Host.apiHost + urlPath + cid + (reason == 0 ? "" : "?reason=" + reason);
        addRequest(new GsonRequest<>(url, CommentReturnEntity.class, getHeader(), response -> {
                // With the "resNes" extra, every response opens the reply screen, taking the news
                // id from the intent's long extra (default 0).
                if (getIntent().getBooleanExtra("resNes", false)) {
                    Intent intent = new Intent(SubCommentActivity.this, CreateCommentActivity.class);
                    intent.putExtra("NEWS_ID_KEY", String.valueOf(getIntent().getLongExtra("NEWS_ID_KEY", 0)));
                    intent.putExtra("source_key", mSource);
                    SubCommentActivity.this.startActivityForResult(intent, 1);
                    SubCommentActivity.this.overridePendingTransition(R.anim.activity_up, 0);
                }
                if (response != null && response.getError() == null) {
                    // A like marks the row agreed. Only popup likes (isUp) copy the new count and
                    // redraw that row.
                    if (actionId == 2) {
                        CommentEntity entity = mAdapter.getComment(position);
                        entity.setAgreed(true);
                        if (isUp) {
                            entity.setUp(response.getUp());
                            mAdapter.notifyItemChanged(position);
                        }

                        ToastUtil.show(context, getResources().getString(R.string.commit_success));
                    } else if (actionId == 3 || actionId == 5 || actionId == 6 || actionId == 7) {
                        ToastUtil.show(SubCommentActivity.this, getResources().getString(R.string.commit_success));
                    }
                    // Any successful action reports its sign_task.
                    TaskReportUtils.report(response.sign_task);
                } else if (response != null && response.getError() != null) {
                    ToastUtil.show(context, response.getError().getMessage());
                } else {
                    // A null response shows the empty view only when the list has no rows.
                    if (mAdapter.getCount() < 1) {
                        mEmptyView.onEmpty();
                    }
                }
        }, error -> {
                // Tries to read the error body as ErrorEntity and shows its message when the code
                // is non-zero and the message non-empty. A parse failure or any other case ends
                // with the generic failure toast.
                if (error != null && error.networkResponse != null && error.networkResponse.getData() != null) {
                    try {
                        String data = new String(error.networkResponse.getData());
                        ErrorEntity errorEntity = JSON.parseObject(data, ErrorEntity.class);
                        if (errorEntity != null && errorEntity.getErrCode() != 0 && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            ToastUtil.show(context, errorEntity.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.show(context, getString(R.string.request_fail));
        }));
    }

    /**
     * 滑动到指定位置
     */
    private void moveToPosition(int n) {
        // 先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        // 然后区分情况
        if (n <= firstItem) {
            // 当要置顶的项在当前显示的第一个项的前面时
            mCommentRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // 当要置顶的项已经在屏幕上显示时
            int top = mCommentRecyclerView.getChildAt(n - firstItem).getTop();
            mCommentRecyclerView.scrollBy(0, top);
        } else {
            // 当要置顶的项在当前显示的最后一项的后面时
            mCommentRecyclerView.scrollToPosition(n);
            // 这里这个变量是用在RecyclerView滚动监听里面的
            mIsNeedMove = true;
        }
        // Runs under the same condition that installs the pinned header decoration, and shifts the
        // content down by 32dp so space is left above the target.
        if (!mNeedHideArticleTitle) {
            mCommentRecyclerView.scrollBy(0, -DensityUtil.dpToPx(getApplicationContext(), 32));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both event buses are unregistered and the rain is stopped when the page is destroyed.
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (mRedPacketsLayout != null) {
            mRedPacketsLayout.stopRain();
        }
    }

    /**
     * Picks the self-share title when the comment's author is the current user, otherwise the
     * title used for other users.
     */
    private String getTitle(CommentEntity entity) {
        if (entity.getUser() != null &&
                UserDao.getCurrentUser(context) != null &&
                entity.getUser().getId() == UserDao.getCurrentUser(context).getId()) {
            return PreferenceUtils.getSelfTitle(context);
        } else {
            return PreferenceUtils.getOtherTitle(context);
        }

    }

    /**
     * Delivered by the older event bus through its onEvent naming convention.
     */
    public void onEvent(VideoCloseEvent event) {
        closeVideo();
    }

    /**
     * Hides the player and closes its fragment unless it is full screen, then clears the playing
     * flag and redraws so no row still shows as playing.
     */
    public void closeVideo() {
        mVideoLayout.setVisibility(View.GONE);
        if (!mVideoLayout.isVideoIsFullScreen()) {
            mVideoLayout.closeVideo(getSupportFragmentManager());
        }

        if (mPlayingModel != null && mPlayingModel.isPlaying()) {
            mPlayingModel.setPlaying(false);
            mAdapter.notifyDataSetChanged();
            mPlayingModel = null;
        }
    }

    public void onEvent(CloseVideoEvent event) {
        closeVideo();
    }

    /**
     * Applies a full-screen change only when it targets this page's tag, setting both the player
     * layout and the activity orientation.
     */
    public void onEvent(VideoFragment.ScreenChangeEvent event) {
        if (SubCommentActivity.tag.equals(event.tag)) {
            mVideoLayout.setVideoFullScreen(getActivity(), event.orientation, mSimpleTitleView);
            getActivity().setRequestedOrientation(event.orientation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // 横屏->竖屏
        if (keyCode == KeyEvent.KEYCODE_BACK && mVideoLayout.isVideoIsFullScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoLayout.setVideoFullScreen(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mSimpleTitleView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches player details for a shared evaluation. A result arriving after the page is
     * finishing or destroyed is dropped; otherwise the dialog is closed and the share picture
     * built. A failure shows a toast and closes the dialog.
     */
    private void requestPlayerInfo(String player_id) {
        GsonRequest<PlayerInfoModel> request = new GsonRequest<>(ApiConfig.Host.apiHost + "/data/v1/sample/person/" + player_id + "?version=" + ApiConfig.AppState.version, PlayerInfoModel.class, getHeader(), response -> {
                if (isFinishing())
                    return;
                if (Build.VERSION.SDK_INT >= 17 && isDestroyed())
                    return;
                mProgressDialog.cancel();
                mSharePlayerEvaluateView.setPlayerInfo(response);
                mSharePlayerEvaluateView.createPic(SubCommentActivity.this);
        }, error -> {
                ToastUtil.show(getApplicationContext(), getString(R.string.share_failure));
                mProgressDialog.cancel();
        });
        addRequest(request);
    }

    @Override
    public String getPageGenericName() {
        // Page name reported to the base activity.
        return "/floorcomment";
    }

    /**
     * Priority 3 makes this subscriber run ahead of lower-priority ones. Only "article" events
     * with items start the rain, using the first item, and such events are then cancelled so
     * lower-priority subscribers never receive them.
     */
    @Subscribe(priority = 3)
    public void onEventMainThread(RedPacketEvent event) {
        if ("article".equals(event.type) && event.items != null && !event.items.isEmpty()) {
            Logger.log("RedPacketsLayout", "BaseCommentFragment::onEventMainThread size =  " + event.items.size());
            getActivity().runOnUiThread(() -> mRedPacketsLayout.startRain(event.items.get(0), 2));
            org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    @Override
    protected void onRestart() {
        // The remaining lifecycle overrides only wrap the base calls with the tracing
        // instrumentation hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
