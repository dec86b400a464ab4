/*
 * A ConstraintLayout that slides a horizontal strip of chat rooms down from above, highlights one
 * as selected and slides it back up. The strip hides when the container is tapped, when an item is
 * picked, or 3 seconds after setupView shows it. onFinishInflate wires the RecyclerView to the
 * inner adapter, and setupView then supplies listener, models, index and item width. The pending
 * auto-hide Runnable is shared state: a touch on the list or any non-visible state removes it. The
 * listener hears onShown and onHidden after each animation ends, and a false from onItemClicked
 * restores the previous selection.
 */
package com.ralvador.match.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.ext.sub
import com.ralvador.lib.ThemeConfig
import com.ralvador.match.R
import com.ralvador.news.model.ChatRoomModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.view.UnifyImageView

class MatchTabChooseChatView : ConstraintLayout {
    /**
     * The `!!` makes a null context throw at construction; the other two constructors behave the
     * same.
     */
    constructor(context: Context?) : super(context!!) {

    }

    private var mRecyclerView: RecyclerView? = null
    /**
     * Position of the highlighted item. bindItem reads it for colours and the mark, and the click
     * handler reads it to tell a re-tap from a new choice.
     */
    private var mIndex = 0
    /**
     * The Boolean from onItemClicked only matters when a different item is tapped; false reverts
     * mIndex to the old selection.
     */
    interface ChooseListener {
        fun onHidden()
        fun onShown()
        fun onItemClicked(index: Int): Boolean
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Clicks on the container itself, outside any list item, close the strip.
        this.setOnClickListener {
            hide()
        }

        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRecyclerView?.adapter = mAdapter

        // Any touch reaching the list cancels the auto-hide so the strip stays open while the user
        // scrolls. Returning false leaves normal event handling to the RecyclerView.
        mRecyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                mRunnable?.let {
                    removeCallbacks(it)
                    mRunnable = null
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }
        })

    }

    private var mListener: ChooseListener? = null
    private var mModels: List<ChatRoomModel>? = null

    /**
     * Going invisible or gone, including the GONE set at the end of hide, drops the pending
     * auto-hide.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            mRunnable?.let {
                removeCallbacks(it)
                mRunnable = null
            }
        }
    }

    /**
     * Slides the list up by its own height. GONE and onHidden come only when the animation ends,
     * and nothing happens if the list was not found.
     */
    fun hide() {
        val recyclerView = mRecyclerView ?: return
        recyclerView.animate().setInterpolator(AccelerateDecelerateInterpolator())
                .translationY(-recyclerView.height.toFloat())
                .setDuration(300)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {

                    }

                    override fun onAnimationEnd(animator: Animator) {
                        visibility = View.GONE
                        mListener?.onHidden()
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationStart(animator: Animator) {

                    }
                })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyItem(position:Int){
        mIndex = position
        mAdapter.notifyDataSetChanged()
    }
    fun setupView(listener: ChooseListener?, models: List<ChatRoomModel>?, index: Int, show: Boolean) {
        mListener = listener
        mModels = models
        mIndex = index
        mAdapter.notifyDataSetChanged()

        // Three items fit across the screen after a 25dp allowance. For example, if dp returns 75
        // on a 1080-wide screen, the width is (1080-75)/3 = 335. Setting it after
        // notifyDataSetChanged still works because rebinding happens on a later layout pass.
        mItemWidth = (AppUtils.getScreenWidth(this.context)-DensityUtils.dp(context,25f))/3
        if (show){
            show()
            // The Runnable is built once and kept in mRunnable, so touches and visibility changes
            // can remove it.
            if (mRunnable == null) {
                mRunnable = Runnable {
                    // Skips hiding if the host Activity is finishing or destroyed; a null context
                    // also ends it silently.
                    context?.let {
                        if (it is Activity) {
                            if (it.isFinishing) return@Runnable
                            if (it.isDestroyed) return@Runnable
                        }
                    } ?: return@Runnable

                    hide()
                }
            }
            postDelayed(mRunnable,3000)
        }
    }

    private var mRunnable: Runnable? = null

    /**
     * Posted so it runs after layout, when the list height is measured. The list is first placed
     * exactly its height above, then animated to 0, and onShown fires at the end.
     */
    fun show() {
        post {
            context?.let {
                if (it is Activity) {
                    if (it.isFinishing) return@post
                    if (it.isDestroyed) return@post
                }
            } ?: return@post

            visibility = View.VISIBLE
            mRecyclerView?.let {
                it.translationY = -it.height.toFloat()
            }
            mRecyclerView?.animate()?.setInterpolator(AccelerateDecelerateInterpolator())
                    ?.translationY(0f)
                    ?.setDuration(300)
                    ?.setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {

                        }

                        override fun onAnimationEnd(animator: Animator) {
                            mListener?.onShown()
                        }

                        override fun onAnimationCancel(animator: Animator) {

                        }

                        override fun onAnimationStart(animator: Animator) {

                        }

                    })
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * Reads mModels, mIndex and mItemWidth from the enclosing view.
     */
    private val mAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return mModels?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
            // The first item is 10dp wider with 10dp left padding, giving a leading gap while its
            // content keeps mItemWidth. Other positions reset width and padding because holders
            // are recycled.
            if (position == 0) {
                holder.itemView.layoutParams.width = mItemWidth+DensityUtils.dp(context,10f)
                holder.itemView.setPadding(DensityUtils.dp(context,10f),0,0,0)
            }else {
                holder.itemView.layoutParams.width = mItemWidth
                holder.itemView.setPadding(0,0,0,0)
            }

            bindItem(holder, mModels!![position], position)

            holder.itemView.setOnClickListener {
                // Re-tapping the selected item just closes the strip and reports the click,
                // ignoring the returned value.
                if (position == mIndex) {
                    hide()
                    mListener?.onItemClicked(position)
                    return@setOnClickListener
                }
                // Saved so a rejected click can restore the previous highlight.
                val oldIndex = mIndex
                mIndex = position
                notifyDataSetChanged()
                // Hiding and the listener call run in a later main-thread message, after the
                // highlight rebind has been queued.
                post {
                    context?.let {
                        if (it is Activity) {
                            if (it.isFinishing) return@post
                            if (it.isDestroyed) return@post
                        }
                    } ?: return@post

                    hide()
                    // Restore the previous selection when the listener rejects the click
                    if (mListener?.onItemClicked(position) == false) {
                        post {
                            mIndex = oldIndex
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_chat_choose, parent, false)) {

            }
        }

    }

    private var mItemWidth: Int = 0

    /**
     * A new stroke drawable is built on every bind: green when selected, light grey otherwise.
     */
    private fun bindItem(holder: RecyclerView.ViewHolder, model: ChatRoomModel, position: Int) {
        val drawable = GradientDrawable()
        drawable.cornerRadius = DensityUtils.dp(context, 4f).toFloat()
        drawable.setStroke(DensityUtils.dp(context, 1f), Color.parseColor(if (mIndex == position) "#30B544" else "#E4E7EB"))
        holder.itemView.findViewById<View>(R.id.bg).background = drawable
        val view = holder.itemView.findViewById<TextView>(R.id.name)
        val payIcon  = holder.itemView.findViewById<UnifyImageView>(R.id.pay_icon)
        val count = AppUtils.formatNumber(model.current_number)
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        var title: String? = model.title
        if (!model.expert_info?.name.isNullOrEmpty()) {
            title += "(${model.expert_info?.name})"
        }
        // Shorten the title so that title, ellipsis and count fit into two lines
        val maxWidth = mItemWidth - layoutParams.leftMargin - layoutParams.rightMargin - view.paddingLeft - view.paddingRight
        // Measures title plus count at the item's text width. The count is only measured here, to
        // reserve room, and is shown in its own view below. If this fits in two lines, the title
        // is used unchanged.
        val builder = StaticLayout(title + count, view.paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier, view.lineSpacingExtra, false)
        if (builder.lineCount > 2) {
            val builder2 = StaticLayout(title + "..." + count, view.paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier, view.lineSpacingExtra, false)
            if (builder2.lineCount > 2) {
                // getLineEnd(2) is the end offset of the third line. For a 40-character title
                // whose third line ends at 30, the title is cut to 30 characters and trimmed as a
                // first coarse cut.
                val lineEnd = builder2.getLineEnd(2)
                if (lineEnd < (title?.length ?: 0)) {
                    title = title!!.sub(0, lineEnd)?.trim()
                }
                var builder3 = StaticLayout(title + "..." + count, view.paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier, view.lineSpacingExtra, false)
                // Removes two characters per pass and re-measures until the text fits two lines or
                // the title has two or fewer characters left, for example 30, 28, 26.
                while (builder3.lineCount > 2 && (title?.length ?: 0) > 2) {
                    title = if (title != null) title.sub(0, title.length - 2) else null
                    builder3 = StaticLayout(title + "..." + count, view.paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, view.lineSpacingMultiplier, view.lineSpacingExtra, false)
                }
            }

            // The ellipsis is added whenever the plain measurement took more than two lines,
            // including when the ellipsis version fit without cutting.
            title += "..."
        }
        // The pay icon shows only when the model has a non-empty background_text_img.
        if (model.text_style != null && !model.text_style?.background_text_img.isNullOrEmpty() ){
            payIcon.setImageURI(model.text_style?.background_text_img)
            payIcon.visibility = View.VISIBLE
        } else {
            payIcon.visibility = View.GONE
        }
        view.text = title
        holder.itemView.findViewById<View>(R.id.mark).visibility = if (mIndex == position) View.VISIBLE else View.GONE

        // Selected text is green; otherwise it is white in night mode and dark grey in day mode.
        view.setTextColor(Color.parseColor(if (mIndex == position) "#30B544" else if (ThemeConfig.isNightMode) "#ffffff" else "#2D2F32"))

        // Uses the same formatting as the measured count, so the space reserved in the title
        // calculation matches this text.
        holder.itemView.findViewById<TextView>(R.id.count).also {
            it.text = AppUtils.formatNumber(model.current_number)
            it.setTextColor(Color.parseColor(if (mIndex != position) "#848B91" else "#30B544"))
        }
    }
}
