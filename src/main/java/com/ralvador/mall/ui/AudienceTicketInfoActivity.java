/*
 * Shows ticket information for one product, as a text block and a photo wall loaded from the mall
 * server. The product code arrives through the intent built by getIntent. onCreate reads the code,
 * sets up the title bar and a StatusDelegate over the content section, and then calls request
 * once. The delegate shows loading while the call runs, then content or error depending on the
 * outcome.
 */
package com.ralvador.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.TicketFetchModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.PhotoWallView;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.status.StatusDelegate;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
@Router
public class AudienceTicketInfoActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;
    private StatusDelegate mStatusDelegate;
    private String mProductCode;
    private TextView mAddrTv;

    /**
     * The product code is the only input this screen reads; onCreate reads it back under the same
     * key.
     */
    public static Intent getIntent(Context context, String productCode) {
        Intent intent = new Intent(context, AudienceTicketInfoActivity.class);
        intent.putExtra("productCode", productCode);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_info);
        mProductCode = CoreUtils.getStringExtra(getIntent(), "productCode");
        DeprecatedTitleView mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setTitle(getString(R.string.ticket_title));
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        mAddrTv = (TextView) findViewById(R.id.tv_addr);
        // Wraps the content section so the delegate can swap it for loading and error states.
        mStatusDelegate = StatusDelegate.create(this, findViewById(R.id.section_content));
        request();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void request() {
        mStatusDelegate.showLoading();
        // Builds the query by plain concatenation; for example, product code P1 gives
        // ticket/obtainInfo?product_code=P1 after the base URL.
        String url = ApiConfig.Endpoints.MALL_BASE_URL + "ticket/obtainInfo?product_code=";
        url += mProductCode;
        GsonRequest<TicketFetchModel> request = new GsonRequest<>(url, new TypeReference<TicketFetchModel>() {
        }, getHeader(), new Listeners.ResponseListener<TicketFetchModel>() {
            @Override
            public void onResponse(TicketFetchModel data) {
                handleModel(data);
            }

            void handleModel(TicketFetchModel data) {
                // Ignores the response when the activity is no longer alive or the body is null;
                // in the null case the loading state stays on screen.
                if (!AppUtils.isActivityAlive(getActivity()) || data == null) {
                    return;
                }
                // Fills the text view and the photo wall first, and only then switches the
                // delegate to show content.
                mAddrTv.setText(data.info);
                refreshImages(data.img);
                mStatusDelegate.showContent();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure replaces the loading state with the delegate's error state.
                mStatusDelegate.showError();
            }
        });
        // Queued on the shared HttpClient2 under this activity's request tag.
        HttpClient2.getInstance().addRequest(request, getRequestTag());
    }

    private void refreshImages(List<String> img) {
        // The photo wall is looked up on each call rather than kept in a field, and gets the
        // response's image list exactly as received.
        PhotoWallView photoWallView = (PhotoWallView) findViewById(R.id.rv_images);
        photoWallView.setPhotos(this, img);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Lifecycle overrides here only wrap the super calls with NBS instrumentation hooks.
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
}
