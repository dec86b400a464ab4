/*
 * Wraps a list of FavModel entries, with no logic of its own.
 */
package com.ralvador.news.model;

import java.util.List;

public class FavouritesModel {
    public List<FavModel> list;
}
