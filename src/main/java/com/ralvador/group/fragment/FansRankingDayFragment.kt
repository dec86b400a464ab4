package com.ralvador.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * One page of a circle's fan ranking: the day or week list (ExpertRankingActivity.FANS_RANKING_DAY / _WEEK).
 * The page keeps what it was opened with in its arguments.
 */
class FansRankingDayFragment : Fragment() {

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
