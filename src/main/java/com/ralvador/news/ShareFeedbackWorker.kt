package com.ralvador.news

import android.content.Context
import androidx.work.Data
import com.ralvador.lib.ShareUtils
import com.ralvador.news.model.ShareFeedbackModel
import com.ralvador.news.util.JsonHelper

object ShareFeedbackWorker {

    fun showShareFeedback(context: Context?, name: String?, data: Data?) {
        // With no data or an unparsable model, no feedback is shown.
        if (data == null) return
        val obj = JsonHelper.fromJson(data.getString("ShareFeedbackModel"), ShareFeedbackModel::class.java)
        if (obj != null) ShareUtils.showFeedback(context, obj)
    }
}
