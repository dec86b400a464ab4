/*
 * Renders one comment row: the commenter's avatar, name, badges, time and like count, the comment
 * text, up to three image or video thumbnails, a reward tip and a score line, plus an optional
 * quoted comment with its own user header and foldable text. The constructors inflate the layout
 * once and cache every child view. setData is called on each bind; it stores the entity,
 * listeners, pendant and refer string in fields, then runs the header, body text, quote, reward,
 * attachment/video and score steps in that order. Click listeners read those fields when clicked,
 * so they act on whichever comment was bound last. The fold state of the quoted text lives in the
 * bound entity's openStatus, so it survives a rebind to the same entity.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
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
import com.ralvador.news.WebActivity;
import com.ralvador.news.adapter.SubCommentAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.Thumb2Model;
import router.SchemeRouter;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentIntentHelper;
import com.ralvador.news.util.DensityUtil;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/*
    评论view 带引用
 */

public class CommentItemViewOld extends RelativeLayout {
    private MarkTextView name;// 名字
    private TextView author;// 作者标签
    private TextView landlord;// 楼主标签

    private UnifyImageView mThumbnails ; // 头像
    private UnifyImageView agree_ico; // 点赞图标
    private UnifyImageView ornaments; // 头像右上角饰品

    private TextView agree;// 点赞数
    private MarkTextView re_name; //引用用户
    private TextView reAuthor;// 引用作者卡标签
    private TextView re_landlord;// 引用楼主标签

    private UnifyImageView mReOrnaments;

    private RelativeLayout review_comment; // 判断是否有引用的信息
    private RelativeLayout mCommentDataBg;
    private LinearLayout mImageList; // 图片列表评论
    private LinearLayout mImageLayout;

    /**
     * Image views created by the last setAttachments call. The list is cleared at the start of
     * each attachment bind, so it never holds tiles from an earlier comment.
     */
    private ArrayList<UnifyImageView> mImageViewList = new ArrayList<>();

    /** 上下布局,和头像同级 */
    private ViewGroup mUserInfoLayout;
    /** 上下布局,和引用评论同级 */
    private ViewGroup mReUserInfoLayout;

    private TextView mCreateAt; // 创建时间
    private TextView mContent; // 其实就是content
    private TextView re_comment_item_content;

    /**
     * The comment currently shown. The header, member and image click handlers read it at click
     * time rather than capturing it.
     */
    private CommentEntity mCommentData ;
    private Context mContext;

    /**
     * Receives video thumbnail clicks, both from the tiles in setVideo and from the quote's video
     * span.
     */
    private SubCommentAdapter.OnSubCommentActionListener mOnSubCommentListener;
    private View.OnTouchListener mOnTouchListener;
    /**
     * Attached to the team icon in both the commenter header and the quote header.
     */
    private View.OnClickListener mOnLoveTeamClickListener;

    private UnifyImageView mLoveTeamImg,mReAuthorLoveTeamImg;

    /**
     * One pendant drives two ornament views, the commenter's and the quote's, so both show or hide
     * together.
     */
    private PendantEntity mPendantEntity;

    private LinearLayout mRewardLayout; // 打赏布局，跟头像同级
    private LinearLayout mQuoteRewardLayout;// 打赏布局，跟引用评论同级
    private TextView mRewardText; // 打赏文字提示，跟头像同级
    private TextView mQuoteRewardText; // 打赏文字提示，跟引用评论同级

    /** 上下布局,和头像右侧 */
    private UnifyImageView mMemberIcon; // 头像右侧下边的member标签
    private UnifyImageView re_member_icon;// 引用评论的member标签

    private TextView mRate;
    private TextView mScore;
    private LinearLayout mPlayerLayout;

    /**
     * The constructor without attrs.
     */
    public CommentItemViewOld(Context ctx) {
        this(ctx, null);
    }

    /**
     * The constructor with attrs.
     */
    public CommentItemViewOld(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so the layout is inflated exactly once per
     * instance.
     */
    public CommentItemViewOld(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        mContext = ctx;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        // Every findViewById below depends on IDs from that layout; a missing ID gives null and a
        // crash on the first bind.
        inflate(mContext, R.layout.view_comment_item_view_old, this);
        mThumbnails = (UnifyImageView) findViewById(R.id.comment_item_thumbnails);
        name = (MarkTextView) findViewById(R.id.name);
        author = (TextView) findViewById(R.id.author);
        landlord = (TextView) findViewById(R.id.landlord);
        re_landlord = (TextView) findViewById(R.id.re_landlord);
        ornaments = (UnifyImageView) findViewById(R.id.ornaments);
        mReOrnaments = (UnifyImageView) findViewById(R.id.re_ornaments);
        mLoveTeamImg = (UnifyImageView) findViewById(R.id.iv_love_team);
        mReAuthorLoveTeamImg = (UnifyImageView) findViewById(R.id.re_author_love_team);
        mCreateAt = (TextView) findViewById(R.id.comment_item_createAt);
        mContent = (TextView) findViewById(R.id.comment_item_content);
        agree = (TextView) findViewById(R.id.agree_num);
        re_comment_item_content = (TextView) findViewById(R.id.re_comment_item_content);
        re_name = (MarkTextView) findViewById(R.id.re_name);
        reAuthor = (TextView) findViewById(R.id.re_author);
        review_comment = (RelativeLayout) findViewById(R.id.review_comment);
        mCommentDataBg = (RelativeLayout) findViewById(R.id.commentRelative);
        agree_ico = (UnifyImageView) findViewById(R.id.agree);
        mImageList = (LinearLayout) findViewById(R.id.imageList);
        mImageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        /** 上下布局,和头像同级 */
        mUserInfoLayout = (ViewGroup) findViewById(R.id.userinfo);
        /** 上下布局,和引用评论同级 */
        mReUserInfoLayout = (ViewGroup) findViewById(R.id.re_name_layout);
        /** 打赏布局，跟头像同级 */
        mRewardLayout = (LinearLayout) findViewById(R.id.reward_layout);
        mQuoteRewardLayout = (LinearLayout) findViewById(R.id.quote_reward_layout);
        mRewardText = (TextView) findViewById(R.id.reward_tip);
        mQuoteRewardText = (TextView) findViewById(R.id.quote_reward_tip);

        mMemberIcon = (UnifyImageView) findViewById(R.id.member_icon);
        re_member_icon = (UnifyImageView) findViewById(R.id.re_member_icon);
		mRate = (TextView) findViewById(R.id.rate);
        mScore = (TextView) findViewById(R.id.score);
        mPlayerLayout = (LinearLayout) findViewById(R.id.player_layout);
        // One GIF helper is created per view and reused across binds; setAttachments resets it
        // before loading new images.
        mCommentItemGifHelper = new CommentItemGifHelper();
    }

    /**
     * set data
     * @param OnSubCommentListener child thumb
     * @param OnLoveTeamClickListener team pendant
     * @param OnTouchListener touch listener of the comment area
     * @param entity data
     * @param pendantEntity pendant
     * @param position list position
     * @param refer refer
     */
    public void setData(SubCommentAdapter.OnSubCommentActionListener OnSubCommentListener,
                        View.OnClickListener OnLoveTeamClickListener,
                        View.OnTouchListener OnTouchListener, CommentEntity entity,
                        PendantEntity pendantEntity, int position,String refer) {
        // All fields are assigned before any step runs, because setOutUserInfo and setQuote read
        // the pendant, the love-team listener and the entity from fields rather than from
        // parameters.
        mRefer = refer;
        mCommentData = entity;
        mOnSubCommentListener = OnSubCommentListener;
        mOnTouchListener = OnTouchListener;
        mOnLoveTeamClickListener = OnLoveTeamClickListener;
        mPendantEntity = pendantEntity;
        setOutUserInfo(position);
        // Null or empty content hides the body view, so no blank gap is left under the header.
        if(!TextUtils.isEmpty(mCommentData.getContent())){
            ChatUserNameBinder.bindText(mContext, mContent, mCommentData.getContent());
            mContent.setVisibility(VISIBLE);
        } else {
            mContent.setVisibility(GONE);
        }
        setQuote(position);
        // The position tag lets the shared touch listener tell which row was touched.
        mCommentDataBg.setTag(position);
        mCommentDataBg.setOnTouchListener(mOnTouchListener);
        // The tip is cleared when there is no reward, so a recycled view never shows the previous
        // comment's tip text.
        if (mCommentData.isReward()) {
            mRewardLayout.setVisibility(VISIBLE);
            mRewardText.setText(Html.fromHtml(mCommentData.getReward_tips()));
        } else {
            mRewardLayout.setVisibility(GONE);
            mRewardText.setText("");
        }
        if(mCommentData != null ){
            // The image area is hidden first and re-shown only by setAttachments or setVideo. Both
            // call mImageList.removeAllViews, so when a comment has attachments and video, the
            // video tiles bound second are the ones left on screen.
            mImageLayout.setVisibility(View.GONE);
            if(mCommentData.getAttachments() != null && !mCommentData.getAttachments().isEmpty()){
                setAttachments();
            }
            if(mCommentData.getVideo_info() != null && !mCommentData.getVideo_info().isEmpty()){
                setVideo(mCommentData, position);
            }
        }
        // The score row appears only for a score above zero; the label comes from the option
        // content through the add_colon string and the score through AppUtils.setScore. Zero, a
        // negative score or a missing ext hides the row.
        if(mCommentData.getExt() != null){
			ExtModel extModel = mCommentData.getExt() ;
			if(extModel != null && extModel.getScore() > 0){
                mPlayerLayout.setVisibility(VISIBLE);

                mRate.setText(mContext.getString(R.string.add_colon,extModel.getOption_content()));

                AppUtils.setScore(mContext,mScore,extModel.getScore());

			}else{
				mPlayerLayout.setVisibility(GONE);
			}
        } else {
            mPlayerLayout.setVisibility(GONE);
        }
    }

    /**
     * Loads and plays GIF attachments. It is shared with callers through the getter below.
     */
    private CommentItemGifHelper mCommentItemGifHelper;

    /**
     * Gives code outside the view access to the same helper instance that setAttachments uses.
     */
    public CommentItemGifHelper getCommentItemGifHelper() {
        return mCommentItemGifHelper;
    }

    /**
     * Lays out up to three video tiles at a 2:1 aspect. The available width is the shorter screen
     * side minus 94dp, and each tile is (available − n·2dp) / n wide, where n is
     * thumbModels.size(). Example: a 1080 px short side at density 3 gives 1080 − 282 = 798; with
     * two videos each tile is (798 − 12) / 2 = 393 wide and 196 high.
     */
    private void setVideo(CommentEntity commentVo, int position){
        if (commentVo.getVideo_info() != null && commentVo.getVideo_info().size() > 0) {
            final List<Thumb2Model> thumbModels = commentVo.getVideo_info();
            final String[] thumb = new String[1];
            final String[] url = new String[1];
            for (int j = 0; j < 1; j++) {
                Thumb2Model model = thumbModels.get(j);
                if (model != null) {
                    thumb[j] = thumbModels.get(j).getThumb();
                    url[j] = thumbModels.get(j).getUrl();
                } else {
                    thumb[j] = "";
                    url[j] = "";
                }
            }
            // Clears earlier tiles, because this view is rebound and addView would otherwise stack
            // tiles from past comments.
            mImageList.removeAllViews();
            int screenWidth = getScreenWidth() - DensityUtil.dip2px(mContext, 94);
            int width = screenWidth;
            int height = screenWidth / 2;
            for (int i = 0; i < thumbModels.size(); i++) {
                // Never more than three tiles are added, however long the list is.
                if (i >= 3) break ;
                width = ( screenWidth - thumbModels.size() * DensityUtil.dip2px(mContext, 2)) / thumbModels.size();
                height = width / 2;
                Thumb2Model thumbModel = thumbModels.get(i);
                if(thumbModel != null) {
                    View imgLayout = LayoutInflater.from(mContext).inflate(R.layout.comslist_video, null);
                    UnifyImageView imgGif = (UnifyImageView) imgLayout.findViewById(R.id.img1);
                    ImageView imgPlay = (ImageView) imgLayout.findViewById(R.id.img_play);
                    LinearLayout playingLayout = (LinearLayout) imgLayout.findViewById(R.id.playing_layout);
                    imgGif.setImageURI(AppUtils.parseUri("" + thumbModel.getThumb()));
                    FrameLayout imgLayout1 = (FrameLayout) imgLayout.findViewById(R.id.img1_layout);
                    imgLayout1.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    mImageList.addView(imgLayout);
                    // The model's playing flag swaps the play icon for the in-progress indicator,
                    // so the list can mark which video is running.
                    if (thumbModel.isPlaying()) {
                        imgPlay.setVisibility(View.GONE);
                        playingLayout.setVisibility(View.VISIBLE);
                    } else {
                        imgPlay.setVisibility(View.VISIBLE);
                        playingLayout.setVisibility(View.GONE);
                    }
                    // Video tiles use the VIDEO mode of ImageClickListener, which forwards the
                    // click to mOnSubCommentListener.
                    imgLayout.setOnClickListener(new ImageClickListener(mContext,thumbModel, ImageClickListener.VIDEO));
                    // The row position is stored as the tag; ImageClickListener ignores a video
                    // click unless the tag is an Integer.
                    imgLayout.setTag(position);
                }
            }
            mImageLayout.setVisibility(View.VISIBLE);
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /** 和头像同级 */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCommentData != null){
                CommentIntentHelper.openUserPage(mContext,mCommentData,mRefer);
            }
        }
    };
    /**
     * 设置和头像同级的区域信息显示
     * */
    private void setOutUserInfo(int position) {
        // Without a user, the whole header block is hidden and none of the badges below are
        // touched.
        if(mCommentData != null && mCommentData.getUser() != null){
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mThumbnails.setController(ImageLoader.createController(mCommentData.getUser().getAvatar()));
            mThumbnails.setTag(position);
            mThumbnails.setOnClickListener(mHeadClickListener);
            name.setTag(position);
            name.setOnClickListener(mHeadClickListener);
            // The medal URL is handed to the name view together with the username.
            name.setUsername(mCommentData.getUser().getUsername(),mCommentData.getUser().getMedal_url());
            // Dates of 16 characters or fewer are not formatted, and the time text is cleared.
            if(!TextUtils.isEmpty(mCommentData.getCreated_at()) && mCommentData.getCreated_at().length() > 16){
                mCreateAt.setText(DateUtil.formatTime(mCommentData.getCreated_at()));
            } else {
                mCreateAt.setText("");
            }
            // The recommend flag picks the highlighted like icon; otherwise the grey one is shown.
            if(mCommentData.isRecommend()){
                agree_ico.setBackgroundResource(R.drawable.agree);
            } else {
                agree_ico.setBackgroundResource(R.drawable.agree_grey);
            }
            // The like count is shown as the raw string from the entity; null shows "0".
            if(mCommentData.getUp() != null){
                agree.setText(mCommentData.getUp());
            }else{
                agree.setText("0");
            }
            // The team icon is shown only when its URL is non-empty. The click goes to the
            // caller's love-team listener.
            if(mCommentData.getUser() != null && !TextUtils.isEmpty(mCommentData.getUser().getTeam_icon())){
                mLoveTeamImg.setVisibility(VISIBLE);
                mLoveTeamImg.setImageURI(AppUtils.parseUri(mCommentData.getUser().getTeam_icon()));
                mLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            }else {
                mLoveTeamImg.setVisibility(GONE);
            }
            // The member badge is shown when a pendant URL exists. A click handler is added only
            // when a member scheme is present; it turns the scheme into an Intent through
            // SchemeRouter and starts it with mRefer.
            if(mCommentData.getUser() != null &&
                    !TextUtils.isEmpty(mCommentData.getUser().getMember_pendant_url())){
                mMemberIcon.setImageURI(AppUtils.parseUri(mCommentData.getUser().getMember_pendant_url()));
                mMemberIcon.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(mCommentData.getUser().getMember_scheme())) {
                    mMemberIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent memberIntent = SchemeRouter.parseScheme(mContext,
                                    mCommentData.getUser().getMember_scheme());
                            SchemeRouter.startActivity(mContext, memberIntent, mRefer);
                        }
                    });
                }
            } else {
                mMemberIcon.setVisibility(GONE);
            }
            // The pendant counts as active only when its status is exactly the string "true". Any
            // other value, or a null pendant, hides both ornament views.
            if(mPendantEntity != null) {
                if("true".equals(mPendantEntity.status)){
                    ornaments.setVisibility(VISIBLE);
                    mReOrnaments.setVisibility(VISIBLE);
                    ornaments.setImageURI(AppUtils.parseUri(mPendantEntity.icon));
                    mReOrnaments.setImageURI(AppUtils.parseUri(mPendantEntity.icon));
                    // One listener serves both ornaments. It first tries the URL as an app scheme;
                    // if SchemeRouter returns no Intent, it falls back to opening WebActivity with
                    // the URL in the "url" extra.
                    if (!TextUtils.isEmpty(mPendantEntity.url)) {
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = SchemeRouter.parseScheme(mContext, mPendantEntity.url);
                                if (intent != null) {
                                    SchemeRouter.startActivity(mContext, intent, mRefer);
                                } else {
                                    Intent intent1 = new Intent(mContext, WebActivity.class);
                                    intent1.putExtra("url", mPendantEntity.url);
                                    SchemeRouter.startActivity(mContext, intent1, mRefer);
                                }
                            }
                        };
                        ornaments.setOnClickListener(onClickListener);
                        mReOrnaments.setOnClickListener(onClickListener);
                    }
                }else {
                    ornaments.setVisibility(GONE);
                    mReOrnaments.setVisibility(GONE);
                }
            }else {
                ornaments.setVisibility(GONE);
                mReOrnaments.setVisibility(GONE);
            }
            // The root and owner flags are checked separately, so a user can show the author tag
            // and the landlord tag at the same time.
            if(mCommentData.getUser() != null){
                UserEntity user = mCommentData.getUser();
                if(user.is_root()) {
                    author.setVisibility(VISIBLE);
                }else{
                    author.setVisibility(GONE);
                }
                if(user.is_owner()) {
                    landlord.setVisibility(VISIBLE);
                }else{
                    landlord.setVisibility(GONE);
                }
            }else{
                landlord.setVisibility(GONE);
                author.setVisibility(GONE);
            }
        }else{
            mUserInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows at most three image tiles. For several images, each tile is a square (available −
     * count·2dp) / count wide. For a single image with a known width, the height follows its
     * aspect ratio, is marked long above 1.9× the width, and is capped at 1.35×. Example: 798 px
     * available and one 1000×3000 image give width 792 and height 2376; 2376 > 1504.8, so the
     * image is long, and its height is capped to round(1069.2) = 1069.
     */
    private void setAttachments() {
        mImageViewList.clear();
        // The GIF helper is reset before new tiles are built, so GIF state from the previous
        // comment does not carry over.
        mCommentItemGifHelper.reset();
        if (mCommentData != null && mCommentData.getAttachments() != null
                && mCommentData.getAttachments().size() > 0) {
            mImageLayout.setVisibility(View.VISIBLE);
            final List<AttachmentEntity> list = mCommentData.getAttachments();
            int picNumber = list.size();
            // The cap of three keeps the url and thumb arrays the same length as the number of
            // tiles built below.
            if (picNumber > 3) {
                picNumber = 3;
            }
            // These arrays are shared by all tile click listeners, so the picture viewer opens
            // with every shown image and can page between them. Null attachments become empty
            // strings so that the indexes stay aligned.
            final String[] thumb = new String[picNumber];
            final String[] url = new String[picNumber];
            for (int j = 0; j < picNumber; j++) {
                AttachmentEntity attachment = list.get(j);
                if (attachment != null) {
                    thumb[j] = list.get(j).getThumb();
                    url[j] = list.get(j).getUrl();
                } else {
                    thumb[j] = "";
                    url[j] = "";
                }
            }

            mImageList.removeAllViews();
            int screenWidth = getScreenWidth() - DensityUtil.dip2px(mContext, 94);
            int width = screenWidth;
            int height = width;
            boolean isLongPic = false;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i >= 3) {
                    break;
                }
                // count here is the capped picNumber, so three or more images always split the
                // width three ways.
                width = ( screenWidth - picNumber * DensityUtil.dip2px(mContext, 2)) / picNumber;
                height = width;
                int imageSize = list.size();
                // The aspect ratio is used only when the list has exactly one entry and its width
                // is positive; that guard also prevents division by zero.
                if (imageSize == 1 && list.get(i) != null && list.get(i).getWidth() > 0) {
                    height = width * list.get(i).getHeight() / list.get(i).getWidth();
                    isLongPic = height > width * 1.9;
                    if (height > width * 1.35) {
                        height = (int) Math.round(width * 1.35);
                    }
                }
                AttachmentEntity attachmentEntity = list.get(i);
                if(attachmentEntity != null) {
                    View imgLayout = LayoutInflater.from(mContext).inflate(R.layout.comslist_gif, null);

                    final UnifyImageView imgGif = (UnifyImageView) imgLayout.findViewById(R.id.img1);
                    CommentGifLoadingView imgPlay = (CommentGifLoadingView) imgLayout.findViewById(R.id.img_play);
                    imgPlay.showTag();
                    ImageView isLongImage = (ImageView) imgLayout.findViewById(R.id.long_pic);
                    // Long pictures skip the GIF path and load through dealLongPic, which decodes
                    // them at tile size.
                    if (isLongPic) {
                        dealLongPic(width, height, attachmentEntity, imgGif);
                    } else if (isGif(attachmentEntity)) {
                        imgPlay.setVisibility(VISIBLE);
                        // On Wi-Fi the GIF is loaded from its thumb and full URL. On other
                        // networks the helper is also given the image count and the entity, and
                        // decides how to load it.
                        if (NetworkUtils.isWifi(mImageLayout.getContext())) {
                            mCommentItemGifHelper.dealGifWithWifi(attachmentEntity.getThumb(),
                                    attachmentEntity.getUrl(), imgPlay, imgGif);
                        } else {
                            mCommentItemGifHelper.dealGifWithMobileNet(imageSize, attachmentEntity,
                                    imgGif, imgPlay);
                        }
                    } else {
                        // Plain images load only the thumb and hide the GIF indicator.
                        imgPlay.setVisibility(GONE);
                        imgGif.setImageURI(AppUtils.parseUri("" + attachmentEntity.getThumb()));
                    }
                    FrameLayout imgLayout1 = (FrameLayout) imgLayout.findViewById(R.id.img1_layout);
                    // The computed size is applied to the frame inside the tile rather than to the
                    // inflated root.
                    imgLayout1.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    // The long-picture marker is set per tile, because tiles are newly inflated on
                    // each bind.
                    if (isLongPic) {
                        isLongImage.setVisibility(View.VISIBLE);
                    } else {
                        isLongImage.setVisibility(View.GONE);
                    }
                    mImageList.addView(imgLayout);
                    mImageViewList.add(imgGif);
                    // Index i opens the viewer on the tapped image; i is below picNumber, so it
                    // always falls inside the shared arrays.
                    imgLayout.setOnClickListener(new ImageClickListener(mContext, url, thumb, i));
                }
            }
        } else {
            mImageLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Builds a Fresco controller that reuses the view's old controller and requests the thumb
	 * resized to the tile's width and height. Auto-rotation is off and animations do not autoplay,
	 * so a tall image is decoded at display size instead of full resolution.
	 */
	private void dealLongPic(int width, int height, AttachmentEntity thumModel, UnifyImageView imgGif) {
		PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(imgGif.getController());
		ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(thumModel.getThumb())).setAutoRotateEnabled(false).setResizeOptions(new ResizeOptions(width, height));
		imgGif.setController(controllerBuilder.setImageRequest(requestBuilder.build()).setAutoPlayAnimations(false).build());
	}

    /** 引用评论信息显示区域 */
    private void setQuote(int position) {
        // Builds the quoted block. The tip text reads "picture" when the quote has exactly one
        // attachment, the formatted photo count from attachments_total in other non-video cases,
        // and "video" when video_info is present. The tip is paired with an ImageClickable span
        // over the attachments or videos. The text is folded at 80, and the fold state comes from
        // the outer comment's openStatus.
        if (mCommentData != null && mCommentData.getQuote() != null) {
            CommentEntity commentEntity = mCommentData.getQuote();
            review_comment.setVisibility(VISIBLE);
            //公式化引用信息，头像、姓名、时间等显示
            setQuoteUserInfo();
            ClickableSpan[] src = new ClickableSpan[1];
            String commentTip;
            if (commentEntity.getVideo_info() == null) {
                String tmp = mContext.getResources().getString(R.string.reply_photo);
                if (commentEntity.getAttachments() != null && commentEntity.getAttachments().size() == 1) {
                    commentTip = mContext.getString(R.string.reply_picture);
                } else {
                    commentTip = String.format(tmp, commentEntity.getAttachments_total());
                }
                src[0] = new ImageClickable(commentEntity.getAttachments());
            } else {
                commentTip = mContext.getString(R.string.reply_video);
                src[0] = new ImageClickable(null, commentEntity.getVideo_info());
                // The position tag goes on the quote text view so that ImageClickable can pass it
                // along with the first video.
                re_comment_item_content.setTag(position);
            }

            // The tip string and its span are passed as parallel arrays; index 0 of each belongs
            // together.
            String[] to = new String[] {commentTip};
            if (commentEntity.getVideo_info() != null) {
            	OpenClickable clickable = new OpenClickable(mContext, mCommentData, re_comment_item_content, to, src);
            	ChatUserNameBinder.bindFoldTextWithSpans(mContext, re_comment_item_content, commentEntity.getContent(), 80, clickable, mCommentData.openStatus, to, src);
            } else if (commentEntity.getAttachments() != null && commentEntity.getAttachments().size() > 0) {
                OpenClickable clickable = new OpenClickable(mContext, mCommentData, re_comment_item_content, to, src);
                ChatUserNameBinder.bindFoldTextWithSpans(mContext, re_comment_item_content, commentEntity.getContent(), 80, clickable, mCommentData.openStatus, to, src);
            } else {
                // With no video and no attachments, no tip span is added; only the fold toggle is
                // bound.
                Clickable mClickable = new Clickable(mContext, re_comment_item_content, mCommentData);
                ChatUserNameBinder.bindFoldText(mContext, re_comment_item_content, commentEntity.getContent(), 80, mClickable, mCommentData.openStatus);
            }
            // The quote's reward tip follows the same show-or-clear rule as the outer comment's
            // tip.
            if (commentEntity.isReward()) {
                mQuoteRewardLayout.setVisibility(VISIBLE);
                mQuoteRewardText.setText(Html.fromHtml(commentEntity.getReward_tips()));
            } else {
                mQuoteRewardLayout.setVisibility(GONE);
                mQuoteRewardText.setText("");
            }
        } else {
            review_comment.setVisibility(GONE);
        }
    }

    /**
     * 设置引用层级的用户信息，姓名、成员标签、角色标签等
     */
    private void setQuoteUserInfo() {
        // Fills the quote header with the same badges as the outer header. The ornament for the
        // quote is handled in setOutUserInfo.
        if (mCommentData.getQuote().getUser() != null) {
            final UserEntity reply = mCommentData.getQuote().getUser();
            mReUserInfoLayout.setVisibility(View.VISIBLE);
            re_name.setUsername(reply.getUsername(),reply.getMedal_url());
            if (mCommentData.getQuote().getUser().is_root()) {
                reAuthor.setVisibility(VISIBLE);
                // 显示作者
            } else {
                reAuthor.setVisibility(GONE);
            }
            if (mCommentData.getQuote().getUser().is_owner()) {
                // 显示楼主
                re_landlord.setVisibility(VISIBLE);
            } else {
                re_landlord.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(reply.getTeam_icon())) {
                mReAuthorLoveTeamImg.setVisibility(View.VISIBLE);
                mReAuthorLoveTeamImg.setImageURI(AppUtils.parseUri(reply.getTeam_icon()));
                mReAuthorLoveTeamImg.setOnClickListener(mOnLoveTeamClickListener);
            } else {
                mReAuthorLoveTeamImg.setVisibility(GONE);
            }
            // The quote's member badge routes its scheme through SchemeRouter with mRefer, like
            // the outer badge. Its click handler is attached only when a scheme is present.
            if (!TextUtils.isEmpty(reply.getMember_pendant_url())) {
                re_member_icon.setImageURI(AppUtils.parseUri(reply.getMember_pendant_url()));
                if (!TextUtils.isEmpty(reply.getMember_scheme())) {
                    re_member_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = SchemeRouter.parseScheme(mContext, reply.getMember_scheme());
                            SchemeRouter.startActivity(mContext, intent, mRefer);
                        }
                    });
                }
                re_member_icon.setVisibility(View.VISIBLE);
            } else {
                re_member_icon.setVisibility(View.GONE);
            }
        } else {
            mReUserInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns the shorter of the two screen dimensions, so tile sizes stay the same in landscape.
     * Example: 1920×1080 returns 1080.
     */
    private int getScreenWidth() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        return screenWidth > screenHeight ? screenHeight : screenWidth;
    }

    /**
     * Handles clicks on image or video tiles. PIC mode opens ShowPicActivity on the given arrays
     * starting at num. VIDEO mode forwards its model and the clicked view's Integer tag to
     * mOnSubCommentListener.
     */
    private class ImageClickListener implements OnClickListener {

        static final int PIC = 0;
        static final int VIDEO = 1;
        private int type;
        private String[] url;
        private String[] thumb;
        private int num;
        private Context context;
        private Thumb2Model mThumb2Model;

        ImageClickListener(Context context, String[] url, String[] thumb, int num) {
            this.url = url;
            this.thumb = thumb;
            this.num = num;
            this.context = context;
            type = PIC;
        }
        /**
         * The video constructor leaves the url and thumb arrays null; they are read only in PIC
         * mode.
         */
        ImageClickListener(Context context, Thumb2Model thumb2Model, int type) {
            this.mThumb2Model = thumb2Model;
            this.context = context;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if(type == PIC){
                ShowPicActivity.showPictures(context, url, thumb, num);
            }else{
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    mOnSubCommentListener.onThumbClick(mThumb2Model,(Integer) v.getTag());
                }
            }
        }
    }

    /**
     * The span placed on the quote's tip text. When a video list is present, the click goes to the
     * first video. Otherwise it opens the quote's attachments in the picture viewer at index 0.
     */
    private class ImageClickable extends ClickableSpan implements OnClickListener {
        private List<AttachmentEntity> receiver_attachments;
        private List<Thumb2Model> mThumbModels;

        ImageClickable(List<AttachmentEntity> attachments){
            receiver_attachments = attachments;
        }
        ImageClickable(List<AttachmentEntity> attachments,List<Thumb2Model> videos){
            receiver_attachments = attachments;
            mThumbModels = videos;
        }

        @Override
        public void onClick(View v) {
            // Videos take priority over attachments, which matches how setQuote creates the span
            // with a null attachment list in the video case.
            if(mThumbModels != null && mThumbModels.size()>0){
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    mOnSubCommentListener.onThumbClick(mThumbModels.get(0), (Integer) v.getTag());
                }
            }else if(receiver_attachments != null){
                String[] url = new String[receiver_attachments.size()];
                for (int i = 0; i < url.length; i++)
                    url[i] = receiver_attachments.get(i).getUrl();
                String[] thumb = new String[receiver_attachments.size()];
                for (int i = 0; i < thumb.length; i++) {
                    // GIF URLs use the large image as the preview. Other images use the thumb, or
                    // fall back to the full URL when the thumb is empty.
                    thumb[i] = DensityUtil.isGifUrl(receiver_attachments.get(i).getUrl()) ? receiver_attachments.get(i).getLarge() :
                            (TextUtils.isEmpty(receiver_attachments.get(i).getThumb()) ? receiver_attachments.get(i).getUrl() : receiver_attachments.get(i).getThumb());
                }
                int heightArr[] = new int[receiver_attachments.size()];
                int widthArr[] = new int[receiver_attachments.size()];
                for (int i = 0; i < heightArr.length; i++) {
                    heightArr[i] = receiver_attachments.get(i).getHeight();
                    widthArr[i] = receiver_attachments.get(i).getWidth();
                }
                ShowPicActivity.showPictures(mContext, url, thumb, 0);
            }
        }
    }

    /**
     * Expand/collapse span for a quote that has a tip span. Each click flips entity.openStatus
     * between 0 and 1, then rebinds the text with a fresh OpenClickable and the same tip arrays,
     * using a fold limit of 165.
     */
    private class OpenClickable extends ClickableSpan implements OnClickListener {
        Context context;
        CommentEntity entity;
        TextView reComment;
        ClickableSpan[] clickableSpan;
        String[] imageText;

    	OpenClickable(Context context, CommentEntity entity, TextView reComment, String[] imageText, ClickableSpan[] clickableSpan) {
    		this.context = context;
    		this.imageText = imageText;
    		this.clickableSpan = clickableSpan;
    		this.entity = entity;
    		this.reComment = reComment;
    	}

		@Override
		public void onClick(View v) {
			// Example: openStatus 0 becomes 1, and any other value becomes 0. The flipped value is
			// then passed to the binder, so the new state is both stored and shown.
			entity.openStatus = (entity.openStatus == 0) ? 1 : 0;
            OpenClickable clickable = new OpenClickable(context, entity, reComment, imageText, clickableSpan);
			ChatUserNameBinder.bindFoldTextWithSpans(context, reComment, entity.getQuote().getContent(), 165, clickable, entity.openStatus, imageText, clickableSpan);
		}

    }

    /**
     * Expand/collapse span for a quote without a tip span. It rebinds the text using the toggled
     * state, then stores that toggle in the comment.
     */
    private class Clickable extends ClickableSpan implements OnClickListener {
        Context context;
        TextView tv;
        CommentEntity comment;
        Clickable(Context context, TextView tv, CommentEntity comment) {
            this.comment = comment;
            this.context = context;
            this.tv = tv;
        }
        @Override
        public void onClick(View v) {
        	// The toggled value is computed inline for the rebind before openStatus itself is
        	// updated below. Both sides use the same 0↔1 rule, so the shown state and the stored
        	// state match.
        	ChatUserNameBinder.bindFoldText(context, tv, comment.getQuote().getContent(), 165, this, (comment.openStatus == 0) ? 1 : 0);
    		// The switch has only a default branch, so the toggle runs on every click.
    		switch(comment.openStatus) {
    		default:
    			comment.openStatus = (comment.openStatus == 0) ? 1 : 0;
    			break;
    		}
        }

    }

    /**
     * Treats an attachment as a GIF when its mime type is exactly "image/gif" or its URL passes
     * DensityUtil.isGifUrl. A null attachment returns false.
     */
    private boolean isGif(AttachmentEntity thumb2Model){
        return thumb2Model != null && (!TextUtils.isEmpty(thumb2Model.getMime()) && thumb2Model.getMime().equals("image/gif") ||
                DensityUtil.isGifUrl(thumb2Model.getUrl()));
    }

    /**
     * The referral string passed to SchemeRouter and CommentIntentHelper on each navigation click;
     * setData sets it.
     */
    private String mRefer;
}
