/*
 * Adapts a list of news models into list rows, with position 0 set aside for a cached header of
 * live match or program cards. For the other positions, getView classifies each model by its
 * flags, or for ads by its ad type string, into an integer view type. It then reuses the recycled
 * view when its tag holds the right holder, or inflates a new one in newView, and always fills it
 * in bindView. The header is built from matchMap, which setMatchMap fills with the incoming
 * matches grouped in pairs; updateMatchView then chooses between a single program card and a stack
 * of match rows. The article list, tab id and refer string are shared by every row. Only remove
 * calls notifyDataSetChanged, so callers of addData, setArticles, clearData and setTabId must
 * notify the list themselves.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.IntRange;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.IDetachEventOwner;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.core.AppCore;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.holder.BaseRecyclerBindingViewHolder;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ActivityClasses;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.ReportUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MatchLiveView;
import com.ralvador.news.view.QuestionsView;
import com.ralvador.news.ui.RefreshTipView;
import com.alvoro.core.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Also registered as the list's recycler listener, but onMovedToScrapHeap does nothing, so
 * recycled rows keep their bound state until bindView overwrites it.
 */
public class LatestNews2Adapter extends BaseAdapter implements AbsListView.RecyclerListener{

    private final String TAG = "LatestNewsAdapter";
    /**
     * BaseAdapter needs every value from getItemViewType to lie in 0 to count minus one; the
     * largest type produced here is 16, so this must stay above 16.
     */
    private static final int            VIEW_TYPE_COUNT                 = 18;
    /**
     * Stays null until addData, getData or setArticles supplies a list; getCount and getItem both
     * treat null as an empty list.
     */
    private List<NewsGsonModel>         mData;
    /**
     * Passed to cover rows, GIF galleries, question galleries and click reports, and used once to
     * build the cached ad request model.
     */
    private long                        mTabId;
    private Context                     mContext;
    /**
     * Read once in the constructor in pixels, so it is not refreshed when the display size changes
     * later.
     */
    private int                         mScreenWidth;
    private Resources mResources;
    /**
     * Parses server start times; its zone is set to UTC before each parse in setShowViewData, so
     * the text is read as UTC.
     */
    private final SimpleDateFormat utcFormater= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * No zone is set, so it formats in the device's default zone, turning a UTC start into local
     * hours and minutes.
     */
    private final SimpleDateFormat localFormater= new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Holds the one header view shown at position 0. A soft reference lets the system reclaim it
     * under memory pressure; getView then inflates a new one.
     */
    private SoftReference<ViewGroup> mMatchRef;
    /**
     * Each inner list holds one or two non-null matches, in input order, as built by setMatchMap;
     * the header draws one row per inner list.
     */
    private List<List<MatchEntity>> matchMap = new ArrayList<>();
    /**
     * Handed out live by getReportShow; callers that change it change the adapter's copy.
     */
    private List<Integer> mReportShow = new ArrayList<>();
    /**
     * Forwarded to cover, topic and micro-feed holders and to the match screen launched on a
     * header click.
     */
    private String mRefer;

    public LatestNews2Adapter(Context mContext, String mRefer) {
        this.mContext = mContext;
        this.mResources = mContext.getResources();
        mScreenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        this.mRefer = mRefer;
    }


    /**
     * @return 返回一共有多少种类型的view
     */
    @Override
    public int getViewTypeCount() {
        // Fixed at 18 whatever the data; see the constant for the range rule.
        return VIEW_TYPE_COUNT;
    }

    /**
     * @param position position
     * @return 返回某个item是哪种item
     */
    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 report their own index as the type; only from position 2 on is the
        // model classified. getView still classifies by model for position 1, so the reported type
        // and the built view can differ at that position.
        return position > 1 ? getItemViewType(getItem(position)) : position;
    }


    /**
     * @param tabId 设置当前Tab Id
     */
    public void setTabId(long tabId) {
        this.mTabId = tabId;
    }

    /**
     * Checks the flags in a fixed order and the first match wins: a model that is both a micro
     * feed and an album gets 15. A null model, a plain article, or an ad whose type is empty or
     * not one of the six known strings all fall back to 2. For example an ad with type "banner"
     * yields 12.
     */
    public int getItemViewType(NewsGsonModel info){
        int resId = 2;
        if(info != null){
            if(info.isMicroFeed()){
                resId = 15;
            }else if(info.isAlbum()){
                resId = 3;
            }else if(info.isCover()){
                resId = 4;
            }else if(info.isTopic()){
                resId = 5;
            }else if(info.isGifGallery()){
                resId = 6;
            }else if(info.isQuestion()){
                resId = 7;
            }else if(info.isQuestionSet()){
                resId = 8;
            }else if (info.isRefreshSplit()) {
                resId = 16;
            }else if(info.isAd && info.mAdsModel!=null){
                String type = info.mAdsModel.ad_type;
                if (!TextUtils.isEmpty(type)) {
                    if ("picture_txt".equals(type)) {
                        resId = 9;
                    } else if ("big_picture_txt".equals(type)) {
                        resId = 10;
                    } else if ("three_picture_txt".equals(type)) {
                        resId = 11;
                    } else if ("banner".equals(type)) {
                        resId = 12;
                    } else if ("picture_txt_download".equals(type)) {
                        resId = 13;
                    } else if ("big_picture_txt_download".equals(type)) {
                        resId = 14;
                    }
                }
            }
        }
        return resId;
    }

    @Override
    public int getCount() {
        // An empty list and a null list both give 0 rows.
        return mData != null && !mData.isEmpty() ? mData.size() : 0;
    }

    @Override
    public NewsGsonModel getItem(int position) {
        // Returns null for any position past the end rather than throwing; getItemViewType,
        // isNeedNewView and bindView accept a null model, which classifies as type 2.
        return mData != null && (mData.size() - 1) >= position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across insertions or removals.
        return position;
    }

    /**
     * 节目视图的ViewHolder
     */
    private static class ProgramViewHolder {
        /**
         * Looks up the views of the program card layout; setShowViewData makes a new holder each
         * time it rebuilds the header, and no tag is set.
         */
        public ProgramViewHolder(View view){
            teamLogo = (SimpleDraweeView) view.findViewById(R.id.team_a_ico);
            startTime = (TextView) view.findViewById(R.id.today_item_starttime);
            competitionName = (TextView) view.findViewById(R.id.today_item_competitionname);
            presentText = (TextView) view.findViewById(R.id.present);
            onlineCount = (TextView) view.findViewById(R.id.online_count);
            liveMark = (TextView) view.findViewById(R.id.live_mark);
            bottomLine = (ImageView) view.findViewById(R.id.bottom_line);
            background = (SimpleDraweeView) view.findViewById(R.id.program_background);
        }
        SimpleDraweeView teamLogo;
        TextView startTime;
        TextView competitionName;
        TextView presentText;
        TextView onlineCount;
        TextView liveMark;
        ImageView bottomLine;
        SimpleDraweeView background;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        // Position 0 always returns the shared header and ignores the recycled view passed in.
        if (i == 0) {
            // Inflates again when the header was never made or its soft reference was cleared.
            if (mMatchRef == null || mMatchRef.get() == null) {
                MatchLiveView match = (MatchLiveView) LayoutInflater.from(mContext).inflate(R.layout.item_latest_news_match, null);
                mMatchRef = new SoftReference<ViewGroup>(match);
            }
            ((MatchLiveView) mMatchRef.get()).setData(matchMap, mTabId + "");
            updateMatchView();
            v = mMatchRef.get();
        }else {
            NewsGsonModel newsInfo = getItem(i);
            // Reuse depends on the recycled view's tag holding the holder class expected for this
            // model's type; otherwise a fresh row is inflated.
            if (isNeedNewView(view, getItemViewType(newsInfo))) {
                view = newView(viewGroup, mContext, newsInfo);
            }
            // Runs for new and reused views alike, so every bind must overwrite all state a
            // previous row may have left.
            bindView(view, newsInfo, i);
            v = view;
        }
        return v;
    }

    /**
     * 用于判断是否需要创建新的View
     *
     * @param convertView data
     * @return boolean
     */
    private boolean isNeedNewView(View convertView, int resId) {
        // A view with no tag can never be reused; ad rows are inflated without a tag, so they take
        // this path every time.
        if (convertView == null || convertView.getTag() == null) {
            return true;
        }
        Object obj = convertView.getTag();
        if (obj == null) {
            return true;
        }

        // The switch is on the classified type. Any type not listed, including ads 9 to 14 and
        // micro feed 15, reaches the default and is always inflated fresh.
        switch (resId){
            case 2:
                if (!(obj instanceof NewsViewHolders.BaseViewHolder)) {
                    return true;
                }
                break;
            case 3:
                if (!(obj instanceof NewsViewHolders.AlbumViewHolder)) {
                    return true;
                }
                break;
            case 4:
                if (!(obj instanceof NewsViewHolders.CoverViewHolder)) {
                    return true;
                }
                break;
            case 5:
                if (!(obj instanceof NewsViewHolders.CoterieViewHolder)) {
                    return true;
                }
                break;
            case 6:
                if (!(obj instanceof NewsViewHolders.GifViewHolder)) {
                    return true;
                }
                break;
            case 7:
                if (!(obj instanceof NewsViewHolders.QuestionViewHolder)) {
                    return true;
                }
                break;
            case 8:
                if (!(obj instanceof QuestionGalleryViewHolder)) {
                    return true;
                }
                break;
            case 16:
                if(!(obj instanceof RefreshSplitViewHolder)) {
                    return true;
                }
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * Inflates the layout for the model's type and, for content rows, stores a holder as the tag
     * so bindView and isNeedNewView can use it. Layouts are inflated with no parent, so the list
     * supplies layout params when it adds the row. Every value that getItemViewType(info) can
     * return has a case here, so the returned view is not null.
     */
    private View newView(ViewGroup parent, Context context, NewsGsonModel info) {
        View view = null;
        int itemViewType = getItemViewType(info);

        Logger.log(TAG, "newView item type = " + itemViewType);

        switch (itemViewType) {
            case 2:
                // Plain articles use a data-binding holder; its binding's root becomes the row,
                // and the holder is kept as the tag.
                BaseRecyclerBindingViewHolder viewHolder = BaseRecyclerBindingViewHolder.createViewHolder(parent, R.layout.item_news_base, com.renvato.core.BindingIds.news);
                view = viewHolder.binding.getRoot();
                view.setTag(viewHolder);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_album, null);
                view.setTag(new NewsViewHolders.AlbumViewHolder(view));
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                view.setTag(new NewsViewHolders.CoverViewHolder(parent, view));
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_coterie, null);
                view.setTag(new NewsViewHolders.CoterieViewHolder(view));
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery1, null);
                view.setTag(new NewsViewHolders.GifViewHolder(view));
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_qustion_and_answer, null);
                view.setTag(new NewsViewHolders.QuestionViewHolder(view));
                break;
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_question_gallery, null);
                view.setTag(new QuestionGalleryViewHolder(view));
                break;
            // Ad rows get no tag; bindView casts the inflated root itself to the matching ad view
            // class, so each ad layout's root must be that class.
            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, null);
                break;
            case 10:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, null);
                break;
            case 11:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, null);
                break;
            case 12:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, null);
                break;
            case 13:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, null);
                break;
            case 14:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, null);
                break;
            case 15:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                // The parent is passed along with the view, as for cover rows.
                view.setTag(new NewsViewHolders.MicroFeedViewHolder(parent, view));
                break;
            case 16:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_split_refresh_tip, null);
                view.setTag(new RefreshSplitViewHolder(view));
                break;
        }

        return view;
    }

    /**
     * Fills a row for the model's type by delegating to the holder or ad view. The type is
     * recomputed from the model, so it must match the type newView used when the view was made.
     * After the switch, any view that can report detach events gets a listener.
     */
    private void bindView(View view, NewsGsonModel info, int position) {
        int itemViewType = getItemViewType(info);

        Logger.log(TAG, "bindView item type = " + itemViewType);

        switch (itemViewType) {
            case 2:
                // Only this branch guards against a missing holder; the other branches cast and
                // use the tag directly.
                BaseRecyclerBindingViewHolder vh = (BaseRecyclerBindingViewHolder)view.getTag();
                if(vh != null){
                    vh.bindData(info);
                }
                break;
            case 3:
                NewsViewHolders.AlbumViewHolder albumViewHolder = (NewsViewHolders.AlbumViewHolder) view.getTag();
                albumViewHolder.setAlbumViewData(mContext, info, null);
                break;
            case 4:
                NewsViewHolders.CoverViewHolder coverViewHolder = (NewsViewHolders.CoverViewHolder) view.getTag();
                coverViewHolder.setCoverViewData(mContext, info, position, mTabId, null, mRefer);
                break;
            case 5:
                NewsViewHolders.CoterieViewHolder topicViewHolder = (NewsViewHolders.CoterieViewHolder) view.getTag();
                topicViewHolder.setCoterieViewData(mContext, info, mRefer);
                break;
            case 6:
                NewsViewHolders.GifViewHolder giViewHolder = (NewsViewHolders.GifViewHolder) view.getTag();
                setGifViewData(giViewHolder, info, String.valueOf(mTabId), position);
                break;
            case 7:
                NewsViewHolders.QuestionViewHolder questionViewHolder = (NewsViewHolders.QuestionViewHolder) view.getTag();
                setQuestionData(questionViewHolder, info, position);
                break;
            case 8:
                QuestionGalleryViewHolder questionsView = (QuestionGalleryViewHolder) view.getTag();
                setQuestionListData(questionsView, info, mTabId, position);
                break;
            case 9:
                // Each ad branch shares one request model from getAdsRequestModel, so every ad row
                // carries the same tab context.
                AdsNormalSimpleView mNormalAdsItem = (AdsNormalSimpleView)view;
                mNormalAdsItem.setupView(info.mAdsModel, getAdsRequestModel());
                break;

            case 10:
                AdsCoverSimpleView mCoverAdsItem = (AdsCoverSimpleView)view;
                mCoverAdsItem.setupView(info.mAdsModel, getAdsRequestModel());
                break;
            case 11:
                AdsAlbumSimpleView mAlbumAdsItem = (AdsAlbumSimpleView)view;
                mAlbumAdsItem.setupView(info.mAdsModel, getAdsRequestModel());
                break;
            case 12:
                AdsBannerSimpleView mBannerAdsItem = (AdsBannerSimpleView)view;
                mBannerAdsItem.setupView(info.mAdsModel, getAdsRequestModel());
                break;
            case 13:
                AdsNormalDownloadSimpleView mDownloadAdsItem = (AdsNormalDownloadSimpleView)view;
                mDownloadAdsItem.setupView(info.mAdsModel, getAdsRequestModel());
                break;

            case 14:
                AdsCoverDownloadSimpleView mCoverDownloadAdsItem = (AdsCoverDownloadSimpleView)view;
                mCoverDownloadAdsItem.setupView(info.mAdsModel, getAdsRequestModel());
                break;
            case 15:
                setMicroFeedView((NewsViewHolders.MicroFeedViewHolder) view.getTag(), info, position);
                break;

            case 16:
                setRefreshSplitData((RefreshSplitViewHolder) view.getTag(), info, mTabId, position);
                break;
        }

        // 给支持曝光事件的视图添加监听
        if (info != null) {
            // A fresh listener is added on every bind and its callback has no body, so rebinding a
            // reused view adds listeners but triggers no action.
            AdsItemDttachListener mListener = new AdsItemDttachListener() {
                @Override
                public void onItemAttachOverOneSecond() {
                }
            };

            // Only views that implement the detach interface take the listener; other rows ignore
            // it.
            if (view instanceof IDetachEventOwner) {
                ((IDetachEventOwner) view).addAdsItemDttachListener(mListener);
            }
        }
    }

    /**
     * Built on first use and then reused for the adapter's lifetime.
     */
    private AdsRequestModel mAdsRequestModel;
    private AdsRequestModel getAdsRequestModel(){
        if(mAdsRequestModel == null){
            // The tab id is read only once here, so a setTabId call after the first ad bind does
            // not change ads bound later.
            mAdsRequestModel = new AdsRequestModel("tab", "2", String.valueOf(mTabId));
        }
        return mAdsRequestModel;
    }

    /**
     * 设置自问自答数据
     *
     * @param questionViewHolder viewHolder
     * @param item item
     */
    private void setQuestionData(NewsViewHolders.QuestionViewHolder questionViewHolder, NewsGsonModel item, int position) {

        // Five or fewer answers shows the generic check-answer text; more shows the count in a
        // format string, e.g. answer_total "12" fills the format with "12".
        if (NumberUtils.toInt(item.answer_total) <= 5) {
            questionViewHolder.mAnswerCount.setText(R.string.check_answer);
        } else {
            questionViewHolder.mAnswerCount.setText(mContext.getString(R.string.answer_count, item.answer_total + ""));
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            questionViewHolder.mQuestion.setText(item.getTitle());
        } else {
            questionViewHolder.mQuestion.setText("");
        }
        // Restarts the wrapper's countdown on each bind.
        questionViewHolder.mLinearLayoutWrapper.setUpCountDown();
    }


    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Rebuilds the header as a single program card from the first match of the first pair,
     * replacing all children. The status picks which views show: Playing shows summary, online
     * count and optionally a live badge; Played shows a finished label and either a replay badge
     * or the summary; Fixture shows a local start time. Any other status keeps the layout
     * defaults. With no matches the header is emptied and made transparent.
     */
    private void setShowViewData(ViewGroup match) {
        if (matchMap != null && matchMap.size() > 0){
            // updateMatchView checks that this entry exists and is non-null before it calls this
            // method.
            MatchEntity program = matchMap.get(0).get(0);
            match.removeAllViews();
            View showView = LayoutInflater.from(mContext).inflate(R.layout.news_show,null);
            ProgramViewHolder holder = new ProgramViewHolder(showView);
            Uri uri = AppUtils.parseUri(program.program_logo);
            holder.teamLogo.setImageURI(uri);
            holder.background.setImageURI(AppUtils.parseUri(program.program_background));
            holder.competitionName.setText(program.program_name);
            // The name colour is set to the program colour first; the Playing branch then
            // overrides it with the title colour.
            holder.competitionName.setTextColor(mContext.getResources().getColor(R.color.show));
            holder.competitionName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            holder.bottomLine.setVisibility(View.VISIBLE);
            if ("Playing".equals(program.getStatus())) {
                holder.onlineCount.setVisibility(View.VISIBLE);
                holder.presentText.setVisibility(View.VISIBLE);
                holder.presentText.setText(program.program_summary);
                holder.startTime.setVisibility(View.GONE);
                holder.competitionName.setTextColor(mContext.getResources().getColor(R.color.title));
                holder.onlineCount.setText(program.online_num);
                // The live flag is compared as the string "true", so a missing or differently
                // cased value hides the badge.
                if ("true".equals(program.getWebLivingFlag())) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.video_play_icon_white);
                    int paddingWidth = DensityUtils.dip2px(mContext, 7);
                    int paddingHeight = DensityUtils.dip2px(mContext, 8);
                    // The icon is sized explicitly, 7 by 8 dp, because setCompoundDrawables uses
                    // the bounds set on the drawable.
                    drawable.setBounds(new Rect(0, 0, paddingWidth, paddingHeight));
                    holder.liveMark.setCompoundDrawables(drawable, null, null, null);
                    holder.liveMark.setBackgroundResource(R.drawable.btn_blue_stroke_pressed2);
                    holder.liveMark.setText(mContext.getString(R.string.match_live_playing));
                    holder.liveMark.setVisibility(View.VISIBLE);
                    holder.liveMark.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 4));
                } else {
                    holder.liveMark.setVisibility(View.INVISIBLE);
                }
            } else if ("Played".equals(program.getStatus())) {
                holder.onlineCount.setVisibility(View.VISIBLE);
                holder.onlineCount.setText(mContext.getString(R.string.news_show_finish));
                holder.startTime.setVisibility(View.GONE);
                holder.presentText.setVisibility(View.GONE);
                // With a replay flag the badge shows a finished label with a 21 by 11 dp video
                // icon; without it the badge is hidden and the summary shown instead.
                if ("true".equals(program.getVideoFlag())){
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_video_pressed);
                    int paddingWidth = DensityUtils.dip2px(mContext, 21);
                    int paddingHeight = DensityUtils.dip2px(mContext, 11);
                    drawable.setBounds(new Rect(0, 0, paddingWidth, paddingHeight));
                    holder.liveMark.setCompoundDrawables(drawable, null, null, null);
                    holder.liveMark.setBackgroundResource(0);
                    holder.liveMark.setText(mContext.getString(R.string.finished));
                    holder.liveMark.setVisibility(View.VISIBLE);
                    holder.liveMark.setCompoundDrawablePadding(0);
                } else {
                    holder.liveMark.setVisibility(View.GONE);
                    holder.presentText.setVisibility(View.VISIBLE);
                    holder.presentText.setText(program.program_summary);
                }
            } else if ("Fixture".equals(program.getStatus())) {
                // Keeps the raw start string so the row still shows something when parsing fails.
                String mTime = program.getStart_play();
                holder.startTime.setVisibility(View.VISIBLE);
                holder.onlineCount.setVisibility(View.GONE);
                holder.liveMark.setVisibility(View.GONE);
                // An empty summary makes the text invisible rather than gone, so the space it
                // takes in the layout is kept.
                if (!TextUtils.isEmpty(program.program_summary)){
                    holder.presentText.setVisibility(View.VISIBLE);
                    holder.presentText.setText(program.program_summary);
                } else {
                    holder.presentText.setVisibility(View.INVISIBLE);
                }
                // Reads the start as UTC "yyyy-MM-dd HH:mm:ss" and shows it as local HH:mm; a
                // start of 12:30:00 UTC shows as 20:30 on a device set to UTC+8.
                try {
                    utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date utc = utcFormater.parse(program.getStart_play());
                    long mmm = utc.getTime();
                    mTime = localFormater.format(mmm);
                } catch (Exception e) {
                    // Any parse error falls back to the raw start string set above.
                    ThrowableExtension.printStackTrace(e);
                }
                holder.startTime.setText(mTime);
                holder.competitionName.setText(program.program_name);
                if ("true".equals(program.getWebLivingFlag())) {
                    holder.competitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.living), null);
                } else {
                    holder.competitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            // The click target is the same first match used to fill the card.
            showView.setOnClickListener(new MatchClickListener(matchMap.get(0).get(0)));
            showView.setBackgroundResource(R.drawable.selector_bg_list);
            match.addView(showView);
        } else {
            match.removeAllViews();
            match.setBackgroundColor(0);
        }
    }

    /**
     * Rebuilds the header as one row per pair in matchMap. A pair with two non-null matches uses
     * the double layout; otherwise only its first match is shown in the single layout, and a pair
     * whose first entry is null adds nothing. With no pairs the header is emptied and made
     * transparent.
     */
    private void setGameViewData(ViewGroup match) {
        if (matchMap != null && matchMap.size() > 0) {
            match.removeAllViews();
            for (int i=0;i< matchMap.size();i++) {
                List<MatchEntity> match1 = matchMap.get(i);
                if (match1 == null || match1.isEmpty()) {
                    continue;
                }
                // Both holders come from the same double layout, using the first and second sets
                // of view ids.
                if (match1.size() == 2 && match1.get(0) != null && match1.get(1) != null) {
                    View convertView = LayoutInflater.from(mContext).inflate(R.layout.news_game_list_double, null);
                    ApiConfig.MatchViewHolder2 holder1 = setVo(convertView, R.id.first_league, R.id.first_living_btn, R.id.first_status, R.id.first_fs_a_ico, R.id.first_fs_a_name, R.id.first_fs_a_point, R.id.first_fs_b_ico, R.id.first_fs_b_name, R.id.first_fs_b_point, R.id.first_time, R.id.first, R.id.first_type);
                    ApiConfig.MatchViewHolder2 holder2 = setVo(convertView, R.id.sec_league, R.id.sec_living_btn, R.id.sec_status, R.id.sec_fs_a_ico, R.id.sec_fs_a_name, R.id.sec_fs_a_point, R.id.sec_fs_b_ico, R.id.sec_fs_b_name, R.id.sec_fs_b_point, R.id.sec_time, R.id.sec, R.id.sec_type);
                    setValue(holder1, match1.get(0));
                    setValue(holder2, match1.get(1));
                    convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                    match.addView(convertView);
                } else {
                    MatchEntity matchVo = match1.get(0);
                    if (matchVo != null) {
                        View convertView= LayoutInflater.from(mContext).inflate(R.layout.news_game_list_single, null);
                        TextView leagueName;
                        TextView teamNameA;
                        TextView teamNameB;
                        TextView status;
                        TextView point;
                        TextView minute;
                        ImageView teamIconA;
                        ImageView teamIconB;
                        leagueName = (TextView) convertView.findViewById(R.id.leagueName);
                        teamNameA = (TextView) convertView.findViewById(R.id.fs_a_name);
                        teamNameB = (TextView) convertView.findViewById(R.id.fs_b_name);
                        status = (TextView) convertView.findViewById(R.id.status);
                        point = (TextView) convertView.findViewById(R.id.point);
                        minute = (TextView) convertView.findViewById(R.id.minute);
                        teamIconA = (SimpleDraweeView) convertView.findViewById(R.id.fs_a_ico);
                        teamIconB = (SimpleDraweeView) convertView.findViewById(R.id.fs_b_ico);
                        convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                        leagueName.setText(matchVo.getCompetition_name());
                        teamNameA.setText(matchVo.getTeam_A_name());
                        teamNameB.setText(matchVo.getTeam_B_name());
                        leagueName.setTextColor(mContext.getResources().getColor(R.color.lib_color_font2));
                        leagueName.setVisibility(View.VISIBLE);
                        // Playing shows the elapsed minute, or the half-time text when
                        // intermission is 1, and the score as "A   -   B", e.g. "2   -   1". The
                        // league label is cleared and becomes the live badge only when the live
                        // flag is "true".
                        if ("Playing".equals(matchVo.getStatus())) {
                            minute.setVisibility(View.VISIBLE);
                            if(TextUtils.isEmpty(matchVo.getPlaying_time())){
                                // Turns an empty playing time into "", so the minute reads just an
                                // apostrophe instead of "null'".
                                matchVo.setPlaying_time("");
                            }
                            if(matchVo.intermission == 1) {
                                minute.setText(R.string.middle_match_rest);
                            } else {
                                minute.setText(matchVo.getPlaying_time() + "'");
                            }
                            status.setText(matchVo.getCompetition_name());
                            point.setText(matchVo.getFs_A() + "   -   " + matchVo.getFs_B());
                            leagueName.setText("");
                            if ("true".equals(matchVo.getWebLivingFlag())) {
                                setLivingBtnStyle(leagueName);
                                leagueName.setVisibility(View.VISIBLE);
                            } else {
                                leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        } else if ("Played".equals(matchVo.getStatus())) {
                            minute.setVisibility(View.GONE);
                            status.setTextSize(12);
                            status.setText(matchVo.getCompetition_name());
                            point.setText(matchVo.getFs_A() + "   -   " + matchVo.getFs_B());
                            point.setTextColor(mContext.getResources().getColor(R.color.done_text_color_normal));
                            if ("true".equals(matchVo.getVideoFlag())) {
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_video_pressed);
                                int paddingWidth = DensityUtils.dip2px(mContext, 10);
                                int paddingHeight = DensityUtils.dip2px(mContext, 6);
                                drawable.setBounds(new Rect(0, 0, paddingWidth, paddingHeight));
                                leagueName.setCompoundDrawables(drawable, null, null, null);
                                leagueName.setText(mContext.getString(R.string.video_live));
                                leagueName.setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
                                leagueName.setBackgroundResource(R.drawable.lib_shape_btn_match_video);
                            }else {
                                leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                leagueName.setText(mContext.getString(R.string.match_finished));
                                leagueName.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
                            }
                        } else {
                            minute.setVisibility(View.GONE);
                            status.setTextSize(14);
                            status.setText(com.alvoro.core.TimeUtils.formatStartTime(matchVo.getStart_play()) + " " + matchVo.getCompetition_name());
                            point.setText("   -   ");
                            point.setTextColor(mContext.getResources().getColor(R.color.done_text_color_normal));
                            if ("true".equals(matchVo.getWebLivingFlag())) {
                                leagueName.setCompoundDrawablesWithIntrinsicBounds(mResources.getDrawable(R.drawable.living), null, null, null);
                                leagueName.setText(null);
                            } else {
                                leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                leagueName.setText(null);
                            }
                        }
                        // When a team has no logo, a picture path built from its team id is used
                        // instead; the same rule applies to team B and in setValue.
                        Uri uri1 = AppUtils.parseUri(TextUtils.isEmpty(matchVo.team_A_logo) ? "http://img.newsapp.example/data/pic/" + matchVo.getTeam_A_id() + ".png" : matchVo.team_A_logo);
                        Uri uri2 = AppUtils.parseUri(TextUtils.isEmpty(matchVo.team_B_logo) ? "http://img.newsapp.example/data/pic/" + matchVo.getTeam_B_id() + ".png" : matchVo.team_B_logo);
                        teamIconA.setImageURI(uri1);
                        teamIconB.setImageURI(uri2);
                        convertView.setOnClickListener(new MatchClickListener(matchVo));
                        convertView.setBackgroundResource(R.drawable.selector_bg_list);
                        match.addView(convertView);
                    }

                }
            }
        } else {
            match.removeAllViews();
            match.setBackgroundColor(0);
        }
    }


    /**
     * Does nothing until the header view exists, which is why getView calls it again right after
     * creating the header.
     */
    private void updateMatchView() {
        if (mMatchRef == null || mMatchRef.get() == null) return;
        // The program card is used only when the first entry of the first pair is non-null and its
        // relate type is exactly "program"; any other content shows match rows.
        if (matchMap.size() > 0 && matchMap.get(0) != null && matchMap.get(0).size() > 0 && matchMap.get(0).get(0) != null && (!TextUtils.isEmpty(matchMap.get(0).get(0).relate_type)) && matchMap.get(0).get(0).relate_type.equals("program")) {
            setShowViewData(mMatchRef.get());
        } else {
            setGameViewData(mMatchRef.get());
        }
    }

    /**
     * Groups the non-null matches, in order, into pairs and then redraws the header. For input [a,
     * null, b, c] the nulls are skipped, giving [[a, b], [c]]. Null or empty input clears and
     * redraws only when something was shown before. Input holding only nulls clears the pairs and
     * adds none.
     */
    public void setMatchMap(List<MatchEntity> matchList) {
        if (matchList != null && matchList.size() > 0) {
            List<MatchEntity> match = new ArrayList<>();
            MatchEntity matchVo;
            matchMap.clear();
            for (int i = 0; i < matchList.size(); i++) {
                matchVo = matchList.get(i);
                if (matchVo == null) continue;
                match.add(matchVo);
                if (match.size() == 2) {
                    // Once a pair is full a new list is started, so each inner list stays at most
                    // two long.
                    matchMap.add(match);
                    match = new ArrayList<>();
                }
            }
            // An odd trailing match becomes a pair of one, which setGameViewData draws with the
            // single layout.
            if (match.size() > 0){
                matchMap.add(match);
            }
            updateMatchView();
        } else if (!matchMap.isEmpty()){
            matchMap.clear();
            updateMatchView();
        }
    }

    /**
     * Empties the current list in place without notifying the list view, so the caller must call
     * notifyDataSetChanged.
     */
    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Turns a league label into a live badge: a 7 by 8 dp play icon with 4 dp gap, 8 dp side
     * padding, 20 dp height and centred white 10 sp text. These properties stay on the view after
     * this call.
     */
    private void setLivingBtnStyle(TextView livingBtn) {

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.video_play_icon_white);
        int paddingWidth = DensityUtils.dip2px(mContext, 7);
        int paddingHeight = DensityUtils.dip2px(mContext, 8);
        drawable.setBounds(new Rect(0, 0, paddingWidth, paddingHeight));
        livingBtn.setCompoundDrawables(drawable, null, null, null);
        livingBtn.setBackgroundResource(R.drawable.btn_blue_stroke_pressed2);
        livingBtn.setText(mContext.getString(R.string.match_live_playing));
        livingBtn.setVisibility(View.VISIBLE);
        livingBtn.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 4));
        livingBtn.setPadding(DensityUtils.dip2px(mContext, 8), 0, DensityUtils.dip2px(mContext, 8),  0);
        livingBtn.setHeight(DensityUtils.dip2px(mContext, 20));
        livingBtn.setTextColor(mContext.getResources().getColor(R.color.white));
        livingBtn.setTextSize(10);
        livingBtn.setGravity(Gravity.CENTER);
    }
    /**
     * Fills one half of a double match row. The league text gains a round suffix; status and score
     * colours follow the status; a Played match gets a finished label and possibly a replay badge;
     * otherwise a live flag shows a live button while Playing or a live icon beside the league. A
     * null match leaves the half unchanged.
     */
    private void setValue(ApiConfig.MatchViewHolder2 holder, MatchEntity matchVo) {
        if (matchVo != null) {
            holder.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
            String leagueTxt = String.valueOf(matchVo.getCompetition_name());
            // The round is added only for a non-empty gameweek other than "0"; gameweek "5"
            // appends the round prefix string, "5" and the round suffix string to the competition
            // name.
            if(!TextUtils.isEmpty(matchVo.getGameweek()) && !matchVo.getGameweek().equals("0")) {
                leagueTxt += mContext.getString(R.string.di) + matchVo.getGameweek() + mContext.getString(R.string.round);
            }
            holder.getLeagueName().setText(leagueTxt);
            // A Playing match with no playing time skips this branch and keeps the default status
            // colour and text.
            if ("Playing".equals(matchVo.getStatus()) && !TextUtils.isEmpty(matchVo.getPlaying_time())) {
                holder.getStatus().setTextColor(mResources.getColor(R.color.lib_color_font1));
                if(matchVo.getIntermission() == 1) {
                    holder.getStatus().setText(R.string.middle_match);
                }else {
                    holder.getStatus().setText(matchVo.getPlaying_time() + "'");
                }
                holder.getTeamAScore().setTextColor(mResources.getColor(R.color.lib_color_font1));
                holder.getTeamBScore().setTextColor(mResources.getColor(R.color.lib_color_font1));
            } else if ("Played".equals(matchVo.getStatus())) {
                holder.getTeamAScore().setTextColor(mResources.getColor(R.color.lib_color_font2));
                holder.getTeamBScore().setTextColor(mResources.getColor(R.color.lib_color_font2));
                // The status text from the lookup table is then replaced by the finished label in
                // the block below, in both replay cases.
                if (ApiConfig.MatchStatusTexts.texts.containsKey(matchVo.getStatus())) {
                    holder.getStatus().setText(ApiConfig.MatchStatusTexts.texts.get(matchVo.getStatus()));
                } else {
                    holder.getStatus().setText("");
                }
            } else if ("Fixture".equals(matchVo.getStatus())) {
                holder.getStatus().setTextColor(mResources.getColor(R.color.lib_color_font4));
                holder.getStatus().setText(mContext.getString(R.string.ln_waiting));
                // Only Fixture sets the start time view; other statuses leave whatever it already
                // held.
                holder.getStartTime().setText(com.alvoro.core.TimeUtils.formatStartTime(matchVo.getStart_play()));
            }
            if ("Played".equals(matchVo.getStatus())){
                if ("true".equals(matchVo.getVideoFlag())){
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_video_pressed);
                    int paddingWidth = DensityUtils.dip2px(mContext, 10);
                    int paddingHeight = DensityUtils.dip2px(mContext, 6);
                    drawable.setBounds(new Rect(0, 0, paddingWidth, paddingHeight));
                    holder.getTypeMark().setCompoundDrawables(drawable, null, null, null);
                    holder.getTypeMark().setText(mContext.getString(R.string.video_live));
                    holder.getTypeMark().setBackgroundResource(R.drawable.lib_shape_btn_match_video);
                    holder.getTypeMark().setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
                    holder.getTypeMark().setVisibility(View.VISIBLE);
                    holder.getStatus().setText(mContext.getString(R.string.match_finished));
                    holder.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
                }else {
                    holder.getTypeMark().setVisibility(View.GONE);
                    holder.getLeagueName().setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    holder.getStatus().setText(mContext.getString(R.string.match_finished));
                    holder.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
                }
            } else {
                // The live button is shown only for a Playing match with the live flag; a live
                // flag on any other non-Played status hides the button and adds a live icon to the
                // right of the league name.
                if ("true".equals(matchVo.getWebLivingFlag())) {
                    if("Playing".equals(matchVo.getStatus())) {
                        holder.getLivingButton().setVisibility(View.VISIBLE);
                    }else {
                        holder.getLivingButton().setVisibility(View.GONE);
                        holder.getLeagueName().setCompoundDrawablesWithIntrinsicBounds(null, null, mResources.getDrawable(R.drawable.living), null);
                    }
                }
            }
            holder.getTeamALogo().setImageURI(AppUtils.parseUri(TextUtils.isEmpty(matchVo.team_A_logo) ? "http://img.newsapp.example/data/pic/" + matchVo.getTeam_A_id() + ".png" : matchVo.team_A_logo));
            holder.getTeamAName().setText(matchVo.getTeam_A_name());
            holder.getTeamAScore().setText(matchVo.getFs_A());
            holder.getTeamBLogo().setImageURI(AppUtils.parseUri(TextUtils.isEmpty(matchVo.team_B_logo) ? "http://img.newsapp.example/data/pic/" + matchVo.getTeam_B_id() + ".png" : matchVo.team_B_logo));
            holder.getTeamBName().setText(matchVo.getTeam_B_name());
            holder.getTeamBScore().setText(matchVo.getFs_B());
            // The whole half of the row opens this match when clicked.
            holder.getItemLayout().setOnClickListener(new MatchClickListener(matchVo));
        }
    }

    /**
     * Finds twelve views in a double match row and stores them in a holder. The ids must be passed
     * in this order: league, live button, status, team A logo, name and score, team B logo, name
     * and score, start time, row layout, type mark. A wrong order casts views to the wrong slots.
     */
    private ApiConfig.MatchViewHolder2 setVo(View  rl, int resId1, int resId2, int resId3, int resId4, int resId5, int resId6, int resId7, int resId8, int resId9, int resId10, int resId11, int resId12) {
        ApiConfig.MatchViewHolder2 holder = new ApiConfig.MatchViewHolder2();
        holder.setLeagueName((TextView) rl.findViewById(resId1));  //Col League
        holder.setLivingButton((TextView) rl.findViewById(resId2));

        holder.setStatus((TextView) rl.findViewById(resId3));   //状态
        holder.setTeamALogo((ImageView) rl.findViewById(resId4));
        holder.setTeamAName((TextView) rl.findViewById(resId5));   //TeamA Name
        holder.setTeamAScore((TextView) rl.findViewById(resId6));   //FS A
        holder.setTeamBLogo((ImageView) rl.findViewById(resId7));
        holder.setTeamBName((TextView) rl.findViewById(resId8));    //TeamB Name
        holder.setTeamBScore((TextView) rl.findViewById(resId9));    //FS B
        holder.setStartTime((TextView) rl.findViewById(resId10));    //开始时间
        holder.setItemLayout((RelativeLayout) rl.findViewById(resId11));
        holder.setTypeMark((TextView) rl.findViewById(resId12));
        return holder;
    }

    /**
     * 设置Gif画廊数据
     *
     * @param gifViewHolder
     * @param info
     * @param tabId
     */
    private void setGifViewData(NewsViewHolders.GifViewHolder gifViewHolder, NewsGsonModel info, String tabId, int position) {
        // Hands the model and tab id to the gallery, then restarts the wrapper's countdown.
        gifViewHolder.mGifGalleryView.setData(info, tabId);
        gifViewHolder.mLinearLayoutWrapper.setUpCountDown();
    }

    /**
     * Holds the question gallery view and its root; the layout's root must be an AdsLinearLayout
     * because the constructor casts it.
     */
    private static class QuestionGalleryViewHolder {

        QuestionsView questionsView;
        AdsLinearLayout adsWrapper;

        QuestionGalleryViewHolder(View v) {
            // The root itself is the wrapper whose countdown is restarted on each bind.
            adsWrapper = (AdsLinearLayout) v;
            questionsView = (QuestionsView) v.findViewById(R.id.view_question_gallery);
        }
    }

    /**
     * Holds the views of the split row that marks where a refresh inserted new items; the layout's
     * root must be a RefreshTipView because the constructor casts it.
     */
    private static class RefreshSplitViewHolder {

        TextView titleView;
        RefreshTipView tipView;

        RefreshSplitViewHolder(View view){
            tipView = (RefreshTipView) view;
            titleView = (TextView) view.findViewById(R.id.split_refresh);
        }
    }

    /**
     * 设置自问自答画廊数据
     * @param questionViewHolderzhu
     * @param info
     */
    private void setQuestionListData(QuestionGalleryViewHolder questionViewHolderzhu, NewsGsonModel info, long mTabId, int position) {
        // Passes the tab id and position to the gallery, then restarts the wrapper countdown as
        // the other content rows do.
        questionViewHolderzhu.questionsView.setData(info, mTabId, position, true);
        questionViewHolderzhu.adsWrapper.setUpCountDown();
    }

    private void setRefreshSplitData(RefreshSplitViewHolder splitViewHolder, NewsGsonModel info, long mTabId, int position) {
        // The title is formatted before display, and the tip view is always bound with true.
        splitViewHolder.titleView.setText(AppUtils.formatTitle(info.getTitle()));
        splitViewHolder.tipView.bindView(true);
    }

    /**
     * 设置用户或者媒体的信息
     *
     * @param newsInfo            NewsGsonModel
     */
    private void setupFeedAuthorView(MarkTextView view, NewsGsonModel newsInfo) {
        if ("feed".equals(newsInfo.channel) && newsInfo.author != null && !TextUtils.isEmpty(newsInfo.author.name)
                && TextUtils.isEmpty(newsInfo.description)) {
            // 显示：昵称
            view.setUsername(newsInfo.author.name, newsInfo.author.medal_url);
            view.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(newsInfo.getComment())) {
            view.setVisibility(View.VISIBLE);
            view.setUsername(newsInfo.getComment(), "");
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置微动态数据
     *
     * @param microFeedViewHolder MicroFeedViewHolder
     * @param info the data
     */
    private void setMicroFeedView(NewsViewHolders.MicroFeedViewHolder microFeedViewHolder, NewsGsonModel info, int position) {
        // The item view receives the refer string and false, and the wrapper countdown is
        // restarted.
        microFeedViewHolder.mItemView.setData(info, mRefer, false);
        microFeedViewHolder.mLinearLayoutWrapper.setUpCountDown();
    }


    @NBSInstrumented
    private class MatchClickListener implements View.OnClickListener {
        MatchEntity match;

        MatchClickListener(MatchEntity match) {
            this.match = match;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Sends an analytics event with the global app context before the click report.
            MobclickAgent.onEvent(AppCore.getContext(), "main_headline_matchmodule_click");
            // The match id and tab id are sent as strings, with fixed "live" and "common" values.
            ReportUtils.reportClick(match.getMatch_id() + "", mTabId + "", "live", "common");
            // A program entry and a plain match both open the match screen with the same
            // arguments.
            if ("program".equals(match.relate_type)) {
                ActivityClasses.startMatch(mContext, match, mRefer);
            } else {
                ActivityClasses.startMatch(mContext, match, mRefer);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    @Override
    public void onMovedToScrapHeap(View view) {
    }

    /**
     * Appends every model of the given list; the list must not be null. The list view is not
     * notified.
     */
    public void addData(List<NewsGsonModel> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(list);
    }

    /**
     * Appends one model, which may be null; a null item later classifies as type 2. The list view
     * is not notified.
     */
    public void addData(NewsGsonModel info) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(info);
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list appear in the
     * adapter; null is allowed and gives zero rows.
     */
    public void setArticles(List<NewsGsonModel> mData) {
        this.mData = mData;
    }

    /**
     * Creates and keeps an empty list when none is set, so the returned list is the adapter's live
     * data.
     */
    public List<NewsGsonModel> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }


    public List<Integer> getReportShow() {
        return mReportShow;
    }

    /**
     * Removes and notifies only for a position inside the list; a position past the end is
     * ignored.
     */
    public void remove(@IntRange(from = 0) int position) {
        if (mData != null && mData.size() > position) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

}
