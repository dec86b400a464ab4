/*
 * Hosts a screen for writing a text reply to a product, with optional pictures, and supplies its
 * content to the generic create screen it extends. setupView reads the quote_id and PRODUCT_CODE
 * extras and finishes at once when quote_id is empty. It then wires the at, photo and camera tools
 * to onClick and restores any draft. onDestroy saves the typed text under two preference keys and
 * the pictures as JSON, so that a later launch can restore them. The base class receives
 * everything it needs through overrides: isCreateReady, getRequestParams, getPicturePaths, getUrl,
 * clearViewsContent and getNotReadyToast.
 */
package com.ralvador.news.ui.mall;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.base.create.AbsCreateActivity;
import com.ralvador.news.ui.base.create.CreateActivityPresenter;
import com.ralvador.news.ui.base.create.thread.ICreateThreadUI;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 订单反馈
 */
public class ManagerCreateCommentActivity extends AbsCreateActivity<CreateActivityPresenter> implements View.OnClickListener, ICreateThreadUI {
    private EditText contentEditText;
    private PictureHorizontalView mPicturesView;
    private EnterControlView mEnterToolsView;
    String username;
    String product_id;
    private String mQuoteId;


    @Override
    public void setupView() {
        setContentView(R.layout.create_comment);
        // When getIntentValue fails, the method returns before the tool and picture views are
        // looked up, so those fields stay unassigned.
        if (!getIntentValue()) {
            finish();
            return;
        }
        contentEditText = (EditText) findViewById(R.id.comment_content);
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        contentEditText.setOnClickListener(this);
        // The "thread_comment" draft is used once: it is restored with the cursor placed at its
        // end, then removed from preferences. loadCache runs afterwards and overwrites this text
        // whenever its own content key is also set.
        String cache = AppSharePreferences.getDefault(getApplicationContext()).getString("thread_comment", "");
        if (!TextUtils.isEmpty(cache)) {
            contentEditText.setText(cache);
            contentEditText.setSelection(cache.length());
            AppSharePreferences.getDefault(getApplicationContext()).edit().remove("thread_comment").commit();
        }
        mEnterToolsView = (EnterControlView) findViewById(R.id.tools);
        // Each add*ToolType call returns a view that gets this activity as its click listener, and
        // onClick tells them apart by id.
        mEnterToolsView.addAtToolType().setOnClickListener(this);
        mEnterToolsView.addPhotoToolType().setOnClickListener(this);
        mEnterToolsView.addCameraToolType().setOnClickListener(this);
        mPicturesView = (PictureHorizontalView) findViewById(R.id.horizontalListView);
        loadCache();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mEnterToolsView.showExpressionSelectView(false);
        contentEditText.requestFocus();
        // The title is set again on every resume, using the mTitleView field inherited from the
        // base class.
        mTitleView.setTitle(this.getResources().getString(R.string.comment_on));
    }


    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.hideSoftInput(this, contentEditText);
    }


    /**
     * Looks up the edit text itself because it runs before setupView's own lookup and needs it to
     * set the hint. Only quote_id is required here, while an empty product_id is rejected later by
     * isCreateReady. With a reviewName extra, the hint joins the reply string, the name and the
     * discuss string in that order.
     */
    public boolean getIntentValue() {
        contentEditText = (EditText) findViewById(R.id.comment_content);
        product_id = getIntent().getStringExtra("PRODUCT_CODE");
        mQuoteId = getIntent().getStringExtra("quote_id");



        if (TextUtils.isEmpty(mQuoteId)) {
            AppUtils.showToast(context, getResources().getString(R.string.news_inexistence));
            return false;
        }

        //在这里去拿需要的实体名称
        if (!TextUtils.isEmpty(getIntent().getStringExtra("reviewName"))) {
            username = getIntent().getStringExtra("reviewName");
            contentEditText.setHint(this.getResources().getString(R.string.reply) + username + this.getResources().getString(R.string.discuss));
        } else {
            contentEditText.setHint(this.getResources().getString(R.string.write_something));
        }

        return true;
    }


    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the activity_down animation and no enter
        // animation.
        overridePendingTransition(0, R.anim.activity_down);
    }


    @Override
    protected void onDestroy() {
        // Text is saved only when non-empty, so a blank editor leaves any older "thread_comment"
        // value in place.
        if (contentEditText != null) {
            String content = contentEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                AppSharePreferences.getDefault(getApplicationContext()).edit().putString("thread_comment", content).commit();
            }

        }
        // storeCache stores the same text again under its own key, together with the pictures.
        storeCache();
        super.onDestroy();
    }

    /**
     * Each cached key is cleared right after it is read, by writing null, so a draft is restored
     * at most once. When the gallery JSON fails to parse, the exception is swallowed and the key
     * is still cleared, so the bad entry is dropped.
     */
    private void loadCache() {
        String content = AppSharePreferences.getDefault(this).getString("ManagerCreateCommentActivity_content", null);
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            AppSharePreferences.getDefault(this).edit().putString("ManagerCreateCommentActivity_content", null).commit();
        }
        content = AppSharePreferences.getDefault(this).getString("ManagerCreateCommentActivity_gallery", null);
        if (!TextUtils.isEmpty(content)) {
            try {
                List<ThumbModel> models = JSON.parseObject(content, new TypeReference<List<ThumbModel>>() {
                }.getType());
                if (models != null && !models.isEmpty()) {
                    addThumbModels(models);
                }
            } catch (Exception e) {
            }
            AppSharePreferences.getDefault(this).edit().putString("ManagerCreateCommentActivity_gallery", null).commit();
        }

    }

    private void storeCache() {
        String content = contentEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            AppSharePreferences.getDefault(this).edit().putString("ManagerCreateCommentActivity_content", content).commit();
        }

        // Pictures are serialised as a JSON list of ThumbModel, and only when at least one is
        // attached. loadCache parses that same form back.
        if (mPicturesView != null && mPicturesView.getDataSize() > 0) {
            content = JSON.toJSONString(mPicturesView.getData());
            AppSharePreferences.getDefault(this).edit().putString("ManagerCreateCommentActivity_gallery", content).commit();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_content:
                mEnterToolsView.hideExpressionSelect();
                break;
            case R.id.item_enter_tool_at:
                startAtActivity();
                MobclickAgent.onEvent(BaseApplication.getInstance(), "reply_post_at_click");
                break;
            case R.id.item_enter_tool_photo:
                // A new picture may be picked only while fewer than six are attached. For example,
                // with 5 attached the picker opens, and with 6 the toast is shown instead.
                int number = mPicturesView.getDataSize();
                if (number < 6) {
                    AppUtils.hideSoftInput(this, contentEditText);
                    startPickActivity();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.atlast_fivepic));
                }
                break;
            case R.id.item_enter_tool_camera:
                // Unlike the photo branch, the camera branch hides the keyboard before checking
                // the limit, so it also hides when the toast is shown.
                AppUtils.hideSoftInput(ManagerCreateCommentActivity.this, contentEditText);
                if (mPicturesView.getDataSize() < 6) {
                    startPhotoActivity();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.atlast_fivepic));
                }
                break;
        }
    }


    @Override
    public boolean isCreateReady() {
        // Readiness needs a product id, because getUrl puts it in the path, and text that is not
        // blank after trimming. Pictures alone do not make the reply ready.
        if (TextUtils.isEmpty(product_id)) {
            return false;
        }
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            return true;
        }

    }


    @Override
    public CreateActivityPresenter getPresenter() {
        return new CreateActivityPresenter(getApplicationContext(), this);
    }

    @Override
    public EditText getInsertAtUserNameEditText() {
        return contentEditText;
    }


    @Override
    public PictureHorizontalView getPictureHorizontalView() {
        return mPicturesView;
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
        Map<String, String> params = new HashMap<>();
        // quote_id is always sent; content is added only when it is non-blank after trimming.
        params.put("quote_id", mQuoteId);
        String content = contentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        return params;
    }

    @Override
    public List<String> getPicturePaths() {
        // Returns null when no pictures are attached. Otherwise it returns the paths, skipping
        // null models and empty paths, so the list can be empty when every path is empty.
        List<ThumbModel> list = mPicturesView.getData();
        if (list != null && !list.isEmpty()) {
            List<String> photos = new ArrayList<>();
            for (ThumbModel model : list) {
                if (model != null && !TextUtils.isEmpty(model.path)) {
                    photos.add(model.path);
                }
            }
            return photos;
        }
        return null;
    }


    @Override
    public String getUrl() {
        // For example, product_id "A1" gives MALL_MAIN followed by "product/A1/reply".
        return Urls.MALL_MAIN + "product/" + product_id + "/reply";
    }

    @Override
    public void clearViewsContent() {
        contentEditText.setText("");
        mPicturesView.clearData();
    }

    @Override
    public String getNotReadyToast() {
        return getString(R.string.no_empty_content_order_manager);
    }
}
