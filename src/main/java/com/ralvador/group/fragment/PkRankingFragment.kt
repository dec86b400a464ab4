package com.ralvador.group.fragment

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.ralvador.group.adapter.UserRankingAdapter
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter
import com.ralvador.news.entity.PkRankingListEntity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.UserProfileNavigator

/**
 * One tab of the PK ranking ("all", "guest" or "home" PKs): the users with the best PK record, best
 * first. The page keeps what it was opened with in its arguments.
 */
class PkRankingFragment : PkListFragment<UserEntity>() {

    override fun firstUrl(): String = "${ApiConfig.Endpoints.BASE_URL}/v3/group/pk/rank?type=${arguments?.getString("type") ?: "all"}"

    override fun createAdapter(rowClick: View.OnClickListener): LoadMoreRecyclerViewAdapter =
        UserRankingAdapter(requireContext(), items, rowClick)

    override fun parse(json: String, first: Boolean): Page<UserEntity> {
        val entity = Gson().fromJson(json, PkRankingListEntity::class.java)
        return Page(entity.feedlist, entity.next)
    }

    /** A ranked user opens the user's page. */
    override fun onItemClick(item: UserEntity) {
        UserProfileNavigator.navigate(context, item.username, null, item.id.toString(), item.avatar, null)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String?): PkRankingFragment {
            val fragment = PkRankingFragment()
            fragment.arguments = Bundle().apply {
                putString("type", type)
            }
            return fragment
        }
    }
}
