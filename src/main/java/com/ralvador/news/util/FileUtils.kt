/*
 * Groups static file helpers for an Android app: copying asset and ordinary files, recursively
 * clearing and deleting directories, listing files, resolving storage directories with fallbacks,
 * looking up an image's MediaStore id, and extracting zip archives. The directory getters share
 * one pattern: app-private filesDir when external storage isn't mounted, then the app-specific
 * external directory, then the public one, then filesDir again. The two unzip methods walk archive
 * entries in order, check each resolved path with ensureInsideDir, write regular files, and delete
 * the archive only if no exception escaped the loop. clearDirectory and deleteFolder call each
 * other to empty a tree bottom-up.
 */
package com.ralvador.news.util

import analytics.EventReporter.AnalyticsEvent
import android.content.Context
import android.database.Cursor
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.ralvador.ext.safeSubstring
import com.alvoro.core.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object FileUtils {
    private const val TAG = "FileUtils"

    /**
     * Matching in isImageExtension is exact and case-sensitive, without a leading dot, so "jpg"
     * matches but "JPG" or ".jpg" do not; the array is a public var and can be replaced by
     * callers.
     */
    var imageExtensions = arrayOf("jpg", "png")

    /**
     * 复制一个assets下的资源文件到data/data的files下
     */
    fun copyAssetToFilesDir(context: Context, filename: String?): String {
        // The target is resolved before the try, so its path is returned whether or not the copy
        // below succeeded.
        val f = File(context.filesDir, filename)
        var `is`: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            `is` = context.assets.open(filename!!)
            // The buffer is sized from available() and filled by a single read call rather than a
            // loop.
            val buffer = ByteArray(`is`.available())
            if (!f.exists()) {
                f.createNewFile()
            }
            fos = FileOutputStream(f)
            `is`.read(buffer)
            fos.write(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return f.absolutePath
    }

    /**
     * 将一个 Asset 资源文件拷贝到指定目录
     */
    fun copyAssetToPath(context: Context, filePath: String, filename: String): String {
        // The path is joined with "/" and no parent directory is created here; createNewFile runs
        // even when the file exists, and FileOutputStream then truncates it.
        val f = File("$filePath/$filename")
        var fos: FileOutputStream? = null
        var `is`: InputStream? = null
        try {
            `is` = context.assets.open(filename)
            val buffer = ByteArray(`is`.available())
            f.createNewFile()
            fos = FileOutputStream(f)
            `is`.read(buffer)
            fos.write(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return f.absolutePath
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    fun copyFile(oldPath: String?, newPath: String?) {
        var inStream: InputStream? = null
        var fs: FileOutputStream? = null
        try {
            val oldFile = File(oldPath)
            // A missing source returns silently; since the method returns nothing, callers cannot
            // tell a skipped or failed copy from a successful one.
            if (!oldFile.exists()) {
                return
            }
            inStream = FileInputStream(oldPath)
            fs = FileOutputStream(newPath)
            val buffer = ByteArray(1444)
            var length: Int
            // Reads until -1 and writes only the bytes actually read, so the last short chunk is
            // not padded with stale buffer contents.
            while (inStream.read(buffer).also { length = it } != -1) {
                fs.write(buffer, 0, length)
            }
            inStream.close()
        } catch (e: Exception) {
            println("复制单个文件操作出错")
            e.printStackTrace()
        } finally {
            try {
                inStream?.close()
                fs?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 复制文件
     *
     * @param fromPath 源文件路径
     * @param toPath   目标文件路径
     * @return 复制成功时，返回目标文件路径；若文件复制失败，返回null
     */
    fun copyFileTo(fromPath: String?, toPath: String?, rewrite: Boolean): String? {
        // Every precondition failure returns null instead of throwing: missing source, source not
        // a regular file, unreadable source, or an existing destination while rewrite is false.
        // For example, copying to an existing "/b/c.txt" with rewrite false returns null and
        // leaves it untouched.
        val fromFile = File(fromPath)
        val toFile = File(toPath)
        if (!fromFile.exists()) {
            return null
        }
        if (!fromFile.isFile) {
            return null
        }
        if (!fromFile.canRead()) {
            return null
        }
        // Missing parent directories of the destination are created before the existence checks,
        // even when the method then returns null.
        if (!toFile.parentFile.exists()) {
            toFile.parentFile.mkdirs()
        }
        if (toFile.exists() && !rewrite) {
            return null
        }
        // With rewrite true the old destination is removed first, so its previous content is gone
        // even if the copy below then fails.
        if (toFile.exists() && rewrite) {
            toFile.delete()
        }
        var fosfrom: FileInputStream? = null
        var fosto: FileOutputStream? = null
        try {
            fosfrom = FileInputStream(fromFile)
            fosto = FileOutputStream(toFile)
            val bt = ByteArray(1024)
            var c: Int
            while (fosfrom.read(bt).also { c = it } > 0) {
                fosto.write(bt, 0, c)
            }
        } catch (e: Exception) {
            // Any copy error yields null; the finally block still closes both streams before the
            // return completes.
            return null
        } finally {
            try {
                fosfrom?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fosto?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return toPath
    }

    /**
     * Deletes the contents of a directory but keeps the directory itself. The result is true only
     * when at least one subdirectory was found; a directory holding only files, a missing path or
     * a plain file returns false. For example, a directory containing just "a.txt" has that file
     * deleted and the method returns false.
     */
    fun clearDirectory(path: String): Boolean {
        var flag = false
        val file = File(path)
        if (!file.exists()) {
            return false
        } else {
            if (file.isDirectory) {
                // list() returning null ends the method with false before anything is deleted.
                val tempList = file.list() ?: return false
                var temp: File? = null
                for (i in tempList.indices) {
                    try {
                        // A separator is inserted only when the path lacks a trailing one, while
                        // the recursive calls below always append "/".
                        if (path.endsWith(File.separator)) {
                            temp = File(path + tempList[i])
                        } else {
                            temp = File(path + File.separator + tempList[i])
                        }
                        if (temp.isFile) {
                            temp.delete()
                        }
                        // File.delete removes only empty directories, so the subdirectory is
                        // emptied before deleteFolder deletes it; deleteFolder clears it once
                        // more, which then finds nothing to remove.
                        if (temp.isDirectory) {
                            //先删除文件夹里面的文件
                            clearDirectory(path + "/" + tempList[i])
                            //再删除空文件夹
                            deleteFolder(path + "/" + tempList[i])
                            flag = true
                        }
                    } catch (e: Exception) {
                        Logger2.info(TAG, e.message)
                        continue
                    }
                }
            }
        }
        return flag
    }

    //删除文件夹
    fun deleteFolder(folderPath: String) {
        try {
            // Contents are cleared first because delete fails on a non-empty directory;
            // File.delete reports failure by returning false, so an undeletable folder passes
            // without notice.
            clearDirectory(folderPath)
            //删除空文件夹
            val myFilePath = File(folderPath)
            myFilePath.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteFileSafely(file: File?): Boolean {
        // This renames the file to its parent directory plus the current millisecond time, then
        // deletes that path and returns the result of that delete.
        if (file != null) { //文件所在目录 + 当前时间戳
            val tmpPath = (file.parent
                    + File.separator + System.currentTimeMillis())
            val tmpFile = File(tmpPath)
            // When the rename fails, the original file is deleted in place instead; for example
            // "/data/x/a.txt" is first moved to "/data/x/" followed by the current millisecond
            // count.
            val isSuccess = if (file.renameTo(tmpFile)) tmpFile.delete() else file.delete()
            return isSuccess
        }
        return false
    }

    /** The file at the given local path, or null when there is no path. */
    @JvmStatic
    fun toFile(path: String?): File? {
        // TextUtils.isEmpty treats both null and "" as no path.
        return if (TextUtils.isEmpty(path)) null else File(path)
    }

    fun isImageExtension(sub: String): Boolean {
        return imageExtensions.contains(sub)
    }

    /**
     * Returns null for an empty or missing path and for anything that is neither a file nor a
     * directory. A file yields a one-element list; a directory is walked depth-first collecting
     * only regular files, so a tree without files gives an empty list rather than null.
     */
    fun getAllFilePaths(dir: String?): ArrayList<String>? {
        if (TextUtils.isEmpty(dir)) return null
        val file = File(dir)
        if (!file.exists()) {
            return null
        }
        if (file.isFile) {
            // An anonymous ArrayList subclass whose init block adds the single path; callers still
            // receive an ArrayList<String>.
            return object : ArrayList<String>() {
                init {
                    add(file.absolutePath)
                }
            }
        }
        if (file.isDirectory) {
            val paths = ArrayList<String>()
            val files = file.listFiles()
            if (files != null && files.size > 0) {
                for (inFile in files) {
                    if (inFile == null) continue
                    if (inFile.isFile) {
                        paths.add(inFile.absolutePath)
                    } else if (inFile.isDirectory) {
                        val childs = getAllFilePaths(inFile.absolutePath)
                        // Subdirectories that return null or no files add nothing to the result.
                        if (childs == null || childs.isEmpty()) continue
                        paths.addAll(childs)
                    }
                }
            }
            return paths
        }
        return null
    }

    fun getDownloadDir(context: Context): String {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return context.filesDir.absolutePath
        }
        var dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (dir != null) {
            return dir.absolutePath
        }
        // Reached only when storage is mounted but the app-specific external downloads directory
        // is unavailable.
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        return dir?.absolutePath ?: context.filesDir.absolutePath
    }

    fun getEmojiDir(context: Context): String {
        // mkdir creates only the last level, so this depends on the download directory already
        // existing; getImageCacheDir uses mkdirs instead. The returned absolutePath has no
        // trailing slash.
        val path = "${getDownloadDir(context)}/emoji/"
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir.absolutePath
    }

    fun getImageCacheDir(context: Context): String {
        val path = getDownloadDir(context) + "/image_cache/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath
    }

    fun getPicturesDir(context: Context?): String? {
        // A null context gives null instead of a path; otherwise the same fallback chain as
        // getDownloadDir is used with the pictures directory.
        if (context == null) {
            return null
        }
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return context.filesDir.absolutePath
        }
        var dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (dir != null) {
            return dir.absolutePath
        }
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        return dir?.absolutePath ?: context.filesDir.absolutePath
    }

    fun getPluginDir(context: Context): String {
        val path = "${getDownloadDir(context)}/plugin/"
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir.absolutePath
    }

    fun queryImageId(context: Context, file: String): Int {
        val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        var cursor: Cursor? = null
        try {
            // Matches external images whose MIME type is JPEG, PNG or GIF and whose DATA column
            // equals the given path, ordered by _ID descending so the highest id comes first;
            // column 0 is _ID from the projection order.
            cursor = MediaStore.Images.Media.query(context.contentResolver, external, arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA), "(" + MediaStore.Images.ImageColumns.MIME_TYPE
                    + " in (?, ?, ?)) AND " + MediaStore.Images.ImageColumns.DATA + " = ? ", arrayOf("image/jpeg", "image/png", "image/gif", file), " " + MediaStore.Images.ImageColumns._ID + " DESC")
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        } finally {
            cursor?.close()
        }
        // -1 means no matching row or a null cursor.
        return -1
    }

    fun newVideoFilePath(context: Context): String {
        // The name comes from the current millisecond count, so two calls within the same
        // millisecond produce the same path.
        return getMoviesDir(context) + File.separator + System.currentTimeMillis() + ".mp4"
    }

    fun getMoviesDir(context: Context): String {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return context.filesDir.absolutePath
        }
        var dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        if (dir != null) {
            return dir.absolutePath
        }
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)

        return dir?.absolutePath ?: context.filesDir.absolutePath
    }

    fun getWebCacheDir(context: Context): String {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            // Unlike the other getters, the result keeps a trailing "/web_cache/", is not created
            // here, falls back to cacheDir rather than filesDir, and never tries the public
            // directory.
            return context.cacheDir.absolutePath + "/web_cache/"
        }
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        return if (dir != null) {
            dir.absolutePath + "/web_cache/"
        } else context.cacheDir.absolutePath + "/web_cache/"
    }

    fun getWebviewDir(context: Context): String {
        val path = "${getDownloadDir(context)}/webview/"
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir.absolutePath
    }

    /**
     * @return 解压成功则返回解压后的文件夹路径, 否则返回NULL
     */
    private fun ensureInsideDir(descDir: String, absPath: String) {
        // Canonical paths resolve ".." segments and symbolic links, so an entry such as "../x"
        // resolves outside the base and triggers the exception.
        val base = File("$descDir/").canonicalPath
        val target = File(absPath).canonicalPath
        // Requiring base plus separator keeps a sibling like "/out2/f" from passing for base
        // "/out"; the target may also equal the base itself.
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        if (target != base && !target.startsWith(prefix)) {
            // The IOException aborts the whole extraction through the caller's catch, leaving
            // already written entries on disk.
            throw IOException("Entry is outside of the target dir: $absPath")
        }
    }

    fun unzipFile(zipPath: String?, descDir: String): String? {
        var unzipSuccess = true
        var returnFolderPath: String? = null
        val mkFile = File(descDir)
        if (!mkFile.exists()) {
            mkFile.mkdirs()
        }
        val zf = File(zipPath)
        Logger2.info(TAG, zf.name)
        var zipFile: ZipFile? = null
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            zipFile = ZipFile(zf)
            val entries: Enumeration<*> = zipFile.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement() as ZipEntry
                val entryName = entry.name
                input = zipFile.getInputStream(entry)
                var absPath = "$descDir/$entryName"
                // Every asterisk in the joined path is replaced by "/" before the containment
                // check.
                absPath = absPath.replace("\\*".toRegex(), "/")
                ensureInsideDir(descDir, absPath)
                val lastIndex = absPath.lastIndexOf('/')
                // For descDir "/out" and entry "a/b.txt", absPath is "/out/a/b.txt" and the parent
                // created below is "/out/a".
                val sub = absPath.safeSubstring(0, lastIndex)
                val outFile = File(sub)
                if (!outFile.exists()) {
                    outFile.mkdirs()
                }
                val file = File(absPath)
                // A directory entry such as "a/" gives absPath "/out/a/", whose parent "/out/a"
                // was just created, so isDirectory is true and the entry is skipped without
                // writing.
                if (file.isDirectory) {
                    if (TextUtils.isEmpty(returnFolderPath)) {
                        returnFolderPath = absPath
                    }
                    input.close()
                    input = null
                    continue
                }
                // FileOutputStream truncates any file already at this path, so later entries
                // overwrite earlier ones with the same name.
                output = FileOutputStream(absPath)
                var temp: Int
                val buffer = ByteArray(1024)
                while (input.read(buffer).also { temp = it } > 0) {
                    output.write(buffer, 0, temp)
                }
                input.close()
                input = null
                output.close()
                output = null
            }
        } catch (e: IOException) {
            unzipSuccess = false
            Logger2.info(TAG, e.message)
        } finally {
            try {
                zipFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                if (input != null) {
                    input.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                if (output != null) {
                    output.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // On success the archive is deleted and descDir itself is returned; on failure the partly
        // extracted files stay and null is returned.
        if (unzipSuccess) {
            zf.delete()
            Logger2.info(TAG, "删除压缩包  " + zf.name)
            return descDir
        }
        return null
    }

    /**
     * @param renameDir 将解压后的某个文件夹重命名
     * @return 解压成功则返回解压后的文件夹路径, 否则返回NULL
     */
    fun unzipAndRename(zipPath: String?, descDir: String, renameDir: String): String? {
        var unzipSuccess = true
        var returnFolderPath: String? = null
        val mkFile = File(descDir)
        if (!mkFile.exists()) {
            mkFile.mkdirs()
        }
        val zf = File(zipPath)
        Logger2.info(TAG, zf.name)
        var zipFile: ZipFile? = null
        var input: InputStream? = null
        var output: FileOutputStream? = null
        try {
            zipFile = ZipFile(zf)
            val entries: Enumeration<*> = zipFile.entries()
            while (entries.hasMoreElements()) {
                val entry: ZipEntry
                try {
                    // An Error from nextElement skips that step and continues with the next entry.
                    entry = entries.nextElement() as ZipEntry
                } catch (e: Error) {
                    e.printStackTrace()
                    continue
                }
                val entryName = entry.name
                input = zipFile.getInputStream(entry)
                var absPath = "$descDir/$entryName"
                absPath = absPath.replace("\\*".toRegex(), "/")
                ensureInsideDir(descDir, absPath)
                val lastIndex = absPath.lastIndexOf('/')
                val sub = absPath.safeSubstring(0, lastIndex)
                val outFile = File(sub)
                if (!outFile.exists()) {
                    outFile.mkdirs()
                }
                val file = File(absPath)
                if (file.isDirectory) {
                    if (TextUtils.isEmpty(returnFolderPath)) {
                        returnFolderPath = absPath
                    }
                    input.close()
                    input = null
                    continue
                }
                // If no directory entry came first, the parent of the first regular file becomes
                // the folder to rename; for entry "tpl/index.html" under "/out" that is
                // "/out/tpl".
                if (TextUtils.isEmpty(returnFolderPath)) {
                    returnFolderPath = outFile.absolutePath
                    Logger2.debug(TAG, "zipEntryName : $returnFolderPath")
                }
                output = FileOutputStream(absPath)
                var temp: Int
                val buffer = ByteArray(1024)
                while (input.read(buffer).also { temp = it } > 0) {
                    output.write(buffer, 0, temp)
                }
                input.close()
                input = null
                output.close()
                output = null
            }
        } catch (e: Exception) {
            unzipSuccess = false
            Logger2.info(TAG, e.message)
            AnalyticsEvent()
                    .put("action", "unzip_failed")
                    .put("exception", e.message)
                    .report("dqd_template")
        } finally {
            try {
                zipFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                if (input != null) {
                    input.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                if (output != null) {
                    output.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // The recorded folder is renamed to a sibling named renameDir: "/out/tpl" with renameDir
        // "t2" becomes "/out/t2". If the first file sits at the archive root, the folder is
        // descDir itself and descDir is the one renamed.
        if (unzipSuccess) {
            zf.delete()
            Logger2.info(TAG, "删除压缩包  " + zf.name)
            var result: String? = null
            if (!TextUtils.isEmpty(returnFolderPath)) {
                val file = File(returnFolderPath)
                val renameFile = File(file.parentFile.absolutePath + "/" + renameDir)
                if (file.renameTo(renameFile)) {
                    result = renameFile.absolutePath
                }
            }
            // Null results when no folder was recorded or the rename fails, even though extraction
            // succeeded and the archive is already deleted.
            return result
        }
        return null
    }
}
