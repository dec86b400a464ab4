/*
 * Shows the order confirmation screen for the cart items passed in the intent. It fetches a
 * settlement preview from the mall API and flattens the response into typed rows for
 * ConfirmOrderAdapter. It then lets the user change the address, coupons, the discount-account
 * option, insurance, audiences and pay type before posting the order. The settlement model, coupon
 * price, discount result and insurance wrapper are shared state: they feed both the footer total
 * shown by setTotalPrice and the parameters built by requestPay. EventBus events update the pay
 * type, address, audience list and the jump flag. The coupon, discount and address handlers read
 * mConfirmOrderModel, so they rely on setData having run first.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.event.OpenOrderListEvent;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.pay.PayEvents;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.PerseusUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.AddressSelectedEvent;
import com.ralvador.mall.event.AudienceEvent;
import com.ralvador.mall.data.store.AudienceStore;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.AddressAreaModel;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.mall.model.AlipayBudgetPlanModel;
import com.ralvador.mall.model.AudienceModel;
import com.ralvador.mall.model.ConfirmOrderModel;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.CouponModel;
import com.ralvador.mall.model.CouponPriceModel;
import com.ralvador.mall.model.InsuranceConfirmModel;
import com.ralvador.mall.model.MyCouponModel;
import com.ralvador.mall.model.OrderConfirmDiscountModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.mall.model.ShoppingCarWareHouseItemsModel;
import com.ralvador.mall.ui.adapter.ConfirmOrderAdapter;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.CartManager;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;

/**
 * 确认信息订单
 */
@NBSInstrumented
public class ConfirmOrderActivity extends BaseMallActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays null when the settlement response carries no insurance. isInsuranceSelected,
     * onInsuraceClicked and requestPay each test it for null first.
     */
    InsuranceWrapper mInsuranceWrapper = null;

    /**
     * Pairs the insurance offer from the settlement response with the user's opt-in flag.
     * setSelected keeps the wrapper flag and the model's isSelected in step, and the adapter draws
     * the row from the model.
     */
    private class InsuranceWrapper {
        public InsuranceConfirmModel insurance;
        public boolean selected = false;

        /**
         * Marks the model selected while the wrapper's own flag is still false. setData always
         * follows this with setSelected, which makes the two agree.
         */
        public void setInsurance(InsuranceConfirmModel insurance) {
            this.insurance = insurance;
            insurance.isSelected = true;
        }

        /**
         * Insurance counts toward prices and the insurance_type order parameter only when the user
         * has opted in and an offer exists.
         */
        public boolean hasInsurance() {
            return selected && insurance != null;
        }

        public int getInsuranceType() {
            return insurance.type;
        }

        /**
         * Unit price times quantity. For example, price 5.0 with num 2 adds 10.0 to the displayed
         * and real pay price.
         */
        public double getInsurancePrice() {
            return insurance.price * insurance.num;
        }


        /**
         * Redraws the adapter, then recomputes the footer from mOriginTotalPrice, the base price
         * last given to setTotalPrice. For example, base "100.00" with a 10.0 insurance shows
         * 110.00, and deselecting shows 100.00 again, because the base is kept apart from the
         * insurance.
         */
        public void setSelected(boolean isSelected) {
            selected = isSelected;
            insurance.isSelected = isSelected;
            adapter.setInsurance(insurance);
            adapter.notifyDataSetChanged();
            ConfirmOrderActivity.this.setTotalPrice(mOriginTotalPrice);
        }
    }

    private DeprecatedTitleView mTitle;
    private XListView lv;
    /**
     * Flattened rows built by setData. After a successful load, index 0 is always the address row
     * (viewType 3 or 4), which onItemClick, onEvent(AddressSelectedEvent) and setAddressBottom
     * rely on.
     */
    private List<ShoppingCarModel> list;
    private ConfirmOrderAdapter adapter;
    private TextView mPrice;
    private TextView mNum;
    private MallEmptyView mEmptyView;
    private SwipeRefreshLayout mRefresh;
    /**
     * Raw item-code string from the intent, sent as item_code by both the preview GET and the
     * order POST. When it is empty, either request stops with a failure toast.
     */
    private String mItemCodeCount;
    private TextView mGoPayTv;
	/**
	 * For ticket orders, loaded from AudienceStore with every entry deselected, then replaced by
	 * the audience picker result and shrunk by AudienceEvent. requestPay sends only the selected
	 * entries.
	 */
	private List<AudienceModel> mSelectedAudience;
    private TextView mTvAddress;

	public static final String KEY_ITEM_CODE = "itemcode";
    public static final String KEY_ITEM_CODE_COUNT = "itemcode_count";
    public static final String KEY_PRODUCT_CODE = "product_code";

    /**
     * Set only through BudgetEvent and defaults to 0. Values 0 to 3 map to pay_type strings in
     * requestPay; onClick also passes whether it equals 0 to checkPayAvailable.
     */
    private int mPayType;
    /**
     * Installment plan, read by requestPay only when mPayType is 3.
     */
    private AlipayBudgetPlanModel mBudget;
    /**
     * Item codes removed from the cart once the order POST succeeds. This is null when the
     * one-argument getIntent was used.
     */
    private ArrayList<String> mItemCodeList;
    /**
     * Sent as combination_code in every request when mIsFromCombine is true.
     */
    private String mProductId;
    private ConfirmOrderModel mConfirmOrderModel;

    /**
     * Id of the chosen address, sent as receipt_id. It is set from the preview or an
     * AddressSelectedEvent, and cleared to null when the address is removed.
     */
    private String receipt_id;
    /**
     * Set by clearCoupon just before requesting the coupon "0" price. The response consumes it
     * once to skip clearDiscount5, so clearing a default coupon does not also switch the discount
     * off.
     */
    boolean isClearCouponWhenCouponHasJustOne = false;
    /**
     * Pay price after the picked coupon, as returned by the coupon discount endpoint. An empty
     * value means no coupon price, and getCurrentRealPayPrice and requestPay then fall back to
     * mConfirmOrderModel.pay_price.
     */
    private String mPayPriceCoupon;

    /**
     * Discount-account toggle. It ends true only after a successful calculation reports the
     * discount usable; it then makes requestPay send account_by=account_5 and makes
     * getCurrentRealPayPrice use mDiscountModel.pay_price.
     */
    private boolean mUseDiscount5 = false;
    private boolean mIsFromCombine;
    /**
     * Set when the preview or order request is queued. The progress dialog's cancel listener
     * checks it before cancelling.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private ProgressDialog dialog;
    private OrderConfirmDiscountModel mDiscountModel;
    /**
     * True when the preview applied recommended coupons. In that case clearCoupon asks the server
     * for the no-coupon price (coupon "0"), and that response overwrites
     * mConfirmOrderModel.pay_price, rather than reusing pay_price directly.
     */
    private boolean mUseDefaultCoupon = false;
    /**
     * Coupons returned by the coupon picker and passed back to it on the next open. Their ids form
     * user_coupon_id only when mCouponUserIds is empty.
     */
    private List<CouponItemModel> mSelectedCoupon;
    /**
     * User coupon ids joined with "_" by dealCouponUserIds. requestPay prefers this over
     * mSelectedCoupon, and clearCoupon empties it.
     */
    private String mCouponUserIds = "";
    /**
     * Set when a discount calculation clears coupons. The coupon "0" response that follows then
     * skips setTotalPrice, so it does not overwrite the discounted total. Picking coupons resets
     * it.
     */
    private boolean clearDefaultCouponByDiscount = false;
	private boolean mIsTicket = false;
    /**
     * The response's card_buy_limit. For ticket orders, requestPay refuses to post when fewer
     * audiences than this are selected.
     */
    private int mMaxAudienceCount = 0;

    /**
     * Minimal intent carrying only the item codes. No cart items are removed after ordering, and
     * the order is not treated as a combination.
     */
    public static Intent getIntent(Context context, String selectedItemCodes) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(KEY_ITEM_CODE_COUNT, selectedItemCodes);
        return intent;
    }

    /**
     * Same as the five-argument form with no product id.
     */
    public static Intent getIntent(Context context, String selectedItemCodes, ArrayList<String> icodes , boolean isFromCombine) {
        return getIntent( context,  selectedItemCodes,  icodes ,isFromCombine,null);
    }

    /**
     * Every extra written here is read back in onCreate and init under the same keys.
     */
    public static Intent getIntent(Context context, String selectedItemCodes, ArrayList<String> icodes , boolean isFromCombine, String productId) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(KEY_ITEM_CODE_COUNT, selectedItemCodes);
        intent.putExtra(KEY_PRODUCT_CODE, productId);
        intent.putStringArrayListExtra(KEY_ITEM_CODE, icodes);
        intent.putExtra("isFromCombine", isFromCombine);
        return intent;
    }

    /**
     * The combination flag is read before init and request, because request builds its URL from
     * it; init must run before request, which needs mItemCodeCount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_confirm_order);
        mIsFromCombine = CoreUtils.getBooleanExtra(getIntent(), "isFromCombine", false);
        init();
        request();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * jump is set by OpenOrderListEvent. When it is set, resuming opens the order list in the main
     * page and closes this screen instead of logging the page view.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (jump) {
            AppContextHolder.getInstance().getNavigator().openMainPageToOrderList(this, 0);
            finish();
            NBSAppInstrumentation.activityResumeEndIns();
        } else {
            MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_jiesuan_total_show");
            NBSAppInstrumentation.activityResumeEndIns();
        }
    }

    /**
     * Binds the views and the adapter, which gets the coupon-click listener, then reads the intent
     * extras and registers for EventBus events. onDestroy undoes the registration.
     */
    private void init() {
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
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
        // 让刷新不生效，防止下面的list直调用onRefresh
        mRefresh.setEnabled(false);

        mPrice = (TextView) findViewById(R.id.price);
        mNum = (TextView) findViewById(R.id.num);
        lv = (XListView) findViewById(R.id.list_view);
        lv.setPullRefreshEnable(false);

        mEmptyView = (MallEmptyView) findViewById(R.id.view_list_empty_layout);
        findViewById(R.id.allselect).setVisibility(View.GONE);
        findViewById(R.id.settlement).setOnClickListener(this);

        // The adapter holds this same list instance, and setData and the address event later
        // refill it.
        list = new ArrayList<>();
        adapter = new ConfirmOrderAdapter(this, list,mOnCouponClickListener);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        ((TextView) findViewById(R.id.sum_text)).setText(R.string.real_pay);
        mGoPayTv = (TextView) findViewById(R.id.settlement);
        mGoPayTv.setText(R.string.go_pay);

        Intent intent = getIntent();


        mItemCodeCount = intent.getStringExtra(KEY_ITEM_CODE_COUNT);
        mProductId = intent.getStringExtra(KEY_PRODUCT_CODE);

        mItemCodeList = intent.getStringArrayListExtra(KEY_ITEM_CODE);
        // The onEvent methods receive events only from here on; onDestroy unregisters.
        EventBus.getDefault().register(this);

        //address
        mTvAddress = (TextView) findViewById(R.id.tv_address_bottom);
        // The scroll listener shows the bottom address bar once the address row has scrolled away.
        lv.setOnScrollListener(mScrollListener);
    }


    /**
     * Loads the settlement preview and hands the parsed model to setData. One progress dialog is
     * reused, and cancelling it aborts queued requests. With no item codes, the method only shows
     * a failure toast.
     */
    public void request() {
        if (TextUtils.isEmpty(mItemCodeCount)) {
            ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
        } else {
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setOnCancelListener(onCancelListener);
                dialog.setCanceledOnTouchOutside(false);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Item codes are appended unencoded, and account_by=account_5 is always sent here. For
            // example, item codes "a_1" give
            // ".../order/settlement?item_code=a_1&account_by=account_5".
            String url = ApiConfig.Hosts.MALL_API + "order/settlement?item_code=" + mItemCodeCount+ "&account_by=account_5";
            if (mIsFromCombine) {
                url = url + "&is_combination=1&combination_code=" + mProductId;
            }
            GsonRequest request = new GsonRequest<ConfirmOrderModel>(0, url, ConfirmOrderModel.class, getHeader(), null, new Listeners.ResponseListener<ConfirmOrderModel>() {

                @Override
                public void onResponse(ConfirmOrderModel result) {
                    dismiss();
                    setData(result);
                }
            }, new Listeners.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error can arrive after the screen is gone, so views are touched only
                    // while the activity is alive.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    dismiss();
                    mRefresh.post(new Runnable() {
                        @Override
                        public void run(){
                            mRefresh.setRefreshing(false);
                        }
                    });
                    // MallUtils.handleError shows the error in the empty view with a retry that
                    // reruns request through onRefresh.
                    MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                        @Override
                        public void onRetry() {
                            ConfirmOrderActivity.this.onRefresh();
                        }
                    });
                }
            });
            requesting.set(true);
            addRequest(request);
        }
    }

    //初始化设置数值
    private void setData(ConfirmOrderModel mConfirmOrderModel) {

        // Rebuilds the rows in order: address (3) or add-address (4), optional tips (6), then for
        // each warehouse a header (1), its items (0) and a footer (2), and finally the payment
        // summary (7). It then resets the coupon, discount, audience and insurance state from the
        // response. mConfirmOrderModel is replaced even when the response has no rows.
        this.mConfirmOrderModel = mConfirmOrderModel;
        // A null response or one with no warehouse groups shows the empty view and leaves the rows
        // and the rest of the state untouched.
        if (mConfirmOrderModel != null && mConfirmOrderModel.list != null && mConfirmOrderModel.list.size() > 0) {
            mEmptyView.show(false);
            mRefresh.post(new Runnable() {
                @Override
                public void run(){
                    mRefresh.setRefreshing(false);
                }
            });

            // Cleared so a reload rebuilds from scratch instead of appending to the old rows.
            list.clear();
            int num = 0;

            //set Address
            if(mConfirmOrderModel.address != null && mConfirmOrderModel.address.id != null) {
                mAddressTips = mConfirmOrderModel.address.tips;
                receipt_id = mConfirmOrderModel.address.id;
                ShoppingCarModel address = new ShoppingCarModel();
                address.viewType = 3;
                address.address = mConfirmOrderModel.address;
                address.is_need_card = mConfirmOrderModel.is_need_card;
                address.tips_address = mConfirmOrderModel.tips_address;

                list.add(address);
            } else {
                ShoppingCarModel address = new ShoppingCarModel();
                address.viewType = 4;
                address.is_need_card = mConfirmOrderModel.is_need_card;
                address.tips_address = mConfirmOrderModel.tips_address;
                list.add(address);
            }

            if(!TextUtils.isEmpty(mConfirmOrderModel.tips)) {
                ShoppingCarModel tips = new ShoppingCarModel();
                tips.viewType = 6;
                tips.tips = mConfirmOrderModel.tips;
                list.add(tips);
            }


            // The header and footer take warehouse_id from the group's first item, so every group
            // must contain at least one item or get(0) throws.
            for (int i = 0; i < mConfirmOrderModel.list.size(); i++) {
                ShoppingCarModel model = new ShoppingCarModel();
                model.viewType = 1;
                model.isSelect = true;
                model.warehouse = mConfirmOrderModel.list.get(i).getWarehouse();
                model.warehouse_id = mConfirmOrderModel.list.get(i).getItems().get(0).getItem_info().warehouse_id;
                list.add(model);

                // Item rows reuse the response's item models. num sums the counts: two items with
                // counts 2 and 3 give num 5.
                for (ShoppingCarWareHouseItemsModel model1 : mConfirmOrderModel.list.get(i).getItems()) {
                    ShoppingCarModel carModel = model1.getItem_info();
                    carModel.viewType = 0;
                    carModel.isSelect = true;
                    carModel.warehouse = model.warehouse;
                    carModel.item_count = model1.getItem_count();
                    carModel.id = model1.getId();
                    num += carModel.item_count;
                    list.add(carModel);
                }

                ShoppingCarModel model2 = new ShoppingCarModel();
                model2.isSelect = true;
                model2.viewType = 2;
                model2.itemNum = mConfirmOrderModel.list.get(i).getItems().size();
                model2.sale_price = mConfirmOrderModel.list.get(i).getPrice();
                model2.warehouse = mConfirmOrderModel.list.get(i).getWarehouse();
                model2.warehouse_id = mConfirmOrderModel.list.get(i).getItems().get(0).getItem_info().warehouse_id;
                list.add(model2);

            }

            // The summary row carries shipping and pay fields, with weixin_pay always set to true.
            ShoppingCarModel model3 = new ShoppingCarModel();
            model3.viewType = 7;
            model3.logistics_compay = mConfirmOrderModel.logistics_compay;
            model3.logistics_cost = mConfirmOrderModel.logistics_cost;
            model3.pay_price = mConfirmOrderModel.pay_price;
            model3.is_need_card = mConfirmOrderModel.is_need_card;
            model3.weixin_pay = true;
            model3.is_show_paid = mConfirmOrderModel.is_show_paid;
            model3.pay_sort = mConfirmOrderModel.pay_sort;
            list.add(model3);

            adapter.setList(list);
            // The first footer total and mOriginTotalPrice come from the preview pay_price.
            setTotalPrice(mConfirmOrderModel.pay_price);
            // The count text is filled, but the view is then hidden.
            mNum.setText(String.format(getString(R.string.total_count), "" + num));
            mNum.setVisibility(View.GONE);

            if (mConfirmOrderModel.getConditions() != null) {
                // The conditions JSON given to the adapter is the same serialization sent to the
                // discount, coupon picker and coupon price calls.
                adapter.setCouponJson(JSON.toJSONString(mConfirmOrderModel.getConditions()));
            }
            // With recommended coupons, the adapter shows their count and discount, their ids
            // become mCouponUserIds so requestPay sends them, and the picker starts from an empty
            // selection.
            if (mConfirmOrderModel.hasDefaultCoupons()) {
                adapter.setCouponeInfo(mConfirmOrderModel.coupon_count, CoreUtils.sizeOf(mConfirmOrderModel.recommend_coupon), mConfirmOrderModel.coupon_discount, mConfirmOrderModel.pay_price);
                mUseDefaultCoupon = true;
                dealCouponUserIds(mConfirmOrderModel.recommend_coupon);
                mSelectedCoupon = new ArrayList<>();
            } else {
                adapter.setCouponeInfo(mConfirmOrderModel.coupon_count, 0, "0", mConfirmOrderModel.pay_price);
            }

            // A rebuilt list starts with the discount off. Each adapter toggle then flips this
            // flag in onDiscountSelectChanged.
            mUseDiscount5 = false;
            adapter.setOnDiscountSelectChanged(new ConfirmOrderAdapter.OnDiscountSelectListener() {
                @Override
                public void onDiscountSelected() {
                    onDiscountSelectChanged();
                }
            });
            adapter.setDiscountInfo(mConfirmOrderModel.getNdiscount_account());

            // Stored audiences are loaded with every entry deselected, so the user must pick them
            // for this order. Non-ticket orders pass the current list, which is null on the first
            // load.
            mIsTicket = mConfirmOrderModel.isTicket();
            if (mIsTicket) {
                mMaxAudienceCount = mConfirmOrderModel.card_buy_limit;
                mSelectedAudience = AudienceStore.loadAudiences();
                for (int index = 0; index < CoreUtils.sizeOf(mSelectedAudience); index++) {
                    mSelectedAudience.get(index).isSelected = false;
                }
                adapter.setAudienceList(mIsTicket, mSelectedAudience, mMaxAudienceCount);
            } else {
                mMaxAudienceCount = mConfirmOrderModel.card_buy_limit;
                adapter.setAudienceList(mIsTicket, mSelectedAudience, mMaxAudienceCount);
            }


            // The insurance row is preselected when isByUser() is false, and left unselected
            // otherwise. setSelected redraws the total.
            if (mConfirmOrderModel.insurance != null) {
                mInsuranceWrapper = new InsuranceWrapper();
                mInsuranceWrapper.setInsurance(mConfirmOrderModel.insurance);
                boolean selected = mConfirmOrderModel.insurance != null && !mConfirmOrderModel.insurance.isByUser() ? true : false;
                mInsuranceWrapper.setSelected(selected);
            }

            adapter.notifyDataSetChanged();

            // mOriginTotalPrice is still the pay_price set at the first setTotalPrice call, so
            // this adds any selected insurance on top.
            setTotalPrice(mOriginTotalPrice);
            // Reads row 0, which was just rebuilt, to fill the bottom address bar.
            setAddressBottom();
        } else {
            mEmptyView.show(true);
        }
    }

    /**
     * Joins the ids with "_" into mCouponUserIds, the string requestPay sends as user_coupon_id.
     */
    private void dealCouponUserIds(List<Integer> ids) {
        mCouponUserIds = CoreUtils.join(ids, "_", true, new CoreUtils.Converter<Integer>() {
            @Override
            public String convert(Integer integer) {
                return integer + "";
            }
        });
    }

    /**
     * Flips the toggle. Off clears the calculation and reverts to the preview pay_price. On posts
     * the discount calculation, clears coupons, since a successful calculation always clears them,
     * and adopts the discounted price only when the server says it is usable. On failure it toasts
     * and switches back off.
     */
    private void onDiscountSelectChanged() {
        mUseDiscount5 = !mUseDiscount5;
        if (!mUseDiscount5) {
            adapter.setDiscountCalculateResult(null);
            setTotalPrice(mConfirmOrderModel.pay_price);
        } else {
            // This progress dialog is separate from `dialog`, so cancelling it does not cancel
            // queued requests.
            mProcessDialog = PromptUtils.showProgressDialog(this, "", false);
            String url = ApiConfig.Hosts.MALL_API + "ndiscount/caldiscount";
            HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);
            builder.headers(getHeader())
                    .param("account_by", "account_5")
                    .param("cate", "order")
                    .param("conditions", JSON.toJSONString(mConfirmOrderModel.getConditions()));
            if(mIsFromCombine) {
                builder.param("is_combination", "1");
                // For combination orders the product id is sent, as in the other requests.
                builder.param("combination_code", mProductId);
            }
            HttpClient2.request(url, 1, builder, OrderConfirmDiscountModel.class, new HttpClient2.UploadListener<OrderConfirmDiscountModel>() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onResult(boolean success, OrderConfirmDiscountModel data, ErrorEntity error) {
                    PromptUtils.dismissDialog(mProcessDialog);
                    if (success) {
                        CouponModel model2 = new CouponModel();
                        model2.is_first = false;
                        CouponStore.saveCoupon(ConfirmOrderActivity.this, model2);
                        //清空默认优惠券
                        clearDefaultCouponByDiscount = true;
                        // Runs before the discount result is applied. If clearCoupon sets the
                        // preview price synchronously, setTotalPrice below still ends with the
                        // discount price.
                        clearCoupon();

                        // Shows the server's reason when the discount cannot be applied to this
                        // order.
                        if (!data.isDiscountCanbeUsed()) {
                            ToastUtil.showText(data.ndiscount_support_status_desc);
                        }
                        adapter.setDiscountCalculateResult(data);

                        if (data.isDiscountCanbeUsed()) {
                            setTotalPrice(data.pay_price);
                            mUseDiscount5 = true;
                            mDiscountModel = data;
                        } else {
                            setTotalPrice(mConfirmOrderModel.pay_price);
                            mUseDiscount5 = false;
                        }
                    } else {
                        ToastUtil.showText(error.getMessage());
                        clearDiscount5();
                    }
                }
            });
        }
    }

    /**
     * Picks the discount price if the discount is on, otherwise the coupon price, otherwise the
     * preview pay_price, then adds any selected insurance. For example, pay_price "100.00" with no
     * coupon and insurance 10.0 gives formatPrice(110.0).
     */
    public String getCurrentRealPayPrice() {
        String pay_price;
        if (mUseDiscount5) {
            pay_price = mDiscountModel.pay_price;
        } else {
            if (TextUtils.isEmpty(mPayPriceCoupon)) {
                pay_price = mConfirmOrderModel.pay_price;
            } else {
                pay_price = mPayPriceCoupon;
            }
        }

        // 保险
        if (isInsuranceSelected()) {
            double insurancePrice = mInsuranceWrapper.getInsurancePrice();
            pay_price = MallUtils.formatPrice(CoreUtils.parseDouble(pay_price) + insurancePrice);
        }

        return pay_price;
    }

    /**
     * Progress dialog shown while the discount calculation runs.
     */
    Dialog mProcessDialog;
    //生成交易
    public void requestPay() {
        // Validates the state, posts the order with the chosen address, pay type, price, coupons,
        // audiences and insurance, and routes the created order to the result page, to paying for
        // another person, or to payment. This needs a loaded settlement model.
        if (TextUtils.isEmpty(mItemCodeCount) || mConfirmOrderModel == null) {
            ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
            return;
        }
		// 需要的观影人数不足
		List<AudienceModel> chooseList = MallUtils.getSelectedAudiences(mSelectedAudience);
		// For example, with card_buy_limit 2 and one audience selected, the method toasts and
		// stops.
		if (mIsTicket && CoreUtils.sizeOf(chooseList) < mMaxAudienceCount) {
			ToastUtil.show(getApplicationContext(), CoreUtils.getString(R.string.audience_count_not_enough));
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

		String url = ApiConfig.Hosts.MALL_API + "order/settlement";
		Map<String, String> headers = getHeader();

		Map<String, String> params = new HashMap<>();
		params.put("receipt_id", receipt_id);
		// Unlike the preview GET, account_by is sent only when the discount is on.
		if (mUseDiscount5) {
			params.put("account_by", "account_5");
		}
		params.put("item_code", mItemCodeCount);

		// pay_type 3 also sends three installment fields from mBudget, so a BudgetEvent carrying a
		// plan must have arrived first. Other values send no pay_type.
		if (mPayType == 0) {
			params.put("pay_type", "weixin");
		} else if (mPayType == 1) {
			params.put("pay_type", "alipay");
		} else if (mPayType == 2) {
			params.put("pay_type", "paid");
        } else if (mPayType == 3) {
            params.put("pay_type", "alipay_hbfq");
            params.put("hb_fq_num", mBudget.hb_fq_num);
            params.put("hb_fq_seller_percent", mBudget.hb_fq_seller_percent);
            params.put("hb_fq_rate", mBudget.hb_fq_rate);
        }

		params.put("price", mConfirmOrderModel.total_price);
		// The coupon price is sent when present, otherwise the preview price. Insurance is sent
		// separately as insurance_type.
		params.put("pay_price", TextUtils.isEmpty(mPayPriceCoupon) ? mConfirmOrderModel.pay_price : mPayPriceCoupon);

		if (mIsFromCombine) {
			params.put("is_combination", mConfirmOrderModel.is_combination);
			params.put("combination_code", mProductId);
		}
        // Ids from the preview default coupons or from dealCouponUserIds win. Otherwise the picked
        // coupons' ids are joined, and the parameter is omitted when both are empty.
        if (!TextUtils.isEmpty(mCouponUserIds)) {
            params.put("user_coupon_id", mCouponUserIds);
        } else {
            String couponUserIds = CoreUtils.join(mSelectedCoupon, "_", true, new CoreUtils.Converter<CouponItemModel>() {
                @Override
                public String convert(CouponItemModel model) {
                    return model.id;
                }
            });
            if (!TextUtils.isEmpty(couponUserIds))
                params.put("user_coupon_id", couponUserIds);
        }
		if (mIsTicket) {
			// Selected audience ids are joined with commas. They are saved to AudienceStore before
			// the result arrives, and the next ticket order loads them again in setData.
			params.put("audience_ids", CoreUtils.join(chooseList, ",", true, new CoreUtils.Converter<AudienceModel>() {
				@Override
				public String convert(AudienceModel audienceModel) {
					return audienceModel.id;
				}
			}));
			AudienceStore.saveAudiences(chooseList);
		}

		if (mInsuranceWrapper != null && mInsuranceWrapper.hasInsurance()) {
			params.put("insurance_type", mInsuranceWrapper.getInsuranceType() + "");
		}

        GsonRequest request = new GsonRequest<PayModel>(1, url, PayModel.class,
                headers, params, new Listeners.ResponseListener<PayModel>() {
            @Override
            public void onResponse(PayModel info) {
                dismiss();
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_jiesuan_to_pay_success_click");
                // Purchased items leave the cart only when this screen was started with the item
                // code list.
                if (mItemCodeList != null && mItemCodeList.size() > 0) {
                    CartManager.getInstance().removeItems(getApplicationContext(), mItemCodeList);
                }

                // Orders with nothing to pay go straight to the result page. Pay type 2 opens the
                // pay-for-another screen. Everything else starts payment and leaves this screen
                // open.
                if (info.isNonePayOrder()) {
                    MallUtils.openPayResult(getActivity(), true, info.price, info.order_no, true);
                    finish();
                } else {
                    //替别人支付
                    if (mPayType == 2) {
                        PayForAnotherActivity.start(ConfirmOrderActivity.this, info.order_no);
                        finish();
                    } else {
                        new PayEvents().pay(ConfirmOrderActivity.this, true, info);
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismiss();
                ErrorEntity entity = AppUtils.parseError(error);
                String errorTips;
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    errorTips = entity.getMessage();
                } else {
                    errorTips = getString(R.string.request_fail);
                }

                ToastUtil.show(getApplicationContext(), errorTips);
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_jiesuan_to_pay_fail_click");
            }
        }, new GsonRequest.ResponseParser<PayModel>() {
            @Override
            public PayModel onParse(byte[] data, okhttp3.Response response, MediaType headers) throws Throwable {
                // Decodes the body with the charset from the response content type and logs it
                // before PayModel.parse builds the model.
                String json = new String(data, PerseusUtils.getCharset(headers));
                Logger.log("http", json);
                return PayModel.parse(json);
            }
        });
        requesting.set(true);
        addRequest(request);
    }

    /**
     * Closes the shared progress dialog only while the activity is alive and the dialog is
     * showing, and swallows any exception from dismissing it.
     */
    private void dismiss() {
        try {
            if (AppUtils.isActivityAlive(this) && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes a fresh CouponModel to CouponStore when the screen closes.
        CouponStore.saveCoupon(this, new CouponModel());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reached from the empty view's retry and from the swipe layout, which init disables.
     */
    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position,this);
        // Shifts the list view position by one to reach the row index in list, which assumes
        // exactly one row ahead of the adapter rows.
        int realPostion = position - 1;
        switch (list.get(realPostion).viewType) {
            case 3://address
                // Address row: opens the address chooser with the current address id.
                AddressChooseActivity.startForResult(this, list.get(realPostion).is_need_card,
                        list.get(realPostion).tips_address, list.get(realPostion).address.id);
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_jiesuan_address_area_click");
                break;
            case 4://add address
                // Add-address row: opens the add-address screen for a new address.
                this.startActivity(AddressAddActivity.getAddIntent(ConfirmOrderActivity.this, list.get(realPostion).is_need_card, list.get(realPostion).tips_address, true));
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_jiesuan_address_area_click");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onItemClickExit();
    }
    /**
     * Tips from the preview address, put back on any address chosen later.
     */
    private String mAddressTips = null;


    /**
     * Cancelling the progress dialog cancels queued requests, then assigns a fresh tag from
     * initRequestTag for requests added afterwards.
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
    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onRightClick() {

        }

        @Override
        public void onLeftClick() {
            finish();
        }
    };
    private boolean jump;
    /**
     * Base price before insurance, last passed to setTotalPrice and reused by
     * InsuranceWrapper.setSelected.
     */
    private String mOriginTotalPrice;
    /**
     * Set by setAddressBottom. The scroll listener only shows or hides the bar when it is true.
     */
    private boolean mHasAddress = false;

    /**
     * The settle button posts only when PayEvents.checkPayAvailable passes. With the discount on,
     * a confirmation dialog runs first and requestPay runs only on confirm.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.settlement) {
                if (PayEvents.checkPayAvailable(mPayType == 0)) {

                    if (mUseDiscount5) {
                        PromptUtils.showConfirmDialog(getActivity(), CoreUtils.getString(R.string.order_confirm_discount_alert), new PromptUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                requestPay();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                    } else {
                        requestPay();
                    }

                }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The audience result replaces the list and marks every entry selected. This branch does
		// not check resultCode.
		if (AudienceListActivity.isResultFromMe(requestCode, data)) {
			List<AudienceModel> audienceModels = AudienceListActivity.getResult(data);
			mSelectedAudience = audienceModels;
			if (audienceModels != null) {
				adapter.setAudienceList(mIsTicket, mSelectedAudience, mMaxAudienceCount);
				MallUtils.setAllSelected(mSelectedAudience, true);
				adapter.notifyDataSetChanged();
			}
		}

        // An empty coupon choice clears coupons. Otherwise the default-coupon flags are reset and
        // the price is requested for the chosen coupon_id values joined with "_". The user coupon
        // ids, the id field parsed as an int, then replace mCouponUserIds, with blank ids skipped.
        if (CouponChooseActivity.isResultFromMe(requestCode, data) && resultCode == Activity.RESULT_OK) {
            mSelectedCoupon = CouponChooseActivity.getResult(data);

            if (CoreUtils.isEmpty(mSelectedCoupon)) {
                clearCoupon();
            } else {
                mUseDefaultCoupon = false;
                clearDefaultCouponByDiscount = false;
                requestCouponPrice(CoreUtils.join(mSelectedCoupon, "_", true, new CoreUtils.Converter<CouponItemModel>() {
                    @Override
                    public String convert(CouponItemModel couponItemModel) {
                        return couponItemModel.coupon_id;
                    }
                }));
            }
            List<Integer> selectedIds = new ArrayList<>();
            for (CouponItemModel model : mSelectedCoupon) {
                if (model == null || TextUtils.isEmpty(model.id)) {
                    continue;
                }
                selectedIds.add(NumberUtil.parseInt(model.id));
            }
            if (!selectedIds.isEmpty()) {
                dealCouponUserIds(selectedIds);
            }
        }

        // Re-enables the pay button that the coupon click disabled, whatever result came back.
        mGoPayTv.setClickable(true);

        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isInsuranceSelected() {
        return mInsuranceWrapper != null && mInsuranceWrapper.hasInsurance();
    }

    /**
     * Ignored when the preview had no insurance offer.
     */
    public void onInsuraceClicked(boolean selected) {
        if (mInsuranceWrapper != null) {
            mInsuranceWrapper.setSelected(selected);
        }
    }

    /**
     * Registers a second price view that setTotalPrice also updates, and fills it right away.
     */
    public void setPriceMiddle(TextView priceMiddle,String price) {
        this.mTvPriceMiddle = priceMiddle;
        setTotalPrice(price);
    }

    /**
     * Stores the base price, adds the insurance when selected, and writes the formatted amount to
     * the footer and the middle price view. For example, "99.50" plus insurance 20.0 shows
     * formatPrice(119.5).
     */
    public void setTotalPrice(String price) {
        mOriginTotalPrice = price;
        String currentPrice = price;
        if (isInsuranceSelected()) {
            double insurancePrice = mInsuranceWrapper.getInsurancePrice();
            currentPrice = MallUtils.formatPrice(insurancePrice + CoreUtils.parseDouble(price));
        }
        mPrice.setText(String.format(getString(R.string.goods_price), currentPrice));
        if (mTvPriceMiddle != null) {
            mTvPriceMiddle.setText(String.format(getString(R.string.goods_price), currentPrice));
        }
    }

	/**
	 * Removes the given audience if present and redraws the audience rows.
	 */
	public void onEvent(AudienceEvent audienceEvent) {
        if (CoreUtils.contains(mSelectedAudience, audienceEvent.audience))
            mSelectedAudience.remove(audienceEvent.audience);
		adapter.setAudienceList(mIsTicket, mSelectedAudience, mMaxAudienceCount);
		adapter.notifyDataSetChanged();
	}

    /**
     * Drops every coupon choice. When the preview had applied default coupons, it fetches the
     * no-coupon price asynchronously; otherwise it shows zero discount and the preview pay_price
     * at once.
     */
    private void clearCoupon() {
        mPayPriceCoupon = "";
        mCouponUserIds = "";
        mSelectedCoupon = new ArrayList<>();
        if (mUseDefaultCoupon) {
            mUseDefaultCoupon = false;
            isClearCouponWhenCouponHasJustOne = true;
            requestCouponPrice("0");
        } else {
            adapter.setCouponeInfo(mConfirmOrderModel.coupon_count, 0, "0", mConfirmOrderModel.pay_price);
            adapter.notifyDataSetChanged();
            setTotalPrice(mConfirmOrderModel.pay_price);
        }
	}

    /**
     * Turns the discount off and clears its calculation, but leaves the shown total as it is.
     */
    private void clearDiscount5() {
        mUseDiscount5 = false;
        adapter.setDiscountCalculateResult(null);
    }

    /**
     * Carries the chosen pay type and, for installments, the plan. The one-argument constructor
     * leaves budget null.
     */
    public static class BudgetEvent {

        int payType;

        public BudgetEvent(int payType) {
            this.payType = payType;
        }

        public AlipayBudgetPlanModel budget;

        public BudgetEvent(int payType, AlipayBudgetPlanModel budget) {
            this.payType = payType;
            this.budget = budget;
        }
    }

    /**
     * Replaces both the pay type and the plan, so an event without a plan clears mBudget.
     */
    public void onEvent(BudgetEvent event) {
        mPayType = event.payType;
        mBudget = event.budget;
    }

    public AlipayBudgetPlanModel getCurrentBudget() {
        return mBudget;
    }

    /**
     * Edits row 0 in place. A null address turns it into the add-address row and clears
     * receipt_id. A chosen address gets the preview tips put back and becomes the receipt.
     */
    public void onEvent(AddressSelectedEvent event) {
        ShoppingCarModel address = list.get(0);
        if (event.address == null) {
            address.viewType = 4;
            address.address = null;
            address.is_need_card = mConfirmOrderModel.is_need_card;
            address.tips_address = mConfirmOrderModel.tips_address;
            receipt_id = null;
        } else {
            address.viewType = 3;
            address.address = event.address;
            address.is_need_card = mConfirmOrderModel.is_need_card;
            address.tips_address = mConfirmOrderModel.tips_address;
            address.address.tips = mAddressTips;
            receipt_id = event.address.id;
        }
        setAddressBottom();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the bar, then fills it from row 0's area and street. Null parts become "" on the model
     * itself, so province "A", city "B", district null and address "C" give "ABC".
     */
    private void setAddressBottom() {
        mTvAddress.setVisibility(View.GONE);
        AddressModel model = list.get(0).address;
        if (model != null && model.area != null) {
            AddressAreaModel area = model.area;
            mHasAddress = true;
            area.province = area.province == null ? "" : area.province;
            area.city = area.city == null ? "" : area.city;
            area.district = area.district == null ? "" : area.district;
            model.address = model.address == null ? "" : model.address;
            mTvAddress.setText(area.province + area.city + area.district + model.address);
        } else {
            mHasAddress = false;
        }
    }

    /**
     * Handled in onResume, which then jumps to the order list.
     */
    public void onEvent(OpenOrderListEvent event) {
        jump = true;
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // On idle, the bar shows when the first visible position is above 1 and hides
                // otherwise, and only when an address exists.
                if (lv.getFirstVisiblePosition() > 1) {
                    if(mHasAddress){
                        mTvAddress.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mHasAddress) {
                        mTvAddress.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * GETs the price for a "_"-joined coupon id string, with the conditions JSON URL-encoded. "0"
     * means no coupon: it shows zero discount and overwrites the preview pay_price. A null result
     * or an error falls back to the preview price.
     */
    private void requestCouponPrice(String coupon_id) {
        String url = ApiConfig.Hosts.MALL_API + "coupon/" + coupon_id + "/discount?conditions=" + Uri.encode(JSON.toJSONString(mConfirmOrderModel.getConditions()));

        if (mIsFromCombine) {
            url = url + "&is_combination=1&combination_code=" + mProductId;
        }
        final String finalId = coupon_id;
        GsonRequest request = new GsonRequest<CouponPriceModel>(0, url, CouponPriceModel.class, getHeader(), null, new Listeners.ResponseListener<CouponPriceModel>() {

            @Override
            public void onResponse(CouponPriceModel result) {
                if (result != null) {
                    mPayPriceCoupon = result.getPay_price();
                    if ("0".equals(finalId)) {
                        adapter.setCouponeInfo(mConfirmOrderModel.coupon_count, 0, "0", result
                                .getPay_price());
                        mConfirmOrderModel.pay_price = result.getPay_price();
                    } else {
                        adapter.setCouponeInfo(mConfirmOrderModel.coupon_count, CoreUtils.sizeOf(mSelectedCoupon), result.getDiscount(), result
                                .getPay_price());
                    }
                    // One-shot flag from clearCoupon. When it is not set, a coupon price switches
                    // the discount off.
                    if (isClearCouponWhenCouponHasJustOne) {
                        isClearCouponWhenCouponHasJustOne = false;
                    } else {
                        clearDiscount5();
                    }
                    adapter.notifyDataSetChanged();
                    // One-shot flag from the discount calculation. When it is set, the discounted
                    // total stays on screen.
                    if (clearDefaultCouponByDiscount) {
                        clearDefaultCouponByDiscount = false;
                    } else {
                        setTotalPrice(result.getPay_price());
                    }
                } else {
                    mPayPriceCoupon = "";
                    adapter.setCouponeInfo(mConfirmOrderModel.coupon_count, 0, "0", mConfirmOrderModel.pay_price);
                    adapter.notifyDataSetChanged();
                    setTotalPrice(mConfirmOrderModel.pay_price);
                }
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mPayPriceCoupon = "";
                adapter.setCouponeInfo(mConfirmOrderModel.coupon_count, 0, "0", mConfirmOrderModel.pay_price);
                adapter.notifyDataSetChanged();
                setTotalPrice(mConfirmOrderModel.pay_price);
            }
        });


        addRequest(request);
    }


    /**
     * Opens the coupon picker with the order conditions and the current selection when a preview
     * is loaded. The pay button is disabled until onActivityResult runs.
     */
    private View.OnClickListener mOnCouponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mConfirmOrderModel != null) {
                CouponChooseActivity.startForResult(getActivity(), JSON.toJSONString(mConfirmOrderModel.getConditions()), (ArrayList<CouponItemModel>) mSelectedCoupon);
            }
            mGoPayTv.setClickable(false);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    private TextView mTvPriceMiddle = null;

    public void onEvent(MyCouponModel.ListEntity entity) {
    }

    /**
     * onRestart, onStart and onStop only wrap the default lifecycle calls with instrumentation
     * hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
