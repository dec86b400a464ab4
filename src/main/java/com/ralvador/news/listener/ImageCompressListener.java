/*
 * Callbacks for image compression: start, percent progress, and resulting output files.
 */
package com.ralvador.news.listener;

import java.io.File;
import java.util.List;

public interface ImageCompressListener {

    void ImageCompressResult(List<File> outList);
    void ImageCompressProgress(int percent);
    void ImageCompressStart();
}
