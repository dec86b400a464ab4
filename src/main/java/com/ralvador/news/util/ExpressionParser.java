package com.ralvador.news.util;

import android.content.Context;

import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.EmojiCategoryModel;

import java.util.List;

/** The emoji categories the chat's emoji panel shows, read from the local emoji tables. */
public class ExpressionParser {

    /** Every downloaded package as a category, or the built-in set when none is complete. */
    public static List<EmojiCategoryModel> loadChatEmojiList(Context context) {
        return DatabaseHelper.queryAllEmojiCategoryList(context);
    }

    /** Posted when emoji packages were added or dropped, so that emoji panels load again. */
    public static class EmojiDownLoadDoneEvent {
    }
}
