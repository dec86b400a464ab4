package com.ralvador.news.openim;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginParam;

/**
 * Holds the customer-service IM kit of the logged-in user: set up with initIMKit, then logged in
 * with login_Sample; also keeps the avatars and ids the chat shows.
 */
public class LoginSampleHelper {

    private static LoginSampleHelper sInstance;
    private YWIMKit mIMKit;

    public String avatar;
    public String im_user_id;
    public String target;
    public String serverAvatar;

    public static synchronized LoginSampleHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LoginSampleHelper();
        }
        return sInstance;
    }

    /** Creates the IM kit of the user (replacing any earlier one). */
    public void initIMKit(String userId, String appKey) {
        mIMKit = YWAPI.getIMKitInstance(userId, appKey);
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public YWIMCore getIMCore() {
        return mIMKit == null ? null : mIMKit.getIMCore();
    }

    /** Logs the user into the IM service; the callback hears the result. */
    public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
        if (mIMKit == null) {
            initIMKit(userId, appKey);
        }
        mIMKit.getLoginService().login(YWLoginParam.createLoginParam(userId, password), callback);
    }

    /** Logs out of the IM service and forgets the kit. */
    public void loginOut_Sample() {
        if (mIMKit != null) {
            mIMKit.getLoginService().logout(null);
            mIMKit = null;
        }
    }
}
