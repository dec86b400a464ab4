/*
 * Lists the orders that belong to one invoice, whose id is passed through newInstance as the
 * invoiceId argument. requestData builds the first-page URL from that id, then follows the
 * server's next URL held in mNextUrl for further pages and reports the end of data as soon as no
 * next URL comes back. Rows are display-only, and the shared order-select layout is used with its
 * label hidden.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import java.util.HashMap;
import java.util.List;

public class InvoiceOrderListFragment extends BaseMallListFragment<InvoiceOrderItemModel> {

    private String mNextUrl;

    /**
     * Stores invoiceId in the arguments; requestData reads it back on every refresh.
     */
    public static InvoiceOrderListFragment newInstance(String invoiceId) {
        InvoiceOrderListFragment fragment = new InvoiceOrderListFragment();
        Bundle args = new Bundle();
        args.putString("invoiceId", invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<AdapterTemplate<InvoiceOrderItemModel>> createTemplates() {
        List<AdapterTemplate<InvoiceOrderItemModel>> templates = new ArrayList<>();
        // The empty binder and setClickable(false) keep these rows display-only.
        InvoiceOrderTemplate invoiceTemplate = new InvoiceOrderTemplate(new ItemBinder<InvoiceOrderItemModel>() {
            @Override
            public void bind(ViewGroup onwer, View itemView, int position, InvoiceOrderItemModel data) {
            }
        });
        invoiceTemplate.setClickable(false);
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
        // The id is appended to the path, so invoiceId 42 gives baseUrl + invoice/orderdetail/42;
        // a missing argument yields an empty id rather than null, so the URL stays non-empty and a
        // request is still sent.
        String url = ApiConfig.Urls.baseUrl + "invoice/orderdetail/" + CoreUtils.getStringArg(getArguments(), "invoiceId", "");
        // A load-more ignores the id and uses only the cursor from the previous page.
        if (!refresh) {
            url = mNextUrl;
        }

        // Reached only on a load-more without a cursor, finishing with no items and no request.
        if (TextUtils.isEmpty(url)) {
            onLoadOk(null, !refresh);
            return;
        }

        final String tag = getRequestTag();
        addRequest(new GsonRequest<>(0, url, InvoiceOrderListModel.class, getHeader(), new HashMap<String, String>(), new Listeners.ResponseListener<InvoiceOrderListModel>() {
            @Override
            public void onResponse(InvoiceOrderListModel data) {
                mNextUrl = data.next;
                onLoadOk(data.list, !refresh);

                // An empty next marks the last page right away through onDataNotAnyMore.
                if (TextUtils.isEmpty(mNextUrl)) {
                    onDataNotAnyMore();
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
        }), tag);
    }

}
