/*
 * Pairs a display name with an Int value named Image for one share entry.
 */
package com.ralvador.news.model

class ShareItemModel {

    constructor(name: String, Image: Int) {
        this.name = name
        this.Image = Image
    }

    var name: String
    var Image: Int
}
