/*
 * Shows a full-window, transparent dialog with a three-column grid of teams fetched from the
 * moreteam endpoint when the dialog is created. The adapter gets the caller's OnTeamClickListener,
 * an internal listener that dismisses the dialog, and the channel id. All three must be set
 * through the three-argument constructor before show triggers onCreate. The grid starts empty and
 * fills only when the response carries non-empty data.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.module.news.R
import com.ralvador.news.adapter.DarenTeamAdapter
import com.ralvador.news.listener.OnTeamClickListener
import com.ralvador.news.model.DarenTeamDataModel
import com.ralvador.news.model.DarenTeamModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class DarenTeamDialog : Dialog, View.OnClickListener {

    val TAG: String = "DarenTeamDialog"
    var mRecyclerView: RecyclerView? = null
    var adapter: DarenTeamAdapter? = null
    var mLinearLayoutManager: GridLayoutManager? = null
    /**
     * Passed to the adapter alongside callBack so that a team tap also closes this dialog.
     */
    private var dialogCallBack: OnTeamClickListener = object : OnTeamClickListener {
        override fun onTeamClick(dataModel: DarenTeamDataModel?) {
            this@DarenTeamDialog.dismiss()
        }
    }
    var callBack: OnTeamClickListener? = null
    var mChannelId: String? = null

    /**
     * Assigns after delegating. The values still reach the adapter, because onCreate runs later,
     * when the dialog is shown.
     */
    constructor (context: Context?, callBack: OnTeamClickListener?, channelId: String?) : this(context) {
        mChannelId = channelId
        this.callBack = callBack
    }

    /**
     * A null context throws here because of the non-null assertion.
     */
    constructor(context: Context?) : super(context!!)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_daren_team)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
        }
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // A touch outside the content cancels the dialog, just as the close view does.
        setCanceledOnTouchOutside(true)

        mRecyclerView = findViewById(R.id.list)
        mLinearLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        mRecyclerView?.layoutManager = mLinearLayoutManager
        // Created with a null list. request() supplies the data through updateList once the
        // response arrives.
        adapter = DarenTeamAdapter(context, null, callBack, dialogCallBack, mChannelId)
        mRecyclerView?.adapter = adapter
        findViewById<View>(R.id.close).setOnClickListener(this)
        request()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.close) {
            this.dismiss()
        }
    }

    fun request() {
        val url = ApiConfig.Endpoints.BASE_URL + "/v3/archive/app/gottalent/moreteam"
        // The success handler ignores null or empty data. The error handler does nothing, so a
        // failed request leaves the grid empty.
        val request = GsonRequest(url, DarenTeamModel::class.java, AppUtils.getRequestHeaders(context),
            { model: DarenTeamModel? -> if (model != null && model.getData() != null && !model.getData()!!.isEmpty()) adapter?.updateList(model.getData()) }) {}
        // The request is queued under TAG on the shared HttpRequestManager instance.
        HttpRequestManager.getInstance().addRequest(request, TAG)
    }
}
