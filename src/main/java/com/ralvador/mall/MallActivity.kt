/*
 * Hosts the mall pager fragment and its title bar, and is opened through launchActivity with a tab
 * index in the "position" extra. onCreate builds the title, adds a message entry view with a badge
 * as the right extra view in slot 1 and hides it, then adds MallPagerFragment for the requested
 * tab. As CartTitleHost, the fragment calls the showTitleFor methods to change the title text and
 * the divider; of these, only showTitleForCenter shows the message entry. A NotifyCenter
 * subscription pushes the total count into that entry's badge.
 */
package com.ralvador.mall

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.NotifyCenter
import com.ralvador.library.ui.view.ComplexTitleView
import com.ralvador.library.ui.view.SimpleBackTitleView
import com.ralvador.mall.ui.MallMessageActivity
import com.ralvador.mall.ui.fragment.MallPagerFragment
import com.ralvador.mall.ui.fragment.CartTitleHost
import com.ralvador.mall.utils.stat.MallStatHelper
import com.ralvador.news.BaseActivity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.view.BadgeView
import com.alvoro.core.StringUtils
import com.ralvador.news.util.stats.PageTracker

class MallActivity : BaseActivity(), CartTitleHost {

    private var titleView: ComplexTitleView? = null
    /**
     * Tab index read from the "position" extra, 0 when it is absent, and passed to
     * MallPagerFragment.
     */
    private var mCurrentTab = 0
    /**
     * Message entry shown in slot 1 of the title's right extra area; setCustomerServiceNotify
     * updates its badge.
     */
    var mMallCenterTitleView: View? = null

    private var mTvTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        mCurrentTab = intent.getIntExtra("position", 0)
        titleView = findViewById(R.id.simple_title_view)
        mTvTitle = titleView?.findViewById(R.id.tv_mall_title)
        mMallCenterTitleView = View.inflate(this, R.layout.layout_main_title_right_extra1, null)
        val tvBadge = mMallCenterTitleView?.findViewById<BadgeView>(R.id.tv_customer_badge)
        tvBadge?.setTextColor(StringUtils.getColor(R.color.orange))
        StringUtils.setBackground(tvBadge, getBadgeBackground())
        // Slot 1 is the index every later show and hide call uses, so these calls must stay in
        // step with it.
        titleView?.addRightExtraView(1, mMallCenterTitleView)
        titleView?.hideRightExtraView(1)
        titleView?.mLeftView?.setOnClickListener { finish() }
        mMallCenterTitleView?.setOnClickListener {
            // Logged-in users open the message screen, and others are routed to login with
            // jump_when_success set to false. The click is tracked in both cases.
            if (AppUtils.isLogin(this)) {
                MallMessageActivity.start(this)
            } else {
                ARouter.getInstance().build("/BnUserCenter/Login")
                    .withBoolean("jump_when_success", false).navigation()
            }
            val config = PageTracker.with(getMyself()).build()
            MallStatHelper.trackClick(
                config,
                MallStatHelper.Pages.mall(),
                MallStatHelper.Events.messageClick(),
                -1,
                "",
                ""
            )
        }
        titleView?.setListener(object : SimpleBackTitleView.SimpleBackTitleListenerAdapter() {
            override fun onBackClick() {
                finish()
            }
        })
        val fragment = MallPagerFragment.newInstance(mCurrentTab)
        // commitAllowingStateLoss does not throw if the state has already been saved, but the add
        // may then be missing when the activity is restored.
        supportFragmentManager.beginTransaction().add(
            R.id.content, fragment
        ).commitAllowingStateLoss()

        // Subscribes to the keys "1", "8" and "9", and each change passes the total count to the
        // badge.
        NotifyCenter.getInstance().subscribe(
            this,
            StringUtils.toArrayList(arrayOf("1", "8", "9")),
            object : NotifyCenter.Callback {
                override fun onCountsChanged(alerts: MutableMap<String, Int>?, totalNum: Int) {
                    setCustomerServiceNotify(totalNum)
                }
            }
        )
    }

    override fun setTitleRightButton(text: String?) {
    }

    private fun getBadgeBackground(): ShapeDrawable {
        // Eight radii are needed because RoundRectShape takes an x and a y radius for each of the
        // four corners. All of them are 8 dp, giving a white rounded shape behind the badge text.
        val normalDefaultMargin = StringUtils.dpToPx(8f)
        val radius = floatArrayOf(
            normalDefaultMargin.toFloat(),
            normalDefaultMargin.toFloat(),
            normalDefaultMargin.toFloat(),
            normalDefaultMargin.toFloat(),
            normalDefaultMargin.toFloat(),
            normalDefaultMargin.toFloat(),
            normalDefaultMargin.toFloat(),
            normalDefaultMargin.toFloat()
        )
        val roundRectShape = RoundRectShape(radius, null, null)
        val badgeDrawable = ShapeDrawable(roundRectShape)
        badgeDrawable.paint.color = Color.WHITE
        return badgeDrawable
    }

    fun setCustomerServiceNotify(num: Int) {
        // Looks the badge up from the entry view on each call rather than keeping it in a field.
        val tvCustomerBadge = mMallCenterTitleView?.findViewById<BadgeView>(R.id.tv_customer_badge)
        AppUtils.setBadgeNumber(tvCustomerBadge, num)
    }

    override fun showTitleForMallHome() {
        mTvTitle?.setText(R.string.lib_main_title_mall)
        titleView?.showDivider(true)
        titleView?.hideRightExtraView(1)
    }

    override fun showTitleForMallCategory() {
        mTvTitle?.text = getString(R.string.all_category)
        titleView?.showDivider(true)
        titleView?.hideRightExtraView(1)
    }

    override fun showTitleForMallCart() {
        mTvTitle?.text = getString(R.string.my_shoppingcar)
        titleView?.showDivider(true)
        titleView?.hideRightExtraView(1)
    }

    override fun showTitleForCenter() {
        mTvTitle?.text = getString(R.string.title_mall_center)
        titleView?.showDivider(false)
        titleView?.showRightExtraView(1)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        @JvmStatic
        fun launchActivity(context: Context, position: Int) {
            // The extra key must match the one read in onCreate.
            context.startActivity(Intent(context, MallActivity::class.java).apply {
                putExtra("position", position)
            })
        }
    }
}
