/*
 * Shows a mall list screen in one of two modes chosen by a construction argument: the main mall
 * page, or a landing page identified by an id. A MallPresenter picked in onCreateView does the
 * network work: refresh rebuilds the whole list into MallHomePageItemEntity rows for
 * MallHomePageListAdapter, and loadMore appends pages of products packed two per row. Both
 * presenters share the fragment's fields: mFirstRequest decides whether a page gets a leading
 * divider, the adapter's last half-filled row may be completed by the next page, and countdown
 * modules are kept in mCountDownModules so the CountDownManager listener can redraw their timers.
 * Coupon taps go through a login check, a receive request and a CouponUpdateEvent, while
 * CouponStatusEvent and RefreshEvent arrive from outside to update a label or reload.
 */
package com.ralvador.mall.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.UserManager;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.news.view.PullLoadMoreListView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.event.CouponStatusEvent;
import com.ralvador.mall.event.CouponUpdateEvent;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.CouponReceiveResponseModel;
import com.ralvador.mall.model.CouponReceiveResponseWrapperModel;
import com.ralvador.mall.model.LandingModel;
import com.ralvador.mall.model.MallHomePageEntity;
import com.ralvador.mall.model.MallHomePageItemEntity;
import com.ralvador.mall.model.MallHomeParentEntity;
import com.ralvador.mall.model.MallHotRecommendsEntity;
import com.ralvador.mall.model.MallHotRecommendsModel;
import com.ralvador.mall.model.MallMainGoodsModelEntity;
import com.ralvador.mall.model.MallMainGoodsSubItemModel;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.model.receipt.MallDefaultHotWordModel;
import com.ralvador.mall.ui.CouponGrantListActivity;
import com.ralvador.mall.ui.SearchShopActivity;
import com.ralvador.mall.ui.adapter.callback.CouponItemClickCallback;
import com.ralvador.mall.ui.adapter.MallHomePageListAdapter;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.prompt.CartFloatView;
import com.ralvador.mall.ui.view.CountDownView;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.ui.view.MallHeadGalleryView;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.mall.utils.CouponClickListener;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.ProductFilterWrapper;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.util.scroll.AbsListViewScrollDetector;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 新首页
 */
@NBSInstrumented
public class MallHomeFragment extends BaseMallFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. It stays empty until a hot keyword response
     * arrives while the search header is enabled, and then holds the last keyword put into the
     * hint.
     */
    public static String HOT_SEARCH_WORD = "";

    /**
     * Mode values stored under the useForWhere argument. Any other value gets HomePresenter with
     * the flag fields left at their initial values.
     */
    public static final int USE_FOR_MALL_MAIN = 1;
    public static final int USE_FOR_MALL_LANDING = 2;
    /**
     * Read from the arguments in onCreateView. It decides the presenter, whether cached data is
     * shown in initView, and the name returned by getPageGenericName.
     */
    private int mUsedFor = USE_FOR_MALL_MAIN;
    /**
     * Landing id from the arguments. It is placed into the landing request path and passed to
     * setBusinessId; only LandingPresenter reads it.
     */
    private String mLandingPageId = "";
    /**
     * Set once in onCreateView before initView runs. This order matters because initView already
     * calls refresh on it.
     */
    private MallPresenter mPresenter;
    private PullLoadMoreListView mRecommendListView;
    private MallHomePageListAdapter mAdapter;
    /**
     * Next recommendations URL, read only by HomePresenter.loadMore. It is null until setData
     * succeeds, and after that each page response replaces it with the server's next link.
     */
    private String mNextUrl;
    /**
     * Set in onCreate from getActivity. The presenters use it to read the app version name for
     * their request URLs.
     */
    private Context mContext;
    /**
     * When true, the next page of products starts with a divider row, plus a title row in the main
     * mode. setData sets it back to true, and the first page that builds rows clears it.
     */
    private boolean mFirstRequest = true;
    /**
     * Shown while the adapter has nothing: during a first load without cache, and through
     * MallUtils.handleError with a retry action when a load fails.
     */
    private MallEmptyView mEmptyView;

    // 落地页商品排序字段
    private String mFilterOrder;
    // 落地页商品排序方向
    private String mFilterSort;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Copied from auto_request_recommend of the main page response, and true only for the value 1.
     * setData consumes it to fire one loadMore right after the modules are shown.
     */
    private boolean mShouldLoadFirstRecommend = false;
    private CartFloatView mCartFloatView;
    /**
     * Given to the adapter for the gallery row. While the gallery intercepts touches,
     * pull-to-refresh is turned off, and it is turned back on when the gallery stops intercepting.
     * The state is left alone while a refresh is running.
     */
    private MallHeadGalleryView.InterceptTouchListener mViewPagerInterceptTouchEventListener = new MallHeadGalleryView.InterceptTouchListener() {
        @Override
        public void onInterceptChanged(boolean isIntercepted) {
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                // viewpager 滑动时禁用下拉刷新，左右滑动才不会被打断
                mSwipeRefreshLayout.setEnabled(!isIntercepted);
            }
        }
    };

    // 是否显示搜索框
    private boolean mIsSearchEnabled = true;
    // 是否显示回到顶部按钮
    private boolean mIsScrollToTopEnabled = true;
    // 是否能在底部显示“回到首页”
    private boolean mIsBottomButtonEnabled = false;
    // 是否可以出来筛选条件
    private boolean mIsFilterEnable = false;

    // 秒杀模块，按活动 id 存放，用于刷新倒计时
    private Map<String, MallMainGoodsModelEntity> mCountDownModules = new HashMap<>();
    /**
     * Inflated in initView even when search is disabled, but added to the list as a header only
     * when mIsSearchEnabled is true. getDefaultHotWord writes the hint into its tv_search text.
     */
    View mSearchHeaderView;

    /**
     * Packs the mode and the landing id into the fragment arguments under the keys that
     * onCreateView reads back. Android keeps fragment arguments when it recreates the fragment, so
     * the mode survives that too.
     */
    public static MallHomeFragment newInstance(int useForWhere, String landingPageId) {
        Bundle args = new Bundle();
        args.putInt("useForWhere", useForWhere);
        args.putString("landingPageId", landingPageId);
        MallHomeFragment fragment = new MallHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the host activity at creation time. The presenters use it for
        // AppUtils.getVersionName when decorating URLs.
        mContext = getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_home;
    }

    @Override
    protected void onCreateView(View parentView) {
        super.onCreateView(parentView);

        // The defaults passed here are the main mode and an empty id.
        mUsedFor = CoreUtils.getInt(getArguments(), "useForWhere", USE_FOR_MALL_MAIN);
        mLandingPageId = CoreUtils.getString(getArguments(), "landingPageId", "");
        // The main page gets the search header and back-to-top button. The landing page instead
        // gets sort filters and a bottom footer leading back to the mall, and reports its id
        // through setBusinessId. Any other mode value uses HomePresenter and keeps whatever the
        // flag fields already hold.
        if (mUsedFor == USE_FOR_MALL_MAIN) {
            mPresenter = new HomePresenter();
            mIsScrollToTopEnabled = true;
            mIsSearchEnabled = true;
            mIsBottomButtonEnabled = false;
            mIsFilterEnable = false;
        } else if (mUsedFor == USE_FOR_MALL_LANDING) {
            mPresenter = new LandingPresenter();
            mIsScrollToTopEnabled = false;
            mIsSearchEnabled = false;
            mIsBottomButtonEnabled = true;
            mIsFilterEnable = true;
            setBusinessId(mLandingPageId);
        } else {
            mPresenter = new HomePresenter();
        }

        // Must run after the presenter and flags are chosen, because initView reads the flags and
        // ends by calling mPresenter.refresh.
        initView(parentView);

        // Registers the countdown listener after the list exists, since the listener searches
        // mRecommendListView for tagged views.
        handleCountDownForModule();
    }

    /**
     * Wires the list, floating view, pull-to-refresh, empty view and optional search header. It
     * then shows cached main-page data if there is any, starts the first refresh and requests the
     * hot keyword.
     */
    private void initView(View parentView) {
        mAdapter = new MallHomePageListAdapter(getActivity());
        // A coupon tap in the list goes to receiveCoupon only for a logged-in user. Otherwise the
        // login route opens with jump_when_success set to false, and nothing here resumes the
        // claim after login.
        mAdapter.setOnCouponItemClickCallback(new CouponItemClickCallback() {
            @Override
            public void onCouponClick(int position, CouponItemModel item, View receiveBtn) {
                if (UserManager.getInstance().isLogin()) {
                    receiveCoupon(receiveBtn, item);
                } else {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
                }
            }
        });
        // Lets the gallery row report touch interception, so pull-to-refresh can be paused while
        // it is swiped.
        mAdapter.setPagerInterceptTouchEventListener(mViewPagerInterceptTouchEventListener);
        mRecommendListView = (PullLoadMoreListView) parentView.findViewById(R.id.lv_goods);
        // The pull-load state starts at 2, and setData switches it to 1 once data exists. Load
        // more is forwarded to the active presenter and an analytics event is logged.
        mRecommendListView.setFooterReady(true);
        mRecommendListView.setPullLoadEnable(2);
        mRecommendListView.setAdapter(mAdapter);
        mRecommendListView.setXListViewListener(new PullLoadMoreListView.OnXListViewListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_home_load_more");
            }
        });
        // Only the landing mode listens for sort filter changes.
        if (mIsFilterEnable) {
            addFilterHeader();
        }
        // Only the back-to-top button of this floating view is used here; the cart and mall-home
        // entries are turned off.
        mCartFloatView = (CartFloatView) findViewById(R.id.cart_view);
        // 不显示购物车和商城首页入口
        mCartFloatView.setCartEnable(false);
        mCartFloatView.setMallHomeEnable(false);
        mCartFloatView.showBackTopButtonNoAnimation(false);
        mCartFloatView.setOnCartFloatViewClickListener(new CartFloatView.CartFloatListener() {
            @Override
            public void onCartClick(int acrtNum) {
            }

            @Override
            public void onBackTopClick() {
                // Scrolls back to the first list position, which is the search header when that
                // header was added.
                mRecommendListView.smoothScrollToPosition(0);
            }
        });
        // The back-to-top button appears once the first visible index reaches 2, and hides when
        // scrolling stops at position 0. Both checks depend on mIsScrollToTopEnabled, so the
        // landing mode never shows the button.
        AbsListViewScrollDetector detector = new AbsListViewScrollDetector() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                if (mIsScrollToTopEnabled && firstVisibleItem >= 2) {
                    mCartFloatView.showBackTopButton(true);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                super.onScrollStateChanged(absListView, scrollState);
                if (mIsScrollToTopEnabled && scrollState == SCROLL_STATE_IDLE && mRecommendListView.getFirstVisiblePosition() == 0) {
                    mCartFloatView.showBackTopButton(false);
                }
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_IDLE:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            protected void onScrollUp() {
            }

            @Override
            protected void onScrollDown() {
            }
        };
        // The detector is given the list and installed as its scroll listener; its up and down
        // callbacks do nothing here.
        detector.setListView(mRecommendListView);
        mRecommendListView.setOnScrollListener(detector);

        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down shows the spinner and asks the presenter for a full reload. Each
                // presenter's response and error paths turn the spinner off again.
                mSwipeRefreshLayout.setRefreshing(true);
                mPresenter.refresh();
            }
        });

        mEmptyView = (MallEmptyView) parentView.findViewById(R.id.view_list_empty_layout);

        mSearchHeaderView = View.inflate(getActivity(), R.layout.layout_mall_search_header, null);
        if (mIsSearchEnabled) {
            // Added as a list header, so it scrolls with the content and sits at position 0.
            mRecommendListView.addHeaderView(mSearchHeaderView);
            // 点击后跳转到搜索页
            mSearchHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking hooks wrap the click. The search page opens and a mall_search_click
                    // event is recorded for the mall_main page.
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    SearchShopActivity.start(getActivity());
                    AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.from(getMyself()).build(),
                            "mall_main", "mall_search_click", -1, "", "");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // The main mode shows the last saved home list straight away, and keeps the empty view
        // only when nothing was saved. The refresh below still runs and replaces the cached rows.
        if (mUsedFor == USE_FOR_MALL_MAIN) {
            // 如果有缓存数据，直接显示
            MallHomeParentEntity nearlyEntity = CouponStore.getHomeData();
            if (nearlyEntity != null) {
                mEmptyView.show(false);
                setData(nearlyEntity);
            } else {
                mEmptyView.show(true);
            }
        }

        // Runs in both modes. Without cached data, the empty view stays up until the response or
        // error arrives.
        mPresenter.refresh();
        // 获取搜索热词
        getDefaultHotWord();
    }

    /**
     * Registers the adapter's filter listener; no view is added here. A change stores the order
     * and sort strings and triggers a full refresh, which LandingPresenter.refresh turns into
     * order and sort query parameters.
     */
    private void addFilterHeader() {
        mAdapter.setOnFilterChangedListener(new ProductFilterWrapper.FilterChangeListener() {
            @Override
            public void onFilterChanged(String order, String desc) {
                mFilterOrder = order;
                mFilterSort = desc;
                mPresenter.refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Fresco's in-memory image caches when the fragment is destroyed. It also
        // unregisters the listener added in handleCountDownForModule, so ticks stop reaching this
        // fragment.
        Fresco.getImagePipeline().clearMemoryCaches();
        CountDownManager.getInstance().unregister(this);
    }

    // 显示首页数据，数据为空时提示加载失败
    private void setData(MallHomeParentEntity parent) {
        // Null, list-less and empty results are all treated as a failed load. With nothing on
        // screen, the empty view gets a retry action that shows loading and refreshes again.
        // Otherwise a toast appears and the current rows stay.
        if (parent == null || parent.getList() == null || parent.getList().isEmpty()) {
            if (mAdapter.getCount() == 0) {
                MallUtils.handleError(null, getString(R.string.load_failed), mEmptyView, null,
                        new MallUtils.RetryCallback() {
                            @Override
                            public void onRetry() {
                                mEmptyView.show(true);
                                mEmptyView.showLoading(true);
                                mPresenter.refresh();
                            }
                        });
            } else {
                ToastUtil.show(getContext(), getString(R.string.load_failed));
            }
        } else {
            // A successful reload resets paging. The recommendation feed starts again from the
            // recommends URL, loading is re-enabled, the adapter content is replaced, and
            // mFirstRequest is set so the next product page begins with a divider.
            mNextUrl = ApiConfig.Urls.MALL_URL + "recommends";
            if (mEmptyView.isShowing()) {
                mEmptyView.show(false);
            }
            mRecommendListView.setPullLoadEnable(1);
            mAdapter.setData(parent.getList());
            mFirstRequest = true;

            mAdapter.notifyDataSetChanged();

            // Replaced on every successful load. Any coupon click reaching this listener opens the
            // coupon grant list.
            mAdapter.setOnCouponClickListener(new CouponClickListener() {
                @Override
                public void onCouponClick(int position, View v, CouponItemModel coupons) {
                    MallUtils.startActivity(getActivity(), CouponGrantListActivity.getIntent(getActivity()));
                }
            });

            // Cleared before loadMore, so the automatic first page is requested once per refresh.
            if (mShouldLoadFirstRecommend) {
                // 直接加载一次列表
                mShouldLoadFirstRecommend = false;
                mPresenter.loadMore();
            }
        }
    }

    /**
     * Fetches the default product search keyword. Only a non-empty keyword changes anything, and
     * the error callback is empty, so a failure leaves the hint as it was inflated.
     */
    private void getDefaultHotWord() {
        String nextUrl = ApiConfig.Urls.API_URL + "/search/default/hot_keywords?type=product";
        // Uses method code 0, the common headers and an empty parameter map; the body is parsed
        // into MallDefaultHotWordModel.
        GsonRequest request = new GsonRequest<>(0, nextUrl, MallDefaultHotWordModel.class, getHeader(), new HashMap<String, String>(), new Listeners.ResponseListener<MallDefaultHotWordModel>() {
            @Override
            public void onResponse(MallDefaultHotWordModel response) {
                if (response != null && !TextUtils.isEmpty(response.keyword)) {
                    // 只有显示搜索框时才设置热词
                    if (mIsSearchEnabled && mSearchHeaderView != null) {
                        // The hint is the news_search_hot_hint format with the keyword filled in.
                        // The same keyword is kept in HOT_SEARCH_WORD.
                        TextView searchHintText = (TextView) mSearchHeaderView.findViewById(R.id.tv_search);
                        searchHintText.setText(CoreUtils.getString(R.string.news_search_hot_hint, new Object[]{response.keyword}));
                        HOT_SEARCH_WORD = response.keyword;
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Queued on the shared client under this fragment's request tag.
        HttpClient2.getInstance().addRequest(request, getRequestTag());
    }


    /**
     * 优惠券状态变化时更新领取按钮的文字
     */
    public void onEvent(CouponStatusEvent submittedCouponEvent) {
        // EventBus delivers events to methods named onEvent by parameter type. The receive button
        // is found by a tag built from the coupon id, so only a view currently in the list's
        // hierarchy gets the new status text.
        TextView receiveView = (TextView) mRecommendListView.findViewWithTag("mall-home-coupon-receive-" + submittedCouponEvent.coupon.id);
        if (receiveView != null) {
            receiveView.setText(submittedCouponEvent.coupon.status_str);
        }
    }

    /**
     * Any RefreshEvent reloads through the current presenter, like a pull-down, but without
     * switching the spinner on first.
     */
    public void onEvent(RefreshEvent event) {
        mPresenter.refresh();
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to the tracking hooks; no view-specific action follows.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The two strategies behind the list. refresh rebuilds everything and ends in setData, while
     * loadMore appends the next page to the adapter.
     */
    private interface MallPresenter {
        void refresh();

        void loadMore();
    }

    /**
     * Empty marker event; receiving one makes the fragment call refresh.
     */
    public static class RefreshEvent {
    }

    /**
     * Presenter for the main mall page. refresh loads the module page, and loadMore pages through
     * the recommendation feed whose first URL setData installs.
     */
    private class HomePresenter implements MallPresenter {
        @Override
        public void refresh() {
            // Requests index_new with the app version name as a query parameter; the response is
            // flattened into adapter rows.
            GsonRequest dataRequset = new GsonRequest<>(ApiConfig.Urls.MALL_URL + "index_new" + "?version=" + AppUtils.getVersionName(getActivity()), MallHomePageEntity.class, getHeader(), new Listeners.ResponseListener<MallHomePageEntity>() {
                @Override
                public void onResponse(MallHomePageEntity response) {
                    // Returns without touching views once the fragment has no activity, so a
                    // response that arrives after detaching is dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    // Has no list when the response is null, and setData then treats it as a
                    // failed load.
                    MallHomeParentEntity received = new MallHomeParentEntity();

                    if (response != null) {

                        mShouldLoadFirstRecommend = response.auto_request_recommend == 1;

                        List<MallHomePageItemEntity> list = new ArrayList<MallHomePageItemEntity>();
                        // The UI type 8 slides row and the UI type 7 categories row are always the
                        // first two rows, even when the response has no slides or categories.
                        MallHomePageItemEntity slidesEntity = new MallHomePageItemEntity();
                        slidesEntity.setUIType(8);
                        slidesEntity.setSlides(response.getSlides() != null ? response.getSlides() : null);
                        list.add(slidesEntity);

                        MallHomePageItemEntity categoryEntity = new MallHomePageItemEntity();
                        categoryEntity.setUIType(7);
                        categoryEntity.setCategories(response.getCategories() != null ? response.getCategories() : null);
                        list.add(categoryEntity);

                        if (response.getModules() != null) {
                            List<MallMainGoodsModelEntity> modules = response.getModules();
                            // Sorted in place by the entity's natural order before positions are
                            // given out. Each row's index is the 1-based position after sorting;
                            // for example, the third module gets index 3.
                            Collections.sort(modules);

                            int count = modules.size();
                            for (int i = 0; i < count; i++) {
                                MallMainGoodsModelEntity data = modules.get(i);
                                // Every module is preceded by a divider row of UI type 9.
                                MallHomePageItemEntity dividerEntity = new MallHomePageItemEntity();
                                dividerEntity.setUIType(9);
                                list.add(dividerEntity);


                                MallHomePageItemEntity titleEntity = new MallHomePageItemEntity();
                                // Module types 2, 5, 7, 8, 9 and 10 get no title row. Any other
                                // type gets a UI type 0 row with its name and scheme, and empty
                                // strings stand in for nulls.
                                if (data.getType() == 2 || data.getType() == 5 || data.getType() == 8 || data.getType() == 7 || data.getType() == 9 || data.getType() == 10) {
                                    // 这些模块不显示标题
                                } else {
                                    titleEntity.setUIType(0);
                                    titleEntity.setIndex(i + 1);
                                    titleEntity.setTitleName(data.getName() != null ? data.getName() : "");
                                    titleEntity.setTitleUrl(data.getScheme() != null ? data.getScheme() : "");
                                    list.add(titleEntity);
                                }
                                // Types 1 and 6 are split into rows of two, and each row keeps the
                                // module type as its UI type. With five items, j takes 0, 2 and 4,
                                // giving rows (0,1), (2,3) and (4 with an empty right).
                                if (data.getType() == 1 || data.getType() == 6) {
                                    // 一行显示两个商品
                                    for (int j = 0; j < data.getData().size(); j += 2) {
                                        MallHomePageItemEntity streamEntity = new MallHomePageItemEntity();
                                        streamEntity.setUIType(data.getType());
                                        streamEntity.setIndex(i + 1);
                                        MallMainGoodsSubItemModel subModel = new MallMainGoodsSubItemModel();
                                        subModel.setLeft(data.getData().get(j));

                                        if (j + 1 == data.getData().size()) {
                                            subModel.setRight(null);
                                            streamEntity.setSubItemModel(subModel);
                                            list.add(streamEntity);
                                        } else {
                                            subModel.setRight(data.getData().get(j + 1));
                                            streamEntity.setSubItemModel(subModel);
                                            list.add(streamEntity);
                                        }
                                    }
                                } else {
                                    // Every other type becomes one row holding the whole module.
                                    // Its UI type equals the module type, except 9 becomes 18, 10
                                    // becomes 19, 100 becomes 13, 7 becomes 14 and 8 becomes 15.
                                    final MallHomePageItemEntity itemModel = new MallHomePageItemEntity();
                                    itemModel.setUIType(data.getType());
                                    itemModel.setIndex(i + 1);
                                    itemModel.setModel(data);
                                    if (data.getType() == 9) {
                                        itemModel.setUIType(18);
                                    }
                                    if (data.getType() == 10) {
                                        itemModel.setUIType(19);
                                    }
                                    if (data.getType() == 100) {
                                        itemModel.setUIType(13);
                                    }
                                    if (data.getType() == 7) {
                                        itemModel.setUIType(14);
                                    }
                                    if (data.getType() == 8) {
                                        // 秒杀模块
                                        itemModel.setUIType(15);

                                        // A type 8 module whose isInSecKill is true has its timer
                                        // started on the main thread. It is keyed by activity_id,
                                        // or by the module name when that id is empty, and stored
                                        // in mCountDownModules so the countdown listener can find
                                        // the model.
                                        if (itemModel.getModel().isInSecKill()) {
                                            // 开启倒计时
                                            mMainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String id = itemModel.getModel().activity_id;
                                                    if (TextUtils.isEmpty(id)) {
                                                        id = itemModel.getModel().getName();
                                                    }
                                                    // relative_time is handed to CountDownManager as the
                                                    // starting value. A later module with the same key
                                                    // replaces the earlier map entry.
                                                    int relativeTime = itemModel.getModel().relative_time;
                                                    // 累积起来，方便刷新
                                                    mCountDownModules.put(id, itemModel.getModel());
                                                    CountDownManager.getInstance().start(id, relativeTime);
                                                }
                                            });
                                        }
                                    }
                                    list.add(itemModel);
                                }

                            }
                        }

                        // The list is put into received only when the response was non-null.
                        received.setList(list);
                    }

                    // The spinner stops before the result is stored and shown. Whatever was built
                    // is saved through CouponStore, and initView reads it back the next time a
                    // main-mode fragment is created.
                    mSwipeRefreshLayout.setRefreshing(false);
                    CouponStore.saveHomeData(received);
                    setData(received);
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors after detaching are ignored. Otherwise the spinner stops. With
                    // nothing loaded, the empty view offers a retry that calls this refresh again;
                    // a list that already has rows only gets a toast.
                    if (isFragmentDetached()) return;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mAdapter.getCount() == 0) {
                        MallUtils.handleError(error, getString(R.string.load_failed), mEmptyView, null,
                                new MallUtils.RetryCallback() {
                                    @Override
                                    public void onRetry() {
                                        mEmptyView.show(true);
                                        mEmptyView.showLoading(true);
                                        refresh();
                                    }
                                });
                    } else {
                        ToastUtil.show(getContext(), getString(R.string.load_failed));
                    }
                }
            });
            addRequest(dataRequset);
        }

        @Override
        public void loadMore() {
            if (TextUtils.isEmpty(mNextUrl)) {
                mRecommendListView.setPullLoadEnable(3);
                mAdapter.notifyDataSetChanged();
            } else {
                // 下一页链接带上版本号
                String requestUrl = mNextUrl;
                if (mNextUrl.contains("?")) {
                    // The suffix is added to a copy of mNextUrl. A successful response replaces
                    // mNextUrl with the server's next link.
                    requestUrl += ("&version=" + AppUtils.getVersionName(mContext) + "&device_type=android");
                } else {
                    // The initial recommends URL has no query, so it becomes
                    // recommends?version=<name>&device_type=android. A next link that already has
                    // a query gets the same pairs joined with &.
                    requestUrl += ("?version=" + AppUtils.getVersionName(mContext) + "&device_type=android");
                }
                GsonRequest request = new GsonRequest<>(requestUrl, MallHotRecommendsEntity.class, getHeader(), new Listeners.ResponseListener<MallHotRecommendsEntity>() {
                    @Override
                    public void onResponse(MallHotRecommendsEntity response) {
                        if (getActivity() == null) {
                            return;
                        }

                        if (response != null) {
                            // Each successful page installs the server's next link. It then sets
                            // state 3 when that link is empty, or 1 when more pages remain.
                            mNextUrl = response.getNext();
                            if (TextUtils.isEmpty(mNextUrl)) {
                                mRecommendListView.setPullLoadEnable(3);
                            } else {
                                mRecommendListView.setPullLoadEnable(1);
                            }
                            // Products become UI type 10 rows, each holding a
                            // MallHotRecommendsModel with a left and a right product.
                            if (response.getList() != null && !response.getList().isEmpty()) {
                                List<MallHomePageItemEntity> datas = new ArrayList<MallHomePageItemEntity>();

                                Iterator<ProductModelData> iterator = response.getList().iterator();
                                MallHomePageItemEntity eachRowItem = null;
                                MallHotRecommendsModel recomendModle = null;
                                // Taken before this page is added, so the page can complete a row
                                // the previous page left half filled.
                                final MallHomePageItemEntity lastItem = mAdapter.getLastItem();

                                // Only the first page after a refresh starts with a divider and a
                                // title row carrying the response title.
                                if (mFirstRequest) {
                                    MallHomePageItemEntity statesNewsEntity = new MallHomePageItemEntity();
                                    statesNewsEntity.setUIType(9);

                                    MallHomePageItemEntity dealChoiceEntity = new MallHomePageItemEntity();
                                    dealChoiceEntity.setTitleName(response.getTitle() != null ? response.getTitle() : "");
                                    dealChoiceEntity.setUIType(0);

                                    datas.add(statesNewsEntity);
                                    datas.add(dealChoiceEntity);

                                    mFirstRequest = false;
                                }

                                // If the last adapter row is a recommendation row without a right
                                // product, the first non-null product of this page fills that slot
                                // in place. Nulls before it are skipped, and notifyDataSetChanged
                                // below redraws the row.
                                if (lastItem != null) {
                                    MallHotRecommendsModel lastModel = lastItem.getRecommendsModel();
                                    // 上一行只有左边商品时，先补齐右边
                                    if (lastModel != null && lastModel.getCommodityShowItemEntityRight() == null) {
                                        while (iterator.hasNext()) {
                                            ProductModelData modelData = iterator.next();
                                            if (modelData != null) {
                                                lastModel.setCommodityShowItemEntityRight(modelData);
                                                recomendModle = null;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Pairs the remaining products left then right and skips nulls. A
                                // row is added only when its right slot is filled, so at most one
                                // half row is pending at the end. For example, A, B, C, D, E gives
                                // rows A|B and C|D, and E is then added alone.
                                while (iterator.hasNext()) {
                                    final ProductModelData modelData = iterator.next();
                                    if (modelData != null) {
                                        // A product whose isInSecKill is true starts a timer keyed
                                        // by the sale's activity_id, or by the product code when
                                        // that id is empty. These are not put in
                                        // mCountDownModules, so the module countdown listener
                                        // leaves them alone.
                                        if (modelData.isInSecKill()) {
                                            // 开启倒计时
                                            mMainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String id = modelData.limited_time_sale.activity_id;
                                                    if (TextUtils.isEmpty(id)) {
                                                        id = modelData.getProduct_code();
                                                    }
                                                    int relativeTime = modelData.limited_time_sale.getRelative_time();
                                                    CountDownManager.getInstance().start(id, relativeTime);
                                                }
                                            });
                                        }
                                        if (eachRowItem == null) {
                                            eachRowItem = new MallHomePageItemEntity();
                                            eachRowItem.setUIType(10);
                                        }
                                        if (recomendModle == null) {
                                            recomendModle = new MallHotRecommendsModel();
                                        }
                                        // 先左
                                        if (recomendModle.getCommodityShowItemEntityLeft() == null) {
                                            recomendModle.setCommodityShowItemEntityLeft(modelData);
                                        } else if (recomendModle.getCommodityShowItemEntityRight() == null) {
                                            recomendModle.setCommodityShowItemEntityRight(modelData);
                                            eachRowItem.setRecommendsModel(recomendModle);
                                            datas.add(eachRowItem);
                                            eachRowItem = null;
                                            recomendModle = null;
                                        }
                                    }
                                }

                                // Adds the pending half row. Its right slot stays empty until a
                                // later page fills it through the lastItem step above.
                                if (eachRowItem != null && recomendModle != null) {
                                    eachRowItem.setRecommendsModel(recomendModle);
                                    datas.add(eachRowItem);
                                }
                                mAdapter.addData(datas);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A null response ends paging with state 3.
                            mRecommendListView.setPullLoadEnable(3);
                            mAdapter.notifyDataSetChanged();
                        }
                    }


                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) {
                            return;
                        }

                        // A failed page sets state 1 again so another load can be triggered.
                        // mNextUrl is unchanged, so that attempt asks for the same page.
                        mRecommendListView.setPullLoadEnable(1);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                addRequest(request);
            }
        }
    }

    /**
     * Presenter for a landing page. The first page comes from the landing id URL with sort and
     * version parameters and carries the header rows, products and modules. Later pages come from
     * response.next and are appended.
     */
    private class LandingPresenter implements MallPresenter {

        /**
         * Footer holding the back-to-mall button. It is inflated and added to the list once, and
         * after that only shown or hidden.
         */
        private View homeButtonView;
        /**
         * Next page link from the last landing response; loadMore does nothing while it is empty.
         */
        private String nextPageUrl;

        @Override
        public void refresh() {
            // With the filter on, an unset order or sort defaults to recommend and desc, and those
            // defaults are written back to the fields. For example, id 12 gives
            // page/12?order=recommend&sort=desc&version=<name>&device_type=android.
            String landingPageUrl = ApiConfig.Urls.MALL_URL + "page/" + mLandingPageId;
            if (mIsFilterEnable) {
                // 加上排序指定标准
                if (TextUtils.isEmpty(mFilterOrder)) {
                    mFilterOrder = "recommend";
                }
                if (TextUtils.isEmpty(mFilterSort)) {
                    mFilterSort = "desc";
                }
                String filterSet = "?order=" + mFilterOrder + "&sort=" + mFilterSort + "";
                landingPageUrl += filterSet;
            }
            // The filter always adds a query, so the version and device type are then joined with
            // &. Without the filter, they start the query with ?.
            if (landingPageUrl.contains("?")) {
                landingPageUrl += ("&version=" + AppUtils.getVersionName(mContext) + "&device_type=android");
            } else {
                landingPageUrl += ("?version=" + AppUtils.getVersionName(mContext) + "&device_type=android");
            }
            loadPage(landingPageUrl, true);
        }

        @Override
        public void loadMore() {
            // The version and device suffix is appended to nextPageUrl itself before the request;
            // a successful response then overwrites the field with response.next.
            if (!TextUtils.isEmpty(nextPageUrl)) {
                if (nextPageUrl.contains("?")) {
                    nextPageUrl += ("&version=" + AppUtils.getVersionName(mContext) + "&device_type=android");
                } else {
                    nextPageUrl += ("?version=" + AppUtils.getVersionName(mContext) + "&device_type=android");
                }
                loadPage(nextPageUrl, false);
            }
        }

        /**
         * Fetches one landing page. isRefresh chooses between rebuilding the list through setData
         * and appending to the adapter, and also decides whether header rows are built.
         */
        public void loadPage(String url, final boolean isRefresh) {
            GsonRequest request = new GsonRequest<>(url, LandingModel.class, getHeader(), new Listeners.ResponseListener<LandingModel>() {
                @Override
                public void onResponse(final LandingModel response) {
                    if (getActivity() == null) {
                        return;
                    }

                    MallHomeParentEntity received = new MallHomeParentEntity();

                    if (response != null) {

                        // Stored before any row is built, so the footer logic below sees this
                        // page's next link. A null response leaves the previous value in place.
                        nextPageUrl = response.next;

                        List<MallHomePageItemEntity> list = new ArrayList<MallHomePageItemEntity>();

                        // Header parts exist only on the first page. The title and share info go
                        // to a host activity implementing LandingPageHost, and then optional image
                        // and coupon rows lead the list.
                        if (isRefresh) {
                            // 标题处理
                            if (!TextUtils.isEmpty(response.title) && getActivity() instanceof LandingPageHost) {
                                // Posted to the main looper and checked with CoreUtils.isAlive
                                // when it runs, so a fragment that went away in between does not
                                // call into the activity.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CoreUtils.isAlive(MallHomeFragment.this)) {
                                            ((LandingPageHost) getActivity()).setTitle(response.title);
                                        }
                                    }
                                });
                            }

                            if (getActivity() instanceof LandingPageHost) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CoreUtils.isAlive(MallHomeFragment.this)) {
                                            ((LandingPageHost) getActivity()).setShareInfo(response.share);
                                        }
                                    }
                                });
                            }

                            if (!TextUtils.isEmpty(response.img_url)) {
                                // 顶部广告图
                                MallHomePageItemEntity adEntity = new MallHomePageItemEntity();
                                // The img_url value is stored in the row's title URL field.
                                adEntity.setUIType(12);//广告图
                                adEntity.setTitleUrl(response.img_url);
                                list.add(adEntity);
                            }

                            // All coupons from the response go onto one UI type 16 row.
                            if (CoreUtils.isNotEmpty(response.coupon)) {
                                MallHomePageItemEntity couponEntity = new MallHomePageItemEntity();
                                couponEntity.setUIType(16);
                                couponEntity.coupons = response.coupon;
                                list.add(couponEntity);
                            }

                        }

                        // Product rows are built only when the page has products. They go straight
                        // into list, after the header rows and before any modules.
                        if (response.list != null && !response.list.isEmpty()) {
                            List<MallHomePageItemEntity> datas = new ArrayList<MallHomePageItemEntity>();

                            Iterator<ProductModelData> iterator = response.list.iterator();
                            MallHomePageItemEntity eachRowItem = null;
                            MallHotRecommendsModel recommendModel = null;
                            final MallHomePageItemEntity lastItem = mAdapter.getLastItem();

                            // When mFirstRequest is set, a divider row comes before the products
                            // and the flag is then cleared.
                            if (mFirstRequest) {
                                MallHomePageItemEntity statesNewsEntity = new MallHomePageItemEntity();
                                statesNewsEntity.setUIType(9);

                                list.add(statesNewsEntity);

                                mFirstRequest = false;
                            }

                            // A UI type 17 row follows, on the first page only.
                            if (isRefresh) {
                                MallHomePageItemEntity platEntity = new MallHomePageItemEntity();
                                platEntity.setUIType(17);
                                list.add(platEntity);
                            }

                            // Filling the last row's right slot happens only on later pages, since
                            // a refresh replaces the adapter content and that old row would be
                            // discarded.
                            if (lastItem != null && !isRefresh) {
                                MallHotRecommendsModel lastModel = lastItem.getRecommendsModel();
                                // 上一行只有左边商品时，先补齐右边
                                if (lastModel != null && lastModel.getCommodityShowItemEntityRight() == null) {
                                    while (iterator.hasNext()) {
                                        ProductModelData modelData = iterator.next();
                                        if (modelData != null) {
                                            lastModel.setCommodityShowItemEntityRight(modelData);
                                            recommendModel = null;
                                            break;
                                        }
                                    }
                                }
                            }

                            // Same pairing as the main feed: left then right, a row added when
                            // both slots are full, nulls skipped, and a trailing half row added
                            // after the loop.
                            while (iterator.hasNext()) {
                                final ProductModelData modelData = iterator.next();
                                if (modelData != null) {
                                    // The product timer is keyed by activity_id, or by the product
                                    // code when that id is empty, and is not stored in
                                    // mCountDownModules.
                                    if (modelData.isInSecKill()) {
                                        // 开启倒计时
                                        mMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String id = modelData.limited_time_sale.activity_id;
                                                if (TextUtils.isEmpty(id)) {
                                                    id = modelData.getProduct_code();
                                                }
                                                int relativeTime = modelData.limited_time_sale.getRelative_time();
                                                CountDownManager.getInstance().start(id, relativeTime);
                                            }
                                        });
                                    }
                                    if (eachRowItem == null) {
                                        eachRowItem = new MallHomePageItemEntity();
                                        eachRowItem.setUIType(10);
                                    }
                                    if (recommendModel == null) {
                                        recommendModel = new MallHotRecommendsModel();
                                    }
                                    // 先左
                                    if (recommendModel.getCommodityShowItemEntityLeft() == null) {
                                        recommendModel.setCommodityShowItemEntityLeft(modelData);
                                    } else if (recommendModel.getCommodityShowItemEntityRight() == null) {
                                        recommendModel.setCommodityShowItemEntityRight(modelData);
                                        eachRowItem.setRecommendsModel(recommendModel);
                                        list.add(eachRowItem);
                                        eachRowItem = null;
                                        recommendModel = null;
                                    }
                                }
                            }

                            if (eachRowItem != null && recommendModel != null) {
                                eachRowItem.setRecommendsModel(recommendModel);
                                list.add(eachRowItem);
                            }
                        }

                        // Landing modules follow the products and go through the same sorting and
                        // row mapping as the main page modules, including timer registration for
                        // type 8 modules.
                        if (response.modules != null) {
                            List<MallMainGoodsModelEntity> modules = response.modules;
                            Collections.sort(modules);

                            int count = modules.size();
                            for (int i = 0; i < count; i++) {
                                MallMainGoodsModelEntity data = modules.get(i);
                                MallHomePageItemEntity dividerEntity = new MallHomePageItemEntity();
                                dividerEntity.setUIType(9);
                                list.add(dividerEntity);

                                MallHomePageItemEntity titleEntity = new MallHomePageItemEntity();
                                if (data.getType() == 2 || data.getType() == 5 || data.getType() == 8 || data.getType() == 7 || data.getType() == 9 || data.getType() == 10) {
                                    // 这些模块不显示标题
                                } else {
                                    titleEntity.setUIType(0);
                                    titleEntity.setIndex(i + 1);
                                    titleEntity.setTitleName(data.getName() != null ? data.getName() : "");
                                    titleEntity.setTitleUrl(data.getScheme() != null ? data.getScheme() : "");
                                    list.add(titleEntity);
                                }
                                if (data.getType() == 1 || data.getType() == 6) {
                                    // 一行显示两个商品
                                    for (int j = 0; j < data.getData().size(); j += 2) {
                                        MallHomePageItemEntity streamEntity = new MallHomePageItemEntity();
                                        streamEntity.setUIType(data.getType());
                                        streamEntity.setIndex(i + 1);
                                        MallMainGoodsSubItemModel subModel = new MallMainGoodsSubItemModel();
                                        subModel.setLeft(data.getData().get(j));

                                        if (j + 1 == data.getData().size()) {
                                            subModel.setRight(null);
                                            streamEntity.setSubItemModel(subModel);
                                            list.add(streamEntity);
                                        } else {
                                            subModel.setRight(data.getData().get(j + 1));
                                            streamEntity.setSubItemModel(subModel);
                                            list.add(streamEntity);
                                        }
                                    }
                                } else {
                                    final MallHomePageItemEntity itemModel = new MallHomePageItemEntity();
                                    itemModel.setUIType(data.getType());
                                    itemModel.setIndex(i + 1);
                                    itemModel.setModel(data);
                                    if (data.getType() == 9) {
                                        itemModel.setUIType(18);
                                    }
                                    if (data.getType() == 10) {
                                        itemModel.setUIType(19);
                                    }
                                    if (data.getType() == 100) {
                                        itemModel.setUIType(13);
                                    }
                                    if (data.getType() == 7) {
                                        itemModel.setUIType(14);
                                    }
                                    if (data.getType() == 8) {
                                        // 秒杀模块
                                        itemModel.setUIType(15);

                                        if (itemModel.getModel().isInSecKill()) {
                                            // 开启倒计时
                                            mMainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String id = itemModel.getModel().activity_id;
                                                    if (TextUtils.isEmpty(id)) {
                                                        id = itemModel.getModel().getName();
                                                    }
                                                    int relativeTime = itemModel.getModel().relative_time;
                                                    // 累积起来，方便刷新
                                                    mCountDownModules.put(id, itemModel.getModel());
                                                    CountDownManager.getInstance().start(id, relativeTime);
                                                }
                                            });
                                        }
                                    }
                                    list.add(itemModel);
                                }
                            }
                        }

                        received.setList(list);

                    }

                    // The spinner stops for every response, whether it started a refresh or a page
                    // load.
                    mSwipeRefreshLayout.setRefreshing(false);

                    // 没有下一页时，在底部显示“回到首页”
                    if (mIsBottomButtonEnabled && (TextUtils.isEmpty(nextPageUrl) || CoreUtils.isEmpty(received.getList()))) {
                        mRecommendListView.setPullLoadEnable(2);
                        mRecommendListView.getFooterView().setVisibility(View.GONE);
                        // 底部添加“回到首页”
                        if (homeButtonView == null) {
                            homeButtonView = View.inflate(getActivity(), R.layout.layout_btn_landing_to_home, null);
                            mRecommendListView.addFooterView(homeButtonView);
                        } else {
                            homeButtonView.setVisibility(View.VISIBLE);
                        }

                        // 设置回到首页跳转
                        View goHomeButton = homeButtonView.findViewById(R.id.btn_go_home);
                        // The listener is set again on each pass. It calls openMainPageToMall
                        // through the app router.
                        goHomeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                AppContextHolder.getInstance().getRouter().openMainPageToMall(getActivity());
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        if (homeButtonView != null) {
                            homeButtonView.setVisibility(View.GONE);
                        }
                    }
                    // A first page replaces the adapter through setData. Later pages are appended,
                    // and loading is re-enabled with a visible footer when another link exists.
                    if (isRefresh) {
                        setData(received);
                    } else {
                        // 加入数据
                        if (!TextUtils.isEmpty(nextPageUrl)) {
                            mRecommendListView.setPullLoadEnable(1);
                            mRecommendListView.getFooterView().setVisibility(View.VISIBLE);
                        }
                        mAdapter.addData(received.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same handling as the main page error: ignored after detaching, an empty view
                    // with retry when nothing is loaded, and a toast otherwise.
                    if (isFragmentDetached()) return;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mAdapter.getCount() == 0) {
                        MallUtils.handleError(error, getString(R.string.load_failed), mEmptyView, null,
                                new MallUtils.RetryCallback() {
                                    @Override
                                    public void onRetry() {
                                        mEmptyView.show(true);
                                        mEmptyView.showLoading(true);
                                        refresh();
                                    }
                                });
                    } else {
                        ToastUtil.show(getContext(), getString(R.string.load_failed));
                    }
                }
            });

            // Queued through addRequest; the listeners above handle the result.
            addRequest(request);
        }
    }

    /**
     * Registers one listener owned by this fragment, matching the unregister in onDestroy. On each
     * tick, it looks for a view tagged module-sec-<id> and the stored module. Only when both exist
     * does it update the model's time and redraw that view with CountDownView, so ticks for
     * off-screen rows change nothing.
     */
    private void handleCountDownForModule() {
        CountDownManager.getInstance().register(this, new CountDownManager.CountDownListener() {
            @Override
            public void onCountDown(String id, boolean countDownFinish, int relativeTime) {
                // 只刷新可见的模块
                String labelUrl = "module-sec-" + id;
                View view = mRecommendListView.findViewWithTag(labelUrl);
                MallMainGoodsModelEntity model = mCountDownModules.get(id);
                if (view != null && model != null) {
                    // Keeps the module's relative_time in step with the ticking value before
                    // redrawing.
                    model.relative_time = relativeTime;
                    CountDownView countDownView = new CountDownView();
                    countDownView.update(getActivity(), view, model.isSecKillRunning(), relativeTime, true);
                }
            }
        });
    }

    // 领取优惠券
    private void receiveCoupon(final View receiveBtn, final CouponItemModel item) {
        // 开始领取操作
        final Dialog dialog = PromptUtils.showLoadingDialog(getActivity(), "", false);
        // A blocking loading dialog is shown before the request, and both callbacks dismiss it
        // first. The request sends the coupon id as cid to obtaincoupon.
        String dataUrl = ApiConfig.Urls.MALL_URL + "coupon/obtaincoupon";
        String requestTag = getRequestTag();
        Map<String, String> params = new HashMap<>();
        params.put("cid", item.id);
        // Uses method code 1 with the params map. The request tag is read before the request is
        // built and passed to addRequest.
        final GsonRequest request = new GsonRequest<>(1, dataUrl, CouponReceiveResponseWrapperModel.class, getHeader(), params, new Listeners.ResponseListener<CouponReceiveResponseWrapperModel>() {
            @Override
            public void onResponse(CouponReceiveResponseWrapperModel response) {
                PromptUtils.dismissDialog(dialog);
                // The status from response.data is copied onto the item, and onReceiveOk then
                // applies the full result.
                item.status = response.data.status;
                onReceiveOk(receiveBtn, item, response);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the detached check, so the dialog does not stay up if the
                // fragment went away.
                PromptUtils.dismissDialog(dialog);
                if (isFragmentDetached()) {
                    return;
                }
                // One specific logic error code is handled as a successful claim: a local response
                // with status 2 and the coupon_already_have label goes to onReceiveOk. Any other
                // error re-enables the button. The request error toast is shown in both cases.
                if (MallUtils.getLogicErrorCode(error) == 10008007) {
                    // 优惠券存在
                    CouponReceiveResponseWrapperModel wrapper = new CouponReceiveResponseWrapperModel();
                    wrapper.data = new CouponReceiveResponseModel();
                    wrapper.data.status = 2;
                    wrapper.data.status_str = CoreUtils.getString(R.string.coupon_already_have);
                    onReceiveOk(receiveBtn, item, wrapper);
                } else {
                    MallUtils.setViewEnabled(receiveBtn, true);
                }

                MallUtils.showRequestErrorToast(error, CoreUtils.getString(R.string.request_fail));
            }
        });

        addRequest(request, requestTag);

    }

    /**
     * Applies the claim result to the item and its button. Status and label are always copied, and
     * start and end times only when the response is usable. The button is then rebound with
     * CouponViewBinder and CouponUpdateEvent is posted.
     */
    protected void onReceiveOk(View receiveBtn, CouponItemModel item, CouponReceiveResponseWrapperModel response) {
        item.status = response.data.status;
        item.status_str = response.data.status_str;

        // When isUsable is false, the item keeps its previous start and end times.
        if (response.data.isUsable()) {
            item.start_time = response.data.start_time;
            item.end_time = response.data.end_time;
        }

        TextView receiveDataBindView = (TextView) receiveBtn.findViewById(R.id.tv_receive);
        // The label is read before bindCoupon rebinds the view, so the check below compares
        // against the text that was showing when the user tapped.
        String source = receiveDataBindView.getText().toString();
        MallUtils.bindCoupon(item, new CouponViewBinder(receiveBtn), null);

        // If the old text was the coupon_3_title_obtain string, the coupon_3 variants are used:
        // none when isOut is true, have otherwise. Any other old text leads to coupon_2_title_none
        // or coupon_already_have. A toast reports which case applied.
        if (item.isOut()) {
            ToastUtil.show(CoreUtils.getString(R.string.coupon_out), true);
            if (CoreUtils.getString(R.string.coupon_3_title_obtain).equals(source)) {
                MallUtils.ViewHelper.setText(receiveDataBindView, CoreUtils.getString(R.string.coupon_3_title_none));
            } else {
                MallUtils.ViewHelper.setText(receiveDataBindView, CoreUtils.getString(R.string.coupon_2_title_none));
            }
        } else {
            ToastUtil.show(CoreUtils.getString(R.string.coupon_ok), true);
            if (CoreUtils.getString(R.string.coupon_3_title_obtain).equals(source)) {
                MallUtils.ViewHelper.setText(receiveDataBindView, CoreUtils.getString(R.string.coupon_3_title_have));
            } else {
                MallUtils.ViewHelper.setText(receiveDataBindView, CoreUtils.getString(R.string.coupon_already_have));
            }
        }

        // Posts the same item instance that was changed here, so listeners see its new status and
        // label.
        EventBus.getDefault().post(new CouponUpdateEvent(item));
    }

    /**
     * 自定义页面名称，方便统计和区分
     */
    @Override
    public String getPageGenericName() {
        // Page name for statistics: /mall or /landing by mode, and an empty string for any other
        // mode value.
        if (mUsedFor == USE_FOR_MALL_MAIN) {
            return "/mall";
        } else if (mUsedFor == USE_FOR_MALL_LANDING) {
            return "/landing";
        }
        return "";
    }

    /**
     * Implemented by an activity that hosts a landing page, to receive the page title and share
     * data. loadPage checks for it with instanceof, so other hosts skip both calls.
     */
    public interface LandingPageHost {
        void setTitle(String title);

        void setShareInfo(LandingModel.LandingShareModel share);
    }
}
