/*
 * Inflates a web title bar into this FrameLayout and keeps references to its back, break, share,
 * title, subtitle, follow-count, game-center and menu-action views. Their clicks go to the
 * listener given to setListener. The title text goes to both the big and the little title views.
 * In the right-hand slot, each of showShareView, showFollowCount and showGameCenter hides the
 * other two views. setTitleAction chooses between a single text button and an icon that opens a
 * QuickTitleAction popup, and both paths report the chosen menu item as a fastjson string.
 */
package com.ralvador.library.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.danikula.videocache.ext.ColorParser
import com.alvoro.kit.QuickTitleAction
import com.ralvador.news.web.model.ConfigMenuNavModel
import com.renvato.core.R

class WebTitleViewInner : FrameLayout, TitleBarContract {
    private var mBackView: ImageView? = null
    private var mBreakView: ImageView? = null
    private var mShareView: ImageView? = null
    private var mActionImg: ImageView? = null
    private var mTvBig: TextView? = null
    private var mTvLittle: TextView? = null
    private var mTvSubTitle: TextView? = null
    private var mFollowCount: TextView? = null
    private var mGameCenter: TextView? = null
    private var mTvActionText: TextView? = null
    private var mListener: WebTitleListener? = null
    private var mView: View? = null
    /**
     * Tracks the little title's ellipsize mode; because it starts false, the first tap switches to
     * MARQUEE.
     */
    private var mIsTitleMaquee = false

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context!!, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Both action views are hidden first, so a null or empty list clears any earlier action.
     * Example: one item with a non-empty handler gives a text button; two items, or one item with
     * an empty handler, give the popup icon.
     */
    override fun setTitleAction(item: List<ConfigMenuNavModel>?){
        mTvActionText?.visibility = View.GONE
        mActionImg?.visibility = View.GONE
        if (item == null || item.isEmpty()){
            return
        }
        if (item.size == 1 && item[0] != null && !TextUtils.isEmpty(item[0]?.handler)) {
            mTvActionText?.visibility = View.VISIBLE
            mTvActionText?.text = item[0]?.text
            mTvActionText?.setOnClickListener {
                mListener?.let { listener ->
                    listener.onMenuClicked(item[0]?.handler, JSON.toJSONString(item[0]))
                }
            }
        } else {
            mActionImg?.visibility = View.VISIBLE
            mActionImg?.setOnClickListener { v ->
                showActionPop(v, item)
            }
        }
    }

    /**
     * Builds the labels in menu order, so a picked position maps straight back to menus[pos].
     */
    private fun showActionPop(view: View, menus: List<ConfigMenuNavModel>) {
        val action = QuickTitleAction()
        val list = ArrayList<String>()
        menus.forEach {
            // Any entry without text cancels the popup
            if (it == null || TextUtils.isEmpty(it.text)) {
                return
            }
            list.add(it.text)
        }
        action.show(context, mActionImg, list, object : QuickTitleAction.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                mListener?.let {
                    // getOrNull guards positions outside the list; such a pick is ignored rather
                    // than reported.
                    if (menus.getOrNull(pos) == null) {
                        return
                    }
                    try {
                        // Popup picks always use the fixed name onMenuItemClicked, while the
                        // single text button uses the item's handler.
                        it.onMenuClicked("onMenuItemClicked", JSON.toJSONString(menus[pos]))
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    private fun init() {
        // Inflating with a null root leaves the layout root's layout_* attributes unapplied, and
        // addView then gives it FrameLayout's default parameters. The findViewById calls below
        // find the children only after this addView.
        mView = inflate(context, R.layout.app_layout_web_title_innner, null)
        addView(mView)
        mBackView = findViewById(R.id.lib_title_web_back)
        mBreakView = findViewById(R.id.lib_title_web_break)
        mShareView = findViewById(R.id.iv_share)
        mTvBig = findViewById(R.id.tv_title_big)
        mTvLittle = findViewById(R.id.tv_title_little)
        mTvSubTitle = findViewById(R.id.tv_sub_title_little)
        mFollowCount = findViewById(R.id.tv_follow_count)
        mGameCenter = findViewById(R.id.game_center)
        mTvActionText = findViewById(R.id.title_action_text)
        mActionImg = findViewById(R.id.title_action_img)
        // Every click reads mListener at click time, so setListener may come after construction;
        // with no listener the click is dropped.
        mBackView?.setOnClickListener {
            mListener?.onBackClicked()
        }
        mBreakView?.setOnClickListener {
            mListener?.onBreakClicked()
        }
        mShareView?.setOnClickListener {
            mListener?.onRightClicked()
        }
        mTvLittle?.setOnClickListener {
            mListener?.onTitleClicked()
            // Toggle between truncated and scrolling title
            if (mIsTitleMaquee) {
                mTvLittle?.ellipsize = TextUtils.TruncateAt.END
                mIsTitleMaquee = false
            } else {
                mTvLittle?.ellipsize = TextUtils.TruncateAt.MARQUEE
                mIsTitleMaquee = true
            }
        }
    }

    /**
     * Nothing here hides the subtitle again, so an empty subtitle in a later setText leaves the
     * earlier one showing.
     */
    private fun setSubTitle(subTitle: String?) {
        mTvSubTitle?.visibility = View.VISIBLE
        mTvSubTitle?.text = subTitle
    }

    fun setBackgroundColor2(color: String?) {
        try {
            // If ColorParser throws on the string, the exception is printed and the background
            // keeps its earlier color.
            mView?.setBackgroundColor(ColorParser.parseColor(color))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setBackgroundColor2(color: Int) {
        try {
            mView?.setBackgroundColor(color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLeftButton(res: Int) {
        mBackView?.setImageResource(res)
    }

    override fun setLeftButton1(res: Int) {
        mBreakView?.setImageResource(res)
    }

    override fun setListener(listener: BaseTitleListener?) {
        mListener = listener
    }

    override fun setRightButton(res: Int) {
        mShareView?.setImageResource(res)
    }

    override fun setText(title: String?, subTitle: String?) {
        mTvBig?.text = title
        mTvLittle?.text = title
        if(!TextUtils.isEmpty(subTitle)){
            setSubTitle(subTitle)
        }
    }

    /**
     * Unlike setTitleColor, leaves the game-center text color as it was.
     */
    fun setTitle(title: String?, color: Int) {
        mTvBig?.text = title
        mTvLittle?.text = title
        mTvBig?.setTextColor(color)
        mTvLittle?.setTextColor(color)
    }

    fun setTitleColor(color: Int) {
        mTvBig?.setTextColor(color)
        mTvLittle?.setTextColor(color)
        mGameCenter?.setTextColor(color)
    }

    override fun showBreakView(show: Boolean) {
        mBreakView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty str changes nothing.
     */
    fun showFollowCount(str: String?, listener: View.OnClickListener?) {
        if (TextUtils.isEmpty(str)) {
            return
        }
        mShareView?.visibility = View.GONE
        mGameCenter?.visibility = View.GONE
        mFollowCount?.text = str
        mFollowCount?.visibility = View.VISIBLE
        mFollowCount?.setOnClickListener(listener)
    }

    fun showGameCenter(str: String?, listener: View.OnClickListener?) {
        if (TextUtils.isEmpty(str)) {
            return
        }
        mShareView?.visibility = View.GONE
        mFollowCount?.visibility = View.GONE
        mGameCenter?.text = str
        mGameCenter?.visibility = View.VISIBLE
        mGameCenter?.setOnClickListener(listener)
    }

    /**
     * Hides follow count and game center even when show is false, so the slot ends up with the
     * share button alone or with nothing.
     */
    override fun showShareView(show: Boolean) {
        mShareView?.visibility = if (show) View.VISIBLE else View.GONE
        mFollowCount?.visibility = View.GONE
        mGameCenter?.visibility = View.GONE
    }

}
