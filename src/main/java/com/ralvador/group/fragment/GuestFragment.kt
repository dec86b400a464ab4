package com.ralvador.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The page of league PKs the user was challenged to, on the league history screen.
 * The page keeps what it was opened with in its arguments.
 */
class GuestFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(groupId: String?): GuestFragment {
            val fragment = GuestFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
