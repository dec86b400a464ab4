/*
 * Binds one row of a ranked statistics list, either a header row or a player or team entry, into
 * views cached at construction. The secondary constructor splits a total width into five column
 * widths once, so rows built with it keep fixed columns; the primary constructor alone leaves
 * layout params untouched. bindModel runs on each bind: header rows (type 1) copy header labels
 * and hide the logo, while other rows pick a highlight line from levelType and pass the data model
 * to bindPersonOrTeam. bindPersonOrTeam fills rank, names, count and logo and attaches touch
 * listeners that lead to a player or team.
 */
package com.ralvador.data.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.data.view.TeamOnTouchListener
import com.ralvador.news.listener.PlayerClick
import com.ralvador.news.model.data.StatisticDataModel
import com.ralvador.news.model.data.StatisticUIModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.Constants
import com.ralvador.news.view.UnifyImageView
import com.renvato.core.R

class DataStatisticViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var numberView: TextView
    var logoView: UnifyImageView
    var playerView: TextView
    var countView: TextView
    var teamView: TextView
    var rowLayout: View
    var greenLine: View
    var greyLine: View
    /**
     * Column widths in pixels, set by initDataWidth; they stay 0 when only the primary constructor
     * runs, and countWidth ends as the width left over for the count column.
     */
    var numberWidth: Int = 0
    var playerWidth: Int = 0
    var imageWidth: Int = 0
    var teamWidth: Int = 0
    var countWidth: Int = 0

    init {
        numberView = itemView.findViewById(R.id.assistrank_item_number)
        teamView = itemView.findViewById(R.id.assistrank_item_team)
        playerView = itemView.findViewById(R.id.assistrank_item_player)
        countView = itemView.findViewById(R.id.assistrank_item_count)
        logoView = itemView.findViewById(R.id.assistrank_item_team_ico)
        greenLine = itemView.findViewById(R.id.greenline_playerassist)
        greyLine = itemView.findViewById(R.id.greyline_playerassist)
        rowLayout = itemView.findViewById(R.id.layout)
    }

    /**
     * The init block has already looked up the views at this point, so initDataWidth can assign
     * their layout params.
     */
    constructor(itemView: View, width: Int, isMulti: Boolean, attributeType: Int) : this(itemView) {
        initDataWidth(width, isMulti, attributeType)
    }

    fun bindModel(context: Context?, model: StatisticUIModel, refer: String?) {
        // For header rows, attributeType 2 needs at least three labels (player, team, count) and
        // type 3 at least two (player, count); a null or shorter header list leaves the texts
        // unchanged.
        if (model?.type == 1) {
            val header = model?.header
            if (model?.attributeType == 2) {
                if (header != null && header?.size!! >= 3) {
                    playerView.text = header[0]
                    teamView.text = header[1]
                    countView.text = header[2]
                }
            } else if (model?.attributeType == 3) {
                if (header != null && header?.size!! >= 2) {
                    playerView.text = header[0]
                    countView.text = header[1]
                }
            }

            // INVISIBLE rather than GONE keeps the logo column's space in the row.
            logoView.visibility = View.INVISIBLE
            rowLayout.setBackgroundResource(R.color.lib_color_bg6)
            rowLayout.setPadding(0, 0, 0, 0)
        } else {
            // levelType 1 shows the green line and the item1 background, and every other value
            // shows the grey line; each branch hides the other line so only one is visible.
            if (model?.levelType == 1) {
                itemView.setBackgroundResource(R.drawable.lib_selector_item1_bg)
                greenLine.visibility = View.VISIBLE
                greyLine.visibility = View.INVISIBLE
            } else {
                itemView.setBackgroundResource(R.drawable.lib_selector_item3_bg)
                greyLine.visibility = View.VISIBLE
                greenLine.visibility = View.INVISIBLE
            }

            bindPersonOrTeam(context, model.personModel, model.attributeType, refer)
        }
    }

    /**
     * 按 attributeType 绑定球员（2）或球队数据
     */
    fun bindPersonOrTeam(context: Context?, st: StatisticDataModel?, attributeType: Int, refer: String?) {
        if (st == null) return
        // attributeType 2 binds a player and any other value binds a team; the !! operators make
        // person_id, team_id, context and refer required here, and a null throws
        // NullPointerException.
        if (attributeType == 2) {
            numberView.text = st?.rank
            playerView.text = st?.person_name
            val personId = st?.person_id!!
            val weexInfo = st?.weex_info
            // One PlayerClick instance is shared by the name and the logo.
            val personClick = PlayerClick(personId, 1, context!!, refer, weexInfo)
            playerView.setOnTouchListener(personClick)
            logoView.setOnTouchListener(personClick)
            var logoUrl: String? = null
            // A null or empty person_logo falls back to a URL built from person_id plus ".png";
            // either form goes through AppUtils.formatImageUrl.
            if (!TextUtils.isEmpty(st?.person_logo)) {
                logoUrl = st?.person_logo
            } else {
                logoUrl = "https://img.app.example/data/pic/" + st?.person_id + ".png"
            }
            logoView.setImageURI(AppUtils.formatImageUrl(logoUrl));

            val teamName = st?.team_name
            teamView.text = teamName
            teamView.setOnTouchListener(TeamOnTouchListener(st?.team_id!!, context, refer!!))
            countView.text = st?.count
        } else {
            numberView.text = st?.rank
            // Team rows put the team name in playerView and leave teamView as it was.
            playerView.text = st?.team_name
            playerView.setOnTouchListener(TeamOnTouchListener(st?.team_id!!, context!!, refer!!))
            logoView.setOnTouchListener(TeamOnTouchListener(st?.team_id!!, context, refer))

            var logoUrl: String? = null
            if (!TextUtils.isEmpty(st?.team_logo)) {
                logoUrl = st?.team_logo
            } else {
                logoUrl = "https://img.app.example/data/pic/" + st?.team_id + ".png"
            }
            logoView.setImageURI(AppUtils.formatImageUrl(logoUrl));
            // Team logos are shown without circular rounding: the rounding params are read, set to
            // non-circular and written back to the hierarchy; a null value is written back
            // unchanged.
            val roundingParams = logoView.hierarchy.roundingParams
            roundingParams?.setRoundAsCircle(false)
            logoView.hierarchy.roundingParams = roundingParams
            countView.setText(st?.count)
        }
    }

    /** Item根据总定的总宽度动态初始化的各个宽度  */
    fun initDataWidth(countWidth: Int, isMulti: Boolean, originalType: Int) {
        // The parameter countWidth shadows the field, so a bare countWidth is the total width
        // while this.countWidth holds the remainder. With a total of 1200 and isMulti false:
        // number 1200/12 = 100, player 1200*3/10 = 360, image 1200/10 = 120, team 1200*3/12 = 300,
        // count 1200-100-360-120-300 = 320. With isMulti true, number is 120 and image 133,
        // leaving count 287. Because count is the remainder, the five widths always add up to the
        // total.
        this.countWidth = countWidth
        var count = 12
        numberWidth = countWidth / (if (isMulti) 10 else count)
        this.countWidth = countWidth - numberWidth
        playerWidth = countWidth * 3 / 10
        count = 10
        imageWidth = countWidth / (if (isMulti) 9 else count)
        teamWidth = countWidth * 3 / 12
        this.countWidth = (this.countWidth - playerWidth - imageWidth) - teamWidth

        //设置宽度、高度
        numberView.layoutParams = LinearLayout.LayoutParams(numberWidth, WRAP_CONTENT)
        // originalType 7 sets the team column to width 0 and gives its width to the player column,
        // so the row total stays the same.
        if (originalType == 7) {
            teamView.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT)
            playerView.layoutParams = LinearLayout.LayoutParams(playerWidth + teamWidth, WRAP_CONTENT)
        } else {
            teamView.layoutParams = LinearLayout.LayoutParams(teamWidth, WRAP_CONTENT)
            playerView.layoutParams = LinearLayout.LayoutParams(playerWidth, WRAP_CONTENT)
        }
        countView.layoutParams = LinearLayout.LayoutParams(this.countWidth, WRAP_CONTENT)
        // The logo gets its computed width but a fixed height from
        // Constants.DATA_ICON_LIMIT_HEIGHT.
        logoView.layoutParams = LinearLayout.LayoutParams(imageWidth, Constants.DATA_ICON_LIMIT_HEIGHT)
    }

    companion object {

        /**
         * Height used for the text columns built in initDataWidth.
         */
        private val WRAP_CONTENT: Int = LinearLayout.LayoutParams.WRAP_CONTENT
    }
}
