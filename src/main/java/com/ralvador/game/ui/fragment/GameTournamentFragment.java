/*
 * Shows a list of matches grouped under date header rows, pages it in both directions from
 * server-supplied prev/next URLs, lets the user follow matches and splices ads into the rows.
 * Loading starts in requestNewGameList, which picks a URL from UrlManager (the init URL on the
 * first request or after the refresh button), sends it, and has getGameLiveParseListner turn the
 * JSON into MatchEntity rows with date headers from filterList while storing the new paging URLs.
 * The response listener hands the page to handleFavGameList in favourites mode or to
 * handleNewsGameList otherwise; both merge it into the adapter's list, pick a scroll target and
 * call joinAd. Shared flags coordinate this: requestFlag blocks overlapping pull and load-more
 * requests, newest makes the next refresh replace the whole list, and mIsFistTimeRequest selects
 * the init URL. EventBus follow events, registered in onActivityCreated and unregistered in
 * onDestroyView, redraw or prune rows and clear cached favourites responses.
 */
package com.ralvador.game.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.event.MallOpenEvent;
import com.ralvador.event.MatchFavEvent;
import com.ralvador.event.RelateFavEvent;
import com.ralvador.game.R;
import com.ralvador.game.model.GameLiveWrapperModel;
import com.ralvador.lib.FavSyncHelper;
import com.ralvador.lib.LibConfig;
import com.ralvador.lib.ModuleCache;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import router.SchemeRouter;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.adapter.TournamentNewAdapter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.MatchListEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.PushNoticeUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.ralvador.news.view.MatchXListView;
import com.alvoro.core.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Response;

@NBSInstrumented
public class GameTournamentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MatchXListView.OnMatchXListViewListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Backs the list view; the handlers mutate the list returned by its getMatchList() and then
     * call notifyDataSetChanged.
     */
    private TournamentNewAdapter newAdapter;
    private MatchPinnedSectionListView listview;
    /**
     * Handed to every adapter constructed here; onClick indexes this field directly with the
     * clicked view's Integer tag.
     */
    List<MatchEntity> matchList;
    /**
     * Set true just before a list request is queued and cleared by the response, error and
     * empty-favourites paths; onRefresh and onLoadMore do nothing while it is true, and the ad
     * callback joins ads only when it is false.
     */
    boolean requestFlag = false;
    /**
     * True means the next refreshing response replaces the whole list rather than being prepended.
     * It is cleared once a refresh with rows is merged, and set again by the refresh button and
     * the favourites events.
     */
    private boolean newest = true;
    private ImageView refreshMatch;
    /**
     * While true, a response sets both paging cursors at once; after the first non-empty page is
     * merged, refreshes update only the earlier cursor and load-more only the later one. initDate
     * sets it back to true.
     */
    private boolean mCanLoaction = true;
    /**
     * Holds the has_prev/prev/has_next/next cursors for favourites mode; requestNewGameList checks
     * them before paging and clearFavCache evicts the prev and next URLs from the HTTP cache.
     */
    private MatchListEntity mMatchListModel = new MatchListEntity();
    /**
     * preDate and nextDate hold the "prev" and "next" values of non-favourites responses, the same
     * strings urlManager stores as URLs. An empty preDate makes handleNewsGameList clear the list
     * before merging.
     */
    private String preDate;
    private String nextDate;
    /**
     * Mode selector compared against the three TYPE constants; it decides which response handler
     * runs, which analytics event fires and how the footer behaves.
     */
    private String mType = "program";
    public static final String TYPE_PROGRAM = "program";
    public static final String TYPE_IMPORTANT = "important";
    public static final String TYPE_FAV = "favor";
    private EmptyView mEmptyView;
    /**
     * Passed to the adapter and sent as the tab id in the ad request.
     */
    private String mTabId = "0";
    /**
     * Set in onCreateView; the first response after it clears the adapter list, and while it is
     * true a favourites refresh skips the cursor check and the parser copies all four cursors.
     */
    private boolean isFirst;
    public static final String TAG = "GameTournamentFragment";
    /**
     * Keeps the server-provided paging URLs: a pull-down refresh uses prevUrl, load-more uses
     * nextUrl. The parser fills them and the refresh button nulls both.
     */
    private static class UrlManager {

        private String nextUrl;

        private String prevUrl;

        public void setNextUrl(String nextUrl) {
            this.nextUrl = nextUrl;
        }

        public void setPrevUrl(String prevUrl) {
            this.prevUrl = prevUrl;
        }

        /**
         * Returns prevUrl for a refresh and nextUrl otherwise; either may still be null if no
         * response has set it.
         */
        public String getUrl(boolean isRefresh) {
            return isRefresh ? prevUrl : nextUrl;
        }

        /**
         * Used only while mIsFistTimeRequest is true; the init=1 query asks for the starting page.
         */
        private String getInitialUrl() {
            return ApiConfig.Host.API_URL + "/data/tab/simple/game?init=1";
        }
    }

    private UrlManager urlManager = new UrlManager();
    /**
     * 跳转都某一个比赛
     */
    private long jumpMatchId;

    public static void setCurrentItem(int item) {
    }


    /**
     * onActivityCreated reads getArguments() without a null check, so instances need the Bundle
     * this factory sets under "matchId".
     */
    public static GameTournamentFragment newInstance(long matchId) {
        GameTournamentFragment fragment = new GameTournamentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("matchId", matchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket the lifecycle callbacks; they do not touch the list state.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Parses start_play strings into epoch millis; onActivityCreated sets its time zone to GMT+0,
     * so those strings are read as UTC.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.game.ui.fragment.GameTournamentFragment", container);
        // Reset with every new view so the first response after a view is recreated clears any
        // rows left over.
        isFirst = true;
        View v = inflater.inflate(R.layout.tournament_common_list_layout, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.game.ui.fragment.GameTournamentFragment");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            getArguments();
        }
        // Reads the target match every time the activity is created, whether or not state is being
        // restored.
        jumpMatchId = getArguments().getLong("matchId");
        matchList = new ArrayList<>();
        // All three branches construct the adapter with identical arguments, so neither the "read"
        // preference nor the Wi-Fi check changes the result.
        if (PreferenceUtils.getPreferences(getActivity()).getBoolean("read", true)) {
            if (!NetworkUtils.isWifi(getActivity())) {
                newAdapter = new TournamentNewAdapter(getActivity(), matchList, this, mType, mTabId);
            } else {
                newAdapter = new TournamentNewAdapter(getActivity(), matchList, this, mType, mTabId);
            }
        } else {
            newAdapter = new TournamentNewAdapter(getActivity(), matchList, this, mType, mTabId);
        }
        // Needs newAdapter to exist, because setupViews attaches it as the list's adapter and
        // recycler listener.
        setupViews();

        // Enables the onEventMainThread handlers below; the matching unregister happens in
        // onDestroyView, so registration follows the view's lifetime.
        EventBus.getDefault().register(this);
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.game.ui.fragment.GameTournamentFragment");
        super.onResume();
        // Only the fragment the user can see reloads or redraws on resume.
        if(getUserVisibleHint()){
            resetDate();
        }
        // Starts page timing for analytics; onPause ends it with the same simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.game.ui.fragment.GameTournamentFragment");
    }


    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the rows when the view goes away so a recreated view never shows a stale list;
        // the adapter object itself is kept.
        if (newAdapter != null) {
            newAdapter.getMatchList().clear();
            newAdapter.notifyDataSetChanged();
        }
        // Cancels any ad request tagged for this instance and stops the pending delayed runnable
        // before the view is gone.
        AdsUtils.cancel(mAdsTag);
        EventBus.getDefault().unregister(this);
        mMainHandler.removeCallbacks(mPointRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing when getView() is null, so it must run after onCreateView has returned a view.
     */
    private void setupViews() {
        View v = getView();
        if (null != v) {
            listview = (MatchPinnedSectionListView) v.findViewById(R.id.new_tourname_list);
            mEmptyView = (EmptyView) v.findViewById(R.id.view_list_empty_layout);
            listview.setEmptyView(mEmptyView);
            listview.setXListViewListener(this);
            listview.setRecyclerListener(newAdapter);
            listview.setOnItemClickListener(this);
            // Footer mode 2 is also the mode favourites responses restore; the handlers switch to
            // modes 1 and 3 as paging state changes.
            listview.setPullLoadEnable(2);
            listview.setFooterReady(true);
            listview.setAdapter(newAdapter);
            listview.setVisibility(View.VISIBLE);
            refreshMatch = (ImageView) v.findViewById(R.id.refreshMatch);
            // The refresh button starts over: it clears the date cursors and both URLs and sets
            // newest and mIsFistTimeRequest, so the next request uses the init URL and its result
            // replaces the list.
            refreshMatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_route);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    v.startAnimation(operatingAnim); //开始动画
                    newest = true;
                    initDate();
                    urlManager.setPrevUrl(null);
                    urlManager.setNextUrl(null);
                    mIsFistTimeRequest = true;
                    // If a request is already in flight onRefresh does nothing; that request's
                    // handlers still stop the spinning animation.
                    onRefresh();
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "live_important_refresh_click");

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            listview.refresh(this);
            // Program mode starts with the footer's "no data" hint text.
            if (mType.equals(TYPE_PROGRAM)) {
                listview.setMessage(getString(R.string.xlistview_footer_hint_notdata));
            }
        }
    }

    /**
     * Emptying preDate makes the next handleNewsGameList call clear the adapter list, and
     * restoring mCanLoaction lets that response set both cursors.
     */
    public void initDate() {
        preDate = "";
        nextDate = "";
        mCanLoaction = true;
    }


    /**
     * Posted with LibConfig.POINT_DELAY when the fragment becomes visible and removed when it is
     * hidden or its view is destroyed.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };


    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each visibility change re-arms or cancels the delayed runnable, so at most the latest
        // posting stays queued per visible period.
        if (isVisibleToUser) {
            mMainHandler.postDelayed(mPointRunnable, LibConfig.POINT_DELAY);
        } else {
            mMainHandler.removeCallbacks(mPointRunnable);
        }

        // Both branches call resetDate, so any visibility change made while the view exists
        // reloads favourites or redraws the list.
        if (isVisibleToUser && getView() != null) {
            resetDate();
        } else if (!isVisibleToUser && getView() != null) {
            resetDate();
        }
    }

    /**
     * Position 0 of the list view is the pull header, so data rows sit one below their adapter
     * index. A tap on position 0 is treated as position 1, and a tap on position 3 opens row 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if (newAdapter.getCount() > 0) {
            position = position == 0 ? 1 : position;
            MatchEntity mEntity = newAdapter.getMatchList().get(position - 1);
            // Rows with an empty relate_type and date header rows ("head") are ignored; ad rows
            // carry their ad type there, which parseAdModel sets.
            if (mEntity != null && !TextUtils.isEmpty(mEntity.relate_type) && !mEntity.relate_type.equals("head")) {
                // Ad rows open their android_link through the scheme router. An http(s) link that
                // the router cannot map falls back to the web activity, and a link without any
                // intent is ignored.
                if (mEntity != null && mEntity.mAdsModel != null && mEntity.mAdsModel.ad_source != null) {
                    AdsModel.AdSourceModel ad_source = mEntity.mAdsModel.ad_source;
                    if (TextUtils.isEmpty(ad_source.android_link)) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    String url = ad_source.android_link;
                    Intent intent = SchemeRouter.getInstance().parseIntent(getContext(), url);
                    if (null == intent && url.toLowerCase().startsWith("http")) {
                        intent = new Intent(getContext(), ShareHelper.getWebActivity());
                        intent.putExtra("url", url);
                    }
                    if (null != intent) {
                        ComponentName componentName = intent.getComponent();
                        // When the link targets the mall screen and the host activity already is
                        // that screen, a MallOpenEvent is posted instead of starting a second
                        // copy.
                        if (componentName!=null&&componentName.compareTo(new ComponentName(getContext(), ShareHelper.getMallActivity())) == 0 && getActivity()!=null&&getActivity().getClass() == ShareHelper.getMallActivity()) {
                            EventBus.getDefault().post(new MallOpenEvent());
                            NBSActionInstrumentation.onItemClickExit();
                            return;
                        }
                        SchemeRouter.startActivity(getContext(), intent, getScheme());
                    }
                } else {
                    // Ordinary match rows open the match detail, record the tapped list position
                    // for entry tracking and log one analytics event per mode.
                    String logo = mEntity.bk_logo;
                    ShareHelper.openMatchDetail(mEntity, getScheme(), logo);
                    PageEntryPoseModel.ofClick().setPosition(position);
                    if (mType.equals(TYPE_IMPORTANT)) {
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "live_important_allmatch_click");
                    } else if (mType.equals(TYPE_PROGRAM)) {
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "live_program_allprogram_click");
                    } else if (mType.equals(TYPE_FAV)) {
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "live_important_favorites_click");
                    }
                }
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Pull-down loads the earlier page with isRefresh true; before any page has loaded,
     * requestNewGameList sends the init URL instead.
     */
    @Override
    public void onRefresh() {
        if (!requestFlag) {
            requestNewGameList(getActivity(), true);
            MobclickAgent.onEvent(AppContextHolder.getAppContext(), "live_important_loadmore");
        }
    }

    @Override
    public void onLoadMore() {
        if (!requestFlag) {
            // While newest is still set, no refresh with rows has been merged yet, so load-more
            // repeats a refreshing request instead of asking for the next page.
            if (newest) {
                requestNewGameList(getActivity(), true);
            } else {
                requestNewGameList(getActivity(), false);
            }
            MobclickAgent.onEvent(AppContextHolder.getAppContext(), "live_important_loadmore");
        }
    }

    /**
     * Favourites mode reloads while newest is set, for example after a follow change; other modes
     * redraw the rows, or build the adapter and views if none exists yet.
     */
    public void resetDate() {
        if (mType.equals(TYPE_FAV) && newest) {
            requestNewGameList(getActivity(), true);
        } else {
            if (newAdapter != null) {
                newAdapter.notifyDataSetChanged();
            } else {
                newAdapter = new TournamentNewAdapter(getActivity(), matchList, this, mType, mTabId);
                setupViews();
            }
        }
    }

    /**
     * Toggles the follow state of the row whose index is stored as the clicked view's Integer tag;
     * it returns early unless the id and tag checks below pass.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (matchList.size() > v.getId() + 1 || v.getId() < 0 || v.getTag() == null || !(v.getTag() instanceof Integer)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        MatchEntity mEntity = matchList.get((Integer) v.getTag());
        if (mEntity == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Nothing changes without a network connection; only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.please_connect_network));
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // An already followed match is unfollowed and removed from the favourite sync. Otherwise a
        // FavModel with the id as a string is followed and added, and a push notice with
        // mode-specific text is shown.
        if (AppUtils.isMatchFollowed(mEntity.relate_id)) {
            AppUtils.unfollowMatch(getActivity(), mEntity.relate_id, mEntity.relate_type);
            FavSyncHelper.removeFav(getActivity(), mEntity.relate_id);
        } else {
            FavModel mFavModel = new FavModel();
            mFavModel.id = mEntity.relate_id + "";
            mFavModel.type = mEntity.relate_type;

            AppUtils.followMatch(getActivity(), mEntity.relate_id, mEntity.relate_type);
            FavSyncHelper.addFav(getActivity(), mFavModel);
            if (mType.equals(TYPE_PROGRAM)) {
                PushNoticeUtils.show(getActivity(), getActivity().getString(R.string.push_program));
            } else {
                PushNoticeUtils.show(getActivity(), getActivity()
                    .getResources().getString(R.string.match_push));
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Ads fetched on each newest refresh, kept only for supported types and sorted. joinAd removes
     * every ad it places, so each ad is placed at most once; ads that do not fit yet wait for
     * later pages.
     */
    private List<AdsModel> mAdModels;
    /**
     * Match id that ad positions are counted from; 0 makes joinAd return without inserting
     * anything.
     */
    private long mAdInsertListMatchId;
    /**
     * Per-instance tag made from the class name and creation time, used to cancel this fragment's
     * ad requests.
     */
    private String mAdsTag = getClass().getName() + System.currentTimeMillis();

    /**
     * Inserts pending ads into list in place, counting each ad's position in non-header rows from
     * just before the anchor match. It returns at once on an empty list, no ads or no anchor.
     */
    private void joinAd(List<MatchEntity> list) {
        if (list == null || list.isEmpty() || mAdModels == null || mAdModels.isEmpty() || mAdInsertListMatchId == 0) {
            return;
        }
        // When the anchor is the last row, ads are placed only if that match started less than 24
        // hours ago or lies in the future, and its status is present and not finished. A
        // start_play that is empty or fails to parse leaves the start at 0, so the hour count is
        // huge and no ads are placed.
        MatchEntity lastMatchEntity = list.get(list.size() - 1);
        if (lastMatchEntity != null && lastMatchEntity.getMatch_id() == mAdInsertListMatchId) {
            //对标比赛在列表尾部
            long current = System.currentTimeMillis();
            long startPlayTime = 0;
            if (!TextUtils.isEmpty(lastMatchEntity.getStart_play())) {
                try {
                    // The hour count is integer division of the elapsed millis: a start 30 hours
                    // ago gives 30 and blocks ads, while a start 5 hours ahead gives -5, which
                    // passes.
                    startPlayTime = mSimpleDateFormat.parse(lastMatchEntity.getStart_play()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //开赛时间距离现在的时间
            int hour = (int) ((current - startPlayTime) / 60 / 60 / 1000);
            //超过24小时或比赛已结束 不投放广告
            if (hour >= 24 || TextUtils.isEmpty(lastMatchEntity.getStatus()) || lastMatchEntity.getStatus().equals("Played") ||
                    lastMatchEntity.getStatus().equals("Postponed") || lastMatchEntity.getStatus().equals("Cancelled") || lastMatchEntity.getStatus().equals("Suspended")) {
                return;
            }
        }

        //查找item要插入dataModel的哪一个位置
        int insertPosition = 0;
        // If the anchor is not found, insertPosition stays 0 and ads count from the top of the
        // list.
        MatchEntity adPosMatchEntity = null;
        //首先查找广告对标比赛在列表中的位置
        for (int i = 0, size = list.size(); i < size; i++) {
            adPosMatchEntity = list.get(i);
            if (adPosMatchEntity != null && adPosMatchEntity.getMatch_id() != 0 && adPosMatchEntity.getMatch_id() == mAdInsertListMatchId) {
                insertPosition = i;
                break;
            }
        }

        // Backs up so counting starts one row before the anchor, or two rows when a date header
        // sits directly above it. Example: with [head, m1, head, m2] and m2 as anchor at index 3,
        // the header above gives insertPosition 1.
        if (insertPosition != 0) {
            MatchEntity preAdPosMatchEntity = list.get(insertPosition - 1);
            if (preAdPosMatchEntity != null && "head".equals(preAdPosMatchEntity.relate_type)) {
                //区分是直接插入广告还是插入日期头部之前
                insertPosition = insertPosition - 2;
            } else {
                //插入last比赛之前
                insertPosition = insertPosition - 1;
            }
        }
        // Clamps the case where the anchor is at index 1 below a header, which would give -1.
        if (insertPosition < 0) {
            insertPosition = 0;
        }

        // Iterates in mAdModels order; null entries are dropped, and ads placed earlier in the
        // loop count as non-header rows for the ones that follow.
        Iterator<AdsModel> iterator = mAdModels.iterator();
        while (iterator.hasNext()) {
            AdsModel adsModel = iterator.next();
            if (adsModel == null) {//脏数据
                iterator.remove();
                continue;
            }

            // Ads whose target index lies past the end of the list are left for a later call, for
            // example after load-more adds rows.
            if (insertPosition + adsModel.position <= list.size()) {

                //判断插入的时候该插入在哪个index上
                boolean canInsert = false;
                MatchEntity v_match;
                int matchCount = insertPosition;
                // Counts non-header rows from insertPosition and inserts the ad before the row at
                // which the count reaches insertPosition plus ad.position. Example: [head, m1,
                // head, m2, m3], insertPosition 1 and position 2 give target 3; m1 raises the
                // count to 2, m2 to 3, so the ad goes in before m3 at index 4.
                for (int i = insertPosition, size = list.size(); i < size; i++) {
                    v_match = list.get(i);
                    if (v_match != null && (TextUtils.isEmpty(v_match.relate_type) || !"head".equals(v_match.relate_type))) {
                        //不是日期头，可以投放
                        if (matchCount == insertPosition + adsModel.position) {
                            //在这个index位置上，后面的数据不应该计入显示视图index
                            canInsert = true;
                            list.add(i, parseAdModel(adsModel));
                            iterator.remove();
                            break;
                        } else {
                            matchCount++;
                        }
                    }
                }

                //广告插到队尾了
                if (!canInsert) {
                    // If the walk ran out of rows one short of the target, the ad is appended at
                    // the end; otherwise it stays pending.
                    if (matchCount + 1 == insertPosition + adsModel.position) {
                        list.add(parseAdModel(adsModel));
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Wraps an ad as a list row; setting relate_type to the ad type keeps it from being treated as
     * a header, and onItemClick finds its mAdsModel.
     */
    private MatchEntity parseAdModel(AdsModel adsModel) {
        MatchEntity matchEntity = new MatchEntity();
        matchEntity.setAdsModel(adsModel);
        matchEntity.setRelate_type(adsModel.ad_type);
        return matchEntity;
    }

    /**
     * 处理返回的列表
     *
     * @param matchListEntity isRefresh表示是否是刷新
     */
    private void handleNewsGameList(MatchListEntity matchListEntity, boolean isRefresh, boolean fromCache) {
        // Merges a non-favourites page: it updates the date cursors, replaces, prepends or appends
        // the rows, picks a row to scroll to, places ads and sets the footer from the finish flag.
        // Null matchListEntity is handled like an empty page.
        if (getActivity() == null) {
            return;
        }

        // Cached data is only used to fill an empty list; once rows are shown, a cached page is
        // ignored.
        if (newAdapter != null && newAdapter.getCount() > 0 && fromCache) {
            return;
        }

        int pos = 0;
        // An empty preDate (first load or after initDate) means this page starts over, so existing
        // rows are cleared first.
        if (newAdapter.getMatchList() != null && newAdapter.getMatchList().size() > 0 && TextUtils.isEmpty(preDate)) {
            newAdapter.getMatchList().clear();
        }
        List<MatchEntity> matchEntitys = null;
        if (matchListEntity != null) {
            matchEntitys = matchListEntity.matchList;
            // The first non-empty page sets both cursors; later a refresh moves only the earlier
            // cursor and load-more only the later one, so each direction keeps its own end.
            if (mCanLoaction) {
                preDate = matchListEntity.prevDate;
                nextDate = matchListEntity.nextDate;
            } else {
                if (isRefresh) {//刷新请求标记以前日期 判断当前加载更多 如果是上拉加载就标记以后的日期 如果是刷新就标记以前的日期
                    preDate = matchListEntity.prevDate;
                } else {
                    nextDate = matchListEntity.nextDate;
                }
            }
        }

        if (matchEntitys != null && !matchEntitys.isEmpty()) {
            if (isRefresh) {
                // On a replacing refresh the last row with a non-zero match id becomes the default
                // ad anchor; the scroll search below may override it.
                if (mType.equals(TYPE_FAV) || newest) {
                    for (int i = matchEntitys.size() - 1; i >= 0; i--) {
                        if (matchEntitys.get(i) != null && matchEntitys.get(i).getMatch_id() != 0) {
                            mAdInsertListMatchId = matchEntitys.get(i).getMatch_id();
                            break;
                        }
                    }
                }
                // Default scroll target after a prepend is the number of new rows, which is the
                // index of the row that was on top before. Example: 12 rows prepended means row
                // 12, the old first row, is selected.
                pos = matchEntitys.size();
            }
            if (listview != null) {
                listview.setVisibility(View.VISIBLE);
                if (isRefresh) {//下拉准备跳转视图
                    // With no target match, the first row counts as current when its start is
                    // under 24 hours ago (future starts give a negative count and qualify) and its
                    // status is present and not finished; a start_play that fails to parse never
                    // qualifies.
                    if (jumpMatchId == 0) {//不是跳转比赛 找到第一个未开始或者正在进行的比赛上
                        long current = System.currentTimeMillis();
                        for (int i = 0, length = matchEntitys.size(); i < length; i++) {
                            MatchEntity matchEntity = matchEntitys.get(i);
                            long startPlayTime = 0;
                            if (matchEntity != null) {
                                if (!TextUtils.isEmpty(matchEntity.getStart_play())) {
                                    try {
                                        startPlayTime = mSimpleDateFormat.parse(matchEntity.getStart_play()).getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //开赛时间距离现在的时间
                                int hour = (int) ((current - startPlayTime) / 60 / 60 / 1000);
                                if (hour < 24 && !TextUtils.isEmpty(matchEntity.getStatus()) && !matchEntity.getStatus().equals("Played") &&
                                        !matchEntity.getStatus().equals("Postponed") && !matchEntity.getStatus().equals("Cancelled") && !matchEntity.getStatus().equals("Suspended")) {//初始时选中playing的比赛
                                    mAdInsertListMatchId = matchEntity.getMatch_id();
                                    // If the row above has no status, the target moves up one so
                                    // that row is shown above the chosen match.
                                    if (matchEntitys.get(i - 1).getStatus() == null) {
                                        pos = i - 1;
                                    } else {
                                        pos = i;
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        // With a target match, the row after it is selected when one exists and is
                        // non-null, so the target is not hidden under the pinned header. A match
                        // at index 0 or at the end is selected directly.
                        for (int i = 0, length = matchEntitys.size(); i < length; i++) {
                            MatchEntity matchEntity = matchEntitys.get(i);
                            if (matchEntity != null && matchEntity.getMatch_id() == jumpMatchId) {//跳转点击item跳转
                                mAdInsertListMatchId = matchEntity.getMatch_id();
                                if (i == 0) {
                                    pos = i;
                                } else if (i + 1 < matchEntitys.size() && matchEntitys.get(i + 1) != null) {
                                    pos = i + 1;
                                } else {
                                    pos = i;
                                }
                                break;
                            }
                        }
                    }

                }
            }

            // A replacing refresh clears the list, stops the button animation and clears newest;
            // otherwise a refresh prepends and load-more appends.
            if (isRefresh) {
                if (mType.equals(TYPE_FAV) || newest) {
                    newAdapter.getMatchList().clear();
                    refreshMatch.clearAnimation();
                    newest = false;
                }
                newAdapter.getMatchList().addAll(0, matchEntitys);
            } else {
                newAdapter.getMatchList().addAll(matchEntitys);
            }

            // Ads are placed only for network data, so a cached page never consumes pending ads.
            if (!fromCache) {
                joinAd(newAdapter.getMatchList());
            }

            newAdapter.setCacheShowing(fromCache);
            newAdapter.notifyDataSetChanged();
            // pos 0 means no scroll. For lists over 100 rows the selection is posted to the main
            // handler so it runs after the current pass; both paths keep the row 28dp below the
            // top.
            if (pos != 0 && getActivity() != null) {
                if (newAdapter.getCount() > 100) {
                    final int position = pos;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && listview != null) {
                                listview.setSelectionFromTop(position, DensityUtil.dip2px(getActivity(), 28));
                            }
                        }
                    });
                } else {
                    listview.setSelectionFromTop(pos, DensityUtil.dip2px(getActivity(), 28));
                }
            }
            // Only network responses stop the pull indicators, because a cached page is followed
            // by the real one.
            if (listview != null && !fromCache) {
                if (isRefresh) {
                    listview.stopRefresh();
                } else {
                    listview.stopLoadMore();
                }
            }
            // After the first non-empty page, later pages update only their own direction's
            // cursor.
            mCanLoaction = false;
        } else {
            // In favourites mode an empty page clears the list, shows the follow-something message
            // and hides the list view.
            if (mType.equals(TYPE_FAV)) {
                newAdapter.getMatchList().clear();
                newAdapter.setCacheShowing(fromCache);
                newAdapter.notifyDataSetChanged();
                mEmptyView.onEmpty(getString(R.string.attent_emptyview));
                listview.setVisibility(View.INVISIBLE);
            }
            // With nothing shown at all the empty view shows "no data"; otherwise only the
            // indicator is stopped.
            if (listview != null && !fromCache) {
                if (newAdapter.getMatchList() == null || newAdapter.getMatchList().isEmpty()) {
                    mEmptyView.onEmpty(getResources().getString(R.string.no_data));
                } else {
                    if (isRefresh) {
                        listview.stopRefresh();
                    } else {
                        listview.stopLoadMore();
                    }
                }
            }
        }
        // Network responses end the request here as well; onResponse has already cleared
        // requestFlag before this call.
        if (!fromCache) {
            requestFlag = false;
            // The parser sets the finish flag when the response has a non-empty "prev", so here it
            // means an earlier page exists.
            boolean finishFlag = matchListEntity != null && matchListEntity.isFinishFlag();
            // The footer mode follows the direction and the flag; a refresh also turns pull-down
            // off when there is no earlier page. Favourites mode always goes back to mode 2.
            if (!mType.equals(TYPE_FAV)) {
                if (!isRefresh && finishFlag) {
                    listview.setPullLoadEnable(1);
                } else if (!isRefresh && !finishFlag) {
                    listview.setPullLoadEnable(3);
                } else if (isRefresh && finishFlag) {
                    listview.setPullRefreshEnable(true);
                    listview.setPullLoadEnable(1);
                } else if (isRefresh && !finishFlag) {
                    listview.setPullRefreshEnable(false);
                    listview.setPullLoadEnable(1);
                }
            } else {
                listview.setPullLoadEnable(2);
            }
            refreshMatch.clearAnimation();
        }
    }

    /**
     * Merges a favourites page using the has_prev/has_next cursor model. Where the new page meets
     * the shown rows it drops a repeated date header, then scrolls and places ads.
     */
    private void handleFavGameList(MatchListEntity matchListEntity, boolean isRefresh, boolean fromCache) {
        if (getActivity() == null) {
            return;
        }

        // As in the other handler, a cached page is used only when the list is empty.
        if (newAdapter != null && newAdapter.getCount() > 0 && fromCache) {
            return;
        }

        List<MatchEntity> mEntitiesTemp = null;
        if (matchListEntity != null) {
            mEntitiesTemp = matchListEntity.matchList;
            // The first or replacing page copies all four cursors; later pages update only their
            // own direction.
            if (mCanLoaction || newest) {
                mMatchListModel.has_prev = matchListEntity.has_prev;
                mMatchListModel.prev = matchListEntity.prev;
                mMatchListModel.has_next = matchListEntity.has_next;
                mMatchListModel.next = matchListEntity.next;
            } else {//上拉加载或者刷新
                if (isRefresh) {
                    mMatchListModel.has_prev = matchListEntity.has_prev;
                    mMatchListModel.prev = matchListEntity.prev;
                } else {
                    mMatchListModel.has_next = matchListEntity.has_next;
                    mMatchListModel.next = matchListEntity.next;
                }
            }
        }

        // matchEntities is the adapter's live list, so the additions below change what the adapter
        // shows.
        List<MatchEntity> matchEntities = newAdapter.getMatchList();

        // An empty page shows the favourites empty message and stops the indicators; the existing
        // rows are cleared because mType is favourites here.
        if (mEntitiesTemp == null || mEntitiesTemp.isEmpty()) {
            if (mType.equals(TYPE_FAV)) {
                newAdapter.getMatchList().clear();
                newAdapter.setCacheShowing(fromCache);
                newAdapter.notifyDataSetChanged();
                mEmptyView.onEmpty(getString(R.string.attent_emptyview));
                listview.setVisibility(View.INVISIBLE);
            }
            if (listview != null && !fromCache) {
                if (isRefresh) {
                    listview.stopRefresh();
                } else {
                    listview.stopLoadMore();
                }
            }
        } else {
            if (isRefresh) {
                // A replacing refresh picks the last real match as the ad anchor, then clears the
                // list and the button animation.
                if (newest) {
                    for (int i = mEntitiesTemp.size() - 1; i >= 0; i--) {
                        if (mEntitiesTemp.get(i) != null && mEntitiesTemp.get(i).getMatch_id() != 0) {
                            mAdInsertListMatchId = mEntitiesTemp.get(i).getMatch_id();
                            break;
                        }
                    }
                    newAdapter.getMatchList().clear();
                    refreshMatch.clearAnimation();
                    newest = false;
                }
                //上拉获取的数据与当前展示的头部有一个日期重合   刷新视图时候头部的日期只保留一个
                boolean duplicateDate = hasDuplicateDateLine(mEntitiesTemp, matchEntities);
                // When the new page's last row falls on the date of the header at the top of the
                // list, that old header is dropped because the new page already brings a header
                // for the same date.
                if (duplicateDate) {
                    matchEntities.remove(0);
                }

                matchEntities.addAll(0, mEntitiesTemp);
            } else {
                //下拉获取的数据头部和当前展示的尾部有一个日期重合   展示视图时候尾部的日期只保留一个
                boolean duplicateDate = hasDuplicateDateLine(matchEntities, mEntitiesTemp);
                // For load-more the check is reversed: when the new page starts with a header for
                // the date of the last shown row, the page's own header is dropped before
                // appending.
                if (duplicateDate) {
                    mEntitiesTemp.remove(0);
                }
                matchEntities.addAll(mEntitiesTemp);
            }

            // Ads are placed only for network data, after the merge so their positions count the
            // new rows.
            if (!fromCache) {
                joinAd(newAdapter.getMatchList());
            }

            newAdapter.setCacheShowing(fromCache);
            newAdapter.notifyDataSetChanged();
            // Keeps the previously first row in view after a prepend; the jump logic below can
            // replace this selection.
            if (isRefresh)
                listview.setSelectionFromTop(mEntitiesTemp.size(), DensityUtil.dip2px(getActivity(), 28));
            if (listview != null) {
                listview.setVisibility(View.VISIBLE);
                if (isRefresh) {
                    if (jumpMatchId == 0) {
                        // With no target match, the first row in the new page whose status is
                        // present and not finished is selected, stepping up one row when the row
                        // above has no status.
                        for (int i = 0, length = mEntitiesTemp.size(); i < length; i++) {
                            MatchEntity matchEntity = mEntitiesTemp.get(i);
                            if (!TextUtils.isEmpty(matchEntity.getStatus()) && !matchEntity.getStatus().equals("Played") &&
                                    !matchEntity.getStatus().equals("Postponed") && !matchEntity.getStatus().equals("Cancelled") && !matchEntity.getStatus().equals("Suspended")) {  //初始时选中playing的比赛
                                if (mEntitiesTemp.get(i - 1).getStatus() == null) {//判断为日期拐点的情况--向前缩进1position显示出来
                                    listview.setSelectionFromTop(i - 1, DensityUtil.dip2px(getActivity(), 28));
                                } else {
                                    listview.setSelectionFromTop(i, DensityUtil.dip2px(getActivity(), 28));
                                }
                                break;
                            }
                        }
                    } else {
                        for (int i = 0, length = mEntitiesTemp.size(); i < length; i++) {
                            MatchEntity matchEntity = mEntitiesTemp.get(i);
                            if (matchEntity != null && matchEntity.getMatch_id() == jumpMatchId) {//跳转点击item跳转
                                // A target match past index 0 selects the row after it, as in the
                                // other handler; a target at index 0 is selected directly.
                                if (i > 0) {
                                    listview.setSelectionFromTop(i + 1, DensityUtil.dip2px(getActivity(), 28));
                                } else {
                                    listview.setSelectionFromTop(i, DensityUtil.dip2px(getActivity(), 28));
                                }
                                break;
                            }
                        }
                    }
                } else {
                    if (DateUtil.getDateString(0).equals(preDate)
                            && isRefresh && !mType.equals(TYPE_FAV)
                            ) {//如果是下拉刷新回来都是今天还原到原来预选状态
                        listview.setSelectionFromTop(mEntitiesTemp.size(), DensityUtil.dip2px(getActivity(), 28));
                    }
                }
                if (!fromCache) {
                    if (isRefresh) {
                        listview.stopRefresh();
                    } else {
                        listview.stopLoadMore();
                    }
                }
            }
            // After the first non-empty page, later pages update only their own cursor.
            mCanLoaction = false;
        }
        // A network response always ends with footer mode 1 and a stopped button animation,
        // whatever the page held.
        if (!fromCache) {
            listview.setPullLoadEnable(1);
            refreshMatch.clearAnimation();
        }
    }

    /**
     * 下拉刷新时候的列表头部数据和当前展示的视图尾部数据有一个日期拼接合并
     * 数据拼接展示显示 需展示仅一个数据
     */
    private boolean hasDuplicateDateLine(List<MatchEntity> dateHeads, List<MatchEntity> listViewDatas) {
        // Returns false when either list is null or empty.
        if (listViewDatas == null || listViewDatas.isEmpty() || dateHeads == null || dateHeads.isEmpty()) {
            return false;
        }
        // Only a header row at the start of listViewDatas can be duplicated; its text is compared
        // with the header formatDateHead produces for the local start time of the last row of
        // dateHeads.
        MatchEntity firstEntity = listViewDatas.get(0);
        if (firstEntity != null && firstEntity.relate_type == "head") {
            MatchEntity match = dateHeads.get(dateHeads.size() - 1);
            if (match != null && !TextUtils.isEmpty(match.getStart_play())) {
                String s = DateUtil.formatDateHead(AppContextHolder.getAppContext(), DateUtil.toLocalTime(match.getStart_play()));//获得上拉数据尾部日期参数
                if (!TextUtils.isEmpty(s) && s.equals(firstEntity.getContent())) {//如果请求回来的上拉日期和现有视图头部日期有重合
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks the URL, sends the list request and, on a replacing refresh, also fetches ads. The
     * parse callback updates urlManager before onResponse dispatches to the mode's handler.
     */
    private void requestNewGameList(Context context, final boolean isRefresh) {
        String url;
        // The init URL wins over everything until a refreshing response has been parsed.
        if (mIsFistTimeRequest) {
            url = urlManager.getInitialUrl();
        } else if (!mType.equals(TYPE_FAV)) {
            url = urlManager.getUrl(isRefresh);
        } else {
            // Favourites paging is gated on the cursors, but the URL itself still comes from
            // urlManager. With no earlier page the refresh indicator is just stopped; with no
            // later page the footer shows the no-data hint in mode 3 and nothing is sent.
            if (isRefresh) {
                if (!newest && !isFirst) {
                    if (mMatchListModel.has_prev && !TextUtils.isEmpty(mMatchListModel.prev)) {
                        url = urlManager.getUrl(isRefresh);
                    } else {
                        listview.stopRefresh();
                        return;
                    }
                } else {
                    url = urlManager.getUrl(isRefresh);
                }
            } else {
                if (newest) {
                    url = urlManager.getUrl(isRefresh);
                } else {
                    if (mMatchListModel.has_next && !TextUtils.isEmpty(mMatchListModel.next)) {
                        url = urlManager.getUrl(isRefresh);
                    } else {
                        listview.setMessage(getString(R.string.xlistview_footer_hint_notdata));
                        listview.setPullLoadEnable(3);
                        return;
                    }
                }
            }
        }
        // Marks a request in flight before the request is built, so onRefresh and onLoadMore are
        // blocked from here on.
        requestFlag = true;
        cancelRequests();
        GsonRequest<MatchListEntity> gsonRequest = new GsonRequest<>(0, url, MatchListEntity.class, getHeader(), null, new Listeners.ResponseListener<MatchListEntity>() {
            @Override
            public void onResponse(MatchListEntity response) {
                // A response arriving after the fragment has left its activity is dropped;
                // requestFlag is then left set.
                if (getActivity() == null) {
                    return;
                }
                requestFlag = false;
                // The first response after a new view clears leftover rows before the handler
                // merges.
                if (isFirst) {
                    isFirst = false;
                    if (newAdapter.getMatchList() != null) {
                        newAdapter.getMatchList().clear();
                    }
                }
                if (mType.equals(TYPE_FAV)) {
                    handleFavGameList(response, isRefresh, false);
                } else {
                    handleNewsGameList(response, isRefresh, false);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // A failed replacing refresh drops any fetched ads and cancels the pending ad
                // request, so ads from that attempt are never joined.
                if (isRefresh && newest) {
                    mAdModels = null;
                    AdsUtils.cancel(mAdsTag);
                }

                requestFlag = false;
                refreshMatch.clearAnimation();
                if (mType.equals(TYPE_FAV)) {
                    mEmptyView.onEmpty(getString(R.string.attent_emptyview));
                } else {
                    // With no rows the empty view shows its default state; with rows, only the
                    // indicator stops and the footer returns to mode 1.
                    if (GameTournamentFragment.this.newAdapter.getCount() <= 0) {
                        mEmptyView.onEmpty();
                    } else {
                        listview.stopRefresh();
                        listview.setPullLoadEnable(1);
                    }
                }
            }
        }, new GsonRequest.ResponseParser<MatchListEntity>() {
            @Override
            public MatchListEntity onParse(byte[] response, Response httpResponse, MediaType responseHeaders) throws Throwable {
                // Returning null here reaches the handlers as an empty page when the fragment has
                // no activity.
                if (getActivity() == null) {
                    return null;
                }
                return getGameLiveParseListner(response, isRefresh);
            }
        });
        // Favourites mode sends nothing when the cached follow list is empty; it resets the
        // request state and shows the empty message. The ad request below is skipped as well.
        if (mType.equals(TYPE_FAV)) {
            List<FavModel> favModels = ModuleCache.favList;
            if (favModels == null || favModels.isEmpty()) {
                requestFlag = false;
                refreshMatch.clearAnimation();
                mEmptyView.onEmpty(getString(R.string.attent_emptyview));
                return;
            }
            gsonRequest.setHeaders(getHeader());
        }
        initRequestTag();
        // Ads are fetched only for a replacing refresh. The previous ad request is cancelled and
        // the old ads dropped first, so ads from an earlier list are never joined.
        if (isRefresh && newest) {
            //<editor-fold defaultstate="collapsed" desc="广告拉取">
            mAdModels = null;
            AdsUtils.cancel(mAdsTag);
            AdsUtils.request(new AdsUtils.AdsCallback() {
                @Override
                public void onSuccess(List<AdsModel> list) {
                    if (getActivity() != null) {
                        mAdModels = new ArrayList<>();
                        // Unsupported or null ads are also removed from the incoming list while
                        // the supported ones are collected, and the result is sorted.
                        if (list != null) {
                            AdsModel adsModel;
                            for (Iterator<AdsModel> iterator = list.iterator(); iterator.hasNext(); ) {
                                adsModel = iterator.next();
                                if (adsModel != null && isSupportedAdsType(adsModel.ad_type)) {
                                    mAdModels.add(adsModel);
                                } else {
                                    iterator.remove();
                                }
                            }
                            Collections.sort(mAdModels);
                        }

                        //广告拉取不处理加载更多
                        if (!requestFlag) {
                            // If the list request is still in flight, its handler calls joinAd
                            // with these ads; otherwise they are joined now into the rows already
                            // shown.
                            if (newAdapter.getCount() > 0) {
                                joinAd(newAdapter.getMatchList());
                                newAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError() {

                }
            }, mAdsTag, new AdsRequestModel("tab", "4", String.valueOf(mTabId)));

            // Non-favourites first pages are flagged as first page and refresh on the request
            // object itself.
            if (!mType.equals(TYPE_FAV)) {
                gsonRequest.setFirstPage(true);
                gsonRequest.setRefresh(true);
            }
            //</editor-fold>
        }

        addRequest(gsonRequest);
    }

    /**
     * Accepts six ad type strings; null or empty types are rejected.
     */
    private boolean isSupportedAdsType(String adType) {
        return !TextUtils.isEmpty(adType) && ("banner".equals(adType) ||
                "three_picture_txt".equals(adType) ||
                "big_picture_txt".equals(adType) ||
                "picture_txt".equals(adType) ||
                "picture_txt_download".equals(adType) ||
                "big_picture_txt_download".equals(adType));
    }

    /**
     * 过滤每一场比赛，判断是否是同一天内的比赛，不是就需要添加一场头部
     */
    public List<MatchEntity> filterList(Context context, List<MatchEntity> list) {
        // Null input returns null, and empty input returns an empty list.
        if (list == null) {
            return null;
        }
        // Builds a new list, so the input is left unchanged; null entries are dropped from the
        // output.
        List<MatchEntity> newList = new ArrayList<>();
        if (list.size() > 0) {
            String str = null;
            // The leading header uses the first entry that has a start_play, even when earlier
            // entries lack one.
            for (MatchEntity match : list) {
                if (match != null && !TextUtils.isEmpty(match.getStart_play())) {
                    str = match.getStart_play();
                    break;
                }
            }
            if (!TextUtils.isEmpty(str))
                //第一场前面统一添加一个头头部
                newList.add(new MatchEntity("head", DateUtil.formatDateHead(context, DateUtil.toLocalTime(str))));
        }
        for (int i = 0; i < list.size(); i++) {
            MatchEntity mNewsEntity = list.get(i);
            if (mNewsEntity != null) {
                newList.add(mNewsEntity);
                // A header is added before the next entry when the two local start times differ in
                // the date part, the text before the first space. Example: matches at day1 20:00,
                // day1 22:00 and day2 01:00 give [head day1, a, b, head day2, c].
                if (i != list.size() - 1) {
                    MatchEntity mNextNewsEntity = list.get(i + 1);
                    if (mNextNewsEntity != null && !TextUtils.isEmpty(mNewsEntity.getStart_play()) && !TextUtils.isEmpty(mNextNewsEntity.getStart_play())
                            && !DateUtil.toLocalTime(mNewsEntity.getStart_play()).split(" ")[0]
                            .equals(DateUtil.toLocalTime(mNextNewsEntity.getStart_play()).split(" ")[0])) {
                        newList.add(new MatchEntity("head", DateUtil.formatDateHead(context, DateUtil.toLocalTime(mNextNewsEntity.getStart_play()))));
                    }
                }
            }
        }
        return newList;
    }

    /**
     * 更新正在进行页面比分 时间数据
     */
    public void updateMatchInfo(List<MatchEntity> matchEntities) {
        // Applies live score and clock updates to rows already shown; nothing happens without
        // updates, an adapter or rows.
        if (matchEntities == null || matchEntities.isEmpty() || newAdapter == null) {
            return;
        }

        List<MatchEntity> datas = newAdapter.getMatchList();
        if (datas == null || datas.isEmpty()) {
            return;
        }

        int updateCount = matchEntities.size();
        MatchEntity updateMatch = null;
        MatchEntity currentMatch = null;
        boolean notifyDataSetChanged = false;

        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int lastVisiblePosition = listview.getLastVisiblePosition();

        int indexOf;
        for (int i = 0; i < updateCount; i++) {
            updateMatch = matchEntities.get(i);
            if (null == updateMatch) {
                continue;
            }

            // Rows are located with indexOf, so matching relies on MatchEntity equality; unmatched
            // updates are skipped.
            indexOf = datas.indexOf(updateMatch);
            if (indexOf == -1) {
                continue;
            }

            currentMatch = datas.get(indexOf);
            if (currentMatch == null) {
                continue;
            }

            boolean match = false;

            // The score is copied unless both values are empty or they are equal. Example: "1" to
            // "2" is copied, "1" to empty clears it, and empty to empty is skipped. The fs_B and
            // playing_time checks below follow the same rule.
            if (!((TextUtils.isEmpty(updateMatch.getFs_A()) && TextUtils.isEmpty(currentMatch.getFs_A())) || (!TextUtils.isEmpty(currentMatch.getFs_A()) && currentMatch.getFs_A().equals(updateMatch.getFs_A())))) {
                currentMatch.setFs_A(updateMatch.getFs_A());
                match = true;
            }

            if ((!TextUtils.isEmpty(updateMatch.getFs_B()) || !TextUtils.isEmpty(currentMatch.getFs_B())) && (TextUtils.isEmpty(currentMatch.getFs_B()) || !currentMatch.getFs_B().equals(updateMatch.getFs_B()))) {
                currentMatch.setFs_B(updateMatch.getFs_B());
                match = true;
            }

            if ((!TextUtils.isEmpty(updateMatch.getPlaying_time()) || !TextUtils.isEmpty(currentMatch.getPlaying_time())) && (TextUtils.isEmpty(currentMatch.getPlaying_time()) || !currentMatch.getPlaying_time().equals(updateMatch.getPlaying_time()))) {
                currentMatch.setPlaying_time(updateMatch.getPlaying_time());
                match = true;
            }

            //只有可见位置的比赛数据有变化时才刷新界面
            if (match && (firstVisiblePosition <= indexOf && indexOf <= lastVisiblePosition)) {
                // The adapter is redrawn only when a changed row's index lies between the first
                // and last visible positions, which avoids redraws for off-screen changes.
                notifyDataSetChanged = true;
            }
        }

        if (notifyDataSetChanged) {
            newAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Evicts the cached favourites list and both cursor URLs so the next favourites load comes
     * from the network.
     */
    private void clearFavCache() {
        HttpClient2.getInstance().removeCache(ApiConfig.Host.API_URL + "/data/tab/fav_new");

        if (!TextUtils.isEmpty(mMatchListModel.prev)) {
            HttpClient2.getInstance().removeCache(mMatchListModel.prev);
        }

        if (!TextUtils.isEmpty(mMatchListModel.next)) {
            HttpClient2.getInstance().removeCache(mMatchListModel.next);
        }
    }

    /**
     * 关注或者取消某一场比赛
     */
    public void onEventMainThread(MatchFavEvent event) {
        // Detached fragments ignore the event.
        if (isDetached()) {
            return;
        }
        // Other modes only redraw so follow icons update; favourites mode removes the first row
        // with the event's match id and stops at once, so the loop never continues after the
        // removal.
        if (!mType.equals(TYPE_FAV)) {
            if (newAdapter != null && newAdapter.getMatchList() != null && !newAdapter.getMatchList().isEmpty()) {
                newAdapter.notifyDataSetChanged();
            }
        } else {
            if (newAdapter != null && newAdapter.getMatchList() != null && !newAdapter.getMatchList().isEmpty()) {
                List<MatchEntity> matchEntities = newAdapter.getMatchList();
                for (MatchEntity matchEntity : matchEntities) {
                    if (matchEntity.getMatch_id() == event.matchId) {
                        newAdapter.getMatchList().remove(matchEntity);
                        newAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        //关注变更操作播报清除关注比赛缓存
        if (mType.equals(TYPE_FAV)) {
            // After a follow change in favourites mode the cache is cleared and newest is set, so
            // the next refresh replaces the list.
            clearFavCache();
            newest = true;
        }
    }

    /**
     * 关注或者取消某一个球队
     */
    public void onEventMainThread(RelateFavEvent event) {
        // The cache is cleared before the detached check, so it happens even when the event is
        // otherwise ignored.
        if (mType.equals(TYPE_FAV)) {
            clearFavCache();
        }

        if (isDetached()) {
            return;
        }
        if (!mType.equals(TYPE_FAV)) {
            if (newAdapter != null && newAdapter.getMatchList() != null && !newAdapter.getMatchList().isEmpty()) {
                newAdapter.notifyDataSetChanged();
            }
        } else {
            // Removes the first row whose relate_id matches, then any date header left with no
            // matches under it. Example: [head1, a, head2, b] minus a becomes [head1, head2, b],
            // and because head1 and head2 are now adjacent, head1 is removed too.
            if (newAdapter != null && newAdapter.getMatchList() != null && newAdapter.getMatchList().size() > 0) {
                for (int i = 0; i < newAdapter.getMatchList().size(); i++) {
                    MatchEntity entity = newAdapter.getMatchList().get(i);
                    if (entity.relate_id == event.relateId) {
                        newAdapter.getMatchList().remove(i);
                        if ((i - 1) >= 0 && i < newAdapter.getMatchList().size() && newAdapter.getMatchList().get(i - 1).relate_type.equals("head")
                                && newAdapter.getMatchList().get(i).relate_type.equals("head")) {
                            newAdapter.getMatchList().remove(i - 1);
                        }
                        //如果是最后一个
                        if (((i - 1) == newAdapter.getMatchList().size() - 1) && (newAdapter
                                .getMatchList().get(i - 1).relate_type.equals("head"))) {
                            // A header left as the last row loses its matches, so it is removed as
                            // well.
                            newAdapter.getMatchList().remove(i - 1);
                        }
                        newest = true;
                        // A single remaining row can only be an orphan header here, so it is
                        // removed.
                        if (newAdapter.getMatchList().size() == 1) {
                            newAdapter.getMatchList().remove(0);
                        }
                        newAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Once the list is empty, a replacing refresh is started to fetch the current
                // favourites.
                if (newAdapter.getMatchList().size() == 0) {
                    newest = true;
                    onRefresh();
                }
            }
        }
    }

    /**
     * 获取列表的头部置空比赛数据
     */
    private List<MatchEntity> getTopPlayedItemList(List<MatchEntity> matchList) {
        // Collects the leading run of header and "Played" rows, stopping at the first row that is
        // neither; null input gives an empty list.
        List<MatchEntity> list = new ArrayList<>();
        if (matchList == null) return list;
        for (int i = 0; i < matchList.size(); i++) {
            MatchEntity matchEntity = matchList.get(i);
            if ((matchEntity.relate_type != null && matchEntity.relate_type.equals("head")) || "Played".equals(matchEntity.getStatus())) {
                list.add(matchEntity);
            } else {
                break;
            }
        }
        return list;
    }

    /**
     * 移除掉置空数据
     */
    private List<MatchEntity> removePlayedItemList(List<MatchEntity> matchList) {
        // Keeps every row whose status is not "Played", then drops as many leading rows as the
        // leading header-or-played run has, minus one.
        List<MatchEntity> list = new ArrayList<>();
        List<MatchEntity> playedList = getTopPlayedItemList(matchList);
        if (matchList == null) return list;
        for (int i = 0; i < matchList.size(); i++) {
            MatchEntity matchEntity = matchList.get(i);

            if (!"Played".equals(matchEntity.getStatus())) {
                list.add(matchEntity);
            }
        }
        for (int i = 0; i < playedList.size() - 1; i++) {
            list.remove(0);
        }
        return list;
    }

    /**
     * Returns the base class's unique tag.
     */
    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
     * Scheme passed to the router and to the detail screen when a row is opened.
     */
    @Override
    public String getScheme() {
        return super.getScheme("main/living/tablist", "0");
    }

    @Override
    public String getPageGenericName() {
        return "/game/live";
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.game.ui.fragment.GameTournamentFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.game.ui.fragment.GameTournamentFragment");
    }

    /**
     * True until a refreshing response has been parsed; the refresh button sets it again. It is
     * cleared in the parser, so a request whose response never parses keeps the next request on
     * the init URL.
     */
    private boolean mIsFistTimeRequest = true;
    /**
     * Runs as the request's parse step and returns null when the body has no "list" key. Paging
     * URLs are stored here before onResponse runs, so the next request already sees them.
     */
    private MatchListEntity getGameLiveParseListner(byte[] response, boolean isRefresh) throws Throwable {
        // Decodes the bytes with the platform default charset.
        String result = new String(response);
        MatchListEntity entity = null;
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject == null || !jsonObject.containsKey("list")) {
            return null;
        }
        // The JSON is parsed twice: once generically for the paging keys and once into the wrapper
        // model, which is then converted to the MatchListEntity format.
        GameLiveWrapperModel gameLiveWrapperModel = JSON.parseObject(jsonObject.toString(), GameLiveWrapperModel.class);
        MatchListEntity listModel = GameLiveWrapperModel.parseToOldFormat(gameLiveWrapperModel);
        List<MatchEntity> temps = listModel.matchList;
        // The first refreshing response sets both URLs; later ones move only the URL for their
        // direction, so each end of the list pages on its own.
        if (isRefresh && mIsFistTimeRequest) {
            urlManager.setPrevUrl(gameLiveWrapperModel.prev);
            urlManager.setNextUrl(gameLiveWrapperModel.next);
            mIsFistTimeRequest = false;
        } else if (isRefresh) {
            urlManager.setPrevUrl(gameLiveWrapperModel.prev);
        } else {
            urlManager.setNextUrl(gameLiveWrapperModel.next);
        }

        // Date header rows are added here, so both handlers and hasDuplicateDateLine already see
        // them.
        temps = filterList(getActivity(), temps);
        entity = new MatchListEntity();
        entity.matchList = temps;
        // Favourites mode copies the has_prev/prev/has_next/next cursors (all four on the first or
        // replacing load, otherwise only its own direction). Other modes keep "prev" and "next" as
        // date cursors.
        if (mType.equals(TYPE_FAV)) {
            if (isFirst || newest) {
                entity.has_prev = AppUtils.getBoolean(jsonObject, "has_prev", false);
                entity.prev = AppUtils.getString(jsonObject, "prev");
                entity.has_next = AppUtils.getBoolean(jsonObject, "has_next", false);
                entity.next = AppUtils.getString(jsonObject, "next");
            } else {
                if (isRefresh) {
                    entity.has_prev = AppUtils.getBoolean(jsonObject, "has_prev", false);
                    entity.prev = AppUtils.getString(jsonObject, "prev");
                } else {
                    entity.has_next = AppUtils.getBoolean(jsonObject, "has_next", false);
                    entity.next = AppUtils.getString(jsonObject, "next");
                }
            }
        } else {
            entity.prevDate = AppUtils.getString(jsonObject, "prev");
            entity.nextDate = AppUtils.getString(jsonObject, "next");
            // A non-empty "prev" sets the finish flag, which handleNewsGameList reads as "an
            // earlier page exists".
            boolean is = (!TextUtils.isEmpty(entity.prevDate));
            entity.setFinishFlag(is);
        }
        return entity;
    }
}
