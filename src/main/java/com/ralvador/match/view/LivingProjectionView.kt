/*
 * Shows the status of casting a video to a DLNA device, with two buttons to retry, switch device
 * or end casting. start creates a DlnaPlayer, connects to the given device and stores three
 * callbacks; once the connection reports back, startPlay sends the media and the play result
 * updates the text and mState. The left button retries after a failure or otherwise runs
 * runnable1, and the right button stops casting and then runs runnable2. Connect and play results
 * update views through post, and stop releases the player and hides the view.
 */
package com.ralvador.match.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.dlna.screening.DlnaPlayer
import com.ralvador.dlna.screening.bean.DeviceInfo
import com.ralvador.match.R
import com.alvoro.core.Logger2
import org.fourthline.cling.model.action.ActionInvocation
import media.PlayInfo
import listener.ActionCallback
import listener.DeviceConnectListener

class LivingProjectionView : ConstraintLayout {

    private val TAG = "LivingProjectionView"

    private var mDeviceInfo: DeviceInfo? = null

    private var mDLNAPlayer: DlnaPlayer? = null

    private var mInfoTextView: TextView? = null

    private var mLeftView: TextView? = null

    private var mRightView: TextView? = null

    /**
     * 0 while connecting, 1 once play succeeds, 2 after play fails; only 2 changes what the left
     * button does.
     */
    private var mState = 0

    /**
     * Set by start: runnable1 runs from the left button outside the failure state, runnable2 after
     * stopping casting, runnable3 on retry after a failure.
     */
    private var mRunnable1: Runnable? = null

    private var mRunnable2: Runnable? = null

    private var mRunnable3: Runnable? = null

    /**
     * A null context throws here because of the non-null assertion.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    private fun startPlay(title: String, path: String) {
        val playInfo = PlayInfo()
        // With an empty path, title and both urls stay unset, yet playType is set and play is
        // still requested.
        if (!TextUtils.isEmpty(path)) {
            playInfo.title = title
            // encodedUrl is the Base64 of the path's UTF-8 bytes with no line breaks, e.g. "abc"
            // becomes "YWJj".
            playInfo.encodedUrl = Base64.encodeToString(path.toByteArray(), Base64.NO_WRAP)
            playInfo.url = path
        }
        playInfo.playType = 2
        mDLNAPlayer?.setMedia(playInfo)
        mDLNAPlayer?.play(object : ActionCallback {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(action: ActionInvocation<*>?) {
                Logger2.log(TAG, "onSuccess:$action")
                post {
                    mInfoTextView?.text = "正在 ${mDeviceInfo?.name} 投屏播放中"
                    mState = 1
                }
            }

            override fun onFailure(action: ActionInvocation<*>?, error: Int, msg: String?) {
                post {
                    Logger2.log(TAG, "onFailure:$action   $error  $msg")
                    mInfoTextView?.text = "链接失败"
                    mLeftView?.text = "再来一次"
                    mRightView?.text = "结束投屏"
                    mState = 2
                }
            }

            override fun onReceived(action: ActionInvocation<*>?, vararg extra: Any) {
                Logger2.log(TAG, "onReceived:$action $extra")
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun onFinishInflate() {
        super.onFinishInflate()
        mInfoTextView = findViewById(R.id.t1)
        mLeftView = findViewById(R.id.t2)
        mRightView = findViewById(R.id.t3)
        mLeftView?.setOnClickListener {
            // In state 2 the button acts as retry: labels go back to the connecting text and
            // runnable3 does the rest, and the player itself is not touched here.
            if (mState == 2) {
                mInfoTextView?.text = "正在连接 ${mDeviceInfo?.name}"
                mLeftView?.text = "换设备"
                mRightView?.text = "结束投屏"
                mState = 0
                mRunnable3?.run()
            } else {
                mState = 0
                mRunnable1?.run()
            }
        }
        mRightView?.setOnClickListener {
            if (mDLNAPlayer == null) {
                return@setOnClickListener
            }
            // runnable2 runs from each callback, so the caller moves on whether stopping succeeds
            // or fails.
            mDLNAPlayer?.stopCasting(object : ActionCallback {
                override fun onSuccess(action: ActionInvocation<*>?) {
                    mRunnable2?.run()
                }

                override fun onFailure(action: ActionInvocation<*>?, error: Int, msg: String?) {
                    mRunnable2?.run()
                }

                override fun onReceived(action: ActionInvocation<*>?, vararg extra: Any) {
                    mRunnable2?.run()
                }
            })
        }
    }

    fun start(dlnaItem: DeviceInfo?, title: String?, path: String?, runnable1: Runnable?, runnable2: Runnable?, runnable3: Runnable?) {
        mDeviceInfo = dlnaItem
        mDLNAPlayer = DlnaPlayer(context)
        mDLNAPlayer?.setConnectListener(object : DeviceConnectListener {
            @SuppressLint("SetTextI18n")
            override fun onConnect(deviceInfo: DeviceInfo, errorCode: Int) {
                Logger2.log(TAG, "onConnect:$deviceInfo   $errorCode")
                post {
                    // Play is requested only after the connection callback, and on the view's
                    // thread because it is posted.
                    startPlay(title ?: "", path ?: "")
                    mInfoTextView?.text = "正在连接 ${deviceInfo.name}"
                    mLeftView?.text = "换设备"
                    mRightView?.text = "结束投屏"
                }
            }

            override fun onDisconnect(deviceInfo: DeviceInfo, disconnectType: Int, errorCode: Int) {
                Logger2.log(TAG, "onDisconnect:$deviceInfo $disconnectType   $errorCode")
            }
        })
        // A null device throws here because of the non-null assertion.
        mDLNAPlayer?.connect(dlnaItem!!)
        mState = 0
        mRunnable1 = runnable1
        mRunnable2 = runnable2
        mRunnable3 = runnable3
        visibility = VISIBLE
    }

    /**
     * After stop, the right button does nothing until start creates a new player, because of its
     * null check.
     */
    fun stop() {
        mDLNAPlayer?.release()
        mDLNAPlayer = null
        visibility = GONE
    }


}
