package com.ralvador.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * One page of the PK ranking screen: the ranking of one side ("all", "guest" or "home").
 * The page keeps what it was opened with in its arguments.
 */
class PkRankingFragment : Fragment() {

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
