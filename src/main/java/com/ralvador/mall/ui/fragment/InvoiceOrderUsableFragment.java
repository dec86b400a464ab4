/*
 * Lists the orders that can (or, depending on an argument, cannot) be invoiced, page by page, and
 * lets the user tick orders and then open a form for ordinary or tax invoices. requestData fetches
 * a page, and its response handler re-marks orders that are already selected before handing the
 * page to onLoadOk. mSelectedData is the shared selection: row taps (onItemClicked), the
 * select-all bar (onSelectAllChanged) and page loads all update it through addSelect and
 * removeSelect. When the last page arrives, or when a load fails or returns nothing, one extra
 * item with uiType 2 is appended to the list; getCurrentOrderCount leaves that item out of the
 * order count.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.alibaba.fastjson.TypeReference;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.receipt.InvoiceOrderItemModel;
import com.ralvador.mall.model.receipt.InvoiceOrderListModel;
import com.ralvador.mall.ui.InvoiceAddCommonActivity;
import com.ralvador.mall.ui.InvoiceAddTaxActivity;
import com.ralvador.mall.ui.InvoiceOrderUnusableActivity;
import com.ralvador.mall.ui.adapter.InvoiceOrderTemplate;
import com.ralvador.mall.ui.adapter.InvoiceUnusableTemplate;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.SelectAllBar;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.ItemListener;
import com.alvoro.kit.adapter.AdapterTemplate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * desc: 开票列表 ：可开票订单
 */

public class InvoiceOrderUsableFragment extends BaseMallListFragment<InvoiceOrderItemModel> {
    /**
     * URL of the next page taken from the last response; null or empty means there is no further
     * page, and a refresh resets it before building the first-page URL.
     */
    private String mNextUrl;
    /**
     * Picks the "not" query parameter: true requests not=0, false requests not=1.
     */
    private boolean mInvoicable = true;

    SelectAllBar<InvoiceOrderItemModel> mBottom;
    /**
     * Orders the user has ticked, gathered across all loaded pages; the bar's total and the
     * confirm action both read it.
     */
    private List<InvoiceOrderItemModel> mSelectedData;

    /**
     * Stores the invoice type and the invoicable flag as arguments; onCreateView reads
     * "invoicable" and onConfirm reads "invoiceType".
     */
    public static InvoiceOrderUsableFragment newInstance(int type, boolean invoicable) {
        InvoiceOrderUsableFragment fragment = new InvoiceOrderUsableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("invoiceType", type);
        bundle.putBoolean("invoicable", invoicable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<AdapterTemplate<InvoiceOrderItemModel>> createTemplates() {
        List<AdapterTemplate<InvoiceOrderItemModel>> templates = new ArrayList<>();
        // Row taps on order items go to onItemClicked, which toggles that row's checkbox and the
        // selection.
        ItemListener<InvoiceOrderItemModel> itemListener = new ItemListener<InvoiceOrderItemModel>() {
            @Override
            public void onAction(ViewGroup parent, View v, int position, InvoiceOrderItemModel data) {
                onItemClicked(parent, v, position, data);
            }
        };
        InvoiceOrderTemplate orderTemplate = new InvoiceOrderTemplate(itemListener);
        templates.add(orderTemplate);

        // The uiType 2 entry opens the list of orders that cannot be invoiced instead of toggling
        // a selection.
        InvoiceUnusableTemplate unusableTemplate = new InvoiceUnusableTemplate(new ItemListener<InvoiceOrderItemModel>() {
            @Override
            public void onAction(ViewGroup parent, View v, int position, InvoiceOrderItemModel data) {
                MallUtils.startActivity(getActivity(), InvoiceOrderUnusableActivity.getIntent(getActivity()));
            }
        });
        templates.add(unusableTemplate);
        return templates;
    }

    @Override
    protected void onCreateView(View contentView) {
        // Defaults to true when the argument is missing, so the first request then uses not=0.
        mInvoicable = CoreUtils.getBoolean(getArguments(), "invoicable", true);
        mSelectedData = new ArrayList<InvoiceOrderItemModel>();
        mBottom = SelectAllBar.create(getActivity(), (FrameLayout) findViewById(R.id.bottom), new SelectAllBar.Callback() {

            @Override
            public void onSelectAllChanged(boolean isAllChecked) {
                InvoiceOrderItemModel temp;

                // Only rows with uiType 1 are changed, so the trailing uiType 2 entry is never
                // selected.
                for (int i = 0; i < CoreUtils.size(getData()); i++) {
                    temp = getData().get(i);
                    if (temp.uiType == 1) {

                        String checkTag = "checkbox" + temp.order_id;
                        // Checkboxes are found by the tag "checkbox" plus the order id; a row that
                        // is not currently in view gives null, so only the model flag and the
                        // selection change for it.
                        CheckBox checkBox = (CheckBox) getRefreshableView().findViewWithTag(checkTag);

                        temp.isSelected = isAllChecked;

                        if (isAllChecked) {
                            addSelect(temp);
                        } else {
                            removeSelect(temp);
                        }
                        if (checkBox != null)
                            checkBox.setChecked(isAllChecked);
                    }
                }
                // The bar is refreshed once, after the loop, with the whole selection.
                mBottom.updateSelection(mSelectedData, isAllChecked);
            }

            @Override
            public void onConfirm() {
                // With nothing selected, a toast is shown and the activity stays open.
                if (CoreUtils.isEmpty(mSelectedData)) {
                    ToastUtil.show(CoreUtils.getString(R.string.receipt_toast_no_order), true);
                } else {

                    // Joins the selected order ids with commas, for example ids "a" and "b" become
                    // "a,b".
                    String ids = CoreUtils.join(mSelectedData, ",", true, new CoreUtils.Stringifier<InvoiceOrderItemModel>() {
                        @Override
                        public String toText(InvoiceOrderItemModel item) {
                            return item.order_id;
                        }
                    });
                    String orderIds = MallUtils.formatTotalPrice(mSelectedData);
                    // Type 1 (also the default) opens the ordinary invoice form and type 2 the tax
                    // form; any other value opens nothing, but the activity is still finished.
                    int type = CoreUtils.getInt(getArguments(), "invoiceType", 1);
                    if (type == 1) {
                        MallUtils.startActivity(getActivity(), InvoiceAddCommonActivity.getIntent(getActivity(), ids, orderIds));
                    } else if (type == 2) {
                        MallUtils.startActivity(getActivity(), InvoiceAddTaxActivity.getIntent(getActivity(), ids, orderIds));
                    }
                    getActivity().finish();
                }
            }
        });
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
    public void requestData(final boolean is_refresh) {
        // A refresh clears mNextUrl, so a later load-more request cannot reuse a URL from before
        // the refresh.
        if (is_refresh) {
            mNextUrl = null;
        }
        // First-page URL, for example "invoice/orders?not=1" after the base URL when mInvoicable
        // is false; a load-more request replaces it with mNextUrl.
        String apiUrl = ApiConfig.ApiUrl.baseUrl + "invoice/orders?not=" + (mInvoicable ? 0 : 1);
        if (!is_refresh) {
            apiUrl = mNextUrl;
        }
        // An empty URL here means a load-more request with no next page, so the load finishes
        // without a request.
        if (TextUtils.isEmpty(apiUrl)) {
            onLoadOk(null, !is_refresh);
            return;
        }
        GsonRequest<InvoiceOrderListModel> request = new GsonRequest<InvoiceOrderListModel>(apiUrl, new TypeReference<InvoiceOrderListModel>() {
        }, new Listeners.ResponseListener<InvoiceOrderListModel>() {
            @Override
            public void onResponse(final InvoiceOrderListModel data) {
                handleOrders(data);
            }

            public void handleOrders(final InvoiceOrderListModel data) {
                // Refresh or load state is stopped before the response is checked, so it ends even
                // when data is null.
                stopRefreshAndLoad();
                if (data != null) {

                    mNextUrl = data.next;

                    if (CoreUtils.isNotEmpty(data.list)) {
                        if (mSelectedData == null) {
                            mSelectedData = new ArrayList<>();
                        }
                        for (InvoiceOrderItemModel item : data.list) {
                            // Matching uses the list's contains, so orders selected on an earlier
                            // load show as selected again when they reappear in a new page.
                            if (mSelectedData.contains(item)) {
                                item.isSelected = true;
                            }
                        }
                    }

                    boolean isNotEnd = true;
                    // An empty page or a missing next URL marks the end of the list; only then is
                    // the uiType 2 entry appended after the orders.
                    if (CoreUtils.isEmpty(data.list) || TextUtils.isEmpty(mNextUrl)) {
                        isNotEnd = false;
                        // The label is hidden only when this page is empty and nothing was loaded
                        // before.
                        if (CoreUtils.isEmpty(data.list) && CoreUtils.isEmpty(getData())) {
                            hideOrderLabel();
                        }
                        InvoiceOrderItemModel elementDes = new InvoiceOrderItemModel();
                        elementDes.uiType = 2;
                        // 增加一个不可开发票订单的入口
                        data.list.add(elementDes);
                    }

                    onLoadOk(data.list, is_refresh ? false : true);
                    if (!isNotEnd) {
                        // Called after onLoadOk so the end-of-list state is applied once the last
                        // page is shown.
                        getRefreshableView().setPullLoadEnable(2);
                    }
                } else {
                    // A null response is treated as the end of the list: the uiType 2 entry is
                    // still shown on its own.
                    if (CoreUtils.isEmpty(getData())) {
                        hideOrderLabel();
                    }

                    InvoiceOrderItemModel elementDes = new InvoiceOrderItemModel();
                    elementDes.uiType = 2;
                    List<InvoiceOrderItemModel> temp = new ArrayList<InvoiceOrderItemModel>();
                    // 增加一个不可开发票订单的入口
                    temp.add(elementDes);
                    onLoadOk(temp, is_refresh ? false : true);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is touched once the fragment is detached, because the views and the
                // activity are then unavailable.
                if (!isFragmentDetached()) {
                    if (CoreUtils.isEmpty(getData())) {
                        hideOrderLabel();
                    }

                    InvoiceOrderItemModel elementDes = new InvoiceOrderItemModel();
                    elementDes.uiType = 2;
                    List<InvoiceOrderItemModel> temp = new ArrayList<InvoiceOrderItemModel>();
                    // 增加一个不可开发票订单的入口
                    temp.add(elementDes);
                    onLoadOk(temp, is_refresh ? false : true);

                    MallUtils.showRequestError(error, CoreUtils.getString(R.string.request_fail));
                }
            }
        });
        request.setHeader(getHeader());
        // The tag is stored in the inherited field before the request is queued.
        mRequestTag = getUniqueRequestTag();
        addRequest(request);
    }

    private void hideOrderLabel() {
        findViewById(R.id.tv_label).setVisibility(View.GONE);
    }

    @Override
    protected void onDataNotAnyMore() {

    }

    //订单列表item点击事件
    private void onItemClicked(ViewGroup parent, View v, int position, InvoiceOrderItemModel data) {
        // The tag lookup runs inside the tapped row's view; if no checkbox is found, the selection
        // stays the same but the bar is still refreshed.
        CheckBox checkBox = (CheckBox) v.findViewWithTag("checkbox" + data.order_id);
        if (checkBox != null) {
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                data.isSelected = true;
                addSelect(data);
            } else {
                data.isSelected = false;
                removeSelect(data);
            }
        }
        // All boxes count as checked when the number of selected orders equals the number of
        // loaded orders, for example 5 orders plus the trailing entry against 5 selected gives
        // true.
        boolean isAllChecked = getCurrentOrderCount() == CoreUtils.size(mSelectedData);
        mBottom.updateSelection(mSelectedData, isAllChecked);
    }

    /**
     * 当前订单数：
     * ListView有一个额外"不可开票端口"的item
     */
    private int getCurrentOrderCount() {
        // When the last item is the uiType 2 entry it is not counted, so 6 items with that entry
        // at the end give 5.
        if (CoreUtils.lastOrNull(getData()) != null && CoreUtils.lastOrNull(getData()).uiType == 2) {
            return CoreUtils.size(getData()) - 1;
        } else
            return CoreUtils.size(getData());
    }

    private void addSelect(InvoiceOrderItemModel item) {
        // Creates the list if it is missing, so this can run before onCreateView has set it up.
        if (mSelectedData == null) {
            mSelectedData = new LinkedList<>();
        }
        // The contains check stops an order from being added twice when select-all and row taps
        // overlap.
        if (!mSelectedData.contains(item)) {
            mSelectedData.add(item);
        }
    }

    private void removeSelect(InvoiceOrderItemModel item) {
        if (mSelectedData != null && mSelectedData.contains(item)) {
            mSelectedData.remove(item);
        }
    }

    @Override
    public String getPageGenericName() {
        return "/mall/receipt_goods_list";
    }
}
