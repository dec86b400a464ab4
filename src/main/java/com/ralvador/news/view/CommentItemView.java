/*
 * Renders one row of a comment list: the constructor inflates the layout and caches its child
 * views, then each call to setData binds a CommentEntity to them. setData fills in several parts
 * in turn: the author header with avatar, time and like button; the body text; an optional quoted
 * comment; reward and signed badges; attachment images or video thumbnails; and a rating row.
 * Clicks are passed on to the listeners given to setData, or handled by the inner span and
 * listener classes. The quoted text's expanded or collapsed state is kept in the entity's
 * openStatus field, so it lasts across rebinding. setStatPage must be called before setData,
 * because setData reads that value while binding.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.R;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.StatPage;
import com.ralvador.news.adapter.SubCommentAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.CommentIntentHelper;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.PendantUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.interfaces.DraweeController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentItemView extends RelativeLayout {
    /**
     * The comment currently bound; setData replaces it, and the click listeners read it when a
     * click happens, not when they are created.
     */
    private CommentEntity mCommentData;
    /**
     * Created once in initView and reused for every bind; setAttachments resets it before handing
     * it the new attachment list.
     */
    private CommentItemGifHelper mCommentItemGifHelper;
    private String mRefer;
    private SubCommentAdapter.OnSubCommentActionListener mOnSubCommentListener;
    private UnifyImageView mThumbnails, mItemVip, re_member_icon;
    private TextView name, mCreateAt, mContent, re_name, reAuthor, re_comment_item_content, re_landlord;
    private RelativeLayout review_comment;
    private RelativeLayout mCommentDataBg;
    private LinearLayout mImageList;
    private ViewGroup mUserInfoLayout;
    private ArrayList<UnifyImageView> mImageViewList = new ArrayList<>();
    private LinearLayout mReUserInfoLayout, mImageLayout, mRewardLayout, mSignedLayout, mQuoteRewardLayout;
    private TextView mRewardText, mSignedTip, mQuoteRewardText;
    private LikeView likeView;
    private String mAgreeHighPath;
    private String mAgreePath;
    private TextView mRate;
    private TextView mScore;
    private LinearLayout mPlayerLayout;
    private StatPage mStatPage;
    private PendantEntity mPendantEntity;
    private LinearLayout mContainerPendant;
    private LinearLayout mReContainerPendant;
    private LinearLayout mTitleLayout;
    /**
     * The stored page is only read while setData binds the author and quote headers, so a page set
     * after setData has no effect until the next bind.
     */
    public void setStatPage(StatPage pStatPage) {
        mStatPage = pStatPage;
    }
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mOnLoveTeamClickListener;
    private Context mContext;
    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance inflates and caches its views
     * exactly once, before any setData call.
     */
    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates the row layout with this view as its parent and caches the children. Every later
     * bind step depends on these references, which is why the constructor calls this method.
     */
    private void initView() {
        View.inflate(mContext, R.layout.view_comment_item_view, this);
        mThumbnails = findViewById(R.id.comment_item_thumbnails);
        mItemVip = findViewById(R.id.comment_item_vip);
        name = findViewById(R.id.name);
        re_landlord = findViewById(R.id.re_landlord);
        mCreateAt = findViewById(R.id.comment_item_createAt);
        mContent = findViewById(R.id.comment_item_content);
        re_comment_item_content = findViewById(R.id.re_comment_item_content);
        re_name = findViewById(R.id.re_name);
        reAuthor = findViewById(R.id.re_author);
        review_comment = findViewById(R.id.review_comment);
        mCommentDataBg = findViewById(R.id.commentRelative);
        mImageList = findViewById(R.id.imageList);
        mImageLayout = findViewById(R.id.imageLayout);
        mUserInfoLayout = findViewById(R.id.userinfo);
        mReUserInfoLayout = findViewById(R.id.re_name_layout);
        mRewardLayout = findViewById(R.id.reward_layout);
        mSignedLayout = findViewById(R.id.signed_layout);
        mQuoteRewardLayout = findViewById(R.id.quote_reward_layout);
        mRewardText = findViewById(R.id.reward_tip);
        mSignedTip = findViewById(R.id.signed_tip);
        mQuoteRewardText = findViewById(R.id.quote_reward_tip);
        re_member_icon = findViewById(R.id.re_member_icon);
        mRate = findViewById(R.id.rate);
        mScore = findViewById(R.id.score);
        mPlayerLayout = findViewById(R.id.player_layout);
        mContainerPendant = findViewById(R.id.pendant_container);
        mReContainerPendant = findViewById(R.id.re_pendant_container);
        mTitleLayout = findViewById(R.id.title_layout);
        likeView = findViewById(R.id.likeButton);
        mCommentItemGifHelper = new CommentItemGifHelper();
    }

    /**
     * Rebinds every part of the row, because a recycled view can still hold another comment's
     * state. The order is author header, body, quote, badges, media, then rating; each branch sets
     * both the visible and the gone case so that no stale content remains. position is stored as a
     * view tag and captured by click handlers, so it must be the adapter position of pCommentData.
     */
    public void setData(SubCommentAdapter.OnSubCommentActionListener pOnSubCommentActionListener,
                        View.OnClickListener pOnLoveTeamClickListener, View.OnTouchListener pOnTouchListener,
                        CommentEntity pCommentData, PendantEntity pPendantEntity, int position, String refer, String pAgreeHighPath, String pAgreePath, OnLikeClickListener pOnLikeClickListener) {
        mRefer = refer;
        mCommentData = pCommentData;
        mOnSubCommentListener = pOnSubCommentActionListener;
        mOnTouchListener = pOnTouchListener;
        mOnLoveTeamClickListener = pOnLoveTeamClickListener;
        mPendantEntity = pPendantEntity;
        mAgreeHighPath = pAgreeHighPath;
        mAgreePath = pAgreePath;
        onLikeClickListener = pOnLikeClickListener;
        // The author header is bound first; its like-button and name-width logic read the agree
        // icon paths assigned just above.
        setOutUserInfo(position);
        // An empty or null body hides the text view entirely, so no blank gap is left.
        if (!TextUtils.isEmpty(mCommentData.getContent())) {
            ChatUserNameBinder.bind(mContext, mContent, mCommentData.getContent());
            mContent.setVisibility(VISIBLE);
        } else {
            mContent.setVisibility(GONE);
        }
        setQuote(position);
        // The row background carries the position as its tag, so the single shared touch listener
        // can tell which row it was given.
        mCommentDataBg.setTag(position);
        mCommentDataBg.setOnTouchListener(mOnTouchListener);
        // Reward tips are parsed as HTML; when there is no reward the text is cleared as well as
        // hidden, so a recycled row keeps no old badge text.
        if (mCommentData.isReward()) {
            mRewardLayout.setVisibility(VISIBLE);
            mRewardText.setText(Html.fromHtml(mCommentData.getReward_tips()));
        } else {
            mRewardLayout.setVisibility(GONE);
            mRewardText.setText("");
        }
        // The reward badge's horizontal alignment depends on the signed badge: it sits at the left
        // when a signed tip is shown and at the right otherwise, and the opposite rule is removed
        // each time so the two never conflict.
        RelativeLayout.LayoutParams rewardLayoutParams = (RelativeLayout.LayoutParams) mRewardLayout.getLayoutParams();
        if (!TextUtils.isEmpty(mCommentData.getSigned_tips()) || !TextUtils.isEmpty(mCommentData.getUser().getSigned_tips())) {
            mSignedLayout.setVisibility(VISIBLE);
            // The comment's own signed tip takes precedence; the user's signed tip is used only
            // when the comment's is empty.
            if (!TextUtils.isEmpty(mCommentData.getSigned_tips())) {
                mSignedTip.setText(Html.fromHtml(mCommentData.getSigned_tips()));
            } else {
                mSignedTip.setText(Html.fromHtml(mCommentData.getUser().getSigned_tips()));
            }
            rewardLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rewardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else {
            mSignedLayout.setVisibility(GONE);
            mSignedTip.setText("");
            rewardLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rewardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        mRewardLayout.setLayoutParams(rewardLayoutParams);
        if (mCommentData != null) {
            // The media area is hidden first and shown again only by setAttachments or setVideo.
            // When a comment has both, setVideo runs second and clears mImageList, so the video
            // thumbnails replace the attachment images.
            mImageLayout.setVisibility(GONE);
            if (mCommentData.getAttachments() != null && !mCommentData.getAttachments().isEmpty()) {
                setAttachments();
            }
            if (mCommentData.getVideo_info() != null && !mCommentData.getVideo_info().isEmpty()) {
                setVideo(mCommentData, position);
            }
        }
        // The rating row appears only when the ext model has a score above zero; a null ext or a
        // score of zero or less hides it.
        if (pCommentData.getExt() != null) {
            ExtModel model = pCommentData.getExt();
            if (model != null && model.getScore() > 0) {
                mPlayerLayout.setVisibility(VISIBLE);
                mRate.setText(mContext.getString(R.string.add_colon, model.getOption_content()));
                AppUtils.setScoreText(mContext, mScore, model.getScore());
            } else {
                mPlayerLayout.setVisibility(GONE);
            }
        } else {
            mPlayerLayout.setVisibility(GONE);
        }
    }

    /**
     * Receives the comment id and row position when the like button is pressed, but only while the
     * like view reports a click count of zero.
     */
    public interface OnLikeClickListener {
        void onClick(String pCommentId, int pPosition);
    }

    OnLikeClickListener onLikeClickListener;

    /**
     * Exposes the shared GIF helper so callers can reach the attachment images bound by
     * setAttachments.
     */
    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    /**
     * Builds up to three video thumbnails in mImageList and tags each with the row position for
     * VideoClickListener.
     */
    private void setVideo(CommentEntity data, final int position) {
        if (data.getVideo_info() != null && data.getVideo_info().size() > 0) {
            List<Thumb2Model> mThumb2List = data.getVideo_info();
            String[] mThumb = new String[1];
            String[] mThumburl = new String[1];
            for (int i = 0; i < 1; i++) {
                if (mThumb2List.get(i) != null) {
                    mThumb[i] = mThumb2List.get(i).getThumb();
                    mThumburl[i] = mThumb2List.get(i).getUrl();
                } else {
                    mThumb[i] = "";
                    mThumburl[i] = "";
                }
            }
            mImageList.removeAllViews();
            // Available width is the shorter screen side minus dp2px(94). Each cell's width
            // divides that, less dp2px(2) per item, by the full list size; its height is half the
            // width after integer division. Example: if the shorter side is 1080 px, dp2px(94) is
            // 282 and dp2px(2) is 6, then with two videos each cell is (798 - 12) / 2 = 393 px
            // wide and 196 px high.
            int mMaxImageWidth = getScreenWidth() - DensityUtil.dp2px(mContext, 94);
            for (int i = 0; i < mThumb2List.size() && i < 3; i++) {
                int maxCount = mThumb2List.size();
                int noDp2px = (mMaxImageWidth - (maxCount * DensityUtil.dp2px(mContext, 2))) / maxCount;
                float noDp2pxFloat = noDp2px / 2;

                Thumb2Model video = mThumb2List.get(i);
                // Null entries are skipped, so that slot gets no view and fewer than three
                // thumbnails may appear.
                if (video == null) {
                    continue;
                }
                final View root = LayoutInflater.from(mContext).inflate(R.layout.comslist_video, null);
                final UnifyImageView iv = root.findViewById(
                        R.id.img1);
                final ImageView imgPlay = root.findViewById(
                        R.id.img_play);
                final LinearLayout playingLayout = root.findViewById(
                        R.id.playing_layout);
                iv.setImageURI(AppUtils.formatUrl(video.getThumb() + ""));
                ((FrameLayout) root.findViewById(R.id.img1_layout))
                        .setLayoutParams(new LinearLayout.LayoutParams(noDp2px, (int) noDp2pxFloat));
                mImageList.addView(root);
                // A playing video shows the in-progress layout instead of the play icon; this
                // state comes from the model, so rebinding shows it again.
                if (video.isPlaying()) {
                    imgPlay.setVisibility(View.GONE);
                    playingLayout.setVisibility(View.VISIBLE);
                } else {
                    imgPlay.setVisibility(View.VISIBLE);
                    playingLayout.setVisibility(View.GONE);
                }
                root.setOnClickListener(new VideoClickListener(video));
                // The tag is set after the listener, which is fine because VideoClickListener
                // reads it only at click time.
                root.setTag(position);
            }
            mImageLayout.setVisibility(View.VISIBLE);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the author header: avatar, name, time line, like button and the name's width budget.
     * When there is no user the whole header is hidden.
     */
    private void setOutUserInfo(int position) {
        if (mCommentData != null && mCommentData.getUser() != null) {
            mUserInfoLayout.setVisibility(VISIBLE);
            String tag = (String) mThumbnails.getTag();
            // A new avatar controller is set when the plain tag is null or differs from the avatar
            // URL. The URL is then stored as a keyed tag under the view's own id.
            if (tag == null || !tag.equals(mCommentData.getUser().getAvatar())) {
                mThumbnails.setController(ImageLoader.load(mCommentData.getUser().getAvatar()));
                mThumbnails.setTag(mThumbnails.getId(), mCommentData.getUser().getAvatar());
            }
            mThumbnails.setOnClickListener(mHeadClickListener);
            name.setTag(position);
            name.setOnClickListener(mHeadClickListener);
            // Only timestamps longer than 16 characters are formatted. Shorter or empty ones clear
            // mCreateAt.
            if (!TextUtils.isEmpty(mCommentData.getCreated_at()) && mCommentData.getCreated_at().length() > 16) {
                String time = DateUtil.format(mCommentData.getCreated_at());
                String timeTxt = time;
                // The identity intro, when present, is added after the formatted time, separated
                // by two spaces, within the same text view.
                if (!TextUtils.isEmpty(mCommentData.getUser().identintro)) {
                    timeTxt = timeTxt + "  " + mCommentData.getUser().identintro;
                }
                mCreateAt.setText(timeTxt);
            } else {
                mCreateAt.setText("");
            }

            String mLikeNum = null;
            // A null up count or the string "0" both become the empty string, and the click
            // handler below treats empty as zero likes.
            if (!(mCommentData.getUp() == null || TextUtils.equals("0", mCommentData.getUp()))) {
                mLikeNum = mCommentData.getUp();
            } else {
                //该评论没有点赞时，点赞数为空
                mLikeNum = "";
            }
            DraweeController controllerAgree;
            // A recommended comment loads the highlighted agree image from the local file path,
            // otherwise the plain one; each callback falls back to its own bundled drawable if
            // loading fails.
            if (mCommentData.isRecommend()) {
                controllerAgree = AppUtils.loadImage(likeView.getImageView(), "file://" + mAgreeHighPath,
                        new AgreeCallBack(getContext(), likeView.getImageView(), R.drawable.agree));
            } else {
                controllerAgree = AppUtils.loadImage(likeView.getImageView(), "file://" + mAgreePath,
                        new AgreeCallBack(getContext(), likeView.getImageView(), R.drawable.agree_grey));
            }
            likeView.setLikeIv(controllerAgree);
            likeView.setLikeTv(mCommentData.isRecommend(), mLikeNum);
            // The handler computes the count to show after the click from the count captured at
            // bind time. Empty becomes "1", "12" becomes "13", and a value that is not a number
            // leaves num null. The external listener fires only while getClickNum() is zero, but
            // onLike runs on every click.
            final String text = mLikeNum;
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = null;
                    if (TextUtils.isEmpty(text)) {
                        num = "1";
                    } else {
                        int like = -1;
                        try {
                            like = Integer.parseInt(text) + 1;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (like != -1) {
                            num = String.valueOf(like);
                        }
                    }
                    if (onLikeClickListener != null && likeView.getClickNum() == 0) {
                        onLikeClickListener.onClick(mCommentData.getId(), position);
                    }
                    likeView.onLike(mCommentData.isRecommend(), num, true);
                }
            });


            UserEntity user = mCommentData.getUser();
            int padding = CoreUtils.dipToPx(12);
            int paddingLeft = CoreUtils.dipToPx(4);
            int paddingRight = CoreUtils.dipToPx(20);
            // The name gets whatever the screen width leaves after 12 dp padding, 4 dp left and 20
            // dp right padding, the 30 dp avatar, 6 dp spacing, and the like view, which is the
            // measured count width plus 30 dp.
            int width = CoreUtils.dipToPx(30);
            int likeWidth = PendantUtil.measureNumberWidth(likeView.getTxNumber(), mLikeNum) + CoreUtils.dipToPx(30);
            //昵称可用的最大宽度
            int maxTextWidth = CoreUtils.getScreenWidth() - padding - paddingLeft - width - likeWidth - CoreUtils.dipToPx(6) - paddingRight;
            PendantUtil.bindUserInfo(user, getContext(), mStatPage, mItemVip, name, mContainerPendant, mTitleLayout, position, "user_info_page", maxTextWidth, mCommentData.isIs_host(), mOnLoveTeamClickListener);
        } else {
            mUserInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * Resizes the agree icon once its image loads: the width is scaled to keep the image's aspect
     * ratio at the icon's current height, or set to the height with a fallback drawable when
     * loading fails.
     */
    class AgreeCallBack implements AppUtils.ImageLoadCallback {
        private UnifyImageView view;
        private int resourceId;
        private Context context;

        public AgreeCallBack(Context pContext, UnifyImageView pView, int pResourceId) {
            context = pContext;
            view = pView;
            resourceId = pResourceId;
        }

        @Override
        public void onSuccess(int pWidth, int pHeight) {
            if (context == null || view == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Example: an icon height of 60 px and an image of 120 by 40 give a width of 60 * 120
            // / 40 = 180 px.
            layoutParams.width = layoutParams.height * pWidth / pHeight;
            view.setLayoutParams(layoutParams);
        }

        @Override
        public void onFail() {
            if (context == null || view == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // On failure the icon is made square and shows the resource given when the callback
            // was built.
            layoutParams.width = layoutParams.height;
            view.setLayoutParams(layoutParams);
            view.setImageResource(resourceId);
        }
    }

    /**
     * The GIF helper is reset and the image list cleared before the helper adds the new attachment
     * images, so images from a previous bind do not pile up.
     */
    private void setAttachments() {
        mImageViewList.clear();
        mCommentItemGifHelper.reset();
        if (mCommentData != null &&
                mCommentData.getAttachments() != null && mCommentData.getAttachments().size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            List<AttachmentEntity> mImages = mCommentData.getAttachments();
            mImageList.removeAllViews();
            mCommentItemGifHelper.attachCommentImages(mContext, mImageList, mImages);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the quoted comment in its own box. The label and ImageClickable span describe the
     * quote's media, and the text is bound collapsed to 80 or expanded according to openStatus.
     */
    private void setQuote(int position) {
        TextView comment;
        if (mCommentData != null &&
                mCommentData.getQuote() != null) {
            CommentEntity receiver = mCommentData.getQuote();
            review_comment.setVisibility(VISIBLE);
            setQuoteUserInfo();
            ClickableSpan[] oriSpans = new ClickableSpan[1];
            String content;
            // Without video, the label is reply_picture for exactly one attachment. Otherwise
            // reply_photo is formatted with attachments_total, and that also covers a null
            // attachment list.
            if (receiver.getVideo_info() == null) {
                String text = mContext.getResources().getString(R.string.reply_photo);
                if (receiver.getAttachments() != null && receiver.getAttachments().size() == 1) {
                    text = mContext.getString(R.string.reply_picture);
                } else {
                    text = String.format(text, receiver.getAttachments_total());
                }
                content = text;
                oriSpans[0] = new ImageClickable(receiver.getAttachments());
            } else {
                content = mContext.getString(R.string.reply_video);
                oriSpans[0] = new ImageClickable(null, receiver.getVideo_info());
                // The position is placed on the quote text view only for video quotes, because
                // ImageClickable's video branch reads it from the widget passed to onClick.
                re_comment_item_content.setTag(position);
            }
            // The label and its span are passed as matching one-element arrays, so index 0 of each
            // belongs together.
            String[] oriText = new String[1];
            Arrays.fill(oriText, content);
            comment = re_comment_item_content;
            // Quotes with a video or with attachments get OpenClickable, which passes the media
            // label and span along whenever it rebinds. A text-only quote gets Clickable, which
            // binds text only.
            if (receiver.getVideo_info() != null) {
                ChatUserNameBinder.bind(mContext, comment, receiver.getContent(), 80,
                        new OpenClickable(mContext, mCommentData, comment, oriText, oriSpans
                        ), mCommentData.openStatus, oriText, oriSpans);
            } else if (receiver.getAttachments() != null && receiver.getAttachments().size() > 0) {
                ChatUserNameBinder.bind(mContext, comment, receiver.getContent(), 80,
                        new OpenClickable(mContext, mCommentData, comment, oriText, oriSpans
                        ), mCommentData.openStatus, oriText, oriSpans);
            } else {
                ChatUserNameBinder.bind(mContext, comment, receiver.getContent(), 80,
                        new Clickable(mContext, comment, mCommentData), mCommentData.openStatus);
            }
            if (receiver.isReward()) {
                mQuoteRewardLayout.setVisibility(VISIBLE);
                mQuoteRewardText.setText(Html.fromHtml(receiver.getReward_tips()));
            } else {
                mQuoteRewardLayout.setVisibility(GONE);
                mQuoteRewardText.setText("");
            }
        } else {
            review_comment.setVisibility(GONE);
        }
    }

    /**
     * Binds the quoted author through the same helper as the main header, but with no VIP view,
     * position -1, a width budget of 0, a gray background drawable and a trailing true flag.
     */
    private void setQuoteUserInfo() {
        if (mCommentData.getQuote().getUser() != null) {
            UserEntity user = mCommentData.getQuote().getUser();
            mReUserInfoLayout.setVisibility(VISIBLE);
            PendantUtil.bindUserInfo(user, getContext(), mStatPage, null, re_name, mReContainerPendant, mReUserInfoLayout, -1, "user_info_page", 0, mCommentData.isIs_host(), mOnLoveTeamClickListener, R.drawable.btn_gray_nomal, true);
        } else {
            mReUserInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns the shorter screen side so thumbnail sizing is the same in portrait and landscape;
     * for example, 2340 by 1080 gives 1080.
     */
    private int getScreenWidth() {
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        return width > height ? height : width;
    }

    @NBSInstrumented
    private class VideoClickListener implements OnClickListener {
        private Thumb2Model mThumb2Model;

        VideoClickListener(Thumb2Model pThumb2Model) {
            mThumb2Model = pThumb2Model;
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                mOnSubCommentListener.onThumbClick(mThumb2Model, (Integer) v.getTag());
            }
        }
    }

    @NBSInstrumented
    private class ImageClickable extends ClickableSpan implements OnClickListener {

        private List<AttachmentEntity> receiver_attachments;
        private List<Thumb2Model> mThumbModels;

        ImageClickable(List<AttachmentEntity> receiver_attachments2) {
            receiver_attachments = receiver_attachments2;
        }

        ImageClickable(List<AttachmentEntity> receiver_attachments2, List<Thumb2Model> pThumbModels) {
            receiver_attachments = receiver_attachments2;
            mThumbModels = pThumbModels;
        }

        @Override
        public void onClick(View v) {
            // A non-empty video list takes priority. Otherwise, when receiver_attachments is
            // non-null, the picture viewer opens at index 0.
            if (mThumbModels != null && mThumbModels.size() > 0) {
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    mOnSubCommentListener.onThumbClick(mThumbModels.get(0), (Integer) v.getTag());
                }
            } else if (receiver_attachments != null) {
                String paths[] = new String[receiver_attachments.size()];
                for (int i = 0; i < paths.length; i++) {
                    paths[i] = receiver_attachments.get(i).getUrl();
                }
                String thumb[] = new String[receiver_attachments.size()];
                for (int i = 0; i < thumb.length; i++) {
                    // GIF URLs use the large image as the preview. For other images the thumb is
                    // used, or the full URL when the thumb is empty.
                    thumb[i] = DensityUtil.isGifUrl(receiver_attachments.get(i).getUrl()) ?
                            receiver_attachments.get(i).getLarge() :
                            (TextUtils.isEmpty(receiver_attachments.get(i).getThumb()) ?
                                    receiver_attachments.get(i).getUrl() : receiver_attachments.get(i).getThumb());
                }
                int height[] = new int[receiver_attachments.size()];
                int width[] = new int[receiver_attachments.size()];
                for (int i = 0; i < receiver_attachments.size(); i++) {
                    height[i] = receiver_attachments.get(i).getHeight();
                    width[i] = receiver_attachments.get(i).getWidth();
                }
                // The viewer always opens at the first image, whichever one the label refers to.
                ShowPicActivity.showPictures(mContext, paths, thumb, 0);
            }
        }

    }

    ;

    private boolean isGif(AttachmentEntity attach) {
        return attach != null &&
                ((!TextUtils.isEmpty(attach.getMime()) && attach.getMime().equals("image/gif"))
                        || DensityUtil.isGifUrl(attach.getUrl()));
    }

    @NBSInstrumented
    private class Clickable extends ClickableSpan implements OnClickListener {

        CommentEntity comment;
        Context context;
        TextView tv;

        Clickable(Context context, TextView tv, CommentEntity comment) {
            super();
            this.comment = comment;
            this.context = context;
            this.tv = tv;
        }

        @Override
        public void onClick(View widget) {
            // The text is rebound with the opposite of the current openStatus before the switch
            // below stores that value, so the binding and the field end up in agreement; for
            // example 0 binds as 1 and then becomes 1.
            ChatUserNameBinder.bind(context, tv, comment.getQuote().getContent(), 165, this, comment.openStatus == 0 ? 1 : 0);
            switch (comment.openStatus) {
                case 0:
                    comment.openStatus = 1;
                    break;
                default:
                    comment.openStatus = 0;
                    break;
            }
        }

    }

    ;

    @NBSInstrumented
    private class OpenClickable extends ClickableSpan implements OnClickListener {

        Context context;
        CommentEntity comment;
        TextView reComment;
        String[] imageText;
        ClickableSpan[] clickableSpan;

        OpenClickable(Context context, CommentEntity comment, TextView reComment, String[] imageText, ClickableSpan[] clickableSpan) {
            super();
            this.context = context;
            this.imageText = imageText;
            this.clickableSpan = clickableSpan;
            this.comment = comment;
            this.reComment = reComment;
        }

        @Override
        public void onClick(View widget) {
            // Here openStatus is flipped first and the quote is rebound with a new OpenClickable
            // using the new value, so the next click flips it back.
            comment.openStatus = comment.openStatus == 0 ? 1 : 0;
            ChatUserNameBinder.bind(context, reComment, comment.getQuote().getContent(), 165, new OpenClickable(context, comment, reComment, imageText, clickableSpan), comment.openStatus, imageText, clickableSpan);
        }

    }

    ;

    /**
     * A single shared listener for the avatar and the name: it opens the comment's detail screen
     * with the stored refer value, and does nothing before any comment is bound.
     */
    private OnClickListener mHeadClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mCommentData != null) {
                CommentIntentHelper.start(mContext, mCommentData, mRefer);
            }

        }
    };

}
