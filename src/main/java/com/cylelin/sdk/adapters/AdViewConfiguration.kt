package com.cylelin.sdk.adapters

import android.content.Context
import android.view.ViewGroup

/**
 * @description 广告模板的配置
 */
data class AdViewConfiguration(val context: Context, val parentView: ViewGroup?) {
}
