/*
 * Shows the user's mall shipping addresses in a list, lets them pick one when the "forResult"
 * extra is true, and lets them delete one with a long press. Addresses come from the mall API in
 * request(); the success listener preselects an entry and hands the list to setData, which fills
 * the adapter. Choices are published as AddressSelectedEvent through EventBus by
 * SelectedAddressManager, both on tap and again in finish(). Add, change and delete events from
 * elsewhere arrive through EventBus and trigger a fresh request(), so registration in onCreate
 * must be paired with the unregister in onDestroy. When mUseDbCache is true, a ContentObserver and
 * AsyncQueryHandler also reload addresses from the app's content provider.
 */
package com.ralvador.mall.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.AddressAddedEvent;
import com.ralvador.mall.event.AddressChangedEvent;
import com.ralvador.mall.event.AddressDeletedEvent;
import com.ralvador.mall.event.AddressSelectedEvent;
import com.ralvador.mall.storage.address.AddressDbHelper;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.mall.ui.adapter.ChooseAddressAdapter;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.AddressManager;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AddressChooseActivity extends BaseMallActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AddressManager.AddressManagerListener, XListView.OnXListViewListener {
  public NBSTraceUnit _nbs_trace;

  /**
   * Intent extra keys read in init(); the "forResult" key is used as a bare literal rather than a
   * constant.
   */
  public final static String KEY_NEED_ID_CARD = "NEED_ID_CARD";
  public final static String KEY_TIPS = "tips";
  public final static String KEY_ADDRESS_ID = "address_id";
  private AsyncQueryHandler mQueryHandle;
  /**
   * Token passed to startQuery and matched in onQueryComplete so only this query's cursor is
   * handled.
   */
  private final int QUERY_TOKEN = 3841;

  private MallEmptyView mEmptyView;
  private DeprecatedTitleView mTitle;
  private XListView lv;
  private ChooseAddressAdapter adapter;
  private List<AddressModel> list;
  private NewConfirmDialog mDialog;
  private boolean mNeedIdCard;
  private String mTips;
  /**
   * Id of the address to preselect; starts from the intent extra and is replaced by
   * setDefaultAddress when the user taps, adds or changes an address.
   */
  private String mAddressId;
  private ProgressDialog mProgressDialog;
  /**
   * Recorded when a delete is confirmed, together with mSize holding the list size at that moment.
   */
  private String mDeleteId;
  private int mSize;
  /**
   * Set to true by AddressObserver whenever the content provider reports a change.
   */
  private boolean canNotify;
  private ContentObserver mObserver;
  SelectedAddressManager mSelectedAddressManager = new SelectedAddressManager();
  private Handler mHandler = new Handler();
  /**
   * Address that finish() publishes as the selection; set by preselection, by a tap, or by add and
   * change events, and cleared when that address is deleted.
   */
  private AddressModel mCurrentAddress = null;

  /**
   * Posted by AddressObserver so that a burst of provider changes produces a single reload.
   */
  private Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      queryAddress();
    }
  };

  /**
   * Gates the whole content-provider path: the observer, the query handler, the initial cached
   * query and saving to the database.
   */
  private boolean mUseDbCache = false;

  private SwipeRefreshLayout mRefresh;

  /**
   * Opens the screen for browsing only: "forResult" is false, so items are not selectable and the
   * title uses choose_address2.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, AddressChooseActivity.class);
    intent.putExtra(KEY_NEED_ID_CARD, false);
    intent.putExtra(KEY_TIPS, "");
    intent.putExtra(KEY_ADDRESS_ID, "");
    intent.putExtra("forResult",false);
    context.startActivity(intent);
  }

  /**
   * Opens the screen in selection mode; addressId preselects a matching entry and needIdCard
   * blocks entries without recipient_id_no.
   */
  public static void startForResult(Context context, boolean needIdCard, String tips, String addressId) {
    Intent intent = new Intent(context, AddressChooseActivity.class);
    intent.putExtra(KEY_NEED_ID_CARD, needIdCard);
    intent.putExtra(KEY_TIPS, tips);
    intent.putExtra(KEY_ADDRESS_ID, addressId);
    intent.putExtra("forResult",true);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(this.getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mall_activity_choose_address);
    // Defaults to true when the extra is missing, so the screen is in selection mode unless a
    // caller explicitly passes false.
    mIsForResult = CoreUtils.getBooleanExtra(getIntent(), "forResult", true);
    init();
    if (mUseDbCache) {
      queryAddress();
    }
    // The network request always runs; the cached query before it only fills the list until the
    // response arrives.
    request();
    EventBus.getDefault().register(this);
    NBSAppInstrumentation.activityCreateEndIns();
  }

  private boolean mIsForResult = true;

  private void init() {
    mTitle = (DeprecatedTitleView) this.findViewById(R.id.titlebar_layout);
    mTitle.setLeftButton(R.drawable.return_btn_style);
    String title2 = this.getString(R.string.choose_address2);
    String titleString = CoreUtils.getBooleanExtra(getIntent(), "forResult", true) ? this.getString(R.string.choose_address) : title2;
    mTitle.setTitle(titleString);
    mTitle.setTitleViewListener(mTitleViewListener);
    mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
    mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        AddressChooseActivity.this.onRefresh();
      }
    });
    // Posted so the spinner is switched on after the layout is attached; both response listeners
    // switch it off the same way.
    mRefresh.post(new Runnable() {
      @Override
      public void run() {
        mRefresh.setRefreshing(true);
      }
    });

    Intent intent = getIntent();
    mNeedIdCard = intent.getBooleanExtra(KEY_NEED_ID_CARD, false);
    mTips = intent.getStringExtra(KEY_TIPS);
    mAddressId = intent.getStringExtra(KEY_ADDRESS_ID);

    lv = (XListView) this.findViewById(R.id.list_view);
    lv.setPullRefreshEnable(false);
    mEmptyView = (MallEmptyView) this.findViewById(R.id.view_list_empty_layout);
    // The bottom add button stays hidden until the first response or error makes it visible.
    this.findViewById(R.id.relative).setVisibility(View.GONE);
    this.findViewById(R.id.add_address).setVisibility(View.VISIBLE);
    this.findViewById(R.id.bottom).setOnClickListener(this);
    this.findViewById(R.id.bottom).setVisibility(View.GONE);

    list = new ArrayList<AddressModel>();
    adapter = new ChooseAddressAdapter(AddressChooseActivity.this, list, mNeedIdCard, mTips);
    // Items show as selectable only in selection mode; onItemClick makes the same check before
    // acting.
    adapter.setSelectableEnabled(CoreUtils.getBooleanExtra(getIntent(), "forResult", true));
    lv.setAdapter(adapter);
    lv.setOnItemClickListener(this);
    lv.setOnItemLongClickListener(this);
    if (mUseDbCache) {
      mQueryHandle = new AddressQueryHandler();
      mObserver = new AddressObserver();
      getContentResolver().registerContentObserver(AppContentProvider.MallAddressContract.mallAddressUri, false, mObserver);
    }
    // Registers for AddressManager callbacks such as ondeleteSuccess.
    AddressManager.getInstance().addListener(this);
  }

  class AddressQueryHandler extends AsyncQueryHandler {

    public AddressQueryHandler() {
      super(getContentResolver());
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
      super.onQueryComplete(token, cookie, cursor);
      // Only QUERY_TOKEN is handled; any other token is ignored.
      switch (token) {
        case QUERY_TOKEN:
          dismissDialog();
          // This clears the activity's field; the local list declared next shadows it and receives
          // the rows read from the cursor.
          if(list!=null)list.clear();
          List<AddressModel> list = AddressDbHelper.fromCursor(cursor);
          setData(list);
          break;
      }
    }
  }

  public void queryAddress() {
    mQueryHandle.startQuery(QUERY_TOKEN, null, AppContentProvider.MallAddressContract.mallAddressUri, null, null, null, null);
  }

  /**
   * Asks AddressManager to refresh with this activity as listener, then writes the current list to
   * the local database.
   */
  public void updateAddress() {
    AddressManager.getInstance().refresh(this);
    AddressDbHelper.save(getApplicationContext(), list);
  }

  public void request() {
    String url = ApiConfig.Hosts.mallApi + "address";
    GsonRequest<List<AddressModel>> request =
        new GsonRequest<>(url, new TypeReference<List<AddressModel>>() {
        },
            new Listeners.ResponseListener<List<AddressModel>>() {
              @Override
              public void onResponse(List<AddressModel> data) {
                handleAddresses(data);
              }

              // Picks the preselected entry: the one whose id equals mAddressId if an id was
              // given, otherwise the first with is_default == 1. For example, with no id and
              // defaults [0, 1, 1], the entry at index 1 is flagged and becomes mCurrentAddress,
              // and the loop stops there.
              public void handleAddresses(List<AddressModel> list) {
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                mRefresh.post(new Runnable() {
                  @Override
                  public void run() {
                    mRefresh.setRefreshing(false);
                  }
                });
                mEmptyView.show(false);
                if (list != null && list.size() > 0) {
                  AddressChooseActivity.this.list = list;
                  if (!TextUtils.isEmpty(mAddressId)) {
                    int size = AddressChooseActivity.this.list.size();
                    for (int i = 0; i < size; i++) {
                      if (AddressChooseActivity.this.list.get(i).id.equals(AddressChooseActivity.this.mAddressId)) {
                        // canSelect may refuse the flag when an ID card is required, but
                        // mCurrentAddress is still set to this entry.
                        canSelect(AddressChooseActivity.this.list.get(i));
                        mCurrentAddress = AddressChooseActivity.this.list.get(i);
                        break;
                      }
                    }
                  } else {
                    int size = AddressChooseActivity.this.list.size();
                    for (int i = 0; i < size; i++) {
                      if (AddressChooseActivity.this.list.get(i).is_default == 1) {
                        canSelect(AddressChooseActivity.this.list.get(i));

                        mCurrentAddress = AddressChooseActivity.this.list.get(i);
                        break;
                      }
                    }
                  }
                  if (mUseDbCache) {
                    updateAddress();
                  } else {
                    setData(list);
                  }
                } else {
                  // An empty or null response still reaches setData, which shows the empty view.
                  if (mUseDbCache) {
                    AddressManager.getInstance().refresh(getActivity());
                  } else {
                    setData(list);
                  }
                }
              }
            },
            new Listeners.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // The response can arrive after the screen has closed, so the error handler
                // returns early rather than touching views.
                if (AddressChooseActivity.this.isFinishing() || AddressChooseActivity.this.isDestroyed()) {
                  return;
                }
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                mRefresh.post(new Runnable() {
                  @Override
                  public void run() {
                    mRefresh.setRefreshing(false);
                  }
                });
                setData(null);
                mEmptyView.show(false);
                // The server's message is shown when it can be parsed and is non-empty; otherwise
                // the generic request_fail text is used.
                ErrorEntity baseDataEntity = AppUtils.getErrorEntity(error);
                String msg = AddressChooseActivity.this.getString(R.string.request_fail);
                if (baseDataEntity != null && !TextUtils.isEmpty(baseDataEntity.getMessage())) {
                  msg = baseDataEntity.getMessage();
                }
                ToastUtil.show(getApplicationContext(), msg);
                // A 404 status means the user has no addresses, so the empty view with the
                // no-address icon is shown instead of a blank screen.
                if (CoreUtils.isNotNull(error.networkResponse) && error.networkResponse.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                  if (mUseDbCache) {
                    AddressManager.getInstance().refresh(getActivity());
                  }
                  mEmptyView.showNothingData(CoreUtils.getStringRes(R.string.addr_empty), R.drawable.icon_no_addr);
                }
              }
            });
    // Headers come from the base activity, and the request is queued through it.
    request.setHeaders(getHeader());
    this.addRequest(request);
  }

  @Override
  public void onRefresh() {
    request();
  }

  @Override
  public void onLoadMore() {

  }

  private void showDialog() {
    // Created once and reused; it cannot be dismissed by touching outside it.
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
  public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
    // Only one confirm dialog exists at a time; any dialog still showing is cancelled before a new
    // one is built.
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.cancel();
    }

    mDialog = new NewConfirmDialog(this.context, new NewConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm(View v) {
        mDialog.cancel();
        showDialog();
        mSize = list.size();
        // Adapter positions are one ahead of list indices, so position 1 is list index 0. The
        // delete result arrives later as AddressDeletedEvent, which hides the progress dialog.
        mDeleteId = list.get(position - 1).id;
        AddressManager.getInstance().deleteAddress(getApplicationContext(), list.get(position - 1));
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
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Tracker.onItemClick(parent, view, position, id);
    NBSActionInstrumentation.onItemClickEnter(view, position, this);
    // In browse mode a tap does nothing, but the instrumentation exit call must still run before
    // returning.
    if (!CoreUtils.getBooleanExtra(getIntent(), "forResult", true)) {
      NBSActionInstrumentation.onItemClickExit();
      return;
    }
    // When an ID card is required, an address without recipient_id_no is rejected with a toast and
    // the screen stays open.
    if (TextUtils.isEmpty(list.get(position - 1).recipient_id_no) && mNeedIdCard) {
      ToastUtil.show(getApplicationContext(), getString(R.string.need_edit_idcard));
      NBSActionInstrumentation.onItemClickExit();
      return;
    }

    // Flags only the tapped entry as selected, makes it the current address, posts it immediately,
    // and finish() then posts mCurrentAddress again.
    for (int i = 0; i < list.size(); i++) {
      if (i == position - 1) {
        list.get(i).isSelect = true;
        setDefaultAddress(list.get(i).id, list.get(i));
        mSelectedAddressManager.selectAddress(list.get(i));
      } else {
        list.get(i).isSelect = false;
      }

    }
    adapter.setList(list);
    finish();
    NBSActionInstrumentation.onItemClickExit();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mUseDbCache) {
      // The observer exists only in cache mode, so it is unregistered only in that mode.
      getContentResolver().unregisterContentObserver(mObserver);
    }
    EventBus.getDefault().unregister(this);
  }

  class AddressObserver extends ContentObserver {

    public AddressObserver() {
      super(mHandler);
    }

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      canNotify = true;
      // Debounces the reload: each change cancels the pending run and reschedules it 20 ms later.
      mHandler.removeCallbacks(mRunnable);
      mHandler.postDelayed(mRunnable, 20);
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Publishes a selection when the screen closes in selection mode. With no current address and
    // a non-empty list, the first entry is posted only if no entry is flagged isSelect or
    // is_default == 1; for example, flags all false and defaults [0, 0] post list[0]. An empty or
    // null list posts null.
    if (CoreUtils.getBooleanExtra(getIntent(), "forResult", true)) {
      if (mCurrentAddress != null) {
        mSelectedAddressManager.selectAddress(mCurrentAddress);
      } else if (CoreUtils.isNotEmpty(list)) {
        boolean selected = false;
        for (AddressModel addr : list) {
          if (addr != null && (addr.isSelect || addr.is_default == 1)) {
            selected = true;
          }
        }
        if (!selected) {
          mSelectedAddressManager.selectAddress(list.get(0));
        }
      } else {
        mSelectedAddressManager.selectAddress(null);
      }
    }
  }

  /**
   * A null or empty list shows the empty-address view and passes that same list to the adapter;
   * otherwise every entry whose id equals mAddressId is flagged as selected.
   */
  private void setData(List<AddressModel> list) {
    dismissDialog();
    this.list = list;
    if (this.list != null && this.list.size() > 0) {
      mEmptyView.show(false);
      for (AddressModel address : this.list) {
        if (address.id.equals(mAddressId)) {
          address.isSelect = true;
        }
      }
    } else {
      mEmptyView.showNothingData(CoreUtils.getStringRes(R.string.addr_empty), R.drawable.icon_no_addr);
    }
    if (this.list != null && this.list.size() == 0 && canNotify) {
    }
    if (this.list != null && this.list.size() > 0 && mAddressId != null && mDeleteId != null) {
      if (mAddressId.equals(mDeleteId)) {

      }
    }
    adapter.setList(this.list);
  }

  /**
   * Both fields are set together so the id used for preselection and the address that finish()
   * publishes stay in step.
   */
  private void setDefaultAddress(String id, AddressModel addressModel) {
    mAddressId = id;
    mCurrentAddress = addressModel;
  }

  private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {

    @Override
    public void onLeftClick() {
      finish();
    }
  };

  /**
   * An edited address becomes the current one, and the list is fetched again to show its new data.
   */
  public void onEventMainThread(AddressChangedEvent event) {
    setDefaultAddress(event.address.id, event.address);
    request();
  }

  /**
   * A newly added address becomes the current one, so the next response preselects it by id.
   */
  public void onEventMainThread(AddressAddedEvent event) {
    setDefaultAddress(event.address.id, event.address);
    request();
  }

  /**
   * 有些情况(需要身份证)，地址不可选
   */
  private boolean canSelect(AddressModel addressArrayList) {
    // Without an ID-card requirement the flag is always set; with one, the method returns false
    // and leaves isSelect unchanged when recipient_id_no is empty.
    if (!mNeedIdCard) {
      addressArrayList.isSelect = true;
    } else {
      if (mNeedIdCard && !TextUtils.isEmpty(addressArrayList.recipient_id_no)) {
        addressArrayList.isSelect = true;
      } else {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onClick(View v) {
    Tracker.onClick(v);
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // Opens AddressAddActivity with the same ID-card requirement and tips; the new address returns
    // through AddressAddedEvent.
    if (v.getId() == R.id.bottom) {
      Intent intent = AddressAddActivity.getAddIntent(this, mNeedIdCard, mTips, true);
      startActivity(intent);
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  public void ondeleteSuccess(String id) {

  }

  public void onEventMainThread(AddressDeletedEvent event) {
    dismissDialog();
    // The current address is cleared only when it is the one deleted; a null selection is posted
    // in every case before the list is fetched again.
    if (mCurrentAddress != null && TextUtils.equals(event.address.id, mCurrentAddress.id)) {
      setDefaultAddress(null, null);
    }
    mSelectedAddressManager.selectAddress(null);
    request();
  }

  /**
   * Holds the last address passed in and posts it as an AddressSelectedEvent; null is passed
   * through to mean no selection.
   */
  public static class SelectedAddressManager {
    private AddressModel address;

    public void selectAddress(AddressModel address) {
      this.address = address;
      EventBus.getDefault().post(new AddressSelectedEvent(address));
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The lifecycle overrides below only wrap the super calls with NBS timing and state calls; their
   * behaviour is otherwise the base activity's.
   */
  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
  }
}
