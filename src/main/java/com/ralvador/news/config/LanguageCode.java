package com.ralvador.news.config;

/**
 * Codes of the app languages as stored in the settings; 0 means none was chosen yet.
 */
public class LanguageCode {
    public static final int SIMPLIFIED = 1;
    public static final int TRADITIONAL = 2;
    public static final int TRADITIONAL_HK = 3;

    /** Display name of the language in use, set when the user changes it. */
    public static String currentLanguageName;
}
