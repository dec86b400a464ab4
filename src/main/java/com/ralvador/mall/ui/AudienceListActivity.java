/*
 * Lets the user pick audience entries from a list loaded from the mall server and returns the
 * picks to the caller. A caller builds the launch intent with getIntent, starts the screen under
 * REQ_CODE, and reads the picks back with getResult. Each resume reloads the list through request.
 * Its success handler marks entries already in mSelectedData as selected, shows an empty state
 * when nothing comes back, and prunes AudienceStore of entries the server no longer lists. Row
 * taps toggle a checkbox and update mSelectedData and mCurrentCount, which refreshCurrentInfo
 * shows against mMaxCount; a delete posts to the server, then reloads the list.
 */
package com.ralvador.mall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.AudienceEvent;
import com.ralvador.mall.data.store.AudienceStore;
import com.ralvador.mall.model.AudienceModel;
import com.ralvador.mall.ui.adapter.AudienceAdapter;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.XListView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观影人列表页.
 */
@NBSInstrumented
public class AudienceListActivity extends BaseMallActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.OnXListViewListener {
    /**
     * Request code a caller must pass when starting this screen for a result; isResultFromMe
     * compares only against this value.
     */
    public static final int REQ_CODE = 79;
    public NBSTraceUnit _nbs_trace;
    private XListView mListView;
    /**
     * Rows shown by the adapter; each successful load in onLoadOk replaces the whole list.
     */
    private List<AudienceModel> mData;
    private MallEmptyView mEmptyView;
    private AudienceAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;
    /**
     * Number of entries the caller needs; the title-bar confirm refuses a smaller selection, and
     * refreshCurrentInfo picks the counter colour by it.
     */
    private int mMaxCount;
    /**
     * Shown selection count, seeded from the intent and then recomputed from mSelectedData after a
     * row toggle and after a delete that removes a selected entry.
     */
    private int mCurrentCount;
    private DeprecatedTitleView mTitle;
    /**
     * Entries picked so far, seeded from the launch intent and returned under the "selected"
     * extra; contains and remove go by AudienceModel equality, so a pick is kept across reloads
     * only when an equal model comes back.
     */
    private ArrayList<AudienceModel> mSelectedData;
    private TextView mSelectedInfoTv;


    /**
     * The selected list is attached only when non-empty; otherwise onCreate starts from an empty
     * selection.
     */
    public static Intent getIntent(Context context, int currentCount, int maxCount, ArrayList<AudienceModel> selectedData) {
        Intent intent = new Intent(context, AudienceListActivity.class);
        intent.putExtra("current", currentCount);
        intent.putExtra("max", maxCount);
        if (CoreUtils.isNotEmpty(selectedData)) {
            intent.putExtra("selected", selectedData);
        }
        return intent;
    }

    /**
     * True whenever requestCode is REQ_CODE; the data intent is not inspected, so pair this with
     * getResult, which copes with a null or extra-less intent.
     */
    public static boolean isResultFromMe(int requestCode, Intent data) {
        return requestCode == REQ_CODE;
    }

    @SuppressWarnings("unchecked")
    public static List<AudienceModel> getResult(Intent data) {
        // Returns null for a missing intent or one without a selection, for example after the back
        // button in the title bar, which finishes without setting a result.
        if (data == null || !data.hasExtra("selected")) {
            return null;
        }
        return (List<AudienceModel>) data.getSerializableExtra("selected");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience_list);
        mMaxCount = CoreUtils.getIntExtra(getIntent(), "max");
        mCurrentCount = CoreUtils.getIntExtra(getIntent(), "current");
        // The unchecked cast expects an ArrayList, which getIntent stores; a missing extra falls
        // back to an empty list, so later add and remove calls need no null checks.
        mSelectedData = (ArrayList<AudienceModel>) CoreUtils.getSerializableExtra(getIntent(), "selected");
        if (mSelectedData == null) {
            mSelectedData = new ArrayList<>();
        }
        init();
        // The bottom bar stays hidden and the empty view shows loading until the first response to
        // the request started in onResume; handleList then reveals the bar, while the error
        // handler keeps it hidden.
        findViewById(R.id.bottom).setVisibility(View.GONE);
        mEmptyView.showLoading(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void init() {
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(CoreUtils.getString(R.string.mall_audience_list_title));
        mTitleView.setRightButton(CoreUtils.getString(R.string.audience_confirm));
        mTitle.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (CoreUtils.isNotEmpty(mSelectedData)) {
                    if (CoreUtils.size(mSelectedData) < mMaxCount) {
                        ToastUtil.show(CoreUtils.getString(R.string.audience_count_not_enough2), true);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("selected", mSelectedData);
                        setResult(200, intent);
                        finish();
                    }
                } else {
                    ToastUtil.show(CoreUtils.getString(R.string.audience_count_not_enough2), true);
                }
            }
        });
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AudienceListActivity.this.onRefresh();
            }
        });
        // Posted to the view's message queue so the spinner is switched on after the layout has
        // been laid out, not during onCreate.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
            }
        });
        mListView = (XListView) findViewById(R.id.list_view);
        // Pull-to-refresh comes from the surrounding SwipeRefreshLayout, so the list's own pull
        // header is turned off.
        mListView.setPullRefreshEnable(false);
        mEmptyView = (MallEmptyView) findViewById(R.id.view_list_empty_layout);
        mSelectedInfoTv = (TextView) findViewById(R.id.tv_selected_info);
        // Shows the counts taken from the intent before any list has loaded.
        refreshCurrentInfo();


        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes null where editAudience passes a row's model; whatever the input screen
                // saves shows up through the reload in onResume.
                Intent intent = AudienceInputActivity.getIntent(getActivity(), null);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike the title-bar confirm, this one only needs a non-empty selection and does
                // not compare it against mMaxCount.
                if (CoreUtils.isNotEmpty(mSelectedData)) {
                    Intent intent = new Intent();
                    intent.putExtra("selected", mSelectedData);
                    setResult(200, intent);
                    finish();
                } else {
                    ToastUtil.show(CoreUtils.getString(R.string.audience_count_not_enough2), true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mData = new ArrayList<>();

        mAdapter = new AudienceAdapter(this, mData);
        mAdapter.setAudienceAdapterListener(new AudienceAdapter.AudienceListener() {
            @Override
            public void onDeleteClick(final AudienceModel audience, int position) {
                // The delete runs only after the user confirms the dialog; cancelling leaves the
                // list and selection unchanged.
                PromptUtils.showConfirmDialog(getActivity(), CoreUtils.getString(R.string.audience_delete), CoreUtils.getString(R.string.audience_cancel), CoreUtils.getString(R.string.audience_delete_notify), new PromptUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        deleteAudience(audience);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
            }

            @Override
            public void onEditClick(AudienceModel item, int position) {
                editAudience(item);
            }

            @Override
            public void onItemClick(AudienceModel audience, int position) {
                // Rows are found by the tag "checkbox" plus the entry id, and the checkbox state
                // then drives both isSelected and membership in mSelectedData; if no such view is
                // attached, nothing toggles, but the count is still recomputed and redrawn.
                String tagLabel = "checkbox" + audience.id;
                View view = mListView.findViewWithTag(tagLabel);
                if (view != null) {
                    CheckBox cb = (CheckBox) view;
                    cb.setChecked(!cb.isChecked());
                    if (cb.isChecked()) {
                        audience.isSelected = true;
                        mSelectedData.add(audience);
                    } else {
                        audience.isSelected = false;
                        mSelectedData.remove(audience);
                    }
                }
                mCurrentCount = CoreUtils.size(mSelectedData);
                refreshCurrentInfo();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void refreshCurrentInfo() {
        // Formats current and required counts into the counter, coloured font8 while below the
        // maximum, e.g. 1 of 2, and font4 once it is reached or passed, e.g. 2 of 2 or 3 of 2.
        mSelectedInfoTv.setText(CoreUtils.getFormattedString(R.string.mall_confirm_order_audience_info, mCurrentCount, mMaxCount));
        if (mCurrentCount < mMaxCount) {
            mSelectedInfoTv.setTextColor(CoreUtils.getColor(R.color.lib_color_font8));
        } else {
            mSelectedInfoTv.setTextColor(CoreUtils.getColor(R.color.lib_color_font4));
        }
    }

    private void editAudience(AudienceModel item) {
        // Any changes saved on the input screen reach this list through the reload in onResume.
        Intent intent = AudienceInputActivity.getIntent(this, item);
        startActivity(intent);
    }

    private void deleteAudience(final AudienceModel audience) {
        // The loading dialog stays up until the delete either succeeds or fails; both handlers
        // dismiss it.
        final Dialog dialog = PromptUtils.showLoadingDialog(this, "", false);
        String saveUrl = ApiConfig.Endpoints.MALL_BASE_URL + "ticket/delAudience";
        Map<String, String> params = new HashMap<>();
        params.put("id", audience.id);
        // method 1 is POST
        GsonRequest<String> request = new GsonRequest<>(1, saveUrl, new TypeReference<String>() {
        },
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String data) {
                        handleDelete(data);
                    }

                    void handleDelete(String data) {
                        // A deleted entry also has to leave the selection, or confirm would hand
                        // it back to the caller.
                        if (mSelectedData != null && mSelectedData.contains(audience)) {
                            mSelectedData.remove(audience);
                            mCurrentCount = CoreUtils.size(mSelectedData);
                        }
                        // Announces the removed entry to other subscribers, then reloads the list
                        // from the server before dropping the entry from the local store.
                        EventBus.getDefault().post(new AudienceEvent(audience));
                        PromptUtils.dismiss(dialog);
                        ToastUtil.show(CoreUtils.getString(R.string.mall_audience_delete_ok), true);
                        request();
                        AudienceStore.remove(audience);
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Skips the UI work once the activity is finishing or destroyed, since the
                        // dialog and views belong to it.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        PromptUtils.dismiss(dialog);
                        MallUtils.showRequestError(error, CoreUtils.getString(R.string.audience_delete_fail));
                    }
                }
        );
        request.setHeaders(getHeader());
        request.setParams(params);
        addRequest(request, mRequestTag);
    }

    public void request() {
        String saveUrl = ApiConfig.Endpoints.MALL_BASE_URL + "ticket/audienceList";
        // Uses the constructor without a method argument, unlike the delete call, which passes 1
        // for POST.
        GsonRequest<List<AudienceModel>> request = new GsonRequest<>(saveUrl, new TypeReference<List<AudienceModel>>() {
        },
                new Listeners.ResponseListener<List<AudienceModel>>() {
                    @Override
                    public void onResponse(List<AudienceModel> data) {
                        handleList(data);
                    }


                    void handleList(List<AudienceModel> data) {
                        findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                        mRefresh.setRefreshing(false);
                        // A null or empty list clears the adapter, hides the counter and shows the
                        // empty message; the store is still pruned below.
                        if (data != null && data.size() > 0) {
                            mEmptyView.show(false);
                            mSelectedInfoTv.setVisibility(View.VISIBLE);
                            onLoadOk(data);
                        } else {
                            mSelectedInfoTv.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged(null);
                            mEmptyView.showCustomStatus(CoreUtils.getString(R.string.audience_empty), 0);
                        }
                        // Runs for empty results too, so a null or empty response removes every
                        // locally stored entry.
                        refreshCommonAudienceList(data);
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        findViewById(R.id.bottom).setVisibility(View.GONE);
                        mRefresh.setRefreshing(false);
                        mEmptyView.showNetworkNotGoodStatus(true);
                        // After a failure, tapping the refresh container shows the empty view's
                        // loading state and retries; each failure sets this listener again,
                        // replacing the previous one.
                        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                mEmptyView.show(true);
                                request();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        MallUtils.showRequestError(error, CoreUtils.getString(R.string.request_fail));
                    }
                }

        );
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * Keeps AudienceStore in step with the server: each stored entry not found in data is
     * announced through AudienceEvent and removed. With A and B stored and a server list holding
     * only A, B is announced and removed.
     */
    private void refreshCommonAudienceList(List<AudienceModel> data) {
        List<AudienceModel> localList = AudienceStore.getAll();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (int i = 0; i < CoreUtils.size(localList); i++) {
            if (!CoreUtils.contains(data, localList.get(i))) {
                EventBus.getDefault().post(new AudienceEvent(localList.get(i)));
                AudienceStore.remove(localList.get(i));
            }
        }


    }

    private void onLoadOk(List<AudienceModel> data) {
        mData = data;
        if (mSelectedData == null) {
            mSelectedData = new ArrayList<>();
        }
        // Sets isSelected on each loaded entry that equals one in mSelectedData, so the adapter
        // can draw it checked after a reload.
        for (AudienceModel audienceModel : mData) {
            if (mSelectedData.contains(audienceModel)) {
                audienceModel.isSelected = true;
            }
        }
        mAdapter.notifyDataSetChanged(mData);
        // Redraws the counter from mCurrentCount as it stands; this method does not recompute it.
        refreshCurrentInfo();
    }


    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so entries added or
        // edited on the input screen appear when the user returns.
        mRefresh.setRefreshing(true);
        request();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // This override and the other lifecycle overrides only wrap the super call with NBS
        // instrumentation hooks.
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
