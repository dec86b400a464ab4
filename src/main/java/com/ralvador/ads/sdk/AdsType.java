/*
 * Holds the string keys that name ad layout and display types, gathered as constant fields of an
 * annotation type, which makes each one implicitly public, static and final. No annotation
 * elements are declared, so the type serves only as a namespace for these constants. The values
 * are mostly lower-case snake case, but app_loading_H5 and transparent_popup_H5 contain an
 * upper-case H and adcache has no underscore. Any comparison through String.equals is
 * case-sensitive, so a key must match its constant exactly.
 */
package com.ralvador.ads.sdk;

/**
 * 广告类型
 *   部分取值相同, 但每个单独列出
 */
public @interface AdsType {

    /**
     * 图标文字下载
     */
    String iconTxtDownload = "icon_txt_download";
    /**
     * 图片文字下载
     */
    String pictureTxtDownload = "picture_txt_download";
    /**
     * 大图文字下载
     */
    String bigPictureTxtDownload = "big_picture_txt_download";

    /**
     * 单图文字
     */
    String onePictureTxt = "one_picture_txt";
    String headPicture = "head_picture";
    /**
     * 专题 banner
     */
    String specialBanner = "special_banner";
    /**
     * 视频卡带标题
     */
    String videoWithTitle = "video_with_title";
    /**
     * 视频下载1
     */
    String videoDownload1 = "video_download_1";
    /**
     * These four waterfall video keys end in _dqd; keys with the same layout words but no suffix
     * are declared further down, so each pair stays distinct only through that suffix.
     */
    String waterfallDoubleVideoDqd = "waterfall_double_video_dqd";
    String waterfallDoubleVideoVerticalDqd = "waterfall_double_video_vertical_dqd";
    String waterfallSingleVideoDqd = "waterfall_single_video_dqd";

    String waterfallSingleVideoVerticalDqd = "waterfall_single_video_vertical_dqd";
    /**
     * Like the _dqd keys above, these video keys have no descriptive comment, so their meaning can
     * only be read from the string value.
     */
    String videoWithSummary = "video_with_summary";
    String videoDownload2 = "video_download_2";
    String videoPicture = "video_picture";
    /**
     * 大图广告带标题
     */
    String bigPictureTxt = "big_picture_txt";

    String adNature = "ad_nature";
    /**
     * 开屏广告H5
     */
    String appLoadingH5 = "app_loading_H5";
    String movingPopup = "moving_popup";

    String videoPopup = "video_popup";
    String videoPopupUpglide = "video_popup_upglide";

    /**
     * The value is written as adcache, without the underscore that separates words in most other
     * keys.
     */
    String adCache = "adcache";

    String popup = "popup";
    /**
     * 角标
     */
    String subscript = "subscript";
    /**
     * 透明H5
     */
    String transparentPopupH5 = "transparent_popup_H5";
    /**
     * 全屏
     */
    String fullScreen = "full_screen";

    String feedExpress = "feed_express";

    String typeVideoCard = "type_video_card";

    String videoWithSdk = "video_with_sdk";

    String videoWithGdtSdk = "video_with_gdt_sdk";

    /**
     * The unsuffixed waterfall video keys pair with the _dqd ones above, covering single or double
     * and default or vertical in four combinations.
     */
    String waterfallSingleVideo = "waterfall_single_video";

    String waterfallSingleVideoVertical = "waterfall_single_video_vertical";

    String waterfallDoubleVideo = "waterfall_double_video";

    String waterfallDoubleVideoVertical = "waterfall_double_video_vertical";
    /**
     * 文字广告
     */

    String txt = "txt";
    /**
     * 开屏广告
     */

    String appLoading = "app_loading";
    /**
     * Loading keys come in plain and _full forms for both app and video loading; the two forms are
     * separate strings, not a flag on one key.
     */
    String appLoadingFull = "app_loading_full";
    String videoLoading = "video_loading";
    String videoLoadingFull = "video_loading_full";
    /**
     * 焦点图广告
     */
    String focusPicture = "focus_picture";
    /**
     * 图片文字类型
     */
    String pictureTxt = "picture_txt";
    String pictureTxtGdt = "picture_txt_gdt";
    /**
     * 大图
     */
    String bigPictureTxtAlt = "big_picture_txt";

    /**
     * The picture waterfall keys follow the same single or double and vertical pattern as the
     * video waterfall keys.
     */
    String waterfallSinglePicture = "waterfall_single_picture";

    String waterfallSinglePictureVertical = "waterfall_single_picture_vertical";

    String waterfallDoublePicture = "waterfall_double_picture";

    String waterfallDoublePictureVertical = "waterfall_double_picture_vertical";
    /**
     * 多图文字
     */
    String threePictureTxt = "three_picture_txt";
    /**
     * This key is banner alone, separate from special_banner above, so the two never compare
     * equal.
     */
    String banner = "banner";
}
