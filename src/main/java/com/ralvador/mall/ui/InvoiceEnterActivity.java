/*
 * Entry screen for invoices. It offers two buttons that open order selection with type 1 or 2, a
 * link to the full invoice history, and a list of recent invoices loaded from "invoice/index". The
 * activity is registered on the default EventBus in onCreate and unregistered in onDestroy, and
 * each RefreshEvent reloads the data. Each response is stored in mEntryModel, which the title's
 * right button reads for the explanation link, and its list feeds the adapter. The history section
 * stays hidden until a non-empty list arrives.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.RefreshEvent;
import com.ralvador.mall.model.receipt.InvoiceEntryModel;
import com.ralvador.mall.model.receipt.InvoiceItemModel;
import com.ralvador.mall.ui.adapter.InvoiceItemDelegate;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AyoSoloAdapter;
import com.alvoro.kit.adapter.OnItemClickCallback;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.alvoro.kit.DecorationBuilders;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceEnterActivity extends BaseMallActivity {
    private RecyclerView mRecyclerView;
    private AyoSoloAdapter<InvoiceItemModel> mAdatper;
    private List<InvoiceItemModel> mInvoices;
    /**
     * Null until the first successful response. Until then, or while invoice_explain_url is empty,
     * the title's right button does nothing.
     */
    private InvoiceEntryModel mEntryModel;
    DeprecatedTitleView mTitleView;

    public static Intent getIntent(Activity activity) {
        return new Intent(activity, InvoiceEnterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_invoice_enter);
        DeprecatedTitleView titleView = MallUtils.setupTitle(this, R.string.receipt_enter_title);
        titleView.setRightButton(CoreUtils.getString(R.string.receipt_enter_btn_invoice_info));
        titleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (mEntryModel != null && !TextUtils.isEmpty(mEntryModel.invoice_explain_url)) {
                    AppContextHolder.getInstance().getSchemeHandler().tryToOpenScheme(getActivity(), mEntryModel.invoice_explain_url, "");
                }
            }
        });

        // Hidden from the start, so an empty history block is not shown before the response
        // arrives.
        findViewById(R.id.section_history).setVisibility(View.GONE);
        findViewById(R.id.item_receipt_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value passed to InvoiceOrderSelectActivity is 1 here and 2 for the tax item
                // below; nothing else differs between the two handlers.
                MallUtils.startActivity(getActivity(), InvoiceOrderSelectActivity.getIntent(getActivity(), 1));
            }
        });
        findViewById(R.id.item_receipt_tax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallUtils.startActivity(getActivity(), InvoiceOrderSelectActivity.getIntent(getActivity(), 2));
            }
        });

        findViewById(R.id.item_receipt_histroy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallUtils.startActivity(getActivity(), InvoiceListActivity.getIntent(getActivity()));
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new CommonLinearLayoutManager(getActivity()));
        int size = CoreUtils.dp(1);
        DividerDecoration dividerDecoration = new DividerDecoration.Builder(getActivity())
                .drawable(new ColorDrawable(CoreUtils.getColor(R.color.lib_color_divider))).
                        size(size).build();
        DecorationBuilders decorator = new DecorationBuilders.Builder(getActivity())
                .drawable(new ColorDrawable(CoreUtils.getColor(R.color.lib_color_divider))).
                        size(size).build();

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(dividerDecoration);

        // The raw list holds a single InvoiceItemDelegate. Its item click opens the detail screen
        // with the clicked bean's id.
        List delegates = new ArrayList<>();
        delegates.add(new InvoiceItemDelegate(new OnItemClickCallback<InvoiceItemModel>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, InvoiceItemModel bean) {
                MallUtils.startActivity(getActivity(), InvoiceDetailActivity.getIntent(getActivity(), bean.id));
            }
        }));
        mAdatper = new AyoSoloAdapter<>(getActivity(), delegates);
        mRecyclerView.setAdapter(mAdatper);

        // Registration is paired with unregister in onDestroy. greenrobot EventBus of this package
        // finds the subscriber method by its name, onEvent.
        EventBus.getDefault().register(this);
        request();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every RefreshEvent triggers a full reload of the entry data.
     */
    public void onEvent(RefreshEvent event) {
        request();
    }

    /**
     * Errors are ignored, so a failed load leaves the list and the history section as they were.
     */
    private void request() {
        String url = ApiConfig.ApiEndpoints.MALL_API + "invoice/index";
        String tag = getRequestTag();
        addRequest(new GsonRequest<>(0, url, InvoiceEntryModel.class, getHeader(), new HashMap<String, String>(), new Listeners.ResponseListener<InvoiceEntryModel>() {
            @Override
            public void onResponse(final InvoiceEntryModel model) {
                mEntryModel = model;
                mInvoices = model.list;
                onLoadOk(mInvoices);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }), tag);
    }

    /**
     * The parameter shadows the field of the same name. The list goes to the adapter, and the
     * history section is shown only when the list is non-empty.
     */
    private void onLoadOk(List<InvoiceItemModel> mInvoices) {
        mAdatper.setData(mInvoices);
        if (CoreUtils.isEmpty(mInvoices)) {
            findViewById(R.id.section_history).setVisibility(View.GONE);
        } else {
            findViewById(R.id.section_history).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageGenericName() {
        return "/mall/receipt";
    }
}
