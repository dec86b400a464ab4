/*
 * Singleton that keeps the app's login state in step with local storage and notifies registered
 * listeners. notifyLogin saves the user's profile, flags, notify count and ad identity before any
 * listener runs, while notifyLogout and onSessionExpired clear the same data. Besides the lasting
 * listener list, a single pending listener gets the next login or logout event and is then
 * dropped. Current-user queries read through AppUtils instead of a cached field.
 */
package com.ralvador.core;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.news.CommonDialogActivity;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.UserState;

import java.util.LinkedList;
import java.util.List;

public class UserCenter {

    /**
     * Lets onSessionExpired run the logout notice and dialog on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private final static class UserCenterHolder {
        private static final UserCenter INSTANCE = new UserCenter();
    }

    public static UserCenter getInstance() {
        return UserCenterHolder.INSTANCE;
    }

    /**
     * A listener must not add or remove listeners inside onLogin or onLogout, because notify is
     * iterating this list with a for-each at that moment.
     */
    private final List<OnLoginStatusChangeListener> listeners = new LinkedList<>();

    /**
     * One-shot listener: it gets only the next login or logout, after the regular listeners, and
     * is then cleared. Setting another replaces it.
     */
    private OnLoginStatusChangeListener pendingListener = null;

    private UserCenter() {
    }

    /**
     * Read once, when the singleton is first built, so AppCore.init must run before the first
     * getInstance call or this stays null.
     */
    private Application application = AppCore.getApplication();


    public void addListener(OnLoginStatusChangeListener listener) {
        // contains uses equals, so an equal listener is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnLoginStatusChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void setPendingListener(OnLoginStatusChangeListener pendingListener) {
        this.pendingListener = pendingListener;
    }

    public void notifyLogin(UserEntity user) {
        // Saving comes before any listener runs, so listeners that read stored state see the new
        // user.
        saveUser(user);
        for (OnLoginStatusChangeListener listener : listeners) {
            listener.onLogin(user);
        }
        if (pendingListener != null) {
            pendingListener.onLogin(user);
            pendingListener = null;
        }
    }

    public void notifyLogout(UserEntity user) {
        clearUserData();
        for (OnLoginStatusChangeListener listener : listeners) {
            listener.onLogout(user);
        }
        if (pendingListener != null) {
            pendingListener.onLogout(user);
            pendingListener = null;
        }
    }

    public UserEntity getCurrentUser() {
        if (AppUtils.isLogin(application)) {
            UserEntity userEntity = AppUtils.getUser(application);
            return userEntity;
        } else {
            return null;
        }
    }

    public boolean isLoggedIn() {
        return AppUtils.isLogin(application);
    }

    private void saveUser(UserEntity user) {
        // User data need save to local
        UserDbHelper.saveUser(this.application, user);
        //更新hometeam信息
        ConnectionUtils.saveHomeTeam(this.application, user.getHometeam());
        //更新关注球队信息
        ConnectionUtils.saveFollowFlag(this.application, user.isFollow_flag());
        //更新世界杯hometeam信息，带上图标
        if (user.getWorldcup_hometeam() != null) {
            // Copies avatar into icon on the hometeam object before it is stored.
            user.getWorldcup_hometeam().icon = user.getWorldcup_hometeam().avatar;
        }
        ConnectionUtils.put("worldcup_hometeam", user.getWorldcup_hometeam());
        //更新用户管理员信息
        ConnectionUtils.put("user_is_admin", user.is_admin);
        if (user.is_member) {
            ConnectionUtils.saveMemberBgUrl(this.application, user.getMember_bg_url());
            ConnectionUtils.saveMemberTeamUrl(this.application, user.getMember_team_url());
        } else {
            // Non-members get empty strings, which clears any URLs left from an earlier member
            // login.
            ConnectionUtils.saveMemberBgUrl(this.application, "");
            ConnectionUtils.saveMemberTeamUrl(this.application, "");
        }

        //设置通知相关
        if (user.getNotify() != null) {
            // mention, quote and up are strings that must hold integers, or parseInt throws and
            // nothing after this line is saved. Example: follow 1, mention "2", quote "0", message
            // 3, up "4" stores 10.
            int newAllOld = user.getNotify().getFollow() + Integer.parseInt(user.getNotify().mention) + Integer.parseInt(user.getNotify().quote)
                    + user.getNotify().getMessage() + Integer.parseInt(user.getNotify().up);
            ConnectionUtils.saveNotifyCount(this.application, newAllOld);
        }
        // The in-memory user and the ad identity are set last, after the stored values.
        UserState.Holder.me = user;
        ConnectionUtils.putString("user_encrypt_id", user.getEncrypt_id());
        DQDAds.setUser(user.getAccess_token(), user.getEncrypt_id());
    }

    private void clearUserData() {
        UserDbHelper.clearUser(application);
        ConnectionUtils.saveMemberBgUrl(application, "");
        ConnectionUtils.saveMemberTeamUrl(application, "");
        ConnectionUtils.saveFollowFlag(application, false);
        ConnectionUtils.saveNotifyCount(application, 0);
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only ones tied to the
        // user.
        notificationManager.cancelAll();
        UserState.Holder.me = null;
        DQDAds.setUser(null, null);


        ConnectionUtils.put("user_is_admin", false);
        ConnectionUtils.putString("user_encrypt_id", null);
        ConnectionUtils.put("worldcup_hometeam", null);
    }

    /**
     * Acts only while logged in. Data is cleared at once on the calling thread, while listeners
     * and the dialog run later on the main thread.
     */
    public synchronized void onSessionExpired() {
        if (AppUtils.isLogin(AppCore.getApplication())) {
            clearUserData();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // getCurrentUser is read after clearUserData has already run, so listeners get
                    // a value based on the cleared state.
                    UserCenter.getInstance().notifyLogout(UserCenter.getInstance().getCurrentUser());
                    Intent intent = new Intent(AppCore.getApplication(), CommonDialogActivity.class);
                    intent.putExtra("confirm", "确定");
                    intent.putExtra("content", "您已退出登录状态，请登录后重试");
                    intent.putExtra("scheme", "ralvador://v1/main/home/index");
                    intent.putExtra("finish_on_touch_ouside", false);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppCore.getApplication().startActivity(intent);
                }
            });
        }

    }


    public interface OnLoginStatusChangeListener {
        //登录状态发生改变的时候会回调里面的方法，比如登录，登出。
        void onLogin(UserEntity user);

        void onLogout(UserEntity user);
    }
}
