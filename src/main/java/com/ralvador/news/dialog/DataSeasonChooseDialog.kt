/*
 * Shows a bottom-anchored, full-width dialog where the user picks a season from a wheel, and
 * passes the choice to a subclass. onCreate builds the wheel from data through SeasonWheelAdapter.
 * It then posts a search that moves the wheel to the entry named mCurrentSeason. Tapping a row
 * scrolls the wheel to that row. Confirm maps the wheel's current index back into data and calls
 * onConfirm, while cancel only closes the dialog.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.model.data.RankingTabModel
import com.ralvador.news.model.gson.RankingGsonModel
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter
import com.ralvador.news.view.wheel.widget.OnWheelClickedListener
import com.ralvador.news.view.wheel.widget.WheelView
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener
import com.renvato.core.R

abstract class DataSeasonChooseDialog(private val mContext: Context?, private val data: List<RankingGsonModel>, private val mCurrentSeason: String) : BaseDialog(mContext), View.OnClickListener {

    private var mWheelView: WheelView? = null
    private var seasonAdapter: SeasonWheelAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_data_schedule_choose)
        if (window != null) {
            window!!.setGravity(Gravity.BOTTOM)
            window!!.setWindowAnimations(R.style.popup_anim_style)
        }
        mWheelView = findViewById<View>(R.id.wheel) as WheelView
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.confirm).setOnClickListener(this)

        // The adapter indexes the same list as data, so a wheel position maps straight back to an
        // element of data in onClick.
        seasonAdapter = SeasonWheelAdapter(mContext, data)
        mWheelView?.setViewAdapter(seasonAdapter)
        mWheelView?.setVisibleItems(5)
        mWheelView?.addChangingListener(onWheelChangedListener)
        mWheelView?.addClickingListener(onWheelClickedListener)
        // Stretches the window to the full display width. Without a context, the layout's own
        // width is kept.
        if (mContext != null) {
            val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val p = window?.attributes
            p?.width = display.width
            window?.attributes = p
        }

        // Posting runs the selection after the wheel is attached. It picks the first entry whose
        // non-empty name equals mCurrentSeason. If nothing matches or mCurrentSeason is empty, the
        // wheel keeps its default position.
        mWheelView?.post {
            // select the current season once the wheel is laid out
            run {
                var i = 0
                while (i < data.size) {
                    if (data[i] != null && !TextUtils.isEmpty(data[i].season_name) && !TextUtils.isEmpty(mCurrentSeason) && data[i].season_name == mCurrentSeason) {
                        mWheelView?.currentItem = i
                        break
                    }
                    i++
                }
            }
        }
    }

    /**
     * Change events are ignored. The chosen item is read only when confirm is pressed.
     */
    private val onWheelChangedListener = EmptyWheelChangedListener()
    private val onWheelClickedListener: OnWheelClickedListener = object : OnWheelClickedListener {
        override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
            mWheelView?.setCurrentItem(itemIndex, true)
        }
    }

    class EmptyWheelChangedListener internal constructor() : OnWheelChangedListener {
        override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {

        }
    }

    /**
     * Fills each wheel row with a season name, and shows an empty string for a null entry.
     */
    class SeasonWheelAdapter(context: Context?, private val seasons: List<RankingGsonModel>?) : AbstractWheelTextAdapter(context!!, R.layout.item_location_wheel) {
        override fun getItemText(index: Int): CharSequence? {
            return if (seasons!![index] != null) seasons[index].season_name else ""
        }

        override fun getItemsCount(): Int {
            return seasons?.size ?: 0
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.confirm) {
            cancel()
            // getOrNull keeps an out-of-range index, or -1 when the wheel is null, from throwing.
            // In that case season is null and nothing is reported.
            val season = data.getOrNull(mWheelView?.currentItem ?: -1)
            // The season is reported only if its first sub tab exists and has a non-empty url.
            // Otherwise the dialog just closes.
            if (season?.sub_tabs != null && season.sub_tabs!!.size > 0 && season.sub_tabs!![0] != null && !TextUtils.isEmpty(season.sub_tabs!![0].url)) {
                onConfirm(season.season_name, season.sub_tabs)
            }
            cancel()
        } else if (v.id == R.id.cancel) {
            cancel()
        }
    }

    /**
     * Receives the picked season's name and its sub tabs once the checks above pass.
     */
    abstract fun onConfirm(seasonName: String?, subTabs: List<RankingTabModel>?)

}
