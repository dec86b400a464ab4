/*
 * Shows one game channel's article feed in a list backed by GameFeedAdapter, with optional entry
 * and live-match headers and inserted ads. On startup it reads a cached feed stored under the
 * channel title, shows it, then refreshes from the network. Swipe-to-refresh and list load-more
 * both go through request(), whose cache, fresh, not-modified and error callbacks feed
 * handleNewsRequest or reset the loading state. mRequestRunning allows one request at a time, and
 * mNextUrl carries the paging URL between calls. After each fresh first-page load, an ad request
 * runs under mAdsTag and joinAd splices its results into the adapter's data.
 */
package com.ralvador.game.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.event.GoToMallEvent;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.AppCore;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.game.R;
import com.ralvador.game.model.ChannelModel;
import com.ralvador.game.model.GameFeedWrapperModel;
import com.ralvador.game.ui.adapter.GameFeedAdapter;
import router.SchemeRouter;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.ralvador.news.view.XListView;
import com.alvoro.core.DateFormatUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.ralvador.news.util.RequestErrors;
import com.facebook.drawee.view.SimpleDraweeView;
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class GameFeedListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    public static final String TAG = "GameFeedListFragment";
    public static final String REPROT_TAG = "game_main";

    public NBSTraceUnit _nbs_trace;

    private View mLiveHeaderView;
    private View mEntryHeaderView;

    private GameFeedAdapter mAdapter;
    private XListView mXListView;
    private ChannelModel mModel;
    private GameFeedWrapperModel mGameModel;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StatusDelegate mStatusDelegate;

    /**
     * Parses the live header's start time, which addLiveHeader reads as UTC by setting this
     * formatter's zone before each parse.
     */
    private final SimpleDateFormat mUtcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Formats the parsed start instant as hour and minute in the device's default zone, so a
     * 12:00:00 UTC start shows as 20:00 on a UTC+8 device.
     */
    private final SimpleDateFormat mLocalFormater = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Set just before a network request starts and cleared by the fresh-data, not-modified and
     * error paths. onRefresh and onLoadMore use it to refuse a second request while one is
     * running.
     */
    private AtomicBoolean mRequestRunning = new AtomicBoolean(false);
    /**
     * Paging URL taken from the last response's data.next. An empty value makes load-more fall
     * back to the channel's first-page API and sets the footer mode to 3.
     */
    private String mNextUrl;

    /**
     * Set after navigating away from an item so the adapter redraws once when the fragment
     * resumes.
     */
    private boolean mIsNeedNotifyAdapter = false;

    /**
     * Ads left to place, already filtered to supported types and sorted. joinAd removes each ad it
     * inserts, and the not-modified path clears the whole list.
     */
    private List<AdsModel> mAdModels;
    private boolean mHasAds;
    /**
     * Unique per instance (class name plus creation time), so DQDAds.cancel with this tag only
     * affects this fragment's ad requests.
     */
    private String mAdsTag = getClass().getName() + System.currentTimeMillis();


    /**
     * Packs the channel under "model" and the index under "position". onCreate reads back only
     * "model".
     */
    public static GameFeedListFragment newInstance(ChannelModel model, int position) {
        GameFeedListFragment fragment = new GameFeedListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mModel = getArguments().getParcelable("model");
        }
        // Falls back to an empty ChannelModel so later reads of channel_id, title and api never
        // dereference null.
        if (mModel == null) {
            mModel = new ChannelModel();
        }
        mAdapter = new GameFeedAdapter(getActivity(), this);
        mAdapter.setTabId(mModel.channel_id);
        setBusinessId(mModel.channel_id + "");
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName() , "com.ralvador.game.ui.fragment.GameFeedListFragment");
        View mRoot = inflater.inflate(R.layout.fragment_game_feed_list, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.ralvador.game.ui.fragment.GameFeedListFragment");
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        mGameModel = null;
        // Defers the cache read to a later main-thread message. A cache miss shows the loading
        // state and starts a refresh. A hit renders the cached feed through the cache path, then
        // still asks the list to refresh so fresh data replaces it.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cache key is "game-feed-cache" plus the channel title, the same key
                // onResponse writes after each first-page load.
                GameFeedWrapperModel cached = ConnectionUtils.getCache("game-feed-cache" + mModel.title, GameFeedWrapperModel.class);
                mGameModel = cached;
                if (mGameModel == null) {
                    mStatusDelegate.showLoading();
                    refresh();
                } else {
                    handleNewsRequest(mGameModel, false, true);
                    Logger2.d(TAG, "hit cache " + mModel.title);
                    mXListView.refresh(GameFeedListFragment.this);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the swipe spinner and the load-more footer so neither is left running for a
        // request that may finish after the view is gone.
        if (mXListView != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mXListView.stopLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending ad request for this fragment so its callback no longer runs.
        DQDAds.cancel(mAdsTag);
    }

    private void setupViews() {
        View rootView = getView();
        if (rootView != null) {
            mXListView = (XListView) rootView.findViewById(R.id.latest_news_listdata);
            mXListView.setXListViewListener(this);
            mXListView.setOnItemClickListener(this);
            // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
            // refresh. The footer mode is 2 while the adapter is empty and 1 otherwise.
            mXListView.setPullRefreshEnable(false);
            mXListView.setPullLoadEnable(mAdapter.getCount() == 0 ? 2 : 1);
            mXListView.setFooterReady(true);
            mXListView.setAdapter(mAdapter);
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    GameFeedListFragment.this.onRefresh();
                    EventTracker.track(PageTracker.get(getMyself()).getPageInfo(), "community_click", REPROT_TAG, "", String.valueOf(mModel.channel_id), "", "");
                }
            });
            // Wraps the swipe layout with status views. Only the view created for the "error" key
            // gets a retry button, and that button calls refresh().
            mStatusDelegate = StatusDelegate.create(getActivity(), mSwipeRefreshLayout, new StatusLayout.RetryListener() {
                @Override
                public void onStatusViewCreated(String key, View dialogView) {
                    if (key.equals("error")) {
                        dialogView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                refresh();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName() , "com.ralvador.game.ui.fragment.GameFeedListFragment");
        super.onResume();
        if (mIsNeedNotifyAdapter) {
            mIsNeedNotifyAdapter = false;
            mAdapter.notifyDataSetChanged();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName() , "com.ralvador.game.ui.fragment.GameFeedListFragment");
    }

    /**
     * Asks the list to refresh with this fragment as its listener. It needs setupViews to have
     * run, because mXListView is assigned there.
     */
    public void refresh() {
        mXListView.refresh(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, index, this);
        // Converts the list index to an adapter position: subtract one, then one more for each
        // header present. With both headers present, index 3 maps to position 0. Taps on headers
        // give a negative position and are ignored.
        int position = index - 1;
        position -= mEntryHeaderView != null ? 1 : 0;
        position -= mLiveHeaderView != null ? 1 : 0;

        if (position < 0) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        NewsGsonModel model = mAdapter.getItem(position);
        if (model == null) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        EventTracker.track(PageTracker.get(getMyself()).getEntryInfo().getItemInfo(index), "community_click", REPROT_TAG, "article", String.valueOf(mModel.channel_id), String.valueOf(position), String.valueOf(model.id));


        Intent intent = null;
        // A redirect item opens the web activity with its url. An "ask" item with a scheme is
        // routed by SchemeRouter, and the tap is dropped if no intent results.
        if (model.redirect) {
            intent = new Intent(getActivity(), UserProfileNavigator.getWebActivityClass());
            intent.putExtra("url", model.url);
            intent.putExtra("title", model.title);
            intent.putExtra("newsId", model.id);
            intent.putExtra("scheme_msg_read", true);
        } else if ("ask".equals(model.type) && !TextUtils.isEmpty(model.getScheme())) {
            intent = SchemeRouter.getInstance().createIntent(getActivity(), model.getScheme());
            if (intent == null) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }
        } else {
            // url1 chooses the route: http(s) URLs open the feed or news detail depending on
            // channel, any other non-empty value is treated as a scheme, and an empty value
            // selects the special/scover or ccover activity by channel.
            String url = model.url1;
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if ("feed".equals(model.channel)) {
                        intent = UserProfileNavigator.createIntent(getActivity(), new FeedExtraModel.Builder().
                                feedId(model.id).
                                url(url).
                                template(model.template).
                                redirect(model.is_redirect_h5).
                                navigationStartTime(System.currentTimeMillis()).
                                build()
                        );
                    } else {
                        intent = UserProfileNavigator.createIntent(getActivity(), new NewsExtraModel.Builder().
                                newsId(model.id).
                                url(url).
                                title(model.title).
                                template(model.template).
                                redirect(model.is_redirect_h5).
                                navigationStartTime(System.currentTimeMillis()).
                                build()
                        )
                                .putExtra("scheme_msg_read", true);
                    }
                } else {
                    intent = SchemeRouter.getInstance().createIntent(getActivity(), url);

                    if (intent != null) {
                        intent.putExtra("newsId", model.id);
                        // When the routed intent targets the circle post activity, it gets type 0
                        // and a click event is logged.
                        if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getActivity(), UserProfileNavigator.getCirclePostActivityClass())) == 0) {
                            intent.putExtra("type", 0);
                            MobclickAgent.onEvent(AppCore.getApplication(), "main_circle_post_click");
                        }
                    }
                }
            } else if ("special".equals(model.channel) || "scover".equals(model.channel)) {
                Class<?> clazz = UserProfileNavigator.getSpecialActivityClass();
                intent = new Intent(getActivity(), clazz);
                intent.putExtra("NEWS_ID_KEY", model.id);
            } else if ("ccover".equalsIgnoreCase(model.channel)) {
                Class<?> clazz = UserProfileNavigator.getCcoverActivityClass();
                intent = new Intent(getActivity(), clazz);
                intent.putExtra("NEWS_ID_KEY", model.id);
            }

            // If no branch produced an intent (for example, an unroutable url1 or an unmatched
            // channel), the item's own scheme is tried next, then a plain news detail intent.
            if (intent == null) {
                intent = SchemeRouter.getInstance().createIntent(getContext(), model.getScheme());
                if (intent == null) {
                    intent = UserProfileNavigator.createIntent(getActivity(), new NewsExtraModel.Builder().
                            newsId(model.id).
                            url(url).
                            title(model.title).
                            template(model.template).
                            navigationStartTime(System.currentTimeMillis()).
                            build()
                    );
                }
                intent.putExtra("scheme_msg_read", true);
            }
            intent.putExtra("NEWSDATA_TITLE_KEY", model.title);
            intent.putExtra("IS_LOCAL_MESSAGE", true);
        }

        intent.putExtra("intent_news_headline", true);
        intent.putExtra("intent_news_position", index);
        // An intent carrying goToMall=true posts GoToMallEvent instead of navigating, and
        // mIsNeedNotifyAdapter stays unset in that case. The item is marked read by AdsUtils in
        // both cases.
        if (intent.getBooleanExtra("goToMall", false)) {
            EventBus.getDefault().post(new GoToMallEvent());
        } else {
            SchemeRouter.navigate(getContext(), intent, getScheme());
            mIsNeedNotifyAdapter = true;
        }

        AdsUtils.markRead(getContext(), model.id);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        // If a request is already running, only the swipe spinner is stopped. Otherwise the flag
        // is claimed before the first-page request starts.
        if (mRequestRunning.get()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mRequestRunning.set(true);
            request(this, false);
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more during a running request just closes the footer. Otherwise the tap is
        // tracked and the next page is requested.
        if (mRequestRunning.get()) {
            mXListView.stopLoadMore();
        } else {
            EventTracker.track(PageTracker.get(getMyself()).getLoadMoreInfo(), "community_click", REPROT_TAG, "article", String.valueOf(mModel.channel_id), "", "");
            mRequestRunning.set(true);
            request(this, true);
        }
    }

    /**
     * Returns early once the fragment is detached. Each callback checks the activity again because
     * the response can arrive after detaching.
     */
    private void request(final GameFeedListFragment fragment, final boolean isLoadMore) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        if (!isLoadMore && mGameModel == null) {

        }

        // A refresh always uses the channel's api. A load-more uses mNextUrl, falling back to api
        // when mNextUrl is empty.
        final String url = !isLoadMore ? mModel.api : TextUtils.isEmpty(mNextUrl) ? mModel.api : mNextUrl;

        Logger2.d("TAG", "request_wl:" + url);
        // Shared by the callbacks of this one request: the cache callback sets it, so a later
        // fresh load-more response is passed on as null and the same page is not appended twice.
        final AtomicBoolean isHitCache = new AtomicBoolean(false);

        addRequest(new GsonRequest<GameFeedWrapperModel>(url, GameFeedWrapperModel.class, getHeader(), new Response.Listener<GameFeedWrapperModel>() {
            @Override
            public void onResponse(GameFeedWrapperModel response) {
                if (fragment.getActivity() == null) {
                    return;
                }

                mGameModel = response;
                // Only first-page responses are cached, so the startup cache always holds page
                // one.
                if (!isLoadMore) {
                    ConnectionUtils.putCache("game-feed-cache" + mModel.title, mGameModel);
                }

                // For a load-more already served from cache, null is passed. handleNewsRequest
                // then appends nothing but still closes the footer, sets the footer mode and
                // clears mRequestRunning.
                handleNewsRequest(isLoadMore && isHitCache.get() ? null : response, isLoadMore, false);
            }
        }, new Response.OnCacheListener<GameFeedWrapperModel>() {
            @Override
            public void onResponse(GameFeedWrapperModel cache) {
                // Leaves mRequestRunning set, because only a later fresh, not-modified or error
                // callback clears it.
                if (fragment.getActivity() == null) {
                    return;
                }

                isHitCache.set(true);
                mGameModel = cache;
                mStatusDelegate.showContent();
                handleNewsRequest(cache, isLoadMore, true);
            }
        }, new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                if (fragment.getActivity() == null) {
                    return;
                }
                // Not modified on refresh: stop the spinner and drop pending and stored ads, so
                // the unchanged list gets no new ads this time. On load-more, only the footer
                // closes.
                if (!isLoadMore) {

                    mSwipeRefreshLayout.setRefreshing(false);
                    DQDAds.cancel(mAdsTag);
                    mAdModels = null;
                } else {
                    mXListView.stopLoadMore();
                }
                mRequestRunning.set(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fragment.getActivity() == null) {
                    return;
                }
                // For load-more, the error toast is shown only when no cached page was displayed
                // for this request.
                if (isLoadMore && !isHitCache.get()) {
                    ToastUtils.show(fragment.getActivity(), RequestErrors.message(error, fragment.getActivity()));
                }

                // A failed refresh cancels ads and stops the spinner. It sets footer mode 1 if
                // items exist, shows the error view only when no feed was ever loaded, and always
                // toasts the retry message.
                if (!isLoadMore) {
                    DQDAds.cancel(mAdsTag);
                    fragment.mSwipeRefreshLayout.setRefreshing(false);
                    if (fragment.mAdapter.getCount() > 0) {
                        fragment.mXListView.setPullLoadEnable(1);
                    }
                    if (mGameModel == null) {
                        mStatusDelegate.showError();
                    }
                    ToastUtils.show(getActivity(), getString(R.string.request_failed_retrynodata));
                } else {
                    fragment.mXListView.stopLoadMore();
                }
                fragment.mRequestRunning.set(false);
            }
        }));
    }

    private void handleNewsRequest(GameFeedWrapperModel model, boolean isLoadMore, boolean isHitCache) {

        if (getActivity() == null) {
            return;
        }

        // A cached first page is ignored when the adapter already holds items, so stale cache
        // never overwrites data on screen. Cached load-more pages are still appended.
        if (isHitCache && !isLoadMore && mAdapter.getCount() > 0) {
            // 已有数据时忽略缓存
            return;
        }

        // A null model, or one with no articles, counts as empty: the empty view appears only if
        // the adapter has no items, and the footer mode is set to 3.
        if (model == null || model.data == null || model.data.articles == null || model.data.articles.isEmpty()) {
            if (mAdapter.getCount() == 0) {
                mStatusDelegate.showEmpty();
            }
            mXListView.setPullLoadEnable(3);
        } else {
            mStatusDelegate.showContent();
            // A first page replaces the adapter data, rebuilds both headers, and resets mHasAds
            // because earlier ad rows were cleared with the old data. A later page only appends
            // and advances mNextUrl.
            if (!isLoadMore) {
                mNextUrl = model.data.next;
                mAdapter.clearAndAddDatas(model.data.articles);
                addEntryHeader(model.data.tags);
                addLiveHeader(model.data.live);
                mHasAds = false;
            } else {
                mNextUrl = model.data.next;
                mAdapter.addDatas(model.data.articles);
            }
        }
        mAdapter.notifyDataSetChanged();

        // Cache results stop here. Only fresh results finish the loading UI, choose footer mode 1
        // or 3 by whether mNextUrl is set, release mRequestRunning and, for a first page, start an
        // ad request.
        if (!isHitCache) {
            if (!isLoadMore) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mXListView.stopLoadMore();
            }
            if (!TextUtils.isEmpty(mNextUrl)) {
                mXListView.setPullLoadEnable(1);
            } else {
                mXListView.setPullLoadEnable(3);
            }
            mRequestRunning.set(false);
            if (!isHitCache && !isLoadMore) {
                // Cancels the previous ad request under the same tag so only the latest refresh's
                // ads get placed.
                DQDAds.cancel(mAdsTag);
                DQDAds.request(new DQDAds.AdsResponse() {
                    @Override
                    public void onSuccess(List<AdsModel> models) {
                        if (getActivity() == null) {
                            return;
                        }
                        mAdModels = new ArrayList<>();
                        if (models != null) {
                            // Keeps non-null ads of a supported type in mAdModels, removes the
                            // others from the received list, then sorts the kept ads with
                            // AdsModel's own ordering.
                            for (Iterator<AdsModel> iterator = models.iterator(); iterator.hasNext(); ) {
                                AdsModel model = iterator.next();
                                if (model != null && isSupportedAdsType(model.ad_type)) {
                                    mAdModels.add(model);
                                } else {
                                    iterator.remove();
                                }
                            }
                            Collections.sort(mAdModels);
                        }

                        // Ads are spliced in only when no feed request is running and the adapter
                        // has items. Otherwise they stay in mAdModels.
                        if (!mRequestRunning.get() && mAdapter.getCount() > 0) {
                            joinAd(mAdapter.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, mAdsTag, new AdsRequestModel("game", "9", String.valueOf(mModel.channel_id)));
            }
        }

    }

    /**
     * Inserts a placeholder NewsGsonModel for each ad at its position in the adapter's list, so
     * the list itself is changed. Null ads and ads with a negative position are dropped. Ads are
     * placed in mAdModels order, so earlier inserts shift later indices.
     */
    private void joinAd(List<NewsGsonModel> dataList) {
        if (mAdModels == null || mAdModels.isEmpty()) {
            return;
        }

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        for (Iterator<AdsModel> itr = mAdModels.iterator(); itr.hasNext(); ) {
            AdsModel adsModel = itr.next();
            if (adsModel == null) {
                itr.remove();
                continue;
            }

            if (adsModel.position < 0) {
                itr.remove();
                continue;
            }

            // A position may equal the list size, which appends the ad. With 10 items, position 3
            // goes to index 3, position 10 to the end, and position 12 stays in mAdModels for a
            // later call.
            if (adsModel.position <= dataList.size()) {
                NewsGsonModel model = new NewsGsonModel();
                model.setAd(true);
                model.setAdsModel(adsModel);
                dataList.add(adsModel.position, model);
                itr.remove();
                mHasAds = true;
            }
        }
    }

    /**
     * The ad_type must be one of these seven exact strings. Null or empty types are rejected.
     */
    private boolean isSupportedAdsType(String adType) {
        return !TextUtils.isEmpty(adType) && ("banner".equals(adType) || "special_banner".equals(adType) ||
                "three_picture_txt".equals(adType) || "big_picture_txt".equals(adType) ||
                "picture_txt".equals(adType) || "picture_txt_download".equals(adType) ||
                "big_picture_txt_download".equals(adType));
    }


    /**
     * The old entry header is always removed first. A new one is built only when exactly three
     * tags arrive: index 0 fills the gift section, 1 the live section and 2 the circle section,
     * each opening its tag's scheme.
     */
    private void addEntryHeader(List<GameFeedWrapperModel.TagModel> models) {
        if (mEntryHeaderView != null) {
            mXListView.removeHeaderView(mEntryHeaderView);
            mEntryHeaderView = null;
        }

        if (Lang.size(models) != 3) {
            return;
        }

        mEntryHeaderView = View.inflate(getActivity(), R.layout.layout_game_entry_header, null);
        mXListView.addHeaderView(mEntryHeaderView);
        mXListView.setHeaderDividersEnabled(false);
        final GameFeedWrapperModel.TagModel giftTag = models.get(0);
        SimpleDraweeView iv_gift = (SimpleDraweeView) mEntryHeaderView.findViewById(R.id.iv_gift);
        TextView tv_gift_title = (TextView) mEntryHeaderView.findViewById(R.id.tv_gift);
        TextView tv_gift_info = (TextView) mEntryHeaderView.findViewById(R.id.tv_gift_info);
        mEntryHeaderView.findViewById(R.id.section_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AppUtils.openScheme(getActivity(), giftTag.scheme, getScheme());
                EventTracker.track(PageTracker.get(getMyself()).getEntryInfo(), "community_click", REPROT_TAG, "modules", String.valueOf(mModel.channel_id), "0", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Empty icon, title or comment fields leave the layout's defaults in place. The same rule
        // applies to the live and circle sections below.
        if (!TextUtils.isEmpty(giftTag.icon)) {
            FrescoUtils.setImageUrl(iv_gift, giftTag.icon);
        }

        if (!TextUtils.isEmpty(giftTag.title)) {
            tv_gift_title.setText(giftTag.title);
        }

        if (!TextUtils.isEmpty(giftTag.comment)) {
            tv_gift_info.setText(giftTag.comment);
        }

        final GameFeedWrapperModel.TagModel liveTag = models.get(1);
        SimpleDraweeView iv_live = (SimpleDraweeView) mEntryHeaderView.findViewById(R.id.iv_live);
        TextView tv_live_title = (TextView) mEntryHeaderView.findViewById(R.id.tv_live);
        TextView tv_live_info = (TextView) mEntryHeaderView.findViewById(R.id.tv_live_info);
        mEntryHeaderView.findViewById(R.id.section_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AppUtils.openScheme(getActivity(), liveTag.scheme, getScheme());
                EventTracker.track(PageTracker.get(getMyself()).getEntryInfo(), "community_click", REPROT_TAG, "modules", String.valueOf(mModel.channel_id), "1", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (!TextUtils.isEmpty(liveTag.icon)) {
            FrescoUtils.setImageUrl(iv_live, liveTag.icon);
        }

        if (!TextUtils.isEmpty(liveTag.title)) {
            tv_live_title.setText(liveTag.title);
        }

        if (!TextUtils.isEmpty(liveTag.comment)) {
            tv_live_info.setText(liveTag.comment);
        }


        final GameFeedWrapperModel.TagModel circleTag = models.get(2);
        SimpleDraweeView iv_circle = (SimpleDraweeView) mEntryHeaderView.findViewById(R.id.iv_circle);
        TextView tv_circle_title = (TextView) mEntryHeaderView.findViewById(R.id.tv_circle);
        TextView tv_circle_info = (TextView) mEntryHeaderView.findViewById(R.id.tv_circle_info);
        mEntryHeaderView.findViewById(R.id.section_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AppUtils.openScheme(getActivity(), circleTag.scheme, getScheme());
                EventTracker.track(PageTracker.get(getMyself()).getEntryInfo(), "community_click", REPROT_TAG, "modules", String.valueOf(mModel.channel_id), "2", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (!TextUtils.isEmpty(circleTag.icon)) {
            FrescoUtils.setImageUrl(iv_circle, circleTag.icon);
        }

        if (!TextUtils.isEmpty(circleTag.title)) {
            tv_circle_title.setText(circleTag.title);
        }

        if (!TextUtils.isEmpty(circleTag.comment)) {
            tv_circle_info.setText(circleTag.comment);
        }

    }

    /**
     * Like addEntryHeader, this removes any previous live header before deciding whether to build
     * a new one, so each first-page load has at most one.
     */
    private void addLiveHeader(String liveJson) {
        if (mLiveHeaderView != null) {
            mXListView.removeHeaderView(mLiveHeaderView);
            mLiveHeaderView = null;
        }
        // The live header is built unless the payload is null, "" or "[]".
        if (!(TextUtils.isEmpty(liveJson) || TextUtils.equals(liveJson, "[]"))) {
            mLiveHeaderView = View.inflate(getActivity(), R.layout.layout_game_live_header, null);
            mXListView.addHeaderView(mLiveHeaderView);
            mXListView.setHeaderDividersEnabled(false);


            // The payload is parsed with fastjson as a single LiveModel object. Clicking the
            // header converts it to a MatchEntity and opens that match.
            final GameFeedWrapperModel.LiveModel live = JSON.parseObject(liveJson, GameFeedWrapperModel.LiveModel.class);
            SimpleDraweeView team_a_ico = (SimpleDraweeView) mLiveHeaderView.findViewById(R.id.team_a_ico);
            SimpleDraweeView show_bg = (SimpleDraweeView) mLiveHeaderView.findViewById(R.id.show_bg);
            TextView today_item_starttime = (TextView) mLiveHeaderView.findViewById(R.id.today_item_starttime);
            TextView today_item_competitionname = (TextView) mLiveHeaderView.findViewById(R.id.today_item_competitionname);
            TextView present_played = (TextView) mLiveHeaderView.findViewById(R.id.present_played);
            View live_iv = mLiveHeaderView.findViewById(R.id.live);


            if (!TextUtils.isEmpty(live.program_logo)) {
                FrescoUtils.setImageUrl(team_a_ico, live.program_logo);
            }

            if (TextUtils.isEmpty(live.program_background)) {
                show_bg.setVisibility(View.GONE);
            } else {
                show_bg.setVisibility(View.VISIBLE);
                FrescoUtils.setImageUrl(show_bg, live.program_background);
            }

            // The zone is set before parsing so start_play is read as UTC. If parsing fails,
            // localTime stays empty and only the formatDate text is shown.
            mUtcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            String localTime = "";
            try {
                Date utcTime = mUtcFormater.parse(live.start_play);
                localTime = mLocalFormater.format(utcTime.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            today_item_starttime.setText(DateFormatUtils.formatDate(live.start_play) + localTime);

            // webLivingFlag must equal the string "true". With the flag set, the living icon sits
            // beside the name when not playing, and the live indicator shows instead when playing.
            if (!live.isPlaying() && "true".equals(live.webLivingFlag)) {
                Drawable icon = getContext().getResources().getDrawable(R.drawable.living);
                today_item_competitionname.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                today_item_competitionname.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 3.0F));
            } else {
                today_item_competitionname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            today_item_competitionname.setText(live.program_name);

            present_played.setText(live.program_summary);

            if (live.isPlaying() && "true".equals(live.webLivingFlag)) {
                live_iv.setVisibility(View.VISIBLE);
            } else {
                live_iv.setVisibility(View.GONE);
            }

            // A status of exactly "Playing" blanks the start time text set above.
            if ("Playing".equals(live.status)) {
                today_item_starttime.setText("");
            }


            mLiveHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    MatchEntity entity = GameFeedWrapperModel.LiveModel.parse(live);
                    UserProfileNavigator.openMatch(getActivity(), entity, getScheme());
                    PageEntryPoseModel.fromClick();

                    EventTracker.track(PageTracker.get(getMyself()).getEntryInfo(), "community_click", REPROT_TAG, "game", String.valueOf(mModel.channel_id), "1", String.valueOf(entity.getMatch_id()));

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    @Override
    public String getScheme() {
        // Builds this page's scheme from the channel id, or an empty id when no model is set.
        return super.getScheme("game/home/tablist", mModel != null ? "" + mModel.channel_id : "");
    }

    /**
     * True only when the last stored feed has a non-empty article list.
     */
    private boolean hasData() {
        return mGameModel != null && mGameModel.data != null && Lang.isNotEmpty(mGameModel.data.articles);
    }

    @Override
    public String getPageGenericName() {
        return "/game/tab";
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.ralvador.game.ui.fragment.GameFeedListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.game.ui.fragment.GameFeedListFragment");
    }
}
