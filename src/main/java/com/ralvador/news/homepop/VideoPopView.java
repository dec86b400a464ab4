package com.ralvador.news.homepop;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.DeviceInfo;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdsSimpleVideoView;
import com.ralvador.news.R;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;

import java.util.List;

import player.AdsPlayerListener;

/**
 * The full-screen moving pop of a video ad ("full_moving_popup") over a page, as its sibling
 * NikeNewsVideoPopView shows its full video page: the ad's video played from the device's cache (the one
 * the page chose: on Wi-Fi the second of two or more, else the first), its cover and summary, and a close
 * button. It fades in when the ad says so, reports its show, closes after the ad's show_time (once the
 * video is prepared, after its video_time), when the video ends or on the close button (which tell the
 * listener given with the ad), and a tap on the video opens the ad's link and closes the pop.
 */
public class VideoPopView extends FrameLayout {

    /** Told when the pop has closed. */
    public interface OnPopCloseListener {
        void onClose();
    }

    private AdsModel mModel;
    private OnPopCloseListener mListener;
    private AdsSimpleVideoView mVideoView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCloseRunnable = new Runnable() {
        @Override
        public void run() {
            closePop();
        }
    };

    public VideoPopView(Context context) {
        this(context, null);
    }

    public VideoPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setData(AdsModel model, OnPopCloseListener listener) {
        mModel = model;
        mListener = listener;
    }

    /** Shows the pop of the ad last given; without one nothing shows. */
    public void showPop() {
        if (mModel == null || mModel.ad_source == null) {
            return;
        }
        final AdsModel.AdSourceModel source = mModel.ad_source;
        removeAllViews();
        View page = LayoutInflater.from(getContext()).inflate(R.layout.nike_news_video_pop_second_page, this, false);
        addView(page);
        page.findViewById(R.id.iv_nike_news_video_pop_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePop();
            }
        });
        final SimpleDraweeView cover = page.findViewById(R.id.sdv_ads_news_video_pop_cover);
        if (source.cover != null && !source.cover.isEmpty()) {
            cover.setImageURI(source.cover.get(0).pic);
        } else {
            cover.setVisibility(GONE);
        }
        TextView summary = page.findViewById(R.id.tv_nike_news_video_pop_summary);
        summary.setText(source.summary);
        summary.setVisibility(TextUtils.isEmpty(source.summary) ? GONE : VISIBLE);

        mVideoView = page.findViewById(R.id.asvv_ads_news_video_pop_full_video);
        // As the sibling: only a play_sound of 1 plays with sound.
        mVideoView.setMute(Lang.toInt(source.play_sound) != 1);
        mVideoView.setLooping(false);
        mVideoView.setOnAdsPlayerListener(new AdsPlayerListener() {
            @Override
            public void onStatePrepared() {
                cover.setVisibility(GONE);
                if (Lang.toLong(source.video_time) > 0) {
                    mHandler.removeCallbacks(mCloseRunnable);
                    mHandler.postDelayed(mCloseRunnable, Lang.toLong(source.video_time));
                }
            }

            @Override
            public void onCompleted() {
                closePop();
            }

            @Override
            public void onVideoSplashClick(View view) {
                // A tap opens the ad's link (reported) and closes the pop without the close callback.
                if (!TextUtils.isEmpty(source.android_link)) {
                    Intent intent = DQDAds.getLinkIntent(getContext(), source.android_link);
                    DQDAds.reportClick(mModel);
                    if (intent != null) {
                        getContext().startActivity(intent);
                        release();
                    }
                }
            }
        });
        String url = videoUrl(source.video);
        if (!TextUtils.isEmpty(url)) {
            mVideoView.setupView(DeviceInfo.getCachedPath(getContext(), url));
        }

        setVisibility(VISIBLE);
        if ("fade_in".equals(source.play_way)) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
        DQDAds.reportShow(mModel);
        if (source.show_time > 0) {
            mHandler.postDelayed(mCloseRunnable, source.show_time);
        }
    }

    private static String videoUrl(List<AdsModel.AdSourceModel.ImageModel> videos) {
        if (videos == null || videos.isEmpty()) {
            return null;
        }
        return (AppUtils.isWifi() && videos.size() > 1 ? videos.get(1) : videos.get(0)).video_url;
    }

    private void closePop() {
        OnPopCloseListener listener = mListener;
        release();
        if (listener != null) {
            listener.onClose();
        }
    }

    /** Stops the video and drops the ad and its listener; the pop stays hidden. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        removeAllViews();
        setVisibility(GONE);
        mModel = null;
        mListener = null;
    }
}
