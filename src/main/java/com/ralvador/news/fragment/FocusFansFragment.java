/*
 * Shows a vertical list of followed channels and lets the user unfollow one. The list is filled by
 * a FansEvent posted on the default EventBus. A FocusFansEvent carrying a row index opens a
 * confirm dialog, and confirming posts an unfollow request. On success the stored following count
 * is decremented and the row is removed. If the removed channel was the saved major team, that
 * team is reset and other screens are told through events. The fragment registers on the bus in
 * init and unregisters in onDestroy.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.AppContextHolder;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.event.MajorTeamChangeEvent;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.news.R;
import com.ralvador.news.adapter.FollowAdapter;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class FocusFansFragment extends BaseFragment {

    public Context context;
    RecyclerView recyclerView;
    private FollowAdapter adapter;

    private View view;
    private ProgressDialog dialog;
    private MajorTeamGsonModel majorTeamGsonModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because init, run later from onActivityCreated, looks up the
        // RecyclerView in it.
        view = inflater.inflate(R.layout.focus_player, null);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void init() {
        // context is taken from the activity here and is used by the adapter, the dialogs and the
        // unfollow callbacks.
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recylerView);
        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        adapter = new FollowAdapter(context, 1);
        recyclerView.setAdapter(adapter);
        // The isRegistered check stops a second registration if init runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Queues a POST with the channel id as "channel_ids" and shows the shared progress dialog
     * after queuing; both callbacks cancel that dialog first.
     */
    private void requestUnFollow(final SubscriptionModel model) {
        String url = ApiConfig.Host.API_URL + "/channel/unfollow";
        PostRequest postRequest = new PostRequest(
                1, url,

                response -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    UserEntity currentUser = AppUtils.getCurrentUser(context);
                    // The count, list and major-team updates run only when a current user is
                    // found; otherwise the response changes nothing on screen.
                    if (currentUser != null) {
                        // The new total is the user's stored total minus one, so 5 becomes 4, and
                        // is written back through UserDao.
                        int followingTotal = currentUser.following_total - 1;
                        UserDao.updateFollowingTotal(context, followingTotal);
                        // After removal the empty check goes to the onAllItemRemoved hook, which
                        // does nothing here.
                        adapter.getList().remove(model);
                        if (adapter.getList().isEmpty()) {
                            onAllItemRemoved();
                        }

                        majorTeamGsonModel = PreferenceUtils.getMajorTeam(context);// 取消关注之后，默认球队重置
                        // A saved channel_id of 0 counts as "no major team", and the reset below
                        // saves exactly that value.
                        if (null != majorTeamGsonModel && majorTeamGsonModel.channel_id != 0) {
                            if (model.id == majorTeamGsonModel.channel_id) {
                                PreferenceUtils.saveMajorTeam(context, new MajorTeamGsonModel(0));
                                majorTeamGsonModel = null;
                                // Both events are posted only when the unfollowed channel was the
                                // major team.
                                EventBus.getDefault().post(new MajorTeamChangeEvent(101));
                                EventBus.getDefault().post(new FollowRefreshEvent());
                            }
                        }

                        // DataRefreshEvent is posted only while rows remain; emptying the list
                        // posts none.
                        if (adapter.getList().size() > 0) {
                            EventBus.getDefault().post(new DataRefreshEvent(true));
                        }

                        adapter.notifyDataSetChanged();
                    }
                },

                error -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    ToastUtil.show(context, getString(R.string.request_fail));
                }
        );
        // The parameter map is an anonymous HashMap subclass whose initializer block adds the
        // single channel id entry.
        postRequest.setParams(new HashMap<String, String>() {
            {
                put("channel_ids", String.valueOf(model.id));
            }
        });
        postRequest.setHeaders(getHeader());
        addRequest(postRequest);
        // One ProgressDialog is created lazily and reused by every later unfollow.
        if (dialog == null) dialog = new ProgressDialog(context);
        dialog.show();
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the adapter can be
     * updated directly; the list replaces the adapter's data.
     */
    public void onEventMainThread(FansEvent event) {
        adapter.setData(event.model);
    }

    public static class FansEvent {
        public List<SubscriptionModel> model;

        public FansEvent(List<SubscriptionModel> model) {
            this.model = model;
        }
    }

    /**
     * The index must be a valid position in the adapter's list when the event arrives; a local
     * confirm dialog is built for each event, apart from the progress dialog field.
     */
    public void onEventMainThread(final FocusFansEvent event) {
        // The item at the event index is read here for the title, and that same item is unfollowed
        // when the user confirms.
        final SubscriptionModel model = (SubscriptionModel) adapter.getList().get(event.index);
        NewConfirmDialog dialog = new NewConfirmDialog(this.context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                requestUnFollow(model);
            }

            @Override
            public void onCancel(View v) {
                // Cancelling only logs an analytics event; nothing is requested or removed.
                MobclickAgent.onEvent(AppContextHolder.getContext(), "customized_modify_cancelfollow_click");
            }
        });
        dialog.show();
        // The title joins the localized prefix, the channel name and a question mark, and is set
        // after the dialog is shown.
        CharSequence title = getString(R.string.unfollow_somebody) + model.name + "?";
        dialog.setContent(title);
    }

    public static class FocusFansEvent {
        public int index;

        public FocusFansEvent(int index) {
            this.index = index;
        }
    }

    /**
     * Called from the unfollow success path when the last row has been removed.
     */
    public void onAllItemRemoved() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
