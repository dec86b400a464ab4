/*
 * Holds a user's name, avatar and open_id, each nullable and unset until assigned.
 */
package com.ralvador.news.model.readersdk

/**
 * Desc:auth2
 */
class ReaderAuth2Model {
    var name:String?=null
    var avatar:String?=null
    var open_id:String?=null
}
