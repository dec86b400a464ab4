/*
 * Serializable holder for a pendant's status, icon and url, exposed as plain Java fields.
 */
package com.ralvador.news.entity

import java.io.Serializable

class PendantEntity : Serializable {
    @JvmField
    var status: String? = null

    @JvmField
    var icon: String? = null

    @JvmField
    var url: String? = null
}
