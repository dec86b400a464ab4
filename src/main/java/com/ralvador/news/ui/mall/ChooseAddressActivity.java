/*
 * Lets the user pick a shop address from a list that is kept as a local content-provider copy of
 * the server's list. onCreate starts an async query of the local table, then fetches the list over
 * the network. A successful response rewrites the local rows. That fires the ContentObserver,
 * which re-queries after a short delay, and onQueryComplete refills the shared list and the
 * adapter. Tapping a row posts a ChangeAddressEvent on EventBus and finishes. A long press deletes
 * through MallAddressUtils, and its callback and the next re-query post events when the last
 * address or the chosen address is gone.
 */
package com.ralvador.news.ui.mall;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.AddAddressActivity;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.R;
import com.ralvador.news.adapter.ChooseAddressAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.model.MallAddressUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.ralvador.news.util.TypeReferenceUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;
import com.ralvador.news.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list field is read and written by the network callback, the query handler and the click
 * handlers. All of them run on the main thread.
 */
public class ChooseAddressActivity extends BaseActivity implements XListView.OnXListViewListener, View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, MallAddressUtils.AdddressListener {
    private XListView lv;
    private List<AddressModel> list;
    private ChooseAddressAdapter adapter;
    private boolean isHaitao;
    private TitleView mTitle;
    private ContentObserver mObserver;
    private Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog;
    private AsyncQueryHandler mQueryHandle;
    private NewConfirmDialog mDialog;
    /**
     * Sent with startQuery and checked again in onQueryComplete, so only this activity's address
     * query is handled.
     */
    private final int QUERY_TOKEN = 0xf01;
    /**
     * The address already chosen by the caller. When it is null or empty, the server's default
     * address is marked instead.
     */
    private String mAddressId;
    /**
     * List size captured when a delete is confirmed. If it was 1, ondeleteSuccess knows the list
     * is now empty.
     */
    private int mSize;
    private EmptyView mEmptyView;
    public static final String KEY_ADDRESS_ID = "address_id";
    public static final String KEY_HAITAO = "haitao";
    /**
     * Compared with mAddressId after the re-query, to detect that the chosen address itself was
     * deleted.
     */
    private String mDeleteId;
    /**
     * Stays false until the first content-change notification. This keeps the empty view hidden
     * after the first local query, which may run before the server list has been stored.
     */
    private boolean canNotify;
    private String mTips;
    public static final String KEY_TIPS = "tips";
    private SwipeRefreshLayout mRefresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        // Order matters: init creates the adapter, the query handler and the observer that
        // queryAddress and the response handling rely on.
        init();
        queryAddress();
        request();
    }

    private void init() {
        mTitle = (TitleView) findViewById(R.id.titlebar_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(R.string.choose_address));
        mTitle.setTitleViewListener(mTitleViewListener);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChooseAddressActivity.this.onRefresh();
            }
        });
        // Posted so that the spinner is started after the view is attached; the network callbacks
        // post setRefreshing(false) the same way.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
            }
        });
        Intent intent = getIntent();
        isHaitao = intent.getBooleanExtra(KEY_HAITAO, false);
        mTips = intent.getStringExtra(KEY_TIPS);
        mAddressId = intent.getStringExtra(KEY_ADDRESS_ID);
        lv = (XListView) this.findViewById(R.id.listview);
        // Pull-to-refresh is handled by the SwipeRefreshLayout, so the list's own pull header is
        // turned off.
        lv.setPullRefreshEnable(false);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        this.findViewById(R.id.relative).setVisibility(View.GONE);
        this.findViewById(R.id.add_address).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom).setOnClickListener(this);
        list = new ArrayList<>();
        adapter = new ChooseAddressAdapter(this,
                list, isHaitao);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        mQueryHandle = new ChooseAddressQueryHandle();
        mObserver = new ChooseAddressObserver();
        // Registered only for the exact URI (notifyForDescendants is false). It is unregistered in
        // onDestroy.
        getContentResolver().registerContentObserver(AppContentProvider.MallAddress.CONTENT_URI, false, mObserver);
        MallAddressUtils.getInstance().setAdddressListener(this);
    }

    public void queryAddress() {
        mQueryHandle.startQuery(QUERY_TOKEN, null, AppContentProvider.MallAddress.CONTENT_URI, null, null, null, null);
    }

    /**
     * Replaces the local table with list: it deletes every stored address, then inserts the
     * current entries. Each write notifies the observer.
     */
    public void updateAddress() {
        MallAddressUtils.getInstance().deleteAllAddress(this);
        int count = DatabaseHelper.insertMallAddress(getApplicationContext(), list);
        Trace.e("andorid", "-==" + count);
    }


    /**
     * Fetches the address list with OAuth headers. On an empty or null response nothing is stored
     * and the local rows are left as they were.
     */
    public void request() {
        final String listAddress = Urls.MALL_MAIN + "address";
        GsonRequest<List<AddressModel>> request = new GsonRequest<List<AddressModel>>(listAddress, TypeReferenceUtils.getListAddressModelType(), new Response.Listener<List<AddressModel>>() {


            @Override
            public void onResponse(List<AddressModel> response) {
                Trace.e("android", "-==request success");
                mRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.setRefreshing(false);
                    }
                });
                mEmptyView.show(false);
                if (response != null && response.size() > 0) {
                    // The field now points to the response list. The adapter only picks it up when
                    // onQueryComplete calls setList.
                    ChooseAddressActivity.this.list = response;
                    // Example: with no mAddressId and addresses [A(is_default 0), B(is_default
                    // 1)], B is marked. With mAddressId equal to A's id, A is marked. In haitao
                    // mode canSelect skips any entry that has no recipient_id_no.
                    if (TextUtils.isEmpty(mAddressId)) {
                        for (int i = 0, size = ChooseAddressActivity.this.list.size(); i < size; i++) {
                            if (ChooseAddressActivity.this.list.get(i).is_default == 1) {
                                canSelect(ChooseAddressActivity.this.list.get(i));
                                break;
                            }
                        }
                    } else {
                        for (int i = 0, size = list.size(); i < size; i++) {
                            if (ChooseAddressActivity.this.list.get(i).id.equals(mAddressId)) {
                                canSelect(ChooseAddressActivity.this.list.get(i));
                                break;
                            }
                        }
                    }
                    updateAddress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.setRefreshing(false);
                    }
                });
                // Uses the server's error message when one can be read from the error, and
                // otherwise falls back to the generic failure text.
                String defaultMsg = getString(R.string.request_fail);
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    defaultMsg = entity.getMessage();
                }
                AppUtils.showToast(getApplicationContext(), defaultMsg);
            }
        }
        );
        Map<String, String> header = AppUtils.getOAuthMap(context);
        request.setHeaders(header);
        // mRequestTag comes from BaseActivity and is set before addRequest queues the request.
        mRequestTag = getUniqueRequestTag();
        addRequest(request);

    }

    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void onLoadMore() {

    }

    private void showDialog() {
        // Created on first use and then reused, so repeated deletes show the same dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Closes a confirm dialog that is still open before a new one replaces it, so only one is
        // ever referenced.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        mDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                mDialog.cancel();
                showDialog();
                mSize = list.size();
                // Rows are one ahead of list indices: position 1 maps to list.get(0).
                mDeleteId = list.get(position - 1).id;
                // The result arrives through the AdddressListener set in init (ondeleteSuccess).
                // The list itself is refreshed through the content observer.
                MallAddressUtils.getInstance().requestDelete(getApplicationContext(), list.get(position - 1).id);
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
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // In haitao mode an address without a recipient ID number cannot be picked, and the screen
        // stays open.
        if (TextUtils.isEmpty(list.get(position - 1).recipient_id_no) && isHaitao) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.need_edit_idcard));
            return;
        }
        // Exactly one entry ends up selected. Only that entry is posted to the order screen before
        // the activity finishes.
        for (int i = 0; i < list.size(); i++) {
            if (i == position - 1) {
                list.get(i).isSelect = true;
                EventBus.getDefault().post(new ConfirmOrderActivity.ChangeAddressEvent(list.get(i)));
            } else {
                list.get(i).isSelect = false;
            }
        }
        adapter.setList(list);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mObserver);
    }

    private boolean canSelect(AddressModel model) {
        // Outside haitao mode the model is always marked. In haitao mode it is marked only if
        // recipient_id_no is non-empty, and the method then returns true.
        if (!isHaitao) {
            model.isSelect = true;
        } else {
            if (isHaitao && !TextUtils.isEmpty(model.recipient_id_no)) {
                model.isSelect = true;
            } else {
                return false;
            }
        }
        return true;
    }

    private TitleView.TitleViewListener mTitleViewListener = new TitleView.BaseTitleViewListener() {

        @Override
        public void onLeftClicked() {
            finish();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom:
                Intent intent = new Intent(ChooseAddressActivity.this,
                        AddAddressActivity.class);
                intent.putExtra(KEY_HAITAO, isHaitao);
                intent.putExtra(KEY_TIPS, mTips);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void ondeleteSuccess(String mId) {
        // A null address in the event tells listeners that no address remains after deleting the
        // only one.
        if (mSize == 1) {
            EventBus.getDefault().post(new ConfirmOrderActivity.ChangeAddressEvent(null));
        }
    }

    class ChooseAddressObserver extends ContentObserver {

        public ChooseAddressObserver() {
            // Built on the activity's Handler, so onChange and the delayed re-query run on that
            // handler's thread.
            super(mHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Trace.e("chooseAddress", "-==" + selfChange);
            ChooseAddressActivity.this.canNotify = true;
            // coalesce bursts of change notifications into a single re-query
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 20);
        }
    }

    /**
     * Shared by every onChange call, so removeCallbacks can cancel a pending re-query that has not
     * run yet.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            queryAddress();
        }
    };

    class ChooseAddressQueryHandle extends AsyncQueryHandler {

        public ChooseAddressQueryHandle() {
            super(getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            List<AddressModel> addressList;
            switch (token) {
                case QUERY_TOKEN:
                    // Also closes the progress dialog opened by a delete, since a delete ends in a
                    // content change and this re-query.
                    dismissDialog();
                    if (list != null) {
                        // The list is cleared in place and refilled from the cursor, so the
                        // adapter and the field keep referring to the same object.
                        list.clear();
                    }
                    addressList = DatabaseHelper.queryMallAddress(cursor);
                    if (addressList != null && addressList.size() > 0) {
                        mEmptyView.show(false);
                        list.addAll(addressList);
                        for (AddressModel model : list) {
                            // mAddressId may be null here. equals(null) is then false and nothing
                            // is marked.
                            if (model.id.equals(mAddressId)) {
                                model.isSelect = true;
                                EventBus.getDefault().post(new ConfirmOrderActivity.ChangeAddressEvent(model));
                            }
                        }
                    }
                    if (adapter.getCount() == 0 && canNotify) {
                        mEmptyView.onEmpty();
                    }
                    // If the deleted address was the chosen one, the first remaining address is
                    // posted as the new choice.
                    if (list != null && list.size() > 0 && mAddressId != null && mDeleteId != null && mAddressId.equals(mDeleteId)) {
                        EventBus.getDefault().post(new ConfirmOrderActivity.ChangeAddressEvent(list.get(0)));
                    }
                    adapter.setList(list);
                    break;
            }

        }

    }

}
