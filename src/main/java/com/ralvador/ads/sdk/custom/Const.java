/*
 * Holds numeric error codes 40000 to 40003 for load, ad, video and render failures.
 */
package com.ralvador.ads.sdk.custom;

public class Const {
    //渲染错误
    public static int RENDER_FAIL = 40003;

    //加载错误
    public static int LOAD_ERROR = 40000;

    //广告错误
    public static int AD_ERROR = 40001;

    //视频错误
    public static int VIDEO_ERROR = 40002;
}
