/*
 * Binds one ad to a cover-style list cell with an image, a title, an optional inline label and a
 * tag, without download tracking. setupView fills the views from the model and sets the image
 * height from the screen width, less margins, and the image's aspect ratio. Touches store their
 * coordinates in mPoint and let the event continue. The single-click handler then calls any
 * outside listener, opens the deeplink or falls back to the landing page, and reports the click
 * with that point. Subclasses supply the child views.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public abstract class AdsCoverView extends AdsLinearLayout implements View.OnTouchListener, AdsItemAttachListener {
    private AdUnifyImageView mSimpleDraweeView;
    private TextView mTitleTextView;
    private TextView mLabelTextView;
    private TextView mInLabelTextView;
    /**
     * Listener set from outside. setOnClickListener stores it here, and onSingleClick calls it
     * before the ad's own handling.
     */
    private View.OnClickListener mListItemOnClickListener;
    private AdsModel mAdsModel;
    /**
     * Last touch position in this view's coordinates, overwritten on each touch and read by click
     * reporting and the web intent.
     */
    private Point mPoint = new Point();

    public AdsCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdsCoverView(Context context) {
        this(context, null);
    }

    public AdsCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The subclass getters are read once, after inflation, and are used later without null
        // checks.
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mLabelTextView = getLabelTextView();
        mInLabelTextView = getInLabelTextView();
        // This goes through the override below, which installs only this listener on the view.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);
    }

    /**
     * Reached only after mAdsModel and its ad_source are checked for null. It does nothing when
     * the v2 Android link is empty or getWebIntent returns null.
     */
    private void jumpWebActivity() {
        {
            String link = mAdsModel.ad_source.getAndroid_link_v2();
            if (TextUtils.isEmpty(link)) {
                return;
            }
            Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }

    }

    /**
     * The fast-click callback is empty; all click handling runs in onSingleClick.
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onFastClick(View view) {

        }

        @Override
        public void onSingleClick(View view) {
            if (mListItemOnClickListener != null) {
                mListItemOnClickListener.onClick(view);
            }
            if (mAdsModel != null && mAdsModel.ad_source != null) {
                if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                    // Captured now, so a confirm arriving after a rebind still opens the deeplink
                    // that was clicked.
                    final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
                    // A false result from openDeeplink makes the click fall back to the landing
                    // page.
                    if (!AdsUtils.openDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(View view) {
                            AdsUtils.onDeeplinkConfirmed(clickedSource.app_name);
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedSource.android_deeplink));
                            // NEW_TASK together with CLEAR_TASK starts the target in a fresh task,
                            // clearing any existing task for it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onCancel(View view) {

                        }
                    })) {
                        jumpWebActivity();
                    }
                } else {
                    jumpWebActivity();
                }
            }

            // Reporting and marking run after navigation, whichever path was taken.
            AdsUtils.reportClick(mAdsModel, mPoint);
            AdsUtils.markClicked(mAdsModel);

            // setupView restores this selected state from isClicked on rebind.
            mTitleTextView.setSelected(true);
            mInLabelTextView.setSelected(true);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        // Returning false lets the view's own onTouchEvent run, and that is where the click is
        // detected.
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the fast-click listener reaches the view; any other listener, null included,
        // replaces mListItemOnClickListener.
        if (l == onFastClickListener) {
            super.setOnClickListener(l);
            return;
        }
        this.mListItemOnClickListener = l;
    }

    public void setupView(final AdsModel ads, final AdsRequestModel adsRequestModel, boolean needPaddingZero) {
        setupView(ads, adsRequestModel);
        if (needPaddingZero) {
            // Only top and bottom padding are zeroed.
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel ads, final AdsRequestModel adsRequestModel) {
        processAttach();
        addAdsItemDttachListener(this);
        mAdsModel = ads;
        // With no ad or ad source, the cell is cleared and nothing else is bound.
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        ads.setCt(AdsUtils.getCt(adsRequestModel));
        ads.setPageid(AdsUtils.getPageId(adsRequestModel));
        AdsModel.AdSourceModel item = ads.ad_source;

        // A missing image list or missing first picture blanks the image and sends feedback code
        // 100005. A load failure later sends the same code.
        if (item.image == null || item.image.isEmpty()) {
            mSimpleDraweeView.setImageURI("");
            AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel),
                    AdsUtils.getCt(adsRequestModel), mAdsModel.request_id, mAdsModel.position, 100005));
        } else {
            AdsModel.AdSourceModel.ImageModel min = item.image.get(0);
            if (min == null || TextUtils.isEmpty(min.pic)) {
                mSimpleDraweeView.setImageURI("");
                AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel),
                        AdsUtils.getCt(adsRequestModel), mAdsModel.request_id, mAdsModel.position, 100005));
            } else {
                float aspectRatio = 2.659091f;
                // The default ratio applies when either dimension is zero. For example, w 600 and
                // h 200 give 3.0.
                if (min.w != 0 && min.h != 0) {
                    aspectRatio = min.w * 1.0f / min.h;
                }
                // Width is the screen width less 24dp on each side. For example, if 24dp converts
                // to 72px on a 1080px screen, width is 936, and a ratio of 2.0 gives a height of
                // 468.
                int width = (LabelStyler.getScreenWidth(getContext()) - LabelStyler.dip2px(getContext(), 24.0f) * 2);
                int height = (int) (width / aspectRatio);
                ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
                // Only the height is set; the width stays as the layout gives it.
                layoutParams.height = height;
                mSimpleDraweeView.setLayoutParams(layoutParams);
                // setOldController lets Fresco reuse the existing controller on rebind.
                PipelineDraweeControllerBuilder builder =
                        Fresco.newDraweeControllerBuilder().setOldController(mSimpleDraweeView.getController());
                builder.setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);

                        AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel),
                                AdsUtils.getCt(adsRequestModel), mAdsModel.request_id, mAdsModel.position, 100005));
                    }

                }).setUri(min.pic);
                mSimpleDraweeView.setController(builder.build());
            }
        }

        mTitleTextView.setText(item.title);
        // The clicked state comes from AdsUtils.isClicked, so it survives rebinding.
        mTitleTextView.setSelected(AdsUtils.isClicked(ads));
        mInLabelTextView.setSelected(AdsUtils.isClicked(ads));
        // The inline label is shown only when non-empty; otherwise its text is cleared and it is
        // hidden.
        if (!TextUtils.isEmpty(item.inlabel)) {
            mInLabelTextView.setText(item.inlabel);
            mInLabelTextView.setVisibility(VISIBLE);
        } else {
            mInLabelTextView.setText("");
            mInLabelTextView.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(item.label)) {
            mLabelTextView.setText("");
            mLabelTextView.setVisibility(GONE);
        } else {
            mLabelTextView.setText(item.label);
            mLabelTextView.setVisibility(VISIBLE);
            // Styling is applied only to a non-empty label.
            LabelStyler.setLabelStyle(getContext(), mLabelTextView, item.label_color, false);
        }
    }

    public abstract AdUnifyImageView getSimpleDraweeView();

    public abstract TextView getTitleTextView();

    public abstract TextView getLabelTextView();

    public abstract TextView getInLabelTextView();

    @Override
    public void onItemDetach(long duration) {
    }

    @Override
    public void onItemAttachOverOneSecond() {
        // Exposure is reported only for a bound ad that is not flagged is_gone.
        if (mAdsModel == null || mAdsModel.is_gone) return;
        AdsUtils.reportExposure(mAdsModel);
    }

    /**
     * Blanks the image, title and label and hides the label.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTitleTextView.setText("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }
}
