/*
 * Declares the contract for a video player view: it accepts a playerbase DataSource, a
 * receiver-group factory and an aspect ratio, offers play, pause, resume, start, stop and seek,
 * and reports playback state, position and duration.
 */
package com.ralvador.videolib.base;

import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.AspectRatio;

public interface AssistView {

	void setDataSource(DataSource dataSource);

	/**
	 * Takes a factory rather than a ready IReceiverGroup; groups come from its genReceiverGroup
	 * method.
	 */
	void setIReceiverGroupFactory(IReceiverGroupFactory receiverGroupFactory);

	void setAspectRatio(AspectRatio aspectRatio);

	void play();

	void play(boolean clearLastFrame);

	void pause();

	void resume();

	void start();

	void start(int timeMs);

	void stop();

	void seekTo(int timeMs);

	boolean isInPlaybackState();

	boolean isPlaying();

	int getDuration();

	int getCurrentPosition();

	int getBufferPercentage();

	int getState();

	int getAudioSessionId();

	boolean hasAttachedSuperContainer();

	ViewGroup getSuperContainerHolder();
}
