/*
 * Form for adding or editing an audience entry made of a name and a card number. If the Intent
 * carries an AudienceModel, the screen runs in edit mode: the fields are prefilled, the title
 * changes, and the request goes to editAudience with the model's id; otherwise it goes to
 * addAudience. The submit button and the title's right button both call submit(). submit() checks
 * both fields, shows a progress dialog and sends the request. On success it updates AudienceStore
 * in edit mode and closes the screen; on failure it stays open with a toast.
 */
package com.ralvador.mall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.data.store.AudienceStore;
import com.ralvador.mall.model.AudienceModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class AudienceInputActivity extends BaseMallActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;
    private Button mSumbitBtn;
    private Dialog mProgressDialog;
    private EditText mNameEt;
    private EditText mCardEt;
    /**
     * Null means add mode. When set, it is the entry being edited, and it is updated in place
     * after a successful save.
     */
    private AudienceModel mEditAudienceModel;

    /**
     * Passing a model opens the screen in edit mode; the model is read back from the "model" extra
     * in onCreate.
     */
    public static Intent getIntent(Context context, AudienceModel model) {
        Intent intent = new Intent(context, AudienceInputActivity.class);
        intent.putExtra("model", model);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience_input);
        mSumbitBtn = (Button) CoreUtils.findView(this, R.id.btn_submit);
        mNameEt = (EditText) CoreUtils.findView(this, R.id.et_name);
        mCardEt = (EditText) CoreUtils.findView(this, R.id.et_card);

        mSumbitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                submit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The right title button saves the same way the submit button does, so both paths share
        // submit().
        mTitleView = MallUtils.setupTitle(this, CoreUtils.getString(R.string.mall_audience_input_title));
        mTitleView.setRightButton(CoreUtils.getString(R.string.audience_save));
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                submit();
            }
        });
        mEditAudienceModel = (AudienceModel) CoreUtils.getExtra(getIntent(), "model");
        // In edit mode the title is switched, the current values are filled in, and both cursors
        // are placed at the end of the text.
        if (mEditAudienceModel != null) {
            mTitleView.setTitle(getString(R.string.mall_audience_update_title));
            mNameEt.setText(mEditAudienceModel.name);
            mCardEt.setText(mEditAudienceModel.card_no);
            mNameEt.setSelection(CoreUtils.getLength(mEditAudienceModel.name));
            mCardEt.setSelection(CoreUtils.getLength(mEditAudienceModel.card_no));
        }


        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only reports the click to the trackers; the submit and title buttons have their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void submit() {
        final String name = mNameEt.getText().toString();
        final String cardNo = mCardEt.getText().toString();
        // The name is checked before the card number, so at most one message appears, and nothing
        // is sent until both are non-empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getResources().getString(R.string.mall_audience_notify_name));
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show(getResources().getString(R.string.mall_audience_notify_card));
            return;
        }
        String url = ApiConfig.Urls.MALL_BASE_URL + "ticket/addAudience";
        // The dialog is kept in a field so the callback can dismiss it whatever the result.
        mProgressDialog = PromptUtils.showProgressDialog(this, "", false);
        HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);
        builder.addBodyParam("name", name).addBodyParam("card_no", cardNo).addHeaders(getHeader());
        // Edit mode swaps the endpoint and adds the entry's id, so the server updates that entry
        // instead of creating a new one.
        if (mEditAudienceModel != null) {
            url = ApiConfig.Urls.MALL_BASE_URL + "ticket/editAudience";
            builder.addBodyParam("id", mEditAudienceModel.id);
        }
        // Sent with method code 1; name and card_no go in the request body along with the page
        // headers.
        HttpClient2.request(url, 1,
                builder, String.class, new HttpClient2.HttpCallback<String>() {
                    @Override
                    public void onResult(boolean status, String data, ErrorEntity error) {
                        PromptUtils.dismiss(mProgressDialog);
                        if (status) {
                            ToastUtil.show(CoreUtils.getString(R.string.commit_success));
                            // Only in edit mode, the submitted values are copied into the model
                            // and written to AudienceStore. In add mode nothing is stored locally
                            // here.
                            if (mEditAudienceModel != null) {
                                mEditAudienceModel.name = name;
                                mEditAudienceModel.card_no = cardNo;
                                AudienceStore.update(mEditAudienceModel);
                            }
                            // The screen closes only on success. On failure the form stays filled
                            // so the user can retry after the error toast.
                            finish();
                        } else {
                            ToastUtil.show(error.getMessage());
                        }
                    }
                });
    }

    /**
     * This and the following lifecycle overrides only report to the networkbench agent around the
     * super call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
