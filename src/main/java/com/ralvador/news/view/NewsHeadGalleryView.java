/*
 * A headline banner that advances its pages on a timer: setData builds one page per news item,
 * hands the pages to a pager adapter and posts a runnable that moves to the next page every three
 * seconds, wrapping to the first. A touch on the pager pauses the timer and tells an optional
 * listener to intercept, and lifting or cancelling restarts it. Page changes update the shared
 * title text, and a tap on an image opens a screen chosen from that item's fields. Attach, detach,
 * onShow and onHide start or stop the loop through mLooping and the handler, and onFinishInflate
 * must run before setData because it looks up the pager, indicator and title views.
 */
package com.ralvador.news.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.MainActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.R;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.ThreadInfoActivity;
import com.ralvador.news.WebActivity;
import com.ralvador.news.adapter.BasePagerAdapter;
import com.ralvador.news.adapter.BasePagerAdapter.PagerModel;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.managers.AppSchemeHelper;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ClickableViewAccessibility")
public class NewsHeadGalleryView extends FrameLayout implements View.OnTouchListener, ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private List<NewsGsonModel> data;
	private FootballViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private Handler mHandler = new Handler();
	/**
	 * Pause in milliseconds between automatic advances, also used when a touch ends or the loop
	 * restarts.
	 */
	private long delayMillis = 3 * 1000;
	/**
	 * Cleared by onHide and detach. The runnable reads it before advancing and again before
	 * rescheduling itself.
	 */
	private AtomicBoolean mLooping = new AtomicBoolean(true);
	/**
	 * Stays true from the first down or move until up or cancel, so repeated move events don't
	 * repeat the removal and the listener call.
	 */
	private AtomicBoolean mTouchEvent = new AtomicBoolean(false);
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (mLooping.get() && mViewPager != null) {
				int ind = mViewPager.getCurrentItem();
				final int size = mPagerAdapter.getCount();
				// Wraps to the start, so with 4 pages index 3 goes to 0 and index 1 goes to 2.
				ind = ind >= size - 1 ? 0 : ind + 1;
				mViewPager.setCurrentItem(ind, true);
				if (mLooping.get()) {
					mHandler.postDelayed(mRunnable, delayMillis);
				} else {
					mHandler.removeCallbacks(mRunnable);
				}
			} else {
				mHandler.removeCallbacks(mRunnable);
			}
		}
	};

	private TextView mTextView;
	private BasePagerAdapter mPagerAdapter;
	private ViewPagerInterceptTouchEventListener listener;

	public NewsHeadGalleryView(Context context) {
		super(context);
	}

	public NewsHeadGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsHeadGalleryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(List<NewsGsonModel> data) {
		this.data = data;
		setChildViewData();
	}

	private void setChildViewData() {
		LinkedList<PagerModel> mPagerModels = new LinkedList<BasePagerAdapter.PagerModel>();
		// The list must not be null, since its size is read directly.
		int totalCount = data.size();
		for (int i = 0; i < totalCount; i++) {
			NewsGsonModel news = data.get(i);
			View childView = LayoutInflater.from(getContext()).inflate(R.layout.base_news_headlines_item_layout, null);
			PagerModel pager = new PagerModel();
			pager.childView = childView;
			pager.imageView = (SimpleDraweeView) childView.findViewById(R.id.news_headlines_item_titlepager);
			// The view id becomes the list index, and onClick adds one to it for the analytics
			// event, so the first banner reports "_click_1".
			pager.imageView.setId(i);
			pager.pageTitle = news.getTitle();
			setupToolbarChildViews(pager, news);
			mPagerModels.add(pager);
		}
		setViewPagerAdaper(mPagerModels);
	}

	private void setupToolbarChildViews(PagerModel pager, NewsGsonModel news) {
		pager.imageView.setTag(news);
		pager.imageView.setOnClickListener(this);
		// The video badge shows only when the channel is exactly "video".
		pager.childView.findViewById(R.id.news_headlines_item_video_titlepager).setVisibility("video".equals(news.channel)?View.VISIBLE:View.GONE);

		String litPic = news.thumb;
		// A relative thumbnail path gets the server prefix, and anything starting with "http" is
		// kept as is. A null thumb stays null and no image is requested.
		if (litPic != null && !litPic.startsWith("http")) {
			litPic = Urls.SERVER_PATH + litPic;
		}
		// Square images, cropped around their centre.
		pager.imageView.setAspectRatio(1);
		pager.imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f,0.5f));
		if (!TextUtils.isEmpty(litPic)) {
			pager.imageView.setImageURI(AppUtils.parse(litPic));
		}
	}

	@Override
	protected void onFinishInflate() {
		mViewPager = (FootballViewPager) findViewById(R.id.base_news_headlines_view_container);
		// The pager and the indicator both report page changes to this view.
		mViewPager.setOnTouchListener(this);
		mViewPager.setOnPageChangeListener(this);
		mIndicator = (CirclePageIndicator) findViewById(R.id.base_news_page_indicator);
		mIndicator.setOnPageChangeListener(this);
		mTextView = (TextView) findViewById(R.id.news_headlines_item_title);
		super.onFinishInflate();
	}

	/**
	 * Replaces any earlier adapter and resets the title to the first page. Callbacks are removed
	 * before posting so that only one advance is pending.
	 */
	public void setViewPagerAdaper(LinkedList<PagerModel> mPagerModels) {
		mPagerAdapter = new BasePagerAdapter(mPagerModels);
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		if (mPagerAdapter.getCount() > 0) {
			mTextView.setText(mPagerAdapter.getPageTitle(0));
		}
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, delayMillis);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				&& !mTouchEvent.get()) {
			mHandler.removeCallbacks(mRunnable);
			mTouchEvent.set(true);
			if (listener != null) {
				listener.onIntercept(true);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (listener != null) {
				listener.onIntercept(false);
			}
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, delayMillis);
			mTouchEvent.set(false);
			return false;
		}
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Ignores positions outside the adapter and pages with no model or image.
		if (position < mPagerAdapter.getCount()
				&& position >= 0) {
			if (mPagerAdapter.getChildViews() == null
					|| mPagerAdapter.getChildViews().isEmpty()) {
				return;
			}
			if (mPagerAdapter.getChildViews().get(position) == null) {
				return;
			}
			PagerModel model = (PagerModel) mPagerAdapter.getChildViews().get(
					position);
			if (model == null || model.imageView == null) {
				return;
			}
			View v = (View) model.imageView;
			// Setting the same layout params again asks the selected image to lay out anew.
			if (v != null && v.getLayoutParams() != null) {
				v.setLayoutParams(v.getLayoutParams());
			}
			mTextView.setText(mPagerAdapter.getPageTitle(position));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the news item stored in setupToolbarChildViews. Taps on other views do
		// nothing.
		Object object = v.getTag();
		if (object instanceof NewsGsonModel) {
			NewsGsonModel mNewsModel = (NewsGsonModel) object;
			if (mNewsModel == null) {
				return;
			}
			Intent intent = null;
			// Redirect items open the web screen with only the url and get no title extra.
			if (mNewsModel.redirect) {
				intent = new Intent(getContext(), WebActivity.class);
				intent.putExtra("url", mNewsModel.url);
			} else {
				// A url1 that is set and is not a web address is tried as an app scheme first. A
				// thread screen from it also gets type 0 and an analytics event.
				if (!TextUtils.isEmpty(mNewsModel.url1)&&!mNewsModel.url1.startsWith("http://")&&!mNewsModel.url1.startsWith("https://")) {
					intent = AppSchemeHelper.dealScheme(getContext(), mNewsModel.url1,
							mNewsModel.title, true);
					if (intent != null) {
						intent.putExtra("newsId", mNewsModel.id);
						if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getContext(), ThreadInfoActivity.class)) == 0) {
							intent.putExtra("type",0);
							MobclickAgent.onEvent(BaseApplication.getInstance(), "main_circle_post_click");
						}
					}
				}
				// If url1 gives no intent, url is tried as a scheme. If that fails too, the item
				// is marked read and opens the special screen or the news detail screen.
				if (intent == null) {
					intent = AppSchemeHelper.dealScheme(getContext(), mNewsModel.url,
							mNewsModel.title, true);
				}
				if (intent == null) {
					BaseApplication.addNewsReadId(getContext(), mNewsModel.id);
					if ("special".equals(mNewsModel.channel)) {
						intent = new Intent(getContext(), SpecialActivity.class);
						intent.putExtra(
								"NEWS_ID_KEY",
								mNewsModel.id);
						intent.putExtra("URL", mNewsModel.url);
						intent.putExtra("IS_LOCAL_MESSAGE", true);
					} else {
						intent = NewsDetailActivity.getIntent(getContext(), mNewsModel.id,
								mNewsModel.url,true);
					}
				}
				intent.putExtra("NEWSDATA_TITLE_KEY", mNewsModel.title);
			}
			// An intent flagged goToMall is not started. A GoToMallEvent is posted on the event
			// bus instead, and no banner analytics event is sent.
			if(intent != null && intent.getBooleanExtra("goToMall",false)){
				EventBus.getDefault().post(new MainActivity.GoToMallEvent());
			}else {
				getContext().startActivity(intent);
				MobclickAgent.onEvent(BaseApplication.getInstance(), "main_headline_banner_click_"+(v.getId() + 1));
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A banner reattached after a detach (e.g. a recycled list row) starts advancing again.
		if (mPagerAdapter != null) {
			mLooping.set(true);
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, delayMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag is cleared before the callbacks are removed, so a runnable already running will
		// not post itself again.
		mLooping.set(false);
		mHandler.removeCallbacks(mRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null && mTouchEvent.get()) {
			// Inside this branch mTouchEvent is true, so interception is asserted again on each
			// scroll state change during a touch.
			listener.onIntercept(state != 0 || mTouchEvent.get());
		}
	}

	public void onHide() {
		mLooping.set(false);
		mHandler.removeCallbacks(mRunnable);
	}

	public void onShow() {
		// More than half the banner scrolled above its parent counts as hidden. For example, with
		// a height of 400 and a top of -250, -250 < -200, so the loop stops.
		if (getTop() < -getHeight() / 2) {
			onHide();
		} else {
			mLooping.set(true);
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, delayMillis);
		}
	}

	/**
	 * Gets true when a drag starts on the pager, and false on up or cancel.
	 */
	public interface ViewPagerInterceptTouchEventListener {
		void onIntercept(boolean intercept);
	}

	public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener listener) {
		this.listener = listener;
	}
}
