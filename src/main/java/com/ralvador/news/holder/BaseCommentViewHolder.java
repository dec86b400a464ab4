/*
 * Binds one comment entity into a RecyclerView row: the author header, the body text, reward and
 * signature tips, an optional quoted comment, and a media row showing either a single video
 * thumbnail or image attachments. The adapter sets the listeners and stat page first, because
 * binding hands those stored fields to child views and spans. setVideoViewData and
 * setChildViewData each store the agree icon paths and call commonData, which fills the shared
 * parts and the quote block; they differ only in how the media row is built. The inner span
 * classes keep the quote's expand state in the entity's openStatus field, and the media span opens
 * either the picture viewer or the play listener.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.core.player.entity.NewsVideoEntity;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.StatPage;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.adapter.CommentSetAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentLayoutUtils;
import com.ralvador.news.util.ContentTextUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.CommentItemGifHelper;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MoreCommentView;
import com.alvoro.core.DateFormatUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BaseCommentViewHolder extends RecyclerView.ViewHolder {

    public static final String TAG = "BaseCommentViewHolder";
    private StatPage mStatPage;
    private TextView mUserName;
    private TextView mCreateAt;
    private TextView mContent;
    private TextView mAgree;
    private SimpleDraweeView mAgreeIco;
    private ViewGroup mAgreeLayout;
    private SimpleDraweeView mThumbnails;
    private LinearLayout mImageList;
    private LinearLayout mImageLayout;
    private ViewGroup mUserInfoLayout;
    private MoreCommentView mMoreCommentView;
    private RelativeLayout mCommentBgLayout;
    private RelativeLayout mReviewComment;
    private LinearLayout mRewardLayout;
    private LinearLayout mContainerPendant;
    private LinearLayout mTitleLayout;
    private TextView mRewardView;
    private TextView mSignedTip;
    private LinearLayout mSignedLayout;

    private ViewGroup mReUserInfoLayout;
    private MarkTextView mReUserName;
    private TextView mReAuthor;
    private SimpleDraweeView mReAuthorLoveTeamImg;
    private SimpleDraweeView mReMemberIcon;
    private TextView mReContent;

    private LinearLayout mQuoteRewardLayout;
    private TextView mQuoteRewardText;
    /**
     * Passed unchanged to MoreCommentView.setupView on every bind.
     */
    private String mSource;
    private View.OnClickListener mOnLoveTeamClickListener;
    private View.OnTouchListener mOnTouchListener;
    private CommentSetAdapter.OnPlayListener mPlayListener;
    private View.OnClickListener mHeadClickListener;
    private BaseCommentFragment.OnLikeClickListener mOnLikeClickListener;
    private String mAgreePath;
    private String mAgreeHighPath;
    /**
     * One helper per holder; setChildViewData resets it before each bind so a recycled row starts
     * without the previous row's image state.
     */
    private CommentItemGifHelper mCommentItemGifHelper;

    /**
     * The stored copy goes to CommentLayoutUtils.setupUserTitle at bind time, so a row bound
     * before this call gets the older value.
     */
    public void setStatPage(StatPage statPage) {
        mStatPage = statPage;
        mMoreCommentView.setStatPage(statPage);
    }

    public void setStatPosition(int position) {
        mMoreCommentView.setStatPosition(position);
    }

    /**
     * Most of these are handed to views during binding, so rows bound before this call keep null
     * handlers; the like listener is the exception, since it is read and null-checked only when
     * the agree area is clicked.
     */
    public void setListener(View.OnClickListener onLoveTeamClickListener, View.OnTouchListener onTouchListener, CommentSetAdapter.OnPlayListener playListener, View.OnClickListener headClickListener, BaseCommentFragment.OnLikeClickListener onLikeClickListener) {
        mOnLoveTeamClickListener = onLoveTeamClickListener;
        mOnTouchListener = onTouchListener;
        mPlayListener = playListener;
        mHeadClickListener = headClickListener;
        mOnLikeClickListener = onLikeClickListener;
    }

    /**
     * Each child view is looked up once here and reused on every rebind; the layout must contain
     * all these ids, because binding calls methods on every field without checking for null.
     */
    public BaseCommentViewHolder(View itemView, String source) {
        super(itemView);
        mSource = source;
        mThumbnails = itemView.findViewById(R.id.comment_item_thumbnails);
        mUserName = itemView.findViewById(R.id.name);
        mCreateAt = itemView.findViewById(R.id.comment_item_createAt);
        mContent = itemView.findViewById(R.id.comment_item_content);
        mAgree = itemView.findViewById(R.id.agree_num);
        mAgreeIco = itemView.findViewById(R.id.agree);
        mAgreeLayout = itemView.findViewById(R.id.agree_layout);
        mImageList = itemView.findViewById(R.id.imageList);
        mImageLayout = itemView.findViewById(R.id.imageLayout);
        mUserInfoLayout = itemView.findViewById(R.id.userinfo);
        mMoreCommentView = itemView.findViewById(R.id.more_comment);
        mCommentBgLayout = itemView.findViewById(R.id.commentRelative);
        mRewardLayout = itemView.findViewById(R.id.reward_layout);
        mContainerPendant = itemView.findViewById(R.id.container_pendant);
        mTitleLayout = itemView.findViewById(R.id.title_layout);
        mRewardView = itemView.findViewById(R.id.reward_tip);
        mSignedTip = itemView.findViewById(R.id.signed_tip);
        mSignedLayout = itemView.findViewById(R.id.signed_layout);

        mReviewComment = itemView.findViewById(R.id.review_comment);
        mReUserInfoLayout = itemView.findViewById(R.id.re_name_layout);
        mReUserName = itemView.findViewById(R.id.re_name);
        mReAuthor = itemView.findViewById(R.id.re_author);
        mReAuthorLoveTeamImg = itemView.findViewById(R.id.re_author_love_team);
        mReMemberIcon = itemView.findViewById(R.id.re_member_icon);
        mReContent = itemView.findViewById(R.id.re_comment_item_content);

        mQuoteRewardLayout = itemView.findViewById(R.id.quote_reward_layout);
        mQuoteRewardText = itemView.findViewById(R.id.quote_reward_tip);

        mCommentItemGifHelper = new CommentItemGifHelper();
    }


    /**
     * Shows only the first entry of video_info; an empty or null list, or a null first entry,
     * hides the media row.
     */
    public void setVideoViewData(final Context context, final CommentEntity entity, final int position, String agreeHigh, String agree) {
        mAgreePath = agree;
        mAgreeHighPath = agreeHigh;
        commonData(context, entity, position);
        if (entity == null) {
            mImageLayout.setVisibility(View.GONE);
        } else {
            List<Thumb2Model> list = entity.getVideo_info();
            if (list != null && list.size() > 0) {
                mImageLayout.setVisibility(View.VISIBLE);
                mImageList.removeAllViews();

                // Uses the shorter display side, so the thumbnail width does not grow in
                // landscape.
                final int screenWidth = getScreenWidth(context);
                // Worked example at density 3 with a 1080 px short side: leftRight = 282 + 6 =
                // 288, imgWidth = 792, and imgWidth / 2 = 396, so the frame is 2:1. The division
                // is integer, so an odd width such as 793 also gives 396.
                int leftRight = DensityUtils.dip2px(context, 94f) + DensityUtils.dip2px(context, 2f);
                int imgWidth = screenWidth - leftRight;
                float imgHeight = (imgWidth) / 2;

                final Thumb2Model thumb = list.get(0);
                if (thumb == null) {
                    mImageLayout.setVisibility(View.GONE);
                } else {
                    // Inflated without a parent, so the frame's size comes only from the explicit
                    // LayoutParams set below.
                    View mediaView = LayoutInflater.from(context).inflate(R.layout.comslist_video, null);
                    SimpleDraweeView img1 = mediaView.findViewById(R.id.img1);
                    ImageView playIcon = mediaView.findViewById(R.id.img_play);
                    LinearLayout playingLayout = mediaView.findViewById(R.id.playing_layout);
                    FrameLayout layout = mediaView.findViewById(R.id.img1_layout);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, (int) imgHeight));
                    mImageList.addView(mediaView);
                    img1.setImageURI(AppUtils.parseUri(thumb.getThumb() + ""));
                    // While the thumb is marked as playing, the play icon is swapped for the
                    // playing indicator.
                    playIcon.setVisibility(thumb.isPlaying() ? View.GONE : View.VISIBLE);
                    playingLayout.setVisibility(thumb.isPlaying() ? View.VISIBLE : View.GONE);
                    mediaView.setOnClickListener(new VideoClickListener(thumb, context));
                    // VideoClickListener only launches the player when this tag is an Integer.
                    mediaView.setTag(position);
                }
            } else {
                mImageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the video path, item has no null branch here. The image list is cleared even when
     * there are no attachments, so a recycled row shows no stale images.
     */
    public void setChildViewData(Context mContext, CommentEntity item, int position, String agreeHigh, String agree) {
        mAgreePath = agree;
        mAgreeHighPath = agreeHigh;
        mCommentItemGifHelper.reset();
        commonData(mContext, item, position);
        List<AttachmentEntity> attachments = item.getAttachments();
        mImageList.removeAllViews();
        if (attachments != null && attachments.size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            mCommentItemGifHelper.attachCommentImages(mContext, mImageList, attachments);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the helper so outside code can reach the images it attached to this row.
     */
    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    /**
     * Returns the smaller of the display's two pixel sizes; on a 1080 x 2340 display it returns
     * 1080 in either orientation.
     */
    private int getScreenWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return width > height ? height : width;
    }

    /**
     * Also writes the adapter position into the entity itself. The quote block is filled only when
     * getQuote() is non-null; otherwise just the quote container is hidden.
     */
    private void commonData(Context mContext, CommentEntity item, final int position) {
        item.position = position;
        setUserInfo(mContext, item, position);
        if (!TextUtils.isEmpty(item.getContent())) {
            mContent.setVisibility(View.VISIBLE);
            ContentTextUtils.setContent(mContext, mContent, item.getContent());
        } else {
            mContent.setText("");
            mContent.setVisibility(View.GONE);
        }
        // The background keeps the position as its tag, so the shared touch listener can tell
        // which row was touched.
        mCommentBgLayout.setTag(position);
        mCommentBgLayout.setOnTouchListener(mOnTouchListener);

        mMoreCommentView.setupView(item, mOnLoveTeamClickListener, mSource);
        if (item.isReward()) {
            mRewardLayout.setVisibility(View.VISIBLE);
            // Reward tips are HTML and are parsed before display.
            mRewardView.setText(Html.fromHtml(item.getReward_tips()));
        } else {
            mRewardLayout.setVisibility(View.GONE);
            mRewardView.setText("");
        }
        // The reward layout changes side with the signature: left when a signature is shown, right
        // when it is not. The opposite rule is removed each time so a recycled view never holds
        // both alignments.
        RelativeLayout.LayoutParams rewardParams = (RelativeLayout.LayoutParams) mRewardLayout.getLayoutParams();
        // The comment's own signed tip wins; the user's signed tip is shown only when the comment
        // has none.
        if (!TextUtils.isEmpty(item.getSigned_tips()) || (item.getUser() != null && !TextUtils.isEmpty(item.getUser().getSigned_tips()))) {
            mSignedLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getSigned_tips())) {
                mSignedTip.setText(Html.fromHtml(item.getSigned_tips()));
            } else {
                mSignedTip.setText(Html.fromHtml(item.getUser().getSigned_tips()));
            }
            rewardParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rewardParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else {
            mSignedLayout.setVisibility(View.GONE);
            mSignedTip.setText("");
            rewardParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rewardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        mRewardLayout.setLayoutParams(rewardParams);
        if (item.getQuote() != null) {
            mReviewComment.setVisibility(View.VISIBLE);
            setQuoteUserInfo(mContext, item);

            // Single-element arrays let the label and click span be shared by reference with
            // ContentTextUtils and with every ExpandQuoteSpan made for this quote.
            String[] morText = new String[1];
            ClickableSpan[] clickableSpan = new ClickableSpan[1];
            // Without a video, the label is reply_picture for exactly one attachment; otherwise
            // reply_photo is formatted with attachments_total (a total of 3 is passed as "3"). The
            // label is built even with no attachments, but then it is used only when the list is
            // non-empty.
            if (item.getQuote().getVideo_info() == null) {
                String morPhoto = mContext.getResources().getString(R.string.reply_photo);
                String format = morPhoto;
                if (item.getQuote().getAttachments() != null && item.getQuote().getAttachments().size() == 1) {
                    format = mContext.getString(R.string.reply_picture);
                } else {
                    format = String.format(format, String.valueOf(item.getQuote().getAttachments_total()));
                }
                morText[0] = format;

                clickableSpan[0] = new MediaClickSpan(mContext, item.getQuote().getAttachments());
            } else {
                String format = mContext.getString(R.string.reply_video);
                morText[0] = format;
                clickableSpan[0] = new MediaClickSpan(mContext, null, item.getQuote().getVideo_info());
                // MediaClickSpan receives this TextView as its click target and needs the Integer
                // position tag to call the play listener.
                mReContent.setTag(position);
            }
            // A quote that has a video or attachments is rendered with the media label and span
            // and a limit of 80; a text-only quote uses 165 and the toggle span. Both pass
            // item.openStatus, so the expanded or collapsed state survives rebinding.
            if (item.getQuote().getVideo_info() != null) {
                ContentTextUtils.setQuoteContentWithMedia(mContext, mReContent, item.getQuote().getContent(), 80, new ExpandQuoteSpan(mContext, item, mReContent, morText, clickableSpan), item.openStatus, morText, clickableSpan);
            } else if (item.getQuote().getAttachments() != null && item.getQuote().getAttachments().size() > 0) {
                ContentTextUtils.setQuoteContentWithMedia(mContext, mReContent, item.getQuote().getContent(), 80, new ExpandQuoteSpan(mContext, item, mReContent, morText, clickableSpan), item.openStatus, morText, clickableSpan);
            } else {
                ContentTextUtils.setQuoteContent(mContext, mReContent, item.getQuote().getContent(), 165, new QuoteToggleSpan(mContext, mReContent, item), item.openStatus);
            }
            // The quote's own reward tip is shown or cleared separately from the outer comment's
            // reward.
            if (item.getQuote().isReward()) {
                mQuoteRewardLayout.setVisibility(View.VISIBLE);
                mQuoteRewardText.setText(Html.fromHtml(item.getQuote().getReward_tips()));
            } else {
                mQuoteRewardLayout.setVisibility(View.GONE);
                mQuoteRewardText.setText("");
            }
        } else {
            mReviewComment.setVisibility(View.GONE);
        }
    }

    /**
     * With no user, the whole header is hidden and the earlier tags and listeners are left on the
     * hidden views.
     */
    private void setUserInfo(final Context context, final CommentEntity item, final int position) {
        final UserEntity user = item.getUser();
        if (user != null) {
            mUserInfoLayout.setVisibility(View.VISIBLE);

            mThumbnails.setController(FrescoUtils.buildController(user.getAvatar()));
            mThumbnails.setTag(position);
            mThumbnails.setOnClickListener(mHeadClickListener);
            mUserName.setTag(position);
            mUserName.setOnClickListener(mHeadClickListener);
            // getCreated_at must be non-null. Values of 16 characters or fewer clear mCreateAt.
            if (item.getCreated_at().length() > 16) {
                mCreateAt.setText(DateFormatUtils.formatCommentTime(item.getCreated_at()));
            } else {
                mCreateAt.setText("");
            }


            // A recommended comment gets the high-light icon path with the agree placeholder;
            // otherwise it gets the normal path with the grey placeholder. The callback resizes
            // the icon after loading.
            if (item.isRecommend()) {
                mAgreeIco.setController(AppUtils.buildAgreeController(mAgreeIco, "file://" + mAgreeHighPath, new AgreeImageCallback(context, mAgreeIco, R.drawable.agree)));
            } else {
                mAgreeIco.setController(AppUtils.buildAgreeController(mAgreeIco, "file://" + mAgreePath, new AgreeImageCallback(context, mAgreeIco, R.drawable.agree_grey)));
            }

            // A null or "0" count shows empty text, so only the icon appears for zero likes.
            String tmpUp = "";
            if (item.getUp() != null && !TextUtils.equals("0", item.getUp())) {
                tmpUp = item.getUp();
            }
            mAgree.setText(tmpUp);
            mAgree.setTag(item.getId());
            // A new listener each bind captures this item and position, so the click reports this
            // row's id even after the holder is recycled.
            mAgreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLikeClickListener != null) {
                        mOnLikeClickListener.onClick(item.getId(), position);
                    }
                }
            });

            // Worked example at density 3 on a 1080 px screen: the margins total 36 + 12 + 90 + 90
            // + 18 + 60 = 306 px; with a 30 px agree count the name row gets 1080 − 306 − 30 = 744
            // px.
            int margin12 = Lang.dp2px(12f);
            int margin4 = Lang.dp2px(4f);
            int margin30 = Lang.dp2px(30f);
            int margin6 = Lang.dp2px(6f);
            int margin20 = Lang.dp2px(20f);
            int upMarginWidth = Lang.dp2px(30f);
            int measureText = CommentLayoutUtils.measureTextWidth(mAgree, tmpUp);
            upMarginWidth += measureText;
            // width left for the name/title row after margins and the agree count
            int leftWidth = Lang.getScreenWidth() - margin12 - margin4 - margin30 - upMarginWidth - margin6 - margin20;
            CommentLayoutUtils.setupUserTitle(mStatPage, context, user, mTitleLayout, mContainerPendant, mUserName, position, "comment_first_page", leftWidth, item.isIs_host(), mOnLoveTeamClickListener);

        } else {
            mUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from commonData after getQuote() has been checked for null.
     */
    private void setQuoteUserInfo(final Context context, final CommentEntity item) {
        if (item.getQuote().getUser() != null) {
            final UserEntity user = item.getQuote().getUser();
            mReUserInfoLayout.setVisibility(View.VISIBLE);
            mReUserName.setUsername(user.getUsername(), user.getMedal_url());

            // The author badge follows the quote's is_root flag.
            if (item.getQuote().is_root) {
                mReAuthor.setVisibility(View.VISIBLE);
            } else {
                mReAuthor.setVisibility(View.GONE);
            }

            // The team icon reuses the shared love-team click listener.
            if (!TextUtils.isEmpty(user.getTeam_icon())) {
                mReAuthorLoveTeamImg.setVisibility(View.VISIBLE);
                mReAuthorLoveTeamImg.setImageURI(AppUtils.parseUri(user.getTeam_icon()));
                mReAuthorLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            } else {
                mReAuthorLoveTeamImg.setVisibility(View.GONE);
            }
            // The pendant opens its member scheme through SchemeRouter. Its listener is cleared
            // when there is no scheme, so a recycled view does not keep an earlier row's target.
            if (!TextUtils.isEmpty(user.getMember_pendant_url())) {
                mReMemberIcon.setImageURI(AppUtils.parseUri(user.getMember_pendant_url()));
                if (!TextUtils.isEmpty(user.getMember_scheme())) {
                    mReMemberIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = SchemeRouter.getInstance().buildIntent(context, user.getMember_scheme());
                            SchemeRouter.start(context, intent, null);
                        }
                    });
                } else {
                    mReMemberIcon.setOnClickListener(null);
                }
                mReMemberIcon.setVisibility(View.VISIBLE);
            } else {
                mReMemberIcon.setVisibility(View.GONE);
            }
        } else {
            mReUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the entity's openStatus between 0 and 1 and re-renders the quote with a new span built
     * on the same label and span arrays; any non-zero value becomes 0. The state lives on the
     * entity, so the next bind keeps it.
     */
    private class ExpandQuoteSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        String[] texts;
        ClickableSpan[] spans;
        CommentEntity entity;
        TextView textView;

        ExpandQuoteSpan(Context mContext, CommentEntity item, TextView tv, String[] text, ClickableSpan[] imgSpan) {
            context = mContext;
            texts = text;
            spans = imgSpan;
            entity = item;
            textView = tv;
        }

        @Override
        public void onClick(View view) {
            if (entity.openStatus == 0) {
                entity.openStatus = 1;
            } else {
                entity.openStatus = 0;
            }
            ContentTextUtils.setQuoteContentWithMedia(context, textView, entity.getQuote().getContent(), 80, new ExpandQuoteSpan(context, entity, textView, texts, spans), entity.openStatus, texts, spans);
        }
    }

    /**
     * Renders with the flipped state first and then stores it, passing itself as the span for the
     * next toggle. From 0 it renders with 1 and then stores 1.
     */
    private class QuoteToggleSpan extends ClickableSpan implements View.OnClickListener {
        CommentEntity entity;
        Context context;
        TextView textView;

        QuoteToggleSpan(Context mContext, TextView view, CommentEntity item) {
            entity = item;
            context = mContext;
            textView = view;
        }

        @Override
        public void onClick(View view) {
            ContentTextUtils.setQuoteContent(context, textView, entity.getQuote().getContent(), 165, this, entity.openStatus == 0 ? 1 : 0);
            entity.openStatus = entity.openStatus != 0 ? 0 : 1;
        }
    }

    /**
     * Videos take priority over images. The image path reads attachments without a null check, so
     * it relies on the caller passing a list, as commonData does for quotes without a video.
     */
    private class MediaClickSpan extends ClickableSpan implements View.OnClickListener {

        private Context context;
        private List<AttachmentEntity> attachments;
        private List<Thumb2Model> videos;


        MediaClickSpan(Context context, List<AttachmentEntity> attachments) {
            this.attachments = attachments;
            this.context = context;
        }

        MediaClickSpan(Context context, List<AttachmentEntity> attachments, List<Thumb2Model> videos) {
            this.attachments = attachments;
            this.videos = videos;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The widget's tag must be an Integer position, and mPlayListener must have been set
            // through setListener.
            if (videos != null && videos.size() > 0) {
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    mPlayListener.playResult(videos.get(0), (Integer) v.getTag());
                }
            } else {
                // Full URLs are the originals. Display URLs use the large image for GIFs, and for
                // other images the thumb, or the original when the thumb is empty.
                String[] mPhotoUrls = new String[attachments.size()];
                for (int i = 0; i < mPhotoUrls.length; i++) {
                    mPhotoUrls[i] = attachments.get(i).getUrl();
                }
                String[] mShowUrls = new String[attachments.size()];
                for (int i = 0; i < mShowUrls.length; i++) {
                    mShowUrls[i] = DensityUtils.isGif(attachments.get(i).getUrl()) ? attachments.get(i).getLarge() : TextUtils.isEmpty(attachments.get(i).getThumb()) ? attachments.get(i).getUrl() : attachments.get(i).getThumb();
                }
                int[] height = new int[attachments.size()];
                int[] width = new int[attachments.size()];
                for (int i = 0; i < attachments.size(); i++) {
                    height[i] = attachments.get(i).getHeight();
                    width[i] = attachments.get(i).getWidth();
                }
                // The viewer always opens at the first picture.
                ShowPicActivity.showPictures(context, mPhotoUrls, mShowUrls, 0);
            }
        }
    }

    /**
     * Does nothing unless the clicked view carries an Integer tag and the scheme resolves to an
     * intent. The intent is built with the application context, but started with the context
     * captured at bind time.
     */
    private class VideoClickListener implements View.OnClickListener {
        private Context context;
        private Thumb2Model thumb;

        VideoClickListener(Thumb2Model thumb, Context context) {
            this.thumb = thumb;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                Intent videoIntent = SchemeRouter.getInstance().buildIntent(AppCore.getContext(), thumb.getVideo_scheme());
                if (videoIntent != null) {
                    videoIntent.putExtra("videoPath", thumb.getUrl());
                    videoIntent.putExtra("verticalScreen", thumb.getVertical_screen());
                    NewsVideoEntity videoEntity = new NewsVideoEntity();
                    videoEntity.setVideo_src(thumb.getUrl());
                    // Width and height go into the player model as strings.
                    videoEntity.setVideo_width(thumb.width + "");
                    videoEntity.setVideo_height(thumb.height + "");
                    videoEntity.setVideo_img(thumb.thumb);
                    videoIntent.putExtra("model", videoEntity);
                    context.startActivity(videoIntent);
                }
            }
        }
    }

    /**
     * Resizes the agree icon after its image loads, keeping the view's height fixed.
     */
    class AgreeImageCallback implements AppUtils.AgreeCallBack {
        private Context context;
        private SimpleDraweeView imageView;
        private int placeholderRes;

        public AgreeImageCallback(Context context, SimpleDraweeView imageView, int placeholderRes) {
            super();
            this.context = context;
            this.imageView = imageView;
            this.placeholderRes = placeholderRes;
        }

        @Override
        public void onSuccess(int width, int height) {
            if (context != null && imageView != null) {
                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                // Keeps the image's aspect ratio, multiplying before dividing in int math. With a
                // 48 px height and a 60 x 40 image, the width becomes 48 * 60 / 40 = 72.
                para.width = para.height * width / height;
                imageView.setLayoutParams(para);
            }
        }

        @Override
        public void onFail() {
            if (context != null && imageView != null) {

                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                // On failure the view becomes a square at its current height and shows the
                // placeholder drawable.
                para.width = para.height;
                imageView.setLayoutParams(para);
                imageView.setImageResource(placeholderRes);
            }
        }
    }
}
