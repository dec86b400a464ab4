/*
 * Hosts one comment-list fragment for a single news item, reachable through both annotation
 * routers. onCreate reads the source, news id and comment id to relocate to from the Intent, adds
 * the fragment, and records the news id as the business id so the page name becomes /comment/
 * followed by the id. Key presses and activity results go to the fragment first, and the scheme is
 * built from the article comment-list path with the relocate id as its query. Lifecycle callbacks
 * are wrapped with performance-tracing begin and end calls.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.module.news.R;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Router
@Route(path = "/news/BaseComment")
@NBSInstrumented
public class BaseCommentActivity extends BaseFragmentActivity {
    public NBSTraceUnit _nbs_trace;
    private BaseCommentFragment mCommentFragment;
    private String mRelocateId;
    public static final String EXTRA_RELOCATE_COMMENT_ID = "relocate_comment_id";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_comment_activity);
        StatusBarTextColorHelper.setLightStatusBar(this);
        // A true push_type extra is persisted through PreferenceUtils.setPushType; false leaves
        // the stored value as it was.
        if (getIntent().getBooleanExtra("push_type",false)) {
            PreferenceUtils.setPushType(getApplicationContext(),true);
        }
        String source = "comment";
        // Source defaults to comment when the extra is absent or empty.
        if (getIntent().hasExtra("source") && !TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
            source = getIntent().getStringExtra("source");
        }
        mRelocateId = getIntent().getStringExtra(EXTRA_RELOCATE_COMMENT_ID);
        addCommentFragment(source, getIntent().getStringExtra("NEWS_ID_KEY"));
        ((SimpleBackTitleView) findViewById(R.id.simple_title_view)).setListener(mBaseOnSimpleTitleListener);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private SimpleBackTitleView.SimpleBackTitleListenerAdapter mBaseOnSimpleTitleListener = new SimpleBackTitleView.SimpleBackTitleListenerAdapter() {
        @Override
        public void onBackClick() {
            finish();
        }
    };

    private void addCommentFragment(String source, String newsId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Passes this screen's entry pose into the fragment.
        mCommentFragment = BaseCommentFragment.newInstance(source, newsId, getPose());
        // A null id becomes the text null in this concatenation.
        setBusinessId(""+newsId);
        transaction.add(R.id.detail_frame_layout, mCommentFragment);
        transaction.show(mCommentFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        boolean flag = true;
        if (mCommentFragment != null) {
            // When the fragment handles the key, flag becomes false and the activity's default key
            // handling is skipped.
            flag = !mCommentFragment.onKeyDown(keyCode,event);
        }
        return flag && super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed only to the fragment; super.onActivityResult is not called.
        if (mCommentFragment != null) {
            mCommentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-right-out exit after super.finish, with no enter animation.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public String getScheme() {
        // Uses the relocate comment id as the query when no raw route URL was supplied.
        return super.getScheme("article/commentlist",mRelocateId);
    }

    @Override
    public String getPageGenericName() {
        return  "/comment";
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets its super call with the tracing agent's begin and end
        // hooks.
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
        // Reports the stop to the app state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();

    }
}
