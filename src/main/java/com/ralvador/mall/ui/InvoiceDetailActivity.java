/*
 * Shows the details of one invoice, fetched from the mall API by the id carried in the launching
 * intent. onCreate sets up the title bar and a status overlay on the content container, shows
 * loading and calls requestData. A successful response goes to onLoadOk, which fills in the status
 * badge, the info section, the delivery rows, a list of key/value rows chosen by invoice type, the
 * linked-orders entry, the electronic invoice images with save and re-email actions, and a
 * re-apply button for rejected invoices. mInvoiceId is set once in onCreate and reused by every
 * detail request and by the orders link.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.PairModel;
import com.ralvador.mall.model.receipt.InvoiceDetailModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.form.FormMenu;
import com.ralvador.mall.ui.view.form.FormText;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Router
public class InvoiceDetailActivity extends BaseMallActivity {
    /**
     * Switches the content container between loading, content and error states. It is created in
     * onCreate before the first requestData call, so the request callbacks can always use it.
     */
    private StatusDelegate mStatusDelegate;
    private LinearLayout container_detail_info;

    /**
     * Static helper that builds the launch intent, storing the id under the "id" extra that
     * onCreate reads back. The no-argument getIntent() called in onCreate is the inherited
     * Activity method, not this overload.
     */
    public static Intent getIntent(Activity activity, String id) {
        Intent intent = new Intent(activity, InvoiceDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    private String mInvoiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_invoice_detail);

        // A missing extra falls back to "", which makes the detail URL end in "invoice/detail/"
        // with no id.
        mInvoiceId = CoreUtils.getStringExtra(getIntent(), "id", "");
        DeprecatedTitleView titleView = findViewById(R.id.titlebar_layout);
        titleView.setTitle(getString(R.string.receipt_detail_title));
        titleView.setLeftButton(R.drawable.return_btn_style);
        titleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        // Each time the "error" status is shown, a click handler is put on the refresh button
        // inside the view passed to this callback. Tapping it shows loading again and repeats
        // requestData, so a failed load can be retried any number of times.
        mStatusDelegate = StatusDelegate.attach(this, findViewById(R.id.container_content), new StatusLayout.RetryListener() {
            @Override
            public void onStatusShown(String status, View view) {
                if (status.equals("error")) {
                    view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mStatusDelegate.showLoading();
                            requestData();
                        }
                    });
                }
            }
        });
        container_detail_info = findViewById(R.id.container_detail_info);
        // Loading is shown before the request goes out, and the content stays covered until
        // onLoadOk calls showContent.
        mStatusDelegate.showLoading();
        requestData();
    }

    /**
     * Clears the container first, so a repeat call replaces the rows instead of appending to them.
     * It then adds one full-width FormText per pair. Every row after the first gets an 8dp top
     * margin, so gaps fall only between rows: with three pairs the margins are 0, 8dp and 8dp.
     */
    private void setListData(List<PairModel> listData) {
        container_detail_info.removeAllViews();

        for (int i = 0; i < CoreUtils.size(listData); i++) {
            FormText text = createFormText(listData.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.topMargin = CoreUtils.dp(8);
            }

            text.setLayoutParams(params);
            container_detail_info.addView(text);
        }
    }


    private void requestData() {
        String url = ApiConfig.ApiEndpoints.MALL_API + "invoice/detail/" + mInvoiceId;
        String tag = getRequestTag();
        // The request is registered under this screen's request tag through addRequest. A decoded
        // InvoiceDetailModel goes straight to onLoadOk.
        addRequest(new GsonRequest<>(0, url, InvoiceDetailModel.class, getHeader(), new HashMap<String, String>(), new Listeners.ResponseListener<InvoiceDetailModel>() {
            @Override
            public void onResponse(final InvoiceDetailModel model) {
                onLoadOk(model);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Returns early while the activity is finishing or destroyed, so the status views
                // are not touched after the screen is gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Hands the error to MallUtils.handleError together with the generic failure text
                // and the status delegate.
                MallUtils.handleError(error, CoreUtils.getString(R.string.request_fail), mStatusDelegate, null, null);
            }
        }), tag);
    }

    private FormText createFormText(PairModel model) {
        FormText formText = new FormText(getActivity());
        formText.setText(model.key, model.value);
        return formText;
    }

    /**
     * Fills the whole screen from one response. The section order below is independent, but every
     * branch sets visibility explicitly, so the outcome depends only on this model.
     */
    private void onLoadOk(final InvoiceDetailModel model) {
        mStatusDelegate.showContent();

        TextView tv_state = findViewById(R.id.tv_state);
        // A null status hides the badge. The text and background colours are applied only when
        // their strings are non-empty; otherwise the layout defaults stay.
        if (model.status != null) {
            tv_state.setText(model.status.getTitle());
            if (!TextUtils.isEmpty(model.status.color)) {
                tv_state.setTextColor(CoreUtils.parseColor(model.status.color));
            }

            if (!TextUtils.isEmpty(model.status.bg_color)) {
                tv_state.setBackgroundColor(CoreUtils.parseColor(model.status.bg_color));
            }
        } else {
            tv_state.setVisibility(View.GONE);
        }

        View info_container = findViewById(R.id.section_logistics);
        // The info section appears only when info is non-empty. Its text colour comes from
        // status.info_color, which is checked for a null status again because the badge branch
        // above may have seen null. The arrow and the tap-to-open link are added only when
        // info_url is non-empty.
        if (!TextUtils.isEmpty(model.info)) {
            TextView tv_info = findViewById(R.id.tv_logistics);
            TextView tv_info_title = findViewById(R.id.tv_title_logistics);
            tv_info.setText(model.info);
            tv_info_title.setText(model.info_title);

            if (model.status != null && !TextUtils.isEmpty(model.status.info_color)) {
                tv_info.setTextColor(CoreUtils.parseColor(model.status.info_color));
            }

            if (!TextUtils.isEmpty(model.info_url)) {
                findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
                tv_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MallUtils.openScheme(getActivity(), model.info_url);
                    }
                });
            }
        } else {
            info_container.setVisibility(View.GONE);
        }

        FormText tv_addr = findViewById(R.id.tv_addr);
        FormText tv_recevier = findViewById(R.id.tv_recevier);
        // Online invoices show email and phone. All other types read model.address, and the
        // receiver row joins the recipient's name and phone with a single space.
        if (model.isOnlineType()) {
            tv_addr.setText(getLabel(R.string.receipt_label_email), model.recipient_email);
            tv_recevier.setText(getLabel(R.string.receipt_label_phone2), model.recipient_phone);
        } else {
            tv_addr.setText(getLabel(R.string.receipt_label_addr), model.address.address);
            tv_recevier.setText(getLabel(R.string.receipt_label_addr_receiver), model.address.recipient_name + " " + model.address.recipient_phone);
        }

        List<PairModel> listData = new ArrayList<>();
        // The rows depend on the invoice type. The tax type gets six rows: company name, tax
        // number, bank, bank account, price and creation time. The company type gets five, with
        // content in place of the two bank rows. Any other type gets three: content, price and
        // creation time. The tax check runs first, so a model matching both types gets the tax
        // rows.
        if (model.isTaxType()) {
            listData.add(new PairModel(getLabel(R.string.receipt_label_company_name), model.invoice_title));
            listData.add(new PairModel(getLabel(R.string.receipt_label_tax_number), model.invoice_discern_num));
            listData.add(new PairModel(getLabel(R.string.receipt_label_bank), model.invoice_vat_bank));
            listData.add(new PairModel(getLabel(R.string.receipt_label_bank_account), model.invoice_vat_bank_account));
            listData.add(new PairModel(getLabel(R.string.receipt_label_price), MallUtils.formatPrice(model.invoice_money)));
            listData.add(new PairModel(getLabel(R.string.receipt_label_create_at), model.created_at));
        } else if (model.isCompany()) {
            listData.add(new PairModel(getLabel(R.string.receipt_label_company_name), model.invoice_title));
            listData.add(new PairModel(getLabel(R.string.receipt_label_tax_number), model.invoice_discern_num));
            listData.add(new PairModel(getLabel(R.string.receipt_label_content), model.invoice_content));
            listData.add(new PairModel(getLabel(R.string.receipt_label_price), MallUtils.formatPrice(model.invoice_money)));
            listData.add(new PairModel(getLabel(R.string.receipt_label_create_at), model.created_at));
        } else {
            listData.add(new PairModel(getLabel(R.string.receipt_label_content), model.invoice_content));
            listData.add(new PairModel(getLabel(R.string.receipt_label_price), MallUtils.formatPrice(model.invoice_money)));
            listData.add(new PairModel(getLabel(R.string.receipt_label_create_at), model.created_at));
        }

        setListData(listData);

        FormMenu form_orders = findViewById(R.id.form_orders);
        form_orders.setNotify(0);
        // The order count is converted with CoreUtils.toInt and formatted into the title string
        // together with the fixed value 1. Tapping the entry opens the order list for mInvoiceId.
        form_orders.setTitleInfo(CoreUtils.getString(R.string.receipt_invoice_order_info, 1, CoreUtils.toInt(model.order_count)), "");
        form_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallUtils.startActivity(getActivity(), InvoiceOrderListActivity.getIntent(getActivity(), mInvoiceId));
            }
        });

        final UnifyImageView iv_invoice = findViewById(R.id.iv_invoice);
        LinearLayout container_images = findViewById(R.id.container_images);
        final List<String> recipient_electronic = model.recipient_electronic;
        // The image section is hidden when there are no electronic invoice URLs. Otherwise it is
        // shown, and the download and resend handlers below are wired only in that case.
        if (CoreUtils.isEmpty(recipient_electronic)) {
            findViewById(R.id.section_image).setVisibility(View.GONE);
        } else {
            findViewById(R.id.section_image).setVisibility(View.VISIBLE);
            addImages(container_images, recipient_electronic);

            findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves every URL in the list and shows a success or failure toast for each
                    // result reported to the callback.
                    ImageLoader.saveImages(recipient_electronic, new ImageLoader.SaveCallback() {
                        @Override
                        public void onResult(boolean success, String path, String message) {
                            if (success) {
                                ToastUtil.showToast(CoreUtils.getString(R.string.image_save_ok), true);
                            } else {
                                ToastUtil.showToast(CoreUtils.getString(R.string.image_save_fail), true);
                            }
                        }
                    });
                }
            });

            findViewById(R.id.tv_resend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = PromptUtils.showLoading(getActivity(), "", false);

                    // Resending uses model.id from the response rather than mInvoiceId.
                    String url = ApiConfig.ApiEndpoints.MALL_API + "invoice/reemail/" + model.id;
                    String tag = getRequestTag();
                    GsonRequest<String> request = new GsonRequest<>(0, url, String.class, getHeader(), new HashMap<String, String>(), new Listeners.ResponseListener<String>() {
                        @Override
                        public void onResponse(String data) {
                            // The loading dialog is dismissed in both callbacks, but the error
                            // path skips dismissal when the activity is already finishing or
                            // destroyed.
                            PromptUtils.dismissDialog(dialog);
                            findViewById(R.id.tv_email_info).setVisibility(View.VISIBLE);
                            ToastUtil.showToast(CoreUtils.getString(R.string.receipt_email_send_ok), true);
                            TextView tv_resend = findViewById(R.id.tv_resend);
                            // After a successful send, the button is disabled, made unclickable
                            // and unfocusable, and relabelled, and the email notice is shown. This
                            // allows only one resend per load of this screen.
                            tv_resend.setEnabled(false);
                            tv_resend.setClickable(false);
                            tv_resend.setFocusable(false);
                            tv_resend.setText(CoreUtils.getString(R.string.receipt_email_send_already));
                        }
                    }, new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            PromptUtils.dismissDialog(dialog);
                            MallUtils.showRequestError(error, CoreUtils.getString(R.string.receipt_notify_email_error));
                        }
                    });
                    addRequest(request, tag);
                }
            });
        }

        // The re-apply button is visible only for rejected invoices and opens the invoice entry
        // screen.
        if (model.isRejected()) {
            findViewById(R.id.tv_recreate).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_recreate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallUtils.startActivity(getActivity(), InvoiceEnterActivity.getIntent(getActivity()));
                }
            });
        } else {
            findViewById(R.id.tv_recreate).setVisibility(View.GONE);
        }
    }

    /**
     * Clears old images, then adds one view per URL. Each view opens the picture viewer on the
     * full list at its own index; finalI is the effectively final copy that the anonymous listener
     * needs.
     */
    private void addImages(LinearLayout container_images, final List<String> urls) {
        container_images.removeAllViews();
        for (int i = 0; i < CoreUtils.size(urls); i++) {
            final int finalI = i;
            addImage(container_images, urls.get(i), i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MallUtils.showPictures(getActivity(), urls, finalI);
                }
            });
        }

    }

    /**
     * Each image spans the screen width minus 24dp, with a height of 5/8 of that width using
     * integer division. For example, a 1080px screen at 3x density gives a width of 1080 − 72 =
     * 1008 and a height of 1008 × 5 / 8 = 630.
     */
    private UnifyImageView addImage(LinearLayout container, String url, int i) {
        UnifyImageView imageView = new UnifyImageView(this);
        int width = CoreUtils.screenWidth() - CoreUtils.dp(24);
        int height = width * 5 / 8;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = CoreUtils.dp(12);
        container.addView(imageView, layoutParams);
        ImageLoader.display(imageView, url);
        return imageView;
    }

    /**
     * Appends a full-width colon to the resource string to form a row label.
     */
    private String getLabel(int res) {
        return CoreUtils.getString(res) + "：";
    }

    @Override
    public String getPageGenericName() {
        return "/mall/receiptdetail";
    }
}
