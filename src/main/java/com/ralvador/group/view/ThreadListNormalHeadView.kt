/*
 * Fills a thread-list header with a title, icon, slogan and follow button taken from a
 * CoterieModel, plus an optional menu that is inflated from a ViewStub. setupView stores the model
 * in mHeadInfo. The follow click listener then reads mHeadInfo to choose between login, an
 * unfollow confirmation and a direct follow. updateFollowText lets callers refresh the button
 * after a follow change without rebuilding the header.
 */
package com.ralvador.group.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.CoreApp
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.group.R
import com.ralvador.news.AppPage
import com.ralvador.news.CoterieFollowHelper
import com.ralvador.news.db.UserDatabase
import com.ralvador.news.model.NewsMenuModel
import com.ralvador.news.model.gson.CoterieModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.view.NewsMenuView
import com.ralvador.news.view.UnifyImageView
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import router.SchemeRouter

import analytics.EventReporter
import com.ralvador.news.util.stats.PageTracker

import com.ralvador.event.GoToMallEvent

class ThreadListNormalHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseThreadListHeadView(context, attrs, defStyleAttr) {
    private var mThreadIco: UnifyImageView? = null
    private var mThreadName: TextView? = null
    private var mFollowBtn: TextView? = null
    private var mSlogan: TextView? = null
    private var mGroupMenuView: NewsMenuView? = null
    private var mHeadInfo: CoterieModel? = null
    /**
     * Reports 0 until setupViewTableLayout has inflated the menu at least once. After that it
     * returns the menu view's current height.
     */
    val tableLayoutHeight: Float
        get() = if (mGroupMenuView == null) {
            0f
        } else {
            mGroupMenuView!!.height.toFloat()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mThreadIco = findViewById(R.id.thread_ico) as UnifyImageView?
        mThreadName = findViewById(R.id.thread_name) as TextView?
        mFollowBtn = findViewById(R.id.follow_btn) as TextView?
        mSlogan = findViewById(R.id.thread_slogan) as TextView?
    }

    /**
     * The base setup runs even for a null model. A null model then returns early, so mHeadInfo and
     * the displayed fields keep their previous values.
     */
    override fun setupView(headInfo: CoterieModel?) {
        super.setupView(headInfo)
        if (headInfo == null) return
        mHeadInfo = headInfo
        if (headInfo.title != null) {
            mThreadName?.text = headInfo.title
        } else {
            mThreadName?.text = ""
        }
        //关注按钮
        AppUtils.updateFollowState(mContext, mFollowBtn!!, headInfo.following)
        mFollowBtn?.setOnClickListener(mFollowListener)

        // An empty or null thumb falls back to the launcher icon, so an old image is not left
        // behind when the view is reused.
        if (!TextUtils.isEmpty(headInfo.thumb)) {
            mThreadIco?.setImageURI(AppUtils.E2(headInfo.thumb))
        } else {
            mThreadIco?.setImageResource(R.drawable.ic_launcher)
        }
        if (!TextUtils.isEmpty(headInfo.slogan)) {
            mSlogan?.text = headInfo.slogan
        } else {
            mSlogan?.text = ""
        }
    }

    /**
     * A null model hides the menu view. Inflating a ViewStub replaces it in the hierarchy and
     * can happen once, so the inflated view is cached.
     */
    fun setupViewTableLayout(newsMenuModel: NewsMenuModel?) {
        if (newsMenuModel == null) {
            mGroupMenuView?.visibility = View.GONE
            return
        }
        // The stub is looked up only while nothing is cached. After the first inflate it is gone
        // from the hierarchy, so finding it again would fail.
        if (mGroupMenuView == null) {
            mGroupMenuView = (findViewById(R.id.mTableLayout) as ViewStub).inflate() as NewsMenuView
        }
        mGroupMenuView?.visibility = View.VISIBLE
        mGroupMenuView?.setupView(newsMenuModel, true, mOnNewsMenuViewClickListener, 0, "type_circle")
    }

    fun updateFollowText(following: Boolean) {
        AppUtils.updateFollowState(mContext, mFollowBtn!!, following)
    }

    /**
     * A logged-out user is sent to the login route. When the cached model says the user already
     * follows, the unfollow goes through a confirmation dialog. Otherwise the follow is toggled at
     * once. Each of the two toggle paths logs its own analytics event.
     */
    private val mFollowListener: OnClickListener = OnClickListener {
        if (UserDatabase.getCurrentUser(mContext) == null) {
            ARouter.getInstance().build("/BnUserCenter/Login").navigation()
        } else if (mHeadInfo?.following == true) {
            val confirmDialog = NewConfirmDialog(mContext, object : NewConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(v: View?) {
                    CoterieFollowHelper.instance.toggleFollow(mContext, mHeadInfo)
                }

                override fun onCancel(v: View?) {

                }
            })
            confirmDialog.show()
            // The content is set after show(). The message is the unfollow prompt string followed
            // by the coterie title and a question mark.
            confirmDialog.setContent(this@ThreadListNormalHeadView.mContext.getString(R.string.unfollow_somebody) + mHeadInfo?.title + "?")
            MobclickAgent.onEvent(CoreApp.INSTANCE.appContext, "circle_unfollow_allclick")
        } else {
            CoterieFollowHelper.instance.toggleFollow(mContext, mHeadInfo)
            MobclickAgent.onEvent(CoreApp.INSTANCE.appContext, "circle_follow_allclick")
        }
    }

    /**
     * Items with no scheme are ignored. An http: or https: scheme opens the redirect activity,
     * with the address in the "url" extra. Any other scheme is resolved through SchemeRouter.
     */
    private val mOnNewsMenuViewClickListener = object : NewsMenuView.OnNewsMenuViewClickListener {
        override fun onClick(v: View?, model: NewsMenuModel.NewsMenuItemModel?, position: Int) {
            if (model == null || TextUtils.isEmpty(model.scheme)) {
                return
            }
            var intent: Intent?
            if (model.scheme?.startsWith("http:") == true || model.scheme?.startsWith("https:") == true) {
                intent = Intent(context, ShareHelper.getRedirectActivityClass())
                intent.putExtra("url", model.scheme)
            } else {
                val router = SchemeRouter.getHolder()
                intent = router.toIntent(context, model.scheme)
            }
            // The page event is reported only when the hosting context is an AppPage. The click
            // event below is reported on every click that has a scheme, even if no intent was
            // produced.
            if ((mContext is AppPage)) {
                EventReporter.report(PageTracker.of(mContext as AppPage))
            }
            EventReporter.report(null, "community_click", "news_video_tab_page", null, "video_menu_tab_click", null, position)

            // A null intent from SchemeRouter means nothing is launched.
            if (intent != null) {
                if (intent.component != null) {
                    val component = intent.component
                    // GoToMallEvent is posted only when the intent targets the mall activity and
                    // also carries goToMall=true. The activity is started in either case.
                    if (component?.compareTo(ComponentName(context, ShareHelper.getMallActivity())) == 0) {
                        if (intent.getBooleanExtra("goToMall", false)) {
                            EventBus.getDefault().post(GoToMallEvent())
                        }
                    }
                }
                SchemeRouter.startActivity(getContext(), intent, null)
            }
        }
    }
}
