package com.ralvador.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The group list page that NewGroupListActivity hosts.
 * The page keeps what it was opened with in its arguments.
 */
class BaseGroupFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(type: Int, position: Int): BaseGroupFragment {
            val fragment = BaseGroupFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putInt("position", position)
            }
            return fragment
        }
    }
}
