/*
 * Feeds a ListView of news-style game items. Each NewsGsonModel is mapped to a view type from its
 * flags or its ad type. getView inflates a matching layout when the recycled row can't be reused,
 * then bindView fills it through a holder kept in the view tag or through the ads view itself.
 * Rows come from one list, and the add, set and clear methods change it without notifying, so
 * callers trigger the redraw. A head gallery held by a soft reference is shown by onShow and
 * hidden when the data changes or when a gallery view moves to the scrap heap.
 */
package com.ralvador.game.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsSpecialBannerSimpleView;
import com.ralvador.news.IAppPage;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.NewsGifGalleryView;
import com.ralvador.news.view.QuestionsView;
import com.ralvador.top.view.NewsHeadGalleryView;
import com.renvato.core.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class GameFeedAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    /**
     * Must be larger than every type getItemViewType can return; the special banner type is 16, so
     * 17 slots cover types 0 to 16.
     */
    private static final int VIEW_TYPE_COUNT = 17;
    public static final int TYPE_SPECIAL_BANNER  = 16;        //特殊样式的广告条

    private Context mContext;
    private IAppPage mPage;
    private List<NewsGsonModel> mData;
    private AdsRequestModel mAdsRequestModel;
    /**
     * A soft reference lets the gallery view be collected, so every use checks both the reference
     * and its referent for null first.
     */
    private SoftReference<NewsHeadGalleryView> mGalleryRef;
    /**
     * Tab id passed to the cover, GIF and question bindings and used once to build the ads request
     * model.
     */
    private long mTabId;

    public GameFeedAdapter(Context context, IAppPage page) {
        mContext = context;
        mPage = page;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 report their own index as their type; from position 2 on, the type
        // comes from the item at that position.
        if(position > 1) {
            return getItemViewType(getItem(position));
        }
        return position;
    }

    public void setTabId(long mTabId) {
        this.mTabId = mTabId;
    }

    /**
     * Flags are tested in a fixed order, so an item with several flags gets the first match: micro
     * feed before album, album before cover, and so on. Ads map by their ad_type string to 9 to 14
     * or 16. A null item, an ad without a model, or an empty or unknown ad type all fall through
     * to the base type 2.
     */
    public int getItemViewType(NewsGsonModel item) {
        if (item != null) {
            if(item.isMicroFeed()) {
                return 15;
            } else if (item.isAlbum()) {
                return 3;
            } else if (item.isCover()) {
                return 4;
            } else if (item.isTopic()) {
                return 5;
            } else if (item.isGifGallery()) {
                return 6;
            } else if (item.isQuestion) {
                return 7;
            } else if (item.isQuestionSet) {
                return 8;
            } else if (item.isAd && item.mAdsModel != null) {
                String adsType = item.mAdsModel.ad_type;
                if (!TextUtils.isEmpty(adsType)) {
                    if ("picture_txt".equals(adsType)) {
                        return 9;
                    } else if ("big_picture_txt".equals(adsType)) {
                        return 10;
                    } else if ("three_picture_txt".equals(adsType)) {
                        return 11;
                    } else if ("banner".equals(adsType)) {
                        return 12;
                    } else if ("picture_txt_download".equals(adsType)) {
                        return 13;
                    } else if ("big_picture_txt_download".equals(adsType)) {
                        return 14;
                    } else if ("special_banner".equals(adsType)) {
                        return TYPE_SPECIAL_BANNER;
                    }
                }
            }
        }
        return 2;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give a count of 0.
        return mData == null || mData.isEmpty() ? 0 : mData.size();
    }

    @Override
    public NewsGsonModel getItem(int position) {
        // Returns null instead of throwing for a position past the end, e.g. position 5 in a list
        // of 5 items.
        return mData == null || mData.size() - 1 < position ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type here comes from the item alone, so isNeedNewView, newView and bindView all work
        // from the same value for this row.
        NewsGsonModel item = getItem(position);
        int viewType = getItemViewType(item);
        if (isNeedNewView(convertView, viewType)) {
            convertView = newView(parent, mContext, item);
        }
        bindView(convertView, item, position);
        return convertView;
    }

    /**
     * Reuse is decided by the holder class stored in the tag. Only types 2 to 8 have a holder
     * class to compare, so for micro feed and every ad type the flag stays true and a new view is
     * inflated on each call. A null view or a null tag also forces a new view.
     */
    private boolean isNeedNewView(View convertView, int viewType) {
        boolean flag = true;
        if (convertView != null && convertView.getTag() != null) {
            Object obj = convertView.getTag();
            if (null != obj) {
                switch (viewType) {
                    case 2:
                        flag = !(obj instanceof NewsViewHolders.BaseViewHolder);
                        break;
                    case 3:
                        flag = !(obj instanceof NewsViewHolders.AlbumViewHolder);
                        break;
                    case 4:
                        flag = !(obj instanceof NewsViewHolders.CoverViewHolder);
                        break;
                    case 5:
                        flag = !(obj instanceof NewsViewHolders.CoterieViewHolder);
                        break;
                    case 6:
                        flag = !(obj instanceof GifGalleryViewHolder);
                        break;
                    case 7:
                        flag = !(obj instanceof QuestionViewHolder2);
                        break;
                    case 8:
                        flag = !(obj instanceof QuestionGalleryViewHolder);
                        break;
                }
            }

        }
        return flag;
    }

    /**
     * Inflates with a null parent. Types 2 to 8 and 15 attach a holder as the tag. Ad types leave
     * the tag unset because bindView casts the inflated root itself to the matching ads view.
     */
    private View newView(ViewGroup parent, Context context, NewsGsonModel item) {
        View result = null;
        switch (getItemViewType(item)) {
            case 2:
                result = LayoutInflater.from(context).inflate(R.layout.item_news_base, null);
                NewsViewHolders.BaseViewHolder baseViewHolder = new NewsViewHolders.BaseViewHolder(result);
                result.setTag(baseViewHolder);
                break;
            case 3:
                result = LayoutInflater.from(context).inflate(R.layout.item_news_album, null);
                NewsViewHolders.AlbumViewHolder albumViewHolder = new NewsViewHolders.AlbumViewHolder(result);
                result.setTag(albumViewHolder);
                break;
            case 4:
                result = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                NewsViewHolders.CoverViewHolder coverViewHolder = new NewsViewHolders.CoverViewHolder(parent, result);
                result.setTag(coverViewHolder);
                break;
            case 5:
                result = LayoutInflater.from(context).inflate(R.layout.item_news_coterie, null);
                NewsViewHolders.CoterieViewHolder coterieViewHolder = new NewsViewHolders.CoterieViewHolder(result);
                result.setTag(coterieViewHolder);
                break;
            case 6:
                result = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery1, null);
                GifGalleryViewHolder gifViewHolder = new GifGalleryViewHolder(result);
                result.setTag(gifViewHolder);
                break;
            case 7:
                result = LayoutInflater.from(context).inflate(R.layout.item_news_qustion_and_answer, null);
                QuestionViewHolder2 viewHolder = new QuestionViewHolder2(result);
                result.setTag(viewHolder);
                break;
            case 8:
                result = LayoutInflater.from(context).inflate(R.layout.item_news_question_gallery, null);
                QuestionGalleryViewHolder holder = new QuestionGalleryViewHolder(result);
                result.setTag(holder);
                break;
            case 9:
                result = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, null);
                break;
            case 10:
                result = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, null);
                break;
            case 11:
                result = LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, null);
                break;
            case 12:
                result = LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, null);
                break;
            case 13:
                result = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, null);
                break;
            case 14:
                result = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, null);
                break;
            case 15:
                result = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                NewsViewHolders.MicroFeedViewHolder microVH = new NewsViewHolders.MicroFeedViewHolder(parent, result, false, false);
                result.setTag(microVH);
                break;
            case TYPE_SPECIAL_BANNER:
                result = LayoutInflater.from(context).inflate(R.layout.ads_item_type_special_banner,null);
                break;
        }
        return result;
    }

    /**
     * Switches on the same type that newView used, so each cast of the tag or view matches what
     * newView created for this item.
     */
    private void bindView(View convertView, NewsGsonModel item, int position) {
        switch (getItemViewType(item)) {
            case 2:
                NewsViewHolders.BaseViewHolder baseViewHolder = (NewsViewHolders.BaseViewHolder) convertView.getTag();
                baseViewHolder.setChildViewData(mContext, item, mPage.getScheme());
                break;
            case 3:
                NewsViewHolders.AlbumViewHolder albumViewHolder = (NewsViewHolders.AlbumViewHolder) convertView.getTag();
                albumViewHolder.setAlbumViewData(mContext, item, mPage.getScheme());
                break;
            case 4:
                NewsViewHolders.CoverViewHolder coverViewHolder = (NewsViewHolders.CoverViewHolder) convertView.getTag();
                coverViewHolder.setCoverViewData(mContext, item, position, mTabId, null, mPage);
                break;
            case 5:
                NewsViewHolders.CoterieViewHolder coterieViewHolder = (NewsViewHolders.CoterieViewHolder) convertView.getTag();
                coterieViewHolder.setCoterieViewData(mContext, item, mPage.getScheme());
                break;
            case 6:
                GifGalleryViewHolder gifViewHolder = (GifGalleryViewHolder) convertView.getTag();
                // The tab id is passed as its decimal string, e.g. 42 becomes "42".
                setGifViewData(gifViewHolder, item, mTabId + "");
                break;
            case 7:
                QuestionViewHolder2 qellviewHolder = (QuestionViewHolder2) convertView.getTag();
                setQuestionData(qellviewHolder, item);
                break;
            case 8:
                QuestionGalleryViewHolder gallelyviewHolder = (QuestionGalleryViewHolder) convertView.getTag();
                setQuestionListData(gallelyviewHolder, item, mTabId, position);
                break;
            case 9:
                // The root of each ads layout is cast directly to its ads view class, so each ads
                // layout root and the cast used here must name the same class.
                AdsNormalSimpleView adsNormalViewHolder = (AdsNormalSimpleView) convertView;
                adsNormalViewHolder.setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case 10:
                AdsCoverSimpleView coverAdsViewHolder = (AdsCoverSimpleView) convertView;
                coverAdsViewHolder.setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case 11:
                AdsAlbumSimpleView albumAdsViewHolder = (AdsAlbumSimpleView) convertView;
                albumAdsViewHolder.setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case 12:
                AdsBannerSimpleView bannerAdsViewHolder = (AdsBannerSimpleView) convertView;
                bannerAdsViewHolder.setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case 13:
                AdsNormalDownloadSimpleView adsNormalDownloadViewHolder = (AdsNormalDownloadSimpleView) convertView;
                adsNormalDownloadViewHolder.setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case 14:
                AdsCoverDownloadSimpleView coverDownloadAdsViewHolder = (AdsCoverDownloadSimpleView) convertView;
                coverDownloadAdsViewHolder.setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case 15:
                NewsViewHolders.MicroFeedViewHolder microVh = (NewsViewHolders.MicroFeedViewHolder) convertView.getTag();
                // The micro feed holder is bound with the page scheme and position; all other
                // options are passed as null or false.
                microVh.setMicroFeedView(mContext, item, mPage.getScheme(), position, null, null, false, false, null, null);
                break;
            case TYPE_SPECIAL_BANNER:
                AdsSpecialBannerSimpleView specialBannerView = (AdsSpecialBannerSimpleView) convertView;
                specialBannerView.setupView(item.mAdsModel,getAdsRequestModel());
                break;
        }
    }

    /**
     * Built on the first ad bind with the tab id at that moment and reused afterwards, so a later
     * setTabId does not change the ads request.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("game", "9", String.valueOf(mTabId));
        }
        return mAdsRequestModel;
    }

    private void setQuestionData(QuestionViewHolder2 qellviewHolder, NewsGsonModel item) {
        // Counts of 5 or fewer show the plain check-answer text; above that the count goes into
        // the answer_count string, e.g. "12" is shown through that format with 12.
        if(NumberUtils.parseInt(item.answer_total) <= 5) {
            qellviewHolder.answerCountView.setText(R.string.check_answer);
        } else {
            qellviewHolder.answerCountView.setText(mContext.getString(R.string.answer_count, item.answer_total + ""));
        }
        // An empty title still sets an empty string, which clears any question text left from a
        // recycled row.
        if(!TextUtils.isEmpty(item.getTitle())) {
            qellviewHolder.questionView.setText(item.getTitle());
        } else {
            qellviewHolder.questionView.setText("");
        }

    }

    /**
     * A feed item shows its author name with a medal only when it has no description. An answer
     * item shows its answerer through the answer_person format with an empty medal. Any other
     * item, or one with a missing name, hides the view.
     */
    private void setupFeedAuthorView(MarkTextView comtrib, NewsGsonModel item) {
        if("feed".equals(item.channel) && item.author != null && !TextUtils.isEmpty(item.author.name) && TextUtils.isEmpty(item.description)) {
            comtrib.setUsername(item.author.name, item.author.medal_url);
            comtrib.setVisibility(View.VISIBLE);
        } else if("answer".equals(item.channel) && item.answer != null && item.answer.getAuthor() != null && !TextUtils.isEmpty(item.answer.getAuthor().username)) {
            comtrib.setVisibility(View.VISIBLE);
            comtrib.setUsername(mContext.getString(R.string.answer_person, item.answer.getAuthor().username), "");
        }  else {
            comtrib.setVisibility(View.GONE);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored here and is not passed on to the base adapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Tells the head gallery to show again, but only if it is still referenced and not collected.
     */
    public void onShow() {
        if(mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onShow();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The gallery is told to hide and its reference is dropped before the refresh, so a later
        // onShow no longer reaches it.
        if(mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onHide();
            mGalleryRef.clear();
            mGalleryRef = null;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Caches the question and answer-count text views so that binding a recycled row needs no
     * further lookups.
     */
    private static class QuestionViewHolder2 {
        TextView questionView;
        TextView answerCountView;

        QuestionViewHolder2(View view) {
            questionView = (TextView) view.findViewById(R.id.tv_question);
            answerCountView = (TextView) view.findViewById(R.id.tv_answer_count);
        }
    }

    private void setGifViewData(GifGalleryViewHolder gifViewHolder, NewsGsonModel newsGsonModel, String nav) {
        gifViewHolder.gifGalleryView.setData(newsGsonModel, nav);

    }

    /**
     * Holds the GIF gallery view found once when the row is inflated.
     */
    private static class GifGalleryViewHolder {
        NewsGifGalleryView gifGalleryView;

        GifGalleryViewHolder(View view) {
            gifGalleryView = (NewsGifGalleryView) view.findViewById(R.id.view_gif_gallery);
        }
    }

    /**
     * Passes false along with the tab id and position to the questions view.
     */
    private void setQuestionListData(QuestionGalleryViewHolder questionGalleryViewHolder, NewsGsonModel newsGsonModel, long tabId, int position) {
        questionGalleryViewHolder.questionsView.setData(newsGsonModel, tabId, position, false);
    }

    /**
     * Holds the questions view found once when the row is inflated.
     */
    private static class QuestionGalleryViewHolder {
        QuestionsView questionsView;

        QuestionGalleryViewHolder(View view) {
            questionsView = (QuestionsView) view.findViewById(R.id.view_question_gallery);
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // A gallery view moving to the scrap heap is hidden, which pairs with onShow bringing it
        // back.
        if(view instanceof NewsHeadGalleryView) {
            ((NewsHeadGalleryView) view).onHide();
        } else if (view.getTag() == null) {
        }
    }

    /**
     * Clears the list in place, so after setArticles this also empties the list the caller passed
     * in.
     */
    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Creates the list on first use. None of the data methods notify the list view, so callers
     * must call notifyDataSetChanged afterwards.
     */
    public void addDatas(List<NewsGsonModel> datas) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(datas);
    }

    /**
     * Keeps the caller's list object itself, so any later change to it, including clearData, is
     * shared with the caller.
     */
    public void setArticles(List<NewsGsonModel> articles) {
        mData = articles;
    }

    /**
     * Clears and then appends, keeping the same list object when one already exists.
     */
    public void clearAndAddDatas(List<NewsGsonModel> mDatas) {
        clearData();
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(mDatas);
    }

    public List<NewsGsonModel> getData() {
        return mData;
    }
}
