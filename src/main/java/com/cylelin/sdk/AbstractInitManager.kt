/*
 * Runs one-time SDK setup, then starts and stops SDK components as the app moves between
 * foreground and background. initSDK stores the application context, installs the crash handler
 * wrapper, registers the focus listener, and validates the appId and controller. On an IO
 * coroutine it then checks connectivity and the saved SDK version, and calls the subclass's
 * initAllComponents, retrying once. The focus listener calls initAllComponents on foreground and
 * deinitIfActive on background; both paths share the isComponentsActive flag, which
 * initPrimaryComponents reads to skip repeated setup. Outcomes reach the caller through
 * provideCallback on the main dispatcher.
 */
package com.cylelin.sdk

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.base.AdapterRegistry
import com.cylelin.base.AdapterStorage
import com.cylelin.base.CrashHandlerWrapper
import com.cylelin.base.EventReporter
import com.cylelin.base.NetworkChecker
import com.cylelin.base.PrivacySettings
import com.cylelin.base.SdkConfig
import com.cylelin.base.SdkEnvironment
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.utils.ApplicationFocusChangeObserver
import com.cylelin.utils.ApplicationFocusChangeObserver.FocusChangedListener
import com.cylelin.utils.Logger
import com.cylelin.utils.Utils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

internal abstract class AbstractInitManager {
    /**
     * A SupervisorJob keeps one failing child (init run, focus change, callback) from cancelling
     * the scope's other coroutines.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.IO)

    /**
     * Only cleared within this class, by deinitIfActive; initPrimaryComponents reads it to return
     * early without repeating setup.
     */
    @VisibleForTesting
    var isComponentsActive = false

    /**
     * Set to true only after initAllComponents succeeds in initSDK, and never reset here.
     */
    @VisibleForTesting
    var isInitialized = false

    private var initialListener: InternalSdkInitialListener? = null

    /**
     * Both parts are needed: a later initSDK whose configuration has no context clears the stored
     * context, so the SDK reports not ready even after a successful init.
     */
    val isSdkReady get() = SdkEnvironment.getAppContext() != null && isInitialized

    abstract suspend fun initComponents(
        context: Context?,
        sdkInitialListener: InternalSdkInitialListener?
    ): Boolean

    abstract suspend fun deinitComponents()
    abstract suspend fun initAllComponents(
        context: Context?, controller: UserPrivateController?,
        sdkInitialListener: InternalSdkInitialListener?
    ): Boolean

    /**
     * When components are already active, this returns true without reapplying SdkConfig or
     * privacy settings. Otherwise it configures with a non-null context, updates privacy from the
     * controller (which may be null), and delegates to initComponents.
     */
    suspend fun initPrimaryComponents(
        context: Context?, controller: UserPrivateController?,
        sdkInitialListener: InternalSdkInitialListener?
    ): Boolean {
        Logger.iLog(TAG, "Initing primary components." + isComponentsActive)
        if (isComponentsActive) {
            return isComponentsActive
        }
        context?.let {
            SdkConfig.config(it)
        }
        PrivacySettings.update(controller)
        return initComponents(context, sdkInitialListener)
    }

    /**
     * The flag is cleared only after deinitComponents returns, so if that call throws, the
     * components still count as active.
     */
    private suspend fun deinitIfActive() {
        if (isComponentsActive) {
            deinitComponents()
            isComponentsActive = false
        }
    }

    /**
     * Holds the scope and manager only through weak references, so the observer's registration
     * does not keep the manager alive. Once either reference is cleared, a focus change only
     * updates the foreground flag.
     */
    class AppFocusChangeListener(
        scope: CoroutineScope, initManager: AbstractInitManager,
        val listener: InternalSdkInitialListener?
    ) :
        FocusChangedListener {
        companion object {
            val listenerTag = "AppFocusChangeListener"
        }

        val scopeRef = WeakReference<CoroutineScope>(scope)
        val managerRef = WeakReference<AbstractInitManager>(initManager)

        override fun onFocusChanged(isAppInForeground: Boolean) {
            // Runs on the calling thread before any coroutine starts, so the foreground state is
            // updated even when the references are gone.
            SdkEnvironment.setForeground(isAppInForeground)
            val scope = scopeRef.get()
            val manager = managerRef.get()
            scope?.let {
                it.launch {
                    manager?.let { instance ->
                        if (isAppInForeground) {
                            Logger.iLog(listenerTag, "Initing the components")
                            // The launched coroutine waits for the result, then discards it; a
                            // false result is not retried here, unlike in initSDK.
                            async {
                                instance.initAllComponents(
                                    SdkEnvironment.getAppContext(),
                                    SdkEnvironment.getController(), listener
                                )
                            }.await()
                        } else {
                            Logger.iLog(listenerTag, "Deiniting the components")
                            instance.deinitIfActive()
                        }
                    }
                }
            }
        }

    }

    /**
     * Validation failures are reported through the listener and end the call; exceptions are only
     * logged and reported to CrashManager.
     */
    fun initSDK(configuration: MPSdkConfiguration, sdkInitialListener: InternalSdkInitialListener?) {
        try {
            initialListener = sdkInitialListener
            // The context is stored before the ready check, so the check reflects this
            // configuration's context rather than an earlier one.
            SdkEnvironment.setAppContext(configuration.context?.applicationContext)
            if (isSdkReady) {
                Logger.iLog(TAG, "Sdk already initialized")
                // Code 1 marks an already-initialized SDK; a fresh success reports code 0.
                provideCallback(sdkInitialListener, code = 1)
                return
            }
            // The current default handler is handed to the wrapper once; later calls that get
            // past the ready check keep the installed wrapper.
            installCrashHandler()
            val appContext = SdkEnvironment.getAppContext()
            appContext?.apply {
                SdkConfig.init(this)
                registerFocusListener(this)
            }

            // A null or empty appId fails with UnKnownError, but the crash handler and focus
            // listener are already installed by this point.
            configuration.appId?.apply {
                if (isEmpty()) {
                    Logger.iLog(TAG, "Error initializing SDK because appId is null")
                    provideCallback(sdkInitialListener, MPAdRequestStatus.UnKnownError.message)
                    return
                }
            } ?: run {
                Logger.iLog(TAG, "Error initializing SDK because appId is null")
                provideCallback(sdkInitialListener, MPAdRequestStatus.UnKnownError.message)
                return
            }

            if (configuration.controller == null) {
                Logger.iLog(TAG, "Error initializing SDK because userPrivateController is null")
                // The empty anonymous controller is stored only in SdkEnvironment;
                // initAllComponents below still receives configuration.controller, which stays
                // null.
                SdkEnvironment.setController(object : UserPrivateController() {})
            } else {
                SdkEnvironment.setController(configuration.controller)
            }


            scope.launch {
                try {
                    // A missing context is reported from the coroutine, after the appId and
                    // controller steps have already run.
                    if (appContext == null) {
                        Logger.iLog(TAG, "Error initializing SDK because context is null " )
                        provideCallback(sdkInitialListener, MPAdRequestStatus.UnKnownError.message)
                        return@launch
                    }

                    if (!NetworkChecker.isNetworkAvailable(appContext)) {
                        val status = MPAdRequestStatus.ServerUnreachable;
                        Logger.iLog(TAG, "SDK failed to initialize -" + status.message)
                        provideCallback(sdkInitialListener, status.message);
                        return@launch
                    }

                    // Runs before component init so adapter storage is either reset for a new SDK
                    // version or loaded before any component uses it.
                    applyVersionCheck(appContext)
                    SdkEnvironment.setAppId(configuration.appId!!)

                    val res = initAllComponents(
                        configuration.context, configuration.controller,
                        sdkInitialListener
                    )
                    Logger.iLog(TAG, "SDK initialize res:" + res)
                    // re-attempt once on init failure
                    if (!res && !(initAllComponents(
                            configuration.context, configuration.controller,
                            sdkInitialListener
                        ))
                    ) {
                        Logger.iLog(TAG, "SDK initialize failure.")
                        provideCallback(
                            sdkInitialListener,
                            MPAdRequestStatus.ConfigFetchFailed.message
                        )
                    } else {
                        Logger.iLog(TAG, "SDK initialize successfully.")
                        isInitialized = true
                        provideCallback(sdkInitialListener, null)
                    }

                    // If the installation date and time is empty or 0, the current date and time is stored.
                    val installTime = Utils.spGetAppInstallTime()
                    if (installTime == null || installTime <= 0) {
                        Utils.spPutAppInstallTime(System.currentTimeMillis())
                    }
                    // The event is sent only after a successful init, and after the install time
                    // has been recorded.
                    if (isInitialized) {
                        EventReporter.report("sdkInit", "")
                    }
                } catch (e: Exception) {
                    // Failures inside the coroutine are logged and reported, but no callback
                    // reaches the listener.
                    Logger.log(
                        1, TAG, "initSDK scope.launch error ", e)
                    CrashManager.fireCatchEvent(TAG, "initSDK", e, JSONObject().put("msg", "scope.launch error ").toString())
                }
            }

        } catch (e: Exception) {
            Logger.log(
                1, TAG, "initSDK error ", e)
            CrashManager.fireCatchEvent(TAG, "initSDK", e)
        }
    }

    /**
     * A null s means success. The listener runs on Main.immediate, which means in place when
     * already on the main thread and posted otherwise, while logging happens at once on the
     * calling thread.
     */
    private fun provideCallback(
        listener: InternalSdkInitialListener?,
        s: String? = null, code: Int = 0
    ) {
        scope.launch(Dispatchers.Main.immediate) {
            if (s == null) { //null for success
                listener?.onInitComplete(code, "SDK initialize successfully")
            } else {
                listener?.onSDKInitFailure(Error(s))
            }
        }
        if (s == null) {
            Logger.log(2, "[AdSdk]", "SDK initialized successfully.");
        } else {
            Logger.log(1, "[AdSdk]", s);
        }
    }

    private fun installCrashHandler() {
        try {
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            // Skips wrapping when the current handler is already a wrapper, so repeated initSDK
            // calls do not nest wrappers.
            if (defaultHandler !is CrashHandlerWrapper) {
                Thread.setDefaultUncaughtExceptionHandler(CrashHandlerWrapper(defaultHandler))
            }
        } catch (e: Exception) {
            Logger.log(
                1,
                TAG, "invokeMPCrashHandler error ", e)
            CrashManager.fireCatchEvent(TAG, "invokeMPCrashHandler", e)
        }
    }

    /**
     * Registers only once. Later calls keep the first listener, which captured initialListener at
     * that time, so a listener passed to a later initSDK never receives focus-driven init
     * callbacks.
     */
    private fun registerFocusListener(context: Context) {
        focusListener?.apply {
        } ?: run {

            focusListener =
                AppFocusChangeListener(scope, this@AbstractInitManager, initialListener)
            ApplicationFocusChangeObserver.registerAndAddFocusChangeListener(scope, context, focusListener!!)
        }
    }

    private var focusListener: FocusChangedListener? = null

    /** キャッシュ用ディレクトリ作成 */
    private fun createCacheDirectory(context: Context) {
        val dir = SdkEnvironment.getCacheDir(context)
        SdkEnvironment.cleanDirectory(dir, null)

        // mkdir returns false if the path already exists; a message is logged only when the path
        // is also not a directory.
        if (!dir.mkdir()) {
            if (!dir.isDirectory) {
                Logger.iLog(TAG, "Cannot create MP cache directory")
            }
        }
    }

    /** 前回起動時とSDKのバージョンが変わったかを調べる */
    private fun isVersionChanged(context: Context): Boolean {
        var isGetSameVersion = true
        var lastSdkVer =
            SdkEnvironment.getSavedSdkVersion(
                context
            )
        if (lastSdkVer == null || !sdkVersion.equals(lastSdkVer, ignoreCase = false)) {
            isGetSameVersion = false
        }
        return !isGetSameVersion
    }

    /** 前回起動時とSDKのバージョンが変わっていたらDBのクリア */
    private fun applyVersionCheck(context: Context) {
        // On a change, this resets adapter storage for every registered adapter name and saves the
        // result, saves the current sdkVersion, and recreates the cache directory. Otherwise it
        // loads the stored adapter data.
        if (isVersionChanged(context)) {
            // バージョンが変わっているので、各アダプタのDBクリア
            SdkEnvironment.updatePrefs(context, AdapterStorage.reset(context, getAdapterNames()))
            SdkEnvironment.updatePrefs(
                context,
                sdkVersion
            )
            createCacheDirectory(context)
            Logger.iLog(TAG, "SDK/Version has changed, cleared out the prefs/db")
        } else {
            AdapterStorage.load()
        }
    }

    private fun getAdapterNames(): List<String?> {
        return AdapterRegistry.names().toList()
    }
    /**
     * Compared with the version saved from the previous run to decide whether stored adapter data
     * is reset.
     */
    abstract val sdkVersion: String

    companion object {
        private val TAG = AbstractInitManager::class.java.simpleName
    }

}
