/*
 * Base class for mall screens. It cancels pending requests before finishing, keeps a private copy
 * of the jump-to-main flag it passes to the parent, and returns itself as the activity. Its other
 * overrides only forward to the parent.
 */
package com.ralvador.mall.ui.base

import android.view.MotionEvent
import com.ralvador.news.BaseDqdActivity

open class BaseMallActivity : BaseDqdActivity() {

    private var isNeedJumpToMainActivity = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun finish() {
        cancelRequest()
        super.finish()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setNeedJumpMain(need: Boolean) {
        super.setNeedJumpMain(need)
        isNeedJumpToMainActivity = need
    }

    override fun getActivity(): BaseMallActivity {
        return this
    }
}
