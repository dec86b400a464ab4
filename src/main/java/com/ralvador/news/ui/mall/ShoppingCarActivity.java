/*
 * Shows the shopping cart grouped by warehouse and lets the user select rows, edit quantities,
 * delete items and go to checkout. Cart rows are read from the local content provider through an
 * AsyncQueryHandler, then regrouped into warehouse header rows (viewType 1), each followed by its
 * product rows (viewType 0), in the one list shared with the adapter. A ContentObserver re-runs
 * that query whenever the provider reports a change, and a ShoppingCarUtil singleton fetches the
 * cart from the network, reporting back through the listener methods at the end. When logged in,
 * edits and deletes go to the server by row id; otherwise they are applied to the local store by
 * item code. Checkout either checks stock and opens ConfirmOrderActivity, or sends the user to
 * login first and resumes in onResume.
 */
package com.ralvador.news.ui.mall;

import android.content.AsyncQueryHandler;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.LoginActivity;
import com.ralvador.news.R;
import com.ralvador.mall.ui.adapter.ShoppingCarAdapter;
import com.ralvador.mall.ui.fragment.MallCartFragment;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.ConfirmOrderModel;
import com.ralvador.news.model.ShopResultModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.OrderUtil;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;
import com.ralvador.news.view.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShoppingCarActivity extends BaseActivity implements XListView.OnXListViewListener, View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, ShoppingCarUtil.ShoppingcarListener {

    /**
     * Built on the same list instance as the activity, so changes to list reach it through
     * notifyDataSetChanged or setList.
     */
    private ShoppingCarAdapter adapter;
    private XListView lv;
    private SwipeRefreshLayout mRefresh;

    private TextView mTvTotalPrice;
    private TextView mTvTotalCount;

    /**
     * Sum of sale_price times item_count over the counted selected rows; written by calcTotal and
     * onQueryComplete, shown by updateBottomView.
     */
    private float mTotalPrice;

    private int mTotalCount;

    private TextView mSettlement;

    private CheckBox mCheckBox;


    private TitleView mTitle;

    /**
     * True while the title's right button is in edit mode; switches the settlement button from
     * checkout to delete and hides order_layout.
     */
    private boolean isEdit;

    /**
     * Follows the select-all checkbox; changeStatus sets both together, and the allselect click
     * reads this flag rather than the checkbox to pick its direction.
     */
    private boolean isAllSelect = false;

    /**
     * Read by onCancelListener to decide whether cancelling the progress dialog should also cancel
     * pending requests.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    private EmptyView mEmptyView;

    private ProgressDialog dialog;


    /**
     * Stays false until the observer reports the first provider change, so a query that finds the
     * cart empty only shows the empty view after some change has been seen.
     */
    private boolean canNotify;

    /**
     * Token passed to startQuery so onQueryComplete can tell the cart query apart.
     */
    private final int QUERY_TOKEN_SC = 1;
    private AsyncQueryHandler mQueryHandle;

    private NewConfirmDialog mDialog;

    private ShoppingCarObserver mObservable;

    /**
     * Created with the activity, so it runs observer callbacks and the debounced re-query on the
     * main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * -1 when idle; 0 once checkout has sent a logged-out user to LoginActivity, so onResume can
     * continue to order confirmation.
     */
    private int jump = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        // init must run first: query needs mQueryHandle and the adapter, and the network callbacks
        // need the swipe layout.
        init();
        query();
        // Starts a network fetch alongside the local query; its outcome arrives through the
        // ShoppingcarListener methods below.
        ShoppingCarUtil.getIntance().requestList(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Continues a checkout that was interrupted by the login screen; if the user comes back
        // still logged out, jump stays 0 and the check runs again on the next resume.
        if (jump == 0 && AppUtils.isLogin(getApplicationContext())) {
            Intent t = ConfirmOrderActivity.getIntent(ShoppingCarActivity.this, getArrayOfItemAndCount(list, true));
            startActivity(t);
            jump = -1;
        }
    }

    private void init() {
        mTitle = (TitleView) findViewById(R.id.titlebar_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(R.string.my_shoppingcar));
        mTitle.setTitleViewListener(mTitleViewListener);

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ShoppingCarActivity.this.onRefresh();
            }
        });
        // Posted rather than called directly; the listener callbacks post setRefreshing(false) to
        // the same queue, so if this is still pending they run after it.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
            }
        });
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);


        lv = (XListView) findViewById(R.id.listview);

        // Pull-to-refresh is handled by the surrounding SwipeRefreshLayout, so the list's own pull
        // header is switched off.
        lv.setPullRefreshEnable(false);
        lv.setEmptyView(mEmptyView);


        // The adapter is built on this same instance, which is why onQueryComplete clears and
        // refills it in place.
        list = new ArrayList<ShoppingCarModel>();

        mTvTotalPrice = (TextView) findViewById(R.id.price);
        mTvTotalCount = (TextView) findViewById(R.id.num);

        mCheckBox = (CheckBox) findViewById(R.id.checkbox);

        mSettlement = (TextView) findViewById(R.id.settlement);

        mSettlement.setOnClickListener(this);
        findViewById(R.id.allselect).setOnClickListener(this);
        adapter = new ShoppingCarAdapter(getApplicationContext(), list);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);

        lv.setOnItemLongClickListener(this);

        // Makes this activity the target of ShoppingCarUtil's list callbacks; onDestroy clears it
        // again.
        ShoppingCarUtil.getIntance().setShoppingcarListener(this);

        EventBus.getDefault().register(this);

        mObservable = new ShoppingCarObserver();
        // With notifyForDescendants false, only changes reported for the cart URI itself trigger
        // ShoppingCarObserver.
        this.getContentResolver().registerContentObserver(AppContentProvider.ShoppingCar.CONTENT_URI, false, mObservable);

        mQueryHandle = new ShoppingcarQueryHandle();
    }


    private List<ShoppingCarModel> list;

    /**
     * 计算价格和数量
     */
    public void calcTotal() {
        // Totals only selected product rows whose status is in_stock and whose sale_price is
        // non-empty, unlike onQueryComplete, which excludes only ordering and sold_out. For
        // example, selected in_stock rows with count 2 at "3.5" and count 1 at "10" give count 3
        // and price 17.0. sale_price must parse as a float, or Float.parseFloat throws.
        int totalCount = 0;
        float totalPrice = 0;

        float warehouseTotalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).viewType == 0 && !TextUtils.isEmpty(list.get(i).sale_price)) {
                if (list.get(i).isSelect && filterStock(list.get(i))) {
                    totalCount = totalCount + list.get(i).item_count;
                    float f = list.get(i).item_count;
                    totalPrice = totalPrice + (Float.parseFloat(list.get(i).sale_price) * f);
                }
                if (!list.get(i).status.key.equals("ordering") && !list.get(i).status.key.equals("sold_out")) {
                    float f = list.get(i).item_count;
                    warehouseTotalPrice = warehouseTotalPrice + (Float.parseFloat(list.get(i).sale_price) * f);
                }
            }
        }
        mTotalPrice = totalPrice;
        mTotalCount = totalCount;

        updateBottomView();

    }


    /**
     * 查询数据库数据
     */
    public void query() {
        // Passes null projection, selection and sort order, so every cart row is read; the cursor
        // is handled in ShoppingcarQueryHandle.onQueryComplete on the main thread.
        mQueryHandle.startQuery(QUERY_TOKEN_SC, null, AppContentProvider.ShoppingCar.CONTENT_URI, null, null, null, null);
    }

    /**
     * 删除数据库数据，并且重新存储
     */
    private void updataDatabase() {
        // Copies only product rows, so the synthetic warehouse header rows are never written to
        // the database.
        List<ShoppingCarModel> ls = new ArrayList<ShoppingCarModel>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).viewType == 0) {
                ls.add(list.get(i));
            }
        }
        // Replaces the stored cart wholesale with the current in-memory rows, including any
        // item_count changed while editing, then reports the new count.
        ShoppingCarUtil.getIntance().deleteAllShoppingcar(getApplicationContext());
        DatabaseHelper.insertShoppingCar(getApplicationContext(), ls);
        ShoppingCarUtil.getIntance().onCountChange(getApplicationContext());
    }

    /**
     * ids is one or more server row ids joined by commas, placed straight into the cart URL.
     */
    public void requestDelete(final String ids) {
        // The progress dialog is created once and reused by every request; cancelling it runs
        // onCancelListener.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

        String url = Urls.MALL_MAIN + "cart/" + ids;
        Class c = ShopResultModel.class;
        Map<String, String> header = AppUtils.getOAuthMap(getApplicationContext());
        // 3: DELETE
        GsonRequest<ShopResultModel> request = new GsonRequest<ShopResultModel>(3, url, c, header, null, new Response.Listener<ShopResultModel>() {
            @Override
            public void onResponse(ShopResultModel response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response != null) {
                    if (response.success) {
                        // Maps each returned id back to the item_code of the first row with that
                        // id, then deletes those codes locally; an id that matches no row is
                        // skipped. A null response only closes the dialog.
                        String[] id = ids.split(",");
                        List<String> del = new ArrayList<String>();
                        for (int i = 0; i < id.length; i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (!TextUtils.isEmpty(list.get(j).id) && list.get(j).id.equals(id[i])) {
                                    del.add(list.get(j).item_code);
                                    break;
                                }
                            }
                        }
                        // The local delete changes the provider, which triggers
                        // ShoppingCarObserver to reload the list.
                        ShoppingCarUtil.getIntance().deleteShoppingCar(getApplicationContext(), del);
                        AppUtils.showToast(getApplicationContext(), getString(R.string.delete_goods_success));
                    } else {
                        AppUtils.showToast(getApplication(), getString(R.string.request_fail));
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                String s = (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail);
                AppUtils.showToast(getApplicationContext(), s);
            }
        });
        addRequest(request);

    }

    /**
     * ids and counts are parallel comma-joined lists in the same order, e.g. ids "12,15" with
     * counts "3,1", sent as the count parameter.
     */
    public void requestUpdateShoppingCar(String ids, String counts) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

        String url = Urls.MALL_MAIN + "cart/" + ids;
        Map<String, String> header = AppUtils.getOAuthMap(getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", counts);
        // 2: PUT
        GsonRequest<ShopResultModel> request = new GsonRequest<ShopResultModel>(2, url, ShopResultModel.class, header, params, new Response.Listener<ShopResultModel>() {
            @Override
            public void onResponse(ShopResultModel response) {
                dismiss();
                // A null response rolls back the local edits; any non-null response reloads the
                // cart from the server without checking its success flag.
                if (response == null) {
                    resetData();
                    AppUtils.showToast(getApplication(), getString(R.string.alter_shoppingcar_fail));
                } else {

                    ShoppingCarUtil.getIntance().requestList(getApplicationContext());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                dismiss();
                // On error the edited counts are rolled back to the values from before editing.
                resetData();
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                String s = (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail);
                AppUtils.showToast(getApplicationContext(), s);
            }
        });
        addRequest(request);
    }

    /**
     * Closes the shared progress dialog if it is showing; also called from requestListSuccess and
     * requestListError, so a reload after an update closes it.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 获取被选中的商品编码和数量,格式为 "编码_数量,编码_数量"
     */
    public String getArrayOfItemAndCount(List<ShoppingCarModel> list, boolean filterSelect) {
        // Example: selected in_stock rows "a1" count 2 and "c3" count 1, plus "b2" count 0, give
        // "a1_2,c3_1", because zero counts are skipped. filterStock also drops header rows and any
        // status other than in_stock. With no match the result is the empty string, which
        // checkStock treats as no goods chosen.
        StringBuffer itemcode = new StringBuffer();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (filterSelect) {
                if (!TextUtils.isEmpty(list.get(i).item_code) && list.get(i).item_count > 0 && list.get(i).isSelect && filterStock(list.get(i))) {
                    itemcode.append(list.get(i).item_code).append("_").append(list.get(i).item_count).append(",");
                }
            } else {
                if (!TextUtils.isEmpty(list.get(i).item_code) && list.get(i).item_count > 0  && filterStock(list.get(i))) {
                    itemcode.append(list.get(i).item_code).append("_").append(list.get(i).item_count).append(",");
                }
            }
        }
        if (itemcode.length() > 0) {
            // Drops the trailing comma left by the last append.
            itemcode.replace(itemcode.length() - 1, itemcode.length(), "");
        }
        return itemcode.toString();
    }


    /**
     * Restores rows marked isChange to source_item_count and zeroes edit_item_count; isChange
     * itself is left as it is.
     */
    public void resetData() {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).isChange) {
                list.get(i).item_count = list.get(i).source_item_count;
                list.get(i).edit_item_count = 0;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 下拉更新
     */
    @Override
    public void onRefresh() {
        // Only asks the network for the list; the spinner is stopped by the listener callbacks.
        ShoppingCarUtil.getIntance().requestList(this);
    }



    @Override
    public void onLoadMore() {

    }

    /**
     * Keeps the select-all checkbox and isAllSelect in step.
     */
    public void changeStatus(boolean select) {
        if (select) {
            mCheckBox.setChecked(true);
            isAllSelect = true;
        } else {
            mCheckBox.setChecked(false);
            isAllSelect = false;
        }
    }

    /**
     * XListView Item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions from the list view run one ahead of the list index, so they are shifted down
        // by one before indexing list; onItemLongClick applies the same shift.
        position = position - 1;
        switch (list.get(position).viewType) {
            case 0:
                //跳转到详情
                Intent it = new Intent(this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Opens the product detail, passing product_code under the key "orderShopId".
                bundle.putString("orderShopId", list.get(position).product_code);
                it.putExtras(bundle);
                startActivity(it);
                break;
            case 1:
                //选中当前仓库下面的所有product
                boolean isSelect = list.get(position).isSelect ? false : true;
                for (int i = position; i < list.size(); i++) {
                    if (list.get(i).warehouse_id != null && list.get(i).warehouse_id.equals(list.get(position).warehouse_id)) {
                        list.get(i).isSelect = isSelect;
                    } else {
                        break;
                    }
                }
                // Select-all is on only if no product row is left unselected; header rows are
                // ignored.
                isSelect = true;
                for (ShoppingCarModel model : list) {
                    if (!model.isSelect && model.viewType == 0) {
                        isSelect = false;
                        break;
                    }
                }
                changeStatus(isSelect);

                adapter.notifyDataSetChanged();
                calcTotal();
                break;
        }
    }

    /**
     * XListView Item长按事件，用于删除Item
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

        // Only product rows react; header rows still consume the long press because true is
        // returned.
        switch (list.get(position - 1).viewType) {
            case 0:
                // Any confirm dialog already open is closed before a new one replaces mDialog.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        mDialog.cancel();
                        // Logged-in users delete on the server by row id; otherwise the row is
                        // removed locally by item_code.
                        if (AppUtils.isLogin(getApplicationContext())) {
                            requestDelete(list.get(position - 1).id);
                        } else {
                            List<String> del = new ArrayList<String>();
                            del.add(list.get(position - 1).item_code);
                            ShoppingCarUtil.getIntance().deleteShoppingCar(getApplicationContext(), del);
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

                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_cart_delete_product");
                break;
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Called by EventBus when a CartSelectEvent is posted; it updates only the checkbox and flag,
     * not the rows.
     */
    public void onEvent(MallCartFragment.CartSelectEvent evnet) {
        changeStatus(evnet.allSelected);
    }

    /**
     * Recomputes totals and rebinds the adapter when a CartRefreshEvent is posted.
     */
    public void onEvent(MallCartFragment.CartRefreshEvent evnet) {
        calcTotal();
        adapter.setList(list);
    }

    /**
     * Event type carrying a single selection flag.
     */
    public static class ShoppingCarSelectEvnet{
        boolean isSelect;

        public ShoppingCarSelectEvnet(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }

    public static class ShoppingCarUpdatePriceEvent {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listeners registered in init so none calls into a finished activity.
        ShoppingCarUtil.getIntance().setShoppingcarListener(null);
        EventBus.getDefault().unregister(this);
        this.getContentResolver().unregisterContentObserver(mObservable);
    }

    /**
     * Left button closes the screen; right button toggles edit mode.
     */
    private TitleView.TitleViewListener mTitleViewListener = new TitleView.BaseTitleViewListener() {
        @Override
        public void onLeftClicked() {
            finish();
        }

        @Override
        public void onRightClicked() {
            // Leaving edit mode: rows whose count was changed, and whose status is neither
            // sold_out nor ordering, take edit_item_count as their item_count.
            if (isEdit) {
                //退出编辑状态,复原
                mTitle.setRightButton(getString(R.string.edit));

                for (ShoppingCarModel model : list) {
                    model.enableEdit = false;
                    if (model.viewType == 0 && model.status != null && !model.status.key.equals("sold_out") && !model.status.key.equals("ordering") && model.isChange) {
                        model.item_count = model.edit_item_count;
                    }
                }
                isEdit = false;

                mSettlement.setText(getString(R.string.settlement));
                mSettlement.setBackgroundResource(R.drawable.selector_shoppingcar_sellet);
                findViewById(R.id.order_layout).setVisibility(View.VISIBLE);
                // Logged in: the ids and edited counts of changed rows are sent as parallel lists,
                // and nothing is sent if no row changed. Logged out: the whole list is written
                // back to the local store instead.
                if (AppUtils.isLogin(getApplicationContext())) {
                    StringBuffer ids = new StringBuffer();
                    StringBuffer counts = new StringBuffer();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).isChange) {
                            ids.append(list.get(i).id);
                            ids.append(",");
                            counts.append(list.get(i).edit_item_count);
                            counts.append(",");
                        }
                    }
                    if (ids.length() > 0) {
                        ids.replace(ids.length() - 1, ids.length(), "");
                        counts.replace(counts.length() - 1, counts.length(), "");
                    }
                    if (!TextUtils.isEmpty(ids)) {
                        requestUpdateShoppingCar(ids.toString(), counts.toString());
                    }
                } else {
                    updataDatabase();
                }
            } else {
                //编辑状态
                mTitle.setRightButton(getString(R.string.complete));

                // Entering edit mode: every row becomes editable, settlement turns into delete and
                // the order summary is hidden.
                for (ShoppingCarModel model : list) {
                    model.enableEdit = true;
                }
                isEdit = true;
                mSettlement.setText(getString(R.string.delete));
                mSettlement.setBackgroundResource(R.drawable.selector_shoppingcar_delete);
                findViewById(R.id.order_layout).setVisibility(View.GONE);

                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_cart_edit_click");
            }
            adapter.notifyDataSetChanged();
        }
    };


    private void showCartEmptyView() {
        // Reuses the empty view's network-status layout with the empty-cart text and image, and
        // hides its refresh button, which has no use here.
        mEmptyView.showNetworkNotGoodStatus(getString(R.string.shoppingcar_empty), R.drawable.shoppingcar_empty);
        mEmptyView.findViewById(R.id.refresh).setVisibility(View.GONE);
        MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_cart_empty_show_time");
    }


    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the progress dialog cancels pending requests only when requesting is set,
            // then takes a fresh tag from initRequestTag and clears the flag.
            if (requesting.get()) {
                cancelRequest();
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };


    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            query();
        }
    };

    /**
     * Delivers change notifications on mHandler, the main-thread handler.
     */
    class ShoppingCarObserver extends ContentObserver {

        public ShoppingCarObserver() {
            super(mHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each change cancels any pending re-query and schedules a new one 20 ms later, so a
            // burst of notifications, e.g. three deletes within 20 ms, leads to one query 20 ms
            // after the last.
            canNotify = true;
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 20);
        }
    }

    /**
     * itemcodeAndCount is the "code_count,code_count" string from getArrayOfItemAndCount; an empty
     * value only shows a toast.
     */
    public void checkStock(String itemcodeAndCount) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (TextUtils.isEmpty(itemcodeAndCount)) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.please_choose_goods));
            dialog.dismiss();
        } else {
            // The anonymous OrderUtil subclass receives the outcome through error or success.
            new OrderUtil(getApplicationContext(), itemcodeAndCount) {

                @Override
                public void error(VolleyError error) {
                    dialog.dismiss();
                    ErrorEntity entity = AppUtils.getErrorEntity(error);
                    // A failed check reloads the cart from the network, so changed stock shows up
                    // before the error toast.
                    onRefresh();
                    String s = (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail);
                    AppUtils.showToast(getApplicationContext(), s);
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_cart_to_jiesuan_fail_click");
                }

                @Override
                public void success(ConfirmOrderModel response) {
                    dialog.dismiss();
                    // Uses the same selection filter as the checked string, so the item codes
                    // passed on match the items being ordered.
                    ArrayList<String> delete = new ArrayList<String>();
                    for (ShoppingCarModel model : list) {
                        if (model.isSelect && filterStock(model)) {
                            delete.add(model.item_code);
                        }
                    }
                    Intent t = ConfirmOrderActivity.getIntent(ShoppingCarActivity.this, itemcodeAndCount, delete);
                    startActivity(t);
                }
            };
        }
    }


    /**
     * 读取到的本地的数据库数据，根据需求进行排序，来区分仓库和商品
     */
    class ShoppingcarQueryHandle extends AsyncQueryHandler {

        /**
         * Bound to the activity's ContentResolver; onQueryComplete is delivered on the thread that
         * created it, here the main thread.
         */
        public ShoppingcarQueryHandle() {
            super(getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            switch (token) {
                case QUERY_TOKEN_SC:
                    // Rebuilds list in place: products are grouped by warehouse_id, each group led
                    // by a synthetic header row, and the groups are appended in the order each
                    // warehouse first appears.
                    List<ShoppingCarModel> data = new ArrayList<ShoppingCarModel>();
                    List<ShoppingCarModel> queryList = DatabaseHelper.queryShoppingCar(cursor);
                    if (list != null) {
                        list.clear();
                    }
                    if (isEdit) {
                        mTitle.setRightButton(getString(R.string.complete));
                    } else {
                        mTitle.setRightButton(getString(R.string.edit));
                    }
                    if (queryList != null && queryList.size() > 0) {
                        mEmptyView.show(false);

                        List<List<ShoppingCarModel>> groupList = new ArrayList<List<ShoppingCarModel>>();
                        for (int i = 0; i < queryList.size(); i++) {
                            boolean hasWareHouse = false;
                            ShoppingCarModel model = queryList.get(i);
                            // New rows inherit the current edit mode, so a reload during editing
                            // keeps the count controls enabled.
                            model.enableEdit = isEdit;

                            int size = groupList.size();
                            for (int j = 0; j < size; j++) {
                                if (!TextUtils.isEmpty(model.warehouse_id) && model.warehouse_id.equals(groupList.get(j).get(0).warehouse_id)) {
                                    // Matches a group by its first element, the header, and
                                    // inserts before the group's last element. For example,
                                    // products a, b, c of one warehouse end up as header, b, c, a.
                                    // A row with an empty warehouse_id joins no group and is not
                                    // shown.
                                    groupList.get(j).add(groupList.get(j).size() - 1, model);
                                    hasWareHouse = true;
                                    break;
                                }
                            }

                            if (!hasWareHouse && !TextUtils.isEmpty(model.warehouse_id)) {
                                List<ShoppingCarModel> sl = new ArrayList<ShoppingCarModel>();
                                ShoppingCarModel top = new ShoppingCarModel();
                                top.viewType = 1;
                                top.warehouse = model.warehouse;
                                top.warehouse_id = model.warehouse_id;
                                sl.add(top);
                                sl.add(model);
                                groupList.add(sl);
                            }
                        }
                        // Counted rows here are selected products whose status is neither ordering
                        // nor sold_out; the price adds only rows with a non-empty sale_price.
                        mTotalCount = 0;
                        mTotalPrice = 0;
                        float warehourseTotalPrice = 0;
                        int warehourseTotalCount = 0;
                        boolean allSelect = true;


                        int size = groupList.size();
                        for (int i = 0; i < size; i++) {
                            boolean warehouseSelect = true;
                            ShoppingCarModel warehouse = null;
                            for (int j = 0; j < groupList.get(i).size(); j++) {
                                ShoppingCarModel model = groupList.get(i).get(j);
                                if (model.viewType == 1){
                                    warehouse = model;
                                }
                                if (model.viewType == 0) {
                                    if (model.isSelect &&
                                            !model.status.key.equals("ordering") && !model.status.key.equals("sold_out")) {
                                        mTotalCount = mTotalCount + model.item_count;
                                        if (!TextUtils.isEmpty(model.sale_price)) {
                                            mTotalPrice = mTotalPrice + (model.item_count * Float.parseFloat(model.sale_price));
                                        }
                                    }
                                    if (!TextUtils.isEmpty(model.sale_price) && !model.status.key.equals("ordering") && !model.status.key.equals("sold_out")) {
                                        warehourseTotalPrice = warehourseTotalPrice + (model.item_count * Float.parseFloat(model.sale_price));
                                    }
                                    warehourseTotalCount = warehourseTotalCount + model.item_count;
                                    if (!model.isSelect) {
                                        warehouseSelect = false;
                                        allSelect = false;
                                    }
                                }

                            }
                            // warehouse is never null here, because every group is created with
                            // its header as the first element; the header is selected only if all
                            // its products are.
                            warehouse.isSelect = warehouseSelect;
                            data.addAll(groupList.get(i));
                        }



                        changeStatus(allSelect);

                        // list was cleared above, so after this it holds exactly the rebuilt rows.
                        list.addAll(data);

                        adapter.setList(list);
                        updateBottomView();

                        MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_cart_not_empty_show");
                    } else {
                        // An empty cart hides the title's edit button and zeroes the totals.
                        mTitle.setRightButton(null);
                        mTotalCount = 0;
                        mTotalPrice = 0;
                        updateBottomView();
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view appears only once a provider change has been observed
                    // (canNotify); an empty network answer shows it through requestListResutnNull
                    // instead.
                    if (adapter.getCount() == 0 && canNotify) {
                        showCartEmptyView();
                    }
            }
        }
    }

    private void updateBottomView() {
        // Fills the goods_price and total_count format strings, with the price passed through
        // AppUtils.FloatFormat.
        mTvTotalPrice.setText(String.valueOf(String.format(getString(R.string.goods_price), AppUtils.FloatFormat(mTotalPrice))));
        mTvTotalCount.setText(String.valueOf(String.format(getString(R.string.total_count), mTotalCount)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settlement:
                // In edit mode the settlement button deletes the selected product rows, on the
                // server by id when logged in and locally by item_code otherwise, each after a
                // confirm dialog.
                if (isEdit) {
                    if (AppUtils.isLogin(getApplicationContext())) {
                        StringBuffer ids = new StringBuffer();
                        for (ShoppingCarModel model : list) {
                            if (model.isSelect && model.viewType == 0) {
                                ids.append(model.id).append(",");
                            }
                        }
                        if (ids.length() > 0) {
                            ids.replace(ids.length() - 1, ids.length(), "");
                            final String tempIds = ids.toString();
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.cancel();
                            }
                            mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(View v) {
                                    mDialog.cancel();
                                    requestDelete(tempIds);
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
                            AppUtils.showToast(getApplicationContext(), getString(R.string.please_choose_goods));
                        }
                        // This analytics event is sent whether or not any row was selected.
                        MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_cart_delete_product");
                    } else {
                        final List<String> delete = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isSelect && list.get(i).viewType == 0){
                                delete.add(list.get(i).item_code);
                            }
                        }
                        if (delete.size() == 0) {
                            AppUtils.showToast(getApplicationContext(), getString(R.string.please_choose_goods));
                            // Leaves the switch, so no confirm dialog is shown when nothing is
                            // selected.
                            break;
                        }
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View v) {
                                mDialog.cancel();
                                ShoppingCarUtil.getIntance().deleteShoppingCar(getApplicationContext(), delete);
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
                    // Out of edit mode it checks out: logged in runs the stock check, otherwise it
                    // opens login with jump set to 0 so onResume resumes checkout after a
                    // successful login.
                    if (AppUtils.isLogin(getApplicationContext())) {
                        String itemcodeAndCount = getArrayOfItemAndCount(list, true);
                        checkStock(itemcodeAndCount);
                    } else {
                        Intent t = new Intent(this,LoginActivity.class);
                        t.putExtra("jump_when_success",false);
                        jump = 0;
                        startActivity(t);
                    }
                    // Sent for every checkout click, including the redirect to login.
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_cart_to_jiesuan_success_click");
                }
                break;
            case R.id.allselect:
                // Flips every row, headers included, based on isAllSelect rather than the checkbox
                // state, then toggles the flag.
                if (isAllSelect) {
                    for (ShoppingCarModel model : list) {
                        model.isSelect = false;
                    }
                    mCheckBox.setChecked(false);
                } else {
                    for (ShoppingCarModel model : list) {
                        model.isSelect = true;
                    }
                    mCheckBox.setChecked(true);
                }
                calcTotal();
                adapter.setList(list);
                isAllSelect = isAllSelect ? false : true;
                break;
        }
    }


    /**
     * True only for product rows whose status key is "in_stock"; headers and rows with a null
     * status are excluded.
     */
    private boolean filterStock(ShoppingCarModel model){
        return model.viewType == 0 && model.status != null &&  model.status.key.equals("in_stock");
    }

    @Override
    public void localList(List<ShoppingCarModel> list) {
        // Called with the locally stored list; an empty or null list shows the empty-cart view.
        if (list == null || list.isEmpty()){
            showCartEmptyView();
        }
    }

    @Override
    public void requestListResutnNull() {
        // Each list callback stops the spinner through the same posted path used to start it in
        // init.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });
        showCartEmptyView();
    }

    @Override
    public void requestListSuccess() {
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });
        // Also closes the progress dialog left open by requestUpdateShoppingCar, which finishes
        // with a list reload.
        dismiss();
    }

    @Override
    public void requestListError(VolleyError error) {
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });
        dismiss();
        // Shows the request error in the empty view, whose retry action fetches the list again,
        // and hides the edit button.
        AppUtils.showErrorView(getApplicationContext(), error, new EmptyViewErrorManager(mEmptyView) {
            @Override
            public void onRefresh() {
                ShoppingCarActivity.this.onRefresh();
            }
        });
        mTitle.setRightButton(null);
    }
}
