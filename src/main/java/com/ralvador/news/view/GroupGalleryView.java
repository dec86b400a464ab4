/*
 * Auto-advancing banner carousel. setData turns each non-null news item into a pager page with a
 * clickable image, and a Handler-posted runnable moves to the next page every delayMillis,
 * wrapping back to the first. A touch pauses the timer and tells an optional parent listener to
 * intercept, a release restarts it, and attach, detach or loop() gate it through the mLooping
 * flag. onPageSelected reports ad views and onClick reports ad clicks, then picks the destination
 * from the item's redirect flag, url1, url and channel.
 */
package com.ralvador.news.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.event.MallOpenEvent;
import router.SchemeRouter;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ShareHelper;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ClickableViewAccessibility")
@NBSInstrumented
public class GroupGalleryView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

    private CirclePageIndicator mIndicator;
    private FootballViewPager mViewPager;
    /**
     * Bound to the looper of the thread that constructs the view; every post and removal of
     * mRunnable goes through it.
     */
    private Handler mHandler = new Handler();
    //  轮播的时间长度
    private long delayMillis = 3000;
    private BasePagerAdapter mPagerAdapter;
    /**
     * Gates the auto-advance; cleared on detach or loop(false) so a pending run stops instead of
     * posting itself again.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true);
    /**
     * True from a touch down or move until the matching up or cancel, so the pause runs only once
     * per gesture.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);
    /**
     * Optional; told to intercept while a finger is on the pager and released afterwards.
     */
    private ViewPagerInterceptTouchEventListener listener;

    private List<NewsGsonModel> data;
    /**
     * Sent with every ad report to identify the tab that holds the banner.
     */
    private long mTabId;

    /**
     * Advances one page and schedules itself again. With 3 pages, item 2 wraps to 0 and item 0
     * goes to 1.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (mLooping.get() && mViewPager != null && mPagerAdapter != null && mPagerAdapter.getCount() != 0) {
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem >= mPagerAdapter.getCount() - 1) {
                    currentItem = 0;
                } else {
                    ++currentItem;
                }
                mViewPager.setCurrentItem(currentItem, true);
                // The flag is checked again after the page change; once it is cleared, the chain
                // of posts ends here.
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

    public GroupGalleryView(Context context) {
        super(context);
    }

    public GroupGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces all pages with a fresh adapter built from newsList; a null or empty list gives an
     * empty pager and stops the timer.
     */
    public void setData(List<NewsGsonModel> newsList) {
        data = newsList;
        setChildViewData();
    }

    private void setChildViewData() {
        View childViewLayout;
        LinkedList<BasePagerAdapter.PagerModel> pagerViews = new LinkedList<>();
        BasePagerAdapter.PagerModel tempPagertitleModel;
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            NewsGsonModel model;
            // Null entries are skipped but the index still advances, so image ids follow positions
            // in data, not in the pager. For example, [a, null, b] gives two pages with ids 0 and
            // 2.
            for (int i = 0; i < size; i++) {
                model = data.get(i);
                if (model != null) {
                    childViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.item_group_loop_view_pager, null);
                    tempPagertitleModel = new BasePagerAdapter.PagerModel();
                    tempPagertitleModel.childView = childViewLayout;
                    tempPagertitleModel.imageView = (UnifyImageView) childViewLayout.findViewById(R.id.news_headlines_item_titlepager);
                    // The id is read back in onClick to build the 1-based analytics event name.
                    tempPagertitleModel.imageView.setId(i);
                    tempPagertitleModel.pageTitle = model.getTitle();
                    setupToolbarChildViews(tempPagertitleModel, model);
                    pagerViews.add(tempPagertitleModel);
                }
            }
        }
        setViewPagerAdaper(pagerViews);
    }

    /**
     * 加载头条视图数据
     */
    private void setupToolbarChildViews(BasePagerAdapter.PagerModel tempPagertitleModel, NewsGsonModel topPic) {
        // The model is kept as the tag so onClick and onPageSelected can recover it from the image
        // view.
        tempPagertitleModel.imageView.setTag(topPic);
        tempPagertitleModel.imageView.setOnClickListener(this);
        View videoImageView = tempPagertitleModel.childView.findViewById(R.id.news_headlines_item_video_titlepager);
        videoImageView.setVisibility("video".equals(topPic.channel) ? VISIBLE : GONE);
        String topImage = topPic.thumb;
        // A relative thumbnail gets the image base URL prefixed, one starting with http is used as
        // is, and a null or empty one leaves the image unset.
        if (topImage != null && !topImage.startsWith("http")) {
            topImage = ((ApiEndpoints) null).imageBaseUrl + topImage;
        }
        if (!TextUtils.isEmpty(topImage)) {
            tempPagertitleModel.imageView.setImageURI(AppUtils.toUri(topImage));
        }
    }

    @Override
    protected void onFinishInflate() {
        // The pager, the indicator and their listeners must be bound here before setData, which
        // uses both.
        mViewPager = (FootballViewPager) findViewById(R.id.base_news_headlines_view_container);
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
        mIndicator = (CirclePageIndicator) findViewById(R.id.base_news_page_indicator);
        mIndicator.setOnPageChangeListener(this);
        super.onFinishInflate();
    }

    public void setViewPagerAdaper(LinkedList<BasePagerAdapter.PagerModel> pagerTitles) {
        mPagerAdapter = new BasePagerAdapter(pagerTitles);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        // Cancelling any pending advance first keeps a single timer across repeated setData calls
        // instead of stacking runnables that would advance faster.
        mHandler.removeCallbacks(mRunnable);
        if (mPagerAdapter.getCount() > 0) {
            mHandler.postDelayed(mRunnable, delayMillis);
        } else {
            mHandler.removeCallbacks(mRunnable);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first down or move of a gesture pauses the timer and claims the touch; later
        // moves find the flag already set.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mTouchEvent.get()) {
                mHandler.removeCallbacks(mRunnable);
                mTouchEvent.set(true);
                if (listener != null) {
                    listener.onIntercept(true);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release or cancel the parent is released and the timer restarts with a full
            // delay, so the page does not jump right after the finger lifts.
            if (listener != null) {
                listener.onIntercept(false);
            }
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
            mTouchEvent.set(false);
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }


    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Positions outside the adapter, and pages without an image, return early while still
        // closing the instrumentation span.
        if (position >= mPagerAdapter.getCount() || position < 0) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        if (mPagerAdapter.getChildViews() == null || mPagerAdapter.getChildViews().isEmpty() || mPagerAdapter.getChildViews().get(position) == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        BasePagerAdapter.PagerModel data = (BasePagerAdapter.PagerModel) mPagerAdapter.getChildViews().get(position);
        if (data == null || data.imageView == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        final View titleView = data.imageView;
        if (titleView != null && titleView.getLayoutParams() != null) {
            // Setting the view's own layout params again makes the image view request a new
            // layout.
            titleView.setLayoutParams(titleView.getLayoutParams());
        }
        Object pageTag = data.imageView.getTag();
        NewsGsonModel model = pageTag instanceof NewsGsonModel ? (NewsGsonModel) pageTag : null;
        // An ad page sends a view report each time it is selected, so coming back to it reports
        // again.
        if (model != null && model.is_ad) {
            AppService.sendAdsReport(getContext(), String.valueOf(model.getAd_id()), "slice", String.valueOf(model.getPosition()), String.valueOf(mTabId), "view");
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Object tag = v.getTag();
        // Only views tagged with a news model, that is the page images, navigate; other clicks
        // just close the instrumentation span.
        if (tag == null || !(tag instanceof NewsGsonModel)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        NewsGsonModel topPic = (NewsGsonModel) tag;
        if (topPic == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // An ad reports the click before navigation, with the same fields as the view report.
        if (topPic.is_ad) {
            AppService.sendAdsReport(getContext(), String.valueOf(topPic.getAd_id()), "slice", String.valueOf(topPic.getPosition()), String.valueOf(mTabId), "click");
        }
        Intent i = null;
        // Redirect items open the redirect activity with the plain url, and scheme_msg_read is
        // set, so the read mark below is skipped.
        if (topPic.redirect) {
            i = new Intent(getContext(), ShareHelper.getRedirectActivityClass());
            i.putExtra("url", topPic.url);
            i.putExtra("newsId", topPic.id);
            i.putExtra("scheme_msg_read", true);
        } else {
            String newUrl = topPic.url1;
            // 1. 兼容跳app内详情页面
            if (!TextUtils.isEmpty(newUrl)) {
                // An http url1 opens feed or news detail depending on channel. Any other non-empty
                // url1 is resolved through SchemeRouter.
                if (newUrl.startsWith("http")) {
                    if ("feed".equals(topPic.channel)) {
                        FeedExtraModel mModel = new FeedExtraModel.Builder()
                                .feedId(topPic.id)
                                .url(newUrl)
                                .template(topPic.template)
                                .redirect(topPic.is_redirect_h5)
                                .navigationStartTime(System.currentTimeMillis())
                                .build();
                        i = ShareHelper.getFeedDetailIntent(getContext(), mModel);
                    } else {
                        NewsExtraModel mNewsModel = new NewsExtraModel.Builder()
                                .newsId(topPic.id)
                                .url(newUrl)
                                .title(topPic.title)
                                .redirect(topPic.is_redirect_h5)
                                .navigationStartTime(System.currentTimeMillis())
                                .build();
                        i = ShareHelper.getNewsDetailIntent(getContext(), mNewsModel);
                    }
                } else {
                    // A non-http url1 is treated as an in-app scheme; when it resolves to the
                    // group activity, type 0 is added and a group post click is counted.
                    i = SchemeRouter.getInstance().getIntent(getContext(), newUrl);
                    if (i != null) {
                        i.putExtra("newsId", topPic.id);
                        if (i.getComponent() != null && i.getComponent().compareTo(new ComponentName(getContext(), ShareHelper.getGroupActivityClass())) == 0) {
                            i.putExtra("type", 0);
                            MobclickAgent.onEvent(AppContextHolder.getAppContext(), "group_circle_post_click");
                        }
                    }
                }
            }
            // 2. 兼容内容详情页面
            if (i == null) {
                // Falls back to routing the plain url through SchemeRouter when url1 is empty or
                // did not resolve.
                i = SchemeRouter.getInstance().getIntent(getContext(), topPic.url);
            }
            // Nothing routable was found, so the channel decides: special and scover open the
            // special page, ccover (case-insensitive) the cover page, and anything else a headline
            // news detail with scheme_msg_read set.
            if (i == null) {
                if ("special".equals(topPic.channel) || "scover".equals(topPic.channel)) {
                    i = new Intent(getContext(), ShareHelper.getSpecialActivityClass());
                    i.putExtra("NEWS_ID_KEY", topPic.id);
                    i.putExtra("URL", topPic.url);
                    i.putExtra("IS_LOCAL_MESSAGE", true);
                } else if ("ccover".equalsIgnoreCase(topPic.channel)) {
                    Class clazz = ShareHelper.getCoverActivityClass();
                    i = new Intent(getContext(), clazz);
                    i.putExtra("NEWS_ID_KEY", topPic.id);
                } else {
                    NewsExtraModel mNewsModel = new NewsExtraModel.Builder()
                            .newsId(topPic.id)
                            .navigationStartTime(System.currentTimeMillis())
                            .url(newUrl)
                            .redirect(topPic.is_redirect_h5)
                            .isHeadLine(true)
                            .build();
                    i = ShareHelper.getNewsDetailIntent(getContext(), mNewsModel);
                    i.putExtra("scheme_msg_read", true);
                }
            } else {
                // Any intent found above, from url1 or url, also gets the news id.
                i.putExtra("newsId", topPic.id);
            }
        }
        // An intent carrying goToMall opens the mall through an EventBus event instead of starting
        // an activity, and the item is marked read.
        if (i.getBooleanExtra("goToMall", false)) {
            EventBus.getDefault().post(new MallOpenEvent());
            AdsReadStore.markRead(getContext(), topPic.id);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        getContext().startActivity(i);
        // The item is marked read after launch unless the intent carries scheme_msg_read, as the
        // redirect and headline fallback intents do.
        if (!i.getBooleanExtra("scheme_msg_read", false)) {
            AdsReadStore.markRead(getContext(), topPic.id);
        }
        // The event suffix is the image id plus one, so the third data item logs
        // group_banner_click_3.
        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "group_banner_click_" + (v.getId() + 1));
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-enables looping on attach but posts nothing; the timer resumes on the next setData,
        // loop(true) or touch release.
        mLooping.set(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag and removing the callback stop the carousel, so no run fires on a
        // detached view.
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
        // Forwarded only while a touch is in progress; inside this check the flag is set, so the
        // listener is always told to keep intercepting.
        if (listener != null && mTouchEvent.get()) {
            listener.onIntercept(state != 0 || mTouchEvent.get());
        }
    }

    /**
     * 循环还是不循环
     *
     * @param loop true循环 false不循环
     */
    public void loop(boolean loop) {
        // loop(true) restarts the timer with a full delay; loop(false) cancels it and stops any
        // further posts.
        if (loop) {
            mLooping.set(true);
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        } else {
            mLooping.set(false);
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void setTabId(long id) {
        this.mTabId = id;
    }

    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener listener) {
        this.listener = listener;
    }

    public interface ViewPagerInterceptTouchEventListener {
        void onIntercept(boolean intercept);
    }
}
