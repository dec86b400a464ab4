/*
 * Abstract list-item view that shows one download-style ad: a picture, a title, an optional label
 * and an optional app-name line. Subclasses supply the four child views through the abstract
 * getters, and onFinishInflate caches them, so setupView and clearView can only run after
 * inflation. setupView stores the ad model, writes the request's ct and page id into it, loads the
 * first image through Fresco, and sends feedback code 100005 when no usable image exists or
 * loading fails. A touch listener records the last touch point, which the click listener uses when
 * it opens a deeplink or web page and reports the click. Exposure is reported from the attach
 * callback.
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
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public abstract class AdsNormalDownloadView extends AdsRelativeLayout implements View.OnTouchListener, AdsItemAttachListener {

    private   AdUnifyImageView mSimpleDraweeView;
    private TextView         mTitleTextView;
    private TextView         mLabelTextView;
    /**
     * Last touch position in this view's own coordinates, taken from MotionEvent getX and getY.
     * The same Point is overwritten on each touch, and it stays at (0,0) until the first one.
     */
    private Point mPoint = new Point();
    private   TextView       mAppNameTextView;

    public AdsNormalDownloadView(Context context) {
        this(context, null);
    }

    public AdsNormalDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsNormalDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract TextView getAppNameTextView();

    public abstract TextView getLabelTextView();

    public abstract TextView getTitleTextView();

    public abstract AdUnifyImageView getSimpleDraweeView();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each getter is called once here, and every later method uses the cached fields without
        // null checks, so the getters must return non-null views.
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mAppNameTextView = getAppNameTextView();
        mLabelTextView = getLabelTextView();
        // The internal listener goes through the overridden setOnClickListener, which recognises
        // it by identity and installs it. The touch listener is registered too, and Android calls
        // it before the click fires, so mPoint already holds the position when onSingleClick runs.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);
    }

    /**
     * The ad bound by the last setupView call. It is null before any bind or after binding null.
     */
    private AdsModel mAdsModel;

    /**
     * Opens the web page only when android_link_v2 is non-empty. If AdsUtils.getWebIntent returns
     * null, nothing starts. Both callers check mAdsModel and ad_source before calling.
     */
    private void jumpWebActivity() {
        if (TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            return;
        }
        Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
        if (intent != null) {
            getContext().startActivity(intent);
        }
    }

    /**
     * A listener set by outside code. It is not installed on the view; onSingleClick calls it
     * first and then runs the ad handling.
     */
    private View.OnClickListener mListItemOnClickListener;

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The identity check means only onFastClickListener reaches View's own listener slot, so
        // outside code cannot replace the ad click handling. Passing null only clears the stored
        // outside listener.
        if (l == onFastClickListener) {
            super.setOnClickListener(l);
        } else {
            this.mListItemOnClickListener = l;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs
        // afterwards.
        return false;
    }

    /**
     * When isAbilityAusb is true, top and bottom padding are set to zero after binding, and left
     * and right padding are kept.
     */
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean isAbilityAusb) {
        setupView(adsModel, adsRequestModel);
        if (isAbilityAusb) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel mAdsModel, AdsRequestModel mAdsRequestModel) {
        // Runs on every call, before the null check, so even an empty bind goes through
        // processAttach and addAdsItemDttachListener. For that reason onItemAttachOverOneSecond
        // checks mAdsModel for null itself.
        processAttach();
        addAdsItemDttachListener(this);
        this.mAdsModel = mAdsModel;
        if (this.mAdsModel == null || this.mAdsModel.ad_source == null) {
            clearView();
        } else {
            // ct and page id are written into the passed model object itself, which changes the
            // caller's instance.
            this.mAdsModel.setCt(AdsUtils.getCt(mAdsRequestModel));
            this.mAdsModel.setPageid(AdsUtils.getPageId(mAdsRequestModel));
            final AdsModel.AdSourceModel mAdSourceModel = this.mAdsModel.ad_source;
            // Only the first image is used. Feedback 100005 is sent in three cases: a null or
            // empty image list, a null first entry or empty pic, and a later Fresco load failure.
            // In the first two cases the picture is cleared with an empty URI.
            if (mAdSourceModel.image != null && !mAdSourceModel.image.isEmpty()) {
                AdsModel.AdSourceModel.ImageModel model = mAdSourceModel.image.get(0);
                if (model == null || TextUtils.isEmpty(model.pic)) {
                    mSimpleDraweeView.setImageURI("");
                    AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(mAdsRequestModel), AdsUtils.getCt(mAdsRequestModel),
                            this.mAdsModel.request_id, this.mAdsModel.position, 100005));
                } else {
                    // Handing over the old controller lets Fresco reuse it instead of always
                    // building a fresh one.
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                            .setOldController(mSimpleDraweeView.getController());
                    builder.setControllerListener(new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                            // The untyped info is cast to ImageInfo and passed to the base
                            // implementation. Nothing else happens on success.
                            callSuperFinalImageSet(id, (ImageInfo) imageInfo, anim);
                        }

                        public void callSuperFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            // The request context comes from the captured parameter, but
                            // request_id and position are read from the field when the failure
                            // arrives. If the view was rebound in the meantime, they belong to the
                            // newer ad.
                            AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(mAdsRequestModel),
                                    AdsUtils.getCt(mAdsRequestModel), AdsNormalDownloadView.this.mAdsModel.request_id,
                                    AdsNormalDownloadView.this.mAdsModel.position, 100005));
                        }
                    }).setUri(model.pic);
                    mSimpleDraweeView.setController(builder.build());
                }
            } else {
                mSimpleDraweeView.setImageURI("");
                AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(mAdsRequestModel),
                        AdsUtils.getCt(mAdsRequestModel), this.mAdsModel.request_id, this.mAdsModel.position, 100005));
            }

            mTitleTextView.setText(mAdSourceModel.title);
            // 是否显示高亮色
            mTitleTextView.setSelected(AdsUtils.isClicked(mAdsModel));
            // An empty or null label clears and hides the view. Otherwise LabelStyler styles it
            // from label_color.
            if (TextUtils.isEmpty(mAdSourceModel.label)) {
                mLabelTextView.setText("");
                mLabelTextView.setVisibility(GONE);
            } else {
                mLabelTextView.setText(mAdSourceModel.label);
                mLabelTextView.setVisibility(VISIBLE);
                LabelStyler.setLabelStyle(getContext(), mLabelTextView, mAdSourceModel.label_color, false);
            }
            if (TextUtils.isEmpty(mAdSourceModel.app_name)) {
                mAppNameTextView.setText("");
                mAppNameTextView.setVisibility(GONE);
            } else {
                // The name is inserted into the ads_download_app_name string resource rather than
                // shown as is.
                mAppNameTextView.setText(getContext().getString(R.string.ads_download_app_name, mAdSourceModel.app_name));
                mAppNameTextView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only onSingleClick acts. onFastClick is empty, so clicks the base listener routes there do
     * nothing.
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The outside listener runs first, even when no ad is bound.
            if (mListItemOnClickListener != null) {
                mListItemOnClickListener.onClick(v);
            }
            if (mAdsModel != null && mAdsModel.ad_source != null) {
                if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                    final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
                    // When openDeeplink returns false, the web page opens instead. On confirm, the
                    // deeplink is launched with NEW_TASK and CLEAR_TASK from clickedSource,
                    // captured at click time, so a rebind before confirmation does not change the
                    // link.
                    if (!AdsUtils.openDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(View v) {
                            AdsUtils.onDeeplinkConfirmed(clickedSource.app_name);
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedSource.android_deeplink));
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getContext().startActivity(it);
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
            // These three steps run on every single click, whatever the navigation outcome and
            // even when no model is bound.
            AdsUtils.reportClick(mAdsModel, mPoint);
            AdsUtils.markClicked(mAdsModel);
            // This selected state is the highlight that setupView restores from AdsUtils.isClicked
            // on the next bind.
            mTitleTextView.setSelected(true);
        }

        @Override
        public void onFastClick(View v) {
        }
    };

    @Override
    public void onItemAttachOverOneSecond() {
        // Exposure is reported only for a bound ad whose is_gone flag is false.
        if (null != mAdsModel && !mAdsModel.is_gone) {
            AdsUtils.reportExposure(mAdsModel);
        }
    }

    @Override
    public void onItemDetach(long detachTime) {
    }

    /**
     * Blanks the picture, title, app name and label, and hides the last two. The title's selected
     * state and the stored model are left as they are.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTitleTextView.setText("");
        mAppNameTextView.setText("");
        mAppNameTextView.setVisibility(GONE);
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }

}
