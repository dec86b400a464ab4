/*
 * Shows one mall product: it fetches the product detail for the id passed in the intent, binds
 * title, prices, postage, services and stock status to the layout, and loads the product's
 * description URL in a WebView. onCreate clears the stored color/size choice, then initView sends
 * the request and initWebView builds the WebView. The response callback stores the model in
 * goodsDetailModel, which the click handlers and onResume check before they act. Binding also
 * fills a hidden share card, which shareProduct later captures as a bitmap and saves in the
 * background. dispatchTouchEvent turns wide horizontal swipes into closing the screen or opening
 * the comment list.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.os.AsyncTask;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.LoginActivity;
import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.SocialShareActivity;
import com.ralvador.news.WebActivity;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.managers.AppSchemeHelper;
import com.ralvador.news.model.CustomServerModel;
import com.ralvador.mall.model.GoodsColorSizeModel;
import com.ralvador.news.model.GoodsDetailModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ScreenShotUtil;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.CartFloatView;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.GoodsDetailHeadGalleryView;
import com.ralvador.news.view.TitleView;
import com.ralvador.news.view.ViewGoodsService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import com.ralvador.event.ImageSaveEvent;

import java.util.Locale;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG= "GoodsDetailActivity";
	/**
	 * App scheme link that toGoCommon opens when the haitao label is tapped.
	 */
	private static final String HAITAO = "ralvador:///news/143586";

	private int mFlagImage = 0;
	/**
	 * Callback of the fullscreen view now shown, set in onShowCustomView and invoked in
	 * onHideCustomView.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	Button mMoreBt;
	CartFloatView mViewCartFloat;
	Button mAddShoppingCarBtn;
	TextView mPrice;
	EmptyView mEmptyView;
	ScrollView scrollview;
	FrameLayout customViewContainer;
	TitleView mTitleView;
	TextView mTvSalesVolume;
	TextView mPriceSale;
	TextView mWareHouseInfo;
	RelativeLayout mCustomerLayout;
	LinearLayout layoutService;
	Button mBuyBtn;
	RelativeLayout mShareLayout;
	LinearLayout mHeader;
	TextView mSizeCorlor;
	TextView mPinkage;
	TextView mTitle;
	TextView mHaiTao;


	public static final String GOODS_CHOOSE_KEY = "goods_parameter";
	/**
	 * Product id read from the "orderShopId" intent extra; it is used in the request URL, the
	 * parameter screen and the comment list.
	 */
	private String orderShopId;
	WebView mWebContent;
	/**
	 * Stays null until the first non-null response arrives, so every handler that reads it checks
	 * for null first.
	 */
	private GoodsDetailModel goodsDetailModel;
	private MyWebChromeClient mWebChromeClient;
	private ShoppingCarUtil.ShoppingcarCountListener mShoppingcarCountListener;
	private GoodsDetailHeadGalleryView mGoodsDetailHeadGalleryView;
	/**
	 * Non-null while a fullscreen view from the page is shown; MyWebChromeClient uses it to allow
	 * only one at a time.
	 */
	private View mCustomView;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, the origin for swipe distances.
	 */
	private float downX, downY;
	/**
	 * Whether the gesture began inside the gallery header; if so, the swipe actions also depend on
	 * the gallery's current page.
	 */
	private boolean isTouchHeader;
	/**
	 * Set again on each ACTION_DOWN and cleared after the comment list opens, so one long swipe,
	 * whose MOVE events keep passing the threshold, opens it only once.
	 */
	private boolean canRightTrigger;
	/**
	 * One third of the display width, e.g. 1080 px gives 360 px of horizontal travel.
	 */
	private int mOutLimitX;
	/**
	 * A quarter of the display width, not the height, e.g. 1080 px gives 270 px; vertical drift
	 * must stay below this for a swipe to count.
	 */
	private int mOutLimitY;

	/**
	 * Puts only the product id, so IS_LOCAL_MESSAGE is absent and finish takes its default of
	 * true.
	 */
	public static void start(Context context,String shopId){
		Intent intent = new Intent(context,GoodsDetailActivity.class);
		intent.putExtra("orderShopId", shopId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		mMoreBt = (Button) findViewById(R.id.bt_more);
		mViewCartFloat = (CartFloatView) findViewById(R.id.view_cart_float);
		mAddShoppingCarBtn = (Button) findViewById(R.id.bt_add_shopping_car);
		mPrice = (TextView) findViewById(R.id.tv_price);
		mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
		mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
		mTvSalesVolume = (TextView) findViewById(R.id.tv_sales_volume);
		mPriceSale = (TextView) findViewById(R.id.tv_price_sale);
		mWareHouseInfo = (TextView) findViewById(R.id.tv_warehouse_info);
		mCustomerLayout = (RelativeLayout) findViewById(R.id.customer_layout);
		layoutService = (LinearLayout) findViewById(R.id.layout_service);
		mBuyBtn = (Button) findViewById(R.id.bt_buy);
		mShareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		mHeader = (LinearLayout) findViewById(R.id.layout_header);
		mSizeCorlor = (TextView) findViewById(R.id.tv_size_color);
		mPinkage = (TextView) findViewById(R.id.tv_pinkage);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mHaiTao = (TextView) findViewById(R.id.tv_haitao);
		Intent intent = getIntent();
		// The launching intent must carry extras; start always puts "orderShopId".
		orderShopId = intent.getExtras().getString("orderShopId");
		// Overwrites the stored color/size choice on entry, so the choice label is not filled from
		// an earlier product.
		clearChooseLast();
		initView();
		initWebView();
	}
	private void initView(){
		mTitleView.setTitle(getString(R.string.mall_goods_detail));
		mTitleView.setLeftButton(R.drawable.return_btn_style);
		mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
			@Override
			public void onLeftClicked() {
				finish();
			}

			@Override
			public void onRightClicked() {
				// The right button only shows the comment count after bindData, and a tap is
				// ignored until the data has loaded.
				if (goodsDetailModel!=null){
					OrderGoodsCommentListActivity.start(GoodsDetailActivity.this,orderShopId);
					MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_get_comment");
				}
			}
		});

		mAddShoppingCarBtn.setOnClickListener(this);
		mBuyBtn.setOnClickListener(this);
		mCustomerLayout.setOnClickListener(this);
		mShareLayout.setOnClickListener(this);
		mSizeCorlor.setOnClickListener(this);
		mHaiTao.setOnClickListener(this);
		mViewCartFloat.setOnClickListener(this);
		mMoreBt.setOnClickListener(this);
		mViewCartFloat.showBackTopButtonNoAnimation(false);
		// First badge value comes from the database; the count listener registered below keeps it
		// current after that.
		mViewCartFloat.setCartNum(DatabaseHelper.getShoppingcarCount(this));
		mViewCartFloat.setOnCartFloatViewClickListener(new CartFloatView.OnCartFloatViewClickListener() {
			@Override
			public void onCartItemClick(int cartNum) {
				// Resetting the stored choice before the cart opens means onResume shows the pick
				// tips again when the user comes back.
				clearChooseLast();
				startActivity(new Intent(GoodsDetailActivity.this,ShoppingCarActivity.class));
				MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_product_detail_cart_click");
			}

			@Override
			public void onBackTopBottomClick() {
				scrollview.fullScroll(ScrollView.FOCUS_UP);
			}
		});

		// The gallery view inside this header is also what dispatchTouchEvent hit-tests and reads
		// page numbers from.
		View header = View.inflate(this,R.layout.view_goods_detail_header,null);
		mGoodsDetailHeadGalleryView = (GoodsDetailHeadGalleryView)header.findViewById(R.id.goods_detail_header_gallery_view);
		mHeader.addView(header);
		request();

		// Keeps the cart badge in step with count changes made on other screens; onDestroy
		// unregisters it.
		mShoppingcarCountListener = new ShoppingCarUtil.ShoppingcarCountListener() {
			@Override
			public void onCountChange(int count) {
				if (mViewCartFloat!=null){
					mViewCartFloat.setCartNum(count);
				}
			}
		};
		ShoppingCarUtil.getIntance().registerCountChangeListener(mShoppingcarCountListener);
		//右滑退出设定
		int outSize = getWindowManager().getDefaultDisplay().getWidth();
		mOutLimitX = outSize / 3;
		mOutLimitY = outSize / 4;
	}
	private void initWebView(){
		// The WebView is inflated with the application context and added to webview_layout by
		// code; onDestroy detaches and destroys it.
		mWebContent = (WebView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_webview, null);
		((ViewGroup)findViewById(R.id.webview_layout)).addView(mWebContent);
		customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
		mWebChromeClient = new MyWebChromeClient();
		mWebContent.setWebChromeClient(mWebChromeClient);
		WebSettings settings = mWebContent.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		// LOAD_NO_CACHE makes each load fetch the page from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDefaultTextEncodingName("UTF-8");
		// setMixedContentMode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// The app version code is placed both before and after the default agent string;
		// "NetType/" ends the string with no value after it.
		settings.setUserAgentString("news/" + AppConstant.VERSIONCODE + " " + settings.getUserAgentString() + " NewsApp/" + AppConstant.VERSIONCODE + " NetType/");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	}
	private void request(){
		// For id "123" the URL is MALL_MAIN + "product/123?need=description".
		String url = Urls.MALL_MAIN+"product/"+orderShopId+"?need=description";
		// The OAuth map from AppUtils is passed with the request; success and failure arrive
		// through the two listeners below.
		GsonRequest<GoodsDetailModel> request = new GsonRequest<>(url,GoodsDetailModel.class,AppUtils.getOAuthMap(this), new Response.Listener<GoodsDetailModel>() {
			@Override
			public void onResponse(GoodsDetailModel response) {
				// A null response counts as empty: the cart float is hidden and the empty view is
				// shown.
				if (response!=null){
					mViewCartFloat.setVisibility(View.VISIBLE);
					mEmptyView.show(false);
					// Stored before bindData because bindData, refreshShareUI and the click
					// handlers read the field, not only the parameter.
					goodsDetailModel = response;
					bindData(response);
				}else {
					mViewCartFloat.setVisibility(View.GONE);
					mEmptyView.onEmpty();
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(TAG, error);
				mViewCartFloat.setVisibility(View.GONE);
				// After the network status is shown, AppUtils.showErrorView gets a refresh hook
				// that calls request again with the same URL.
				mEmptyView.showNetworkNotGoodStatus(error.getMessage(),R.drawable.no_network);
				AppUtils.showErrorView(GoodsDetailActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
					@Override
					public void onRefresh() {
						request();
					}
				});
			}
		});
		addRequest(request);
	}
	private void bindData(GoodsDetailModel response){
		mViewCartFloat.setCartNum(DatabaseHelper.getShoppingcarCount(this));
		mGoodsDetailHeadGalleryView.setData(response);
		// Reads the choice saved by the parameter screen; since onCreate cleared it, the first
		// bind normally shows the pick tips.
		GoodsColorSizeModel model = AppSharePreferences.getGoodsParameter(this);
		// With both color and size empty the label shows the pick tips, or "" when they are null.
		// Otherwise each non-empty part is put in quotes, e.g. color Red and no size give the
		// arguments "\"Red\"" and "".
		if (TextUtils.isEmpty(model.getColor())&&TextUtils.isEmpty(model.getSize())){
			mSizeCorlor.setText(goodsDetailModel.getGo_pick_tips()==null?"":goodsDetailModel.getGo_pick_tips());
		}else {
			String colorStr = model.getColor();
			String sizeStr = model.getSize();
			if (!TextUtils.isEmpty(colorStr))
				colorStr = "\"" + colorStr + "\"";
			if (!TextUtils.isEmpty(sizeStr))
				sizeStr = "\"" + sizeStr + "\"";
			mSizeCorlor.setText(String.format(getString(R.string.goods_already_choose),colorStr,sizeStr));
		}

		mTitleView.setRightButton(String.format(getString(R.string.order_conment_total), response.getComment_total()), R.drawable.selector_green_border_white_bg);

		mTvSalesVolume.setText(getString(R.string.mall_sales_volume, response.getSales()));

		// Not buyable: for "ordering" an image is put before the title; for "sold_out" the page is
		// swapped for the empty view and the method returns before prices, the description and the
		// share card are bound.
		if (!response.isIs_buyable()) {
			if (response.getStatus().getKey().equals("ordering")) {
				// Five leading spaces: the first four are replaced by the image span, and the
				// fifth stays as a gap before the title.
				SpannableString spannableString = new SpannableString("     " + response.getTitle());
				Drawable drawable = getResources().getDrawable(R.drawable.mall_commodity_status_order);
				Paint paint = mTitle.getPaint();
				Rect rect = new Rect();
				// The image is scaled to the height of a three-character sample string in the
				// title's paint, keeping its aspect ratio. For a text height of 40 and an image of
				// 120x60, scale is 40/60, so bounds are 80x40.
				paint.getTextBounds("补货中",0,3,rect);
				float scale = ((float) rect.height()) / drawable.getIntrinsicHeight();
				drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*scale), rect.height());
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTitle.setText(spannableString);
			} else if (response.getStatus().getKey().equals("sold_out")) {
				scrollview.setVisibility(View.GONE);
				mViewCartFloat.setVisibility(View.GONE);
				mEmptyView.showNothingData(getString(R.string.shop_no_sale),R.drawable.icon_empty_goods);
				return;
			}
			// Not-buyable products that get here have their buy and add-to-cart buttons greyed;
			// onClick also checks isIs_buyable.
			mBuyBtn.setBackgroundColor(getResources().getColor(R.color.price_old));
			mAddShoppingCarBtn.setTextColor(getResources().getColor(R.color.price_old));
		}else {
			mTitle.setText(response.getTitle());
		}


		// Both prices must be non-empty, or the price views stay as in the layout. They are
		// compared as strings, so "10" and "10.00" count as different and both are shown, the list
		// price struck through.
		if (!TextUtils.isEmpty(response.getSale_price())&&!TextUtils.isEmpty(response.getList_price())){
			if (!response.getSale_price().equals(response.getList_price())){
				mPrice.setText(getString(R.string.goods_price,response.getSale_price()));
				mPriceSale.setText(getString(R.string.goods_price, response.getList_price()));
				mPriceSale.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}else {
				mPrice.setText(getString(R.string.goods_price,response.getSale_price()));
				mPriceSale.setVisibility(View.GONE);
			}
		}
		mWareHouseInfo.setText(response.getWarehouse_info());

		// Zero postage shows the free-postage text; otherwise the amount is formatted as a string,
		// e.g. 8 becomes "8".
		if (response.getPostage()==0){
			mPinkage.setText(getString(R.string.mall_goods_postage));
		}else {
			mPinkage.setText(String.format(getString(R.string.mall_goods_postage_price),response.getPostage()+""));
		}

		if (response.getService()!=null&&response.getService().size()>0){
			for (int i=0;i<response.getService().size();i++){
				// Adds one service view per entry to layoutService.
				layoutService.addView(new ViewGoodsService(this,response.getService().get(i)));
			}
		}

		// The haitao label is only ever made visible here, never hidden.
		if (response.isIs_haitao()){
			mHaiTao.setVisibility(View.VISIBLE);
		}

		// Loads the description last, then fills the share card from the same model.
		load(goodsDetailModel.getDescription());
		refreshShareUI();
	}

	/**
	 * The type argument sets the parameter screen's mode: 0 from add to cart, 1 from buy, 2 from
	 * the size/color label.
	 */
	private void startGoodsParameterActivity(boolean isBuy, int type){
		GoodsSetParameterActivity.start(this, orderShopId, goodsDetailModel.getWarehouse_id(), type);
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.tv_haitao:
				toGoCommon(HAITAO);
				MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_haitao_instructions");
				break;
			case R.id.tv_size_color:
				if (goodsDetailModel!=null){
					GoodsSetParameterActivity.start(this,orderShopId, goodsDetailModel.getWarehouse_id(),2);
				}
				break;
			case R.id.bt_more:
				if (goodsDetailModel!=null){
					GoodsDetailMoreActivity.start(this, orderShopId, goodsDetailModel);
				}
				MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_get_more_detail");
				break;
			case R.id.customer_layout:
				// Customer chat needs a login; when logged out, LoginActivity opens with
				// jump_when_success set to false.
				if (!AppUtils.isLogin(this)) {
					Intent t = new Intent(this, LoginActivity.class);
					t.putExtra("jump_when_success", false);
					startActivity(t);
				} else {
					CustomServerModel model = new CustomServerModel();
					// With no data loaded yet the chat opens with an empty model; note that price
					// takes the list price, not the sale price.
					if(goodsDetailModel != null){
						model.goods_url = goodsDetailModel.getMore_detail();
						model.title = goodsDetailModel.getTitle();
						model.price = goodsDetailModel.getList_price();
						model.product_code = goodsDetailModel.getProduct_code();
					}
					Intent intent = CustomServerActivity.getCustomServerIntent(this, model);
					startActivity(intent);
					MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_customer_chat_click");
				}
				break;
			case R.id.share_layout:
				shareProduct();
				MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_share");
				break;
			case R.id.bt_add_shopping_car:
				if (goodsDetailModel!=null&&goodsDetailModel.isIs_buyable()){
					startGoodsParameterActivity(false,0);
				}
				break;
			case R.id.bt_buy:
				// Unlike add to cart, buying checks login before checking the data.
				if (!AppUtils.isLogin(this)){
					Intent t = new Intent(this, LoginActivity.class);
					t.putExtra("jump_when_success", false);
					startActivity(t);
				}else {
					if (goodsDetailModel!=null&&goodsDetailModel.isIs_buyable()){
						startGoodsParameterActivity(true,1);
					}
				}
				break;
		}
	}

	private void shareProduct() {
		// The share card was left INVISIBLE by refreshShareUI and becomes visible only for the
		// capture.
		LinearLayout llShare = (LinearLayout) findViewById(R.id.ll_share);
		llShare.setVisibility(View.VISIBLE);

		ImageView svImage1= (ImageView) findViewById(R.id.sv_image1);
		ImageView svImage2= (ImageView) findViewById(R.id.sv_image2);
		ImageView svImage3= (ImageView) findViewById(R.id.sv_image3);
		// Slide images that have not finished loading have no drawable and are dropped from the
		// card so they leave no empty space.
		if(svImage1.getDrawable() == null){
			svImage1.setVisibility(View.GONE);
		}
		if(svImage2.getDrawable() == null){
			svImage2.setVisibility(View.GONE);
		}
		if(svImage3.getDrawable() == null){
			svImage3.setVisibility(View.GONE);
		}

		ScrollView scrollView = (ScrollView)findViewById(R.id.sl_share);
		// The card's own scroll view is scrolled to its end before the capture.
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);

		// Disabled until savePicture's onPostExecute enables it again, so repeated taps cannot
		// start overlapping saves.
		mShareLayout.setEnabled(false);
		llShare.setDrawingCacheEnabled(true);
		// The bitmap is captured on the UI thread; only writing it to a file runs in the
		// background.
		savePicture(ScreenShotUtil.loadBitmapFromView(llShare));
	}

	private void refreshShareUI(){
		LinearLayout llShare = (LinearLayout) findViewById(R.id.ll_share);
		TextView tvTitle= (TextView) findViewById(R.id.tv_title1);
		TextView tvSalePrices= (TextView) findViewById(R.id.tv_price1);
		TextView tvOldPrices= (TextView) findViewById(R.id.tv_price_sale1);
		// The old price is struck through once here, before its text is set.
		tvOldPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		ImageView svImage1= (ImageView) findViewById(R.id.sv_image1);
		ImageView svImage2= (ImageView) findViewById(R.id.sv_image2);
		ImageView svImage3= (ImageView) findViewById(R.id.sv_image3);


		tvTitle.setText(goodsDetailModel.getTitle());
		tvSalePrices.setText(getResources().getString(R.string.mall_price_text,goodsDetailModel.getSale_price()));
		tvOldPrices.setText(getResources().getString(R.string.mall_price_text,goodsDetailModel.getList_price()));
		// The old price shows only when both prices exist and the list price is numerically above
		// the sale price, e.g. list "99" and sale "79" show it, while "79" and "79.0" hide it.
		if(TextUtils.isEmpty(goodsDetailModel.getList_price()) || TextUtils.isEmpty(goodsDetailModel.getSale_price()) || Double.parseDouble(goodsDetailModel.getList_price()) <= Double.parseDouble(goodsDetailModel.getSale_price())){
			tvOldPrices.setVisibility(View.GONE);
		}else{
			tvOldPrices.setVisibility(View.VISIBLE);
		}
		ImageLoader imageLoader = BaseApplication.getImageLoader(getApplicationContext());

		// Up to the first three slides fill the three image views in order; further slides are not
		// used and unused views are hidden.
		if(goodsDetailModel.getSlides().size() == 0){
			svImage1.setVisibility(View.GONE);
			svImage2.setVisibility(View.GONE);
			svImage3.setVisibility(View.GONE);
		}else if(goodsDetailModel.getSlides().size() == 1){
			svImage1.setVisibility(View.VISIBLE);
			svImage2.setVisibility(View.GONE);
			svImage3.setVisibility(View.GONE);
			imageLoader.displayImage(goodsDetailModel.getSlides().get(0).getImg_url(),svImage1);
		}else if(goodsDetailModel.getSlides().size() == 2){
			svImage1.setVisibility(View.VISIBLE);
			svImage2.setVisibility(View.VISIBLE);
			svImage3.setVisibility(View.GONE);
			imageLoader.displayImage(goodsDetailModel.getSlides().get(0).getImg_url(),svImage1);
			imageLoader.displayImage(goodsDetailModel.getSlides().get(1).getImg_url(),svImage2);
		}else if(goodsDetailModel.getSlides().size() >= 3){
			svImage1.setVisibility(View.VISIBLE);
			svImage2.setVisibility(View.VISIBLE);
			svImage3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(goodsDetailModel.getSlides().get(0).getImg_url(),svImage1);
			imageLoader.displayImage(goodsDetailModel.getSlides().get(1).getImg_url(),svImage2);
			imageLoader.displayImage(goodsDetailModel.getSlides().get(2).getImg_url(),svImage3);

		}
		// INVISIBLE rather than GONE keeps the card in the layout while hiding it until
		// shareProduct shows it.
		llShare.setVisibility(View.INVISIBLE);

	}

	/**
	 * The share screen opens in onPreExecute, before the file exists. The saved path reaches it
	 * later through an ImageSaveEvent on the default EventBus.
	 */
	private void savePicture(final Bitmap bitmap) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The share screen opens at once with the product model and title; the image path
				// follows through the event posted below.
				SocialShareActivity.startShare(GoodsDetailActivity.this, getString(R.string.product_share_title), "", null, null, "article_pic", null, getString(R.string.product_share_title), "", goodsDetailModel, true);

			}

			@Override
			protected String doInBackground(Void... voids) {
				// Runs off the UI thread and returns the path ScreenShotUtil gives for the saved
				// bitmap.
				return ScreenShotUtil.saveBitmap(getApplicationContext(), bitmap);
			}

			@Override
			protected void onPostExecute(String filePath) {
				super.onPostExecute(filePath);

				mShareLayout.setEnabled(true);

				ImageSaveEvent finishSaveImageEvent = new ImageSaveEvent();
				finishSaveImageEvent.filePath = filePath;
				EventBus.getDefault().post(finishSaveImageEvent);
			}
		}.execute();
	}

	@Override
	public void finish() {
		// IS_LOCAL_MESSAGE defaults to true; only an explicit false opens MainActivity before this
		// screen closes, and that also applies to the swipe exits.
		boolean isLocalMessage = getIntent().getBooleanExtra("IS_LOCAL_MESSAGE",true);
		if (!isLocalMessage) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		super.finish();
	}
	/**
	 * The scheme helper gets the URL first; only if it gives no intent and the URL is non-empty
	 * does WebActivity open it as a web page.
	 */
	private void toGoCommon(final String url){
		Intent intentService = AppSchemeHelper.dealScheme(getApplicationContext(), url,null,true);
		if(intentService!=null){
			startActivity(intentService);
		}else if(!(TextUtils.isEmpty(url))){
			Intent intentService1 = new Intent(getApplicationContext(), WebActivity.class);
			intentService1.putExtra("url",url);
			startActivity(intentService1);
		}
	}

	public void load(String url) {
		if (TextUtils.isEmpty(url)) {
			mEmptyView.onEmpty();
		} else {
			mEmptyView.show(false);
			// OAuth headers and the Origin header go only to hosts that pass isRalvadorHost. Any
			// other description URL loads with no extra headers.
			if (isRalvadorHost(url)) {
				Map<String, String> headers = AppUtils.getOAuthMap(this);
				headers.put("Origin", Urls.SERVER_PATH);
				mWebContent.loadUrl(url, headers);
			} else {
				mWebContent.loadUrl(url);
			}
			mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The long press is consumed only on API 17 and below; on newer versions false
					// lets the WebView handle it.
					return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
				}
			});
		}
	}

	/**
	 * Only http or https URLs whose host is exactly ralvador.com or ends in ".ralvador.com"
	 * match, in any letter case. The leading dot keeps a host like "xdongqiudi.com" from matching.
	 * A URL with no scheme or no host returns false.
	 */
	private static boolean isRalvadorHost(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase(Locale.US);
		if (!"https".equals(scheme) && !"http".equals(scheme)) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals("ralvador.com") || host.endsWith(".ralvador.com");
	}

	/**
	 * Moves a fullscreen view requested by the page into customViewContainer while hiding the
	 * WebView, and reverses this when the page hides it.
	 */
	class MyWebChromeClient extends WebChromeClient{
		private View mVideoProgressView;

		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
			// This overload ignores requestedOrientation and passes the view and callback on to
			// the two-argument form.
			onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view at a time: a second request is dismissed at once through its
			// own callback.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			mCustomView = view;
			mWebContent.setVisibility(View.GONE);
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);
			customViewCallback = callback;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// The loading view is inflated on first use and the same instance is returned after
			// that.
			if (mVideoProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(GoodsDetailActivity.this);
				mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
			}
			return mVideoProgressView;
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			// Hiding when nothing is shown does nothing beyond the superclass call.
			if (mCustomView == null)
				return;

			mWebContent.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);
			mCustomView.setVisibility(View.GONE);
			customViewContainer.removeView(mCustomView);
			// The page is told the view is gone only after it has been removed; clearing
			// mCustomView then lets a later show through.
			customViewCallback.onCustomViewHidden();
			mCustomView = null;
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the choice label after returning from the parameter screen, using the same
		// rule as bindData; it is skipped until the first response.
		if (goodsDetailModel!=null){
			GoodsColorSizeModel model = AppSharePreferences.getGoodsParameter(this);
			if (TextUtils.isEmpty(model.getColor())&&TextUtils.isEmpty(model.getSize())){
				mSizeCorlor.setText(goodsDetailModel.getGo_pick_tips()==null?"":goodsDetailModel.getGo_pick_tips());
			}else {
				String colorStr = model.getColor();
				String sizeStr = model.getSize();
				if (!TextUtils.isEmpty(colorStr))
					colorStr = "\"" + colorStr + "\"";
				if (!TextUtils.isEmpty(sizeStr))
					sizeStr = "\"" + sizeStr + "\"";
				mSizeCorlor.setText(String.format(getString(R.string.goods_already_choose),colorStr,sizeStr));
			}
		}
		MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_product_detail_total_show");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent, blanked and then destroyed; this runs before
		// super.onDestroy.
		if (mWebContent != null) {
			ViewGroup viewGroup = (ViewGroup) mWebContent.getParent();
			if (viewGroup != null) viewGroup.removeView(mWebContent);

			mWebContent.loadUrl("about:blank");
			mWebContent.removeAllViews();
			mWebContent.destroy();
		}
		if (mShoppingcarCountListener!=null){
			// Without this the util's listener list would keep a reference to this activity.
			ShoppingCarUtil.getIntance().unRegisterCountChangeListener(mShoppingcarCountListener);
		}
		super.onDestroy();
	}
	private void clearChooseLast(){
		// Stores a newly constructed GoodsColorSizeModel over any earlier choice.
		AppSharePreferences.saveGoodsParameter(this, new GoodsColorSizeModel());
	}

	@Override
	public boolean isFlingEnable() {
		return false;
	}

	/**
	 * Only ACTION_DOWN and ACTION_MOVE are examined. With a 1080 px width, a move from x=100 to
	 * x=480 with 100 px of vertical drift travels 380 > 360 with a drift under 270, so it closes
	 * the screen; from the header that needs gallery page 0.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean reuslt = false;
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				isTouchHeader = AppUtils.inRangeOfView(mGoodsDetailHeadGalleryView,event);
				canRightTrigger = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getRawY() - downY) < mOutLimitY) {
					// From the header a right swipe closes only on the first gallery page and a
					// left swipe opens comments only on the last, so swipes in between still page
					// the gallery.
					if(isTouchHeader){
						if (event.getRawX() - downX > mOutLimitX && mGoodsDetailHeadGalleryView.mCurrentItem == 0) {
							finish();
							// Returns false without passing the event on, so no child sees the
							// rest of a swipe that closed the screen.
							return reuslt;
						} else if (downX - event.getRawX() > mOutLimitX && mGoodsDetailHeadGalleryView.mCurrentItem==mGoodsDetailHeadGalleryView.mViewPagerCount-1 && !TextUtils.isEmpty(orderShopId) && canRightTrigger) {
							OrderGoodsCommentListActivity.start(this, orderShopId);
							canRightTrigger = false;
							MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_get_comment");
							// Returns true and skips the normal dispatch, so the views below do
							// not get this move.
							return true;
						}
					}else {
						// Outside the header a swipe past the limit acts whatever the gallery page
						// is.
						if (event.getRawX() - downX > mOutLimitX) {
							finish();
							return reuslt;
						} else if (downX - event.getRawX() > mOutLimitX && !TextUtils.isEmpty(orderShopId) && canRightTrigger) {
							OrderGoodsCommentListActivity.start(this, orderShopId);
							canRightTrigger = false;
							MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_get_comment");
							return true;
						}
					}
				}
				break;
		}
		// Any event not taken by a swipe goes through the normal dispatch.
		reuslt = super.dispatchTouchEvent(event);
		return reuslt;
	}
}
