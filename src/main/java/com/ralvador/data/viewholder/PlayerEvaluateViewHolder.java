/*
 * Binds one player-evaluation comment row in a RecyclerView: the author header, body text, an
 * optional score line, a reward tip, a quoted earlier comment, and either a single video cell or a
 * strip of images. Callers set the listeners and the stat page, then call setVideoViewData or
 * setChildViewData on each bind. Both run commonData, which fills the header through setUserInfo
 * and the quote through setQuoteUserInfo, before the media area is rebuilt. The quote's fold state
 * is kept on the CommentEntity as openStatus, so the expand spans toggle it and re-render, and a
 * rebind restores it. Clicks on media report back through the adapter's OnPlayListener, with the
 * row position read from view tags.
 */
package com.ralvador.data.viewholder;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.data.R;
import com.ralvador.data.adapter.PlayerEvaluateAdapter;
import router.SchemeRouter;
import com.ralvador.news.IAppPage;
import com.ralvador.news.StatPage;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentLayoutUtils;
import com.ralvador.news.util.ContentTextUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.CommentItemGifHelper;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MoreCommentView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class PlayerEvaluateViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views for the comment's own header, body, agree counter, media area and reward tip. All are
     * looked up once in the constructor and rewritten on every bind.
     */
    private SimpleDraweeView mThumbnails;
    private TextView mUserName;
    private SimpleDraweeView mOrnaments;
    private TextView mCreateAt;
    private TextView mContent;
    private TextView mAgree;
    private SimpleDraweeView mAgreeIco;
    private LinearLayout mImageList;
    private LinearLayout mImageLayout;
    private ViewGroup mUserInfoLayout;
    private MoreCommentView mMoreCommentView;
    private RelativeLayout mCommentBgLayout;
    private LinearLayout mRewardLayout;
    private LinearLayout mContainerPendant;
    private LinearLayout mTitleLayout;
    private TextView mRewardView;
    //引用
    private RelativeLayout mReviewComment;
    private ViewGroup mReUserInfoLayout;
    private MarkTextView mReUserName;
    private TextView mReAuthor;
    private SimpleDraweeView mReAuthorLoveTeamImg;
    private SimpleDraweeView mReMemberIcon;
    private TextView mReContent;
    private LinearLayout mQuoteRewardLayout;
    private TextView mQuoteRewardText;

    /**
     * Score line views. They are final because nothing reassigns them after the constructor.
     */
    private final TextView mRate;
    private final TextView mScore;
    private final LinearLayout mPlayerLayout;

    /**
     * Callbacks supplied by setListener. They are read only at bind time, when they are attached
     * to the row's views.
     */
    private View.OnClickListener mOnLoveTeamClickListener;
    private View.OnTouchListener mOnTouchListener;
    private PlayerEvaluateAdapter.OnPlayListener mPlayListener;
    private View.OnClickListener mHeadClickListener;
    private String mAgreePath;
    private String mAgreeHighPath;
    private IAppPage mStatPage;
    private CommentItemGifHelper mCommentItemGifHelper;

    /**
     * The page goes to MoreCommentView only when it is a StatPage; any other IAppPage becomes null
     * there. The full page is also kept for setUserInfo, which applies the same narrowing.
     */
    public void setStatPage(IAppPage page) {
        mStatPage = page;
        mMoreCommentView.setStatPage(page instanceof StatPage ? (StatPage) page : null);
    }

    /**
     * Call this before binding. commonData and setUserInfo attach these listeners while they fill
     * the row, so a listener set after a bind takes effect only on the next bind.
     */
    public void setListener(View.OnClickListener onLoveTeamClickListener, View.OnTouchListener onTouchListener, PlayerEvaluateAdapter.OnPlayListener playListener, View.OnClickListener headClickListener) {
        mOnLoveTeamClickListener = onLoveTeamClickListener;
        mOnTouchListener = onTouchListener;
        mPlayListener = playListener;
        mHeadClickListener = headClickListener;
    }

    /**
     * The first group of lookups goes through the view parameter and the rest through itemView.
     * super(view) stores the same object as itemView, so both groups search the same row layout.
     */
    public PlayerEvaluateViewHolder(View view) {
        super(view);
        mThumbnails = (SimpleDraweeView) view.findViewById(R.id.comment_item_thumbnails);
        mUserName = (TextView) view.findViewById(R.id.name);
        mOrnaments = (SimpleDraweeView) view.findViewById(R.id.ornaments);
        mCreateAt = (TextView) view.findViewById(R.id.comment_item_createAt);
        mContent = (TextView) view.findViewById(R.id.comment_item_content);
        mAgree = (TextView) view.findViewById(R.id.agree_num);
        mAgreeIco = (SimpleDraweeView) view.findViewById(R.id.agree);
        mImageList = (LinearLayout) view.findViewById(R.id.imageList);
        mImageLayout = (LinearLayout) view.findViewById(R.id.imageLayout);
        mUserInfoLayout = (ViewGroup) view.findViewById(R.id.userinfo);
        mMoreCommentView = (MoreCommentView) view.findViewById(R.id.more_comment);
        mCommentBgLayout = (RelativeLayout) view.findViewById(R.id.commentRelative);
        mRewardLayout = (LinearLayout) view.findViewById(R.id.reward_layout);
        mContainerPendant = (LinearLayout) view.findViewById(R.id.container_pendant);
        mTitleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        mRewardView = (TextView) view.findViewById(R.id.reward_tip);
        mReviewComment = (RelativeLayout) itemView.findViewById(R.id.review_comment);
        mReUserInfoLayout = (ViewGroup) itemView.findViewById(R.id.re_name_layout);
        mReUserName = (MarkTextView) itemView.findViewById(R.id.re_name);
        mReAuthor = (TextView) itemView.findViewById(R.id.re_author);
        mReAuthorLoveTeamImg = (SimpleDraweeView) itemView.findViewById(R.id.re_author_love_team);
        mReMemberIcon = (SimpleDraweeView) itemView.findViewById(R.id.re_member_icon);
        mReContent = (TextView) itemView.findViewById(R.id.re_comment_item_content);
        mQuoteRewardLayout = (LinearLayout) itemView.findViewById(R.id.quote_reward_layout);
        mQuoteRewardText = (TextView) itemView.findViewById(R.id.quote_reward_tip);

        mRate = (TextView) itemView.findViewById(R.id.rate);
        mScore = (TextView) itemView.findViewById(R.id.score);
        mPlayerLayout = (LinearLayout) itemView.findViewById(R.id.player_layout);

        mCommentItemGifHelper = new CommentItemGifHelper();
    }

    /**
     * The caller passes the two agree-icon paths with each bind, and they are stored before
     * commonData reads them. Only the first Thumb2Model is shown, even when the list holds
     * several.
     */
    public void setVideoViewData(Context context, CommentEntity commentEntity, int position, String agreeHighPath, String agreePath) {
        mAgreePath = agreePath;
        mAgreeHighPath = agreeHighPath;
        commonData(context, commentEntity, position);
        // The gif helper is reset on every bind so that state from the row's previous comment does
        // not carry over. This path then fills the media area itself instead of using the helper.
        mCommentItemGifHelper.reset();
        List<Thumb2Model> videoInfo = commentEntity.getVideo_info();
        if (videoInfo != null && videoInfo.size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            mImageList.removeAllViews();
            // The cell width is the shorter screen side minus 94 dp and 2 dp of horizontal space.
            // Example at a density of 3 on a 1080x1920 screen: 1080 - 282 - 6 = 792 px wide.
            int w1 = getScreenWidth(context) - DensityUtils.dip2px(context, 94f) - DensityUtils.dip2px(context, 2.0f);
            // w1 / 2 is integer division, done before widening to float, so an odd width rounds
            // down. For 792 the height is 396.
            float h1 = w1 / 2;
            Thumb2Model entity = videoInfo.get(0);
            if (entity == null) {
                mImageLayout.setVisibility(View.GONE);
            } else {
                // This local itemView shadows the holder's itemView field, so inside this block it
                // means the freshly inflated video cell. A new cell is inflated on every bind, so
                // no listener from an earlier bind stays attached to it.
                View itemView = LayoutInflater.from(context).inflate(R.layout.comslist_video, null);
                SimpleDraweeView image = (SimpleDraweeView) itemView.findViewById(R.id.img1);
                ImageView imgPlay = (ImageView) itemView.findViewById(R.id.img_play);
                LinearLayout playingLayout = (LinearLayout) itemView.findViewById(R.id.playing_layout);
                FrameLayout imgLayout = (FrameLayout) itemView.findViewById(R.id.img1_layout);
                LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(w1, (int) h1);
                imgLayout.setLayoutParams(lLayoutParams);
                mImageList.addView(itemView);
                image.setImageURI(AppUtils.parseUri("" + entity.getThumb()));
                // The play icon and the playing indicator are mutually exclusive, and both follow
                // the model's isPlaying flag.
                imgPlay.setVisibility(entity.isPlaying() ? View.GONE : View.VISIBLE);
                playingLayout.setVisibility(entity.isPlaying() ? View.VISIBLE : View.GONE);
                // The cell is clickable only when the comment has an option. The position tag is
                // what VideoClickListener passes to the play listener.
                if (commentEntity.isHas_option()) {
                    itemView.setOnClickListener(new VideoClickListener(entity));
                    itemView.setTag(position);
                }
            }
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Image variant of the bind. Unlike the video path, it clears the image list before checking
     * for attachments, so an empty or null list leaves no stale images behind the hidden layout.
     */
    public void setChildViewData(Context context, CommentEntity commentEntity, int position, String agreeHighPath, String agreePath) {
        mAgreePath = agreePath;
        mAgreeHighPath = agreeHighPath;
        commonData(context, commentEntity, position);
        mCommentItemGifHelper.reset();
        List<AttachmentEntity> attachEntities = commentEntity.getAttachments();
        mImageList.removeAllViews();
        if (attachEntities != null && attachEntities.size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            // The helper builds the image cells into mImageList. That is why it is reset just
            // above, and why the adapter can reach it through getCommentItemGifHelper.
            mCommentItemGifHelper.attachCommentImages(context, mImageList, attachEntities);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    @NBSInstrumented
    private class VideoClickListener implements View.OnClickListener {
        private Thumb2Model model;

        VideoClickListener(Thumb2Model entity) {
            model = entity;
        }

        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the handler, and every path through
            // it reaches the exit call.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                if (mPlayListener != null) {
                    mPlayListener.playResult(model, (Integer) v.getTag());
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Returns the smaller of the two display dimensions, so the value stays the same when the
     * device rotates. Example: 1080x1920 in portrait and 1920x1080 in landscape both give 1080.
     */
    private int getScreenWidth(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;        // 屏幕宽（像素）
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;    // 屏幕高（像素）
        int w = Math.min(screenWidth, screenHeight);
        return w;
    }

    /**
     * Fills everything shared by the video and image layouts. Every branch either shows and fills
     * a view or hides and clears it, because a recycled holder still carries the previous
     * comment's content.
     */
    private void commonData(final Context context, final CommentEntity entity, int position) {
        // The position is written onto the entity itself, so the entity carries the adapter index
        // it was last bound at.
        entity.position = position;
        setUserInfo(context, entity, position);
        if (!TextUtils.isEmpty(entity.getContent())) {
            mContent.setVisibility(View.VISIBLE);
            ContentTextUtils.setContent(context, mContent, entity.getContent());
        } else {
            mContent.setText("");
            mContent.setVisibility(View.GONE);
        }

        ExtModel extModel = entity.getExt();
        // The score line needs all three conditions: an ext model, a score above zero, and
        // non-empty option text. For example, a score of 0 hides the line even when option text is
        // present.
        if (extModel != null && extModel.getScore() > 0 && !TextUtils.isEmpty(extModel.getOption_content())) {
            mPlayerLayout.setVisibility(View.VISIBLE);
            mRate.setText(context.getString(R.string.add_colon, extModel.getOption_content()));
            AppUtils.setScoreText(context, mScore, extModel.getScore());
        } else {
            mPlayerLayout.setVisibility(View.GONE);
        }

        // The row position is stored as a tag next to the shared touch listener, so one listener
        // instance serves every row.
        mCommentBgLayout.setTag(position);
        mCommentBgLayout.setOnTouchListener(mOnTouchListener);

        mMoreCommentView.setupView(entity, mOnLoveTeamClickListener, true);

        if (entity.isReward()) {
            mRewardLayout.setVisibility(View.VISIBLE);
            mRewardView.setText(Html.fromHtml(entity.getReward_tips()));
        } else {
            mRewardLayout.setVisibility(View.GONE);
            mRewardView.setText("");
        }

        // A quoted comment shows its author header, then its text with a trailing media label, and
        // then its own reward tip.
        if (entity.getQuote() != null) {
            mReviewComment.setVisibility(View.VISIBLE);
            setQuoteUserInfo(context, entity);
            String quoteStr;
            ClickableSpan[] openSpans = null;
            // With no video list, the quote is treated as an image reply. Exactly one attachment
            // uses the singular reply_picture label. Any other count, including a null list, fills
            // the reply_photo format with attachments_total; for example, a quote with 3
            // attachments gives the format filled with "3".
            if (entity.getQuote().getVideo_info() == null) {
                String format = context.getResources().getString(R.string.reply_photo);
                if (entity.getQuote().getAttachments() == null || entity.getQuote().getAttachments().size() != 1) {
                    quoteStr = String.format(format, "" + entity.getQuote().getAttachments_total());
                } else {
                    quoteStr = context.getString(R.string.reply_picture);
                }
                openSpans = new ClickableSpan[]{new MediaClickSpan(context, entity.getQuote().getAttachments())};
            } else {
                quoteStr = context.getString(R.string.reply_video);
                openSpans = new ClickableSpan[]{new MediaClickSpan(context, null, entity.getQuote().getVideo_info())};
                // MediaClickSpan reads the position from the TextView's tag when a video label is
                // tapped, so the tag is set only on this branch.
                mReContent.setTag(position);
            }
            String[] openTexts = new String[]{quoteStr};
            // A quote with video, or with at least one attachment, gets the media-aware fold at 80
            // with the label appended. A quote with neither gets the plain fold at 165 and no
            // label.
            if (entity.getQuote().getVideo_info() != null) {
                QuoteExpandSpan vidhSpan = new QuoteExpandSpan(context, entity, mReContent, openTexts, openSpans);
                // entity.openStatus is passed in, so a row that was expanded before being recycled
                // is drawn expanded again when it comes back.
                ContentTextUtils.setFoldableContentWithMedia(context, mReContent, entity.getQuote().getContent(), 80, vidhSpan, entity.openStatus, openTexts, openSpans);
            } else if (entity.getQuote().getAttachments() != null && entity.getQuote().getAttachments().size() > 0) {
                QuoteExpandSpan imHspan = new QuoteExpandSpan(context, entity, mReContent, openTexts, openSpans);
                ContentTextUtils.setFoldableContentWithMedia(context, mReContent, entity.getQuote().getContent(), 80, imHspan, entity.openStatus, openTexts, openSpans);
            } else {
                ContentExpandSpan span = new ContentExpandSpan(context, mReContent, entity);
                ContentTextUtils.setFoldableContent(context, mReContent, entity.getQuote().getContent(), 165, span, entity.openStatus);
            }

            if (entity.getQuote().isReward()) {
                mQuoteRewardLayout.setVisibility(View.VISIBLE);
                mQuoteRewardText.setText(Html.fromHtml(entity.getQuote().getReward_tips()));
            } else {
                mQuoteRewardLayout.setVisibility(View.GONE);
                mQuoteRewardText.setText("");
            }
        } else {
            mReviewComment.setVisibility(View.GONE);
        }
    }

    @NBSInstrumented
    private class ContentExpandSpan extends ClickableSpan implements View.OnClickListener {
        CommentEntity entity;
        Context context;
        TextView textView;

        ContentExpandSpan(Context context, TextView textView, CommentEntity entity) {
            this.entity = entity;
            this.context = context;
            this.textView = textView;
        }

        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // The flipped value is computed inline here, and openStatus is updated only after the
            // call. The next bind therefore sees the state that was just drawn.
            ContentTextUtils.setFoldableContent(context, textView, entity.getQuote().getContent(), 165, this, entity.openStatus == 0 ? 1 : 0);

            entity.openStatus = entity.openStatus == 0 ? 1 : 0;
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    private class QuoteExpandSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        CommentEntity entity;
        TextView textView;
        String[] texts;
        ClickableSpan[] spans;

        QuoteExpandSpan(Context context, CommentEntity entity, TextView textView, String[] texts, ClickableSpan[] spans) {
            this.context = context;
            this.texts = texts;
            this.spans = spans;
            this.entity = entity;
            this.textView = textView;
        }

        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // Here the toggle is stored first and then passed. Each click hands a new span to the
            // content, and the folded length stays 80.
            entity.openStatus = entity.openStatus == 0 ? 1 : 0;
            ContentTextUtils.setFoldableContentWithMedia(context, textView, entity.getQuote().getContent(), 80, new QuoteExpandSpan(context, entity, textView, texts, spans), entity.openStatus, texts, spans);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Fills the comment author's header. When the entity has no user, the whole header is hidden
     * and none of these views are updated.
     */
    private void setUserInfo(Context context, final CommentEntity entity, final int position) {
        final UserEntity userEntity = entity.getUser();
        if (userEntity != null) {
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mThumbnails.setController(FrescoUtils.buildController(userEntity.getAvatar()));
            // Avatar and name share the head click listener and carry the row position as their
            // tag.
            mThumbnails.setTag(position);
            mThumbnails.setOnClickListener(mHeadClickListener);
            mUserName.setTag(position);
            mUserName.setOnClickListener(mHeadClickListener);
            // The date text is shown only when created_at is longer than 16 characters. Shorter
            // values clear it.
            if (entity.getCreated_at().length() > 16) {
                mCreateAt.setText(com.alvoro.core.DateFormatUtils.formatDate(entity.getCreated_at()));
            } else {
                mCreateAt.setText("");
            }
            // A recommended comment loads the highlighted icon with the agree drawable as
            // fallback. Otherwise the normal icon loads with agree_grey. The callback resizes the
            // icon once the load ends.
            if (entity.isRecommend()) {
                AgreeIconCallback callback = new AgreeIconCallback(context, mAgreeIco, R.drawable.agree);
                mAgreeIco.setController(AppUtils.buildAgreeController(mAgreeIco, "file://" + mAgreeHighPath, callback));
            } else {
                AgreeIconCallback callback = new AgreeIconCallback(context, mAgreeIco, R.drawable.agree_grey);
                mAgreeIco.setController(AppUtils.buildAgreeController(mAgreeIco, "file://" + mAgreePath, callback));
            }
            // An empty or null up count is shown as "0" and measured as "0" below. The counter's
            // tag is the comment id, not the row position like the other tags.
            String up = TextUtils.isEmpty(entity.getUp()) ? "0" : entity.getUp();
            mAgree.setText(up);
            mAgree.setTag(entity.getId());
            int marginLeft = Lang.dip2px(12);
            int icoWidth = Lang.dip2px(4);
            int moreIoco = Lang.dip2px(30);
            int marginRight = Lang.dip2px(6);
            int agreeWidth = CommentLayoutUtils.measureTextWidth(mAgree, up) + Lang.dip2px(30);
            // The width left for the user title is the screen width minus fixed margins, the icon
            // spaces and the measured agree counter. Example, if dip2px multiplies by 3: with a
            // 1080 px screen and a 30 px count, agreeWidth is 30 + 90 = 120, and 1080 - 36 - 12 -
            // 90 - 120 - 18 - 60 leaves 744.
            int targetWidth = Lang.getScreenWidth() - marginLeft - icoWidth - moreIoco - agreeWidth - marginRight - Lang.dip2px(20);
            CommentLayoutUtils.setupUserTitle(mStatPage instanceof StatPage ? (StatPage) mStatPage : null, context, userEntity, mTitleLayout, mContainerPendant, mUserName, position, "comment_first_page", targetWidth, entity.isIs_host(), mOnLoveTeamClickListener);
        } else {
            mUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes the agree icon once its image load ends. On success it keeps the view height and
     * matches the image's aspect ratio. On failure it makes the view square and shows the
     * placeholder drawable.
     */
    class AgreeIconCallback implements AppUtils.AgreeCallBack {
        private Context context;
        private SimpleDraweeView image;
        private int placeholderResId;

        public AgreeIconCallback(Context context, SimpleDraweeView image, int placeholderResId) {
            this.context = context;
            this.image = image;
            this.placeholderResId = placeholderResId;
        }

        @Override
        public void onSuccess(int width, int height) {
            if (context != null && image != null) {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                // The height is multiplied before the division, so integer truncation happens only
                // once. Example: a view 60 px high loading a 120x40 image becomes 60 * 120 / 40 =
                // 180 px wide.
                params.width = params.height * width / height;
                image.setLayoutParams(params);
            }
        }

        @Override
        public void onFail() {
            if (context != null && image != null) {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = params.height;
                image.setLayoutParams(params);
                image.setImageResource(placeholderResId);
            }
        }
    }

    /**
     * A pendant is shown only when its status string equals "true". A null pendant or any other
     * status hides the ornament view.
     */
    private void setPendant(final Context context, final PendantEntity pendant, final String refer) {
        if (pendant != null) {
            if (pendant.status != null && pendant.status.equals("true")) {
                mOrnaments.setImageURI(AppUtils.parseUri(pendant.icon));
                if (!TextUtils.isEmpty(pendant.url)) {
                    View.OnClickListener goto_page = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // A URL the scheme router can turn into an intent opens that screen.
                            // Otherwise the URL opens in the /app/Web route, with the refer value
                            // passed as msg_refer.
                            Intent intent = SchemeRouter.getInstance().buildIntent(context, pendant.url);
                            if (intent != null) {
                                SchemeRouter.startIntent(context, intent, refer);
                            } else {
                                ARouter.getInstance().build("/app/Web").withString("url", pendant.url).withString("msg_refer", refer).navigation();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    mOrnaments.setOnClickListener(goto_page);
                }
            } else {
                mOrnaments.setVisibility(View.GONE);
            }
        } else {
            mOrnaments.setVisibility(View.GONE);
        }
    }

    @NBSInstrumented
    private class MediaClickSpan extends ClickableSpan implements View.OnClickListener {
        private List<AttachmentEntity> attachments;
        private List<Thumb2Model> videos;
        private Context context;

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
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // For video, the first entry is sent to the play listener along with the position tag
            // that commonData set on the quote TextView. The exit call is made before the early
            // return so that the instrumentation pair stays balanced.
            if (videos != null && videos.size() > 0) {
                if (widget.getTag() != null && widget.getTag() instanceof Integer) {
                    mPlayListener.playResult(videos.get(0), (Integer) widget.getTag());
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The full-size URLs come from each attachment's url. The viewer is opened at index 0,
            // so it always starts on the first image.
            String[] imgUrls = new String[attachments.size()];
            for (int i = 0; i < imgUrls.length; i++) {
                imgUrls[i] = attachments.get(i).getUrl();
            }
            String[] thumbs = new String[attachments.size()];
            for (int i = 0; i < thumbs.length; i++) {
                // For each preview, a large image is used when needsLargeImage says so. Otherwise
                // the thumb is used, falling back to the full URL when the thumb is empty.
                if (DensityUtils.needsLargeImage(attachments.get(i).getUrl())) {
                    thumbs[i] = attachments.get(i).getLarge();
                } else {
                    if (TextUtils.isEmpty(attachments.get(i).getThumb())) {
                        thumbs[i] = attachments.get(i).getUrl();
                    } else {
                        thumbs[i] = attachments.get(i).getThumb();
                    }
                }
            }
            int[] heights = new int[attachments.size()];
            int[] widths = new int[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                heights[i] = attachments.get(i).getHeight();
                widths[i] = attachments.get(i).getWidth();
            }
            ShowPicActivity.showPictures(context, imgUrls, thumbs, 0);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Fills the quoted author's header. Only call it after checking getQuote() for null, as
     * commonData does.
     */
    private void setQuoteUserInfo(final Context context, final CommentEntity entity) {
        if (entity.getQuote().getUser() != null) {
            final UserEntity userEntity = entity.getQuote().getUser();
            mReUserInfoLayout.setVisibility(View.VISIBLE);
            mReUserName.setUsername(userEntity.getUsername(), userEntity.getMedal_url());

            // The author label is shown only when the quoted comment is the root comment.
            if (entity.getQuote().is_root) {
                mReAuthor.setVisibility(View.VISIBLE);
            } else {
                mReAuthor.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userEntity.getTeam_icon())) {
                mReAuthorLoveTeamImg.setVisibility(View.VISIBLE);
                mReAuthorLoveTeamImg.setImageURI(AppUtils.parseUri(userEntity.getTeam_icon()));
                mReAuthorLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            } else {
                mReAuthorLoveTeamImg.setVisibility(View.GONE);
            }

            // The member icon is shown whenever a pendant URL exists. When there is no scheme, the
            // listener is set to null so that a recycled row cannot open the previous user's
            // scheme.
            if (!TextUtils.isEmpty(userEntity.getMember_pendant_url())) {
                mReMemberIcon.setImageURI(AppUtils.parseUri(userEntity.getMember_pendant_url()));
                if (!TextUtils.isEmpty(userEntity.getMember_scheme()))
                    mReMemberIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Intent intent = SchemeRouter.getInstance().buildIntent(context, userEntity.getMember_scheme());
                            SchemeRouter.startIntent(context, intent, null);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                else
                    mReMemberIcon.setOnClickListener(null);
                mReMemberIcon.setVisibility(View.VISIBLE);
            } else {
                mReMemberIcon.setVisibility(View.GONE);
            }
        } else {
            mReUserInfoLayout.setVisibility(View.GONE);
        }
    }
}
