/*
 * Holds a single success flag, which defaults to false.
 */
package com.ralvador.news.model

class DeleteUserDataModel {
    var success: Boolean = false
}
