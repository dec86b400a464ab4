/*
 * Connects a FlutterView to native app state. bindView opens the event and message channels and
 * hands this object to FlutterBridge.register. Named messages from Flutter then reach
 * onShowMessage. It stores host-team and favorite data, posts EventBus refresh events, opens
 * scheme routes and feeds LiveData that the hosting screen observes. Native code answers through
 * sendMessage, and the routerType taken from a routing message decides what login changes send
 * back.
 */
package com.ralvador.flutter_lib.hybrid;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.lib.FavoriteManager;
import com.ralvador.library.mvvm.BaseViewModel;
import router.SchemeRouter;
import com.ralvador.news.event.RefreshTabEvent;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the inbound MessageHandler and as the Reply callback passed with each
 * message-channel send.
 */
@NBSInstrumented
public class FlutterViewModel extends BaseViewModel implements MessageHandler, BasicMessageChannel.Reply<String> {

    private static final String TAG = "FlutterViewModel";

    private MessageChannelHelper messageChannel;
    private EventChannelHelper eventChannel;

    /**
     * Last "type" from a dqdRouter message. It starts at 0 and keeps its value when a later
     * message has no "type"; notifyLoginChanged and refreshIfGuest act only when it equals 1.
     */
    private int routerType;
    /**
     * Set to 1 only after a setTeamHostData payload is parsed and saved without an exception.
     */
    private MutableLiveData<Integer> hostTeamStatus = new MutableLiveData<>();
    private MutableLiveData<String> treePath = new MutableLiveData<>();
    private MutableLiveData<Boolean> backEnabled = new MutableLiveData<>();

    public MutableLiveData<Integer> getHostTeamStatus() {
        return hostTeamStatus;
    }

    public MutableLiveData<Boolean> getBackEnabled() {
        return backEnabled;
    }

    public MutableLiveData<String> getTreePath() {
        return treePath;
    }

    public FlutterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Must run before sendMessage, which dereferences both channel fields.
     */
    public void bindView(FlutterView view) {
        eventChannel = EventChannelHelper.create(view);
        FlutterBridge.register(view, this);
        messageChannel = MessageChannelHelper.create(view);
    }

    @Override
    public void onShowMessage(String channel, String message) {
        Logger.log(TAG, "onShowMessage " + message);
        // Dispatches on the channel name sent from Flutter; a name not listed is logged above and
        // otherwise ignored.
        switch (channel) {
            case "updateHostTeam":
                // Flags the host team as updated and posts FollowRefreshEvent before the favorites
                // in the same message are stored.
                PreferenceUtils.setHostTeamUpdated(getAppContext(), true);
                EventBus.getDefault().post(new FollowRefreshEvent());
                saveFavorites(message);
                break;
            case "setTeamHostData":
                PreferenceUtils.setHostTeamUpdated(getAppContext(), true);
                DataRefreshEvent dataRefreshEvent = new DataRefreshEvent(true);
                dataRefreshEvent.hostTeamChanged = true;
                EventBus.getDefault().post(dataRefreshEvent);
                try {
                    // Parsed with fastjson into MajorTeamGsonModel and saved; a nonzero channel_id
                    // also posts RefreshTabEvent(0). An exception skips hostTeamStatus, but
                    // FollowRefreshEvent below is still posted.
                    MajorTeamGsonModel data = JSON.parseObject(message, MajorTeamGsonModel.class);
                    PreferenceUtils.saveMajorTeam(getAppContext(), data);
                    if (data != null && data.channel_id != 0)
                        EventBus.getDefault().post(new RefreshTabEvent(0));
                    hostTeamStatus.setValue(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EventBus.getDefault().post(new FollowRefreshEvent());
                break;
            case "setTeamHostData2":
                PreferenceUtils.setHostTeamUpdated(getAppContext(), true);
                DataRefreshEvent dataRefresh = new DataRefreshEvent(true);
                dataRefresh.hostTeamChanged = true;
                EventBus.getDefault().post(dataRefresh);
                // The same string is read twice here, first as a favorites payload (data.result
                // entries), then as a MajorTeamGsonModel; unlike setTeamHostData, hostTeamStatus
                // is left untouched.
                saveFavorites(message);
                try {
                    MajorTeamGsonModel datas = JSON.parseObject(message, MajorTeamGsonModel.class);
                    PreferenceUtils.saveMajorTeam(getAppContext(), datas);
                    if (datas != null && datas.channel_id != 0)
                        EventBus.getDefault().post(new RefreshTabEvent(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new FollowRefreshEvent());
                break;
            case "cancelFavAll":
                // Expected shape is {"data":{"result":[{"id":..,"type":..}]}}. Each id goes
                // through CoreUtils.parseId and is cancelled one at a time, so a parse failure at
                // entry 3 of 5 leaves entries 1 and 2 already cancelled.
                if (!TextUtils.isEmpty(message)) {
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(message);
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            JSONArray array = data.getJSONArray("result");
                            if (array != null && array.length() > 0) {
                                int count = array.length();
                                for (int i = 0; i < count; i++) {
                                    FavModel model = new FavModel();
                                    JSONObject object = array.getJSONObject(i);
                                    model.id = object.getString("id");
                                    model.type = object.getString("type");
                                    FavoriteManager.cancelFavorite(getAppContext(), CoreUtils.parseId(model.id));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "addFavAll":
                saveFavorites(message);
                break;
            case "getExpression":
                break;
            case "updateFavTeam":
                DataRefreshEvent data = new DataRefreshEvent(true);
                EventBus.getDefault().post(data);
                break;
            case "dqdRouter":
                try {
                    // Expects {"router": scheme string, "type": optional int}. routerType is
                    // stored before the intent is built, so it changes even when SchemeRouter
                    // returns no intent.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message);
                    String router = jsonObject.getString("router");
                    if (jsonObject.has("type")) {
                        routerType = jsonObject.getInt("type");
                    }
                    Intent intent = SchemeRouter.getInstance().buildIntent(getAppContext(), router);
                    if (intent != null) {
                        // The activity is started from the view model's context, not from an
                        // Activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if ("ralvador://mall/cserver".equals(router)) {
                            intent.putExtra("isAfterSale", true);
                        }
                        getAppContext().startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "refresh":
                EventBus.getDefault().post(new RefreshTabEvent(0));
                break;
            case "unableBack":
                try {
                    // Boolean.parseBoolean does not throw: "true" in any letter case gives true,
                    // and any other text, null included, gives false.
                    boolean enable = Boolean.parseBoolean(message);
                    backEnabled.setValue(enable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "shareTreePath":
                // The raw message goes to observers unchanged; as in the other LiveData branches,
                // setValue must be called on the main thread.
                treePath.setValue(message);
                break;
        }
    }

    /**
     * Collects every data.result entry and adds them in one FavoriteManager.addFavorites call
     * after the loop, so any JSON error drops the whole batch; an empty or missing result array
     * adds nothing.
     */
    private void saveFavorites(String message) {
        try {
            List<FavModel> favList = new ArrayList<>();
            JSONObject json = NBSJSONObjectInstrumentation.init(message);
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                JSONArray array = data.getJSONArray("result");
                if (array != null && array.length() > 0) {
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        FavModel model = new FavModel();
                        JSONObject object = array.getJSONObject(i);
                        model.id = object.getString("id");
                        model.type = object.getString("type");
                        favList.add(model);
                    }
                }
            }
            if (!favList.isEmpty()) {
                FavoriteManager.addFavorites(getAppContext(), favList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives Flutter's answer to a message-channel send and only logs it.
     */
    @Override
    public void reply(String reply) {
        logReply(reply);
    }

    /**
     * With useEventChannel the text goes out on the event channel with no reply; otherwise it goes
     * on the message channel with this object as the Reply, so the answer lands in reply().
     */
    public void sendMessage(String message, boolean useEventChannel) {
        Logger.log(TAG, "sendMessage " + message + ", useEventChannel" + useEventChannel);
        if (useEventChannel) {
            eventChannel.send(message);
            return;
        }
        messageChannel.send(message, this);
    }

    public void logReply(String reply) {
        Logger.log(TAG, "reply " + reply);
    }

    /**
     * Acts only for a logged-in user when the last routed page had type 1. If shouldCloseOnLogin
     * is set Flutter gets "login_close", otherwise "refresh", both over the event channel.
     */
    public void notifyLoginChanged() {
        if (AppUtils.isLoggedIn(getAppContext()) && routerType == 1) {
            if (PreferenceUtils.shouldCloseOnLogin(getAppContext())) {
                sendMessage("login_close", true);
                return;
            }
            sendMessage("refresh", true);
        }
    }

    /**
     * Same gate as notifyLoginChanged, but when shouldCloseOnLogin is set nothing is sent at all.
     */
    public void refreshIfGuest() {
        if (AppUtils.isLoggedIn(getAppContext()) && routerType == 1) {
            if (PreferenceUtils.shouldCloseOnLogin(getAppContext()))
                return;
            sendMessage("refresh", true);
        }
    }

}
