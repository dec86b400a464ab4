/*
 * Runs a composer that sends a text reply, with optional pictures, to an item identified by the
 * PRODUCT_CODE and quote_id intent extras. It extends AbsCreateActivity and feeds it through
 * overrides: its views, a readiness check, the request parameters, picture paths and the target
 * URL. setupView reads the extras first and finishes at once when quote_id is empty, then restores
 * drafts and wires the @, photo and camera tools. Drafts live in SharedPreferences under three
 * keys: "thread_comment" for text, plus a content key and a gallery key holding the picture list
 * as JSON. Each key is written on destroy and read, then cleared, on the next setup.
 */
package com.ralvador.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.base.create.AbsCreateActivity;
import com.ralvador.news.ui.base.create.CreatePresenter2;
import com.ralvador.news.ui.base.create.thread.CreateThreadCallback;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("SpellCheckingInspection")
@NBSInstrumented
public class ManagerCreateCommentActivity extends AbsCreateActivity<CreatePresenter2> implements View.OnClickListener,
        CreateThreadCallback {

    public NBSTraceUnit _nbs_trace;

    private EnterControlView mEnterToolsView;

    private PictureHorizontalView mPicturesView;
    private EditText contentEditText;
    private String mQuoteId;
    String username;
    String product_id;

    @Override
    public void setupView() {
        setContentView(R.layout.activity_create_mall_comment);
        // Returning right after finish() stops the rest of setup from touching views that are
        // never initialised for a screen without a quote id.
        if(!getIntentValue()){
            finish();
            return;
        }

        contentEditText = (EditText) findViewById(R.id.comment_content);
        // Focus is requested here and again in onResume so typing goes straight to the comment
        // box.
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        contentEditText.setOnClickListener(this);

        // A restored "thread_comment" draft is placed with the caret after its last character
        // (e.g. "hello" puts it at 5), then removed so it is restored only once.
        String _str = PreferenceUtils.getPreferences(getApplicationContext()).getString("thread_comment", "");
        if (!TextUtils.isEmpty(_str)) {
            contentEditText.setText(_str);
            contentEditText.setSelection(_str.length());
            PreferenceUtils.getPreferences(getApplicationContext()).edit().remove("thread_comment").commit();
        }

        mEnterToolsView = (EnterControlView) findViewById(R.id.tools);
        // Each add call returns a tool view whose clicks go to onClick below.
        mEnterToolsView.addAtToolType().setOnClickListener(this);
        mEnterToolsView.addPhotoToolType().setOnClickListener(this);
        mEnterToolsView.addCameraToolType().setOnClickListener(this);

        mPicturesView = (PictureHorizontalView) findViewById(R.id.horizontalListView);

        // Runs after the "thread_comment" restore, so a non-empty cached content value replaces
        // that text when both exist.
        loadCache();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        mEnterToolsView.showExpressionSelectView(false);
        contentEditText.requestFocus();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        AppUtils.hideKeyboard(this, contentEditText);
    }

    public boolean getIntentValue(){
        // Looks up the edit text itself because setupView calls this before assigning
        // contentEditText, and setHint needs it.
        contentEditText = (EditText) findViewById(R.id.comment_content);
        product_id = getIntent().getStringExtra("PRODUCT_CODE");
        mQuoteId = getIntent().getStringExtra("quote_id");

        // Only quote_id is required here; an empty PRODUCT_CODE is caught later by isCreateReady.
        if(TextUtils.isEmpty(mQuoteId)) {
            ToastUtil.showToast(context, getResources().getString(R.string.news_inexistence));
            return false;
        }

        if(!TextUtils.isEmpty(getIntent().getStringExtra("reviewName"))){
            username= getIntent().getStringExtra("reviewName");
            // The hint becomes the reply string, the reviewer name and the discuss string joined
            // with no separators.
            contentEditText.setHint(getResources().getString(R.string.reply) + username +getResources().getString(R.string.discuss));

        } else{
            contentEditText.setHint(getResources().getString(R.string.write_something));
        }

       return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish(): no enter animation (0), and the closing screen plays
        // activity_down.
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    protected void onDestroy() {
        if(contentEditText != null){
            // Non-empty text is saved under "thread_comment" before storeCache also writes it
            // under its own key, so the same draft can sit in two keys.
            String _draggedText = contentEditText.getText().toString();
            if (!TextUtils.isEmpty(_draggedText)) {
                PreferenceUtils.getPreferences(getApplicationContext()).edit().putString("thread_comment", _draggedText).commit();
            }
        }
        storeCache();
        super.onDestroy();
    }

    private void loadCache() {
        // Each key is read and then overwritten with null, which SharedPreferences treats as
        // removing it, so a cached value is used at most once.
        String str = PreferenceUtils.getPreferences(this).getString("ManagerCreateCommentActivity_content", null);
        if (!TextUtils.isEmpty(str)) {
            contentEditText.setText(str);
            PreferenceUtils.getPreferences(this).edit().putString("ManagerCreateCommentActivity_content", null).commit();
        }

        str = PreferenceUtils.getPreferences(this).getString("ManagerCreateCommentActivity_gallery", null);
        if (!TextUtils.isEmpty(str)) {
            try {
                // The anonymous TypeReference subclass keeps the generic List<ThumbModel> type for
                // fastjson. A parse failure is only printed, and the key is still cleared
                // afterwards, so a bad entry isn't retried.
                List<ThumbModel> thumbModels = JSON.parseObject(str, new TypeReference<List<ThumbModel>>() {
                }.getType());
                if (thumbModels != null && !thumbModels.isEmpty()) {
                    addThumbModels(thumbModels);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PreferenceUtils.getPreferences(this).edit().putString("ManagerCreateCommentActivity_gallery", null).commit();
        }
    }

    private void storeCache() {
        // Empty text writes nothing here, and loadCache has already cleared the content key, so no
        // stale draft comes back.
        String content = contentEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            PreferenceUtils.getPreferences(this).edit().putString("ManagerCreateCommentActivity_content", content).commit();
        }
        // the picture view is not set up when the activity finished early for a missing quote id
        if (mPicturesView != null && mPicturesView.getDataSize() > 0) {
            try {
                // Serialises the current picture list so loadCache can rebuild it through
                // addThumbModels.
                String galleryJson = JSON.toJSONString(mPicturesView.getData());
                PreferenceUtils.getPreferences(this).edit().putString("ManagerCreateCommentActivity_gallery", galleryJson).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            switch (v.getId()) {
                case R.id.comment_content:
                    mEnterToolsView.hideExpressionSelect();
                    break;
                case R.id.item_enter_tool_photo:
                    // Picking is allowed while fewer than 6 pictures are attached: at 5 it opens
                    // the picker, at 6 it shows the limit toast. This branch hides the keyboard
                    // only when the picker opens.
                    if (mPicturesView.getDataSize() < 6) {
                        AppUtils.hideKeyboard(this, contentEditText);
                        startPickActivity();
                    } else {
                        ToastUtil.showToast(context, getResources().getString(R.string.atlast_fivepic));
                    }
                    break;
                case R.id.item_enter_tool_camera:
                    // Unlike the photo branch, the keyboard is hidden before the limit check, so
                    // it closes even when the toast is shown.
                    AppUtils.hideKeyboard(this, contentEditText);
                    if (mPicturesView.getDataSize() < 6) {
                        startPhotoActivity();
                    } else {
                        ToastUtil.showToast(context, getResources().getString(R.string.atlast_fivepic));
                    }
                    break;
                case R.id.item_enter_tool_at:
                    // Opens the mention picker and logs a "reply_post_at_click" analytics event.
                    startAtActivity();
                    MobclickAgent.onEvent(AppContextHolder.getContext(), "reply_post_at_click");
                    break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public boolean isCreateReady() {
        // Example: with a product id and text "   ", trim() leaves "", so the reply is not ready;
        // a missing product id also blocks it.
        if(TextUtils.isEmpty(product_id) || TextUtils.isEmpty(contentEditText.getText().toString().trim())){
            return false;
        }
        return true;
    }

    @Override
    public CreatePresenter2 getPresenter() {
        return new CreatePresenter2(getApplicationContext(), this);
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return contentEditText;
    }

    @Override
    public PictureHorizontalView getPictureHorizontalView() {
        return mPicturesView;
    }

    /**
     * This composer supplies no remote images, and getVideoView and getType below likewise return
     * null.
     */
    @Override
    public List<ThumbModel> getRemoteImages() {
        return null;
    }

    @Override
    public CommentVideoView getVideoView() {
        return null;
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    @Override
    public EditText getEnterEditTextView() {
        return contentEditText;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // quote_id is always sent; content is added only when its trimmed text is non-empty. The
        // product id travels in the URL, not here.
        Map<String, String> params = new HashMap<>();
        params.put("quote_id", mQuoteId);
        String content = contentEditText.getText().toString().trim();
        if(!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        return params;
    }

    @Override
    public List<String> getPicturePaths() {
        // Keeps only non-null thumbs with a non-empty path. It returns null when there are no
        // pictures, and an empty list when every thumb lacks a path.
        List<ThumbModel> thumbs = mPicturesView.getData();
        if(thumbs != null && !thumbs.isEmpty()){
            List<String> paths = new ArrayList<String>();
            for(ThumbModel t : thumbs){
                if(t != null && !TextUtils.isEmpty(t.path)){
                    paths.add(t.path);
                }
            }
            return paths;
        }
        return null;
    }

    @Override
    public String getUrl() {
        // Example: product_id "A1" gives baseUrl + "product/A1/reply".
        return ((ApiConfig.ApiEndpoints)null).baseUrl + "product" + "/" + product_id + "/reply";
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public void clearViewsContent() {
        // Empties both the text and the picture strip, leaving nothing for onDestroy and
        // storeCache to save as a draft.
        contentEditText.setText("");
        mPicturesView.clearData();
    }

    @Override
    public String getNotReadyToast() {
        // The message shown when isCreateReady returns false.
        return getString(R.string.no_empty_content_order_manager);
    }

    /**
     * This and the lifecycle overrides below only add the instrumentation agent's hooks around the
     * super calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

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
