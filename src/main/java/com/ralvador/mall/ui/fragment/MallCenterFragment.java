/*
 * A mall account screen: a header that depends on login, entry rows, and order-status badges
 * driven by NotifyCenter counts. onCreateView binds the views and subscribes to NotifyCenter keys,
 * and each callback updates one badge or red point. onResume refreshes the header. When logged in,
 * it requests the "user/index" endpoint and asks NotifyCenter to fetch counts; otherwise it calls
 * setData(null). setData fills the labels and writes counts back through setCount under the keys
 * the callbacks listen on. Subscriptions are tied to this fragment as owner and removed in
 * onDestroyView.
 */
package com.ralvador.mall.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.NotifyCenter;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.mall.data.config.MallConfigLoader;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.MallCenterModel;
import com.ralvador.mall.model.MallConfigModel;
import com.ralvador.mall.ui.AccountDiscountActivity;
import com.ralvador.mall.ui.AddressChooseActivity;
import com.ralvador.mall.ui.CouponMineListActivity;
import com.ralvador.mall.ui.InvoiceEnterActivity;
import com.ralvador.mall.ui.MyOrderActivity;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.AnalyticsEvents.MallAnalytics;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.BadgeView;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.status.StatusDelegate;
import com.alvoro.kit.status.StatusLayout;

import java.util.Map;

/**
 * A single onClick serves every entry row and order shortcut, branching on the clicked view's id.
 */
public class MallCenterFragment extends BaseMallFragment implements View.OnClickListener {

    UnifyImageView mIvPortrait;
    TextView mTvNickname;
    UnifyImageView mIvVMark;
    TextView mBtnLogin;

    TextView mTvCoupon;
    TextView mTvDiscount;
    TextView mTvAddr;
    TextView mTvService;

    /**
     * Both are shown by setData once a response with user data arrives.
     */
    View mDividerDiscount, mItemDiscount;

    /**
     * Each badge starts INVISIBLE in onCreateView, and its NotifyCenter callback later switches it
     * to VISIBLE or GONE.
     */
    BadgeView mBadgeWaitPay, mBadgeWaitDeliver, mBadgeWaitOpen, mBadgeWaitComment, mBadgeAfterSale;
    View mOrderWaitPay, mOrderWaitDeliver, mOrderWaitOpen, mOrderWaitComment, mOrderAfterSales;

    /**
     * Holds the last response from a successful request, even one whose user field is null.
     */
    MallCenterModel mMallCenterModel;

    public static MallCenterFragment newInstance() {
        MallCenterFragment result = new MallCenterFragment();
        return result;
    }

    private StatusDelegate mStatusDelegate;
    /**
     * Stays true until the first onResume finishes, so only that first resume shows the loading
     * state and later resumes refresh quietly. onCreateView sets it back to true, so a recreated
     * view shows loading again.
     */
    private boolean isFirstCome = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_center;
    }

    @Override
    protected void onCreateView(View rootView) {
        super.onCreateView(rootView);

        // Every entry below routes to this fragment's onClick, which tells them apart by view id.
        findViewById(R.id.item_order).setOnClickListener(this);
        findViewById(R.id.item_coupon).setOnClickListener(this);
        findViewById(R.id.item_discount).setOnClickListener(this);
        findViewById(R.id.item_addr).setOnClickListener(this);
        findViewById(R.id.item_qa).setOnClickListener(this);
        findViewById(R.id.item_service).setOnClickListener(this);
        findViewById(R.id.item_receipt).setOnClickListener(this);

        mIvPortrait = (UnifyImageView) findViewById(R.id.iv_portrait);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mIvVMark = (UnifyImageView) findViewById(R.id.iv_v_mark);
        mBtnLogin = (TextView) findViewById(R.id.btn_login);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mTvDiscount = (TextView) findViewById(R.id.tv_discount);
        mTvAddr = (TextView) findViewById(R.id.tv_addr);
        mTvService = (TextView) findViewById(R.id.tv_service);

        mDividerDiscount = findViewById(R.id.divider_discount);
        mItemDiscount = findViewById(R.id.item_discount);

        mBadgeWaitPay = (BadgeView) findViewById(R.id.badge_wait_pay);
        mBadgeWaitDeliver = (BadgeView) findViewById(R.id.badge_wait_deliver);
        mBadgeWaitOpen = (BadgeView) findViewById(R.id.badge_wait_open);
        mBadgeWaitComment = (BadgeView) findViewById(R.id.badge_wait_coomment);
        mBadgeAfterSale = (BadgeView) findViewById(R.id.badge_after_sale);
        // INVISIBLE keeps each badge's space in the layout until its first count arrives.
        mBadgeWaitPay.setVisibility(View.INVISIBLE);
        mBadgeWaitDeliver.setVisibility(View.INVISIBLE);
        mBadgeWaitOpen.setVisibility(View.INVISIBLE);
        mBadgeWaitComment.setVisibility(View.INVISIBLE);
        mBadgeAfterSale.setVisibility(View.INVISIBLE);

        mOrderWaitPay = findViewById(R.id.orderWaitPay);
        mOrderWaitDeliver = findViewById(R.id.orderWaitDeliver);
        mOrderWaitOpen = findViewById(R.id.orderWaitOpen);
        mOrderWaitComment = findViewById(R.id.orderWaitComment);
        mOrderAfterSales = findViewById(R.id.orderAfterSales);

        mOrderWaitPay.setOnClickListener(this);
        mOrderWaitDeliver.setOnClickListener(this);
        mOrderWaitOpen.setOnClickListener(this);
        mOrderWaitComment.setOnClickListener(this);
        mOrderAfterSales.setOnClickListener(this);


        // Wraps the body view with loading, content and error states. Retry shows loading again
        // and repeats the same request that onResume makes.
        mStatusDelegate = StatusDelegate.create(getActivity(), findViewById(R.id.body), new StatusLayout.RetryListener() {
            @Override
            public void onRetry(String tag, View view) {
                mStatusDelegate.showLoading();
                request();
            }
        });

        // orders waiting for payment
        NotifyCenter.getInstance().subscribe(this, "2",
                new NotifyCenter.Callback() {
                    @Override
                    public void onCountsChanged(Map<String, Integer> counts, int totalCount) {
                        // The count for key "2" decides the badge: 3 shows it with text from
                        // AppUtils.formatBadgeCount(3), while 0 hides it with GONE.
                        int count = counts.get("2");
                        if (count > 0) {
                            mBadgeWaitPay.setVisibility(View.VISIBLE);
                            mBadgeWaitPay.setText(AppUtils.formatBadgeCount(count));
                        } else {
                            mBadgeWaitPay.setVisibility(View.GONE);
                        }
                    }
                });

        // orders waiting for delivery
        NotifyCenter.getInstance().subscribe(this, "3",
                new NotifyCenter.Callback() {
                    @Override
                    public void onCountsChanged(Map<String, Integer> counts, int totalCount) {
                        int count = counts.get("3");
                        if (count > 0) {
                            mBadgeWaitDeliver.setVisibility(View.VISIBLE);
                            mBadgeWaitDeliver.setText(AppUtils.formatBadgeCount(count));
                        } else {
                            mBadgeWaitDeliver.setVisibility(View.GONE);
                        }
                    }
                });

        // orders waiting to be received
        NotifyCenter.getInstance().subscribe(this, "4",
                new NotifyCenter.Callback() {
                    @Override
                    public void onCountsChanged(Map<String, Integer> counts, int totalCount) {
                        int count = counts.get("4");
                        if (count > 0) {
                            mBadgeWaitOpen.setVisibility(View.VISIBLE);
                            mBadgeWaitOpen.setText(AppUtils.formatBadgeCount(count));
                        } else {
                            mBadgeWaitOpen.setVisibility(View.GONE);
                        }
                    }
                });

        // red point on the coupon entry
        NotifyCenter.getInstance().subscribe(this, "7",
                new NotifyCenter.Callback() {
                    @Override
                    public void onCountsChanged(Map<String, Integer> counts, int totalCount) {
                        // A positive count puts the red point on the left of the coupon text (logo
                        // true); zero clears it.
                        int count = counts.get("7");
                        if (count > 0) {
                            applyRedPoint(getActivity(), mTvCoupon, true, true);
                        } else {
                            applyRedPoint(getActivity(), mTvCoupon, false, true);
                        }
                    }
                });

        // This badge uses the callback's totalCount argument rather than the value stored under
        // key "1".
        NotifyCenter.getInstance().subscribe(this, "1", new NotifyCenter.Callback() {
            @Override
            public void onCountsChanged(Map<String, Integer> counts, int totalCount) {
                AppUtils.showBadgeCount(findViewById(R.id.badge_service), totalCount);
            }
        });

        // Reset here as well, so a view recreated after onDestroyView behaves like the first
        // visit.
        isFirstCome = true;
        // Sets the header for the current login state before any request runs.
        refreshLoginStatus();

        MallConfigLoader.load(HttpClient2.HttpRequestBuilder.create(this), new HttpClient2.HttpCallback<MallConfigModel>() {
            @Override
            public void onResult(boolean success, MallConfigModel response, ErrorEntity error) {


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state may have changed while the screen was away, so the header is rebuilt on
        // every resume.
        refreshLoginStatus();
        // When logged in, it loads user data and counts. When logged out, setData(null) zeroes
        // counts and clears labels.
        if (AppUtils.isLogin(getActivity())) {
            if (isFirstCome)
                mStatusDelegate.showLoading();
            request();
            NotifyCenter.fetchNotifyCounts(getRequestTag(), getHeader());

        } else {
            setData(null);
        }
        // Cleared after the first resume, whatever the login state, so later resumes skip
        // showLoading.
        isFirstCome = false;
    }

    /**
     * Shows or hides a red point drawable beside the text, on the left when {@code logo} is true, else on the right.
     */
    public static void applyRedPoint(Activity activity, TextView textView, boolean shown, boolean logo) {
        // setCompoundDrawables draws with the drawable's own bounds, so a 10dp by 10dp square is
        // set first. Without it the drawable would not show at its intended size.
        if (shown) {
            Drawable drawableLeft = CoreUtils.getDrawable(R.drawable.a_person);
            drawableLeft.setBounds(0, 0, CoreUtils.dp2px(10), CoreUtils.dp2px(10));
            // When logo is true the drawable goes in the left slot and the right stays null; when
            // false, the reverse.
            textView.setCompoundDrawables(logo ? drawableLeft : null, null, logo ? null : drawableLeft, null);
        } else {
            // Hiding clears all four compound drawable slots, not just the one used for the red
            // point.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Toggles between the portrait and nickname and the login button, and replaces the button's
     * click listener on each call. When logged out, the listener opens the login route with
     * jump_when_success set to false.
     */
    private void refreshLoginStatus() {
        if (AppUtils.isLogin(getActivity())) {
            mIvPortrait.setVisibility(View.VISIBLE);
            mTvNickname.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.INVISIBLE);
            mBtnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            mIvPortrait.setVisibility(View.INVISIBLE);
            mTvNickname.setVisibility(View.INVISIBLE);
            mBtnLogin.setVisibility(View.VISIBLE);
            mBtnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
                }
            });
        }
    }

    /**
     * Requests "user/index" with the fragment's headers. The callback decides the status view and
     * whether setData runs.
     */
    private void request() {
        if (AppUtils.isLogin(getActivity())) {
            HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);
            builder.setHeaders(getHeader());
            HttpClient2.request(ApiConfig.MallApi.BASE_URL + "user/index", 0, builder, MallCenterModel.class, new HttpClient2.HttpCallback<MallCenterModel>() {
                @Override
                public void onResult(boolean success, MallCenterModel response, ErrorEntity error) {
                    if (success) {
                        // Stored before the user check, so it may hold a response that leads to
                        // the error state.
                        mMallCenterModel = response;
                        // When the response or its user is null, showContent here is followed at
                        // once by showError below, so the error state wins.
                        mStatusDelegate.showContent();
                        if (CoreUtils.isNotNull(response) && CoreUtils.isNotNull(response.user)) {
                            setData(response);
                        } else {
                            mStatusDelegate.showError();
                        }
                    } else {
                        mStatusDelegate.showError();
                    }
                }
            });
        } else {
            // Logged out: no request is sent and the screen is reset as for empty data.
            setData(null);
        }
    }

    /**
     * Null model or null user resets the screen: counts for keys 7, 1, 9, 8, 2, 3 and 4 become 0,
     * the coupon, discount and address texts are cleared, and the medal mark is hidden. Otherwise
     * it fills the header and labels from the model and publishes the three order counts.
     */
    private void setData(MallCenterModel model) {
        if (model == null || model.user == null) {
            NotifyCenter.getInstance().setCount("7", 0);
            NotifyCenter.getInstance().setCount("1", 0);
            NotifyCenter.getInstance().setCount("9", 0);
            NotifyCenter.getInstance().setCount("8", 0);

            CoreUtils.setText(mTvCoupon, "");
            CoreUtils.setText(mTvDiscount, "");
            CoreUtils.setText(mTvAddr, "");

            mIvVMark.setVisibility(View.GONE);

            NotifyCenter.getInstance().setCount("2", 0);
            NotifyCenter.getInstance().setCount("3", 0);
            NotifyCenter.getInstance().setCount("4", 0);

            // The Q&A row and its divider stay visible only when the stored mall config has a
            // non-empty help URL. Nothing in this class makes them visible again once hidden.
            MallConfigModel configModel = CouponStore.getConfig();
            if (configModel != null && !CoreUtils.isEmpty(configModel.service_help_url)) {

            } else {
                findViewById(R.id.item_qa).setVisibility(View.GONE);
                findViewById(R.id.divider_qa).setVisibility(View.GONE);
            }
            return;
        }

        // The avatar comes from the locally stored login user, while the nickname comes from the
        // response.
        UserEntity loginUser = UserDao.getLoginUser(getActivity());
        ImageLoader.load(mIvPortrait, loginUser.getAvatar());
        CoreUtils.setText(mTvNickname, model.user.username);

        // The medal mark shows only for a non-empty medal_url, which is turned into a full image
        // URL by AppUtils.getImageUrl.
        if (!TextUtils.isEmpty(model.user.medal_url)) {
            mIvVMark.setImageURI(AppUtils.getImageUrl(model.user.medal_url));
            mIvVMark.setVisibility(View.VISIBLE);
        } else {
            mIvVMark.setVisibility(View.GONE);
        }

        // For example, coupon_count 2 fills mall_coupon_num with "2", while 0 or a negative count
        // shows the no_discount string.
        if (model.coupon_count > 0) {
            CoreUtils.setText(mTvCoupon, CoreUtils.formatString(R.string.mall_coupon_num, model.coupon_count + ""));
        } else {
            CoreUtils.setText(mTvCoupon, CoreUtils.getString(R.string.no_discount));
        }

        // "-1" is rewritten to "0" on the model itself, so both values lead to the empty discount
        // text below.
        if (TextUtils.equals(model.discount_amount, "-1")) {
            model.discount_amount = "0";
        }

        // The discount row is made visible whenever user data is present, even when its text ends
        // up empty.
        mDividerDiscount.setVisibility(View.VISIBLE);
        mItemDiscount.setVisibility(View.VISIBLE);
        if (TextUtils.equals(model.discount_amount, "0")) {
            CoreUtils.setText(mTvDiscount, "");
        } else {
            // Any other value, such as "12.5", is placed into mall_discount5_num as it stands.
            CoreUtils.setText(mTvDiscount, CoreUtils.formatString(R.string.mall_discount5_num, model.discount_amount));
        }

        // These keys match the subscriptions made in onCreateView for the pay, deliver and receive
        // badges.
        NotifyCenter.getInstance().setCount("2", model.wait_pay_count);
        NotifyCenter.getInstance().setCount("3", model.wait_deliver);
        NotifyCenter.getInstance().setCount("4", model.wait_receive);

        // Same Q&A visibility rule as the empty-data branch above, applied after a successful
        // load.
        MallConfigModel configModel = CouponStore.getConfig();
        if (configModel != null && !CoreUtils.isEmpty(configModel.service_help_url)) {

        } else {
            findViewById(R.id.item_qa).setVisibility(View.GONE);
            findViewById(R.id.divider_qa).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The Q&A entry needs no login. It opens the help URL only when both the config and its
        // URL are non-null, and the click event is tracked either way.
        if (i == R.id.item_qa) {
            MallConfigModel configModel = CouponStore.getConfig();
            if (CoreUtils.isNotNull(configModel)) {
                if (CoreUtils.isNotNull(configModel.service_help_url)) {
                    AppContextHolder.getInstance().openUrl(getActivity(), configModel.service_help_url);
                }
            }
            AnalyticsTracker.trackEvent("mall_profile_qa_click");

        } else {
            // Every other id needs a logged-in user; otherwise the same login route as the header
            // button is opened.
            if (!AppUtils.isLogin(getActivity())) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
            } else {
                // One stat builder is made per click and shared by whichever branch matches.
                StatBuilder mallBuilder = StatBuilder.create(getMyself()).build();
                if (i == R.id.item_order) {
                    // The second argument is 0 for the all-orders row and 1 to 5 for the five
                    // status shortcuts below, in order.
                    MyOrderActivity.start(getActivity(), 0, 0);
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_all_order", -1, "", "");
                } else if (i == R.id.item_coupon) {
                    CouponMineListActivity.start(getActivity());
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_tickets", -1, "", "");
                } else if (i == R.id.item_discount) {
                    AccountDiscountActivity.start(getActivity());
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_discount", -1, "", "");
                } else if (i == R.id.item_addr) {
                    AddressChooseActivity.start(getActivity());
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_address", -1, "", "");
                } else if (i == R.id.item_receipt) {
                    // Unlike the other rows, the invoice screen is launched through
                    // MallUtils.startActivity with an intent from InvoiceEnterActivity.
                    MallUtils.startActivity(getActivity(), InvoiceEnterActivity.getIntent(getActivity()));
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_receipt", -1, "", "");
                } else if (i == R.id.item_service) {
                    MallUtils.openCustomServer(getActivity(), 6, "", null);
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_customer_service", -1, "", "");
                } else if (i == R.id.orderWaitPay) {
                    MyOrderActivity.start(getActivity(), 1, 0);
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_wait_pay", -1, "", "");
                } else if (i == R.id.orderWaitDeliver) {
                    MyOrderActivity.start(getActivity(), 2, 0);
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_wait_send", -1, "", "");
                } else if (i == R.id.orderWaitOpen) {
                    MyOrderActivity.start(getActivity(), 3, 0);
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_wait_receive", -1, "", "");
                } else if (i == R.id.orderWaitComment) {
                    MyOrderActivity.start(getActivity(), 4, 0);
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_wait_review", -1, "", "");

                } else if (i == R.id.orderAfterSales) {
                    MyOrderActivity.start(getActivity(), 5, 0);
                    MallAnalytics.trackClick(mallBuilder, "mall_center", "mall_my_after_sale", -1, "", "");
                }
            }
        }
    }

    /**
     * Removing the subscriptions here stops callbacks from reaching views of a destroyed view
     * hierarchy; onCreateView subscribes again when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotifyCenter.getInstance().unsubscribe(this);
    }

    @Override
    public String getPageGenericName() {
        // Fixed page name for this screen, returned by the overridden getPageGenericName.
        return "/mall/user";
    }

}
