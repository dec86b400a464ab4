/*
 * Shows the user's orders as six swipeable pages, an all page followed by five status groups, with
 * a tab strip kept in step with the pager in both directions. On creation it registers with
 * EventBus, builds the pager and tabs, and opens the page given by defaultPagePosition. It also
 * fires two network requests: cancel reasons, which are cached through CouponStore, and a notify
 * call that drives the coupon badge. A coupon-count request and the coupon row are tied to
 * showBottomCoupon, which is false and never changed here, so the row is hidden and that request
 * is skipped. Swipe-back and slide-out are allowed only on the first page.
 */
package com.ralvador.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.event.BadgeCountEvent;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.event.OrderTabSwitchEvent;
import com.ralvador.mall.model.CardModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.OrderAllFragment;
import com.ralvador.mall.ui.fragment.OrderAlreadyReceiveFragment;
import com.ralvador.mall.ui.fragment.OrderRetrunGoodsFragment;
import com.ralvador.mall.ui.fragment.OrderWillDeliveryFragment;
import com.ralvador.mall.ui.fragment.OrderWillPayFragment;
import com.ralvador.mall.ui.fragment.OrderWillReceiveFragment;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.TabItemLayout2;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@Router
@NBSInstrumented
public class MyOrderActivity extends BaseMallActivity implements View.OnClickListener {
    private static final String TAG = "MyOrderActivity";
    public NBSTraceUnit _nbs_trace;
    private OrderPagerAdapter mAdapter;
    TextView mCouponNumTv;
    ImageView mIvCouponNotify;
    FlingLeftViewPager mViewPager;
    TabItemLayout2 mTabLayout;
    DeprecatedTitleView mTitleView;
    RelativeLayout mMyCoupon;
    /**
     * Gates both the coupon-count request and the visibility of the coupon row in onCreate.
     */
    private boolean showBottomCoupon = false;

    /**
     * Opens the screen at the given page index, 0 to 5 in adapter order, and passes couponNum as
     * an extra.
     */
    public static void start(Context context, int position, int couponNum) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("couponNum", couponNum);
        intent.putExtra("defaultPagePosition", position);
        context.startActivity(intent);
    }

    /**
     * A static helper that takes a Context, distinct from the instance method
     * Activity.getIntent(). It builds an intent for the first page and leaves starting it to the
     * caller.
     */
    public static Intent getIntent(Context context, int couponNum) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("couponNum", couponNum);
        intent.putExtra("defaultPagePosition", 0);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_order);
        mCouponNumTv = (TextView) findViewById(R.id.tv_coupon_num);
        mViewPager = (FlingLeftViewPager) findViewById(R.id.view_pager);
        mMyCoupon = (RelativeLayout) findViewById(R.id.my_coupon);
        mTabLayout = (TabItemLayout2) findViewById(R.id.tab_layout);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mIvCouponNotify = (ImageView) findViewById(R.id.iv_coupon_notify);
        // This registration is paired with the unregister in onDestroy. With this EventBus,
        // onEvent methods run on the posting thread and onEventMainThread runs on the main thread.
        EventBus.getDefault().register(this);
        mTitleView.setTitle(getString(R.string.order_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        mAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // With six pages, a limit of 6 keeps every page's fragment alive once created, instead of
        // letting the state adapter destroy pages far from the current one.
        mViewPager.setOffscreenPageLimit(6);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);

        // Tab order must match the fragments array in OrderPagerAdapter, because tab index and
        // page index are used interchangeably; the trailing 0 preselects the first tab.
        mTabLayout.setupData(new ArrayList<String>() {{
            add(getString(R.string.threadfrag_all));
            add(getString(R.string.order_tab_title_1));
            add(getString(R.string.order_tab_title_11));
            add(getString(R.string.order_tab_title_2));
            add(getString(R.string.order_tab_title_3));
            add(getString(R.string.order_tab_title_4));
        }}, 0);

        mMyCoupon.setOnClickListener(this);
        if (showBottomCoupon) {
            requestCouponCount();
        }
        requestNotify();
        requestCanCleReason(this);
        // The badge starts hidden; requestNotify's response listener decides later whether to show
        // it.
        mIvCouponNotify.setVisibility(View.GONE);
        // When the requested page is not 0, the page change listener selects the matching tab; for
        // page 0 the tab preselected above already matches.
        mViewPager.setCurrentItem(CoreUtils.getIntExtra(getIntent(), "defaultPagePosition", 0));
        if (!showBottomCoupon) {
            mMyCoupon.setVisibility(View.GONE);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Posts to order/cancelreason and stores any non-empty raw response through CouponStore; an
     * empty body leaves the stored value untouched.
     */
    private void requestCanCleReason(final Context context) {
        PostRequest request = new PostRequest(ApiConfig.Urls.mallBaseUrl + "order/cancelreason",
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            CouponStore.save(context, response);
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are shown only while the activity is alive, so no toast appears after the
                // screen has closed. A non-empty server message from parseError wins over the
                // generic request_fail text.
                if (!(isFinishing() || isDestroyed())) {
                    ErrorEntity entity = AppUtils.parseError(error);
                    String string = context.getString(R.string.request_fail);
                    if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                        string = entity.getMessage();
                    }
                    ToastUtil.show(context, string);
                }
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }


    /**
     * Any posted NotifyEntity hides the badge, whatever its content.
     */
    public void onEvent(NotifyEntity entity) {
        mIvCouponNotify.setVisibility(View.GONE);
    }

    /**
     * Fills the coupon label with the first case that applies: a discount5 amount, else a positive
     * coupon count, else no_discount; a null body also gives no_discount. For example, a count of
     * 3 with no discount5 shows mall_coupon_num formatted with 3.
     */
    private void requestCouponCount() {
        GsonRequest<CardModel> request = new GsonRequest<CardModel>(0
                , ApiConfig.Urls.mallBaseUrl + "coupon/count", CardModel.class, getHeader(), null, new Listeners.ResponseListener<CardModel>() {
            @Override
            public void onResponse(CardModel countEntity) {
                if (countEntity != null) {
                    if (countEntity.hasDiscount5()) {
                        mCouponNumTv.setText(CoreUtils.getString(R.string.mall_discount5_num, countEntity.account_5_amount));
                    } else {
                        if (countEntity.count > 0) {
                            mCouponNumTv.setText(CoreUtils.getString(R.string.mall_coupon_num, countEntity.count));
                        } else {
                            mCouponNumTv.setText(R.string.no_discount);
                        }
                    }
                } else {
                    mCouponNumTv.setText(R.string.no_discount);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On failure the label falls back to mall_coupon_num formatted with "0", unless
                // the activity is finishing or destroyed.
                mCouponNumTv.setText(String.format(MyOrderActivity.this.context.getString(R.string.mall_coupon_num), "0"));
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the coupon row is handled; clicks on other views pass through with no action.
        switch (v.getId()) {
            case R.id.my_coupon:
                CouponMineListActivity.start(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A non-null badge event refreshes the badge from the server; a null one just hides it.
     */
    public void onEventMainThread(BadgeCountEvent event) {
        if (event != null) {
            requestNotify();
        } else {
            mIvCouponNotify.setVisibility(View.GONE);
        }
    }


    /**
     * All six fragments are created once, together with the adapter, and getItem hands back the
     * same instance for each position. A position outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    class OrderPagerAdapter extends FragmentStatePagerAdapter {
        Fragment[] fragments = new Fragment[]{
                OrderAllFragment.newInstance("OrderAllFragment"),
                OrderWillPayFragment.newInstance("OrderWillPayFragment"),
                OrderWillDeliveryFragment.newInstance("OrderWillDeliveryFragment"),
                OrderWillReceiveFragment.newInstance("OrderWillReceiveFragment"),
                OrderAlreadyReceiveFragment.newInstance("OrderAlreadyReceiveFragment"),
                OrderRetrunGoodsFragment.newInstance("OrderRetrunGoodsFragment")
        };

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            //设置tab选中
            mTabLayout.setItemSelected(position);

            // Swipe-back is enabled only on the first page, so on later pages a horizontal swipe
            // is left to the pager.
            if (position == 0) {
                setSwipeBackEnable(true);
            } else {
                setSwipeBackEnable(false);
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private TabItemLayout2.TabItemLayoutListener2 tabItemLayoutListener = new TabItemLayout2.TabItemLayoutListener2() {
        @Override
        public void onItemClicked(int position) {
            //切换viewpager
            mViewPager.setCurrentItem(position);
            // setCurrentItem fires onPageSelected only when the page actually changes, so the tab
            // is also selected here directly; tapping the current tab still marks it selected.
            mTabLayout.setItemSelected(position);
        }
    };

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Records a show event on every resume, including returns from other screens.
        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "mall_order_total_show");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Before each touch is dispatched, slide-out is enabled only on page 0, the same rule
        // onPageSelected applies to swipe-back; the null check skips this while the pager is
        // unassigned.
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() != 0) {
                setSlideOutEnable(false);
            } else {
                setSlideOutEnable(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Requests the user's notify flags. A coupon value above 0 shows the badge, while zero, a
     * negative value or a null body hides it. Errors are ignored, so the badge keeps its current
     * state.
     */
    private void requestNotify() {
        addRequest(new GsonRequest<>(ApiConfig.Urls.apiBaseUrl + "/users/notify", NotifyEntity.class, getHeader(),
                new Listeners.ResponseListener<NotifyEntity>() {
                    @Override
                    public void onResponse(NotifyEntity response) {
                        if (response != null) {
                            if (response.getCoupon() > 0) {
                                mIvCouponNotify.setVisibility(View.VISIBLE);
                            } else {
                                mIvCouponNotify.setVisibility(View.GONE);
                            }
                        } else {
                            mIvCouponNotify.setVisibility(View.GONE);
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                return;
            }
        }));
    }

    /**
     * Advances from page 3 (OrderWillReceiveFragment) to page 4 (OrderAlreadyReceiveFragment) only
     * when page 3 is showing; on any other page the event is ignored.
     */
    public void onEvent(OrderTabSwitchEvent event) {
        if (mViewPager.getCurrentItem() == 3) {
            mViewPager.setCurrentItem(4);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a reused instance jump to a new page; without the extra the current page stays.
        // setIntent is not called, so getIntent() still returns the intent from creation.
        if (intent != null && intent.hasExtra("defaultPagePosition")) {
            int position = CoreUtils.getIntExtra(intent, "defaultPagePosition", 0);
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The agent's begin and end hooks around the super call measure the time spent in it.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
}
