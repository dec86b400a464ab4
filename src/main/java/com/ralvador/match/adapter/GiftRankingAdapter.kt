/*
 * Shows a gift ranking as a RecyclerView list built from a flat list of GiftRankingUIItemEntity
 * rows, where each row's showType picks both a layout and a holder class. onCreateViewHolder maps
 * view types 1 to 6 to holders, and onBindViewHolder passes each row's entity to that holder's
 * bind method. Each holder reads one part of the entity: info, home and guest, gift, user, or
 * typeTitle. When that part is null, the holder writes blank values so a recycled view does not
 * show the previous row's data. Profile clicks go through ShareHelper with the adapter's refer
 * value, and user rows nest a GridView fed by UserGiftAdapter.
 */
package com.ralvador.match.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvador.match.R
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter
import com.ralvador.news.entity.GiftPkRankingEntity
import com.ralvador.news.entity.GiftRankingUIItemEntity
import com.ralvador.news.entity.UserGiftPkRankingEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.view.MarkTextView
import com.ralvador.news.view.UnifyImageView

/**
 * A null rankingList is treated as an empty list everywhere. refer is passed unchanged to every
 * profile-opening call made by the holders.
 */
class GiftRankingAdapter(mContext: Context, private val rankingList: List<GiftRankingUIItemEntity>?, private val refer: String?) :
        LoadMoreRecyclerViewAdapter(mContext) {

    /**
     * Kept as a property because the constructor parameter is not one; inflation and the user-row
     * click listener both need it after construction.
     */
    private val giftContext = mContext

    /**
     * Returns the same size as getItemCount, so the base adapter's count hook and RecyclerView
     * agree on the number of rows.
     */
    override fun getCount(): Int {
        return rankingList?.size ?: 0
    }

    override fun getItemCount(): Int {
        return rankingList?.size ?: 0
    }

    /**
     * The value returned here is the viewType handed to onCreateViewHolder. A null list, an
     * out-of-range position or a null row all fall back to 1, which is the info card.
     */
    override fun getItemViewType(position: Int): Int {
        return rankingList?.getOrNull(position)?.showType ?: 1
    }

    /**
     * Positions at or beyond the list size are ignored, so nothing is bound for them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = rankingList ?: return
        if (list.isEmpty() || list.size <= position) {
            return
        }
        val entity = list.getOrNull(position)
        // The holder class, chosen earlier from showType, decides which part of the entity is
        // read. EmptyHolder has nothing to bind and falls into else.
        when (holder) {
            is InfoHolder -> {
                holder.bindInfo(entity)
            }
            is TypeTitleHolder -> {
                holder.titleView.text = entity?.typeTitle
            }
            is TeamTitleHolder -> {
                holder.bindTeams(entity)

            }
            is TeamHolder -> {
                holder.bindGift(entity)
            }
            is UserHolder -> {
                holder.bindUser(entity)
            }
            else -> {
                return
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match the showType values in the entities: 1 info card, 2 section
        // title, 3 team header, 4 per-gift comparison, 5 user row, 6 empty card. Any other value
        // throws NullPointerException.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            1 -> {
                InfoHolder(LayoutInflater.from(giftContext).inflate(R.layout.item_gift_ranking_info, parent, false))
            }
            2 -> {
                TypeTitleHolder(LayoutInflater.from(giftContext).inflate(R.layout.item_gift_ranking_type_title, parent, false))
            }
            3 -> {
                TeamTitleHolder(LayoutInflater.from(giftContext).inflate(R.layout.item_gift_ranking_team_title, parent, false))
            }
            4 -> {
                TeamHolder(LayoutInflater.from(giftContext).inflate(R.layout.item_gift_ranking_team, parent, false))
            }
            5 -> {
                UserHolder(LayoutInflater.from(giftContext).inflate(R.layout.item_gift_ranking_user, parent, false))
            }
            6 -> {
                EmptyHolder(LayoutInflater.from(giftContext).inflate(R.layout.item_gift_ranking_empty_card, parent, false))
            }
            else -> {
                throw NullPointerException()
            }
        }
        return holder
    }

    /**
     * Summary card showing the total number, the gift total and the MVP user, whose avatar and
     * name open that user's profile.
     */
    inner class InfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the last bound info, so the shared click listener reads the current row's MVP at
         * click time and not at bind time.
         */
        var rankingEntity: GiftPkRankingEntity? = null

        lateinit var clickListener: View.OnClickListener

        lateinit var userTotalView: TextView

        lateinit var priceTotalView: TextView

        lateinit var usernameView: TextView

        lateinit var userIcon: UnifyImageView

        lateinit var favIcon: UnifyImageView

        init {
            // Created once per holder and reused across rebinds, because it reads rankingEntity
            // only when clicked.
            clickListener = View.OnClickListener {
                openMvpUser()
            }
            userTotalView = itemView.findViewById(R.id.user_total)
            priceTotalView = itemView.findViewById(R.id.price_total)
            usernameView = itemView.findViewById(R.id.username)
            userIcon = itemView.findViewById(R.id.user_icon)
            favIcon = itemView.findViewById(R.id.fav_icon)
        }

        private fun openMvpUser() {
            if (rankingEntity != null) {
                // The guard skips the call until bindInfo has stored a non-null info. The MVP
                // name, id and avatar are passed along with refer.
                ShareHelper.NewsIntentFactory.openUserProfile(context, rankingEntity?.mvp_user, rankingEntity?.mvp_user_id, rankingEntity?.mvp_user_avatar, refer)
            }
        }

        fun bindInfo(entity: GiftRankingUIItemEntity?) {
            val info = entity?.info
            if (info != null) {
                rankingEntity = info
                userTotalView.text = info.total_number
                priceTotalView.text = rankingEntity?.gift_total
                usernameView.text = rankingEntity?.mvp_user
                userIcon.setImageURI(AppUtils.toImageUri(rankingEntity?.mvp_user_avatar))
                favIcon.setImageURI(AppUtils.toImageUri(rankingEntity?.mvp_user_homechannel_thumb))
                // The favorite icon shows only when the home-channel thumbnail is non-null and
                // non-empty, and is GONE otherwise.
                if (!TextUtils.isEmpty(rankingEntity?.mvp_user_homechannel_thumb)) {
                    favIcon.visibility = View.VISIBLE
                } else {
                    favIcon.visibility = View.GONE
                }
                userIcon.setOnClickListener(clickListener)
                usernameView.setOnClickListener(clickListener)
            } else {
                userTotalView.text = ""
                usernameView.text = ""
                priceTotalView.text = ""
                userIcon.setImageURI(AppUtils.toImageUri(""))
                favIcon.setImageURI(AppUtils.toImageUri(""))
            }
        }
    }

    inner class TypeTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.title)
        }

    }

    inner class TeamTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var homeIcon: UnifyImageView

        lateinit var guestIcon: UnifyImageView

        lateinit var homeNameView: TextView

        lateinit var guestNameView: TextView

        lateinit var homeCountView: TextView

        lateinit var guestCountView: TextView

        init {
            homeIcon = itemView.findViewById(R.id.home_icon)
            guestIcon = itemView.findViewById(R.id.guest_icon)
            homeNameView = itemView.findViewById(R.id.home_name)
            guestNameView = itemView.findViewById(R.id.guest_name)
            homeCountView = itemView.findViewById(R.id.home_count)
            guestCountView = itemView.findViewById(R.id.guest_count)

        }

        /**
         * The home and guest sides are handled independently. A missing side shows an empty name,
         * an empty logo and a count of "0", so one side can render while the other is absent.
         */
        fun bindTeams(entity: GiftRankingUIItemEntity?) {
            val home = entity?.home
            if (home != null) {
                homeNameView.text = home.team_name
                homeIcon.setImageURI(AppUtils.toImageUri(home.team_logo))
                homeCountView.text = home.gift_total
            } else {
                homeNameView.text = ""
                homeCountView.text = "0"
                homeIcon.setImageURI(AppUtils.toImageUri(""))
            }

            val guest = entity?.guest
            if (guest != null) {
                guestNameView.text = guest.team_name
                guestIcon.setImageURI(AppUtils.toImageUri(guest.team_logo))
                guestCountView.text = guest.gift_total
            } else {
                guestNameView.text = ""
                guestCountView.text = "0"
                guestIcon.setImageURI(AppUtils.toImageUri(""))
            }
        }
    }

    inner class TeamHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var giftIcon: UnifyImageView

        lateinit var homeCountView: TextView

        lateinit var guestCountView: TextView

        lateinit var leftProgress: ProgressBar

        lateinit var leftFailProgress: ProgressBar

        lateinit var rightProgress: ProgressBar

        lateinit var rightFailProgress: ProgressBar

        init {
            giftIcon = itemView.findViewById(R.id.gift_icon)
            homeCountView = itemView.findViewById(R.id.home_count)
            guestCountView = itemView.findViewById(R.id.guest_count)
            leftProgress = itemView.findViewById(R.id.progress_bar_left)
            leftFailProgress = itemView.findViewById(R.id.progress_bar_left_fail)
            rightProgress = itemView.findViewById(R.id.progress_bar_right)
            rightFailProgress = itemView.findViewById(R.id.progress_bar_right_fail)
        }

        /**
         * Compares home and guest counts for one gift. Which bar pair is visible depends on who
         * leads, and every bar's max is the combined total.
         */
        fun bindGift(entity: GiftRankingUIItemEntity?) {
            val gift = entity?.gift
            if (gift != null) {
                giftIcon.setImageURI(AppUtils.toImageUri(gift.image))
                homeCountView.text = gift.home_number.toString()
                guestCountView.text = gift.guest_number.toString()

                // avoid a zero max on the progress bars
                var total = gift.home_number + gift.guest_number
                if (total == 0) {
                    total = 1
                }
                // Home leads, so the left side uses leftProgress and the right side swaps to its
                // fail variant. For example, home 7 and guest 3 gives total 10, leftProgress 3 of
                // 10 (total minus home), and rightFailProgress 3 of 10.
                if (gift.home_number > gift.guest_number) {
                    leftFailProgress.visibility = View.GONE
                    rightProgress.visibility = View.GONE
                    leftProgress.visibility = View.VISIBLE
                    rightFailProgress.visibility = View.VISIBLE
                    with(leftProgress) {
                        max = total
                        progress = total - gift.home_number
                    }
                    with(rightFailProgress) {
                        max = total
                        progress = gift.guest_number
                    }
                } else if (gift.home_number == gift.guest_number) {
                    leftProgress.visibility = View.VISIBLE
                    rightProgress.visibility = View.VISIBLE
                    leftFailProgress.visibility = View.GONE
                    rightFailProgress.visibility = View.GONE
                    with(leftProgress) {
                        // Both counts are 0 here, so the left bar is forced to full (100 of 100)
                        // instead of 1 minus 0 of 1. The right bar ends at 0 of 1.
                        if (gift.home_number == 0) {
                            max = 100
                            progress = 100
                        } else {
                            max = total
                            progress = total - gift.home_number
                        }
                    }
                    with(rightProgress) {
                        max = total
                        progress = gift.guest_number
                    }
                } else {
                    leftProgress.visibility = View.VISIBLE
                    rightProgress.visibility = View.VISIBLE
                    leftFailProgress.visibility = View.GONE
                    rightFailProgress.visibility = View.GONE
                    with(leftProgress) {
                        if (gift.home_number == 0) {
                            max = 100
                            progress = 100
                        } else {
                            max = total
                            progress = total - gift.home_number
                        }
                    }
                    with(rightProgress) {
                        max = total
                        progress = gift.guest_number
                    }
                }
            } else {
                homeCountView.text = ""
                guestCountView.text = ""
            }
        }
    }

    inner class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set by bindUser and read by clickListener when the row is tapped, so a rebind changes
         * which profile opens.
         */
        var userEntity: UserGiftPkRankingEntity? = null

        /**
         * Uses giftContext rather than the context used by InfoHolder. The name, id and avatar are
         * read at click time, so they may be null before the first bind with a user.
         */
        private val clickListener = View.OnClickListener {
            ShareHelper.NewsIntentFactory.openUserProfile(giftContext, userEntity?.name, userEntity?.id, userEntity?.user_avatar, refer)
        }

        lateinit var orderView: TextView

        lateinit var orderIcon: ImageView

        lateinit var userIcon: UnifyImageView

        lateinit var usernameView: MarkTextView

        lateinit var totalView: TextView

        lateinit var giftGrid: GridView

        lateinit var mvpIcon: ImageView

        lateinit var itemRoot: View

        init {
            orderView = itemView.findViewById(R.id.order)
            orderIcon = itemView.findViewById(R.id.order_icon)
            userIcon = itemView.findViewById(R.id.user_icon)
            usernameView = itemView.findViewById(R.id.username)
            totalView = itemView.findViewById(R.id.total)
            giftGrid = itemView.findViewById(R.id.gridView)
            mvpIcon = itemView.findViewById(R.id.icon_mvp)
            itemRoot = itemView
        }

        fun bindUser(entity: GiftRankingUIItemEntity?) {
            val user = entity?.user
            if (user != null) {
                userEntity = user
                orderView.visibility = View.GONE
                orderIcon.visibility = View.VISIBLE
                // Ranks 1 to 3 get medal drawables in orderIcon. Any other rank hides the icon and
                // shows the number as text in orderView instead.
                when (userEntity?.rank) {
                    1 -> {
                        orderIcon.setImageResource(R.drawable.icon_gift_ranking_first)
                    }
                    2 -> {
                        orderIcon.setImageResource(R.drawable.icon_gift_ranking_second)
                    }
                    3 -> {
                        orderIcon.setImageResource(R.drawable.icon_gift_ranking_third)
                    }
                    else -> {
                        orderIcon.visibility = View.GONE
                        orderView.visibility = View.VISIBLE
                        orderView.text = userEntity?.rank.toString()
                    }
                }
                // Only rank 1 shows the MVP badge. The check repeats on every bind, so a recycled
                // row that is no longer first hides the badge.
                mvpIcon.visibility = if (userEntity?.rank == 1) View.VISIBLE else View.GONE
                userIcon.setImageURI(AppUtils.toImageUri(userEntity?.user_avatar))
                // The total is hidden when it is null, empty or the literal string "0". INVISIBLE
                // keeps its layout space, so the row width does not shift between users.
                if (!TextUtils.isEmpty(userEntity?.gift_total) && "0" != userEntity?.gift_total) {
                    totalView.visibility = View.VISIBLE
                    totalView.text = userEntity?.gift_total
                } else {
                    totalView.visibility = View.INVISIBLE
                }
                usernameView.setUsername(userEntity?.name, userEntity?.user_homechannel_thumb)
                // A fresh adapter is built on each bind from this user's gift list. A null
                // gift_list makes getCount return 0, so the grid is empty.
                giftGrid.adapter = UserGiftAdapter(userEntity?.gift_list)
                itemRoot.setOnClickListener(clickListener)
                // Disabling the grid keeps its cells from taking touches themselves.
                giftGrid.isEnabled = false
            } else {
                // No user present: the texts, grid, badge and click handler are reset. itemView is
                // the same view stored as itemRoot, so this removes the listener set in the other
                // branch.
                orderIcon.setImageURI(AppUtils.toImageUri(""))
                orderView.visibility = View.GONE
                totalView.visibility = View.INVISIBLE
                usernameView.setUsername("", "")
                giftGrid.adapter = UserGiftAdapter(ArrayList())
                itemView.setOnClickListener(null)
                mvpIcon.visibility = View.GONE
            }
        }
    }

    /**
     * BaseAdapter for the small gift grid inside a user row. A null list reports a count of 0, so
     * getView is never asked for a position.
     */
    inner class UserGiftAdapter(private val list: List<UserGiftPkRankingEntity.Gift>?) : BaseAdapter() {
        override fun getCount(): Int {
            return list?.size ?: 0
        }

        override fun getItem(position: Int): UserGiftPkRankingEntity.Gift? {
            return list?.getOrNull(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var mConvertView: View? = convertView
            // Relies on getView being called only for positions below getCount. A null list gives
            // count 0, so this line is not reached with a null list.
            val gift = list!![position]
            val holder: UserGiftViewHolder
            // Standard convertView reuse. A new cell is inflated and its views are cached in a tag
            // holder, while a reused cell reads that holder back, so findViewById runs once per
            // cell.
            if (mConvertView == null) {
                mConvertView = LayoutInflater.from(giftContext).inflate(R.layout.item_gift_ranking_user_gift, parent, false)
                holder = UserGiftViewHolder()
                holder.icon = mConvertView.findViewById(R.id.gift_icon)
                holder.count = mConvertView.findViewById(R.id.num)
                mConvertView.tag = holder
            } else {
                holder = mConvertView.tag as UserGiftViewHolder
            }
            holder.icon?.setImageURI(AppUtils.toImageUri(gift.gift_image))
            // Shows the count with an "x " prefix, for example a gift_number of 3 displays "x 3".
            holder.count?.text = "x ${gift.gift_number}"
            return mConvertView!!
        }


        /**
         * Caches the icon and count views of one grid cell. It is stored in the cell's tag and
         * recovered whenever the cell is reused.
         */
        inner class UserGiftViewHolder {
            var icon: UnifyImageView? = null
            var count: TextView? = null

        }
    }

    /**
     * Placeholder card for view type 6, with no bound data. The itemView argument must be
     * non-null, or the !! throws.
     */
    inner class EmptyHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
