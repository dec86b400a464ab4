/*
 * Builds the form where a user creates an after-sale application for one order item, or edits an
 * existing one, and submits it. onCreate reads the order number, item code and application id,
 * then request() loads the form options and bindData() fills the page; in edit mode, setEditInfo
 * replays the saved choices through the same handlers the spinners call. The chosen keys live in
 * applicationType, deliverStatus and reasonType, and each handler rebuilds or clears whatever
 * depends on its choice: the delivery row, the reason list, the image slots, the SKU section and
 * the price. On commit, checkAndSubmit validates the form, ImageUploadTask gathers new local
 * images on a background thread for uploadImage, and submitReturnGoods posts everything. The
 * shared SubmitTaskManager running flag blocks repeat commits until the post or the upload reports
 * back.
 */
package com.ralvador.mall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.spinner.NiceSpinner;
import com.ralvador.event.OrderStatusEvent;
import com.ralvador.mall.R;
import com.ralvador.mall.event.RefreshEvent2;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.AfterSaleModel;
import com.ralvador.mall.model.GoodsColorSizeModel;
import com.ralvador.mall.model.ImageAddModel;
import com.ralvador.mall.model.OrderReturnGoodsModel;
import com.ralvador.mall.model.ProductSkuModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.ImageAddLayout;
import com.ralvador.mall.ui.view.OrderEditTextView;
import com.ralvador.mall.ui.view.spinner.SpinnerHelper;
import com.ralvador.mall.ui.view.spinner.SpinnerItem;
import com.ralvador.mall.ui.view.spinner.SpinnerListener;
import com.ralvador.mall.utils.AnimUtils;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.SubmitTaskManager;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.UploadResponseModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.TextLimitWatcher;
import com.alvoro.kit.SpannableBuilder;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for the after-sale form; it is also the click listener for the reason spinner, the
 * delivery spinner and the commit button, though only the commit button is handled in onClick.
 * Form state lives in fields shared by the selection handlers, so those handlers must run in the
 * order service, then delivery status, then reason.
 */
@NBSInstrumented
public class AfterSaleCreateActivity extends BaseMallActivity implements View.OnClickListener {

    /**
     * Order number from the "order_no" extra; together with mItemCode it is required, and if
     * either is empty the page shows its error state and never sends a request.
     */
    private String mOrderNo;
    private String mItemCode;
    private TextView mPrice;
    /**
     * Reason spinner whose options are rebuilt from cancelReason each time the service changes,
     * and when the delivery status changes under service key "4".
     */
    private NiceSpinner mReasonTv;
    private NiceSpinner mTvService;
    private NiceSpinner mTvDeliver;
    private TextView mTvBudgetInfo;
    private TextView mSkuTv;
    private View mSectionSku;
    private EditText mRemarkEt;
    private OrderEditTextView mViewEditNum;
    private DeprecatedTitleView mTitleView;
    private Button mCommitBt;
    private Dialog progressDialog;
    /**
     * Process-wide submit guard; its running flag is set before any upload starts and cleared only
     * when the upload fails or the final post returns.
     */
    private SubmitTaskManager mSubmitTaskManager = SubmitTaskManager.getInstance();
    /**
     * Reason options for the current service and delivery status, as returned by getOptions; null
     * when no wrapper matches.
     */
    private List<OrderReturnGoodsModel.Option> cancelReason;
    private List<OrderReturnGoodsModel.Option> services;
    private List<OrderReturnGoodsModel.Option> deliverStatuses;
    /**
     * Application id from the intent; isEditMode treats an empty value or "0" as create mode and
     * any other value as edit mode.
     */
    private String mEditApplicationId = "";
    private View mContainerDeliverStatus;
    private StatusDelegate statusDelegate;
    private UnifyImageView mTipsIcon;
    private TextView mTipsTitle, mTipsSubtitle;
    private LinearLayout mTipsLayout;
    private OrderReturnGoodsModel mOrderReturnGoodsModel;
    /**
     * Keys of the current service, reason and delivery status; an empty string means nothing is
     * chosen, which checkAndSubmit rejects where the field is needed.
     */
    private String reasonType = "", applicationType = "", deliverStatus = "";
    /**
     * Item code of the replacement SKU; only service key "2" needs it, and refreshSkuVisibility
     * clears it whenever that service is (re)selected.
     */
    private String mSelectedItemCode = "";
    private ImageAddLayout mImageAddLayout;
    /**
     * Images to send as img_url: reused server images collected in checkAndSubmit, then fresh
     * upload results appended by uploadImage; reset to null at the start of every submit.
     */
    private List<UploadResponseModel> uploadResponseModels;
    /**
     * Image slots shown by mImageAddLayout; built on first use by refreshImageSection and
     * reconciled with the per-slot hints on later calls.
     */
    List<ImageAddModel> mImageList;

    /**
     * Opens the form for one order item; pass "0" as application_id to create a new application,
     * or an existing id to edit that application.
     */
    public static void start(
            Context context, String orderNo, String item_code, String application_id
    ) {
        Intent intent = new Intent(context, AfterSaleCreateActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("item_code", item_code);
        intent.putExtra("application_id", application_id);
        context.startActivity(intent);
    }

    /**
     * Views must be looked up before initView and before the extras are read, because request()
     * and the later set-up steps write into them straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_order_return_goods);
        statusDelegate = StatusDelegate.create(this, findViewById(R.id.container_content), new StatusLayout.RetryListener() {
            @Override
            public void onRetry(String tag, View view) {
                // No retry action on this page.
            }
        });
        mRemarkEt = (EditText) findViewById(R.id.eidttext);
        mTvService = (NiceSpinner) findViewById(R.id.tv_service);
        mReasonTv = (NiceSpinner) findViewById(R.id.tv_reason);
        mTvDeliver = (NiceSpinner) findViewById(R.id.tv_deliver);
        mContainerDeliverStatus = findViewById(R.id.container_deliver_status);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mSkuTv = (TextView) findViewById(R.id.tv_sku);
        mSectionSku = findViewById(R.id.section_sku);
        mViewEditNum = (OrderEditTextView) findViewById(R.id.view_edit_num);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mCommitBt = (Button) findViewById(R.id.bt_commit);
        mTvBudgetInfo = (TextView) findViewById(R.id.tv_budget_info);
        mTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        mTipsIcon = (UnifyImageView) findViewById(R.id.tips_icon);
        mTipsTitle = (TextView) findViewById(R.id.tips_title);
        mTipsSubtitle = (TextView) findViewById(R.id.tips_subtitle);
        // The instalment budget line starts hidden and only appears after a service with key "3"
        // or "4" is chosen and the info carries hbfq_shouhou_show_cnt.
        mTvBudgetInfo.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOrderNo = extras.getString("order_no");
            mItemCode = extras.getString("item_code");
        }
        // The "0" passed here is the same value isEditMode reads as create mode.
        mEditApplicationId = CoreUtils.getStringExtra(getIntent(), "application_id", "0");
        initView();

        // Without both identifiers the info request cannot be built, so the page goes straight to
        // its error state; the retry listener does nothing, so the user cannot reload from here.
        if (TextUtils.isEmpty(mOrderNo) || TextUtils.isEmpty(mItemCode)) {
            statusDelegate.showError();
        } else {
            request();
        }


        // Caps the remark at 100 characters and switches the text colour between font2 while text
        // is present and font5 when it is empty.
        mRemarkEt.addTextChangedListener(new TextLimitWatcher(mRemarkEt) {
            @Override
            public int getMaxLength() {
                return 100;
            }

            @Override
            public void onCountChanged(int count) {
                if (count > 0) {
                    mRemarkEt.setTextColor(getResources().getColor(R.color.lib_color_font2));
                } else {
                    mRemarkEt.setTextColor(getResources().getColor(R.color.lib_color_font5));
                }
            }
        });
        // Walks the whole content tree so that a touch anywhere outside an EditText hides the
        // keyboard opened for the remark field.
        updateUI(findViewById(R.id.container_content));

        mSkuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads product_code and warehouse_id from the loaded info model, so it relies on
                // request() having succeeded; request code 3 comes back through onActivityResult,
                // where isResultFromMe picks it out.
                GoodsSetParameterActivity.startForResult(getActivity(),
                        mOrderReturnGoodsModel.product_code, mOrderReturnGoodsModel.warehouse_id, 3);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Overwrites the stored colour/size selection with an empty one before the SKU picker can
        // be opened.
        clearChooseLast();
        // applicationType is still empty at this point, so this call hides the SKU section until
        // service "2" is picked.
        refreshSkuVisibility();
        mImageAddLayout = (ImageAddLayout) findViewById(R.id.image_add_layout);
        // Gives the image grid the screen width less 12dp on each side; for example, a 1080px
        // screen at density 3 gives 1080 − 36 × 2 = 1008px.
        mImageAddLayout.initWithDimenInfo(this, 4, CoreUtils.screenWidth() - CoreUtils.dpToPx(12f) * 2, 10, 10);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hideNotification();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.tv_img_sample_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the photo sample page only after the info has loaded with a non-empty
                // pic_epl_url; otherwise the tap does nothing.
                if (mOrderReturnGoodsModel != null && !TextUtils.isEmpty(mOrderReturnGoodsModel.pic_epl_url)) {
                    AppContextHolder.getInstance().getSchemeRouter().tryToOpenScheme(getActivity(), mOrderReturnGoodsModel.pic_epl_url, "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Dismisses the intro notice by playing two fade animations on section_intro together.
     */
    private void hideNotification() {
        View section = findViewById(R.id.section_intro);
        AnimUtils.playTogether(
                AnimUtils.createFade(section, 200, null),
                AnimUtils.createFade(section, 0, 100, null));
    }

    /**
     * Minimum photo count: 0 unless the current service and status need photos and pic_info_list
     * is present, in which case it is the server's img_limit. The short-circuit keeps the model
     * from being read when photos are not needed.
     */
    private int getImageAtLeastCount() {
        if (!isInImageRequireState() || mOrderReturnGoodsModel.pic_info_list == null) return 0;
        return mOrderReturnGoodsModel.pic_info_list.img_limit;
    }

    /**
     * Brings the photo label, count hint and slot list in line with the current service and
     * delivery status; it runs on load and after every service or delivery change, so it must cope
     * with a list that already holds photos.
     */
    private void refreshImageSection() {
        boolean isDeliverReceived = isInImageRequireState();
        TextView tvLableImg = (TextView) findViewById(R.id.tv_lable_img);
        if (isDeliverReceived) {
            // Clears any existing mark before adding one, because this method runs on every
            // selection change.
            MallUtils.removeAsterisks(tvLableImg);
            AppUtils.markRequired(tvLableImg);
        } else {
            MallUtils.removeAsterisks(tvLableImg);
        }

        int imageLimitCount = getImageAtLeastCount();
        TextView tvImgCount = (TextView) findViewById(R.id.tv_img_count);
        TextView tvImgSampleEnter = (TextView) findViewById(R.id.tv_img_sample_enter);
        // A limit of 0 shows the "at most" hint and hides the sample link, while a positive limit
        // shows the limit text and the sample link.
        if (imageLimitCount == 0) {
            tvImgCount.setVisibility(View.VISIBLE);
            tvImgSampleEnter.setVisibility(View.GONE);
            tvImgCount.setText(CoreUtils.getString(R.string.as_image_at_most));
        } else {
            tvImgCount.setVisibility(View.VISIBLE);
            tvImgSampleEnter.setVisibility(View.VISIBLE);
            tvImgCount.setText(CoreUtils.getString(R.string.as_image_limit, imageLimitCount));
        }

        // First build: one blank slot when there are no hints, otherwise one slot per hint text.
        // For example, hints ["front","label"] give two empty slots captioned "front" and "label".
        if (CoreUtils.isEmpty(mImageList)) {
            mImageList = new ArrayList<>();
            if (imageLimitCount == 0 || mOrderReturnGoodsModel.pic_info_list == null || CoreUtils.isEmpty(mOrderReturnGoodsModel.pic_info_list.img_txt)) {
                ImageAddModel model = new ImageAddModel();
                model.localPath = "";
                model.uploadedUrl = "";
                model.addIntro = "";
                mImageList.add(model);
            } else {
                for (String txt : mOrderReturnGoodsModel.pic_info_list.img_txt) {
                    ImageAddModel model = new ImageAddModel();
                    model.localPath = "";
                    model.uploadedUrl = "";
                    model.addIntro = txt;
                    mImageList.add(model);
                }
            }
        } else {
            // Later calls keep the chosen photos. If there are at least as many slots as hints,
            // the first slots get the new captions and any extra slots keep their old caption; for
            // example, 3 slots and 2 hints re-caption slots 0–1 only.
            if (imageLimitCount != 0 && mOrderReturnGoodsModel.pic_info_list != null && !CoreUtils.isEmpty(mOrderReturnGoodsModel.pic_info_list.img_txt)) {
                if (mImageList.size() >= mOrderReturnGoodsModel.pic_info_list.img_txt.size()) {
                    for (int i = 0; i < mImageList.size(); i++) {
                        ImageAddModel oldModel = mImageList.get(i);
                        if (i <= mOrderReturnGoodsModel.pic_info_list.img_txt.size() - 1) {
                            oldModel.addIntro = mOrderReturnGoodsModel.pic_info_list.img_txt.get(i);
                        }
                    }
                } else {
                    // Fewer slots than hints: the list is rebuilt to one slot per hint, and
                    // existing photos are carried over by position. For example, 1 photo and 3
                    // hints give slot 0 with the photo and slots 1–2 empty.
                    List<ImageAddModel> newList = new ArrayList<>();
                    int i = 0;
                    for (String txt : mOrderReturnGoodsModel.pic_info_list.img_txt) {
                        ImageAddModel newModel = new ImageAddModel();
                        newModel.localPath = "";
                        newModel.uploadedUrl = "";
                        newModel.addIntro = txt;
                        if (i <= mImageList.size() - 1) {
                            newModel.localPath = mImageList.get(i).localPath;
                            newModel.uploadedUrl = mImageList.get(i).uploadedUrl;
                        }
                        newList.add(newModel);
                        i++;
                    }
                    mImageList = newList;
                }
            } else {
                // When no hints apply, only the captions are blanked, so photos already picked
                // stay in place.
                for (ImageAddModel oldModel : mImageList) {
                    oldModel.addIntro = "";
                }
            }

        }
        mImageAddLayout.notifyDataSetChanged(this, mImageList);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image layout sees every result first, so its own picker results are handled here
        // whatever the request code.
        mImageAddLayout.onActivityResult(requestCode, resultCode, data);
        // Results from the SKU picker update the chosen replacement item; a null result leaves the
        // previous choice untouched.
        if (GoodsSetParameterActivity.isResultFromMe(requestCode, data)) {
            ProductSkuModel productSkuModel = GoodsSetParameterActivity.getResult(data);
            if (productSkuModel != null) {
                refreshSkuInfo(productSkuModel);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {

        mTitleView.setTitle(getString(R.string.order_after_sell_service_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        // The back button in the title bar just closes the form and saves nothing.
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mReasonTv.setOnClickListener(this);
        mTvDeliver.setOnClickListener(this);
        mCommitBt.setOnClickListener(this);

        applyRequiredMarks();
    }

    /**
     * Edit mode is any application id other than empty or "0"; for example "0" gives false and
     * "1587" gives true.
     */
    private boolean isEditMode() {
        return !TextUtils.isEmpty(mEditApplicationId) && !TextUtils.equals("0", mEditApplicationId);
    }

    /**
     * Loads the form options for this order item, plus the saved application when editing. The
     * loading view is shown while the request runs.
     */
    private void request() {
        statusDelegate.showLoading();
        String url = ApiConfig.Urls.APP_API + "afterServices/info";
        HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);
        builder.addHeaders(getHeader())
                .addParam("item_code", mItemCode)
                .addParam("order_no", mOrderNo)
                .addParam("application_id", mEditApplicationId);
        HttpClient2.send(url, 0, builder, OrderReturnGoodsModel.class, new HttpClient2.HttpCallback<OrderReturnGoodsModel>() {

            @Override
            public void onResult(boolean success, OrderReturnGoodsModel result, ErrorEntity entity) {
                // Content is shown before the outcome is checked, so the error calls below can
                // replace it on failure or on an empty body.
                statusDelegate.showContent();
                if (success) {
                    if (result != null) {
                        // The model is stored before bindData, because the handlers bindData
                        // triggers (for example an auto-selected single service) read
                        // mOrderReturnGoodsModel.
                        mOrderReturnGoodsModel = result;
                        bindData(result);
                    } else {
                        statusDelegate.showError();
                    }
                } else {
                    statusDelegate.showError();
                    if (entity != null) {
                        // Two specific logic error codes show a fixed resource message; any other
                        // failure shows the server's own message, and no message is shown when
                        // entity is null.
                        if (entity.getLogicErrCode() == 10002007 || entity.getLogicErrCode() == 10002006) {
                            ToastUtil.show(R.string.after_sale_old_dada_notify);
                        } else {
                            ToastUtil.show(entity.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the page from the info response. The order matters: the spinners are set up (which may
     * auto-select a service) before the delivery row, images and count are refreshed, and the
     * saved edit data is applied last so that the handlers' resets do not wipe it.
     */
    private void bindData(OrderReturnGoodsModel result) {
        // The tips banner appears only when insurance info is present, and it opens a scheme on
        // tap only when ins_scheme is non-empty.
        if (result.order_insurances != null) {
            final OrderReturnGoodsModel.OrderInsurancesModel insurancesModel = result.order_insurances;
            mTipsLayout.setVisibility(View.VISIBLE);
            mTipsIcon.setImageURI(AppUtils.getImageUri(insurancesModel.ins_icon));
            mTipsTitle.setText(insurancesModel.ins_title_text);
            mTipsSubtitle.setText(insurancesModel.ins_detail_text);
            if (!TextUtils.isEmpty(insurancesModel.ins_scheme)) {
                mTipsLayout.setVisibility(View.VISIBLE);
                mTipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AppContextHolder.getInstance().getSchemeRouter().tryToOpenScheme(
                                getActivity(), insurancesModel.ins_scheme, getScheme()
                        );
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        // An empty service or delivery list leaves that spinner without options, and services
        // stays null.
        if (CoreUtils.isNotEmpty(result.application_type_list)) {
            services = result.application_type_list;
            setupSpinnerService();
        }
        if (CoreUtils.isNotEmpty(result.order_product_status)) {
            deliverStatuses = result.order_product_status;
            setupSpinnerDeliverStatus();
        }
        // Runs after the spinners are set up, so it matches the row to any service already
        // selected automatically.
        mContainerDeliverStatus.setVisibility(TextUtils.equals("4", applicationType) ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(result.application_cue)) {
            findViewById(R.id.section_intro).setVisibility(View.GONE);
        } else {
            findViewById(R.id.section_intro).setVisibility(View.VISIBLE);
            // Puts a bold black heading line, built as HTML, in front of the server's cue text.
            final String bold = "<font color=\"#000000\"><strong>%s</strong></font><br/>";
            String htmlText = String.format(bold, "温馨提示: ") + result.application_cue;
            CoreUtils.setHtmlText((TextView) findViewById(R.id.tv_simple_intro), htmlText);
        }
        refreshImageSection();
        // Resets the count to 1 and prices one unit; service "3" then replaces both with the full
        // item count.
        refreshGoodsNum(mOrderReturnGoodsModel);
        // Service "3" prefills the whole quantity. For example, count 2 at unit_price "19.9"
        // prices 2 × 19.9 = 39.8 before formatting.
        if (TextUtils.equals("3", applicationType) && mOrderReturnGoodsModel.item != null) {
            mViewEditNum.setText("" + mOrderReturnGoodsModel.item.count);
            refreshPrice(NumberUtil.format((float) (
                    mOrderReturnGoodsModel.item.count * CoreUtils.parseDouble(mOrderReturnGoodsModel.item.unit_price)
            )), mOrderReturnGoodsModel.price_show_msg);
        }
        if (isEditMode() && result.application_info != null) {
            setEditInfo(result.application_info);
        }
    }

    /**
     * Replays a saved application through the selection handlers in the order service, delivery
     * status, reason. Each handler clears the choices after it and rebuilds cancelReason, so
     * applying the reason any earlier would leave it blank.
     */
    private void setEditInfo(AfterSaleModel appInfo) {
        if (appInfo != null) {
            // A saved key missing from the current options leaves that spinner unselected rather
            // than failing.
            int i1 = MallUtils.indexOfOptionKey(services, appInfo.application_type);
            if (i1 != -1) {
                mTvService.setSelectedIndex(i1);
                mTvService.setText(services.get(i1).getValue());
                onServiceSelected(services.get(i1));
            }

            // applicationType here is the value just set by onServiceSelected, so the delivery
            // status is only restored for service "4".
            if (TextUtils.equals("4", applicationType)) {
                int i2 = MallUtils.indexOfOptionKey(deliverStatuses, appInfo.order_product_status);
                if (i2 != -1) {
                    mTvDeliver.setSelectedIndex(i2);
                    mTvDeliver.setText(deliverStatuses.get(i2).getValue());
                    onDeliverSelected(deliverStatuses.get(i2));
                }

            }

            int i3 = MallUtils.indexOfOptionKey(cancelReason, appInfo.application_reason_type);
            if (i3 != -1) {
                mReasonTv.setSelectedIndex(i3);
                mReasonTv.setText(cancelReason.get(i3).getValue());
                onCancelReasonSelected(cancelReason.get(i3));
            }
            mRemarkEt.setText(CoreUtils.nullToDefault(appInfo.remarks, ""));
            // Set after onServiceSelected, because for service "2" that handler calls
            // refreshSkuVisibility, which clears mSelectedItemCode.
            mSelectedItemCode = appInfo.new_item_code;
            // The SKU label is rewritten only when both colour and size are saved; otherwise it
            // keeps the hint text.
            if (!TextUtils.isEmpty(appInfo.color) && !TextUtils.isEmpty(appInfo.size)) {
                String mSkuText = CoreUtils.getString(R.string.mall_order_return_content_sku,
                        appInfo.color, appInfo.size);
                mSkuTv.setText(mSkuText);
            }
            // Saved image URLs fill the slots by position with no local path, so submit treats
            // them as already uploaded; images beyond the slot count are added as uncaptioned
            // slots. For example, 2 slots and 3 URLs give slots 0–1 filled and a new slot 2.
            if (CoreUtils.isNotEmpty(appInfo.img_url)) {
                int mImageListSize = CoreUtils.size(mImageList);
                for (int i = 0; i < CoreUtils.size(appInfo.img_url); i++) {
                    if (i <= mImageListSize - 1) {
                        mImageList.get(i).localPath = "";
                        mImageList.get(i).uploadedUrl = appInfo.img_url.get(i).getUrl();
                    } else {
                        ImageAddModel model = new ImageAddModel();
                        model.localPath = "";
                        model.uploadedUrl = appInfo.img_url.get(i).getUrl();
                        model.addIntro = "";
                        mImageList.add(model);
                    }
                }
                mImageAddLayout.notifyDataSetChanged(this, mImageList);
            }
        }
    }

    /**
     * Photos are needed for service "4" only when the delivery status is "1", and otherwise only
     * for service "2". For example, ("4","1") is true, ("4","2") is false, ("2","") is true and
     * ("3","") is false.
     */
    private boolean isInImageRequireState() {
        return TextUtils.equals("4", applicationType) ? TextUtils.equals("1", deliverStatus) : TextUtils.equals("2", applicationType);
    }

    /**
     * Binds the service options to their spinner; selections go to onServiceSelected.
     */
    private void setupSpinnerService() {
        SpinnerHelper.setup(this, mTvService, services, new SpinnerListener() {
            @Override
            public void onItemSelected(View view, SpinnerItem selectItem, int position) {
                onServiceSelected((OrderReturnGoodsModel.Option) selectItem);
            }
        });
        // A single service is chosen for the user and the spinner is locked, so its dependent
        // sections are filled during bindData.
        if (CoreUtils.size(services) == 1) {
            mTvService.setSelectedIndex(0);
            mTvService.setText(services.get(0).getValue());
            onServiceSelected(services.get(0));
            mTvService.setEnabled(false);
        }
    }

    private void setupSpinnerDeliverStatus() {
        SpinnerHelper.setup(this, mTvDeliver, deliverStatuses, new SpinnerListener() {
            @Override
            public void onItemSelected(View view, SpinnerItem selectItem, int position) {
                onDeliverSelected((OrderReturnGoodsModel.Option) selectItem);
            }
        });
    }

    /**
     * Called again after each service change, and after each delivery change under service "4", so
     * the spinner always shows the current cancelReason list.
     */
    private void setupSpinnerReasons() {
        SpinnerHelper.setup(this, mReasonTv, cancelReason, new SpinnerListener() {
            @Override
            public void onItemSelected(View view, SpinnerItem selectItem, int position) {
                onCancelReasonSelected((OrderReturnGoodsModel.Option) selectItem);
            }
        });
    }

    /**
     * Renders "￥" + price + two spaces + "(" + message + ")", with the amount in orange, the
     * currency sign in gray, and the bracketed message in font5 colour at font size 5.
     */
    private void refreshPrice(String price, String price_show_msg) {
        String pricetext = "" + price;
        String s = "(" + price_show_msg + ")";
        Spannable spannable = SpannableBuilder.create("￥" + pricetext + "  " + s)
                .setColor(pricetext, CoreUtils.getColor(R.color.orange))
                .setColor("￥", CoreUtils.getColor(R.color.font_gray))
                .setColor(s, CoreUtils.getColor(R.color.lib_color_font5))
                .setTextSize(s, (int) CoreUtils.getDimension(R.dimen.lib_font_size5), false)
                .build();
        mPrice.setText(spannable);
    }

    /**
     * Picks the reason list for a service key. The first wrapper whose key matches wins; if that
     * wrapper names a delivery status, sub_key must equal it too. Returns null when nothing
     * matches. For example, with key "4" and sub_key "1", a wrapper {4, status 2} is skipped and
     * {4, status 1} is returned, while a wrapper {3, no status} matches key "3" whatever sub_key
     * is.
     */
    private static List<OrderReturnGoodsModel.Option> getOptions(List<OrderReturnGoodsModel.OptionWrapperModel> list, String key, String sub_key) {
        if (!CoreUtils.isEmpty(list)) {
            for (OrderReturnGoodsModel.OptionWrapperModel model : list) {
                if (TextUtils.equals(key, model.key)) {
                    if (CoreUtils.isNotEmpty(model.order_product_status)) {
                        if (TextUtils.equals(sub_key, model.order_product_status)) {
                            return model.reason;
                        }
                    } else {
                        return model.reason;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Caps the quantity at the ordered count, resets it to 1 and reprices it. Each count change
     * recomputes unit_price × count in float; for example, "12.5" × 3 gives 37.5.
     */
    private void refreshGoodsNum(final OrderReturnGoodsModel result) {
        mViewEditNum.setMax(result.item.count);
        mViewEditNum.setText("1");
        mViewEditNum.setOnOrderEditCallBack(new OrderEditTextView.OrderEditCallBack() {
            @Override
            public void onCountChanged(int newNumber) {
                float unitPrice = Float.parseFloat(result.item.unit_price);
                float price = unitPrice * newNumber;
                refreshPrice("" + NumberUtil.format(price), result.price_show_msg);
            }
        });

        mViewEditNum.setRetrunGoodsToast(true);
        refreshPrice("" + NumberUtil.format(1.0f * Float.parseFloat(result.item.unit_price)), result.price_show_msg);
    }

    /**
     * Shows the replacement-SKU row only for service "2", and resets its choice and hint each
     * time, so an earlier pick does not survive a service change.
     */
    private void refreshSkuVisibility() {
        if (TextUtils.equals(applicationType, "2")) {
            mSectionSku.setVisibility(View.VISIBLE);
            mSelectedItemCode = "";
            mSkuTv.setText(CoreUtils.getString(R.string.mall_order_return_hint_sku));
        } else {
            mSectionSku.setVisibility(View.GONE);
        }
    }

    private void refreshSkuInfo(ProductSkuModel productSkuModel) {
        mSelectedItemCode = productSkuModel.itemCode;
        String mSkuText = CoreUtils.getString(R.string.mall_order_return_content_sku,
                productSkuModel.color, productSkuModel.size);
        mSkuTv.setText(mSkuText);
    }

    /**
     * Marks the fixed fields as required once at set-up; the photo label is marked separately
     * because its requirement changes with the selection.
     */
    private void applyRequiredMarks() {
        AppUtils.markRequired((TextView) findViewById(R.id.tv_lable_service));
        AppUtils.markRequired((TextView) findViewById(R.id.tv_lable_reason));
        AppUtils.markRequired((TextView) findViewById(R.id.tv_lable_count));
        AppUtils.markRequired((TextView) findViewById(R.id.tv_lable_money));
        AppUtils.markRequired((TextView) findViewById(R.id.tv_lable_logistics_status));
        AppUtils.markRequired((TextView) findViewById(R.id.tv_label_sku));
    }

    /**
     * Does nothing when the same service is picked again, so the reasons, count and photos the
     * user already chose are kept. A real change resets the delivery status (unless the new key is
     * "4"), the reason, the count and the SKU, and recomputes photos and reasons.
     */
    private void onServiceSelected(PromptUtils.KeyValueItem selectItem) {
        if (!selectItem.getKey().equals(applicationType)) {
            applicationType = selectItem.getKey();
            if (TextUtils.equals("4", applicationType)) {
                mContainerDeliverStatus.setVisibility(View.VISIBLE);
            } else {
                mContainerDeliverStatus.setVisibility(View.GONE);
                // Leaving service "4" drops its delivery status, so getOptions below and the photo
                // check no longer use the old value.
                deliverStatus = "";
                mTvDeliver.setSelectedIndex(-1);
            }

            // Services "3" and "4" show the budget text when the server sent one; every other
            // service hides it.
            if (TextUtils.equals("4", applicationType) || TextUtils.equals("3", applicationType)) {
                if (TextUtils.isEmpty(mOrderReturnGoodsModel.hbfq_shouhou_show_cnt)) {
                    mTvBudgetInfo.setVisibility(View.GONE);
                } else {
                    mTvBudgetInfo.setVisibility(View.VISIBLE);
                    mTvBudgetInfo.setText(mOrderReturnGoodsModel.hbfq_shouhou_show_cnt);
                }
            } else {
                mTvBudgetInfo.setVisibility(View.GONE);
            }
            refreshImageSection();
            refreshSkuVisibility();
            // deliverStatus is empty here unless the service stays "4", so status-specific reason
            // lists only appear after a delivery status is picked.
            cancelReason = getOptions(mOrderReturnGoodsModel.application_reason_type_list, applicationType, deliverStatus);
            setupSpinnerReasons();
            reasonType = "";
            mReasonTv.setSelectedIndex(-1);
            refreshGoodsNum(mOrderReturnGoodsModel);
            if (TextUtils.equals("3", applicationType) && mOrderReturnGoodsModel.item != null) {
                mViewEditNum.setText("" + mOrderReturnGoodsModel.item.count);
                refreshPrice(NumberUtil.format((float) (
                        mOrderReturnGoodsModel.item.count * CoreUtils.parseDouble(mOrderReturnGoodsModel.item.unit_price)
                )), mOrderReturnGoodsModel.price_show_msg);
            }
        }
    }

    /**
     * A new delivery status re-runs the photo rules; the reason list is rebuilt only under service
     * "4", but the chosen reason is cleared in every case.
     */
    private void onDeliverSelected(PromptUtils.KeyValueItem selectItem) {
        if (!TextUtils.equals(selectItem.getKey(), deliverStatus)) {
            deliverStatus = selectItem.getKey();
            refreshImageSection();
            if (TextUtils.equals("4", applicationType)) {
                cancelReason = getOptions(mOrderReturnGoodsModel.application_reason_type_list, applicationType, deliverStatus);
                setupSpinnerReasons();
            }
            reasonType = "";
            mReasonTv.setSelectedIndex(-1);
        }
    }

    private void onCancelReasonSelected(PromptUtils.KeyValueItem selectItem) {
        reasonType = selectItem.getKey();
    }

    /**
     * Only the commit button is handled here; while a submit is running the tap is dropped, and
     * the instrumentation exit call is made on that early return too so enter and exit stay
     * paired.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.bt_commit) {
            if (mSubmitTaskManager.isRunning()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            checkAndSubmit();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Linear search for the saved upload entry whose URL equals url; returns null when none
     * matches or the list is empty.
     */
    private UploadResponseModel findPathByUrl(List<UploadResponseModel> list, String url) {
        for (int i = 0; i < CoreUtils.size(list); i++) {
            UploadResponseModel model = list.get(i);
            if (TextUtils.equals(model.getUrl(), url)) return model;
        }
        return null;
    }

    /**
     * Checks the form in a fixed order — service, delivery status (service "4" only), reason,
     * replacement SKU (service "2" only), then required photos — and shows the first problem as a
     * toast. It then locks submit, shows a non-cancelable progress dialog and splits the images
     * into new local files and reused server images.
     */
    private void checkAndSubmit() {
        if (CoreUtils.isEmpty(applicationType)) {
            ToastUtil.show(CoreUtils.getString(R.string.return_service));
        } else if (TextUtils.equals(applicationType, "4") && CoreUtils.isEmpty(deliverStatus)) {
            ToastUtil.show(CoreUtils.getString(R.string.order_return_deliver_status));
        } else if (CoreUtils.isEmpty(reasonType)) {
            ToastUtil.show(CoreUtils.getString(R.string.return_reason));
        } else if (TextUtils.equals(applicationType, "2") && TextUtils.isEmpty(mSelectedItemCode)) {
            ToastUtil.show(CoreUtils.getString(R.string.mall_order_return_hint_no_item_code));
        } else {
            // Each captioned slot must hold an image when photos are required; the first empty one
            // names its caption in the toast and stops the submit before the lock is taken.
            if (isInImageRequireState() && mOrderReturnGoodsModel.pic_info_list != null && CoreUtils.isNotEmpty(mOrderReturnGoodsModel.pic_info_list.img_txt)) {
                List<ImageAddModel> selectedImages = mImageAddLayout.getSelectedImages();
                for (ImageAddModel imageAddModel : selectedImages) {
                    if (imageAddModel.hasIntro() && !imageAddModel.hasImage()) {
                        ToastUtil.show("请上传" + imageAddModel.getIntro(), true);
                        return;
                    }
                }
            }
            mSubmitTaskManager.setRunning(true);
            progressDialog = PromptUtils.showProgress(this, "", false);
            progressDialog.setCancelable(false);

            List<ImageAddModel> uploadImages = mImageAddLayout.getSelectedImages();
            List<ImageAddModel> uploadControls = new ArrayList<>(); //上传控制
            uploadResponseModels = null;
            // A slot with a local path is uploaded. A slot with only a URL is reused, but only
            // when editing with saved application info and the URL matches a saved entry;
            // otherwise it is dropped. For example, slots [local A, url U1] upload A and reuse
            // U1's entry.
            for (int i = 0; i < CoreUtils.size(uploadImages); i++) {
                String localPath = uploadImages.get(i).localPath;
                String uploadedUrl = uploadImages.get(i).uploadedUrl;
                if (!TextUtils.isEmpty(localPath)) {
                    uploadControls.add(uploadImages.get(i));
                } else if (!TextUtils.isEmpty(uploadedUrl) && mOrderReturnGoodsModel.application_info != null) {
                    //需要获取到已经edit的url获取到path来重新赋值
                    if (uploadResponseModels == null) {
                        uploadResponseModels = new ArrayList<>();
                    }
                    //如果有本地上传 index对应不上需要重新找url对应path
                    UploadResponseModel responseModel = findPathByUrl(mOrderReturnGoodsModel.application_info.img_url, uploadedUrl);
                    if (responseModel != null) {
                        uploadResponseModels.add(responseModel);
                    }
                }
            }

            // With nothing new to upload, the form is posted at once using only the reused images;
            // otherwise the upload task runs first and posts the form when it succeeds.
            if (CoreUtils.isEmpty(uploadControls)) {
                submitReturnGoods();
            } else if (CoreUtils.isNotEmpty(uploadControls)) {
                new ImageUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uploadControls);
            }
        }
    }

    /**
     * Posts the application. item_count comes from the quantity field, refund_amount is the unit
     * price, an empty delivery status is sent as "0", and img_url joins each image's path with
     * commas, reused images first and new uploads after.
     */
    private void submitReturnGoods() {
        HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);
        String url = ApiConfig.Urls.APP_API + "afterServices/addApplication";
        builder.addHeaders(getHeader());
        builder.addField("order_no", mOrderNo);
        builder.addField("application_type", applicationType);
        builder.addField("application_reason_type", reasonType);
        builder.addField("item_count", "" + mViewEditNum.getText());
        builder.addField("refund_amount", mOrderReturnGoodsModel.item.unit_price);
        builder.addField("item_code", mItemCode);
        builder.addField("order_product_status", CoreUtils.isEmpty(deliverStatus) ? "0" : deliverStatus);
        builder.addField("remarks", mRemarkEt.getText().toString());
        builder.addField("new_item_code", mSelectedItemCode);
        String imgUrl = CoreUtils.join(uploadResponseModels, ",", true, new CoreUtils.Converter<UploadResponseModel>() {
            @Override
            public String convert(UploadResponseModel model) {
                return model.getPath();
            }
        });
        builder.addField("img_url", imgUrl);
        HttpClient2.send(url,
                1, builder, String.class, new HttpClient2.UploadListener<String>() {

                    @Override
                    public void onResult(boolean success, String result, ErrorEntity error) {
                        // The lock and the dialog are released before checking the outcome, so
                        // both success and failure leave the form usable.
                        PromptUtils.dismissProgress(progressDialog);
                        mSubmitTaskManager.setRunning(false);
                        if (success) {
                            ToastUtil.show(getResources().getString(R.string.commit_success));
                            // An edit posts RefreshEvent2 and closes; a new application opens its
                            // detail page, posts an order status event with code 3 for this item,
                            // and closes.
                            if(isEditMode()){
                                EventBus.getDefault().post(new RefreshEvent2());
                               finish();
                            }else {
                                AfterSalesDetailActivity.start(getActivity(), mOrderNo, mItemCode);
                                EventBus.getDefault().post(new OrderStatusEvent(3, mItemCode));
                                finish();
                            }

                        } else {
                            if (error != null) {
                                if (error.getLogicErrCode() == 10002007 || error.getLogicErrCode() == 10002006) {
                                    ToastUtil.show(R.string.after_sale_old_dada_notify);
                                } else {
                                    ToastUtil.show(error.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });

    }

    /**
     * Saves a GoodsColorSizeModel whose shop id is empty, replacing whatever selection was stored
     * before.
     */
    private void clearChooseLast() {
        GoodsColorSizeModel goodsColorSizeModel = new GoodsColorSizeModel();
        goodsColorSizeModel.setShopId("");
        CouponStore.save(goodsColorSizeModel);
    }

    /**
     * Uploads the collected files. On success, the server results are appended after any reused
     * images and the form is posted; on failure, the server message is shown and the lock and
     * dialog are released.
     */
    private void uploadImage(final Map<String, File> params) {
        HttpClient2.upload(this, params, getHeader(), new HttpClient2.UploadListener<List<UploadResponseModel>>() {

            @Override
            public void onResult(boolean success, List<UploadResponseModel> result, ErrorEntity error) {
                if (success) {

                    //保留response
                    if (uploadResponseModels == null) {
                        uploadResponseModels = new ArrayList<>();
                    }
                    uploadResponseModels.addAll(result);
                    submitReturnGoods();

                } else {
                    if (error != null) {
                        ToastUtil.show(error.getMessage());
                    }
                    mSubmitTaskManager.setRunning(false);
                    PromptUtils.dismissProgress(progressDialog);
                }
                // Deletes every file passed in, whichever way the upload ends.
                for (File file : params.values()) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Recursively gives each non-EditText view a touch listener that hides the keyboard and
     * returns false, so the views still handle their own clicks and scrolls.
     */
    public void updateUI(final View v) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    AppUtils.hideKeyboard(AfterSaleCreateActivity.this, mRemarkEt);
                    return false;
                }
            });
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                updateUI(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Builds the file map on a background thread, then starts the upload from onPostExecute on the
     * main thread.
     */
    private class ImageUploadTask extends AsyncTask<List<ImageAddModel>, Object, Map<String, File>> {
        @Override
        protected Map<String, File> doInBackground(List<ImageAddModel>... paths) {
            return collectImageFiles(paths);
        }

        @Override
        protected void onPostExecute(Map<String, File> files) {
            uploadImages(files);
        }

        protected Map<String, File> collectImageFiles(List<ImageAddModel>... paths) {
            Map<String, File> params = new HashMap<>();
            int index = 1;
            for (List<ImageAddModel> list : paths) {
                for (ImageAddModel model : list) {
                    // Keys run "p1", "p2", … in slot order across all lists passed in; for
                    // example, two images give p1 and p2.
                    params.put("p" + index, FileUtils.toFile(model.localPath));
                    index++;
                }
            }
            return params;
        }

        protected void uploadImages(Map<String, File> files) {
            uploadImage(files);//上传
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * These lifecycle overrides only wrap the super calls with tracing hooks and change no form
     * state.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
