/*
 * Shows a floating panel with a list of lottery goods, built from a chat ad model. The
 * constructors inflate the layout and attach an empty list adapter, and setUpView later fills both
 * from the model. setUpView hides the panel when the model has no float data and shows it
 * otherwise; the close button hides it again. The isCanShow flag records this shown or closed
 * state for callers. A tap on the panel reports an event and then opens its scheme, either in an
 * in-app dialog or through the scheme router.
 */
package com.ralvador.match.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventReporter
import com.ralvador.match.R
import com.ralvador.match.adapter.LotteryGoodsListAdapter
import com.ralvador.news.dialog.ChatLiveLotteryDialog
import com.ralvador.news.model.ChatAdsModel
import com.ralvador.news.model.MatchChatLiveModel
import com.ralvador.news.view.UnifyImageView
import router.SchemeRouter

class LotteryShopFloatView : RelativeLayout {
    private var rootView: View? = null
    private var bringGoodsLayout: LinearLayout? = null
    private var popGoodsTitle: TextView? = null
    private var closeIv: ImageView? = null
    private var matchPlanList: RecyclerView? = null
    private var headView: UnifyImageView? = null
    private var adapter: LotteryGoodsListAdapter? = null
    /**
     * Becomes true when setUpView shows the panel and false when the close button is tapped;
     * setCanShow can also override it.
     */
    private var isCanShow = false
    fun canShow(): Boolean {
        return isCanShow
    }

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun initView(context: Context?) {
        // Because the layout is inflated into this view, the returned view is this view itself,
        // and the lookups search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.lottery_shop_float_view, this)
        rootView = view.findViewById(R.id.root_view)
        bringGoodsLayout = view.findViewById(R.id.bring_goods_layout)
        popGoodsTitle = view.findViewById(R.id.pop_goods_title)
        matchPlanList = view.findViewById(R.id.match_plan_list)
        closeIv = view.findViewById(R.id.close_iv)
        headView = view.findViewById(R.id.header)
        val manager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        matchPlanList?.layoutManager = manager
        // The adapter starts with no data so the list is wired up immediately; setUpView supplies
        // the items later.
        adapter = LotteryGoodsListAdapter(null, this.context)
        matchPlanList?.adapter = adapter

    }

    fun setCanShow(canShow: Boolean) {
        this.isCanShow = canShow
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setUpView(model: ChatAdsModel?) {
        // The early return leaves isCanShow unchanged and skips setting the listeners, so
        // listeners from an earlier call stay active.
        if (model == null || model.lottery_float == null) {
            rootView?.visibility = View.GONE
            return
        } else {
            isCanShow = true
            rootView?.visibility = View.VISIBLE
        }
        popGoodsTitle?.text = model.lottery_float?.title
        // The adapter is only updated when the list has items, so a null or empty list leaves the
        // previous items on screen.
        if (model.lottery_float?.list != null && !model.lottery_float?.list.isNullOrEmpty()) {
            adapter?.setData(model.lottery_float?.list)
            adapter?.notifyDataSetChanged()
        }
        // The avatar is only set when expert_info is present; otherwise the image already shown
        // stays.
        model.expert_info?.run {
            headView?.setImageURI(this.expert_avatar)
        }
        // The listeners are replaced on every call, so they act on the model passed most recently.
        closeIv?.setOnClickListener {
            rootView?.visibility = View.GONE
            isCanShow = false
        }
        bringGoodsLayout?.setOnClickListener {
            val model1 = MatchChatLiveModel()
            model1.scheme = model.lottery_float?.scheme
            // The click is reported before either navigation branch runs, so every tap is counted
            // even when nothing opens.
            EventReporter.reportEvent("show_click_rate", "click", "chatRoom", model.chatroom_id, "", "lottery_float", 0.0f, null)
            // The check is a prefix match on "http", so schemes beginning with https also open in
            // the dialog.
            if (!TextUtils.isEmpty(model1.scheme) && model1.scheme!!.startsWith("http")) {
                val dialog = ChatLiveLotteryDialog()
                // The host context must be a FragmentActivity, because the dialog needs its
                // fragment manager; any other context makes this cast fail.
                val activity = context as FragmentActivity
                dialog.setupView(model1.scheme, false, 0)
                dialog.show(activity.supportFragmentManager, "dialog")
            } else {
                // If the router returns no intent for the scheme, the tap does nothing beyond the
                // reported event.
                val intent = SchemeRouter.getInstance().getSchemeIntent(context, model1.scheme)
                if (intent != null) {
                    context.startActivity(intent)
                }
            }
        }
        // Touches on the list are forwarded to the clickable layout, so tapping the list behaves
        // like tapping the panel. The layout's return value is passed back, so when the layout
        // consumes an event the list does not handle it itself.
        matchPlanList?.setOnTouchListener { _, event -> bringGoodsLayout!!.onTouchEvent(event) }
    }

}
