/*
 * Shows a product's extended detail page in a WebView, together with a floating cart badge,
 * add-to-cart and buy buttons and an entry to customer service. onCreate takes the
 * GoodsDetailModel and shop id that start() put in the extras and copies the fields it needs. It
 * then runs initView and initWebView, and initWebView ends by calling load. initView registers a
 * cart-count listener with ShoppingCarUtil, which onDestroy unregisters; onDestroy also detaches
 * and destroys the WebView. While a page video plays fullscreen, MyWebChromeClient swaps the
 * WebView for customViewContainer, tracking the swap through mCustomView and customViewCallback.
 */
package com.ralvador.news.ui.mall;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralvador.news.BaseActivity;
import com.ralvador.news.LoginActivity;
import com.ralvador.news.R;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.CustomServerModel;
import com.ralvador.news.model.GoodsDetailModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.news.view.CartFloatView;
import com.ralvador.news.view.TitleView;
import com.ralvador.news.view.WebEmptyView;

import java.util.Locale;
import java.util.Map;

public class GoodsDetailMoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GoodsDetailMoreActivity";
    /**
     * Holds a page's fullscreen video view. It is visible only between onShowCustomView and
     * onHideCustomView.
     */
    FrameLayout customViewContainer;

    RelativeLayout mCustomerLayout;

    TitleView mTitleView;

    CartFloatView mViewCartFloat;

    Button mAddShoppingCarBtn;

    Button mBuyBtn;

    WebView mWebContent;

    private WebEmptyView mEmptyView;

    private String url;

    private String mWarehouseId;
    /**
     * Comment total taken from the model and shown in the label of the right title button.
     */
    private int commentToal;
    private ShoppingCarUtil.ShoppingcarCountListener mShoppingcarCountListener;
    private MyWebChromeClient mWebChromeClient;
    /**
     * Non-null exactly while a fullscreen view is shown. It is used both to reject a second one
     * and to know what to remove on hide.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Every value onCreate reads comes from here: the shop id as a string extra and the model as a
     * parcelable. Launching the activity without them makes onCreate fail on a null bundle or
     * model.
     */
    public static void start(Context context, String orderShopId, GoodsDetailModel goodsDetailModel) {
        Intent mIntent = new Intent(context, GoodsDetailMoreActivity.class);
        mIntent.putExtra("shopId", orderShopId);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("good_detail_model", goodsDetailModel);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }

    private String orderShopId;
    /**
     * When false, initView greys out both buttons and onClick ignores add-to-cart and buy.
     */
    private boolean isIs_buyable = false;
    private int carNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.switchLanguage(getApplicationContext());
        setContentView(R.layout.activity_goods_detail_more);
        mViewCartFloat = (CartFloatView) findViewById(R.id.view_cart_float);
        mCustomerLayout = (RelativeLayout) findViewById(R.id.customer_layout);
        mAddShoppingCarBtn = (Button) findViewById(R.id.bt_add_shopping_car);
        mBuyBtn = (Button) findViewById(R.id.bt_buy);
        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getExtras();
        this.goodsDetailModel = mBundle.getParcelable("good_detail_model");
        this.orderShopId = mBundle.getString("shopId");
        // Copies the fields later used by the buttons, the cart badge and the page load. An empty
        // more-detail URL makes load show the empty state.
        mWarehouseId = goodsDetailModel.getWarehouse_id();
        url = goodsDetailModel.getMore_detail();
        carNum = goodsDetailModel.getCart_num();
        isIs_buyable = goodsDetailModel.isIs_buyable();
        commentToal= goodsDetailModel.getComment_total();
        initView();
        initWebView();
    }

    private void initView() {
        mTitleView.setTitle(getString(R.string.mall_goods_detail_more_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                OrderGoodsCommentListActivity.start(GoodsDetailMoreActivity.this, orderShopId);
            }
        });
        // The comment total is substituted into the localized label format.
        mTitleView.setRightButton(String.format(getString(R.string.order_conment_total), commentToal), R.drawable.selector_green_border_white_bg);
        mAddShoppingCarBtn.setOnClickListener(this);
        mBuyBtn.setOnClickListener(this);
        mCustomerLayout.setOnClickListener(this);
        mViewCartFloat.setOnClickListener(this);
        mViewCartFloat.showBackTopButtonNoAnimation(false);
        // Logged-in users see the cart_num delivered with the model, while guests see the count
        // stored in the local database.
        if(AppUtils.isLogin(this)) {
            mViewCartFloat.setCartNum(carNum);
        }else {
            mViewCartFloat.setCartNum(DatabaseHelper.getShoppingcarCount(this));
        }
        mViewCartFloat.setOnCartFloatViewClickListener(new CartFloatView.OnCartFloatViewClickListener() {
            @Override
            public void onCartItemClick(int carTotal) {
                Intent shoppingCarIntent = new Intent(GoodsDetailMoreActivity.this, ShoppingCarActivity.class);
                startActivity(shoppingCarIntent);
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onBackTopBottomClick() {
                mWebContent.setScrollY(0);
                mWebContent.setScrollX(0);
            }
        });

        //监听购物车添加商品以后的数量变化
        mShoppingcarCountListener = new ShoppingCarUtil.ShoppingcarCountListener() {
            @Override
            public void onCountChange(int count) {
                if (mViewCartFloat != null) {
                    mViewCartFloat.setCartNum(count);
                }
            }
        };
        // Stays registered for the life of the activity and is removed in onDestroy. The null
        // check in onCountChange guards the badge view.
        ShoppingCarUtil.getIntance().registerCountChangeListener(mShoppingcarCountListener);

        mViewCartFloat.setCartNum(AppUtils.isLogin(this) ? carNum : DatabaseHelper.getShoppingcarCount(this));

        if (!isIs_buyable) {
            mBuyBtn.setBackgroundColor(getResources().getColor(R.color.price_old));
            mAddShoppingCarBtn.setTextColor(getResources().getColor(R.color.price_old));
        }
    }

    private void initWebView() {
        // The WebView is inflated with the application context and added to webview_layout in
        // code. onDestroy removes it from this parent before destroying it.
        mWebContent = (WebView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_webview, null);
        ViewGroup contentView = ((ViewGroup) findViewById(R.id.webview_layout));
        contentView.addView(mWebContent);
        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        mEmptyView = (WebEmptyView) findViewById(R.id.view_web_empty_layout);
        mWebChromeClient = new MyWebChromeClient();
        mWebContent.setWebChromeClient(mWebChromeClient);
        WebSettings mWebSettings = mWebContent.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // Both the app cache and the cache mode are off, so every load fetches the page from the
        // network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Example: with VERSIONCODE 42 and a default agent D, the result is "news/42 D NewsApp/42
        // NetType/", with nothing after the final slash.
        mWebSettings.setUserAgentString("news/" + AppConstant.VERSIONCODE + " " + mWebSettings.getUserAgentString() + " NewsApp/" + AppConstant.VERSIONCODE + " NetType" + "/");
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        load();
    }

    /**
     * type is 0 from the add-to-cart button and 1 from the buy button. It is passed on unchanged
     * together with the shop and warehouse ids.
     */
    private void startGoodsParameterActivity(int type) {
        GoodsSetParameterActivity.start(this, orderShopId, mWarehouseId,type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加购物车
            case R.id.bt_add_shopping_car:
                // Add-to-cart needs no login, unlike buy and customer service.
                if (isIs_buyable) {
                    startGoodsParameterActivity(0);
                }
                break;
            //点击立即购买
            case R.id.bt_buy:
                // Guests are sent to login with jump_when_success false, and nothing else happens
                // on this tap.
                if (!AppUtils.isLogin(this)) {
                    Intent mIntent = new Intent(GoodsDetailMoreActivity.this, LoginActivity.class);
                    mIntent.putExtra("jump_when_success", false);
                    startActivity(mIntent);
                    break;
                }
                if (isIs_buyable) {
                    startGoodsParameterActivity(1);
                }
                break;
            case R.id.customer_layout:
                if (!AppUtils.isLogin(this)) {
                    Intent mIntent = new Intent(GoodsDetailMoreActivity.this, LoginActivity.class);
                    mIntent.putExtra("jump_when_success", false);
                    startActivity(mIntent);
                    break;
                }
                // Only the URL, title, list price and product code are copied. Other fields read
                // by CustomServerActivity, such as img_url, item_code and order_id, stay at their
                // defaults.
                CustomServerModel goodsDetailModel = new CustomServerModel();
                if (this.goodsDetailModel != null) {
                    goodsDetailModel.goods_url = this.goodsDetailModel.getMore_detail();
                    goodsDetailModel.title = this.goodsDetailModel.getTitle();
                    goodsDetailModel.price = this.goodsDetailModel.getList_price();
                    goodsDetailModel.product_code = this.goodsDetailModel.getProduct_code();
                }

                Intent intent = CustomServerActivity.getCustomServerIntent(this, goodsDetailModel);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down in order: detached from its parent, switched to about:blank,
        // emptied of child views, and only then destroyed.
        if (mWebContent != null) {
            ViewGroup parent = (ViewGroup) mWebContent.getParent();
            if (parent != null) {
                parent.removeView(mWebContent);
            }
            mWebContent.loadUrl("about:blank");
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
        if (mShoppingcarCountListener != null) {
            // Unregistering stops cart count updates from reaching this finished activity's badge.
            ShoppingCarUtil.getIntance().unRegisterCountChangeListener(mShoppingcarCountListener);
        }
        super.onDestroy();
    }

    private GoodsDetailModel goodsDetailModel;

    @Override
    public boolean onRightTrigger() {
        // Without a shop id the trigger reports false. With a shop id it returns true even in
        // landscape, where the comment list is not opened.
        if (orderShopId == null) {
            return false;
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            OrderGoodsCommentListActivity.start(this, orderShopId);
        }
        return true;
    }

    @Override
    public boolean onLeftTrigger() {
        // Steps back through the page's own history first, and returns false only when there is no
        // history to go back to.
        if (mWebContent.canGoBack()) {
            mWebContent.goBack();
            return true;
        }
        return false;
    }

    /**
     * Start loading
     */
    public void load() {
        // A null or empty url shows the empty state and nothing is loaded. Otherwise the empty
        // view is hidden and the request starts.
        if (TextUtils.isEmpty(url)) {
            mEmptyView.onEmpty();
        } else {
             mEmptyView.show(false);
             // Only pages on the app's own hosts receive the OAuth map plus an Origin header set
             // to Urls.SERVER_PATH. Other pages load without extra headers.
             if (isServerUrl(url)) {
                 Map<String, String> headers = AppUtils.getOAuthMap(this);
                 headers.put("Origin", Urls.SERVER_PATH);
                 mWebContent.loadUrl(url, headers);
             } else {
                 mWebContent.loadUrl(url);
             }

            mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // On API 17 and lower the long press is consumed; on newer versions returning
                    // false leaves it to the WebView.
                    return Build.VERSION.SDK_INT <= 17;
                }
            });
        }
    }

    private static boolean isServerUrl(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        // Lowercasing with a fixed locale makes the domain checks below case-insensitive whatever
        // the device language.
        host = host.toLowerCase(Locale.US);
        // The leading dot limits matches to real subdomains. "m.ralvador.com" matches, while
        // "xdongqiudi.com" does not.
        if (host.equals("ralvador.com") || host.endsWith(".ralvador.com")) {
            return true;
        }
        // If SERVER_PATH has no parsable host, serverHost is null and the link is rejected.
        String serverHost = Uri.parse(Urls.SERVER_PATH).getHost();
        return serverHost != null && host.equalsIgnoreCase(serverHost);
    }

    class MyWebChromeClient extends WebChromeClient {
        private View mVideoProgressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback){
            // The orientation request is ignored, so both overloads share one path.
            onShowCustomView(view, callback);
        }
        @Override
        //播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second fullscreen request while one is already showing is dismissed at once
            // through its own callback, leaving the current one in place.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            } else {
                mCustomView = view;
                mWebContent.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                customViewCallback = callback;
            }
        }

        @Override
        public View getVideoLoadingProgressView() {//视频加载时进程loading
            // Inflated once on the first request and reused for every later video.
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(GoodsDetailMoreActivity.this);
                mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        //视频播放退出全屏会被调用的
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returns early when no fullscreen view is active, so a hide call then touches neither
            // the layout nor a null callback.
            if (mCustomView == null) {
                return;
            }
            mWebContent.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            // The WebView is told the view is hidden, and clearing mCustomView afterwards lets the
            // next onShowCustomView be accepted.
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only increases are forwarded, so the empty view's progress never moves backwards.
            // For example, at 60 a later report of 40 is dropped.
            if (mEmptyView != null && mEmptyView.getProgress() < newProgress) {
                mEmptyView.onProgressChanged(newProgress);
            }
        }
    }

}
