/*
 * Bottom-sheet composer that posts a text comment, with optional pictures, to an article, a talk
 * or a group topic. A send click picks one of two paths: text only goes straight to a content
 * check, while pictures are compressed and uploaded first and the returned attachment ids join the
 * text. The content check either sends at once or waits for the user to confirm in a second
 * dialog. The create-comment request then dismisses this sheet and hands the parsed comment to the
 * OnCommentCreateListener. Across these async callbacks, the requesting flag, the shared request
 * tag and the progress dialog are the state that stays in step, and setArgument must run before a
 * send so the URLs and ids are filled.
 */
package com.ralvador.news.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Scroller
import android.widget.TextView
import callback.ResponseCallback
import com.alibaba.fastjson.JSONException
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.ext.JsonUtils
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.compat.Request
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.module.news.R
import com.ralvador.news.AppPage
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.entity.ThreadModel
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.listener.ConfirmListener
import com.ralvador.news.listener.ImageCompressListener
import com.ralvador.news.listener.OnCommentCreateListener
import com.ralvador.news.listener.PhotoClickListener
import com.ralvador.news.listener.PhotoSelectCallback
import com.ralvador.news.model.AttachmentEntity
import com.ralvador.news.model.IllegalContentModel
import com.ralvador.news.model.ThumbModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ImageChecker
import com.ralvador.news.util.ImageCompressor
import com.ralvador.news.util.TaskReportUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.CreateThreadDialog
import com.ralvador.news.view.EnterControlView
import com.ralvador.news.view.PictureHorizontalView
import com.ralvador.news.view.UploadProgressDialog
import com.alvoro.core.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import json.GsonProvider
import java.io.File
import okhttp3.MediaType

/**
 * The sheet uses its own layout, shown full screen. The type string chosen in setArgument picks
 * the endpoints: "talk", "group", or anything else for articles.
 */
@NBSInstrumented
class CreateCommentDialog(context: Context, private val mPage: AppPage, mTitle: String?) : BottomSheetDialog(context, R.style.BottomSheetEdit), View.OnClickListener {
    /**
     * Set from the context argument in init; most calls below use the dialog's own context
     * property instead.
     */
    var mContext: Context? = null
    var mType: String? = null
    var mArticle: String? = null//文章id
    var mQuoteId: String? = null//回复id
    var mParentCommentId: String? = null // 父评论id
    /**
     * Created in init; it hides the keyboard after a delay in the content check and drops
     * mUploadDialogRunnable in uploadDialogDismiss.
     */
    private var mHandler: Handler? = null
    private var mTitleView: TextView? = null
    /**
     * Copied from the constructor argument. It is applied in init only when non-empty; otherwise
     * the layout's own title text stays.
     */
    var mTitle: String? = mTitle
    var mPictureHorizontalView: PictureHorizontalView? = null
    var editText: EditText? = null
    var enterControlView: EnterControlView? = null
    protected var mDialog: CreateThreadDialog? = null
    private var mOnDismissListener: DialogInterface.OnDismissListener? = null
    private var onCreateListener: OnCommentCreateListener? = null
    /**
     * Kept so that uploadDialogDismiss can cancel an ongoing compression when a step fails or the
     * user cancels.
     */
    private var mImageCompress: ImageCompressor? = null
    private var mPhotoClickListener: PhotoClickListener? = null
    /**
     * Kept so the cancel listener set after construction can reach the dialog shown by
     * requestIllegalContent.
     */
    private var scTbDialog: SC_TB_Dialog? = null

    /**
     * Replaces the progress dialog with a fresh one at zero. uploadDialogDismiss removes it from
     * mHandler so a pending run cannot reopen the dialog.
     */
    private val mUploadDialogRunnable = Runnable {
        uploadDialogDismiss()
        showDialog()
    }
    @JvmField
    var uploadProgressDialog: UploadProgressDialog? = null
    var requesting = false
    /**
     * The upload is tagged with this value, and so is the create request when it is added to
     * HttpRequestManager, so both can be cancelled as a group.
     */
    private val mRequestTag = TAG
    /**
     * Bridge that lets EnterControlView reach the comment field. It ignores slide events.
     */
    private val enterToolsViewListener = object : EnterControlView.EnterToolsViewListener {
        override fun onSlide(out: Boolean) {

        }

        // Non-null only after init has run, which happens in onCreate. If the tools view asks
        // earlier, this throws.
        override fun getEnterEditTextView(): EditText {
            return editText!!
        }

        // Always false, so the tools view is never told that an expression total was reached.
        override fun getExpressiongTotal(): Boolean {
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog's own context is passed, so mContext ends up as the same object.
        init(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(context: Context?) {
        mContext = context
        setContentView(R.layout.dialog_create_comment)
        // -1 is the match-parent size for both width and height, so the sheet fills the window.
        window?.setLayout(-1, -1)
        mHandler = Handler()
        mTitleView = findViewById(R.id.title)
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView?.text = mTitle
        }
        enterControlView = findViewById(R.id.tools)
        editText = findViewById(R.id.news_detail_edit_comment)
        // The Scroller, vertical scrollbar and scrolling movement method let long text scroll
        // inside the field instead of growing the sheet.
        editText?.setScroller(Scroller(getContext()))
        editText?.setVerticalScrollBarEnabled(true)
        editText?.setMovementMethod(ScrollingMovementMethod())
        // When a finger lifts on the field, the expression panel closes, leaving the keyboard to
        // take over.
        editText?.setOnTouchListener { v, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                enterControlView?.hideExpressionSelect()
            }
            // Returning false lets the EditText still handle the touch itself, for cursor
            // placement and scrolling.
            false
        }

        mPictureHorizontalView = findViewById(R.id.horizontalListView)
        // The strip's add button and the photo tool below both open the same picker through
        // mPhotoClickListener. Each passes the current items so the picker can show what is
        // already chosen.
        mPictureHorizontalView?.setAddListener(object : PictureHorizontalView.AddPictureListener {
            override fun onAdd() {
                if (mPhotoClickListener != null) {
                    mPhotoClickListener?.onPhotoClick(
                        object : PhotoSelectCallback {
                            override fun onPhotosSelected(models: MutableList<ThumbModel>?) {
                                // A non-empty pick replaces the strip's data and shows it. An
                                // empty or null pick clears and hides it, and a hidden strip is
                                // ignored when sending.
                                if (models != null && models.isNotEmpty()) {
                                    mPictureHorizontalView?.setDataWithNotify(models, 3)
                                    mPictureHorizontalView?.visibility = View.VISIBLE
                                } else {
                                    mPictureHorizontalView?.clearData()
                                    mPictureHorizontalView?.visibility = View.GONE
                                }
                            }
                        },
                        mPictureHorizontalView?.data
                    )
                }
            }

            // Deleting a thumbnail needs no extra handling here.
            override fun onDelete(model: ThumbModel?) {

            }
        })
        enterControlView?.initExpression()
        // Same picker flow as the strip's add button, reached from the photo tool in the tools
        // bar. Nothing happens when no PhotoClickListener is set.
        enterControlView?.addPhotoToolType()?.setOnClickListener { v: View? ->
            if (mPhotoClickListener != null) {
                mPhotoClickListener?.onPhotoClick(
                    object : PhotoSelectCallback {
                        override fun onPhotosSelected(models: MutableList<ThumbModel>?) {
                            if (models != null && models.isNotEmpty()) {
                                mPictureHorizontalView?.setDataWithNotify(models, 3)
                                mPictureHorizontalView?.visibility = View.VISIBLE
                            } else {
                                mPictureHorizontalView?.clearData()
                                mPictureHorizontalView?.visibility = View.GONE
                            }
                        }
                    },
                    mPictureHorizontalView?.data
                )
            }
        }
        // The listener is attached after initExpression, so the tools view can reach the comment
        // field through it.
        enterControlView?.setEnterToolsViewListener(enterToolsViewListener)
        enterControlView?.setExpressionViewBackground(Color.WHITE)

        findViewById<View>(R.id.send)?.let {
            it.setOnClickListener(this)
        }

        // The super call is needed because the override below only stores the listener. Every
        // dismiss therefore hides the keyboard first and then forwards to the caller's listener.
        super.setOnDismissListener {
            AppUtils.hideKeyboard(getContext(), editText)
            mOnDismissListener?.onDismiss(it)
        }
    }

    /**
     * Without this listener, both the photo tool and the strip's add button do nothing.
     */
    fun setPhotoClickListener(photoClickListener: PhotoClickListener?) {
        mPhotoClickListener = photoClickListener
    }

    /**
     * Opens the expression panel in place of the keyboard.
     */
    fun showEmoj() {
        enterControlView?.showExpressionSelect()
        // The keyboard is hidden in a posted task, so it runs after the panel request has been
        // handled on the view's queue.
        enterControlView?.post {
            AppUtils.hideKeyboard(context, editText)
        }
    }

    /**
     * Must be called before a send. The article id goes into the create URL path, and quote and
     * parent ids go into the form.
     */
    fun setArgument(type: String?, articleId: String?, quoteId: String?, parentCommentId: String?) {
        mArticle = articleId
        mQuoteId = quoteId
        mType = type
        mParentCommentId = parentCommentId
    }

    /**
     * Stores the listener instead of installing it, so the wrapper set in init always runs first.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        mOnDismissListener = listener
    }

    fun setMyOnCreateListener(listener: OnCommentCreateListener?) {
        onCreateListener = listener
    }

    /**
     * Only the send view is wired to this handler.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.send) {
            // A null field or null text becomes an empty string, so nothing is sent.
            val content = editText?.text?.toString() ?: ""
            if (TextUtils.isEmpty(content)) return
            // requesting blocks a second send while one is in flight. It is set before sending
            // starts, and reset when a step fails or the user cancels. On success the
            // dialog is dismissed instead.
            if (requesting) return
            // Pictures count only while the strip is visible. Hiding it after an empty pick makes
            // the send text only.
            val data = if (mPictureHorizontalView != null
                && mPictureHorizontalView?.visibility == View.VISIBLE
            ) {
                mPictureHorizontalView?.data
            } else null
            // With no pictures, the flag is set here because requestIllegalContent does not set it
            // itself.
            if (data == null || data.isEmpty()) {
                requesting = true
                requestIllegalContent(null, mType, mArticle, mQuoteId, mParentCommentId, content)
            } else {
                // Builds the local file list for compression. Items with id -1 are skipped. Items
                // that already have a remote path add their native path only when it exists. All
                // others add their local path.
                val imagePaths = ArrayList<String>()
                for (model in data) {
                    if (model.id == -1) continue
                    if (!TextUtils.isEmpty(model.remotePath)) {
                        if (!TextUtils.isEmpty(model.nativePath)) {
                            imagePaths.add(model.nativePath!!)
                        }
                    } else {
                        model.path?.let { imagePaths.add(it) }
                    }
                }
                // uploadPicture sets requesting itself before compressing.
                uploadPicture(imagePaths, mType, mArticle, mQuoteId, mParentCommentId, content)
            }
        }
    }

    /**
     * Compression, size and type checks, upload, and then the content check are chained through
     * callbacks. Every failure along the way clears requesting and closes the progress dialog.
     */
    private fun uploadPicture(paths: List<String>, type: String?, articleId: String?, quoteId: String?, parentCommentId: String?, content: String) {
        requesting = true
        // A new compressor is made on each send and kept in mImageCompress so it can be cancelled.
        mImageCompress = ImageCompressor(context, object : ImageCompressListener {
            override fun ImageCompressProgress(progress: Int) {
                // compression fills the first half of the progress bar
                if (uploadProgressDialog != null) {
                    // For example, a compression progress of 60 shows as 30.
                    uploadProgressDialog?.setProgress(progress / 2)
                }
            }

            override fun ImageCompressStart() {
                showDialog()
            }

            // The checks run only on compressed files that still exist on disk. Result 1 shows the
            // size tip and result 2 the type tip, and either one stops the send.
            override fun ImageCompressResult(resultPath: List<File>?) {
                if (resultPath != null && resultPath.isNotEmpty()) {
                    val paths = ArrayList<String>()
                    for (file in resultPath) {
                        if (file.exists()) {
                            paths.add(file.absolutePath)
                        }
                    }
                    val code = ImageChecker.check(context, paths)
                    if (code == 1) {
                        ToastUtils.showToast(context, AppSettings.getImageSizeTip(context))
                        uploadDialogDismiss()
                        requesting = false
                        return
                    }
                    if (code == 2) {
                        ToastUtils.showToast(context, AppSettings.getImageTypeTip(context))
                        uploadDialogDismiss()
                        requesting = false
                        return
                    }
                }
                // Talk and group use the typed image endpoint, and group also adds the article id
                // as relate_id. Every other type uses the older upload path.
                val subUrl = if ("talk" == type) {
                    "/app/image/upload?type=talk"
                } else if ("group" == type) {
                    "/app/image/upload?type=group&relate_id=$articleId"
                } else {
                    "/v2/up_image"
                }
                // Any earlier upload still in flight under mRequestTag can be cancelled together
                // with this one from the progress dialog.
                val request = HttpClient.post("${ApiConfig.Endpoints.uploadHost}$subUrl")
                request.headers(AppUtils.getUploadHeaders(context)).tag(mRequestTag)
                // The form starts with no plain fields, so the body carries only the file parts
                // added below.
                request.params(LinkedHashMap(), true)
                // Parts are numbered from 1. For a second file "b.png", the key is "p2", the file
                // name is "{{p2}}.png" and the media type is image/png. When the extension helper
                // returns empty, jpg is used for all three.
                var index = 1
                resultPath?.let {
                    for (file in it) {
                        var fileType = AppUtils.getFileExtension(file.absolutePath)
                        if (TextUtils.isEmpty(fileType)) {
                            fileType = "jpg"
                        }
                        val paramKey = "p$index"
                        val name = "{{$paramKey}}.$fileType"
                        val mediaType = MediaType.get("image/$fileType")
                        request.addFile(paramKey, file, name, mediaType)
                        index++
                    }
                }
                // The raw body is kept as a string because its shape differs by endpoint and is
                // parsed in onResponse.
                request.converter(StringConverter())
                request.enqueue(object : ResponseCallback<String>() {
                    // A message parsed from the error response is preferred. When there is none,
                    // the generic failure text is shown.
                    override fun onError(response: NetworkResponse<String>) {
                        uploadDialogDismiss()
                        val error = AppUtils.parseResponseError(response)
                        var msg: String? = null
                        error?.let {
                            if (!TextUtils.isEmpty(error.message)) {
                                msg = error.message
                            }
                        }
                        if (TextUtils.isEmpty(msg)) {
                            msg = context.getString(com.renvato.core.R.string.publish_comment_failure)
                        }
                        ToastUtils.showToast(context, msg)
                        requesting = false
                    }

                    // The progress dialog closes before parsing, so any later content-check dialog
                    // or toast is not covered by it.
                    override fun onResponse(response: NetworkResponse<String>) {
                        uploadDialogDismiss()
                        val entity = response.body
                        var data: List<AttachmentEntity>? = null
                        // Talk and group wrap the result in code and data, and only code 0 is
                        // accepted. Other types return the attachment list as the whole body.
                        // Parse errors leave the list null.
                        if ("talk" == type || "group" == type) {
                            try {
                                val jsonObject: JsonObject? = try {
                                    if (entity == null) null else GsonProvider.getSingletonGson().fromJson<JsonObject>(entity, object : TypeToken<JsonObject>() {}.type)
                                } catch (e: Exception) {
                                    null
                                }
                                if (jsonObject != null && jsonObject.has("code") && jsonObject.has("data")) {
                                    val code = jsonObject.get("code")?.asInt
                                    // Here the data field holds the list as a JSON string, which
                                    // is decoded a second time below.
                                    val json = jsonObject.get("data").asString
                                    if (code == 0) {
                                        data = try {
                                            GsonProvider.getSingletonGson().fromJson<List<AttachmentEntity>>(json, object : TypeToken<List<AttachmentEntity>>() {}.type)
                                        } catch (e: Exception) {
                                            null
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        } else {
                            try {
                                data = try {
                                    if (entity == null) null else GsonProvider.getSingletonGson().fromJson<List<AttachmentEntity>>(entity, object : TypeToken<List<AttachmentEntity>>() {}.type)
                                } catch (e: Exception) {
                                    null
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                        // Only a non-empty attachment list moves on to the content check. A null
                        // or empty list ends the send with an upload error toast.
                        if (data != null && data!!.isNotEmpty()) {
                            requestIllegalContent(data, type, articleId, quoteId, parentCommentId, content)
                        } else {
                            ToastUtils.showToast(context, context.getString(com.renvato.core.R.string.error_upload_picture))
                            requesting = false
                        }

                    }

                    override fun onUploadProgress(progress: Float, curSize: Long, totalSize: Long) {
                        // the upload fills the second half of the progress bar
                        if (uploadProgressDialog != null) {
                            // This maps onto 50 to 99. For example, 512 of 1024 bytes gives
                            // 512/1024×49 = 24.5, which truncates to 24, plus 50, shown as 74.
                            uploadProgressDialog?.setProgressNotInUiThread((curSize.toDouble() / totalSize * 49).toInt() + 50)
                        }
                    }
                })
            }
        })
        mImageCompress?.compress(paths)
    }

    /**
     * Shared cleanup for failure, cancel and success of the upload. It cancels compression, drops
     * the pending reopen task, and closes the progress dialog if it is showing.
     */
    fun uploadDialogDismiss() {
        mImageCompress?.cancel()
        mHandler?.removeCallbacks(mUploadDialogRunnable)
        if (uploadProgressDialog != null) {
            if (uploadProgressDialog!!.isShowing) {
                uploadProgressDialog?.dismiss()
            }
        }
    }

    /**
     * A new progress dialog is made on every call, so the field always points to the latest one.
     */
    fun showDialog() {
        if (mDialog != null) {
            if (mDialog!!.isShowing) {
                mDialog?.cancel()
            }
        }
        uploadProgressDialog = UploadProgressDialog(context)
        // The cancel button stops every request carrying mRequestTag, including uploads started by
        // earlier sends.
        uploadProgressDialog?.setClickListener(View.OnClickListener { v ->
            // 多次请求同时取消
            HttpClient.dispatcher().cancel(mRequestTag)
            // A cancelled upload calls back nothing, so sending is allowed again here.
            uploadDialogDismiss()
            requesting = false
        })
        uploadProgressDialog?.setProgress(0)
        uploadProgressDialog?.setTitle(context.getString(com.renvato.core.R.string.sending_thread))
        uploadProgressDialog?.show()
    }


    /**
     * Content that is empty or all blank goes straight to creation. Otherwise the URI-encoded text
     * is posted to the check endpoint. A failed check does not block the send: it proceeds as if
     * nothing was flagged.
     */
    fun requestIllegalContent(attachments: List<AttachmentEntity>?, type :String?,articleId: String?, quoteId: String?, parentCommentId: String?, content: String) {
        if (TextUtils.isEmpty(content)){
            requestCreateComment(attachments, type,articleId, quoteId, parentCommentId, content )
            return
        }
        // Content made only of blanks and control characters skips the check
        if (TextUtils.isEmpty(content.trim { it <= ' ' })){
            requestCreateComment(attachments, type,articleId, quoteId, parentCommentId, content )
            return
        }
        val url = "${ApiConfig.Endpoints.apiHost}/v3/comment/app/comment/getReplaceWordFlog"
        val params = AppUtils.getRequestHeaders(CoreApp.getApp())
        val tParams = HashMap<String, String>()
        // The text is URI-encoded before being sent as a form value, for example a space becomes
        // %20.
        tParams["content"] = Uri.encode(content)
        val builder = HttpClient.post(url)
        builder.headers(params).params(tParams)
            .converter(GsonConverter(object : TypeToken<IllegalContentModel>() {}))
            .enqueue(object : ResponseCallback<IllegalContentModel>() {
                override fun onError(response: NetworkResponse<IllegalContentModel>) {
                    super.onError(response)
                    requestCreateComment(attachments, type,articleId, quoteId, parentCommentId, content)
                }

                override fun onResponse(response: NetworkResponse<IllegalContentModel>) {
                    super.onResponse(response)
                    val model = response.body
                    // A missing body, data field or flag counts as false, so the comment is sent
                    // without asking.
                    val showDialog = model?.data?.replace_word_flag ?: false
                    if (showDialog){
                        scTbDialog = SC_TB_Dialog(context,object :ConfirmListener{
                            override fun onConfirm() {
                                requestCreateComment(attachments, type,articleId, quoteId, parentCommentId, content)
                            }

                            override fun onCancel() {
                                requesting = false

                            }
                        })
                        // Closing the dialog by back or an outside tap counts as cancel.
                        scTbDialog?.setOnCancelListener { requesting = false }
                        scTbDialog?.show()
                        // The button texts and title are set after show, on the dialog that is now
                        // visible.
                        scTbDialog?.setConfirmText("同意并发送")
                        scTbDialog?.setCancleText("取消")
                        scTbDialog?.setTitle(context.getString(com.renvato.core.R.string.dqd_convention))
                        // The 500 ms delay gives the confirmation dialog time to appear before the
                        // keyboard is hidden again.
                        mHandler?.postDelayed({
                            AppUtils.hideKeyboard(context, editText)
                        }, 500)
                    }else{
                        requestCreateComment(attachments, type,articleId, quoteId, parentCommentId, content)
                    }
                }
            })
    }


    /**
     * Builds the URL and form for the type, posts through HttpRequestManager under mRequestTag,
     * and reports the parsed comment. Success dismisses the sheet, and failure clears requesting
     * so the user can retry.
     */
    fun requestCreateComment(attachments: List<AttachmentEntity>?, type: String?, articleId: String?, quoteId: String?, parentCommentId: String?, content: String?) {
        var url = "${ApiConfig.Endpoints.apiHost}/articles/create_comment/$articleId"
        if ("talk" == type) {
            url = "${ApiConfig.Endpoints.apiHost}/talk/create_comment/$articleId"
        } else if ("group" == type) {
            url = "${ApiConfig.Endpoints.apiHost}/v3/group/reply/createReply"
        }
        // Adds platform and version with "&" when the URL already has a query and "?" otherwise.
        // For example, article 42 gives
        // ".../articles/create_comment/42?platform=android&version=…".
        if (url.contains("?")) {
            url = "$url&platform=android&version=${AppUtils.getVersionName(CoreApp.getApp())}"
        } else {
            url = "$url?platform=android&version=${AppUtils.getVersionName(CoreApp.getApp())}"
        }
        // The values may be null, so id and quote_id can be sent as null when setArgument left
        // them unset.
        val tParams = HashMap<String, String?>()
        tParams["id"] = articleId
        tParams["quote_id"] = quoteId
        tParams["content"] = content
        // parent_comment_id is added only when set, so top-level comments leave the key out.
        if (!TextUtils.isEmpty(parentCommentId)) {
            tParams["parent_comment_id"] = parentCommentId
        }
        // Group replies send the same ids again under the keys that group endpoint uses.
        if ("group" == type) {
            tParams["topic_id"] = articleId
            tParams["reply_id"] = quoteId
        }
        // The ids are joined with a trailing comma. For example, ids 7 and 9 become "7,9,". The
        // key is image_ids for talk and group and image_id otherwise.
        if (attachments != null && !attachments.isEmpty()) {
            val attachStringBuilder = StringBuilder()
            for (entity in attachments) {
                if (entity != null) {
                    attachStringBuilder.append(entity.image_id).append(",")
                }
            }
            val image_ids = attachStringBuilder.toString()
            if (!TextUtils.isEmpty(image_ids)) {
                tParams[if ("talk" == type || "group" == type) "image_ids" else "image_id"] = attachStringBuilder.toString()
            }
        }
        // Set again because the confirm path through the content check reaches here without
        // anything else setting it.
        requesting = true
        // The sheet is dismissed before parsing, so the user's dismiss listener runs even when
        // parsing then fails.
        val request: Request<String> = StringRequest(1, url, success@{ response ->
            dismiss()
            var entity: CommentEntity? = null
            // A group response is first checked for a non-zero code with a message, which is
            // toasted and ends handling. Otherwise it is parsed as a ThreadModel and the first
            // reply is used.
            if ("group" == type) {
                if (TextUtils.isEmpty(response)) return@success
                try {
                    val jsonObject: JsonObject? = try {
                        if (response == null) null else GsonProvider.getSingletonGson().fromJson<JsonObject>(response, object : TypeToken<JsonObject>() {}.type)
                    } catch (e: Exception) {
                        null
                    }
                    if (jsonObject == null) return@success
                    // The code defaults to 0 when absent, and the message defaults to empty. Both
                    // are needed before a reply counts as rejected.
                    val code = jsonObject?.let { JsonUtils.getInt(it, "code", 0) }!!
                    val msg = JsonUtils.getString(jsonObject, "message", "")!!
                    if (code != 0 && !TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg)
                        return@success
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The same response text is parsed a second time, now into the typed thread model.
                var threadModel: ThreadModel? = null
                try {
                    threadModel = try {
                        if (response == null) null else GsonProvider.getSingletonGson().fromJson<ThreadModel>(response, object : TypeToken<ThreadModel>() {}.type)
                    } catch (e: Exception) {
                        null
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return@success
                }


                val data: CommentEntity? = threadModel?.data

                val replies: List<CommentEntity>? = data?.reply_list
                if (replies != null && !replies.isEmpty()) {
                    entity = replies.get(0)
                    // Fills the user fields of the reply, its quote and its nested replies from
                    // the user list sent alongside.
                    val users: List<UserEntity> = data?.user_list!!
                    setCommentUser(entity, users)
                } else {
                    return@success
                }
            } else {
                // For article and talk types the whole body is the comment, and a parse failure
                // gives null.
                entity = if (response == null) null else try { GsonProvider.getSingletonGson().fromJson<CommentEntity>(response, object : TypeToken<CommentEntity>() {}.type) } catch (e: Exception) { null }
            }
            // The listener is called even with a null entity, before the failure toast.
            if (onCreateListener != null) {
                onCreateListener!!.onCommentCreated(entity)
            }
            if (entity == null) {
                ToastUtils.show(context.resources.getString(R.string.comment_fail))
            } else {
                ToastUtils.show(context.resources.getString(R.string.send_suc))
                TaskReportUtils.report(entity.sign_task)
            }
        }, { error ->
            requesting = false
            // The server's error message is preferred, falling back to the generic request-failure
            // text.
            val body = AppUtils.getErrorEntity(error)
            if (body == null || TextUtils.isEmpty(body.message)) {
                ToastUtils.show(CoreApp.getApp().getString(R.string.request_fail))
            } else {
                ToastUtils.show(body.message)
            }
        })
        // The form fields and the standard request headers are set before the request is queued.
        request.setParams(tParams)
        request.setHeaders(AppUtils.getRequestHeaders(CoreApp.getApp()))
        HttpRequestManager.getInstance().addRequest(request, mRequestTag)
    }

    /**
     * Resolves the quoted comment's author. A missing quote or empty user id leaves it unchanged.
     */
    private fun addUserDataForQuote(entity: CommentEntity?, mUserEntities: List<UserEntity>?) {
        if (entity == null || TextUtils.isEmpty(entity.user_id)) {
            return
        }
        entity.user = getUserEntity(entity.user_id, mUserEntities)
    }

    /**
     * Fills each nested reply's user and its quote's user. A bad id stops only that entry, and
     * earlier results are kept.
     */
    private fun addReplyCommends(userEntities: List<UserEntity>?, replyList: List<CommentEntity>) {
        for (entity in replyList) {
            try {
                entity.user = getUserEntity(userEntities, StringUtils.parseLong(entity.user_id))
                if (entity.quote != null && !TextUtils.isEmpty(entity.quote?.user_id)) {
                    entity.quote?.user = getUserEntity(userEntities, StringUtils.parseLong(entity.quote?.user_id))
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
    }
    /**
     * A user id that fails to parse clears the user rather than keeping a stale one. The quote and
     * nested replies are still resolved afterwards.
     */
    private fun setCommentUser(commend: CommentEntity?, mUserEntities:List<UserEntity>?) {
        if (commend == null) {
            return
        }
        try {
            commend.user = getUserEntity(mUserEntities, StringUtils.parseLong(commend.user_id))
        } catch (e: NumberFormatException) {
            commend.user = null
            e.printStackTrace()
        }

        addUserDataForQuote(commend.quote, mUserEntities)

        val replies = commend.reply_list
        if (replies != null && replies.size > 0) {
            addReplyCommends(mUserEntities, replies)
        }
    }

    /**
     * Linear scan that returns the first user whose id matches. A null or empty list gives null.
     */
    private fun getUserEntity(mUserEntities: List<UserEntity>?, userId: Long): UserEntity? {
        if (mUserEntities == null || mUserEntities.isEmpty()) {
            return null
        }
        for (entity in mUserEntities) {
            if (entity?.id == userId) {
                return entity
            }
        }
        return null
    }


    /**
     * String-id variant for the quote path. A parse failure returns null instead of throwing.
     */
    fun getUserEntity(userId: String?, mUserEntities: List<UserEntity>?): UserEntity? {
        try {
            return getUserEntity(mUserEntities, StringUtils.parseLong(userId))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * TAG also serves as the request tag used for cancelling.
     */
    companion object {
        const val TAG: String = "CreateCommentDialog"
    }
}
