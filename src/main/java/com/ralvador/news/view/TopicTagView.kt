/*
 * Shows one topic tag as an icon plus text that, when its model has a scheme, opens that scheme on
 * click. onFinishInflate finds the text, icon and root children, so setData and setBackground only
 * take effect after inflation; before that the child references are null and the calls do nothing.
 * setData hides the view for an unusable model, otherwise fills it and rebuilds the click handler.
 * A tag_type 2 click also reports a group event before navigating.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.EventReporter
import com.ralvador.core.CoreApp
import com.ralvador.news.model.TopicTagModel
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.SchemeRouter

@NBSInstrumented
class TopicTagView : LinearLayout {
     /**
      * Null until onFinishInflate finds the child ids; every use goes through a safe call.
      */
     private var mRootView : LinearLayout ?=null

     private var mImageView : ImageView ?=null
     private var mTextView : TextView  ?=null


    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the inflated layout lacks text, icon or tag_root_view, that field stays null and the
        // matching update is silently skipped.
        mTextView = findViewById<TextView>(R.id.text)
        mImageView = findViewById<ImageView>(R.id.icon)
        mRootView = findViewById<LinearLayout>(R.id.tag_root_view)
    }

    /**
     * 设置背景色
     */
    fun setBackground(color:Int){
        mRootView?.setBackgroundColor(color)
    }


    /**
     * 设置数据
     */
    fun setData(model: TopicTagModel?){
        // Hidden when there is no model, the content is null or empty, or subType equals 1.
        if(model ==null || TextUtils.isEmpty(model.content) || model.subType ==1 ){
            visibility = View.GONE
        }else{
            visibility = View.VISIBLE
            mTextView?.setText(model.content)

            //圈子话题
            if(model.tag_type ==2){
                mImageView?.setBackgroundResource(R.drawable.icon_circle_tag)
            }else{
                mImageView?.setBackgroundResource(R.drawable.icon_topic_tag)
            }

            //设置点击事件
            setOnClickListener(null)
            // The view can be rebound to another model, so the old handler is cleared first;
            // without this a model with no scheme would still open the previous model's link.
            // setOnClickListener below makes the view clickable again.
            isClickable = false
            if(!TextUtils.isEmpty(model.scheme)){
                setOnClickListener {
                    NBSActionInstrumentation.onClickEventEnter(it)
                    if(model.tag_type ==2){
                        var name: String? = null
                        StringUtils.instance.run {
                            if(hasText(model.scheme)){
                                val names = model.scheme!!.split("/".toRegex()).filter { item-> item.isNotEmpty() }
                                if(names.isNotEmpty()) name = names.last()
                            }
                        }

                        EventReporter.TrackEventBuilder().reset().setValue(name).setType("group").send()
                    }
                    if(!model.scheme!!.startsWith("http://") && !model.scheme!!.startsWith("https://")){
                        SchemeRouter.getInstance().buildIntent(context,model.scheme)?.let { context.startActivity(it) }
                    }else{
                        val agent = CoreApp.getInstance().getWebNavigator()
                        // When getWebNavigator returns null, the click opens nothing.
                        agent?.openWebActivity(context, model.scheme, "")
                    }
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)

                }
            }



        }
    }
}
