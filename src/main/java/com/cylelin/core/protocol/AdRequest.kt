/*
 * Models one ad request as nested app and SDK objects. App bundle and name are read from SdkConfig
 * when the request is built, and the request id is a fresh random UUID unless one is passed.
 */
package com.cylelin.core.protocol

import com.cylelin.ads.AdSize
import com.cylelin.base.SdkConfig
import com.cylelin.utils.json.KeepFieldsAndConstructors
import java.util.UUID

@KeepFieldsAndConstructors
class AdRequest(adUnitId: String?, val adSize: AdSize?, sdkVersion: String, val requestId: String = UUID.randomUUID()
    .toString()) {

    var app: App = App()
    var sdk: Sdk = Sdk(adUnitId, sdkVersion)
    @KeepFieldsAndConstructors
    class App {
        var bundle: String? = SdkConfig.getBundleId()
        var name: String? = SdkConfig.getAppName()
    }

    @KeepFieldsAndConstructors
    class Sdk(var adUnitId: String?, var ver: String) {
        var placementGroupId: String? = null
        var placementGroupName: String? = null
    }
}
