package com.ralvador.group

import android.os.Bundle
import android.widget.TextView
import com.ralvador.news.BaseActivity

/** The list of all circles (route main/group/grouplist). */
class AllGroupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this))
    }
}
