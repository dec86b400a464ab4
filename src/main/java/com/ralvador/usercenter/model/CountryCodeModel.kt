package com.ralvador.usercenter.model

/**
 *  desc : 国家地区号码
 */

class CountryCodeModel {
    /**
     * All fields are nullable and stay null until assigned.
     */
    var code: String? = null
    var country: String? = null // 国家地区名称
    var country_code: String? = null // 国家地区号码
    var sortLetters: String? = null
}
