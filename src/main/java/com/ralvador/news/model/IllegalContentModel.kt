/*
 * Adds a nullable IllegalContentDataModel data field to BaseModel.
 */
package com.ralvador.news.model

class IllegalContentModel:BaseModel() {
    var data: IllegalContentDataModel? = null
}
