package com.ralvador.news.manager

import android.app.Activity
import android.content.Intent

/**
 * Hands the topic page the answer of a post published from it: the editor opened with request
 * code 200 returns result 1 with the server's answer (JSON) under CREATE_RESPONSE.
 */
class TopicPublishHelper(
    val activity: Activity,
    val scheme: String?,
    val topicId: Int,
    val topicName: String?
) {
    interface PublishListener {
        fun onPublishSuccess(json: String?)

        fun onPublishError(errorCode: Int, errorMsg: String?)
    }

    private var mListener: PublishListener? = null

    fun setTopicPublishListener(listener: PublishListener?) {
        mListener = listener
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PUBLISH || resultCode != RESULT_PUBLISHED) return
        val response = data?.extras?.get("CREATE_RESPONSE")
        if (response is String) {
            mListener?.onPublishSuccess(response)
        } else {
            mListener?.onPublishError(resultCode, null)
        }
    }

    companion object {
        private const val REQUEST_PUBLISH = 200
        private const val RESULT_PUBLISHED = 1
    }
}
