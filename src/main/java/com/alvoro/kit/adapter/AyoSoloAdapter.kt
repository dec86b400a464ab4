/*
 * Feeds one RecyclerView from a list of T, handing view-type choice, holder creation and binding
 * to a TemplateRegistry that holds the supplied templates, each given the activity first, followed
 * by a DefaultTemplate. Callers install data with setData or notifyDataSetChanged(list), and only
 * the latter also refreshes the RecyclerView.
 */
package com.alvoro.kit.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 单类型 adapter
 */
class AyoSoloAdapter<T : AdapterItem>(mActivity: Activity, templates: List<AdapterTemplate<T>>?) :
    RecyclerView.Adapter<AyoViewHolder>() {

    protected var activity: Activity = mActivity
    protected var mList: List<T>? = null
    private val templateRegistry = TemplateRegistry<T>()

    init {
        // A null template list is skipped, so the registry then holds only the default template.
        templates?.apply {
            forEach {
                it.setActivity(activity)
                templateRegistry.add(it)
            }
        }

        // add default template
        templateRegistry.add(DefaultTemplate(mActivity, null))
    }

    override fun onBindViewHolder(holder: AyoViewHolder, position: Int) {
        mList!![position].let {
            templateRegistry.bind(it, position, holder)
        }
    }

    override fun getItemCount(): Int {
        // Reporting 0 for a null list means RecyclerView requests no position, which the mList!!
        // reads rely on.
        return mList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return templateRegistry.getViewType(mList!![position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AyoViewHolder {
        return templateRegistry.createViewHolder(parent, viewType)
    }

    fun notifyDataSetChanged(list: List<T>?) {
        setData(list)
        notifyDataSetChanged()
    }

    fun setData(list: List<T>?) {
        this.mList = list
    }
}
