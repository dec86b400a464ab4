/*
 * Plain, non-Parcelable holder pairing a video list with a current video and a next value.
 */
package com.ralvador.news.model

class MainVideoListModel {
    var next: String? = null
    var list: MutableList<MainVideoDetailModel>? = null
    var current_video: MainVideoDetailModel? = null

}
