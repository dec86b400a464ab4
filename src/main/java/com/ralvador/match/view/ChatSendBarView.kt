package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvador.match.R
import com.ralvador.news.view.expression.ExpressionSelectView

/**
 * A chat room's input bar: the emoji key, the text field, the send and login buttons, the gift key
 * with its panel, and the emoji panel under them.
 */
class ChatSendBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface ChatRoomListener {
        fun onReport(url: String?)
    }

    val sendBtn: View?
    val expression: ImageView?
    private val giftBtn: View?
    private val giftLayout: View?

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_chat_send_bar, this, true)
        sendBtn = findViewById(R.id.send_btn)
        expression = findViewById(R.id.expression)
        giftBtn = findViewById(R.id.gift_btn)
        giftLayout = findViewById(R.id.gift_layout)
        giftBtn?.setOnClickListener { giftUiShow(giftLayout?.visibility != View.VISIBLE) }
        val expressionView = findViewById<ExpressionSelectView>(R.id.expression_view)
        expression?.setOnClickListener {
            expressionView.initExpressionPackages(true)
            expressionView.visibility = if (expressionView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /** This bar has no report key, so nothing is reported to the listener. */
    fun setChatRoomListener(listener: ChatRoomListener?) {
    }

    /** Opens or closes the gift panel. */
    fun giftUiShow(show: Boolean) {
        giftLayout?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun isGiftUiShowing(): Boolean = giftLayout?.visibility == View.VISIBLE

    /** Takes the gift key and its panel away (rooms without gifts). */
    fun hideGiftSend() {
        giftBtn?.visibility = View.GONE
        giftUiShow(false)
    }
}
