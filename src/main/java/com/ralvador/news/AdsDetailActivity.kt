/*
 * Shows an ad's detail page: a 16:9 video fragment on top, with either a web page or, for
 * app-download ads, a download panel below it. onCreate reads the ad JSON from the launching
 * intent and parses the route in mScheme into a JSON object. That object supplies the page URL, an
 * optional video URL and a deep-link type. It then calls setupView and addVideoFragment, both of
 * which read the mEntity, mType and mUrl set there. In download mode, tapping confirm passes mUrl
 * to DownloadManager2 and sends a feedback event. Otherwise mUrl loads in a WebFragment whose
 * title callbacks update the toolbar.
 */
package com.ralvador.news

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingTextView
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsFeedbackModel
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.news.fragment.VideoFragment2
import com.ralvador.news.fragment.WebFragment
import com.ralvador.news.util.ActivityHelper
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DownloadManager2
import com.ralvador.news.view.AdsDeepLinkHelper
import com.ralvador.news.web.model.ConfigMenuNavModel
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.renrebex.video.JZVideoPlayer
import com.github.mzule.activityrouter.annotation.Router
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.json.JSONException

import json.GsonProvider

/**
 * Both routes open this page; onCreate tells them apart by the prefix of mScheme to pick mType.
 */
@Router(value = ["ad/video_apk", "ad/video_detail"])
@NBSInstrumented
class AdsDetailActivity : BaseActivity(), View.OnClickListener, WebFragment.OnTitleChangeListener {


    companion object {


        /**
         * Page modes: only TYPE_APK shows the download panel and enables the confirm button; any
         * other value takes the web page branch.
         */
        const val TYPE_DETAIL = 0
        const val TYPE_APK = 1



        /**
         * Puts the raw ad JSON under "extra_ads_json"; onCreate finishes at once if this extra is
         * null or empty, so callers must pass a non-empty string.
         */
        fun newIntent(context: Context?, json: String?): Intent {

            val intent = Intent(context, AdsDetailActivity::class.java)

            intent.putExtra("extra_ads_json", json)

            return intent
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Assigned once in onCreate, before setupView reads it through isDownApk.
     */
    private var mType = TYPE_DETAIL


    // title
    private var mTitleLayout: View? = null

    private var toolbar: Toolbar? = null
    private var floatTextView: FloatingTextView? = null
    private var titleTextView: TextView? = null


    private var mVideoFragment: VideoFragment2? = null
    private var mEntity: AdsModel? = null

    //下载按钮
    private var mBottomLayout: LinearLayout? = null
    private var mAppBarLayout: AppBarLayout? = null

    /**
     * Taken from the route's "url" key; it is the web page address in detail mode and the download
     * address in apk mode.
     */
    private var mUrl: String? = null // webFragment url
    private var mAudioManager: AudioManager? = null

    /**
     * True only for TYPE_APK; decides which branch setupView builds.
     */
    val isDownApk: Boolean
        get() = mType == TYPE_APK

    override fun needTitleTransparent(): Boolean {
        return false
    }


    override fun getPageGenericName(): String {
        return "/ad/video_detail"
    }

    /**
     * Order matters: the layout is set before any view lookup, and mEntity, mType and mUrl are all
     * assigned before setupView and addVideoFragment read them.
     */
    protected override fun onCreate(arg0: Bundle?) {
        NBSTraceEngine.startTracing(AdsDetailActivity::class.java.name)
        super.onCreate(arg0)
        ActivityHelper.pageRefer.attach(this)
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setContentView(R.layout.activity_ads_detail)
        val json = intent.getStringExtra("extra_ads_json")

        // Both the ad JSON and the route are required; the early return skips all view setup but
        // still closes the create trace.
        if (StringUtils.isEmpty(json) || StringUtils.isEmpty(mScheme)) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        val gson: Gson = GsonProvider.getSingletonGson()
        // Malformed JSON leaves mEntity null instead of throwing; later code reads it only through
        // safe calls, so the page still opens with empty ad fields.
        mEntity = if (json != null) {
            try {
                gson.fromJson<AdsModel?>(json, AdsModelTypeToken().type)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        mType = if (mScheme?.startsWith("ralvador://ad/video_apk") == true) TYPE_APK else TYPE_DETAIL
        val uri = Uri.parse(mScheme)
        // Turns the route's parameters into a JSON object; if it is null, mUrl stays null and no
        // deep link is scheduled.
        val jsonObject = AppUtils.uriToJson(uri)


        var deep_link_type = 0

        if (jsonObject != null) {

            try {
                // getString throws JSONException when "url" is missing, which jumps to the catch
                // and skips the video override and deep-link steps below.
                mUrl = jsonObject.getString("url")
                deep_link_type = 0
                if (jsonObject.has("dpl_type")) {
                    deep_link_type = jsonObject.getInt("dpl_type")
                }



                if (jsonObject.has("video_url"))
                    // Replaces the ad's video source before addVideoFragment hands mEntity to the
                    // video fragment; does nothing when mEntity is null.
                    mEntity?.ad_source?.video_url = jsonObject.getString("video_url")


                // dpl_type 2 opens the deep link after a delay
                if (deep_link_type == 2) {

                    // Throws if "deeplink_url" is absent, in which case nothing is posted.
                    val deep_link_url = jsonObject.getString("deeplink_url")
                    val web_url = jsonObject.getString("url")

                    // Copied into a val so the delayed lambda captures a fixed value.
                    val dpl_type = deep_link_type

                    // Scheduled 1000 ms later instead of run inline, so onCreate goes on to build
                    // the views without waiting for the deep link.
                    postDelayed(Runnable {

                        AdsDeepLinkHelper.handleDeepLink(this@AdsDetailActivity,
                                deep_link_url, web_url, null, mEntity, dpl_type)

                    }, 1000)

                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }


        setupView()
        addVideoFragment(mEntity)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AdsDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AdsDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AdsDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reports every touch to the gesture tracker before normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * Sizes the container to 16:9 of the screen width: a 1080 px wide screen gives 1080 * 9 / 16 =
     * 607.5, truncated to 607 px. replace removes any fragment already in the container.
     */
    private fun addVideoFragment(entity: AdsModel?) {
        val view = findViewById<FrameLayout>(R.id.video_container)
        val `object` = view.layoutParams
        `object`.height = (AdsUtils.getScreenWidth(this) * 9.0f / 16.0f).toInt()
        view.layoutParams = `object`
        val transaction = supportFragmentManager.beginTransaction()
        mVideoFragment = VideoFragment2.newInstance(entity)
        transaction.replace(R.id.video_container, mVideoFragment!!)
        transaction.show(mVideoFragment!!)
        // Lets the commit go through even after state has been saved, at the cost of the change
        // being lost on restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Only logs each focus change; it does not pause or duck playback.
     */
    var mAudioFocusListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        Logger2.log("Test", "AudioFocus: code:$focusChange")
        when (focusChange) {

            AudioManager.AUDIOFOCUS_GAIN ->
                Logger2.warn(TAG, "AudioFocus: received AUDIOFOCUS_GAIN")

            AudioManager.AUDIOFOCUS_LOSS ->
                Logger2.warn(TAG, "AudioFocus: received AUDIOFOCUS_LOSS")

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                Logger2.warn(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                Logger2.warn(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT")

            else -> Logger2.warn(TAG, "AudioFocus: Unknown audio focus change code")
        }
    }


    private fun requestAudioFocus() {
        // Asks for transient focus on the music stream; abandonAudioFocus must pass this same
        // listener to release it.
        mAudioManager?.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    private fun abandonAudioFocus() {
        mAudioManager?.abandonAudioFocus(mAudioFocusListener)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Must run after mType, mEntity and mUrl are set; the views found here are cached in fields
     * that later callbacks use.
     */
    fun setupView() {

        mBottomLayout = findViewById(R.id.bottom_layout)
        mAppBarLayout = findViewById(R.id.appbar)
        mTitleLayout = findViewById(R.id.title_bar)

        if (isDownApk) {

            findViewById<View>(R.id.confirm).setOnClickListener(this)
            mBottomLayout?.visibility = View.VISIBLE

            // Posted so the app bar is laid out and its bottom is known. The download panel's top
            // margin is set to that height, and dragging the app bar is turned off through its
            // behavior.
            mAppBarLayout?.post {
                val height = mAppBarLayout?.bottom ?: 0

                // The cast assumes mBottomLayout's parent is a CoordinatorLayout and throws
                // otherwise.
                val params = mBottomLayout?.layoutParams as CoordinatorLayout.LayoutParams
                params.topMargin = height

                mBottomLayout?.layoutParams = params

                (mAppBarLayout?.layoutParams as CoordinatorLayout.LayoutParams).run {
                    val behavior = this.behavior as AppBarLayout.Behavior?
                    behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                            return false
                        }
                    })
                }
            }



            val imageView = findViewById<ImageView>(R.id.ads_logo)
            val url = mEntity?.ad_source?.icon_picture

            // A null icon URL gives a null URI, which leaves the logo empty.
            val uri = if (url != null) Uri.parse(url) else null

            imageView.setImageURI(uri)


            val title = findViewById<TextView>(R.id.download_title)
            val content = findViewById<TextView>(R.id.download_content)

            title.text = mEntity?.ad_source?.app_name
            setContent(content)
        } else {


            mBottomLayout?.visibility = View.GONE

            // Detail mode: the page at mUrl loads in a WebFragment, and its title callbacks arrive
            // at titleResult and the other listener methods below.
            val webFragment = WebFragment.WebFragmentBuilder().addUrl(mUrl).build()

            webFragment.setOnTitleChangeListener(this)

            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.web_fragment_content, webFragment)

            transaction.commitAllowingStateLoss()

        }

        floatTextView = findViewById(R.id.title)

        if (null != floatTextView) {
            floatTextView!!.setListener(object : FloatingTextView.FloatingTextViewListener {
                override fun onButtonVisibleChanged(isVisible: Boolean) {

                }

                // A visible floating title makes the toolbar solid, shows its title and calls
                // goOnPlayOnPause. A hidden one turns the toolbar transparent, hides the title and
                // calls goOnPlayOnResume.
                override fun onTitleVisibleChanged(isVisible: Boolean) {
                    Logger2.log(TAG, "onTitleVisibleChanged $isVisible, text = ${titleTextView?.text}")

                    if (isVisible) {
                        toolbar?.setBackgroundColor(resources.getColor(R.color.title))
                        titleTextView?.visibility = View.VISIBLE
                        JZVideoPlayer.goOnPlayOnPause()
                    } else {
                        titleTextView?.visibility = View.GONE
                        toolbar?.setBackgroundColor(resources.getColor(R.color.transparent))
                        JZVideoPlayer.goOnPlayOnResume()
                    }
                }

                override fun onPaddingChanged(padding: Int) {

                }

            })
        }

        titleTextView = findViewById(R.id.toolbar_title)
        titleTextView?.visibility = View.GONE

        toolbar = findViewById(R.id.toolbar)

        // Posted so mTitleLayout has a measured height. The toolbar takes that height and gets top
        // padding equal to the status bar height. The same height becomes the floating title's
        // threshold.
        toolbar?.post {

            toolbar?.layoutParams?.also {

                it.height = mTitleLayout?.height ?: 0
            }

            AppUtils.getStatusBarHeight(this)

            toolbar?.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0)

            floatTextView?.also {
                it.setThreshold(toolbar?.layoutParams?.height ?: 0)
            }
        }


        // The back button closes the page through the overridden finish below.
        findViewById<View>(R.id.back).setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * After closing, this plays the slide-right exit animation and releases every video player, so
     * playback ends with the page.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_right_out)
        JZVideoPlayer.releaseAllVideos()
    }

    override fun showCloseIcon(show: Boolean) {}

    override fun showShareIcon(show: Boolean) {}

    override fun titleAction(item: List<ConfigMenuNavModel>?) {

    }

    override fun showTitleBar(show: Boolean) {

    }

    /**
     * Only the title is shown; the subtitle is ignored.
     */
    override fun titleResult(title: String?, subTitle: String?) {
        titleTextView?.setText(AppUtils.formatTitle(title))
    }


    /**
     * Joins file size and download count. With "12MB" and "5000", this gives "12MB,   5000" plus
     * the suffix, with the count in red. The separator is added only when both are present. If
     * only the count is set, just the red count and suffix appear.
     */
    private fun setContent(content: TextView) {
        val builder = SpannableStringBuilder()
        val fileSize: String? = mEntity?.ad_source?.file_size

        if (!TextUtils.isEmpty(fileSize)) {

            builder.append(mEntity?.ad_source?.file_size)
            val downloads = mEntity?.ad_source?.downloads

            if (!TextUtils.isEmpty(downloads)) {
                builder.append(",   ")

            }
        }

        val downloads = mEntity?.ad_source?.downloads

        if (!TextUtils.isEmpty(downloads)) {
            builder.append(Html.fromHtml("<font color='#ff0000'>" + mEntity?.ad_source?.downloads + "</font>下载"))
        }

        // Made visible only when some text was built; otherwise the view keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(builder.toString())) {
            content.visibility = View.VISIBLE
            content.text = builder
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // Needs a non-empty mUrl. It starts the download with the ad's ct and page id, then sends
        // a feedback event with code 100013.
        if (v.id == R.id.confirm && !TextUtils.isEmpty(mUrl)) {
            DownloadManager2.download(this, mUrl!!, null, null, null, true, mEntity?.getCt(), mEntity?.getPageid(), false)
            DQDAds.sendFeedback(AdsFeedbackModel(mEntity?.getPageid(), mEntity?.getCt(), 100013))
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Reports the stop to the state monitor before calling super.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AdsDetailActivity::class.java.name)
        super.onStop()
    }
}
