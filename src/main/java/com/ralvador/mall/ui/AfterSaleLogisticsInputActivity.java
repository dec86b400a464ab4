/*
 * Screen where a user records the return shipment for an after-sales application: pick a logistics
 * company, type the waybill number and, in insurance mode, add an Alipay account and name, a claim
 * amount and a photo. It is opened through start with an order number and application id, which
 * onCreate reads and every request sends. On creation it shows cached companies at once if
 * CouponStore holds any. It then fetches the company list, insurance header and recipient address
 * from the publicData endpoint and refreshes the cache. Submit validates the form, posts it to
 * addLogistics and finishes the screen once the server returns a non-empty body.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.ralvador.mall.model.ImageAddModel;
import com.ralvador.mall.model.LogisticsCompanyModel;
import com.ralvador.mall.model.LogisticsCompanyWrapperModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.utils.ImageAddWrapper;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class AfterSaleLogisticsInputActivity extends BaseMallActivity implements View.OnClickListener {

    /**
     * These keys are intent extra names; ORDER_NO and APPLICATION_ID are also the form field names
     * sent in submit, so renaming them changes the request too.
     */
    private static final String ORDER_NO = "order_no";
    private static final String APPLICATION_ID = "application_id";
    private static final String TAKE_GOODS = "takegoods";
    public NBSTraceUnit _nbs_trace;
    private String application_id;
    private Button mBtnSubmit;
    private String order_no;
    /**
     * Holds the string "true" or "false", inverted from the start flag; it is sent as the
     * takeGoods query parameter and decides mHasInsurance.
     */
    private String takeGoods;
    private EditText mEtOrder;
    private TextView mTvCompany;
    private EditText mEtAlipay;
    private EditText mEtAlipayName;
    private EditText mEtPrice;
    private TextView mAddressView;

    private DeprecatedTitleView mTitleView;

    /**
     * Null until a company is chosen in the dialog; submit refuses to run while it is null.
     */
    private LogisticsCompanyModel currentLogisticsCompany;
    /**
     * Seeded from the CouponStore cache in onCreate and replaced by each successful publicData
     * response; the pick dialog indexes into it by position.
     */
    private List<LogisticsCompanyModel> logisticsCompanies;
    /**
     * Created in submit and dismissed by both response listeners.
     */
    private Dialog progressDialog;
    private StatusDelegate statusDelegate;
    private ImageAddWrapper mImageAddWrapper;//图片添加
    /**
     * True only when takeGoods is "false". It gates the insurance views, creation of
     * mImageAddWrapper, the extra submit fields and onActivityResult forwarding, so
     * mImageAddWrapper is only touched while this is true.
     */
    private boolean mHasInsurance = false;
    private TextView mInsuranceTitleView;
    private TextView mInsuranceContentView;
    private TextView mNameView;
    private TextView mTvAttention;

    /**
     * take_goods is stored inverted: true becomes "false" and false becomes "true". onCreate turns
     * "false" into insurance mode, so start(ctx, no, id, true) opens the insurance form.
     */
    public static void start(Context context, String orderNo, String applicationId, boolean take_goods) {
        Intent intent = new Intent(context, AfterSaleLogisticsInputActivity.class);
        intent.putExtra(ORDER_NO, orderNo);
        intent.putExtra(APPLICATION_ID, applicationId);
        intent.putExtra(TAKE_GOODS, take_goods ? "false" : "true");

        // A non-Activity context has no task to launch into, so Android requires NEW_TASK there or
        // startActivity fails.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns as the last
        // step of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return_logistics_input);

        // Retry from the error or empty state re-runs the company request with the status display
        // on.
        statusDelegate = StatusDelegate.create(this, findViewById(R.id.container_content), new StatusLayout.RetryListener() {
            @Override
            public void onRetry(String status, View view) {
                requestLogisticsCompany(true);
            }
        });
        applyRequiredMarks();
        order_no = CoreUtils.getStringExtra(getIntent(), ORDER_NO);
        application_id = CoreUtils.getStringExtra(getIntent(), APPLICATION_ID);
        // A missing extra defaults to "false", which also selects insurance mode.
        takeGoods = CoreUtils.getStringExtra(getIntent(), TAKE_GOODS, "false");
        if (TextUtils.equals(takeGoods, "false")) {
            mHasInsurance = true;
        }

        // Missing ids only switch to the empty state; setup and the company request still go on
        // with those values in the URL.
        if (CoreUtils.isEmpty(order_no) || CoreUtils.isEmpty(application_id)) {
            statusDelegate.showEmpty();
        }

        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mBtnSubmit = (Button) CoreUtils.findView(this, R.id.btn_submit);
        mTvCompany = (TextView) CoreUtils.findView(this, R.id.tv_company);
        mEtOrder = (EditText) CoreUtils.findView(this, R.id.et_logistics_order);
        mEtAlipay = (EditText) CoreUtils.findView(this, R.id.et_alipay);
        mEtAlipayName = (EditText) CoreUtils.findView(this, R.id.et_alipay_name);
        mEtPrice = (EditText) CoreUtils.findView(this, R.id.et_price);

        mInsuranceTitleView = (TextView) findViewById(R.id.tv_insurance_title);
        mInsuranceContentView = (TextView) findViewById(R.id.tv_insurance_content);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mAddressView = (TextView) findViewById(R.id.tv_address);
        mTvAttention = (TextView) findViewById(R.id.attention);

        mBtnSubmit.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);
        mTitleView.setTitle(getString(R.string.order_after_logistics_input_title));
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
        // Insurance mode shows the three insurance sections and wires the image picker whose
        // uploaded URL submit later sends.
        if (mHasInsurance) {
            showInsuranceView(View.VISIBLE);
            //保险物流入库上传图片
            ImageAddModel addModel = new ImageAddModel();
            addModel.addIntro = CoreUtils.getString(R.string.insurance_logistics_img_info);

            // The listener callbacks are empty; submit reads the wrapper's state directly instead.
            mImageAddWrapper = ImageAddWrapper.create(this, findViewById(R.id.image_logistics), addModel, new ImageAddWrapper.Listener() {
                @Override
                public void onImageAdded(ImageAddWrapper wrapper, String localPath) {

                }

                @Override
                public void onImageRemoved(ImageAddWrapper wrapper, String localPath) {

                }

                @Override
                public void onImagesChanged(ImageAddWrapper wrapper) {

                }
            });
            findViewById(R.id.insurance_h5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click handlers call Tracker.onClick first, then wrap their work in a paired
                    // NBS enter and exit.
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The example page URL comes from the cached config, and nothing opens when it
                    // is empty.
                    String url = CouponStore.getConfig().logistics_delivery_example_url;
                    if (!TextUtils.isEmpty(url)) {
                        MallUtils.openUrl((Context) getActivity(), url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            showInsuranceView(View.GONE);
        }
        // With a cached list the page is usable at once and the request refreshes silently
        // (needRefresh false). Without one, the loading state is shown and a failure shows the
        // error view with retry.
        logisticsCompanies = CouponStore.getLogisticsCompanies();
        if (CoreUtils.isNotEmpty(logisticsCompanies)) {
            requestLogisticsCompany(false);
        } else {
            requestLogisticsCompany(true);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Toggles the insurance notice, the insurance input block and the recipient info block
     * together.
     */
    private void showInsuranceView(int visibility) {
        findViewById(R.id.ll_insurance).setVisibility(visibility);
        findViewById(R.id.insurance_layout).setVisibility(visibility);
        findViewById(R.id.user_info_layout).setVisibility(visibility);
    }

    /**
     * Marks the company and waybill labels as required, matching the two fields submit always
     * checks.
     */
    private void applyRequiredMarks() {
        AppUtils.markRequired((TextView) findViewById(R.id.tv_lable_company));
        AppUtils.markRequired((TextView) findViewById(R.id.tv_lable_order));
    }

    /**
     * 显示物流公司选择Dialog
     */
    private void showCompanyPickDialog() {
        // Dialog rows are company names in list order, so a clicked position maps straight back
        // into logisticsCompanies.
        List<String> names = CoreUtils.map(logisticsCompanies, new CoreUtils.Converter<LogisticsCompanyModel>() {
            @Override
            public String convert(LogisticsCompanyModel logistics) {
                return logistics.logistics_company_name;
            }
        });
        CommonListChooseDialog dialog = new CommonListChooseDialog(this, names, -1) {
            @Override
            public void onItemClicked(View v, String o, int position) {
                // The lookup uses null as its default, and the label only changes when a company
                // is found.
                currentLogisticsCompany = CoreUtils.getItem(logisticsCompanies, position, null);
                if (currentLogisticsCompany != null) {
                    CoreUtils.setText(mTvCompany, currentLogisticsCompany.logistics_company_name);
                }
            }

            @Override
            public void onCancel(DialogInterface dl) {
            }
        };
        dialog.show();
        // The title is set after show.
        dialog.setTitle(getResources().getString(R.string.logistics_company_pick));
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the submit button and the company label are registered with this listener in
        // onCreate.
        int id = v.getId();
        if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.tv_company) {
            showCompanyPickDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 请求物流公司
     *
     * @param needRefresh whether to show the loading and result states
     */
    private void requestLogisticsCompany(final boolean needRefresh) {
        // With needRefresh false the status layout is left alone, so a failed background refresh
        // only shows a toast.
        if (needRefresh) {
            statusDelegate.showLoading();
        }
        // The query carries the order and application ids and the takeGoods string; datatype is
        // fixed at 0.
        String url = ApiConfig.Api.baseUrl + "afterServices/publicData?" + "datatype=0" + "&order_no=" + order_no + "&application_id=" + application_id + "&takeGoods=" + takeGoods;

        HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);
        builder.setHeaders(getHeader());
        HttpClient2.request(url, 0, builder, LogisticsCompanyWrapperModel.class, new HttpClient2.UploadListener<LogisticsCompanyWrapperModel>() {
            @Override
            public void onResult(boolean success, LogisticsCompanyWrapperModel model, ErrorEntity error) {

                if (success) {
                    // A success with a null model or empty data is handled like a failure, and
                    // neither the cache nor the views are touched.
                    if (CoreUtils.isNotNull(model) && CoreUtils.isNotEmpty(model.data)) {
                        if (needRefresh) {
                            statusDelegate.showContent();
                        }
                        logisticsCompanies = model.data;
                        // Writes the fresh list back to CouponStore so the next open of this
                        // screen can skip the loading state.
                        CouponStore.setLogisticsCompanies(logisticsCompanies);
                        handleData(model);
                    } else {
                        if (needRefresh) {
                            statusDelegate.showError();
                        }
                    }
                } else {
                    ToastUtil.show(error.getMessage());
                    if (needRefresh) {
                        statusDelegate.showError();
                    }
                }

            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Fills the insurance header texts. Only when receiving info is present does it also set the
     * addressee line, the address and the ins_claim attention text; otherwise those three views
     * keep their layout defaults.
     */
    private void handleData(LogisticsCompanyWrapperModel model) {
        if (model != null) {
            mInsuranceTitleView.setText(AppUtils.toDisplayText(model.head_title));
            mInsuranceContentView.setText(AppUtils.toDisplayText(model.head_detail));
            LogisticsCompanyWrapperModel.Info info = model.recieving_info;
            if (info != null) {
                mNameView.setText(getString(R.string.addressee, info.recieving_name));
                mAddressView.setText(info.recieving_address);
                mTvAttention.setText(model.ins_claim);
            }
        }
    }

    /**
     * 提交运单信息
     */
    private void submit() {
        // Checks run in order: company, waybill number, then image upload. The first failure shows
        // a toast and returns before the progress dialog appears.
        if (currentLogisticsCompany == null) {
            ToastUtil.show(getResources().getString(R.string.logistics_company_pick));
            return;
        }
        // The trimmed text is checked, so a whitespace-only waybill number fails here.
        if (CoreUtils.isEmpty(this.mEtOrder.getText().toString().toString().trim())) {
            ToastUtil.show(getResources().getString(R.string.logistics_order_id_hint));
            return;
        }

        // Blocks submit while a photo is still uploading, so logistics_img is never read
        // mid-upload.
        if (mHasInsurance && mImageAddWrapper.isUploading()) {
            ToastUtil.show(getResources().getString(R.string.insurance_logistics_img_uploading));
            return;
        }
        String url = ApiConfig.Api.baseUrl + "afterServices/addLogistics";
        progressDialog = PromptUtils.showProgressDialog(this, "", false);
        Map<String, String> params = new HashMap<>();
        String requestTag = getRequestTag();
        Map<String, String> header = getHeader();
        params.put(ORDER_NO, order_no);
        params.put(APPLICATION_ID, application_id);
        params.put("logistics_company_code", currentLogisticsCompany.logistics_company_code);
        params.put("logistics_no", mEtOrder.getText().toString().toString());
        // Defaults to "0"; insurance mode overwrites the same key with "1" further down, since
        // HashMap.put replaces the value.
        params.put("compensate_check", "0");
        // Insurance mode adds the Alipay name and account, the claim amount and the uploaded photo
        // URL taken from the image wrapper.
        if (mHasInsurance) {
            params.put("alipay_name", mEtAlipayName.getText().toString().toString());
            params.put("alipay_no", mEtAlipay.getText().toString().toString());
            params.put("compensate_price", mEtPrice.getText().toString().toString());
            params.put("logistics_img", mImageAddWrapper.getImageModel().uploadedUrl);//保险logistics_img 上传地址 compensate_check 0不需要赔付 1需要赔付
            params.put("compensate_check", "1");
        }
        // The response arrives as a raw string, and any non-empty body counts as success.
        GsonRequest<String> request = new GsonRequest<String>(1, url, String.class, header, params, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                PromptUtils.dismissProgressDialog(progressDialog);
                if (CoreUtils.isNotEmpty(response)) {
                    ToastUtil.show(getResources().getString(R.string.commit_success));
                    // Raises the static needRefreshWhenResume flag on AfterSalesDetailActivity
                    // before this screen finishes.
                    AfterSalesDetailActivity.needRefreshWhenResume = true;
                    finish();
                } else {
                    ToastUtil.show(getResources().getString(R.string.no_data));
                }
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the screen is finishing or destroyed, the error is dropped without touching
                // the dialog or showing anything.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                PromptUtils.dismissProgressDialog(progressDialog);
                MallUtils.handleError(error, CoreUtils.getString(R.string.commit_fail), null, null, null);
            }
        });
        // Queued under this screen's request tag from getRequestTag.
        HttpClient2.getInstance().add(request, requestTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only in insurance mode, the only case where the wrapper exists, so picker
        // results reach it; super runs afterwards.
        if (mHasInsurance) {
            mImageAddWrapper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These overrides only add NBS instrumentation around the superclass call; keep each super
     * call between its paired begin and end hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    /**
     * The stop notification goes to the NBS state monitor before super.onStop, matching the start
     * notification in onStart.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
