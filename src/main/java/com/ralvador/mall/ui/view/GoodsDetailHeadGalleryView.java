/*
 * Shows a product's slide images in an auto-rotating pager with a dot indicator, plus an optional
 * image badge and text tag taken from the product labels. setData stores the slides, builds one
 * square image page per slide and installs a new adapter. It then posts the rotation runnable on
 * the Handler created with this view. The runnable moves forward one page every five seconds,
 * wrapping to the first, and reposts itself while mLooping is true. onHide, onShow and window
 * detach stop or restart rotation; detach also removes all children, which onAttachedToWindow
 * rebuilds from the stored slides.
 */
package com.ralvador.mall.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.mall.R;
import com.ralvador.mall.model.GoodsDetailModel;
import com.ralvador.news.entity.MallHomeIndexEntity;
import com.ralvador.mall.model.ProductLabelModel;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.BasePagerAdapter;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Both the pager and the indicator register this view as their page-change listener.
 */
@NBSInstrumented
public class GoodsDetailHeadGalleryView extends LinearLayout implements ViewPager.OnPageChangeListener{

    /**
     * Optional; it is notified only while a user-started drag is in progress or settling.
     */
    private ViewPagerTouchListener listener;
    private TextView mTag2;
    private UnifyImageView mImageTag;

    /**
     * isTouching is true while the pager is dragging or settling after a drag, and false once it
     * is idle again.
     */
    public interface ViewPagerTouchListener {
        void onTouchStateChanged(boolean isTouching);
    }

    private BasePagerAdapter mPagerAdapter;
    /**
     * Page count of the adapter last installed by setViewPagerAdapter; getViewPagerCount instead
     * counts mDataSlides.
     */
    public int mViewPagerCount;
    private FootballViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private List<MallHomeIndexEntity.ServiceEntity> mDataService;
    private List<GoodsDetailModel.SlidesEntity> mDataSlides;

    private Context mContext;

    /**
     * Only this constructor starts with an empty slide list; the three-argument one leaves
     * mDataSlides null until setData, which setChildViewData tolerates.
     */
    public GoodsDetailHeadGalleryView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        mDataSlides = new ArrayList<>();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GoodsDetailHeadGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public GoodsDetailHeadGalleryView(Context context) {
        this(context, null);
    }

    private Handler mHandler = new Handler();
    private long delayMillis = 5000;  //轮播间隔为5秒

    public int mCurrentItem;

    /**
     * True at start; onHide and detach clear it and onShow sets it again. The runnable checks it
     * before and after each step, so clearing it ends the repost chain.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true);
    /**
     * Set when a drag begins and cleared on idle, so the runnable's own page changes never reach
     * the listener.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);

    /**
     * Moves one page forward with animation and wraps from the last page to the first; with three
     * pages the order is 0, 1, 2, 0. It needs mPagerAdapter to be set, which setViewPagerAdapter
     * does before posting it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLooping.get() && mViewPager != null) {
                int currentPage = mViewPager.getCurrentItem();
                if (currentPage >= mPagerAdapter.getCount() - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                mViewPager.setCurrentItem(currentPage, true);
                if (mLooping.get())
                    mHandler.postDelayed(mRunnable, delayMillis);
                else {
                    mHandler.removeCallbacks(mRunnable);
                }
            } else {
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };

    //初始化UI
    private void initView(){
        // Runs from the constructors and again from onAttachedToWindow after detach has removed
        // all children.
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(mContext).inflate(R.layout.view_goods_detail_header_gallery, this , true);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_gallery);
        mViewPager = (FootballViewPager) findViewById(R.id.vp_header_container);
        mTag2 = (TextView) findViewById(R.id.tv_tag2);
        mImageTag = (UnifyImageView) findViewById(R.id.image_tag);
        mViewPager.setOnPageChangeListener(this);

        //View指示器
        mIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        mIndicator.setOnPageChangeListener(this);
    }

    public void setData(GoodsDetailModel goodsData){
        // Both tags are hidden before the labels are scanned, so tags from an earlier product do
        // not remain. Labels with an empty type are skipped. Layer 1 with type image shows the
        // image badge, and layer 2 with type text sets and shows the text tag; other layers are
        // ignored. A later matching label overrides an earlier one.
        mDataSlides = goodsData.getSlides();
        setChildViewData();
        mTag2.setVisibility(GONE);
        mImageTag.setVisibility(GONE);
        if(goodsData.getLabels() != null){
            for (ProductLabelModel labelModel : goodsData.getLabels()){
                if(TextUtils.isEmpty(labelModel.getType()))
                    continue;
                switch (labelModel.getLayer()){
                    case 1:

                        //角标地址
                        if(TextUtils.isEmpty(labelModel.getType()))
                            continue;
                        if("image".equals(labelModel.getType())){
                            mImageTag.setVisibility(VISIBLE);
                            MallUtils.loadLabelImage(mImageTag, labelModel.getValue());
                        }
                    break;

                    case 2:
                        if(TextUtils.isEmpty(labelModel.getType()))
                            continue;
                        if("text".equals(labelModel.getType())){
                            mTag2.setText(labelModel.getValue());
                            mTag2.setVisibility(VISIBLE);
                        }
                    break;

                }
            }
        }
    }


    //Set child view data
    private void setChildViewData()
    {
        // Each page's image gets its slide index as its view id. When mDataSlides is null, no
        // adapter is installed and rotation is not scheduled.
        LinkedList<BasePagerAdapter.PagerModel> pagerModels = new LinkedList<BasePagerAdapter.PagerModel>();

        if(mDataSlides != null){

            int count = mDataSlides.size();
            for (int i = 0; i < count; i++) {
                BasePagerAdapter.PagerModel pagerModel = new BasePagerAdapter.PagerModel();
                pagerModel.childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_head_item, null);
                pagerModel.imageView = (UnifyImageView) pagerModel.childView.findViewById(R.id.sdv_mall_head_item);
                pagerModel.imageView.setId(i);
                setupChildViews(pagerModel, mDataSlides.get(i));
                pagerModels.add(pagerModel);
            }

            setViewPagerAdapter(pagerModels);
        }
    }

    private void setupChildViews(BasePagerAdapter.PagerModel pagerModel, GoodsDetailModel.SlidesEntity adContentEntity)
    {
        // The slide entity is kept as the view tag; the square aspect ratio and centered focus
        // point crop the image around its middle.
        pagerModel.imageView.setTag(adContentEntity);

        String adPhotoUrl = adContentEntity.getImg_url();

        pagerModel.imageView.setAspectRatio(1f);
        pagerModel.imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.5f));
        if (!TextUtils.isEmpty(adPhotoUrl)) {
            pagerModel.imageView.setImageURI(AppUtils.getImageUri(adPhotoUrl));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Pending rotation is removed before a new post, so repeated calls never run two chains at
     * once. mLooping is left as it is, so after onHide the new post stops on its first run.
     */
    public void setViewPagerAdapter(LinkedList<BasePagerAdapter.PagerModel> pagerModels) {
        mPagerAdapter = new BasePagerAdapter(pagerModels);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, delayMillis);
        mViewPagerCount = pagerModels.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 拦截touch事件，防止与上下滑动发生事件冲突
        mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Each early return guards against a position outside the adapter or a missing page model, and
     * each one calls the exit hook. Setting the image's own layout params again requests a fresh
     * layout of that image. mCurrentItem is then read from the pager, not taken from position.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);

        if (position >= mPagerAdapter.getCount() || position < 0) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        if (mPagerAdapter.getChildViews() == null || mPagerAdapter.getChildViews().isEmpty()) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        if (mPagerAdapter.getChildViews().get(position) == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        BasePagerAdapter.PagerModel pagerModel = mPagerAdapter.getChildViews().get(position);
        if (pagerModel == null || pagerModel.imageView == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        View item = pagerModel.imageView;
        if (item != null && item.getLayoutParams() != null) {
            item.setLayoutParams(item.getLayoutParams());

        }
        mCurrentItem = mViewPager.getCurrentItem();
        NBSActionInstrumentation.onPageSelectedExit();
    }



    /**
     * Only rebuilds when detach has removed the children. The rebuild posts the runnable, but
     * mLooping stays false from the detach until onShow sets it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() == 0) {
            initView();
            setChildViewData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Rotation stops before the children are removed. onAttachedToWindow rebuilds them when the
        // view is attached again.
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }


    /**
     * Forwards state != 0, meaning not idle: dragging gives true, settling after a drag gives
     * true, and idle gives false before the flag is cleared.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            mTouchEvent.set(true);
        }
        if (listener != null && (mTouchEvent.get())) {
            listener.onTouchStateChanged(state != 0);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mTouchEvent.set(false);
        }
    }

    public void onHide() {
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Stays stopped when more than half of the view has moved above its parent's top. For example,
     * with height 600 and top -350, -350 is below -300, so it hides; otherwise rotation restarts
     * after a full five-second delay.
     */
    public void onShow() {
        if (getTop() < -getHeight() / 2) {
            onHide();
        } else {
            mLooping.set(true);
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        }
    }

    public void setViewPagerInterceptTouchEventListener(ViewPagerTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Counts stored slides rather than adapter pages, and returns 0 for a null or empty list.
     */
    public int getViewPagerCount(){
        return (mDataSlides != null && !mDataSlides.isEmpty()) ? mDataSlides.size() : 0;
    }

}
