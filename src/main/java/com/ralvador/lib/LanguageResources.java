package com.ralvador.lib;

import android.content.Context;

import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.db.TabsDbModel;

import java.util.ArrayList;
import java.util.List;

/** The news tabs of the chosen language, as saved from the server. */
public final class LanguageResources {

    private LanguageResources() {
    }

    /** The saved tabs, or null before any were saved. */
    public static List<TabsDbModel> loadTabs(Context context) {
        return DatabaseHelper.queryTabs(context);
    }

    /** Loads the saved tabs again into {@link ModuleCache} (tabs, modules, their ids and labels). */
    public static void reload(Context context) {
        List<TabsDbModel> loaded = loadTabs(context);
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (loaded != null) {
            for (TabsDbModel tab : loaded) {
                ids.add(tab.id);
                names.add(tab.label);
            }
        }
        ModuleCache.tabs = loaded;
        ModuleCache.loadedModules = loaded;
        ModuleCache.moduleIds = ids;
        ModuleCache.moduleNames = names;
    }
}
