/*
 * Describes one instalment plan option with its charges, rate, count and seller share, all held as
 * strings.
 */
package com.ralvador.mall.model

import android.text.TextUtils

class AlipayBudgetPlanModel {

    @JvmField var service_charge: String? = null

    @JvmField var service_charge_title: String? = null

    @JvmField var principal: String? = null

    @JvmField var principal_title: String? = null

    @JvmField var hb_fq_rate: String? = null

    @JvmField var hb_fq_num: String? = null

    @JvmField var hb_fq_seller_percent: String? = null

    /**
     * Two plans are equal when hb_fq_num matches, including when both are null, and every other
     * field is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other is AlipayBudgetPlanModel) {
            return TextUtils.equals(other.hb_fq_num, hb_fq_num)
        }
        return false
    }

    /**
     * True only when hb_fq_seller_percent is exactly the string "100", so null or "100.0" gives
     * false.
     */
    val isInterestPayByDqd: Boolean
        get() = TextUtils.equals("100", hb_fq_seller_percent)

}
