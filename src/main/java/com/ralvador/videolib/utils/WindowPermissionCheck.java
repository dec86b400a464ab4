/*
 * Holds only a nested listener with separate, argument-free success and failure callbacks.
 */
package com.ralvador.videolib.utils;

public class WindowPermissionCheck {

    public interface OnWindowPermissionListener{
        void onSuccess();
        void onFailure();
    }

}
