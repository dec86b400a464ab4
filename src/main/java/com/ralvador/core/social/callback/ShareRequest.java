package com.ralvador.core.social.callback;

import com.ralvador.core.social.model.SocialAccountInfo;

/**
 * The pending share or sign-in that SocialShareManager reports its outcome to.
 */
public interface ShareRequest {
    void onSuccess();

    void onSuccess(SocialAccountInfo info);

    void onCancel();

    void onFail(Exception e, String msg);
}
