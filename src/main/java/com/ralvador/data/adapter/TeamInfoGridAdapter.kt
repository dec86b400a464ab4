/*
 * Fills a grid of team facts, one cell per TeamBaseInfoModel, showing value above key. Cells with
 * a scheme get a right arrow and open the intent SchemeRouter builds for it. Views are recycled
 * through a ViewHolder kept in the view tag. Because of that, each bind resets the arrow, click
 * listener and divider visibility.
 */
package com.ralvador.data.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ralvador.data.R
import com.ralvador.news.model.TeamBaseInfoModel
import com.ralvador.news.util.DensityUtils
import router.SchemeRouter

class TeamInfoGridAdapter(private val context: Context, private val list: List<TeamBaseInfoModel>?) : BaseAdapter() {

    override fun getCount(): Int {
        // A null or empty list gives 0, so getItem is never reached for a missing list.
        return if (list == null || list.size == 0) 0 else list.size
    }

    override fun getItem(position: Int): TeamBaseInfoModel {
        // Called only with positions below getCount, so list is non-null here.
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var view =convertView

        if (view == null) {
            holder = ViewHolder()
            // The view is inflated without a parent, so its root layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_team_info, null)

            holder.resultView = view!!.findViewById(R.id.match_result)
            holder.nameView = view.findViewById(R.id.match_name)
            holder.divider = view.findViewById(R.id.view)

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val model = getItem(position)
        model?.run{
            holder.resultView?.setText(value)
            holder.nameView?.setText(key)
            // A recycled cell may still carry the arrow and listener of a schemed item, so both
            // are cleared explicitly.
            if (TextUtils.isEmpty(scheme)) {
                holder.nameView?.setCompoundDrawables(null, null, null, null)//不要箭头
                view.setOnClickListener(null)
                view.isClickable = false
            } else {
                val mRight = context.resources.getDrawable(R.drawable.icon_arrow_right_white)
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // 12dp square first.
                mRight.bounds = Rect(0, 0, DensityUtils.dip2px(context, 12f), DensityUtils.dip2px(context, 12f))
                holder.nameView?.setCompoundDrawables(null, null, mRight, null)//箭头
                //响应点击 开启对应url
                view.setOnClickListener {
                    val intent = SchemeRouter.getInstance().getIntent(context, model.scheme)
                    // Starting only a resolvable intent avoids ActivityNotFoundException when no
                    // app handles the scheme.
                    if (intent != null
                        && intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                }
            }
        }

        // Hides the divider on positions 2, 5, 8 and so on, the last of each group of three.
        // Position 5 gives (5-2)%3 = 0, so its divider is gone. Position 0 gives -2, so its
        // divider stays visible.
        if ((position - 2) % 3 == 0) {
            holder.divider?.visibility = View.GONE
        } else {
            holder.divider?.visibility = View.VISIBLE
        }
        return view
    }

    /**
     * Caches the three child views so recycled cells skip findViewById.
     */
    class ViewHolder {
        var resultView: TextView? = null
        var nameView: TextView? = null
        var divider: View? = null
    }
}
