/*
 * Carries one flag, false by default, exposed as a Java field.
 */
package com.ralvador.mall.model

class GoodsCommentCheckModel {
    /**
     * 校验是否待发表评论
     */
    @JvmField
    var is_await_comment: Boolean = false
}
