/*
 * Holds a nullable user entity together with a nullable message string.
 */
package com.ralvador.usercenter.model

import com.ralvador.news.entity.UserEntity

/**
 *
 * @ClassName:      UserModel
 * @PackageName:    com.ralvador.usercenter.model
 */
class UserModel {
    var user: UserEntity? = null
    var message: String? = null
}
