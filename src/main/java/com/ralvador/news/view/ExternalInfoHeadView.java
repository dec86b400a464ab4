/*
 * Binds to its inflated layout in onFinishInflate. setData then fills the bound views from the
 * model and rebuilds the attachment column. While building that column it remembers the first
 * attachment that has a video URL, along with its frame. startPlayFirstVideo hands that frame to
 * the shared VideoPlayerManager and plays the URL. recycle pauses the player if this row started
 * it, then clears the column and the remembered video.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.ralvador.news.databinding.ItemExtrenalInfoHeadBinding;
import com.ralvador.news.model.ExternalAttachmentModel;
import com.ralvador.news.model.ExternalInfoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.videolib.play.VideoPlayerManager;

/**
 * The head row of an external post (item_extrenal_info_head): author, time, the original text with
 * its translation, and the attached pictures and videos. The first video can be played in place.
 */
public class ExternalInfoHeadView extends LinearLayout {

    /**
     * Stays null until onFinishInflate, so the view only fills itself when it is inflated from
     * XML.
     */
    private ItemExtrenalInfoHeadBinding mBinding;
    private FrameLayout mFirstVideoLayout;
    /**
     * URL and frame of the first attachment that has a video; both are null when there is none.
     */
    private String mFirstVideoUrl;
    /**
     * Records whether this row started the shared player, so recycle pauses only playback it
     * began.
     */
    private boolean mPlayingFirstVideo;

    public ExternalInfoHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExternalInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBinding = ItemExtrenalInfoHeadBinding.bind(this);
    }

    /** Shows the post; type is the list's kind of external source, shown as the label. */
    public void setData(ExternalInfoModel model, String type) {
        // Without a binding (the view was built in code, or inflation has not finished) or without
        // a model, there is nothing to fill.
        if (mBinding == null || model == null) {
            return;
        }
        // Without an author, the avatar and name keep whatever the previous post set.
        if (model.getAuthor() != null) {
            mBinding.head.setImageURI(AppUtils.toUri(model.getAuthor().avatar));
            mBinding.name.setUsername(model.getAuthor().username, (String) null);
        }
        mBinding.type.setText(type);
        mBinding.time.setText(model.getCreated_at());
        mBinding.origin.setText(model.getContent());
        // The icon is hidden when the model has none, and loaded only when there is one.
        mBinding.externalIcon.setVisibility(TextUtils.isEmpty(model.getRelate_ico()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(model.getRelate_ico())) {
            mBinding.externalIcon.setImageURI(AppUtils.toUri(model.getRelate_ico()));
        }
        mBinding.translation.setText(model.getTrans_content());
        mBinding.translation.setVisibility(TextUtils.isEmpty(model.getTrans_content()) ? View.GONE : View.VISIBLE);
        // The automatic translation shows once it has been opened (isShown).
        mBinding.rlTranslate.setVisibility(model.needTranslate() ? View.VISIBLE : View.GONE);
        mBinding.tvTranslateNew.setText(model.getAuto_translation());
        // Shown only when translation is needed and isShown is set; the rlTranslate row above
        // appears whenever translation is needed.
        mBinding.tvTranslateNew.setVisibility(model.needTranslate() && model.isShown() ? View.VISIBLE : View.GONE);
        mBinding.ivTranslatePlatform.setVisibility(TextUtils.isEmpty(model.getAuto_translation_img()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(model.getAuto_translation_img())) {
            mBinding.ivTranslatePlatform.setImageURI(AppUtils.toUri(model.getAuto_translation_img()));
        }
        bindAttachments(model);
    }

    private void bindAttachments(ExternalInfoModel model) {
        // Cleared first so a reused row does not keep the old post's pictures or video.
        mBinding.picList.removeAllViews();
        mFirstVideoLayout = null;
        mFirstVideoUrl = null;
        if (model.getAttachments() == null) {
            return;
        }
        // Every picture spans the screen width, and its height keeps the attachment's aspect
        // ratio.
        int width = getResources().getDisplayMetrics().widthPixels;
        for (ExternalAttachmentModel attachment : model.getAttachments()) {
            FrameLayout item = new FrameLayout(getContext());
            UnifyImageView image = new UnifyImageView(getContext());
            // Falls back to the full URL when there is no thumbnail.
            String picture = TextUtils.isEmpty(attachment.getThumb()) ? attachment.getUrl() : attachment.getThumb();
            image.setImageURI(AppUtils.toUri(picture));
            // For example, on a 1080 px wide screen an 800×600 attachment gets 1080 * 600 / 800 =
            // 810 px. With a width of 0 or less the division is skipped and half the screen width,
            // 540 px, is used.
            int height = attachment.getWidth() > 0 ? width * attachment.getHeight() / attachment.getWidth() : width / 2;
            item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            mBinding.picList.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Only the first video attachment is remembered; later ones show as pictures only.
            if (mFirstVideoUrl == null && !TextUtils.isEmpty(attachment.getVideo_url())) {
                mFirstVideoLayout = item;
                mFirstVideoUrl = attachment.getVideo_url();
            }
        }
    }

    /** Plays the first attached video in its place in the list; nothing when the post has none. */
    public void startPlayFirstVideo() {
        if (mFirstVideoLayout == null || TextUtils.isEmpty(mFirstVideoUrl)) {
            return;
        }
        // The shared player is moved into this row's frame before playing, so it plays over the
        // first video's picture.
        VideoPlayerManager.getInstance().attachContainer(mFirstVideoLayout);
        VideoPlayerManager.getInstance().play(new DataSource(mFirstVideoUrl));
        mPlayingFirstVideo = true;
    }

    /** Called when the row leaves the list: stops the video it plays and drops its pictures. */
    public void recycle() {
        // Pauses only when this row started the player.
        if (mFirstVideoLayout != null && mPlayingFirstVideo) {
            VideoPlayerManager.getInstance().pause();
        }
        mPlayingFirstVideo = false;
        if (mBinding != null) {
            mBinding.picList.removeAllViews();
        }
        mFirstVideoLayout = null;
        mFirstVideoUrl = null;
    }
}
