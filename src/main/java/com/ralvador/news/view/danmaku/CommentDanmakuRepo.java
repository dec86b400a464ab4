/*
 * Polls the article's bullet-screen endpoint on the constructing thread's looper and passes each
 * received item to the helper as a non-live item. A self-reposting runnable fires every 5000 ms.
 * Each response's next value replaces the URL for the following tick. A response without data
 * clears the URL and cancels the pending tick. A failed request changes nothing, so the next tick
 * asks the same URL again.
 */
package com.ralvador.news.view.danmaku;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.util.ApiConfig;

import java.util.Map;

public class CommentDanmakuRepo {


    private String requestUrl;
    private IDanmakuHelper mHelper;
    private Map<String, String> mHeader;
    private String mArticleId;
    /**
     * Bound to the looper of the thread that builds the repo, so ticks and their reposts run on
     * that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    public CommentDanmakuRepo(IDanmakuHelper helper, String articleId, Map<String, String> header) {
        mHelper = helper;
        mArticleId = articleId;
        mHeader = header;
        // Only the first request uses this URL. After that, each response's next value takes its
        // place.
        requestUrl = ApiConfig.ApiEndpoints.apiBaseUrl + "/v2/article/bullet_screen?id=" + mArticleId;
    }


    public void startRequestDanmaku() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestDanmakus();
                // The runnable reposts itself after doing its work, so one start call keeps a
                // chain going until the callbacks are removed.
                mHandler.postDelayed(this, 5000L);
            }
        });
    }

    public void stopRequestDanmaku() {
        // A null token removes every pending callback and message on this handler, including the
        // next scheduled tick.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void requestDanmakus() {
        // An empty URL short-circuits the tick before any request is queued.
        if (TextUtils.isEmpty(requestUrl)) {
            stopRequestDanmaku();
            return;
        }
        GsonRequest request = new GsonRequest<>(requestUrl, CommentDanmakuListModel.class, mHeader, new Listeners.ResponseListener<CommentDanmakuListModel>() {
            @Override
            public void onResponse(CommentDanmakuListModel response) {
                if (response.getData() == null) {
                    requestUrl = null;
                    stopRequestDanmaku();
                } else {
                    // Acts as a cursor: whatever the server returns here, even null, is the URL
                    // the next tick uses.
                    requestUrl = response.getData().getNext();
                    if (response.getData().getList() != null) {
                        for (CommentDanmakuListModel.DanmakuModel model : response.getData().getList()) {
                            model.setTime_offet(model.getTime_offet());
                            // Passing false marks the item as non-live, so the helper buffers it
                            // if the view is not prepared yet.
                            mHelper.addDanmuku(model, false);
                        }
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        HttpClient2.getInstance().addToRequestQueue(request);
    }
}
