/*
 * Shows the news list of one channel in a titled screen, chosen by an integer id from the intent.
 * onCreate first makes sure the shared tab list in ModuleCache is filled, from LanguageResources
 * and then from the default tabs. It then finds the tab whose id string equals the requested id.
 * Without a match, it shows a no-data toast and finishes before any layout is set; with one, it
 * hosts a CommonNewsFragment for that tab. The getIntent helpers build the intent, and getScheme
 * reports the same id.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralvador.lib.LanguageResources;
import com.ralvador.lib.ModuleCache;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.module.news.R;
import com.ralvador.news.fragment.CommonNewsFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Router
@NBSInstrumented
public class ChannelNewsActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private SimpleBackTitleView mSimpleBackTitleView;
    /**
     * 0 means no id was given; the lookup is then skipped and the screen closes.
     */
    private int mNewsId;

    /**
     * Returns null when the id is empty or not an integer. For example, "12" gives an intent with
     * NEWS_ID 12, but "abc" makes parseInt throw and null comes back, so callers must check.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = null;
        if (!TextUtils.isEmpty(id)) {
            try {
                Intent newsIntent = new Intent(context, ChannelNewsActivity.class);
                newsIntent.putExtra("NEWS_ID", Integer.parseInt(id));
                intent = newsIntent;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return intent;
    }

    public static Intent getIntent(Context context, int id) {
        Intent intent = new Intent(context, ChannelNewsActivity.class);
        intent.putExtra("NEWS_ID", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Refills the cache only when it is missing or empty; the default tabs are the last
        // resort.
        if (ModuleCache.tabs == null || ModuleCache.tabs.isEmpty()) {
            ModuleCache.tabs = LanguageResources.loadTabs(getApplicationContext());
            if (ModuleCache.tabs == null || ModuleCache.tabs.isEmpty()) {
                ModuleCache.tabs = AppUtils.getDefaultTabs(getApplicationContext());
            }
        }
        mNewsId = getIntent().getIntExtra("NEWS_ID", 0);
        TabsDbModel model = null;
        if (mNewsId != 0 && ModuleCache.tabs != null && !ModuleCache.tabs.isEmpty()) {
            for (TabsDbModel models : ModuleCache.tabs) {
                // Tab ids are strings, so the int is compared as its decimal text; for example, 7
                // matches id "7" but not "07".
                if (null != models && String.valueOf(mNewsId).equals(models.id)) {
                    model = models;
                    break;
                }
            }
        }

        // Finishing here returns before setContentView, so mSimpleBackTitleView stays null;
        // setTitleText checks for that.
        if (model == null) {
            ToastUtil.show(this, getResources().getString(R.string.no_data));
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        setContentView(R.layout.activity_channel_news);
        mSimpleBackTitleView = (SimpleBackTitleView) findViewById(R.id.simple_title_view);
        mSimpleBackTitleView.setListener(new SimpleBackTitleView.SimpleBackTitleListenerAdapter() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The optional TITLE extra replaces the title; neither getIntent helper sets it.
        String title = getIntent().getStringExtra("TITLE");
        if (!TextUtils.isEmpty(title)) mSimpleBackTitleView.setText(title);
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        tr.replace(R.id.fragment_content, CommonNewsFragment.newInstance(model, -1));
        // Allowing state loss lets the commit go through even if the activity's state has already
        // been saved.
        tr.commitAllowingStateLoss();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void setTitleText(String title) {
        if (mSimpleBackTitleView != null) mSimpleBackTitleView.setText(title);
    }

    @Override
    public String getScheme() {

        // Scheme "news_tabs" with the id as text, giving "0" when no id was given.
        return super.getScheme("news_tabs", mNewsId+"");
    }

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
