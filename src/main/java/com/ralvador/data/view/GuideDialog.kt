/*
 * A guide dialog with a title, subtitle, optional image and a confirm button that simply closes
 * it. Its views are looked up in onCreate, so the chainable setters only take effect once the
 * dialog has been created. Before that the fields are still null and the setters do nothing.
 */
package com.ralvador.data.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.data.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class GuideDialog(context: Context?) : BaseDialog(context) {

    private var mTitle: TextView? = null
    private var mSubTitle: TextView? = null
    private var mImage: ImageView? = null
    private var mConfirm: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guide)
        mTitle = findViewById(R.id.title) as TextView?
        mSubTitle = findViewById(R.id.sub_title) as TextView?
        mImage = findViewById(R.id.image) as ImageView?
        mConfirm = findViewById(R.id.confirm) as TextView?
        mConfirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancel()
            }
        })
        resetWidth()
    }

    fun setTitle(title: String?): GuideDialog {
        mTitle?.text = title
        return this
    }

    fun setSubTitle(subTitle: String?): GuideDialog {
        mSubTitle?.text = subTitle
        return this
    }

    /**
     * Makes the image visible each time a resource is set; nothing in this class hides it again.
     */
    fun setImage(imageRes: Int): GuideDialog {
        mImage?.setImageResource(imageRes)
        mImage?.visibility = View.VISIBLE
        return this
    }

    fun setConfirmText(text: String?): GuideDialog {
        mConfirm?.text = text
        return this
    }
}
