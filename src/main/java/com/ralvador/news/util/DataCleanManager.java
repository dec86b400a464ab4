/*
 * Empties the app's internal and external cache directories recursively, deleting every file and
 * subdirectory inside them but keeping the two cache directories themselves.
 */
package com.ralvador.news.util;

import android.content.Context;

import java.io.File;

/** Removes the app's cached files. */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        // A missing external cache gives a null dir, and an unlistable directory gives null from
        // listFiles; either case returns quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first because File.delete fails on a non-empty directory.
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
