package com.ralvador.news.util;

import android.content.Intent;

import java.io.File;

/**
 * Picks a picture from the gallery: builds the pick intent and names the file in the given folder
 * that the picked picture is copied to.
 */
public class AlbumPicker {

    private String mFileName;
    private String mFilePath;

    /** The gallery pick intent for the mime type; the target file is named after the current time. */
    public Intent createPickIntent(String dir, String mimeType) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        mFileName = System.currentTimeMillis() + ".jpg";
        mFilePath = new File(folder, mFileName).getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(mimeType);
        return intent;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
