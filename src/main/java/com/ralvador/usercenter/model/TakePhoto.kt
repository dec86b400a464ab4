/*
 * Prepares a camera capture into a file named by the current time, then turns that file into a
 * thumbnail and an attachment record. Call setIntent first: it stores the directory, sets name to
 * the time in milliseconds and fileName to directory plus name, then either starts the camera with
 * the request code or returns an intent for the caller to launch. After the capture, getThumbPhoto
 * reads path plus name, shrinks the image to at most 300 pixels wide, writes it back over the same
 * file and fills attachment.
 */
package com.ralvador.usercenter.model

import android.app.Activity
import android.graphics.Bitmap
import com.ralvador.news.model.AttachmentEntity
import com.ralvador.news.util.PermissionHelper
import com.alvoro.kit.BitmapUtil
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.File

/**
 *
 * @ClassName:      TakePhoto
 * @PackageName:    com.ralvador.usercenter.model
 */
@NBSInstrumented
class TakePhoto(requestCode: Int) {
    private val REQUEST_CODE: Int
    private var destination: File? = null

    var name: String? = null
        private set

    var bitmap: Bitmap? = null

    var newBitmap: Bitmap? = null

    var attachment: AttachmentEntity? = null
    var fileName: String? = null
    var size = 0
        private set
    private var path: String? = null

    fun getThumbPhoto(path: String, name: String): Bitmap? {
        bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path + name)
        if (bitmap == null) return null
        // Scale down to a width of 300 when the photo is wider
        if (bitmap!!.width > 300f) {
            val scale = bitmap!!.width / 300f
            // Example: a 1200 by 900 photo gives scale 4, so the result is 300 by 225 and the
            // aspect ratio is kept.
            newBitmap = BitmapUtil.scaleBitmap(bitmap!!, (bitmap!!.width / scale), (bitmap!!.height / scale), 0)
        } else {
            newBitmap = bitmap
        }
        // The same path and name at quality 100 are used, so the scaled image replaces the
        // captured file.
        BitmapUtil.saveBitmap(newBitmap, path, name, 100)
        attachment = AttachmentEntity()
        attachment!!.name = name
        attachment?.url = path + name
        return newBitmap
    }

    fun setIntent(context: Activity?, path: String) {
        this.path = path
        name = System.currentTimeMillis().toString()
        // The directory and name are joined with no separator, so path must end with one for the
        // file to land inside it.
        fileName = path + name
        if (!File(path).exists()) {
            File(path).mkdirs()
        }
        // With a null context only the names are set and no camera starts; the one-argument
        // setIntent relies on this.
        if (context != null) {
            PermissionHelper.startCamera(fileName, context, REQUEST_CODE)
        }
    }

    /**
     * Names the photo file under path as setIntent(null, path) does, and gives the camera intent
     * that writes the photo there; the caller starts it.
     */
    fun setIntent(path: String): android.content.Intent {
        setIntent(null, path)
        val output = androidx.core.content.FileProvider.getUriForFile(
            com.ralvador.core.AppContextHolder.getContext(), "com.ralvador.news.provider", File(fileName!!))
        return android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output)
            .addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    init {
        REQUEST_CODE = requestCode
    }
}
