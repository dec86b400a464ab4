package com.ralvador.library.ui.view

import com.ralvador.news.web.model.ConfigMenuNavModel

/** What a web page does with the title bar it shows: title and subtitle, buttons, the page's menu and its listener. */
interface TitleBarContract {
    fun setTitleAction(item: List<ConfigMenuNavModel>?)

    fun setLeftButton1(res: Int)

    fun setListener(listener: BaseTitleListener?)

    fun setRightButton(res: Int)

    fun setText(title: String?, subTitle: String?)

    fun showBreakView(show: Boolean)

    fun showShareView(show: Boolean)
}
