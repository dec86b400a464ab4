/*
 * Holds theming for the home tab bar: background and text colors, a font, favourite colors and
 * per-position icon sets, valid inside a time window that isInTime checks. IconModel gives each
 * tab position its nor, hlt and al icon URLs and text colors.
 */
package com.ralvador.news.model;

import java.util.List;

public class HomeTabIconModel {

    public String background_color;
    public String text_font;
    public String favourite_color_hlt;
    public String favourite_color_nor;
    public long start_time;
    public long end_time;
    public List<IconModel> icon_list;
    public String text_color_nor;
    public String text_color_hlt;
    public String text_color_al;

    /**
     * Compares the current time in seconds (currentTimeMillis divided by 1000) with the window, so
     * start_time and end_time are epoch seconds and both bounds count as inside. A zero in either
     * bound turns the check off and returns true. Example: start 100 and end 200 give true at 200
     * and false at 201.
     */
    public boolean isInTime() {
        if (start_time == 0 || end_time ==0) return true;
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime < start_time || currentTime > end_time) {
            return false;
        }
        return true;
    }

    public static class IconModel {

        public String ico_url_nor;
        public String ico_url_hlt;
        public String ico_url_al;
        public String text_color_nor;
        public String text_color_hlt;
        public String text_color_al;
        public int position;

        public IconModel() {
        }

        /**
         * Leaves ico_url_al and text_color_al null.
         */
        public IconModel(int position, String ico_url_nor, String ico_url_hlt, String text_color_nor, String text_color_hlt) {
            this.ico_url_hlt = ico_url_hlt;
            this.ico_url_nor = ico_url_nor;
            this.position = position;
            this.text_color_nor = text_color_nor;
            this.text_color_hlt = text_color_hlt;
        }

        public IconModel(int position, String ico_url_nor, String ico_url_hlt, String ico_url_al, String text_color_nor, String text_color_hlt, String text_color_al) {
            this.ico_url_hlt = ico_url_hlt;
            this.ico_url_nor = ico_url_nor;
            this.ico_url_al = ico_url_al;
            this.position = position;
            this.text_color_nor = text_color_nor;
            this.text_color_hlt = text_color_hlt;
            this.text_color_al = text_color_al;
        }
    }
}
