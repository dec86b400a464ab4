package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.github.mzule.activityrouter.router.Routers
import com.ralvador.news.managers.AppMallSchemeHelper

/**
 * Turns the app's links ("ralvador://..." and web addresses) into the intents of the screens
 * the route tables name (a mall link, "ralvador:///mall/...", as AppMallSchemeHelper reads it),
 * and starts them with the referring link under "msg_refer".
 * A web address, bare or as "ralvador:///url/<address>", opens the app's web route "ralvador://url"
 * with the address as its url parameter.
 */
object SchemeRouter {

    private const val WEB_ROUTE = "ralvador://url"

    val instance: SchemeRouter
        @JvmName("instanceValue") get() = this

    val Companion: SchemeRouter
        @JvmName("companionObject") get() = this

    val Factory: SchemeRouter
        @JvmName("factoryObject") get() = this

    val router: SchemeRouter
        @JvmName("routerValue") get() = this

    @JvmStatic
    fun getInstance(): SchemeRouter = this

    @JvmStatic
    fun router(): SchemeRouter = this

    @JvmStatic
    fun getRouter(): SchemeRouter = this

    @JvmStatic
    fun getHolder(): SchemeRouter = this

    // ---- link to intent

    /** The intent that opens the link, or null when no route takes it. */
    @JvmStatic
    fun getIntent(context: Context?, url: String?): Intent? {
        if (context == null || url.isNullOrBlank()) return null
        val link = url.trim()
        if (link.startsWith("ralvador:///mall/")) AppMallSchemeHelper.dealMallScheme(context, link)?.let { return it }
        Routers.resolve(context, link)?.let { return it }
        val address = link.removePrefix("ralvador:///url/")
        if (address.startsWith("http://") || address.startsWith("https://")) {
            val web = Uri.parse(WEB_ROUTE).buildUpon().appendQueryParameter("url", address).build()
            return Routers.resolve(context, web.toString())
        }
        return null
    }

    @JvmStatic fun buildIntent(context: Context?, url: String?): Intent? = getIntent(context, url)

    /**
     * A link given in parts (IAppScheme's form): the game feed passes the item's link as host and
     * it opens like getIntent; the other parts name no route of their own here.
     */
    @JvmStatic
    fun dealSchemeDelegate(context: Context?, scheme: String?, action: String?, host: String?, dataType: String?,
                           parameterString: String?, newActivity: Boolean, forward: Boolean): Intent? = getIntent(context, host)
    /** The in-app web page of an http(s) link (getIntent routes it there). */
    @JvmStatic fun getWebIntent(context: Context?, url: String?): Intent? = getIntent(context, url)

    /** The link's intent with these extras; newTask opens it in a task of its own. */
    @JvmStatic
    fun buildIntentWithOptions(context: Context?, url: String?, extras: android.os.Bundle?, newTask: Boolean): Intent? {
        val intent = getIntent(context, url) ?: return null
        extras?.let { intent.putExtras(it) }
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
    @JvmStatic fun createIntent(context: Context?, url: String?): Intent? = getIntent(context, url)
    @JvmStatic fun getSchemeIntent(context: Context?, url: String?): Intent? = getIntent(context, url)
    @JvmStatic fun parse(context: Context?, url: String?): Intent? = getIntent(context, url)
    @JvmStatic fun parseIntent(context: Context?, url: String?): Intent? = getIntent(context, url)
    @JvmStatic fun parseScheme(context: Context?, url: String?): Intent? = getIntent(context, url)
    @JvmStatic fun resolve(context: Context?, url: String?): Intent? = getIntent(context, url)
    @JvmStatic fun resolveIntent(context: Context?, url: String?): Intent? = getIntent(context, url)
    @JvmStatic fun route(context: Context?, url: String?): Intent? = getIntent(context, url)
    @JvmStatic fun toIntent(context: Context?, url: String?): Intent? = getIntent(context, url)

    // ---- parts of a link

    @JvmStatic
    fun getHost(url: String?): String? = if (url.isNullOrEmpty()) null else Uri.parse(url).host

    /** The host of the link, or its first path part when it has no host ("ralvador:///news/1" is "news"). */
    @JvmStatic
    fun getSchemeType(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val uri = Uri.parse(url)
        return if (!uri.host.isNullOrEmpty()) uri.host else uri.pathSegments.firstOrNull()
    }

    /** The last path part of the link: the id of what it opens. */
    @JvmStatic
    fun getPathId(url: String?): String? = if (url.isNullOrEmpty()) null else Uri.parse(url).lastPathSegment

    // ---- starting

    /** Starts the intent, telling the new screen the link it came from; a null intent does nothing. */
    @JvmStatic
    fun startActivity(context: Context?, intent: Intent?, refer: String?) {
        if (context == null || intent == null) return
        if (refer != null && !intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", refer)
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic fun start(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
    @JvmStatic fun open(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
    @JvmStatic fun route(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
    @JvmStatic fun navigate(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
    @JvmStatic fun launch(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
    @JvmStatic fun jump(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
    @JvmStatic fun openIntent(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
    @JvmStatic fun startIntent(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
    @JvmStatic fun startWithScheme(context: Context?, intent: Intent?, refer: String?) = startActivity(context, intent, refer)
}
