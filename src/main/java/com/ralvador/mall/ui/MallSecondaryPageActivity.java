/*
 * Shows one main mall category as a tappable title with a drop-down arrow, with its second-level
 * categories as tabs over a pager of MallSecondaryPageFragment pages. The starting category_id,
 * tag_id and type_id come from saved state or the intent. onCreate shows the empty view and posts
 * a "category" request, whose response is parsed into mMallMainCategoryEntity. refreshUI then
 * picks the main category that matches mType_id, and notifyDataSetChanged builds the adapter and
 * jumps to the tab matching mCategory_id. Tapping the title opens PopMallDialog, and choosing a
 * different main category swaps mMainCategoriesEntity and refreshes the existing adapter. Pages
 * share filter state through mFragmentStatusMap and get refresh and scroll-to-top commands over
 * EventBus.
 */
package com.ralvador.mall.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.MallSecondaryPageFragment;
import com.ralvador.mall.ui.prompt.CartFloatView;
import com.ralvador.mall.ui.prompt.PopMallDialog;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.CartManager;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.IconPagerAdapter;
import com.ralvador.news.view.TabPageIndicator4MallSecondary;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

@Router
@NBSInstrumented
public class MallSecondaryPageActivity extends BaseMallActivity {

    private static final String TAG = "MallSecondary";

    /**
     * Type strings compared with the chosen main category's type; shoes gets six tab divisions,
     * every other type gets five.
     */
    public static final String UI_TYPE_SHOES = "shoes";
    public static final String UI_TYPE_KITS = "kits";
    public static final String UI_TYPE_XINPIN = "xinpin";
    public static final String UI_TYPE_TICKET = "ticket";
    public static final String UI_TYPE_OTHERS = "others";

    public NBSTraceUnit _nbs_trace;

    private FlingLeftViewPager mVpGoodsPage;
    private TabPageIndicator4MallSecondary mTabIndicatorBrands;
    private SecondaryPagerAdapter mMyPagerAdapter;

    private MallEmptyView mEmptyView;
    private CartFloatView mCartFloatView;

    private MallMainCategoryEntity mMallMainCategoryEntity;
    private CartManager.CountListener mShoppingcarCountListener;
    private PopMallDialog mPopMallDialog;
    /**
     * "-1" is the default here and the reset value for the tag; intent extras can leave these
     * null, and every later check tolerates that through isEmpty or equals.
     */
    private String mCategory_id = "-1";
    private String mTag_id = "-1";
    private String mType_id = "-1";
    private String mUIType = UI_TYPE_SHOES;

    /**
     * Pager position of the tab on screen; set by onPageSelected and notifyDataSetChanged and read
     * when saving state.
     */
    private int mCurIndex = 0;
    /**
     * Main category whose second_categories are the adapter's pages; it stays null until the
     * category response is processed, and the adapter reports zero pages while it is null.
     */
    private MallMainCategoryEntity.MainCategoriesEntity mMainCategoriesEntity;
    /**
     * Filter state the pages store and fetch by key; it lives as long as the activity and is
     * cleared in onDestroy.
     */
    private HashMap<String, MallSecondaryPageFragment.FilterModel> mFragmentStatusMap = new HashMap<>();
    /**
     * 12dp converted to pixels, used as both the width and the height of the title's arrow
     * drawable.
     */
    private int mTitleDrawablePadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated screen returns to the tab
        // last viewed rather than the one it was launched with.
        if (savedInstanceState != null) {
            mCategory_id = savedInstanceState.getString("category_id", "-1");
            mTag_id = savedInstanceState.getString("tag_id", "-1");
            mType_id = savedInstanceState.getString("type_id", "-1");
        } else {
            mCategory_id = getIntent().getStringExtra("category_id");
            mTag_id = getIntent().getStringExtra("tag_id");
            mType_id = getIntent().getStringExtra("type_id");
        }

        setContentView(R.layout.mall_activity_mall_secondary_page);

        mTitleDrawablePadding = DensityUtil.dipToPx(this, 12f);

        initView();

        // Registration lets onEvent receive posts; it is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The empty view covers the screen while loading and is hidden only once a non-empty
        // response arrives.
        mEmptyView.show(true);
        requestMainCategory();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab being viewed, not the launch values. Example: launched with category 12
        // and tag 3, then swiped to a tab with id 15, it saves category 15 with tag -1, because
        // tag 3 belonged to 12. On tab 12 it keeps tag 3. The size check skips this when mCurIndex
        // is past the current list.
        String categoryId = mCategory_id;
        String tagId = mTag_id;
        if (mMainCategoriesEntity != null && mCurIndex < CoreUtils.size(mMainCategoriesEntity.getSecond_categories())) {
            categoryId = mMainCategoriesEntity.getSecond_categories().get(mCurIndex).getCategory_id() + "";
            if (!categoryId.equals(mCategory_id)) {
                tagId = "-1";
            }
        }
        outState.putString("category_id", categoryId);
        outState.putString("tag_id", tagId);
        // The type saved is the main category on screen, which may differ from the launch type
        // after a dialog choice.
        outState.putString("type_id", mMainCategoriesEntity != null ? String.valueOf(mMainCategoriesEntity.getId()) : mType_id);
    }

    private void initView() {
        initTitleView();
        mTabIndicatorBrands = (TabPageIndicator4MallSecondary) findViewById(R.id.tpi_indicator_main_category);
        mVpGoodsPage = (FlingLeftViewPager) findViewById(R.id.vp_goods_page);
        // Only the pages next to the current one stay alive; the pages are 5 pixels apart.
        mVpGoodsPage.setOffscreenPageLimit(1);
        mVpGoodsPage.setPageMargin(5);
        mEmptyView = (MallEmptyView) findViewById(R.id.view_list_empty_layout);
        mCartFloatView = (CartFloatView) findViewById(R.id.cart_view);
        // The cart and mall-home buttons are turned off; only back-to-top is used on this screen.
        mCartFloatView.setCartEnable(false);
        mCartFloatView.setMallHomeEnable(false);
        mCartFloatView.setOnCartFloatViewClickListener(new CartFloatView.CartFloatListener() {
            @Override
            public void onCartClick(int count) {
            }

            @Override
            public void onBackTopClick() {
                // Back-to-top is broadcast with the current pager position as a ScrollToTopEvent
                // rather than calling a fragment directly.
                EventBus.getDefault().post(new MallSecondaryPageFragment.ScrollToTopEvent(mVpGoodsPage.getCurrentItem()));
            }
        });
        // The button starts hidden; showBackToTop lets callers reveal it later.
        mCartFloatView.showBackTopButtonNoAnimation(false);
        mShoppingcarCountListener = new CartManager.CountListener() {
            @Override
            public void onCountChanged(int count) {
            }
        };
        // The listener is registered on the CartManager singleton and removed in onDestroy, which
        // keeps the singleton from holding this activity after it is gone.
        CartManager.getInstance().addCountListener(mShoppingcarCountListener);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before each touch is dispatched, slide-out closing is allowed only on the first page, so
        // a swipe on later pages moves the pager instead of closing the screen.
        if (mVpGoodsPage != null) {
            if (mVpGoodsPage.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    private void initTitleView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.initTitleBar("", 2, 2);
        mTitleView.setRightButton(R.drawable.icon_search_white);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter(){
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // A title tap opens the category drop-down under the title and records an
                // analytics event.
                showTypeChoosePop(mTitleView.getTitle());

                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_second_level_middle_click");
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                SearchShopActivity.start(MallSecondaryPageActivity.this);
            }
        });
    }

    private void requestMainCategory() {
        // Sends a POST to the mall API's "category" endpoint with the base headers. A non-empty
        // response is parsed, hides the empty view and rebuilds the UI. An empty response leaves
        // the loading view in place.
        String url = ApiConfig.ApiEndpoints.MALL_API + "category";
        PostRequest request = new PostRequest(url, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    mMallMainCategoryEntity = JSON.parseObject(response, MallMainCategoryEntity.class);
                    mEmptyView.show(false);
                    refreshUI();
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Errors are ignored once the activity is finishing or destroyed. Otherwise
                // MallUtils shows the failure in the empty view, with a retry that resends this
                // same request.
                if (!MallSecondaryPageActivity.this.isFinishing() && !MallSecondaryPageActivity.this.isDestroyed()) {
                    MallUtils.handleError(e, null, mEmptyView, null, new MallUtils.RetryCallback() {
                        @Override
                        public void onRetry() {
                            requestMainCategory();
                        }
                    });
                }
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    private void refreshUI() {
        if (mMallMainCategoryEntity == null) {
            return;
        }
        List<MallMainCategoryEntity.MainCategoriesEntity> main_categories = mMallMainCategoryEntity.getMain_categories();
        if (CoreUtils.isEmpty(main_categories)) {
            return ;
        }

        // Takes the first non-null main category whose id equals mType_id; an empty mType_id
        // adopts the first non-null entry's id. Example: ids [7, 9] with mType_id "9" select entry
        // 9. A match with no second categories is discarded with a toast and left to the fallback
        // below.
        for (int i = 0; i < main_categories.size(); i++) {
            MallMainCategoryEntity.MainCategoriesEntity entity = main_categories.get(i);
            if (entity == null) {
                continue;
            }
            if (TextUtils.isEmpty(mType_id)) {
                mType_id = String.valueOf(entity.getId());
            }
            if (mType_id.equals(String.valueOf(entity.getId()))) {
                mUIType = entity.getType();
                mMainCategoriesEntity = entity;
                if (CoreUtils.isEmpty(mMainCategoriesEntity.getSecond_categories())) {
                    mMainCategoriesEntity = null;
                    ToastUtil.showToast(CoreUtils.getString(R.string.category_empty_toast), true);
                }
                break;
            }
        }
        // When nothing usable matched, the first main category is shown instead.
        if (mMainCategoriesEntity == null) {
            mMainCategoriesEntity = main_categories.get(0);
            mUIType = mMainCategoriesEntity.getType();
        }
        if (mUIType.equals(UI_TYPE_KITS)) {//球衣类
            mTabIndicatorBrands.setDivideNum(5);
        } else if (mUIType.equals(UI_TYPE_SHOES)) {//球鞋类
            mTabIndicatorBrands.setDivideNum(6);
        } else {
            mTabIndicatorBrands.setDivideNum(5);
        }

        // A square down arrow sits to the right of the title; it turns to an up arrow while the
        // drop-down is open.
        Drawable drawable = getResources().getDrawable(R.drawable.top_title_arrow_down);
        drawable.setBounds(0, 0, mTitleDrawablePadding, mTitleDrawablePadding);
        mTitleView.getTitle().setCompoundDrawables(null, null, drawable, null);
        mTitleView.getTitle().setCompoundDrawablePadding(10);

        if (mMainCategoriesEntity != null) {
            mTitleView.setTitle(TextUtils.isEmpty(mMainCategoriesEntity.getTitle()) ? "" : mMainCategoriesEntity.getTitle());
        }

        notifyDataSetChanged();

    }

    private void notifyDataSetChanged() {
        // A new adapter is built and bound on each call, and the indicator is re-attached to the
        // pager so the tabs follow the new pages.
        mMyPagerAdapter = new SecondaryPagerAdapter();
        mVpGoodsPage.setAdapter(mMyPagerAdapter);
        mTabIndicatorBrands.setViewPager(mVpGoodsPage);
        mTabIndicatorBrands.setOnPageChangeListener(mOnPageChangeListener);
        mTabIndicatorBrands.notifyDataSetChanged();

        // Finds the tab whose id equals mCategory_id; when several match the last one wins, and
        // with no match mCurIndex keeps its previous value, starting at 0.
        if (mMainCategoriesEntity != null && mMainCategoriesEntity.getSecond_categories() != null) {
            for (int i = 0; i < mMainCategoriesEntity.getSecond_categories().size(); i++) {
                MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity entity = mMainCategoriesEntity.getSecond_categories().get(i);
                if (!TextUtils.isEmpty(mCategory_id) && mCategory_id.equals(entity.getCategory_id() + "")) {
                    mCurIndex = i;
                }
            }
        }
        // Jumps to the chosen tab without a scroll animation.
        mVpGoodsPage.setCurrentItem(mCurIndex, false);
    }

    private void showTypeChoosePop(View view) {
        if (mMallMainCategoryEntity != null && mMallMainCategoryEntity.getMain_categories() != null && mMallMainCategoryEntity.getMain_categories().size() > 0) {
            if (mMainCategoriesEntity != null) {
                Drawable drawable = getResources().getDrawable(R.drawable.top_title_arrow_up);
                drawable.setBounds(0, 0, mTitleDrawablePadding, mTitleDrawablePadding);
                mTitleView.getTitle().setCompoundDrawables(null, null, drawable, null);
                mTitleView.getTitle().setCompoundDrawablePadding(10);
            }

            // The dialog's vertical offset is the title's screen y plus its bottom coordinate
            // minus the status bar height.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int UpToScreen = location[1];
            mPopMallDialog = PopMallDialog.newInstance(mMallMainCategoryEntity, mUIType, UpToScreen + view.getBottom() - AppUtils.getStatusBarHeight(this));
            mPopMallDialog.setCategoryChooseListener(mChooseTypeListener);
            // The dialog is shown through the platform fragment manager, not the support one the
            // pager uses.
            mPopMallDialog.show(getFragmentManager(), "PopMallDialog");
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Pages are told which position became visible, mCurIndex is updated for state saving,
            // the back-to-top button is reset, and swipe-back is enabled only on the first page,
            // matching dispatchTouchEvent.
            EventBus.getDefault().post(new MallSecondaryPageFragment.RefreshEvent(position));
            mCurIndex = position;
            mCartFloatView.showBackTopButtonNoAnimation(false);
            if (position == 0)
                setSwipeBackEnable(true);
            else
                setSwipeBackEnable(false);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reads mMainCategoriesEntity on every call, so swapping that field and notifying is enough to
     * change the pages.
     */
    class SecondaryPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

        public SecondaryPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            MallSecondaryPageFragment mallSecondaryPageFragment = null;
            if (position >= getCount()) {
                return null;
            }
            MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity secondCategories = mMainCategoriesEntity.getSecond_categories().get(position);
            // Only the page whose id equals mCategory_id receives the stored tag; every other page
            // starts with tag "-1".
            mallSecondaryPageFragment = MallSecondaryPageFragment.newInstance(position, secondCategories, mUIType
                    , (secondCategories.getCategory_id() + "").equals(mCategory_id) ? mTag_id : "-1", mMainCategoriesEntity.getLayer());
            return mallSecondaryPageFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mMainCategoriesEntity.getSecond_categories().get(position).getTitle();
        }

        @Override
        public int getCount() {
            return mMainCategoriesEntity == null ? 0 : CoreUtils.size(mMainCategoriesEntity.getSecond_categories());
        }

        @Override
        public int getIconResId(int index) {
            // Tabs use image URLs instead of icon resources.
            return 0;
        }

        @Override
        public String getIconImageUrls(int index) {
            return mMainCategoriesEntity.getSecond_categories().get(index).getImg_url();
        }

        /**
         * Every page is reported as gone, so the pager destroys and rebuilds all pages on each
         * notify. That is what lets a main-category switch replace every tab.
         */
        @Override
        public int getItemPosition(Object object) {
            /**
             * 解决PagerAdapter#notifydatasetchanged方法失效的问题
             */
            return PagerAdapter.POSITION_NONE;
        }
    }

    private PopMallDialog.CategoryChooseListener mChooseTypeListener = new PopMallDialog.CategoryChooseListener() {
        @Override
        public void onCategoryChosen(MallMainCategoryEntity.MainCategoriesEntity mainCategoriesEntity) {
            // The arrow goes back to pointing down for any outcome, including a null choice.
            Drawable drawable = getResources().getDrawable(R.drawable.top_title_arrow_down);
            drawable.setBounds(0, 0, mTitleDrawablePadding, mTitleDrawablePadding);
            mTitleView.getTitle().setCompoundDrawables(null, null, drawable, null);
            mTitleView.getTitle().setCompoundDrawablePadding(10);
            MallMainCategoryEntity.MainCategoriesEntity previous = mMainCategoriesEntity;
            // A null choice keeps the current main category.
            if (mainCategoriesEntity != null) {
                mMainCategoriesEntity = mainCategoriesEntity;
            }
            // The comparison is by id. Choosing the current category again only dismisses the
            // dialog.
            if (mMainCategoriesEntity != null && (previous == null || !String.valueOf(mMainCategoriesEntity.getId()).equals(String.valueOf(previous.getId())))) {//选中了不一样的类别
                if (CoreUtils.isEmpty(mMainCategoriesEntity.getSecond_categories())) {
                    ToastUtil.showToast(CoreUtils.getString(R.string.category_empty_toast), true);
                }

                mUIType = mMainCategoriesEntity.getType();
                // The category id becomes the main category's id and the tag resets to -1, so
                // getItem passes a stored tag only to a tab that shares that id.
                mCategory_id = mMainCategoriesEntity.getId() + "";
                mTag_id = "-1";
                if (mUIType.equals(UI_TYPE_KITS)) {//球衣类
                    mTabIndicatorBrands.setDivideNum(5);
                } else if (mUIType.equals(UI_TYPE_SHOES)) {//球鞋类
                    mTabIndicatorBrands.setDivideNum(6);
                } else {
                    mTabIndicatorBrands.setDivideNum(5);
                }

                if (mMainCategoriesEntity != null) {
                    mTitleView.setTitle(TextUtils.isEmpty(mMainCategoriesEntity.getTitle()) ? "" : mMainCategoriesEntity.getTitle());
                }
                // The existing adapter is notified rather than rebuilt, and the indicator is
                // refreshed so its tabs match the new pages.
                mMyPagerAdapter.notifyDataSetChanged();
                mTabIndicatorBrands.notifyDataSetChanged();
                mPopMallDialog.dismiss();
            } else {
                mPopMallDialog.dismiss();
            }
        }
    };

    /**
     * Empty marker event; onEvent receives it and takes no action.
     */
    public static class MallEvent {

    }

    /**
     * Accessors the pages use to keep their filter state in this activity under their own keys.
     */
    public MallSecondaryPageFragment.FilterModel getFragmentStatus(String key) {
        return mFragmentStatusMap.get(key);
    }

    public void setFragmentStatusMap(String key, MallSecondaryPageFragment.FilterModel filterModel) {
        mFragmentStatusMap.put(key, filterModel);
    }

    /**
     * Greenrobot EventBus of this package requires a registered object to have an onEvent method,
     * and this empty handler meets that for the register call in onCreate.
     */
    public void onEvent(MallEvent mallEvent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: drops stored filters, stops EventBus delivery and detaches
        // the cart listener.
        mFragmentStatusMap.clear();
        EventBus.getDefault().unregister(this);
        if (mShoppingcarCountListener != null) {
            CartManager.getInstance().removeCountListener(mShoppingcarCountListener);
        }
    }

    /**
     * Shows or hides the back-to-top button with animation, unlike the no-animation reset used on
     * page change.
     */
    public void showBackToTop(boolean isShow) {
        mCartFloatView.showBackTopButton(isShow);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the NBS agent before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket the superclass call so the agent times only that call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        // The monitor is told about the stop before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
