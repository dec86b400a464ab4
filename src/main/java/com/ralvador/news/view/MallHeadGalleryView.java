/*
 * Shows a mall home header: an image carousel of up to five slides that advances by itself, above
 * up to three service tiles, with the carousel height taken from the screen width. setData stores
 * both lists, fills the tiles, builds one page per slide and passes the pages to a new adapter,
 * which also starts the timer. One Runnable, posted on a Handler, moves the pager forward every
 * delayMillis and posts itself again while mLooping is true. Touches, detaching, onHide and
 * setData cancel it; releasing a touch, attaching and onShow restart it. Tapping a tile or a slide
 * turns the tagged entity's scheme into an Intent, starts it and logs an analytics event.
 */
package com.ralvador.news.view;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.view.BasePagerAdapter;
import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.news.entity.MallHomeIndexEntity;
import com.ralvador.news.managers.AppMallSchemeHelper;
import com.ralvador.news.managers.AppSchemeHelper;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 商城首页头部焦点大图视图
 */

public class MallHeadGalleryView extends LinearLayout implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context mContext;
    /**
     * Optional parent callback, told true when a drag on the pager begins and false when it ends,
     * so an enclosing scroller can leave the gesture to the pager; it may stay null.
     */
    private ViewPagerInterceptTouchEventListener listener;
    private FootballViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private List<MallHomeIndexEntity.SlidesEntity> mDataSlides;//广告页焦点图数据
    private List<MallHomeIndexEntity.ServiceEntity> mDataService;//服务说明数据


    /**
     * These tiles are made visible only in refreshServiceUI, and each carries its ServiceEntity as
     * a tag for onClick.
     */
    private RelativeLayout mRl_service1, mRl_service2, mRl_service3;

    private BasePagerAdapter mPagerAdapter;
    /**
     * The Handler is bound to the thread that builds the view, so mRunnable runs there and can
     * touch the pager directly.
     */
    private Handler mHandler = new Handler();
    /**
     * Time in milliseconds before the first automatic advance and between later ones.
     */
    private long delayMillis = 5000;
    /** 切换循环, 开关. */
    private AtomicBoolean mLooping = new AtomicBoolean(true);
    /** 触屏开关. */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);

    public MallHeadGalleryView(Context context) {
        this(context, null);
    }

    /**
     * Used for XML inflation and by the one-argument constructor; it starts with an empty slide
     * list.
     */
    public MallHeadGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDataSlides = new ArrayList<>();
        initView();
    }

    public MallHeadGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout into this view, registers this object as the pager's touch, page-change
     * and click listener, and fixes the gallery height before any data arrives.
     */
    private void initView() {
        // 注意, 当前布局父类为linear layout.
        this.setOrientation(LinearLayout.VERTICAL);
        View.inflate(mContext, R.layout.view_mall_header_gallery, this);
        RelativeLayout rlGallery = (RelativeLayout) this.findViewById(R.id.rl_gallery);
        mViewPager = (FootballViewPager) this.findViewById(R.id.vp_header_container);
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
        mIndicator = (CirclePageIndicator) this.findViewById(R.id.page_indicator);
        mIndicator.setOnPageChangeListener(this);


        mRl_service1 = (RelativeLayout) this.findViewById(R.id.rl_service1);
        mRl_service2 = (RelativeLayout) this.findViewById(R.id.rl_service2);
        mRl_service3 = (RelativeLayout) this.findViewById(R.id.rl_service3);

        mRl_service1.setOnClickListener(this);
        mRl_service2.setOnClickListener(this);
        mRl_service3.setOnClickListener(this);
        // NOTE 默认高宽比例5:9, 平板4:9
        int height = (AppUtils.isTablet(mContext) ? 4 : 5) * mContext.getResources().getDisplayMetrics().widthPixels / 9;

        // For a 1080 px wide phone this gives 5 * 1080 / 9 = 600 px, and on a tablet 4 * 1080 / 9
        // = 480 px; multiplying before dividing keeps integer precision.
        rlGallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Cancels any pending advance first, so the old adapter is no longer driven;
     * setViewPagerAdapter posts it again. If slidesEntities is null, no adapter is set and the
     * timer stays off.
     */
    public void setData(List<MallHomeIndexEntity.SlidesEntity> slidesEntities, List<MallHomeIndexEntity.ServiceEntity> serviceEntities) {
        mHandler.removeCallbacks(mRunnable);
        mDataSlides = slidesEntities;
        mDataService = serviceEntities;
        refreshServiceUI();
        setChildViewData();
    }

    private void refreshServiceUI(){
        if (mDataService!=null){
            // Only the first three services are shown. Tiles beyond the list size are not touched
            // here, so they keep whatever visibility and tag they already had.
            for (int i = 0; i < mDataService.size()&&i<3; i++) {
               MallHomeIndexEntity.ServiceEntity serviceEntity=mDataService.get(i);
                if (i==0){
                    mRl_service1.setVisibility(View.VISIBLE);
                    mRl_service1.setTag(serviceEntity);
                    TextView tvService1=(TextView) this.findViewById(R.id.tv_service1);
                    tvService1.setText(serviceEntity.getTitle());
                    SimpleDraweeView simpleDraweeView=(SimpleDraweeView) this.findViewById(R.id.iv_service1);
                    simpleDraweeView.setImageURI(AppUtils.parse(serviceEntity.getImg_url()));
                }else if (i==1){
                    mRl_service2.setVisibility(View.VISIBLE);
                    mRl_service2.setTag(serviceEntity);
                    TextView tvService2=(TextView) this.findViewById(R.id.tv_service2);
                    tvService2.setText(serviceEntity.getTitle());
                    SimpleDraweeView simpleDraweeView=(SimpleDraweeView) this.findViewById(R.id.iv_service2);
                    simpleDraweeView.setImageURI(AppUtils.parse(serviceEntity.getImg_url()));
                }else if (i==2){
                    mRl_service3.setVisibility(View.VISIBLE);
                    mRl_service3.setTag(serviceEntity);
                    TextView tvService3=(TextView) this.findViewById(R.id.tv_service3);
                    tvService3.setText(serviceEntity.getTitle());
                    SimpleDraweeView simpleDraweeView=(SimpleDraweeView) this.findViewById(R.id.iv_service3);
                    simpleDraweeView.setImageURI(AppUtils.parse(serviceEntity.getImg_url()));
                }
            }
        }

    }

    /**
     * 设置banner的childview数据, 和对应图片数据
     */
    private void setChildViewData() {
        // Builds one PagerModel per slide, each holding a freshly inflated page and its image
        // view.
        LinkedList<BasePagerAdapter.PagerModel> childViewList = new LinkedList<>();
        if (mDataSlides != null) {
            int size = mDataSlides.size();
            //限制广告页最多五个
            if (size>5){
                // For example, seven slides give five pages, and slides 5 and 6 are dropped.
                size=5;
            }
            for (int i = 0; i < size; i++) {
                BasePagerAdapter.PagerModel pagerModel = new BasePagerAdapter.PagerModel();
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mall_head_item, null);
                pagerModel.childView = childView;
                pagerModel.imageView = (SimpleDraweeView) childView.findViewById(R.id.sdv_mall_head_item);
                // The image's id becomes the page index instead of a resource id, so onClick skips
                // the service cases and reaches the default branch, which reads the SlidesEntity
                // tag.
                pagerModel.imageView.setId(i);
               setupChildViews(pagerModel, mDataSlides.get(i), i);
                childViewList.add(pagerModel);
            }
            setViewPagerAdapter(childViewList);
        }
    }

    /**
     * 设置每个childview的数据
     *
     * @param pager
     * @param slidesEntity
     * @param position
     */
    private void setupChildViews(BasePagerAdapter.PagerModel pager, MallHomeIndexEntity.SlidesEntity slidesEntity, int position) {
        // Stores the index on the entity so the click handler can build the 1-based banner event
        // name.
        slidesEntity.setPosition(position);
        pager.imageView.setTag(slidesEntity);
        pager.imageView.setOnClickListener(this);
        String img_url = slidesEntity.getImg_url();
        // A square aspect ratio and a centred focus point, so any crop keeps the middle of the
        // picture.
        pager.imageView.setAspectRatio(1);
        pager.imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.5f));

        // With an empty URL no image request is made.
        if (!TextUtils.isEmpty(img_url)) {
            pager.imageView.setImageURI(AppUtils.parse(img_url));

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Each call creates a new adapter, rebinds the indicator to the pager and schedules the first
     * advance after delayMillis.
     */
    public void setViewPagerAdapter(LinkedList<BasePagerAdapter.PagerModel> mPagerModels) {
        mPagerAdapter = new BasePagerAdapter(mPagerModels);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        mHandler.postDelayed(mRunnable, delayMillis);//延迟一段时间后开始执行
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first DOWN or MOVE of a gesture stops auto-advance and asks the parent to lock.
        // Setting mTouchEvent keeps the following MOVE events from repeating this.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) && !mTouchEvent.get()) {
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
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs only for an in-range position and a non-empty page list.
        if (position < mPagerAdapter.getCount() && position >= 0 && mPagerAdapter.getChildViews() != null && !mPagerAdapter.getChildViews().isEmpty()) {
            if (mPagerAdapter.getChildViews().get(position) == null) {
                return;
            }
            BasePagerAdapter.PagerModel model = mPagerAdapter.getChildViews().get(position);
            if (model != null && model.imageView != null) {
                View v = model.imageView;
                if (v != null && v.getLayoutParams() != null) {
                    // Setting the same params again makes the view request a new layout for the
                    // selected page's image.
                    v.setLayoutParams(v.getLayoutParams());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Service tiles are matched by resource id. Slide images reach the default branch because
        // their ids were replaced with page indexes.
        switch (v.getId()){
            case R.id.rl_service1:
            case R.id.rl_service2:
            case R.id.rl_service3:
                if(v.getTag() instanceof MallHomeIndexEntity.ServiceEntity){
                    MallHomeIndexEntity.ServiceEntity serviceEntity=(MallHomeIndexEntity.ServiceEntity)v.getTag();
                    Intent intent_service = AppSchemeHelper.dealScheme(mContext, serviceEntity.getScheme(), null, true);
                    mContext.startActivity(intent_service);
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_home_policy_click");
                }
                break;
            default:
                Object tag=v.getTag();
                if (tag instanceof MallHomeIndexEntity.SlidesEntity){
                    //点击了广告页的某一页图片进行跳转
                    Intent img_intent =AppMallSchemeHelper.dealMallScheme(mContext,((MallHomeIndexEntity.SlidesEntity) tag).getScheme());
                    if (img_intent!=null){
                        mContext.startActivity(img_intent);
                    }
                    // The product-detail event is logged only when the resolved intent carries an
                    // "orderShopId" extra.
                    if (img_intent != null && img_intent.hasExtra("orderShopId")){
                        MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_product_detail_show_from_banner");
                    }
                    // The third slide (position 2) logs "mall_home_banner_3_click". This event is
                    // logged even when no intent was resolved.
                    String eventName = "mall_home_banner_" + (((MallHomeIndexEntity.SlidesEntity) tag).getPosition() + 1) + "_click";
                    MobclickAgent.onEvent(BaseApplication.getInstance(), eventName);
                }
                break;
        }
    }

    /**
     * Moves forward one page with a smooth scroll and wraps after the last page: with five pages,
     * item 2 goes to 3 and item 4 goes to 0. It posts itself again only while mLooping is true;
     * otherwise it clears any pending post.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLooping.get() && mViewPager != null && mPagerAdapter != null) {
                int ind = mViewPager.getCurrentItem();
                int size = mPagerAdapter.getCount();
                mViewPager.setCurrentItem(ind >= size - 1 ? 0 : ind + 1, true);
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

    /**
     * Attaching again turns looping back on, but restarts the countdown only if an adapter already
     * exists.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLooping.set(true);
        if (mViewPager != null && mPagerAdapter != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before the view detaches, so no queued advance runs afterwards.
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
        // viewpager的交互触发view page成为scrolling state.
        if (listener != null && mTouchEvent.get()) {
            // This branch runs only while mTouchEvent is true, so the argument always evaluates to
            // true here; the lock holds for touch-driven scrolling, and the unlock comes from
            // onTouch.
            listener.onIntercept(state != ViewPager.SCROLL_STATE_IDLE || mTouchEvent.get());
        }
    }


    /**
     * 设置ViewPager拦截监听.
     * 如果用户滑动viewpager, 则通知上层锁住事件分发.
     *
     * @param listener 上层接口, 查看是否应该禁用ScrollView滚动
     */
    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * Turns looping off and drops any queued advance; onShow or a new attach turns it back on.
     */
    public void onHide() {
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);

    }

    public void onShow() {
        // The view counts as hidden when its top sits more than half its height above its parent's
        // top. With a height of 600, a top of -350 hides it and a top of -250 restarts looping.
        if (getTop() < -getHeight() / 2) {
            onHide();
        } else {
            mLooping.set(true);
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        }
    }

    /**
     * Set by the parent; lock is true while the user drags the pager and false once the finger
     * lifts.
     */
    public interface ViewPagerInterceptTouchEventListener {
        void onIntercept(boolean lock);
    }
}
