/*
 * Loads groups of avatar frames from the member-settings endpoint, shows each group as a titled
 * row holding a three-column grid, lets the user pick one frame and posts that choice back.
 * Selection lives in two places that must agree: the `selected` flag on each list item, which
 * drives the marks drawn by the grid cells, and the activity's pair of current indices, which the
 * save button and the submit request read. A cell click goes from ContourAdapter through
 * ItemClickListener to the activity, which moves the flag and refreshes the affected outer rows. A
 * saved choice is written into the current user and stored, a 402 reply opens a membership web
 * page, and other replies show the server message.
 */
package com.ralvador.usercenter.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Request
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.news.BaseDqdActivity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.UnifyImageView
import com.ralvador.usercenter.R
import com.ralvador.usercenter.model.UserVipGsonModel
import com.ralvador.usercenter.model.UserVipGsonModel.DataModel.ContourGroupsModel
import com.ralvador.usercenter.model.UserVipGsonModel.DataModel.ContourGroupsModel.ContourlistModel
import com.ralvador.ext.JsonUtils
import com.alvoro.core.StringUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import router.SchemeRouter
import json.GsonProvider

@NBSInstrumented
@Route(path = "/user/vip/setting")
class UserVipSettingActivity : BaseDqdActivity() {
    var _nbs_trace: NBSTraceUnit? = null
    private var recyclerView: RecyclerView? = null
    private var baseAdapter: GroupAdapter? = null
    /**
     * The same list instance is handed to GroupAdapter, so clearing and refilling it here and then
     * notifying the adapter is how new groups reach the screen.
     */
    private val data: MutableList<ContourGroupsModel?> = mutableListOf()
    /**
     * Together with currentInnerPosition this indexes the selected frame as
     * data[outer].contourlist[inner]; -1 means no selection, and both must be zero or more before
     * a submit is sent.
     */
    private var currentOutPosition = -1
    private var currentInnerPosition = -1
    /**
     * Read once when the activity object is built; onCreate finishes at once when it is null, and
     * a successful save writes the new frame back into it.
     */
    private val userEntity: UserEntity? = AppUtils.getCurrentUser()
    private var buttonView: View? = null
    private var emptyView: EmptyView? = null

    /**
     * Fetches the groups, preselects the frame the user already wears, then replaces the shared
     * list and redraws; a network error shows the failure text in the empty view instead.
     */
    private fun requestData() {
        val request = GsonRequest<UserVipGsonModel>(ApiConfig.Endpoints.apiHost + "/v3/useract/app/advipdata/getMemberSettings", UserVipGsonModel::class.java, AppUtils.getRequestHeaders(this),
                listener@{ model ->
                    if (model?.data?.contour_groups == null || model.data!!.contour_groups!!.isEmpty()) {
                        emptyView?.onEmpty("暂无数据")
                        return@listener
                    }
                    // 当前头像挂件
                    if (!TextUtils.isEmpty(userEntity?.user_contour)) {
                        val outSize = model.data?.contour_groups?.size ?: 0
                        outer@ for (i in 0 until outSize) {
                            val contourGroupsModel = model.data?.contour_groups!![i]!!
                            val lastChildSize = contourGroupsModel.contourlist?.size ?: 0
                            for (j in 0 until lastChildSize) {
                                val contourlistModel = contourGroupsModel.contourlist!![j]!!
                                val user_contour = userEntity?.user_contour
                                val contour_img = contourlistModel.contour_img
                                if (user_contour == contour_img) {
                                    contourlistModel.selected = true
                                    currentOutPosition = i
                                    currentInnerPosition = j
                                    // A preselected frame counts as a selection, so saving is
                                    // allowed without a further tap.
                                    buttonView?.setEnabled(true)
                                    break@outer
                                }
                            }
                        }
                    }
                    emptyView?.show(false)
                    data.clear()
                    // Copies the group references into the list shared with GroupAdapter, so the
                    // selected flag set above stays visible to the cells.
                    data.addAll(model!!.data?.contour_groups!!)
                    baseAdapter?.notifyDataSetChanged()
                }
        ) { error -> emptyView?.onFailed(getString(R.string.request_fail)) }
        HttpRequestManager.getInstance().addRequest(request, getTAG())
    }

    /**
     * The order matters: the login check runs before any view setup, the sizes are computed before
     * cells can be laid out, and requestData runs last so the empty view and button already exist
     * when its reply arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(UserVipSettingActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        setContentView(R.layout.activity_user_vip_setting)
        // Without a user there is nothing to show or save, so the activity closes before building
        // the list.
        if (userEntity == null) {
            ToastUtils.showToast("请先登录")
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitle("头像挂件中心", R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(false)
        mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }
        })
        val totalWidth = AppUtils.getScreenWidth(this)
        // Splits the screen width, less 48dp, into three columns. If the screen is 1080px wide and
        // dp2px(48) returns 144, itemSize is (1080 - 144) / 3 = 312.
        itemSize = (totalWidth - DensityUtils.dp2px(this, 48f)) / 3
        baseAdapter = GroupAdapter(this, object : ItemClickListener {
            override fun onItemClick(outPosition: Int, innerPosition: Int) {
                // Tapping the frame that is already current changes nothing and does not touch the
                // button.
                if (outPosition == currentOutPosition && innerPosition == currentInnerPosition) {
                    return
                }
                if (buttonView != null) {
                    buttonView!!.isEnabled = true
                }
                // 上一次选中标记复原
                if (currentOutPosition >= 0 && currentInnerPosition >= 0) {
                    val groupsModel = data.getOrNull(currentOutPosition)
                    val list = groupsModel?.contourlist
                    val contourlistModel = list?.getOrNull(currentInnerPosition)
                    contourlistModel?.selected = false
                    baseAdapter?.notifyItemChanged(currentOutPosition)
                }
                // 当前选中标记
                val groupsModel = data.getOrNull(outPosition)
                val list = groupsModel?.contourlist
                val contourlistModel = list?.getOrNull(innerPosition)
                contourlistModel?.selected = true
                baseAdapter?.notifyItemChanged(outPosition)

                // Stored last so the block above can still find the previous selection.
                currentOutPosition = outPosition
                currentInnerPosition = innerPosition
            }
        }, data, userEntity, itemSize)
        // OutViewHolder reads itemSpace in its init, so this must be set before the list creates
        // its first row, which happens only after onCreate returns.
        itemSpace = DensityUtils.dp2px(activity, 12f)
        recyclerView = findViewById(R.id.recycler)
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = baseAdapter
        buttonView = findViewById(R.id.button)
        // Stays disabled until a selection exists, either preselected by requestData or picked by
        // a tap.
        buttonView?.setEnabled(false)
        buttonView?.setOnClickListener(View.OnClickListener { v ->
            if (currentOutPosition < 0 || currentInnerPosition < 0) {
                buttonView?.setEnabled(false)
                return@OnClickListener
            }
            requestSubmit()
        })
        emptyView = findViewById(R.id.view_list_empty_layout)
        requestData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Produces one row per group from the shared list, passing each row its position so cell
     * clicks can report which group they came from.
     */
    private class GroupAdapter(private val context: Context, private val onClickListener: ItemClickListener, private val data: List<ContourGroupsModel?>, private val userEntity: UserEntity, itemSize: Int) : RecyclerView.Adapter<OutViewHolder>() {
        override fun onBindViewHolder(holder: OutViewHolder, position: Int) {
            val groupsModel = data[position]
            holder.bind(groupsModel, userEntity, position, onClickListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutViewHolder {
            val root = LayoutInflater.from(context).inflate(R.layout.item_user_vip, parent, false)
            return OutViewHolder(root)
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    /**
     * One group row: a title and a nested grid whose adapter is rebuilt on every bind, which is
     * how notifyItemChanged on the row refreshes the marks of its cells.
     */
    private class OutViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        private val titleText: TextView = parent.findViewById(R.id.title)
        private val subRecyclerView: RecyclerView = parent.findViewById(R.id.subRecyclerView)
        fun bind(groupsModel: ContourGroupsModel?, userEntity: UserEntity, outPosition: Int, headClickListener: ItemClickListener) {
            if (groupsModel == null) {
                return
            }
            val title = groupsModel.title
            if (!StringUtils.isEmpty(title)) {
                titleText.text = title
            }
            val list = groupsModel.contourlist
            // A group with a null item list gets a null adapter, so its grid shows nothing.
            val adapter = if (list != null) ContourAdapter(itemView.context, outPosition, headClickListener, list, userEntity) else null
            subRecyclerView.setAdapter(adapter)
        }

        /**
         * Runs once per holder, after the view lookups above: a three-column grid with itemSpace
         * as left padding, and every cell offset by 14dp on the right and 18dp below.
         */
        init {
            subRecyclerView.layoutManager = GridLayoutManager(parent.context, 3)
            subRecyclerView.setPadding(itemSpace, 0, 0, 0)
            subRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.right = DensityUtils.dp2px(view.context, 14f)
                    outRect.bottom = DensityUtils.dp2px(view.context, 18f)
                }
            })
        }
    }

    /**
     * Adapter for the frames of one group; it keeps that group's outer position so each click
     * reports both indices.
     */
    @NBSInstrumented
    private class ContourAdapter(private val context: Context, private val outPosition: Int, private val headClickListener: ItemClickListener, private val data: List<ContourlistModel?>, private val userEntity: UserEntity) : RecyclerView.Adapter<ContourViewHolder>() {
        override fun onBindViewHolder(holder: ContourViewHolder, position: Int) {
            val model = data[position]
            holder.bind(model, userEntity)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The model is the one captured at bind time; a cell already marked selected
                    // ignores taps, and the inner index is taken from adapterPosition when the tap
                    // happens.
                    if (model != null && model.selected) {
                        return
                    }
                    headClickListener.onItemClick(outPosition, holder.adapterPosition)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContourViewHolder {
            val root = LayoutInflater.from(context).inflate(R.layout.item_user_vip_head, parent, false)
            return ContourViewHolder(root)
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    /**
     * One frame cell: the frame image, the user's avatar, the frame title and a mark shown only
     * while the item is selected.
     */
    private class ContourViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val contourImage: UnifyImageView
        private val headImage: UnifyImageView
        private val nameText: TextView
        private val markView: View
        fun bind(model: ContourlistModel?, userEntity: UserEntity?) {
            // A Fresco controller with autoplay is used, so animated frame images play as they
            // load.
            val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder()
                    .setUri(model?.contour_img)
                    .setAutoPlayAnimations(true)
                    .build()
            contourImage.setController(controller)
            userEntity?.let {
                headImage.setImageURI(AppUtils.parseUri(userEntity.avatar))
            }
            nameText.text = model?.contour_title
            // The mark and the view's selected state both follow model.selected; a null model
            // shows neither.
            markView.visibility = if (model != null && model.selected) View.VISIBLE else View.GONE
            itemView.isSelected = model != null && model.selected
        }

        init {
            contourImage = view.findViewById(R.id.contour)
            headImage = view.findViewById(R.id.head)
            nameText = view.findViewById(R.id.name)
            markView = view.findViewById(R.id.mark)
        }
    }

    /**
     * Carries a cell tap from the inner grid up to the activity as a pair of group and item
     * indices.
     */
    private interface ItemClickListener {
        fun onItemClick(outPosition: Int, innerPosition: Int)
    }

    /**
     * Sends the selected frame's id and type, read from the current indices, and handles the reply
     * in a fixed order: save success, then code 402, then a message toast.
     */
    private fun requestSubmit() {
        val request: Request<String> = StringRequest(1, ApiConfig.Endpoints.apiHost + "/v3/useract/app/advipdata/setMemberSettings",
                listener@{ response ->
                    if (isFinishing() || isDestroyed()) {
                        return@listener
                    }
                    if (TextUtils.isEmpty(response)) {
                        return@listener
                    }
                    try {
                        val gson = GsonProvider.getSingletonGson()
                        // A body that cannot be parsed becomes null, and every later branch needs
                        // a non-null object, so that case ends with no toast.
                        var jsonObject: JsonObject? = try {
                            if (response != null) gson.fromJson<JsonObject>(response, object : TypeToken<JsonObject?>() {}.type) else null
                        } catch (e: Exception) {
                            null
                        }
                        // Success needs code 0 and a data object containing user_contour; only
                        // then is the user updated, stored, told and the screen closed.
                        if (jsonObject != null && jsonObject.has("code")) {
                            val codeJsonElement = jsonObject["code"]
                            if (codeJsonElement != null && codeJsonElement.asInt == 0) {
                                if (jsonObject != null && jsonObject.has("data")) {
                                    val dataObject = jsonObject.getAsJsonObject("data")
                                    if (dataObject.has("user_contour")) {
                                        if (userEntity != null) {
                                            userEntity!!.user_contour = dataObject["user_contour"].asString
                                        }
                                        AppUtils.saveUser(userEntity)
                                        ToastUtils.showToast("保存成功")
                                        finish()
                                        return@listener
                                    }
                                }
                            }
                        }
                        // Code 402 opens the configured page through the scheme router, or a page
                        // built from webHost when none is configured; the intent starts only if
                        // some activity can handle it.
                        if (jsonObject != null) {
                            val codeElement = JsonUtils.getJsonElement(jsonObject, "code")
                            if (codeElement != null && codeElement.asInt == 402) {
                                var url = AppSettings.holder.getAdVipUrl()
                                if (TextUtils.isEmpty(url)) {
                                    url = "ralvador:///url/" + ApiConfig.Endpoints.webHost + "/webapp/ad-vip-new.html?origin=2"
                                }
                                val intent = SchemeRouter.getInstance().buildIntent(getActivity(), url)
                                if (intent != null && intent.resolveActivity(getActivity().packageManager) != null) {
                                    intent.putExtra("title_mode", 1)
                                    startActivity(intent)
                                }
                                return@listener
                            }
                        }
                        // Any other reply shows the server's msg, or a fixed failure text if msg
                        // is empty; a reply without msg shows nothing.
                        if (jsonObject != null && jsonObject.has("msg")) {
                            val msg = jsonObject["msg"]?.asString
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg)
                            } else {
                                ToastUtils.showToast("保存失败")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showToast("解析失败")
                    }
                }
        ) { ToastUtils.showToast(getString(R.string.request_fail)) }
        request.setHeaders(AppUtils.getRequestHeaders(this))
        // Both parameters are read from the current indices when the request is built.
        request.setParams(object : HashMap<String?, String?>() {
            init {
                put("contour_id", data.getOrNull(currentOutPosition)?.contourlist?.getOrNull(currentInnerPosition)?.contour_id.toString())
                put("contour_type", data.getOrNull(currentOutPosition)?.contourlist?.getOrNull(currentInnerPosition)?.contour_type)
            }
        })
        HttpRequestManager.getInstance().addRequest(request, getTAG())
    }

    /**
     * Passes each touch to the monitoring agent before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override wraps the super call with the agent's matching begin and end calls.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UserVipSettingActivity::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UserVipSettingActivity::class.java.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UserVipSettingActivity::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UserVipSettingActivity::class.java.getName())
        super.onStop()
    }

    /**
     * Static so the nested view holders, which hold no activity reference, can read the sizes;
     * onCreate overwrites both on every launch.
     */
    companion object {
        var itemSize = 0
        var itemSpace = 0
    }
}
