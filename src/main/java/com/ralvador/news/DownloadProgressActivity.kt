/*
 * Downloads a video from a URL passed in the launching intent into the public DCIM/Camera folder,
 * showing a circular progress dialog while it runs. The work starts only after PermissionHelper
 * reports success: init builds a timestamped .mp4 path and starts a DownloadThread, which streams
 * the HTTP body into that file and reports back through a ProgressListener. The listener moves
 * onto the UI thread to update the progress view and text. On success it asks the media scanner to
 * index the file and offers to open a gallery app. Cancelling sets a shared AtomicBoolean that
 * stops the copy loop and makes the thread delete the partial file.
 */
package com.ralvador.news

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralvador.core.CoreApp
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.news.util.DownloadManager2
import com.ralvador.news.util.PermissionHelper
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.CircleProgressView
import com.alvoro.core.Logger2
import com.renvato.core.R
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Response

class DownloadProgressActivity : AppCompatActivity() {

    private val TAG = "DownloadProgressActivity"
    var mProgressView: CircleProgressView? = null
    var mTextView: TextView? = null
    private var mCloseView: View? = null
    private var mInputStream: InputStream? = null
    private var mResponse: Response? = null
    private var mCall: Call? = null
    private var mPath: String? = null
    private var mUrl: String? = null
    /**
     * Plain flag read by the failure callbacks, so that a failure which follows a user cancel
     * shows no error toast.
     */
    private var mCanceled = false
    /**
     * Shared with DownloadThread, whose copy loop checks it between reads, so a cancel takes
     * effect once the current read returns.
     */
    private val mCancel = AtomicBoolean(false)

    /**
     * Runs on its own thread and calls the listener from that thread, so listener code must not
     * touch views directly. A cancelled download that ends without an exception reports neither
     * success nor failure.
     */
    private class DownloadThread(private val mUrl: String?, private val mPath: String, private val mCancel: AtomicBoolean, private val mListener: ProgressListener?) : Thread() {

        override fun run() {
            val file = File(mPath)
            var oss: FileOutputStream? = null
            var inputStream: InputStream? = null
            var conn: HttpURLConnection? = null
            try {
                // Running count of bytes written, passed to onProgress as the downloaded size.
                var currentProgress = 0
                var total = 0L
                val url = URL(mUrl)
                conn = url.openConnection() as HttpURLConnection
                // Each read may block for at most 10 seconds before throwing, which lands in the
                // catch and reports onFailed.
                conn.readTimeout = 10 * 1000
                conn.connect()
                // 206 Partial Content is accepted as well as 200; any other status reports
                // onFailed before the output file is created.
                if (conn.responseCode == 200 || conn.responseCode == 206) {
                    total = conn.contentLength.toLong()
                    inputStream = BufferedInputStream(conn.inputStream)
                    oss = FileOutputStream(file)
                    val buffer = ByteArray(1024)
                    var len = inputStream.read(buffer)
                    while (len != -1 && !mCancel.get()) {
                        currentProgress += len
                        // With an unknown total, the downloaded size is passed as the total, so
                        // the UI shows 100% throughout; with a total of 2,097,152 bytes and
                        // 524,288 read, the UI shows 25%.
                        mListener?.onProgress(currentProgress.toLong(), if (total > 0) total else currentProgress.toLong())
                        oss.write(buffer, 0, len)
                        len = inputStream.read(buffer)
                    }
                    oss.flush()
                    // A cancel leaves the loop early, so success is reported only when the stream
                    // reached its end without a cancel.
                    if (!mCancel.get()) mListener?.onSuccess()
                } else {
                    mListener?.onFailed()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception (bad URL, timeout, write error) removes the partial file before
                // failure is reported.
                file.delete()
                mListener?.onFailed()
            } finally {
                try {
                    oss?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    inputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                conn?.disconnect()
                // A cancelled download leaves no file behind
                if (mCancel.get() && file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Sets both flags: mCanceled silences the failure callbacks and mCancel stops the
     * DownloadThread loop; finishing the activity is left to the caller.
     */
    private fun cancelDownload() {
        mCanceled = true
        mCancel.set(true)
        ToastUtils.instance.show("您已取消下载")
    }

    /**
     * The back key both closes the activity and cancels the download.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        cancelDownload()
    }

    /**
     * Callback shaped for DownloadManager2 that mirrors the DownloadThread listener in init: it
     * keeps the call and response, stores the stream from onStream, and drives the same progress
     * text and success dialog. Here onProgress receives a ready-made percentage instead of
     * computing it.
     */
    var mListener: DownloadManager2.ResponseCallback = object : DownloadManager2.ResponseCallback() {
        override fun onResponse(call: Call?, response: Response?): Boolean {
            mResponse = response
            mCall = call
            return super.onResponse(call, response)
        }

        override fun onProgress(progress: Int, downloadedSize: Long, totalSize: Long) {
            if (isFinishing || isDestroyed) return
            runOnUiThread {
                mProgressView?.progress = progress
                // Sizes use integer division: 800,000 bytes shows as 781KB and 5,000,000 bytes as
                // 4MB.
                val text = if (totalSize < 1024 * 1024)
                    "保存中..." + totalSize / 1024 + "KB/" + progress + "%" else "保存中..." + totalSize / 1024 / 1024 + "MB/" + progress + "%"
                mTextView?.text = text
            }
        }

        override fun onStream(stream: InputStream?) {
            mInputStream = stream
        }

        override fun onSuccess(call: Call?, response: Response?) {
            Logger2.instance.log("Download", "onDownloadSuccess")
            // The scan starts before the lifecycle check, so the saved video is indexed even if
            // the activity is already closing.
            MediaScannerConnection.scanFile(CoreApp.getApplication(), arrayOf(mPath), arrayOf("video/*"))
            { path: String, uri: Uri -> Logger2.instance.log("Download", "onScanCompleted:$path  $uri") }
            if (isFinishing || isDestroyed) return
            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A null result means no installed app handles the gallery category, so only a toast
            // is shown instead of the dialog.
            val info = intent.resolveActivity(packageManager)
            if (info == null) {
                runOnUiThread {
                    ToastUtils.instance.show("保存成功，请去相册查看")
                    finish()
                }
                return
            }
            runOnUiThread {
                val dialog = NewConfirmDialog(this@DownloadProgressActivity, object : NewConfirmDialog.ConfirmDialogListener {
                    override fun onCancel(v: View?) {
                        finish()
                    }

                    override fun onConfirm(v: View?) {
                        startActivity(intent)
                        finish()
                    }
                })
                dialog.show()

                // Touching outside does not dismiss the dialog, and both of its buttons finish the
                // activity.
                dialog.setConfirm("去相册查看").setCancel("取消").setTitle("保存完成").setContent("您可以去相册查看").setCanceledOnTouchOutside(false)
            }
        }

        override fun onError(call: Call?, e: Exception?) {
            Logger2.instance.log("Download", "onDownloadError:$e   $mCanceled")
            // Errors that follow a user cancel are expected and ignored.
            if (mCanceled) return
            if (isFinishing || isDestroyed) return
            runOnUiThread {
                ToastUtils.instance.show("保存失败")
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so a tap outside the dialog-styled window does not finish
        // the activity.
        setFinishOnTouchOutside(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_download_progress)
        mUrl = intent.getStringExtra("download_video_url")
        // init, which makes the content visible and starts the download, runs only on success;
        // otherwise a failure toast is shown and the activity closes.
        PermissionHelper.instance.requestPermission(this) { success ->
            if (success) {
                init()
            } else {
                ToastUtils.instance.show("保存失败")
                finish()
            }
        }
    }

    private fun init() {
        findViewById<View>(R.id.content).visibility = View.VISIBLE
        mProgressView = findViewById(R.id.progressView)
        mTextView = findViewById(R.id.text)
        mCloseView = findViewById(R.id.close)
        // Cancels first so the thread stops and deletes the partial file, then closes the
        // activity.
        mCloseView?.setOnClickListener { cancelDownload();finish() }

        // mkdirs can fail, so existence is checked again before any path is built or written.
        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera")

        Logger2.instance.log("Download", "file:$file")
        if (!file.exists()) file.mkdirs()
        if (!file.exists()) {
            ToastUtils.instance.show("保存失败")
            finish()
            return
        }
        // A millisecond timestamp gives each download its own file name.
        mPath = file.absolutePath + "/" + System.currentTimeMillis() + ".mp4"
        // mPath was just assigned, so the non-null assertion holds. The listener below is called
        // on the DownloadThread and switches to the UI thread for every view change.
        DownloadThread(mUrl, mPath!!, mCancel, object : ProgressListener {
            override fun onProgress(downloadedSize: Long, totalSize: Long) {
                if (isFinishing || isDestroyed) return
                runOnUiThread {
                    // For example, 524,288 of 2,097,152 bytes gives 0.25 × 100 = 25.
                    val progress = (downloadedSize * 1.0f / totalSize.toFloat() * 100).toInt()
                    mProgressView?.progress = progress
                    val text = if (totalSize < 1024 * 1024)
                        "保存中..." + totalSize / 1024 + "KB/" + progress + "%" else "保存中..." + totalSize / 1024 / 1024 + "MB/" + progress + "%"
                    mTextView?.text = text
                }
            }

            override fun onSuccess() {
                Logger2.instance.log("Download", "onDownloadSuccess")
                MediaScannerConnection.scanFile(CoreApp.getApplication(), arrayOf(mPath!!), arrayOf("video/*"))
                { path: String?, uri: Uri? -> Logger2.instance.log("Download", "onScanCompleted:$path  $uri") }
                if (isFinishing || isDestroyed) return
                val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val info = intent.resolveActivity(packageManager)
                if (info == null) {
                    runOnUiThread {
                        ToastUtils.instance.show("保存成功，请去相册查看")
                        finish()
                    }
                    return
                }
                runOnUiThread {
                    val dialog = NewConfirmDialog(this@DownloadProgressActivity, object : NewConfirmDialog.ConfirmDialogListener {
                        override fun onCancel(v: View?) {
                            finish()
                        }

                        override fun onConfirm(v: View?) {
                            startActivity(intent)
                            finish()
                        }
                    })
                    dialog.show()

                    dialog.setConfirm("去相册查看").setCancel("取消").setTitle("保存完成").setContent("您可以去相册查看").setCanceledOnTouchOutside(false)
                }
            }

            override fun onFailed() {
                // Same rule as the DownloadManager2 callback: a failure after a cancel shows
                // nothing.
                if (mCanceled) return
                if (isFinishing || isDestroyed) return
                runOnUiThread {
                    ToastUtils.instance.show("保存失败")
                    finish()
                }
            }
        }).start()
    }

    /**
     * Implemented inline in init. DownloadThread calls onProgress once per chunk read, then
     * onSuccess or onFailed, all from its background thread.
     */
    open interface ProgressListener {
        fun onProgress(downloadedSize: Long, totalSize: Long)
        fun onSuccess()
        fun onFailed()
    }
}
