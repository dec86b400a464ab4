/*
 * Lets the user create or edit a mall shipping address. On create it reads intent extras to decide
 * which rows to show, prefills fields from a passed-in address, and asks the server for the
 * supported areas; a cached area JSON from preferences can fill the picker list before that reply
 * arrives. The area row opens a three-level picker that fills the province text and mAreaId. The
 * title bar's save button validates the fields and calls request(), which sends a create or an
 * update. A successful save stores the result locally and closes the screen; delete goes through
 * MallAddressUtils, which calls back ondeleteSuccess.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.model.AreaModel;
import com.ralvador.news.model.MallAddressUtils;
import com.ralvador.news.ui.mall.ConfirmOrderActivity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.ralvador.news.util.TypeReferenceUtils;
import com.ralvador.news.view.AreaThreeLevelDialog;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity  implements View.OnClickListener ,MallAddressUtils.AdddressListener{
    /**
     * Intent extra key; when true, a successful save also posts a ChangeAddressEvent on the
     * EventBus.
     */
    public static final String KEY_FROM = "from_confirmorder";
    /**
     * Address from the "address" extra when editing; stays null when adding.
     */
    private AddressModel mAddressModel;

    private TitleView mTitle;
    private EditText name,tel,idcard,address;
    private TextView province;

    /**
     * Server id of the edited address; when empty, request() creates with POST to ".../address",
     * otherwise it updates at ".../address/{id}".
     */
    private String id;

    private ProgressDialog mDialog;

    /**
     * From the "haitao" extra; when true the ID number row is shown and required.
     */
    private boolean isHaitao;

    /**
     * Picker data, filled from cached JSON in init() and replaced by each non-null
     * requestSupportArea reply.
     */
    private List<AreaModel> areaList;

    /**
     * Sent as area_id; the picker overwrites it with the chosen id.
     */
    private String mAreaId;

    private String mTips;

    private boolean mIsFromConfirmOrder; //是否从确认订单中进入

    private TitleView.TitleViewListener mTitleViewListener = new TitleView.BaseTitleViewListener() {
        @Override
        public void onLeftClicked() {
            finish();
        }

        @Override
        public void onRightClicked() {
            // Checks run in order and only the first failure's hint is shown, e.g. a phone of
            // "1380013" gives the wrong-phone hint even when the address is also empty.
            String hint = null;
            if(TextUtils.isEmpty(name.getText().toString()) || TextUtils.isEmpty(name.getText().toString().trim())){
                hint = getString(R.string.addaddress_input_name);
            }else if(TextUtils.isEmpty(tel.getText().toString()) || TextUtils.isEmpty(tel.getText().toString().trim())){
                hint = getString(R.string.addaddress_input_tel);
            }else if(!TextUtils.isEmpty(tel.getText().toString()) && tel.getText().toString().length()!=11){
                hint = getString(R.string.addaddress_input_tel_error);
            } else if(isHaitao && TextUtils.isEmpty(idcard.getText().toString())){
                hint = getString(R.string.addaddress_input_idno);
            }else if(isHaitao && (!TextUtils.isEmpty(idcard.getText().toString())) && idcard.getText().toString().length()!=15 && idcard.getText().toString().length()!=18){
                hint = getString(R.string.addaddress_input_idno_error);
            }else if(TextUtils.isEmpty(province.getText().toString())){
                hint = getString(R.string.addaddress_input_province);
            }else if(TextUtils.isEmpty(address.getText().toString()) || TextUtils.isEmpty(address.getText().toString().trim())){
                hint = getString(R.string.addaddress_input_address);
            }


            // A null hint means every check passed.
            if(!TextUtils.isEmpty(hint)) AppUtils.showToast(getApplicationContext(),hint);
            else request();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        init();
        // Runs after init(), so a network reply replaces any cached area list loaded there.
        requestSupportArea();
    }


    private void init(){
        mTitle = (TitleView) findViewById(R.id.titlebar_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(R.string.add_address));
        mTitle.setRightButton(getString(R.string.save));
        mTitle.setTitleViewListener(mTitleViewListener);
        name = (EditText) findViewById(R.id.name);
        tel = (EditText) findViewById(R.id.tel);
        idcard = (EditText) findViewById(R.id.idcard);
        address = (EditText) findViewById(R.id.address);
        province = (TextView) findViewById(R.id.province);
        final TextView tv_tips = (TextView) findViewById(R.id.tips);


        findViewById(R.id.layout_provice).setOnClickListener(this);

        Intent getData = getIntent();
        Bundle bundle = getData.getExtras();
        isHaitao = getData.getBooleanExtra("haitao",false);
        mTips = getData.getStringExtra("tips");
        mIsFromConfirmOrder = getData.getBooleanExtra(KEY_FROM , false);
        if(!isHaitao){
            findViewById(R.id.layout_idcard).setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(mTips)){
            findViewById(R.id.tips_layout).setVisibility(View.GONE);
        }else{
            findViewById(R.id.tips_layout).setVisibility(View.VISIBLE);
            tv_tips.setText(mTips);
        }
        // getExtras() is null when the intent has no extras; prefill, the Enter handler, the
        // delete listener registration and cached-area loading are then all skipped.
        if(null != bundle) {
            mAddressModel = bundle.getParcelable("address");
            if(null != mAddressModel) {
                name.setText(mAddressModel.recipient_name);
                tel.setText(mAddressModel.recipient_phone);
                if(!TextUtils.isEmpty(mAddressModel.recipient_id_no)){
                    idcard.setText(mAddressModel.recipient_id_no);
                    findViewById(R.id.layout_idcard).setVisibility(View.VISIBLE);
                }
                address.setText(mAddressModel.address);
                // Province, city and district are joined with no separator.
                province.setText(mAddressModel.area.province+mAddressModel.area.city+mAddressModel.area.district);
                // The saved area id is sent again unless the area picker replaces it.
                mAreaId = mAddressModel.area_id;
                id  = mAddressModel.id;
                mTitle.setTitle(getString(R.string.edit_mall_address));
                findViewById(R.id.delete).setOnClickListener(this);
            }else{
                findViewById(R.id.delete).setVisibility(View.GONE);
            }
            // Returning true swallows Enter key events; other editor actions, including IME
            // actions with a null event, get default handling.
            address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode()== KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }

                    return false;
                }
            });

            // Registers this screen to receive ondeleteSuccess after a delete request.
            MallAddressUtils.getInstance().setAdddressListener(this);

            String areaJson = AppSharePreferences.getAreaJson(getApplicationContext());
            if(!TextUtils.isEmpty(areaJson)){
                // On a parse failure the error is logged and areaList stays as it was until the
                // network reply arrives.
                try{
                 areaList = JSON.parseArray(areaJson, AreaModel.class);
                }catch (Exception e){
                    Trace.e("AddAddressActivity",e.getMessage());
                }
            }
        }
    }

    public void request(){
        showDialog();
        // The body starts from the OAuth map; a second call builds the request headers.
        Map<String,String> params = AppUtils.getOAuthMap(AddAddressActivity.this);
        String url;

        if(TextUtils.isEmpty(id)){
            url = Urls.MALL_MAIN + "address";
        }else{
            url =  Urls.MALL_MAIN + "address/" + id;
            // When editing, the id goes in both the URL path and the body.
            params.put("id",id);
        }
        Map<String,String> headers = AppUtils.getOAuthMap(AddAddressActivity.this);

        params.put("recipient_name",name.getText().toString());
        params.put("recipient_phone",tel.getText().toString());
        // ID number is sent only when non-empty and is not trimmed.
        if(!TextUtils.isEmpty(idcard.getText().toString()))   params.put("recipient_id_no",idcard.getText().toString());
        // mAreaId comes from the edited address or from the area picker.
        params.put("area_id",mAreaId);
        // Only the street address is trimmed; name and phone go as typed.
        params.put("address",address.getText().toString().trim());
        // 1 = POST (new address), 2 = PUT (edit existing)
        GsonRequest<AddressModel> gsonRequest =  new GsonRequest<AddressModel>(TextUtils.isEmpty(id)? 1 : 2,
                url, AddressModel.class, headers, params, new Response.Listener<AddressModel>() {
            @Override
            public void onResponse(AddressModel response) {
                dismissDialog();
                // A null body closes the progress dialog but leaves the screen open without a
                // message.
                if(null != response) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.save_address_success));
                    if(mIsFromConfirmOrder) {
                        EventBus.getDefault().post(new ConfirmOrderActivity.ChangeAddressEvent(response));
                    }
                    // insertMallAddress takes a list, so the single saved address is wrapped in
                    // one.
                    List<AddressModel> addressModels = new ArrayList<AddressModel>();
                    addressModels.add(response);
                    DatabaseHelper.insertMallAddress(getApplicationContext(),addressModels);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // The server's error message is shown when present; otherwise the generic failure
                // text.
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                String message = null;
                if (null != errorEntity&&!TextUtils.isEmpty(errorEntity.getMessage())) message = errorEntity.getMessage();
                else message = getString(R.string.request_fail);
                AppUtils.showToast(getApplicationContext(),message);
            }
        });
        addRequest(gsonRequest);
    }

    public void requestSupportArea(){
        // Runs without a progress dialog; failure only shows a toast and leaves areaList as it
        // was.
        String url =  Urls.MALL_MAIN + "address/supports";
        // 0 = GET
        GsonRequest<List<AreaModel>> gsonRequest =  new GsonRequest<List<AreaModel>>(0,
                url,TypeReferenceUtils.getListAreaModelType(), new Response.Listener<List<AreaModel>>() {
            @Override
            public void onResponse(List<AreaModel> response) {
                if(null != response) {
                    areaList = response;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                String message = null;
                if (null != errorEntity&&!TextUtils.isEmpty(errorEntity.getMessage())) message = errorEntity.getMessage();
                else message = getString(R.string.request_fail);
                AppUtils.showToast(getApplicationContext(),message);
            }
        },new GsonRequest.OnParseNetworkResponseListener<List<AreaModel>>(){
            @Override
            public Response<List<AreaModel>> onParse(NetworkResponse response) {
                // Custom parsing decodes the body with the charset from the headers, caches the
                // raw JSON in preferences for the next open, then parses it with fastjson.
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser
                                    .parseCharset(response.headers));
                    // Saved before parsing, so the cache holds whatever text the server returned.
                    AppSharePreferences.saveAreaJson(getApplicationContext(),jsonString);

                    return Response.success(JSON.parseArray(jsonString,AreaModel.class),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Only an unsupported charset is turned into a ParseError here.
                    return Response.error(new ParseError(e));

                }
            }
        });
        addRequest(gsonRequest);
    }

    private void showDialog(){
        // The dialog is created once on first use and reused for later saves.
        if(null==mDialog) {
            mDialog = new ProgressDialog(this);
            mDialog.setCanceledOnTouchOutside(false);
        }
        if(null != mDialog) mDialog.show();
    }

    private void dismissDialog(){
        if(null != mDialog) mDialog.dismiss();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_provice:
                // Taps are ignored until areas arrive from the cache or the server.
                if(null == areaList)return;
                AreaThreeLevelDialog areaThreeLevelDialog = new AreaThreeLevelDialog(context,areaList) {
                    @Override
                    public void onConfirm(String s,String id) {
                        province.setText(s);
                        // The picker's id is stored as a string for the area_id parameter.
                        mAreaId = ""+id;
                    }
                };
                areaThreeLevelDialog.show();
                break;
            case R.id.delete:
                // On success MallAddressUtils calls ondeleteSuccess, which closes this screen.
                MallAddressUtils.getInstance().requestDelete(getApplicationContext(),id);
                break;
            default:
                break;
        }
    }

    /**
     * The deleted id is not used; the screen just closes.
     */
    @Override
    public void ondeleteSuccess(String id) {
        finish();
    }
}
