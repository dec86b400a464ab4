/*
 * Extends the standard player into a list-item view. setData binds a VideoInfoEntity, an
 * ItemClickListener and a position, then fills a second thumbnail and a duration/size label. The
 * overridden startVideo does not play. It reports the item to the listener with TYPE_REDIRECT, and
 * playback begins only when startPlay receives a data source. The static
 * PlayStateHolder.lastPlayTime is shared by every player: while it is 0, a showWifiDialog request
 * pauses playback and shows the tip layout. Pressing continue stamps the current time, so later
 * requests go straight to startVideo.
 */
package com.renrebex.video.custom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.video.JZVideoPlayer;
import com.renrebex.video.JZVideoPlayerStandard;
import com.renrebex.video.R;
import com.renrebex.video.util.PlayStateHolder;
import com.renrebex.video.util.VideoUtils;
import com.renrebex.video.entity.NewsVideoEntity;
import com.renrebex.video.entity.VideoInfoEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class JZVideoPlayerStandardView extends JZVideoPlayerStandard {

    /**
     * Type codes passed as the second argument of ItemClickListener.onClick; this class itself
     * sends only TYPE_REDIRECT and TYPE_NET_WORK_CHANGE_4G.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REDIRECT = 1;
    public static final int TYPE_NET_WORK_CHANGE_4G = 2;

    public LinearLayout mTimeLayout;
    private TextView mTimeView;
    private SimpleDraweeView mThumb2View;
    private TextView mContinueBtn;
    public RelativeLayout mTipLayout;
    private TextView mVideoSize;
    private boolean isContinue;
    private VideoInfoEntity mEntity;
    public ItemClickListener mItemClickListener;
    private int mPosition;

    public JZVideoPlayerStandardView(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_view;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mTimeLayout = (LinearLayout) findViewById(R.id.ll_bottom_right);
        mTimeView = (TextView) findViewById(R.id.tv_bottom_right);
        mThumb2View = (SimpleDraweeView) findViewById(R.id.thumb2);
        mContinueBtn = (TextView) findViewById(R.id.continue_play);
        mVideoSize = (TextView) findViewById(R.id.video_size);
        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        mContinueBtn.setOnClickListener(this);
        mThumb2View.setOnClickListener(this);
    }

    /**
     * The tip layout is hidden on each bind, so a tip shown for an earlier item does not carry
     * over. The thumbnail falls back from thumbUrl to coverUrl to toUri(null).
     */
    public void setData(VideoInfoEntity entity, ItemClickListener listener, int position) {
        mEntity = entity;
        mItemClickListener = listener;
        mPosition = position;
        mTipLayout.setVisibility(View.GONE);
        mTipLayout.setTag(entity.getId());
        if (!TextUtils.isEmpty(entity.getThumbUrl())) {
            mThumb2View.setImageURI(VideoUtils.toUri(entity.getThumbUrl()));
        } else if (!TextUtils.isEmpty(entity.getCoverUrl())) {
            mThumb2View.setImageURI(VideoUtils.toUri(entity.getCoverUrl()));
        } else {
            mThumb2View.setImageURI(VideoUtils.toUri(null));
        }
        NewsVideoEntity newsVideoEntity = entity.getNewsVideo();
        if (newsVideoEntity != null) {
            // Each empty field is replaced by the not_available_tip text independently. For
            // example, a duration with an empty size still yields a label with the duration and
            // the placeholder for size.
            String durationShow = getContext().getString(R.string.video_size_new,
                    TextUtils.isEmpty(newsVideoEntity.getDuration()) ?
                            getContext().getString(R.string.not_available_tip) :
                            newsVideoEntity.getDuration(),
                    TextUtils.isEmpty(newsVideoEntity.getSize()) ?
                            getContext().getString(R.string.not_available_tip) :
                            newsVideoEntity.getSize());
            mVideoSize.setText(durationShow);
            // The duration badge is shown only when a duration exists, and it is hidden both for
            // an empty duration and for a missing newsVideo.
            if (!TextUtils.isEmpty(newsVideoEntity.getDuration())) {
                mTimeLayout.setVisibility(VISIBLE);
                mTimeView.setText(VideoUtils.formatDuration(newsVideoEntity.getDuration()));
            } else {
                mTimeLayout.setVisibility(GONE);
            }
        } else {
            mTimeLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // IllegalStateException from the base click handling is dropped, so the continue-button
        // handling below still runs.
        try {
            super.onClick(v);
        } catch (java.lang.IllegalStateException e) {
        }
        if (v.getId() == R.id.continue_play) {
            isContinue = true;
            mTipLayout.setVisibility(View.GONE);
            // Stamping lastPlayTime makes later showWifiDialog(int) calls skip the tip and call
            // startVideo directly.
            PlayStateHolder.lastPlayTime = System.currentTimeMillis();
            startVideo();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void startVideo() {
        VideoUtils.getNetworkType(getContext());
        isContinue = false;
        onEvent(101);
        if (mItemClickListener != null) {
            mItemClickListener.onClick(mEntity,
                    JZVideoPlayerStandardView.TYPE_REDIRECT, mPosition,
                    currentState);
        }
    }

    public void startPlay(String dataSource) {
        // Nothing happens, not even setUp, unless an entity with a newsVideo is bound.
        if (mEntity != null && mEntity.getNewsVideo() != null) {
            setUp(dataSource, 1, mEntity.getTitle());
            NewsVideoEntity newsVideoEntity = mEntity.getNewsVideo();
            // Dispatch on the newsVideo type. "player" plays inline through the base startVideo
            // and hides the duration badge. "h5" stops after setUp. Any other type with a
            // non-empty URL opens that URL through an ACTION_VIEW intent, and an empty URL does
            // nothing.
            if ("player".equals(newsVideoEntity.getType())) {
                super.startVideo();
                mTimeLayout.setVisibility(GONE);
            } else if (!"h5".equals(newsVideoEntity.getType())
                    && !TextUtils.isEmpty(newsVideoEntity.getUrl())) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = VideoUtils.toUri(newsVideoEntity.getUrl());
                intent.setData(content_url);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Reports TYPE_NET_WORK_CHANGE_4G to the listener, pauses the current playback and shows the
     * tip layout holding the continue button.
     */
    private void showWifiDialog() {
        onEvent(101);
        if (mItemClickListener != null) {
            mItemClickListener.onClick(mEntity,
                    JZVideoPlayerStandardView.TYPE_NET_WORK_CHANGE_4G, mPosition,
                    currentState);
        }
        JZVideoPlayer.goOnPlayOnPause();
        mTipLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showWifiDialog(int state) {
        // Network type 2 only produces the not_network toast. Otherwise, the tip is shown until
        // continue has been pressed once (lastPlayTime still 0), and after that startVideo is
        // called.
        if (VideoUtils.getNetworkType(getContext()) == 2) {
            VideoUtils.showToast(getContext(), getContext().getString(R.string.not_network));
        } else if (PlayStateHolder.lastPlayTime == 0) {
            showWifiDialog();
        } else {
            startVideo();
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Returning to portrait after continue was pressed hides any tip left visible.
            if (PlayStateHolder.lastPlayTime > 0) {
                mTipLayout.setVisibility(View.GONE);
            } else if (VideoUtils.getNetworkType(getContext()) == 1) {
            }
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int
            loadingPro, int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // The second thumbnail follows the same visibility as the base thumbnail in every control
        // state.
        mThumb2View.setVisibility(thumbImg);
    }

    public interface ItemClickListener {
        void onClick(VideoInfoEntity entity, int type, int position, int currentState);
    }
}
