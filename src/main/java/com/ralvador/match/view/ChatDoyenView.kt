package com.ralvador.match.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.match.R
import com.ralvador.news.entity.ChatRoomNumberEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView
import router.SchemeRouter

/** The head of a chat room: how many are online and the avatars of those the server lists; an avatar opens the user's page. */
class ChatDoyenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var activity: Activity? = null
    private var type: String? = null
    private val countView: TextView
    private val avatars: LinearLayout

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_chat_doyen, this, true)
        countView = findViewById(R.id.doyen_count)
        avatars = findViewById(R.id.doyen_avatars)
    }

    fun initView(activity: Activity, type: String?) {
        this.activity = activity
        this.type = type
    }

    /** Shows the online count and the listed users; [isRefresh] tells a periodic refresh from the first load. */
    fun handleDoyenData(entity: ChatRoomNumberEntity, isRefresh: Boolean) {
        countView.text = entity.value ?: ""
        avatars.removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.doyen_avatar)
        entity.avatar_list?.forEach { user ->
            val avatar = UnifyImageView(context)
            avatar.setImageURI(AppUtils.toUri(user.avatar_small))
            avatar.contentDescription = user.username
            avatar.setOnClickListener {
                if (!TextUtils.isEmpty(user.user_home_scheme)) {
                    SchemeRouter.startActivity(activity, SchemeRouter.getInstance().buildIntent(activity, user.user_home_scheme), type)
                }
            }
            avatars.addView(avatar, LayoutParams(size, size))
        }
    }
}
