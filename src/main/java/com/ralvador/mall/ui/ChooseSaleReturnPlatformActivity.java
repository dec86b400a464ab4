/*
 * Lets a user choose how an after-sales return reaches the seller: a free pickup from the user's
 * address, or shipping it themselves with a chosen courier and tracking number. The show_page
 * extra sets the layout and which loads start. Page 1 fetches the order's delivery info through
 * loadData. Page 2 fetches the courier list and receiving address through requestLogisticsCompany.
 * Page 0 does both and shows both checkboxes. At submit time the selected checkbox picks the path:
 * submit1 posts the pickup address, while submit posts the courier and tracking number, plus claim
 * fields and an uploaded image when mHasInsurance is set.
 */
package com.ralvador.mall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.prompt.CommonListChooseDialog;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.event.AddressSelectedEvent;
import com.ralvador.mall.model.ImageAddModel;
import com.ralvador.mall.model.InsuranceOrderModel;
import com.ralvador.mall.model.LogisticsCompanyModel;
import com.ralvador.mall.model.LogisticsCompanyWrapperModel;
import com.ralvador.mall.model.OrderAdressModel;
import com.ralvador.mall.model.OrderShopModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.OrderShopView;
import com.ralvador.mall.ui.view.form.FormBigCheckBox;
import com.ralvador.mall.utils.ImageAddWrapper;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so onClick sorts taps on the two type checkboxes, the
 * courier field and the submit button by view id. Address changes arrive as EventBus events, so
 * registration runs from onCreate until finish or onDestroy.
 */
@Router
@NBSInstrumented
public class ChooseSaleReturnPlatformActivity extends BaseMallActivity implements View.OnClickListener{
    /**
     * This class's own code never reads or writes this field.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Kept in a field so the response and error callbacks of submit can dismiss it; submit1 uses a
     * local dialog instead.
     */
    private Dialog progressDialog;

    /**
     * Order number and after-sales application id from the launch intent. Both go into the
     * deliverInfo query and the self-ship POST.
     */
    private String order_no;
    private String application_id;
    private String mItemCode; //商品号
    private int mShowPage; // 0-两种方式都显示，1-免费上门取件，2-自行寄回

    /**
     * Courier picked in the dialog. It stays null until a pick, and submit stops with a toast
     * while it is null.
     */
    private LogisticsCompanyModel currentLogisticsCompany;
    /**
     * Courier list behind the picker. It starts from the CouponStore cache and is replaced and
     * re-cached whenever requestLogisticsCompany gets a non-empty list. Picker positions index
     * straight into it.
     */
    private List<LogisticsCompanyModel> logisticsCompanies;

    private FormBigCheckBox mCheckBox1;
    private FormBigCheckBox mCheckBox2;

    private LinearLayout mLayoutFree;
    private LinearLayout mLayoutSelf;

    private TextView mTvCompany;
    /**
     * Created only when mHasInsurance is true and null otherwise, so onActivityResult and submit
     * guard before using it.
     */
    private ImageAddWrapper mImageAddWrapper;

    private EditText mEtOrder;
    private EditText mEtAlipay;
    private EditText mEtAlipayName;
    private EditText mEtPrice;
    private StatusDelegate statusDelegate;

    private TextView mTips;
    private Button mSubmitBtn;
    private LinearLayout mEmptyView;
    private TextView mReceiverTv; // 收件人
    private TextView mAddressTv; // 地址
    private TextView mPhoneNumTv; // 电话
    private TextView mSenderTv; // 寄件人
    private TextView mSenderAddressTv; // 寄件人地址
    private LinearLayout viewShop;
    /**
     * Sender address for the pickup. setData fills it from the order, and an AddressSelectedEvent
     * replaces it. submit1 needs it non-null.
     */
    private OrderAdressModel mAddressModel;
    private LinearLayout mNormalTitleLayout;
    private LinearLayout mTypeTitleLayout;
    private TextView mTypeTitle;
    private TextView mTypeDetail;
    private TextView mFooterTip;
    /**
     * Latest deliverInfo response. submit1 takes application_id from it rather than from the
     * intent field.
     */
    private InsuranceOrderModel mOrderModel;
    private boolean mHasInsurance = false; // 是否有保险

    /**
     * The extra keys must match the ones read in onCreate. No takegoods extra is set, so onCreate
     * falls back to "false" and mHasInsurance becomes true for activities started through this
     * method.
     */
    public static Intent getIntent(Context context, String orderNo, String applicationId, String itemCode, int showPage){
        Intent intent = new Intent(context, ChooseSaleReturnPlatformActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("application_id", applicationId);
        intent.putExtra("item_code", itemCode);
        intent.putExtra("show_page", showPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered before any request starts, so an address event can be received as soon as the
        // screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_choose_sale_return_platform);
        order_no = CoreUtils.getStringExtra(getIntent(), "order_no");
        application_id = CoreUtils.getStringExtra(getIntent(), "application_id");
        mItemCode = CoreUtils.getStringExtra(getIntent(), "item_code");
        mShowPage = CoreUtils.getIntExtra(getIntent(), "show_page", 0);
        // Only a takegoods value other than "false", for example "true", leaves mHasInsurance
        // false. That hides the claim section and skips creating the image wrapper.
        String takegoods = CoreUtils.getStringExtra(getIntent(), "takegoods", "false");
        if (TextUtils.equals(takegoods, "false")) {
            mHasInsurance = true;
        }
        // Must run before the requests below, so statusDelegate, the text views and the checkboxes
        // exist when a response arrives.
        initView();

        logisticsCompanies = CouponStore.getLogisticsCompanies(); // 快递公司
        // Example: show_page 2 fetches couriers in refresh mode, so that request drives the status
        // layout. Page 1 only loads order data. Page 0 fetches couriers quietly and also loads
        // order data. A negative value matches no branch and starts no request.
        if (mShowPage > 0) {
            if (mShowPage == 2) { // 自行寄回的快递
                requestLogisticsCompany(true);
            } else if (mShowPage == 1) { // 上门取件
                loadData();
            }
        } else if (mShowPage == 0) {
            requestLogisticsCompany(false);
            loadData();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        applyRequiredMarks();
        logisticsCompanies = CouponStore.getLogisticsCompanies();

        // Retry refetches companies on page 2 and reloads the order data on the other pages.
        statusDelegate = StatusDelegate.create(this, findViewById(R.id.container_content), new StatusLayout.RetryListener() {
            @Override
            public void onRetry(String btnTxt, View v) {
                if (mShowPage == 2) {
                    requestLogisticsCompany(true);
                } else {
                    loadData();
                }
            }
        });

        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle("选择退货方式");
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mEmptyView = (LinearLayout) findViewById(R.id.empty_layout);

        mCheckBox1 = (FormBigCheckBox) findViewById(R.id.btn_type_a);
        mCheckBox2 = (FormBigCheckBox) findViewById(R.id.btn_type_b);
        mCheckBox1.setText("免费上门取件");
        mCheckBox2.setText("自行寄回");
        mCheckBox1.setOnClickListener(this);
        mCheckBox2.setOnClickListener(this);

        mLayoutFree = (LinearLayout) findViewById(R.id.type_layout_free);
        mLayoutSelf = (LinearLayout) findViewById(R.id.type_layout_self);

        // Pickup is the default. On page 0 nothing changes it until the user taps a checkbox, so
        // submit goes to submit1 unless self-ship was tapped.
        mCheckBox1.setSelected(true);
        mCheckBox2.setSelected(false);

        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvCompany.setOnClickListener(this);

        // The claim section and image picker exist only in insurance mode. The three upload
        // callbacks are empty, so upload state is read later through hasPendingUpload and
        // getUploadResult.
        if (mHasInsurance) {
            findViewById(R.id.ll_insurance).setVisibility(View.VISIBLE);
            ImageAddModel model = new ImageAddModel();
            model.addIntro = CoreUtils.getString(R.string.insurance_logistics_img_info);
            mImageAddWrapper = ImageAddWrapper.create(this, findViewById(R.id.image_logistics), model, new ImageAddWrapper.ImageAddListener() {
                @Override
                public void onUploadSuccess(ImageAddWrapper wrapper, String url) {

                }

                @Override
                public void onUploadFailed(ImageAddWrapper wrapper, String error) {

                }

                @Override
                public void onImageRemoved(ImageAddWrapper wrapper) {

                }
            });
        }

        // Opens the configured delivery example page. With an empty or null URL the tap does
        // nothing.
        findViewById(R.id.insurance_h5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String url = CouponStore.getConfig().logistics_delivery_example_url;
                if (!TextUtils.isEmpty(url)) {
                    MallUtils.openUrl((Context) getActivity(), url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mEtOrder = (EditText) CoreUtils.findView(this, R.id.et_logistics_order);
        mEtAlipay = (EditText) CoreUtils.findView(this, R.id.et_alipay);
        mEtAlipayName = (EditText) CoreUtils.findView(this, R.id.et_alipay_name);
        mEtPrice = (EditText) CoreUtils.findView(this, R.id.et_price);

        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(this);

        mTips = (TextView) findViewById(R.id.tips);
        mReceiverTv = (TextView) findViewById(R.id.receiver);
        mAddressTv = (TextView) findViewById(R.id.address);
        mPhoneNumTv = (TextView) findViewById(R.id.phone_number);
        mSenderTv = (TextView) findViewById(R.id.sender);
        mSenderAddressTv = (TextView) findViewById(R.id.sender_address);

        viewShop = (LinearLayout) findViewById(R.id.layout_shop_view);
        mNormalTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mTypeTitleLayout = (LinearLayout) findViewById(R.id.type1_title_layout);
        mTypeTitle = (TextView) findViewById(R.id.type_title);
        mTypeDetail = (TextView) findViewById(R.id.type_detail);
        mFooterTip = (TextView) findViewById(R.id.footer_tip);
        mFooterTip.setText(CouponStore.getConfig().insurance_claim_settlement);

        // changeType takes 0 for pickup and 1 for self-ship, so page 1 maps to 0 and page 2 to 1.
        // Page 0 shows the plain title with both checkboxes and leaves the form layouts as
        // inflated.
        if (mShowPage > 0) {
            mTypeTitleLayout.setVisibility(View.VISIBLE);
            changeType(mShowPage - 1);
        } else if (mShowPage == 0) {
            mNormalTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the labels of the two fields submit insists on, the courier and the tracking number,
     * as required.
     */
    private void applyRequiredMarks() {
        TextView tv = (TextView) findViewById(R.id.tv_lable_company);
        AppUtils.markRequired(tv);
        tv = (TextView) findViewById(R.id.tv_lable_order);
        AppUtils.markRequired(tv);
    }

    @Override
    public void onClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.btn_type_a) {
            changeType(0);
        } else if (id == R.id.btn_type_b) {
            changeType(1);
        } else if (id == R.id.tv_company) {
            showCompanyPickDialog();
        } else if (id == R.id.btn_submit) {
            // The submit path follows the selected checkbox, not mShowPage. If neither checkbox is
            // selected, nothing is sent.
            if (mCheckBox1.isSelected()) {
                submit1(); // 上门取件提交
            } else if (mCheckBox2.isSelected()) {
                submit(); // 自行寄回提交
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Keeps the two checkboxes mutually exclusive and shows only the matching form. Any type other
     * than 0 or 1 changes nothing.
     */
    private void changeType(int type) {
        if (type == 0) {
            mCheckBox1.setSelected(true);
            mCheckBox2.setSelected(false);
            mLayoutFree.setVisibility(View.VISIBLE);
            mLayoutSelf.setVisibility(View.GONE);
        } else if (type == 1) {
            mCheckBox1.setSelected(false);
            mCheckBox2.setSelected(true);
            mLayoutFree.setVisibility(View.GONE);
            mLayoutSelf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Names are mapped in the order of logisticsCompanies, so a clicked position in the dialog
     * maps back to the model at the same index.
     */
    private void showCompanyPickDialog() {
        List<String> companies = CoreUtils.map(logisticsCompanies, new CoreUtils.Converter<LogisticsCompanyModel>() {
            @Override
            public String convert(LogisticsCompanyModel input) {
                return input.logistics_company_name;
            }
        });
        final CommonListChooseDialog dialog = new CommonListChooseDialog(this, companies, -1) {
            @Override
            public void onItemClicked(View view, String name, int position) {
                currentLogisticsCompany = CoreUtils.getItem(logisticsCompanies, position, null);
                if (currentLogisticsCompany != null) {
                    CoreUtils.setTextSafely(mTvCompany, currentLogisticsCompany.logistics_company_name);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };
        dialog.show();
        // The title is set after show(), on the dialog that is already displayed.
        dialog.setTitle(getResources().getString(R.string.logistics_company_pick));
    }

    /**
     * isRefresh is true only for page 2 and its retry. In that case this request owns the status
     * layout: content for a non-empty list, the empty state for an empty one, and the error state
     * on failure.
     */
    private void requestLogisticsCompany(final boolean isRefresh){
        final String url = ApiConfig.ApiEndpoints.MALL_API_URL + "afterServices/publicData?datatype";
        GsonRequest<LogisticsCompanyWrapperModel> request = new GsonRequest<>(url, LogisticsCompanyWrapperModel.class, getHeader(),
                new Listeners.ResponseListener<LogisticsCompanyWrapperModel>() {
                    @Override
                    public void onResponse(LogisticsCompanyWrapperModel response) {
                        // A response that fails CoreUtils.isValid is dropped without touching the
                        // status layout or any view.
                        if (!CoreUtils.isValid(response)) return;
                        if (mShowPage == 2) {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        if (CoreUtils.isNotEmpty(response.data)) {
                            if (isRefresh) {
                                statusDelegate.showContent();
                            }
                            // Replacing the field and saving to CouponStore means the next screen
                            // can start from this list even before its own request returns.
                            logisticsCompanies = response.data;
                            CouponStore.saveLogisticsCompanies(logisticsCompanies);
                        } else if (isRefresh){
                            statusDelegate.showEmpty();
                        }
                        // Fills the receiver name, address and phone that a self-shipping user
                        // sends the goods to.
                        if (CoreUtils.isValid(response.recieving_info)) { // 收件信息
                            LogisticsCompanyWrapperModel.Info info = response.recieving_info;
                            mReceiverTv.setText("收件人:" + info.recieving_name);
                            mAddressTv.setText(info.recieving_address);
                            mPhoneNumTv.setText(info.recieving_phone);
                        }

                        // On page 0, loadData also writes these two header views, so whichever
                        // response arrives last sets them.
                        mTypeTitle.setText(response.head_title);
                        mTypeDetail.setText(response.head_detail);
                    }
                }, new Listeners.ErrorListener() {
            // In refresh mode a failure shows the error state. Otherwise it is ignored and the
            // cached company list stays in use.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isRefresh || isFinishing() || isDestroyed()) {
                    return;
                }
                MallUtils.showRequestError(error, CoreUtils.getString(R.string.request_fail), statusDelegate, null, null);
            }
        });
        // Queued through the base activity's addRequest, while the other requests here go straight
        // to HttpClient2.
        addRequest(request);
    }

    /**
     * Shows the content state, then fills the header, the tips, the sender address and one
     * OrderShopView per order item. When the response or its product is null, only showContent
     * happens.
     */
    private void setData () {
        statusDelegate.showContent();

        if (mOrderModel != null && mOrderModel.product != null) {
            mTypeTitle.setText(mOrderModel.head_title);
            mTypeDetail.setText(mOrderModel.head_detail);

            mTips.setText(mOrderModel.insurance_cnt);

            mAddressModel = mOrderModel.product.getAddress();
            refreshAddress();

            for (int i = 0; i < mOrderModel.product.getOrder_items().size(); i++) {
                OrderShopView view = new OrderShopView(this);
                view.setEnableShopButtonLayout(true);
                view.setEnableClickToShopDetail(false);
                // Each item view is bound with the shop button layout enabled. After it is added
                // to viewShop, that layout is turned off and the item body is set to a white
                // background.
                view.setData(mOrderModel.product, (OrderShopModel) mOrderModel.product.getOrder_items().get(i), mOrderModel.product.getOrder_no());
                viewShop.addView(view);
                view.setEnableShopButtonLayout(false);
                view.findViewById(R.id.body).setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Writes name and phone, then area plus street, into the sender views, and makes the address
     * block tappable to change it. With a null model the views and listener are left as they were.
     */
    private void refreshAddress() {
        if (mAddressModel != null) {
            mSenderTv.setText(mAddressModel.getRecipient_name() + "  " + mAddressModel.getRecipient_phone());
            mSenderAddressTv.setText(mAddressModel.getArea().toString() + mAddressModel.getAddress());
            // The listener is set each time an address is shown, so tapping opens the picker only
            // after an address has been loaded or selected.
            findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    chooseAddress();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Fetches delivery info for the order with takegoods=true, building the query by plain
     * concatenation of the three fields. Success stores the model and calls setData. Failure shows
     * the error state unless the screen is closing.
     */
    private void loadData() {
        String url = ApiConfig.ApiEndpoints.MALL_API_URL + "afterServices/deliverInfo?application_id=" + application_id + "&item_code=" + mItemCode + "&order_no=" + order_no + "&takegoods=true";
        GsonRequest<InsuranceOrderModel> request = new GsonRequest<>(url, InsuranceOrderModel.class, getHeader(),
                new Listeners.ResponseListener<InsuranceOrderModel>() {
                    @Override
                    public void onResponse(InsuranceOrderModel response) {
                        // On page 2 the empty view is left for requestLogisticsCompany to hide.
                        if (mShowPage != 2) {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        mOrderModel = response;
                        setData();
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                MallUtils.showRequestError(error, CoreUtils.getString(R.string.request_fail), statusDelegate, null, null);
            }
        });
        HttpClient2.getInstance().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the image wrapper only in insurance mode, the one case in which it was
        // created. The superclass still receives every result.
        if (mHasInsurance) {
            mImageAddWrapper.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Self-ship submit. Checks run in this order: courier, tracking number, pending image upload.
     * Each failing check stops with a toast. Otherwise the form is posted with the progress dialog
     * shown.
     */
    private void submit() {
        if (currentLogisticsCompany == null) {
            ToastUtil.show(getResources().getString(R.string.logistics_company_pick));
            return;
        }

        // The emptiness check and the request below both use the trimmed text.
        final String order_code = mEtOrder.getText().toString().toString().trim();
        if (CoreUtils.isEmpty(order_code)) {
            ToastUtil.show(getResources().getString(R.string.logistics_order_id_hint));
            return;
        }

        if (mImageAddWrapper != null && mImageAddWrapper.hasPendingUpload()) {
            ToastUtil.show(getResources().getString(R.string.insurance_logistics_img_uploading));
            return;
        }

        final String url = ApiConfig.ApiEndpoints.MALL_API_URL + "afterServices/addLogistics";
        progressDialog = PromptUtils.showProgress(this, "", false);
        String tag = getRequestTag();
        Map<String, String> params = getHeader();
        Map<String, String> data = new HashMap<>();
        data.put("order_no", order_no);
        data.put("application_id", application_id);
        data.put("logistics_company_code", currentLogisticsCompany.logistics_company_code);
        data.put("logistics_no", order_code);
        // Starts at "0" and the insurance block overwrites it with "1", because a HashMap put
        // replaces the earlier value. Without insurance the map has five entries; with insurance
        // it has nine.
        data.put("compensate_check", "0");
        if (mHasInsurance) {
            // Claim fields are sent without trimming, unlike the tracking number.
            data.put("alipay_name", mEtAlipayName.getText().toString().toString());
            data.put("alipay_no", mEtAlipay.getText().toString().toString());
            data.put("compensate_price", mEtPrice.getText().toString().toString());
            // Reads the URL of the wrapper's finished upload. The pending-upload check above has
            // already returned if an upload is still running.
            data.put("logistics_img", mImageAddWrapper.getUploadResult().uploadedUrl);
            data.put("compensate_check", "1");
        }
        // 1 为 POST 请求
        GsonRequest request = new GsonRequest<>(1, url, String.class, params, data,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        PromptUtils.dismissProgress(progressDialog);
                        // A response failing isValid keeps the user on the screen with a no-data
                        // toast. Otherwise the detail screen is flagged to reload on resume and
                        // this screen closes.
                        if (!CoreUtils.isValid(response)) {
                            ToastUtil.show(getResources().getString(R.string.no_data));
                            return;
                        }
                        ToastUtil.show(getResources().getString(R.string.commit_success));
                        AfterSalesDetailActivity.needRefreshWhenResume = true;
                        finish();
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // While the screen is closing, the error is ignored entirely, including dismissal
                // of the progress dialog.
                if (ChooseSaleReturnPlatformActivity.this.isFinishing() || ChooseSaleReturnPlatformActivity.this.isDestroyed()){
                    return;
                }
                PromptUtils.dismissProgress(progressDialog);
                MallUtils.showRequestError(error, CoreUtils.getString(R.string.comment_fail), null, null, null);
            }
        });
        HttpClient2.getInstance().add(request, tag);
    }

    private void chooseAddress() {
        // Passes the current address id to the picker, or "0" when there is no address or it has
        // no id.
        AddressChooseActivity.startForResult(this, false, "", mAddressModel != null && mAddressModel.id != null ? mAddressModel.id : "0");
    }

    /**
     * The greenrobot EventBus dispatches to methods named onEvent by parameter type. A null
     * address clears mAddressModel. Otherwise the fields are copied into a new OrderAdressModel,
     * and refreshAddress redraws the sender views.
     */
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

    /**
     * Pickup submit. It stops with a toast unless mAddressModel and mOrderModel are already set
     * by loadData or an address event.
     */
    private void submit1() {
        // Both models must be set, either by a completed loadData or by an address event for
        // mAddressModel, before anything is posted.
        if (mAddressModel == null || mOrderModel == null) {
            ToastUtil.show(getResources().getString(R.string.no_data));
            return;
        }
        final String url = ApiConfig.ApiEndpoints.MALL_API_URL + "afterServices/addDeliverInfo";
        String tag = getRequestTag();
        Map<String, String> params = getHeader();
        Map<String, String> data = new HashMap<>();
        data.put("deliver_name", mAddressModel.getRecipient_name());
        data.put("deliver_phone", mAddressModel.getRecipient_phone());
        data.put("deliver_province", mAddressModel.getArea().province);
        data.put("deliver_city", mAddressModel.getArea().city);
        data.put("deliver_district", mAddressModel.getArea().district);
        data.put("deliver_address", mAddressModel.getAddress());
        // Uses application_id from the loaded order, not the one from the launch intent.
        data.put("application_id", mOrderModel.application_id);
        // A local dialog, captured by both callbacks, so it does not share the submit field.
        final Dialog loadingDialog = PromptUtils.showProgress(this, "", true);
        // 1 为 POST 请求
        GsonRequest request = new GsonRequest<>(1, url, String.class, params, data,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Unlike submit, success here does not inspect the response body before
                        // the toast and the detail-screen refresh flag.
                        PromptUtils.dismissProgress(loadingDialog);
                        ToastUtil.show(getResources().getString(R.string.commit_success));
                        AfterSalesDetailActivity.needRefreshWhenResume = true;
                        finish();
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ChooseSaleReturnPlatformActivity.this.isFinishing() || ChooseSaleReturnPlatformActivity.this.isDestroyed()){
                    return;
                }
                PromptUtils.dismissProgress(loadingDialog);
                MallUtils.showRequestError(error, CoreUtils.getString(R.string.comment_fail), null, null, null);
            }
        });
        HttpClient2.getInstance().add(request, tag);
    }

    @Override
    public void finish() {
        // Unregisters as soon as the screen starts closing, so no further address events reach it.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Checks first because finish has usually unregistered already, which avoids a second
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below only wrap the superclass call with the
        // instrumentation begin and end hooks, keeping super between them.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
