package com.ralvador.group.fragment

import android.os.Bundle
import com.ralvador.group.ExpertRankingActivity
import com.ralvador.group.view.FansRankingExplanView
import com.ralvador.news.util.ApiConfig

/**
 * A circle's fans ranking of the day (type FANS_RANKING_DAY) or the week (FANS_RANKING_WEEK): its
 * most active members, best first, under the ranking's explanations. The page keeps what it was
 * opened with in its arguments.
 */
class FansRankingDayFragment : FansRankingListFragment() {

    override val explanFlag = FansRankingExplanView.FANS_RANKING_EXPLAN_NORMAL

    override fun firstUrl(): String {
        val period = if (arguments?.getInt("type") == ExpertRankingActivity.FANS_RANKING_WEEK) "week" else "day"
        return "${ApiConfig.Endpoints.BASE_URL}/v3/group/fans/rank/${arguments?.getString("groupId") ?: ""}?type=$period"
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
