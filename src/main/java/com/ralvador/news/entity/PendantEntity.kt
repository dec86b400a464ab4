package com.ralvador.news.entity

import java.io.Serializable

/**
 * This class has no serialVersionUID, so renaming fields can break reading stored instances.
 */
class PendantEntity : Serializable {
    var status: String? = null

    var icon: String? = null

    var url: String? = null
}
