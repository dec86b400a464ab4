package com.ralvador.library.swipe;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.alvoro.core.Logger2;

public class SwipeBackActivityHelper
{
	private Activity				activity;
	private SwipeBackLayout			swipeBackLayout;
	private SwipeBackActivityHelperListener listener;

	public SwipeBackActivityHelper(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Makes the window background transparent and creates the swipe layout.
	 */
	public void initSwipeBack()
	{
		// Color 0 is fully transparent.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);

		// Must run before attachToActivity or getSwipeBackLayout; until then the layout field is
		// null and attachToActivity throws.
		swipeBackLayout = new SwipeBackLayout(activity);
		swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener()
		{
			@Override
			public void onScrollPercentChanged(float percent) {
			}

			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
                Logger2.log("SwipeBackActivityHelper", "onScrollStateChange:" + state + "    " + scrollPercent);
				// Idle: scrolling has stopped
				if (state == SwipeBackLayout.STATE_IDLE && listener != null) {
					listener.onStop();
				}
			}

			@Override
			public void onEdgeTouch(int edgeFlag) {
				if (listener != null) {
					listener.onStart(edgeFlag);
				}
				SwipeBackUtils.prepareForSwipe(activity);
				Logger2.log("SwipeBackActivityHelper", "onEdgeTouch:" + edgeFlag);
			}

			@Override
			public void onScrollOverThreshold()
			{
                Logger2.log("SwipeBackActivityHelper", "onScrollOverThreshold");
			}
		});
	}

	/**
	 * Makes the swipe layout; the window is made see-through for the swipe only when enabled,
	 * otherwise it keeps a plain white background.
	 */
	public void setTranslucentEnabled(boolean enabled)
	{
		initSwipeBack();
		if (!enabled) {
			activity.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		}
	}

	/** Called from the activity's onPostCreate, when its content is in place. */
	public void onPostCreate()
	{
		attachToActivity();
	}

	public void attachToActivity()
	{
		swipeBackLayout.attachToActivity(activity);
	}

	public SwipeBackLayout getSwipeBackLayout()
	{
		return swipeBackLayout;
	}

	public void setListener(SwipeBackActivityHelperListener listener) {
		this.listener = listener;
	}

	public interface SwipeBackActivityHelperListener {
		void onStart(int edgeFlag);
		void onStop();
	}
}
