/*
 * Adapts a list of FeedGsonModel items for a RecyclerView. getItemViewType maps each item to a
 * numeric view type, using its type and subtype, or the ad_type for ads. onCreateViewHolder and
 * onBindViewHolder then switch on that number. Types 0–5 share one article layout, 6 is a comment
 * row, 7–12 are ad-SDK views and 13 is a match view. Null items and unmatched types are handed to
 * LoadMoreRecyclerViewAdapter. The constructor computes a thumbnail size that every article holder
 * reuses, and the ad request model and mark layout params are built lazily and then shared. Row
 * and translate clicks go to the caller's OnFeedClickCallback. Quote and label clicks resolve the
 * scheme stored in the view's tag through SchemeRouter, open it, then log an analytics event
 * chosen by the target activity.
 */
package com.ralvador.news.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.core.AppCore;
import com.ralvador.core.view.TextViewFixTouchConsume;
import router.SchemeRouter;
import com.ralvador.news.holder.MatchViewHolder;
import com.ralvador.news.holder.SimpleViewHolder;
import com.ralvador.news.model.ImageModel;
import com.ralvador.news.model.gson.FeedGsonModel;
import com.ralvador.news.model.gson.FeedMarkGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.DisplayUtils;
import com.ralvador.news.util.ContentTextUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.MatchLiveView;
import com.alvoro.core.Logger;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends LoadMoreRecyclerViewAdapter {
    private static final String tag = "FeedAdapter";
    /**
     * Backing list kept by reference as the caller passed it; getItem and getCount read it
     * directly, so changes the caller makes show up on the next bind or count.
     */
    private List<FeedGsonModel> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Pixel size of each article thumbnail frame, fixed once in the constructor and applied by
     * resetImageLayoutParams whenever an article holder is created.
     */
    private int imgWidth, imgHeight;
    private OnFeedClickCallback listener;
    private String mAgreeHighPath;
    private String mRefer;
    private Resources resources;
    private int mScreenWidth;
    /**
     * Lazily created and then shared by every GIF badge this adapter styles;
     * setGifMarkLayoutParams resets its gravity on each call.
     */
    private FrameLayout.LayoutParams gifLayoutParams;
    /**
     * Lazily created and then shared by every play-icon mark, the same way gifLayoutParams is
     * shared by GIF badges.
     */
    private FrameLayout.LayoutParams videoLayoutParams;

    //广告请求模型
    private AdsRequestModel mAdsRequestModel;

    //广告请求所需的 feed 类型和 id
    private String mFeedType;
    /**
     * Both stay null when the four-argument constructor is used; getAdsRequestModel then treats
     * the feed as "player".
     */
    private String mFeedId;

    /**
     * Stores the list, callback and refer, and derives the thumbnail size; ad context and the
     * agree-icon path are added only by the other constructor.
     */
    public FeedAdapter(Context context, List<FeedGsonModel> data, OnFeedClickCallback callback, String refer) {
        super(context);
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        // Fits three thumbnails across the screen after 80dp of margins and gaps; integer division
        // truncates, so the three frames may fall a few pixels short of the width.
        int width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(context, 80)) / 3;
        // Caps the width at 100dp. If 80dp and 100dp are 240 and 300 px, a 1080 px screen gives
        // (1080−240)/3 = 280, below the cap, so the width stays 280.
        imgWidth = width > DensityUtils.dip2px(context, 100) ? DensityUtils.dip2px(context, 100) : width;
        // Height keeps a 7:10 ratio with integer truncation; continuing the example, 280 * 7 / 10
        // = 196 px.
        imgHeight = imgWidth * 7 / 10;
        listener = callback;
        mRefer = refer;
        this.resources = context.getResources();

        mScreenWidth = DisplayUtils.getScreenWidth(context);
    }

    /**
     * Adds the feed type and id that ads are requested for, and reads the local agree-icon path
     * that comment rows need.
     */
    public FeedAdapter(Context context, List<FeedGsonModel> data, OnFeedClickCallback callback, String refer, String type,
                       String id) {
        this(context, data, callback, refer);
        mFeedType = type;
        mFeedId = id;
        mAgreeHighPath = AppUtils.getAgreeHighPath(this.context);

    }

    /**
     * Every branch overwrites the initial 5, so that value is never returned. For example, an
     * "article" with subtype "user" yields 5, any other article yields 0, and a "topic" follows
     * the same split between 5 and 3. Types and ad formats not listed here get the superclass's
     * type instead.
     */
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give null here, which routes the row to the superclass type.
        FeedGsonModel feedModel = getItem(position);
        int type = 5;
        if (feedModel == null) {
            type = super.getItemViewType(position);
        } else if ("article".equals(feedModel.type)) {
            if ("user".equals(feedModel.subtype)) {// 用户发布图文
                type = 5;
            } else {// 新闻
                type = 0;
            }
        } else if ("assistantmessage".equals(feedModel.type)) {// 新闻小秘书
            type = 1;
        } else if ("matchevent".equals(feedModel.type)) {// 事件
            type = 2;
        } else if ("topic".equals(feedModel.type)) {// topic相关
            if ("user".equals(feedModel.subtype)) {// 用户发布话题
                type = 5;
            } else {
                type = 3;
            }
        } else if ("instagram".equals(feedModel.type) || "twitter".equals(feedModel.type) || "weibo".equals(feedModel.type)) {// instagram, twitter, weibo
            type = 4;
        } else if ("comment".equals(feedModel.type) || "reply".equals(feedModel.type)) {// 评论
            type = 6;
        } else if ("ads".equals(feedModel.type)) {// 广告
            AdsModel adsModel = feedModel.mAdsModel;
            if (adsModel != null && !TextUtils.isEmpty(adsModel.ad_type)) {
                if ("picture_txt".equals(adsModel.ad_type)) {// 左边配图
                    type = 7;
                } else if ("big_picture_txt".equals(adsModel.ad_type)) {// 大图
                    type = 8;
                } else if ("three_picture_txt".equals(adsModel.ad_type)) {// 三图
                    type = 9;
                } else if ("banner".equals(adsModel.ad_type)) {// 横幅
                    type = 10;
                } else if ("picture_txt_download".equals(adsModel.ad_type)){//包含下载链接的左边配图广告
                    type = 11;
                } else if ("big_picture_txt_download".equals(adsModel.ad_type)){//包含下载链接的大图广告
                    type = 12;
                } else {
                    type = super.getItemViewType(position);
                }
            } else {
                type = super.getItemViewType(position);
            }
        }else if("match".equals(feedModel.type)){
            type = 13;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    /**
     * Returns null for any position outside the list. For example, position data.size() gives
     * null, and that null makes both getItemViewType and onBindViewHolder delegate to the
     * superclass.
     */
    public FeedGsonModel getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Ids simply follow the position, so an item's id changes when rows before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds the label row from scratch: it clears old buttons first, so a recycled layout never
     * keeps labels from an earlier item, and null or empty marks leave the row empty. Each button
     * carries its mark's url as a tag for labelOnClickListener.
     */
    private void setupLabels(LinearLayout layout, ArrayList<FeedMarkGsonModel> marks) {
        layout.removeAllViews();
        if (marks != null && !marks.isEmpty()) {
            for (FeedMarkGsonModel mark : marks) {
                // Inflating with a null root means the XML layout params are dropped, which is why
                // params are built and set explicitly below.
                Button button = (Button) layoutInflater.inflate(R.layout.item_feed_label, null);
                button.setText(mark.name);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtils.dip2px(context, 2);
                params.rightMargin = DensityUtils.dip2px(context, 2);
                button.setLayoutParams(params);
                button.setTag(mark.url);
                button.setOnClickListener(labelOnClickListener);
                layout.addView(button, params);
            }
        }
    }

    /**
     * Fills the three thumbnail slots of an article holder. When videos exist they win, and only
     * the first video's thumbnail goes in slot 1 with a centred play mark. Otherwise the images
     * are laid out by count: one, two, or three and more, of which only the first three are drawn.
     * With neither, the whole image container is hidden.
     */
    private void setupImages(BaseViewHolder viewHolder, ArrayList<ImageModel> images, int imagesTotal, FeedGsonModel feedGsonModel) {
        if (feedGsonModel.getVideos() != null && feedGsonModel.getVideos().size() > 0) {
            viewHolder.mImageLayout.setVisibility(View.VISIBLE);
            // The thumbnail URI is set only when it is non-empty; slot visibility and the mark are
            // still configured in either case.
            if(!TextUtils.isEmpty(feedGsonModel.getVideos().get(0).getThumb())){
                viewHolder.mImg1.setImageURI(AppUtils.parseUri(feedGsonModel.getVideos().get(0).getThumb()));
            }
            viewHolder.mImg1Layout.setVisibility(View.VISIBLE);
            viewHolder.mImg2Layout.setVisibility(View.GONE);
            viewHolder.mImg3Layout.setVisibility(View.GONE);
            viewHolder.mImgMark1.setVisibility(View.VISIBLE);
            // The video case uses the btn_play_gif drawable, while a video image inside the images
            // list uses btn_play_video.
            setVideoMarkLayoutParams(viewHolder.mImgMark1, R.drawable.btn_play_gif);
        } else if (images != null && !images.isEmpty()) {
            // The default branch covers three or more images; size 0 cannot reach this switch
            // because the empty check above comes first.
            switch (images.size()) {
                case 1:
                    if (!TextUtils.isEmpty(images.get(0).url)) {
                        viewHolder.mImg1.setImageURI(AppUtils.parseUri(images.get(0).url));
                    }
                    viewHolder.mImg1Layout.setVisibility(View.VISIBLE);
                    viewHolder.mImg2Layout.setVisibility(View.GONE);
                    viewHolder.mImg3Layout.setVisibility(View.GONE);
                    String mime = images.get(0).mime;
                    // Each slot's mark is chosen from its mime. Exactly "image/gif" gets the
                    // top-left GIF badge, any mime starting with "video" gets a centred play icon,
                    // and anything else, including null, hides the mark.
                    if ("image/gif".equals(mime)) {
                        viewHolder.mImgMark1.setVisibility(View.VISIBLE);
                        setGifMarkLayoutParams(viewHolder.mImgMark1);
                    } else if (!TextUtils.isEmpty(mime) && mime.startsWith("video")) {
                        viewHolder.mImgMark1.setVisibility(View.VISIBLE);
                        setVideoMarkLayoutParams(viewHolder.mImgMark1, R.drawable.btn_play_video);
                    } else {
                        viewHolder.mImgMark1.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(images.get(0).url)) {
                        viewHolder.mImg1.setImageURI(AppUtils.parseUri(images.get(0).url));
                    }
                    if (!TextUtils.isEmpty(images.get(1).url)) {
                        viewHolder.mImg2.setImageURI(AppUtils.parseUri(images.get(1).url));
                    }
                    viewHolder.mImg1Layout.setVisibility(View.VISIBLE);
                    viewHolder.mImg2Layout.setVisibility(View.VISIBLE);
                    viewHolder.mImg3Layout.setVisibility(View.GONE);
                    String mime1 = images.get(0).mime;
                    if ("image/gif".equals(mime1)) {
                        viewHolder.mImgMark1.setVisibility(View.VISIBLE);
                        setGifMarkLayoutParams(viewHolder.mImgMark1);
                    } else if (!TextUtils.isEmpty(mime1) && mime1.startsWith("video")) {
                        viewHolder.mImgMark1.setVisibility(View.VISIBLE);
                        setVideoMarkLayoutParams(viewHolder.mImgMark1, R.drawable.btn_play_video);
                    } else {
                        viewHolder.mImgMark1.setVisibility(View.GONE);
                    }
                    String mime2 = images.get(1).mime;
                    if ("image/gif".equals(mime2)) {
                        viewHolder.mImgMark2.setVisibility(View.VISIBLE);
                        setGifMarkLayoutParams(viewHolder.mImgMark2);
                    } else if (!TextUtils.isEmpty(mime2) && mime2.startsWith("video")) {
                        viewHolder.mImgMark2.setVisibility(View.VISIBLE);
                        setVideoMarkLayoutParams(viewHolder.mImgMark2, R.drawable.btn_play_video);
                    } else {
                        viewHolder.mImgMark2.setVisibility(View.GONE);
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(images.get(0).url)) {
                        viewHolder.mImg1.setImageURI(AppUtils.parseUri(images.get(0).url));
                    }
                    if (!TextUtils.isEmpty(images.get(1).url)) {
                        viewHolder.mImg2.setImageURI(AppUtils.parseUri(images.get(1).url));
                    }
                    if (!TextUtils.isEmpty(images.get(2).url)) {
                        viewHolder.mImg3.setImageURI(AppUtils.parseUri(images.get(2).url));
                    }
                    viewHolder.mImg1Layout.setVisibility(View.VISIBLE);
                    viewHolder.mImg2Layout.setVisibility(View.VISIBLE);
                    viewHolder.mImg3Layout.setVisibility(View.VISIBLE);
                    String mime3 = images.get(0).mime;
                    if ("image/gif".equals(mime3)) {
                        viewHolder.mImgMark1.setVisibility(View.VISIBLE);
                        setGifMarkLayoutParams(viewHolder.mImgMark1);
                    } else if (!TextUtils.isEmpty(mime3) && mime3.startsWith("video")) {
                        viewHolder.mImgMark1.setVisibility(View.VISIBLE);
                        setVideoMarkLayoutParams(viewHolder.mImgMark1, R.drawable.btn_play_video);
                    } else {
                        viewHolder.mImgMark1.setVisibility(View.GONE);
                    }
                    String mime4 = images.get(1).mime;
                    if ("image/gif".equals(mime4)) {
                        viewHolder.mImgMark2.setVisibility(View.VISIBLE);
                        setGifMarkLayoutParams(viewHolder.mImgMark2);
                    } else if (!TextUtils.isEmpty(mime4) && mime4.startsWith("video")) {
                        viewHolder.mImgMark2.setVisibility(View.VISIBLE);
                        setVideoMarkLayoutParams(viewHolder.mImgMark2, R.drawable.btn_play_video);
                    } else {
                        viewHolder.mImgMark2.setVisibility(View.GONE);
                    }
                    String mime5 = images.get(2).mime;
                    if ("image/gif".equals(mime5)) {
                        viewHolder.mImgMark3.setVisibility(View.VISIBLE);
                        setGifMarkLayoutParams(viewHolder.mImgMark3);
                    } else if (!TextUtils.isEmpty(mime5) && mime5.startsWith("video")) {
                        viewHolder.mImgMark3.setVisibility(View.VISIBLE);
                        setVideoMarkLayoutParams(viewHolder.mImgMark3, R.drawable.btn_play_video);
                    } else {
                        viewHolder.mImgMark3.setVisibility(View.GONE);
                    }
                    // imagesTotal is the count reported on the model and can exceed the images
                    // actually listed; for example, a total of 5 shows the unit_pic string
                    // formatted with "5", while a total of 3 hides the counter.
                    if (imagesTotal > 3) {
                        viewHolder.mAbumCount.setVisibility(View.VISIBLE);
                        viewHolder.mAbumCount.setText(context.getString(R.string.unit_pic, "" + imagesTotal));
                    } else {
                        viewHolder.mAbumCount.setVisibility(View.GONE);
                    }
                    break;
            }
            viewHolder.mImageLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Casts to LinearLayout.LayoutParams, so each image frame must sit directly inside a
     * LinearLayout in item_feed_user_article, or this throws ClassCastException.
     */
    private void resetImageLayoutParams(FrameLayout layout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        layout.setLayoutParams(params);
    }

    /**
     * The same mark view can be restyled between GIF and video on recycling, so this clears the
     * padding and src image that the video style sets before applying the GIF badge as a
     * background.
     */
    private void setGifMarkLayoutParams(ImageView imageView) {
        if (gifLayoutParams == null) {
            gifLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        gifLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        imageView.setLayoutParams(gifLayoutParams);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setImageResource(0);
        imageView.setBackgroundResource(R.drawable.mark_gif);
    }

    /**
     * The mirror of the GIF styling: it centres the icon with 10dp padding, sets it as src and
     * clears any GIF badge background left from an earlier bind.
     */
    private void setVideoMarkLayoutParams(ImageView imageView, @DrawableRes int resId) {
        if (videoLayoutParams == null) {
            videoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        videoLayoutParams.gravity = Gravity.CENTER;
        int padding = DensityUtils.dip2px(context, 10);
        imageView.setLayoutParams(videoLayoutParams);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setBackgroundResource(0);
    }

    /**
     * Builds one holder per view type; the type numbers here must match the ones produced by
     * getItemViewType and handled in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Full-width, wrap-height params are needed because the article and comment layouts are
        // inflated without a parent, so they carry no layout params of their own.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                // Six view types share this one layout; onBindViewHolder tells them apart only by
                // how it fills the same views.
                View convertView = layoutInflater.inflate(R.layout.item_feed_user_article, null);
                // This tagged instance and the returned one are separate objects, but both look up
                // the same child views, so resizing the frames through this one affects the
                // returned holder.
                UserArticleViewHolder viewHolder = new UserArticleViewHolder(convertView);
                convertView.setTag(viewHolder);
                resetImageLayoutParams(viewHolder.mImg1Layout);
                resetImageLayoutParams(viewHolder.mImg2Layout);
                resetImageLayoutParams(viewHolder.mImg3Layout);
                convertView.setLayoutParams(params);
                holder = new UserArticleViewHolder(convertView);
                break;
            }
            case 6: {
                View convertView = layoutInflater.inflate(R.layout.item_feed_comment, null);
                convertView.setTag(new CommentViewHolder(convertView));
                convertView.setLayoutParams(params);
                holder = new CommentViewHolder(convertView);
                break;
            }
            case 7:
                // Ad layouts are inflated against the parent without attaching, so their XML
                // layout params are kept; the cast made in onBindViewHolder for the same type must
                // match the view class named here.
                holder =  new SimpleViewHolder<AdsNormalSimpleView>(layoutInflater.inflate(R.layout.ads_item_type_normal, parent, false));
                break;
            case 8:
                holder =  new SimpleViewHolder<AdsCoverSimpleView>(layoutInflater.inflate(R.layout.ads_item_type_cover, parent, false));
                break;
            case 9:
                holder =  new SimpleViewHolder<AdsAlbumSimpleView>(layoutInflater.inflate(R.layout.ads_item_type_album, parent, false));
                break;
            case 10:
                holder =  new SimpleViewHolder<AdsBannerSimpleView>(layoutInflater.inflate(R.layout.ads_item_type_banner, parent, false));
                break;
            case 11:
                holder = new SimpleViewHolder<AdsNormalDownloadSimpleView>(layoutInflater.inflate(R.layout.ads_item_type_normal_download,parent,false));
                break;
            case 12:
                holder = new SimpleViewHolder<AdsCoverDownloadSimpleView>(layoutInflater.inflate(R.layout.ads_item_type_cover_download,parent,false));
                break;
            case 13:
                // The inflated root is cast to MatchLiveView, so the root of
                // item_latest_news_match must be that view.
                View match = LayoutInflater.from(context).inflate(R.layout.item_latest_news_match, parent, false);
                // Only the most recently created match holder is remembered, and setMatchInfo
                // updates only that one.
                matchViewHolder = new MatchViewHolder((MatchLiveView) match, context, 0L, mRefer);
                match.setTag(matchViewHolder);
                holder = matchViewHolder;
                break;
            case 100:
                // After delegating, control falls through into default, which only breaks, so the
                // superclass holder is returned.
                holder = super.onCreateViewHolder(parent, viewType);
            default:
                break;
        }
        return holder;
    }
    private MatchViewHolder matchViewHolder;
    /**
     * Pushes match details to the last match holder created; it does nothing if no type 13 row has
     * been created yet.
     */
    public void setMatchInfo(FeedGsonModel model){
        if(matchViewHolder != null && matchViewHolder instanceof MatchViewHolder){
            matchViewHolder.setMatchMap(model.getMatch_details(),true);
        }
    }
    /**
     * Recomputes the view type for the item. Each listener captures this bind's position and
     * model, so callbacks report those values until the row is bound again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FeedGsonModel feedModel = getItem(position);
        if (feedModel == null) {
            // Null items, such as positions past the end of the list, are bound by the superclass.
            super.onBindViewHolder(viewHolder, position);
        } else {
            Logger.debug("加到的",position + ", " +getItemViewType(position));
            switch (getItemViewType(position)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                    final UserArticleViewHolder holder = (UserArticleViewHolder) viewHolder;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            listener.onItemClicked(position, feedModel, holder.itemView);
                        }
                    });
                    // The count is a string: it is shown as-is when it parses to a positive
                    // number, so "12" shows "12" while "0" hides the view and clears old text.
                    if (NumberUtils.parseInt(feedModel.comments_total) <= 0) {
                        holder.mReplyCount.setVisibility(View.GONE);
                        holder.mReplyCount.setText("");
                    } else {
                        holder.mReplyCount.setVisibility(View.VISIBLE);
                        holder.mReplyCount.setText(feedModel.comments_total);
                    }
                    // Channel name, source and avatar come only from the first channel, and each
                    // is cleared when missing because holders are recycled between items.
                    if (feedModel.channels != null && feedModel.channels.size() > 0 && !TextUtils.isEmpty(feedModel.channels.get(0).name)) {
                        holder.mName.setText(feedModel.channels.get(0).name);
                    } else {
                        holder.mName.setText("");
                    }
                    if (feedModel.channels != null && feedModel.channels.size() > 0 && !TextUtils.isEmpty(feedModel.channels.get(0).source)) {
                        holder.mType.setText(feedModel.channels.get(0).source);
                    } else {
                        holder.mType.setText("");
                    }
                    if (feedModel.channels != null && feedModel.channels.size() > 0 && !TextUtils.isEmpty(feedModel.channels.get(0).avatar)) {
                        holder.mHead.setImageURI(AppUtils.parseUri(feedModel.channels.get(0).avatar));
                    } else {
                        holder.mHead.setImageURI(AppUtils.parseUri(null));
                    }
                    setupImages(holder, feedModel.images, feedModel.images_total, feedModel);
                    // Comments use content; other types use description and fall back to content
                    // only when description is null, so an empty description stays empty.
                    String desc = "comment".equals(feedModel.type) ? feedModel.content : (feedModel.description == null ? feedModel.content : feedModel.description);
                    // With both a title and a description, the title is limited to one line and
                    // the description is shown beneath it. With only one of them, that text goes
                    // in the title view with up to two lines, except for type 4, which keeps its
                    // current line limit. With neither, the title view is hidden.
                    if (!TextUtils.isEmpty(feedModel.title)) {
                        if (TextUtils.isEmpty(desc)) {
                            if (getItemViewType(position) != 4) {
                                holder.mTitle.setMaxLines(2);
                            }
                            holder.mDesc.setVisibility(View.GONE);
                        } else {
                            holder.mTitle.setMaxLines(1);
                            holder.mDesc.setVisibility(View.VISIBLE);
                            ContentTextUtils.setContentText(holder.mDesc, desc);
                        }
                        ContentTextUtils.setContentText(holder.mTitle, feedModel.title);
                        holder.mTitle.setVisibility(View.VISIBLE);
                        // The selected state of the title marks items already read, so the layout
                        // can style them differently.
                        boolean isRead = AdsUtils.isRead(feedModel.id);
                        holder.mTitle.setSelected(isRead);
                    } else {
                        if (!TextUtils.isEmpty(desc)) {
                            if (getItemViewType(position) != 4) {
                                holder.mTitle.setMaxLines(2);
                            }
                            ContentTextUtils.setContentText(holder.mTitle, desc);
                            holder.mTitle.setVisibility(View.VISIBLE);
                        } else {
                            holder.mTitle.setVisibility(View.GONE);
                        }
                        holder.mDesc.setVisibility(View.GONE);
                    }
                    // A link-aware movement method lets spans in the description be tapped without
                    // the row consuming the touch.
                    holder.mDesc.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
                    holder.mTime.setText(TextUtils.isEmpty(feedModel.created_at) ? "" : DateFormatUtils.formatTime(feedModel.created_at));

                    // The translate control shows only when the model reports it needs
                    // translation, but its listener is attached on every bind.
                    holder.mTvTranslate.setVisibility(feedModel.needTranslate() ? View.VISIBLE : View.GONE);
                    holder.mTvTranslate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onTranslateClicked(position, feedModel, holder.itemView);
                        }
                    });

                    break;
                }
                case 6: {
                    final CommentViewHolder holder = (CommentViewHolder) viewHolder;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            listener.onItemClicked(position, feedModel, holder.itemView);
                        }
                    });
                    // Falls back to "-" when there is no author or no username, so a recycled row
                    // never shows a previous name.
                    if (feedModel.author != null && !TextUtils.isEmpty(feedModel.author.username)) {
                        holder.mName.setText(feedModel.author.username);
                    } else {
                        holder.mName.setText("-");
                    }
                    holder.mType.setText(feedModel.event);
                    String desc = feedModel.content;
                    if (!TextUtils.isEmpty(feedModel.title)) {
                        ContentTextUtils.setContentText(holder.mTitle, feedModel.title);
                        holder.mTitle.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(desc)) {
                            holder.mDesc.setVisibility(View.GONE);
                        } else {
                            holder.mDesc.setVisibility(View.VISIBLE);
                            ContentTextUtils.setContentText(holder.mDesc, desc);
                        }
                    } else {
                        if (!TextUtils.isEmpty(desc)) {
                            ContentTextUtils.setContentText(holder.mTitle, desc);
                            holder.mTitle.setVisibility(View.VISIBLE);
                        } else {
                            holder.mTitle.setVisibility(View.GONE);
                        }
                        holder.mDesc.setVisibility(View.GONE);
                    }
                    // The quote's url is stored as the view's tag, and quoteOnClickListener reads
                    // it from there to route the tap.
                    if (feedModel.quote != null && !TextUtils.isEmpty(feedModel.quote.title)) {
                        holder.mContent.setText(feedModel.quote.title);
                        holder.mContent.setVisibility(View.VISIBLE);
                        holder.mContent.setTag(feedModel.quote.url);
                        holder.mContent.setOnClickListener(quoteOnClickListener);
                    } else {
                        holder.mContent.setVisibility(View.GONE);
                    }
                    // A count of zero or less hides the whole agree block. Otherwise the icon is
                    // loaded from the local agree path, and AgreeImageCallback resizes it once the
                    // image dimensions are known.
                    if (feedModel.up <= 0) {
                        holder.mRlAgree.setVisibility(View.GONE);
                    } else {
                        holder.mRlAgree.setVisibility(View.VISIBLE);
                        holder.mAgree.setText(String.valueOf(feedModel.up));
                        DraweeController mAgreeController = AppUtils.buildAgreeController(holder.mAgreeIcon, "file://" + mAgreeHighPath, new AgreeImageCallback(context, holder.mAgreeIcon, R.drawable.agree));
                        holder.mAgreeIcon.setController(mAgreeController);
                    }
                    holder.mTime.setText(TextUtils.isEmpty(feedModel.created_at) ? "" : DateFormatUtils.formatTime(feedModel.created_at));
                    // Passes null when the author is missing, which lets the avatar be reset
                    // instead of keeping a recycled image.
                    holder.mHead.setImageURI(AppUtils.parseUri(feedModel.author != null ? feedModel.author.avatar : null));
                    break;
                }
                // All six ad types bind the same way: the item's ad model goes to the SDK view
                // along with the shared request model built by getAdsRequestModel.
                case 7:
                    ((AdsNormalSimpleView) ((SimpleViewHolder) viewHolder).getView()).setupView(feedModel.mAdsModel, getAdsRequestModel());
                    break;
                case 8:
                    ((AdsCoverSimpleView) ((SimpleViewHolder) viewHolder).getView()).setupView(feedModel.mAdsModel, getAdsRequestModel());
                    break;
                case 9:
                    ((AdsAlbumSimpleView) ((SimpleViewHolder) viewHolder).getView()).setupView(feedModel.mAdsModel, getAdsRequestModel());
                    break;
                case 10:
                    ((AdsBannerSimpleView) ((SimpleViewHolder) viewHolder).getView()).setupView(feedModel.mAdsModel, getAdsRequestModel());
                    break;
                case 11:
                    ((AdsNormalDownloadSimpleView) ((SimpleViewHolder) viewHolder).getView()).setupView(feedModel.mAdsModel, getAdsRequestModel());
                    break;
                case 12:
                    ((AdsCoverDownloadSimpleView) ((SimpleViewHolder) viewHolder).getView()).setupView(feedModel.mAdsModel, getAdsRequestModel());
                    break;
                case 13:
                    // Match details are pushed only when present; otherwise the holder keeps
                    // whatever it was last given.
                    if(feedModel.getMatch_details() != null){
                        ((MatchViewHolder)viewHolder).setMatchMap(feedModel.getMatch_details(),true);
                    }
                    break;
                case 100:
                    super.onBindViewHolder(viewHolder, position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 广告相关请求model
     */
    private AdsRequestModel getAdsRequestModel() {
        // Built once and cached. A feed type of "team" yields ("team", "6", id), and any other
        // value, including null, yields ("player", "7", id).
        if (mAdsRequestModel == null) {
            String type = "team".equals(mFeedType) ? "team" : "player";
            String tag = "team".equals(mFeedType) ? "6" : "7";
            mAdsRequestModel = new AdsRequestModel(type, tag, mFeedId);
        }
        return mAdsRequestModel;
    }

    /**
     * Returns zero for a null list; getItem still reads data directly.
     */
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Checks the intent's target component, in order, against the circle, article and ins activity
     * classes and logs the first matching event. An intent with no component, or one matching none
     * of them, logs the other-user event.
     */
    public static void statistics(Context context, Intent intent) {
        if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(context, UserProfileNavigator.getCircleClass())) == 0) {
            MobclickAgent.onEvent(AppCore.getApplication(), "customized_circle_feed_click");
        } else if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(context, UserProfileNavigator.getArticleClass())) == 0) {
            MobclickAgent.onEvent(AppCore.getApplication(), "customized_article_feed_click");
        } else if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(context, UserProfileNavigator.getInsClass())) == 0) {
            MobclickAgent.onEvent(AppCore.getApplication(), "customized_ins_feed_click");
        } else {
            MobclickAgent.onEvent(AppCore.getApplication(), "customized_otheruser_feed_click");
        }
    }

    /**
     * Handles taps on a comment's quote: the tag must be a String scheme, and when SchemeRouter
     * cannot resolve it to an intent, nothing is opened or logged.
     */
    private View.OnClickListener quoteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof String) {
                Intent intent = SchemeRouter.getInstance().resolve(context, v.getTag().toString());
                if (intent != null) {
                    SchemeRouter.openIntent(context, intent, mRefer);
                    statistics(context, intent);
                }
            }
        }
    };

    /**
     * Does the same for label buttons, using the mark url that setupLabels stored in each button's
     * tag.
     */
    private View.OnClickListener labelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != v && null != v.getTag() && v.getTag() instanceof String) {
                String scheme = (String) v.getTag();
                Intent intent = SchemeRouter.getInstance().resolve(context, scheme);
                if (null != intent) {
                    SchemeRouter.openIntent(context, intent, mRefer);
                    statistics(context, intent);
                }
            }
        }
    };

    /**
     * Extends BaseViewHolder so that setupImages can fill its thumbnail slots; every child view is
     * looked up once here rather than on each bind.
     */
    static class UserArticleViewHolder extends BaseViewHolder {
        ImageView mHead;
        TextView mType;
        TextView mName;
        TextView mTitle;
        TextView mDesc;
        TextView mReplyCount;
        TextView mTime;
        TextView mTvTranslate;

        UserArticleViewHolder(View convertView) {
            super(convertView);
            mHead = (ImageView) convertView.findViewById(R.id.head);
            mName = (TextView) convertView.findViewById(R.id.name);
            mType = (TextView) convertView.findViewById(R.id.type);
            mTitle = (TextView) convertView.findViewById(R.id.title);
            mDesc = (TextView) convertView.findViewById(R.id.desc);
            mReplyCount = (TextView) convertView.findViewById(R.id.reply_count);
            mTime = (TextView) convertView.findViewById(R.id.time);
            mTvTranslate = (TextView) convertView.findViewById(R.id.tv_translate);
        }
    }

    /**
     * Holder for type 6 comment rows. It extends RecyclerView.ViewHolder directly, so it has no
     * thumbnail slots and setupImages cannot be given it.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView mHead;
        TextView mType;
        TextView mName;
        TextView mTitle;
        TextView mDesc;
        TextView mContent;
        RelativeLayout mRlAgree;
        TextView mTime;
        TextView mAgree;
        SimpleDraweeView mAgreeIcon;

        CommentViewHolder(View convertView) {
            super(convertView);
            mHead = (ImageView) convertView.findViewById(R.id.head);
            mName = (TextView) convertView.findViewById(R.id.name);
            mType = (TextView) convertView.findViewById(R.id.type);
            mTitle = (TextView) convertView.findViewById(R.id.title);
            mDesc = (TextView) convertView.findViewById(R.id.desc);
            mContent = (TextView) convertView.findViewById(R.id.content);
            mTime = (TextView) convertView.findViewById(R.id.time);
            mAgree = (TextView) convertView.findViewById(R.id.agree);
            mRlAgree = (RelativeLayout) convertView.findViewById(R.id.rl_agree);
            mAgreeIcon = (SimpleDraweeView) convertView.findViewById(R.id.agree_icon);
        }
    }

    /**
     * onItemClicked fires on row taps for types 0–6, and onTranslateClicked fires from the
     * translate control on types 0–5; both receive the position and model captured when the row
     * was bound.
     */
    public interface OnFeedClickCallback {
        void onItemClicked(int position, FeedGsonModel data, View itemView);

        void onTranslateClicked(int position, FeedGsonModel data, View itemView);

    }

    /**
     * Holds the three thumbnail slots, each with an image, a mark and a frame, plus the container
     * and the album counter that setupImages drives.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mImg1;
        SimpleDraweeView mImg2;
        SimpleDraweeView mImg3;
        ImageView mImgMark1;
        ImageView mImgMark2;
        ImageView mImgMark3;
        FrameLayout mImg1Layout;
        FrameLayout mImg2Layout;
        FrameLayout mImg3Layout;
        LinearLayout mImageLayout;
        TextView mAbumCount;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mImg1 = (SimpleDraweeView) itemView.findViewById(R.id.img1);
            mImgMark1 = (ImageView) itemView.findViewById(R.id.img_mark1);
            mImg1Layout = (FrameLayout) itemView.findViewById(R.id.img1_layout);
            mImg2 = (SimpleDraweeView) itemView.findViewById(R.id.img2);
            mImgMark2 = (ImageView) itemView.findViewById(R.id.img_mark2);
            mImg2Layout = (FrameLayout) itemView.findViewById(R.id.img2_layout);
            mImg3 = (SimpleDraweeView) itemView.findViewById(R.id.img3);
            mImgMark3 = (ImageView) itemView.findViewById(R.id.img_mark3);
            mImg3Layout = (FrameLayout) itemView.findViewById(R.id.img3_layout);
            mImageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            mAbumCount = (TextView) itemView.findViewById(R.id.album_count);
        }
    }

    /**
     * Sizes the agree icon once its image size is known, keeping the height set by the layout and
     * adjusting only the width.
     */
    class AgreeImageCallback implements AppUtils.AgreeCallBack {
        private SimpleDraweeView imageView;
        private Context context;
        private int placeholderResId;

        public AgreeImageCallback(Context context, SimpleDraweeView imageView, int placeholderResId) {
            this.context = context;
            this.imageView = imageView;
            this.placeholderResId = placeholderResId;
        }

        @Override
        public void onSuccess(int w, int h) {
            // Skips resizing when either reference is missing.
            if (context == null || imageView == null) {
                return;
            }
            ViewGroup.LayoutParams rl = imageView.getLayoutParams();
            // Keeps the image's aspect ratio at the fixed height; for example, a 60×30 image in a
            // view 45 px high gives 60 * 45 / 30 = 90 px. The multiplication comes before the
            // division so integer truncation happens only once.
            rl.width = w * rl.height / h;
            imageView.setLayoutParams(rl);
        }

        @Override
        public void onFail() {
            if (context == null || imageView == null) {
                return;
            }
            ViewGroup.LayoutParams rl = imageView.getLayoutParams();
            // On failure the icon becomes a square at the current height and shows the placeholder
            // drawable instead.
            rl.width = rl.height;
            imageView.setLayoutParams(rl);
            imageView.setImageResource(placeholderResId);
        }
    }
}
