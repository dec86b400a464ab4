/*
 * A BaseModel subclass whose data field holds a DeleteUserDataModel and may be null.
 */
package com.ralvador.news.model

class DeleteUserModel : BaseModel() {
    var data: DeleteUserDataModel? = null
}
