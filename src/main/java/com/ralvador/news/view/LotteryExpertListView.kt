/*
 * Shows a horizontal strip of expert avatars and names that never handles touches itself. The
 * layout is inflated in init, so the RecyclerView exists before setup. The caller must call setup
 * to install a layout manager and a new adapter over the given list. The adapter keeps the list
 * reference it receives, and each row binds straight from that list by position.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.ext.substringSafe
import com.ralvador.news.entity.MatchExpertLiveInfoEntity
import com.renvato.core.R

class LotteryExpertListView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null)
    : LinearLayout(mContext, attrs) {

    private var expertListView: RecyclerView? = null
    private var myAdapter: LotteryExpertListView.MyAdapter? = null

    init {
        initView()
    }

    private fun initView() {
        View.inflate(mContext, R.layout.lottery_expert_list, this)
        expertListView = findViewById(R.id.expert_list)
    }

    /**
     * Each call replaces both the layout manager and the adapter, so calling it again rebinds
     * everything; a null list yields zero items.
     */
    fun setup(list: MutableList<MatchExpertLiveInfoEntity>?) {
        expertListView?.apply {
            layoutManager = CommonLinearLayoutManager(context, HORIZONTAL, false)
        }
        myAdapter = MyAdapter(context, list)
        expertListView?.adapter = myAdapter
    }

    // 拦截全部触摸事件，列表本身不响应点击和滑动
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * setData swaps the stored list without notifying observers, so the RecyclerView reflects the
     * new list only when it next rebinds.
     */
    private class MyAdapter(private val mContext: Context, private var expertLiveInfoEntityList: MutableList<MatchExpertLiveInfoEntity>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ExpertViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_match_expert, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The !! relies on getItemCount returning 0 while the list is null, so rows are bound
            // only while a list is held.
            val entity = expertLiveInfoEntityList!![position]
            // Null elements become GONE rows rather than being skipped, so adapter positions still
            // match list indices.
            if (entity == null) {
                holder.itemView.visibility = View.GONE
                return
            }
            (holder as ExpertViewHolder).itemView.visibility = View.VISIBLE
            holder.expertIv.setImageURI(entity.expert_avatar)
            // Experts with is_living == 1 get the theme colour; every other value gets grey.
            holder.expertName.setTextColor(mContext.resources.getColor(if (entity.is_living == 1) R.color.theme_color else R.color.grey61))
            // Names longer than three characters are shortened with substringSafe(0, 2) plus an
            // ellipsis; empty names and names of three or fewer characters are shown unchanged.
            if (!TextUtils.isEmpty(entity.name) && entity.name!!.length > 3) {
                holder.expertName.text = "${entity.name?.substringSafe(0, 2)}..."
            } else {
                holder.expertName.text = entity.name
            }
        }

        override fun getItemCount(): Int {
            return expertLiveInfoEntityList?.size ?: 0
        }

        fun setData(list: MutableList<MatchExpertLiveInfoEntity>?) {
            expertLiveInfoEntityList = list
        }
        private class ExpertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            var expertIv:UnifyImageView = itemView.findViewById(R.id.expert_head)
            var expertName:TextView = itemView.findViewById(R.id.expert_name)
        }
    }
}
