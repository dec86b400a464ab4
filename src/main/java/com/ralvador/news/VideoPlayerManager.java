package com.ralvador.news;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView2;
import com.ralvador.core.player.custom.JZViewPlayerStandardBase;
import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NumberUtil;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZVideoPlayer;

/**
 * The player of one video page (VideoFragment2): the detail player of fragment_video_list_play2
 * plays a news video (its source is checked first, the page hears the answer) or an ad's video.
 */
public class VideoPlayerManager {

    private final Activity mActivity;
    private JZVideoPlayerStandardView2 mPlayer;
    private NewsGsonModel mEntity;

    public VideoPlayerManager(Activity activity) {
        mActivity = activity;
    }

    public void bindView(View root, boolean isAds) {
        mPlayer = root.findViewById(R.id.video_player);
        if (isAds) {
            mPlayer.mBackView.setVisibility(View.GONE);
        }
    }

    /**
     * A news video starts as the list left it (playState 3 or 5 takes over the list's player),
     * else its source is checked when it plays inline ("player" mode); an ad's video starts at once.
     */
    public void setData(boolean isPlayer, int playState, String newsId, NewsGsonModel entity, AdsModel adsModel, Fragment host) {
        mEntity = entity;
        if (entity != null) {
            mPlayer.autoPlay(mActivity, isPlayer, playState, newsId, entity);
        } else if (adsModel != null && adsModel.ad_source != null && !TextUtils.isEmpty(adsModel.ad_source.video_url)) {
            mPlayer.setUp(adsModel.ad_source.video_url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, adsModel.ad_source.title);
            mPlayer.startVideo();
        }
    }

    /** Plays the checked source: startFullScreen plays it whatever the video's mode. */
    public void play(String url, boolean startFullScreen, Fragment host) {
        if (host.isAdded()) {
            JZViewPlayerStandardBase.startPlay(mPlayer, url, startFullScreen);
        }
    }

    public void showAds(AdsModel adsModel, int id, int type) {
        mPlayer.setAdsBannerData(adsModel, id, type);
    }

    public View getCoverView() {
        return mPlayer == null ? null : mPlayer.mThumb2View;
    }

    public boolean isPlaying() {
        JZVideoPlayer current = CurrentPlayerHolder.getCurrent();
        return current != null && current.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING;
    }

    public boolean isLoading() {
        return mPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING;
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            mPlayer.startWindowFullscreen();
        } else if (CurrentPlayerHolder.getFullscreen() != null) {
            JZVideoPlayer.backPress();
        }
    }

    /** Orientation of the video in full screen: a video marked vertical stays portrait. */
    public int getOrientation() {
        if (mEntity != null && mEntity.getVideo_info() != null
                && NumberUtil.parseInt(mEntity.getVideo_info().getVertical_screen()) != 0) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void resumePlay() {
        JZVideoPlayer.goOnPlayOnResume();
    }

    public void resume() {
        mPlayer.onResume();
    }

    public void pause() {
        mPlayer.onPause();
    }

    public void release() {
        mPlayer.onDestroy();
        mPlayer.release();
    }
}
