/*
 * Feeds a RecyclerView with a group's thread list on top of a load-more base adapter, mixing plain
 * or waterfall thread rows, doyen rows, a tab and sort title bar, an empty placeholder, pinned
 * rows and six ad layouts. getItemViewType turns each ThreadEntity's own view type, refined by the
 * ad model's ad_type, into a layout code. onCreateViewHolder builds the matching holder,
 * onBindViewHolder fills it, and anything unrecognised goes to the base class. Row taps go through
 * ItemClickListener, which picks a destination by thread kind, and avatar taps go through
 * mHeadClickListener. setCircleType should be called before holders are created, while sort type
 * and group info are read at bind or tap time.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.service.AppService;
import com.ralvador.group.ArenaDetailActivity;
import com.ralvador.group.ExpertRankingActivity;
import com.ralvador.group.R;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.group.ThreadListActivity;
import com.ralvador.group.holder.BaseCoterieViewHolder;
import com.ralvador.group.holder.CoterieViewHolder;
import com.ralvador.group.holder.DoyenViewHolder;
import com.ralvador.group.holder.WaterfallViewHolder;
import com.ralvador.group.view.CircleTitleView;
import router.SchemeRouter;
import com.ralvador.library.ui.view.FixConsumeTouchTagsTextView;
import com.ralvador.news.IAppPage;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.holder.SimpleViewHolder;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.ralvador.news.view.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Positions and view types this adapter does not recognise are delegated to the load-more base
 * class.
 */
public class ThreadListAdapter extends LoadMoreRecyclerViewAdapter {
    private static final String TAG = "ThreadListAdapter";
    /**
     * Upper bound for entity view types handled here; any larger value from an entity is replaced
     * by the base class's type for that position.
     */
    private static final int VIEW_TYPE_COUNT = 11;
    /**
     * Backing data, shared by reference through getList; getCount treats null as empty, but
     * binding and click code index it directly.
     */
    private List<ThreadEntity> list;
    private Context context;
    /**
     * Page used to start activities, to supply the scheme passed along as referral on navigation,
     * and to build the tracking context.
     */
    private IAppPage mPage;
    private String mCircleType;
    /**
     * Sort index forwarded to each title bar when it is bound.
     */
    private int mSortType;
    /**
     * Created lazily by getAdsRequestModel and then shared by every ad row.
     */
    private AdsRequestModel mAdsRequestModel;
    /**
     * Unique to this adapter instance (class name plus creation time in milliseconds); clear()
     * cancels HTTP requests by this tag.
     */
    private String mRequestTag = TAG + System.currentTimeMillis();
    private String mGroupId;

    /**
     * Optional listener handed to every title bar for sort clicks; may be null.
     */
    @Nullable
    private ThreadListActivity.TabChangeSortClickListener mOrderSortClickListener;
    /**
     * Ad layout codes 5 to 10 are derived in getItemViewType from ad_type when the entity type is
     * 5; TYPE_ADS_NORMAL equals 5, so an ad with an unknown or empty ad_type falls back to the
     * normal ad layout.
     */
    private static final int TYPE_ADS_NORMAL = 5;
    private static final int TYPE_ADS_COVER = 6;
    private static final int TYPE_ADS_ALBUM = 7;
    private static final int TYPE_ADS_BANNER = 8;
    private static final int TYPE_ADS_NORMAL_DOWNLOAD = 9;
    private static final int TYPE_ADS_COVER_DOWNLOAD = 10;

    /**
     * Passed to thread screens as the "star" extra; when it equals 1, avatar taps open player
     * pages instead of user profiles.
     */
    private int star;

    /**
     * Read on each row tap for the anonymous and is_feedback extras; while null, anonymous is
     * false and is_feedback is 0.
     */
    @Nullable
    private CoterieModel mGroupInfo;

    /**
     * Stores references only, so later edits to the passed list show after a notify call; gid is
     * the group id used for ads, tracking, ranking and arena launches.
     */
    public ThreadListAdapter(Context context, List<ThreadEntity> list, IAppPage page, ThreadListActivity.TabChangeSortClickListener orderSortClickListener, int star, String gid) {
        super(context);
        this.list = list;
        this.context = context;
        this.mPage = page;
        this.star = star;
        mGroupId = gid;
        mOrderSortClickListener = orderSortClickListener;
    }

    /**
     * Returns the live backing list, so a caller's edits change what the adapter shows.
     */
    public List<ThreadEntity> getList() {
        return list;
    }

    /**
     * Read when holders are created: "waterfall" selects the waterfall thread layout and "pk" puts
     * title bars in pk mode, so existing holders keep their layout; at tap time "pk" changes where
     * doyen rows lead and "hide" blocks avatar taps.
     */
    public void setCircleType(String circleType) {
        mCircleType = circleType;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return list != null ? list.size() : 0;
    }

    /**
     * Maps a position to a layout code: null items and entity types above VIEW_TYPE_COUNT go to
     * the base class, 0 to 11 other than 5 pass through unchanged, and 5 is refined by ad_type.
     * For example "banner" gives TYPE_ADS_BANNER (8), "big_picture_txt_download" gives 10, and an
     * empty or unknown ad_type keeps 5.
     */
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions also land here, because getItem returns null for them.
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        }
        ThreadEntity item = getItem(position);
        int type = item.getViewType();
        if (type > VIEW_TYPE_COUNT) {
            return super.getItemViewType(position);
        } else if (type == 5) {
            AdsModel adsModel = item.mAdsModel;
            if (adsModel != null && !TextUtils.isEmpty(adsModel.ad_type)) {
                if ("picture_txt".equals(adsModel.ad_type)) {
                    return TYPE_ADS_NORMAL;
                } else if ("big_picture_txt".equals(adsModel.ad_type)) {
                    return TYPE_ADS_COVER;
                } else if ("three_picture_txt".equals(adsModel.ad_type)) {
                    return TYPE_ADS_ALBUM;
                } else if ("banner".equals(adsModel.ad_type)) {
                    return TYPE_ADS_BANNER;
                } else if ("picture_txt_download".equals(adsModel.ad_type)) {
                    return TYPE_ADS_NORMAL_DOWNLOAD;
                } else if ("big_picture_txt_download".equals(adsModel.ad_type)) {
                    return TYPE_ADS_COVER_DOWNLOAD;
                }
            }
        }
        return type;
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when rows are inserted or removed and do not
        // follow an item.
        return position;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item
     * inside this method and should not keep a copy of it. If you need the position of an item
     * later on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The base class sees every position first; the switch below then fills the holders this
        // adapter created.
        super.onBindViewHolder(holder, position);
        ThreadEntity item = getItem(position);
        // Switches on the same code onCreateViewHolder used, so each cast below matches the holder
        // built for that code.
        switch (getItemViewType(position)) {
            case 0: // thread item
                if (item == null) {
                    super.onBindViewHolder(holder, position);
                } else {
                    // The listener keeps the bind-time position and looks the item up again on
                    // tap, so if the list changed without a rebind the tap reaches whatever now
                    // sits there, or nothing.
                    holder.itemView.setOnClickListener(new ItemClickListener(position));
                    ((BaseCoterieViewHolder) holder).setupCoterieData(context, item, position, list.size(), mHeadClickListener);
                }
                break;
            case 1: // VIEW_TYPE_DOYEN
                // Doyen rows are filled and made clickable only when the entity carries doyen
                // data.
                if (list.get(position) != null && list.get(position).getDoyen() != null) {
                    ((DoyenViewHolder) holder).setupView(context, list.get(position).getDoyen());
                    ((DoyenViewHolder) holder).hideDiver();
                    holder.itemView.setOnClickListener(new ItemClickListener(position));
                }
                break;
            case 2: //VIEW_TYPE_CIRCLETITLE
                CircleTitleViewHolder circleTitleViewHolder = (CircleTitleViewHolder) holder;
                circleTitleViewHolder.circleTitleView.setOnSortClickListener(mOrderSortClickListener);
                // Tab position comes from the entity and sort from mSortType, so setSortType shows
                // up on the next bind.
                circleTitleViewHolder.circleTitleView.setTabChange(item.getTabPosition(), mSortType);
                // The line above the title bar is hidden only when the bar is the first row.
                circleTitleViewHolder.circleTitleView.setTopLineVisible(position != 0);
                break;
            case 3: //VIEW_TYPE_EMPTY
                ((EmptyViewHolder) holder).emptyView.setEmptyBackground(R.color.lib_color_font7);
                ((EmptyViewHolder) holder).emptyView.onEmpty();
                break;
            case 4: // VIEW_TYPE_TOP
                TopViewHolder topHolder = (TopViewHolder) holder;
                topHolder.itemView.setOnClickListener(new ItemClickListener(position));
                // Only the first pinned row in the list shows the pin icon; getTopPosition rescans
                // the list on each such bind.
                if (position == getTopPosition()) {
                    topHolder.mTopIcon.setVisibility(View.VISIBLE);
                } else {
                    topHolder.mTopIcon.setVisibility(View.GONE);
                }
                String title = item.getTitle();
                String content = item.getContent();
                // Four text cases: only content puts the content in the title view; only title
                // shows the title; both show title and content in separate views; neither hides
                // both. Hidden views are also emptied so a recycled holder keeps no old text.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                    topHolder.mTopTitle.setVisibility(View.VISIBLE);
                    topHolder.mTopTitle.setText(content);
                    topHolder.topView.setVisibility(View.GONE);
                    topHolder.topView.setText("");
                } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    topHolder.mTopTitle.setVisibility(View.VISIBLE);
                    topHolder.mTopTitle.setText(title);
                    topHolder.topView.setVisibility(View.GONE);
                    topHolder.topView.setText("");
                } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                    topHolder.mTopTitle.setVisibility(View.VISIBLE);
                    topHolder.mTopTitle.setText(title);
                    topHolder.topView.setVisibility(View.VISIBLE);
                    topHolder.topView.setText(content);
                } else {
                    topHolder.mTopTitle.setVisibility(View.GONE);
                    topHolder.mTopTitle.setText("");
                    topHolder.topView.setVisibility(View.GONE);
                    topHolder.topView.setText("");
                }

                // A super-top row keeps this highlight until a tap dismisses its id through
                // AdsUtils.
                if (item.isSuper_top() && !AdsUtils.isSuperTopDismissed(item.getId())) {
                    topHolder.item.setBackgroundResource(R.drawable.selector_super_top);
                } else {
                    topHolder.item.setBackgroundResource(R.drawable.threadlist_list_selector_background);
                }

                break;

            // All six ad layouts are bound with the single AdsRequestModel from
            // getAdsRequestModel.
            case TYPE_ADS_NORMAL:
                ((AdsNormalSimpleView) ((SimpleViewHolder) holder).getView()).setupView(item.mAdsModel, getAdsRequestModel());
                break;

            case TYPE_ADS_COVER:
                ((AdsCoverSimpleView) ((SimpleViewHolder) holder).getView()).setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_ADS_ALBUM:
                ((AdsAlbumSimpleView) ((SimpleViewHolder) holder).getView()).setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_ADS_BANNER:
                ((AdsBannerSimpleView) ((SimpleViewHolder) holder).getView()).setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_ADS_NORMAL_DOWNLOAD:
                ((AdsNormalDownloadSimpleView) ((SimpleViewHolder) holder).getView()).setupView(item.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_ADS_COVER_DOWNLOAD:
                ((AdsCoverDownloadSimpleView) ((SimpleViewHolder) holder).getView()).setupView(item.mAdsModel, getAdsRequestModel());
                break;
            // Code 100 can only come from the base class's getItemViewType, since entity types
            // above 11 are replaced by it.
            case 100:
                super.onBindViewHolder(holder, position);
                break;
            // Entity type 11 and other unmatched codes get nothing beyond the base call at the
            // top.
            default:
                break;
        }
    }

    /**
     * Stored only; title bars pick it up when next bound.
     */
    public void setSortType(int sortType) {
        mSortType = sortType;
    }

    /**
     * Built once with "circle", "5" and the group id and reused afterwards; since mGroupId is a
     * String, String.valueOf turns a null id into the text "null".
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("circle", "5", String.valueOf(mGroupId));
        }
        return mAdsRequestModel;
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Views inflated without a parent lose their root layout params, so types 0 to 4 get these
        // full-width, wrap-height params set by hand.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 0: // thread item, waterfall or normal
                View waterfallView;
                // The layout is chosen from mCircleType at creation time, not at bind time.
                if ("waterfall".equals(mCircleType)) {
                    waterfallView = LayoutInflater.from(context).inflate(R.layout.item_thread_waterfall, null);
                    viewHolder = new WaterfallViewHolder(waterfallView);
                } else {
                    waterfallView = LayoutInflater.from(context).inflate(R.layout.item_thread, null);
                    viewHolder = new CoterieViewHolder(waterfallView);
                }
                waterfallView.setLayoutParams(params);
                break;
            case 1:// VIEW_TYPE_DOYEN
                View doyenView = LayoutInflater.from(context).inflate(R.layout.threadlist_doyenitem, null);
                doyenView.setLayoutParams(params);
                viewHolder = new DoyenViewHolder(doyenView);
                break;
            case 2: //VIEW_TYPE_CIRCLETITLE
                View mView = LayoutInflater.from(context).inflate(R.layout.view_circle_title, null);
                // pk mode is fixed into the title bar when its holder is created.
                viewHolder = new CircleTitleViewHolder(mView, "pk".equals(mCircleType));
                mView.setLayoutParams(params);
                break;
            case 3: //VIEW_TYPE_EMPTY
                View emptyView = LayoutInflater.from(context).inflate(R.layout.view_list_empty, null);
                // The empty placeholder fills the list in both directions.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                viewHolder = new EmptyViewHolder(emptyView);
                break;
            case 4: // Item_type_top
                View topView = LayoutInflater.from(context).inflate(R.layout.item_thread_list_top, null);
                viewHolder = new TopViewHolder(topView);
                topView.setLayoutParams(params);
                break;
            case TYPE_ADS_NORMAL:
                // Ad layouts are inflated against the parent without attaching, so their XML
                // layout params apply.
                viewHolder = new SimpleViewHolder<AdsNormalSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, parent, false));
                break;
            case TYPE_ADS_COVER:
                viewHolder = new SimpleViewHolder<AdsCoverSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, parent, false));
                break;
            case TYPE_ADS_ALBUM:
                viewHolder = new SimpleViewHolder<AdsAlbumSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, parent, false));
                break;
            case TYPE_ADS_BANNER:
                viewHolder = new SimpleViewHolder<AdsBannerSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, parent, false));
                break;
            case TYPE_ADS_NORMAL_DOWNLOAD:
                viewHolder = new SimpleViewHolder<AdsNormalDownloadSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, parent, false));
                break;
            case TYPE_ADS_COVER_DOWNLOAD:
                viewHolder = new SimpleViewHolder<AdsCoverDownloadSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, parent, false));
                break;
            // Code 100 and any unmatched code get the base class's holder.
            case 100: // must call super
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType); // must Call super
                break;
        }
        return viewHolder;
    }

    /**
     * Bounds-checked lookup: -1 or list.size() yield null instead of throwing, and getItemViewType
     * passes such positions to the base class.
     */
    public ThreadEntity getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;

    }

    public void clear() {
        // Cancels every pending HttpTools request tagged with this adapter's tag; the list and
        // views are left as they are.
        HttpTools.getInstance().cancelAll(mRequestTag);
    }

    /**
     * Returns the index of the first entity whose own view type is 4, or -1 for an empty list or
     * no match; for entity types 0, 4, 4 it returns 1.
     */
    private int getTopPosition() {
        if (list == null || list.size() == 0) {
            return -1;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ThreadEntity item = list.get(i);
            if (item.getViewType() == 4) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Routes a row tap by testing in a fixed order, first match wins: ask threads, rows with doyen
     * data, pk threads, ads (entity type 5), then super-top dismissal followed by the thread's own
     * URL or ThreadInfoActivity.
     */
    @NBSInstrumented
    private class ItemClickListener implements View.OnClickListener {
        private int position;

        private ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Every exit path calls onClickEventExit to close this enter call, so any new early
            // return needs one too.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ThreadEntity item = getItem(position);
            if (item == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if ("ask".equals(item.getThread_type())) {
                // Ask threads open whatever SchemeRouter resolves from the URL; the tracking event
                // is sent even when no intent resolves.
                Intent _intent = SchemeRouter.getInstance().getIntent(context, item.getUrl());
                if (_intent != null) {
                    mPage.startActivity(_intent);
                }
                PageTracker pageTracker = PageTracker.of(mPage);
                EventTracker.track(pageTracker.withPosition(position), "community_click", "ask_thread_page", mGroupId, "ask", item.getId(), position);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Any non-empty doyen list makes the tap open ExpertRankingActivity: the group ranking
            // plus an analytics event normally, the pk variant in pk circles.
            if (item.getDoyen() != null && item.getDoyen().size() > 0) {
                if (!"pk".equals(mCircleType)) {
                    ExpertRankingActivity.Companion.launchWithGroup(context, mGroupId, mPage.getScheme());
                    MobclickAgent.onEvent(AppCore.getApplication(), "circle_ranking_click");
                } else {
                    ExpertRankingActivity.Companion.launchWithJumpPk(context, true, mPage.getScheme());
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // pk threads open the arena detail by thread id and group id.
            if (item.getIs_pk() == 1) {
                ArenaDetailActivity.start(context, item.getId(), mGroupId);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (item.getViewType() == 5) {
                if (!TextUtils.isEmpty(item.getUrl())) {
                    Intent mIntent = SchemeRouter.getInstance().getIntent(context, item.getUrl());
                    // When the router finds no route, URLs that start with http in any letter
                    // case, which includes https, fall back to the redirect activity with the URL
                    // as the "url" extra.
                    if (mIntent == null && item.getUrl().toLowerCase().startsWith("http")) {
                        mIntent = new Intent(context, com.ralvador.news.util.ShareHelper.getRedirectActivityClass());
                        mIntent.putExtra("url", item.getUrl());
                    }
                    if (mIntent != null) {
                        // The click report and the optional adClickUrl request are sent only when
                        // an intent was opened.
                        SchemeRouter.openIntent(context, mIntent, mPage.getScheme());
                        if (item.getViewType() == 5) {
                            AppService.sendAdsReport(context, item.getId(), "group", String.valueOf(item.getAdPosition()), String.valueOf(mGroupId), "click");
                            if (!TextUtils.isEmpty(item.adClickUrl)) {
                                AppService.sendRequestUrl(context, item.adClickUrl);
                            }
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // Dismissal is recorded before navigating, and notifyDataSetChanged rebinds so the row
            // switches to the normal background.
            if (item.isSuper_top()) {
                AdsUtils.dismissSuperTop(context, item.getId());
                notifyDataSetChanged();
            }

            boolean anonymous = false;
            int is_feedback = 0;
            // anonymous holds only when the group type is "hide"; without group info both values
            // keep their defaults.
            if (mGroupInfo != null) {
                anonymous = "hide".equals(mGroupInfo.type);
                is_feedback = mGroupInfo.is_feedback;
            }
            if (!TextUtils.isEmpty(item.getUrl())) {
                Intent mIntent = SchemeRouter.getInstance().getIntent(context, item.getUrl());
                if (mIntent != null) {
                    // Extras are attached only for URLs containing "article"; other routed URLs
                    // open without them.
                    if (item.getUrl().contains("article")) {
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("anonymous", anonymous);
                        mIntent.putExtra("need_jump_to_thread_list", false);
                        mIntent.putExtra("is_feedback", is_feedback);
                        mIntent.putExtra("solution", item.getSolution());
                        mIntent.putExtra("star", star);
                    }
                    SchemeRouter.openIntent(context, mIntent, mPage.getScheme());
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
            }
            // Reached when the URL is empty or the router returns no intent: opens
            // ThreadInfoActivity with the thread id and the same extras.
            Intent intent = new Intent(context, ThreadInfoActivity.class);
            intent.putExtra("tid", getList().get(position).getId());
            intent.putExtra("position", position);
            intent.putExtra("anonymous", anonymous);
            intent.putExtra("is_feedback", is_feedback);
            intent.putExtra("solution", item.getSolution());
            intent.putExtra("star", star);
            intent.putExtra("need_jump_to_thread_list", false);
            SchemeRouter.openIntent(context, intent, mPage.getScheme());

            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Holds the pinned row's views; item is the root, whose background marks super-top rows.
     */
    private static class TopViewHolder extends RecyclerView.ViewHolder {
        FixConsumeTouchTagsTextView topView;
        ImageView mTopIcon;
        TextView mTopTitle;
        View item;

        TopViewHolder(View itemView) {
            super(itemView);
            topView = (FixConsumeTouchTagsTextView) itemView.findViewById(R.id.tv_top_content);
            mTopIcon = (ImageView) itemView.findViewById(R.id.iv_top_icon);
            mTopTitle = (TextView) itemView.findViewById(R.id.tv_top_title);
            item = itemView;
        }
    }

    /**
     * The inflated root must itself be an EmptyView, since it is cast directly.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyView emptyView;

        EmptyViewHolder(View itemView) {
            super(itemView);
            emptyView = (EmptyView) itemView;
        }
    }

    /**
     * Sets the title bar's pk or normal mode once, at creation; binds only update tabs, sort and
     * the listener.
     */
    private static class CircleTitleViewHolder extends RecyclerView.ViewHolder {
        CircleTitleView circleTitleView;

        CircleTitleViewHolder(View itemView, boolean isPk) {
            super(itemView);
            circleTitleView = (CircleTitleView) itemView.findViewById(R.id.view_circle_title);
            circleTitleView.setupData(isPk);
        }
    }

    /**
     * Avatar taps find the row through the view's Integer tag, and a missing or non-Integer tag
     * does nothing. star equal to 1 is checked first: a positive player_id opens the player page
     * through ARouter, otherwise a toast. Next, "hide" circles show the anonymous toast. Otherwise
     * the author's profile opens, or a toast appears when there is no author.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (star == 1) {
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int index = (int) v.getTag();
                    ThreadEntity item = list.get(index);
                    if (item.getAuthor() != null && item.getAuthor().getPlayer_id() > 0) {
                        //点击球员头像，打开对应球员的资料片
                        ARouter.getInstance().build("/data/PlayerInfo").withString("playerId", item.getAuthor().getPlayer_id() + "").withString("msg_refer", mPage.getScheme()).navigation();
                    } else {
                        ToastUtils.show(context, context.getString(R.string.no_homepage));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }


            if ("hide".equals(mCircleType)) {
                ToastUtils.show(context, context.getString(R.string.user_info_anonymous));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int index = (int) v.getTag();
                ThreadEntity item = list.get(index);
                if (item.getAuthor() == null) {
                    ToastUtils.show(context, context.getString(R.string.no_homepage));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                UserProfileNavigator.navigate(context, item.getAuthor().getUsername(), null, String.valueOf(item.getAuthor().getId()), item.getAuthor().getAvatar(), mPage.getScheme());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Read on each row tap, so it can be set after the list is already shown.
     */
    public void setGroupInfo(CoterieModel groupInfo) {
        mGroupInfo = groupInfo;
    }
}
