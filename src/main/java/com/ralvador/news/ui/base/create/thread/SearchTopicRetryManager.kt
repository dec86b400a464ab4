/*
 * Retry hook for a failed topic search, keeping the failed keyword and having the activity rerun
 * request with it on refresh.
 */
package com.ralvador.news.ui.base.create.thread

import com.ralvador.news.util.EmptyViewErrorManager
import com.ralvador.news.view.EmptyView

class SearchTopicRetryManager(private val activity: GroupSearchTopicActivity, key: String?, view: EmptyView?) : EmptyViewErrorManager(view) {
    private var key: String? = null

    init {
        this.key = key
    }

    override fun onRefresh() {
        activity.request(key)
    }

}
