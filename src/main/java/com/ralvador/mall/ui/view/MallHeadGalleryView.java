/*
 * Shows an auto-advancing banner carousel of up to five slides above a page indicator, sized to
 * three eighths of the screen width. setData cancels any queued advance, builds one pager page per
 * non-null slide and installs a fresh adapter, which schedules mRunnable to move to the next page
 * every five seconds and wrap back to the first. Touches on the pager pause the loop and tell an
 * optional InterceptTouchListener to claim or release the gesture so an outer scroller does not
 * take it; lifting the finger restarts the timer. Window attach and detach and the onShow/onHide
 * calls toggle mLooping and the queued callback, and tapping a slide opens its scheme and records
 * a click event.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.mall.R;
import com.ralvador.mall.model.MallHomePageEntity;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.BasePagerAdapter;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class MallHeadGalleryView extends LinearLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener {
    /**
     * Handler bound to the thread that created the view; mRunnable is posted here, and each
     * restart removes pending posts first so only one advance is queued at a time.
     */
    private Handler mHandler = new Handler();
    /**
     * Milliseconds between automatic page advances, and also the wait after a finger lifts before
     * the loop resumes.
     */
    private long delayMillis = 5000;
    private FootballViewPager mViewPager;
    private List<MallHomePageEntity.Slides> mDataSlides;
    /**
     * True while the carousel may auto-advance; cleared by onHide and onDetachedFromWindow, and
     * read by mRunnable both before and after it moves a page.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true);
    /**
     * Set from the first DOWN or MOVE of a gesture until its UP or CANCEL, so the pause and the
     * intercept notice are sent once per gesture rather than on every MOVE.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);
    private BasePagerAdapter mPagerAdapter;
    private CirclePageIndicator mIndicator;
    /**
     * Optional receiver of intercept changes, set through setViewPagerInterceptTouchEventListener;
     * each use checks it for null.
     */
    private InterceptTouchListener listener;
    private Context mContext;

    public MallHeadGalleryView(Context context) {
        this(context, null);
    }

    public MallHeadGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mDataSlides = new ArrayList<>();
        initView();
    }

    public MallHeadGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(mContext, R.layout.view_mall_header_gallery, this);
        RelativeLayout mGallery = (RelativeLayout) findViewById(R.id.rl_gallery);
        mViewPager = (FootballViewPager) findViewById(R.id.vp_header_container);
        // Both the pager and the indicator report page changes to this view.
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
        mIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        mIndicator.setOnPageChangeListener(this);
        // Banner height is three eighths of the screen width, e.g. a 1080 px wide screen gives
        // 1080 * 3 / 8 = 405 px, with width matching the parent.
        int basicHeight = CoreUtils.getScreenWidth() * 3 / 8;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, basicHeight);
        mGallery.setLayoutParams(params);
    }

    public void setData(List<MallHomePageEntity.Slides> slides) {
        // Drops any advance queued for the previous data; setViewPagerAdapter posts a new one only
        // if pages are built.
        mHandler.removeCallbacks(mRunnable);
        mDataSlides = slides;
        setChildViewData();
    }

    /**
     * The adapter is replaced in both branches, so an empty or null list clears the old pages
     * while both the gallery and the empty section are hidden.
     */
    private void setChildViewData() {
        LinkedList<BasePagerAdapter.PagerModel> pagers = new LinkedList<>();
        if (CoreUtils.isNotEmpty(mDataSlides)) {
            findViewById(R.id.section_none).setVisibility(GONE);
            findViewById(R.id.rl_gallery).setVisibility(VISIBLE);

            int size = mDataSlides.size();
            // Only the first five slides become pages; for example seven slides yield five pages.
            if (size > 5) size = 5;
            for (int i = 0; i < size; ++i) {
                final MallHomePageEntity.Slides slide = mDataSlides.get(i);
                final int index = i;
                // Binding is deferred: the page's image is filled by setupChildViews only when
                // bindViews is invoked on this model, using the captured slide and its list index.
                BasePagerAdapter.PagerModel pagerModel = new BasePagerAdapter.PagerModel() {
                    @Override
                    public void bindViews() {
                        setupChildViews(this, slide, index);
                    }
                };

                // A null slide gets no page, so later pages keep their list index i as id and
                // position rather than their page number.
                if (slide == null) continue;

                // The item layout's root is used directly as the page's image view.
                pagerModel.childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mall_head_item, null);
                pagerModel.imageView = (UnifyImageView) pagerModel.childView;
                pagerModel.imageView.setId(i);
                pagers.add(pagerModel);
            }
        } else {
            findViewById(R.id.section_none).setVisibility(GONE);
            findViewById(R.id.rl_gallery).setVisibility(GONE);
        }

        setViewPagerAdapter(pagers);
    }

    private void setupChildViews(final BasePagerAdapter.PagerModel pagerModel,
                                 final MallHomePageEntity.Slides slide, final int index) {
        // The stored position is what the click analytics event reports, and the tag lets onClick
        // read the slide back from the tapped view.
        slide.setPosition(index);
        pagerModel.imageView.setTag(slide);
        pagerModel.imageView.setOnClickListener(this);
        String url = slide.getImg_url();
        pagerModel.imageView.setAspectRatio(1);
        pagerModel.imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.5f));
        // A null or empty URL leaves the image unset while the view still takes clicks.
        if (!TextUtils.isEmpty(url))
            pagerModel.imageView.setImageURI(AppUtils.formatImageUrl(url));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Builds a new adapter on each call and rebinds the indicator to it; the loop is scheduled
     * only when at least one page exists.
     */
    public void setViewPagerAdapter(LinkedList<BasePagerAdapter.PagerModel> views) {
        mPagerAdapter = new BasePagerAdapter(views);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        if (!views.isEmpty()) mHandler.postDelayed(mRunnable, delayMillis);
    }

    /**
     * 处理外层滚动控件与ViewPager的滑动冲突
     * 1.按下或移动时停止自动轮播，并通知监听器拦截
     * 2.抬起或取消时通知监听器取消拦截，并重新开始轮播
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false in every case, so the pager still receives and handles the event after the
        // loop is paused or resumed here.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Later MOVE events of the same gesture are ignored once the flag is set.
            if (mTouchEvent.get()) return false;
            mHandler.removeCallbacks(mRunnable);
            mTouchEvent.set(true);

            if (listener != null) {
                listener.onInterceptChanged(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onInterceptChanged(false);
            }
            // Removing before posting keeps a single queued advance, so the next auto-advance
            // comes five seconds after the finger lifts.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
            mTouchEvent.set(false);
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Positions outside the adapter's range, an empty page list, or a page without an image
        // view end the call with no change.
        if (position >= mPagerAdapter.getCount() || position < 0) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        if (mPagerAdapter.getChildViews() == null || mPagerAdapter.getChildViews().isEmpty()) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        BasePagerAdapter.PagerModel childeView = mPagerAdapter.getChildViews().get(position);
        if (childeView == null || childeView.imageView == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        UnifyImageView imageview1 = (UnifyImageView) childeView.imageView;
        if (imageview1 != null) {
            if (imageview1.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = imageview1.getLayoutParams();

                // Reapplies the image view's existing layout params, which requests a new layout
                // of that page.
                imageview1.setLayoutParams(layoutParams);
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a slide act: the slide's scheme is opened and a banner_click
        // event under mall_main is tracked with the slide's stored position and scheme.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Object tag = v.getTag();
        if (tag != null && tag instanceof MallHomePageEntity.Slides) {
            MallUtils.openScheme(mContext, ((MallHomePageEntity.Slides) tag).getScheme());
            AnalyticsEvents.MallAnalytics.trackEvent(UserHelper.StatBuilder.with(getContext()).build(), "mall_main", "banner_click", ((MallHomePageEntity.Slides) tag).getPosition(), "", ((MallHomePageEntity.Slides) tag).getScheme());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching re-enables looping, but the timer is only posted once setData has installed an
        // adapter.
        mLooping.set(true);

        if (mViewPager == null || mPagerAdapter == null) return;

        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, delayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the loop and removes the queued advance so nothing fires on a detached
        // view.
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
        // Acts only while a finger is down; because the touch flag was just read as set, the value
        // passed is true, reasserting interception whenever the pager's scroll state changes
        // mid-gesture.
        if (listener != null && mTouchEvent.get()) {
            listener.onInterceptChanged(state != ViewPager.SCROLL_STATE_IDLE || mTouchEvent.get());
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // With looping off or no pages the runnable stops without reposting, ending the cycle
            // until something posts it again.
            if (!mLooping.get() || mViewPager == null || mPagerAdapter == null ||
                    mPagerAdapter.getCount() == 0) {
                mHandler.removeCallbacks(mRunnable);
                return;
            }

            int current = mViewPager.getCurrentItem();
            // Advances one page and wraps: with three pages, current 2 becomes 0 and current 0
            // becomes 1.
            current = (current >= mPagerAdapter.getCount() - 1) ? 0 : current + 1;
            mViewPager.setCurrentItem(current, true);

            // Reposts itself only while looping is still enabled, keeping the five-second cycle
            // going.
            if (mLooping.get()) {
                mHandler.postDelayed(mRunnable, delayMillis);
            } else {
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };


    /**
     * Stops auto-advance until onShow or a new attach to the window.
     */
    public void onHide() {
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
    }

    public void onShow() {
        // Treats the banner as hidden when more than half of it is above the parent's top: with
        // height 400, top -250 is below -200 and looping stops, while top -150 restarts it.
        if (getTop() < -getHeight() / 2) {
            onHide();
        } else {
            mLooping.set(true);
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        }
    }

    public void setViewPagerInterceptTouchEventListener(InterceptTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by an outer container; receives true while the user drags the banner and false
     * when the finger lifts or the gesture is cancelled.
     */
    public interface InterceptTouchListener {
        void onInterceptChanged(boolean isIntercept);
    }
}
