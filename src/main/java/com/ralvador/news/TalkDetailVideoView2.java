/*
 * Shows a talk post's video in a card with a blurred background, a thumbnail, a duration and size
 * label, a box sized to the video's shape, and a tip that holds back playback on one network type
 * until the user confirms. updateView binds the model, sizes the layout and calls playVideo.
 * playVideo attaches the shared VideoPlayerController singleton to this view's container, and it
 * either resumes the video the player already holds or plays a new DataSource. Tapping the
 * thumbnail or the continue button forces a fresh play. The confirmation time is kept in the
 * static ApiConfig.mobilePlayConfirmTime, so it also covers views created later. A click on the
 * player's jump cover opens the video detail screen through SchemeRouter.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.player.entity.NewsVideoEntity;
import router.SchemeRouter;
import com.ralvador.news.model.MainVideoDetailModel;
import com.ralvador.news.model.TalkDetailModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.videolib.player.VideoPlayerController;
import com.ralvador.videolib.cover.ClickJumpCover;
import com.alvoro.core.CoreUtils;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.TextureRenderLayoutOption;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
public class TalkDetailVideoView2 extends FrameLayout implements View.OnClickListener {

    private UnifyImageView mSdvBackground;
    private RelativeLayout mTipLayout;
    /**
     * Video entity of the bound model. The player event listener compares the player's current
     * source against it.
     */
    private NewsVideoEntity mVideoInfoBean;
    private FrameLayout mPlayerView;
    private UnifyImageView thumbImageView;
    private ImageView startIcon;
    private TextView mVideoSize;
    private TextView mContinueBtn;
    protected int mScreenHeight;
    private TalkDetailModel mTalkDetailModel;
    /**
     * Screen width less 30dp; every video box is sized from this value.
     */
    private int mScreenWidth;

    /**
     * Every constructor ends in init, so the view works whether it is built in code or inflated
     * from XML.
     */
    public TalkDetailVideoView2(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TalkDetailVideoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalkDetailVideoView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view, so the later findViewById calls find its children.
     */
    private void init(Context context) {
        inflate(context, com.ralvador.module.news.R.layout.talk_detail_video_view2, this);
        mScreenWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 30.0F);
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mSdvBackground = (UnifyImageView) findViewById(com.ralvador.module.news.R.id.sdv_new_square_video_view_blur_bg);
        mSdvBackground.setOnClickListener(this);
        mTipLayout = (RelativeLayout) findViewById(com.ralvador.module.news.R.id.tip_layout);
        mPlayerView = (FrameLayout) findViewById(com.ralvador.module.news.R.id.player_view);
    }

    /**
     * Must be called before any click is handled, because onClick reads the model and the
     * thumbnail listener is only attached here. The model's video info must not be null.
     */
    public void updateView(int videoIndex, final TalkDetailModel model) {
        mTalkDetailModel = model;
        mVideoInfoBean = model.getVideo_info();
        mSdvBackground.setImageURI(AppUtils.toImageUri(mVideoInfoBean.getVideo_img()));
        mPlayerView = (FrameLayout) findViewById(com.ralvador.module.news.R.id.player_view);
        thumbImageView = (UnifyImageView) findViewById(com.ralvador.module.news.R.id.thumb);
        thumbImageView.setImageURI(AppUtils.toImageUri(mVideoInfoBean.getVideo_img()));
        thumbImageView.setOnClickListener(this);
        startIcon = (ImageView) findViewById(com.ralvador.module.news.R.id.start);
        mVideoSize = (TextView) findViewById(com.ralvador.module.news.R.id.video_size);
        // Fills both format arguments and uses the not-available string when the duration or the
        // size is empty.
        mVideoSize.setText(getContext().getString(com.ralvador.module.news.R.string.video_size_new, TextUtils.isEmpty(mVideoInfoBean.getVideo_time()) ? getContext().getString(com.renvato.core.R.string.not_available_tip) : mVideoInfoBean.getVideo_time(), TextUtils.isEmpty(mVideoInfoBean.getSize()) ? getContext().getString(com.renvato.core.R.string.not_available_tip) : mVideoInfoBean.getSize()));
        mContinueBtn = (TextView) findViewById(com.ralvador.module.news.R.id.continue_play);
        mContinueBtn.setOnClickListener(this);

        View videoFrameLayout = findViewById(com.ralvador.module.news.R.id.video_layout);

        // iVideoRatioMaxH is read from the video height and iVideoRatioMaxV from the width. Values
        // that cannot be parsed, or are zero or below, become 1, so the divisions below never
        // divide by zero.
        int iVideoRatioMaxH = CoreUtils.parseInt(mVideoInfoBean.getVideo_height(), 1);
        int iVideoRatioMaxV = CoreUtils.parseInt(mVideoInfoBean.getVideo_width(), 1);
        if (iVideoRatioMaxH <= 0) {
            iVideoRatioMaxH = 1;
        }
        if (iVideoRatioMaxV <= 0) {
            iVideoRatioMaxV = 1;
        }

        int iLayoutWith = mScreenWidth;
        int iLayoutHeight = 0;

        // For a portrait video the box is mScreenWidth tall and its width is scaled. For example,
        // 720x1280 with mScreenWidth 990 gives a width of 720*990/1280 = 556 after integer
        // division.
        if (iVideoRatioMaxH > iVideoRatioMaxV) {
            // 高 > 宽
            setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth));
            iLayoutWith = iVideoRatioMaxV * mScreenWidth / iVideoRatioMaxH;
            iLayoutHeight = mScreenWidth;
        } else {
            // For a landscape or square video the blurred background is hidden and the height is
            // scaled. For example, 1920x1080 with mScreenWidth 990 gives a height of 1080*990/1920
            // = 556, and the card is set to that height.
            mSdvBackground.setVisibility(View.GONE);
            iLayoutWith = mScreenWidth;
            iLayoutHeight = iVideoRatioMaxH * mScreenWidth / iVideoRatioMaxV;
            setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iLayoutHeight));
        }
        // Centres the video box inside the card.
        RelativeLayout.LayoutParams vivoParams = new RelativeLayout.LayoutParams(iLayoutWith, iLayoutHeight);
        vivoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoFrameLayout.setLayoutParams(vivoParams);
        // Tries autoplay with click false, so a video the shared player already holds resumes
        // instead of restarting.
        playVideo(mPlayerView, false, model);
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == com.ralvador.module.news.R.id.sdv_new_square_video_view_blur_bg) {
            // the listener is created but never attached or invoked
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (AppUtils.isFastClick()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    String video_scheme = mVideoInfoBean.getVideo_scheme();
                    Intent intent = SchemeRouter.getInstance().getIntent(getContext(), video_scheme);
                    if (null != intent) {
                        intent.putExtra("status", 0);
                        intent.putExtra("model", mVideoInfoBean);
                        MainVideoDetailModel detailModel = new MainVideoDetailModel();
                        detailModel.setAuthor(mTalkDetailModel.getAuthor());
                        try {
                            detailModel.setUp_total(mTalkDetailModel.getUp_total());
                        } catch (Exception e) {
                        }
                        detailModel.setId(mTalkDetailModel.getId());
                        detailModel.setContent(mTalkDetailModel.getContent());
                        detailModel.setShare_data(mTalkDetailModel.getShare_data());
                        detailModel.setShare_total(mTalkDetailModel.getShare_total());
                        detailModel.setComments_total(mTalkDetailModel.getComments_total());
                        intent.putExtra("detail_model", detailModel);
                        getContext().startActivity(intent);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
        } else if (view.getId() == com.ralvador.module.news.R.id.thumb) {
            // A thumbnail tap always starts playback from a new source.
            playVideo(mPlayerView, true, mTalkDetailModel);
        } else if (view.getId() == com.ralvador.module.news.R.id.continue_play) {
            mTipLayout.setVisibility(View.GONE);
            // Records that the user confirmed. From now on the guard in playVideo passes for this
            // view and for every other view, because the field is static.
            ApiConfig.mobilePlayConfirmTime = System.currentTimeMillis();
            playVideo(mPlayerView, true, mTalkDetailModel);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void playVideo(ViewGroup player_view, boolean click, final TalkDetailModel model) {
        // on this network type, show the tip until the user has chosen to continue
        if (NetworkUtils.getNetworkType(getContext()) == 1 && ApiConfig.mobilePlayConfirmTime == 0) {
            mTipLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Jump cover click handler. It ignores rapid repeat clicks and resolves the video scheme
        // to an Intent. If an Intent exists, it passes status 1, the video entity and a
        // MainVideoDetailModel copied from the talk model. The up-total copy sits in its own try
        // so that a failure there does not stop the launch.
        final NewsVideoEntity videoInfoBean = model.getVideo_info();
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (AppUtils.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                String video_scheme = videoInfoBean.getVideo_scheme();
                Intent intent = SchemeRouter.getInstance().getIntent(getContext(), video_scheme);
                if (null != intent) {
                    intent.putExtra("status", 1);
                    intent.putExtra("model", videoInfoBean);
                    MainVideoDetailModel detailModel = new MainVideoDetailModel();
                    detailModel.setAuthor(model.getAuthor());
                    try {
                        detailModel.setUp_total(model.getUp_total());
                    } catch (Exception e) {
                    }
                    detailModel.setId(model.getId());
                    detailModel.setContent(model.getContent());
                    detailModel.setShare_data(model.getShare_data());
                    detailModel.setShare_total(model.getShare_total());
                    detailModel.setComments_total(model.getComments_total());
                    intent.putExtra("detail_model", detailModel);
                    getContext().startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Reads the source the shared player's group data currently holds under "data_source".
        DataSource currentDataSource = null;
        if (VideoPlayerController.getInstance().getGroupData() != null) {
            currentDataSource = (DataSource) VideoPlayerController.getInstance().getGroupData().get("data_source");
        }
        // the shared player may already be holding this video
        boolean hasCurrentDataSource = false;
        // Matches only when the player's current data equals this video's source URL.
        if (currentDataSource != null && currentDataSource.getData().equals(videoInfoBean.getVideo_src())) {
            hasCurrentDataSource = true;
        }
        // Re-setting the cover's click listener on every call makes the jump cover open the most
        // recently played video.
        VideoPlayerController.getInstance().setupPlayer(player_view.getContext(), 2);
        ((ClickJumpCover) VideoPlayerController.getInstance().getReceiverGroup().getReceiver("click_jump_cover")).setOnclicklistener(onClickListener);
        DataSource dataSource = null;
        // A new source is built when the player holds a different video or the user clicked. It
        // carries the cover and dimensions as extras and is written back to the group data, so the
        // next playVideo call and the event listener can compare against it.
        if (!hasCurrentDataSource || click) {
            dataSource = new DataSource(videoInfoBean.getVideo_src());
            HashMap<String, String> map = new HashMap<>();
            map.put("data_source_video_cover", videoInfoBean.getVideo_img());
            map.put("data_source_video_width", videoInfoBean.getVideo_width());
            map.put("data_source_video_height", videoInfoBean.getVideo_height());
            dataSource.setExtra(map);
            if (VideoPlayerController.getInstance().getGroupData() != null) {
                VideoPlayerController.getInstance().getGroupData().putObject("data_source", dataSource);
            }
        }
        TextureRenderLayoutOption renderView = new TextureRenderLayoutOption();
        VideoPlayerController.getInstance().setRender(renderView);
        VideoPlayerController.getInstance().attachContainer(player_view);
        // Same video and no click: resume. Any other case plays the new source. In the resume case
        // dataSource stays null but is not passed anywhere.
        if (hasCurrentDataSource && !click) {
            VideoPlayerController.getInstance().resume();
        } else {
            VideoPlayerController.getInstance().play(dataSource);
        }
        // Replaces the player's listener with this view's, so events go to the view that played
        // last.
        VideoPlayerController.getInstance().setOnPlayerEventListener(onPlayerEventListener);
        VideoPlayerController.getInstance().setMuted(false);
        startIcon.setVisibility(View.GONE);
    }

    /**
     * Shows the start icon again on player event -99005, but only when the player's current source
     * is this view's video.
     */
    OnPlayerEventListener onPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int code, Bundle bundle) {
            if (code == -99005 && VideoPlayerController.getInstance().getGroupData() != null) {
                DataSource dataSource = (DataSource) VideoPlayerController.getInstance().getGroupData().get("data_source");
                if (dataSource != null && mVideoInfoBean.getVideo_src().equals(dataSource.getData())) {
                    startIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
