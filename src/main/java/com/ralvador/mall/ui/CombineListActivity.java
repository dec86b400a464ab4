/*
 * Shows a combination-sale list screen. A caller builds the launch intent with the model, and
 * onCreate reads it back under the same "model" key and hands it to a CombineListFragment placed
 * in the body container. On recreation, the fragment kept by the fragment manager is looked up by
 * its "fragment" tag instead of adding a second one. The remaining lifecycle overrides only wrap
 * the superclass calls with tracing begin and end marks.
 */
package com.ralvador.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CombinationSaleModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.CombineListFragment;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
@SuppressWarnings("unused")
public class CombineListActivity extends BaseMallActivity {
    /**
     * Trace handle declared for the tracing instrumentation; nothing in this class assigns it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Set in both branches of onCreate, so afterwards it refers to the fragment in R.id.body, or
     * is null if the tag lookup finds nothing.
     */
    CombineListFragment mFragment;
    DeprecatedTitleView mTitleView;

    /**
     * The "model" key must match the one onCreate reads back with getSerializableExtra.
     */
    public static Intent getIntent(Context context, CombinationSaleModel product) {
        Intent intent = new Intent(context, CombineListActivity.class);
        intent.putExtra("model", product);
        return intent;
    }

    /**
     * 发票列表
     *
     * @param context context
     * @return intent
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, InvoiceListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the superclass setup falls inside the span that
        // activityCreateEndIns closes at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment_container);
        MallUtils.setupTitle(this, R.string.mall_combine_list_title);
        CombinationSaleModel model = (CombinationSaleModel) CoreUtils.getSerializableExtra(getIntent(), "model");
        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // restored the earlier one, and adding again would stack a second copy in R.id.body.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mFragment = CombineListFragment.newInstance(model);
            ft.add(R.id.body, mFragment, "fragment");
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost that this add may be missing if that saved state is later restored.
            ft.commitAllowingStateLoss();
        } else {
            mFragment = (CombineListFragment) getSupportFragmentManager().findFragmentByTag("fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
