/*
 * Lists the products of one flash-sale event, chosen by secKillId, on top of the paged recycler
 * list in BaseMallRecyclerViewFragment. requestData loads the first page from limited_detail/<id>
 * or the next URL saved from the last response, passes the rows to onLoadOk, which puts a title
 * row ahead of a non-empty first page, and then registers a countdown listener. Each matching tick
 * lowers mRemainTimeSec and rebinds both the header countdown and the title row found by tag,
 * keeping the title model in step so a rebound row shows the same time. Paging stops when a
 * response has no next URL or five or fewer rows.
 */
package com.ralvador.mall.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.SecKillProductListModel;
import com.ralvador.mall.model.SecKillProductModel;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.mall.ui.adapter.SecKillProductTemplate;
import com.ralvador.mall.ui.adapter.SecKillTitleTemplate;
import com.ralvador.mall.ui.view.CountDownView;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.anim.TabAnimator;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.OnItemClickCallback;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecKillListFragment extends BaseMallRecyclerViewFragment<SecKillProductModel> {

    /**
     * Read from the arguments; used as the business id, in the first-page URL, and to pick out
     * this event's countdown ticks.
     */
    private String mSecKillId;
    private boolean mIsRunning = false;
    /**
     * Seconds left, starting from the argument value and lowered by one on each matching tick.
     */
    private int mRemainTimeSec = 0;
    private CountDownView mSecKillInfoWrapper;
    private View mHeaderView;
    private TabAnimator mTabAnimator;
    private Rect mRect = new Rect();
    private int listRectTop;
    /**
     * URL of the next page; set to null once a response is treated as the last page.
     */
    private String mNextUrl;
    /**
     * Title row inserted into the current first page, kept so countdown ticks can update its
     * fields.
     */
    private SecKillProductModel mTitleModel;

    /**
     * The three argument keys are read back in onCreateView.
     */
    public static SecKillListFragment newInstance(String secKillId, boolean isRunning, int remainSec) {
        SecKillListFragment fragment = new SecKillListFragment();
        Bundle data = new Bundle();
        data.putString("secKillId", secKillId);
        data.putBoolean("isRunning", isRunning);
        data.putInt("remainTimeSec", remainSec);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seckill_recycler;
    }

    @Override
    protected void onCreateView(View view) {
        mSecKillId = CoreUtils.getStringArg(getArguments(), "secKillId");
        setBusinessId(mSecKillId);
        mIsRunning = CoreUtils.getBooleanArg(getArguments(), "isRunning");
        mRemainTimeSec = CoreUtils.getIntArg(getArguments(), "remainTimeSec");

        mHeaderView = View.inflate(getActivity(), R.layout.layout_sec_kill_info, null);
        // Width -1 is MATCH_PARENT; the height comes from the banner dimension.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(-1,(int) CoreUtils.getDimension(R.dimen.height_sec_banner)));
        mSecKillInfoWrapper = new CountDownView();
        // Binds the header with the countdown state passed in the arguments.
        mSecKillInfoWrapper.bind(getActivity(), mHeaderView, mIsRunning, mRemainTimeSec, false);

        getPullableView().setEnabled(true);
    }

    @Override
    protected List<AdapterTemplate<SecKillProductModel>> createTemplates() {
        List<AdapterTemplate<SecKillProductModel>> templates = new ArrayList<>();

        // Tapping a product row opens GoodsDetailActivity with that row's product_code.
        SecKillProductTemplate itemTemplate = new SecKillProductTemplate(new OnItemClickCallback<SecKillProductModel>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, SecKillProductModel item) {
                GoodsDetailActivity.start(getActivity(), item.product_code);
            }
        });
        // The title template gets no click callback.
        SecKillTitleTemplate titleTemplate = new SecKillTitleTemplate(null);

        templates.add(itemTemplate);
        templates.add(titleTemplate);
        return templates;
    }

    /**
     * Any exception from getPullableView or setEnabled is printed and swallowed, so callers never
     * see it.
     */
    public void setPullRefreshEnable(boolean enable) {
        try {
            getPullableView().setEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoadOk(List<SecKillProductModel> data, boolean loadMore) {
        // Only a non-empty first page gets a title row: a model with uiType 0 and the current
        // countdown state is inserted at index 0 of the same list before the base class handles
        // it.
        if (!loadMore && CoreUtils.isNotEmpty(data)) {
            SecKillProductModel titleModel = new SecKillProductModel();
            titleModel.uiType = 0;
            titleModel.mIsRunning = mIsRunning;
            titleModel.mRemainTimeSec = mRemainTimeSec;
            mTitleModel = titleModel;

            data.add(0, titleModel);
        }
        super.onLoadOk(data, loadMore);
    }

    @Override
    protected List<SecKillProductModel> getCache() {
        // No cached rows are offered, so the list always comes from the network.
        return null;
    }

    @Override
    public void requestData(final boolean refresh) {
        // The first page always starts at next=0; load more switches to mNextUrl.
        String url = ApiConfig.ApiEndpoints.MALL_API_URL + "limited_detail/" + mSecKillId + "?next=0";
        if (!refresh) {
            url = mNextUrl;
        }

        // With no URL, a null list is reported to onLoadOk with the load-more flag instead of
        // sending a request.
        if (TextUtils.isEmpty(url)) {
            onLoadOk(null, !refresh);
            return;
        }

        GsonRequest<SecKillProductListModel> request = new GsonRequest<>(0,
                url,
                SecKillProductListModel.class,
                getHeader(),
                new HashMap<String, String>(),
                new Listeners.ResponseListener<SecKillProductListModel>() {
                    @Override
                    public void onResponse(SecKillProductListModel model) {
                        handleListModel(model);
                    }

                    public void handleListModel(SecKillProductListModel model) {
                        mNextUrl = model.next;
                        onLoadOk(model.data, !refresh);
                        // A countdown listener is registered after every successful response.
                        handleCountDown();
                        // On a refresh, onLoadOk has already inserted the title row into this same
                        // model.data list, so the count includes it: four products give five rows
                        // here and end paging, while five products give six and leave it on.
                        if(TextUtils.isEmpty(mNextUrl) || CoreUtils.sizeOf(model.data) <= 5)
                        {
                            mNextUrl = null;
                            getAdapter().setLoadMoreState(7);
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFragmentDetached()) {
                            return;
                        }
                        // The base class shows the error first, then the empty view's network
                        // message, button text and retry action are replaced.
                        SecKillListFragment.this.onDataError(error, CoreUtils.getString(R.string.request_fail));

                        TextView tvMessage = (TextView) mEmptyView.newtwork.findViewById(R.id.message);
                        TextView tvRefresh = (TextView) mEmptyView.newtwork.findViewById(R.id.refresh);
                        tvMessage.setText(CoreUtils.getString(R.string.sec_list_net_bad));
                        tvRefresh.setText(CoreUtils.getString(R.string.sec_list_net_refresh));
                        // Retry shows the loading state, hides the network message and reloads the
                        // first page.
                        tvRefresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                onDataLoading();
                                mEmptyView.showNetworkNotGoodStatus(false);
                                requestData(true);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
        );
        // Marks a load as in flight before the request is queued.
        mIsLoading = true;
        addRequest(request, getRequestTag());
    }


    @Override
    public void onDestroyView() {
        // Unregistering here keeps ticks from reaching the listener after the views it rebinds are
        // gone.
        CountDownManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void handleCountDown() {
        CountDownManager.getInstance().register(this, new CountDownManager.CountDownListener() {
            @Override
            public void onCountDown(String id, boolean isRunning, int remainTime) {
                // Only ticks for this event's id with isRunning false change the countdown.
                if (TextUtils.equals(mSecKillId, id) && !isRunning) {
                    mRemainTimeSec--;
                    mSecKillInfoWrapper.bind(getActivity(), mHeaderView, mIsRunning, mRemainTimeSec, false);

                    if (mTitleModel != null) {
                        mTitleModel.mRemainTimeSec = mRemainTimeSec;
                        mTitleModel.mIsRunning = mIsRunning;
                    }
                    // The title row's view is found by its tag and is null when no such view is
                    // currently in the list.
                    View titleView = getRefreshableView().findViewWithTag("count_down_title");
                    if (titleView != null) {
                        // A fresh CountDownView binds the title row's view directly, apart from
                        // the adapter.
                        new CountDownView().bind(getActivity(), titleView, mIsRunning, mRemainTimeSec, false);
                    }
                }
            }
        });
    }

    public void setTabAnimator(TabAnimator animator) {
        mTabAnimator = animator;
    }

    @Override
    public String getPageGenericName() {
        return "/mall/sekilllist";
    }
}
