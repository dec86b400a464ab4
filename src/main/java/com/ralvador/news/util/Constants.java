package com.ralvador.news.util;

/**
 * Values shared by the data tables (standings, schedules, rankings).
 */
public class Constants {

    /** Height in pixels given to team and nation icons in data table rows. */
    public static final int DATA_ICON_LIMIT_HEIGHT = 48;
}
