/*
 * Lets the user compose a rich-text reply with text, pictures, a video and mentions, and submit it
 * through a presenter that reads this screen's request data. setupView inflates the layout,
 * creates the progress dialog, reads the target id from the intent and wires the toolbar buttons,
 * finishing early if the id is missing. A draft saved in shared preferences under one key is
 * restored 200 ms after setup while the progress dialog is shown. The draft is written back in
 * onDestroy and removed when the content is cleared. A dialog can appear on the first comment,
 * either at startup or after a comment event.
 */
package com.ralvador.news.ui.base.create.thread.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.event.CommentEvent;
import com.ralvador.news.AppInitializer;
import com.ralvador.news.FriendsChooseActivity;
import com.ralvador.news.dialog.FirstComment_Dialog;
import com.ralvador.news.listener.FirstCommentDialogListener;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.model.VideoModel;
import com.ralvador.news.ui.base.create.AbsCreateActivityRichText;
import com.ralvador.news.ui.base.create.thread.CreateThreadPresenter;
import com.ralvador.news.util.ApiConfig;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class CreateThreadCommentActivity extends AbsCreateActivityRichText<CreateThreadPresenter> implements
        View.OnClickListener, CreateCommentView {

    private RichTextEditorView mRichEditorView;
    private EnterControlView mEnterToolsView;
    private ProgressDialog dialog;
    private String mType;
    private String mCommentId;
    /**
     * Single preference key shared by loadCache, storeCache and clearCache, so only one reply
     * draft is kept, whichever thread it belongs to.
     */
    private static final String SP_CONTENT = "create_thread_comment_content";
    private View mVideoView;

    @Override
    public void setupView() {
        setContentView(R.layout.activity_create_rich_comment);
        // The dialog must exist before getIntentValue runs, because that method may call show() on
        // it.
        if(dialog == null){
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        mEnterToolsView = (EnterControlView) findViewById(R.id.tools);
        // getIntentValue also assigns mRichEditorView, which the editor listener below depends on,
        // so it has to run before that listener is set.
        if(!getIntentValue()){
            finish();
            return;
        }
        mEnterToolsView.addPhotoToolType().setOnClickListener(this);
        mEnterToolsView.addCameraToolType().setOnClickListener(this);
        mVideoView = mEnterToolsView.addVideoToolType();
        mVideoView.setOnClickListener(this);
        mEnterToolsView.addAtToolType().setOnClickListener(this);
        mEnterToolsView.addBattleToolType().setOnClickListener(this);
        // The video tool is always created and registered, but it stays visible only when the
        // video preference is enabled.
        if(PreferenceUtils.isVideoEnabled(context)) {
            mVideoView.setVisibility(View.VISIBLE);
        } else {
            mVideoView.setVisibility(View.GONE);
        }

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
        // When the status is 1, the first-comment dialog is posted to the decor view so it opens
        // after the current layout pass; otherwise the app initializer runs instead.
        if (PreferenceUtils.getFirstCommentStatus(this) == 1) {
            getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    showFirstCommentDialog();
                }
            });
        } else {
            AppInitializer.init(getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Each time the screen resumes, the expression panel is collapsed and the current text
        // field gets focus.
        mEnterToolsView.showExpressionSelectView(false);
        mTitleView.setTitle(getResources().getString(R.string.comment_on));
        getRichTextEditorView().getCurrentEditText().requestFocus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // The soft keyboard is hidden when the screen stops, so it does not stay open over the
        // next screen.
        AppUtils.hideSoftInput(this, getRichTextEditorView().getCurrentEditText());
    }

    /**
     * Returns false, after a toast, only when the "id" extra is empty, and setupView then finishes
     * the activity. The "type" extra is optional, so mType can stay null.
     */
    public boolean getIntentValue() {
        mRichEditorView = (RichTextEditorView)findViewById(R.id.view_rich_editor);
        mRichEditorView.setOnClickListener(this);

        mCommentId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mCommentId)){
            ToastUtil.show(context, getResources().getString(R.string.news_inexistence));
            return false;
        }
        if(getIntent().hasExtra("type")) {
            mType = getIntent().getStringExtra("type");
        }
        String preference = PreferenceUtils.getPreferences(this).getString(SP_CONTENT, null);
        // The dialog is shown only when a draft exists; loadCache or addViewByCache dismisses it
        // once the draft is restored.
        if(!TextUtils.isEmpty(preference) && !dialog.isShowing()){
            dialog.show();
        }
        // The Handler is created on the thread running setupView, and loadCache runs on that
        // thread 200 ms later, after the editor view has been set up.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCache();
            }
        },200);
        return true;
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A draft is saved only when a target id was read. Finishing early for a missing id
        // therefore leaves the existing draft untouched.
        if (!TextUtils.isEmpty(mCommentId)) {
            storeCache();
        }
    }

    private void loadCache() {
        String preference = PreferenceUtils.getPreferences(this).getString(SP_CONTENT, null);
        // With no draft, the hint is chosen instead. With refUserName "Ann", it is the reply
        // string, then "Ann", then the discuss string, joined.
        if (!TextUtils.isEmpty(preference)) {
            addViewByCache(preference);
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("refUserName"))) {
                String refUserName = getIntent().getStringExtra("refUserName");
                mRichEditorView.setHint(getResources().getString(R.string.reply)+refUserName+getResources().getString(R.string.discuss));
            } else {
                mRichEditorView.setHint(getString(R.string.hint_create_thread_comment));
            }
            dismiss();
        }
    }

    /**
     * Rebuilds the editor from the JSON list written by storeCache. Parse failures are swallowed
     * and treated like an empty list, which only dismisses the progress dialog.
     */
    private void addViewByCache(String json) {
        List<ThumbModel> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseObject(json, new TypeReference<List<ThumbModel>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        if (list == null || list.size() == 0) {
            dismiss();
            return;
        }
        // Entries are visited from last to first. An entry with non-empty content is restored as
        // text even if it also has a path. An entry with neither text nor a path is skipped.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(list.get(i).content)) {
                getRichTextEditorView().insertEditText4Cache(list.get(i).content);
            } else if (list.get(i).path != null) {
                if(list.get(i).isVideo) {
                    // A video entry gets its preview from a thumbnail built from the local file
                    // path, not from a cached image.
                    Bitmap bitmap = AppUtils.getVideoThumbnail(list.get(i).path);
                    getRichTextEditorView().insertVideoImage4Cache(list.get(i), bitmap);
                } else {
                    getRichTextEditorView().insertImage4Cache(list.get(i));
                }
            }
        }
        // The argument-less removeViewAt runs once after every entry is inserted, then the
        // progress dialog is closed.
        getRichTextEditorView().removeViewAt();
        dismiss();
    }

    /**
     * Saves the editor content as a JSON list of ThumbModel. An empty list, or a single entry
     * while the current text field holds only whitespace, deletes the key instead of saving.
     */
    private void storeCache() {
        List<ThumbModel> list = getRichTextEditorView().saveDataStrForCache();
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                String currentString = getRichTextEditorView().getCurrentEditText().getText().toString().trim();
                if (TextUtils.isEmpty(currentString)) {
                    PreferenceUtils.getPreferences(this).edit().remove(SP_CONTENT).commit();
                    return;
                }
            }
            String json = null;
            try {
                // If serialization fails, json stays null, and putString with null removes the key
                // in SharedPreferences, so the draft is dropped.
                json = JSON.toJSONString(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // commit() writes synchronously. onDestroy relies on this, so the draft is stored
            // before the activity goes away.
            PreferenceUtils.getPreferences(this).edit().putString(SP_CONTENT, json).commit();
        } else {
            PreferenceUtils.getPreferences(this).edit().remove(SP_CONTENT).commit();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.item_enter_tool_photo) {
            // Pictures and videos share one limit: a new item can be added only while the combined
            // count is below 9, so the tenth is refused with a toast.
            if (mRichEditorView.getPicAndVideoDataSize() < 9) {
              startPickActivity();
            } else {
                ToastUtil.show(context, getResources().getString(R.string.atlast_ninepic));
            }
        } else if (v.getId() == R.id.item_enter_tool_camera) {
            if (mRichEditorView.getPicAndVideoDataSize() < 9) {
                startPhotoActivity();
            } else {
                ToastUtil.show(context, getResources().getString(R.string.atlast_ninepic));
            }
        } else if (v.getId() == R.id.item_enter_tool_video) {
            // The shared limit of 9 is checked first. After that, the video picker opens only when
            // isOneVideo returns true; otherwise the video-count toast is shown.
            if(mRichEditorView.getPicAndVideoDataSize() >= 9) {
                ToastUtil.show(context, getResources().getString(R.string.atlast_ninepic));
            } else if(getRichTextEditorView().isOneVideo()) {
                startVideoActivity();
            } else {
                ToastUtil.show(this, getResources().getString(R.string.toast_upload_video_count));
            }
        } else if (v.getId() == R.id.item_enter_tool_at) {
            Intent intent = new Intent(context, FriendsChooseActivity.class);
            // Opens the friend chooser with request code 100 and logs an analytics event for the
            // click.
            startActivityForResult(intent, 100);
            MobclickAgent.onEvent(AppContextHolder.get(), "reply_post_at_click");
        } else if (v.getId() == R.id.comment_content) {
            mEnterToolsView.hideExpressionSelect();
        } else if (v.getId() == R.id.item_enter_tool_battle) {
            if (mRichEditorView.getPicAndVideoDataSize() < 9) {
                startBattleActivity();
            } else {
                ToastUtil.show(context, getResources().getString(R.string.atlast_ninepic));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean isCreateReady() {
        // A reply is ready when the serialized editor data is non-empty; otherwise
        // getNotReadyToast supplies the message.
        return !TextUtils.isEmpty(mRichEditorView.getDataStr());
    }

    @Override
    public CreateThreadPresenter getPresenter() {
        // A new presenter is built on every call, each bound to the application context and this
        // view.
        return new CreateThreadPresenter(getApplicationContext(), this);
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return mRichEditorView.getCurrentEditText();
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    /**
     * Returns null for empty content. Otherwise "content" holds the serialized editor data, and
     * "video_info" is added only when a video exists and serializes without error.
     */
    @Override
    public Map<String, String> getRequestParams() {
        String dataStr = mRichEditorView.getDataStr();
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", dataStr);
        List<VideoModel> models = getVideoModel(mRichEditorView.getVideoCache());
        if (models != null && models.size() > 0) {
            try {
                map.put("video_info", JSON.toJSONString(models));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Always returns a list, never null, with at most one VideoModel. It is empty when the cache
     * is null or not marked as a video. The id is a fixed string, and duration is widened to
     * double for the length.
     */
    private List<VideoModel> getVideoModel(ThumbModel thumbModel) {
        List<VideoModel> models = new ArrayList<>();
        if (thumbModel != null && thumbModel.isVideo) {
            VideoModel videoModel = new VideoModel();
            videoModel.setId("{{v1}}");
            videoModel.setLength((double) thumbModel.duration);
            videoModel.setSize(thumbModel.videoSize);
            videoModel.setUrl(thumbModel.videoUrl);
            videoModel.setMime(thumbModel.videoType);
            models.add(videoModel);
        }
        return models;
    }

    @Override
    public List<String> getPicturePaths() {
        // Returns null when the editor has no picture data. Otherwise it collects the non-empty
        // paths, so the result can still be an empty list when every entry is null or pathless.
        List<ThumbModel> datas = mRichEditorView.getPicData();
        if (datas == null || datas.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (ThumbModel thumbModel : datas) {
            if (thumbModel != null && !TextUtils.isEmpty(thumbModel.path)) {
                list.add(thumbModel.path);
            }
        }
        return list;
    }

    @Override
    public String getUrl() {
        // Both branches build the same string. For example, mType "/topics/" and id "42" give
        // baseUrl + "/topics/create_reply/42".
        if(TextUtils.equals(mType,"/topics/")) {
            return ApiConfig.Urls.baseUrl + mType + "create_reply/" + mCommentId;
        } else {
            return ApiConfig.Urls.baseUrl + mType + "create_reply/" + mCommentId;
        }
    }

    @Override
    public String getType(){
        // Query fragment built from the target id, e.g. id "42" gives "type=group&relate_id=42".
        return "type=group&relate_id="+mCommentId;
    }

    @Override
    public void clearViewsContent() {
        // Clears the editor and deletes the stored draft. storeCache in onDestroy later sees the
        // cleared editor and removes the key again.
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
     * Safe to call when the dialog was never shown, which is the case when loadCache finds no
     * draft.
     */
    private void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void clearCache() {
        PreferenceUtils.getPreferences(this).edit().remove(SP_CONTENT).commit();
    }

    @Override
    public String getPageGenericName() {
        return "/circle/reply_send";
    }

    public void compressCanceled() {}

    /**
     * Shows the first-comment dialog only when the event carries response data whose is_first flag
     * is set; a null at any level is ignored.
     */
    public void onEvent(CommentEvent event) {
        if (event != null && event.response != null && event.response.data != null) {
            if (event.response.data.is_first) {
                showFirstCommentDialog();
            }
        }
    }

    /**
     * Holds the open dialog so that both listener callbacks can cancel it.
     */
    FirstComment_Dialog firstCommentDialog;

    private void showFirstCommentDialog() {
        // The preference check guards against repeats. Once the dialog is shown,
        // setFirstCommentShown(false) is written, and both confirm and cancel just close the
        // dialog.
        if (PreferenceUtils.isFirstCommentNeeded(this)) {
            firstCommentDialog = new FirstComment_Dialog(this, new FirstCommentDialogListener() {

                @Override
                public void onConfirm() {
                    firstCommentDialog.cancel();
                }

                @Override
                public void onCancel() {
                    firstCommentDialog.cancel();
                }
            });
            firstCommentDialog.show();
            // The confirm text and title are set after show().
            firstCommentDialog.setConfirmText(getString(R.string.i_know));
            firstCommentDialog.setTitle(getString(R.string.dqd_convention));
            PreferenceUtils.setFirstCommentShown(AppContextHolder.get(), false);
        }
    }
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the setup done by the base class is included in
        // the traced period.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then defers to the default handling, so the back key still
        // behaves as usual.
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
    protected void onStart() {
        // The instrumentation hooks around super.onRestart and super.onStart follow the same
        // pattern as onResume and onStop, without changing lifecycle behaviour.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
