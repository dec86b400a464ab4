/*
 * Lists invoice orders from invoice/orders with the fixed query not=1, using the same display-only
 * rows and layout as the invoice order list. Paging follows the server's next URL in mNextUrl: a
 * refresh starts from the fixed URL and a load-more requests only the stored cursor. The request
 * is built with a TypeReference for the response type, gets its headers set afterwards, and is
 * added after a fresh unique tag is written to mRequestTag, with no tag passed to addRequest.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.receipt.InvoiceOrderItemModel;
import com.ralvador.mall.model.receipt.InvoiceOrderListModel;
import com.ralvador.mall.ui.adapter.InvoiceOrderTemplate;
import com.ralvador.news.util.ApiConfig;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.ItemBinder;
import com.alvoro.kit.adapter.AdapterTemplate;

import java.util.ArrayList;
import java.util.List;

public class InvoiceOrderUnusableFragment extends BaseMallListFragment<InvoiceOrderItemModel> {

    /**
     * Next-page URL from the last response; null after a refresh.
     */
    private String mNextUrl;

    /**
     * Attaches an empty Bundle so the fragment always has arguments.
     */
    public static InvoiceOrderUnusableFragment newInstance() {
        InvoiceOrderUnusableFragment fragment = new InvoiceOrderUnusableFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<AdapterTemplate<InvoiceOrderItemModel>> createTemplates() {
        List<AdapterTemplate<InvoiceOrderItemModel>> templates = new ArrayList<>();
        InvoiceOrderTemplate invoiceTemplate = new InvoiceOrderTemplate(new ItemBinder<InvoiceOrderItemModel>() {
            @Override
            public void bind(ViewGroup onwer, View itemView, int position, InvoiceOrderItemModel data) {
            }
        });
        invoiceTemplate.setClickable(false);
        // The divider is hidden for these rows.
        invoiceTemplate.setDividerVisible(false);
        templates.add(invoiceTemplate);
        return templates;
    }

    @Override
    protected void onCreateView(View view) {
        // Hides the label of the shared order-select layout.
        findViewById(R.id.tv_label).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_invoice_order_select_list;
    }

    @Override
    protected List<InvoiceOrderItemModel> getCache() {
        return null;
    }

    @Override
    public void requestData(final boolean refresh) {
        if (refresh) {
            mNextUrl = null;
        }
        String url = ApiConfig.Urls.baseUrl + "invoice/orders?not=1";
        if (!refresh) {
            url = mNextUrl;
        }

        // Only a load-more without a cursor gets here; it finishes with no items and no request.
        if (TextUtils.isEmpty(url)) {
            onLoadOk(null, !refresh);
            return;
        }

        GsonRequest<InvoiceOrderListModel> request = new GsonRequest<>(url, new TypeReference<InvoiceOrderListModel>() {
        }, new Listeners.ResponseListener<InvoiceOrderListModel>() {
            @Override
            public void onResponse(InvoiceOrderListModel data) {
                // The refresh and load indicators are stopped before the body is checked, so they
                // stop even for a null body.
                stopRefreshAndLoad();
                // A null body is reported as an empty page.
                if (data != null) {
                    mNextUrl = data.next;
                    onLoadOk(data.list, !refresh);
                } else {
                    onLoadOk(null, !refresh);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors after the fragment is detached are ignored.
                if (isFragmentDetached()) {
                    return;
                }
                onDataError(error, CoreUtils.getString(R.string.request_fail));
            }
        });
        // Headers are set on the built request because this constructor takes no header map.
        request.setHeaders(getHeader());
        // Each call takes a new unique tag in mRequestTag before the request is added.
        mRequestTag = getUniqueRequestTag();
        addRequest(request);
    }

}
