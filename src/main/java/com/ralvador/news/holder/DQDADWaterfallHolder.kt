/*
 * Binds an ad entry in the waterfall list by passing the activity, model, refer, removal listener
 * and adapter position to the ad item view held in its data binding.
 */
package com.ralvador.news.holder

import android.app.Activity
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.ralvador.news.listener.RemoveItemListener
import com.ralvador.news.model.gson.NewsGsonModel
import com.renvato.core.databinding.ItemMainWaterfallStyleDqdAdBinding

class DQDADWaterfallHolder(view: View) : RecyclerView.ViewHolder(view) {

    var binding: ItemMainWaterfallStyleDqdAdBinding? = DataBindingUtil.bind(view)

    fun bindWaterfallAd(activity: Activity?, model: NewsGsonModel?, refer: String?, removeItemListener: RemoveItemListener?, adapterPos: Int) {
        // Nothing is bound unless both an activity and a binding exist.
        activity?.let { `activity` ->
            binding?.let { `binding` ->
                binding.adItemView?.setupView(activity, model, binding, refer, removeItemListener, adapterPos)
            }
        }
    }
}
