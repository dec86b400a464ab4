/*
 * Callback for an asynchronous text result: success carries the result, fail an error message.
 */
package com.ralvador.dqd_plugin.http;

public interface CallBack {
    void success(String result);

    void fail(String errMsg);
}
