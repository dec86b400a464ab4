package com.ralvador.library.util;

import android.text.TextUtils;

public class GlobalScheme {

    /**
     * Build the scheme
     * 组装scheme
     * @param sub   子类scheme
     * @param param 组合参数
     * @return 完整启动scheme
     */
    public static String buildScheme(String sub, String param) {
        StringBuilder builder = new StringBuilder();
        builder.append("ralvador://");
        builder.append("v1/");
        // TextUtils.isEmpty treats null and "" alike, so a null sub is skipped rather than
        // appended as the text "null".
        if (!TextUtils.isEmpty(sub)) {
            builder.append(sub);
        }
        if (!TextUtils.isEmpty(param)) {
            builder.append("/").append(param);
        }
        return builder.toString();
    }

    /**
     * Keys shared by every scheme group below; interface fields are implicitly public static
     * final, so MainScheme.TYPE and BaseScheme.TYPE name the same constant.
     */
    public interface BaseScheme {
        String TYPE = "base_type";
        String SUB_TYPE = "sub_type";
        String COMMON_ID = "id";
        /**
         * The value "NEWS_ID_KEY" is the placeholder name that the news, comment, column, special
         * and feed patterns use as ":NEWS_ID_KEY".
         */
        String NEWS_ID = "NEWS_ID_KEY";
    }

    //main schema
    public interface MainScheme extends BaseScheme {
        /**
         * Candidate values for the ":base_type" segment of the patterns below; for example,
         * "v1/main/:base_type/index" with TYPE_GROUP in that segment reads "v1/main/group/index".
         */
        String TYPE_GROUP = "group";
        String TYPE_DATA = "data";
        String TYPE_HOMEPAGE = "homePage";
        String TYPE_LIVING = "living";
        String TYPE_INDEX = "index";

        String TYPE_HOME = "home";

        String VALUE_MAIN_HOME_V1 = "v1/main/:base_type/tablist/:id";
        String VALUE_MAIN_GROUP_V1 = "v1/main/:base_type/index";// scheme格式的app入口(home、data、group、livingindex)
        String VALUE_MAIN_DATA_V1 = "v1/main/:base_type/league/:id";
        String VALUE_MAIN_HOMEPAGE_WORLD = "v1/main/:base_type/world/:id"; // 首页，格式：v1/main/首页/world/赛事id
        /**
         * Two placeholders, named by the inherited TYPE and SUB_TYPE keys, pick the home column to
         * open.
         */
        String VALUE_MAIN_DI_LI = "v1/main/:base_type/:sub_type"; // 首页栏目跳转
        String VALUE_MAIN_HOME_V2 = "v1/main/:base_type/sidebar"; // 首页打开侧边栏
        /**
         * This pattern has no "v1/" segment; VALUE_MALL_INDEX_V1 below is the same path under
         * "v1/".
         */
        String VALUE_MALL_INDEX = "mall/:base_type";

        String VALUE_MALL_INDEX_V1 = "v1/mall/:base_type";// scheme格式的商城入口

    }

    public interface VideoWebViewScheme extends BaseScheme {
        /**
         * This group's key is "vid" rather than the inherited COMMON_ID "id", matching the ":vid"
         * placeholder in VALUE_YOU_KU.
         */
        String VALUE_YOU_KU = "youku/:vid"; // 视频browser中播放， 调用格式:youku/:vid
        String V_ID = "vid";
    }

    public interface LoginScheme extends BaseScheme {
        String VALUE_USER_LOGIN_V1 = "v1/user/login";
        String VALUE_LOGIN = "v1/user/loginregister";//登录
    }

    public interface TeamInfoScheme extends BaseScheme {
        String TEAM_ID = "teamId";
        /**
         * Both the older form and the "v1/data" form use ":teamId", the name held by TEAM_ID.
         */
        String VALUE_TEAM_INFO = "team/:teamId";//队信息
        String VALUE_TEAM_DATA_INFO_V1 = "v1/data/team/:teamId"; //队信息-新
    }

    public interface CoterieChatScheme extends BaseScheme {
        /**
         * The ":coterieId" placeholder corresponds to COTERIE_ID on the next line; FOLLOWED has no
         * placeholder in this pattern.
         */
        String VALUE_CIRCLE_CHAT = "v1/group/circlechat/:coterieId";
        String COTERIE_ID = "coterieId";
        String FOLLOWED = "followed";
    }


    public interface PlayerInfoScheme extends BaseScheme {
        String PLAYER_ID = "playerId";
        String VALUE_PLAYER_INFO = "player/:playerId";//球员信息
        String VALUE_PLAYER_DATA_INFO_V1 = "v1/data/player/:playerId";//球员信息

    }

    public interface OtherInfoScheme extends BaseScheme {
        String PLAYER_ID = "playerId";
        String VALUE_CUSTOM_TAG = "v1/customtag/:playerId";//其他信息
    }

    public interface StaffInfoScheme extends BaseScheme {
        String PLAYER_ID = "playerId";
        String VALUE_STAFF_TAG = "v1/data/staff/:playerId";
    }

    public interface CoachInfoScheme extends BaseScheme {
        String COACH_ID = "coachId";
        String VALUE_COACH_INFO = "v1/data/coach/:coachId";
    }

    public interface PersonalInfoCenterScheme extends BaseScheme {
        String USER_ID = "user_id";
        String VALUE_USER = "user/:user_id";
        String VALUE_USER_INDEX_V1 = "v1/user/index/:user_id";
    }

    public interface ThreadInfoScheme extends BaseScheme {
        String T_ID = "tid";
        String REPLY_ID = "relocate_reply_id";

        String VALUE_ARTICLE = "article/:tid";
        String VALUE_ARTICLE_V1 = "v1/group/topicinfo/:tid";
        String PARAMS = "tid/:relocate_reply_id";

        /**
         * Two placeholders in a fixed order; if ":tid" is replaced by 7 and ":relocate_reply_id"
         * by 9, the path reads "article/7/9".
         */
        String VALUE_ARTICLE_REPLY = "article/:tid/:relocate_reply_id";
        String VALUE_CIRCLE_COMMENT = "v1/group/circlecomment/:tid/:relocate_reply_id";
    }

    //评论页
    public interface BaseCommentScheme extends BaseScheme {
        String COMMENT_ID = "relocate_comment_id";
        String PARAMS = "NEWS_ID_KEY/:relocate_comment_id";

        String VALUE_COMMENT_V1 = "v1/article/commentlist/:NEWS_ID_KEY";
        String VALUE_COMMENT = "comment/:NEWS_ID_KEY";
        String VALUE_ARTICLE_COMMENT = "comment/:NEWS_ID_KEY/:relocate_comment_id";

        String VALUE_PUSH_COMMENT = "v1/article/pushcomment/:NEWS_ID_KEY/:relocate_comment_id";//评论推送
    }

    /**
     * 话题列表
     */
    public interface ThreadListScheme extends BaseScheme {
        String GROUP_ID = "groupId";
        String VALUE_CIRCLE_V1 = "v1/group/topiclist/:groupId";// 圈子列表
        String VALUE_CIRCLE_PK = "v1/group/circlepk/:groupId";//圈子PK话题
        String VALUE_CIRCLE_WATERFALL = "v1/group/circlewaterfall/:groupId";//圈子瀑布流列表
        String VALUE_CIRCLE_HIDE = "v1/group/circlehide/:groupId";//圈子隐藏话题列表
    }

    //PK竞技参数
    public interface PKCommontScheme extends BaseScheme {
        String GAME_ID = "gameId";
        String VALUE_CHALLENGE = "v1/group/challenge/:gameId";//PK竞技
    }

    public interface ExternalInfoScheme extends BaseScheme {

        String VALUE_INS = "v1/article/wall_instagram/:id";//ins外部链接
        String VALUE_INS_V1 = "v1/instagram/:id";//ins外部链接

        String VALUE_TWITTER = "twitter/:id";//twitter外部链接
        String VALUE_TWITTER_V1 = "v1/article/twitter/:id";//twitter外部链接

        String VALUE_WEI_BO = "weibo/:id";//weibo外部链接
        String VALUE_WEI_BO_V1 = "v1/article/weibo/:id";//weibo外部链接
    }

    public interface ChannelNewsScheme extends BaseScheme {
        /**
         * This NEWS_ID hides BaseScheme.NEWS_ID: through ChannelNewsScheme it is "NEWS_ID",
         * matching the ":NEWS_ID" placeholder below, while the other groups still see
         * "NEWS_ID_KEY".
         */
        String NEWS_ID = "NEWS_ID";
        String VALUE_NEWS_TABS = "v1/home/news_tabs/:NEWS_ID";
    }

    public interface NewsDetailScheme extends BaseScheme {
        String VALUE_NEWS = "v1/home/pushnews/:NEWS_ID_KEY";//新闻详情
        String VALUE_NEWS_V1 = "v1/article/news/:NEWS_ID_KEY";//V1新闻详情
        String VALUE_VIDEO = "video/:NEWS_ID_KEY";//新闻详情
    }

    public interface NewsVideoScheme extends BaseScheme {
        String VALUE_NEWS_VIDEO = "v1/article/video_detail/:id"; // 视频详情
    }

    public interface GifCollectionPlayScheme extends BaseScheme {
        String VALUE = "v1/gif/article/:id" ; //GIF合集播放 scheme
        /**
         * PARAM holds "id", the same text as the inherited COMMON_ID, and names the ":id"
         * placeholder in VALUE.
         */
        String PARAM = "id" ; //合集id
    }

    public interface ColumnScheme extends BaseScheme {
        String VALUE_COLUMN = "columns/:NEWS_ID_KEY";//专栏详情
        String VALUE_COLUMN_V1 = "v1/article/column/:NEWS_ID_KEY";//专栏详情
    }


    public interface SpecialScheme extends BaseScheme {
        String VALUE_SPECIAL = "v1/article/specials/:NEWS_ID_KEY";//专题
    }

    public interface FeedScheme extends BaseScheme {
        String VALUE_FEED_FOLLOW = "v1/dqh/my_follow_account"; //我关注的人v1
        String VALUE_FEED_COLUMN = "feed/column/:id"; //feed专栏
        String VALUE_FEED_LIST = "feed/accounts"; //feed公共账号列表
        String VALUE_FEED_DETAIL = "feed/:NEWS_ID_KEY"; //feed详情

        String VALUE_DQD_LIST_V1 = "v1/dqh/accoutlist"; //账号列表
        String VALUE_FEED_MORE = "v1/dqh/account_tab"; //账号栏目和更多
        String VALUE_DQD_COLUMN_V1 = "v1/dqh/column/:id"; //专栏v1
        String VALUE_DQD_DETAIL_V1 = "v1/article/dqh/:NEWS_ID_KEY"; //feed详情
    }

    //通知scheme
    public interface MsgNotifyScheme extends BaseScheme {
        String VALUE_MSG = "message";
    }

    /**
     * 我的 (我的通知)
     */
    public interface NotifyScheme extends BaseScheme {
        String VALUE_AT_ME = "v1/mynotifcation/atme";//@我
        String VALUE_PRAISE_ME = "v1/mynotifcation/praiseme";//赞我
        String VALUE_REPLY_ME = "v1/mynotifcation/replyme";//回复我
    }

    /**
     * 我的帖子
     */
    public interface UserInfoThreadScheme extends BaseScheme {
        String VALUE_MY_THREAD = "v1/mymessage/mypost";//我的帖子
    }

    /**
     * 我的回复
     */
    public interface MyReplyScheme extends BaseScheme {
        String VALUE_MY_REPLY = "v1/mymessage/myreply";//我的回复
    }

    /**
     * 我的收藏
     */
    public interface FavouriteListScheme extends BaseScheme {
        String VALUE_COLLECTION = "v1/mycollection";//我的收藏
    }

    //赛事详情
    public interface TournamentDetailScheme extends BaseScheme {
        /**
         * The key, and the placeholder in all four patterns of this group, is "TOURNAMENT_ID_KEY"
         * rather than a bare id.
         */
        String TOURNAMENT_ID = "TOURNAMENT_ID_KEY";
        String VALUE_GAME = "v1/living/game/:TOURNAMENT_ID_KEY";//赛程赛果
        String VALUE_MATCH = "match/:TOURNAMENT_ID_KEY";//赛事
        /**
         * This pattern combines the inherited ":base_type" segment with the tournament key, so
         * both values are needed to fill it.
         */
        String VALUE_MATCH_LIVING_V1 = "v1/main/match/:base_type/:TOURNAMENT_ID_KEY";//直播赛事首页
        String VALUE_PROGRAM = "program/:TOURNAMENT_ID_KEY"; //赛事节目单
    }

    /**
     * 图聊直播室
     */
    public interface ChatStudioScheme extends BaseScheme {
        /**
         * The pattern is plain text; LIVE_ID, declared on the next line, carries the same name as
         * its placeholder.
         */
        String VALUE_LIVING_ROOM = "v1/living_chatroom/:LIVE_ID";
        String LIVE_ID = "LIVE_ID";
    }

    /**
     * 解决方案详情，Scheme 跳转
     */
    public interface SolutionDetailScheme extends BaseScheme {
        String VALUE_SOLUTION = "v1/article/answer/:id"; //方案详情
    }

    /**
     * 问答详情，从方案跳转 Scheme
     */
    public interface QuestionScheme extends BaseScheme {
        String ASK_ID = "question_id";
        String VALUE_ASK = "v1/article/ask/:question_id";
    }

    /*
     * PK擂台详情专属
     */
    public interface ArenaDetailScheme extends BaseScheme {
        String VALUE_ARTICLE_PK = "v1/group/article_pk/:id";
    }

    /**
     * 组详情
     */
    public interface AllGroupScheme extends BaseScheme {
        String VALUE_ALL_GROUP_V1 = "main/group/grouplist";
    }

    /**
     * 所晒的图标跳转 scheme
     */
    public interface EverydayBestScheme extends BaseScheme {
        String VALUE_DAY_BEST_V1 = "v1/main/group/dailyelite";
    }

    // H5页
    public interface WebScheme extends BaseScheme {
        /**
         * VALUE1 and PARAM hold the same text "url", so one string serves both as a route name and
         * as its parameter key.
         */
        String VALUE1 = "url";
        String VALUE2 = "assistantmessage";
        String PARAM = "url";
    }

    //意见反馈
    public interface FeedBackScheme extends BaseScheme {
        String VALUE_FEED_BACK = "v1/other/feedback";
    }

    /**
     * "系统消息" scheme
     */
    public interface MyMessageScheme extends BaseScheme {
        String VALUE_SYSTEM_MSG = "v1/systemmessage";
    }


    /**
     * 搜索 scheme
     */
    public interface SearchScheme extends BaseScheme {
        String VALUE_SEARCH = "v1/other/search";
    }

    // 商城 订单页 scheme
    public interface MyOrderScheme extends BaseScheme {
        String VALUE_ORDER = "v1/mall/order_list"; // 商城订单列表
    }

    //商城 全部分类 scheme
    public interface AllCategoryScheme extends BaseScheme {
        String VALUE_MALL_CATEGORY = "v1/mall/all_categorys";
    }


    // 商城 二级页 scheme
    public interface MallSecondaryPageScheme extends BaseScheme {
        String VALUE = "v1/mall/category";
    }


    /**
     * 商城 scheme - 返回方式
     */
    public interface MallSaleReturnScheme extends BaseScheme {
        String VALUE = "v1/select_return_way_type";
    }


    //扫一扫
    public interface CaptureScheme extends BaseScheme {
        String VALUE_SCAN = "v1/other/scan";
    }

    public interface ReportScheme extends BaseScheme {
        String VALUE_REPORT = "report/:id";
    }

    /**
     * 战术板编辑页参数
     */
    public interface BattleArrayMasterEditScheme extends BaseScheme {
        String VALUE_BATTLE = "v1/other/tacticsmanager";
    }

    public interface VideoScheme extends BaseScheme {
        String URL = "url";
        String PUSH_TYPE = "push_type";

        /**
         * Two placeholders, ":url" and ":push_type", named by URL and PUSH_TYPE above.
         */
        String VALUE_VIDEO = "inappvideo/:url/:push_type";
    }

    /**
     * 异常检测
     */
    public interface CheckNetScheme extends BaseScheme {
        String VALUE_CHECK_NET_V1 = "v1/networkdiagnosis";//异常检测提示页
    }

    public interface PLVideoTexture extends BaseScheme {
        String VIDEO_TALK = "talk";
        String VIDEO_REPLY = "reply";
        String VIDEO_COMMENT = "comment";

        String VIDEO_ID = "video_id";
        /**
         * Per the trailing comment, the ":base_type" segment takes one of VIDEO_TALK, VIDEO_REPLY
         * or VIDEO_COMMENT, and ":video_id" is named by VIDEO_ID.
         */
        String VALUE_FULL_SREEN_V1 = "v1/videoFullscreen/:base_type/:video_id";//全屏播放（:base_type：talk reply comment video_id）
    }

    public interface NewsSquareDetail extends BaseScheme {
        /**
         * This pattern begins with "v2/" rather than "v1/"; PARAM "id" is the same text as the
         * inherited COMMON_ID.
         */
        String VALUE_NEWS_SQUARE = "v2/talk/detail/:id";
        String PARAM = "id";
    }

    // 专题
    public interface TopicActivityScheme extends BaseScheme {
        String VALUE_TOPIC_DETAIL = "v3/topic/topicDetail";
    }

    // 热点
    public interface HotTopicScheme extends BaseScheme {
        String VALUE_HOT_TOPIC = "v3/topic/hotTopic";
    }

    // 我的优惠券 scheme
    public interface MyCouponScheme extends BaseScheme {
        String VALUE_MALL_COUPON = "v1/mall/coupon";
    }

    // 首页引导页
    public interface LandingScheme extends BaseScheme {
        String VALUE_MALL_LANDING = "v1/mall/page/:page_id";
        String PAGE_ID = "page_id";
    }

// 规格弹框和商品页详情页
public interface GoodsDetailScheme extends BaseScheme {
    /**
     * Although written at a different indentation, this interface is still a member of
     * GlobalScheme; its placeholder is named by ORDER_SHOP_ID.
     */
    String VALUE_MALL_PRODUCT = "v1/mall/product/:orderShopId";
    String ORDER_SHOP_ID = "orderShopId";
}

    /**
     * 订单详情
     */

    public interface OrderDetailScheme extends BaseScheme {
        /**
         * PARAM "orderId" names the ":orderId" placeholder in VALUE.
         */
        String VALUE = "v1/mall/order/delivery/:orderId"; // 订单详情
        String PARAM = "orderId"; //订单ID
    }

    public interface CustomServerScheme extends BaseScheme {
        String VALUE_MALL_CUSTOM_SERVER = "mall/cserver";
    }

    public interface ReceiveFailedScheme extends BaseScheme {
        String VALUE = "v1/take_goods_faild";
    }

}
