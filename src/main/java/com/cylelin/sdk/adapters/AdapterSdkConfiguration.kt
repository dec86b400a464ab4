package com.cylelin.sdk.adapters

import android.content.Context
import com.cylelin.ads.AdSize
import com.cylelin.configs.bean.TripartitePlatform

/**
 * @description SDK初始化配置
 */
open class AdapterSdkConfiguration(
    val mContext: Context,val mTPName: String?,val mAdSize: AdSize? = null,val adInfo: TripartitePlatform,
   var isHbAd: Boolean = false,var waterfallRequestMode: Int? = 0,var waterfallConcurrentNum: Int? = 1,
    var waterfallGroupTimeOut: Int? = 1500,var placementId: String? = "",var requestId: String? = ""
) {


}
