/*
 * A report dialog: the user picks one of six report reasons from a radio group, may type free text
 * only for the "other" reason, and submit sends the choice, that text and the reported user's id
 * as a form request. The radio listener stores the chosen reason in mType and shows or hides the
 * text box. The submit button reads mType and the box, then hands them to submit, which queues the
 * request on a shared HTTP client. Success closes the dialog with a toast.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.core.http.HttpClient2;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;

public class PersonalReportDialog extends BaseDialog {
    /**
     * Kept for toasts and string lookups in submit and its callbacks.
     */
    private Context mContext;
    /**
     * The reported user; may be null, in which case an empty user id is sent.
     */
    private ProfileUser mUser;
    private EditText report_content_edit;
    private Button submit_btn;
    /**
     * Reason code 1 to 6 set by the radio group; stays 0 until a reason is picked, which submit
     * rejects.
     */
    private int mType;

    public PersonalReportDialog(Context context, ProfileUser user) {
        super(context);
        mContext = context;
        mUser = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_personal_report);
        report_content_edit = (EditText) findViewById(R.id.report_content_edit);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Text is sent only while the box is visible, which happens only for the "other"
                // reason; for every other reason, or if getText is null, an empty reason goes out.
                String content = report_content_edit.getVisibility() == View.VISIBLE && report_content_edit.getText() != null ? String.valueOf(report_content_edit.getText()) : "";
                submit(mType, content);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tracker.onCheckedChanged(group, checkedId);
                // Each reason maps to a fixed code: ad fraud 1, salacity 2, abuse 3, harm 4,
                // untruth 5, other 6. Only "other" shows the text box.
                if (checkedId == R.id.radio_ad_fraud) {
                    mType = 1;
                    report_content_edit.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_salacity) {
                    mType = 2;
                    report_content_edit.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_abuse) {
                    mType = 3;
                    report_content_edit.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_harm_info) {
                    mType = 4;
                    report_content_edit.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_untruth_info) {
                    mType = 5;
                    report_content_edit.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio__other) {
                    mType = 6;
                    report_content_edit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void submit(int type, String content) {
        // Guards the no-selection case: mType is still 0 when the user taps submit before choosing
        // a reason.
        if (type <= 0) {
            ToastUtil.show(mContext, mContext.getString(R.string.report_error_null));
            return;
        }
        String url = ApiConfig.Urls.baseUrl + "app/report/send";
        // Copied into final locals so the anonymous response listeners and the map initializer
        // below can read them.
        final String userId = mUser != null ? mUser.id : "";
        final int _type = type;
        final String reason = content;
        PostRequest postRequest = new PostRequest(1, url, new Response.OnSuccessListener<String>() {
            @Override
            public void onResponse(String s) {
                ToastUtil.show(mContext, mContext.getString(R.string.report_success));
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An error whose message contains "statusCode:401" is shown to the user as a
                // success and closes the dialog, the same as a normal response; any other error
                // keeps the dialog open with an error toast.
                if (volleyError != null && volleyError.getMessage() != null && volleyError.getMessage().contains("statusCode:401")) {
                    ToastUtil.show(mContext, mContext.getString(R.string.report_success));
                    dismiss();
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.report_error));
                }
            }
        });
        postRequest.setHeaders(AppUtils.getHeaders(AppContextHolder.getContext()));
        // Sent as string form fields, for example type "6", reason "spam link" and user_id from
        // mUser.
        postRequest.setParams(new HashMap<String, String>() {
            {
                put("type", _type + "");
                put("reason", reason);
                put("user_id", userId);
            }
        });
        // The "personalReport" string is the tag under which the request is queued on the shared
        // client.
        HttpClient2.getInstance().addRequest(postRequest, "personalReport");

    }
}
