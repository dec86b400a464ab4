package com.ralvador.news.entity

import java.io.Serializable

/**
 * A non-null user is serialized with this object, so its class must also be Serializable.
 */
class ProfileEntity : Serializable {
    var user: ProfileUser? = null
}
