/*
 * Feeds a grid of ranked experts. Each cell shows an avatar, a name, an optional coloured tag, and
 * a medal image for the first three positions. setData swaps in a new list and refreshes the grid.
 * getView reuses cells through the Holder kept in each view's tag, so it sets every field on each
 * call: it clears the rank image and hides the tag when they don't apply, so a reused cell never
 * keeps the previous item's content.
 */
package com.ralvador.lottery.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ralvador.core.fresco.FrescoUtils
import com.ralvador.lottery.R
import com.ralvador.news.entity.ExpertDataEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView

class LotteryRankingGridAdapter(private val context: Context) : BaseAdapter() {

    /**
     * setData copies entries into this list, so later changes to the caller's list don't show
     * until setData is called again.
     */
    private val list = mutableListOf<ExpertDataEntity>()

    fun setData(mlist: MutableList<ExpertDataEntity>) {
        list.clear()
        list.addAll(mlist)
        notifyDataSetChanged()
    }

    /**
     * Returns the live internal list. Changing it directly skips notifyDataSetChanged.
     */
    fun getData() = list

    /**
     * Both branches give list.size, so an empty list gives 0.
     */
    override fun getCount() = if (list.size == 0) 0 else list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holder: Holder
        val view: View

        // A new cell is inflated without a parent, and its four child views are looked up once and
        // stored in a Holder on the view's tag for later reuse.
        if (convertView == null) {
            holder = Holder()
            view = LayoutInflater.from(context).inflate(R.layout.lottery_ranking_grid_item, null)
            holder.setRankImg(view.findViewById<ImageView>(R.id.rankImg))
            holder.setAvatar(view.findViewById<UnifyImageView>(R.id.net_avar))
            holder.setName(view.findViewById<TextView>(R.id.name))
            holder.setRadio(view.findViewById<TextView>(R.id.radio))
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as Holder
        }

        var mlist = list[position]
        // A null or empty avatar falls back to the default head image, so a reused cell never
        // shows the previous expert's photo.
        if (!TextUtils.isEmpty(mlist?.avatar)) {
            holder.getAvatar2()?.controller = FrescoUtils.buildController(mlist?.avatar)
        } else {
            holder.getAvatar2()?.setImageResource(R.drawable.lib_icon_default_user_head)
        }

        holder.getName2()?.text = mlist?.name

        if (!TextUtils.isEmpty(mlist?.tag)) {
            holder.getRadio()?.text = mlist?.tag
            holder.getRadio()?.visibility = View.VISIBLE
            // On a freshly inflated cell the height may still be 0 before layout. The posted call
            // below reapplies the background once the tag view has its real height.
            holder.getRadio()?.let { radioView ->
                AppUtils.setTagBackground(context, radioView, mlist?.tag_color
                        ?: "", radioView.height, 0.7f, false)
            }
            // re-apply once the tag view has been laid out and its height is known
            holder.getRadio()?.post {
                AppUtils.setTagBackground(context, holder.getRadio()!!, mlist?.tag_color ?: "",
                        holder.getRadio()!!.height, 0.7f, false)
            }
        } else {
            // Hiding the tag stops a reused cell from showing the tag of the item it last
            // displayed.
            holder.getRadio()?.visibility = View.GONE
        }

        // Only positions 0–2 get a rank drawable. Any other position has its image cleared.
        when (position) {
            0 -> {
                holder.getRankImg()?.setImageResource(R.drawable.ic_rank_one)
            }
            1 -> {
                holder.getRankImg()?.setImageResource(R.drawable.ic_rank_two)
            }
            2 -> {
                holder.getRankImg()?.setImageResource(R.drawable.ic_rank_three)
            }
            else -> {
                holder.getRankImg()?.setImageDrawable(null)
            }
        }


        return view
    }

    /**
     * Holds the four child views of one cell. The avatar and name getters carry a 2 suffix, but
     * the radio and rank getters do not.
     */
    class Holder {
        private var avatar: UnifyImageView? = null
        private var name: TextView? = null
        private var radio: TextView? = null
        private var rankImg: ImageView? = null

        fun getAvatar2(): UnifyImageView? {
            return avatar
        }

        fun getName2(): TextView? {
            return name
        }

        fun getRadio(): TextView? {
            return radio
        }

        fun setName(name: TextView?) {
            this.name = name
        }

        fun setAvatar(avatar: UnifyImageView?) {
            this.avatar = avatar
        }

        fun setRadio(radio: TextView?) {
            this.radio = radio
        }

        fun getRankImg(): ImageView? {
            return rankImg
        }

        fun setRankImg(rankImg: ImageView?) {
            this.rankImg = rankImg
        }
    }
}
