/*
 * Binds feed rows built from a TalkEntity to RecyclerView holders for text, video and image posts.
 * Each holder's setData turns line breaks in the post text into spaces, clears the model's
 * show_comments flag, fills the author header through the shared AuthorViewHolder.setHeadData and
 * fills the bottom bar. It also wires a row click to openNewsScheme, which opens the post's
 * scheme, marks it read and refreshes the row. The video holder builds a player DataSource, sizes
 * the video box from the reported dimensions, and works with an AutoPlay tracker that records
 * which position is playing. The mute preference lives in ConnectionUtils and is pushed to
 * VideoPlayerManager whenever it changes.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.ads.sdk.base.IDetachEventOwner;
import com.ralvador.core.player.entity.VideoInfoEntity;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.IAppPage;
import com.ralvador.news.StatPage;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.MainVideoDetailModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.talk.ImageEntity;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentLayoutUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.ContentTextUtils;
import com.ralvador.news.util.DisplayUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.TalkReadUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.video.ListItemVideoView;
import com.ralvador.news.view.TalkNewsBottom;
import com.ralvador.news.view.TalkPictureView;
import com.ralvador.news.view.TalkPicturesLayout;
import com.ralvador.videolib.play.VideoPlayerManager;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kk.taurus.playerbase.entity.DataSource;

import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members: a shared scheme-opening helper and the nested holders, with
 * AuthorViewHolder as the common base that owns the header and bottom bar views.
 */
public class TalkNewsHolders {

    /**
     * Does nothing when AppUtils.isRestricted() is true or when the scheme resolves to no Intent.
     * On success it navigates with the page's scheme as the referrer, records the model id as read
     * and asks the adapter to rebind the row, so the content view's selected (read) state is
     * redrawn; a null adapter skips only that refresh.
     */
    private static void openNewsScheme(Context context, NewsGsonModel model, RecyclerView.Adapter adapter, int position, IAppPage page) {
        if(!AppUtils.isRestricted()){
            Intent result = SchemeRouter.getInstance().resolve(context, model.getScheme());
            if (result != null) {
                SchemeRouter.navigate(context, result, page.getScheme());
                TalkReadUtils.markRead(context, model.getId());
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * 社区_文字
     */
    public static class TextHolder extends AuthorViewHolder {

        /**
         * Post text; its selected state mirrors whether the post was read.
         */
        private TextView mContent;
        /**
         * Dividers toggled on each bind: the top one follows hideTopDiv, and exactly one of the
         * two bottom dividers is visible at a time.
         */
        private View mTopDivider;
        private View mBottomDivider;
        private View mBottomDividerFine;

        public TextHolder(View view) {
            super(view);
            mContent = view.findViewById(R.id.talk_content);
            mTopDivider = view.findViewById(R.id.top_divider);
            mBottomDivider = view.findViewById(R.id.bottom_divider);
            mBottomDividerFine = view.findViewById(R.id.bottom_divider_fine);
        }

        /**
         * Binds one text post. It mutates talk in place, replacing every newline in its content
         * with a space, so binding the same entity again leaves it unchanged. The click listener
         * is shared by the whole row and the content view, so both open the post scheme. refer is
         * passed to the topic view and the header as the referrer.
         */
        public void setData(final Context context, IAppPage page, final NewsGsonModel model, final TalkEntity talk, String refer, final int position,
                            TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack, TalkNewsBottom.FollowCallBack followCallback, boolean hideTopDiv, boolean hideBottomDiv, final RecyclerView.Adapter adapter) {

            if (!TextUtils.isEmpty(talk.getContent())) {
                talk.setContent(talk.getContent().replace("\n", " "));
            }
            if (model != null) {
                // Turns off inline comments on the shared model object itself, not just in this
                // view.
                model.show_comments = false;
            }
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNewsScheme(context, model, adapter, position, page);
                }
            };

            mItemView.setOnClickListener(clickListener);
            setupTopicView(context, model, refer);
            setHeadData(context, page, talk, followCallback, refer);
            boolean isRead = TalkReadUtils.isRead(talk.getId());
            mContent.setSelected(isRead);
            // When hideTopDiv is true the top divider is made visible. When hideBottomDiv is true
            // the thick bottom divider shows and the fine one hides, otherwise the reverse.
            mTopDivider.setVisibility(hideTopDiv ? View.VISIBLE : View.GONE);
            mBottomDivider.setVisibility(hideBottomDiv ? View.VISIBLE : View.GONE);
            mBottomDividerFine.setVisibility(hideBottomDiv ? View.GONE : View.VISIBLE);
            // The bottom bar gets praise state, counts and share data, plus the row view and
            // position, so its callbacks can report which row changed.
            mBottom.setData(context, model, talk.getId(), talk.getIs_up(), talk.up_total, talk.comments_total, talk.getShare_data(),
                    position, praiseCallBack, commentCallBack,  mItemView, page);

            //内容
            if (!TextUtils.isEmpty(talk.getContent())) {
                // Collapses long content with 140 and the given label as the collapse settings.
                // The content view then gets the same click listener as the row.
                ContentTextUtils.setCollapsibleText(context, mContent, talk.getContent(), 140, "全文");
                mContent.setVisibility(View.VISIBLE);
                mContent.setOnClickListener(clickListener);
            } else {
                mContent.setVisibility(View.GONE);
            }
            // Item views that implement IDetachEventOwner get processAttach at the end of each
            // bind, after every child view has been set.
            if (mItemView instanceof IDetachEventOwner){
                ((IDetachEventOwner)mItemView).processAttach();
            }
        }

    }

    /**
     * 社区_视频
     */
    public static class VideoHolder extends AuthorViewHolder implements NewsViewHolders.VideoInterface {

        /**
         * Set through setIsAds; when true, play() forces the player muted whatever the stored mute
         * preference is.
         */
        boolean isAds;
        private TextView mContent;

        /**
         * The box whose layout params are resized on each bind, and the list player inside it;
         * getVideoBox and getVideoPlayer hand these out.
         */
        RelativeLayout mVideoLayout;
        ListItemVideoView mPlayerView;
        private SimpleDraweeView mVideoBg;
        private View mTopDivider;
        private View mBottomDivider;
        private View mBottomDividerFine;
        private ImageView muteIv;

        public VideoHolder(View view) {
            super(view);
            mContent = view.findViewById(R.id.talk_content);
            mVideoLayout = view.findViewById(R.id.video_layout);
            mPlayerView = view.findViewById(R.id.video_player);
            mVideoBg = view.findViewById(R.id.vedio_bg);
            mTopDivider = view.findViewById(R.id.top_divider);
            mBottomDivider = view.findViewById(R.id.bottom_divider);
            mBottomDividerFine = view.findViewById(R.id.bottom_divider_fine);
            muteIv = view.findViewById(R.id.mute);
        }

        /**
         * Binds one video post. Unlike the text and image holders it takes no refer argument and
         * uses page.getScheme() as the referrer for the topic view and the header. After the
         * shared header, bottom bar and content steps it builds a DataSource, sizes the video box
         * and clears a stale player surface. It then installs four listeners: open detail,
         * background tap, continue after the tip, and mute toggle. talk.getVideo_info() must be
         * non-null, since it is dereferenced without a check.
         */
        public void setData(final Context context, IAppPage page, final NewsGsonModel model, final TalkEntity talk, final int position,
                            TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack, TalkNewsBottom.FollowCallBack followCallback, boolean hideTopDiv, boolean hideBottomDiv, final AutoPlay autoPlay, final RecyclerView.Adapter adapter) {
            if (!TextUtils.isEmpty(talk.getContent())) {
                talk.setContent(talk.getContent().replace("\n", " "));
            }
            if (model != null) {
                model.show_comments = false;
            }

            setupTopicView(context, model, page.getScheme());
            setHeadData(context, page, talk, followCallback, page.getScheme());
            boolean isRead = TalkReadUtils.isRead(talk.getId());
            mContent.setSelected(isRead);
            mTopDivider.setVisibility(hideTopDiv ? View.VISIBLE : View.GONE);
            mBottomDivider.setVisibility(hideBottomDiv ? View.VISIBLE : View.GONE);
            mBottomDividerFine.setVisibility(hideBottomDiv ? View.GONE : View.VISIBLE);
            mBottom.setData(context, model, talk.getId(), talk.getIs_up(), talk.up_total, talk.comments_total, talk.getShare_data(),
                    position, praiseCallBack, commentCallBack, mItemView, page);

            final VideoInfoEntity info = new VideoInfoEntity();
            if (talk.getVideo_info().getVideo_img() != null){
                info.setPic(talk.getVideo_info().getVideo_img());
            }
            info.setVideo_info(talk.getVideo_info());
            info.setTitle(talk.getContent());

            View.OnClickListener clickListener = new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    openNewsScheme(context, model, adapter, position, page);
                }
            };
            mItemView.setOnClickListener(clickListener);

            //内容
            if (!TextUtils.isEmpty(talk.getContent())) {
                ContentTextUtils.setCollapsibleText(context, mContent, talk.getContent(), 140, "全文");
                mContent.setVisibility(View.VISIBLE);
                mContent.setOnClickListener(clickListener);
            } else {
                mContent.setVisibility(View.GONE);
            }

            // Reported dimensions arrive as strings; the fallback 0 passed to Lang.parseInt sends
            // the row into the square-box branch below.
            int w = Lang.parseInt(talk.getVideo_info().getVideo_width(), 0);
            int h = Lang.parseInt(talk.getVideo_info().getVideo_height(), 0) ;

            // Extras travel with the DataSource to the player. Width, height, vid and token are
            // copied as raw strings, along with the page name and post id. The cover key is added
            // only when a cover URL exists, and that same URL is shown as the background image.
            DataSource dataSource = new DataSource(talk.getVideo_info().getVideo_src());
            HashMap<String, String> map = new HashMap<>();
            map.put("data_source_video_width", talk.getVideo_info().getVideo_width());
            map.put("data_source_video_height", talk.getVideo_info().getVideo_height());
            map.put("data_source_tt_vid", talk.getVideo_info().getVid());
            map.put("data_source_tt_token", talk.getVideo_info().getVid_token());
            map.put("page", page.getPageSpecificName());
            map.put("article_id", talk.getId());
            if(!TextUtils.isEmpty(talk.getVideo_info().getVideo_img())){
                mVideoBg.setImageURI(talk.getVideo_info().getVideo_img());
                map.put("data_source_video_cover", talk.getVideo_info().getVideo_img());
            }
            dataSource.setExtra(map);
            mPlayerView.setDataSource(dataSource);


            //确定选中宽高
            LinearLayout.LayoutParams rl_albumLayoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
            int cur_w, cur_h;

            // A missing size or a portrait video gets a square box of the available width, with a
            // render width of three quarters of it. For a 1080 screen width and 30+30 margins the
            // box is 1020x1020 and the render bounds are 765x1020. Otherwise the box keeps the
            // aspect ratio: a 1920x1080 video gives 1020 wide and 1020*1080/1920 = 573 high after
            // integer division.
            if ( w == 0 || h == 0 || w < h) {
                rl_albumLayoutParams.height = rl_albumLayoutParams.width = DisplayUtils.getScreenWidth(context) - rl_albumLayoutParams.leftMargin - rl_albumLayoutParams.rightMargin;
                cur_h = rl_albumLayoutParams.height;
                cur_w = (int) (rl_albumLayoutParams.height * 0.75f);
            } else {
                cur_w = DisplayUtils.getScreenWidth(context) - rl_albumLayoutParams.leftMargin - rl_albumLayoutParams.rightMargin;
                cur_h = cur_w * h / w;
                rl_albumLayoutParams.height = cur_h;
                rl_albumLayoutParams.width = cur_w;
            }

            // The render option caps the player surface at the computed size, which in the
            // portrait case is narrower than the box.
            mVideoLayout.setLayoutParams(rl_albumLayoutParams);
            com.kk.taurus.playerbase.render.FeedRenderLayoutOption option = new com.kk.taurus.playerbase.render.FeedRenderLayoutOption();
            option.setMaxWidth(cur_w);
            option.setMaxHeight(cur_h);
            mPlayerView.setRenderLayoutOption(option);

            // A recycled holder may still hold the player surface from another row. It is cleared
            // unless AutoPlay says this position is the one playing.
            if (autoPlay.playPosition().getPosition() != position){
                mPlayerView.getSuperContainerHolder().removeAllViews();
            }

            // Opens the detail screen, but is skipped when restricted or when the video scheme
            // does not resolve. The intent carries status 1, the video info and a
            // MainVideoDetailModel copied from the talk. After the activity starts,
            // autoPlay.reset() is called and the start button is made visible again.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AppUtils.isRestricted()) {
                        return;
                    }

                    Intent intent = SchemeRouter.getInstance().resolve(VideoHolder.this.itemView.getContext(), talk.getVideo_info().getVideo_scheme());
                    if (intent != null) {
                        intent.putExtra("status", 1);
                        intent.putExtra("model", talk.getVideo_info());
                        MainVideoDetailModel detailModel = new MainVideoDetailModel();
                        detailModel.setAuthor(talk.getAuthor());
                        // Only this setter is wrapped. Any exception it throws is printed, and the
                        // rest of the detail model is still filled.
                        try {
                            detailModel.setUp_total(talk.up_total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        detailModel.setId(talk.getId());
                        detailModel.setContent(talk.getContent());
                        detailModel.setShare_data(talk.getShare_data());
                        detailModel.setShare_total(talk.getShare_total());
                        detailModel.setComments_total(talk.getComments_total());
                        intent.putExtra("detail_model", detailModel);

                        VideoHolder.this.itemView.getContext().startActivity(intent);
                        autoPlay.reset();
                        mPlayerView.mStartBtn.setVisibility(View.VISIBLE);
                    }
                }
            };

            mPlayerView.setVideoClickListener(onClickListener);

            // The tip is built from model.talk, not from the talk argument; with no model or no
            // talk it is cleared.
            if (model != null && model.talk != null) {
                mPlayerView.setTip(model.talk.getVideo_info());
            } else {
                mPlayerView.setTip(null);
            }

            // When getNetworkType returns 1 and AppConfig.lastTipTime is still 0, the tip layout
            // is shown instead of playing. Otherwise this position becomes the playing one before
            // play(), so AutoPlay and the surface-clearing check above agree on this row.
            View.OnClickListener bgClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int networkStatus = NetworkUtils.getNetworkType(VideoHolder.this.itemView.getContext());
                    if (networkStatus == 1 && AppConfig.lastTipTime == 0) {
                        mPlayerView.mTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        autoPlay.playPosition().setPosition(position);
                        play(model, autoPlay, position, false);
                    }
                }
            };
            View.OnClickListener continuePlayClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPlayerView.mTipLayout.setVisibility(View.GONE);
                    // Stamping lastTipTime makes it non-zero, so later background taps in any row
                    // skip the tip and play directly.
                    AppConfig.lastTipTime = System.currentTimeMillis();
                    autoPlay.playPosition().setPosition(position);

                    play(model, autoPlay, position, false);
                }
            };
            mPlayerView.setBgClickListener(bgClickListener);
            mPlayerView.mContinuePlay.setOnClickListener(continuePlayClickListener);

            muteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles from the stored preference, not from the icon. The player, the icon
                    // and the stored flag are updated in that order to the same new value.
                    boolean isMuted = ConnectionUtils.isMuted();
                    VideoPlayerManager.getInstance().setMute(!isMuted);
                    updateMuteIcon(!isMuted);
                    ConnectionUtils.setMuted(!isMuted);
                }
            });

            if (mItemView instanceof IDetachEventOwner){
                ((IDetachEventOwner)mItemView).processAttach();
            }
        }

        /**
         * Shows the muted or sound drawable and always makes the icon visible; a layout without
         * the mute view is ignored.
         */
        private void updateMuteIcon(boolean isMuted) {
            if (muteIv == null)
                return;
            if (isMuted)
               muteIv.setImageResource(com.renvato.core.R.drawable.video_mute);
            else
               muteIv.setImageResource(com.renvato.core.R.drawable.video_sound);

            muteIv.setVisibility(View.VISIBLE);
        }

        @Override
        public void updateMuteStatus(boolean mute) {
            updateMuteIcon(mute);
        }

        /**
         * Returns without playing when fullScreen is true and getNetworkType returns 1. Ad rows
         * are muted before starting. After play(), mute is set again to isAds or the stored
         * preference and mirrored in the icon, so a non-ad row follows the user's choice. model,
         * autoPlay and position are not read here.
         */
        @Override
        public void play(final NewsGsonModel model, final AutoPlay autoPlay, final int position, boolean fullScreen) {
            int networkStatus = NetworkUtils.getNetworkType(itemView.getContext());

            boolean isMute;
            if (fullScreen && networkStatus == 1) return;
            if (isAds)
                VideoPlayerManager.getInstance().setMute(true);
            mPlayerView.play(); // 视频播放

            isMute = isAds || ConnectionUtils.isMuted();
            VideoPlayerManager.getInstance().setMute(isMute);
            updateMuteIcon(isMute);
        }

        @Override
        public ViewGroup getVideoBox() {
            return mVideoLayout;
        }

        @Override
        public ViewGroup getVideoPlayer() {
            // Hands out the player's super container, the same view group that setData clears for
            // rows that are not playing.
            return mPlayerView.getSuperContainerHolder();
        }

        @Override
        public boolean isVideoMode(NewsGsonModel model) {
            // Every video row counts as video mode, whatever the model.
            return true;
        }

        @Override
        public boolean isAds() {
            return isAds;
        }

        @Override
        public void setIsAds(boolean isAds) {
            this.isAds = isAds;
        }
    }

    /**
     * 社区_图片
     */
    public static class ImageHolder extends AuthorViewHolder {

        private TextView mContent;
        private TalkPicturesLayout mPicLayout;
        private View mTopDivider;
        private View mBottomDivider;
        private View mBottomDividerFine;

        public ImageHolder(View mItemView) {
            super(mItemView);
            mContent = mItemView.findViewById(R.id.talk_content);
            mPicLayout = mItemView.findViewById(R.id.rl_image);
            this.mItemView = mItemView;
            mTopDivider = mItemView.findViewById(R.id.top_divider);
            mBottomDivider = mItemView.findViewById(R.id.bottom_divider);
            mBottomDividerFine = mItemView.findViewById(R.id.bottom_divider_fine);
        }

        /**
         * Binds one image post with the same header, bottom bar and content steps as TextHolder.
         * It then lays out the picture grid across the available width and attaches a callback
         * that opens the full-screen viewer.
         */
        public void setData(final Context context, final IAppPage page, final NewsGsonModel model, final TalkEntity talk, String refer, final int position,
                            TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack, TalkNewsBottom.FollowCallBack followCallback, boolean hideTopDiv, boolean hideBottomDiv, final RecyclerView.Adapter adapter) {
            if (!TextUtils.isEmpty(talk.getContent())) {
                talk.setContent(talk.getContent().replace("\n", " "));
            }

            if (model != null) {
                model.show_comments = false;
            }
            TalkPicturesLayout.TalkPicCallback talkPicCallback = new TalkPicturesLayout.TalkPicCallback() {
                @Override
                public void onThumbPictureClick(TalkPictureView talkPictureView, SparseArray<TalkPictureView> talkPictureViewArray, List<ImageEntity> images) {
                    // The clicked thumbnail's key in the sparse array is used as the start index,
                    // and the viewer opens at 0 if the view is not found. With keys 0, 1, 2 and a
                    // tap on the third view, current is 2.
                    int current = 0;
                    for(int i = 0; i < talkPictureViewArray.size(); i++){
                        if(talkPictureViewArray.get(talkPictureViewArray.keyAt(i)) == talkPictureView){
                            current = talkPictureViewArray.keyAt(i);
                            break;
                        }
                    }

                    // urls and thumbs are parallel arrays with one slot per image, in list order,
                    // so an index is valid in both.
                    String[] urls = new String[images.size()];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = images.get(i).getUrl();
                    }
                    String[] thumbs = new String[images.size()];
                    for (int i = 0; i < thumbs.length; i++) {
                        thumbs[i] = images.get(i).getThumb();
                    }
                    // The tap is tracked only when a model exists, labelled relate or normal by
                    // model.isRelated().
                    if(model != null){
                        if (model.isRelated()) {
                            EventTracker.track(PageTracker.of(page).action("click"), "pic", model.id, 0L, "relate");
                        } else {
                            EventTracker.track(PageTracker.of(page).action("click"), "pic", model.id, 0L, "normal");
                        }
                    }
                    ShowPicActivity.showPictures(talkPictureView.getContext(), urls, thumbs, current);
                }
            };
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNewsScheme(context, model, adapter, position, page);
                }
            };
            mItemView.setOnClickListener(clickListener);

            setupTopicView(context, model, refer);
            setHeadData(context, page, talk, followCallback, refer);
            boolean isRead = TalkReadUtils.isRead(talk.getId());
            mContent.setSelected(isRead);
            mTopDivider.setVisibility(hideTopDiv ? View.VISIBLE : View.GONE);
            mBottomDivider.setVisibility(hideBottomDiv ? View.VISIBLE : View.GONE);
            mBottomDividerFine.setVisibility(hideBottomDiv ? View.GONE : View.VISIBLE);
            mBottom.setData(context, model, talk.getId(), talk.getIs_up(), talk.up_total, talk.comments_total, talk.getShare_data(),
                    position, praiseCallBack, commentCallBack, mItemView, page);

            if (!TextUtils.isEmpty(talk.getContent())) {
                ContentTextUtils.setCollapsibleText(context, mContent, talk.getContent(), 140, "全文");
                mContent.setVisibility(View.VISIBLE);
                mContent.setOnClickListener(clickListener);
            } else {
                mContent.setVisibility(View.GONE);
            }
            //确定选中宽高
            LinearLayout.LayoutParams rl_albumLayoutParams = (LinearLayout.LayoutParams) mPicLayout.getLayoutParams();
            // The width available to the grid is the screen width minus the layout's side margins,
            // e.g. 1080 - 30 - 30 = 1020.
            int cur_w = DisplayUtils.getScreenWidth(context) - rl_albumLayoutParams.leftMargin - rl_albumLayoutParams.rightMargin;

            mPicLayout.setData(talk.getImage_list(), cur_w);
            mPicLayout.setCallback(talkPicCallback);

            if (mItemView instanceof IDetachEventOwner){
                ((IDetachEventOwner)mItemView).processAttach();
            }
        }

    }

    /**
     * Base for the three holders. It owns the author header, the follow button and the bottom bar,
     * and keeps the last bound talk, context and referrer for its shared profile listener.
     */
    public static class AuthorViewHolder extends TagAndCommentViewHolder {

        private Context mContext;
        private TalkEntity mModel;
        private String mRefer;
        /**
         * One listener is shared by the avatar and the name. It reads mModel, mContext and mRefer
         * at click time, so it opens the author from the most recent setHeadData call that had an
         * author.
         */
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileNavigator.navigate(mContext, mModel.getAuthor().username, null, mModel.getAuthor().id + "", mModel.getAuthor().avatar, mRefer);
            }
        };
        private SimpleDraweeView mHeadIcon;
        private TextView mName;
        private TextView mMedalDesc;
        private LinearLayout mTitleLayout;
        private LinearLayout mContainerPendant;
        /**
         * Package-private, so subclasses can bind the bottom bar and the row click directly.
         */
        TalkNewsBottom mBottom;
        private LinearLayout mLlFollow;
        View mItemView;

        AuthorViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mHeadIcon = itemView.findViewById(R.id.head_icon);
            mName = itemView.findViewById(R.id.name);
            mMedalDesc = itemView.findViewById(R.id.medal_desc);
            mTitleLayout = itemView.findViewById(R.id.ll_title);
            mContainerPendant = itemView.findViewById(R.id.pendant_container);
            mBottom = itemView.findViewById(R.id.bottom);
            mLlFollow = itemView.findViewById(R.id.news_item_talk_news_head_follow_tv);
        }

        /**
         * Does nothing for a null talk. With an author it stores the talk, context and referrer
         * for the profile listener, loads the avatar, sets the follow button and medal text, then
         * builds the title row. Without an author it only blanks the avatar, name and medal text.
         */
        void setHeadData(Context context, IAppPage page, TalkEntity talk, TalkNewsBottom.FollowCallBack followCallback, String refer) {
            if (talk != null) {
                if(talk.getAuthor() != null) {
                    mModel = talk;
                    mContext = context;
                    mRefer = refer;
                    mHeadIcon.setImageURI(AppUtils.buildUrl(talk.getAuthor().avatar));
                    mHeadIcon.setOnClickListener(listener);
                    mName.setOnClickListener(listener);
                    // The follow button appears only when a callback exists and getIs_follow() is
                    // 0. A tap by a logged-out user opens the login route with jump_when_success
                    // false and does not call the callback.
                    if (followCallback != null && talk.getIs_follow() == 0) {
                        mLlFollow.setVisibility(View.VISIBLE);
                        mLlFollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!AppUtils.isLoggedIn(mContext)) {
                                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
                                    return;
                                }
                                followCallback.onClick(mLlFollow, talk);
                            }
                        });
                    } else {
                        mLlFollow.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(talk.getAuthor().medal_desc)) {
                        mMedalDesc.setText(talk.getAuthor().medal_desc);
                        mMedalDesc.setVisibility(View.VISIBLE);
                    } else {
                        mMedalDesc.setVisibility(View.GONE);
                    }

                    // Only the pendant and the username are copied into a fresh UserEntity for
                    // bindUserLayout.
                    UserEntity userEntity = new UserEntity();
                    userEntity.pendant = talk.getAuthor().pendant;
                    userEntity.setUsername(talk.getAuthor().username);

                    //勋章名字宽度
                    int LEFT_MARGIN = Lang.dp2px(15f);
                    int ICON_WIDTH = Lang.dp2px(15f);
                    int PENDANT_WIDTH = Lang.dp2px(30f);
                    int PADDING = Lang.dp2px(8f);
                    int INTERVAL_DISTANCE = Lang.dp2px(4f);
                    // Width left for the medal name after the margin, icon, pendant, padding and
                    // gap. At a density of 3 these come to 45+45+90+24+12 = 216 px, so a 1080 px
                    // screen leaves 864.
                    int NEW_MAGIC_MEDAL_MAX_WIDTH = Lang.getScreenWidth() - LEFT_MARGIN - ICON_WIDTH - PENDANT_WIDTH - PADDING - INTERVAL_DISTANCE;
                    // The page is passed for stats only when it is a StatPage, otherwise null.
                    CommentLayoutUtils.bindUserLayout(page instanceof StatPage ? (StatPage) page : null, mContext, userEntity, mTitleLayout, mContainerPendant, mName, -1, "user_info_page", NEW_MAGIC_MEDAL_MAX_WIDTH, false, null);
                } else {
                    mHeadIcon.setImageURI(AppUtils.buildUrl(""));
                    mName.setText("");
                    mMedalDesc.setText("");
                }
            }
        }

        /**
         * Partial rebind that reads only payloads.get(0), so the list must not be empty; other
         * payload types leave the row unchanged. The follow button can be hidden here once
         * is_follow is 1 but is never shown again, and the bottom bar is rebound from the
         * payload's talk.
         */
        public void updateWithPayload(Context context, int position, TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack,
                                      List<Object> payloads, IAppPage page) {
            if (payloads.get(0) instanceof NewsGsonModel) {
                NewsGsonModel _model = (NewsGsonModel) payloads.get(0);
                TalkEntity talkEntity = _model.talk;
                if (talkEntity.getIs_follow() == 1) {
                    mLlFollow.setVisibility(View.GONE);
                }
                mBottom.setData(context, _model, talkEntity.getId(), talkEntity.getIs_up(), talkEntity.up_total, talkEntity.comments_total, talkEntity.getShare_data(),
                        position, praiseCallBack, commentCallBack, mItemView, page);
            }
        }
    }

}
