/*
 * Shows one second-level mall category as a two-column product list, under a header with sort
 * checkboxes and either a tag flow layout (layer 1) or a row of tag radio buttons (layer 2). The
 * filter state lives in a FilterModel that init asks the hosting MallSecondaryPageActivity for by
 * category id, and that onDestroyView hands back, so the user's choices outlive the view. Every
 * filter change ends in requestGoodsList, which rebuilds the query URL from the FilterModel and
 * replaces the list. Pull-to-load-more follows the server's next URL through loadMoreGoodsList.
 * EventBus events carrying a page index let the activity refresh or scroll this page, with
 * registration in onCreate paired with unregistration in onDestroy.
 */
package com.ralvador.mall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.view.PullLoadMoreListView;
import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagAdapter;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.MallMainCategoryEntity;
import com.ralvador.mall.model.MallSearchGoodsListEntity;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.ui.MallSecondaryPageActivity;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.view.CommodityShowItemView;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.DensityUtil;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分级展示某一项数据的简单列表+筛选，每个分类独立出来，用category_id区分
 */
@NBSInstrumented
public class MallSecondaryPageFragment extends BaseMallFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * init appends the page index, so index 2 gives "MallSecondaryPageFragment-2".
	 */
	public String mTag = "MallSecondaryPageFragment";

	private Context mContext;

	private PullLoadMoreListView mLvGoodsList;
	private GoodsAdapter mGoodsAdapter;

	/**
	 * Read from the arguments in init and dereferenced there without a check, so newInstance must
	 * be given a non-null entity; it supplies the category id and the tag list for the header.
	 */
	private MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity mSecondCategoriesEntity;
	/**
	 * The ORDER_ values go into the &order= query parameter and the SORT_ values into &sort=, as
	 * built in requestGoodsList.
	 */
	public static final String ORDER_PRICE = "price";
	public static final String ORDER_SALES = "sales"; //  表示销量排序
	public static final String ORDER_SALE_TIME = "sale_time";
	public static final String ORDER_RECOMMEND = "recommend";
	public static final String SORT_ASC = "asc";
	public static final String SORT_DESC = "desc";
	private CheckBox mCbSales;
	private CheckBox mCbTime;
	private CheckBox mCbPrices;
	private CheckBox mCbRecommend;
	private RadioGroup mRgClothes;
	private TagFlowLayout mFlowLayoutCategory;
	private TagAdapter<MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity> mTagAdapter;
	private HorizontalScrollView mHsClothes;
	private MallSearchGoodsListEntity mMallSearchGoodsListEntity;
	/**
	 * Page index compared against the index in RefreshEvent and ScrollToTopEvent, so only the
	 * matching page reacts.
	 */
	private int mIndex;
	/**
	 * Shared with the hosting activity: taken from it in init when one was stored for this
	 * category, and returned to it in onDestroyView.
	 */
	private FilterModel mFilterModel;
	private ImageView mIvLine1;
	private ImageView mIvLine2;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Overwritten from the arguments in init; "shoes", "kits" and "others" pick the analytics
	 * event names, and "others" also leaves tag_id out of the request URL.
	 */
	private String mType = "shoes";
	/**
	 * Chooses the header in refreshUI: 1 shows the tag flow layout, 2 shows the radio tags, 3
	 * shows neither; any other value leaves the header's visibility unchanged.
	 */
	private int mLayer;

	/**
	 * Packs all inputs into the argument Bundle so they are read back in init; tag_id may be empty
	 * or "-1", in which case init falls back to the first tag.
	 */
	public static MallSecondaryPageFragment newInstance(int index,
			MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity secondCategoriesEntity,String type,String tag_id,int layer) {

		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putParcelable("secondCategoriesEntity",secondCategoriesEntity);
		args.putString("type",type);
		args.putString("tag_id",tag_id);
		args.putInt("layer",layer);
		MallSecondaryPageFragment fragment = new MallSecondaryPageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, before onCreateView, because initView reads mFilterModel and
		// mSecondCategoriesEntity, which init sets.
		this.init();
	}

	private void init(){
		// Kept for inflating the header, tag views and rows; it is taken here, so it is only as
		// current as the activity at onCreate time.
		mContext=getActivity();
		mGoodsAdapter = new GoodsAdapter();

		mSecondCategoriesEntity = getArguments().getParcelable("secondCategoriesEntity");
		mIndex = getArguments().getInt("index");
		mTag = mTag + "-" + mIndex;
		mType = getArguments().getString("type");
		String tagId = getArguments().getString("tag_id");
		mLayer = getArguments().getInt("layer");


		// The lookup key is the category id as a string, the same value stored in
		// mFilterModel.categoryId and used as the key in onDestroyView.
		mFilterModel = ((MallSecondaryPageActivity)getActivity()).getFragmentStatus(""+mSecondCategoriesEntity.getCategory_id());

		if(mFilterModel == null){
			mFilterModel = new FilterModel();
			mFilterModel.categoryId = mSecondCategoriesEntity.getCategory_id() +"";
			if(mSecondCategoriesEntity.getTags() != null && mSecondCategoriesEntity.getTags().size()>0){
				// An empty or "-1" tag_id picks the first tag. Example: tags with ids 5, 8 and 9
				// and tag_id "8" give tagPosition 1, while tag_id "7" matches nothing and falls
				// back to position 0 and id "5". The loop does not break, so with duplicate ids
				// the last match wins.
				mFilterModel.tagId = (!TextUtils.isEmpty(tagId) && !tagId.equals("-1"))?tagId:mSecondCategoriesEntity.getTags().get(0).getTag_id()+"";
				mFilterModel.tagPosition = -1;
				for(int i =0;i<mSecondCategoriesEntity.getTags().size();i++){
					if(mFilterModel.tagId.equals(mSecondCategoriesEntity.getTags().get(i).getTag_id()+"")){
						mFilterModel.tagPosition = i;
					}
				}
				if(mFilterModel.tagPosition == -1){
					mFilterModel.tagPosition = 0;
					mFilterModel.tagId = mSecondCategoriesEntity.getTags().get(0).getTag_id()+"";
				}
			}else{
				// Without tags, the passed tag_id is kept as is, and may be null, empty or "-1";
				// requestGoodsList only sends it when it parses to a positive integer.
				mFilterModel.tagId = tagId;
			}
		}

		// Registered only after the filter exists, because both onEvent handlers may call
		// requestGoodsList.
		EventBus.getDefault().register(this);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mall_secondary;
	}

	@Override
	protected void onCreateView(View view) {
		super.onCreateView(view);
		initView(view);
	}

	private void initView(View view) {
		mLvGoodsList = (PullLoadMoreListView) view.findViewById(R.id.lv_goods);
		View headerView = View.inflate(mContext,
				R.layout.view_mall_secodary_header, null);

		//球鞋
		mFlowLayoutCategory = (TagFlowLayout)headerView
				.findViewById(R.id.flow_layout_sub_category);
		// Only one tag can be selected at a time, and the selection matches the single tagPosition
		// kept in the FilterModel.
		mFlowLayoutCategory.setMaxSelectCount(1);
		mFlowLayoutCategory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// The tapped position indexes the same tag list the adapter was built from, so
				// position and tag id stay in step in the FilterModel.
				mFilterModel.tagId = mSecondCategoriesEntity.getTags().get(position).getTag_id()+"";
				mFilterModel.tagPosition = position;
				requestGoodsList();

				switch (mType){
					case "shoes":
						MobclickAgent.onEvent(AppContextHolder.getAppContext(),"second_level_1_tags_all_click");
						break;
					case "kits":
						MobclickAgent.onEvent(AppContextHolder.getAppContext(),"second_level_2_tags_all_click");
						break;
					case "others":
						MobclickAgent.onEvent(AppContextHolder.getAppContext(),"second_level_1_tags_all_click");
						break;
				}

				return false;
			}
		});
		mIvLine1 = (ImageView) headerView.findViewById(R.id.iv_line1);
		mIvLine2 = (ImageView) headerView.findViewById(R.id.iv_line2);


		// 球衣
		mHsClothes = (HorizontalScrollView)headerView
				.findViewById(R.id.hs_clothes);
		mRgClothes = (RadioGroup)headerView
				.findViewById(R.id.rg_clothes);
		mRgClothes.setOnCheckedChangeListener(this);


		// Added before setAdapter so the ListView wraps the adapter with the header in place; the
		// header is list position 0, and product rows start at 1.
		mLvGoodsList.addHeaderView(headerView);
		mLvGoodsList.setFooterReady(true);
		// Pull-load modes as this class uses them: 2 for an empty or short list, 1 when another
		// page may follow, and 3 when there is no next URL or an empty page came back.
		mLvGoodsList.setPullLoadEnable(2);
		mLvGoodsList.setAdapter(mGoodsAdapter);
		mLvGoodsList.setXListViewListener(new PullLoadMoreListView.OnXListViewListener() {


			@Override
			public void onLoadMore() {
				loadMoreGoodsList();
				switch (mType){
					case "shoes":
						MobclickAgent.onEvent(AppContextHolder.getAppContext(),"second_level_1_product_load_more");
						break;
					case "kits":
						MobclickAgent.onEvent(AppContextHolder.getAppContext(),"second_level_2_product_load_more");
						break;
					case "others":
						MobclickAgent.onEvent(AppContextHolder.getAppContext(),"second_level_3_product_load_more");
						break;
				}
			}
		});

		mLvGoodsList.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the back-to-top button only once scrolling stops with the header as the
				// first visible item; while scrolling, onScroll can only show it.
				if (scrollState == SCROLL_STATE_IDLE && mLvGoodsList.getFirstVisiblePosition()==0){
					((MallSecondaryPageActivity)getActivity()).showBackToTop(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Position 2 counts the header, so the button appears once the header and the
				// first product row have scrolled past.
				if (firstVisibleItem>=2 ){
					((MallSecondaryPageActivity)getActivity()).showBackToTop(true);
				}
			}
		});




		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		// A swipe reloads the first page with the current filter; requestGoodsList clears the
		// spinner on either success or error.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				requestGoodsList();
			}
		});

		mCbPrices = (CheckBox) headerView.findViewById(R.id.cb_price);
		mCbSales = (CheckBox) headerView.findViewById(R.id.cb_sales);
		mCbRecommend = (CheckBox) headerView.findViewById(R.id.cb_recommend);
		mCbTime = (CheckBox) headerView.findViewById(R.id.cb_time);
		// Price, sales and time get both listeners. On a tap, CompoundButton toggles the checked
		// state first, which runs onCheckedChanged and updates sort, and then runs onClick, which
		// sets order and requests. Recommend has no sort, so it only needs the click listener.
		mCbPrices.setOnCheckedChangeListener(this);
		mCbSales.setOnCheckedChangeListener(this);
		mCbTime.setOnCheckedChangeListener(this);
		mCbPrices.setOnClickListener(this);
		mCbRecommend.setOnClickListener(this);
		mCbSales.setOnClickListener(this);
		mCbTime.setOnClickListener(this);

		//初始化 filter
		if(TextUtils.isEmpty(mFilterModel.order)){
			mFilterModel.order = ORDER_RECOMMEND;//默认
		}
		if(TextUtils.isEmpty(mFilterModel.sort)){
			mFilterModel.sort = SORT_ASC;//默认
		}

		// Restores the header from the model. "Selected" marks the active order and "checked"
		// means ascending. Calling setChecked here also fires onCheckedChanged, which writes back
		// the same sort value.
		if(mFilterModel.order.equals(ORDER_PRICE)){
			mCbPrices.setSelected(true);
			if(mFilterModel.sort.equals(SORT_ASC)){
				mCbPrices.setChecked(true);
			}else if(mFilterModel.sort.equals(SORT_DESC)){
				mCbPrices.setChecked(false);
			}
		}else if(mFilterModel.order.equals(ORDER_RECOMMEND)){
			mCbRecommend.setSelected(true);
		}else if(mFilterModel.order.equals(ORDER_SALES)){
			mCbSales.setSelected(true);
			if(mFilterModel.sort.equals(SORT_ASC)){
				mCbSales.setChecked(true);
			}else if(mFilterModel.sort.equals(SORT_DESC)){
				mCbSales.setChecked(false);
			}
		}else if(mFilterModel.order.equals(ORDER_SALE_TIME)){
			mCbTime.setSelected(true);
			if(mFilterModel.sort.equals(SORT_ASC)){
				mCbTime.setChecked(true);
			}else if(mFilterModel.sort.equals(SORT_DESC)){
				mCbTime.setChecked(false);
			}
		}





		// The tag views are built, and the saved tag selected, before the first request, so the
		// request and the highlighted tag agree.
		refreshUI();
		requestGoodsList();

	}

	@Override
	public void onStart() {
		super.onStart();
	}


	/**
	 * Does nothing when the category is null, leaving the header in its layout-default visibility.
	 */
	private void refreshUI() {

		if (mSecondCategoriesEntity != null) {

			switch (mLayer){
				case 1:
					mFlowLayoutCategory.setVisibility(View.VISIBLE);
					mHsClothes.setVisibility(View.GONE);
					mIvLine1.setVisibility(View.VISIBLE);
					mIvLine2.setVisibility(View.VISIBLE);
					setUpShoesChildView();
					break;
				case 2:
					mFlowLayoutCategory.setVisibility(View.GONE);
					mHsClothes.setVisibility(View.VISIBLE);
					mIvLine1.setVisibility(View.VISIBLE);
					mIvLine2.setVisibility(View.VISIBLE);
					setupClothesChildView();
					break;
				case 3:
					mFlowLayoutCategory.setVisibility(View.GONE);
					mIvLine1.setVisibility(View.GONE);
					mIvLine2.setVisibility(View.VISIBLE);
					mHsClothes.setVisibility(View.GONE);
					break;
			}
		}


	}

	private void setUpShoesChildView() {
		// The flow layout gets one TextView per tag, each with a 5dp margin on every side and
		// carrying its TagsEntity as the view tag.
		mTagAdapter=new TagAdapter<MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity>(mSecondCategoriesEntity.getTags()){
			int margin= DensityUtil.dp2px(mContext,5);
			@Override
			public View getView(FlowLayout parent, int position, MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity tagsEntity) {
				return createTagView(parent, position, tagsEntity);
			}

			public View createTagView(FlowLayout parent, int position, MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity category) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(margin, margin, margin, margin);
				TextView tv = (TextView) View.inflate(mContext, R.layout.view_mall_secondary_category_label, null);
				tv.setLayoutParams(lp);
				tv.setText(category.getTitle());
				tv.setTag(category);

				// Only fills tagId when the model has none, for example a model whose tag was
				// never set; init normally sets it already when tags exist.
				if(TextUtils.isEmpty(mFilterModel.tagId) ){
					mFilterModel.tagId = category.getTag_id()+"";
				}

				return tv;
			}
		};

		mFlowLayoutCategory.setAdapter(mTagAdapter);
		// Highlights the tag at the saved tagPosition, which init sets to 0 when no tag matches,
		// so a valid index is chosen whenever the tag list is non-empty.
		mTagAdapter.setSelectedList(mFilterModel.tagPosition);

	}


	private void setupClothesChildView() {
		RadioGroup.LayoutParams radioButtonLayout = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		radioButtonLayout.setMargins(DensityUtil.dp2px(mContext,18), DensityUtil.dp2px(mContext,18), 0, 0);


		if(mSecondCategoriesEntity.getTags() == null || mSecondCategoriesEntity.getTags().size() == 0){
			mHsClothes.setVisibility(View.GONE);

		}else{
			for(int i = 0; i < mSecondCategoriesEntity.getTags().size(); i++){
				RadioButton radioButton = (RadioButton) View.inflate(mContext, R.layout.view_mall_secondary_clothes_tag, null);
				// Each radio button's view id is its tag index 0..n-1, so
				// onCheckedChanged(RadioGroup, int) can use checkedId directly as tagPosition, and
				// getChildAt(tagPosition) finds the saved button to check. Checking it fires the
				// RadioGroup listener, which itself issues a request.
				radioButton.setId(i);
				radioButton.setTag(mSecondCategoriesEntity.getTags().get(i));
				// As in the flow layout, an empty tagId takes the first tag's id, and later tags
				// see it as already set.
				if(TextUtils.isEmpty(mFilterModel.tagId)){
					mFilterModel.tagId = mSecondCategoriesEntity.getTags().get(i).getTag_id()+"";
				}
				radioButton.setText(mSecondCategoriesEntity.getTags().get(i).getTitle());
				mRgClothes.addView(radioButton);
			}
			((RadioButton)mRgClothes.getChildAt(mFilterModel.tagPosition)).setChecked(true);

		}


	}

	/**
	 * EventBus 2 dispatches to public methods named onEvent by parameter type. The index check
	 * keeps other pages of the same activity from reacting.
	 */
	public void onEvent(ScrollToTopEvent event){
		if (event.index == mIndex){
			scrollToTop();
		}
	}

	public void onEvent(RefreshEvent event){
		if (event.index == mIndex){
			requestGoodsList();
		}

	}


	private void scrollToTop(){
		mLvGoodsList.smoothScrollToPosition(0);
	}






	/**
	 * A tap on the already active order just re-requests, with the sort the toggle has just
	 * flipped. A tap on an inactive order selects it and forces a starting sort: price is set
	 * checked (ascending), while sales and time are set unchecked (descending). Example: on an
	 * inactive, unchecked sales box, the tap toggles it to checked (ascending), then
	 * setChecked(false) makes it descending before the request.
	 */
	@Override
	public void onClick(View v) {
		Tracker.onClick(v);
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.cb_price) {// 价格
			mFilterModel.order = ORDER_PRICE;
			if(mCbPrices.isSelected()){
				requestGoodsList();
			}else{
				mCbPrices.setChecked(true);
				mCbPrices.setSelected(true);
				mCbRecommend.setSelected(false);
				mCbSales.setSelected(false);
				mCbTime.setSelected(false);
				requestGoodsList();
			}
		} else if (id == R.id.cb_sales) {// 销量
			mFilterModel.order = ORDER_SALES;
			if(mCbSales.isSelected()){
				requestGoodsList();
			}else{
				mCbSales.setChecked(false);
				mCbSales.setSelected(true);

				mCbRecommend.setSelected(false);
				mCbPrices.setSelected(false);
				mCbTime.setSelected(false);
				requestGoodsList();
			}
		} else if (id == R.id.cb_time) {// 时间
			mFilterModel.order = ORDER_SALE_TIME;
			if(mCbTime.isSelected()){
				requestGoodsList();
			}else{
				mCbTime.setChecked(false);
				mCbTime.setSelected(true);
				mCbRecommend.setSelected(false);
				mCbPrices.setSelected(false);
				mCbSales.setSelected(false);
				requestGoodsList();
			}
		} else if (id == R.id.cb_recommend) {// 推荐
			mFilterModel.order = ORDER_RECOMMEND;
			// Clearing sort is harmless for the request, because requestGoodsList leaves out
			// &sort= while recommend is selected.
			mFilterModel.sort = "";
			mCbRecommend.setSelected(true);

			mCbPrices.setSelected(false);
			mCbSales.setSelected(false);
			mCbTime.setSelected(false);

			requestGoodsList();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Only updates the sort direction, with checked meaning ascending and unchecked descending;
	 * the request itself comes from onClick, which runs after this callback on a tap.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Tracker.onCheckedChanged(buttonView, isChecked);
		int id = buttonView.getId();
		if (id == R.id.cb_price) {// 价格
			if (isChecked) { // 选中为升序
				mFilterModel.sort = SORT_ASC;
			}else {
				mFilterModel.sort = SORT_DESC;
			}
		} else if (id == R.id.cb_sales) {// 销量
			if (isChecked) {
				mFilterModel.sort = SORT_ASC;
			}else {
				mFilterModel.sort = SORT_DESC;
			}
		} else if (id == R.id.cb_time) {// 时间
			if (isChecked) {
				mFilterModel.sort = SORT_ASC;
			}else {
				mFilterModel.sort = SORT_DESC;
			}
		}
	}






	/**
	 * Sets the adapter to loading first. getCount still switches back to content when products are
	 * already held, so on a refresh the old products stay visible until the response replaces
	 * them.
	 */
	private void requestGoodsList() {
		mGoodsAdapter.state = mGoodsAdapter.stateLoading;
		mGoodsAdapter.notifyDataSetChanged();

		String url = "";
		if (mType.equals("others")){
			// Example: with category 12, order price, tag "5" and sort desc on a non-"others"
			// page, the URL becomes MALL_API +
			// "product?category_id=12&order=price&tag_id=5&sort=desc".
			url = ApiConfig.ApiEndpoints.MALL_API + "product?category_id=" + mFilterModel.categoryId + "&order=" + mFilterModel.order;
		}else {
			url = ApiConfig.ApiEndpoints.MALL_API + "product?category_id=" + mFilterModel.categoryId + "&order=" + mFilterModel.order;
			if(!TextUtils.isEmpty(mFilterModel.tagId)){

				try{
					// A tag id that is not numeric is logged and skipped, and zero or a negative
					// id is also left out, so "-1" never reaches the server.
					int tagId = Integer.parseInt(mFilterModel.tagId);
					if (tagId >0 ){
						url += "&tag_id=" + (tagId);
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
		// Sort only applies to price, sales and time; recommend selection is read from the
		// checkbox, not from the model.
		if(!mCbRecommend.isSelected()){ //选中模式 排除 recommend模式
			url += "&sort=" + mFilterModel.sort;
		}


		GsonRequest<MallSearchGoodsListEntity> request = new GsonRequest<>(url,
				MallSearchGoodsListEntity.class, getHeader(),
				new Response.ResponseListener<MallSearchGoodsListEntity>() {

					@Override
					public void onResponse(MallSearchGoodsListEntity entity) {
						if (entity != null){

							// Flash-sale items start a countdown keyed by the activity id, or by
							// the product code when there is no activity id.
							for (int i = 0; i < CoreUtils.size(entity.getList()); i++) {
								ProductModelData itemModel = entity.getList().get(i);
								if (itemModel.isInSecKill()) {
									String product_code = itemModel.limited_time_sale.activity_id;
									if (TextUtils.isEmpty(product_code)){
										product_code = itemModel.getProduct_code();
									}
									int relativeTime = itemModel.limited_time_sale.getRelative_time();
									CountDownManager.getInstance().startCountDown(product_code, relativeTime);
								}
							}

							// The holder is created once; the clear and addAll below then replace
							// its contents on every response, so the list always equals this first
							// page.
							if (mMallSearchGoodsListEntity == null){
								mMallSearchGoodsListEntity = new MallSearchGoodsListEntity();
								mMallSearchGoodsListEntity.setNext(entity.getNext());
								mMallSearchGoodsListEntity.setCart_num(entity.getCart_num());
								ArrayList<ProductModelData> list = new ArrayList<ProductModelData>();
									list.addAll(entity.getList());
								mMallSearchGoodsListEntity.setList(list);
							}

							mMallSearchGoodsListEntity.getList().clear();
							mMallSearchGoodsListEntity.getList().addAll(entity.getList());
							mMallSearchGoodsListEntity.setNext(entity.getNext());

							mSwipeRefreshLayout.setRefreshing(false);

							// Two products fill just one row, so a list of that size is treated as
							// complete (mode 2); longer lists enable loading more (mode 1).
							if(entity.getList().size()<=2){
								mLvGoodsList.setPullLoadEnable(2);
							}else{
								mLvGoodsList.setPullLoadEnable(1);
							}

							if (entity.getList().size() == 0) {
								mGoodsAdapter.state = mGoodsAdapter.stateEmpty;
							} else {
								mGoodsAdapter.state = mGoodsAdapter.stateContent;
							}
							mGoodsAdapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Stops before touching views when the fragment has been detached.
						if (isFragmentDetached()){
							return;
						}
						mSwipeRefreshLayout.setRefreshing(false);
						mGoodsAdapter.state = mGoodsAdapter.stateEmpty;
						mGoodsAdapter.notifyDataSetChanged();
						MallUtils.showRequestErrorToast(error,
								CoreUtils.getString(R.string.request_fail));
					}
				});
		// This method and loadMoreGoodsList store their tag in the same mRequestTag field and both
		// call cancelRequests before queueing a new request.
		mRequestTag = getUniqueRequestTag();
		request.setTag(mRequestTag);
		cancelRequests();
		addRequest(request);
	}

	/**
	 * 装载更多
	 */
	private void loadMoreGoodsList() {
		// Paging needs both a first page and a non-empty next URL; without them loading more is
		// switched to mode 3 and no request is made.
		if(mMallSearchGoodsListEntity != null && !TextUtils.isEmpty(mMallSearchGoodsListEntity.getNext())){
			String url = mMallSearchGoodsListEntity.getNext();
			GsonRequest<MallSearchGoodsListEntity> request = new GsonRequest<>(url,
					MallSearchGoodsListEntity.class, getHeader(),
					new Response.ResponseListener<MallSearchGoodsListEntity>() {

						@Override
						public void onResponse(MallSearchGoodsListEntity entity) {
							if (entity == null){
								return;
							}
								if (mMallSearchGoodsListEntity == null){
									mMallSearchGoodsListEntity = new MallSearchGoodsListEntity();
									mMallSearchGoodsListEntity.setNext(entity.getNext());
									mMallSearchGoodsListEntity.setCart_num(entity.getCart_num());
									ArrayList<ProductModelData> list = new ArrayList<ProductModelData>();
									list.addAll(entity.getList());
									mMallSearchGoodsListEntity.setList(list);
								}
								// Flash-sale countdowns are started for the appended items the
								// same way as for the first page.
								for (int i = 0; i < CoreUtils.size(entity.getList()); i++) {
									ProductModelData itemModel = entity.getList().get(i);
									if (itemModel.isInSecKill() && itemModel.isInSecKill()) {
										String product_code = itemModel.limited_time_sale.activity_id;
										if (TextUtils.isEmpty(product_code)){
											product_code = itemModel.getProduct_code();
										}
										int relativeTime = itemModel.limited_time_sale.getRelative_time();
										CountDownManager.getInstance().startCountDown(product_code, relativeTime);
									}
								}


								// A page with items is appended to the held list; an empty page
								// sets mode 3.
								if(entity.getList().size()>0){
									mMallSearchGoodsListEntity.getList().addAll(entity.getList());

									mGoodsAdapter.notifyDataSetChanged();
								}else{
									mLvGoodsList.setPullLoadEnable(3);
								}


							// The next URL decides the final mode and replaces any mode set just
							// above, so an empty page with a next URL still ends in mode 1.
							if(TextUtils.isEmpty(entity.getNext())){
								mLvGoodsList.setPullLoadEnable(3);
							}else{
								mLvGoodsList.setPullLoadEnable(1);
							}

							// Storing the new next URL makes the following load-more call fetch
							// the page after this one.
							mMallSearchGoodsListEntity.setNext(entity.getNext());

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (isFragmentDetached()){
								return;
							}
							// On error the next URL is kept, so mode 1 lets the user retry the
							// same page.
							mLvGoodsList.setPullLoadEnable(1);
							MallUtils.showRequestErrorToast(error,
									CoreUtils.getString(R.string.request_fail));
						}
					});
			mRequestTag = getUniqueRequestTag();
			request.setTag(mRequestTag);
			cancelRequests();
			addRequest(request);
		}else{
			mLvGoodsList.setPullLoadEnable(3);
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * checkedId is the tag index assigned in setupClothesChildView. tagPosition is saved before
	 * the null check, so it follows the checked button even when that button carries no tag.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Tracker.onCheckedChanged(group, checkedId);

		MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity tagsEntity = (MallMainCategoryEntity.MainCategoriesEntity.SecondCategoriesEntity.TagsEntity)group.findViewById(checkedId).getTag();
		mFilterModel.tagPosition = checkedId;

		if (tagsEntity == null) {
			return;
		}
		mFilterModel.tagId = tagsEntity.getTag_id()+"";
		requestGoodsList();

	}

	/**
	 * Each list row shows two products side by side. The state field picks between a placeholder
	 * row (loading or empty) and product rows.
	 */
	class GoodsAdapter extends BaseAdapter {

		int stateEmpty = 1;
		int stateLoading = 2;
		int stateContent = 3;

		int state = stateLoading;

		@Override
		public int getCount() {
			// With no products the list shows a single placeholder row and loading more is
			// switched to mode 2.
			if (mMallSearchGoodsListEntity == null || mMallSearchGoodsListEntity.getList() == null || mMallSearchGoodsListEntity.getList().size() == 0){
				mLvGoodsList.setPullLoadEnable(2);
				return 1;
			}else {
				// Any held products force the content state, overriding loading or empty set by
				// requestGoodsList.
				state = stateContent;
				// Rows are the product count divided by two and rounded up; for example, 5
				// products give 3 rows.
				return mMallSearchGoodsListEntity.getList().size()%2 == 0? mMallSearchGoodsListEntity.getList().size()/2 : mMallSearchGoodsListEntity.getList().size()/2 + 1;
			}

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

			if (state == stateLoading) {
				convertView = View.inflate(mContext,
						R.layout.view_empty_item, null);
				convertView.findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.tv_prompt).setVisibility(View.GONE);
			} else if (state == stateEmpty) {
				convertView = View.inflate(mContext,
						R.layout.view_empty_item, null);
				convertView.findViewById(R.id.view_progress).setVisibility(View.GONE);
				convertView.findViewById(R.id.tv_prompt).setVisibility(View.VISIBLE);
			} else {
				// Only a recycled LinearLayout is reused for a product row; any other recycled
				// view is replaced by a newly inflated row with its ViewHolder tag.
				if (convertView == null || !(convertView instanceof LinearLayout)) {
					convertView = View.inflate(mContext, R.layout.mall_item_commodity_show_4_listview, null);
					convertView.setTag(new ViewHolder(convertView));
				}
				ViewHolder holder = (ViewHolder) convertView.getTag();

				//左边figure
				holder.leftItem.setCommodityShowItem(mMallSearchGoodsListEntity.getList().get(position*2));

				//右边figure
				if (position*2+1 >= mMallSearchGoodsListEntity.getList().size()){
					// With an odd count the last row has no right product. For example, with 5
					// products row 2 shows index 4, and index 5 is out of range, so the right slot
					// is hidden. INVISIBLE rather than GONE keeps the left item at half width.
					holder.rightItem.setVisibility(View.INVISIBLE);
				}else {
					holder.rightItem.setVisibility(View.VISIBLE);
					holder.rightItem.setCommodityShowItem(mMallSearchGoodsListEntity.getList().get(position*2 + 1));
				}

				// The page type is passed to both item views of every product row.
				holder.leftItem.type = mType;
				holder.rightItem.type = mType;
			}

			return convertView;
		}

		class ViewHolder {

			CommodityShowItemView leftItem;

			CommodityShowItemView rightItem;

			public ViewHolder(View view) {
				leftItem = (CommodityShowItemView)view.findViewById(R.id.commodity_left);
				rightItem = (CommodityShowItemView)view.findViewById(R.id.commodity_right);
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}



	/**
	 * index is private but still readable by the enclosing fragment's onEvent, because the class
	 * is nested.
	 */
	public static class RefreshEvent {
		private int index;

		public RefreshEvent(int index){
			this.index = index;
		}
	}


	public static class ScrollToTopEvent{
		public int index;

		public ScrollToTopEvent(int index){
			this.index = index;
		}
	}


	/**
	 * Fields are package-private and set directly by the fragment. tagPosition is left out of
	 * toString.
	 */
	public static class FilterModel{
		String order;
		String sort;
		String categoryId;
		String tagId;
		int tagPosition;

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
	 * Stores the current filter with the activity under its category id, so a new fragment for the
	 * same category picks it up in init.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		((MallSecondaryPageActivity)getActivity()).setFragmentStatusMap(mFilterModel.categoryId, mFilterModel);
	}

}
