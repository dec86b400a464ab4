/*
 * Lets the user enter a new shipping address or edit one, then saves it to the server. The
 * launching intent decides the mode (an address extra means edit), whether the ID card field is
 * shown and required, an optional tip, and whether the saved address is also announced as the
 * chosen one. The title bar's save button validates the fields and calls request(); on success,
 * events go out on EventBus, the address is stored locally and the screen closes. The area picker
 * uses a list read from a local cache in init() and refreshed by requestSupportArea().
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.storage.address.AddressDbHelper;
import com.ralvador.mall.event.AddressAddedEvent;
import com.ralvador.mall.event.AddressChangedEvent;
import com.ralvador.mall.event.AddressSelectedEvent;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.model.AreaModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.prompt.AreaThreeLevelDialog;
import com.ralvador.mall.utils.AddressManager;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 1. 添加收货地址
 */
@NBSInstrumented
public class AddressAddActivity extends BaseMallActivity implements View.OnClickListener,
        AddressManager.AddressManagerListener {

    /**
     * Extra key for the select flag; its string differs from the field name, so both intent
     * builders and init() must use this constant.
     */
    public static final String KEY_FROM = "for_select";
    public NBSTraceUnit _nbs_trace;
    private EditText name;
    private EditText tel;
    private EditText idcard;
    private TextView province;
    private EditText address;
    private String mTips;
    private boolean mNeedIdCard;// 商品是否需要填写身份证

    /**
     * Areas offered by the picker; null until the cache or the server fills it, and the picker
     * will not open while it is null.
     */
    private List<AreaModel> areaList;

    private ProgressDialog mDialog;
    /**
     * Area id sent as area_id, filled from an edited address or from the picker.
     */
    private String mAreaId;
    private DeprecatedTitleView mTitle;
    /**
     * Server id of the address being edited; a non-empty value switches request() to edit mode.
     */
    private String mEditAddressId;
    /**
     * Address passed in for editing, also handed to AddressManager when deleting.
     */
    private AddressModel mAddressModel;

    private boolean mForSelect = false; // 是否为了选地址

    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {

        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {

            // Checks run in a fixed order and only the first failing message is shown; text of
            // only spaces counts as empty because the trimmed value is also tested.
            String msg = null;
            // 用户名为空
            if (TextUtils.isEmpty(name.getText().toString())
                    || TextUtils.isEmpty(name.getText().toString().trim())) {
                msg = getString(R.string.addaddress_input_name);

            } else if (TextUtils.isEmpty(tel.getText().toString())
                    || TextUtils.isEmpty(tel.getText().toString().trim())){//电话为空
                msg = getString(R.string.addaddress_input_tel);

            }  else if (!TextUtils.isEmpty(tel.getText().toString()) && tel.getText().toString().length() != 11) {
                // The phone must be exactly 11 characters, so "1380000" (7) fails here; length
                // alone decides.
                msg = getString(R.string.addaddress_input_tel_error);//电话不合格
            } else if (TextUtils.isEmpty(idcard.getText().toString()) && mNeedIdCard) {
                msg = getString(R.string.addaddress_input_idno);// 身份证号为空
            } else if (mNeedIdCard && ((TextUtils.isEmpty(idcard.getText().toString())
                    || idcard.getText().toString().length() != 15)
                    && (TextUtils.isEmpty(idcard.getText().toString())
                    || idcard.getText().toString().length() != 18))) {
                // When an ID is required it must be 15 or 18 characters: with 18 the second group
                // is false and it passes, while 16 makes both groups true and shows this error.
                msg = getString(R.string.addaddress_input_idno_error);// 身份证位数不对
            } else if (TextUtils.isEmpty(province.getText().toString())) {
                // Tests the displayed area text, set by the picker or by an edited address, not
                // mAreaId.
                msg = getString(R.string.addaddress_input_province);

            } else if (TextUtils.isEmpty(address.getText().toString())
                    || TextUtils.isEmpty(address.getText().toString().trim())) {
                msg = getString(R.string.addaddress_input_address);
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(getApplicationContext(),msg);
            } else {
                request();
            }
        }
    };

    /**
     * Builds the intent for a new address; with no address extra, init() leaves edit mode off and
     * hides delete.
     */
    public static Intent getAddIntent(Activity activity, boolean needIdCard, String tips,
            boolean forSelect) {
        Intent intent = new Intent(activity, AddressAddActivity.class);
        intent.putExtra("NEED_ID_CARD", needIdCard);
        intent.putExtra("tips", tips);
        intent.putExtra(KEY_FROM, forSelect);
        return intent;
    }

    /**
     * Same extras plus the address to edit, which init() reads back with getParcelable under the
     * key "address".
     */
    public static Intent getUpdateAddIntent(Activity activity, boolean needIdCard, String tips,
            boolean forSelect, AddressModel addressModel) {
        Intent intent = new Intent(activity, AddressAddActivity.class);
        intent.putExtra("NEED_ID_CARD", needIdCard);
        intent.putExtra("tips", tips);
        intent.putExtra(KEY_FROM, forSelect);
        intent.putExtra("address", addressModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_add_address);
        // init() runs first, so areaList already holds any cached areas before the server refresh
        // answers.
        init();
        requestSupportArea();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(R.string.add_address));
        mTitle.setRightButton(getString(R.string.save));
        mTitle.setTitleViewListener(mTitleViewListener);
        name = (EditText) findViewById(R.id.name);
        tel = (EditText) findViewById(R.id.tel);
        idcard = (EditText) findViewById(R.id.idcard);
        address = (EditText) findViewById(R.id.address);
        province = (TextView) findViewById(R.id.province);
        TextView tips = (TextView) findViewById(R.id.tips);

        findViewById(R.id.layout_provice).setOnClickListener(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Shows the keyboard on the name field after 100 ms, once the view has had a moment to
        // attach.
        name.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(AddressAddActivity.this, name);
            }
        }, 100);

        // Missing extras default to no ID card needed, no tip and not selecting.
        mNeedIdCard = intent.getBooleanExtra("NEED_ID_CARD", false);
        mTips = intent.getStringExtra("tips");
        mForSelect = intent.getBooleanExtra(KEY_FROM, false);
        if (!mNeedIdCard) {
            findViewById(R.id.layout_idcard).setVisibility(View.GONE);// 隐藏身份证的输入框
        }
        if (TextUtils.isEmpty(mTips)) {
            findViewById(R.id.tips_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tips_layout).setVisibility(View.VISIBLE);
            tips.setText(mTips);
        }
        // Intents from both builders always carry extras, so this block runs for them; without
        // extras the address, the Enter handler, the AddressManager listener and the cached areas
        // are all skipped.
        if (bundle != null) {
            mAddressModel = (AddressModel) bundle.getParcelable("address");

            if (mAddressModel != null) {
                name.setText(mAddressModel.recipient_name);
                tel.setText(mAddressModel.recipient_phone);

                // A stored ID number shows its field even when the caller did not require one.
                if (!TextUtils.isEmpty(mAddressModel.recipient_id_no)) {
                    idcard.setText(mAddressModel.recipient_id_no);
                    findViewById(R.id.layout_idcard).setVisibility(View.VISIBLE);// 显示有身份证的地址
                }
                address.setText(mAddressModel.address);
                // Province, city and district are joined with no separator, so the edited address
                // must have an area.
                province.setText(
                        mAddressModel.area.province + mAddressModel.area.city + mAddressModel.area.district);
                // The saved area id is sent again unless the area picker replaces it.
                mAreaId = mAddressModel.area_id;
                mEditAddressId = mAddressModel.id;
                mTitle.setTitle(getString(R.string.edit_mall_address));
                // Delete is wired only in edit mode; in add mode the button is hidden.
                findViewById(R.id.delete).setOnClickListener(this);

            } else {
                findViewById(R.id.delete).setVisibility(View.GONE);
            }

            address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Consumes editor actions caused by an Enter key event so they go no further;
                    // IME actions that come with no key event still fall through.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });

            // Registered so ondeleteSuccess() can close this screen after a delete.
            AddressManager.getInstance().registerListener(this);
            // Reads the area JSON cached by requestSupportArea(); a parse failure is only logged
            // and leaves areaList as it was.
            String areaArray = PreferenceUtils.getSupportAreas(getApplicationContext());
            if (!TextUtils.isEmpty(areaArray)) {
                try {
                    areaList = JSON.parseArray(areaArray, AreaModel.class);
                } catch (Exception e) {
                    Logger.log("AddressAddActivity", e.getMessage());
                }
            }
        }
    }

    /**
     * Edit mode depends only on mEditAddressId, which init() sets from an address extra.
     */
    private boolean isEditMode() {
        return !TextUtils.isEmpty(mEditAddressId);
    }

    /**
     * Sends the form to address for a new entry, or to address/<id> for an edit; id "42" gives the
     * endpoint plus "address/42".
     */
    public void request() {
        showDialog();
        String url = null;
        Map<String, String> header = getHeader();

        if (!isEditMode()) {
            url = ApiConfig.ApiEndpoints.API_ENDPOINT_MS + "address";
        } else {
            url = ApiConfig.ApiEndpoints.API_ENDPOINT_MS + "address/" + mEditAddressId;
            // In edit mode the id is also put in the field map, besides being in the URL.
            header.put("id", mEditAddressId);
        }
        // A second, separate getHeader() map is passed on its own while the first map collects the
        // address fields.
        Map<String, String> stringHeaders = getHeader();
        header.put("recipient_name", name.getText().toString());
        header.put("recipient_phone", tel.getText().toString());
        // recipient_id_no is sent only when typed, so an empty optional ID is left out.
        if (!TextUtils.isEmpty(idcard.getText().toString())) {
            header.put("recipient_id_no", idcard.getText().toString());
        }
        header.put("area_id", mAreaId);
        // The address text is trimmed; name and phone are sent as typed.
        header.put("address", address.getText().toString().trim());

        // Method code 1 is used for a new address and 2 for an edit, chosen by the same id check
        // as the URL.
        addRequest(new GsonRequest<AddressModel>(
                TextUtils.isEmpty(mEditAddressId) ? 1 : 2, url,
                AddressModel.class, stringHeaders, header, new Listeners.ResponseListener<AddressModel>() {
            @Override
            public void onResponse(AddressModel response) {
                handleAddress(response);
            }

            public void handleAddress(AddressModel model) {
                // Skips all work if the activity has gone away while the request ran.
                if (CoreUtils.isActivityAlive(AddressAddActivity.this)) {
                    dismissDialog();
                    // A null body dismisses the progress dialog but keeps the screen open with no
                    // message.
                    if (model != null) {
                        ToastUtil.show(getApplicationContext(),getString(R.string.save_address_success));
                       // In selection mode the selected event is posted in addition to the added
                       // or changed event, so listeners of both hear about it.
                       if (mForSelect) {
                           EventBus.getDefault().post(new AddressSelectedEvent(model));
                       }
                        if (isEditMode()) {
                            EventBus.getDefault().post(new AddressChangedEvent(model));
                        } else {
                            EventBus.getDefault().post(new AddressAddedEvent(model));
                        }

                        // 更新进入地址到数据库
                        List<AddressModel> addressModels = new ArrayList<AddressModel>();
                        // Stores the returned address in the local table as a one-item list before
                        // closing.
                        addressModels.add(model);
                        AddressDbHelper.save(getApplicationContext(), addressModels);
                        finish();
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

                // Ignores errors once the screen is closing, before touching the dialog or showing
                // a toast.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissDialog();
                // Uses the server's message if one can be parsed, else the generic failure text.
                ErrorEntity error = AppUtils.parseError(e);
                String message = null;
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    message = error.getMessage();
                } else {
                    message = getString(R.string.request_fail);
                }
                ToastUtil.show(getApplicationContext(),message);
            }
        }));
    }

    /**
     * 拉取可用区域,缓存数组到本地
     */
    public void requestSupportArea() {
        // Method code 0 with a TypeReference, so the body parses as a list of areas.
        String url = ApiConfig.ApiEndpoints.API_ENDPOINT_MS + "address/supports";
        addRequest(new GsonRequest<List<AreaModel>>(0, url,
                new TypeReference<List<AreaModel>>() {
                },
                new Listeners.ResponseListener<List<AreaModel>>() {
                    @Override
                    public void onResponse(List<AreaModel> areaModels) {
                        handleAreas(areaModels);
                    }

                    public void handleAreas(List<AreaModel> items) {
                        // A null result leaves both the list and the cache unchanged; otherwise
                        // the list replaces areaList at once and is cached as JSON for the next
                        // init().
                        if (items != null) {
                            areaList = items;

                            PreferenceUtils.saveSupportAreas(getApplicationContext(),JSON.toJSONString(items));
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {

                        // A failure shows a toast but keeps any cached areaList usable by the
                        // picker.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        ErrorEntity error = AppUtils.parseError(e);
                        String message = null;
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            message = error.getMessage();
                        } else {
                            message = getString(R.string.request_fail);
                        }
                        ToastUtil.show(getApplicationContext(),message);
                    }
                }));
    }

    /**
     * Creates the progress dialog once and reuses it; outside touches do not dismiss it, and the
     * second check always passes once it exists.
     */
    private void showDialog() {
        if (null == mDialog) {
            mDialog=new ProgressDialog(this);
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (null != mDialog) {
            mDialog.show();
        }
    }


    /**
     * Does nothing if showDialog() never ran.
     */
    private void dismissDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Click tracking runs first; every return path must call onClickEventExit to pair with
        // this enter call.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.layout_provice) {
            // With no areas yet from cache or server, the tap is ignored.
            if (areaList == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The picker returns the display text and the area id, which replace the shown area
            // and mAreaId.
            new AreaThreeLevelDialog(context, areaList) {
                @Override
                public void onConfirm(String areaDisplayName, String areaID) {
                    province.setText(areaDisplayName);
                    // mAreaId is set here and from an edited address. Validation checks the
                    // displayed province text, not this id.
                    mAreaId = "" + areaID;
                }
            }.show();
        } else if (id == R.id.delete) {
            // 删除地址
            AddressManager.getInstance().deleteAddress(getApplicationContext(),mAddressModel);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * AddressManager callback after the delete started from onClick; the jump target is ignored
     * and the screen just closes.
     */
    @Override
    public void ondeleteSuccess(String jumpTO) {
        finish();

    }

    /**
     * Key and lifecycle overrides wrap each superclass call in tracing hooks, with begin calls
     * before super and end calls after it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop(), as the start is before super.onStart().
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
