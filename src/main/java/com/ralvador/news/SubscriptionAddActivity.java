/*
 * Lets the user pick channels to follow, grouped into tabs, and saves that choice to the server.
 * requestTabs fetches the tab catalog along with the entries already followed. The tabs fill the
 * ListView and the groups of the selected tab fill the GridView. mFollowedList is shared by all
 * three adapters and drives the horizontal strip of chosen items: tapping a grid cell toggles an
 * item in or out of it, and tapping a strip item removes it. The next or finish control posts the
 * joined ids to the follow-refresh endpoint. On success it updates preferences and event-bus
 * listeners, then either opens the favourite-setting screen or returns the followed teams as this
 * activity's result.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.event.MajorTeamChangeEvent;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SubscriptionItemAdapter;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionFavModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.ActivityLauncher;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.HorizontalListView;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.core.CoreUtils;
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
import java.util.Map;

@NBSInstrumented
public class SubscriptionAddActivity extends BaseDqdActivity implements View.OnClickListener {

    /**
     * Log tag used when printing the refresh response.
     */
    private static final String tag = "SubscriptionAddActivity";
    /**
     * Index into mTabList of the highlighted tab. It is -1 until the catalog loads, so the first
     * onTabSelected(0) is not skipped as a repeat selection.
     */
    private int mTabIndex = -1;
    /**
     * Becomes true once requestFollowed has filled mFollowedList. Until then requestData leaves
     * the followed flags of cached groups untouched.
     */
    private boolean mBottomComplete;
    private Button mNextButton;
    private LayoutInflater layoutInflater;
    /**
     * The current selection, in the order items were added. The strip adapter, the grid's
     * isSelected override and the save request all read it, and its contains and remove calls go
     * through SubscriptionModel's equals.
     */
    private List<SubscriptionModel> mFollowedList = new ArrayList<>();
    /**
     * Snapshot of mFollowedList taken when the server's followed list was loaded; getFollows diffs
     * against it to find entries that were dropped.
     */
    private List<SubscriptionModel> mInitFollowedList = new ArrayList<>();
    /**
     * Groups cached per tab name, so revisiting a tab reuses them instead of reloading. Two tabs
     * with the same name would share one entry.
     */
    private Map<String , List<SubscriptionModel>> mMap = new HashMap<>();
    private List<SubscriptionFavModel> mTabList = new ArrayList<>();
    /**
     * Result code that a launched child returns to make this screen close as well; see
     * onActivityResult.
     */
    public static final int RESULT_EXIT = 200;
    private ProgressDialog dialog;
    private HorizontalListView mHorizontalListView;
    private ListView mListView;
    private GridView mGridView;

    /**
     * Read from the "subscription_setting" extra. When true, the buttons read next, an empty
     * selection is refused, and a save that includes teams continues to
     * SubscriptionFavSettingActivity.
     */
    private boolean isFirstSetting;
    private EmptyView mEmptyView;
    private EmptyView mGridEmptyView;
    /**
     * Extra key under which the followed team models are returned together with RESULT_DATA.
     */
    public static final String RESULT_DATA_KEY = "result_data_key";
    public static final int RESULT_DATA = 201;
    /**
     * Read from the "subscription_refresh" extra and only consulted when a child returns
     * RESULT_EXIT.
     */
    private boolean isRefresh;

    @Override
    public void onClick(View v) {
        // The Tracker and NBS enter/exit calls bracket the real handling. In first-setting mode,
        // requestFollowed and the click listeners disable this button whenever the selection is
        // empty, which mirrors the title bar's check.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.next_btn){
            requestChannelRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_add);
        // Views are looked up before setupViews, which binds adapters and listeners to them.
        mNextButton = (Button)findViewById(R.id.next_btn);
        mGridEmptyView = (EmptyView)findViewById(R.id.emptyview_grid);
        mListView = (ListView)findViewById(R.id.list_view);
        mEmptyView = (EmptyView)findViewById(R.id.emptyview);
        mHorizontalListView = (HorizontalListView)findViewById(R.id.horizontalListView);
        mGridView = (GridView)findViewById(R.id.gridview);
        layoutInflater = LayoutInflater.from(this);
        isFirstSetting = getIntent().getBooleanExtra("subscription_setting", false);
        isRefresh = getIntent().getBooleanExtra("subscription_refresh", false);
        setupViews();
        // The request is asynchronous, so the tab list, grid and strip stay empty until its
        // response arrives.
        requestTabs();
        // Gives the bottom button the same label as the title bar's right button.
        mNextButton.setText(isFirstSetting ? getString(R.string.next): getString(R.string.finish));
        mNextButton.setOnClickListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the downward exit animation on every path that closes the screen, including
        // cancel, save and a child's RESULT_EXIT.
        overridePendingTransition(0, R.anim.activity_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Highlights the tab at position and shows its groups. Selecting the tab that is already
     * current does nothing.
     */
    private void onTabSelected(int position){
        if (mTabIndex != position){
            mTabIndex = position;
            tabAdapter.notifyDataSetChanged();
            List<SubscriptionModel> models = mMap.get(mTabList.get(position).getName());
            // An empty group list counts as not yet loaded. The grid is cleared and shows a
            // loading state, then requestData fills the cache from the tab model's own groups.
            if (models == null || models.isEmpty()){
                subscriptionItemAdapter.setData(null);
                mGridEmptyView.show(true);
                mGridEmptyView.onLoading();
                subscriptionItemAdapter.notifyDataSetChanged();
                requestData(mTabList.get(mTabIndex));
            } else {
                // Cached groups get their followed flag re-synced, because the selection may have
                // changed since the tab was last shown.
                for (SubscriptionModel model: models){
                    model.followed = mFollowedList.contains(model);
                }
                subscriptionItemAdapter.setData(models);
                mGridEmptyView.show(false);
                subscriptionItemAdapter.notifyDataSetChanged();
                // Scrolls back to the top so a newly chosen tab does not open at the old scroll
                // offset.
                mGridView.smoothScrollToPositionFromTop(0,0);
            }
        }
    }

    /**
     * The strip and tab adapters are field initializers, so they already exist here; the grid
     * adapter is created in this method, before any tab can be selected.
     */
    private void setupViews(){
        mHorizontalListView.setAdapter(selectedAdapter);
        mHorizontalListView.setOnItemClickListener(mFollowOnItemClickListener);
        mListView.setAdapter(tabAdapter);
        mListView.setOnItemClickListener(mTabOnItemClickListener);
        subscriptionItemAdapter = new SubscriptionItemAdapter(this){
            @Override
            public boolean isSelected(int position) {
                // Grid selection is read from mFollowedList rather than from each model's followed
                // flag.
                return mFollowedList.contains(subscriptionItemAdapter.getItem(position));
            }
        };
        mGridView.setAdapter(subscriptionItemAdapter);
        mGridView.setOnItemClickListener(mGridViewOnItemClickListener);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The title bar is configured on every resume, and its listener is replaced each time.
        mTitleView.setTitle(getString(R.string.feed_select_follow));
        mTitleView.setLeftButton(getString(R.string.cancel));
        mTitleView.setRightButton(isFirstSetting ? getString(R.string.next): getString(R.string.finish));
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter(){
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Example: in first-setting mode with nothing chosen, a toast appears and nothing
                // is sent. Outside that mode an empty selection is still posted, with an empty
                // channel_ids value.
                if (mFollowedList.isEmpty() && isFirstSetting){
                    ToastUtil.showToast(SubscriptionAddActivity.this,getString(R.string.please_select_team));
                } else {
                    requestChannelRefresh();
                }
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_EXIT matters here, from any request code. isRefresh takes precedence over
        // isFirstSetting, and in every case this screen then finishes.
        if (RESULT_EXIT==resultCode){
            if (isRefresh){
                setResult(RESULT_OK);
            }else if (isFirstSetting){
                // Navigates through ARouter to this route with initParams "teamMyFollow" before
                // finishing.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/flutter2/Path").withString("initParams", "teamMyFollow").navigation();
            }
            finish();
        }
    }

    /**
     * Fetches the catalog. On success it fills the tabs, selects the first one, hides the empty
     * view and hands the followed entries to requestFollowed; a null model or null data shows the
     * empty state instead.
     */
    private void requestTabs(){
        GsonRequest<SubscriptionFavModel> request = new GsonRequest<SubscriptionFavModel>(ApiConfig.Hosts.API_BASE_URL + "/catalog/channels",
                SubscriptionFavModel.class,getHeader(),new Listeners.ResponseListener<SubscriptionFavModel>(){
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(SubscriptionFavModel model) {
                if (model != null && model.getData()!= null){
                    mTabList = model.getData().getCommon_list();
                    // mTabIndex is still -1 here, so the selection goes through. requestFollowed
                    // runs afterwards, so mBottomComplete is still false when the first tab's
                    // groups are cached.
                    onTabSelected(0);
                    mTabIndex = 0;
                    tabAdapter.notifyDataSetChanged();
                    mEmptyView.show(false);
                    if (!CoreUtils.isEmpty(model.getData().getFollowed_list())) {
                        List<SubscriptionModel> temps = new ArrayList<>();
                        for (SubscriptionModel model2 : model.getData().getFollowed_list()) {
                            // Keeps only non-null entries flagged as followed and drops duplicates
                            // by equals. Example: [A, A, B (not followed), null] becomes [A].
                            if (model2 != null && model2.isFollowed() && !temps.contains(model2)) {
                                temps.add(model2);
                            }
                        }
                        requestFollowed(temps);
                    } else {
                        requestFollowed(null);
                    }

                }else{
                    mEmptyView.onEmpty();
                }
            }
        },new Listeners.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure message is only shown while the activity is still alive.
                if (!isFinishing()&&!isDestroyed()){
                    mEmptyView.onFailed(getString(R.string.data_load_failed));
                }
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * Makes no network call. It caches the tab model's groups under the tab name and shows them if
     * that tab is still selected, syncing followed flags once the selection has loaded.
     */
    private void requestData(SubscriptionFavModel model){
        for (SubscriptionModel model2 : model.getGroups()) {
            if (mBottomComplete) {
                model2.followed = mFollowedList.contains(model2);
            }
        }
        mMap.put(model.getName(), model.getGroups());
        // Compares by id, so groups for a tab that is no longer selected are cached but not shown.
        if (model.getId() == mTabList.get(mTabIndex).getId()){
            mGridEmptyView.show(false);
            subscriptionItemAdapter.setData(model.getGroups());
            subscriptionItemAdapter.notifyDataSetChanged();
        }
    }

    // Object ids of initially followed channels that are no longer in the followed list
    private String getFollows(){
        // Returns null when nothing was followed initially and an empty string when no initial
        // entry was dropped. Otherwise each dropped object id is followed by a comma: initial ids
        // 1, 2, 3 with object ids "a", "b", "c" and current ids 1, 3 give "b,".
        if(mInitFollowedList.size()==0)return null;
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<mInitFollowedList.size();i++) {
            boolean isRepeat = true;
            // Matching uses the numeric id, not equals. A null entry on either side never matches,
            // and an initial entry with a null object id is skipped.
            for(int j=0;j<mFollowedList.size();j++){
                if (mInitFollowedList.get(i) != null && mFollowedList.get(j) != null &&
                        mInitFollowedList.get(i).id == mFollowedList.get(j).id) {
                    isRepeat = false;
                }
            }
            if (isRepeat&&mInitFollowedList.get(i)!=null&&mInitFollowedList.get(i).getObject_id()!=null) {
                sb.append(mInitFollowedList.get(i).getObject_id()).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Sends the whole current selection, not a diff. Example: ids 12 and 7 give "12,7", and an
     * empty selection gives "".
     */
    private void requestChannelRefresh(){
        StringBuilder sb = new StringBuilder();
        for (SubscriptionModel model: mFollowedList){
            sb.append(model.id).append(",");
        }
        String channelId=sb.toString();
        // Trims the trailing comma; an empty string is left as it is.
        if (channelId.endsWith(",")){
            channelId=channelId.substring(0,channelId.length()-1);
        }
        PostRequest postRequest=new PostRequest(1, ApiConfig.Hosts.API_BASE_URL + "/channel/refresh_follow", new Listeners.ResponseListener(){
            @Override
            public void onResponse(Object response) {
                String result=(String)response;
                Logger.log(tag,result);
                // The response may arrive after the screen has closed, so UI work is skipped in
                // that case.
                if (isFinishing()){
                    return;
                }
                // isDestroyed exists only from API 17, hence the version check.
                if (Build.VERSION.SDK_INT >= 17 && isDestroyed()){
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                // Reports the dropped object ids from getFollows, which is null when nothing was
                // followed initially.
                AppInitializer.updateFollows(SubscriptionAddActivity.this, getFollows(), 1);
                MajorTeamGsonModel majorTeamGsonModel= PreferenceUtils.getMajorTeam(getApplicationContext());
                boolean exist=false;
                List<SubscriptionModel> list = new ArrayList<>();
                // The saved follow state and the DataRefreshEvent both carry true exactly when the
                // selection is non-empty.
                if (!mFollowedList.isEmpty()){
                    EventBus.getDefault().post(new DataRefreshEvent(true));
                    PreferenceUtils.saveFollowState(getApplicationContext(),true);
                }else{
                    EventBus.getDefault().post(new DataRefreshEvent(false));
                    PreferenceUtils.saveFollowState(getApplicationContext(),false);
                }
                // Collects teams in selection order and checks whether the saved major team's
                // channel is still followed.
                for (SubscriptionModel model: mFollowedList){
                    if ("team".equals(model.type)){
                        list.add(model);
                    }
                    if (majorTeamGsonModel!=null && majorTeamGsonModel.channel_id!=0 && majorTeamGsonModel.channel_id== model.id){
                        exist=true;
                    }
                }
                // Example: a saved major team with channel_id 42 and no followed id 42 is cleared
                // and a FollowRefreshEvent is posted. The same happens when no major team is saved
                // or its channel_id is 0, since exist stays false.
                if (!exist){
                    PreferenceUtils.saveMajorTeam(getApplicationContext(), null);
                    EventBus.getDefault().post(new FollowRefreshEvent());
                }
                // In first-setting mode with at least one team, the favourite-setting screen opens
                // with request code 100, and its RESULT_EXIT return closes this one through
                // onActivityResult. Otherwise the teams are returned directly as this activity's
                // result.
                if (isFirstSetting && !list.isEmpty()) {
                    Intent intent = new Intent(context,SubscriptionFavSettingActivity.class);
                    intent.putExtra("extra_subscription_model",(ArrayList)list);
                    intent.putExtra("subscription_setting",true);
                    PageEntryPoseModel pageEntryModel = PageEntryPoseModel.ofAction("auto");
                    ActivityLauncher.launchForResult(SubscriptionAddActivity.this, intent, 100, pageEntryModel);
                } else {
                    EventBus.getDefault().post(new MajorTeamChangeEvent(100));
                    Intent data = new Intent();
                    // The raw ArrayList cast selects the Serializable overload of putExtra.
                    data.putExtra(RESULT_DATA_KEY, (ArrayList)list);
                    setResult(RESULT_DATA, data);
                    finish();
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The selection is kept after a failure, so the user can press the button again to
                // retry.
                if (isFinishing() || isDestroyed()){
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                ToastUtil.showToast(getApplicationContext(), getString(R.string.request_fail));
            }
        });
        HashMap<String, String> map=new HashMap<>();
        // All ids travel in one form parameter named channel_ids.
        map.put("channel_ids", channelId);
        postRequest.setParams(map);
        postRequest.setHeaders(getHeader());
        addRequest(postRequest);
        // The dialog is created once and reused. It is shown after the request is queued, and both
        // listeners cancel it.
        if (this.dialog == null) {
            this.dialog = new ProgressDialog(this);
        }
        this.dialog.show();
    }

    /**
     * A null or empty list clears the selection and, in first-setting mode, disables the next
     * button. In that case mBottomComplete and the snapshot stay unchanged, so getFollows later
     * returns null.
     */
    private void requestFollowed(List<SubscriptionModel> temps){
        if (temps == null || CoreUtils.isEmpty(temps)){
            mFollowedList.clear();
            selectedAdapter.notifyDataSetChanged();
            if (isFirstSetting){
                mNextButton.setEnabled(false);
            }
            return;
        }
        mFollowedList.clear();
        int count = temps.size();
        for (int i=0;i<count;i++){
            try{
                SubscriptionModel model = temps.get(i);
                mFollowedList.add(model);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Follow flags may be synced from now on, and the snapshot becomes a separate list holding
        // the same model references.
        mBottomComplete = true;
        mInitFollowedList.clear();
        mInitFollowedList.addAll(mFollowedList);
        if (isFirstSetting){
            mNextButton.setEnabled(!mFollowedList.isEmpty());
        }
        selectedAdapter.notifyDataSetChanged();
    }

    private BaseAdapter selectedAdapter  = new BaseAdapter() {
        @Override
        public Object getItem(int position) {
            return getSelectedItem(position);
        }

        @Override
        public int getCount() {
            // Counts mFollowedList, so every change to it needs notifyDataSetChanged on this
            // adapter.
            return mFollowedList == null ? 0 : mFollowedList.size();
        }

        public SubscriptionModel getSelectedItem(int position){
            return mFollowedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                // Inflates without a parent only when there is no recycled view to reuse.
                convertView = layoutInflater.inflate(R.layout.item_subscription_selected,null);
            }
            SubscriptionModel model = getSelectedItem(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            // Only team, player and coach entries show an icon: the avatar if one is set,
            // otherwise a placeholder.
            if (("team".equals(model.type)) || ("player".equals(model.type)) || ("coach".equals(model.type))){
                icon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.avatar)){
                    icon.setImageURI(AppUtils.toUri(model.avatar));
                } else {
                    icon.setImageResource(R.drawable.team_icon_null);
                }
            } else {
                icon.setVisibility(View.GONE);
            }
            return convertView;
        }
    };

    private BaseAdapter tabAdapter = new BaseAdapter() {
        @Override
        public Object getItem(int position) {
            return getTabItem(position);
        }

        @Override
        public int getCount() {
            return mTabList == null ? 0 : mTabList.size();
        }

        public SubscriptionFavModel getTabItem(int position){
            return mTabList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            if (convertView == null){
                view = (TextView)layoutInflater.inflate(R.layout.item_subscription_tab, null);
            } else {
                view = (TextView) convertView;
            }
            SubscriptionFavModel model = getTabItem(position);
            // Every tab except the selected one is activated. With mTabIndex 2, positions 0, 1 and
            // 3 are activated and position 2 is not.
            view.setActivated(position==mTabIndex ? false:true);
            // Example: a tab named Teams with a total of 12 shows "Teams(12)".
            view.setText(model.getName()+"("+model.getTotal()+")");
            return view;
        }
    };

    private AdapterView.OnItemClickListener mGridViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Tracker.onItemClick(parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view,position,this);
            SubscriptionModel model = subscriptionItemAdapter.getItem(position);
            // Flips the model's own flag separately from the list membership below.
            model.followed = !model.followed;
            if (mFollowedList.contains(model)){
                mFollowedList.remove(model);
            } else {
                mFollowedList.add(model);
            }
            selectedAdapter.notifyDataSetChanged();
            // When the cell carries its holder, only that cell's mark and circle background are
            // updated; otherwise the whole grid is redrawn.
            if (view.getTag() != null && view.getTag() instanceof SubscriptionItemAdapter.SubscriptionGridHolder){
                ((SubscriptionItemAdapter.SubscriptionGridHolder)view.getTag()).markView.setVisibility(mFollowedList.contains(model) ? View.VISIBLE : View.GONE);
                ((SubscriptionItemAdapter.SubscriptionGridHolder)view.getTag()).iconLayout.setBackgroundResource(mFollowedList.contains(model) ? R.drawable.subscription_item_circle_bg1 : R.drawable.subscription_item_circle_bg);
            } else {
                subscriptionItemAdapter.notifyDataSetChanged();
            }
            if (isFirstSetting){
                mNextButton.setEnabled(mFollowedList.isEmpty() ? false : true);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private AdapterView.OnItemClickListener mTabOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Tracker.onItemClick(parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view,position,this);
            onTabSelected(position);
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private AdapterView.OnItemClickListener mFollowOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Tracker.onItemClick(parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view,position,this);
            // Ignores positions outside the selection.
            if (position >=0 && position < mFollowedList.size()){
                // If the removed item is visible in the grid, the first grid model with the same
                // id has its flag cleared and the grid is redrawn.
                if (subscriptionItemAdapter.contains(mFollowedList.get(position))){
                    if (subscriptionItemAdapter.getData() != null && subscriptionItemAdapter.getData().size() > 0){
                        for (SubscriptionModel model: subscriptionItemAdapter.getData()){
                            if (mFollowedList.get(position) != null && model.id == mFollowedList.get(position).id){
                                model.followed = false;
                                break;
                            }
                        }
                    }
                    subscriptionItemAdapter.notifyDataSetChanged();
                }
                // Removes by index, using the position the grid update above read from.
                mFollowedList.remove(position);
                if (isFirstSetting){
                    mNextButton.setEnabled(mFollowedList.isEmpty() ? false : true);
                }
                selectedAdapter.notifyDataSetChanged();
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Assigned in setupViews rather than at declaration, because its isSelected override refers to
     * this field.
     */
    private SubscriptionItemAdapter subscriptionItemAdapter;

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
        return "/hometeam/add_subscribe";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // These lifecycle overrides only add NBS monitoring around the superclass calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /** The follow flag of sign-in; subscribers of com.ralvador.event.FollowFlagEvent get it too. */
    public static class FollowFlagEvent extends com.ralvador.event.FollowFlagEvent {
        public FollowFlagEvent(boolean existed) {
            super(existed);
        }
    }
}
