package com.ralvador.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The page of league PKs the user started, on the league history screen.
 * The page keeps what it was opened with in its arguments.
 */
class HostFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(groupId: String?): HostFragment {
            val fragment = HostFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
