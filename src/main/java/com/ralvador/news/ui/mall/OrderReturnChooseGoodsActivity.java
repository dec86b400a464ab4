/*
 * Lets the user pick exchange or return for an order item, with an after-sale web page shown below
 * the buttons. onCreate reads orderId and an OrderShopModel, initView wires the buttons and
 * fetches tip text from order/service into tipsStr, and initWebView builds the WebView that loads
 * order/service_h5. The return button hands off to OrderReturnGoodsActivity and closes this
 * screen. The exchange button shows a confirm dialog built from tipsStr, and its confirm button
 * leads to customer service, or to login first. MyWebChromeClient swaps the WebView for
 * customViewContainer while the page shows a full-screen view, and onDestroy detaches and destroys
 * the WebView.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.LoginActivity;
import com.ralvador.news.R;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.model.BaseOrderModel;
import com.ralvador.news.model.CustomServerModel;
import com.ralvador.news.model.OrderShopModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.news.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class OrderReturnChooseGoodsActivity extends BaseActivity implements View.OnClickListener {

    TitleView mTitleView;

    Button mChangeGoods;

    Button mReturnGoods;

    WebView mWebContent;

    /**
     * Callback received in onShowCustomView; onHideCustomView calls it after the custom view is
     * removed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    FrameLayout customViewContainer;

    /**
     * Non-null only while a custom view is shown; onShowCustomView uses it to refuse a second one.
     */
    private View mCustomView;

    private MyWebChromeClient mWebChromeClient;

    private static final String TAG = "OrderReturnGoodsActivity";

    private String orderId;

    private NewConfirmDialog mDialog;

    /**
     * Empty until the order/service response arrives, so a dialog opened before then shows empty
     * content.
     */
    private String tipsStr = "";

    private OrderShopModel mOrderShopModel;

    /**
     * The id goes in as a string extra and the model as a parcelable in a bundle merged into the
     * intent; onCreate reads both back by the same keys.
     */
    public static void start(Context context,String orderId,OrderShopModel model){
        Intent intent = new Intent(context,OrderReturnChooseGoodsActivity.class);
        intent.putExtra("orderId",orderId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderShopModel",model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return_choose_goods);
        mReturnGoods = (Button) findViewById(R.id.bt_return_goods);
        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        mChangeGoods = (Button) findViewById(R.id.bt_change_goods);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderId = bundle.getString("orderId");
        // May be null if the model was not passed; startCustomerActivity checks for this before
        // reading it.
        mOrderShopModel = bundle.getParcelable("orderShopModel");
        initView();
        initWebView();
    }

    private void initView(){
        mTitleView.setTitle(getString(R.string.order_affter_sale_service));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {

            }
        });
        mChangeGoods.setOnClickListener(this);
        mReturnGoods.setOnClickListener(this);
        request();
    }

    private void initWebView(){
        // The WebView is inflated with the application context and attached in code to
        // webview_layout; onDestroy removes it from whichever parent holds it.
        mWebContent = (WebView) LayoutInflater.from(getApplicationContext()).inflate( R.layout.view_webview, null);
        ViewGroup layout = (ViewGroup) findViewById( R.id.webview_layout);
        layout.addView(mWebContent);
        customViewContainer = (FrameLayout) findViewById( R.id.customViewContainer);
        mWebChromeClient = new MyWebChromeClient();
        mWebContent.setWebChromeClient(mWebChromeClient);
        WebSettings websetting = mWebContent.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setDomStorageEnabled(true);
        websetting.setAllowFileAccess(true);
        websetting.setAppCacheEnabled(false);
        websetting.setPluginState(WebSettings.PluginState.ON);
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the page may load http resources inside an https page.
            websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Wraps the default user agent between a "news/<VERSIONCODE>" prefix and a "
        // NewsApp/<VERSIONCODE> NetType/" suffix.
        websetting.setUserAgentString("news/" + AppConstant.VERSIONCODE + " " + websetting.getUserAgentString() +" NewsApp/" + AppConstant.VERSIONCODE + " NetType/");
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        load();
    }


    /**
     * On failure the error is only logged and tipsStr keeps its current value.
     */
    private void request(){
        String url = Urls.MALL_MAIN + "order/service";
        GsonRequest<BaseOrderModel> request = new GsonRequest<BaseOrderModel>(url, BaseOrderModel.class, AppUtils.getOAuthMap(this), new Response.Listener<BaseOrderModel>() {

            @Override
            public void onResponse(BaseOrderModel baseModel) {
                // A null body leaves tipsStr unchanged; otherwise it takes whatever getTips
                // returns.
                if(baseModel != null){
                    tipsStr = baseModel.getTips();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Trace.e(TAG, volleyError);
            }
        });
        addRequest(request);
    }

    @Override
    public void onClick(View v) {
        // Exchange shows the contact dialog; return opens the return form and finishes, so going
        // back does not land here again.
        switch (v.getId()){
            case R.id.bt_change_goods:
                showDialog();
                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_apply_huanhuo_click");
                break;
            case R.id.bt_return_goods:
                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_apply_tuihuo_click");
                OrderReturnGoodsActivity.start(this,orderId,false,mOrderShopModel);
                finish();
                break;
        }
    }

    /**
     * When logged in, fills a CustomServerModel from the order item's image, title, price and
     * product code if a model was passed, and otherwise sends an empty one.
     */
    private void startCustomerActivity() {
        if (!AppUtils.isLogin(this)) {
            Intent t = new Intent(this, LoginActivity.class);
            t.putExtra("jump_when_success",false);
            startActivity(t);
        } else {
            CustomServerModel model = new CustomServerModel();
            if (mOrderShopModel != null) {
                model.img_url = mOrderShopModel.getItem_info().getImg_url();
                model.title = mOrderShopModel.getItem_info().getTitle();
                model.price = mOrderShopModel.getPrice();
                model.product_code = mOrderShopModel.getItem_info().getProduct_code();
            }
            Intent intent = CustomServerActivity.getCustomServerIntent(this, model);
            startActivity(intent);
        }
    }

    private void showDialog() {
        // Cancels any dialog still showing, so repeated taps do not stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                startCustomerActivity();
                mDialog.cancel();
                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_shouhou_contact_click");
            }

            @Override
            public void onCancel(View v) {
                mDialog.cancel();
            }
        });
        // The content and button labels are set after show().
        mDialog.show();
        mDialog.setContentAndPadding(tipsStr);
        mDialog.setCancel(getString(R.string.cancel));
        mDialog.setConfirm(getString(R.string.order_contact_customer));
    }

    /**
     * The URL always starts with MALL_MAIN; OAuth headers plus an Origin header are sent only for
     * http URLs or https URLs containing "newsapp.example", and any other URL loads without
     * headers.
     */
    public void load() {
        String url = Urls.MALL_MAIN + "order/service_h5";
        if ((url.startsWith("https://") && url.contains("newsapp.example"))
                || url.startsWith("http://")) {
            Map<String, String> header = AppUtils.getOAuthMap(this);
            header.put("Origin", Urls.SERVER_PATH);
            mWebContent.loadUrl(url, header);
        } else {
            mWebContent.loadUrl(url);
        }

        // Returns true, consuming the long press, only on JELLY_BEAN_MR1 and earlier; on later
        // versions it returns false so default handling runs.
        mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView, loads a blank page, removes its child views and destroys it before
        // the activity is torn down.
        if (mWebContent != null) {
            ViewGroup parent = (ViewGroup) mWebContent.getParent();
            if (parent != null) {
                parent.removeView(mWebContent);
            }
            mWebContent.loadUrl("about:blank");
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
        super.onDestroy();
    }

    class MyWebChromeClient extends WebChromeClient {

        private View mVideoProgressView;

        /**
         * The overload with an orientation ignores the orientation and forwards to the
         * two-argument version.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a custom view is already shown, the new one is refused by telling its callback it
            // is hidden right away.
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
            // Inflated lazily on first use, then the same view is reused.
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(OrderReturnChooseGoodsActivity.this);
                mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
            }
            return mVideoProgressView;
        }

        /**
         * Restores the WebView, removes the custom view, tells the stored callback it is hidden,
         * and clears mCustomView so a later show is accepted.
         */
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mCustomView == null)
                return;
            mWebContent.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);
            customViewContainer.removeView(mCustomView);
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }
}
