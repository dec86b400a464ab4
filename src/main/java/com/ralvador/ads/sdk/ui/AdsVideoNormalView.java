/*
 * Abstract list row that shows one video ad, with subclasses supplying the child views through the
 * abstract getters. onFinishInflate caches those views and wires the click handlers, so it must
 * run before setupView. setupView binds an AdsModel: it fills the texts, configures the video
 * player and registers a progress listener with AdsDownloadManager under the ad's download URL.
 * Touches store the last touch point, which is later used for click reports and download URLs.
 * Attach, detach and exposure callbacks re-register the progress listener, report exposure and
 * release video playback.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.utils.AdOnFastClickListener;
import com.ralvador.ads.sdk.utils.AdsDownloadManager;
import com.renrebex.video.JZVideoPlayer;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class AdsVideoNormalView extends AdsRelativeLayout implements View.OnTouchListener, AdsItemAttachListener {

    private AdsModel mAdsModel;
    private AdsRequestModel mRequestModel;
    /**
     * Any listener passed to setOnClickListener other than the internal fast-click one is kept
     * here; onItemClick calls it first on every item click.
     */
    private View.OnClickListener mListItemOnClickListener;
    /**
     * Last touch position in this view's coordinates, written by onTouch; onItemClick uses it when
     * the player passes no point, and jumpWebActivity always uses it for the web intent.
     */
    private Point mPoint = new Point();
    /**
     * Snapshot of mPoint taken in setupView; both download handlers pass it to LabelStyler, so
     * later touches do not change the point used for this ad's download.
     */
    private final Point mDownloadPoint = new Point();
    /**
     * Key the progress listener is registered under, kept so that rebinding and detaching
     * unregister with the same URL.
     */
    private String mDownloadLink;

    public AdsVideoNormalView(Context context) {
        this(context, null);
    }

    public AdsVideoNormalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsVideoNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView mAppNameTextView;
    public TextView mTitleTextView;
    public TextView mLabelTextView;
    public AdsVideoPlayerView mVideoPlayerView;
    public TextView mInLabelTextView;
    private TextView mDownloadTv;
    private TextView mPercentTv;
    private SeekBar mSeekBar;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mVideoPlayerView = getVideoPlayerView();
        mTitleTextView = getTitleTextView();
        mAppNameTextView = getAppNameTextView();
        mInLabelTextView = getInLabelTextView();
        mLabelTextView = getLabelTextView();
        setOnClickListener(onFastClickListener);
        setOnTouchListener(this);
        mDownloadTv = getDownLoadTv();
        mPercentTv = getPercentTextView();
        mSeekBar = getSeekBar();
        mSeekBar.setVisibility(GONE);
        mPercentTv.setVisibility(GONE);
        mDownloadTv.setVisibility(VISIBLE);

        mDownloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Before setupView binds an ad with a source, a tap only records instrumentation;
                // onClickEventExit is called on both branches so it stays paired with
                // onClickEventEnter.
                if (mAdsModel != null && mAdsModel.ad_source != null) {
                    LabelStyler.startDownload(getContext(), mAdsModel, mDownloadPoint);
                    NBSActionInstrumentation.onClickEventExit();
                } else {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        mPercentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mAdsModel != null && mAdsModel.ad_source != null) {
                    // Rebuilds the URL from the same model and download point that setupView used,
                    // so the toggle targets the download the progress listener follows.
                    String download_link = LabelStyler.getDownloadUrl(getContext(), mAdsModel, mDownloadPoint);
                    AdsDownloadManager.getInstance().toggleDownload(getContext(), download_link);
                    NBSActionInstrumentation.onClickEventExit();
                } else {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
    }

    public abstract AdsVideoPlayerView getVideoPlayerView();

    public abstract TextView getAppNameTextView();

    public abstract TextView getInLabelTextView();

    public abstract TextView getTitleTextView();

    public abstract TextView getLabelTextView();

    public abstract TextView getDownLoadTv();

    public abstract TextView getPercentTextView();

    public abstract SeekBar getSeekBar();

    private boolean isShowTitle;
    private boolean mHasShow;

    /**
     * Progress 100 and -1 both end the download display and bring back the download button; any
     * other value shows the bar and percent, e.g. 42 sets the bar to 42 and the text to "42%".
     */
    AdsDownloadManager.DownloadProgressListener listener = new AdsDownloadManager.DownloadProgressListener() {
        @Override
        public void onProgress(int progress) {
            Log.i("DownloadListener", "percent:" + progress);
            if (getContext() == null || mDownloadTv == null || mSeekBar == null) {
                return;
            }
            if (progress == 100 || progress == -1) {
                mSeekBar.setVisibility(GONE);
                mPercentTv.setVisibility(GONE);
                mDownloadTv.setVisibility(VISIBLE);
            } else {
                mSeekBar.setVisibility(VISIBLE);
                mPercentTv.setVisibility(VISIBLE);
                mSeekBar.setProgress(progress);
                mPercentTv.setText(progress + "%");
                mDownloadTv.setVisibility(GONE);
            }
        }
    };

    /**
     * Routes clicks from the video player into onItemClick with the player's own click type and
     * point.
     */
    private VideoClickListener mVideoClickListener = new VideoClickListener() {
        @Override
        public void onClick(View view, int clickType, Point point) {
            onItemClick(view, clickType, point);
        }
    };

    /**
     * Steps run in order: the outside listener, then the deeplink or web fallback, then the click
     * report and clicked mark, which run even when no ad is bound; the title and in-label are then
     * marked selected to show the clicked state.
     */
    private void onItemClick(View view, int click_type, Point point) {
        if (mListItemOnClickListener != null) mListItemOnClickListener.onClick(view);
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            // Captured so that confirming the dialog later opens the source that was clicked, even
            // if the row has been rebound in the meantime.
            final AdsModel.AdSourceModel clickedSource = mAdsModel.ad_source;
            if (TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink) || !AdsUtils.openDeeplink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm(View v) {
                    AdsUtils.onDeeplinkConfirmed(clickedSource.app_name);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedSource.android_deeplink));
                    // NEW_TASK is needed because the context may not be an Activity; together with
                    // CLEAR_TASK the deeplink opens in a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(intent);
                }

                @Override
                public void onCancel(View v) {
                }
            })) {
                // Reached when the ad has no deeplink or openDeeplink returns false.
                jumpWebActivity(click_type);
            }
        }
        AdsUtils.reportClick(mAdsModel, point == null ? mPoint : point);
        AdsUtils.markClicked(mAdsModel);
        mTitleTextView.setSelected(true);
        mInLabelTextView.setSelected(true);
    }

    /**
     * Does nothing when the v2 link is empty. click_type is written onto the model before
     * getWebIntent reads it, and feedback code 100011 is sent only for type 1; the row's own tap
     * passes 0, so only a player click can send it.
     */
    private void jumpWebActivity(int click_type) {
        if (!TextUtils.isEmpty(mAdsModel.ad_source.getAndroid_link_v2())) {
            mAdsModel.click_type = click_type;
            Intent intent = AdsUtils.getWebIntent(getContext(), mAdsModel, mPoint);
            if (intent != null) {
                getContext().startActivity(intent);
                if (click_type == 1) {
                    AdsUtils.sendFeedback(new AdsFeedbackModel(AdsUtils.getPageId(mRequestModel),
                            AdsUtils.getCt(mRequestModel),
                            mAdsModel.request_id,
                            mAdsModel.position,
                            100011));
                }
            }
        }
    }

    /**
     * A row tap goes to onItemClick with type 0 and a null point, so mPoint is used for the
     * report; fast repeated taps are ignored.
     */
    AdOnFastClickListener onFastClickListener = new AdOnFastClickListener() {
        @Override
        public void onSingleClick(View v) {
            onItemClick(v, 0, null);
        }

        @Override
        public void onFastClick(View v) {

        }
    };

    /**
     * Only the internal listener reaches View; any other listener, including null, is stored in
     * mListItemOnClickListener and called from onItemClick, so outside code can observe clicks
     * without replacing the ad's click handling.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (l == onFastClickListener) {
            super.setOnClickListener(l);
        } else {
            mListItemOnClickListener = l;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the event reach normal click handling; because the touch listener
        // runs first, mPoint already holds this gesture's position when the click fires.
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
            Log.d("TAG", "&&&& = getX = " + event.getX() + ", RawX = " + event.getRawX());
        }
        return false;
    }

    public void setShowTitle(boolean showTitle) {
        this.isShowTitle = showTitle;
    }

    /**
     * Rebinding first drops the previous ad's download subscription and hides the progress views,
     * so a recycled row never shows another ad's progress.
     */
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean autoPlay) {
        processAttach();
        mHasShow = true;
        mVideoPlayerView.setAutoPlay(autoPlay);
        addAdsItemDttachListener(this);
        mAdsModel = adsModel;
        mRequestModel = adsRequestModel;
        // A row bound again stops following the download of the ad it showed before.
        AdsDownloadManager.getInstance().removeProgressListener(mDownloadLink, listener);
        mDownloadLink = null;
        mSeekBar.setVisibility(GONE);
        mPercentTv.setVisibility(GONE);
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            // Only these two ad types show the download button; for them, the app name is also
            // shown without the string-resource format.
            final boolean needDownload = "video_download_2".equals(mAdsModel.ad_type) || "video_download_1".equals(mAdsModel.ad_type);

            if (needDownload) {
                mDownloadTv.setVisibility(View.VISIBLE);
            } else {
                mDownloadTv.setVisibility(View.GONE);
            }

            // ct and page id are set on the model before it is passed to the player, so the player
            // sees them.
            mAdsModel.setCt(AdsUtils.getCt(adsRequestModel));
            mAdsModel.setPageid(AdsUtils.getPageId(adsRequestModel));
            AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
            mVideoPlayerView.setData(adsRequestModel, mAdsModel, mVideoClickListener);
            mVideoPlayerView.setUp(adSourceModel.video_url, 1, TextUtils.isEmpty(adSourceModel.title) ? "" : adSourceModel.title);
            setTitle(adsModel, adSourceModel);
            mInLabelTextView.setVisibility(GONE);

            // Precedence: a non-empty inlabel hides the app name; otherwise video_with_title hides
            // it, video_with_summary shows the summary, download types show the bare app name, and
            // any other type formats the name through ads_download_app_name.
            if (!TextUtils.isEmpty(adSourceModel.inlabel)) {
                mInLabelTextView.setVisibility(View.VISIBLE);
                mAppNameTextView.setVisibility(View.GONE);
                mInLabelTextView.setText(adSourceModel.inlabel);
            } else if ("video_with_title".equals(mAdsModel.ad_type)) {
                mAppNameTextView.setText("");
                mAppNameTextView.setVisibility(View.GONE);
            } else {
                mAppNameTextView.setVisibility(View.VISIBLE);
                if ("video_with_summary".equals(mAdsModel.ad_type)) {
                    mAppNameTextView.setText(adSourceModel.summary);
                } else {
                    if (needDownload) {
                        mAppNameTextView.setText(adSourceModel.app_name);
                    } else {
                        mAppNameTextView.setText(getContext().getString(R.string.ads_download_app_name, adSourceModel.app_name));
                    }
                }
            }

            if (TextUtils.isEmpty(adSourceModel.label)) {
                mLabelTextView.setText("");
                mLabelTextView.setVisibility(View.GONE);
            } else {
                mLabelTextView.setText(adSourceModel.label);
                mLabelTextView.setVisibility(View.VISIBLE);
                LabelStyler.setLabelStyle(getContext(), mLabelTextView, adSourceModel.label_color, false);
            }

            // The snapshot is the last touch seen by this row, which is (0,0) for a row never
            // touched.
            mDownloadPoint.set(mPoint.x, mPoint.y);
            String download_link = LabelStyler.getDownloadUrl(getContext(), mAdsModel, mDownloadPoint);
            mDownloadLink = download_link;
            // With an empty URL no listener is added here, but mDownloadLink still holds that
            // value for the attach and detach calls.
            if (!TextUtils.isEmpty(download_link)) {
                AdsDownloadManager.getInstance().addProgressListener(download_link, listener);
            }
        } else {
            clearView();
        }
    }

    /**
     * When titles are hidden, the selected state is left as it was. An empty title clears the text
     * but leaves the view's visibility unchanged.
     */
    private void setTitle(AdsModel adsModel, AdsModel.AdSourceModel adSourceModel) {
        if (!isShowTitle) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(adSourceModel.title)) {
                mTitleTextView.setText("");
            } else {
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(adSourceModel.title);
            }
            mTitleTextView.setSelected(AdsUtils.isClicked(adsModel));
            mInLabelTextView.setSelected(AdsUtils.isClicked(adsModel));
        }
    }

    @Override
    public void onItemAttachOverOneSecond() {
        // Exposure is reported and playback started only for a bound ad not marked is_gone;
        // isItemShowing is a shared static flag that detach hooks set back to false.
        if (mAdsModel != null) {
            if (!mAdsModel.is_gone) {
                AdsUtils.reportExposure(mAdsModel);
                if (mAutoPlayEnable) {
                    mVideoPlayerView.startPlay();
                }
                AdsUtils.isItemShowing = true;
            }
        }
    }

    /**
     * Defaults to true; it controls both autoplay on exposure and whether detaching releases all
     * videos.
     */
    private boolean mAutoPlayEnable = true;

    @Override
    public void onItemDetach(long duration) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow, so a row that is detached and attached
        // again resumes progress updates for its current link.
        AdsDownloadManager.getInstance().addProgressListener(mDownloadLink, listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdsDownloadManager.getInstance().removeProgressListener(mDownloadLink, listener);
        // releaseAllVideos is static and stops every player, not only this row's.
        if (mAutoPlayEnable) JZVideoPlayer.releaseAllVideos();
        Logger.d("TAG", "WL &&&&=== onDetachedFromWindow==");
        AdsUtils.isItemShowing = false;
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // compareTo returns 0 only when the root view's simple class name is exactly "DecorView",
        // so videos are released only while the row still sits in a window's decor hierarchy.
        int id = getRootView().getClass().getSimpleName().compareTo("DecorView");
        if (id == 0) {
            if (mAutoPlayEnable) JZVideoPlayer.releaseAllVideos();
            AdsUtils.isItemShowing = false;
        }
    }

    public interface VideoClickListener {
        void onClick(View view, int clickType, Point point);
    }

    /**
     * Used when the model or its source is null; title visibility, the in-label and the download
     * views keep their current state.
     */
    public void clearView() {
        mTitleTextView.setText("");
        mAppNameTextView.setText("");
        mAppNameTextView.setVisibility(View.GONE);
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(View.GONE);
    }

    public void startPlay() {
        mVideoPlayerView.startPlay();
    }

    public void stopPlay() {
        // Unlike the detach paths, this releases videos whatever mAutoPlayEnable is.
        JZVideoPlayer.releaseAllVideos();
    }


    public void setAutoPlayEnable(boolean autoPlayEnable) {
        this.mAutoPlayEnable = autoPlayEnable;
    }

    /**
     * Becomes true on the first setupView call and is never reset.
     */
    public boolean hasShow() {
        return mHasShow;
    }
}
