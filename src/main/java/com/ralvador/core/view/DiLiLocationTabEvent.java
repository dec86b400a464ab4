package com.ralvador.core.view;

/**
 * Tells the home pager which sub-page of the DiLi tab (4 is its video page) is chosen.
 */
public class DiLiLocationTabEvent {
    public int tab;

    public DiLiLocationTabEvent(int tab) {
        this.tab = tab;
    }
}
