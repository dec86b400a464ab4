/*
 * Holds one goods detail record as plain fields, with nested Parcelable types for its status,
 * tags, slides, service entries and groups, so the whole record can be handed between Android
 * components inside a Parcel. Values are filled in through setters after the no-argument
 * constructor and read back through getters; nothing here derives or checks a value. writeToParcel
 * flattens the fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order, recursing into the nested types. Each nested type
 * repeats this pattern with its own field order and CREATOR.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every field keeps Java's default (null, 0 or false) until its setter runs, and nulls are carried
 * through the Parcel round trip as nulls rather than replaced by empty values.
 */
public class GoodsDetailModel implements Parcelable{

    /**
     * title :
     * sale_price:
     * list_price:
     * postage: 0,
     * is_haitao: false,
     * is_buyable: false,
     * status: {
     *  title: '',
     *  color: '#ffffff'
     * },
     * label: '',
     * show_img_url: '',
     * warehouse_info: '',
     * description: '',
     * tags: [{
     *  type: 'warning',
     *  value: '',
     * }],
     * slides: [{
     *  img_url: ''
     * }],
     * service: [{
     *      title: '不满意就退',
     *      img_url: '',
     *      scheme: '',
     * }],
     */

    private int cart_num;
    private String title;
    /**
     * Both prices and sales are Strings, so whatever text was given, including any decimal places
     * or currency formatting, is stored and parceled unchanged.
     */
    private String sale_price, sales;
    private String list_price;
    /**
     * Primitive int, so an unset postage reads as 0 and cannot be told apart from a real 0.
     */
    private int postage;
    private boolean is_haitao;
    private boolean is_buyable;
    /**
     * May be null; writeParcelable records a null marker for it and readParcelable then returns
     * null again.
     */
    private StatusEntity status;
    private String label;
    private String show_img_url;
    private String warehouse_info;
    private String description;
    private int comment_total;
    private String more_detail;
    private String go_pick_tips;
    private String type_id;
    /**
     * Although declared late, this is the first value written to the Parcel and the first one read
     * back.
     */
    private String product_code;//编号
    private String warehouse_id;
    /**
     * Any of these lists may be null; writeTypedList writes a length of -1 for null and
     * createTypedArrayList turns that back into null, so null and empty lists stay distinct after
     * parceling.
     */
    private List<TagsEntity> tags;
    private List<SlidesEntity> slides;
    private List<ServiceEntity> service;
    /**
     * Written to the Parcel between cart_num/type_id and sales, not next to the other lists.
     */
    private List<GroupsEntity> groups;

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public void setIs_haitao(boolean is_haitao) {
        this.is_haitao = is_haitao;
    }

    public void setIs_buyable(boolean is_buyable) {
        this.is_buyable = is_buyable;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setShow_img_url(String show_img_url) {
        this.show_img_url = show_img_url;
    }

    public void setWarehouse_info(String warehouse_info) {
        this.warehouse_info = warehouse_info;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

    public void setMore_detail(String more_detail) {
        this.more_detail = more_detail;
    }

    public void setGo_pick_tips(String go_pick_tips) {
        this.go_pick_tips = go_pick_tips;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through getTags
     * and are included by the next writeToParcel.
     */
    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    /**
     * Keeps the given list by reference, as setTags does.
     */
    public void setSlides(List<SlidesEntity> slides) {
        this.slides = slides;
    }

    /**
     * Keeps the given list by reference; this list is the last value written to the Parcel.
     */
    public void setService(List<ServiceEntity> service) {
        this.service = service;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getTitle() {
        return title;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getList_price() {
        return list_price;
    }

    public int getPostage() {
        return postage;
    }

    public boolean isIs_haitao() {
        return is_haitao;
    }

    public boolean isIs_buyable() {
        return is_buyable;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public String getShow_img_url() {
        return show_img_url;
    }

    public String getWarehouse_info() {
        return warehouse_info;
    }

    public String getDescription() {
        return description;
    }

    public int getComment_total() {
        return comment_total;
    }

    public String getMore_detail() {
        return more_detail;
    }

    public String getGo_pick_tips() {
        return go_pick_tips;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public List<SlidesEntity> getSlides() {
        return slides;
    }

    public List<ServiceEntity> getService() {
        return service;
    }

    /**
     * Primitive field, so a record that never had this set parcels and reads back as 0.
     */
    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }

    public int getCart_num() {
        return cart_num;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * Keeps the given list by reference, as the other list setters do.
     */
    public void setGroups(List<GroupsEntity> groups) {
        this.groups = groups;
    }

    public String getType_id() {
        return type_id;
    }

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    /**
     * Leaves every field at its default; the setters are the only way to fill the object apart
     * from the Parcel constructor.
     */
    public GoodsDetailModel() {
    }

    /**
     * Status value parceled inside GoodsDetailModel; it differs from
     * GoodsParameterModel.StatusEntity, which has no id and writes key first.
     */
    public static class StatusEntity implements Parcelable {
        /**
         * title :
         * color : #ffffff
         */

        private int id;
        private String title;
        private String color;
        private String key;

        public void setId(int id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int id goes first, then title, color and key as strings; the Parcel constructor
            // must read them in this exact order.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.color);
            dest.writeString(this.key);
        }

        public StatusEntity() {
        }

        /**
         * Reads the same order writeToParcel writes; reordering one side alone would put each
         * string into the wrong field.
         */
        protected StatusEntity(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.color = in.readString();
            this.key = in.readString();
        }

        /**
         * GoodsDetailModel reaches this through readParcelable, which looks up the CREATOR of the
         * class name stored in the Parcel.
         */
        public static final Creator<StatusEntity> CREATOR = new Creator<StatusEntity>() {
            @Override
            public StatusEntity createFromParcel(Parcel source) {
                return new StatusEntity(source);
            }

            @Override
            public StatusEntity[] newArray(int size) {
                // Allocates an array of the requested size with every slot null; the Parcel code
                // fills it.
                return new StatusEntity[size];
            }
        };
    }

    /**
     * One tag entry of two strings, parceled as type then value.
     */
    public static class TagsEntity implements Parcelable {
        /**
         * type : warning
         * value :
         */

        private String type;
        private String value;

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Parcel constructor, which reads type before value.
            dest.writeString(this.type);
            dest.writeString(this.value);
        }

        public TagsEntity() {
        }

        protected TagsEntity(Parcel in) {
            this.type = in.readString();
            this.value = in.readString();
        }

        public static final Creator<TagsEntity> CREATOR = new Creator<TagsEntity>() {
            @Override
            public TagsEntity createFromParcel(Parcel source) {
                // Used by createTypedArrayList in GoodsDetailModel, which calls this once per
                // stored element.
                return new TagsEntity(source);
            }

            @Override
            public TagsEntity[] newArray(int size) {
                return new TagsEntity[size];
            }
        };
    }

    /**
     * Single-string entry, so its Parcel form is just that one string.
     */
    public static class SlidesEntity implements Parcelable {
        /**
         * img_url :
         */

        private String img_url;

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg_url() {
            return img_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null image URL is written as a null string and read back as null.
            dest.writeString(this.img_url);
        }

        public SlidesEntity() {
        }

        protected SlidesEntity(Parcel in) {
            this.img_url = in.readString();
        }

        public static final Creator<SlidesEntity> CREATOR = new Creator<SlidesEntity>() {
            @Override
            public SlidesEntity createFromParcel(Parcel source) {
                return new SlidesEntity(source);
            }

            @Override
            public SlidesEntity[] newArray(int size) {
                return new SlidesEntity[size];
            }
        };
    }

    /**
     * Three-string entry parceled as title, image URL, scheme, in that order on both sides.
     */
    public static class ServiceEntity implements Parcelable {
        /**
         * title : 不满意就退
         * img_url :
         * scheme :
         */

        private String title;
        private String img_url;
        private String scheme;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getScheme() {
            return scheme;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor below.
            dest.writeString(this.title);
            dest.writeString(this.img_url);
            dest.writeString(this.scheme);
        }

        public ServiceEntity() {
        }

        protected ServiceEntity(Parcel in) {
            this.title = in.readString();
            this.img_url = in.readString();
            this.scheme = in.readString();
        }

        public static final Creator<ServiceEntity> CREATOR = new Creator<ServiceEntity>() {
            @Override
            public ServiceEntity createFromParcel(Parcel source) {
                return new ServiceEntity(source);
            }

            @Override
            public ServiceEntity[] newArray(int size) {
                return new ServiceEntity[size];
            }
        };
    }

    /**
     * Group entry with an int id and two strings.
     */
    public static class GroupsEntity implements Parcelable {

        private int id;
        private String title;
        private String thumb;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Int id first, then title and thumb; the Parcel constructor reads the same sequence.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.thumb);
        }

        public GroupsEntity() {

        }

        /**
         * Reads id, title and thumb in writeToParcel's order.
         */
        protected GroupsEntity(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.thumb = in.readString();
        }

        public static final Creator<GroupsEntity> CREATOR = new Creator<GroupsEntity>() {
            @Override
            public GroupsEntity createFromParcel(Parcel source) {
                return new GroupsEntity(source);
            }

            @Override
            public GroupsEntity[] newArray(int size) {
                return new GroupsEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that is not declaration order; the Parcel constructor
     * below depends on this exact sequence, so any added field must be appended or inserted at the
     * same place in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.product_code);
        dest.writeString(this.title);
        dest.writeString(this.sale_price);
        dest.writeString(this.list_price);
        dest.writeInt(this.postage);
        // A boolean is stored as one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.is_haitao ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_buyable ? (byte) 1 : (byte) 0);
        // writeParcelable stores the class name before the status contents, which is why reading
        // it needs a class loader.
        dest.writeParcelable(this.status, 0);
        dest.writeString(this.label);
        dest.writeString(this.show_img_url);
        dest.writeString(this.warehouse_info);
        dest.writeString(this.description);
        dest.writeInt(this.comment_total);
        dest.writeString(this.more_detail);
        dest.writeString(this.go_pick_tips);
        // writeTypedList stores a count and then each element's own writeToParcel output without
        // class names, so reading has to name the element CREATOR.
        dest.writeTypedList(this.tags);
        dest.writeTypedList(this.slides);
        // The fields from here on follow the earlier block in this order: warehouse_id, cart_num,
        // type_id, groups, sales, service; the constructor must read them in the same order.
        dest.writeString(this.warehouse_id);
        dest.writeInt(this.cart_num);
        dest.writeString(this.type_id);
        dest.writeTypedList(this.groups);
        dest.writeString(this.sales);
        dest.writeTypedList(this.service);
    }

    /**
     * Rebuilds a record from a Parcel written by writeToParcel; each read consumes the next value,
     * so one missing or swapped read shifts every later field and can read a string where an int
     * was written.
     */
    protected GoodsDetailModel(Parcel in) {
        this.product_code = in.readString();
        this.title = in.readString();
        this.sale_price = in.readString();
        this.list_price = in.readString();
        this.postage = in.readInt();
        // Any non-zero byte becomes true; with the writer above, 1 gives true and 0 gives false.
        this.is_haitao = in.readByte() != 0;
        this.is_buyable = in.readByte() != 0;
        // Uses StatusEntity's class loader to resolve the class name that writeParcelable stored.
        this.status = in.readParcelable(StatusEntity.class.getClassLoader());
        this.label = in.readString();
        this.show_img_url = in.readString();
        this.warehouse_info = in.readString();
        this.description = in.readString();
        this.comment_total = in.readInt();
        this.more_detail = in.readString();
        this.go_pick_tips = in.readString();
        // Returns null when a null list was written, otherwise a new ArrayList whose elements are
        // built by TagsEntity.CREATOR; the list given to setTags is not reused.
        this.tags = in.createTypedArrayList(TagsEntity.CREATOR);
        this.slides = in.createTypedArrayList(SlidesEntity.CREATOR);
        this.warehouse_id = in.readString();
        this.cart_num = in.readInt();
        this.type_id = in.readString();
        this.groups = in.createTypedArrayList(GroupsEntity.CREATOR);
        this.sales = in.readString();
        this.service = in.createTypedArrayList(ServiceEntity.CREATOR);
    }

    /**
     * Entry point the Android Parcel machinery uses to rebuild GoodsDetailModel instances through
     * the protected constructor and to allocate arrays of them.
     */
    public static final Creator<GoodsDetailModel> CREATOR = new Creator<GoodsDetailModel>() {
        @Override
        public GoodsDetailModel createFromParcel(Parcel source) {
            return new GoodsDetailModel(source);
        }

        @Override
        public GoodsDetailModel[] newArray(int size) {
            return new GoodsDetailModel[size];
        }
    };
}
