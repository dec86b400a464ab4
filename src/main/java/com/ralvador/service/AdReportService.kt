package com.ralvador.service

import android.content.Context
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.inter.AdsBase
import com.ralvador.ads.sdk.model.AdsModel

/** Reports that ads a web page shows were seen: each own ad's exposure monitors are sent. */
object AdReportService {

    @JvmStatic
    fun start(context: Context?, ads: List<AdsBase>) {
        for (ad in ads) {
            if (ad is AdsModel) DQDAds.reportExposure(ad)
        }
    }
}
