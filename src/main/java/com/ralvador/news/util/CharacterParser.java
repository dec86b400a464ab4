package com.ralvador.news.util;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin (without tones or spaces), so lists of names can be sorted and
 * indexed by letter; other characters are kept as they are.
 */
public class CharacterParser {

    private static CharacterParser sInstance;

    private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /** The pinyin of the text, e.g. "中国" gives "zhongguo"; null gives "". */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        return mTransliterator.transliterate(text).replace(" ", "");
    }
}
