/*
 * Abstract RecyclerView adapter that lists user profiles, each with a follow button, on top of
 * LoadMoreRecyclerViewAdapter. A position that holds a user gets type 0 unless the base class
 * reports it as a load-more item (type 100). A position with no user uses the base class for its
 * view type, and type 100 also uses it for creation and binding. Subclasses supply onFollow, which
 * runs with the row position when a logged-in user taps follow; a logged-out tap opens login
 * instead. setList replaces the backing list and refreshes every row.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ItemDarenUserlistBinding
import com.ralvador.news.entity.ProfileUser
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper

abstract class DarenAdapter(context: Context, list: List<ProfileUser>?, scheme: String?) : LoadMoreRecyclerViewAdapter(context) {

    /**
     * Replaced only by setList. A null list counts as empty in both count methods and in
     * getUserAt.
     */
    private var users: List<ProfileUser>? = list

    private var scheme: String? = scheme

    /**
     * getCount and getItemCount both return just the user count; neither adds a slot here.
     */
    override fun getCount(): Int {
        return if (users != null) {
            users!!.size
        } else 0
    }

    override fun getItemCount(): Int {
        return if (users != null) {
            users!!.size
        } else 0
    }

    /**
     * Bounds-checked lookup. It returns null for a null list, a negative position or position >=
     * size; with 5 users, position 5 gives null.
     */
    fun getUserAt(position: Int): ProfileUser? {
        return if (users != null && position >= 0 && position < users!!.size) {
            users!![position]
        } else null
    }

    // 0: user item, 100: load-more footer
    override fun getItemViewType(position: Int): Int {
        // A position with no user takes its type from the base class.
        if (getUserAt(position) == null) return super.getItemViewType(position)
        return if (isLoadMoreItemView(position)) {
            100
        } else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                // Returns without binding if no user exists at this position.
                val item = getUserAt(position) ?: return
                (holder as DarenViewHolder).bind(position, item)
            }
            100 -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // Inflated without a parent view.
                val view = LayoutInflater.from(context).inflate(R.layout.item_daren_userlist, null)
                DarenViewHolder(view)
            }
            100 -> super.onCreateViewHolder(parent, viewType)
            // only user items and the load-more footer are supported
            else -> null!!
        }
    }

    inner class DarenViewHolder(itemView: View?) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView!!) {

        /**
         * Nullable, so each access in bind uses safe calls.
         */
        var binding: ItemDarenUserlistBinding? = DataBindingUtil.bind(itemView!!)

        fun bind(position: Int, user: ProfileUser) {
            binding?.apply {
                headImage?.setImageURI(user.getAvatar())
                usernameText?.setUsername(user, user.getMedal_url())
                followButton?.followButton?.apply {
                    // A null or empty relation is shown as "follow".
                    val status = (if (TextUtils.isEmpty(user.getRelation())) "follow" else user.getRelation())
                    AppUtils.setFollowStatus(this@DarenAdapter.context, this, status)
                }
                // Stores the row position on the button.
                followButton?.followButton?.tag = position
                // placeholder listener, replaced by the follow handler below
                followButton?.followButton?.setOnClickListener { }
                genderText?.let { AppUtils.setGender(this@DarenAdapter.context, it, user.getGender()) }
                var location_phrase = user.region?.phrase
                // With a region phrase, the text is the phrase, then the followed string, then the
                // follower total. For phrase "X" and 12 followers this gives "X" + followed +
                // "12". With no region or an empty phrase, the location_unknow string takes the
                // phrase's place.
                if (user.region != null && !TextUtils.isEmpty(user.region?.phrase)) {
                    locationText?.text = "" + location_phrase + this@DarenAdapter.context?.getString(R.string.followed) + user.getFollowers_total()
                } else {
                    locationText?.text = "" + this@DarenAdapter.context?.getString(R.string.location_unknow) + this@DarenAdapter.context?.getString(R.string.followed) + user.getFollowers_total()
                }
                binding?.followButton?.followButton?.setOnClickListener {
                    // A logged-out user is sent to the login route, with jump_when_success false
                    // and scheme as msg_refer, and onFollow is skipped.
                    if (!AppUtils.isLogin(itemView.context)) {
                        ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", scheme).navigation()
                        return@setOnClickListener
                    }
                    // Uses the position captured when this row was bound.
                    onFollow(position)
                }
            }
            // Tapping anywhere on the row opens the user center with the user's name, id and
            // avatar, plus the scheme.
            itemView.setOnClickListener {
                ShareHelper.openUserCenter(itemView.context, user.getUsername(), user.id, user.getAvatar(), scheme)
            }
        }
    }

    abstract fun onFollow(position: Int)

    /**
     * notifyDataSetChanged rebinds every visible row from the new list.
     */
    fun setList(list: List<ProfileUser>?) {
        users = list
        notifyDataSetChanged()
    }
}
