/*
 * Runs a product search screen: the trimmed text the user typed, or the launch hint when nothing
 * is typed, is sent with a page number and an order/sort pair to a search endpoint, and the
 * results fill a list two products per row. Before any search, the same list shows up to five
 * recent product keywords, a clear row and a hot-word block, all held in the one mList that the
 * activity and its inner adapter share. Keyword history is read, written and deleted through a
 * content provider. The sort check boxes feed a FilterModel, and a floating cart view follows the
 * cart count. A new search resets page to 1 so requestSearch replaces the list, while load-more
 * raises page and appends.
 */
package com.ralvador.mall.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CartCounter;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.prompt.CartFloatView;
import com.ralvador.mall.ui.view.CommodityShowItemView;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.CartManager;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.mall.utils.HotWordsLoader;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.AnalyticsEvents.MallAnalytics;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.HotWordsWrapperModel;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.model.SearchProductsModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.HotSearchView;
import com.ralvador.news.view.XListView;
import com.ralvador.news.db.DatabaseHelper;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.ViewHolderUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 商城搜索
 */
@NBSInstrumented
public class SearchShopActivity extends BaseMallActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, XListView.OnXListViewListener {

    public static final String TAG = "SearchShopActivity";
    public NBSTraceUnit _nbs_trace;
    private Context mContext;
    private XListView mLvGoodsList;
    private EditText search;
    private View clear;
    /**
     * Shared by the activity and SearchResultAdapter2. Before a search it holds history, clear and
     * hot_search entries; after a search it holds product entries. itemType tells them apart.
     */
    private List<SearchModel> mList;
    private SearchResultAdapter2 mGoodsAdapter;
    private MallEmptyView emptyView;
    /**
     * Set from the trimmed search text. When it is empty, requestSearch sends mKeywordHint
     * instead, and startSearch stores the hint in history.
     */
    private String mKeyword;
    /**
     * Read from the hint_keyword extra in init. It stays null when the screen is opened through
     * the one-argument start.
     */
    private String mKeywordHint;
    /**
     * The ORDER_ and SORT_ values are sent unchanged as the order and sort request parameters.
     */
    public static final String ORDER_PRICE = "price";
    public static final String ORDER_SALES = "sales";
    public static final String ORDER_SALE_TIME = "sale_time";
    public static final String ORDER_RECOMMEND = "recommend";
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";
    /**
     * Page sent with each search. initLoading and the sort clicks set it to 1, and onLoadMore
     * raises it. requestSearch clears mList only while it is at most 1.
     */
    private int page;
    private RelativeLayout title;
    private CheckBox mCbPrices, mCbSales, mCbRecommend, mCbTime;
    private FilterModel mFilterModel;
    /**
     * Tag click positions index straight into these lists, so they must line up with the words
     * HotSearchView shows from the same response.
     */
    private List<String> mHotWords;
    private List<String> mHotSizeWords;
    private CartFloatView mCartFloatView;

    /**
     * Nothing shown here changes this flag, so the cart view's visibility is decided by search
     * results, errors and the clear button.
     */
    private boolean showCartFloatView = true;
    private View mSearchSortTag;

    private CartManager.CartCountListener mShoppingcarCountListener;

    /**
     * These tokens tag each AsyncQueryHandler operation. Only the query token is acted on when an
     * operation completes.
     */
    private static final int TOKEN_QUERY_HISTORY = 1044481;
    private static final int TOKEN_INSERT_HISTORY = 1044483;
    private static final int TOKEN_DELETE_HISTORY = 1044482;
    private AsyncQueryHandler mQueryHandler;

    /**
     * Opens the screen with no hint, so submitting an empty box shows a toast instead of
     * searching.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchShopActivity.class));
    }

    /**
     * The hint becomes the search field's hint. It is searched and stored when the user submits
     * without typing.
     */
    public static void start(Context context, String hint_keyword) {
        Intent intent = new Intent(context, SearchShopActivity.class);
        intent.putExtra("hint_keyword", hint_keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_shop_search);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoardAndclearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShoppingcarCountListener != null)
            CartManager.getInstance().removeListener(mShoppingcarCountListener);
    }

    /**
     * Wires views and listeners, loads history and hot words, registers the cart count listener
     * and shows the keyboard. Called from onCreate after setContentView, since every findViewById
     * here depends on that layout.
     */
    public void init() {
        mList = new ArrayList<SearchModel>();
        mContext = this;
        title = (RelativeLayout) findViewById(R.id.title);

        // From KitKat on, the title layout's top is padded by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.title_layout).setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);
        }

        mGoodsAdapter = new SearchResultAdapter2();
        mSearchSortTag = findViewById(R.id.view_search_sort);
        // The sort bar stays hidden until startSearch shows it.
        mSearchSortTag.setVisibility(View.GONE);
        emptyView = (MallEmptyView) this.findViewById(R.id.view_list_empty_layout);
        emptyView.show(false);
        findViewById(R.id.back).setOnClickListener(this);
        search = (EditText) findViewById(R.id.search_edit);
        search.setOnEditorActionListener(new SearchEditorActionListener());
        search.addTextChangedListener(new SearchTextWatcher());
        search.requestFocus();
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        mLvGoodsList = (XListView) findViewById(R.id.list_view);
        // Pull-to-refresh stays off, which is why onRefresh is empty; only load-more paging is
        // used.
        mLvGoodsList.setPullRefreshEnable(false);
        mLvGoodsList.setXListViewListener(this);
        mLvGoodsList.setPullLoadEnable(2);
        mLvGoodsList.setFooterReady(true);
        mLvGoodsList.setAdapter(mGoodsAdapter);
        mLvGoodsList.setXListViewListener(this);
        mLvGoodsList.setOnTouchListener(this);
        mLvGoodsList.setOnItemClickListener(new SearchItemClickListener());
        // A hot-word tap fills the box and searches at once. setText fires SearchTextWatcher,
        // which shows the clear button for the non-empty text, and startSearch reads the keyword
        // from the field again.
        mGoodsAdapter.setHotWordsListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View parent, int position, FlowLayout flowLayout) {
                search.setText(mHotWords.get(position));
                mKeyword = mHotWords.get(position);
                MallAnalytics.trackEvent(StatBuilder.create(getMyself()).build().withPosition(position),
                        "mall_search", "mall_search_recommend_keyword", -1, "", "");
                startSearch();
                return false;
            }
        });

        // Same flow as the hot-word tags, but the tapped position indexes mHotSizeWords.
        mGoodsAdapter.setHotSizeWordsListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View parent, int position, FlowLayout flowLayout) {
                search.setText(mHotSizeWords.get(position));
                mKeyword = mHotSizeWords.get(position);
                MallAnalytics.trackEvent(StatBuilder.create(getMyself()).build().withPosition(position),
                        "mall_search", "mall_search_recommend_keyword", -1, "", "");
                startSearch();
                return false;
            }
        });
        initSort();
        // The handler must exist before queryHistory, which starts its first query on the next
        // line.
        mQueryHandler = new SearchHistoryQueryHandler(getContentResolver());
        queryHistory();

        mCartFloatView = (CartFloatView) findViewById(R.id.cart_view);
        // The flag is true as written, so the view stays until a search result or an error sets
        // its visibility.
        if (!showCartFloatView) {
            mCartFloatView.setVisibility(View.GONE);
        }
        mCartFloatView.setMallHomeEnable(false);
        mCartFloatView.setCartEnable(false);
        mCartFloatView.setOnCartFloatViewClickListener(new CartFloatView.CartFloatListener() {
            @Override
            public void onCartClick(int cartNum) {
                Intent intent = new Intent(getApplicationContext(), ShoppingCart2Activity.class);
                startActivity(intent);
            }

            @Override
            public void onBackTopClick() {
                mLvGoodsList.smoothScrollToPosition(0);
            }
        });

        // Example: scrolling until row index 2 is first visible shows the back-to-top button. It
        // hides again only when scrolling stops with row 0 first visible.
        mLvGoodsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mLvGoodsList.getFirstVisiblePosition() == 0) {
                        mCartFloatView.showBackTopButton(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem >= 2) {
                    mCartFloatView.showBackTopButton(true);
                }
            }
        });
        // Back-to-top starts hidden, without animation, since the list opens at the top.
        mCartFloatView.showBackTopButtonNoAnimation(false);

        // Keeps the cart badge current while the screen is open. onDestroy removes this same
        // listener, pairing the addListener call below.
        mShoppingcarCountListener = new CartManager.CartCountListener() {
            @Override
            public void onCountChanged(int count) {
                if (mCartFloatView != null) {
                    mCartFloatView.setCartNum(count);
                }
            }
        };
        CartManager.getInstance().addListener(mShoppingcarCountListener);
        // Seeds the badge with the stored count, so a number shows before the listener reports any
        // change.
        int cartCount = CartCounter.getCount(mContext);
        mCartFloatView.setCartNum(cartCount);
        // Posting with a 100 ms delay runs the keyboard request after init returns, once the field
        // has requested focus.
        search.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(SearchShopActivity.this, search);
            }
        }, 100);

        // setHint changes no text, so it does not trigger SearchTextWatcher or a history reload.
        Intent intent = getIntent();
        if (intent.hasExtra("hint_keyword")) {
            mKeywordHint = intent.getStringExtra("hint_keyword");
            search.setHint(mKeywordHint);
        }
    }

    /**
     * Binds the four sort check boxes and marks the one matching the filter. Click listeners go on
     * all four, but checked listeners go only on price, sales and time. Recommend has no
     * direction, so its click sets sort itself.
     */
    private void initSort() {
        mCbPrices = (CheckBox) findViewById(R.id.cb_price);
        mCbSales = (CheckBox) findViewById(R.id.cb_sales);
        mCbRecommend = (CheckBox) findViewById(R.id.cb_recommend);
        mCbTime = (CheckBox) findViewById(R.id.cb_time);
        mCbPrices.setOnCheckedChangeListener(this);
        mCbSales.setOnCheckedChangeListener(this);
        mCbTime.setOnCheckedChangeListener(this);
        mCbPrices.setOnClickListener(this);
        mCbRecommend.setOnClickListener(this);
        mCbSales.setOnClickListener(this);
        mCbTime.setOnClickListener(this);
        // The model is created just here, so order and sort are null and fall back to recommend
        // and desc. That means the recommend branch below is the one that runs.
        mFilterModel = new FilterModel();
        if (TextUtils.isEmpty(mFilterModel.order)) {
            mFilterModel.order = ORDER_RECOMMEND;
        }
        if (TextUtils.isEmpty(mFilterModel.sort)) {
            mFilterModel.sort = SORT_DESC;
        }
        // Selected marks the active order. On price, sales or time, checked means ascending and
        // unchecked means descending, the same rule onCheckedChanged applies.
        if (mFilterModel.order.equals(ORDER_PRICE)) {
            mCbPrices.setSelected(true);
            if (mFilterModel.sort.equals(SORT_ASC)) {
                mCbPrices.setChecked(true);
            } else if (mFilterModel.sort.equals(SORT_DESC)) {
                mCbPrices.setChecked(false);
            }
        } else if (mFilterModel.order.equals(ORDER_RECOMMEND)) {
            mCbRecommend.setSelected(true);
        } else if (mFilterModel.order.equals(ORDER_SALES)) {
            mCbSales.setSelected(true);
            if (mFilterModel.sort.equals(SORT_ASC)) {
                mCbSales.setChecked(true);
            } else if (mFilterModel.sort.equals(SORT_DESC)) {
                mCbSales.setChecked(false);
            }
        } else if (mFilterModel.order.equals(ORDER_SALE_TIME)) {
            mCbTime.setSelected(true);
            if (mFilterModel.sort.equals(SORT_ASC)) {
                mCbTime.setChecked(true);
            } else if (mFilterModel.sort.equals(SORT_DESC)) {
                mCbTime.setChecked(false);
            }
        }
    }

    /**
     * The keyboard is hidden after super.finish, so leaving by the back view or the back key both
     * close it.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtils.hideKeyboard(this, search);
    }

    /**
     * Filter state for the search. Of its fields, requestSearch reads only order and sort. The
     * RadioGroup handler writes tagId and checkedId.
     */
    public static class FilterModel {

        String order;
        String sort;
        String categoryId;
        String tagId;
        int checkedId;

        @Override
        public String toString() {
            return "FilterModel{" +
                    "order='" + order + '\'' +
                    ", sort='" + sort + '\'' +
                    ", category_id='" + categoryId + '\'' +
                    ", tag_id='" + tagId + '\'' +
                    '}';
        }
    }

    /**
     * Touching the results list moves focus from the search field to the list. The touch is still
     * passed to the activity's onTouchEvent, and its result is returned.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        mLvGoodsList.requestFocus();
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Returns the list to its pre-search state by clearing entries and hiding the empty view. It
     * then asks for stored product keywords and loads hot words. Both answers arrive later:
     * history is prepended and hot words appended, so history stays on top whichever comes back
     * first.
     */
    public void queryHistory() {
        mList.clear();
        emptyView.show(false);
        // The selection keeps product keywords only (is_product = 1). The ordering and the limit
        // of five go in the sort-order argument.
        mQueryHandler.startQuery(TOKEN_QUERY_HISTORY, null, AppContentProvider.SearchHistoryContract.searchHistoryUri,
                null, "is_product=?", new String[]{"1"}, " order by time desc limit 5");
        mLvGoodsList.setPullLoadEnable(2);
        getHotWords();
    }

    /**
     * A non-null response stores both word lists for the tag listeners. It then appends one
     * hot_search entry carrying the whole response, which getView passes to HotSearchView.
     */
    private void getHotWords() {
        cancelRequest();
        HotWordsLoader.load(this, new Listeners.ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                handleHotWords((HotWordsWrapperModel) response);
            }

            private void handleHotWords(HotWordsWrapperModel response) {
                if (response != null) {
                    mHotWords = response.keywords;
                    mHotSizeWords = response.keywords_size;
                    SearchModel model = new SearchModel();
                    model.itemType = "hot_search";
                    model.hotWords = response;
                    mGoodsAdapter.addItem(model);
                }
            }
        });
    }

    /**
     * Handles a tag filter chosen in a RadioGroup by reading the checked button's view tag as a
     * TagsEntity. checkedId is always stored. Only a non-null tag stores its id and reruns
     * requestSearch, with the current page and order.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Tracker.onCheckedChanged(radioGroup, checkedId);
        MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity tagsEntity = (MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity) radioGroup.findViewById(checkedId).getTag();
        mFilterModel.checkedId = checkedId;
        if (tagsEntity != null) {
            mFilterModel.tagId = tagsEntity.getTag_id() + "";
            requestSearch();
        }
    }

    /**
     * Runs whenever a sort box changes state, including the toggle a click makes before onClick
     * runs and any setChecked call that changes the value. Price, sales and time share one rule:
     * checked means asc and unchecked means desc. order is set separately in onClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Tracker.onCheckedChanged(compoundButton, isChecked);
        int id = compoundButton.getId();
        if (id == R.id.cb_price) {
            if (isChecked) {
                mFilterModel.sort = SORT_ASC;
            } else {
                mFilterModel.sort = SORT_DESC;
            }
        } else if (id == R.id.cb_sales) {
            if (isChecked) {
                mFilterModel.sort = SORT_ASC;
            } else {
                mFilterModel.sort = SORT_DESC;
            }
        } else if (id == R.id.cb_time) {
            if (isChecked) {
                mFilterModel.sort = SORT_ASC;
            } else {
                mFilterModel.sort = SORT_DESC;
            }
        }
    }

    /**
     * Starts a first-page search and records the keyword in history. Called from the search
     * button, the keyboard search action, hot-word and history taps, and each sort box click.
     */
    public void startSearch() {
        mKeyword = search.getText().toString().trim();
        // Searching needs either typed text or a hint. This check uses the trimmed text, so
        // whitespace-only input counts as empty. When the trimmed keyword is empty, the hint
        // stands in for it below and in requestSearch.
        if (TextUtils.isEmpty(mKeyword) && TextUtils.isEmpty(mKeywordHint)) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_input_search_keyword));
        } else {
            // Order matters here: initLoading sets page to 1 before requestSearch, so that request
            // clears the list instead of appending to old results.
            mSearchSortTag.setVisibility(View.VISIBLE);
            mKeyword = search.getText().toString().trim();
            cancelRequest();
            initLoading();
            requestSearch();
            // Stores the searched word with the current time and is_product true, which matches
            // the is_product=1 selection in queryHistory.
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            values.put("keyword", TextUtils.isEmpty(mKeyword)?mKeywordHint:mKeyword);
            values.put("is_product", true);
            mQueryHandler.startInsert(TOKEN_INSERT_HISTORY, null,
                    AppContentProvider.SearchHistoryContract.searchHistoryUri, values);
            hideKeyBoardAndclearFocus();
        }
    }

    /**
     * Clears the network-error state and shows the empty view until handleSearchResult hides it.
     * Paging restarts at 1.
     */
    public void initLoading() {
        emptyView.showNetworkNotGoodStatus(false);
        emptyView.show(true);
        page = 1;
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.clear) {
            search.setText("");
            search.requestFocus();
            mCartFloatView.setVisibility(View.GONE);
            mSearchSortTag.setVisibility(View.GONE);
        } else if (id == R.id.refresh) {
            emptyView.showNetworkNotGoodStatus(false);
            requestSearch();
        } else if (id == R.id.search_btn) {
            MallAnalytics.trackEvent(StatBuilder.create(getMyself()).build(),
                    "mall_search", "mall_search_input_keyword", -1, "", "");
            startSearch();
        } else if (id == R.id.cb_price) {
            page = 1;
            mFilterModel.order = ORDER_PRICE;
            if (mCbPrices.isSelected()) {
                startSearch();
            } else {
                mCbPrices.setChecked(true);
                mCbPrices.setSelected(true);
                mCbRecommend.setSelected(false);
                mCbSales.setSelected(false);
                mCbTime.setSelected(false);
                startSearch();
            }
        } else if (id == R.id.cb_sales) {
            page = 1;
            mFilterModel.order = ORDER_SALES;
            if (mCbSales.isSelected()) {
                startSearch();
            } else {
                mCbSales.setChecked(false);
                mCbSales.setSelected(true);
                mCbRecommend.setSelected(false);
                mCbPrices.setSelected(false);
                mCbTime.setSelected(false);
                startSearch();
            }
        } else if (id == R.id.cb_time) {
            page = 1;
            mFilterModel.order = ORDER_SALE_TIME;
            if (mCbTime.isSelected()) {
                startSearch();
            } else {
                mCbTime.setChecked(false);
                mCbTime.setSelected(true);
                mCbRecommend.setSelected(false);
                mCbPrices.setSelected(false);
                mCbSales.setSelected(false);
                startSearch();
            }
        } else if (id == R.id.cb_recommend) {
            page = 1;
            mFilterModel.order = ORDER_RECOMMEND;
            mFilterModel.sort = SORT_DESC;
            mCbRecommend.setSelected(true);
            mCbPrices.setSelected(false);
            mCbSales.setSelected(false);
            mCbTime.setSelected(false);
            startSearch();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Left empty; init turns pull-to-refresh off.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Raises page, e.g. from 1 to 2, so requestSearch keeps the current list and appends the next
     * products.
     */
    @Override
    public void onLoadMore() {
        page++;
        requestSearch();
    }

    @NBSInstrumented
    class SearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Tracker.onItemClick(parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // the list view's header takes position 0
            int itemPosition = position - 1;
            // Type 0 is a history keyword, 1 the clear row, 2 a product row and 3 the hot-search
            // block.
            switch (mGoodsAdapter.getItemViewType(itemPosition)) {
                case 0:
                    // Tapping a history word fills the field with the cursor at the end. Rows
                    // matching that keyword are deleted before startSearch inserts it again with
                    // the current time.
                    mKeyword = mList.get(itemPosition).keyword;
                    search.setText(mKeyword);
                    search.setSelection(mKeyword.length());
                    hideKeyBoardAndclearFocus();
                    mGoodsAdapter.notifyDataSetChanged();
                    DatabaseHelper.deleteSearch(getApplicationContext(), "keyword=?",
                            new String[]{mKeyword});
                    MallAnalytics.trackEvent(StatBuilder.create(getMyself()).build().withPosition(position),
                            "mall_search", "mall_search_history_keyword", -1, "", "");
                    startSearch();
                    break;
                case 1:
                    // Deletes every stored product keyword, then drops the history and clear
                    // entries from the list, leaving the hot-search entry.
                    DatabaseHelper.deleteSearch(getApplicationContext(), "is_product=?",
                            new String[]{"1"});
                    mGoodsAdapter.clearHistoryItems();
                    break;
                // Product rows and the hot-search block need no action here.
                case 2:
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    }

    class SearchEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false leaves the editor action to the field's default handling after the
            // search starts.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                MallAnalytics.trackEvent(StatBuilder.create(getMyself()).build(),
                        "mall_search", "mall_search_input_keyword", -1, "", "");
                startSearch();
            }
            return false;
        }

    }

    /**
     * Requests one page of results. At page 1 or below, the list is cleared first so history and
     * hot-word entries give way to products. It sends the keyword or hint, type product, page,
     * order and sort.
     */
    private void requestSearch() {
        cancelRequest();
        if (page <= 1) {
            mList.clear();
            mGoodsAdapter.notifyDataSetChanged();
        }
        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("keywords", TextUtils.isEmpty(mKeyword)?mKeywordHint:mKeyword);
        getParams.put("type", "product");
        getParams.put("page", "" + page);
        getParams.put("order", "" + mFilterModel.order);
        getParams.put("sort", "" + mFilterModel.sort);
        String url = ((ApiConfig.ApiEndpoints) null).baseUrl + "/search";
        GsonRequest<SearchModel> request = new GsonRequest<SearchModel>(url
                , SearchModel.class, getHeader(),
                new Listeners.ResponseListener<SearchModel>() {
                    @Override
                    public void onResponse(SearchModel response) {
                        handleSearchResult(response);
                    }

                    private void handleSearchResult(SearchModel response) {
                        // Any answer hides the empty view before deciding what to show.
                        emptyView.show(false);
                        if (response != null) {
                            // A non-empty page is appended and the adapter refreshed. Since the
                            // first entry is now a product, getCount counts rows of two.
                            if (response.products != null && response.products.size() > 0) {
                                mList.addAll(response.products);
                                mGoodsAdapter.notifyDataSetChanged();
                                // setPullLoadEnable receives 1 after products arrive, 3 after an
                                // empty or null page, and 2 on an error or whenever getCount finds
                                // the list empty.
                                mLvGoodsList.setPullLoadEnable(1);
                                // 显示购物车
                                if (showCartFloatView) {
                                    mCartFloatView.setVisibility(View.VISIBLE);
                                }
                                SearchProductsModel item;
                                String activityId;
                                int relativeTime;
                                // Each product in a limited-time sale gets a countdown keyed by
                                // its activity id, or by its product code when that id is empty,
                                // started with the sale's relative time.
                                for (int i = 0; i < CoreUtils.size(response.products); i++) {
                                    item = response.products.get(i);
                                    if (item.isInSecKill()) {
                                        activityId = response.products.get(i).limited_time_sale.activity_id;
                                        //兼容没有活动ID的商品
                                        if (TextUtils.isEmpty(activityId)) {
                                            activityId = item.product_code;
                                        }
                                        relativeTime = item.limited_time_sale.getRelative_time();
                                        CountDownManager.getInstance().startCountDown(activityId, relativeTime);
                                    }
                                }
                            } else {
                                // An empty product list on page 1 shows the no-data view and hides
                                // the cart and sort bar. On a later page, the products already
                                // shown stay and loading just stops.
                                if (showCartFloatView) {
                                    mCartFloatView.setVisibility(View.VISIBLE);
                                }
                                if (page == 1) {
                                    mCartFloatView.setVisibility(View.GONE);
                                    mSearchSortTag.setVisibility(View.GONE);
                                    emptyView.showNothingData(getResources().getString(R.string.mall_search_no_data),
                                            R.drawable.mall_search_no_data_icon);
                                }
                                mLvGoodsList.stopLoadMore();
                                mLvGoodsList.setPullLoadEnable(3);
                            }
                        } else {
                            // A null response is handled like an empty page, except that the sort
                            // bar keeps its current visibility.
                            if (showCartFloatView) {
                                mCartFloatView.setVisibility(View.VISIBLE);
                            }
                            if (page == 1) {
                                emptyView.showNothingData(getResources().getString(R.string.mall_search_no_data),
                                        R.drawable.mall_search_no_data_icon);
                                mCartFloatView.setVisibility(View.GONE);
                            }
                            mLvGoodsList.stopLoadMore();
                            mLvGoodsList.setPullLoadEnable(3);
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, the cart is hidden and load-more stops. page is left unchanged, so the
                // retry callback given to handleError asks for the same page again.
                mCartFloatView.setVisibility(View.GONE);
                mLvGoodsList.stopLoadMore();
                mLvGoodsList.setPullLoadEnable(2);
                MallUtils.handleError(error, CoreUtils.getString(R.string.request_fail), SearchShopActivity.this.emptyView, null, new MallUtils.RetryCallback() {
                    @Override
                    public void onRetry() {
                        requestSearch();
                    }
                });
            }
        });
        // Parameters are attached before addRequest hands the request over for sending.
        request.setParams(getParams);
        addRequest(request);
    }

    /**
     * Serves both states of mList. The layout is chosen by itemType, and when the first entry is a
     * product, each row shows two products.
     */
    class SearchResultAdapter2 extends BaseAdapter {

        private TagFlowLayout.OnTagClickListener hotWordsListener;
        private TagFlowLayout.OnTagClickListener hotSizeWordsListener;

        public SearchResultAdapter2() {
        }

        @Override
        public int getItemViewType(int position) {
            switch (mList.get(position).itemType) {
                case "search":
                    return 0;
                case "clear":
                    return 1;
                case "product":
                    return 2;
                case "hot_search":
                    return 3;
            }
            // An unknown itemType falls back to BaseAdapter's value of 0, the history keyword
            // layout.
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getCount() {
            // Counting an empty list also sets load-more state 2 as a side effect.
            if (mList == null || mList.size() == 0) {
                mLvGoodsList.setPullLoadEnable(2);
                return 0;
            }

            // products are shown two per row
            if (mList.get(0).itemType.equals("product")) {
                // Example: 5 products give 5 % 2 = 1, so 5 / 2 + 1 = 3 rows, the last holding one
                // product.
                return mList.size()%2 == 0 ?  mList.size()/2 : (mList.size()/2 + 1);
            } else {
                return mList.size();
            }
        }

        /**
         * Inserts at the front. History uses this so it sits above a hot-word entry that may
         * already have been appended.
         */
        public void prependItems(List<SearchModel> items) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.addAll(0, items);
            notifyDataSetChanged();
        }

        /**
         * Appends and refreshes; used for the hot-search entry, which therefore stays below any
         * history.
         */
        public void addItem(SearchModel model) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.add(model);
            notifyDataSetChanged();
        }

        public void setHotWordsListener(TagFlowLayout.OnTagClickListener listener) {
            hotWordsListener = listener;
        }

        public void setHotSizeWordsListener(TagFlowLayout.OnTagClickListener listener) {
            hotSizeWordsListener = listener;
        }

        /**
         * Removes search and clear entries and skips null ones. Removing through the iterator
         * avoids a ConcurrentModificationException during the loop.
         */
        public void clearHistoryItems() {
            if (mList == null || mList.isEmpty()) {
                return;
            }
            Iterator<SearchModel> iterator = mList.iterator();
            while (iterator.hasNext()) {
                SearchModel model = iterator.next();
                if (model == null) {
                    continue;
                } else  if ("clear".equals(model.itemType) || "search".equals(model.itemType)) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it does not follow an entry when the list changes.
            return i;
        }

        /**
         * Reuses a recycled view of the same type and inflates only when none is given. Binding
         * runs every time, since a reused view still shows the old entry.
         */
        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            if (v == null) {
                switch (getItemViewType(i)) {
                    case 0:
                        v = LayoutInflater.from(context).inflate(R.layout.search_listview_item, null);
                        break;
                    case 1:
                        v = LayoutInflater.from(context).inflate(R.layout.search_listview_item_clear, null);
                        break;
                    case 2:
                        v = LayoutInflater.from(context).inflate(R.layout.mall_item_commodity_show_4_search_shop_listview, null);
                        break;
                    case 3:
                        v = LayoutInflater.from(context).inflate(R.layout.item_hot_search, null);
                        break;
                }
            }

            switch (getItemViewType(i)) {
                case 0:
                    TextView text = (TextView) ViewHolderUtil.get(v, R.id.text);
                    text.setText(mList.get(i).keyword);
                    break;
                case 1:
                    break;
                case 2:
                    CommodityShowItemView right = (CommodityShowItemView) ViewHolderUtil.get(v, R.id.commodity_right);
                    CommodityShowItemView left = (CommodityShowItemView) ViewHolderUtil.get(v, R.id.commodity_left);
                    // Row i shows products 2i and 2i+1. Example: with 5 products, row 2 shows
                    // index 4 on the left; index 5 is past the end, so the right card is
                    // INVISIBLE, which keeps its space in the layout.
                    if ((i * 2) >= mList.size()) {
                        left.setVisibility(View.INVISIBLE);
                    } else {
                        left.setVisibility(View.VISIBLE);
                        left.setSearchModel(mList.get(i * 2));
                        left.setStatPageId("mall_search");
                    }

                    if ((i * 2 + 1) >= mList.size()) {
                        right.setVisibility(View.INVISIBLE);
                    } else {
                        right.setVisibility(View.VISIBLE);
                        right.setSearchModel(mList.get(i * 2 + 1));
                        right.setStatPageId("mall_search");
                    }

                    break;
                case 3:
                    // Only a HotSearchView root gets the words and both tag listeners; otherwise
                    // the row is hidden.
                    if (mList.get(i) != null && v instanceof HotSearchView) {
                        v.setVisibility(View.VISIBLE);
                        ((HotSearchView) v).setEnableSizeSearch(true);
                        ((HotSearchView) v).setupView(hotWordsListener, hotSizeWordsListener, mList.get(i).hotWords);
                    } else {
                        v.setVisibility(View.GONE);
                    }
                    break;
            }
            return v;
        }
    }


    /**
     * Watches the search field. Non-empty text shows the clear button. Empty text cancels the
     * request, hides the button, reloads history and hot words, and shows the keyboard again after
     * 100 ms.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            if (arg0.toString().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                cancelRequest();
                clear.setVisibility(View.GONE);
                queryHistory();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showKeyboard(SearchShopActivity.this, search);
                    }
                }, 100);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Hides the soft keyboard using the search field's window token. Called from onPause, after
     * each search and on history taps.
     */
    private void hideKeyBoardAndclearFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * Runs the provider operations off the main thread and delivers completions on the thread that
     * created it, the main thread here. Adapter updates in the callback therefore happen on the UI
     * thread.
     */
    class SearchHistoryQueryHandler extends AsyncQueryHandler {

        public SearchHistoryQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            switch (token) {
                case TOKEN_QUERY_HISTORY: {
                    // Non-empty history gets a clear entry appended, then the batch goes in front
                    // of mList, giving history, clear, then hot words. Empty history adds nothing,
                    // so no clear row appears.
                    List<SearchModel> list = DatabaseHelper.getSearchHistory(cursor);
                    if (list != null && list.size() != 0) {
                        SearchModel model = new SearchModel();
                        model.itemType = "clear";
                        list.add(model);
                        mGoodsAdapter.prependItems(list);
                    }
                    break;
                }
            }
        }
    }


    /**
     * This and the lifecycle overrides below only report to the NBS instrumentation around the
     * normal super call. The super calls keep the usual activity behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onRestart() {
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
