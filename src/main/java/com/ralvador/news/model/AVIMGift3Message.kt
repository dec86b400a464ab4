/*
 * Gift message registered under type 3, reusing all AVIMGiftMessage fields and ordering.
 */
package com.ralvador.news.model

import com.avos.avoscloud.im.v2.AVIMMessageType

@AVIMMessageType(type = 3)
class AVIMGift3Message : AVIMGiftMessage()
