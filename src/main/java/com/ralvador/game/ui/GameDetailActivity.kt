/*
 * Shows one game's detail screen, with a collapsing header that is filled from a game-detail
 * request and a one-page pager that hosts a GameDetailFragment for the same game id. onCreate
 * reads and checks the id from the intent, then builds the views and sends the detail request. The
 * returned GameInfoModel is kept in mModel, which both the gift claim and the toolbar title depend
 * on. Claiming a gift needs a login, a loaded model and a network; the header's gift button is
 * disabled while the request runs, and the code is shown in a dialog. A FollowEvent from EventBus
 * sets a flag so that the next onResume repeats the claim.
 */
package com.ralvador.game.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingTextView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.CoreApp
import com.ralvador.core.view.FlingLeftViewPager
import com.ralvador.game.R
import com.ralvador.game.ui.fragment.GameDetailFragment
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.news.BaseActivity
import com.ralvador.news.model.GameDetailModel
import com.ralvador.news.model.GameInfoModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.GameDetailHeadView
import com.ralvador.news.view.GiftDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import com.ralvador.event.FollowEvent
import org.json.JSONException
import org.json.JSONObject

@Deprecated("")
@NBSInstrumented
class GameDetailActivity : BaseActivity() {
    /**
     * getIntent stores the id under GAME_ID exactly as given, even when it is null, and
     * getIntentValue reads it back under the same key.
     */
    companion object {
        private const val GAME_ID = "gameId"

        @JvmStatic
        fun getIntent(context: Context?, gameId: String?): Intent {
            val intent = Intent(context, GameDetailActivity::class.java)
            intent.putExtra(GAME_ID, gameId)
            return intent
        }
    }

    /**
     * Set only when the intent carries a non-empty id other than "0". It is used in both request
     * URLs, the scheme, the analytics event and the pager's fragment.
     */
    private var mGameId: String? = null
    private var mToolbar: Toolbar? = null
    /**
     * Raised by a FollowEvent of type 3 and consumed by onResume, which claims the gift once and
     * then clears the flag.
     */
    private var mGiftDialogShow = false
    private var mTitleTextView: TextView? = null
    private var mTitleLayout: View? = null
    private var mHeadInfoView: GameDetailHeadView? = null
    private var mBaseAdapter: MyBaseAdapter? = null
    private var mFloatTextView: FloatingTextView? = null
    private var mAppBarLayout: AppBarLayout? = null
    /**
     * Game info from the last successful detail response. While it is null, getGift returns early
     * and the toolbar title stays empty.
     */
    private var mModel: GameInfoModel? = null
    override fun needTitleTransparent(): Boolean = false
    /**
     * Returns true and stores the id only for a non-empty value other than "0". Otherwise it calls
     * onBackPressed and returns false, so onCreate skips setup and the request; an id of "0", for
     * example, closes the screen without any network call.
     */
    fun getIntentValue(): Boolean {
        val gameId = intent.getStringExtra(GAME_ID)
        if (!TextUtils.isEmpty(gameId) && "0" != gameId) {
            mGameId = intent.getStringExtra(GAME_ID)
            return true
        } else {
            onBackPressed()
        }
        return false
    }

    /**
     * Builds the scheme from the "data/game" path and mGameId, which is still null until
     * getIntentValue succeeds.
     */
    override fun getScheme(): String {
        return super.getScheme("data/game", mGameId)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail)
        // Registered before the id check, which matches onDestroy unregistering without any
        // condition, even when the screen closes at once.
        EventBus.getDefault().register(this)
        if (getIntentValue()) {
            setupView()
            request()
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers FollowEvent here. Only type 3 is acted on, and the gift claim is deferred
     * to onResume instead of running at once.
     */
    fun onEvent(followEvent: FollowEvent?) {
        if (followEvent != null) {
            if (followEvent.getType() == 3) mGiftDialogShow = true
        }
    }

    /**
     * 收到事件后重新领取礼品
     */
    protected override fun onResume() {
        super.onResume()
        if (mGiftDialogShow) {
            getGift()
            mGiftDialogShow = false
        }
    }

    /**
     * Fetches the detail as a GameDetailModel. Only a response whose data and game are both
     * non-null updates mModel and fills the header, which receives OnGiftClickListener as the gift
     * button action. An error only shows a toast and leaves mModel as it was.
     */
    fun request() {
        val url = ApiConfig.Endpoints.BASE_URL + "game/detail?game_id=" + mGameId
        addRequest(GsonRequest(url, GameDetailModel::class.java, getHeader(), { model ->
            if (model != null && model.data != null) {
                if (model.data?.game != null) {
                    mModel = model.data?.game
                    val finalModel: GameInfoModel? = model.data?.game
                    mHeadInfoView?.setupBaseInfo(finalModel, OnGiftClickListener)
                }
            }
        }, { error -> ToastUtils.showToast(applicationContext, getString(R.string.request_fail)) }))
    }

    /**
     * Initialized while the instance is constructed, so the listener already exists before
     * request's callback passes it to the header.
     */
    private val OnGiftClickListener: View.OnClickListener = View.OnClickListener {
        getGift()
    }

    /**
     * 领取礼品
     */
    private fun getGift() {
        // A user who is not logged in is sent to the login route with jump_when_success set to
        // false, and the method stops without claiming.
        if (!AppUtils.isLoggedIn(this)) {
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation()
            return
        }
        if (mModel == null) return
        val type = NetworkUtils.getNetworkType(this)
        // 2 表示当前无网络
        if (type == 2) {
            ToastUtils.showToast(this, resources.getString(R.string.not_network))
            return
        }
        // Disabled so repeat taps are blocked while the request is in flight. The success, error
        // and parse-failure paths below each enable it again; the early returns above never
        // disable it.
        mHeadInfoView?.setGiftBtnClickable(false)
        val url = ApiConfig.Endpoints.BASE_URL + "/gift/recive?game_id=" + mGameId
        val request = StringRequest(0, url, {
            postDelayed(Runnable {
                mHeadInfoView?.setGiftBtnClickable(true)
                try {
                    val obj = JSONObject(it)
                    // A response with data must carry data.info with title and code, and a missing
                    // key throws JSONException, which lands in the catch block. Without data, the
                    // message field is shown, or the generic failure text when it is empty; a
                    // missing message key also ends in the catch block.
                    if (obj.has("data") && obj.getJSONObject("data") != null) {
                        val `object` = obj.getJSONObject("data").getJSONObject("info")
                        val title = `object`.getString("title")
                        val code_content = `object`.getString("code")
                        // The analytics event name ends with the game id, so id 123 logs
                        // "get_gift_123".
                        MobclickAgent.onEvent(CoreApp.getContext(), "get_gift_" + mGameId)
                        showGiftDialog(title, code_content)
                    } else {
                        val errorMsg = obj.getString("message")
                        ToastUtils.showText(if (TextUtils.isEmpty(errorMsg)) resources.getString(R.string.request_fail) else errorMsg)
                    }
                } catch (e: JSONException) {
                    mHeadInfoView?.setGiftBtnClickable(true)
                    ToastUtils.showText(resources.getString(R.string.request_fail))
                    e.printStackTrace()
                }
            }, 0)
        }, {
            mHeadInfoView?.setGiftBtnClickable(true)
            ToastUtils.showText(resources.getString(R.string.request_fail))
        })
        request.setHeaders(getHeader())
        addRequest(request)
    }

    /**
     * Shows nothing if either the title or the code is empty. The dialog's callback copies the
     * code to the clipboard and confirms with a toast.
     */
    private fun showGiftDialog(title: String, code: String) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(code)) {
            val dialog = GiftDialog(this, {
                AppUtils.copyToClipboard(this, code)
                ToastUtils.showText(resources.getString(R.string.game_get_gift_success))
            })
            dialog.show()
            dialog.setCancelable(false)
            dialog.setTitle(title)
            dialog.setContent(code)
        }
    }

    /**
     * 初始化界面
     */
    fun setupView() {
        mHeadInfoView = findViewById(R.id.head_info_view) as GameDetailHeadView?
        val mViewPager = findViewById(R.id.view_pager) as FlingLeftViewPager
        mViewPager!!.setOffscreenPageLimit(1)
        mBaseAdapter = MyBaseAdapter(this.getSupportFragmentManager())
        mViewPager.setAdapter(mBaseAdapter)
        mFloatTextView = findViewById(R.id.title) as FloatingTextView?
        if (mFloatTextView != null) {
            // When the listener reports visible, the toolbar title gets mModel's title (if one is
            // loaded) and the toolbar gets the title color; otherwise the title is cleared and the
            // toolbar turns transparent. mTitleTextView and mToolbar are assigned only after this
            // listener, so the null checks cover early callbacks.
            mFloatTextView!!.setListener(object : FloatingTextView.FloatingTextViewListener {
                override fun onTitleVisibleChanged(isVisible: Boolean) {
                    if (isVisible) {
                        if (mModel != null && !TextUtils.isEmpty(mModel!!.title) && mTitleTextView != null) mTitleTextView!!.setText(mModel!!.title)
                        if (mToolbar != null) mToolbar!!.setBackgroundColor(resources.getColor(R.color.title))
                    } else {
                        if (mTitleTextView != null) mTitleTextView!!.setText("")
                        if (mToolbar != null) mToolbar!!.setBackgroundColor(resources.getColor(R.color.transparent))
                    }
                }

                override fun onPaddingChanged(padding: Int) {}
                override fun onButtonVisibleChanged(isVisible: Boolean) {}
            })
        }
        mTitleTextView = findViewById(R.id.toolbar_title) as TextView?
        mToolbar = findViewById(R.id.toolbar) as Toolbar?
        mAppBarLayout = findViewById(R.id.appbar) as AppBarLayout?
        if (mToolbar != null) {
            // Runs after layout, when mTitleLayout (assigned below, before this posted code runs)
            // has a measured height. The toolbar height becomes the status bar height plus that
            // height, the top padding becomes the status bar height, and the total becomes the
            // floating title's threshold; a 72 px status bar and a 144 px title layout give a
            // height of 216.
            mToolbar!!.post(Runnable {
                if (mToolbar == null) return@Runnable
                var params: ViewGroup.LayoutParams? = mToolbar!!.getLayoutParams()
                if (params != null) params!!.height = AppUtils.getStatusBarHeight(this@GameDetailActivity) + if (mTitleLayout != null) mTitleLayout!!.getHeight() else 0
                mToolbar!!.setPadding(0, AppUtils.getStatusBarHeight(this@GameDetailActivity), 0, 0)
                params = mToolbar!!.getLayoutParams()
                if (params != null) mFloatTextView?.setThreshold(params!!.height)
            })
        }
        findViewById<View>(R.id.back).setOnClickListener(View.OnClickListener { finish() })
        mTitleLayout = findViewById(R.id.title_layout)
        val vHeader = findViewById(R.id.layout_banner) as FrameLayout
        // The banner is half as tall as the screen is wide, rounded, so a screen 1080 px wide
        // gives a 540 px banner.
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        var height = Math.round(screenWidth / 2.0f)
        val layoutParams = CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        vHeader.layoutParams = layoutParams
        if (mAppBarLayout != null) {
            // The fragment's swipe stays on only while the app bar is fully expanded at offset 0.
            // Any collapse makes the offset negative and turns the swipe off.
            mAppBarLayout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    if (mBaseAdapter != null) {
                        val fragment = mBaseAdapter!!.gameFragment
                        fragment?.setSwipeEnabled(verticalOffset >= 0)
                    }
                }

            })
        }
    }

    /**
     * Every close, including the back view's click, plays no enter animation and slides this
     * screen out to the right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_right_out)
    }

    /**
     * Has exactly one page, a GameDetailFragment built from mGameId when setupView creates the
     * adapter, which is after the id has been read.
     */
    inner class MyBaseAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
        override fun getCount(): Int {
            return 1
        }

        var fragments: Array<Fragment> = arrayOf(GameDetailFragment.newInstance(mGameId))
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Casts page 0 on each access. The app bar listener uses it to turn swiping on and off.
         */
        val gameFragment: GameDetailFragment
            get() = fragments[0] as GameDetailFragment
    }
}
