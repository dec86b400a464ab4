/*
 * Response code and message plus nested data giving a robot avatar, display flag, duration,
 * interval and scheme.
 */
package com.ralvador.news.model

class LotteryRobotStateModel {
    var code: String? = null
    var message: String? = null
    var data: DataDTO? = null

    class DataDTO {
        var robot_avatar: String? = null
        var is_display: Int? = null
        var duration: Int? = null
        var interval: Int? = null
        var scheme: String? = null
    }
}
