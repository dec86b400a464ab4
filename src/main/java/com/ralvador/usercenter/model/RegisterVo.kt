/*
 * Holds references to the username, password and repeat-password input fields.
 */
package com.ralvador.usercenter.model

import android.widget.EditText

/**
 * 登陆信息模型
 */
class RegisterVo {
    var username: EditText?= null
    var password: EditText? = null
    var re_passwrod: EditText? =  null
}
