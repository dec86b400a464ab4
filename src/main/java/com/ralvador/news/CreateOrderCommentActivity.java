/*
 * Runs a screen for writing a comment, with text and up to five pictures, on one ordered item
 * whose OrderShopModel arrives through the intent built by start. setupView builds the input tools
 * and restores any draft from shared preferences, and onDestroy writes the draft back, so text and
 * pictures survive the screen closing. The draft uses two key schemes: SP_TAG for text, and the
 * CreateCommentActivity_* keys for text plus a JSON list of thumbnails. The ICreateActivityUI
 * methods supply the presenter with its readiness check, request parameters, picture paths, target
 * URL and reset, all read from the edit text, the picture strip and orderShopModel.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.model.OrderShopModel;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.base.create.AbsCreateActivity;
import com.ralvador.news.ui.base.create.CreateActivityPresenter;
import com.ralvador.news.ui.base.create.ICreateActivityUI;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateOrderCommentActivity extends AbsCreateActivity<CreateActivityPresenter> implements View.OnClickListener,ICreateActivityUI {


    private String SP_TAG ="shop_comment";
    private PictureHorizontalView mHorizontalListView;
    private EnterControlView mEnterToolsView;
    private EditText contentEditText;
    private OrderShopModel orderShopModel;

    /**
     * Puts the model under the "orderShopModel" extra, which is the key setupView reads back with
     * getParcelableExtra.
     */
    public static void start(Context context, OrderShopModel mOrderShopModel){
        Intent intent = new Intent(context,CreateOrderCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderShopModel",mOrderShopModel);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    @Override
    public void setupView() {
        setContentView(R.layout.activity_create_order_comment);
        mEnterToolsView = ((EnterControlView) findViewById(R.id.tools));
        // Each tool button routes its clicks to onClick, which tells the tools apart by view id.
        mEnterToolsView.addAtToolType().setOnClickListener(this);
        mEnterToolsView.addPhotoToolType().setOnClickListener(this);
        mEnterToolsView.addCameraToolType().setOnClickListener(this);
        contentEditText = ((EditText) findViewById(R.id.comment_content));
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        contentEditText.setOnClickListener(this);

        // Restores text saved under SP_TAG by onDestroy, then removes the key so the draft is
        // offered only once.
        String text = AppSharePreferences.getDefault(getApplicationContext()).getString(SP_TAG,"");
        if(!TextUtils.isEmpty(text)) {
            contentEditText.setText(text);
            // Puts the cursor after the restored text, so for a 12-character draft typing resumes
            // at position 12.
            contentEditText.setSelection(text.length());
            AppSharePreferences.getDefault(getApplicationContext()).edit().remove(SP_TAG).commit();
        }
        mHorizontalListView = (PictureHorizontalView)findViewById(R.id.horizontalListView);

        // Runs after the SP_TAG restore, so a non-empty cached text replaces it; onDestroy writes
        // the same text under both keys.
        loadCache();

        TextView mShopName = (TextView) findViewById(R.id.tv_shop_name);
        // The title lookup needs the model and its item info to be present, so the screen has to
        // be opened through start with a populated model.
        orderShopModel = getIntent().getParcelableExtra("orderShopModel");
        mShopName.setText(orderShopModel.getItem_info().getTitle());
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Closes the expression panel and refocuses the editor on every return to the screen, not
        // only the first.
        mEnterToolsView.showExpressionSelectView(false);
        contentEditText.requestFocus();
        mTitleView.setTitle(getResources().getString(R.string.order_creat_conment));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen leaves view, so it does not stay up over the next
        // screen.
        AppUtils.hideSoftInput(this, contentEditText);
    }
    @Override
    public void finish() {
        super.finish();
        // Plays no enter animation and slides this screen out with activity_down.
        overridePendingTransition(0, R.anim.activity_down);
    }

    Handler handler = new Handler();
    @Override
    protected void onDestroy() {
        // Saves only non-empty text, so an emptied editor does not overwrite an earlier draft with
        // an empty string.
        if(contentEditText != null){
            String text = contentEditText.getText().toString();
            if(!TextUtils.isEmpty(text)){
                AppSharePreferences.getDefault(getApplicationContext()).edit().putString(SP_TAG,text).commit();
            }
        }

        storeCache();

        super.onDestroy();
    }

    private void loadCache() {
        String content = AppSharePreferences.getDefault(this).getString("CreateCommentActivity_comment_content", null);
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            // Putting null clears the key, so cached text is restored only once.
            AppSharePreferences.getDefault(this).edit().putString("CreateCommentActivity_comment_content", null).commit();
        }
        content = AppSharePreferences.getDefault(this).getString("CreateCommentActivity_comment_gallery", null);
        if (!TextUtils.isEmpty(content)) {
            try {
                // The gallery is stored as a fastjson array of ThumbModel written by storeCache;
                // text that fails to parse is dropped silently, and the key is cleared either way.
                List<ThumbModel> models = com.alibaba.fastjson.JSON.parseArray(content, ThumbModel.class);
                if (null != models && !models.isEmpty()) {
                    addThumbModels(models);
                }
            } catch (Exception ex) {
            }
            AppSharePreferences.getDefault(this).edit().putString("CreateCommentActivity_comment_gallery", null).commit();
        }
    }


    private void storeCache(){
        String content = contentEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            AppSharePreferences.getDefault(this).edit().putString("CreateCommentActivity_comment_content", content).commit();
        }
        // Serializes the picture strip only when it holds at least one item.
        if(mHorizontalListView.getDataSize() > 0){
            content = com.alibaba.fastjson.JSON.toJSONString(mHorizontalListView.getData());
            AppSharePreferences.getDefault(this).edit().putString("CreateCommentActivity_comment_gallery", content).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment_content:
                mEnterToolsView.hideExpressionSelect();
                break;
            case R.id.item_enter_tool_at:
                startAtActivity();

                MobclickAgent.onEvent(BaseApplication.getInstance(), "reply_post_at_click");

                break;
            case R.id.item_enter_tool_camera:
                AppUtils.hideSoftInput(this, contentEditText);
                // Allows a fifth picture: with 4 pictures the camera opens, with 5 the toast is
                // shown instead. The camera branch hides the keyboard first either way.
                if (mHorizontalListView.getDataSize() < 5) {
                    startPhotoActivity();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.atlast_fivepic));
                }

                break;
            case R.id.item_enter_tool_photo:
                // Same five-picture limit as the camera, but here the keyboard is hidden only when
                // the picker actually opens.
                if (mHorizontalListView.getDataSize() < 5) {
                    AppUtils.hideSoftInput(this, contentEditText);
                    startPickActivity();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.atlast_fivepic));
                }
                break;
        }
    }

    @Override
    public boolean isCreateReady() {
        // Text that trims to empty, such as "   ", leaves the screen not ready, and pictures alone
        // never make it ready.
        return orderShopModel != null && orderShopModel.getItem_info() != null
                && !TextUtils.isEmpty(contentEditText.getText().toString().trim());
    }

    @Override
    public CreateActivityPresenter getPresenter() {
        // Builds a new presenter on every call, bound to the application context rather than the
        // activity.
        return new CreateActivityPresenter(getApplicationContext(), this);
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return contentEditText;
    }

    @Override
    public PictureHorizontalView getPictureHorizontalView() {
        return mHorizontalListView;
    }

    @Override
    public EnterControlView getEnterToolsView() {
        return mEnterToolsView;
    }

    @Override
    public EditText getEnterEditTextView() {
        return contentEditText;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Returns null when there is no model. Otherwise each key is added only when its value is
        // non-empty: product code "P1", an empty item code and text " hi " give {product_code=P1,
        // content=hi}.
        Map<String,String> params = new HashMap<>();
        if(orderShopModel != null){
            if(orderShopModel.getItem_info() != null) {
                if (!TextUtils.isEmpty(orderShopModel.getItem_info().getProduct_code())) {
                    params.put("product_code", orderShopModel.getItem_info().getProduct_code());
                }
                if (!TextUtils.isEmpty(orderShopModel.getItem_info().getItem_code())) {
                    params.put("item_code", orderShopModel.getItem_info().getItem_code());
                }
            }

            String content = contentEditText.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
            }else{
                params.put("content",content);
            }

        }else{
            params = null;
        }
        return params;
    }

    @Override
    public List<String> getPicturePaths() {
        // Returns null when there are no pictures. Otherwise it keeps only entries that have a
        // non-empty path, so the list can come back empty.
        List<ThumbModel> list = mHorizontalListView.getData();
        List<String> data = null;
        if(list != null && !list.isEmpty()){
            data = new ArrayList<String>();
            for(ThumbModel model : list){
                if(model != null && !TextUtils.isEmpty(model.path)){
                    data.add(model.path);
                }
            }
        }
        return  data;
    }

    @Override
    public String getUrl() {

        // Builds Urls.MALL_MAIN + "product/" + product code + "/comment"; a product code of "P1"
        // ends in "product/P1/comment".
        return Urls.MALL_MAIN + "product/" + orderShopModel.getItem_info().getProduct_code() + "/comment";
    }

    @Override
    public void clearViewsContent() {
        contentEditText.setText("");
        mHorizontalListView.clearData();
    }

    @Override
    public String getNotReadyToast() {
        return  getString(R.string.no_empty_order_content);
    }
}
