/*
 * Fills a share-image header with either a match summary or a ranking or knockout caption,
 * depending on which setData overload and type code the caller passes. Construction inflates the
 * layout into this view and caches each child once. setData then picks the header image, the
 * background color and which of three sections (big match, small match, text) is visible. Types 1
 * and 2 hand off to setMatchBigData or setMatchSmallData, which share their title and score rules
 * through getMatchTile. Types 3 and 4 build two captions, the lower one stamped with the current
 * date from getDateToString, and a null model hides the whole view.
 */
package com.ralvador.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.news.model.MatchModel
import com.ralvador.news.model.gson.RankingGsonModel
import com.alvoro.core.DateHelper
import com.renvato.core.R
import java.text.SimpleDateFormat
import java.util.Date

class ShareTitleView : LinearLayout {
	private val mContext: Context

	/**
	 * Set from inflate with this view as the root, so it refers to this view itself, and hiding it
	 * hides the whole header.
	 */
	private var rootView: View? = null
	private var top_title_img: ImageView? = null
	private var parent_layout: LinearLayout? = null

	// 大比赛
	private var match_layout_big: RelativeLayout? = null
	private var a_icon_big: UnifyImageView? = null
	private var a_name_big: TextView? = null
	private var b_icon_big: UnifyImageView? = null
	private var b_name_big: TextView? = null
	private var match_title_big: TextView? = null
	private var time_point_big: TextView? = null

	// 小比赛
	private var match_layout_small: RelativeLayout? = null
	private var a_icon_small: UnifyImageView? = null
	private var a_name_small: TextView? = null
	private var b_icon_small: UnifyImageView? = null
	private var b_name_small: TextView? = null
	private var match_title_small: TextView? = null
	private var time_point_small: TextView? = null
	private var txt_layout: LinearLayout? = null
	private var top_txt: TextView? = null
	private var bottom_txt: TextView? = null

	constructor(context: Context) : super(context) {
		mContext = context
		initView()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		mContext = context
		initView()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		mContext = context
		initView()
	}

	/**
	 * Falls back to the competition name when match_title is null or empty, e.g. match_title ""
	 * and competition_name "Cup" gives "Cup".
	 */
	private fun getMatchTile(entity : MatchModel): String? {
		return if (!TextUtils.isEmpty(entity.match_title)) entity.match_title else entity.competition_name
	}

	/**
	 * Runs from every constructor before any setData call. Later setters reach these cached
	 * children through safe calls, so an id missing from the layout is silently skipped.
	 */
	private fun initView() {
		rootView = inflate(context, R.layout.view_share_title, this)
		top_title_img = rootView?.findViewById(R.id.top_title_img)
		parent_layout = rootView?.findViewById(R.id.parent_layout)
		match_layout_big = rootView?.findViewById(R.id.match_layout_big)
		a_icon_big = rootView?.findViewById(R.id.a_icon_big)
		a_name_big = rootView?.findViewById(R.id.a_name_big)
		b_icon_big = rootView?.findViewById(R.id.b_icon_big)
		b_name_big = rootView?.findViewById(R.id.b_name_big)
		match_title_big = rootView?.findViewById(R.id.match_title_big)
		time_point_big = rootView?.findViewById(R.id.time_point_big)
		match_layout_small = rootView?.findViewById(R.id.match_layout_small)
		a_icon_small = rootView?.findViewById(R.id.a_icon_small)
		a_name_small = rootView?.findViewById(R.id.a_name_small)
		b_icon_small = rootView?.findViewById(R.id.b_icon_small)
		b_name_small = rootView?.findViewById(R.id.b_name_small)
		match_title_small = rootView?.findViewById(R.id.match_title_small)
		time_point_small = rootView?.findViewById(R.id.time_point_small)
		txt_layout = rootView?.findViewById(R.id.txt_layout)
		top_txt = rootView?.findViewById(R.id.top_txt)
		bottom_txt = rootView?.findViewById(R.id.bottom_txt)
	}

	@SuppressLint("SetTextI18n")
	private fun setMatchBigData(model: MatchModel?) {
		if (model == null) {
			match_layout_big?.visibility = View.GONE
			return
		}
		// Each mode writes its own background color onto the shared parent, so whichever mode is
		// applied last decides the color.
		parent_layout?.setBackgroundColor(-0xD4C9C0)
		a_icon_big?.setImageURI(model.team_A_logo ?: "")
		a_name_big?.text = model.team_A_name
		b_icon_big?.setImageURI(model.team_B_logo ?: "")
		b_name_big?.text = model.team_B_name
		// Only a status of exactly "Fixture" counts as not started; any other value, including
		// null, takes the score branch.
		if ("Fixture" == model.status) {
			match_title_big?.text = getMatchTile(model)
			time_point_big?.text = DateHelper.Companion.formatPlayTime(model.start_play)
		} else {
			// For any non-fixture match the start time moves into the title line, so the time slot
			// can carry the score.
			match_title_big?.text = DateHelper.Companion.formatPlayTime(model.start_play) + " " + getMatchTile(model)
			// A missing score shows as zero, e.g. fs_A "2" and fs_B null give "2 - 0".
			time_point_big?.text = (if (TextUtils.isEmpty(model.fs_A)) "0" else model.fs_A) + " - " +
					if (TextUtils.isEmpty(model.fs_B)) "0" else model.fs_B
		}
	}

	/**
	 * Follows the same rules as setMatchBigData, but writes to the small section and uses a
	 * different background color.
	 */
	private fun setMatchSmallData(model: MatchModel?) {
		if (model == null) {
			match_layout_small?.visibility = View.GONE
			return
		}
		parent_layout?.setBackgroundColor(-0xCCC2BA)
		a_icon_small?.setImageURI(model.team_A_logo ?: "")
		a_name_small?.text = model.team_A_name
		b_icon_small?.setImageURI(model.team_B_logo ?: "")
		b_name_small?.text = model.team_B_name
		if ("Fixture" == model.status) {
			match_title_small?.text = getMatchTile(model)
			time_point_small?.text = DateHelper.Companion.formatPlayTime(model.start_play)
		} else {
			match_title_small?.text = DateHelper.Companion.formatPlayTime(model.start_play) + " " + getMatchTile(model)
			time_point_small?.text = (if (TextUtils.isEmpty(model.fs_A)) "0" else model.fs_A) + " - " +
					if (TextUtils.isEmpty(model.fs_B)) "0" else model.fs_B
		}
	}

	/**
	 * Only types 3 and 4 change anything; any other type leaves the view as it was. Both hide the
	 * two match sections and show the text section instead.
	 */
	fun setData(model: RankingGsonModel?, mSeasonTime: String?, type: Int) {
		if (model == null) {
			rootView?.visibility = View.GONE
			return
		}
		when (type) {
			//排名图
			3 -> {
				parent_layout?.setBackgroundColor(-0xD8CFC7)
				top_title_img?.setImageResource(R.drawable.share_rank)
				match_layout_big?.visibility = View.GONE
				match_layout_small?.visibility = View.GONE
				txt_layout?.visibility = View.VISIBLE
				// The season text comes first and the model label second; a null mSeasonTime is
				// formatted as the text "null".
				top_txt?.text = String.format("%s赛季%s", mSeasonTime, model.label)
				// The cut-off date is the device clock at the moment setData runs, not a time
				// taken from the model.
				val date = System.currentTimeMillis()
				bottom_txt?.text = "截至" + getDateToString(date)
			}
			4 -> {
				parent_layout?.setBackgroundColor(-0xCCC2BA)
				top_title_img?.setImageResource(R.drawable.share_alignment_map)
				match_layout_big?.visibility = View.GONE
				match_layout_small?.visibility = View.GONE
				txt_layout?.visibility = View.VISIBLE
				top_txt?.text = String.format("%s%s淘汰赛", mSeasonTime, model.label)
				val date = System.currentTimeMillis()
				bottom_txt?.text = "截至" + getDateToString(date)
			}
		}
	}

	/**
	 * Only type 1 (big section) and type 2 (small section) are handled. Each shows exactly one
	 * match section and hides the text section before filling it.
	 */
	fun setData(model: MatchModel?, type: Int) {
		if (model == null) {
			rootView?.visibility = View.GONE
			return
		}
		when (type) {
			//比赛首发
			1 -> {
				top_title_img?.setImageResource(R.drawable.share_match_line_up)
				match_layout_big?.visibility = View.VISIBLE
				match_layout_small?.visibility = View.GONE
				txt_layout?.visibility = View.GONE
				setMatchBigData(model)
			}
			2 -> {
				top_title_img?.setImageResource(R.drawable.share_player_performance)
				match_layout_big?.visibility = View.GONE
				match_layout_small?.visibility = View.VISIBLE
				txt_layout?.visibility = View.GONE
				setMatchSmallData(model)
			}
		}
	}

	companion object {
		/**
		 * Formats with the pattern yyyy-MM-dd in the default time zone and locale; any exception
		 * is printed and turned into an empty string.
		 */
		fun getDateToString(milSecond: Long): String {
			try {
				val date = Date(milSecond)
				val format = "yyyy-MM-dd"
				val sdf = SimpleDateFormat(format)
				return sdf.format(date)
			} catch (e: Exception) {
				e.printStackTrace()
				return ""
			}

		}

	}
}
