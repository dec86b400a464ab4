/*
 * Renders one micro-feed ad entry as a list row: author avatar, name and medal, text, then one
 * media block chosen from the item's data. setData is the entry point; it first hides the picture,
 * single-image and video sections and then shows only those the model fills, so a reused row does
 * not keep the previous item's media. Child views are looked up in onFinishInflate, so the view
 * must be inflated from its layout before setData is called. setData fills the thumb and url
 * arrays, and setImage hands them to the click listener that opens the picture viewer. Videos
 * appear either as a static thumbnail or, when list context is supplied, as an inline muted,
 * looping player whose taps are forwarded to the list's item click.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView;
import com.ralvador.core.player.custom.JZViewPlayerStandardBase;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.PictureEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.MicroFeedEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.renrebex.video.JZVideoPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ADMicroFeedItemView extends LinearLayout {
    private UnifyImageView mFeedIcon;
    private MarkTextView mFeedName;
    private TextView mMedalDesc;
    private EllipsizingTextView mContent;
    private TextView mAlbumCount;
    private TextView mVideoDuration;
    private ImageView mBottomDivider;
    LinearLayout mImageLayout;
    private UnifyImageView mSimpleImage;
    CommentGifLoadingView loadingView;
    /**
     * Parallel to url: index i in both arrays belongs to the same picture. Both are rebuilt by
     * setData only when the item has images.
     */
    String[] thumb;
    String[] url;
    public RelativeLayout mVideoLayout;
    private ImageView mPlayButton;
    public JZVideoPlayerStandardView mPlayView;
    private UnifyImageView mVideoBg;
    private UnifyImageView mVedioBg;
    private View mViewBg;
    private TextView mVedioTime;
    private int mSimpleWidth;
    private Context mContext;
    private NewsGsonModel mModelData;
    private String mRefer;
    MicroFeedGifHelper commentItemGifHelper;
    private int mScreenWidth;

    public ADMicroFeedItemView(Context context) {
        this(context, null);
    }

    public ADMicroFeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation because findViewById can only find children once the layout has
        // been inflated into this view.
        initView();
    }

    private void initView() {
        mFeedIcon = findViewById(R.id.feed_icon);
        mFeedName = findViewById(R.id.feed_name);
        mContent = findViewById(R.id.feed_content);
        mMedalDesc = findViewById(R.id.medal_desc);
        mAlbumCount = findViewById(R.id.album_count);
        mSimpleImage = findViewById(R.id.simple_album);
        mImageLayout = findViewById(R.id.album_layout);
        mContent.setMaxLines(6);
        mContent.setShowType(1);
        // A focus point of (0,0) makes cropping keep the top-left corner, so a tall image clipped
        // to its height cap shows its top.
        PointF focusPoint = new PointF();
        focusPoint.set(0.0f, 0.0f);
        mSimpleImage.getHierarchy().setActualImageFocusPoint(focusPoint);

        mVideoBg = findViewById(R.id.video_bg);
        mVideoDuration = findViewById(R.id.video_duration);
        mBottomDivider = findViewById(R.id.divider);
        // Usable row width: screen width minus 24dp of horizontal space.
        mScreenWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(mContext, 24);

        mPlayView = findViewById(R.id.video_player);
        mPlayButton = findViewById(R.id.iv_play_button);
        mVideoLayout = findViewById(R.id.video_layout);
        mVedioBg = findViewById(R.id.vedio_bg);
        mViewBg = findViewById(R.id.view_bg);
        mVedioTime = findViewById(R.id.tv_vedio_time);

        loadingView = findViewById(R.id.img_play);
        commentItemGifHelper = new MicroFeedGifHelper();
    }

    private boolean isGif(PictureEntity picture) {
        // Treats the picture as a GIF if its MIME type is exactly "image/gif" or its URL passes
        // the GIF URL check. A null picture gives false.
        return picture != null && (!TextUtils.isEmpty(picture.getMime()) && picture.getMime().equals("image/gif") || DensityUtil.isGifUrl(picture.getUrl()));
    }

    private void loadGif(UnifyImageView draweeView, String url, final CommentGifLoadingView playImageView) {
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                playImageView.setVisibility(View.GONE);
                if (anim != null) {
                    anim.start();
                }
            }
        });
        draweeView.setController(builder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(AppUtils.getUri(url)).build()).setAutoPlayAnimations(true).build());
        playImageView.setVisibility(View.VISIBLE);
        playImageView.showLoading();
    }

    private void setImage(UnifyImageView view, PictureEntity picture, int width, int reference) {
        // GIFs get a tag on the loading view. The image itself is loaded with auto-play off below,
        // so it stays still.
        if (isGif(picture)) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showTag(mContext, false);
        }
        // Each image opens the viewer at index reference. The listener keeps the arrays that are
        // current at this call, so setData must fill thumb and url before calling here.
        view.setOnClickListener(new ImageClickListener(mContext, url, thumb, reference));
        String originUrl;
        // Prefers the thumbnail and falls back to the full URL when there is no thumbnail.
        if (TextUtils.isEmpty(picture.getThumb())) {
            originUrl = picture.getUrl();
        } else {
            originUrl = picture.getThumb();
        }
        // Only known, positive dimensions allow a computed size. Otherwise the URI is set directly
        // and the view keeps its layout size.
        if (picture.getHeight() > 0 && picture.getWidth() > 0) {
            // A width of 0 means size the image from its own aspect ratio. A non-zero width gives
            // a fixed width x width square.
            if (width == 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int screenWidth = AppUtils.getScreenWidth(mContext);
                // Base box is 10/16 of the screen width with a height cap of 4/3 of that. On a
                // 1080px screen that is 675 wide with a 900 cap. A 600x800 picture gives calHeight
                // 900 and shows at 675x900. A 600x1200 picture gives 1350, so it is cut to
                // 675x900.
                int stardardWidth = screenWidth * 10 / 16;
                int calHeight = stardardWidth * picture.getHeight() / picture.getWidth();
                int stardardHeight = stardardWidth * 4 / 3;
                // Pictures under 200px on both sides keep their native size and are never scaled
                // up. For example, 150x100 is shown at 150x100.
                if (picture.getWidth() < 200 && picture.getHeight() < 200) {
                    layoutParams.width = stardardWidth = picture.getWidth();
                    layoutParams.height = stardardHeight = picture.getHeight();
                } else if (stardardWidth > calHeight) { // 宽大于高
                    // Landscape case: width becomes 46/75 of the screen and height keeps the
                    // ratio. On 1080px, an 800x600 picture becomes 662 wide (49680/75, truncated)
                    // and 600*662/800 = 496 high.
                    layoutParams.width = stardardWidth = screenWidth * 46 / 75;
                    layoutParams.height = stardardHeight = picture.getHeight() * stardardWidth / picture.getWidth();
                } else if (calHeight <= stardardHeight) { // 高度未超过上限
                    layoutParams.width = stardardWidth;
                    layoutParams.height = calHeight;
                } else { // 高度超过上限时截断
                    layoutParams.width = stardardWidth;
                    layoutParams.height = stardardHeight;
                }
                view.setLayoutParams(layoutParams);

                // Decoding is resized to the box just computed, so large sources are not decoded
                // at full resolution.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(AppUtils.getUri(originUrl))
                        .setResizeOptions(new ResizeOptions(layoutParams.width, layoutParams.height)).build();
                // Passing the old controller lets Fresco reuse it when a row is rebound, instead
                // of building a fresh one each time.
                view.setController((((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setOldController(view.getController())).setImageRequest(imageRequest).setAutoPlayAnimations(false).build()));
            } else {
                ImageDecodeOptionsBuilder builder = new ImageDecodeOptionsBuilder();
                // The fixed-square path forces a static decode, so even animated sources show only
                // a frame.
                builder.setForceStaticImage(true);
                ImageDecodeOptions options = new ImageDecodeOptions(builder);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(AppUtils.getUri(originUrl))
                        .setResizeOptions(new ResizeOptions(width, width)).setImageDecodeOptions(options).build();
                view.setController((((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setOldController(view.getController())).setImageRequest(imageRequest).setAutoPlayAnimations(false).build()));
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                view.setLayoutParams(layoutParams);
            }
        } else {
            view.setImageURI(AppUtils.getUri(originUrl));
        }
    }

    public void setData(NewsGsonModel newsItemModel, String refer, boolean isShowDivider) {
        // Short form with no context, list or delegate view, so the inline-player branch in the
        // full setData can never run. Video items show only their thumbnail.
        setData(null, newsItemModel, refer, isShowDivider, 0, null, null);
    }

    /**
     * context, mPosition, mViewGroup and mDelegateView2 are used only for the inline player.
     * Everything else reads mContext from the constructor.
     */
    public void setData(Context context, NewsGsonModel newsItemModel, String refer, boolean isShowDivider, int mPosition, final ViewGroup mViewGroup, final AdsLinearLayout mDelegateView2) {
        mBottomDivider.setVisibility(isShowDivider ? VISIBLE : GONE);

        mRefer = refer;
        mModelData = newsItemModel;

        // Resets every media section to hidden before this item decides which one to show. This is
        // needed because list rows are reused.
        findViewById(R.id.pics_layout).setVisibility(View.GONE);
        findViewById(R.id.simple_image_layout).setVisibility(View.GONE);

        mVideoLayout.setVisibility(View.GONE);
        // Read state comes from AdsReadStore keyed by the item id. Selecting the content view lets
        // its selected-state styling mark read items.
        boolean isRead = mModelData != null && AdsReadStore.isRead(mModelData.id);
        mContent.setSelected(isRead);
        if (mModelData != null) {

            if (mModelData.author != null) {
                mFeedIcon.setImageURI(AppUtils.getUri(mModelData.author.avatar));
                mFeedIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the author's subscription page through ARouter, passing the author
                        // id and this row's refer value.
                        ARouter.getInstance().build("/news/SubscriptionInfo")
                               .withString("id", mModelData.author.user_id).withString("msg_refer", mRefer).navigation();
                    }
                });
                // Authors whose level is exactly "official" are passed 1, all others 0.
                mFeedName.setUsername(mModelData.author.name, "official".equals(mModelData.author.level) ? 1 : 0);
                if (!TextUtils.isEmpty(mModelData.author.medal_desc)) {
                    mMedalDesc.setText(mModelData.author.medal_desc);
                    mMedalDesc.setVisibility(VISIBLE);
                } else {
                    mMedalDesc.setVisibility(GONE);
                }
            } else {
                // Clears author views so a reused row does not show the previous author or keep
                // its click handler.
                mFeedIcon.setImageURI(AppUtils.getUri(""));
                mFeedIcon.setOnClickListener(null);
                mFeedName.setUsername("", "");
                mMedalDesc.setText("");
            }
            if (mModelData.mini_top_content != null) {
                MicroFeedEntity mMicroFeed = mModelData.mini_top_content;
                if (!TextUtils.isEmpty(mMicroFeed.getContent())) {
                    StringBuilder builder = new StringBuilder();
                    // Blank lines are dropped and the rest are joined with single newlines.
                    // "a\n\nb" splits into ["a","","b"] and becomes "a\nb". Trailing empty pieces
                    // are already removed by split, so no newline is left at the end.
                    String[] content = mMicroFeed.getContent().split("\n");
                    for (int i = 0; i < content.length; i++) {
                        if (!TextUtils.isEmpty(content[i])) {
                            builder.append(content[i]);
                            if (i < content.length - 1) {
                                builder.append("\n");
                            }
                        }
                    }
                    mContent.setText(builder);
                    mContent.setVisibility(VISIBLE);
                } else {
                    mContent.setVisibility(GONE);
                }

                if (mMicroFeed.getImages() != null && !mMicroFeed.getImages().isEmpty()) {
                    List<PictureEntity> images = mMicroFeed.getImages();
                    // Copies each non-null picture into an attachment, so imageEntities holds only
                    // non-null entries and can be shorter than images.
                    List<AttachmentEntity> imageEntities = new ArrayList<>();
                    int size = images.size();
                    for (int i = 0; i < size; i++) {
                        PictureEntity picture = images.get(i);
                        if (picture != null) {
                            AttachmentEntity attachment = new AttachmentEntity();
                            attachment.thumb = picture.getThumb();
                            attachment.url = picture.getUrl();
                            attachment.width = picture.getWidth();
                            attachment.height = picture.getHeight();
                            imageEntities.add(attachment);
                        }
                    }
                    thumb = new String[imageEntities.size()];
                    url = new String[imageEntities.size()];
                    for (int i = 0; i < imageEntities.size(); i++) {
                        if (imageEntities.get(i) != null) {
                            thumb[i] = imageEntities.get(i).getThumb();
                            url[i] = imageEntities.get(i).getUrl();
                        } else {
                            thumb[i] = "";
                            url[i] = "";
                        }
                    }

                    // The declared total, not the number of images received, decides the count
                    // label. It appears only when the parsed total is above 3.
                    if (CoreUtils.parseInt(mMicroFeed.getImage_total()) > 3) {
                        mAlbumCount.setVisibility(VISIBLE);
                        mAlbumCount.setText(mContext.getString(R.string.album_count, String.valueOf(mMicroFeed.getImage_total())));
                    } else {
                        mAlbumCount.setVisibility(GONE);
                        mAlbumCount.setText("");
                    }
                    // Two or more usable pictures go to the multi-image layout. Exactly one goes
                    // to the single sized image. With none, both sections stay hidden.
                    if (imageEntities.size() > 1) {
                        findViewById(R.id.pics_layout).setVisibility(View.VISIBLE);
                        setImageViewData(mContext, imageEntities);
                    } else if (imageEntities.size() == 1) {
                        PictureEntity attachment = null;
                        // The one usable picture may sit after null entries, so the loop takes the
                        // first non-null one from the raw list.
                        for (int i = 0; attachment == null && i < size; i++) {
                            attachment = images.get(i);
                        }
                        findViewById(R.id.simple_image_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.long_tip).setVisibility(GONE);
                        // Width 0 asks setImage to size from the picture's aspect ratio. Reference
                        // 0 opens the viewer at the first picture.
                        setImage(mSimpleImage, attachment, 0, 0);
                    }
                }
                MicroFeedEntity.VideoEntity miniVideo = mMicroFeed.getVideo();
                // The inline player needs list context and the model's video info. Otherwise a
                // mini-video with a thumbnail falls back to the static preview below.
                if (context != null && mViewGroup != null && mDelegateView2 != null && mModelData.getVideo_info() != null) {
                    setVideo(context, mModelData, mViewGroup, mPosition, mDelegateView2);
                } else if ((mMicroFeed.getVideo() != null && !TextUtils.isEmpty(mMicroFeed.getVideo().getThumb()))) {
                    // Static preview mode: the player stays hidden, the thumbnail, duration and
                    // play icon are shown, and the player-mode overlay, background and time are
                    // hidden.
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mPlayView.setVisibility(GONE);
                    mVideoBg.setVisibility(View.VISIBLE);
                    mVideoDuration.setVisibility(VISIBLE);
                    mPlayButton.setVisibility(VISIBLE);

                    mVideoBg.setImageURI(AppUtils.getUri(miniVideo.getThumb()));
                    mVideoDuration.setText(miniVideo.getDuration_string());
                    mVedioBg.setVisibility(View.GONE);
                    mViewBg.setVisibility(View.GONE);
                    mVedioTime.setVisibility(View.GONE);
                }
                // Re-applies the six-line cap after the text has been set.
                mContent.setMaxLines(6);
            }

        }

    }

    /**
     * Inline-player mode: hides the static thumbnail widgets and plays the video muted and
     * looping, with top and bottom controls hidden. The caller must already have checked that
     * getVideo_info() is non-null, since it is dereferenced without a check.
     */
    private void setVideo(final Context mContext, final NewsGsonModel mModel, final ViewGroup mViewGroup, final int mPosition, final AdsLinearLayout mDelegateView2) {
        mVideoLayout.setVisibility(VISIBLE);
        mVideoBg.setVisibility(View.GONE);
        mVideoDuration.setVisibility(View.GONE);
        mPlayButton.setVisibility(View.GONE);
        mPlayView.setVisibility(VISIBLE);
        mPlayView.setMute(true);
        mPlayView.setLooping(true);
        mPlayView.setTopAndBottomControlsVisiblity(false);
        if (mModel.getCover() != null) {
            // Copies the cover picture into pic before mPlayView.setData below, so the player and
            // the background view read the cover image.
            mModel.setPic(mModel.getCover().getPic());
        }
        if (!TextUtils.isEmpty(mModel.getVideo_info().getVideo_time())) {
            mVedioTime.setText(mModel.getVideo_info().getVideo_time());
            mVedioTime.setVisibility(VISIBLE);
        } else {
            mVedioTime.setVisibility(GONE);
        }
        // Taps on the video surface go to the list's item click listener, so they act like taps on
        // the row. The position is shifted by the header count to match ListView positions. For
        // example, item 2 with one header is reported as position 3, with id 2. Nothing happens if
        // the parent is not a ListView or has no listener.
        mPlayView.textureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewGroup instanceof ListView) {
                    ListView.OnItemClickListener itemClickListener = ((ListView) mViewGroup).getOnItemClickListener();
                    if (itemClickListener != null) {
                        int headerViewsCount = ((ListView) mViewGroup).getHeaderViewsCount();
                        int newPosition = mPosition + headerViewsCount;
                        itemClickListener.onItemClick((AdapterView<?>) mViewGroup, mDelegateView2, newPosition, mPosition);
                    }
                }
            }
        });
        // Clears the touch listener so only the click handler above reacts to the surface.
        mPlayView.textureViewContainer.setOnTouchListener(null);
        mPlayView.setIsShowDanmaku(false);
        mPlayView.setData(mModel, new JZVideoPlayerStandardView.ItemClickListener() {
            @Override
            public void onClick(final VideoInfoEntity itemData2, int type, int groupPosition, int childPosition) {
                // Only type 1 starts playback. The source URL is checked first, and playback uses
                // the redirect URL returned by the check.
                if (type == 1) {
                    AppService.checkUrlValid("micro_feed_video", mModel.getTitle(), mModel.getVideo_info().getVideo_hash(), mModel.getVideo_info().getVideo_src(), null, new AppService.CheckCallback() {
                        @Override
                        public void onCheck(final AppService.CheckResult event) {
                            if ("micro_feed_video".equals(event.type)) {
                                // The check result is posted to the player view, so the toast and
                                // player calls run on the UI thread.
                                mPlayView.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // A failed check shows an error and stops every
                                                // playing video. A valid result with an empty url or
                                                // redirectUrl does nothing.
                                                if (!event.valid) {
                                                    ToastUtil.showToast(mContext.getString(R.string.request_fail));
                                                    JZVideoPlayer.releaseAllVideos();
                                                } else {
                                                    if (!TextUtils.isEmpty(event.url) && !TextUtils.isEmpty(event.redirectUrl)) {
                                                        // The redirect URL is stored on the model and a
                                                        // play-click report for this item id is sent before
                                                        // playback starts.
                                                        mModel.setCurrent_url(event.redirectUrl);
                                                        AppService.sendUaUrl(mContext, ApiConfig.ApiEndpoints.baseUrl + "/v2/video_list/app/play_click/" + mModel.getId());
                                                        JZVideoPlayer.setVideoImageDisplayType(4);
                                                        JZViewPlayerStandardBase.startPlay(mPlayView, event.redirectUrl, true);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    });
                }
            }
        }, 0);
        ViewGroup.LayoutParams layoutParams = mPlayView.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
        int videoWidth = CoreUtils.parseIntOrDefault(mModel.getVideo_info().getVideo_width(), 0);
        int videoHeight = CoreUtils.parseIntOrDefault(mModel.getVideo_info().getVideo_height(), 0);
        // Landscape or square videos with both dimensions known fill the width between the
        // container's margins and keep their ratio. With zero margins on 1080px, 1920x1080 becomes
        // 1080x607.
        if (videoWidth != 0 && videoHeight != 0 && videoWidth >= videoHeight) {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) - params.leftMargin - params.rightMargin);
            layoutParams.height = (int) (((float) videoHeight) / videoWidth * layoutParams.width);
            params.height = layoutParams.height;
            params.width = layoutParams.width;
        } else {
            // Portrait or unknown sizes get a square container with the player at 3:4 inside it.
            // With zero margins on 1080px that is a 1080 container and an 810x1080 player.
            params.width = params.height = ScreenUtils.getScreenWidth(mContext) - params.leftMargin - params.rightMargin;
            layoutParams.height = params.height;
            layoutParams.width = (int) (3.0f / 4 * params.height);
        }
        mPlayView.setLayoutParams(layoutParams);
        mVideoLayout.setLayoutParams(params);
        if (!TextUtils.isEmpty(mModel.getPic())) {
            mVedioBg.setImageURI(mModel.getPic());
        }
        String url = mModel.getVideo_info().getVideo_src();
        // The raw source URL is given to the player here. The redirect URL is used only when
        // playback is started through the check above.
        mPlayView.setUp(url, 1, "");
        mPlayView.titleTextView.setVisibility(GONE);
        mPlayView.titleTextView.setText("");
        mPlayView.mTimeLayout.setVisibility(GONE);
        mPlayView.setOnStateAutoCompleteListener(new JZVideoPlayerStandardView.StateAutoCompleteListener() {
            @Override
            public void onComplete() {
            }
        });
        mPlayView.setOnStateChangeListener(new JZVideoPlayerStandardView.StatePreparedListener() {
            @Override
            public void onStatePrepared() {
                // The duration label is hidden once the player reports it is prepared.
                mVedioTime.setVisibility(GONE);
            }
        });
    }

    /**
     * Expects a non-empty list, because get(0) is called without a size check. setData calls it
     * only with two or more entries.
     */
    public void setImageViewData(Context context, List<AttachmentEntity> imageEntities) {

        final AttachmentEntity image = imageEntities.get(0);

        if (image == null) {
            mImageLayout.setVisibility(View.GONE);
        } else {
            // Old children are removed and the helper is reset before attaching, so a reused row
            // shows only this item's images.
            mImageLayout.removeAllViews();
            mImageLayout.setVisibility(View.VISIBLE);
            commentItemGifHelper.reset();
            commentItemGifHelper.attachCommentImages(context, mImageLayout, imageEntities);
        }

    }


    @NBSInstrumented
    private class ImageClickListener implements OnClickListener {
        private String[] thumb;
        private String[] url;
        private Context context;
        private int num;

        ImageClickListener(Context context, String[] url, String[] thumb, int num) {
            this.url = url;
            this.thumb = thumb;
            this.num = num;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // Guards against a missing array or an index past its end. In either case the click
            // does nothing.
            if (url != null && num < url.length) {

                ShowPicActivity.showPictures(context, url, thumb, num);
            }

        }

    }

}
