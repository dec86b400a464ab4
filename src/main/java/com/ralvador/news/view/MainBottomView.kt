/*
 * Draws the app's five-tab bottom bar and keeps the current tab in its selected look. Each tab
 * takes its icon and text from the shared bottom-bar ad model when that model has a picture at the
 * tab's index. Otherwise it falls back to built-in drawables, colours and strings. onFinishInflate
 * drops an expired or short ad model, binds the child views and tags each one with its position. A
 * tap flows onClick → selectItem → setSelectedItem, which reverts the old tab with toNormal,
 * styles the new one and tells the listener which header alpha to use. The favourites tab keeps
 * its own state, filled by updateFavData and read by toNormal and setFavItemSelected.
 */
package com.ralvador.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.danikula.videocache.ext.ColorParser
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.core.CoreApp
import com.ralvador.news.R
import com.ralvador.news.model.FavModel
import com.ralvador.news.model.gson.MajorTeamGsonModel
import com.ralvador.news.util.ApiConfig.AppConstant
import com.ralvador.news.util.AppSettings
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 类描述：主页面底部视图
 * @see MainBottomViewListener
 */
@NBSInstrumented
class MainBottomView : ConstraintLayout, View.OnClickListener {

    /**
     * The context is force-unwrapped in every constructor, so passing a null context throws a
     * NullPointerException before any view setup runs.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * While this is null, onClick ignores every tap, including the login redirect, and
     * setSelectedItem sends no alpha callbacks.
     */
    private var mOnItemClickedListener: MainBottomViewListener? = null

    /**
     * Background view whose alpha setBackgroundAlpha writes and setSelectedItem compares against
     * before notifying the listener.
     */
    private var mBgView: View? = null

    private var mNewsView: MainBottomItemView? = null
    private var mMatchView: MainBottomItemView? = null
    private var mLotteryView: MainBottomItemView? = null
    private var mDataView: MainBottomItemView? = null
    /**
     * The favourites tab is an image only, with no label. mFavBgView behind it is coloured by
     * setFavItemSelected and cleared by toNormal.
     */
    private var mFavView: UnifyImageView? = null
    private var mFavBgView: View? = null

    /**
     * Starts at news (0), matching onFinishInflate, which draws the news tab in its selected
     * style. A call to setSelectedItem(0) right after inflation therefore returns at once.
     */
    private var currentPosition: Int = 0

    /**
     * -1f means no news alpha has been recorded yet, and setSelectedItem then treats it as 0. It
     * is written by setBackgroundAlpha while news is current, or directly by setNewsBgAlpha.
     */
    private var mNewsBgAlpha = -1f

    /**
     * When true, selecting any tab other than news always reports alpha 0 to the listener, even if
     * the background alpha is already 0.
     */
    @JvmField
    var hasSupperTopic = false

    private val mNoFollowFavIconResNormal = "res://" + CoreApp.getContext().packageName + "/2131233324"
    private val mNoFollowFavIconResSelected = "res://" + CoreApp.getContext().packageName + "/2131233327"

    /**
     * Icon pair used when mFavType is 1.
     */
    private val mFollowFavIconResNormal = "res://" + CoreApp.getContext().packageName + "/2131233325"
    private val mFollowFavIconResSelected = "res://" + CoreApp.getContext().packageName + "/2131233326"

    private var mFavTeamIcon: String? = null
    /**
     * mFavBgColor stays -1 when no team colour was parsed; setFavItemSelected then falls back to
     * its default green.
     */
    private var mFavType = 0 //0未设置关注 1现实关注 2关注球队
    private var mFavBgColor = -1

    /**
     * 底部ICON样式
     */
    interface Position {
        /**
         * The values are not in left-to-right order. The same numbers serve as view tags and as
         * indexes into the ad image list, so ad image 2 styles the favourites tab.
         */
        companion object {
            const val POSITION_NEWS = 0
            const val POSITION_MATCH = 1
            const val POSITION_LOTTERY = 3
            const val POSITION_DATA = 4
            const val POSITION_FAV = 2
        }
    }

    /**
     * 底部ICON选项监听
     */
    interface MainBottomViewListener {
        /**
         * 点击选项的响应
         *
         * @param position 选项
         */
        fun onItemClicked(position: Int)

        /**
         * 双击已选项的响应
         *
         * @param position 选项
         */
        fun onItemDoubleClicked(position: Int)

        /**
         * 透明度变化的响应
         *
         * @param alpha Float    透明度
         */
        fun onItemAlphaChanged(alpha: Float)
    }

    /**
     * The refresh flag last accepted by setNewsItemRefreshStatus. It is reapplied when news is
     * selected again and in refreshUI.
     */
    private var isRefresh = false

    /**
     * Returns null when there is no ad model, source or image list, or when the index is out of
     * range. With five images, position 4 gives the last one and position 5 gives null.
     */
    private fun getImageModel(position: Int): AdsModel.AdSourceModel.ImageModel? {
        var imageModel: AdsModel.AdSourceModel.ImageModel? = null
        if (AppConstant.sBottomBarAdsModel != null && AppConstant.sBottomBarAdsModel?.ad_source != null && AppConstant.sBottomBarAdsModel?.ad_source?.image != null && position in 0 until (AppConstant.sBottomBarAdsModel?.ad_source?.image?.size
                        ?: 0)) {
            imageModel = AppConstant.sBottomBarAdsModel?.ad_source?.image?.getOrNull(position)
        }
        return imageModel
    }

    /**
     * 去除按下的颜色
     *
     * @param position 按钮index
     */
    private fun toNormal(position: Int) {
        // Puts a tab back in its unselected look. An ad picture is used only when its pic is
        // non-empty; otherwise the built-in normal drawable with the secondary font colour is
        // used. The news branch also resets the label to its default string.
        val imageModel = getImageModel(position)
        when (position) {
            Position.POSITION_NEWS -> {
                if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                    mNewsView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
                } else {
                    mNewsView?.setup(R.drawable.lib_icon_tab1_normal, R.color.lib_color_font3, R.string.tabbtn_information)
                }
                return
            }
            Position.POSITION_MATCH -> {
                if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                    mMatchView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
                } else {
                    mMatchView?.setup(R.drawable.lib_icon_tab2_normal, R.color.lib_color_font3)
                }
                return
            }
            Position.POSITION_LOTTERY -> {
                if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                    mLotteryView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
                } else {
                    mLotteryView?.setup(R.drawable.lib_icon_tab3_normal, R.color.lib_color_font3)
                }
                return
            }
            Position.POSITION_DATA -> {
                if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                    mDataView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
                } else {
                    mDataView?.setup(R.drawable.lib_icon_tab4_normal, R.color.lib_color_font3)
                }
            }
            // An ad picture wins. Without one, the icon follows mFavType: type 2 shows the team
            // icon if it is non-empty, otherwise the no-follow icon. The background is cleared so
            // the selected colour does not linger.
            Position.POSITION_FAV -> {
                //我的状态比较复杂，现实关注、关注球队
                if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                    mFavView?.setImageURI(imageModel.pic)
                } else if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                    mFavView?.setImageURI(imageModel.pic)
                } else {
                    val icon: String? = when (mFavType) {
                        1 -> mFollowFavIconResNormal
                        2 -> if (!TextUtils.isEmpty(mFavTeamIcon)) mFavTeamIcon else mNoFollowFavIconResNormal
                        else -> mNoFollowFavIconResNormal
                    }
                    mFavView?.setImageURI(icon)
                }
                mFavBgView?.background = null
            }
        }
    }

    /**
     * Chooses the selected icon and background colour from mFavType. For example, type 2 with a
     * team icon and mFavBgColor -1 gives green #16B13A, and type 2 without an icon gives yellow
     * #fdce5a. An ad pic replaces only the icon; the colour is always applied.
     */
    private fun setFavItemSelected() {
        val imageRes = when (mFavType) {
            1 -> mFollowFavIconResSelected
            2 -> if (!TextUtils.isEmpty(mFavTeamIcon)) mFavTeamIcon else mNoFollowFavIconResSelected
            else -> mNoFollowFavIconResSelected
        }
        val bgColor = when (mFavType) {
            1 -> Color.parseColor("#16B13A")
            2 -> if (!TextUtils.isEmpty(mFavTeamIcon)) {
                if (mFavBgColor != -1) mFavBgColor else Color.parseColor("#16B13A")
            } else {
                Color.parseColor("#fdce5a")
            }
            else -> Color.parseColor("#fdce5a")
        }
        val imageModel = getImageModel(Position.POSITION_FAV)
        if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
            mFavView?.setImageURI(imageModel.pic)
        } else {
            mFavView?.setImageURI(imageRes)
        }
        mFavBgView?.setBackgroundColor(bgColor)
    }

    /**
     * 选中某项
     *
     * @param position 0 新闻,1 赛事,2 我的,3 其它,4 数据,
     */
    fun setSelectedItem(position: Int) {
        // Reselecting the current tab does nothing, so refreshUI is the way to restyle the current
        // tab.
        if (currentPosition == position) {
            return
        }

        // The old tab is reverted first. currentPosition must be updated before the styling below,
        // because setNewsItemRefreshStatus does nothing unless news is already current.
        toNormal(currentPosition)
        currentPosition = position

        // 透明度
        var newsBgAlpha = 0f
        if (position == Position.POSITION_NEWS) {
            // News restores its stored alpha (0 if none was recorded); every other tab uses 0.
            newsBgAlpha = if (mNewsBgAlpha == -1f) 0f else mNewsBgAlpha
        }

        //对比Header透明度
        if (mOnItemClickedListener != null) {
            // With a super topic, any non-news tab forces 0. Otherwise the callback fires only
            // when the value differs from the background's alpha; a missing background view gives
            // null, which never equals it, so the callback fires.
            if (hasSupperTopic && position != Position.POSITION_NEWS) {
                mOnItemClickedListener?.onItemAlphaChanged(0f)
            } else if (mBgView?.alpha != newsBgAlpha) {
                mOnItemClickedListener?.onItemAlphaChanged(newsBgAlpha)
            }
        }

        //对比按下状态
        when (position) {
            Position.POSITION_NEWS -> setNewsItemRefreshStatus(isRefresh)       //新闻
            Position.POSITION_MATCH -> {
                mMatchView?.also {
                    val imageModel = getImageModel(position)
                    // The selected look uses checked_pic and text_checked. Without a checked_pic,
                    // the built-in selected drawable with the primary font colour is used.
                    if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                        it.setup(imageModel.checked_pic, imageModel.text_checked)
                    } else {
                        it.setup(R.drawable.lib_icon_tab2_selected, R.color.lib_color_font1)
                    }
                }
            }
            Position.POSITION_LOTTERY -> {
                mLotteryView?.also {
                    val imageModel = getImageModel(position)
                    if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                        it.setup(imageModel.checked_pic, imageModel.text_checked)
                    } else {
                        it.setup(R.drawable.lib_icon_tab3_selected, R.color.lib_color_font1)
                    }
                }

            }
            Position.POSITION_DATA -> {
                mDataView?.also {
                    val imageModel = getImageModel(position)
                    if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                        it.setup(imageModel.checked_pic, imageModel.text_checked)
                    } else {
                        it.setup(R.drawable.lib_icon_tab4_selected, R.color.lib_color_font1)
                    }
                }
            }
            Position.POSITION_FAV -> {
                setFavItemSelected()
            }
        }
    }

    /**
     * 设置主Header透明度
     *
     * @param alpha Float 取值(0-1)
     */
    fun setBackgroundAlpha(alpha: Float) {
        // Skips repeat writes of the same value. The alpha is remembered only while news is
        // current, so switching back to news can restore it.
        if (mBgView?.alpha == alpha) {
            return
        }
        mBgView?.alpha = alpha
        if (currentPosition == Position.POSITION_NEWS) {
            mNewsBgAlpha = alpha
        }
    }

    /**
     * 设置新闻图标状态
     *
     * @param isRefresh Boolean 是否是刷新状态
     */
    fun setNewsItemRefreshStatus(isRefresh: Boolean) {
        // Ignored, and the flag is not stored, unless news is current. In refresh mode the label
        // becomes the refresh string, even when an ad picture is shown.
        if (currentPosition != Position.POSITION_NEWS) {
            return
        }
        this.isRefresh = isRefresh
        val imageModel = getImageModel(0)
        if (isRefresh) {
            if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                mNewsView?.setup(imageModel.checked_pic, imageModel.text_checked, resources.getString(R.string.tabbtn_refresh))
            } else {
                mNewsView?.setup(R.drawable.iv_main_tab_refresh_press, R.color.lib_color_font1, R.string.tabbtn_refresh)
            }
        } else {
            if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                mNewsView?.setup(imageModel.checked_pic, imageModel.text_checked, imageModel.text)
            } else {
                mNewsView?.setup(R.drawable.lib_icon_tab1_selected1, R.color.lib_color_font1, R.string.tabbtn_information)
            }
        }
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    override fun onClick(view: View) {
        // A login state below the required level opens the login route instead of selecting
        // anything.
        if (mOnItemClickedListener == null) return
        if (AppConstant.currentLoginState < AppConstant.requiredLoginState) {
            ARouter.getInstance().build("/BnUserCenter/Login").navigation()
            return
        }
        // Only the five children tagged in onFinishInflate have this listener, so each tag holds
        // an Int position.
        val position = view.tag as Int
        selectItem(position)
    }

    /**
     * A tap on the already-current tab is reported as a double click; no timing is involved.
     * Otherwise the view is restyled before the listener is told, so getCurrentPosition already
     * returns the new tab.
     */
    private fun selectItem(position: Int) {
        if (currentPosition == position) {
            mOnItemClickedListener?.onItemDoubleClicked(position)
            return
        }
        setSelectedItem(position)
        mOnItemClickedListener?.onItemClicked(position)
    }

    @SuppressLint("WrongViewCast")
    override fun onFinishInflate() {
        super.onFinishInflate()

        if (AppConstant.sBottomBarAdsModel != null) {
            // expire_time is in seconds and is scaled to milliseconds for the comparison; for
            // example, 1700000000 becomes 1700000000000 ms. Clearing the shared model affects
            // every other reader of it.
            if (AppConstant.sBottomBarAdsModel?.ad_source == null || AppConstant.sBottomBarAdsModel?.ad_source!!.expire_time * 1000 < System.currentTimeMillis()) {
                AppConstant.sBottomBarAdsModel = null
            } else {
                // A model with fewer than five images is dropped. Any model that survives has an
                // entry for each position 0 to 4.
                if (AppConstant.sBottomBarAdsModel?.ad_source?.image == null || AppConstant.sBottomBarAdsModel?.ad_source?.image?.size ?: 0 < 5) {
                    AppConstant.sBottomBarAdsModel = null
                }
            }
        }

        // findViewById gives null for a missing id. Every later use goes through ?., so a missing
        // child is skipped rather than crashing.
        mBgView = findViewById(R.id.bg)
        mNewsView = findViewById(R.id.news)
        mMatchView = findViewById(R.id.game)
        mLotteryView = findViewById(R.id.thread)
        mDataView = findViewById(R.id.data)
        mFavView = findViewById(R.id.subscription)
        mFavBgView = findViewById(R.id.subscription_bg)

        // 初始化图标
        run {
            // 新闻
            val imageModel = getImageModel(Position.POSITION_NEWS)
            // News is drawn selected here to match the initial currentPosition of 0; the other
            // tabs get their normal look and explicit label strings.
            if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                mNewsView?.setup(imageModel.checked_pic, imageModel.text_checked, imageModel.text)
            } else {
                mNewsView?.setup(R.drawable.lib_icon_tab1_selected1, R.color.lib_color_font1, R.string.tabbtn_information)
            }
        }
        run {
            // 赛事
            val imageModel = getImageModel(Position.POSITION_MATCH)
            if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                mMatchView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
            } else {
                mMatchView?.setup(R.drawable.lib_icon_tab2_normal, R.color.lib_color_font3, R.string.tabbtn_match)
            }
        }
        run {
            // 探索
            val imageModel = getImageModel(Position.POSITION_LOTTERY)
            if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                mLotteryView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
            } else {
                mLotteryView?.setup(R.drawable.lib_icon_tab3_normal, R.color.lib_color_font3, R.string.tab_btn_explore)
            }
        }
        run {
            // 数据
            val imageModel = getImageModel(Position.POSITION_DATA)
            if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                mDataView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
            } else {
                mDataView?.setup(R.drawable.lib_icon_tab4_normal, R.color.lib_color_font3, R.string.tabbtn_data)
            }
        }

        // All five tabs share this click handler. The tags set next map each view back to its
        // position.
        mNewsView?.setOnClickListener(this)
        mMatchView?.setOnClickListener(this)
        mFavView?.setOnClickListener(this)
        mLotteryView?.setOnClickListener(this)
        mDataView?.setOnClickListener(this)

        mNewsView?.tag = Position.POSITION_NEWS
        mMatchView?.tag = Position.POSITION_MATCH
        mFavView?.tag = Position.POSITION_FAV
        mLotteryView?.tag = Position.POSITION_LOTTERY
        mDataView?.tag = Position.POSITION_DATA

        // updateFavData must run first, because toNormal reads mFavType and mFavTeamIcon to pick
        // the favourites icon.
        updateFavData()
        toNormal(Position.POSITION_FAV)
    }

    /**
     * 刷新关注数据
     */
    fun refreshFavView() {
        // Reloads the favourites state, then restyles the tab according to whether it is current.
        updateFavData()
        if (currentPosition == Position.POSITION_FAV) {
            setFavItemSelected()
        } else {
            toNormal(Position.POSITION_FAV)
        }
    }

    /**
     * 重新设置全部图标，并恢复当前选中项的状态
     */
    fun refreshUI() {
        // Redraws the four labelled tabs as onFinishInflate does, then reapplies the selected look
        // of the current tab from the cached state.
        run {
            // 新闻
            val imageModel = getImageModel(Position.POSITION_NEWS)
            if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                mNewsView?.setup(imageModel.checked_pic, imageModel.text_checked, imageModel.text)
            } else {
                mNewsView?.setup(R.drawable.lib_icon_tab1_selected1, R.color.lib_color_font1, R.string.tabbtn_information)
            }
        }
        run {
            // 赛事
            val imageModel = getImageModel(Position.POSITION_MATCH)
            if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                mMatchView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
            } else {
                mMatchView?.setup(R.drawable.lib_icon_tab2_normal, R.color.lib_color_font3, R.string.tabbtn_match)
            }
        }
        run {
            // 探索
            val imageModel = getImageModel(Position.POSITION_LOTTERY)
            if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                mLotteryView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
            } else {
                mLotteryView?.setup(R.drawable.lib_icon_tab3_normal, R.color.lib_color_font3, R.string.tab_btn_explore)
            }
        }
        run {
            // 数据
            val imageModel = getImageModel(Position.POSITION_DATA)
            if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                mDataView?.setup(imageModel.pic, imageModel.text_default, imageModel.text)
            } else {
                mDataView?.setup(R.drawable.lib_icon_tab4_normal, R.color.lib_color_font3, R.string.tabbtn_data)
            }
        }

        // News was just drawn in its selected style, so it is reverted unless news is current.
        if (currentPosition != Position.POSITION_NEWS) {
            toNormal(Position.POSITION_NEWS)
        }
        when (currentPosition) {
            Position.POSITION_NEWS -> setNewsItemRefreshStatus(isRefresh)
            Position.POSITION_MATCH -> {
                val imageModel = getImageModel(currentPosition)
                if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                    mMatchView?.setup(imageModel.checked_pic, imageModel.text_checked)
                } else {
                    mMatchView?.setup(R.drawable.lib_icon_tab2_selected, R.color.lib_color_font1)
                }
            }
            Position.POSITION_FAV -> setFavItemSelected()
            Position.POSITION_LOTTERY -> {
                val imageModel = getImageModel(currentPosition)
                if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                    mLotteryView?.setup(imageModel.checked_pic, imageModel.text_checked)
                } else {
                    mLotteryView?.setup(R.drawable.lib_icon_tab3_selected, R.color.lib_color_font1)
                }
            }
            Position.POSITION_DATA -> {
                val imageModel = getImageModel(currentPosition)
                if (imageModel != null && !TextUtils.isEmpty(imageModel.checked_pic)) {
                    mDataView?.setup(imageModel.checked_pic, imageModel.text_checked)
                } else {
                    mDataView?.setup(R.drawable.lib_icon_tab4_selected, R.color.lib_color_font1)
                }
            }
        }
    }

    /**
     * 设置监听
     *
     * @param onItemClickedListener MainBottomViewListener
     */
    fun setMainBottomViewListener(onItemClickedListener: MainBottomViewListener?) {
        // Passing null turns off click handling and alpha callbacks.
        mOnItemClickedListener = onItemClickedListener
    }

    /**
     * Stores the alpha without touching any view. It takes effect the next time news is selected.
     */
    fun setNewsBgAlpha(alpha: Float) {
        mNewsBgAlpha = alpha
    }

    private fun updateFavData() {
        // The fields are reset first so a team loaded by an earlier call cannot outlive a cleared
        // cache.
        mFavType = 0
        mFavBgColor = -1
        mFavTeamIcon = null
        val favTeam = AppSettings.loadCache("my_favorite2", FavModel::class.java)
        // A cached favourite with an icon gives type 2, and its colour falls back to #ffc61a if it
        // cannot be parsed.
        if (favTeam != null && !TextUtils.isEmpty(favTeam.icon)) {
            favTeam.icon?.also { mFavTeamIcon = it }
            mFavType = 2
            mFavBgColor = ColorParser.parseColorOrDefault(favTeam.color, "#ffc61a")
        } else {
            val majorTeam: MajorTeamGsonModel? = AppSettings.getMajorTeam(CoreApp.getContext())
            // A major team with a non-zero id also gives type 2. Its colour and avatar are taken
            // only when non-empty, so an empty colour leaves -1 and the selected background turns
            // green.
            if (majorTeam != null && majorTeam.team_id != 0) {
                if (!TextUtils.isEmpty(majorTeam.color)) {
                    mFavBgColor = ColorParser.parseColor(majorTeam.color)
                }
                if (!TextUtils.isEmpty(majorTeam.avatar)) {
                    mFavTeamIcon = majorTeam.avatar
                }
                mFavType = 2
            } else {
                // With no team, the following flag alone chooses type 1 or 0.
                mFavType = if (AppSettings.isFollowing(CoreApp.getContext())) 1 else 0
            }
        }
    }
}
