/*
 * Provides the screen for writing either an answer to a question or a comment on an answer, in a
 * rich-text editor that mixes text, images and an optional video, and keeps an unsent draft in
 * shared preferences. setupView creates the progress dialog, then getIntentValue reads and checks
 * the launch extras; it shows the dialog when a draft exists and, 200 ms later, loadCache either
 * rebuilds the editor from that draft or sets a hint. mType chooses the draft key, the image
 * limit, the title, the tool buttons and the endpoint. The overridden hooks supply content,
 * picture paths, video JSON and URL to the CommentCreatePresenter created in getPresenter.
 * onDestroy writes the editor back to the draft key.
 */
package com.ralvador.news.ui.base.create.olution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.model.VideoModel;
import com.ralvador.news.ui.base.create.AbsCreateActivityRichText;
import com.ralvador.news.ui.base.create.thread.comment.CommentCreatePresenter;
import com.ralvador.news.ui.base.create.thread.comment.CreateCommentView;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.RichTextEditorView;
import com.renvato.core.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle overrides wrap each super call with begin and end instrumentation calls, and onClick
 * reports each click before handling it.
 */
@SuppressWarnings("deprecation")
@NBSInstrumented
public class CreateSolutionActivity extends AbsCreateActivityRichText<CommentCreatePresenter> implements View.OnClickListener, CreateCommentView {
    public NBSTraceUnit _nbs_trace;
    private RichTextEditorView mRichEditorView;
    /**
     * Taken from the "id" extra; it must be non-empty or the screen closes, and it becomes the
     * last path segment of the endpoint URL.
     */
    private String mCommentId;
    /**
     * Read from a "quoteId" extra that the static getIntent factory never sets; it is only used in
     * the comment URL, and only when non-empty.
     */
    private String quoteId;
    private String questionId;
    private ProgressDialog dialog;

    public static final int CREATE_TYPE_ANSWER = 100;
    public static final int CREATE_TYPE_COMMENT = 200;

    /**
     * Draft keys depend only on mType, not on the ids, so a single draft is kept per type
     * whichever answer or question is open.
     */
    private static final String SP_COMMENT_CONTENT = "create_solution_comment";
    private static final String SP_CONTENT = "create_question_solution";

    /**
     * Defaults to the answer type, and stays so when the launch intent has no "type" extra.
     */
    private int mType = 100;
    private EnterControlView mEnterToolsView;

    /**
     * Maximum number of images; onResume resets it to 9 for answers and 6 for comments.
     */
    private int picTotal = 9;

    @Override
    public void setupView() {

        // The dialog must exist before getIntentValue runs, because that method may show it.
        setContentView(R.layout.activity_create_rich_comment);
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!getIntentValue()) {
            finish();
            return;
        }
        mEnterToolsView = (EnterControlView) findViewById(R.id.tools);

        // Photo and camera buttons are added only in answer mode, so in comment mode onClick never
        // sees those ids.
        if (mType == CREATE_TYPE_ANSWER) {
            mEnterToolsView.addPhotoToolType().setOnClickListener(this);
            mEnterToolsView.addCameraToolType().setOnClickListener(this);
        }

        // A tap in the editor closes the expression panel; a long press also shows the expression
        // icon.
        getRichTextEditorView().setOnRichTextClickListener(new RichTextEditorView.OnRichTextClickListener() {
            @Override
            public void onEditClickListener() {
                getEnterToolsView().showExpressionSelectView(false);
            }

            @Override
            public void onEditLongClickListener() {
                getEnterToolsView().showExpressionImageView(true);
                getEnterToolsView().showExpressionSelectView(false);
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Title and image limit are reapplied on every resume, after the super call, so they
        // always follow the current mType.
        mEnterToolsView.showExpressionSelectView(false);
        if (mType == CREATE_TYPE_ANSWER) {
            mTitleView.setTitle(getString(R.string.answer_question));
            picTotal = 9;
        } else {
            mTitleView.setTitle(getString(R.string.comment_on));
            picTotal = 6;
        }
        getRichTextEditorView().getCurrentEditText().requestFocus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // The soft keyboard is hidden whenever the screen stops, using the editor's current text
        // field.
        AppUtils.hideSoftInput(this, getRichTextEditorView().getCurrentEditText());
    }

    /**
     * Builds the launch intent; it never adds quoteId or refUserName, so callers that need them
     * must add the extras themselves.
     */
    public static Intent getIntent(Context context, String commentId, int type, String questionId) {
        Intent intent = new Intent(context, CreateSolutionActivity.class);
        intent.putExtra("id", commentId);
        intent.putExtra("type", type);
        intent.putExtra("questionId", questionId);
        return intent;
    }

    public boolean getIntentValue() {
        mRichEditorView = (RichTextEditorView) findViewById(R.id.view_rich_editor);
        mRichEditorView.setOnClickListener(this);
        mCommentId = getIntent().getStringExtra("id");
        quoteId = getIntent().getStringExtra("quoteId");
        questionId = getIntent().getStringExtra("questionId");

        // Both ids are required; when either is missing the toast is shown and setupView finishes
        // the activity.
        if (TextUtils.isEmpty(mCommentId) || TextUtils.isEmpty(questionId)) {
            ToastUtil.show(context, getString(R.string.question_inexistence));
            return false;
        }
        if (getIntent().hasExtra("type")) {
            mType = getIntent().getIntExtra("type", CREATE_TYPE_ANSWER);
        }
        // A non-empty stored draft shows the blocking dialog; loadCache or addViewByCache
        // dismisses it once the restore is done.
        if (!TextUtils.isEmpty(PreferenceUtils.getPreferences(this).getString(getSaveType(), null))) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        // The Handler is bound to the thread running setupView, so loadCache runs on that thread
        // 200 ms after setupView returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCache();
            }
        }, 200);
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    protected void onDestroy() {
        // The draft is written on destroy when the launch had valid ids, before the superclass
        // teardown.
        if (!TextUtils.isEmpty(mCommentId) && !TextUtils.isEmpty(questionId)) {
            storeCache();
        }
        super.onDestroy();
    }

    private void loadCache() {
        // With no draft, the hint depends on the type: answers get solution_hint2; comments get
        // reply + refUserName + discuss when that extra is set, otherwise my_reply.
        String cacheData = PreferenceUtils.getPreferences(this).getString(getSaveType(), null);
        if (!TextUtils.isEmpty(cacheData)) {
            addViewByCache(cacheData);
        } else {
            if (mType == CREATE_TYPE_ANSWER) {
                mRichEditorView.setHint(getString(R.string.solution_hint2));
            } else {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("refUserName"))) {
                    String userName = getIntent().getStringExtra("refUserName");
                    mRichEditorView.setHint(getResources().getString(R.string.reply) + userName + getResources().getString(R.string.discuss));
                } else {
                    mRichEditorView.setHint(getString(R.string.my_reply));
                }
            }

            dismiss();
        }
    }

    private void addViewByCache(String jsonString) {
        List<ThumbModel> mList = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Any parse failure is swallowed and leaves mList null, which the next check
                // treats like an empty draft.
                mList = JSON.parseObject(jsonString, new TypeReference<List<ThumbModel>>() {
                }.getType());
            } catch (Exception e) {

            }
        }
        if (mList == null || mList.size() == 0) {
            dismiss();
            return;
        }
        // Entries are walked from last to first. An entry with text becomes a text block;
        // otherwise one with a path becomes an image or, when isVideo is set, a video with a
        // thumbnail made from its path. Entries with neither are skipped.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(mList.get(i).content)) {
                getRichTextEditorView().insertEditText4Cache(mList.get(i).content);
            } else if (mList.get(i).path != null) {
                if (mList.get(i).isVideo) {
                    Bitmap bitmap = AppUtils.getVideoThumbnail(mList.get(i).path);
                    getRichTextEditorView().insertVideoImage4Cache(mList.get(i), bitmap);
                } else {
                    getRichTextEditorView().insertImage4Cache(mList.get(i));
                }

            }
        }
        // Called once, after all cached blocks have been inserted and before the dialog is
        // dismissed.
        getRichTextEditorView().removeViewAt();
        dismiss();

    }

    //存草稿
    private void storeCache() {
        List<ThumbModel> imageList = getRichTextEditorView().saveDataStrForCache();
        if (imageList != null && imageList.size() > 0) {
            // A one-block list whose current text is blank counts as an empty draft, so the key is
            // removed rather than saved.
            if (imageList.size() == 1 && TextUtils.isEmpty(getRichTextEditorView().getCurrentEditText().getText().toString().trim())) {
                PreferenceUtils.getPreferences(this).edit().remove(getSaveType()).commit();
            } else {
                String jsonString = null;
                try {
                    jsonString = JSON.toJSONString(imageList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If serialization throws, jsonString stays null, and putString with null acts as
                // a remove of the key; commit writes synchronously.
                PreferenceUtils.getPreferences(this).edit().putString(getSaveType(), jsonString).commit();
            }
        } else {
            PreferenceUtils.getPreferences(this).edit().remove(getSaveType()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Photo and camera buttons only proceed while fewer than picTotal images are present; for
        // example, an answer holding 9 images gets the limit toast with "9".
        if (v.getId() == R.id.item_enter_tool_photo) {
            if (mRichEditorView.getPicDataSize() < picTotal) {
                startPickActivity();
            } else {
                ToastUtil.show(context, getResources().getString(R.string.atlast_mostpic, "" + picTotal));
            }
        } else if (v.getId() == R.id.item_enter_tool_camera) {
            if (mRichEditorView.getPicDataSize() < picTotal) {
                startPhotoActivity();
            } else {
                ToastUtil.show(context, getResources().getString(R.string.atlast_mostpic, "" + picTotal));
            }
        } else if (v.getId() == R.id.comment_content) {
            mEnterToolsView.hideExpressionSelect();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Ready means the editor produces a non-empty data string; the same string is sent as
     * "content" in getRequestParams.
     */
    @Override
    public boolean isCreateReady() {
        return !TextUtils.isEmpty(mRichEditorView.getDataStr());
    }

    @Override
    public CommentCreatePresenter getPresenter() {
        // Each call builds a new presenter bound to the application context and this view.
        return new CommentCreatePresenter(
                getApplicationContext(), CreateSolutionActivity.this);
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return mRichEditorView.getCurrentEditText();
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Returns null for empty content; otherwise "content" always, plus "videos" as a JSON
        // array when the editor's cached video is a video.
        String dataStr = mRichEditorView.getDataStr();
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", dataStr);


        List<VideoModel> videoModelList = getVideoModel(mRichEditorView.getVideoCache());
        if (videoModelList != null && videoModelList.size() > 0) {
            try {
                params.put("videos", JSON.toJSONString(videoModelList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Produces a list of at most one VideoModel, copied field by field from the thumb; the list is
     * empty when the thumb is null or not a video. The id is always the fixed string "{{v1}}".
     */
    private List<VideoModel> getVideoModel(ThumbModel thumbModel) {

        List<VideoModel> modelList = new ArrayList<>();
        if (thumbModel != null && thumbModel.isVideo) {
            VideoModel model = new VideoModel();
            model.setId("{{v1}}");
            model.setWidth(thumbModel.videoWidth);
            model.setHeight(thumbModel.videoHeight);
            model.setLength(thumbModel.duration);
            model.setSize(thumbModel.videoSize);
            model.setUrl(thumbModel.videoUrl);
            model.setMime(thumbModel.videoType);
            modelList.add(model);
        }
        return modelList;
    }

    @Override
    public List<String> getPicturePaths() {
        // Returns null when the editor holds no images; otherwise the non-empty paths in order,
        // skipping null models, which can leave an empty list.
        List<ThumbModel> imageList = mRichEditorView.getPicData();
        if (imageList != null && imageList.isEmpty() == false) {
            Iterator<ThumbModel> iterator = imageList.iterator();
            List<String> pathList = new ArrayList<String>();
            while (iterator.hasNext()) {
                ThumbModel model = iterator.next();
                if (model != null && TextUtils.isEmpty(model.path) == false) {
                    pathList.add(model.path);
                }
            }
            return pathList;
        }
        return null;

    }

    @Override
    public String getUrl() {
        String url = null;
        if (mType == CREATE_TYPE_ANSWER) {
            // For an answer the URL is ".../v2/answer/commit/<id>". For a comment it is
            // ".../v2/answer/comment/<id>?question_id=<q>", plus "&quote_id=<quote>" when quoteId
            // is set.
            url = ApiEndpoints.baseUrl + "/v2/answer/commit/" + mCommentId;
        } else {
            url = ApiEndpoints.baseUrl + "/v2/answer/comment/" + mCommentId + "?question_id=" + questionId;
            // Example: id "12", question "34", quote "5" gives baseUrl +
            // "/v2/answer/comment/12?question_id=34&quote_id=5".
            if (!TextUtils.isEmpty(quoteId)) {
                url += "&quote_id=" + quoteId;
            }
        }

        return url;
    }

    @Override
    public String getType() {
        // No type value is supplied for either mode.
        return null;
    }

    @Override
    public void clearViewsContent() {
        // Empties the editor and deletes the stored draft; onDestroy will later save whatever the
        // editor holds at that point.
        mRichEditorView.clearData();
        clearCache();
    }

    @Override
    public String getNotReadyToast() {
        return getString(R.string.no_reply_empty_content);
    }

    @Override
    public RichTextEditorView getRichTextEditorView() {
        return mRichEditorView;
    }

    /**
     * Safe to call when the dialog was never shown, which happens on every empty-draft path.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void clearCache() {
        PreferenceUtils.getPreferences(this).edit().remove(getSaveType()).commit();
    }

    @Override
    public void startPickActivity() {

        // Only the remaining capacity is requested, e.g. 9 - 4 = 5 in answer mode; nothing is
        // launched when no slots remain. The result arrives with request code 4097.
        int pic_total = picTotal - getRichTextEditorView().getPicDataSize();
        if (pic_total > 0) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.putExtra("pic_total", pic_total);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/PNG");
            startActivityForResult(intent, 4097);
        }
    }

    /**
     * Answers use SP_CONTENT and comments SP_COMMENT_CONTENT, so changing mType after loading
     * would read or write the other draft.
     */
    private String getSaveType() {
        return mType == CREATE_TYPE_ANSWER ? SP_CONTENT : SP_COMMENT_CONTENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, which in turn leads to setupView, and the
        // create-end mark follows it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 重写下面的方法用来检测用户交互操作Action。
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
}
