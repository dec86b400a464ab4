/*
 * Renders a live-stream header with an avatar, a tag badge on a rounded coloured background, and a
 * heartbeat animation that runs only while the bound entity is live. Child views are looked up in
 * onFinishInflate, so the view must be inflated from XML with those ids; before that, setup does
 * nothing through the null-safe references. setup remembers the last entity so that an unchanged
 * avatar is not reloaded, and hiding the view stops the animation.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.danikula.videocache.ext.toColorIntOrBlack
import com.ralvador.core.CoreApp
import com.ralvador.news.entity.MatchExpertLiveInfoEntity
import com.ralvador.news.util.DensityUtils
import com.renvato.core.R

class LotteryStreamerHeadView : ConstraintLayout {

    private var mUnifyImageView: UnifyImageView? = null
    private var mHeartbeatView: LotteryStreamerHeartbeatView? = null
    private var mTextView: TextView? = null
    var mMatchExpertLiveInfoEntity: MatchExpertLiveInfoEntity? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mHeartbeatView = findViewById(R.id.heart_beat)
        mUnifyImageView = findViewById(R.id.header)
        mTextView = findViewById(R.id.text)
    }

    /**
     * Both INVISIBLE and GONE stop the heartbeat; becoming visible again does not restart it,
     * which takes another setup call.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            mHeartbeatView?.stopAnimate()
        }
    }

    fun setup(entity: MatchExpertLiveInfoEntity?) {
        if (entity != null && entity.is_living == 1) {
            // The value passed is half the avatar height minus 5 with integer division: a height
            // of 101 gives 50 - 5 = 45f, and missing layout params give -5f.
            val height = mUnifyImageView?.layoutParams?.height ?: 0
            mHeartbeatView?.startAnimate((height / 2 - 5).toFloat())
        } else {
            mHeartbeatView?.stopAnimate()
        }
        // A null or empty avatar clears the image with an empty URI and skips the comparison with
        // the stored entity.
        if (TextUtils.isEmpty(entity?.expert_avatar)) {
            mUnifyImageView?.setImageURI("")
        } else {
            // The avatar is reloaded only when its URL differs from the previous entity's, so
            // repeated setup calls with the same avatar do not reload it.
            if (mMatchExpertLiveInfoEntity?.expert_avatar != entity?.expert_avatar) {
                mUnifyImageView?.setImageURI(entity?.expert_avatar)
            }
        }
        mTextView?.text = entity?.tag ?: "直播"

        val drawable = GradientDrawable()
        // A null tag_color falls back to the fixed default hex string.
        drawable.setColor((entity?.tag_color ?: "#E26A6A").toColorIntOrBlack())
        drawable.cornerRadius = DensityUtils.dp2px(CoreApp.appContext(), 6.0f).toFloat()
        mTextView?.background = drawable

        // The entity is stored last so the comparison above sees the previous one; a stored null
        // makes the next non-empty avatar always reload.
        mMatchExpertLiveInfoEntity = entity
    }
}
