package com.ralvador.news.util;

import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

/**
 * A picture picked from the gallery (album): the intent that opens the gallery, and the file
 * in the app's folder the picked picture is copied to (a millisecond timestamp names it).
 */
public class Albu {
    private String name;
    private String fileName;

    /** Names the copy under path (which ends with a separator; made when missing) and gives the gallery intent for pictures of the type. */
    public Intent setIntent(String path, String type) {
        name = String.valueOf(System.currentTimeMillis());
        fileName = path + name;
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType(type);
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
