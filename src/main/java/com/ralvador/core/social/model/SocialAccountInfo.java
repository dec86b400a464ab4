package com.ralvador.core.social.model;

import java.io.Serializable;

/**
 * Account a social sign-in hands back: the platform number (1 Weibo, 2 QQ, 4 WeChat) and the
 * platform's token, open id and expiry, which the app's server login takes.
 */
public class SocialAccountInfo implements Serializable {
    public int platform;
    public String accessToken;
    public String openId;
    public String expiresIn;
}
