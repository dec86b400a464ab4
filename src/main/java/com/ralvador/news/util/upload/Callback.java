/*
 * Listener for uploads that receives progress updates and then a finish signal.
 */
package com.ralvador.news.util.upload;

public interface Callback {
    void onUpload(int progress);
    void onFinished();
}
