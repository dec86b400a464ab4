/*
 * A ConstraintLayout that shows a hit result message and image over a background with an
 * animation. onFinishInflate looks up the children and loads the animation. setVisibility then
 * starts the animation when the view becomes VISIBLE and clears it for any other value, before
 * passing the value on to the superclass.
 */
package com.ralvador.data.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.data.R
import com.ralvador.news.view.UnifyImageView

class HitResultView : ConstraintLayout {

    private var mTextView: TextView? = null

    private var mUnifyImageView: UnifyImageView? = null

    private var mAnimation: Animation? = null

    private var mBgView: View? = null

    /**
     * Every constructor forces the context with !!, so a null context throws.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTextView = findViewById(R.id.hit_result_txt)
        mUnifyImageView = findViewById(R.id.hit_result_img)
        mBgView = findViewById(R.id.hit_result_img_bg)
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.hit_result_bg)
        // If the view is already visible when inflated, the animation is attached to the
        // background directly, because no setVisibility call may follow.
        if (visibility == View.VISIBLE) {
            mBgView?.animation = mAnimation
        }
    }

    fun setImageURI(image: String?) {
        // A null or empty value leaves the previously shown image unchanged; setText treats
        // messages the same way.
        if (mUnifyImageView != null && !TextUtils.isEmpty(image)) {
            mUnifyImageView?.setImageURI(image)
        }
    }

    fun setText(message: String?) {
        if (mTextView != null && !TextUtils.isEmpty(message)) {
            mTextView?.text = message
        }
    }

    /**
     * Calls made before onFinishInflate find mBgView null, so only the visibility changes and no
     * animation starts.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            // The animation restarts every time VISIBLE is set, even if the view was already
            // visible.
            mBgView?.startAnimation(mAnimation)
        } else {
            mBgView?.clearAnimation()
        }
        super.setVisibility(visibility)
    }
}
