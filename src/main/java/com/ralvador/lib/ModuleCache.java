package com.ralvador.lib;

import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.db.TabsDbModel;

import java.util.List;

/** What the running app keeps in memory of the news tabs and favourites (null until loaded). */
public final class ModuleCache {

    /** The news tabs in the chosen language. */
    public static List<TabsDbModel> tabs;

    /** The news tabs last loaded by {@link LanguageResources#reload}, with their ids and labels. */
    public static List<TabsDbModel> loadedModules;
    public static List<String> moduleIds;
    public static List<String> moduleNames;

    /** The user's favourite teams and competitions. */
    public static List<FavModel> favList;

    private ModuleCache() {
    }
}
