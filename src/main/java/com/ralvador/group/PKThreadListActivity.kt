package com.ralvador.group

import android.content.Intent
import android.view.View
import com.google.gson.reflect.TypeToken
import com.ralvador.core.CoreApp
import com.ralvador.group.view.ThreadListNoTeamHeadView
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.model.gson.CoterieInfoModel
import com.ralvador.news.model.gson.CoterieModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

/**
 * A PK circle's arena list (route v1/group/circlepk/:groupId): the circle's arenas as a circle's
 * thread list shows its threads (an arena opens its page); a user without a team sees the "no team"
 * head, whose button opens the line-up editor. Screens that end a PK post a [ThreadListEvent] so
 * that the list reloads; the history screen posts a [BadgeCountEvent] when the user has seen the
 * new challenges. (The circle list registers the screen on the EventBus.)
 */
class PKThreadListActivity : ThreadListActivity() {

    /** Posted on the EventBus when a PK of the circle ends; type 1 asks for a reload. */
    class ThreadListEvent(val type: Int)

    /** Posted on the EventBus when the new-challenge badge is cleared; type 1 for the arena tab. */
    class BadgeCountEvent(val type: Int)

    override fun layoutId(): Int = R.layout.activity_pk_thread_list

    override fun circleType(): String = "pk"

    override fun threadsPath(): String = "/v3/group/pk/list/"

    /** The PK circle's info: the circle itself, and whether the user has a team in it. */
    override fun loadInfo() {
        HttpClient.get("${ApiConfig.Endpoints.baseUrl}/v3/group/pk/info/$groupId")
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(listRequestTag)
            .converter(GsonConverter(object : TypeToken<CoterieInfoModel>() {}))
            .enqueue(object : ResponseListener<CoterieInfoModel>() {
                override fun onResponse(response: NetworkResponse<CoterieInfoModel>) {
                    val info = response.body() ?: return
                    val group = info.group ?: CoterieModel().apply { title = info.title; slogan = info.slogan }
                    group.type = "pk"
                    showGroupInfo(group)
                    val noTeam = findViewById<ThreadListNoTeamHeadView>(R.id.thread_list_no_team_head)
                    if ("1" != info.have_team) {
                        findViewById<View>(R.id.thread_list_head).visibility = View.GONE
                        noTeam.visibility = View.VISIBLE
                        noTeam.setupView(group) {
                            startActivityForResult(BattlePkEditActivity.newIntent(this@PKThreadListActivity, "group", groupId,
                                null, null, null), REQUEST_LINEUP)
                        }
                    } else {
                        noTeam.visibility = View.GONE
                        findViewById<View>(R.id.thread_list_head).visibility = View.VISIBLE
                    }
                }
            })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LINEUP && resultCode == BattlePkEditActivity.RESULT_SAVED) load()
    }

    fun onEventMainThread(event: ThreadListEvent) {
        if (event.type == 1) load()
    }

    companion object {
        private const val REQUEST_LINEUP = 7
    }
}
