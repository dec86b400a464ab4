package com.ralvador.lib;

import android.content.Context;

import com.ralvador.news.model.FavModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the followed items the running app holds ({@link ModuleCache#favList}, which the followed
 * tab's request sends) in step with a follow or unfollow made in a list.
 */
public class FavSyncHelper {

    public static void addFav(Context context, FavModel model) {
        if (model == null) {
            return;
        }
        if (ModuleCache.favList == null) {
            ModuleCache.favList = new ArrayList<>();
        }
        removeFav(context, model.id);
        ModuleCache.favList.add(model);
    }

    public static void removeFav(Context context, long id) {
        removeFav(context, String.valueOf(id));
    }

    private static void removeFav(Context context, String id) {
        if (ModuleCache.favList == null) {
            return;
        }
        for (Iterator<FavModel> it = ModuleCache.favList.iterator(); it.hasNext(); ) {
            FavModel fav = it.next();
            if (fav != null && id != null && id.equals(fav.id)) {
                it.remove();
            }
        }
    }
}
