/*
 * Plain holder for one country or region entry: a name, its dialing code and sort letters.
 */
package com.ralvador.usercenter.model

/**
 *  desc : 国家地区号码
 */

class CountryCodeModel {
    @JvmField
    var code: String? = null
    @JvmField
    var country: String? = null // 国家地区名称
    @JvmField
    var country_code: String? = null // 国家地区号码
    @JvmField
    var sortLetters: String? = null
}
