/*
 * Shows a two-page vertical pop-up ad. The first page has a muted guide video with an image-frame
 * animation, and the second has a full-screen video with a cover and a summary. updateView accepts
 * an ad only once, and only when both chosen videos are already cached; it then installs the
 * adapter and a page listener. The two pages share mReleaseRunnable on the main-looper handler:
 * the guide page schedules it after show_time, and moving to the second page cancels it and
 * reschedules it after video_time once the full video is prepared. A close tap or a timeout goes
 * through releaseInternal, which tears everything down and notifies the close callback, while a
 * link click calls release alone.
 */
package com.ralvador.news.ui.homepop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.DeviceInfo;
import player.AdsPlayerListener;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdsSimpleVideoView;
import com.ralvador.core.AppCore;
import com.ralvador.module.news.R;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.DisplayUtils;
import com.ralvador.news.util.bitmap.BitmapHelper;
import com.ralvador.news.util.bitmap.OnImageHandleCallback;
import com.ralvador.news.view.VerticalViewPager;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NikeNewsVideoPopView extends VerticalViewPager {

    private AdsModel mAdsModel;//广告数据
    /**
     * When false, scrollTo drops every request, which pins the pager on its current page; it is
     * set false once the pager settles on page 1.
     */
    private boolean isCanScroll = true;
    private SimpleDraweeView mSdvCover;
    private AdsSimpleVideoView mAsvvFullScreen;
    /**
     * Screen width divided by screen height, computed once and compared against 16/9 to pick the
     * video and cover variants; a 1080 by 1920 screen gives 0.5625, so the index 1 video and the
     * index 0 cover are used.
     */
    private float mScale = (float) DisplayUtils.getScreenWidth(AppCore.getApplication()) / DisplayUtils.getScreenHeight(AppCore.getApplication());
    /**
     * Main-looper handler that carries the delayed show report, the auto-close runnable and the
     * image frame steps; release clears all of them at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Target of the frame animation; release sets it to null so that pending frame callbacks see a
     * mismatch and stop.
     */
    private ImageView mIvGif;
    /**
     * Holds a network URL from initVideoUrl until updateView replaces it with the local cached
     * path.
     */
    private String mFullVideoUrl;
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            releaseInternal();
        }
    };
    private AdsSimpleVideoView mAsvvVideo;
    private String mGuideVideoUrl;
    /**
     * Set by the first accepted ad and never reset, so one view shows at most one ad.
     */
    private boolean mHasShowed = false;
    private VideoPopCloseCallback mCloseCallback;

    public NikeNewsVideoPopView(Context context) {
        super(context);
    }

    public NikeNewsVideoPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used for the close taps and for auto-close; unlike release, it also notifies the close
     * callback.
     */
    private void releaseInternal() {
        release();
        if (mCloseCallback != null) {
            mCloseCallback.onVideoPopClosed();
        }
    }

    /**
     * Dropping the adapter detaches both pages, and clearing the handler cancels a show report
     * that has not fired yet, the auto-close and the frame loop. mHasShowed stays true, so later
     * updateView calls return at once.
     */
    public void release() {
        setAdapter(null);
        if(mAsvvFullScreen != null){
            mAsvvFullScreen.release();
        }
        if(mAsvvVideo != null){
            mAsvvVideo.release();
        }
        removeAllViews();
        setVisibility(GONE);
        AppConfig.videoPopShowing = false;
        mHandler.removeCallbacksAndMessages(null);
        mIvGif = null;
    }

    /**
     * Proceeds only when both URLs exist and both files are in the device cache; otherwise nothing
     * is shown and mHasShowed stays false, so a later call can try again.
     */
    public void updateView(final AdsModel adsModel, VideoPopCloseCallback closeCallback) {
        if(mHasShowed) return;
        mCloseCallback = closeCallback;
        initVideoUrl(adsModel);
        if(TextUtils.isEmpty(mFullVideoUrl) || TextUtils.isEmpty(mGuideVideoUrl) || !DeviceInfo.isCached(getContext(), mFullVideoUrl) || !DeviceInfo.isCached(getContext(), mGuideVideoUrl)){
            return;
        }
        mHasShowed = true;
        // The show is reported one second later and reads mAdsModel at that moment, which is
        // assigned just below.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DQDAds.reportShow(mAdsModel);//上报
            }
        }, 1000);
        mAdsModel = adsModel;
        // From here on, both players receive local cached paths instead of URLs.
        mFullVideoUrl = DeviceInfo.getCachedPath(getContext(), mFullVideoUrl);
        mGuideVideoUrl = DeviceInfo.getCachedPath(getContext(), mGuideVideoUrl);
        setAdapter(new Adapter());
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the full-video page reports the feedback event, cancels the guide
                // page's pending auto-close and starts the full video.
                if (position == 1) {
                    DQDAds.reportFeedback(new AdsFeedbackModel("1.12.1", null, 100017));
                    mHandler.removeCallbacks(mReleaseRunnable);
                    mAsvvFullScreen.setOnAdsPlayerListener(new AdsPlayerListener() {
                        @Override
                        public void onStatePrepared() {
                            mSdvCover.setVisibility(GONE);
                            if (Lang.toInt(mAdsModel.ad_source.play_sound) == 1) {
                                mAsvvFullScreen.setMute(false);
                            } else {
                                mAsvvFullScreen.setMute(true);
                            }

                            // Auto-close is rescheduled for video_time milliseconds after the full
                            // video is prepared; for example, "15000" closes the pop fifteen
                            // seconds later.
                            mHandler.postDelayed(mReleaseRunnable, Lang.toLong(mAdsModel.ad_source.video_time));
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onVideoSplashClick(View videoView) {
                            // The click is reported whenever a link exists, but the pop goes away
                            // only if an intent was built; release here skips the close callback.
                            if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
                                Intent intent = DQDAds.getLinkIntent(getContext(), mAdsModel.ad_source.android_link);
                                DQDAds.reportClick(mAdsModel);
                                if (intent != null) {
                                    getContext().startActivity(intent);
                                    release();
                                }
                            }
                        }
                    });
                    mAsvvFullScreen.setupView(mFullVideoUrl);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling settles on page 1, scrolling is disabled, so the user cannot
                // return to the guide page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {//空闲
                    if (getCurrentItem() == 1) {
                        setScanScroll(false);
                    }
                }
            }
        });
        setVisibility(VISIBLE);
        AppConfig.videoPopShowing = true;
    }

    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            releaseInternal();
        }
    };

    public void setScanScroll(boolean canScanScroll) {
        isCanScroll = canScanScroll;
    }

    /**
     * While locked, position changes requested through this method are ignored.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }


    /**
     * Two fixed pages built lazily and kept in array, so each page view is inflated once and
     * reattached on later instantiateItem calls; destroyItem only detaches it.
     */
    private class Adapter extends PagerAdapter {

        private SparseArray<View> array = new SparseArray<>();

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = array.get(position);
            if (view != null) {
                container.addView(view);
            } else {
                // Guide page: a muted, non-looping guide video, a mute toggle, the close targets
                // and the frame animation.
                if (position == 0) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.nike_news_video_pop_first_page, null);
                    mAsvvVideo = (AdsSimpleVideoView) view.findViewById(R.id.asvv_ads_news_video_pop_guide_video);
                    final ImageView muteView = (ImageView) view.findViewById(R.id.iv_nike_news_video_pop_mute);
                    muteView.setImageResource(R.drawable.ic_mute);
                    mAsvvVideo.setMute(true);
                    mAsvvVideo.setLooping(false);
                    mAsvvVideo.setOnAdsPlayerListener(new AdsPlayerListener() {
                        @Override
                        public void onStatePrepared() {
                            mAsvvVideo.setMute(true);

                            // show_time is the guide page's lifetime in milliseconds, counted from
                            // when the guide video is prepared; moving to page 1 cancels it.
                            mHandler.postDelayed(mReleaseRunnable, mAdsModel.ad_source.show_time);

                            muteView.setOnClickListener(new View.OnClickListener() {
                                // 0: currently muted, 1: currently playing with sound
                                private int muteFlag = 0;
                                @Override
                                public void onClick(View v) {
                                    if(muteFlag == 0){
                                        muteFlag = 1;
                                        mAsvvVideo.setMute(false);
                                        muteView.setImageResource(R.drawable.ic_not_mute);
                                    }else{
                                        muteFlag = 0;
                                        mAsvvVideo.setMute(true);
                                        muteView.setImageResource(R.drawable.ic_mute);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onVideoSplashClick(View videoView) {

                        }
                    });
                    mAsvvVideo.setupView(mGuideVideoUrl);
                    mIvGif = (ImageView) view.findViewById(R.id.iv_ads_news_video_pop_gif);
                    ImageView ivClose = (ImageView) view.findViewById(R.id.iv_nike_news_video_pop_close);
                    ivClose.setOnClickListener(closeListener);
                    // A tap anywhere on the guide page closes the pop, not only a tap on the close
                    // icon.
                    view.setOnClickListener(closeListener);
                    // play_mod 0 makes the frames loop; any other value stops after the last
                    // frame.
                    startImageGif(mIvGif, mAdsModel.ad_source.image, 0, mAdsModel.ad_source.animation_duration, mAdsModel.ad_source.play_mod == 0);
                }else{
                    // Full-video page: the video is muted unless play_sound is 1, the cover shows
                    // until the video is prepared, and the summary is optional.
                    view = LayoutInflater.from(getContext()).inflate(R.layout.nike_news_video_pop_second_page, null);
                    ImageView ivClose = (ImageView) view.findViewById(R.id.iv_nike_news_video_pop_close);
                    ivClose.setOnClickListener(closeListener);

                    mAsvvFullScreen = (AdsSimpleVideoView) view.findViewById(R.id.asvv_ads_news_video_pop_full_video);
                    if (Lang.toInt(mAdsModel.ad_source.play_sound) == 1) {
                        mAsvvFullScreen.setMute(false);
                    } else {
                        mAsvvFullScreen.setMute(true);
                    }
                    mAsvvFullScreen.setLooping(false);

                    mSdvCover = (SimpleDraweeView) view.findViewById(R.id.sdv_ads_news_video_pop_cover);
                    if (mAdsModel.ad_source.cover != null && mAdsModel.ad_source.cover.size() > 0) {
                        // Screens wider than 16/9 use the second cover when there are at least
                        // two; all other cases use the first.
                        if (mScale > 16.0f / 9.0f && mAdsModel.ad_source.cover.size() > 1) {
                            mSdvCover.setImageURI(mAdsModel.ad_source.cover.get(1).pic);
                        } else {
                            mSdvCover.setImageURI(mAdsModel.ad_source.cover.get(0).pic);
                        }
                    }
                    TextView textView = (TextView) view.findViewById(R.id.tv_nike_news_video_pop_summary);
                    if(!TextUtils.isEmpty(mAdsModel.ad_source.summary)){
                        textView.setText(mAdsModel.ad_source.summary);
                        textView.setVisibility(VISIBLE);
                    }else{
                        textView.setVisibility(GONE);
                    }
                }
                // Cached under its position so that the page is never rebuilt.
                array.append(position, view);
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(array.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shows one frame per call and schedules the next one. Each frame lasts animation_duration
     * divided by the frame count, so "3000" with three images gives 1000 ms. An empty list or a
     * negative index does nothing.
     */
    private void startImageGif(final ImageView imageView, final List<AdsModel.AdSourceModel.ImageModel> images, final int index, final String animationDuration, final boolean playLoop) {
        if (Lang.isEmpty(images) || index < 0) return;
        final int duration = (int) (Lang.parseNumber(animationDuration) / images.size());
        int width = Lang.dip2px(200.0F);
        int height = Lang.dip2px(300.0F);
        BitmapHelper.loadBitmap(images.get(index).pic, width, height, new OnImageHandleCallback() {
            @Override
            public void onFinish(boolean success, Bitmap bitmap, Exception e) {
                // After release or a rebuild, mIvGif no longer points to this view, so a stale
                // callback ends the chain here.
                if (imageView != mIvGif) return;
                if (success) {
                    imageView.setImageBitmap(bitmap);
                }
                // A single image is shown once with no further steps; a failed load still moves on
                // to the next frame.
                if (images.size() > 1) {
                    mHandler.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 int j = index;
                                                 // After the last frame, the index wraps to 0 only
                                                 // when looping; with three images, index 2 either
                                                 // goes to 0 or stops.
                                                 if (index == images.size() - 1) {
                                                     j = 0;
                                                     if (!playLoop) {
                                                         return;
                                                     }
                                                 } else {
                                                     j++;
                                                 }
                                                 startImageGif(imageView, images, j, animationDuration, playLoop);
                                             }
                                         }
                            , duration);
                }
            }
        });
    }


    /**
     * Needs at least three videos: index 0 is the guide, and index 1 or 2 is the full video,
     * depending on whether mScale exceeds 16/9. With fewer videos, the fields keep whatever they
     * held before.
     */
    private void initVideoUrl(AdsModel ad) {
        if (ad.ad_source != null && ad.ad_source.video != null && ad.ad_source.video.size() >= 3) {
            mGuideVideoUrl = ad.ad_source.video.get(0).video_url;
            if (mScale > 16.0f / 9.0f) {
                mFullVideoUrl = ad.ad_source.video.get(2).video_url;
            } else {
                mFullVideoUrl = ad.ad_source.video.get(1).video_url;
            }
        }
    }

    public interface VideoPopCloseCallback {
        void onVideoPopClosed();
    }
}
