package com.ralvador.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The circle-boss page of a circle's fan ranking.
 * The page keeps what it was opened with in its arguments.
 */
class FansRankingCircleBossFragment : Fragment() {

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
