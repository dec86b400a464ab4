/*
 * Shows the comment list of an article or talk page and lets the user write comments, reply, like,
 * share, report and, as an admin or the article's author, moderate them. onCreate reads the
 * arguments, builds the adapter around mCommentList and registers on both event buses, and
 * onActivityCreated wires the views and calls onRefresh. A refresh sends the comment request and
 * an ad request side by side, and their answers meet in updateUI and joinAds, which lay out hot
 * comments, a section header, the page of comments and ads in the shared list. Taps on rows pass
 * through a touch listener and a Handler into showPop, whose menu choices lead to
 * requestCommentUp, setGodComment or the view model. Subclasses adjust the flow through the
 * protected hooks such as addOtherData, isDataEmpty, isAllRequesting, getVoteJson and canJump.
 */
package com.ralvador.news.fragment;

import androidx.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.event.RedPacketEvent;
import com.ralvador.event.VideoCloseEvent;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.ralvador.library.mvvm.ViewModelHelper;
import com.ralvador.library.ui.view.SimpleBackRightTitleView;
import com.ralvador.news.ui.base.create.article.ScoreCreateCommentActivity;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.CommentSetAdapter;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.BaseEntity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;
import com.ralvador.news.entity.CommentReturnEntity;
import com.ralvador.news.entity.CommonDataEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.event.VideoStopEvent;
import com.ralvador.news.model.ArticleCommentModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.preload.DataPreloader;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentActionListener;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.TaskReportUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.SharePicView;
import com.ralvador.news.view.VideoPlayerView;
import com.ralvador.news.view.redpackage.RedPacketsLayout;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.ralvador.news.view.stickly.callback.OnHeaderClickAdapter;
import com.ralvador.news.viewmodel.NewsCommentVM;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.alvoro.kit.ActionItem;
import com.alvoro.kit.QuickAction;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

/**
 * 文章评论页面
 */
@NBSInstrumented
public class BaseCommentFragment extends BaseFragment implements View.OnClickListener, CommentSetAdapter.OnPlayListener {
    /**
     * Page name passed to every analytics call on this page and to CommentActionListener.
     */
    private static final String mReportTag = "comment_list";
    /**
     * Identifies this page to the video player; a ScreenChangeEvent that carries another tag is
     * ignored in onEvent.
     */
    private static final String tag = "BaseCommentFragment";
    /**
     * Argument key for the source; getNormalPrev picks the talk or the article URL from it, and
     * hasVideo checks it.
     */
    public static final String EXTRA_SOURCE = "source";
    /**
     * Used by getExtraData when the source argument is missing or empty.
     */
    public static final String DEFAULT_SOURCE = "comment";
    /**
     * Request code for a new top-level comment; onActivityResult inserts the returned comment as
     * its own row.
     */
    public static final int REQUEST_CODE_REPLY = 1;
    /**
     * Request code for a reply; onActivityResult attaches the returned comment to mClickEntity
     * instead of adding a row.
     */
    public static final int REQUEST_CODE_QUOTE = 2;
    /**
     * Created in setupViews; the scroll listener reads it to detect the end of the list, and the
     * scroll-to-header steps use it.
     */
    private CommonLinearLayoutManager mLinearLayoutManager;
    /**
     * Sort order set by the adapter's onSort; getNormalPrev turns 0 into "sort=down" and any other
     * value into "sort=up".
     */
    private int mType = 0;
    /**
     * Set when requestComments sends and cleared by dealRequestUI; load more waits while it is
     * set, and the ad callback joins ads at once only when it is clear.
     */
    protected final AtomicBoolean isRequesting = new AtomicBoolean(false);
    /** Set while the ad request of a refresh is running. */
    protected final AtomicBoolean requestAdRunning = new AtomicBoolean(false);
    /**
     * The class name plus the creation time, so AdsUtils.cancel drops only this instance's ad
     * requests and leaves those of other pages running.
     */
    private String mAdsTag = getClass().getName() + System.currentTimeMillis();
    /**
     * The activity's title view if it has one, otherwise the fragment's divider; showPop anchors
     * its menu here and the video player uses it when switching to full screen.
     */
    private View mTitleAnchorView;
    /** The host's title bar when it is a SimpleBackRightTitleView, else null. */
    protected SimpleBackRightTitleView mSimpleTitleView;
    protected int mSimpleTitleViewHeight;
    /** The last comment response; updateUI builds the list from it. */
    protected CommonDataEntity mCommonDataEntity;
    /**
     * Stays null, meaning unknown, until a subclass calls setHasCommented.
     */
    private Boolean mHasCommented;
    public NBSTraceUnit _nbs_trace;

    //region cons,static & extra data
    public static BaseCommentFragment newInstance(String source, String newsId, PageEntryPoseModel pose) {
        // Same as the four-argument form with the type flag false.
        return newInstance(source, newsId, pose, false);
    }

    /**
     * The keys written here are the ones getExtraData and onCreate read back; the pose goes in
     * only when non-null, and onCreate then falls back to an "auto" action.
     */
    public static BaseCommentFragment newInstance(String source, String newsId, PageEntryPoseModel pose, boolean type) {
        BaseCommentFragment fragment = new BaseCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SOURCE, source);
        bundle.putString("NEWS_ID_KEY", newsId);
        bundle.putBoolean("type", type);
        if (pose != null) {
            bundle.putSerializable("pose", pose);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getExtraData() {
        // Runs from onCreate before setupAdapter, because the adapter is built from isFeed,
        // mSource and mCommentId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // newInstance never writes "push_type"; it is read only when another caller put it in,
            // and the from-push preference is only ever set to true here, never cleared.
            boolean pushType = bundle.getBoolean("push_type", false);
            if (pushType) {
                PreferenceUtils.setFromPush(getContext(), true);
            }

            // The "type" argument ends up as isFeed, which the adapter receives at construction.
            isFeed = bundle.getBoolean("type");
            mSource = bundle.getString(EXTRA_SOURCE);
            if (TextUtils.isEmpty(mSource)) {
                mSource = DEFAULT_SOURCE;
            }
            // mCommentId is the article or talk id: every request URL, the scheme and the
            // analytics calls use it, and onRefresh closes the page when it is empty.
            mCommentId = bundle.getString("NEWS_ID_KEY");
            setBusinessId(mCommentId);
        }
    }

    /**
     * Entry pose read from the arguments in onCreate; processStatAction later changes its action
     * for refreshes and further pages.
     */
    private PageEntryPoseModel mPose;

    //endregion

    //region main events
    protected List<CommentEntity> mCommentList;
    /**
     * Users of the last non-empty response; the getUserEntity overloads look comment authors up in
     * it by id.
     */
    private List<UserEntity> mUserEntities;
    /**
     * Hot comments including their header row; it is kept so a sort answer without recommendations
     * (type 5) can put the previous ones back.
     */
    private List<CommentEntity> mRecommendList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecyclerView mRecyclerView;
    protected CommentSetAdapter mAdapter;
    /**
     * URL of the next page from the last response; empty means the last page, so onLoadMore does
     * nothing and the footer shows the end state.
     */
    private String mNext;
    protected String mCommentId;
    private TextView mEditComment;
    /**
     * Parsed from the response; when parsing fails the value of the previous response stays.
     */
    private int mCommentTotal;
    /**
     * Set before sending the user to login (or by a deferred reply); onResume opens the editor
     * once the user is logged in and then clears it.
     */
    private boolean mJump;
    /**
     * Read and cleared in onResume, which then runs setLoveTeamCommonCode for a logged-in user.
     */
    private boolean mJumpMeed;
    private InputMethodManager mImm;
    /**
     * Set when the list was built before the host supplied the reward entity; setData then adds
     * the reward row late.
     */
    private boolean mNeedRewardAdd;
    /**
     * Supplied by the host through setData; when present a row of type 15 is put at the top of a
     * first page, and its share link backs the share action.
     */
    private NewsVideoEntity mRewardEntity;
    private EmptyView mEmptyView;
    private SharePicView mSharePicView;
    /**
     * Article data taken from the first response that carries it and never replaced; used for
     * share data and to check whether the user is the author.
     */
    private ArticleCommentModel mCommentModel;
//endregion

    //region main core event
    private VideoPlayerView mVideoLayout;
    /**
     * The video shown in mVideoLayout; closeVideo marks it as not playing and drops it.
     */
    private Thumb2Model mPlayingModel;
    private RelativeLayout mBottomLayout;

//endregion

    //region quick actions
    private List<AdsModel> mAds;
    private ProgressDialog mDialog;
    /**
     * Comment to reply to once onResume runs; set when a menu reply cannot open the editor right
     * away.
     */
    private CommentEntity mTempComment;
    /**
     * Row the action menu was opened on; replies returning from the editor are attached to it.
     */
    private CommentEntity mClickEntity;
    private QuickAction mQuickAction;
    private NewConfirmDialog mConfirmDialog;
//endregion

    //region checker

    private boolean isFeed;
    private String mSource;
//endregion

    //region asist events
    private OnLikeClickListener mOnLikeClickListener = new OnLikeClickListener() {
        @Override
        public void onClick(String uid, int position) {
            // A like from a row: request type 2 without reason and with isList false, so the row's
            // count is not rewritten from the answer.
            requestCommentUp(uid, 2, 0, position, false);
        }
    };
//endregion

    public interface OnLikeClickListener {
        void onClick(String uid, int position);
    }

    /** The screen that hosts the comment page: its back and close buttons, and whether it writes comments itself. */
    public interface BaseCommentFragmentListener {
        void onBackClicked();

        void onCloseClicked();

        boolean onCreateComment();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when scrolling has stopped, no comment request is running
            // and the last row is in view; for example with 20 rows and the last visible position
            // 19, 19 + 1 equals 20 and onLoadMore runs.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isRequesting.get()) {
                int itemCount = mAdapter.getItemCount();
                if (itemCount == mLinearLayoutManager.findLastVisibleItemPosition() + 1) {
                    onLoadMore();
                }
            }
        }

    };

    OnHeaderClickAdapter clickAdapter = new OnHeaderClickAdapter() {
        @Override
        public void onHeaderClick(View component, int position, int id) {
            // Only the sort button inside the pinned header reacts; the adapter switches the order
            // on the button and the list is redrawn.
            if (component.getId() == R.id.sort) {
                if (mAdapter == null) {
                    return;
                }
                Button sort = (Button) component.findViewById(R.id.sort);
                mAdapter.dealOnSort(sort);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Message codes sent by the row touch listener; both lead into showPop, which gets the code to
     * pick its menu.
     */
    public static final int SINGLE_CLICK = 1;
    public static final int LONG_CLICK = 2;
    /**
     * Lets processStatAction leave the entry pose's action untouched on the first request.
     */
    private boolean mIsFirstRequest = true;
    /**
     * Time of the last ACTION_DOWN on a row, compared on ACTION_UP to tell a tap from a long
     * press.
     */
    private long time = 0;

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true for every event so the row consumes the whole gesture; the choice is
            // made only on ACTION_UP.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                time = System.currentTimeMillis();
                return true;
                case MotionEvent.ACTION_UP:
                    // The row view's tag holds its list position, and the raw Y of the touch tells
                    // showPop where to place the menu.
                    int tag = (int) v.getTag();
                    Message message = new Message();
                    message.arg1 = tag;
                    message.arg2 = (int) event.getRawY();
                    // Holding longer than 500 ms counts as a long press; for example a press of
                    // 620 ms sends LONG_CLICK and one of 300 ms sends SINGLE_CLICK.
                    if ((System.currentTimeMillis() - time) > 500) {
                        message.what = LONG_CLICK;
                    } else {
                        message.what = SINGLE_CLICK;
                    }
                    handler.sendMessage(message);
                    return true;
                default:
                    return true;
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.arg1;
            int rawY = msg.arg2;
            switch (msg.what) {
                // SINGLE_CLICK has no body and falls into LONG_CLICK, so both call showPop with
                // msg.what.
                case SINGLE_CLICK:

                case LONG_CLICK:
                    showPop(position, rawY, msg.what);

                    break;
            }
        }
    };

    private View.OnClickListener mOnLoveTeamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Asks for confirmation first; only a confirm reaches setLoveTeam, and a cancel does
            // nothing.
            NewConfirmDialog dialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    setLoveTeam();

                }

                @Override
                public void onCancel(View view) {

                }
            });
            dialog.show();
            dialog.setContentAndPadding(getContext().getString(R.string.set_love_team_title));
            dialog.setCancleAndConfirmBtnStyle(getContext().getString(R.string.cancel), getContext().getString(R.string.setting), 0, 0);
            AnalyticsTracker.track(StatBuilder.from(BaseCommentFragment.this).build(), "community_click", mReportTag, "team_logo", mCommentId + "", "", "");
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls open and close the trace of this callback and must stay around
        // its body.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        DataPreloader.Companion.getInstance().start();
        // The pose goes into the page's statistics; a missing one is replaced by an "auto" action
        // so getPose always has a value.
        final Bundle extras = getArguments();
        mPose = (PageEntryPoseModel) CoreUtils.getSerializable(extras, "pose");
        if (mPose == null) {
            mPose = PageEntryPoseModel.ofAction("auto");
        }

        getExtraData();
        // The list has to exist before setupAdapter, which hands this same reference to the
        // adapter; every later edit to it is followed by a notify on the adapter.
        mCommentList = new ArrayList<>();
        // Registered on both event buses, since the video and red-packet events arrive through
        // different ones; onDestroy unregisters from both.
        EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setupAdapter();
        newsCommentVM = ViewModelHelper.of(this).get(NewsCommentVM.class);
        // When the view model reports a removed position, that row is dropped; a position outside
        // the list, such as 5 in a list of 5 rows, is ignored.
        newsCommentVM.removePosition.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                int removePosition = integer.intValue();
                if (mCommentList == null || mCommentList.size() <= 0 || removePosition < 0 || removePosition >= mCommentList.size()) {
                    return;
                }
                mCommentList.remove(removePosition);
                mAdapter.notifyDataSetChanged();
            }
        });
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    NewsCommentVM newsCommentVM;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are set up here rather than in onCreateView because setupViews looks up the
        // activity's title view; the first load starts right after.
        super.onActivityCreated(savedInstanceState);
        setupViews();
        onRefresh();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.news.fragment.BaseCommentFragment", container);
        View view = inflater.inflate(R.layout.fragment_base_comment, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.news.fragment.BaseCommentFragment");
        return view;
    }

    protected void setupAdapter() {
        // The anonymous subclass handles a sort change: it stores the order, shows the progress
        // dialog and reloads the first page with recommend=0.
        mAdapter = new CommentSetAdapter(getContext(), true, mCommentList, getScheme(), "" + mCommentId, isFeed, this, mOnTouchListener, mOnLoveTeamClickListener, mSource, mOnLikeClickListener) {
            @Override
            public void onSort(int type) {
                mType = type;
                showDialog();
                // Type 5 is used when hot comments exist and the first visible row is still among
                // them, so updateUI can put the cached hot comments back; otherwise type 3, and
                // both scroll to the comment header after the build.
                boolean showHotComments = mRecommendList != null && !mRecommendList.isEmpty() && mLinearLayoutManager.findFirstVisibleItemPosition() < mRecommendList.size();
                requestComments(getNormalPrev() + "&recommend=0", showHotComments ? 5 : 3, true);
            }
        };
        mAdapter.setStatPage(this);
    }

    private String getNormalPrev() {
        // Builds the first-page URL; for example with mType 0 and an article id of 42 it is the
        // base URL plus "/v2/article/42/comment?sort=down&version=" and the app's version name,
        // and a talk source uses "/v2/talk/" instead.
        String urlPrefix = null;
        if (TextUtils.equals(mSource, "source_talk")) {
            urlPrefix = ((ApiConfig.ApiEndpoints) null).baseUrl + "/v2/talk/" + mCommentId + "/comment?sort=" + (mType == 0 ? "down" : "up") + "&" + "version" + "=" + AppUtils.getVersionName(getContext());
        } else {
            urlPrefix = ((ApiConfig.ApiEndpoints) null).baseUrl + "/v2/article/" + mCommentId + "/comment?sort=" + (mType == 0 ? "down" : "up") + "&" + "version" + "=" + AppUtils.getVersionName(getContext());
        }
        return urlPrefix;
    }

    protected void setupViews() {
        // Returns early before the view or the activity exist, in which case none of the view
        // fields are set.
        View view = getView();
        if (view == null || getActivity() == null) {
            return;
        }
        mTitleAnchorView = getActivity().findViewById(R.id.simple_title_view);

        // The activity's title view wins; the fragment's own divider is the anchor only when the
        // activity has none.
        if (mTitleAnchorView == null) {
            mTitleAnchorView = view.findViewById(R.id.divider);
        }
        // Only a SimpleBackRightTitleView gets back and right-click handling; back closes the
        // activity and the right click goes to the overridable onRightClicked.
        if (mTitleAnchorView instanceof SimpleBackRightTitleView) {
            mSimpleTitleView = (SimpleBackRightTitleView) mTitleAnchorView;
            mSimpleTitleView.setListener(new SimpleBackRightTitleView.EmptyRightClickListener() {
                @Override
                public void onBackClicked() {
                    finish();
                }

                @Override
                public void onRightClicked() {
                    BaseCommentFragment.this.onRightClicked();
                }
            });
        }
        mSharePicView = (SharePicView) view.findViewById(R.id.share_pic_view);
        mRecyclerView = (MyRecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setOnScrollListener(mOnScrollListener);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mLinearLayoutManager = new CommonLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The pinned, clickable sort header is added only when hasVideo is true, and clickAdapter
        // handles its sort button.
        if (hasVideo()) {
            PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(3).setClickIds(R.id.sort).disableHeaderClick(false).setHeaderClickListener(clickAdapter).create();
            mRecyclerView.addItemDecoration(decoration);
        }

        mRecyclerView.addItemDecoration(new DividerDecoration(getContext(), 1, 0.5f, getResources().getColor(R.color.lib_color_divider)));
        mRecyclerView.setAdapter(mAdapter);
        mEditComment = (TextView) view.findViewById(R.id.news_detail_edit_comment);
        mBottomLayout = (RelativeLayout) view.findViewById(R.id.view_relativelayout);
        // The bottom bar with the comment input shows only when hasVideo is true.
        mBottomLayout.setVisibility(hasVideo() ? View.VISIBLE : View.GONE);
        mEditComment.setOnClickListener(this);

        mVideoLayout = (VideoPlayerView) view.findViewById(R.id.video);
        // The player view consumes every touch so that touches on it never reach the list below.
        mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Kept for showPop, which hides the keyboard after a row is pressed.
        mImm = (InputMethodManager) mEditComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Pull-to-refresh reloads and records a refresh event; showNotComments later swaps this
        // listener for one that only stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseCommentFragment.this.onRefresh();
                AnalyticsTracker.track(StatBuilder.from(BaseCommentFragment.this).buildRefresh(), "community_click", mReportTag, "refresh", mCommentId + "", "", "");
            }
        });
        // Tapping the empty view hides it and its network-error state, then reloads.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mEmptyView.show(false);
                mEmptyView.showNetworkNotGoodStatus(false);
                BaseCommentFragment.this.onRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRedPacketsLayout = (RedPacketsLayout) view.findViewById(R.id.red_packet_layout);
    }



    private boolean hasVideo() {
        // Returns false only for the "source_news_video" source and true for every other source,
        // including the default.
        if ("source_news_video".equals(mSource)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());

        super.onPause();
        // The adapter is paused together with the page, and any running red-packet rain is
        // stopped.
        this.mAdapter.onPause();
        if (this.mRedPacketsLayout != null) {
            Logger.log("RedPacketsLayout", "onPause 导致下雨结束");
            this.mRedPacketsLayout.stopRain(true);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.news.fragment.BaseCommentFragment");

        super.onResume();
        // The editor opens only when the user came back from login (mJump), is now logged in and
        // canJump allows it; a pending reply target leads to a reply instead of a new comment.
        this.mAdapter.onResume();
        if (this.mJump && AppUtils.isLogin(getContext()) && canJump()) {
            if (this.mTempComment == null) {
                this.gotoCreateComment();
            } else {
                this.gotoCreateComment(this.mTempComment);
            }
        }
        // The flags and the reply target are cleared on every resume, so a later resume never
        // reopens the editor.
        this.mTempComment = null;
        if (this.mJumpMeed && AppUtils.isLogin(getContext())) {
            this.setLoveTeamCommonCode();
        }
        this.mJump = false;
        this.mJumpMeed = false;
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.news.fragment.BaseCommentFragment");
    }

    @Override
    public void onDestroy() {
        // Cancels this page's ad request by its tag and unregisters from both buses so no callback
        // reaches a destroyed page.
        super.onDestroy();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        AdsUtils.cancel(mAdsTag);
        EventBus.getDefault().unregister(BaseCommentFragment.this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(BaseCommentFragment.this);

        // Drops queued row-tap messages so showPop cannot run after the page is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.mRedPacketsLayout.stopRain();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The input bar needs a logged-in user; otherwise the login route opens and mJump makes
        // onResume open the editor on return.
        if (v.getId() == R.id.news_detail_send_comment || v.getId() == R.id.news_detail_edit_comment) {
            if (!AppUtils.isLogin(getContext())) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", getScheme()).navigation();
                mJump = true;
            } else {
                gotoCreateComment();
                AnalyticsTracker.track(StatBuilder.from(this).build(), "community_click", mReportTag, "post", mCommentId + "", "", "");
            }
        } else if (v.getId() == R.id.refresh) {
            this.mEmptyView.showNetworkNotGoodStatus(false);
            this.onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //region Send Comment events
    protected void gotoCreateComment() {
        // A new top-level comment, not a reply.
        gotoCreateComment(null);
    }

    private void gotoCreateComment(CommentEntity entity) {
        // A page with a vote (the player score) writes its new comments in the score editor.
        String voteJson = entity == null ? getVoteJson() : null;
        if (voteJson != null) {
            if (getActivity() != null) {
                getActivity().startActivityForResult(ScoreCreateCommentActivity.createIntent(getActivity(), voteJson), REQUEST_CODE_REPLY);
            }
            return;
        }
        Intent intent = new Intent(getActivity(), CreateCommentActivity.class);
        // For a reply the comment's id is passed as both parent_id and reviewId, and the author's
        // name only when it is found in mUserEntities.
        if (entity != null) {
            String userName = getUserName(entity.getUser_id());
            if (!TextUtils.isEmpty(userName)) {
                intent.putExtra("reviewName", userName);
            }
            intent.putExtra("parent_id", entity.getId());
            intent.putExtra("reviewId", entity.getId());
        }
        intent.putExtra("NEWS_ID_KEY", mCommentId);
        intent.putExtra("source_key", mSource);
        if (getActivity() != null) {
            // The request code tells onActivityResult whether the result is a new row or a reply
            // under mClickEntity.
            getActivity().startActivityForResult(intent, entity == null ? REQUEST_CODE_REPLY : REQUEST_CODE_QUOTE);
            getActivity().overridePendingTransition(R.anim.activity_up, 0);
        }
    }

    public void onRefresh() {
        // Without an id no URL can be built, so the spinner stops, an error is shown and the
        // activity closes.
        if (TextUtils.isEmpty(mCommentId)) {
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtil.show(getResources().getString(R.string.unkonwnerror));
            finish();
        } else {
            // Type 1 marks a first page from a refresh: updateUI clears the list and adds hot
            // comments, the header and the reward row.
            requestComments(getNormalPrev(), 1, true);
        }
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
//endregion

    public void onLoadMore() {
        // Without a next URL nothing is requested, but the load-more event is still recorded.
        if (!TextUtils.isEmpty(mNext)) {
            // Footer state 2 is set before the request, and type 0 makes updateUI append the page
            // without a header or hot comments.
            mAdapter.setLoadMoreState(2);
            mAdapter.notifyDataSetChanged();
            requestComments(mNext, 0, false);
        }
        AnalyticsTracker.track(StatBuilder.from(this).buildLoadMore(), "community_click", mReportTag, "load_more", mCommentId + "", "", "");
    }

    //region Activity events
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editors report success with result code 1 and the created comment as JSON;
        // unparsable JSON is logged and dropped. The editors are started through the activity, so
        // this runs only when the host activity passes its results on.
        if (resultCode == 1 && data != null) {
            String json = data.getStringExtra("CREATE_RESPONSE");
            if (!TextUtils.isEmpty(json)) {
                CommentEntity entity = null;
                try {
                    entity = JSON.parseObject(json, CommentEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (entity != null) {
                    if (requestCode == REQUEST_CODE_REPLY) {
                        addItem(entity);
                    } else {
                        addQuoteForItem(entity);
                    }
                }
            }
        }
    }

    private void addItem(CommentEntity entity) {
        // The empty-list placeholder (type 18) goes first, so the new comment never sits next to
        // it.
        this.removeItem(18);

        // A list that is empty or holds only the reward row (type 15) gets a header with a count
        // of 1 and the comment, the footer returns to state 0 and the empty view hides.
        if (mCommentList.size() == 0 || (mCommentList.size() == 1 && (mCommentList.get(0).type == 15))) {
            this.mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "(" + 1 + ")"));
            this.mCommentList.add(entity);
            this.mAdapter.setLoadMoreState(0);
            this.mAdapter.notifyDataSetChanged();
            mEmptyView.show(false);
        } else {
            int position = 0;
            // Otherwise the comment goes right after the first row of type 3 or 15 that is not a
            // hot-comment header; for example in [hot header, hot 1, all header, c1] it lands at
            // index 3, and after a post the list scrolls there with a 120 px offset.
            for (CommentEntity temp : mCommentList) {
                if (temp.type == 3 || (temp.type == 15)) {
                    if (!temp.isRecommend()) {//跳过推荐评论
                        final int newPosition = position + 1;
                        mCommentList.add(newPosition, entity);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mLinearLayoutManager.scrollToPositionWithOffset(newPosition, 120);
                            }
                        });
                        break;
                    }
                }
                position++;
            }
        }
    }

    public void scrollToFirstComment() {
        // Scrolls to the first row of type 3, which may be the hot-comment header, and does
        // nothing on an empty list.
        final List<CommentEntity> items = mAdapter.getCommentList();
        if (items == null || items.isEmpty()) return;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).type == 3) {
                final int position = i;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
                break;
            }
        }
    }

    private void addQuoteForItem(CommentEntity entity) {
        // Does nothing when no row was picked through the menu; the new reply is put in front of
        // the existing replies, and the list is created if there was none.
        if (mClickEntity != null) {
            List<CommentEntity> quotes = mClickEntity.getReply_list();
            if (quotes == null) {
                quotes = new ArrayList<>();
            }
            quotes.add(0, entity);
            mClickEntity.setReply_list(quotes);
            // The count is bumped only when the row already had one, for example "4" becomes "5";
            // an empty count stays empty.
            if (!TextUtils.isEmpty(mClickEntity.getReply_total())) {
                int total = NumberUtil.parseInt(mClickEntity.getReply_total()) + 1;
                mClickEntity.setReply_total("" + total);
            }
            mClickEntity.setPublish(true);//刚发表的评论
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
//endregion

    //region Request methods

    private void requestCommentUp(final String comment_id, final int type, final int reason, final int position, final boolean isList) {
        // Maps the action type to its endpoint: 2 like, 3 report, 5 delete, 6 forbid, 7 hot down.
        // A non-zero reason becomes a query, so comment "42" reported with reason 2 gives the base
        // URL plus "/comments/report/42?reason=2".
        String path = null;
        switch (type) {
            case 2:
                path = "/comments/up/";
                break;
            case 3:
                path = "/comments/report/";
                break;
            case 5:
                path = "/v2/api/comment/appdel/";
                break;
            case 6:
                path = "/v2/api/comment/appforbidden/";
                break;
            case 7:
                path = "/v2/api/comment/appcold/";
                break;
        }
        String url = ((ApiConfig.ApiEndpoints) null).baseUrl + path + comment_id + (reason == 0 ? "" : ("?reason=" + reason));
        GsonRequest<CommentReturnEntity> request = new GsonRequest<>(url, CommentReturnEntity.class, getHeader(), new Listeners.ResponseListener<CommentReturnEntity>() {
            @Override
            public void onResponse(CommentReturnEntity response) {
                // Answers that arrive after the page was detached are dropped before any view or
                // resource is touched.
                if (isFragmentDetached()) return;//fragment已经destroyed
                // With the "resNes" argument set, every answer also opens the editor for a new
                // comment.
                if (getArguments().getBoolean("resNes", false)) {
                    gotoCreateComment();
                }
                if (response != null && response.getError() == null) {
                    if (type == 2) {
                        // Only menu actions pass isList true; then the like count of the row at
                        // position is taken from the answer, with "0" when the answer has none.
                        if (isList) {
                            List<CommentEntity> entityList = mAdapter.getCommentList();
                            entityList.get(position).setUp(TextUtils.isEmpty(response.getUp()) ? "0" : response.getUp());
                            mAdapter.notifyItemChanged(position);
                        }
                        ToastUtil.show(getContext(), getResources().getString(R.string.commit_success));
                    } else if (type == 3) {
                        ToastUtil.show(getContext(), getResources().getString(R.string.commit_success));
                    } else if (type == 5) {
                        ToastUtil.show(getContext(), getResources().getString(R.string.commit_success));
                    } else if (type == 6) {
                        ToastUtil.show(getContext(), getResources().getString(R.string.commit_success));
                    } else if (type == 7) {
                        ToastUtil.show(getContext(), getResources().getString(R.string.commit_success));
                    }
                    // Every successful action reports the answer's sign task.
                    TaskReportUtils.report(response.sign_task);
                } else if (response != null && response.getError() != null) {
                    ToastUtil.show(getContext(), response.getError().getMessage());
                } else if (mAdapter.getCount() < 1) {
                    mEmptyView.onEmpty();
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) return; //fragment已经destroyed
                // A server error body with a non-zero code and a message shows that message;
                // anything else, including a body that fails to parse, shows the generic failure
                // text.
                if (error != null && error.networkResponse != null && error.networkResponse.getData() != null) {
                    try {
                        String resData = new String(error.networkResponse.getData());
                        ErrorEntity errorEntity = JSON.parseObject(resData, ErrorEntity.class);
                        if (errorEntity != null && errorEntity.getErrCode() != 0 && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            ToastUtil.show(getContext(), errorEntity.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.show(getContext(), getString(R.string.request_fail));
            }
        });
        addRequest(request);
    }

    private void setGodComment(final String comment_id, final int type) {
        // Type 8 sets the mark on the comment and type 9 removes it, both with the comment id in
        // the query.
        String url = null;
        switch (type) {
            case 8:
                url = ((ApiConfig.ApiEndpoints) null).baseUrl + "/v3/comment/manage/setGodComment?" + "comment_id" + "=" + comment_id;
                break;
            case 9:
                url = ((ApiConfig.ApiEndpoints) null).baseUrl + "/v3/comment/manage/unsetGodComment?" + "comment_id" + "=" + comment_id;
                break;
        }
        GsonRequest<BaseEntity> request = new GsonRequest<>(url, BaseEntity.class, getHeader(), new Listeners.ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (isFragmentDetached()) return; //fragment已经destroyed
                // A code of 0 counts as success; any other answer shows the server's message when
                // it has one.
                if (response != null && response.getCode() == 0) {
                    ToastUtil.show(getContext(), getResources().getString(R.string.commit_success));
                } else if (response != null && response.getMessage() != null) {
                    ToastUtil.show(getContext(), response.getMessage());
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) return; //fragment已经destroyed
                if (error != null && error.networkResponse != null && error.networkResponse.getData() != null) {
                    try {
                        String resData = new String(error.networkResponse.getData());
                        ErrorEntity errorEntity = JSON.parseObject(resData, ErrorEntity.class);
                        if (errorEntity != null && errorEntity.getErrCode() != 0 && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            ToastUtil.show(getContext(), errorEntity.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.show(getContext(), getString(R.string.request_fail));
            }
        });
        addRequest(request);
    }

    private void processStatAction(boolean isRefresh, int type) {
        // The first request keeps the action the page was entered with; later ones record
        // "refresh" or "pagedown" on the pose.
        if (mIsFirstRequest) {
            this.mIsFirstRequest = false;
            return;
        }

        if (isRefresh) {
            getPose().setAction("refresh");
        } else {
            getPose().setAction("pagedown");
        }
    }

    private void requestComments(String url, final int type, final boolean isRefresh) {
        // When getNetworkType returns 2 the no-network message shows, the spinner and the footer
        // reset and nothing is sent; isRequesting stays clear, so load more can try again.
        if (NetworkUtils.getNetworkType(getContext()) == 2) {
            ToastUtil.show(getContext(), getContext().getResources().getString(R.string.not_network));
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.setLoadMoreState(0);
            mAdapter.notifyDataSetChanged();
            return;
        }

        // Set before sending, so the scroll listener holds off load more and the ad callback
        // leaves the joining to updateUI.
        isRequesting.set(true);

        processStatAction(isRefresh, type);

        GsonRequest<CommonDataEntity> request = new GsonRequest<CommonDataEntity>(url, CommonDataEntity.class, getHeader(), new Listeners.ResponseListener<CommonDataEntity>() {
            @Override
            public void onResponse(CommonDataEntity response) {
                // An answer after the activity is gone is dropped; otherwise dealRequestUI clears
                // isRequesting before updateUI runs.
                if (getActivity() == null) return;
                dealRequestUI();
                mCommonDataEntity = response;
                updateUI(type, isRefresh);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                dealRequestUI();
                // With no rows yet the page's ads are cancelled: a 404 closes the page and shows
                // the server's message or a generic one, any other error shows the empty-comments
                // state.
                if (mAdapter.getCount() == 0) {//请求失败
                    AdsUtils.cancel(mAdsTag);

                    if (error.networkResponse != null && error.networkResponse.getStatusCode() == 404) {
                        finish();
                        ErrorEntity entity = AppUtils.parseError(error);
                        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                            ToastUtil.show(entity.getMessage());
                        } else {
                            ToastUtil.show(getString(R.string.request_fail));
                        }
                        return;
                    } else {
                        mEmptyView.showNothingData(getString(R.string.empty_comments_article), R.drawable.lib_icon_empty_comment);
                    }
                } else if (isRefresh) {
                    AdsUtils.cancel(mAdsTag);
                }

                // A network error adds the retry state, and its refresh button is wired to onClick
                // each time.
                if (NetworkUtils.isNetworkError(error)) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    View view = getView();
                    if (view != null) {
                        view.findViewById(R.id.refresh).setOnClickListener(BaseCommentFragment.this);
                    }
                }
            }
        });
        addRequest(request);

        // Only a refresh starts an ad request: old ads are dropped, the earlier request with the
        // same tag is cancelled and requestAdRunning stays set until either callback.
        if (isRefresh) {
            mAds = null;
            AdsUtils.cancel(mAdsTag);
            requestAdRunning.set(true);
            AdsUtils.request(new AdsUtils.AdsCallback() {
                @Override
                public void onSuccess(List<AdsModel> models) {
                    requestAdRunning.set(false);
                    updatePendingUI();
                    if (models != null && !models.isEmpty()) {
                        // Only non-null ads of a supported type are kept, then sorted in the order
                        // AdsModel defines.
                        for (AdsModel ad : models) {
                            if (ad == null || !AdsUtils.isSupportedType(ad.ad_type)) {
                                continue;
                            }
                            if (mAds == null) {
                                mAds = new ArrayList<>();
                            }
                            mAds.add(ad);
                        }
                        if (mAds != null) {
                            Collections.sort(mAds);
                            // If the comments already arrived, the ads go straight into the
                            // adapter's list; otherwise updateUI picks them up through joinAds
                            // when the comments arrive.
                            if (!isRequesting.get()) {
                                joinAds(mAdapter.getCommentList());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    requestAdRunning.set(false);
                    updatePendingUI();
                }
            }, mAdsTag, new AdsRequestModel("tab", "8", String.valueOf(1)));
        }
    }

    /**
     * Builds the list from the last comment response, mCommonDataEntity (type and isRefresh as in
     * requestComments). While isAllRequesting the build waits; the ad answer of a refresh runs it
     * again, and a subclass calls it when its own request has answered.
     */
    protected void updateUI(int type, boolean isRefresh) {
        // In this class isAllRequesting is isRequesting, which dealRequestUI clears before
        // updateUI runs, so the build waits only when a subclass widens the check.
        if (isAllRequesting()) {
            mPendingUIType = type;
            mPendingUIRefresh = isRefresh;
            mUIPending = true;
            return;
        }
        mUIPending = false;
        if (isDataEmpty()) {
            return;
        }
                CommentNewListEntity entity = mCommonDataEntity != null ? mCommonDataEntity.getData() : null;
                if (entity != null) {
                    // Only the first response carrying article data is kept, so later pages cannot
                    // replace it.
                    if (entity.getArticle() != null && mCommentModel == null) {
                        mCommentModel = entity.getArticle();
                    }
                    // A first page from a refresh rebuilds the list from scratch and lets the
                    // subclass put its own rows in front; load-more and sort pages keep the
                    // current rows.
                    if (isRefresh) {
                        mCommentList.clear();
                        addOtherData();
                    }
                    mNext = entity.getNext();
                    try {
                        mCommentTotal = Integer.parseInt(entity.getComment_total());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // No comments: a header without a count and the empty placeholder; the reward
                    // row is added at once when the reward is known, otherwise setData adds it
                    // later.
                    if (mCommentTotal <= 0) {
                        mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments)));

                        addEmptyItem();
                        if (mRewardEntity != null) {
                            mAdapter.setRewardEntity(mRewardEntity);
                            addReward(type, true);
                        } else {
                            mNeedRewardAdd = true;
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The users have to be set before addRecommends and addCommends, which
                        // look every author up in them.
                        mUserEntities = entity.getUser_list();
                        // Type 0 is a further page and only appends comments; any other type is a
                        // first page and gets hot comments (new ones, or for type 5 the cached
                        // ones) and a header such as "All comments(37)".
                        if (type != 0) {

                            List<CommentEntity> recommends = entity.getRecommend_list();
                            if (recommends != null && recommends.size() > 0) {
                                addRecommends(recommends);
                            } else if (type == 5 && mRecommendList != null && !mRecommendList.isEmpty()) {
                                mCommentList.addAll(mRecommendList);
                            }
                            mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments) + "(" + mCommentTotal + ")"));
                            addCommends(entity.getComment_list());
                        } else {
                            addCommends(entity.getComment_list());
                        }
                        // Ads are joined into the whole list, so ads whose position was past the
                        // end on an earlier page can fit now.
                        joinAds(mCommentList);
                        notifyDataSetChanged(entity, type);
                    }
                } else {
                    // A response without data shows the no-comment message in the empty view.
                    mEmptyView.onEmpty(getString(R.string.no_comment));
                }
    }

    /**
     * The arguments of a build that waited, kept for updatePendingUI.
     */
    private boolean mUIPending;
    private int mPendingUIType;
    private boolean mPendingUIRefresh;

    /** Runs the list build that waited for the ad answer. */
    private void updatePendingUI() {
        // Runs the waiting build only while the page is still attached to its activity.
        if (mUIPending && getActivity() != null) {
            updateUI(mPendingUIType, mPendingUIRefresh);
        }
    }

    /** True while a request the list is built from is running (here the comment request). */
    protected boolean isAllRequesting() {
        return isRequesting.get();
    }

    /** Rows a subclass puts at the head of a refreshed list; true when it added any. */
    protected boolean addOtherData() {
        return false;
    }

    /** True when there is nothing to build the list from. */
    protected boolean isDataEmpty() {
        return mCommonDataEntity == null;
    }

    /** Whether the page's data allows opening the comment editor. */
    protected boolean canJump() {
        return true;
    }

    /** The tap on the title bar's right view. */
    protected void onRightClicked() {
    }

    /** The page's vote as JSON for the comment editor, or null when it has none. */
    protected String getVoteJson() {
        return null;
    }

    /** Redraws the rows after the user voted (score is the new score). */
    protected void updateUIByVote(String score) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Whether the user has commented on this page; null while unknown. */
    protected Boolean hasCommented() {
        return mHasCommented;
    }

    protected void setHasCommented(Boolean hasCommented) {
        mHasCommented = hasCommented;
    }

    private void notifyDataSetChanged(CommentNewListEntity entity, int type) {
        // Footer state 3 when there is no next page, 0 when more can load.
        if (TextUtils.isEmpty(mNext)) {
            this.mAdapter.setLoadMoreState(3);
        } else {
            this.mAdapter.setLoadMoreState(0);
        }
        // The reward row is added now when the reward is known; otherwise setData adds it later.
        if (this.mRewardEntity != null) {
            this.addReward(type, false);
        } else {
            this.mNeedRewardAdd = true;
        }
        this.mAdapter.setRewardEntity(this.mRewardEntity);
        this.mAdapter.notifyDataSetChanged();
        // After a sort (type 3 or 5) the list scrolls, once laid out, to the first header that is
        // not the hot-comment header, with a 50 px offset.
        if (type == 3 || type == 5) {
            this.mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<CommentEntity> itemList = mAdapter.getCommentList();
                    if (itemList != null && itemList.size() > 0) {
                        int size = itemList.size();
                        for (int i = 0; i < size; i++) {
                            CommentEntity item = itemList.get(i);
                            if (item==null){
                                continue;
                            }
                            if (3 == item.getType() && !item.isRecommend()) {
                                mLinearLayoutManager.scrollToPositionWithOffset(i, 50);
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    private void addReward(int type, boolean notify) {
        // Without a reward entity nothing happens; type 0, a further page, only updates the footer
        // and never adds a second reward row.
        if (mRewardEntity != null) {
            List<CommentEntity> itemList = this.mAdapter.getCommentList();
            if (type != 0) {
                CommentEntity item = new CommentEntity();
                item.setType(15);
                itemList.add(0, item);
            }
            // Footer state 6 when there are no comments, 3 on the last page, 0 otherwise; for
            // example 12 comments with a next URL give 0.
            this.mAdapter.setLoadMoreState(this.mCommentTotal <= 0 ? 6 : (TextUtils.isEmpty(mNext) ? 3 : 0));
            if (notify) {
                this.mAdapter.notifyDataSetChanged();
            }

        }
    }

    private void joinAds(List<CommentEntity> commentList) {
        // Nothing to do without ads or rows; ads that are placed are removed from mAds, and the
        // rest stay for a later build.
        if (mAds == null || mAds.isEmpty() || commentList == null || commentList.isEmpty()) {
            return;
        }
        // offset ends up as the index just past the comment header, so ad positions count from the
        // first regular comment.
        int offset = 1;
        AdsModel firstAd = mAds.get(0);
        int threshold = 0;//阀值
        // A first ad with position -1 is a threshold ad: it goes after the hot comments when there
        // are at least threshold of them, 6 by default or the ad source's value when that is all
        // digits.
        if (firstAd != null && firstAd.position == -1) {
            threshold = 6;
            if (firstAd.ad_source != null && !TextUtils.isEmpty(firstAd.ad_source.threshold) && TextUtils.isDigitsOnly(firstAd.ad_source.threshold)) {
                try {
                    threshold = Integer.parseInt(firstAd.ad_source.threshold);
                } catch (Exception ignore) {
                }
            }
        }
        if (threshold >= 1) {
            int count = 0;
            int index = 0;
            // Counts hot comments up to the first header that is not the hot-comment header. For
            // example with a hot header, 7 hot comments and then the comment header at index 8,
            // threshold 6 puts the ad at 8 and sets offset to 10.
            for (int size = commentList.size(); index < size; index++) {
                CommentEntity commentEntity = commentList.get(index);
                if (commentEntity == null) {
                    continue;
                }
                if (3 == commentEntity.getType()) {
                    if (commentEntity.isRecommend()) {
                        continue;//跳过推荐评论
                    }
                    // With fewer hot comments than the threshold the ad is not placed here; its
                    // position of -1 later drops it from mAds.
                    if (count >= threshold) {
                        commentList.add(index, new CommentEntity(firstAd));
                        this.mAds.remove(0);
                        index++;
                    }
                    offset = index + 1;
                    break;
                } else if (2 == commentEntity.getCommentType()) {
                    count++;
                } else {
                    //其他类型，使用默认偏移
                    break;
                }
            }
        } else {
            // A threshold of 0 or less removes the threshold ad at once; the scan then only finds
            // the offset, skipping null rows, rows of type 1 and the hot header, and stopping at
            // rows that are neither hot comments nor ads.
            if (firstAd != null && firstAd.position == -1) {
                this.mAds.remove(firstAd);
            }
            int count = commentList.size();
            for (int i = 0; i < count; i++) {
                CommentEntity item2 = commentList.get(i);
                if (item2 == null || 1 == item2.getType()) {
                    continue;
                }

                if (3 == item2.getType()) {
                    if (item2.isRecommend()) {
                        continue;//跳过推荐评论
                    }
                    offset = i + 1;
                    break;
                } else if (2 != item2.getCommentType() && item2.adsModel == null) {
                    break;
                }
            }
        }

        if (mAds.isEmpty()) {
            return;
        }

        // Null ads and negative positions are dropped; an ad fits when its position is at most
        // size minus offset. For example with offset 3 and 13 rows, position 5 goes to index 8,
        // while position 11 waits for a longer list.
        Iterator<AdsModel> itemIterator = mAds.iterator();
        while (itemIterator.hasNext()) {
            AdsModel newAds = itemIterator.next();

            if (newAds == null) {
                itemIterator.remove();
                continue;
            }

            if (newAds.position < 0) {
                itemIterator.remove();
                continue;
            }

            if (newAds.position <= commentList.size() - offset) {
                commentList.add(newAds.position + offset, new CommentEntity(newAds));
                itemIterator.remove();
            }
        }
    }

    private void addRecommends(List<CommentEntity> recommends) {
        // The cached list is emptied and refilled on each call, so it holds only the latest hot
        // comments with their header.
        if (mRecommendList != null) {
            mRecommendList.clear();
        } else {
            mRecommendList = new ArrayList<>();
        }
        // The header shows the count of this response's hot comments and is marked as recommended,
        // so the header and ad logic skips it.
        CommentEntity item = new CommentEntity(3, getResources().getString(R.string.hot_comments) + "(" + recommends.size() + ")");
        item.setRecommend(true);
        mRecommendList.add(item);
        for (CommentEntity commentEntity : recommends) {
            // Comment type 2 marks a hot comment; joinAds counts these rows for the threshold ad.
            commentEntity.setCommentType(2);
            try {
                // An author id that does not parse gives the comment no user instead of failing
                // the whole build.
                commentEntity.setUser(getUserEntity(mUserEntities, CoreUtils.parseLong(commentEntity.getUser_id())));
            } catch (NumberFormatException nfe) {
                commentEntity.setUser(null);
                nfe.printStackTrace();
            }
            this.addUserDataForQuote(commentEntity.getQuote());
            List<CommentEntity> replyCommends = commentEntity.getReply_list();
            if (replyCommends != null && replyCommends.size() > 0) {
                addReplyCommends(mUserEntities, replyCommends);
            }
            mRecommendList.add(commentEntity);
        }
        mCommentList.addAll(mRecommendList);
    }

    private void addCommends(List<CommentEntity> comments) {
        // Null entries are skipped; each comment gets its author, its quote's author and its
        // replies' authors from mUserEntities before it is appended.
        for (CommentEntity entity : comments) {
            if (entity != null) {
                try {
                    entity.setUser(getUserEntity(mUserEntities, CoreUtils.parseLong(entity.getUser_id())));
                } catch (NumberFormatException nfe) {
                    entity.setUser(null);
                    nfe.printStackTrace();
                }
                this.addUserDataForQuote(entity.getQuote());
                List<CommentEntity> replyCommends = entity.getReply_list();
                if (replyCommends != null && replyCommends.size() > 0) {
                    addReplyCommends(mUserEntities, replyCommends);
                }
                mCommentList.add(entity);
            }
        }
    }

    private void addEmptyItem() {
        // Row type 18 is the no-comment placeholder that addItem removes when the first comment is
        // posted; footer state 6 goes with it.
        CommentEntity emptyItem = new CommentEntity();
        emptyItem.setType(18);
        mCommentList.add(emptyItem);
        mAdapter.setLoadMoreState(6);
    }

    private void removeItem(int type) {
        // Removes only the first matching row; the break right after remove keeps the for-each
        // loop from going on over a changed list.
        for (CommentEntity commentEntity : mCommentList) {
            if (commentEntity != null && type == commentEntity.getType()) {
                mCommentList.remove(commentEntity);
                break;
            }
        }
    }

    private void addUserDataForQuote(CommentEntity quote) {
        // A quote without a user id keeps its current user; otherwise the user is looked up in
        // mUserEntities.
        if (quote == null || TextUtils.isEmpty(quote.getUser_id())) return;
        quote.setUser(getUserEntity(quote.getUser_id()));
    }

    @Nullable
    private UserEntity getUserEntity(List<UserEntity> userEntities, long user_id) {
        // A linear search by numeric id; an empty list or no match gives null.
        if (userEntities == null || userEntities.size() == 0) return null;
        for (UserEntity entity : userEntities) {
            if (entity != null && entity.getId() == user_id) {
                return entity;
            }
        }
        return null;
    }

    private void addReplyCommends(List<UserEntity> userEntities, List<CommentEntity> comments) {
        for (CommentEntity entity : comments) {
            if (entity != null) {
                try {
                    // The reply and its quote share one try, so an unparsable reply id leaves both
                    // the reply's and the quote's user as they were.
                    entity.setUser(getUserEntity(userEntities, CoreUtils.parseLong(entity.getUser_id())));
                    if (entity.getQuote() != null && !TextUtils.isEmpty(entity.getQuote().getUser_id())) {
                        entity.getQuote().setUser(getUserEntity(userEntities, CoreUtils.parseLong(entity.getQuote().getUser_id())));
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
    }

    public void dealRequestUI() {
        // Runs at the start of both comment-request callbacks; clearing isRequesting here is what
        // lets load more and the direct ad join run again.
        dismissDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.show(false);
        isRequesting.set(false);
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }
//endregion

    //region Comment Events
    public void onEventMainThread(BaseCommentEvent event) {
    }

    private void showPop(int position, int rawY, int what) {
        // The first row and rows of type 1 never open a menu. The admin flag is the stored string
        // "1".
        if (getActivity() == null || isDetached()) return;
        boolean isAdmin = "1".equals(PreferenceUtils.get("user_is_admin", String.class));
        if (mCommentList.size() > 0 && position > 0 && mCommentList.get(position).getType() != 1) {
            mClickEntity = mAdapter.getItem(position);
            AnalyticsTracker.track(StatBuilder.from(this).build(), "community_click", mReportTag, "comment", mCommentId + "", position + "", mClickEntity.getId());
            ActionItem replyItem = new ActionItem(1, getResources().getString(R.string.reply), null);
            ActionItem favorItem = new ActionItem(2, getResources().getString(R.string.praise), null);
            ActionItem shareItem = new ActionItem(4, getResources().getString(R.string.share), null);
            ActionItem reportItem = new ActionItem(3, getResources().getString(R.string.report), null);
            ActionItem deleteItem = new ActionItem(5, getResources().getString(R.string.delete), null);
            ActionItem forbiddenItem = new ActionItem(6, getResources().getString(R.string.forbidden), null);
            ActionItem hotItem = new ActionItem(7, getResources().getString(R.string.hot_down), null);

            ActionItem setGodComment = new ActionItem(8, getResources().getString(R.string.set_god), null);
            ActionItem unGodComment = new ActionItem(9, getResources().getString(R.string.cancel_god), null);
            ActionItem deleteComment = new ActionItem(10, getResources().getString(R.string.delete_comment), null);
            ActionItem blockUser = new ActionItem(11, getResources().getString(R.string.black_user), null);

            CommentActionListener actionListener1;
            // A long press by an admin gives the moderation menu: hot down for hot comments only,
            // delete, forbid, and set or unset the god mark depending on the comment's current
            // state.
            if (what == LONG_CLICK && isAdmin) {
                if (mQuickAction == null) {
                    mQuickAction = new QuickAction(getActivity(), 0);
                } else {
                    mQuickAction.dismiss();
                    mQuickAction = new QuickAction(getActivity(), 0);
                }
                if (mClickEntity.getCommentType() == 2) {
                    mQuickAction.addActionItem(hotItem);
                }
                mQuickAction.addActionItem(deleteItem);
                mQuickAction.addActionItem(forbiddenItem);

                if (mClickEntity.getGod_comment()==1) {
                    mQuickAction.addActionItem(unGodComment);
                } else {
                    mQuickAction.addActionItem(setGodComment);
                }
            } else {
                UserEntity entity = AppUtils.getLoginUser(getActivity());
                // The logged-in author of the article with edit rights gets the full menu plus
                // delete and block in menu style 1; everyone else, including an admin's short tap,
                // gets reply, like, share and report.
                if (entity != null && mCommentModel != null && entity.canMiniTopEdit && String.valueOf(entity.id).equals(mCommentModel.author_id)) {
                    if (mQuickAction == null) {
                        mQuickAction = new QuickAction(getActivity(), 1);
                    } else {
                        mQuickAction.dismiss();
                        mQuickAction = new QuickAction(getActivity(), 1);
                    }
                    mQuickAction.addActionItem(replyItem);
                    mQuickAction.addActionItem(favorItem);
                    mQuickAction.addActionItem(shareItem);
                    mQuickAction.addActionItem(reportItem);
                    mQuickAction.addActionItem(deleteComment);
                    mQuickAction.addActionItem(blockUser);
                } else {
                    if (mQuickAction == null) {
                        mQuickAction = new QuickAction(getActivity(), 0);
                    } else {
                        mQuickAction.dismiss();
                        mQuickAction = new QuickAction(getActivity(), 0);
                    }
                    mQuickAction.addActionItem(replyItem);
                    mQuickAction.addActionItem(favorItem);
                    mQuickAction.addActionItem(shareItem);
                    mQuickAction.addActionItem(reportItem);

                }
            }

            actionListener1 = new CommentActionListener(getActivity(), mClickEntity, mReportTag, String.valueOf(mCommentId), getScheme());
            mQuickAction.setOnActionItemClickListener(actionListener1);
            actionListener1.setItemClickListener(new CommentActionListener.ItemClickListener() {
                @Override
                public void itemClick(final String id, final int type, final int reason, boolean isList) {
                    // Share builds a picture from the article's thumbnail, its share title or the
                    // per-user title, and its share link, with the reward's share link or an empty
                    // string as fallback; it needs the author in mUserEntities.
                    if (type == 4) {
                        String scheme = mCommentModel == null ? null : mCommentModel.thumb;
                        String s = mCommentModel == null || TextUtils.isEmpty(mCommentModel.share_title) ? getTitle(mClickEntity) : mCommentModel.share_title;
                        String url = (mCommentModel == null || TextUtils.isEmpty(mCommentModel.share_url)) ? mRewardEntity == null ? "" : mRewardEntity.getShare() : mCommentModel.share_url;
                        UserEntity entity = getUserEntity(mClickEntity.getUser_id());
                        if (entity != null) {
                            mSharePicView.setupView(getActivity(), mClickEntity, scheme, s, entity, url);
                        }
                    } else if (type == 1) {
                        // A reply opens the editor at once when the action came from the list;
                        // otherwise it is deferred through mTempComment and mJump until onResume.
                        if (!isList) {
                            mTempComment = mClickEntity;
                            mJump = true;
                        } else {
                            gotoCreateComment(mClickEntity);
                        }
                    } else if (type == 9||type==8){
                        setGodComment(id,type);
                    } else if (type == 10) {
                        // Deleting needs a confirmation and then goes to the view model with the
                        // row position.
                        mConfirmDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                newsCommentVM.deleteComment(id, position);
                                mConfirmDialog = null;
                            }

                            @Override
                            public void onCancel(View view) {
                                mConfirmDialog = null;
                            }
                        });
                        mConfirmDialog.show();
                        mConfirmDialog.setContent(getString(R.string.sure_delete_comment)).setConfirm(getString(R.string.sure));


                    } else if (type == 11) {
                        // Blocking needs a confirmation; the row at position gives the user id,
                        // and nothing is sent when that row is missing.
                        mConfirmDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                CommentEntity commentEntity = mAdapter.getItem(position);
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
                        mConfirmDialog.setContent(getString(R.string.sure_black_user)).setConfirm(getString(R.string.sure));
                    } else {
                        // Like, report, delete, forbid and hot down go to requestCommentUp with
                        // the listener's reason and isList.
                        requestCommentUp(id, type, reason, position, true);
                    }
                }
            });

            mQuickAction.show(mTitleAnchorView, rawY);
            mQuickAction.setAnimStyle(4);
        }
        // Whether or not a menu opened, the list takes focus and the keyboard is hidden.
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView.requestFocus();
        mImm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
    }

    public String getUserName(String user_id) {
        UserEntity userEntity = getUserEntity(user_id);
        // The author's name from mUserEntities, or null when the id is unknown.
        return userEntity == null ? null : userEntity.getUsername();
    }

    public UserEntity getUserEntity(String user_id) {
        UserEntity entity = null;
        try {
            // An id that does not parse gives null instead of an exception.
            entity = getUserEntity(mUserEntities, CoreUtils.parseLong(user_id));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return entity;
    }

    private void showDialog() {
        // One progress dialog is reused, and show is skipped when it is already on screen.
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        // Dismissing is skipped once the activity is gone or finishing.
        if (mDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            mDialog.dismiss();
        }
    }

    private String getTitle(CommentEntity item) {
        String title = null;
        UserEntity userEntity = getUserEntity(item.getUser_id());
        // The user's own comments use the own-share title, all others the general share title.
        if (userEntity != null && UserDao.getUser(getContext()) != null && getUserEntity(item.getUser_id()).getId() == UserDao.getUser(getContext()).getId()) {
            title = PreferenceUtils.getOwnShareTitle(getContext());
        } else {
            title = PreferenceUtils.getShareTitle(getContext());
        }
        return title;
    }

//endregion

    private void setLoveTeam() {
        setLoveTeamCommonCode();
    }

    private void setLoveTeamCommonCode() {
        // An invalid token leads to the followed-teams screen; otherwise the main screen opens
        // with the from-comment flag and this page closes.
        boolean tokenInvalid = PreferenceUtils.isTokenInvalid(getContext());
        if (tokenInvalid) {
            ARouter.getInstance().build("/flutter2/Path").withString("initParams", "teamMyFollow").navigation();
        } else {
            ARouter.getInstance().build("/app/Main").withBoolean("flag_from_comment_to_feed", true).withString("msg_refer", getScheme()).navigation();
            finish();
        }
    }

    public void setData(NewsVideoEntity rewardEntity) {
        this.mRewardEntity = rewardEntity;
        // Acts only when a build left the reward pending: a null reward shows the empty-comments
        // state, otherwise the reward row goes in at the top as for a first page.
        if (mNeedRewardAdd) {
            if (this.mRewardEntity == null) {
                mEmptyView.showNothingData(getString(R.string.empty_comments_article), R.drawable.lib_icon_empty_comment);
            } else {
                mAdapter.setRewardEntity(mRewardEntity);
                addReward(1, true);
                mNeedRewardAdd = false;
            }
        }
    }

    public void showNotComments() {
        // Stops everything in flight and clears isRequesting so no answer rebuilds the list
        // afterwards.
        mEmptyView.show(false);
        dismissDialog();
        cancelRequests();
        isRequesting.set(false);
        if (mRewardEntity == null) {
            mEmptyView.showNothingData(getString(R.string.empty_comments_article), R.drawable.lib_icon_empty_comment);
        } else {
            // With a reward the list becomes the reward row, a header without count and the
            // placeholder, and pull-to-refresh only stops its spinner from then on.
            mCommentList.clear();
            CommentEntity item = new CommentEntity();
            item.setType(15);
            mCommentList.add(0, item);
            mCommentList.add(new CommentEntity(3, getResources().getString(R.string.all_comments)));

            addEmptyItem();
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            mAdapter.setLoadMoreState(6);
            mAdapter.notifyDataSetChanged();
        }

    }

    public void rewardUpdate(NewsVideoEntity rewardEntity) {
        // Only updates what the rows show; the rows themselves stay as they are.
        if (mAdapter != null) {
            mAdapter.setRewardEntity(rewardEntity);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void playResult(final Thumb2Model model, final int position) {
        // Shows the player for the tapped video; the rows are marked only when the player reports
        // it is ready.
        if (model == null) return;
        mPlayingModel = model;
        mVideoLayout.setVisibility(View.VISIBLE);
        mVideoLayout.dealPlayVideo(getActivity(), model, getChildFragmentManager(), tag, new VideoPlayerView.OnPlayReadyListener() {
            @Override
            public void onPlayReady() {
                dealPlayState(model, position);
            }
        });
    }

    private void dealPlayState(final Thumb2Model model, final int position) {
        // Only the first video of the row at position with the same id is marked playing, every
        // other row's video is not; for example id "v1" tapped at row 4 leaves a second "v1" at
        // row 7 unmarked.
        List<CommentEntity> list = mAdapter.getCommentList();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CommentEntity entity = list.get(i);
                if (entity != null && entity.getVideo_info() != null && entity.getVideo_info().size() > 0) {
                    Thumb2Model item = (Thumb2Model) entity.getVideo_info().get(0);
                    if (item != null && !TextUtils.isEmpty(item.getId()) && item.getId().equals(model.getId()) && i == position) {
                        item.setPlaying(true);
                    } else if (item != null) {
                        item.setPlaying(false);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onEvent(VideoCloseEvent event) {
        closeVideo();
    }

    public void closeVideo() {
        // The player is always hidden, but it is closed and its row unmarked only when it is not
        // in full screen.
        mVideoLayout.setVisibility(View.GONE);
        if (!mVideoLayout.isVideoIsFullScreen()) {
            mVideoLayout.closeVideo(getChildFragmentManager());
            mAdapter.notifyDataSetChanged();
            if (mPlayingModel != null) {
                mPlayingModel.setPlaying(false);
            }
            mPlayingModel = null;
        }
    }

    public void onEvent(VideoStopEvent event) {
        closeVideo();
    }

    public void onEvent(VideoFragment.ScreenChangeEvent event) {
        // Only events for this page's tag switch the player and the activity's orientation.
        if (tag.equals(event.tag)) {
            mVideoLayout.setVideoFullScreen(getActivity(), event.orientation, mTitleAnchorView);
            getActivity().setRequestedOrientation(event.orientation);
        }
    }

    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // The host activity passes its key events here; back in full screen returns to portrait
        // and reports the key as handled, any other key is left to the host.
        boolean consumed = false;
        if (keyCoder == KeyEvent.KEYCODE_BACK && mVideoLayout.isVideoIsFullScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoLayout.setVideoFullScreen(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mTitleAnchorView);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public String getScheme() {
        // The scheme combines "article/commentlist" with the comment id; it also goes to the
        // adapter, the login route and the menu actions.
        return super.getScheme("article/commentlist", "" + mCommentId);
    }

    @Override
    public String getPageGenericName() {
        return "/comment";
    }

    private RedPacketsLayout mRedPacketsLayout;

    @Subscribe(priority = 3)
    public void onEventMainThread(final RedPacketEvent event) {
        // Only article events with at least one packet are handled; the rain starts with the first
        // packet on the UI thread.
        if (!"article".equals(event.channel) || event.packets == null || event.packets.isEmpty()) {
            return;
        }
        Logger.log("RedPacketsLayout", "BaseCommentFragment::onEventMainThread size =  " + event.packets.size());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseCommentFragment.this.mRedPacketsLayout.startRain(event.packets.get(0), 2);
            }
        });
        // Cancelling stops lower-priority subscribers from also getting this event.
        org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(event);
    }
    @Override
    public void onStart() {
        // The instrumentation calls mark the start and end of onStart around the framework call.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.news.fragment.BaseCommentFragment");

        super.onStart();

        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.news.fragment.BaseCommentFragment");
    }

    public static class BaseCommentEvent {
        /**
         * Row position carried by the event; this class's handler for it has an empty body.
         */
        int position;

        public BaseCommentEvent(int position) {
            this.position = position;
        }
    }
}
