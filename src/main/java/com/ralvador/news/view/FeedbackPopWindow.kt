/*
 * Shows a popup of negative-feedback reasons next to an anchor view and submits the chosen reason
 * to the server. setData fills the wrap layout with one tappable item per reason and wires the
 * confirm button. showPopWindow then places the popup above or below the anchor, with an arrow
 * pointing at it. Confirming sends the tapped reason as URL query parameters; on success the
 * listener removes the item at the stored position. The host activity stays dimmed from
 * construction until dismiss.
 */
package com.ralvador.news.view

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.listener.RemoveItemListener
import com.ralvador.news.model.FeedbackModel
import com.ralvador.news.model.gson.FeedbackEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.ScreenUtils
import com.alvoro.core.StringUtils
import com.renvato.core.R

class FeedbackPopWindow @JvmOverloads constructor(private val mContext: Activity, private val hideUpArrow: Boolean = false) : PopupWindow(mContext) {

    private var mList: List<FeedbackEntity>? = null
    private var removeItemListener: RemoveItemListener? = null
    private val up_arrow_icon: ImageView
    private val down_arrow_icon: ImageView

    private var mTabId: String? = null
    private val flexbox_layout: SizeableWrapLayout;
    private val sure_tv: TextView
    private val content_view: RelativeLayout
    private var screenHeight: Int = 0
    private var position: Int = -1
    /**
     * The tallest wrap-layout height that has already triggered the cap, so the cap runs again
     * only when the layout grows further.
     */
    private var wrapLayoutHeight: Int = 0
    /**
     * The reason last tapped; it is null until a tap and is not cleared by setData.
     */
    private var feedbackEntity: FeedbackEntity? = null

    init {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val popWindowView = inflater!!.inflate(R.layout.feedback_popview, null, false)
        contentView = popWindowView
        width = ScreenUtils.getScreenWidth(mContext)

        up_arrow_icon = popWindowView.findViewById(R.id.up_arrow_icon) as ImageView
        val close_btn = popWindowView.findViewById(R.id.feedback_close) as ImageView
        down_arrow_icon = popWindowView.findViewById(R.id.down_arrow_icon) as ImageView
        flexbox_layout = popWindowView.findViewById(R.id.flexbox_layout) as SizeableWrapLayout
        flexbox_layout.setSizeChangedListener(object : SizeChangedListener {
            override fun onSizeChanged(w: Int, h: Int) {
                // With screenHeight 1800 the cap applies once the layout exceeds 1200 pixels, for
                // example 1300, and scroll_layout is then limited to 900, half the screen.
                if (h > wrapLayoutHeight && h > screenHeight * 2 / 3) {
                    val layout = popWindowView.findViewById<View>(R.id.scroll_layout) ?: return
                    val layoutParams = layout.layoutParams ?: return
                    layoutParams.height = screenHeight / 2
                    wrapLayoutHeight = h
                }
            }
        })
        sure_tv = popWindowView.findViewById(R.id.sure_tv) as TextView
        content_view = popWindowView.findViewById(R.id.content_view) as RelativeLayout
        isOutsideTouchable = true
        isFocusable = true
        setAnimationStyle(R.style.home_pop_dialog_anim_center)
        setBackgroundDrawable(mContext.resources.getDrawable(R.color.transparent))
        // The activity is dimmed here, when the popup is built rather than when it is shown;
        // dismiss restores full opacity.
        modifyActivityAlpha(0.5f)
        close_btn.setOnClickListener { dismiss() }

        screenHeight = AppUtils.getScreenHeight(CoreApp.getContext())
    }

    private fun modifyActivityAlpha(alpha: Float) {
        val params: WindowManager.LayoutParams
        params = mContext.window.attributes
        params.alpha = alpha
        mContext.window.attributes = params
    }

    /**
     * Uri.encode escapes the value's string form, so a null value is sent as the text null.
     */
    private fun encodeParam(value: Any?): String {
        return Uri.encode(value.toString())
    }

    private fun requestFeedback(feedbackData: FeedbackEntity?) {
        // Without a chosen reason, only a prompt is shown and nothing is sent.
        if (feedbackData == null) {
            ToastUtils.showText("请选择理由后提交")
            return
        }
        // The confirm button is disabled so the same reason cannot be sent twice while the request
        // runs; both callbacks then dismiss the popup.
        sure_tv.isEnabled = false
        var params = "title=" + encodeParam(feedbackData.title) + "&content=" + encodeParam(feedbackData.content) + "&type=" + encodeParam(feedbackData.type) +
                "&id=" + encodeParam(feedbackData.id) + "&relate_id=" + encodeParam(feedbackData.relate_id) + "&relate_type=" + encodeParam(feedbackData.relate_type)
        if (!TextUtils.isEmpty(mTabId)) {
            params += "&tab_id=" + encodeParam(mTabId)
        }

        val url = ApiConfig.Endpoints.host + "/v3/archive/app/article/negativeFeedback?" + params
        System.out.println("requestFeedback " + url)
        // On success, code 0 shows a toast and asks the listener to remove the item at the
        // position given to setData. Any other code shows the failure toast.
        val request = GsonRequest(url,
                FeedbackModel::class.java, AppUtils.getRequestHeaders(CoreApp.getContext()),
                { model: FeedbackModel ->
                    if (model.code == 0) {
                        ToastUtils.showText("将减少推荐此类内容")
                        if (null != removeItemListener) {
                            removeItemListener!!.remove(position)
                        }
                    } else {
                        ToastUtils.showToast(CoreApp.getContext(), StringUtils.getString(R.string.request_fail))
                    }
                    dismiss()
                }, { volleyError: VolleyError ->
            val errorEntity = AppUtils.getErrorEntity(volleyError)
            val reason: String
            // A message supplied by the server is preferred; otherwise the generic failure text is
            // shown.
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
                reason = errorEntity.message
            } else {
                reason = StringUtils.getString(R.string.request_fail)
            }
            ToastUtils.showToast(CoreApp.getContext(), reason)
            dismiss()
        })
        HttpRequestManager.getRequestQueue().add(request)
    }

    /**
     * Every child is cast to a RelativeLayout whose first child is a TextView, matching the
     * item_feedback rows added in setData. All items are reset to the normal style and only
     * currentView is highlighted.
     */
    private fun resetChildStatus(currentView: TextView) {
        val size = flexbox_layout.childCount
        for (i in 0 until size) {
            val layout = flexbox_layout.getChildAt(i) as RelativeLayout
            val textView = layout.getChildAt(0) as TextView
            textView.setBackgroundResource(R.drawable.feedback_item_normal_bg)
            textView.setTextColor(mContext.resources.getColor(R.color.v7_font_color2))
        }

        currentView.setBackgroundResource(R.drawable.feedback_item_selected_bg)
        currentView.setTextColor(-0xcf4abc)
    }

    override fun dismiss() {
        // Restores the activity's opacity before the window closes, so every call to dismiss
        // removes the dimming.
        modifyActivityAlpha(1.0f)
        super.dismiss()
    }

    fun setData(context: Context?, list: List<FeedbackEntity>?, listener: RemoveItemListener?, p: Int, tabId: String?) {
        // A null or empty list closes the popup and leaves the earlier items, listener and
        // position in place.
        if (list == null || list.isEmpty()) {
            dismiss()
            return
        }
        mTabId = tabId
        mList = list
        removeItemListener = listener
        position = p
        // Items are rebuilt on each call; null entries are skipped, and tapping an item records
        // its entity as the pending reason.
        flexbox_layout.removeAllViews()
        val size = mList?.size ?: 0
        for (i in 0 until size) {
            val entity = mList!![i]
            if (entity != null) {
                val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_feedback, null)
                val textView = itemView.findViewById(R.id.text_item) as TextView
                textView.text = entity.title
                flexbox_layout.addView(itemView)
                textView.setOnClickListener {
                    resetChildStatus(textView)
                    feedbackEntity = entity
                }
            }
        }

        sure_tv.setOnClickListener {
            requestFeedback(feedbackEntity)
        }
    }

    /**
     * Without an anchor, location stays 0,0 and the popup opens below the top of the screen.
     */
    fun showPopWindow(v: View?) {
        val location = IntArray(2)
        v?.getLocationOnScreen(location)

        val screenVerticalHeight = ScreenUtils.getScreenHeight(mContext)
        // An anchor in the lower half puts the popup above it. The offset counts two reasons per
        // row at 36 dp each, plus 120 dp. For example, five reasons give three rows, so y is the
        // anchor's y minus 108 dp and 120 dp in pixels.
        if (location[1] > screenVerticalHeight / 2) {
            content_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            System.out.println("height: " + content_view.measuredHeight)
            val line = if (null != mList) (mList!!.size + 1) / 2 else 1
            val marginLayoutHeight = DensityUtils.dip2px(mContext, line * 36)
            val layoutHeight = DensityUtils.dip2px(mContext, 120f)
            showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] - layoutHeight - marginLayoutHeight)
            up_arrow_icon.visibility = View.GONE
            // hideUpArrow hides whichever arrow is shown; the arrow's left margin is the anchor's
            // x minus 25 pixels.
            down_arrow_icon.visibility = if (hideUpArrow) View.GONE else View.VISIBLE
            val lp = down_arrow_icon.layoutParams as LinearLayout.LayoutParams
            lp.leftMargin = location[0] - 25
            down_arrow_icon.layoutParams = lp
        } else {
            // For an anchor in the upper half, the popup opens 80 pixels below the anchor's top
            // edge and shows the up arrow.
            showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] + 80)
            down_arrow_icon.visibility = View.GONE
            up_arrow_icon.visibility = if (hideUpArrow) View.GONE else View.VISIBLE
            val lp = up_arrow_icon.layoutParams as LinearLayout.LayoutParams
            lp.leftMargin = location[0] - 25
            up_arrow_icon.layoutParams = lp
        }
    }
}
