/*
 * Extends BaseModel with one nullable data field of type UpModel.
 */
package com.ralvador.news.model

class LikeModel : BaseModel() {
    var data: UpModel? = null
}
