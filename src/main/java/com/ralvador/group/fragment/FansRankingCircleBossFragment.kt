package com.ralvador.group.fragment

import android.os.Bundle
import com.ralvador.group.view.FansRankingExplanView
import com.ralvador.news.util.ApiConfig

/**
 * A circle's "circle boss" ranking: the members who did most for the circle overall, best first,
 * under the ranking's titled explanations. The page keeps what it was opened with in its arguments.
 */
class FansRankingCircleBossFragment : FansRankingListFragment() {

    override val explanFlag = FansRankingExplanView.FANS_RANKING_EXPLAN_CIRCLE

    override fun firstUrl(): String = "${ApiConfig.Endpoints.BASE_URL}/v3/group/fans/boss/${arguments?.getString("groupId") ?: ""}"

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
