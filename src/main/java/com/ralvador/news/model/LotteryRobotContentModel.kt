/*
 * Response code and message plus nested data with a content string.
 */
package com.ralvador.news.model

class LotteryRobotContentModel {
    var code: String? = null
    var message: String? = null
    var data: DataDTO? = null

    class DataDTO {
        var content: String? = null
    }
}
