/*
 * Collects integer codes that name kinds of news, feed, search and modular-page items, as
 * compile-time constants usable as when branches. Kotlin inlines const values at each use, so
 * changing a number means rebuilding every user. Checked one by one, every value in the object is
 * distinct: 1 to 6, 9 to 16, 21 to 31, 41 to 79, 1000 to 1006 and 1008 to 1022, declared partly
 * out of numeric order.
 */
package com.ralvador.news.model.gson

object NewsType {
    /**
     * Codes 41 through 79 run one by one without gaps, from feed and match kinds through search,
     * feed-tab and quality-content kinds.
     */
    const val TYPE_FEED = 41
    const val TYPE_PUBLISH = 42
    const val TYPE_RELATED_RECOMMEND = 43
    const val TYPE_RELATED_NORMAL = 44
    const val TYPE_GROUP_SET = 45
    const val TYPE_SUPER_MATCH = 46
    const val TYPE_SUPER_MATCH_NEWS = 47
    const val TYPE_HOMETEAM_TITLE = 48
    const val TYPE_HOMETEAM_MORE = 49
    const val TYPE_SUPER_MATCH_BATTLE_REPORT = 50
    const val TYPE_DAREN = 51
    const val TYPE_DAREN_SETTLEDIN = 52
    const val TYPE_SEARCH_HISTORY = 53
    const val TYPE_SEARCH_HOTWORD = 54
    const val TYPE_SEARCH_SHORTCUT = 55
    const val TYPE_SEARCH_TITLE = 56
    const val TYPE_SEARCH_PLAYER = 57
    const val TYPE_SEARCH_TEAM = 58
    const val TYPE_SEARCH_USER = 59
    const val TYPE_SEARCH_TOPIC = 60
    const val TYPE_SEARCH_PRODUCT = 61
    const val TYPE_SEARCH_GROUP = 62
    const val TYPE_SEARCH_FEED = 63
    const val TYPE_SEARCH_NEWS = 64
    const val TYPE_FEED_TITLE = 65
    const val TYPE_FEED_RECOMMEND = 66
    const val TYPE_FEED_MY_FLOLLOW = 67
    const val TYPE_FEED_ALL_FOLLOW = 68
    const val TYPE_FEED_MY_FEED = 69
    const val TYPE_FEED_LOGIN = 70
    const val TYPE_FEED_SIGN = 71
    const val TYPE_FEED_GAME = 72
    const val TYPE_D_MESSAGE = 73
    const val GALLERY = 74
    const val TYPE_TOPIC_TITLE = 75
    const val TYPE_QUALITY_IMAGE = 76
    const val TYPE_QUALITY_VIDEO = 77
    const val TYPE_QUALITY_TEXT = 78
    const val TYPE_SUPER_TOPIC = 79
    /**
     * Codes 1 to 6 come first, then 7 and 8 are skipped before 9. The codes 21 to 24, declared
     * further down, fill part of the gap between 16 and 25.
     */
    const val HEAD_GALLERY = 1
    const val DEFAULT = 2
    const val ALBUM = 3
    const val COVER = 4
    const val TOPIC = 5
    const val GIF_GALLERY = 6
    const val TYPE_PIC_TXT = 9
    //大图文 小图在右边
    const val TYPE_BIG_PIC_TXT = 10
    const val TYPE_THREE_PIC_TXT = 11
    const val TYPE_BANNER = 12
    const val TYPE_PIC_TXT_DOWNLOAD = 13
    const val TYPE_BIG_PIC_TXT_DOWNLOAD = 14
    const val TYPE_MINI_TOP = 15
    const val REFRESH_SPLIT = 16
    /**
     * 25 to 31 continue the low codes for no-thumbnail, talk, special and hot kinds.
     */
    const val TYPE_NO_THUMB = 25
    const val TYPE_TALK_IMAGE = 26
    const val TYPE_TALK_TEXT = 27
    const val TYPE_TALK_VIDEO = 28
    const val TYPE_SPECIAL = 29
    //首页hot
    const val TYPE_HOT_DATE = 30
    const val TYPE_HOT_TOPIC = 31
    /**
     * 1022 is declared among the low codes but belongs by value to the 1000 to 1022 block of
     * modular-page kinds below, where 1007 is the one unused number.
     */
    const val TYPE_TWO_VOTE = 1022
    //广告
    const val TYPE_ADS = 21
    //菜单
    const val TYPE_MENU = 22
    //专题
    const val TYPE_TOPIC = 23
    //每日赛事
    const val TYPE_MATCH = 24
    //新版首页
    //瀑布流 - 上面的搜索框
    const val HEAD_SEARCH = 1019
    //瀑布流 -- 图片
    const val TYPE_WATERFALL_STYLE = 1017
    //瀑布流 -- 直播的广告
    const val TYPE_WATERFALL_STYLE_DQD_AD = 1018
    //话题 - 七嘴八舌
    const val TYPE_TOPIC_HOT_DISCUSS = 1020
    //话题有title 置顶
    const val TYPE_TOPIC_TITLE_PINNED = 1015
    //话题的广告
    const val TYPE_TOPIC_BANNER_AD = 1021
    //话题的图集
    const val TYPE_NEWS_GALLERY = 1014
    //新版主页的专题
    //模块的标题
    const val TYPE_NEWS_MODULAR_TITLE = 1000
    //模块多图
    const val TYPE_NEWS_MODULAR_BOTTOM = 1001
    //模块双图
    const val TYPE_NEWS_MODULAR_DOUBLE_MATCH = 1002
    //模块单图
    const val TYPE_NEWS_MODULAR_NORMAL = 1003
    //模块热聊话题
    const val TYPE_NEWS_MODULAR_HOT_TALK = 1004
    //模块视频左边
    const val TYPE_NEWS_MODULAR_VIDEO_LEFT = 1005
    //模块视频右边
    const val TYPE_NEWS_MODULAR_VIDEO_RIGHT = 1006
    //话题的评论
    const val TYPE_TALK_TEXT_COMMENT = 1016
    //模块热门小组
    const val TYPE_NEWS_MODULAR_CIRCLE = 1008
    //模块九宫格的赛事
    const val TYPE_NEWS_MODULAR_LOAD_MATCH = 1009
    //模板赛事
    const val TYPE_NEWS_MODULAR_SINGLE_MATCH = 1010
    //4宫格的功能
    const val TYPE_NEWS_MODULAR_GALLERY_4 = 1011
    //3张图片的节目
    const val TYPE_NEWS_MODULAR_SINGLE_PROGRAM = 1012
    //3个按钮的大图
    const val TYPE_NEWS_MODULAR_PIC_BUTTOMS = 1013

}
