/*
 * Thread-list head view holding one banner: onFinishInflate finds the banner view, then the
 * overridable setupView fills it from a CoterieModel.
 */
package com.ralvador.group.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.ralvador.group.R
import com.ralvador.news.model.gson.CoterieModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView
import kotlin.jvm.JvmOverloads

open class BaseThreadListHeadView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(mContext, attrs, defStyleAttr) {

    private var mBanner: UnifyImageView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mBanner = findViewById(R.id.banner)
    }

    open fun setupView(headInfo: CoterieModel?) {
        // A null model or empty banner keeps the bundled pk_banner background; if inflation has
        // not yet run, mBanner is null and neither branch does anything.
        if (headInfo == null || TextUtils.isEmpty(headInfo.banner)) {
            mBanner?.setBackgroundResource(R.drawable.pk_banner)
        } else {
            mBanner?.setImageURI(AppUtils.E2(headInfo.banner))
        }
    }
}
