/*
 * Lists tip strings, each with a text line and an icon whose drawable depends on the teenager-mode
 * setting.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.widget.ImageView
import com.ralvador.news.util.AppSettings
import com.renvato.core.R

class TeenagerTipsAdapter(private val context: Context) : com.chad.library.adapter.base.BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder>(R.layout.item_teenager_tips) {
    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder?, item: String?) {
        if (helper == null) return
        // A null item leaves the row unbound; otherwise a mode of 0 shows the circle drawable and
        // any other value the yes icon.
        helper.setText(R.id.tv_content, item?:return)
        val view = helper.getView<ImageView>(R.id.iv_tip)
        if (AppSettings.AppSettingsHolder.teenagerMode(context) == 0) {
            view.setImageResource(R.drawable.shape_teenager_circle_tip)
        } else {
            view.setImageResource(R.drawable.icon_teenager_tip_yes)
        }
    }
}
