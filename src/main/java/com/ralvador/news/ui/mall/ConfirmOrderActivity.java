/*
 * Runs the order-confirmation screen: it loads settlement data for the item codes passed in the
 * launching intent and flattens it into one list of typed rows. It then lets the user change
 * address, coupon and payment type, and posts the order. request() fetches the settlement, and
 * setData() stores it in mConfirmOrderModel and builds the rows. Later steps read shared fields
 * set elsewhere: requestPay(), coupon pricing and the event handlers read mConfirmOrderModel,
 * receipt_id, mPayPriceCoupon, mId and mIsWeixinPay, which the EventBus handlers update. So a
 * settlement response must arrive before paying or picking a coupon does anything useful. A
 * successful pay POST is handed to DealPay, and a WeChat payment call makes the next onResume open
 * MainActivity on its order tab.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.AddAddressActivity;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.adapter.ConfirmOrderAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.model.ConfirmOrderModel;
import com.ralvador.news.model.CouponModel;
import com.ralvador.news.model.CouponPriceModel;
import com.ralvador.mall.model.MyCouponModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.news.model.ShoppingCarWareHouseItemsModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DealPay;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;
import com.ralvador.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself on the default EventBus in init() and unregisters in onDestroy(), so the
 * onEvent methods only receive events while the screen exists.
 */
public class ConfirmOrderActivity extends BaseActivity implements XListView.OnXListViewListener
        , AdapterView.OnItemClickListener, View.OnClickListener {


    private TextView mPrice;
    private TextView mNum;
    private XListView lv;
    private ConfirmOrderAdapter adapter;
    private List<ShoppingCarModel> list;
    private TitleView mTitle;

    /**
     * Pay price returned by the coupon discount request; when null or empty, the server's
     * settlement pay_price is shown and sent instead.
     */
    private String mPayPriceCoupon;
    /**
     * Last successful settlement response; it stays null until the first one arrives, and
     * requestPay() refuses to run while it is null.
     */
    private ConfirmOrderModel mConfirmOrderModel;
    private SwipeRefreshLayout mRefresh;
    /**
     * Address id sent as receipt_id when paying; taken from the settlement's address or from a
     * ChangeAddressEvent.
     */
    private String receipt_id;
    /**
     * Read by the dialog's cancel listener, which only cancels pending requests while this is
     * true.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Selects pay_type "weixin" when true and "alipay" otherwise; it starts false and is changed
     * only by PayTypeEvent.
     */
    private boolean mIsWeixinPay;
    private EmptyView mEmptyView;

    private TextView mGoPayTv;
    private String mTotalPrice;
    /**
     * Item code string from the intent, used unchanged as the item_code query value and POST
     * parameter; when it is empty, both request() and requestPay() stop with a failure toast.
     */
    private String mItemCode_Count;
    /**
     * Optional cart item codes; after a successful pay POST these are deleted from the shopping
     * car, and when the list is absent the cart is left alone.
     */
    private ArrayList<String> mItemcodeList;
    public static final String KEY_ITEM_CODE_COUNT = "itemcode_count";
    public static final String KEY_ITEM_CODE ="itemcode";

    /**
     * Builds a launch intent without a cart code list, so paying from such a screen leaves the
     * shopping car untouched.
     */
    public static Intent getIntent(Context context, String itemCode_Count){
        Intent intent = new Intent(context,ConfirmOrderActivity.class);
        intent.putExtra(KEY_ITEM_CODE_COUNT,itemCode_Count);
        return intent;
    }

    /**
     * Variant for checkout from the cart: the list is stored under KEY_ITEM_CODE and later passed
     * to ShoppingCarUtil for deletion.
     */
    public static Intent getIntent(Context context, String itemCode_Count, ArrayList<String> mItemcodeList){
        Intent intent = new Intent(context,ConfirmOrderActivity.class);
        intent.putExtra(KEY_ITEM_CODE_COUNT, itemCode_Count);
        intent.putStringArrayListExtra(KEY_ITEM_CODE,mItemcodeList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        init();
        request();
    }
    /**
     * Set by CallWeixinPayEvent and consumed in onResume.
     */
    private boolean jump;
    @Override
    protected void onResume() {
        super.onResume();
        // jump is cleared once used, so only the first resume after a WeChat pay call opens
        // MainActivity on the order tab.
        if(jump){
            jump = false;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("go_order",true);
            startActivity(intent);
        }
        MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_jiesuan_total_show");
    }

    private void init() {
        mTitle = (TitleView) findViewById(R.id.titlebar_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(R.string.confirm_order));
        mTitle.setTitleViewListener(mTitleViewListener);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ConfirmOrderActivity.this.onRefresh();
            }
        });
        mPrice = (TextView) findViewById(R.id.price);
        mNum = (TextView) findViewById(R.id.num);
        lv = (XListView) findViewById(R.id.listview);
        lv.setPullRefreshEnable(false);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        findViewById(R.id.allselect).setVisibility(View.GONE);
        findViewById(R.id.settlement).setOnClickListener(this);

        list = new ArrayList<>();


        adapter = new ConfirmOrderAdapter(this, list,mOnCouponClickListener);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        ((TextView) findViewById(R.id.sum_text)).setText(R.string.real_pay);
        mGoPayTv = ((TextView) findViewById(R.id.settlement));
        mGoPayTv.setText(R.string.go_pay);
        Intent intent = getIntent();
        mItemCode_Count = intent.getStringExtra(KEY_ITEM_CODE_COUNT);
        mItemcodeList = intent.getStringArrayListExtra(KEY_ITEM_CODE);

        EventBus.getDefault().register(this);
    }



    /**
     * Shows the shared progress dialog, GETs the settlement, and on success passes the model to
     * setData(). On failure it stops the spinner and shows an error view whose retry goes back
     * through onRefresh() to this method.
     */
    public void request() {

        if (TextUtils.isEmpty(mItemCode_Count)) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.request_fail));
            return;
        }
        // The dialog is created once and reused by requestPay(), so the cancel listener and the
        // outside-touch setting are attached only here or there on first use.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }

        String url = Urls.MALL_MAIN+"order/settlement?item_code="+mItemCode_Count;

        GsonRequest<ConfirmOrderModel> request = new GsonRequest<ConfirmOrderModel>(Request.Method.GET, url, ConfirmOrderModel.class,
                AppUtils.getOAuthMap(getApplicationContext()), null,
                new Response.Listener<ConfirmOrderModel>() {
                    @Override
                    public void onResponse(ConfirmOrderModel response) {
                        dismiss();
                        setData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss();
                mRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.setRefreshing(false);
                    }
                });
                AppUtils.showErrorView(ConfirmOrderActivity.this.getApplicationContext(), error, new EmptyViewErrorManager(mEmptyView) {
                    @Override
                    public void onRefresh() {
                        ConfirmOrderActivity.this.onRefresh();
                    }
                });
            }
        });
        addRequest(request);

    }

    /**
     * Builds rows in a fixed order. First comes one address row (viewType 3 with an address, 4
     * without), then an optional tips row (6). Each warehouse then adds a header (1), its item
     * rows (0) and a footer (2) with the warehouse price, and a summary row (7) ends the list.
     * Example: an address, non-empty tips, and warehouses holding 2 and 1 items give 1+1+4+3+1 =
     * 10 rows.
     */
    private void setData(ConfirmOrderModel response) {
        // With a null response or an empty list nothing else changes: the old rows stay, but the
        // refresh spinner is still stopped.
        mRefresh.setRefreshing(false);
        if (response != null && response.list != null && response.list.size() > 0) {
            mEmptyView.show(false);
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(false);
                }
            });
           // Clearing only happens once a usable response exists, so a failed or empty load keeps
           // the rows already on screen.
           list.clear();

            if (response.address != null) {
                receipt_id = response.address.id;
                ShoppingCarModel tempModel = new ShoppingCarModel();
                tempModel.viewType = 3;
                tempModel.address = response.address;
                // 海淘地址控制
                tempModel.is_haitao = response.is_haitao;
                tempModel.tips_address = response.tips_address;
                list.add(tempModel);
            } else {
                ShoppingCarModel tempModel = new ShoppingCarModel();
                tempModel.viewType = 4;
                tempModel.is_haitao = response.is_haitao;
                tempModel.tips_address = response.tips_address;
                list.add(tempModel);
            }

            // 温馨提醒
            if (!TextUtils.isEmpty(response.tips)) {
                ShoppingCarModel model = new ShoppingCarModel();
                model.viewType = 6;
                model.tips = response.tips;
                list.add(model);
            }

            // totalCount adds each item's item_count, so items with counts 2 and 1 show a total of
            // 3; each sale_price must parse as a float or Float.parseFloat throws.
            int totalCount = 0;
            float totalPrice = 0;
            for (int i = 0; i < response.list.size(); i++) {
                ShoppingCarModel tempModel = new ShoppingCarModel();
                tempModel.viewType = 1;
                tempModel.isSelect = true;
                tempModel.warehouse = response.list.get(i).warehouse;
                // Takes warehouse_id from the first item, so every warehouse in the response must
                // contain at least one item.
                tempModel.warehouse_id = response.list.get(i).items.get(0).item_info.warehouse_id;
                list.add(tempModel);

                for (ShoppingCarWareHouseItemsModel sm : response.list.get(i).items) {
                    // Item rows are the item_info objects from the response itself, and the view
                    // fields set below are written onto them directly.
                    ShoppingCarModel m = sm.item_info;
                    m.viewType = 0;
                    m.isSelect = true;
                    m.warehouse = tempModel.warehouse;
                    m.item_count = sm.item_count;
                    m.id = sm.id;
                    totalCount += m.item_count;
                    totalPrice += m.item_count * Float.parseFloat(m.sale_price);
                    list.add(m);
                }


                tempModel = new ShoppingCarModel();
                tempModel.isSelect = true;
                tempModel.viewType = 2;
                tempModel.sale_price = response.list.get(i).price;
                tempModel.warehouse = response.list.get(i).warehouse;
                tempModel.warehouse_id = response.list.get(i).items.get(0).item_info.warehouse_id;
                list.add(tempModel);
            }

            ShoppingCarModel model = new ShoppingCarModel();
            model.viewType = 7;
            model.logistics_compay = response.logistics_compay;
            model.logistics_cost = response.logistics_cost;
            model.pay_price = response.pay_price;
            model.is_haitao = response.is_haitao;
            list.add(model);

            adapter.setList(list);
            mTotalPrice = response.total_price;

            // The price label shows the server's pay_price, not a locally summed value; coupon
            // handling may overwrite it later.
            mPrice.setText(String.format(getString(R.string.goods_price), response.pay_price));
            mNum.setText(String.format(getString(R.string.total_count), totalCount));

            this.mConfirmOrderModel = response;

            // The same conditions are serialised again for the coupon discount URL and for the
            // coupon picker.
            if(response.getConditions()!=null){
                adapter.setCouponJson(JSON.toJSONString(response.getConditions()));
            }
            // With exactly one coupon, the adapter is given the server's discount and pay price up
            // front.
            if(response.coupon_count == 1){
                adapter.setCouponPrice(response.coupon_discount,response.pay_price);
            }
            adapter.setCouponCount(response.coupon_count);
        }
    }

    /**
     * Posts the order as form parameters and needs a prior successful settlement for the prices
     * and coupon count. The raw response string goes to DealPay with the same price that was sent.
     */
    public void requestPay() {
        if (TextUtils.isEmpty(mItemCode_Count) || mConfirmOrderModel == null) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.request_fail));
            return;
        }

        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        String url = Urls.MALL_MAIN+"order/settlement";
        Map<String,String> header = AppUtils.getOAuthMap(getApplicationContext());
        Map<String,String> params = new HashMap<>();
        params.put("receipt_id", receipt_id);
        params.put("item_code", mItemCode_Count);
        params.put("pay_type", mIsWeixinPay?"weixin":"alipay");
        params.put("price", mConfirmOrderModel.total_price);
        // A non-empty coupon price from requestCouponPrice() takes precedence over the
        // settlement's pay_price.
        params.put("pay_price", TextUtils.isEmpty(mPayPriceCoupon)?mConfirmOrderModel.pay_price:mPayPriceCoupon);
        // mId is the chosen coupon's id from the coupon event; -1 means no coupon was picked.
        if(mId>=0){
            params.put("user_coupon_id", mId+"");
        }
        // When the saved coupon state is marked first, the settlement has exactly one coupon, and
        // no picker position is stored (below 0), the server's own user_coupon_id replaces any id
        // put above.
        if(AppSharePreferences.getCouponModel(context).is_first && mConfirmOrderModel.coupon_count==1
                && AppSharePreferences.getCouponModel(context).coupon_position<0){
            params.put("user_coupon_id", mConfirmOrderModel.user_coupon_id + "");
        }

        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cart deletion runs on any successful HTTP response, before DealPay handles the
                // payment.
                if(mItemcodeList != null && mItemcodeList.size()>0){
                 ShoppingCarUtil.getIntance().deleteShoppingCar(getApplicationContext(), mItemcodeList);
                }
                DealPay dealPay = new DealPay();
                dealPay.deal(ConfirmOrderActivity.this, response, mIsWeixinPay, TextUtils.isEmpty(mPayPriceCoupon)?mConfirmOrderModel.pay_price:mPayPriceCoupon, true);
                dismiss();
                MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_jiesuan_to_pay_success_click");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConfirmOrderActivity.this.dismiss();

                // Uses the server's error message when one can be parsed, otherwise the generic
                // request_fail text.
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                String tips;
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    tips = entity.getMessage();
                } else {
                    tips = getString(R.string.request_fail);
                }
                AppUtils.showToast(ConfirmOrderActivity.this.getApplicationContext(), tips);
                MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_jiesuan_to_pay_fail_click");
            }
        });
        req.setHeaders(header);
        req.setParams(params);
        addRequest(req);
    }

    /**
     * Guards against a dialog that was never created or is already hidden, since both success and
     * error paths call this.
     */
    private void dismiss(){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private ProgressDialog dialog;

    /**
     * Cancelling the progress dialog cancels in-flight requests and replaces mRequestTag, so
     * requests added later carry a new tag and are not caught by the old cancel.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (requesting.get()) {
                cancelRequest();
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving an empty CouponModel resets the stored is_first flag and coupon_position, so the
        // next confirmation screen starts with fresh coupon state.
        AppSharePreferences.saveCoupon(this,new CouponModel());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Asks the server for the pay price under a coupon, sending the settlement conditions as
     * URI-encoded JSON. On success it stores the new price in mPayPriceCoupon. On a null response
     * or error it clears that price and falls back to the settlement's pay_price.
     */
    private void requestCouponPrice(int coupon_id) {
        String url = Urls.MALL_MAIN + "coupon/" + coupon_id + "/discount?conditions=" + Uri.encode(JSON.toJSONString(mConfirmOrderModel.getConditions()));

        GsonRequest<CouponPriceModel> request = new GsonRequest<CouponPriceModel>(Request.Method.GET, url, CouponPriceModel.class,
                AppUtils.getOAuthMap(getApplicationContext()), null,
                new Response.Listener<CouponPriceModel>() {
                    @Override
                    public void onResponse(CouponPriceModel response) {
                        if(response!=null ){
                            mPayPriceCoupon = response.getPay_price();
                            adapter.setCouponByEvent(response);
                            adapter.notifyDataSetChanged();
                            // With a single coupon, the label keeps the settlement price while the
                            // saved state is marked first. With several coupons, it keeps that
                            // price while no picker position is stored; otherwise it shows the
                            // discounted price.
                            if (mConfirmOrderModel.coupon_count ==1) {
                                if(AppSharePreferences.getCouponModel(context).is_first){
                                    mPrice.setText(String.format(getString(R.string.goods_price), mConfirmOrderModel.pay_price));
                                }else{
                                    mPrice.setText(String.format(getString(R.string.goods_price), response.getPay_price()));
                                }
                            } else {
                                if(AppSharePreferences.getCouponModel(context).coupon_position <0){
                                    mPrice.setText(String.format(getString(R.string.goods_price), mConfirmOrderModel.pay_price));
                                }else {
                                    mPrice.setText(String.format(getString(R.string.goods_price), response.getPay_price()));
                                }
                            }
                        }else{
                            mPayPriceCoupon = "";
                            adapter.setCouponByEvent(null);
                            adapter.notifyDataSetChanged();
                            mPrice.setText(String.format(getString(R.string.goods_price), mConfirmOrderModel.pay_price));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPayPriceCoupon = "";
                adapter.setCouponByEvent(null);
                adapter.notifyDataSetChanged();
                mPrice.setText(String.format(getString(R.string.goods_price), mConfirmOrderModel.pay_price));
            }
        });
        addRequest(request);
    }

    /**
     * A coupon with a non-zero coupon_id triggers a discount request and records its id for
     * requestPay(). Otherwise the coupon is cleared, mId returns to -1, and the settlement price
     * is shown again.
     */
    public void onEvent(MyCouponModel.ListEntity event){
        mCouponModelEven = event;
        if(mCouponModelEven != null && mCouponModelEven.getCoupon_id()!=0){
            requestCouponPrice(event.getCoupon_id());
            this.mId = event.getId();
        }else{
            mPayPriceCoupon = "";
            this.mId = -1;
            mCouponModelEven.setCoupon_id(0);
            adapter.setCouponByEvent(new CouponPriceModel());
            // 此处再次计算新人立减
            if(mConfirmOrderModel.coupon_count==1 && !AppSharePreferences.getCouponModel(context).is_first){
                requestCouponPrice(0);
            }
            mPrice.setText(String.format(getString(R.string.goods_price), mConfirmOrderModel.pay_price));
        }
        // Re-enables the Go pay button that the coupon click listener disabled while the picker
        // was open.
        mGoPayTv.setClickable(true);
    }

    private int mId =-1;
    /**
     * Only records the choice; it takes effect in the next onClick and requestPay() call.
     */
    public void onEvent(PayTypeEvent event) {
        mIsWeixinPay = event.isWeixin;
    }

    /**
     * Row 0 is always the address row built by setData(), so the list must already be filled. A
     * null model switches that row to the add-address form and leaves receipt_id unchanged.
     */
    public void onEvent(ChangeAddressEvent event) {
        ShoppingCarModel model = list.get(0);
        if (event.model == null){
            model.viewType = 4;
        }else {
            receipt_id = event.model.id;
            model.address = event.model;
            model.viewType = 3;
        }
        adapter.setList(list);
    }

    /**
     * Defers navigation to onResume, which runs when the user returns from the payment app.
     */
    public void onEvent(CallWeixinPayEvent event){
        jump = true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions are one ahead of indices into list, so position i maps to list index i -
        // 1.
        int index = i - 1;
        switch (list.get(index).viewType) {
            // Only address rows react to taps: 3 opens the address chooser with the current
            // address id, and 4 opens the add-address form. Both use request code 1.
            case 3:
                Intent intent1 = new Intent(this, ChooseAddressActivity.class);
                intent1.putExtra("haitao", list.get(index).is_haitao);
                intent1.putExtra("tips", list.get(index).tips_address);
                intent1.putExtra("address_id",list.get(index).address.id);
                startActivityForResult(intent1, 1);
                MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_jiesuan_address_area_click");
                break;
            case 4:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("haitao", list.get(index).is_haitao);
                intent.putExtra("tips", list.get(index).tips_address);
                intent.putExtra("from_confirmorder", true);
                startActivityForResult(intent, 1);
                MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_jiesuan_address_area_click");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settlement:
                DealPay dealPay = new DealPay();
                // requestPay() runs only when DealPay reports the selected payment way as
                // available.
                if (dealPay.hasPayWay(context,mIsWeixinPay)) {
                    requestPay();
                }
                break;
        }
    }

    /**
     * Opens the coupon picker with the serialised conditions, stored position and coupon count. Go
     * pay stays unclickable until a coupon event comes back and re-enables it.
     */
    private View.OnClickListener mOnCouponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 去选择优惠券
            if (view != null) {
                if (mConfirmOrderModel != null) {
                    MyCouponActivity.start(context, true,
                            JSON.toJSONString(mConfirmOrderModel.getConditions()),AppSharePreferences.getCouponModel(context).coupon_position,mConfirmOrderModel.coupon_count);
                }
                mGoPayTv.setClickable(false);
            }
        }
    };

 private TitleView.TitleViewListener mTitleViewListener = new TitleView.BaseTitleViewListener() {
        @Override
        public void onLeftClicked() {
            finish();
        }

        @Override
        public void onRightClicked() {

        }

    };

    private MyCouponModel.ListEntity mCouponModelEven;

    /**
     * Posted on the default EventBus to set the payment type used by requestPay().
     */
    public static class PayTypeEvent {
        boolean isWeixin;

        public PayTypeEvent(boolean isWeixin) {
            this.isWeixin = isWeixin;
        }
    }

    /**
     * A marker event with no data; receiving it sets jump so the next resume opens the order tab.
     */
    public static class CallWeixinPayEvent{

    }

    /**
     * Carries the chosen address, or null when no address is left, for the first list row.
     */
    public static class ChangeAddressEvent {
        AddressModel model;

        public ChangeAddressEvent(AddressModel model) {
            this.model = model;
        }
    }
}
