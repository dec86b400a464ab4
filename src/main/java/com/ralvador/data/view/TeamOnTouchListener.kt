/*
 * A click listener that opens the "/data/TeamInfo" route through ARouter. It passes along the team
 * id, the refer value given at construction and isGameround set to true.
 */
package com.ralvador.data.view

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.news.listener.CustomOnClickListener

class TeamOnTouchListener(private val teamId: String, private val context: Context, private val mRefer: String) : CustomOnClickListener() {

    override fun onClicked(): Boolean {
        ARouter.getInstance()
                .build("/data/TeamInfo")
                .withString("teamId", teamId)
                .withBoolean("isGameround", true)
                .withString("msg_refer", mRefer)
                .navigation()
        // Returns true once navigation has been started; the meaning of this result is defined by
        // CustomOnClickListener.
        return true
    }

}
