package com.ralvador.usercenter.ui

import android.os.Bundle
import android.widget.TextView
import com.ralvador.news.BaseDqdActivity
import com.ralvador.usercenter.R

/**
 * Second step of account log-off: shows the masked phone (with its country code) that
 * LogOffPreActivity got from the server, as "hide_phone" and "country_code".
 */
class LogOffActivity : BaseDqdActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_off)
        findViewById<android.view.View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.phone).text =
            "+" + intent.getStringExtra("country_code") + " " + intent.getStringExtra("hide_phone")
    }
}
