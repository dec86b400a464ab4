/*
 * Feeds a RecyclerView with a mixed news-video list. Each NewsGsonModel row supplies its own view
 * type, which picks one of three kinds of row: a playable video row (0), a menu strip (1) or one
 * of ten ad layouts (2–11). Any other type, and any position without an item, is handed to
 * LoadMoreRecyclerViewAdapter. onCreateViewHolder and onBindViewHolder must agree on these
 * numbers, because binding casts the holder to the class that was created for the same type. All
 * ad rows share one lazily built AdsRequestModel that is keyed by the id given at construction.
 * The attach and detach callbacks start and release the video player, and the isFirstAutoPlay flag
 * limits autoplay.
 */
package com.ralvador.news.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoNormalSimpleView;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView;
import com.ralvador.event.GoToMallEvent;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.IAppPage;
import com.ralvador.news.holder.NewsVideoListViewHolder;
import com.ralvador.news.holder.SimpleViewHolder;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.ralvador.news.view.NewsMenuView;
import com.alvoro.core.Logger2;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsVideoListAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Passed unchanged to every video row through setData.
     */
    private JZVideoPlayerStandardView.ItemClickListener mBottomClickListener;
    /**
     * Holds the caller's list by reference. clearData empties this same list, and setEntities only
     * swaps the reference.
     */
    private List<NewsGsonModel> mEntities;
    private LayoutInflater mInflater;
    /**
     * Set only in the constructor; becomes the third argument of the cached ad request.
     */
    private long mId;

    private Context mContext;
    /**
     * Upper bound for view types supplied by the model; larger values fall back to the base class
     * type.
     */
    private static final int VIEW_TYPE_COUNT = 13;
    private AdsRequestModel mAdsRequestModel;
    /**
     * When true, the next qualifying video row that is attached while on Wi-Fi starts playing, and
     * starting it clears the flag.
     */
    private boolean isFirstAutoPlay;

    public NewsVideoListAdapter(Context context, List<NewsGsonModel> data, long id, JZVideoPlayerStandardView.ItemClickListener clickListener) {
        super(context);
        mContext = context;
        mEntities = data;
        mId = id;
        mBottomClickListener = clickListener;
        mInflater = LayoutInflater.from(context);
    }

    public List<NewsGsonModel> getEntities() {
        return mEntities;
    }

    public void setEntities(List<NewsGsonModel> entities) {
        mEntities = entities;
    }

    public void setFirstAutoPlay(boolean firstAutoPlay) {
        isFirstAutoPlay = firstAutoPlay;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mEntities != null ? mEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // getItem returns null for positions outside the list, so the base class decides the type
        // there.
        if(getItem(position) == null){
            viewType = super.getItemViewType(position);
        }else{
            viewType = getItem(position).getViewType();
            // For example, a model type of 20 becomes the base type. Types 12 and 13 pass this
            // check but match no case in either switch, so creation falls to the default branch
            // and binding does only the base call.
            if(viewType > VIEW_TYPE_COUNT){
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind always runs first; cases 0, 1 and 100 can call it a second time.
        super.onBindViewHolder(holder, position);
        final NewsGsonModel item = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                // A null item means the type came from the base class, so binding is left to it.
                if (item == null) {
                    super.onBindViewHolder(holder, position);
                } else {
                    ((NewsVideoListViewHolder) holder).setData(mContext, item, mBottomClickListener, position, true);
                }
                break;

            case 1: {
                // Same null handling as the video row.
                if (item == null) {
                    super.onBindViewHolder(holder, position);
                } else {
                    ((MenusViewHolder) holder).mMenuView.setupView(item.getMenus(), true, mOnNewsMenuViewClickListener, position);
                }
                break;
            }
            // The ad cases read item.mAdsModel without a check and rely on the type having come
            // from a non-null item.
            case 2: //视频广告位  右侧4图
                AdsVideoNormalSimpleView adsNormalHome = ((SimpleViewHolder<AdsVideoNormalSimpleView>) holder).getView();
                adsNormalHome.setupView(item.mAdsModel, getAdsRequestModel(), false);
                break;
            case 3: //视频广告位  右侧大图
                AdsVideoNormalSimpleView adsLargeNormalView = ((SimpleViewHolder<AdsVideoNormalSimpleView>) holder).getView();
                adsLargeNormalView.setupView(item.mAdsModel, getAdsRequestModel(), false);
                break;
            case 4: //视频广告位  向左达人广获赞数
                AdsVideoCoverSimpleView adsCoverView = ((SimpleViewHolder<AdsVideoCoverSimpleView>)holder).getView();
                adsCoverView.setupView(item.mAdsModel,getAdsRequestModel(), false);
                break;
            case 5: //视频广告位  向左达人广告大图获赞数
                AdsVideoCoverSimpleView adsCoverLargeView = ((SimpleViewHolder<AdsVideoCoverSimpleView>)holder).getView();
                adsCoverLargeView.setupView(item.mAdsModel,getAdsRequestModel(), false);
                break;
            case 6:  //banner广告
                AdsBannerSimpleView adsBannerView = ( (SimpleViewHolder<AdsBannerSimpleView>)holder).getView();
                adsBannerView.setupView(item.mAdsModel,getAdsRequestModel());
                break;
            case 7:  //专辑广告
                AdsAlbumSimpleView adsAlbumView = ((SimpleViewHolder<AdsAlbumSimpleView>)holder).getView();
                adsAlbumView.setupView(item.mAdsModel,getAdsRequestModel());
                break;
            case 8:  //右侧封面广告
                AdsCoverSimpleView adsCoverSimpleView = ((SimpleViewHolder<AdsCoverSimpleView>)holder).getView();
                adsCoverSimpleView.setupView(item.mAdsModel,getAdsRequestModel());
                break;
            case 9: //显示底部下载的4图广告
                AdsNormalSimpleView adsNormalDownload = ((SimpleViewHolder<AdsNormalSimpleView>)holder).getView();
                adsNormalDownload.setupView(item.mAdsModel,getAdsRequestModel());
                break;
            case 10:  //按钮有下载功能的  右侧大图
                AdsNormalDownloadSimpleView adsNormalDownloadView = ((SimpleViewHolder<AdsNormalDownloadSimpleView>)holder).getView();
                adsNormalDownloadView.setupView(item.mAdsModel,getAdsRequestModel());
                break;
            case 11: //按钮有下载功能的  向左达人广告大图获赞数
                AdsCoverDownloadSimpleView adsCoverDownloadView = ((SimpleViewHolder<AdsCoverDownloadSimpleView>)holder).getView();
                adsCoverDownloadView.setupView(item.mAdsModel,getAdsRequestModel());
                break;
            // Type 100 gets only the base bind.
            case 100:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Built on first use and reused for every ad row, so all ads in this list send the same
     * request model.
     */
    private AdsRequestModel getAdsRequestModel() {
        if(mAdsRequestModel == null){
            mAdsRequestModel = new AdsRequestModel("tab","2",String.valueOf(mId));
        }
        return mAdsRequestModel;
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied as well; nothing is
     * notified.
     */
    public void clearData() {
        if (mEntities != null) {
            mEntities.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                // Inflated without a parent, so the root's layout_* attributes are not applied,
                // unlike the ad rows, which are inflated with the parent and attachToRoot false.
                View view = mInflater.inflate(R.layout.item_video_list_play, null);
                holder = new NewsVideoListViewHolder(view);
            }
            break;
            case 1: {
                // MenusViewHolder casts the root to NewsMenuView, so this layout must have that
                // view as its root.
                View view = mInflater.inflate(R.layout.view_news_menu, null);
                holder = new MenusViewHolder(view);
            }
            break;
            case 2: //视频广告位  右侧4图
                holder = new SimpleViewHolder<AdsVideoNormalSimpleView>(mInflater.inflate(R.layout.ads_video_item_type_normal, parent, false));
                break;
            case 3: //视频广告位  右侧大图
                holder = new SimpleViewHolder<AdsVideoNormalSimpleView>(mInflater.inflate(R.layout.ads_video_item_type_normal, parent, false));
                break;
            case 4: //视频广告位  向左达人广获赞数
                holder = new SimpleViewHolder<AdsVideoCoverSimpleView>(mInflater.inflate(R.layout.ads_video_item_type_cover, parent, false));
                break;
            case 5: //视频广告位  向左达人广告大图获赞数
                holder = new SimpleViewHolder<AdsVideoCoverSimpleView>(mInflater.inflate(R.layout.ads_video_item_type_cover, parent, false));
                break;
            case 6:  //banner广告
                holder = new SimpleViewHolder<AdsBannerSimpleView>(mInflater.inflate(R.layout.ads_item_type_banner, parent, false));
                break;
            case 7:  //专辑广告
                holder = new SimpleViewHolder<AdsAlbumSimpleView>(mInflater.inflate(R.layout.ads_item_type_album, parent, false));
                break;
            case 8:  //右侧封面广告
                holder = new SimpleViewHolder<AdsCoverSimpleView>(mInflater.inflate(R.layout.ads_item_type_cover, parent, false));
                break;
            case 9: //显示底部下载的4图广告
                holder = new SimpleViewHolder<AdsNormalSimpleView>(mInflater.inflate(R.layout.ads_item_type_normal, parent, false));
                break;
            case 10:  //按钮有下载功能的  右侧大图
                holder = new SimpleViewHolder<AdsNormalDownloadSimpleView>(mInflater.inflate(R.layout.ads_item_type_normal_download, parent, false));
                break;
            case 11: //按钮有下载功能的  向左达人广告大图获赞数
                holder = new SimpleViewHolder<AdsCoverDownloadSimpleView> (mInflater.inflate(R.layout.ads_item_type_cover_download, parent, false));
                break;
            case 100:
                holder = super.onCreateViewHolder(parent,viewType);
                break;
            // Unknown types, including 12 and 13, get the base class holder.
            default: {
                holder = super.onCreateViewHolder(parent,viewType);
            }
        }

        return holder;
    }

    /**
     * Handles taps on menu items. Schemes starting with http: or https: open the web activity with
     * a url extra; every other scheme is turned into an intent by SchemeRouter.
     */
    private NewsMenuView.OnNewsMenuViewClickListener mOnNewsMenuViewClickListener =
            new NewsMenuView.OnNewsMenuViewClickListener() {
                @Override
                public void onClick(View view, NewsMenuModel.NewsMenuItemModel data, int dataPosition) {
                    if (data == null || TextUtils.isEmpty(data.getScheme())) {
                        return;
                    }
                    Intent intent;
                    if (data.getScheme().startsWith("http:") || data.getScheme().startsWith("https:")) {
                        intent = new Intent(context, UserProfileNavigator.getWebActivityClass());
                        intent.putExtra("url", data.getScheme());
                    } else {
                        intent = SchemeRouter.getInstance().buildIntent(context, data.getScheme());
                    }
                    // Tracking runs before the null-intent check, so a tap is counted even when no
                    // intent can be built.
                    if (mContext instanceof IAppPage) {
                        PageTracker.from((IAppPage)mContext).build();
                    }
                    EventTracker.track(null, "community_click", "news_video_tab_page",
                            null, "video_menu_tab_click", null, dataPosition);
                    if (intent == null) {
                        return;
                    }
                    // Only an intent whose component is the web activity is checked for goToMall.
                    // Intents built in the http branch carry only the url extra, so the event can
                    // fire only for intents built by the router.
                    if (intent.getComponent() != null) {
                        if (intent.getComponent().compareTo(new ComponentName(context, UserProfileNavigator.getWebActivityClass())) == 0) {
                            if (intent.getBooleanExtra("goToMall", false)) {
                                EventBus.getDefault().post(new GoToMallEvent());
                            }
                        }
                    }
                    SchemeRouter.open(context, intent, null);

                }
            };

    public NewsGsonModel getItem(int position) {
        // Out-of-range positions, including -1, return null.
        return position < 0 || position >= mEntities.size() ? null : mEntities.get(position);
    }

    private class MenusViewHolder extends RecyclerView.ViewHolder {
        NewsMenuView mMenuView;

        MenusViewHolder(View itemView) {
            super(itemView);
            mMenuView = (NewsMenuView) itemView;
        }

    }

    /**
     * Releasing the player and removing the danmaku view stops playback for a row that has
     * scrolled away.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Logger2.d("NewsVideoListFragment","onViewDetachedFromWindow");
        if (holder instanceof NewsVideoListViewHolder){
            if (((NewsVideoListViewHolder)holder).mJzVideoPlayerStandard!=null){
                ((NewsVideoListViewHolder)holder).mJzVideoPlayerStandard.release();
                ((NewsVideoListViewHolder)holder).removeDanmakuView();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof NewsVideoListViewHolder && ((NewsVideoListViewHolder)holder).mJzVideoPlayerStandard != null){
            // Autoplay needs both a network type of 0 here and an active Wi-Fi connection below.
            if (isFirstAutoPlay && NetworkUtils.getNetworkType(mContext) == 0){
                //wifi只在第一次进入列表的时候，自行播放
                NewsGsonModel item = getItem(holder.getAdapterPosition());
                if(item == null || (item.getVideo_info()!=null &&
                        (TextUtils.equals(item.getVideo_info().getVideo_mode(),"h5")||
                                TextUtils.equals(item.getVideo_info().getVideo_mode(),"browser")))){
                    //如果是h5类型, 不播放
                }else{
                    if (ConnectionUtils.isWifiConnected(mContext)){
                        ((NewsVideoListViewHolder)holder).mJzVideoPlayerStandard.startVideo();
                        // Clearing the flag limits autoplay to a single row. If Wi-Fi is off, the
                        // flag stays set and a later attach may still play.
                        isFirstAutoPlay = false;
                        Logger2.d("NewsVideoListFragment","onViewAttachedToWindow 状态下播放");
                    }
                }
            }
        }
    }
}
