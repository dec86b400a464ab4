/*
 * Shows the user's mall orders as five swipeable pages (all, then four order states), with a tab
 * strip and a coupon row above them. The tab strip and the pager are kept on the same position
 * through two listeners: a swipe highlights the tab, and a tab click moves the pager. On creation
 * it sets the coupon notification dot from the launch extra and sends requests for the coupon
 * count and the order cancel reasons. The dot is then updated by EventBus events. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.BaseFragmentActivity;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.fragment.OrderAllFragment;
import com.ralvador.news.fragment.OrderAlreadyReceiveFragment;
import com.ralvador.news.fragment.OrderRetrunGoodsFragment;
import com.ralvador.news.fragment.OrderWillPayFragment;
import com.ralvador.news.fragment.OrderWillReceiveFragment;
import com.ralvador.news.fragment.RightSlidingMenuFragment;
import com.ralvador.news.model.ConfirmOrderModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.news.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = MyOrderActivity.class.getSimpleName();
    TitleView mTitleView;
    FlingLeftViewPager mViewPager;
    TabItemLayout mTabLayout;
    TextView mCouponNumTv;
    private MyAdapter mAdapter;
    RelativeLayout mMyCoupon;
    /**
     * Coupon count passed in through start(); it only decides whether the notification dot is
     * visible at startup.
     */
    private int mCouponNum;
    ImageView mIvCouponNotify;

    /**
     * The extra key "couponNum" must match the key read by getIntExtra in onCreate, or the count
     * falls back to 0.
     */
    public static void start(Context context, int couponNum) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("couponNum", couponNum);
        context.startActivity(intent);
    }

    /**
     * A fling to the left past the pager closes the screen, the same as the title bar's back
     * button.
     */
    private FlingLeftViewPager.OnFlingLeftViewPagerListener onFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {

        @Override
        public void onFlingLeft() {
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_order);
        mCouponNumTv = (TextView) findViewById(R.id.tv_coupon_num);
        mViewPager = (FlingLeftViewPager) findViewById(R.id.view_pager);
        mMyCoupon = (RelativeLayout) findViewById(R.id.my_coupon);
        mTabLayout = (TabItemLayout) findViewById(R.id.tab_layout);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mIvCouponNotify = (ImageView) findViewById(R.id.iv_coupon_notify);
        // Registering here lets onEvent and onEventMainThread receive posts until the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

        mTitleView.setTitle(getString(R.string.order_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);

        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {

            }
        });
        // With the default of 0, for example when started without the extra, the dot is hidden.
        mCouponNum = getIntent().getIntExtra("couponNum", 0);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mViewPager.setOnFlingLeftViewPagerListener(onFlingLeftViewPagerListener);
        // With five pages, a limit of 5 covers every other page (at most 4 away), so all pages
        // stay created while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mTabLayout.setTabItemLayoutListener(tabItemLayoutListener);

        // Tab labels must be in the same order as the adapter's fragments array, because tab index
        // and pager index are used as each other. The trailing 0 selects the first tab.
        mTabLayout.setupData(new ArrayList<String>() {
            {
                add(getString(R.string.threadfrag_all));
                add(getString(R.string.order_tab_title_1));
                add(getString(R.string.order_tab_title_2));
                add(getString(R.string.order_tab_title_3));
                add(getString(R.string.order_tab_title_4));
            }
        }, 0);
        mMyCoupon.setOnClickListener(this);
        // Both requests run asynchronously through addRequest, so the dot below is set from the
        // extra before any response arrives.
        requesCouponCount();
        requestCanCleReason(this);
        if (mCouponNum > 0) {
            mIvCouponNotify.setVisibility(View.VISIBLE);
        } else {
            mIvCouponNotify.setVisibility(View.GONE);
        }
    }

    /**
     * update item count
     */
    private void setTabItemNum(int tabItem, String num) {
        // Null or empty input leaves the tab unchanged. Otherwise, for example, "7" shows 7 and
        // "150" is capped to "99". "0" or a negative value also leaves the tab unchanged, and a
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        if (num == null || "".equals(num)) {
            return;
        }

        int numTemp = Integer.valueOf(num);
        if (numTemp > 0 && numTemp <= 99) {
            mTabLayout.getTabItem(tabItem).setTabNum(num);
            mTabLayout.getTabItem(tabItem).getTabNumView().setBackgroundResource(R.drawable.a_person);
        } else if (numTemp > 99) {
            mTabLayout.getTabItem(tabItem).setTabNum("99");
            mTabLayout.getTabItem(tabItem).getTabNumView()
                    .setBackgroundResource(R.drawable.a_person);
        }
    }

    /**
     * Fetches the cancel reasons as a raw string and stores it in shared preferences. An empty
     * response is not stored, so any earlier saved value is kept.
     */
    private void requestCanCleReason(final Context context) {
        StringRequest request = new StringRequest(Urls.MALL_MAIN + "order/cancelreason",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            AppSharePreferences.saveOrderCancleReason(context, response);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage;
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // The server's error message is preferred; the generic request_fail text is used
                // only when none can be extracted.
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    errorMessage = entity.getMessage();
                } else {
                    errorMessage = context.getString(R.string.request_fail);
                }
                AppUtils.showToast(context, errorMessage);

            }
        });
        // OAuth headers from AppUtils are attached so the mall endpoint receives the user's
        // credentials.
        request.setHeaders(AppUtils.getOAuthMap(getApplicationContext()));
        addRequest(request);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the tab highlight following the page after a swipe.
            mTabLayout.setItemSelected(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {

        @Override
        public void onItemClicked(int position) {
            // The tab is selected explicitly too, because moving the pager to the position it is
            // already on does not fire onPageSelected.
            mViewPager.setCurrentItem(position);
            mTabLayout.setItemSelected(position);
        }

    };

    /**
     * The five fragments are built once with the adapter, and getItem returns those same
     * instances. Valid positions are 0 to 4, matching the tab order.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        Fragment[] fragments = {
                OrderAllFragment.newInstance("OrderAllFragment"),
                OrderWillPayFragment.newInstance("OrderWillPayFragment"),
                OrderWillReceiveFragment.newInstance("OrderWillReceiveFragment"),
                OrderAlreadyReceiveFragment.newInstance("OrderAlreadyReceiveFragment"),
                OrderRetrunGoodsFragment.newInstance("OrderRetrunGoodsFragment")
        };

        MyAdapter(FragmentManager fm) {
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

    public void onEvent(NotifyEntity event) {
        // Any NotifyEntity post hides the coupon dot, whatever the event contains.
        mIvCouponNotify.setVisibility(View.GONE);
    }

    /**
     * Sends a GET to coupon/count and parses the result into ConfirmOrderModel. A count of 0, or a
     * null response, shows no_discount. Any other count, for example 3, is formatted into
     * mall_coupon_num as "3". A failed request shows the same format with "0".
     */
    private void requesCouponCount() {
        String url = Urls.MALL_MAIN + "coupon/count";
        Class c = ConfirmOrderModel.class;
        Response.Listener<ConfirmOrderModel> listener = new Response.Listener<ConfirmOrderModel>() {

            @Override
            public void onResponse(ConfirmOrderModel response) {
                if (response != null) {
                    if (response.count == 0) {
                        mCouponNumTv.setText(R.string.no_discount);
                    } else {
                        mCouponNumTv.setText(String.format(context
                                .getString(R.string.mall_coupon_num), response.count + ""));
                    }
                } else {
                    mCouponNumTv.setText(R.string.no_discount);
                }
            }
        };

        // The same OAuth map goes into the request constructor and is set again through setHeaders
        // below.
        Map<String, String> map = AppUtils.getOAuthMap(getApplicationContext());
        GsonRequest<ConfirmOrderModel> request = new GsonRequest<ConfirmOrderModel>(Request.Method.GET, url, c, map,
                null, listener, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mCouponNumTv.setText(String.format(context
                        .getString(R.string.mall_coupon_num), "0"));
            }
        });
        request.setHeaders(AppUtils.getOAuthMap(getApplicationContext()));
        addRequest(request);
    }

    @Override
    public void onClick(View v) {
        // Only the coupon row is handled; it opens MyCouponActivity with false and an empty
        // string.
        switch (v.getId()) {
            case R.id.my_coupon:
                MyCouponActivity.start(this, false, "");
                break;
        }
    }

    /**
     * Runs on the main thread, so the views touched by requestNotify's callback are updated from
     * the UI thread. A non-null event refreshes the coupon state from the server, and a null one
     * simply hides the dot.
     */
    public void onEventMainThread(RightSlidingMenuFragment.MessageCountChangedEvent event) {
        if (event != null) {
            requestNotify();
        } else {
            mIvCouponNotify.setVisibility(View.GONE);
        }
    }


    /**
     * Empty marker type, usable as an event that carries no data.
     */
    public static class UpdataOrderList {

    }

    /**
     * Order update payload. Fields that a constructor does not set keep their defaults: flag 0,
     * orderId "", returnPrice null and isPaySuccess false.
     */
    public static class UpdateOrderEvent {
        public UpdateOrderEvent() {
        }

        public UpdateOrderEvent(int flag, String orderId) {
            this.flag = flag;
            this.orderId = orderId;
        }

        public UpdateOrderEvent(int flag, String orderId, String returnPrice) {
            this.flag = flag;
            this.orderId = orderId;
            this.returnPrice = returnPrice;
        }

        public UpdateOrderEvent(int flag, String orderId, boolean isPaySuccess) {
            this.flag = flag;
            this.orderId = orderId;
            this.isPaySuccess = isPaySuccess;
        }

        public String orderId = "";
        public int flag;
        public String returnPrice;
        public boolean isPaySuccess;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen comes to the foreground, not only on
        // first creation.
        MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_order_total_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks /users/notify for pending notifications. A coupon value above 0 shows the dot, and 0 or
     * a null body hides it. Errors are ignored, so the dot keeps its current state.
     */
    private void requestNotify() {
        GsonRequest<NotifyEntity> req = new GsonRequest<>(Urls.SERVER_PATH + "/users/notify", NotifyEntity.class, AppUtils.getOAuthMap(context),
                new Response.Listener<NotifyEntity>() {
                    @Override
                    public void onResponse(NotifyEntity notify) {
                        if (notify != null) {
                            if (notify.getCoupon() > 0)
                                mIvCouponNotify.setVisibility(View.VISIBLE);
                            else
                                mIvCouponNotify.setVisibility(View.GONE);
                        } else {
                            mIvCouponNotify.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        addRequest(req);
    }

}
