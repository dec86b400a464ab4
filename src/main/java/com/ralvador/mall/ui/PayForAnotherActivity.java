/*
 * Shows an order's payment summary with a QR image and lets the user share it or save it as a
 * picture. onCreate reads the order id from the intent and binds the views in initView, then
 * request fetches the order and fills in the total, the price, the QR image, one image per goods
 * item and the three share fields. The share buttons build ShareParams from those fields in
 * startShareContent, and the save button renders the content layout to a JPEG on a background
 * thread. The close button, the back key, each share outcome and the finished save all open
 * MyOrderActivity and finish this screen with a fade transition.
 */
package com.ralvador.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.prompt.ProgressContentDialog;
import com.ralvador.core.service.AppService;
import com.ralvador.core.social.SocialShareManager;
import com.ralvador.core.social.callback.SocialLoginCallback;
import com.ralvador.core.social.share.ShareParams;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.utils.AnalyticsEvents.MallAnalytics;
import com.ralvador.news.model.PayForAnotherModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.alvoro.kit.BitmapUtil;
import com.alvoro.kit.SpannableBuilder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class PayForAnotherActivity extends BaseMallActivity implements View.OnClickListener {
    private static final String TAG = PayForAnotherActivity.class.getSimpleName();
    /**
     * Set on the worker thread in savePicture to a path named after the current time, inside the
     * folder getFileName creates.
     */
    private String mPictureSavePath;
    /**
     * Created in initView. saveBitmap posts its toasts and reports through it from the worker
     * thread, so initView must run before any save.
     */
    private Handler mHandler;
    private boolean mHasSaved;
    private LinearLayout mLayoutAll;
    private ProgressContentDialog mProgressDialog;
    private ImageView mCloseIv;
    private TextView mTotalTv;
    private TextView mPriceTv;
    private UnifyImageView mBarCodeView;
    private LinearLayout mContainerLayout;
    private ImageView mShareWeixin;
    private ImageView mShareWeixinCircle;
    private ImageView mShareQQ;
    private ImageView mSharePicture;
    /**
     * These stay null until request's response arrives, so a share started before that passes null
     * title, description and URL.
     */
    private String mShareTitle;
    private String mShareDesc;
    private String mShareUrl;
    private String mOrderId;
    private Tencent tencent;
    /**
     * Status values sent through AppService.sendSharePaid to report how a share or save ended.
     */
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    /**
     * Channel values passed to sendSharePaid: each ShareResultListener carries one, and saves
     * report TYPE_DOWNLOAD.
     */
    public static final String TYPE_WEIXIN = "weixin";
    public static final String TYPE_WEIXIN_LINE = "weixin_timeline";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_DOWNLOAD = "download";

    /**
     * Puts the id under the "orderId" extra that onCreate reads; when that extra is missing, no
     * request is made.
     */
    public static void start(Context context, String orderID) {
        Intent intent = new Intent(context, PayForAnotherActivity.class);
        intent.putExtra("orderId", orderID);
        context.startActivity(intent);
    }

    /**
     * Titles longer than 30 characters are cut to their first 29. A 31-character title comes back
     * with 29 characters, while a 30-character, empty or null title is returned unchanged.
     */
    public static String handleTitle(String title) {
        if (!TextUtils.isEmpty(title) && title.length() > 30) title = title.substring(0, 29);
        return title;
    }

    /**
     * Descriptions over 50 characters keep their first 49 before from is appended. A 60-character
     * desc with a 6-character from gives 55 characters, and shorter descriptions are kept whole.
     */
    public static String handleDesc(String desc, String from) {
        return (!TextUtils.isEmpty(desc) && desc.length() > 50 ? desc.substring(0, 49) : desc) + from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts first so that it spans the whole of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for_another);
        AppUtils.initContext(getApplicationContext());
        mOrderId = getIntent().getStringExtra("orderId");
        hideBottomUIMenu();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flags must be cleared and the draws-bar-backgrounds flag set for
            // setStatusBarColor and setNavigationBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // setSystemUiVisibility sets the whole flag set, so on these versions it replaces the
            // flags hideBottomUIMenu applied just before.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Views are bound before request because the response callback writes into them.
        initView();
        // Without an order id the screen keeps its layout defaults and the share fields stay null.
        // The create-end hook is still called on this early return.
        if (mOrderId == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        request();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mHandler = new Handler();
        mLayoutAll = (LinearLayout) findViewById(R.id.view_content);
        mCloseIv = (ImageView) findViewById(R.id.iv_close);
        mTotalTv = (TextView) findViewById(R.id.tv_total);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mBarCodeView = (UnifyImageView) findViewById(R.id.view_barcode);
        mContainerLayout = (LinearLayout) findViewById(R.id.layout_goods_container);
        mShareWeixin = (ImageView) findViewById(R.id.iv_share_weixin);
        mShareWeixinCircle = (ImageView) findViewById(R.id.iv_share_weixin_circle);
        mShareQQ = (ImageView) findViewById(R.id.iv_share_qq);
        mSharePicture = (ImageView) findViewById(R.id.iv_share_picture);
        mCloseIv.setOnClickListener(this);
        mShareWeixin.setOnClickListener(this);
        mShareWeixinCircle.setOnClickListener(this);
        mShareQQ.setOnClickListener(this);
        mSharePicture.setOnClickListener(this);
    }

    /**
     * The URL is MALL_API + "order/" + id + "/paid". The listeners run later, so views and share
     * fields are filled only once the response arrives.
     */
    private void request() {
        addRequest(new GsonRequest<PayForAnotherModel>(ApiConfig.Urls.MALL_API + "order/" + mOrderId + "/paid",
                PayForAnotherModel.class,
                getHeader(),
                new Listeners.ResponseListener<PayForAnotherModel>() {
                    @Override
                    public void onResponse(PayForAnotherModel response) {
                        // A null response leaves everything untouched, including the share fields.
                        if (response == null) {
                            return;
                        }
                        // The total is turned into a string by concatenation before it fills the
                        // pay_for_another_total format.
                        mTotalTv.setText(String.format(getString(R.string.pay_for_another_total), "" + response.total));
                        if (response.pay_price != null) {
                            String dollar = CoreUtils.getString(R.string.label_dollar_symbol);
                            String price = response.pay_price;
                            // The currency symbol is sized at 20dp and the price at 50dp, centred.
                            // For a price of "12.50", the symbol is drawn small and "12.50" large.
                            Spannable text = SpannableBuilder.create(dollar + price)
                                    .size(dollar, CoreUtils.dp2px(20.0F), false)
                                    .align(price, Layout.Alignment.ALIGN_CENTER)
                                    .size(price, CoreUtils.dp2px(50.0F), false)
                                    .build();
                            mPriceTv.setText(text);
                        }
                        if (response.qrcode_url != null) {
                            mBarCodeView.setImageURI(AppUtils.toImageUri(response.qrcode_url));
                        }
                        // Each item gets a 200x200dp image with a 20dp top margin. Items that are
                        // null or have no show_img_url are skipped, not added empty.
                        if (response.items != null && response.items.size() > 0) {
                            for (int i = 0; i < response.items.size(); i++) {
                                UnifyImageView imageView = new UnifyImageView(PayForAnotherActivity.this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(PayForAnotherActivity.this, 200.0F), DensityUtil.dp2px(PayForAnotherActivity.this, 200.0F));
                                params.setMargins(0, DensityUtil.dp2px(PayForAnotherActivity.this, 20.0F), 0, 0);
                                imageView.setLayoutParams(params);
                                if (response.items.get(i) != null && response.items.get(i).show_img_url != null) {
                                    imageView.setImageURI(AppUtils.toImageUri(response.items.get(i).show_img_url));
                                    mContainerLayout.addView(imageView);
                                }
                            }
                        }
                        mShareTitle = response.share_title;
                        mShareDesc = response.share_desc;
                        mShareUrl = response.share_url;
                    }
                },
                new Listeners.ErrorListener() {
                    // Errors are ignored, so the layout keeps its defaults and the share fields
                    // keep their previous values.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Both tracking hooks wrap the handler, and onClickEventExit at the end pairs with
        // onClickEventEnter.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Close opens the order list and then finishes, so the list takes this screen's place.
            MyOrderActivity.start(this, 1, 0);
            finish();
        } else if (id == R.id.iv_share_weixin) {
            // Each share branch starts the share and then logs its analytics event. The page URI
            // is the same in all branches and only the event name differs.
            startShareContent(1);
            MallAnalytics.trackEvent(StatBuilder.from(getMyself()).build(), "sportsapp://v1/mall/payagent", null, "page_payagent_share_wechat");
        } else if (id == R.id.iv_share_weixin_circle) {
            startShareContent(2);
            MallAnalytics.trackEvent(StatBuilder.from(getMyself()).build(), "sportsapp://v1/mall/payagent", null, "page_payagent_share_moments");
        } else if (id == R.id.iv_share_qq) {
            startShareContent(3);
            MallAnalytics.trackEvent(StatBuilder.from(getMyself()).build(), "sportsapp://v1/mall/payagent", null, "page_payagent_share_qq");
        } else if (id == R.id.iv_share_picture) {
            // The save runs on a background thread. The order list opens and the screen finishes
            // once the save completes.
            savePicture(true);
            MallAnalytics.trackEvent(StatBuilder.from(getMyself()).build(), "sportsapp://v1/mall/payagent", null, "page_payagent_share_saveimage");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Every finish call gets the fade transition, including those from the share listeners, the
     * save task and the back key.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * onPreExecute shows the progress dialog on the main thread, doInBackground renders the view
     * and writes the file, and onPostExecute closes the dialog and leaves the screen.
     */
    private void savePicture(final boolean showToast) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Naming the file by milliseconds means each save writes a new file rather than
                // reusing one name.
                mPictureSavePath = getFileName(System.currentTimeMillis() + ".jpg");
                // The whole content layout is rendered to a bitmap. Only a successful write is
                // passed to the media scanner, which adds the file to the media store.
                if (saveBitmap(BitmapUtil.fromView(mLayoutAll), mPictureSavePath, showToast)) {
                    MediaScannerConnection.scanFile(AppContextHolder.getContext(), new String[]{mPictureSavePath}, null, null);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissDialog();
                // This runs whether saveBitmap succeeded or not, so a failed save also closes the
                // dialog, sets mHasSaved and leaves the screen.
                mHasSaved = true;
                MyOrderActivity.start(PayForAnotherActivity.this, 1, 0);
                finish();
            }
        };
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting on the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The dialog is created once and reused, and touches outside it do not close it while the save
     * runs.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressContentDialog(this, getString(R.string.save_battle_prompt));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog != null) mProgressDialog.show();
    }

    /**
     * Returns true only if compressing succeeded and flushing threw no IOException. An existing file with
     * the same name is deleted first. Toasts and reports go through mHandler because this runs off
     * the main thread.
     */
    private boolean saveBitmap(Bitmap bmp, String fileName, boolean showToast) {
        File file = new File(fileName);
        if (file.exists()) file.delete();
        // The raw byte count is the threshold for the space check below. At 4 bytes per pixel, a
        // 1080x1920 bitmap counts 8,294,400 bytes.
        int mb = bmp.getByteCount();
        FileOutputStream out = null;
        boolean pic = false;
        try {
            out = new FileOutputStream(file);
            // Writes JPEG at quality 70. A false return from compress becomes an IOException, so
            // it takes the same failure path as a write error.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 70, out)) throw new IOException("Bitmap compression failed");
            out.flush();
            pic = true;
            // showToast controls only the success toast and the TYPE_DOWNLOAD success report.
            if (showToast) mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(PayForAnotherActivity.this, getString(R.string.battle_save_picture_success));
                    AppService.sendSharePaid(PayForAnotherActivity.this, TYPE_DOWNLOAD, STATUS_SUCCESS);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // The failure toast and fail report are sent only when free space is below the
            // bitmap's raw size. Any other IOException is only printed.
            if (ScreenUtils.getAvailableSpace() < mb) mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(PayForAnotherActivity.this, getString(R.string.no_enough_space));
                    AppService.sendSharePaid(PayForAnotherActivity.this, TYPE_DOWNLOAD, STATUS_FAIL);
                }
            });
        } finally {
            // The stream is closed on every path, and an error while closing is printed without
            // changing the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pic;
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds the path inside a "sportsapp" folder of the public Pictures directory and creates the
     * folder if it is absent. For example, "<millis>.jpg" becomes
     * ".../Pictures/sportsapp/<millis>.jpg".
     */
    private String getFileName(String fileName) {
        String parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/sportsapp/";
        File fold = new File(parentPath);
        if (!fold.exists()) fold.mkdirs();
        return new File(fold.getAbsolutePath(), fileName).getAbsolutePath();
    }

    /**
     * API 12 to 18 only hide the navigation bar. API 19 and later also go fullscreen in sticky
     * immersive mode, so bars swiped into view hide again by themselves. API 11 and below are left
     * unchanged.
     */
    protected void hideBottomUIMenu() {
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 分享前的准备
     *
     * @param shareType 分享类型，1为微信分享，2为微信朋友圈分享，3为qq分享
     */
    private void startShareContent(int shareType) {
        // Logs the share URL, then builds ShareParams from the fields request filled in and a
        // fixed icon URL.
        Logger.log("pay-agent", mShareUrl);
        // Values other than 1, 2 and 3 build nothing and start no share.
        switch (shareType) {
            case 1:
                ShareParams shareParam1 = new ShareParams();
                // Cases 1 and 2 trim the title and description through handleTitle and handleDesc.
                // Case 3 sends the title untrimmed and appends the share_from text directly.
                shareParam1.title = handleTitle(mShareTitle);
                shareParam1.desc = handleDesc(mShareDesc,getString(R.string.share_from));
                shareParam1.url = mShareUrl;
                shareParam1.imageUrl = "http://img.sportsapp.example/app/shareicon100x100.png";
                SocialShareManager.getInstance().share(4, this, shareParam1, new ShareResultListener(TYPE_WEIXIN));
                break;
            case 2:
                ShareParams shareParam2 = new ShareParams();
                shareParam2.title = handleTitle(mShareTitle);
                shareParam2.desc = handleDesc(mShareDesc,getString(R.string.share_from));
                shareParam2.url = mShareUrl;
                shareParam2.imageUrl = "http://img.sportsapp.example/app/shareicon100x100.png";
                SocialShareManager.getInstance().share(5, this, shareParam2, new ShareResultListener(TYPE_WEIXIN_LINE));
                break;
            case 3:
                ShareParams shareParam3 = new ShareParams();
                shareParam3.title = mShareTitle;
                shareParam3.desc = mShareDesc+getString(R.string.share_from);
                shareParam3.url = mShareUrl;
                shareParam3.imageUrl = "http://img.sportsapp.example/app/shareicon100x100.png";
                SocialShareManager.getInstance().share(2, this, shareParam3, new ShareResultListener(TYPE_QQ));
                break;
        }
    }

    /**
     * Holds the TYPE_* channel of the share it reports on. Every outcome shows a toast, reports
     * that channel to AppService, opens the order list and finishes.
     */
    private class ShareResultListener extends SocialLoginCallback {
        private String channel;

        public ShareResultListener(String channel) {
            this.channel = channel;
        }

        @Override
        public void onSuccess() {
            ToastUtil.show(PayForAnotherActivity.this, getString(R.string.share_success));
            AppService.sendSharePaid(PayForAnotherActivity.this, this.channel, STATUS_SUCCESS);
            MyOrderActivity.start(PayForAnotherActivity.this, 1, 0);
            finish();
        }

        @Override
        public void onCancel() {
            ToastUtil.show(PayForAnotherActivity.this, getString(R.string.share_cancel));
            // Cancel and error both report STATUS_FAIL; only onSuccess reports STATUS_SUCCESS.
            AppService.sendSharePaid(PayForAnotherActivity.this, this.channel, STATUS_FAIL);
            MyOrderActivity.start(PayForAnotherActivity.this, 1, 0);
            finish();
        }

        @Override
        public void onError(@Nullable Exception e, String platform) {
            ToastUtil.show(PayForAnotherActivity.this, getString(R.string.share_err));
            AppService.sendSharePaid(PayForAnotherActivity.this, this.channel, STATUS_FAIL);
            MyOrderActivity.start(PayForAnotherActivity.this, 1, 0);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to SocialShareManager before the default handling, whatever its
        // request code.
        SocialShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Back opens the order list and finishes, then still falls through to super.onKeyDown.
        // Other keys get only the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyOrderActivity.start(this, 1, 0);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides only wrap the super calls with the instrumentation's begin and
        // end hooks.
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
    public NBSTraceUnit _nbs_trace;

}
