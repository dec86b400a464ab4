/*
 * Represents one chat or live-room message and converts it between three forms: the JSON text in
 * an AVIMMessage's content, an Android Parcel, and outgoing JSON strings. parse and parseContent
 * copy each JSON key that is present onto the matching field, using fastjson for the nested image
 * and race lists. When the JSON is malformed they still return a model, partly filled.
 * generateMessage and generateMessageReport go the other way, building org.json objects from the
 * fields. The Parcel constructor and writeToParcel share one field order that must stay identical,
 * and the nested RaceEntity and ImageEntity types follow the same rule for their own fields.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.ralvador.core.ParseText;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.PushUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

/**
 * Public fields such as chat_type, message and image are written both through setters and
 * directly, for example by parse, so a field can change without any setter being called.
 */
@NBSInstrumented
public class MessageModel implements Parcelable {
    /**
     * The send states form the sequence 0, 1, 2 (sending, success, failed), each derived from the
     * one before it, so inserting a state between them shifts every later value.
     */
    public static final int SEND_STATUS_SENDING = 0;
    public static final int SEND_STATUS_SUCCESS = SEND_STATUS_SENDING + 1;
    public static final int SEND_STATUS_FAILED = SEND_STATUS_SUCCESS + 1;
    public static final int TYPE_CHAT_TYPE_RACE = 0x01;
    public static final int TYPE_RECEIVE = 0x1;
    public static final int TYPE_SEND = 0x0;
    public static final int TYPE_TIMELINE = 0x2;
    public static final int TYPE_SEND_EMOJI = 0x3;
    public static final int TYPE_RECEIVE_EMOJI = 0x4;
    public static final int TYPE_SEND_GRAPHIC = 0x5;
    public static final int TYPE_RECEIVE_GRAPHIC = 0x6;
    public static final int TYPE_TOP = 0x7;
    public static final int TYPE_LOTTERY = 0x8;
    public static final int LIVE_FLOAT_INFO = 0x75;
    public static final int LIVE_SCROLL_INFO = 0x77;
    public static final int LOTTERY_FLOAT_INFO = 0x79;
    public static final int LOTTERY_SCROLL_INFO = 0x7b;

    public int chat_type;
    /**
     * Every new instance starts as SEND_STATUS_SUCCESS (1). The Parcel constructor overwrites it
     * with the value that was written, while the other constructors and both parse methods leave
     * it at 1 unless a caller sets it.
     */
    public int sendStatus = SEND_STATUS_SUCCESS;
    public long timestamp;
    public long receiptTimestamp;
    public String peerId;
    public String message;
    public String avatar;
    public String gender;
    public String medal_url;
    public String uuid;
    public String udid;
    public int messageId;
    public String emojiType;
    private String type;
    private int _lctype;
    private int _mtype;
    /**
     * Filled by parse and parseContent through fastjson; stays null when the content has no image
     * key or that value fails to parse.
     */
    public ImageEntity image;
    private int chat_room_type;
    private String wait_word;
    private String answer_result;
    private String answer_describe;
    private String live_medal_url;
    private String admin_medal_url;
    private String message_type;
    private String last_total;
    private String period_id;
    private String qid;
    private String q_number;
    private String question;
    private String answer;
    /**
     * Both race lists stay null unless parse finds answer_list or answer_yes_list in the content;
     * parseContent never fills them.
     */
    private List<RaceEntity> answer_list;
    private List<RaceEntity> answer_yes_list;
    private String q_total;
    private int is_proving;
    private int showtype;
    private String cupword;
    private int is_alive;
    private String color;
    private String username_color;
    private String message_color;
    private String vipColor;
    private String vipType;
    private String vipIcon;
    private String msg_type;
    private int event_type;
    public String userName;
    public int danMuType;
    public int txtSize;
    public int medal;


    /**
     * Fills only timestamp, chat_type and the two identifiers. The single string argument is
     * copied into both udid and uuid, so the two start equal, and every other field keeps its
     * default of null, 0 or SEND_STATUS_SUCCESS.
     */
    public MessageModel(long l, int model_type, String timestamp1) {
        this.timestamp = l;
        this.chat_type = model_type;
        this.udid = timestamp1;
        this.uuid = timestamp1;
    }

    /**
     * Empty model that parse and parseContent create before copying JSON keys onto it.
     */
    public MessageModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so adding, moving or dropping one read without the matching write shifts every later field
     * onto the wrong data.
     */
    protected MessageModel(Parcel in) {
        chat_type = in.readInt();
        sendStatus = in.readInt();
        userName = in.readString();
        peerId = in.readString();
        message = in.readString();
        danMuType = in.readInt();
        txtSize = in.readInt();
        avatar = in.readString();
        timestamp = in.readLong();
        receiptTimestamp = in.readLong();
        medal = in.readInt();
        medal_url = in.readString();
        gender = in.readString();
        uuid = in.readString();
        udid = in.readString();
        messageId = in.readInt();
        emojiType = in.readString();
        type = in.readString();
        color = in.readString();
        _lctype = in.readInt();
        _mtype = in.readInt();
        // The nested class's own class loader is passed so readParcelable can locate
        // ImageEntity.CREATOR; an image written as null comes back as null.
        image = in.readParcelable(ImageEntity.class.getClassLoader());
        live_medal_url = in.readString();
        admin_medal_url = in.readString();
        message_type = in.readString();
        last_total = in.readString();
        period_id = in.readString();
        qid = in.readString();
        q_number = in.readString();
        q_total = in.readString();
        question = in.readString();
        answer = in.readString();
        wait_word = in.readString();
        answer_result = in.readString();
        answer_describe = in.readString();
        showtype = in.readInt();
        cupword = in.readString();
        is_proving = in.readInt();
        chat_room_type = in.readInt();
        is_alive = in.readInt();
        username_color = in.readString();
        message_color = in.readString();
        vipColor = in.readString();
        vipType = in.readString();
        vipIcon = in.readString();
        msg_type = in.readString();
        event_type = in.readInt();
        // The race lists are read last, each rebuilt entry by entry through RaceEntity.CREATOR; a
        // list written as null comes back as null.
        answer_list = in.createTypedArrayList(RaceEntity.CREATOR);
        answer_yes_list = in.createTypedArrayList(RaceEntity.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a MessageModel from a Parcel,
     * for example from an Intent extra or a Bundle; it simply delegates to the Parcel constructor.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    /**
     * vipType is compared as a string. "2" gives true here and false in isNormalMember, "1" gives
     * the reverse, and null or any other value makes both false.
     */
    public boolean isHighMember() {
        return "2".equals(vipType);
    }

    public boolean isNormalMember() {
        return "1".equals(vipType);
    }

    /**
     * Builds an outgoing message for the given user. Profile and VIP fields are copied from the
     * entity, and timestamp is the device clock in milliseconds at construction. uuid, peerId and
     * chat_type stay null, null and 0, and a null entity throws NullPointerException.
     */
    public MessageModel(UserEntity entity, String message, String udid) {
        this.avatar = entity.getAvatar();
        this.userName = entity.getUsername();
        this.gender = entity.getGender();
        this.medal = entity.getMedal_id();
        this.medal_url = entity.getMedal_url();
        this.vipColor = entity.getVipColor();
        this.vipIcon = entity.getVipIcon();
        this.vipType = entity.getVipType();
        this.timestamp = System.currentTimeMillis();
        this.message = message;
        this.udid = udid;
    }

    /**
     * is_alive and is_proving return the raw int stored from JSON or a Parcel rather than a
     * boolean, so callers compare the number themselves.
     */
    public int is_alive() {
        return is_alive;
    }

    public void set_alive(int is_alive) {
        this.is_alive = is_alive;
    }

    public String getCupword() {
        return cupword;
    }

    public void setCupword(String cupword) {
        this.cupword = cupword;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int is_proving() {
        return is_proving;
    }

    public void setIs_proving(int is_proving) {
        this.is_proving = is_proving;
    }

    public String getEmojiType() {
        return emojiType;
    }

    public String getWait_word() {
        return wait_word;
    }

    public void setWait_word(String wait_word) {
        this.wait_word = wait_word;
    }

    public String getAnswer_result() {
        return answer_result;
    }

    public void setAnswer_result(String answer_result) {
        this.answer_result = answer_result;
    }

    public String getAnswer_describe() {
        return answer_describe;
    }

    public void setAnswer_describe(String answer_describe) {
        this.answer_describe = answer_describe;
    }

    /**
     * The setter name follows the JSON key emoji_type, while the field it sets is emojiType; parse
     * and parseContent call it for that key.
     */
    public void setEmoji_type(String emoji_type) {
        this.emojiType = emoji_type;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int get_lctype() {
        return _lctype;
    }

    public void set_lctype(int _lctype) {
        this._lctype = _lctype;
    }

    public int get_mtype() {
        return _mtype;
    }

    public void set_mtype(int _mtype) {
        this._mtype = _mtype;
    }

    public String getLive_medal_url() {
        return live_medal_url;
    }

    public void setLive_medal_url(String live_medal_url) {
        this.live_medal_url = live_medal_url;
    }

    public String getAdmin_medal_url() {
        return admin_medal_url;
    }

    public void setAdmin_medal_url(String admin_medal_url) {
        this.admin_medal_url = admin_medal_url;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getLast_total() {
        return last_total;
    }

    public void setLast_total(String last_total) {
        this.last_total = last_total;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getQ_number() {
        return q_number;
    }

    public void setQ_number(String q_number) {
        this.q_number = q_number;
    }

    public String getQ_total() {
        return q_total;
    }

    public void setQ_total(String q_total) {
        this.q_total = q_total;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getChat_room_type() {
        return chat_room_type;
    }

    public void setChat_room_type(int chat_room_type) {
        this.chat_room_type = chat_room_type;
    }

    public List<RaceEntity> getAnswer_list() {
        return answer_list;
    }

    public String getUsername_color() {
        return username_color;
    }

    public void setUsername_color(String username_color) {
        this.username_color = username_color;
    }

    public String getMessage_color() {
        return message_color;
    }

    public void setMessage_color(String message_color) {
        this.message_color = message_color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getVipColor() {
        return vipColor;
    }

    public void setVipColor(String vipColor) {
        this.vipColor = vipColor;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    /**
     * True for exactly four message_type values: question, answer, result and describe.
     * TextUtils.equals accepts a null message_type, which gives false.
     */
    public boolean isRaceMessage() {
        return TextUtils.equals("question",message_type)||TextUtils.equals("answer",message_type)
                ||TextUtils.equals("result",message_type)||TextUtils.equals("describe",message_type);
    }

    /**
     * Only the exact value close matches. parseContent never sets message_type, so a model built
     * by it returns false here and in isRaceMessage unless a setter is called afterwards.
     */
    public boolean isCloseMessage() {
        return TextUtils.equals("close",message_type);
    }

    public void setAnswer_list(List<RaceEntity> answer_list) {
        this.answer_list = answer_list;
    }

    public List<RaceEntity> getAnswer_yes_list() {
        return answer_yes_list;
    }

    public void setAnswer_yes_list(List<RaceEntity> answer_yes_list) {
        this.answer_yes_list = answer_yes_list;
    }

    /**
     * Same as the one-argument parse, then overwrites chat_type, which that form leaves at 0.
     */
    public static MessageModel parse(AVIMMessage avimMessage,int model_type){
        MessageModel messageModel = MessageModel.parse(avimMessage);
        messageModel.setChat_type(model_type);
        return messageModel;
    }

    /**
     * Starts from the message envelope: timestamp, receipt timestamp, and the sender id stored as
     * peerId. It then copies each key present in the JSON content onto its field, and absent keys
     * leave fields at their defaults. Keys are read one after another, so a failure part-way keeps
     * the fields already set and drops the rest. A null avimMessage throws NullPointerException at
     * the first call.
     */
    public static MessageModel parse(AVIMMessage avimMessage) {
        MessageModel messageModel = new MessageModel();
        messageModel.setTimestamp(avimMessage.getTimestamp());
        messageModel.setReceiptTimestamp(avimMessage.getReceiptTimestamp());
        messageModel.setPeerId(avimMessage.getFrom());
        String content = avimMessage.getContent();
        // Null or empty content becomes the empty string, which skips the whole JSON block and
        // returns a model with only the three envelope fields set.
        String text = TextUtils.isEmpty(avimMessage.getContent()) ? "" : avimMessage.getContent();
        try {
            if (!TextUtils.isEmpty(text)) {
                // The content passes through ParseText.decodeUnicode before it is parsed. Any
                // org.json.JSONException raised while building or reading the object lands in the
                // outer catch.
                JSONObject object = NBSJSONObjectInstrumentation.init(ParseText.decodeUnicode(content));
                //普通聊天文本消息
                if (object.has("avatar"))
                    messageModel.setAvatar(object.getString("avatar"));
                if (object.has("username"))
                    messageModel.setUserName(object.getString("username"));
                if (object.has("username_color"))
                    messageModel.setUsername_color(object.getString("username_color"));
                if (object.has("message_color"))
                    messageModel.setMessage_color(object.getString("message_color"));
                if (object.has("vip_type"))
                    messageModel.setVipType(object.getString("vip_type"));
                if (object.has("gender"))
                    messageModel.setGender(object.getString("gender"));
                if (object.has("message"))
                    messageModel.setMessage(object.getString("message"));
                if (object.has("medal_url"))
                    messageModel.setMedal_url(object.getString("medal_url"));
                if (object.has("live_medal_url"))
                    messageModel.setLive_medal_url(object.getString("live_medal_url"));
                if (object.has("admin_medal_url"))
                    messageModel.setAdmin_medal_url(object.getString("admin_medal_url"));
                // A value that org.json cannot read as an int throws here, and every key after
                // this one is then skipped.
                if (object.has("medal"))
                    messageModel.setMedal(object.getInt("medal"));
                if (object.has("uuid"))
                    messageModel.setUuid(object.getString("uuid"));
                if (object.has("udid"))
                    messageModel.setUdid(object.getString("udid"));
                if (object.has("emoji_type"))
                    messageModel.setEmoji_type(object.getString("emoji_type"));
                if (object.has("type"))
                    messageModel.setType(object.getString("type"));
                if (object.has("_lctype"))
                    messageModel.set_lctype(object.getInt("_lctype"));
                if (object.has("_mtype"))
                    messageModel.set_mtype(object.getInt("_mtype"));
                // The image value is parsed by fastjson into ImageEntity inside its own try. A
                // fastjson failure therefore leaves image null and parsing carries on with
                // message_type instead of abandoning the remaining keys.
                if (object.has("image")) {
                    try {
                        messageModel.image = JSON.parseObject(object.getString("image"), ImageEntity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("message_type"))
                    messageModel.setMessage_type(object.getString("message_type"));
                if (object.has("last_total"))
                    messageModel.setLast_total(object.getString("last_total"));
                if (object.has("period_id"))
                    messageModel.setPeriod_id(object.getString("period_id"));
                if (object.has("qid"))
                    messageModel.setQid(object.getString("qid"));
                if (object.has("q_number"))
                    messageModel.setQ_number(object.getString("q_number"));
                if (object.has("question"))
                    messageModel.setQuestion(object.getString("question"));
                if (object.has("q_total"))
                    messageModel.setQ_total(object.getString("q_total"));
                if (object.has("answer"))
                    messageModel.setAnswer(object.getString("answer"));
                // The if without braces governs the whole try statement, so the list is parsed
                // only when the key exists. A fastjson failure leaves answer_list null without
                // stopping the later keys.
                if (object.has("answer_list"))
                try {
                    messageModel.setAnswer_list(JSON.parseArray(object.getString("answer_list"),RaceEntity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object.has("answer_yes_list"))
                    try {
                        messageModel.setAnswer_yes_list(JSON.parseArray(object.getString("answer_yes_list"),RaceEntity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                if (object.has("wait_word"))
                    messageModel.setWait_word(object.getString("wait_word"));
                if (object.has("answer_result"))
                    messageModel.setAnswer_result(object.getString("answer_result"));
                if (object.has("answer_describe"))
                    messageModel.setAnswer_describe(object.getString("answer_describe"));
                if (object.has("is_proving"))
                    messageModel.setIs_proving(object.getInt("is_proving"));
                if (object.has("showtype"))
                    messageModel.setShowtype(object.getInt("showtype"));
                if (object.has("cupword"))
                    messageModel.setCupword(object.getString("cupword"));
                if (object.has("is_alive"))
                    messageModel.set_alive(object.getInt("is_alive"));
                if (object.has("color"))
                    messageModel.setColor(object.getString("color"));
            }
        } catch (org.json.JSONException e) {
            // Only org.json.JSONException is caught. The model is still returned with whatever was
            // set before the failure, so this method returns a model rather than null.
            e.printStackTrace();
        }
        return messageModel;
    }

    /**
     * Builds a model from a raw JSON string rather than an AVIMMessage, with the same
     * decodeUnicode step as parse. Its key set differs from parse: it adds msg_type, event_type
     * and timestamp, but skips the race keys, showtype, cupword, is_proving and is_alive. It never
     * sets peerId or receiptTimestamp. A null or empty string returns an empty model with
     * timestamp 0.
     */
    public static MessageModel parseContent(String content){
        MessageModel messageModel = new MessageModel();
        String text = content;
        try {
            if (!TextUtils.isEmpty(text)) {
                JSONObject object = NBSJSONObjectInstrumentation.init(ParseText.decodeUnicode(content));
                if (object.has("avatar"))
                    messageModel.setAvatar(object.getString("avatar"));
                if (object.has("username"))
                    messageModel.setUserName(object.getString("username"));
                if (object.has("gender"))
                    messageModel.setGender(object.getString("gender"));
                if (object.has("message"))
                    messageModel.setMessage(object.getString("message"));
                if (object.has("medal_url"))
                    messageModel.setMedal_url(object.getString("medal_url"));
                if (object.has("live_medal_url"))
                    messageModel.setLive_medal_url(object.getString("live_medal_url"));
                if (object.has("admin_medal_url"))
                    messageModel.setAdmin_medal_url(object.getString("admin_medal_url"));
                if (object.has("medal"))
                    messageModel.setMedal(object.getInt("medal"));
                if (object.has("uuid"))
                    messageModel.setUuid(object.getString("uuid"));
                if (object.has("udid"))
                    messageModel.setUdid(object.getString("udid"));
                if (object.has("emoji_type"))
                    messageModel.setEmoji_type(object.getString("emoji_type"));
                if (object.has("type"))
                    messageModel.setType(object.getString("type"));
                if (object.has("_lctype"))
                    messageModel.set_lctype(object.getInt("_lctype"));
                if (object.has("_mtype"))
                    messageModel.set_mtype(object.getInt("_mtype"));
                if (object.has("username_color"))
                    messageModel.setUsername_color(object.getString("username_color"));
                if (object.has("message_color"))
                    messageModel.setMessage_color(object.getString("message_color"));
                if (object.has("vip_type"))
                    messageModel.setVipType(object.getString("vip_type"));
                if (object.has("msg_type"))
                    messageModel.setMsg_type(object.getString("msg_type"));
                if (object.has("event_type"))
                    messageModel.setEvent_type(object.getInt("event_type"));
                if (object.has("image")) {
                    try {
                        messageModel.image = JSON.parseObject(object.getString("image"), ImageEntity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Here timestamp comes only from the JSON. Without the key it stays 0, whereas
                // parse takes it from the message envelope.
                if (object.has("timestamp"))
                    messageModel.setTimestamp(object.getLong("timestamp"));
                if (object.has("color"))
                    messageModel.setColor(object.getString("color"));
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return messageModel;
    }

    /**
     * Returns the stored timestamp unchanged; a null model throws NullPointerException.
     */
    public static long getLocalTimestamp(MessageModel messageModel) {
        return messageModel.getTimestamp();
    }

    /**
     * Reads only the timestamp key from the raw content, without the decodeUnicode step that parse
     * applies. It falls back to 0 when the message is null, the content is empty, the key is
     * missing, or parsing throws, since every Exception is caught. Example: content
     * {"timestamp":1500} gives 1500, and content hello gives 0.
     */
    public static long getLocalTimestamp(AVIMMessage avimMessage) {
        long timestamp = 0;
        if (avimMessage != null && !TextUtils.isEmpty(avimMessage.getContent())) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(avimMessage.getContent());
                if (jsonObject.has("timestamp"))
                    timestamp = jsonObject.getLong("timestamp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    /**
     * Serialises the model with fastjson. If fastjson throws its JSONException, the stack trace is
     * printed and null is returned instead of a string.
     */
    @Override
    public String toString() {
        try {
            return JSON.toJSONString(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the outgoing JSON for this instance by passing itself to
     * generateMessage(MessageModel).
     */
    public String generateMessage() {
        return generateMessage(this);
    }

    /**
     * Builds a smaller payload with the sender's name, avatar, text, medal and timestamp, plus the
     * two ids passed in under group_id and match_id. org.json's put removes the key when given
     * null, so a null userName or groupId is simply absent from the output. medal 3 and timestamp
     * 1000 come out as JSON numbers, not strings.
     */
    public String generateMessageReport(String groupId, String chatRoomId) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", userName)
                    .put("avatar", avatar)
                    .put("message", message)
                    .put("medal", medal)
                    .put("timestamp", timestamp)
                    .put("group_id", groupId)
                    .put("match_id", chatRoomId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(object);
    }

    /**
     * Builds the JSON body of an outgoing message from the model argument, not from this instance.
     * A device fingerprint from PushUtil is added, username_color is taken from the model's VIP
     * colour, and vip_type from its VIP type, which are the same key names parse reads back. Null
     * fields are left out because org.json drops a key when put gets null.
     */
    public String generateMessage(MessageModel model) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", model.userName)
                    .put("fingerprint_shumei", PushUtil.getFingerprint())
                    .put("avatar", model.avatar)
                    .put("message", model.message)
                    .put("medal", model.medal)
                    .put("timestamp", model.timestamp)
                    .put("gender", model.gender)
                    .put("uuid", model.uuid)
                    .put("udid", model.udid)
                    .put("emoji_type", model.emojiType)
                    .put("medal_url", model.medal_url)
                    .put("username_color", model.getVipColor())
                    .put("medal_url", model.getVipIcon())
                    .put("vip_type", model.getVipType());
            // _lctype is sent only when non-zero, so a model that never had it set produces no
            // _lctype key, and parse on the receiving side leaves it at 0.
            if (model._lctype != 0)
                object.put("_lctype", model._lctype);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(object);
    }

    /**
     * 0 because none of the written values are file descriptors; the nested types return 0 for the
     * same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them, so any change here
     * needs the same change there. image goes through writeParcelable with the same flags. The
     * race lists go last through writeTypedList, which also records a null list so it reads back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chat_type);
        dest.writeInt(sendStatus);
        dest.writeString(userName);
        dest.writeString(peerId);
        dest.writeString(message);
        dest.writeInt(danMuType);
        dest.writeInt(txtSize);
        dest.writeString(avatar);
        dest.writeLong(timestamp);
        dest.writeLong(receiptTimestamp);
        dest.writeInt(medal);
        dest.writeString(medal_url);
        dest.writeString(gender);
        dest.writeString(uuid);
        dest.writeString(udid);
        dest.writeInt(messageId);
        dest.writeString(emojiType);
        dest.writeString(type);
        dest.writeString(color);
        dest.writeInt(_lctype);
        dest.writeInt(_mtype);
        dest.writeParcelable(image, flags);
        dest.writeString(live_medal_url);
        dest.writeString(admin_medal_url);
        dest.writeString(message_type);
        dest.writeString(last_total);
        dest.writeString(period_id);
        dest.writeString(qid);
        dest.writeString(q_number);
        dest.writeString(q_total);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeString(wait_word);
        dest.writeString(answer_result);
        dest.writeString(answer_describe);
        dest.writeInt(showtype);
        dest.writeString(cupword);
        dest.writeInt(is_proving);
        dest.writeInt(chat_room_type);
        dest.writeInt(is_alive);
        dest.writeString(username_color);
        dest.writeString(message_color);
        dest.writeString(vipColor);
        dest.writeString(vipType);
        dest.writeString(vipIcon);
        dest.writeString(msg_type);
        dest.writeInt(event_type);
        dest.writeTypedList(answer_list);
        dest.writeTypedList(answer_yes_list);
    }

    /**
     * One entry of a race answer list. All eight properties are strings that fastjson fills in
     * parse and that travel inside the outer model's Parcel.
     */
    public static class RaceEntity implements Parcelable {
        private String item;
        private String option;
        private String nums;
        private String display;
        private String avatar;
        private String username;
        private String amount;
        private String percent;

        /**
         * Two entries are equal when their usernames match, whatever their other fields hold. Two
         * null usernames also count as equal, and any non-RaceEntity argument gives false, so list
         * lookups such as contains or indexOf find an entry by user alone.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RaceEntity){
                return TextUtils.equals(username, ((RaceEntity) obj).getUsername());
            }
            return false;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        /**
         * Public no-argument constructor that fastjson's parseArray can use to create entries
         * before filling their properties.
         */
        public RaceEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The eight strings are written in the order item, option, nums, display, avatar,
         * username, amount, percent, and the Parcel constructor below must read them in that same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.item);
            dest.writeString(this.option);
            dest.writeString(this.nums);
            dest.writeString(this.display);
            dest.writeString(this.avatar);
            dest.writeString(this.username);
            dest.writeString(this.amount);
            dest.writeString(this.percent);
        }

        protected RaceEntity(Parcel in) {
            this.item = in.readString();
            this.option = in.readString();
            this.nums = in.readString();
            this.display = in.readString();
            this.avatar = in.readString();
            this.username = in.readString();
            this.amount = in.readString();
            this.percent = in.readString();
        }

        /**
         * Used by the outer class through createTypedArrayList to rebuild each entry of
         * answer_list and answer_yes_list.
         */
        public static final Parcelable.Creator<RaceEntity> CREATOR = new Parcelable.Creator<RaceEntity>() {
            @Override
            public RaceEntity createFromParcel(Parcel source) {
                return new RaceEntity(source);
            }

            @Override
            public RaceEntity[] newArray(int size) {
                return new RaceEntity[size];
            }
        };
    }

    /**
     * Image attached to a message, with url, width, height and type filled by fastjson from the
     * image key in parse and parseContent.
     */
    public static class ImageEntity implements Parcelable {
        public String url;
        public int width;
        public int height;
        public String type;

        public ImageEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order url, width, height, type must match the Parcel constructor below; the outer
         * writeToParcel reaches this through writeParcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.type);
        }

        protected ImageEntity(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.type = in.readString();
        }

        /**
         * Found by readParcelable in the outer Parcel constructor, which supplies this class's
         * loader so the nested type can be resolved.
         */
        public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>() {
            @Override
            public ImageEntity createFromParcel(Parcel source) {
                return new ImageEntity(source);
            }

            @Override
            public ImageEntity[] newArray(int size) {
                return new ImageEntity[size];
            }
        };
    }
}
