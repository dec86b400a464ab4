package com.ralvador.group.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The "my challenge" page of a group's challenge history.
 * The page keeps what it was opened with in its arguments.
 */
class RecordFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(groupId: String?): RecordFragment {
            val fragment = RecordFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
