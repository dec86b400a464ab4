/*
 * Full-screen guide pager that shows one inflated view per drawable in the now array. onCreate
 * finishes at once only when the app has launched more than once and the array is empty. Otherwise
 * it shows the pager and stores the launch count as 2. Tapping the last page finishes the
 * activity, and finish writes false to the "MAIN_TOURNAMENT_GUIDE" preference for the current key
 * suffix.
 */
package com.ralvador.news;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	/**
	 * 引导页
	 */

	public static final boolean IS_SHOW_GUIDE = false;

	/**
	 * Holds a single drawable, so page 0 is also the last page and is the clickable one.
	 */
	private int[] now = { R.drawable.guide_1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		// Window features and fullscreen flags must be requested before the content view is set,
		// so they come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// For example, with a launch count of 3 and an empty array, the activity finishes and
		// returns, still closing the create trace. With the current one-entry array, the guide is
		// always shown.
		if (PreferenceUtils.getAppLaunchTimes() > 1) {
			if (now.length <= 0) {
				finish();
				NBSAppInstrumentation.activityCreateEndIns();
				return;
			}
		}

		setContentView(R.layout.activity_guide);
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		// Keeps up to three pages on each side alive. With one page, this has no visible effect.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new GuidePagerAdapter(now));
		// Stores 2, so any later check of the count against 1 in onCreate passes.
		PreferenceUtils.setAppLaunchTimes(2);
		Logger.log("TAG", "getAppLaunchTimes = 111" + PreferenceUtils.getAppLaunchTimes());
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void finish() {
		super.finish();
		// Closes without a transition animation. The preference write below runs on every finish,
		// including the early one in onCreate.
		overridePendingTransition(0, 0);
		PreferenceUtils.getPreferences().edit().putBoolean("MAIN_TOURNAMENT_GUIDE" + AppUtils.getKeySuffix(getApplicationContext()), false).apply();
	}

	@Override
	public boolean isFlingEnable() {
		return false;
	}

	@Override
	public boolean needTitleTransparent() {
		return false;
	}

	@Override
	public boolean supportSlideBack() {
		return false;
	}

	class GuidePagerAdapter extends PagerAdapter {
		private int[] pageResIds;

		public GuidePagerAdapter(int[] pageResIds) {
			this.pageResIds = pageResIds;
		}

		@Override
		public int getCount() {
			// Reports zero pages when no array is given.
			return pageResIds == null ? 0 : pageResIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View layout = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide_pageview, null);
			layout.setBackgroundResource(pageResIds[position]);
			// Only the last page gets the click listener, so only that page can close the guide.
			if (position == pageResIds.length - 1) {
				layout.setOnClickListener(GuideActivity.this);
			}
			container.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this position.
			container.removeView((View) object);
		}
	}

	private static JoinPoint.StaticPart ajc$tjp_0;

	/**
	 * Any click finishes the guide. The click is reported in the finally block, and throwables are
	 * passed on unchanged.
	 */
	@Override
	public void onClick(View v) {
		try {
			Tracker.onClick(v);
			NBSActionInstrumentation.onClickEventEnter(v, this);
			JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
			try {
				finish();
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
				NBSActionInstrumentation.onClickEventExit();
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("GuideActivity.java", GuideActivity.class);
		// Describes onClick's execution once, so each click only builds a join point from it.
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ralvador.news.GuideActivity", "android.view.View", "v", "", "void"), 63);
	}

	static {
		ajc$preClinit();
	}

	public NBSTraceUnit _nbs_trace;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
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

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// Throws the given throwable as-is without declaring it. Callers write throw
		// rethrow$(...), since the method never returns.
		throw (T) thrown;
	}

}
