/*
 * Shows one news tab's videos as a paged, pull-to-refresh RecyclerView list, mixes ad entries into
 * it and auto-plays the video nearest the middle of the screen. A refresh or page request goes
 * through requestData, and its response reaches the adapter through handleData2. On a refresh, ads
 * are fetched in parallel and merged by joinAds, either when they arrive or when the articles do.
 * A play click either starts the player directly or runs an AppService URL check, whose answer
 * comes back through onEventMainThread to playVideo and then to a banner ad request. Lifecycle,
 * visibility, EventBus and connectivity callbacks release or resume the shared JZVideoPlayer.
 * Their behaviour depends on mItemPosition, mEntity, mBackFromDetail and isLoading.
 */
package com.ralvador.news.fragment;

import androidx.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView;
import com.ralvador.core.player.custom.JZViewPlayerStandardBase;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.event.VideoCloseEvent;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.PlayerOnLineVideoActivity;
import com.ralvador.news.adapter.NewsVideoListAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.event.TabReselectEvent;
import com.ralvador.news.holder.NewsVideoListViewHolder;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.util.AnalyticsHelper;
import com.alvoro.core.CoreUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.TimeFormatUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZVideoPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class NewsVideoListFragment extends NewsFragment implements View.OnClickListener, XListView.OnXListViewListener {

    /**
     * Key under which the latest response, including the adapter's current entries, survives a
     * configuration change.
     */
    private static final String BUNDLE_ID_PARENT_STATE = "BUNDLE_ID_PARENT_STATE";
    public static final String EXTRA_VIDEO_LIST_ITEM = "extra_video_list_item";
    public static final String EXTRA_VIDEO_LIST_STATE = "extra_video_list_state";
    public static final String EXTRA_VIDEO_LIST_ADS_SHOW = "extra_video_list_ads_show";
    public static final String EXTRA_VIDEO_LIST_ID = "extra_video_list_id";

    private ConnectionChangeReceiver myReceiver;

    private NewsListGsonModel mResponse;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsVideoListAdapter mAdapter;
    private List<NewsGsonModel> mEntities;
    private CommonLinearLayoutManager mLayoutManager;

    private String mNextUrl;

    private int mItemPosition;
    private String mItemId;
    private boolean mBackFromDetail;

    private NewsGsonModel mEntity;

    private List<AdsModel> mAdsModels;
    /**
     * The timestamp makes the tag differ between instances created at different milliseconds, so
     * AdsUtils.cancel only drops this fragment's own list-ad requests.
     */
    private String mAdsTag = "NewsVideoListFragment" + System.currentTimeMillis();
    private String mAdsBannerTag = mAdsTag + "_banner";

    private View mView;
    private EmptyView mEmptyView;

    /**
     * Set when a refresh or page request starts and cleared only by hideLoading; it keeps scroll
     * and swipe from starting overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Handles player clicks; the type argument selects play (1), hide the previously tagged view
     * (2) or open the detail screen (anything else). position is stored first, so every branch and
     * later callbacks use it.
     */
    private JZVideoPlayerStandardView.ItemClickListener mOnItemClickListener = new JZVideoPlayerStandardView.ItemClickListener() {
        @Override
        public void onClick(VideoInfoEntity entity, int type, int position, int extra) {
            if (entity == null)
                return;
            mItemPosition = position;
            // Setting mBackFromDetail to false here lets the URL-check answer in onEventMainThread
            // be handled instead of skipped.
            if (type == 1) {
                mEntity = (NewsGsonModel) entity;
                if (entity.getVideo_info() == null)
                    return;
                mBackFromDetail = false;
                if (entity.getVideo_info() != null) {
                    // Without a hash the source URL is played inline at once; with one, the
                    // "video_list" check is answered later through onEventMainThread.
                    if (TextUtils.isEmpty(entity.getVideo_info().getVideo_hash())) {
                        playVideo(entity.getVideo_info().getVideo_src());
                    } else {
                        AppService.sendUrlInvalidCheck(getActivity(), "video_list", entity.getTitle(), entity.getVideo_info().getVideo_hash(),
                                entity.getVideo_info().getVideo_src(), null, true);
                    }
                    AnalyticsTracker.track(StatBuilder.from(getMyself()).newParams().setPosition(position), "community_click",
                            "news_video_tab_page", null, "video_play_click", String.valueOf(entity.getId()), position);
                }
            } else if (type == 2) {
                // Hides the view tagged with the previously remembered id before this entity's id
                // replaces it. ConnectionChangeReceiver can make a tagged view visible again.
                if (!TextUtils.isEmpty(mItemId)) {
                    View view = mRecyclerView.findViewWithTag(mItemId);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                mItemId = entity.getId();
            } else {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mItemPosition);
                // The detail screen is told to show ads only when this row's player exists and has
                // not played yet.
                boolean ads = holder instanceof NewsVideoListViewHolder && ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard != null &&
                        !((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.mHasPlayed;
                Intent intent = SchemeRouter.getInstance().buildIntent(getContext(), entity.getScheme());
                if (intent != null) {
                    intent.putExtra(EXTRA_VIDEO_LIST_ITEM, entity);
                    intent.putExtra(EXTRA_VIDEO_LIST_STATE, extra);
                    intent.putExtra(EXTRA_VIDEO_LIST_ADS_SHOW, ads);
                    startActivity(intent);
                    // Marks the trip to the detail screen. onResume then releases players, and the
                    // next connectivity broadcast and URL-check event are ignored.
                    mBackFromDetail = true;
                    if (holder instanceof NewsVideoListViewHolder && ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard != null) {
                        ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.mHasPlayed = false;
                    }
                    AnalyticsHelper.reportClick(String.valueOf(entity.getId()), mModel.id + "", "article", "common");
                }
            }
        }
    };

    private boolean mIsVisibleToUser;

    private int mAutoPlayPosition;

    /**
     * Any non-null, non-zero visibility state releases every video; the IllegalStateException from
     * the player is caught and logged.
     */
    private final Observer<Integer> mVisibleStateObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            if (integer != null && integer != 0) {
                try {
                    JZVideoPlayer.releaseAllVideos();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static NewsVideoListFragment newInstance(TabsDbModel model, int position) {
        NewsVideoListFragment fragment = new NewsVideoListFragment();
        Bundle bundle = getBundle(model, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are static player settings, so they apply to every JZVideoPlayer in the process,
        // not only this list.
        JZVideoPlayer.SAVE_PROGRESS = false;
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (savedInstanceState != null) {
            // The restored response is rendered later by setupView in onActivityCreated, once the
            // views exist.
            mResponse = savedInstanceState.getParcelable(BUNDLE_ID_PARENT_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            if (mResponse != null) {
                // Storing the adapter's entries, including the menu and ad rows, lets a restore
                // show the list exactly as it was without fetching again.
                mResponse.setArticles(mAdapter.getEntities());
                outState.putParcelable(BUNDLE_ID_PARENT_STATE, mResponse);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.collapse_answer_fragment;
    }

    @Override
    public void initView(View view) {
        this.mView = view;
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mEntities = new ArrayList<>();
        mAdapter = new NewsVideoListAdapter(getContext(), mEntities, CoreUtils.parseId(mModel.getId()), mOnItemClickListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动到底部 load more
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isLoading = true;
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(2);
                        mAdapter.notifyDataSetChanged();
                        onLoadMore();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Any idle scroll turns off the adapter's first-screen auto-play flag that a
                    // visible refresh had set.
                    mAdapter.setFirstAutoPlay(false);
                    int firstPos = mLayoutManager.findFirstVisibleItemPosition();
                    int lastPos = mLayoutManager.findLastVisibleItemPosition();
                    AnalyticsHelper.reportExposure(false,
                            getArticleIds(firstPos, lastPos, mAdapter.getEntities()),
                            "article",
                            "" + mModel.id);
                    Logger.d(TAG, " firstPos = " + firstPos + ", lastPos = " + lastPos);

                    if (lastPos >= firstPos) {
                        // Picks the middle visible row when more than two rows are visible. For
                        // example, first 3 and last 7 gives 3 + 4 / 2 = 5; a span of 0 or 1 plays
                        // the first visible row.
                        if (lastPos - firstPos > 1) {
                            firstPos = firstPos + (lastPos - firstPos) / 2;
                        }
                        // Remembered so setUserVisibleHint can resume auto-play at the same row
                        // when the tab becomes visible again.
                        mAutoPlayPosition = firstPos;
                        autoPlay(firstPos);
                    } else {
                        Logger.d(TAG, " firstPos > firstPos，条件不满足播放");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while the first row is fully visible, so a
                // downward drag in the middle of the list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isLoading is set after the refresh starts and is cleared by hideLoading when the
                // response or error arrives.
                if (!isLoading) {
                    NewsVideoListFragment.this.onRefresh();
                    isLoading = true;
                    reportRefresh();
                }
            }
        });
    }

    /**
     * Starts inline playback at an adapter position. It stops when the preference is off, the
     * adapter is missing or getNetworkType is not 0, and it also stops for "h5"/"browser" videos,
     * rows whose holder is not yet laid out, and players whose currentState is 3 or 6.
     */
    private void autoPlay(int position) {
        // 列表视频可播放：1、复选框开启；2、非2/3/4G
        if (!PreferenceUtils.isListAutoPlayEnabled(getActivity()) || mAdapter == null || NetworkUtils.getNetworkType(getContext()) != 0)
            return;
        NewsGsonModel item = mAdapter.getItem(position);
        // h5 and browser videos are not played inline
        if (item != null && item.getVideo_info() != null
                && (TextUtils.equals(item.getVideo_info().getVideo_mode(), "h5") || TextUtils.equals(item.getVideo_info().getVideo_mode(), "browser")))
            return;
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null || !(holder instanceof NewsVideoListViewHolder) || ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard == null)
            return;
        if (((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.currentState == 3 ||
                ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.currentState == 6)
            return;
        //满足条件，尽情的播放哇
        Logger.d(TAG, "满足条件，尽情的播放哇");
        ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.startVideo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment releases every player so no video keeps running in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        Logger.d("TAG", "WL------>> " + this.mIsVisibleToUser);
        // Becoming visible resumes auto-play at the last remembered row. Becoming hidden releases
        // all players.
        if (isVisibleToUser) {
            autoPlay(mAutoPlayPosition);
        } else {
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // This callback can arrive before the view and tab model exist, so the refresh is only
        // attempted once both are set.
        if (isVisibleToUser && mModel != null && mSwipeRefreshLayout != null) {
            autoRefresh();
        }
    }

    public void setupView() {
        // Only a response restored in onCreate is rendered here. header=false keeps the restored
        // menu row and view types as they were saved and does not add a second menu row.
        if (mResponse != null) {
            hideLoading();
            mNextUrl = mResponse.getNext();
            handleData2(mResponse, false, false);
        }
    }

    /**
     * Returns true once at least one hour has passed since the shared ApiConfig.lastRefreshTime,
     * whatever the variable name says. For example, a diff of 5,400,000 ms gives 5,400,000 /
     * 3,600,000 = 1, which is at least 1, so it returns true. The very first call sets the
     * timestamp to now, so that call returns false.
     */
    private boolean needRefresh() {
        if (ApiConfig.lastRefreshTime == 0) {
            ApiConfig.lastRefreshTime = System.currentTimeMillis();
        }
        int inteval = 1;
        long diff = System.currentTimeMillis() - ApiConfig.lastRefreshTime;
        long day = diff / (1000 * 60 * 60);
        return day >= inteval;
    }

    private void processStatAction(boolean isRefresh) {
        // A refresh caused by re-selecting the tab is tagged "double_click". The first refresh of
        // the fragment is left untagged and only clears its flag. Later refreshes are tagged
        // "refresh" and page loads "pagedown".
        if (isRefresh && mIsDoubleClick) {
            getPose().setAction("double_click");
            mIsDoubleClick = false;
        } else if (isRefresh && mIsFirstRequest) {
            mIsFirstRequest = false;
        } else {
            if (isRefresh) {
                getPose().setAction("refresh");
            } else {
                getPose().setAction("pagedown");
            }
        }
    }

    private boolean mIsDoubleClick = false;
    private boolean mIsFirstRequest = true;

    /**
     * Fetches one page of articles. loadMore follows mNextUrl, while a refresh uses the tab's API
     * and also starts a fresh ad request. When no next URL is left, the footer state is set to 3
     * and no request is sent.
     */
    private void requestData(final boolean loadMore) {
        String api;
        if (loadMore) {
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            } else {
                api = mNextUrl;
            }
        } else {
            api = mModel.getApi();
            mAdapter.setFirstAutoPlay(mIsVisibleToUser);
        }

        // Refresh is the inverse of loadMore, so the analytics action is chosen before the request
        // is queued.
        processStatAction(!loadMore);

        GsonRequest<NewsListGsonModel> request = new GsonRequest<>(api, NewsListGsonModel.class, getHeader(),
                new Listeners.ResponseListener<NewsListGsonModel>() {
                    @Override
                    public void onResponse(NewsListGsonModel response) {
                        hideLoading();
                        // The raw response is kept for saving state and for autoRefresh's "no data
                        // yet" check, even when it is null.
                        mResponse = response;
                        if (response != null) {
                            mNextUrl = response.getNext();
                            handleData(response, loadMore);
                        } else {
                            ToastUtil.showToast(getString(R.string.request_wrong));
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                //未创建的时候应该不处理
                if (isFragmentDetached()) {
                    return;
                }
                hideLoading();
                // Only a failed refresh with no connection shows the full-screen network state,
                // and its retry button is routed to this fragment's onClick. Other failures show a
                // toast and set the footer state to 0.
                if (NetworkUtils.isNoConnectionError(e) && !loadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    mView.findViewById(R.id.refresh).setOnClickListener(NewsVideoListFragment.this);
                } else {
                    ErrorEntity error = AppUtils.parseError(e);
                    ToastUtil.showToast(getContext(), error != null && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : getString(R.string.request_fail));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        addRequest(request);

        if (!loadMore) {
            // Cancels any ad request still pending from an earlier refresh and drops its ads, so
            // old ads are not merged into the new list.
            AdsUtils.cancel(mAdsTag);
            mAdsModels = null;
            AdsUtils.AdsCallback callback = new AdsUtils.AdsCallback() {
                @Override
                public void onSuccess(List<AdsModel> adsModels) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Keeps only non-null ads of a supported type. The callback's own list is
                    // pruned the same way through the iterator.
                    mAdsModels = new ArrayList<>();
                    if (adsModels != null) {
                        Iterator<AdsModel> iterator = adsModels.iterator();
                        while (iterator.hasNext()) {
                            AdsModel model = iterator.next();
                            if (model != null && isSupportedAdsType(model.ad_type)) {
                                mAdsModels.add(model);
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    // While the refresh spinner is showing, the articles have not arrived yet. The
                    // ads wait in mAdsModels and handleData2 merges them when the response lands.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        joinAds();
                        Logger.d(TAG, "notifyDataSetChanged 执行在 广告请求回来后");
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError() {

                }
            };
            AdsUtils.request(callback, mAdsTag, new AdsRequestModel("tab", "2", String.valueOf(mModel.id)));
        }
    }

    /**
     * Accepts exactly the ten ad types that getAdsItemType maps, so ads kept by the callback never
     * get the -1 view type.
     */
    private boolean isSupportedAdsType(String adsType) {
        if (TextUtils.isEmpty(adsType))
            return false;
        return "banner".equals(adsType) || "three_picture_txt".equals(adsType) ||
                "big_picture_txt".equals(adsType) || "picture_txt".equals(adsType) ||
                "picture_txt_download".equals(adsType) || "big_picture_txt_download".equals(adsType) ||
                "video_with_title".equals(adsType) || "video_download_1".equals(adsType) ||
                "video_with_summary".equals(adsType) || "video_download_2".equals(adsType);
    }

    /**
     * Maps an ad type to the adapter view type used for its row, or -1 when the type is not
     * listed.
     */
    private int getAdsItemType(String adsType) {
        int itemType = -1;
        if ("banner".equals(adsType)) {
            itemType = 6;
        } else if ("three_picture_txt".equals(adsType)) {
            itemType = 7;
        } else if ("big_picture_txt".equals(adsType)) {
            itemType = 8;
        } else if ("picture_txt".equals(adsType)) {
            itemType = 9;
        } else if ("picture_txt_download".equals(adsType)) {
            itemType = 10;
        } else if ("big_picture_txt_download".equals(adsType)) {
            itemType = 11;
        } else if ("video_with_title".equals(adsType)) {
            itemType = 2;
        } else if ("video_download_1".equals(adsType)) {
            itemType = 3;
        } else if ("video_with_summary".equals(adsType)) {
            itemType = 4;
        } else if ("video_download_2".equals(adsType)) {
            itemType = 5;
        }
        return itemType;
    }

    /**
     * Sorts pending ads by AdsModel's natural order and inserts a wrapper entry at each ad's
     * position inside the current list. Each inserted ad is removed from mAdsModels so a later
     * call cannot add it twice. An ad whose position is not yet inside the list stays pending for
     * a later page. For example, with 10 items an ad at 3 is inserted, while one at 12 waits. The
     * caller must notify the adapter.
     */
    private void joinAds() {
        if (mAdsModels != null) {
            List<NewsGsonModel> items = mAdapter.getEntities();
            if (items != null && !items.isEmpty()) {
                Collections.sort(mAdsModels);
                Iterator<AdsModel> iterator = mAdsModels.iterator();
                while (iterator.hasNext()) {
                    AdsModel adsModel = iterator.next();
                    if (adsModel == null) {
                        iterator.remove();
                    } else if (adsModel.position >= 0 && adsModel.position < items.size()) {
                        NewsGsonModel model = new NewsGsonModel();
                        model.setViewType(getAdsItemType(adsModel.ad_type));
                        model.setAdsModel(adsModel);
                        items.add(adsModel.position, model);
                        iterator.remove();
                    }
                }
            }
        }
    }

    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        // This is the only place isLoading is cleared, so every finished request must call it.
        isLoading = false;
    }

    private void handleData(NewsListGsonModel response, boolean loadMore) {
        handleData2(response, loadMore, true);
    }

    /**
     * Writes a response into the adapter's entity list. A refresh first clears the list and, when
     * header is true and menus exist, puts a menu row of view type 1 on top. Articles get view
     * type 0 only when header is true and copy their cover picture into pic. Pending ads are then
     * merged. The footer state is set to 3 when no next page is left and to 2 otherwise.
     */
    private void handleData2(NewsListGsonModel response, boolean loadMore, boolean header) {
        List<NewsGsonModel> originArticles = mAdapter.getEntities();
        if (!loadMore) {
            mAdapter.clearData();
            if (header && response.menus != null) {
                NewsGsonModel menu = new NewsGsonModel();
                menu.setMenus(response.menus);
                if (header) {
                    menu.setViewType(1);
                }
                originArticles.add(menu);
            }
        }
        List<NewsGsonModel> articles = response.getArticles();
        if (articles != null && articles.size() > 0) {
            for (NewsGsonModel model : articles) {
                if (header) {
                    model.setViewType(0);
                }
                if (model.getCover() != null) {
                    model.setPic(model.getCover().getPic());//视频列表
                }
                originArticles.add(model);
            }
        }
        joinAds();
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(2);
        }
        mAdapter.notifyDataSetChanged();
        Logger.d(TAG, "notifyDataSetChanged 执行在 请求回来后");
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        // After returning from the detail screen, or on API levels below 19, every player is
        // released before the list resumes.
        if (mBackFromDetail || Build.VERSION.SDK_INT < 19) {
            JZVideoPlayer.releaseAllVideos();
        }
        if (getUserVisibleHint()) {
            autoRefresh();
        }
        // Stops the timer of the row's player that was last clicked, if that row is still laid
        // out.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mItemPosition);
        if (holder != null && holder instanceof NewsVideoListViewHolder) {
            ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.stopTimer();
        }

        // Observation is tied to this fragment as owner, so the visibility observer stops when the
        // fragment's lifecycle ends.
        mFragmentVisibleState.observe(this, mVisibleStateObserver);
    }

    private void autoRefresh() {
        // Refreshes when the shared hourly interval has passed or nothing has been loaded yet. The
        // spinner is posted so it shows after layout, and the shared timestamp is reset to now.
        if (needRefresh() || mResponse == null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
            ApiConfig.lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onResume and unregistered here, so connectivity changes
        // are only handled while the fragment is resumed.
        unregisterReceiver();
        Logger.d("TAG", "WL------> " + mIsVisibleToUser);
        // goOnPlayOnPause is only called for the tab the user is looking at.
        if (mIsVisibleToUser) {
            try {
                JZVideoPlayer.goOnPlayOnPause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JZVideoPlayer.releaseAllVideos();
        mAdsModels = null;
    }

    @Override
    public String getPageGenericName() {
        return "/home/video";
    }

    @Override
    public void onClick(View view) {
        // The tracking calls wrap the handler. The only button handled is the network retry, which
        // hides the network state and refreshes.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * When delivered through EventBus, a hidden event releases every player and catches the
     * player's IllegalStateException.
     */
    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent event) {
        if (event != null && event.hidden) {
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(myReceiver, filter);
    }

    /**
     * Reacts to connectivity broadcasts. The first delivery after returning from the detail screen
     * is swallowed and clears mBackFromDetail. Network type 1 re-shows the view tagged with the
     * clicked entity's id, unless the current player's screen is 2, and calls goOnPlayOnPause,
     * provided an item was clicked and ApiConfig.lastContinuePlayTime is 0. Type 2 shows the
     * not_network toast.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mBackFromDetail || getActivity() == null || isDetached()) {
                mBackFromDetail = false;
                return;
            }
            int netType = NetworkUtils.getNetworkType(getActivity());
            switch (netType) {
                case 1:
                    if (mEntity != null && ApiConfig.lastContinuePlayTime == 0) {
                        if (mRecyclerView == null) {
                            return;
                        }
                        if (CurrentPlayerHolder.getCurrentPlayer() == null || CurrentPlayerHolder.getCurrentPlayer().currentScreen != 2) {
                            View view = mRecyclerView.findViewWithTag(mEntity.getId());
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                        try {
                            JZVideoPlayer.goOnPlayOnPause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    ToastUtil.showToast(getContext().getString(R.string.not_network));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the URL-check answer on the main thread. Results for other types, or arriving after
     * leaving for the detail screen, are ignored. A valid result with both URLs plays the redirect
     * inline. Any other valid result opens the online player with the stream and posts
     * VideoCloseEvent. An invalid result shows a toast and releases the players.
     */
    public void onEventMainThread(AppService.CheckResult event) {
        if (mBackFromDetail || !"video_list".equals(event.type)) {
            return;
        }
        if (event.valid) {
            if (!TextUtils.isEmpty(event.url) && !TextUtils.isEmpty(event.redirectUrl)) {
                playVideo(event.redirectUrl);
            } else {
                startActivity(PlayerOnLineVideoActivity.getIntent(getActivity(), event.stream, event.type));
                EventBus.getDefault().post(new VideoCloseEvent());
            }
        } else {
            ToastUtil.showToast(getContext().getString(R.string.request_fail));
            JZVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * Re-selecting this tab scrolls to the top and refreshes, unless a refresh is already running.
     * The double-click flag is set in a posted runnable, which runs before the 800 ms delayed
     * refresh, so processStatAction sees it.
     */
    public void onEvent(TabReselectEvent event) {
        if (event.position == getPosition()) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsDoubleClick = true;
                        mRecyclerView.scrollToPosition(0);
                    }
                });
                mSwipeRefreshLayout.setRefreshing(true);
                refreshDelay();
            }
        }
    }

    private void refreshDelay() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 800);
    }

    /**
     * Nulling the receiver makes a second call a no-op. Unregistering a receiver that is not
     * registered would throw.
     */
    private void unregisterReceiver() {
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * Joins the ids of entries from first up to but not including last, separated by commas. For
     * example, first=2 and last=5 gives the ids at 2, 3 and 4. It returns null when first is 0 or
     * less, when last is below first or when last is outside the list. Null entries are skipped.
     */
    public String getArticleIds(int first, int last, List<NewsGsonModel> data) {
        if (data != null && (data.size() > last) && last >= first && first > 0) {
            StringBuilder ids = new StringBuilder();
            List<NewsGsonModel> newsModels = data.subList(first, last);
            int size = newsModels.size();
            for (int i = 0; i < size; i++) {
                if (newsModels.get(i) != null && i == size - 1) {
                    ids.append(newsModels.get(i).getId());
                } else if (newsModels.get(i) != null) {
                    ids.append(newsModels.get(i).getId()).append(",");
                }
            }
            return ids.toString();
        } else {
            return null;
        }
    }

    /**
     * Replaces any pending banner request for the clicked video. On success the first ad gets the
     * author's user id, the video hash and fft "100", then goes to the player in the clicked row,
     * if that row is still laid out. The request sends the tab id, the app version code and the
     * video duration parsed from mEntity, so mEntity and its video info must be set before
     * calling.
     */
    private void requestAdsBanner() {
        AdsUtils.cancel(mAdsBannerTag);
        AdsUtils.AdsCallback callback = new AdsUtils.AdsCallback() {
            @Override
            public void onSuccess(List<AdsModel> adsModels) {
                if (getActivity() == null || adsModels.isEmpty()) {
                    return;
                }
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mItemPosition);
                if (holder instanceof NewsVideoListViewHolder && ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard != null) {
                    AdsModel adsModel = adsModels.get(0);
                    if (mEntity != null && mEntity.author != null) {
                        adsModel.ffv = mEntity.author.user_id;
                    }
                    if (mEntity != null && mEntity.getVideo_info() != null) {
                        adsModel.video_hash = mEntity.getVideo_info().getVideo_hash();
                    }
                    adsModel.fft = "100";
                    ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.setAdsBannerData(adsModel, CoreUtils.parseId(mModel.getId()));
                }
            }

            @Override
            public void onError() {

            }
        };
        AdsUtils.requestAds(callback, mAdsBannerTag, AdsUtils.getPositionPrefix() + ".11.1", "tab_" + String.valueOf(mModel.getId()), String.valueOf(AppUtils.getAppVersionCode()), TimeFormatUtil.parseDuration(mEntity.getVideo_info().getVideo_time()) + "");
    }

    /**
     * Plays the URL in the clicked row's player. When an entity was clicked, it also records the
     * URL on the entity, reports the play to the play_click endpoint and requests the banner ad.
     * Nothing happens when that row's holder is not a video holder.
     */
    private void playVideo(String url) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mItemPosition);
        if (holder instanceof NewsVideoListViewHolder) {
            JZViewPlayerStandardBase.startPlay(((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard, url, true);
            if (mEntity != null) {
                mEntity.setCurrent_url(url);
                AppService.sendUaUrl(getContext(), ApiConfig.ApiEndpoints.baseUrl + "/v2/video_list/app/play_click/" + mEntity.getId());
                requestAdsBanner();
            }
        }
    }
}
