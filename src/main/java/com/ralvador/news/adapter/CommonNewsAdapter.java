/*
 * Feeds a news ListView from a list of NewsGsonModel rows that mix articles, talk posts, ads,
 * menus, topic grids, match strips and pinned date headers. getItemViewType maps each row to a
 * fixed type number. newView inflates the layout for that number and stores a holder as the view's
 * tag. bindView then fills that holder (or, for ad rows, the ad view itself) from the row. The
 * data list, tab id, tab type and refer string are shared state set through setters and the data
 * methods; none of those methods notifies the list, so changes appear only after the caller does.
 * Each bound row with data also reports click and show statistics against the page given to the
 * constructor.
 */
package com.ralvador.news.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvador.event.MallEvent;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.IDetachEventOwner;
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
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.holder.MatchViewHolder;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.holder.TalkNewsHolders;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.ralvador.news.util.ActivityClasses;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.stat.EventStatUtils;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.video.ListAutoPlay;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MatchLiveView;
import com.ralvador.news.view.PinnedSectionListView;
import com.ralvador.news.view.TopicGridAdapter;
import com.ralvador.news.view.NewsMenuView;
import com.ralvador.news.view.TalkNewsBottom;
import com.renrebex.video.CurrentPlayerHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsAdapter extends BaseAdapter implements AbsListView.RecyclerListener,
        PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * ListView requires every value returned by getItemViewType to be below this count. The
     * highest number used is 41, so 42 is the smallest count that fits; the unused numbers in
     * between only leave empty recycler slots.
     */
    private static final int VIEW_TYPE_COUNT = 42;

    /**
     * Used as the channel id for gif rows and passed to cover holders and new match holders. It is
     * also captured once, on first use, into the ad request model.
     */
    private long mTabId;

    private List<NewsGsonModel> data;

    /**
     * Compared with "classification" at bind time; when equal, the simple ad views receive true as
     * their third setupView argument.
     */
    private String mTabType;

    /**
     * Display width in pixels, read once in the constructor; it is used only to size the special
     * cover image.
     */
    private int screen_width;

    private List<List<MatchEntity>> matchMap = new ArrayList<List<MatchEntity>>();

    private Activity context;

    private boolean mIsCacheShowing = false;

    /**
     * Passed to most holders and to SchemeRouter.start, so every navigation started from a row
     * carries the same refer value.
     */
    private String mRefer;

    /**
     * One auto-play controller shared by the cover, micro feed and talk video rows, built over the
     * same ListView this adapter feeds.
     */
    private AutoPlay mAutoPlay;
    private TalkNewsBottom.PraiseCallBack onPraiseCallBack;
    private TalkNewsBottom.CommentCallBack onCommentCallBack;
    /**
     * Page used to build the click and show statistics in bindView, and handed to the micro feed
     * and talk holders.
     */
    private IAppPage mStatPage;


    /**
     * The ListView is only handed to ListAutoPlay together with this adapter. The display width is
     * read here once, so the width stays as it was at construction even if the display changes
     * later.
     */
    public CommonNewsAdapter(Activity context, String refer, IAppPage statPage, TalkNewsBottom.PraiseCallBack onPraiseCallBack, TalkNewsBottom.CommentCallBack onCommentCallBack, ListView list) {
        this.context = context;
        this.screen_width = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mRefer = refer;
        mStatPage = statPage;
        this.onPraiseCallBack = onPraiseCallBack;
        this.onCommentCallBack = onCommentCallBack;
        mAutoPlay = new ListAutoPlay(list, this);
    }

    public  AutoPlay getAutoPlay(){
        return mAutoPlay;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

    /**
     * Set this before the first ad row binds: getAdsRequestModel captures the id only once. Match
     * holders also copy the id when they are created.
     */
    public void setTabId(long tabId) {
        mTabId = tabId;
    }

    public void setTabType(String tabType) {
        mTabType = tabType;
    }

    public void cleanMemory() {

    }

    /**
     * Binds the special-cover row (type 4). A null row blanks the title and image. Otherwise the
     * image is sized to the screen width minus 24dp, at a 3:8 height ratio.
     */
    private void setScoterieViewData(NewsViewHolders.ScoverViewHolder viewHolder, NewsGsonModel gsonModel,
                                     int position) {
        if (gsonModel == null) {
            viewHolder.mTitle.setText("");
            viewHolder.mIcon.setImageURI(AppUtils.parseUri(""));
        } else {
            viewHolder.mTitle.setText(gsonModel.title);
            ViewGroup.LayoutParams layoutParams = viewHolder.mIcon.getLayoutParams();
            // Worked example: a 1080px screen with dip2px giving 72px for 24dp yields width 1008
            // and height 1008*3/8 = 378.
            int width = screen_width - DensityUtils.dip2px(context, 24f);
            layoutParams.width = width;
            layoutParams.height = width * 3 / 8;
            viewHolder.mIcon.setLayoutParams(layoutParams);
            String hdUrl = gsonModel.thumb;

            // A non-empty thumb without an http prefix is treated as a relative path and prefixed
            // with a fixed image host. An empty thumb is left empty.
            if (!TextUtils.isEmpty(hdUrl) && !hdUrl.startsWith("http")) {
                hdUrl = "http://img.example/" + hdUrl;
            }
            viewHolder.mIcon.setAspectRatio(2.0f);
            // Focus point (0.5, 0) anchors the image at its horizontal center and top edge when it
            // is cropped to the view.
            viewHolder.mIcon.getHierarchy().setActualImageFocusPoint(
                    new PointF(0.5f, 0f));
            viewHolder.mIcon.setImageURI(AppUtils.parseUri(hdUrl));
            viewHolder.mRelativeLayoutWrapper.setUpCountDown();
        }
    }

    /**
     * The channel id comes from bindView as the tab id turned into a string.
     */
    private void setGifViewData(NewsViewHolders.GifViewHolder viewHolder, NewsGsonModel gsonModel, String channel_id, int position) {

        viewHolder.mGifGalleryView.setData(gsonModel, channel_id);
        viewHolder.mLinearLayoutWrapper.setUpCountDown();
    }

    public void setCacheShowing(boolean isCacheShowing) {
        mIsCacheShowing = isCacheShowing;
    }

    @Override
    public int getCount() {
        // A null or empty list both count as zero rows.
        return data != null && !data.isEmpty() ? data.size() : 0;
    }

    @Override
    public NewsGsonModel getItem(int position) {
        // Returns null for any position outside 0..size-1. That lets showTalkDivider ask about
        // position -1 safely; a null row maps to type 0.
        return data != null && data.size() - 1 >= position && position >= 0 ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsGsonModel datum = getItem(position);
        // A recycled view is reused only if it carries a holder tag. Ad rows of types 8–13 and 38
        // get no tag in newView, so those rows are inflated anew on every call.
        if (convertView == null || convertView.getTag() == null) {
            convertView = newView(context, parent, datum, position);
        }
        bindView(convertView, datum, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(getItem(position));
    }

    /**
     * The checks run in a fixed priority order, and the first match wins. For example, a row that
     * is both a micro feed and an album gets 15, never 1. A null row, or one matching nothing,
     * stays 0.
     */
    public int getItemViewType(NewsGsonModel datum) {
        int result = 0;
        if (datum != null) {
            TalkEntity talk_entity = datum.talk;
            // Micro feed is tested before every other flag, so it overrides album, cover, topic
            // and the rest.
            if (datum.isMicroFeed()) {
                result = 15;
            } else if (datum.isAlbum()) {
                result = 1;
            } else if (datum.isCover()) {
                result = 2;
            } else if (datum.isTopic()) {
                result = 3;
            } else if (datum.isScover() || datum.isCcover()) {
                result = 4;
            } else if (datum.isGifGallery()) {
                result = 5;
            } else if (datum.isHotDate()) {
                result = 6;
            } else if (datum.isQuestion()) {
                result = 7;
            } else if (datum.getMenus() != null) {
                result = 16;
            } else if (datum.getTopics() != null) {
                result = 21;
            } else if (datum.getMatchEntities() != null) {
                result = 24;
            } else if (talk_entity != null) {
                if (talk_entity != null && !talk_entity.getImage_list().isEmpty()) {
                    result = 26;
                } else if (talk_entity.getVideo_info() != null) {
                    result = 28;
                } else {
                    result = 27;
                }
            } else {
                // Known ad_type strings return their number at once. For example, "banner" gives
                // 11 and "special_banner" gives 38.
                if (datum.isAd && datum.mAdsModel != null) {
                    String ad_type = datum.mAdsModel.ad_type;
                    if (!TextUtils.isEmpty(ad_type)) {
                        if ("picture_txt".equals(ad_type)) {
                            return 8;
                        } else if ("big_picture_txt".equals(ad_type)) {
                            return 9;
                        } else if ("three_picture_txt".equals(ad_type)) {
                            return 10;
                        } else if ("banner".equals(ad_type)) {
                            return 11;
                        } else if ("picture_txt_download".equals(ad_type)) {
                            return 12;
                        } else if ("big_picture_txt_download".equals(ad_type)) {
                            return 13;
                        } else if ("special_banner".equals(ad_type)) {
                            return 38;
                        } else if ("video_with_title".equals(ad_type)) {
                            return 17;
                        } else if ("video_download_1".equals(ad_type)) {
                            return 18;
                        } else if ("video_with_summary".equals(ad_type)) {
                            return 19;
                        } else if ("video_download_2".equals(ad_type)) {
                            return 20;
                        }
                    }
                }
                // unknown ad types fall through to the generic checks
                if (TextUtils.isEmpty(datum.thumb) && datum.mAdsModel == null && !TextUtils.isEmpty(datum.title)) {
                    // Only a row with a title, no thumbnail and no ads model lands here. For
                    // example, title "x", thumb "" and no ads model give 25. A row that fails this
                    // test and is not a channel feed keeps 0, the base layout.
                    result = 25;
                } else if (datum.isChannelFeed()) {
                    result = 41;
                }
            }

        }
        return result;
    }

    /**
     * Every value getItemViewType can return has a case here. Holder-based types store their
     * holder with setTag, which getView later uses to decide whether a view can be reused.
     */
    View newView(Context context, ViewGroup parent, NewsGsonModel datum, int position) {
        View view = null;
        switch (getItemViewType(datum)) {
            case 0:
                // Inflating with a null parent drops the layout root's own layout params. Only
                // type 6 inflates against the parent (without attaching), so its root params are
                // kept.
                view = LayoutInflater.from(context).inflate(R.layout.item_news_base, null);
                view.setTag(new NewsViewHolders.BaseViewHolder(view));
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_album, null);
                view.setTag(new NewsViewHolders.AlbumViewHolder(view));
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                view.setTag(new NewsViewHolders.CoverViewHolder(parent,view));
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_coterie, null);
                view.setTag(new NewsViewHolders.CoterieViewHolder(view));
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_specials, null);
                view.setTag(new NewsViewHolders.ScoverViewHolder(view));
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery1, null);
                view.setTag(new NewsViewHolders.GifViewHolder(view));
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_hot_news_date, parent, false);
                view.setTag(new NewsViewHolders.HotNewsHolder(view));
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_qustion_and_answer, null);
                view.setTag(new NewsViewHolders.QuestionViewHolder(view));
                break;
            // The ad cases store no holder: bindView casts the inflated root itself to the
            // matching ad view class.
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, null);
                break;
            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, null);
                break;
            case 10:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, null);
                break;
            case 11:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, null);
                break;
            case 12:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, null);
                break;
            case 13:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, null);
                break;
            case 38:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_special_banner, null);
                break;
            case 26:
                view = LayoutInflater.from(context).inflate(R.layout.item_talk_news_image, null);
                view.setTag(new TalkNewsHolders.ImageHolder(view));
                break;
            case 27:
                view = LayoutInflater.from(context).inflate(R.layout.item_talk_news_text, null);
                view.setTag(new TalkNewsHolders.TextHolder(view));
                break;
            case 28:
                view = LayoutInflater.from(context).inflate(R.layout.item_talk_news_vedio, null);
                view.setTag(new TalkNewsHolders.VideoHolder(view));
                break;
            case 15:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                view.setTag(new NewsViewHolders.MicroFeedViewHolder(parent, view));
                break;
            case 16:
                view = LayoutInflater.from(context).inflate(R.layout.view_news_menu, null);
                view.setTag(new MenuViewHolder(view));
                break;
            case 17:
                view = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_normal, null);
                view.setTag(new NewsViewHolders.AdsVideoNormalViewHolder(view));
                break;
            case 18:
                view = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_normal, null);
                view.setTag(new NewsViewHolders.AdsVideoNormalViewHolder(view));
                break;
            case 19:
                view = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_cover, null);
                view.setTag(new NewsViewHolders.AdsVideoCoverViewHolder(view));
                break;
            case 20:
                view = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_cover, null);
                view.setTag(new NewsViewHolders.AdsVideoCoverViewHolder(view));
                break;
            case 21:
                view = LayoutInflater.from(context).inflate(R.layout.feed_grid_item_topic, null);
                view.setTag(new NewsViewHolders.TopicViewHolder(view));
                break;
            case 24:
                view = LayoutInflater.from(context).inflate(R.layout.item_latest_news_match, null);
                // The match holder copies mTabId and mRefer now. A recycled match view keeps the
                // values from when it was created.
                view.setTag(new MatchViewHolder((MatchLiveView) view, context, mTabId, mRefer));
                break;
            case 25:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_no_thumb, null);
                view.setTag(new NewsViewHolders.NoThumbViewHolder(view));
                break;
            case 41:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_feed, null);
                view.setTag(new NewsViewHolders.FeedViewHolder(view));
                break;
        }
        return view;
    }

    /**
     * Recomputes the row type from the datum and dispatches to the matching holder or ad view. The
     * view must have been created by newView for the same type, or the casts fail.
     */
    public void bindView(View view, final NewsGsonModel datum, int position) {
        final int type = getItemViewType(datum);
        // Stores the bound position under a key equal to the view's id. This keyed tag does not
        // replace the holder returned by getTag().
        view.setTag(view.getId(), position);
        switch (type) {
            case 0:
                ((NewsViewHolders.BaseViewHolder) view.getTag()).setChildViewData(context, datum, mRefer);
                break;
            case 1:
                ((NewsViewHolders.AlbumViewHolder) view.getTag()).setAlbumViewData(context, datum, mRefer);
                break;
            case 2:
                ((NewsViewHolders.CoverViewHolder) view.getTag()).setCoverViewData(context, datum, position, mTabId, mAutoPlay, mRefer);
                break;
            case 3:
                ((NewsViewHolders.CoterieViewHolder) view.getTag()).setCoterieViewData(context, datum, mRefer);
                break;
            case 4:
                setScoterieViewData((NewsViewHolders.ScoverViewHolder) view.getTag(), datum, position);
                break;
            case 5:
                setGifViewData((NewsViewHolders.GifViewHolder) view.getTag(), datum, mTabId + "", position);
                break;
            case 6:
                setHotDate((NewsViewHolders.HotNewsHolder) view.getTag(), datum);
                break;
            case 7:
                setQuestionData((NewsViewHolders.QuestionViewHolder) view.getTag(), datum, position);
                break;
            // The ad layout root must be an AdsNormalSimpleView (and likewise for the other ad
            // types below). All of them share one lazily built request model.
            case 8:
                ((AdsNormalSimpleView) view).setupView(datum.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 9:
                ((AdsCoverSimpleView) view).setupView(datum.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 10:
                ((AdsAlbumSimpleView) view).setupView(datum.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 11:
                ((AdsBannerSimpleView) view).setupView(datum.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 12:
                ((AdsNormalDownloadSimpleView) view).setupView(datum.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 13:
                ((AdsCoverDownloadSimpleView) view).setupView(datum.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 38:
                ((AdsSpecialBannerSimpleView) view).setupView(datum.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 15:
                ((NewsViewHolders.MicroFeedViewHolder) view.getTag()).setMicroFeedView(context, datum, mRefer, position, onPraiseCallBack, onCommentCallBack, showTalkDivider(position), false, mAutoPlay, mStatPage);
                break;
            case 16:
                // The wrapper row can be null when the position is out of range, so the menu is
                // set up only when menus exist.
                if (datum != null && datum.getMenus() != null) {
                    ((MenuViewHolder) view.getTag()).menuView.setupView(datum.getMenus(), mOnNewsMenuViewClickListener, position);
                }
                break;
            case 17: {
                AdsVideoNormalSimpleView mItemView = ((NewsViewHolders.AdsVideoNormalViewHolder) view.getTag()).mItemView;
                // If a player is currently active and this ad item has already been shown, the
                // view is left as it is. That way setupView does not reset it while the row
                // rebinds.
                if (CurrentPlayerHolder.getCurrentPlayer() != null && mItemView.hasShow()) {
                    break;
                }
                ((NewsViewHolders.AdsVideoNormalViewHolder) view.getTag()).mItemView.setupView(datum.mAdsModel, getAdsRequestModel(), true);
                break;
            }
            case 18: {
                AdsVideoNormalSimpleView mItemView = ((NewsViewHolders.AdsVideoNormalViewHolder) view.getTag()).mItemView;
                if (CurrentPlayerHolder.getCurrentPlayer() != null && mItemView.hasShow()) {
                    break;
                }
                ((NewsViewHolders.AdsVideoNormalViewHolder) view.getTag()).mItemView.setupView(datum.mAdsModel, getAdsRequestModel(), true);
                break;
            }
            case 19: {
                AdsVideoCoverSimpleView mItemView = ((NewsViewHolders.AdsVideoCoverViewHolder) view.getTag()).mItemView;
                if (CurrentPlayerHolder.getCurrentPlayer() != null && mItemView.hasShow()) {
                    break;
                }
                ((NewsViewHolders.AdsVideoCoverViewHolder) view.getTag()).mItemView.setupView(datum.mAdsModel, getAdsRequestModel(), true);
                break;
            }
            case 20: {
                AdsVideoCoverSimpleView mItemView = ((NewsViewHolders.AdsVideoCoverViewHolder) view.getTag()).mItemView;
                if (CurrentPlayerHolder.getCurrentPlayer() != null && mItemView.hasShow()) {
                    break;
                }
                ((NewsViewHolders.AdsVideoCoverViewHolder) view.getTag()).mItemView.setupView(datum.mAdsModel, getAdsRequestModel(), true);
                break;
            }
            case 21:
                if (datum != null && datum.getTopics() != null) {
                    setHotTodayViewData((NewsViewHolders.TopicViewHolder) view.getTag(), datum);
                }
                break;
            // The divider flag here passes position + 2, so it checks the type of the row after
            // this one. For example, for a match row at 5, showTalkDivider looks at row 6.
            case 24:
                if (datum != null && datum.getMatchEntities() != null) {
                    ((MatchViewHolder) view.getTag()).setMatchMap(datum.getMatchEntities(), showTalkDivider(position + 2));
                }
                break;
            case 25:
                ((NewsViewHolders.NoThumbViewHolder) view.getTag()).setChildViewData(context, datum, mRefer);
                break;
            case 41:
                ((NewsViewHolders.FeedViewHolder) view.getTag()).setup(context, datum, mRefer);
                break;
            case 26:
                ((TalkNewsHolders.ImageHolder) view.getTag()).setData(context, mStatPage, datum, datum.talk, mRefer, position, onPraiseCallBack, onCommentCallBack, null, showTalkDivider(position), false, null);
                break;
            case 27:
                ((TalkNewsHolders.TextHolder) view.getTag()).setData(context, mStatPage, datum, datum.talk, mRefer, position, onPraiseCallBack, onCommentCallBack, null, showTalkDivider(position), false, null);
                break;
            case 28:
                ((TalkNewsHolders.VideoHolder) view.getTag()).setData(context, mStatPage, datum, datum.talk, position, onPraiseCallBack, onCommentCallBack, null, showTalkDivider(position), false, mAutoPlay, null);
                break;

            default:
                break;
        }


        // Statistics are attached only to rows that have data. Each bind installs a new delegate
        // and listener, so both report the id of the datum bound last.
        if (datum != null) {
            // AdapterView sends TYPE_VIEW_CLICKED on the item view when an item is clicked, and a
            // view sends it on performClick. A row click therefore passes through here and is
            // counted as a click stat.
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    super.sendAccessibilityEvent(host, eventType);
                    // A click event sent by the row is counted as a "click" stat.
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        EventStatUtils.onEvent(StatBuilder.from(mStatPage).setAction("click"), datum.id);
                    }
                }
            });
            // Only views that implement IDetachEventOwner accept this listener. For them, a "show"
            // stat is sent once the item has stayed attached for over a second, as the callback
            // name states.
            AdsItemDttachListener listener = new AdsItemDttachListener() {
                @Override
                public void onItemAttachOverOneSecond() {
                    EventStatUtils.onEvent(StatBuilder.from(mStatPage).setAction("show"), datum.id);
                }
            };
            if (view instanceof IDetachEventOwner) {
                ((IDetachEventOwner) view).addAdsItemDttachListener(listener);
            }
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only hot-date header rows (type 6) stay pinned at the top while the list scrolls.
        return viewType == 6;
    }

    /**
     * 是否显示分割线
     */
    public boolean showTalkDivider(int position) {
        // No divider is drawn directly after a micro feed or talk row (15, 26, 27, 28). For
        // position 0, the row at -1 is null, which gives type 0, so the first row always shows the
        // divider.
        int prevType = getItemViewType(position - 1);
        if (prevType == 15 || prevType == 26 || prevType == 27 || prevType == 28) {
            return false;
        }
        return true;
    }

    /**
     * The root of the view_news_menu layout must itself be a NewsMenuView, because the holder
     * simply casts the row view.
     */
    private static final class MenuViewHolder {
        NewsMenuView menuView;

        MenuViewHolder(View view) {
            this.menuView = (NewsMenuView) view;
        }
    }

    /**
     * Builds a fresh grid adapter from the topic items on every bind. Item clicks go through the
     * same scheme routing as the menu listener.
     */
    private void setHotTodayViewData(NewsViewHolders.TopicViewHolder viewHolder,
                                     final NewsGsonModel gsonModel) {
        viewHolder.gridview.setAdapter(new TopicGridAdapter(context, gsonModel
                .getTopics().getItems()));
        viewHolder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The enter and exit instrumentation calls bracket the whole handler, so the exit
                // call runs even when no navigation happens.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (gsonModel.getTopics().getItems() != null && gsonModel.getTopics().getItems().get(position) != null) {
                    if (gsonModel.getTopics().getItems() != null
                            && gsonModel.getTopics().getItems().get(position) != null
                            && !TextUtils.isEmpty(gsonModel.getTopics().getItems()
                            .get(position).getScheme())) {
                        Intent intent;
                        // A web scheme opens the web activity with the address in the "url" extra;
                        // any other scheme is resolved by SchemeRouter. A null result starts
                        // nothing.
                        if (gsonModel.getTopics().getItems().get(position).getScheme().startsWith("http:") || gsonModel.getTopics().getItems().get(position).getScheme().startsWith("https:")) {
                            intent = new Intent(context, ActivityClasses.getWebActivityClass());
                            intent.putExtra("url", gsonModel.getTopics().getItems().get(position).getScheme());
                        } else {
                            intent = SchemeRouter.getInstance().parse(context, gsonModel.getTopics().getItems().get(position).getScheme());
                        }
                        if (intent != null) {
                            // If the intent targets the main activity and carries goToMall=true, a
                            // MallEvent is posted on the default EventBus before the intent is
                            // started.
                            if (null != intent.getComponent() && intent.getComponent().compareTo(new ComponentName(context, ActivityClasses.getMainActivityClass())) == 0) {
                                if (intent.getBooleanExtra("goToMall", false)) {
                                    EventBus.getDefault().post(new MallEvent());
                                }
                            }
                            SchemeRouter.start(context, intent, mRefer);
                        }
                    }

                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

    }

    private AdsRequestModel mAdsRequestModel;

    /**
     * Built once with tab type "tab", "2" and the tab id current at that moment. Later setTabId
     * calls do not change it.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("tab", "2", String.valueOf(mTabId));
        }
        return mAdsRequestModel;
    }

    private void setQuestionData(NewsViewHolders.QuestionViewHolder mQuestionViewHolder, NewsGsonModel gsonModel, int position) {
        // With five or fewer answers, the row shows the generic check-answer text. Otherwise it
        // shows the count: for example, "12" is formatted into the answer_count string.
        if (NumberUtils.parseInt(gsonModel.answer_total) <= 5) {
            mQuestionViewHolder.mAnswerCount.setText(R.string.check_answer);
        } else {
            mQuestionViewHolder.mAnswerCount.setText(context.getString(R.string.answer_count, gsonModel.answer_total + ""));
        }
        if (!TextUtils.isEmpty(gsonModel.getTitle())) {
            mQuestionViewHolder.mQuestion.setText(gsonModel.getTitle());
        } else {
            mQuestionViewHolder.mQuestion.setText("");
        }
        mQuestionViewHolder.mLinearLayoutWrapper.setUpCountDown();
    }

    private void setHotDate(NewsViewHolders.HotNewsHolder hotNewsHolder, NewsGsonModel gsonModel) {
        // An empty or missing hot date clears the text, so a recycled header never keeps a stale
        // date.
        if (gsonModel != null && !TextUtils.isEmpty(gsonModel.hotDate)) {
            hotNewsHolder.mTextView.setText(gsonModel.hotDate);
        } else {
            hotNewsHolder.mTextView.setText("");
        }

    }

    /**
     * Shows the author for "feed" rows that have an author name and no description. For "answer"
     * rows, it shows the answer author's username inside the answer_person string. In every other
     * case it hides the view.
     */
    private void setupFeedAuthorView(MarkTextView authorView, NewsGsonModel gsonModel) {
        if ("feed".equals(gsonModel.channel) && gsonModel.author != null && !TextUtils.isEmpty(gsonModel.author.name) && TextUtils.isEmpty(gsonModel.description)) {
            authorView.setUsername(gsonModel.author.name, gsonModel.author.medal_url);
            authorView.setVisibility(View.VISIBLE);
        } else if ("answer".equals(gsonModel.channel) && gsonModel.answer != null && gsonModel.answer.getAuthor() != null && !TextUtils.isEmpty(gsonModel.answer.getAuthor().username)) {
            authorView.setVisibility(View.VISIBLE);
            authorView.setUsername(context.getString(R.string.answer_person, gsonModel.answer.getAuthor().username), "");
        } else {
            authorView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the existing list in place, so a list obtained earlier from getData sees the rows
     * vanish too.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Appends to the adapter's own list; the passed list is not kept. A null or empty input only
     * ensures that the internal list exists.
     */
    public void addData(List<NewsGsonModel> data) {
        if (this.data == null) {
            this.data = new ArrayList<NewsGsonModel>();
        }
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }
    }

    /**
     * Returns the live internal list (null before any data is added), so changes made by the
     * caller affect the adapter directly.
     */
    public List<NewsGsonModel> getData() {
        return data;
    }

    /**
     * Rebuilds the list in a fixed order: an optional menu row, then an optional topic-grid row,
     * then the news items. For example, a menu, no topics and 10 items give 11 rows, with the menu
     * at position 0.
     */
    public void clearAndAddData(List<NewsGsonModel> data, NewsMenuModel menu, NewsMenuModel topicsModel) {
        clearData();
        if (this.data == null) {
            this.data = new ArrayList<NewsGsonModel>();
        }
        if (menu != null) {
            NewsGsonModel gsonModel = new NewsGsonModel();
            gsonModel.setMenus(menu);
            this.data.add(gsonModel);
        }

        if (topicsModel != null) {
            NewsGsonModel gsonModel = new NewsGsonModel();
            gsonModel.setTopics(topicsModel);
            this.data.add(gsonModel);
        }
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }
    }

    /**
     * Routes menu clicks the same way as topic grid clicks: web schemes go to the web activity,
     * and other schemes go through SchemeRouter. A main-activity target flagged goToMall also
     * posts a MallEvent before starting.
     */
    private NewsMenuView.OnNewsMenuViewClickListener mOnNewsMenuViewClickListener = new NewsMenuView.OnNewsMenuViewClickListener() {
        @Override
        public void onClick(View view, NewsMenuModel.NewsMenuItemModel model, int position) {
            if (model != null && !TextUtils.isEmpty(model.getScheme())) {
                Intent intent;
                if (model.getScheme().startsWith("http:") || model.getScheme().startsWith("https:")) {
                    intent = new Intent(context, ActivityClasses.getWebActivityClass());
                    intent.putExtra("url", model.getScheme());

                } else {
                    intent = SchemeRouter.getInstance().parse(context, model.getScheme());
                }
                if (intent != null) {
                    if (null != intent.getComponent() && intent.getComponent().compareTo(new ComponentName(context, ActivityClasses.getMainActivityClass())) == 0) {
                        if (intent.getBooleanExtra("goToMall", false)) {
                            EventBus.getDefault().post(new MallEvent());
                        }
                    }
                    SchemeRouter.start(context, intent, mRefer);
                }

            }
        }
    };
}
