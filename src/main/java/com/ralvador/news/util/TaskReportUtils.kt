/*
 * Reports article reading to the server once, about three seconds after this object is built, and
 * shows a task toast when the answer asks for one. The constructor loads request headers and
 * starts a one-second repeating Timer whose CountdownTask is given this object as its
 * TimerCallback. onTimer counts down on the UI thread and, on reaching zero, sends
 * requestArchiveRead and stops the timer. The static helpers and the response handler share one
 * rule: the toast is shown only when the message is non-empty and show is non-zero.
 */
package com.ralvador.news.util

import android.app.Activity
import android.text.TextUtils
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.model.TaskToastModel
import com.ralvador.news.view.TaskToast
import com.alvoro.core.Logger2
import timer.CountdownTask
import timer.TimerCallback
import org.json.JSONObject
import java.util.HashMap
import java.util.Timer

/**
 * 阅读定时上报
 */
class TaskReportUtils(mContext: Activity, private val articleId: String?) : TimerCallback {

    /**
     * Sent as the duration parameter of the report; it is independent of countdown, so changing
     * the interval does not change the reported value.
     */
    private val duration: String = "3" //时长
    private val headers: Map<String, String>
    private var timer: Timer? = null
    private var timerTask: CountdownTask? = null
    private val activity: Activity = mContext
    /**
     * Counts ticks down to zero; it starts at 3 and the first tick fires immediately, so ticks at
     * 0 s, 1 s and 2 s bring it to 0 and the tick at about 3 s sends the report.
     */
    private var countdown: Int = 3 // 上报间隔时间

    init {
        // Headers are read once here, so every later report from this instance reuses them.
        headers = AppUtils.getHeaders(CoreApp.context())
        startTimer()
    }

    private fun startTimer() {
        timer = Timer()
        val task = CountdownTask(this)
        timerTask = task
        // No initial delay, then one tick every 1000 ms.
        timer?.schedule(task, 0, 1000)
    }

    /**
     * Cancels both the Timer and its task and drops the references; calling it again is harmless
     * because both fields are null-checked.
     */
    fun stopTimer() {
        timer?.cancel()
        timer = null
        timerTask?.cancel()
        timerTask = null
    }

    companion object {
        @JvmStatic
        fun showToast(url: String?, msg: String?, award: String?, scheme: String?, lastNum: Int) {
            TaskToast.showToast(url, msg, award, scheme, lastNum)
        }

        @JvmStatic
        fun showModel(model: TaskToastModel?) {
            Logger2.instance.i("TaskReportUtils", " model show")
            if (model == null) {
                return
            }
            val message = model.message
            val scheme = model.scheme
            val show = model.show
            val icon = model.icon
            val gold = model.gold
            val countLeft = model.last_num
            // Same display rule as showJson: an empty message or show equal to 0 suppresses the
            // toast.
            if (!TextUtils.isEmpty(message) && show != 0) {
                showToast(icon, message, gold, scheme, countLeft)
            }
        }

        /** The sign_task of an answer (JSON text): its toast, as showJson shows it. */
        @JvmStatic
        fun report(json: String?) {
            // Null or empty text is ignored; malformed JSON is caught below and only printed, so
            // callers never see an exception.
            if (TextUtils.isEmpty(json)) {
                return
            }
            try {
                showJson(JSONObject(json))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** The sign_task an answer carries (JSON text), shown as its toast. */
        @JvmStatic
        fun reportSignTask(json: String?) {
            report(json)
        }

        @JvmStatic
        fun report(json: JSONObject?) {
            showJson(json)
        }

        @JvmStatic
        fun showJson(json: JSONObject?) {
            Logger2.instance.i("TaskReportUtils", " jason show")
            if (json == null) {
                return
            }
            // Missing keys leave these defaults, so an object without message or show never
            // produces a toast.
            var message = ""
            var scheme = ""
            var show = 0
            var icon = ""
            var gold = ""
            var countLeft = 0
            // Fields are read in order inside one try, so a type error stops at that key: if icon
            // fails after show = 1 and message are read, the toast still shows with an empty icon,
            // gold, scheme and zero last_num.
            try {
                if (json.has("message")) {
                    message = json.getString("message")
                }
                if (json.has("scheme")) {
                    scheme = json.getString("scheme")
                }
                if (json.has("show")) {
                    show = json.getInt("show")
                }
                if (json.has("icon")) {
                    icon = json.getString("icon")
                }
                if (json.has("gold")) {
                    gold = json.getString("gold")
                }
                if (json.has("last_num")) {
                    countLeft = json.getInt("last_num")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!TextUtils.isEmpty(message) && show != 0) {
                showToast(icon, message, gold, scheme, countLeft)
            }
        }
    }

    // 定时任务组件提供了接口，可以通过实现接口，来实现自己的定时任务，这里将 requestArchiveRead() 方法放入接口实现的定时器中
    fun requestArchiveRead() {
        // Only the data object of the answer is used; the response is parsed with the same keys
        // and display rule as showJson.
        val request = StringRequest(0, ApiConfig.Endpoints.baseUrl + "/v3/useract/sign/task/archiveRead", onResponse@{ response ->
            if (TextUtils.isEmpty(response)) {
                return@onResponse
            }
            Logger2.instance.i("TaskReportUtils", response)
            try {
                val json = JSONObject(response)
                if (!json.has("data")) {
                    return@onResponse
                }
                val data = json.getJSONObject("data")
                var message = ""
                var scheme = ""
                var show = 0
                var icon = ""
                var gold = ""
                var countLeft = 0
                if (data.has("message")) {
                    message = data.getString("message")
                }
                if (data.has("scheme")) {
                    scheme = data.getString("scheme")
                }
                if (data.has("show")) {
                    show = data.getInt("show")
                }
                if (data.has("icon")) {
                    icon = data.getString("icon")
                }
                if (data.has("gold")) {
                    gold = data.getString("gold")
                }
                if (data.has("last_num")) {
                    countLeft = data.getInt("last_num")
                }
                if (!TextUtils.isEmpty(message) && show != 0) {
                    showToast(icon, message, gold, scheme, countLeft)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, { error: VolleyError ->
            Logger2.instance.e("TaskReportUtils", error.toString())
        })

        // The headers captured in the constructor are attached to each request.
        request.setHeaders(headers)

        // The article id may be null and is put into the map as is.
        val map = HashMap<String?, String?>().apply {
            put("article_id", articleId)
            put("duration", duration)
        }

        request.setParams(map)

        val instance = HttpRequestManager.instance
        val queue = instance.queue
        queue.add(request)
    }

    // CountdownTask 是定时任务组件，继承了 TimerTask ,用于配合 Timer 实现定时任务
    override fun onTimer() {
        // The tick is handed to the UI thread, so countdown is read and changed only there and the
        // toast is shown from that thread.
        activity.runOnUiThread {
            // The test is for exactly zero: a tick already posted before stopTimer takes effect
            // finds countdown at -1 and sends nothing, so each instance reports at most once.
            if (countdown == 0) {
                requestArchiveRead()
                stopTimer()
                Logger2.instance.i("TaskReportUtils", "")
            }
            // Runs on every tick, including the one that reports, leaving countdown at -1
            // afterwards.
            countdown--
        }
    }
}
