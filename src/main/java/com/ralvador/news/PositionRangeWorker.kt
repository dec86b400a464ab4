/*
 * Reads start and end positions from work Data and forwards them to RankingUtils. Missing keys
 * default to 0, and a null Data or context skips the call.
 */
package com.ralvador.news

import android.content.Context
import androidx.work.Data
import com.ralvador.lib.RankingUtils

object PositionRangeWorker {

    fun handleRangeChange(context: Context?, name: String?, data: Data?) {
        if (data == null) return
        val mStartPosition = data.getInt("startPosition", 0)
        val mEndPosition = data.getInt("endPosition", 0)
        if (context != null) RankingUtils.notifyRangeChanged(context, mStartPosition, mEndPosition)
    }
}
