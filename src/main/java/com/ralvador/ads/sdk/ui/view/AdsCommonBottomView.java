/*
 * Fills the bottom strip of a native ad card with a label, an action button and a close icon, from
 * either a TTNativeAd with its data source or an AdsModel. onFinishInflate must run before either
 * setupView, since both use the three child views it looks up. The TTNativeAd path also appends
 * views to the caller's clickable and creative lists, which the AdsModel path takes no part in.
 * Tapping the close icon opens a FeedbackAdWindow anchored on it with the given report data and
 * listener.
 */
package com.ralvador.ads.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.ui.FeedbackAdWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import com.alvoro.core.Logger2;

@NBSInstrumented
public class AdsCommonBottomView extends RelativeLayout {

    private static final String TAG = "AdsCommonBottomView";

    public AdsCommonBottomView(@NonNull Context context) {
        this(context, null);
    }

    private TextView mCreateActionTextBtn;
    private TextView mLabelTextView;
    private ImageView mClose;

    public AdsCommonBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdsCommonBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty or null label clears the text and skips the color step, so a label from an earlier
     * bind is not left showing; a non-empty label gets its color from AdsUtils.applyLabelColor
     * with the color string as given.
     */
    private void setAdsLabelText(String label, String label_color) {
        if (TextUtils.isEmpty(label)) {
            mLabelTextView.setText("");
        } else {
            mLabelTextView.setText(label);
            AdsUtils.applyLabelColor(getContext(), mLabelTextView, label_color, false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout; a missing one leaves its field null, and
        // the setupView calls and showLeftLabel dereference all of them.
        mCreateActionTextBtn = findViewById(R.id.download);
        mLabelTextView = findViewById(R.id.ads_label);
        mClose = findViewById(R.id.feedback_close);
    }

    public void setupView(AdsDataSource dataSource, TTNativeAd ad, List<View> clickableViews, List<View> creativeViews, AdsNegativeReportModel adsNegativeReportModel, FeedbackAdWindow.FeedbackAdListener feedbackAdListener) {
        // Interaction type 4 hides the whole strip and returns without touching the lists or the
        // close listener; any other type shows it.
        if (ad.getInteractionType() == 4) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setAdsLabelText(dataSource.getLabel(), dataSource.getLabel_color());
            mCreateActionTextBtn.setVisibility(View.VISIBLE);
            // Type 5 gets the ads_click_phone text; every other type that reaches here gets
            // ads_download_detail.
            if (ad.getInteractionType() == 5) {
                mCreateActionTextBtn.setText(getContext().getString(R.string.ads_click_phone));
            } else {
                mCreateActionTextBtn.setText(getContext().getString(R.string.ads_download_detail));
            }
            // 非广告素材类
            clickableViews.add(mLabelTextView);
            // The label and the whole strip go into clickableViews and the action button into
            // creativeViews; each call appends again, so reusing the same lists adds duplicates.
            clickableViews.add(this);
            creativeViews.add(mCreateActionTextBtn);
            // The listener is replaced on each bind, so it uses the latest report model and
            // feedback listener; the cast requires the view's context to be an Activity.
            mClose.setOnClickListener(v -> {
                FeedbackAdWindow popupWindow = new FeedbackAdWindow((Activity) getContext());
                popupWindow.setFeedbackAdClickedListener(feedbackAdListener);
                popupWindow.setData(adsNegativeReportModel);
                popupWindow.showPopWindow(mClose);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void setupView(AdsModel model,
                          AdsNegativeReportModel adsNegativeReportModel,
                          FeedbackAdWindow.FeedbackAdListener feedbackAdListener) {
        // A null model or null ad_source hides the strip and leaves any close listener from an
        // earlier bind in place.
        if (model == null || model.ad_source == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            AdsModel.AdSourceModel adSourceModel = model.ad_source;
            setAdsLabelText(adSourceModel.label, adSourceModel.label_color);
            mCreateActionTextBtn.setVisibility(View.VISIBLE);
            // This path has no interaction type check, so the button always gets
            // ads_download_detail.
            mCreateActionTextBtn.setText(getContext().getString(R.string.ads_download_detail));
            mClose.setOnClickListener(v -> {
                FeedbackAdWindow popupWindow = new FeedbackAdWindow((Activity) getContext());
                popupWindow.setFeedbackAdClickedListener(feedbackAdListener);
                popupWindow.setData(adsNegativeReportModel);
                popupWindow.showPopWindow(mClose);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void showLeftLabel(boolean isShow) {
        // Only toggles visibility; the label text set by setupView stays, and this log line reads
        // it, so the field must already be bound.
        Logger2.log(TAG, "[showLeftLabel] " + isShow + " & " + mLabelTextView.getText());
        mLabelTextView.setVisibility(isShow ? VISIBLE : GONE);
    }
}
