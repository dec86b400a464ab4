/*
 * Lists chat rooms in a scroll view, and the list is rebuilt each time chatRoomStateModel is
 * assigned. The setter calls setViews, which fills the container with a tips header and then one
 * TextView per room. setViews relies on the inflater and container cached in onFinishInflate, so
 * the model should be assigned after inflation. Tapping a room hides this whole view and passes
 * that room's model to the listener.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ralvador.news.R
import com.ralvador.news.model.ChatRoomModel
import com.ralvador.news.model.ChatRoomStateModel
import com.ralvador.news.util.DensityUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ChatRoomView @JvmOverloads constructor(var mContext: Context, attrs: AttributeSet? = null) : NestedScrollView(mContext, attrs) {

    interface ChatRoomListener {

        fun onClicked(chatRoomModel: ChatRoomModel?)
    }

    /**
     * Every assignment rebuilds the views, even when the value is the same.
     */
    var chatRoomStateModel: ChatRoomStateModel? = null
        set(value) {
            field = value
            setViews(value)
        }
    var mChatRoomList: List<ChatRoomModel>? = null
    var mChatRoomContainer: LinearLayout? = null
    var mLayoutInflater: LayoutInflater? = null

    private var listener: ChatRoomListener? = null

    private fun setViews(chatRoomStateModel: ChatRoomStateModel?) {

        // A null model or null list hides the view; an empty list instead keeps it visible, clears
        // the container and returns at the size check below.
        if (chatRoomStateModel == null || chatRoomStateModel.rooms?.list == null) {

            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // A missing tips value becomes an empty header text.
        val tips: String = chatRoomStateModel.rooms?.tips ?: ""

        mChatRoomContainer?.removeAllViews()

        mChatRoomList = chatRoomStateModel.rooms?.list

        if (mChatRoomList == null || mChatRoomList?.size == 0) {
            return
        }

        // 添加 tips
        val tipsView = mLayoutInflater?.inflate(R.layout.item_chat_rooms_title, null) as TextView
        tipsView.text = tips
        val tipsParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The header gets a 10dp margin above and below it.
        tipsParams.topMargin = DensityUtils.dpToPx(context, 10f)
        tipsParams.bottomMargin = DensityUtils.dpToPx(context, 10f)
        mChatRoomContainer?.addView(tipsView, tipsParams)

        // Each room gets one item in list order, with a 10dp top margin, and its tag holds the
        // same model.
        for (i in 0 until mChatRoomList!!.size) {
            var data = mChatRoomList?.get(i)

            var view: TextView  = mLayoutInflater?.inflate(R.layout.chat_room_view_item, null) as TextView
            view.text = data?.title
            // Each listener captures its own room's model, so a tap reports the entry that was
            // tapped.
            view.setOnClickListener(ChatRoomClickListener(data))
            view.tag = mChatRoomList?.get(i)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.topMargin = DensityUtils.dpToPx(context, 10f)

            mChatRoomContainer?.addView(view, params)
        }
    }

    /**
     * The inflater and container are cached here for setViews.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mLayoutInflater = LayoutInflater.from(context)
        mChatRoomContainer = findViewById(R.id.chat_room_lay)
    }

    /**
     * Passing null removes the callback, but a tap still hides the view.
     */
    fun setChatRoomListener(listener: ChatRoomListener?){
        this.listener = listener
    }

    @NBSInstrumented
    inner class ChatRoomClickListener(var chatRoomModel: ChatRoomModel?) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {

            // The view is hidden before the listener runs, and the model passed may be null.
            visibility = View.GONE
            if (listener != null) {
                listener?.onClicked(chatRoomModel)
            }
        }
    }
}
