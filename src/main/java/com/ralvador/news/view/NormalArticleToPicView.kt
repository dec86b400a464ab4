/*
 * Builds the content of a share picture, showing an article's author icon, name and official
 * badge, its display time and its title. Every constructor calls init, which inflates the layout
 * and caches the child views, so setData can run as soon as the view is built. setData fills these
 * views from a NewsDescModel. It hides the whole view for a null model and hides the author views
 * when there is no author.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvador.news.model.NewsDescModel
import com.alvoro.core.DateHelper
import com.renvato.core.R

class NormalArticleToPicView : BaseSharePicContentView {

    private var author_icon: UnifyImageView? = null
    private var author_name: TextView? = null
    private var level_img: ImageView? = null
    private var article_time: TextView? = null
    private var article_title: TextView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    private fun init() {
        // The layout is inflated with a null root, so its own root layout params are dropped and
        // addView gives it default ones.
        val rootView = View.inflate(context, R.layout.normal_article_to_pic_view, null)
        addView(rootView)
        author_icon = rootView.findViewById(R.id.author_icon)
        author_name = rootView.findViewById(R.id.author_name)
        level_img = rootView.findViewById(R.id.level_img)
        article_time = rootView.findViewById(R.id.article_time)
        article_title = rootView.findViewById(R.id.article_title)
    }

    override fun setData(newsDescModel: NewsDescModel?) {
        if (newsDescModel == null) {
            // The early return leaves earlier texts in place, and a later non-null call does not
            // set the view back to VISIBLE.
            visibility = View.GONE
            return
        }
        if (newsDescModel.author == null) {
            author_icon?.visibility = View.GONE
            author_name?.visibility = View.GONE
            level_img?.visibility = View.GONE
        } else {
            author_icon?.visibility = View.VISIBLE
            author_name?.visibility = View.VISIBLE
            val author = newsDescModel.author
            //author
            author_icon?.setImageURI(author?.icon)
            author_name?.text = author?.name
            val authorModel = author
            // Only the exact level string official shows the badge; a null level compares unequal
            // and hides it.
            if (TextUtils.equals(authorModel?.level, "official")) {
                level_img?.visibility = View.VISIBLE
            } else {
                level_img?.visibility = View.GONE
            }
        }
        //time
        article_time?.text = DateHelper.formatDisplayTime(newsDescModel.display_time)
        //title
        article_title?.text = newsDescModel.title
    }
}
