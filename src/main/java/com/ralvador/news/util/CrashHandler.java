package com.ralvador.news.util;

import android.os.Environment;

import java.io.File;

/** Where the app keeps its crash log, which the debug screen uploads and the service trims. */
public class CrashHandler {

    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "ralvador" + File.separator + "crash.log";
}
