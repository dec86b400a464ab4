/*
 * Holds a country code and a partly hidden phone number.
 */
package com.ralvador.usercenter.model

class LogoffModel {

    var country_code: String? = null
    var phone_part_hidden: String? = null

}
