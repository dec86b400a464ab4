package com.ralvador.news.model

/**
 * 阵容详细
 **/
class FormationModel {
    /**
     * 球员ID
     */
    var player_id: String? = null
    /**
     * 开场的位置
     * 1-1 表示
     * 两个属性使用“-”连接
     * 第一个数值表示场上的第几个球员位置。32表示32号位置
     * 第二个数值表示队伍
     * 0 0号位置表示替补位置 ； 1 表示主队，2 表示客场
     */
    var location: String? = null
    /**
     * 头像
     */
    var player_avator: String? = null
    /**
     * 球员名
     */
    var player_name: String? = null

    /**
     * 球员标价
     */
    var player_worth: Int = 0
}
