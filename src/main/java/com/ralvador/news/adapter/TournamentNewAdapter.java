/*
 * Turns a list of MatchEntity rows into list item views for a sectioned ListView whose header rows
 * stay pinned at the top. getItemViewType sorts each row by its relate_type, its ad model's
 * ad_type or the tab type, and getView uses that result twice: once to inflate a layout when no
 * recycled view is supplied, and again to bind data. Match rows go through a ViewHolder and
 * setChildData, which branches on the match status. Program rows go through setShowData, lottery
 * rows through LotteryViewHolder, and ad rows through the ad SDK views. A shared attach listener
 * records the realPosition of each shown entity once in mReportShow, which callers read through
 * getReportShow.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsNormalDownloadView;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.core.view.CommonLinearLayoutManager;
import router.SchemeRouter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.holder.LotteryViewHolder;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ScoreAnimHelper;
import com.ralvador.news.view.InterceptRecyclerView;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements RecyclerListener, but its callback does nothing. Implements the pinned-section
 * contract so that the list can tell which view type to keep stuck at the top.
 */
public class TournamentNewAdapter extends BaseAdapter implements AbsListView.RecyclerListener, MatchPinnedSectionListView.MatchPinnedSectionListAdapter {
    /**
     * Shared by setChildData and setShowData to parse start_play. Each parse sets the zone to UTC
     * first, so the text is read as UTC whatever the device zone is.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Formats a parsed start instant as hours and minutes in the device's default time zone. This
     * gives the time prefix put before league and program names.
     */
    private final SimpleDateFormat localFormater = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * The view type ids 0 to 10 must stay distinct and below getViewTypeCount (11), because the
     * list uses them as indexes into its recycle pools. Match rows with no other category fall
     * back to this type, 0.
     */
    private final int TYPE_MATCH = 0;
    private final int TYPE_HEAD = 1;
    /**
     * Bound the same way as TYPE_MATCH. Both are inflated by the default case and filled by
     * setChildData.
     */
    private static final int TYPE_OWN_MATCH = 2;
    private final int TYPE_PROGRAM = 3;
    private final int TYPE_PIC_TXT = 4;
    private final int TYPE_BIG_PIC_TXT = 5;
    private final int TYPE_THREE_PIC_TXT = 6;
    private final int TYPE_BANNER = 7;
    private final int TYPE_PIC_TXT_DOWNLOAD = 8;
    private final int TYPE_BIG_PIC_TXT_DOWNLOAD = 9;
    private final int TYPE_LOTTERY_MATCH = 10;
    /**
     * The backing list is held by reference, not copied. Changes the caller makes to it show up
     * after notifyDataSetChanged, and getMatchList hands the same list back.
     */
    private List<MatchEntity> matchList;
    private Context context;
    /**
     * Attached to each match row's follow icon. The icon's tag carries the row position, so the
     * listener can tell which row was tapped.
     */
    private View.OnClickListener mFavOnClickListener;
    private boolean mIsCacheShowing;
    /**
     * This constructor reads mTab.id right away, so mTab must not be null. The tab is kept for the
     * later lottery-tab checks, which use mTab.type.
     */
    public TournamentNewAdapter(Context context, List<MatchEntity> list, View.OnClickListener mFavOnClickListener, String type, TabsDbModel mTab){
        this.context = context;
        this.matchList = list;
        this.mTab = mTab;
        this.mTabId = String.valueOf(mTab.id);
        this.mFavOnClickListener = mFavOnClickListener;
        this.mTabType = type;
    }
    /**
     * Leaves mTab null. Every mTab check in setChildData then treats the tab as not a lottery tab,
     * while mTabType still drives the lottery view type.
     */
    public TournamentNewAdapter(Context context, List<MatchEntity> list, View.OnClickListener mFavOnClickListener, String type,String tabid){
        this.context = context;
        this.matchList = list;
        this.mTabId = tabid;
        this.mFavOnClickListener = mFavOnClickListener;
        this.mTabType = type;
    }

    public List<MatchEntity> getMatchList(){
        return matchList;
    }
    public void setCacheShowing(boolean showing){
        this.mIsCacheShowing = showing;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return matchList == null?0:matchList.size();
    }

    @Override
    public MatchEntity getItem(int arg0) {
        // Has no bounds or null-list guard and relies on the list asking only for positions below
        // getCount. An element may itself be null; getItemViewType and setChildData both handle
        // that case.
        return matchList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so an id does not follow an entity when rows are inserted
        // or removed.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Stays null for header, ad and lottery rows. Match and program rows read their holder
        // back from the view's tag below.
        ViewHolder tag = null;
        final MatchEntity entity = getItem(position);
        View item = convertView;
        // Inflates only when there is no recycled view. The list only supplies a recycled view of
        // the same view type, so the casts in the binding switch hold.
        if (item == null) {
            tag = new ViewHolder();
            switch (getItemViewType(position)) {
                case TYPE_HEAD:
                    // Inflated with a null parent, so the layout's root layout params are not
                    // applied.
                    item = (TextView) LayoutInflater.from(context).inflate(R.layout.view_match_pinned_section, null);
                    break;
                case TYPE_PROGRAM:
                    item = LayoutInflater.from(context).inflate(R.layout.tournament_common_show_item_layout, null);
                    setupShowViews(item, tag);
                    item.setTag(tag);
                    break;
                case TYPE_PIC_TXT:
                    item = (AdsNormalSimpleView) LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, null);
                    break;
                case TYPE_BIG_PIC_TXT:
                    item = (AdsCoverSimpleView) LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, null);
                    break;
                case TYPE_THREE_PIC_TXT:
                    item = (AdsAlbumSimpleView) LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, null);
                    break;
                case TYPE_BANNER:
                    item = (AdsBannerSimpleView) LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, null);
                    break;
                case TYPE_PIC_TXT_DOWNLOAD:
                    item = (AdsNormalDownloadSimpleView) LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, null);
                    break;
                case TYPE_BIG_PIC_TXT_DOWNLOAD:
                    item = (AdsCoverDownloadSimpleView) LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, null);
                    break;
                case TYPE_LOTTERY_MATCH:
                    item = LayoutInflater.from(context).inflate(R.layout.tournament_lottery_item, null);
                    item.setTag(new LotteryViewHolder(item, context));
                    break;
                // Covers TYPE_MATCH and TYPE_OWN_MATCH. setupChildViews casts the root to
                // AdsRelativeLayout, so this layout's root must be that type.
                default:
                    item = LayoutInflater.from(context).inflate(R.layout.tournament_common_lottery_item_layout, null);
                    setupChildViews(item, tag);
                    item.setTag(tag);
                    break;
            }
        }

        // Binding runs on every call, both for fresh and recycled views. Each case casts the view
        // to the same class that the inflation switch produced for that type.
        switch (getItemViewType(position)) {
            case TYPE_OWN_MATCH:
            case TYPE_MATCH:
                tag = (ViewHolder) item.getTag();
                setChildData(tag, matchList.get(position), position);
                break;
            case TYPE_HEAD:
                // Header rows get a newly inflated section view on each bind, and the text is set
                // on that new view. A null entity shows an empty header.
                item = LayoutInflater.from(context).inflate(R.layout.view_match_pinned_section, null);
                TextView txt = (TextView) item;
                if(matchList.get(position) != null){
                    txt.setText(entity.getContent());
                }
                else{
                    txt.setText("");
                }
                break;
            case TYPE_PROGRAM:
                tag = (ViewHolder) item.getTag();
                setShowData(tag, matchList.get(position), position);
                break;
            case TYPE_PIC_TXT:
                AdsNormalSimpleView ad2 = (AdsNormalSimpleView) item;
                // Every ad row shares one request model from getAdsRequestModel, built with this
                // adapter's tab id.
                ad2.setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_BIG_PIC_TXT:
                AdsCoverSimpleView ad3 = (AdsCoverSimpleView) item;
                ad3.setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_THREE_PIC_TXT:
                AdsAlbumSimpleView ad4 = (AdsAlbumSimpleView) item;
                ad4.setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_BANNER:
                AdsBannerSimpleView ad5 = (AdsBannerSimpleView) item;
                ad5.setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_PIC_TXT_DOWNLOAD:
                AdsNormalDownloadView ad6 = (AdsNormalDownloadView) item;
                ad6.setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_BIG_PIC_TXT_DOWNLOAD:
                AdsCoverDownloadSimpleView ad7 = (AdsCoverDownloadSimpleView) item;
                ad7.setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_LOTTERY_MATCH:
                LotteryViewHolder holder = (LotteryViewHolder) item.getTag();
                // The last argument is false only when the row directly follows a header, which
                // makes it the first row of a section. Position 0 and rows after another row get
                // true. For example, rows [head, lottery, lottery] bind position 1 with false and
                // position 2 with true.
                if((position - 1) >= 0 && getItemViewType(position - 1) == TYPE_HEAD) {
                    holder.bindData(holder, matchList.get(position), false);
                } else {
                    holder.bindData(holder, matchList.get(position), true);
                }
                break;
            default:
                break;
        }

        // A new listener is built on every bind and captures this position's entity. It is
        // attached only when the row view is one of the three ad layout classes.
        AdsItemAttachListener mListener = new AdsItemAttachListener() {

            @Override
            public void onItemDetach(long postion) {
            }

            @Override
            public void onItemAttachOverOneSecond() {
                // The reportShow flag on the entity makes each entity count once, even across
                // rebinds and scrolling. Entities with a negative realPosition are never recorded.
                if (!entity.isReportShow() && entity.realPosition >= 0) {
                    entity.setReportShow(true);
                    mReportShow.add(entity.realPosition);
                }
            }

        };
        if (item instanceof AdsRelativeLayout) {
            AdsRelativeLayout adsItem = (AdsRelativeLayout) item;
            adsItem.addAdsItemDttachListener(mListener);
        } else if (item instanceof AdsLinearLayout) {
            AdsLinearLayout adsItem = (AdsLinearLayout) item;
            adsItem.addAdsItemDttachListener(mListener);
        } else if (item instanceof AdsFrameLayout) {
            AdsFrameLayout adsItem = (AdsFrameLayout) item;
            adsItem.addAdsItemDttachListener(mListener);
        }
        // The row view's id is set to its current position on every bind, so a recycled view
        // always carries the position it now shows.
        item.setId(position);
        return item;
    }
    private String mTabId;
    private AdsRequestModel mAdsRequestModel;
    private TabsDbModel mTab;
    private String mTabType;
    /**
     * Built lazily on the first ad bind and then reused for every ad row. mTabId is set only in
     * the constructors, so the cached model keeps matching the tab.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (null == mAdsRequestModel) {
            mAdsRequestModel = new AdsRequestModel("tab", "4", mTabId);
        }
        return mAdsRequestModel;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of view type ids (0 through 10). Otherwise the list's recycle bins
        // would be indexed out of range.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entity keeps this default, so it binds through setChildData, which clears the
        // row.
        int type = TYPE_MATCH;
        MatchEntity item = getItem(position);
        if (item != null) {
            // relate_type is checked first, so a head, own_match or program entity never counts as
            // an ad or lottery row, even if it carries an ad model.
            if ("head".equals(item.relate_type)) {
                type = TYPE_HEAD;
            } else if ("own_match".equals(item.relate_type)) {
                type = TYPE_OWN_MATCH;
            } else if ("program".equals(item.relate_type)) {
                type = TYPE_PROGRAM;
            } else {
                // An ad model with an ad_type not in this chain leaves the type at TYPE_MATCH. For
                // example, a model with ad_type "video" would bind as a match row.
                if (item.mAdsModel != null && !TextUtils.isEmpty(item.mAdsModel.ad_type)) {
                    AdsModel model = item.mAdsModel;
                    if ("picture_txt".equals(model.ad_type)) {
                        type = TYPE_PIC_TXT;
                    } else if ("big_picture_txt".equals(model.ad_type)) {
                        type = TYPE_BIG_PIC_TXT;
                    } else if ("three_picture_txt".equals(model.ad_type)) {
                        type = TYPE_THREE_PIC_TXT;
                    } else if ("banner".equals(model.ad_type)) {
                        type = TYPE_BANNER;
                    } else if ("picture_txt_download".equals(model.ad_type)) {
                        type = TYPE_PIC_TXT_DOWNLOAD;
                    } else if ("big_picture_txt_download".equals(model.ad_type)) {
                        type = TYPE_BIG_PIC_TXT_DOWNLOAD;
                    }
                }  else {
                    // Only rows with no ad model, or an empty ad_type, become lottery rows. That
                    // happens when the adapter was built with the type "lottery". In other tabs
                    // these rows stay TYPE_MATCH.
                    if (TextUtils.equals("lottery", mTabType)){
                        type = TYPE_LOTTERY_MATCH;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section headers stay pinned while the list scrolls.
        return viewType == TYPE_HEAD;
    }

    /**
     * Looks up every view that setChildData writes and caches it in the holder, so each bind
     * avoids repeated findViewById calls.
     */
    private void setupChildViews(View view, ViewHolder viewHolder) {
        // 关注
        viewHolder.attentionView = (ImageView) view.findViewById(R.id.today_item_attention);

        // 开始时间
        viewHolder.startTimeView = (TextView) view.findViewById(R.id.today_item_starttime);

        // 主队名称
        viewHolder.teamANameView = (TextView) view.findViewById(R.id.today_item_team_a);

        // 比分布局
        viewHolder.scoreLayout = (RelativeLayout) view.findViewById(R.id.ll_match_score);
        viewHolder.scoreAView = (TextView) view.findViewById(R.id.today_item_score_tv1);
        viewHolder.scoreDivView = (TextView) view.findViewById(R.id.today_item_score_div);
        viewHolder.scoreBView = (TextView) view.findViewById(R.id.today_item_score_tv2);
        viewHolder.penaltiesView = (TextView) view.findViewById(R.id.tv_penalties);
        viewHolder.videosView = (TextView) view.findViewById(R.id.today_item_match_videos);
        viewHolder.matchEndView = (TextView) view.findViewById(R.id.today_item_match_end);
        viewHolder.expertHitView = (TextView) view.findViewById(R.id.tv_expert_hit);
        viewHolder.matchEndBg = view.findViewById(R.id.match_end_bg);

        // 联赛名称
        viewHolder.competitionNameView = (TextView) view.findViewById(R.id.today_item_competitionname);
        // 赛事下方的导流标签
        viewHolder.planNumView = (TextView) view.findViewById(R.id.plan_num);
        viewHolder.silkBagView = (TextView) view.findViewById(R.id.silk_bag);
        viewHolder.cctvView = (TextView) view.findViewById(R.id.tv_cctv);
        viewHolder.livingView = (TextView) view.findViewById(R.id.tv_living);
        // 客队
        viewHolder.teamBNameView = (TextView) view.findViewById(R.id.today_item_team_b);

        // 队标
        viewHolder.teamALogoView = (UnifyImageView) view.findViewById(R.id.team_a_ico);
        viewHolder.teamBLogoView = (UnifyImageView) view.findViewById(R.id.team_b_ico);
        viewHolder.battleBlockView = (TextView) view.findViewById(R.id.battle_block);
        viewHolder.battleLayout = (RelativeLayout) view.findViewById(R.id.rl_battle);
        viewHolder.teamAEventList = (InterceptRecyclerView) view.findViewById(R.id.list_team_a);
        viewHolder.teamBEventList = (InterceptRecyclerView) view.findViewById(R.id.list_team_b);
        viewHolder.liveMarkView = (TextView) view.findViewById(R.id.live_mark);
        // The inflated root must be an AdsRelativeLayout. setChildData later calls processAttach
        // on it.
        viewHolder.rootLayout = (AdsRelativeLayout) view;
    }

    /**
     * Collects the realPosition values of entities whose attach callback has fired, in the order
     * they fired. It grows for the adapter's lifetime, and getReportShow exposes the list itself.
     */
    private List<Integer> mReportShow = new ArrayList<Integer>();

    /**
     * Rows are recycled, so every optional view is explicitly shown or hidden on each path. A view
     * left untouched would show data from the match previously bound to this holder.
     */
    private void setChildData(final ViewHolder viewHolder, MatchEntity item, final int position) {
        final MatchEntity entity = item;
        // A null entity clears the texts and images and hides the optional views, so a recycled
        // row goes blank. It returns before processAttach.
        if (item == null) {
            viewHolder.attentionView.setOnClickListener(null);
            viewHolder.teamANameView.setText("");
            viewHolder.teamALogoView.setImageURI(AppUtils.toImageUri(""));
            viewHolder.teamBNameView.setText("");
            viewHolder.teamBLogoView.setImageURI(AppUtils.toImageUri(""));

            viewHolder.competitionNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.competitionNameView.setText("");
            viewHolder.planNumView.setVisibility(View.GONE);
            viewHolder.silkBagView.setVisibility(View.GONE);
            viewHolder.cctvView.setVisibility(View.GONE);

            viewHolder.startTimeView.setText("");

            viewHolder.scoreAView.setText("");
            viewHolder.scoreDivView.setText("");
            viewHolder.scoreBView.setText("");
            viewHolder.scoreLayout.setVisibility(View.GONE);
            viewHolder.penaltiesView.setVisibility(View.GONE);

            viewHolder.attentionView.setVisibility(View.GONE);
            viewHolder.liveMarkView.setCompoundDrawables(null, null, null, null);
            viewHolder.liveMarkView.setVisibility(View.GONE);
            viewHolder.videosView.setVisibility(View.GONE);
            viewHolder.battleLayout.setVisibility(View.GONE);
            viewHolder.teamAEventList.setVisibility(View.GONE);
            viewHolder.teamBEventList.setVisibility(View.GONE);
            viewHolder.expertHitView.setVisibility(View.GONE);
            viewHolder.livingView.setVisibility(View.GONE);
            viewHolder.matchEndView.setVisibility(View.GONE);
            viewHolder.matchEndBg.setVisibility(View.GONE);
            return;
        } else {
            viewHolder.expertHitView.setVisibility(View.GONE);
            // New layout managers are made per bind because one layout manager cannot be shared by
            // two RecyclerViews. Each team's event list gets its own.
            CommonLinearLayoutManager linearLayoutManagerA  = new CommonLinearLayoutManager(context);
            linearLayoutManagerA.setOrientation(CommonLinearLayoutManager.VERTICAL);
            CommonLinearLayoutManager linearLayoutManagerB = new CommonLinearLayoutManager(context);
            linearLayoutManagerB.setOrientation(CommonLinearLayoutManager.VERTICAL);
            // The position tag lets mFavOnClickListener find the tapped row in the list.
            viewHolder.attentionView.setTag(position);
            viewHolder.attentionView.setOnClickListener(mFavOnClickListener);

            viewHolder.teamANameView.setText(entity.getTeam_A_name());
            viewHolder.teamALogoView.setImageURI(AppUtils.toImageUri("" + entity.team_A_logo));
            viewHolder.teamBNameView.setText(entity.getTeam_B_name());
            viewHolder.teamBLogoView.setImageURI(AppUtils.toImageUri("" + entity.team_B_logo));
            String status = entity.getStatus();
            // An empty or null score shows as "0", so a missing score from the feed still renders
            // as a number.
            String fs_A = TextUtils.isEmpty(entity.getFs_A()) ? "0" : entity.getFs_A();
            String fs_B = TextUtils.isEmpty(entity.getFs_B()) ? "0" : entity.getFs_B();
            // Shows the competition name, plus the round resource texts around the gameweek when
            // the gameweek is present and not "0". For example, gameweek "5" appends di + "5" +
            // round, and gameweek "0" appends nothing. A non-empty match_title replaces the whole
            // value.
            String leagueName = entity.getCompetition_name() + (TextUtils.isEmpty(entity.getGameweek()) || entity.getGameweek().equals("0") ? "" : context.getString(R.string.di) + entity.getGameweek() + context.getString(R.string.round));
            if(!TextUtils.isEmpty(entity.getMatch_title())){
                leagueName = entity.getMatch_title();
            }
            // Each team's event list appears only when that team has at least one event. The
            // adapter gets the match status along with a side marker, "A" or "B".
            if(entity.getTeam_A_events() != null&&entity.getTeam_A_events().size() > 0) {
                TeamEventAdapter teamAEventListAdapter = new TeamEventAdapter(context, entity.getTeam_A_events(), "A",status);
                viewHolder.teamAEventList.setAdapter(teamAEventListAdapter);
                viewHolder.teamAEventList.setLayoutManager(linearLayoutManagerA);
                viewHolder.teamAEventList.setVisibility(View.VISIBLE);
            }else{
                viewHolder.teamAEventList.setVisibility(View.GONE);
            }
            if(entity.getTeam_B_events() != null&&entity.getTeam_B_events().size() > 0) {
                TeamEventAdapter teamBEventListAdapter = new TeamEventAdapter(context, entity.getTeam_B_events(), "B",status);
                viewHolder.teamBEventList.setAdapter(teamBEventListAdapter);
                viewHolder.teamBEventList.setVisibility(View.VISIBLE);
                viewHolder.teamBEventList.setLayoutManager(linearLayoutManagerB);
            }else{
                viewHolder.teamBEventList.setVisibility(View.GONE);
            }

            // The battle block appears only for an archive with a title. Tapping it routes the
            // archive's scheme through SchemeRouter and starts the resulting intent.
            if (entity.getArchive() != null && !TextUtils.isEmpty(entity.getArchive().getTitle())) {
                viewHolder.battleBlockView.setText(entity.getArchive().getTitle());
                viewHolder.battleLayout.setVisibility(View.VISIBLE);
                viewHolder.battleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = SchemeRouter.getInstance().buildIntent(context, entity.getArchive().getScheme());
                        context.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                viewHolder.battleLayout.setVisibility(View.GONE);
            }

            // Resets the league text colour each time, because the status branches below change it
            // and a recycled row would keep the old colour.
            viewHolder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
            // Up to three plan tags map in order to cctvView, silkBagView and planNumView; tags
            // after the third are ignored. For example, two tags show cctvView and silkBagView and
            // hide planNumView.
            List<MatchModel.MatchPlanTag> tagList = entity.getMatch_plan_tag();
            if (tagList != null && tagList.size() > 0) {
                if (tagList.size() >= 1) {
                    MatchModel.MatchPlanTag tagA = tagList.get(0);
                    viewHolder.cctvView.setVisibility(View.VISIBLE);
                    viewHolder.cctvView.setText(tagA.tag);
                    AppUtils.setTagBackground(context, viewHolder.cctvView, tagA.tag_color,
                            DensityUtil.dip2px(context, 1), 0.5f, false);
                } else {
                    viewHolder.cctvView.setVisibility(View.GONE);
                }
                if (tagList.size() >= 2) {
                    MatchModel.MatchPlanTag tagB = tagList.get(1);
                    viewHolder.silkBagView.setVisibility(View.VISIBLE);
                    viewHolder.silkBagView.setText(tagB.tag);
                    AppUtils.setTagBackground(context, viewHolder.silkBagView, tagB.tag_color,
                            DensityUtil.dip2px(context, 1), 0.5f, false);
                } else {
                    viewHolder.silkBagView.setVisibility(View.GONE);
                }

                if (tagList.size() >= 3) {
                    MatchModel.MatchPlanTag tagC = tagList.get(2);
                    viewHolder.planNumView.setVisibility(View.VISIBLE);
                    viewHolder.planNumView.setText(tagC.tag);
                    AppUtils.setTagBackground(context, viewHolder.planNumView, tagC.tag_color,
                            DensityUtil.dip2px(context, 1), 0.5f, false);
                } else {
                    viewHolder.planNumView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.planNumView.setVisibility(View.GONE);
                viewHolder.silkBagView.setVisibility(View.GONE);
                viewHolder.cctvView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(entity.getScore_info())){
                // The pipe is escaped because split takes a regex, where a bare "|" would match
                // the empty string. Trailing empty parts are dropped, so "1-0|" gives one part and
                // shows as plain text with its pipe.
                String[] temps = entity.getScore_info().split("\\|");
                if(temps.length == 1){
                    viewHolder.penaltiesView.setText(entity.getScore_info());
                }
                else{
                    // With two or more parts, the first pipe character is drawn as the set-line
                    // image. With three or more, the last pipe is drawn the same way. For
                    // "a|b|c|d" the middle pipe stays as text.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(entity.getScore_info());
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_match_set_line);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // The span covers exactly one character, the pipe, and
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading to nearby text.
                    builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), entity.getScore_info().indexOf("|"), entity.getScore_info().indexOf("|") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(temps.length > 2){
                        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), entity.getScore_info().lastIndexOf("|"), entity.getScore_info().lastIndexOf("|") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.penaltiesView.setText(builder);
                    }
                    else{
                        viewHolder.penaltiesView.setText(builder);
                    }
                }
                viewHolder.penaltiesView.setVisibility(View.VISIBLE);
                viewHolder.penaltiesView.setTextColor(context.getResources().getColor(R.color.lib_color_font5));
            }
            else{
                viewHolder.penaltiesView.setVisibility(View.GONE);
            }

            // Live match. The league label is written in layers, and each later setText replaces
            // the one before. The order is: plain name, then the half-time or minute prefix, then
            // the penalty shootout override, then the basketball period and clock override.
            if ("Playing".equals(status)) {
                // 正在比赛，显示竞赛名字
                viewHolder.startTimeView.setVisibility(View.GONE);
                viewHolder.competitionNameView.setText(leagueName);
                if (entity.getIntermission() == 1) {
                    // 中场休息
                    viewHolder.competitionNameView.setText(Html.fromHtml("<font color='#16B13A'>" + context.getString(R.string.middle_match) + "</font>  " + leagueName));
                } else {
                    // With playing_time "67" and minute_extra "2", this gives "67'+2'". If
                    // playing_time is empty, the label keeps the plain league name from the
                    // earlier setText.
                    String time = entity.getPlaying_time() + "'";
                    if (!TextUtils.isEmpty(entity.getPlaying_time())) {
                        if (!TextUtils.isEmpty(entity.getMinute_extra())) {
                            time = time + "+" + entity.getMinute_extra() + "'";
                        }
                        viewHolder.competitionNameView.setText(Html.fromHtml("<font color='#16B13A'>" + time + "</font>  " + leagueName));
                    }
                }
                if(!TextUtils.isEmpty(entity.getMinute_period()) && "PS".equals(entity.getMinute_period())){
                    viewHolder.competitionNameView.setText(Html.fromHtml("<font color='#16B13A'>点球大战</font>  " + leagueName));
                }
                // For basketball, the period goes before the clock. For example, period "Q3" and
                // time "05:12" show "Q3 05:12", shown before the league name. This replaces any
                // football minute text set above.
                if (TextUtils.equals(entity.getCmp_type(), "bkb")) {
                    String mPayingTime = entity.getPlaying_time();
                    if (!TextUtils.isEmpty(mPayingTime)) {
                        if (!TextUtils.isEmpty(entity.getMinute_period())) {
                            mPayingTime = entity.getMinute_period() + " " + mPayingTime;
                        }
                        viewHolder.competitionNameView.setText(Html.fromHtml("<font color='#16B13A'>" + mPayingTime + "</font>  " + leagueName));
                    }
                }

                int defultColor = context.getResources().getColor(R.color.title);
                viewHolder.penaltiesView.setTextColor(defultColor);
                viewHolder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
                viewHolder.scoreAView.setTextColor(defultColor);
                viewHolder.scoreDivView.setTextColor(defultColor);
                viewHolder.scoreBView.setTextColor(defultColor);

                // setScore also runs the basketball score animation, comparing against the score
                // stored in each view's tag from the last bind.
                viewHolder.scoreLayout.setVisibility(View.VISIBLE);
                setScore(entity, viewHolder.scoreAView, viewHolder.scoreBView, viewHolder.scoreDivView, fs_A, fs_B);
                viewHolder.attentionView.setVisibility(View.GONE);

                // Live indicators go in priority order: a web stream ("true" text flag), then an
                // animation feed, then the TV channel list. Only the TV list uses the match-end
                // text and background.
                if ("true".equals(entity.getWebLivingFlag())) {
                    showPlayingTag(true, viewHolder);
                    viewHolder.matchEndView.setVisibility(View.GONE);
                    viewHolder.matchEndBg.setVisibility(View.GONE);
                } else if (entity.animationLivingFlag) {
                    showPlayingTag(false, viewHolder);
                    viewHolder.matchEndView.setVisibility(View.GONE);
                    viewHolder.matchEndBg.setVisibility(View.GONE);
                } else {
                    viewHolder.liveMarkView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(entity.getTVList())) {
                        // mutate() gives this view its own drawable state, so setColor does not
                        // recolour other views that share the same background resource.
                        GradientDrawable draw = (GradientDrawable) viewHolder.matchEndBg.getBackground().mutate();
                        if (!TextUtils.isEmpty(entity.getLive_bg_color())) {
                            viewHolder.matchEndBg.setVisibility(View.VISIBLE);
                            draw.setColor(CoreUtils.parseColor(entity.getLive_bg_color()));
                            viewHolder.matchEndBg.setBackground(draw);
                        } else {
                            viewHolder.matchEndBg.setVisibility(View.GONE);
                        }
                        viewHolder.matchEndView.setVisibility(View.VISIBLE);
                        // A server font colour, when given, replaces the default grey-level font
                        // colour for the channel text.
                        int textColor =
                                TextUtils.isEmpty(entity.getLive_font_color()) ?
                                        context.getResources().getColor(R.color.lib_color_font5) :
                                        CoreUtils.parseColor(entity.getLive_font_color());
                        viewHolder.matchEndView.setTextColor(textColor);
                        // The channel list arrives comma-separated and is shown with spaces
                        // instead, for example "A,B" becomes "A B".
                        viewHolder.matchEndView.setText(entity.getTVList().replace(",", " "));
                    } else {
                        viewHolder.matchEndView.setVisibility(View.GONE);
                        viewHolder.matchEndBg.setVisibility(View.GONE);
                    }
                }

                viewHolder.videosView.setVisibility(View.GONE);
                viewHolder.videosView.setVisibility(View.GONE);
                viewHolder.attentionView.setVisibility(View.GONE);
            } else if ("Played".equals(status)) {
                // 比赛已结束
                viewHolder.startTimeView.setVisibility(View.GONE);
                // Finished match. The league label gets the local kick-off time as a prefix. If
                // start_play is missing or does not match the pattern, the exception is caught and
                // the label is shown without the time.
                try {
                    utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long time = utcFormater.parse(entity.getStart_play()).getTime();
                    leagueName = localFormater.format(time) + " " + leagueName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.competitionNameView.setText(leagueName);
                int finishedColor = context.getResources().getColor(R.color.lib_color_font5);
                viewHolder.competitionNameView.setTextColor(finishedColor);
                // The lower slot goes in priority order: the expert prediction text, then the
                // video badge when videoFlag is "true", then the finished label on a light grey
                // pill.
                if (entity.getBall_prediction() != null && !TextUtils.isEmpty(entity.getBall_prediction().getText())) {
                    viewHolder.liveMarkView.setVisibility(View.GONE);
                    viewHolder.videosView.setVisibility(View.GONE);
                    viewHolder.matchEndBg.setVisibility(View.GONE);
                    viewHolder.matchEndView.setVisibility(View.GONE);
                    viewHolder.expertHitView.setVisibility(View.VISIBLE);
                    viewHolder.expertHitView.setText(entity.getBall_prediction().getText());
                    viewHolder.expertHitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The prediction URL is resolved through SchemeRouter, and nothing
                            // starts when no intent can be built for it.
                            Intent intent = SchemeRouter.getInstance().buildIntent(context, entity.getBall_prediction().getUrl());
                            if (intent != null)
                                context.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                // videoFlag 标识播放状态
                else if ("true".equals(entity.getVideoFlag())) {
                    // expertHitView is hidden once at the top of the non-null path, so it stays
                    // hidden in this branch.
                    viewHolder.liveMarkView.setVisibility(View.GONE);
                    viewHolder.videosView.setVisibility(View.VISIBLE);
                    viewHolder.matchEndView.setVisibility(View.GONE);
                    viewHolder.matchEndBg.setVisibility(View.GONE);
                } else {
                    viewHolder.expertHitView.setVisibility(View.GONE);
                    viewHolder.liveMarkView.setVisibility(View.GONE);
                    viewHolder.videosView.setVisibility(View.GONE);
                    viewHolder.matchEndView.setVisibility(View.VISIBLE);
                    viewHolder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font5));
                    viewHolder.matchEndView.setText(context.getString(R.string.match_finished));
                    viewHolder.matchEndBg.setVisibility(View.VISIBLE);
                    GradientDrawable draw = (GradientDrawable) viewHolder.matchEndBg.getBackground();
                    draw.setColor(Color.parseColor("#f1f1f1"));
                    viewHolder.matchEndBg.setBackground(draw);
                }
                // Finished and other non-live scores use a muted colour, so they read differently
                // from live scores.
                int score = context.getResources().getColor(R.color.lib_color_font3);
                viewHolder.scoreAView.setTextColor(score);
                viewHolder.scoreDivView.setTextColor(score);
                viewHolder.scoreBView.setTextColor(score);

                viewHolder.scoreLayout.setVisibility(View.VISIBLE);
                setScore(entity, viewHolder.scoreAView, viewHolder.scoreBView, viewHolder.scoreDivView, fs_A, fs_B);
                viewHolder.attentionView.setVisibility(View.GONE);
            } else if ("Fixture".equals(status)) {
                // 没有开始的比赛，显示已选择的赛事的比赛时间
                viewHolder.startTimeView.setVisibility(View.GONE);
                // Not started yet. The league label gets the local kick-off time as a prefix, the
                // follow icon is shown, and the score area is hidden.
                try {
                    utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long time = utcFormater.parse(entity.getStart_play()).getTime();
                    leagueName = localFormater.format(time) + " " + leagueName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
                viewHolder.competitionNameView.setText(leagueName);
                if (!TextUtils.isEmpty(entity.getTVList())) {
                    viewHolder.liveMarkView.setVisibility(View.GONE);
                    viewHolder.videosView.setVisibility(View.GONE);
                    viewHolder.matchEndBg.setVisibility(View.GONE);
                    viewHolder.matchEndView.setVisibility(View.VISIBLE);
                    viewHolder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
                    // In lottery tabs, a web stream or an animation feed replaces the channel list
                    // with a coloured label. Outside lottery tabs, these flags are shown by
                    // livingView further below instead.
                    if ("true".equals(entity.getWebLivingFlag()) && mTab != null && "lottery".equals(mTab.type)) {
                        viewHolder.matchEndView.setText(context.getString(R.string.match_live));
                        viewHolder.matchEndView.setTextColor(Color.parseColor("#16B13A"));
                    }else if (entity.animationLivingFlag && mTab != null && "lottery".equals(mTab.type)) {
                        viewHolder.matchEndView.setText(context.getString(R.string.top_toolbar_small));
                        viewHolder.matchEndView.setTextColor(Color.parseColor("#6998cc"));
                    }
                    else {
                        viewHolder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font5));
                        viewHolder.matchEndView.setText(entity.getTVList().replace(",", " "));
                    }
                } else {
                    viewHolder.liveMarkView.setVisibility(View.GONE);
                    viewHolder.videosView.setVisibility(View.GONE);
                    viewHolder.matchEndView.setVisibility(View.GONE);
                    viewHolder.matchEndBg.setVisibility(View.GONE);
                }

                // The selected state of the follow icon mirrors the stored follow state for this
                // match's relate_id.
                if (AppUtils.isMatchFollowed(Long.valueOf(entity.relate_id))) {
                    viewHolder.attentionView.setSelected(true);
                } else {
                    viewHolder.attentionView.setSelected(false);
                }
                viewHolder.attentionView.setVisibility(View.VISIBLE);
                // Clearing the score tags means that if the match goes live in a later bind, the
                // basketball comparison starts with no previous score and does not animate.
                viewHolder.scoreLayout.setVisibility(View.GONE);
                viewHolder.liveMarkView.setVisibility(View.GONE);
                viewHolder.scoreAView.setTag(null);
                viewHolder.scoreBView.setTag(null);
            } else {
                // 延期、推迟、腰斩、待定的赛事
                viewHolder.startTimeView.setVisibility(View.GONE);
                // Any other status, such as Cancelled, Postponed, Suspended or Uncertain: shows
                // the score only when both raw scores are present, and shows a status label.
                viewHolder.competitionNameView.setText(leagueName);
                int score = context.getResources().getColor(R.color.lib_color_font3);
                viewHolder.scoreAView.setTextColor(score);
                viewHolder.scoreDivView.setTextColor(score);
                viewHolder.scoreBView.setTextColor(score);
                viewHolder.scoreLayout.setVisibility(View.VISIBLE);

                // This checks the raw values, not the "0" defaults, so a missing score leaves both
                // sides blank instead of showing "0 - 0".
                if (!TextUtils.isEmpty(entity.getFs_A()) && !TextUtils.isEmpty(entity.getFs_B())) {
                    setScore(entity, viewHolder.scoreAView, viewHolder.scoreBView, viewHolder.scoreDivView, fs_A, fs_B);
                } else {
                    viewHolder.scoreAView.setText("");
                    viewHolder.scoreBView.setText("");
                    viewHolder.scoreAView.setTag(null);
                    viewHolder.scoreBView.setTag(null);
                }
                viewHolder.attentionView.setVisibility(View.GONE);
                viewHolder.liveMarkView.setVisibility(View.GONE);
                viewHolder.liveMarkView.setVisibility(View.GONE);

                viewHolder.videosView.setVisibility(View.GONE);
                viewHolder.matchEndView.setVisibility(View.VISIBLE);
                viewHolder.matchEndBg.setVisibility(View.GONE);
                viewHolder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font8));
                // Cancelled and Postponed get their own strings. Every other status in this
                // branch, including Uncertain before its override below, falls back to the
                // suspended string.
                String statusName;
                if ("Cancelled".equals(status)) {
                    statusName = context.getString(R.string.match_canceled);
                } else if ("Postponed".equals(status)) {
                    statusName = context.getString(R.string.match_postponed);
                } else {
                    statusName = context.getString(R.string.match_suspended2);
                }
                viewHolder.matchEndView.setText(statusName);
                if ("Postponed".equals(status)) {
                    viewHolder.scoreDivView.setTextColor(context.getResources().getColor(R.color.lib_color_font3));
                } else if("Uncertain".equals(status)){
                    // Uncertain matches replace the league label with match_title alone and show a
                    // literal time-pending label in the lighter font colour.
                    viewHolder.competitionNameView.setText(entity.getMatch_title());
                    viewHolder.matchEndView.setText("时间待定");
                    viewHolder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
                }
            }

            // livingView is used only for Suspended or Fixture rows outside lottery tabs; a null
            // mTab counts as non-lottery. It shows a green online tag for a web stream, or else a
            // blue animation tag.
            if ("Suspended".equals(status) || "Fixture".equals(status)) {
                if ("true".equals(entity.getWebLivingFlag()) && (mTab == null || !"lottery".equals(mTab.type))) {
                    viewHolder.livingView.setVisibility(View.VISIBLE);
                    AppUtils.setTagBackground(context, viewHolder.livingView, "#16B13A",
                            DensityUtil.dip2px(context, 1), 0.5f, false);
                    viewHolder.livingView.setText(context.getString(R.string.top_toolbar_small_online));
                } else if (entity.animationLivingFlag && (mTab == null || !"lottery".equals(mTab.type))) {
                    viewHolder.livingView.setVisibility(View.VISIBLE);
                    AppUtils.setTagBackground(context, viewHolder.livingView, "#6998cc",
                            DensityUtil.dip2px(context, 1), 0.5f, false);
                    viewHolder.livingView.setText(context.getString(R.string.top_toolbar_small_animation));
                } else {
                    viewHolder.livingView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.livingView.setVisibility(View.GONE);
            }
            // Runs only for non-null entities, after every view is in its final state for this
            // bind.
            viewHolder.rootLayout.processAttach();
        }

    }



    /**
     * Writes both scores and shows the " - " divider. For basketball only, the text from the last
     * bind, kept in each view's tag, is the baseline for animating a score rise.
     */
    private void setScore(MatchEntity entity, TextView home, TextView away, TextView div, String homeText, String awayText) {
        home.setText(homeText);
        away.setText(awayText);
        //篮球比赛特殊处理
        if (entity != null && TextUtils.equals(entity.getCmp_type(), "bkb")) {
            // At most one side animates per bind, and home has precedence. For example, a home tag
            // of "88" and new home text "90" animates the home view.
            if (home.getTag() != null && CoreUtils.parseNumber(homeText) > CoreUtils.parseNumber((String) home.getTag())) {
                ScoreAnimHelper.playScoreAnim(home);
            } else if (home.getTag() != null && CoreUtils.parseNumber(awayText) > CoreUtils.parseNumber((String) away.getTag())) {
                ScoreAnimHelper.playScoreAnim(away);
            }
            // Stores the scores just shown, so the next bind of this view compares against them.
            home.setTag(homeText);
            away.setTag(awayText);
        } else {
            // For any other sport, animations still running from a basketball match this view
            // showed earlier are stopped. The tags are cleared so no stale baseline remains.
            ScoreAnimHelper.stopScoreAnim(home, away);
            home.setTag(null);
            away.setTag(null);
        }
        div.setVisibility(View.VISIBLE);
        home.setVisibility(View.VISIBLE);
        away.setVisibility(View.VISIBLE);
        div.setText(" - ");
    }
    /**
     * Shared by match rows and program rows. Program rows fill only startTimeView, matchEndView,
     * teamALogoView, presentPlayedView, programLiveIcon and rootLayout, and the other fields stay
     * null for them.
     */
    private final class ViewHolder {
        private AdsRelativeLayout rootLayout;
        private ImageView attentionView;
        private TextView startTimeView;
        private TextView teamANameView;
        private RelativeLayout scoreLayout;
        private TextView scoreAView;
        private TextView scoreDivView;
        private TextView scoreBView;
        private TextView penaltiesView;
        private TextView videosView;
        private TextView matchEndView;
        // 专家命中
        private TextView expertHitView;
        private View matchEndBg;
        //比赛名
        private TextView competitionNameView;
        //plan
        private TextView planNumView;
        // 丝包
        private TextView silkBagView;
        //cctv
        private TextView cctvView;
        //living
        private TextView livingView;
        //客队名字
        private TextView teamBNameView;
        //主队logo
        private UnifyImageView teamALogoView;
        //客队logo
        private UnifyImageView teamBLogoView;
        //正在直播
        private TextView liveMarkView;
        //事件
        private TextView battleBlockView;
        //事件相关
        private RelativeLayout battleLayout;
        private InterceptRecyclerView teamAEventList;
        private InterceptRecyclerView teamBEventList;
        /**
         * Filled only by setupShowViews, so this and programLiveIcon exist only for program rows.
         */
        private TextView presentPlayedView;
        private ImageView programLiveIcon;
    }

    /**
     * true shows the video-playing icon, text and background. false clears the icon and shows the
     * animation text and background. Both set the text and background, so a recycled mark never
     * keeps the other style.
     */
    public void showPlayingTag(boolean ifLiving, ViewHolder viewHolder) {
        viewHolder.liveMarkView.setVisibility(View.VISIBLE);
        if (ifLiving) {
            viewHolder.liveMarkView.setCompoundDrawables(context.getResources().getDrawable(R.drawable.lib_icon_video_playing), null, null, null);
            viewHolder.liveMarkView.setText(context.getString(R.string.lib_match_videos_playing));
            viewHolder.liveMarkView.setBackground(context.getResources().getDrawable(R.drawable.lib_shape_match_videos_playing_bg));
        } else {
            viewHolder.liveMarkView.setCompoundDrawables(null, null, null, null);
            viewHolder.liveMarkView.setBackground(context.getResources().getDrawable(R.drawable.shape_match_anima_playing_bg));
            viewHolder.liveMarkView.setText(context.getString(R.string.match_anima_playing));
        }
    }

    /**
     * No cleanup runs when a row moves to the scrap heap. All state is reset in getView when the
     * view is reused.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
    }

    /**
     * The program layout's end label uses the end_tv id, not the match layout's id. The root must
     * be an AdsRelativeLayout for processAttach in setShowData.
     */
    private void setupShowViews(View view, ViewHolder viewHolder) {
        viewHolder.startTimeView = (TextView) view.findViewById(R.id.today_item_starttime);
        viewHolder.matchEndView = (TextView) view.findViewById(R.id.end_tv);
        viewHolder.teamALogoView = (UnifyImageView) view.findViewById(R.id.team_a_ico);
        viewHolder.presentPlayedView = (TextView) view.findViewById(R.id.present_played);
        viewHolder.programLiveIcon = (ImageView) view.findViewById(R.id.program_live_icon);
        viewHolder.rootLayout = (AdsRelativeLayout) view;
    }

    /**
     * The entity is dereferenced without a null check. This is safe here because getItemViewType
     * returns TYPE_PROGRAM only for a non-null entity with relate_type "program".
     */
    private void setShowData(final ViewHolder viewHolder, MatchEntity item, final int position) {
        final MatchEntity entity = item;
        viewHolder.startTimeView.setVisibility(View.VISIBLE);
        viewHolder.teamALogoView.setImageURI(AppUtils.toImageUri(entity.program_logo));
        // The summary line is hidden when empty, so a recycled program row does not keep the
        // summary of an earlier program.
        if (TextUtils.isEmpty(entity.program_summary)) {
            viewHolder.presentPlayedView.setVisibility(View.GONE);
        } else {
            viewHolder.presentPlayedView.setVisibility(View.VISIBLE);
            viewHolder.presentPlayedView.setText(entity.program_summary);
        }
        // The program name is the base label. It gets a literal live prefix while playing, or the
        // local start time as a prefix when played or not yet started.
        String leagueName = entity.program_name;
        String status = entity.getStatus();
        if ("Playing".equals(status)) {
            viewHolder.startTimeView.setText("正在直播：" + leagueName);
            viewHolder.startTimeView.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
            viewHolder.programLiveIcon.setVisibility(View.GONE);
            viewHolder.matchEndView.setVisibility(View.GONE);
        } else if ("Played".equals(status)) {
            // 比赛已结束
            viewHolder.programLiveIcon.setVisibility(View.GONE);
            // A finished program shows the finish string and the local start time. A start_play
            // that fails to parse leaves just the program name.
            viewHolder.matchEndView.setVisibility(View.VISIBLE);
            viewHolder.matchEndView.setText(context.getString(R.string.news_show_finish));
            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                long time = utcFormater.parse(entity.getStart_play()).getTime();
                leagueName = localFormater.format(time) + " " + leagueName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.startTimeView.setText(leagueName);
            viewHolder.startTimeView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
        } else if ("Fixture".equals(status)) {
            // A program that has not started shows the live icon only when its web-living flag is
            // the text "true".
            viewHolder.matchEndView.setVisibility(View.GONE);
            if ("true".equals(entity.getWebLivingFlag())) {
                viewHolder.programLiveIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.programLiveIcon.setVisibility(View.GONE);
            }
            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                long time = utcFormater.parse(entity.getStart_play()).getTime();
                leagueName = localFormater.format(time) + " " + leagueName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.startTimeView.setText(leagueName);
            viewHolder.startTimeView.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
        } else {
            // Cancelled and Postponed get their own strings, and every other status falls back to
            // the suspended string. Unlike match rows, Uncertain gets no special label here.
            viewHolder.startTimeView.setText(leagueName);
            // 延期、推迟、腰斩、取消的赛事
            viewHolder.programLiveIcon.setVisibility(View.GONE);
            viewHolder.matchEndView.setVisibility(View.VISIBLE);
            viewHolder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font8));
            String statusName;
            if ("Cancelled".equals(status)) {
                statusName = context.getString(R.string.match_canceled);
            } else if ("Postponed".equals(status)) {
                statusName = context.getString(R.string.match_postponed);
            } else {
                statusName = context.getString(R.string.match_suspended2);
            }
            viewHolder.matchEndView.setText(statusName);
        }
        // Runs at the end of each program bind, after every view is set, just as setChildData does
        // for match rows.
        viewHolder.rootLayout.processAttach();
    }

    /**
     * Returns the internal list itself, so callers see later additions and any change they make
     * affects this adapter's record.
     */
    public List<Integer> getReportShow() {
        return mReportShow;
    }
}
