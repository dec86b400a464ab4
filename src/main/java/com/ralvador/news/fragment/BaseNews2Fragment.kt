/*
 * Customizes a news home page's title bar: the center indicator is swapped for a tab-bar layout,
 * and search and message icons are added on the right. onLoadRightTitleView binds and caches the
 * icon and badge views, and onAlpha and the BadgeEvent handler do nothing until that binding has
 * happened. The BadgeEvent handler stores the latest NotifyEntity, and the message icon's click
 * handler later turns that stored entity into a JSON payload for the message page. onCreate reads
 * the default tab index from settings, and setupScreenFragments hands the tab list from
 * TabsManager to the view model.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.lib.ThemeConfig
import com.ralvador.module.news.R
import com.ralvador.news.entity.CommonNavigatorModel
import com.ralvador.news.entity.NotifyEntity
import com.ralvador.news.manager.TabsManager
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.alvoro.core.Logger2

import de.greenrobot.event.EventBus

import kotlin.jvm.JvmStatic

import net.lucode.hackware.magicindicator.MagicIndicator

import org.json.JSONObject

import com.ralvador.event.BadgeEvent
import com.ralvador.event.MessageClickEvent

open class BaseNews2Fragment : BaseNewsFragment() {
    private var mSearchHomeView: ImageView? = null
    private var mMessageHomeView: ImageView? = null
    private var mMessageRemindText: TextView? = null
    private var mMessageRemindIcon: ImageView? = null
    private var mNotifyEntity: NotifyEntity? = null
    override fun getCommonNavigatorModel(): CommonNavigatorModel {
        // Colors are resolved through requireContext, so this must only run while the fragment is
        // attached, or it throws.
        return CommonNavigatorModel(18, 1.25f, true, this.requireContext().resources.getColor(R.color.v7_font_color4), this.requireContext().resources.getColor(R.color.lib_color_font2), requireContext().resources.getColor(R.color.v7_font_color4), this.requireContext().resources.getColor(R.color.v7_font_color7))
    }

    override fun getPaddingTop(): Int {
        // Top padding is 45dp in pixels plus the status bar height; if dp2px scales by density,
        // then at density 2.0 with a 50px status bar this gives 90 + 50 = 140px.
        return DensityUtils.instance.dp2px(this.requireContext(), 45f) + AppUtils.getStatusBarHeight(this.requireContext())
    }

    override fun onAlpha(alpha: Float, z: Boolean) {
        // Skipped under a custom theme or before both icons are bound. Only the exact endpoints
        // switch art: 0 gives light icons and 1 gives dark icons, while a value such as 0.5 leaves
        // the current icons. The z flag is not used.
        if (ThemeConfig.isCustomTheme || mMessageHomeView == null || mSearchHomeView == null) {
            return
        }
        when {
            alpha == 0f -> {
                mMessageHomeView?.setImageResource(R.drawable.icon_publish_home_light)
                mSearchHomeView?.setImageResource(R.drawable.icon_search_home_light)
            }
            alpha == 1f -> {
                mMessageHomeView?.setImageResource(R.drawable.icon_publish_home_dark)
                mSearchHomeView?.setImageResource(R.drawable.icon_search_home_dark)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key yields 0 and negative stored values are clamped to 0; only the lower bound
        // is enforced here.
        mDefaultPosition = AppSettings.instance.getInt("main_tab_default_index2", 0)
        if (mDefaultPosition < 0) {
            mDefaultPosition = 0
        }
    }

    /**
     * EventBus calls handlers with this name on the main thread. Both badges are hidden first, so
     * a logged-out user or an event without an entity ends with no badge. A logged-out return
     * keeps the previously stored entity, while a null entity clears it.
     */
    fun onEventMainThread(event: BadgeEvent) {
        if (mMessageRemindText == null || mMessageRemindIcon == null) return
        mMessageRemindText?.visibility = View.GONE
        mMessageRemindIcon?.visibility = View.GONE
        if (!AppUtils.isLoggedIn(context)) {
            return
        }
        mNotifyEntity = event.notifyEntity
        if (mNotifyEntity == null) {
            return
        }
        // A positive interaction count shows its text and wins over the plain remind dot, which
        // appears only when the count is zero or less and is_remind is set.
        if (mNotifyEntity!!.interaction_num > 0) {
            mMessageRemindText?.visibility = View.VISIBLE
            mMessageRemindText?.text = mNotifyEntity?.interaction_numStr
        } else if (mNotifyEntity!!.is_remind) {
            mMessageRemindIcon?.visibility = View.VISIBLE
        }
    }

    override fun onLoadCenterTitleView(): MagicIndicator? {
        val magicIndicator: MagicIndicator? = super.onLoadCenterTitleView()
        // Null is returned when the base indicator is missing, has no parent, or the fragment view
        // is not created yet.
        if (magicIndicator == null || magicIndicator.parent == null || this.view == null) {
            return null
        }
        magicIndicator.visibility = View.GONE
        getSelectTabIv()?.visibility = View.GONE

        mComplexTitleView?.addCenterView(R.layout.view_title_tab_bar)
        // The caller gets the indicator inside the newly inflated tab bar, so later binding
        // targets it instead of the hidden base one.
        return this.requireView().findViewById(R.id.base_news_indicator2)
    }

    override fun onLoadRightTitleView() {
        if (this.view == null) return
        // Inflates the right-side layout, then looks up its views from the fragment root; the
        // badges start hidden until a BadgeEvent arrives.
        mComplexTitleView?.addRightView(R.layout.view_title_search_publish)
        mMessageRemindText = this.requireView().findViewById(R.id.mMessageRemindText)
        mMessageRemindIcon = this.requireView().findViewById(R.id.mMessageRemindIcon)
        mMessageRemindText?.visibility = View.GONE
        mMessageRemindIcon?.visibility = View.GONE

        mMessageHomeView = this.requireView().findViewById(R.id.mMessageHomeView)
        mMessageHomeView?.setOnClickListener {
            // Logged-out users are sent to login with jump_when_success set to false. Logged-in
            // users trigger a MessageClickEvent and are then taken to the message page.
            if (!AppUtils.isLoggedIn(requireContext())) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation()
            } else {
                EventBus.getDefault().post(MessageClickEvent())

                var dataStr: String? = null
                if (mNotifyEntity != null) {
                    val jsonObject = JSONObject()
                    try {
                        // If building the JSON throws, dataStr stays null and navigation still
                        // happens, just without data.
                        jsonObject.put("message", mNotifyEntity!!.message + mNotifyEntity!!.mall_message)
                        jsonObject.put("other", mNotifyEntity?.interaction_num)
                        dataStr = jsonObject.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                ARouter.getInstance().build("/flutter2/Path").withString("initParams", "message")
                        .withString("data", dataStr)
                        .navigation()
                // Badges are hidden locally once the message page is opened; a later BadgeEvent
                // can show them again.
                mMessageRemindText?.visibility = View.GONE
                mMessageRemindIcon?.visibility = View.GONE
            }
        }
        mSearchHomeView = this.requireView().findViewById(R.id.mSearchHomeView)
        mSearchHomeView?.setOnClickListener {
            val constant = ApiConfig.AppConstant.instance
            // Users whose level is below the required level are routed to login and never reach
            // the search scheme.
            if (constant.userLevel < constant.requiredLevel) {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation()
                return@setOnClickListener
            }
            jumpByScheme("/app/Search")
        }
    }

    override fun setRightSearchIconHide(show: Boolean): Boolean {
        // Returns false without consulting the base while the icon is unbound. Otherwise the base
        // result is mirrored onto the icon: false hides it and true shows it.
        if (mSearchHomeView == null) return false
        val result = super.setRightSearchIconHide(show)
        mSearchHomeView?.visibility = if (!result) View.GONE else View.VISIBLE
        return result
    }

    override fun setupScreenFragments() {
        // Does nothing while detached. The logged count can read null when TabsManager has no
        // tabs, and that null is still passed to the view model only when attached.
        if (activity == null) {
            return
        }
        val mTabs = TabsManager.instance.tabs
        Logger2.instance.log(TAG, "[setupScreenFragments] 顶部tab数量: ${mTabs?.size}")
        mBaseNewsViewModel?.tabs = mTabs
    }

    companion object {
        @JvmStatic
        fun newInstance(id: String?): BaseNews2Fragment {
            val f = BaseNews2Fragment()
            // An empty or null id produces an instance with no arguments bundle at all, rather
            // than a bundle without the id.
            if (!TextUtils.isEmpty(id)) {
                val args = Bundle()
                args.putString("id", id)
                f.arguments = args
            }
            return f
        }
    }
}
