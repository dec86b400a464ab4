/*
 * Lists recommended accounts with a follow control per cell, using each model's viewType to pick
 * an account cell (0) or a "more" cell (1). The constructor joins every item's user_id into
 * userIds, which is passed to FollowRequester.follow together with the tapped account's id. The
 * FollowCallback results then drive the adapter: a toast on failure or success, removal of the
 * item on onRemove, and on onReplace a shrink, swap and grow animation that writes the new model
 * into the list and rebinds the same holder. Tapping elsewhere on a cell opens its scheme through
 * SchemeRouter.
 */
package com.ralvador.news.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.news.listener.FollowCallback
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.FollowRequester
import com.ralvador.news.util.ToastUtils
import com.renvato.core.R
import com.renvato.core.databinding.ItemFeedRecommendBinding
import com.renvato.core.databinding.ItemFeedRecommendMoreBinding
import router.SchemeRouter

class FeedRecommendAdapter constructor(
        context: Context,
        var list: MutableList<NewsGsonModel>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context = context
    /**
     * One requester shared by every cell's follow tap.
     */
    var helper: FollowRequester = FollowRequester()
    /**
     * Built once in init from the initial list; onRemove and onReplace change the list but do not
     * rebuild it.
     */
    var userIds: String? = null

    init {
        // 拼接所有推荐用户的 id，以逗号分隔
        if (list.isNullOrEmpty().not()) {
            val stringBuffer = StringBuilder()
            list?.forEach {
                stringBuffer.append(it.user_id)
                stringBuffer.append(",")
            }
            // Drops the trailing comma, e.g. ids 12, 34 and 56 give "12,34,56"; the isNullOrEmpty
            // check means the builder holds at least one comma, so length - 1 is never negative.
            userIds = stringBuffer.substring(0, stringBuffer.length - 1)
        }
    }

    fun getItem(position: Int): NewsGsonModel? {
        return list?.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions default to type 0.
        val item = getItem(position) ?: return 0
        return item.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        when (getItemViewType(position)) {
            0 -> {
                (holder as FollowViewHolder).bind(item, position)
            }

            1 -> {
                (holder as MoreViewHolder).bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0: 推荐的账号，1: “更多”入口
        when (viewType) {
            0 -> {
                // With a null parent, the XML root's layout params are not applied.
                val view = LayoutInflater.from(context).inflate(R.layout.item_feed_recommend, null)
                return FollowViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_feed_recommend_more, null)
                return MoreViewHolder(view)
            }

            else -> null!!
        }
    }

    inner class FollowViewHolder constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var binding: ItemFeedRecommendBinding? = DataBindingUtil.bind(itemView!!)

        /**
         * position is the index captured at bind time; the follow callbacks below reuse it to
         * index list.
         */
        fun bind(model: NewsGsonModel, position: Int) {
            // Any type other than 0 gets the fixed "more" icon and label, while intro is shown for
            // both cases.
            if (model.viewType == 0) {
                binding?.iconView?.setImageURI(model.icon)
                binding?.nameView?.text = model.name
            } else {
                binding?.iconView?.setImageURI("res://drawable/${R.drawable.follow_more}")
                binding?.nameView?.text = context.getString(R.string.follow_more)
            }
            binding?.descView?.text = model.intro

            itemView.setOnClickListener {
                // Type 1 always routes to the account tab and other types use the model's own
                // scheme; a null intent makes the tap a no-op.
                val scheme = if (model.viewType == 1) {
                    "ralvador:///feed/account_tab"
                } else {
                    model.scheme
                }

                val intent = SchemeRouter.getInstance().getIntent(context, scheme)
                if (null != intent) {
                    context.startActivity(intent)
                }
            }

            binding?.linearLayout?.setOnClickListener {
                // A logged-out user is sent to the login route with jump_when_success set to
                // false, and no follow request is made.
                if (AppUtils.isLogin(context).not()) {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation()
                    return@setOnClickListener
                }

                helper.follow(userIds, model.user_id, object : FollowCallback {
                    override fun onFailure(msg: String?) {
                        ToastUtils.show(msg)
                    }

                    override fun onRemove() {
                        // Removes by the bind-time index and redraws everything, so the remaining
                        // cells are rebound with their new positions.
                        list?.removeAt(position)
                        notifyDataSetChanged()
                    }

                    override fun onFollowSuccess() {
                        ToastUtils.show("关注成功")
                    }

                    // 缩小当前条目，换成新的推荐后再放大
                    override fun onReplace(model: NewsGsonModel?) {
                        itemView.clearAnimation()

                        // Shrinks the cell to zero on both axes over 250 ms; the grow phase below
                        // takes another 250 ms, 500 ms in all.
                        val animator1 = ObjectAnimator.ofFloat(itemView, "scaleX", 1f, 0f)
                        val animator2 = ObjectAnimator.ofFloat(itemView, "scaleY", 1f, 0f)
                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(animator1, animator2)
                        animatorSet.duration = 250
                        animatorSet.start()

                        animatorSet.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // Runs only once the view is fully shrunk, so the swap to the new
                                // model and the rebind happen while it is invisible; the
                                // replacement must be non-null here.
                                list!![position] = model!!
                                bind(model, position)

                                animatorSet.removeAllListeners()
                                // Grows the rebound cell back from zero to full size on both axes.
                                val animator3 = ObjectAnimator.ofFloat(itemView, "scaleX", 0f, 1f)
                                val animator4 = ObjectAnimator.ofFloat(itemView, "scaleY", 0f, 1f)
                                val animatorSet2 = AnimatorSet()
                                animatorSet2.playTogether(animator3, animator4)
                                animatorSet2.duration = 250
                                animatorSet2.start()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationStart(animation: Animator) {
                            }
                        })
                    }
                })
            }
        }
    }

    inner class MoreViewHolder constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var binding: ItemFeedRecommendMoreBinding? = DataBindingUtil.bind(itemView!!)

        fun bind(model: NewsGsonModel) {
            // Only a click handler is set; the icon and text come from the inflated layout.
            itemView.setOnClickListener {
                val scheme = if (model.viewType == 1) {
                    "ralvador:///feed/account_tab"
                } else {
                    model.scheme
                }

                val intent = SchemeRouter.getInstance().getIntent(context, scheme)
                if (null != intent) {
                    context.startActivity(intent)
                }
            }
        }
    }
}
