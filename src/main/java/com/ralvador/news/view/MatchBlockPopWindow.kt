/*
 * Shows a full-width popup of selectable chips, one per match-block option, placed above or below
 * a tapped view while the host activity is dimmed. setData builds the chips and wires the confirm
 * button. Tapping a chip highlights it and stores it as the pending selection. Confirming merges
 * that selection into the block settings held by AppSettings and posts the whole merged set to the
 * server. Only on response code 0 does it save the set locally and tell the listener to remove the
 * item at the given position. Every exit goes through dismiss, which undoes the dimming.
 */
package com.ralvador.news.view

import am.widget.wraplayout.WrapLayout
import android.app.Activity
import android.content.Context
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
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.listener.RemoveItemListener
import com.ralvador.news.model.BaseModel
import com.ralvador.news.model.MatchBlockModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * Dims the activity to half opacity as soon as it is constructed, not when shown, so each instance
 * has to end in dismiss to restore it. That includes the case where setData rejects an empty list
 * before the popup is ever shown.
 */
@NBSInstrumented
class MatchBlockPopWindow(private val mContext: Activity) : PopupWindow(mContext) {
    private val up_arrow_icon: ImageView
    private val down_arrow_icon: ImageView
    private val flexbox_layout: WrapLayout
    private val sure_tv: TextView
    /**
     * Chip picked most recently. It stays null until a chip is tapped, and until then
     * requestMatchBlock only shows a toast instead of sending.
     */
    private var matchBlockModel: MatchBlockModel? = null
    private var removeItemListener: RemoveItemListener? = null
    private val content_view: RelativeLayout
    /**
     * Index handed back to removeItemListener after a successful block; it is -1 until setData
     * supplies one.
     */
    private var position = -1
    /**
     * Kept only to estimate the popup height in showPopWindow.
     */
    private var mList: List<MatchBlockModel>? = null

    init {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.feedback_popview, null, false)
        setContentView(contentView)
        // The popup is shown at x 0 and spans the full screen width, so screen x coordinates match
        // positions inside it; the arrow margins in showPopWindow rely on this.
        width = ScreenUtils.getInstance().getScreenWidth(mContext)
        up_arrow_icon = contentView.findViewById<ImageView>(R.id.up_arrow_icon)
        val feedback_close = contentView.findViewById<ImageView>(R.id.feedback_close)
        down_arrow_icon = contentView.findViewById<ImageView>(R.id.down_arrow_icon)
        flexbox_layout = contentView.findViewById<WrapLayout>(R.id.flexbox_layout)
        sure_tv = contentView.findViewById<TextView>(R.id.sure_tv)
        content_view = contentView.findViewById<RelativeLayout>(R.id.content_view)
        // Outside touches and focus let the popup close when the user taps elsewhere or presses
        // back, and those routes also pass through the overridden dismiss.
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.home_pop_dialog_anim_center
        setBackgroundDrawable(mContext.resources.getDrawable(R.color.transparent))
        modifyActivityAlpha(0.5f)
        feedback_close.setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }

    /**
     * Writes the alpha into the window's layout params; reassigning attributes is what makes the
     * window apply the change.
     */
    private fun modifyActivityAlpha(alpha: Float) {
        val params: WindowManager.LayoutParams = mContext.window.attributes
        params.alpha = alpha
        mContext.window.attributes = params
    }

    /**
     * Merges one selection into the stored block settings and sends the full result. Sport
     * categories are bit flags OR-ed into block_value. A competition or team instead sets the
     * shared TYPE_MATCH_TEAM flag and is appended to the stored list.
     */
    private fun requestMatchBlock(trim: MatchBlockModel?) {
        if (trim == null) {
            ToastUtils.getInstance().showToast("请选择屏蔽项")
            return
        }
        // 重新获取数据
        var appSettMatchBlockModel = AppSettings.getInstance().getMatchBlockModel(mContext)
        // A missing settings object or list falls back to an empty one, so the very first block
        // still builds a request.
        if (appSettMatchBlockModel == null) {
            appSettMatchBlockModel = MatchBlockModel()
        }
        if (appSettMatchBlockModel.list == null) {
            appSettMatchBlockModel.list = ArrayList()
        }
        var block_value = appSettMatchBlockModel.block_value
        val list = appSettMatchBlockModel.list
        // Branches are tested in order, so a model whose cmp_type is bkb counts as basketball even
        // if it also carries a competition or team name.
        if ("bkb" == trim.cmp_type) {
            // 篮球
            block_value = block_value or MatchBlockModel.TYPE_BASKETBALL
        } else if ("esport" == trim.cmp_type) {
            // 电竞
            block_value = block_value or MatchBlockModel.TYPE_ELECTRONIC
        } else if ("synthesize" == trim.cmp_type) {
            // 综合体育
            block_value = block_value or MatchBlockModel.TYPE_OTHER
        } else if (!TextUtils.isEmpty(trim.competition_name)) {
            // 赛事
            if (!appSettMatchBlockModel.isBlock(MatchBlockModel.TYPE_MATCH_TEAM)) {
                // Added only when isBlock reports the flag as unset, so blocking a second
                // competition or team does not add the value again.
                block_value += MatchBlockModel.TYPE_MATCH_TEAM
            }
            list?.add(trim)
        } else if (!TextUtils.isEmpty(trim.team_name)) {
            // 球队
            if (!appSettMatchBlockModel.isBlock(MatchBlockModel.TYPE_MATCH_TEAM)) {
                block_value += MatchBlockModel.TYPE_MATCH_TEAM
            }
            list?.add(trim)
        }
        appSettMatchBlockModel.block_value = block_value
        // These four builders collect every entry of the merged list, not just the new selection,
        // so the server receives the complete block set each time.
        val sb_ids = StringBuilder()
        val sb_names = StringBuilder()
        val s_teamIds = StringBuilder()
        val s_teamNames = StringBuilder()
        if (list != null && list.isNotEmpty()) {
            list?.forEach { model ->
                if (model != null) {
                    if (!TextUtils.isEmpty(model.team_name)) {
                        // A comma goes in only between entries: team names A then B give A,B, with
                        // no leading or trailing comma. The other three builders follow the same
                        // rule.
                        if (!s_teamNames.toString().endsWith(",") && s_teamNames.length > 0) {
                            s_teamNames.append(",")
                        }
                        s_teamNames.append(model.team_name)
                    }
                    if (!TextUtils.isEmpty(model.team_id)) {
                        if (!s_teamIds.toString().endsWith(",") && s_teamIds.length > 0) {
                            s_teamIds.append(",")
                        }
                        s_teamIds.append(model.team_id)
                    }
                    if (!TextUtils.isEmpty(model.competition_id)) {
                        if (!sb_ids.toString().endsWith(",") && sb_ids.length > 0) {
                            sb_ids.append(",")
                        }
                        sb_ids.append(model.competition_id)
                    }
                    if (!TextUtils.isEmpty(model.competition_name)) {
                        if (!sb_names.toString().endsWith(",") && sb_names.length > 0) {
                            sb_names.append(",")
                        }
                        sb_names.append(model.competition_name)
                    }
                }
            }
        }
        val url = ApiConfig.Endpoints.baseUrl + "/data/tab_setting/set"
        val params = HashMap<String, String>()
        // block_value is sent as its decimal string; for example, if the OR-ed flags were 1 and 4,
        // the field would be 5.
        params["sport_types"] = "" + appSettMatchBlockModel.block_value
        params["competition_ids"] = sb_ids.toString()
        params["competition_names"] = sb_names.toString()
        params["team_ids"] = s_teamIds.toString()
        params["team_names"] = s_teamNames.toString()
        // Captured for the callback, so the model it saves is the same one whose contents were
        // sent.
        val finalMatchBlockModel = appSettMatchBlockModel
        val gsonRequest = GsonRequest(
            1, // POST
            url, BaseModel::class.java,
            AppUtils.getHeaders(CoreApp.INSTANCE.appContext()), params,
            { baseModel ->
                if (baseModel.code == 0) {
                    ToastUtils.getInstance().showToast("屏蔽成功")
                    // Settings are persisted only after code 0, so a rejected or failed request
                    // does not save the merged set.
                    AppSettings.getInstance().saveMatchBlockModel(mContext, finalMatchBlockModel)
                    removeItemListener?.let { it.remove(position) }
                } else {
                    ToastUtils.getInstance().showToast(
                        CoreApp.INSTANCE.appContext(),
                        StringUtils.getInstance().getString(R.string.request_fail)
                    )
                }
                // Both a rejected response and a network error close the popup, so the user has to
                // reopen it to retry.
                dismiss()
            },
            { volleyError ->
                val entity = AppUtils.parseError(volleyError)
                val toastMsg: String
                // Uses the server's message parsed from the error when one is present, and falls
                // back to the generic failure text otherwise.
                toastMsg = if (entity != null && !TextUtils.isEmpty(entity.message)) {
                    entity.message
                } else {
                    StringUtils.getInstance().getString(R.string.request_fail)
                }
                ToastUtils.getInstance().showToast(CoreApp.INSTANCE.appContext(), toastMsg)
                dismiss()
            })
        HttpRequestManager.getInstance().requestQueue.add(gsonRequest)
    }

    /**
     * Gives single-choice behaviour: every chip goes back to the normal look, then only c is
     * highlighted. Children that are not RelativeLayout are skipped. For the rest, the cast at
     * index 0 expects the chip's TextView to be its first child.
     */
    private fun resetChildStatus(c: TextView) {
        val count = flexbox_layout.childCount
        for (i in 0 until count) {
            if (flexbox_layout.getChildAt(i) is RelativeLayout) {
                val text_item = (flexbox_layout.getChildAt(i) as RelativeLayout).getChildAt(0) as TextView
                text_item.setBackgroundResource(R.drawable.feedback_item_normal_bg)
                text_item.setTextColor(mContext.resources.getColor(R.color.v7_font_color2))
            }
        }
        c.setBackgroundResource(R.drawable.feedback_item_selected_bg)
        c.setTextColor(-0xcf4abc)
    }

    /**
     * Restores full activity opacity before closing, undoing the dimming applied at construction.
     */
    override fun dismiss() {
        modifyActivityAlpha(1f)
        super.dismiss()
    }

    /**
     * Rebuilds the chips for list and records the listener and position used after a successful
     * block. A null or empty list dismisses at once, which also restores the activity alpha.
     * Entries with no known cmp_type, competition name or team name get no chip.
     */
    fun setData(
        context: Context?,
        list: List<MatchBlockModel>?,
        listener: RemoveItemListener?,
        position: Int
    ) {
        val size = list?.size ?: 0
        if (size == 0) {
            dismiss()
            return
        }
        mList = list
        removeItemListener = listener
        this.position = position
        flexbox_layout.removeAllViews()
        list?.forEach { model ->
            if (model != null) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_feedback, null)
                val text_item = itemView.findViewById<TextView>(R.id.text_item)
                val sb = StringBuilder()
                sb.append("不看")
                if ("bkb" == model.cmp_type) {
                    // 篮球
                    sb.append("篮球")
                } else if ("esport" == model.cmp_type) {
                    // 电竞
                    sb.append("电竞")
                } else if ("synthesize" == model.cmp_type) {
                    // 综合体育
                    sb.append("综合体育")
                } else if (!TextUtils.isEmpty(model.competition_name)) {
                    // 赛事
                    sb.append(model.competition_name)
                } else if (!TextUtils.isEmpty(model.team_name)) {
                    // 球队
                    sb.append(model.team_name)
                } else {
                    // Skips only this entry; the loop carries on with the next model.
                    return@forEach
                }
                text_item.text = sb.toString()
                flexbox_layout.addView(itemView)
                // A tap records the model as the pending selection, replacing any earlier choice
                // rather than adding to it.
                text_item.setOnClickListener(View.OnClickListener {
                    resetChildStatus(text_item)
                    matchBlockModel = model
                })
            }
        }
        // Sends whichever chip is selected when the button is tapped, or null if none has been
        // tapped.
        sure_tv.setOnClickListener(View.OnClickListener {
            requestMatchBlock(matchBlockModel)
        })
    }

    /**
     * Places the popup above the anchor when the anchor's top lies in the lower half of the
     * screen, otherwise below it. It then points the matching arrow at the anchor's x position.
     */
    fun showPopWindow(v: View) {
        val position = IntArray(2)
        v.getLocationOnScreen(position)
        val screenHeight = ScreenUtils.getInstance().getScreenHeight(mContext)
        // 锚点位于屏幕下半部分时显示在其上方
        if ((position[1]) > screenHeight / 2) {
            content_view.measure(0, 0)
            System.out.println("height: " + content_view.measuredHeight)
            // Chips are estimated at two per row and 36 dp per row. For example, 5 entries give
            // (5+1)/2 = 3 rows, so the popup is lifted 108 dp plus a fixed 120 dp above the
            // anchor's top.
            val value: Int = if (mList != null) (mList!!.size + 1) / 2 else 1
            val margin =
                DensityUtils.instance.dpToPx(mContext, value * 36)
            val margin2 = DensityUtils.instance.dpToPx(mContext, 120f)
            showAtLocation(v, Gravity.NO_GRAVITY, 0, position[1] - margin2 - margin)
            up_arrow_icon.visibility = View.GONE
            down_arrow_icon.visibility = View.VISIBLE
            val layoutParams = down_arrow_icon.layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                // The arrow is offset 25 px left of the anchor's screen x. Because the popup
                // starts at x 0, this lines the arrow up with the anchor.
                layoutParams.leftMargin = position[0] - 25
                down_arrow_icon.layoutParams = layoutParams
            }
        } else {
            // Below the anchor, the popup's top goes 80 px under the anchor's top edge, measured
            // in pixels rather than dp.
            showAtLocation(v, Gravity.NO_GRAVITY, 0, position[1] + 80)
            down_arrow_icon.visibility = View.GONE
            up_arrow_icon.visibility = View.VISIBLE
            val layoutParams = up_arrow_icon.layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.leftMargin = position[0] - 25
                up_arrow_icon.layoutParams = layoutParams
            }
        }
    }
}
