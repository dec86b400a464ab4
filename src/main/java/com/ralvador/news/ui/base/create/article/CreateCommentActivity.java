/*
 * Runs the comment composer. The user writes text and may attach pictures, one local video, one
 * parsed outside video link, or, for micro feed and daren sources, a vote or a score. The result
 * is posted to an endpoint picked by the source extra. Publishing starts in create() and runs in
 * stages: pictures are compressed and uploaded as multipart before their attachment ids are
 * posted, a video is compressed and then sent with UploadManager under a fetched token, and a link
 * is parsed before publish. Non-empty text is first checked against a word-replacement endpoint.
 * The asynchronous steps share the source string mSource, the flags isCompress, mAutoCreate,
 * mIsDialogShow and isCancelled, and the two progress dialogs.
 */
package com.ralvador.news.ui.base.create.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.event.FirstCommentEvent;
import com.ralvador.library.perseus.RequestFactory;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.perseus.converter.StringConverter;
import com.ralvador.library.perseus.request.UploadRequest;
import com.ralvador.news.AppInitializer;
import com.ralvador.news.dialog.FirstComment_Dialog;
import com.ralvador.news.dialog.SC_TB_Dialog;
import com.ralvador.news.event.DarenCommentEvent;
import com.ralvador.news.event.HeadlineCommentEvent;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.PictureEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.entity.VideoCacheEntity;
import com.ralvador.news.lib.messenger.CompressListener;
import com.ralvador.news.lib.messenger.Compressor;
import com.ralvador.news.lib.messenger.VideoCompressor;
import com.ralvador.news.listener.DialogActionListener;
import com.ralvador.news.listener.UploadListener;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.GroupTopicEntity;
import com.ralvador.news.model.IllegalContentModel;
import com.ralvador.news.model.MicroFeedEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.ui.base.create.AbsCreateActivity;
import com.ralvador.news.ui.base.create.CreatePresenter2;
import com.ralvador.news.ui.base.create.thread.GroupAddTopicActivity;
import com.ralvador.news.ui.photo.VideoListActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CacheUtils;
import com.ralvador.news.util.DqdJson;
import com.ralvador.news.util.HashUtils;
import com.ralvador.news.util.PermissionHelper;
import com.ralvador.news.util.PictureCompressor;
import com.ralvador.news.util.PictureValidator;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.TaskReportUtils;
import com.ralvador.news.util.ThumbModelStore;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.CommentScoreView;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.CommentVoteView;
import com.ralvador.news.view.CreateThreadDialog;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.OutLinkView;
import com.ralvador.news.view.PictureHorizontalView;
import com.ralvador.news.view.UploadProgressDialog;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.alvoro.core.PasswordEncryptor;
import com.renvato.core.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

/**
 * Acts as its own listener for several things: tool and tag clicks, compression callbacks from
 * Compressor and the video view, link parse events from OutLinkView, and the CreateCallback hooks
 * that AbsCreateActivity and CommentPresenter call back into.
 */
@NBSInstrumented
public class CreateCommentActivity extends AbsCreateActivity implements View.OnClickListener, CompressListener, CreateCallback, CommentVideoView.OnCompressListener, OutLinkView.OnParseListener {
    /**
     * Extra keys for the bundle built by getIntent and read back by getIntentValue. Duration,
     * topic id and topic content travel under the literal keys temp, topic_id and topic_content
     * instead.
     */
    public static final String SOURCE_KEY = "source_key";
    public static final String SOURCE_TYPE_KEY = "source_type_key";
    public static final String MEDIA_BEAN_KEY = "media_bean_key";
    public static final String PHOTO_NUM_KEY = "photo_num_key";
    public static final String DATA_KEY = "data_key";
    /**
     * Values for SOURCE_TYPE_KEY. setupView uses them to open the link input, fill the picture
     * strip from the passed list, or restore the first passed video.
     */
    public static final String TYPE_LINK = "type_link";
    public static final String TYPE_PHOTO = "type_photo";
    public static final String TYPE_VIDEO = "type_video";
    public static final String TYPE_TEXT = "type_text";
    /**
     * Values for SOURCE_KEY. Each fromX() helper compares mSource with one of these, and that
     * choice drives the endpoint, parameters, hint, title and available tools.
     */
    public static final String SOURCE_NEWS_VIDEO = "source_news_video";
    public static final String SOURCE_PLAYER = "source_player";
    public static final String SOURCE_MICRO_FEED = "source_micro_feed";
    public static final String SOURCE_TOPIC_PUBLISH = "source_topic_publish";
    public static final String SOURCE_CIRCLE = "source_circle";
    public static final String SOURCE_DAREN = "source_daren";
    public static final String FROM_HEADLINE = "from_headline";
    public static final String TALK_PLAYER = "source_talk";
    /**
     * The video upload and link parse tools are offered only when their stored preference string
     * equals this value.
     */
    public static final String TOOL_VISIBLE = "1";
    public static final String FROM_DILI = "from_dili";

    /**
     * Preference keys under which finish() saves unsent text and initHintContent restores it.
     * Micro feed and topic publish have their own key, and every other source shares the common
     * one.
     */
    public static final String COMMENT_COMMON_KEY = "comment_common";
    public static final String COMMENT_MICRO_KEY = "comment_micro";
    public static final String COMMENT_TOPIC_KEY = "comment_topic";

    public NBSTraceUnit _nbs_trace;

    /**
     * Topic variants pin the source to SOURCE_TOPIC_PUBLISH and pass the topic through. Without
     * oldData the MEDIA_BEAN_KEY list is null.
     */
    public static Intent getTopicIntent(Context context, String type, ArrayList<ThumbModel> data, int photoNum, long duration, int topicId, String topicContent) {
        return getTopicIntent(context, type, data, null, photoNum, duration, topicId, topicContent);
    }

    public static Intent getTopicIntent(Context context, String type, ArrayList<ThumbModel> data, ArrayList<MediaBean> oldData, int photoNum, long duration, int topicId, String topicContent) {
        return getIntent(context, SOURCE_TOPIC_PUBLISH, type, data, oldData, photoNum, duration, topicId, topicContent);
    }

    /**
     * Shorter overloads fill defaults: oldData null, topic id 0 and topic content null.
     */
    public static Intent getIntent(Context context, String source, String type, ArrayList<ThumbModel> data, int photoNum, long duration) {
        return getIntent(context, source, type, data, null, photoNum, duration);
    }

    public static Intent getIntent(Context context, String source, String type, ArrayList<ThumbModel> data, ArrayList<MediaBean> oldData, int photoNum, long duration) {
        return getIntent(context, source, type, data, oldData, photoNum, duration, 0, null);
    }

    /**
     * Packs every argument into one Bundle. photoNum becomes mPhotoNum, the picture limit, and
     * duration goes under temp, where getIntentValue applies it to the first video when the type
     * is TYPE_VIDEO.
     */
    public static Intent getIntent(Context context, String source, String type, ArrayList<ThumbModel> data, ArrayList<MediaBean> oldData, int photoNum, long duration, int topicId, String topicContent) {
        Intent intent = new Intent(context, CreateCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_KEY, source);
        bundle.putString(SOURCE_TYPE_KEY, type);
        bundle.putParcelableArrayList(DATA_KEY, data);
        bundle.putParcelableArrayList(MEDIA_BEAN_KEY, oldData);
        bundle.putInt(PHOTO_NUM_KEY, photoNum);
        bundle.putLong("temp", duration);
        bundle.putInt("topic_id", topicId);
        bundle.putString("topic_content", topicContent);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarTextColorHelper.apply(this);
        // A stored first-comment state of 1 posts the rule dialog to the decor view, so it opens
        // once the window is attached. Any other state initializes AppInitializer instead.
        if (PreferenceUtils.getFirstCommentState(this) == 1) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showFirstCommentDialog();
                }
            });
        } else {
            AppInitializer.init(getApplicationContext());
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * True while a link parse request is in flight. create() refuses to publish until parseLink's
     * response or error handler clears it.
     */
    private boolean mIsParseBy = false;
    /**
     * Read from FROM_HEADLINE. When set, a successful post is broadcast as a HeadlineCommentEvent.
     */
    private boolean mFromHeadline;
    private String mSource;
    protected String articleId;
    /**
     * Maximum number of picture items, 3 when the intent carries none. It bounds the picker, the
     * battle tool and the add tile.
     */
    private int mPhotoNum;
    private List<ThumbModel> mThreadPhotoList;
    private List<ThumbModel> mThreadVideoList;
    private String mSourceType;
    /**
     * The reviewId of the comment being replied to, or "0". It is sent as quote_id, and in circle
     * mode it chooses between topic_id and reply_id.
     */
    private String commentId;
    private String mParentId;
    private EditText contentEditText;
    private PictureHorizontalView mPicturesView;
    private CommentVideoView mVideoView;
    private ImageView mCover;
    /**
     * Images of an edited micro feed entry. Their local copies are filled in later by saveFile.
     */
    List<ThumbModel> mRemoteImageList;
    /**
     * Existing video of an edited micro feed entry. While the video view still holds data, its
     * videoUrl is sent as video_path.
     */
    ThumbModel remoteVideo;
    private EnterControlView mEnterToolsView;
    private OutLinkView mOutLinkView;
    private ImageView mTopicDelView;
    private TextView mTagView;
    /**
     * Id of the chosen topic tag, or -1 when none. It is passed to the topic picker and updated
     * from its result.
     */
    private int mTagId = -1;
    private String mTopicContent;
    private GroupTopicEntity mTagEntity;
    boolean dili;
    /**
     * Set when publish is pressed during video compression, so that compressSuccess calls create()
     * again. It is cleared when that second create() updates the open dialog, or when the dialog
     * is cancelled.
     */
    private boolean mAutoCreate;
    NewConfirmDialog mConfirmDialog;

    /**
     * When run, it clears its own reference and, if the screen is still open, replaces the upload
     * progress dialog with a fresh one at 0. uploadDialogDismiss removes it from the handler
     * queue.
     */
    private Runnable mUploadDialogRunnable = new Runnable() {
        @Override
        public void run() {
            mUploadDialogRunnable = null;
            if (!isFinishing()) {
                uploadDialogDismiss();
                showDialog();
            }
        }
    };

    private UploadProgressDialog uploadProgressDialog;

    /**
     * Swaps the generic sending dialog for an UploadProgressDialog starting at 0. Picture
     * compression fills 0 to 49 and uploadPicture's progress fills 50 to 99. Topic publish and
     * daren get the thread title, all other sources the picture title.
     */
    @Override
    public void showDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        uploadProgressDialog = new UploadProgressDialog(context);
        uploadProgressDialog.setClickListener(onClickListener);
        uploadProgressDialog.setProgress(0);
        if (fromTopicPublish() || fromDaren()) {
            uploadProgressDialog.setTitle(getString(R.string.sending_thread));
        } else {
            uploadProgressDialog.setTitle(getString(R.string.sending_picture));
        }
        uploadProgressDialog.show();
    }

    @Override
    public void uploadDialogDismiss() {
        // Stops a picture compression still running and any queued mUploadDialogRunnable before
        // closing the dialog, so neither can reopen or advance it afterwards.
        if (mImageCompress != null) mImageCompress.cancel();

        mHandler.removeCallbacks(mUploadDialogRunnable);
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
        }
    }

    /**
     * Tapping the upload dialog cancels every request tagged with this activity, which includes
     * the multipart upload tagged in uploadPicture, and then closes the dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v,this);
            RequestFactory.Client.getInstance().cancel(CreateCommentActivity.this);
            uploadProgressDialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Cleared by the failure handlers. The next DialogShowRunnable then only sets it back to true
     * and does not open a dialog.
     */
    private boolean mIsDialogShow = true;
    private PictureCompressor mImageCompress;

    /**
     * Uploads the compressed pictures in one multipart request with the auth headers. A non-empty
     * attachment list continues to createComment, and any other result ends in the upload error
     * toast.
     */
    private void uploadPicture(List<File> files) {
        String url;
        // Topic publish and circle use the newer image endpoint, with circle adding the article id
        // as relate_id. Other sources use the older endpoint, and everything except topic publish
        // also sends type=mini_top.
        if (fromTopicPublish()) {
            url = "/app/image/upload?type=talk";
        } else if (fromCircle()) {
            url = "/app/image/upload?type=group&relate_id=" + articleId;
        } else {
            url = "/v2/up_image";
        }
        url = ApiConfig.Endpoints.uploadHost + url;
        UploadRequest request = RequestFactory.Client.upload(url);
        request.headers(AppUtils.getAuthHeaders(context)).tag(this);
        Map<String, String> params = new LinkedHashMap<>();
        if (!fromTopicPublish()) {
            params.put("type", "mini_top");
        }
        request.params(params, true);
        // Files are numbered from 1 in list order under fields p1, p2 and so on. A file without an
        // extension is sent as jpg with media type image/jpg.
        int i = 1;
        for (File file : files) {
            String ext = AppUtils.getFileExtension(file.getAbsolutePath());
            if (TextUtils.isEmpty(ext)) {
                ext = "jpg";
            }
            request.addFile("p" + i, file, "{{p" + i + "}}." + ext, MediaType.parse("image/" + ext));
            i++;
        }
        request.parser(new StringConverter());
        request.enqueue(new ResponseListener<String>() {
            @Override
            public void onResponse(@NotNull NetworkResponse<String> response) {
                uploadDialogDismiss();

                String content = response.body();
                List<AttachmentEntity> attachments = null;
                try {
                    // Topic and circle responses wrap the attachment array in a data field, which
                    // is used only when code is 0. Other endpoints return the array itself. A
                    // parse failure leaves attachments null and ends in the error toast.
                    if (fromTopicPublish() || fromCircle()) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(content);
                            if (jsonObject != null) {
                                int code = jsonObject.getInteger("code");
                                String data = jsonObject.getString("data");
                                if (code == 0) attachments = JSON.parseArray(data, AttachmentEntity.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else attachments = JSON.parseArray(content, AttachmentEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (attachments != null && !attachments.isEmpty()) {
                    createComment(attachments);
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.error_upload_picture));
                }
            }

            @Override
            public void onError(@NotNull NetworkResponse<String> response) {
                uploadDialogDismiss();

                // Shows the server's message when it has one, else the generic publish failure
                // text. Clearing mIsDialogShow makes the next DialogShowRunnable skip one dialog.
                String publish = null;
                ErrorEntity error = AppUtils.parseResponseError(response);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    publish = error.getMessage();
                }
                if (TextUtils.isEmpty(publish)) publish = getString(R.string.publish_comment_failure);
                ToastUtil.show(getApplicationContext(), publish);
                mIsDialogShow = false;
            }

            @Override
            public void onUploadProgress(float progress, long current, long max) {
                if (uploadProgressDialog != null) {
                    // Maps byte progress onto the second half of the bar: 512 of 1024 bytes gives
                    // 50 + (int)(0.5 * 49) = 74, and a finished upload shows 99.
                    uploadProgressDialog.setProgressNotInUiThread(50 + (int) (current / (double)max * 49));
                }
            }
        });
    }

    /**
     * True from compressStart until success, cancel or the final error. While it is set, create()
     * defers publishing and finish() cancels the compression.
     */
    private boolean isCompress;
    /**
     * First compression attempt, started by onReady and cancelled on picture deletion, on error
     * and in onCancel.
     */
    private Compressor mCompress;

    /**
     * Single retry compressor that compressError starts from mVideoPath and mDuration.
     */
    private VideoCompressor mVideoCompress;
    private String mVideoPath;
    private long mDuration;

    /**
     * Posts the pasted url to the video parse endpoint. On success, it turns the video view's
     * pending link into the parsed video.
     */
    private void parseLink(String url) {
        mIsParseBy = true;
        String parse = ApiConfig.Endpoints.apiHost + "/v2/video/parse";
        PostRequest request = new PostRequest(1,
                parse,
                new Listeners.ResponseListener() {

                    @Override
                    public void onResponse(Object response) {
                        String bodyJson = (String) response;
                        mIsParseBy = false;
                        try {
                            org.json.JSONObject jsonObject = NBSJSONObjectInstrumentation.init(bodyJson);
                            // A present, non-zero errCode shows errMsg when there is one; a
                            // non-zero code without errMsg leaves the view unchanged. A missing
                            // errCode, or a missing data field on success, falls to parserFail
                            // with the default text.
                            if (jsonObject.has("errCode")) {
                                int errCode = jsonObject.getInt("errCode");
                                if (errCode != 0) {
                                    if (jsonObject.has("errMsg")) parserFail(jsonObject.getString("errMsg"));
                                } else {
                                    if (jsonObject.has("data")) {
                                        org.json.JSONObject videoJson = jsonObject.getJSONObject("data");
                                        Thumb2Model videoModel = JSON.parseObject(videoJson instanceof org.json.JSONObject ? NBSJSONObjectInstrumentation.toString(videoJson) : videoJson.toString(), Thumb2Model.class);
                                        // Type 2 marks the model as a link. The parsed image
                                        // becomes the thumbnail, the length string a duration, the
                                        // source the original page and the url the path.
                                        ThumbModel video = new ThumbModel();
                                        video.setThumb(videoModel.getImage());
                                        video.setDuration(CoreUtils.parseDuration(videoModel.getLength()));
                                        video.setSource(videoModel.getSource());
                                        video.setPath(videoModel.getUrl());
                                        video.setType(2);
                                        mVideoView.setParse(false, video);
                                    } else parserFail(null);
                                }
                            } else parserFail(null);
                        } catch (org.json.JSONException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                parserFail(null);
                mIsParseBy = false;
            }
        });
        request.setHeaders(getHeader());
        // The url is the only form parameter; headers come from getHeader.
        HashMap<String, String> params = new HashMap<String, String>() {{
            put("url", url);
        }};
        request.setParams(params);
        addRequest(request);
    }

    /**
     * 网络链接解析失败
     */
    public void parserFail(String msg) {
        // Shows the server message, or the default parse failure text when it is empty, then hides
        // and empties the video view.
        ToastUtil.show(TextUtils.isEmpty(msg) ? getString(R.string.parse_fail) : msg);
        mVideoView.setVisibility(View.GONE);
        mVideoView.clearData();
    }

    /**
     * Returns a one-element list holding the video view's path, or null when there is no video
     * model or its path is empty.
     */
    public List<String> getVideoPaths() {
        List<String> videoPaths = null;
        if (mVideoView != null) {
            ThumbModel videoModel = mVideoView.getVideoData();
            if (videoModel != null && !TextUtils.isEmpty(videoModel.path)) {
                videoPaths = new ArrayList<>();
                videoPaths.add(videoModel.path);
            }
        }
        return videoPaths;
    }


    @Override
    public void create() {
        if (mIsParseBy) {
            ToastUtil.show(this, getString(R.string.video_parse_tip));
            return;
        }
        if (isCompress) {
            // While compressing, it shows the compression dialog at 0% and sets mAutoCreate, so
            // compressSuccess calls create() again with the compressed file.
            mDialogShowRunnable = new DialogShowRunnable(getString(R.string.video_compress, 0));
            mHandler.post(mDialogShowRunnable);
            mAutoCreate = true;
            return;
        }
        if (isCreateReady()) {
            List<String> imagePaths = getPicturePaths();
            List<String> videoPaths = getVideoPaths();
            // The generic sending message is used when there is no video path, when there is a
            // link, or when there are no image paths. The upload message applies only to a video
            // when video and image paths both exist, and on the automatic second pass it updates
            // the already open dialog.
            if (videoPaths == null || hasLink() || imagePaths == null || imagePaths.isEmpty()) {
                mDialogShowRunnable = new DialogShowRunnable(getResources().getString(R.string.sending));
                Logger.log(TAG, "正在发送");
            } else if (hasVideo()) {
                if (mAutoCreate && mDialog != null && mDialog.isShowing()) {
                    //点击发表后，压缩视频成功后上传视频
                    mDialog.setContent(getString(R.string.video_upload, 0));
                    mAutoCreate = false;
                } else {
                    mDialogShowRunnable = new DialogShowRunnable(getString(R.string.video_upload, 0));
                }
            }
            // A second pass that found no open dialog keeps mAutoCreate set and posts nothing
            // here. For micro feed votes and scores, the dialog is posted only when the checks
            // that createCommentForData repeats would pass; otherwise that method shows the toast
            // later.
            if (!mAutoCreate) {
                boolean canPublish = true;
                if (fromMicroFeed()) {
                    if (hasVote()) {
                        boolean canUpload = false;
                        if (!TextUtils.isEmpty(contentEditText.getText().toString())) {
                            canUpload = true;
                        }
                        if (TextUtils.isEmpty(mCommentVoteView.getOption1_2()) || TextUtils.isEmpty(mCommentVoteView.getOption2_2())) {
                            canUpload = false;
                        }
                        canPublish = canUpload;
                    } else {
                        if (hasScore()) {
                            canPublish = !TextUtils.isEmpty(mScoreView.getTitle()) && !TextUtils.isEmpty(contentEditText.getText().toString());
                        }
                    }
                }
                if (canPublish) {
                    mHandler.post(mDialogShowRunnable);
                }
            }
            // Pictures take priority. Removing the queued generic dialog leaves only the upload
            // progress dialog that onStart opens.
            if (imagePaths != null && !imagePaths.isEmpty()) {
                mHandler.removeCallbacks(mDialogShowRunnable);
                mImageCompress = new PictureCompressor(context, new UploadListener() {
                    @Override
                    public void onStart() {
                        showDialog();
                    }

                    @Override
                    public void onProgress(int percent) {
                        // Compression fills the first half of the bar, so 80 percent shows as 40.
                        if (uploadProgressDialog != null) uploadProgressDialog.setProgress(percent / 2);
                    }

                    @Override
                    public void onComplete(List<File> files) {
                        // Null or missing files are left out of validation. A PictureValidator
                        // result of 1 or 2 stops with the stored picture or video error tip and
                        // closes the dialog.
                        if (files != null && !files.isEmpty()) {
                            List<String> list = new ArrayList<>();
                            for (File file : files) {
                                if (file == null || !file.exists()) continue;
                                list.add(file.getAbsolutePath());
                            }
                            int type = PictureValidator.validate(context, list);
                            if (type == 1) {
                                ToastUtil.show(context, PreferenceUtils.getPictureErrorTip(context));
                                uploadDialogDismiss();
                                return;
                            }
                            if (type == 2) {
                                ToastUtil.show(context, PreferenceUtils.getVideoErrorTip(context));
                                uploadDialogDismiss();
                                return;
                            }
                        }
                        uploadPicture(files);
                    }
                });
                mImageCompress.start(imagePaths);
            } else if (videoPaths != null && !videoPaths.isEmpty() && hasVideo()) {
                if (!isCompress) getQiNiuToken();//如果正在压缩视频，则等待压缩视频完毕再进行上传视频,如果没有在压缩视频，进行上传视频
            } else if (hasLink()) {
                // A parsed link needs no upload. Its model goes straight into the video_info
                // parameter.
                createComment(null, mVideoView.getVideoData(), true);
            } else {
                createComment();
            }
        } else {
            // Reached when there is no text, picture, video or link; a blank toast text is not
            // shown.
            if (!TextUtils.isEmpty(getNotReadyToast()))
                ToastUtil.show(context, getNotReadyToast());
        }
    }

    /**
     * Fetches an upload token and, if one is found, starts the video upload with it.
     */
    private void getQiNiuToken() {
        String url;
        if (fromTopicPublish()) {
            url = "/media/v1/app/video/getToken";
        } else {
            url = "/v2/qiniu/comment/token";
        }
        Logger.log(TAG, "getQiNiuToken " + url);
        String get = ApiConfig.Endpoints.apiHost + url;
        PostRequest request = new PostRequest(get,
                new Listeners.ResponseListener() {

                    @Override
                    public void onResponse(Object response) {
                        String bodyJson = (String) response;
                        if (!TextUtils.isEmpty(bodyJson)) {
                            try {
                                // Topic publish reads the token from data.token, other sources
                                // from a top-level token field. A parse failure leaves mToken
                                // unchanged.
                                if (fromTopicPublish()) {
                                    JSONObject jsonObject = JSON.parseObject(bodyJson);
                                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    if (dataJsonObject != null) {
                                        mToken = dataJsonObject.getString("token");
                                    }
                                } else {
                                    JSONObject jsonObject = JSON.parseObject(bodyJson);
                                    mToken = jsonObject.getString("token");
                                }
                                Logger.log(TAG, "mToken =  " + mToken);
                            } catch (JSONException e) {
                                Logger.log(TAG, "解析失败  " + e.toString());
                                e.printStackTrace();
                            }
                        }
                        ThumbModel video = mVideoView.getVideoData();
                        // No video model or no token closes the dialog with the upload error
                        // toast.
                        if (video == null || TextUtils.isEmpty(mToken)) {
                            dialogDismiss();
                            ToastUtil.show(context, getResources().getString(R.string.error_upload_video));
                            Logger.log(TAG, "上传失败  ");
                        } else {
                            try {
                                // The received token is decoded with PasswordEncryptor before use.
                                // The object key is the current local time as
                                // year/month/day/hour/minute/second path segments, a slash, and
                                // the MD5 of the file name joined with the current milliseconds,
                                // so repeated uploads of one file get different keys. The source
                                // path is preferred over path when it is set.
                                PasswordEncryptor passwordEncryptor = new PasswordEncryptor();
                                mToken = passwordEncryptor.decode(mToken);
                                String key = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault()).format(new Date());
                                key = key + "/" + HashUtils.md5(video.fileName + System.currentTimeMillis());
                                String path = TextUtils.isEmpty(video.getSource()) ? video.getPath() : video.getSource();
                                uploadVideo(mToken, path, key);
                                UserHelper.AnalyticsTracker.track("upload", key, "", "");
                                Logger.log(TAG, "uploadVideo mToken " + mToken);
                            } catch (Exception e) {
                                dialogDismiss();
                                e.printStackTrace();
                                Logger.log(TAG, "uploadVideo Exception ");
                            }
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Ignored once the screen is finishing or destroyed. Without a server message it
                // also closes the expression panel and shows its button.
                if (isFinishing() || isDestroyed()) return;
                ErrorEntity errorEntity = AppUtils.parseVolleyError(error);
                String errorMsg;
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    errorMsg = errorEntity.getMessage();
                } else {
                    errorMsg = context.getString(R.string.error_upload_video);
                    getEnterToolsView().showExpressionSelectView(false);
                    getEnterToolsView().showExpressionImageView(true);
                }
                Logger.log(TAG, "onErrorResponse  " + errorMsg);
                dialogDismiss();
                ToastUtil.show(errorMsg);
                mIsDialogShow = false;
            }
        });
        addRequest(request);
    }

    /**
     * Dismisses the generic sending dialog; used by the video token and upload paths.
     */
    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Free picture slots beside an edited entry's remote images: a limit of 9 with 3 remote images
     * gives 6. When remote images reach or pass the limit (9 with 9 gives 0), the full mPhotoNum
     * is returned instead.
     */
    @Override
    public int getUploadPictureLimit() {
        int limit = mPhotoNum;
        if (mRemoteImageList != null) {
            limit = mPhotoNum - mRemoteImageList.size();
            if (limit <= 0) {
                limit = mPhotoNum;
            }
        }
        return limit;
    }

    private String mToken;

    /**
     * Sends the file at path under key with UploadManager and reports progress into the generic
     * dialog. The completion handler continues to createComment with the stored key.
     */
    public void uploadVideo(String token, String path, final String key) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(path, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String resultKey, ResponseInfo info, org.json.JSONObject response) {
                        // A cancelled upload still reports completion. The flag is consumed here
                        // and reset, so the next upload does not stop at once.
                        if (isCancelled) {
                            isCancelled = false;
                            return;
                        }
                        // A successful upload with a non-empty result key stored the file. That
                        // key replaces the local path, so the comment request sends the remote key
                        // as the video url. Any other result closes the dialog with an error toast.
                        if (info != null && info.isOK() && !TextUtils.isEmpty(resultKey)) {
                            ThumbModel videoModel = mVideoView.getVideoData();
                            videoModel.setPath(resultKey);
                            createComment(null, videoModel, true);
                            Logger.log(TAG, "UPLOAD_VIDEO_RESULT  key " + resultKey);
                            UserHelper.AnalyticsTracker.track("upload_result", key, "0", "");
                        } else {
                            dialogDismiss();
                            ToastUtil.show(context, getResources().getString(R.string.error_upload_video));
                        }
                        // Any SDK error text is logged and tracked with status 1, whichever branch
                        // ran above.
                        if (info != null && !TextUtils.isEmpty(info.error)) {
                            Logger.log(TAG, "UPLOAD_VIDEO_RESULT  " + info.error);
                            UserHelper.AnalyticsTracker.track("upload_result", key, "1", info.error);
                        }

                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String progressKey, double percent) {
                        // The SDK reports a fraction, which is scaled and cast: 0.375 shows as 37
                        // percent.
                        percent = percent * 100;
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.setContent(getResources().getString(R.string.video_upload, (int) percent));
                        }
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return CreateCommentActivity.this.isCancelled;
                    }
                }));
    }

    /**
     * Declared volatile so a write made on the main thread is seen by whichever thread the SDK
     * polls the cancellation signal on.
     */
    private volatile boolean isCancelled = false;

    private void uploadVideoCancel() {
        isCancelled = true;
    }

    /**
     * All overloads converge on the three-argument form: plain text with nothing attached,
     * attachments from the picture path, or a video model from the upload or link path.
     */
    private void createComment() {
        createComment(null);
    }

    private void createComment(final List<AttachmentEntity> attachments) {
        createComment(attachments, null, true);
    }

    private void createComment(final List<AttachmentEntity> attachments, final ThumbModel videoModel, final boolean scTb) {
        // Empty text skips the word check and posts directly. Non-empty text goes through
        // requestIllegalContent first.
        if (!scTb || contentEditText == null || contentEditText.getText() == null || TextUtils.isEmpty(contentEditText.getText().toString())) {
            createCommentForData(attachments, videoModel);
        } else {
            requestIllegalContent(attachments, videoModel);
        }
    }

    /**
     * Asks the server whether the trimmed, URI-encoded text holds words it would replace. A null
     * response or a false flag posts at once. A true flag shows SC_TB_Dialog, which posts only on
     * confirm, and a cancel leaves the comment unsent.
     */
    private void requestIllegalContent(final List<AttachmentEntity> attachments, final ThumbModel videoModel) {
        StringBuilder url = new StringBuilder(ApiConfig.Endpoints.apiHost);
        url.append("/v3/comment/app/comment/getReplaceWordFlog");
        Map<String, String> headers = getHeader();
        Map params = new HashMap();
        params.put("content", Uri.encode(contentEditText.getText().toString().trim()));
        GsonRequest<IllegalContentModel> request = new GsonRequest<>(1, url.toString(),
                IllegalContentModel.class, headers, params, new Listeners.ResponseListener<IllegalContentModel>() {
            @Override
            public void onResponse(IllegalContentModel response) {
                // isDestroyed exists only from API 17, hence the version guard before it.
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
                    return;
                if (response == null || response.getData() == null || !response.getData().getReplace_word_flag()) {
                    createCommentForData(attachments, videoModel);
                } else {
                    scTbDialog = new SC_TB_Dialog(CreateCommentActivity.this, new DialogActionListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            createCommentForData(attachments, videoModel);
                        }
                    });
                    scTbDialog.show();
                    scTbDialog.setConfirmText("同意并发送");
                    scTbDialog.setCancleText("取消");
                    scTbDialog.setTitle(CreateCommentActivity.this.getString(R.string.dqd_convention));
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed check does not block publishing: the comment is posted anyway.
                if (isFinishing() || isDestroyed())
                    return;
                createCommentForData(attachments, videoModel);
            }
        }, new DqdJson.RawJsonParser(IllegalContentModel.class));
        addRequest(request);
    }

    SC_TB_Dialog scTbDialog;
    FirstComment_Dialog firstCommentDialog;

    /**
     * Builds and sends the final post. The endpoint, the parameters and the follow-up all depend
     * on the source, and only the article endpoint can trigger the red rain.
     */
    private void createCommentForData(List<AttachmentEntity> attachments, final ThumbModel videoModel) {
        String uri;
        boolean requestRedRain = false;
        // Micro feed and daren share the mini_top create endpoint. Talk, player and player score
        // put the article id in the path, topic publish and circle use v3 endpoints, and any other
        // source is an article comment.
        if (fromMicroFeed() || fromDaren()) {
            uri = "/v2/mini_top/create";
        } else {
            if (fromTalk()) {
                uri = "/talk/create_comment/" + articleId;
            } else if (fromPlayer()) {
                uri = "/players/create_comment/" + articleId;
            } else if (fromPlayerNew()) {
                uri = "/playerscore/create_comment/" + articleId;
            } else if (fromTopicPublish()) {
                uri = "/v3/talk/app/talk/create";
            } else if (fromCircle()) {
                uri = "/v3/group/reply/createReply";
            } else {
                requestRedRain = true;
                uri = "/articles/create_comment/" + articleId;
            }
        }
        // Platform and app version are appended for every source; daren also adds daren=1.
        uri += "?platform=android&version=" + AppUtils.getAppVersion(AppContextHolder.getContext());
        if(fromDaren()){
            uri += "&daren=1";
        }
        final boolean redRain = requestRedRain;
        PostRequest request = new PostRequest(1,
                ApiConfig.Endpoints.apiHost + uri,
                new Listeners.ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        // The sending dialog closes before any outcome is shown. An empty body
                        // counts as a failure.
                        dialogCancel();
                        String bodyJson = (String) response;
                        if (TextUtils.isEmpty(bodyJson)) {
                            ToastUtil.show(getString(R.string.publish_comment_failure));
                        } else {
                            org.json.JSONObject jsonObject = null;
                            try {
                                jsonObject = NBSJSONObjectInstrumentation.init(bodyJson);
                                String error = jsonObject.getString("error");
                                String message = jsonObject.getString("message");
                                // An error of -1 with a message opens a one-button notice and
                                // keeps the screen open. A non-zero code with a message toasts and
                                // keeps it too. Because org.json's getString throws on a missing
                                // key, a body lacking error or message skips both checks and is
                                // handled as success.
                                if ("-1".equals(error) && !TextUtils.isEmpty(message)) {
                                    mConfirmDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm(View v) {
                                        }

                                        @Override
                                        public void onCancel(View v) {
                                            mConfirmDialog = null;
                                        }
                                    });
                                    mConfirmDialog.show();
                                    mConfirmDialog.showCancel(false);
                                    mConfirmDialog.setContent(message).setConfirm(getString(R.string.iknow));
                                    return;
                                }
                                if (jsonObject.getInt("code") != 0 && !TextUtils.isEmpty(message)) {
                                    ToastUtil.show(message);
                                    return;
                                }
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                            // Successful posts from headline or daren sources are broadcast on the
                            // EventBus with the raw body.
                            if (mFromHeadline) {
                                EventBus.getDefault().post(new HeadlineCommentEvent(bodyJson));
                            }
                            if (fromDaren()) {
                                EventBus.getDefault().post(new DarenCommentEvent(bodyJson));
                            }
                            // For sources other than topic publish and circle, post_tips is
                            // toasted when present. The uploaded attachments are merged into the
                            // returned comment before it is handed back, so two images give
                            // attachments_total 2.
                            if (!fromTopicPublish() && !fromCircle()) {
                                if (jsonObject != null) {
                                    try {
                                        String tips = jsonObject.getString("post_tips");
                                        if (!TextUtils.isEmpty(tips)) {
                                            ToastUtil.show(tips);
                                        }
                                    } catch (org.json.JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (attachments != null && !attachments.isEmpty()) {
                                    CommentEntity entity = null;
                                    try {
                                        entity = JSON.parseObject(bodyJson, CommentEntity.class);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (entity != null) {
                                        entity.setAttachments(attachments);
                                        entity.setAttachments_total(attachments.size());
                                        try {
                                            bodyJson = JSON.toJSONString(entity);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // Reports the sign_task object when the body has one; a missing key
                            // throws and is caught.
                            try {
                                TaskReportUtils.report(jsonObject.getJSONObject("sign_task"));
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                            if (redRain) {
                                startRedRain();
                            }
                            // The result extra carries getExtraResponse's Parcelable when it
                            // returns one, else the body string. Talk adds the article id and
                            // player score adds getVoteInfoModel. The result code is 1.
                            Intent intent = new Intent();
                            Parcelable parcelable = getExtraResponse(bodyJson);
                            if (parcelable != null) {
                                intent.putExtra("CREATE_RESPONSE", parcelable);
                            } else intent.putExtra("CREATE_RESPONSE", bodyJson);
                            if (fromTalk())
                                intent.putExtra("NEWS_ID_KEY", articleId);
                            if (fromPlayerNew())
                                intent.putExtra("key_vote_info", getVoteInfoModel());
                            setResult(1, intent);
                            // 清空输入，finish 时不再保存为草稿
                            clearViewsContent();
                            finish();
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skipped when finishing. Otherwise it shows the server message or the generic
                // failure and clears mIsDialogShow, like the other failure paths.
                if (isFinishing() || isDestroyed()) return;
                Logger.log("VolleyMultipartRequest:", error);
                ErrorEntity errorEntity = AppUtils.parseVolleyError(error);
                String errorMsg = null;
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    errorMsg = errorEntity.getMessage();
                }
                dialogCancel();
                if (TextUtils.isEmpty(errorMsg)) errorMsg = getString(R.string.publish_comment_failure);
                ToastUtil.show(errorMsg);
                mIsDialogShow = false;
            }
        });
        Map<String, String> params;
        // Circle replies build their own params: a reply id that is empty or "0" posts on the
        // topic itself, and any other id replies to that comment. Other sources use
        // getRequestParams.
        if (fromCircle()) {
            params = new HashMap<>();
            if (TextUtils.isEmpty(commentId) || "0".equals(commentId)) {
                params.put("topic_id", articleId);
            } else {
                params.put("reply_id", commentId);
            }
            params.put("content", Uri.encode(contentEditText.getText().toString().trim()));
        } else {
            params = getRequestParams();
        }
        // Ids are joined with a trailing comma, so ids 11 and 12 become "11,12,". Micro feed,
        // daren, topic publish and circle use the key image_ids, others image_id.
        if (attachments != null && !attachments.isEmpty()) {
            StringBuilder image_id = new StringBuilder();
            for (AttachmentEntity entity : attachments) {
                if (entity != null) image_id.append(entity.image_id).append(",");
            }
            if (image_id != null && !TextUtils.isEmpty(image_id.toString())) {
                String key = "image_id";
                if (fromMicroFeed() || fromDaren() || fromTopicPublish() || fromCircle()) {
                    key = "image_ids";
                }
                params.put(key, image_id.toString());
            }
        }
        // The video goes as a one-element JSON array. url and mime appear only when non-empty;
        // dimensions, size and length always appear; a link also adds its original source and
        // thumbnail.
        if (videoModel != null) {
            try {
                JSONArray videoList = new JSONArray();
                org.json.JSONObject item = new org.json.JSONObject();
                if (!TextUtils.isEmpty(videoModel.getPath())) {
                    item.put("url", videoModel.getPath());
                }
                if (!TextUtils.isEmpty(videoModel.getVideoType())) {
                    item.put("mime", videoModel.getVideoType());
                }
                item.put("width", videoModel.getVideoWidth());
                item.put("height", videoModel.getVideoHeight());
                item.put("size", videoModel.getVideoSize());
                item.put("length", videoModel.getDuration());
                if (hasLink()) item.put("source", videoModel.getSource());
                if (hasLink()) item.put("image", videoModel.getThumb());
                videoList.put(item);
                params.put("video_info", videoList instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(videoList) : videoList.toString());
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        // An edited entry keeps its existing video by sending the old url as video_path, as long
        // as the view still shows a video.
        if (remoteVideo != null && mVideoView.getVideoData() != null) {
            params.put("video_path", remoteVideo.videoUrl);
        }

        // Micro feed and daren repeat the vote and score checks here. A failed check closes the
        // dialog, shows a toast and sends nothing.
        if (fromMicroFeed() || fromDaren()) {
            try {
                if (hasVote()) {
                    if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.show(getString(R.string.enter_title));
                        return;
                    }
                    if (TextUtils.isEmpty(mCommentVoteView.getOption1_2()) || TextUtils.isEmpty(mCommentVoteView.getOption2_2())) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.show(getString(R.string.vote_incomplete));
                        return;
                    }
                    // Vote type 0 carries the URI-encoded text as title, expire_days, and one
                    // option object for each non-empty option among the four, in order. Option
                    // titles are sent as entered.
                    JSONObject json = new JSONObject();
                    json.put("title", Uri.encode(contentEditText.getText().toString().trim()));
                    json.put("type", 0);
                    json.put("expire_days", mCommentVoteView.getTime());
                    com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
                    if (!TextUtils.isEmpty(mCommentVoteView.getOption1_2())) {
                        JSONObject object = new JSONObject();
                        object.put("title", mCommentVoteView.getOption1_2());
                        jsonArray.add(object);
                    }
                    if (!TextUtils.isEmpty(mCommentVoteView.getOption2_2())) {
                        JSONObject object = new JSONObject();
                        object.put("title", mCommentVoteView.getOption2_2());
                        jsonArray.add(object);
                    }
                    if (!TextUtils.isEmpty(mCommentVoteView.getOption3_2())) {
                        JSONObject object = new JSONObject();
                        object.put("title", mCommentVoteView.getOption3_2());
                        jsonArray.add(object);
                    }
                    if (!TextUtils.isEmpty(mCommentVoteView.getOption4_2())) {
                        JSONObject object = new JSONObject();
                        object.put("title", mCommentVoteView.getOption4_2());
                        jsonArray.add(object);
                    }
                    json.put("options", jsonArray);
                    params.put("vote_info", json.toJSONString());
                } else if (hasScore()) {
                    if (TextUtils.isEmpty(mScoreView.getTitle()) || TextUtils.isEmpty(contentEditText.getText().toString())) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.show(getString(R.string.vote_incomplete));
                        return;
                    }
                    // Score type 1 sends a fixed question built from the score view's title, while
                    // the comment text travels separately as content.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", "你给" + mScoreView.getTitle() + "的打分是？");
                    jsonObject.put("type", 1);
                    params.put("vote_info", jsonObject.toJSONString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        request.setParams(params);
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * Triggers the red rain for this article when the trimmed text contains any stored keyword;
     * the first match is enough. No keywords or empty text do nothing.
     */
    private void startRedRain() {
        String content = contentEditText.getText().toString().trim();
        List<String> keywords = PreferenceUtils.getRedRainKeywords(getApplicationContext());
        if (keywords == null || keywords.size() == 0 || TextUtils.isEmpty(content))
            return;
        for (String keyword : keywords) {
            if (content.contains(keyword)) {
                AppInitializer.showRedRain(getApplicationContext(), String.valueOf(articleId),"article");
                return;
            }
        }
    }

    /**
     * Cancels, rather than dismisses, the generic sending dialog; used by createCommentForData's
     * handlers.
     */
    public void dialogCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * Opens the generic sending dialog with a message. It is posted to mHandler, so it runs after
     * create() returns and can still be removed with removeCallbacks, as the picture path does.
     */
    private class DialogShowRunnable implements Runnable {

        private String message;

        DialogShowRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            // Clearing the field marks the runnable as spent. The flag check below lets a recent
            // failure suppress exactly one dialog.
            mDialogShowRunnable = null;
            if (isFinishing())
                return;
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
            if (!mIsDialogShow) {
                mIsDialogShow = true;
            } else {
                // Cancelling the dialog cancels requests and, unless compression is running, the
                // video upload. It also drops an automatic publish that is waiting for
                // compression.
                mDialog = new CreateThreadDialog(CreateCommentActivity.this, new CreateThreadDialog.DialogListener() {
                    @Override
                    public void onCancel(View v) {
                        cancelRequest();
                        if (!isCompress) {
                            uploadVideoCancel();
                        }
                        mAutoCreate = false;
                    }
                });
                mDialog.show();
                if (mDialog != null) {
                    mDialog.setContent(message);
                    mDialog.showProgress(true);
                }
            }
        }
    }

    @Override
    public void setupView() {
        setContentView(R.layout.activity_create_comment);
        mPicturesView = findViewById(R.id.horizontalListView);
        mTagView = findViewById(R.id.tag);
        mTopicDelView = findViewById(R.id.topic_del);
        contentEditText = findViewById(R.id.comment_content);
        mScoreView = findViewById(R.id.score_view);
        mCommentVoteView = findViewById(R.id.vote_view);
        if (!getIntentValue()) {
            finish();
            return;
        }
        initToolBar();
        initEditView();
        ThumbModelStore.clear();
        if (TYPE_LINK.equals(mSourceType)) {
            openOutLink();
        } else if (TYPE_PHOTO.equals(mSourceType)) {
            getPictureHorizontalView().setDataWithNotify(mThreadPhotoList, mPhotoNum);
        } else if (TYPE_VIDEO.equals(mSourceType)) {
            if (getVideoView() != null) {
                getVideoView().setVideo(true, ThumbModelStore.restore(mThreadVideoList.get(0)));
            }
        }
        setMicroTop();

    }

    /**
     * When editing an existing micro feed entry, it loads the entry's text and then either its
     * first video or all of its images. The video gets a placeholder drawable, which onReady
     * checks to skip compression. Each image is downloaded in the background so it can be
     * re-uploaded.
     */
    private void setMicroTop() {
        if (microFeedEntity != null) {
            contentEditText.setText(microFeedEntity.getContent());
            if (microFeedEntity.videos != null && microFeedEntity.videos.size() > 0 && microFeedEntity.videos.get(0) != null) {
                remoteVideo = new ThumbModel();
                remoteVideo.videoUrl = microFeedEntity.videos.get(0).getUrl();
                remoteVideo.imageResource = R.drawable.default_video_bg;
                getVideoView().setVideo(false, remoteVideo);
                getVideoView().showVideoTime(false);
            } else {
                if (microFeedEntity.getImages() != null && microFeedEntity.getImages().size() > 0) {
                    mRemoteImageList = new ArrayList<>();
                    for (PictureEntity en : microFeedEntity.getImages()) {
                        ThumbModel thumb = new ThumbModel();
                        thumb.remotePath = en.origSrc;
                        mRemoteImageList.add(thumb);
                        saveFile(thumb);
                    }
                    getPictureHorizontalView().setDataWithNotify(mRemoteImageList, mRemoteImageList.size());
                }
            }
        }
    }

    /**
     * Downloads the remote image, copies it into the cache directory as a millisecond-named .jpg,
     * and sets that path on the thumb in onPostExecute. Until then nativePath is null and
     * getPicturePaths leaves the image out; a failed download leaves it null.
     */
    private void saveFile(ThumbModel thumb) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String nativePath;
                File file = ImageLoader.downloadFile(Uri.parse(thumb.remotePath));
                if (file == null) {
                    nativePath = null;
                } else {
                    nativePath = CacheUtils.getDirPath(CreateCommentActivity.this) + "/" + System.currentTimeMillis
                            () + ".jpg";
                    CacheUtils.copyFile(file.getAbsolutePath(), nativePath);
                }
                return nativePath;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                thumb.nativePath = s;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Wires the tag, delete and editor clicks and gives the editor focus. The topic tag is visible
     * only for topic publish.
     */
    public void initEditView() {
        mTagView.setOnClickListener(this);
        mTopicDelView.setOnClickListener(this);
        mTopicDelView.setVisibility(View.GONE);
        contentEditText.setOnClickListener(this);
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        // Closes the expression panel and returns false, so the long press is not consumed here.
        contentEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v,this);
                mEnterToolsView.showExpressionSelectView(false);
                mEnterToolsView.showExpressionImageView(true);
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });
        if (fromTopicPublish()) {
            mTagView.setVisibility(View.VISIBLE);
        }

        //get hint content from prefs
        String key = COMMENT_COMMON_KEY;
        // The draft key must match the one finish() saves under for the same source.
        if (fromMicroFeed()) {
            key = COMMENT_MICRO_KEY;
        } else if (fromTopicPublish()) {
            key = COMMENT_TOPIC_KEY;
        }
        initHintContent(key);

    }

    /**
     * Restores saved text into the editor and removes it from preferences, so each draft comes
     * back once.
     */
    public void initHintContent(String key) {

        String hintContent = PreferenceUtils.getPrefs(getApplicationContext()).getString(key, "");
        if (!TextUtils.isEmpty(hintContent)) {
            contentEditText.setText(hintContent);//set content to views
            PreferenceUtils.getPrefs(getApplicationContext()).edit().remove(key).apply();//remove content from prefs
        }

    }

    public void initToolBar() {
        mEnterToolsView = findViewById(R.id.tools);
        mPicturesView.setAddListener(new PictureHorizontalView.AddPictureListener() {
            @Override
            public void onAdd() {
                openPhotoList();
            }

            // Deleting a picture cancels compression and unselects it. It also drops the first
            // remote image whose remotePath matches, or the remote video whose videoUrl matches.
            @Override
            public void onDelete(ThumbModel old) {
                if (mCompress != null) mCompress.cancel();
                removeSelectPic(old);
                if (mRemoteImageList != null) {
                    for (ThumbModel model : mRemoteImageList) {
                        if (!TextUtils.isEmpty(model.remotePath)) {
                            if (model.remotePath.equals(old.remotePath)) {
                                mRemoteImageList.remove(model);
                                break;
                            }
                        }
                    }
                }
                if (remoteVideo != null && !TextUtils.isEmpty(remoteVideo.videoUrl) && remoteVideo.videoUrl.equals(old.videoUrl)) {
                    remoteVideo = null;
                }
            }
        });
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setCompressOnListener(this);
        mOutLinkView = findViewById(R.id.out_link_view);
        mCover = findViewById(R.id.iv_cover);
        // Micro feed hides expressions and gets no @ tool.
        if (fromMicroFeed()) {
            mEnterToolsView.hideExpression();
        } else {
            mEnterToolsView.addAtToolType().setOnClickListener(this);
        }
        mOutLinkView.setOnParseListener(this);
        mCover.setOnClickListener(this);

        // Photo and video tools need the user's can_comment_pic, and video also needs its
        // preference. Vote and score need can_create_vote, a micro feed or daren source and no
        // dili flag. Battle appears only for circle.
        UserEntity user = AppUtils.getCurrentUser(this);
        if (user != null) {
            if (user.can_comment_pic) {
                mEnterToolsView.addPhotoToolType().setOnClickListener(this);
                if (videoToolShow())
                    mEnterToolsView.addVideoToolType().setOnClickListener(this);
            }
            if (user.can_create_vote) {
                if (!dili) {
                    if (fromMicroFeed() || fromDaren()) {
                        mEnterToolsView.addVoteType().setOnClickListener(this);
                        mEnterToolsView.addScoreType().setOnClickListener(this);
                    }
                }

            }
        }

        if (fromCircle()) {
            mEnterToolsView.addBattleToolType().setOnClickListener(this);
        }
    }

    /**
     * Hidden for news video. Otherwise the preference for the source, mini top or general, must
     * equal TOOL_VISIBLE.
     */
    private boolean videoToolShow() {
        if (fromNewsVideo())
            return false;
        if (fromMicroFeed()) {
            String visible = (String) PreferenceUtils.get("show_minitop_video_upload", String.class);
            return TOOL_VISIBLE.equals(visible);
        } else {
            String visible = (String) PreferenceUtils.get("show_video_upload", String.class);
            return TOOL_VISIBLE.equals(visible);
        }
    }

    /**
     * Same rule as videoToolShow for the link tool, which topic publish also hides.
     */
    private boolean outLinkToolShow() {
        if (fromNewsVideo() || fromTopicPublish())
            return false;
        if (fromMicroFeed()) {
            String visible = (String) PreferenceUtils.get("show_minitop_video_parse", String.class);
            return TOOL_VISIBLE.equals(visible);
        } else {
            String visible = (String) PreferenceUtils.get("show_video_parse", String.class);
            return TOOL_VISIBLE.equals(visible);
        }
    }

    /**
     * Source checks compare constants against mSource, so a null source matches none of them and
     * falls to the article defaults.
     */
    private boolean fromMicroFeed() {
        return SOURCE_MICRO_FEED.equals(mSource);
    }

    private boolean fromDaren() {
        return SOURCE_DAREN.equals(mSource);
    }

    private boolean fromNewsVideo() {
        return SOURCE_NEWS_VIDEO.equals(mSource);
    }

    private boolean fromPlayer() {
        return SOURCE_PLAYER.equals(mSource);
    }

    private boolean fromTalk() {
        return TALK_PLAYER.equals(mSource);
    }

    /** A player score comment (ScoreCreateCommentActivity) posts to the player's score endpoint. */
    protected boolean fromPlayerNew() {
        return false;
    }

    /** The rating a score comment carries, handed back with the posted comment. */
    public VoteInfoModel getVoteInfoModel() {
        return null;
    }

    private boolean fromTopicPublish() {
        return SOURCE_TOPIC_PUBLISH.equals(mSource);
    }

    private boolean fromCircle() {
        return SOURCE_CIRCLE.equals(mSource);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (fromMicroFeed() || fromDaren()) {
            mTTTTitleView.setText(getString(R.string.edit_micro));
        } else {
            mTTTTitleView.setText("");
        }
        mEnterToolsView.showExpressionSelectView(false);
        if (!TYPE_LINK.equals(mSourceType))
            contentEditText.requestFocus();
        // Re-adds the add tile, an item with id -1, when the strip has some items but fewer than
        // mPhotoNum and no tile yet; for example, 2 of 3 pictures after returning from the picker.
        if (mPicturesView != null && mPicturesView.getVisibility() == View.VISIBLE && mPicturesView.getDataSize() > 0 && mPicturesView.getDataSize() < mPhotoNum && !mPicturesView.hasAddModel()) {
            ThumbModel model = new ThumbModel();
            model.setId(-1);
            mPicturesView.addDataWithNotify(model);
        }
        // Circle shows the reply title; topic publish, micro feed and daren show none; everything
        // else shows the comment title.
        if (mTTTTitleView != null) {
            if(fromCircle()){
                mTTTTitleView.setText(getString(R.string.publish_reply));
            }else if (fromTopicPublish() || fromMicroFeed() || fromDaren()) {
                mTTTTitleView.setText("");
            } else {
                mTTTTitleView.setText(getString(R.string.publish_comment));
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Hides the keyboard whenever the screen stops.
        AppUtils.hideKeyboard(this, contentEditText);
    }

    /**
     * Reads every extra into fields and sets the editor hint. It returns true on its only path, so
     * setupView's finish branch is not taken.
     */
    public boolean getIntentValue() {
        contentEditText = findViewById(R.id.comment_content);
        final Intent intent = getIntent();
        articleId = intent.getStringExtra("NEWS_ID_KEY");
        setBusinessId(articleId);
        mParentId = intent.getStringExtra("parent_id");
        mTagId = getIntent().getIntExtra("topic_id", -1);
        mTopicContent = getIntent().getStringExtra("topic_content");
        // A missing or empty reviewId becomes "0", which circle mode reads as a post on the topic
        // itself.
        if (!TextUtils.isEmpty(intent.getStringExtra("reviewId"))) {
            commentId = intent.getStringExtra("reviewId");
        } else {
            commentId = "0";
        }

        // Non-blank topic content preselects the tag and disables it, so it cannot be removed or
        // changed.
        if (!CoreUtils.isBlank(mTopicContent)) {
            mTagEntity = new GroupTopicEntity();
            mTagEntity.setId(mTagId);
            mTagEntity.setContent(mTopicContent);
            setTagView(false, mTagEntity.getContent(), false);
        }

        mPhotoNum = intent.getIntExtra(PHOTO_NUM_KEY, 3);
        mSource = intent.getStringExtra(SOURCE_KEY);
        mFromHeadline = intent.getBooleanExtra(FROM_HEADLINE, false);
        mSourceType = intent.getStringExtra(SOURCE_TYPE_KEY);
        dili = intent.getBooleanExtra(FROM_DILI, false);

        microFeedEntity = intent.getParcelableExtra("talk");
        // The first video gets its duration from the temp extra, 0 when absent.
        if (TYPE_VIDEO.equals(mSourceType)) {
            mThreadVideoList = intent.getParcelableArrayListExtra(DATA_KEY);
            mThreadVideoList.get(0).setDuration(getIntent().getLongExtra("temp", 0L));
        } else if (TYPE_PHOTO.equals(mSourceType)) {
            // Passed photos are also handed to addSelectPics as MediaBeans built from their paths.
            mThreadPhotoList = intent.getParcelableArrayListExtra(DATA_KEY);
            if (mThreadPhotoList != null && mThreadPhotoList.size() > 0) {
                List<MediaBean> list = new ArrayList<>();
                for (ThumbModel model : mThreadPhotoList) {
                    MediaBean bean = new MediaBean();
                    bean.setOriginalPath(model.path);
                    list.add(bean);
                }
                addSelectPics(list);
            }
        }

        // A reply names the target in the hint; otherwise the hint depends on the source.
        if (!TextUtils.isEmpty(intent.getStringExtra("reviewName"))) {
            String reviewName = intent.getStringExtra("reviewName");
            contentEditText.setHint(getResources().getString(R.string.reply)
                    + reviewName + getResources().getString(R.string.discuss));
        } else if (fromMicroFeed() || fromDaren()) {
            contentEditText.setHint(getResources().getString(R.string.hint_enter_content));
        } else if (fromTopicPublish()) {
            contentEditText.setHint(getResources().getString(R.string.hint_enter_share_content));
        } else if(fromCircle()){
            contentEditText.setHint(getResources().getString(R.string.hint_enter_thread_comment));
        } else {
            contentEditText.setHint(getResources().getString(R.string.hint_create_comment));
        }

        return true;
    }

    /**
     * Hides the keyboard, plays the slide-down exit, saves any remaining text as a draft under the
     * source's key, and cancels a running compression.
     */
    @Override
    public void finish() {
        AppUtils.hideKeyboard(this, contentEditText);
        super.finish();
        overridePendingTransition(0, R.anim.activity_down);
        String key = COMMENT_COMMON_KEY;
        if (fromMicroFeed()) {
            key = COMMENT_MICRO_KEY;
        } else if (fromTopicPublish()) {
            key = COMMENT_TOPIC_KEY;
        }
        saveHintContent(key);
        if (isCompress) {
            // Marking the video view as cancelled makes a compressSuccess that still arrives
            // discard its result.
            if (mVideoView != null) mVideoView.setCancel(true);
            onCancel();
        }
    }

    /**
     * Empty text writes nothing, so any draft already under the key is left as it is.
     */
    public void saveHintContent(String key) {

        if (contentEditText != null) {
            String hintContent = contentEditText.getText().toString();
            if (!TextUtils.isEmpty(hintContent)) {
                PreferenceUtils.getPrefs(getApplicationContext()).edit().putString(key, hintContent).apply();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each early return calls onClickEventExit to match the enter call at the top.
        if (v.getId() == R.id.item_enter_tool_at) {
            startAtActivity();
        } else if (v.getId() == R.id.comment_content) {
            mEnterToolsView.hideExpressionSelect();
        } else if (v.getId() == R.id.item_enter_tool_photo) {
            openPhotoList();
        } else if (v.getId() == R.id.item_enter_tool_video) {
            // A video excludes pictures, a link, a vote and a score, and only one video is
            // allowed. The video list opens only once permission is granted; the add tile is then
            // removed and the cancel flag reset for the new video.
            if (hasPhoto()) {
                ToastUtil.show(context, getResources().getString(R.string.video_repel_pic));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (hasLink()) {
                ToastUtil.show(context, getResources().getString(R.string.video_repel_link));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (hasVote()) {
                ToastUtil.show(context, getResources().getString(R.string.video_repel_vote));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (hasScore()) {
                ToastUtil.show(context, getResources().getString(R.string.video_repel_score));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!hasVideo()) {
                PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(CreateCommentActivity.this, VideoListActivity.class);
                            startActivity(intent);
                            mPicturesView.cleanAddModel();
                            if (mVideoView != null) mVideoView.setCancel(false);
                        }
                    }
                });
                MobclickAgent.onEvent(AppContextHolder.getContext(),"comment_toolsbar_video_click");
            } else {
                ToastUtil.show(context, getResources().getString(R.string.at_most_video, 1));
            }
        } else if (v.getId() == R.id.item_enter_tool_link) {
            openOutLink();
        } else if (v.getId() == R.id.tag) {
            // The topic picker answers with request and result code 102, which onActivityResult
            // handles.
            startActivityForResult(GroupAddTopicActivity.Companion.newIntent(this, mTagId), 102);
        } else if (v.getId() == R.id.topic_del) {
            setTagView(true, null);
        } else if (v.getId() == R.id.item_enter_tool_battle) {
            // Battle items count against the same picture limit.
            if (mPicturesView.getDataSize() < mPhotoNum) {
                startBattleActivity();
            } else {
                ToastUtil.show(context, getResources().getString(R.string.at_most_pic, mPhotoNum));
            }
        } else if (v.getId() == R.id.item_enter_tool_vote) {
            // A vote excludes video, pictures and links, and showing it hides the score view.
            // Score follows the same rules and hides the vote view.
            if (hasVideo()) {
                ToastUtil.show(context, getResources().getString(R.string.video_repel_vote));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (hasPhoto()) {
                ToastUtil.show(context, getResources().getString(R.string.pic_repel_vote));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (hasLink()) {
                ToastUtil.show(context, getResources().getString(R.string.vote_repel_link));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mCommentVoteView.setVisibility(View.VISIBLE);
            mScoreView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.item_enter_tool_score) {
            if (hasVideo()) {
                ToastUtil.show(context, getResources().getString(R.string.video_repel_score));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (hasPhoto()) {
                ToastUtil.show(context, getResources().getString(R.string.pic_repel_score));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (hasLink()) {
                ToastUtil.show(context, getResources().getString(R.string.score_repel_link));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mScoreView.setVisibility(View.VISIBLE);
            mCommentVoteView.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setTagView(boolean clear, String content) {
        setTagView(clear, content, true);
    }

    /**
     * Clearing hides the delete button, uses the white icon on the default background and drops
     * mTagEntity. Otherwise the tag uses dark text and the selected style, and shows delete only
     * when enabled.
     */
    public void setTagView(boolean clear, String content, boolean enable) {
        mTopicDelView.setVisibility(clear || !enable ? View.GONE : View.VISIBLE);
        mTagView.setBackgroundResource(clear ? R.drawable.lib_selector_btn_topic : R.drawable.lib_selector_btn_topic2);
        Drawable tagDrawable = getResources().getDrawable(clear ? R.drawable.icon_topic_symbol_white : R.drawable.icon_topic_symbol);
        mTagView.setTextColor(clear ? Color.parseColor("#FFFFFF") : Color.parseColor("#2D2F32"));
        mTagView.setCompoundDrawablesWithIntrinsicBounds(tagDrawable, null, null, null);
        mTagView.setEnabled(enable);
        if (clear) {
            mTagEntity = null;
        }
        // Only the text after the first '#' is kept, trimmed: "foo #bar " gives "bar". Blank
        // content shows the add-topic label.
        if (!CoreUtils.isBlank(content)) {
            if (content.contains("#")) {
                int lastIndex = content.substring(content.indexOf("#") + 1, content.length()).trim().length() + 2;
                content = content.substring(content.indexOf("#") + 1, content.length()).trim().substring(0, lastIndex - 2);
            }
            mTagView.setText(content);
            if (mTagEntity != null) mTagEntity.setContent(content);
        } else {
            mTagView.setText("添加话题");
        }
    }

    /**
     * Refuses when pictures, a video or a link already exist. Otherwise it opens the link input
     * above a cover and hides the tools until onParsing or onParseClose brings them back.
     */
    public void openOutLink() {
        if (mPicturesView.getDataSize() > 0) {
            ToastUtil.show(context, getResources().getString(R.string.pic_repel_link));
            return;
        }
        if (hasVideo()) {
            ToastUtil.show(context, getResources().getString(R.string.video_repel_link));
            return;
        }
        if (hasLink()) {
            ToastUtil.show(context, getResources().getString(R.string.at_most_parse));
            return;
        }
        if (mOutLinkView != null) {
            mPicturesView.cleanAddModel();
            mOutLinkView.onParseReady();
            mCover.setVisibility(View.VISIBLE);
            mEnterToolsView.setVisibility(View.GONE);
            MobclickAgent.onEvent(AppContextHolder.getContext(),"comment_toolsbar_link_click");
        }
    }

    /**
     * Pictures are refused alongside a video, a link, a vote or a score. The picker opens only
     * while fewer than mPhotoNum items exist, with the keyboard hidden first.
     */
    public void openPhotoList() {
        if (hasVideo()) {
            ToastUtil.show(context, getResources().getString(R.string.video_repel_pic));
            return;
        }
        if (hasLink()) {
            ToastUtil.show(context, getResources().getString(R.string.pic_repel_link));
            return;
        }
        if (hasVote()) {
            ToastUtil.show(context, getResources().getString(R.string.pic_repel_vote));
            return;
        }
        if (hasScore()) {
            ToastUtil.show(context, getResources().getString(R.string.pic_repel_score));
            return;
        }
        if (mPicturesView.getDataSize() < mPhotoNum) {
            AppUtils.hideKeyboard(this, contentEditText);
            startPickActivity();
            MobclickAgent.onEvent(AppContextHolder.getContext(),"new_post_album_click");
        } else {
            ToastUtil.show(context, getResources().getString(R.string.at_most_pic, mPhotoNum));
        }
    }

    public boolean hasVideo() {
        return mVideoView != null && mVideoView.hasVideo();
    }

    public boolean hasLink() {
        return mVideoView != null && mVideoView.hasLink();
    }

    public boolean hasPhoto() {
        return mPicturesView.getDataSize() > 0;
    }

    /**
     * A vote or a score counts as attached purely by its view being visible.
     */
    public boolean hasVote() {
        return mCommentVoteView != null && mCommentVoteView.getVisibility() == View.VISIBLE;
    }

    public boolean hasScore() {
        return mScoreView != null && mScoreView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isCreateReady() {
        return hasVideo() || hasLink() || !TextUtils.isEmpty(contentEditText.getText().toString().trim()) || mPicturesView == null || mPicturesView.getDataSize() >= 1;
    }

    @Override
    public CreatePresenter2 getPresenter() {
        // Returns a fresh presenter on each call.
        return new CommentPresenter(getApplicationContext(), this);
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return contentEditText;
    }

    @Override
    public PictureHorizontalView getPictureHorizontalView() {
        return mPicturesView;
    }

    @Override
    public List<ThumbModel> getRemoteImages() {
        return mRemoteImageList;
    }

    @Override
    public CommentVideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    @Override
    public EditText getEnterEditTextView() {
        return contentEditText;
    }

    /**
     * Common comment params: the article id, quote_id from commentId, parent_comment_id when set,
     * the URI-encoded trimmed text, and topic_list for topic publish.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();

        if (!fromMicroFeed()) {
            params.put("id", String.valueOf(articleId));
        }
        if (!fromMicroFeed() || !fromTopicPublish()) {
            params.put("id", String.valueOf(articleId));
            params.put("quote_id", commentId);
            if (!TextUtils.isEmpty(mParentId)) {
                params.put("parent_comment_id", mParentId);
            }
        }
        params.put("content", Uri.encode(contentEditText.getText().toString().trim()));
        if (fromTopicPublish()) {
            params.put("topic_list", getTagJson());
        }
        return params;
    }

    @Override
    public List<String> getPicturePaths() {
        List<String> paths = null;
        if (mPicturesView != null) {
            List<ThumbModel> thumb = mPicturesView.getData();
            if (thumb != null && !thumb.isEmpty()) {
                paths = new ArrayList<>();
                for (ThumbModel model : thumb) {
                    if (model.getId() != -1) {
                        if (!TextUtils.isEmpty(model.remotePath)) {
                            if (!TextUtils.isEmpty(model.nativePath)) {
                                paths.add(model.nativePath);
                            }
                        } else {
                            paths.add(model.path);
                        }
                    }
                }
            }
        }
        return paths;
    }

    @Override
    public String getUrl() {
        String url = ApiConfig.Endpoints.uploadHost + "/v2/up_image";
        return url;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public void clearViewsContent() {
        contentEditText.setText("");//清除未保持的内容
        if (mPicturesView != null) mPicturesView.clearData();
    }

    @Override
    public String getNotReadyToast() {
        return getResources().getString(R.string.publish_empty_toast);
    }

    /**
     * Called when the user submits a link. It restores the tools and gives the video view a type-2
     * model holding the raw url in parsing mode.
     */
    @Override
    public void onParsing(String url) {
        mEnterToolsView.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.GONE);
        ThumbModel video = new ThumbModel();
        video.setPath(url);
        video.setType(2);
        mVideoView.setParse(true, video);
    }

    @Override
    public void onParseClose() {
        mEnterToolsView.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.GONE);
    }

    private Runnable mDialogShowRunnable;

    @Override
    public void startPickActivity() {
        mPicturesView.cleanAddModel();
        super.startPickActivity();
    }

    @Override
    public void compressStart() {
        isCompress = true;
    }

    @Override
    public void compressProgress(final long current, final long total) {
        if (total <= 0 || current < 0 || current > total) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoView.setCompressProgress((int)(current * 100 / total));
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.setContent(getResources().getString(R.string.video_compress, (int) (current * 100 / total)));
                }
            }
        });

    }

    @Override
    public void compressSuccess(final String path) {
        isCompress = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView.isCancel()) {
                    mVideoView.setCancel(false);
                } else {
                    mVideoView.setCompressed(path);
                    if (mAutoCreate) {
                        create();
                    }
                }
            }
        });
    }

    @Override
    public void compressError(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCompress != null) mCompress.cancel();
                if (mVideoCompress != null) mVideoCompress.setCancel(true);

                if ((mComPressCount == 0) && !TextUtils.isEmpty(mVideoPath)) {
                    mVideoCompress = new VideoCompressor();
                    mVideoCompress.prepare(mVideoPath, CreateCommentActivity.this, mDuration).start();
                    mComPressCount++;
                    return;
                }

                isCompress = false;
                mVideoView.setVisibility(View.GONE);
                mVideoView.clearData();
                ToastUtil.show(getString(R.string.video_compress_fail));
            }
        });
    }


    @Override
    public void compressCanceled() {
        isCompress = false;
    }

    private String TAG = "CreateCommentActivity";

    /**
     * Number of retries made for the current video; onReady resets it to 0.
     */
    private int mComPressCount;

    @Override
    public void onReady(ThumbModel model) {
        if (model != null && model.imageResource == 0) {
            if (hasVideo()) {
                VideoCacheEntity cache = ThumbModelStore.getCache(model.getPath());
                if (cache != null && !TextUtils.isEmpty(cache.getCachePath())) {
                    compressSuccess(cache.getCachePath());
                    return;
                }
                mComPressCount = 0;
                mVideoPath = TextUtils.isEmpty(model.getSource()) ? model.getPath() : model.getSource();
                mDuration = model.getDuration();
                mCompress = new Compressor();
                mCompress.prepare(this, mVideoPath, this).start();
            } else {
                parseLink(model.getPath());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (102 == requestCode && 102 == resultCode) {
            mTagEntity = (GroupTopicEntity) data.getSerializableExtra("group_topic_tag");
            if (mTagEntity != null) {
                setTagView(false, mTagEntity.getContent());
                mTagId = mTagEntity.getId();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a one-element array holding the tag's id and content, or returns null when no tag is
     * set or building fails.
     */
    public String getTagJson() {
        if (mTagEntity == null) {
            return null;
        } else {
            try {
                JSONArray jsonArray = new JSONArray();
                org.json.JSONObject object = new org.json.JSONObject();
                object.put("id", mTagEntity.getId());
                object.put("content", mTagEntity.getContent());
                jsonArray.put(object);
                return (jsonArray instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(jsonArray) : jsonArray.toString());
            } catch (org.json.JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public String getPageGenericName() {
        return "/commit_comment";
    }

    /**
     * Stops both compressors and shows the video time again.
     */
    @Override
    public void onCancel() {
        if (mCompress != null) {
            mCompress.cancel();
        }
        if (mVideoCompress != null) {
            mVideoCompress.setCancel(true);
        }
        if (getVideoView() != null) {
            getVideoView().showVideoTime(true);
        }
    }

    /**
     * Opens the first-comment dialog only when the event's data marks this as the user's first
     * comment.
     */
    public void  onEvent(FirstCommentEvent event){
        if(event == null || event.response == null || event.response.data == null)
            return;
        if(event.response.data.is_first){
            showFirstCommentDialog();
        }
    }

    /**
     * Shown only when preferences allow it. After showing, it records the flag through
     * setFirstCommentShown with false, and either button just closes the dialog.
     */
    private void showFirstCommentDialog(){
        if (PreferenceUtils.shouldShowFirstComment(this)) {
            firstCommentDialog = new FirstComment_Dialog(this, new DialogActionListener() {
                @Override
                public void onCancel() {
                    firstCommentDialog.cancel();
                }

                @Override
                public void onConfirm() {
                    firstCommentDialog.cancel();
                }
            });
            firstCommentDialog.show();
            firstCommentDialog.setConfirmText(getString(R.string.i_know));
            firstCommentDialog.setTitle(getString(R.string.dqd_convention));
            PreferenceUtils.setFirstCommentShown(AppContextHolder.getContext(), false);
        }
    }

    @Override
    public boolean isFlingEnable() {
        return false;
    }

    /**
     * Entry being edited, read from the talk extra; null for a new comment.
     */
    MicroFeedEntity microFeedEntity;

    /**
     * 有投票或评分的时候禁止一些操作
     */
    CommentVoteView mCommentVoteView;
    /**
     * A visible score view means a score is attached; hasScore reads only this visibility.
     */
    CommentScoreView mScoreView;

    /**
     * This override and the lifecycle ones below only wrap the base behavior with NBS
     * instrumentation calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
}
