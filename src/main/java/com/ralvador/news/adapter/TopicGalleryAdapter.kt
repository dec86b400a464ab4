/*
 * Shows news entries as gallery cards with a thumbnail, title, comment count and comment icon, and
 * opens an entry when its card is tapped. onBindViewHolder fills each GalleryViewHolder and stores
 * the entry in the row's tag, so the single shared clickListener can read it back and pass it to
 * openEntity. setData replaces the list and refreshes every row at once.
 */
package com.ralvador.news.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.NewsNavigator
import com.ralvador.news.view.UnifyImageView
import com.renvato.core.R
import router.SchemeRouter

class TopicGalleryAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = mContext
    private var items: List<NewsGsonModel>? = null

    /**
     * One listener serves all rows and depends on onBindViewHolder having put the row's entry into
     * the view tag.
     */
    private val clickListener : View.OnClickListener = View.OnClickListener { v ->
        val entity = v.tag as NewsGsonModel
        openEntity(entity)
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<NewsGsonModel>?){
        items = list
        notifyDataSetChanged()
    }
    /**
     * Runs two independent steps in order. A non-empty id is reported to NewsNavigator, then a
     * non-empty scheme is resolved through SchemeRouter and the activity is started if an intent
     * comes back. With both empty, the tap does nothing.
     */
    private fun openEntity(entity: NewsGsonModel) {
        if (!TextUtils.isEmpty(entity.id)) {
            NewsNavigator.getInstance().handleNewsClick(context, entity.id)
        }
        var intent: Intent? = null
        if (!TextUtils.isEmpty(entity.scheme)) {
            intent = SchemeRouter.getInstance().getIntent(context, entity.scheme)
        }
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    private class GalleryViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        var rootView = rootView
        var gifIcon: UnifyImageView
        var describeView: TextView
        var commentsView: TextView
        var commentIcon: UnifyImageView

        init {
            gifIcon = itemView.findViewById(R.id.gif_icon)
            describeView = itemView.findViewById(R.id.tv_describe)
            commentsView = itemView.findViewById(R.id.tv_comments)
            commentIcon = itemView.findViewById(R.id.comment_icon)
        }

        @SuppressLint("SetTextI18n")
        fun setData(entity: NewsGsonModel?) {
            // A null entry, such as from an index past the list end, hides the card instead of
            // leaving stale content visible.
            if (entity != null) {
                this.rootView.visibility = View.VISIBLE
                gifIcon.setImageURI(AppUtils.getImageUri(entity.thumb))
                commentsView.text = "${entity.comments_total}"
                if (TextUtils.isEmpty(entity.hot_img)) {
                    val uri = Uri.parse("res://com.ralvador.news/${R.drawable.icon_home_card_comment}")
                    commentIcon.setImageURI(uri)
                } else {
                    commentIcon.setImageURI(AppUtils.getImageUri(entity.hot_img))
                }
                describeView.text = if (TextUtils.isEmpty(entity.title)) "" else entity.title
            } else {
                this.rootView.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return if(items == null) 0 else items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is GalleryViewHolder) {
            // getOrNull turns an out-of-range position into null, which setData renders as a
            // hidden card.
            val data = items?.getOrNull(position)
            holder.setData(data)
            holder.rootView.tag = data
            holder.rootView.setOnClickListener(this.clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GalleryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news_topic_gallery_had_comment, parent, false))
    }
}
