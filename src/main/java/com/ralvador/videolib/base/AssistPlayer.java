package com.ralvador.videolib.base;

import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.AspectRatio;

/**
 * A view that plays its data source through the shared player; start(int) and seekTo take
 * milliseconds. getVideoOrientation gives 0 unknown, 1 portrait, 2 landscape, 3 square.
 */
public interface AssistPlayer {

    void setDataSource(DataSource dataSource);

    DataSource getDataSource();

    void setIReceiverGroupFactory(ReceiverGroupFactory receiverGroupFactory);

    void setAspectRatio(AspectRatio aspectRatio);

    void play();

    void play(boolean updateRender);

    void pause();

    void resume();

    void start();

    void start(int msc);

    void stop();

    void seekTo(int msc);

    void setMute(boolean isMute);

    boolean isInPlaybackState();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    int getBufferPercentage();

    int getState();

    int getAudioSessionId();

    int getVideoOrientation();

    boolean hasAttachedSuperContainer();

    ViewGroup getSuperContainerHolder();
}
