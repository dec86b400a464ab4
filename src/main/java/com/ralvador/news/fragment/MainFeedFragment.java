/*
 * Shows a horizontal strip of subscribed teams, players and coaches, with a data pager below it
 * for the selected entry. handleResponse fills the adapter from the passed entity, chooses
 * mShowModel, records ids in mItemStatus through changeStatus and calls setContent. setContent
 * fetches team or person info by the model's object id and hands the returned tabs to the pager.
 * Tapping an item replaces mShowModel and runs setContent again. Team and player responses also
 * set groupId from a "native_group" tab, which gates the create-thread action, and a finished
 * thread creation is posted on the EventBus.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.data.view.TeamOrPlayerViewPager;
import com.ralvador.event.ThreadCreatedEvent;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.R;
import com.ralvador.news.adapter.SubscriptionAdapter;
import com.ralvador.news.entity.MySpecialListEntity;
import com.ralvador.news.model.DataTabsInfoModel;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.model.TeamBaseInfoModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.ui.base.create.thread.CreateThreadActivity;
import com.ralvador.news.util.AnalyticsUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.MyRecyclerView;
import com.alvoro.core.CoreUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MainFeedFragment extends BaseFragment implements View.OnClickListener, SubscriptionAdapter.OnItemViewClickListener {
    private MySpecialListEntity mData;
    private SubscriptionAdapter mAdapter;
    private SubscriptionModel mShowModel;
    private TeamOrPlayerViewPager viewPager;
    private MyRecyclerView mFavList;
    private RelativeLayout mFavEmpty;
    private TextView mCreateThreadTv;
    /**
     * Keyed by subscription id and kept in insertion order. changeStatus enters false for every
     * listed id, and the coach branch sets true for an id it loads first. changeStatus never
     * overwrites existing entries.
     */
    private LinkedHashMap<Integer, Boolean> mItemStatus = new LinkedHashMap<>();
    /**
     * Stays 0 until a loaded team or player has a "native_group" tab, and while it is 0
     * toCreateGroupNews does nothing; getGroupId keeps the earlier value when a later response has
     * no such tab.
     */
    private int groupId = 0;

    /**
     * The entity goes into the arguments under "main_feed_data", the key onCreate reads it back
     * from.
     */
    public static MainFeedFragment newInstance(MySpecialListEntity data) {
        MainFeedFragment fragment = new MainFeedFragment();
        Bundle args = new Bundle();
        args.putParcelable("main_feed_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page time is recorded before the arguments check, so it is logged even when no arguments
        // were set.
        AnalyticsUtils.getInstance().recordPageTime("dqd_apm_page_time", getScheme(), System.currentTimeMillis());
        if (getArguments() == null) {
            return;
        }
        mData = getArguments().getParcelable("main_feed_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feed, container, false);
        initListView(root);
        // initListView must run first because handleResponse uses mAdapter, mFavList and
        // viewPager; first=true makes the first strip slot the selected and shown model.
        handleResponse(mData, true);
        return root;
    }

    private void initListView(View root) {
        mFavList = root.findViewById(R.id.fav_list);
        mFavEmpty = root.findViewById(R.id.empty);
        mCreateThreadTv = root.findViewById(R.id.create_thread_tv);
        mCreateThreadTv.setOnClickListener(this);
        root.findViewById(R.id.set_fav_btn).setOnClickListener(this);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(CommonLinearLayoutManager.HORIZONTAL);
        mFavList.setLayoutManager(linearLayoutManager);
        viewPager = root.findViewById(R.id.viewpager);
        // The adapter starts empty and is attached to mFavList only at the end of handleResponse,
        // after it has been filled.
        mAdapter = new SubscriptionAdapter(getContext(), this, new ArrayList<SubscriptionModel>());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_fav_btn) {
            // Goes to the same router path and initParams as the edit button in
            // MainFeedFragmentBase's title bar.
            ARouter.getInstance().build("/flutter2/Path").withString("initParams", "teamMyFollow").navigation();
        } else if(v.getId() == R.id.create_thread_tv) {
            toCreateGroupNews();
        }
    }


    /**
     * Acts only when groupId is positive: a logged-in user gets CreateThreadActivity with the
     * group id as a string under request code 200; otherwise the login route opens with
     * jump_when_success false and this fragment's scheme as msg_refer.
     */
    public void toCreateGroupNews(){
        if (groupId > 0) {
            if (AppUtils.isLogin(getContext())) {
                Intent intent = new Intent(getContext(), CreateThreadActivity.class);
                intent.putExtra("groupId", String.valueOf(groupId));
                startActivityForResult(intent, 200);
            } else {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", getScheme()).navigation();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored, so ThreadCreatedEvent is posted for request 200 only
        // when the activity returned data.
        if (data == null) return;
        switch (requestCode) {
            case 200:
                EventBus.getDefault().post(new ThreadCreatedEvent());
                break;
        }
    }

    @Override
    public void onItemViewClick(int pos) {
        // Only mShowModel changes here; setContent then loads the data for the tapped entry.
        mShowModel = mAdapter.getItem(pos);
        setContent();
    }

    private void setContent(){
        // Views are touched below, so a detached fragment returns before anything changes.
        if (isFragmentDetached()) return;
        mFavEmpty.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        if ("team".equals(mShowModel.getType())) {
            request("team");
        } else if ("player".equals(mShowModel.getType())) {
            request("player");
        } else if ("coach".equals(mShowModel.getType())) {
            request("coach");
        } else if ((mShowModel.getId() == 0) || TextUtils.isEmpty(mShowModel.getType())) {
            mFavEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the group id of the first non-null tab whose type is "native_group"; a null or empty
     * list, or no match, leaves groupId unchanged.
     */
    private void getGroupId(DataTabsInfoModel data){
        if (data == null || CoreUtils.isEmpty(data.getList())) return;
        List<DataTabsInfoModel> tabList = data.getList();
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i) != null && TextUtils.equals(tabList.get(i).getType(), "native_group")) {
                groupId = tabList.get(i).getGroup_id();
                return;
            }
        }
    }

    @Override
    public String getScheme() {
        return "hometeam/insert";
    }

    /**
     * Team uses the /team/ path, while player and coach share /person/; both append the object id
     * and app version and send getHeader(). Every callback returns early if the fragment is
     * detached, because it touches views and resources.
     */
    private void request(final String type) {
        if ("team".equals(type)) {
            addRequest(new GsonRequest<TeamBaseInfoModel>(ApiConfig.Urls.apiHost + "/data/v1/sample/team/" + mShowModel.getObject_id() + "?version=" + ApiConfig.AppState.version,
                    TeamBaseInfoModel.class, getHeader(), entity -> {
                if (isFragmentDetached()) return;
                if (entity != null) {
                    // getGroupId runs before setViewPagerData so the pager receives the group id
                    // from this same response.
                    getGroupId(entity.tabs);
                    viewPager.setViewPagerData(entity.tabs, mShowModel.getObject_id(), "team",
                            getChildFragmentManager(), mCreateThreadTv, groupId, "main");
                } else {
                    ToastUtil.show(getContext(), getString(R.string.request_fail));
                }
            }, (VolleyError error) -> {
                if (isFragmentDetached()) return;
                ToastUtil.show(getContext(), getString(R.string.request_fail));
            }));
        } else if ("player".equals(type) || "coach".equals(type)) {
            addRequest(new GsonRequest<PlayerInfoModel>(ApiConfig.Urls.apiHost + "/data/v1/sample/person/" + mShowModel.getObject_id() + "?version=" + ApiConfig.AppState.version,
                    PlayerInfoModel.class, getHeader(), model -> {
                if (isFragmentDetached()) return;
                // A null parsed model shows the same type-specific toast as a network error.
                if (model == null) {
                    if ("player".equals(type)) {
                        ToastUtil.show(getString(R.string.failed_request_player_info));
                    } else {
                        ToastUtil.show(getString(R.string.failed_request_coach_info));
                    }
                } else if ("player".equals(type)) {
                    getGroupId(model.tabs);
                    viewPager.setViewPagerData(model.tabs, mShowModel.getObject_id(), "player", getChildFragmentManager(), mCreateThreadTv, groupId, "main");
                } else {
                    // isNewData is false only when this id is already entered as true. An id that
                    // changeStatus entered as false counts as new.
                    boolean isNewData;
                    if (mItemStatus != null && Boolean.TRUE.equals(mItemStatus.get(mShowModel.getId()))) {
                        isNewData = false;
                    } else {
                        mItemStatus.put(mShowModel.getId(), true);
                        isNewData = true;
                    }
                    // The coach branch hides the create-thread button and neither reads nor
                    // changes groupId.
                    mCreateThreadTv.setVisibility(View.GONE);
                    viewPager.setCoachData(model.tabs, mShowModel.getObject_id(), isNewData, getChildFragmentManager());
                }
            }, (VolleyError error) -> {
                if (isFragmentDetached()) return;
                if ("player".equals(type)) {
                    ToastUtil.show(getString(R.string.failed_request_player_info));
                } else {
                    ToastUtil.show(getString(R.string.failed_request_coach_info));

                }
            }));
        }

    }

    /**
     * Adds false for each non-null item with a non-zero id that is not yet a key. For example,
     * items with ids 0, 5 and 7 against a map of {5=true} give {5=true, 7=false}: id 0 is skipped
     * and 5 is left as it was.
     */
    private void changeStatus() {
        if (mAdapter == null || mAdapter.getItems() == null) {
            return;
        }
        for (SubscriptionModel item : mAdapter.getItems()) {
            if (item == null) {
                continue;
            }
            if (item.getId() == 0) {
                continue;
            }
            if (!mItemStatus.containsKey(item.getId())) {
                mItemStatus.put(item.getId(), false);
            }
        }
    }

    /**
     * Clears the adapter, puts the favourite team at position 0 or a placeholder
     * SubscriptionModel("") when there is none, then appends the favourite list. bool records
     * whether either source had entries. When both are empty, only the placeholder is listed, and
     * neither changeStatus nor setContent runs.
     */
    private void handleResponse(MySpecialListEntity entity, boolean first) {
        if (isFragmentDetached()) return;
        boolean bool = false;
        mAdapter.clear();
        SubscriptionModel firstItem = entity.getFavourite_team();
        if (firstItem != null) {
            bool = true;
        } else {
            firstItem = new SubscriptionModel("");
        }
        mAdapter.add(firstItem);
        if (first) {
            // With first set, the position-0 entry is marked selected and becomes the shown model,
            // replacing any earlier selection.
            firstItem.isSelect = true;
            mShowModel = firstItem;
        }
        List<SubscriptionModel> list = entity.getFavourite_list();
        if (!CoreUtils.isEmpty(list)) {
            bool = true;
            mAdapter.addAll(list);
        }
        if (bool) {
            // Guards the object-id check below against a null shown model.
            if ((mShowModel == null)) {
                mShowModel = new SubscriptionModel("");
            }
            //更新选中状态设置
            if (!first && !(mAdapter.containsObjectId(mShowModel.getObject_id()))) {
                // With first false, a shown model whose object id is no longer in the adapter
                // falls back to position 0.
                mShowModel = mAdapter.getItem(0);
            }
            // changeStatus runs before setContent, so the ids of the new list are keys in
            // mItemStatus before a coach response checks them.
            changeStatus();
            setContent();
        }
        mFavList.setAdapter(mAdapter);
    }

    @Override
    public String getPageGenericName() {
        return "/timeline";
    }

    @Override
    public String getPreRefer() {
        return "hometeam/insert";
    }


    /**
     * Rebuilds with first=true, so the selection always returns to the position-0 entry.
     */
    public void updateData(MySpecialListEntity data) {
        mData = data;
        handleResponse(mData, true);
    }

}
