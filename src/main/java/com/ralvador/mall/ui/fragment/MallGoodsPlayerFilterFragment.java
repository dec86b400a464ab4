/*
 * Shows a two-column, pull-to-load product list filtered by the arguments the fragment was built
 * with, and lets the user pick one of four sort orders from a header row of check boxes. The
 * header boxes write order and sort into a FilterModel: onCheckedChanged sets the direction, and
 * onClick sets the field and calls requestGoodsList. requestGoodsList replaces the held
 * MallSearchGoodsListEntity with a first page, and loadMoreGoodsList follows its next URL and
 * appends pages. GoodsAdapter reads that shared entity and draws either two products per row or a
 * single loading or empty placeholder row. Products whose isInSecKill is true start a countdown in
 * CountDownManager on every page that carries them.
 */
package com.ralvador.mall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.news.view.PullLoadMoreListView;
import com.ralvador.core.view.flowlayout.TagAdapter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.ralvador.mall.model.MallSearchGoodsListEntity;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.ui.MallTagFilterActivity;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.view.CommodityShowItemView;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener types because the header buttons need both: checked changes carry the
 * sort direction, and clicks choose the field and reload.
 */
@NBSInstrumented
public class MallGoodsPlayerFilterFragment extends BaseMallFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Values for the order request parameter; the header box that is currently selected decides
     * which one is sent.
     */
    public static final java.lang.String ORDER_RECOMMEND = "recommend";
    public static final java.lang.String ORDER_SALES = "sales";
    public static final String ORDER_SALE_TIME = "sale_time";
    public static final String ORDER_PRICE = "price";

    /**
     * Values for the sort parameter; a checked price, sales or time box means SORT_ASC and an
     * unchecked one means SORT_DESC.
     */
    public static final java.lang.String SORT_DESC = "desc";
    public static final java.lang.String SORT_ASC = "asc";

    private Context mContext;
    private PullLoadMoreListView mLvGoodsList;

    /**
     * Header sort buttons. The selected flag marks which field is active, and the checked flag
     * carries the direction for every box except mCbRecommend.
     */
    private CheckBox mCbRecommend;
    private CheckBox mCbSales;
    private CheckBox mCbTime;
    private CheckBox mCbPrices;

    private GoodsAdapter mGoodsAdapter;
    /**
     * Holds the products shown so far and the next page URL; it is null until the first successful
     * response and is read by GoodsAdapter on every draw.
     */
    private MallSearchGoodsListEntity mMallSearchGoodsListEntity;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FilterModel mFilterModel;

    private TagAdapter<MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity> mTagAdapter;


    /**
     * requestGoodsList sends each argument stored here as a request parameter under the same key,
     * so adding a key here adds a query parameter.
     */
    public static MallGoodsPlayerFilterFragment newInstance(String typeId,String categoryId, String tagId,String sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString("type_id",typeId);
        bundle.putString("category_id", categoryId);
        bundle.putString("tag_id", tagId);
        bundle.putString("source_type", sourceType);
        MallGoodsPlayerFilterFragment fragment = new MallGoodsPlayerFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Defaults to recommend, descending, before any view exists, so initView can mark the matching
     * button.
     */
    private void init() {
        mContext = getActivity();


        mGoodsAdapter = new GoodsAdapter();
        mFilterModel = new FilterModel();
        mFilterModel.order = ORDER_RECOMMEND;
        mFilterModel.sort = SORT_DESC;


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_club_filter;
    }

    @Override
    protected void onCreateView(View view) {
        super.onCreateView(view);
        initView(view);
    }

    private void initView(View view) {

        // All setup, including the first request, runs only when the list view is found in the
        // layout.
        mLvGoodsList = (PullLoadMoreListView) view.findViewById(R.id.lv_goods);

        if (mLvGoodsList != null) {
            View headView = View.inflate(mContext, R.layout.view_mall_club_filter, null);
            mLvGoodsList.addHeaderView(headView);
            // The footer starts in mode 2; requestGoodsList later switches it according to page
            // size.
            mLvGoodsList.setFooterReady(true);
            mLvGoodsList.setPullLoadEnable(2);
            mLvGoodsList.setAdapter(mGoodsAdapter);
            mLvGoodsList.setXListViewListener(new PullLoadMoreListView.OnXListViewListener() {

                @Override
                public void onLoadMore() {
                    loadMoreGoodsList();
                }
            });
            // Swipe refresh reloads the first page with the current filter, which replaces the
            // list rather than appending to it.
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestGoodsList();
                }
            });

            mCbPrices = (CheckBox) headView.findViewById(R.id.cb_price);
            mCbSales = (CheckBox) headView.findViewById(R.id.cb_sales);
            mCbRecommend = (CheckBox) headView.findViewById(R.id.cb_recommend);
            mCbTime = (CheckBox) headView.findViewById(R.id.cb_time);

            // mCbRecommend gets no checked listener because it has no direction; its click sets
            // SORT_DESC directly instead.
            mCbPrices.setOnCheckedChangeListener(this);
            mCbSales.setOnCheckedChangeListener(this);
            mCbTime.setOnCheckedChangeListener(this);


            mCbPrices.setOnClickListener(this);
            mCbSales.setOnClickListener(this);
            mCbRecommend.setOnClickListener(this);
            mCbTime.setOnClickListener(this);


            // These fallbacks matter only if the model was changed between init and here, since
            // init already sets both fields.
            if (TextUtils.isEmpty(mFilterModel.order)) {
                mFilterModel.order = ORDER_RECOMMEND;
            }
            if (TextUtils.isEmpty(mFilterModel.sort)) {
                mFilterModel.sort = SORT_DESC;
            }

            // Restores header state from the model: selected marks the active field and checked
            // means ascending. Calling setChecked here can also fire onCheckedChanged, which
            // writes the same sort value back.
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


            requestGoodsList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A CheckBox click toggles its checked state, and so fires onCheckedChanged, before this
        // listener runs. By this point sort already holds the flipped direction, so clicking the
        // active box just reloads with the reversed sort. For example, price ascending clicked
        // again becomes price descending.
        int id = v.getId();
        if (id == R.id.cb_price) {
            mFilterModel.order = ORDER_PRICE;
            if (mCbPrices.isSelected()) {
                requestGoodsList();
            } else {
                // Switching to price forces ascending: setChecked(true) leads onCheckedChanged to
                // set SORT_ASC, whatever the toggle left behind.
                mCbPrices.setChecked(true);
                mCbPrices.setSelected(true);
                mCbRecommend.setSelected(false);
                mCbSales.setSelected(false);
                mCbTime.setSelected(false);
                requestGoodsList();
            }
        } else if (id == R.id.cb_sales) {
            mFilterModel.order = ORDER_SALES;
            if (mCbSales.isSelected()) {
                requestGoodsList();
            } else {
                // Switching to sales or time forces descending through setChecked(false). If the
                // toggle had just checked the box, this fires onCheckedChanged again and overrides
                // the SORT_ASC it wrote.
                mCbSales.setChecked(false);
                mCbSales.setSelected(true);
                mCbRecommend.setSelected(false);
                mCbPrices.setSelected(false);
                mCbTime.setSelected(false);
                requestGoodsList();
            }
        } else if (id == R.id.cb_time) {
            mFilterModel.order = ORDER_SALE_TIME;
            if (mCbTime.isSelected()) {
                requestGoodsList();
            } else {
                mCbTime.setChecked(false);
                mCbTime.setSelected(true);
                mCbRecommend.setSelected(false);
                mCbPrices.setSelected(false);
                mCbSales.setSelected(false);
                requestGoodsList();
            }
        } else if (id == R.id.cb_recommend) {
            // Recommend has no direction toggle, so sort is reset to SORT_DESC directly.
            mFilterModel.order = ORDER_RECOMMEND;
            mFilterModel.sort = SORT_DESC;
            mCbRecommend.setSelected(true);
            mCbPrices.setSelected(false);
            mCbSales.setSelected(false);
            mCbTime.setSelected(false);
            requestGoodsList();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        int id = buttonView.getId();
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

    private void requestGoodsList() {

        // Shows the spinner row first. getCount switches state back to content whenever old
        // products are held, so the spinner appears only when the list is empty.
        mGoodsAdapter.state = mGoodsAdapter.loadingState;
        mGoodsAdapter.notifyDataSetChanged();
        HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);

        builder.headers(getHeader());
        builder.param("order", mFilterModel.order);
        builder.param("sort", mFilterModel.sort);

        // Every fragment argument, such as type_id and tag_id from newInstance, is added as a
        // parameter alongside order and sort.
        if (getArguments() != null) {
            for (String key : getArguments().keySet()) {
                builder.param(key, getArguments().get(key) + "");
            }
        }

        HttpClient2.request(ApiConfig.Urls.baseUrl + "tag/products", 0, builder, MallSearchGoodsListEntity.class, new HttpClient2.HttpCallback<MallSearchGoodsListEntity>() {
            @Override
            public void onResult(boolean success, MallSearchGoodsListEntity result, ErrorEntity error) {
                if (success) {
                    if (result != null) {

                        // The title from the response is pushed to the host only when the host is
                        // a MallTagFilterActivity.
                        if (getActivity() instanceof MallTagFilterActivity) {
                            ((MallTagFilterActivity) getActivity()).setTitle(result.getTitle());
                        }


                        // Starts a countdown for each product with isInSecKill true. It is keyed
                        // by activity_id or, when that is empty, by the product code, and runs for
                        // the relative time the response gives.
                        for (int index = 0; index < CoreUtils.count(result.getList()); index++) {
                            ProductModelData data = result.getList().get(index);
                            if (data.isInSecKill() && data.isInSecKill()) {
                                String activiy_id = data.limited_time_sale.activity_id;
                                if (TextUtils.isEmpty(activiy_id)) {
                                    activiy_id = data.getProduct_code();
                                }
                                int total_time = data.limited_time_sale.getRelative_time();
                                CountDownManager.getInstance().start(activiy_id, total_time);

                            }

                        }

                        // The first response creates the holder and copies cart_num. Later
                        // refreshes keep that holder and only replace its list and next URL, so a
                        // refresh discards every page loaded before it.
                        if (null == mMallSearchGoodsListEntity) {
                            mMallSearchGoodsListEntity = new MallSearchGoodsListEntity();
                            mMallSearchGoodsListEntity.setNext(result.getNext());
                            mMallSearchGoodsListEntity.setCart_num(result.getCart_num());
                            ArrayList<ProductModelData> list = new ArrayList<>();
                            list.addAll(result.getList());
                            mMallSearchGoodsListEntity.setList(list);
                        }
                        mMallSearchGoodsListEntity.getList().clear();
                        mMallSearchGoodsListEntity.getList().addAll(result.getList());
                        mMallSearchGoodsListEntity.setNext(result.getNext());

                        mSwipeRefreshLayout.setRefreshing(false);
                        // Footer mode follows page size: two or fewer products give mode 2 and
                        // more give mode 1. For example, a first page of 10 products sets mode 1.
                        if (result.getList().size() <= 2) {
                            mLvGoodsList.setPullLoadEnable(2);
                        } else {
                            mLvGoodsList.setPullLoadEnable(1);
                        }

                        // An empty page shows the prompt row instead of products.
                        if (result.getList().size() == 0) {
                            mGoodsAdapter.state = mGoodsAdapter.emptyState;
                        } else {
                            mGoodsAdapter.state = mGoodsAdapter.contentState;
                        }
                        mGoodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The held list is left as it was. getCount restores the content state while
                    // it still has products, so the prompt shows only when none are held.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mGoodsAdapter.state = mGoodsAdapter.emptyState;
                    mGoodsAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void loadMoreGoodsList() {
        // With no holder or no next URL there is nothing left to fetch, so the footer is set to
        // mode 3 and no request is sent.
        if (mMallSearchGoodsListEntity == null || TextUtils.isEmpty(mMallSearchGoodsListEntity.getNext())) {
            mLvGoodsList.setPullLoadEnable(3);
            return;
        }

        // The URL is kept final so handleResult can compare it against the cursor when the
        // response arrives.
        final String url = mMallSearchGoodsListEntity.getNext();
        GsonRequest<MallSearchGoodsListEntity> request = new GsonRequest<>(url, MallSearchGoodsListEntity.class, getHeader(), new Listeners.ResponseListener<MallSearchGoodsListEntity>() {
            @Override
            public void onResponse(MallSearchGoodsListEntity response) {
                handleResult(response);
            }

            public void handleResult(MallSearchGoodsListEntity result) {
                // A page whose URL is no longer the held cursor belongs to a list that was since
                // refreshed, so it is not appended.
                if (mMallSearchGoodsListEntity != null && !url.equals(mMallSearchGoodsListEntity.getNext())) {
                    return;
                }
                if (result != null) {

                    if (null == mMallSearchGoodsListEntity) {
                        mMallSearchGoodsListEntity = new MallSearchGoodsListEntity();
                        mMallSearchGoodsListEntity.setNext(result.getNext());
                        mMallSearchGoodsListEntity.setCart_num(result.getCart_num());
                        ArrayList<ProductModelData> list = new ArrayList<>();
                        list.addAll(result.getList());
                        mMallSearchGoodsListEntity.setList(list);
                    }
                    // Starts countdowns for the appended page the same way the first page does.
                    for (int index = 0; index < CoreUtils.count(result.getList()); index++) {
                        ProductModelData data = result.getList().get(index);
                        if (data.isInSecKill() && data.isInSecKill()) {
                            String activiy_id = data.limited_time_sale.activity_id;
                            if (TextUtils.isEmpty(activiy_id)) {
                                activiy_id = data.getProduct_code();
                            }
                            int total_time = data.limited_time_sale.getRelative_time();
                            CountDownManager.getInstance().start(activiy_id, total_time);

                        }

                    }
                    // A non-empty page is appended after the products already held; an empty page
                    // sets the footer to mode 3.
                    if (result.getList().size() > 0) {
                        mMallSearchGoodsListEntity.getList().addAll(result.getList());
                        mGoodsAdapter.notifyDataSetChanged();
                    } else {
                        mLvGoodsList.setPullLoadEnable(3);
                    }
                    // The footer then follows the new cursor: mode 3 when no next URL remains and
                    // mode 1 otherwise. The cursor is advanced last, so the stale check above
                    // compares against the URL this page came from.
                    if (TextUtils.isEmpty(result.getNext())) {


                        mLvGoodsList.setPullLoadEnable(3);
                    } else {
                        mLvGoodsList.setPullLoadEnable(1);
                    }
                    mMallSearchGoodsListEntity.setNext(result.getNext());

                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page leaves the cursor unchanged and sets mode 1, so the next load-more
                // requests the same URL again.
                mLvGoodsList.setPullLoadEnable(1);
                MallUtils.showRequestErrorToast(error, CoreUtils.getString(R.string.request_fail));
            }
        });

        // Gives this request a fresh tag and calls cancelRequests before queueing it through
        // addRequest.
        mRequestTag = getUniqueRequestTag();
        request.setTag(mRequestTag);
        cancelRequests();
        addRequest(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Lays products out two per row, and the state field picks between a single placeholder row
     * and product rows.
     */
    class GoodsAdapter extends BaseAdapter {

        //2列布局
        int emptyState = 1;
        int loadingState = 2;
        int contentState = 3;
        int state = loadingState;

        public GoodsAdapter() {
        }

        @Override
        public int getCount() {
            // The row count is half the product count rounded up, so 5 products give 3 rows. With
            // no products, one row is returned for the loading or empty placeholder and the footer
            // is set to mode 2. getCount also sets state to content whenever products exist, which
            // overrides loading or empty.
            int count = 1;
            if (mMallSearchGoodsListEntity != null && mMallSearchGoodsListEntity.getList() != null && mMallSearchGoodsListEntity.getList().size() != 0) {
                count = mMallSearchGoodsListEntity.getList().size() % 2 == 0 ? mMallSearchGoodsListEntity.getList().size() / 2 : (mMallSearchGoodsListEntity.getList().size() / 2 + 1);
                state = contentState;
            } else {
                mLvGoodsList.setPullLoadEnable(2);
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mMallSearchGoodsListEntity.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Placeholder rows are inflated fresh each time; the spinner shows while loading and
            // the prompt text shows when empty.
            if (state == loadingState) {
                convertView = View.inflate(mContext, R.layout.view_empty_item, null);
                convertView.findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.tv_prompt).setVisibility(View.GONE);


            } else if (state == emptyState) {
                convertView = View.inflate(mContext, R.layout.view_empty_item, null);
                convertView.findViewById(R.id.view_progress).setVisibility(View.GONE);
                convertView.findViewById(R.id.tv_prompt).setVisibility(View.VISIBLE);
            } else {
                // A recycled view is reused only when it is a LinearLayout, and then its holder is
                // read from the tag.
                if (convertView == null || !(convertView instanceof LinearLayout)) {
                    convertView = View.inflate(mContext, R.layout.mall_item_commodity_show_4_listview, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Row n shows products 2n and 2n+1. With 5 products, row 2 shows index 4 on the
                // left and hides the right cell because index 5 is out of range. INVISIBLE rather
                // than GONE keeps that cell's space in the row.
                holder.leftItem.setCommodityShowItem(mMallSearchGoodsListEntity.getList().get(position * 2));
                if (position * 2 + 1 >= mMallSearchGoodsListEntity.getList().size()) {
                    holder.rightItem.setVisibility(View.INVISIBLE);
                } else {
                    holder.rightItem.setVisibility(View.VISIBLE);
                    holder.rightItem.setCommodityShowItem(mMallSearchGoodsListEntity.getList().get(position * 2 + 1));
                }
            }


            return convertView;

        }

        /**
         * Caches the two cell views of a row layout so recycled rows skip the view lookups.
         */
        class ViewHolder {
            CommodityShowItemView leftItem;
            CommodityShowItemView rightItem;

            public ViewHolder(View view) {
                leftItem = (CommodityShowItemView) view.findViewById(R.id.commodity_left);
                rightItem = (CommodityShowItemView) view.findViewById(R.id.commodity_right);
            }
        }


    }


    /**
     * Current request filter: order holds an ORDER_ constant and sort a SORT_ constant. The click
     * handlers, the checked handler and requestGoodsList all share it.
     */
    public static class FilterModel {
        String order;
        String sort;

    }

}
