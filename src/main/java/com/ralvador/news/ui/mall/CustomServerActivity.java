/*
 * Acts as a transit screen that logs into the customer-service chat and then hands off to the chat
 * screen. onCreate reads an optional CustomServerModel from the extras, registers this activity as
 * the OpenIM listener and starts the login. onSuccess opens the chat for the returned user id and,
 * when product info was passed in, attaches it as JSON track data. The listener registered in
 * onCreate is removed in onDestroy, and because onPause calls finish, starting the chat screen
 * also closes this one.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ScrollView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.utility.YWTrackUtil;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.model.CustomServerModel;
import com.ralvador.news.openim.LoginSampleHelper;
import com.ralvador.news.openim.UserProfileSampleHelper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CustomServerUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomServerActivity extends BaseActivity implements CustomServerUtil.OpenIMListener {
    /**
     * Extras key under which getCustomServerIntent stores the model and onCreate reads it back.
     */
    public static final String KEY_INFO = "custom_server_info";

    private TitleView mTitleView;
    private EmptyView mEmptyView;
    private TitleView.TitleViewListener mTitleViewListener = new TitleView.BaseTitleViewListener() {
        @Override
        public void onLeftClicked() {
            finish();
        }
    };
    private ScrollView container = null;
    private CustomServerModel mCustomServerModel;//商品相关信息

    /**
     * Wraps the model in a Bundle under KEY_INFO. A null model is allowed; it leaves
     * mCustomServerModel null, so no product info is sent after login.
     */
    public static Intent getCustomServerIntent(Context mContext, CustomServerModel goodsDetailModel) {
        Intent mIntent = new Intent(mContext, CustomServerActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(CustomServerActivity.KEY_INFO, goodsDetailModel);
        mIntent.putExtras(mBundle);
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_server);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.customer_service));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(mTitleViewListener);
        // From KitKat on, the title bar is padded down by the status bar height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mTitleView.setPadding(0, AppUtils.getStatusBarHeight(this.getApplicationContext()), 0, 0);
        }
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);

        Intent mIntent = this.getIntent();
        Bundle mBundle = mIntent.getExtras();
        if (mBundle != null) {
            mCustomServerModel = mBundle.getParcelable(KEY_INFO);
        }
        // Registering before loginIM makes this activity the receiver of the login results
        // delivered to onSuccess and onError.
        CustomServerUtil.getIntance(CustomServerActivity.this).registerOpenIMListener(CustomServerActivity.this);
        CustomServerUtil.getIntance(CustomServerActivity.this).loginIM(0);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void finish() {
        // The extra defaults to true, so MainActivity is opened before this screen closes only
        // when a caller explicitly passes false.
        boolean isLocalMessage =getIntent().getBooleanExtra("IS_LOCAL_MESSAGE", true);
        if(!isLocalMessage){
            Intent mIntent = new Intent(CustomServerActivity.this, MainActivity.class);
            startActivity(mIntent);
        }
        super.finish();
    }

    @Override
    public void onSuccess(String userId) {
        //登录成功初始化用户栏信息
        try {
            UserProfileSampleHelper.initProfileCallback();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Opens the chat screen for the user id reported by the login. Starting it pauses this
        // activity, and onPause turns that into finish.
        EServiceContact serviceContact = new EServiceContact(userId , 0);

        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
        Intent intent = mIMKit.getChattingActivityIntent(serviceContact);
        startActivity(intent);
        //传递商品的相关信息
        if (mCustomServerModel != null) {
            // Each product field goes under its own key. A JSONException is only printed, and the
            // partly filled object is still sent as track extra info.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("product_code", mCustomServerModel.product_code);
                jsonObject.put("title", mCustomServerModel.title);
                jsonObject.put("img_url", mCustomServerModel.img_url);
                jsonObject.put("item_code", mCustomServerModel.item_code);
                jsonObject.put("order_id", mCustomServerModel.order_id);
                jsonObject.put("price", mCustomServerModel.price);
                jsonObject.put("goods_url", mCustomServerModel.goods_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            YWTrackUtil.updateExtraInfo(jsonObject.toString(), "track", null);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for any reason closes it, including when the chat activity is started
        // in onSuccess. Returning from the chat therefore does not land back here.
        finish();
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        // A login failure only shows the message, and the screen stays open.
        AppUtils.showToast(CustomServerActivity.this.getApplicationContext(), errorMessage);

    }

    @Override
    public void onPushMessage(int unreadTotal, String lastContent) {
        // Close this screen when there are no unread messages
        if(unreadTotal == 0) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so CustomServerUtil stops calling back into this
        // destroyed activity.
        CustomServerUtil.getIntance(CustomServerActivity.this).unregisterOpenIMListener(CustomServerActivity.this);
    }

}
