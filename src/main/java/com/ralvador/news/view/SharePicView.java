/*
 * Builds a shareable picture of a comment: it inflates a card layout into this ScrollView and
 * fills it with the author, time, text, quoted reply, media thumbnails and a QR code. It then
 * screenshots the card and hands the saved image to ShareHelper, or shares a link if no file path
 * comes back. setupPlayerView fills the rating fields and calls the full setupView with playerView
 * true, while the shorter setupView passes false. Every setupView call ends in createPic, which
 * reads the mPlayerView flag that setupView stored. Each constructor calls init, which binds every
 * view field, so that work is done before any setup method runs.
 */
package com.ralvador.news.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvador.news.text.TextSpanProcessor;
import com.ralvador.news.db.UserDatabase;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.ShareEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.QrCodeUtils;
import com.ralvador.news.util.HtmlTextUtils;
import com.ralvador.news.util.ResourceUtils;
import com.ralvador.news.util.CommonUtils;
import com.ralvador.news.util.DisplayUtils;
import com.ralvador.news.util.ShareHelper;
import com.alvoro.kit.Screenshot;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvato.core.R;

import java.util.List;

public class SharePicView extends ScrollView {

    /**
     * Base for the link fallback in createPic, where the comment id is appended directly, so the
     * trailing slash separates it from the id.
     */
    private final String SHARE_URL = "http://www.football-news.example/share/comment/";
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mNameView;
    private TextView mTimeView;
    private UnifyImageView mImageView;
    private ImageView mPicShareCode;
    /**
     * Created lazily by showDialog and reused on later calls, so at most one progress dialog
     * exists per view.
     */
    private ProgressDialog mDialog;
    private LinearLayout mContentLayout;
    private LinearLayout mCommonShareLayout;
    private Context mContext;
    private ImageView mImgTitleView;
    private UnifyImageView mHeadView;
    private TextView mRate;
    private TextView mScore;
    private LinearLayout mPlayerLayout;
    /**
     * Set by setupView and read later by createPic, so the delayed capture knows whether to
     * rewrite the main text.
     */
    private boolean mPlayerView;
    // 回复评论
    private LinearLayout reviewCommentLayout;
    private TextView reviewName;
    private TextView reviewContent;

    public SharePicView(Context context) {
        super(context);
        init();
    }

    public SharePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SharePicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SharePicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the card with no parent and adds it as this ScrollView's only child, then binds the
     * fields with findViewById on the whole hierarchy; the ids must exist in share_pic_view_new or
     * the casts yield null fields.
     */
    private void init () {
        mContext = getContext();
        final View view = View.inflate(getContext(), R.layout.share_pic_view_new, null);
        this.addView(view);
        mTitleView = (TextView) findViewById(R.id.title);
        mContentView = (TextView) findViewById(R.id.content);
        mNameView = (TextView) findViewById(R.id.name);
        mTimeView = (TextView) findViewById(R.id.time);
        mImageView = (UnifyImageView) findViewById(R.id.image);
        mPicShareCode = (ImageView) findViewById(R.id.pic_share_code);
        mContentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        mCommonShareLayout = (LinearLayout) findViewById(R.id.common_share_layout);
        mImgTitleView = (ImageView) findViewById(R.id.image_title);
        mHeadView = (UnifyImageView) findViewById(R.id.head);
        mRate = (TextView) findViewById(R.id.rate);
        mScore = (TextView) findViewById(R.id.score);
        mPlayerLayout = (LinearLayout) findViewById(R.id.player_layout);
        reviewCommentLayout = (LinearLayout) findViewById(R.id.review_comment);
        reviewName = (TextView) findViewById(R.id.re_name);
        reviewContent = (TextView) findViewById(R.id.re_content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Player-rating variant: fills the header, quoted content and score row itself, then defers
     * QR, media and capture to setupView with playerView true, so setCommonView is skipped and
     * does not overwrite these fields.
     */
    public void setupPlayerView(Activity activity, String title, CommentEntity entity, String thumb, UserEntity articleUser, String score_id) {
        mTitleView.setText(CommonUtils.safeString(title));
        mNameView.setText(articleUser.getUsername());
        String time = entity.getCreated_at() + activity.getString(R.string.publish_commons);
        mTimeView.setText(time);
        mImageView.setImageURI(CommonUtils.parseUri(articleUser.getAvatar()));
        // The score_id string is parsed as an image URI for the head view; an empty or null value
        // hides the view instead.
        if (!TextUtils.isEmpty(score_id)) {
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.setImageURI(CommonUtils.parseUri(score_id));
        } else {
            mHeadView.setVisibility(View.GONE);
        }
        mImgTitleView.setImageResource(R.drawable.img_share_qiuyuan_pj);
        String content = "";
        if (!TextUtils.isEmpty(entity.getContent())) {
            // Non-empty content is wrapped in quotation marks; empty content stays "" so
            // setContent hides the text view.
            content = "“ " + entity.getContent()+" ”";
        }
        setContent(mContentView, content);
        ExtModel model = entity.getExt();
        // The rating row shows only when all three hold: an ext model exists, its score is
        // positive and it has option text; a score of 0 hides the row.
        if (model != null && model.getScore() > 0 && !TextUtils.isEmpty(model.getOption_content())) {
            mPlayerLayout.setVisibility(VISIBLE);
            mRate.setText(activity.getString(R.string.add_colon, model.getOption_content()));
            CommonUtils.setScoreText(activity, mScore, model.getScore());
        } else {
            mPlayerLayout.setVisibility(GONE);
        }
        // An empty share URL makes setupView use the bundled QR drawable, and a null review entity
        // shows no quoted reply.
        setupView(activity, entity, thumb, title, articleUser, "", true, null);
    }

    /**
     * 评论分享界面
     */
    public void setupView(Activity activity, CommentEntity entity, String thumb, String title, UserEntity articleUser, String share_Url) {
        // Plain comment share: playerView false runs setCommonView, and a null review entity means
        // only the comment's own quote can fill the reply block.
        setupView(activity, entity, thumb, title, articleUser, share_Url, false, null);
    }

    /**
     * 评论分享界面
     */
    public void setupView(Activity activity, CommentEntity entity, String thumb, String title, UserEntity articleUser, String share_Url, boolean playerView, CommentEntity reviewEntity) {
        // A non-empty URL is encoded as a 46-dp square QR bitmap; if the encoder returns null the
        // previous image is left in place.
        if (!TextUtils.isEmpty(share_Url)) {
            int pms = DisplayUtils.dip2px(getContext(), 46f);
            Bitmap qr = QrCodeUtils.createQrBitmap(share_Url, pms, pms);
            if (qr != null) {
                mPicShareCode.setImageBitmap(qr);
            }
        } else {
            mPicShareCode.setImageDrawable(getResources().getDrawable(R.drawable.pic_share_code));
        }
        // Cleared first so repeated calls rebuild the media list rather than appending to views
        // from an earlier call.
        mContentLayout.removeAllViews();
        mPlayerView = playerView;
        if (!playerView)
            setCommonView(activity, entity, title, articleUser, reviewEntity);
        List<AttachmentEntity> list = entity.getAttachments();
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Null entries are skipped, so the child count can be lower than the list
                    // size; createPic relies on that count being 0 to hide the container.
                    if (list.get(i) == null) continue;
                    // Each attachment gets its own inflated image view with a controller whose
                    // listener resizes it once the image arrives.
                    final UnifyImageView photoView = (UnifyImageView) LayoutInflater.from(getContext()).inflate(R.layout.share_image, null);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(CommonUtils.parseUri(list.get(i).getThumb()))
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    if (imageInfo != null) {
                                        // Height is scaled to keep the image's aspect ratio at the
                                        // screen width minus dip2px(31). The product is computed
                                        // in int before conversion to float, so with a 1049-px
                                        // width and an 800x600 image it gives 1049*600/800 = 786.
                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        width = width - DisplayUtils.dip2px(mContext, 31);
                                        float height = width * imageInfo.getHeight() / imageInfo.getWidth();
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
                                        photoView.setLayoutParams(params);
                                    }
                                }
                            })
                            .build();
                    photoView.setController(controller);
                    mContentLayout.addView(photoView);
                }
            }
        }
        // Video thumbnails use the share_video layout; its inner image is resized with
        // RelativeLayout params, which match that layout's root, unlike the LinearLayout params
        // used for attachments.
        List<Thumb2Model> v_list = entity.getVideo_info();
        if (v_list != null) {
            if (v_list.size() > 0) {
                for (int i = 0; i < v_list.size(); i++) {
                    if (v_list.get(i) == null) continue;
                    View view = LayoutInflater.from(mContext).inflate(R.layout.share_video, null);
                    final UnifyImageView imageview = (UnifyImageView) view.findViewById(R.id.image);
                    // The wrapper is added before its image loads, so it already counts as a child
                    // when createPic checks the container.
                    mContentLayout.addView(view);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(CommonUtils.parseUri(v_list.get(i).getThumb()))
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                    if (imageInfo != null) {
                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        width = width - DisplayUtils.dip2px(mContext, 31);
                                        float height = width * imageInfo.getHeight() / imageInfo.getWidth();
                                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
                                        imageview.setLayoutParams(mParams);
                                    }
                                }
                            })
                            .build();
                    imageview.setController(controller);
                }
            }
        }
        // The title is passed in the share_url slot, and the capture starts right after the views
        // are filled, before the image loads above have finished.
        createPic(activity, entity, thumb, title);
    }

    private void setCommonView(final Activity activity, final CommentEntity entity, String title, UserEntity articleUser, CommentEntity reviewEntity) {
        // Titles of two characters or fewer leave the title view unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 2) {
        SpannableString spanString = new SpannableString("\u539F\u6587" + "  " + title);
        Drawable drawable = getResources().getDrawable(R.drawable.pic_share_article);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        VerticalCenterImageSpan span = new VerticalCenterImageSpan(drawable);
        // The image span replaces the two-character prefix at indices 0 to 2, so the drawable
        // shows in place of that text, followed by two spaces and the title.
        spanString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitleView.setText(spanString);
        }
        mNameView.setText(articleUser.getUsername());

        String time = entity.getCreated_at() + activity.getString(R.string.reply_article);
        mTimeView.setText(time);
        mImgTitleView.setImageResource(R.drawable.share_comment_title);
        mImageView.setImageURI(CommonUtils.parseUri(articleUser.getAvatar()));
        String content = "";
        if (!TextUtils.isEmpty(entity.getContent())) {
            content = entity.getContent();
        }
        setContent(mContentView, content);
        // The comment's own quote takes priority; reviewEntity fills the reply block only when
        // there is no quote, and with neither the block is hidden.
        CommentEntity reply = entity.getQuote();
        if (entity != null && reply != null) {
            reviewCommentLayout.setVisibility(View.VISIBLE);
            // 被评论人
            if (reply.getUser() != null)
                reviewName.setText("@" + reply.getUser().getUsername());
            // 回复内容
            if (reply.getContent() != null) {
                String rContent = reply.getContent() + getContentEnd(reply);
                setContent(reviewContent, rContent);
            } else {
                reviewContent.setText(getContentEnd(reply));
            }
        } else {
            // Same filling as for the quote: a null user leaves the earlier name text in place,
            // and null content shows only the media suffix.
            if (reviewEntity != null) {
                reviewCommentLayout.setVisibility(View.VISIBLE);
                // 被评论人
                if (reviewEntity.getUser() != null)
                    reviewName.setText("@" + reviewEntity.getUser().getUsername());
                // 回复内容
                if (reviewEntity.getContent() != null) {
                    String rContent = reviewEntity.getContent() + getContentEnd(reviewEntity);
                    setContent(reviewContent, rContent);
                } else {
                    reviewContent.setText(getContentEnd(reviewEntity));
                }
            } else {
                reviewCommentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the media suffix for a quoted comment. Any non-null video list wins, giving
     * reply_video. Otherwise exactly one attachment object gives reply_picture, and an attachment
     * total above 1 formats reply_photo with that count, so a null list with a total of 3 gives
     * the text for 3. Anything else gives "".
     */
    @SuppressLint("StringFormatMatches")
    private String getContentEnd(CommentEntity model) {
        String content = "";
            if (model.getVideo_info() == null) {
                String reply_photo = mContext.getResources().getString(R.string.reply_photo);
                if (model.getAttachments() != null && model.getAttachments().size() == 1) {
                    content = mContext.getString(R.string.reply_picture);
                } else if (model.getAttachments_total() > 1) {
                    content = String.format(reply_photo, model.getAttachments_total());
                }
            } else {
                content = mContext.getString(R.string.reply_video);
            }
        return content;
    }

    /**
     * Non-empty text is run through HtmlTextUtils.toHtml and Html.fromHtml, then concatenated into
     * a plain String, which drops the HTML spans and keeps only the decoded characters.
     * TextSpanProcessor then adds its own spans to the text as displayed, and LinkMovementMethod
     * makes any clickable spans respond to taps. Empty or null text clears the view and hides it.
     */
    private void setContent(TextView textView, String result) {
        if (!TextUtils.isEmpty(result)) {
            result = "" + Html.fromHtml(HtmlTextUtils.toHtml(result));
            textView.setText(new SpannableStringBuilder(result));
            TextSpanProcessor.Companion.getInstance().process(textView, textView.getText());
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
        }
        if (!mDialog.isShowing()) mDialog.show();
    }
    private void dismissDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Shows the progress dialog, forces the share layout's height to WRAP_CONTENT and sets the
     * media container's visibility, then waits 1500 ms on the main thread before capturing. The
     * share_url parameter is not read here.
     */
    public void createPic(final Activity activity, final CommentEntity comment, final String thumb, final String share_url) {
        showDialog();
        Handler handler = new Handler();
        // The cast requires mCommonShareLayout's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCommonShareLayout.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // With no attachment or video views, the media container is hidden and, outside the player
        // view, the main text is reset from the comment's own content.
        if (mContentLayout.getChildCount() == 0) {
            mContentLayout.setVisibility(View.GONE);
            String content = "";
            if (!TextUtils.isEmpty(comment.getContent())) {
                content = comment.getContent();
            }
            if (!mPlayerView) setContent(mContentView, content);
        } else {
            mContentLayout.setVisibility(View.VISIBLE);
        }
        // The 1500 ms delay gives image loads and the size changes from their listeners time to
        // land before the card is drawn into a bitmap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the share_comment view is captured, not the whole ScrollView, and the
                // capture runs on the main thread where the view is drawn.
                final Bitmap bmp = Screenshot.snapShotWithStatusBar((SharePicView.this.findViewById(R.id.share_comment)));
                // Saving the bitmap to a file runs on a new background thread, and the dialog is
                // dismissed once savePic returns, whatever the result.
                new Thread() {
                    public void run() {
                        super.run();
                        String picFilePath = Screenshot.savePic(getContext(), bmp, null);
                        dismissDialog();
                        // A non-empty path means the save produced a file, which is shared as an
                        // image tagged "comment" with the comment id.
                        if (!TextUtils.isEmpty(picFilePath)) {
                            ShareEntity entity = new ShareEntity();
                            entity.imageFilePath = picFilePath;
                            entity.type = "comment";
                            entity.id = comment.getId();
                            entity.shareTitle = mContext.getString(R.string.share_comment);
                            ShareHelper.shareImage(activity, entity);
                        } else {
                            // Fallback when no file path comes back: shares a link built from
                            // SHARE_URL plus the comment id, using the comment text, an empty
                            // string for a null thumb, and a title chosen by getTitle.
                            String content = "";
                            if (!TextUtils.isEmpty(comment.getContent())) {
                                content = comment.getContent();
                            }
                            ShareHelper.shareLink(activity, getTitle(comment),
                                    content, SHARE_URL + comment.getId(), CommonUtils.safeString(thumb), "comment", comment.getId(), mContext.getString(R.string.share_comment));
                        }
                    }
                }.start();
            }
        }, 1500);
    }

    /**
     * Picks the "my comment" title only when the comment has a user, someone is logged in and
     * their ids are equal; a missing user on either side gives the title for others.
     */
    private String getTitle (CommentEntity commentEntity) {
        if (commentEntity.getUser() != null && UserDatabase.getCurrentUser(getContext()) != null && commentEntity.getUser().getId() == UserDatabase.getCurrentUser(getContext()).getId()) {
            return ResourceUtils.getMyCommentShareTitle(getContext());
        }
        return ResourceUtils.getOthersCommentShareTitle(getContext());
    }
}
