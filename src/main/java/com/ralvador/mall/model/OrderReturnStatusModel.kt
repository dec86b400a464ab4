/*
 * Holds a return application's id and status entries, with isCancelable and isEditable simply
 * returning the two stored flags.
 */
package com.ralvador.mall.model

class OrderReturnStatusModel {
    @JvmField var application_id: String? = null;
    @JvmField var data: List<@JvmSuppressWildcards OrderReturnStatusItem>? = null;
    var application_cancel_flag = false;
    var application_modify_flag = false;
    fun isCancelable(): Boolean {
        return application_cancel_flag;
    }

    fun isEditable(): Boolean {
        return application_modify_flag;
    }
}
