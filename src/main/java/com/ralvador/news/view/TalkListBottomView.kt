/*
 * Shows a talk item's praise and comment counts and handles the praise tap. setup hides the whole
 * view for topic-detail models; otherwise it fills both counts, falling back to plain labels,
 * picks the active or gray icon from model.is_up(), enlarges the icon's touch area and wires the
 * clicks. A praise tap calls the callback, raises entity.up_total in place, marks the model as
 * praised, switches the icon and, when a page is given, reports an "up" event.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.EventReporter
import com.danikula.videocache.ext.toIntOrZero
import com.ralvador.news.AppPage
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.model.gson.talk.TalkEntity
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ToastUtils2
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class TalkListBottomView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context!!, attrs, defStyleAttr) {
    /**
     * Set only in onFinishInflate, so setup works only after XML inflation; until then the safe
     * calls skip every update.
     */
    private var mAgreeImageView: ImageView? = null
    private var mAgreeTextView: TextView? = null
    private var mCommentTextView: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mAgreeImageView = findViewById(R.id.talk_agree_icon)
        mAgreeTextView = findViewById(R.id.talk_agree_count)
        mCommentTextView = findViewById(R.id.talk_comment_count)
    }

    /**
     * Can run again for each bound item: each call replaces both click listeners and posts a new
     * touch delegate, so taps act on the latest arguments.
     */
    fun setup(model: NewsGsonModel?, entity: TalkEntity?, onPraiseCallBack: TalkNewsBottom.PraiseCallBack?, position: Int, iAppPage: AppPage?) {
        if (model != null && model.isTopicDetailType) {
            Logger2.instance.log(TAG, "不需要显示点赞和评论数")
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        // Example: "12" shows 12, while null, empty or "0" show the plain praise label.
        if (!TextUtils.isEmpty(entity?.up_total) && entity?.up_total != "0") {
            mAgreeTextView?.text = entity?.up_total
        } else {
            mAgreeTextView?.text = "赞"
        }
        if (!TextUtils.isEmpty(entity?.comments_total) && entity?.comments_total != "0") {
            try {
                // A negative value from toIntOrZero(), or an exception from it, shows the plain label
                // instead of a number.
                if ((entity?.comments_total?.toIntOrZero() ?: 0) < 0) {
                    mCommentTextView?.text = "评论"
                } else {
                    mCommentTextView?.text = entity?.comments_total
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mCommentTextView?.text = "评论"
            }

        } else {
            mCommentTextView?.text = "评论"
        }

        if (model != null && model.is_up() == 1) {
            mAgreeImageView?.setBackgroundResource(R.drawable.icon_home_card_agree)
        } else {
            mAgreeImageView?.setBackgroundResource(R.drawable.icon_home_card_agree_gray)
        }

        // Posted so it runs after layout, when getHitRect gives real bounds. A slop of s px grows
        // the rect by s on every side: a slop of 60 turns a 60x60 px icon into a 180x180 px
        // target, routed through the delegate on this view.
        mAgreeImageView?.post {
            val hitRect = Rect()
            mAgreeImageView?.getHitRect(hitRect)
            //传递给控件的触摸热区
            val slop: Int = DensityUtils.instance.dp2px(context, 20f)
            hitRect.top -= slop //上下左右都扩大slop的触摸热区
            hitRect.bottom += slop
            hitRect.left -= slop
            hitRect.right += slop
            mAgreeImageView?.let { touchDelegate = TouchDelegate(hitRect, it) }
        }
        mAgreeTextView?.setOnClickListener {
            mAgreeImageView?.performClick()
        }
        mAgreeImageView?.setOnClickListener {
            // Read at tap time: after a praise, set_up(1) makes the next tap show the toast, while
            // with a null model every tap goes ahead.
            if (model?.is_up() == 1) {
                ToastUtils2.provider.getInstance().showToast("已赞过", false)
                return@setOnClickListener
            }

            onPraiseCallBack?.onClick(position, true,model)
            try {
                // A negative count stays as it is; "5" becomes "6" and is written back to the
                // entity, so a later setup shows it.
                var uptotal = entity?.up_total?.toIntOrZero() ?: 0
                if (uptotal >= 0) {
                    uptotal++
                    entity?.up_total = "$uptotal"
                }
                mAgreeTextView?.text = entity?.up_total
                // This is inside the try, so if toIntOrZero() throws, the model is not marked as praised and
                // the count stays as it was. The icon below still turns active and the event is
                // still reported.
                model?.set_up(1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mAgreeImageView?.setBackgroundResource(R.drawable.icon_home_card_agree)

            // Only sent with a page; related models are typed "relate", all others "normal".
            if (iAppPage != null) {
                EventReporter.TrackEventBuilder().begin()
                        .setType(if (model != null && model.isRelated) "relate" else "normal")
                        .setId(model?.id)
                        .setAction("up")
                        .setPage(iAppPage)
                        .setStatData(if (model == null) null else model.stat_data)
                        .report()
            }
        }
    }

    companion object{
        private const val TAG = "TalkListBottomView"
    }
}
