package com.ralvador.news.manager

import android.app.Activity
import android.view.View
import com.ralvador.news.adapter.NewsListAdapter
import com.ralvador.news.listener.FollowCallback
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.FollowRequester
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.TalkNewsBottom

/**
 * The follow button of a feed list's talk rows: a tap follows the talk's author (FollowRequester,
 * /user/follow/<id>) and, once the server took it, marks the row followed and redraws it.
 */
class FollowHelper(private val activity: Activity, scheme: String?, private val adapter: NewsListAdapter?, page: Any?) {

    fun createFollowCallback(listAdapter: NewsListAdapter?): TalkNewsBottom.FollowCallBack {
        return TalkNewsBottom.FollowCallBack { _: View?, model: NewsGsonModel?, position: Int ->
            val authorId = model?.talk?.author?.id ?: return@FollowCallBack
            FollowRequester().follow(null, authorId.toString(), object : FollowCallback {
                override fun onFollowSuccess() {
                    model.is_follow = true
                    model.talk?.setIs_follow(1)
                    (listAdapter ?: adapter)?.notifyItemChanged(position)
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.show(activity, msg)
                }

                override fun onRemove() {}

                override fun onReplace(model: NewsGsonModel?) {}
            })
        }
    }
}
