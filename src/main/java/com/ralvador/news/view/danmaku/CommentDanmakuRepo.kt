/*
 * Polls the article's bullet-screen endpoint on a Handler loop and hands each returned danmaku to
 * the IDanmakuHelper. startRequestDanmaku sends a request at once and again every 5 s. Each
 * response replaces the URL with the server's next link, and stopRequestDanmaku removes all
 * pending posts.
 */
package com.ralvador.news.view.danmaku

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.util.ApiConfig

/**
 * 会定时请求 弹幕
 */
class CommentDanmakuRepo {
    private val mHandler: Handler
    private var requestUrl: String?
    private var mHeader: Map<String, String>?
    private var mHelper: IDanmakuHelper?

    constructor(iDanmakuHelper: IDanmakuHelper?, articleId: String, header: Map<String, String>?) {
        this.mHelper = iDanmakuHelper
        // Bound to the constructing thread's looper, which must exist or this throws. The polling
        // runnable runs on that thread.
        mHandler = Handler(Looper.myLooper()!!)
        requestUrl = "${ApiConfig.Hosts.HOST}/v2/article/bullet_screen?id=$articleId"
        this.mHeader = header
    }

    private fun requestDanmakus() {
        if (TextUtils.isEmpty(requestUrl)) {
            stopRequestDanmaku()
            return
        }
        val request = GsonRequest(requestUrl, CommentDanmakuListModel::class.java, mHeader,
                listener@{
                    // Missing data ends polling: the URL is cleared and the pending posts are
                    // removed.
                    if (it.data == null) {
                        requestUrl = null
                        stopRequestDanmaku()
                        return@listener
                    }
                    requestUrl = it.data?.next

                    if (it.data?.list != null)
                        for (item in it.data?.list!!) {
                            item.time_offet = item.time_offet
                            mHelper?.addDanmuku(item, false)
                        }
                }, {

        })
        // The error callback is empty, so a failed request leaves requestUrl as it is and the next
        // tick retries it.
        HttpRequestManager.getInstance().addRequest(request)
    }

    fun startRequestDanmaku() {
        // Each call starts its own loop, and stopRequestDanmaku cancels all of them.
        mHandler.post(
                object : Runnable {
                    override fun run() {
                        requestDanmakus()
                        mHandler.postDelayed(this, 5000)
                    };

                }
        )
    }

    /**
     * 停请求  弹幕
     **/
    fun stopRequestDanmaku() {
        mHandler.removeCallbacksAndMessages(null)
    }
}
