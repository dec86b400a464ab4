/*
 * Lets the user write a comment or reply on an external item and post it to the server. The intent
 * built by getIntent carries the item id, external type, quoted comment id and reply-to name.
 * getIntentValue reads these back, rejects a missing item id and sets the hint text. Tapping the
 * title bar's right button checks the text, shows a progress dialog and calls request, whose
 * listeners close the dialog and then either finish or show a toast. Unsent text is kept in shared
 * preferences: onDestroy saves it, and setupView restores it and deletes it.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.ui.view.LRTTitleView;
import com.ralvador.library.ui.view.TTTTitleView;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

/**
 * 创建外部评论
 */
@NBSInstrumented
public class CreateExternalCommentActivity extends BaseNewActivity{
    public NBSTraceUnit _nbs_trace;
    private String articleId;
    private String commentId;
    /**
     * Set only when the "name" extra is non-empty, and used only to build the reply hint.
     */
    private String username;
    /**
     * Becomes the first path segment of the post URL, with "s" appended.
     */
    private String externalType;
    private TTTTitleView mTTTTitleView;
    /**
     * Created on the first send and then reused; both request listeners cancel it when it is
     * showing.
     */
    private ProgressDialog progressDialog;

    private LRTTitleView.LRTTitleListenerAdapter mBaseOnLRTTitleListener = new LRTTitleView.LRTTitleListenerAdapter() {
        @Override
        public void onRightClick() {
            // Because the text is trimmed, whitespace-only input counts as empty, so a toast is
            // shown and no request is sent.
            if (getEdit(R.id.comment_content).getText().toString().trim().equals("")) {
                ToastUtil.showToast(getApplicationContext(),getResources().getString(R.string.unable_nocontent));
            } else {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.show();
                request();
            }
        }
        @Override
        public void onLeftClick() {
            finish();
        }
    };

    /**
     * The extra keys written here ("id", "externalType", "commentId", "name") must match the ones
     * getIntentValue reads back.
     */
    public static Intent getIntent(Context context,String externalType,String articleId,String commentId,String name) {
        Intent intent = new Intent(context,CreateExternalCommentActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("externalType",externalType);
        intent.putExtra("commentId",commentId);
        intent.putExtra("name",name);
        return intent;
    }

    public void setupView() {
        getEdit(R.id.comment_content).setFocusable(true);
        getEdit(R.id.comment_content).setFocusableInTouchMode(true);

        getEdit(R.id.comment_content).requestFocus();
        // The draft is read, put into the box and then removed, so it is restored once; a later
        // onDestroy stores it again if the text is still there.
        String value=PreferenceUtils.getPreferences(getApplicationContext()).getString("external_news_comment", "");
        if (!TextUtils.isEmpty(value)) {
            getEdit(R.id.comment_content).setText(value);
            PreferenceUtils.getPreferences(getApplicationContext()).edit().remove("external_news_comment").commit();
        }
        mTTTTitleView = (TTTTitleView) findViewById(R.id.simple_title_view);
        mTTTTitleView.setListener(mBaseOnLRTTitleListener);
    }

    public void setModel() {
    }

    public void setContent(){
        setContentView(R.layout.activity_create_external_comment);
    }

    /**
     * The begin hook runs before super and the end hook after it, so the tracing brackets the
     * lifecycle call.
     */
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Shows a toast and returns false when the item id is missing; otherwise it fills the fields
     * that request reads later and returns true.
     */
    public boolean getIntentValue() {
        articleId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(articleId)) {
            ToastUtil.showToast(context, getResources().getString(R.string.news_inexistence));
            return false;
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                username = getIntent().getStringExtra("name");
                getEdit(R.id.comment_content).setHint(getResources().getString(R.string.reply)+username+getResources().getString(R.string.discuss));
            }else{
                getEdit(R.id.comment_content).setHint(getResources().getString(R.string.write_something));
            }
            if(!TextUtils.isEmpty(getIntent().getStringExtra("commentId"))){
                commentId=getIntent().getStringExtra("commentId");
            }else{
                // With no comment id the reply target defaults to "0", which request then compares
                // against the item id.
                commentId="0";
            }
            // If the extra is empty, externalType keeps whatever value it already had.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("externalType"))){
                externalType=getIntent().getStringExtra("externalType");
            }
            return true;
        }
    }

    public void finish() {
        super.finish();
        // Passing 0 gives no enter animation to the screen underneath, while this screen leaves
        // with activity_down.
        overridePendingTransition(0, R.anim.activity_down);
    }
    @Override
    protected void onDestroy() {
        // Saves any non-empty text as a draft under one fixed key. A successful post clears the
        // box before finishing, so nothing is stored in that case.
        if (getEdit(R.id.comment_content) != null) {
            String value=getEdit(R.id.comment_content).getText().toString();
            if (!TextUtils.isEmpty(value)) {
                PreferenceUtils.getPreferences(getApplicationContext()).edit().putString("external_news_comment", value).commit();
            }
        }
        super.onDestroy();
    }

    /**
     * 请求发表评论
     */
    private void request() {
        // Example: externalType "video" and articleId "12" give BASE_URL +
        // "/videos/create_comment/12".
        PostRequest request=new PostRequest(1,ApiConfig.ApiEndpoints.BASE_URL+"/"+externalType+"s/" + "create_comment" + "/" + articleId, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleCommentResponse(response);
            }
            private void handleCommentResponse(String response) {
                // The dialog is closed first whatever the result. For an empty response that is
                // all that happens: no toast is shown and the screen stays open.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Success means the body parses to a non-null CommentEntity; the box is
                        // cleared so onDestroy saves no draft. A parse exception falls through to
                        // the error path.
                        final CommentEntity commentEntity = JSON.parseObject(response, CommentEntity.class);
                        if (commentEntity != null) {
                            getEdit(R.id.comment_content).setText("");
                            finish();
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String errorHint = null;
                    try {
                        // A second parse looks for a server message. If there is none, or it is
                        // empty, the generic comment_fail text is shown instead.
                        ErrorEntity error = JSON.parseObject(response, ErrorEntity.class);
                        if (error != null) {
                            errorHint = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(errorHint)) {
                        errorHint = getResources().getString(R.string.comment_fail);
                    }
                    ToastUtil.showToast(getApplicationContext(),errorHint);
                }
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skipped while the activity is finishing, so no dialog or toast work happens
                // after leaving the screen.
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    ToastUtil.showToast(getApplicationContext(),getResources().getString(R.string.comment_fail));
                }
            }
        });
        request.setHeaders(getHeader());
        // Turns off caching for this request.
        request.setShouldCache(false);
        request.setParams(new HashMap<String,String>() {{
            // The content is sent untrimmed, even though only trimmed text was checked for
            // emptiness.
            put("content",getEdit(R.id.comment_content).getText().toString());
            // Example: article "12" with the default comment id "0" sends quote_id "0". A comment
            // id of "12" omits quote_id.
            if(!articleId.equals(commentId)){
                put("quote_id", commentId);
            }
            put("id", articleId);
        }});
        // Queues the request; the result arrives later through the two listeners above.
        addRequest(request);
    }

    /**
     * Tracing starts before super.onCreate and its end hook runs right after, wrapping the base
     * class set-up.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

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
