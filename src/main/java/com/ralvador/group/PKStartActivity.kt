/*
 * Plays back a PK match that the server resolves. onCreate posts the group, topic and type from
 * the intent to the start endpoint. A parsed body goes to play, while an empty body or an error
 * shows a toast and closes the screen. play schedules the feed events one by one on the
 * main-thread handler, appending each to shown, which the adapter displays, and then schedules the
 * end screen. onDestroy removes all pending posts and cancels the request, so leaving mid-playback
 * stops the remaining events and the end screen.
 */
package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralvador.core.CoreApp
import com.ralvador.group.adapter.PKEndAdapter
import com.ralvador.group.view.PKHeadView
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.BaseActivity
import com.ralvador.news.model.PKStartListModel
import com.ralvador.news.model.PKStartModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtil

/**
 * Starts a PK: the circle and the arena thread it is played in (none for a league match), and the
 * kind of PK ("type_league" for the ranked league). The server plays the match; its events then
 * come in one by one on the timeline under the two line-ups and the score, and at the end the
 * PK's result page (PKEndActivity) takes over.
 */
class PKStartActivity : BaseActivity() {

    /**
     * The handler is bound to the main looper, so the delayed steps run on the UI thread where the
     * views and adapter are updated.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is the adapter's backing list. It grows by one event per step.
     */
    private val shown = ArrayList<PKStartListModel>()
    private var adapter: PKEndAdapter? = null
    private var headView: PKHeadView? = null
    private var status: TextView? = null
    private val requestTag = "PKStartActivity" + System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pk_start)
        headView = findViewById(R.id.pk_head_view)
        status = findViewById(R.id.empty_layout)
        // This start text is shown until play hides the view.
        status?.setText(R.string.start_pk)
        val list = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        val adapter = PKEndAdapter(this, shown, scheme)
        adapter.setLoadMoreEnable(false)
        list.adapter = adapter
        this.adapter = adapter
        HttpClient.post("${ApiConfig.Endpoints.BASE_URL}/v3/group/pk/start")
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .param("group_id", intent.getStringExtra(EXTRA_GROUP_ID))
            .param("topic_id", intent.getStringExtra(EXTRA_TOPIC_ID))
            .param("type", intent.getStringExtra(EXTRA_TYPE))
            .tag(requestTag)
            .converter(GsonConverter(object : TypeToken<PKStartModel>() {}))
            .enqueue(object : ResponseListener<PKStartModel>() {
                override fun onResponse(response: NetworkResponse<PKStartModel>) {
                    val model = response.body()
                    // A reply without a body takes the same path as a failed request: a toast,
                    // then finish.
                    if (model == null) onError(response) else play(model)
                }

                override fun onError(response: NetworkResponse<PKStartModel>) {
                    ToastUtil.show(this@PKStartActivity, getString(R.string.request_failed))
                    finish()
                }
            })
    }

    /** Shows the line-ups, then one event every STEP_MS; the result page follows the last one. */
    private fun play(model: PKStartModel) {
        headView?.setupHeadView(model)
        // The score starts at 0:0. Each event that carries a score replaces it, and events without
        // a score leave the last one.
        headView?.setScore("0:0")
        status?.visibility = android.view.View.GONE
        val events = model.feedlist.orEmpty()
        events.forEachIndexed { index, event ->
            handler.postDelayed({
                event.viewType = PKStartModel.ViewType.TYPE_EVENT
                shown.add(event)
                event.score?.let { headView?.setScore(it) }
                adapter?.notifyDataSetChanged()
            }, STEP_MS * (index + 1))
        }
        // The end screen comes one step after the last event, at 2400 ms for three events. With no
        // events it comes at 600 ms.
        handler.postDelayed({
            // The result page gets the whole model and the same PK type that started the match.
            startActivity(PKEndActivity.createIntent(this, model, intent.getStringExtra(EXTRA_TYPE)))
            finish()
        }, STEP_MS * (events.size + 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending post, covering both the events and the end-screen
        // launch.
        handler.removeCallbacksAndMessages(null)
        HttpClient.cancel(requestTag)
    }

    companion object {
        const val EXTRA_GROUP_ID = "groupId"
        const val EXTRA_TOPIC_ID = "topicId"
        const val EXTRA_TYPE = "type"
        private const val STEP_MS = 600L

        @JvmStatic
        fun start(context: Context, groupId: String?, topicId: String?, type: String?) {
            val intent = Intent(context, PKStartActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.putExtra(EXTRA_TOPIC_ID, topicId)
            intent.putExtra(EXTRA_TYPE, type)
            if (context !is android.app.Activity) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
