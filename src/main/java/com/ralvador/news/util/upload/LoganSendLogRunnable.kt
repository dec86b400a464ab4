/*
 * Uploads a log file handed over by the Logan sender. The file is zipped beside itself and posted
 * as a multipart upload, and the JSON reply is parsed for attachment entries. The first entry's
 * URL is then sent with the user id to a second endpoint that records it. The upload and save
 * requests run asynchronously and report their outcome only through log output and toasts,
 * returning nothing to the caller. The zip file is deleted once the upload answers, whether it
 * failed or succeeded.
 */
package com.ralvador.news.util.upload

import android.text.TextUtils

import com.dianping.logan.SendLogRunnable
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.ext.JsonUtils
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.compat.Request
import com.ralvador.library.perseus.compat.Response
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.library.perseus.request.RequestBuilder
import com.ralvador.news.model.AttachmentEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.FileZipper
import com.alvoro.core.Logger2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import callback.ResponseCallback
import json.GsonProvider

import java.io.File

import okhttp3.MediaType

public class LoganSendLogRunnable : SendLogRunnable() {
    private val TAG = "SendLogRunnable"
    private val mUploadLogUrl = ApiConfig.Endpoints.baseUrl + "/media/v1/app/raw/upload"
    private val mSaveUrl = ApiConfig.Endpoints.baseUrl + "/v3/user/user/userLog"
    /**
     * finish() is called right after the upload is enqueued, so Logan is told the send is done
     * before the server answers. A file whose name contains ".copy" is deleted at that point,
     * which works because zipping already happened synchronously.
     */
    public override fun sendLog(logFile: File) {
        uploadLog(logFile)
        finish()
        if (logFile.name.contains(".copy")) {
            logFile.delete()
        }
    }

    public fun uploadLog(file1: File) {
        val filePath = file1.absolutePath
        val zipFilePath = file1.absolutePath + ".zip"
        // A zip failure is only printed, and the upload still proceeds with whatever exists at the
        // .zip path, e.g. /logs/a.copy.zip for /logs/a.copy.
        try {
            FileZipper.zip(filePath, zipFilePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val uploadFile = File(zipFilePath)
        val requestBuilder = HttpClient.upload(mUploadLogUrl)
        (requestBuilder.headers(AppUtils.getUploadHeaders(CoreApp.getAppContext())) as RequestBuilder).tag(this)

        val mediaType = MediaType.get("application/zip")
        // The server receives the part under field name file1 with file name file1.zip, whatever
        // the local name was.
        requestBuilder.addFile("file1", uploadFile, "file1.zip", mediaType)
        requestBuilder.converter(StringConverter())
        requestBuilder.enqueue(object : ResponseCallback<String>() {
            override fun onError(response: NetworkResponse<String>) {
                ToastUtils.showToast("日志上传失败！")
                val error = response.error
                Logger2.error(TAG, error?.message)
                uploadFile.delete()
            }

            override fun onResponse(response: NetworkResponse<String>) {
                val res = response.body
                Logger2.info(TAG, res)
                handleSendLogBackData(res ?: "")
                uploadFile.delete()
            }

        })
    }

    private fun handleSendLogBackData(s: String) {
        if (TextUtils.isEmpty(s)) {
            return
        }
        try {
            val gson: Gson = GsonProvider.getSingletonGson()
            // A reply that is not a JSON object ends silently, while a missing, unparsable or
            // empty data array logs an error and shows a failure toast.
            val map: JsonObject? = try {
                gson.fromJson<JsonObject>(s, object : TypeToken<JsonObject>() {}.type)
            } catch (e: Exception) {
                null
            }
            if (map == null) return
            val data = JsonUtils.getString(map, "data")
            val listGson: Gson = GsonProvider.getSingletonGson()
            val list: List<AttachmentEntity>? = if (data != null) {
                try {
                    listGson.fromJson<List<AttachmentEntity>>(data, object : TypeToken<List<AttachmentEntity>>() {}.type)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            if (list == null || list.isEmpty()) {
                Logger2.error(TAG, "handleSendLogBackData error")
                ToastUtils.showToast("日志上传解析失败！")
                return
            }
            // Only the first attachment's url is saved, and further entries are ignored.
            requestSaveMapping(list[0].url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public fun requestSaveMapping(url: String?) {
        val request: Request<String> = StringRequest(1, mSaveUrl, Response.Listener { s ->
            if (TextUtils.isEmpty(s)) {
                return@Listener
            }
            Logger2.info(TAG, s)
            ToastUtils.showToast("日志上传成功！")
        }, Response.ErrorListener { volleyError ->
            Logger2.error(TAG, volleyError.toString())
            ToastUtils.showToast("日志上传失败！")
        })
        val userId = AppUtils.getUserId(CoreApp.getAppContext())
        request.setHeaders(AppUtils.getRequestHeaders(CoreApp.getAppContext()))
        // Form parameters are the user id as text and the uploaded file's url, which may be null
        // if the entity had none.
        request.setParams(object : HashMap<String?, String?>() {
            init {
                put("user_id", userId.toString())
                put("url", url)
            }
        })
        HttpRequestManager.getInstance().add(request)
    }
}
