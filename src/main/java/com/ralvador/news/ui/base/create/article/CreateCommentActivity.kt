package com.ralvador.news.ui.base.create.article

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import bus.CompressStatusEvent
import bus.SubscriptionFollowEvent

import com.alibaba.fastjson.JSON
import com.ralvador.core.CoreApp
import com.ralvador.core.TopicRequestCode
import com.ralvador.core.TopicResultCode
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.ext.getSafeInt
import com.ralvador.ext.getSafeObject
import com.ralvador.ext.getSafeString
import com.ralvador.ext.parseColor
import com.ralvador.ext.safeSubstring
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.RedRainHelper
import com.ralvador.news.dialog.FirstComment_Dialog
import com.ralvador.news.dialog.SC_TB_Dialog
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.listener.ConfirmListener
import com.ralvador.news.listener.ImageCompressListener
import com.ralvador.news.lib.messenger.BgUploadManager
import com.ralvador.news.lib.messenger.MediaCompressor
import com.ralvador.news.lib.messenger.UploadVideoTask
import com.ralvador.news.lib.messenger.VideoCompressor
import com.ralvador.news.model.AttachmentEntity
import com.ralvador.news.model.DQDBgUploadModel
import com.ralvador.news.model.GroupTopicEntity
import com.ralvador.news.model.IllegalContentModel
import com.ralvador.news.model.MicroFeedEntity
import com.ralvador.news.model.Thumb2Model
import com.ralvador.news.model.ThumbModel
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.ui.base.create.AbsCreateActivity
import com.ralvador.news.ui.base.create.thread.GroupAddTopicActivity
import com.ralvador.news.ui.photo.VideoListActivity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.HashUtils
import com.ralvador.news.util.ImageCompressHelper
import com.ralvador.news.util.ImageSizeChecker
import com.ralvador.news.util.PermissionHelper
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.util.TaskReportUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.util.VideoCacheManager
import com.ralvador.news.view.CommentScoreView
import com.ralvador.news.view.CommentVideoView
import com.ralvador.news.view.CommentVoteView
import com.ralvador.news.view.CreateThreadDialog
import com.ralvador.news.view.EnterControlView
import com.ralvador.news.view.MaxHeightScrollView
import com.ralvador.news.view.OutLinkView
import com.ralvador.news.view.PictureHorizontalView
import com.ralvador.news.view.ShowDialog
import com.ralvador.news.view.UploadBackgroundDialog
import com.ralvador.news.view.UploadProgressDialog
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.alvoro.core.UrlEncoder
import com.alvoro.kit.ProgressImageView
import com.renvato.core.R
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import com.ralvador.news.event.DarenCommentEvent
import com.ralvador.news.event.HeadlineCommentEvent

import json.GsonProvider

import callback.ResponseCallback

import analytics.EventReporter

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for tool buttons, as the link-parse listener for OutLinkView and
 * as the compress listener for CommentVideoView. fromPlayerNew and getVoteInfoModel are open so a
 * subclass can change the player-score branch and the vote info attached to the result.
 */
open class CreateCommentActivity : AbsCreateActivity<CreateCommentPresenter>(), View.OnClickListener, CreateCommentView, OutLinkView.OnParseListener, CommentVideoView.OnCompressListener {
    /**
     * Listener handed to both the picture upload progress dialog (showDialog) and the
     * background-upload dialog (initVideoBgDialog), so it dispatches on the ids of buttons from
     * either dialog.
     */
    override var onClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            v.id.let {
                // Cancels requests tagged with this activity and closes the progress dialog.
                if (it == R.id.tv_cancel) {
                    HttpClient.dispatcher().cancel(this@CreateCommentActivity) //通过tag获取请求并取消
                    uploadProgressDialog?.dismiss()
                } else if (it == R.id.tv_background_upload_cancel) {
                    HttpClient.dispatcher().cancel(this@CreateCommentActivity) //通过tag获取请求并取消
                    dismissVideoBgDialog()
                    uploadVideoCancel()
                    mAutoCreate = false
                } else if (it == R.id.tv_background_upload) {
                    Logger2.print("sss", "dqdUpVideoTask=====tv_background_upload")
                    EventReporter.reportAction("bgUpload")
                    // isCommit becomes true once createComment has started the final request; only
                    // before that point is the video job handed over, so a comment already being
                    // sent is not queued a second time.
                    if (!isCommit) {
                        addBgUpTaskParams()
                        // The task is switched to background mode and the in-screen upload is
                        // cancelled first, so only BgUploadManager carries on with the upload and
                        // commit.
                        dqdUpVideoTask?.setForeground(false)
                        uploadVideoCancel()
                        BgUploadManager.addTask(dqdUpVideoTask)
                        BgUploadManager.start()
                    }
                    dismissVideoBgDialog()
                    // Clearing the text before finish makes saveHintContent find an empty box, so
                    // no draft is stored for a post that was handed off.
                    clearViewsContent()
                    finish()
                }
            }

        }
    }
    /**
     * Kept so uploadDialogDismiss can cancel a picture compression that is still running.
     */
    private var mImageCompress: ImageCompressHelper? = null
    protected var articleId: String? = null
    private var mSourceType: String? = null
    /**
     * Maximum number of pictures for this screen; read from PHOTO_NUM_KEY with a default of 3, and
     * used both as the pick limit and by getUploadPictureLimit.
     */
    private var mPhotoNum: Int = 0
    private var mThreadPhotoList: List<ThumbModel>? = null
    private var mThreadVideoList: List<ThumbModel>? = null
    private var mParentId: String? = null
    /**
     * Id of the chosen topic tag; -1 when the intent carries no "topic_id". It is passed to the
     * topic picker so the current choice can be preselected.
     */
    private var mTagId = -1
    private var mTopicContent: String? = null
    /**
     * When true, createComment appends "&style=quality" to the commit URL.
     */
    private var mNeedQuality: Boolean = false
    private var contentEditText: EditText? = null
    private var progress_loading: ProgressImageView? = null
    private var mVideoPath: String? = null
    private var commentId: String? = null
    /**
     * Upload token for the video; emptied at the start of each createContinue so a fresh one is
     * fetched, then filled by getQiNiuToken and URL-encoded in place before uploadVideo uses it.
     */
    private var mToken: String? = null
    /**
     * Pictures of the micro feed being edited (filled by setMicroTop); their count lowers
     * getUploadPictureLimit and entries are removed again when the user deletes them.
     */
    var mRemoteImageList: MutableList<ThumbModel>? = null
    /**
     * Video of the micro feed being edited; its URL is sent as "video_path" by createComment and
     * it is cleared when the user deletes the matching item.
     */
    var remoteVideo: ThumbModel? = null
    private var mDuration: Long = 0
    /**
     * True while a parseLink request is in flight; createContinue refuses to publish and shows a
     * tip until the request finishes either way.
     */
    private var mIsParseBy: Boolean = false
    private var isCompress: Boolean = false

    private var mCompress: MediaCompressor? = null
    private var mVideoCompress: VideoCompressor? = null
    /**
     * Last video compression status, set by onReady and by CompressStatusEvent. createContinue
     * starts compressing on -1, waits on any value other than 2, and only fetches the upload token
     * at 2.
     */
    private var mCompressStatus: Int = 0
    private var mComPressCount: Int = 0

    /**
     * Set by createComment when the final request is built and reset by createContinue; the
     * background-upload button reads it to avoid queueing a post that is already being sent.
     */
    private var isCommit = false
    private var mVideoView: CommentVideoView? = null
    var firstCommentDialog: FirstComment_Dialog? = null
    private var mTagView: TextView? = null
    private var mTopicDelView: ImageView? = null
    private var mTagEntity: GroupTopicEntity? = null
    /**
     * Layout mode from the "view_model" extra: 1 selects the compact dialog layout, and several
     * tool buttons and hints are only offered when it is 0.
     */
    private var mViewModel: Int = 0
    private var mDialogTitleView: TextView? = null
    /**
     * Pending "sending" dialog runnable built by createContinue; it clears itself when it runs,
     * and the picture branch removes it from the handler so the progress dialog is shown instead.
     */
    private var mDialogShowRunnable: Runnable? = null
    private var mScrollView: MaxHeightScrollView? = null
    var dili: Boolean = false
    private var mCover: ImageView? = null
    private var mOutLinkView: OutLinkView? = null
    var microFeedEntity: MicroFeedEntity? = null
    /**
     * Height of the visible window on the first layout pass in dialog mode; later passes compare
     * against it to detect the soft keyboard.
     */
    private var mWindowHeight: Int = 0
    private var mSource: String? = null
    private var mPublishRefer: String? = null
    private var mEnterToolsView: EnterControlView? = null
    private var mPicturesView: PictureHorizontalView? = null
    /**
     * Written on the UI thread by uploadVideoCancel and createContinue, and polled by the upload's
     * cancellation callback and completion handler, so every read sees the latest value.
     */
    @Volatile
    private var isVideoCancelled: Boolean = false

    private var mFromHeadline: Boolean = false
    private var mAutoCreate: Boolean = false//压缩完毕后自动发布评论

    var mScoreView: CommentScoreView? = null
    var mCommentVoteView: CommentVoteView? = null

    private var uploadProgressDialog: UploadProgressDialog? = null
    var scTbDialog: SC_TB_Dialog? = null


    /**
     * Shows the indeterminate "sending" dialog with the given title, unless the screen is
     * finishing or the previous attempt failed.
     */
    private inner class ShowCreateDialogRunnable(private val mTitle: String) : Runnable {

        override fun run() {
            // Cleared first so code that checks mDialogShowRunnable no longer sees a pending
            // runnable once it has run.
            mDialogShowRunnable = null
            if (isFinishing) {
                return
            }
            if (mDialog != null && mDialog?.isShowing == true) {
                mDialog?.cancel()
            }
            // mIsDialogShow is set false by failure paths; when false this run only flips it back
            // to true and shows nothing, so exactly one sending dialog is skipped after an error.
            if (!mIsDialogShow) {
                mIsDialogShow = !mIsDialogShow
                return
            }
            // Both listener methods are empty: the dialog is only a progress indicator and is
            // closed later by dialogCancel or dialogDismiss.
            mDialog = CreateThreadDialog(this@CreateCommentActivity, object : ConfirmListener {
                override fun onConfirm() {
                }

                override fun onCancel() {
                }
            })
            mDialog?.show()
            val dialog = mDialog as CreateThreadDialog?
            dialog?.setContent(mTitle)
            dialog?.showProgress(true)
        }
    }
    var mConfirmDialog: NewConfirmDialog? = null
    /**
     * Builds the common commit parameters used by createComment and by the background task.
     * "content" is the trimmed, URI-encoded text, and "topic_list" is added only for topic or home
     * publishing when a tag is set.
     */
    override fun getRequestParams(): MutableMap<String, String> {
        var params = HashMap<String, String>()
        if (!fromMicroFeed()) {
            params.put("id", articleId ?: "")
        }
        if (!fromMicroFeed() || !fromTopicPublish()) {
            params.put("id", articleId ?: "")
            params.put("quote_id", commentId ?: "")
            // parent_comment_id is only sent when the intent carried a "parent_id", so top-level
            // comments do not send an empty key.
            if (!TextUtils.isEmpty(mParentId)) {
                params.put("parent_comment_id", mParentId ?: "")
            }
        }
        // The trim removes every character at or below a space from both ends, and Uri.encode
        // percent-encodes the rest, so "  hi there\n" is sent as "hi%20there".
        params.put("content", Uri.encode(contentEditText?.text.toString().trim { it <= ' ' }))
        Logger2.print("sss", "addBgUpTaskParams=====content=" + contentEditText?.text)
        Logger2.print("sss", "addBgUpTaskParams=====content encode=" + Uri.encode(contentEditText?.text.toString().trim { it <= ' ' }))
        // getTagJson is non-null only when mTagEntity is set, giving a one-element array such as
        // [{"id":5,"content":"Derby"}].
        if (!getTagJson().isNullOrEmpty() && (fromTopicPublish() || fromHomePublish())) {
            params.put("topic_list", getTagJson() ?: "")
        }
        return params
    }

    /**
     * Copies everything the background uploader needs into the task model: the token URL, the
     * current token, the commit URL, the commit parameters, the video file data and a copy of the
     * headers. Every setter goes through the nullable model, so nothing is recorded if no task
     * exists.
     */
    private fun addBgUpTaskParams() {
        Logger2.print("sss", "dqdUpVideoTask=====addBgUpTaskParams")
        val tokenUrl = StringBuilder()
        val commitUrl = StringBuilder()
        val model = dqdUpVideoTask?.uploadModel()
        tokenUrl.append(ApiConfig.Endpoints.BASE_URL)
        // Topic publishing and other sources use different token endpoints, and getQiNiuToken
        // makes the same choice for the in-screen upload.
        if (fromTopicPublish()) {
            tokenUrl.append("/media/v1/app/video/getToken")
        } else {
            tokenUrl.append("/v2/qiniu/comment/token")
        }
        model?.setQnTokenUrl(tokenUrl.toString())
        model?.setQnToken(mToken)
        model?.setFromTopicPublish(fromTopicPublish())
        commitUrl.append(ApiConfig.Endpoints.BASE_URL)
        // Only the plain article branch enables the red-rain effect, which matches createComment,
        // where only that branch sets isSinaShare.
        var redRainEnable = false
        if (fromMicroFeed() || fromDaren()) {
            commitUrl.append("/v2/mini_top/create")
        } else if (fromTalk()) {
            commitUrl.append("/talk/create_comment/")
            commitUrl.append(articleId)
        } else if (fromPlayer()) {
            commitUrl.append("/players/create_comment/")
            commitUrl.append(articleId)
        } else if (fromPlayerNew()) {
            commitUrl.append("/playerscore/create_comment/")
            commitUrl.append(articleId)
        } else if (fromTopicPublish()) {
            commitUrl.append("/v3/talk/app/talk/create")
        } else if (fromCircle()) {
            commitUrl.append("/v3/group/reply/createReply")
        } else {
            commitUrl.append("/articles/create_comment/")
            commitUrl.append(articleId)
            redRainEnable = true
        }
        model?.setRedRainEnable(redRainEnable)
        // Query suffix shared by all sources; daren posts get "&daren=1" added, so a daren post
        // ends in "?platform=android&version=<name>&daren=1".
        commitUrl.append("?platform=android&version=")
        commitUrl.append(AppUtils.getVersionName(CoreApp.instance.context()))
        if (fromDaren()) {
            commitUrl.append("&daren=1")
        }
        model?.setCommitUrl(commitUrl.toString())
        val params = HashMap<String, String>()
        // Circle replies send reply_id when commentId holds a real id and topic_id otherwise;
        // commentId is "0" when no "reviewId" was passed, so such a launch replies to the topic
        // itself.
        if (fromCircle()) {
            if (!TextUtils.isEmpty(commentId) && "0" != commentId) {
                params.put("reply_id", commentId ?: "")
            } else {
                params.put("topic_id", articleId ?: "")
            }
            params.put("content", Uri.encode(contentEditText?.text.toString().trim { it <= ' ' }))
        } else {
            params.putAll(getRequestParams())
        }
        // The video file name and thumb are stored so the background task can upload the same file
        // the view is showing.
        val videoData = getVideoView().getVideoData()
        if (videoData != null) {
            model?.setVideoFileName(videoData.fileName)
            model?.setThumbModel(videoData)
        }
        model?.setCommitParams(params)
        // The headers are copied into a new HashMap before they are stored in the model.
        val headers = HashMap(getHeader2())
        model?.setCommitHeaderParams(headers)
    }

    /**
     * Empties the text box and picture strip. Callers run this before finish so the draft logic in
     * saveHintContent stores nothing.
     */
    override fun clearViewsContent() {
        contentEditText?.setText("")
        mPicturesView?.clearData()
    }

    /**
     * 立即发布
     */
    override fun create() {
        // Non-empty text is first sent to the content check, which shows the loading spinner and
        // calls createContinue itself when it finishes; pure media posts skip the check.
        if (!TextUtils.isEmpty(contentEditText?.text.toString().trim { it <= ' ' })) {
            progress_loading?.visibility = View.VISIBLE
            requestIllegalContent()
        } else {
            createContinue()
        }
    }

    /**
     * Main publish step, also re-entered by onEventMainThread when compression finishes. It resets
     * per-attempt state, checks readiness, then starts exactly one of picture compression, video
     * compression, token fetch, link commit or plain commit.
     */
    internal fun createContinue() {
        // Resetting both flags lets a new attempt run after an earlier cancel or failed commit.
        isCommit = false
        isVideoCancelled = false
        // Dropping the old token forces getQiNiuToken to fetch a new one for this attempt.
        if (!TextUtils.isEmpty(mToken)) {
            mToken = ""
        }
        EventReporter.Builder().comment().id(articleId).publish().user(getMyself()).send()
        // A link still being parsed has no final video data yet, so publishing is refused until
        // parseLink finishes.
        if (mIsParseBy) {
            ToastUtils.show(this, getString(R.string.video_parse_tip))
            return
        }
        if (isCreateReady()) {
            val picturePaths = getPicturePaths()
            val videoPaths = getVideoPaths()
            // The sending dialog is prepared whenever there is no video path, a link, or no
            // pictures; in the picture case it is prepared here and removed again below in favour
            // of the progress dialog.
            if (videoPaths == null || hasLink() || picturePaths == null || picturePaths.isEmpty()) {
                val title = resources.getString(R.string.sending)
                mDialogShowRunnable = ShowCreateDialogRunnable(title)
                Logger2.log(getTAG(), "正在发送")
            }
            var showSending: Boolean
            // With a local video the background-upload dialog is shown instead of the sending
            // dialog, and mAutoCreate makes a later compression-complete event call createContinue
            // again.
            if (hasVideo() && videoPaths != null && !videoPaths.isEmpty()) {
                showVideoBgDialog()
                mAutoCreate = true
                showSending = false
            } else {
                showSending = true
            }
            var postDialog = false
            // For micro feeds the sending dialog only appears when the post will pass
            // createComment's checks: a vote needs both options and non-empty text, and a score
            // needs a title and text.
            if (fromMicroFeed()) {
                if (hasVote()) {
                    if (TextUtils.isEmpty(contentEditText?.text.toString())) {
                        showSending = false
                    }
                    if (!TextUtils.isEmpty(mCommentVoteView?.getOption1()?.text) && !TextUtils.isEmpty(mCommentVoteView?.getOption2()?.text)) {
                        postDialog = showSending
                    }
                } else if (hasScore()) {
                    if (!TextUtils.isEmpty(mScoreView?.getTitle()) && !TextUtils.isEmpty(contentEditText?.text.toString())) {
                        postDialog = showSending
                    }
                } else {
                    postDialog = showSending
                }
            } else {
                postDialog = showSending
            }
            // The dialog goes through mHandler rather than showing directly, so the picture branch
            // can still remove it with removeCallbacks.
            if (postDialog) {
                val runnable = mDialogShowRunnable
                if (runnable != null) {
                    mHandler?.post(runnable)
                }
            }
            // Pictures are only handled when the dialog runnable exists, which holds here because
            // videoPaths is null for a picture post; the method returns after starting compression
            // and the rest happens in the listener.
            if (picturePaths != null && !picturePaths.isEmpty()) {
                val runnable = mDialogShowRunnable
                if (runnable != null) {
                    mHandler?.removeCallbacks(runnable)
                    val listener = object : ImageCompressListener {
                        // onStart replaces the sending dialog with the upload progress dialog,
                        // which stays until the upload finishes or fails.
                        override fun onStart() {
                            showDialog()
                        }

                        override fun onCompressed(resultPath: List<File>?) {
                            if (resultPath != null && !resultPath.isEmpty()) {
                                val list = ArrayList<String>()
                                for (file in resultPath) {
                                    if (file.exists()) {
                                        list.add(file.absolutePath)
                                    }
                                }
                                // A check result of 1 shows the oversize tip and 2 shows the
                                // invalid-picture tip; either one stops publishing and closes the
                                // progress dialog, while any other value goes on to the upload.
                                val checkResult = ImageSizeChecker.check(this@CreateCommentActivity, list)
                                if (checkResult == 1) {
                                    ToastUtils.show(this@CreateCommentActivity, AppSettings.oversizePictureTip(this@CreateCommentActivity))
                                    uploadDialogDismiss()
                                    return
                                }
                                if (checkResult == 2) {
                                    ToastUtils.show(this@CreateCommentActivity, AppSettings.invalidPictureTip(this@CreateCommentActivity))
                                    uploadDialogDismiss()
                                    return
                                }
                            }
                            uploadPicture(resultPath)
                        }

                        // Compression fills the first half of the bar: compressor progress 80
                        // shows as 40, and uploadPicture's progress covers 50 to 99.
                        override fun onProgress(progress: Int) {
                            uploadProgressDialog?.setProgress(progress / 2)
                        }
                    }
                    mImageCompress = ImageCompressHelper(this, listener)
                    mImageCompress?.compress(picturePaths)
                    return
                }
            }
            if (videoPaths != null && !videoPaths.isEmpty() && hasVideo()) {
                // Status -1 starts compression and returns; the CompressStatusEvent with status 2
                // later re-enters createContinue through mAutoCreate.
                if (mCompressStatus == -1) {
                    Logger2.print("sss", "dqdUpVideoTask===== 开始压缩")
                    startCompress()
                    return
                }
                // Any status other than 2 means compression is still running, so this attempt
                // stops and waits for the event.
                if (mCompressStatus != 2) {
                    Logger2.print("sss", "dqdUpVideoTask=====压缩未完成")
                    return
                }
                // A cancel pressed during compression keeps the token request from being sent at
                // all.
                if (!isVideoCancelled) {
                    getQiNiuToken()
                }
            } else if (hasLink()) {
                // A parsed link needs no upload; its video data from the view goes straight to
                // createComment as "video_info".
                createComment(null, mVideoView?.getVideoData())
            } else {
                createComment()
            }
        } else if (!TextUtils.isEmpty(getNotReadyToast())) {
            ToastUtils.show(this, getNotReadyToast())
        }
    }

    /**
     * Sends the trimmed, encoded text for a word check before publishing. A network error or a
     * false flag goes straight on to createContinue; a true flag shows a consent dialog whose
     * confirm button calls createContinue and whose cancel button stops.
     */
    private fun requestIllegalContent() {
        val url = ApiConfig.Endpoints.BASE_URL + "/v3/comment/app/comment/getReplaceWordFlog"
        val header = getHeader()
        val params = HashMap<String, String>()
        params.put("content", Uri.encode(contentEditText?.text.toString().trim { it <= ' ' }))
        HttpClient.post(url)
                .headers(header)
                .params(params)
                .converter(GsonConverter<IllegalContentModel>(object : TypeToken<IllegalContentModel>() {}))
                .execute(object : ResponseCallback<IllegalContentModel>() {
                    override fun onError(response: NetworkResponse<IllegalContentModel>) {
                        super.onError(response)
                        // The callback can arrive after the screen has closed; without this guard
                        // it would touch views and open dialogs on a finished activity.
                        if (this@CreateCommentActivity.isFinishing || this@CreateCommentActivity.isDestroyed) return
                        progress_loading?.visibility = View.GONE
                        createContinue()
                    }

                    override fun onResponse(response: NetworkResponse<IllegalContentModel>) {
                        super.onResponse(response)
                        if (this@CreateCommentActivity.isFinishing || this@CreateCommentActivity.isDestroyed) return
                        progress_loading?.visibility = View.GONE
                        var model = response.body()
                        // A missing body or missing data counts as false, so publishing goes on.
                        var flag = model?.getData()?.getReplace_word_flag() == true
                        if (flag) {
                            scTbDialog = SC_TB_Dialog(this@CreateCommentActivity, object : ConfirmListener {
                                override fun onConfirm() {
                                    createContinue()
                                }

                                override fun onCancel() {
                                }
                            })
                            scTbDialog?.show()
                            scTbDialog?.setConfirmText("同意并发送")
                            scTbDialog?.setCancleText("取消")
                            scTbDialog?.setTitle(getString(R.string.dqd_convention))
                            // The keyboard is hidden half a second after the dialog opens so it
                            // does not cover the dialog.
                            mHandler?.postDelayed(object : Runnable {
                                override fun run() {
                                    AppUtils.hideSoftInput(this@CreateCommentActivity, contentEditText)
                                }
                            }, 500)
                        } else {
                            createContinue()
                        }
                    }
                })
    }


    /**
     * 压缩成功

     * @param path
     */
    private fun compressSuccess(path: String?) {
        runOnUiThread {
            if (mVideoView != null) {
                if (mVideoView!!.isCancel()) {
                    mVideoView!!.setCancel(false)
                } else {
                    mVideoView!!.setCompressed(path)
                }
            }
        }
    }

    /**
     * Delegates to the upload task, which owns the compressor and reports progress through
     * CompressStatusEvent.
     */
    private fun startCompress() {
        dqdUpVideoTask?.startCompress()
    }

    override fun getPageId(): String? {
        return articleId
    }

    /**
     * Called by CommentVideoView when the user stops compression: the task's compressor is stopped
     * and the video length is shown again.
     */
    override fun onCancel() {
        dqdUpVideoTask?.cancelCompress()
        getVideoView().showVideoTime(true)
    }


    /**
     * Replaces any sending dialog with a new upload progress dialog starting at 0; its cancel
     * button goes through onClickListener, which cancels the tagged upload request.
     */
    override fun showDialog() {
        if (mDialog != null && mDialog?.isShowing == true) {
            mDialog?.cancel()
        }
        uploadProgressDialog = UploadProgressDialog(this)
        uploadProgressDialog?.setClickListener(onClickListener)
        uploadProgressDialog?.setProgress(0)
        if (fromTopicPublish() || fromDaren()) {
            uploadProgressDialog?.setTitle(getString(R.string.sending_thread))
        } else {
            uploadProgressDialog?.setTitle(getString(R.string.sending_picture))
        }
        uploadProgressDialog?.show()
    }

    /**
     * Uses cancel, while dialogDismiss uses dismiss; both close mDialog only when it is showing.
     */
    private fun dialogCancel() {
        if (mDialog?.isShowing == true) {
            mDialog?.cancel()
        }
    }

    /**
     * Sends the final commit request. The path comes from the source, the parameters from
     * getRequestParams or the circle variant, plus image ids, video info, remote video path and
     * vote or score data. The success handler sets the activity result and finishes; the failure
     * handler shows an error and sets mIsDialogShow false.
     */
    private fun createComment(list: List<AttachmentEntity>? = null, videoThumb: ThumbModel? = null) {
        Logger2.print("sss", "dqdUpVideoTask=====同步createComment")
        // From here the background-upload button will no longer queue the post.
        isCommit = true
        var method = 1
        var url: String
        var isSinaShare = false
        // The source decides the path; only the last (plain article) branch turns on the red-rain
        // check after success.
        if (fromMicroFeed() || fromDaren()) {
            url = "/v2/mini_top/create"
        } else if (fromTalk()) {
            url = "/talk/create_comment/" + articleId
        } else if (fromPlayer()) {
            url = "/players/create_comment/" + articleId
        } else if (fromPlayerNew()) {
            url = "/playerscore/create_comment/" + articleId
        } else if (fromTopicPublish()) {
            url = "/v3/talk/app/talk/create"
        } else if (fromCircle()) {
            url = "/v3/group/reply/createReply"
        } else {
            url = "/articles/create_comment/" + articleId
            isSinaShare = true
        }
        // Example: article 42 with needQuality gives
        // "/articles/create_comment/42?platform=android&version=<name>&style=quality", prefixed
        // with BASE_URL below.
        url = url + "?platform=android&version=" + AppUtils.getVersionName(CoreApp.instance.context())
        if (fromDaren()) {
            url = "$url&daren=1"
        }
        if (mNeedQuality) {
            url = "$url&style=quality"
        }
        var isSinaShare2 = isSinaShare
        var request = StringRequest(method, ApiConfig.Endpoints.BASE_URL + url, success@{ s ->
            dialogCancel()
            dismissVideoBgDialog()
            var jsonObj: JSONObject? = null
            // An empty body is treated as failure: the dialogs are already closed and the screen
            // stays open with the text intact.
            if (TextUtils.isEmpty(s)) {
                ToastUtils.toast(getString(R.string.publish_comment_failure))
                return@success
            }
            var result = s
            try {
                jsonObj = JSONObject(s)
                // Both fields default to "" when absent, so the checks below can compare without
                // null handling.
                val errCode = if (jsonObj.has("error")) jsonObj.getString("error") else ""
                val errMsg = if (jsonObj.has("message")) jsonObj.getString("message") else ""

                // Error "-1" with a message is shown in a one-button dialog and the screen stays
                // open so the user can edit.
                if ("-1" == errCode && !TextUtils.isEmpty(errMsg)) {
                    mConfirmDialog = NewConfirmDialog(this@CreateCommentActivity, object : NewConfirmDialog.ConfirmDialogListener {
                        override fun onConfirm(dialog: View?) {

                        }

                        override fun onCancel(cancel: View?) {
                            mConfirmDialog = null
                        }

                    })

                    mConfirmDialog?.show()
                    mConfirmDialog?.showCancel(false)
                    mConfirmDialog?.setContent(errMsg)?.setConfirm(getString(R.string.iknow))
                    return@success
                }

                // getInt throws when "code" is missing; the catch below absorbs it and the handler
                // goes on to the generic success steps with jsonObj already parsed.
                val code = jsonObj.getInt("code")
                val data = if (jsonObj.has("data")) jsonObj.getString("data") else null
                // Home publishing shows the server message or a fixed success toast and closes
                // only on code 200, returning result 201 with the raw response under
                // "insert_article" when "data" is present.
                if (fromHomePublish()) {
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.toast(errMsg)
                    } else {
                        ToastUtils.toast("发布成功")
                    }
                    if (code != 200) return@success
                    if (data != null) {
                        val intent = Intent()
                        intent.putExtra("insert_article", s)
                        setResult(201, intent)
                    }
                    clearViewsContent()
                    finish()
                    return@success
                } else {
                    // For other sources any code other than 0 or 200 that comes with a message is
                    // shown as a toast and the screen stays open.
                    if (code != 0 && code != 200 && !TextUtils.isEmpty(errMsg) && !fromHomePublish()) {
                        ToastUtils.toast(errMsg)
                        return@success
                    }

                    if (code == 200 && !TextUtils.isEmpty(data)) {
                        ToastUtils.toast(errMsg)
                    }

                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Headline and daren listeners receive the raw response before any attachment merging
            // below changes it.
            if (mFromHeadline) {
                EventBus.getDefault().post(HeadlineCommentEvent(result))
            }
            if (fromDaren()) {
                EventBus.getDefault().post(DarenCommentEvent(result))
            }
            // getString throws when "post_tips" is absent; the catch limits that to a logged stack
            // trace.
            if (!fromTopicPublish() && !fromCircle()) {
                if (jsonObj != null) {
                    try {
                        val postTips = jsonObj.getString("post_tips")
                        if (!TextUtils.isEmpty(postTips)) {
                            ToastUtils.toast(postTips)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // When pictures were uploaded, the parsed comment gets the attachment list and
                // count, and is serialized back with fastjson, so the caller receives the comment
                // together with its images.
                if (list != null && list.size != 0) {
                    var commentEntity: CommentEntity? = null
                    try {
                        val gson = GsonProvider.getSingletonGson()
                        commentEntity = if (result != null) {
                            try {
                                gson.fromJson<CommentEntity>(result, object : TypeToken<CommentEntity>() {

                                }.type)
                            } catch (e: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                    } catch (e: com.alibaba.fastjson.JSONException) {
                        e.printStackTrace()
                    }

                    if (commentEntity != null) {
                        commentEntity.setAttachments(list)
                        commentEntity.setAttachments_total(list.size)
                        try {
                            result = JSON.toJSONString(commentEntity)
                        } catch (e: com.alibaba.fastjson.JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
            try {
                // jsonObj is null when parsing failed, so reportSignTask then receives null; a
                // missing "sign_task" key throws and is caught.
                var jsonObject = jsonObj?.getJSONObject("sign_task")
                TaskReportUtils.reportSignTask(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Only the plain article branch reaches this; startRedRain still needs a configured
            // keyword in the text.
            if (isSinaShare2) {
                startRedRain()
            }

            val intent = Intent()
            // getExtraResponse may turn the response into a Parcelable; when it returns null the
            // raw string is passed under the same key.
            val parcelable = getExtraResponse(result)
            if (parcelable != null) {
                intent.putExtra("CREATE_RESPONSE", parcelable)
            } else {
                intent.putExtra("CREATE_RESPONSE", result)
            }
            if (fromTalk()) {
                intent.putExtra("NEWS_ID_KEY", articleId)
            }
            if (fromPlayerNew()) {
                intent.putExtra("key_vote_info", getVoteInfoModel())
            }
            // Result code 1 signals a posted comment; talk posts also return the article id and
            // player-score posts return getVoteInfoModel.
            setResult(1, intent)
            clearViewsContent()
            finish()
        }, failure@{ error ->
            if (this@CreateCommentActivity.isFinishing || this@CreateCommentActivity.isDestroyed) {
                return@failure
            }
            dismissVideoBgDialog()
            Logger2.print("VolleyMultipartRequest:", error)
            val errorEntity = AppUtils.parseVolleyError(error)
            var errMsg: String? = null
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                errMsg = errorEntity.getMessage()
            }
            dialogCancel()
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = getString(R.string.publish_comment_failure)
            }
            // Error code 40007 gets a plain toast; every other failure gets a one-button dialog
            // with the server message or the generic failure text.
            if (errorEntity != null && errorEntity.getMyErrCode() == 40007) {
                ToastUtils.toast(errMsg)
            } else {
                mConfirmDialog = NewConfirmDialog(this@CreateCommentActivity, object : NewConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm(dialog: View?) {
                        // The keyboard is hidden after the dialog closes only when the expression
                        // panel is not GONE, or when the tools view is missing.
                        if (mEnterToolsView != null && mEnterToolsView?.getExpressionViewVisibility() == View.GONE) return
                        mHandler?.postDelayed(object : Runnable {
                            override fun run() {
                                AppUtils.hideSoftInput(this@CreateCommentActivity, contentEditText)
                            }

                        }, 500)
                    }

                    override fun onCancel(cancel: View?) {
                        mConfirmDialog = null
                    }

                })
                mConfirmDialog?.show()
                mConfirmDialog?.showCancel(false)
                mConfirmDialog?.setContent(errMsg)?.setConfirm(getString(R.string.iknow))

            }
            // Makes the next ShowCreateDialogRunnable skip one showing and reset the flag.
            mIsDialogShow = false

        })

        // Circle replies use their own reduced set: topic_id or reply_id plus content, without the
        // quote or topic-tag keys.
        var params: MutableMap<String, String> = if (fromCircle()) {
            val params = HashMap<String, String>()
            if (TextUtils.isEmpty(commentId) || "0" == commentId) {
                params.put("topic_id", articleId ?: "")
            } else {
                params.put("reply_id", commentId ?: "")
            }
            params.put("content", Uri.encode(contentEditText?.text.toString().trim { it <= ' ' }))
            params
        } else {
            getRequestParams()
        }

        // Ids are joined with a trailing comma, so ids 11 and 12 give "11,12,". Micro, daren,
        // topic and circle posts use the key "image_ids"; other sources use "image_id".
        if (list != null && !list.isEmpty()) {
            val imageIds = StringBuilder()
            for (model in list) {
                imageIds.append(model.getImage_id()).append(",")
            }
            val idStr = imageIds.toString()
            if (!TextUtils.isEmpty(idStr)) {
                val keyName = if (fromMicroFeed() || fromDaren() || fromTopicPublish() || fromCircle()) "image_ids" else "image_id"
                params.put(keyName, imageIds.toString())
            }
        }

        // Produces a one-element array such as
        // [{"url":"<key>","mime":"video/mp4","width":720,"height":1280,"size":1048576,"length":15}];
        // url and mime are left out when empty.
        if (videoThumb != null) {
            try {
                val jsonArray = JSONArray()
                val jsonObject = JSONObject()
                if (!TextUtils.isEmpty(videoThumb.path)) {
                    jsonObject.put("url", videoThumb.path)
                }
                if (!TextUtils.isEmpty(videoThumb.getVideoType())) {
                    jsonObject.put("mime", videoThumb.getVideoType())
                }

                jsonObject.put("width", videoThumb.getVideoWidth())
                jsonObject.put("height", videoThumb.getVideoHeight())
                jsonObject.put("size", videoThumb.getVideoSize())
                jsonObject.put("length", videoThumb.getDuration())
                // "source" and "image" come from the parse response and are only meaningful for a
                // parsed link, so they are added only in link mode.
                if (hasLink()) {
                    jsonObject.put("source", videoThumb.getSource())
                }
                if (hasLink()) {
                    jsonObject.put("image", videoThumb.getThumb())
                }
                jsonArray.put(jsonObject)
                params.put("video_info", jsonArray.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // When an edited micro feed keeps its original video, the remote URL is sent as
        // "video_path", or "" if the remote model has no URL.
        if (remoteVideo != null) {
            var path = ""
            if (mVideoView?.getVideoData() != null) {
                if (remoteVideo?.getVideoUrl() != null) {
                    path = remoteVideo!!.getVideoUrl()!!
                }
                params.put("video_path", path)
            }
        }
        // Vote and score data are built only for micro feeds and daren posts; either one goes into
        // the same "vote_info" key.
        if (fromMicroFeed() || fromDaren()) {
            try {
                if (hasVote()) {
                    val comment = contentEditText?.text?.toString()
                    if (TextUtils.isEmpty(comment)) {
                        mDialog?.dismiss()
                        ToastUtils.toast(getString(R.string.enter_title))
                    }
                    val option1 = mCommentVoteView?.getOption1()?.text
                    // A missing first or second option closes the sending dialog, shows a toast
                    // and returns before the request is added, so nothing is sent.
                    if (TextUtils.isEmpty(option1)) {
                        mDialog?.dismiss()
                        ToastUtils.toast(getString(R.string.vote_incomplete))
                        return
                    }
                    val option2 = mCommentVoteView?.getOption2()?.text
                    if (TextUtils.isEmpty(option2)) {
                        mDialog?.dismiss()
                        ToastUtils.toast(getString(R.string.vote_incomplete))
                        return
                    }

                    // The vote title is the encoded post text, "type" is 0 for a vote and
                    // "expire_days" comes from the vote view's chosen time.
                    val voteObj = com.alibaba.fastjson.JSONObject()
                    voteObj.put("title", Uri.encode(contentEditText?.text.toString().trim { it <= ' ' }))
                    voteObj.put("type", 0)
                    voteObj.put("expire_days", mCommentVoteView?.time)

                    val options = com.alibaba.fastjson.JSONArray()
                    // Only filled options are added, so a vote with options one, two and four
                    // filled sends three entries, in that order.
                    if (!TextUtils.isEmpty(mCommentVoteView?.getOption1_2())) {
                        val option1Obj = com.alibaba.fastjson.JSONObject()
                        option1Obj.put("title", mCommentVoteView?.getOption1_2())
                        options.add(option1Obj)
                    }
                    if (!TextUtils.isEmpty(mCommentVoteView?.getOption2_2())) {
                        val option2Obj = com.alibaba.fastjson.JSONObject()
                        option2Obj.put("title", mCommentVoteView?.getOption2_2())
                        options.add(option2Obj)
                    }

                    if (!TextUtils.isEmpty(mCommentVoteView?.getOption3_2())) {
                        val option3Obj = com.alibaba.fastjson.JSONObject()
                        option3Obj.put("title", mCommentVoteView?.getOption3_2())
                        options.add(option3Obj)
                    }

                    if (!TextUtils.isEmpty(mCommentVoteView?.getOption4_2())) {
                        val option4Obj = com.alibaba.fastjson.JSONObject()
                        option4Obj.put("title", mCommentVoteView?.getOption4_2())
                        options.add(option4Obj)
                    }

                    voteObj.put("options", options)

                    params.put("vote_info", voteObj.toJSONString())

                } else if (hasScore()) {
                    // A score post needs both a score title and text; otherwise it closes the
                    // dialog through the handler, shows the empty-post toast and stops.
                    val comment = mScoreView?.getTitle()
                    if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(contentEditText?.text.toString())) {
                        mHandler?.post(object : Runnable {
                            override fun run() {
                                mDialog?.dismiss()
                            }

                        })
                        ToastUtils.toast(getString(R.string.publish_empty_toast))
                        return
                    }

                    val scoreObj = com.alibaba.fastjson.JSONObject()
                    // The score's question is a fixed sentence built around the score view's
                    // title; "type" 1 distinguishes it from a vote.
                    scoreObj.put("title", "你给" + mScoreView?.getTitle() + "的打分是？")
                    scoreObj.put("type", 1)

                    params.put("vote_info", scoreObj.toJSONString())
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Parameters and headers are set on the request last, after every branch above has had the
        // chance to add keys or return early.
        request.setParams(params)
        request.setHeaders(getHeader())
        addRequest(request)
    }


    /**
     * Every close path runs through here: the keyboard is hidden, a slide-down exit animation is
     * used, and the remaining text is saved as a draft under the key for this source.
     */
    override fun finish() {
        AppUtils.hideSoftInput(this, contentEditText)
        super.finish()
        overridePendingTransition(0, R.anim.activity_down)
        saveHintContent(if (fromMicroFeed()) COMMENT_MICRO_KEY else if (fromTopicPublish()) COMMENT_TOPIC_KEY else COMMENT_COMMON_KEY)
    }


    override fun getEnterToolsView(): EnterControlView {
        return mEnterToolsView!!
    }

    override fun getEnterEditTextView(): EditText {
        return contentEditText!!
    }

    /**
     * Starts the red-rain effect for this article only when the trimmed text contains at least one
     * configured keyword; a missing or empty keyword list or empty text does nothing.
     */
    private fun startRedRain() {
        val content = contentEditText?.text.toString().trim { it <= ' ' }
        val keyWords = AppSettings.redRainKeywords(applicationContext)
        if (keyWords == null || keyWords.isEmpty() || TextUtils.isEmpty(content)) return
        var matchKw = false//关键词
        for (keyword in keyWords) {
            if (content.contains(keyword)) {
                matchKw = true
                break
            }
        }
        if (!matchKw) return

        RedRainHelper.start(applicationContext, articleId.toString(), "article")
    }

    override fun getInsertAtUserNameEditText(): EditText {
        return contentEditText!!
    }

    /**
     * Reads the launch extras into fields and sets the hint or dialog title. It always returns
     * true, so the finish branch in setupView is never taken.
     */
    fun getIntentValue(): Boolean {
        contentEditText = findViewById<EditText>(R.id.comment_content)
        val intent = intent
        articleId = intent.getStringExtra("NEWS_ID_KEY")
        mNeedQuality = intent.getBooleanExtra("needQuality", false)
        mViewModel = intent.getIntExtra("view_model", 0)
        setBusinessId(articleId)
        mParentId = intent.getStringExtra("parent_id")
        mTagId = intent.getIntExtra("topic_id", -1)
        mTopicContent = intent.getStringExtra("topic_content")
        // A missing or empty "reviewId" becomes "0", the value the circle branches treat as "no
        // reply target".
        commentId = if (!TextUtils.isEmpty(intent.getStringExtra("reviewId"))) intent.getStringExtra("reviewId") else "0"
        // A topic passed by the caller is shown with its delete button hidden and the tag view
        // disabled, so the user cannot change it.
        if (!StringUtils.isEmpty(mTopicContent)) {
            mTagEntity = GroupTopicEntity()
            mTagEntity!!.setId(mTagId)
            mTagEntity?.setContent(mTopicContent)
            setTagView(false, mTagEntity?.getContent(), false)
        }
        mPhotoNum = intent.getIntExtra(PHOTO_NUM_KEY, 3)
        mSourceType = intent.getStringExtra(SOURCE_TYPE_KEY)
        mSource = intent.getStringExtra(SOURCE_KEY)
        mPublishRefer = intent.getStringExtra(PUBLISH_REFER)
        mFromHeadline = intent.getBooleanExtra(FROM_HEADLINE, false)
        dili = intent.getBooleanExtra(FROM_DILI, false)
        microFeedEntity = intent.getParcelableExtra("talk")
        // For a video launch the duration passed as "temp" is copied onto the first video model.
        if (TYPE_VIDEO == mSourceType) {
            mThreadVideoList = intent.getParcelableArrayListExtra(DATA_KEY)
            val thumb = mThreadVideoList?.getOrNull(0)
            thumb?.setDuration(getIntent().getLongExtra("temp", 0))
        } else if (TYPE_PHOTO == mSourceType) {
            // Pictures passed by the caller are wrapped as LocalMedia and sent through
            // addSelectPics, the same path as pictures picked on this screen.
            mThreadPhotoList = intent.getParcelableArrayListExtra(DATA_KEY)
            if (mThreadPhotoList != null && mThreadPhotoList!!.size > 0) {//有图片的话，展现在内容区
                val list = ArrayList<LocalMedia>()
                for (photo in mThreadPhotoList as List<ThumbModel>) {
                    val localMedia = LocalMedia()
                    localMedia.u0(photo.path)
                    list.add(localMedia)
                }
                addSelectPics(list)
            }
        }
        // A reply target name goes into the title in dialog mode and into the hint in full-screen
        // mode.
        if (!TextUtils.isEmpty(intent.getStringExtra("reviewName"))) {
            val name = intent.getStringExtra("reviewName")
            if (mViewModel == 1) {
                mDialogTitleView?.setText(resources.getString(R.string.reply) + name + resources.getString(R.string.discuss))
            } else {
                contentEditText?.setHint(resources.getString(R.string.reply) + name + resources.getString(R.string.discuss))
            }

        } else {
            if (fromMicroFeed() || fromDaren()) {
                contentEditText?.setHint(resources.getString(R.string.hint_enter_content))
            } else if (fromTopicPublish()) {
                contentEditText?.setHint(resources.getString(R.string.hint_enter_share_content))
            } else if (fromCircle()) {
                if (mViewModel == 1) {
                    mDialogTitleView?.setText("发布评论")
                } else {
                    contentEditText?.setHint(resources.getString(R.string.hint_enter_thread_comment))
                }
            } else {
                if (mViewModel == 1) {
                    mDialogTitleView?.setText("发布评论")
                } else {
                    contentEditText?.setHint(resources.getString(R.string.hint_create_comment))
                }
            }
        }
        return true
    }


    /**
     * Wires the text box and topic views and focuses the text box. The topic tag is offered only
     * for topic or home publishing, and the draft for this source is restored last so it fills the
     * now-ready box.
     */
    private fun initEditView() {
        mTagView?.setOnClickListener(this)
        mTopicDelView?.setOnClickListener(this)
        mTopicDelView?.setVisibility(View.GONE)
        contentEditText?.setOnClickListener(this)
        contentEditText?.setFocusable(true)
        contentEditText?.setFocusableInTouchMode(true)
        contentEditText?.requestFocus()
        // Returning false lets the normal long-press handling, such as text selection, continue
        // after the expression panel is swapped for its button.
        contentEditText?.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                mEnterToolsView?.showExpressionSelectView(false)
                mEnterToolsView?.showExpressionImageView(true)
                return false
            }
        })
        if (fromTopicPublish() || fromHomePublish()) {
            mTagView?.setVisibility(View.VISIBLE)
        }

        initHintContent(if (fromMicroFeed()) COMMENT_MICRO_KEY else if (fromTopicPublish()) COMMENT_TOPIC_KEY else COMMENT_COMMON_KEY)

    }

    /**
     * A stored draft is put into the text box and then removed, so it is restored only once.
     */
    private fun initHintContent(key: String) {
        val content = AppSettings.preferences(applicationContext).getString(key, "")
        if (!TextUtils.isEmpty(content)) {
            contentEditText?.setText(content)
            //读取后将原始缓存删除
            AppSettings.preferences(applicationContext).edit().remove(key).apply()
        }
    }

    /**
     * Only non-empty text is stored, so a cleared box after a successful post or hand-off leaves
     * no draft behind.
     */
    private fun saveHintContent(key: String) {
        if (contentEditText != null) {
            var content = contentEditText?.text.toString()
            if (!TextUtils.isEmpty(content)) {
                AppSettings.preferences(applicationContext).edit().putString(key, content).apply()
            }
        }
    }

    /**
     * Builds the tool bar from the logged-in user's permissions: picture and video tools need
     * can_comment_pic, vote and score tools need can_create_vote and a micro or daren source, and
     * the battle tool is shown only for circle replies. Most tools are added only when mViewModel
     * is 0.
     */
    private fun initToolBar() {
        mEnterToolsView = findViewById<EnterControlView>(R.id.tools)
        mPicturesView?.setAddListener(object : PictureHorizontalView.AddPictureListener {
            override fun onAdd() {
                openPhotoList()
            }

            // Deleting a picture stops any running compression, removes it from the selection and
            // drops the matching remote entry by remote path, so the upload limit and the
            // "video_path" key follow the deletion.
            override fun onDelete(mode: ThumbModel?) {
                mCompress?.stop()
                removeSelectPic(mode)
                if (mRemoteImageList != null) {
                    val item = mRemoteImageList!!.firstOrNull { !TextUtils.isEmpty(it.getRemotePath()) && it.getRemotePath() == mode?.getRemotePath() }
                    item?.also {
                        mRemoteImageList?.remove(item)
                    }
                }
                if (remoteVideo != null && !TextUtils.isEmpty(remoteVideo?.getVideoUrl()) && remoteVideo?.getVideoUrl() == mode?.getVideoUrl()) {
                    remoteVideo = null
                }

            }
        })

        mVideoView = findViewById<CommentVideoView>(R.id.video_view)

        mVideoView?.setCompressOnListener(this)
        mOutLinkView = findViewById<OutLinkView>(R.id.out_link_view)
        mCover = findViewById<ImageView>(R.id.iv_cover)
        // Micro feeds hide the expression tool; the at-user tool is only offered in full-screen
        // mode.
        if (fromMicroFeed()) {
            mEnterToolsView?.hideExpression()
        } else if (mViewModel == 0) {
            mEnterToolsView?.addAtToolType()?.setOnClickListener(this)
        }
        mOutLinkView?.setOnParseListener(this)
        mCover?.setOnClickListener(this)
        val canGroup = AppUtils.getLoginUser(this)
        if (canGroup != null) {
            if (canGroup.can_comment_pic) {
                (mEnterToolsView?.addPhotoToolType() as ImageView).setOnClickListener(this)
                // Video upload also depends on a server config switch through videoToolShow.
                if (videoToolShow() && mViewModel == 0) {
                    (mEnterToolsView?.addVideoToolType() as ImageView).setOnClickListener(this)
                }
            }

            if (canGroup.can_create_vote) {
                if (!dili) {
                    if (fromMicroFeed() || fromDaren()) {
                        if (mViewModel == 0) {
                            (mEnterToolsView?.addVoteType() as ImageView).setOnClickListener(this)
                            (mEnterToolsView?.addScoreType() as ImageView).setOnClickListener(this)
                        }
                    }
                }
            }
        }

        if (fromCircle()) {
            if (mViewModel == 0) {
                mEnterToolsView?.addBattleToolType()?.setOnClickListener(this)
            }
        }
    }

    /**
     * Sets the page title by source and restores focus to the text box except in link mode. If the
     * picture strip has some pictures but fewer than mPhotoNum, an add placeholder with id -1 is
     * appended: with a limit of 3 and two pictures, one placeholder is added.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        if (fromMicroFeed() || fromDaren()) {
            mTTTTitleView?.setText(getString(R.string.edit_micro))
        } else {
            mTTTTitleView?.setText("")
        }
        mEnterToolsView?.showExpressionSelectView(false)
        if (TYPE_LINK != mSourceType) {
            contentEditText?.requestFocus()
        }
        if (mPicturesView?.visibility == View.VISIBLE) {
            if ((mPicturesView?.getDataSize() ?: 0) > 0) {
                if ((mPicturesView?.getDataSize() ?: 0) < mPhotoNum) {
                    if (mPicturesView?.hasAddModel() == false) {
                        val addPhoto = ThumbModel()
                        addPhoto.setId(-1)
                        mPicturesView?.addDataWithNotify(addPhoto)
                    }
                }
            }
        }
        // This runs after the title set at the top of the method, so its text is the one that
        // stays.
        if (mTTTTitleView != null) {
            if (fromCircle()) {
                mTTTTitleView?.setText(getString(R.string.publish_reply))
            } else if (fromTopicPublish() || fromMicroFeed() || fromDaren()) {
                mTTTTitleView?.setText("")
            } else {
                mTTTTitleView?.setText(getString(R.string.publish_comment))
            }
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun getVideoView(): CommentVideoView {
        return mVideoView!!
    }

    /**
     * A topic chosen in the picker replaces the current tag, is shown with its delete button
     * enabled, and its id is taken, defaulting to 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (TopicRequestCode.value() == requestCode && TopicResultCode.value() == resultCode) {
            mTagEntity = data?.getSerializableExtra("group_topic_tag") as GroupTopicEntity?
            if (mTagEntity != null) {
                setTagView(false, mTagEntity?.getContent())
                mTagId = mTagEntity?.getId() ?: 0
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.item_enter_tool_at) {
            startAtActivity()
        } else if (v.id == R.id.comment_content) {
            mEnterToolsView?.hideExpressionSelect()
        } else if (v.id == R.id.item_enter_tool_photo) {
            openPhotoList()
        } else if (v.id == R.id.item_enter_tool_video) {
            // A running background upload blocks picking a new video and shows a tip instead.
            if (BgUploadManager.currentTask() != null) {
                showBgTaskTipDialog()
                return
            }
            // Video cannot be combined with pictures, a link, a vote or a score; each conflict
            // shows its own toast.
            if (hasPhoto()) {
                ToastUtils.show(this, resources.getString(R.string.video_repel_pic))
                return
            }
            if (hasLink()) {
                ToastUtils.show(this, resources.getString(R.string.video_repel_link))
                return
            }
            if (hasVote()) {
                ToastUtils.show(this, resources.getString(R.string.video_repel_vote))
                return
            }
            if (hasScore()) {
                ToastUtils.show(this, resources.getString(R.string.video_repel_score))
                return
            }
            if (!hasVideo()) {
                // After permission is granted the video list is opened, the add placeholder is
                // removed from the picture strip and the video view's cancel mark is reset for the
                // new pick.
                PermissionHelper.checkVideoPermission(this) { hasPermission: Boolean ->
                    if (hasPermission) {
                        val intent = Intent(this@CreateCommentActivity, VideoListActivity::class.java)
                        startActivity(intent)
                        mPicturesView?.cleanAddModel()
                        mVideoView?.setCancel(false)
                    }
                }
                MobclickAgent.onEvent(CoreApp.instance.context(), "comment_toolsbar_video_click")
            } else {
                ToastUtils.show(this, resources.getString(R.string.at_most_video, 1))
            }
        } else if (v.id == R.id.item_enter_tool_link) {
            openOutLink()
        } else if (v.id == R.id.tag) {
            startActivityForResult(GroupAddTopicActivity.newIntent(this, mTagId), TopicResultCode.value())
        } else if (v.id == R.id.topic_del) {
            setTagView(true, null)
        } else if (v.id == R.id.item_enter_tool_battle) {
            // Battle entries share the picture limit, so with a limit of 3 they are refused once
            // three items are in the strip.
            if ((mPicturesView?.getDataSize() ?: 0) < mPhotoNum) {
                startBattleActivity()
            } else {
                ToastUtils.show(this, resources.getString(R.string.at_most_pic, mPhotoNum))
            }
        } else if (v.id == R.id.item_enter_tool_vote) {
            if (hasVideo()) {
                ToastUtils.show(this, resources.getString(R.string.video_repel_vote))
                return
            }
            if (hasPhoto()) {
                ToastUtils.show(this, resources.getString(R.string.pic_repel_vote))
                return
            }
            if (hasLink()) {
                ToastUtils.show(this, resources.getString(R.string.vote_repel_link))
                return
            }
            mCommentVoteView?.visibility = View.VISIBLE
            mScoreView?.visibility = View.GONE
        } else if (v.id == R.id.item_enter_tool_score) {
            if (hasVideo()) {
                ToastUtils.show(this, resources.getString(R.string.video_repel_score))
                return
            }
            if (hasPhoto()) {
                ToastUtils.show(this, resources.getString(R.string.pic_repel_score))
                return
            }
            if (hasLink()) {
                ToastUtils.show(this, resources.getString(R.string.score_repel_link))
                return
            }
            mScoreView?.visibility = View.VISIBLE
            mCommentVoteView?.visibility = View.GONE
        }
    }

    /**
     * Video upload is off for news-video sources; otherwise it depends on a config value that must
     * equal "1", read from a separate key for micro feeds.
     */
    private fun videoToolShow(): Boolean {
        if (fromNewsVideo()) {
            return false
        }
        return if (fromMicroFeed()) {
            val showVideo = AppSettings.getConfig("show_minitop_video_upload", String::class.java)
            "1" == showVideo
        } else {
            val showVideo = AppSettings.getConfig("show_video_upload", String::class.java)
            "1" == showVideo
        }
    }

    /**
     * Same pattern as videoToolShow for the link-parse tool, with topic publishing also excluded.
     */
    private fun outLinkToolShow(): Boolean {
        if (fromNewsVideo()) {
            return false
        }
        if (fromTopicPublish()) {
            return false
        }
        return if (fromMicroFeed()) {
            val showLink = AppSettings.getConfig("show_minitop_video_parse", String::class.java)
            "1" == showLink
        } else {
            val showLink = AppSettings.getConfig("show_video_parse", String::class.java)
            "1" == showLink
        }

    }

    /**
     * Link parsing cannot be combined with pictures or a video, and only one link is allowed.
     * Starting a parse hides the tool bar and shows the cover until onParsing or onParseClose
     * brings it back.
     */
    private fun openOutLink() {
        if ((mPicturesView?.getDataSize() ?: 0) > 0) {
            ToastUtils.show(this, resources.getString(R.string.pic_repel_link))
            return
        }
        if (hasVideo()) {
            ToastUtils.show(this, resources.getString(R.string.video_repel_link))
            return
        }
        if (hasLink()) {
            ToastUtils.show(this, resources.getString(R.string.at_most_parse))
            return
        }

        if (mOutLinkView != null) {
            mPicturesView?.cleanAddModel()
            mOutLinkView?.onParseReady()
            mCover?.setVisibility(View.VISIBLE)
            mEnterToolsView?.setVisibility(View.GONE)
            MobclickAgent.onEvent(CoreApp.instance.context(), "comment_toolsbar_link_click")
        }

    }


    private fun hasPhoto(): Boolean {
        return (mPicturesView?.getDataSize() ?: 0) > 0
    }

    fun hasVideo(): Boolean {
        return mVideoView?.hasVideo() ?: false
    }

    private fun hasLink(): Boolean {
        return mVideoView?.hasLink() ?: false
    }

    /**
     * Vote and score state are read from the views' visibility, so hiding a view is how that
     * attachment is removed.
     */
    private fun hasVote(): Boolean {
        return mCommentVoteView?.visibility == View.VISIBLE
    }

    private fun hasScore(): Boolean {
        return mScoreView?.visibility == View.VISIBLE
    }

    /**
     * Each source check compares the SOURCE_KEY extra with one companion constant, so exactly one
     * of them can be true for a given launch.
     */
    private fun fromCircle(): Boolean {
        return SOURCE_CIRCLE == mSource
    }

    private fun fromDaren(): Boolean {
        return SOURCE_DAREN == mSource
    }

    private fun fromHomePublish(): Boolean {
        return "base_home" == mPublishRefer
    }

    private fun fromMicroFeed(): Boolean {
        return SOURCE_MICRO_FEED == mSource
    }

    private fun fromNewsVideo(): Boolean {
        return SOURCE_NEWS_VIDEO == mSource
    }

    private fun fromPlayer(): Boolean {
        return SOURCE_PLAYER == mSource
    }

    private fun fromTalk(): Boolean {
        return TALK_PLAYER == mSource
    }

    private fun fromTopicPublish(): Boolean {
        return SOURCE_TOPIC_PUBLISH == mSource
    }

    /**
     * A post is ready if it has a video or a link, or non-empty trimmed text, or at least one item
     * in the picture strip. Empty text with zero pictures and no media is the only case that is
     * not ready.
     */
    override fun isCreateReady(): Boolean {
        var ready = true
        if (!hasVideo() && !hasLink()) {
            val content = contentEditText?.text?.toString()?.trim { it <= ' ' }
            if (TextUtils.isEmpty(content)) {
                if (mPicturesView != null && (mPicturesView?.getDataSize() ?: 0) < 1) {
                    ready = false
                }
            }
        }
        return ready
    }

    /**
     * Restores the tool bar and shows the link in the video view in parsing state, as a type 2
     * model, until onReady receives the result.
     */
    override fun onParsing(link: String?) {
        mEnterToolsView?.setVisibility(View.VISIBLE)
        mCover?.setVisibility(View.GONE)
        val model = ThumbModel()
        model.path = link
        model.setType(2)
        mVideoView?.setParse(true, model)
    }

    /**
     * Called by the video view when a model is ready; only models without a built-in image
     * resource are handled. A local video is prepared for upload; anything else is treated as a
     * link and sent to parseLink.
     */
    override fun onReady(model: ThumbModel?) {
        if (model != null && model.getImageResource() == 0) {
            if (hasVideo()) {
                mCompressStatus = 0
                val uploadModel = dqdUpVideoTask?.uploadModel()
                // The upload uses the model's source when present and its path otherwise.
                mVideoPath = if (TextUtils.isEmpty(model.getSource())) model.path else model.getSource()
                uploadModel?.setVideoPath(mVideoPath)
                uploadModel?.setMDuration(model.getDuration())
                // A cached compressed copy skips compression: the status goes straight to 2 and
                // the cached path is stored in the upload model.
                val videoCacheEntity = VideoCacheManager.findCache(model.path)
                if (videoCacheEntity != null && !TextUtils.isEmpty(videoCacheEntity.getCachePath())) {
                    mCompressStatus = 2
                    compressSuccess(videoCacheEntity.getCachePath())
                    uploadModel?.setVideoCompressPath(videoCacheEntity.getCachePath())
                    Logger2.print("sss", "dqdUpVideoTask=====onready success")
                    return
                }
                if (dqdUpVideoTask != null) {
                    startCompress()
                }
            } else {
                parseLink(model.path)
            }
        }
    }

    override fun onParseClose() {
        mEnterToolsView?.setVisibility(View.VISIBLE)
        mCover?.setVisibility(View.GONE)
    }

    /**
     * Builds a new presenter on every call with the application context.
     */
    override fun getPresenter(): CreateCommentPresenter {
        return CreateCommentPresenter(applicationContext, this)
    }

    override fun getNotReadyToast(): String {
        return resources.getString(R.string.publish_empty_toast)
    }

    /**
     * Picture picking is refused when a video, link, vote or score is present, and when the strip
     * already holds mPhotoNum items.
     */
    fun openPhotoList() {
        if (hasVideo()) {
            ToastUtils.show(this, resources.getString(R.string.video_repel_pic))
            return
        }

        if (hasLink()) {
            ToastUtils.show(this, resources.getString(R.string.pic_repel_link))
            return
        }
        if (hasVote()) {
            ToastUtils.show(this, resources.getString(R.string.pic_repel_vote))
            return
        }
        if (hasScore()) {
            ToastUtils.show(this, resources.getString(R.string.pic_repel_score))
            return
        }
        if ((mPicturesView?.getDataSize() ?: 0) < mPhotoNum) {
            AppUtils.hideSoftInput(this, contentEditText)
            startPickActivity()
            MobclickAgent.onEvent(CoreApp.instance.context(), "new_post_album_click")
        } else {
            ToastUtils.show(this, resources.getString(R.string.at_most_pic, mPhotoNum))
        }
    }

    private fun setTagView(hide: Boolean, content: String?) {
        setTagView(hide, content, true)
    }

    /**
     * Shows the topic tag or the empty "add topic" state; hiding also clears mTagEntity. Text
     * after the first '#' is used, so "Hot #Derby " shows and stores "Derby". When enable is false
     * the delete button stays hidden.
     */
    private fun setTagView(hide: Boolean, content: String?, enable: Boolean) {
        mTopicDelView?.setVisibility(if (hide || !enable) View.GONE else View.VISIBLE)
        mTagView?.setBackgroundResource(if (hide) R.drawable.lib_selector_btn_topic else R.drawable.lib_selector_btn_topic2)
        val drawable = getResources().getDrawable(if (hide) R.drawable.icon_topic_symbol_white else R.drawable.icon_topic_symbol)
        mTagView?.setTextColor(parseColor(if (hide) "#FFFFFF" else "#2D2F32"))
        mTagView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        mTagView?.setEnabled(enable)
        if (hide) {
            mTagEntity = null
        }
        if (StringUtils.isEmpty(content)) {
            mTagView?.setText("添加话题")
        } else {
            var tag = content
            if (content != null && content.contains("#")) {
                tag = safeSubstring(content, content.indexOf("#") + 1)?.toString()?.trim { it <= ' ' }
            }
            mTagView?.setText(tag)
            mTagEntity?.setContent(tag)
        }
    }

    // 状态栏高度作为负的上边距
    private fun setTopMargin(sv: ScrollView?) {
        // Only RelativeLayout and ConstraintLayout parameters are changed; for a 72px status bar
        // the top margin becomes -72.
        if (sv != null) {
            val statusBarHeight = AppUtils.getStatusBarHeight(this)
            val layoutParams = sv.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.topMargin = -statusBarHeight
                sv.layoutParams = layoutParams
            } else if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.topMargin = -statusBarHeight
                sv.layoutParams = layoutParams
            }
        }
    }

    /**
     * Shows the posting-rules dialog at most once: the shown flag is cleared right after showing,
     * and both buttons just close it.
     */
    private fun showFirstCommentDialog() {
        if (!AppSettings.shouldShowFirstComment(this)) {
            return
        }
        AppUtils.hideSoftInput(this, getEnterEditTextView())
        firstCommentDialog = FirstComment_Dialog(this, object : ConfirmListener {
            override fun onConfirm() {
                firstCommentDialog?.cancel()
            }

            override fun onCancel() {
                firstCommentDialog?.cancel()
            }
        })
        firstCommentDialog?.show()
        firstCommentDialog?.setConfirmText(getString(R.string.i_know))
        firstCommentDialog?.setTitle(getString(R.string.dqd_convention))
        AppSettings.setShowFirstComment(CoreApp.instance.context(), false)
    }

    /**
     * EventBus entry point for follow events; it only forwards to onFirstCommentEvent.
     */
    fun onEvent(event: SubscriptionFollowEvent?) {
        onFirstCommentEvent(event)
    }

    /**
     * Shows the first-comment dialog half a second after a follow event whose data marks a first
     * comment; a finished screen or missing model or data ends it early.
     */
    private fun onFirstCommentEvent(event: SubscriptionFollowEvent?) {
        if (isFinishing || isDestroyed) return
        if (event?.followModel() == null) return
        if (event.followModel()?.getData() == null) return
        val model = event.followModel()?.getData()
        if (model != null && model.is_first()) {
            mHandler?.postDelayed(object : Runnable {
                override fun run() {
                    AppUtils.hideSoftInput(this@CreateCommentActivity, getEnterEditTextView())
                    showFirstCommentDialog()
                }
            }, 500)
        }
    }

    /**
     * Per EventBus's naming rule this runs on the main thread. Status -1 closes the
     * background-upload dialog; status 2 applies the compressed path and, if publishing was
     * started, calls createContinue again to fetch the token.
     */
    fun onEventMainThread(event: CompressStatusEvent) {
        mCompressStatus = event.status()
        if (mCompressStatus == -1) {
            dismissVideoBgDialog()
        } else if (mCompressStatus == 2) {
            compressSuccess(event.path())
            if (mAutoCreate) {
                createContinue()
            }
        }
    }

    /**
     * Sends the link to the parse endpoint and expects {"errCode":0,"data":{...}}. The data is
     * mapped into a type 2 ThumbModel with thumb, duration, source and URL, and shown in the video
     * view; a missing errCode or data, or an error code, goes to parserFail.
     */
    private fun parseLink(link: String) {
        mIsParseBy = true
        val url = ApiConfig.Endpoints.BASE_URL + "/v2/video/parse"
        val request = StringRequest(1, url, success@{ s ->
            mIsParseBy = false
            try {
                val jsonObject = JSONObject(s)
                if (!jsonObject.has("errCode")) {
                    parserFail(null)
                    return@success
                }
                val errCode = jsonObject.getInt("errCode")
                // A non-zero code with no "errMsg" returns without any toast, leaving the video
                // view as it was; mIsParseBy is already cleared.
                if (errCode != 0) {
                    if (jsonObject.has("errMsg")) {
                        parserFail(jsonObject.getString("errMsg"))
                    }
                    return@success
                }
                if (!jsonObject.has("data")) {
                    parserFail(null)
                    return@success
                }
                val dataJson = jsonObject.getJSONObject("data")
                val gson = GsonProvider.getSingletonGson()
                val dataStr = dataJson.toString()
                val thumb2Model: Thumb2Model? = if (dataStr != null) {
                    try {
                        gson.fromJson<Thumb2Model>(dataStr, object : TypeToken<Thumb2Model>() {

                        }.type)
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                val model = ThumbModel()
                model.setThumb(thumb2Model?.getImage())
                model.setDuration(StringUtils.parseLong(thumb2Model?.getLength()))
                model.setSource(thumb2Model?.getSource())
                model.path = thumb2Model?.getUrl()
                model.setType(2)
                mVideoView?.setParse(false, model)
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: com.alibaba.fastjson.JSONException) {
                e.printStackTrace()
            }
        }, { _ ->
            parserFail(null)
            mIsParseBy = false
        })
        request.setHeaders(getHeader())
        request.setParams(HashMap<String, String>().apply { put("url", link) })
        addRequest(request)
    }

    /**
     * Shows the server message or the generic parse failure, and empties and hides the video view
     * so the failed link is not sent.
     */
    private fun parserFail(message: String?) {
        ToastUtils.toast(if (message.isNullOrEmpty()) getString(R.string.parse_fail) else message)
        mVideoView?.setVisibility(View.GONE)
        mVideoView?.clearData()
    }

    /**
     * Open so a subclass can change when the player-score endpoint and "key_vote_info" result are
     * used.
     */
    open fun fromPlayerNew(): Boolean {
        return SOURCE_PLAYER_NEW == mSource
    }

    /**
     * Fetches the upload token and then starts the video upload. Topic publishing reads the token
     * from data.token and other sources from the top-level "token". A missing token or missing
     * video data closes the dialogs and shows the upload error; network errors show the server
     * message or the same error.
     */
    private fun getQiNiuToken() {
        Logger2.print("sss", "dqdUpVideoTask=====同步getQiNiuToken")
        val url = if (fromTopicPublish()) "/media/v1/app/video/getToken" else "/v2/qiniu/comment/token"
        Logger2.log(getTAG(), "getQiNiuToken $url")
        val request = StringRequest(ApiConfig.Endpoints.BASE_URL + url, { s ->
            if (!TextUtils.isEmpty(s)) {
                try {
                    val gson = GsonProvider.getSingletonGson()
                    val gsonObject: JsonObject? = if (s != null) {
                        try {
                            gson.fromJson<JsonObject>(s, object : TypeToken<JsonObject>() {}.type)
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    val data: JsonObject?
                    if (fromTopicPublish()) {
                        data = if (gsonObject != null) getSafeObject(gsonObject, "data") else null
                        if (data != null) mToken = getSafeString(data, "token")
                    } else {
                        mToken = if (gsonObject != null) getSafeString(gsonObject, "token") else null
                    }
                    Logger2.log(getTAG(), "mToken received: " + !TextUtils.isEmpty(mToken))
                } catch (e: com.alibaba.fastjson.JSONException) {
                    Logger2.log(getTAG(), "解析失败  " + e)
                    e.printStackTrace()
                }

            }
            val videoData = mVideoView?.getVideoData()
            if (videoData != null && !TextUtils.isEmpty(mToken)) {
                if (!isVideoCancelled) {
                    try {
                        // The object key is a time path plus a hash of file name and current
                        // millis, such as "<yyyy>/<MM>/<dd>/14/05/09/<hash>" for an upload at
                        // 14:05:09, so repeated uploads of one file get distinct keys.
                        mToken = UrlEncoder().encode(mToken)
                        val key = (SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault()).format(Date())
                                + "/" + HashUtils.hash(videoData.fileName + System.currentTimeMillis()))
                        // The upload uses the video's source when present and its path otherwise,
                        // the same rule as onReady.
                        uploadVideo(mToken, if (TextUtils.isEmpty(videoData.getSource())) videoData.path else videoData.getSource(), key)
                        EventReporter.reportUpload("upload", key, "", "")
                        Logger2.log(getTAG(), "uploadVideo started")
                    } catch (e: Exception) {
                        dialogDismiss()
                        dismissVideoBgDialog()
                        e.printStackTrace()
                        Logger2.log(getTAG(), "uploadVideo Exception ")
                    }

                }
            } else {
                dialogDismiss()
                dismissVideoBgDialog()
                ToastUtils.show(this@CreateCommentActivity, resources.getString(R.string.error_upload_video))
                Logger2.log(getTAG(), "上传失败  ")
            }
        }, failure@{ error ->
            if (this@CreateCommentActivity.isFinishing || this@CreateCommentActivity.isDestroyed) {
                return@failure
            }
            var errorMsg = AppUtils.parseVolleyError(error)
            var message: String?
            if (errorMsg != null && !TextUtils.isEmpty(errorMsg.getMessage())) {
                message = errorMsg.getMessage()
            } else {
                message = getString(R.string.error_upload_video)
                getEnterToolsView().showExpressionSelectView(false)
                getEnterToolsView().showExpressionImageView(true)
            }

            Logger2.log(getTAG(), "onErrorResponse  " + message)
            dialogDismiss()
            dismissVideoBgDialog()
            ToastUtils.toast(message)
            mIsDialogShow = false
        })
        // The request is not even queued when the user cancelled while it was being built.
        if (!isVideoCancelled) {
            addRequest(request)
        }

    }



    /**
     * 上传七牛云服务器
     * @param token 上传token
     * @param path  上传存储地址
     */
    private fun uploadVideo(token: String?, path: String?, key: String) {
        // Uploads the file with the storage library's UploadManager. Cancellation goes through the
        // last UploadOptions lambda, which the library polls and which returns isVideoCancelled; a
        // failure reports an error and shows the publish failure, and success stores the returned
        // key as the video path and commits.
        Logger2.print("sss", "dqdUpVideoTask=====同步uploadVideo")
        UploadManager().put(path, key, token,
                complete@{ resultKey, info, _ ->
                    if (isVideoCancelled) {//取消上传清空变量
                        isVideoCancelled = false
                        return@complete
                    }
                    // A non-empty info.f is treated as an upload failure and is reported with the
                    // key and status "1".
                    if (info != null && !TextUtils.isEmpty(info.f)) {
                        val jsonObject = JSONObject()
                        try {
                            jsonObject.put("desc", info.f)
                            EventReporter.reportError("uploadVideo_error", jsonObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        ToastUtils.toast(getString(R.string.publish_comment_failure))
                        dismissVideoBgDialog()
                        Logger2.log(getTAG(), "UPLOAD_VIDEO_RESULT  " + info.f)
                        EventReporter.reportUpload("upload_result", key, "1", info.f)
                    } else if (!TextUtils.isEmpty(resultKey) && !isVideoCancelled) {
                        val videoData = mVideoView?.getVideoData()
                        videoData?.path = resultKey
                        dqdUpVideoTask?.uploadModel()?.setVideoUpPath(resultKey)
                        createComment(null, videoData)
                        Logger2.log(getTAG(), "UPLOAD_VIDEO_RESULT  key " + resultKey)
                        EventReporter.reportUpload("upload_result", key, "0", "")
                    }
                }, UploadOptions(null, null, false, { _, _ -> }, { isVideoCancelled }))
    }

    /**
     * Only raises the flag; the running upload stops when the library next polls the cancellation
     * lambda.
     */
    private fun uploadVideoCancel() {
        isVideoCancelled = true //取消上传
    }

    /**
     * When editing an existing micro feed, its text is restored and either its first video becomes
     * remoteVideo, shown without a length, or its images become mRemoteImageList, each also handed
     * to saveFile. A video takes precedence, so images are not loaded when a video exists.
     */
    private fun setMicroTop() {
        microFeedEntity?.also {
            contentEditText?.setText(microFeedEntity?.getContent())
            if (!microFeedEntity?.getVideos().isNullOrEmpty()) {
                remoteVideo = ThumbModel()
                remoteVideo?.setVideoUrl(microFeedEntity?.getVideos()!![0].getUrl())
                remoteVideo?.setImageResource(R.drawable.default_video_bg)
                getVideoView().setVideo(false, remoteVideo)
                getVideoView().showVideoTime(false)
            } else if (!microFeedEntity?.getImages().isNullOrEmpty()) {

                microFeedEntity?.getImages()?.also {
                    mRemoteImageList = ArrayList()
                    it.forEach {
                        var thumb = ThumbModel()
                        thumb.setRemotePath(it.origSrc)
                        mRemoteImageList?.add(thumb)
                        saveFile(thumb)
                    }
                    getPictureHorizontalView().setDataWithNotify(mRemoteImageList, mRemoteImageList?.size ?: 0)
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun saveFile(model: ThumbModel) {
        ThumbDownloadTask(model, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun showBgTaskTipDialog() {
        val showDialog = ShowDialog(this)
        showDialog.show()
        showDialog.setTitle(resources.getString(R.string.reminder))
        showDialog.setContent(resources.getString(R.string.str_upload_has_task_tip))
        showDialog.setConfirm(resources.getString(R.string.iknow))
    }

    /**
     * Created once in setupView before any publishing, so showVideoBgDialog and
     * dismissVideoBgDialog can rely on it.
     */
    private fun initVideoBgDialog() {
        mUploadBackgroundDialog = UploadBackgroundDialog(this)
        mUploadBackgroundDialog?.setClickListener(onClickListener)
    }

    /**
     * The dialog is sized after show, when its window exists: on a 1080px wide screen it becomes
     * 756px wide.
     */
    private fun showVideoBgDialog() {
        if (mUploadBackgroundDialog != null && mUploadBackgroundDialog?.isShowing() == false) {
            mUploadBackgroundDialog?.show()
            val wl = mUploadBackgroundDialog?.getWindow()?.attributes
            wl?.width = (ScreenUtils.screenWidth(this) * 0.7).toInt()
            mUploadBackgroundDialog?.getWindow()?.setAttributes(wl)
        }
    }

    private fun dismissVideoBgDialog() {
        if (mUploadBackgroundDialog != null && mUploadBackgroundDialog?.isShowing() == true) {
            mUploadBackgroundDialog?.dismiss()
        }
    }

    override fun onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
        AppUtils.hideSoftInput(this, contentEditText)
    }

    /**
     * Created in setupView with a model keyed by the current time; it owns compression and is what
     * BgUploadManager receives.
     */
    private var dqdUpVideoTask: UploadVideoTask? = null

    /**
     * Starts true so the first sending dialog is shown; failure paths set it false to skip one
     * showing.
     */
    private var mIsDialogShow = true

    override fun isFlingEnable(): Boolean {
        return false
    }

    /**
     * Posts the compressed pictures as multipart parts named p1, p2, and so on, with file names
     * like "{{p1}}.png" and "image/<ext>" media types, falling back to jpg. Topic and circle
     * responses wrap the list in {"code":0,"data":[...]}, other sources return a bare list; an
     * empty or unreadable list shows the upload error.
     */
    private fun uploadPicture(paths: List<File>?) {
        val uploadPicture = if (fromTopicPublish()) "/app/image/upload?type=talk" else if (fromCircle()) "/app/image/upload?type=group&relate_id=" + articleId else "/v2/up_image"
        val builder = HttpClient.post(ApiConfig.Endpoints.UPLOAD_URL + uploadPicture)
        // The request is tagged with the activity, so the cancel button's
        // dispatcher().cancel(this) reaches it.
        builder.headers(AppUtils.getUploadHeaders(this)).tag(this)
        var params = LinkedHashMap<String, String>()
        // Every source except topic publishing sends type=mini_top as a form field.
        if (!fromTopicPublish()) {
            params.put("type", "mini_top")
        }
        var index = 1
        builder.multipartParams(params, true)
        for (file in paths!!) {

            var path = file.absolutePath
            var extension = AppUtils.getFileExtension(path)


            if (TextUtils.isEmpty(extension)) {
                extension = "jpg"
            }
            val name = "p" + index
            val fileName = "{{p" + index + "}}." + extension
            val mediaType = MediaType.get("image/" + extension)
            builder.addFile(name, file, fileName, mediaType)
            index++
        }
        builder.converter(StringConverter())
        builder.execute(object : ResponseCallback<String>() {
            override fun onError(response: NetworkResponse<String>) {
                uploadDialogDismiss()
                var errMsg: String? = null
                var errorEntity = AppUtils.parseResponseError(response)
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    errMsg = errorEntity.getMessage()
                }

                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.publish_comment_failure)
                }
                ToastUtils.show(applicationContext, errMsg)
                mIsDialogShow = false
            }

            override fun onResponse(response: NetworkResponse<String>) {
                uploadDialogDismiss()
                val result = response.body()
                var mData: List<AttachmentEntity>? = null
                try {
                    val gson = GsonProvider.getSingletonGson()
                    if (fromTopicPublish() || fromCircle()) {
                        val gsonObject: JsonObject? = if (result != null) {
                            try {
                                gson.fromJson<JsonObject>(result, object : TypeToken<JsonObject>() {}.type)
                            } catch (e: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                        val code: Int? = if (gsonObject != null) getSafeInt(gsonObject, "code") else null
                        val data: String? = if (gsonObject != null) getSafeString(gsonObject, "data") else null
                        if (code != null && code == 0) {
                            mData = if (data != null) {
                                try {
                                    gson.fromJson<List<AttachmentEntity>>(data, object : TypeToken<List<AttachmentEntity>>() {

                                    }.type)
                                } catch (e: Exception) {
                                    null
                                }
                            } else {
                                null
                            }
                        }
                    } else {
                        mData = if (result != null) {
                            try {
                                gson.fromJson<List<AttachmentEntity>>(result, object : TypeToken<List<AttachmentEntity>>() {

                                }.type)
                            } catch (e: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                    }
                } catch (e: com.alibaba.fastjson.JSONException) {
                    e.printStackTrace()
                }

                // Any parse failure, a non-zero code or an empty list shows the picture upload
                // error and does not commit.
                if (mData == null || mData.isEmpty()) {
                    ToastUtils.show(applicationContext, getString(R.string.error_upload_picture))
                } else {
                    createComment(mData)
                }
            }

            // Upload progress fills 50 to 99: with 3 MB of 6 MB sent, 0.5 × 49 = 24.5 truncates to
            // 24, and 24 + 50 shows 74.
            override fun onUploadProgress(progress: Float, curSize: Long, totalSize: Long) {
                uploadProgressDialog?.also {
                    uploadProgressDialog!!.setProgressNotInUiThread((curSize.toDouble() / totalSize * 49).toInt() + 50)
                }

            }
        })
    }

    /**
     * Cancels any running picture compression, removes a pending delayed dialog runnable and
     * closes the progress dialog if it is showing.
     */
    override fun uploadDialogDismiss() {
        mImageCompress?.cancel()
        mHandler?.removeCallbacks(mUploadDialogRunnable)
        uploadProgressDialog?.also {
            if (uploadProgressDialog!!.isShowing()) {
                uploadProgressDialog?.dismiss()
            }
        }
    }

    /**
     * Reopens a fresh progress dialog after closing the current one, unless the screen is
     * finishing.
     */
    private val mUploadDialogRunnable = Runnable {
        if (this@CreateCommentActivity.isFinishing) return@Runnable
        uploadDialogDismiss()
        showDialog()
    }

    fun dialogDismiss() {
        if (mDialog != null && mDialog?.isShowing() == true) {
            mDialog?.dismiss()
        }
    }

    /**
     * Serializes the selected topic as a one-element array of id and content; returns null when no
     * topic is chosen.
     */
    private fun getTagJson(): String? {
        if (mTagEntity == null) {
            return null
        }
        var json: String? = null
        try {
            var jsonArray = JSONArray()
            var jsonObject: JSONObject = JSONObject()
            jsonObject.put("id", mTagEntity?.getId())
            jsonObject.put("content", mTagEntity?.getContent())
            jsonArray.put(jsonObject)
            json = jsonArray.toString()
            return json
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * Gives at most one path, the current video's path, or null when there is no video view, no
     * video data or an empty path.
     */
    private fun getVideoPaths(): List<String>? {
        if (mVideoView == null) {
            return null
        }
        var videoPaths: MutableList<String>? = null
        val videoData = mVideoView?.getVideoData()
        if (videoData != null && !TextUtils.isEmpty(videoData.path)) {
            videoPaths = ArrayList()
            videoPaths.add(videoData.path!!)
        }
        return videoPaths
    }

    override fun getUrl(): String {
        return ApiConfig.Endpoints.UPLOAD_URL + "/v2/up_image"
    }

    /**
     * Remote images of an edited feed use up slots: with a limit of 9 and 3 remote images, 6 more
     * can be picked; when no slot is left the full mPhotoNum is returned.
     */
    override fun getUploadPictureLimit(): Int {
        val remoteImages = mRemoteImageList
        if (remoteImages != null) {
            val limit = mPhotoNum - remoteImages.size
            return if (limit <= 0) mPhotoNum else limit
        }
        return mPhotoNum
    }

    override fun getPictureHorizontalView(): PictureHorizontalView {
        return mPicturesView!!
    }

    override fun getRemoteImages(): List<ThumbModel>? {
        return mRemoteImageList
    }

    /**
     * Collects the files to compress. The add placeholder (id -1) is skipped; remote images
     * contribute their native path only once it is set, and local items contribute their path.
     */
    override fun getPicturePaths(): List<String>? {
        val picturePaths: MutableList<String>?
        if (mPicturesView == null) {
            return null
        }
        val data = mPicturesView?.getData()
        if (data == null || data.isEmpty()) {
            return null
        }
        picturePaths = ArrayList()
        for (model in data) {
            if (model.getId() != -1) {
                if (!TextUtils.isEmpty(model.getRemotePath())) {
                    if (!TextUtils.isEmpty(model.getNativePath())) {
                        picturePaths.add(model.getNativePath()!!)
                    }
                } else {
                    picturePaths.add(model.path!!)
                }
            }
        }

        return picturePaths
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * In first-comment mode 1 the rules dialog is shown half a second after creation, if the
     * screen is still alive; otherwise the red-rain assets are preloaded.
     */
    override fun onCreate(arg0: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(arg0)
        StatusBarTextColorHelper.setDarkText(this)
        if (AppSettings.firstCommentMode(this) == 1) {
            window.decorView.postDelayed(object : Runnable {
                override fun run() {
                    if (this@CreateCommentActivity.isFinishing || this@CreateCommentActivity.isDestroyed)
                        return
                    showFirstCommentDialog()
                }
            }, 500)
        } else {
            RedRainHelper.preload(applicationContext)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Picks the layout from "view_model", binds the views, reads the intent and builds the tools.
     * Order matters: the views must exist before getIntentValue writes hints and titles, and the
     * cache manager must be initialised before resolve is used for a passed video. The background
     * upload task is created before an edited micro feed is loaded.
     */
    override fun setupView() {
        mViewModel = intent.getIntExtra("view_model", 0)

        // Dialog mode closes on a tap on the empty area and publishes from its own send button
        // after hiding the keyboard.
        if (mViewModel == 1) {
            setTheme(R.style.Dialog_Fullscreen1)
            setContentView(R.layout.activity_create_comment_dialog)
            findViewById<View>(R.id.empty).setOnClickListener {
                finish()
            }

            findViewById<View>(R.id.send_btn).setOnClickListener {
                AppUtils.hideSoftInput(applicationContext, getEnterEditTextView())
                create()
            }

            mDialogTitleView = findViewById<TextView>(R.id.dialog_title)
            mScrollView = findViewById<MaxHeightScrollView>(R.id.sv)
            setTopMargin(mScrollView)
            // The first layout pass records the full visible height; later passes with a different
            // height cap the scroll area at 500px less, so a 2000px window shrinking to 1200px
            // with the keyboard gives a 700px maximum.
            window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
                val r = Rect()
                window.decorView.getWindowVisibleDisplayFrame(r)
                val height = r.height()
                if (mWindowHeight == 0) {
                    mWindowHeight = height
                    return@addOnGlobalLayoutListener
                }
                if (mWindowHeight != height) {
                    mScrollView?.setMaxHeight(height - 500)
                }
            }
        } else {
            setContentView(R.layout.activity_create_comment)
            progress_loading = findViewById<ProgressImageView>(R.id.progress_loading)
            setTopMargin(findViewById<ScrollView>(R.id.sv))
        }

        mPicturesView = findViewById<PictureHorizontalView>(R.id.horizontalListView)
        mTagView = findViewById<TextView>(R.id.tag)
        mTopicDelView = findViewById<ImageView>(R.id.topic_del)
        contentEditText = findViewById<EditText>(R.id.comment_content)
        mScoreView = findViewById<CommentScoreView>(R.id.score_view)
        mCommentVoteView = findViewById<CommentVoteView>(R.id.vote_view)

        initVideoBgDialog()

        if (!getIntentValue()) {
            finish()
            return
        }

        initToolBar()
        initEditView()

        VideoCacheManager.init()
        // Media passed at launch is shown according to the source type: link mode opens the link
        // input, photos fill the strip, and a single video is resolved through the cache.
        if (TYPE_LINK == mSourceType) {
            openOutLink()
        } else if (TYPE_PHOTO == mSourceType) {
            getPictureHorizontalView().setDataWithNotify(mThreadPhotoList, mPhotoNum)
        } else if (TYPE_VIDEO == mSourceType) {
            getVideoView().setVideo(true, VideoCacheManager.resolve(mThreadVideoList?.getOrNull(0)))
        }

        //背景上传发布部分
        dqdUpVideoTask = UploadVideoTask()
        // Each screen gets a new task model whose primary key is the creation time in
        // milliseconds.
        val model = DQDBgUploadModel()
        model.setPrimaryKey(System.currentTimeMillis())
        dqdUpVideoTask?.setUploadModel(model)
        getVideoView().setCompressViewGone(true)

        setMicroTop()

    }

    /**
     * Returns no vote info here; subclasses can supply the model that is returned under
     * "key_vote_info" for player-score posts.
     */
    open fun getVoteInfoModel(): VoteInfoModel? {
        return null
    }

    override fun getPageName(): String {
        return "发布评论"
    }

    override fun getPageGenericName(): String {
        return "/commit_comment"
    }

    override fun getType(): String? {
        return null
    }

    /**
     * The picker opens only after photo permission is granted; a refusal does nothing.
     */
    override fun startPickActivity() {
        PermissionHelper.checkPhotoPermission(this) { hasPermission: Boolean ->
            if (hasPermission) {
                super@CreateCommentActivity.startPickActivity()
            }
        }
    }

    /**
     * Intent extra keys, source values and source types read by getIntentValue, plus the
     * preference keys under which drafts are kept for micro feeds, topic publishing and all other
     * sources.
     */
    companion object {
        const val COMMENT_COMMON_KEY = "comment_common"
        const val COMMENT_MICRO_KEY = "comment_micro"
        const val COMMENT_TOPIC_KEY = "comment_topic"
        const val DATA_KEY = "data_key"
        const val FROM_DILI = "from_dili"
        const val FROM_HEADLINE = "from_headline"
        const val MEDIA_BEAN_KEY = "media_bean_key"
        const val PHOTO_NUM_KEY = "photo_num_key"
        const val PUBLISH_REFER = "publish_refer"
        const val SOURCE_CIRCLE = "source_circle"
        const val SOURCE_DAREN = "source_daren"
        const val SOURCE_KEY = "source_key"
        const val SOURCE_MICRO_FEED = "source_micro_feed"
        const val SOURCE_NEWS_VIDEO = "source_news_video"
        const val SOURCE_PLAYER = "source_player"
        const val SOURCE_PLAYER_NEW = "source_player_new"
        const val SOURCE_TOPIC_PUBLISH = "source_topic_publish"
        const val SOURCE_TYPE_KEY = "source_type_key"
        const val TALK_PLAYER = "source_talk"
        const val TOOL_VISIBLE = "1"
        const val TYPE_LINK = "type_link"
        const val TYPE_PHOTO = "type_photo"
        const val TYPE_TEXT = "type_text"
        const val TYPE_VIDEO = "type_video"

        fun createIntent(context: Context?, source: String?, sourceType: String?, images: ArrayList<ThumbModel>?, totalNum: Int, duration: Long): Intent {
            return createIntentWithMedia(context, source, sourceType, images, null, totalNum, duration)
        }

        fun createIntentWithMedia(context: Context?, source: String?, sourceType: String?, images: ArrayList<ThumbModel>?, mediaBeans: ArrayList<LocalMedia>?, totalNum: Int, duration: Long): Intent {
            return buildIntent(context, source, sourceType, images, mediaBeans, totalNum, duration, 0, null)
        }

        /**
         * Packs the launch arguments into one bundle. The other builders pass topic id 0, so such
         * a launch has mTagId 0 rather than the -1 default; extras such as "NEWS_ID_KEY",
         * "reviewId" or "view_model" must be added by the caller.
         */
        fun buildIntent(context: Context?, source: String?, sourceType: String?, images: ArrayList<ThumbModel>?, mediaBeans: ArrayList<LocalMedia>?, totalNum: Int, duration: Long, topicId: Int, topicContent: String?): Intent {
            val intent = Intent(context, CreateCommentActivity::class.java)
            val args = Bundle()

            args.putString(SOURCE_KEY, source)
            args.putString(SOURCE_TYPE_KEY, sourceType)
            args.putParcelableArrayList(DATA_KEY, images)
            args.putParcelableArrayList(MEDIA_BEAN_KEY, mediaBeans)
            args.putInt(PHOTO_NUM_KEY, totalNum)
            args.putLong("temp", duration)

            args.putInt("topic_id", topicId)
            args.putString("topic_content", topicContent)
            intent.putExtras(args)
            return intent
        }

        fun createTopicIntent(context: Context?, sourceType: String?, images: ArrayList<ThumbModel>?, totalNum: Int, duration: Long, topicId: Int, topicContent: String?): Intent {
            return createTopicIntentWithMedia(context, sourceType, images, null, totalNum, duration, topicId, topicContent)
        }

        fun createTopicIntentWithMedia(context: Context?, sourceType: String?, images: ArrayList<ThumbModel>?, mediaBeans: ArrayList<LocalMedia>?, totalNum: Int, duration: Long, topicId: Int, topicContent: String?): Intent {
            // Topic launches always use SOURCE_TOPIC_PUBLISH, which selects the topic endpoints,
            // the topic token location and the topic draft key.
            return buildIntent(context, SOURCE_TOPIC_PUBLISH, sourceType, images, mediaBeans, totalNum, duration, topicId, topicContent)
        }
    }
}
