/*
 * Screen where a user writes a review for a product from an order. start packs the shop info and
 * order id into the Intent, setupView reads them back to fill the shop header and wires the photo
 * tool, camera tool and picture strip to onClick and gotoPickPhotoActivity. The base create
 * activity then calls the ICreateActivityUI methods to check readiness and to collect the request
 * parameters, picture paths and URL before posting. Pictures are capped at five, and a ThumbModel
 * with id -1 is appended to the strip when it lacks its add entry. When the upload reply arrives,
 * onUploadResponse opens MyOrderActivity with an argument chosen from the reply.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.model.GoodsCommentCheckModel;
import com.ralvador.mall.model.OrderShopInfo;
import com.ralvador.mall.ui.MyOrderActivity;
import com.ralvador.mall.ui.decorator.ProductCommentDecorator;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.ui.base.create.AbsCreateActivity;
import com.ralvador.news.ui.base.create.CreateActivityPresenter;
import com.ralvador.news.ui.base.create.ICreateActivityUI;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 商品评论发表界面
 */

@NBSInstrumented
public class GoodsCommentCreateActivity extends
        AbsCreateActivity<CreateActivityPresenter> implements View.OnClickListener, ICreateActivityUI {
    /**
     * Tool bar that supplies the photo and camera buttons and an expression panel. onResume and
     * taps on the text box close that panel.
     */
    private EnterControlView mEnterToolsView;

    // 滚动图片
    private PictureHorizontalView mHorizontalListView;

    private EditText contentEditText;
    /**
     * Created in setupView and attached to container_final_comment. Its getResult becomes the
     * optional "type" request parameter.
     */
    private ProductCommentDecorator decorComment;
    /**
     * Read from the "orderShopModel" Intent extra in setupView. It is null when the extra is
     * absent, which keeps isCreateReady false and makes getRequestParams return null.
     */
    private OrderShopInfo orderShopModel;
    Handler handler = new Handler();

    /**
     * The extra keys "orderShopModel" and "orderId" must match the keys read in setupView and
     * getRequestParams. Renaming only one side silently drops the value.
     */
    public static void start(Context context,OrderShopInfo orderShopModel,String orderId){
        final Intent intent = new Intent(context,GoodsCommentCreateActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("orderShopModel",orderShopModel);
        bundle.putString("orderId",orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void setupView() {
        setContentView(R.layout.activity_create_order_comment);
        decorComment = new ProductCommentDecorator();
        decorComment.onCreate(this,null,(FrameLayout) findViewById(R.id.container_final_comment));
        mEnterToolsView = (EnterControlView) findViewById(R.id.tools);
        // Both tool views route to this activity's onClick, where they are told apart by view id.
        mEnterToolsView.addPhotoToolType().setOnClickListener(this);
        mEnterToolsView.addCameraToolType().setOnClickListener(this);

        contentEditText = (EditText) findViewById(R.id.comment_content);
        // Makes the comment box focusable and focuses it so typing lands there as soon as the
        // screen opens. onResume requests focus again.
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();

        contentEditText.setOnClickListener(this);
        mHorizontalListView = (PictureHorizontalView) findViewById(R.id.horizontalListView);
        // Tapping the strip's add entry goes through gotoPickPhotoActivity, so it obeys the same
        // five-picture limit as the photo tool.
        mHorizontalListView.setAddListener(new PictureHorizontalView.AddPictureListener() {
            @Override
            public void onAdd() {
                gotoPickPhotoActivity();
            }

            @Override
            public void onDelete(final ThumbModel thumbModel) {

            }
        });
        TextView tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        // When the extra is missing, both header views are left unset instead of failing.
        orderShopModel =  getIntent().getParcelableExtra("orderShopModel");
        if(orderShopModel != null){
            tv_shop_name.setText(orderShopModel.getTitle());
        }
        UnifyImageView iv_shop_icon = (UnifyImageView) findViewById(R.id.iv_shop_icon);
        if(orderShopModel != null){
            iv_shop_icon.setImageURI(AppUtils.toImageUri(orderShopModel.getImg_url()));
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        mEnterToolsView.showExpressionSelectView(false);
        contentEditText.requestFocus();
        // Restores the add entry only when the strip is visible, holds 1 to 4 items and has no add
        // entry yet. For example, after picking 3 pictures, where gotoPickPhotoActivity had
        // removed the entry, size is 3, so an id -1 entry is appended. At 5 items nothing is
        // added, because the limit is reached.
        if (mHorizontalListView != null && mHorizontalListView.getVisibility() == View.VISIBLE && mHorizontalListView.getDataSize() > 0 && mHorizontalListView.getDataSize() < 5 && !mHorizontalListView.hasAddModel()) {
            final ThumbModel thumbModel = new ThumbModel();
            thumbModel.setId(-1);
            mHorizontalListView.addDataWithNotify(thumbModel);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Hides the keyboard whenever the screen stops being visible.
        AppUtils.hideSoftInput(this, contentEditText);
    }

    @Override
    public void finish() {
        super.finish();
        // Must run after super.finish(): the screen leaves with the activity_down animation and no
        // enter animation.
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restores a draft saved by storeCache under the two preference keys, then writes null to each
     * key so a draft is restored only once. A gallery string that fails to parse is ignored, but
     * its key is still cleared.
     */
    private void loadCache() {
        // load content
        final String content = PreferenceUtils.getPreferences(this).getString("CreateCommentActivity_comment_content", null);
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setText(content);
            PreferenceUtils.getPreferences(this).edit().putString("CreateCommentActivity_comment_content", null).commit();
        }
        // load gallery
        final String galleryString = PreferenceUtils.getPreferences(this).getString("CreateCommentActivity_comment_gallery", null);
        if (!TextUtils.isEmpty(galleryString)) {
            try {
                List<ThumbModel> dataList = JSON.parseArray(galleryString, ThumbModel.class);
                if (dataList != null && !dataList.isEmpty()) {
                    addThumbModels(dataList);
                }
            } catch (Exception e) {
            }
            PreferenceUtils.getPreferences(this).edit().putString("CreateCommentActivity_comment_gallery", null).commit();
        }
    }

    /**
     * Writes only non-empty text and a non-empty picture list. When either is empty, the matching
     * key keeps whatever it already held.
     */
    private void storeCache() {
        // store content
        String content = contentEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            PreferenceUtils.getPreferences(this).edit().putString("CreateCommentActivity_comment_content", content).commit();
        }

        if (mHorizontalListView.getDataSize() > 0) {
            try {
                String galleryString= JSON.toJSONString(mHorizontalListView.getData());
                PreferenceUtils.getPreferences(this).edit().putString("CreateCommentActivity_comment_gallery", galleryString).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches by view id. The tracking calls run first, and the finally block reports the click
     * even when a handler throws. Any Throwable is passed on unchanged through rethrow$.
     */
    @Override
    public void onClick( View v) {
        try {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.item_enter_tool_at:
                        startAtActivity();
                        MobclickAgent.onEvent(AppContextHolder.getContext(), "reply_post_at_click");
                        break;
                    case R.id.item_enter_tool_photo:
                        gotoPickPhotoActivity();
                        break;
                    case R.id.item_enter_tool_camera:
                        AppUtils.hideSoftInput(this, contentEditText);
                        // Uses the same limit of five as getUploadPictureLimit. At five pictures,
                        // only a toast is shown.
                        if (mHorizontalListView.getDataSize() < 5) {
                            startPhotoActivity();
                        } else {
                            ToastUtil.showToast(context, getResources().getString(R.string.atlast_fivepic));
                        }
                        break;
                    case R.id.comment_content:
                        // Tapping the text box closes the expression panel.
                        mEnterToolsView.hideExpressionSelect();
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                NBSActionInstrumentation.onClickEventExit();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean isCreateReady() {
        // Content is trimmed, so whitespace-only input such as "  " becomes "" and the screen
        // counts as not ready.
        return orderShopModel != null && !TextUtils.isEmpty(contentEditText.getText().toString().trim());
    }

    @Override
    public CreateActivityPresenter getPresenter() {
        // Builds a new presenter on each call, bound to the application context.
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
    public List<ThumbModel> getRemoteImages() {
        return null;
    }

    @Override
    public CommentVideoView getVideoView() {
        return null;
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
        // Returns null rather than an empty map when there is no shop model. product_code,
        // item_code, content and type are added only when non-empty. For example, a shop with
        // product code "A1", no item code, and text " ok " yields product_code=A1, order_no, and
        // content=ok.
        Map<String, String> params = new HashMap<>();
        if(orderShopModel == null){
            return null;
        }
        if(orderShopModel != null){
            if(!TextUtils.isEmpty(orderShopModel.getProduct_code()))
                params.put("product_code",orderShopModel.getProduct_code());
            if(!TextUtils.isEmpty(orderShopModel.getItem_code()))
                params.put("item_code",orderShopModel.getItem_code());
        }

        // order_no is always present. It comes from the "orderId" extra, with "" passed as the
        // fallback argument.
        params.put("order_no",CoreUtils.getStringExtra(getIntent(),"orderId",""));
        String content = contentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            params.put("content",content);
        }
        String type = decorComment.getResult();
        if(!TextUtils.isEmpty(type)){
            params.put("type",type);
        }
        return params;
    }

    @Override
    public List<String> getPicturePaths() {
        // Returns null when the strip is empty. Otherwise it skips null entries and entries with
        // an empty path, so paths "a", "", "b" give ["a","b"]. If every entry is skipped, the
        // result is an empty list.
        final List<ThumbModel> dataList = mHorizontalListView.getData();
        List<String> imgsList = null;
        if (dataList != null && !dataList.isEmpty()) {
            imgsList = new ArrayList<>();
            for (ThumbModel thumbModel : dataList) {
                if(thumbModel == null || TextUtils.isEmpty(thumbModel.path)){
                    continue;
                }
                imgsList.add(thumbModel.path);
            }
        }

        return imgsList;
    }

    @Override
    public String getUrl() {
        // Example: with product code "A1", the URL is baseUrl + "/product/A1/comment". This needs a
        // non-null orderShopModel, which isCreateReady checks.
        return ApiEndpoints.baseUrl+"/product/"+orderShopModel.getProduct_code()+"/comment";
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public void clearViewsContent() {
        // Empties both the text and the picture strip.
        contentEditText.setText("");
        mHorizontalListView.clearData();
    }

    @Override
    public String getNotReadyToast() {
        return this.getString(R.string.no_empty_order_content);
    }

    @Override
    public void onUploadResponse(String result) {
        // When parsing yields a model whose is_await_comment is set, MyOrderActivity starts with
        // 4. When parsing yields null or the flag is false, it starts with 0. The order screen is
        // started before the base class handles the reply.
        GoodsCommentCheckModel goodsCommentCheckModel = AppUtils.parseJson(result,GoodsCommentCheckModel.class);
        if(goodsCommentCheckModel !=null && goodsCommentCheckModel.is_await_comment){
            MyOrderActivity.start(getActivity(),4,0);
        }else {
            MyOrderActivity.start(getActivity(),0,0);
        }
        super.onUploadResponse(result);

    }

    /**
     * Below five pictures, it hides the keyboard, starts the picker and removes the strip's add
     * entry, which onResume appends again on return. At five, it only shows the limit toast.
     */
    private void gotoPickPhotoActivity() {
        if (mHorizontalListView.getDataSize() < 5) {
            AppUtils.hideSoftInput(this, contentEditText);
            startPickActivity();
            mHorizontalListView.cleanAddModel();
        } else {
            ToastUtil.showToast(context, getResources().getString(R.string.atlast_fivepic));
        }
    }

    @Override
    public int getUploadPictureLimit() {
        // Five is the limit that the camera and picker paths check by hand.
        return 5;
    }

    @Override
    public String getPageGenericName() {
        return "/mall/goods_add_review";
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Static description of onClick's execution, built once in the static initializer. Each
     * onClick call passes it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void ajc$preClinit() {
        Factory factory = new Factory("GoodsCommentCreateActivity.java", GoodsCommentCreateActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ralvador.news.GoodsCommentCreateActivity", "android.view.View", "v", "", "void"), 184);
    }

    static {
        ajc$preClinit();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without a throws clause. The
        // RuntimeException return type only lets callers write throw rethrow$(...), and the method
        // never returns normally.
        throw (T) thrown;
    }

}
