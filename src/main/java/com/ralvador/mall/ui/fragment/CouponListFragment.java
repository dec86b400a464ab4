/*
 * Shows a paged list of coupons and lets a signed-in user act on each one. requestData fetches
 * pages from coupon/list and keeps the server's next URL in mNextUrl between calls, while row taps
 * go through onCouponClick to onCouponReceiveClicked. That method either opens the coupon's target
 * or calls receiveCoupon, whose success handler onReceiveOk rewrites the item and its row in place
 * and posts a CouponStatusEvent. All network calls are registered through addRequest under the
 * fragment's request tag.
 */
package com.ralvador.mall.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.CouponStatusEvent;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.CouponListWrapperModel;
import com.ralvador.mall.model.CouponReceiveResponseWrapperModel;
import com.ralvador.mall.ui.adapter.CouponTemplate;
import com.ralvador.mall.utils.CouponClickListener;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.ItemBinder;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListFragment extends BaseMallListFragment<CouponItemModel> {
    /**
     * Next-page URL from the last list response; null before the first load and after a refresh,
     * and an empty value means no further page exists.
     */
    private String mNextUrl;

    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null for this fragment.
     */
    public static CouponListFragment newInstance() {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_coupon_list;
    }

    @Override
    protected List<AdapterTemplate<CouponItemModel>> createTemplates() {
        List<AdapterTemplate<CouponItemModel>> templates = new ArrayList<>();
        // The binder does nothing; row behaviour comes from the template settings and the coupon
        // click listener set below.
        CouponTemplate couponTemplate = new CouponTemplate(new ItemBinder<CouponItemModel>() {
            @Override
            public void bind(ViewGroup onwer, View itemView, int position, CouponItemModel data) {
            }
        });
        couponTemplate.setDividerVisible(true);
        couponTemplate.setClickable(false);
        couponTemplate.setOnItemClickListener(new CouponClickListener() {
            @Override
            public void onCouponClick(int pos, View itemView, CouponItemModel data) {
                // Acting on a coupon needs a session; a guest is sent to the login route with
                // jump_when_success false, and the tap itself is not carried out.
                if (UserManager.getInstance().isLogin()){
                    onCouponReceiveClicked(getActivity(), itemView, data);
                }else {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
                }
            }
        });
        templates.add(couponTemplate);
        return templates;
    }

    @Override
    protected void onCreateView(View view) {

    }

    @Override
    protected List<CouponItemModel> getCache() {
        return null;
    }

    @Override
    public void requestData(final boolean refresh) {
        // A refresh drops the stored cursor and always starts from coupon/list; a load-more uses
        // only mNextUrl.
        if (refresh) {
            mNextUrl = null;
        }
        String url = ApiConfig.Urls.baseUrl + "coupon/list";
        if (!refresh) {
            url = mNextUrl;
        }

        // The refresh URL is never empty, so this is reached only on a load-more with no cursor:
        // it ends with onLoadOk(null, true) and no request is sent past the last page.
        if (TextUtils.isEmpty(url)) {
            onLoadOk(null, !refresh);
            return;
        }

        final String tag = getRequestTag();
        addRequest(new GsonRequest<>(0, url, CouponListWrapperModel.class, getHeader(), new HashMap<String, String>(), new Listeners.ResponseListener<CouponListWrapperModel>() {
            @Override
            public void onResponse(CouponListWrapperModel data) {
                mNextUrl = data.next;
                onLoadOk(data.list, !refresh);

                // An empty next means this page was the last, so the list is told there is no more
                // data and its pull-to-load mode is changed; for example, once page 3 returns an
                // empty next, the following load-more stops at the empty-URL branch above.
                if (TextUtils.isEmpty(mNextUrl)) {
                    onDataNotAnyMore();
                    getRefreshableView().setPullLoadEnable(2);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors that arrive after the fragment is detached are ignored instead of being
                // reported.
                if (isFragmentDetached()) {
                    return;
                }
                onDataError(error, CoreUtils.getString(R.string.request_fail));
            }
        }), tag);
    }

    /**
     * Claims one coupon: shows a loading dialog, sends the coupon id as cid to coupon/obtaincoupon
     * and hands the reply to onReceiveOk.
     */
    protected void receiveCoupon(final View itemView, final CouponItemModel item) {
        final Dialog dialog = PromptUtils.showLoading(getActivity(), "", false);
        final String url = ApiConfig.Urls.baseUrl + "coupon/obtaincoupon";
        final String tag = getRequestTag();

        Map<String, String> params = new HashMap<>();
        params.put("cid", item.id);

        addRequest(new GsonRequest<>(1, url, CouponReceiveResponseWrapperModel.class, getHeader(), params, new Listeners.ResponseListener<CouponReceiveResponseWrapperModel>() {
            @Override
            public void onResponse(CouponReceiveResponseWrapperModel data) {
                PromptUtils.dismiss(dialog);
                onReceiveOk(itemView, item, data);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed before the detached check, so it is dismissed on every
                // error, not only while the fragment is attached.
                PromptUtils.dismiss(dialog);
                if (isFragmentDetached()) {
                    return;
                }
                onDataError(error, CoreUtils.getString(R.string.request_fail));
            }
        }), tag);
    }

    /**
     * Picks the action for a tap from the item's state, checked in this order: an out coupon does
     * nothing, a usable one opens coupon_scheme through MallUtils or, when that is empty, the mall
     * main page, and any other coupon is claimed through receiveCoupon.
     */
    protected void onCouponReceiveClicked(Activity activity, final View itemView, final CouponItemModel item) {
        if (item.isOut()) {
            return;
        }

        if (item.isUsable()) {
            if (TextUtils.isEmpty(item.coupon_scheme)) {
                AppContextHolder.getInstance().getNavigator().openMainPageToMall(activity);
            } else {
               MallUtils.openScheme(activity, item.coupon_scheme);
            }
        } else {
            receiveCoupon(itemView, item);
        }
    }

    @Override
    protected void onDataEmpty() {
        // super runs first so the base empty handling happens, then the empty view gets the
        // coupon-specific text and image.
        super.onDataEmpty();
        mEmptyView.showNothingData(getString(R.string.mall_coupon_empty), R.drawable.mall_coupon_empty);
    }

    /**
     * Applies the claim result to the tapped row without reloading the list.
     */
    protected void onReceiveOk(final View itemView, final CouponItemModel item, CouponReceiveResponseWrapperModel result) {
        ToastUtil.show(result.getMessage(), true);

        MallUtils.updateCouponStyle(itemView, result.data.isOut());
        // Subscribers on the default EventBus are told the coupon's new state.
        EventBus.getDefault().post(new CouponStatusEvent(result.data));

        TextView receiveView = itemView.findViewById(R.id.tv_receive);
        // The item is updated in place so a later tap on this row is judged by the new status; a
        // coupon that became usable then opens its target instead of being claimed again. Start
        // and end times are copied only for a usable result.
        item.status = result.data.status;
        item.status_str = result.data.status_str;
        if (result.data.isUsable()) {
            item.start_time = result.data.start_time;
            item.end_time = result.data.end_time;
        }
        receiveView.setText(result.data.status_str);
        // The receive button gets a fresh listener that runs the same decision as a row tap,
        // wrapped in the Tracker and NBS click hooks.
        receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onCouponReceiveClicked(getActivity(), itemView, item);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
