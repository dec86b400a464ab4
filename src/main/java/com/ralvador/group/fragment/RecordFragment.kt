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
 * The "my records" page of a group's challenge history: the PKs the user played in the circle,
 * each with its result. A PK opens its result page.
 * The page keeps what it was opened with in its arguments.
 */
class RecordFragment : PkListFragment<PkResultEntity>() {

    override fun firstUrl(): String = "${ApiConfig.Endpoints.BASE_URL}/v3/group/pk/myRecord?group_id=${arguments?.getString("groupId") ?: ""}"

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
        fun newInstance(groupId: String?): RecordFragment {
            val fragment = RecordFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
