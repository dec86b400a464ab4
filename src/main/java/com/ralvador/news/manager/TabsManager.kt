package com.ralvador.news.manager

import com.ralvador.core.CoreApp
import com.ralvador.news.db.DatabaseHelper
import com.ralvador.news.model.db.TabsDbModel

/**
 * The news home's top tabs: the news menus last saved from the server (null before any).
 */
class TabsManager private constructor() {

    val tabs: List<TabsDbModel>?
        get() = DatabaseHelper.queryTabs(CoreApp.getContext())

    companion object {
        @JvmStatic
        val instance: TabsManager by lazy { TabsManager() }
    }
}
