/*
 * Models one circle thread and also carries fields for list rows that are not threads (doyen, tab
 * and ad positions, an ad model). Server counts and flags such as attachments_total, solution,
 * is_pk and win_probability are stored as strings and turned into ints by the private toInt when
 * read, so bad values become 0 instead of throwing. Nested authors, group, media lists, tags and
 * product travel with it as a Parcelable; writeToParcel and the Parcel constructor share one field
 * order, and the list-row fields, index_num and error stay out of the parcel.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.gson.GroupGsonModel;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ThreadVideoModel;
import java.util.List;

/** A thread of a circle (group): its author, text, pictures and videos, and for a solution thread the receiver's answer. */
public class ThreadEntity implements Parcelable {

    /**
     * id is public and also has accessors; either path reads and writes the same field.
     */
    public String id;
    private String title;
    private String content;
    private String url;
    private String created_at;
    /**
     * up, total_replies, visits, floor and total are strings returned as is; their getters do no
     * conversion, unlike the four fields read through toInt.
     */
    private String up;
    private String total_replies;
    /**
     * attachments_total, solution, is_pk and win_probability keep the raw strings, with String
     * setters but int getters that go through toInt.
     */
    private String attachments_total;
    private String quota;
    private String solution;
    private String thread_type;
    private String is_pk;
    private String win_probability;
    private String des;
    private String floor;
    private String total;
    private String group_id;
    private String visits;
    private String share_url;
    /**
     * These flags are real booleans, default false, and cross the parcel as one byte each.
     */
    private boolean super_top;
    private boolean stickied;
    /** Position of the thread in the cached hot-post list. */
    public int index_num;
    private boolean recommend;
    private boolean elite;
    /**
     * has_up is public as well as behind isHas_up and setHas_up; has_fav has no accessors and is
     * reached only through the field.
     */
    public boolean has_up;
    /** Whether the user has kept this answer among the favourites. */
    public boolean has_fav;
    /** Whether the author is the one who asked (answers and comments of the ask pages). */
    private boolean is_owner;
    /** "1" once the user has answered the question. */
    private String has_answered;
    /** Offset of this thread's first picture among all pictures the picture viewer gets. */
    public int imageIndex;
    /**
     * viewType and type are separate ints, parcelled right after the five flag bytes; type is also
     * public.
     */
    private int viewType;
    public int type;
    /**
     * author and receiver are both UserEntity and are parcelled as nested Parcelables; receiver
     * goes with receiver_attachments and receiver_videos below.
     */
    private UserEntity author;
    private UserEntity receiver;
    /**
     * group is written with writeParcelable, so GroupGsonModel must itself be Parcelable.
     */
    private GroupGsonModel group;
    private List<AttachmentEntity> attachments;
    private List<ThreadVideoModel> videos;
    private List<AttachmentEntity> receiver_attachments;
    private List<ThreadVideoModel> receiver_videos;
    /**
     * tags is public and holds the nested TagModel type defined below.
     */
    public List<TagModel> tags;
    /** Above 0 when the thread carries a lottery card (its pictures keep their aspect ratio). */
    public int lottery;
    /** "1" while an arena (PK) thread is still open. */
    private String active;
    private ProductEntity product;
    /**
     * error is not written to the parcel, so it is null on any copy rebuilt from a Parcel.
     */
    private ErrorEntity error;
    /**
     * openStatus and contentOpenStatus are public ints with no accessors; they sit in the parcel
     * right after product.
     */
    public int openStatus;
    public int contentOpenStatus;

    public ThreadEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getTotal_replies() {
        return total_replies;
    }

    public void setTotal_replies(String total_replies) {
        this.total_replies = total_replies;
    }

    /**
     * Converts on each call: attachments_total " 3" gives 3, while null, "" or "three" give 0.
     */
    public int getAttachments_total() {
        return toInt(attachments_total);
    }

    public void setAttachments_total(String attachments_total) {
        this.attachments_total = attachments_total;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    /**
     * solution goes through toInt as well, so a missing value and "0" both read as 0 and cannot be
     * told apart here.
     */
    public int getSolution() {
        return toInt(solution);
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getThread_type() {
        return thread_type;
    }

    public void setThread_type(String thread_type) {
        this.thread_type = thread_type;
    }

    /**
     * active has a getter but no setter; inside this class it is assigned only by the Parcel
     * constructor.
     */
    public String getActive() {
        return active;
    }

    /**
     * is_pk is read as an int: "1" gives 1, and anything unparsable, including "true", gives 0.
     */
    public int getIs_pk() {
        return toInt(is_pk);
    }

    /** The server sends these counts and flags as strings; a missing or odd value counts as 0. */
    private static int toInt(String value) {
        // The whole body sits in the try so Integer.parseInt's NumberFormatException is caught for
        // empty, non-numeric, decimal or out-of-range input.
        try {
            // trim removes surrounding whitespace before parsing, so " 7 " gives 7; a sign is
            // allowed, so "-2" gives -2, and a value beyond Integer.MAX_VALUE such as "3000000000"
            // throws and becomes 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setIs_pk(String is_pk) {
        this.is_pk = is_pk;
    }

    /**
     * win_probability comes back as an int too: "55" gives 55, but a decimal like "55.5" is not an
     * int and gives 0.
     */
    public int getWin_probability() {
        return toInt(win_probability);
    }

    public void setWin_probability(String win_probability) {
        this.win_probability = win_probability;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getVisits() {
        return visits;
    }

    public void setVisits(String visits) {
        this.visits = visits;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean isSuper_top() {
        return super_top;
    }

    public void setSuper_top(boolean super_top) {
        this.super_top = super_top;
    }

    public boolean isStickied() {
        return stickied;
    }

    public void setStickied(boolean stickied) {
        this.stickied = stickied;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isElite() {
        return elite;
    }

    public void setElite(boolean elite) {
        this.elite = elite;
    }

    public boolean isHas_up() {
        return has_up;
    }

    public void setHas_up(boolean has_up) {
        this.has_up = has_up;
    }

    /**
     * is_owner is exposed as isOwner and setOwner rather than under the field's own name.
     */
    public boolean isOwner() {
        return is_owner;
    }

    public void setOwner(boolean owner) {
        this.is_owner = owner;
    }

    public String getHas_answered() {
        return has_answered;
    }

    public void setHas_answered(String has_answered) {
        this.has_answered = has_answered;
    }

    /** A circle list's rows that are not threads: the experts' row (doyen), the title row's tab, an ad row. */
    private List<com.ralvador.news.model.DoyenModel> doyen;
    /**
     * tabPosition and adPosition are plain ints, default 0, and are not parcelled, so a 0 here
     * cannot tell an unset value from a real position 0.
     */
    private int tabPosition;
    private int adPosition;
    /**
     * mAdsModel and adClickUrl are public with no accessors and are not parcelled; mAdsModel's
     * type comes from a separate ads package.
     */
    public com.ralvador.ads.sdk.model.AdsModel mAdsModel;
    public String adClickUrl;

    public List<com.ralvador.news.model.DoyenModel> getDoyen() {
        return doyen;
    }

    public void setDoyen(List<com.ralvador.news.model.DoyenModel> doyen) {
        this.doyen = doyen;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserEntity author) {
        this.author = author;
    }

    public UserEntity getReceiver() {
        return receiver;
    }

    public void setReceiver(UserEntity receiver) {
        this.receiver = receiver;
    }

    public GroupGsonModel getGroup() {
        return group;
    }

    public void setGroup(GroupGsonModel group) {
        this.group = group;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    public List<ThreadVideoModel> getVideos() {
        return videos;
    }

    public void setVideos(List<ThreadVideoModel> videos) {
        this.videos = videos;
    }

    public List<AttachmentEntity> getReceiver_attachments() {
        return receiver_attachments;
    }

    public void setReceiver_attachments(List<AttachmentEntity> receiver_attachments) {
        this.receiver_attachments = receiver_attachments;
    }

    public List<ThreadVideoModel> getReceiver_videos() {
        return receiver_videos;
    }

    public void setReceiver_videos(List<ThreadVideoModel> receiver_videos) {
        this.receiver_videos = receiver_videos;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    public ProductEntity getProduct() {
        return product;
    }

    public void setProduct(ProductEntity product) {
        this.product = product;
    }

    public ErrorEntity getError() {
        return error;
    }

    public void setError(ErrorEntity error) {
        this.error = error;
    }

    /**
     * Nested type for one tag: two public strings, parcelled as tag then tag_color and read back
     * in that order.
     */
    public static class TagModel implements Parcelable {

        public String tag;
        public String tag_color;

        public TagModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tag);
            dest.writeString(this.tag_color);
        }

        protected TagModel(Parcel in) {
            this.tag = in.readString();
            this.tag_color = in.readString();
        }

        public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
            @Override
            public TagModel createFromParcel(Parcel source) {
                return new TagModel(source);
            }

            @Override
            public TagModel[] newArray(int size) {
                return new TagModel[size];
            }
        };
    }

    /**
     * Nested type for a product card: five strings, including sale_price and list_price kept as
     * text, parcelled in declared order.
     */
    public static class ProductEntity implements Parcelable {

        private String title;
        private String product_code;
        private String show_img_url;
        private String sale_price;
        private String list_price;

        public ProductEntity() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProduct_code() {
            return product_code;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public String getShow_img_url() {
            return show_img_url;
        }

        public void setShow_img_url(String show_img_url) {
            this.show_img_url = show_img_url;
        }

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public String getList_price() {
            return list_price;
        }

        public void setList_price(String list_price) {
            this.list_price = list_price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.product_code);
            dest.writeString(this.show_img_url);
            dest.writeString(this.sale_price);
            dest.writeString(this.list_price);
        }

        protected ProductEntity(Parcel in) {
            this.title = in.readString();
            this.product_code = in.readString();
            this.show_img_url = in.readString();
            this.sale_price = in.readString();
            this.list_price = in.readString();
        }

        public static final Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
            @Override
            public ProductEntity createFromParcel(Parcel source) {
                return new ProductEntity(source);
            }

            @Override
            public ProductEntity[] newArray(int size) {
                return new ProductEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.created_at);
        dest.writeString(this.up);
        dest.writeString(this.total_replies);
        dest.writeString(this.attachments_total);
        dest.writeString(this.quota);
        dest.writeString(this.solution);
        dest.writeString(this.thread_type);
        dest.writeString(this.is_pk);
        dest.writeString(this.win_probability);
        dest.writeString(this.des);
        dest.writeString(this.floor);
        dest.writeString(this.total);
        dest.writeString(this.group_id);
        dest.writeString(this.visits);
        dest.writeString(this.share_url);
        // Each flag is written as byte 1 for true and 0 for false; the constructor reads it back
        // with != 0, so the pairing stays symmetric.
        dest.writeByte(this.super_top ? (byte) 1 : (byte) 0);
        dest.writeByte(this.stickied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.elite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_up ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewType);
        dest.writeInt(this.type);
        // writeParcelable records each nested object's class name, which is why the constructor
        // passes a class loader when reading it back; a null object is written as a null marker
        // and read back as null.
        dest.writeParcelable(this.author, flags);
        dest.writeParcelable(this.receiver, flags);
        dest.writeParcelable(this.group, flags);
        // writeTypedList writes a count and the elements without class names, so the constructor
        // must name the exact element CREATOR for each list, in the same order.
        dest.writeTypedList(this.attachments);
        dest.writeTypedList(this.videos);
        dest.writeTypedList(this.receiver_attachments);
        dest.writeTypedList(this.receiver_videos);
        dest.writeTypedList(this.tags);
        dest.writeParcelable(this.product, flags);
        // The fields from openStatus to active follow product; a new field must go at the same
        // position in both methods so each read lines up with its write.
        dest.writeInt(this.openStatus);
        dest.writeInt(this.contentOpenStatus);
        dest.writeByte(this.has_fav ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_owner ? (byte) 1 : (byte) 0);
        dest.writeString(this.has_answered);
        dest.writeInt(this.imageIndex);
        dest.writeInt(this.lottery);
        dest.writeString(this.active);
    }

    /**
     * Reads in writeToParcel's order; one extra or missing read shifts every later value and can
     * make a typed-list read fail.
     */
    protected ThreadEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.created_at = in.readString();
        this.up = in.readString();
        this.total_replies = in.readString();
        this.attachments_total = in.readString();
        this.quota = in.readString();
        this.solution = in.readString();
        this.thread_type = in.readString();
        this.is_pk = in.readString();
        this.win_probability = in.readString();
        this.des = in.readString();
        this.floor = in.readString();
        this.total = in.readString();
        this.group_id = in.readString();
        this.visits = in.readString();
        this.share_url = in.readString();
        this.super_top = in.readByte() != 0;
        this.stickied = in.readByte() != 0;
        this.recommend = in.readByte() != 0;
        this.elite = in.readByte() != 0;
        this.has_up = in.readByte() != 0;
        this.viewType = in.readInt();
        this.type = in.readInt();
        // author and receiver use UserEntity's class loader and group uses GroupGsonModel's, to
        // resolve the class names writeParcelable stored.
        this.author = in.readParcelable(UserEntity.class.getClassLoader());
        this.receiver = in.readParcelable(UserEntity.class.getClassLoader());
        this.group = in.readParcelable(GroupGsonModel.class.getClassLoader());
        // receiver_attachments reuses AttachmentEntity.CREATOR and receiver_videos reuses
        // ThreadVideoModel.CREATOR, matching the element types of the lists written at the same
        // positions.
        this.attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
        this.videos = in.createTypedArrayList(ThreadVideoModel.CREATOR);
        this.receiver_attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
        this.receiver_videos = in.createTypedArrayList(ThreadVideoModel.CREATOR);
        this.tags = in.createTypedArrayList(TagModel.CREATOR);
        this.product = in.readParcelable(ProductEntity.class.getClassLoader());
        this.openStatus = in.readInt();
        this.contentOpenStatus = in.readInt();
        this.has_fav = in.readByte() != 0;
        this.is_owner = in.readByte() != 0;
        this.has_answered = in.readString();
        this.imageIndex = in.readInt();
        this.lottery = in.readInt();
        this.active = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild this type from a Parcel;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ThreadEntity> CREATOR = new Creator<ThreadEntity>() {
        @Override
        public ThreadEntity createFromParcel(Parcel source) {
            return new ThreadEntity(source);
        }

        @Override
        public ThreadEntity[] newArray(int size) {
            return new ThreadEntity[size];
        }
    };
}
