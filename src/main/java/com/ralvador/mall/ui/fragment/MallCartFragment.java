/*
 * Shows the shopping cart as rows grouped under warehouse headers, lets the user select, edit
 * counts, delete and check out, and keeps a running total in the bottom bar. CartManager owns the
 * cart data: this fragment asks it to refresh and receives the result through the CartDataListener
 * callbacks, which rebuild mList in setData. User actions change flags on the shared mList rows,
 * then calcTotal and the adapter redraw from that same list. Server calls (delete, count update,
 * stock check) share one progress dialog, and the requesting flag lets cancelling that dialog drop
 * requests still in flight. When offline, deletes and count edits go to CartManager or the local
 * cart database instead of the server.
 */
package com.ralvador.mall.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.db.cart.CartDatabase;
import com.ralvador.mall.event.CouponUpdateEvent;
import com.ralvador.mall.model.ConfirmOrderModel;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.ShopResultModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.mall.ui.ConfirmOrderActivity;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.mall.ui.adapter.ShoppingCarAdapter;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.decorator.CountdownFormatter;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.CartManager;
import com.ralvador.mall.utils.LimitSaleCache;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.OrderConfirmHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NumberUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cart screen; mList is the single list of header rows (viewType 1) and product rows (viewType 0)
 * that the adapter, totals and click handlers all read and change.
 */
@NBSInstrumented
public class MallCartFragment extends BaseMallFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CartManager.CartDataListener {


    private static final int QUERY_TOKEN_SC               = 1;
    /**
     * Gates the empty view at the end of setData; requestListResutnNull shows the empty view
     * without this check.
     */
    private              boolean                       canNotify;

    private MallEmptyView mEmptyView;
    private TextView mTvTotalPrice, mTvTotalCount;
    private TextView mSettlement;
    private ShoppingCarAdapter mAdapter;
    private XListView                 mListView;
    private SwipeRefreshLayout mRefresh;
    /**
     * Same list object the adapter was built with in init, so it is only cleared and refilled,
     * never replaced.
     */
    private List<ShoppingCarModel>    mList;
    /**
     * Coupons from the last cart load; setData attaches this list to every warehouse header row.
     */
    private List<CouponItemModel>     mCoupons;
    private CheckBox                  mCheckBox;
    /**
     * Sum of item_count times sale_price over selected rows, written by calcTotal or setData and
     * shown by updateBottomView.
     */
    private float                     mTotalPrice;
    private int                       mTotalCount;
    private NewConfirmDialog          mDialog;
    /**
     * Shared progress dialog for delete, update and stock-check requests; created lazily with
     * onCancelListener so cancelling it aborts requests.
     */
    private ProgressDialog            dialog;

    public static MallCartFragment newInstance() {
        return new MallCartFragment();
    }




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_shopping_cart;
    }

    /**
     * Builds the views before registering for events and cart callbacks, because those callbacks
     * write into mList, mAdapter and the bottom bar that init creates.
     */
    @Override
    protected void onCreateView(View rootView) {
        super.onCreateView(rootView);
        init();
        // The guard keeps EventBus from throwing when the fragment is already registered, for
        // example when the view is recreated while the fragment instance survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isFirstCome = true;
        CartManager.getInstance().addListener(this);

        // First load of the cart; the result comes back through requestListSuccess,
        // requestListResutnNull or requestListError.
        CartManager.getInstance().refreshCart(getActivity(), false);
        CartManager.getInstance().addCountChangeListener(onCoundChangeListener);
    }


    /**
     * Any change in the cart item count reported by CartManager triggers a full reload so the list
     * matches it.
     */
    CartManager.CountChangeListener onCoundChangeListener = new CartManager.CountChangeListener() {
        @Override
        public void onCountChanged(int count) {
            CartManager.getInstance().refreshCart(getActivity(), false);
        }
    };

    /**
     * Detaches from CartManager when the view goes, so later callbacks do not reach views that no
     * longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CartManager.getInstance().removeCountChangeListener(onCoundChangeListener);
        CartManager.getInstance().removeListener(this);
    }

    /**
     * True while the cart is in edit mode, where the bottom button deletes instead of checking out
     * and the order summary is hidden.
     */
    private boolean isEdit    = false;

    private boolean          isAllSelect = false;
    /**
     * Set just before a server request is queued; onCancelListener reads and clears it to decide
     * whether cancelling the dialog must cancel requests.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * -1 means nothing pending; 0 means checkout was tapped while offline and the login screen was
     * opened, so onResume should retry the stock check.
     */
    private int     jump       = -1;
    private boolean isFirstCome = true;

    /**
     * Switches between browse and edit mode; leaving edit mode commits the edited counts, to the
     * server when online and to the local database when offline.
     */
    public void toggleMode() {
        if (isEdit) {
            setRightButton(getString(R.string.edit));
            //恢复
            for (ShoppingCarModel model : mList) {
                model.enableEdit = false;
                // Only in-stock style product rows take their edited count; sold_out and ordering
                // rows keep their old item_count.
                if (model.viewType == 0 && model.status != null && !"sold_out".equals(model.status.key) && !"ordering".equals(model.status.key)) {
                    if (model.isChange) {
                        model.item_count = model.edit_item_count;
                    }
                }
            }
            isEdit = false;
            mSettlement.setText(getString(R.string.settlement));
            mSettlement.setBackgroundResource(R.drawable.selector_shoppingcar_sellet);
            findViewById(R.id.order_layout).setVisibility(View.VISIBLE);

            //提交后台
            if (AppUtils.isNetworkConnected(getActivity())) {
                // Builds two parallel comma lists from changed rows, for example ids "11,12" and
                // counts "2,5" when rows 11 and 12 were edited to 2 and 5.
                StringBuffer buffer = new StringBuffer();
                StringBuffer buffer1 = new StringBuffer();
                for (int i = 0, size = mList.size(); i < size; i++) {
                    if (mList.get(i).isChange) {
                        buffer.append(mList.get(i).id);
                        buffer.append(",");
                        buffer1.append(mList.get(i).edit_item_count);
                        buffer1.append(",");
                    }
                }
                // Strips the trailing comma from both lists; both got the same number of entries,
                // so both end in a comma when either does.
                if (buffer.length() > 0) {
                    buffer.replace(buffer.length() - 1, buffer.length(), "");
                    buffer1.replace(buffer1.length() - 1, buffer1.length(), "");
                }
                // Nothing is sent when no row changed, so leaving edit mode without edits costs no
                // request.
                if (!TextUtils.isEmpty(buffer)) {
                    requestUpdateShoppingCar(buffer.toString(), buffer1.toString());
                }
            } else {
                // Offline path: the edited counts were already copied into item_count above, so
                // saving the rows keeps the edit locally.
                updataDatabase();
            }
        } else {
            // Entering edit mode turns on per-row editing and swaps the bottom button to a delete
            // action.
            setRightButton(getString(R.string.complete));
            for (ShoppingCarModel model : mList) {
                model.enableEdit = true;
            }
            isEdit = true;
            mSettlement.setText(getString(R.string.delete));
            mSettlement.setBackgroundResource(R.drawable.selector_shoppingcar_delete);
            findViewById(R.id.order_layout).setVisibility(View.GONE);

            MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_cart_edit_click");
        }

        // One redraw covers both branches, since both changed enableEdit on every row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a checkout that was interrupted by the offline login jump, only once the network
        // is back; jump is reset so later resumes do not repeat it.
        if (jump == 0 && AppUtils.isNetworkConnected(getActivity())) {
            checkStock(getArrayOfItemAndCount(mList, true));
            jump = -1;
        }
    }

    /**
     * 初始化视图组件
     */
    private void init() {
        // Pull-to-refresh forces a cart reload; the spinner is stopped by whichever
        // CartDataListener callback answers.
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartManager.getInstance().refreshCart(getActivity(), true);
            }
        });
        // Posted so the spinner is switched on after the view is laid out, covering the initial
        // load started in onCreateView.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
            }
        });
        mEmptyView = (MallEmptyView) findViewById(R.id.view_list_empty_layout);
        mListView = (XListView) findViewById(R.id.list_view);
        // The list's own pull-to-refresh is off because the SwipeRefreshLayout around it handles
        // refresh.
        mListView.setPullRefreshEnable(false);

        mListView.setEmptyView(mEmptyView);
        mList = new ArrayList<>();
        mTvTotalPrice = (TextView) findViewById(R.id.price);
        mTvTotalCount = (TextView) findViewById(R.id.num);

        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mSettlement = (TextView) findViewById(R.id.settlement);
        mSettlement.setOnClickListener(this);

        findViewById(R.id.allselect).setOnClickListener(this);
        // The adapter holds mList itself, so edits to its rows show up after notifyDataSetChanged.
        mAdapter = new ShoppingCarAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        isEdit = false;

        if (isEdit) {
            setRightButton(CoreUtils.getString(R.string.complete));
        } else {
            setRightButton(CoreUtils.getString(R.string.edit));
        }
    }

    /**
     * Recomputes the bottom bar totals from the current selection. Only product rows with a price
     * count, and only if selected and in stock; for example two selected in-stock rows of 2 ×
     * "19.90" and 1 × "5.00" give count 3 and price 44.80.
     */
    public void calcTotal() {
        float totalPrice_all = 0;
        float totalPrice = 0;
        int totalCount = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).viewType == 0 && !TextUtils.isEmpty(mList.get(i).sale_price)) {
                // filterStock keeps out rows that are selected but sold out, ordering or otherwise
                // not in_stock, so they never add to the checkout total.
                if (mList.get(i).isSelect && filterStock(mList.get(i))) {
                    totalCount += mList.get(i).item_count;
                    float count = mList.get(i).item_count;
                    totalPrice += count * Float.parseFloat(mList.get(i).sale_price);
                }
                if (!"ordering".equals(mList.get(i).status.key) &&
                        !"sold_out".equals(mList.get(i).status.key)) {
                    float count = mList.get(i).item_count;
                    totalPrice_all += count * Float.parseFloat(mList.get(i).sale_price);
                }
            }
        }
        // The totals are stored in fields because updateBottomView reads them rather than taking
        // arguments.
        mTotalPrice = totalPrice;
        mTotalCount = totalCount;
        updateBottomView();
    }

    /**
     * Saves only product rows to the local cart database, skipping warehouse headers. The
     * beginBatch and endBatch calls bracket the save on CartManager.
     */
    private void updataDatabase() {
        List<ShoppingCarModel> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).viewType == 0) {
                list.add(mList.get(i));
            }
        }
        CartManager.getInstance().beginBatch(getActivity());
        CartDatabase.save(getActivity(), list);
        CartManager.getInstance().endBatch(getActivity());
    }

    /**
     * 删除购物项请求
     *
     * @param itemIds 购物车项ID
     */
    public void requestDelete(final String itemIds) {
        // Lazily creates the shared progress dialog and shows it once; cancelling it runs
        // onCancelListener.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The ids are put into the URL path, so one request can delete several rows given as a
        // comma list.
        String url = ApiConfig.ApiEndpoints.MALL_HOST + "cart/" + itemIds;
        GsonRequest<ShopResultModel> request = new GsonRequest<ShopResultModel>(2, url, ShopResultModel.class, getHeader(), null,
                new Listeners.ResponseListener<ShopResultModel>() {
                    @Override
                    public void onResponse(ShopResultModel response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ShopResultModel result) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Stops after the dialog is dismissed when the fragment is no longer
                        // active, so no toast or list change touches a gone screen.
                        if (!CoreUtils.isActive(MallCartFragment.this)) {
                            return;
                        }
                        if (result != null) {
                            if (result.getSuccess()) {

                                // Maps each deleted cart id back to its item_code by scanning
                                // mList, because CartManager removes items by code; ids not found
                                // in mList are skipped.
                                String[] cartIds = itemIds.split(",");
                                List<String> codes = new ArrayList<>();
                                for (int i = 0; i < cartIds.length; i++) {
                                    for (int j = 0; j < mList.size(); j++) {
                                        if (!TextUtils.isEmpty(mList.get(j).id) && mList.get(j).id.equals(cartIds[i])) {
                                            codes.add(mList.get(j).item_code);
                                            break;
                                        }
                                    }
                                }
                                CartManager.getInstance().removeItems(getActivity(), codes);
                                ToastUtil.show(getActivity(), getString(R.string.delete_goods_success));
                            } else {
                                ToastUtil.show(getActivity(), getString(R.string.request_fail));
                            }
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the active check so it never stays on screen
                // after a failure.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!CoreUtils.isActive(MallCartFragment.this)) {
                    return;
                }

                //失败提示
                ErrorEntity errorEntity = AppUtils.parseError(error);
                // Uses the server's message when the error body parses and has one, otherwise the
                // generic request-failed text.
                String message = errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage()) ?
                        getString(R.string.request_fail) : errorEntity.getMessage();
                ToastUtil.show(getActivity(), message);
            }
        });
        // Marks a request in flight so cancelling the progress dialog will cancel it.
        requesting.set(true);
        addRequest(request);
    }

    /**
     * Sends new counts for the given cart ids. itemIds and counts are parallel comma lists in the
     * same order, as built by toggleMode.
     */
    public void requestUpdateShoppingCar(String itemIds, String counts) {

        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        String url = ApiConfig.ApiEndpoints.MALL_HOST + "cart/" + itemIds;
        Map<String, String> params = new HashMap<>();
        // The whole counts list goes in one count parameter; the server pairs it with the ids in
        // the URL by position.
        params.put("count", counts);
        GsonRequest request = new GsonRequest<ShopResultModel>(3,
                url, ShopResultModel.class, getHeader(), params,
                new Listeners.ResponseListener<ShopResultModel>() {
                    @Override
                    public void onResponse(ShopResultModel response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ShopResultModel response) {
                        dismiss();
                        if (!CoreUtils.isActive(MallCartFragment.this)) return;
                        // A null response undoes the local edits, putting item_count back to the
                        // last server value.
                        if (response == null) {
                            resetData();
                            ToastUtil.show(getActivity(), getString(R.string.alter_shoppingcar_fail));
                        } else {

                            // On success the cart is reloaded so the list shows the server's view
                            // of the counts.
                            CartManager.getInstance().refreshCart(getActivity(), true);

                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When detached, the error is dropped and the dialog and local edits are left as
                // they are.
                if (isFragmentDetached()) return;
                dismiss();
                resetData();
                ErrorEntity errorEntity = AppUtils.parseError(error);
                String message = errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage()) ?
                        getString(R.string.request_fail) : errorEntity.getMessage();
                ToastUtil.show(getActivity(), message);
            }
        });
        requesting.set(true);
        addRequest(request);
    }

    /**
     * Safe to call with no dialog yet created or when it is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * True when at least one row has an item code, a positive count, is selected and is in stock,
     * the same test getArrayOfItemAndCount applies with only set.
     */
    private boolean hasSelected(List<ShoppingCarModel> data) {
        boolean yes     = false;
        int     adapterSize = data.size();
        for (int i = 0; i < adapterSize; i++) {
            if (!TextUtils.isEmpty(data.get(i).item_code) && data.get(i).item_count > 0 && data.get(i).isSelect && filterStock(data.get(i))) {
                yes = true;
                break;
            }

        }

        return yes;
    }

    /**
     * True when a row that passes the same checkout test is in a limited-time sale whose offer is
     * not yet on.
     */
    private boolean isSelectProductInPreLimitSale(List<ShoppingCarModel> list) {
        boolean yes     = false;
        int     adapterSize = list.size();
        for (int i = 0; i < adapterSize; i++) {
            if (!TextUtils.isEmpty(list.get(i).item_code) && list.get(i).item_count > 0 && list.get(i).isSelect && filterStock(list.get(i))) {
                if (list.get(i).isInLimitedSale() && !list.get(i).limited_time_sales.isOn()) {
                    yes = true;
                    break;
                }
            }

        }
        return yes;
    }


    /**
     * Builds the checkout string of "item_code_count" pairs joined by commas, for example
     * "A1_2,B7_1". With only true just selected rows go in; either way rows need an item code, a
     * positive count and in_stock status.
     */
    public String        getArrayOfItemAndCount(List<ShoppingCarModel> list, boolean only) {
        StringBuffer buffer      = new StringBuffer();
        int          adapterSize = list.size();

        for (int i = 0; i < adapterSize; i++) {
            if (only) {
                if (!TextUtils.isEmpty(list.get(i).item_code) && list.get(i).item_count > 0 && list.get(i).isSelect && filterStock(list.get(i))) {
                    buffer.append(list.get(i).item_code).append("_").append(list.get(i).item_count).append(",");
                }
            } else {
                if (!TextUtils.isEmpty(list.get(i).item_code) && list.get(i).item_count > 0 && filterStock(list.get(i))) {
                    buffer.append(list.get(i).item_code).append("_").append(list.get(i).item_count).append(",");
                }
            }


        }

        // Drops the trailing comma; an empty result stays empty, which checkStock treats as
        // nothing chosen.
        if (buffer.length() > 0) {
            buffer.replace(buffer.length() - 1, buffer.length(), "");
        }
        return buffer.toString();
    }


    /**
     * Undoes unsaved count edits: each changed row gets back source_item_count and loses its edit
     * state, then the list redraws.
     */
    public void resetData() {

        for (int i = 0, size = mList.size(); i < size; i++) {
            if (mList.get(i).isChange) {
                mList.get(i).item_count = mList.get(i).source_item_count;
                mList.get(i).edit_item_count = 0;
                mList.get(i).isChange = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps isAllSelect in step with the select-all checkbox; the allselect click handler relies
     * on isAllSelect to pick which way to toggle.
     */
    public void changeStatus(boolean all) {
        if (all) {
            mCheckBox.setChecked(true);
            isAllSelect = true;
        } else {
            mCheckBox.setChecked(false);
            isAllSelect = false;
        }
    }

    /**
     * Runs when the user backs out of the progress dialog; only if a request is in flight are
     * queued requests cancelled and a new request tag taken for later requests.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface
            .OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (requesting.get()) {
                cancelRequests();//取消请求
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };

    /**
     * List positions are one ahead of mList indexes, so position 1 maps to mList[0]; every lookup
     * here subtracts one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // A product row opens its goods detail page; a warehouse header row toggles selection for
        // its whole block.
        switch (mList.get(position - 1).viewType) {
            case 0:
                GoodsDetailActivity.start(getActivity(), mList.get(position - 1).product_code);
                break;
            case 1:
                boolean tmp          = !mList.get(position - 1).isSelect;
                boolean has_none_all = true;
                // Walks from the header down while rows share its warehouse_id, so the header and
                // all its products flip together and the walk stops at the next block.
                for (int index = position - 1; index < mList.size(); ++index) {

                    if (mList.get(index).warehouse_id != null && mList.get(index).warehouse_id.equals(mList.get(position - 1).warehouse_id)) {
                        mList.get(index).isSelect = tmp;
                    } else {
                        break;
                    }
                }

                // The select-all box is ticked only if no product row is left unselected; header
                // rows are ignored.
                for (ShoppingCarModel sm : mList) {
                    if (!sm.isSelect && sm.viewType == 0) {
                        has_none_all = false;
                        break;
                    }
                }
                changeStatus(has_none_all);
                mAdapter.notifyDataSetChanged();
                // Totals are recomputed after the redraw request since selection changed.
                calcTotal();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Long press on a product row asks for confirmation and deletes that single row; other row
     * types do nothing but the press is still consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        switch (mList.get(position - 1).viewType) {
            case 0:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                // Any open confirm dialog is cancelled first so only one is shown and mDialog
                // always points at the visible one.
                mDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        mDialog.cancel();
                        // Online deletes go through the server by cart id; offline deletes remove
                        // the item by item_code through CartManager.
                        if (AppUtils.isNetworkConnected(getActivity())) {
                            requestDelete(mList.get(position - 1).id);
                        } else {
                            List<String> list = new ArrayList<>();
                            list.add(mList.get(position - 1).item_code);
                            CartManager.getInstance().removeItems(getActivity(), list);
                        }
                    }

                    @Override
                    public void onCancel(View v) {
                        mDialog.cancel();
                    }
                });
                mDialog.show();
                mDialog.setConfirm(getString(R.string.sure));
                mDialog.setCancel(getString(R.string.cancel));
                mDialog.setContent(getString(R.string.confirm_delete));
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_cart_delete_product");
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Syncs the select-all checkbox when another part of the screen reports whether every row is
     * selected.
     */
    public void onEvent(CartSelectEvent event) {
        changeStatus(event.allSelected);
    }

    /**
     * Recomputes totals and hands mList back to the adapter after row data changed elsewhere.
     */
    public void onEvent(CartRefreshEvent event) {
        calcTotal();
        mAdapter.setList(mList);
    }

    /**
     * Unregisters from EventBus here rather than in onDestroyView, matching the registration guard
     * in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CartManager.getInstance().removeListener(MallCartFragment.this);
    }

    /**
     * Updates the countdown of limited-time sales for one product. If any matching row's on/off
     * state differs from the event, the handler returns at once and neither the remaining rows nor
     * any views are updated.
     */
    public void onEvent(LimitSaleCache.LimitSaleUpdate event) {
        for (int index = 0; index < CoreUtils.size(mList); index++) {
            ShoppingCarModel m = mList.get(index);
            if (m.isInLimitedSale() && TextUtils.equals(m.product_code, event.productCode)) {
                // A start or end of the sale changes what the row shows, so it is left for a full
                // cart reload rather than patched here.
                if (event.active != m.limited_time_sales.isOn()) {
                    return;//活动状态发生变化（开始和结束），直接退出
                }
                m.limited_time_sales.setRelative_time(event.relativeTime);//更新倒计时
            }
        }
        //更新列表中对应产品的限时促销
        Set<String> tags = LimitSaleCache.getInstance().getViewTags(event.productCode);
        // Views are found by tags held in LimitSaleCache for the product, so only rows currently
        // on screen are updated.
        if (CoreUtils.isNotEmpty(tags)) {
            for (String tag : tags) {
                View view = mListView.findViewWithTag(tag);
                if (view != null) {
                    TextView title = (TextView) view.findViewById(R.id.tv_limit_sale_title);
                    TextView tv    = (TextView) view.findViewById(R.id.tv_limit_sale);
                    // An empty countdown label hides the view; otherwise it is shown and its time
                    // is rewritten.
                    String   cur   = tv.getText().toString();
                    if (CoreUtils.isEmpty(cur)) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        // Keeps the label up to the first ": " and replaces what follows with the
                        // formatted remaining time.
                        tv.setText(cur.substring(0, cur.indexOf(": ")) + ": " + CountdownFormatter.format(event.relativeTime));
                    }
                }

            }
        }
    }

    /**
     * Shows the empty-cart picture and text and hides the empty view's refresh control, since the
     * empty state here is not a network error.
     */
    private void showCartEmptyView() {
        if (!CoreUtils.isActive(this)) return;
        mEmptyView.showNetworkNotGoodStatus(getString(R.string.shoppingcar_empty), R.drawable.shoppingcar_empty);
        mEmptyView.findViewById(R.id.refresh).setVisibility(View.GONE);
        MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_cart_empty_show_time");
    }


    /**
     * Asks the server to confirm the selected items and opens order confirmation on success. array
     * is the "item_code_count" list from getArrayOfItemAndCount.
     */
    public void checkStock(final String array) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The dialog is shown before this check, so an empty selection shows a toast and dismisses
        // it at once without a request.
        if (TextUtils.isEmpty(array)) {
            ToastUtil.show(getActivity(), getString(R.string.please_choose_goods));
            dialog.dismiss();
            return;
        }
        // OrderConfirmHelper receives the context and array and answers through onSuccess or
        // onError below.
        requesting.set(true);
        new OrderConfirmHelper(getActivity(), array) {
            @Override
            public void onSuccess(ConfirmOrderModel result) {
                MallCartFragment.this.dialog.dismiss();
                if (!CoreUtils.isActive(MallCartFragment.this)) return;
                // Passes the codes of selected in-stock rows along with array, both built with the
                // same filter as getArrayOfItemAndCount.
                ArrayList<String> codes = new ArrayList<>();
                for (ShoppingCarModel m : mList) {
                    if (m.isSelect && filterStock(m)) {
                        codes.add(m.item_code);
                    }
                }
                Intent intent = ConfirmOrderActivity.getIntent(MallCartFragment.this.getActivity(), array, codes, false);
                MallCartFragment.this.startActivity(intent);
            }

            @Override
            public void onError(VolleyError error) {
                MallCartFragment.this.dialog.dismiss();
                if (!CoreUtils.isActive(MallCartFragment.this)) return;
                ErrorEntity errorEntity = AppUtils.parseError(error);
                // A failed check reloads the cart so stock and prices shown match the server
                // before the user retries.
                CartManager.getInstance().refreshCart(MallCartFragment.this.getActivity(), true);
                String message = errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage()) ? getString(R.string
                        .request_fail) : errorEntity.getMessage();
                ToastUtil.show(MallCartFragment.this.getActivity(), message);
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_cart_to_jiesuan_fail_click");
            }
        };
    }

    /**
     * update the bottom bar (total price and total count of the selected items)
     */
    private void updateBottomView() {
        // Uses mTotalPrice and mTotalCount as last set by calcTotal or setData.
        mTvTotalPrice.setText(String.valueOf(String.format(getString(R.string.goods_price), NumberUtil.formatPrice(mTotalPrice))));
        mTvTotalCount.setText(String.valueOf(String.format(getString(R.string.total_count), "" + mTotalCount)));
    }

    /**
     * Enter and exit instrumentation calls must pair, so every early return below calls
     * onClickEventExit first.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);

        int viewId = v.getId();
        // Select-all sets isSelect on every row, headers included, and only flips isAllSelect
        // after the totals are redone.
        if (viewId == R.id.allselect) {
            if (isAllSelect) {
                for (ShoppingCarModel shoppingCarModel : mList) {
                    shoppingCarModel.isSelect = false;
                }
                mCheckBox.setChecked(false);
            } else {
                for (ShoppingCarModel shoppingCarModel : mList) {
                    shoppingCarModel.isSelect = true;
                }
                mCheckBox.setChecked(true);
            }

            calcTotal();
            mAdapter.setList(mList);
            isAllSelect = !isAllSelect;
        } else if (viewId == R.id.settlement) {
            // In edit mode the bottom button deletes the selected product rows; otherwise it
            // starts checkout.
            if (isEdit) {//删除
                //判断网络情况，然后选择是直接删除或者是走服务器
                if (AppUtils.isNetworkConnected(getActivity())) {
                    // Collects cart ids of selected product rows; warehouse headers are skipped
                    // because their ids are not cart entries.
                    StringBuffer buffer = new StringBuffer();
                    for (ShoppingCarModel model : mList) {
                        if (model.isSelect && model.viewType == 0) {
                            buffer.append(model.id);
                            buffer.append(",");
                        }
                    }
                    if (buffer.length() > 0) {
                        String del = buffer.substring(0, buffer.length() - 1);
                        final String ids = buffer.toString();
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        mDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View v) {
                                mDialog.cancel();
                                requestDelete(ids);
                            }

                            @Override
                            public void onCancel(View v) {
                                mDialog.cancel();
                            }
                        });
                        mDialog.show();
                        mDialog.setConfirm(getString(R.string.sure));
                        mDialog.setCancel(getString(R.string.cancel));
                        mDialog.setContent(getString(R.string.confirm_delete));
                    } else {
                        ToastUtil.show(getActivity(), getString(R.string.please_choose_goods));
                    }
                    MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_cart_delete_product");
                } else {
                    // Offline delete uses item codes, which CartManager removes locally after the
                    // user confirms.
                    final List<String> list = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isSelect &&
                                mList.get(i).viewType == 0) {
                            list.add(mList.get(i).item_code);
                        }
                    }
                    if (list.size() == 0) {
                        ToastUtil.show(getActivity(), getString(R.string.please_choose_goods));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    mDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View v) {
                            mDialog.cancel();
                            CartManager.getInstance().removeItems(getActivity(), list);
                        }

                        @Override
                        public void onCancel(View v) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.show();
                    mDialog.setConfirm(getString(R.string.sure));
                    mDialog.setCancel(getString(R.string.cancel));
                    mDialog.setContent(getString(R.string.confirm_delete));
                }
            } else {
                // Checkout needs at least one selected product row, regardless of stock, before
                // going further.
                StringBuffer buffer = new StringBuffer();
                for (ShoppingCarModel shoppingCarModel : mList) {
                    if (shoppingCarModel.isSelect && shoppingCarModel.viewType == 0) {
                        buffer.append(shoppingCarModel.id);
                        buffer.append(",");
                    }
                }
                if (buffer.length() == 0) {
                    ToastUtil.show(getActivity(), getString(R.string.please_choose_goods));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // If every selected row is out of stock, the string is empty and checkStock shows
                // the choose-goods toast.
                if (AppUtils.isNetworkConnected(getActivity())) {
                    checkStock(getArrayOfItemAndCount(mList, true));
                } else {
                    // Offline checkout sets jump to 0 and opens the login route; onResume retries
                    // the stock check when the user comes back with a network.
                    jump = 0;
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
                }
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_cart_to_jiesuan_success_click");
            }
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    /**
     * A row counts as buyable only if it is a product row whose status key is "in_stock".
     */
    private boolean filterStock(ShoppingCarModel shoppingCarModel) {
        return shoppingCarModel.viewType == 0 && shoppingCarModel.status != null && shoppingCarModel.status.key.equals("in_stock");
    }

    /**
     * Rebuilds mList from a fresh cart: groups rows by warehouse behind a generated header,
     * computes totals and the select-all state, sorts within each block and redraws.
     */
    private void setData(List<ShoppingCarModel> maps) {
        final List<ShoppingCarModel> list = new ArrayList<>();
        if (mList != null) {
            mList.clear();
        }
        if (isEdit) {
            setRightButton(CoreUtils.getString(R.string.complete));
        } else {
            setRightButton(CoreUtils.getString(R.string.edit));
        }
        // A non-empty cart hides the empty view; an empty or null one clears the title button and
        // leaves mList empty.
        if (maps != null && maps.size() > 0) {
            mEmptyView.show(false);
            List<List<ShoppingCarModel>> listList = new ArrayList<>();

            // Groups items by warehouse_id in order of first appearance; items with an empty
            // warehouse_id are not placed into any group and so do not appear.
            for (int starIndex = 0; starIndex < maps.size(); ++starIndex
                    ) {
                ShoppingCarModel item = maps.get(starIndex);
                item.enableEdit = isEdit;
                boolean add = false;
                for (int listI = 0, listSize = listList.size(); listI < listSize; ++listI) {
                    // A group's first entry is its header, which carries the warehouse_id to match
                    // against.
                    if (!TextUtils.isEmpty(item.warehouse_id) && item.warehouse_id.equals(listList.get(listI).get(0).warehouse_id)) {
                        // Inserts before the group's last row, so for [H, A] adding B gives [H, B,
                        // A] and then C gives [H, B, C, A].
                        listList.get(listI).add(listList.get(listI).size() - 1, item);
                        add = true;
                        break;
                    }
                }
                // A new warehouse starts a group of its header and the item; the header shares the
                // current coupon list object.
                if (!add && !TextUtils.isEmpty(item.warehouse_id)) {
                    List<ShoppingCarModel> itemList = new ArrayList<>();
                    ShoppingCarModel        header   = new ShoppingCarModel();
                    header.viewType = 1;
                    header.warehouse = item.warehouse;
                    header.warehouse_id = item.warehouse_id;
                    header.coupon = mCoupons;
                    itemList.add(header);
                    itemList.add(item);
                    listList.add(itemList);
                }
            }
            // The totals count selected rows that are not ordering or sold_out; unlike calcTotal,
            // rows with other status keys still count.
            mTotalCount = 0;
            mTotalPrice = 0;
            int     totalCount = 0;
            float   totalPrice_all = 0;
            boolean is_select_all = true;
            // Each group's header is ticked only if every product in that group is selected; any
            // unselected product also clears the overall select-all.
            for (int listSize = 0, listListSize = listList.size(); listSize < listListSize; ++listSize) {
                boolean        isSelected = true;
                ShoppingCarModel whHeader = null;
                for (int groupIndex = 0; groupIndex < listList.get(listSize).size(); ++groupIndex) {
                    ShoppingCarModel model = listList.get(listSize).get(groupIndex);
                    if (model.viewType == 1) {
                        whHeader = model;
                    }
                    if (model.viewType != 0) {
                        continue;
                    }
                    if (model.isSelect && !model.status.key.equals("ordering") && !model.status.key.equals("sold_out")
                            ) {
                        mTotalCount += model.item_count;
                        if (!TextUtils.isEmpty(model.sale_price)) {
                            mTotalPrice += model.item_count * Float.parseFloat(model.sale_price);
                        }
                    }
                    if (!TextUtils.isEmpty(model.sale_price) && !model.status.key.equals("ordering") && !model.status.key.equals
                            ("sold_out")
                            ) {
                        totalPrice_all += model.item_count * Float.parseFloat(model.sale_price);
                    }
                    totalCount += model.item_count;
                    if (!model.isSelect) {
                        is_select_all = isSelected = false;
                    }
                }
                // Every group starts with its header, so whHeader is set by the time this runs.
                whHeader.isSelect = isSelected;

                list.addAll(listList.get(listSize));
            }
            changeStatus(is_select_all);

            // mList now holds groups back to back in the order built above; the sort below
            // reorders only within a group.
            mList.addAll(list);

            // Rows stay in their warehouse's block. Within it, rows with a null status sort first.
            // Otherwise rows sort by ascending sort key, and rows with equal keys are ordered by
            // created_at, newest first.
            Collections.sort(mList, new Comparator() {


                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareModels((ShoppingCarModel) lhs, (ShoppingCarModel) rhs);
                }

                // Rows from different warehouses compare by their index in the grouped list, so
                // blocks keep their order; inside a block, sort keys 1 and 3 give -2 and put the
                // first row ahead.
                public int compareModels(ShoppingCarModel lhs, ShoppingCarModel rhs) {
                    if (!TextUtils.equals(lhs.warehouse_id, rhs.warehouse_id)) {
                        return list.indexOf(lhs) - list.indexOf(rhs);
                    }
                    if (lhs.status == null) {
                        return -1;
                    }
                    if (rhs.status == null) {
                        return 1;
                    }

                    // Equal sort keys fall back to created_at, larger first, with the difference
                    // cast to int.
                    if (lhs.getSortKey() - rhs.getSortKey() == 0) {
                        return (int) (rhs.created_at - lhs.created_at);
                    } else {
                        return lhs.getSortKey() - rhs.getSortKey();
                    }
                }
            });

            mAdapter.setList(mList);
            updateBottomView();
            MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_cart_not_empty_show");
        } else {
            setRightButton(null);
        }
        mAdapter.notifyDataSetChanged();
        // canNotify must be true for setData to show the empty view here.
        if (mAdapter.getCount() == 0 && canNotify) {
            showCartEmptyView();
        }
    }


    /**
     * Sets the title bar's right button only when the host activity implements CartTitleHost;
     * callers pass null when the cart is empty or failed to load.
     */
    public void setRightButton(String name) {
        if (getActivity() instanceof CartTitleHost) {
            ((CartTitleHost) getActivity()).setTitleRightButton(name);
        }
    }

    /**
     * Returns at once on a null or empty list; a non-empty list is not used either.
     */
    public void localList(List<ShoppingCarModel> resultModels) {
        if (resultModels == null) {
            return;
        }
        if (resultModels.isEmpty()) {
            return;
        }

    }

    /**
     * Called when the cart load returns no list: stops the spinner, clears mList, shows the empty
     * view and removes the edit button.
     */
    @Override
    public void requestListResutnNull() {
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });

        if (mList != null) {
            mList.clear();
        }
        mAdapter.setList(mList);
        showCartEmptyView();
        setRightButton(null);
    }

    /**
     * Ignored when the fragment is no longer active so no view is touched after detach.
     */
    @Override
    public void requestListSuccess(CartManager.CartData data) {
        if (!CoreUtils.isActive(this)) {
            return;
        }

        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });
        dismiss();
        // Coupons must be stored before setData, which attaches mCoupons to each warehouse header
        // it creates.
        mCoupons = data.coupons;
        setData(data.items);

    }

    /**
     * Stops the spinner and dialog, then lets MallUtils show the error on the empty view with a
     * retry that reloads the cart.
     */
    @Override
    public void requestListError(VolleyError error) {
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });

        dismiss();
        MallUtils.handleError(error, CoreUtils.getString(R.string.request_fail), mEmptyView, null, new MallUtils.RetryCallback() {
            @Override
            public void onRetry() {
                CartManager.getInstance().refreshCart(getActivity(), true);
            }
        });
        setRightButton(null);
    }
    /**
     * Copies a changed coupon's status into both the stored coupon list and each row's coupon
     * list; the start and end times are copied only when the new coupon is usable.
     */
    public void onEventMainThread(CouponUpdateEvent event) {
        if(event.coupon==null||CoreUtils.isEmpty(mList))return;
        // Header rows may share mCoupons itself, so a coupon can be updated once here and again in
        // the row loop with the same values.
        if(CoreUtils.isNotEmpty(mCoupons))
        {
            for (CouponItemModel mCoupon : mCoupons) {
                if (TextUtils.equals(mCoupon.id, event.coupon.id)) {
                    mCoupon.status_str = event.coupon.status_str;
                    mCoupon.status = event.coupon.status;
                    if(event.coupon.isUsable()){
                        mCoupon.start_time = event.coupon.start_time;
                        mCoupon.end_time = event.coupon.end_time;
                    }
                }
            }
        }
        // Rows with no coupons are skipped; matching is by coupon id.
        for (ShoppingCarModel model : mList) {
            if(CoreUtils.isEmpty(model.coupon))continue;
            for (CouponItemModel item : model.coupon) {
                if(TextUtils.equals(item.id,event.coupon.id)){
                    item.status_str = event.coupon.status_str;
                    item.status = event.coupon.status;
                    if(event.coupon.isUsable()){
                        item.start_time = event.coupon.start_time;
                        item.end_time = event.coupon.end_time;
                    }
                }
            }
        }
    }
    /**
     * Route-style page name used to identify this screen.
     */
    @Override
    public String getPageGenericName() {
        return "/mall/cart";
    }
    /**
     * Carries whether every row is selected; the onEvent(CartSelectEvent) handler copies it to the
     * select-all checkbox.
     */
    public static class CartSelectEvent {
        public boolean allSelected;

        public CartSelectEvent(boolean allSelected) {
            this.allSelected = allSelected;
        }
    }

    /**
     * Payload-free signal that row data changed; the onEvent(CartRefreshEvent) handler recomputes
     * totals and rebinds the adapter.
     */
    public static class CartRefreshEvent {
    }

}
