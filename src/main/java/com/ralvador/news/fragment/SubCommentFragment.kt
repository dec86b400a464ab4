/*
 * Shows one comment thread, a parent comment with its replies, in a pull-to-refresh list. The user
 * can page through it, change its sort, reply, like, report, moderate, follow authors, share a
 * comment as a picture and play attached videos inline. requestComment picks a URL: the default
 * thread URL or the server's prev/next cursor. handleCommentResponse then turns each page into
 * typed CommentEntity rows for SubCommentAdapter. Row taps reach showPop through a main-thread
 * Handler, and popup choices become requestCommentUp calls or confirm dialogs. Fields such as
 * mIsRequesting, mLocationId and mLocationIndex coordinate paging and scrolling, so setUpView must
 * run before any request is sent.
 */
package com.ralvador.news.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvador.event.AdsModelsEvent
import com.ralvador.event.VideoCloseEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.ui.view.SimpleBackRightTitleView
import com.ralvador.module.news.R
import com.ralvador.news.VideoActivity
import com.ralvador.news.adapter.SubCommentAdapter
import com.ralvador.news.db.UserDatabase
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.entity.CommentReturnEntity
import com.ralvador.news.entity.ErrorEntity
import com.ralvador.news.entity.SubCommentListEntity
import com.ralvador.news.entity.TimeLineGroupEntity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.listener.LikeEffectListener
import com.ralvador.news.listener.OnDispatchTouchListener
import com.ralvador.news.model.ArticleCommentModel
import com.ralvador.news.model.ExtModel
import com.ralvador.news.model.PlayerInfoModel
import com.ralvador.news.model.Thumb2Model
import com.ralvador.news.ui.base.create.article.CreateCommentActivity
import com.ralvador.news.util.AdsTimeUtil
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.CommentActionListener
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.LikeEffectUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.util.TaskReportUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.CommentItemView
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.MyRecyclerView
import com.ralvador.news.view.ProgressDialog
import com.ralvador.news.view.SharePicView
import com.ralvador.news.view.SharePlayerEvaluateView
import com.ralvador.news.view.VideoPlayerView
import com.ralvador.news.view.redpackage.RedPacketsLayout
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration
import com.ralvador.news.view.stickly.callback.OnHeaderClickAdapter
import com.ralvador.news.viewmodel.NewsCommentVM
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.alvoro.kit.ActionItem
import com.alvoro.kit.QuickAction
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import de.greenrobot.event.EventBus
import com.ralvador.news.event.CloseVideoEvent
import json.GsonProvider
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject
import router.SchemeRouter
import tracking.AnalyticsEvent
import tracking.TrackingConfig
import analytics.UmengAnalytics
import java.io.File
import java.lang.ref.WeakReference

/**
 * The host activity receives back, close and create-comment events only when it implements
 * SubCommentFragmentListener; every forward checks this with an `is` test first. The fragment also
 * implements OnDispatchTouchListener, whose dispatchTouchEvent below drives the drag-down-to-close
 * gesture by translating mParentView.
 */
@NBSInstrumented
class SubCommentFragment : BaseFragment(), OnDispatchTouchListener {
    /**
     * True while a load-prev or load-more request is in flight. Those two entry points check and
     * set it, so only one such page request runs at a time. Every response, error and offline path
     * clears it again. Pull-to-refresh neither checks nor sets it.
     */
    private var mIsRequesting = false
    /**
     * The thread's top comment, taken from comment_info on each refresh. gotoCreateComment replies
     * to it by default, and its id always goes out as parent_id.
     */
    private var mParentComment: CommentEntity? = null
    /**
     * Sort options sent by the server. mSortType is an index into this list, not a key:
     * getDefaultUrl reads mSorts[mSortType].key.
     */
    private var mSorts: List<SubCommentListEntity.Sort>? = null
    private var mSortType: Int = 0
    private var mVideoLayout: VideoPlayerView? = null
    private var mFromPlayer: Boolean = false
    /**
     * user_list of the latest response; getUserEntity searches it when sharing a comment.
     */
    private var mUserEntities: List<UserEntity>? = null
    private var mInputManager: InputMethodManager? = null
    var mAdapter: SubCommentAdapter? = null
        private set
    private var mQuickAction: QuickAction? = null
    /**
     * showPop only builds a popup while this is null, and it resets the field to null at the end
     * of every call.
     */
    private var mReviewEntity: CommentEntity? = null
    private var mExtModel: ExtModel? = null
    private var mArticleModel: ArticleCommentModel? = null
    /**
     * The row the popup was last opened for. Reply, share, block-user and getUserEntity's fallback
     * read it after the popup closes.
     */
    private var mClickEntity: CommentEntity? = null
    /**
     * The last page response. Its data.is_hide_user decides whether gotoCreateComment sends
     * view_model -1.
     */
    private var mSubCommentListEntity: SubCommentListEntity? = null

    private var mParentView: View? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mEditComment: TextView? = null
    private var mEmptyView: EmptyView? = null
    private var mLayoutManager: CommonLinearLayoutManager? = null

    private var mDownRawY: Float = 0.toFloat()//y轴点击位置
    private var mIsTakeDrag: Boolean = false//是否在滑动
    private var mCommentRecyclerView: MyRecyclerView? = null
    /**
     * Complete request URLs from the server. mNext is requested as-is for load-more and mPrev for
     * earlier replies; an empty value means that direction has nothing left to load.
     */
    private var mPrev: String? = null
    private var mNext: String? = null
    private var mSource: String? = "subComment"
    /**
     * Id of the comment to bring into view. While mParentId is still empty it is also the id used
     * in the default thread URL.
     */
    private var mLocationId: String? = null
    /**
     * Adapter position of mLocationId after the last load. The value -1 means there is no target;
     * scrolling only happens for values above 0.
     */
    private var mLocationIndex = -1
    /**
     * One-shot flag from the arguments. After the first successful load, the list scrolls to a
     * fixed row and the flag is cleared.
     */
    private var mIsFromComment: Boolean = false
    private var mNeedHideArticleTitle: Boolean = false
    /**
     * Set by moveToPosition when the target is below the visible range. The next onScrolled
     * callback finishes the alignment and clears it.
     */
    private var mIsNeedMove: Boolean = false
    private var mProgressDialog: ProgressDialog? = null
    private var mPlayingModel: Thumb2Model? = null
    /**
     * Id of the parent comment, learned from comment_info on a refresh. Once known, it replaces
     * mLocationId in the thread URL, the page id and the stat calls.
     */
    private var mParentId: String? = null
    private var mDataKey: String? = null
    /**
     * Timestamp of the last ACTION_DOWN on a row. mOnTouchListener compares it at ACTION_UP to
     * tell a long press from a tap.
     */
    private var time: Long = 0
    /**
     * Set before redirecting to login. onResume reopens the comment editor if the user is logged
     * in by then, and then clears the flag.
     */
    private var mIsNeedJump: Boolean = false
    private var mIsNeedJumpMeed: Boolean = false
    private var mChannel: String? = null
    /**
     * User id (as a string) mapped to a score string, parsed from user_score_list. getUserScore
     * reads it.
     */
    private var mUserScoreMap: Map<String, String>? = null
    var newsCommentVM: NewsCommentVM? = null
    var mConfirmDialog: NewConfirmDialog? = null
        internal set
    /**
     * Reply target saved when a popup reply needs login first. onResume passes it to
     * gotoCreateComment and then always clears it.
     */
    private var mTempComment: CommentEntity? = null
    /**
     * Display mode from the arguments. A value of 0 makes onCreateView request immediately; 1 adds
     * an invisible close view to the title bar. gotoCreateComment overwrites it with -1 once a
     * response hides users, and later launches keep that -1.
     */
    private var mViewModel: Int = 0
    /**
     * When true, every comment-action response, successful or not, also opens
     * CreateCommentActivity for mDataKey.
     */
    private var mResNes: Boolean = false
    private var mNetStatus = -1
    /**
     * Lets processStatAction skip recording an action for the first refresh only.
     */
    private var mIsFirstRequest = true

    private var mRedPacketsLayout: RedPacketsLayout? = null

    /**
     * Forwards the title bar's back and right-button clicks to the host activity, if the host
     * implements SubCommentFragmentListener.
     */
    private val mBaseOnSimpleTitleListener = object : SimpleBackRightTitleView.EmptyRightClickListener() {
        override fun onBackClicked() {
            if (activity is SubCommentFragmentListener) {
                (activity as SubCommentFragmentListener)
                        .onBackClicked()
            }
        }

        override fun onRightClicked() {
            if (activity is SubCommentFragmentListener) {
                (activity as SubCommentFragmentListener)
                        .onCloseClicked()
            }
        }
    }

    /**
     * Callbacks the host may implement. The Boolean returned by onCreateComment is not read here.
     */
    interface SubCommentFragmentListener {
        fun onCreateComment(): Boolean
        fun onCloseClicked()
        fun onBackClicked()
    }

    /**
     * From the arguments. It adds style=quality to the thread URL and to actions on position 0,
     * and it suppresses the article title row.
     */
    private var mIsQuality: Boolean = false
    /**
     * Snapshot of the quality mode for the next editor launch or share. It is taken when the edit
     * box or a popup item is clicked.
     */
    private var mNeedQuality: Boolean = false

    /**
     * First adapter row when the popup was opened on another row, otherwise null. sharePicture
     * passes it to the share picture view.
     */
    private var mMainEntity: CommentEntity? = null

    private var mSharePicView: SharePicView? = null
    private var mSharePlayerEvaluateView: SharePlayerEvaluateView? = null
    private var vsSharePic: ViewStub? = null
    /**
     * When false, playing a video opens VideoActivity instead of the inline player.
     */
    private var mCanShowVideo: Boolean = false
    private var mSimpleTitleView: SimpleBackRightTitleView? = null

    /**
     * Likes from a row's own like button go out as type 2 with notify false. On success the row is
     * only marked agreed, and its count is not refreshed from the response.
     */
    private val mOnLikeClickListener: CommentItemView.OnLikeClickListener = object : CommentItemView.OnLikeClickListener {
        override fun onClick(commentId: String?, position: Int) {
            requestCommentUp(commentId, 2, 0, position, false)
        }
    }

    private val mFollowListener: SubCommentAdapter.FollowListener = object : SubCommentAdapter.FollowListener {
        override fun onFollow(commentInfo: CommentEntity?, position: Int) {
            requestFollow(commentInfo, position)
        }

    }

    /**
     * Called when a like-effect download finishes. The adapter gets the local path, but no full
     * refresh is triggered here.
     */
    private val mLikeEffectListener = object : LikeEffectListener {
        override fun onLikeEffectCallBack(path: String?) {
            if (mAdapter != null) {
                mAdapter?.updateIconStrings(path)
            }
        }
    }

    // arg1: position, arg2: rawY, what: click type
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            showPop(msg.arg1, msg.arg2, msg.what)
        }
    }

    /**
     * Hides the inline player and closes it through the fragment manager, unless it is fullscreen.
     * The playing model is then reset and the list refreshed, so its row stops showing a playing
     * state.
     */
    private fun closeVideo() {
        mVideoLayout?.visibility = View.GONE
        if (null != mVideoLayout && !mVideoLayout!!.isVideoIsFullScreen) {
            mVideoLayout?.closeVideo(requireActivity().supportFragmentManager)
        }
        if (mPlayingModel != null && mPlayingModel!!.isPlaying) {
            mPlayingModel!!.isPlaying = false
            notifyDataSetChanged()
            mPlayingModel = null
        }
    }

    private val mOnRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Clearing the location, once the parent id is known, keeps a manual refresh from
        // scrolling back to the comment the screen was opened on.
        if (!TextUtils.isEmpty(mParentId)) {
            mLocationId = ""
        }
        mLocationIndex = -1
        // A manual refresh always rebuilds the whole list from getDefaultUrl, with both cursors
        // replaced.
        requestComment(true, false)
        val event = TrackingConfig.forPage(myself).refresh()
        UmengAnalytics.report(event, "community_click", "comment_detail", "refresh", mParentId, "", "")

    }

    /**
     * Click handler for the pinned header decoration added in setUpView. It routes the clicked
     * row's scheme through SchemeRouter and does nothing when the router returns no intent.
     */
    private var clickAdapter: OnHeaderClickAdapter = object : OnHeaderClickAdapter() {
        override fun onHeaderClick(view: View?, adapterPos: Int, position: Int) {
            if (mAdapter != null && mAdapter?.getItem(position) != null) {
                val item= mAdapter?.getItem(position)
                val intent = SchemeRouter.router()
                    .route(requireActivity(), item?.scheme)
                if (intent != null) {
                    SchemeRouter.startActivity(requireContext(), intent,mPreRefer)
                }
            }
        }
    }

    /**
     * Callbacks from SubCommentAdapter for loading earlier replies, changing the sort and starting
     * video playback.
     */
    private val mOnSubCommentListener = object : SubCommentAdapter.SubCommentListener {
        override fun onLoadPrev() {
            if (!mIsRequesting) {
                mIsRequesting = true
                // Remembers the id at adapter position 3 as the scroll target. After the prepend,
                // handleCommentResponse finds it again with findPositionById and scrolls there.
                mLocationId = mAdapter?.getItem(3)?.id
                mSwipeRefreshLayout?.isRefreshing = true
                requestComment(false, true)
            }
            // The stat event is reported even when the click was ignored because a request was
            // already running.
            val event = TrackingConfig.forPage(myself).action("load_prev")
            UmengAnalytics.report(event, "community_click", "comment_detail", "load_prev", "" + mParentId, "", "")
        }

        override fun onSortChange(sortType: Int) {
            // Stored as an index into mSorts for getDefaultUrl. The location is cleared so the
            // reloaded list is not scrolled to an old row.
            mSortType = sortType
            mSwipeRefreshLayout?.isRefreshing = true
            mLocationId = ""
            mLocationIndex = -1
            requestComment(true, false)
        }

        // A null model is ignored. When inline video is not allowed, VideoActivity opens instead.
        // Otherwise the model is tracked, the player is shown and given a PlayResultCallback,
        // which reports play state back through dealPlayState.
        override fun playResult(model: Thumb2Model?, position: Int) {
            if (model == null) {
                return
            }
            if (!mCanShowVideo) {
                VideoActivity.start(requireContext(), model.source, null, null, null, true)
                return
            }
            mPlayingModel = model
            mVideoLayout?.visibility = View.VISIBLE
            mVideoLayout?.dealPlayVideo(requireActivity(), model, requireActivity().supportFragmentManager, "SubCommentFragment", PlayResultCallback(this@SubCommentFragment, model, position))
        }
    }

    /**
     * Marks at most one row as playing: row i's first video is flagged only if its id is
     * non-empty, equals model.id and i == position. Every other row's first video is cleared.
     * Example: model id "v" and position 4; rows 4 and 6 both start with "v"; only row 4 is set. A
     * full refresh follows.
     */
    internal fun dealPlayState(model: Thumb2Model, position: Int) {
        val commentList = mAdapter?.commentList
        if (commentList != null && !commentList.isEmpty()) {
            val size = commentList.size
            for (i in 0 until size) {
                val item = commentList[i]
                if (item != null && item.video_info != null && item.video_info!!.size > 0) {
                    item.video_info!![0].isPlaying = !TextUtils.isEmpty(item.video_info!![0].id) && item.video_info!![0].id == model.id && i == position
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Builds base + "/v2/comment/" + id + "?version=" + app version, then optional "&sort=key" and
     * "&style=quality". The id is mParentId once known, else mLocationId. Example: empty
     * mParentId, mLocationId "42", no sorts, not quality gives ".../v2/comment/42?version=<name>".
     * The same id is also passed to setBusinessId.
     */
    private fun getDefaultUrl(): String {
        val sort = if (mSorts == null) "" else "&sort=" + mSorts!![mSortType].key
        var url = ApiConfig.Endpoints.baseUrl + "/v2/comment/" + (if (TextUtils.isEmpty(mParentId)) mLocationId else mParentId) + "?version=" + AppUtils.getVersionName(context) + sort
        if (mIsQuality) {
            url += "&style=" + "quality"
        }
        setBusinessId(if (TextUtils.isEmpty(mParentId)) mLocationId else mParentId)
        return url
    }

    /**
     * Returns null at once when there is no user list. Otherwise it returns the user whose numeric
     * id matches the id derived from s. If none matches, it falls back to the clicked comment's
     * user. sharePicture stops when this returns null.
     */
    private fun getUserEntity(s: String?): UserEntity? {
        var userId = AdsTimeUtil.toUserId(s)
        if (mUserEntities == null || mUserEntities!!.isEmpty()) return null
        for (entity in mUserEntities!!) {
            if (entity.id != null && entity.id!! == userId.toLong()) {
                return entity
            }
        }
        return mClickEntity?.user
    }

    /**
     * Linear scan of the score map, parsing each key as a Long and comparing it with userId. It
     * returns -1 when the map is null or empty, the id is absent or the value is null. The matched
     * value goes to parseInt with -1 as its fallback.
     */
    private fun getUserScore(userId: Long): Int {
        var score = -1
        if (mUserScoreMap == null || mUserScoreMap!!.isEmpty()) {
            return score
        }
        var keys = mUserScoreMap!!.keys
        for (key in keys) {
            if (!TextUtils.isEmpty(key) && StringUtils.parseLong(key) == userId) {
                var value = mUserScoreMap!![key] ?: return -1
                return StringUtils.parseInt(value, -1)
            }
        }
        return score
    }

    /**
     * Opens the comment editor; by default it replies to the parent comment, and a null target
     * does nothing. reviewId and reviewName describe the comment being answered, while parent_id
     * is always the thread's parent. NEWS_ID_KEY is the player id in player mode, else the article
     * id. Request code 1 pairs with onActivityResult.
     */
    private fun gotoCreateComment(entity: CommentEntity? = mParentComment) {
        if (entity == null) {
            return
        }
        val source = if (isFromPlayer()) "source_player" else mSource
        val reviewId = entity.id
        val reviewName = if (entity.user != null) entity.user?.username else null
        val parentId = mParentComment?.id
        val newsId = if (isFromPlayer()) mExtModel?.player_id else mArticleModel?.id
        // The host is told before the editor starts.
        if (activity is SubCommentFragmentListener) {
            (activity as SubCommentFragmentListener).onCreateComment()
        }
        val intent = Intent(requireContext(), CreateCommentActivity::class.java)
        intent.putExtra("source_key", source)
        intent.putExtra("reviewName", reviewName)
        intent.putExtra("reviewId", reviewId)
        intent.putExtra("parent_id", parentId)
        intent.putExtra("NEWS_ID_KEY", newsId)
        // A response that hides users switches the editor to view_model -1. The field keeps -1 for
        // every later launch from this fragment.
        if (mSubCommentListEntity != null && mSubCommentListEntity?.data?.is_hide_user.equals("true")) {
            mViewModel = -1
        }
        intent.putExtra("view_model", mViewModel)
        intent.putExtra("needQuality", mNeedQuality)
        intent.putExtra("key_page_source", pageName)
        startActivityForResult(intent, 1)
        requireActivity().overridePendingTransition(R.anim.activity_up, 0)
        // Reports a content-comment analytics event for the comment being answered, with user id,
        // level and pay type.
        AnalyticsEvent.EventBuilder(CoreApp.app())
                .put("UM_Key_ContentName", entity.title)
                .put("UM_Key_ContentID", entity.id)
                .put("UM_Key_ContentCategory", pageName)
                .put("UM_Key_PublisherID", if (entity.author != null) entity.author?.user_id else null)
                .putString("UM_Key_UserID", AppUtils.getUserId(CoreApp.app()))
                .putInt("UM_Key_UserLevel", AppUtils.getUserLevel())
                .putInt("UM_Key_User_Pay_Type", AppUtils.getUserPayType())
                .event("UM_Event_ContentComment")
                .send()
    }

    /**
     * @return 是否从player进来，或评论列表含有ext。
     */
    private fun isFromPlayer(): Boolean {
        return mFromPlayer || mExtModel != null
    }

    /**
     * Only resultCode 1 with data is handled, whatever the request code; both launches in this
     * class use request code 1. CREATE_RESPONSE is parsed as a CommentEntity. An empty value or a
     * parse failure returns quietly. The new reply is inserted into the adapter and scrolled to 50
     * px below the top, or to position 0 when there is no adapter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1 && data != null) {
            var createResponse = data.getStringExtra("CREATE_RESPONSE")
            if (TextUtils.isEmpty(createResponse)) return
            var replyEntity = try {
                GsonProvider.getSingletonGson().fromJson<CommentEntity>(createResponse, object : TypeToken<CommentEntity>(){}.type)
            } catch (e: Exception) {
                null
            } ?: return
            var commentPosition = mAdapter?.insertComment(replyEntity) ?: 0
            mLayoutManager?.scrollToPositionWithOffset(commentPosition, 50)
        }
    }

    /**
     * mIsNeedJump makes onResume continue to the comment editor after the login screen returns.
     * The route is asked not to jump on its own after success.
     */
    private fun gotoLoginActivity() {
        mIsNeedJump = true
        ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyDataSetChanged() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Page id used by the base class; it is null until a refresh response supplies the parent id.
     */
    override fun getPageId(): String? {
        return mParentId
    }

    /**
     * Also sent as key_page_source to the editor and as the content category in analytics events.
     */
    override fun getPageName(): String {
        return "子评论列表"
    }

    override fun getPageGenericName(): String {
        return "/floorcomment"
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SubCommentFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Wraps the normal start callback in begin and end calls for fragment session tracing, keyed
     * by class name.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SubCommentFragment::class.java.name, "com.ralvador.news.fragment.SubCommentFragment", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(SubCommentFragment::class.java.name, "com.ralvador.news.fragment.SubCommentFragment")
    }

    /**
     * @param isRefresh         true：默认界面的刷新； false：底部加载更多或头部加载之前的回复
     * @param isLoadPrev        true：加载之前的回复
     */
    private fun requestComment(isRefresh: Boolean, isLoadPrev: Boolean) {
        // Network type 2 is the case this code treats as offline. It shows the no-network toast,
        // resets the spinner, load-more state and mIsRequesting, and sends nothing.
        if (NetworkUtils.getNetworkType(context) == 2) {
            ToastUtils.show(requireContext(), requireActivity().resources.getString(R.string.not_network))
            mSwipeRefreshLayout?.isRefreshing = false
            mAdapter?.setLoadMoreState(0)
            notifyDataSetChanged()
            mIsRequesting = false
            return
        }
        // A refresh uses getDefaultUrl. Otherwise the URL is mPrev when loading earlier replies
        // and mPrev is non-empty; failing that mNext; failing that an empty string. Load-prev with
        // an empty mPrev therefore falls through to mNext.
        val url = if (isRefresh) {
            getDefaultUrl()
        } else {
            if (isLoadPrev && !TextUtils.isEmpty(mPrev)) mPrev!! else if (!TextUtils.isEmpty(mNext)) mNext!! else
                ""
        }

        // The stat action is updated before the request goes out, so it matches this page request.
        processStatAction(isRefresh, isLoadPrev)
        // The shared request helper sends the request with the page headers; both callbacks are
        // routed back through the handlers below.
        addRequest(GsonRequest(url,
                SubCommentListEntity::class.java, getHeader(),
                { response -> handleCommentResponse(isRefresh, isLoadPrev, response) },
                { error -> handleCommentError(error) }))
    }

    /**
     * Rebuilds rows for a page of the thread. A refresh replaces the list, a load-more appends and
     * a load-prev prepends. Cursors, users, sorts, the parent comment and the scroll target are
     * updated along the way.
     */
    private fun handleCommentResponse(isRefresh: Boolean, isLoadPrev: Boolean, response: SubCommentListEntity?) {
        // A detached fragment returns before touching any views or flags.
        if (isFragmentDetached()) {
            return
        }
        mIsRequesting = false
        mSwipeRefreshLayout?.isRefreshing = false
        // is_hide_user is copied onto the parent and every reply so each row carries the
        // thread-wide setting.
        response?.data?.reply_list?.forEach { it.is_hide_user = response.data?.is_hide_user }
        response?.data?.comment_info?.is_hide_user = response?.data?.is_hide_user
        this.mSubCommentListEntity = response
        // Custom like icons are applied only when both the normal and the high variant are
        // present.
        if (response?.data != null && mAdapter != null && !TextUtils.isEmpty(response.data?.up_image) && !TextUtils.isEmpty(response.data?.up_image_high)) {
            mAdapter?.updateAgreePath(response.data?.up_image, response.data?.up_image_high)
        }
        // A cached like-effect file is used immediately. Otherwise it is downloaded, and
        // mLikeEffectListener passes the path to the adapter later.
        if (response?.data != null && response.data?.like_effects_valid == 1 && !TextUtils.isEmpty(response.data?.like_effects)) {
            val resultFile: File? = LikeEffectUtils.getCachedFile(response.data?.like_effects)
            if (resultFile != null) {
                mAdapter?.updateIconStrings(resultFile.absolutePath)
                notifyDataSetChanged()
            } else {
                LikeEffectUtils.download(response.data?.like_effects, mLikeEffectListener)
            }
        }
        if (response?.data != null) {
            val userList = response.data?.user_list
            mUserEntities = response.data?.user_list
            val userScores = response.data?.user_score_list
            mChannel = response.data?.channel
            // user_score_list is parsed with Gson into a string-to-string map keyed by user id.
            mUserScoreMap = GsonProvider.getSingletonGson().fromJson<HashMap<String, String>>(userScores, object : TypeToken<HashMap<String, String>>() {}.type)
            // Sort options are replaced only by a non-empty list, so a page without them keeps the
            // previous ones.
            if (response.data?.sort != null && !response.data?.sort.isNullOrEmpty()) {
                mSorts = response.data?.sort
                mAdapter?.setSorts(mSorts)
            }
            // ext is re-read from every page that has comment_info. Once any page sets it, mSource
            // stays "source_player".
            if (response.data?.comment_info != null) {
                mExtModel = response.data?.comment_info?.ext
            }
            if (mExtModel != null) {
                mSource = "source_player"
            }
            // Users are keyed by id when it is positive, else by user_id, else by "". Example: id
            // 0 and user_id "17" gives key "17"; id 5 gives "5". Rows look users up by their
            // user_id string, so a user only attaches when that string equals the key.
            val map = LinkedHashMap<String, UserEntity?>()
            if (userList != null && !userList.isEmpty()) {
                for (entity in userList) {
                    val key = (if ((entity.id ?: 0L) <= 0L) entity.user_id else entity.id.toString()) ?: ""
                    map[key] = entity
                }
            }
            // The article from the first response that has one is kept; later pages do not replace
            // it.
            if (response.data?.article != null && mArticleModel == null) {
                mArticleModel = response.data?.article
            }
            // Cursor rules: a refresh takes both next and prev; a load-more takes only next; a
            // load-prev takes only prev. Each direction keeps its own place.
            if (isRefresh || !isLoadPrev) {
                mNext = response.data?.next
            }
            if (isRefresh || isLoadPrev) {
                mPrev = response.data?.prev
            }
            // Row type codes used here: 200 plain title, 201 player-score title, 1 comment, 3 "all
            // replies (n)" header, 8 load-earlier row, -1 no-comments row.
            val list = ArrayList<CommentEntity>()
            if (isRefresh) {
                val articleModel = response.data?.article
                // The title row is added only on a refresh, only when titles are not hidden, the
                // article has a title and quality mode is off. The "playerScore" type gets a 201
                // row carrying a TimeLineGroupEntity; any other type gets a 200 row with the title
                // and scheme.
                if (!mNeedHideArticleTitle && null != articleModel && !TextUtils.isEmpty(articleModel.title) && !mIsQuality) {
                    if ("playerScore" == articleModel.type) {
                        var timeLineGroupEntity = TimeLineGroupEntity()
                        timeLineGroupEntity.scheme = articleModel.schema
                        timeLineGroupEntity.title = articleModel.title
                        timeLineGroupEntity.player_name = articleModel.player_name
                        timeLineGroupEntity.player_pic = articleModel.player_pic
                        timeLineGroupEntity.user_scored = articleModel.user_scored
                        timeLineGroupEntity.allscore = articleModel.allscore
                        timeLineGroupEntity.vote_num_desc = articleModel.vote_num_desc
                        timeLineGroupEntity.type = articleModel.type
                        val entity = CommentEntity(201, null)
                        entity.timeLineGroupEntity = timeLineGroupEntity
                        list.add(entity)
                    } else {
                        val entity = CommentEntity(200, articleModel.title)
                        entity.scheme = articleModel.schema
                        list.add(entity)
                    }
                }
                // On a refresh the parent comment becomes a host row with its user, its score (-1
                // when unknown) and the quality flag. It is followed by the header row showing
                // comment_total. Setting mParentId here makes later refreshes request by the
                // parent id.
                if (response.data?.comment_info != null) {
                    response.data?.comment_info?.user = map[response.data?.comment_info?.user_id]
                    response.data?.comment_info?.score = "" + getUserScore(StringUtils.parseLong(response.data?.comment_info?.user_id))
                    mParentComment = response.data?.comment_info
                    response.data?.comment_info?.setQuality(mIsQuality)
                    response.data?.comment_info?.type = 1
                    response.data?.comment_info?.is_host = true
                    list.add(response.data?.comment_info!!)
                    list.add(CommentEntity(3, requireActivity().resources.getString(R.string.all_reply) + "(" + response.data?.comment_total + ")"))
                    mParentId = response.data?.comment_info?.id
                }
            }
            // The load-earlier row is added only for refresh or load-prev pages, and only while
            // the server still returns a prev cursor.
            if ((isRefresh || isLoadPrev) && !TextUtils.isEmpty(mPrev)) {
                list.add(CommentEntity(8, ""))
            }
            // A load-more clears the scroll target so appending never jumps the list.
            if (!isRefresh && !isLoadPrev) {
                mLocationId = ""
                mLocationIndex = -1
            }
            // Every reply becomes a type-1 row, with its user and its quote's user taken from the
            // map. Users not in the map stay null.
            if (!response.data?.reply_list.isNullOrEmpty()) {
                for (entity in response.data?.reply_list!!) {
                    entity.type = 1
                    entity.user = map[entity.user_id]
                    if (entity.quote != null) {
                        entity.quote?.user = map[entity.quote?.user_id]
                    }
                    list.add(entity)
                }
            }
            // A zero total adds the -1 row that marks "no comments".
            if (response.data != null && response.data?.comment_total == 0) {
                list.add(CommentEntity(-1, ""))
            }
            // A refresh with no comments and no parent shows the empty view and returns. The
            // adapter and its load-more state are left as they were.
            if (isRefresh && (response.data?.comment_total ?: 0) <= 0 && response.data?.comment_info == null) {
                mEmptyView?.showNothingData(requireActivity().resources.getString(R.string.empty_comments_article), R.drawable.lib_icon_empty_comment)
                return
            }
            mAdapter?.setPendant(response.data?.pendant)
            // Load-more state is 6 when the total is 0, 3 when there is no next cursor, otherwise
            // 0. Example: total 12 with an empty next gives 3, and the scroll listener then stops
            // asking for more.
            mAdapter?.setLoadMoreState(if (response.data?.comment_total == 0) 6 else if (TextUtils.isEmpty(mNext)) 3 else 0)

            if (isLoadPrev) {
                mAdapter?.prependList(list)
            } else {
                // A refresh replaces the rows; a load-more appends. setList receives isRefresh to
                // tell the two apart.
                mAdapter?.setList(list, isRefresh)
            }
            // Looked up after the rows change, so the index matches the new list; it is -1 when
            // there is no adapter.
            mLocationIndex = mAdapter?.findPositionById(mLocationId) ?: -1
            mEmptyView?.show(false)

            // The one-shot jump targets position 2 when the title row can appear and 1 when titles
            // are hidden. That is one row past where the parent comment would sit.
            if (mIsFromComment) {
                moveToPosition(if (mNeedHideArticleTitle) 1 else 2)
                mIsFromComment = false
            } else if (mLocationIndex > 0) {
                moveToPosition(mLocationIndex)
            }

        } else if (response != null) {
            val showPrompt = (mAdapter?.count ?: 0) > 0
            showError(showPrompt, response.errMesg ?: "")
        }
    }

    /**
     * Clears the request flag and spinner and sets load-more state 3, so scrolling does not retry.
     * It then chooses among three outcomes by status and list content.
     */
    private fun handleCommentError(error: VolleyError) {
        if (isFragmentDetached()) {
            return
        }
        mIsRequesting = false
        mSwipeRefreshLayout?.isRefreshing = false
        mAdapter?.setLoadMoreState(3)
        val networkResponse = error.networkResponse
        // A 404 on an empty list sends the host back. The server's message is shown if the error
        // body parses to one; otherwise a generic failure message.
        if (mAdapter?.count == 0 && networkResponse != null && networkResponse.statusCode == 404) {
            if (activity is SubCommentFragmentListener) {
                (activity as SubCommentFragmentListener).onBackClicked()
            }
            val entity = AppUtils.parseErrorEntity(error)
            val showPrompt = entity != null && !TextUtils.isEmpty(entity.message)
            val message = if (showPrompt) entity?.message ?: "" else requireActivity().resources.getString(R.string.request_fail)
            showError(true, message)
            return
        }
        // A network error on an empty list shows the bad-network view. Its refresh button runs the
        // pull-to-refresh path, which also clears the location when the parent id is known.
        if (NetworkUtils.isNetworkError(error) && mAdapter != null && mAdapter?.count == 0) {
            mEmptyView?.showNetworkNotGoodStatus(true)
            if (mParentView != null) {
                val msgTextView = mParentView?.findViewById<View>(R.id.refresh)
                if (msgTextView != null) {
                    msgTextView.setOnClickListener {
                        mEmptyView?.onLoading()
                        mOnRefreshListener.onRefresh()
                    }
                }
            }
            return
        }
        // Any other error is a toast when rows exist and the error view when the list is empty.
        // Without an activity only a short toast is shown.
        if (activity != null) {
            val requestFail = mAdapter?.count == 0
            val message = requireActivity().resources.getString(R.string.request_fail)
            showError(!requestFail, message)
        } else {
            ToastUtils.showShort("请求失败，稍后重试")
        }
    }

    /**
     * Sends a comment action: type 2 like, 3 report, 5 delete, 6 forbid, 7 demote from hot.
     * reasonId 0 adds no query; position 0 in quality mode appends style=quality with "?" or "&".
     * Example: type 3, reason 4, id "c9", position 0, quality on gives base +
     * "/comments/report/c9?reason=4&style=quality".
     */
    private fun requestCommentUp(commentId: String?, type: Int, reasonId: Int, position: Int, notify: Boolean) {
        var path: String? = null
        when (type) {
            2 -> path = "/comments/up/"
            3 -> path = "/comments/report/"
            5 -> path = "/v2/api/comment/appdel/"
            6 -> path = "/v2/api/comment/appforbidden/"
            7 -> path = "/v2/api/comment/appcold/"
            else -> {
            }
        }
        var url = ApiConfig.Endpoints.baseUrl + path+ commentId + if (reasonId == 0) "" else "?reason=$reasonId"
        if (position == 0 && mIsQuality) {
            url = url + (if (url.contains("?")) "&" else "?") + "style=quality"
        }
        addRequest(GsonRequest(url, CommentReturnEntity::class.java, getHeader(),
                { response -> handleCommentUpResponse(position, type, notify, response) },
                { error -> handleCommentUpError(error) }))
    }

    /**
     * Handles an action result. In res_nes mode the editor opens first, for any outcome. Success
     * updates the row for a like, sends analytics, toasts and reports sign_task. A server error
     * shows its message. A null response on an empty list shows the empty view.
     */
    private fun handleCommentUpResponse(position: Int, type: Int, notify: Boolean, response: CommentReturnEntity?) {
        if (isFragmentDetached()) {
            return
        }
        if (mResNes) {
            val intent = Intent(requireActivity(), CreateCommentActivity::class.java)
            intent.putExtra("NEWS_ID_KEY", mDataKey)
            if ("playerscore" == mChannel) {
                mSource = "source_player_new"
            }
            intent.putExtra("source_key", mSource)
            intent.putExtra("view_model", mViewModel)
            intent.putExtra("key_page_source", pageName)
            startActivityForResult(intent, 1)
            requireActivity().overridePendingTransition(R.anim.activity_up, 0)
        }
        val item = mAdapter?.getItem(position)
        if (response != null && response.error == null) {
            when (type) {
                2 -> {
                    // The row is always marked agreed. Its up count is replaced and redrawn only
                    // when notify is true, as it is for popup actions.
                    item?.setAgreed(true)
                    if (notify) {
                        item?.setUp(response.up)
                        mAdapter?.notifyItemChanged(position)
                    }
                    AnalyticsEvent.EventBuilder(CoreApp.app())
                            .put("UM_Key_ContentName", item?.title)
                            .put("UM_Key_ContentID", item?.id)
                            .put("UM_Key_ContentCategory", pageName)
                            .put("UM_Key_PublisherID", if (item?.author != null) item.author?.user_id else null)
                            .putString("UM_Key_UserID", AppUtils.getUserId(CoreApp.app()))
                            .putInt("UM_Key_UserLevel", AppUtils.getUserLevel())
                            .putInt("UM_Key_User_Pay_Type", AppUtils.getUserPayType())
                            .event("UM_Event_ContentLike")
                            .send()
                    ToastUtils.show(requireContext(), requireActivity().resources.getString(R.string.commit_success))
                }
                // Report, delete, forbid and demote only show a success toast; only a report also
                // sends analytics. The list rows are not changed here.
                3, 5, 6, 7 -> {
                    if (type == 3) {
                        AnalyticsEvent.EventBuilder(CoreApp.app())
                                .put("UM_Key_ContentName", item?.title)
                                .put("UM_Key_ContentID", item?.id)
                                .put("UM_Key_ContentCategory", pageName)
                                .put("UM_Key_PublisherID", if (item?.author != null) item.author?.user_id else null)
                                .putString("UM_Key_UserID", AppUtils.getUserId(CoreApp.app()))
                                .putInt("UM_Key_UserLevel", AppUtils.getUserLevel())
                                .putInt("UM_Key_User_Pay_Type", AppUtils.getUserPayType())
                                .event("UM_Event_ContentReport")
                                .send()
                    }
                    ToastUtils.show(requireActivity(), requireActivity().resources.getString(R.string.commit_success))
                }
                else -> {
                }
            }
            TaskReportUtils.reportSignTask(response.sign_task)
        } else if (response?.error != null) {
            ToastUtils.show(requireContext(), response.error?.message)
        } else if ((mAdapter?.count ?: 0) < 1) {
            mEmptyView?.onEmpty()
        }
    }

    /**
     * Decodes the error body as UTF-8 JSON into ErrorEntity. Its message is shown only when
     * myErrCode is non-zero and the message is non-empty. Every other case, including parse
     * failures, ends with the generic failure toast.
     */
    private fun handleCommentUpError(error: VolleyError?) {
        if (isFragmentDetached()) {
            return
        }
        val networkResponse = error?.networkResponse
        if (networkResponse != null && networkResponse.data != null) {
            try {
                val gson = GsonProvider.getSingletonGson()
                val body = String(networkResponse.data ?: ByteArray(0), Charsets.UTF_8)
                val errorEntity = try {
                    gson.fromJson<ErrorEntity>(body, object : TypeToken<ErrorEntity>() {}.type)
                } catch (e: Exception) {
                    null
                }
                if (errorEntity != null && errorEntity.myErrCode != 0 && !TextUtils.isEmpty(errorEntity.message)) {
                    ToastUtils.show(requireContext(), errorEntity.message)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        ToastUtils.show(requireContext(), requireActivity().resources.getString(R.string.request_fail))
    }

    /**
     * Follows or unfollows the comment's author, based on the row's current is_follow. The request
     * uses AppUtils headers and goes straight onto the shared queue under the "NewsVideoActivity"
     * tag instead of through addRequest.
     */
    fun requestFollow(commentEntity: CommentEntity?, position: Int) {
        if (commentEntity == null) {
            return
        }
        val isFollow = commentEntity.is_follow
        val path = if (isFollow) "/user/unfollow/" else "/user/follow/"
        val url = ApiConfig.Endpoints.baseUrl + path + commentEntity.user_id
        val request = StringRequest(0, url, { s ->
            handleFollowResponse(position,commentEntity,s)
        }, { error -> handleFollowError(error)})
        request.setHeaders(AppUtils.getHeaders(CoreApp.app()))
        HttpRequestManager.requestQueue.add(request, "NewsVideoActivity")
    }

    /**
     * An empty body does nothing. A non-empty "relation" redraws the row with a payload and moves
     * the logged-in user's following_total by +1 or -1, depending on whether the relation counts
     * as following. Everything else shows a failure toast; a JSON error first shows its own
     * message as well.
     */
    private fun handleFollowResponse(position: Int, commentEntity: CommentEntity, s: String?) {
        if (!TextUtils.isEmpty(s)) {
            var relation: String? = null
            try {
                val joResult = JSONObject(s ?: "")
                if (joResult.has("relation")) {
                    relation = joResult.getString("relation")
                    if (!TextUtils.isEmpty(relation)) {
                        mAdapter?.notifyItemChanged(position, commentEntity)
                        val entity = AppUtils.getLoginUser(CoreApp.app())
                        if (entity != null) {
                            var followingTotal = entity.following_total
                            if (AppUtils.isFollow(relation)) {
                                followingTotal++
                            } else {
                                followingTotal--
                            }
                            UserDatabase.updateFollowing(CoreApp.app(), followingTotal)
                        }
                        return
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                ToastUtils.showShort(e.message)
            }

            ToastUtils.showShort(CoreApp.app().getString(R.string.threadl_failed))
        }
    }

    /**
     * Starts from the generic failure text and replaces it with the message from the error body
     * when that parses and is non-empty.
     */
    private fun handleFollowError(error: VolleyError) {
        var message = CoreApp.app().getString(R.string.threadl_failed)
        val networkResponse = error.networkResponse
        if (networkResponse != null && networkResponse.data != null) {
            try {
                val gson = GsonProvider.getSingletonGson()
                val body = String(networkResponse.data ?: ByteArray(0), Charsets.UTF_8)
                val errorEntity = try {
                    gson.fromJson<ErrorEntity>(body, object : TypeToken<ErrorEntity>() {}.type)
                } catch (e: Exception) {
                    null
                }
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
                    message = errorEntity.message ?: ""
                }
            } catch (e: Exception) {
                ToastUtils.showShort(e.message)
            }

        }
        ToastUtils.showShort(message)
    }

    /**
     * Fetches player details for sharing a player evaluation. sharePicture has already shown the
     * progress dialog, and the response fills the share view.
     */
    private fun requestPlayerInfo(playerId: String?) {
        addRequest(GsonRequest(ApiConfig.Endpoints.baseUrl + "/data/v1/sample/person/" + playerId + "?version=" + ApiConfig.AppState.version, PlayerInfoModel::class.java,
            getHeader(), { model -> handlePlayerInfoResponse(model)}, { error -> handlePlayerInfoError(error)}))
    }

    /**
     * The result is dropped once the activity is gone or finishing. Otherwise the dialog closes
     * and the share view renders its picture from the player info.
     */
    private fun handlePlayerInfoResponse(model: PlayerInfoModel?) {
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        mProgressDialog?.cancel()
        mSharePlayerEvaluateView?.setPlayerInfo(model)
        mSharePlayerEvaluateView?.createPic(activity)
    }

    /**
     * A failed fetch shows the share-failure toast and closes the progress dialog that
     * sharePicture opened.
     */
    private fun handlePlayerInfoError(error: VolleyError?) {
        ToastUtils.show(requireActivity(), requireActivity().resources.getString(R.string.share_failure))
        mProgressDialog?.cancel()
    }

    private fun setLoveTeamCommonCode() {
        if (AppSettings.isLogin(context)){
            ARouter.getInstance().build("/flutter2/Path").withString("initParams", "teamMyFollow").navigation()
        }else{
            ARouter.getInstance().build("/app/Main").withBoolean("flag_from_comment_to_feed", true).navigation()
            if (activity is SubCommentFragmentListener){
                (activity as SubCommentFragment.SubCommentFragmentListener).onBackClicked()
            }
        }
    }

    /**
     * Binds views and listeners; onCreateView calls it before the first request because the
     * response handlers use mAdapter, mSwipeRefreshLayout and mEmptyView. In mode 1 the title
     * drops its padding and gains an invisible 48 dp close view, end-aligned, with 15 dp padding.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setUpView() {
        mSimpleTitleView = mParentView?.findViewById(R.id.simple_title_view)
        mSimpleTitleView?.setListener(mBaseOnSimpleTitleListener)
        if (mViewModel == 1) {
            mSimpleTitleView?.setNeedPadding(false)
            val closeView = ImageView(context)
            closeView.setImageResource(R.drawable.feed_close)
            val padding = DensityUtils.dpToPx(requireContext(), 15f)
            closeView.setPadding(padding, padding, padding, padding)
            val layoutParams = FrameLayout.LayoutParams(DensityUtils.dpToPx(requireContext(), 48f), DensityUtils.dpToPx(requireContext(), 48f))
            layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            closeView.layoutParams = layoutParams
            closeView.visibility = View.INVISIBLE
            mSimpleTitleView?.addRightView(closeView)
        }
        mCommentRecyclerView = mParentView?.findViewById(R.id.comment_listView)
        vsSharePic = mParentView?.findViewById(R.id.vs_share_pic)
        mSharePlayerEvaluateView = mParentView?.findViewById(R.id.share_player_evaluate_view)
        mEditComment = mParentView?.findViewById(R.id.news_detail_edit_comment)
        mEmptyView = mParentView?.findViewById(R.id.view_list_empty_layout)
        mSwipeRefreshLayout = mParentView?.findViewById(R.id.swipe_refresh_layout)
        if (mEditComment != null) {
            // Takes the quality snapshot, then either goes to login (resumed in onResume) or opens
            // the editor for the parent comment and reports a post event.
            mEditComment?.setOnClickListener {//写评论
                mNeedQuality = mIsQuality
                if (!AppUtils.isLogin(activity)) {
                    gotoLoginActivity()
                } else {
                    gotoCreateComment()
                    val event = TrackingConfig.forPage(myself).post()
                    UmengAnalytics.report(event, "community_click", "comment_detail", "post", mParentId, "", "")

                }

            }
        }
        mLayoutManager = CommonLinearLayoutManager(context)
        mCommentRecyclerView?.layoutManager = mLayoutManager
        // The adapter is built with an empty list and the current sort index. mOnTouchListener is
        // what turns row touches into popups.
        mAdapter = SubCommentAdapter(requireContext(), mOnSubCommentListener, mOnTouchListener, ArrayList(), preRefer, mCanShowVideo, mSortType, mNetStatus, mOnLikeClickListener, mFollowListener)
        mAdapter?.setStatPage(this)
        mSwipeRefreshLayout?.setOnRefreshListener(mOnRefreshListener)
        mCommentRecyclerView?.adapter = mAdapter
        mCommentRecyclerView?.setOnScrollListener(mOnScrollListener)
        mProgressDialog = ProgressDialog(requireContext(), false)
        mVideoLayout = mParentView?.findViewById(R.id.video)
        // The player consumes every touch, so nothing reaches the list beneath it.
        mVideoLayout?.setOnTouchListener { _, _ -> true }
        // The pinned header is added only when title rows may appear. It is built with 200, the
        // same code handleCommentResponse gives the plain title row.
        if (!mNeedHideArticleTitle) {
            val decoration = PinnedHeaderItemDecoration.Builder(200).disableHeaderClick(false).setMyHeaderClickListener(clickAdapter).create()
            mCommentRecyclerView?.addItemDecoration(decoration)
        }
        mRedPacketsLayout = mParentView?.findViewById(R.id.red_packet_layout)
    }

    /**
     * The row view's tag must hold its adapter position as an Int. A press held over 500 ms is
     * sent as LONG_CLICK, a shorter one as SINGLE_CLICK, with position in arg1 and rawY in arg2.
     * Returning true consumes every event, so the row's own click handling does not run.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val mOnTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> time = System.currentTimeMillis()
            MotionEvent.ACTION_UP -> {
                val position = v.tag as Int
                val message = Message()
                message.arg1 = position
                message.arg2 = event.rawY.toInt()
                if (System.currentTimeMillis() - time > 500) {
                    message.what = LONG_CLICK
                } else {
                    message.what = SINGLE_CLICK
                }
                handler.sendMessage(message)
            }
        }
        true
    }

    /**
     * Builds and shows the action popup for a type-1 row, replacing any earlier popup. An admin's
     * long press gets demote (only for recommended rows), delete and forbid. The article author
     * with canMiniTopComment gets reply, like, share, report, delete and block. Everyone else gets
     * reply, like, share and report. Focus then moves to the list and the keyboard is hidden.
     */
    internal fun showPop(position: Int, y: Int, clickType: Int) {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (mReviewEntity == null) {
            if ((mAdapter?.count ?: 0) > 0) {
                val entities = mAdapter?.commentList
                val entity = entities?.get(position)
                if (entity != null && entity.type == 1) {
                    if (mQuickAction == null) {
                        mQuickAction = QuickAction(requireContext(), 0)
                    } else {
                        mQuickAction?.dismiss()
                        mQuickAction = QuickAction(requireContext(), 0)
                    }
                    mClickEntity = mAdapter?.getItem(position)
                    mMainEntity = if (position != 0) mAdapter?.getItem(0) else null
                    val reply = ActionItem(1, requireActivity().resources.getString(R.string.reply), null)
                    val like = ActionItem(2, requireActivity().resources.getString(R.string.praise), null)
                    // Share is offered when is_can_share is "true" or empty.
                    val share = if (mClickEntity?.is_can_share == "true" || TextUtils.isEmpty(mClickEntity?.is_can_share)) {
                        ActionItem(4, resources.getString(R.string.share), null)
                    } else {
                        null
                    }
                    val report = ActionItem(3, requireActivity().resources.getString(R.string.report), null)
                    val delete = ActionItem(5, requireActivity().resources.getString(R.string.delete), null)
                    val buildTop = ActionItem(6, requireActivity().resources.getString(R.string.forbidden), null)
                    val cancelHotDown = ActionItem(7, requireActivity().resources.getString(R.string.hot_down), null)
                    val deleteComment = ActionItem(10, requireActivity().resources.getString(R.string.delete_comment), null)
                    val blackUser = ActionItem(11, requireActivity().resources.getString(R.string.black_user), null)
                    val isAdmin = "1" == AppSettings.getConfig("user_is_admin", String::class.java)
                    // Leaving currentUser null for an admin's long press also keeps the author
                    // branch from matching.
                    val currentUser = if (clickType == LONG_CLICK && isAdmin) null else AppUtils.getCurrentUser()
                    if (clickType == LONG_CLICK && isAdmin) {
                        if (mClickEntity != null && mClickEntity?.recommend == true) {
                            mQuickAction?.addActionItem(cancelHotDown)
                        }
                        mQuickAction?.addActionItem(delete)
                        mQuickAction?.addActionItem(buildTop)
                    } else if (null != currentUser && null != mArticleModel && currentUser.canMiniTopComment && currentUser.user_id == mArticleModel?.author_id) {
                        if (mQuickAction != null) {
                            mQuickAction?.dismiss()
                        }
                        mQuickAction = QuickAction(requireActivity(), 1)
                        mQuickAction?.addActionItem(reply)
                        mQuickAction?.addActionItem(like)
                        if (share != null) {
                            mQuickAction?.addActionItem(share)
                        }
                        mQuickAction?.addActionItem(report)
                        mQuickAction?.addActionItem(deleteComment)
                        mQuickAction?.addActionItem(blackUser)
                    } else {
                        if (mQuickAction != null) {
                            mQuickAction?.dismiss()
                        }
                        mQuickAction = QuickAction(requireActivity(), 0)
                        mQuickAction?.addActionItem(reply)
                        mQuickAction?.addActionItem(like)
                        if (share != null) {
                            mQuickAction?.addActionItem(share)
                        }
                        mQuickAction?.addActionItem(report)
                    }

                    val listener = CommentActionListener(requireActivity(), mClickEntity, "comment_detail", mParentId.toString(), scheme)
                    mQuickAction?.setOnActionItemClickListener(listener)
                    listener.setItemClickListener(object : CommentActionListener.ItemClickListener {
                        override fun itemClick(commentId: String?, type: Int, reason: Int, isLogin: Boolean) {
                            // 点击项是主评论时跟随主评论的精选状态
                            mNeedQuality = position == 0 && mIsQuality
                            // Item ids map directly onto action types: 1 reply (login first if
                            // needed), 4 share, 10 and 11 confirm dialogs. Every other id goes to
                            // requestCommentUp with notify true.
                            when (type) {
                                1 -> if (!AppUtils.isLogin(context)) {
                                    mTempComment = mClickEntity
                                    gotoLoginActivity()
                                } else {
                                    gotoCreateComment(mClickEntity)
                                }
                                4 -> {
                                    sharePicture(mNeedQuality)
                                }
                                10 -> {
                                    mConfirmDialog = NewConfirmDialog(requireActivity(), SubCommentDeleteConfirmListener(this@SubCommentFragment, commentId.orEmpty(), position))
                                    mConfirmDialog?.show()
                                    mConfirmDialog?.setContent(getString(R.string.sure_delete_comment))?.setConfirm(getString(R.string.sure))
                                }
                                11 -> {
                                    mConfirmDialog = NewConfirmDialog(requireActivity(), SubCommentItemDeleteListener(this@SubCommentFragment, position))
                                    mConfirmDialog?.show()
                                    mConfirmDialog?.setContent(getString(R.string.sure_black_user))?.setConfirm(getString(R.string.sure))
                                }
                                else -> requestCommentUp(commentId, type, reason, position, true)
                            }
                        }
                    })
                    // The activity is checked again because the popup is only shown after all
                    // items and listeners are set up.
                    if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
                        return
                    }
                    mSimpleTitleView?.let {
                        // The popup is anchored to the title view at the touch's raw Y.
                        mQuickAction?.show(it, y)
                    }
                    mQuickAction?.setAnimStyle(4)
                }
            }
        }
        // These steps run after every tap, whether or not a popup was shown.
        mCommentRecyclerView?.isFocusable = true
        mCommentRecyclerView?.isFocusableInTouchMode = true
        mCommentRecyclerView?.requestFocus()
        mReviewEntity = null
        if (mInputManager != null) {
            mInputManager?.hideSoftInputFromWindow(mEditComment?.windowToken, 0)
        }
    }

    /**
     * Dragging pauses the adapter and idle resumes it. When scrolling stops with the last item
     * visible, no request running, load-more state not 3 and a non-empty mNext, it requests the
     * next page and shows load-more state 2.
     */
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mAdapter != null) {
                mAdapter?.onPause()
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && mAdapter != null) {
                mAdapter?.onResume()
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsRequesting && mAdapter != null && mLayoutManager != null && mAdapter!!.itemCount == mLayoutManager!!.findLastVisibleItemPosition() + 1 && !(mAdapter != null && mAdapter!!.loadMoreState == 3)) {
                if (!TextUtils.isEmpty(mNext)) {
                    mAdapter?.setLoadMoreEnable(true)
                    mAdapter?.setLoadMoreState(2)
                    notifyDataSetChanged()
                    mLocationIndex = -1
                    mIsRequesting = true
                    requestComment(false, false)
                    val event = TrackingConfig.forPage(myself).loadMore()
                    UmengAnalytics.report(event, "community_click", "comment_detail", "load_more", mParentId, "", "")
                }

            }
        }

        // Second step of moveToPosition for targets that were off screen. Once the target row
        // exists, the list scrolls by its top. Example: mLocationIndex 12 and first visible 9
        // gives child 3. An index outside the attached children is skipped.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (mIsNeedMove && mLayoutManager != null) {
                mIsNeedMove = false
                val offset = mLocationIndex - (mLayoutManager?.findFirstVisibleItemPosition() ?: 0)
                if (offset < 0 || offset >= (mCommentRecyclerView?.childCount ?: 0)) {
                    return
                }
                val top = mCommentRecyclerView?.getChildAt(offset)?.top ?: 0
                mCommentRecyclerView?.scrollBy(0, top)
            }
        }
    }

    /**
     * Three cases: a target at or above the first visible row is scrolled to; a visible target is
     * scrolled so its top meets the list top; a target below the screen is scrolled into view and
     * finished in onScrolled. The deferred step uses mLocationIndex, not i.
     */
    private fun moveToPosition(i: Int) {
        val firstItem = mLayoutManager?.findFirstVisibleItemPosition() ?: return
        val lastItem = mLayoutManager?.findLastVisibleItemPosition() ?: return
        when {
            i <= firstItem -> mCommentRecyclerView?.scrollToPosition(i)
            i <= lastItem -> {
                val top = mCommentRecyclerView?.getChildAt(i - firstItem)?.top ?: 0
                mCommentRecyclerView?.scrollBy(0, top)
            }
            else -> {
                mCommentRecyclerView?.scrollToPosition(i)
                mIsNeedMove = true
            }
        }
        // The 32 dp step back applies under the same condition that adds the pinned header
        // decoration.
        if (!mNeedHideArticleTitle && mCommentRecyclerView != null) {
            mCommentRecyclerView?.scrollBy(0, -DensityUtils.dpToPx(requireActivity(), 32f))
        }
    }

    /**
     * hasData true shows a toast, falling back to the generic text. Otherwise the bad-network view
     * appears, and its refresh button reloads the whole thread without clearing the location.
     */
    private fun showError(hasData: Boolean, message: String?) {
        if (hasData) {
            ToastUtils.show(requireActivity(), if (TextUtils.isEmpty(message)) requireActivity().resources.getString(R.string.request_fail) else message)
        } else {
            mEmptyView?.showNetworkNotGoodStatus(true)
            if (mParentView != null) {
                val msgTextView = mParentView?.findViewById<View>(R.id.refresh)
                if (msgTextView != null) {
                    msgTextView.setOnClickListener {
                        mEmptyView?.onLoading()
                        requestComment(true, false)
                    }
                }
            }
        }
    }

    /**
     * After the tracing call and the super call, the adapter resumes. A pending login redirect
     * that has succeeded reopens the editor, for the saved reply target or else the parent. The
     * saved target and both jump flags are cleared in every case, so a later resume does not reuse
     * them.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SubCommentFragment::class.java.name,"com.ralvador.news.fragment.SubCommentFragment")
        super.onResume()
        mAdapter?.onResume()
        if (mIsNeedJump && AppUtils.isLogin(context)) {
            if (null == mTempComment) {
                gotoCreateComment()
            } else {
                gotoCreateComment(mTempComment)
            }
        }
        mTempComment = null
        if (mIsNeedJumpMeed && AppUtils.isLogin(context)) {
            setLoveTeamCommonCode()
        }
        mIsNeedJump = false
        mIsNeedJumpMeed = false
        NBSFragmentSession.fragmentSessionResumeEnd(SubCommentFragment::class.java.name,"com.ralvador.news.fragment.SubCommentFragment")
    }

    /**
     * Pauses the adapter and stops the red-packet rain, passing true, whenever the fragment is
     * paused.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SubCommentFragment::class.java.name,this)
        super.onPause()
        mAdapter?.onPause()
        if (mRedPacketsLayout != null) {
            Logger2.log("RedPacketsLayout", "onPause 导致下雨结束")
            mRedPacketsLayout?.stopRain(true)
        }
    }

    /**
     * Unregisters from both event bus instances and stops the rain. registerlike calls and these
     * must stay paired over the fragment's life.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSwipeRefreshLayout?.clearAnimation()
        EventBus.getDefault().unregister(this)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        mRedPacketsLayout?.stopRain()
    }

    /**
     * Drag-to-close. A move starts a drag when the list is at its top and the finger is below the
     * down point, and ends it when the list can scroll and the finger is above. While dragging,
     * the root follows the finger. On release, a translation above one fifth of screen height
     * closes; example: a 2000 px screen gives 400 px. Returning true consumes events during a
     * drag.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            mIsTakeDrag = false
            mDownRawY = event.rawY //手指按下的位置
        } else if (event != null && event.action == MotionEvent.ACTION_MOVE) {//滑动
            if (mCommentRecyclerView != null) {
                if (!mIsTakeDrag && !mCommentRecyclerView!!.canScrollVertically(-1) && event.rawY > mDownRawY) {
                    mIsTakeDrag = true
                } else if (mIsTakeDrag && mCommentRecyclerView != null && mCommentRecyclerView!!.canScrollVertically(-1) && event.rawY < mDownRawY) {
                    mIsTakeDrag = false
                }
            }
        } else if (event != null && event.action == MotionEvent.ACTION_UP) {//手指抬起
            if (mIsTakeDrag) {
                // 下拉超过屏幕高度的五分之一时关闭
                if ((AppUtils.getScreenHeight(requireContext()) / 5).toFloat() < (mParentView?.translationY ?: 0f)) {
                    if (activity is SubCommentFragmentListener) {
                        (activity as SubCommentFragmentListener)
                                .onCloseClicked()
                    }
                } else {
                    mParentView?.animate()?.translationY(0F)?.setDuration(200) //弹回去
                }
            }
        }
        if (mIsTakeDrag && (event?.rawY ?: 0f) > mDownRawY) {
            mParentView?.translationY = (event?.rawY ?: 0f) - mDownRawY
        }
        return mIsTakeDrag
    }

    /**
     * Only leaves fullscreen video, forcing portrait; when no video is fullscreen nothing happens.
     */
    fun onBackClicked() {
        if (mVideoLayout != null && mVideoLayout!!.isVideoIsFullScreen) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            mVideoLayout?.setVideoFullScreen(requireActivity(), Configuration.ORIENTATION_PORTRAIT, mSimpleTitleView)
        }
    }

    /**
     * Arguments are read before super.onCreate so every field is set before the view is created.
     * The keys must match those written by getInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(SubCommentFragment::class.java.getName())

        arguments?.let {
            if (it.containsKey("source")) {
                mSource = it.getString("source")
            }
            mLocationId = it.getString("location_id")
            mDataKey = it.getString("NEWS_ID_KEY")
            mViewModel = it.getInt("view_model")
            mIsFromComment = it.getBoolean("is_from_comment")
            mFromPlayer = it.getBoolean("from_player")
            mNeedHideArticleTitle = it.getBoolean("need_hide_article_title")
            mResNes = it.getBoolean("res_nes")
            mCanShowVideo = it.getBoolean("can_show_video")
            mIsQuality = it.getBoolean("isQuality")
        }

        super.onCreate(savedInstanceState)
    }

    /**
     * Priority 3 lets this run before lower-priority subscribers. For "article" ads it starts the
     * rain with the first ad and cancels delivery, so later subscribers do not also handle the
     * event.
     */
    @Subscribe(priority = 3)
    fun onEventMainThread(event: AdsModelsEvent) {
        if ("article" == event.type && event.adsList != null && !event.adsList.isNullOrEmpty()) {
            requireActivity().runOnUiThread {
                 mRedPacketsLayout?.startRain(event.adsList?.get(0), 2)
            }
            org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(event)
        }
    }

    /**
     * For an entering animation, the thread is requested when the animation ends, so loading waits
     * for the transition. This happens whatever mViewModel is. Exits and missing animations use
     * the default behaviour.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (nextAnim == 0 || !enter) {
            super.onCreateAnimation(transit, enter, nextAnim)
        } else {
            val loadAnimation = AnimationUtils.loadAnimation(requireContext(), nextAnim)

            loadAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requestComment(true, false)
                }
            })
            loadAnimation
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            SubCommentFragment::class.java.name, "com.ralvador.news.fragment.SubCommentFragment",
            container)
        // The empty click listener makes the root clickable, so taps on blank areas are consumed
        // here instead of passing to views beneath.
        mParentView = inflater.inflate(R.layout.fragment_sub_comment, container, false)
        mParentView?.setOnClickListener{}
        setUpView()
        mInputManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (mViewModel == 0) {
            requestComment(true, false)
        }
        newsCommentVM = ViewModelHelper.of(this).get(NewsCommentVM::class.java)
        // Delete positions from the view model remove that row directly, only when the index is
        // within the current list.
        newsCommentVM?.deletePosition?.observe(viewLifecycleOwner, Observer<Int> { i ->
            val commentList = mAdapter?.commentList
            if (commentList != null && commentList.size > 0 && i >= 0 && i < commentList.size) {
                commentList.removeAt(i)
                notifyDataSetChanged()
            }
        })
        // The old-style bus registered here delivers the onEvent methods below by name.
        mNetStatus = NetworkUtils.getNetworkType(context)
        EventBus.getDefault().register(this)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            SubCommentFragment::class.java.name, "com.ralvador.news.fragment.SubCommentFragment")
        return mParentView
    }

    /**
     * Both close events simply close the inline player.
     */
    fun onEvent(event: CloseVideoEvent?) {
        closeVideo()
    }

    fun onEvent(event: VideoCloseEvent?) {
        closeVideo()
    }

     /**
      * Only screen changes tagged "SubCommentFragment" are handled, the tag passed to
      * dealPlayVideo. The player's fullscreen state and the activity orientation change together.
      */
     fun onEvent(event: VideoFragment.ScreenChangeEvent?) {
        if (event != null && "SubCommentFragment" == event.tag) {
            if (mVideoLayout != null) {
                mVideoLayout?.setVideoFullScreen(requireActivity(), event.orientation, mSimpleTitleView)
            }
            requireActivity().requestedOrientation = event.orientation
        }
    }

    /**
     * Inflates the share stub once and reuses it. The title is the article's share title, or
     * otherwise one picked by getTitle. The URL gains style=quality when requested. Without a
     * resolvable user nothing is shared. Plain comments render at once; player evaluations wait
     * for requestPlayerInfo while the progress dialog shows.
     */
    fun sharePicture(needQuality: Boolean) {
        if (mSharePicView == null) {
            mSharePicView = vsSharePic?.inflate() as SharePicView
        }
        val imgUrl = if (mArticleModel == null) null else mArticleModel!!.thumb
        val title = if (TextUtils.isEmpty(mArticleModel?.share_title)) getTitle(mClickEntity) else mArticleModel?.share_title
        var url = if (TextUtils.isEmpty(mArticleModel?.share_url)) "" else mArticleModel?.share_url
        if (needQuality) {
            url = "${url}${if (url?.contains("?") == true) "&" else "?"}style=quality"
        }
        val user = getUserEntity(mClickEntity?.user_id)
        if (user == null) {
            return
        }
        if (mClickEntity?.ext == null) {
            mSharePicView?.setupView(requireActivity(), mClickEntity, imgUrl, title, user, url, false, mMainEntity)
        } else {
            mSharePlayerEvaluateView?.setShareData(mClickEntity, imgUrl, title)
            mProgressDialog?.show()
            requestPlayerInfo(mClickEntity?.ext?.player_id)
        }
    }

    /**
     * The "my comment" share title is used only when the comment's user id equals the stored
     * user's id; every null case falls back to the general title.
     */
    private fun getTitle(comment: CommentEntity?): String {
        return if (comment == null || comment.user == null || UserDatabase.getUser(context) == null || comment.user?.id != UserDatabase.getUser(context)?.id) {
            AppSettings.getCommentShareTitle(requireContext())
        } else AppSettings.getMyCommentShareTitle(requireContext())
    }

    /**
     * Labels the coming request for page statistics: load_prev, refresh or pagedown. The very
     * first refresh records nothing.
     */
    private fun processStatAction(isRefresh: Boolean, isLoadPrev: Boolean) {
        if (isLoadPrev) {
            pose?.updateAction("load_prev")
        } else if (isRefresh && mIsFirstRequest) {
            mIsFirstRequest = false
        } else if (isRefresh) {
            pose?.updateAction("refresh")
        } else {
            pose?.updateAction("pagedown")
        }
    }

    /**
     * Inner class, so it can reach the adapter, player and dealPlayState. Every play event resyncs
     * the rows' playing flags through dealPlayState.
     */
    internal inner class PlayResultCallback(fragment: SubCommentFragment?, thumb2Model: Thumb2Model?, index: Int) : VideoPlayerView.PlayResultCallback(fragment, thumb2Model, index) {
        override fun playNext(index: Int) {
            var index = index
            // Searches forward from index+1 for the next row with a video when index is negative
            // or more than two rows before the end. Otherwise it searches backward from index - 1
            // down to 1. Example: with 10 rows, index 7 goes forward and index 8 goes backward.
            if (index < (mAdapter?.commentList?.size ?: 0) - 2 && index >= 0 || index < 0) {
                index++
                var nextModel: Thumb2Model? = null
                while (nextModel == null && index < (mAdapter?.commentList?.size ?: 0)) {
                    nextModel = mAdapter?.getItem(index)?.video_info?.firstOrNull()
                    index++
                }
                if (nextModel == null) {
                    if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mVideoLayout?.setVideoFullScreen(requireActivity(), Configuration.ORIENTATION_PORTRAIT, mSimpleTitleView)
                    } else {
                        mVideoLayout?.visibility = View.GONE
                    }
                    return
                }
                mVideoLayout?.continueNext(nextModel, mQualityTag)
            } else {
                var preModel: Thumb2Model? = null
                index--
                while (preModel == null && index > 0) {
                    preModel = mAdapter?.getItem(index)?.video_info?.firstOrNull()
                    index--
                }
                if (preModel == null) {
                    if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mVideoLayout?.setVideoFullScreen(requireActivity(), Configuration.ORIENTATION_PORTRAIT, mSimpleTitleView)
                    } else {
                        mVideoLayout?.visibility = View.GONE
                    }
                    return
                }
                mVideoLayout?.continueNext(preModel, mQualityTag)
            }
        }

        /**
         * An error resyncs the flags with the model and index this callback was created for.
         */
        override fun onError() {
            dealPlayState(mModel, mIndex)
        }

        override fun playPause(model: Thumb2Model?, index: Int) {
            if (model != null) {
                dealPlayState(model, index)
            }
        }

        override fun playContinue(model: Thumb2Model?, index: Int) {
            if (model != null) {
                dealPlayState(model, index)
            }
        }

        override fun closeVideoView() {
            closeVideo()
        }

        /**
         * On completion it plays the next video when that is allowed and the recommendation view
         * is not due. Otherwise it renders the recommendation view, or failing both just resyncs
         * the rows.
         */
        override fun onCompleted() {
            if (getCanPlayNext() && !canShowREC()) {
                playNext(mIndex)
            } else if (canShowREC()) {
                mVideoLayout?.renderType()
            } else {
                dealPlayState(mModel, mIndex)
            }
        }

        override fun onPlaying(isPlaying: Boolean, progress: Int) {
            dealPlayState(mModel, mIndex)
        }

        /**
         * In landscape it only returns to portrait. Otherwise it takes the model's own position
         * when non-negative and resyncs the rows, either with the next model when next-play is
         * allowed or with the current one.
         */
        override fun dealPlayVideo(isPlayNext: Boolean) {
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mVideoLayout?.setVideoFullScreen(requireActivity(), Configuration.ORIENTATION_PORTRAIT, mSimpleTitleView)
                return
            }
            mIndex = if (mModel.position < 0) mIndex else mModel.position
            if (getCanPlayNext()) {
                val nextModel = getNextModel(isPlayNext, mIndex)
                dealPlayState(nextModel, mIndex)

            } else {
                dealPlayState(mModel, mIndex)
            }
        }

    }

    private class BlackUserConfirmListener(subCommentFragment: SubCommentFragment, position: Int) : NewConfirmDialog.DialogListener {

        private var subCommentFragment = WeakReference<SubCommentFragment>(subCommentFragment)
        private var position: Int = position


        override fun onConfirm(tag: String) {
            subCommentFragment.get()?.requestCommentUp(subCommentFragment.get()?.mClickEntity?.id, 11, 0, position, false)
        }
    }

    private class DeleteCommentConfirmListener(subCommentFragment: SubCommentFragment, id: String?, position: Int) : NewConfirmDialog.DialogListener {

        private var subCommentFragment = WeakReference<SubCommentFragment>(subCommentFragment)
        private var id: String? = id
        private var position: Int = position

        override fun onConfirm(tag: String) {
            subCommentFragment.get()?.requestCommentUp(id, 10, 0, position, true)
        }

    }

    /**
     * Shared constants. SINGLE_CLICK and LONG_CLICK travel as Message.what from mOnTouchListener
     * to showPop.
     */
    companion object {

        const val tag = "SubCommentFragment"
        const val mReportTag = "comment_detail"
        private const val SINGLE_CLICK = 1
        private const val LONG_CLICK = 2

        /**
         * Same as the full overload, with quality mode off.
         */
        fun getInstance(source: String?, locationId: String?, playerId: String?, dataKey: String?, viewModel: Int, isFromComment: Boolean, fromPlayer: Boolean, needHideArticleTitle: Boolean, resNes: Boolean, canShowVideo: Boolean): SubCommentFragment {
            return getInstance(source, locationId, playerId, dataKey, viewModel, isFromComment, fromPlayer, needHideArticleTitle, resNes, canShowVideo, false)
        }

        @JvmStatic
        fun getInstance(source: String?, locationId: String?, playerId: String?, dataKey: String?, viewModel: Int, isFromComment: Boolean, fromPlayer: Boolean, needHideArticleTitle: Boolean, resNes: Boolean, canShowVideo: Boolean, isQuality: Boolean): SubCommentFragment {
            // Every argument is stored under the key onCreate reads, so new options must be added
            // in both places.
            val fragment = SubCommentFragment()
            val args = Bundle()
            args.putString("source", source)
            args.putString("location_id", locationId)
            args.putString("player_id", playerId)
            args.putString("NEWS_ID_KEY", dataKey)
            args.putInt("view_model", viewModel)
            args.putBoolean("is_from_comment", isFromComment)
            args.putBoolean("from_player", fromPlayer)
            args.putBoolean("need_hide_article_title", needHideArticleTitle)
            args.putBoolean("res_nes", resNes)
            args.putBoolean("can_show_video", canShowVideo)
            args.putBoolean("isQuality",isQuality)
            fragment.arguments = args
            return fragment
        }
        
    }
}
