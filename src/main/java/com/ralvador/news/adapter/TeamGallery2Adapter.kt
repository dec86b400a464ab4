/*
 * Fills a row of cells from CoterieModel entries, each showing a thumbnail and a title and opening
 * the entry's link on tap. Every bind first resizes the cell to a fifth or a sixth of the usable
 * screen width, depending on list size. It then loads the thumbnail through Fresco and, once the
 * image arrives, fits the image view inside a 40dp box while keeping the aspect ratio. setData
 * stores the list and the page used for tracking and rebinds everything; a tap either resolves
 * jump_url through the scheme router and reports a tracking event, or falls back to a fixed list
 * route.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.graphics.drawable.Animatable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.lib.ThemeConfig
import com.ralvador.news.AppPage
import com.ralvador.news.model.gson.CoterieModel
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.StringUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.renvato.core.R
import analytics.EventReporter
import router.SchemeRouter
import com.alvoro.core.Logger2

class TeamGallery2Adapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context
    private var items: List<CoterieModel>? = null
    private var appPage: AppPage? = null

    init {
        context = mContext
    }

    fun setData(list: List<CoterieModel>?, appPage: AppPage?) {
        this.items = list
        this.appPage = appPage
        // Rows may be added or removed, and every row's width depends on the list size, so the
        // whole list is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GalleryViewHolder) {
            val models = items ?: return

            this.updateItemWidth(models, holder.itemView)

            // A position outside the list hides the cell instead of binding it.
            val model = models.getOrNull(position)
            if (model == null) {
                holder.itemView.visibility = View.GONE
                return
            }

            holder.itemView.visibility = View.VISIBLE

            if (!StringUtils.isBlank(model.thumb)) {
                // setOldController lets Fresco reuse the view's existing controller rather than
                // starting from scratch on each rebind.
                holder.picView.controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.picView.controller)
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            if (imageInfo == null) {
                                return
                            }

                            val calcSize = DensityUtils.dpToPx(context, 40f)
                            val maxSize = DensityUtils.dpToPx(context, 40f)

                            val layoutParams: ViewGroup.LayoutParams = holder.picView.layoutParams

                            val width = imageInfo.width
                            val height = imageInfo.height

                            // Worked numbers with a 120px box: a 200x100 image becomes 120x60, a
                            // 100x200 image becomes 60x120, and a square image or one reporting a
                            // zero side fills the whole 120x120 box.
                            if (width == 0 || height == 0 || width == height) {
                                layoutParams.width = calcSize
                                layoutParams.height = maxSize
                            } else if (width > height) {
                                layoutParams.width = calcSize
                                layoutParams.height = (height * 1.0f / width * calcSize).toInt()
                            } else {
                                layoutParams.height = maxSize
                                layoutParams.width = (width * 1.0f / height * maxSize).toInt()
                            }

                            Logger2.log("TeamGallery2Adapter", "image---width:" + layoutParams.width + "---height:" + layoutParams.height)

                            Logger2.log("TeamGallery2Adapter", "image---url:" + model.thumb)

                            holder.picView.layoutParams = layoutParams
                        }
                    })
                    .setUri(model.thumb)
                    .build()
            } else {
                // A blank thumbnail shows a built-in drawable chosen by night mode instead of
                // loading a URL.
                holder.picView.setImageResource(
                    if (ThemeConfig.isNightMode) R.drawable.btn_dhome_talk_more_dark else R.drawable.btn_dhome_talk_more
                )
            }

            holder.descriptionView.text = StringUtils.formatText(model.title)

            holder.itemView.setOnClickListener {
                onItemClick(model)
            }
        }
    }

    private fun onItemClick(model: CoterieModel) {
        // With a jump_url, the intent is started only if the router resolves one, but the tracking
        // event is sent whenever appPage is set, even when no intent was found; an empty jump_url
        // navigates to the fixed list route without tracking.
        if (!TextUtils.isEmpty(model.jump_url)) {
            val intent = SchemeRouter.getRouter().resolve(context, model.jump_url)
            if (intent != null) {
                context.startActivity(intent)
            }
            if (appPage != null) {
                EventReporter.TrackEventBuilder()
                    .begin()
                    .id(model.id)
                    .group("top-group")
                    .page("home/" + appPage?.pageId)
                    .type("detail")
                    .track()
            }
        } else {
            ARouter.getInstance().build("/group/list").navigation()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_team_view, parent, false)
        return GalleryViewHolder(itemView)
    }

    private fun updateItemWidth(models: List<CoterieModel>, itemView: View) {
        if (StringUtils.isEmpty(models)) {
            return
        }

        val size = models.size
        // Up to five entries, cells are sized so five fit across the screen minus 24dp; with more
        // entries, six fit. For example, a 1080px screen at density 3 loses 72px, giving 1008/5 =
        // 201px or 1008/6 = 168px.
        val itemWidth  = if (size <= 5) {
            (StringUtils.screenWidth() - StringUtils.dpToPx(24f)) / 5
        } else {
            (StringUtils.screenWidth() - StringUtils.dpToPx(24f)) / 6
        }
        // A new LayoutParams replaces the cell's own on every bind, so the width also follows
        // list-size changes after setData.
        itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    private class GalleryViewHolder(rootView: View): RecyclerView.ViewHolder(rootView) {
        var picView: UnifyImageView = itemView.findViewById(R.id.pic)
        var descriptionView: TextView = itemView.findViewById(R.id.description)
    }
}
