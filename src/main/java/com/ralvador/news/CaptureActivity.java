/*
 * Runs a camera barcode scanner screen and acts on each decoded text. Once the camera permission
 * callback succeeds, the layout and CameraManager are set up, and the camera opens either in
 * surfaceCreated or in onResume when the surface already exists; hasSurface tracks which case
 * holds. Opening the camera also builds the CaptureActivityHandler, which calls back handleDecode
 * with each result. handleDecode routes the text by its prefix: login codes lead to a confirmation
 * dialog and two server requests, column share links and scheme links open other screens, and any
 * other text opens an error screen. onPause stops the handler and closes the camera driver, so
 * each resume must open them again.
 */
package com.ralvador.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.news.entity.QrLoginResult;
import com.ralvador.news.entity.QrScanResult;
import router.SchemeRouter;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PermissionHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.usercenter.ui.LoginActivity;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureCallback;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;
import com.google.zxing.client.android.decoding.InactivityTimer;
import com.google.zxing.client.android.view.ViewfinderView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 */
@Router
@NBSInstrumented
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, CaptureCallback {

    public NBSTraceUnit _nbs_trace;
    private final String tag = CaptureActivity.class.getSimpleName();
    /**
     * Built by initCamera only while null and set back to null in onPause; callers check it for
     * null before restarting preview.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed, and decides whether resume code opens the
     * camera itself or waits for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Only ever set to null, like characterSet, so the handler is always built with null formats
     * and a null character set.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate(long).
     */
    private static final long VIBRATE_DURATION = 200;
    /**
     * Set true on every resume and read by playBeepSoundAndVibrate.
     */
    private boolean vibrate;
    /**
     * Created by dialogShow; dialogDismiss and the request callbacks depend on it having been
     * built.
     */
    private Dialog mDialog;
    private View mDialogView;
    private SimpleBackTitleView mSimpleBackTitleView;
    private SurfaceView surfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // All screen setup waits for the permission result. On refusal the activity finishes and
        // surfaceView, viewfinderView and inactivityTimer stay null, which onResume and onDestroy
        // check for.
        PermissionHelper.checkCameraPermission(this, new PermissionHelper.IPermissionCallback() {
            @Override
            public void onPermission(boolean result) {
                if (result) {
                    setContentView(R.layout.qr_capture);

                    //初始化 CameraManager
                    CameraManager.init(getApplication());
                    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
                    hasSurface = false;
                    inactivityTimer = new InactivityTimer(CaptureActivity.this);
                    mSimpleBackTitleView = (SimpleBackTitleView) findViewById(R.id.simple_title_view);

                    mSimpleBackTitleView.setListener(new SimpleBackTitleView.SimpleBackTitleListenerAdapter() {
                        @Override
                        public void onBackClick() {
                            finish();
                        }
                    });
                    surfaceView = (SurfaceView) findViewById(R.id.preview_view);
                    SurfaceHolder surfaceHolder = surfaceView.getHolder();
                    // Registers for surface callbacks so surfaceCreated opens the camera once the
                    // preview surface exists.
                    surfaceHolder.addCallback(CaptureActivity.this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
                } else {
                    finishActivity();
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // surfaceView is still null until the permission callback has set up the layout, so there
        // is nothing to resume yet.
        if (surfaceView == null) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {

            // activity在paused时但不会stopped,因此surface仍旧存在；

            // surfaceCreated()不会调用，因此在这里初始化camera
            if (!initCamera(surfaceHolder)) {
                // initCamera has already shown a toast and finished the activity on failure, so
                // the rest of resume is skipped.
                NBSAppInstrumentation.activityResumeEndIns();
                return;
            }

        } else {

            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        }

        decodeFormats = null;
        characterSet = null;

        vibrate = true;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Decoding stops before the driver closes; clearing the handler lets initCamera build a
        // new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        // Checked because CameraManager.init only runs after permission is granted.
        if (CameraManager.get() != null)
            CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // inactivityTimer is null when permission was refused.
        if (inactivityTimer != null)inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handler scan result
     * @param result 返回的扫描结果
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {

        inactivityTimer.onActivity();

        playBeepSoundAndVibrate();

        String resultString = result.getText();

        // An empty text shows a failure toast and restarts decoding, so the activity stays open
        // for another scan.
        if (resultString.equals("")) {

            Toast.makeText(CaptureActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
        } else if (resultString.startsWith("code")) {

            // A signed-out user is sent to the login screen first, and the code is not sent to the
            // server.
            if (!AppUtils.isLogin(context)) {

                Intent intent = new Intent(this, LoginActivity.class);
                SchemeRouter.start(this, intent, getScheme());

            } else {

                sendReqQrResults(resultString);
            }
        } else if (resultString.startsWith("http") && resultString.contains("/share/feed/column/")) {

            // The column id is the last "/" piece. For example, text ending in
            // "/share/feed/column/42" gives "42", which is passed to SubscriptionInfoActivity.
            String[] results = resultString.split("/");
            String resultFlag = results[results.length - 1];
            Intent intent = SubscriptionInfoActivity.getIntent(context, resultFlag);

            // If no intent is built or the id is empty, the activity neither navigates nor
            // finishes.
            if (null != intent && !TextUtils.isEmpty(resultFlag)) {
                SchemeRouter.start(this, intent, getScheme());
                finish();
            }

        } else if (resultString.startsWith("ralvador")) {

            // Text starting with "ralvador" goes to AppUtils.openScheme, and the scanner closes.
            AppUtils.openScheme(this, resultString);
            finish();

        } else {

            // Any other text reaches QrErrorsActivity under the extra key "result".
            Intent intent = new Intent(this, QrErrorsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            intent.putExtras(bundle);
            SchemeRouter.start(this, intent, getScheme());
            finish();
        }
    }

    /**
     * Opens the camera driver on the given surface and builds the decode handler if none exists.
     * An IOException or RuntimeException from openDriver shows a toast, finishes the activity and
     * returns false, so callers skip the rest of their setup.
     */
    private boolean initCamera(SurfaceHolder surfaceHolder) {

        try {

            CameraManager.get().openDriver(surfaceHolder);

        } catch (IOException ioe) {

            ioe.printStackTrace();
            ToastUtil.show(getApplicationContext(), getString(R.string.reject_use_camera));
            finish();
            return false;

        } catch (RuntimeException e) {

            e.printStackTrace();
            ToastUtil.show(getApplicationContext(), getString(R.string.reject_use_camera));
            finish();
            return false;
        }

        if (handler == null) handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats, characterSet);

        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated callback from opening the camera twice. After a successful
        // open, the preview is sized to CameraManager's screen resolution; for example, 1080x1920
        // sets width 1080 and height 1920.
        if (!hasSurface) {
            hasSurface = true;
            if (initCamera(holder)) {
                ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                Point minPoint = CameraManager.get().getScreenResolution();
                layoutParams.width = minPoint.x;
                layoutParams.height = minPoint.y;
                surfaceView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera driver itself is closed in onPause.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * setResult
     */
    public void setActivityResult(int resultCode, Intent intent) {
        // Public wrapper so code outside the activity can set its result.
        setResult(resultCode, intent);
    }

    public void finishActivity() {
        finish();
    }

    public void startCaptureActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * 扫描成功后震动
     */
    private void playBeepSoundAndVibrate() {
        if (vibrate) {
            // Runs only while vibrate is true, which onResume sets on each resume.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 显示扫码登录确认对话框
     */
    private void dialogShow() {

        // A fresh view is inflated for each dialog; handleScanResult later reveals its buttons and
        // hides its progress view.
        mDialogView = LayoutInflater.from(this).inflate(R.layout.activity_qr_dqd, null);

        mDialogView.findViewById(R.id.tv_cancel_login).setOnClickListener(new DialogClickListener());
        mDialogView.findViewById(R.id.btn_login_web).setOnClickListener(new DialogClickListener());
        mDialogView.findViewById(R.id.tv_cancel_login1).setOnClickListener(new DialogClickListener());

        mDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        mDialog.setContentView(mDialogView);

        Window dialogWindow = mDialog.getWindow();

        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogStyle);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            dialogWindow.setAttributes(attributes);
        }

        mDialog.show();

        // Any cancel, whether from a cancel view, dialogDismiss, the back key or a successful
        // login, calls cancelRequest, reopens the camera on the preview surface and restarts
        // decoding.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                cancelRequest();

                surfaceView = (SurfaceView) findViewById(R.id.preview_view);
                SurfaceHolder surfaceHolder = surfaceView.getHolder();

                // If the surface still exists, the camera opens at once; otherwise the activity
                // waits for surfaceCreated, here with the push-buffers type rather than the
                // hardware type used elsewhere.
                if (hasSurface) {
                    initCamera(surfaceHolder);
                } else {
                    surfaceHolder.addCallback(CaptureActivity.this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }

                if (handler != null) {
                    handler.restartPreviewAndDecode();
                }
            }
        });
    }

    private void dialogDismiss() {
        // Uses cancel rather than dismiss, so the cancel listener runs and scanning resumes.
        // mDialog must already exist from dialogShow.
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }
    /**
     * dialog点击监听类
     */
    @NBSInstrumented
    private class DialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            try {
                // Both cancel views close the dialog; only the login button sends the confirm
                // request.
                switch (v.getId()) {
                    case R.id.tv_cancel_login:
                        dialogDismiss();
                        break;

                    case R.id.btn_login_web:
                        QrCodeLogin();
                        break;

                    case R.id.tv_cancel_login1:
                        dialogDismiss();
                        break;
                }
            } finally {
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
    /**
     * 上传二维码扫描结果至服务器
     */
    private void sendReqQrResults(String result) {
        // The token is the text after the first colon. For example, "code:abc" gives "abc", and
        // with "code:a:b" only "a" is sent. A missing or empty token fails before any dialog or
        // request, and scanning goes on.
        String[] parts = result.split(":");
        if (parts.length < 2 || TextUtils.isEmpty(parts[1])) {
            ToastUtil.show(getApplicationContext(), getApplicationContext().getString(R.string.login_faild));
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
            return;
        }
        // The dialog is shown before the request starts, so its progress view covers the wait.
        dialogShow();

        String passwordUrl = ApiConfig.ApiEndpoints.baseUrl;

        // The token is URL-encoded into the path; for example, token "a b" becomes
        // "/qrcode/auth/a%20b" after baseUrl.
        String uriCertificate = passwordUrl + "/qrcode/auth/" + Uri.encode(parts[1]);

        GsonRequest request = new GsonRequest<>(uriCertificate, QrScanResult.class, getHeader(), new Listeners.ResponseListener<QrScanResult>() {
            @Override
            public void onResponse(QrScanResult response) {

                handleScanResult(response);
            }

            public void handleScanResult(QrScanResult response) {

                // Buttons appear only when the server reports success and the dialog is still on
                // screen. Otherwise dialogDismiss cancels it, which restarts scanning through the
                // cancel listener.
                if (response.isSuccess() && mDialog != null && mDialog.isShowing()) {

                    mDialogView.findViewById(R.id.btn_login_web).setVisibility(View.VISIBLE);
                    mDialogView.findViewById(R.id.tv_cancel_login1).setVisibility(View.VISIBLE);
                    mDialogView.findViewById(R.id.progress).setVisibility(View.GONE);
                } else {

                    dialogDismiss();
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Skips UI work once the activity is finishing.
                if (isFinishing()) return;

                dialogDismiss();
                ToastUtil.show(getApplicationContext(), getApplicationContext().getString(R.string.login_faild));
            }
        });

        // Tagged with the shared request tag and not cached, so each scan reaches the server.
        request.setTag(AppUtils.getRequestTag(context));
        request.setShouldCache(false);
        addRequest(request);
    }

    /**
     * 二维码扫描后 登录
     * <p>
     * 二维码扫码登陆，发送post到服务器执行登陆
     */
    private void QrCodeLogin() {

        String passwordUrl = ApiConfig.ApiEndpoints.baseUrl;

        String uriCertificate = passwordUrl + "/qrcode/confirm/";

        GsonRequest request = new GsonRequest<>(uriCertificate, QrLoginResult.class, getHeader(), new Listeners.ResponseListener<QrLoginResult>() {
            @Override
            public void onResponse(QrLoginResult response) {

                handleLoginResult(response);
            }

            public void handleLoginResult(QrLoginResult response) {

                // Only a successful response changes the screen: a toast, cancelling the dialog,
                // then finishing the activity.
                if (response.isSuccess()) {

                    ToastUtil.show(getApplicationContext(), getString(R.string.login_success));

                    mDialog.cancel();

                    finish();
                }
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isFinishing()) return;

                // A server-supplied message is shown when present; an empty one falls back to the
                // generic login failure text.
                String text = AppUtils.parseErrorMessage(error);
                ToastUtil.show(getApplicationContext(), TextUtils.isEmpty(text) ? getApplicationContext().getString(R.string.login_faild) : text);
            }
        });

        request.setTag(AppUtils.getRequestTag(context));
        request.setShouldCache(false);
        addRequest(request);
    }

    @Override
    public String getScheme() {

        // Scheme name "scan" with no id.
        return super.getScheme("scan", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
