/*
 * Shows a game promotion card with an icon, a title, HTML content, jump and button labels, and a
 * countdown to the game's lasttime. bindNews fills the views and, when the deadline is still
 * ahead, starts a GameCountDownTimer. The timer's tick and finish listeners write day, hour and
 * minute text into the bound countDown view, and cancelCountDown stops and drops that timer.
 * Tapping the button sends signed-out users to login; signed-in users get a NewsGameDialog shown
 * on the context's fragment manager.
 */
package com.ralvador.news.holder

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.module.news.databinding.ItemNewsGameBinding
import com.ralvador.news.dialog.NewsGameDialog
import com.ralvador.news.listener.CountDownFinishListener
import com.ralvador.news.listener.CountDownTickListener
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.GameCountDownTimer
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@NBSInstrumented
class GameViewHolder(view: View, private val mContext: Context) : RecyclerView.ViewHolder(view) {

    private var binding: ItemNewsGameBinding? = DataBindingUtil.bind(view)
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private var countDown: GameCountDownTimer? = null

    private val finishCallback = object : CountDownFinishListener {
        override fun finish() {
            binding?.countDown?.text = "0天0小时0分"
        }
    }

    private val tickListener = object : CountDownTickListener {
        override fun onTick(day: Long, hour: Long, minute: Long) {
            binding?.countDown?.text = day.toString() + "天" + hour + "小时" + minute + "分"
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindNews(news: NewsGsonModel?) {
        if (news?.game_app == null) return
        // Holders are reused, and the timer is only created when countDown is null, so without
        // this cancel the previous item's countdown would keep running and showing.
        cancelCountDown()
        val game = news.game_app
        binding?.icon?.setImageURI(game?.image)
        binding?.title?.text = game?.title
        if (!TextUtils.isEmpty(game?.content)) {
            binding?.content?.text = Html.fromHtml(game?.content ?: "")
        } else {
            binding?.content?.text = ""
        }
        binding?.jumpEnter?.text = (game?.jump_title ?: "") + " >"
        binding?.btnEnter?.text = game?.button_title
        var date: Long = 0
        // An empty lasttime or one of "0" means no deadline, so date stays 0 and no countdown
        // starts.
        if (!TextUtils.isEmpty(game?.lasttime) && "0" != game?.lasttime) {
            try {
                // Reads lasttime in UTC whatever the device zone is. On a parse failure date stays
                // 0, which the check below treats as having no countdown.
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                date = dateFormat.parse(game?.lasttime).time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        if (date > System.currentTimeMillis()) {
            if (countDown == null) {
                // The first argument is the time left in ms; for example, a deadline 90 minutes
                // ahead gives 5400000.
                countDown = GameCountDownTimer(date - System.currentTimeMillis(), 60000L)
                countDown?.setListeners(finishCallback, tickListener)
                countDown?.start()
            }
        } else {
            cancelCountDown()
        }
        binding?.btnEnter?.setOnClickListener {
            // Signed-out users are routed to the login page instead of seeing the dialog.
            if (!AppUtils.isLogin(mContext)) {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation()
                return@setOnClickListener
            }

            val newsGameDialog = NewsGameDialog()
            newsGameDialog.setupView(game?.button_schema)
            // The cast throws ClassCastException if the context given to this holder is not a
            // FragmentActivity.
            newsGameDialog.show((mContext as FragmentActivity).supportFragmentManager, "newsGameDialog")
        }
    }

    /**
     * Nulls the field as well as cancelling, so the next bindNews can create a fresh timer; with
     * no timer it does nothing.
     */
    fun cancelCountDown() {
        countDown?.cancel()
        countDown = null
    }

}
