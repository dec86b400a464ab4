/*
 * Shows the tipping screen for one article: it loads the article's reward settings, lets the user
 * pick a preset or custom amount, and starts a WeChat or Alipay payment for it. onCreate reads the
 * article id, registers with EventBus and fires request(). The reward response fills the author
 * header and the MoneyAdapter price grid. A pay button, or the PopRewardDialog via onPayRequest,
 * leads to requestPay. That posts a settlement order and hands the parsed PayModel to PayEvents. A
 * successful PayResultEvent arriving through EventBus closes the activity.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.pay.PayEvents;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.PerseusUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.RewardEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MoneyView;
import com.ralvador.news.view.MyGridView;
import com.ralvador.news.view.PopRewardDialog;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * The NBS instrumentation calls in the lifecycle and click methods wrap each super call or handler
 * body, so their begin/end pairing must be kept when editing these methods.
 */
@Route(path = "/app/Reward")
@NBSInstrumented
public class RewardActivity extends BaseFragmentActivity implements View.OnClickListener, PopRewardDialog.DialogListener, PopRewardDialog.PayListener {
    public NBSTraceUnit _nbs_trace;

    private DeprecatedTitleView mTitle;
    private TextView mAuthorInfo, mAuthorName;
    private String mNewsId;
    private UnifyImageView mAuthorAvatar;
    private EmptyView mEmptyView;
    private RewardEntity mRewardData;
    public static final String TAG = "RewardActivity";
    private PopRewardDialog dialog;
    private MyGridView mGridView;
    private MoneyAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    /**
     * Builds the launch intent; the "id" extra is the only input the screen reads, and an empty
     * value makes onCreate close at once.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, RewardActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        mNewsId = getIntent().getStringExtra("id");
        // With no article id, nothing can be requested, so the screen toasts and finishes before
        // registering with EventBus or inflating views; the create-end instrumentation call is
        // still made on this path.
        if (TextUtils.isEmpty(mNewsId)) {
            ToastUtil.show(context, getString(R.string.reward_error));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // Registration must come before request() so a PayResultEvent can close the screen;
        // finish() and onDestroy both unregister.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_reward);
        setupView();
        request();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void setupView() {
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setTitleViewListener(mTitleViewListener);
        mEmptyView = (EmptyView) findViewById(R.id.empty_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(R.string.title_reward));
        // From KitKat on, the title bar is padded by the status bar height, so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitle.setPadding(0, AppUtils.getStatusBarHeight(this.getApplicationContext()), 0, 0);
        }
        mAuthorAvatar = (UnifyImageView) findViewById(R.id.user_icon);
        mAuthorName = (TextView) findViewById(R.id.username);
        mAuthorInfo = (TextView) findViewById(R.id.author_info);
        mProgressDialog = new ProgressDialog(context, false);
        mGridView = (MyGridView) findViewById(R.id.gridView);
        findViewById(R.id.other_price).setOnClickListener(this);
        findViewById(R.id.wx_reward_btn).setOnClickListener(this);
        findViewById(R.id.ali_reward_btn).setOnClickListener(this);
    }

    /**
     * The title bar's back button only finishes the activity, which also unregisters from EventBus
     * through the finish override.
     */
    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {

        @Override
        public void onLeftClick() {
            finish();
        }
    };

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        try {
            // The pay buttons take their pay type from the view tag, which onPayRequest compares
            // with "wx"; any other tag, null included, is treated as Alipay.
            switch (view.getId()) {
                case R.id.other_price:
                    showPop();
                    // The preset pay buttons stay hidden while the custom-price dialog is open;
                    // onDismissListener shows them again.
                    setPayButtonShow(View.INVISIBLE);
                    AppService.sendUaUrl(context, getReprotUrl("manual_price"));
                    break;
                case R.id.wx_reward_btn:
                    AppService.sendUaUrl(context, getReprotUrl("weixin_btn"));
                    // Without an adapter (no price units loaded yet) the fee is "", which
                    // onPayRequest rejects with the money_error toast.
                    onPayRequest((String) view.getTag(), mAdapter == null ? "" : mAdapter.getSelectedPrice());
                    break;
                case R.id.ali_reward_btn:
                    AppService.sendUaUrl(context, getReprotUrl("alipay_btn"));
                    onPayRequest((String) view.getTag(), mAdapter == null ? "" : mAdapter.getSelectedPrice());
                    break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * The activity is both the pay listener and the dismiss listener, so a custom amount entered
     * in the dialog reaches onPayRequest and closing it restores the buttons.
     */
    private void showPop() {
        dialog = PopRewardDialog.getRewardDialog();
        dialog.setListener(this);
        dialog.setDialogListener(this);
        dialog.show(getFragmentManager(), "PopRewardDialog");
    }


    /**
     * Shared entry for the grid buttons and the dialog; it checks the fee first and then
     * connectivity, each failure only toasts. The trailing "" and 1 become the url and from values
     * passed on to PayEvents.pay.
     */
    @Override
    public void onPayRequest(String payType, String fee) {
        if (TextUtils.isEmpty(fee)) {
            ToastUtil.show(context, getString(R.string.money_error));
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, getString(R.string.network_disable));
            return;
        }
        requestPay(mProgressDialog, "wx".equals(payType), context, mNewsId, fee, "", 1);
    }

    /**
     * Loads the reward settings from the API base plus "/v2/reward/" plus the article id; it is
     * also re-run by the error view's retry.
     */
    public void request() {
        String api = ApiConfig.ApiEndpoints.API + "/v2/reward/";
        String url = api + mNewsId;
        addRequest(new GsonRequest<RewardEntity>(url, RewardEntity.class, AppUtils.getHeaders(context), new Listeners.ResponseListener<RewardEntity>() {

            @Override
            public void onResponse(RewardEntity response) {
                handleResponse(response);
            }

            public void handleResponse(RewardEntity data) {
                // Callbacks can arrive after the user left; isDestroyed exists only from API 17,
                // so older devices rely on isFinishing alone.
                if (RewardActivity.this.isFinishing() || (Build.VERSION.SDK_INT >= 17 && RewardActivity.this.isDestroyed())) {
                    return;
                }
                // A null body leaves the empty view as it is and keeps the old data.
                if (data != null) {
                    mRewardData = data;
                    setData();
                    mEmptyView.show(false);
                }
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (RewardActivity.this.isFinishing() || (Build.VERSION.SDK_INT >= 17 && RewardActivity.this.isDestroyed())) {
                    return;
                }
                ErrorEntity entity = AppUtils.parseError(error);
                // A 404 means the article takes no rewards: the server message is shown, or
                // reward_stopped when it is empty, with no retry.
                if (null != entity && entity.getErrCode() == 404) {
                    mEmptyView.onEmpty(TextUtils.isEmpty(entity.getMessage()) ? getString(R.string.reward_stopped) : entity.getMessage());
                } else {
                    // Any other failure, including an unparsable error, shows the no-network view,
                    // whose refresh shows loading and issues request() again.
                    AppUtils.showErrorView(context, getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {

                        @Override
                        public void onRefresh() {
                            mEmptyView.show(true);
                            mEmptyView.showLoading(true);
                            request();
                        }
                    }, R.drawable.no_network);
                }
            }
        }));
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks use the progress dialog
     * and context passed in. The method stops quietly when the article id is empty or PayEvents
     * reports the chosen channel unavailable.
     */
    private void requestPay(final ProgressDialog progressDialog, boolean isWeiXin, final Context context, String mNewsId, String fee, final String url, final int from) {
        if (TextUtils.isEmpty(mNewsId)) {
            ToastUtil.show(context, context.getResources().getString(R.string.request_fail));
            return;
        }
        if (!PayEvents.isWeixinAvailable(isWeiXin)) {
            return;
        }
        String api = ApiConfig.ApiEndpoints.API + "/v2/reward/order/settlement";
        // The progress dialog is shown before the order is queued; each callback dismisses it, but
        // only when the activity is still alive.
        progressDialog.show();
        Map<String, String> headers = getHeader();
        Map<String, String> params = new HashMap<String, String>();
        params.put("archive_id", mNewsId);
        params.put("pay_type", isWeiXin ? "weixin" : "alipay");
        params.put("fee", fee);
        // method 1 is a POST request
        GsonRequest<PayModel> request = new GsonRequest<PayModel>(1, api, PayModel.class, headers, params, new Listeners.ResponseListener<PayModel>() {

            @Override
            public void onResponse(PayModel response) {
                handlePayResponse(response);
            }

            public void handlePayResponse(PayModel data) {
                // The activity is passed to PayEvents.pay as the host for the payment flow, with
                // url and from forwarded unchanged.
                if (RewardActivity.this.isFinishing() || (Build.VERSION.SDK_INT >= 17 && RewardActivity.this.isDestroyed())) {
                    return;
                }
                progressDialog.dismiss();
                PayEvents pay = new PayEvents();
                pay.pay(RewardActivity.this, data, url, false, from);
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (RewardActivity.this.isFinishing() || (Build.VERSION.SDK_INT >= 17 && RewardActivity.this.isDestroyed())) {
                    return;
                }
                progressDialog.dismiss();
                String msg;
                ErrorEntity entity = AppUtils.parseError(error);
                // A server message is preferred over the generic request_fail text.
                if (null != entity && !TextUtils.isEmpty(entity.getMessage())) {
                    msg = entity.getMessage();
                } else {
                    msg = context.getResources().getString(R.string.request_fail);
                }
                ToastUtil.show(context, msg);
            }

        }, new GsonRequest.ResponseParser<PayModel>() {
            @Override
            public PayModel onParse(byte[] data, @NotNull Response raw, @NotNull MediaType headers) throws Throwable {
                return onParseRaw(data, raw, headers);
            }

            public PayModel onParseRaw(byte[] data, Response raw, MediaType headers) throws Throwable {
                // The body is decoded with the charset named in the response's media type before
                // parsing.
                String encodingFromHeader = PerseusUtils.getCharset(headers);
                return PayModel.parse(new String(data, encodingFromHeader));
            }
        });
        addRequest(request);
    }

    /**
     * Author fields are filled only when an author is present; missing username and tips become ""
     * so no stale text remains.
     */
    private void setData() {
        if (mRewardData.getAuthor() != null) {
            UserEntity user = mRewardData.getAuthor();
            mAuthorAvatar.setImageURI(AppUtils.getImageUri(user.getAvatar()));
            mAuthorName.setText(TextUtils.isEmpty(user.getUsername()) ? "" : user.getUsername());
        }
        mAuthorInfo.setText(TextUtils.isEmpty(mRewardData.getTips()) ? "" : mRewardData.getTips());
        // The grid adapter is built only for a non-empty unit list, so with no units mAdapter
        // stays null or keeps an adapter from earlier data. default_price is used as an index:
        // with units ["1","5","10"] and default_price 1, "5" starts selected.
        if (mRewardData.getUnits() != null && !mRewardData.getUnits().isEmpty()) {
            mAdapter = new MoneyAdapter(mRewardData.getUnits(), mRewardData.getDefault_price());
            mGridView.setAdapter(mAdapter);
        }
    }

    /**
     * Called when the custom-price dialog closes, undoing the hiding done in onClick.
     */
    @Override
    public void onDismissListener() {
        setPayButtonShow(View.VISIBLE);
    }

    /**
     * Selection is encoded inversely: the chosen MoneyView is the one not activated. selectedIndex
     * restores that state when views are rebound, and moneyViews collects every view the grid has
     * received, for reading and resetting the selection.
     */
    class MoneyAdapter extends BaseAdapter {

        List<String> units;
        private ArrayList<MoneyView> moneyViews;
        /**
         * Held but never read after construction; selectedIndex starts from the same value and
         * then follows clicks.
         */
        int defaultIndex;
        int selectedIndex;

        public MoneyAdapter(List<String> units, int defaultIndex) {
            this.units = units;
            moneyViews = new ArrayList<>();
            this.defaultIndex = defaultIndex;
            this.selectedIndex = defaultIndex;
        }

        @Override
        public int getCount() {
            // A null list reads as zero items, so the grid draws nothing.
            return units == null ? 0 : units.size();
        }

        @Override
        public Object getItem(int i) {
            return getPrice(i);
        }

        public String getPrice(int i) {
            // Indexes the list directly, so i must lie within 0 to getCount() - 1.
            return units == null ? "" : units.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled cells are reused only when they already are MoneyViews; otherwise a new one
            // is made with the activity context.
            MoneyView moneyView = view instanceof MoneyView ? (MoneyView) view : new MoneyView(context);
            String text = getPrice(i);
            moneyView.setPrice(text);
            // the selected price is the one that is not activated
            if (i == selectedIndex) {
                moneyView.setActivated(false);
            } else {
                moneyView.setActivated(true);
            }
            moneyView.setOnClickListener(clickListener);
            // Each newly created view is appended once; recycled views are already tracked. Both
            // getSelectedPrice and the click listener walk the whole list.
            if (!moneyViews.contains(moneyView)) {
                moneyViews.add(moneyView);
            }

            return moneyView;
        }


        /**
         * Reads the selection from the views rather than from selectedIndex: it returns the price
         * of the first tracked view that is not activated, or "" when every view is activated or
         * none has been bound.
         */
        public String getSelectedPrice() {
            String price = "";
            for (MoneyView view : moneyViews) {
                if (view.isActivated()) {
                    continue;
                } else {
                    price = view.getPrice();
                    break;
                }
            }
            return price;
        }

        /**
         * Shared by all cells: every tracked view is activated, then the clicked one is
         * deactivated to mark it selected.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                try {
                    for (MoneyView moneyView : moneyViews) {
                        moneyView.setActivated(true);
                    }
                    view.setActivated(false);
                    // The grid position is stored so getView keeps the highlight when this cell is
                    // rebound.
                    selectedIndex = mGridView.getPositionForView(view);
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        };
    }


    /**
     * Unregistering here covers every path that leaves through finish(), including a successful
     * payment event.
     */
    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Only a successful payment result closes the screen; a failed one leaves it open so the user
     * can try again.
     */
    public void onEvent(PayEvents.PayResultEvent event) {
        if (event.success) {
            finish();
        }
    }

    /**
     * Guarded by isRegistered because finish() may already have unregistered, and an early exit
     * from onCreate never registered.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Both pay buttons are always shown or hidden together.
     */
    private void setPayButtonShow(int visibility) {
        findViewById(R.id.wx_reward_btn).setVisibility(visibility);
        findViewById(R.id.ali_reward_btn).setVisibility(visibility);
    }

    /**
     * Builds the tracking URL sent through AppService: with id "123" and type "weixin_btn" it is
     * WEBBASEURL + "article_reward?id=123&type=weixin_btn".
     */
    private String getReprotUrl(String type) {
        return ApiConfig.ApiEndpoints.WEBBASEURL + "article_reward?id=" + mNewsId + "&type=" + type;
    }


    /**
     * Reports the key press to the instrumentation and keeps the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart tracing begins before and ends after the framework call, so the measured span covers
     * it.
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

    /**
     * The app-state monitor is told the activity started before super.onStart, and start tracing
     * ends after it.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    /**
     * Mirrors onStart: the monitor hears of the stop before the framework call.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
