package com.ralvador.news.listener;

import java.io.File;
import java.util.List;

/** Progress of compressing pictures before upload. */
public interface UploadListener {
    void onStart();

    void onProgress(int percent);

    void onComplete(List<File> files);
}
