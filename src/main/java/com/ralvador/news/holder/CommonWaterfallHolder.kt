/*
 * Binds a news item in the waterfall layout by handing the activity, model, position, autoplay
 * config, page and click callbacks to the item container view in its data binding. That container
 * view does the rendering; this holder only guards against missing inputs.
 */
package com.ralvador.news.holder

import android.app.Activity
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.ralvador.news.AppPage
import com.ralvador.news.listener.RemoveItemListener
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.video.AutoPlayConfig
import com.renvato.core.databinding.ItemMainWaterfallStyleBinding

class CommonWaterfallHolder(
        convertView: View
) : RecyclerView.ViewHolder(convertView) {
    var binding: ItemMainWaterfallStyleBinding? = DataBindingUtil.bind(convertView)

    fun bindWaterfallItem(activity: Activity?, model: NewsGsonModel?, refer: String?,
                          removeItemListener: RemoveItemListener?, position: Int, autoPlay: AutoPlayConfig?,
                          statPage: AppPage?, clickListener: View.OnClickListener?, onLongClickListener: View.OnLongClickListener?) {
        // Skips binding entirely when either the activity or the binding is null, so in that case
        // the row keeps whatever it showed before.
        activity?.let { `activity` ->
            binding?.let { `binding` ->
                binding.itemContainer?.setupView(activity, model, binding, refer, removeItemListener, position, autoPlay, statPage, clickListener, onLongClickListener)
            }
        }
    }
}
