/*
 * Holds one ad as the app receives it and passes it between Android components. AdsModel carries
 * the ad's identity, display counters, tracking URL lists and local exposure state, and its
 * creative content sits in the nested AdSourceModel, which holds ImageModel lists and a Zip. A
 * click goes through onAdsClick, which reports it and then passes the model to AdsUtils for
 * handling. Each Parcelable type writes its fields in a fixed order, and its Parcel constructor
 * reads them back in that same order, building nested types through their CREATORs. The data list
 * of child ads reuses AdsModel itself, and compareTo sorts ads by their inherited position.
 */
package com.ralvador.ads.sdk.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.gdt.GdtAdsModel;
import com.ralvador.ads.sdk.inter.AdsBase;
import com.ralvador.ads.sdk.jrtt.JrttAdsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告Model
 */
public class AdsModel extends AdsBase implements Parcelable, Comparable<AdsModel> {

    public String aid;                  // 广告统一唯一ID
    public int vip;                     // vip标记
    public int show_count;             // 广告最大可显示次数
    public AdSourceModel ad_source;     // 广告数据源
    public boolean is_gone;             // 广告位移除不在重现
    public boolean repeatReport;        // report each show again (the feed sets it on its first tab)
    public int click_type;              // 点击行为标记
    public String vduration_ms;          // 视频总时长 单位毫秒
    public String ffv;                   // 第一帧视图
    public String fft; // 视图第一次曝光时间
    public String video_hash;           // 视频启示标记(用于视频对缓)
    public boolean sound_open;          // 是否开启视频声音
    public List<String> deeplink_mon_arr;   // deeplink 调起监测地址
    public MonArrModel mon_arr;             // 下载、安装、deeplink成功等监测地址
    public String width;                    // 曝光时广告位宽(px)
    public String height;                   // 曝光时广告位高(px)
    public int ecpm;                        // 广告价格 (eCPM) the server bids with
    public boolean display_only_live_subscript; // 直播间: shown only as the live room's corner mark
    public boolean link_macro_replace;      // the link's device macros are filled in when it opens
    /**
     * Child ads are written into the parcel too, and each is rebuilt by this class's own CREATOR,
     * so nesting goes as deep as the data holds.
     */
    private List<AdsModel> data;        // 子广告列表
    private long local_show_time;       // 本地曝光时间
    private boolean local_is_show;      // 本地曝光标记(用于用户在不同页签滚动时本地广告已被曝光过)
    private String origin;              // 来源
    private int priority;               //优先级
    /**
     * transient keeps these two out of Java serialization; writeToParcel does not write them
     * either, so they exist only on the instance that set them.
     */
    private transient String adNetworkPlatformName; // 聚合SDK实际展示的平台名
    private transient String adNetworkPlatformId;   // 聚合SDK实际展示的平台广告位ID
    private boolean is_new_download_click;
    /**
     * Neither platform model is written to the parcel, so a model rebuilt from a Parcel has both
     * null.
     */
    private JrttAdsModel jrttAdsModel;
    private GdtAdsModel gdtAdsModel;

    public GdtAdsModel getGdtAdsModel() {
        return gdtAdsModel;
    }

    public JrttAdsModel getJrttAdsModel() {
        return jrttAdsModel;
    }

    public void setJrttAdsModel(JrttAdsModel jrttAdsModel) {
        this.jrttAdsModel = jrttAdsModel;
    }

    public void setGdtAdsModel(GdtAdsModel gdtAdsModel) {
        this.gdtAdsModel = gdtAdsModel;
    }

    /**
     * 点击事件
     *
     * @param view 点击的view
     */
    @Override
    public void onAdsClick(View view, Point point) {
        // The click is reported with the touch point first, and only then is the model itself
        // passed on for the click's action.
        AdsUtils.reportClick(this, point);
        AdsUtils.handleClick(this);
    }

    @Override
    public String getPlatform() {
        // Returns the same constant for every instance, whichever jrtt or gdt model is attached.
        return "dqd";
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getShow_count() {
        return show_count;
    }

    public void setShow_count(int show_count) {
        this.show_count = show_count;
    }


    public void setAd_source(AdSourceModel ad_source) {
        this.ad_source = ad_source;
    }

    public long getLocal_show_time() {
        return local_show_time;
    }

    public void setLocal_show_time(long local_show_time) {
        this.local_show_time = local_show_time;
    }

    public boolean isLocal_is_show() {
        return local_is_show;
    }

    public void setLocal_is_show(boolean local_is_show) {
        this.local_is_show = local_is_show;
    }

    public List<AdsModel> getData() {
        return data;
    }

    public void setData(List<AdsModel> data) {
        this.data = data;
    }

    public String getVduration_ms() {
        return vduration_ms;
    }

    public void setVduration_ms(String vduration_ms) {
        this.vduration_ms = vduration_ms;
    }

    public String getFfv() {
        return ffv;
    }

    public void setFfv(String ffv) {
        this.ffv = ffv;
    }

    public String getFft() {
        return fft;
    }

    public void setFft(String fft) {
        this.fft = fft;
    }

    public String getVideo_hash() {
        return video_hash;
    }

    public void setVideo_hash(String video_hash) {
        this.video_hash = video_hash;
    }

    public boolean isSound_open() {
        return sound_open;
    }

    public void setSound_open(boolean sound_open) {
        this.sound_open = sound_open;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setAdNetworkPlatformName(String adNetworkPlatformName) {
        this.adNetworkPlatformName = adNetworkPlatformName;
    }

    public void setAdNetworkPlatformId(String adNetworkPlatformId) {
        this.adNetworkPlatformId = adNetworkPlatformId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isIs_new_download_click() {
        return is_new_download_click;
    }

    public void setIs_new_download_click(boolean is_new_download_click) {
        this.is_new_download_click = is_new_download_click;
    }

    /**
     * Lets the model be built empty and filled through its setters and public fields, beside the
     * Parcel constructor.
     */
    public AdsModel() {
    }

    @Override
    public int compareTo(@NonNull AdsModel adsModel) {
        // Orders ascending by the inherited position: positions 3 and 5 give a negative result, so
        // the ad at 3 sorts first. A null argument yields -1, which places this model before it.
        return adsModel == null ? -1 : Integer.valueOf(position).compareTo(adsModel.position);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, because the Parcel constructor reads aid,
        // request_id, ad_type and the rest in exactly this sequence. A field added, removed or
        // moved here must change there in step, or every later read is shifted onto the wrong
        // field.
        dest.writeString(this.aid);
        // request_id, ad_type, vic, position, ct, pageId, imp_mon_arr and click_mon_arr are
        // inherited fields and are not declared in this class.
        dest.writeString(this.request_id);
        dest.writeString(this.ad_type);
        dest.writeInt(this.vip);
        dest.writeInt(this.vic);
        dest.writeInt(this.show_count);
        // A null ad_source is written as a null marker and is read back as null.
        dest.writeParcelable(this.ad_source, flags);
        dest.writeInt(this.position);
        // A null child list is written with length -1 and comes back as null, not as an empty
        // list.
        dest.writeTypedList(this.data);
        dest.writeString(this.ct);
        dest.writeString(this.pageId);
        // Each boolean travels as a single byte, 1 or 0, and the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.is_gone ? (byte) 1 : (byte) 0);
        dest.writeInt(this.click_type);
        dest.writeString(this.vduration_ms);
        dest.writeString(this.ffv);
        dest.writeString(this.fft);
        dest.writeString(this.video_hash);
        dest.writeByte(this.sound_open ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.imp_mon_arr);
        dest.writeStringList(this.click_mon_arr);
        dest.writeLong(this.local_show_time);
        dest.writeByte((byte) (local_is_show ? 1 : 0));
        dest.writeInt(this.priority);
        dest.writeStringList(this.deeplink_mon_arr);
        // Fields not written here come back as null, 0 or false after unparcelling: width, height,
        // ecpm, origin, repeatReport, display_only_live_subscript, link_macro_replace,
        // is_new_download_click and the jrtt and gdt models.
        dest.writeParcelable(this.mon_arr, flags);
    }

    /**
     * Mirrors writeToParcel read for read, and is reached through CREATOR.
     */
    protected AdsModel(Parcel in) {
        this.aid = in.readString();
        this.request_id = in.readString();
        this.ad_type = in.readString();
        this.vip = in.readInt();
        this.vic = in.readInt();
        this.show_count = in.readInt();
        // The class loader of AdSourceModel lets the parcel find that class and its CREATOR when
        // it rebuilds the nested source.
        this.ad_source = in.readParcelable(AdSourceModel.class.getClassLoader());
        this.position = in.readInt();
        // Passing this class's own CREATOR rebuilds each child by calling this constructor again,
        // one level per nesting.
        this.data = in.createTypedArrayList(CREATOR);
        this.ct = in.readString();
        this.pageId = in.readString();
        this.is_gone = in.readByte() != 0;
        this.click_type = in.readInt();
        this.vduration_ms = in.readString();
        this.ffv = in.readString();
        this.fft = in.readString();
        this.video_hash = in.readString();
        this.sound_open = in.readByte() != 0;
        this.imp_mon_arr = in.createStringArrayList();
        this.click_mon_arr = in.createStringArrayList();
        this.local_show_time = in.readLong();
        this.local_is_show = in.readByte() != 0;
        this.priority = in.readInt();
        this.deeplink_mon_arr = in.createStringArrayList();
        this.mon_arr = in.readParcelable(MonArrModel.class.getClassLoader());
    }

    /**
     * Used by Parcel, for example when the model travels in Intent extras, to rebuild single
     * AdsModel instances and arrays of them.
     */
    public static final Creator<AdsModel> CREATOR = new Creator<AdsModel>() {
        @Override
        public AdsModel createFromParcel(Parcel source) {
            return new AdsModel(source);
        }

        @Override
        public AdsModel[] newArray(int size) {
            return new AdsModel[size];
        }
    };

    /**
     * 广告数据源
     */
    public static class AdSourceModel implements Parcelable {
        public String img_style;             // "vertical" for a portrait cover
        public String mk;                    // 广告唯一标识:用于app本地批量屏蔽广告源
        public int w;                       // 广告宽
        public int h;                       // 广告高
        public String title;                 // 广告标题
        public String summary;              // 广告摘要
        public String android_link;          // 点击跳转链接
        private String android_link_v2;          // 点击跳转链接
        public String android_deeplink;          // 点击跳转链接
        public String action;               // 点击事件类型
        public String label;                 // 视频广告支持label显示
        public String label_color;           // 视频广告支持label_color显示
        public long expire_time;             // seconds since 1970 after which the ad is dropped
        /**
         * A fresh instance starts true, while the Parcel constructor replaces this with the byte
         * that was written.
         */
        public boolean button_pass = true;
        public int button_scale;            // 视频广告缩放值
        public int show_time;               // 图片广告支持闪屏广告展示时间
        public String tab_id;                // 图片广告回传service返回广告
        public String trigger;
        public String app_name;              // 信息流广告等应用名称
        public String author_name;           // 下载类广告: the app's developer
        public String permissions_url;       // 下载类广告: the page of the app's permissions
        public String privacy_agreement;     // 下载类广告: the app's privacy policy page
        public String version_name;          // 下载类广告: the app's version
        public String description_url;       // 下载类广告: the page describing what the app does
        public boolean is_action_click;      // 开屏: a button (adaction) opens the ad
        public ActionBody action_body;       // 开屏: the shake or swipe that opens the ad
        public String adaction;              // 开屏/视频: the text of the ad's button
        public String adaction_color;        // 视频插屏: the colour of the ad's button
        public String author_info;           // 视频插屏: the advertiser line above the text
        public String video_url;             // 横幅等视频链接
        public String vid;                   // 广告视频视频id
        public String vid_token;             // 广告视频token值
        public String video_time;            // 时长
        public String video_size;            // 视频大小
        public String video_label;           // 视频标签
        public List<Zip> zips;
        public String direction;             // 滑动点击等组件方向   滑动组件 h  v
        public String vflow;                 // 关联视频地址
        public String inlabel;               // 视频内点击标签
        public String animation_duration;    // 组件 动画时长
        public String play_way;              // 滑块组件 —播放方式     播放方式   （一次性播放 once，循环播放 cicle）
        public int play_mod;                 //播放方式 0：循环播放 1：一次性播放
        /**
         * image, video and cover all hold ImageModel entries, and those entries compare equal by
         * video_url alone.
         */
        public ArrayList<ImageModel> image;
        public ArrayList<ImageModel> video;
        public ArrayList<ImageModel> cover;
        public String data;                 // 广告数据源
        public String introduce_picture;    // 信息流广告信息-介绍图片
        public String icon_picture;         // 信息流广告信息-icon图
        public String file_size;            // 信息流广告信息-文件大小
        public String downloads;            // 信息流广告信息-下载量
        public String fps;                  // 信息流广告信息-视频的帧率
        public String max_age;              // 信息流广告信息-允许被某一应用拉起
        public String play_sound;           // 信息流广告信息-播放静音还是有声音   0 有声音 1 静音
        public String threshold;    // 横幅(视频 图片)按钮消失的映射值
        public Zip zip;
        public int interactionType;         // 点击行为: 4 下载应用, 5 拨打电话
        public AdSourceModel() {
        }

        /**
         * True only when play_mod is exactly 1; it returns false for 0 and for every other value.
         */
        public boolean isOneShot() {
            return play_mod == 1;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getAdaction() {
            return adaction;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getPrivacy_agreement() {
            return privacy_agreement;
        }

        public String getPermissions_url() {
            return permissions_url;
        }

        public String getDescription_url() {
            return description_url;
        }

        public String getAndroid_deeplink() {
            return android_deeplink;
        }

        public void setAndroid_deeplink(String android_deeplink) {
            this.android_deeplink = android_deeplink;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMk(String mk) {
            this.mk = mk;
        }

        public void setImage(ArrayList<ImageModel> image) {
            this.image = image;
        }

        public ArrayList<ImageModel> getVideo() {
            return video;
        }

        public void setVideo(ArrayList<ImageModel> video) {
            this.video = video;
        }

        public ArrayList<ImageModel> getCover() {
            return cover;
        }

        public void setCover(ArrayList<ImageModel> cover) {
            this.cover = cover;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setAndroidLink(String android_link) {
            this.android_link = android_link;
        }

        public String getAndroid_link_v2() {
            // Returns android_link_v2 when it holds text, and otherwise falls back to
            // android_link. For example, with v2 null and android_link set, the result is
            // android_link; with both set, v2 wins.
            return !TextUtils.isEmpty(android_link_v2) ? android_link_v2 : android_link;
        }

        public void setAndroid_link_v2(String android_link_v2) {
            this.android_link_v2 = android_link_v2;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLabel_color(String label_color) {
            this.label_color = label_color;
        }

        public void setButton_pass(boolean button_pass) {
            this.button_pass = button_pass;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }

        public String getVideo_label() {
            return video_label;
        }

        public void setVideo_label(String video_label) {
            this.video_label = video_label;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getVflow() {
            return vflow;
        }

        public void setVflow(String vflow) {
            this.vflow = vflow;
        }

        public String getInlabel() {
            return inlabel;
        }

        public void setInlabel(String inlabel) {
            this.inlabel = inlabel;
        }

        public String getIntroduce_picture() {
            return introduce_picture;
        }

        public void setIntroduce_picture(String introduce_picture) {
            this.introduce_picture = introduce_picture;
        }

        public String getIcon_picture() {
            return icon_picture;
        }

        public void setIcon_picture(String icon_picture) {
            this.icon_picture = icon_picture;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getDownloads() {
            return downloads;
        }

        public void setDownloads(String downloads) {
            this.downloads = downloads;
        }

        public String getFps() {
            return fps;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public String getMax_age() {
            return max_age;
        }

        public void setMax_age(String max_age) {
            this.max_age = max_age;
        }

        public String getPlay_sound() {
            return play_sound;
        }

        public void setPlay_sound(String play_sound) {
            this.play_sound = play_sound;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Follows the same ordering rule as AdsModel: the Parcel constructor below reads each
            // value in this sequence, so both lists must change together.
            dest.writeString(this.mk);
            dest.writeInt(this.w);
            dest.writeInt(this.h);
            dest.writeString(this.title);
            dest.writeString(this.summary);
            dest.writeString(this.android_link);
            dest.writeString(this.android_link_v2);
            dest.writeString(this.android_deeplink);
            dest.writeString(this.action);
            dest.writeString(this.label);
            dest.writeString(this.label_color);
            dest.writeByte(this.button_pass ? (byte) 1 : (byte) 0);
            dest.writeInt(this.show_time);
            dest.writeString(this.tab_id);
            dest.writeString(this.trigger);
            dest.writeString(this.app_name);
            dest.writeString(this.video_url);
            dest.writeString(this.vid);
            dest.writeString(this.vid_token);
            dest.writeString(this.video_time);
            dest.writeString(this.video_size);
            dest.writeString(this.video_label);
            dest.writeString(this.direction);
            dest.writeString(this.vflow);
            dest.writeString(this.inlabel);
            dest.writeString(this.animation_duration);
            dest.writeString(this.play_way);
            dest.writeInt(this.play_mod);
            // Each ImageModel list goes through writeTypedList, so a null list comes back as null
            // and its items are rebuilt by ImageModel.CREATOR.
            dest.writeTypedList(this.image);
            dest.writeTypedList(this.video);
            dest.writeTypedList(this.cover);
            dest.writeString(this.data);
            dest.writeString(this.introduce_picture);
            dest.writeString(this.icon_picture);
            dest.writeString(this.file_size);
            dest.writeString(this.downloads);
            dest.writeString(this.fps);
            dest.writeString(this.max_age);
            dest.writeString(this.play_sound);
            dest.writeString(this.threshold);
            dest.writeParcelable(this.zip, flags);
            // Not carried across a Parcel: img_style, expire_time, button_scale, author_name,
            // permissions_url, privacy_agreement, version_name, description_url, is_action_click,
            // action_body, adaction, adaction_color, author_info and zips. They come back as null,
            // 0 or false.
            dest.writeInt(this.interactionType);
        }

        protected AdSourceModel(Parcel in) {
            this.mk = in.readString();
            this.w = in.readInt();
            this.h = in.readInt();
            this.title = in.readString();
            this.summary = in.readString();
            this.android_link = in.readString();
            this.android_link_v2 = in.readString();
            this.android_deeplink = in.readString();
            this.action = in.readString();
            this.label = in.readString();
            this.label_color = in.readString();
            // Overwrites the initial true with whatever byte was written, so a false survives the
            // round trip.
            this.button_pass = in.readByte() != 0;
            this.show_time = in.readInt();
            this.tab_id = in.readString();
            this.trigger = in.readString();
            this.app_name = in.readString();
            this.video_url = in.readString();
            this.vid = in.readString();
            this.vid_token = in.readString();
            this.video_time = in.readString();
            this.video_size = in.readString();
            this.video_label = in.readString();
            this.direction = in.readString();
            this.vflow = in.readString();
            this.inlabel = in.readString();
            this.animation_duration = in.readString();
            this.play_way = in.readString();
            this.play_mod = in.readInt();
            this.image = in.createTypedArrayList(ImageModel.CREATOR);
            this.video = in.createTypedArrayList(ImageModel.CREATOR);
            this.cover = in.createTypedArrayList(ImageModel.CREATOR);
            this.data = in.readString();
            this.introduce_picture = in.readString();
            this.icon_picture = in.readString();
            this.file_size = in.readString();
            this.downloads = in.readString();
            this.fps = in.readString();
            this.max_age = in.readString();
            this.play_sound = in.readString();
            this.threshold = in.readString();
            // The class loader of Zip lets the parcel find Zip's CREATOR; a null zip was written
            // as a null marker and reads back as null.
            this.zip = in.readParcelable(Zip.class.getClassLoader());
            this.interactionType = in.readInt();
        }

        public static final Creator<AdSourceModel> CREATOR = new Creator<AdSourceModel>() {
            @Override
            public AdSourceModel createFromParcel(Parcel source) {
                return new AdSourceModel(source);
            }

            @Override
            public AdSourceModel[] newArray(int size) {
                return new AdSourceModel[size];
            }
        };

        /**
         * 开屏互动: what the user does to open a splash ad: actionType "2" a shake (accelerate m/s²,
         * interval ms), "3" a swipe; gifUrl an animation to show, actionText/actionText2 the texts.
         */
        public static class ActionBody {
            /**
             * All six values are kept as strings, including the numeric accelerate and interval.
             * Nothing in this class parses or checks them, and the class is not Parcelable.
             */
            private String actionType;
            private String accelerate;
            private String interval;
            private String gifUrl;
            private String actionText;
            private String actionText2;

            public String getActionType() { return actionType; }
            public String getAccelerate() { return accelerate; }
            public String getInterval() { return interval; }
            public String getGifUrl() { return gifUrl; }
            public String getActionText() { return actionText; }
            public String getActionText2() { return actionText2; }
        }

        /**
         * Only pic, video_url, w and h are written to the parcel, so checked_pic, text,
         * text_default and text_checked are lost across a Parcel.
         */
        public static class ImageModel implements Parcelable {
            //图片扩展内容
            public String pic;
            public String video_url;
            public int w;
            public int h;
            // A bottom-bar skin gives per tab the checked picture and the tab's texts and colours.
            public String checked_pic;
            public String text;
            public String text_default;
            public String text_checked;

            public ImageModel() {
            }

            @Override
            public boolean equals(Object o) {
                // Identity ignores pic, size and texts, so two entries with the same video_url are
                // equal. Two entries whose video_url is null are also equal, because
                // TextUtils.equals treats two nulls as equal.
                if (this == o) return true;
                if (!(o instanceof ImageModel)) return false;
                ImageModel that = (ImageModel) o;
                return TextUtils.equals(video_url, that.video_url);
            }

            @Override
            public int hashCode() {
                // Hashes only video_url to match equals, so a HashSet keeps one entry per
                // video_url; a null video_url hashes to 0.
                return video_url == null ? 0 : video_url.hashCode();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order pic, video_url, w, h must match the reads in the Parcel
                // constructor below.
                dest.writeString(this.pic);
                dest.writeString(this.video_url);
                dest.writeInt(this.w);
                dest.writeInt(this.h);
            }

            protected ImageModel(Parcel in) {
                this.pic = in.readString();
                this.video_url = in.readString();
                this.w = in.readInt();
                this.h = in.readInt();
            }

            public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
                @Override
                public ImageModel createFromParcel(Parcel source) {
                    return new ImageModel(source);
                }

                @Override
                public ImageModel[] newArray(int size) {
                    return new ImageModel[size];
                }
            };
        }

    }

    /**
     * Pairs a zip download URL with an md5 string. AdSourceModel uses it both as zip and in its
     * zips list, but only zip is written to the parcel.
     */
    public static class Zip implements Parcelable {
        private String zip_url;
        private String md5;

        public Zip() {
        }

        public String getZip_url() {
            return zip_url;
        }

        public void setZip_url(String zip_url) {
            this.zip_url = zip_url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes zip_url and then md5, and the Parcel constructor reads them in that same
            // order.
            dest.writeString(this.zip_url);
            dest.writeString(this.md5);
        }

        protected Zip(Parcel in) {
            this.zip_url = in.readString();
            this.md5 = in.readString();
        }

        public static final Creator<Zip> CREATOR = new Creator<Zip>() {
            @Override
            public Zip createFromParcel(Parcel source) {
                return new Zip(source);
            }

            @Override
            public Zip[] newArray(int size) {
                return new Zip[size];
            }
        };

    }
}
