/*
 * Shows the user's discount account. It loads a list of DiscountModel from the discount account
 * info endpoint and shows the first entry's amount as styled "remaining" text, with loading, empty
 * and error states handled by StatusDelegate. The error view's refresh button and the initial view
 * creation both run refresh. The buttons open customer service, open the rule scheme of the last
 * loaded model, or show a toast. mDiscountModel stays null until a successful non-empty response,
 * so the rule actions only log events before then.
 */
package com.ralvador.mall.ui.fragment;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.DiscountModel;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.SpannableBuilder;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class My5DiscountFragment extends BaseMallFragment implements View.OnClickListener {
    View mBtnReturn;
    StatusDelegate statusDelegate;
    TextView mTvRemain;
    /**
     * Holds the first element of the last successful non-empty result; the rule links read its
     * rule_scheme.
     */
    private DiscountModel mDiscountModel;
    View mTvJump;

    public static My5DiscountFragment newInstance() {
        return new My5DiscountFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_5discount;
    }

    @Override
    protected void onCreateView(View view) {
        super.onCreateView(view);
        mBtnReturn = view.findViewById(R.id.btn_return);
        mTvRemain = (TextView) view.findViewById(R.id.tv_remain);
        mTvJump = view.findViewById(R.id.tv_jump);
        mBtnReturn.setOnClickListener(this);
        mTvJump.setOnClickListener(this);
        // Wraps container_content; a click handler is attached only when the shown status is
        // "error", looking up the refresh button inside that status view.
        statusDelegate = StatusDelegate.attach(getActivity(), view.findViewById(R.id.container_content), new StatusLayout.RetryListener() {
            @Override
            public void onStatusShown(String status, View view) {
                if (status.equals("error")) {
                    view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Tracker.onClick(view);
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            refresh();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        });
        CoreUtils.setSize(view.findViewById(R.id.container_art), 700, 400, CoreUtils.getScreenWidth());
        view.findViewById(R.id.btn_open_custom_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                AnalyticsTracker.trackEvent("discount_open_custom_server_click");
                // Same customer-service call, code 7 with an empty string, that btn_return makes
                // in onClick.
                MallUtils.openCustomServer(getActivity(), 7, "", null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.btn_open_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                AnalyticsTracker.trackEvent("discount_open_rules_click");
                // Before the first successful load, a tap only logs the event.
                if (mDiscountModel != null) {
                    MallUtils.openScheme((Context) getActivity(), mDiscountModel.rule_scheme);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.btn_open_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                AnalyticsTracker.trackEvent("discount_open_history_click");
                // Only shows a toast with fixed text.
                ToastUtil.show("明细", true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        refresh();
    }

    @Override
    public String getPageGenericName() {
        return "/mall/userdiscount";
    }

    private void refresh() {
        // The loading state is shown first; onResult calls hideStatus before choosing data, empty
        // or error.
        statusDelegate.showLoading();

        HttpClient2.HttpRequestBuilder build = HttpClient2.HttpRequestBuilder.create(this);
        build.setHeaders(getHeader());

        // The TypeReference keeps the List<DiscountModel> element type so the response parses into
        // model objects.
        HttpClient2.request(ApiConfig.Urls.discountBase + "ndiscount/account/info", 0,
                build, new TypeReference<List<DiscountModel>>() {
                }, new HttpClient2.UploadListener<List<DiscountModel>>() {

                    @Override
                    public void onProgress(int total) {
                    }

                    @Override
                    public void onResult(boolean success, List<DiscountModel> resultModel, ErrorEntity error) {
                        // Results that arrive after the fragment is gone are dropped, so no view
                        // is touched.
                        if (!CoreUtils.isFragmentAlive(My5DiscountFragment.this)) {
                            return;
                        }
                        statusDelegate.hideStatus();
                        if (success) {
                            // A successful but null or empty list shows the empty state and leaves
                            // any earlier mDiscountModel in place.
                            if (CoreUtils.isEmpty(resultModel)) {
                                statusDelegate.showEmpty();
                            } else {
                                // Only the first element is used; any further entries are ignored.
                                mDiscountModel = resultModel.get(0);
                                setData(resultModel.get(0));
                            }
                        } else {
                            statusDelegate.showError();
                        }
                    }
                });
    }

    private void setData(DiscountModel discountModel) {
        try {
            String strRemain = CoreUtils.getString(R.string.label_remain);
            String strDollarSymbol = CoreUtils.getString(R.string.label_dollar_symbol);
            String strAmount = discountModel.amount;
            // Builds the remain label, a newline, then symbol plus amount; the symbol gets the
            // lib_font_size4 size and centre alignment, the amount 35sp, so amount "12.5" shows as
            // a large 12.5 after the smaller symbol.
            Spannable spannable = SpannableBuilder.of(strRemain + "\n" + strDollarSymbol + strAmount)
                    .size(strDollarSymbol, (int) CoreUtils.getDimension(R.dimen.lib_font_size4), false)
                    .align(strDollarSymbol, Layout.Alignment.ALIGN_CENTER)
                    .size(strAmount, CoreUtils.spToPx(35.0F), false)
                    .clearSpan(strDollarSymbol)
                    .build();
            mTvRemain.setText(spannable);
        } catch (Exception e) {
            e.printStackTrace();
            String strRemain = CoreUtils.getString(R.string.label_remain);
            String strDollarSymbol = CoreUtils.getString(R.string.label_dollar_symbol);
            String strAmount = discountModel.amount;
            mTvRemain.setText(strRemain + "\n" + strDollarSymbol + strAmount);
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vId = v.getId();
        // btn_return opens customer service with code 7 and logs the contact click, and tv_jump
        // opens the rule scheme once a model is loaded.
        if (vId == R.id.btn_return) {
            MallUtils.openCustomServer(getActivity(), 7, "", null);
            AnalyticsTracker.trackEvent("mall_5discount_detail_contact_click");
        } else if (vId == R.id.tv_jump) {
            if (mDiscountModel != null) {
                MallUtils.openScheme((Context) getActivity(), mDiscountModel.rule_scheme);
            }
            AnalyticsTracker.trackEvent("mall_5discount_detail_rule_click");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
