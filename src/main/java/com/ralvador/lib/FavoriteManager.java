package com.ralvador.lib;

import android.content.Context;

import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.FavModel;

/**
 * The user's favourites kept on the device (the favourite table of the app's database): a
 * followed match is added under its id and removed by it.
 */
public class FavoriteManager {

    public static void addFavorite(Context context, FavModel model) {
        DatabaseHelper.insertFavourite(context, model);
    }

    public static void saveFavorites(Context context, java.util.List<FavModel> models) {
        for (FavModel model : models) {
            addFavorite(context, model);
        }
    }

    public static void removeFavorite(Context context, long id) {
        DatabaseHelper.deleteFavourite(context, id);
    }
}
