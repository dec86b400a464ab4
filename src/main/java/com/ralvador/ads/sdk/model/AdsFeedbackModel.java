/*
 * Holds one ad feedback report: a numeric event code from Code, plus the page, request, position
 * and optional video or web details that go with it. Callers pick the constructor that fits the
 * event, or use forAppList, and then fill sdk_id, origin and req_time through setters. The class
 * is Parcelable, so a report can be passed in an Intent or across processes. writeToParcel and the
 * Parcel constructor must handle the same thirteen fields in the same order.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsFeedbackModel implements Parcelable{
    /**
     * Event code, meant to hold one of the Code constants; it stays 0 when the no-arg constructor
     * is used and nothing sets it.
     */
    public int tcode;
    public String pgid;
    public String requestId;
    public String ct;
    public int position;

    // 视频时长
    public String vduration_ms;

    public String ffv;
    public String fft;
    public String video_hash;

    /**
     * Id list carried by forAppList reports; it is null in every other constructor path unless
     * assigned directly.
     */
    public String list;

    /**
     * Builds a report whose tcode is 100012 and whose list is the given string; every other String
     * stays null and position stays 0.
     */
    public static AdsFeedbackModel forAppList(String idList) {
        AdsFeedbackModel model = new AdsFeedbackModel();
        model.tcode = Code.CODE_WEB_JS_EXCEPTION;
        model.list = idList;
        return model;
    }

    /**
     * Fields of an interface are implicitly public static final compile-time constants, so their
     * values are inlined into calling code, and changing a number here takes effect only once
     * callers are recompiled.
     */
    public interface Code {
        // 超时
        int CODE_TIME_OUT = 100001;
        // 返回为空
        int CODE_EMPTY = 100002;
        // 返回数据无法解析
        int CODE_JSON_PARSE_ERROR = 100003;
        // 服务器返回错误
        int CODE_SERVER_ERROR = 100004;
        // 图片加载失败
        int CODE_IMAGE_DOWNLOAD_ERROR = 100005;
        // 点击跳过按钮
        int CODE_SKIP = 100006;
        // 备用请求失败
        int CODE_REQUEST_BACKUP_FAILED = 100007;
        // 图片校验成功
        int CODE_IMAGE_CHECK_SUCCESS = 100008;
        // 视频时长
        int CODE_VIDEO_DURATION = 100009;
        // 视频 banner
        int CODE_VIDEO_BANNER = 100010;
        // web加载失败
        int CODE_WEB_LOAD_FAILED = 100009;
        // web 加载时长
        int CODE_WEB_LOAD_DURATION = 100010;
        // web 停留时长
        int CODE_WEB_STAY_DURATION = 100011;
        // 更多视频
        int CODE_VIDEO_MORE = 100011;
        // web 执行js异常
        int CODE_WEB_JS_EXCEPTION = 100012;

    }


    /**
     * No constructor sets these three; fill them through their setters or they are written to the
     * parcel as null.
     */
    public String sdk_id;
    public String origin;
    public String req_time;


    /**
     * Every String starts null and both ints start at 0 until assigned.
     */
    public AdsFeedbackModel() {}

    public AdsFeedbackModel(String pgid, String ct, int tcode) {
        this.tcode = tcode;
        this.pgid = pgid;
        this.ct = ct;
    }

    /**
     * As with the other constructors, any field not passed in stays null or 0.
     */
    public AdsFeedbackModel(String pgid, String ct, String requestId, int position, int tcode) {
        this.tcode = tcode;
        this.pgid = pgid;
        this.requestId = requestId;
        this.ct = ct;
        this.position = position;
    }

    /**
     * Variant for reports that carry the ffv, fft and video_hash values alongside the request
     * data.
     */
    public AdsFeedbackModel(String pgid, String ct, String requestId, int position, String ffv, String fft, String video_hash, int tcode) {
        this.tcode = tcode;
        this.pgid = pgid;
        this.requestId = requestId;
        this.ct = ct;
        this.position = position;
        this.ffv = ffv;
        this.fft = fft;
        this.video_hash = video_hash;
    }

    /**
     * Variant for video duration reports; vduration_ms is kept as a string, not a number.
     */
    public AdsFeedbackModel(String pgid, String ct, String requestId, int position, String vduration_ms, int tcode) {
        this.tcode = tcode;
        this.pgid = pgid;
        this.requestId = requestId;
        this.ct = ct;
        this.position = position;
        this.vduration_ms = vduration_ms;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTcode(int tcode) {
        this.tcode = tcode;
    }

    public void setPgid(String pgid) {
        this.pgid = pgid;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getSdk_id() {
        return sdk_id;
    }

    public void setSdk_id(String sdk_id) {
        this.sdk_id = sdk_id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getReq_time() {
        return req_time;
    }

    public void setReq_time(String req_time) {
        this.req_time = req_time;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: the Parcel constructor reads in exactly this
        // sequence, origin before sdk_id included. Adding, removing or moving a field in one place
        // without the other shifts every later read onto the wrong value.
        dest.writeInt(this.tcode);
        dest.writeString(this.pgid);
        dest.writeString(this.requestId);
        dest.writeString(this.ct);
        dest.writeInt(this.position);
        dest.writeString(this.vduration_ms);
        dest.writeString(this.ffv);
        dest.writeString(this.fft);
        dest.writeString(this.video_hash);
        dest.writeString(this.list);
        dest.writeString(this.origin);
        dest.writeString(this.sdk_id);
        dest.writeString(this.req_time);
    }

    protected AdsFeedbackModel(Parcel in) {
        // Reads mirror writeToParcel one for one, ints via readInt and the rest via readString.
        this.tcode = in.readInt();
        this.pgid = in.readString();
        this.requestId = in.readString();
        this.ct = in.readString();
        this.position = in.readInt();
        this.vduration_ms = in.readString();
        this.ffv = in.readString();
        this.fft = in.readString();
        this.video_hash = in.readString();
        this.list = in.readString();
        this.origin = in.readString();
        this.sdk_id = in.readString();
        this.req_time = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel;
     * createFromParcel delegates to the protected constructor above.
     */
    public static final Creator<AdsFeedbackModel> CREATOR = new Creator<AdsFeedbackModel>() {
        @Override
        public AdsFeedbackModel createFromParcel(Parcel source) {
            return new AdsFeedbackModel(source);
        }

        @Override
        public AdsFeedbackModel[] newArray(int size) {
            return new AdsFeedbackModel[size];
        }
    };
}
