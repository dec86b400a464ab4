/*
 * Opens an in-app customer-service chat for the current user, optionally with a product attached.
 * onCreate shows a loading state, registers this activity as a MallMessageManager listener and
 * asks the manager to connect with the current user and token. On onSuccess it builds a
 * ConsultSource with product details and opens the service screen through Unicorn. The product
 * comes from the parcelable model passed in, or is rebuilt from extras for the lottery channel. On
 * onError it shows the error state, toasts the message and finishes. Meanwhile ConnectionEvent
 * posts and NetworkMonitor results toggle an offline banner, and onDestroy undoes each
 * registration made in onCreate.
 */
package com.ralvador.mall.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.event.ConnectionEvent;
import com.ralvador.mall.message.MallMessageManager;
import com.ralvador.mall.chat.MallSessionManager;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.CustomServerModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.network.NetworkListener;
import com.ralvador.news.util.network.NetworkMonitor;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;

import de.greenrobot.event.EventBus;

/**
 * customer server
 *
 */

@Router
@NBSInstrumented
public class CustomServerActivity extends BaseMallActivity implements MallMessageManager.MessageListener {
    /**
     * Bundle key under which getCustomServerIntent stores the CustomServerModel and onCreate reads
     * it back.
     */
    public static final String KEY_INFO = "custom_server_info";
    public NBSTraceUnit _nbs_trace;
    /**
     * Product context for the chat. It is null when the intent carried none, in which case
     * onSuccess attaches no product detail. For the lottery channel onSuccess replaces it.
     */
    private CustomServerModel mCustomServerModel;
    LinearLayout mTopView;
    TextView mTvOnline;
    /**
     * Offline banner text read from config. The network and connection callbacks only make the
     * banner visible when this text is non-empty.
     */
    String mOnlineNotify;
    StatusDelegate statusDelegate;

    /**
     * Builds the launch intent by wrapping the model in a Bundle under KEY_INFO, the key onCreate
     * reads.
     */
    public static Intent getCustomServerIntent(Context context, CustomServerModel customerServerModel) {
        Intent intent = new Intent(context, CustomServerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_INFO, customerServerModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_custom_server);


        // Retry reconnects only when the status is "error" and the tapped view is the refresh
        // button. A null view maps to id 0, so it never matches.
        statusDelegate = StatusDelegate.attach(this, findViewById(R.id.contentView), new StatusLayout.RetryListener() {
            @Override
            public void onRetry(String status, View view) {
                if (TextUtils.equals("error", status)) {
                    if ((view == null ? 0 : view.getId()) == R.id.refresh) {
                        reload();
                    }
                }
            }
        });

        View tlatoutView = findViewById(R.id.section_top_view_container);
        // From KitKat on, the top container's margin becomes a 50dp bar plus the status bar
        // height. For example, 150px plus a 72px status bar gives 222px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tlatoutView.getLayoutParams();
            if (lp != null) {
                lp.topMargin = CoreUtils.dpToPx(50f) + CoreUtils.getStatusBarHeight();
                tlatoutView.setLayoutParams(lp);
            }
        }
        final Intent intent = getIntent();
        mCustomServerModel = (CustomServerModel) CoreUtils.getParcelableExtra(intent, KEY_INFO);

        // The listener is added before reload starts connecting so that onSuccess or onError
        // reaches this activity; onDestroy removes it.
        MallMessageManager.getInstance(this).addListener(this);
        // reload calls statusDelegate.showLoading, so it must run after StatusDelegate.attach
        // above.
        reload();
        mTopView = (LinearLayout) findViewById(R.id.section_top_view);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        mTvOnline = (TextView) findViewById(R.id.tv_online_state);
        mOnlineNotify = CouponStore.getConfig().customer_service_not_connect;
        mTvOnline.setText(mOnlineNotify);
        EventBus.getDefault().register(this);
        // When the first flag b is false the banner is hidden; otherwise it is shown only if
        // mOnlineNotify is non-empty.
        NetworkMonitor.getInstance().register(this, new NetworkListener() {
            @Override
            public void onResult(boolean b, boolean b1, boolean b2, String chinese) {
                if (!b) {
                    mTvOnline.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(mOnlineNotify)) {
                    mTvOnline.setVisibility(View.VISIBLE);
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Shows the loading state and starts a connection. The result comes back asynchronously
     * through onSuccess or onError. Both onCreate and the error-state retry use it.
     */
    private void reload() {
        statusDelegate.showLoading();
        UserEntity userEntity = UserDao.getCurrentUser(this);
        MallMessageManager.getInstance(this).connect(userEntity, PreferenceUtils.getUserToken(this));
    }

    /**
     * The posted task reads the title height and, if need is true, the top view height, then sets
     * the body's top margin to their sum. For example, a 48px title and an 80px top view give 128;
     * with need false it gives 48.
     */
    private void setFragmentMargin(final boolean need) {
        CoreUtils.postDelayed(CustomServerActivity.this, new Runnable() {
            @Override
            public void run() {
                final int titleHeight = mTitleView.getHeight();
                final int topViewHeight = need ? mTopView.getHeight() : 0;
                View fragmentRoot = findViewById(R.id.body);
                ViewGroup.MarginLayoutParams piLayoutParams = (ViewGroup.MarginLayoutParams) fragmentRoot.getLayoutParams();
                piLayoutParams.topMargin = titleHeight + topViewHeight;
                fragmentRoot.setLayoutParams(piLayoutParams);
            }
        }, 1);
    }

    @Override
    public void onSuccess(String message) {
        Logger.log("shop_chat", "customer service init finish: " + message);
        statusDelegate.showContent();

        // A missing channel defaults to "mall" and a missing id to "", so only an explicit
        // "lottery" extra changes the product source below.
        String channel = CoreUtils.getStringExtraOrDefault(getIntent(), "channel", "mall");
        String orderId = CoreUtils.getStringExtraOrDefault(getIntent(), "id", "");
        String title = CoreUtils.getStringExtra(getIntent(), "title");
        String url = CoreUtils.getStringExtra(getIntent(), "url");


        // For lottery, any model from KEY_INFO is discarded and rebuilt from the title, url and id
        // extras. sale_price and img_url stay null there, so they become "" below.
        if (TextUtils.equals(channel, "lottery")) {

            mCustomServerModel = new CustomServerModel();
            mCustomServerModel.title = title;
            mCustomServerModel.goods_url = url;
            mCustomServerModel.order_id = orderId;
        }

        // 设置访客来源，用来标识访客在什么上下文来访问客服，便于客服了解用户从哪里跳转而来的
        ConsultSource source = new ConsultSource(null, null, "custom information string");
        // 设置商品信息，若不设置可为null
        // 将商品信息显示在咨询对话框，并发送链接消息给对方
        if (mCustomServerModel != null) {
            // Each null model field is replaced with "" before it reaches the builder; sale_price
            // is sent as the description.
            source.productDetail = new ProductDetail.Builder()
                    .setTitle(mCustomServerModel.title == null ? "" : mCustomServerModel.title)
                    .setUrl(mCustomServerModel.goods_url == null ? "" : mCustomServerModel.goods_url)
                    .setSendByUser(true)
                    .setDesc(mCustomServerModel.sale_price == null ? "" : mCustomServerModel.sale_price)
                    .setPicture(mCustomServerModel.img_url == null ? "" : mCustomServerModel.img_url)
                    .setNote("").build();
        }

        // Opens the service screen with a fixed title, then finishes this bridging activity with a
        // fade so it does not remain underneath.
        Unicorn.openServiceActivity(context, "星河客服", source);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onPushMessage(int actionType, String msg) {

    }

    @Override
    public void onError(int code, String msg) {
        // Shows the error state and the message from the application context, since this activity
        // finishes right after.
        statusDelegate.showError();
        ToastUtil.show(getApplicationContext(), msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the chat as finished, then removes each registration made in onCreate. The session
        // release is wrapped so that an exception there still lets the network monitor be
        // unregistered.
        AppUtils.setChatFinished(true);
        MallMessageManager.getInstance(this).removeListener(this);
        EventBus.getDefault().unregister(this);
        try {
            MallSessionManager.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkMonitor.getInstance().unregister(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Disables the base activity's slide-back gesture for this screen.
     */
    @Override
    public boolean supportSlideBack() {
        return false;
    }

    /**
     * EventBus delivers this method on the main thread. It rereads the config text on every event
     * so the visibility check uses the current value.
     */
    public void onEventMainThread(ConnectionEvent event) {
        mOnlineNotify = CouponStore.getConfig().customer_service_not_connect;
        if (event.connected) {
            mTvOnline.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mOnlineNotify)) {
            mTvOnline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with
     * performance-tracing hooks.
     */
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
