/*
 * Binds an ad model to a row of up to three images plus title, label and inline-label text. A
 * subclass supplies all of these views through abstract getters, which onFinishInflate caches.
 * setupView fills the views and registers the attach tracking that later reports exposure. onTouch
 * keeps the last touch point, and the click path passes it on to click reporting and to building
 * the web intent. A click runs any caller listener, then opens the ad's deeplink or web page, then
 * reports and marks the click so the text shows as selected.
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
import android.util.DisplayMetrics;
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
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

public abstract class AdsAlbumView extends AdsLinearLayout implements View.OnTouchListener,AdsItemAttachListener{


    private TextView mTitleTextView;

    private TextView mLabelTextView;

    public TextView mInLabelTextView;

    /**
     * Last touch position in this view's coordinates. onTouch overwrites it on every event and the
     * click path reads it; it stays at (0,0) until a touch arrives.
     */
    private Point mPoint = new Point();

    private AdUnifyImageView mSimpleDrawee1View;

    private AdUnifyImageView mSimpleDrawee2View;

    private AdUnifyImageView mSimpleDrawee3View;

    /**
     * Height given to each loaded image slot: a quarter of the screen width minus 30dp, computed
     * once in the constructor. For example, a 1080px-wide screen where 30dp converts to 90px gives
     * (1080 - 90) / 4 = 247px after integer division.
     */
    private int mPicHieght;

    private AdsModel mAdsModel;

    /**
     * Listener set by callers through setOnClickListener. It is never registered with the
     * framework; onSingleClick calls it first.
     */
    private View.OnClickListener mListItemOnClickListener;

    public AdsAlbumView(Context context) {
        this(context, null);
    }

    public AdsAlbumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsAlbumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPicHieght = (LabelStyler.getScreenWidth(AdsUtils.appContext) - LabelStyler.dip2px(AdsUtils.appContext, 30.0F)) / 4;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int windWidth = displayMetrics.widthPixels;

        mSimpleDrawee1View = getSimpleDrawee1View();
        mSimpleDrawee2View = getSimpleDrawee2View();
        mSimpleDrawee3View = getSimpleDrawee3View();
        mTitleTextView = getTitleTextView();
        mLabelTextView = getLabelTextView();
        mInLabelTextView = getInLabelTextView();


        // The fast-click listener itself must be passed here so the setOnClickListener override
        // registers it with the framework instead of storing it as the caller listener.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);
    }

    @Override
    public void onItemAttachOverOneSecond() {
        // No model has been bound yet, so there is nothing to report.
        if (mAdsModel == null) {
            return;
        }

        // Ads flagged is_gone are still bound but are never reported as exposed.
        if (!mAdsModel.is_gone) {
            AdsUtils.reportExposure(mAdsModel);
        }
    }

    /**
     * Nothing happens on detach; exposure depends only on the one-second attach callback.
     */
    @Override
    public void onItemDetach(long detachTimeSecond) {

    }


    /**
     * 点击事件 代理
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onSingleClick(View paramView) {

            // The caller's listener runs before any navigation, and it runs even when no model is
            // bound.
            if (mListItemOnClickListener != null) {
                mListItemOnClickListener.onClick(paramView);
            }

            if(mAdsModel!=null&&mAdsModel.ad_source!=null){

                // With a deeplink, openDeeplink handles it and may show the confirm dialog; a
                // false result falls back to the web page. Without a deeplink the web page is
                // opened directly.
                if(!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)){
                    final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
                    boolean isIag = AdsUtils.openDeeplink(getContext(),mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name,new NewConfirmDialog.ConfirmListener(){

                        @Override
                        public void onConfirm(View v) {
                            // Runs only if the dialog is confirmed and uses the source captured
                            // at click time, so a rebind before confirmation still opens the
                            // clicked ad's link.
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

            // Reporting and marking run after navigation starts, even when the model or its source
            // is null. markClicked is what lets a later setupView restore the selected state.
            AdsUtils.reportClick(mAdsModel, mPoint);
            AdsUtils.markClicked(mAdsModel);
            // Selected text marks a clicked ad. setupView recomputes it from isClicked on every
            // bind, so a reused view does not keep another ad's state.
            mTitleTextView.setSelected(true);
            mInLabelTextView.setSelected(true);

        }

        // Clicks delivered to onFastClick are ignored.
        @Override
        public void onFastClick(View view) {
        }
    };

    /**
     * Only called from the guarded click branch, so mAdsModel and its source are non-null here.
     * Nothing opens when the v2 link is empty or getWebIntent returns null.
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
     * 重写 本方法使得点击事件走自己的一套
     */
    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener paramOnClickListener) {
        // Identity check: only the internal fast-click listener reaches the framework. Any other
        // value, null included, replaces the stored caller listener, so callers cannot displace
        // the click handling.
        if (paramOnClickListener == onFastClickListener) {
            super.setOnClickListener(paramOnClickListener);
        } else {
            mListItemOnClickListener = paramOnClickListener;
        }
    }

    /**
     * Binds as usual, then zeroes top and bottom padding and keeps left and right. With false, the
     * current padding is left as it is.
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
        // Attach tracking is registered before the null check, so even an empty bind sets it up;
        // the exposure callback then returns early.
        addAdsItemDttachListener(this);

        mAdsModel = adsModel;

        // A missing model or source resets every view and skips the rest of the bind.
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        // Writes the request's ct and page id onto the model object itself.
        mAdsModel.setCt(AdsUtils.getCt(adsRequestModel));
        mAdsModel.setPageid(AdsUtils.getPageId(adsRequestModel));

        AdsModel.AdSourceModel adSource = mAdsModel.ad_source;

        List<AdsModel.AdSourceModel.ImageModel> images = adSource.image;

        // With no images, all three slots are cleared and a feedback event with code 100005 is
        // sent.
        if (images == null || images.isEmpty()) {
            mSimpleDrawee1View.setImageURI("");
            mSimpleDrawee2View.setImageURI("");
            mSimpleDrawee3View.setImageURI("");


            AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel), mAdsModel.request_id,
                    mAdsModel.position, 100005));
        } else {

            // Slots past the end of the list are cleared up front, because the loop only touches
            // slots that have an image. With two images, slot three is cleared here and slots one
            // and two load below.
            if (images.size() < 2) {
                mSimpleDrawee2View.setImageURI("");
            }
            if (images.size() < 3) {
                mSimpleDrawee3View.setImageURI("");
            }
            for (int i = 0, size = images.size(); i < size; i++) {
                final AdsModel.AdSourceModel.ImageModel imageModel = images.get(i);
                AdUnifyImageView view = null;
                switch (i) {
                    case 0:
                        view = mSimpleDrawee1View;
                        break;
                    case 1:
                        view = mSimpleDrawee2View;
                        break;
                    case 2:
                        view = mSimpleDrawee3View;
                        break;
                    default:
                        break;
                }
                // A fourth or later image has no slot, so the loop stops at it.
                if (view == null) {
                    break;
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Each loaded slot gets the precomputed height; cleared slots keep whatever height
                // they had.
                layoutParams.height = mPicHieght;
                view.setLayoutParams(layoutParams);
                // Passing the view's old controller lets Fresco reuse it when the view is rebound.
                DraweeController controller = Fresco.newDraweeControllerBuilder()//
                        .setOldController(view.getController())//
                        .setControllerListener(new BaseControllerListener() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                                // Casts the info to ImageInfo and forwards it to the base
                                // implementation, adding no behaviour of its own.
                                onFinalImageSetBase(id, (ImageInfo) imageInfo, anim);
                            }

                            public void onFinalImageSetBase(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                // A load failure sends the same 100005 feedback as a missing image
                                // list, using mAdsModel as read when the callback fires.
                                super.onFailure(id, throwable);
                                AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(adsRequestModel), AdsUtils.getCt(adsRequestModel),
                                        mAdsModel.request_id, mAdsModel.position, 100005));
                            }
                        }).setUri(imageModel.pic).build();
                view.setController(controller);

            }
        }

        mTitleTextView.setText(adSource.title);

        // Restores the clicked look for a model that markClicked already recorded.
        mTitleTextView.setSelected(AdsUtils.isClicked(mAdsModel));
        mInLabelTextView.setSelected(AdsUtils.isClicked(mAdsModel));

        // An empty label hides its view; otherwise the label is shown and styled from label_color.
        if (TextUtils.isEmpty(adSource.label)) {
            mLabelTextView.setText("");
            mLabelTextView.setVisibility(View.GONE);
        } else {
            mLabelTextView.setText(adSource.label);
            mLabelTextView.setVisibility(View.VISIBLE);
            LabelStyler.setLabelStyle(getContext(), mLabelTextView, adSource.label_color, false);
        }

        mInLabelTextView.setText(TextUtils.isEmpty(adSource.inlabel) ? "" : adSource.inlabel);
    }

    /**
     * 重置View
     */
    public void clearView() {
        // Clears images and texts and hides the label. Selected state and slot heights are left
        // unchanged.
        mSimpleDrawee1View.setImageURI("");
        mSimpleDrawee2View.setImageURI("");
        mSimpleDrawee3View.setImageURI("");
        mTitleTextView.setText("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(View.GONE);
        mInLabelTextView.setText("");
    }

    /**
     * Subclasses return their inflated child views. These are read once in onFinishInflate and
     * must be non-null, because setupView, clearView and the click path use them without checks.
     */
    public abstract AdUnifyImageView getSimpleDrawee1View();

    public abstract AdUnifyImageView getSimpleDrawee2View();

    public abstract AdUnifyImageView getSimpleDrawee3View();

    public abstract TextView getTitleTextView();

    public abstract TextView getLabelTextView();

    public abstract TextView getInLabelTextView();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stores coordinates relative to this view and returns false, so the event still reaches
        // normal click handling.
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }
}
