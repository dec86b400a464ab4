/*
 * Holds the app-wide configuration values as one object and lets it pass between Android
 * components as a Parcelable. Most values are public fields. The private ones can be reached only
 * through getter and setter pairs, and is_gallery_close is the one accessor that derives a value.
 * writeToParcel and the Parcel constructor share one fixed field order, and the constructor must
 * read each value with the matching type at the same position, or every later field comes from the
 * wrong bytes. hot, max_upload_files_size_tips, total_max_upload_files_size and
 * total_max_upload_files_size_tips are outside that order, so a copy rebuilt from a parcel has
 * them null or zero.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvoro.core.CoreUtils;

import java.util.List;

/**
 * Public fields and their accessors use the same storage, so reading launch_image directly or
 * through getLaunch_image gives the same object. Private fields, such as free_flow_open and the
 * show_* strings, can only be changed through their setters or by reading a parcel.
 */
public class ConfigModel implements Parcelable {

    /**
     * 故事配置信息
     */
    public StoryModel story;

    /**
     * 球员配置信息
     */
    public PlayerModel player;

    /**
     * 分享配置信息
     */
    public ShareModel share;

    /**
     * 上传图片的最大值
     */
    public int gif_max_size;

    /** When the hot list shows, from the config answer. */
    public ConfigHotModel hot;

    /**
     * 上传文件最大值
     */
    public int max_upload_files_size;

    /**
     * 最大文件大小限制提示信息
     */
    public String max_upload_files_size_tips;

    /**
     * 上传文件总大小最大值
     */
    public int total_max_upload_files_size;

    /**
     * 上传文件总大小限制提示信息
     */
    public String total_max_upload_files_size_tips;

    /**
     * 比赛数据刷新间隔
     */
    public int match_refresh_interval;

    /**
     * 创建聊天服务器连接超时时长
     */
    public int chat_connect_timeout;

    /**
     * 二维码登录开关
     */
    public boolean qr_login;

    /**
     * 在球员库有关于该球员的信息后是否在正文提示
     */
    public boolean in_player;

    /**
     * 文章预加载开关
     */
    public boolean article_preload;

    /**
     * 启动图配置
     */
    public LaunchImageModel launch_image;

    /**
     * 聊天图片配置
     */
    public LaunchImageModel chat_image;

    /**
     * 提供关于页面scheme
     */
    public String about_scheme;

    /**
     * 比分更新时间
     */
    public String score_update_time;

    /**
     * 是否隐藏比分更新时间
     */
    public boolean score_update_time_hide;

    /**
     * 球迷圈是否支持视频上传
     */
    public boolean group_video_upload;

    /**
     * 球迷圈标签
     */
    public List<PersonalizedStyleModel> tags;

    /**
     * 比赛签到
     */
    public boolean match_sign;

    /**
     * 球迷圈视频比例
     */
    public int video_ratio;

    /**
     * 我的收藏显示类型
     */
    public FavModel my_favorite;

    /**
     * 链接黑名单
     */
    public List<String> url_black_list;

    /**
     * 需要网络检测的链接列表
     */
    public List<String> url_network_check_list;

    /**
     * 开屏图展示时长
     */
    public int start_image_duration;

    /**
     * 重命名卡跳转H5
     */
    public String rename_card_scheme;

    /**
     * 域名和ua白名单
     */
    public List<String> domain_ua_white_list;

    /**
     * 广告标题最小长度
     */
    public int ad_title_min_len;

    /**
     * 直播入口开关
     */
    public boolean live_entrance_switch;

    /**
     * 默认scheme
     */
    public String default_scheme;

    /**
     * 热评展示数量上限
     */
    public int hot_comment_limit_num;

    /**
     * 比赛倒计时时间
     */
    public int match_countdown_time;

    /**
     * 是否处于审核状态
     */
    public boolean reviewing;

    /**
     * 免流开关
     */
    private int free_flow_open;

    /**
     * 聊天室弹幕播放数量
     */
    private int bullet_screen_num;

    /**
     * 是否显示比分
     */
    private int show_score;

    /**
     * 指引图显示控制
     */
    private String show_guide_img;

    /**
     * 画廊下线开关
     */
    private String gallery_is_close;

    /**
     * Stored as an unparsed string, like up_image below. In the parcel, up_image is written and
     * read first and this field second, the reverse of their declaration order, so keep that
     * pairing if either one moves.
     */
    private String up_image_high;

    /**
     * Only stored, returned and parcelled here; nothing in this class reads its text.
     */
    private String up_image;

    /**
     * 进球提示音
     */
    private String score_goals_sound;

    /**
     * 红牌提示音
     */
    private String score_red_sound;

    /**
     * 底部导航图标
     */
    public String footer_icons;

    /**
     * 是否展示游戏中心入口
     */
    private String show_gamecenter;

    /**
     * 游戏中心链接
     */
    private String gamecenter_url;

    /**
     * 是否展示视频上传入口
     */
    private String show_video_upload;

    /**
     * 是否展示视频解析入口
     */
    private String show_video_parse;

    /**
     * 是否展示 minitop 视频上传入口
     */
    private String show_minitop_video_upload;

    /**
     * 是否展示 minitop 视频解析入口
     */
    private String show_minitop_video_parse;
    /**
     * 视频解析说明文案
     */
    private String video_parse_text;

    /**
     * 视频解析按钮点击跳转链接
     */
    private String video_parse_link;

    /**
     * 广告表情
     */
    public List<String> ad_emoji;

    /**
     * 侧边栏背景图
     */
    public String sidebar_bg_image;

    /**
     * Flutter开关  是否关闭
     */
    public boolean flutter_close;

    /**
     * 游戏中心 scheme
     */
    public String gamecenter_scheme;

    /**
     * 是否展示皮皮体育板块
     */
    public int is_show_pp_sports = 1;

    /**
     * 【孤岛】缓存页数
     */
    public int dhouse_cache_page_num;
    /**
     *【孤岛】缓存最长时间
     */
    public int dhouse_cache_maxtime;

    /**
     *【孤岛】弹出时间
     */
    public int dhouse_pop_time;

    /**
     * 【孤岛】文章详情host
     */
    public String archive_detail_host;

    /**
     * d金币跳转地址
     */
    public String d_coin_h5_scheme;

    /**
     * D币名称
     */
    public String d_coin_name;

    /**
     * D站任务入口
     */
    public String d_station_task_url;

    /**
     * DNS配置
     */
    public String dns;

    /**
     * 任务入口开关
     */
    public boolean show_task_entrance;

    /**
     * 通知策略等级列表
     */
    public String[] notification_strategy_list;

    /**
     * Returns the object the public launch_image field holds, not a copy, so changes made through
     * it show in this config. chat_image has the same type but no accessor and is reached through
     * its field.
     */
    public LaunchImageModel getLaunch_image() {
        return launch_image;
    }

    public boolean isMatch_sign() {
        return match_sign;
    }

    public void setLaunch_image(LaunchImageModel launch_image) {
        this.launch_image = launch_image;
    }

    public void setMatch_sign(boolean match_sign) {
        this.match_sign = match_sign;
    }

    public String getAbout_scheme() {
        return about_scheme;
    }

    public void setAbout_scheme(String about_scheme) {
        this.about_scheme = about_scheme;
    }

    public boolean isGroup_video_upload() {
        return group_video_upload;
    }

    public void setGroup_video_upload(boolean group_video_upload) {
        this.group_video_upload = group_video_upload;
    }

    public String getScore_update_time() {
        return score_update_time;
    }

    public void setScore_update_time(String score_update_time) {
        this.score_update_time = score_update_time;
    }

    public FavModel getMy_favorite() {
        return my_favorite;
    }

    public void setMy_favorite(FavModel my_favorite) {
        this.my_favorite = my_favorite;
    }

    public List<String> getUrl_black_list() {
        return url_black_list;
    }

    public void setUrl_black_list(List<String> url_black_list) {
        this.url_black_list = url_black_list;
    }

    public List<String> getUrl_network_check_list() {
        return url_network_check_list;
    }

    public void setUrl_network_check_list(List<String> url_network_check_list) {
        this.url_network_check_list = url_network_check_list;
    }

    public int getStart_image_duration() {
        return start_image_duration;
    }

    public void setStart_image_duration(int start_image_duration) {
        this.start_image_duration = start_image_duration;
    }

    public String getRename_card_scheme() {
        return rename_card_scheme;
    }

    public void setRename_card_scheme(String rename_card_scheme) {
        this.rename_card_scheme = rename_card_scheme;
    }


    public String getDefault_scheme() {
        return default_scheme;
    }

    public void setDefault_scheme(String default_scheme) {
        this.default_scheme = default_scheme;
    }

    /**
     * An int switch rather than a boolean. This class gives its values no meaning, so the caller
     * decides which numbers count as on. An unset value reads as zero.
     */
    public int getFree_flow_open() {
        return free_flow_open;
    }

    public void setFree_flow_open(int free_flow_open) {
        this.free_flow_open = free_flow_open;
    }

    public boolean isQr_login() {
        return qr_login;
    }

    public void setQr_login(boolean qr_login) {
        this.qr_login = qr_login;
    }

    /**
     * Leaves every field at its Java default (null, zero or false) except is_show_pp_sports, which
     * its initializer sets to 1.
     */
    public ConfigModel() {
    }

    public int getChat_connect_timeout() {
        return chat_connect_timeout;
    }

    public void setChat_connect_timeout(int chat_connect_timeout) {
        this.chat_connect_timeout = chat_connect_timeout;
    }

    public PlayerModel getPlayer() {
        return player;
    }

    public void setPlayer(PlayerModel player) {
        this.player = player;
    }

    public StoryModel getStory() {
        return story;
    }

    public void setStory(StoryModel story) {
        this.story = story;
    }

    public int getGif_max_size() {
        return gif_max_size;
    }

    public void setGif_max_size(int gif_max_size) {
        this.gif_max_size = gif_max_size;
    }

    public boolean isIn_player() {
        return in_player;
    }

    public void setIn_player(boolean in_player) {
        this.in_player = in_player;
    }

    public int getMatch_refresh_interval() {
        return match_refresh_interval;
    }

    public void setMatch_refresh_interval(int match_refresh_interval) {
        this.match_refresh_interval = match_refresh_interval;
    }

    public String getSidebar_bg_image() {
        return sidebar_bg_image;
    }

    public void setSidebar_bg_image(String sidebar_bg_image) {
        this.sidebar_bg_image = sidebar_bg_image;
    }

    /**
     * Like show_gamecenter and the show_* video values, this switch is kept as text. Unlike
     * gallery_is_close, it has no boolean helper in this class, so callers compare the string
     * themselves.
     */
    public String getShow_guide_img() {
        return show_guide_img;
    }

    public void setShow_guide_img(String show_guide_img) {
        this.show_guide_img = show_guide_img;
    }

    public String getGamecenter_url() {
        return gamecenter_url;
    }

    public void setGamecenter_url(String gamecenter_url) {
        this.gamecenter_url = gamecenter_url;
    }

    public String getShow_gamecenter() {
        return show_gamecenter;
    }

    public void setShow_gamecenter(String show_gamecenter) {
        this.show_gamecenter = show_gamecenter;
    }

    public String getShow_video_upload() {
        return show_video_upload;
    }

    public void setShow_video_upload(String show_video_upload) {
        this.show_video_upload = show_video_upload;
    }

    public String getShow_video_parse() {
        return show_video_parse;
    }

    public void setShow_video_parse(String show_video_parse) {
        this.show_video_parse = show_video_parse;
    }

    public String getShow_minitop_video_upload() {
        return show_minitop_video_upload;
    }

    public void setShow_minitop_video_upload(String show_minitop_video_upload) {
        this.show_minitop_video_upload = show_minitop_video_upload;
    }

    public String getShow_minitop_video_parse() {
        return show_minitop_video_parse;
    }

    public void setShow_minitop_video_parse(String show_minitop_video_parse) {
        this.show_minitop_video_parse = show_minitop_video_parse;
    }

    public String getVideo_parse_text() {
        return video_parse_text;
    }

    public void setVideo_parse_text(String video_parse_text) {
        this.video_parse_text = video_parse_text;
    }

    public String getVideo_parse_link() {
        return video_parse_link;
    }

    public void setVideo_parse_link(String video_parse_link) {
        this.video_parse_link = video_parse_link;
    }

    public int getBullet_screen_num() {
        return bullet_screen_num;
    }

    public void setBullet_screen_num(int bullet_screen_num) {
        this.bullet_screen_num = bullet_screen_num;
    }

    /**
     * An int, parcelled as an int next to free_flow_open, bullet_screen_num and
     * start_image_duration; the class applies no range or meaning to it.
     */
    public int getShow_score() {
        return show_score;
    }

    public void setShow_score(int show_score) {
        this.show_score = show_score;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public String getUp_image() {
        return up_image;
    }

    public void setUp_image(String up_image) {
        this.up_image = up_image;
    }

    public String getUp_image_high() {
        return up_image_high;
    }

    public void setUp_image_high(String up_image_high) {
        this.up_image_high = up_image_high;
    }

    public String getScore_red_sound() {
        return score_red_sound;
    }

    public void setScore_red_sound(String score_red_sound) {
        this.score_red_sound = score_red_sound;
    }

    public String getScore_goals_sound() {
        return score_goals_sound;
    }

    public void setScore_goals_sound(String score_goals_sound) {
        this.score_goals_sound = score_goals_sound;
    }

    /**
     * True only when gallery_is_close equals the string "1" under CoreUtils.isEqual. For example,
     * "1" gives true, while "0" or "true" gives false.
     */
    public boolean is_gallery_close() {
        return CoreUtils.isEqual((Object) gallery_is_close, (Object) "1");
    }

    /**
     * Returns the raw text; use is_gallery_close when only the "1" check is needed.
     */
    public String getGallery_is_close() {
        return gallery_is_close;
    }

    public void setGallery_is_close(String gallery_is_close) {
        this.gallery_is_close = gallery_is_close;
    }

    public List<PersonalizedStyleModel> getTags() {
        return tags;
    }

    public void setTags(List<PersonalizedStyleModel> tags) {
        this.tags = tags;
    }

    public List<String> getAd_emoji() {
        return ad_emoji;
    }

    public void setAd_emoji(List<String> ad_emoji) {
        this.ad_emoji = ad_emoji;
    }

    public boolean isReviewing() {
        return reviewing;
    }

    public void setReviewing(boolean reviewing) {
        this.reviewing = reviewing;
    }

    public String getD_coin_name() {
        return d_coin_name;
    }

    public void setD_coin_name(String d_coin_name) {
        this.d_coin_name = d_coin_name;
    }

    public String getD_coin_h5_scheme() {
        return d_coin_h5_scheme;
    }

    public void setD_coin_h5_scheme(String d_coin_h5_scheme) {
        this.d_coin_h5_scheme = d_coin_h5_scheme;
    }

    /**
     * A new object starts at 1 from the field initializer. A copy read from a parcel carries
     * whatever value was written, which may be 0.
     */
    public int getIs_show_pp_sports() {
        return is_show_pp_sports;
    }

    public void setIs_show_pp_sports(int is_show_pp_sports) {
        this.is_show_pp_sports = is_show_pp_sports;
    }

    /**
     * Zero tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parcelled field in one fixed sequence that the Parcel constructor reads back
     * step by step. That sequence is the wire format. Adding a field means writing and reading it
     * at the same position in both methods, and changing a type, for example from int to long,
     * must happen on both sides together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested models are written with writeParcelable, which records the class name before the
        // contents and writes a null value as null, so a missing story, player or share stays null
        // on the other side.
        dest.writeParcelable(this.story, flags);
        dest.writeParcelable(this.player, flags);
        dest.writeParcelable(this.share, flags);
        // Ints are written as raw four-byte values; the constructor reads them back with readInt
        // in the same order.
        dest.writeInt(this.gif_max_size);
        dest.writeInt(this.max_upload_files_size);
        dest.writeInt(this.chat_connect_timeout);
        dest.writeInt(this.match_refresh_interval);
        // Booleans travel as one byte, 1 for true and 0 for false, because Parcel here is given a
        // byte per flag.
        dest.writeByte(this.qr_login ? (byte) 1 : (byte) 0);
        dest.writeByte(this.in_player ? (byte) 1 : (byte) 0);
        dest.writeByte(this.article_preload ? (byte) 1 : (byte) 0);
        // my_favorite is declared after most of these fields but written here; the parcel order
        // follows this method, not the declaration order.
        dest.writeParcelable(this.my_favorite, flags);
        dest.writeParcelable(this.launch_image, flags);
        dest.writeParcelable(this.chat_image, flags);
        dest.writeString(this.about_scheme);
        dest.writeString(this.score_update_time);
        dest.writeByte(this.score_update_time_hide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.group_video_upload ? (byte) 1 : (byte) 0);
        // writeTypedList writes the element count and then each PersonalizedStyleModel's own
        // contents, without class names. A null list is written as a count of -1 and comes back as
        // null from createTypedArrayList.
        dest.writeTypedList(tags);
        dest.writeByte(this.match_sign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.video_ratio);
        dest.writeByte(this.reviewing ? (byte) 1 : (byte) 0);
        // String lists write their size and then each string. A null list is read back as null
        // rather than as an empty list.
        dest.writeStringList(this.url_black_list);
        dest.writeStringList(this.url_network_check_list);
        dest.writeStringList(this.domain_ua_white_list);
        dest.writeInt(this.ad_title_min_len);
        dest.writeByte(this.live_entrance_switch ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hot_comment_limit_num);
        dest.writeInt(this.match_countdown_time);
        // Written as an array and read back as an array with createStringArray; a null array stays
        // null.
        dest.writeStringArray(this.notification_strategy_list);
        dest.writeByte(this.show_task_entrance ? (byte) 1 : (byte) 0);
        dest.writeString(this.d_station_task_url);
        dest.writeString(this.d_coin_name);
        dest.writeString(this.d_coin_h5_scheme);
        dest.writeString(this.rename_card_scheme);
        dest.writeString(this.default_scheme);
        dest.writeString(this.dns);
        dest.writeString(this.sidebar_bg_image);
        dest.writeByte(this.flutter_close ? (byte) 1 : (byte) 0);

        dest.writeString(this.show_guide_img);
        dest.writeString(this.show_gamecenter);
        dest.writeString(this.gamecenter_url);
        dest.writeString(this.show_video_upload);
        dest.writeString(this.show_video_parse);
        dest.writeString(this.show_minitop_video_upload);
        dest.writeString(this.show_minitop_video_parse);
        dest.writeString(this.video_parse_text);
        dest.writeString(this.video_parse_link);
        // The private int switches are grouped here, after the string switches, and are read back
        // in that same order.
        dest.writeInt(this.free_flow_open);
        dest.writeInt(this.bullet_screen_num);
        dest.writeInt(this.start_image_duration);
        dest.writeInt(this.show_score);
        dest.writeString(this.footer_icons);
        dest.writeString(this.up_image);
        dest.writeString(this.up_image_high);
        dest.writeString(this.score_red_sound);
        dest.writeString(this.score_goals_sound);
        // gallery_is_close is carried as its raw string, so is_gallery_close gives the same answer
        // on the rebuilt copy.
        dest.writeString(this.gallery_is_close);
        dest.writeStringList(this.ad_emoji);
        dest.writeString(this.gamecenter_scheme);
        dest.writeInt(this.dhouse_cache_page_num);
        dest.writeInt(this.dhouse_cache_maxtime);
        dest.writeInt(this.dhouse_pop_time);
        dest.writeString(this.archive_detail_host);
        // is_show_pp_sports is the last value, and the constructor reads it last too, so any new
        // field appended after it must be appended in both places.
        dest.writeInt(this.is_show_pp_sports);
    }

    /**
     * Rebuilds a config by reading values in exactly the order writeToParcel wrote them. Reading
     * one value with the wrong type, or skipping one, shifts every later read, so the following
     * fields get wrong values.
     */
    protected ConfigModel(Parcel in) {
        this.is_show_pp_sports = 1;
        // Each nested model is read with its own class's loader so readParcelable can find that
        // class by the name written before its contents. chat_image uses LaunchImageModel's loader
        // because it has the same type as launch_image.
        this.story = in.readParcelable(StoryModel.class.getClassLoader());
        this.player = in.readParcelable(PlayerModel.class.getClassLoader());
        this.share = in.readParcelable(ShareModel.class.getClassLoader());
        this.gif_max_size = in.readInt();
        this.max_upload_files_size = in.readInt();
        this.chat_connect_timeout = in.readInt();
        this.match_refresh_interval = in.readInt();
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel stores.
        this.qr_login = in.readByte() != 0;
        this.in_player = in.readByte() != 0;
        this.article_preload = in.readByte() != 0;
        this.my_favorite = in.readParcelable(FavModel.class.getClassLoader());
        this.launch_image = in.readParcelable(LaunchImageModel.class.getClassLoader());
        this.chat_image = in.readParcelable(LaunchImageModel.class.getClassLoader());
        this.about_scheme = in.readString();
        this.score_update_time = in.readString();
        this.score_update_time_hide = in.readByte() != 0;
        this.group_video_upload = in.readByte() != 0;
        // PersonalizedStyleModel.CREATOR builds each element. It must pair with the writeTypedList
        // call, which writes element contents without class names.
        this.tags = in.createTypedArrayList(PersonalizedStyleModel.CREATOR);
        this.match_sign = in.readByte() != 0;
        this.video_ratio = in.readInt();
        this.reviewing = in.readByte() != 0;

        // createStringArrayList returns null when a null list was written, so url_black_list and
        // the other two lists can be null on a copy.
        this.url_black_list = in.createStringArrayList();
        this.url_network_check_list = in.createStringArrayList();
        this.domain_ua_white_list = in.createStringArrayList();
        this.ad_title_min_len = in.readInt();
        this.live_entrance_switch = in.readByte() != 0;
        this.hot_comment_limit_num = in.readInt();
        this.match_countdown_time = in.readInt();

        // Read as an array to match writeStringArray; null stays null.
        this.notification_strategy_list = in.createStringArray();
        this.show_task_entrance = in.readByte() != 0;
        this.d_station_task_url = in.readString();

        this.d_coin_name = in.readString();
        this.d_coin_h5_scheme = in.readString();
        this.rename_card_scheme = in.readString();
        this.default_scheme = in.readString();
        this.dns = in.readString();
        this.sidebar_bg_image = in.readString();
        this.flutter_close = in.readByte() != 0;
        this.show_guide_img = in.readString();
        this.show_gamecenter = in.readString();
        this.gamecenter_url = in.readString();
        this.show_video_upload = in.readString();
        this.show_video_parse = in.readString();
        this.show_minitop_video_upload = in.readString();
        this.show_minitop_video_parse = in.readString();
        this.video_parse_text = in.readString();
        this.video_parse_link = in.readString();
        this.free_flow_open = in.readInt();
        this.bullet_screen_num = in.readInt();
        this.start_image_duration = in.readInt();
        this.show_score = in.readInt();
        this.footer_icons = in.readString();
        this.up_image = in.readString();
        this.up_image_high = in.readString();
        this.score_red_sound = in.readString();
        this.score_goals_sound = in.readString();
        this.gallery_is_close = in.readString();
        this.ad_emoji = in.createStringArrayList();
        this.gamecenter_scheme = in.readString();
        this.dhouse_cache_page_num = in.readInt();
        this.dhouse_cache_maxtime = in.readInt();
        this.dhouse_pop_time = in.readInt();
        this.archive_detail_host = in.readString();
        // Replaces the default set at the start of this constructor with the written value, so a
        // parcelled 0 stays 0.
        this.is_show_pp_sports = in.readInt();
    }


    /**
     * Android finds this public static field named CREATOR by reflection when unparcelling a
     * ConfigModel, for example through readParcelable or an Intent extra.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which consumes the fields in write
            // order.
            return new ConfigModel(source);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new ConfigModel[size];
        }
    };
}
