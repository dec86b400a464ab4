/*
 * Runs the shop's product search screen. Before a search, one list shows up to five saved product
 * keywords, a trailing "clear" row and a row of hot keywords from the server; after a search, the
 * same list shows product results two per row. Every row lives in the single mList, and its
 * itemType ("search", "clear", "hot_search", "product") picks GoodsAdapter's view type, so the
 * list is reset by queryHistory or by a page-1 requestSearch before the mode changes. startSearch
 * resets paging, sends the keyword with the FilterModel's order and sort, and saves the keyword
 * through the content provider. A floating cart view shows the cart count and follows changes
 * through a listener added in init and removed in onDestroy.
 */
package com.ralvador.news;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.ralvador.news.model.HotWordModel;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.ui.mall.ShoppingCarActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.news.util.ViewHolder;
import com.ralvador.news.view.CartFloatView;
import com.ralvador.news.view.CommodityShowItemView;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.HotSearchView;
import com.ralvador.news.view.XListView;
import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchShopActivity extends BaseActivity implements View.OnClickListener,
        XListView.OnXListViewListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Tokens given to the AsyncQueryHandler; onQueryComplete switches on the token to tell which
     * operation finished.
     */
    private static final int TOKEN_QUERY_HISTORY = 1044481;

    private static final int TOKEN_DELETE_HISTORY = 1044482;

    private static final int TOKEN_INSERT_HISTORY = 1044483;

    public static final String TAG = "SearchShopActivity";

    private EditText search;

    /**
     * Values for the "order" request parameter, stored in FilterModel.order by the sort
     * checkboxes.
     */
    public static final String ORDER_RECOMMEND = "recommend";//推荐
    public static final String ORDER_PRICE = "price";//价格
    public static final String ORDER_SALES = "sales";//销量
    public static final String ORDER_SALE_TIME = "sale_time";//发售时间

    /**
     * Values for the "sort" request parameter; a checked sort box means ascending and an unchecked
     * one means descending.
     */
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    private RelativeLayout title;
    private View clear;
    /**
     * 排序控件
     */
    private CheckBox mCbPrices;//价格
    private CheckBox mCbSales;//销量
    private CheckBox mCbTime;//发售时间
    private CheckBox mCbRecommend;//推荐

    private View mSearchSortTag;

    /**
     * Shows both the history/hot-word rows and the paired product rows, and loads more pages from
     * its footer.
     */
    private XListView mLvGoodsList;
    /**
     * Current result page, 1-based: initLoading and every sort click set it to 1, and onLoadMore
     * raises it before each further request.
     */
    private int page;

    /**
     * Hot keywords from the last successful hot-word response, indexed by the tag position passed
     * to onTagClick.
     */
    private List<String> mHotWords;

    private AsyncQueryHandler mQueryHandler;
    /**
     * Shared row list for every adapter mode; init replaces it with a new empty list before any
     * view uses it.
     */
    private List<SearchModel> mList = new ArrayList<SearchModel>();
    private Context mContext;

    private GoodsAdapter mGoodsAdapter;

    /**
     * Keyword sent with each search request, set from the trimmed edit text in startSearch.
     */
    private String mKeyword;
    private EmptyView emptyView;
    private CartFloatView mCartFloatView;

    /**
     * Launches this screen from any Context, with no extras.
     */
    public static void start(Context c) {
        Intent i = new Intent(c, SearchShopActivity.class);
        c.startActivity(i);
    }

    private ShoppingCarUtil.ShoppingcarCountListener mShoppingcarCountListener;
    /**
     * Holds the order and sort sent with each search, created with defaults in initSort.
     */
    private FilterModel mFilterModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        init();
    }

    /**
     * Removes the cart count listener that init registered with the ShoppingCarUtil instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShoppingcarCountListener != null) {
            ShoppingCarUtil.getIntance().unRegisterCountChangeListener(mShoppingcarCountListener);
        }
    }

    /**
     * Wires up every view and listener, starts the history and hot-word load, and sets the cart
     * badge. The order matters: initSort must create mFilterModel and mQueryHandler must exist
     * before queryHistory, which calls startQuery on it.
     */
    @SuppressWarnings("deprecation")
    public void init() {
        mList = new ArrayList<SearchModel>();
        mContext = SearchShopActivity.this;
        title = (RelativeLayout) findViewById(R.id.title);
        mGoodsAdapter = new GoodsAdapter();
        mSearchSortTag = findViewById(R.id.view_search_sort);
        mSearchSortTag.setVisibility(View.GONE);
        emptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        emptyView.show(false);
        findViewById(R.id.back).setOnClickListener(this);
        search = (EditText) findViewById(R.id.search_edit);
        search.setHint(getResources().getString(R.string.mall_search_hint));
        search.setOnEditorActionListener(new SearchActionListener());
        search.addTextChangedListener(new SearchTextWatcher());
        search.requestFocus();
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        mLvGoodsList = (XListView) findViewById(R.id.listview);
        // Pull-to-refresh is off, which is why onRefresh is empty; only load-more at the footer
        // fetches more rows.
        mLvGoodsList.setPullRefreshEnable(false);
        mLvGoodsList.setXListViewListener(this);
        mLvGoodsList.setPullLoadEnable(2);
        mLvGoodsList.setFooterReady(true);
        mLvGoodsList.setAdapter(mGoodsAdapter);
        mLvGoodsList.setXListViewListener(this);
        mLvGoodsList.setOnTouchListener(this);
        mLvGoodsList.setOnItemClickListener(new SearchOnItemClick());
        // Picking a hot-word tag fills the edit text and searches at once. startSearch then reads
        // the keyword back from the text, so the value set here is replaced by its trimmed form.
        mGoodsAdapter.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                search.setText(mHotWords.get(position));
                mKeyword = mHotWords.get(position);
                startSearch();
                return false;
            }
        });
        initSort();
        // Built before queryHistory, which needs it to start the history query.
        mQueryHandler = new SearchQueryHandler(getContentResolver());
        queryHistory();

        mCartFloatView = (CartFloatView) findViewById(R.id.cart_view);
        mCartFloatView.setOnCartFloatViewClickListener(new CartFloatView.OnCartFloatViewClickListener() {
            @Override
            public void onCartItemClick(int cartNum) {
                Intent t = new Intent(getApplicationContext(), ShoppingCarActivity.class);
                startActivity(t);
            }

            @Override
            public void onBackTopBottomClick() {
                mLvGoodsList.smoothScrollToPosition(0);
            }
        });

        // Keeps the cart badge in step with count changes reported after start-up.
        mShoppingcarCountListener = new ShoppingCarUtil.ShoppingcarCountListener() {
            @Override
            public void onCountChange(int count) {
                //update cartNum
                if (mCartFloatView != null) {
                    mCartFloatView.setCartNum(count);
                }
            }
        };
        ShoppingCarUtil.getIntance().registerCountChangeListener(mShoppingcarCountListener);
        //获取本地购物车数量
        int count = DatabaseHelper.getShoppingcarCount(mContext);
        // Shows the cart count read from the local database on start, before any change is
        // reported.
        mCartFloatView.setCartNum(count);

        // The keyboard opens 100 ms later through a post on the edit text, after focus was
        // requested above.
        search.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showSoftInput(SearchShopActivity.this, search);
            }
        }, 100);
    }

    /**
     * 初始化sort
     */
    private void initSort() {
        // Binds the four sort boxes and selects one of them from the filter's order. Only the
        // recommend box has no checked-change listener, because recommend has no direction.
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
        // A new FilterModel has null order and sort, so the defaults always apply here: order
        // "recommend" and sort "asc", and only the recommend box is selected at start.
        mFilterModel = new FilterModel();
        if (TextUtils.isEmpty(mFilterModel.order)) {
            mFilterModel.order = ORDER_RECOMMEND;
        }
        if (TextUtils.isEmpty(mFilterModel.sort)) {
            mFilterModel.sort = SORT_ASC;
        }

        // Selection marks the active sort box, and the checked state holds its direction: checked
        // is "asc", unchecked is "desc".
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
     * Watches the search text only to toggle the clear button and to return to the history view;
     * typing alone never starts a search.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text shows the clear button.
            if (s.toString().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                // When the text becomes empty, including after the clear button sets "", the list
                // returns to history and hot words and the keyboard opens again after 100 ms.
                cancelRequest();
                clear.setVisibility(View.GONE);
                queryHistory();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showSoftInput(SearchShopActivity.this, search);
                    }
                }, 100);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Also hides the soft keyboard tied to the search field when the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtils.hideSoftInput(this, search);
    }

    /**
     * Touching the result list moves focus off the search field.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mLvGoodsList.requestFocus();
        return super.onTouchEvent(event);
    }

    /**
     * Resets the list to the pre-search view. The history rows and the hot-word row arrive by
     * separate async paths, in either order.
     */
    public void queryHistory() {
        // Empties the shared list so results from an earlier search don't stay above the history
        // rows.
        mList.clear();
        emptyView.show(false);
        // Asks the search-history provider for product rows (is_product = "1") and passes the
        // ordering-and-limit text as the sort-order argument; the rows reach onQueryComplete under
        // TOKEN_QUERY_HISTORY.
        mQueryHandler.startQuery(TOKEN_QUERY_HISTORY, null, AppContentProvider.SearchHistory.CONTENT_URI, null,
                "is_product=?", new String[]{"1"}, " order by time desc limit 5");
        mLvGoodsList.setPullLoadEnable(2);
        getHotWords();
    }

    /**
     * Fetches hot product keywords and, on a non-empty response, appends one "hot_search" row
     * holding all of them. An error changes nothing, so the list shows only history.
     */
    private void getHotWords() {
        // Calls cancelRequest before queuing, as every request in this class does.
        cancelRequest();
        final String url = Urls.SERVER_PATH + "/search/hot_keywords?type=product";
        GsonRequest<HotWordModel> req = new GsonRequest<HotWordModel>(url, HotWordModel.class, AppUtils.getOAuthMap(getApplicationContext()), new Response.Listener<HotWordModel>() {
            @Override
            public void onResponse(HotWordModel response) {
                // A null response, a null keyword list or an empty one adds no hot-word row.
                if (response != null && response.getKeywords() != null && !response.getKeywords().isEmpty()) {
                    mHotWords = response.getKeywords();
                    SearchModel data = new SearchModel();
                    data.itemType = "hot_search";
                    data.word = mHotWords;
                    mGoodsAdapter.addHotData(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        addRequest(req);
    }

    /**
     * Reads the tag entity stored on the checked radio button, records the button id and tag id on
     * the filter, and reruns the search; a button with no tag just records the id.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity tagsEntity = (MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity) group.findViewById(checkedId).getTag();
        mFilterModel.currentTagIndex = checkedId;
        if (tagsEntity != null) {
            mFilterModel.tag_id = "" + tagsEntity.getTag_id();
            requestSearch();
        }
    }

    /**
     * Turns a sort box's checked state into a direction: checked gives "asc", unchecked gives
     * "desc". It changes only FilterModel.sort; onClick sets the order and starts the search.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_price://价格
                if (isChecked) {
                    mFilterModel.sort = SORT_ASC;
                } else {
                    mFilterModel.sort = SORT_DESC;
                }
                break;
            case R.id.cb_sales://销量
                if (isChecked) {
                    mFilterModel.sort = SORT_ASC;
                } else {
                    mFilterModel.sort = SORT_DESC;
                }
                break;
            case R.id.cb_time://发售时间
                if (isChecked) {
                    mFilterModel.sort = SORT_ASC;
                } else {
                    mFilterModel.sort = SORT_DESC;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a fresh search from the edit text and saves the keyword to history.
     */
    public void startSearch() {
        // Empty text gives a toast and no request. Text of only spaces passes this check and is
        // then sent as an empty keyword after the trim.
        if (TextUtils.isEmpty(search.getText())) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.please_input_search_keyword));
        } else {
            mSearchSortTag.setVisibility(View.VISIBLE);
            // Reading the trimmed text again means tag and history clicks, which set the text
            // first, search exactly what the field shows.
            mKeyword = search.getText().toString().trim();
            cancelRequest();
            initLoading();
            requestSearch();
            // Each search, including a rerun from a sort click, inserts a new history row with the
            // current time. A history-row click deletes its keyword first, so that keyword moves
            // to the top instead of appearing twice.
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            values.put("keyword", mKeyword);
            values.put("is_product", true);
            mQueryHandler.startInsert(TOKEN_INSERT_HISTORY, null, AppContentProvider.SearchHistory.CONTENT_URI, values);
            hideKeyBoardAndclearFocus();
        }
    }

    /**
     * Shows the loading state and resets to page 1, so the next requestSearch clears the list
     * first.
     */
    public void initLoading() {
        emptyView.showNetworkNotGoodStatus(false);
        emptyView.show(true);
        page = 1;
    }

    /**
     * Handles clicks on the back, search, clear, refresh and sort views. A CheckBox toggles its
     * checked state before this runs, and onCheckedChanged has already updated the sort by then.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                emptyView.showNetworkNotGoodStatus(false);
                requestSearch();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search_btn:
                startSearch();
                break;
            // setText("") makes the text watcher reload history and hot words; the cart and sort
            // bars are hidden here because the watcher leaves them alone.
            case R.id.clear:
                search.setText("");
                search.requestFocus();
                mCartFloatView.setVisibility(View.GONE);
                mSearchSortTag.setVisibility(View.GONE);
                break;
            // Recommend sends an empty sort value and deselects the other three boxes.
            case R.id.cb_recommend://推荐
                page = 1;
                mFilterModel.order = ORDER_RECOMMEND;
                mFilterModel.sort = "";
                mCbRecommend.setSelected(true);
                mCbPrices.setSelected(false);
                mCbSales.setSelected(false);
                mCbTime.setSelected(false);
                startSearch();
                break;
            // First tap on price, when it is not selected, forces checked, meaning "asc". A later
            // tap, when it is already selected, keeps the direction the click toggled, so repeat
            // taps alternate asc and desc.
            case R.id.cb_price://价格
                page = 1;
                mFilterModel.order = ORDER_PRICE;
                // Already selected: the click's toggle has flipped the direction through
                // onCheckedChanged, so only the search is rerun.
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
                break;
            // First tap on sales forces unchecked, meaning "desc". For example, from recommend one
            // tap gives order "sales" and sort "desc", and a second tap toggles to checked, giving
            // "asc".
            case R.id.cb_sales://销量
                page = 1;
                mFilterModel.order = ORDER_SALES;
                if (mCbSales.isSelected()) {

                    startSearch();
                } else {
                    // The forced setChecked(false) overrides the toggle from this click, so the
                    // first sales tap always sorts descending.
                    mCbSales.setChecked(false);
                    mCbSales.setSelected(true);
                    mCbRecommend.setSelected(false);
                    mCbPrices.setSelected(false);
                    mCbTime.setSelected(false);
                    startSearch();
                }
                break;
            // Same first-tap rule as sales: sale time starts descending, and later taps alternate
            // the direction.
            case R.id.cb_time://发售时间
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
                break;
            default:
                break;
        }
    }

    /**
     * Sends one page of product results for mKeyword using the filter's order and sort. Page 1
     * replaces the list and later pages append to it. On both success and error the footer is
     * reset through setPullLoadEnable so load-more can run again.
     */
    private void requestSearch() {
        cancelRequest();
        // Page 1 clears every row, including history and hot-word rows, so getCount sees only
        // "product" items and pairs them.
        if (page <= 1) {
            mList.clear();
            mGoodsAdapter.notifyDataSetChanged();
        }
        // The form parameters are sent with req.setParams below. order and sort are never null
        // after initSort, so "" + value never sends the text "null".
        Map<String, String> map = new HashMap<String, String>();
        map.put("keywords", mKeyword);
        map.put("type", "product");
        map.put("page", "" + page);
        map.put("order", "" + mFilterModel.order);
        map.put("sort", "" + mFilterModel.sort);

        String url = Urls.SERVER_PATH + "/search";

        // The OAuth map from AppUtils goes with the request.
        GsonRequest<SearchModel> req = new GsonRequest<SearchModel>(url, SearchModel.class, AppUtils.getOAuthMap(getApplicationContext()), new Response.Listener<SearchModel>() {
            @Override
            public void onResponse(SearchModel response) {
                emptyView.show(false);
                // A page with products appends them and sets footer mode 1. An empty page or a
                // null response stops load-more and sets mode 3, and on page 1 it shows the
                // no-data view instead.
                if (response != null) {
                    if (response != null && response.products != null && response.products.size() > 0) {
                        mList.addAll(response.products);
                        mGoodsAdapter.notifyDataSetChanged();
                        mLvGoodsList.setPullLoadEnable(1);
                        mCartFloatView.setVisibility(View.VISIBLE);
                    } else {
                        mCartFloatView.setVisibility(View.VISIBLE);
                        // Only an empty first page hides the cart and sort bar; an empty later
                        // page keeps the rows already shown.
                        if (page == 1) {
                            mCartFloatView.setVisibility(View.GONE);
                            mSearchSortTag.setVisibility(View.GONE);
                            emptyView.showNothingData(getResources().getString(R.string.mall_search_no_data), R.drawable.mall_search_no_data_icon);
                        }
                        mLvGoodsList.stopLoadMore();
                        mLvGoodsList.setPullLoadEnable(3);
                    }
                } else {
                    // A null response on page 1 also shows no-data, but it leaves the sort bar as
                    // it was.
                    mCartFloatView.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        emptyView.showNothingData(getResources().getString(R.string.mall_search_no_data), R.drawable.mall_search_no_data_icon);
                        mCartFloatView.setVisibility(View.GONE);

                    }
                    mLvGoodsList.stopLoadMore();
                    mLvGoodsList.setPullLoadEnable(3);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the cart is hidden and the footer returns to mode 2; the page number
                // is not rolled back.
                mCartFloatView.setVisibility(View.GONE);
                mLvGoodsList.stopLoadMore();
                mLvGoodsList.setPullLoadEnable(2);
                // The error view's refresh runs requestSearch again with the same page, so a
                // failed load-more retries that same page.
                AppUtils.showErrorView(getApplicationContext(), error, new EmptyViewErrorManager(emptyView) {
                    @Override
                    public void onRefresh() {
                        requestSearch();
                    }
                });
            }
        });
        req.setParams(map);
        addRequest(req);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Asks for the next page. Because page is now above 1, requestSearch appends to mList.
     */
    @Override
    public void onLoadMore() {
        page++;
        requestSearch();
    }

    /**
     * Receives the async history query and adds the rows to the adapter on completion.
     */
    class SearchQueryHandler extends AsyncQueryHandler {

        public SearchQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // Only the history-query token is handled; the insert started in startSearch needs no
            // result handling.
            switch (token) {
                case TOKEN_QUERY_HISTORY:
                    List<SearchModel> data = DatabaseHelper.getSearchHistory(cursor);
                    // A non-empty history gets a "clear" row after its last keyword, and
                    // addHistoryData puts the block at the top of the list. With no history,
                    // neither block nor clear row is shown.
                    if (data != null && data.size() != 0) {
                        SearchModel model = new SearchModel();
                        model.itemType = "clear";
                        data.add(model);
                        mGoodsAdapter.addHistoryData(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the keyboard for the search field's window. The field keeps its focus.
     */
    private void hideKeyBoardAndclearFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * Handles taps on history rows and the clear row. Product and hot-word rows, types 2 and 3, do
     * nothing here.
     */
    class SearchOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Treats list position 1 as adapter index 0. The type is taken from mList at that
            // index, which fits the pre-search mode, where rows and list items match one to one.
            int index = position - 1;
            switch (mGoodsAdapter.getItemViewType(index)) {
                // History keyword: fill the field with the cursor at the end, delete that
                // keyword's stored rows, then search, which saves it again with a fresh time.
                case 0:
                    mKeyword = mList.get(index).keyword;
                    search.setText(mKeyword);
                    search.setSelection(mKeyword.length());
                    hideKeyBoardAndclearFocus();
                    mGoodsAdapter.notifyDataSetChanged();
                    // The delete runs at once through DatabaseHelper, before startSearch queues
                    // its insert.
                    DatabaseHelper.deleteSearch(getApplicationContext(), "keyword=?", new String[]{mKeyword});
                    startSearch();
                    break;
                case 1:
                    // Only product history rows are deleted. Only "search" and "clear" items
                    // leave the list, so the hot-word row stays.
                    DatabaseHelper.deleteSearch(getApplicationContext(), "is_product=?", new String[]{"1"});
                    mGoodsAdapter.removeHistoryData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a search when the keyboard's search action fires.
     */
    class SearchActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch();
            }
            // Returning false lets the editor's default action handling run as well.
            return false;
        }
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoardAndclearFocus();
    }

    /**
     * Renders mList in one of two layouts. In the pre-search mode each item is its own row. When
     * the first item is a "product", row i shows items 2i and 2i+1 side by side.
     */
    class GoodsAdapter extends BaseAdapter {

        private TagFlowLayout.OnTagClickListener mOnTagClickListener;

        /**
         * Maps itemType strings to view types 0 to 3. Any other value falls back to BaseAdapter's
         * type 0, the history layout. A null itemType throws, because a switch on a null String
         * throws NullPointerException.
         */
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
                default:
                    return super.getItemViewType(position);
            }
        }

        /**
         * One type each for history, clear, product pair and hot-word rows, so a recycled
         * convertView always has the layout its type needs.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Counts rows, not items. As a side effect, an empty list also puts the footer in mode 2.
         */
        @Override
        public int getCount() {
            if (mList == null || mList.size() == 0) {
                mLvGoodsList.setPullLoadEnable(2);
                return 0;
            }
            // Product mode is chosen from the first item only. The row count is the items halved
            // and rounded up: 5 products give 5 / 2 + 1 = 3 rows, and 4 give 2.
            if(mList.get(0).itemType.equals("product")){
                return mList.size()%2==0?mList.size()/2:mList.size()/2+1;
            }
            return mList.size();
        }

        /**
         * Puts history rows, with their trailing clear row, ahead of anything already there, so
         * they stay above the hot-word row whichever result arrives first.
         */
        public void addHistoryData(List<SearchModel> data) {
            if (mList == null) {
                mList = new ArrayList<SearchModel>();
            }
            mList.addAll(0, data);
            notifyDataSetChanged();
        }

        /**
         * Adds the hot-word row at the end of the list.
         */
        public void addHotData(SearchModel data) {
            if (mList == null) {
                mList = new ArrayList<SearchModel>();
            }
            mList.add(data);
            notifyDataSetChanged();

        }

        public void setOnTagClickListener(TagFlowLayout.OnTagClickListener onTagClickListener) {
            mOnTagClickListener = onTagClickListener;
        }

        /**
         * Removes every "search" and "clear" item and keeps the hot-word row and any products.
         * Nothing is refreshed when the list is already empty.
         */
        public void removeHistoryData() {
            if (mList != null && !mList.isEmpty()) {
                Iterator<SearchModel> dataIterator = mList.iterator();
                while (dataIterator.hasNext()) {
                    SearchModel data = dataIterator.next();
                    if (data != null && ("clear".equals(data.itemType) || "search".equals(data.itemType))) {
                        dataIterator.remove();
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds each row by its view type. A convertView is inflated only when none is given,
         * then bound with data on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:
                        convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item, null);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item_clear, null);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity_show_4_search_shop_listview, null);
                        break;
                    case 3:
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_search, null);
                        break;
                }
            }
            // Clear rows (type 1) need no binding, because their layout is static.
            switch (getItemViewType(position)) {
                case 0:
                    TextView text = ViewHolder.get(convertView, R.id.text);
                    text.setText(mList.get(position).keyword);
                    break;
                // Binds product pair row `position`: the left cell shows item 2·position and the
                // right cell shows item 2·position+1.
                case 2:
                    CommodityShowItemView mCommodityRight = ViewHolder.get(convertView, R.id.commodity_right);
                    CommodityShowItemView mCommodityLeft = ViewHolder.get(convertView, R.id.commodity_left);
                    mCommodityLeft.setSearchModel(mList.get(position * 2));
                    // With 5 products, row 2 puts item 4 on the left. Index 5 is not below size 5,
                    // so the right cell is made invisible rather than gone and the row keeps its
                    // two-column width.
                    if (position * 2 + 1 >= mList.size()) {
                        //只有左边商品
                        mCommodityRight.setVisibility(View.INVISIBLE);
                    } else {
                        //左右都显示
                        mCommodityRight.setVisibility(View.VISIBLE);
                        mCommodityRight.setSearchModel(mList.get(position * 2 + 1));
                    }
                    break;
                // A hot-word row is shown only when its item exists and the inflated view is a
                // HotSearchView; otherwise the row is hidden.
                case 3:
                    if (mList.get(position) == null || !(convertView instanceof HotSearchView)) {
                        convertView.setVisibility(View.GONE);
                    } else {
                        convertView.setVisibility(View.VISIBLE);
                        ((HotSearchView) convertView).setupView(mOnTagClickListener, mList.get(position).word);
                    }
                    break;
                default:
            }
            return convertView;
        }

    }

    /**
     * Filter state for the search request: order and sort are sent as parameters. category_id,
     * tag_id and currentTagIndex are set by the tag radio group or left unset, and toString leaves
     * out currentTagIndex.
     */
    public static class FilterModel {
        String order;
        String sort;
        String category_id;
        String tag_id;
        /**
         * Holds the id of the checked radio button, as given to onCheckedChanged.
         */
        int currentTagIndex;//当前选中的标签id

        @Override
        public String toString() {
            return "FilterModel{" +
                    "order='" + order + '\'' +
                    ", sort='" + sort + '\'' +
                    ", category_id='" + category_id + '\'' +
                    ", tag_id='" + tag_id + '\'' +
                    '}';
        }
    }
}
