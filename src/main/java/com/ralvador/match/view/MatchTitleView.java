/*
 * Hosts a title view inflated from a `ViewStub` and passes it the configuration and match data it
 * needs. `initShow` inflates the stub and applies the type, scheme, click listener and favourite
 * id. `showTitleViews` and `setUpViews` store the match and video-set models and push them to that
 * view. If `initShow` was never called, `showTitleViews` inflates the stub itself.
 */
package com.ralvador.match.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.ralvador.match.R;
import com.ralvador.news.model.MatchLiveModel;
import com.ralvador.news.model.MatchModel;

import java.util.List;

public class MatchTitleView extends FrameLayout {

	private LiveVideoPlayedTitleView mPlayedTitleView;

	private MatchModel mMatch;

	private MatchModel mVideoSetModel;

	private View.OnClickListener mVideoButtonOnClickListener;

	private String mScheme;

	private int mType;

	private boolean mHasLivingBtn;

	public MatchTitleView(@NonNull Context context) {
		super(context);
	}

	public MatchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public MatchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void initShow(int type, String scheme, long favouriteId, View.OnClickListener onClickListener) {
		this.mType = type;
		this.mScheme = scheme;
		this.mVideoButtonOnClickListener = onClickListener;

		// A `ViewStub` removes itself from the layout when inflated, so `findViewById` on this id
		// works only on the first call.
		mPlayedTitleView = (LiveVideoPlayedTitleView) ((ViewStub) findViewById(R.id.live_video_title_played)).inflate();
		mPlayedTitleView.setScheme(mScheme);
		mPlayedTitleView.setVideoButtonOnClickListener(mVideoButtonOnClickListener);
		mPlayedTitleView.setVideoPlayOnClickListener(mVideoButtonOnClickListener);
		mPlayedTitleView.setType(mType);
		mPlayedTitleView.setupFavouriteButton(favouriteId);
	}

	/**
	 * The models are kept even before inflation, but they are only drawn if the view already
	 * exists.
	 */
	public void setUpViews(MatchModel model, MatchModel videoSet) {
		this.mMatch = model;
		this.mVideoSetModel = videoSet;

		if (mPlayedTitleView != null) {
			mPlayedTitleView.setupViews(mMatch, mVideoSetModel);
		}
	}

	public void showTitleViews(MatchModel match, MatchModel videoSetModel, List<MatchLiveModel> relayData) {
		mMatch = match;
		mVideoSetModel = videoSetModel;
		// The live button is shown only when relay data is present and non-empty.
		mHasLivingBtn = relayData != null && !relayData.isEmpty();

		showTitlePlayedViews();
	}

	private void showTitlePlayedViews() {
		if (mPlayedTitleView == null) {
			mPlayedTitleView = (LiveVideoPlayedTitleView) ((ViewStub) findViewById(R.id.live_video_title_played)).inflate();
		}
		mPlayedTitleView.setScheme(mScheme);
		mPlayedTitleView.setHasLivingBtn(mHasLivingBtn);
		mPlayedTitleView.setupViews(mMatch, mVideoSetModel);
		mPlayedTitleView.setVideoPlayOnClickListener(mVideoButtonOnClickListener);
	}

	/**
	 * Only the match is redrawn and the stored video-set model is reused. The new match is not
	 * saved in `mMatch`.
	 */
	public void updateMatchInfo(MatchModel match) {
		if (mPlayedTitleView != null) {
			mPlayedTitleView.setupViews(match, mVideoSetModel);
		}
	}
}
