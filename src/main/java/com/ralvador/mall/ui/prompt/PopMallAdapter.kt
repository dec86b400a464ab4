/*
 * RecyclerView adapter that lists mall main categories as text rows for a popup. Every row shares
 * one click listener from the caller, which can map a position back to an entry with getCategory.
 * The row whose type equals mUIType is shown pressed, and setUiType changes that selection and
 * rebinds all rows.
 */
package com.ralvador.mall.ui.prompt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.CoreApp
import com.ralvador.mall.R
import com.ralvador.mall.model.MallMainCategoryEntity
import com.umeng.analytics.MobclickAgent

class PopMallAdapter(
    private val mContext: Context,
    private val mMainCategories: List<MallMainCategoryEntity.MainCategoriesEntity>?,
    private var mUIType: String?,
    private val mOnClickListener: View.OnClickListener
) : RecyclerView.Adapter<PopMallAdapter.MyViewHolder>() {

    fun getCategory(position: Int): MallMainCategoryEntity.MainCategoriesEntity? {
        // A null list or an out-of-range position gives null. For example, with 3 entries,
        // position 3 or -1 returns null.
        return if (position < 0 || position >= (mMainCategories?.size ?: 0) ) null else mMainCategories?.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_group_pop_item, parent, false)
        val holder = MyViewHolder(view)
        view.setOnClickListener(mOnClickListener)
        return holder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.titleView.text = mMainCategories?.getOrNull(position)?.title
        // Kotlin == treats two nulls as equal, so an entry with a null type is pressed when
        // mUIType is null.
        holder.titleView.isPressed = mMainCategories?.getOrNull(position)?.type == mUIType
        // This event is sent on every bind, so rows bound again by scrolling or by setUiType's
        // full rebind are counted again. For position 2 the event is
        // mall_second_level_2_total_show.
        MobclickAgent.onEvent(CoreApp.getContext(), "mall_second_level_${position}_total_show")
    }

    override fun getItemCount(): Int {
        return mMainCategories?.size ?: 0
    }

    fun setUiType(uiType: String?) {
        this.mUIType = uiType
        notifyDataSetChanged()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView = view.findViewById(R.id.tv_pop_type)
    }
}
