package com.ralvador.group.fragment

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.ralvador.group.PKEndActivity
import com.ralvador.group.adapter.HostPKAdapter
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter
import com.ralvador.news.entity.ArenaDetailEntity
import com.ralvador.news.entity.PkResultEntity
import com.ralvador.news.util.ApiConfig

/**
 * The page of league PKs the user started, on the league history screen, each with its result.
 * A PK opens its result page.
 * The page keeps what it was opened with in its arguments.
 */
class HostFragment : PkListFragment<PkResultEntity>() {

    override fun firstUrl(): String = "${ApiConfig.Endpoints.BASE_URL}/v3/group/league/host"

    override fun createAdapter(rowClick: View.OnClickListener): LoadMoreRecyclerViewAdapter =
        HostPKAdapter(requireContext(), items, rowClick)

    /** A page of results: feedlist and next, as an arena's page has them. */
    override fun parse(json: String, first: Boolean): Page<PkResultEntity> {
        val entity = Gson().fromJson(json, ArenaDetailEntity::class.java)
        return Page(entity.getFeedlist(), entity.getNext())
    }

    override fun onItemClick(item: PkResultEntity) {
        startActivity(PKEndActivity.createIntentById(context, item.games_id))
    }

    companion object {
        @JvmStatic
        fun newInstance(groupId: String?): HostFragment {
            val fragment = HostFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
