/*
 * Callbacks for a connection's success, its failure with a cause, and its close.
 */
package com.ralvador.library.socket;

public interface ConnecttionCallback {
    void onConnectSuccessed();

    void onConnectFailed(Throwable e);

    void onConnectClosed(int arg0, String arg1);
}
