/*
 * Builds a pager tab title from a single-line centred TextView and, depending on the tab model,
 * either a side icon on one side of the text or a hidden red dot, all in a horizontal
 * LinearLayout. The constructor runs init once, and init picks the children and their order from
 * side_icon and side_icon_pos. After that the view only changes through text, text size, red-dot
 * visibility and the colour swaps driven by the indicator's onSelected and onDeselected callbacks.
 * The getContent methods measure the drawn text so an indicator can fit the words rather than the
 * whole tab.
 */
package com.ralvador.top.view

import com.ralvador.news.util.DensityUtil
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ralvador.news.model.gson.TabsGsonModel
import com.ralvador.news.view.UnifyImageView
import com.renvato.core.R

@SuppressLint("ViewConstructor")
class TabTitleView : LinearLayout, IPagerTitleView {
    /**
     * Stays null when init gets a null model, and every use goes through safe calls, so the
     * setters then do nothing and the measurements fall back to zero-sized text.
     */
    private var textView : TextView? = null
    private var unifyImageView : UnifyImageView? = null
    private var redPointView : UnifyImageView? = null
    /**
     * Both colours start at 0, which Android treats as fully transparent, so a caller must assign
     * them before the first onSelected or onDeselected or the text vanishes.
     */
    var normalColor = 0
    var selectedColor = 0

    constructor(context:Context,data: TabsGsonModel?):super(context,null){
        init(context,data)
    }
    @SuppressLint("ResourceType")
    private fun init(context: Context, data: TabsGsonModel?){
        // A null model leaves the layout without children and all three child fields null.
        if(data == null){
            return
        }
        textView = TextView(context)
        textView?.gravity = Gravity.CENTER
        val padding = DensityUtil.dip2px(context, 10.0f)
        setPadding(padding, 0, padding, 0)
        orientation =LinearLayout.HORIZONTAL
        textView?.setSingleLine()
        // @SuppressLint("ResourceType") on init covers this literal id.
        textView?.id = 1
        textView?.setEllipsize(TextUtils.TruncateAt.END)
        val textParamas = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textParamas.gravity = Gravity.CENTER
        textView?.layoutParams = textParamas

        redPointView = UnifyImageView(context)
        val redPointParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The red dot sits half the horizontal padding below the top edge, aligned to the end.
        redPointParams.gravity = Gravity.END or Gravity.TOP
        redPointParams.topMargin = padding / 2
        redPointView?.layoutParams = redPointParams
        redPointView?.setImageDrawable(context.resources.getDrawable(R.drawable.icon_red_point))
        redPointView?.visibility = View.GONE



        if(!TextUtils.isEmpty(data.side_icon)){
            unifyImageView = UnifyImageView(context)
            unifyImageView?.visibility = View.GONE
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The model's size is applied only when both dimensions are non-zero; otherwise the
            // icon wraps its content.
            if(data.side_icon_width != 0 && data.side_icon_height != 0){
                params.width = data.side_icon_width
                params.height = data.side_icon_height
            }
            unifyImageView?.setImageURI(data.side_icon)
            unifyImageView?.visibility = View.VISIBLE
            // Only "0" (text then icon) and "1" (icon then text) show the icon, and neither adds
            // the red dot, so showRedPoint has a visible effect only in the fallback branch or
            // when side_icon is empty.
            if(data.side_icon_pos == "0"){
                addView(textView)
                addView(unifyImageView)
                if(!TextUtils.isEmpty(data.label)){
                    // This margin of 10 is in raw pixels, unlike the padding that goes through
                    // DensityUtil, and is set only when the model has a label.
                    params.leftMargin = 10
                }
            }else if("1" == data.side_icon_pos){
                addView(unifyImageView)
                addView(textView)
                if(!TextUtils.isEmpty(data.label)){
                    params.rightMargin = 10
                }
            }else{
                unifyImageView?.visibility = View.GONE
                addView(textView)
                addView(redPointView)
            }
            params.gravity = Gravity.CENTER
            unifyImageView?.layoutParams = params
        }else{
            addView(textView)
            addView(redPointView)
        }
    }
    fun getContentLeft():Int{
        var rect = Rect()
        // Text bounds give the width of the glyphs actually drawn; with no text the rect stays
        // empty and the result is just the tab's centre.
        textView?.paint?.getTextBounds(textView?.text?.toString(), 0,textView?.text?.length ?: 0,rect)
        // Horizontal centre of the tab in parent coordinates minus half the text width; for
        // example left 100, width 80 and text 40 wide give 100 + 40 - 20 = 120.
        return left + width / 2 - rect.width() / 2
    }
    fun getContentTop():Int{
        var fmi  = textView?.paint?.fontMetrics
        // Line height comes from font metrics, so it is the same for any string in the same font
        // and size.
        var distance = (fmi?.bottom ?: 0f) - (fmi?.top ?: 0f)
        // Unlike the horizontal methods this is not offset by top, so it is relative to the view's
        // own top; for example height 48 and line height 20 give 24 - 10 = 14.
        return (height /2  - distance / 2.0f).toInt()
    }
    fun getContentRight():Int{
        var rect = Rect()
        textView?.paint?.getTextBounds(textView?.text?.toString(), 0,textView?.text?.length ?: 0,rect)
        return left + width / 2 + rect.width() / 2
    }
    fun getContentBottom():Int{
        var fmi  = textView?.paint?.fontMetrics
        var distance = (fmi?.bottom ?: 0f) - (fmi?.top ?: 0f)
        return (height /2  + distance / 2.0f).toInt()
    }

    fun setText(txt:String?){
        textView?.text = txt
    }
    fun setTextSize(unit:Int,textSize:Float){
        textView?.setTextSize(unit,textSize)
    }
    fun showRedPoint(){
        redPointView?.visibility = View.VISIBLE
    }
    fun hideRedPoint(){
        redPointView?.visibility = View.GONE
    }
    protected fun getUnifyImageView(): UnifyImageView?{
        return unifyImageView
    }

    override fun onSelected(index: Int, totalCount: Int) {
        textView?.setTextColor(selectedColor)
    }
    override fun onDeselected(index: Int, totalCount: Int) {
        textView?.setTextColor(normalColor)
    }
    protected fun getRedPointView(): UnifyImageView?{
        return redPointView
    }
    /**
     * Swipe progress is ignored; colour changes only at the discrete select and deselect
     * callbacks.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        return
    }
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        return
    }
    /**
     * Only replaces the reference; the TextView that init added stays in the layout.
     */
    protected fun setTextView(textView: TextView?){
        this.textView = textView
    }
    protected fun setUnifyImageView(unifyImageView: UnifyImageView?){
        this.unifyImageView = unifyImageView
    }
    protected fun setRedPointView(redPointView: UnifyImageView?){
        this.redPointView =  redPointView
    }
    fun getTextView(): TextView?{
        return textView
    }
}
