package com.cylelin.sdk.adapters

import android.content.Context
import com.cylelin.ads.AdSize
import com.cylelin.configs.bean.TripartitePlatform

/**
 * @description Adapter广告配置
 */
class AdapterAdConfiguration(
    context: Context, adInfo: TripartitePlatform, tpName: String?,
    adSize: AdSize? = null,isHbAd: Boolean = false, waterfallRequestMode: Int? = 0,
    waterfallConcurrentNum: Int? = 1, waterfallGroupTimeOut: Int? = 1500,
    placementId: String? = "", requestId: String? = ""
) : AdapterSdkConfiguration(context, tpName, adSize,adInfo,isHbAd,
    waterfallRequestMode,waterfallConcurrentNum,waterfallGroupTimeOut,placementId,requestId){


}
