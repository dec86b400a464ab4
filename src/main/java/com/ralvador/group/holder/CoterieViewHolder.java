/*
 * Extends the base post row with up to three attachment thumbnails, a reply-count label, a lottery
 * icon and a solved mark, which the base class's setupCoterieData fills through the
 * package-private fields and addNormalAttachments. addNormalAttachments branches on the attachment
 * count (one, two, or three and more), filling that many image slots and hiding unused ones. For
 * each slot it picks a thumbnail URL, sizes the frame through setLotteryImgWH, and shows a play
 * icon with duration for mp4 items and a mark for GIFs. loadImageView is a separate static helper
 * that loads a URL into a drawee at a fixed decode size.
 */
package com.ralvador.group.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.TimeUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.text.ParseException;

/**
 * 小组帖子列表item类，用于在列表中设置item样式以及添加数据
 */

public class CoterieViewHolder extends BaseCoterieViewHolder {

    /**
     * Package-private so BaseCoterieViewHolder can set the reply text and visibility directly;
     * mResolved and lotteryIv are shared the same way.
     */
    TextView mReport;
    ImageView mResolved;
    private LinearLayout mImageLayout;
    /**
     * The three image slots; each sits in a matching FrameLayout whose layout params carry the
     * size and whose visibility decides whether the slot shows.
     */
    private SimpleDraweeView mImg1, mImg2, mImg3;
    private FrameLayout mImg1Layout, mImg2Layout, mImg3Layout;
    /**
     * Duration labels for video attachments, one per slot.
     */
    private TextView mPlayTime1, mPlayTime2, mPlayTime3;
    /**
     * GIF marks, one per slot, toggled through isGif.
     */
    private ImageView mImgMark1, mImgMark2, mImgMark3;
    private ImageView mplay1;
    private ImageView mplay2;
    private ImageView mplay3;
    /**
     * Shows attachments_total when it is greater than three.
     */
    private TextView mAlbumCount;
    ImageView lotteryIv;

    public CoterieViewHolder(View itemView) {
        super(itemView);
        mImg1 = (SimpleDraweeView) itemView.findViewById(R.id.img1);
        lotteryIv = (ImageView) itemView.findViewById(R.id.iv_lottery);
        mplay1 = (ImageView) itemView.findViewById(R.id.play1);
        mPlayTime1 = (TextView) itemView.findViewById(R.id.playTime1);
        mImgMark1 = (ImageView) itemView.findViewById(R.id.img_mark1);
        mImg1Layout = (FrameLayout) itemView.findViewById(R.id.img1_layout);
        mImg2 = (SimpleDraweeView) itemView.findViewById(R.id.img2);
        mplay2 = (ImageView) itemView.findViewById(R.id.play2);
        mPlayTime2 = (TextView) itemView.findViewById(R.id.playTime2);
        mImgMark2 = (ImageView) itemView.findViewById(R.id.img_mark2);
        mImg2Layout = (FrameLayout) itemView.findViewById(R.id.img2_layout);
        mImg3 = (SimpleDraweeView) itemView.findViewById(R.id.img3);
        mplay3 = (ImageView) itemView.findViewById(R.id.play3);
        mImgMark3 = (ImageView) itemView.findViewById(R.id.img_mark3);
        mImg3Layout = (FrameLayout) itemView.findViewById(R.id.img3_layout);
        mPlayTime3 = (TextView) itemView.findViewById(R.id.playTime3);

        mImageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
        mAlbumCount = (TextView) itemView.findViewById(R.id.album_count);
        mReport = (TextView) itemView.findViewById(R.id.report);
        mResolved = (ImageView) itemView.findViewById(R.id.resolved);
    }

    /**
     * A null or empty attachment list only hides the whole image block. Otherwise the switch on
     * the list size picks the layout; four or more listed attachments fall into the default
     * branch, which reads only indexes 0 to 2.
     */
    public void addNormalAttachments(Context context, ThreadEntity data) {
        if (data.getAttachments() != null && !data.getAttachments().isEmpty()) {
            mImageLayout.setVisibility(View.VISIBLE);
            AttachmentEntity attachmentEntity;
            String url;
            switch (data.getAttachments().size()) {
                case 1:
                    // 数组大小是1显示一张图
                    attachmentEntity = data.getAttachments().get(0);
                    if (attachmentEntity != null) {
                        // Prefers the thumbnail URL and falls back to the large one when thumb is
                        // empty.
                        url = TextUtils.isEmpty(attachmentEntity.thumb) ? attachmentEntity.large : attachmentEntity.thumb;
                        mImg1.setImageURI(AppUtils.parseUri(url));

                        // The frame's current layout params are changed in place by
                        // setLotteryImgWH and then set back so the new size is applied.
                        ViewGroup.LayoutParams params = mImg1Layout.getLayoutParams();
                        setLotteryImgWH(context, data, attachmentEntity, params);

                        mImg1Layout.setLayoutParams(params);
                        mImg1Layout.setVisibility(View.VISIBLE);
                        // Slots two and three are hidden because a recycled row may still show
                        // them from an earlier bind.
                        mImg2Layout.setVisibility(View.GONE);
                        mImg3Layout.setVisibility(View.GONE);

                        // Only the exact mime "video/mp4" counts as video here.
                        if ("video/mp4".equals(attachmentEntity.mime)) {
                            mplay1.setVisibility(View.VISIBLE);
                            mPlayTime1.setVisibility(View.VISIBLE);
                            try {
                                // A length of "0" shows the un_know string; otherwise the length
                                // is multiplied by 1000 before formatting as mm:ss, so "75" is
                                // passed to formatMillis as 75000.
                                mPlayTime1.setText("0".equals(attachmentEntity.getLength()) ? context.getString(com.renvato.core.R.string.un_know) : TimeUtils.formatMillis(Long.parseLong(attachmentEntity.getLength()) * 1000, "mm:ss"));
                            } catch (ParseException e) {
                                // A ParseException only prints the stack trace; the label stays
                                // visible with whatever text it held before.
                                e.printStackTrace();
                            }
                        } else {
                            mPlayTime1.setVisibility(View.GONE);
                            mplay1.setVisibility(View.GONE);
                        }
                        // Play icons of the unused slots are hidden so a recycled row shows none
                        // on them.
                        mplay2.setVisibility(View.GONE);
                        mplay3.setVisibility(View.GONE);

                        if (isGif(attachmentEntity)) {
                            mImgMark1.setVisibility(View.VISIBLE);
                        } else {
                            mImgMark1.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    // 数组大小是2显示两张图
                    attachmentEntity = data.getAttachments().get(0);
                    // Slot one is filled once attachment 0 is non-null, but slot visibility and
                    // the video and GIF marks are only updated when attachment 1 is also non-null;
                    // a null second entry leaves them as the previous bind set them.
                    if (attachmentEntity != null) {
                        url = TextUtils.isEmpty(attachmentEntity.thumb) ? attachmentEntity.large : attachmentEntity.thumb;
                        mImg1.setImageURI(AppUtils.parseUri(url));

                        ViewGroup.LayoutParams params = mImg1Layout.getLayoutParams();
                        setLotteryImgWH(context, data, attachmentEntity, params);

                        mImg1Layout.setLayoutParams(params);

                        // attachmentEntity now holds the second item, which is why the first
                        // item's mime and GIF checks below read it again from the list.
                        attachmentEntity = data.getAttachments().get(1);
                        if (attachmentEntity != null) {
                            url = TextUtils.isEmpty(attachmentEntity.thumb) ? attachmentEntity.large : attachmentEntity.thumb;
                            mImg2.setImageURI(AppUtils.parseUri(url));

                            ViewGroup.LayoutParams params2 = mImg2Layout.getLayoutParams();
                            setLotteryImgWH(context, data, attachmentEntity, params2);
                            mImg2Layout.setLayoutParams(params2);

                            mImg1Layout.setVisibility(View.VISIBLE);
                            mImg2Layout.setVisibility(View.VISIBLE);
                            mImg3Layout.setVisibility(View.GONE);

                            if ("video/mp4".equals(data.getAttachments().get(0).mime)) {
                                try {
                                    mPlayTime1.setText("0".equals(data.getAttachments().get(0).getLength()) ? context.getString(com.renvato.core.R.string.un_know) : TimeUtils.formatMillis(Long.parseLong(data.getAttachments().get(0).getLength()) * 1000, "mm:ss"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                mplay1.setVisibility(View.VISIBLE);
                                mPlayTime1.setVisibility(View.VISIBLE);
                            } else {
                                mplay1.setVisibility(View.GONE);
                                mPlayTime1.setVisibility(View.GONE);
                            }

                            if ("video/mp4".equals(attachmentEntity.mime)) {
                                mplay2.setVisibility(View.VISIBLE);
                                mPlayTime2.setVisibility(View.VISIBLE);
                                try {
                                    mPlayTime2.setText("0".equals(attachmentEntity.getLength()) ? context.getString(com.renvato.core.R.string.un_know) :
                                            TimeUtils.formatMillis(Long.parseLong(attachmentEntity.getLength()) * 1000, "mm:ss"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mPlayTime2.setVisibility(View.GONE);
                                mplay2.setVisibility(View.GONE);
                            }
                            // Only two slots are used here, so the third slot's play icon is
                            // hidden.
                            mplay3.setVisibility(View.GONE);

                            if (isGif(data.getAttachments().get(0))) {
                                mImgMark1.setVisibility(View.VISIBLE);
                            } else {
                                mImgMark1.setVisibility(View.GONE);
                            }

                            if (isGif(attachmentEntity)) {
                                mImgMark2.setVisibility(View.VISIBLE);
                            } else {
                                mImgMark2.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                default:
                    // 数组大小大于2显示3张图
                    attachmentEntity = data.getAttachments().get(0);
                    // Same nesting as the two-image case: each later slot is only filled when
                    // every earlier attachment was non-null, and visibility and marks are set only
                    // when all three are.
                    if (attachmentEntity != null) {
                        url = TextUtils.isEmpty(attachmentEntity.thumb) ? attachmentEntity.large : attachmentEntity.thumb;
                        mImg1.setImageURI(AppUtils.parseUri(url));

                        ViewGroup.LayoutParams params = mImg1Layout.getLayoutParams();

                        setLotteryImgWH(context, data, attachmentEntity, params);

                        mImg1Layout.setLayoutParams(params);

                        attachmentEntity = data.getAttachments().get(1);
                        if (attachmentEntity != null) {
                            url = TextUtils.isEmpty(attachmentEntity.thumb) ? attachmentEntity.large : attachmentEntity.thumb;
                            mImg2.setImageURI(AppUtils.parseUri(url));

                            ViewGroup.LayoutParams params2 = mImg2Layout.getLayoutParams();
                            setLotteryImgWH(context, data, attachmentEntity, params2);
                            mImg2Layout.setLayoutParams(params2);

                            attachmentEntity = data.getAttachments().get(2);
                            if (attachmentEntity != null) {
                                url = TextUtils.isEmpty(attachmentEntity.thumb) ? attachmentEntity.large : attachmentEntity.thumb;
                                mImg3.setImageURI(AppUtils.parseUri(url));

                                ViewGroup.LayoutParams params3 = mImg3Layout.getLayoutParams();
                                setLotteryImgWH(context, data, attachmentEntity, params3);
                                mImg3Layout.setLayoutParams(params3);

                                mImg1Layout.setVisibility(View.VISIBLE);
                                mImg2Layout.setVisibility(View.VISIBLE);
                                mImg3Layout.setVisibility(View.VISIBLE);

                                // attachmentEntity now holds the third item, so the first and
                                // second items are read again from the list for their mime and GIF
                                // checks.
                                if ("video/mp4".equals(data.getAttachments().get(0).mime)) {
                                    mplay1.setVisibility(View.VISIBLE);
                                    mPlayTime1.setVisibility(View.VISIBLE);
                                    try {
                                        mPlayTime1.setText("0".equals(data.getAttachments().get(0).getLength()) ?
                                                context.getString(com.renvato.core.R.string.un_know) : TimeUtils.formatMillis(Long.parseLong(data
                                                .getAttachments().get(0).getLength()) * 1000, "mm:ss"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    mPlayTime1.setVisibility(View.GONE);
                                    mplay1.setVisibility(View.GONE);
                                }

                                if ("video/mp4".equals(data.getAttachments().get(1).mime)) {
                                    mplay2.setVisibility(View.VISIBLE);
                                    mPlayTime2.setVisibility(View.VISIBLE);
                                    try {
                                        mPlayTime2.setText("0".equals(data.getAttachments().get(1).getLength()) ? context.getString(com.renvato.core.R.string.un_know) : TimeUtils.formatMillis(Long.parseLong(data.getAttachments().get(1).getLength()) * 1000, "mm:ss"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    mplay2.setVisibility(View.GONE);
                                    mPlayTime2.setVisibility(View.GONE);
                                }

                                if ("video/mp4".equals(data.getAttachments().get(2).mime)) {
                                    mplay3.setVisibility(View.VISIBLE);
                                    if (data.getAttachments_total() > 3) {
                                        // 图集图片数大于3时第三张图片不显示时长
                                        mPlayTime3.setVisibility(View.GONE);
                                    } else {
                                        try {
                                            mPlayTime3.setText("0".equals(data.getAttachments().get(2).getLength()) ? context.getString(com.renvato.core.R.string.un_know) : TimeUtils.formatMillis(Long.parseLong(data.getAttachments().get(2).getLength()) * 1000, "mm:ss"));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        mPlayTime3.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mPlayTime3.setVisibility(View.GONE);
                                    mplay3.setVisibility(View.GONE);
                                }
                                // attachments_total, not the list size, decides the count label: a
                                // total of 7 with three listed items shows "7", while a total of 3
                                // hides it.
                                if (data.getAttachments_total() > 3) {
                                    mAlbumCount.setVisibility(View.VISIBLE);
                                    mAlbumCount.setText(data.getAttachments_total() + "");
                                } else {
                                    mAlbumCount.setVisibility(View.GONE);
                                }
                                if (isGif(data.getAttachments().get(0))) {
                                    mImgMark1.setVisibility(View.VISIBLE);
                                } else {
                                    mImgMark1.setVisibility(View.GONE);
                                }

                                if (isGif(data.getAttachments().get(1))) {
                                    mImgMark2.setVisibility(View.VISIBLE);
                                } else {
                                    mImgMark2.setVisibility(View.GONE);
                                }

                                if (isGif(data.getAttachments().get(2))) {
                                    mImgMark3.setVisibility(View.VISIBLE);
                                } else {
                                    mImgMark3.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
            }
        } else {
            // 没有图片隐藏图集控件
            mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes one image frame by writing into params; the caller applies them. For non-lottery
     * threads the frame is a square with pic_width on each side. For lottery threads with known
     * dimensions the width becomes pic_width and the height follows the attachment's aspect: with
     * pic_width 300 and a 600×400 image, ratio is 2 and height 200. A lottery attachment with a
     * zero width or height leaves params untouched.
     */
    private void setLotteryImgWH(Context context, ThreadEntity data, AttachmentEntity attachmentEntity, ViewGroup.LayoutParams params) {
        if(data.lottery>0) {
            if (attachmentEntity.width != 0 && attachmentEntity.height != 0) {
                //修改lottery card图片尺寸
                params.width = (int) context.getResources().getDimension(R.dimen.pic_width);
                float ratio = attachmentEntity.width / params.width;
                // Returning here leaves the width already set to pic_width while the height keeps
                // whatever value the params held before.
                if(ratio == 0.0f){
                    //避免除以0
                    return;
                }
                // Math.round rounds the scaled height to the nearest whole pixel.
                params.height = Math.round(attachmentEntity.height / ratio);
            }
        } else {
            params.width = (int) context.getResources().getDimension(R.dimen.pic_width);
            params.height = (int) context.getResources().getDimension(R.dimen.pic_width);
        }
    }

    /**
     * 判断是否为 gif 图
     */
    private boolean isGif(AttachmentEntity attachmentData) {
        // True for a non-null attachment whose mime is exactly "image/gif" or whose URL
        // DensityUtils.isGifUrl accepts; the URL check only runs when the mime test fails.
        return attachmentData != null && ((!TextUtils.isEmpty(attachmentData.getMime()) &&
                attachmentData.getMime().equals("image/gif")) || DensityUtils.isGifUrl(attachmentData.getUrl()));
    }

    /**
     * Static helper that needs no holder: loads url into imageView with a decode resize to
     * width×height, progressive rendering off and animations playing automatically.
     */
    public static void loadImageView(String url, SimpleDraweeView imageView, int width, int height) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(url))
                .setProgressiveRenderingEnabled(false)
                .setResizeOptions(new ResizeOptions(width, height)) //设置精准的尺寸
                .build();

        // Passing the view's current controller lets Fresco reuse it rather than build a new one
        // for each load.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true);
        imageView.setController(builder.build());
    }
}
