/*
 * Twelve distinct integer codes, numbered 0 to 11 without gaps, that name kinds of news list items
 * such as video, banner and picture-and-text entries.
 */
package com.ralvador.news.model.gson

object NewsItemType {
    const val VIDEO_LIST = 0
    const val MENUS = 1
    const val TYPE_VIDEO_WITH_TITLE = 2
    const val TYPE_VIDEO_DOWNLOAD_1 = 3
    const val TYPE_VIDEO_WITH_SUMMARY = 4
    const val TYPE_VIDEO_DOWNLOAD_2 = 5
    const val TYPE_BANNER = 6
    const val TYPE_THREE_PIC_TXT = 7
    const val TYPE_BIG_PIC_TXT = 8
    const val TYPE_PIC_TXT = 9
    const val TYPE_PIC_TXT_DOWNLOAD = 10
    const val TYPE_BIG_PIC_TXT_DOWNLOAD = 11
}
