/*
 * Reacts to a page's match-follow toggle by calling AppUtils follow or unfollow and updating
 * FavoriteManager. The payload's "followed" is read as the current state, and the handler applies
 * the opposite action.
 */
package com.ralvador.news.web.plugins

import com.ralvador.ext.JsonUtils
import com.ralvador.lib.FavoriteManager
import com.ralvador.news.model.FavModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

/**
 * 赛事关注回调
 */
class MatchFollowedPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) :
    IWebviewPlugin(webviewWrapper, iPageInterface) {
    override fun getName(): Array<String> = arrayOf("onMatchFollowed")

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        // Without a hosting activity the call is ignored.
        val context = iPageInterface?.activity ?: return
        try {
            val id = if (jsonObject != null) JsonUtils.getLong(jsonObject, "matchId") else null
            // A missing matchId becomes 0.
            val matchId = id ?: 0L
            val followed = if (jsonObject != null) JsonUtils.getBoolean(jsonObject, "followed") else null
            val follow = followed ?: false
            // For example, matchId 42 with followed=false is followed and added to favourites only
            // if AppUtils.isMatchEligible(42) is true.
            if (AppUtils.isMatchEligible(matchId) && !follow) {
                AppUtils.followMatch(context, matchId, "")
                FavoriteManager.addFavorite(context, FavModel().also { it.id = matchId.toString() })
            } else if (followed != null && follow) {
                val model = FavModel()
                model.id = matchId.toString() + ""
                AppUtils.unfollowMatch(context, matchId, "")
                FavoriteManager.removeFavorite(context, matchId)
            }
        } catch (e: Exception) {
            // Errors from the follow calls or from FavoriteManager are printed and swallowed.
            e.printStackTrace()
        }
    }
}
