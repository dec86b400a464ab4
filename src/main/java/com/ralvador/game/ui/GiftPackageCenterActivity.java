/*
 * Shows a paginated list of gift packages fetched from the server, with pull-to-refresh and
 * load-more on scroll, and lets a logged-in user claim a package or view the code of one already
 * claimed. List requests run through requestGiftList, which fills the adapter and stores the
 * server's next-page URL in mNext and the help link in mHelpScheme. Load-more is started only by
 * the scroll listener, which uses isRequesting so that only one page request is outstanding at a
 * time. Item clicks lead either to requestGetGift or to requestGiftCode, and both show the
 * returned code in a shared confirm dialog that copies it to the clipboard. The lifecycle
 * overrides wrap the superclass calls in NBS instrumentation calls.
 */
package com.ralvador.game.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.game.R;
import com.ralvador.game.model.GiftPackageItemModel;
import com.ralvador.game.model.GiftPackageModel;
import com.ralvador.game.ui.adapter.GiftPackageCenterAdapter;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.ProgressDialog;
import com.github.mzule.activityrouter.annotation.Module;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Module("game")
@Router
@NBSInstrumented
public class GiftPackageCenterActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private DeprecatedTitleView mTitleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private GiftPackageCenterAdapter mAdapter;
    private CommonLinearLayoutManager mLinearLayoutManager;

    private ProgressDialog mProgress;
    private NewConfirmDialog mConfirmDialog;

    //下次请求地址
    private String mNext;
    /**
     * Set from each successful list response; the title bar's right button opens it only when it
     * is non-empty.
     */
    private String mHelpScheme;

    /**
     * Set by the scroll listener just before a load-more request and cleared in both callbacks of
     * that request only, so a new load-more cannot start while one is in flight.
     */
    private boolean isRequesting = false;

    /**
     * Builds a plain intent for this activity with no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, GiftPackageCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end hook runs last, so the whole
        // creation is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_package_center);
        // Views, adapter and listeners must exist before the first request, because its callbacks
        // use mSwipeRefreshLayout, mAdapter and mEmptyView.
        setUpView();
        requestGiftList(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setUpView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);

        mTitleView.initTitleBar(getString(R.string.gift_package_center), R.drawable.return_btn_style, 0);
        mTitleView.setRightButton(getString(R.string.get_gift_rule));
        mTitleView.setTitleViewListener(mTitleListener);

        mLinearLayoutManager = new CommonLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter starts empty, and every item click is routed to mOnItemClickListener.
        mAdapter = new GiftPackageCenterAdapter(this, mOnItemClickListener, new ArrayList<GiftPackageItemModel>());
        mRecyclerView.setAdapter(mAdapter);
        // This listener is the only trigger for loading further pages.
        mRecyclerView.setOnScrollListener(mOnScrollListener);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    private void requestGiftList(final boolean isRefresh) {
        String url;
        if (isRefresh) {
            // A refresh always restarts at the first page and ignores any stored mNext.
            url = ApiConfig.Urls.BASE_URL + "/gift/getList?type=gift";

        } else {
            //加载更多
            //如果next地址为空，则加载完毕
            if (TextUtils.isEmpty(mNext)) {
                // With no next URL no request is sent, and the adapter gets the same load-more
                // state 3 that a response with an empty next URL sets.
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            // The next-page URL is used exactly as the server returned it.
            url = mNext;
        }

        addRequest(new GsonRequest(url, GiftPackageModel.class, getHeader(), new Listeners.ResponseListener<GiftPackageModel>() {
            @Override
            public void onResponse(GiftPackageModel response) {
                // The refresh spinner is stopped for both refresh and load-more results.
                mSwipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    // Only load-more requests clear the flag, since only the scroll listener sets
                    // it.
                    isRequesting = false;
                }
                if (response == null || response.getData() == null) {
                    // The server message is used when there is one; with a null response it is
                    // null and showError falls back to the generic failure text.
                    String message = response != null ? response.getMessage() : null;
                    // With nothing in the list a full-screen retry state is shown; otherwise the
                    // existing items stay and a toast is shown.
                    if (mAdapter.getCount() == 0) {
                        showError(true, message);
                    } else {
                        showError(false, message);
                    }
                    return;
                }

                GiftPackageModel.Data data = response.getData();
                mNext = data.getNext();
                mHelpScheme = data.getHelp_scheme();
                List<GiftPackageItemModel> datalist = data.getList();
                //第一个为增加一个item用于显示较上面那条提示
                if (isRefresh) {
                    // The header item gets view type 1 and is inserted only on refresh, so it
                    // appears once at position 0, ahead of the server items.
                    GiftPackageItemModel model = new GiftPackageItemModel();
                    model.setViewType(1);
                    datalist.add(0, model);
                }

                // The load-more state is derived from the newly stored mNext before the data is
                // added, so the footer reflects whether another page exists.
                if (TextUtils.isEmpty(mNext)) {
                    mAdapter.setLoadMoreState(3);
                } else {
                    mAdapter.setLoadMoreState(0);
                }
                mAdapter.addData(datalist, isRefresh);
                // The empty view is hidden first and shown again just below only for a refresh
                // whose list has fewer than two entries.
                mEmptyView.show(false);
                if (isRefresh && data.getList().size() < 2) {
                    mEmptyView.showNothingData(getString(R.string.no_gift_package), R.drawable.icon_no_gift_package);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    isRequesting = false;
                }
                // Same split as a failed response: full-screen retry when the adapter count is 0,
                // else a toast with the error's message.
                showError(mAdapter.getCount() == 0, error.getMessage());

            }

        }));
    }

    //领取礼包
    private void requestGetGift(String id, final int position) {
        String url = ApiConfig.Urls.BASE_URL + "/gift/recive";
        // Sends the claim request for one gift; position is the clicked adapter index, which is
        // passed back to the adapter once the claim succeeds.
        PostRequest postRequest = new PostRequest(1, url, new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                boolean isSuccess = false;
                try {
                    String title = "";
                    String code = "";
                    // Any parse failure or missing key lands in the catch below; isSuccess then
                    // stays false and the failure toast is shown.
                    JSONObject object = NBSJSONObjectInstrumentation.init(response);
                    // A non-zero server code shows the server's message and returns early, which
                    // skips the generic failure toast at the end.
                    if (object.has("code") && object.getInt("code") != 0) {
                        String message = object.getString("message");
                        ToastUtil.showToast(GiftPackageCenterActivity.this, message);
                        return;
                    }
                    // The code is read from data.info.title and data.info.code, and both must be
                    // non-empty to count as success.
                    if (object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            if (data.has("info")) {
                                JSONObject info = data.getJSONObject("info");
                                if (info != null) {
                                    if (info.has("title")) {
                                        title = info.getString("title");
                                    }
                                    if (info.has("code")) {
                                        code = info.getString("code");

                                    }
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(code)) {
                        initDialog();
                        mConfirmDialog.setContent(code).show();
                        ToastUtil.showToast(GiftPackageCenterActivity.this, getString(R.string.get_gift_success));
                        // Updates the clicked row in the adapter only after a successful claim.
                        mAdapter.updateStatus(position);
                        isSuccess = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isSuccess) {
                    ToastUtil.showToast(GiftPackageCenterActivity.this, getString(R.string.get_gift_fail));
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.showToast(GiftPackageCenterActivity.this, getString(R.string.get_gift_fail));
            }
        });
        postRequest.setHeaders(getHeader());
        HashMap<String, String> params = new HashMap<>();
        // The gift id is sent as the form parameter gift_id.
        params.put("gift_id", id);
        postRequest.setParams(params);
        addRequest(postRequest);
        // The progress dialog is dismissed in both callbacks.
        showProgressDialog();
    }

    //领取之后直接获取
    private void requestGiftCode(String id) {
        // Fetches the code of a gift the user has already claimed; the id is appended to the query
        // string as it is.
        String url = ApiConfig.Urls.BASE_URL + "/gift/get?gift_id=" + id;
        PostRequest request = new PostRequest(url, new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hideProgressDialog();
                    String title = "";
                    String code = "";
                    // Unlike the claim response, the title and code here sit directly under data
                    // as gift_title and code.
                    JSONObject object = NBSJSONObjectInstrumentation.init(response);
                    if (object.has("code") && object.getInt("code") != 0) {
                        String message = object.getString("message");
                        ToastUtil.showToast(GiftPackageCenterActivity.this, message);
                        return;
                    }
                    if (object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data.has("gift_title")) {
                            title = data.getString("gift_title");
                        }
                        if (data.has("code")) {
                            code = data.getString("code");
                        }
                    }
                    // Success here only shows the code dialog: no success toast and no adapter
                    // update, because the item is already claimed.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(code)) {
                        initDialog();
                        mConfirmDialog.setContent(code).show();
                    } else{
                        ToastUtil.showToast(GiftPackageCenterActivity.this, getString(R.string.get_gift_fail));
                    }

                } catch (Exception e) {
                    // A parse error also shows the failure toast, since no later step would show
                    // it.
                    e.printStackTrace();
                    ToastUtil.showToast(GiftPackageCenterActivity.this, getString(R.string.get_gift_fail));
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.showToast(GiftPackageCenterActivity.this, getString(R.string.get_gift_fail));
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
        showProgressDialog();
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            //检查登录
            if (!AppUtils.isLogin(GiftPackageCenterActivity.this)) {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation();
            } else {
                // The view's tag is read as the item's adapter position; the same index is later
                // handed to updateStatus.
                Integer index = (Integer) v.getTag();
                final GiftPackageItemModel model = mAdapter.getItem(index);

                //领取查看入口
                if (model != null) {
                    // A recived value of 1 fetches the existing code; otherwise the gift is
                    // claimed only while left_num is above 0, and the click does nothing when both
                    // fail.
                    if (model.getRecived() == 1) {
                        requestGiftCode(model.getId());
                    } else if (model.getLeft_num() > 0) {
                        requestGetGift(model.getId(), index);
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped, no load-more is in flight, the last
            // adapter item is visible and a next URL exists; for example, with 21 items the last
            // visible position must be 20, since 20 + 1 == 21.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    !isRequesting &&
                    mAdapter.getItemCount() == mLinearLayoutManager.findLastVisibleItemPosition() + 1
                    && !TextUtils.isEmpty(mNext)) {
                mAdapter.setLoadMoreEnable(true);
                mAdapter.setLoadMoreState(2);
                mAdapter.notifyDataSetChanged();

                // The flag is set before the request is sent, so further idle scroll events cannot
                // queue a second page.
                isRequesting = true;
                requestGiftList(false);
            }

        }
    };

    private DeprecatedTitleView.TitleViewListenerAdapter mTitleListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onLeftClick() {
            super.onLeftClick();
            finish();
        }

        @Override
        public void onRightClick() {
            super.onRightClick();
            // The help link comes from the list response, so before the first successful load the
            // button does nothing.
            if (!TextUtils.isEmpty(mHelpScheme)) {
                Intent intent = SchemeRouter.getInstance().buildIntent(GiftPackageCenterActivity.this, mHelpScheme);
                // This page's scheme from getPreRefer is passed as the referrer.
                SchemeRouter.launch(GiftPackageCenterActivity.this, intent, getPreRefer());
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads from the first page and leaves isRequesting as it is.
            requestGiftList(true);
        }
    };

    private void showError(boolean show, String message) {
        if (show) {
            // Each full-screen error sets a new retry listener on the refresh view, replacing the
            // previous one.
            mEmptyView.showNetworkNotGoodStatus(true);
            ((View) findViewById(R.id.refresh)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The empty view shows its loading state before the first page is requested
                    // again.
                    mEmptyView.onLoading();
                    requestGiftList(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Falls back to the generic request-failure text when the message is null or empty.
            ToastUtil.showToast(getApplicationContext(), TextUtils.isEmpty(message) ? GiftPackageCenterActivity.this.getString(R.string.request_fail) : message);
        }
    }

    @Override
    public String getPreRefer() {
        // A fixed scheme for this page, also passed as the referrer when the help link is opened.
        return "ralvador:///game/gift_package_center";
    }

    private void initDialog() {
        // The dialog is built once and reused by both code paths; later calls leave it unchanged,
        // and the caller sets its content each time.
        if (mConfirmDialog == null) {
            mConfirmDialog = new NewConfirmDialog(this, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    // The content read here is the gift code set through setContent just before
                    // the dialog was shown.
                    String code = mConfirmDialog.getContent();
                    AppUtils.copyToClipboard(GiftPackageCenterActivity.this, code);
                    ToastUtil.showToast(GiftPackageCenterActivity.this, getString(R.string.has_copy));
                }

                @Override
                public void onCancel(View view) {
                }
            });
            mConfirmDialog.show();
            // The cancel button takes the confirm label and the confirm button takes the copy
            // label, so only the confirm button copies the code.
            mConfirmDialog.setTitle(getString(R.string.get_gift_success)).setCancel(getString(R.string.confirm)).setConfirm(getString(R.string.copy_gift_number));

        }

    }


    private void showProgressDialog() {
        // The progress dialog is created lazily once and reused for every request.
        if (mProgress == null) {
            mProgress = new ProgressDialog(this, false);
        }
        mProgress.show();
    }

    private void hideProgressDialog() {
        // Does nothing when no progress dialog was ever created.
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Override
    public String getPageGenericName() {
        // A fixed generic page name for this screen.
        return "/game/gift";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event with the instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, resume and start hooks put the instrumentation calls around the superclass
        // call, or after it where there is only an end hook.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the instrumentation's state monitor before the superclass stops
        // the activity.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
