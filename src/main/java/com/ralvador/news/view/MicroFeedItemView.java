/*
 * Binds one micro-feed item into an inflated row: the author header, an optional follow button,
 * the text, up to nine pictures, a video shown either as a static cover or as an inline player,
 * and a vote or rating block. onFinishInflate looks up the child views once, so setData only works
 * on a view inflated from its layout. The two shorter setData overloads adapt their arguments and
 * pass them on to the full overload. That overload first hides the media areas, then rebinds each
 * part from the model. setVideo is reached only from there and ties the player's data source, size
 * and click handlers to the row's position and the list's video callback.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import router.SchemeRouter;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.StatPage;
import com.ralvador.news.entity.PictureEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.IAppPage;
import com.ralvador.news.holder.NewsHolders;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.model.MainVideoDetailModel;
import com.ralvador.news.model.MicroFeedEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.talk.ImageEntity;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PendantUtil;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.video.ListItemVideoView;
import com.ralvador.news.video.NewsVideoCallback;
import com.ralvador.videolib.player.VideoPlayerController;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.TextureRenderLayoutOption;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicroFeedItemView extends LinearLayout {

    /**
     * Item from the latest setData call. The avatar click listener reads its author when clicked,
     * so a rebound row opens the new author.
     */
    private NewsGsonModel mModelData;
    private UnifyImageView mFeedIcon;

    private TextView mFeedNameTv;

    private LinearLayout mContainerPendant;

    private LinearLayout mTitleLayout;

    private UnifyImageView mFeedVipIcon;

    MiniVoteView miniVoteView;
    MiniRatingView miniRatingView;
    private EllipsizingTextView mContent;
    private TextView mMedalDesc;
    private UnifyImageView mVideoBg;
    private TextView mVideoDuration;
    private ImageView mBottomDivider;

    private String mRefer;
    private LinearLayout mLlFollow;

    /**
     * Cover of the inline player. This is separate from mVideoBg, which is the static cover shown
     * when no player is set up.
     */
    private UnifyImageView mVedioBg;
    private View mViewBg;
    private TextView mVedioTime;
    public RelativeLayout mVideoLayout;
    public ListItemVideoView mPlayerView;
    public ImageView muteIv;

    private TalkPicturesLayout mPicLayout;

    private int mSimpleWidth;
    /**
     * Screen width less 24dp in pixels, computed once in initView.
     */
    private int mScreenWidth;

    MicroFeedGifHelper commentItemGifHelper;
    private Context mContext;

    public MicroFeedItemView(Context context) {
        this(context, null);
    }

    /**
     * Children are not looked up here, because they are attached only once inflation finishes.
     */
    public MicroFeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every later method depends on the fields set here, so the view must come from inflation
        // for setData to work.
        initView();
    }

    private void initView() {
        mFeedIcon = (UnifyImageView) findViewById(R.id.feed_icon);
        mFeedNameTv = (TextView) findViewById(R.id.feed_name_tv);
        mContainerPendant = findViewById(R.id.container_pendant);
        mTitleLayout = findViewById(R.id.id_title_layout);
        mFeedVipIcon = (UnifyImageView) findViewById(R.id.feed_vip_icon);
        mContent = (EllipsizingTextView) findViewById(R.id.feed_content);
        mMedalDesc = findViewById(R.id.medal_desc);
        // Content is capped at six lines, and setData sets the cap again on each bind that has top
        // content.
        mContent.setMaxLines(6);
        mContent.setShowType(1);
        PointF contentPoint = new PointF();
        contentPoint.set(0f, 0f);

        mVideoBg = (UnifyImageView) findViewById(R.id.video_bg);
        mVideoDuration = (TextView) findViewById(R.id.video_duration);
        mBottomDivider = (ImageView) findViewById(R.id.divider);
        mScreenWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(mContext, 24);

        mPlayerView = (ListItemVideoView) findViewById(R.id.video_player_new);
        mVideoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mVedioBg = (UnifyImageView) findViewById(R.id.vedio_bg);
        mViewBg = findViewById(R.id.view_bg);
        mVedioTime = (TextView) findViewById(R.id.tv_vedio_time);
        mPicLayout = (TalkPicturesLayout) findViewById(R.id.rl_image);
        muteIv = (ImageView) findViewById(R.id.mute);
        mLlFollow = (LinearLayout) findViewById(R.id.news_item_talk_news_head_follow_tv);
        commentItemGifHelper = new MicroFeedGifHelper();
        miniVoteView = findViewById(R.id.mini_vote);
        miniRatingView = findViewById(R.id.mini_rating);
    }


    /** Binds the feed without inline video (no list, row or page to play in). */
    public void setData(NewsGsonModel model, String refer, boolean isShowDivider) {
        // The follow callback is null here, so the follow button stays hidden. With no
        // AdsLinearLayout, the video always falls back to the static cover.
        setData(getContext(), model, refer, isShowDivider, 0, null, null, null, null, null, null);
    }

    /**
     * Binds the feed in a news list row: the row's holder plays the video through the list's
     * autoplay, and the page is the list's page.
     */
    public void setData(Context context, NewsGsonModel model, String refer, boolean isShowDivider, int position, ViewGroup adapterView, AdsLinearLayout linearLayout,
                        AutoPlay autoPlay, final NewsViewHolders.VideoInterface holder, IAppPage appPage) {
        // Adapts the row's VideoInterface to the NewsVideoHolder the full overload expects,
        // forwarding every call unchanged. With no holder, the inline player gets no tap-to-play
        // handlers.
        NewsHolders.NewsVideoHolder videoHolder = holder == null ? null : new NewsHolders.NewsVideoHolder() {
            @Override
            public void play(NewsGsonModel model, NewsVideoCallback videoCallback, int position, boolean autoPlay) {
                holder.play(model, videoCallback, position, autoPlay);
            }

            @Override
            public ViewGroup getVideoBox() {
                return holder.getVideoBox();
            }

            @Override
            public ViewGroup getVideoPlayer() {
                return holder.getVideoPlayer();
            }

            @Override
            public boolean isVideoMode(NewsGsonModel model) {
                return holder.isVideoMode(model);
            }

            @Override
            public boolean isAds() {
                return holder.isAds();
            }

            @Override
            public void setIsAds(boolean isAds) {
                holder.setIsAds(isAds);
            }

            @Override
            public void updateMuteStatus(boolean mute) {
                holder.updateMuteStatus(mute);
            }
        };
        // The autoplay and page are passed on only if they also implement NewsVideoCallback and
        // StatPage; otherwise null is passed. No follow callback is given, so this path never
        // shows the follow button.
        setData(context, model, refer, isShowDivider, position, adapterView, linearLayout,
                autoPlay instanceof NewsVideoCallback ? (NewsVideoCallback) autoPlay : null, videoHolder,
                appPage instanceof StatPage ? (StatPage) appPage : null, null);
    }

    /**
     * Rebinds every part for one item. model must be non-null, because its id and is_follow are
     * read first.
     */
    public void setData(Context context, final NewsGsonModel model, final String refer, boolean isShowDivider, final int position, final ViewGroup adapterView, final AdsLinearLayout linearLayout, final NewsVideoCallback newsVideoCallback, final NewsHolders.NewsVideoHolder holder, final StatPage statPage, final TalkNewsBottom.FollowCallBack callback) {
        mBottomDivider.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
        mRefer = refer;
        mModelData = model;
        // Pictures and video start hidden and are shown again only by branches that have data for
        // them, so a reused row does not keep the previous item's media.
        mPicLayout.setVisibility(GONE);
        mVideoLayout.setVisibility(GONE);
        // The read state is pushed into the content view's selected state, so a state-based style
        // can tell read items apart.
        boolean isRead = AdsReadStore.isRead(mModelData.id);
        mContent.setSelected(isRead);
        UserEntity user = AppUtils.getLoginUser(getContext());

        // The follow button shows only when the caller handles follow clicks and the item is not
        // already followed.
        if (callback != null && !model.is_follow) {
            mLlFollow.setVisibility(VISIBLE);
            // A micro-feed item without a talk gets one built from its author, with is_follow 0.
            // This changes the model in place, so later binds of the same model skip this block.
            if (model.talk == null && model.author != null && model.isMicroFeed()) {
                model.talk = new TalkEntity();
                model.talk.setAuthor(model.author);
                if (!TextUtils.isEmpty(model.author.user_id)) {
                    try {
                        // user_id is a string, parsed into the numeric id to compare with the
                        // logged-in user. A non-numeric value is ignored, leaving id as it was and
                        // the button visible.
                        model.author.id = Long.parseLong(model.author.user_id);
                        if (user != null && model.author.id == user.id) {
                            mLlFollow.setVisibility(GONE);
                        }
                    } catch (Exception e) {

                    }
                }
                model.talk.setIs_follow(0);
            }
            mLlFollow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Logged-out users are sent to the login route instead of following, with
                    // jump_when_success set to false.
                    if (!AppUtils.isLogin(mContext)) {
                        ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
                    } else {
                        callback.onClick(mLlFollow, model, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mLlFollow.setVisibility(GONE);
        }

        if (mModelData != null) {
            if (mModelData.author != null) {
                mFeedIcon.setImageURI(AppUtils.parseUri(mModelData.author.avatar));
                mFeedIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The scheme is resolved when clicked, and an unresolved scheme does
                        // nothing.
                        Intent intent = SchemeRouter.getInstance().getIntent(getContext(), mModelData.author.scheme);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The view's own context is cast to StatPage, so whenever the item has an author
                // this view must live in a context implementing it, or the cast throws
                // ClassCastException.
                PendantUtil.bindUserInfo(mModelData.author, getContext(), (StatPage) getContext(), mFeedVipIcon, mFeedNameTv, mContainerPendant, mTitleLayout, -1, "user_info_page", 0, false, null);
                if (!TextUtils.isEmpty(mModelData.author.medal_desc)) {
                    mMedalDesc.setText(mModelData.author.medal_desc);
                    mMedalDesc.setVisibility(VISIBLE);
                } else {
                    mMedalDesc.setVisibility(GONE);
                }
            } else {
                // Without an author the header is cleared, so a reused row shows no earlier user.
                mFeedIcon.setImageURI(AppUtils.parseUri(""));
                mFeedIcon.setOnClickListener(null);
                mFeedNameTv.setText("");
                mMedalDesc.setText("");
            }
            if (mModelData.mini_top_content != null) {
                MicroFeedEntity content = mModelData.mini_top_content;
                if (!TextUtils.isEmpty(content.getContent())) {

                    String contentText = content.getContent();
                    // Server text marks line breaks as <br/>, and they become newlines before
                    // display.
                    contentText = contentText != null ? contentText.replace("<br/>", "\n") : contentText;
                    mContent.setText(contentText);
                    mContent.setVisibility(View.VISIBLE);
                } else {
                    mContent.setVisibility(View.GONE);
                }
                if (content.getImages() != null && !content.getImages().isEmpty()) {
                    List<PictureEntity> picture = content.getImages();
                    List<ImageEntity> imageItems = new ArrayList<>();
                    int count = picture.size();
                    // Copies at most nine non-null pictures. Nulls are skipped without counting,
                    // so twelve pictures with one null among the first nine yield the first nine
                    // non-null ones, and the loop stops at index 9.
                    for (int i = 0; i < count; i++) {
                        PictureEntity pictureEntity = picture.get(i);
                        if (pictureEntity != null) {
                            ImageEntity imageEntity = new ImageEntity();
                            imageEntity.thumb = pictureEntity.getThumb();
                            imageEntity.url = pictureEntity.getUrl();
                            imageEntity.width = pictureEntity.getWidth();
                            imageEntity.height = pictureEntity.getHeight();
                            imageEntity.mime = pictureEntity.getMime();
                            imageItems.add(imageEntity);
                        }
                        if (imageItems.size() >= 9) {
                            break;
                        }
                    }
                    // Fills the thumb and url fields in the same order as imageItems.
                    thumb = new String[imageItems.size()];
                    url = new String[imageItems.size()];
                    for (int i = 0; i < imageItems.size(); i++) {
                        ImageEntity imageItem = imageItems.get(i);
                        if (imageItem != null) {
                            thumb[i] = imageItems.get(i).getThumb();
                            url[i] = imageItems.get(i).getUrl();
                        } else {
                            thumb[i] = "";
                            url[i] = "";
                        }
                    }
//          提供给点击事件
                    final TalkPicturesLayout.TalkPicCallback picCallback = new TalkPicturesLayout.TalkPicCallback() {
                        @Override
                        public void onThumbPictureClick(TalkPictureView view, SparseArray<TalkPictureView> picViews, List<ImageEntity> imageItems) {
                            // The position is the SparseArray key of the tapped view, matched by
                            // identity. If the view is not found, the viewer opens at the first
                            // picture.
                            int position = 0;
                            for (int i = 0; i < picViews.size(); i++) {
                                if (picViews.get(picViews.keyAt(i)) == view) {
                                    position = picViews.keyAt(i);
                                    break;
                                }
                            }

                            // The viewer's full and thumb urls are built from the callback's
                            // imageItems, not from the thumb and url fields.
                            String[] bigPicUrls = new String[imageItems.size()];
                            for (int i = 0; i < bigPicUrls.length; i++) {
                                bigPicUrls[i] = imageItems.get(i).getUrl();
                            }
                            String[] thumbUrls = new String[imageItems.size()];
                            for (int i = 0; i < thumbUrls.length; i++) {
                                thumbUrls[i] = imageItems.get(i).getThumb();
                            }
                            // Picture clicks are tracked only when a StatPage was given, tagged
                            // relate or normal depending on whether the item is related.
                            if (statPage != null) {
                                if (model.isRelated()) {
                                    AnalyticsTracker.track(StatBuilder.from(statPage).setAction("click"), "pic", model.id, 0L, "relate");
                                } else {
                                    AnalyticsTracker.track(StatBuilder.from(statPage).setAction("click"), "pic", model.id, 0L, "normal");
                                }
                            }
                            ShowPicActivity.showPictures(view.getContext(), bigPicUrls, thumbUrls, position);
                        }
                    };

                    LayoutParams lp = (LayoutParams) mPicLayout.getLayoutParams();
                    // The grid width is the full screen width less the picture layout's side
                    // margins, e.g. 1080 - 36 - 36 = 1008 px.
                    int headWidth = ScreenUtils.getScreenWidth(context) - lp.leftMargin - lp.rightMargin;
                    mPicLayout.setData(imageItems, headWidth);
                    mPicLayout.setCallback(picCallback);
                    mPicLayout.setVisibility(View.VISIBLE);

                }
                MicroFeedEntity.VideoEntity videoEntity = content.getVideo();
                //视频
                if (context != null && linearLayout != null && model.getVideo_info() != null) {
                    setVideo(context, model, adapterView, position, linearLayout, newsVideoCallback, holder, statPage);
                } else {
                    if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getThumb())) {

                        mVideoLayout.setVisibility(VISIBLE);
                        // Static cover mode hides the player along with its own cover, background
                        // and time overlays.
                        mPlayerView.setVisibility(GONE);
                        mVideoBg.setVisibility(VISIBLE);
                        mVideoDuration.setVisibility(VISIBLE);
                        mVideoBg.setImageURI(AppUtils.parseUri(videoEntity.getThumb()));
                        mVideoDuration.setText(videoEntity.getDuration_string());
                        mVedioBg.setVisibility(GONE);
                        mViewBg.setVisibility(GONE);
                        mVedioTime.setVisibility(GONE);
                    }
                    muteIv.setVisibility(View.GONE);
                }

                // vote_info type 0 shows the vote block and type 1 the rating block, so at most
                // one is visible. Any other type, or no vote_info, hides both.
                if (model.mini_top_content.vote_info != null && model.mini_top_content.vote_info.type == 0) {
                    miniVoteView.setData(model.mini_top_content.vote_info, model.share_data, model.id);
                    miniVoteView.setVisibility(VISIBLE);
                } else {
                    miniVoteView.setVisibility(GONE);
                }

                if (model.mini_top_content.vote_info != null && model.mini_top_content.vote_info.type == 1) {
                    miniRatingView.setData(model.mini_top_content.vote_info, model.share_data, model.id);
                    miniRatingView.setVisibility(VISIBLE);
                } else {
                    miniRatingView.setVisibility(GONE);
                }

                mContent.setMaxLines(6);
            } else {
                // With no top content, the text, vote and rating are hidden. Pictures and video
                // were already hidden at the start.
                mContent.setVisibility(View.GONE);
                miniVoteView.setVisibility(GONE);
                miniRatingView.setVisibility(GONE);
            }
        }
    }

    /**
     * Switches the video area to inline player mode and configures the player for this row.
     */
    private void setVideo(final Context context, final NewsGsonModel model, final ViewGroup adapterView, final int position, final AdsLinearLayout linearLayout, final NewsVideoCallback newsVideoCallback, final NewsHolders.NewsVideoHolder holder, final StatPage statPage) {
        PreferenceUtils.isMute();
        mVideoLayout.setVisibility(VISIBLE);
        mVideoBg.setVisibility(GONE);
        mVideoDuration.setVisibility(GONE);
        mPlayerView.setVisibility(VISIBLE);
        if (model.getCover() != null) {
            // The cover's pic is copied into the model's pic before binding.
            model.setPic(model.getCover().getPic());
        }
        if (!TextUtils.isEmpty(model.getVideo_info().getVideo_time())) {
            mVedioTime.setText(model.getVideo_info().getVideo_time());
            mVedioTime.setVisibility(VISIBLE);
        } else {
            mVedioTime.setVisibility(GONE);
        }

        // Width and height arrive as strings. A missing or unparseable value becomes 0, which
        // selects the square layout below.
        int width = CoreUtils.parseInt(model.getVideo_info().getVideo_width(), 0);
        int height = CoreUtils.parseInt(model.getVideo_info().getVideo_height(), 0);
        // Besides the source url, the player gets the raw size strings, vid and token, page name,
        // article id, and the serialized stat data and cover when present.
        DataSource dataSource = new DataSource(model.getVideo_info().getVideo_src());
        HashMap<String, String> extParams = new HashMap<>();
        extParams.put("data_source_video_width", model.getVideo_info().getVideo_width());
        extParams.put("data_source_video_height", model.getVideo_info().getVideo_height());
        extParams.put("data_source_tt_vid", model.getVideo_info().getVid());
        extParams.put("data_source_tt_token", model.getVideo_info().getVid_token());
        extParams.put("page", statPage != null ? statPage.getPageSpecificName() : null);
        extParams.put("article_id", model.id);
        if (model.getStat_data() != null) {
            extParams.put("stat_data", JSON.toJSONString(model.getStat_data()));
        }
        if (!TextUtils.isEmpty(model.getThumb())) {
            mVedioBg.setImageURI(model.getThumb());
            extParams.put("data_source_video_cover", model.getThumb());
        }
        dataSource.setExtra(extParams);
        mPlayerView.setDataSource(dataSource);
        LayoutParams layoutParams = (LayoutParams) mVideoLayout.getLayoutParams();
        int renderW;
        int renderH;
        // A video of known size that is at least as wide as it is tall fills the available width
        // and keeps its ratio. For example, 1920x1080 at 1008 px wide gives 1080*1008/1920 = 567
        // px high. Multiplying before dividing keeps integer precision.
        if (width != 0 && height != 0 && width >= height) {
            renderW = ScreenUtils.getScreenWidth(context) - layoutParams.leftMargin - layoutParams.rightMargin;
            renderH = height * renderW / width;
            layoutParams.height = renderH;
            layoutParams.width = renderW;
        } else {
            // unknown size or portrait video: square container
            layoutParams.height = layoutParams.width = ScreenUtils.getScreenWidth(context) - layoutParams.leftMargin - layoutParams.rightMargin;
            // In the square case the render width is capped at 0.75 of the side, e.g. 756 x 1008
            // for a 1008 px square.
            renderH = layoutParams.height;
            renderW = (int) (0.75f * layoutParams.height);
        }
        // The render option caps the video surface at renderW x renderH inside the container.
        TextureRenderLayoutOption iRenderOption = new TextureRenderLayoutOption();
        iRenderOption.setMaxWidth(renderW);
        iRenderOption.setMaxHeight(renderH);
        mPlayerView.setRenderLayoutOption(iRenderOption);
        mVideoLayout.setLayoutParams(layoutParams);
        // When the callback's playing position belongs to another row, the views in the player's
        // super container are removed, so this reused row does not show that row's player layers.
        if (newsVideoCallback != null && newsVideoCallback.getPlayInfo().getPosition() != position) {
            mPlayerView.getSuperContainerHolder().removeAllViews();
        }

        mPlayerView.setTip(model.getVideo_info());
        // Each bind starts with the tip hidden and the start button showing.
        mPlayerView.mTipLayout.setVisibility(View.GONE);
        mPlayerView.mStartBtn.setVisibility(View.VISIBLE);
        // On a tap, opens the video scheme with a detail model when there is one, otherwise
        // forwards to the ListView's item click. Either way, playback stops and the start button
        // returns. This relies on newsVideoCallback, which is non-null whenever this listener is
        // attached below.
        final View.OnClickListener videoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //微视频特殊处理，跳转播放
                if (!TextUtils.isEmpty(model.getVideo_info().getVideo_scheme())) {
                    Intent intent = SchemeRouter.getInstance().getIntent(getContext(), model.getVideo_info().getVideo_scheme());
                    if (intent != null) {
                        intent.putExtra("status", 1);
                        intent.putExtra("model", model.getVideo_info());
                        MainVideoDetailModel detailModel = new MainVideoDetailModel();
                        detailModel.setAuthor(model.author);
                        detailModel.set_up(model.is_up);
                        detailModel.setId(model.getId());
                        detailModel.setContent(model.title);
                        detailModel.setShare_data(model.share_data);
                        detailModel.setComments_total(model.comments_total);

                        intent.putExtra("detail_model", detailModel);
                        getContext().startActivity(intent);
                        newsVideoCallback.stopPlay();
                    }
                } else if (adapterView instanceof ListView) {
                    AdapterView.OnItemClickListener onItemClickListener = ((ListView) adapterView).getOnItemClickListener();
                    if (onItemClickListener != null) {
                        // ListView positions count header views, so the adapter position is
                        // shifted by the header count. For example, position 3 with 2 headers is
                        // reported as 5, and the unshifted position is passed as the id.
                        int headerViewNum = ((ListView) adapterView).getHeaderViewsCount();
                        onItemClickListener.onItemClick((AdapterView<?>) adapterView, linearLayout, position + headerViewNum, position);
                    }
                }
                newsVideoCallback.stopPlay();
                mPlayerView.mStartBtn.setVisibility(View.VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Play handlers are attached only when both a callback and a holder are given. Otherwise
        // the player shows, but these taps are not wired.
        if (newsVideoCallback != null && holder != null) {
            mPlayerView.setVideoClickListener(videoClickListener);
            final View.OnClickListener bgClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // While NetworkUtils reports type 1 and the tip was never confirmed
                    // (lastTipClickTime is still 0), a tap shows the tip instead of playing.
                    // Otherwise it records this row's position as playing and starts it without
                    // autoplay.
                    if (NetworkUtils.getNetworkType(context) == 1 && ApiConfig.lastTipClickTime == 0) {
                        mPlayerView.mTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        newsVideoCallback.getPlayInfo().setPosition(position);
                        holder.play(model, newsVideoCallback, position, false);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            final View.OnClickListener continuePlayListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mPlayerView.mTipLayout.setVisibility(View.GONE);
                    // Stamping the time makes every later background tap, in any row, play
                    // directly, since lastTipClickTime is no longer 0.
                    ApiConfig.lastTipClickTime = System.currentTimeMillis();
                    newsVideoCallback.getPlayInfo().setPosition(position);
                    holder.play(model, newsVideoCallback, position, false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            mPlayerView.setBgClickListener(bgClickListener);
            mPlayerView.mContinuePlay.setOnClickListener(continuePlayListener);
        }
        // Flips the stored mute flag. The player is told only while it is playing, but the icon
        // and preference change in every case.
        muteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                boolean isMute = PreferenceUtils.isMute();

                if (mPlayerView.isPlaying()) {
                    VideoPlayerController.getInstance().setMute(!isMute);
                }
                updateMuteIcon(!isMute);
                PreferenceUtils.setMute(!isMute);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Shows the icon for the given mute state and makes it visible. Callers pass the new state.
     */
    public void updateMuteIcon(boolean isMute) {
        if (isMute) {
            muteIv.setImageResource(R.drawable.video_mute);
        } else {
            muteIv.setImageResource(R.drawable.video_sound);
        }
        muteIv.setVisibility(View.VISIBLE);
    }

    /**
     * Thumb and full urls of the pictures kept by the latest bind that had images. They are not
     * cleared when a later item has none.
     */
    String[] thumb;
    String[] url;
}
