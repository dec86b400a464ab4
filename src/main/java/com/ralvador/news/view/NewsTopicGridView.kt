/*
 * Shows a grid of topic menu items, and a tap opens either a web page or a routed scheme. The
 * child views are looked up in onFinishInflate, so the view must be inflated from XML with the
 * grid and divider ids before setupView is called. Until then both fields stay null. setupView
 * sets the adapter, then sets a click listener that builds an intent for each tapped item, may
 * post a GoToMallEvent, and reports every valid tap to Sensors tracking.
 */
package com.ralvador.news.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralvador.news.model.NewsMenuModel
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.view.expression.ExpandGridView
import com.ralvador.news.view.gestures.DimensionPixelUtil
import com.renvato.core.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import com.ralvador.event.GoToMallEvent
import router.SchemeRouter

class NewsTopicGridView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var mGridView: ExpandGridView? = null
    private var mLineView: View? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mGridView = findViewById(R.id.grid)
        mLineView = findViewById<View>(R.id.divider)
    }

    @JvmOverloads
    fun setupView(model: NewsMenuModel, scheme: String?, type: String? = null) {

        // The circle style makes the divider 7dp tall, converted to pixels; other types keep the
        // height set in the layout.
        if (TYPE_CIRCLE == type) {
            (mLineView?.layoutParams as LayoutParams).height = DimensionPixelUtil.dip2px(context, 7f).toInt()
        }
        mGridView?.adapter = TopicGridAdapter(context, model.items, type)
        // A fully transparent ColorDrawable removes the default pressed highlight of the grid.
        mGridView?.selector = ColorDrawable(0)
        mGridView?.setOnItemClickListener { parent, view, position, _ ->
            val items = model.items
            if (items != null && items.getOrNull(position) != null && items[position] != null) {
                // An item with no scheme is only tracked and opens nothing.
                if (TextUtils.isEmpty(items.getOrNull(position)?.scheme)) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position)
                    return@setOnItemClickListener
                }
                // A scheme starting with http: or https: opens the web activity, with the scheme
                // in the url extra. Any other scheme goes to SchemeRouter, which may return null,
                // and then nothing is started.
                val intent = if (items[position]!!.scheme!!.startsWith("http:") || items[position]!!.scheme!!.startsWith("https:")) {
                    val intent = Intent(context, ShareHelper.getWebActivity()).apply {
                        putExtra("url", items[position]!!.scheme)
                    }
                    intent
                } else {
                    SchemeRouter.router().createIntent(context, items[position]!!.scheme)
                }
                intent?.apply {
                    // compareTo returns 0 only for the same component, so the event is posted only
                    // when the intent targets the mall activity and carries goToMall set to true.
                    component?.compareTo(ComponentName(context, ShareHelper.getMallActivity()))?.takeIf { it == 0 }?.let {
                        if (getBooleanExtra("goToMall", false)) {
                            EventBus.getDefault().post(GoToMallEvent())
                        }
                    }
                    // The scheme passed here is the setupView argument, not the scheme of the
                    // tapped item.
                    SchemeRouter.startActivity(context, this, scheme)
                }
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position)

        }
    }

    companion object {
        const val TYPE_CIRCLE = "type_circle"
    }
}
