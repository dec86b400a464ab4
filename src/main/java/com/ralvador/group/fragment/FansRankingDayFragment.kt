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
import com.ralvador.group.ExpertRankingActivity

/**
 * A circle's fans ranking of the day (type FANS_RANKING_DAY) or the week (FANS_RANKING_WEEK): its
 * most active members, best first. The page keeps what it was opened with in its arguments.
 */
class FansRankingDayFragment : PkListFragment<UserEntity>() {

    override fun firstUrl(): String {
        val period = if (arguments?.getInt("type") == ExpertRankingActivity.FANS_RANKING_WEEK) "week" else "day"
        return "${ApiConfig.Endpoints.BASE_URL}/v3/group/fans/rank/${arguments?.getString("groupId") ?: ""}?type=$period"
    }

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
        fun newInstance(tag: String?, type: Int, groupId: String?): FansRankingDayFragment {
            val fragment = FansRankingDayFragment()
            fragment.arguments = Bundle().apply {
                putString("tag", tag)
                putInt("type", type)
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
