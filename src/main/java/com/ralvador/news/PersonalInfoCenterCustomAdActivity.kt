/*
 * Lets the user pick a new profile-page background and save it, then returns the chosen URL to the
 * caller. onCreate reads the ProfileUser extra and shows its current background. It then seeds the
 * view model, adds UserCenterCustomAdFragment, and wires up the app bar, back and save controls.
 * Each choice arrives through onChange, which records mUrl and mPublishId and previews the image;
 * the save click passes mPublishId to saveBackground, and on success the backgroundResult observer
 * ends the screen with RESULT_OK and the "url" extra. Each lifecycle override brackets its super
 * call with NBS agent calls.
 */
package com.ralvador.news

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.news.databinding.ActivityPersonalInfoCenterCustomAdBinding
import com.ralvador.news.entity.ProfileUser
import com.ralvador.news.fragment.UserCenterCustomAdFragment
import com.ralvador.news.manager.ImageResourceManager
import com.ralvador.news.util.AppBarStateChangeListener
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.util.ActivityHelper
import com.ralvador.news.viewmodel.PersonInfoCenterCustomAdViewModel
import com.alvoro.core.Logger2
import com.google.android.material.appbar.AppBarLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@NBSInstrumented
class PersonalInfoCenterCustomAdActivity : BaseFragmentActivity(), UserCenterCustomAdFragment.OnUserCenterBgChangeListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Last background URL shown; it starts as the profile's current background, is replaced in
     * onChange, and is returned to the caller under "url" after a successful save.
     */
    private var mUrl : String? = null
    /**
     * Id of the latest selection from onChange; it stays null until one is made and is the value
     * saveBackground receives.
     */
    private var mPublishId : String? = null
    private var mViewModel : PersonInfoCenterCustomAdViewModel? = null
    private var mDataBinding: ActivityPersonalInfoCenterCustomAdBinding? = null
    private var mPersonCenterBgManager : ImageResourceManager? = null

    /**
     * Switches the toolbar between two looks: false gives a transparent toolbar, a hidden title
     * and the return_btn_style icon; true gives a white toolbar and the return_btn_style3 icon.
     * The status bar text colour flag follows the same value, and the true branch leaves title
     * visibility to the caller.
     */
    private fun setScrollTitleStatus(isShow : Boolean) {
        if (isShow.not()) {
            mDataBinding!!.titleText.visibility = View.GONE
            mDataBinding!!.image.setImageResource(R.drawable.return_btn_style)
            mDataBinding!!.toolbar.setBackgroundColor(resources.getColor(R.color.transparent))
            StatusBarTextColorHelper.setStatusBarTextColor(activity,false)

        } else {
            mDataBinding!!.image.setImageResource(R.drawable.return_btn_style3)
            mDataBinding!!.toolbar.setBackgroundColor(resources.getColor(R.color.white))
            StatusBarTextColorHelper.setStatusBarTextColor(activity,true)
        }
    }

    @SuppressLint("")
    private fun setTextTitle(userName: String) {
        if (!TextUtils.isEmpty(userName)) {
            // Names of 12 or more characters are cut to their first 12 plus "...", so a
            // 15-character name shows 12 characters and the ellipsis; shorter names appear as they
            // are, and an empty name leaves the title unchanged.
            if (userName.length >= 12) {
                mDataBinding!!.titleText.text = userName.substring(0, 12) + "..."
            } else {
                mDataBinding!!.titleText.text = userName
            }
        }
    }

    override fun needTitleTransparent(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Callback from UserCenterCustomAdFragment's listener interface; it also writes the URL into
     * the manager's user object, so the manager's copy matches the preview.
     */
    override fun onChange(url: String,id: String) {
        mUrl = url
        mPublishId = id
        if (mPersonCenterBgManager != null) {
            mPersonCenterBgManager!!.getUser()!!.background_image = url
        }
        mDataBinding!!.subtitleText.setBackgroundResource(R.drawable.lib_selector_btn_user_center_bg_select)
        mPersonCenterBgManager!!.loadImage(mDataBinding!!.unifyImage,url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        mDataBinding = DataBindingUtil.setContentView<ActivityPersonalInfoCenterCustomAdBinding>(this, R.layout.activity_personal_info_center_custom_ad)

        // Requires a ProfileUser under "profileUser", as start puts it; the non-null cast throws
        // if the extra is absent.
        val profileUser = intent.getSerializableExtra("profileUser") as ProfileUser

        mPersonCenterBgManager = ImageResourceManager(profileUser)

        mUrl = profileUser.background_image
        mPersonCenterBgManager?.loadImage(mDataBinding?.unifyImage,mUrl)

        mViewModel = ViewModelHelper.getProvider(this)[PersonInfoCenterCustomAdViewModel::class.java]
        mViewModel!!.selectedUrl = mUrl
        // Members with a non-empty member_bg_url get it as the default, and everyone else gets an
        // empty string.
        mViewModel!!.defaultUrl = if (profileUser.is_member && !TextUtils.isEmpty(profileUser.member_bg_url)) {
             profileUser.member_bg_url
        } else {
            ""
        }

        setTextTitle("更换个人主页背景")
        // Maps app bar states to header styling. Expanded shows a white title without restyling
        // the toolbar, so the toolbar keeps the look set by the last intermediate state. Collapsed
        // uses the dark title with the white toolbar, and any other state, null included, hides
        // the title and makes the toolbar transparent. loading is true only while expanded.
        mDataBinding?.appBar?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.EXPANDED -> {
                        // 展开状态
                        Logger2.log(TAG, "")
                        mDataBinding?.titleText?.setTextColor(resources.getColor(R.color.white))
                        mDataBinding?.titleText?.visibility = View.VISIBLE
                        mViewModel!!.loading.value = true
                    }

                    State.COLLAPSED -> {
                        //折叠状态
                        Logger2.log(TAG, "")
                        mDataBinding?.titleText?.setTextColor(resources.getColor(R.color.v7_font_color2))
                        mDataBinding?.titleText?.visibility = View.VISIBLE
                        mViewModel!!.loading.value = false
                        setScrollTitleStatus(true)
                    }

                    else -> {
                        //中间状态
                        Logger2.log(TAG, "")
                        mDataBinding?.titleText?.visibility = View.GONE
                        mViewModel!!.loading.value = false
                        setScrollTitleStatus(false)
                    }
                }
            }
        })

        // Re-enables the save control on every result, since the click handler disables it; only a
        // true result sets RESULT_OK with the "url" extra and finishes.
        mViewModel!!.backgroundResult.observe(this, Observer { result ->
            mDataBinding?.subtitleText?.isEnabled = true
            if (result) {
                ToastUtils.show("")
                val intent = Intent()
                intent.putExtra("url",mUrl)
                setResult(Activity.RESULT_OK,intent)
                finish()
            } else {
                ToastUtils.show("")
            }
        })

        mDataBinding?.image?.setOnClickListener(View.OnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })

        mDataBinding?.subtitleText?.setOnClickListener(View.OnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            // Stays disabled until backgroundResult reports back, so repeated taps cannot start a
            // second save while one is pending.
            mDataBinding?.subtitleText?.isEnabled = false
            mViewModel?.saveBackground(this,mPublishId)
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })

        // Posted so it runs after layout, when the toolbar height is known; a 48 px toolbar with a
        // 24 px status bar becomes 72 px with 24 px of top padding, which keeps its content below
        // the status bar.
        mDataBinding?.toolbar?.post(Runnable {
            val layoutParams = mDataBinding?.toolbar?.layoutParams
            layoutParams?.apply {
                this.height = (mDataBinding?.toolbar?.height ?: 0) + AppUtils.getStatusBarHeight(this@PersonalInfoCenterCustomAdActivity)
            }

            mDataBinding?.toolbar?.setPadding(0, AppUtils.getStatusBarHeight(this@PersonalInfoCenterCustomAdActivity), 0, 0)
        })

        // Added only on a fresh start: after recreation the fragment manager restores it, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            var fragment = UserCenterCustomAdFragment.getInstance(profileUser)
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that the change may not be restored.
            supportFragmentManager.beginTransaction().apply {
                add(R.id.mFragmentLayout, fragment)
            }.commitAllowingStateLoss()
        }
        NBSAppInstrumentation.activityCreateEndIns ()
    }

    override fun isFlingLeftEnable(): Boolean {
        return false
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Launches for a result, so the caller's onActivityResult receives requestCode and, after
         * a successful save, the new URL under "url".
         */
        fun start(context: Activity, profileUser: ProfileUser?, requestCode: Int) {
            val intent = Intent(context, PersonalInfoCenterCustomAdActivity::class.java)
            intent.putExtra("profileUser",profileUser)
            context.startActivityForResult(intent,requestCode)
        }
    }
}
