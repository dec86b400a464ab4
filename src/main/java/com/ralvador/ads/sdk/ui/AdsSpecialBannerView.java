/*
 * Binds an ad model to a banner of one image and one title line, opens the ad on tap and reports
 * exposure. Subclasses provide the image and title views, which onFinishInflate caches, so
 * setupView and onClearView rely on inflation having finished. setupView stores the model that the
 * click listener and the exposure callback read later, while onTouch keeps the last touch point
 * used for click reporting and the web intent. A label is not shown in its own view but prefixed
 * to the title text.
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
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public abstract class AdsSpecialBannerView extends AdsFrameLayout implements View.OnTouchListener , AdsItemAttachListener {

    private TextView mTitle;
    
    /**
     * Cached from getSimpleDraweeView(); only the first image of the ad source is loaded into it.
     */
    private AdUnifyImageView mIcon;
    /**
     * Last model passed to setupView, possibly null; read by clicks, image failure callbacks and
     * exposure reporting.
     */
    private AdsModel mAdsModel;

    public abstract AdUnifyImageView getSimpleDraweeView();

    public abstract TextView getTitleTextView();


    public AdsSpecialBannerView(Context context) {
        this(context, null);

    }

    public AdsSpecialBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Last touch position in this view's coordinates, written by onTouch; one instance is reused
     * for every touch.
     */
    private Point mPoint = new Point();

    public AdsSpecialBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIcon = getSimpleDraweeView();
        mTitle = getTitleTextView();
        // Routed through the overridden setOnClickListener, which installs only this instance on
        // the view.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);

    }


    /**
     * onFastClick has an empty body, so only onSingleClick opens or reports the ad.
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
            // A deeplink is tried first and the web page opens only when tryOpenDeeplink returns
            // false; without a deeplink the web page is the only target.
            if (mAdsModel != null && mAdsModel.ad_source != null ) {

                if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {

                    // Captured so confirmation launches the tapped source even if mAdsModel is
                    // replaced meanwhile.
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

            // Runs after either branch, even with no model bound; unlike the title selection
            // elsewhere, nothing here changes the title's look.
            AdsUtils.reportClick(mAdsModel, mPoint);
            AdsUtils.markClicked(mAdsModel);


        }
    };

    /**
     * Outside listener, run before the ad's own navigation on each single click.
     */
    private View.OnClickListener mListItemOnClickListener;


    /**
     * Reached only inside the guard in onSingleClick, so mAdsModel and its source are non-null;
     * nothing opens for an empty v2 link or a null intent.
     */
    private void jumpWebActivity() {
        if (!TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 处理数据
     *
     * @param entity
     * @param adsRequestModel 用于主动请求数据回报的请求数据
     */
    public void setupView(AdsModel entity, AdsRequestModel adsRequestModel, boolean clearPadding) {
        // Zeroes top and bottom padding after binding and keeps the sides: 12,6,12,6 becomes
        // 12,0,12,0.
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

        // Run before the null check, so the attach hooks exist even when the view is cleared.
        processAttach();
        addAdsItemDttachListener(this);
        mAdsModel = entity;
        if (mAdsModel == null || mAdsModel.ad_source == null) {

            onClearView();
            return;
        }
        // Stored on the model so later click and exposure reports carry the request's ct and page
        // id.
        mAdsModel.setCt(AdsUtils.getCt(adsRequestModel));
        mAdsModel.setPageid(AdsUtils.getPageId(adsRequestModel));


        AdsModel.AdSourceModel orginDataItem = mAdsModel.ad_source;
        // A missing or empty image list, or a first image without a URL, clears the image and
        // sends feedback code 100005.
        if (orginDataItem.image == null || orginDataItem.image.isEmpty() ) {

            mIcon.setImageURI("");
            AdsFeedbackModel code = new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                    mAdsModel.position, 100005);
            AdsUtils.sendFeedback(code);
        } else {

            final AdsModel.AdSourceModel.ImageModel imageModel = orginDataItem.image.get(0);
            if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
                mIcon.setImageURI("");
                AdsFeedbackModel code = new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                        mAdsModel.position, 100005);
                AdsUtils.sendFeedback(code);

            } else {

                    // setOldController lets Fresco reuse the existing controller when the banner
                    // is rebound.
                    PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                            .setOldController(mIcon.getController());

                    mIcon.setController(builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @javax.annotation.Nullable ImageInfo imageInfo, @javax.annotation.Nullable Animatable animatable) {

                            super.onFinalImageSet(id, imageInfo, animatable);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                            super.onFailure(id, throwable);
                            // Reads mAdsModel at failure time, not request time; the code matches
                            // the missing-image cases.
                            AdsFeedbackModel code = new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                                    mAdsModel.position, 100005);
                            AdsUtils.sendFeedback(code);

                        }
                    }).setUri(imageModel.pic).build());

                    // fall back to a default ratio when the image size is unknown
                    float ratio = imageModel.w != 0 && imageModel.h != 0 ? (imageModel.w * 1.0f) / imageModel.h : 2.6666667f;
                    // w=800 and h=300 give 800/300 = 2.6666667 in float division; w or h of 0
                    // takes the fallback and avoids dividing by zero.
                    mIcon.setAspectRatio(ratio);
            }
        }


        mTitle.setText(orginDataItem.title);
        // A non-empty label becomes a prefix joined by a full-width colon: label "Hot" and title
        // "Sale" show "Hot：Sale".
        if (!TextUtils.isEmpty(orginDataItem.label)) {
            mTitle.setText(orginDataItem.label + "：" + mTitle.getText());
        }

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the internal listener reaches the view; any other listener, null included, replaces
        // mListItemOnClickListener.
        if (l == onFastClickListener) {
            super.setOnClickListener(l);
        } else {
            mListItemOnClickListener = l;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null) {
            mPoint.x = (int) motionEvent.getX();
            mPoint.y = (int) motionEvent.getY();
        }

        // Returning false keeps the event unconsumed so the click still fires.
        return false;
    }


    /**
     * visibleTime is ignored; only exposure after one second is reported.
     */
    @Override
    public void onItemDetach(long visibleTime) {

    }

    @Override
    public void onItemAttachOverOneSecond() {
        // Reported only for a bound model whose is_gone flag is false.
        if (mAdsModel != null && !mAdsModel.is_gone) {
            AdsUtils.reportExposure(mAdsModel);
        }
    }

    /**
     * Called by setupView for a null model or source; clears only the image and title.
     */
    public void onClearView() {
        mIcon.setImageURI("");
        mTitle.setText("");
    }
}
