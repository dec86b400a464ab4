/*
 * Renders the header row of a feed item: author avatar with optional contour frame, rank icon,
 * name with pendants, a follow button and a feedback close button. setupView binds everything from
 * a NewsGsonModel and stores the author and referrer that later clicks use, so it must run before
 * updateWithPayload or any tap. updateWithPayload refreshes only the follow button for partial
 * updates. Follow taps are handed to the caller's FollowCallBack; for ad items the view also flips
 * talk.is_follow itself and redraws the button.
 */
package com.ralvador.news.view

import analytics.EventReporter
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.danikula.videocache.ext.ColorParser
import com.ralvador.ext.setVisible
import com.ralvador.news.dialog.SimpleCheckDialog
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.listener.ConfirmListener
import com.ralvador.news.listener.RemoveItemListener
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.AppPage
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.util.PendantUtil
import com.ralvador.news.StatPage
import com.ralvador.news.util.DensityUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.renvato.core.R
import com.renvato.core.databinding.ItemTalkNewsHeadXBinding
import kotlin.jvm.JvmOverloads

class TalkHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
    defStyleRes: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    /**
     * Set once in init and never cleared; every access stays null-safe.
     */
    private var _binding: ItemTalkNewsHeadXBinding? = null
    /**
     * Author of the bound item, compared with the logged-in user to hide the follow button on
     * one's own items and used to open the profile.
     */
    private var mAuthor: UserEntity? = null
    /**
     * Scheme of the stat page, passed as the referrer when the profile is opened.
     */
    private var mRefer: String? = null

    init {
        // Inflating at construction lets setupView bind immediately.
        init(context)
    }

    /**
     * Only is_follow == 1 counts as followed; a missing talk or any other value (e.g. 2) gives
     * need_follow 0 and the bold follow label.
     */
    private fun dealFollowBtnState(context: Context, newsGsonModel: NewsGsonModel) {
        val need_follow = newsGsonModel.talk?.let {
            if (it.is_follow == 1) {
                1
            } else {
                0
            }
        } ?: 0
        val followTv: TextView?
        if (need_follow == 0) {
            _binding?.followTv?.text = context.getString(R.string.follow)
            _binding?.followTv?.setTextColor(ColorParser.parseColor("#30B544"))
            followTv = _binding?.followTv
            followTv?.typeface = Typeface.DEFAULT_BOLD
        } else {
            _binding?.followTv?.text = context.getString(R.string.has_followed)
            _binding?.followTv?.setTextColor(ColorParser.parseColor("#848B91"))
            followTv = _binding?.followTv
            followTv?.typeface = Typeface.DEFAULT
        }
    }

    private fun init(context: Context) {
        // Inflated without a parent, so layout params are set by hand before the root is added.
        _binding = ItemTalkNewsHeadXBinding.inflate(LayoutInflater.from(context))
        val layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        _binding?.root?.layoutParams = layoutParams
        addView(_binding?.root)
        // Only the avatar and name go through onClick; the follow button gets its own listener in
        // updateFollow.
        _binding?.headAvatarIcon?.setOnClickListener(this)
        _binding?.talkNameText?.setOnClickListener(this)
    }

    /**
     * Without a callback the button is hidden; when the logged-in user is the author it is hidden
     * and no listener is attached. Otherwise the state is drawn and the listener reads is_follow
     * at tap time, so later changes to the model are seen.
     */
    private fun updateFollow(
        context: Context,
        followCallBack: TalkNewsBottom.FollowCallBack?,
        newsGsonModel: NewsGsonModel,
        position: Int
    ) {
        if (followCallBack != null) {
            _binding?.followTv?.visibility = View.VISIBLE
            // When nobody is logged in this check is skipped and the button stays visible.
            AppUtils.getLoginUser(context)?.let {
                if (mAuthor?.id == it.id) {
                    _binding?.followTv?.visibility = View.GONE
                    return
                }
            }

            dealFollowBtnState(context, newsGsonModel)
            _binding?.followTv?.setOnClickListener {
                // Logged-out taps open the login route with jump_when_success false and do nothing
                // else.
                if (!AppUtils.isLogin(context)) {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation()
                    return@setOnClickListener
                }
                val is_follow = newsGsonModel.talk?.is_follow == 1
                // Unfollowing needs confirmation in a dialog; following is sent at once.
                if (is_follow) {
                    SimpleCheckDialog(context, object : ConfirmListener {
                        override fun onConfirm() {
                            followCallBack.onClick(_binding?.followTv, newsGsonModel, position)
                            EventReporter.Builder(context).putParam("UM_Key_FollowPublisherID", "").setLabel("").report()
                            // For ad items the flag is flipped here and the button redrawn; for
                            // other items the button is not changed by this code.
                            if (newsGsonModel.isAd()) {
                                newsGsonModel.talk?.is_follow = 0
                                dealFollowBtnState(context, newsGsonModel)
                            }
                        }

                        override fun onCancel() {

                        }
                    }
                    ).show()
                } else {
                    followCallBack.onClick(_binding?.followTv, newsGsonModel, position)
                    if (newsGsonModel.isAd()) {
                        newsGsonModel.talk?.is_follow = 1
                        dealFollowBtnState(context, newsGsonModel)
                    }
                }
            }
        } else {
            _binding?.followTv?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.head_icon || v?.id == R.id.name) {
            ShareHelper.startUserActivity(context, mAuthor?.username, mAuthor?.id.toString() + "", mAuthor?.avatar, mRefer)
        }
    }

    /**
     * Hides the whole view when the item has no author. Contour and rank icons are reset to
     * INVISIBLE before being shown conditionally, so an item without them doesn't keep the
     * previous item's images.
     */
    fun setupView(activity: Activity, model: NewsGsonModel?, statPage: AppPage?, followCallBack: TalkNewsBottom.FollowCallBack?, position: Int, removeItemListener: RemoveItemListener?) {

        val talkEntity = model?.talk?.author
        if (talkEntity == null) {
            setVisible(false)
            return
        }
        setVisible(true)
        mRefer = statPage?.scheme
        mAuthor = talkEntity
        _binding?.user = talkEntity
        _binding?.contourView?.visibility = View.INVISIBLE
        _binding?.userRankIcon?.visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(talkEntity.user_contour)) {
            val draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(talkEntity.user_contour)
                .setAutoPlayAnimations(true).build()
            _binding?.contourView?.controller = draweeController
            _binding?.contourView?.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(model?.rank_img)) {
            _binding?.userRankIcon?.visibility = View.VISIBLE
            _binding?.userRankIcon?.setImageURI(model?.rank_img)
        }

        // Width left for the name row; the follow button takes extra room when shown
        val screenWidth = AppUtils.getScreenWidth(context)
        // With a follow callback 60 + 58 + 12 + 15 = 145 dp is reserved, without it 85 dp; e.g. if
        // dp2px gives 435 px on a 1080 px screen, the name gets 645 px.
        val nameWidth = screenWidth - DensityUtils.dp2px(
            context, (if (followCallBack != null) 60 else 0) + 58 + 12 + 15
        )

        PendantUtil.bindUserInfo(talkEntity, context, statPage as? StatPage, _binding?.headVipIcon!!, _binding?.talkNameText!!,
                _binding?.userPendantContainer!!, _binding?.llTitle, -1, "user_info_page", nameWidth, false, null)

        // Follow logic runs first, then group items override it to hidden.
        updateFollow(context, followCallBack, model!!, position)
        if ("group" == model.type) {
            _binding?.followTv?.visibility = View.GONE
        }
        // The close button appears only for a non-empty feedback_list; a tap opens
        // FeedbackPopWindow anchored to the button, with the item position and the page id, or an
        // empty string when there is no stat page.
        if (model.feedback_list == null || model.feedback_list!!.isEmpty()) {
            _binding?.closeButton?.visibility = View.GONE
        } else {
            _binding?.closeButton?.visibility = View.VISIBLE
            _binding?.closeButton?.setOnClickListener {
                val feedbackPopWindow = FeedbackPopWindow(activity)
                feedbackPopWindow.setData(
                    context,
                    model.feedback_list,
                    removeItemListener,
                    position,
                    statPage?.pageId ?: ""
                )
                feedbackPopWindow.showPopWindow(it)
            }
        }
    }

    /**
     * Only the first payload element is checked; when it is a NewsGsonModel with a talk, the
     * follow logic runs again against the author stored by the last setupView.
     */
    fun updateWithPayload(context: Activity, position: Int, payload: List<*>, followCallBack: TalkNewsBottom.FollowCallBack?) {
        if (payload[0] is NewsGsonModel) {
            val newsGsonModel = payload[0] as NewsGsonModel
            if (newsGsonModel.talk != null) {
                updateFollow(context, followCallBack, newsGsonModel, position)
            }
        }
    }
}
