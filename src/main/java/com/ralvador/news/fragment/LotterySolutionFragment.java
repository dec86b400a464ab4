/*
 * Shows a paged list of betting plans in a RecyclerView and handles refunds for purchased plans.
 * The list is backed by one of four endpoints, picked from the source passed in the arguments.
 * requestData loads the first page on refresh and follows the server's next URL on load more.
 * handleData turns each page into typed adapter rows. A refund request either completes at once
 * or, when the server answers 201, goes through a payment-app check, optional SMS verification and
 * an authorization dialog before the refund call. EventBus registration runs from onCreate to
 * onDestroy and carries payment results and nested-scroll toggles into the fragment.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.StringRequest;
import com.ralvador.event.NestedScrollEvent;
import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.lottery.activity.ExpertLotteryDetailActivity;
import com.ralvador.news.LotteryCaseDetailActivity;
import com.ralvador.news.R;
import com.ralvador.news.adapter.LotterySolutionAdapter;
import com.ralvador.news.entity.CommonData2Entity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.ExpertDataEntity;
import com.ralvador.news.entity.LotteryDataEntity;
import com.ralvador.news.entity.RefundRequestEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.managers.SchemeManager;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.stat.EventStatUtils;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.view.AuthorizationAliDialog;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.SmsVerifyDialog;
import com.ralvador.news.view.XListView;
import com.ralvador.news.model.VerifyCodeModel;
import com.ralvador.usercenter.ui.SmsVerifyActivity;
import com.alvoro.core.Lang;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as a tab inside a tournament detail screen, taking collapsing-header padding through its
 * interface methods. It also acts as a pull-to-load-more listener, where onLoadMore fetches the
 * next page.
 */
public class LotterySolutionFragment extends BaseFragment implements TournamentDetailActivity.TournamentFragmentInterface, XListView.OnXListViewListener {
    /**
     * Bundle key for the id. It holds a match id or an expert id, depending on the source.
     */
    public static final String EXTRA_ID = "match_id";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_SOURCE_SCHEME = "source_scheme";

    //来源
    public static final int SOURCE_EXPERT = 0x01;//专家计划
    /**
     * The source chooses the request URL in getUrl and the stat label in onCreate. It also decides
     * whether rows get expert info and whether a recommend row is added.
     */
    public static final int SOURCE_EXPERT_DETAIL = 0x02;//专家个人页
    public static final int SOURCE_HAS_PAY = 0x03;//已购买
    public static final int SOURCE_LOTTERY_SOLUTION = 0x04;//比赛方案


    /**
     * True while a refresh or load-more request is running. It blocks a second swipe refresh and a
     * second load more, and hideLoading is what clears it.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private LotterySolutionAdapter mAdapter;
    private String mMatchId;
    /**
     * URL of the next page as given by the last response. When it is empty, load more stops and
     * the footer is set to state 3.
     */
    private String mNextUrl;
    private CommonLinearLayoutManager mLayoutManager;
    /**
     * Starts as the inverse of the isFixHeadFragment argument and can later be switched by
     * NestedScrollEvent.
     */
    private boolean isNestedScrollingEnabled = true;
    private NewConfirmDialog mNewConfirmDialog;
    private ProgressDialog mProgressDialog;
    /**
     * Bottom padding of the list is mCollapsingHeight plus mPadding, applied in changePadding.
     */
    private int mCollapsingHeight;
    private int mPadding;
    private SmsVerifyDialog mVerifyDialog;
    /**
     * Code from the refund response. It is kept here because verifyAliPayCode runs later, after
     * SMS verification, and passes it to the authorization dialog.
     */
    private String mAlipayCode;
    //方案item ID
    private String mClickPlanID;
    //申请退款方案 ID
    private String mRefundPlanID;
    //支付成功
    private boolean mPaySuccess;
    /**
     * One of the SOURCE_ constants, or -1 when the argument is absent. The value -1 makes getUrl
     * fall back to the default list URL.
     */
    private int mSource;
    /**
     * Match status from the arguments, -1 by default. It only refines the stat label for
     * SOURCE_LOTTERY_SOLUTION.
     */
    private int mMatchStatus = -1;
    private String mSourceScheme;
    /**
     * Stat label used for list-click reports and for session duration reports.
     */
    private String mReportString;
    /**
     * Start of the current visible session in milliseconds. Zero means no session has started, so
     * hiding the tab reports nothing.
     */
    private long mStartTime = 0;

    /**
     * Lets the host turn pull-to-refresh on or off. The call does nothing before setupView has
     * found the layout.
     */
    public void setSwipeEnabled(boolean isEnable){
        if (null!=mSwipeRefreshLayout)
        mSwipeRefreshLayout.setEnabled(isEnable);
    }

    @Override
    public void setCollapsingHeight(int collapsingHeight, int padding) {
        this.mCollapsingHeight = collapsingHeight;
        this.mPadding = padding;
        // The padding is recomputed using the given padding, which is also stored.
        changePadding(mPadding);
    }

    /**
     * Sets only the bottom padding, to collapsing height plus the given padding. For example, 120
     * and 30 give 150 px of space below the last row. It does nothing until the RecyclerView
     * exists.
     */
    @Override
    public void changePadding(int padding) {
        if (mRecyclerView!=null){
            mRecyclerView.setPadding(0,0,0,mCollapsingHeight + padding);
        }
    }

    /**
     * Shortcut that passes 0 for both collapsing height and padding.
     */
    public static LotterySolutionFragment newInstance(String id ,int source,int matchStatus,boolean isFixHeadFragment,String sourceScheme){
        return newInstance(id,source,matchStatus,isFixHeadFragment,0,0,sourceScheme);
    }
    /**
     * @param id     比赛或专家 ID
     * @param source 来源
     * @param matchStatus 状态码
     * @param padding 列表底部留白
     * @param sourceScheme 来源 scheme
     */
    public static LotterySolutionFragment newInstance(String id , int source,int matchStatus, boolean isFixHeadFragment,int minHeight,int padding,String sourceScheme) {
        // Arguments are used instead of constructor fields so the values survive fragment
        // re-creation. onCreate reads them back under the same keys.
        LotterySolutionFragment fragment = new LotterySolutionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        bundle.putString(EXTRA_SOURCE_SCHEME,sourceScheme);
        bundle.putInt(EXTRA_SOURCE, source);
        bundle.putInt("match_status",matchStatus);
        bundle.putInt("collapsingHeight", minHeight);
        bundle.putInt("padding", padding);
        bundle.putBoolean("isFixHeadFragment", isFixHeadFragment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister call in onDestroy. Until then the
        // fragment receives PayResultEvent and NestedScrollEvent.
        EventBus.getDefault().register(this);
        mMatchId = getArguments().getString(EXTRA_ID, "");
        mSource = getArguments().getInt(EXTRA_SOURCE,-1);
        mSourceScheme = getArguments().getString(EXTRA_SOURCE_SCHEME);
        mMatchStatus = getArguments().getInt("match_status",-1);
        // The isFixHeadFragment argument defaults to true, so nested scrolling is off unless the
        // caller passes false.
        isNestedScrollingEnabled =!getArguments().getBoolean("isFixHeadFragment", true);
        mCollapsingHeight = getArguments().getInt("collapsingHeight");
        mPadding = getArguments().getInt("padding");

        // The three listeners are fields that Java initializes before onCreate runs, so the
        // adapter gets non-null callbacks.
        mAdapter = new LotterySolutionAdapter(getContext(), mItemClickListener,mToastCloseListener,mRefundClickListener,mSource);
        switch (mSource){
            case SOURCE_EXPERT:
                mReportString = "zjjh";
                break;
            case SOURCE_EXPERT_DETAIL:
                mReportString = "zjgr";
                break;
            case SOURCE_HAS_PAY:
                mReportString = "ygfa";
                break;
            // Match plans get a base label, which is then refined by match status 0, 1 or 2. Any
            // other status keeps the base label.
            case SOURCE_LOTTERY_SOLUTION:
                mReportString = "bsxq-fa";
                if (mMatchStatus == 0) {
                    mReportString = "bsxq-sq-fa";
                } else if (mMatchStatus == 1) {
                    mReportString = "bsxq-sz-fa";
                } else if (mMatchStatus == 2) {
                    mReportString = "bsxq-sh-fa";
                }
                break;
        }
        // A non-empty source scheme replaces the computed label, but only for this page-open
        // report. Duration and click reports still use mReportString.
        if (!TextUtils.isEmpty(mSourceScheme)){
            EventStatUtils.report(null, "community_click", mSourceScheme, "page",mMatchId);
        }else{
            EventStatUtils.report(null, "community_click",mReportString, "page",mMatchId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pay flag is set by onEvent while another screen is on top. It is consumed here once,
        // so returning to the fragment updates the bought plan a single time.
        if(mPaySuccess){
            onPayedNotify();
            mPaySuccess = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_info, null);
        return view;
    }

    /**
     * Must run after the view exists. It returns silently when getView is null. It also restarts
     * the session timer.
     */
    public void setupView() {
        mStartTime = System.currentTimeMillis();
        View view = getView();
        if (null != view) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            mRecyclerView = (MyRecyclerView) view.findViewById(R.id.list);
            mEmptyView = (EmptyView) view.findViewById(R.id.empty_layout);
            mEmptyView.onLoading();
            mLayoutManager = new CommonLinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The footer starts in state 6, and requestData and handleData replace it later.
            mAdapter.setLoadMoreState(6);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setNestedScrollingEnabled(isNestedScrollingEnabled);
            // The global layout listener keeps listRectTop at the lowest on-screen top the list
            // has reached. The scroll listener compares against that value to decide when swiping
            // may refresh.
            mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When the first row is fully visible, the list top is compared with the
                    // recorded resting position. If the list sits at or below it, swipe refresh is
                    // enabled and the method returns. Otherwise the code falls through and
                    // disables swipe.
                    if(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        mRecyclerView.getGlobalVisibleRect(mRect);
                        if (mRect.top >= listRectTop){
                            mSwipeRefreshLayout.setEnabled(true);
                            return;
                        }

                    }else{
                        // Load more starts only once per request, only when the adapter's last
                        // item is visible, and only after scrolling has stopped. For example, with
                        // 21 items it starts when the last visible position is 20.
                        if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            isLoading = true;
                            mAdapter.setLoadMoreEnable(true);
                            mAdapter.setLoadMoreState(2);
                            mAdapter.notifyDataSetChanged();
                            onLoadMore();
                        }
                    }

                    mSwipeRefreshLayout.setEnabled(false);
                }


                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // During a scroll, swipe refresh is allowed only while row 0 is fully visible,
                    // so pulling down mid-list does not trigger a refresh.
                    mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);

                }
            });
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe made while a request is running is ignored. Otherwise the refresh
                    // starts and isLoading is set so later swipes and load more wait for
                    // hideLoading.
                    if (isLoading)
                        return;
                    LotterySolutionFragment.this.onRefresh();
                    isLoading = true;
                }
            });
            // Re-applies the padding that was set before the view existed.
            changePadding(mPadding);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound first, because requestData and hideLoading use mEmptyView and
        // mSwipeRefreshLayout.
        setupView();
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts the timer. Becoming hidden reports the elapsed time, but only
        // if a timer was ever started.
        if (isVisibleToUser) {
            mStartTime = System.currentTimeMillis();
        } else if (mStartTime != 0) {
            reportDuration();
        }
    }


    private void reportDuration(){
        // Whole seconds since mStartTime, using integer division. For example, 90500 ms reports
        // 90.
        int duration = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        EventStatUtils.report(StatBuilder.with(this).buildSession(), "community_click", mReportString, "session",mMatchId, "", "", duration);
    }

    /**
     * @param isLoadMore 是否加载更多
     */
    private void requestData(final boolean isLoadMore) {
        // Load more follows mNextUrl, while refresh always rebuilds the first-page URL from the
        // source.
        final String url;
        if (isLoadMore) {
            // No next page means the list is complete. The loading state is cleared and the footer
            // is set to state 3 without any request.
            if(TextUtils.isEmpty(mNextUrl)){
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        } else {
            url = getUrl();
            // A refresh is skipped and the network error view shown when the network state is 2.
            // Load more does not make this check.
            if (NetworkUtils.getNetworkState(getContext()) == 2) {
                showNetWorkErr();
                return;
            }
        }

        GsonRequest request = new GsonRequest<>(url, CommonData2Entity.class, getHeader(), new Response.Listener<CommonData2Entity>() {
            @Override
            public void onResponse(CommonData2Entity response) {
                // Responses that arrive after the fragment is detached are dropped, because the
                // views and getString need an attached fragment.
                if (isFragmentDetached())
                    return;
                hideLoading();
                if (null == response || null == response.getData())
                    return;
                // On the expert page each response also fills the parent activity's header.
                if(fromExportDetail()){
                    setDataToParent(response.getData());
                }
                LotteryDataEntity data = response.getData();
                // The next URL is stored before the list check, so an empty page still updates or
                // ends pagination.
                mNextUrl = data.getNext();
                if (null != data.getList() && data.getList().size() > 0) {
                    handleData(data, isLoadMore);
                    return;
                }

                // An empty first page clears old rows and shows the empty view. Purchased plans
                // get their own message. An empty later page just resets the footer to state 0.
                if (!isLoadMore) {
                    mAdapter.clearData();
                    String message = SOURCE_HAS_PAY == mSource ? getString(R.string.plan_is_null) : getString(R.string.no_data);
                    mEmptyView.showCustomStatus(message,R.drawable.icon_lottery_empty);
                    return;
                }
                mAdapter.setLoadMoreState(0);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached())
                    return;
                hideLoading();
                // The server message is used when present, and the generic failure string is used
                // otherwise.
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                String message;
                if (null == errorEntity || TextUtils.isEmpty(errorEntity.getMessage())) {
                    message = getString(R.string.request_fail);
                } else {
                    message = errorEntity.getMessage();
                }
                // A failed load more keeps the rows already shown and only changes the footer. A
                // failed refresh replaces the list with the network view or with the error
                // message.
                if (isLoadMore) {
                    ToastUtils.show(message);
                    mAdapter.setLoadMoreState(3);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                if (NetworkUtils.isNetworkError(error)) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    return;
                }
                mEmptyView.onEmpty(message);
            }
        });
        addRequest(request);

    }

    /**
     * The progress dialog is created once and reused across refund attempts. Both callbacks cancel
     * it.
     */
    private void requestRefund(final String id) {
        if (null==mProgressDialog){
            mProgressDialog = new ProgressDialog(getContext(),false);
        }
        mProgressDialog.show();
        String url = AppConfig.ApiUrls.lotteryBaseUrl + "refund/apply?plan_id=" + id;
        GsonRequest request = new GsonRequest<RefundRequestEntity>(url, RefundRequestEntity.class,getHeader(), new Response.Listener<RefundRequestEntity>() {
            @Override
            public void onResponse(RefundRequestEntity response) {
                if (getActivity()==null)return;
                mProgressDialog.cancel();
                if (null==response)return;
                // Code 201 with data means the refund needs the payment app, and the code and SMS
                // requirement go to goAliPayRefund. Code 200 means the refund is already done, so
                // the row is marked refunded. Any other code only shows the server message.
                if (response.getCode() == 201 && response.getData() != null){

                    String  alicode= response.getData().getAlicode();
                    goAliPayRefund(alicode, response.getData().isNeed_sms_verify());
                }else if (response.getCode() == 200){
                    ToastUtils.show(response.getMessage());
                    updateHasPay();
                }else{
                    ToastUtils.show(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity()==null)return;
                mProgressDialog.cancel();
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // A network failure offers a retry dialog for the same plan id. Other failures
                // show the server message, or a refund failure text when no error entity is
                // parsed.
                if (NetworkUtils.isNetworkError(error)) {
                    showNetWorkDialog(id);
                    return;
                }
                ToastUtils.show(entity ==null ? getString(R.string.refund_fail): entity.getMessage());
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * Confirm re-sends the refund request with the same id. The cancel button is hidden, so the
     * dialog only offers a retry.
     */
    private void showNetWorkDialog(final String id) {
        mNewConfirmDialog = new NewConfirmDialog(getContext(), new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                requestRefund(id);
            }

            @Override
            public void onCancel(View view) {
            }
        });
        mNewConfirmDialog.show();
        mNewConfirmDialog.setConfirm(getString(R.string.retry)).setContent(getString(R.string.request_fail_tip)).showCancel(false);
    }

    /**
     * Returns false and shows a toast when the payment app package is not installed.
     */
    private boolean hasAliPayWay(){
        boolean result = true;
        if(!PackageUtils.isAppInstalled(AppCore.getContext(), "com.eg.android.AlipayGphone")){
            ToastUtils.show(AppCore.getContext(), Lang.getString(R.string.has_zhifubao));
            result =false;
        }
        return result;
    }

    /**
     * 支付宝退款
     */
    private void goAliPayRefund(String alipayCode,boolean needNumberVerify) {
        // The code is stored before any branch because the SMS path reaches verifyAliPayCode
        // later, from a network callback.
        mAlipayCode = alipayCode;
        if (hasAliPayWay()){
            if(needNumberVerify){
                UserEntity userEntity = AppUtils.getUserInfo(getContext());
                // A user without a saved phone number is sent to the SMS verify activity with type
                // 2, and the refund does not continue here.
                if (userEntity==null||TextUtils.isEmpty(userEntity.getPhone_number())){
                    Intent intent = new Intent(getActivity(), SmsVerifyActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }else{
                    requestGetVerifyCode(userEntity.getPhone_number()); //先请求验证码，然后调出验证框
                    // The code request is sent first, then the dialog is shown. A new dialog is
                    // created only if none is showing, so repeated taps do not stack dialogs. The
                    // dialog is not cancelable, so it closes only through requestVerify.
                    if(mVerifyDialog==null||!mVerifyDialog.isShowing()){
                        mVerifyDialog = new SmsVerifyDialog(getContext(),mVerifyDialogListener,userEntity.getPhone_number());
                        mVerifyDialog.setCancelable(false);
                        mVerifyDialog.show();
                    }
                }
            }else{
                verifyAliPayCode();
            }
        }else{
            ToastUtils.show(getString(R.string.has_zhifubao));
        }
    }

    /**
     * Asks the server to send an SMS code to the given number with type "verify". Its callbacks
     * only show a toast.
     */
    private void requestGetVerifyCode(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phoneNumber);
        params.put("type", "verify");
        params.put("country_code", "CN");
        Map<String,String> header = getHeader();

        // 1: POST
        addRequest(new GsonRequest<VerifyCodeModel>(1, AppConfig.ApiUrls.baseUrl + "/v2/sms/send", VerifyCodeModel.class, header, params,
                new Response.Listener<VerifyCodeModel>() {
                    @Override
                    public void onResponse(VerifyCodeModel response) {
                        if (getActivity()==null)return;
                        ToastUtils.show(getString(response.isSuccess()?R.string.verify_code_send:R.string.request_fail));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
               ToastUtils.show(errorEntity==null||TextUtils.isEmpty(errorEntity.getMessage())?getString(R.string.request_fail):errorEntity.getMessage());
            }
        }));
    }


    /**
     * Called from the SMS dialog listener with the number and the code the user typed.
     */
    public void requestVerify(String mobile,String code){
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", mobile);
        params.put("code", code);
        params.put("country_code", "CN");
        Map<String,String> header = getHeader();

        // 1: POST
        addRequest(new GsonRequest<VerifyCodeModel>(1, AppConfig.ApiUrls.baseUrl + "/v2/sms/verify", VerifyCodeModel.class, header, params,
                new Response.Listener<VerifyCodeModel>() {
                    @Override
                    public void onResponse(VerifyCodeModel response) {
                        // A reply is ignored once the dialog is gone, so a late answer cannot
                        // start a refund the user has left. On success the dialog closes and the
                        // authorization step follows. On failure the dialog stays open for another
                        // try.
                        if (getActivity()==null||mVerifyDialog==null||!mVerifyDialog.isShowing())return;
                        if(response.isSuccess()){
                            mVerifyDialog.cancel();
                            ToastUtils.show(getString(R.string.phone_number_verify_success));
                            verifyAliPayCode();
                        }else{
                            mVerifyDialog.verifyFail();
                            ToastUtils.show(getString(R.string.phone_number_verify_fail));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity()==null)return;
                if (mVerifyDialog!=null&&mVerifyDialog.isShowing()){
                    mVerifyDialog.cancel();
                }
                ToastUtils.show(getString(R.string.phone_number_verify_fail));
            }
        }));
    }

    private void verifyAliPayCode() {
        // Opens the authorization dialog with the code stored from the refund response. Only a
        // successful result leads on to requestDoRefund.
        new AuthorizationAliDialog(getActivity(),new AuthorizationAliDialog.AuthorizationListener(){

            @Override
            public void onSuccess(String result) {
                String id = "";
                if(!TextUtils.isEmpty(result)){
                    // The first and last characters are stripped, the rest is split on '&', and
                    // the value after '=' in the first part containing user_id is taken. For
                    // example, "{a=1&user_id=42}" yields "42". An empty result or a part with no
                    // value leaves the id empty, which shows a refund failure toast.
                    String[] params = result.substring(1,result.length()-1).split("&");
                    for (String param : params){
                        if(param.contains("user_id")){
                            String[] ids = param.split("=");
                            if(ids.length>1){
                                id = ids[1];
                            }
                            break;
                        }
                    }
                }
                if(TextUtils.isEmpty(id)){
                   ToastUtils.show(getString(R.string.refund_fail));
                }else{
                    requestDoRefund(mRefundPlanID,id);
                }
            }

            @Override
            public void onFailed() {

            }
        },mAlipayCode).show();
    }

    /**
     * Completes the refund for the stored plan using the account id from authorization. Any
     * successful reply counts as success, and the body is not read.
     */
    private void requestDoRefund(String planID,String aliUserId){
        String url = AppConfig.ApiUrls.lotteryBaseUrl + "refund/doRefund?plan_id="+planID+"&alipay_account_id="+aliUserId;
        StringRequest request = new StringRequest(url, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                ToastUtils.show(getString(R.string.refund_success));
                updateHasPay();
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                ToastUtils.show(errorEntity==null?getString(R.string.refund_fail):errorEntity.getMessage());
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * Marks the row whose plan id matches mRefundPlanID as refunded, stopping at the first match,
     * then redraws the list.
     */
    private void updateHasPay() {
        List<LotteryDataEntity> data = mAdapter.getEntities();
        if(!data.isEmpty()){
            for(LotteryDataEntity entity : data){
                if(entity.getPlanInfo()!=null && entity.getPlanInfo().getPlanId().equals(mRefundPlanID)){
                    entity.getPlanInfo().setHasRefund(true);
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Expert detail uses mMatchId as the expert id. Any source without its own case, including -1,
     * falls back to the full plan list.
     */
    @NonNull
    private String getUrl() {
        String url = "";
        switch (mSource) {
            case SOURCE_LOTTERY_SOLUTION:
                url = AppConfig.ApiUrls.lotteryBaseUrl + "plan/index?match_id=" + mMatchId;
                break;
            case SOURCE_HAS_PAY:
                url = AppConfig.ApiUrls.lotteryBaseUrl + "plan/getAllPurchased";
                break;
            case SOURCE_EXPERT_DETAIL:
                url = AppConfig.ApiUrls.lotteryBaseUrl + "expert/detail?expert_id=" + mMatchId;
                break;
            case SOURCE_EXPERT:
                url = AppConfig.ApiUrls.lotteryBaseUrl + "plan/getAll";
                break;
            default:
                url = AppConfig.ApiUrls.lotteryBaseUrl + "plan/getAll";
                break;
        }
        return url;
    }

    private boolean fromExportDetail(){
        return SOURCE_EXPERT_DETAIL == mSource;
    }

    /**
     * Builds the rows for one page. On refresh the adapter is cleared first and header rows are
     * added in this order: tip bar if the tip is open and has text, recommended experts if
     * present, then a type-5 row for the expert-plan source. Load more only appends plan rows.
     */
    private void handleData(LotteryDataEntity data, boolean isLoadMore) {
        List<LotteryDataEntity> list = mAdapter.getEntities();
        if (!isLoadMore) {
            mAdapter.clearData();
        }
        if (!TextUtils.isEmpty(data.getCopywriter()) && !isLoadMore) {
            if ("open".equals(data.getTip_status())){
                // The tip row is built from the copywriter text alone. deleteItemByType later
                // finds and removes it by view type 3.
                LotteryDataEntity entity = new LotteryDataEntity();
                entity.setCopywriter(data.getCopywriter());
                // 3: 提示条
                entity.setViewType(3);
                list.add(entity);
            }
        }

        List<LotteryDataEntity> needShowData = data.getList();
        LotteryDataEntity expertInfo = data.getExpertInfo();
        ExpertDataEntity experts = data.getExperts();

        if (!isLoadMore && experts != null){//设置推荐专家
            LotteryDataEntity recommendEntity = new LotteryDataEntity();
            recommendEntity.setExperts(experts);
            recommendEntity.setViewType(4);
            list.add(recommendEntity);
        }

        if (null != needShowData && needShowData.size() > 0) {
            boolean isHead = true;
            if(!isLoadMore && SOURCE_EXPERT==mSource){
                LotteryDataEntity recommendEntity = new LotteryDataEntity();
                recommendEntity.setViewType(5);
                list.add(recommendEntity);
            }
            // Only the first plan row of a refreshed list hides its divider. Rows added by load
            // more always show it.
            for (LotteryDataEntity entity : needShowData) {
                if(isHead && !isLoadMore){
                    entity.setHideLine(true);
                    isHead = false;
                }else{
                    entity.setHideLine(false);
                }
                // On the expert page each plan row gets the page's expert info and view type 1.
                // Every other source uses type 0.
                if(fromExportDetail()){
                    entity.setExpertInfo(expertInfo);
                    entity.setViewType(1);
                }else{
                    entity.setViewType(0);
                }
                list.add(entity);
            }
        }
        // The footer shows state 3 when there is no next page and state 0 when more can load.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The refresh button is bound each time the error view is shown. A click shows loading again
     * and retries the first page.
     */
    private void showNetWorkErr() {
        mEmptyView.showNetworkNotGoodStatus(getActivity().getString(R.string.network_not_good), R.drawable.no_network);
        mEmptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyView.show(true);
                requestData(false);
            }
        });
    }

    /**
     * Clears both loading indicators and isLoading. Every response path calls this before using
     * the data.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    /**
     * Marks the plan last opened through the detail screen with status "0", which the click
     * reports treat as bought. Only the first matching row is changed.
     */
    private void onPayedNotify() {
        if(!TextUtils.isEmpty(mClickPlanID)&&mAdapter!=null&&mAdapter.getEntities()!=null){
        for(LotteryDataEntity entity :mAdapter.getEntities()){
            LotteryDataEntity planInfo = entity.getPlanInfo();
            if(planInfo!=null&&!TextUtils.isEmpty(planInfo.getPlanId())){
                if(planInfo.getPlanId().equals(mClickPlanID)){
                    planInfo.setStatus("0");
                    break;
                }
            }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener mRefundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each refund button carries its plan id as its view tag. A missing tag ignores the
            // click.
            String id = (String) v.getTag();
            if(TextUtils.isEmpty(id))return;
            // The id is stored because updateHasPay and requestDoRefund run later and read it from
            // this field.
            mRefundPlanID = id;
            requestRefund(id);
        }
    };

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row position comes from the clicked view, so the listener works for any row the
            // adapter binds it to.
            int position = mRecyclerView.getChildAdapterPosition(v);
            LotteryDataEntity entity = mAdapter.getItem(position);
            if (null == entity || null == entity.getPlanInfo()) {
                return;
            }

            String schemeAdapter = entity.getPlanInfo().getScheme();
            // A plan with its own scheme opens that scheme and does not set mClickPlanID, so
            // onPayedNotify will not update it. Plans without a scheme open the detail screen and
            // are tracked.
            if(!TextUtils.isEmpty(schemeAdapter)){
                Intent intent = SchemeManager.getSchemeIntent(getContext(),schemeAdapter);
                startActivity(intent);
                EventStatUtils.report(StatBuilder.with(getMyself()).build(), "community_click", mReportString, "list", mMatchId, position + "",entity.getPlanInfo().getPlanId(), 0f, "0".equals(entity.getPlanInfo().getStatus())?"bought":"notBuy");
                return;
            }

            mClickPlanID = entity.getPlanInfo().getPlanId();
            Intent intent = LotteryCaseDetailActivity.getIntent(getContext(), entity.getPlanInfo().getPlanId());
            startActivity(intent);
            EventStatUtils.report(StatBuilder.with(getMyself()).build(), "community_click", mReportString, "list", mMatchId, position + "",entity.getPlanInfo().getPlanId(), 0f, "0".equals(entity.getPlanInfo().getStatus())?"bought":"notBuy");
        }
    };

    /**
     * Closing the tip tells the server and removes the row locally at the same time. The server
     * reply is not waited for.
     */
    private View.OnClickListener mToastCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeToastRequest();
            deleteItemByType();
        }
    };

    /**
     * Removes only the first type-3 row and stops, notifying its removal and the shift of the rows
     * after it.
     */
    private void deleteItemByType() {
        List<LotteryDataEntity> entities = mAdapter.getEntities();
        if(null != entities && entities.size() > 0){
            int size = entities.size();
            for(int i = 0 ;i < size ;i++){
                // 3: 提示条
                if(null != entities.get(i) && entities.get(i).getViewType() == 3){
                    entities.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    mAdapter.notifyItemRangeChanged(i,size);
                    return;
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    /**
     * Both callbacks are empty, so the result does not change the list.
     */
    private void closeToastRequest() {
        String url = AppConfig.ApiUrls.lotteryBaseUrl + "/plan/closeTip";
        // 0: GET
        StringRequest request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscriber that onCreate registered, and removes the layout
        // listener only while its observer is still alive.
        EventBus.getDefault().unregister(this);
        if (null != mSwipeRefreshLayout && null != mSwipeRefreshLayout.getViewTreeObserver() && mSwipeRefreshLayout.getViewTreeObserver().isAlive()) {
            mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        // Reports the session again when the fragment is destroyed.
        reportDuration();
    }

    private Rect mRect = new Rect();

    /**
     * Largest top edge of the list seen on screen. The scroll listener treats row 0 at or below
     * this line as the resting position where swipe refresh may start.
     */
    private int listRectTop;
    private MyOnGlobalLayoutListener mOnGlobalLayoutListener = new MyOnGlobalLayoutListener(LotterySolutionFragment.this);

    /**
     * Static class with a weak reference, so the view tree's hold on the listener does not keep
     * the fragment alive.
     */
    private static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<LotterySolutionFragment> mRef;

        public MyOnGlobalLayoutListener(LotterySolutionFragment f) {
            mRef = new WeakReference<>(f);
        }

        @Override
        public void onGlobalLayout() {
            if (null != mRef && null != mRef.get()) {
                Rect r = new Rect();
                mRef.get().mRecyclerView.getGlobalVisibleRect(r);
                // The value only grows. For example, tops of 300 and then 180 during a collapse
                // leave it at 300.
                if (mRef.get().listRectTop < r.top) {
                    mRef.get().listRectTop = r.top;
                }
            }
        }


    }

    /**
     * Only an ExpertLotteryDetailActivity host receives the header data. Other hosts ignore it.
     */
    private void setDataToParent(LotteryDataEntity data){
        if(data == null)return;
        if(getActivity() instanceof ExpertLotteryDetailActivity){
            ((ExpertLotteryDetailActivity)getActivity()).setHeadData(data);
        }
    }

    /**
     * EventBus delivers this on the posting thread, so it only sets a flag, and onResume does the
     * list update. Failed payments are ignored.
     */
    public void onEvent(com.ralvador.core.pay.PayHelper.PayResultEvent event){
        if(event.success)mPaySuccess = true;
    }

    /**
     * Delivered on the main thread, so the RecyclerView can be changed directly. The stored flag
     * keeps the setting in step with the last event.
     */
    public void onEventMainThread(NestedScrollEvent event) {
        isNestedScrollingEnabled = !event.disableNestedScroll;
        mRecyclerView.setNestedScrollingEnabled(isNestedScrollingEnabled);
    }

    /**
     * Passes the number and the typed code from the SMS dialog to requestVerify.
     */
    private SmsVerifyDialog.VerifyDialogListener mVerifyDialogListener = new SmsVerifyDialog.VerifyDialogListener() {
        @Override
        public void onVerifyCode(String phoneNumber, String code) {
            requestVerify(phoneNumber,code);
        }
    };
}
