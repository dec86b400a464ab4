/*
 * Shows a match or program card by binding a MatchEntity to an inflated NewsShow2Binding layout
 * and making the whole card clickable. The binding is created once in init, so setupView can be
 * called again on the same view, and each call replaces the bound entity and the click listener. A
 * click sends analytics events first, then opens the live scheme through SchemeRouter when one is
 * set, and otherwise hands off to ShareHelper.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ralvador.core.CoreApp
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.util.EventTrackingUtil
import com.ralvador.news.util.ShareHelper
import com.alvoro.core.Logger2
import com.renvato.core.databinding.NewsShow2Binding
import com.umeng.analytics.MobclickAgent
import router.SchemeRouter

class NewsMatchProgramView @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "NewsMatchProgramView"
    }

    private var _binding: NewsShow2Binding? = null

    init {
        initView()
    }


    private fun initView() {
        // The layout is inflated without a parent, so its root gets match-parent params set by
        // hand before it is added to this view.
        _binding = NewsShow2Binding.inflate(LayoutInflater.from(context))
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        _binding!!.root.layoutParams = params
        addView(_binding!!.root)

    }

    fun setupView(entity: MatchEntity?, tabId: String?, refer: String?) {
        Logger2.log(TAG, "[setupView] tabId: $tabId & refer: $refer")
        _binding!!.match = entity

        _binding!!.root.setOnClickListener {
            MobclickAgent.onEvent(CoreApp.appContext, "main_headline_matchmodule_click")
            EventTrackingUtil.trackEvent(entity?.match_id.toString(), "$tabId", "live", "common")
            // An empty or null live_scheme takes the ShareHelper path instead; if the router
            // cannot resolve a non-empty scheme it returns a null intent and the click does
            // nothing more.
            if (!TextUtils.isEmpty(entity?.live_scheme)) {
                val intent = SchemeRouter.router().createIntent(context, entity?.live_scheme)
                if (intent != null)
                    context.startActivity(intent)
            } else {
                // Both branches call openProgram with the same arguments, whatever relate_type
                // holds.
                if (entity?.relate_type == "program") {
                    ShareHelper.openProgram(context, entity, refer, entity?.competition_id)
                    return@setOnClickListener
                }
                ShareHelper.openProgram(context, entity, refer, entity?.competition_id)
            }
        }
    }


}
