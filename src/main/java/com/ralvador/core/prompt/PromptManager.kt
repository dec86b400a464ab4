/*
 * A singleton of helpers that build and show prompt dialogs. It covers a progress dialog,
 * single-choice lists over strings or PromptChoiceModel items, and confirm dialogs with chosen
 * button labels. User actions are forwarded to the caller's callback interfaces. The list and
 * confirm helpers call show() before setting the title or texts. Every confirm variant routes
 * through showCustomConfirmDialog.
 */
package com.ralvador.core.prompt

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.ralvador.news.view.ProgressDialog
import com.alvoro.core.StringUtils
import com.renvato.core.R

//交互管理器，
//提醒设置功能管理器，比如显示确认弹窗
object PromptManager {

    /**
     * Returns the dialog already shown, so the caller can close it later, for example with
     * dismissDialog.
     */
    fun showProgressDialog(
        activity: Activity?,
        title: String?,
        canceledOnTouchOutsidee: Boolean
    ): Dialog {
        val progressDialog = ProgressDialog(activity)
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutsidee)
        progressDialog.show()
        return progressDialog
    }

    /**
     * 弹出一个单选列表对话框
     * @param activity Activity
     * @param title String?
     * @param choices List<String>?
     * @param currentSelectIndex Int
     * @param callback PromptTextChoiceCallback
     */
    fun showSingleOptionDialog(
        activity: Activity,
        title: String?,
        choices: List<String>?,
        currentSelectIndex: Int,
        callback: PromptTextChoiceCallback
    ) {
        // Cancelling the list does not reach the caller. The callback fires only on an item click.
        val dialog = object : CommonListChooseDialog(activity, choices, currentSelectIndex) {
            override fun onItemClicked(v: View?, entity: String?, position: Int) {
                callback.onItemClicked(v, entity, position)
            }

            override fun onCancel(di: DialogInterface) {

            }
        }
        dialog.show()
        dialog.setTitle(title)
    }

    /**
     * 弹出一个由PromptChoiceModel列表组成的单选对话框
     */
    fun <T : PromptChoiceModel> showModelOptionDialog(
        activity: Activity,
        title: String?,
        choices: List<T>,
        currentSelectIndex: Int,
        callback: PromptChoiceCallback
    ) {
        // Labels are each model's value, with null turned into "". A click maps its position back
        // to the original model. For example, choices [A(value=null), B(value="b")] show ["",
        // "b"], and a click at position 1 passes B. An out-of-range position passes null.
        val dialog = object : CommonListChooseDialog(
            activity,
            choices.map { it.value.orEmpty() },
            currentSelectIndex
        ) {
            override fun onItemClicked(v: View?, entity: String?, position: Int) {
                callback.onItemClicked(v, choices.getOrNull(position), position)
            }

            override fun onCancel(di: DialogInterface) {

            }
        }
        dialog.show()
        dialog.setTitle(title)
    }

    /**
     * 关闭指定的对话框
     */
    fun dismissDialog(dialog: Dialog?) {
        // A null dialog or one that is not showing is ignored.
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    }

    /**
     * 确认弹窗的回调
     */
    interface PromptCallback {
        fun onConfirm(d: Dialog?)
        fun onCancel(d: Dialog?)
    }

    interface PromptChoiceCallback {
        fun onItemClicked(v: View?, model: PromptChoiceModel?, position: Int)
    }

    interface PromptTextChoiceCallback {
        fun onItemClicked(v: View?, model: String?, position: Int)
    }

    /**
     * Shows an OK/Cancel confirm dialog whose callbacks do nothing, so only the message matters.
     */
    fun showDefaultConfirmDialog(activity: Activity?, msg: String?) {
        showCustomConfirmDialog(
            activity,
            StringUtils.getString(R.string.ok),
            StringUtils.getString(R.string.cancel),
            msg,
            object : PromptCallback {
                override fun onConfirm(d: Dialog?) {

                }

                override fun onCancel(d: Dialog?) {

                }
            }
        )
    }

    /**
     * 显示确认弹窗对话框
     * @param activity Activity?
     * @param msg String?
     * @param callback PromptCallback
     */
    fun showConfirmDialog(activity: Activity?, msg: String?, callback: PromptCallback) {
        showCustomConfirmDialog(
            activity,
            StringUtils.getString(R.string.ok),
            StringUtils.getString(R.string.cancel),
            msg,
            callback
        )
    }

    fun showCustomConfirmDialog(
        activity: Activity?,
        okButton: String?,
        cancelButton: String?,
        msg: String?,
        callback: PromptCallback
    ) {
        // Both buttons cancel the dialog first and then call the callback. The callback therefore
        // receives a dialog that has already been cancelled, and it must not rely on the dialog
        // still being visible.
        val dialog = NewConfirmDialog(activity, null)
        dialog.setConfirmDialogListener(object : NewConfirmDialog.ConfirmDialogListener {
            override fun onCancel(v: View?) {
                dialog.cancel()
                callback.onCancel(dialog)
            }

            override fun onConfirm(v: View?) {
                dialog.cancel()
                callback.onConfirm(dialog)
            }

        })
        dialog.show()
        dialog.setConfirm(okButton)
        dialog.setCancel(cancelButton)
        dialog.setContent(msg)
    }

    /**
     * 选择弹窗中的选项模型
     */
    interface PromptChoiceModel {
        /**
         * Only value is read in this file, as the list label. key is carried through to the
         * callback's model untouched.
         */
        val key: String?
        val value: String?
    }

}
