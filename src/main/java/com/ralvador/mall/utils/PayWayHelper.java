package com.ralvador.mall.utils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.AlipayBudgetPlanModel;
import com.ralvador.mall.model.AlipayBudgetPlanWrapperModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.mall.ui.ConfirmOrderActivity;
import com.ralvador.mall.ui.prompt.PayBudgetPlanListDialog;
import com.ralvador.news.util.ApiConfig;
import com.alvoro.core.CoreUtils;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The pay-method rows of the order confirmation: WeChat, Alipay, Alipay instalments and
 * pay-for-another. The four boxes act as one radio group; the chosen method goes to the screen as
 * a ConfirmOrderActivity.BudgetEvent (0 WeChat, 1 Alipay, 2 pay-for-another, 3 instalments with
 * the plan picked). The row's pay_sort gives which methods show and their order; the first one
 * starts chosen.
 */
public class PayWayHelper {

    public void bindPayWay(final ConfirmOrderActivity activity, View parent, final ShoppingCarModel model) {
        final View weixinLayout = parent.findViewById(R.id.wx_layout);
        final View zhifubaoLayout = parent.findViewById(R.id.zhifubao_layout);
        final View hbfqLayout = parent.findViewById(R.id.pay_hbfq_layout);
        final View paidLayout = parent.findViewById(R.id.layout_pay_for_another);
        final CheckBox weixinCb = (CheckBox) parent.findViewById(R.id.weixin_cb);
        final CheckBox zhifubaoCb = (CheckBox) parent.findViewById(R.id.zhifubao_cb);
        final CheckBox hbfqCb = (CheckBox) parent.findViewById(R.id.hbfq_cb);
        final CheckBox paidCb = (CheckBox) parent.findViewById(R.id.cb_pay_for_another);
        final TextView tvBudgetInfo = (TextView) parent.findViewById(R.id.tv_budget_info);
        final CheckBox[] boxes = {weixinCb, zhifubaoCb, paidCb, hbfqCb};
        tvBudgetInfo.setVisibility(View.GONE);

        // checking a box unchecks the others; instalments post their event once a plan is picked
        for (int i = 0; i < boxes.length; i++) {
            final int payType = i;
            boxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        buttonView.setClickable(true);
                        return;
                    }
                    for (CheckBox other : boxes) {
                        if (other != buttonView) {
                            other.setChecked(false);
                        }
                    }
                    if (model != null) {
                        model.weixin_pay = payType == 0 || payType == 2;
                    }
                    if (payType != 3) {
                        tvBudgetInfo.setVisibility(View.GONE);
                        EventBus.getDefault().post(new ConfirmOrderActivity.BudgetEvent(payType));
                    }
                    // a chosen box can't be unchecked by tapping it again
                    buttonView.setClickable(false);
                }
            });
        }
        checkOnClick(weixinLayout, weixinCb);
        checkOnClick(zhifubaoLayout, zhifubaoCb);
        checkOnClick(paidLayout, paidCb);
        // instalments: the plans are loaded first, the box is checked once a plan is picked
        hbfqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBudgetPlans(activity, model, new PayBudgetPlanListDialog.BudgetPlanSelectListener() {
                    @Override
                    public void onPlanSelected(int index, AlipayBudgetPlanModel plan) {
                        EventBus.getDefault().post(new ConfirmOrderActivity.BudgetEvent(3, plan));
                        tvBudgetInfo.setVisibility(View.VISIBLE);
                        tvBudgetInfo.setText(CoreUtils.getString(R.string.budget_info, plan == null ? "" : plan.hb_fq_num));
                        hbfqCb.setChecked(true);
                    }
                });
            }
        });

        if (model != null && model.pay_sort != null && !model.pay_sort.isEmpty()) {
            LinearLayout container = (LinearLayout) parent.findViewById(R.id.container_pay_type);
            container.removeAllViews();
            for (int i = 0; i < model.pay_sort.size(); i++) {
                String key = model.pay_sort.get(i);
                View row = null;
                CheckBox box = null;
                if (TextUtils.equals(key, "paid")) {
                    row = paidLayout;
                    box = paidCb;
                } else if (TextUtils.equals(key, "weixin")) {
                    row = weixinLayout;
                    box = weixinCb;
                } else if (TextUtils.equals(key, "alipay")) {
                    row = zhifubaoLayout;
                    box = zhifubaoCb;
                } else if (TextUtils.equals(key, "alipay_hbfq")) {
                    row = hbfqLayout;
                    box = hbfqCb;
                }
                if (row != null) {
                    container.addView(row);
                    if (container.getChildCount() == 1) {
                        box.setChecked(true);
                    }
                }
            }
        }
        paidLayout.setVisibility(model != null && model.is_show_paid ? View.VISIBLE : View.GONE);
    }

    private static void checkOnClick(View row, final CheckBox box) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!box.isChecked()) {
                    box.setChecked(true);
                }
            }
        });
    }

    private static void requestBudgetPlans(final ConfirmOrderActivity activity, ShoppingCarModel model,
                                           final PayBudgetPlanListDialog.BudgetPlanSelectListener callback) {
        final Dialog progress = PromptUtils.showProgress(activity, "", false);
        final AlipayBudgetPlanModel current = activity.getCurrentBudget();
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", "alipay_hbfq");
        params.put("price", model == null ? null : model.total_price);
        params.put("pay_price", activity.getCurrentRealPayPrice());
        GsonRequest<AlipayBudgetPlanWrapperModel> request = new GsonRequest<>(1, ApiConfig.Hosts.MALL_API + "order/hbList",
                AlipayBudgetPlanWrapperModel.class, activity.getHeader(), params, new Listeners.ResponseListener<AlipayBudgetPlanWrapperModel>() {
            @Override
            public void onResponse(AlipayBudgetPlanWrapperModel result) {
                progress.dismiss();
                // with no plans nothing opens and the chosen method stays
                if (result == null || result.hbfq_list == null || result.hbfq_list.isEmpty()) {
                    return;
                }
                int position = current == null ? -1 : result.hbfq_list.indexOf(current);
                new PayBudgetPlanListDialog(activity, result.hbfq_list, position, callback).show();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                MallUtils.showRequestError(error, CoreUtils.getString(R.string.request_fail));
            }
        });
        HttpClient2.getInstance().add(request, activity.getClass().getName());
    }
}
