package com.ralvador.core;

import android.os.Environment;

import java.io.File;

/** Fixed paths of the app. */
public final class AppConstants {

    /** The crash and debug log the app writes (and deletes when it grows too large). */
    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ralvador" + File.separator + "log.txt";

    private AppConstants() {
    }
}
