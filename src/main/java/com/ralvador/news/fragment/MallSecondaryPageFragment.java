/*
 * Shows one mall category page: a header of sort and tag filters above a two-column product list,
 * filled from a paged JSON endpoint. init builds or restores a FilterModel from the hosting
 * MallSecondaryPageActivity, and initView wires the header controls. Each filter change writes
 * into that model and calls requestGoodsList, which rebuilds the query URL and replaces the held
 * results. loadMoreGoodsList follows the server's next URL and appends to those same results,
 * which GoodsAdapter reads directly. The page index links the page to ScrollToTopEvent and
 * RefreshDataEvent on the default EventBus, and onDestroyView hands the FilterModel back to the
 * activity so a recreated page resumes with the same filters.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.CommodityShowItemEntity;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.ralvador.news.entity.MallSearchGoodsListEntity;
import com.ralvador.news.ui.mall.MallSecondaryPageActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.CommodityShowItemView;
import com.ralvador.news.view.PullLoadMoreListView;
import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagAdapter;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per tab page; it listens to clicks and checked changes from the sort checkboxes and
 * to the clothes RadioGroup.
 */
public class MallSecondaryPageFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Values sent as the order query parameter; FilterModel.order holds one of these four.
     */
    public static final String ORDER_PRICE = "price";
    public static final String ORDER_SALES = "sales";
    public static final String ORDER_SALE_TIME = "sale_time";
    public static final String ORDER_RECOMMEND = "recommend";

    /**
     * Values sent as the sort query parameter; a checked sort checkbox means ascending, an
     * unchecked one descending.
     */
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";
    /**
     * Gets "-" plus the page index appended in init, so page 2 becomes
     * "MallSecondaryPageFragment-2".
     */
    public String mTag = "MallSecondaryPageFragment";

    /**
     * For these boxes, selected marks which order column is active, while checked holds its
     * direction.
     */
    private CheckBox mCbPrices, mCbSales, mCbTime, mCbRecommend;
    private PullLoadMoreListView mLvGoodsList;
    private ImageView mIvLine1;
    private ImageView mIvLine2;
    private RadioGroup mRgClothes;
    private GoodsAdapter mGoodsAdapter;
    private TagFlowLayout mFlowLayoutCategory;
    /**
     * Results currently shown; requestGoodsList replaces its list, loadMoreGoodsList appends to
     * it, and its next field is the URL of the following page.
     */
    private MallSearchGoodsListEntity mMallSearchGoodsListEntity;
    private MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity mSecondCategoriesEntity;
    /**
     * Page position from the arguments; incoming events are compared against it.
     */
    private int mIndex;
    private TagAdapter<MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity> mTagAdapter;
    private HorizontalScrollView mHsClothes;
    /**
     * Filter state shared with the activity: it is read back from getFragmentStatus in init and
     * stored with setFragmentStatusMap in onDestroyView.
     */
    private FilterModel mFilterModel;
    /**
     * Overwritten in init by the "type" argument; "shoes", "kits" and "others" choose the header
     * layout and the analytics event names.
     */
    private String mType = "shoes";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;

    /**
     * Packs the arguments under the keys that init reads back; tag_id may be empty or "-1" to mean
     * the first tag.
     */
    public static MallSecondaryPageFragment newInstance(int index,
                                                        MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity secondCategoriesEntity,
                                                        String type,
                                                        String tag_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putParcelable("secondCategoriesEntity", secondCategoriesEntity);

        bundle.putString("type", type);
        bundle.putString("tag_id", tag_id);

        MallSecondaryPageFragment mallSecondaryPageFragment = new MallSecondaryPageFragment();
        mallSecondaryPageFragment.setArguments(bundle);
        return mallSecondaryPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, so mFilterModel exists by the time initView reads
        // it.
        init();
    }

    private void init() {
        mContext = getActivity();
        mGoodsAdapter = new GoodsAdapter();
        // The category entity must be present; its category id is used just below without a null
        // check.
        mSecondCategoriesEntity = getArguments().getParcelable("secondCategoriesEntity");
        mIndex = getArguments().getInt("index");
        mTag = mTag + "-" + mIndex;
        mType = getArguments().getString("type");
        String tag_id = getArguments().getString("tag_id");
        // Looks up a FilterModel saved by an earlier instance of this page, keyed by the category
        // id as a string.
        FilterModel filterModel = ((MallSecondaryPageActivity) getActivity()).getFragmentStatus(mSecondCategoriesEntity.getCategory_id() + "");
        if (filterModel == null) {
            mFilterModel = new FilterModel();
            mFilterModel.category_id = mSecondCategoriesEntity.getCategory_id() + "";
            // With no tags, tag_id stays null and currentTagIndex keeps its default of 0.
            if (mSecondCategoriesEntity.getTags() != null && mSecondCategoriesEntity.getTags().size() > 0) {
                // An empty or "-1" tag_id picks the first tag; for example tags 7, 9, 12 with
                // tag_id "-1" give "7".
                mFilterModel.tag_id = TextUtils.isEmpty(tag_id) || tag_id.equals("-1") ? mSecondCategoriesEntity.getTags().get(0).getTag_id() + "" : tag_id;
                mFilterModel.currentTagIndex = -1;
                // Finds the position of tag_id; if an id appears more than once, the last match
                // wins. With tags 7, 9, 12 and tag_id "9", the index is 1.
                for (int i = 0; i < mSecondCategoriesEntity.getTags().size(); i++) {
                    if (mFilterModel.tag_id.equals(mSecondCategoriesEntity.getTags().get(i).getTag_id() + "")) {
                        mFilterModel.currentTagIndex = i;
                    }
                }
                //如果和规定的ID不一样
                if (mFilterModel.currentTagIndex == -1) {
                    mFilterModel.currentTagIndex = 0;
                    mFilterModel.tag_id = mSecondCategoriesEntity.getTags().get(0).getTag_id() + "";
                }
            }
        } else
            mFilterModel = filterModel;
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime and not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout params from the XML are not applied.
        View rootView = inflater.inflate(R.layout.fragment_mall_secondary, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mLvGoodsList = (PullLoadMoreListView) rootView.findViewById(R.id.lv_goods);
        // The filter header is added as a list header below, so it scrolls together with the
        // products.
        View secodaryHeader = View.inflate(mContext, R.layout.view_mall_secodary_header, null);
        mFlowLayoutCategory = (TagFlowLayout) secodaryHeader.findViewById(R.id.flow_layout_sub_category);
        // Only one tag can be selected at a time, matching the single tag_id in FilterModel.
        mFlowLayoutCategory.setMaxSelectCount(1);
        mFlowLayoutCategory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes straight into the entity's tag list, the same list the
                // TagAdapter was built from.
                mFilterModel.tag_id = mSecondCategoriesEntity.getTags().get(position).getTag_id() + "";
                mFilterModel.currentTagIndex = position;
                requestGoodsList();
                switch (mType) {
                    case "shoes":
                        MobclickAgent.onEvent(BaseApplication.getInstance(), "second_level_1_tags_all_click");
                        break;
                    case "kits":
                        MobclickAgent.onEvent(BaseApplication.getInstance(), "second_level_2_tags_all_click");
                        break;
                    case "others":
                        MobclickAgent.onEvent(BaseApplication.getInstance(), "second_level_1_tags_all_click");
                        break;
                }
                // Returning false lets TagFlowLayout carry on with its own click handling.
                return false;
            }
        });
        mIvLine1 = (ImageView) secodaryHeader.findViewById(R.id.iv_line1);
        mIvLine2 = (ImageView) secodaryHeader.findViewById(R.id.iv_line2);
        mHsClothes = (HorizontalScrollView) secodaryHeader.findViewById(R.id.hs_clothes);
        mRgClothes = (RadioGroup) secodaryHeader.findViewById(R.id.rg_clothes);
        mRgClothes.setOnCheckedChangeListener(this);
        mLvGoodsList.addHeaderView(secodaryHeader);
        // Pull-to-load mode 2 is the starting state; the response handlers switch between modes 1,
        // 2 and 3.
        mLvGoodsList.setFooterReady(true);
        mLvGoodsList.setPullLoadEnable(2);
        mLvGoodsList.setAdapter(mGoodsAdapter);
        mLvGoodsList.setXListViewListener(new PullLoadMoreListView.OnXListViewListener() {
            @Override
            public void onLoadMore() {
                // Also records a MobclickAgent event chosen by mType; an unknown type sends no
                // event.
                loadMoreGoodsList();
                switch (mType) {
                    case "shoes":
                        MobclickAgent.onEvent(BaseApplication.getInstance(), "second_level_1_product_load_more");
                        break;
                    case "kits":
                        MobclickAgent.onEvent(BaseApplication.getInstance(), "second_level_2_product_load_more");
                        break;
                    case "others":
                        MobclickAgent.onEvent(BaseApplication.getInstance(), "second_level_3_product_load_more");
                        break;
                }
            }
        });
        mLvGoodsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the back-to-top button only once scrolling stops with the header, position
                // 0, at the top.
                if (scrollState == SCROLL_STATE_IDLE && mLvGoodsList.getFirstVisiblePosition() == 0) {
                    ((MallSecondaryPageActivity) getActivity()).showBackToTop(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the header, so the button appears once the header and the first
                // product row are scrolled past.
                if (firstVisibleItem >= 2) {
                    ((MallSecondaryPageActivity) getActivity()).showBackToTop(true);
                }
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs the same full request; its handlers turn the spinner off.
                requestGoodsList();
            }
        });

        mCbPrices = (CheckBox) secodaryHeader.findViewById(R.id.cb_price);
        mCbSales = (CheckBox) secodaryHeader.findViewById(R.id.cb_sales);
        mCbRecommend = (CheckBox) secodaryHeader.findViewById(R.id.cb_recommend);
        mCbTime = (CheckBox) secodaryHeader.findViewById(R.id.cb_time);
        // The recommend box gets no checked-change listener because its order has no direction.
        mCbPrices.setOnCheckedChangeListener(this);
        mCbSales.setOnCheckedChangeListener(this);
        mCbTime.setOnCheckedChangeListener(this);
        // A CompoundButton toggles its checked state before running the click listener, so
        // onCheckedChanged has already updated sort when onClick runs.
        mCbPrices.setOnClickListener(this);
        mCbRecommend.setOnClickListener(this);
        mCbSales.setOnClickListener(this);
        mCbTime.setOnClickListener(this);

        // Defaults for a new model: recommended order, ascending sort.
        if (TextUtils.isEmpty(mFilterModel.order)) {
            mFilterModel.order = ORDER_RECOMMEND;
        }
        if (TextUtils.isEmpty(mFilterModel.sort)) {
            mFilterModel.sort = SORT_ASC;
        }
        // Restores the header from the model; setChecked(true) fires onCheckedChanged, which
        // writes SORT_ASC back into the model, so state and UI stay in step.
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
        // Builds the tag widgets before the first request, because setUpShoesChildView may fill an
        // empty tag_id that the URL uses.
        refreshUI();
        requestGoodsList();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void refreshUI() {
        // Nothing to lay out without a category entity.
        if (mSecondCategoriesEntity == null) return;
        // kits show radio-button tags, shoes show a flow of tag labels, and others show no tags;
        // any other type leaves the header as inflated.
        if (mType.equals("kits")) {
            mFlowLayoutCategory.setVisibility(View.GONE);
            mHsClothes.setVisibility(View.VISIBLE);
            mIvLine1.setVisibility(View.VISIBLE);
            mIvLine2.setVisibility(View.VISIBLE);
            setupClothesChildView();
        } else if (mType.equals("shoes")) {
            mFlowLayoutCategory.setVisibility(View.VISIBLE);
            mHsClothes.setVisibility(View.GONE);
            mIvLine1.setVisibility(View.VISIBLE);
            mIvLine2.setVisibility(View.VISIBLE);
            setUpShoesChildView();
        } else if (mType.equals("others")) {
            mFlowLayoutCategory.setVisibility(View.GONE);
            mIvLine1.setVisibility(View.GONE);
            mIvLine2.setVisibility(View.VISIBLE);
            mHsClothes.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a TagAdapter over the category's tags; each label is a TextView with 5dp margins on
     * every side and holds its TagsEntity as the view tag.
     */
    private void setUpShoesChildView() {
        mTagAdapter = new TagAdapter<MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity>(mSecondCategoriesEntity.getTags()) {
            int margin = AppUtils.dip2px(mContext, 5);

            @Override
            public View getView(FlowLayout parent, int position, MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity tagsEntity) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, margin, margin, margin);
                TextView textView = (TextView) View.inflate(mContext, R.layout.view_mall_secondary_category_label, null);
                textView.setLayoutParams(layoutParams);
                textView.setText(tagsEntity.getTitle());
                textView.setTag(tagsEntity);
                // Fallback when no tag id is set: the first label rendered supplies it.
                if (TextUtils.isEmpty(mFilterModel.tag_id))
                    mFilterModel.tag_id = tagsEntity.getTag_id() + "";
                return textView;
            }
        };
        mFlowLayoutCategory.setAdapter(mTagAdapter);
        // Marks the stored tag as selected, so a restored page shows the tag it had before.
        mTagAdapter.setSelectedList(mFilterModel.currentTagIndex);
    }

    /**
     * Adds one RadioButton per tag, with the button id set to its position so
     * onCheckedChanged(RadioGroup, int) can use the id as the tag index.
     */
    private void setupClothesChildView() {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AppUtils.dip2px(mContext, 18), AppUtils.dip2px(mContext, 18), 0, 0);
        // With no tags the group is hidden; otherwise the button at currentTagIndex is checked,
        // which fires onCheckedChanged and sets tag_id from that button's tag.
        if (mSecondCategoriesEntity.getTags() == null || mSecondCategoriesEntity.getTags().size() == 0) {
            mRgClothes.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < mSecondCategoriesEntity.getTags().size(); i++) {
                RadioButton radioButton = (RadioButton) View.inflate(mContext, R.layout.view_mall_secondary_clothes_tag, null);
                radioButton.setId(i);
                radioButton.setTag(mSecondCategoriesEntity.getTags().get(i));
                // Only the first tag can fill an empty tag_id, because later passes find it
                // already set.
                if (TextUtils.isEmpty(mFilterModel.tag_id))
                    mFilterModel.tag_id = mSecondCategoriesEntity.getTags().get(i).getTag_id() + "";
                radioButton.setText(mSecondCategoriesEntity.getTags().get(i).getTitle());
                mRgClothes.addView(radioButton);
            }
            ((RadioButton) mRgClothes.getChildAt(mFilterModel.currentTagIndex)).setChecked(true);
        }
    }

    /**
     * greenrobot EventBus calls onEvent methods by parameter type; each page checks the index, so
     * only the matching page scrolls.
     */
    public void onEvent(ScrollToTopEvent scrollToTopEvent) {
        if (scrollToTopEvent.index == mIndex)
            scrollToTop();
    }

    /**
     * Same index filter as above, so only the matching page reloads.
     */
    public void onEvent(RefreshDataEvent refreshDataEvent) {
        if (refreshDataEvent.index == mIndex)
            requestGoodsList();
    }

    private void scrollToTop() {
        mLvGoodsList.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Recommended order has no direction: sort is cleared, and requestGoodsList leaves
            // sort out while this box is selected.
            case R.id.cb_recommend:
                mFilterModel.order = ORDER_RECOMMEND;
                mFilterModel.sort = "";
                mCbRecommend.setSelected(true);
                mCbPrices.setSelected(false);
                mCbSales.setSelected(false);
                mCbTime.setSelected(false);
                requestGoodsList();
                break;
            case R.id.cb_price:
                mFilterModel.order = ORDER_PRICE;
                // Clicking the already-active price box has just flipped its checked state, and so
                // its direction. For example, ascending becomes unchecked, sort becomes desc, and
                // the request asks for order=price&sort=desc.
                if (mCbPrices.isSelected()) {
                    requestGoodsList();
                } else {
                    // On first selection price starts ascending; setChecked overrides the toggle
                    // that happened just before.
                    mCbPrices.setChecked(true);
                    mCbPrices.setSelected(true);
                    mCbRecommend.setSelected(false);
                    mCbSales.setSelected(false);
                    mCbTime.setSelected(false);
                    requestGoodsList();
                }
                break;
            case R.id.cb_sales:
                mFilterModel.order = ORDER_SALES;
                if (mCbSales.isSelected()) {
                    requestGoodsList();
                } else {
                    // Sales starts descending when first selected; the same pattern is used for
                    // sale time below.
                    mCbSales.setChecked(false);
                    mCbSales.setSelected(true);
                    mCbRecommend.setSelected(false);
                    mCbPrices.setSelected(false);
                    mCbTime.setSelected(false);
                    requestGoodsList();
                }
                break;
            case R.id.cb_time:
                mFilterModel.order = ORDER_SALE_TIME;
                if (mCbTime.isSelected())
                    requestGoodsList();
                else {
                    mCbTime.setChecked(false);
                    mCbTime.setSelected(true);
                    mCbRecommend.setSelected(false);
                    mCbPrices.setSelected(false);
                    mCbSales.setSelected(false);
                    requestGoodsList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_price:
                if (isChecked) {
                    mFilterModel.sort = SORT_ASC;
                } else {
                    mFilterModel.sort = SORT_DESC;
                }
                break;
            case R.id.cb_sales:
                if (isChecked) {
                    mFilterModel.sort = SORT_ASC;
                } else {
                    mFilterModel.sort = SORT_DESC;
                }
                break;
            case R.id.cb_time:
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
     * Reloads the first page for the current filters and replaces whatever list was held.
     */
    private void requestGoodsList() {
        // getCount resets the status to normal while items are held, so the loading row appears
        // only when the list is empty.
        mGoodsAdapter.status = mGoodsAdapter.STATUS_LOADING;
        mGoodsAdapter.notifyDataSetChanged();
        String url;
        // The others type has no tags, so tag_id is left out of the query.
        if (mType.equals("others")) {
            url = Urls.MALL_MAIN + "product?category_id=" + mFilterModel.category_id + "&order=" + mFilterModel.order;
        } else {
            // For example category 3, tag 9 and order price give MALL_MAIN +
            // "product?category_id=3&tag_id=9&order=price".
            url = Urls.MALL_MAIN + "product?category_id=" + mFilterModel.category_id + "&tag_id=" + mFilterModel.tag_id + "&order=" + mFilterModel.order;
        }

        // Sort is appended only for the directional orders, for example "&sort=desc".
        if (!mCbRecommend.isSelected()) {
            url = url + "&sort=" + mFilterModel.sort;
        }
        GsonRequest<MallSearchGoodsListEntity> gsonRequest = new GsonRequest(
                url,
                MallSearchGoodsListEntity.class,
                AppUtils.getOAuthMap(mContext),
                new Response.Listener<MallSearchGoodsListEntity>() {

                    @Override
                    public void onResponse(MallSearchGoodsListEntity mallSearchGoodsListEntity) {
                        if (mallSearchGoodsListEntity != null) {
                            // The holder is created on the first response; cart_num is copied only
                            // here.
                            if (null == MallSecondaryPageFragment.this.mMallSearchGoodsListEntity) {
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity = new MallSearchGoodsListEntity();
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.setNext(mallSearchGoodsListEntity.getNext());
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.setCart_num(mallSearchGoodsListEntity.getCart_num());
                                List<CommodityShowItemEntity> list = new ArrayList<CommodityShowItemEntity>();
                                list.addAll(mallSearchGoodsListEntity.getList());
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.setList(list);
                            }
                            // Clears and refills the list, so a refresh replaces the old items
                            // instead of adding to them.
                            MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.getList().clear();
                            MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.getList().addAll(mallSearchGoodsListEntity.getList());
                            MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.setNext(mallSearchGoodsListEntity.getNext());
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Two items or fewer fit in one row, so load-more is put in mode 2;
                            // otherwise mode 1.
                            if (mallSearchGoodsListEntity.getList().size() <= 2)
                                mLvGoodsList.setPullLoadEnable(2);
                            else
                                mLvGoodsList.setPullLoadEnable(1);

                            // An empty page shows the prompt row instead of products.
                            if (mallSearchGoodsListEntity.getList().size() == 0)
                                mGoodsAdapter.status = mGoodsAdapter.STATUS_EMPTY;
                            else
                                mGoodsAdapter.status = mGoodsAdapter.STATUS_NORMAL;
                            mGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the spinner stops and the list is marked empty; getCount still shows
                // any items already held.
                mSwipeRefreshLayout.setRefreshing(false);
                mGoodsAdapter.status = mGoodsAdapter.STATUS_EMPTY;
                mGoodsAdapter.notifyDataSetChanged();
            }
        });
        // A fresh tag is set on each request, and cancelRequests runs before the new request is
        // added.
        mRequestTag = getUniqueRequestTag();
        gsonRequest.setTag(mRequestTag);
        cancelRequests();
        addRequest(gsonRequest);
    }

    private void loadMoreGoodsList() {
        // With no results held, or no next URL, load-more is switched to mode 3 and no request is
        // sent.
        if (mMallSearchGoodsListEntity == null || TextUtils.isEmpty(mMallSearchGoodsListEntity.getNext())) {
            mLvGoodsList.setPullLoadEnable(3);
            return;
        }
        // The server's next URL is used as given, including its own query string.
        String url = mMallSearchGoodsListEntity.getNext();
        GsonRequest<MallSearchGoodsListEntity> gsonRequest = new GsonRequest(
                url, MallSearchGoodsListEntity.class,
                AppUtils.getOAuthMap(mContext),
                new Response.Listener<MallSearchGoodsListEntity>() {

                    @Override
                    public void onResponse(MallSearchGoodsListEntity mallSearchGoodsListEntity) {
                        if (mallSearchGoodsListEntity != null) {
                            if (null == MallSecondaryPageFragment.this.mMallSearchGoodsListEntity) {
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity = new MallSearchGoodsListEntity();
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.setNext(mallSearchGoodsListEntity.getNext());
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.setCart_num(mallSearchGoodsListEntity.getCart_num());
                                List<CommodityShowItemEntity> list = new ArrayList<CommodityShowItemEntity>();
                                list.addAll(mallSearchGoodsListEntity.getList());
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.setList(list);
                            }
                            // Appends to the held list; for example 20 items plus a page of 10
                            // give 30 items, or 15 rows.
                            if (mallSearchGoodsListEntity.getList().size() > 0) {
                                MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.getList().addAll(mallSearchGoodsListEntity.getList());
                                MallSecondaryPageFragment.this.mGoodsAdapter.notifyDataSetChanged();
                            } else {
                                mLvGoodsList.setPullLoadEnable(3);
                            }
                            // This check runs after the empty-page branch, so an empty page that
                            // still has a next URL ends in mode 1, not 3.
                            if (TextUtils.isEmpty(mallSearchGoodsListEntity.getNext())) {
                                mLvGoodsList.setPullLoadEnable(3);
                            } else {
                                mLvGoodsList.setPullLoadEnable(1);
                            }
                            // Stores the new next URL, so the following load-more asks for the
                            // page after this one.
                            MallSecondaryPageFragment.this.mMallSearchGoodsListEntity.setNext(mallSearchGoodsListEntity.getNext());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Leaves load-more in mode 1 so it can be tried again, and shows the error as a
                // toast.
                mLvGoodsList.setPullLoadEnable(1);
                AppUtils.showErrorToast(mContext, volleyError);
            }
        });
        mRequestTag = getUniqueRequestTag();
        gsonRequest.setTag(mRequestTag);
        cancelRequests();
        addRequest(gsonRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is the tag's position, because setupClothesChildView gave each button its
        // index as its id.
        MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity tagsEntity = (MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity) group.findViewById(checkedId).getTag();
        mFilterModel.currentTagIndex = checkedId;
        if (null != tagsEntity) {
            mFilterModel.tag_id = tagsEntity.getTag_id() + "";
            requestGoodsList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Saves the filters under the category id, the same key init passes to getFragmentStatus,
        // so a page recreated after its view is destroyed resumes here.
        super.onDestroyView();
        ((MallSecondaryPageActivity) getActivity()).setFragmentStatusMap(mFilterModel.category_id, mFilterModel);
    }

    /**
     * Lists products two per row and falls back to a single status row when no items are held.
     */
    class GoodsAdapter extends BaseAdapter {

        /**
         * Status codes for the placeholder row: empty shows the prompt, loading shows the progress
         * view, and normal shows products.
         */
        int STATUS_EMPTY = 1, STATUS_LOADING = 2, STATUS_NORMAL = 3;
        int status = STATUS_LOADING;

        public GoodsAdapter() {

        }

        @Override
        public int getCount() {
            int count;
            // With no items there is one placeholder row, and load-more is set to mode 2.
            if (null == mMallSearchGoodsListEntity || null == mMallSearchGoodsListEntity.getList() || mMallSearchGoodsListEntity.getList().size() == 0) {
                count = 1;
                mLvGoodsList.setPullLoadEnable(2);
            } else {
                // Rows are the item count divided by two, rounded up; 5 items give 3 rows.
                count = mMallSearchGoodsListEntity.getList().size() % 2 == 0 ? mMallSearchGoodsListEntity.getList().size() / 2 : mMallSearchGoodsListEntity.getList().size() / 2 + 1;
                status = STATUS_NORMAL;
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            return mMallSearchGoodsListEntity.getList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = null;
            // Placeholder rows are inflated fresh each time rather than recycled.
            if (this.status == STATUS_LOADING) {
                view = View.inflate(mContext, R.layout.view_empty_item, null);
                view.findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_prompt).setVisibility(View.GONE);
            } else if (this.status == STATUS_EMPTY) {
                view = View.inflate(mContext, R.layout.view_empty_item, null);
                view.findViewById(R.id.view_progress).setVisibility(View.GONE);
                view.findViewById(R.id.tv_prompt).setVisibility(View.VISIBLE);
            } else {
                // A recycled view is reused only when it is a LinearLayout; otherwise the item
                // layout is inflated and given a ViewHolder.
                if (convertView == null || !(convertView instanceof LinearLayout)) {
                    convertView = View.inflate(mContext, R.layout.item_commodity_show_4_listview, null);
                    ViewHolder viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // Row i shows items 2i and 2i+1; with 5 items, row 2 shows item 4 and hides the
                // right cell because 2*2+1 = 5 is not below 5.
                viewHolder.commodityLeft.setCommodityShowItem(mMallSearchGoodsListEntity.getList().get(i * 2));
                if (i * 2 + 1 >= mMallSearchGoodsListEntity.getList().size()) {
                    viewHolder.commodityRight.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.commodityRight.setVisibility(View.VISIBLE);
                    viewHolder.commodityRight.setCommodityShowItem(mMallSearchGoodsListEntity.getList().get(i * 2 + 1));
                }
                // Both cells get the page type on every bind, because recycled rows may come from
                // any position.
                viewHolder.commodityLeft.type = mType;
                viewHolder.commodityRight.type = mType;
                view = convertView;
            }
            return view;
        }

        /**
         * Caches the two cells of a row so rebinding skips findViewById.
         */
        class ViewHolder {
            CommodityShowItemView commodityLeft;
            CommodityShowItemView commodityRight;

            public ViewHolder(View view) {
                commodityLeft = (CommodityShowItemView) view.findViewById(R.id.commodity_left);
                commodityRight = (CommodityShowItemView) view.findViewById(R.id.commodity_right);
            }
        }
    }

    /**
     * Posted to ask the page whose index matches to scroll its list to the top.
     */
    public static class ScrollToTopEvent {
        public int index;

        public ScrollToTopEvent(int index) {
            this.index = index;
        }
    }

    /**
     * Posted to ask the page whose index matches to reload its first page.
     */
    public static class RefreshDataEvent {
        private int index;

        public RefreshDataEvent(int index) {
            this.index = index;
        }
    }

    /**
     * Filter state for one category page; it lives in the activity between view recreations.
     */
    public static class FilterModel {
        String order, sort, category_id, tag_id;
        /**
         * Position of tag_id in the category's tag list; for kits it is also the checked
         * RadioButton's id.
         */
        int currentTagIndex;

        @Override
        public String toString() {
            // Leaves out currentTagIndex.
            return "FilterModel{" +
                    "order='" + order + '\'' +
                    ", sort='" + sort + '\'' +
                    ", category_id='" + category_id + '\'' +
                    ", tag_id='" + tag_id + '\'' +
                    '}';
        }
    }
}
