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
 * A circle's "circle boss" ranking: the members who did most for the circle overall, best first.
 * The page keeps what it was opened with in its arguments.
 */
class FansRankingCircleBossFragment : PkListFragment<UserEntity>() {

    override fun firstUrl(): String = "${ApiConfig.Endpoints.BASE_URL}/v3/group/fans/boss/${arguments?.getString("groupId") ?: ""}"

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
        fun newInstance(tag: String?, groupId: String?): FansRankingCircleBossFragment {
            val fragment = FansRankingCircleBossFragment()
            fragment.arguments = Bundle().apply {
                putString("tag", tag)
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
