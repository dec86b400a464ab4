/*
 * Keeps the four payment checkboxes of an order confirmation view mutually exclusive, stores the
 * choice in the ShoppingCarModel and announces it as EventBus BudgetEvent codes, while reporting
 * clicks to MallStatReporter. bind attaches every listener first and only then orders and
 * preselects rows from pay_sort, so a preselection runs through the same listeners as a user tap.
 * The hbfq row works differently: a tap requests instalment plans behind a progress dialog, then
 * opens PayBudgetPlanListDialog, and its box is checked only from that dialog's callback. The
 * selection lives in the views and the model, and the only stored value here is the companion's
 * auto-select flag.
 */
package com.ralvador.mall.utils

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.core.prompt.PromptManager
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.mall.R
import com.ralvador.mall.model.AlipayBudgetPlanModel
import com.ralvador.mall.model.AlipayBudgetPlanWrapperModel
import com.ralvador.mall.model.ShoppingCarModel
import com.ralvador.mall.ui.ConfirmOrderActivity
import com.ralvador.mall.ui.prompt.PayBudgetPlanListDialog
import com.ralvador.mall.utils.stat.MallStatReporter
import com.ralvador.news.util.ApiConfig
import com.alvoro.core.StringUtils
import com.alvoro.core.ViewFinder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import tracking.TrackingConfig

@NBSInstrumented
class PayItemManager {
    /**
     * model may be null; the boxes still exclude each other, but weixin_pay is not set and the
     * plan request is sent with null prices.
     */
    fun bind(activity: ConfirmOrderActivity, convertView: View, model: ShoppingCarModel?) {
        val weixinLayout = ViewFinder.find(convertView, R.id.wx_layout)
        val zhifubaoLayout = ViewFinder.find(convertView, R.id.zhifubao_layout)
        val hbfqLayout = ViewFinder.find(convertView, R.id.pay_hbfq_layout)
        val paidLayout = ViewFinder.find(convertView, R.id.layout_pay_for_another)
        val weixinCb = ViewFinder.find(convertView, R.id.weixin_cb) as CheckBox?
        val zhifubaoCb = ViewFinder.find(convertView, R.id.zhifubao_cb) as CheckBox?
        val hbfqCb = ViewFinder.find(convertView, R.id.hbfq_cb) as CheckBox?
        val paidCb = ViewFinder.find(convertView, R.id.cb_pay_for_another) as CheckBox?
        val tvBudgetInfo = ViewFinder.find(convertView, R.id.tv_budget_info) as TextView?
        tvBudgetInfo?.visibility = View.GONE
        // Acts only on checking: it clears the other three boxes, whose listeners then see
        // isChecked false and only make the Sensors call. Code 0 marks weixin, and making the box
        // unclickable stops a tap on it from unchecking the current method.
        weixinCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                zhifubaoCb?.isChecked = false
                paidCb?.isChecked = false
                hbfqCb?.isChecked = false
                model?.weixin_pay = true
                EventBus.getDefault().post(ConfirmOrderActivity.BudgetEvent(0))
                buttonView.setClickable(false)
                buttonView.isFocusable = false
                val trackingConfig = TrackingConfig.create(activity.getMyself()).click()
                        .eventId(MallStatReporter.EventIds.weixinClick()).content(null).position(-1)
                        .page(MallStatReporter.Pages.confirmOrder()).extra(null)
                MallStatReporter.report(trackingConfig)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        weixinLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            // The row only ever checks its box, so tapping an already selected row sends no second
            // event or report.
            if (weixinCb != null && !weixinCb.isChecked) {
                weixinCb.isChecked = true
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        zhifubaoCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                weixinCb?.isChecked = false
                paidCb?.isChecked = false
                hbfqCb?.isChecked = false
                model?.weixin_pay = false
                // Code 1 marks zhifubao; weixin_pay false is shared with hbfq, so only the event
                // code tells them apart.
                EventBus.getDefault().post(ConfirmOrderActivity.BudgetEvent(1))
                buttonView.setClickable(false)
                buttonView.isFocusable = false
                val trackingConfig = TrackingConfig.create(activity.getMyself()).click()
                        .eventId(MallStatReporter.EventIds.alipayClick()).content(null).position(-1)
                        .page(MallStatReporter.Pages.confirmOrder()).extra(null)
                MallStatReporter.report(trackingConfig)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        zhifubaoLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            if (zhifubaoCb != null && !zhifubaoCb.isChecked) {
                zhifubaoCb.isChecked = true
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Unlike the other three, this listener posts no BudgetEvent; whoever checks the box (the
        // plan callback or the preselection) posts the code-3 event with the plan just before
        // checking it.
        hbfqCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                weixinCb?.isChecked = false
                paidCb?.isChecked = false
                zhifubaoCb?.isChecked = false
                model?.weixin_pay = false
                buttonView.setClickable(false)
                buttonView.isFocusable = false
                TrackingConfig.create(activity.getMyself()).click()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        // Every tap starts a new request, even when a plan is already chosen;
        // activity.currentBudget is passed so the dialog can open on that plan.
        hbfqLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            requestBudgetPlans(activity, model?.total_price, model?.pay_price, activity.currentBudget, object : PayBudgetPlanListDialog.BudgetPlanSelectListener {
                override fun onPlanSelected(position: Int, plan: AlipayBudgetPlanModel?) {
                    // The event carrying the plan is posted before the box is checked, so it
                    // precedes the other boxes being cleared.
                    EventBus.getDefault().post(ConfirmOrderActivity.BudgetEvent(3, plan))
                    tvBudgetInfo?.visibility = View.VISIBLE
                    tvBudgetInfo?.text = StringUtils.getFormattedString(R.string.budget_info, plan?.hb_fq_num)
                    hbfqCb?.isChecked = true
                }
            })
            // Reported on every tap, before the plan reply arrives and whether or not a plan is
            // then picked.
            val trackingConfig = TrackingConfig.create(activity.getMyself()).click()
                    .eventId(MallStatReporter.EventIds.hbfqClick()).content(null).position(-1)
                    .page(MallStatReporter.Pages.confirmOrder()).extra(null)
            MallStatReporter.report(trackingConfig)
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        paidCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                zhifubaoCb?.isChecked = false
                weixinCb?.isChecked = false
                hbfqCb?.isChecked = false
                // Pay-for-another also sets weixin_pay to true, so weixin_pay alone cannot tell it
                // from weixin; event code 2 does.
                model?.weixin_pay = true
                EventBus.getDefault().post(ConfirmOrderActivity.BudgetEvent(2))
                buttonView.setClickable(false)
                buttonView.isFocusable = false
                val trackingConfig = TrackingConfig.create(activity.getMyself()).click()
                        .eventId(MallStatReporter.EventIds.payForAnotherClick()).content(null).position(-1)
                        .page(MallStatReporter.Pages.confirmOrder()).extra(null)
                MallStatReporter.report(trackingConfig)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        paidLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            if (paidCb != null && !paidCb.isChecked) {
                paidCb.isChecked = true
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // pay_sort decides both which methods appear and their order. The container is emptied
        // first, so a method missing from the list is not shown, and unknown keys are skipped.
        // Only the entry at index 0 is preselected (with no pay_sort, WeChat, the order's default).
        // That fires its checked listener, which posts its PayTypeEvent and reports a click. An
        // instalment entry keeps the plan already picked, or else taps its row, so its box is
        // checked only once a plan is picked.
        val isPaySort = StringUtils.isNotEmpty(model?.pay_sort)
        if (isPaySort) {
            val constainerPayType: LinearLayout = convertView.findViewById(R.id.container_pay_type)
            constainerPayType.removeAllViews()
            val paySortCount = StringUtils.size(model?.pay_sort)
            for (i in 0 until paySortCount) {
                val key = model?.pay_sort?.get(i)
                if (TextUtils.equals(key, "paid")) {
                    constainerPayType.addView(paidLayout)
                    if (i == 0 && paidCb != null) {
                        paidCb.isChecked = true
                    }
                } else if (TextUtils.equals(key, "weixin")) {
                    constainerPayType.addView(weixinLayout)
                    if (i == 0 && weixinCb != null) {
                        weixinCb.isChecked = true
                    }
                } else if (TextUtils.equals(key, "alipay")) {
                    constainerPayType.addView(zhifubaoLayout)
                    if (i == 0 && zhifubaoCb != null) {
                        zhifubaoCb.isChecked = true
                    }
                } else if (TextUtils.equals(key, "alipay_hbfq")) {
                    constainerPayType.addView(hbfqLayout)
                    if (i == 0 && hbfqCb != null) {
                        val budget = activity.currentBudget
                        if (budget != null) {
                            EventBus.getDefault().post(ConfirmOrderActivity.BudgetEvent(3, budget))
                            tvBudgetInfo?.visibility = View.VISIBLE
                            tvBudgetInfo?.text = StringUtils.getFormattedString(R.string.budget_info, budget.hb_fq_num)
                            hbfqCb.isChecked = true
                        } else {
                            // performClick runs the row listener above, which requests plans; with
                            // no current plan and autoSelectFirst on, the first plan is picked 300
                            // ms after the dialog opens, and that checks the box.
                            hbfqLayout?.performClick()
                        }
                    }
                }
            }
        } else {
            // Without pay_sort the rows keep their layout order and weixin is checked, which runs
            // its listener: event 0 and a click report.
            weixinCb?.isChecked = true
        }

        // Set after ordering and apart from pay_sort, so is_show_paid can hide a row that pay_sort
        // added or even preselected.
        if (model?.is_show_paid == true) {
            paidLayout?.visibility = View.VISIBLE
        } else {
            paidLayout?.visibility = View.GONE
        }
    }

    /**
     * Hands the reply to onBudgetPlansLoaded or onBudgetPlansError, and both dismiss the progress
     * dialog opened here. The pay_price sent is read from the activity when the request is built.
     */
    private fun requestBudgetPlans(activity: ConfirmOrderActivity, price: String?, payPrice: String?, defaultBudget: AlipayBudgetPlanModel?, callback: PayBudgetPlanListDialog.BudgetPlanSelectListener) {
        val getting = PromptManager.showProgressDialog(activity, "", false)
        val url = ApiConfig.Endpoints.MALL_BASE_URL + "order/hbList"
        val tag = activity.getRequestTag()
        val header = activity.getHeader()
        val param = HashMap<String, String?>()
        param["pay_type"] = "alipay_hbfq"
        param["price"] = price
        param["pay_price"] = activity.getCurrentRealPayPrice()
        val request = GsonRequest(1, url, AlipayBudgetPlanWrapperModel::class.java, header, param,
                { result: AlipayBudgetPlanWrapperModel ->
                    onBudgetPlansLoaded(getting, defaultBudget, activity, callback, result)
                }, { error: VolleyError? ->
            onBudgetPlansError(getting, error)
        })
        // Queued under the activity's request tag; the result reaches this class only through the
        // two lambdas above.
        HttpRequestManager.getRequestQueue().addRequest(request, tag)
    }

    /**
     * model is the plan already chosen, taken from activity.currentBudget at tap time.
     */
    private fun onBudgetPlansLoaded(getting: Dialog, model: AlipayBudgetPlanModel?, activity: ConfirmOrderActivity, callback: PayBudgetPlanListDialog.BudgetPlanSelectListener, result: AlipayBudgetPlanWrapperModel) {
        PromptManager.dismissDialog(getting)
        // A missing or empty list closes the progress dialog but opens no plan dialog and leaves
        // the selection unchanged.
        if (result.hbfq_list.isNullOrEmpty()) return
        // position is where the dialog starts. It is the index of the current plan, found by
        // indexOf and so by the model's equals, or -1 if that plan is absent. With no current plan
        // it is 0, and the first plan is also selected. Example: with three plans and a current
        // plan equal to the second, it is 1; with no current plan, it is 0.
        val position = if (model != null) result.hbfq_list?.indexOf(model) ?: -1 else if (autoSelectFirst) {
            // No plan chosen yet: pick the first one shortly after the dialog opens
            Handler(Looper.getMainLooper()).postDelayed({
                // Goes through the same callback as a user pick, so it posts event 3, shows the
                // instalment text and checks the hbfq box. The posted task is not cancelled if the
                // dialog closes within the 300 ms.
                callback.onPlanSelected(0, result.hbfq_list?.get(0))
            }, 300)
            0
        } else -1
        PayBudgetPlanListDialog(activity, result.hbfq_list, position, callback).show()
    }

    /**
     * Only closes the progress dialog and shows the comment_fail message; the hbfq box and any
     * earlier plan stay as they were.
     */
    private fun onBudgetPlansError(getting: Dialog, it: VolleyError?) {
        PromptManager.dismissDialog(getting)
        RequestErrorHandler.showError(it, StringUtils.getString(R.string.comment_fail), null, null, null)
    }

    companion object {
        /**
         * Always true here, so onBudgetPlansLoaded selects the first plan whenever none was chosen
         * before.
         */
        private val autoSelectFirst = true
        /**
         * Read-only access to the flag for callers outside this class.
         */
        val isAutoSelectFirst: Boolean
            get() = autoSelectFirst

    }

}
