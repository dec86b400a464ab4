/*
 * Shows one web page inside a single WebFragment and mirrors the page's title in a title bar.
 * createIntent packs the "url" and "title" extras. onCreate reads those extras, shows the initial
 * title, and then either adds a new fragment or finds the one the system restored. It then
 * registers the activity as the fragment's title listener, so titleResult can replace the title
 * later. The other listener callbacks do nothing.
 */
package com.ralvador.news

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.news.fragment.WebFragment
import com.ralvador.news.web.model.ConfigMenuNavModel
import com.renvato.core.R

class SimpleWebActivity : BaseAnimActivity(), WebFragment.OnTitleChangeListener {
    private var mWebFragment: WebFragment? = null

    private var mWebTitleView: DeprecatedTitleView? = null

    companion object {
        /**
         * A null title is stored as a null extra, so onCreate skips setting the initial title.
         */
        fun createIntent(context: Context?, url: String?, title: String? = null): Intent {
            val intent = Intent(context, SimpleWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            return intent
        }
    }

    private fun addCommentFragment(url: String) {

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        mWebFragment = WebFragment.WebFragmentBuilder()
                .addUrl(url)
                .build()

        transaction.add(R.id.frame_layout, mWebFragment!!)
        transaction.show(mWebFragment!!)
        transaction.commit()
    }

    override fun onCreate(arg0: Bundle?) {
        super.onCreate(arg0)
        setContentView(R.layout.activity_simple_web)

        // A missing url becomes an empty string, which is passed on to the fragment builder
        // unchanged.
        val url = intent.getStringExtra("url")?:""
        mWebTitleView = this.findViewById(R.id.simple_title_view) as DeprecatedTitleView?
        intent.getStringExtra("title")?.let { mWebTitleView?.mTitle?.setText(it) }
        // After recreation the fragment manager restores the fragment into frame_layout. Adding
        // another one here would stack a second fragment, so the restored one is only looked up.
        if (arg0 == null) {
            addCommentFragment(url)
        } else {
            mWebFragment = supportFragmentManager.findFragmentById(R.id.frame_layout) as? WebFragment
        }
        // This runs after either branch, so new and restored fragments both report titles here. If
        // no WebFragment is found, the title from the extra stays.
        mWebFragment?.setOnTitleChangeListener(this)
    }

    override fun showShareIcon(show: Boolean) {}

    override fun showCloseIcon(show: Boolean) {}

    override fun showTitleBar(show: Boolean) {}

    override fun titleAction(item: List<ConfigMenuNavModel>?) {}

    /**
     * The subtitle is ignored.
     */
    override fun titleResult(title: String?, subTitle: String?) {
        mWebTitleView?.mTitle?.setText(title)
    }
}
