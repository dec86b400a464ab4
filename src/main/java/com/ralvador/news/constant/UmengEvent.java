/*
 * Defines event names as string constants. Each value is its constant's name in lower case,
 * misspellings included.
 */
package com.ralvador.news.constant;

public class UmengEvent {

    // 频道Fragment，feed流Fragment
    public static final String FEED_FRAGMENT = "feed_fragment";

    // 头条直接到详情
    public static final String HEADLINE_TO_THREADLIST = "headline_to_threadlist";

    // 评论失败
    public static final String PUBLISH_COMMENT_FAILURE = "publish_comment_failure";

    /**
     * Keep these values exactly as written, including the sucess and leanclound spellings.
     * Anything matching on these names compares the literal text, not the Java identifier.
     */
    public static final String CHAT_LOAD_SUCESS_FOR_LEANCLOUND = "chat_load_sucess_for_leanclound";//leanclound登录成功
    public static final String CHAT_LOAD_FAILED_FOR_LEANCLOUND = "chat_load_failed_for_leanclound";//leanclound登录失败
    public static final String CHAT_LOAD_FAILED_FOR_SERVER = "chat_load_failed_for_server";//服务器登录失败

    public static final String CHAT_LOAD_IN_SERVER_SUCCESS = "chat_load_in_server_success";//服务器内聊天室成功
    public static final String CHAT_LOAD_IN_SERVER_FAILED = "chat_load_in_server_failed";//服务器内聊天室失败

    public static final String CHAT_LOAD_OUT_SERVER_SUCCESS = "chat_load_out_server_success";//服务器外聊天室成功
    public static final String CHAT_LOAD_OUT_SERVER_FAILED = "chat_load_out_server_failed";//服务器外聊天室失败

}
