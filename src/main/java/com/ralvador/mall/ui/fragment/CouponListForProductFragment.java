/*
 * Shows a fixed list of product coupons passed in through arguments, with no list request and no
 * paging, and lets a logged-in user claim one. A tap ignores coupons that cannot be obtained, and
 * sends logged-out users to the login route. Otherwise it posts a claim request behind a loading
 * dialog. A success, or the server's "already received" error turned into a built response, is
 * written into the coupon model and its row. A toast then reports out-of-stock or success, and a
 * CouponUpdateEvent is posted on the default EventBus.
 */
package com.ralvador.mall.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.CouponUpdateEvent;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.CouponReceiveResponseModel;
import com.ralvador.mall.model.CouponReceiveResponseWrapperModel;
import com.ralvador.mall.ui.adapter.ProductCouponTemplate;
import com.ralvador.mall.ui.adapter.callback.CouponItemClickCallback;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListForProductFragment extends CouponListFragment {

    /**
     * The list is stored under "coupons" and read back on every requestData call.
     */
    public static CouponListForProductFragment newInstance(ArrayList<CouponItemModel> coupons) {
        CouponListForProductFragment fragment = new CouponListForProductFragment();

        Bundle args = new Bundle();
        args.putSerializable("coupons", coupons);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onCreateView(View view) {
        super.onCreateView(view);

        // The load-more footer is hidden, since this list never pages.
        getRefreshableView().setPullLoadEnable(2);
        getRefreshableView().getFooterView().setVisibility(View.GONE);
        getPullableView().setEnabled(false);
    }

    @Override
    public void requestData(boolean isRefresh) {
        // Nothing is fetched: the argument list is shown again on each call, and a refresh passes
        // false as the other list fragments do. A missing argument passes null to onLoadOk.
        ArrayList<CouponItemModel> coupons = (ArrayList<CouponItemModel>) CoreUtils.getSerializable(getArguments(), "coupons");
        onLoadOk(coupons, !isRefresh);
        getRefreshableView().setPullLoadEnable(2);
    }

    @Override
    protected List<AdapterTemplate<CouponItemModel>> createTemplates() {
        List<AdapterTemplate<CouponItemModel>> templates = new ArrayList<>();
        templates.add(new ProductCouponTemplate(new CouponItemClickCallback() {
            @Override
            public void onCouponClick(int position, CouponItemModel coupon, View view) {
                // The clicked row's view is passed along, and onReceiveOk later looks up the
                // tv_receive label inside it.
                onCouponReceiveClicked(getActivity(), view, coupon);
            }
        }));
        return templates;
    }

    @Override
    protected void onCouponReceiveClicked(Activity ctx, View view, CouponItemModel coupon) {
        if (!coupon.isObtainable()) {
            return;
        }

        // 未登录 && 领优惠券
        if (!UserManager.getInstance().isLogin()) {
            // This method returns without claiming, so after logging in the user has to tap the
            // coupon again.
            ARouter.getInstance()
                    .build("/BnUserCenter/Login")
                    .withBoolean("jump_when_success", false)
                    .navigation();
            return;
        }

        // 已登录 && 领优惠券
        receiveCoupon(view, coupon);
    }

    @Override
    protected void receiveCoupon(final View view, final CouponItemModel coupon) {
        // Both the success and the error path dismiss this dialog.
        final Dialog loadingDialog = PromptUtils.showLoading(getActivity(), "", false);
        String url = ApiConfig.Urls.baseUrl + "coupon/obtaincoupon";

        Map<String, String> params = new HashMap<>();
        // The request sends coupon.id under "cid", not coupon_id.
        params.put("cid", coupon.id);
        addRequest(new GsonRequest<>(1,
                        url,
                        CouponReceiveResponseWrapperModel.class,
                        getHeader(),
                        params,
                        new Listeners.ResponseListener<CouponReceiveResponseWrapperModel>() {
                            @Override
                            public void onResponse(CouponReceiveResponseWrapperModel response) {
                                onReceiveResponse(response);
                            }

                            private void onReceiveResponse(CouponReceiveResponseWrapperModel response) {
                                PromptUtils.dismiss(loadingDialog);
                                onReceiveOk(view, coupon, response);
                            }

                        },
                        new Listeners.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The dialog belongs to the activity, so it is dismissed even
                                // after the fragment was detached.
                                PromptUtils.dismiss(loadingDialog);
                                if (!isFragmentDetached()) {

                                    // 服务器容错：code 10008007 代表已经领取过了
                                    if (MallUtils.getLogicErrorCode(error) == 10008007) {
                                        // Built so that an already-claimed coupon updates its row,
                                        // shows a toast and posts the event exactly as a
                                        // successful claim would, with the "already have" text as
                                        // its status string.
                                        CouponReceiveResponseWrapperModel responseErrorCode = new CouponReceiveResponseWrapperModel();
                                        responseErrorCode.data = new CouponReceiveResponseModel();
                                        responseErrorCode.data.status = 2;
                                        responseErrorCode.data.status_str = CoreUtils.getString(R.string.coupon_already_have);

                                        onReceiveOk(view, coupon, responseErrorCode);

                                    } else {    // 其他错误
                                        // Other errors only reach onDataError; the coupon model
                                        // and its row stay unchanged.
                                        onDataError(error, CoreUtils.getString(R.string.request_fail));
                                    }
                                }
                            }
                        }),
                getRequestTag());
    }

    /**
     * Copies the returned status into the shared coupon model. Start and end times are copied only
     * when the response data is usable. The label text is read before bindCoupon, so the choice
     * below follows what the row showed when it was tapped.
     */
    @Override
    protected void onReceiveOk(final View view, final CouponItemModel coupon, CouponReceiveResponseWrapperModel response) {

        // data
        coupon.status = response.data.status;
        coupon.status_str = response.data.status_str;
        if (response.data.isUsable()) {
            coupon.start_time = response.data.start_time;
            coupon.end_time = response.data.end_time;
        }

        // view
        final TextView tv = (TextView) view.findViewById(R.id.tv_receive);
        String textString = tv.getText().toString();
        CouponViewBinder binder = new CouponViewBinder(view);
        MallUtils.bindCoupon(coupon, binder, null);

        // toast
        if (coupon.isOut()) {
            ToastUtil.show(CoreUtils.getString(R.string.coupon_out), true);
            // A row that showed the coupon_3_title_obtain text gets the matching _3_ label; any
            // other row gets the _2_ or "already have" label.
            if (CoreUtils.getString(R.string.coupon_3_title_obtain).equals(textString)) {
                MallUtils.ViewHelper.setText(tv, CoreUtils.getString(R.string.coupon_3_title_none));
            } else {
                MallUtils.ViewHelper.setText(tv, CoreUtils.getString(R.string.coupon_2_title_none));
            }

            // The label's click listener is replaced with one that only records the tap, so
            // further taps on the label make no new claim.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            ToastUtil.show(CoreUtils.getString(R.string.coupon_ok), true);
            if (CoreUtils.getString(R.string.coupon_3_title_obtain).equals(textString)) {
                MallUtils.ViewHelper.setText(tv, CoreUtils.getString(R.string.coupon_3_title_have));
            } else {
                MallUtils.ViewHelper.setText(tv, CoreUtils.getString(R.string.coupon_already_have));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // The event is posted in both cases, out-of-stock included, carrying the updated coupon.
        EventBus.getDefault().post(new CouponUpdateEvent(coupon));
    }
}
