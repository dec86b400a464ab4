/*
 * Binds a list of feed items to rows of an Android list, drawing each one either as an external
 * news post or as one of six ad layouts. getItemViewType reads the item's isAd flag and ad_type
 * string to pick a type from 0 to 6, and getView then inflates or reuses the matching layout. Ad
 * rows pass their ad model and a shared request model to the ad view's setupView. News rows fill a
 * ViewHolder and call setupImages, which builds the picture grid and wires each picture through
 * setupMediaSimpleDraweeView. Call setTabId before the first ad row is bound, because the request
 * model is built once and then cached.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.view.TextViewFixTouchConsume;
import router.SchemeRouter;
import com.ralvador.library.ui.view.MediaSimpleDraweeView;
import com.ralvador.module.news.R;
import com.ralvador.news.model.FeedAbumPicModel;
import com.ralvador.news.model.FeedAlbumModel;
import com.ralvador.news.model.FeedListModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 新闻外链
 *
 */
public class NewsExternalAdapter extends BaseAdapter {
    /**
     * Feed items shown by the list. It stays null until setData is called, and getCount reports 0
     * while it is null; the other methods index into it without a null check.
     */
    private List<FeedListModel> data;
    private Context mContext;
    /**
     * Built lazily by getAdsRequestModel from mTabId and then shared by every ad row this adapter
     * binds.
     */
    private AdsRequestModel mAdsRequestModel;
    /**
     * Only read when the ad request model is first built, so later changes do not reach ad rows
     * already bound.
     */
    private long mTabId;

    /**
     * Handed to SchemeRouter.startActivity when a video picture is tapped and its scheme is
     * opened.
     */
    private String mRefer;

    public NewsExternalAdapter(Context mContext, String refer) {
        this.mContext = mContext;
        this.mRefer = refer;
    }

    public List<FeedListModel> getData() {
        return data;
    }

    /**
     * Keeps the given list reference as is and asks the list to rebind every visible row at once.
     */
    public void setData(List<FeedListModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Seven types: 0 for news posts and 1 to 6 for the ad layouts chosen in getItemViewType. The
     * count must cover every value getItemViewType can return, or recycling between types breaks.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0, the news layout, is the fallback for null items, non-ad items, ads with no ad
        // model, and ads whose ad_type is empty or none of the six known strings. For example, an
        // ad with ad_type "banner" gives 4, while an ad with an unknown ad_type is drawn as a news
        // post.
        int type = 0;
        FeedListModel feedList = data.get(position);
        if (null != feedList) {
            if (feedList.isAd && null != feedList.mAdsModel) {
                String videoType = feedList.mAdsModel.ad_type;
                if (!TextUtils.isEmpty(videoType)) {
                    if ("picture_txt".equals(videoType)) {
                        type = 1;
                    } else if ("big_picture_txt".equals(videoType)) {
                        type = 2;
                    } else if ("three_picture_txt".equals(videoType)) {
                        type = 3;
                    } else if ("banner".equals(videoType)) {// banner
                        type = 4;
                    } else if ("picture_txt_download".equals(videoType)) {// 普通下载广告
                        type = 5;
                    } else if ("big_picture_txt_download".equals(videoType)) {// 封面大图下载广告
                        type = 6;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows before setData is called.
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    /**
     * Returns null instead of the model, so code that needs the items must read them through
     * getData.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Has effect only if called before the first ad row is bound, since getAdsRequestModel caches
     * the model it builds from this value.
     */
    public void setTabId(long tabId) {
        this.mTabId = tabId;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The branch comes from getItemViewType, and the list only hands back a convertView of the
     * same type. That is why the view can be cast to the matching ad view, or its tag to a
     * ViewHolder for news rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FeedListModel model = data.get(position);
        View view = convertView;

        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // News rows keep their ViewHolder in the view tag, so a recycled row skips the
                // child lookups.
                ViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_news_external, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // The count is hidden when it is zero or negative, but its text is always set. For
                // example, a total of 5 shows the feed_comments string formatted with "5".
                holder.commentCount.setVisibility(model.getComments_total() <= 0 ? View.GONE : View.VISIBLE);
                holder.commentCount.setText(mContext.getString(R.string.feed_comments, String.valueOf(model.getComments_total())));
                // Empty strings are set on purpose so a recycled row does not keep the previous
                // item's account or note.
                if (!TextUtils.isEmpty(model.getAccount())) {
                    holder.userName.setText(model.getAccount());
                } else {
                    holder.userName.setText("");
                }
                if (!TextUtils.isEmpty(model.getNote())) {
                    holder.note.setText(model.getNote());
                } else {
                    holder.note.setText("");
                }
                holder.avatar.setImageURI(AppUtils.toImageUri(model.getAvatar()));
                holder.typeImage.setImageURI(AppUtils.toImageUri(model.getRelate_ico()));
                ChatUserNameBinder.bindContent(holder.content, model.getOriginal_text());

                //set translate layout
                String platformURL = model.auto_translation_img == null ? "" : model.auto_translation_img;
                ImageLoader.loadImage(holder.translatePlatform, platformURL, 1);
                // Three translation states. With no auto translation, the button, the text and the
                // result layout are all hidden. With a translation and has_translate set, the
                // result shows and the button hides. Otherwise only the "show translate" button is
                // visible.
                if (TextUtils.isEmpty(model.getAuto_translation())) {
                    holder.translation.setVisibility(View.GONE);
                    holder.translateButton.setVisibility(View.GONE);
                    holder.translateResultLayout.setVisibility(View.GONE);
                } else {
                    ChatUserNameBinder.bindContent(holder.translation, model.getAuto_translation());
                    if (model.isHas_translate()) {
                        holder.translation.setVisibility(View.VISIBLE);
                        holder.translateResultLayout.setVisibility(View.VISIBLE);
                        holder.translateButton.setVisibility(View.GONE);
                    } else {
                        holder.translateButton.setText(mContext.getString(R.string.show_translate));
                        holder.translateButton.setVisibility(View.VISIBLE);
                        holder.translation.setVisibility(View.GONE);
                        holder.translateResultLayout.setVisibility(View.GONE);
                    }
                }
                // The listener is replaced on every bind. It marks the item at this position as
                // translated and rebinds all rows, so the next getView takes the has_translate
                // branch and shows the result.
                holder.translateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        data.get(position).setHas_translate(true);
                        notifyDataSetChanged();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // This movement method lets links in the bound translation text respond to taps.
                holder.translation.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

                // A missing publish time gives an empty label; otherwise DateUtil formats the raw
                // string.
                holder.publishTime.setText(TextUtils.isEmpty(model.getPublished_at()) ? "" : DateUtil.formatPublishTime(model.getPublished_at()));
                // 设置图片数据
                setupImages(holder, model);
                break;
            // Ad rows have no holder. The inflated root is itself the ad view and is cast
            // directly, which relies on each ads_item_type layout having that view class as its
            // root.
            case 1:
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.ads_item_type_normal, null);
                }
                ((AdsNormalSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel());
                break;
            case 2:
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.ads_item_type_cover, null);
                }
                ((AdsCoverSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel());
                break;
            case 3:
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.ads_item_type_album, null);
                }
                ((AdsAlbumSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel());
                break;
            case 4:
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.ads_item_type_banner, null);
                }
                ((AdsBannerSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel());
                break;
            // The ad views get the same cached AdsRequestModel, so every ad row carries the same
            // tab and id values.
            case 5:// 普通文字下载广告
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.ads_item_type_normal_download, null);
                }
                ((AdsNormalDownloadSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel());
                break;
            case 6:// 封面大图下载广告
                // This type inflates a fresh view on every bind, whether or not a convertView was
                // passed in.
                view = LayoutInflater.from(mContext).inflate(R.layout.ads_item_type_cover_download, null);
                ((AdsCoverDownloadSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel());
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Clears and rebuilds the image container on every bind, because a recycled row still holds
     * the previous item's children. An album that is null, has null pics or has no pics hides the
     * container and stops.
     */
    private void setupImages(ViewHolder holder, FeedListModel model) {
        final FeedAlbumModel mAlbum = model.getAlbum();
        if (mAlbum == null || mAlbum.getPics() == null || mAlbum.getPics().isEmpty()) {
            holder.imageLayout.setVisibility(View.GONE);
            return;
        }

        holder.imageLayout.removeAllViews();
        holder.imageLayout.setVisibility(View.VISIBLE);
        // Pictures share the screen width less 24dp. For example, a 1080px screen at density 3
        // gives 1080 - 72 = 1008.
        int width = mContext.getResources().getDisplayMetrics().widthPixels
                - DensityUtil.dip2px(mContext, 24.0F);

        // Weight 1 on both columns splits the container's width evenly between them.
        LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        commonParams.weight = 1f;

        // One picture keeps its own aspect ratio. Two, three, and four or more each use a
        // two-column layout, and the default branch shows only the first four pictures.
        switch (mAlbum.getPics().size()) {
            case 1:
                FeedAbumPicModel pic = mAlbum.getPics().get(0);

                if (pic != null) {
                    // Zero dimensions skip the picture entirely, which avoids a division by zero.
                    // For example, width 1008 and an 800x600 picture give 1008 * 600 / 800 = 756px
                    // tall.
                    if ((pic.getWidth() != 0) && (pic.getHeight() != 0)) {
                        int picHeight = ((width * pic.getHeight()) / pic.getWidth());

                        LinearLayout firstLayout = (LinearLayout) LayoutInflater
                                .from(mContext).inflate(R.layout.item_news_exter_image,
                                        null); // 第一个图像
                        MediaSimpleDraweeView pic1 = (MediaSimpleDraweeView) firstLayout
                                .findViewById(R.id.pic1);

                        pic1.setLayoutParams(new LinearLayout.LayoutParams(width,
                                picHeight));
                        setupMediaSimpleDraweeView(pic1, pic, model.getScheme());
                        firstLayout.findViewById(R.id.pic1).setVisibility(
                                View.VISIBLE);
                        firstLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                        firstLayout.findViewById(R.id.divider).setVisibility(View.GONE);

                        holder.imageLayout.addView(firstLayout);
                    }
                }
                break;
            // 宽屏(16: 9)2张图片
            case 2:
                if (mAlbum.getPics().get(0) != null) {
                    // 两张并排时
                    int height = width * 9 / 16 / 2;
                    LinearLayout exLayout = (LinearLayout) LayoutInflater.from(
                            mContext).inflate(R.layout.item_news_exter_image, null); // 第一个图像
                    FeedAbumPicModel pic1 = mAlbum.getPics().get(0);

                    MediaSimpleDraweeView media1 = (MediaSimpleDraweeView) exLayout
                            .findViewById(R.id.pic1);

                    // One params object serves both pictures, so the two columns are the same
                    // size.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            width / 2, height);

                    media1.setLayoutParams(params);

                    setupMediaSimpleDraweeView(media1, pic1, model.getScheme());
                    exLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                    exLayout.findViewById(R.id.divider).setVisibility(View.GONE);

                    LinearLayout exLayout2 = (LinearLayout) LayoutInflater.from(
                            mContext).inflate(R.layout.item_news_exter_image, null);

                    FeedAbumPicModel pic2 = mAlbum.getPics().get(1);
                    MediaSimpleDraweeView media2 = (MediaSimpleDraweeView) exLayout2
                            .findViewById(R.id.pic1);
                    media2.setLayoutParams(params);
                    setupMediaSimpleDraweeView(media2, pic2, model.getScheme());

                    media2.refresh();
                    exLayout2.findViewById(R.id.pic2).setVisibility(View.GONE);
                    exLayout2.findViewById(R.id.divider).setVisibility(View.GONE);

                    // A 6dp-wide spacer sits between the two columns, filling the full height.
                    View availableView = new View(mContext);
                    LinearLayout.LayoutParams availableParams = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(mContext, 6.0F),
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    availableView.setLayoutParams(availableParams);

                    exLayout.setLayoutParams(commonParams);
                    exLayout2.setLayoutParams(commonParams);

                    holder.imageLayout.addView(exLayout);
                    holder.imageLayout.addView(availableView);
                    holder.imageLayout.addView(exLayout2);
                }
                break;
            // 3张图片(16: 9)
            case 3:
                // The first column holds one picture with its own height. The second column fills
                // its pic2 and pic1 slots with the pictures at index 1 and 2, each 16:9
                // half-height.
                int height = width * 9 / 16 / 2;
                LinearLayout threeLayout = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.item_news_exter_image, null);

                FeedAbumPicModel threePic1 = mAlbum.getPics().get(0);
                MediaSimpleDraweeView threeMedia1 = (MediaSimpleDraweeView) threeLayout
                        .findViewById(R.id.pic1);
                // Taller first picture. For example, 1008 * 200 = 201600, / 173 = 1165, / 2 =
                // 582px, against 283px for each picture in the second column.
                threeMedia1.setLayoutParams(new LinearLayout.LayoutParams(width / 2,
                        width * 200 / 173 / 2));
                setupMediaSimpleDraweeView(threeMedia1, threePic1, model.getScheme());
                threeMedia1.refresh();
                threeLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                threeLayout.findViewById(R.id.pic2).setVisibility(View.GONE);
                threeLayout.findViewById(R.id.divider).setVisibility(View.GONE);

                LinearLayout.LayoutParams threeParams = new LinearLayout.LayoutParams(
                        width / 2, height);

                LinearLayout exLayout2 = (LinearLayout) LayoutInflater.from(
                        mContext).inflate(R.layout.item_news_exter_image, null);

                FeedAbumPicModel threePic2 = mAlbum.getPics().get(1);
                MediaSimpleDraweeView threeMedia2 = (MediaSimpleDraweeView) exLayout2
                        .findViewById(R.id.pic2);
                threeMedia2.setLayoutParams(threeParams);
                setupMediaSimpleDraweeView(threeMedia2, threePic2, model.getScheme());

                MediaSimpleDraweeView threeMedia3 = (MediaSimpleDraweeView) exLayout2
                        .findViewById(R.id.pic1);

                FeedAbumPicModel threePic3 = mAlbum.getPics().get(2);
                threeMedia3.setLayoutParams(threeParams);
                setupMediaSimpleDraweeView(threeMedia3, threePic3, model.getScheme());

                exLayout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                exLayout2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                threeLayout.setLayoutParams(commonParams);
                exLayout2.setLayoutParams(commonParams);

                View availableViewA = new View(mContext);
                LinearLayout.LayoutParams availableAParams = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(mContext, 6.0F),
                        ViewGroup.LayoutParams.MATCH_PARENT);

                availableViewA.setLayoutParams(availableAParams);

                holder.imageLayout.addView(threeLayout);
                holder.imageLayout.addView(availableViewA);
                holder.imageLayout.addView(exLayout2);
                break;
            // 4张图
            default:
                // This branch is reached only for four or more pictures, because an empty album
                // returned earlier. Index 0 and 1 fill the first column's two slots, and index 2
                // and 3 fill the second's.
                int height4 = width * 9 / 16 / 2;
                LinearLayout four1 = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.item_news_exter_image, null);

                FeedAbumPicModel four1Pic1 = mAlbum.getPics().get(0);

                LinearLayout.LayoutParams four1Params = new LinearLayout.LayoutParams(
                        width / 2, height4);

                MediaSimpleDraweeView four1Media1 = (MediaSimpleDraweeView) four1
                        .findViewById(R.id.pic1);
                four1Media1.setLayoutParams(four1Params);
                setupMediaSimpleDraweeView(four1Media1, four1Pic1, model.getScheme());

                MediaSimpleDraweeView four1Media2 = (MediaSimpleDraweeView) four1
                        .findViewById(R.id.pic2);
                FeedAbumPicModel four1Pic2 = mAlbum.getPics().get(1);
                four1Media2.setLayoutParams(four1Params);
                setupMediaSimpleDraweeView(four1Media2, four1Pic2, model.getScheme());

                four1.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                four1.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                LinearLayout four2 = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.item_news_exter_image, null);
                FeedAbumPicModel four2Pic1 = mAlbum.getPics().get(2);
                MediaSimpleDraweeView four2Media1 = (MediaSimpleDraweeView) four2
                        .findViewById(R.id.pic1);

                LinearLayout.LayoutParams four2Params = new LinearLayout.LayoutParams(
                        width / 2, height4);

                four2Media1.setLayoutParams(four2Params);

                setupMediaSimpleDraweeView(four2Media1, four2Pic1, model.getScheme());

                MediaSimpleDraweeView four2Media2 = (MediaSimpleDraweeView) four2.findViewById(R.id.pic2);
                FeedAbumPicModel four2Pic2 = mAlbum.getPics().get(3);
                four2Media2.setLayoutParams(four2Params);
                setupMediaSimpleDraweeView(four2Media2, four2Pic2, model.getScheme());
                four2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                four2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                four1.setLayoutParams(commonParams);
                four2.setLayoutParams(commonParams);

                // The same 6dp spacer as in the two- and three-picture layouts keeps the columns
                // apart.
                View availableViewB = new View(mContext);
                LinearLayout.LayoutParams availableBParams = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(mContext, 6.0F),
                        ViewGroup.LayoutParams.MATCH_PARENT);

                availableViewB.setLayoutParams(availableBParams);
                holder.imageLayout.addView(four1);
                holder.imageLayout.addView(availableViewB);
                holder.imageLayout.addView(four2);
                break;
        }

    }

    /**
     * A null picture leaves the view untouched. Is_video equal to "true" gives media type 3 and a
     * click that opens the item's scheme. Otherwise the URL decides: GIFs give 2 and other
     * pictures give 1.
     */
    private void setupMediaSimpleDraweeView(MediaSimpleDraweeView media, FeedAbumPicModel viewModel, final String scheme) {
        if (viewModel != null) {
            int mediaType;
            if ("true".equals(viewModel.getIs_video())) {
                mediaType = 3;
                media.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // If the scheme resolves to no intent, the tap does nothing. Otherwise the
                        // auto-play extra is added before the activity starts, with mRefer as the
                        // referrer.
                        Intent mIntent = SchemeRouter.getInstance().getIntentByScheme(mContext, scheme);
                        if (null != mIntent) {
                            mIntent.putExtra("intent_external_info_auto_play_video", true);
                            SchemeRouter.startActivity(mContext, mIntent, mRefer);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                if (DensityUtil.isGif(viewModel.getUrl())) {
                    mediaType = 2;
                } else {
                    mediaType = 1;
                }
            }
            media.setMediaModel(new MediaSimpleDraweeView.MediaModel(viewModel.getUrl(), mediaType));
        }
    }

    /**
     * Built on the first ad bind from the fixed "tab" and "2" values plus mTabId as text, then
     * returned unchanged on later calls.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("tab", "2", mTabId + "");
        }
        return mAdsRequestModel;
    }

    /**
     * Holds the child views of item_news_external, looked up once per inflated row in the
     * constructor.
     */
    static class ViewHolder {
        UnifyImageView typeImage;
        UnifyImageView translatePlatform;
        ImageView avatar;
        TextView userName;
        TextView note;
        TextView content;
        TextView translation;
        TextView translateButton;
        TextView publishTime;
        TextView commentCount;
        LinearLayout imageLayout;
        LinearLayout translateResultLayout;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.head);
            userName = (TextView) view.findViewById(R.id.name);
            note = (TextView) view.findViewById(R.id.type);
            content = (TextView) view.findViewById(R.id.content);
            translation = (TextView) view.findViewById(R.id.translation);
            publishTime = (TextView) view.findViewById(R.id.time);
            commentCount = (TextView) view.findViewById(R.id.reply_count);
            imageLayout = (LinearLayout) view.findViewById(R.id.imageLayout);
            typeImage = (UnifyImageView) view.findViewById(R.id.typeImage);
            translateButton = (TextView) view.findViewById(R.id.translate_button);
            translateResultLayout = (LinearLayout) view.findViewById(R.id.translate_result_layout);
            translatePlatform = (UnifyImageView) view.findViewById(R.id.iv_translate_platform);
        }
    }
}
