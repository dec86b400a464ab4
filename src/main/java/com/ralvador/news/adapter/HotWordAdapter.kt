/*
 * Shows search hot words as a RecyclerView list, each row a text label that can carry a small
 * icon, loaded through Fresco, to the right of the text. onBindViewHolder binds the row and sets a
 * click handler that opens the item's scheme through SchemeRouter or falls back to the tag click
 * listener with the item's name. Each holder keeps its latest BitmapLoadCallback in iconRequest.
 * Callbacks post their view changes through the adapter's shared Handler and act only if they are
 * still that holder's latest request, so a recycled row never shows an icon meant for an earlier
 * item.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.fresco.FrescoBitmapCallback
import com.ralvador.core.fresco.FrescoUtils
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ItemSearchHotwordSubitemBinding
import com.ralvador.news.listener.OnSearchTagClickListener
import com.ralvador.news.model.SearchHotModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.SchemeRouter

@NBSInstrumented
class HotWordAdapter(context: Context, list: MutableList<SearchHotModel>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context
    var list: MutableList<SearchHotModel>?
    var handler: Handler = Handler()
    private var tagClickListener: OnSearchTagClickListener? = null

    init {
        this.context = context
        this.list = list
    }

    fun setOnSearchTagClickListener(onSearchTagClickListener: OnSearchTagClickListener?) {
        this.tagClickListener = onSearchTagClickListener
    }

    /**
     * A null list or an out-of-range position gives null, and onBindViewHolder then leaves the row
     * unbound.
     */
    private fun getItem(position: Int): SearchHotModel? {
        return list?.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position) ?: return
        // getItemViewType is not overridden here, so RecyclerView's default of 0 applies to every
        // position.
        if (getItemViewType(position) == 0) {
            (holder as HotWordViewHolder).bind(data)
            // With an empty scheme and a listener set, the name is reported and the handler
            // returns early. Otherwise the scheme is resolved to an Intent, which is started when
            // non-null, and the listener gets the name when it is null. An empty scheme with no
            // listener still goes through buildIntent.
            holder.itemView.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view);if (TextUtils.isEmpty(data.scheme)) {
                    if (tagClickListener != null) {
                        // The early return skips the trailing calls, so this branch has to close
                        // the instrumentation bracket and record the click itself.
                        tagClickListener!!.onTagClick(data.name); NBSActionInstrumentation.onClickEventExit(); SensorsDataAutoTrackHelper.trackViewOnClick(
                            view
                        ); return@setOnClickListener
                    }
                }
                val intent = SchemeRouter.getInstance().buildIntent(context, data.scheme)
                // The exit and tracking calls after the semicolon are separate statements, so they
                // run whichever branch is taken.
                if (intent != null) context.startActivity(intent)
                else if (tagClickListener != null) tagClickListener!!.onTagClick(
                    data.name
                ); NBSActionInstrumentation.onClickEventExit(); SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                // Passing null as the parent means the layout root's XML layout params are not
                // resolved against the RecyclerView.
                val infaltor = LayoutInflater.from(context).inflate(R.layout.item_search_hotword_subitem, null)
                return HotWordViewHolder(infaltor)
            }
        }
        return null!!
    }

    inner class HotWordViewHolder: RecyclerView.ViewHolder {
        var binding: ItemSearchHotwordSubitemBinding? =
            null
        private var iconRequest: Any? = null
        constructor(itemView: View?) : super(itemView!!) {
            // The binding is nullable, so every later access to it goes through ?.
            binding = DataBindingUtil.bind(this.itemView)
        }

        fun bind(news: SearchHotModel?) {
            if (news == null) {
                return
            }
            binding?.apply {
                textView.text = news.name
            }
            val icon = AppUtils.formatImageUrl(news.image)
            // Clears an icon left over from the row's previous item, so the row shows plain text
            // until the new load finishes.
            binding?.textView?.setCompoundDrawables(null, null, null, null)
            val request = BitmapLoadCallback(this@HotWordAdapter, this@HotWordViewHolder)
            // Replacing iconRequest with the new callback makes any earlier load still in flight
            // stale under isCurrent.
            iconRequest = request
            FrescoUtils.loadBitmap(icon, request)

        }

        private inner class BitmapLoadCallback(
            private val adapter: HotWordAdapter,
            private val holder: HotWordViewHolder
        ) : FrescoBitmapCallback<Bitmap?> {

            override fun onSuccess(uri: Uri?, result: Bitmap?) {
                // Results are applied on the handler's thread and are dropped if the holder has
                // been rebound since this load started.
                adapter.handler.post {
                    if (isCurrent()) applyIcon(result, holder, adapter)
                }
            }

            override fun onCancel(uri: Uri?) {
                adapter.handler.post {
                    if (isCurrent()) clearIconOnCancel(holder)
                }
            }

            override fun onFailure(uri: Uri?, throwable: Throwable?) {
                adapter.handler.post {
                    if (isCurrent()) clearIconOnFailure(holder)
                }
            }

            /**
             * Identity comparison: each bind creates a new callback instance, so only the most
             * recent one passes.
             */
            private fun isCurrent(): Boolean = holder.iconRequest === this

            private fun clearIconOnCancel(holder: HotWordViewHolder) {
                holder.binding?.textView?.setCompoundDrawables(null, null, null, null)
            }

            private fun clearIconOnFailure(holder: HotWordViewHolder) {
                holder.binding?.textView?.setCompoundDrawables(null, null, null, null)
            }

            private fun applyIcon(bitmap: Bitmap?, holder: HotWordViewHolder, adapter: HotWordAdapter) {
                 // A successful load with a null bitmap clears the icon, the same as a failure.
                 if (bitmap == null) {
                     holder.binding?.textView?.setCompoundDrawables(null, null, null, null)
                     return
                }
                val iconDrawable: Drawable = BitmapDrawable(bitmap)
                val iconSize = DensityUtils.dip2px(adapter.context, 14.0f)
                // setCompoundDrawables draws nothing for a drawable without bounds, so the size is
                // set here: 14dp gives 42px at density 3.0.
                iconDrawable.setBounds(0, 0, iconSize, iconSize)
                 holder.binding?.textView?.setCompoundDrawables(null, null, iconDrawable, null)
            }
        }
    }
}
