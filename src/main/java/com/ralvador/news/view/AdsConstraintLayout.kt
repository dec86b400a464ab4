/*
 * Measures how long an ad view stays shown and reports it to registered listeners. processAttach
 * records the start time and schedules an AdsRunnable check one second later, while processDetach
 * cancels that check, turns mShowTime into the elapsed time and reports it.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.ads.sdk.base.AdsItemDttachListener
import com.ralvador.ads.sdk.base.IDetachEventOwner

class AdsConstraintLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context!!, attrs, defStyleAttr), IDetachEventOwner {

    var TAG: String? = AdsConstraintLayout::class.java.simpleName

    private val mAdsItemDttachListeners = mutableListOf<AdsItemDttachListener>()
    private val mRunnable: Runnable = AdsRunnable()
    private var isDetached = false
    /**
     * Holds the start timestamp after processAttach and the shown time in ms after processDetach;
     * for example, attaching at 10000 and detaching at 12500 gives 2500.
     */
    private var mShowTime = 0L

    /**
     * Ignores a listener that is already registered, so no listener is notified twice.
     */
    override fun addAdsItemDttachListener(adsItemDttachListener: AdsItemDttachListener) {
        if (mAdsItemDttachListeners.contains(adsItemDttachListener)) {
            return
        }
        mAdsItemDttachListeners.add(adsItemDttachListener)
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        // Runs the detach report only when the root view's class is named DecorView; otherwise the
        // temporary detach is ignored.
        if ("DecorView" == rootView.javaClass.simpleName) {
            processDetach()
        }
    }

    override fun processAttach() {
        mShowTime = System.currentTimeMillis()
        // Cancels any pending check, so repeated attaches leave at most one check scheduled.
        removeCallbacks(mRunnable)
        isDetached = false
        postDelayed(mRunnable, 1000)
    }

    override fun processDetach() {
        removeCallbacks(mRunnable)
        isDetached = true
        mShowTime = System.currentTimeMillis() - mShowTime
        for (listener in mAdsItemDttachListeners) {
            listener.onItemDetach(mShowTime)
        }
        // Because the list is cleared here, listeners must be added again to hear about a later
        // attach.
        mAdsItemDttachListeners.clear()
    }

    // Notifies the listeners when the view is still attached one second after processAttach.
    private inner class AdsRunnable : Runnable {
        override fun run() {
            if (!isDetached) {
                for (listener in mAdsItemDttachListeners) {
                    listener.onItemAttachOverOneSecond()
                }
            }
        }
    }
}
