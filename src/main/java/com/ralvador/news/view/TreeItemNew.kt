/*
 * Draws one match node of a bracket tree: a left and a right team row, a score view, and lines
 * that join each team to the score. onFinishInflate finds the child containers by id and fills
 * each side with an inflated icon-and-text row. setDirectionType picks whether the lines run down
 * from the teams or up toward them, and setWinner or drawLineLight pick the side to highlight.
 * dispatchDraw paints every line in the default color after the children are drawn, then paints
 * the winning side's path again in the highlight color. Icons, text and click listeners act on
 * whatever rows are inflated at the time of the call.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.danikula.videocache.ext.ColorParser
import com.ralvador.news.model.data.DataModel
import com.ralvador.news.util.AppUtils
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.jvm.JvmOverloads

/**
 * 对阵树节点控件：左右两队、比分，以及连向比分的连线
 */
@NBSInstrumented
class TreeItemNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use in setTreeIconText and reused by later calls.
     */
    var mLayoutInflater: LayoutInflater? = null
    private var mLeftIcon: UnifyImageView? = null
    private var mRightIcon: UnifyImageView? = null
    private var mLeftText: TextView? = null
    private var mRightText: TextView? = null
    private var mLeftView: LinearLayout? = null
    /**
     * Exposed as a plain field to Java callers; it is filled by onFinishInflate from the child
     * with id score.
     */
    @JvmField
    var mScoreView: TextView? = null
    private var mRightView: LinearLayout? = null
    private var mLlTeamIcon: LinearLayout? = null
    /**
     * Width and height in pixels given to both team icons; it is set from the team_icon_size
     * attribute in initAttr.
     */
    private var mTeamIconSize: Int = 0
    /**
     * The value 25 is always replaced, because the init block runs after this initializer and
     * initAttr writes the attribute value or its default.
     */
    private var mLineBranchHeight = 25
    /**
     * Length in pixels of the vertical trunk between the corner and the score.
     */
    private val mLineTrunkHeight = 25
    /**
     * Stroke width in pixels, also used as the offset that makes the strokes overlap at each
     * corner.
     */
    private val mLineWidth = 4
    /**
     * Only NONE, LEFT or RIGHT mean anything to dispatchDraw; it stays LEFT until setWinner or
     * drawLineLight changes it.
     */
    private var mHighlightType = LINE_HIHGLIGHT_TYPE_LEFT
    /**
     * Set to true only by restoreChild and never cleared; scoreByLine reads it.
     */
    private var isInverted = false//底部要做view翻转
    /**
     * Assigning this directly skips the re-inflation and the restoreChild that setDirectionType
     * performs.
     */
    var mDirectionType = LINE_DIRECTION_UP_TYPE
    private val mPaint: Paint

    init {
        initAttr(context, attrs)
        // Draws this view through a software layer, so the lines in dispatchDraw go onto a
        // software canvas.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        mPaint = Paint()
        // The paint starts in the default line color; dispatchDraw sets it back to this color on
        // every pass.
        setPaintColor(HIGH_LIGHT_DEFAULT_COLOR)
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = mLineWidth.toFloat()
    }

    private fun initAttr(context: Context, attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TreeItemNew)
        // getDimension returns pixels, so without the attribute the branch height is
        // LINE_MARGIN_TOP, a raw 10 px.
        mLineBranchHeight = attributes.getDimension(R.styleable.TreeItemNew_line_height_vertical, LINE_MARGIN_TOP.toFloat()).toInt()
        // When the attribute is absent, the size comes from StringUtils.instance.dp(20f).
        mTeamIconSize = attributes.getDimension(R.styleable.TreeItemNew_team_icon_size, StringUtils.instance.dp(20f).toFloat()).toInt()
        attributes.recycle()
    }

    /**
     * 逻辑翻转后，子view对应会出现问题，要重新修正
     */
    private fun restoreChild() {
        this.isInverted = true
        // The cast requires that onFinishInflate found ll_team_icon and score inside a
        // RelativeLayout; a missing view makes these casts throw.
        val layout: RelativeLayout.LayoutParams = mLlTeamIcon?.layoutParams as LayoutParams
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mLlTeamIcon?.layoutParams = (layout)

        val txSocreLayout: RelativeLayout.LayoutParams = mScoreView?.layoutParams as LayoutParams
        txSocreLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        txSocreLayout.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // Moves the existing top margin to the bottom, so the score keeps its spacing after it is
        // pinned to the bottom edge: a topMargin of 12 becomes margins (0, 0, 0, 12).
        txSocreLayout.setMargins(0, 0, 0, txSocreLayout.topMargin)
        mScoreView?.layoutParams = (txSocreLayout)
    }

    private fun setPaintColor(color: String) {
        mPaint.color = ColorParser.parseColor(color)
    }

    private fun setTeamIconSize(view: UnifyImageView?) {
        // The icon must sit inside a LinearLayout in the inflated row; its params are changed in
        // place and not assigned again.
        val layout: LinearLayout.LayoutParams = view?.layoutParams as LinearLayout.LayoutParams
        layout.height = mTeamIconSize
        layout.width = mTeamIconSize
    }

    private fun setTreeIconText() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(context)
        }
        // Clears the rows from any earlier call, so calling this from onFinishInflate and again
        // from setDirectionType leaves one row per side.
        mLeftView?.removeAllViews()
        mRightView?.removeAllViews()
        // Each branch inflates one item_tree_view_up_new row for each side and points the icon and
        // text fields at the new views.
        if (mDirectionType == TreeItemNew.LINE_DIRECTION_UP_TYPE) {
            // Inflated with no parent and then added to the container; returns early if no view is
            // produced.
            val viewLeft = mLayoutInflater?.inflate(R.layout.item_tree_view_up_new, null) ?: return
            mLeftView?.addView(viewLeft)
            mLeftIcon = viewLeft.findViewById(R.id.icon)
            setTeamIconSize(mLeftIcon)
            mLeftText = viewLeft.findViewById(R.id.text)

            val viewRight = mLayoutInflater?.inflate(R.layout.item_tree_view_up_new, null) ?: return
            mRightView?.addView(viewRight)
            mRightIcon = viewRight.findViewById(R.id.icon)
            setTeamIconSize(mRightIcon)
            mRightText = viewRight.findViewById(R.id.text)
        } else {
            val viewLeft = mLayoutInflater?.inflate(R.layout.item_tree_view_up_new, null) ?: return
            mLeftView?.addView(viewLeft)
            mLeftIcon = viewLeft.findViewById(R.id.icon)
            setTeamIconSize(mLeftIcon)
            mLeftText = viewLeft.findViewById(R.id.text)
            val viewRight = mLayoutInflater?.inflate(R.layout.item_tree_view_up_new, null) ?: return
            mRightView?.addView(viewRight)
            mRightIcon = viewRight.findViewById(R.id.icon)
            setTeamIconSize(mRightIcon)
            mRightText = viewRight.findViewById(R.id.text)
        }


    }

    /**
     * Runs after super.dispatchDraw, so the lines are painted on top of the children, using their
     * positions from the last layout.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Needed because a highlight pass in an earlier frame leaves the paint in the highlight
        // color.
        setPaintColor(HIGH_LIGHT_DEFAULT_COLOR)
        // Up example: left view at left 0 with width 100 gives x 50, and a bottom of 80 gives a
        // start at y 90. A branch height of 25 puts the corner at 115, the horizontal stroke at
        // 113, and the trunk from 111 to 140.
        if (mDirectionType == LINE_DIRECTION_UP_TYPE) {
            //绘制上边线
            //3、绘制支线同时绘制主线
            val pLineFromX = (mLeftView?.left?:0) + (mLeftView?.measuredWidth?:0) / 2//横线上的左边的点
            val pLineFromY = (mLeftView?.bottom?:0) + LINE_MARGIN_TOP//横线Y轴
            val topLineToY = pLineFromY + mLineBranchHeight//横线Y轴

            //底部比分点
            val pTxScoreX = (mScoreView?.left?:0) + (mScoreView?.measuredWidth?:0) / 2//竖线的X轴，也是中间得分所在位置


            //地1步左边横线
            canvas.drawLine(pLineFromX.toFloat(), pLineFromY.toFloat(), pLineFromX.toFloat(), topLineToY.toFloat(), mPaint)//上方落点到拐角点
            // Drawn half a stroke above the corner, so the 4 px stroke spans 111 to 115 and its
            // lower edge meets the end of the vertical.
            canvas.drawLine(pLineFromX.toFloat(), (topLineToY - mLineWidth / 2).toFloat(), pTxScoreX.toFloat(), (topLineToY - mLineWidth / 2).toFloat(), mPaint)//拐角

            //第2步右边横线
            val FromXRight = (mRightView?.left?:0) + (mRightView?.measuredWidth?:0) / 2//横线上右边的点
            // Uses the same Y values as the left side, so both horizontals join the trunk at one
            // height.
            val topLineToYRight = pLineFromY + mLineBranchHeight//横竖线交叉点
            canvas.drawLine(FromXRight.toFloat(), pLineFromY.toFloat(), FromXRight.toFloat(), topLineToYRight.toFloat(), mPaint)//上方落点到拐角点
            canvas.drawLine(FromXRight.toFloat(), (topLineToYRight - mLineWidth / 2).toFloat(), pTxScoreX.toFloat(), (topLineToYRight - mLineWidth / 2).toFloat(), mPaint)//拐角


            // 3步竖线：连接比分

            val TxScoreTopY = topLineToY + mLineTrunkHeight//竖线TOP
            // Starts a full stroke width above the corner, so the trunk overlaps the horizontal
            // strokes and leaves no gap.
            canvas.drawLine(pTxScoreX.toFloat(), (topLineToY - mLineWidth).toFloat(), pTxScoreX.toFloat(), TxScoreTopY.toFloat(), mPaint)//拐角

            // With LINE_HIHGLIGHT_TYPE_NONE neither branch runs, so every line keeps the default
            // color.
            if (mHighlightType == LINE_HIHGLIGHT_TYPE_LEFT) {
                setPaintColor(HIGGH_LIGHT_COLOR)
                canvas.drawLine(pLineFromX.toFloat(), pLineFromY.toFloat(), pLineFromX.toFloat(), topLineToY.toFloat(), mPaint)//上方落点到拐角点
                canvas.drawLine(pLineFromX.toFloat(), (topLineToY - mLineWidth / 2).toFloat(), pTxScoreX.toFloat(), (topLineToY - mLineWidth / 2).toFloat(), mPaint)//拐角
                canvas.drawLine(pTxScoreX.toFloat(), (topLineToY - mLineWidth).toFloat(), pTxScoreX.toFloat(), TxScoreTopY.toFloat(), mPaint)//拐角
            } else if (mHighlightType == LINE_HIHGLIGHT_TYPE_RIGHT) {
                setPaintColor(HIGGH_LIGHT_COLOR)
                canvas.drawLine(FromXRight.toFloat(), pLineFromY.toFloat(), FromXRight.toFloat(), topLineToYRight.toFloat(), mPaint)//上方落点到拐角点
                canvas.drawLine(FromXRight.toFloat(), (topLineToYRight - mLineWidth / 2).toFloat(), pTxScoreX.toFloat(), (topLineToYRight - mLineWidth / 2).toFloat(), mPaint)//拐角
                canvas.drawLine(pTxScoreX.toFloat(), (topLineToY - mLineWidth).toFloat(), pTxScoreX.toFloat(), TxScoreTopY.toFloat(), mPaint)//拐角
            }
        } else {
            //绘制下边线，Y轴去负数
            //3、绘制支线同时绘制主线
            val pLineFromX = (mLeftView?.left?:0) + (mLeftView?.measuredWidth?:0) / 2//横线上的左边的点
            val pLineFromY = (mLlTeamIcon?.top?:0) - LINE_MARGIN_TOP//横线Y轴
            val topLineToY = pLineFromY - mLineBranchHeight//横线Y轴

            //底部比分点
            val pTxScoreX = (mScoreView?.left?:0) + (mScoreView?.measuredWidth?:0) / 2//竖线的X轴，也是中间得分所在位置


            //地1步左边横线
            canvas.drawLine(pLineFromX.toFloat(), pLineFromY.toFloat(), pLineFromX.toFloat(), topLineToY.toFloat(), mPaint)//上方落点到拐角点
            // Offsets are added here instead of subtracted, because the path grows toward smaller
            // Y.
            canvas.drawLine(pLineFromX.toFloat(), (mLineWidth / 2 + topLineToY).toFloat(), pTxScoreX.toFloat(), (mLineWidth / 2 + topLineToY).toFloat(), mPaint)//拐角

            //第2步右边横线
            val FromXRight = (mRightView?.left?:0) + (mRightView?.measuredWidth?:0) / 2//横线上右边的点
            val topLineToYRight = pLineFromY - mLineBranchHeight//横竖线交叉点
            canvas.drawLine(FromXRight.toFloat(), pLineFromY.toFloat(), FromXRight.toFloat(), topLineToYRight.toFloat(), mPaint)//上方落点到拐角点
            canvas.drawLine(FromXRight.toFloat(), (mLineWidth / 2 + topLineToYRight).toFloat(), pTxScoreX.toFloat(), (mLineWidth / 2 + topLineToYRight).toFloat(), mPaint)//拐角


            // 3步竖线：连接比分

            val TxScoreTopY = topLineToY - mLineTrunkHeight//竖线TOP
            canvas.drawLine(pTxScoreX.toFloat(), (topLineToY + mLineWidth).toFloat(), pTxScoreX.toFloat(), TxScoreTopY.toFloat(), mPaint)//拐角

            if (mHighlightType == LINE_HIHGLIGHT_TYPE_LEFT) {
                setPaintColor(HIGGH_LIGHT_COLOR)
                canvas.drawLine(pLineFromX.toFloat(), pLineFromY.toFloat(), pLineFromX.toFloat(), topLineToY.toFloat(), mPaint)//上方落点到拐角点
                canvas.drawLine(pLineFromX.toFloat(), (mLineWidth / 2 + topLineToY).toFloat(), pTxScoreX.toFloat(), (mLineWidth / 2 + topLineToY).toFloat(), mPaint)//拐角
                canvas.drawLine(pTxScoreX.toFloat(), (topLineToY + mLineWidth).toFloat(), pTxScoreX.toFloat(), TxScoreTopY.toFloat(), mPaint)//拐角
            } else if (mHighlightType == LINE_HIHGLIGHT_TYPE_RIGHT) {
                setPaintColor(HIGGH_LIGHT_COLOR)
                canvas.drawLine(FromXRight.toFloat(), pLineFromY.toFloat(), FromXRight.toFloat(), topLineToYRight.toFloat(), mPaint)//上方落点到拐角点
                canvas.drawLine(FromXRight.toFloat(), (mLineWidth / 2 + topLineToYRight).toFloat(), pTxScoreX.toFloat(), (topLineToYRight + mLineWidth / 2).toFloat(), mPaint)//拐角
                canvas.drawLine(pTxScoreX.toFloat(), (topLineToY + mLineWidth).toFloat(), pTxScoreX.toFloat(), TxScoreTopY.toFloat(), mPaint)//拐角
            }

        }
    }

    /**
     * 横线是否加高亮
     */
    fun drawLineLight(type: Int) {
        // invalidate makes dispatchDraw run again with the new highlight type.
        this.mHighlightType = type
        invalidate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These lookups must come before setTreeIconText, which adds the rows into mLeftView and
        // mRightView.
        mLeftView = findViewById(R.id.left)
        mRightView = findViewById(R.id.right)
        mScoreView = findViewById(R.id.score)
        mLlTeamIcon = findViewById(R.id.ll_team_icon)
        setTreeIconText()
    }

    fun scoreByLine() {
        if (isInverted) {
            // Follows the bottom alignment that restoreChild applies for the down direction.
            mScoreView?.gravity = Gravity.TOP
        } else {
            mScoreView?.gravity = Gravity.BOTTOM
        }

    }

    fun setDirectionType(directionType: Int) {
        this.mDirectionType = directionType
        //需要重写设置大小和set文本动作
        setTreeIconText()
        // Applied once, only for the downward direction.
        if (directionType != LINE_DIRECTION_UP_TYPE && !isInverted) {
            restoreChild()
        }
    }

    /**
     * 设置图片
     *
     * @param urlA 左
     * @param urlB 右
     */
    fun setImage(urlA: String?, urlB: String?) {

        // Before the rows are inflated the icons are null and the safe calls do nothing.
        mLeftIcon?.setImageURI(AppUtils.toUri(urlA))
        mRightIcon?.setImageURI(AppUtils.toUri(urlB))
    }

    /**
     * Returns this so the setters can be chained. The lambda keeps the mDataModel passed here, and
     * a later call replaces the listener.
     */
    fun setLeftListener(listener: setPendingListener, mDataModel: DataModel?): TreeItemNew {
        mLeftView?.setOnClickListener { listener.onClickPending(mDataModel) }
        return this
    }

    fun setRightListener(listener: setPendingListener, mDataModel: DataModel?): TreeItemNew {
        mRightView?.setOnClickListener { listener.onClickPending(mDataModel) }
        return this
    }

    fun setScoreListener(listener: setPendingListener, mDataModel: DataModel?): TreeItemNew {
        mScoreView?.setOnClickListener { listener.onClickPending(mDataModel) }
        return this
    }

    fun setText(left: String?, right: String?) {

        mLeftText?.text = left
        mRightText?.text = right

    }

    /**
     * Any string other than ISLEFT or ISRIGHT, such as DEFAULT_MATCH_ID, shows both sides fully
     * opaque and clears the highlight. For example, "left" gives left alpha 1, right alpha 0.5 and
     * a left highlight.
     */
    fun setWinner(winner: String) {
        when (winner) {
            ISLEFT -> {
                mLeftView?.alpha = 1F
                mRightView?.alpha = 0.5F
                mHighlightType = LINE_HIHGLIGHT_TYPE_LEFT
            }
            ISRIGHT -> {
                mLeftView?.alpha = 0.5F
                mRightView?.alpha = 1F
                mHighlightType = LINE_HIHGLIGHT_TYPE_RIGHT
            }
            else -> {
                mRightView?.alpha = 1F
                mLeftView?.alpha = 1F
                mHighlightType = LINE_HIHGLIGHT_TYPE_NONE
            }
        }
        // Passes the stored type back in only to trigger invalidate and a redraw.
        drawLineLight(mHighlightType)
    }

    /**
     * Receives the DataModel that was given when the click listener was set.
     */
    interface setPendingListener {
        fun onClickPending(mDataModel: DataModel?)
    }

    companion object {
        /**
         * Hex strings parsed by ColorParser each time setPaintColor runs.
         */
        private const val HIGGH_LIGHT_COLOR = "#606f80"//高亮颜色
        private const val HIGH_LIGHT_DEFAULT_COLOR = "#404c57"//默认颜色
        const val ISLEFT = "left"
        const val ISRIGHT = "right"
        const val DEFAULT_MATCH_ID = "0"
        /**
         * Added directly to pixel coordinates in dispatchDraw, so it acts as 10 px.
         */
        const val LINE_MARGIN_TOP = 10 //连线与队伍视图的间距
        //连线方向引用
        const val LINE_DIRECTION_UP_TYPE = 1
        const val LINE_DIRECTION_DOWN_TYPE = 2
        //高亮引用
        const val LINE_HIHGLIGHT_TYPE_NONE = 1
        const val LINE_HIHGLIGHT_TYPE_LEFT = 2
        const val LINE_HIHGLIGHT_TYPE_RIGHT = 3
    }
}
