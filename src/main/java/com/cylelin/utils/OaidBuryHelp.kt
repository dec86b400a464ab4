/*
 * Fetches the device OAID in the background and caches it in preferences when allowed. initOaid
 * starts a new IO coroutine that calls initializeOaidHelper. That method installs the configured
 * certificate PEM, if there is one, and then asks OaidHelper for the ID through a callback.
 * Failures in either method are logged and reported to CrashManager rather than thrown.
 */
package com.cylelin.utils

import android.content.Context
import android.text.TextUtils

import com.cylelin.base.SdkConfig
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.utils.devices.OaidHelper
import com.cylelin.utils.json.KeepFieldsAndConstructors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

@KeepFieldsAndConstructors
internal object OaidBuryHelp {
    const val TAG = "OaidBuryHelp"

    /**
     * Returns at once. The launched job is not kept, so callers cannot await or cancel it, and a
     * null context is passed on unchanged.
     */
    fun initOaid(cxt: Context?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG,"initOaid")
                initializeOaidHelper(cxt)
            } catch (t: Throwable) {
                Log.e(Utils.TAG, "initOaid ERROR!", t)
                CrashManager.fireCatchEvent(Utils.TAG, "initOaid", t, JSONObject().put("msg", "initOaid ERROR").toString())
            }
        }
    }

    suspend fun initializeOaidHelper(cxt: Context?) {
        withContext(Dispatchers.IO) {
            try {
                val sdkConfig2 = SdkConfig
                // The check only guards the setCertPem call, so an empty or null PEM leaves the
                // helper's certificate untouched by this method.
                if (!TextUtils.isEmpty(sdkConfig2.getCertPem())) {
                    OaidHelper.setCertPem(sdkConfig2.getCertPem())
                    Log.d(TAG, "MSA OaidHelper setCertPem : " + sdkConfig2.getCertPem())
                }
                OaidHelper.getOaid(cxt, object : OaidHelper.AppIdsUpdater {
                    override fun OnIdsAvalid(oaid: String?) {
                        Log.d(TAG, "MSA OaidHelper OnIdsAvalid oaid : $oaid")
                        // The ID is stored only when spGetCanUseOaid is true and the ID is
                        // non-empty, so a null or blank ID never replaces a stored one.
                        if (Utils.spGetCanUseOaid()) {
                            if (!TextUtils.isEmpty(oaid)) {
                                Utils.spPutOaid(oaid!!)
                            }
                        }
                    }
                })
            } catch (t: Throwable) {
                Log.e(Utils.TAG, "MSA OaidHelper ERROR!", t)
                CrashManager.fireCatchEvent(Utils.TAG, "initializeOaidHelper", t, JSONObject().put("msg", "MSA OaidHelper ERROR").toString())
            }
        }
    }
}
