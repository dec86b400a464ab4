// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: the account and password to log in with.
package com.alibaba.mobileim.login;

public class YWLoginParam {
    public final String userId;
    public final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
