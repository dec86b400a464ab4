/*
 * Draws eleven player markers on a pitch and lets the user select one by touch, drag it and assign
 * it a head image, name and player entity. init prepares the paints and marker backgrounds, and
 * the marker size comes from the checked background bitmap. The first onDraw lays out the markers
 * from the view's measured size; later draws only paint them. On ACTION_DOWN a hit test picks
 * currentElement. MOVE and UP then shift that marker by the finger's delta, clamped between the
 * header band and the view edges, while the lock flag makes every touch a no-op.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ralvador.news.model.TeamAndPlayerListModel
import com.ralvador.news.util.DensityUtils
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.jvm.JvmOverloads
import java.util.LinkedList

@NBSInstrumented
class BattleArrayEditView : View {

    private var mHeight: Int = 0
    private var mWidth: Int = 0
    private var mTextHeight: Int = 0
    /**
     * Last touch position in pixels, used to turn each following event into a drag delta.
     */
    var mLastX: Int = 0
    var mLastY: Int = 0
    var currentElement: PlayerElement? = null
        private set
    private val mPlayerElements = LinkedList<PlayerElement>()
    private var mPaintName: Paint? = null
    private var mPaintImg: Paint? = null
    private var mHeadImageWidth: Int = 0
    private var mHeadImageHeight: Int = 0
    private var mHeadNameGap: Int = 0
    /**
     * Top band that markers cannot be dragged into; stays 250 until setupElements sets it to a
     * sixth of the height.
     */
    private var mHeaderHeight = 250
    private var mBitmapElementNormalBg: Bitmap? = null
    private var mBitmapElementCheckedBg: Bitmap? = null
    private var isLock:Boolean=false;

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * One marker; left/top are its top-left pixel, and its size is the view-wide head image width
     * and height.
     */
    class PlayerElement {
        var left: Int = 0
        var top: Int = 0
        var isChecked: Boolean = false
        var name: String? = null
        var headImg: Bitmap? = null
        var playersEntity:TeamAndPlayerListModel.PlayersEntity?=null
    }

    private fun checkElementClick(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        var oneElementChecked = false
        // Walks from last to first so the marker drawn on top wins when markers overlap; only that
        // first hit becomes currentElement.
        for (i in mPlayerElements.indices.reversed()) {
            val element = mPlayerElements[i]
            // Strict comparisons, so a touch exactly on a marker's edge is a miss.
            if (x > element.left && x < element.left + mHeadImageWidth && y > element.top && y < element.top + mHeadImageHeight) {
                if (!oneElementChecked) {
                    element.isChecked = true
                    currentElement = element
                }
                invalidate()
                oneElementChecked = true
            } else {
                element.isChecked = false
            }
        }
        // A miss leaves currentElement unchanged; onTouchEvent clears it.
        return oneElementChecked
    }

    private fun drawElements(canvas: Canvas) {
        val N = mPlayerElements.size
        for (i in 0 until N) {
            val element = mPlayerElements[i]
            // The checked background needs both the flag and identity with currentElement, so
            // clearCheckedState reverts the look without dropping the selection.
            if (element.isChecked && currentElement != null && currentElement === element) {
                canvas.drawBitmap(mBitmapElementCheckedBg!!, element.left.toFloat(), element.top.toFloat(), mPaintImg)
            } else {
                canvas.drawBitmap(mBitmapElementNormalBg!!, element.left.toFloat(), element.top.toFloat(), mPaintImg)
            }
            if (element.headImg != null) {
                canvas.drawBitmap(element.headImg!!, element.left.toFloat(), element.top.toFloat(), mPaintImg)
            }
            if (!TextUtils.isEmpty(element.name)) {
                // Text is centre-aligned, so x is the marker's centre; the baseline sits below the
                // image by the gap plus half the measured text height.
                canvas.drawText(element.name!!, (element.left + mHeadImageWidth / 2).toFloat(), (element.top + mHeadImageHeight + mHeadNameGap + mTextHeight / 2).toFloat(),
                        mPaintName!!)
            }
        }
    }

    private fun init() {
        mPaintName = Paint()
        mPaintName!!.isAntiAlias = true
        mPaintName?.color = Color.WHITE
        mPaintName?.textAlign = Paint.Align.CENTER
        mPaintName?.textSize = resources.getDimension(R.dimen.battle_text_size)
        val textBoundForHeight = Rect()
        // The bounds of a single glyph give the text height used to place names.
        mPaintName?.getTextBounds("G", 0, 1, textBoundForHeight)
        mTextHeight = textBoundForHeight.height()
        mPaintImg = Paint()
        mPaintImg!!.isAntiAlias = true
        mBitmapElementNormalBg = NBSBitmapFactoryInstrumentation.decodeResource(resources, R.drawable.battle_element_normal)
        mBitmapElementCheckedBg = NBSBitmapFactoryInstrumentation.decodeResource(resources, R.drawable.battle_element_checked)
        // If a bitmap fails to decode, the size falls back to 0, and hit tests then never match.
        mHeadImageWidth = mBitmapElementCheckedBg?.width ?: 0
        mHeadImageHeight = mBitmapElementCheckedBg?.height ?: 0
        mHeadNameGap = DensityUtils.dpToPx(context, 5f)
    }

    private fun setupElements() {
        // Layout runs once, from the size at the first draw; a later resize keeps the first
        // positions.
        if (mPlayerElements.size > 0) {
            return
        }
        mWidth = width
        mHeight = height
        Logger2.log(TAG, " mHeight=" + mHeight)
        mHeaderHeight = mHeight / 6
        val dw = mWidth / 4
        val dh = mHeight / 9
        var element: PlayerElement
        // 11 players: 2 + 4 + 4 + 1, rows placed relative to an 814-unit tall pitch
        for (i in 0 until 11) {
            element = PlayerElement()
            if (i in 0..1) {
                // For example, with a height of 814 and a width of 400, dw is 100; the two markers
                // in this row are centred at x 150 and 250 with top 204, the rows of four at x 50,
                // 150, 250 and 350, and the last marker at x 200 with top 674.
                element.top = mHeight * 204 / 814
                element.left = dw / 2 + (i + 1) * dw - mHeadImageWidth / 2
            } else if (i in 2..5) {
                element.top = mHeight * 364 / 814
                element.left = dw / 2 + (i - 2) * dw - mHeadImageWidth / 2
            } else if (i in 6..9) {
                element.top = mHeight * 524 / 814
                element.left = dw / 2 + (i - 6) * dw - mHeadImageWidth / 2
            } else if (i == 10) {
                element.top = mHeight * 674 / 814
                element.left = mWidth / 2 - mHeadImageWidth / 2
            }
            mPlayerElements.add(element)
        }
    }

    /**
     * Only the flag is cleared; currentElement stays, so isCheckElement and
     * getCurrentElementPlayerEntity still report it.
     */
    fun clearCheckedState() {
        if (currentElement != null) {
            currentElement?.isChecked = false
            invalidate()
        }
    }

    fun getCurrentElementPlayerEntity():TeamAndPlayerListModel.PlayersEntity?{
        return currentElement?.playersEntity
    }

    fun isCheckElement():Boolean{
        return currentElement!=null;
    }
    /**
     * While locked, onTouchEvent consumes every event without selecting or moving anything.
     */
    fun lockCurrentElement(lock:Boolean){
        this.isLock=lock;
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The markers depend on width and height, which are known by the time the view draws.
        setupElements()
        drawElements(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isLock){
            return  true;
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on a miss means this gesture's later MOVE and UP events are not
                // delivered here.
                if (!checkElementClick(event)) {
                    if (currentElement != null) {
                        currentElement?.isChecked = false
                        currentElement = null
                        invalidate()
                    }
                    return false
                }
                mLastX = event.x.toInt()
                mLastY = event.y.toInt()
                // mLastX/mLastY were just set from this event, so the delta here is zero and the
                // steps below only clamp the marker's current position.
                val dx = (event.x - mLastX).toInt()
                val dy = (event.y - mLastY).toInt()
                if (currentElement == null) {
                    return false
                }

                currentElement!!.left += dx
                if (currentElement!!.left < 0) {
                    currentElement?.left = 0
                } else if (currentElement!!.left > mWidth - mHeadImageWidth) {
                    currentElement?.left = mWidth - mHeadImageWidth
                }

                currentElement!!.top += dy
                if (currentElement!!.top < mHeaderHeight) {
                    currentElement!!.top = mHeaderHeight
                } else if (currentElement!!.top > mHeight - mHeadImageHeight) {
                    currentElement!!.top = mHeight - mHeadImageHeight
                }
                mLastX = event.x.toInt()
                mLastY = event.y.toInt()
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val dx = (event.x - mLastX).toInt()
                val dy = (event.y - mLastY).toInt()
                if (currentElement == null) {
                    return false
                }

                currentElement!!.left += dx
                // Keeps the marker fully inside the view horizontally: left stays in 0..width
                // minus marker width.
                if (currentElement!!.left < 0) {
                    currentElement?.left = 0
                } else if (currentElement!!.left > mWidth - mHeadImageWidth) {
                    currentElement?.left = mWidth - mHeadImageWidth
                }

                currentElement!!.top += dy
                // Vertically, top stays between the header band and the height minus the marker
                // height; with a height of 814, a header of 135 and a 100-pixel marker, top ranges
                // over 135..714.
                if (currentElement!!.top < mHeaderHeight) {
                    currentElement?.top = mHeaderHeight
                } else if (currentElement!!.top > mHeight - mHeadImageHeight) {
                    currentElement?.top = mHeight - mHeadImageHeight
                }
                // Storing the current position makes the next event's delta relative to this one,
                // not to the press.
                mLastX = event.x.toInt()
                mLastY = event.y.toInt()
                invalidate()
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Does nothing without a selected marker; with one, bitmap must be non-null or the !! throws.
     */
    fun setPlayerHeadImageAndName(bitmap: Bitmap?, name: String?, id:TeamAndPlayerListModel.PlayersEntity?) {
        if (currentElement != null) {
            currentElement?.headImg = Bitmap.createBitmap(bitmap!!)
            currentElement?.name = name
            currentElement?.playersEntity=id
            invalidate()
        }
    }

    companion object {
        private const val TAG = "BattleArrayEditView"
    }
}
