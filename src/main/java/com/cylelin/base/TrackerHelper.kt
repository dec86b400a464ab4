package com.cylelin.base

/** Reports an ad network's init result (adnInitSuccess, adnInitFail, ...). */
object TrackerHelper {
    fun fireInitTrackers(trackerType: String, adnName: String?, remark: String?) {
        EventReporter.report(trackerType, "${adnName ?: ""} ${remark ?: ""}".trim())
    }
}
