/*
 * Shows a second-level shop screen that fetches the category tree from the server, picks one main
 * category, and pages through its second categories as fragments under a tab indicator. onCreate
 * takes the category, tag and type ids from saved state or the intent, then requests the data. The
 * response goes to refreshUI, which selects the main category and sets up the title, and
 * notifyDataSetChanged, which jumps to the page for the wanted category. A popup under the title
 * switches the main type and rebuilds the pager, while the floating cart view gets its count from
 * a listener, an EventBus event and a database read.
 */
package com.ralvador.news.ui.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.SearchShopActivity;
import com.ralvador.news.adapter.IconPagerAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.ralvador.news.fragment.MallSecondaryPageFragment;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.CartFloatView;
import com.ralvador.news.view.EmptyView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.view.TabPageIndicator4MallSecondary;
import com.ralvador.news.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 商城2级页面
 */
public class MallSecondaryPageActivity extends BaseFragmentActivity {
    private TitleView mTitleView;
    private static final String TAG = "MallSecondary";
    private CartFloatView mCartFloatView;
    private EmptyView mEmptyView;

    private TabPageIndicator4MallSecondary mTabIndicatorBrands;
    private FlingLeftViewPager mVpGoodsPage;
    private MyPagerAdapter mMyPagerAdapter;
    private ShoppingCarUtil.ShoppingcarCountListener mShoppingcarCountListener;

    /**
     * Whole parsed category response; stays null until the first non-empty response arrives, so
     * code reading it before then must check for null.
     */
    private MallMainCategoryEntity mMallMainCategoryEntity;

    /**
     * Ids are kept as strings and compared against server ids turned into strings; they can become
     * null when the intent lacks the extra, which refreshUI and notifyDataSetChanged tolerate
     * through TextUtils.isEmpty.
     */
    private String mCategory_id = "-1";
    private String mTag_id = "-1";
    private String mType_id = "-1";

    public static final String UI_TYPE_KITS = "kits";
    public static final String UI_TYPE_SHOES = "shoes";
    public static final String UI_TYPE_OTHERS = "others";

    /**
     * Holds one of the three UI_TYPE values; it drives the indicator's divide number and which
     * popup button looks pressed, and refreshUI replaces it with the server type.
     */
    private String mUIType = UI_TYPE_SHOES;

    /**
     * Index of the page in view, updated on page selection and by notifyDataSetChanged, and read
     * by onSaveInstanceState to save the page's category.
     */
    private int mCurIndex = 0;

    private PopupWindow mPopupWindow;
    /**
     * Main category whose second categories feed the pager; the adapter reports zero pages while
     * it is null.
     */
    private MallMainCategoryEntity.MainCategoriesEntity mMainCategoriesEntity;

    /**
     * Filter state for each fragment, keyed by category id string, written and read through
     * setFragmentStatusMap and getFragmentStatus; it lives only as long as this activity instance
     * and is cleared in onDestroy.
     */
    private HashMap<String, MallSecondaryPageFragment.FilterModel> mFragmentStatusMap = new HashMap<String, MallSecondaryPageFragment.FilterModel>();

    /**
     * 12dp converted to pixels, used as both width and height of the title arrow drawable.
     */
    private int mTitleDrawablePadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a recreated activity reopens on the category last
        // shown rather than the one it was first started with.
        if (savedInstanceState != null) {
            mCategory_id = savedInstanceState.getString("category_id", "-1");
            mTag_id = savedInstanceState.getString("tag_id", "-1");
            mType_id = savedInstanceState.getString("type_id", "-1");
        } else {
            mCategory_id = getIntent().getStringExtra("category_id");
            mTag_id = getIntent().getStringExtra("tag_id");
            mType_id = getIntent().getStringExtra("type_id");
        }
        setContentView(R.layout.activity_mall_secondary_page);
        mTitleDrawablePadding = AppUtils.dip2px(this, 12);
        initView();
        EventBus.getDefault().register(this);
        // The empty view acts as the loading indicator until the request succeeds or fails.
        mEmptyView.show(true);
        requestMainCategory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String categoryId = mCategory_id;
        String tagId = mTag_id;
        // Saves the category of the page in view. Example: started with category 12 and tag 3,
        // then swiped to a page whose category is 15, this saves 15 and tag -1. Staying on 12
        // keeps tag 3, because the tag only belongs to the original category.
        if (mMainCategoriesEntity != null && mMainCategoriesEntity.getSecond_categories() != null
                && mCurIndex < mMainCategoriesEntity.getSecond_categories().size()) {
            categoryId = mMainCategoriesEntity.getSecond_categories().get(mCurIndex).getCategory_id() + "";
            if (!categoryId.equals(mCategory_id)) {
                tagId = "-1";
            }
        }
        outState.putString("category_id", categoryId);
        outState.putString("tag_id", tagId);
        // The type is taken from the selected main category when there is one, so a type switched
        // through the popup survives recreation even though mType_id itself is not updated then.
        outState.putString("type_id", mMainCategoriesEntity != null ? String.valueOf(mMainCategoriesEntity.getId()) : mType_id);
    }

    private void initView() {
        initTitleView();

        mTabIndicatorBrands = (TabPageIndicator4MallSecondary) findViewById(R.id.tpi_indicator_main_category);
        mVpGoodsPage = (FlingLeftViewPager) findViewById(R.id.vp_goods_page);

        // Keeps one page on each side alive, so neighbouring fragments are built before they are
        // swiped to.
        mVpGoodsPage.setOffscreenPageLimit(1);
        mVpGoodsPage.setPageMargin(5);
        mVpGoodsPage.setAdapter(mMyPagerAdapter = new MyPagerAdapter());
        mVpGoodsPage.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        mTabIndicatorBrands.setViewPager(mVpGoodsPage);
        mTabIndicatorBrands.setOnPageChangeListener(mOnPageChangeListener);

        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);

        mCartFloatView = (CartFloatView) findViewById(R.id.cart_view);
        mCartFloatView.setOnCartFloatViewClickListener(new CartFloatView.OnCartFloatViewClickListener() {
            @Override
            public void onCartItemClick(int cartNum) {
                Intent intent = new Intent(getApplicationContext(), ShoppingCarActivity.class);
                startActivity(intent);
            }

            @Override
            public void onBackTopBottomClick() {
                // The event carries the current page index so its subscribers can tell which page
                // should scroll.
                EventBus.getDefault().post(new MallSecondaryPageFragment.ScrollToTopEvent(mVpGoodsPage.getCurrentItem()));
            }
        });
        // The back-to-top button starts hidden; showBackToTop and page changes toggle it later.
        mCartFloatView.showBackTopButtonNoAnimation(false);
        mShoppingcarCountListener = new ShoppingCarUtil.ShoppingcarCountListener() {
            @Override
            public void onCountChange(int count) {
                if (mCartFloatView != null) {
                    mCartFloatView.setCartNum(count);
                }
            }
        };
        // Registered here and unregistered in onDestroy, so the cart number follows count changes
        // while this screen exists.
        ShoppingCarUtil.getIntance().registerCountChangeListener(mShoppingcarCountListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rereads the count from the database on every start, so the badge is right after coming
        // back from another screen.
        int count = DatabaseHelper.getShoppingcarCount(this);
        mCartFloatView.setCartNum(count);
    }
    @Override
    public void finish() {
        // The extra defaults to true, so MainActivity is started before closing only when a caller
        // explicitly passed false. The fling-left gesture and the back button both end up here.
        boolean isLocalMessage = getIntent().getBooleanExtra("IS_LOCAL_MESSAGE", true);
        if (!isLocalMessage) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }
    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mTitleView.initTitleBar("", R.id.returnBtn, R.id.close);
        mTitleView.setRightButton(R.drawable.icon_search_white);

        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {

            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onTitleClicked() {
                super.onTitleClicked();
                // The title view is passed as the anchor, so the popup is placed just below the
                // title bar.
                showTypeChoosePop(mTitleView.getTitle());
                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_second_level_middle_click");
            }

            @Override
            public void onRightClicked() {
                super.onRightClicked();
                SearchShopActivity.start(MallSecondaryPageActivity.this);
            }
        });
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int index) {
            // Posts the new index to fragments, records it for state saving and hides back-to-top,
            // since the newly shown page is judged on its own scroll.
            EventBus.getDefault().post(new MallSecondaryPageFragment.RefreshDataEvent(index));
            mCurIndex = index;
            mCartFloatView.showBackTopButtonNoAnimation(false);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Builds one MallSecondaryPageFragment per second category of mMainCategoriesEntity, with
     * titles and image urls for the indicator taken from the same list.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
        public MyPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            if (position >= getCount()) {
                return null;
            }
            MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity secondCategoriesEntity = mMainCategoriesEntity.getSecond_categories().get(position);
            // The saved tag only goes to the page whose category equals mCategory_id. Example:
            // with mCategory_id "12" and mTag_id "3", the page for category 12 gets "3" and the
            // page for 15 gets "-1".
            return MallSecondaryPageFragment.newInstance(position, secondCategoriesEntity, mUIType, (secondCategoriesEntity.getCategory_id() + "").equals(mCategory_id) ? mTag_id : "-1");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mMainCategoriesEntity.getSecond_categories().get(position).getTitle();
        }

        @Override
        public int getCount() {
            // Zero while no main category is selected, so the pager stays empty until refreshUI
            // has run.
            return mMainCategoriesEntity == null || mMainCategoriesEntity.getSecond_categories() == null ? 0 : mMainCategoriesEntity.getSecond_categories().size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every fragment on each
            // notifyDataSetChanged, which a popup type switch needs because the whole page list
            // changes.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Trace.e(TAG, "destroyItem");
            Fragment fragment = getItem(position);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getIconResId(int index) {
            // No local icon is supplied; the indicator gets its images from getIconImageUrls
            // instead.
            return 0;
        }

        @Override
        public String getIconImageUrls(int index) {
            return mMainCategoriesEntity.getSecond_categories().get(index).getImg_url();
        }
    }

    private void requestMainCategory() {
        StringRequest stringRequest = new StringRequest(Urls.MALL_MAIN + "category", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is ignored, leaving the loading view shown.
                if (!TextUtils.isEmpty(response)) {
                    mMallMainCategoryEntity = JSON.parseObject(response, MallMainCategoryEntity.class);
                    mEmptyView.show(false);
                    refreshUI();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error view's refresh action sends the same request again, so retry follows
                // the same path as the first load.
                AppUtils.showErrorView(MallSecondaryPageActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                    @Override
                    public void onRefresh() {
                        requestMainCategory();
                    }
                });
            }
        }
        );
        // Hands the request to the base activity's queue.
        this.addRequest(stringRequest);
    }

    private void refreshUI() {
        // Selects the main category whose id equals mType_id. When mType_id is null or empty it is
        // first set to the id of the first entry, so the first main category wins. If no id
        // matches, the previous selection and mUIType stay unchanged.
        for (int i = 0; i < mMallMainCategoryEntity.getMain_categories().size(); i++) {
            MallMainCategoryEntity.MainCategoriesEntity mainCategoriesEntity = mMallMainCategoryEntity.getMain_categories().get(i);
            if (TextUtils.isEmpty(mType_id)) {
                mType_id = String.valueOf(mainCategoriesEntity.getId());
            }
            if (mType_id.equals(String.valueOf(mainCategoriesEntity.getId()))) {
                mUIType = mainCategoriesEntity.getType();
                mMainCategoriesEntity = mainCategoriesEntity;
                break;
            }
        }

        // Kits and others pass 5 to the indicator, shoes pass 6; any other type leaves the
        // previous value.
        if (mUIType.equals(UI_TYPE_KITS)) {
            mTabIndicatorBrands.setDivideNum(5);
        } else if (mUIType.equals(UI_TYPE_SHOES)) {
            mTabIndicatorBrands.setDivideNum(6);
        } else if (mUIType.equals(UI_TYPE_OTHERS)) {
            mTabIndicatorBrands.setDivideNum(5);
        }


        // Puts a down arrow, mTitleDrawablePadding pixels square, to the right of the title to
        // show that it opens the type popup.
        Drawable draw = getResources().getDrawable(R.drawable.top_title_arrow_down);
        draw.setBounds(0, 0, mTitleDrawablePadding, mTitleDrawablePadding);
        mTitleView.getTitle().setCompoundDrawables(null, null, draw, null);
        mTitleView.getTitle().setCompoundDrawablePadding(10);
        if (mMainCategoriesEntity != null) {
            mTitleView.setTitle(TextUtils.isEmpty(mMainCategoriesEntity.getTitle()) ? "" : mMainCategoriesEntity.getTitle());
        }

        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Both the pager and the indicator are refreshed, so tabs and pages match the new category
        // list.
        mMyPagerAdapter.notifyDataSetChanged();
        mTabIndicatorBrands.notifyDataSetChanged();
        if (mMainCategoriesEntity != null && mMainCategoriesEntity.getSecond_categories() != null) {
            // Finds the page whose category id equals mCategory_id. Example: ids [10, 12, 15] with
            // mCategory_id "12" give index 1. With no match, mCurIndex keeps its previous value, 0
            // on first load.
            for (int i = 0; i < mMainCategoriesEntity.getSecond_categories().size(); i++) {
                MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity secondCategoriesEntity = mMainCategoriesEntity.getSecond_categories().get(i);
                if (!TextUtils.isEmpty(mCategory_id) && mCategory_id.equals(secondCategoriesEntity.getCategory_id() + "")) {
                    mCurIndex = i;
                }
            }
        }
        // Jumps without animation, so opening on a later category doesn't visibly scroll through
        // the earlier pages.
        mVpGoodsPage.setCurrentItem(mCurIndex, false);
    }

    private void showTypeChoosePop(View v) {
        // The popup is built once. Button titles, visibility and the show analytics events come
        // from the data present at that first build only.
        if (mPopupWindow == null) {
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.view_group_mall_type_choose, null);
            Button btnShoes = (Button) contentView.findViewById(R.id.btn_shoes);
            Button btnClothes = (Button) contentView.findViewById(R.id.btn_clothes);
            Button btnUnique = (Button) contentView.findViewById(R.id.btn_unique);
            btnShoes.setOnClickListener(mChooseTypeListener);
            btnClothes.setOnClickListener(mChooseTypeListener);
            btnUnique.setOnClickListener(mChooseTypeListener);
            if (mMallMainCategoryEntity != null) {
                if (mMallMainCategoryEntity.getMain_categories() != null) {
                    for (int i = 0; i < mMallMainCategoryEntity.getMain_categories().size(); i++) {
                        // Each main category turns on the button for its type and uses its title
                        // as the button text.
                        if (!TextUtils.isEmpty(mMallMainCategoryEntity.getMain_categories().get(i).getType())) {
                            if (mMallMainCategoryEntity.getMain_categories().get(i).getType().equals(UI_TYPE_KITS)) {
                                btnClothes.setVisibility(View.VISIBLE);
                                btnClothes.setText(mMallMainCategoryEntity.getMain_categories().get(i).getTitle());
                                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_second_level_2_total_show");
                            } else if (mMallMainCategoryEntity.getMain_categories().get(i).getType().equals(UI_TYPE_SHOES)) {
                                btnShoes.setVisibility(View.VISIBLE);
                                btnShoes.setText(mMallMainCategoryEntity.getMain_categories().get(i).getTitle());
                                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_second_level_1_total_show");
                            } else if (mMallMainCategoryEntity.getMain_categories().get(i).getType().equals(UI_TYPE_OTHERS)) {
                                btnUnique.setText(mMallMainCategoryEntity.getMain_categories().get(i).getTitle());
                                btnUnique.setVisibility(View.VISIBLE);
                                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_second_level_3_total_show");
                            }
                        }
                    }
                }
            }

            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The title's screen y position counts as the status bar offset. Adding the title's
            // bottom to it gives a top padding that starts the buttons just below the title.
            int statusBarHeight = location[1];
            contentView.setPadding(0, v.getBottom() + statusBarHeight, 0, 0);
            // Taps on the content outside the buttons, including the top padding area, close the
            // popup.
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // A background drawable is set so the focusable, outside-touchable popup can be
            // dismissed by touches outside it and by back.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Any dismissal puts the down arrow back on the title.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Drawable draw = getResources().getDrawable(R.drawable.top_title_arrow_down);
                    draw.setBounds(0, 0, mTitleDrawablePadding, mTitleDrawablePadding);
                    mTitleView.getTitle().setCompoundDrawables(null, null, draw, null);
                    mTitleView.getTitle().setCompoundDrawablePadding(10);
                }
            });
            mPopupWindow.setContentView(contentView);
        }
        mPopupWindow.getContentView();
        // The button for the current type is shown pressed on every opening, not just the first.
        if (mUIType.equals(UI_TYPE_KITS)) {
            mPopupWindow.getContentView().findViewById(R.id.btn_clothes).setPressed(true);
            mPopupWindow.getContentView().findViewById(R.id.btn_shoes).setPressed(false);
            mPopupWindow.getContentView().findViewById(R.id.btn_unique).setPressed(false);
        } else if (mUIType.equals(UI_TYPE_SHOES)) {
            mPopupWindow.getContentView().findViewById(R.id.btn_shoes).setPressed(true);
            mPopupWindow.getContentView().findViewById(R.id.btn_clothes).setPressed(false);
            mPopupWindow.getContentView().findViewById(R.id.btn_unique).setPressed(false);
        } else if (mUIType.equals(UI_TYPE_OTHERS)) {
            mPopupWindow.getContentView().findViewById(R.id.btn_unique).setPressed(true);
            mPopupWindow.getContentView().findViewById(R.id.btn_shoes).setPressed(false);
            mPopupWindow.getContentView().findViewById(R.id.btn_clothes).setPressed(false);
        }

        // The arrow points up while the popup is open, but only once a main category has been
        // selected.
        if (mMainCategoriesEntity != null) {
            Drawable draw = getResources().getDrawable(R.drawable.top_title_arrow_up);
            draw.setBounds(0, 0, mTitleDrawablePadding, mTitleDrawablePadding);
            mTitleView.getTitle().setCompoundDrawables(null, null, draw, null);
            mTitleView.getTitle().setCompoundDrawablePadding(10);
        }

        // The popup fills the screen, anchored at the top and centred horizontally.
        mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.update();
    }

    private View.OnClickListener mChooseTypeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Choosing the type already shown only closes the popup, which keeps the pager from
            // being rebuilt.
            if (v.getId() == R.id.btn_clothes) {
                if (mUIType.equals(UI_TYPE_KITS)) {
                    mPopupWindow.dismiss();
                    return;
                }
                mUIType = UI_TYPE_KITS;
                mTabIndicatorBrands.setDivideNum(5);
            } else if (v.getId() == R.id.btn_shoes) {
                if (mUIType.equals(UI_TYPE_SHOES)) {
                    mPopupWindow.dismiss();
                    return;
                }
                mUIType = UI_TYPE_SHOES;
                mTabIndicatorBrands.setDivideNum(6);
            } else if (v.getId() == R.id.btn_unique) {
                if (mUIType.equals(UI_TYPE_OTHERS)) {
                    mPopupWindow.dismiss();
                    return;
                }
                mUIType = UI_TYPE_OTHERS;
                mTabIndicatorBrands.setDivideNum(5);
            }

            // Takes the first main category of the chosen type. mCategory_id is set to that main
            // category's id and the tag reset, so no page inherits the old tag.
            for (int i = 0; i < mMallMainCategoryEntity.getMain_categories().size(); i++) {
                if (mMallMainCategoryEntity.getMain_categories().get(i).getType().equals(mUIType)) {
                    mMainCategoriesEntity = mMallMainCategoryEntity.getMain_categories().get(i);
                    mCategory_id = mMallMainCategoryEntity.getMain_categories().get(i).getId() + "";
                    mTag_id = "-1";
                    break;
                }
            }

            if (mMainCategoriesEntity != null) {
                Drawable draw = getResources().getDrawable(R.drawable.top_title_arrow_down);
                draw.setBounds(0, 0, mTitleDrawablePadding, mTitleDrawablePadding);
                mTitleView.getTitle().setCompoundDrawables(null, null, draw, null);
                mTitleView.getTitle().setCompoundDrawablePadding(10);
                mTitleView.setTitle(TextUtils.isEmpty(mMainCategoriesEntity.getTitle()) ? "" : mMainCategoriesEntity.getTitle());
            }

            // Only the adapters are refreshed here. Unlike refreshUI, the current item is not set,
            // and mType_id stays at its old value.
            mMyPagerAdapter.notifyDataSetChanged();
            mTabIndicatorBrands.notifyDataSetChanged();
            mPopupWindow.dismiss();
        }
    };

    /**
     * Flinging left past the pager closes the screen through finish, so the MainActivity rule
     * there applies.
     */
    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
            finish();
        }
    };

    /**
     * Returns null when no filter state has been stored for that category id.
     */
    public MallSecondaryPageFragment.FilterModel getFragmentStatus(String category_id) {
        return mFragmentStatusMap.get(category_id);
    }

    public void setFragmentStatusMap(String category_id, MallSecondaryPageFragment.FilterModel fragmentStatus) {
        mFragmentStatusMap.put(category_id, fragmentStatus);
    }

    /**
     * EventBus calls this on the posting thread because of the onEvent name. It sets the cart
     * badge directly from the event's count.
     */
    public void onEvent(RefreshCartEvent refreshCartEvent) {
        mCartFloatView.setCartNum(refreshCartEvent.cart_num);
    }

    /**
     * Event carrying a new cart count for the floating cart view.
     */
    public static class RefreshCartEvent {
        public int cart_num;

        public RefreshCartEvent(int cart_num) {
            this.cart_num = cart_num;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears stored filter state and drops the EventBus and cart-count registrations made in
        // onCreate and initView, so the destroyed activity no longer gets updates.
        mFragmentStatusMap.clear();
        EventBus.getDefault().unregister(this);
        if (mShoppingcarCountListener != null) {
            ShoppingCarUtil.getIntance().unRegisterCountChangeListener(mShoppingcarCountListener);
        }
    }

    /**
     * Public toggle for the back-to-top button with animation, unlike the no-animation hide used
     * on page change and setup.
     */
    public void showBackToTop(boolean isShow) {
        mCartFloatView.showBackTopButton(isShow);
    }
}
