/*
 * Shows a looping headline carousel. setData turns a list of news items, some of them carrying
 * ads, into pager pages, and each page's image is tagged with its item. A runnable posted on the
 * view's Handler moves the pager forward every delayMillis and wraps back to the first page. A
 * touch pauses it and release restarts it; onHide and detachment stop it, and onShow starts it
 * again. Selecting a page updates the title text and reports an ad show or a headline impression.
 * Tapping an image resolves an Intent through several fallbacks and starts it. onFinishInflate
 * must run before setData, because setViewPagerAdapter uses the views it looks up.
 */
package com.ralvador.top.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.event.MallOpenEvent;
import router.SchemeRouter;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ActivityClasses;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.AnalyticsHelper;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.UserHelper.AnalyticsTracker;
import com.ralvador.news.util.UserHelper.StatBuilder;
import com.ralvador.news.view.BasePagerAdapter;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own page-change, click and touch listener, so pager events, image taps and pager
 * touches all arrive at the methods below.
 */
@SuppressLint("ClickableViewAccessibility")
public class NewsHeadGalleryView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, View
        .OnTouchListener {

    private FootballViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private BasePagerAdapter mPagerAdapter;
    /**
     * Sent as the tab value in the click analytics of onClick.
     */
    private long mTabId;
    private TextView mTextView;

    /**
     * Receives true when a touch starts on the pager and false when it ends or is cancelled.
     * onPageScrollStateChanged also calls it while a touch is in progress.
     */
    public interface InterceptTouchListener {

        void setInterceptTouch(boolean enable);
    }

    private InterceptTouchListener listener;

    public NewsHeadGalleryView(Context context) {
        super(context);
    }

    public NewsHeadGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsHeadGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by setData. onPageSelected indexes into it with each page image's view id, which is the
     * item's position in this list. Null entries are skipped when pages are built, so page
     * position and list index can differ.
     */
    private List<NewsGsonModel> data;
    private AdsRequestModel mAdsRequestModel;
    private Handler mHandler = new Handler();
    /**
     * Wait in milliseconds before each auto-advance, and before the first advance after release or
     * onShow.
     */
    private long delayMillis = 3000;
    /**
     * Starts true. onHide and detachment set it false and onShow sets it true; the runnable checks
     * it before advancing, so a stray post stops after one run.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true);
    /**
     * True from the first DOWN or MOVE of a gesture until UP or CANCEL, so each gesture pauses the
     * timer and notifies the listener only once.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);
    /**
     * Last touch position, reused as the click point in the ad click report.
     */
    private Point mPoint = new Point();
    private Runnable mRunnable = new Runnable() {
        // Control the scrolling of ViewPager

        @Override
        public void run() {
            if (mLooping.get() && mViewPager != null && mPagerAdapter != null && mPagerAdapter.getCount() != 0) {
                int currentItem = mViewPager.getCurrentItem();
                // Wraps at the last page. With 4 pages, item 3 goes to 0 and item 1 goes to 2.
                currentItem = currentItem >= mPagerAdapter.getCount() - 1 ? 0 : ++currentItem;
                mViewPager.setCurrentItem(currentItem, true);
                // Schedule the next page only while looping is enabled
                if (!mLooping.get()) {
                    mHandler.removeCallbacks(mRunnable);
                } else {
                    mHandler.postDelayed(mRunnable, delayMillis);
                }
            } else {
                // Looping is off, or there is no adapter, or it has no pages. The chain ends here
                // until setViewPagerAdapter, a touch release or onShow posts the runnable again.
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };

    /**
     * Replaces the items and the ad request used in feedback reports, then rebuilds every page. A
     * null or empty list leaves an empty pager, clears the title and stops auto-scroll.
     */
    public void setData(List<NewsGsonModel> data, AdsRequestModel mAdsRequestModel) {
        this.data = data;
        this.mAdsRequestModel = mAdsRequestModel;
        setChildViewData();
    }

    private void setChildViewData() {
        LinkedList<BasePagerAdapter.PagerModel> pagerModels = new LinkedList<>();
        if (data == null || data.isEmpty()) {
            setViewPagerAdapter(pagerModels);
            return;
        }

        NewsGsonModel model;
        BasePagerAdapter.PagerModel pagerModel;
        int count = data.size();
        for (int i = 0; i < count; i++) {
            model = data.get(i);
            if (model == null) {
                continue;
            }
            // Each page gets its own freshly inflated view with no parent; the adapter takes
            // charge of attaching it.
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.base_news_headlines_item_layout, null);
            // bindViews reads imgUrl when the adapter binds the page, so the value set later by
            // setupToolbarChildViews is used. A relative path such as "/a.jpg" becomes imageHost
            // plus "/a.jpg", while any path starting with "http" is kept. An empty url loads
            // nothing.
            pagerModel = new BasePagerAdapter.PagerModel() {

                @Override
                public void bindViews() {
                    String mUrl = imgUrl;
                    if (!TextUtils.isEmpty(mUrl)) {
                        if (!mUrl.startsWith("http")) {
                            mUrl = ApiConfig.API.imageHost + mUrl;
                        }
                        imageView.setImageURI(AppUtils.formatImageUrl(mUrl));
                    }
                }
            };
            pagerModel.childView = childView;
            pagerModel.imageView = childView.findViewById(R.id.news_headlines_item_titlepager);
            // The id stores the list index i. onPageSelected reads it back to find the item, and
            // onClick adds 1 to it for the event name.
            pagerModel.imageView.setId(i);
            setupToolbarChildViews(pagerModel, model);
            pagerModels.add(pagerModel);
        }
        setViewPagerAdapter(pagerModels);
    }

    /**
     * Fills the title, image url and click wiring for one page. For an ad item with no source, or
     * with no usable first image, the url stays empty and an ad feedback report is sent. A missing
     * source also leaves the title empty and returns early. A plain item uses its title and thumb.
     */
    private void setupToolbarChildViews(BasePagerAdapter.PagerModel pagerModel, NewsGsonModel model) {
        //  绘制推荐页头条
        CoreUtils.setRatioSize(pagerModel.imageView, 8, 5, CoreUtils.getScreenWidth());
        // The tag lets onClick recover the item from the tapped view.
        pagerModel.imageView.setTag(model);
        pagerModel.imageView.setOnClickListener(this);
        // The video marker shows only when the channel is exactly "video".
        pagerModel.childView.findViewById(R.id.news_headlines_item_video_titlepager).setVisibility("video".equals
                (model.channel) ? View.VISIBLE : View.GONE);

        String mUrl = "";
        if (model.mAdsModel != null) {
            AdsModel.AdSourceModel ad_source = model.mAdsModel.ad_source;
            if (ad_source == null) {
                pagerModel.pageTitle = "";
                pagerModel.imageView.setImageURI(mUrl);

                AdsFeedbackModel mAdsFeedbackModel = new AdsFeedbackModel(AdsUtils.getSourceId(mAdsRequestModel), AdsUtils.getPositionId(mAdsRequestModel),
                        model.mAdsModel.request_id, model.mAdsModel.position, 100005);
                AdsUtils.reportFeedback(mAdsFeedbackModel);
                pagerModel.imgUrl = mUrl;
                return;
            }

            if (TextUtils.isEmpty(ad_source.title)) {
                pagerModel.pageTitle = "";
            } else {

                // With label "A" and title "B" the title reads "A：B", joined by a full-width
                // colon. Without a label it is just "B".
                pagerModel.pageTitle = TextUtils.isEmpty(ad_source.label) ? ad_source.title : (ad_source.label + "：" +
                        ad_source.title);
            }

            // Only the first image entry is used. A null entry or an empty pic falls back to an
            // empty url plus a feedback report.
            if (ad_source.image != null && !ad_source.image.isEmpty()) {
                AdsModel.AdSourceModel.ImageModel imageModel = ad_source.image.get(0);
                if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
                    pagerModel.imageView.setImageURI(mUrl);
                    AdsFeedbackModel mAdsFeedbackModel = new AdsFeedbackModel(AdsUtils.getSourceId(mAdsRequestModel), AdsUtils.getPositionId(mAdsRequestModel),
                            model.mAdsModel.request_id, model.mAdsModel.position, 100005);
                    AdsUtils.reportFeedback(mAdsFeedbackModel);
                } else {
                    mUrl = imageModel.pic;
                }
            } else {
                pagerModel.imageView.setImageURI(mUrl);
                AdsFeedbackModel mAdsFeedbackModel = new AdsFeedbackModel(AdsUtils.getSourceId(mAdsRequestModel), AdsUtils.getPositionId(mAdsRequestModel),
                        model.mAdsModel.request_id, model.mAdsModel.position, 100005);
                AdsUtils.reportFeedback(mAdsFeedbackModel);
            }
        } else {
            // Plain news item: the title comes from getTitle and the image from thumb.
            pagerModel.pageTitle = model.getTitle();
            mUrl = model.thumb;
        }
        pagerModel.imgUrl = mUrl;
    }

    @Override
    protected void onFinishInflate() {
        // These views must exist in the inflated layout, because setViewPagerAdapter and
        // onPageSelected use them without null checks.
        mViewPager = findViewById(R.id.base_news_headlines_view_container);
        // The pager's touches drive the pause and resume logic in onTouch.
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
        mIndicator = findViewById(R.id.base_news_page_indicator);
        mIndicator.setOnPageChangeListener(this);
        mTextView = findViewById(R.id.news_headlines_item_title);
        super.onFinishInflate();
    }

    /**
     * The first call creates the adapter, keeps every page off-screen-alive, and connects the
     * indicator. Later calls swap the pages inside the same adapter. Both paths then jump to page
     * 0 and either restart the timer with that page's title or clear the title and stop.
     */
    public void setViewPagerAdapter(LinkedList<BasePagerAdapter.PagerModel> pagerModels) {
        if (mPagerAdapter == null) {
            mPagerAdapter = new BasePagerAdapter(pagerModels);
            // The off-screen limit equals the page count, so no page is torn down while paging.
            mViewPager.setOffscreenPageLimit(CoreUtils.size(pagerModels));
            mViewPager.setAdapter(mPagerAdapter);
            // The adapter also listens for page changes, alongside this view.
            mViewPager.addOnPageChangeListener(mPagerAdapter);
            mIndicator.setViewPager(mViewPager);
        } else {
            mPagerAdapter.setChildViews(pagerModels);
            mPagerAdapter.notifyDataSetChanged();
            mIndicator.requestLayout();
        }

        mViewPager.setCurrentItem(0);
        if (mPagerAdapter.getCount() > 0) {
            mTextView.setText(mPagerAdapter.getPageTitle(mViewPager.getCurrentItem()));
            // Removing before posting keeps repeated calls from queuing two runnables, which would
            // advance pages twice as often.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        } else {
            mTextView.setText("");
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the position before children handle the event, so a click handled afterwards
        // sees where the finger was.
        mPoint.x = (int) ev.getX();
        mPoint.y = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Only the first DOWN or MOVE of a gesture gets through. Later moves find mTouchEvent
        // already true and are ignored.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) && !mTouchEvent
                .get()) {
            mHandler.removeCallbacks(mRunnable);
            mTouchEvent.set(true);
            if (listener != null) {
                listener.setInterceptTouch(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.setInterceptTouch(false);
            }
            // Release restarts a full delay before the next auto-advance.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
            mTouchEvent.set(false);
        }
        // Returning false leaves the event to the pager, so manual swiping still works.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions come from the adapter, and the page's image view id gives the index into data
        // below. Each list is bounds-checked on its own.
        if (position >= mPagerAdapter.getCount() || position < 0) {
            return;
        }
        if (mPagerAdapter.getChildViews() == null || mPagerAdapter.getChildViews().isEmpty() || mPagerAdapter.getChildViews()
                .get(position) == null) {
            return;
        }
        // Looking the model up by position keeps the title and the reports tied to the page
        // actually selected.
        BasePagerAdapter.PagerModel pagerModel = mPagerAdapter.getChildViews().get(position);
        if (pagerModel == null || pagerModel.imageView == null) {
            return;
        }
        View userAvater = pagerModel.imageView;
        ViewGroup.LayoutParams layoutParams = userAvater.getLayoutParams();
        if (layoutParams != null) {
            userAvater.setLayoutParams(userAvater.getLayoutParams());
        }
        int dataIndex = pagerModel.imageView.getId();
        if (dataIndex >= data.size() || dataIndex < 0) {
            return;
        }
        NewsGsonModel model = data.get(dataIndex);
        // An ad page is reported as shown unless is_gone is set. A plain page logs a headline
        // impression with its id and page position.
        if (model != null && model.mAdsModel != null) {
            if (model.mAdsModel != null && !model.mAdsModel.is_gone) {
                AdsUtils.reportShow(model.mAdsModel);
            }
        } else if (model != null) {
            AnalyticsHelper.trackHeadlineShow(String.valueOf(model.id), position);// 头条统计
        }

        // The shared title view always follows the selected page.
        mTextView.setText(mPagerAdapter.getPageTitle(position));
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a NewsGsonModel, that is the page images, are handled.
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof NewsGsonModel)) {
            return;
        }

        NewsGsonModel model = (NewsGsonModel) tag;
        AnalyticsHelper.trackClick(model.id + "", mTabId + "", "article", "slide");

        String url = model.url1;
        Intent intent = null;
        // Redirect items skip all routing and open the web page. scheme_msg_read set to true later
        // keeps them from being marked read.
        if (model.redirect) {
            intent = new Intent(getContext(), ActivityClasses.getWebActivityClass());
            intent.putExtra("url", model.url);
            intent.putExtra("newsId", model.id);
            intent.putExtra("scheme_msg_read", true);
        } else {
            // An ad link yields an intent and a click report at the touch point. If url is
            // non-empty, the branch below replaces this intent.
            if (model.mAdsModel != null && model.mAdsModel.ad_source != null && !TextUtils.isEmpty(model.mAdsModel.ad_source.android_link)) {
                intent = AdsUtils.createIntent(getContext(), model.mAdsModel.ad_source.android_link, model.mAdsModel);
                AdsUtils.reportClick(model.mAdsModel, mPoint);
            }
            if (!TextUtils.isEmpty(url)) {
                // A url without an http or https prefix is treated as an in-app scheme and
                // resolved by the router.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    intent = SchemeRouter.getInstance().parseIntent(getContext(), url);
                    if (intent != null) {
                        intent.putExtra("newsId", model.id);
                        // Only when the scheme resolves to the post activity do type 0 and the
                        // circle-post event get added.
                        if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getContext(),
                                ActivityClasses.getPostActivityClass())) == 0) {
                            intent.putExtra("type", 0);
                            MobclickAgent.onEvent(AppContextHolder.getAppContext(), "main_circle_post_click");
                        }
                    }
                } else {
                    // An http url opens the feed page for the "feed" channel and the news page for
                    // any other channel.
                    if ("feed".equals(model.channel)) {
                        FeedExtraModel feedExtraModel = new FeedExtraModel.Builder()
                                .feedId(model.id)
                                .url(url)
                                .template(model.template)
                                .redirect(model.is_redirect_h5)
                                .navigationStartTime(System.currentTimeMillis())
                                .build();
                        intent = ActivityClasses.getFeedIntent(getContext(), feedExtraModel);
                    } else {
                        NewsExtraModel newsExtraModel = new NewsExtraModel.Builder()
                                .newsId(model.id)
                                .url(url)
                                .title(model.title)
                                .template(model.template)
                                .redirect(model.is_redirect_h5)
                                .navigationStartTime(System.currentTimeMillis())
                                .build();
                        intent = ActivityClasses.getNewsIntent(getContext(), newsExtraModel);
                    }
                }
            }
            // Still no intent, for example an empty url and no ad link: the router is tried once
            // more with the raw url.
            if (intent == null) {
                intent = SchemeRouter.getInstance().parseIntent(getContext(), url);
            }
            // Last fallback by channel. "special" and "scover" must match exactly, while "ccover"
            // ignores case. Any other channel opens a headline news page.
            if (null == intent) {
                if ("special".equals(model.channel) || "scover".equals(model.channel)) {
                    Class<?> clz = ActivityClasses.getSpecialActivityClass();
                    intent = new Intent(getContext(), clz);
                    intent.putExtra("NEWS_ID_KEY", model.id);
                    intent.putExtra("URL", url);
                    intent.putExtra("IS_LOCAL_MESSAGE", true);
                } else if ("ccover".equalsIgnoreCase(model.channel)) {
                    Class<?> clz = ActivityClasses.getCoverActivityClass();
                    intent = new Intent(getContext(), clz);
                    intent.putExtra("NEWS_ID_KEY", model.id);
                } else {
                    NewsExtraModel newsExtraModel = new NewsExtraModel.Builder()
                            .newsId(model.id)
                            .url(url)
                            .isHeadLine(true)
                            .template(model.template)
                            .redirect(model.is_redirect_h5)
                            .navigationStartTime(System.currentTimeMillis())
                            .build();
                    intent = ActivityClasses.getNewsIntent(getContext(), newsExtraModel);
                }
            } else {
                // Any intent found earlier gets the item id under "newsId".
                intent.putExtra("newsId", model.id);
            }

        }
        // A goToMall intent is not started. A mall event is posted and the item is marked read
        // instead.
        boolean isGoToMall = intent.getBooleanExtra("goToMall", false);
        if (isGoToMall) {
            EventBus.getDefault().post(new MallOpenEvent());
            AdsReadStore.markRead(getContext(), model.id);
            return;
        }
        getContext().startActivity(intent);

        // Items opened through the redirect branch carry scheme_msg_read and are not marked read
        // here.
        boolean isFromScheme = intent.getBooleanExtra("scheme_msg_read", false);
        if (!isFromScheme) {
            AdsReadStore.markRead(getContext(), model.id);
        }
        // The suffix is the data index plus 1, so the first item's click is logged as "…_click_1".
        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "main_headline_banner_click_" + (v.getId() + 1));

        //log
        AnalyticsTracker.track(StatBuilder.with(getContext())
                .newEvent().position("flashimage")
                .url(url).extra(null));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stops auto-scroll for good. A later setViewPagerAdapter post runs once and stops, because
     * mLooping is false, until onShow sets it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * This runs only while a touch is active. Because mTouchEvent is then true, the listener is
     * told true on each scroll-state change until onTouch clears the flag.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null && mTouchEvent.get()) {
            listener.setInterceptTouch(!(state == ViewPager.SCROLL_STATE_IDLE && !mTouchEvent.get()));
        }
    }

    public void setTabId(long tabId) {
        this.mTabId = tabId;
    }

    /**
     * Pauses auto-scroll until onShow.
     */
    public void onHide() {
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Resumes auto-scroll unless more than half the view is above its parent's top. With height
     * 400, top -250 is below -200 and hides, while top -150 resumes.
     */
    public void onShow() {
        if (getTop() < -getHeight() / 2) {
            // 超过一半不可见
            onHide();
            return;
        }
        mLooping.set(true);
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, delayMillis);
    }

    /**
     * Replaces any earlier listener; null disables the callbacks.
     */
    public void setViewPagerInterceptTouchEventListener(InterceptTouchListener listener) {
        this.listener = listener;
    }
}
