package com.ralvador.data.fragment

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment

/**
 * The list of a player's evaluations that PlayerEvaluateActivity hosts. It keeps what it was opened
 * with: the source, the player id and the evaluation option.
 */
class PlayerEvaluateFragment : Fragment() {

    /** The evaluated player's id, as the screen was opened with it. */
    val playerId: String?
        get() = arguments?.getString(ARG_PLAYER_ID)

    /** Consumes no key: the activity handles them all. */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    companion object {
        private const val ARG_SOURCE = "source"
        private const val ARG_PLAYER_ID = "player_id"
        private const val ARG_OPTION_ID = "option_id"

        @JvmStatic
        fun newInstance(source: String?, playerId: String?, optionId: String?): PlayerEvaluateFragment {
            val fragment = PlayerEvaluateFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_SOURCE, source)
                putString(ARG_PLAYER_ID, playerId)
                putString(ARG_OPTION_ID, optionId)
            }
            return fragment
        }
    }
}
