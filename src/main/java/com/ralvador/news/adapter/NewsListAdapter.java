/*
 * Turns a list of NewsGsonModel rows into a RecyclerView news feed that shows articles, galleries,
 * talk posts, ads, match cards, menus and search rows. Two steps must agree on the same set of
 * view-type numbers. getItemViewType(NewsGsonModel) picks a number from the row's fields, and
 * newView inflates the matching layout and holder for it. bindView works out the number again from
 * the model, casts the holder and fills it in. Most row clicks go through onItemClick, which finds
 * the row's current index by id, passes the row to NewsItemClickHandler and refreshes that index.
 * The shared state is the newsGsonModels list, the separate listHeadlines list behind the gallery
 * row, and soft or direct references to the last bound gallery and super-match holder. The add and
 * clear methods do not notify the RecyclerView, but setData and the recommend close button do.
 */
package com.ralvador.news.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;
import com.ralvador.news.listener.ClearSearchClickListener;
import com.ralvador.news.listener.LoginCallback;
import com.ralvador.news.listener.TagClickListener;
import com.ralvador.news.model.SearchModel;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.mall.ui.view.CommodityShowItemView;
import com.ralvador.news.PersonalInfoCenterActivity;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.databinding.SearchListviewItemNewsBinding;
import java.util.Arrays;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralvador.event.GoToMallEvent;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.IDetachEventOwner;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.module.news.databinding.ItemRecomendBinding;
import com.ralvador.module.news.databinding.ItemRecomendNomalBinding;
import com.ralvador.news.IAppPage;
import com.ralvador.news.holder.MatchViewHolder;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.holder.SuperMatchViewHolder;
import com.ralvador.news.holder.TalkNewsHolders;
import com.ralvador.news.manager.ActionHelper;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.SuperMatchModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.ralvador.news.util.NewsItemClickHandler;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.StatPage;
import com.ralvador.news.util.ActivityClasses;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.video.AutoPlayConfig;
import com.ralvador.news.video.RecyclerAutoPlay;
import com.ralvador.news.view.AdsContainerView;
import com.ralvador.news.view.InputModuleView;
import com.ralvador.news.view.MatchLiveView;
import com.ralvador.news.view.NewsMenuView;
import com.ralvador.news.view.TopicGridAdapter;
import com.ralvador.news.view.OpenCloseTitleView;
import com.ralvador.news.view.TalkNewsBottom;
import com.ralvador.top.view.NewsHeadGalleryView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract feed adapter; a subclass supplies onItemClick(int, NewsGsonModel), which is called from
 * accessibility clicks and from rows in the plain related-articles block.
 */
public abstract class NewsListAdapter extends AbsNewsLIstAdapter implements ItemGetter<NewsGsonModel>
{
    /**
     * Log tag used by the accessibility delegate and by showTalkDivider.
     */
    public static final String TAG = "NewsListAdapter";
    /** Whether the feed's super-topic rows are shown opened; they start closed. */
    public static boolean SUPER_TOPIC_EXPANDED = false;
    /** The super-topic row's show was reported (once until cleared). */
    public static boolean isShown = false;
    /**
     * Given to home-team group rows (type 48) when they are bound; it stays null when the shorter
     * constructor is used.
     */
    OpenCloseTitleView.TabChangeSortClickListener tabChangeSortClickListener;
    /**
     * Soft reference to the gallery view bound most recently. The collector may clear it, so every
     * use checks get() for null, and stopPlay, onShow and onHide do nothing when it is empty.
     */
    private SoftReference<NewsHeadGalleryView> mGalleryRef;
    /**
     * Gallery items are kept apart from the feed; the feed holds only a placeholder row of view
     * type 1 that stands for the whole gallery.
     */
    private List<NewsGsonModel> listHeadlines = new ArrayList<>();
    /**
     * Supplies the comment and like actions passed to talk, micro-feed and ad rows.
     */
    private ActionHelper mActionHelper;
    /**
     * Built over the RecyclerView in each constructor; setAutoPlay can swap it, and it is handed
     * to cover, micro-feed, video, ad and super-match rows.
     */
    private AutoPlayConfig mAutoPlay;
    private IAppPage mStatPage;
    /**
     * Tab id: passed to many holders and to the ad request, and tab 1 also turns on repeat
     * reporting for ad rows.
     */
    private long mTabId;
    /**
     * Created on first use by getAdsRequestModel and then reused.
     */
    private AdsRequestModel mAdsRequestModel;
    /**
     * The activity given to the constructor; only the recommend rows receive it, while other rows
     * use the inherited context.
     */
    private Activity mContext;
    /**
     * Feed rows. This is null until set or until an add method creates it; getCount treats null as
     * zero rows and getItem returns null.
     */
    private List<NewsGsonModel> newsGsonModels;
    private TalkNewsBottom.FollowCallBack followCallBack;
    private Handler handler = new Handler();
    /**
     * Click handler for refresh-split rows; if it is null, those rows get a null click listener.
     */
    private View.OnClickListener onRefreshCallBack;
    /**
     * Handed to the super-match row when bindView binds it.
     */
    private InputModuleView.SuperMatchInputListener mSuperMatchInputListener;
    /**
     * The super-match holder bound most recently, kept so updateSuperMatch can rebind it with new
     * data.
     */
    public SuperMatchViewHolder mNewsMatchViewHolder;


    /**
     * Only sets the row's click; the model is not read.
     */
    private void setRefreshSplitData(NewsViewHolders.RefreshSplitViewHolder holder, NewsGsonModel item){
        holder.itemView.setOnClickListener(onRefreshCallBack);
    }


    @Override
    public AutoPlayConfig getAutoPlay()
    {
        return mAutoPlay;
    }

    /**
     * Keeps the caller's list instance itself, so later addData or clearData calls change that
     * same list; nothing is notified here.
     */
    @Override
    public void setNewsGsonModels(List<NewsGsonModel> newsGsonModels)
    {
        this.newsGsonModels = newsGsonModels;
    }

    /**
     * statPage must be non-null, because getScheme is read right away. The super-match input
     * listener and the sort-click listener stay null with this constructor.
     */
    public NewsListAdapter(Activity context, long tabId, IAppPage statPage, RecyclerView recyclerView)
    {
        super(context);
        this.mTabId = tabId;
        this.mStatPage = statPage;
        this.recyclerView = recyclerView;
        mAutoPlay = new RecyclerAutoPlay(recyclerView, this, this);
        mActionHelper = new ActionHelper(context, statPage.getScheme(), this, statPage);
        mContext = context;

    }

    /**
     * Assigned by both constructors; RecyclerAutoPlay is built from the constructor argument, not
     * from this field.
     */
    public RecyclerView recyclerView;

    /**
     * Same setup as the shorter constructor, and it also stores the listeners used by super-match
     * rows (46) and home-team group rows (48).
     */
    public NewsListAdapter(Activity context, long tabId, IAppPage statPage, RecyclerView recyclerView,InputModuleView.SuperMatchInputListener superMatchInputListener, OpenCloseTitleView.TabChangeSortClickListener tabChangeSortClickListener)
    {
        super(context);
        this.mTabId = tabId;
        this.mStatPage = statPage;
        this.recyclerView = recyclerView;
        mAutoPlay = new RecyclerAutoPlay(recyclerView, this, this);
        mActionHelper = new ActionHelper(context, statPage.getScheme(), this, statPage);
        mContext = context;
        mSuperMatchInputListener = superMatchInputListener;
        this.tabChangeSortClickListener = tabChangeSortClickListener;
    }

    /** The page shows again: autoplay looks for its video row again. */
    public void onResume()
    {
        // Guards against a null autoplay, which setAutoPlay(null) can store.
        if (mAutoPlay != null)
        {
            mAutoPlay.scrollInPlay();
        }
    }

    @Override
    public void setStatPage(IAppPage statPage)
    {
        this.mStatPage = statPage;
    }

    /**
     * The cast throws ClassCastException when the given AutoPlay is not an AutoPlayConfig.
     */
    @Override
    public void setAutoPlay(AutoPlay autoPlay)
    {
        this.mAutoPlay = (AutoPlayConfig) autoPlay;
    }

    /**
     * All creation goes through newView, so view types unknown there reach the base class.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return newView(parent, parent.getContext(), viewType);
    }


    /**
     * Each case number must match one returned by getItemViewType(NewsGsonModel), and bindView
     * casts the holder to the class created here. Most layouts are inflated with no parent, so
     * their root layout params are lost. Types 16 and 45 get full-width, wrap-height params
     * instead, and a few types inflate against the parent without attaching.
     */
    private RecyclerView.ViewHolder newView(ViewGroup parent, Context context, int type)
    {
        // Used only by refresh-split rows (16) and team-follow gallery rows (45).
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        switch (type)
        {
            case 1:
                // The layout root must be a NewsHeadGalleryView, because the holder casts it.
                View view1 = LayoutInflater.from(context).inflate(R.layout.view_top_gallery, null);
                return new NewsHeadGalleryViewHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_news_base, null);
                return new NewsViewHolders.BaseViewHolder(view2);
            case 3:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_news_album, null);
                return new NewsViewHolders.AlbumViewHolder(view3);
            case 4:
                View view4 = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                return new NewsViewHolders.CoverViewHolder(parent, view4);

            case 16:
                View view5 = LayoutInflater.from(context).inflate(R.layout.item_dz_refresh_divider, null);
                view5.setLayoutParams(layoutParams);
                return new NewsViewHolders.RefreshSplitViewHolder(view5);


            case 5:
                View view6 = LayoutInflater.from(context).inflate(R.layout.item_news_coterie, null);
                return new NewsViewHolders.CoterieViewHolder(view6);
            case 6:
                View view7 = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery1, parent, false);
                return new NewsViewHolders.GifViewHolder(view7);
            case 7:
                View view8 = LayoutInflater.from(context).inflate(R.layout.item_news_qustion_and_answer, null);
                return new NewsViewHolders.QuestionViewHolder(view8);
            case 8:
                View view9 = LayoutInflater.from(context).inflate(R.layout.item_news_question_gallery, null);
                return new NewsViewHolders.QuestionListViewHolder(view9);
            // Ad containers in this feed have their own autoplay turned off; video ads are instead
            // given the feed's autoplay when they are bound.
            case 21:
                View view10 = LayoutInflater.from(context).inflate(R.layout.ads_item_type_container, null);
                ((AdsContainerView)view10).setAutoPlayEnable(false);
                return new NewsViewHolders.AdsViewHolder(view10);
            case 22:
                View view11 = LayoutInflater.from(context).inflate(R.layout.view_news_menu, null);
                return new NewsMenuViewHolder(view11);
            case 23:
                View view12 = LayoutInflater.from(context).inflate(R.layout.feed_grid_item_topic, null);
                return new TopicViewHolder(view12);
            case 24:
                // The match view gets the tab id and page scheme at creation, not at bind time.
                MatchLiveView view13 = (MatchLiveView) LayoutInflater.from(context).inflate(R.layout.item_latest_news_match, null);
                return new MatchViewHolder(view13, context, mTabId, mStatPage.getScheme());
            case 25:
                View view14 = LayoutInflater.from(context).inflate(R.layout.item_news_no_thumb, null);
                return new NewsViewHolders.NoThumbViewHolder(view14);

            case 26:
                View view15 = LayoutInflater.from(context).inflate(R.layout.item_talk_news_image, null);
                return new TalkNewsHolders.ImageHolder(view15);
            case 27:
                View view16 = LayoutInflater.from(context).inflate(R.layout.item_talk_news_text, null);
                return new TalkNewsHolders.TextHolder(view16);
            case 28:
                View view17 = LayoutInflater.from(context).inflate(R.layout.item_talk_news_vedio, null);
                return new TalkNewsHolders.VideoHolder(view17);
            case 29:
                View view18 = LayoutInflater.from(context).inflate(R.layout.item_news_specials, null);
                return new NewsViewHolders.ScoverViewHolder(view18);
            case 30:
                View view19 = LayoutInflater.from(context).inflate(R.layout.item_hot_news_date, null);
                return new NewsViewHolders.HotNewsHolder(view19);

            case 31:
                View view20 = LayoutInflater.from(context).inflate(R.layout.item_hot_topic, null);
                return new NewsViewHolders.HotTopicHolder(view20);
            case 41:
                View view21 = LayoutInflater.from(context).inflate(R.layout.item_news_feed, null);
                return new NewsViewHolders.FeedViewHolder(view21);
            case 42:
                View view22 = LayoutInflater.from(context).inflate(R.layout.item_news_publish, null);
                return new NewsViewHolders.PublishViewHolder(view22);
            case 15:
                View view23 = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                return new NewsViewHolders.MicroFeedViewHolder(parent, view23);
            case 43:
                View view24 = LayoutInflater.from(context).inflate(R.layout.item_recomend, null);
                return new RecommendViewHolder(view24);
            case 44:
                View view25 = LayoutInflater.from(context).inflate(R.layout.item_recomend_nomal, null);
                return new RecommendNormalViewHolder(view25);
            case 45:
                View view26 = LayoutInflater.from(context).inflate(R.layout.item_news_team_follow_gallery, null);
                view26.setLayoutParams(layoutParams);
                return new NewsViewHolders.CircleFollowViewHolder(view26);
            case 46:
                // Super-match rows share the feed's autoplay controller.
                View view27 = LayoutInflater.from(context).inflate(R.layout.item_super_match, parent, false);
                return new SuperMatchViewHolder(view27, mAutoPlay);
            case 47:
                View view28 = LayoutInflater.from(context).inflate(R.layout.item_super_match_news, parent, false);
                return new NewsViewHolders.superMatchNewsHolder(view28);
            case 48:
                View view29 = LayoutInflater.from(context).inflate(R.layout.item_hometeam_group, parent, false);
                return new NewsViewHolders.HomeTeamGroupViewHolder(view29);
            case 49:
                View view30 = LayoutInflater.from(context).inflate(R.layout.item_hometeam_more, parent, false);
                return new NewsViewHolders.HomeTeamGroupMoreViewHolder(view30);
            case 50:
                View view31 = LayoutInflater.from(context).inflate(R.layout.item_super_match_battle_report, parent, false);
                return new NewsViewHolders.superMatchBattleReportHolder(view31);
            case 51:
                // Search-page rows; the data comes from NewsGsonModel.searchResult.
                return new SearchRowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_row, parent, false));
        }


        // Any other type, including the base class's own load-more row, is created by the base
        // class.
        return super.onCreateViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {

        // The load-more slot is bound by the base class. Other positions use getItem, and a null
        // row makes bindView return without changes.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
        }else {
            bindView(holder, getItem(position), position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads)
    {

        // An empty payload means a full bind, which is left to the base class.
        if(Lang.isEmpty(payloads))
        {
            super.onBindViewHolder(holder,position, payloads);
            return;
        }
        // Only author rows take partial updates. For any other holder, a non-empty payload changes
        // nothing.
        if (holder instanceof TalkNewsHolders.AuthorViewHolder) {
            ((TalkNewsHolders.AuthorViewHolder)holder).updateWithPayload(context, position, mActionHelper.getCommentAction(), mActionHelper.getLikeAction(),payloads,mStatPage);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Starts the view's attach tracking, whose duration later reaches the show listener added
        // in bindView.
        if(holder.itemView instanceof IDetachEventOwner){
            ((IDetachEventOwner) holder.itemView).processAttach();
        }
        // Match rows refresh their state each time they come on screen, and stop their timer when
        // they leave.
        if(holder instanceof MatchViewHolder){
            ((MatchViewHolder) holder).updateMatchView();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder.itemView instanceof IDetachEventOwner){
            ((IDetachEventOwner) holder.itemView).processDetach();
        }
        // Stops the match timer for rows that scroll off or are recycled.
        if(holder instanceof MatchViewHolder){
            ((MatchViewHolder) holder).stopTimer();
        }
    }

    @Override
    public int getCount()
    {
        // Item count for the base class; a null list counts as zero.
        return newsGsonModels == null ? 0 : newsGsonModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        NewsGsonModel item = getItem(position);
        // A null row (out of range, such as the load-more slot) takes its type from the base
        // class.
        if(item == null){
           return super.getItemViewType(position);
        }else {
            return getItemViewType(item);
        }
    }

    /**
     * The first check that matches wins, so order decides overlaps. For example, a super-match
     * news row that is also a battle report gets 50, not 47. A row with both talk and a null thumb
     * plus a title gets a talk type, because talk is tested first. A null model gets 2.
     */
    public int getItemViewType(NewsGsonModel item)
    {

        if(item == null)
            return 2;

        TalkEntity talk = item.talk;
        // Search rows come before every other field.
        if (item.searchResult != null) {
            return 51;
        }
        if(item.itemType == 43){
            return 43;
        }else if(item.itemType == 44){
            return 44;
        }else if (item.getViewType() == 46) {
            return 46;
        }else if (item.is_super_match_news && item.is_battle_report){
            return 50;
        }else if (item.is_super_match_news) {
            return 47;
        }else if (item.getViewType() == 48) {
            return 48;
        }else if (item.isGroupFoot()) {
            return 49;
        }else if (item.isMicroFeed()){
            return 15;
        }else if (item.isRefreshSplit()) {
            return 16;

        }else if(item.itemType == 45){
            return 45;
        }else if (item.isAlbum()) {
            return 3;
        } else if (item.isCover()) {
            return 4;
        } else if (item.isScover()||item.isCcover()) {
            return 29;
        } else if (item.isHotDate()) {
            return 30;
        } else if (null!=item.topic_create) {
            return 42;
        } else if (item.isTopic()) {
            return 5;
        } else if (item.isGifGallery()) {
            return 6;
        } else if (null!=item.quora) {
            return 7;
        } else if (null!=item.quora_set) {
            return 8;
        } else if (null!=item.getTopics()) {
            return 23;
        } else if (null!=item.getMatchEntities()) {
            return 24;
        } else if (null != item.getMenus()) {
            return 22;
        } else if (talk != null) {
            // Talk posts: a non-empty image list gives 26, then video info gives 28, and anything
            // else gives 27. For example, an empty image list with video info gives 28.
            if (talk.getImage_list() != null && !talk.getImage_list().isEmpty()) {
                return 26;
            } else if (talk.getVideo_info() != null) {
                return 28;
            }
            return 27;
        } else if(null != item.add_in_menu){
            return 31;
        }else if (TextUtils.isEmpty(item.thumb) && item.mAdsModel == null && ! TextUtils.isEmpty(item.title)) {
            return 25;
        }else if (item.isAd && item.mAdsModel != null){
            return 21;
        }else if (item.getViewType() ==1){
            return 1;
        } else if (item.isChannelFeed()) {
            return 41;
        }
        // Anything unmatched uses the base article layout.
        return 2;
    }

    private void bindView(final RecyclerView.ViewHolder o, final NewsGsonModel model, final int position)
    {
        // Null model or holder: nothing is bound, and no accessibility or show tracking is added.
        if (null == model || null == o)
            return;


        // The type is worked out from the model, not read from the holder, so the cast below is
        // correct only while the model's type matches the one used when the holder was created.
        int viewType = getItemViewType(model);
        // Search rows return early, so they get neither the accessibility delegate nor show
        // tracking.
        if (viewType == 51) {
            ((SearchRowViewHolder) o).bind(model.searchResult);
            return;
        }

        // On tab 1, every ad row is flagged for repeat reporting before it is bound.
        if (null!=model.mAdsModel&&1==mTabId) {
            model.mAdsModel.repeatReport = true;
        }

        // Most cases fill the holder and then route taps to onItemClick with the scheme of the
        // current page.
        switch (viewType) {
            case 1:
                NewsHeadGalleryViewHolder vh = (NewsHeadGalleryViewHolder) o;
                // With no headlines, the row stays in the list but is hidden, and the last gallery
                // is told it is hidden and then dropped.
                if (null == listHeadlines || listHeadlines.isEmpty()) {
                    if (mGalleryRef != null && mGalleryRef.get() != null) {
                        mGalleryRef.get().onHide();
                        mGalleryRef.clear();
                        mGalleryRef = null;
                    }
                    vh.itemView.setVisibility(View.GONE);
                } else {
                    // Gallery height is two fifths of the screen width, for example 1080 px wide
                    // gives 432 px.
                    int height = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
                    NewsHeadGalleryView itemView = vh.itemView;
                    itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                    itemView.setData(listHeadlines, getAdsRequestModel());
                    itemView.setTabId(mTabId);
                    // A new soft reference is made on every bind. The local itemView keeps the
                    // view reachable, so the get() on the next line is non-null.
                    mGalleryRef = new SoftReference<>(itemView);
                    mGalleryRef.get().onShow();
                }
                break;
            case 2:
                ((NewsViewHolders.BaseViewHolder) o).setChildViewData(context, model, mStatPage.getScheme());
                ((NewsViewHolders.BaseViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            case 3:
                ((NewsViewHolders.AlbumViewHolder) o).setAlbumViewData(context, model, mStatPage.getScheme());
                ((NewsViewHolders.AlbumViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            case 4:
                ((NewsViewHolders.CoverViewHolder) o).setCoverViewData(context, model,
                        position, mTabId, mAutoPlay, mStatPage);
                ((NewsViewHolders.CoverViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;


            case 16:
                setRefreshSplitData((NewsViewHolders.RefreshSplitViewHolder) o, model);
                break;


            case 5:
                ((NewsViewHolders.CoterieViewHolder) o).setCoterieViewData(context, model, mStatPage.getScheme());
                ((NewsViewHolders.CoterieViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            // The gif row takes the tab id as a string and the page separately, with no row click
            // set here.
            case 6:
                ((NewsViewHolders.GifViewHolder) o).setGifViewData(model, "" + mTabId);
                ((NewsViewHolders.GifViewHolder) o).setGifViewIAppPage(mStatPage);
                break;
            case 7:
                setQuestionData((NewsViewHolders.QuestionViewHolder) o, model, position);
                ((NewsViewHolders.QuestionViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            // Question lists get the tab id and position; the row click still goes through
            // onItemClick.
            case 8:
                setQuestionListData((NewsViewHolders.QuestionListViewHolder) o, model, mTabId, position);

                ((NewsViewHolders.QuestionListViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            case 41:
                ((NewsViewHolders.FeedViewHolder) o).setup(context, model, mStatPage.getScheme());
                ((NewsViewHolders.FeedViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            // The divider above depends on this row's neighbour, and the second flag looks two
            // rows below.
            case 42:
                ((NewsViewHolders.PublishViewHolder) o).bind(model, showPublishDivider(position), showPublishDivider(position + 2));
                break;
            // Top and bottom dividers are chosen from the neighbouring rows' types before binding.
            case 15:
                ((NewsViewHolders.MicroFeedViewHolder) o).setMicroFeedView(context, model,
                        mStatPage.getScheme(), position,
                        mActionHelper.getCommentAction(), mActionHelper.getLikeAction(),
                        showTalkDivider(position),
                        showBottomDivider(position),
                        mAutoPlay, mStatPage);
                ((NewsViewHolders.MicroFeedViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            case 43:
                ((RecommendViewHolder)o).bind(mContext,model,mStatPage,position);
                break;
            case 44:
                ((RecommendNormalViewHolder)o).bind(mContext,model,mStatPage,position);
                break;
            // Bound with a null scheme; the click still passes the page scheme.
            case 25:

                ((NewsViewHolders.NoThumbViewHolder) o).setChildViewData(context, model, null);
                ((NewsViewHolders.NoThumbViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;

            // Bound only when menu data is present; menu item taps go to
            // mOnNewsMenuViewClickListener.
            case 22:
                if (null != model.getMenus()) {
                    ((NewsMenuViewHolder) o).newsMenuView.setupView(model.getMenus(), mOnNewsMenuViewClickListener, position);
                }
                break;

            case 23:
                if (null != model.getTopics()) {
                    setHotTodayViewData((TopicViewHolder) o, model);
                    o.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(context, v, position, model, mStatPage.getScheme());
                        }
                    });
                }
                break;

            case 24:
                // With position+2 and checkSelf true, the divider check reads the type and group
                // flag of the row just after this match row. For example, a match at 4 with a talk
                // row at 5 gets false.
                if (null != model.getMatchEntities()) {
                    ((MatchViewHolder) o).setMatchMap(model.getMatchEntities(), showTalkDivider(position + 2, false, true));
                    o.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The match row click goes straight to the handler with the position
                            // from bind time; unlike onItemClick, it does not look the row up by
                            // id or refresh it.
                            NewsItemClickHandler.handle(context, v, position, model, mStatPage.getScheme());
                        }
                    });
                }
                break;

            // For DZ-type talk rows, the top divider is dropped when the row is first in the list.
            case 26:
                ((TalkNewsHolders.ImageHolder) o).setData(context, mStatPage, model, model.talk, mStatPage.getScheme(), position,
                        mActionHelper.getCommentAction(), mActionHelper.getLikeAction(), followCallBack, showTalkDivider(position, model.isDZType()),
                        showBottomDivider(position),
                        this);
                break;
            case 27:
                ((TalkNewsHolders.TextHolder) o).setData(context, mStatPage, model, model.talk, mStatPage.getScheme(), position,
                        mActionHelper.getCommentAction(), mActionHelper.getLikeAction(), followCallBack, showTalkDivider(position, model.isDZType()),
                        showBottomDivider(position),
                        this);
                break;
            case 28:
                ((TalkNewsHolders.VideoHolder) o).setData(context, mStatPage, model, model.talk, position,
                        mActionHelper.getCommentAction(), mActionHelper.getLikeAction(), followCallBack, showTalkDivider(position, model.isDZType()),
                        showBottomDivider(position),
                        mAutoPlay, this);
                break;

            case 29:
                ((NewsViewHolders.ScoverViewHolder) o).setScoterieViewData(context, model, position);
                ((NewsViewHolders.ScoverViewHolder) o).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            case 30:

                ((NewsViewHolders.HotNewsHolder) o).setHotDate(model);
                break;

            case 31:
                ((NewsViewHolders.HotTopicHolder) o).bind(model, showTalkDivider(position), true);
                break;
            case 21:
                final NewsViewHolders.AdsViewHolder adsViewHolder = (NewsViewHolders.AdsViewHolder) o;
                // The page is passed as a StatPage only when it is one; otherwise null is passed.
                adsViewHolder.mItemView.setupView(model.mAdsModel, getAdsRequestModel(), "" + mTabId, position, mAutoPlay, mActionHelper.getCommentAction(), mActionHelper.getLikeAction(), mStatPage instanceof StatPage ? (StatPage) mStatPage : null);
                // Only native ads get a row click. It reports the ad click and then opens the
                // model held by the ad view, not the feed row.
                if(TextUtils.equals(adsViewHolder.mItemView.getAd_type(), "ad_nature")) {
                    adsViewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DQDAds.reportClick(model.mAdsModel);
                            onItemClick(context, v, position, adsViewHolder.mItemView.getNewsGsonModel(), mStatPage.getScheme());
                        }
                    });
                }
                break;
            case 45:
                ((NewsViewHolders.CircleFollowViewHolder)o).bind(model);
                break;
            case 46:
                // Saved so updateSuperMatch can rebind it; a feed bind always passes isTopSuper
                // false.
                mNewsMatchViewHolder = (SuperMatchViewHolder) o;
                mNewsMatchViewHolder.bind(mTabId, mStatPage, model.superMatch, mSuperMatchInputListener, false);
                break;
            case 47:
                final NewsViewHolders.superMatchNewsHolder superMatchNewsHolder = (NewsViewHolders.superMatchNewsHolder) o;
                superMatchNewsHolder.setup(model);
                superMatchNewsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
            case 48:
                ((NewsViewHolders.HomeTeamGroupViewHolder) o).bind(model, position, true, tabChangeSortClickListener);
                break;
            case 49:
                final NewsViewHolders.HomeTeamGroupMoreViewHolder teamGroupMoreViewHolder = (NewsViewHolders.HomeTeamGroupMoreViewHolder) o;
                teamGroupMoreViewHolder.bind(model);
                teamGroupMoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "more" row opens its scheme through the router and does nothing when
                        // no intent resolves.
                        Intent intent = SchemeRouter.getInstance().resolve(v.getContext(),model.scheme);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 50:
                final NewsViewHolders.superMatchBattleReportHolder battleReportHolder = (NewsViewHolders.superMatchBattleReportHolder) o;
                battleReportHolder.setup(model);
                battleReportHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, v, position, model, mStatPage.getScheme());
                    }
                });
                break;
        }
        ((RecyclerView.ViewHolder) o).itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            // Every bound row (not search rows) gets this delegate. A click event on a row with an
            // id calls the abstract onItemClick with the position from bind time and tracks a
            // detail click, tagged relate or normal. Other events only pass through.
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                Logger2.log(TAG, "eventType " + eventType + " ViewType " + o.getItemViewType());
                super.sendAccessibilityEvent(host, eventType);
                // Non-click events, and rows without an id, stop after the default handling.
                if(eventType != AccessibilityEvent.TYPE_VIEW_CLICKED || Lang.isEmpty(model.id)){
                 return;
                }
                onItemClick(position, model);
                PageTracker tracker = PageTracker.create(mStatPage).setAction("click");
                if(model.getStat_data() != null){
                    tracker.statData.putAll(model.getStat_data());
                }
                if(model.isRelated()){
                    EventTracker.track(tracker,"detail",model.id, 0L, "relate");
                }else {
                    EventTracker.track(tracker,"detail",model.id, 0L, "normal");
                }
            }
        });

        // A row counts as shown only after it stays attached for at least one second. For example,
        // detaching after 800 ms records nothing, while 2500 ms tracks a show event with 2500 as
        // the duration.
        AdsItemDttachListener listener = new AdsItemDttachListener() {
            @Override
            public void onItemAttachOverOneSecond() {

            }

            @Override
            public void onItemDetach(long attachDuration) {
                if(Lang.isEmpty(model.id) || attachDuration < 1000){
                    return;
                }
                PageTracker tracker = PageTracker.create(mStatPage).setAction("show");
                if(model.getStat_data() != null){
                    tracker.statData.putAll(model.getStat_data());
                }
                if(model.isRelated()){
                    EventTracker.track(tracker,"",model.id, attachDuration, "relate");
                }else {
                    EventTracker.track(tracker,"",model.id, attachDuration, "normal");
                }
            }
        };

        // Only views that own attach and detach events can report show time; the attach and detach
        // callbacks above drive them.
        if (o.itemView instanceof IDetachEventOwner) {
            ((IDetachEventOwner)o.itemView).addAdsItemDttachListener(listener);
        }
    }

    /**
     * Same as the three-argument form, with isDZNews and checkSelf both false.
     */
    public boolean showTalkDivider(int position)
    {
        return showTalkDivider(position, false);
    }
    public boolean showTalkDivider(int position, boolean  isDZNews) {
        return  showTalkDivider(position, isDZNews,false);
    }

    /**
     * Returns false (no divider) when the row before is a micro feed, a talk row, a refresh split,
     * a hot topic or a home-team group, or when the checked row is group news. checkSelf moves the
     * checked row from position to position-1.
     */
    public boolean showTalkDivider(int position, boolean  isDZNews, boolean  checkSelf) {

        // For a DZ row, the first position never shows a divider.
        if (position == 0 && isDZNews) {
            return false;
        }
        // At position 0 this asks for type -1; getItem returns null there, so the type comes from
        // the base class.
        int preType = getItemViewType(position - 1);
        NewsGsonModel item = checkSelf ? getItem(position - 1) :getItem(position);
        boolean isGroupNews = item==null ? false:item.isGroupNews;
        Logger2.log(TAG, "preType " + preType);
        return !(preType == 15 || preType == 26 || preType == 27 || preType == 28 || preType == 16 || preType == 31 || preType==48 || isGroupNews);
    }



    public boolean showPublishDivider(int position) {
        // Position 1 always shows the divider, whatever the type of row 0.
        if(position==1) {
            return true;
        }
        int preType = getItemViewType(position - 1);
        // No divider after micro-feed, talk, match or hot-topic rows. For example, a publish row
        // after a type-26 row gets false.
        return !(preType == 15 || preType == 26 || preType == 27 || preType == 28 || preType==24 || preType == 31);
    }

    public boolean showBottomDivider(int position)
    {
        // No bottom divider when the next row is a refresh split or this row is group news; past
        // the end, the next type comes from the base class.
        int nextType = getItemViewType(position + 1);
        NewsGsonModel item = getItem(position);
        boolean isGroupNews = item==null ? false:item.isGroupNews;

        return !(nextType == 16 ||isGroupNews);
    }

    private void setHotTodayViewData(TopicViewHolder vh, final NewsGsonModel model)
    {
        // A new grid adapter is built on each bind from the topic items.
        TopicGridAdapter topicGridAdapter;
        topicGridAdapter = new TopicGridAdapter(context, model.getTopics().getItems());
        vh.gridview.setAdapter(topicGridAdapter);
        // A transparent selector removes the grid's default press highlight.
        vh.gridview.setSelector(new ColorDrawable(0));
        // Same routing as the menu click listener: http and https links open the web activity with
        // a "url" extra, and other schemes go through the router.
        vh.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int idx, long arg3) {
                // Taps on a null item, or an item with no scheme, are ignored.
                if (null==model.getTopics().getItems() || null==model.getTopics().getItems().get(idx))
                    return;
                if (model.getTopics().getItems().get(idx) == null || TextUtils.isEmpty(model.getTopics().getItems().get(idx).getScheme())) {
                    return;
                }
                Intent intent;
                if (!model.getTopics().getItems().get(idx).getScheme().startsWith("http:") && !model.getTopics().getItems().get(idx).getScheme().startsWith("https:")) {
                    intent = SchemeRouter.getInstance().resolve(context, model.getTopics().getItems().get(idx).getScheme());
                } else {
                    intent = new Intent(context, ActivityClasses.getWebActivityClass());
                    intent.putExtra("url", model.getTopics().getItems().get(idx).getScheme());
                }
                if (intent != null) {
                    // An intent for the main activity with goToMall set also posts a GoToMallEvent
                    // before the intent is opened.
                    if (intent.getComponent() != null
                            && intent.getComponent().compareTo(new ComponentName(context, ActivityClasses.getMainActivityClass())) == 0
                            && intent.getBooleanExtra("goToMall", false)) {
                        EventBus.getDefault().post(new GoToMallEvent());
                    }
                    SchemeRouter.open(context, intent, mStatPage.getScheme());
                }
            }
        });
    }

    private void setQuestionData(NewsViewHolders.QuestionViewHolder vh, NewsGsonModel model, int position)
    {
        // Five answers or fewer show a generic prompt, and more show the count. For example, "12"
        // appears in the answer-count text.
        if (NumberUtils.toInt(model.answer_total) <= 5) {
            vh.mAnswerCount.setText(R.string.check_answer);
        } else {
            vh.mAnswerCount.setText(context.getString(R.string.answer_count, "" + model.answer_total));
        }
        if (!TextUtils.isEmpty(model.getTitle())) {
            vh.mQuestion.setText(model.getTitle());
        } else {
            vh.mQuestion.setText("");
        }
    }

    private AdsRequestModel getAdsRequestModel()
    {
        // Built once with the tab id current at that time and reused for the gallery and ad rows.
        if (null == mAdsRequestModel) {
            mAdsRequestModel = new AdsRequestModel("tab", "2", String.valueOf(mTabId));
        }
        return mAdsRequestModel;
    }

    private void setQuestionListData(NewsViewHolders.QuestionListViewHolder vh, NewsGsonModel model, long tabId, int position)
    {
        // The last flag is always false from this feed.
        vh.mQuestionsView.setData(model, tabId,position,false);
    }

    public abstract void onItemClick(int position, NewsGsonModel gsonModel);

    @Override
    public NewsGsonModel getItem(int position)
    {
        // Null list, or an index outside 0..size-1, gives null. For example, with three rows,
        // positions -1 and 3 both return null.
        return newsGsonModels != null && newsGsonModels.size() - 1 >= position && position >= 0 ? newsGsonModels.get(position) : null;
    }

    public void addData(List<NewsGsonModel> list)
    {
        // The list is created even when the input is empty, so getData no longer returns null
        // after this call.
        if (null == newsGsonModels)
            newsGsonModels = new ArrayList<>();

        // Appends only; the caller must notify the RecyclerView.
        if (null == list || list.isEmpty()) {
            return;
        }

        newsGsonModels.addAll(list);
    }

    public void addData(int position, List<NewsGsonModel> list)
    {
        if (null == newsGsonModels)
            newsGsonModels = new ArrayList<>();

        // position must be within 0..size and list must be non-null, as List.addAll requires;
        // nothing is notified.
        newsGsonModels.addAll(position, list);
    }

    public void addData(int position, NewsGsonModel gsonModel)
    {
        if (null == newsGsonModels)
            newsGsonModels = new ArrayList<>();

        // position must be within 0..size; nothing is notified.
        newsGsonModels.add(position, gsonModel);
    }

    public void clearData()
    {
        // Clears in place, so a list given through setNewsGsonModels is emptied too.
        if (null != newsGsonModels) {
            newsGsonModels.clear();
        }
    }

    public void clearAndAddData(List<NewsGsonModel> list, NewsMenuModel newsMenuModel, NewsMenuModel topicMenuModel)
    {
        // Clears, then rebuilds in a fixed order: menu row, topic row, then the items. For
        // example, with both menus and five items, the list has seven rows, with the menu at 0 and
        // the topic at 1. Nothing is notified.
        clearData();
        if (null == newsGsonModels)
            newsGsonModels = new ArrayList<>();

        if (newsMenuModel != null) {
            NewsGsonModel newsMenuGsonModel = new NewsGsonModel();
            newsMenuGsonModel.setMenus(newsMenuModel);
            newsMenuGsonModel.setViewType(22);
            newsGsonModels.add(newsMenuGsonModel);
        }

        if (topicMenuModel != null) {
            NewsGsonModel topicMenuGsonModel = new NewsGsonModel();
            topicMenuGsonModel.setTopics(topicMenuModel);
            topicMenuGsonModel.setViewType(23);
            newsGsonModels.add(topicMenuGsonModel);
        }

        // A null or empty list still leaves the menu and topic rows in place.
        if (null == list || list.isEmpty()) {
            return;
        }
        newsGsonModels.addAll(list);

    }

    /**
     * Returns the live list, not a copy; changes to it show up on the next bind.
     */
    public List<NewsGsonModel> getData()
    {
        return newsGsonModels;
    }

    /** Replaces the rows (the search page's history or results); null shows none. */
    public void setData(List<NewsGsonModel> list) {
        // Unlike setNewsGsonModels, this copies the input, so later changes to the caller's list
        // do not reach the adapter.
        newsGsonModels = list == null ? new ArrayList<NewsGsonModel>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    private TagClickListener mOnSearchTagClickListener;
    private LoginCallback mLoginCallback;
    private ClearSearchClickListener mOnClearSearchClickListener;
    private boolean mIsDestroy;

    /**
     * Receives the keyword when a search-history row is tapped.
     */
    public void setOnSearchTagClickListener(TagClickListener listener) {
        mOnSearchTagClickListener = listener;
    }

    public void setLoginCallback(LoginCallback callback) {
        mLoginCallback = callback;
    }

    public void setOnClearSearchClickListener(ClearSearchClickListener listener) {
        mOnClearSearchClickListener = listener;
    }

    public void setIsDestroy(boolean isDestroy) {
        mIsDestroy = isDestroy;
    }

    /**
     * One row of the search page: a history keyword (a tap searches it again), a section title of
     * the results, or its hits: a team, player, topic, account or article, the users, the first two
     * goods, drawn with the search result rows; a tap on a hit opens it.
     */
    public class SearchRowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Plain text for history and section-title rows; it is hidden once any hit view is added.
         */
        private final TextView mText;
        /**
         * Holds the hit views. It is emptied on each bind, because holders are recycled.
         */
        private final ViewGroup mHits;

        public SearchRowViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.search_row_text);
            mHits = itemView.findViewById(R.id.search_row_hits);
        }

        void bind(final SearchModel row) {
            // String.valueOf turns a null itemType into "null", so history rows match none of the
            // kinds below.
            final String kind = String.valueOf(row.itemType);
            // The shown text is the first non-empty of title, name or person name, and otherwise
            // the keyword.
            String text = !TextUtils.isEmpty(row.title) ? row.title : !TextUtils.isEmpty(row.name) ? row.name
                    : !TextUtils.isEmpty(row.person_name) ? row.person_name : row.keyword;
            if ("title".equals(kind)) {
                // The section title formats the keyword into a string chosen by row.type; any type
                // not listed uses the team string.
                text = context.getString("user".equals(row.type) ? R.string.contain_keyword_user : "product".equals(row.type) ? R.string.contain_keyword_product
                        : "topic".equals(row.type) ? R.string.contain_keyword_topic : "feed".equals(row.type) ? R.string.contain_keyword_feed
                        : R.string.contain_keyword_team, row.keyword);
            }
            mText.setText(text);
            // Only history rows (no itemType, non-empty keyword) are clickable. Other rows get a
            // null listener, which clears one left from earlier use.
            itemView.setOnClickListener(row.itemType == null && !TextUtils.isEmpty(row.keyword) ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSearchTagClickListener != null) {
                        mOnSearchTagClickListener.onClick(row.keyword);
                    }
                }
            } : null);
            mHits.removeAllViews();
            List<SearchModel> hits = new ArrayList<>();
            if ("user".equals(kind)) {
                // User sections list all their users as hits, so row.users must be non-null here.
                hits.addAll(row.users);
            } else if (Arrays.asList("team", "player", "topic", "feed").contains(kind)) {
                hits.add(row);
            }
            // A throwaway SearchResultAdapter is used only to build the hit views; team rows are
            // forced to its item type 1.
            SearchResultAdapter rows = new SearchResultAdapter(context, hits) {
                @Override
                public int getItemViewType(int position) {
                    return "team".equals(kind) ? 1 : super.getItemViewType(position);
                }
            };
            for (int i = 0; i < hits.size(); i++) {
                View hit = rows.getView(i, null, mHits);
                // The adapter's own views are reused, but the tap is replaced by open() for this
                // row's kind.
                hit.setOnClickListener(open(kind, hits.get(i)));
                mHits.addView(hit);
            }
            // Article hits are drawn with their own binding; the image area is hidden when there
            // is no thumb.
            if ("new".equals(kind)) {
                SearchListviewItemNewsBinding news = SearchListviewItemNewsBinding.inflate(LayoutInflater.from(context), mHits, false);
                news.title.setText(row.title);
                news.desc.setText(row.description);
                news.time.setText(row.created_at);
                news.image.setImageURI(AppUtils.parseUri(row.thumb));
                news.imageLayout.setVisibility(TextUtils.isEmpty(row.thumb) ? View.GONE : View.VISIBLE);
                news.getRoot().setOnClickListener(open(kind, row));
                mHits.addView(news.getRoot());
            } else if ("product".equals(kind)) {
                // Attached straight into the hits container. The left slot takes the first product
                // and the right slot the second, or null when there is only one, so products must
                // not be empty.
                LayoutInflater.from(context).inflate(R.layout.mall_item_commodity_show_4_search_shop_listview, mHits, true);
                ((CommodityShowItemView) mHits.findViewById(R.id.commodity_left)).setSearchModel(row.products.get(0));
                ((CommodityShowItemView) mHits.findViewById(R.id.commodity_right)).setSearchModel(row.products.size() > 1 ? row.products.get(1) : null);
            }
            // The text line shows only when no hit view was added, as for history and title rows.
            mText.setVisibility(mHits.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        }

        /** Opens a hit as the search result page does: a team's or player's page, a user's, a thread, an account, an article by its link. */
        private View.OnClickListener open(final String kind, final SearchModel hit) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if ("team".equals(kind)) {
                        intent = new Intent(context, TeamInfoActivity.class).putExtra("teamId", hit.team_id);
                    } else if ("player".equals(kind)) {
                        intent = new Intent(context, PlayerInfoActivity.class).putExtra("playerId", hit.person_id);
                    } else if ("user".equals(kind)) {
                        // The profile is built from the hit's avatar and id with an empty
                        // username.
                        ProfileUser user = new ProfileUser();
                        user.setAvatar(hit.avatar);
                        user.setId(hit.id);
                        user.setUsername("");
                        intent = new Intent(context, PersonalInfoCenterActivity.class).putExtra("profile_user", user);
                    } else if ("topic".equals(kind)) {
                        // Threads open with position -1.
                        intent = new Intent(context, ThreadInfoActivity.class).putExtra("tid", hit.id).putExtra("position", -1);
                    } else if ("feed".equals(kind)) {
                        intent = SubscriptionInfoActivity.getIntent(context, hit.user_id);
                    } else {
                        // Any other kind, such as an article, opens by its scheme; nothing happens
                        // when the router resolves none.
                        intent = SchemeRouter.getInstance().resolve(context, hit.scheme);
                    }
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            };
        }
    }

    /**
     * Replaces the gallery items and adds a placeholder row of type 1. An empty list only clears,
     * and adds no row. Each call with a non-empty list inserts one more placeholder. The feed list
     * must already hold at least one row, because its first row is read.
     */
    public void setHeadlineList(List<NewsGsonModel> list)
    {
        if (null == listHeadlines)
            listHeadlines = new ArrayList<>();
        else
            listHeadlines.clear();

        if (null == list || list.isEmpty()) {
            return;
        }

        listHeadlines.addAll(list);
        NewsGsonModel gsonModel = new NewsGsonModel();
        gsonModel.setViewType(1);
        // When the feed starts with a super-match row (46), the gallery goes just below it,
        // otherwise at the top.
        if(46 == newsGsonModels.get(0).getViewType()){
            newsGsonModels.add(1, gsonModel);
        }else{
            newsGsonModels.add(0, gsonModel);
        }
    }

    public List<NewsGsonModel> getListHeadlines()
    {
        return listHeadlines;
    }

    /**
     * Re-inserts gallery ads. Earlier ad entries are always removed first, so ads never pile up
     * across calls, and a null or empty list just strips them.
     */
    public void setHeadAds(List<AdsModel> listAds)
    {
        if (listAds == null || listAds.isEmpty()) {
            if (listHeadlines == null || listHeadlines.isEmpty()) {
                return;
            }

            for (Iterator<NewsGsonModel> iterator = listHeadlines.iterator(); iterator.hasNext(); ) {
                NewsGsonModel newsGsonModel = iterator.next();
                if (newsGsonModel != null && newsGsonModel.mAdsModel != null)
                    iterator.remove();
            }
            return;
        }
        if (null == listHeadlines)
            listHeadlines = new ArrayList<>();

        // Strips ads from earlier calls before the new ones are inserted.
        for (Iterator<NewsGsonModel> iterator = listHeadlines.iterator(); iterator.hasNext(); ) {
            NewsGsonModel newsGsonModel = iterator.next();
            if (newsGsonModel != null && newsGsonModel.mAdsModel != null)
                iterator.remove();
        }
        // Ads are inserted in the order that AdsModel's own comparison gives.
        Collections.sort(listAds);
        for (AdsModel adsModel : listAds) {
            // The bound is checked against the current size, which grows as ads are inserted. For
            // example, with three articles and ads at positions 1 then 5, the first is inserted
            // (size becomes 4) and the second is skipped.
            if (adsModel != null && adsModel.position >= 0 && adsModel.position <= listHeadlines.size()) {
                NewsGsonModel newsGsonModel = new NewsGsonModel();
                newsGsonModel.setAdsModel(adsModel);
                listHeadlines.add(adsModel.position, newsGsonModel);
            }
        }

    }

    public List<NewsGsonModel> getNewsGsonModels()
    {
        return newsGsonModels;
    }


    public static class NewsHeadGalleryViewHolder extends RecyclerView.ViewHolder
    {
        private NewsHeadGalleryView itemView;

        public NewsHeadGalleryViewHolder(View itemView)
        {
            super(itemView);
            // The cast fails unless the inflated root is a NewsHeadGalleryView; the typed field
            // stands in for the base itemView in bindView.
            this.itemView = (NewsHeadGalleryView) itemView;
        }
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder
    {
        GridView gridview;

        TopicViewHolder(View view)
        {
            super(view);
            // The topic layout must contain a GridView with id grid.
            gridview = (GridView) view.findViewById(R.id.grid);
        }
    }

    public static class NewsMenuViewHolder extends RecyclerView.ViewHolder
    {
        public NewsMenuView newsMenuView;

        public NewsMenuViewHolder(View itemView)
        {
            super(itemView);
            // The menu layout root must itself be a NewsMenuView.
            newsMenuView = (NewsMenuView) itemView;
        }
    }

    /**
     * Passed to the talk rows (26 to 28) when they are bound; it applies only to binds made after
     * it is set.
     */
    public void setFollowCallBack(TalkNewsBottom.FollowCallBack followCallBack)
    {
        this.followCallBack = followCallBack;
    }

    //Menu

    private NewsMenuView.OnNewsMenuViewClickListener mOnNewsMenuViewClickListener = new NewsMenuView.OnNewsMenuViewClickListener()
    {
        @Override
        public void onClick(View view, final NewsMenuModel.NewsMenuItemModel newsMenuItemModel, final int position)
        {
            // Items with no scheme are ignored. http and https links open the web activity with a
            // "url" extra, and anything else is resolved by the router.
            if (newsMenuItemModel != null && !TextUtils.isEmpty(newsMenuItemModel.getScheme()))
            {
                Intent intent;
                if (!newsMenuItemModel.getScheme().startsWith("http:") && !newsMenuItemModel.getScheme().startsWith("https:")) {
                    intent = SchemeRouter.getInstance().resolve(context, newsMenuItemModel.getScheme());
                } else {
                    intent = new Intent(context, ActivityClasses.getWebActivityClass());
                    intent.putExtra("url", newsMenuItemModel.getScheme());
                }
                if (intent != null) {
                    // An intent for the main activity with goToMall set also posts a
                    // GoToMallEvent.
                    if (intent.getComponent() != null
                            && intent.getComponent().compareTo(new ComponentName(context, ActivityClasses.getMainActivityClass())) == 0
                            && intent.getBooleanExtra("goToMall", false)) {
                        EventBus.getDefault().post(new GoToMallEvent());
                    }
                    // A title starting with the given text also tracks a community click event
                    // tagged with the tab id.
                    if (!TextUtils.isEmpty(newsMenuItemModel.getTitle()) && newsMenuItemModel.getTitle().startsWith("足彩充值")) {
                        EventTracker.track(null, "community_click", "faxq_2_new", "page", String.valueOf(mTabId));
                    }
                    SchemeRouter.open(context, intent, mStatPage.getScheme());
                }
            }
        }
    };


    /**
     * Pauses the gallery if it is still bound; it has the same effect as onHide.
     */
    public void stopPlay() {
        if (null!= mGalleryRef && null!=mGalleryRef.get()) {
            mGalleryRef.get().onHide();
        }
    }

    public void onShow() {
        if (null!= mGalleryRef && null!=mGalleryRef.get()) {
            mGalleryRef.get().onShow();
        }
    }

    public void onHide() {
        if (null!= mGalleryRef && null!=mGalleryRef.get()) {
            mGalleryRef.get().onHide();
        }
    }

    /**
     * Applies only to refresh-split rows bound afterwards.
     */
    public void setOnRefreshCallBack(View.OnClickListener onRefreshCallBack){
        this.onRefreshCallBack = onRefreshCallBack;
    }

    private int getPosition(String newsId) {
        // Linear scan by id that returns the first match, or -1 for an empty list or no match;
        // rows with a duplicate id resolve to the first one.
        if(Lang.isEmpty(newsGsonModels))
        {
            return -1;
        }
        for (int i = 0,length = getCount(); i < length; i++) {
            NewsGsonModel item = newsGsonModels.get(i);
            if (item == null) {
                continue;
            }
            if (Lang.isEqual(item.getId(), newsId)) {
                return i;
            }
        }
        return -1;
    }

    public void onItemClick(Context context, View view, int position, NewsGsonModel gsonModel, String catId) {
        // A null model does nothing.
        if (gsonModel == null) return;
        // The passed position is replaced with the row's current index, so taps on rows that moved
        // after binding refresh the right one. For example, a row bound at 4 with two rows
        // inserted above it is refreshed at 6.
        position = getPosition(gsonModel.getId());
        NewsItemClickHandler.handle(context, view, position, gsonModel, catId);
        // The refresh is done after the handler so the row can redraw any change the click made to
        // the model.
        notifyItemChanged(position);
    }

    /**
     * Rebinds the super-match holder kept from the last bind, and does nothing before one has been
     * bound.
     */
    public void updateSuperMatch(SuperMatchModel model, InputModuleView.SuperMatchInputListener inputListener, boolean isTopSuper) {
        if (mNewsMatchViewHolder != null) {
            mNewsMatchViewHolder.bind(mTabId, mStatPage, model, inputListener, isTopSuper);
        }
    }

    /**
     * A row with a close button and an embedded list of related articles drawn as base rows.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder{

        public ItemRecomendBinding dataBinding;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            // Binds to the existing view; the layout must be a data-binding layout.
            dataBinding = DataBindingUtil.bind(itemView);
        }

        public void bind(final Context context, final NewsGsonModel model, final IAppPage page, final int position) {

            dataBinding.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item at the holder's current position. A full refresh follows
                    // because every later position shifts.
                    int current = getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    newsGsonModels.remove(current);
                    notifyDataSetChanged();
                }
            });


            // Without related items, only the close button is wired and the old embedded views are
            // left as they were.
            if (model.rela_recommend == null || model.rela_recommend.list == null || model.rela_recommend.list.isEmpty()) {
                return;
            }


            // Emptied before rebuilding, because the holder may be reused for another row.
            dataBinding.listContainer.removeAllViews();
            for (final NewsGsonModel item : model.rela_recommend.list) {
                if (item == null) {
                    continue;
                }
                // Each related item is marked in place as articleType 1 before binding.
                item.articleType = 1;
                View view = LayoutInflater.from(context).inflate(R.layout.item_news_base_rl, null);
                NewsViewHolders.BaseViewHolder holder = new NewsViewHolders.BaseViewHolder(view);
                holder.setChildViewData(context, item, page.getScheme(), true);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position from bind time is passed and refreshed; the tracked click
                        // uses the parent row's id, tagged relate.
                        NewsItemClickHandler.handle(context, v, position, item, page.getScheme());
                        notifyItemChanged(position);
                        EventTracker.track(PageTracker.create(mStatPage).setAction("click"), "detail", model.id, 0L, "relate");
                    }
                });

                dataBinding.listContainer.addView(view);
            }
        }
    }

    /**
     * The same embedded related list without a close button, using the base article layout; its
     * clicks also call the abstract onItemClick first.
     */
    public class RecommendNormalViewHolder extends RecyclerView.ViewHolder{

        public ItemRecomendNomalBinding dataBinding;

        public RecommendNormalViewHolder(View itemView) {
            super(itemView);
            dataBinding = DataBindingUtil.bind(itemView);
        }

        public void bind(final Context context, final NewsGsonModel model, final IAppPage page, final int position) {

            if (model.rela_recommend == null || model.rela_recommend.list == null || model.rela_recommend.list.isEmpty()) {
                return;
            }


            dataBinding.listContainer.removeAllViews();
            for (final NewsGsonModel item : model.rela_recommend.list) {
                if (item == null) {
                    continue;
                }
                item.articleType = 1;
                // Unlike the close-button variant, this uses the plain base article layout.
                View view = LayoutInflater.from(context).inflate(R.layout.item_news_base, null);
                NewsViewHolders.BaseViewHolder holder = new NewsViewHolders.BaseViewHolder(view);
                holder.setChildViewData(context, item, page.getScheme(), true);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls the subclass hook with the related item and then runs the same
                        // handling as the other recommend row.
                        onItemClick(position, item);
                        NewsItemClickHandler.handle(context, v, position, item, page.getScheme());
                        notifyItemChanged(position);
                        EventTracker.track(PageTracker.create(mStatPage).setAction("click"), "detail", model.id, 0L, "relate");
                    }
                });

                dataBinding.listContainer.addView(view);
            }
        }
    }

}
