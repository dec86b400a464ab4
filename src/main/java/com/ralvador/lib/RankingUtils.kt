package com.ralvador.lib

import android.content.Context
import com.ralvador.news.db.DatabaseHelper
import com.ralvador.news.model.gson.RankingGsonModel

/** The data tab's rankings as the app stored them (the rankings table, in the server's order). */
object RankingUtils {

    /** The stored rankings; null when none are stored. */
    @JvmStatic
    fun getRankings(context: Context): List<RankingGsonModel>? = DatabaseHelper.queryRankings(context)

    /** Where the ranking with this id stands among the stored ones; -1 when it is not there. */
    @JvmStatic
    fun getPositionById(context: Context, id: Int): Int =
        getRankings(context)?.indexOfFirst { it.id == id.toString() } ?: -1
}
