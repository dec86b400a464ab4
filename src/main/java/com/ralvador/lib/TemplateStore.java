package com.ralvador.lib;

import android.content.Context;
import android.content.SharedPreferences;

/** The page template each article was last shown with, kept per article id. */
public final class TemplateStore {

    private static final String PREFS = "news_templates";

    private TemplateStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The template saved for the article, or null. */
    public static String getTemplate(Context context, String newsId) {
        return prefs(context).getString("template_" + newsId, null);
    }

    public static void saveTemplate(Context context, String template, String newsId) {
        prefs(context).edit().putString("template_" + newsId, template).apply();
    }
}
