/*
 * A popup that lists gift-count options above an anchor view and reports the chosen count to a
 * listener. setData filters the given options by the ids in curSelect into mList and adds one row
 * per kept option, and showPopWindow uses the row count to place the popup. Every dismissal,
 * whether from a row click, an outside touch or an empty list in setData, passes the current
 * selectCount to the listener and sets the activity window alpha back to 1.
 */
package com.ralvador.match.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvador.match.R
import com.ralvador.news.entity.SelectGiftCountModel
import com.ralvador.news.util.DensityUtils

import listener.SelectGiftCountListener

//选择礼物数量弹框
@SuppressLint("UseCompatLoadingForDrawables")
class GiftSelectCountWindow(private val mContext: Activity) : PopupWindow(mContext) {

    private val content_view: RelativeLayout
    private val list_layout: LinearLayout
    private var selectGiftCountListener: SelectGiftCountListener? = null
    /**
     * Defaults to "1", and setData replaces it with the caller's current selection, so closing
     * without a choice reports that value back.
     */
    private var selectCount = "1"
    private val mList = mutableListOf<SelectGiftCountModel>()

    private fun modifyActivityAlpha(alpha: Float) {
        val lp = mContext.window.attributes
        lp.alpha = alpha
        mContext.window.attributes = lp
    }

    override fun dismiss() {
        if (selectGiftCountListener != null) {
            selectGiftCountListener?.onCountSelected(selectCount)
        }
        modifyActivityAlpha(1f)
        super.dismiss()
    }

    init {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val convertView = inflater.inflate(R.layout.gift_select_count_popview, null, false)
        contentView = convertView
        width = DensityUtils.dpToPx(mContext, 140.0f)

        content_view = convertView.findViewById(R.id.content_view)//popWindow内容view
        list_layout = convertView.findViewById(R.id.list_layout)//popWindow列表布局

        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.dialog_scale_anim_from_bottom
        setBackgroundDrawable(mContext.resources.getDrawable(R.color.transparent))
        modifyActivityAlpha(1f)
    }

    fun setData(context: Context?, list: MutableList<SelectGiftCountModel>?, listener: SelectGiftCountListener?, curSelect: IntArray?, selectedCount: String) {
        // With no options the popup is dismissed at once. A listener stored by an earlier call
        // still gets the old selectCount, because the new listener and count are not stored yet.
        if (list.isNullOrEmpty()) {
            dismiss()
            return
        }
        selectCount = selectedCount
        selectGiftCountListener = listener

        //倒序筛选出id在curSelect中的元素
        curSelect?.let {
            // An option is added once for every matching entry in curSelect, and a null curSelect
            // adds nothing.
            for (i in list.size - 1 downTo 0) {
                val iterator = list[i]
                for (j in it.indices) {
                    if (iterator.id == it[j]) {
                        mList.add(iterator)
                    }
                }
            }
        }
        for (i in mList.indices) {
            val value = mList[i]
            val view = LayoutInflater.from(context).inflate(R.layout.item_gift_select, null)
            val selectCount = view.findViewById<TextView>(R.id.select_count)
            val selectDesc = view.findViewById<TextView>(R.id.select_desc)
            selectCount.text = value.count
            selectDesc.text = value.desc
            // A row starts selected when its count text equals selectedCount.
            view.isSelected = selectedCount == value.count
            list_layout.addView(view)
            view.setOnClickListener {
                // A null count falls back to "1", and dismiss() then sends the choice to the
                // listener.
                this@GiftSelectCountWindow.selectCount = value.count ?: "1"
                dismiss()
            }
        }
    }

    //显示popWindow window
    fun showPopWindow(v:View){
        val locations = IntArray(2)
        v.getLocationOnScreen(locations)
        content_view.measure(0, 0)
        val size = mList.size
        /**
         * x为控件左边向左偏移20dp
         * y为控件顶部向上偏移(条目数*30dp + 30dp)
         */
        val x = locations[0] - DensityUtils.dpToPx(mContext, 20.0f)
        // With three rows this is dpToPx(90) plus dpToPx(30) pixels, so the popup's top edge sits
        // that far above the anchor's top edge.
        val bottom = DensityUtils.dpToPx(mContext, size * 30) + DensityUtils.dpToPx(mContext, 30.0f)
        showAtLocation(v, Gravity.NO_GRAVITY, x, locations[1] - bottom)
    }

}
