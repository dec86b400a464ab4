/*
 * Shows a dialog-style confirmation screen that either downloads a package or opens a link, and is
 * reached through the "ad/open_apk" route. onCreate builds a DownloadModel in one of two ways:
 * from an ad JSON extra plus the raw routed URL, or from a parcelable extra. It then picks one of
 * three layouts from the model's upgrade flag and introduce picture, and fills the title, the size
 * and download text, and the button labels. Confirm either opens the URL in a browser or hands it
 * to DownloadManager2, then reports analytics and ad feedback; any other click reports a cancel.
 * The fields are set in onCreate and read by the click, back and permission handlers.
 */
package com.ralvador.news

import analytics.UmengAnalytics
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsFeedbackModel
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ext.substringFrom
import com.ralvador.news.model.DownloadModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DownloadManager2
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.github.mzule.activityrouter.annotation.Router
import com.github.mzule.activityrouter.router.Routers
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.umeng.analytics.MobclickAgent
import json.GsonProvider
import org.json.JSONException

@NBSInstrumented
@Router(value = ["ad/open_apk"])
class DownloadActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Built only in onCreate, which finishes early when no model can be made; onClick and
     * installReport return without action while it is null.
     */
    private var mModel: DownloadModel? = null
    /**
     * Read from ACTION_OPEN_BROWSER at the end of onCreate; when true, confirm opens the URL with
     * ACTION_VIEW instead of calling downloadApk.
     */
    private var openBrowser = false
    /**
     * True only when EXTRA_DOWN_TYPE equals "apk"; passed unchanged into
     * DownloadManager2.download.
     */
    private var isApk = false
    /**
     * Set only on the ad JSON path; it is saved per download id on success and preferred over the
     * model's filename in analytics.
     */
    private var mAppName: String? = null

    companion object {
        /**
         * Extra holding a parcelable DownloadModel, read only when the ad JSON path produced no
         * model.
         */
        const val PARAMS_DOWN_LORD_MODEL = "download_model"
        const val EXTRA_DOWN_TYPE = "download_type"
        const val DOWN_TYPE_APK = "apk"
        const val ACTION_OPEN_BROWSER = "action_open_browser"
        const val TAG = "DownloadActivity"
    }

    /**
     * R.id.confirm and R.id.ll_confirm count as confirm. Every other view registered here, such as
     * cancel or the ll_all background, counts as cancel.
     */
    override fun onClick(v: View) {
        if (mModel == null) {
            return
        }
        when (v.id) {
            R.id.confirm, R.id.ll_confirm -> {
                // With an empty URL, confirm sends no report and simply closes.
                if (!TextUtils.isEmpty(mModel?.url)) {
                    if (openBrowser) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = AppUtils.toUri(mModel?.url)
                        startActivity(intent)
                    } else {
                        downloadApk()
                    }
                    // The event name carries the model id, so id 7 gives "game_download_7".
                    MobclickAgent.onEvent(this, "game_download_" + mModel?.id)
                    installReport("start_click_install", mModel)
                    if (!TextUtils.isEmpty(mModel?.url)) {
                        // onCreate fills a default page id for models that are not upgrade
                        // packages, so for those this feedback goes out whenever the URL is set.
                        if (!TextUtils.isEmpty(mModel?.pageId)) {
                            DQDAds.sendFeedback(AdsFeedbackModel(mModel?.pageId, mModel?.ct, 100013))
                        }
                    }
                }
            }
            else -> {
                installReport("start_click_cancel", mModel)
            }
        }
        // Both branches close the dialog, and the zero arguments suppress the exit animation.
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Ad path: the JSON is parsed with the shared Gson instance, and a parse failure leaves
        // apkModel null so the parcelable fallback below is used.
        intent.getStringExtra("extra_ads_json")?.also {
            val gson = GsonProvider.getSingletonGson()
            var apkModel: AdsModel? = null
            intent.getStringExtra("extra_ads_json")?.let {
                apkModel = try {
                    gson.fromJson(it, AdsModel::class.java)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            }
            // Only ads that carry an ad_source produce a model here.
            apkModel?.ad_source?.also { _ ->
                mAppName = apkModel?.ad_source?.app_name
                val extraString = intent.getStringExtra(Routers.KEY_RAW_URL)
                val url = if (!extraString.isNullOrEmpty() && extraString.startsWith("ralvador:///apk/")) {
                    extraString.substringFrom("ralvador:///apk/".length)?.trim()?.toString() ?: ""
                } else {
                    val uri = Uri.parse(extraString)
                    val json = AppUtils.parseUrlJson(uri)
                    if (json != null) {
                        try {
                            json.getString("url")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            ""
                        }
                    } else {
                        ""
                    }
                }
                mModel = DownloadModel()
                mModel!!.set_ad(true)
                mModel!!.pageId = apkModel?.pageid
                mModel!!.ct = apkModel?.ct
                // desc starts as the URL, but it is cleared later when the plain ad layout is
                // chosen.
                mModel!!.desc = url
                mModel!!.url = url
                if (!TextUtils.isEmpty(apkModel?.ad_source?.app_name)) {
                    mModel!!.notificationTitle = apkModel?.ad_source?.app_name
                }
                if (!TextUtils.isEmpty(apkModel?.ad_source?.title)) {
                    mModel!!.notificationDesc = apkModel?.ad_source?.title
                }
                // With an introduce picture, the app name, images, size and download count are
                // copied for the picture layout. Without one, the title becomes a question string
                // that includes the app name when present.
                if  (!TextUtils.isEmpty(apkModel?.ad_source?.introduce_picture)) {
                    apkModel?.ad_source?.let {
                        mModel!!.title = it.app_name
                        mModel!!.introduce_picture = it.introduce_picture
                        mModel!!.icon_picture = it.icon_picture
                        mModel!!.file_size = it.file_size
                        mModel!!.downloads = it.downloads
                    }
                } else {
                    mModel!!.title = if (TextUtils.isEmpty(apkModel?.ad_source?.app_name)) {
                        getString(R.string.if_download_apk)
                    } else {
                        getString(R.string.is_download_apk, apkModel?.ad_source?.app_name)
                    }
                }
            }
        }
        // Without an ad model the parcelable extra is required; if it is missing, a toast is shown
        // and the activity finishes before any layout is set.
        if (null == mModel) {
            if (!intent.hasExtra(PARAMS_DOWN_LORD_MODEL)) {
                ToastUtils.showToast(this@DownloadActivity, resources.getString(R.string.download_fail) + "！")
                finish()
                return
            }
            mModel = intent.getParcelableExtra(PARAMS_DOWN_LORD_MODEL)
        }
        isApk = DOWN_TYPE_APK == intent.getStringExtra(EXTRA_DOWN_TYPE)
        if (mModel?.is_upgrade_apk() != true) {
            if (TextUtils.isEmpty(mModel?.pageId)) {
                mModel?.pageId = "1.3.1"//默认pageid
            }
        }
        // With no introduce picture and upgrade false, the plain ad layout is used and desc is
        // cleared, so only the size and download text can show. With upgrade true,
        // activity_download is used. Every other case, including a null upgrade flag, uses the
        // picture pop-up.
        if  (TextUtils.isEmpty(mModel?.introduce_picture) && mModel?.upgrade == false) {
            setContentView(R.layout.activity_download_ad_apk)
            mModel?.desc = ""
        } else if (mModel?.upgrade == true) {
            setContentView(R.layout.activity_download)
        } else {
            setContentView(if (mModel?.upgrade == true) R.layout.activity_download else R.layout.dialog_download_pop)
            // Only the pop-up layout wires ll_confirm and ll_all. A tap on ll_all reaches the
            // cancel branch of onClick.
            val ivBg = findViewById<ImageView>(R.id.iv_bg)
            val adsIcon = findViewById<ImageView>(R.id.ads_logo)
            findViewById<View>(R.id.ll_confirm).setOnClickListener(this)
            findViewById<View>(R.id.ll_all).setOnClickListener(this)
            ivBg.setImageURI(AppUtils.toUri(mModel?.introduce_picture))
            if (!TextUtils.isEmpty(mModel?.icon_picture)) {
                adsIcon.setImageURI(AppUtils.toUri(mModel?.icon_picture))
            }
        }
        // These ids are looked up in whichever layout was set, so each of the three layouts must
        // contain them.
        val title = findViewById<TextView>(R.id.download_title)
        val content = findViewById<TextView>(R.id.download_content)
        val confirm = findViewById<Button>(R.id.confirm)
        val cancel = findViewById<View>(R.id.cancel)
        title.text = mModel?.title
        content.text = mModel?.desc

        if (!TextUtils.isEmpty(mModel?.title)) {
            title.visibility = View.VISIBLE
            title.text = mModel?.title
        } else {
            title.visibility = View.GONE
        }

        // The description is shown only alongside an introduce picture; otherwise the view keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(mModel?.desc)) {
            if (!TextUtils.isEmpty(mModel?.introduce_picture)) {
                content.visibility = View.VISIBLE
                content.text = mModel?.desc
            }
        }
        // When size or download count is present, setContent replaces whatever text was set above.
        setContent(content)

        if (!TextUtils.isEmpty(mModel?.confirm)) {
            confirm.text = mModel!!.confirm
        }

        if (!TextUtils.isEmpty(mModel?.cancel)) {
            if (cancel is TextView) {
                cancel.text = mModel?.cancel
            }
            if (cancel is Button) {
                cancel.text = mModel?.cancel
            }
        }

        confirm.setOnClickListener(this)
        cancel.setOnClickListener(this)
        openBrowser = intent.getBooleanExtra(ACTION_OPEN_BROWSER, false)
        val lp = window.attributes
        // Width is seven ninths of the screen, so 1080 pixels gives 840.
        lp.width = resources.displayMetrics.widthPixels * 7 / 9
        window.attributes = lp
        // A mandatory model hides cancel and ignores outside touches; onBackPressed also refuses
        // to close it.
        if (mModel?.is_mandatory() == true) {
            cancel.visibility = View.GONE
            this.setFinishOnTouchOutside(false)
        } else {
            cancel.visibility = View.VISIBLE
            this.setFinishOnTouchOutside(true)
        }
    }

    /**
     * Builds "size,   count下载" with the count in red; for example "12MB" and "5000" give "12MB,
     * 5000下载". The separator appears only when both are present, and if neither is present the
     * view is left untouched.
     */
    private fun setContent(content: TextView) {
        val download = SpannableStringBuilder()
        if (!TextUtils.isEmpty(mModel?.file_size)) {
            download.append(mModel!!.file_size)
            if (!TextUtils.isEmpty(mModel?.downloads)) {
                download.append(",   ")
            }
        }
        if (!TextUtils.isEmpty(mModel?.downloads)) {
            download.append(Html.fromHtml("<font color='#ff0000'>" + mModel!!.downloads + "</font>下载"))
        }
        if (!TextUtils.isEmpty(download.toString())) {
            content.visibility = View.VISIBLE
            content.text = download
        }
    }

    override fun onBackPressed() {
        // Back closes the dialog only when is_mandatory returns false; a null model or a mandatory
        // one ignores it.
        if (mModel?.is_mandatory() == false) {
            super.onBackPressed()
            installReport("start_click_cancel", mModel)
        }
    }

    private fun downloadApk() {
        // A null URL is passed as an empty string.
        DownloadManager2.download(this@DownloadActivity, mModel?.url
                ?: "",mModel?.notificationTitle, mModel?.notificationDesc,  mModel?.filename,
                isApk, mModel?.ct, mModel?.pageId, false,
                true, true, true,
                object : DownloadManager2.DownloadCallback{
                    override fun onSuccess(downId: Long) {
                        // On success the app name is stored under "down_id_" plus the id, for
                        // example "down_id_42". Failures are ignored.
                        if (mAppName.isNullOrEmpty()) {
                            return
                        }
                        AppSettings.saveString("down_id_$downId", mAppName)
                    }

                    override fun onFailed() {

                    }
                })
    }

    private fun installReport(action: String, model: DownloadModel?) {
        if (model == null) {
            return
        }
        // The app name falls back to the model's filename when mAppName is null or empty; the
        // event is tracked as "dqd_apk_install".
        val appName = if (mAppName.isNullOrEmpty()) model.filename else mAppName
        UmengAnalytics.AnalyticsEvent()
                .put("url", model.url)
                .put("appName", appName)
                .put("action", action)
                .track("dqd_apk_install")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with onResume, which sets the flag to true.
        ApiConfig.setForeground(false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger2.log(TAG, "onRequestPermissionsResult $requestCode ${grantResults.getOrNull(0)}")
        // A grant for request 1002 repeats the confirm path, always downloading without checking
        // openBrowser, and then closes. A denial or an empty result shows an error and leaves the
        // dialog open.
        if (requestCode == 1002 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadApk()
            MobclickAgent.onEvent(this, "game_download_" + mModel?.id)
            installReport("start_click_install", mModel)
            if (!TextUtils.isEmpty(mModel?.url)) {
                if (!TextUtils.isEmpty(mModel?.pageId)) {
                    DQDAds.sendFeedback(AdsFeedbackModel(mModel?.pageId, mModel?.ct, 100013))
                }
            }
            finish()
            overridePendingTransition(0, 0)
        } else {
            ToastUtils.showError(resources.getString(R.string.download_fail_cause_sd_permission))
        }
    }

    override fun onResume() {
        super.onResume()
        ApiConfig.setForeground(true)
    }
}
