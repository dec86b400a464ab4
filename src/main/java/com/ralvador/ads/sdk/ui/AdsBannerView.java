/*
 * Binds an ad model to a single image and a label, both supplied by a subclass, and sizes the
 * image by the ad's width-to-height ratio. onFinishInflate caches the child views and installs the
 * fast-click and touch listeners. setupView fills the views and registers attach tracking, whose
 * one-second callback reports exposure. A click runs any caller listener, then opens the deeplink
 * or the web page, and finally reports and marks the click using the last touch point.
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
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

public abstract class AdsBannerView extends AdsFrameLayout implements View.OnTouchListener,
        AdsItemAttachListener{

    private TextView mLabelTextView;

    private AdUnifyImageView mSimpleDraweeView;

    /**
     * Last touch position in view coordinates. onTouch updates it, and it is passed to click
     * reporting and the web intent; it is (0,0) until a touch arrives.
     */
    private Point mPoint = new Point();

    private AdsModel mAdsModel;

    /**
     * Caller listener that setOnClickListener keeps aside and that runs at the start of each
     * single click.
     */
    private View.OnClickListener mListItemOnClickListener;

    public AdsBannerView(Context context) {
        this(context, null);
    }

    public AdsBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mSimpleDraweeView = getSimpleDraweeView();
        mLabelTextView = getLabelTextView();


        // Passing the fast-click listener itself is what makes the override register it with the
        // framework.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);
    }

    @Override
    public void onItemAttachOverOneSecond() {
        if(mAdsModel == null){
            return;
        }

        // Only ads not flagged is_gone count as exposed, and nothing is reported before a model is
        // bound.
        if(!mAdsModel.is_gone){
            AdsUtils.reportExposure(mAdsModel);
        }
    }

    @Override
    public void onItemDetach(long detachTimeSecond) {

    }


    /**
     * 点击事件 代理
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onSingleClick(View paramView) {

            // The caller's listener runs first, even when no model is bound.
            if (mListItemOnClickListener != null) {
                mListItemOnClickListener.onClick(paramView);
            }

            if(mAdsModel!=null&&mAdsModel.ad_source!=null){

                // A deeplink goes through openDeeplink, and a false result falls back to the web
                // page. With no deeplink, the web page opens directly.
                if(!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)){
                    final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
                    boolean isIag = AdsUtils.openDeeplink(getContext(),mAdsModel.ad_source.android_deeplink,mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(View v) {
                            // Runs only after confirmation and uses the source captured at click
                            // time, so a rebind before confirming still opens the clicked ad's link.
                            AdsUtils.onDeeplinkConfirmed(clickedSource.app_name);
                            Intent marketIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(clickedSource.android_deeplink));
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getContext().startActivity(marketIntent);
                        }

                        @Override
                        public void onCancel(View v) {

                        }
                    });
                    if (!isIag) {
                        jumpWebActivity();
                    }

                }else{
                    jumpWebActivity();
                }
            }

            // Runs after navigation starts on every single click, even with a null model. No view
            // state changes here.
            AdsUtils.reportClick(mAdsModel, mPoint);
            AdsUtils.markClicked(mAdsModel);
        }

        @Override
        public void onFastClick(View view) {
        }
    };

    private void jumpWebActivity() {

        // Reached only from the guarded click branch, so model and source are non-null. Nothing
        // opens for an empty v2 link or a null intent.
        if (!TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 重写 本方法使得点击事件走自己的一套
     */
    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener paramOnClickListener) {
        // Only the internal fast-click listener reaches the framework. Any other value, null
        // included, just replaces the stored caller listener.
        if (paramOnClickListener == onFastClickListener) {
            super.setOnClickListener(paramOnClickListener);
        } else {
            mListItemOnClickListener = paramOnClickListener;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records coordinates relative to this view; returning false lets the click still fire.
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }

    /**
     * Binds, then zeroes vertical padding and keeps horizontal padding. With false, the existing
     * padding is untouched.
     */
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean isNotNeedTopBottom) {
        setupView(adsModel, adsRequestModel);
        if (isNotNeedTopBottom) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    /**
     * 初始化
     */
    public void setupView(final AdsModel adsModel, final AdsRequestModel adsRequestModel) {

        //添加滑动监听
        processAttach();
        // Registered before the null check, so tracking exists even for an empty bind.
        addAdsItemDttachListener(this);

        mAdsModel = adsModel;

        // A missing model or source resets the views and ends the bind.
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        mAdsModel.setCt(AdsUtils.getCt(adsRequestModel));
        mAdsModel.setPageid(AdsUtils.getPageId(adsRequestModel));

        AdsModel.AdSourceModel adSource = mAdsModel.ad_source;

        List<AdsModel.AdSourceModel.ImageModel> images = adSource.image;

        // With no images, the image is cleared and feedback code 100005 is sent.
        if (images == null || images.isEmpty()) {
            mSimpleDraweeView.setImageURI("");
            AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                    mAdsModel.position, 100005));
        } else {
            final AdsModel.AdSourceModel.ImageModel imageModel = images.get(0);
            // Only the first image is used. A null entry or an empty pic is handled like an empty
            // list.
            if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
                mSimpleDraweeView.setImageURI("");
                AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                        mAdsModel.position, 100005));
            } else {
                // Reusing the old controller lets Fresco recycle it on rebind.
                DraweeController controller = Fresco.newDraweeControllerBuilder()//
                        .setOldController(mSimpleDraweeView.getController())//
                        .setControllerListener(new BaseControllerListener() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                                onFinalImageSetBase(id, (ImageInfo) imageInfo, anim);
                            }

                            public void onFinalImageSetBase(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                                // A load failure sends the same 100005 feedback, reading mAdsModel
                                // when the callback fires.
                                AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel),
                                        mAdsModel.request_id, mAdsModel.position, 100005));
                            }
                        }).setUri(imageModel.pic).build();
                mSimpleDraweeView.setController(controller);

                // Width over height as a float; for example, w=750 and h=200 give 3.75. If either
                // value is zero, the fixed fallback 5.318182 is used instead.
                float ratio = (imageModel.w == 0 || imageModel.h == 0) ? 5.318182F : imageModel.w * 1.0f / imageModel.h;
                mSimpleDraweeView.setAspectRatio(ratio);

            }
        }

        // An empty label hides its view; otherwise the label is shown and styled from label_color.
        if (TextUtils.isEmpty(adSource.label)) {
            mLabelTextView.setText("");
            mLabelTextView.setVisibility(View.GONE);
        } else {
            mLabelTextView.setText(adSource.label);
            mLabelTextView.setVisibility(View.VISIBLE);
            LabelStyler.setLabelStyle(getContext(), mLabelTextView, adSource.label_color, false);
        }

    }

    /**
     * 重置View
     */
    public void clearView() {
        // Clears the image and the label text and hides the label; the aspect ratio is left as
        // set.
        mSimpleDraweeView.setImageURI("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(View.GONE);
    }

    /**
     * Subclasses return their inflated children. These are read in onFinishInflate and must be
     * non-null, because setupView and clearView use them without checks.
     */
    public abstract AdUnifyImageView getSimpleDraweeView();

    public abstract TextView getLabelTextView();

}
