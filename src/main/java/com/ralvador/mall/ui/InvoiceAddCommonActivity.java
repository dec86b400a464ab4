/*
 * Lets the user request an ordinary invoice for one or more orders, choosing electronic or paper
 * delivery and a personal or company title. onCreate reads the order ids and price from the
 * intent, builds the two toggle groups, restores the last saved form from CouponStore and loads
 * options, a default address and notices from the invoice/init endpoint. The two int fields for
 * delivery type and title type are the shared state: the click handlers change them, changeLayout
 * shows or hides sections from them, and checkAndSubmit uses them to choose which fields to
 * validate and send. Address choices arrive through the registered EventBus subscriber, and a
 * successful submit posts a RefreshEvent and opens the invoice detail screen.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.spinner.NiceSpinner;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.event.AddressSelectedEvent;
import com.ralvador.mall.event.RefreshEvent;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.mall.model.InvoiceInitModel;
import com.ralvador.mall.model.receipt.InvoiceCommonVoModel;
import com.ralvador.mall.model.receipt.InvoiceSubmitResponseModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.form.FormBigCheckBox;
import com.ralvador.mall.ui.view.spinner.SpinnerHelper;
import com.ralvador.mall.ui.view.spinner.SpinnerItem;
import com.ralvador.mall.ui.view.spinner.SpinnerListener;
import com.ralvador.mall.utils.FormValidator;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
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

@NBSInstrumented
public class InvoiceAddCommonActivity extends BaseMallActivity {

    /**
     * Public trace handle for the tracing instrumentation; this class never reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    DeprecatedTitleView mTitleView;

    /**
     * Order id string passed through unchanged as the order_ids request parameter.
     */
    private String mOrderIds;
    /**
     * Invoice amount as text from the intent; it is parsed only to compare with the paper limit
     * and is sent as typed.
     */
    private String mPrice;
    /**
     * Id of the chosen recipient address; paper invoices are refused while it is empty.
     */
    private String mAddressId;
    private TextView mTvAddr;
    private View mSectionPersonal;
    private View mSectionCompany;
    private View mSectionAddrOnline;
    private View mSectionAddrPaper;
    private TextView mTypeInfoTv;
    /**
     * Notice texts from the init response; changeLayout shows one of them in mTypeInfoTv according
     * to the delivery type.
     */
    private String mOnlineNotify;
    private String mPaperNotify;
    /**
     * Paper invoices are only offered when the price is at least this amount; for example a price
     * of "150" parses to 150, which is less than 200, so the paper option is hidden.
     */
    private double mPapagerMinLimit = 200;

    /**
     * 1 means electronic and 2 means paper; the click handlers switch only between these two
     * values.
     */
    private int mCurrentInvoiceMaterial = 1;
    /**
     * 1 means personal title and 2 means company title; only company titles require a name and tax
     * number.
     */
    private int mCurrentInvoiceFor = 1;

    /**
     * Content option picked in the spinner; it stays null until the user chooses one or the list
     * has exactly one entry, and submission is refused while it is null.
     */
    private InvoiceInitModel.InvoiceTypeOption mSelectedContentOption;

    /**
     * Builds the launch intent; onCreate reads these two extras back with defaults of "" for the
     * ids and "0" for the price.
     */
    public static Intent getIntent(Activity activity, String orderIds, String price){
        Intent intent = new Intent(activity,InvoiceAddCommonActivity.class);
        intent.putExtra("orderIds",orderIds);
        intent.putExtra("price",price);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_invoice_common_add);

        // The price must be read before the delivery toggles are set up, since
        // setupInvoiceMeterialInfo compares it with the paper limit.
        mOrderIds = CoreUtils.getStringExtra(getIntent(), "orderIds", "");
        mPrice = CoreUtils.getStringExtra(getIntent(), "price", "0");

        MallUtils.setupTitle(this, R.string.receipt_entry_item_common);
        setupInvoiceMeterialInfo();
        setupInvoiceForInfo();

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                checkAndSubmit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The section views must be found before the changeLayout call below, which reads all of
        // them.
        mSectionPersonal = findViewById(R.id.section_personal);
        mSectionCompany = findViewById(R.id.section_company);
        mSectionAddrPaper = findViewById(R.id.section_addr_paper);
        mSectionAddrOnline = findViewById(R.id.section_addr_online);
        mTypeInfoTv = findViewById(R.id.tv_type_info);
        mTvAddr = (TextView) findViewById(R.id.tv_addr);

        mTvAddr.setText(CoreUtils.getString(R.string.receipt_hint_addr));
        mTvAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                chooseAddress();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        MallUtils.setReceiptPriceText((EditText) findViewById(R.id.et_price),mPrice);

        // Registration lets onEvent receive address selections; onDestroy unregisters to match.
        EventBus.getDefault().register(this);

        // Applies the default personal and electronic state; the notice text stays blank until the
        // init response supplies one.
        changeLayout();
        setLastInfo();
        mPaperNotify="";
        mOnlineNotify="";
        // The init request supplies the content options, default address and notices; a failed or
        // incomplete response closes the screen through alertNetworkError.
        requestData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Form data kept between visits; setLastInfo may replace it with the stored copy and
     * checkAndSubmit refills it from the views.
     */
    private InvoiceCommonVoModel mInfo = new InvoiceCommonVoModel();

    /**
     * Restores the form saved by the last submit attempt, but takes the price from the current
     * intent so an old amount is never reused.
     */
    private void setLastInfo() {
        InvoiceCommonVoModel invoice = CouponStore.getInvoice();
        if(invoice!=null){
            mInfo = invoice;
            mInfo.price = mPrice;

            setText(R.id.et_company_name,mInfo.name);
            setText(R.id.et_company_tax_number,mInfo.taxNumber);
            setText(R.id.et_email,mInfo.email);
            setText(R.id.et_phone,mInfo.phone);
        }
    }

    /**
     * Fills a text view by id, skipping ids not found in the layout and turning a null string into
     * safe text.
     */
    private void setText(int viewId ,String str){
        TextView textView = findViewById(viewId);
        if(textView!=null)
            textView.setText(CoreUtils.toSafeString(str));
    }

    /**
     * Wires the electronic and paper toggles as a pair where at most one is selected; each handler
     * acts only when the other option is current, so tapping the selected option again changes
     * nothing.
     */
    private void setupInvoiceMeterialInfo() {
        FormBigCheckBox ibTypeOnline = (FormBigCheckBox) findViewById(R.id.btn_type_online);
        FormBigCheckBox ibTypePaper = (FormBigCheckBox) findViewById(R.id.btn_type_paper);
        ibTypeOnline.setText(CoreUtils.getString(R.string.receipt_type_online));
        ibTypePaper.setText(CoreUtils.getString(R.string.receipt_type_paper));

        // 电子发票
        ibTypeOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mCurrentInvoiceMaterial == 2) {
                    ibTypeOnline.setSelected(true);
                    ibTypePaper.setSelected(false);
                    mCurrentInvoiceMaterial = 1;
                    changeLayout();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 纸质发票
        ibTypePaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mCurrentInvoiceMaterial == 1) {
                    ibTypeOnline.setSelected(false);
                    ibTypePaper.setSelected(true);
                    mCurrentInvoiceMaterial = 2;
                    changeLayout();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Starts on electronic whatever the layout declares, matching the initial value of
        // mCurrentInvoiceMaterial.
        mCurrentInvoiceMaterial = 1;
        ibTypeOnline.setSelected(true);
        ibTypePaper.setSelected(false);

        // Below the paper limit the paper toggle is made invisible and its listener is replaced by
        // one that only records the click, so mCurrentInvoiceMaterial can never become 2.
        if(MallUtils.lessThan(CoreUtils.parseDouble(mPrice),mPapagerMinLimit)){
            ibTypePaper.setVisibility(View.INVISIBLE);
            ibTypePaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Wires the personal and company rows the same way as the delivery toggles; tapping anywhere
     * on a row flips both checkboxes and the title state.
     */
    private void setupInvoiceForInfo() {
        View personal = findViewById(R.id.btn_for_personal);
        View company = findViewById(R.id.btn_for_company);

        CheckBox cbPersonal = (CheckBox) personal.findViewById(R.id.cb_personal);
        CheckBox cbCompany = (CheckBox) company.findViewById(R.id.cb_company);

        // 公司
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mCurrentInvoiceFor == 1) {
                    cbPersonal.setChecked(false);
                    cbCompany.setChecked(true);
                    mCurrentInvoiceFor = 2;
                    changeLayout();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 个人
        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mCurrentInvoiceFor == 2) {
                    cbPersonal.setChecked(true);
                    cbCompany.setChecked(false);
                    mCurrentInvoiceFor = 1;
                    changeLayout();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 默认个人
        cbPersonal.setChecked(true);
        cbCompany.setChecked(false);
        mCurrentInvoiceFor = 1;
    }

    /**
     * Derives section visibility from the two state fields: the company section shows only for
     * company titles, and exactly one of the online and paper address sections shows, together
     * with the matching notice.
     */
    private void changeLayout() {
        if (mCurrentInvoiceFor == 1) {
            // 个人
            mSectionCompany.setVisibility(View.GONE);
        } else {
            // 公司
            mSectionCompany.setVisibility(View.VISIBLE);
        }

        if (mCurrentInvoiceMaterial == 1) {
            // 电子
            mSectionAddrOnline.setVisibility(View.VISIBLE);
            mSectionAddrPaper.setVisibility(View.GONE);
            mTypeInfoTv.setText(mOnlineNotify);
        } else {
            // 纸制
            mSectionAddrOnline.setVisibility(View.GONE);
            mSectionAddrPaper.setVisibility(View.VISIBLE);
            mTypeInfoTv.setText(mPaperNotify);
        }
    }

    /**
     * Loads the setup data; the request uses method 0 with an empty parameter map, while submit
     * uses method 1 with the form parameters.
     */
    private void requestData() {
        String url = ApiConfig.Hosts.MALL_URL + "invoice/init";
        addRequest(new GsonRequest<>(0, url, InvoiceInitModel.class,
                getHeader(),
                new HashMap(),
                new Listeners.ResponseListener<InvoiceInitModel>() {
                    @Override
                    public void onResponse(InvoiceInitModel response) {
                        if (response != null) {
                            // Missing content options make the form unusable, so the error dialog
                            // closes the screen; the remaining fields are still applied in the
                            // meantime.
                            if(response.invoice_content==null){
                                alertNetworkError();
                            }else{
                                setupInvoiceContentSpinner(response.invoice_content);
                            }

                            if (response.default_address != null)
                                setupDefaultAddress(response.default_address);

                            if(!TextUtils.isEmpty(response.paper_notify))
                                mPaperNotify = response.paper_notify;

                            // When the price is under the paper limit the electronic notice is
                            // replaced, preferring online_only_notify from the server and falling
                            // back to a local string; for example price "150" with a non-empty
                            // online_notify ends up showing the online-only text.
                            if(!TextUtils.isEmpty(response.online_notify)) {
                                mOnlineNotify = response.online_notify;

                                if(MallUtils.lessThan(CoreUtils.parseDouble(mPrice),mPapagerMinLimit)){
                                    if(!TextUtils.isEmpty(response.online_only_notify)){
                                        mOnlineNotify = response.online_only_notify;
                                    }else{
                                        mOnlineNotify = CoreUtils.getString(R.string.invoice_only_online);
                                    }
                                }
                            }

                            // The notices arrive after changeLayout has run, so the label is
                            // refreshed here for the current delivery type.
                            if (mCurrentInvoiceMaterial == 1) {
                                mTypeInfoTv.setText(mOnlineNotify);
                            } else {
                                mTypeInfoTv.setText(mPaperNotify);
                            }

                        } else {
                            alertNetworkError();
                        }

                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Showing a dialog on a finishing or destroyed activity fails on Android,
                        // so the error is only shown while the screen is alive.
                        if(!isFinishing()&&!isDestroyed()){
                            alertNetworkError();
                        }
                    }
                }
        ), getRequestTag());
    }

    /**
     * Both dialog buttons finish the activity, so an init failure always leaves the screen.
     */
    private void alertNetworkError(){
        PromptUtils.showConfirm(this, CoreUtils.getString(R.string.receipt_notify_network_error), new PromptUtils.ConfirmCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                finish();
            }
            @Override
            public void onCancel(Dialog dialog) {
                finish();
            }
        });
    }

    /**
     * Binds the options to the spinner and records each selection; with exactly one option it is
     * preselected, written into the spinner text, and the spinner is locked with its arrow
     * removed.
     */
    private void setupInvoiceContentSpinner(List<InvoiceInitModel.InvoiceTypeOption> options) {
        NiceSpinner spinner = (NiceSpinner) findViewById(R.id.et_content);
        SpinnerHelper.bind(this, spinner, options, new SpinnerListener() {
            @Override
            public void onItemSelected(View view, SpinnerItem item, int position) {
                mSelectedContentOption = (InvoiceInitModel.InvoiceTypeOption) item;
            }
        });

        if(CoreUtils.sizeOf(options)==1){
            spinner.setSelectedIndex(0);
            spinner.setText(options.get(0).getValue());
            mSelectedContentOption = options.get(0);
            spinner.setEnabled(false);
            spinner.setArrowDrawable(null);
        }
    }

    /**
     * Full address model used for the paper confirmation dialog text; setupDefaultAddress(null)
     * leaves it unchanged.
     */
    private AddressModel mAddress;

    /**
     * Shows the hint when no address is given; otherwise stores the id and model and formats the
     * name and phone, separated by two spaces, together with the address line.
     */
    private void setupDefaultAddress(AddressModel info) {
        if (info == null) {
            mTvAddr.setText(CoreUtils.getString(R.string.receipt_hint_addr));
        } else {
            mAddressId = info.id;
            mAddress = info;
            mTvAddr.setText(CoreUtils.formatString(R.string.receipt_addr, info.recipient_name + "  " + info.recipient_phone, info.address));
        }
    }

    /**
     * Copies the views into mInfo, saves it, validates, builds the request parameters and then
     * either submits at once or after a confirmation dialog.
     */
    private void checkAndSubmit() {

        mInfo.name = getText(this, R.id.et_company_name);
        mInfo.taxNumber = getText(this, R.id.et_company_tax_number);
        mInfo.content = mSelectedContentOption == null ? "" : mSelectedContentOption.getKey();
        mInfo.price = mPrice;
        mInfo.remark = getText(this, R.id.et_remark);
        mInfo.email = getText(this, R.id.et_email);
        mInfo.phone = getText(this, R.id.et_phone);

        // Saving happens before validation, so even an invalid or abandoned form is restored by
        // setLastInfo on the next visit.
        CouponStore.saveInvoice(mInfo);

        // Each FormValidator call gets the message for its own failure, and the first check that
        // returns false stops the submission, so later fields are not checked until earlier ones
        // pass.
        if (mCurrentInvoiceFor == 2) {
            if (!FormValidator.checkNotEmpty(mInfo.name, CoreUtils.getString(R.string.receipt_notify_company_name)))
                return;
            if (!FormValidator.checkNotEmpty(mInfo.taxNumber, CoreUtils.getString(R.string.receipt_notify_tax_number)))
                return;
            if (!FormValidator.checkTaxNumber(mInfo.taxNumber, CoreUtils.getString(R.string.receipt_notify_tax_number_format)))
                return;

            if (mSelectedContentOption == null) {
                ToastUtil.show(CoreUtils.getString(R.string.receipt_notify_content), true);
                return;
            }
        } else {
            if (mSelectedContentOption == null) {
                ToastUtil.show(CoreUtils.getString(R.string.receipt_notify_content), true);
                return;
            }
        }

        // Electronic invoices need a valid email and a valid mobile number; paper invoices need
        // only a chosen address.
        if (mCurrentInvoiceMaterial == 1) {
            if (!FormValidator.checkNotEmpty(mInfo.email, CoreUtils.getString(R.string.receipt_notify_email)))
                return;
            if (!FormValidator.checkEmail(mInfo.email, CoreUtils.getString(R.string.receipt_notify_email_format)))
                return;

            if (!FormValidator.checkNotEmpty(mInfo.phone, CoreUtils.getString(R.string.receipt_notify_phone)))
                return;
            if (!TextUtils.isEmpty(mInfo.phone)&&!FormValidator.checkMobile(mInfo.phone, CoreUtils.getString(R.string.receipt_notify_mobile_format)))
                return;
        } else {
            if (!FormValidator.checkNotEmpty(mAddressId, CoreUtils.getString(R.string.receipt_notify_addr)))
                return;
        }

        final Map<String, String> param = new HashMap<>();
        param.put("order_ids", mOrderIds);
        param.put("invoice_money", mPrice);
        // The server encoding is the reverse of the local one for titles: company (local 2) is
        // sent as invoice_title_type "1" and personal (local 1) as "2"; name and tax number are
        // sent only for company titles.
        if (mCurrentInvoiceFor == 2) {
            param.put("invoice_title_type", "1");
            param.put("invoice_title", mInfo.name);
            param.put("invoice_discern_num", mInfo.taxNumber);
            param.put("invoice_content", mInfo.content);
            param.put("invoice_remark", mInfo.remark);
        } else {
            param.put("invoice_title_type", "2");
            param.put("invoice_content", mInfo.content);
            param.put("invoice_remark", mInfo.remark);
        }

        // Delivery type is sent with the same numbers as mCurrentInvoiceMaterial, with email and
        // phone for electronic or the address id for paper.
        if (mCurrentInvoiceMaterial == 1) {
            //电子发票
            param.put("invoice_type", "1");
            param.put("recipient_email", mInfo.email);
            param.put("recipient_phone", mInfo.phone);
        } else {
            //纸质发票
            param.put("invoice_type", "2");
            param.put("recipient_address_id", mAddressId);
        }

        // Only company titles are confirmed before sending, using a dialog that shows the details
        // for the chosen delivery type; cancelling does nothing, so the user stays on the form
        // with the data already saved.
        if (mCurrentInvoiceFor == 2) {
            if (mCurrentInvoiceMaterial == 1) {
                MallUtils.showInvoiceConfirmDialog(InvoiceAddCommonActivity.this, mInfo.name, mInfo.taxNumber, mInfo.email, new PromptUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        submit(param);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });

            } else {
                MallUtils.showAddressInvoiceDialog(InvoiceAddCommonActivity.this,
                        mInfo.name,
                        mInfo.taxNumber,
                        mAddress.recipient_name + " " + mAddress.recipient_phone,
                        mAddress.address,
                        new PromptUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                submit(param);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
            }
        } else {
            // Personal invoices are submitted without a confirmation dialog.
            submit(param);
        }
    }

    /**
     * Posts the parameters to invoice/add behind a progress dialog that both callbacks dismiss.
     */
    private void submit(final Map<String, String> param) {
        final Dialog progressDialog = PromptUtils.showProgress(this, "", false);

        String url = ApiConfig.Hosts.MALL_URL + "invoice/add";
        addRequest(new GsonRequest<>(1, url, InvoiceSubmitResponseModel.class,
                getHeader(),
                param,
                new Listeners.ResponseListener<InvoiceSubmitResponseModel>() {
                    @Override
                    public void onResponse(InvoiceSubmitResponseModel response) {
                        PromptUtils.dismiss(progressDialog);
                        ToastUtil.show(CoreUtils.getString(R.string.commit_success), true);
                        // Listeners for RefreshEvent are told on every success, even when no id
                        // comes back.
                        EventBus.getDefault().post(new RefreshEvent());
                        // The detail screen opens and this screen closes only when the response
                        // carries an id; otherwise the user stays here after the success toast.
                        if (response != null && response.id != null) {
                            MallUtils.startActivity(getActivity(), InvoiceDetailActivity.getIntent(getActivity(), response.id));
                            finish();
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissing the dialog and showing the error only while the activity is
                        // alive matches the check in requestData.
                        if(!isFinishing()&&!isDestroyed()){
                            PromptUtils.dismiss(progressDialog);
                            MallUtils.showRequestError(error, CoreUtils.getString(R.string.comment_fail), null, null, null);
                        }
                    }
                }
        ), getRequestTag());

    }

    /**
     * Shows the tip as a toast and returns false for empty text, true otherwise.
     */
    private boolean checkRequire(String text, String tip) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(tip, true);
            return false;
        }
        return true;
    }

    /**
     * Reads a view's text by id, returning an empty string when the layout has no such view.
     */
    private String getText(Activity activity, int textViewid) {
        TextView textView = (TextView) findViewById(textViewid);
        if (textView == null)
            return "";
        else
            return textView.getText().toString();
    }

    /**
     * Opens the address chooser with the current id so it can mark it; the chosen address is
     * applied through onEvent rather than an activity result.
     */
    private void chooseAddress() {
        Intent intent = new Intent(this, AddressChooseActivity.class);
        intent.putExtra("NEED_ID_CARD", false);
        intent.putExtra("tips", "");
        intent.putExtra("address_id", mAddressId);
        startActivityForResult(intent, 1);
    }

    //监听地址选择结果
    public void onEvent(AddressSelectedEvent event) {
        // EventBus delivers to methods named onEvent by parameter type; a null event or address
        // clears the selection, which makes a paper submission fail the address check.
        if (event != null&&event.address!=null) {
            mAddressId = event.address.id;
            setupDefaultAddress(event.address);
        } else {
            mAddressId = null;
            setupDefaultAddress(null);
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call with instrumentation
     * hooks and add no behaviour of their own.
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(code,this.getClass().getName());
        return super.onKeyDown(code, event);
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
