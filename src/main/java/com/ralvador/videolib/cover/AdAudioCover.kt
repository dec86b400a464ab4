/*
 * Overlays a mute toggle on the player, and its state lives in the shared AdMuteSettings.mute
 * flag. Binding reads the flag to pick the icon. Each click flips the flag, swaps the icon and
 * passes the new value to VideoPlayerManager, so every cover bound afterwards starts in the latest
 * state.
 */
package com.ralvador.videolib.cover

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.videolib.utils.AdMuteSettings
import com.renrebex.video.R
import com.kk.taurus.playerbase.receiver.BaseCover
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class AdAudioCover(context: Context?) : BaseCover(context), View.OnClickListener {
    var mMuteBtn: ImageView? = null
    override fun getCoverLevel(): Int {
        return levelMedium(10)
    }

    override fun onCreateCoverView(context: Context): View {
        return View.inflate(context, R.layout.layout_audio_cover, null)
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        mMuteBtn = findViewById<View>(R.id.mute) as ImageView?
        mMuteBtn?.setOnClickListener(this)
        // The icon is chosen from the shared flag rather than from a default, so a cover bound
        // after an earlier toggle shows the current setting.
        if (AdMuteSettings.mute) {
            mMuteBtn?.setImageResource(R.drawable.ad_mute_true)
        } else {
            mMuteBtn?.setImageResource(R.drawable.ad_mute_false)
        }
    }

    override fun onReceiverUnBind() {
        super.onReceiverUnBind()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The click handling sits between the instrumentation enter and exit calls, and the
        // tracking call runs last for any view clicked.
        NBSActionInstrumentation.onClickEventEnter(v)
        // Only the mute view is handled, and it is the only view this cover registers a listener
        // on.
        if (v.id == R.id.mute) {
            if (AdMuteSettings.mute) {
                AdMuteSettings.mute = false
                mMuteBtn?.setImageResource(R.drawable.ad_mute_false)
                VideoPlayerManager.getInstance().setMute(false)
            } else {
                AdMuteSettings.mute = true
                mMuteBtn?.setImageResource(R.drawable.ad_mute_true)
                VideoPlayerManager.getInstance().setMute(true)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {}
    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {}
    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {}
}
