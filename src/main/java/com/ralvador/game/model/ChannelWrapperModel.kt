/*
 * Response wrapper whose data holds the channel list, next to a status code and message.
 */
package com.ralvador.game.model

class ChannelWrapperModel {
    var code: Int = 0
    var message: String? = null

    class ChannelList {
        @JvmField
        var channels: List<ChannelModel>? = null
    }

    @JvmField
    var data: ChannelList? = null
}
