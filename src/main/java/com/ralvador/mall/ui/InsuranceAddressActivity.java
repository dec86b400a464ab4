/*
 * Lets the user pick a delivery address for an after-service order and submit it to the server.
 * onCreate reads the route's extras, shows a loading state and calls loadData, whose GET response
 * fills mOrderModel; setData then renders the intro text, the order's address and one view per
 * order item. Tapping the address row opens AddressChooseActivity, and the pick comes back as an
 * AddressSelectedEvent over EventBus. That subscription is registered in onCreate and removed in
 * onDestroy. submit posts the chosen address with the order's application_id and finishes the
 * screen on success.
 */
package com.ralvador.mall.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.AddressSelectedEvent;
import com.ralvador.mall.model.InsuranceOrderModel;
import com.ralvador.mall.model.OrderAdressModel;
import com.ralvador.mall.model.OrderShopModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.OrderShopView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.github.mzule.activityrouter.annotation.Router;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The route's item_code and order_no segments are what loadData and the log line read back as
 * intent extras.
 */
@Router("insurance_address/:item_code/:order_no?")
public class InsuranceAddressActivity extends BaseMallActivity {
    /**
     * The address currently shown and submitted; null means none, which blocks submit. It is first
     * taken from the loaded order, then replaced by onEvent.
     */
    private OrderAdressModel mAddressModel;
    TextView tv_addr_info;
    TextView tv_addr_detail;
    TextView tv_simple_intro;
    LinearLayout viewShop;
    private StatusDelegate mStatusDelegate;
    /**
     * Stays null until loadData succeeds, so submit does nothing before the first successful load.
     */
    private InsuranceOrderModel mOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_insurance_addr);
        MallUtils.setupTitle(this, R.string.insurance_title);
        Logger.log("insure", CoreUtils.getStringExtra(getIntent(),"order_no")
                + ", " +CoreUtils.getStringExtra(getIntent(),"item_code"));
        tv_simple_intro = (TextView) findViewById(R.id.tv_simple_intro);
        tv_addr_info = (TextView) findViewById(R.id.tv_addr_info);
        tv_addr_detail = (TextView) findViewById(R.id.tv_addr_detail);
        viewShop = (LinearLayout) findViewById(R.id.layout_shop_view);
        findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        findViewById(R.id.layout_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseAddress();
            }
        });
        // Must be registered before the chooser screen can post its result, and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Each time the error view is shown, its refresh button is wired to show loading again and
        // repeat loadData.
        mStatusDelegate = StatusDelegate.attach(this, findViewById(R.id.scrollview), new StatusLayout.RetryListener() {
            @Override
            public void onStatusChanged(String type, View view) {
                if(type.equals("error")) {
                    view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mStatusDelegate.showLoading();
                            loadData();
                        }
                    });
                }
            }
        });
        mStatusDelegate.showLoading();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void chooseAddress() {
        boolean isKeyQuotaEnable = false;
        // The current address id is passed so the chooser can preselect it, and "0" is sent when
        // there is no address or no id. For example, a fresh order with no address sends "0".
        AddressChooseActivity.startForResult(this, isKeyQuotaEnable, "",
                mAddressModel != null && mAddressModel.id != null ? mAddressModel.id : "0");
    }

    private void setData() {
        // Leaves the loading state even when the response has no product, so the screen shows
        // empty content rather than a spinner.
        mStatusDelegate.showContent();
        if(mOrderModel == null || mOrderModel.product == null) {
            return;
        }
        tv_simple_intro.setText(mOrderModel.insurance_cnt);
        mAddressModel = mOrderModel.product.getAddress();
        refreshAddress();

        // Adds one OrderShopView per order item to viewShop. The button layout is enabled while
        // setData binds the item and disabled once the view has been added.
        for (int i = 0; i < mOrderModel.product.getOrder_items().size(); i++) {
            OrderShopView itemshop = new OrderShopView(this);
            itemshop.setEnableShopButtonLayout(true);
            itemshop.setEnableClickToShopDetail(false);
            itemshop.setData(mOrderModel.product, (OrderShopModel) mOrderModel.product.getOrder_items().get(i), mOrderModel.product.getOrder_no());
            viewShop.addView(itemshop);

            itemshop.setEnableShopButtonLayout(false);
            itemshop.findViewById(R.id.body).setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Swaps between the empty placeholder and the filled address views. The hidden text views use
     * INVISIBLE, so they keep their space, while the placeholder uses GONE.
     */
    private void refreshAddress() {
        if (mAddressModel == null) {
            findViewById(R.id.tv_addr_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_addr_title).setVisibility(View.INVISIBLE);
            tv_addr_info.setVisibility(View.INVISIBLE);
            tv_addr_detail.setVisibility(View.INVISIBLE);
            return;
        } else {
            findViewById(R.id.tv_addr_empty).setVisibility(View.GONE);
            findViewById(R.id.tv_addr_title).setVisibility(View.VISIBLE);
            tv_addr_info.setVisibility(View.VISIBLE);
            tv_addr_detail.setVisibility(View.VISIBLE);
            // Name and phone are joined by two spaces, e.g. "Ann" and "555" give "Ann  555".
            tv_addr_info.setText(mAddressModel.getRecipient_name() + "  " + mAddressModel.getRecipient_phone());
            // The area's toString is joined to the street address with no separator.
            tv_addr_detail.setText(mAddressModel.getArea().toString() + mAddressModel.getAddress());
        }
    }

    private void submit() {
        // Taps before the order has loaded, or while no address is chosen, are ignored without any
        // message.
        if (mAddressModel == null || mOrderModel == null) {
            return;
        }
        String url = ApiConfig.Host.BASE_URL + "afterServices/addDeliverInfo";
        Map<String, String> params = newParams();
        final Dialog progressDialog = PromptUtils.showProgress(this, "", true);
        // Request method code 1 is sent here, against 0 in loadData, with params carrying the form
        // fields. The request's tag comes from getRequestTag.
        HttpClient2.getInstance().add(new GsonRequest<>(1, url, String.class, getHeader(), params
                , new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String s) {
                        PromptUtils.dismiss(progressDialog);
                        ToastUtil.show(getResources().getString(R.string.commit_success));
                        // Static flag that tells the after-sales detail screen to reload when it
                        // resumes after this screen finishes.
                        AfterSalesDetailActivity.needRefreshWhenResume = true;
                        finish();
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips dialog and error UI when the activity is already finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                PromptUtils.dismiss(progressDialog);
                MallUtils.showRequestError(error, CoreUtils.getString(R.string.comment_fail), null, null, null);
            }
        }), getRequestTag());
    }

    /**
     * Both mAddressModel and mOrderModel must be non-null, which submit checks before calling
     * this. The area is split into province, city and district fields.
     */
    private Map<String, String> newParams() {
        Map<String, String> map = new HashMap<>();
        map.put("deliver_name", mAddressModel.getRecipient_name());
        map.put("deliver_phone", mAddressModel.getRecipient_phone());
        map.put("deliver_province", mAddressModel.getArea().province);
        map.put("deliver_city", mAddressModel.getArea().city);
        map.put("deliver_district", mAddressModel.getArea().district);
        map.put("deliver_address", mAddressModel.getAddress());
        map.put("application_id", mOrderModel.application_id);
        return map;
    }

    private void loadData() {
        String orderNo = CoreUtils.getStringExtra(getIntent(),"order_no","");
        // When the route gives no item_code, a fixed fallback code is used. A missing order_no
        // becomes an empty query value.
        String itemCode = CoreUtils.getStringExtra(getIntent(),"item_code","dxn0909-134-135");
        String url = ApiConfig.Host.BASE_URL + "afterServices/deliverInfo?order_no="+orderNo+ "&item_code="+itemCode;
        HttpClient2.getInstance().add(new GsonRequest<>(0, url, InsuranceOrderModel.class, getHeader(), new HashMap<String, String>()
                , new Listeners.ResponseListener<InsuranceOrderModel>() {
            @Override
            public void onResponse(InsuranceOrderModel orderModel) {
                mOrderModel = orderModel;
                setData();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Passing the status delegate makes the error state appear, which triggers the
                // retry wiring set up in onCreate.
                MallUtils.showRequestError(error, CoreUtils.getString(R.string.request_fail), mStatusDelegate, null, null);
            }
        }), getRequestTag());
    }

    /**
     * EventBus calls this by its onEvent name, hence the unused-warning suppression. A null
     * address clears the selection. Otherwise the fields and id are copied into a new model, so a
     * later chooseAddress preselects the id of this address.
     */
    @SuppressWarnings("unused")
    public void onEvent(AddressSelectedEvent event) {
        if (event.address == null) {
            mAddressModel = null;
        } else {
            mAddressModel = new OrderAdressModel();
            mAddressModel.setAddress(event.address.address);
            mAddressModel.setRecipient_name(event.address.recipient_name);
            mAddressModel.setRecipient_phone(event.address.recipient_phone);
            mAddressModel.setArea(event.address.area);
            mAddressModel.id = event.address.id;
        }
        refreshAddress();
    }
}
