/*
 * Shows a pop-up list of live video sources, followed by ads and an optional trailing text row,
 * and reports which source or ad the user taps. setData stores the three inputs and refreshes the
 * inner adapter, which lays them out in that fixed order and inflates a different row layout for
 * each kind. onCreate sizes the window, attaches the adapter and a footer cancel button, and arms
 * the isCreate flag that lets the first rendered ad report one show. Tapping a source row or an ad
 * row that has an ad_source cancels the dialog before calling onItemClicked or onAdsClick, which
 * subclasses supply.
 */
package com.ralvador.match.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.danikula.videocache.ext.ColorParser
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.match.R
import com.ralvador.news.model.MatchLiveModel
import com.alvoro.core.StringUtils

/**
 * index is the row position drawn highlighted; because live sources occupy the rows from 0, it is
 * also an index into the live source list.
 */
abstract class LiveVideoListDialog protected constructor(context: Context?, private val index: Int) : BaseDialog(context), DialogInterface.OnCancelListener, View.OnClickListener {
    private var mMatchLiveModels: List<MatchLiveModel>? = null
    private var mAdsModels: List<AdsModel>? = null
    /**
     * 暂未直播样式
     */
    private var nozhiboSource: String? = null
    private var isCreate = false
    /**
     * Rows are numbered live sources first, then ads, then one row for nozhiboSource when it is
     * non-empty; getCount, getItem and getView all rely on this order, so a change must be made in
     * all three.
     */
    private val adapter: BaseAdapter = object : BaseAdapter() {
        override fun getCount(): Int {
            var size: Int = if (mMatchLiveModels == null) 0 else mMatchLiveModels!!.size
            size += if (mAdsModels == null) 0 else mAdsModels!!.size
            // Example: 3 sources, 2 ads and a non-empty nozhiboSource give 6 rows; a null list
            // counts as 0.
            if (!TextUtils.isEmpty(nozhiboSource)) size += 1
            return size
        }

        override fun getItem(position: Int): Any {
            val matchLiveSize: Int = if (mMatchLiveModels == null) 0 else mMatchLiveModels!!.size
            val adsSize: Int = if (mAdsModels == null) 0 else mAdsModels!!.size
            if (position < matchLiveSize) return mMatchLiveModels!![position]
            val adsPosition = position - matchLiveSize
            // Example with 3 sources and 2 ads: position 4 gives adsPosition 1, the second ad;
            // position 5 gives adsPosition 2, past the ads, so the trailing text is returned.
            return if (adsPosition < adsSize) mAdsModels!![adsPosition] else nozhiboSource!!
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
        // convertView is ignored and a fresh row is inflated on every call, so no text color,
        // visibility or listener from an earlier row carries over.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            if (item is AdsModel) {
                val adsModel = item as AdsModel
                val convertView1 = LayoutInflater.from(this@LiveVideoListDialog.context).inflate(R.layout.item_live_video_ads, null)
                val titleTextView = convertView1.findViewById<TextView>(R.id.title)
                val labelView: TextView = convertView1.findViewById(R.id.ads_label)
                // An ad without ad_source still returns its inflated row, but with no title, label
                // or click listener.
                val adSource = adsModel.ad_source ?: return convertView1
                val title = adSource.title
                if (StringUtils.isNotEmpty(title)) {
                    titleTextView.setText(title)
                }
                // Caps the title at 7/9 of the screen width, the same fraction resetWidth gives
                // the dialog, minus 35dp.
                titleTextView.maxWidth = StringUtils.screenWidth() * 7 / 9 - StringUtils.dp(35f)
                if (!TextUtils.isEmpty(adSource.label)) {
                    AdsUtils.setLabelColor(context, labelView, adSource.label_color, false)
                    labelView.text = adSource.label
                    labelView.visibility = View.VISIBLE
                } else {
                    labelView.visibility = View.GONE
                }
                // Report the ad only once after the dialog is created
                if (this@LiveVideoListDialog.isCreate) {
                    DQDAds.trackShow(adsModel)
                    this@LiveVideoListDialog.isCreate = false
                }
                convertView1.setOnClickListener {
                    // cancel runs first, so the dialog is already closing when onAdsClick runs;
                    // onCancel does nothing, so no other handling happens on cancel.
                    cancel()
                    onAdsClick(it, adsModel)
                }
                return convertView1
            } else if (item is MatchLiveModel) {
                val liveModel = item as MatchLiveModel
                val convertView1 = LayoutInflater.from(context).inflate(R.layout.item_live_video_list, null)
                val textView = convertView1.findViewById<TextView>(R.id.title)
                val img = convertView1.findViewById<View>(R.id.img)
                textView.text = liveModel.title
                // For the selected row an unparsable color falls back to the title color; for
                // other rows a parse failure only prints the stack trace and keeps the layout's
                // text color.
                if (index == position) { // 选中高亮
                    if (!TextUtils.isEmpty(liveModel.color)) {
                        try {
                            textView.setTextColor(ColorParser.parseColor(liveModel.color))
                        } catch (e: Exception) {
                            textView.setTextColor(this@LiveVideoListDialog.context.resources.getColor(R.color.title))
                        }
                    } else {
                        textView.setTextColor(this@LiveVideoListDialog.context.resources.getColor(R.color.title))
                    }
                    img.visibility = View.VISIBLE
                } else {
                    if (!TextUtils.isEmpty(liveModel.color)) {
                        try {
                            textView.setTextColor(ColorParser.parseColor(liveModel.color))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Without a color, live_type "leisu" gets a fixed ARGB value and every
                        // other type gets v7_font_color2.
                        if ("leisu" == liveModel.live_type) {
                            textView.setTextColor(-2083045)
                        } else {
                            textView.setTextColor(this@LiveVideoListDialog.context.resources.getColor(R.color.v7_font_color2))
                        }
                    }
                    img.visibility = View.GONE
                }
                convertView1.setOnClickListener {
                    cancel()
                    // Reading the entity from mMatchLiveModels by position works because live
                    // sources fill the first rows.
                    onItemClicked(it, mMatchLiveModels!![position], position)
                }
                return convertView1
            }
            // Reached only for the trailing nozhiboSource row.
            val convertView1 = LayoutInflater.from(context).inflate(R.layout.item_live_video_list_more, null)
            val textView = convertView1.findViewById<TextView>(R.id.text_living_more)
            textView.text = nozhiboSource
            return convertView1
        }
    }

    init {
        setCanceledOnTouchOutside(true)
    }

    /**
     * Clears the ad-show flag so that only onCreate can arm it again.
     */
    override fun dismiss() {
        super.dismiss()
        isCreate = false
    }

    override fun onCancel(dialog: DialogInterface) {}

    /**
     * 选中直播视频
     */
    abstract fun onItemClicked(v: View?, entity: MatchLiveModel?, position: Int)
    override fun onClick(v: View) {
        cancel()
    }

    open fun onAdsClick(v: View?, entity: AdsModel?) {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_video_list)
        val listView = findViewById<ListView>(R.id.list_view)
        val footer: View = LayoutInflater.from(context).inflate(R.layout.layout_live_video_list_footer, null, false)
        footer.findViewById<View>(R.id.cancel).setOnClickListener(this)
        listView.addFooterView(footer)
        val window = window
        var params = window?.attributes
        // Example: a 1080px-wide screen gives 864, capped to 800; resetWidth at the end of
        // onCreate then replaces it with 1080 * 7 / 9 = 840.
        var width = context.resources.displayMetrics.widthPixels * 4 / 5
        if (width > 800) {
            width = 800
        }
        params?.width = width
        // Armed before the adapter is attached, so the first ad row drawn can report its show.
        isCreate = true
        window?.attributes = params
        listView.adapter = adapter
        setOnCancelListener(this)
        resetWidth()
    }

    /**
     * Null lists count as empty and a null or empty nozhiboSource drops the trailing row; the
     * adapter exists from construction, so this works before or after onCreate.
     */
    fun setData(data: List<MatchLiveModel>?, adsModels: List<AdsModel>?, nozhiboSource: String?) {
        mMatchLiveModels = data
        mAdsModels = adsModels
        this@LiveVideoListDialog.nozhiboSource = nozhiboSource
        adapter.notifyDataSetChanged()
    }

    /**
     * Leaves the width unchanged when the window has no attributes; integer division rounds down,
     * so 1000px gives 777.
     */
    override fun resetWidth() {
        val window = window
        val params = window?.attributes
        if (params != null) {
            params.width = context.resources.displayMetrics.widthPixels * 7 / 9
        }
        val window1 = window
        window1?.attributes = params
    }
}
