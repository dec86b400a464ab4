/*
 * Backs a ListView for a news tab: each NewsGsonModel is mapped to a numeric view type, a matching
 * row layout is inflated with its holder stored as the view's tag, and that holder is then bound
 * to the model. Position 0 is a header handled outside this path: either a slide-top view or a
 * headline gallery, both cached by the adapter. Rows arrive through setArticles, addData or
 * clearAndAddData, and clearAndAddData puts a null placeholder at index 0, then optional menu and
 * topic rows. Gallery content comes from setHeadlineList and setHeadAds. notifyDataSetChanged
 * drops the cached gallery so that the next header draw rebuilds it from the current list. mTabId,
 * mStatPage and the shared AutoPlay flow into most holders at bind time.
 */
package com.ralvador.news.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.ralvador.event.MallEvent;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.IDetachEventOwner;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsSpecialBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoNormalSimpleView;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.IAppPage;
import com.ralvador.news.holder.MatchViewHolder;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.holder.TalkNewsHolders;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.ralvador.news.util.ActivityClasses;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.stat.EventStatUtils;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.video.ListAutoPlay;
import com.ralvador.news.view.AdsContainerView;
import com.ralvador.news.view.MatchLiveView;
import com.ralvador.news.view.PinnedSectionListView;
import com.ralvador.news.view.TopicGridAdapter;
import com.ralvador.news.view.NewsMenuView;
import com.ralvador.news.view.NewsSlideTopView;
import com.ralvador.news.view.TalkNewsBottom;
import com.ralvador.top.view.NewsHeadGalleryView;
import com.alvoro.core.Logger;
import com.renrebex.video.CurrentPlayerHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

  /**
   * The constructor's ListView supplies the context and is handed to ListAutoPlay together with
   * this adapter. The same AutoPlay instance is passed into cover, micro-feed and talk-video
   * holders whenever they are bound.
   */
  public class LatestNewsAdapter extends BaseAdapter implements AbsListView.RecyclerListener, PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Built lazily by getAdsRequestModel, then reused for every ad row and for the gallery.
     */
    private AdsRequestModel mAdsRequestModel;
    private List<NewsGsonModel> data;
    private Context context;
    /**
     * Soft reference to the single shared menu row view. If the GC clears it, newView inflates a
     * fresh one.
     */
    private SoftReference<NewsMenuView> mNewsMenuViewRef;
    private IAppPage mStatPage;
    private TalkNewsBottom.PraiseCallBack onPraiseCallBack;
    private TalkNewsBottom.CommentCallBack onCommentCallBack;
    public boolean flag = false;
    private AutoPlay mAutoPlay;
    private NewsHeadGalleryView.InterceptTouchListener listener;
    /**
     * Soft reference to the headline gallery at position 0. When it is null or cleared, getView
     * must inflate and fill a new gallery.
     */
    private SoftReference<NewsHeadGalleryView> mGalleryRef;
    //触顶
    private NewsSlideTopView mSlideHeadlinesView;
    /**
     * Source for the slide-top header. Only its first article is shown, and its isReportShow flag
     * is cleared after the first bind.
     */
    private NewsListGsonModel.SlideArticleModel mSlideHeadlinesModel;
    /**
     * Passed to holders, ad requests and stats. Set it before the first bind, because
     * getAdsRequestModel captures it only once.
     */
    private long mTabId;
    /**
     * Only compared with "classification" when binding the simple ad views of types 32 to 38.
     */
    private String mTabType;

    public void setTabType(String tabType) {
      mTabType = tabType;
    }

    public AutoPlay getAutoPlay() {
        return mAutoPlay;
    }

    /**
     * Types reported by getItemViewType run from 0 to 42, so this count must stay above the
     * largest one. ListView only recycles a scrap view into a row with the same reported type.
     */
    private static final int VIEW_TYPE_COUNT = 44;
    /**
     * Shared by the single menu row. A menu item with a null or empty scheme is ignored.
     */
    private NewsMenuView.OnNewsMenuViewClickListener mOnNewsMenuViewClickListener = new NewsMenuView.OnNewsMenuViewClickListener() {
        @Override
        public void onClick(View view, NewsMenuModel.NewsMenuItemModel menuItemModel, int position) {
            if (menuItemModel != null && !TextUtils.isEmpty(menuItemModel.getScheme())) {
                Intent intent;
                // Non-web schemes are resolved by SchemeRouter, which may return null. http and
                // https links open the web activity with the link in the "url" extra.
                if (!menuItemModel.getScheme().startsWith("http:") && !menuItemModel.getScheme().startsWith("https:")) {
                    intent = SchemeRouter.getInstance().getIntent(context, menuItemModel.getScheme());
                } else {
                    intent = new Intent(context, ActivityClasses.getWebActivityClass());
                    intent.putExtra("url", menuItemModel.getScheme());
                }
                if (intent != null) {
                    // An intent aimed at the main activity with goToMall set also posts a
                    // MallEvent on the default EventBus before it is started.
                    if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(context, ActivityClasses.getMainActivityClass())) == 0
                            && intent.getBooleanExtra("goToMall", false)) {
                        EventBus.getDefault().post(new MallEvent());
                    }
                    // Titles beginning with this fixed prefix also log a community click stat
                    // tagged with the tab id.
                    if(!TextUtils.isEmpty(menuItemModel.getTitle())&&menuItemModel.getTitle().startsWith("足彩充值")){
                        EventStatUtils.onEvent(null,"community_click","faxq_2_new","page",String.valueOf(mTabId));
                    }
                    // Starts the intent with the page's scheme as its source, so mStatPage must be
                    // non-null here.
                    SchemeRouter.start(context, intent, mStatPage.getScheme());
                }
            }
        }
    };
    /**
     * Items for the headline gallery, including ad entries spliced in by setHeadAds.
     */
    private List<NewsGsonModel> listHeadlines = new ArrayList<>();//头条图集
    /**
     * Chooses the header at position 0: true shows the slide-top view, false shows the gallery.
     */
    private boolean mShowSlideHeadLine = false;

    /**
     * listView must be non-null. AutoPlay is created only here, so getAutoPlay returns a non-null
     * value once the adapter exists.
     */
    public LatestNewsAdapter(IAppPage page, TalkNewsBottom.PraiseCallBack praiseCallBack, TalkNewsBottom.CommentCallBack commentCallBack,ListView listView) {
        this.context = listView.getContext();
        this.mStatPage = page;
        this.onPraiseCallBack = praiseCallBack;
        this.onCommentCallBack = commentCallBack;
        mListView = listView;
        mAutoPlay=new ListAutoPlay(mListView,this);
    }

    private ListView mListView;

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 report their own index as the type, so the list never recycles their
        // views into other rows. From position 2 on, the type comes from the model.
        if (position > 1) {
            return getItemViewType(getItem(position));
        }
        return position;
    }

    public void setTabId(long tabId) {
        mTabId = tabId;
    }

    /**
     * The first matching check wins, and a null model or a model that matches nothing gets 2.
     * Example: a model that is both an album and a cover gets 3, because isAlbum is tested first.
     */
    public int getItemViewType(NewsGsonModel model) {
        int type = 2;

        if (model != null) {
            TalkEntity talkEntity = model.talk;
            if (model.isMicroFeed()) {
                type = 15;
            } else if (model.isAlbum()) {
                type = 3;
            } else if (model.isCover()) {
                type = 4;
            } else if (model.isScover() || model.isCcover()) {
                type = 29;
            } else if (model.isHotDate()) {
                type = 30;
            } else if (model.topic_create != null) {
                type = 42;
            } else if (model.isTopic()) {
                type = 5;
            } else if (model.isGifGallery()) {
                type = 6;
            } else if (model.isQuestion) {
                type = 7;
            } else if (model.isQuestionSet) {
                type = 8;
            } else if (model.getTopics() != null) {
                type = 23;
            } else if (model.getMatchEntities() != null) {
                type = 24;
            } else if (model.getMenus() != null) {
                type = 22;
            } else if (model.add_in_menu != null) {
                type = 31;
            } else if (model.isAd && model.mAdsModel != null) {
                // An ad needs both the isAd flag and a non-null mAdsModel. The flag alone falls
                // through to the later checks.
                type = 21;
            } else if (talkEntity != null) {
                // Talk posts are split by media: a non-empty image list takes precedence over
                // video, and having neither gives the text layout.
                if (talkEntity.getImage_list() != null && !talkEntity.getImage_list().isEmpty()) {
                    type = 26;
                } else if (talkEntity.getVideo_info() != null) {
                    type = 28;
                } else {
                    type = 27;
                }
            } else if (TextUtils.isEmpty(model.thumb) && model.mAdsModel == null&&!TextUtils.isEmpty(model.title)) {
                type = 25;
            } else if (model.isChannelFeed()) {
                type = 41;
            }
        }

        return type;
    }

    @Override
    public int getCount() {
        // A missing list and an empty list both count as zero rows.
        return data == null || data.isEmpty() ? 0 : data.size();
    }

    @Override
    public NewsGsonModel getItem(int position) {
        // Returns null for a negative index, an index at or past the end, or when no list is set.
        // Index 0 also holds null after clearAndAddData. Example: with 4 items, getItem(4) is
        // null.
        return data != null && data.size() - 1 >= position && position >= 0 ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        // The header ignores convertView and returns the same cached instance each time, or a
        // blank View.
        if (position == 0) {
            if (mShowSlideHeadLine) {//触顶
                // Without articles the header collapses to an empty View.
                if (mSlideHeadlinesModel == null || mSlideHeadlinesModel.getArticles() == null || mSlideHeadlinesModel.getArticles().isEmpty()) {
                    itemView = new View(context);
                } else {
                    if (mSlideHeadlinesView == null) {
                        mSlideHeadlinesView = new NewsSlideTopView(context);
                    }
                    // Only the first article is shown. isReportShow is passed once and then
                    // cleared, so later redraws do not report again until setSlideHeadlines
                    // supplies a model with the flag set.
                    NewsGsonModel model = mSlideHeadlinesModel.getArticles().get(0);
                    mSlideHeadlinesView.updateView(model, mTabId, mSlideHeadlinesModel.isReportShow);
                    mSlideHeadlinesModel.isReportShow = false;
                    itemView = mSlideHeadlinesView;
                }
            } else {//头条图集
                // With no headlines, the old gallery is hidden and dropped so it is not kept after
                // the header goes blank.
                if (listHeadlines == null || listHeadlines.isEmpty()) {
                    if (mGalleryRef != null && mGalleryRef.get() != null) {
                        mGalleryRef.get().onHide();
                        mGalleryRef.clear();
                        mGalleryRef = null;
                    }
                    itemView = new View(context);
                } else {
                    // Rebuilds the gallery when none exists, when the soft reference was cleared,
                    // or when it has no children. Its height is two fifths of the screen width: a
                    // 1080 px wide screen gives 432 px.
                    if (mGalleryRef == null || mGalleryRef.get() == null || mGalleryRef.get().getChildCount() == 0) {
                        int height = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
                        NewsHeadGalleryView view = (NewsHeadGalleryView) LayoutInflater.from(context).inflate(R.layout.view_top_gallery, null);
                        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        view.setData(listHeadlines, getAdsRequestModel());
                        view.setViewPagerInterceptTouchEventListener(listener);
                        view.setTabId(mTabId);
                        mGalleryRef = new SoftReference<NewsHeadGalleryView>(view);
                    }
                    // onShow runs on every draw of position 0, not only when the gallery is new.
                    mGalleryRef.get().onShow();
                    itemView = mGalleryRef.get();
                }
            }
        } else {
            // Rows use the model's type rather than getItemViewType(position). At position 1 the
            // list reports type 1, but the holder chosen here still follows the model.
            NewsGsonModel model = getItem(position);
            boolean newView = isNeedNewView(convertView, getItemViewType(model));
            if (newView) {
                convertView = newView(parent, context, model, position);
            }
            bindView(convertView, model, position);
            itemView = convertView;
        }
        return itemView;
    }

    /**
     * Returns true when convertView cannot serve this type: it is null, it has no holder tag, or
     * its holder class does not match.
     */
    private boolean isNeedNewView(View convertView, int itemViewType) {
        if (convertView == null || convertView.getTag() == null) {
            return true;
        }
        boolean flag = true;
        Object object = convertView.getTag();
        if (object != null) {
            // Only these types check the holder class. Every other type, including 15, 22 to 25,
            // 31, 41 and 42, reaches default and keeps flag true, so those rows always get a fresh
            // view from newView.
            switch (itemViewType) {
                case 2:
                    flag = !(object instanceof NewsViewHolders.BaseViewHolder);
                    break;
                case 3:
                    flag = !(object instanceof NewsViewHolders.AlbumViewHolder);
                    break;
                case 4:
                    flag = !(object instanceof NewsViewHolders.CoverViewHolder);
                    break;
                case 5:
                    flag = !(object instanceof NewsViewHolders.CoterieViewHolder);
                    break;
                case 6:
                    flag = !(object instanceof NewsViewHolders.GifViewHolder);
                    break;
                case 7:
                    flag = !(object instanceof NewsViewHolders.QuestionViewHolder);
                    break;
                case 8:
                    flag = !(object instanceof NewsViewHolders.QuestionListViewHolder);
                    break;
                case 21:
                    flag = !(object instanceof NewsViewHolders.AdsViewHolder);
                    break;
                case 26:
                    flag = !(object instanceof TalkNewsHolders.ImageHolder);
                    break;
                case 27:
                    flag = !(object instanceof TalkNewsHolders.TextHolder);
                    break;
                case 28:
                    flag = !(object instanceof TalkNewsHolders.VideoHolder);
                    break;
                case 29:
                    flag = !(object instanceof NewsViewHolders.ScoverViewHolder);
                    break;
                case 30:
                    flag = !(object instanceof NewsViewHolders.HotNewsHolder);
                    break;
                default:
                    break;
            }
        }
        return flag;
    }


    /**
     * Inflates each layout without a parent and stores the row's holder as the view's tag, which
     * isNeedNewView and bindView depend on. Every type that getItemViewType(model) can return has
     * a case here. parent is only used by the cover and micro-feed holders.
     */
    private View newView(ViewGroup parent, Context context, NewsGsonModel data, int position) {
        View convertView = null;
        int type = getItemViewType(data);
        switch (type) {
            case 2:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_base, null);
                convertView.setTag(new NewsViewHolders.BaseViewHolder(convertView));
                break;
            case 3:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_album, null);
                convertView.setTag(new NewsViewHolders.AlbumViewHolder(convertView));
                break;
            case 4:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                convertView.setTag(new NewsViewHolders.CoverViewHolder(parent, convertView));
                break;
            case 5:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_coterie, null);
                convertView.setTag(new NewsViewHolders.CoterieViewHolder(convertView));
                break;
            case 41:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_feed, null);
                convertView.setTag(new NewsViewHolders.FeedViewHolder(convertView));
                break;
            case 42:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_publish, null);
                convertView.setTag(new NewsViewHolders.PublishViewHolder(convertView));
                break;
            case 6:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery1, null);
                convertView.setTag(new NewsViewHolders.GifViewHolder(convertView));
                break;
            case 7:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_qustion_and_answer, null);
                convertView.setTag(new NewsViewHolders.QuestionViewHolder(convertView));
                break;
            case 8:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_question_gallery, null);
                convertView.setTag(new NewsViewHolders.QuestionListViewHolder(convertView));
                break;
            case 15:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                convertView.setTag(new NewsViewHolders.MicroFeedViewHolder(parent, convertView));
                break;
            case 21:
                // The container starts with autoplay off. bindView casts the row view itself to
                // AdsContainerView instead of reading the holder.
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_container, null);
                ((AdsContainerView) convertView).setAutoPlayEnable(false);
                convertView.setTag(new NewsViewHolders.AdsViewHolder(convertView));
                break;
            case 22:
                // The menu row is one NewsMenuView reused while its soft reference holds. It gets
                // no tag, so isNeedNewView always sends this type back here.
                if (mNewsMenuViewRef == null || mNewsMenuViewRef.get() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_news_menu, null);
                    mNewsMenuViewRef = new SoftReference<>((NewsMenuView) convertView);
                } else {
                    convertView = mNewsMenuViewRef.get();
                }
                break;
            case 23:
                convertView = LayoutInflater.from(context).inflate(R.layout.feed_grid_item_topic, null);
                // The holder only locates the grid; setHotTodayViewData fills it on each bind.
                convertView.setTag(new TopicViewHolder(convertView));
                break;
            case 24:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_latest_news_match, null);
                // The holder captures mTabId and the page scheme when it is created.
                convertView.setTag(new MatchViewHolder((MatchLiveView) convertView, context, mTabId, mStatPage.getScheme()));
                break;
            case 25:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_no_thumb, null);
                convertView.setTag(new NewsViewHolders.NoThumbViewHolder(convertView));
                break;
            case 26:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_talk_news_image, null);
                convertView.setTag(new TalkNewsHolders.ImageHolder(convertView));
                break;
            case 27:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_talk_news_text, null);
                convertView.setTag(new TalkNewsHolders.TextHolder(convertView));
                break;
            case 28:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_talk_news_vedio, null);
                convertView.setTag(new TalkNewsHolders.VideoHolder(convertView));
                break;
            case 29:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_specials, null);
                convertView.setTag(new NewsViewHolders.ScoverViewHolder(convertView));
                break;
            case 30:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_news_date, null);
                convertView.setTag(new NewsViewHolders.HotNewsHolder(convertView));
                break;
            case 31:
                // The holder inflates the layout itself and exposes it as itemView, which becomes
                // the row view.
                NewsViewHolders.HotTopicHolder holder = new NewsViewHolders.HotTopicHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_topic, null));
                convertView = holder.itemView;
                convertView.setTag(holder);
                break;
            // Types 32 to 38 inflate the simple ad views without a holder; bindView casts the view
            // itself for these.
            case 32:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, null);
                break;
            case 33:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, null);
                break;
            case 34:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, null);
                break;
            case 35:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, null);
                break;
            case 36:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, null);
                break;
            case 37:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, null);
                break;
            case 38:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_special_banner, null);
                break;
            // Video ad views start with autoplay off, and their holders expose the view as
            // mItemView for bindView.
            case 39:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_normal, null);
                ((AdsVideoNormalSimpleView) convertView).setAutoPlayEnable(false);
                convertView.setTag(new NewsViewHolders.AdsVideoNormalViewHolder(convertView));
                break;
            case 40:
                convertView = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_cover, null);
                ((AdsVideoCoverSimpleView) convertView).setAutoPlayEnable(false);
                convertView.setTag(new NewsViewHolders.AdsVideoCoverViewHolder(convertView));
                break;
            default:
        }

        return convertView;
    }

    /**
     * Does nothing for a null model. Each case casts the tag, or the view itself, to what newView
     * stored for the same type, so the two switches must change together. Dividers for several
     * types depend on the neighbouring rows' types.
     */
    public void bindView(View view, final NewsGsonModel model, int position) {
        if (model != null) {
            int type = getItemViewType(model);
            // On tab 1 every ad model is flagged for repeat reporting before it is bound.
            if (model.mAdsModel != null && mTabId == 1L) {
                model.mAdsModel.repeatReport = true;
            }
            // Stores the position under the view's id as a key, alongside the holder kept in the
            // plain tag.
            view.setTag(view.getId(), position);
            switch (type) {
                case 2:
                    ((NewsViewHolders.BaseViewHolder) view.getTag()).setChildViewData(context, model, mStatPage.getScheme());
                    break;
                case 3:
                    ((NewsViewHolders.AlbumViewHolder) view.getTag()).setAlbumViewData(context, model, mStatPage.getScheme());
                    break;
                case 4:
                    ((NewsViewHolders.CoverViewHolder) view.getTag()).setCoverViewData(context, model, position, mTabId, mAutoPlay, mStatPage.getScheme());
                    break;
                case 5:
                    ((NewsViewHolders.CoterieViewHolder) view.getTag()).setCoterieViewData(context, model, mStatPage.getScheme());
                    break;
                case 6:
                    ((NewsViewHolders.GifViewHolder) view.getTag()).setGifViewData(model, mTabId + "");
                    break;
                case 41:
                    ((NewsViewHolders.FeedViewHolder) view.getTag()).setup(context, model, mStatPage.getScheme());
                    break;
                case 7:
                    setQuestionData((NewsViewHolders.QuestionViewHolder) view.getTag(), model, position);
                    break;
                case 8:
                    setQuestionListData((NewsViewHolders.QuestionListViewHolder) view.getTag(), model, mTabId, position);
                    break;
                case 15:
                    ((NewsViewHolders.MicroFeedViewHolder) view.getTag()).setMicroFeedView(context, model, mStatPage.getScheme(), position, onPraiseCallBack, onCommentCallBack, showTalkDivider(position), false, mAutoPlay, mStatPage);
                    break;
                case 21:
                    ((AdsContainerView) view).setupView(model.mAdsModel, getAdsRequestModel(), "" + mTabId, position, null, onPraiseCallBack, onCommentCallBack, null);
                    break;
                // Binds through the shared menu view held by the soft reference, not through the
                // view passed in; these are the same object when newView has just returned it.
                case 22:
                    if (model.getMenus() != null) {
                        mNewsMenuViewRef.get().setupView(model.getMenus(), mOnNewsMenuViewClickListener, position);
                    }
                    break;
                case 23:
                    if (model.getTopics() != null) {
                        setHotTodayViewData((TopicViewHolder) view.getTag(), model);
                    }
                    break;
                // showPublishDivider(position + 2) inspects the type at position + 1, the row just
                // after this one, so the publish row's dividers depend on both of its neighbours.
                case 42:
                    NewsViewHolders.PublishViewHolder publishHolder= (NewsViewHolders.PublishViewHolder) view.getTag();
                    if (publishHolder != null) {
                        publishHolder.bind(model, showPublishDivider(position), showPublishDivider(position + 2));
                    }
                    break;
                case 24:
                    // showTalkDivider(position + 2) looks at the row after this one, not the row
                    // before.
                    if (model.getMatchEntities() != null) {
                        ((MatchViewHolder) view.getTag()).setMatchMap(model.getMatchEntities(), showTalkDivider(position + 2));
                    }
                    break;
                case 25:
                    ((NewsViewHolders.NoThumbViewHolder) view.getTag()).setChildViewData(context, model, mStatPage.getScheme());
                    break;
                case 26:
                    ((TalkNewsHolders.ImageHolder) view.getTag()).setData(context, mStatPage, model, model.talk, mStatPage.getScheme(), position, onPraiseCallBack, onCommentCallBack, null, showTalkDivider(position), false, null);
                    break;
                case 27:
                    ((TalkNewsHolders.TextHolder) view.getTag()).setData(context, mStatPage, model, model.talk, mStatPage.getScheme(), position, onPraiseCallBack, onCommentCallBack, null, showTalkDivider(position), false, null);
                    break;
                case 28:
                    ((TalkNewsHolders.VideoHolder) view.getTag()).setData(context, mStatPage, model, model.talk, position, onPraiseCallBack, onCommentCallBack, null, showTalkDivider(position), false, mAutoPlay, null);
                    break;
                case 29:
                    ((NewsViewHolders.ScoverViewHolder) view.getTag()).setScoterieViewData(context, model, position);
                    break;
                case 30:
                    ((NewsViewHolders.HotNewsHolder) view.getTag()).setHotDate(model);
                    break;
                case 31:
                    NewsViewHolders.HotTopicHolder holder = (NewsViewHolders.HotTopicHolder) view.getTag();
                    if (holder != null) {
                        holder.bind(model, showTalkDivider(position), true);
                    }
                    break;
                case 32:
                    ((AdsNormalSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel(),"classification".equals(mTabType));
                    break;
                case 33:
                    ((AdsCoverSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel(),"classification".equals(mTabType));
                    break;
                case 34:
                    ((AdsAlbumSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel(),"classification".equals(mTabType));
                    break;
                case 35:
                    ((AdsBannerSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel(),"classification".equals(mTabType));
                    break;
                case 36:
                    ((AdsNormalDownloadSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel(),"classification".equals(mTabType));
                    break;
                case 37:
                    ((AdsCoverDownloadSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel(),"classification".equals(mTabType));
                    break;
                case 38:
                    ((AdsSpecialBannerSimpleView) view).setupView(model.mAdsModel, getAdsRequestModel(),"classification".equals(mTabType));
                    break;
                // Video ads are set up again only when no player is current or this view has not
                // been shown yet, so a rebind during playback leaves the view as it is.
                case 39:
                    AdsVideoNormalSimpleView item1 = ((NewsViewHolders.AdsVideoNormalViewHolder) view.getTag()).mItemView;
                    if (CurrentPlayerHolder.getCurrent() == null || !item1.hasShow()) {
                        item1.setupView(model.mAdsModel, getAdsRequestModel(), true);
                    }
                    break;
                case 40:
                    AdsVideoCoverSimpleView item2 = ((NewsViewHolders.AdsVideoCoverViewHolder) view.getTag()).mItemView;
                    if (CurrentPlayerHolder.getCurrent() == null || !item2.hasShow()) {
                        item2.setupView(model.mAdsModel, getAdsRequestModel(), true);
                    }
                    break;
                default:
            }
            // A click event sent by the row records a "click" stat; every event is still
            // dispatched as usual.
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    super.sendAccessibilityEvent(host, eventType);
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        EventStatUtils.onStatEvent(StatBuilder.create(mStatPage).action("click"), model.id);
                    }
                }
            });
            // Logs a "show" stat for model.id when the view reports it stayed attached for over
            // one second. Only views implementing IDetachEventOwner receive it, and each bind
            // registers a new listener.
            AdsItemDttachListener mListener = new AdsItemDttachListener() {

                @Override
                public void onItemAttachOverOneSecond() {
                    EventStatUtils.onStatEvent(StatBuilder.create(mStatPage).action("show"), model.id);
                }
            };
            if (view instanceof IDetachEventOwner) {
                ((IDetachEventOwner) view).addAdsItemDttachListener(mListener);
            }
        }

    }

    /**
     * Hides the divider when the previous row is a micro feed, a talk image, text or video post,
     * or a hot topic. Example: if row 4 has type 26, showTalkDivider(5) is false. For position 1
     * or 2 the previous type is 0 or 1, so the divider shows.
     */
    public boolean showTalkDivider(int position) {
        int preType = getItemViewType(position - 1);
        if (preType == 15 || preType == 26 || preType == 27 || preType == 28 || preType == 31) {
            return false;
        }
        return true;
    }

    /**
     * Like showTalkDivider, but position 1 always shows the divider and a match row (type 24)
     * before this one also hides it.
     */
    public boolean showPublishDivider(int position) {
        if (position == 1) return true;
        int preType = getItemViewType(position - 1);
        if (preType == 15 || preType == 26 || preType == 27 || preType == 28 || preType == 24 || preType == 31) {
            return false;
        }
        return true;
    }

    /**
     * Created once with the tab id at the time of the first call. Later setTabId calls do not
     * change it.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("tab", "2", String.valueOf(mTabId));
        }
        return mAdsRequestModel;
    }

    /**
     * Sets a fresh grid adapter on every bind, with a transparent selector so taps draw no
     * highlight.
     */
    private void setHotTodayViewData(final TopicViewHolder holder, final NewsGsonModel model) {
        holder.gridview.setAdapter(new TopicGridAdapter(context, model.getTopics().getItems()));
        holder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The enter and exit calls bracket the whole handler for click instrumentation.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The topic item is read from model at click time. A null item or an empty scheme
                // does nothing.
                if (model.getTopics().getItems() != null && model.getTopics().getItems().get(position) != null) {
                    Intent intent;
                    if (model.getTopics().getItems().get(position) != null && !TextUtils.isEmpty(model.getTopics().getItems().get(position).getScheme())) {
                        // Same routing as the menu listener: web links go to the web activity,
                        // other schemes go through SchemeRouter, and a main-activity intent with
                        // goToMall posts a MallEvent before starting.
                        if (!model.getTopics().getItems().get(position).getScheme().startsWith("http:") && !model.getTopics().getItems().get(position).getScheme().startsWith("https:")) {
                            intent = SchemeRouter.getInstance().getIntent(context, model.getTopics().getItems().get(position).getScheme());
                        } else {
                            intent = new Intent(context, ActivityClasses.getWebActivityClass());
                            intent.putExtra("url", model.getTopics().getItems().get(position).getScheme());
                        }
                        if (intent != null) {
                            if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(context, ActivityClasses.getMainActivityClass())) == 0
                                    && intent.getBooleanExtra("goToMall", false)) {
                                EventBus.getDefault().post(new MallEvent());
                            }
                            SchemeRouter.start(context, intent, mStatPage.getScheme());
                        }
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }


    private void setQuestionData(final NewsViewHolders.QuestionViewHolder holder, final NewsGsonModel model, int position) {
        // Totals of five or fewer, as parsed by NumberUtils, show a generic prompt; larger ones
        // are formatted into the text. Example: "12" shows the count 12.
        if (NumberUtils.parseInt(model.answer_total) <= 5) {
            holder.mAnswerCount.setText(R.string.check_answer);
        } else {
            holder.mAnswerCount.setText(context.getString(R.string.answer_count, model.answer_total + ""));
        }
        // Clears the title when it is empty, so a recycled holder keeps no old question.
        if (!TextUtils.isEmpty(model.getTitle())) {
            holder.mQuestion.setText(model.getTitle());
        } else {
            holder.mQuestion.setText("");
        }
        holder.mLinearLayoutWrapper.setUpCountDown();
    }

    /**
     * Hands the card to mQuestionsView with the tab id and position, then starts the countdown the
     * same way as single questions.
     */
    private void setQuestionListData(final NewsViewHolders.QuestionListViewHolder holder, final NewsGsonModel model, long tabId, int position) {
        holder.mQuestionsView.setData(model, tabId, position, false);
        holder.mLinearLayoutWrapper.setUpCountDown();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped, because the base observable throws IllegalArgumentException
        // on null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void stopGame() {
        flag = false;
    }

    /**
     * Same effect as onHide: hides the gallery if it is still alive, and does nothing otherwise.
     */
    public void stopPlay() {
        if (mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onHide();
        }
    }

    public void onShow() {
        if (mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onShow();
        }
    }

    public void onHide() {
        if (mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onHide();
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

    @Override
    public void notifyDataSetChanged() {
        // Drops the gallery so the next draw of position 0 rebuilds it from the current headlines,
        // then stamps ad show times before the list redraws.
        if (mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onHide();
            mGalleryRef.clear();
            mGalleryRef = null;
        }
        setAdsTime();
        super.notifyDataSetChanged();
    }

    //赋值出广告出现的时间
    private void setAdsTime() {
        // Each ad already flagged as shown gets the current time as its show time. Unflagged ads
        // keep their value.
        if (data == null || data.isEmpty()) {
            return;
        }
        Logger.debug("TAG", "WL &&&& ====================");
        for (NewsGsonModel model : data) {
            if (model != null && model.mAdsModel != null && model.mAdsModel.getData() != null && !model.mAdsModel.getData().isEmpty()) {
                List<AdsModel> adsModels = model.mAdsModel.getData();
                for (AdsModel adsModel : adsModels) {
                    if (adsModel.isLocal_is_show()) {
                        adsModel.setLocal_show_time(System.currentTimeMillis());
                    }
                }
            }
        }
    }

    /**
     * Empties the list in place, which also empties a list handed in through setArticles.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
    }


    /**
     * gsonModels must be non-null, since addAll throws on null. The caller must call
     * notifyDataSetChanged afterwards.
     */
    public void addData(List<NewsGsonModel> gsonModels) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(gsonModels);
    }

    /**
     * index must be between 0 and size, as List.add requires. An item inserted at 0 takes the
     * header slot and is never drawn as a row.
     */
    public void addData(int index, NewsGsonModel gsonModels) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(index, gsonModels);
    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show in the adapter.
     */
    public void setArticles(List<NewsGsonModel> gsonModel) {
        this.data = gsonModel;
    }

    /**
     * Holds the grid of a topic row. It extends RecyclerView.ViewHolder only to keep itemView and
     * is used here as a ListView tag.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        GridView gridview;

        TopicViewHolder(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.grid);
        }
    }

    /**
     * Builds the layout that the header logic expects. Example: with both menus present and 5
     * items, index 0 is the null placeholder, 1 is the menu row (type 22), 2 is the topic row
     * (type 23), and the items fill 3 to 7. Without hot, topic moves to 1.
     */
    public void clearAndAddData(List<NewsGsonModel> gsonModels, NewsMenuModel hot, NewsMenuModel topic) {
        clearData();
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(0, null);//头部占位
        if (hot != null) {
            NewsGsonModel gsonModel = new NewsGsonModel();
            gsonModel.setMenus(hot);
            gsonModel.setViewType(22);
            data.add(gsonModel);
        }
        if (topic != null) {
            NewsGsonModel g = new NewsGsonModel();
            g.setTopics(topic);
            g.setViewType(23);
            data.add(g);
        }
        if (gsonModels != null && !gsonModels.isEmpty()) {
            data.addAll(gsonModels);
        }
    }

    /**
     * Copies the list into the adapter's own list. A null or empty list leaves it empty, so the
     * header shows a blank view.
     */
    public void setHeadlineList(List<NewsGsonModel> list) {
        if (listHeadlines == null) {
            listHeadlines = new ArrayList<>();
        } else {
            listHeadlines.clear();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        listHeadlines.addAll(list);
    }

    /**
     * Only stores the values; the header changes on the next draw of position 0.
     */
    public void setSlideHeadlines(NewsListGsonModel.SlideArticleModel model, boolean isShow) {
        mShowSlideHeadLine = isShow;
        mSlideHeadlinesModel = model;
    }

    /**
     * First removes earlier ad entries, then sorts the ads by their natural order and inserts each
     * one at its position when that position is between 0 and the current size. Example: with 3
     * headlines, an ad at 1 makes the size 4, and an ad at 5 is then skipped. Null or empty input
     * only removes the old ads.
     */
    public void setHeadAds(List<AdsModel> adsModels) {
        if (adsModels != null && !adsModels.isEmpty()) {
            if (listHeadlines == null) {
                listHeadlines = new ArrayList<>();
            }
            Iterator<NewsGsonModel> its = listHeadlines.iterator();
            while (its.hasNext()) {
                NewsGsonModel newsGsonModel = its.next();
                if (newsGsonModel != null && newsGsonModel.mAdsModel != null) {
                    its.remove();
                }
            }
            Collections.sort(adsModels);
            for (AdsModel adsModel : adsModels) {
                if (adsModel != null && adsModel.position >= 0 && adsModel.position <= listHeadlines.size()) {
                    NewsGsonModel newsGsonModel = new NewsGsonModel();
                    newsGsonModel.setAdsModel(adsModel);
                    listHeadlines.add(adsModel.position, newsGsonModel);
                }
            }
        } else {
            if (listHeadlines != null && !listHeadlines.isEmpty()) {
                Iterator<NewsGsonModel> its = listHeadlines.iterator();
                while (its.hasNext()) {
                    NewsGsonModel newsGsonModel = its.next();
                    if (newsGsonModel != null && newsGsonModel.mAdsModel != null) {
                        its.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, so the caller's changes affect the adapter without any notification.
     */
    public List<NewsGsonModel> getData() {
        return data;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position==30;
    }
}
