/*
 * Shows one live expert's portrait, name and description from a MatchChatLiveModel, and opens
 * ChatLiveLotteryDialog on the model's scheme when the card is tapped. The isTop and marginTop
 * values given through setViewIsTop are only stored here and read when the dialog opens, so they
 * can be updated at any time before a tap.
 */
package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralvador.match.R
import com.ralvador.news.dialog.ChatLiveLotteryDialog
import com.ralvador.news.model.MatchChatLiveModel
import com.ralvador.news.view.UnifyImageView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ChatLivePersonView : RelativeLayout {

    private var live_person_icon: UnifyImageView? = null
    private var live_person_name: TextView? = null
    private var live_desc_tv: TextView? = null
    private var chat_live_person_view: RelativeLayout? = null
    private var chatLiveModel: MatchChatLiveModel? = null
    private var isTop = false
    private var marginTop = 0

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun showPupDialog() {
        val lotteryDialog = ChatLiveLotteryDialog()
        // The host context must be a FragmentActivity because the dialog is shown through its
        // supportFragmentManager; any other context throws ClassCastException here.
        val activity = context as FragmentActivity
        lotteryDialog.setupView(chatLiveModel?.scheme, isTop, marginTop)
        lotteryDialog.show(activity.supportFragmentManager, "dialog")
    }

    fun initView(context: Context?) {
        // Inflating with this view as the root attaches the layout directly to it, so the ids
        // below are found in that attached tree.
        val rootView = LayoutInflater.from(context).inflate(R.layout.chat_live_person_view, this)
        chat_live_person_view = rootView.findViewById(R.id.chat_live_person_view)
        live_person_icon = rootView.findViewById(R.id.live_person_icon)
        live_person_name = rootView.findViewById(R.id.live_person_name)
        live_desc_tv = rootView.findViewById(R.id.live_desc_tv)
        chat_live_person_view?.setOnClickListener {
            showPupDialog()
        }
    }

    fun setUpView(matchChatLiveModel: MatchChatLiveModel?) {
        // A null model leaves the previous model and views in place, so a later tap still uses the
        // old scheme.
        if (matchChatLiveModel == null) return
        chatLiveModel = matchChatLiveModel
        live_person_icon?.setImageURI(matchChatLiveModel.portrait)
        live_person_name?.text = chatLiveModel?.expert_name
        live_desc_tv?.text = chatLiveModel?.desc
    }

    fun setViewIsTop(isToTop: Boolean, topHeight: Int) {
        isTop = isToTop
        marginTop = topHeight
    }
}
