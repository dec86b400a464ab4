package com.ralvador.news.view

import android.content.Intent
import com.ralvador.core.CoreApp
import com.ralvador.news.managers.AppMallSchemeHelper
import com.ralvador.news.util.AppSettings
import com.github.mzule.activityrouter.router.Routers
import router.SchemeRouter

abstract class MainLocationManager {

    abstract fun openDrawer(open: Boolean)

    abstract fun locationIndex(tabId: String?)

    abstract fun locationIndexMatch()

    abstract fun locationFeed()

    abstract fun locationIndexLottery(subTab: Int)

    abstract fun locationIndexData()

    abstract fun locationIndexHome()

    abstract fun locationMall()

    abstract fun locationDZHome()

    abstract fun locationDZVideo()

    abstract fun locationDZCircle()

    abstract fun locationDZFollow()

    /**
     * A null intent is ignored. Otherwise the drawer is closed first, a goToMall intent (the mall
     * home link, the pay result's way back) or base_type index (the mall home link routed from
     * outside the app) opens the mall, another mall link routed from outside opens what the app's
     * own mall links open (AppMallSchemeHelper), and an intent with no base_type or an unknown one
     * does nothing more.
     */
    fun location(intent: Intent?) {
        intent ?: return
        openDrawer(false)
        if (intent.getBooleanExtra("goToMall", false)) locationMall()
        if (intent.hasExtra("base_type")) {
            val baseType = intent.getStringExtra("base_type")
            // Stays null when the intent has no "id" extra, and is passed to locationIndex as
            // null.
            var tabId: String? = null
            if (intent.hasExtra("id")) {
                tabId = intent.getStringExtra("id")
            }
            if ("living" == baseType) {
                locationIndex(tabId)
                locationIndexMatch()
            } else if ("feed" == baseType) {
                locationFeed()
            } else if ("lottery" == baseType) {
                // Stays 0 when there is no sub_type or no saved models.
                var subTab = 0
                if (intent.hasExtra("sub_type")) {
                    val subType = intent.getStringExtra("sub_type")
                    val models = AppSettings.lotteryTopModels(CoreApp.appContext())
                    if (null != models) {
                        try {
                            // Index of sub_type among the models' newsTypeStr, e.g. ["a","b"] with
                            // "b" gives 1. A value not in the list gives -1, which is passed on
                            // unchanged.
                            subTab = models.map {
                                it.newsTypeStr
                            }.indexOf(subType)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                locationIndexLottery(subTab)
            } else if ("data" == baseType) {
                locationIndex(tabId)
                locationIndexData()
            } else if ("home" == baseType) {
                val rawUrl = intent.getStringExtra(Routers.KEY_RAW_URL)
                // A raw url containing "sidebar" opens the drawer instead of switching tabs.
                if (null != rawUrl && rawUrl.contains("sidebar")) {
                    openDrawer(true)
                } else {
                    locationIndex(tabId)
                    locationIndexHome()
                }
            } else if ("index" == baseType) {
                locationMall()
            } else {
                val rawUrl = intent.getStringExtra(Routers.KEY_RAW_URL)
                if (null != rawUrl && rawUrl.startsWith("ralvador:///mall/")) {
                    SchemeRouter.startActivity(CoreApp.appContext(), AppMallSchemeHelper.dealMallScheme(CoreApp.appContext(), rawUrl), null)
                }
            }
        }
    }
}
