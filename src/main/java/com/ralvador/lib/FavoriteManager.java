package com.ralvador.lib;

import android.content.Context;

import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.FavModel;

import java.util.List;

/**
 * The user's favourites kept on the device (the favourite table of the app's database): a
 * followed match is added under its id and removed by it.
 */
public class FavoriteManager {

    public static void addFavorite(Context context, FavModel model) {
        DatabaseHelper.insertFavourite(context, model);
    }

    /** Keeps each of the favourites the server answered with (a team's "favourite all"). */
    public static void saveFavorites(Context context, List<FavModel> models) {
        for (FavModel model : models) {
            addFavorite(context, model);
        }
    }

    public static void removeFavorite(Context context, long id) {
        DatabaseHelper.deleteFavourite(context, id);
    }

    /** A followed match joins the favourites (as addFavorite). */
    public static void followMatch(Context context, FavModel model) {
        addFavorite(context, model);
    }

    /** An unfollowed match leaves the favourites (as removeFavorite). */
    public static void unfollowMatch(Context context, long matchId) {
        removeFavorite(context, matchId);
    }
}
