/*
 * A LinearLayout that lets the user fill in up to four poll options and pick a duration of one to
 * ten days. onFinishInflate must run first: it fills the day list and looks up the child views,
 * then attaches the two click handlers. Tapping the time area opens a list dialog that writes the
 * chosen day into time and the label. Tapping close asks for confirmation, then hides the view and
 * empties the four fields. Callers read the result through getTime and the getOptionN_2 methods.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.news.dialog.ListChooseDialog
import com.renvato.core.R

class CommentVoteView : LinearLayout {
    /**
     * mDayList是选择显示的时间数组
     */
    private var mDayList: MutableList<String> = ArrayList()
    /**
     * option1,option2,option3,option4是供用户输入投票选项的文本框
     */
    private var option1: EditText? = null
    private var option2: EditText? = null
    private var option3: EditText? = null
    private var option4: EditText? = null
    /**
     * 投票持续时间
     */
    @JvmField var time:String? = null
    /**
     * 维护投票持续时间的选择对话框
     */
    private var dialog: ListChooseDialog? = null
    /**
     * 维护清空投票的对话框
     */
    private var mDialog: NewConfirmDialog? = null
    private var timeTv : TextView? = null
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Adds "1" through "10", since until excludes 11.
        for (i in 1 until 11) {
            mDayList.add(i.toString())
        }
        timeTv = findViewById(R.id.time)
        option1 = findViewById(R.id.option1)
        option2 = findViewById(R.id.option2)
        option3 = findViewById(R.id.option3)
        option4 = findViewById(R.id.option4)
        //监听投票持续时间并设置
        findViewById<View>(R.id.timelayout).setOnClickListener {
            // Each tap builds a new dialog from the current mDayList.
            dialog = object : ListChooseDialog(context, mDayList, "1") {
                override fun onConfirm(seasonName: String?) {
                    dialog?.dismiss()
                    // An empty choice keeps the previous time and label. Choosing "3" sets time to
                    // "3" and the label to 持续时间:3天.
                    if (TextUtils.isEmpty(seasonName)) return
                    time = seasonName
                    timeTv?.text = "持续时间:$time" + "天"
                }
            }
            dialog?.show()
        }
        //清除投票
        findViewById<View>(R.id.close).setOnClickListener {
            mDialog = NewConfirmDialog(context, object : NewConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(v: View?) {
                    mDialog?.cancel()
                    // Only the view and the option texts are reset. time keeps its last value, so
                    // getTime still returns it after clearing.
                    visibility = GONE
                    option1?.setText("")
                    option2?.setText("")
                    option3?.setText("")
                    option4?.setText("")
                }

                override fun onCancel(v: View?) {
                    mDialog?.cancel()
                }
            })
            mDialog?.show()
            mDialog?.setConfirm(context.resources.getString(R.string.sure))
            mDialog?.setCancel(context.resources.getString(R.string.cancel))
            mDialog?.setContent(context.getString(R.string.clear_vote_text))
        }
    }

    fun getMDayList(): MutableList<String> {
        return mDayList
    }

    /**
     * 持续时间有默认值，返回1
     */
    fun getTime(): String?{
        // A null or empty time gives "1", so before any pick the duration is one day.
        return if(TextUtils.isEmpty(time)) "1" else time
    }
    /**
     * Gives null only while option1 is unbound, either before inflation or after setOption1(null).
     * An empty field gives "".
     */
    fun getOption1_2(): String? {
        return option1?.text?.toString()
    }

    fun getOption2_2(): String? {
        return option2?.text?.toString()
    }

    fun getOption3_2(): String? {
        return option3?.text?.toString()
    }

    fun getOption4_2(): String? {
        return option4?.text?.toString()
    }

    /**
     * Dialogs opened afterwards list the new entries, because each tap reads mDayList anew.
     */
    fun setMDayList(mDayList: MutableList<String>) {
        this.mDayList = mDayList
    }

    fun getOption1(): EditText? {
        return option1
    }

    /**
     * Only the reference changes. No listener is attached, but clearing and getOption1_2 act on
     * whichever field is set at that time.
     */
    fun setOption1(option1: EditText?) {
        this.option1 = option1
    }

    fun getOption2(): EditText? {
        return option2
    }

    fun setOption2(option2: EditText?) {
        this.option2 = option2
    }

    fun getOption3(): EditText? {
        return option3
    }

    fun setOption3(option3: EditText?) {
        this.option3 = option3
    }

    fun getOption4(): EditText? {
        return option4
    }

    fun setOption4(option4: EditText?) {
        this.option4 = option4
    }

    fun getDialog(): ListChooseDialog? {
        return dialog
    }

    /**
     * Any dialog set here is replaced on the next tap of the time area.
     */
    fun setDialog(dialog: ListChooseDialog?) {
        this.dialog = dialog
    }

    fun getMDialog(): NewConfirmDialog? {
        return mDialog
    }

    fun setMDialog(mDialog: NewConfirmDialog?) {
        this.mDialog = mDialog
    }

    fun getTimeTv(): TextView? {
        return timeTv
    }

    /**
     * Later duration picks write their label into this TextView.
     */
    fun setTimeTv(timeTv: TextView?) {
        this.timeTv = timeTv
    }
}
