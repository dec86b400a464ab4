/*
 * Builds a scrollable share card for a player-evaluation comment and turns it into an image to
 * share. setPlayerInfo fills the player header. setShareData stores the comment, poster and title,
 * then fills the comment text, rating, score and a list of image and video thumbnails. createPic
 * later captures the share_comment subview as a bitmap, saves it on a worker thread and passes it
 * to ShareHelper. If saving gives no path, it shares a link instead. setShareData must run before
 * createPic, because the share text, link and id all come from the fields it sets.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.model.TeamInfoModel;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.alvoro.core.DateUtil;
import com.alvoro.kit.BitmapUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvato.core.R;

import java.util.List;

public class SharePlayerEvaluateView extends ScrollView {
    /**
     * Created the first time showDialog runs and reused by later calls, so it stays null until
     * createPic has been called.
     */
    private ProgressDialog mDialog;
    private Context mContext;
    private UnifyImageView mPlayerIcon;
    private UnifyImageView mTeamIcon;
    private TextView mPlayerName;
    private TextView mPlayerDesc;
    private TextView mPlayerExperience;
    private UnifyImageView mNationalLogo;
    private TextView mRate;
    private TextView mScore;
    private TextViewFixTouchConsume mCommentContent;
    private LinearLayout mImageLayout;
    private TextView mUsername;
    private TextView mShareTime;
    /**
     * mShareEntity, mThumb and mTitle are written only by setShareData and read by createPic's
     * share step and by getTitle.
     */
    private CommentEntity mShareEntity;
    private String mThumb;
    private String mTitle;

    public SharePlayerEvaluateView(Context context) {
        this(context, null);
    }

    public SharePlayerEvaluateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors both end up here, so init runs exactly once for every instance,
     * whichever constructor is used.
     */
    public SharePlayerEvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout as children of this view, which is
        // what lets the findViewById lookups below resolve.
        inflate(mContext, R.layout.view_share_player_evaluate, this);
        mPlayerIcon = (UnifyImageView) findViewById(R.id.head);
        mTeamIcon = (UnifyImageView) findViewById(R.id.team_icon);
        mPlayerName = (TextView) findViewById(R.id.player_name);
        mPlayerDesc = (TextView) findViewById(R.id.player_desc);
        // The English-name row starts hidden, even though setPlayerInfo still sets its text.
        mPlayerDesc.setVisibility(View.GONE);
        mPlayerExperience = (TextView) findViewById(R.id.player_experience);
        mNationalLogo = (UnifyImageView) findViewById(R.id.national_logo);
        mRate = (TextView) findViewById(R.id.rate);
        mScore = (TextView) findViewById(R.id.score);
        mCommentContent = (TextViewFixTouchConsume) findViewById(R.id.comment_content);
        mImageLayout = (LinearLayout) findViewById(R.id.imageList);
        mUsername = (TextView) findViewById(R.id.username);
        mShareTime = (TextView) findViewById(R.id.share_time);
    }

    /**
     * entity must be non-null here, because setImage reads its attachments without a null check;
     * setCommentInfo alone would tolerate null.
     */
    public void setShareData(CommentEntity entity, String poster, String title) {
        mShareEntity = entity;
        mThumb = poster;
        mTitle = title;
        setCommentInfo(entity);
        setImage(entity);
    }

    /**
     * A null info leaves every header view unchanged. The experience line joins age, team name,
     * shirt number and role with "/" and skips empty parts. For example, age "25", no team name,
     * shirt "10" and role "FW" give "25/10/FW".
     */
    public void setPlayerInfo(PlayerInfoModel info) {
        if (info != null) {
            mPlayerIcon.setImageURI(AppUtils.parseUri(info.getPerson_logo()));
            mPlayerName.setText(info.getPerson_name());
            mPlayerDesc.setText(info.getPerson_en_name());
            mNationalLogo.setImageURI(AppUtils.parseUri(info.getNationality_logo()));
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(info.getAge())) {
                sb.append(info.getAge());
            }
            if (info.getTeam_info() != null) {
                TeamInfoModel teamInfoModel = info.getTeam_info();
                if (!TextUtils.isEmpty(teamInfoModel.getTeam_name())) {
                    // A separator is added only when something already precedes it, so the line
                    // never starts with "/" or contains "//".
                    if (sb.length() > 0) {
                        sb.append("/");
                    }
                    sb.append(teamInfoModel.getTeam_name());
                }
                if (!TextUtils.isEmpty(teamInfoModel.getShirtnumber())) {
                    if (sb.length() > 0) {
                        sb.append("/");
                    }
                    sb.append(teamInfoModel.getShirtnumber());
                }
                if (!TextUtils.isEmpty(teamInfoModel.getRole())) {
                    if (sb.length() > 0) {
                        sb.append("/");
                    }
                    sb.append(teamInfoModel.getRole());
                }
                // The team logo is set only when team_info exists; otherwise the icon keeps
                // whatever it showed before.
                mTeamIcon.setImageURI(AppUtils.parseUri(teamInfoModel.getTeam_logo()));
            }
            // When no part is present, the experience view keeps its previous text instead of
            // being cleared.
            if (sb.length() > 0) {
                mPlayerExperience.setText(sb.toString());
            }
        }
    }

    private void setCommentInfo(CommentEntity entity) {
        if (entity != null) {
            mShareTime.setText(mContext.getString(R.string.publish_to, DateUtil.formatTime(entity.getCreated_at())));
            ChatUserNameBinder.bindText(mContext, mCommentContent, entity.getContent());
            if (entity.getUser() != null) {
                mUsername.setText(entity.getUser().getUsername());
            }
            // ext is dereferenced without a check, so any non-null entity must carry an ExtModel
            // for the rate and score to be set.
            ExtModel extModel = entity.getExt();
            mRate.setText(mContext.getString(R.string.received_new_evaluate, extModel.getOption_content()));
            AppUtils.setScore(mContext, mScore, extModel.getScore());
        }
    }

    private void setImage(CommentEntity entity) {
        // Clearing first means a second setShareData call replaces the thumbnails instead of
        // appending duplicates.
        mImageLayout.removeAllViews();
        List<AttachmentEntity> images = entity.getAttachments();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) != null) {
                    // Inflated with a null parent, so the layout root's own size params are not
                    // applied; the listener below sets the size once the image is known.
                    final UnifyImageView imageView = (UnifyImageView) LayoutInflater.from(getContext()).inflate(R.layout.share_image, null);
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(AppUtils.parseUri(images.get(i).getThumb()))
                            .build();
                    DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                    if (imageInfo != null) {
                                        // The target width is the screen width minus 31dp. On a
                                        // 1080px screen with a density of 3, that is 1080 - 93 =
                                        // 987px.
                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        width = width - DensityUtil.dip2px(mContext, 31.0F);
                                        // The height keeps the image's aspect ratio. The multiply
                                        // and divide use ints and truncate before the float
                                        // conversion, so an 800x600 image at width 987 gives
                                        // 592200 / 800 = 740.
                                        float height = width * imageInfo.getHeight() / imageInfo.getWidth();
                                        // LinearLayout params fit here because this image view is
                                        // added directly to mImageLayout, which is a LinearLayout.
                                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
                                        imageView.setLayoutParams(mParams);
                                    }
                                }
                            })
                            .build();
                    imageView.setController(mDraweeController);
                    mImageLayout.addView(imageView);
                }
            }
        }
        // Video thumbnails are appended after all attachment images, so they always appear below
        // them.
        List<Thumb2Model> videos = entity.getVideo_info();
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i) != null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.share_video, null);
                    final UnifyImageView imageView = (UnifyImageView) view.findViewById(R.id.image);
                    // The whole share_video view is added, not just its image, so the thumbnail is
                    // resized inside that container.
                    mImageLayout.addView(view);
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(AppUtils.parseUri(videos.get(i).getThumb()))
                            .build();
                    DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                    if (imageInfo != null) {
                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        width = width - DensityUtil.dip2px(mContext, 31.0F);
                                        float height = width * imageInfo.getHeight() / imageInfo.getWidth();
                                        // RelativeLayout params are used here instead of
                                        // LinearLayout ones, because this image's parent is the
                                        // inflated share_video view, not mImageLayout.
                                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
                                        imageView.setLayoutParams(mParams);
                                    }
                                }
                            })
                            .build();
                    imageView.setController(mDraweeController);
                }
            }
        }
    }

    /**
     * The progress dialog stays up from this call until the save attempt finishes. The shared
     * text, link and id come from the data stored by setShareData.
     */
    public void createPic(final Activity activity) {
        showDialog();
        // The Handler binds to the calling thread's Looper, so createPic must be called from a
        // thread that has one. The capture runs 1500 ms later, and thumbnails still loading at
        // that moment are missing from the bitmap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bitmap is taken inside the posted runnable on the Handler's thread; only the
                // file write below moves to a separate thread.
                final Bitmap bmp = BitmapUtil.captureView(findViewById(R.id.share_comment));
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String path = BitmapUtil.saveBitmap(getContext(), bmp, null);
                        // The dialog is dismissed whether or not saving produced a path.
                        dismissDialog();
                        // A non-empty path shares the saved image along with the text. An empty or
                        // null path falls back to ShareHelper.share, which takes the same
                        // arguments but no image.
                        if (!TextUtils.isEmpty(path)) {
                            // The title is mTitle, or getTitle's default when it is empty.
                            // Non-empty content is wrapped in curly quotes, and the link ends with
                            // the comment id.
                            ShareHelper.shareWithImage(activity,
                                    TextUtils.isEmpty(mTitle) ? getTitle(mShareEntity) : mTitle,
                                    TextUtils.isEmpty(mShareEntity.getContent()) ? "" : "“" + mShareEntity.getContent() + " ”",
                                    "http://www.newsapp.example/share/comment/" + mShareEntity.getId(),
                                    AppUtils.getThumbUrl(mThumb),
                                    "player",
                                    mShareEntity.getId(),
                                    mContext.getString(R.string.share_comment),
                                    path);
                        } else {
                            ShareHelper.share(activity,
                                    TextUtils.isEmpty(mTitle) ? getTitle(mShareEntity) : mTitle,
                                    TextUtils.isEmpty(mShareEntity.getContent()) ? "" : "“" + mShareEntity.getContent() + " ”",
                                    "http://www.newsapp.example/share/comment/" + mShareEntity.getId(),
                                    AppUtils.getThumbUrl(mThumb),
                                    "player",
                                    mShareEntity.getId(),
                                    mContext.getString(R.string.share_comment));
                        }
                    }
                }.start();
            }
        }, 1500);

    }

    /**
     * Reuses one dialog and shows it only if it is not already visible, so repeated createPic
     * calls do not stack dialogs.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        // The null check covers a dismiss before any showDialog call, when no dialog has been
        // created yet.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns the self-share title only when the comment author's id equals the current user's id.
     * If either user is missing, it returns the others-share title.
     */
    private String getTitle(CommentEntity entity) {
        if (entity.getUser() != null && UserDao.getCurrentUser(getContext()) != null && entity.getUser().getId() == UserDao.getCurrentUser(getContext()).getId()) {
            return PreferenceUtils.getSelfShareTitle(getContext());
        }
        return PreferenceUtils.getOthersShareTitle(getContext());
    }
}
