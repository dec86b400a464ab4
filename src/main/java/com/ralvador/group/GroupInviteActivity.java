/*
 * Lets the user support a circle that is still gathering invites. onCreate reads the circle from
 * the "extra_entity" parcelable, fills the header views and wires the button to support().
 * showSupport draws the progress and the button from mCoterie alone. It runs at start and again
 * after a successful support, so mCoterie is the only state the screen renders. Every request
 * carries a per-instance tag that onDestroy cancels.
 */
package com.ralvador.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvador.core.CoreApp;
import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.converter.StringConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.event.InviteCallbackEvent;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.UnifyImageView;

import de.greenrobot.event.EventBus;

/**
 * A circle still being invited into being (status "invite"; ARouter /group/GroupInvite, opened by
 * the circle lists with the circle as extra_entity): its picture, name and call, how many supporters
 * it has of the number it needs, and a button to support it. When the server takes the support, an
 * InviteCallbackEvent(id, true) tells the list, which marks the circle followed and supported.
 */
@Route(path = "/group/GroupInvite")
public class GroupInviteActivity extends BaseActivity {
    private CoterieModel mCoterie;
    private TextView mSupportButton;
    private TextView mProgressText;
    private ProgressBar mProgress;
    /**
     * The tag adds the creation time to the class name, so two open copies of this screen don't
     * cancel each other's requests.
     */
    private final String mRequestTag = "GroupInviteActivity" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite);
        mCoterie = getIntent().getParcelableExtra("extra_entity");
        // Returning here skips every view lookup, so mProgress and the button stay null and
        // showSupport is never reached.
        if (mCoterie == null) {
            finish();
            return;
        }
        SimpleBackTitleView titleView = findViewById(R.id.simple_title_view);
        titleView.setText(mCoterie.title);
        titleView.setListener(new SimpleBackTitleView.SimpleBackTitleListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onTextClick() {
            }

            @Override
            public void onTitleClick() {
            }
        });
        UnifyImageView thumb = findViewById(R.id.thread_ico);
        if (!TextUtils.isEmpty(mCoterie.thumb)) {
            thumb.setImageURI(AppUtils.E2(mCoterie.thumb));
        }
        ((TextView) findViewById(R.id.thread_name)).setText(mCoterie.title);
        ((TextView) findViewById(R.id.thread_slogan)).setText(mCoterie.invite_describe);
        mProgress = findViewById(R.id.progress);
        mProgressText = findViewById(R.id.progress_text);
        mSupportButton = findViewById(R.id.follow_btn);
        mSupportButton.setOnClickListener(v -> support());
        showSupport();
    }

    private void showSupport() {
        // The max is at least 1, so an invite_total of 0 still gives a drawable bar. The progress
        // is capped at the max. For example, 12 supporters of 10 shows a full bar of 10, while the
        // text still reads 12 and 10.
        mProgress.setMax(Math.max(mCoterie.invite_total, 1));
        mProgress.setProgress(Math.min(mCoterie.support_total, mProgress.getMax()));
        mProgressText.setText(getString(R.string.invite_progress, mCoterie.support_total, mCoterie.invite_total));
        // Once supported, the button stays disabled, so the same support cannot be sent twice from
        // this screen.
        mSupportButton.setEnabled(!mCoterie.supported);
        mSupportButton.setText(mCoterie.supported ? R.string.invite_supported : R.string.invite_support);
    }

    private void support() {
        // The button is disabled before the request goes out, so repeated taps send a single POST.
        // Only onError enables it again.
        mSupportButton.setEnabled(false);
        HttpClient.post(ApiConfig.Endpoints.baseUrl + "/v3/group/circle/support/" + mCoterie.id)
                .headers(AppUtils.getHeaders(CoreApp.getContext()))
                .tag(mRequestTag)
                .converter(new StringConverter())
                .enqueue(new ResponseListener<String>() {
                    @Override
                    public void onResponse(NetworkResponse<String> response) {
                        // The reply body is not read. The counts change locally, for example 4 of
                        // 10 becomes 5 of 10, and showSupport redraws with a disabled button.
                        mCoterie.supported = true;
                        mCoterie.following = true;
                        mCoterie.support_total++;
                        showSupport();
                        // Tells listeners of this circle's id that it is now supported.
                        EventBus.getDefault().post(new InviteCallbackEvent(mCoterie.id, true));
                    }

                    @Override
                    public void onError(NetworkResponse<String> response) {
                        // Enables the button again so the user can retry after the failure toast.
                        mSupportButton.setEnabled(true);
                        ToastUtil.show(GroupInviteActivity.this, getString(R.string.request_failed));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient.cancel(mRequestTag);
    }
}
