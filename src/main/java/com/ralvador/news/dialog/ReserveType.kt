/*
 * Kinds of reserve failure; each picks ReservesDialog's text and confirm action.
 */
package com.ralvador.news.dialog

enum class ReserveType{
    PERMISSION,
    INSTALL,
    SYSTEM_DOWNLOAD,
    BROWSER_DOWNLOAD,
    SPACE_NOT_ENOUGH,
    NONE
}
