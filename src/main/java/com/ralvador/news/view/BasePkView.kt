/*
 * Arranges adapter-supplied child views in a grid of rows, splitting each row's width evenly among
 * that row's elements. setAdapter and the data observer build one child per element and tag it
 * with its Element, and measuring and layout place each child by the row and column stored in that
 * tag. The initialized flag is set after the first full layout pass. While it is set, children are
 * neither measured nor moved again, until setAdapter or a data change clears it. Adapter changes
 * reach this view through an AdapterDataObservable that notifyDataSetChanged triggers.
 */
package com.ralvador.news.view

import android.content.Context
import android.database.Observable
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvador.core.CoreApp
import com.ralvador.news.util.DensityUtils
import com.alvoro.core.Logger2
import com.renvato.core.R

open class BasePkView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    companion object {
        private const val TAG = "PkViewContainer"
    }

    /**
     * Readable from outside but assignable only here, in subclasses or through
     * setOnPkViewListener.
     */
    var onPkViewListenerr: OnPkViewListener? = null
        protected set
    private var mAdapter: PkAdapter? = null
    /**
     * While true, onLayout returns at once and onMeasure skips the children, so the children keep
     * the bounds from the last full pass.
     */
    private var initialized: Boolean = false
    private val basePkViewViewDataObserver = BasePkViewViewDataObserver()
    /**
     * Sixty dp converted to pixels, used as the visible width of an element centred in a wider
     * cell.
     */
    private val defaultElementWidth = DensityUtils.dp2px(CoreApp.appContext(), 60f)

    /**
     * Measures each child AT_MOST its cell: for example, 1080 by 600 px with 3 rows gives 200 px
     * rows, and a row of 4 elements gives 270 px cells.
     */
    private fun startMeasureChild(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val containerWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val containerHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        val childCount = childCount
        val adapter = mAdapter ?: return
        val verticalItemCount = adapter.getVerticalItemCount()
        if (verticalItemCount == 0) return
        val itemHeight = containerHeight / verticalItemCount

        for (i in 0 until childCount) {
            val child =  getChildAt(i)
            // Every child must carry an Element under this tag key, or the cast fails.
            val element = child.getTag(R.id.key_element) as Element<*>
            val horizontalElementCount = mAdapter?.getHorizontalElementCount(element.verticalPosition) ?: return
            // A row without elements gets the whole container width
            val width = if (horizontalElementCount > 0) containerWidth / horizontalElementCount else containerWidth

            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.AT_MOST))
        }
    }

    /**
     * Each child goes in the cell for its row and column; after the first complete pass, later
     * layout calls change nothing.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (initialized) return
        val adapter = mAdapter ?: return
        val childCount = childCount
        val containerWidth = r - l
        val containerHeight = b - t
        val verticalItemCount = adapter.getVerticalItemCount()
        // Without rows there is nothing to lay out and no row height to compute
        if (verticalItemCount == 0) return
        val itemHeight = containerHeight / verticalItemCount

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val element = child.getTag(R.id.key_element) as Element<*>

            // Cell width depends on the element count of the child's own row, so rows may have
            // different cell widths.
            val elementWidth = containerWidth / mAdapter!!.getHorizontalElementCount(element.verticalPosition)
            // Centre a default-width element inside its cell
            val side = (elementWidth - defaultElementWidth) / 2
            var layoutL = elementWidth * element.horizontalPosition + if (side > 0) side else 0
            var layoutT = element.verticalPosition * itemHeight
            var layoutR = elementWidth * element.horizontalPosition + elementWidth - if (side > 0) side else 0
            var layoutB = layoutT + itemHeight
            // Keeps the laid-out bounds on the element itself.
            element.rect = Rect(layoutL, layoutT, layoutR, layoutB)

            child.layout(layoutL, layoutT, layoutR, layoutB)
        }
        initialized = true
    }

    /**
     * The view's own size comes from the default measurement, and children are measured only until
     * the first full layout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mAdapter == null) {
            Logger2.log(TAG, "adapter=null")
        }
        if (!initialized) {
            startMeasureChild(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Moves the observer from the previous adapter to the new one, then rebuilds all children in
     * list order. A null adapter throws.
     */
    fun setAdapter(adapter: PkAdapter?) {
        if (mAdapter != null || mAdapter != null) {
            mAdapter?.unregisterAdapterDataObserver(basePkViewViewDataObserver)
        }
        if (adapter != null) {
            this.mAdapter = adapter
        } else {
            throw RuntimeException("PkView adapter is null!!!")
        }
        adapter.registerAdapterDataObserver(basePkViewViewDataObserver)
        removeAllViews()
        initialized = false
        val inflater = LayoutInflater.from(context)
        if (mAdapter?.elements != null) {
            for (i in 0 until mAdapter?.elements!!.size) {
                val view = mAdapter?.getView(inflater, this, i)
                view?.setTag(R.id.key_element, mAdapter?.getElement(i))
                addView(view)
            }
        }
    }

    /**
     * @param onPkViewListenerr the onPkViewListenerr to set
     */
    fun setOnPkViewListener(onPkViewListenerr: OnPkViewListener?) {
        this.onPkViewListenerr = onPkViewListenerr
    }

    /**
     * Holds the element list and an observable; subclasses supply the row counts and the child
     * views.
     */
    open abstract class PkAdapter(elements: List<Element<*>>?) {
        private val mObservable = AdapterDataObservable()
        var elements: List<Element<*>>? = null

        init {
            this.elements = elements
        }

        /**
         * odel个数
         */
        abstract fun getElementCount(): Int

        /**
         * 从第verticalPosition排有多少个对象
         *
         * @param verticalPosition
         * @return
         */
        abstract fun getHorizontalElementCount(verticalPosition: Int): Int

        /**
         * 获取总共有多少排（纵向）
         *
         * @return
         */
        abstract fun getVerticalItemCount(): Int

        /**
         * 获取视图  位置从上到下，从左到右
         *
         * @param layoutInflater
         * @param parent
         * @param position
         * @return
         */
        abstract fun getView(layoutInflater: LayoutInflater, parent: ViewGroup?, position: Int): View

        /**
         * Throws if the list is null or the index is outside it.
         */
        fun getElement(positon: Int): Element<*> {
            return elements!![positon]
        }

        fun notifyDataSetChanged() {
            mObservable.notifyChanged()
        }

        fun registerAdapterDataObserver(observer: AdapterDataObserver) {
            mObservable.registerObserver(observer)

        }

        fun unregisterAdapterDataObserver(observer: AdapterDataObserver) {
            mObservable.unregisterObserver(observer)
        }

    }

    /**
     * Calls observers from the last registered to the first, so an observer that unregisters
     * itself inside onChanged does not shift the ones not yet called.
     */
    class AdapterDataObservable : Observable<AdapterDataObserver>() {
        fun notifyChanged() {
            for (i in mObservers.size - 1 downTo 0) {
                mObservers[i]?.onChanged()
            }
        }
    }

    open abstract class AdapterDataObserver {
        open fun onChanged() {}
    }

    private inner class BasePkViewViewDataObserver : AdapterDataObserver() {

        /**
         * A null or empty element list leaves the existing children in place. Otherwise the
         * children are rebuilt, and clearing initialized lets the next measure and layout pass
         * place them again.
         */
        override fun onChanged() {
            val adapter = mAdapter ?: return
            val elements = adapter.elements ?: return
            if (elements.isEmpty()) return
            removeAllViews()
            val inflater = LayoutInflater.from(context)
            for (i in 0 until mAdapter!!.elements!!.size) {
                val view = mAdapter?.getView(inflater, this@BasePkView, i)
                view?.setTag(R.id.key_element, mAdapter?.getElement(i))
                initialized = false
                addView(view)
            }
        }
    }

    /**
     * Callbacks for dragging an element onto another's place, selecting an element and deleting a
     * view.
     */
    interface OnPkViewListener {
        /**
         * @param oldElement    原来的Element
         * @param targetElement 移动过去后占位的Element
         * @param targetView    目标View
         */
        fun onDragChange(oldElement: Element<*>?, targetElement: Element<*>?, targetView: View?, selectedView: View?)

        /**
         * @param element
         * @param oldView
         * @param newView
         */
        fun  onElementSelected(element: Element<*>?, oldView: View?, newView: View?)

        fun onDelete(v: View?)
    }
}
