/*
 * Shows one menu module: an icon, a name, an optional small description icon and text, and a
 * red-point mark. onFinishInflate looks up the child views and makes the whole view its own click
 * handler. setupView therefore only changes what is shown after inflation, because before that
 * every child reference is null and each call is skipped. A tap hands the bound model back to
 * OnMenuModelClickListener, between the instrumentation enter and exit calls and the click
 * tracking.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvador.news.R
import com.ralvador.news.model.ModuleModel
import com.ralvador.news.util.AppUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class MenuModuleView : FrameLayout, View.OnClickListener {
    /**
     * Kept so that onClick can pass the same model back to the listener.
     */
    private var mModuleModel: ModuleModel? = null
    private var mUnifyImageView: UnifyImageView? = null
    private var mDescIcon: UnifyImageView? = null
    private var mDescTv: TextView? = null
    private var mTextView: TextView? = null
    private var mMarkView: View? = null
    private var mOnMenuModelClickListener: OnMenuModelClickListener? = null

    /**
     * A null context throws here because of the !! operator.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener(this)
        mUnifyImageView = findViewById(R.id.icon)
        mDescIcon = findViewById(R.id.desc_icon)
        mDescTv = findViewById(R.id.desc_tv)
        mTextView = findViewById(R.id.text)
        mMarkView = findViewById(R.id.red_point)
    }

    /**
     * A null model still replaces the stored model and listener, but it leaves the child views
     * showing whatever they showed before.
     */
    fun setupView(model: ModuleModel?, listener: OnMenuModelClickListener?) {
        mModuleModel = model
        mOnMenuModelClickListener = listener
        if (model != null) {
            mUnifyImageView?.setImageURI(AppUtils.getImageUri(model?.icon))
            mTextView?.text = mModuleModel?.name
            // The small icon is hidden when iconLittle is null or empty.
            if (TextUtils.isEmpty(mModuleModel?.iconLittle)) {
                mDescIcon?.visibility = GONE
            } else {
                mDescIcon?.visibility = VISIBLE
                mDescIcon?.setImageURI(AppUtils.getImageUri(mModuleModel?.iconLittle))
            }
            // The description text follows the same rule: it is hidden when text is null or empty.
            if (TextUtils.isEmpty(mModuleModel?.text)) {
                mDescTv?.visibility = GONE
            } else {
                mDescTv?.visibility = VISIBLE
                mDescTv?.text = mModuleModel?.text
            }
            // Only a firstTip of 0 hides the red point; for example, a firstTip of 1 makes it
            // VISIBLE.
            mMarkView?.visibility = if (mModuleModel?.firstTip == 0) GONE else VISIBLE
        }
    }

    /**
     * Lets a caller change the mark after setupView, overriding what firstTip set.
     */
    fun updateMarkView(show: Boolean) {
        mMarkView?.visibility = if (show) VISIBLE else GONE
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // With no listener, the click is only recorded by the instrumentation calls.
        mOnMenuModelClickListener?.apply {
            onClick(this@MenuModuleView, mModuleModel)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    interface OnMenuModelClickListener {
        fun onClick(view: MenuModuleView?, model: ModuleModel?)
    }

}
