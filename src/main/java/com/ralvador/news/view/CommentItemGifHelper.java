/*
 * Builds up to three comment image cells in a LinearLayout, sizing them from the screen width and
 * handing each attachment to the base class's long-picture, GIF or static loading path. Each cell
 * opens the picture viewer at its own index with the arrays of all attachments.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.DensityUtil;
import com.renvato.core.R;

import java.util.List;

public class CommentItemGifHelper extends CommentGifHelper {
    private static final String TAG = "CommentItemGifHelper";

    /**
     * This overload never shows the extra-image count.
     */
    public void attachCommentImages(Context context, LinearLayout imgLayout, final List<AttachmentEntity> attachments) {
        attachCommentImages(context, imgLayout, attachments, false);
    }

    @Override
    public void attachCommentImages(Context context, LinearLayout imgLayout, final List<AttachmentEntity> attachments, boolean showCount) {
        int column = 0;
        int itemWidth, size = attachments.size();
        int horizontalSpacing = DensityUtil.dip2px(context, 2);
        // The arrays cover every attachment, not only the three shown, so the viewer can page
        // through all of them; null entries become empty strings.
        String[]thumb=new String[size];
        String[]url=new String[size];
        for(int k=0;k<size;k++){
            if(attachments.get(k) != null){
                thumb[k]=attachments.get(k).getThumb();
                url[k]=attachments.get(k).getUrl();
            }else {
                thumb[k]="";
                url[k]="";
            }
        }
        // Row width is the shorter screen side minus 94dp.
        int thumb_width=getScreenWidth(context) - DensityUtil.dip2px(context, 94);
        float thumb_height=0;
        // Only the first three attachments get a cell, and the column count is min(size, 3).
        for (int j = 0; j < size && j < 3; j++) {
            if(size>3)
                column=3;
            else
                column=size;
            // Integer division; for example, a row of 800px with 6px spacing and 3 columns gives
            // (800 - 18) / 3 = 260.
            itemWidth = (thumb_width - horizontalSpacing * column) / column;
            thumb_height=0;
            final AttachmentEntity attachment = attachments.get(j);
            boolean isLongPic=false;
            if(attachment!=null){

                thumb_height=itemWidth;
                // Only a lone image keeps its aspect ratio; otherwise cells are square. For
                // example, itemWidth 600 and a 1000x2000 image give 1200, which counts as long
                // (above 1080) and is capped to 810.
                if(attachments.size() == 1 && attachment.getWidth()>0){
                    thumb_height = itemWidth * attachment.getHeight() / attachment.getWidth();
                    if(attachment.getHeight()>600&&thumb_height>itemWidth*1.8){
                        isLongPic=true;
                    }else {
                        isLongPic=false;
                    }
                    if(thumb_height>itemWidth*1.35){
                        thumb_height=Math.round(itemWidth*1.35);
                    }
                }
                View item = LayoutInflater.from(context).inflate(R.layout.comslist_gif, null);
                UnifyImageView imageView = (UnifyImageView)item.findViewById(R.id.img1);
                final CommentGifLoadingView playImageView = (CommentGifLoadingView) item.findViewById(R.id.img_play);
                ImageView longPic= (ImageView) item.findViewById(R.id.long_pic);
                TextView more_image = (TextView)item.findViewById(R.id.more_image);
                // The third cell shows the total count when there are more than three images and
                // showCount is set.
                if(j==2 && size > 3 && showCount){
                	more_image.setText(context.getString(R.string.comment_image_count, size));
                	more_image.setVisibility(View.VISIBLE);
                }else{
                	more_image.setVisibility(View.GONE);
                }


                longPic.setVisibility(View.GONE);
                if(isLongPic){
                    longPic.setVisibility(View.VISIBLE);
                    dealLongPic(itemWidth,(int)thumb_height,attachment,imageView);
                }else if(isGif(attachment)){

                    playImageView.setVisibility(View.VISIBLE);
                    // On Wi-Fi the GIF is queued for play(); on other networks it goes through
                    // dealGifWithMobileNet.
                    if(NetworkUtils.isWifi(context)){
                        dealGifWithWifi(attachment.getThumb(),attachment.getUrl(),playImageView,imageView);
                    }else {
                        dealGifWithMobileNet(size,attachment,imageView,playImageView);
                    }

                }else {
                    playImageView.setVisibility(View.GONE);
                    // The image is resized only when the cell area is less than half the source
                    // pixel area. For example, a 260x260 cell (67,600) against a 1000x800 image
                    // (half is 400,000) is resized.
                    boolean isBigPic=thumb_height*thumb_height<attachment.getWidth()*attachment.getHeight()/2;

                    //初始化大图
                    if(isBigPic){
                        bindUris(imageView, attachment.thumb,attachment.thumbs,itemWidth,(int)thumb_height,false);
                    }else {
                        bindUris(imageView, attachment.thumb,attachment.thumbs,0, 0,false);
                    }
                }
                FrameLayout imageViewLayout = (FrameLayout)item.findViewById(R.id.img1_layout);
                // The size is set on the image frame, not on the inflated item.
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(itemWidth,(int)thumb_height);
                imageViewLayout.setLayoutParams(imgParams);

                imgLayout.addView(item);
                // The click index j matches the position in the full arrays, because cells follow
                // attachment order.
                item.setOnClickListener(new ImageClickListener(context, url, thumb, j));
            }
        }
    }


}
