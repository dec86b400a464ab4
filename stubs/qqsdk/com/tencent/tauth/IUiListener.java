// Stand-in for the QQ connect SDK (com.tencent.tauth qqopensdk, not served): the result callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
