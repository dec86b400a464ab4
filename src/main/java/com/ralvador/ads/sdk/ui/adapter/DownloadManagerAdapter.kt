/*
 * Supplies a list adapter that reports zero items, so a list bound to it shows no rows.
 */
package com.ralvador.ads.sdk.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

class DownloadManagerAdapter : BaseAdapter() {
    override fun getCount(): Int {
        return 0
    }

    override fun getItem(position: Int): Any {
        return 1
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return TextView(null)
    }
}
