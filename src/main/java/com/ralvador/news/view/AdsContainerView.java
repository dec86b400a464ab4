/*
 * Shows one ad inside a news feed row, choosing and inflating a child view from the ad's type
 * string. setupView first works out which ad to show. When the source carries a list, getNewsModel
 * rotates through it using each entry's local shown flag. setupView then detaches and removes the
 * old children and adds one new child. Native ads of type ad_nature are parsed into a news item
 * and drawn with the ordinary news holders in addNewsAds, with exposure reported after one second
 * on screen. Attach and detach calls are passed on to children that implement AdsDetachable, and
 * play starts only a first child that is an AdsTTVideoNormalView.
 */
package com.ralvador.news.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.base.AdsDetachable;
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsTTVideoNormalView;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsTTVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsTTVideoNormalSimpleView;
import com.ralvador.news.StatPage;
import com.ralvador.news.holder.NewsHolders;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.video.NewsVideoCallback;
import com.alvoro.core.Logger;
import com.renvato.core.R;

import java.util.List;

/**
 * Acts as a video holder to the feed so it can be asked to play, but video box and player lookups
 * return null and isVideoMode is false; only the first child is ever inspected for video.
 */
public class AdsContainerView extends AdsFrameLayout implements NewsHolders.NewsVideoHolder {

    /**
     * Type of the ad last rendered, read from the chosen entry rather than from the list
     * container; a value matching no branch leaves the container without children.
     */
    private String ad_type;
    private NewsGsonModel mNewsGsonModel;
    /**
     * The list-bearing source last rendered, used by the identity check in setupView; it stays
     * null for single ads, so those are rebuilt on every call.
     */
    private AdsModel mAdsModelSource2;
    private String mTabId;
    /**
     * Read only when a video child is built, so changing it later affects the next rebuild, not
     * the child already shown.
     */
    private boolean mAutoPlayEnable = true;

    public AdsContainerView(@NonNull Context context) {
        super(context);
    }

    public AdsContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The web page's ad container's call (WebViewAdsContainer): the ad alone; the other arguments it passes are empty. */
    public void setupView(AdsModel adsModelSource, AdsRequestModel adsRequestModel, Object item, String tabID, int pos, NewsVideoCallback videoCallback, TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack, StatPage mStatPage, Object extra, Object extra2) {
        setupView(adsModelSource, adsRequestModel, tabID, pos, videoCallback, praiseCallBack, commentCallBack, mStatPage);
    }

    public void setupView(AdsModel adsModelSource, AdsRequestModel adsRequestModel, String tabID, int pos, NewsVideoCallback videoCallback, TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack, StatPage mStatPage) {


        // Identity comparison, not equals: the same group object already on screen keeps its
        // current child and does not advance the rotation.
        if (mAdsModelSource2 == adsModelSource) {
            return;
        }
        View itemView = getChildAt(0);
        mTabId = tabID;
        Logger.log("TAG", "WL ======&&&& === setupView ");
        AdsModel adsModel = adsModelSource;
        mAdsModelSource2 = null;
        // adsModelSource must be non-null; a non-empty data list marks a rotating group, whose
        // chosen entry replaces adsModel while the group itself is remembered.
        if (adsModelSource.getData() != null && !adsModelSource.getData().isEmpty()) {
            mAdsModelSource2 = adsModelSource;
            adsModel = getNewsModel(adsModelSource);
        }

        // Cleared before the rebuild so getNewsGsonModel returns null unless a native ad parses
        // below.
        mNewsGsonModel = null;
        // Old children get their detach callback before removeAllViews drops them.
        detachChildViews();
        removeAllViews();
        // For a group this is the chosen entry's type, so successive rows built from one group can
        // use different layouts when its entries differ.
        ad_type = adsModel.ad_type;

        if ("picture_txt".equals(ad_type)) {
            AdsNormalSimpleView itemView2 = (AdsNormalSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_normal, null);
            itemView2.setupView(adsModel, adsRequestModel);
            addView(itemView2);
        } else if ("big_picture_txt".equals(ad_type)) {
            AdsCoverSimpleView itemView2 = (AdsCoverSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_cover, null);
            itemView2.setupView(adsModel, adsRequestModel);
            addView(itemView2);
        } else if ("three_picture_txt".equals(ad_type)) {
            AdsAlbumSimpleView itemView2 = (AdsAlbumSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_album, null);
            itemView2.setupView(adsModel, adsRequestModel);
            addView(itemView2);
        } else if ("banner".equals(ad_type)) {
            AdsBannerSimpleView itemView2 = (AdsBannerSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_banner, null);
            itemView2.setupView(adsModel, adsRequestModel);
            addView(itemView2);
        }else if("picture_txt_download".equals(ad_type)){
            AdsNormalDownloadSimpleView itemView2 = (AdsNormalDownloadSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_normal_download, null);
            itemView2.setupView(adsModel, adsRequestModel);
            addView(itemView2);
        } else if("big_picture_txt_download".equals(ad_type)){
            AdsCoverDownloadSimpleView itemView2 = (AdsCoverDownloadSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_cover_download, null);
            itemView2.setupView(adsModel, adsRequestModel);
            addView(itemView2);
        }else if ("special_banner".equals(ad_type)) {
            // special banners get no child view here
        } else if ("video_with_title".equals(ad_type)) {
            // video_with_title and video_download_1 share the normal video layout, and the two
            // video branches below share the cover layout; each passes true as the third setup
            // argument.
            AdsTTVideoNormalSimpleView itemView2 = (AdsTTVideoNormalSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_tt_video_item_type_normal, null);
            itemView2.setupView(adsModel, adsRequestModel, true);
            itemView2.setAutoPlayEnable(mAutoPlayEnable);
            addView(itemView2);
        } else if("video_download_1".equals(ad_type)){
            AdsTTVideoNormalSimpleView itemView2 = (AdsTTVideoNormalSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_tt_video_item_type_normal, null);
            itemView2.setupView(adsModel, adsRequestModel, true);
            itemView2.setAutoPlayEnable(mAutoPlayEnable);
            addView(itemView2);
        } else if ("video_with_summary".equals(ad_type)) {
            AdsTTVideoCoverSimpleView itemView2 = (AdsTTVideoCoverSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_tt_video_item_type_cover, null);
            itemView2.setupView(adsModel, adsRequestModel, true);
            itemView2.setAutoPlayEnable(mAutoPlayEnable);
            addView(itemView2);
        }else if("video_download_2".equals(ad_type)){
            AdsTTVideoCoverSimpleView itemView2 = (AdsTTVideoCoverSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_tt_video_item_type_cover, null);
            itemView2.setupView(adsModel, adsRequestModel, true);
            itemView2.setAutoPlayEnable(mAutoPlayEnable);
            addView(itemView2);
        } else if ("ad_nature".equals(ad_type)) {
            try {
                // The native ad's payload is a JSON news item; a JSONException is printed and
                // leaves the container empty with mNewsGsonModel still null.
                mNewsGsonModel = JSONObject.parseObject(adsModel.ad_source.data, NewsGsonModel.class);
                mNewsGsonModel.setAd(true);
                addNewsAds(adsModel, mNewsGsonModel, pos, videoCallback, praiseCallBack, commentCallBack, mStatPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Picks a news layout from getItemViewType and binds it with the matching holder; types 7 and
     * 8 have no case here, so such items add no child and get no exposure listener.
     */
    private void addNewsAds(final AdsModel adsModel, NewsGsonModel mNewsGsonModel, int position, NewsVideoCallback videoCallback, TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack, StatPage mStatPage) {
        View view = null;
        int itemViewType = getItemViewType(mNewsGsonModel);
        switch (itemViewType) {
            case 3:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_news_album, null);
                new NewsHolders.NewsAlbumHolder(view).bindData(getContext(), mNewsGsonModel, null);
                addView(view);
                break;
            case 4:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_news_cover, null);
                // Cover and micro-feed holders receive the parent list and are stored as the
                // view's tag, which isVideo and getVideoView check for a NewsVideoHolder.
                NewsHolders.NewsCoverHolder holder = new NewsHolders.NewsCoverHolder(((ViewGroup) getParent()), view);
                holder.setIsAds(true);
                holder.bindData(getContext(), mNewsGsonModel, position, 0L, videoCallback, mStatPage);
                view.setTag(holder);
                this.addView(view);
                break;
            case 2:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_news_base, null);
                new NewsHolders.NewsBaseHolder(view).bindData(getContext(), mNewsGsonModel, null, true);
                this.addView(view);
                break;
            case 6:
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_news_gif_gallery1, null);
                new NewsHolders.NewsGifGalleryHolder(view).bindData(mNewsGsonModel, mTabId);
                this.addView(view);
                break;
            case 5:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_news_coterie, null);
                new NewsHolders.NewsTopicHolder(view).bindData(getContext(), mNewsGsonModel, null);
                addView(view);
                break;
            case 15:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_news_micro_feed, null);
                NewsHolders.NewsMicroFeedHolder newsMicroFeedHolder = new NewsHolders.NewsMicroFeedHolder((ViewGroup) getParent(), view);
                newsMicroFeedHolder.setIsAds(true);
                view.setTag(newsMicroFeedHolder);
                newsMicroFeedHolder.bindData(getContext(), mNewsGsonModel, null, position, praiseCallBack, commentCallBack, false, true, videoCallback, mStatPage, null);
                addView(view);
                break;
            default:
                break;
        }

        // Exposure is reported only for inflated views that implement AdsDetachable, once they
        // have stayed attached for over one second; the detach time is not used.
        if (view instanceof AdsDetachable) {
            ((AdsDetachable) view).addAdsItemDttachListener(new AdsItemAttachListener() {
                @Override
                public void onItemAttachOverOneSecond() {
                    AdsUtils.reportExposure(adsModel);
                }

                @Override
                public void onItemDetach(long millis) {
                }
            });
        }
    }

    // 2 is the plain news layout, used when no other type matches
    public int getItemViewType(NewsGsonModel item) {
        // Checks run in this order, so an item that is both album and cover gets 3, and a micro
        // feed wins over all; a null item gets 2.
        if (item != null) {
            if (item.isMicroFeed()) {
                return 15;
            } else if (item.isAlbum()) {
                return 3;
            } else if (item.isCover()) {
                return 4;
            } else if (item.isTopic()){
                return 5;
            }else if(item.isGifGallery()){
                return 6;
            }else if (item.isQuestion) {
                return 7;
            } else if (item.isQuestionSet){
                return 8;
            }

        }
        return 2;
    }

    /**
     * Returns the first non-null entry not yet marked shown and marks it. When every entry is
     * already shown, entries from index 1 on are unmarked and entry 0 is used again. With A, B and
     * C all shown, A is returned, then B, then C on later calls, and then the reset repeats.
     */
    private AdsModel getNewsModel(AdsModel adsModel) {
        List<AdsModel> data = adsModel.getData();

        AdsModel mFinalAdsModel = null;

        if (data != null && !data.isEmpty()) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                AdsModel adsModel2 = data.get(i);
                if (adsModel2 != null && !adsModel2.isLocal_is_show()) {
                    mFinalAdsModel = adsModel2;
                    break;
                }
            }
        } else {
            // Without a list the source itself is returned untouched and unmarked.
            Logger.log("TAG", "WL &&&& & not array");
            return adsModel;
        }

        if (mFinalAdsModel == null) {
            resetModel(data);
            mFinalAdsModel = data.get(0);
        }

        // The group's is_gone flag is copied onto the chosen entry so the child view's setup
        // receives it.
        mFinalAdsModel.is_gone = adsModel.is_gone;
        dealAdsModel(mFinalAdsModel);

        return mFinalAdsModel;
    }

    /**
     * Index 0 is skipped because the caller takes it right away and dealAdsModel marks it shown
     * again.
     */
    private void resetModel(List<AdsModel> data) {
        int count = data.size();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                continue;
            }
            AdsModel adsModel = data.get(i);
            adsModel.setLocal_is_show(false);
        }
    }

    /**
     * The shown flag set here is what getNewsModel uses to skip this entry next time; the show
     * time starts again at 0.
     */
    private void dealAdsModel(AdsModel adsModel) {
        if (adsModel == null) {
            return;
        }
        adsModel.setLocal_show_time(0);
        adsModel.setLocal_is_show(true);
    }

    /**
     * Only direct children that implement AdsDetachable are notified; other children are left
     * alone.
     */
    private void detachChildViews() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null && childAt instanceof AdsDetachable) {
                ((AdsDetachable) childAt).processDetach();
            }
        }
    }

    /**
     * Mirrors detachChildViews for the attach callback, covering the same direct children.
     */
    private void attachChildViews() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null && childAt instanceof AdsDetachable) {
                ((AdsDetachable) childAt).processAttach();
            }
        }
    }

    public String getAd_type() {
        return ad_type;
    }

    public NewsGsonModel getNewsGsonModel() {
        return mNewsGsonModel;
    }

    @Override
    public void processDetach() {
        super.processDetach();
        // Cleared so that rebinding the same group after a detach rebuilds and moves on to the
        // next entry.
        mAdsModelSource2 = null;
        detachChildViews();
    }

    @Override
    public void processAttach() {
        super.processAttach();
        attachChildViews();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Also cleared when a temporary detach ends, so the next setupView with the same group
        // rebuilds the child.
        mAdsModelSource2 = null;
    }

    @Override
    public void updateMuteStatus(boolean mute) {

    }

    public boolean isVideo() {

        View childAt = getChildAt(0);

        // Only the first child counts: either a video ad view, or a news view whose tag holder is
        // a NewsVideoHolder.
        return childAt != null && (childAt instanceof AdsTTVideoNormalView || childAt.getTag() instanceof NewsHolders.NewsVideoHolder);
    }

    @Override
    public ViewGroup getVideoBox() {
        return null;
    }

    @Override
    public ViewGroup getVideoPlayer() {
        return null;
    }

    public View getVideoView() {
        View childAt = getChildAt(0);
        // Same test as isVideo, returning the matching first child instead of a flag.
        if(childAt != null && (childAt instanceof AdsTTVideoNormalView || childAt.getTag() instanceof NewsHolders.NewsVideoHolder)) {
            return childAt;
        }
        return null;
    }

    public boolean isAds() {
        // Always false, and setIsAds below stores nothing.
        return false;
    }

    public void setIsAds(boolean isAds) {

    }

    @Override
    public void play(NewsGsonModel mNewsGsonModel, NewsVideoCallback videoCallback, int position, boolean autoPlay) {
        // All parameters are ignored; a news-holder video child returns without playing, and only
        // an AdsTTVideoNormalView child is started.
        if (isVideo()) {
            View itemView = getVideoView();
            if (itemView != null) {
                if (itemView instanceof AdsTTVideoNormalView) {
                    ((AdsTTVideoNormalView) itemView).play();
                }

                return;
            }
            return;
        }
    }

    @Override
    public boolean isVideoMode(NewsGsonModel newsGsonModel) {
        return false;
    }

    /**
     * Only stored here; the video branches of setupView pass it to the new child.
     */
    public void setAutoPlayEnable(boolean enable) {

        mAutoPlayEnable = enable;
    }
}
