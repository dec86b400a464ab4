/*
 * Shows a paged list of invoices from the mall API's invoice/index endpoint. requestData follows
 * the next URL the server returns, kept in mNextUrl, and passes each page to the base list through
 * onLoadOk. The binder given to the item template opens InvoiceDetailActivity for an invoice's id.
 */
package com.ralvador.mall.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.receipt.InvoiceEntryModel;
import com.ralvador.mall.model.receipt.InvoiceItemModel;
import com.ralvador.mall.ui.InvoiceDetailActivity;
import com.ralvador.mall.ui.adapter.InvoiceItemTemplate;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.ItemBinder;
import com.alvoro.kit.adapter.AdapterTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceListFragment extends BaseMallListFragment<InvoiceItemModel> {

    /**
     * Next-page URL from the last response; cleared by a refresh.
     */
    private String mNextUrl;

    public static InvoiceListFragment newInstance() {
        return new InvoiceListFragment();
    }

    @Override
    public void requestData(final boolean refresh) {
        // A refresh always starts from invoice/index; a load-more uses only the stored next URL,
        // and an empty one ends paging with onLoadOk(null, true) and no request.
        if (refresh) {
            mNextUrl = null;
        }
        String url = ApiConfig.ApiEndpoints.MALL_API + "invoice/index";
        if (!refresh) {
            url = mNextUrl;
        }

        if (TextUtils.isEmpty(url)) {
            onLoadOk(null, !refresh);
            return;
        }

        final String tag = getRequestTag();
        addRequest(new GsonRequest<>(0, url, InvoiceEntryModel.class, getHeader(), new HashMap<String, String>(), new Listeners.ResponseListener<InvoiceEntryModel>() {
            @Override
            public void onResponse(InvoiceEntryModel data) {
                // A null body is reported as a page with no items.
                if (data != null) {
                    // No end-of-data call is made here; when next is empty, the following
                    // load-more reaches the empty-URL branch instead.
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
        }), tag);
    }

    @Override
    protected List<AdapterTemplate<InvoiceItemModel>> createTemplates() {
        List<AdapterTemplate<InvoiceItemModel>> templates = new ArrayList<>();
        templates.add(new InvoiceItemTemplate(new ItemBinder<InvoiceItemModel>() {
            @Override
            public void bind(ViewGroup onwer, View itemView, int position, InvoiceItemModel data) {
                // Opens the detail screen for this invoice's id through MallUtils.
                MallUtils.startActivity(getActivity(), InvoiceDetailActivity.getIntent(getActivity(), data.id));
            }
        }));
        return templates;
    }

    @Override
    protected void onCreateView(View view) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected List<InvoiceItemModel> getCache() {
        return null;
    }

}
