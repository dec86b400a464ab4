/*
 * Lists DLNA screen-casting devices and, when one is tapped, posts a ProjectionRequest on EventBus
 * and closes the screen. init registers a connection listener with DlnaManager, and on connect
 * initDlna attaches a device listener that replaces mDeviceInfoList and refreshes the adapter.
 * mState drives the header row: 0 while searching, 1 when nothing was found or the link dropped,
 * and any other value while devices are listed. mTimeRunnable, posted on mHandler 60 seconds after
 * each init or connect, moves the header out of the searching state. The adapter reads the shared
 * mDeviceInfoList and mState, and its header buttons run init again to restart the search.
 */
package com.ralvador.match

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.CoreApp
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration
import com.ralvador.dlna.screening.DlnaManager
import com.ralvador.dlna.screening.bean.DeviceInfo
import com.ralvador.library.ui.view.SimpleBackTitleView
import com.ralvador.library.ui.view.SimpleCommentsTitleView
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.util.TextLinkHelper
import com.alvoro.core.Logger2
import com.alvoro.kit.ClickableLinkSpan
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import de.greenrobot.event.EventBus
import java.util.regex.Pattern
import dlna.DeviceConnectCallback
import dlna.DeviceRegistryListener
import dlna.DlnaConnectListener
import com.ralvador.news.util.stats.EventTracker

@NBSInstrumented
class ProjectionActivity : BaseFragmentActivity(), DeviceConnectCallback {

    /**
     * Header state read by onBindViewHolder for position 0: 0 shows the progress view, 1 shows t2
     * wired to restartSearch, and anything else (2 is the only other value set) shows t2 wired to
     * clearAndRestartSearch.
     */
    private var mState = 0
    /**
     * Stays null until the first device callback, and clearAndRestartSearch sets it back to null;
     * every reader checks for null first.
     */
    private var mDeviceInfoList: List<DeviceInfo>? = null
    private var mDLNARegistryListener: DeviceRegistryListener? = null
    private var mSimpleCommentsTitleView: SimpleCommentsTitleView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Read from the launching intent and passed unchanged into each ProjectionRequest.
     */
    private var mTimestamp = 0L

    /**
     * Called from onCreate and again from both header restart actions, so the connect listener is
     * registered once per call.
     */
    private fun init() {
        DlnaManager.setSearchEnabled(false)
        DlnaManager.getInstance().registerConnectListener(this, object : DlnaConnectListener {
            override fun onConnected() {
                Logger2.debug(TAG, "DLNAManager ,onConnected")
                initDlna()
                // A new connection resets the header to searching and re-arms the 60 000 ms timer,
                // so the window counts from the connection rather than from init.
                mState = 0
                mAdapter?.notifyItemChanged(0)
                mHandler.removeCallbacks(mTimeRunnable)
                mHandler.postDelayed(mTimeRunnable, 60 * 1000)
            }

            override fun onDisconnected() {
                Logger2.debug(TAG, "DLNAManager ,onDisconnected")
                // Only the header row is refreshed; the device rows keep whatever list was last
                // received.
                mState = 1
                mAdapter?.notifyItemChanged(0)
            }
        })

        // The timer is also armed here, so the header still leaves the searching state if
        // onConnected never fires.
        mHandler.removeCallbacks(mTimeRunnable)
        mHandler.postDelayed(mTimeRunnable, 60 * 1000)
    }

    private fun initDlna() {
        // The listener object is built once and reused, so each connect passes the same instance
        // to addDeviceListener.
        mDLNARegistryListener = mDLNARegistryListener ?: object : DeviceRegistryListener {

            override fun onDevicesChanged(deviceInfoList: List<DeviceInfo>) {
                mDeviceInfoList = deviceInfoList
                mAdapter?.notifyDataSetChanged()
            }
        }
        DlnaManager.getInstance().addDeviceListener(mDLNARegistryListener!!)
    }

    override fun finish() {
        super.finish()
        // The pending timer is dropped so it cannot update this screen after it closes.
        mHandler.removeCallbacks(mTimeRunnable)
        // selectDevice sets mPlay before calling finish, so a search is stopped only when the
        // screen is left without choosing a device.
        if (!mPlay) {
            DlnaManager.getInstance().stopSearch()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // A search kept running for the chosen device no longer reports to this screen.
        mDLNARegistryListener?.let { DlnaManager.getInstance().removeDeviceListener(it) }
    }

    /**
     * Set only by selectDevice; read by finish.
     */
    private var mPlay: Boolean = false

    /**
     * Connect and disconnect results for a device are only logged here; the screen takes no action
     * on them.
     */
    override fun onConnect(deviceInfo: DeviceInfo, errorCode: Int) {
        Logger2.info(TAG, "onConnect:${deviceInfo}   $errorCode")
    }

    override fun onDisconnect(deviceInfo: DeviceInfo, type: Int, errorCode: Int) {
        Logger2.info(TAG, "onDisconnect:${deviceInfo}   $type   $errorCode")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_projection)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        // Falls back to 0 when the extra is absent.
        mTimestamp = intent.getLongExtra("timestamp", 0)
        mSimpleCommentsTitleView = findViewById<SimpleCommentsTitleView>(R.id.simple_title_view)
        mSimpleCommentsTitleView?.setListener(object : SimpleCommentsTitleView.CommentsListenerAdapter() {
            override fun onCommentClick() {

            }

            override fun onTextClick() {

            }

            override fun onBackClick() {
                finish()
            }


        })
        mSimpleCommentsTitleView?.setText("投屏")
        mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        val commonLinearLayoutManager = CommonLinearLayoutManager(this, RecyclerView.VERTICAL, false)

        mRecyclerView?.layoutManager = commonLinearLayoutManager
        mAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                // Rows are the header, the device rows and one footer. With more than three
                // devices the count is size + 2 (5 devices give 7 items); otherwise it is fixed at
                // 5, giving three device rows, so with 2 devices the third row is blank.
                return if ((mDeviceInfoList != null) && mDeviceInfoList!!.size > 3) {
                    mDeviceInfoList!!.size + 2
                } else {
                    5
                }
            }

            override fun getItemViewType(position: Int): Int {
                // Position 0 is the header (type 0), the last position the footer (type 2), and
                // everything between is a device row (type 1).
                return if (position == 0) {
                    0
                } else if (position == itemCount - 1) {
                    2
                } else {
                    1
                }

            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (position == 0) {
                    when (mState) {
                        0 -> {
                            (holder.itemView.findViewById(R.id.t1) as TextView).setText("正在搜索投屏设备...")
                            holder.itemView.findViewById<View>(R.id.t2).visibility = View.GONE
                            holder.itemView.findViewById<View>(R.id.view_list_empty_progress).visibility = View.VISIBLE
                        }
                        1 -> {
                            (holder.itemView.findViewById(R.id.t1) as TextView).setText("未发现可用设备")
                            holder.itemView.findViewById<View>(R.id.t2).visibility = View.VISIBLE
                            holder.itemView.findViewById<View>(R.id.t2).setOnClickListener {
                                restartSearch()
                            }
                            holder.itemView.findViewById<View>(R.id.view_list_empty_progress).visibility = View.GONE
                        }
                        else -> {
                            (holder.itemView.findViewById(R.id.t1) as TextView).setText("请选择投屏设备")
                            holder.itemView.findViewById<View>(R.id.t2).setOnClickListener {
                                clearAndRestartSearch()
                            }
                            holder.itemView.findViewById<View>(R.id.t2).visibility = View.VISIBLE
                            holder.itemView.findViewById<View>(R.id.view_list_empty_progress).visibility = View.GONE
                        }
                    }
                } else if (position != itemCount - 1) {
                    holder.itemView.setOnClickListener {
                        selectDevice(position)
                    }
                    // Row n shows device n - 1. With 2 devices, row 3 fails 2 >= 3 and its name is
                    // cleared, which matters because recycled views keep their old text.
                    if ((mDeviceInfoList != null) && mDeviceInfoList!!.size >= position) {
                        (holder.itemView.findViewById(R.id.t1) as TextView).text =
                            mDeviceInfoList!![position-1].name
                    } else {
                        (holder.itemView.findViewById(R.id.t1) as TextView).text = ""
                    }
                    // 名字
                }
            }

            // Keeps the current list visible, stops the DLNA search and runs init again.
            private fun restartSearch() {
                mState = 0
                mAdapter?.notifyItemChanged(0)
                DlnaManager.getInstance().stopSearch()
                init()
            }

            // Also drops the list and refreshes every row, so the device rows go blank until the
            // listener reports again.
            private fun clearAndRestartSearch() {
                mState = 0
                mDeviceInfoList = null
                mAdapter?.notifyDataSetChanged()
                DlnaManager.getInstance().stopSearch()
                init()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // The footer holds a feedback line whose link spans are rebuilt below.
                if (viewType == 2) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.view_projection_info, parent, false)
                    val tv = view.findViewById<TextView>(R.id.t4)
                    val indexList = mutableListOf<String>()
                    // Finds quoted '#'-prefixed hex values in content, such as the font colour
                    // attribute; their quotes are stripped and they are collected in order into
                    // indexList.
                    val pattern = Pattern.compile("('|\")#([a-fA-F]|[0-9])*('|\")", Pattern.CASE_INSENSITIVE)
                    val content = "对投屏功能的意见和问题，可点击此处反馈：<a href=\"exampleapp://v1/other/feedback\"><font color=\"#16B13A\">意见反馈</font></a>"
                    val matcher = pattern.matcher(content)
                    while (matcher.find()){
                         var url = matcher.group()
                        url = url.replace("'","")
                        url = url.replace("\"", "")
                        indexList.add(url)
                    }
                    // The markup from TextLinkHelper is parsed into a Spanned text, which the
                    // Spannable check below expects.
                    val text = Html.fromHtml(TextLinkHelper.composeDescription(content))
                    tv.text = text
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    if (tv.text is Spannable) {

                        val start = 0
                        val end = tv.text!!.length

                        val spans = (tv.text as Spannable).getSpans(start, end, URLSpan::class.java)
                        val builder = SpannableStringBuilder(tv.text)
                        // The copy keeps the characters but drops every span, so it ends up
                        // carrying only the ClickableLinkSpans set in the loop.
                        builder!!.clearSpans()

                        for (i in spans.indices) {
                            val span = spans[i]
                            // The i-th URLSpan is paired with the i-th value in indexList, or null
                            // when there are fewer values than links, and the new span covers the
                            // same range as the old one.
                            builder.setSpan(
                                    ClickableLinkSpan(
                                            CoreApp.getContext(),
                                            TextLinkHelper.UrlSwipCallback(),
                                            span.url,
                                            if (i < indexList.size) indexList[i] else null
                                    ),
                                    (tv.text as Spannable).getSpanStart(span),
                                    (tv.text as Spannable).getSpanEnd(span),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }

                        tv.text = builder
                    }


                    return object : RecyclerView.ViewHolder(view) {}
                }

                // Type 0 inflates the search header, and any other type inflates a device row.
                return if (viewType == 0) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.view_projection_search, parent, false)
                    object : RecyclerView.ViewHolder(view) {

                    }
                } else {

                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.view_projection_device, parent, false)
                    object : RecyclerView.ViewHolder(view) {}
                }

            }

        }
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.addItemDecoration(
            SimpleDividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                0.5f,
                resources.getColor(R.color.lib_color_divider)
            )
        )

        // Called after the adapter is set, so the connection callbacks can refresh the rows
        // through mAdapter.
        init()

        EventTracker.EventReporter()
            .put("action", "show")
            .send("living_projection")
    }

    private fun selectDevice(position: Int) {
        // Row n maps to index n - 1, so any position above the list size is one of the padding
        // rows and is ignored.
        if (mDeviceInfoList == null || mDeviceInfoList!!.isEmpty() || position > mDeviceInfoList!!.size) {
            return
        }
        // The chosen device and the launch timestamp go to whichever subscriber handles
        // ProjectionRequest. finish then leaves the search running because mPlay is true.
        EventBus.getDefault().post(ProjectionRequest(mDeviceInfoList!![position - 1], mTimestamp))
        mPlay = true
        finish()
    }

    class ProjectionRequest(var mDeviceInfo: DeviceInfo, var mTimestamp: Long)


    /**
     * Runs 60 seconds after the last init or connect and sets the header to 1 when no devices
     * arrived or 2 when some did. The isDestroyed check skips the update once the activity has
     * been destroyed.
     */
    private val mTimeRunnable = Runnable {
        if (this.isDestroyed) {
            return@Runnable
        }
        mState = if (mDeviceInfoList == null || mDeviceInfoList!!.isEmpty()) {
            1
        } else {
            2
        }
        mAdapter?.notifyItemChanged(0)
    }
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity.
     */
    private val mHandler = Handler()


}
