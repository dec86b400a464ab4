/*
 * Shows followed accounts as fixed-width cells in a RecyclerView, where each model's viewType
 * picks an account cell (0) or a trailing "more" cell (1). getItemViewType reads the type from the
 * model, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder to
 * the matching class before binding it. Tapping an account opens FeedAccountFragment as a dialog
 * over a copy of the list without its final element. Tapping the "more" cell routes to the account
 * tab through SchemeRouter.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.ext.subString
import com.ralvador.news.fragment.FeedAccountFragment
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.renvato.core.R
import com.renvato.core.databinding.ItemFeedFollowBinding
import com.renvato.core.databinding.ItemFeedFollowMoreBinding
import router.SchemeRouter

class FeedFollowAdapter constructor(
        context: Context,
        var list: List<NewsGsonModel>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used for inflation, strings, screen width and starting activities; the account-cell click
     * casts it to FragmentActivity, so it must be one for that tap to open the dialog.
     */
    var context: Context = context

    fun getItem(position: Int): NewsGsonModel? {
        return list?.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list fall back to type 0 instead of failing.
        val item = getItem(position) ?: return 0
        return item.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        // The cast relies on onCreateViewHolder having built this holder from the same type value.
        when (getItemViewType(position)) {
            0 -> {
                (holder as FollowViewHolder).bindFollow(item, position)
            }

            1 -> {
                (holder as FollowMoreViewHolder).bind()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0: 关注的账号，1: “更多”入口
        when (viewType) {
            0 -> {
                // Inflating with a null parent leaves the XML root's layout params unapplied,
                // which is why each bind sets its own LinearLayout params.
                val view = LayoutInflater.from(context).inflate(R.layout.item_feed_follow, null)
                return FollowViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_feed_follow_more, null)
                return FollowMoreViewHolder(view)
            }

            else -> null!!
        }
    }

    inner class FollowViewHolder constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var binding: ItemFeedFollowBinding? = DataBindingUtil.bind(itemView!!)

        fun bindFollow(model: NewsGsonModel, position: Int) {
            binding?.icon?.setImageURI(model.icon)

            var name = model.name
            if (TextUtils.isEmpty(name)) {
                binding?.name?.text = ""
            } else {
                //名字过长时截断
                if (name!!.length > 4) {
                    // Only names longer than four characters are cut and get "..." appended; a
                    // name of exactly four characters is shown whole.
                    name = name.subString(0, 4) + "..."
                }
                binding?.name?.text = name
            }

            itemView.setOnClickListener {
                val list = ArrayList<NewsGsonModel>()
                // Copies the whole adapter list and drops its last entry; since only the tail is
                // removed, position still points at the same item in the copy.
                list.addAll(this@FeedFollowAdapter.list!!)
                list.removeAt(list.size - 1)

                val dialog = FeedAccountFragment.getInstance(list, position)
                dialog.show((context as FragmentActivity).supportFragmentManager, dialog.tag)
            }

            //设置宽度
            val width = AppUtils.getScreenWidth(context) / 5
            val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            binding?.rootView?.layoutParams = layoutParams
        }
    }

    inner class FollowMoreViewHolder constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var binding: ItemFeedFollowMoreBinding? = DataBindingUtil.bind(itemView!!)

        fun bind() {
            binding?.icon?.setImageURI("res://drawable/${R.drawable.follow_more}")
            binding?.name?.text = context.getString(R.string.follow_more)

            itemView.setOnClickListener {
                // When the router returns no intent for the scheme, the tap does nothing.
                val intent = SchemeRouter.getInstance().getIntent(context, "ralvador:///feed/account_tab")
                if (null != intent) {
                    context.startActivity(intent)
                }
            }

            //设置宽度
            val width = AppUtils.getScreenWidth(context) / 5
            val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            binding?.rootView?.layoutParams = layoutParams
        }
    }
}
