/*
 * Places a clickable layer over the player and forwards its clicks to an outside listener. The
 * listener comes from the two-argument constructor or from setOnclicklistener, which replaces any
 * earlier one. onReceiverBind registers only this cover itself on the layer, so the outside
 * listener just has to be set before a click arrives.
 */
package com.ralvador.videolib.cover

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.renrebex.video.R
import com.kk.taurus.playerbase.receiver.BaseCover
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class ClickJumpCover : BaseCover, View.OnClickListener {
    private var mClickCover: RelativeLayout? = null
    private var mOnClickListener: View.OnClickListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, onClickListener: View.OnClickListener?) : super(context) {
        mOnClickListener = onClickListener
    }

    override fun onCreateCoverView(context: Context): View {
        return View.inflate(context, R.layout.layout_click_jump_cover, null)
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        mClickCover = findViewById<RelativeLayout>(R.id.click_cover)
        mClickCover?.setOnClickListener(this)
    }

    override fun onReceiverUnBind() {
        super.onReceiverUnBind()
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {}
    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {}
    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {}

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // With no listener the layer still consumes the click and the click is still tracked, but
        // nothing else happens.
        if (mOnClickListener != null) {
            mOnClickListener!!.onClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * This may be called at any time, even after binding, because onClick reads the field on each
     * click; passing null stops the forwarding.
     */
    fun setOnclicklistener(onclicklistener: View.OnClickListener?) {
        mOnClickListener = onclicklistener
    }
}
