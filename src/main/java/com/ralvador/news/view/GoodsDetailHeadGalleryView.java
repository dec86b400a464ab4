/*
 * Shows a square product image carousel with a page indicator, text or image tag badges and a
 * right-hand label, and advances its pages automatically. setData builds one page per slide.
 * setViewPagerAdapter then installs the adapter and schedules mRunnable on mHandler. Each run
 * moves to the next page, wrapping to the first, and reposts itself while mLooping is true. onHide
 * and onDetachedFromWindow clear mLooping and drop the pending run, while onShow restarts the
 * cycle unless the view has scrolled mostly out of its parent. mCurrentItem and mViewPagerCount
 * are public so callers can read the selected page and the page count.
 */
package com.ralvador.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.news.view.BasePagerAdapter;
import com.ralvador.news.entity.MallHomeIndexEntity;
import com.ralvador.news.model.GoodsDetailModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GoodsDetailHeadGalleryView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private FootballViewPager mViewPager;
    private List<GoodsDetailModel.SlidesEntity> mDataSlides;

    private BasePagerAdapter mPagerAdapter;
    private CirclePageIndicator mIndicator;
    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * Interval in milliseconds between automatic page advances, and also the delay before the
     * first one.
     */
    private long delayMillis = 5000;
    private TextView mTag1;
    private TextView mTag2;
    private SimpleDraweeView mImageTag;
    private TextView mTagRight;


    /**
     * Page index last stored by onPageSelected; it stays 0 until the page changes.
     */
    public int mCurrentItem;
    /**
     * Number of pages in the adapter last installed by setViewPagerAdapter.
     */
    public int mViewPagerCount;
    private List<MallHomeIndexEntity.ServiceEntity> mDataService;
    /**
     * Gate for the auto-advance loop: mRunnable reposts itself only while this is true.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true);
    /**
     * Must be true for onPageScrollStateChanged to notify the intercept listener.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);

    public GoodsDetailHeadGalleryView(Context context) {
        this(context, null);
    }

    public GoodsDetailHeadGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The two-argument path starts with an empty slide list, so the field is non-null before
        // any setData.
        mDataSlides = new ArrayList<>();
        initView();
    }

    @TargetApi(11)
    public GoodsDetailHeadGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the header layout into this view itself, so the findViewById calls below
        // resolve its children.
        inflate(mContext, R.layout.view_goods_detail_header_gallery, this);
        RelativeLayout rlGallery = (RelativeLayout) findViewById(R.id.rl_gallery);
        mViewPager = (FootballViewPager) findViewById(R.id.vp_header_container);
        mTag1 = (TextView) findViewById(R.id.tv_tag1);
        mTag2 = (TextView) findViewById(R.id.tv_tag2);
        mImageTag = (SimpleDraweeView) findViewById(R.id.image_tag);
        mTagRight = (TextView) findViewById(R.id.tv_tag_right);
        // Both the pager and the indicator report page changes to this view.
        mViewPager.setOnPageChangeListener(this);
        mIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        mIndicator.setOnPageChangeListener(this);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The height is set to the display width so the gallery area is square, matching the 1.0
        // aspect ratio given to each slide image; e.g. a 1080-pixel-wide display gives a 1080 by
        // 1080 pixel area.
        rlGallery.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, width));
    }

    /**
     * Replaces the slides and rebuilds the pages, leaving the tags and label as they were.
     */
    public void setData(List<GoodsDetailModel.SlidesEntity> slidesEntities) {
        mDataSlides = slidesEntities;
        setChildViewData();
    }

    public void setData(GoodsDetailModel model) {
        mDataSlides = model.getSlides();
        setChildViewData();
        // Tags are handled in list order: a "text" tag at index 0 fills mTag1, a "text" tag at any
        // later index fills mTag2, and any other type hides both text tags and loads its value as
        // an image URI into mImageTag. Later entries overwrite earlier ones, so with tags [text A,
        // text B, text C] mTag2 ends up showing C.
        if (model.getTags() != null && model.getTags().size() > 0) {
            mTag1.setVisibility(GONE);
            mTag2.setVisibility(GONE);
            for (int i = 0; i < model.getTags().size(); i++) {
                if (model.getTags().get(i).getType().equals("text")) {
                    if (i == 0) {
                        mTag1.setVisibility(VISIBLE);
                        mTag1.setText(model.getTags().get(i).getValue());
                        mTag1.setBackgroundResource(R.drawable.selector_blue_border_blue_bg);
                    } else {
                        mTag2.setVisibility(VISIBLE);
                        mTag2.setText(model.getTags().get(i).getValue());
                        mTag2.setBackgroundResource(R.drawable.selector_blue_border_blue_bg);
                    }
                } else {
                    mTag1.setVisibility(GONE);
                    mTag2.setVisibility(GONE);
                    mImageTag.setImageURI(AppUtils.parse(model.getTags().get(i).getValue() + ""));
                }
            }
        } else {
            // With no tags both text badges are hidden, and mImageTag is left unchanged.
            mTag1.setVisibility(GONE);
            mTag2.setVisibility(GONE);
        }
        // The right-hand label shows only for a non-null, non-empty string.
        if (model.getLabel() != null && !model.getLabel().equals("")) {
            mTagRight.setVisibility(VISIBLE);
            mTagRight.setText(model.getLabel());
            mTagRight.setBackgroundResource(R.drawable.icon_banner_right_tag);
        } else {
            mTagRight.setVisibility(GONE);
        }
    }

    /**
     * Builds a fresh page list from mDataSlides; when that list is null nothing is rebuilt and the
     * previous adapter stays.
     */
    private void setChildViewData() {
        LinkedList<BasePagerAdapter.PagerModel> childViewList = new LinkedList<>();
        if (mDataSlides != null) {
            int size = mDataSlides.size();
            for (int i = 0; i < size; i++) {
                BasePagerAdapter.PagerModel pagerModel = new BasePagerAdapter.PagerModel();
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_head_item, null);
                pagerModel.childView = childView;
                pagerModel.imageView = (SimpleDraweeView) childView.findViewById(R.id.sdv_mall_head_item);
                // Each image gets its slide index as its view id, so the image for slide i has id
                // i.
                pagerModel.imageView.setId(i);
                setupChildViews(pagerModel, mDataSlides.get(i));
                childViewList.add(pagerModel);
            }
            // An empty slide list still installs an adapter with zero pages and starts the timer.
            setViewPagerAdapter(childViewList);
        }
    }

    private void setupChildViews(BasePagerAdapter.PagerModel pager, GoodsDetailModel.SlidesEntity slidesEntity) {
        // The slide entity is stored as the view tag so it can be read back from the image.
        pager.imageView.setTag(slidesEntity);
        String img_url = slidesEntity.getImg_url();
        // Images are square and centred on their focus point, matching the square gallery area set
        // in initView.
        pager.imageView.setAspectRatio(1.0f);
        pager.imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.5f));
        // An empty or null URL leaves the image unloaded.
        if (!TextUtils.isEmpty(img_url)) {
            pager.imageView.setImageURI(AppUtils.parse(img_url));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * A new adapter is created on each call, replacing any earlier pages.
     */
    public void setViewPagerAdapter(LinkedList<BasePagerAdapter.PagerModel> mPagerModels) {
        mPagerAdapter = new BasePagerAdapter(mPagerModels);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        // The first automatic advance happens delayMillis after the adapter is set; a pending one
        // is dropped first, so a second setData does not start a second chain.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, delayMillis);
        mViewPagerCount = mPagerModels.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a page scrolls, the pager's parent is asked not to intercept touch events, so the
        // parent does not take over the horizontal swipe.
        mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int position) {
        // These range and null checks reject a position that lies outside the current adapter's
        // page list.
        if (position < mPagerAdapter.getCount()
                && position >= 0
                && mPagerAdapter.getChildViews() != null
                && !mPagerAdapter.getChildViews().isEmpty()
                && mPagerAdapter.getChildViews().get(position) != null) {
            BasePagerAdapter.PagerModel model = mPagerAdapter.getChildViews().get(position);
            if (model != null && model.imageView != null) {
                View v = model.imageView;
                if (v != null && v.getLayoutParams() != null) {
                    // Reapplying the same layout params requests a new layout of the selected
                    // image.
                    v.setLayoutParams(v.getLayoutParams());
                }
                // The index is read from the pager rather than taken from the position argument.
                mCurrentItem = mViewPager.getCurrentItem();

            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop is stopped and the pending run removed before the children go, so no later tick
        // reaches the pager after detach.
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Stop when looping was switched off between ticks, or before any adapter is set.
            // Nothing is reposted, so the cycle ends here.
            if (!mLooping.get() || mViewPager == null || mPagerAdapter == null) {
                mHandler.removeCallbacks(mRunnable);
                return;
            }
            // The next page wraps around: with 4 pages, index 3 goes to 0 and index 1 goes to 2.
            // With 0 pages, size - 1 is -1, so the index check picks 0.
            final int ind = mViewPager.getCurrentItem();
            final int size = mPagerAdapter.getCount();
            final int item = ind >= size - 1 ? 0 : ind + 1;
            mViewPager.setCurrentItem(item, true);
            // The run reposts only while looping is on, so successive ticks stay one interval
            // apart.
            if (mLooping.get()) {
                mHandler.postDelayed(mRunnable, delayMillis);
            } else {
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {
        // Because mTouchEvent was already true at this guard, the value passed is true whatever
        // the scroll state.
        if (listener != null && mTouchEvent.get()) {
            listener.onIntercept((state != ViewPager.SCROLL_STATE_IDLE) || mTouchEvent.get());
        }
    }

    /**
     * Stops auto-advance without changing the current page; onShow restarts it.
     */
    public void onHide() {
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
    }

    public void onShow() {
        // getTop is relative to the parent, so a top below minus half the height means more than
        // half the view has scrolled off above; e.g. with height 600, a top of -301 hides the
        // gallery and a top of -300 restarts it.
        if (getTop() < -getHeight() / 2) {
            onHide();
        } else {
            mLooping.set(true);
            // Any pending run is removed first, so repeated onShow calls keep a single chain.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        }
    }

    /**
     * Optional receiver for onIntercept calls; while it is null, none are sent.
     */
    private ViewPagerInterceptTouchEventListener listener;

    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * Callback through which the gallery tells its host whether to intercept touch events.
     */
    public interface ViewPagerInterceptTouchEventListener {
        public void onIntercept(boolean flag);
    }

}
