/*
 * Lets the user choose one favourite team from a grid of teams passed in the launching intent, or
 * choose the placeholder at position 0 for no team, and sends the choice to the /user/hometeam
 * endpoint. onCreate builds the list, puts a null placeholder first and preselects the team
 * matching the stored major team. Grid clicks update mGridViewIndex and mItemId, which the adapter
 * reads to highlight the selection. The title bar's right button calls request(), whose response
 * updates the stored major team, posts refresh events on EventBus and closes the screen with a
 * result code. Adding teams goes through SubscriptionAddActivity, whose returned list replaces the
 * grid and keeps the selection by id.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SubscriptionFavSettingAdapter;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.ActivityLauncher;
import com.ralvador.news.util.ApiEndpoints;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.core.Logger;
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

@NBSInstrumented
public class SubscriptionFavSettingActivity extends BaseDqdActivity implements View.OnClickListener{
    /**
     * The intent must carry a non-empty parcelable list under this key, or onCreate finishes the
     * screen at once.
     */
    public static final String EXTRA_SUBSCRIPTION_MODEL = "extra_subscription_model";
    private final static String tag = "SubscriptionFavSettingActivity";

    private ProgressDialog dialog;
    private GridView mGridView;
    /**
     * Read from the "subscription_setting" extra; it picks the left title button label and whether
     * a successful save returns 200 or RESULT_OK.
     */
    private boolean isFirstSetting = false;
    /**
     * Grid position of the selected item, where 0 is the null placeholder and 1 is the first real
     * team.
     */
    private int mGridViewIndex = DEFAULT_LOCATION;
    private SubscriptionFavSettingAdapter adapter;
    /**
     * Backs the adapter; from onCreate on, index 0 holds null, so team positions are offset by
     * one.
     */
    private List<SubscriptionModel> data = new ArrayList<>();
    private static final int DEFAULT_LOCATION = 1;

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        if(!getIntent().hasExtra(EXTRA_SUBSCRIPTION_MODEL)){
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        @SuppressWarnings("unchecked")
        ArrayList<SubscriptionModel> list = getIntent().getParcelableArrayListExtra(EXTRA_SUBSCRIPTION_MODEL);
        // An empty list also closes the screen, so later code can assume at least one real team.
        if(list == null || list.isEmpty()){
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        setContentView(R.layout.activity_subscription_fav_setting);
        TextView nextBtn = (TextView) findViewById(R.id.next_btn);
        Button prev = (Button) findViewById(R.id.prev);
        nextBtn.setOnClickListener(this);
        prev.setOnClickListener(this);
        EmptyView mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mGridView = (GridView) findViewById(R.id.gridview);
        isFirstSetting = getIntent().getBooleanExtra("subscription_setting", false);
        MajorTeamGsonModel majorTeamGsonModel = PreferenceUtils.getMajorTeam(getApplicationContext());
        // Preselects the team whose id equals the stored channel_id. For example, with channel_id
        // 42 and list [A(7), B(42)], the counter reaches 2 at B, so mGridViewIndex becomes 2; that
        // is B's position once the placeholder is inserted.
        if(!isFirstSetting){
            data = list;
            int size = data.size();
            int i = 0;
            for(SubscriptionModel model : data){
                ++i;
                if(majorTeamGsonModel != null && majorTeamGsonModel.channel_id != 0 && majorTeamGsonModel.channel_id == model.id){
                    if(i <= size && data.get(i - 1) != null){
                        mItemId = model.getId();
                    }
                    mGridViewIndex = i;
                }
            }
        }else {
            data = list;
        }
        // The insert comes after the scan, so the 1-based counter already matches the shifted grid
        // positions.
        data.add(0, null);//为了生成“暂时没有支持的队伍”那个item
        mEmptyView.show(false);
        setupViews();
        prev.setVisibility(View.GONE);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v.getId() == R.id.next_btn){
            //add more fav
            Intent intent = new Intent(this, SubscriptionAddActivity.class);
            intent.putExtra("subscription_setting", false);
            // onActivityResult branches on the result code, not on this request code 201.
            ActivityLauncher.startActivityForResult(this, intent, 201, PageEntryPoseModel.ofClick());
        } else if(v.getId() == R.id.prev){
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setupViews() {
        adapter = new SubscriptionFavSettingAdapter(this){
            @Override
            public boolean isSelected(int position) {
                // Only one cell is highlighted, the one at the stored selection index.
                return mGridViewIndex == position;
            }
        };
        adapter.setData(data);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(mGridViewOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mGridViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Tracker.onItemClick(parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Choosing the placeholder keeps the previous mItemId, so a later list refresh can
            // still find the last real team.
            mGridViewIndex = position;
            if (data.get(position) != null) {
                mItemId = data.get(position).getId();
            }
            adapter.notifyDataSetChanged();
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        mTitleView.setTitle(getString(R.string.favourite_team));
        // The left button always finishes; only its label depends on isFirstSetting.
        mTitleView.setLeftButton(isFirstSetting ? getString(R.string.previous) : getString(R.string.cancel));
        mTitleView.setRightButton(getString(R.string.complete));
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter(){
            @Override
            public void onLeftClick() {
                SubscriptionFavSettingActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                request();
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 from the add screen is passed up so the caller can close as well.
        if(200 == resultCode) {
            setResult(200);
            finish();
        }else if(201 == resultCode && data != null){
            // The returned list arrives without the placeholder; the selection is found again by
            // id before null is put back at index 0.
            this.data = data.getParcelableArrayListExtra("result_data_key");
            setGridViewIndex(this.data);
            this.data.add(0, null);
            adapter.setData(this.data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Id of the last selected real team; 0 means none was recorded.
     */
    private int mItemId;

    private void setGridViewIndex(List<SubscriptionModel> data) {
        // With no recorded team, the current index is kept unchanged.
        if(mItemId == 0){
            return;
        }
        boolean found = false;
        if(data != null && data.size() > 0){
            // For example, with mItemId 42 and returned list [C(5), B(42)], the match is at i = 1,
            // giving index 2.
            for(int i = 0, n = data.size(); i < n; ++i){
                if(mItemId == data.get(i).id){
                    mGridViewIndex = i + 1;// 如果有“暂不支持”, 则需要+1
                    found = true;
                    break;
                }
            }
            // If the chosen team is no longer in the list, the first real team becomes the
            // selection.
            if(!found){
                mGridViewIndex = 1;
                mItemId = data.get(0).id;
            }
        }
    }

    private void request() {
        // A list holding only the placeholder has no team to send, so nothing is requested.
        if(SubscriptionFavSettingActivity.this.data.size() == 1) return;
        // The first argument is 2 when the placeholder is selected and 1 otherwise; both choices
        // go to the same endpoint.
        Request<String> request = new PostRequest(mGridViewIndex == 0 ? 2 : 1, ApiEndpoints.Hosts.baseUrl + "/user/hometeam", new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.d(tag, response);
                    if(dialog != null && dialog.isShowing()){
                        dialog.cancel();
                    }
                    // Clearing the favourite saves a zero-id model and then null, so the stored
                    // major team ends up cleared before the follow and data refresh events go out.
                    if(mGridViewIndex == 0) {
                        PreferenceUtils.saveMajorTeam(getApplicationContext(), new MajorTeamGsonModel(0));
                        setResult(isFirstSetting ? 200 : RESULT_OK);
                        PreferenceUtils.saveMajorTeam(getApplicationContext(), (MajorTeamGsonModel) null);
                        EventBus.getDefault().post(new FollowRefreshEvent());
                        DataRefreshEvent refreshEvent = new DataRefreshEvent(true, true, false);
                        EventBus.getDefault().post(refreshEvent);
                        finish();
                    }else {
                        try {
                            MajorTeamGsonModel majorTeamGsonModel = JSON.parseObject(response, MajorTeamGsonModel.class);
                            // The check is on the raw response; a response of the literal "null"
                            // can still parse to a null model, which is then saved as is.
                            if (null != response) {
                                PreferenceUtils.saveMajorTeam(getApplicationContext(), majorTeamGsonModel);//设置成功则保存
                                EventBus.getDefault().post(new FollowRefreshEvent());
                                // A forced data refresh is posted only when the server returns a
                                // non-zero channel.
                                if (majorTeamGsonModel != null && majorTeamGsonModel.channel_id != 0) {
                                    DataRefreshEvent refreshEvent = new DataRefreshEvent(true);
                                    refreshEvent.forceRefresh = true;
                                    EventBus.getDefault().post(refreshEvent);
                                }
                                setResult(isFirstSetting ? 200 : RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.show(getApplicationContext(), getString(R.string.setting_main_team_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getApplicationContext(), getString(R.string.setting_main_team_failed));
                        }
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, this path also skips the toast when the activity is
                // already destroyed.
                if(!isFinishing() && !isDestroyed()){
                    if(dialog != null && dialog.isShowing()){
                        dialog.cancel();
                    }
                    ToastUtil.show(getApplicationContext(), getString(R.string.request_fail));
                }
            }
        });
        // channel_id is sent only for a real team; the placeholder request has no parameters.
        if(mGridViewIndex != 0 && data.get(mGridViewIndex) != null){
            request.setParams(new HashMap<String, String>(){
                {
                    put("channel_id", String.valueOf(data.get(mGridViewIndex).id));
                }
            });
        }
        request.setHeaders(getHeader());
        addRequest(request);
        // The progress dialog is created once and reused on later taps of the complete button.
        if(dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.show();
    }

    @Override
    public void finish() {
        // Every way out of this screen, including the result paths, slides down with the same exit
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    public boolean onLeftTrigger() {
        return true;
    }

    @Override
    public String initRequestTag() {
        return getRequestTag();
    }

    @Override
    public String getPageGenericName() {
        return " /hometeam/set_fav";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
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

    /** Posted when sign-in brought the user's major team (null when it was cleared). */
    public static class MajorTeamEvent {
        public MajorTeamGsonModel hometeam;

        public MajorTeamEvent(MajorTeamGsonModel hometeam) {
            this.hometeam = hometeam;
        }
    }
}
