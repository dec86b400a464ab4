package com.ralvador.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The "my arena" page of a group's challenge history.
 * The page keeps what it was opened with in its arguments.
 */
class ArenaFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(groupId: String?): ArenaFragment {
            val fragment = ArenaFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
