/*
 * Builds a vertical column of floating chat entries from a list of MatchChatLiveModel. Entries of
 * type live_expert become ChatLivePersonView cards, and all others become 80 by 60 dp images.
 * Tapping an image reports a click event and then either opens ChatLiveLotteryDialog for web
 * schemes or routes other schemes to an activity. setViewIsTop stores the position values the
 * images read at tap time and forwards them to the first expert card.
 */
package com.ralvador.match.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import analytics.EventReporter
import com.ralvador.match.R
import com.ralvador.news.dialog.ChatLiveLotteryDialog
import com.ralvador.news.model.MatchChatLiveModel
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.StringUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import router.SchemeRouter

@NBSInstrumented
class ChatLotteryFloatView : RelativeLayout {

    private var contentLayout: LinearLayout? = null

    private var isTop = false
    private var marginTop = 0

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {
        initView(context)
    }

    /**
     * The click listener reads isTop and marginTop when tapped, so later setViewIsTop calls still
     * reach images already added.
     */
    private fun addImage(container: LinearLayout?, chatLiveModel: MatchChatLiveModel, matchId: String) {
        val imageView = UnifyImageView(context)
        val width = StringUtils.INSTANCE.dp2px(80.0f)
        val height = StringUtils.INSTANCE.dp2px(60.0f)

        val layoutParams = LinearLayout.LayoutParams(width, height)
        layoutParams.topMargin = StringUtils.INSTANCE.dp2px(10.0f)

        container?.addView(imageView, layoutParams)
        imageView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
        imageView.setImageURI(chatLiveModel.sub_img)
        imageView.setOnClickListener {
            EventReporter.INSTANCE.reportEvent("show_click_rate", "click", "matchChatRoom", matchId, "", chatLiveModel.type, 0F, null)
            // Schemes starting with http, which includes https, open in the dialog; everything
            // else goes to SchemeRouter, and nothing happens if it returns no intent.
            if (!TextUtils.isEmpty(chatLiveModel.scheme) && chatLiveModel.scheme!!.startsWith("http")) {
                val lotteryDialog = ChatLiveLotteryDialog()
                val activity = context as FragmentActivity
                lotteryDialog.setupView(chatLiveModel.scheme, isTop, marginTop)
                lotteryDialog.show(activity.supportFragmentManager, "dialog")
            } else {
                SchemeRouter.Companion.getInstance().getIntent(context, chatLiveModel.scheme)?.let {
                    context.startActivity(it)
                }
            }
        }
    }

    fun initView(context: Context?) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.chat_lottery_float_view, this)
        contentLayout = rootView.findViewById(R.id.content_layout)
    }

    /**
     * 初始化
     */
    fun setUpView(floatList: List<MatchChatLiveModel>?, matchId: String) {
        // A null or empty list returns before removeAllViews, so the previous entries stay on
        // screen.
        if (floatList == null || floatList.isEmpty()) return
        contentLayout?.removeAllViews()
        // Walking the list from the end puts the last model at the top of the column: [A, B, C] is
        // shown as C, B, A.
        for (index in floatList.indices.reversed()) {
            val chatLiveModel = floatList[index]
            if (chatLiveModel != null) {
                if (TextUtils.equals(chatLiveModel.type, "live_expert")) {
                    ChatLivePersonView(context).apply {
                        setUpView(chatLiveModel)
                        // Passes the current position values so cards built after setViewIsTop
                        // still match them.
                        this.setViewIsTop(isTop, marginTop)
                        contentLayout?.addView(this)
                    }
                } else {
                    addImage(contentLayout, chatLiveModel, matchId)
                }
            }
        }
    }

    fun setViewIsTop(isToTop: Boolean, topHeight: Int) {
        isTop = isToTop
        marginTop = topHeight
        val count = contentLayout?.childCount?:0
        // Only the first ChatLivePersonView child gets the new values; any further expert cards
        // keep what they had.
        for (index in  0 until count) {
            val childView = contentLayout?.getChildAt(index)
            if (childView is ChatLivePersonView) {
                childView.setViewIsTop(isTop, marginTop)
                break
            }
        }
    }

}
