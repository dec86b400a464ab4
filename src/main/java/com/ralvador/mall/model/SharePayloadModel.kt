/*
 * Bundles the title, type, description, thumbnail and URL to share as one Serializable object with
 * public Java fields.
 */
package com.ralvador.mall.model

import java.io.Serializable
import kotlin.jvm.JvmField

class SharePayloadModel : Serializable {
    @JvmField
    var title: String? = null
    @JvmField
    var type: String? = null//分享类型
    @JvmField
    var description: String? = null
    @JvmField
    var share_title: String? = null
    @JvmField
    var id: String? = null
    @JvmField
    var share_thumb_url: String? = null
    @JvmField
    var url: String? = null
}
