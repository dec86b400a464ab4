/*
 * A RadioGroup that builds a row of equal-width radio buttons from a string array. It inflates
 * separate layouts for the first, middle and last buttons and places a divider ImageView between
 * neighbouring buttons. init reads the layout attributes once. If a first-button layout is
 * declared, the row is built during inflation, and either public setupViews overload can later
 * replace it with new data and layouts. Each button's id and tag equal its index in the array, so
 * the checked id maps directly to an array position.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.renvato.core.R

class ComplexRadioGroup : RadioGroup {
    private var firstBtnRef: Int = 0
    private var middleBtnRef: Int = 0
    private var endBtnRef: Int = 0
    private var firstChecked: Boolean = false
    private var btnArrays: Array<String>? = null

    private var lineRef: Int = 0

    constructor(context: Context?) : super(context) {
        init(null, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {

        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.ComplexRadioGroup, defStyle, 0)
        firstBtnRef = a.getResourceId(R.styleable.ComplexRadioGroup_firstBtnRes, 0)
        middleBtnRef = a.getResourceId(R.styleable.ComplexRadioGroup_middleBtnRes, 0)
        endBtnRef = a.getResourceId(R.styleable.ComplexRadioGroup_endBtnRes, 0)
        // Defaults to true, so the first button starts checked unless the layout sets this to
        // false.
        firstChecked = a.getBoolean(R.styleable.ComplexRadioGroup_firstChecked, true)

        // The text array is optional. When it is absent, btnArrays stays null and the buttons are
        // created with null text.
        val btnsArrays = a.getResourceId(R.styleable.ComplexRadioGroup_btnsArrayRes, 0)
        if (btnsArrays != 0) {
            val array_btns = resources.getStringArray(btnsArrays)
            btnArrays = array_btns
        }

        a.recycle()
    }

    /**
     * Buttons are added before the base class finishes inflating, unless the layout declares no
     * button layout; such a group is left empty for setupViews. Each setupViews call replaces the
     * existing children with a full new set.
     */
    override fun onFinishInflate() {
        if (firstBtnRef != 0) {
            setupViews()
        }
        super.onFinishInflate()
    }

    /**
     * Only this overload stores lineRef. The four-argument overload keeps whatever divider was set
     * before.
     */
    fun setupViews(data: Array<String>?, firstBtnRef: Int, middleBtnRef: Int, endBtnRef: Int, lineRef: Int) {
        this.lineRef = lineRef
        setupViews(data, firstBtnRef, middleBtnRef, endBtnRef)
    }

    fun setupViews(data: Array<String>?, firstBtnRef: Int, middleBtnRef: Int, endBtnRef: Int) {
        btnArrays = data
        this.firstBtnRef = firstBtnRef
        this.middleBtnRef = middleBtnRef
        this.endBtnRef = endBtnRef
        // The old children are cleared first so the rebuild replaces the row instead of appending
        // to it.
        removeAllViews()
        setupViews()
    }

    /**
     * For n entries with n of at least 2, this adds n buttons and n-1 dividers. Example for n=3:
     * first(0), line, middle(1), line, end(2).
     */
    private fun setupViews() {
        // A width of 0 with weight 1 splits the row's width equally among the buttons, while the
        // dividers wrap their content.
        val childParams = RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        val inflater = LayoutInflater.from(context)
        // add first button
        val firstbtn = inflater.inflate(firstBtnRef, null) as RadioButton
        firstbtn.text = btnArrays?.get(0)
        firstbtn.tag = 0
        firstbtn.id = 0
        if (firstChecked) {
            firstbtn.isChecked = true
        }
        addView(firstbtn, childParams)

        // add line
        var line = ImageView(context)
        // A lineRef of 0 means no custom divider was given, so the bundled tab_line_bg is used.
        line.setBackgroundResource(if (lineRef == 0) R.drawable.tab_line_bg else lineRef)
        addView(line, RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // The range covers only the entries between the first and the last. For two entries it is
        // empty and no middle buttons are added.
        for (index in 1 until (btnArrays?.size ?: 0) - 1) {
            // add middle button
            val middlebtn = inflater.inflate(middleBtnRef, null) as RadioButton
            middlebtn.text = btnArrays?.get(index)
            middlebtn.tag = index
            middlebtn.id = index
            addView(middlebtn, childParams)
            //add line
            line = ImageView(context)
            line.setBackgroundResource(if (lineRef == 0) R.drawable.tab_line_bg else lineRef)
            addView(line, RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        // add last button
        val endbtn = inflater.inflate(endBtnRef, null) as RadioButton
        endbtn.text = btnArrays?.get((btnArrays?.size ?: 0) - 1)
        endbtn.tag = (btnArrays?.size ?: 0) - 1
        endbtn.id = (btnArrays?.size ?: 0) - 1
        addView(endbtn, childParams)
    }

}
