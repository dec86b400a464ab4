/*
 * Shows the progress timeline of one after-sales application, picked by the order number and item
 * code passed in the Intent. refresh() fetches the feed list, puts the items into a new
 * TraceAdapter, and shows the cancel and edit buttons according to the returned model. One shared
 * CountDownTimer, guarded by isTicking, is started by the first bound row that needs a countdown.
 * On each tick it rewrites that row's text, which it finds by view tag, and it reloads the list
 * when the time runs out. A reload can come from several places: onCreate, onResume when the
 * static flag is set, a RefreshEvent2 from EventBus, the retry button on the error view, a
 * successful cancel, or the countdown ending.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.CountDownTimer;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.CancelApplicationEvent;
import com.ralvador.mall.event.RefreshEvent2;
import com.ralvador.mall.model.OrderReturnStatusItem;
import com.ralvador.mall.model.OrderReturnStatusModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.BaseRecyclerAdapter;
import com.alvoro.kit.SpannableBuilder;
import com.alvoro.kit.ViewHolder;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class AfterSalesDetailActivity extends BaseMallActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;
    private RecyclerView mRvTrace;
    private CountDownTimer timer;
    /**
     * Set true just before the timer starts, and set false by clearTimer and onFinish. While it is
     * true, binding another countdown row does not create a second timer.
     */
    private volatile boolean isTicking = false;
    /**
     * Static, so other screens can ask this one to reload. onResume consumes it and resets it, and
     * onCreate clears it after the first load so that load is not repeated on the first resume.
     */
    public static boolean needRefreshWhenResume = false;
    private String orderNo;
    private String itemCode;
    private List<OrderReturnStatusItem> data;
    private Button mCancelBtn;
    private Button mEditBtn;
    private StatusDelegate statusDelegate;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, because Android requires that
     * flag to start an activity from outside an activity task.
     */
    public static void start(Context context, String orderNo, String itemCode) {
        Intent intent = new Intent(context, AfterSalesDetailActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("item_code", itemCode);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Binds each status item into item_trace. The first row gets a solid dot and a 20dp top
     * margin; every later row gets a hollow dot and no margin, so the timeline starts with the
     * newest step highlighted.
     */
    private class TraceAdapter extends BaseRecyclerAdapter<OrderReturnStatusItem> {

        public TraceAdapter(Activity context, List<OrderReturnStatusItem> data) {
            super(context, data);
        }

        @Override
        protected int getLayoutId(int type) {
            return R.layout.item_trace;
        }

        @Override
        protected void onBind(final com.alvoro.kit.ViewHolder viewHolder, final OrderReturnStatusItem item, int position) {
            View dotView = viewHolder.getView(R.id.tvDot);
            View centerView = viewHolder.getView(R.id.rlCenter);
            View topLineView = viewHolder.getView(R.id.tvTopLine);
            TextView tvAcceptTime = viewHolder.getView(R.id.tvAcceptTime);
            TextView tvAcceptStation = viewHolder.getView(R.id.tvAcceptStation);
            final TextView tvCountDown = viewHolder.getView(R.id.tv_count_down);
            final TextView btnInput = viewHolder.getView(R.id.btn_input);

            ViewGroup.MarginLayoutParams tvDotMarginLayoutParams = (ViewGroup.MarginLayoutParams) dotView.getLayoutParams();
            ViewGroup.MarginLayoutParams rlCenter = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();

            if (position == 0) {
                tvDotMarginLayoutParams.topMargin = CoreUtils.dp2px(20.0F);
                rlCenter.topMargin = CoreUtils.dp2px(20.0F);
            } else {
                tvDotMarginLayoutParams.topMargin = CoreUtils.dp2px(0.0F);
                rlCenter.topMargin = CoreUtils.dp2px(0.0F);
            }

            if (position == 0) {
                dotView.setBackgroundResource(R.drawable.icon_status_flow_solid);
            } else {
                dotView.setBackgroundResource(R.drawable.icon_status_flow_hollow);
            }
            // A null item still gets its dot and margin styling above; only the text, countdown
            // and button setup are skipped.
            if (item == null) {
                return;
            }
            CoreUtils.setText(tvAcceptTime, item.created_at);
            // Removes one trailing "<br/>" so the HTML text does not end with a blank line. The
            // item itself is changed, so binding it again does not trim a second time.
            if (item.msg != null && item.msg.endsWith("<br/>")) {
                item.msg = item.msg.substring(0, item.msg.length() - "<br/>".length());
            }
            CoreUtils.setHtmlText(tvAcceptStation, item.msg);

            // A countdown is shown only when the item needs one and also has a usable button. The
            // position-based tag is what refreshCountDown looks up to find this TextView again.
            if (item.needCountDown() && item.hasValidButton()) {
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setTag("need_tick_tick" + position);

                // Only the first row bound while no timer is running starts one. Later countdown
                // rows are drawn once here but are not ticked.
                if (!isTicking()) {
                    startTick(item, "" + position, item.remain_time);
                }

                // Draws the text right away from remain_time, in seconds times 1000, so it shows
                // before the first timer tick.
                refreshCountDown(item, "" + position, item.remain_time * 1000);
            } else {
                tvCountDown.setVisibility(View.GONE);
                // Replaces any earlier countdown tag so a recycled view is no longer found by the
                // timer's tag lookup.
                tvCountDown.setTag("just-nothing");
            }

            if (item.hasValidButton()) {
                btnInput.setVisibility(View.VISIBLE);
                CoreUtils.setText(btnInput, item.scheme_name);
                btnInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AppContextHolder.getInstance().getSchemeHandler()
                                .tryToOpenScheme(AfterSalesDetailActivity.this.getActivity(), item.scheme, "");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                btnInput.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    /**
     * Splits milliseconds into whole days, hours and minutes, and appends only the parts that are
     * above zero; seconds are dropped. Example: 90,061,000 ms gives 1 day (86,400,000), then 1
     * hour from the remaining 3,661,000, then 1 minute from the remaining 61,000. Anything under
     * 60,000 ms gives an empty string.
     */
    public static String getTimeDes(long time) {
        long days = time / (1000 * 60 * 60 * 24);
        long hours = (time - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
        long minutes = (time - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60))) / (1000 * 60);

        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append(CoreUtils.getString(R.string.refund_day));
        }
        if (hours > 0) {
            builder.append(hours).append(CoreUtils.getString(R.string.refund_hour));
        }
        if (minutes > 0) {
            builder.append(minutes).append(CoreUtils.getString(R.string.refund_seconds));
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_status);
        mRvTrace = (RecyclerView) CoreUtils.findView(this, R.id.rvTrace);
        // Wraps the RecyclerView with loading, empty and error states. When the error view is
        // created, its refresh button is wired to show loading and fetch again.
        statusDelegate = StatusDelegate.create(this, mRvTrace, new StatusLayout.RetryListener() {
            @Override
            public void onStatusViewCreated(String state, View container) {
                if (state.equals("error")) {
                    container.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            statusDelegate.showLoading();
                            refresh();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        });
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        orderNo = CoreUtils.getStringExtra(getIntent(), "order_no", "");
        itemCode = CoreUtils.getStringExtra(getIntent(), "item_code", "");
        // Without both extras it shows the empty state and returns before the title, buttons and
        // EventBus registration are set up, and no request is made.
        if (CoreUtils.isEmpty(orderNo) || CoreUtils.isEmpty(itemCode)) {
            statusDelegate.showEmpty();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        mTitleView.setTitle(getString(R.string.mall_after_sell_service_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mRvTrace.setLayoutManager(new LinearLayoutManager(this));
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mEditBtn = (Button) findViewById(R.id.btn_edit);
        statusDelegate.showLoading();
        refresh();
        needRefreshWhenResume = false;
        // Registers for EventBus so onEvent(RefreshEvent2) can trigger a reload.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        // Reloads only when another screen set the static flag, then clears it so the next resume
        // does not fetch again.
        if (needRefreshWhenResume) {
            refresh();
            needRefreshWhenResume = false;
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * A null model is ignored. The click listeners capture this model, so cancel and edit use the
     * application_id from the most recent response.
     */
    private void refreshOperationUI(final OrderReturnStatusModel model) {
        if (model == null) {
            return;
        }
        if (model.isCancelable()) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onCancelClick(model.application_id);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }

        if (model.isEditable()) {
            mEditBtn.setVisibility(View.VISIBLE);
            mEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AfterSaleCreateActivity.start(getActivity(), orderNo, itemCode, model.application_id);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mEditBtn.setVisibility(View.GONE);
        }

        // The surrounding bar is visible only when at least one of the two buttons is shown.
        if (model.isEditable() || model.isCancelable()) {
            findViewById(R.id.layout_cancle_edit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_cancle_edit).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the operation bar and stops any running countdown before the request. The old
     * adapter's timer would otherwise keep ticking; a new one starts when the new adapter binds a
     * countdown row.
     */
    private void refresh() {
        findViewById(R.id.layout_cancle_edit).setVisibility(View.GONE);
        clearTimer();
        HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);
        builder.addParam("order_no", orderNo)
                .addParam("item_code", itemCode)
                .addHeaders(getHeader());

        // Sends order_no and item_code to feedList using method code 0, with the page headers.
        HttpClient2.request(ApiConfig.Urls.MALL_BASE_URL + "afterServices/feedList", 0,
                builder, OrderReturnStatusModel.class, new HttpClient2.UploadListener<OrderReturnStatusModel>() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onResult(boolean status, OrderReturnStatusModel data, ErrorEntity error) {
                        // The loading view is always replaced first; the branches below then
                        // switch to the empty or error state where needed.
                        statusDelegate.showContent();
                        if (status) {
                            // A successful response with a non-empty list replaces the adapter. A
                            // successful response with no items shows the empty state instead, and
                            // the operation bar stays hidden.
                            if (CoreUtils.isNotNull(data) && CoreUtils.isNotEmpty(data.data)) {
                                AfterSalesDetailActivity.this.data = data.data;
                                TraceAdapter adapter = new TraceAdapter(AfterSalesDetailActivity.this, AfterSalesDetailActivity.this.data);
                                mRvTrace.setAdapter(adapter);
                                refreshOperationUI(data);
                            } else {
                                statusDelegate.showEmpty();
                            }
                        } else {
                            // On failure it shows the error state, whose retry button was wired in
                            // onCreate, and toasts the server error message.
                            statusDelegate.showError();
                            ToastUtil.show(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Only reports the click to the trackers; every button here has its own listener.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Asks for confirmation first; only onConfirm goes on to send the cancel request, and
     * dismissing the dialog does nothing.
     */
    private void onCancelClick(final String applicationId) {
        PromptUtils.showConfirmDialog(AfterSalesDetailActivity.this,
                CoreUtils.getString(R.string.after_sale_cancel_notify_ok),
                CoreUtils.getString(R.string.after_sale_cancel_notify_no),
                CoreUtils.getString(R.string.after_sale_cancel_notify),
                new PromptUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        cancelApplication(applicationId);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                });
    }

    /**
     * Shows a progress dialog, then sends application_id with method code 1. The request is queued
     * under this activity's request tag.
     */
    private void cancelApplication(final String applicationId) {
        final Dialog progressDialog = PromptUtils.showProgressDialog(this, "", false);
        String url = ApiConfig.Urls.MALL_BASE_URL + "afterServices/cancelAppliction";
        String tag = getRequestTag();
        Map<String, String> header = getHeader();
        Map<String, String> param = new HashMap<>();
        param.put("application_id", applicationId);
        addRequest(new GsonRequest<>(1, url, String.class, header,
                param, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                handleCancelSuccess(s);
            }

            // Closes the progress dialog, confirms with a toast, reloads the timeline, and posts
            // CancelApplicationEvent so subscribers elsewhere can update.
            public void handleCancelSuccess(String s) {
                PromptUtils.dismiss(progressDialog);
                ToastUtil.showToast(CoreUtils.getString(R.string.after_sale_cancel_ok), true);
                refresh();
                EventBus.getDefault().post(new CancelApplicationEvent());
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // If the activity is already closing, the error is ignored, so no dialog is
                // dismissed or message shown on a dead window.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                PromptUtils.dismiss(progressDialog);
                MallUtils.showError(volleyError, CoreUtils.getString(R.string.after_sale_cancel_fail));
            }
        }), tag);
    }

    /**
     * Counts down remain_time seconds in one-second steps and updates the row tagged with pos.
     * When a tick reports zero remaining, it stops the timer and reloads instead of waiting for
     * onFinish.
     */
    private void startTick(final OrderReturnStatusItem item, final String pos, final int remain_time) {
        timer = new CountDownTimer(remain_time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished, int unit) {
                if (millisUntilFinished == 0) {
                    clearTimer();
                    statusDelegate.showLoading();
                    refresh();
                    return;
                }
                refreshCountDown(item, pos, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                isTicking = false;
            }
        };
        isTicking = true;
        timer.start();
    }

    /**
     * If the tagged row is not currently bound, for example scrolled away, nothing is drawn. The
     * template depends on feed_type: 1, 6, or 8 and 9 each use their own string. Any other type
     * leaves the text empty, and the remaining-time substring is colored red.
     */
    private void refreshCountDown(OrderReturnStatusItem item, String pos, long millisUntilFinished) {
        TextView viewWithTag = (TextView) mRvTrace.findViewWithTag("need_tick_tick" + pos);
        if (viewWithTag != null) {
            String tickNumber = getTimeDes(millisUntilFinished);
            String tick = "";

            if (item.feed_type == 1) {
                tick = CoreUtils.formatString(R.string.refunt_status_countdown, tickNumber);
            } else if (item.feed_type == 6) {
                tick = CoreUtils.formatString(R.string.refunt_status_countdown_insurance, tickNumber);
            } else if (item.feed_type == 8 || item.feed_type == 9) {
                tick = CoreUtils.formatString(R.string.refunt_status_countdown_insurance_return, tickNumber);
            }
            viewWithTag.setText(SpannableBuilder.create(tick).setColor(tickNumber, Color.parseColor("#e60012")).build());
        }
    }

    private boolean isTicking() {
        return isTicking;
    }

    /**
     * Cancels the timer and drops the reference, and resets the flag so the next bound countdown
     * row can start a new timer.
     */
    private void clearTimer() {
        isTicking = false;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks do not touch views after destruction, then unregisters
        // from EventBus.
        clearTimer();
        EventBus.getDefault().unregister(this);
    }

    public boolean shouldShowLogisticInputButton() {
        return true;
    }

    /**
     * Called by EventBus, found by its onEvent name, whenever a RefreshEvent2 is posted; it
     * reloads the timeline.
     */
    public void onEvent(RefreshEvent2 event) {
        refresh();
    }

    /**
     * This and the following lifecycle overrides only report to the networkbench agent around the
     * super call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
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
