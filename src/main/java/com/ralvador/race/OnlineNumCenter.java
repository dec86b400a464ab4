/*
 * Polls a server endpoint every 10 seconds for an online count tied to a cid, and passes each
 * result to every registered callback. bind stores the activity and cid, replaces the main-thread
 * Handler, registers the caller's callback and sends the first request; each reply, success or
 * error, schedules the next poll on that Handler. The Handler also serves as a generation token. A
 * request remembers the Handler that was current when it was sent, and it reschedules only if that
 * Handler is still current, so after a rebind or stop the old replies end their loop. One shared
 * instance holds all of this state.
 */
package com.ralvador.race;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.UserManager;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners.ErrorListener;
import com.ralvador.library.perseus.compat.Listeners.ResponseListener;
import com.ralvador.mvpframework.activity.BaseDqdActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.DqdJson;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.race.model.RaceOnlineNumModel;

import java.util.HashMap;
import java.util.Map;

public class OnlineNumCenter {

    /**
     * Callbacks are keyed by the key object's hashCode, so two keys with equal hash codes share
     * one slot.
     */
    private SparseArray<OnOnlineNumRefreshCallback> callbacks = new SparseArray<>();
    Handler handler;
    private BaseDqdActivity activity;
    private String cid;

    /**
     * Lazy singleton: the instance is created on the first getDefault call, through class
     * initialization.
     */
    private static final class Holder {
        private static final OnlineNumCenter instance = new OnlineNumCenter();
    }

    private OnlineNumCenter() {

    }

    public static OnlineNumCenter getDefault() {
        return Holder.instance;
    }


    private void addCallback(Object key, OnOnlineNumRefreshCallback callback) {
        int k = key.hashCode();
        // The first registration wins; a later callback under the same key is ignored until
        // removeCallbackByTag clears it.
        if (callbacks.get(k) == null) {
            callbacks.put(k, callback);
        }
    }

    private void removeCallbackByTag(Object key) {
        int k = key.hashCode();
        if (callbacks.get(k) != null) {
            callbacks.remove(k);
        }
    }

    private void notifyCallbacks(int count) {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(callbacks.keyAt(i)).onOnlineNumRefresh(count);
        }
    }

    public void bind(BaseDqdActivity activity, String cid, OnOnlineNumRefreshCallback callback) {
        this.activity = activity;
        this.cid = cid;
        // Drops the pending polls of the previous binding, so only the new loop keeps polling.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        addCallback(activity, callback);

        refresh();
    }

    private void refresh() {
        UserEntity user = UserManager.getDefault().getUser();
        String url = ((ApiEndpoints) null).baseUrl + "/app/kwas/count?cid=" + cid + "&uid=" + user.getId();
        final Handler requestHandler = handler;
        GsonRequest request = new GsonRequest<>(
                0, // GET
                url,
                RaceOnlineNumModel.class,
                activity.getHeader(),
                (Map<String, String>) new HashMap<String, String>(),
                new ResponseListener<RaceOnlineNumModel>() {

                    @Override
                    public void onResponse(RaceOnlineNumModel response) {
                        if (response != null) {
                            // Negative counts are clamped, so -3 reaches callbacks as 0; a null
                            // response notifies nobody but still reschedules.
                            if (response.count < 0) {
                                response.count = 0;
                            }
                            notifyCallbacks(response.count);
                        }

                        if (requestHandler != null && requestHandler == handler) {
                            prepareNextRefresh();
                        }
                    }
                },
                new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (requestHandler != null && requestHandler == handler) {
                            prepareNextRefresh();
                        }
                    }
                },
                new DqdJson.TypedResponseParser(RaceOnlineNumModel.class));
        HttpClient2.getDefault().add(request, activity.getRequestTag());
    }

    private void prepareNextRefresh() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refresh();
            }
        }, 10 * 1000);
    }

    //停止数量更新
    public void stop(Activity activity) {
        // Nulling the handler makes any in-flight reply fail the identity check, which ends the
        // loop.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        removeCallbackByTag(activity);
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public interface OnOnlineNumRefreshCallback {
        void onOnlineNumRefresh(int onlineNumber);
    }
}
