package com.ralvador.news.ui.base.create.article

import android.net.Uri
import android.os.AsyncTask
import com.ralvador.core.fresco.FlutterPluginBinder
import com.ralvador.news.model.ThumbModel
import com.ralvador.news.util.FileUtils

/**
 * Copies the cached image of a thumb's remote path into the local image cache
 * and stores the copy's path as the thumb's native path.
 */
class ThumbDownloadTask(private val model: ThumbModel, private val activity: CreateCommentActivity) : AsyncTask<Void, Void, String?>() {


    override fun doInBackground(vararg arg0: Void?): String? {
        val cacheFile = FlutterPluginBinder.getCacheFile(Uri.parse(model.remotePath));
        // If there is no cached file, this returns null, and onPostExecute then sets nativePath to
        // null.
        if (cacheFile == null) {
            return null;
        }
        // The name is the current millisecond time, so two copies made in the same millisecond get
        // the same path.
        val targetFileName = FileUtils.getImageCacheDir(activity) + "/" + System.currentTimeMillis() + ".jpg"
        FileUtils.copyFile(cacheFile.absolutePath, targetFileName);
        return targetFileName;
    }


    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        // This runs on the main thread after doInBackground and overwrites nativePath even when
        // the result is null.
        model.nativePath = result;
    }


}
