package com.ralvador.news.view

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ralvador.core.CoreApp
import com.ralvador.news.util.AppUtils
import com.renvato.core.R

/**
 * The toast shown when a user task is done: the task's icon, its message, the award and how many
 * times are left. A toast takes no taps, so the task's scheme is not opened from here.
 */
object TaskToast {

    @JvmStatic
    fun showToast(url: String?, msg: String?, award: String?, scheme: String?, lastNum: Int): Toast? {
        if (TextUtils.isEmpty(msg)) {
            return null
        }
        val context = CoreApp.appContext()
        val view = LayoutInflater.from(context).inflate(R.layout.view_task_toast, null)
        val icon = view.findViewById<UnifyImageView>(R.id.task_toast_icon)
        if (TextUtils.isEmpty(url)) {
            icon.visibility = View.GONE
        } else {
            icon.setImageURI(AppUtils.parseUri(url))
        }
        view.findViewById<TextView>(R.id.task_toast_message).text = msg
        val awardView = view.findViewById<TextView>(R.id.task_toast_award)
        awardView.text = award
        awardView.visibility = if (TextUtils.isEmpty(award)) View.GONE else View.VISIBLE
        val lastView = view.findViewById<TextView>(R.id.task_toast_last)
        if (lastNum > 0) {
            lastView.text = context.getString(R.string.task_toast_last_num, lastNum)
            lastView.visibility = View.VISIBLE
        } else {
            lastView.visibility = View.GONE
        }
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.CENTER, 0, 0)
        @Suppress("DEPRECATION")
        toast.view = view
        toast.show()
        return toast
    }
}
