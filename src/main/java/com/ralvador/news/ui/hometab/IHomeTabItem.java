/*
 * Lets the managers tell each tab item about its slot's selection change.
 */
package com.ralvador.news.ui.hometab;

public interface IHomeTabItem {
    void onSelectChanged(int index, boolean selected, boolean animation, boolean showFavorite);
}
