/*
 * Collects company tax-invoice details, three licence images and a delivery address, then submits
 * them as an invoice request for the given order ids. onCreate builds the image cells, restores
 * the last saved form from CouponStore and fetches the content options and default address. The
 * confirm button runs checkAndSubmit, which saves the form, validates it field by field and, after
 * a confirmation dialog, calls upload. upload sends the local images only when one of the three
 * remote licence URLs is missing, then passes the shared mInfo model to submit. Picker results and
 * EventBus address events arrive later and write into the cell chosen by mCurrentWaitingImage and
 * into mAddressId and mAddress.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImagePickerDelegate;
import com.ralvador.core.PickedPhoto;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.http.HttpClient2;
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
import com.ralvador.mall.model.receipt.InvoiceSubmitResponseModel;
import com.ralvador.mall.model.receipt.InvoiceTaxVoModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.spinner.SpinnerHelper;
import com.ralvador.mall.ui.view.spinner.SpinnerItem;
import com.ralvador.mall.ui.view.spinner.SpinnerListener;
import com.ralvador.mall.utils.FormValidator;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.UploadResponseModel;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class InvoiceAddTaxActivity extends BaseMallActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Licence cells numbered 1 to 3, paired with licenceUrl1..3 and backupLicenceLocalPath1..3 in
     * mInfo; each cell's delete listener clears only its own remote URL.
     */
    private ImageCell mCell1, mCell2, mCell3;
    ImagePickerDelegate mImagePickerDelegate;

    /**
     * Which cell (1, 2 or 3) gets the next picked photo; each cell's click sets it just before
     * opening the picker, and any other value makes the picker callback drop the result.
     */
    private int mCurrentWaitingImage = 1;
    /**
     * Required before submit and sent in the form; stays null until the init response carries a
     * default address or an address event arrives.
     */
    private String mAddressId;
    private String mOrderIds;
    /**
     * Read from the intent with "0" as the default and copied into mInfo on restore and on every
     * submit, so a price saved with an earlier form is never reused.
     */
    private String mPrice;
    private Dialog mProgressDialog;
    /**
     * Null until the user picks an option or setupInvoiceContentSpinner auto-selects the only one;
     * a null value blocks submission.
     */
    private InvoiceInitModel.InvoiceTypeOption mSelectedContentOption;
    private TextView mTvAddr;
    /**
     * Form model shared by checkAndSubmit, upload and submit; setLastInfo replaces this empty
     * instance with the stored one when there is one.
     */
    private InvoiceTaxVoModel mInfo = new InvoiceTaxVoModel();
    /**
     * Read by the confirmation dialog; setupDefaultAddress sets it together with mAddressId.
     */
    private AddressModel mAddress;

    /**
     * Builds the launch intent; onCreate reads these two extras back, falling back to "" for
     * orderIds and "0" for price.
     */
    public static Intent getIntent(Activity activity, String orderIds, String price) {
        Intent intent = new Intent(activity, InvoiceAddTaxActivity.class);
        intent.putExtra("orderIds", orderIds);
        intent.putExtra("price", price);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_invoice_tax_add);

        // Missing extras give an empty id list and a price of "0", not null.
        mOrderIds = CoreUtils.getStringExtra(getIntent(), "orderIds", "");
        mPrice = CoreUtils.getStringExtra(getIntent(), "price", "0");
        MallUtils.setupTitle(this, R.string.receipt_entry_item_tax);
        MallUtils.setReceiptPriceText((EditText)findViewById(R.id.et_price), mPrice);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                checkAndSubmit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTvAddr = (TextView) findViewById(R.id.tv_addr);
        mTvAddr.setText(CoreUtils.getString(R.string.receipt_default_addr_hint));
        mTvAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                chooseAddress();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Each delete listener runs after the cell resets itself, so the matching remote URL is
        // dropped and upload sends the images again.
        mCell1 = ImageCell.create(this, findViewById(R.id.cell1), new ImageCell.DeleteListener() {
            @Override
            public void onDelete() {
                mInfo.licenceUrl1 = null;
            }
        });
        mCell2 = ImageCell.create(this, findViewById(R.id.cell2), new ImageCell.DeleteListener() {
            @Override
            public void onDelete() {
                mInfo.licenceUrl2 = null;
            }
        });
        mCell3 = ImageCell.create(this, findViewById(R.id.cell3), new ImageCell.DeleteListener() {
            @Override
            public void onDelete() {
                mInfo.licenceUrl3 = null;
            }
        });
        mCell1.setTitle(CoreUtils.getString(R.string.receipt_label_license1));
        mCell2.setTitle(CoreUtils.getString(R.string.receipt_label_license2));
        mCell3.setTitle(CoreUtils.getString(R.string.receipt_label_license3));
        // Gives each of the three square cells a third of the screen width minus an 8dp margin,
        // e.g. a 1080 px screen where dp2px(8f) is 24 gives (1080 - 24) / 3 = 352 px.
        int width = (CoreUtils.getScreenWidth() - CoreUtils.dp2px(8f)) / 3;
        CoreUtils.resizeView(findViewById(R.id.cell1), 1, 1, width);
        CoreUtils.resizeView(findViewById(R.id.cell2), 1, 1, width);
        CoreUtils.resizeView(findViewById(R.id.cell3), 1, 1, width);

        mImagePickerDelegate = new ImagePickerDelegate();
        // Receives picker results forwarded by onActivityResult; only a list of exactly one photo
        // is used, and its path goes to the cell chosen by mCurrentWaitingImage.
        mImagePickerDelegate.register2(this, new ImagePickerDelegate.OnPhotoFetchedCallback() {
            @Override
            public void onFetched(List<PickedPhoto> results) {
                if (CoreUtils.sizeOf(results) == 1) {
                    if (mCurrentWaitingImage == 1) {
                        mCell1.setImage(results.get(0).path);
                    } else if (mCurrentWaitingImage == 2) {
                        mCell2.setImage(results.get(0).path);
                    } else if (mCurrentWaitingImage == 3) {
                        mCell3.setImage(results.get(0).path);
                    }
                }
            }
        });
        // Each cell click records its number before opening the picker for a single photo, because
        // the callback has no other way to tell which cell asked.
        mCell1.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mCurrentWaitingImage = 1;
                mImagePickerDelegate.openPicker(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mCell2.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mCurrentWaitingImage = 2;
                mImagePickerDelegate.openPicker(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mCell3.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mCurrentWaitingImage = 3;
                mImagePickerDelegate.openPicker(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Registered here and unregistered in onDestroy so onEvent receives AddressSelectedEvent
        // only while this activity exists.
        EventBus.getDefault().register(this);
        // Must run after the three cells exist, since restoring saved images calls setImage on
        // them; requestData follows so a fetched default address can overwrite the label text.
        setLastInfo();
        requestData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Refills the form from the last saved tax invoice; a saved image whose local file is gone
     * loses both its local path and its remote URL, so that cell starts empty and upload sends a
     * new image.
     */
    private void setLastInfo() {
        InvoiceTaxVoModel last = CouponStore.getLastTaxInvoice();
        if (last != null) {
            mInfo = last;
            // The stored price belongs to an earlier order, so it is replaced by this screen's
            // price.
            mInfo.price = mPrice;
            setText(R.id.et_company_name, mInfo.name);
            setText(R.id.et_company_tax_number, mInfo.taxNumber);
            setText(R.id.et_company_addr, mInfo.companyAddr);
            setText(R.id.et_company_phone, mInfo.companyPhone);
            setText(R.id.et_bank, mInfo.bankName);
            setText(R.id.et_bank_account, mInfo.bankAccount);
            if (!TextUtils.isEmpty(mInfo.backupLicenceLocalPath1)) {
                if (MallUtils.fileExists(mInfo.backupLicenceLocalPath1)) {
                    mCell1.setImage(mInfo.backupLicenceLocalPath1);
                } else {
                    // Clearing licenceUrl1 as well keeps an uploaded URL from being reused for an
                    // image the user can no longer see.
                    mInfo.backupLicenceLocalPath1 = null;
                    mInfo.licenceUrl1 = null;
                }
            }
            if (!TextUtils.isEmpty(mInfo.backupLicenceLocalPath2)) {
                if (MallUtils.fileExists(mInfo.backupLicenceLocalPath2)) {
                    mCell2.setImage(mInfo.backupLicenceLocalPath2);
                } else {
                    mInfo.backupLicenceLocalPath2 = null;
                    mInfo.licenceUrl2 = null;
                }
            }
            if (!TextUtils.isEmpty(mInfo.backupLicenceLocalPath3)) {
                if (MallUtils.fileExists(mInfo.backupLicenceLocalPath3)) {
                    mCell3.setImage(mInfo.backupLicenceLocalPath3);
                } else {
                    mInfo.backupLicenceLocalPath3 = null;
                    mInfo.licenceUrl3 = null;
                }
            }
        }
    }

    /**
     * Fills a field by id, skipping ids not present in the layout.
     */
    private void setText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        if (textView != null) {
            textView.setText(CoreUtils.safeString(text));
        }
    }

    /**
     * Copies the screen into mInfo, saves it, then checks fields in a fixed order and stops at the
     * first failure, so the user sees one message at a time; only when all pass does the
     * confirmation dialog lead to upload.
     */
    private void checkAndSubmit() {
        mInfo.name = getText(this, R.id.et_company_name);
        mInfo.taxNumber = getText(this, R.id.et_company_tax_number);
        // 固定
        mInfo.price = mPrice;
        // An unchosen option is stored as "" here; the null check further down still blocks
        // submission.
        mInfo.content = mSelectedContentOption == null ? "" : mSelectedContentOption.getKey();
        mInfo.companyAddr = getText(this, R.id.et_company_addr);
        mInfo.companyPhone = getText(this, R.id.et_company_phone);
        mInfo.bankName = getText(this, R.id.et_bank);
        mInfo.bankAccount = getText(this, R.id.et_bank_account);
        mInfo.taxNumber = getText(this, R.id.et_company_tax_number);
        // The cells hold local file paths, saved as backups so setLastInfo can show them again
        // next time.
        mInfo.backupLicenceLocalPath1 = mCell1.getImageUrl();
        mInfo.backupLicenceLocalPath2 = mCell2.getImageUrl();
        mInfo.backupLicenceLocalPath3 = mCell3.getImageUrl();

        // Saved before validation, so even an incomplete or rejected form is restored on the next
        // visit.
        CouponStore.saveTaxInvoice(mInfo);

        if (!FormValidator.checkRequired(mInfo.name, CoreUtils.getString(R.string.receipt_notify_company_name))) {
            return;
        }
        if (!FormValidator.checkRequired(mInfo.taxNumber, CoreUtils.getString(R.string.receipt_notify_tax_number))) {
            return;
        }
        // After the presence check, the tax number must also pass FormValidator's format check.
        if (!FormValidator.checkTaxNumberFormat(mInfo.taxNumber, CoreUtils.getString(R.string.receipt_notify_tax_number_format))) {
            return;
        }
        if (!FormValidator.checkRequired(mInfo.companyAddr, CoreUtils.getString(R.string.receipt_notify_company_addr))) {
            return;
        }
        if (!FormValidator.checkRequired(mInfo.companyPhone, CoreUtils.getString(R.string.receipt_notify_company_phone))) {
            return;
        }
        if (!FormValidator.checkRequired(mInfo.bankName, CoreUtils.getString(R.string.receipt_notify_bank))) {
            return;
        }
        if (!FormValidator.checkRequired(mInfo.bankAccount, CoreUtils.getString(R.string.receipt_notify_bank_account))) {
            return;
        }
        if (mSelectedContentOption == null) {
            ToastUtil.show(CoreUtils.getString(R.string.receipt_notify_content), true);
            return;
        }
        // Each licence cell must hold a path; a cell emptied by delete or by a missing backup file
        // fails here.
        if (!mCell1.hasImage()) {
            ToastUtil.show(CoreUtils.getString(R.string.receipt_notify_license_1), true);
            return;
        }
        if (!mCell2.hasImage()) {
            ToastUtil.show(CoreUtils.getString(R.string.receipt_notify_license_2), true);
            return;
        }
        if (!mCell3.hasImage()) {
            ToastUtil.show(CoreUtils.getString(R.string.receipt_notify_license_3), true);
            return;
        }
        // mAddress is set in the same call as mAddressId, so once this passes the dialog below can
        // read its recipient and address.
        if (!FormValidator.checkRequired(mAddressId, CoreUtils.getString(R.string.receipt_notify_addr))) {
            return;
        }
        // Shows the company, tax number, recipient and address for confirmation; cancelling does
        // nothing and leaves the form as it is.
        MallUtils.showAddressInvoiceDialog(this, mInfo.name, mInfo.taxNumber, mAddress.recipient_name + " " + mAddress.recipient_phone, mAddress.address, new PromptUtils.ConfirmCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                upload();
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
    }

    /**
     * Opens a progress dialog that stays until submit finishes or the upload fails.
     */
    private void upload() {
        mProgressDialog = PromptUtils.showProgressDialog(this, "", false);
        // When all three remote URLs already exist, for example restored from a saved form, the
        // images are not sent again.
        if (!TextUtils.isEmpty(mInfo.licenceUrl1) && !TextUtils.isEmpty(mInfo.licenceUrl2) && !TextUtils.isEmpty
                (mInfo.licenceUrl3)) {
            submit(mInfo);
        } else {
            // Sends all three cells' local files in one multipart request keyed p1, p2 and p3; an
            // empty cell cannot get here because checkAndSubmit requires all three images.
            Map<String, File> map = new HashMap<>();
            map.put("p1", new File(mCell1.getImageUrl()));
            map.put("p2", new File(mCell2.getImageUrl()));
            map.put("p3", new File(mCell3.getImageUrl()));

            HttpClient2.upload(this, map, getHeader(), new HttpClient2.UploadListener<List<UploadResponseModel>>() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onResult(boolean success, List<UploadResponseModel> response, ErrorEntity error) {
                    // Entries 0, 1 and 2 of the response become licence URLs 1, 2 and 3; the list
                    // must hold at least three entries, or get throws.
                    if (success) {
                        mInfo.licenceUrl1 = response.get(0).getPath();
                        mInfo.licenceUrl2 = response.get(1).getPath();
                        mInfo.licenceUrl3 = response.get(2).getPath();
                        submit(mInfo);
                    } else {
                        // On failure the error message is shown when present and the dialog
                        // closes, leaving mInfo's URLs unchanged so the next confirm tries the
                        // upload again.
                        if (error != null) {
                            ToastUtil.show(error.getMessage());
                        }
                        PromptUtils.dismissDialog(mProgressDialog);
                    }
                }
            });
        }
    }

    /**
     * Posts the form built from the model, order ids, price and address id to the invoice/add
     * endpoint.
     */
    private void submit(InvoiceTaxVoModel info) {
        Map<String, String> form = info.getForm(mOrderIds, mPrice, mAddressId);
        GsonRequest<InvoiceSubmitResponseModel> request = new GsonRequest<>(1, ((ApiEndpoints)null).MALL_API + "invoice/add", InvoiceSubmitResponseModel.class, getHeader(), form,
                new Listeners.ResponseListener<InvoiceSubmitResponseModel>() {
                    @Override
                    public void onResponse(InvoiceSubmitResponseModel response) {
                        PromptUtils.dismissDialog(mProgressDialog);
                        ToastUtil.show(CoreUtils.getString(R.string.commit_success), true);
                        EventBus.getDefault().post(new RefreshEvent());
                        // A refresh event is posted either way, but the detail screen opens and
                        // this activity finishes only when the response carries an id; otherwise
                        // the user stays on the form.
                        if (null != response && response.id != null) {
                            MallUtils.startActivity(getActivity(), InvoiceDetailActivity.getIntent(getActivity(), response.id));
                            finish();
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips dialog and error handling once the activity is finishing or destroyed, so
                // no UI is touched on a dead window.
                if (!isFinishing() && !isDestroyed()) {
                    PromptUtils.dismissDialog(mProgressDialog);
                    MallUtils.showRequestError(error, CoreUtils.getString(R.string.comment_fail), null, null, null);
                }
            }
        });
        addRequest(request, getRequestTag());
    }

    /**
     * Loads the content options and default address; a null response or null parts leave the
     * spinner and address label as they were.
     */
    private void requestData() {
        GsonRequest<InvoiceInitModel> request = new GsonRequest<>(0, ((ApiEndpoints) null).MALL_API + "invoice/init", InvoiceInitModel.class, getHeader(), new HashMap<String, String>(), new Listeners.ResponseListener<InvoiceInitModel>() {
            @Override
            public void onResponse(InvoiceInitModel response) {
                if (response != null) {
                    if (response.invoice_content != null) {
                        setupInvoiceContentSpinner(response.invoice_content);
                    }
                    if (response.default_address != null) {
                        setupDefaultAddress(response.default_address);
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            // Errors are ignored, so the content spinner stays empty and the address falls back to
            // manual choice.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        addRequest(request, getRequestTag());
    }

    /**
     * Wires the spinner so each selection updates mSelectedContentOption.
     */
    private void setupInvoiceContentSpinner(List<InvoiceInitModel.InvoiceTypeOption> options) {
        NiceSpinner spinner = (NiceSpinner) findViewById(R.id.et_content);
        SpinnerHelper.setup(this, spinner, options, new SpinnerListener() {
            @Override
            public void onItemSelected(View view, SpinnerItem item, int index) {
                mSelectedContentOption = (InvoiceInitModel.InvoiceTypeOption) item;
            }
        });
        // With exactly one option it is selected, shown and locked, and its arrow removed, so the
        // content check in checkAndSubmit always passes; with two or more the user must choose.
        if (CoreUtils.sizeOf(options) == 1) {
            spinner.setSelectedIndex(0);
            spinner.setText(options.get(0).getValue());
            mSelectedContentOption = options.get(0);
            spinner.setEnabled(false);
            spinner.setArrowDrawable(null);
        }
    }

    /**
     * A null address resets the label to a hint but leaves mAddress as it was; a real address sets
     * both id and model and shows the name and phone followed by the address.
     */
    private void setupDefaultAddress(AddressModel address) {
        if (address == null) {
            mTvAddr.setText(CoreUtils.getString(R.string.receipt_hint_addr));
        } else {
            mAddressId = address.id;
            mAddress = address;
            mTvAddr.setText(CoreUtils.formatString(R.string.receipt_addr, new Object[]{address.recipient_name + "  " + address.recipient_phone, address.address}));
        }
    }

    /**
     * Opens the address chooser with the current id so it can mark the selection; the chosen
     * address arrives through onEvent.
     */
    private void chooseAddress() {
        Intent intent = new Intent(this, AddressChooseActivity.class);
        intent.putExtra("NEED_ID_CARD", false);
        intent.putExtra("tips", "");
        intent.putExtra("address_id", mAddressId);
        startActivityForResult(intent, 1);
    }

    /**
     * Called by EventBus for each AddressSelectedEvent; an empty event clears the address id, so
     * checkAndSubmit blocks until a new address is chosen.
     */
    public void onEvent(AddressSelectedEvent event) {
        if (event == null || event.address == null) {
            mAddressId = null;
            setupDefaultAddress(null);
        } else {
            mAddressId = event.address.id;
            setupDefaultAddress(event.address);
        }
    }

    /**
     * Every result is passed to the picker delegate; without this the photo callback in onCreate
     * would never fire.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mImagePickerDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the tip as a toast and returns false when the text is null or empty, true otherwise.
     */
    private boolean checkRequire(String text, String tips) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(tips, true);
            return false;
        }
        return true;
    }

    /**
     * 获取输入框文字
     *
     * @param id       控件id
     */
    private String getText(Activity activity, int id) {
        // Returns "" when the id is not in the layout, so callers never see null.
        TextView et = (TextView) findViewById(id);
        return null == et ? "" : et.getText().toString();
    }

    /**
     * Each lifecycle override below calls the instrumentation hooks around the super call and
     * keeps the default behaviour.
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

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    /**
     * 图片占位
     */
    private static final class ImageCell {

        private Activity activity;
        private View rootView;
        private String path;
        private TextView titleView;
        private View deleteView;
        private UnifyImageView imageView;
        private DeleteListener deleteListener;
        /**
         * Holds whatever setImage received, which in this activity is always a local file path
         * from the picker or a saved backup.
         */
        private String imageUrl;

        /**
         * Creates a cell over an existing layout view; the fields must be set before bindViews
         * because it reads rootView and wires the delete button to deleteListener.
         */
        public static ImageCell create(Activity activity, View root, DeleteListener listener) {
            ImageCell cell = new ImageCell();
            cell.activity = activity;
            cell.rootView = root;
            cell.deleteListener = listener;
            cell.bindViews();
            return cell;
        }

        /**
         * Finds the image, title and delete views inside the cell layout, then resets so each cell
         * starts empty with its image and delete button hidden.
         */
        private void bindViews() {
            imageView = (UnifyImageView) rootView.findViewById(R.id.iv);
            titleView = (TextView) rootView.findViewById(R.id.tv);
            deleteView = rootView.findViewById(R.id.iv_delete);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Resets before notifying, so the listener sees the cell already empty.
                    reset();
                    deleteListener.onDelete();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            reset();
        }

        /**
         * Clears the stored path and hides the image and delete button; hasImage is false
         * afterwards.
         */
        public void reset() {
            imageUrl = path = null;
            deleteView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        /**
         * Stores the path and shows the image and delete button; the path is turned into an image
         * URI before loading.
         */
        public void setImage(String url) {
            this.imageUrl = url;
            imageView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);

            ImageLoader.load(imageView, CoreUtils.toImageUri(url));
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * True for any non-empty stored path; the file is not checked here.
         */
        public boolean hasImage() {
            return !TextUtils.isEmpty(imageUrl);
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        /**
         * Called after a user delete so the activity can drop the remote URL that belonged to the
         * removed image.
         */
        private interface DeleteListener {

            void onDelete();
        }
    }
}
