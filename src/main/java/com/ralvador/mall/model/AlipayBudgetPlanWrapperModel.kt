/*
 * Wraps a list of AlipayBudgetPlanModel instalment options in one field.
 */
package com.ralvador.mall.model

class AlipayBudgetPlanWrapperModel {

    @JvmField var hbfq_list: List<AlipayBudgetPlanModel>? = null

}
