/*
 * Shows one player's result: avatar, name, level, score, a win/draw/fail record and a rating
 * image, inflated from view_pk_player at construction. setData fills or clears these views and
 * stores the entity in mData, which the avatar and rating click handlers read at tap time. setHome
 * switches between the home and away look.
 */
package com.ralvador.group.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.group.R
import com.ralvador.news.ShowPicActivity
import com.ralvador.news.entity.PkPlayerResultEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.view.UnifyImageView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class PkPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val mAvatarContainer: RelativeLayout
    private val mAvatar: UnifyImageView
    private val mUsername: TextView
    private val mLevel: TextView
    private val mPoint: TextView
    private val mRecord: TextView
    private val mRate: UnifyImageView
    private var mData: PkPlayerResultEntity? = null

    init {

        View.inflate(context, R.layout.view_pk_player, this)
        mAvatarContainer = findViewById(R.id.avatar_container)
        mAvatar = findViewById(R.id.avatar)
        mUsername = findViewById(R.id.username)
        mLevel = findViewById(R.id.level)
        mPoint = findViewById(R.id.point)
        mRecord = findViewById(R.id.record)
        mRate = findViewById(R.id.rate)
    }

    fun setData(activity: Activity?, data: PkPlayerResultEntity?) {
        // A null entity blanks every view and clears mData, which makes any click handlers set by
        // an earlier call do nothing.
        if (null == data) {
            mAvatar.setImageURI(AppUtils.toUri(""))
            mUsername.text = ""
            mLevel.text = ""
            mPoint.text = ""
            mRecord.text = ""
            mRate.setImageURI(AppUtils.toUri(""))
            mData = null
            return
        }

        mData = data

        mAvatar.setImageURI(AppUtils.toUri(data.avatar))
        mUsername.text = if (TextUtils.isEmpty(mData?.username)) "" else mData?.username
        mLevel.text = if (TextUtils.isEmpty(mData?.level)) "" else mData?.level
        mPoint.text = if (TextUtils.isEmpty(mData?.score)) "" else mData?.score
        // The record text is the win_flat_fail string formatted with win, draw and fail as
        // arguments, in that order.
        mRecord.text = context.getString(R.string.win_flat_fail, mData?.win, mData?.draw, mData?.fail)
        //结果评分
        if (mData?.pic != null && mData?.pic?.getOrNull(0) != null) {
            mRate.setImageURI(AppUtils.toUri(mData?.pic!![0].thumb))
        }

        // An avatar tap opens the user screen through ShareHelper, passing the stored username,
        // user_id and avatar.
        mAvatar.setOnClickListener(View.OnClickListener {
            mData?.let {
                ShareHelper.startUserActivity(context, mData?.username, mData?.user_id, mData?.avatar, null)
            }
        })

        // A rating tap opens ShowPicActivity with the first picture's url, and does nothing when
        // there is no first picture.
        mRate.setOnClickListener(View.OnClickListener {
            mData?.let {
                if (it.pic != null && it.pic?.getOrNull(0) != null) {
                    //图片查看
                    ShowPicActivity.start(context, mData?.pic!![0].url)
                }
            }
        })
    }

    fun setHome(isHome: Boolean) {
        // Home sets the avatar container's selected state and colours the name with
        // lib_color_font3; away uses lib_color_bg_green_pk.
        mAvatarContainer.isSelected = isHome
        mUsername.setTextColor(context.resources.getColor(if (isHome)R.color.lib_color_font3 else R.color.lib_color_bg_green_pk))
    }
}
