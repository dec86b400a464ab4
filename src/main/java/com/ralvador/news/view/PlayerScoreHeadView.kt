/*
 * Builds a header that fills a data-bound layout from a TimeLineGroupEntity and opens the entity's
 * scheme when tapped. The constructor inflates and attaches the binding, so setupView can rely on
 * it being present.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvador.news.entity.TimeLineGroupEntity
import com.renvato.core.databinding.ViewPlayerScoreHeadBinding

import router.SchemeRouter

class PlayerScoreHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var _binding: ViewPlayerScoreHeadBinding? = null

    init {
        init()
    }

    private fun init() {
        // The layout is inflated without a parent, so its layout params are set by hand before it
        // is added to this view.
        _binding = ViewPlayerScoreHeadBinding.inflate(LayoutInflater.from(context))
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        _binding!!.root.layoutParams = params
        addView(_binding!!.root)
    }


    fun setupView(entity: TimeLineGroupEntity) {
        _binding!!.setTimeLineGroup(entity)
        // The listener captures this entity, and each setupView call replaces the previous
        // listener.
        setOnClickListener(View.OnClickListener {  kotlin.run {
            val intent = SchemeRouter.router.createIntent(context, entity.scheme)
            // The intent is nullable, and a null intent makes the tap do nothing.
            intent ?. let{ context.startActivity(it)}
        }})
    }

}
