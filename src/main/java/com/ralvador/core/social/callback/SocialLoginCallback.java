package com.ralvador.core.social.callback;

import androidx.annotation.Nullable;

import com.ralvador.core.social.model.SocialAccountInfo;

/**
 * A ShareRequest whose outcomes callers override as they need; a failure arrives as onError.
 */
public class SocialLoginCallback implements ShareRequest {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onSuccess(SocialAccountInfo info) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFail(Exception e, String msg) {
        onError(e, msg);
    }

    public void onError(@Nullable Exception e, String msg) {
    }
}
