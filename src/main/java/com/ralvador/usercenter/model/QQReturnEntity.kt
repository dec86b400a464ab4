/*
 * Serializable holder for QQ login data; parse fills only the open id, expiry, access token and
 * platform name from a social account, and leaves every other field null.
 */
package com.ralvador.usercenter.model

import com.ralvador.core.social.SocialShareManager
import com.ralvador.core.social.model.SocialAccountInfo
import java.io.Serializable

/**
 * Qq javabean
 */
class QQReturnEntity() : Serializable {

    var openid: String? = null
    var ret: String? = null
    var pay_token: String? = null
    var pf: String? = null
    var pfkey: String? = null
    var head: String? = null
    var name: String? = null
    var expires_in: String? = null
    var access_token: String? = null
    var platform: String? = null
    var msg: String? = null

    var password: String? = null

    companion object {
        @JvmStatic
        fun parse(info: SocialAccountInfo?): QQReturnEntity {
            val entity = QQReturnEntity()
            entity.openid = info?.openId
            entity.expires_in = info?.expiresIn
            entity.access_token = info?.accessToken
            // A null info still reaches getPlatformName, as a null platform, while the three
            // fields above simply stay null in that case.
            entity.platform = SocialShareManager.Companion.getInstance().getPlatformName(info?.platform)
            return entity
        }
    }
}
