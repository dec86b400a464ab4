package com.ralvador.group.fragment

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralvador.group.HistoryLeagueRecordActivity
import com.ralvador.group.PKEndActivity
import com.ralvador.group.adapter.HostPKAdapter
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter
import com.ralvador.news.entity.ArenaDetailEntity
import com.ralvador.news.entity.PkResultEntity
import com.ralvador.news.util.ApiConfig
import de.greenrobot.event.EventBus

/**
 * The page of league PKs others started against the user, on the league history screen; the
 * count of new ones goes to the screen's badge. A PK opens its result page.
 * The page keeps what it was opened with in its arguments.
 */
class GuestFragment : PkListFragment<PkResultEntity>() {

    override fun firstUrl(): String = "${ApiConfig.Endpoints.BASE_URL}/v3/group/league/guest"

    override fun createAdapter(rowClick: View.OnClickListener): LoadMoreRecyclerViewAdapter =
        HostPKAdapter(requireContext(), items, rowClick)

    /** A page of results: feedlist and next, as an arena's page has them. */
    override fun parse(json: String, first: Boolean): Page<PkResultEntity> {
        if (first) {
            val unread = JsonParser.parseString(json).asJsonObject.get("unread")
            EventBus.getDefault().post(HistoryLeagueRecordActivity.LeagueBadgeEvent(if (unread == null || unread.isJsonNull) 0 else unread.asInt))
        }
        val entity = Gson().fromJson(json, ArenaDetailEntity::class.java)
        return Page(entity.getFeedlist(), entity.getNext())
    }

    override fun onItemClick(item: PkResultEntity) {
        startActivity(PKEndActivity.createIntentById(context, item.games_id))
    }

    companion object {
        @JvmStatic
        fun newInstance(groupId: String?): GuestFragment {
            val fragment = GuestFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
