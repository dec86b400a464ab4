/*
 * Groups default recording and encoding settings. As interface fields they are all implicitly
 * public static final.
 */
package com.ralvador.news.constant;

public interface VideoContants {
    /**
     * Evaluates to 1024 * 800 = 819,200.
     */
    int DEFAULT_BITRATE = 1024 * 800;
    /**
     * 默认美颜是否开启
     */
    boolean DEFAULT_BEAUTYSKIN = false;

    /**
     * 默认录制最短时长(秒)
     */
    int DEFAULT_DURATION_LIMIT_MIN = 3;

    /**
     * 默认录制最大时长(秒)
     */
    int DEFAULT_DURATION_MAX_LIMIT = 30;
    /**
     * 美颜程度
     */
    int BEAUTY_SKIN_PROGRESS = 80;

    /**
     * 默认输出视屏Level,profile
     */
    int DEFAULT_VIDEO_LEVEL = 30;
    /**
     * 默认输出视频宽度
     */
    int OUTPUT_VIDEO_WIDTH = 480;
    /**
     * 默认输出视频高度
     */
    int OUTPUT_VIDEO_HEIGHT = 480;
    /**
     * 默认输出视频质量值
     */
    int DEFAULT_VIDEO_RATE_CRF = 23;
    /**
     * 视屏的预设值
     * zerolatency:零延迟,用在需要非常低的延迟情况下 编码叫快和质量表现差
     * faster:编码比较快, x264, 质量表现较差
     */
    String DEFAULT_VIDEO_Preset = "faster";
    String DEFAULT_VIDEO_TUNE = "zerolatency";

    /**
     * 添加mov
     */
    String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    /**
     * This value and DEFAULT_VIDEO_MOV_FLAGS_KEY form one key and value pair, so code passing them
     * should set them together.
     */
    String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";
}
