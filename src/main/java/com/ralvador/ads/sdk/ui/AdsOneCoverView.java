/*
 * Binds an ad model to a cover-style row of one image, a title and an optional label, and handles
 * its taps and exposure reporting. Subclasses supply the three child views through the abstract
 * getters, which onFinishInflate caches, so setupView and clearView must only run after inflation.
 * setupView stores the model that the click listener and the exposure callback later read. onTouch
 * records the last touch point, which click reporting and the web intent receive. A tap goes first
 * to any outside listener, then to a deeplink or a web page, and is then reported and marked as
 * clicked.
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

public abstract class AdsOneCoverView extends AdsLinearLayout implements View.OnTouchListener, AdsItemAttachListener {

    private TextView mTitleTextView;
    private TextView mLabelTextView;
    
    /**
     * Cached from getSimpleDraweeView(); only the first image of the ad source is ever loaded into
     * it.
     */
    private AdUnifyImageView mSimpleDraweeView;
    /**
     * Last model passed to setupView, possibly null; read later by clicks, image failure callbacks
     * and exposure reporting.
     */
    private AdsModel mAdsModel;

    public abstract AdUnifyImageView getSimpleDraweeView();

    public abstract TextView getTitleTextView();

    public abstract TextView getLabelTextView();


    public AdsOneCoverView(Context context) {
        this(context, null);

    }

    public AdsOneCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Last touch position in this view's coordinates, written by onTouch; one instance is reused
     * for every touch.
     */
    private Point mPoint = new Point();

    public AdsOneCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up once here, so every later method depends on the subclass getters
        // returning non-null views after inflation.
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mLabelTextView = getLabelTextView();
        // This goes through the overridden setOnClickListener, which lets only this instance reach
        // the real View listener.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);

    }


    /**
     * onFastClick has an empty body, so only taps delivered to onSingleClick open or report the
     * ad.
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onFastClick(View v) {
        }

        @Override
        public void onSingleClick(View v) {

            if (mListItemOnClickListener != null) {
                mListItemOnClickListener.onClick(v);
            }
            // With a deeplink, tryOpenDeeplink is tried first and the web page opens only when it
            // returns false; with no deeplink the web page is the only target.
            if (mAdsModel != null && mAdsModel.ad_source != null ) {

                if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {

                    // Captured so the confirm callback launches the source that was tapped, even
                    // if mAdsModel is replaced before confirmation.
                    final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
                    if (!AdsUtils.tryOpenDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(View v) {
                            AdsUtils.onAppLaunchConfirmed(clickedSource.app_name);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedSource.android_deeplink));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    })) {
                        jumpWebActivity();
                    }

                } else {

                    jumpWebActivity();

                }


            }

            // Reporting and marking run after either branch, and even when no model or source is
            // bound; selecting the title matches the clicked look that setupView restores through
            // isClicked.
            AdsUtils.reportClick(mAdsModel, mPoint);
            AdsUtils.markClicked(mAdsModel);
            mTitleTextView.setSelected(true);


        }
    };

    /**
     * Any listener set from outside; it runs before the ad's own navigation on each single click.
     */
    private View.OnClickListener mListItemOnClickListener;





    /**
     * Only called inside the guard in onSingleClick, so mAdsModel and its source are non-null
     * here; nothing opens when the v2 link is empty or no intent comes back.
     */
    private void jumpWebActivity() {
        if (!TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }



    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null) {
            mPoint.x = (int) motionEvent.getX();
            mPoint.y = (int) motionEvent.getY();
        }

        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // point is recorded.
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the internal listener is installed on the view; any other listener, null included,
        // just replaces mListItemOnClickListener, so outside callers cannot bypass the ad click
        // handling.
        if (l == onFastClickListener) {
            super.setOnClickListener(l);
        } else {
            mListItemOnClickListener = l;
        }
    }

    /**
     * 处理数据
     *
     * @param entity
     * @param adsRequestModel 用于主动请求数据回报的请求数据
     */
    public void setupView(AdsModel entity, AdsRequestModel adsRequestModel, boolean clearPadding) {

        // Padding is changed after binding, zeroing top and bottom and keeping the sides:
        // 16,8,16,8 becomes 16,0,16,0.
        setupView(entity, adsRequestModel);
        if (clearPadding) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    /**
     * 处理数据
     *
     * @param entity
     * @param adsRequestModel 用于主动请求数据回报的请求数据
     */
    public void setupView(AdsModel entity, AdsRequestModel adsRequestModel) {


        // These run before the null check, so the attach hooks are set up even when a null model
        // clears the view.
        processAttach();
        addAdsItemDttachListener(this);
        mAdsModel = entity;
        if (mAdsModel == null || mAdsModel.ad_source == null) {

            clearView();
            return;
        }
        // Copied from the request so that later click and exposure reports for this model carry ct
        // and page id.
        mAdsModel.setCt(AdsUtils.getCt(adsRequestModel));
        mAdsModel.setPageid(AdsUtils.getPageId(adsRequestModel));

        AdsModel.AdSourceModel orginDataItem = mAdsModel.ad_source;
        // A missing or empty image list, or a first image without a URL, clears the image and
        // sends feedback code 100005.
        if (orginDataItem.image == null || orginDataItem.image.isEmpty() ) {

            mSimpleDraweeView.setImageURI("");
            AdsFeedbackModel code = new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                    mAdsModel.position, 100005);
            AdsUtils.sendFeedback(code);
        } else {

            final AdsModel.AdSourceModel.ImageModel imageModel = orginDataItem.image.get(0);
            if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
                mSimpleDraweeView.setImageURI("");
                AdsFeedbackModel code = new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                        mAdsModel.position, 100005);
                AdsUtils.sendFeedback(code);

            } else {

                    // setOldController lets Fresco reuse the view's existing controller when the
                    // row is rebound.
                    PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                            .setOldController(mSimpleDraweeView.getController());

                    mSimpleDraweeView.setController(builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @javax.annotation.Nullable ImageInfo imageInfo, @javax.annotation.Nullable Animatable animatable) {

                            super.onFinalImageSet(id, imageInfo, animatable);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                            super.onFailure(id, throwable);
                            // mAdsModel is read when the failure arrives, not when the request was
                            // made; the code matches the missing-image cases.
                            AdsFeedbackModel code = new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                                    mAdsModel.position, 100005);
                            AdsUtils.sendFeedback(code);

                        }
                    }).setUri(imageModel.pic).build());

                    // fall back to a default ratio when the image size is unknown
                    float ratio = imageModel.w != 0 && imageModel.h != 0 ? (imageModel.w * 1.0f) / imageModel.h : 3.51f;
                    // Multiplying by 1.0f forces float division: w=702 and h=200 give 3.51, where
                    // integer division would give 3; w or h of 0 selects 3.51 directly and avoids
                    // dividing by zero.
                    mSimpleDraweeView.setAspectRatio(ratio);
            }
        }


        mTitleTextView.setText(orginDataItem.title);
        // Selection comes from the stored clicked flag, so a reused row shows the clicked look
        // only for ads already tapped.
        mTitleTextView.setSelected(AdsUtils.isClicked(entity));


        // An empty label hides the view; otherwise LabelStyler styles it with label_color.
        if (TextUtils.isEmpty(orginDataItem.label)) {
            mLabelTextView.setText("");
            mLabelTextView.setVisibility(GONE);
        } else {
            mLabelTextView.setText(orginDataItem.label);
            mLabelTextView.setVisibility(VISIBLE);

            LabelStyler.applyLabelStyle(getContext(), mLabelTextView, orginDataItem.label_color, false);
        }

    }


    /**
     * visibleTime is ignored; only exposure after one second is reported.
     */
    @Override
    public void onItemDetach(long visibleTime) {

    }

    @Override
    public void onItemAttachOverOneSecond() {
        // Exposure is reported only for a bound model whose is_gone flag is false.
        if (mAdsModel != null && !mAdsModel.is_gone) {
            AdsUtils.reportExposure(mAdsModel);
        }
    }

    /**
     * Called by setupView for a null model or source; resets all three children and hides the
     * label.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTitleTextView.setText("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }


}
