/*
 * Binds one ad to a cover-style list cell that can also follow an app download. setupView fills
 * the image, title, app name or inline label, and tag from the model. It then registers a progress
 * listener with AdsDownloadManager, keyed by a download link built from the touch point at bind
 * time. While a download runs, onProgress swaps the download button for a seek bar and percent
 * text. Touches store their coordinates in mPoint, and the single-click handler passes that point
 * on when it opens a deeplink or web page and reports the click. The listener is removed on rebind
 * and on window detach, and added again on attach.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.ralvador.ads.sdk.utils.AdsDownloadManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class AdsCoverDownloadView extends AdsRelativeLayout implements View.OnTouchListener, AdsItemAttachListener {
    private AdUnifyImageView mSimpleDraweeView;
    private TextView mTitleTextView;
    private TextView mAppNameTextView;
    private TextView mLabelTextView;
    private TextView mInLabelTextView;
    private TextView mPercentTv;
    private SeekBar mSeekBar;
    private TextView mDownloadTv;

    /**
     * Listener supplied from outside. setOnClickListener stores it here instead of on the view,
     * and onSingleClick calls it before the ad's own click handling.
     */
    private View.OnClickListener mListItemOnClickListener;
    private AdsModel mAdsModel;
    /**
     * Last touch position in this view's coordinates, overwritten on every touch event. Click
     * reporting and the web intent read it.
     */
    private Point mPoint = new Point();
    /**
     * Copy of mPoint taken in setupView, so the download link stays the one the progress listener
     * is registered under.
     */
    private final Point mDownloadPoint = new Point();
    /**
     * Link the progress listener is currently registered under. It is null before the first bind
     * and after a bind with no ad; otherwise it holds whatever getDownloadUrl returned, even if
     * that is empty.
     */
    private String mDownloadLink;

    public AdsCoverDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdsCoverDownloadView(Context context) {
        this(context, null);
    }

    public AdsCoverDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The subclass getters are read once, after inflation, and later code uses the views
        // without null checks.
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mAppNameTextView = getAppNameTextView();
        mLabelTextView = getLabelTextView();
        mInLabelTextView = getInLabelTextView();
        mDownloadTv = getDownLoadTv();
        mPercentTv = getPercentTextView();
        mSeekBar = getSeekBar();
        // This goes through the override below, which installs only this listener on the view
        // itself.
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);
        // The cell starts idle: download button shown, progress bar and percent hidden.
        mSeekBar.setVisibility(GONE);
        mPercentTv.setVisibility(GONE);
        mDownloadTv.setVisibility(VISIBLE);

        mDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every early return also calls onClickEventExit, so each onClickEventEnter is
                // paired with an exit.
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mAdsModel == null || mAdsModel.ad_source == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // mDownloadPoint is used rather than mPoint, so the download started here matches
                // the link the progress listener is keyed by.
                LabelStyler.startDownload(getContext(), mAdsModel, mDownloadPoint);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mPercentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mAdsModel == null || mAdsModel.ad_source == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The link is rebuilt from the model and the bind-time point, so it comes out
                // the same as the one registered in setupView.
                String link = LabelStyler.getDownloadUrl(getContext(),
                        mAdsModel, mDownloadPoint);
                // The percent text is visible only while onProgress reports a value other than 100
                // or -1, so this toggles a download already under way.
                AdsDownloadManager.getInstance().toggleDownload(getContext(), link);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Callers reach this only after checking that mAdsModel and its ad_source are non-null. It
     * does nothing when the v2 Android link is empty or getWebIntent returns null.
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
            // The outside listener runs first, before any activity is started for the ad.
            if (mListItemOnClickListener != null) {
                mListItemOnClickListener.onClick(view);
            }
            if (mAdsModel != null && mAdsModel.ad_source != null) {
                if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                    // The source is captured now, so a confirm that arrives after the cell was
                    // rebound still opens the deeplink that was clicked.
                    final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
                    // When openDeeplink returns false, the click falls back to the landing page.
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

            // Reporting and marking run after navigation, whichever of deeplink, web page or
            // nothing was opened.
            AdsUtils.reportClick(mAdsModel, mPoint);
            AdsUtils.markClicked(mAdsModel);

            // onSingleClick sets the selected state directly, and setupView restores it from
            // isClicked when the cell is rebound.
            mTitleTextView.setSelected(true);
            mInLabelTextView.setSelected(true);
        }

    };

    AdsDownloadManager.DownloadProgressListener listener = new AdsDownloadManager.DownloadProgressListener() {
        @Override
        public void onProgress(int progress) {
            Log.i("DownloadListener", "percent:" + progress);
            // Updates are ignored until the views have been set.
            if (getContext() == null || mDownloadTv == null || mSeekBar == null) {
                return;
            }
            // 100 means finished, -1 means failed
            if (progress == 100 || progress == -1) {
                mSeekBar.setVisibility(GONE);
                mPercentTv.setVisibility(GONE);
                mDownloadTv.setVisibility(VISIBLE);
            } else {
                // Any value other than 100 or -1, including 0, shows progress. For example, 42
                // sets the bar to 42, the text to "42%" and hides the download button.
                mSeekBar.setVisibility(VISIBLE);
                mPercentTv.setVisibility(VISIBLE);
                mSeekBar.setProgress(progress);
                mPercentTv.setText(progress +"%");
                mDownloadTv.setVisibility(GONE);
            }
        }
    };

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the internal fast-click listener reaches the view. Any other listener, null
        // included, replaces mListItemOnClickListener and is then called from onSingleClick.
        if (l == onFastClickListener) {
            super.setOnClickListener(l);
            return;
        }
        this.mListItemOnClickListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are cast to int, so 12.7 becomes 12.
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        // Calling super.onTouchEvent runs the view's normal touch and click handling from inside
        // the listener. When it returns true, the framework skips the view's own onTouchEvent for
        // that event, so the event is not handled twice.
        return super.onTouchEvent(event);
    }

    public void setupView(final AdsModel ads, final AdsRequestModel adsRequestModel, boolean needPaddingZero) {
        setupView(ads, adsRequestModel);
        if (needPaddingZero) {
            // Only top and bottom padding are zeroed; left and right are kept.
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel ads, final AdsRequestModel adsRequestModel) {
        processAttach();
        addAdsItemDttachListener(this);
        mAdsModel = ads;
        // A cell bound again stops following the download of the ad it showed before.
        AdsDownloadManager.getInstance().removeProgressListener(mDownloadLink, listener);
        mDownloadLink = null;
        // The progress UI is reset so a recycled cell does not show the previous ad's progress.
        mSeekBar.setVisibility(GONE);
        mPercentTv.setVisibility(GONE);
        mDownloadTv.setVisibility(VISIBLE);
        // With no ad or ad source, the cell is cleared, no listener is registered and
        // mDownloadLink stays null.
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        ads.setCt(AdsUtils.getCt(adsRequestModel));
        ads.setPageid(AdsUtils.getPageId(adsRequestModel));
        AdsModel.AdSourceModel item = ads.ad_source;

        // A missing image list or missing first picture blanks the image and sends feedback code
        // 100005. A later load failure sends the same code.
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
                // setOldController lets Fresco reuse the cell's existing controller on rebind.
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                        .setOldController(mSimpleDraweeView.getController());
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

                float aspectRatio = 5.318182f;
                // The default ratio applies when either dimension is zero. For example, w 750 and
                // h 300 give 2.5, and the 1.0f factor keeps the division in floating point.
                if (min.w != 0 && min.h != 0) {
                    aspectRatio = min.w * 1.0f / min.h;
                }

                mSimpleDraweeView.setAspectRatio(aspectRatio);
            }
        }

        if (TextUtils.isEmpty(item.title)) {
            mTitleTextView.setText("");
        } else {
            mTitleTextView.setText(item.title);
        }
        // The clicked state comes from AdsUtils.isClicked, so it survives rebinding.
        mTitleTextView.setSelected(AdsUtils.isClicked(ads));
        mInLabelTextView.setSelected(AdsUtils.isClicked(ads));
        mInLabelTextView.setVisibility(GONE);
        // A non-empty inline label takes precedence and hides the app name. The inline label
        // starts hidden and is shown only in this branch.
        if (!TextUtils.isEmpty(item.inlabel)) {
            mAppNameTextView.setVisibility(GONE);
            mInLabelTextView.setVisibility(VISIBLE);
            mInLabelTextView.setText(item.inlabel);
        } else if (TextUtils.isEmpty(item.app_name)) {
            mAppNameTextView.setText("");
            mAppNameTextView.setVisibility(GONE);
        } else {
            mAppNameTextView.setText(item.app_name);
            mAppNameTextView.setVisibility(VISIBLE);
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


        // mPoint is not reset between binds, so a recycled cell may carry a touch from a previous
        // ad. Copying it fixes the point used for this bind's link.
        mDownloadPoint.set(mPoint.x, mPoint.y);
        String link = LabelStyler.getDownloadUrl(getContext(), mAdsModel, mDownloadPoint);
        // The link is stored even when empty, so removal on detach and on the next bind uses the
        // same key as registration.
        mDownloadLink = link;
        if (!TextUtils.isEmpty(link)) {
            // The progress listener is keyed by the download link. The link depends on
            // mDownloadPoint, taken from mPoint at bind time.
            AdsDownloadManager.getInstance().addProgressListener(link, listener);
        }
    }

    /**
     * Subclasses return the child views from their layout. Each getter is read once in
     * onFinishInflate and must not return null.
     */
    public abstract AdUnifyImageView getSimpleDraweeView();

    public abstract TextView getTitleTextView();

    public abstract TextView getAppNameTextView();

    public abstract TextView getLabelTextView();

    public abstract TextView getInLabelTextView();

    public abstract TextView getPercentTextView();

    public abstract SeekBar getSeekBar();

    public abstract TextView getDownLoadTv();

    @Override
    public void onItemDetach(long duration) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again under the latest bind's link when the view returns to a window. It pairs
        // with the removal on detach, which stops updates to an off-window view.
        AdsDownloadManager.getInstance().addProgressListener(mDownloadLink, listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdsDownloadManager.getInstance().removeProgressListener(mDownloadLink, listener);
    }

    @Override
    public void onItemAttachOverOneSecond() {
        // Exposure is reported only for a bound ad that is not flagged is_gone.
        if (mAdsModel == null || mAdsModel.is_gone) return;
        AdsUtils.reportExposure(mAdsModel);
    }

    /**
     * Blanks the image, title, app name and label. The progress views are reset in setupView
     * instead.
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
