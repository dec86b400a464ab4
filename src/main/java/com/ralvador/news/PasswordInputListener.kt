/*
 * Acts on a fully entered numeric password for TeenagerPassWordActivity, sharing state through the
 * activity's firstPassword. With model status 1 the entry goes straight to a close request.
 * Otherwise the first entry is stored and the prompt switches to confirmation, and a matching
 * second entry sends an open request.
 */
package com.ralvador.news

import android.text.TextUtils
import com.ralvador.news.model.TeenagerModel
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.VerifyEditText
import com.renvato.core.R

/**
 * Description:数字密码完全输入之后的监听
 */
class PasswordInputListener(private val model: TeenagerModel?,private val activity:TeenagerPassWordActivity) : VerifyEditText.InputCompleteListener {

    override fun complete(content: String?) {
        if (model != null && model?.status == 1) {
            activity.requestTeenagerStatus(content.orEmpty(), 0)
        } else if (TextUtils.isEmpty(activity.firstPassword)) {
            activity.firstPassword = content.orEmpty()
            activity.setTextStatus(1)
            activity.findViewById<VerifyEditText>(R.id.vet_code).clearContent()
        } else {

            if (TextUtils.equals(activity.firstPassword, content)) {//两次密码输入一致
                activity.requestTeenagerStatus(content.orEmpty(), 1)
            } else {
                activity.findViewById<VerifyEditText>(R.id.vet_code).clearContent()
                // A mismatch discards both entries and returns to step 0, so the user starts over.
                activity.firstPassword = ""
                activity.setTextStatus(0)
                ToastUtils.showToast(R.string.str_password_again_wrong)
            }
        }

    }
}
