package com.ralvador.news.model.lottery

/**
 * One row of the lottery setting screen. A row with [setType] 0 is a section header; rows 1–10
 * are switches, [isOpen] being the switch state, and [setType] telling which setting it controls.
 */
class LotterySettingEntity(
    @JvmField var title: String?,
    @JvmField var isOpen: Boolean,
    @JvmField var showTopGap: Boolean,
    @JvmField var showTip: Boolean,
    @JvmField var setType: Int
) {
    constructor(title: String?, isOpen: Boolean, setType: Int) : this(title, isOpen, false, false, setType)
}
