/*
 * Holds a product's detail data (prices, status, images, groups, services, comments,
 * recommendations and a limited-time sale) and can be passed through an Android Parcel. Each
 * nested entity class writes its own fields in a fixed order, and its Parcel constructor reads
 * them back in that same order. The outer writeToParcel nests these entities with writeParcelable
 * and writeTypedList. Only the fields written there survive a parcel round trip.
 * isSupportDiscountCard and isInLimitedSale derive flags from the raw fields.
 */
package com.ralvador.mall.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoro.core.CoreUtils;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailModel implements Parcelable {

    /**
     * Leaves every field at its Java default; the Parcel constructor further down is the other way
     * an instance is built here.
     */
    public GoodsDetailModel() {
    }

    private String product_code;
    private String title;
    private String sale_price;
    private String list_price;
    private int postage;
    private boolean is_haitao;
    private boolean is_buyable;
    private StatusEntity status;
    private String label;
    private String show_img_url;
    private String warehouse_info;
    private String description;
    private int comment_total;
    private String more_detail;
    private String go_pick_tips;
    private List<ProductLabelModel> labels;
    private List<SlidesEntity> slides;
    private String warehouse_id;
    private int cart_num;
    private String type_id;
    private List<GroupsEntity> groups;
    private List<GoodsCommentListModel.CommentEntity> good_comment;
    /**
     * None of the public fields, this one included, and not the private support_5zheka either, is
     * written by writeToParcel, so a copy rebuilt through CREATOR has them as null, false or 0.
     */
    public PromotionModel promote;

    private List<ProductModelData> recommend_product_list;
    private ImageEntity spec_img;
    private LimitSaleModel limited_time_sale;
    /**
     * Kept as text and read as a flag through isSupportDiscountCard.
     */
    private String support_5zheka;

    private String sales;
    public String hbfq_show_cnt;
    private String share_url;
    private String scheme_kefu;
    private List<ServiceEntity> service;
    public CombinationSaleModel combination_info;
    public List<CouponItemModel> coupon;
    public int item_type;
    public String min_price;
    public String max_price;
    public ProductVideoModel video_info;

    public String getSupport_5zheka() {
        return support_5zheka;
    }

    public void setSupport_5zheka(String support_5zheka) {
        this.support_5zheka = support_5zheka;
    }

    /**
     * Parses support_5zheka on every call, while the raw string stays available through its
     * getter.
     */
    public boolean isSupportDiscountCard(){
        return CoreUtils.parseBoolean(support_5zheka);
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getScheme_kefu() {
        return scheme_kefu;
    }

    public void setScheme_kefu(String scheme_kefu) {
        this.scheme_kefu = scheme_kefu;
    }

    public ImageEntity getSpec_img() {
        return spec_img;
    }

    public void setSpec_img(ImageEntity spec_img) {
        this.spec_img = spec_img;
    }

    public List<ProductModelData> getRecommend_product_list() {
        return recommend_product_list;
    }

    public void setRecommend_product_list(List<ProductModelData> recommend_product_list) {
        this.recommend_product_list = recommend_product_list;
    }

    public List<GoodsCommentListModel.CommentEntity> getGood_comment() {
        return good_comment;
    }

    public void setGood_comment(List<GoodsCommentListModel.CommentEntity> good_comment) {
        this.good_comment = good_comment;
    }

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

    public LimitSaleModel getLimited_time_sale() {
        return limited_time_sale;
    }

    public void setLimited_time_sale(LimitSaleModel limited_time_sale) {
        this.limited_time_sale = limited_time_sale;
    }

    /**
     * Requires the sale object, its own isValid, its style and both style sides. The && chain
     * stops at the first failure, so each later getter runs only on a non-null result.
     */
    public boolean isInLimitedSale(){
        return limited_time_sale != null && limited_time_sale.isValid() && limited_time_sale.getStyle() != null
                && limited_time_sale.getStyle().getLeft() != null && limited_time_sale.getStyle().getRight() != null;
    }

    /**
     * Image reference with pixel size, parcelled as url, width and height in that order.
     */
    public static class ImageEntity implements Parcelable {
        public String url;
        public int width;
        public int height;

        public ImageEntity() {
        }

        /**
         * Needs a non-empty url beginning with "http" and both sides positive. For example, width
         * 300 with height 0 fails, and so does a path without that prefix.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(url) && url.startsWith("http") && width > 0 && height > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the Parcel constructor below; adding a field to one side and not
         * the other shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        /**
         * Reads back in writeToParcel's order and is reached through CREATOR.
         */
        protected ImageEntity(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
        }

        /**
         * Lets Parcel rebuild single ImageEntity instances and typed arrays of them.
         */
        public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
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

    /**
     * Status entry parcelled as the int id, followed by title, color and key as strings.
     */
    public static class StatusEntity implements Parcelable {
        private int id;
        private String title;
        private String color;
        private String key;

        public StatusEntity() {
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The constructor below reads the same sequence: one int, then three strings.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.color);
            dest.writeString(this.key);
        }

        protected StatusEntity(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.color = in.readString();
            this.key = in.readString();
        }

        public static final Parcelable.Creator<StatusEntity> CREATOR = new Parcelable.Creator<StatusEntity>() {
            @Override
            public StatusEntity createFromParcel(Parcel source) {
                return new StatusEntity(source);
            }

            @Override
            public StatusEntity[] newArray(int size) {
                return new StatusEntity[size];
            }
        };
    }

    /**
     * Type and value pair with the same contract: two strings, written and read in the order type,
     * then value.
     */
    public static class TagsEntity implements Parcelable {
        private String type;
        private String value;

        public TagsEntity() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.value);
        }

        protected TagsEntity(Parcel in) {
            this.type = in.readString();
            this.value = in.readString();
        }

        public static final Parcelable.Creator<TagsEntity> CREATOR = new Parcelable.Creator<TagsEntity>() {
            @Override
            public TagsEntity createFromParcel(Parcel source) {
                return new TagsEntity(source);
            }

            @Override
            public TagsEntity[] newArray(int size) {
                return new TagsEntity[size];
            }
        };
    }

    /**
     * One image URL per slide; its parcel form is that single string, which may be null.
     */
    public static class SlidesEntity implements Parcelable {
        private String img_url;

        public SlidesEntity() {
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null img_url is written as a null string and read back as null.
            dest.writeString(this.img_url);
        }

        protected SlidesEntity(Parcel in) {
            this.img_url = in.readString();
        }

        public static final Parcelable.Creator<SlidesEntity> CREATOR = new Parcelable.Creator<SlidesEntity>() {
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
     * Implements both Parcelable and Serializable; only the Parcel layout (id, title, thumb) is
     * fixed here.
     */
    public static class GroupsEntity implements Parcelable, Serializable {
        private int id;
        private String title;
        private String thumb;

        public GroupsEntity() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.thumb);
        }

        protected GroupsEntity(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.thumb = in.readString();
        }

        public static final Parcelable.Creator<GroupsEntity> CREATOR = new Parcelable.Creator<GroupsEntity>() {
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

    /**
     * Service badge parcelled as title, img_url and scheme, three strings in field order.
     */
    public static class ServiceEntity implements Parcelable {
        private String title;
        private String img_url;
        private String scheme;

        public ServiceEntity() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.img_url);
            dest.writeString(this.scheme);
        }

        protected ServiceEntity(Parcel in) {
            this.title = in.readString();
            this.img_url = in.readString();
            this.scheme = in.readString();
        }

        public static final Parcelable.Creator<ServiceEntity> CREATOR = new Parcelable.Creator<ServiceEntity>() {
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

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getPostage() {
        return postage;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public boolean isIs_haitao() {
        return is_haitao;
    }

    public void setIs_haitao(boolean is_haitao) {
        this.is_haitao = is_haitao;
    }

    public boolean isIs_buyable() {
        return is_buyable;
    }

    public void setIs_buyable(boolean is_buyable) {
        this.is_buyable = is_buyable;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShow_img_url() {
        return show_img_url;
    }

    public void setShow_img_url(String show_img_url) {
        this.show_img_url = show_img_url;
    }

    public String getWarehouse_info() {
        return warehouse_info;
    }

    public void setWarehouse_info(String warehouse_info) {
        this.warehouse_info = warehouse_info;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getComment_total() {
        return comment_total;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

    public String getMore_detail() {
        return more_detail;
    }

    public void setMore_detail(String more_detail) {
        this.more_detail = more_detail;
    }

    public String getGo_pick_tips() {
        return go_pick_tips;
    }

    public void setGo_pick_tips(String go_pick_tips) {
        this.go_pick_tips = go_pick_tips;
    }

    public List<ProductLabelModel> getLabels() {
        return labels;
    }

    public void setLabels(List<ProductLabelModel> labels) {
        this.labels = labels;
    }

    public List<SlidesEntity> getSlides() {
        return slides;
    }

    public void setSlides(List<SlidesEntity> slides) {
        this.slides = slides;
    }

    public List<ServiceEntity> getService() {
        return service;
    }

    public void setService(List<ServiceEntity> service) {
        this.service = service;
    }

    public int getCart_num() {
        return cart_num;
    }

    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsEntity> groups) {
        this.groups = groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed sequence that the Parcel constructor mirrors one to one: strings and ints
     * directly, booleans as one byte each, single nested objects through writeParcelable and lists
     * through writeTypedList. Reordering or adding a field needs the same change in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.product_code);
        dest.writeString(this.title);
        dest.writeString(this.sale_price);
        dest.writeString(this.list_price);
        dest.writeInt(this.postage);
        // Booleans become a 1 or 0 byte; the constructor treats any non-zero byte as true.
        dest.writeByte(this.is_haitao ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_buyable ? (byte) 1 : (byte) 0);
        // writeParcelable also records a null, so status, spec_img and limited_time_sale may be
        // absent and read back as null.
        dest.writeParcelable(this.status, 0);
        dest.writeString(this.label);
        dest.writeString(this.show_img_url);
        dest.writeString(this.warehouse_info);
        dest.writeString(this.description);
        dest.writeInt(this.comment_total);
        dest.writeString(this.more_detail);
        dest.writeString(this.go_pick_tips);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList turns
        // that back into null, so null lists stay null rather than becoming empty.
        dest.writeTypedList(this.labels);
        dest.writeTypedList(this.slides);
        dest.writeString(this.warehouse_id);
        dest.writeInt(this.cart_num);
        dest.writeString(this.type_id);
        dest.writeTypedList(this.groups);
        dest.writeTypedList(this.good_comment);
        dest.writeTypedList(this.recommend_product_list);
        dest.writeParcelable(this.spec_img, 0);
        dest.writeString(this.sales);
        dest.writeString(this.share_url);
        dest.writeString(this.scheme_kefu);
        dest.writeTypedList(this.service);
        // Last value written, so it must also be the last one read; the constructor ends with it.
        dest.writeParcelable(this.limited_time_sale, 0);
    }

    /**
     * Rebuilds the object field by field in exactly writeToParcel's order; fields not written
     * there keep their defaults.
     */
    protected GoodsDetailModel(Parcel in) {
        this.product_code = in.readString();
        this.title = in.readString();
        this.sale_price = in.readString();
        this.list_price = in.readString();
        this.postage = in.readInt();
        this.is_haitao = in.readByte() != 0;
        this.is_buyable = in.readByte() != 0;
        // readParcelable uses the given loader to find and create the nested class recorded at
        // write time.
        this.status = in.readParcelable(StatusEntity.class.getClassLoader());
        this.label = in.readString();
        this.show_img_url = in.readString();
        this.warehouse_info = in.readString();
        this.description = in.readString();
        this.comment_total = in.readInt();
        this.more_detail = in.readString();
        this.go_pick_tips = in.readString();
        // Each list read uses the element type's CREATOR, matching the list written at the same
        // position.
        this.labels = in.createTypedArrayList(ProductLabelModel.CREATOR);
        this.slides = in.createTypedArrayList(SlidesEntity.CREATOR);
        this.warehouse_id = in.readString();
        this.cart_num = in.readInt();
        this.type_id = in.readString();
        this.groups = in.createTypedArrayList(GroupsEntity.CREATOR);
        this.good_comment = in.createTypedArrayList(GoodsCommentListModel.CommentEntity.CREATOR);
        this.recommend_product_list = in.createTypedArrayList(ProductModelData.CREATOR);
        this.spec_img = in.readParcelable(ProductModelData.class.getClassLoader());
        this.sales = in.readString();
        this.share_url = in.readString();
        this.scheme_kefu = in.readString();
        this.service = in.createTypedArrayList(ServiceEntity.CREATOR);
        this.limited_time_sale = in.readParcelable(LimitSaleStyle.class.getClassLoader());
    }

    /**
     * Used when this type is read from a Parcel; newArray supports typed array reads.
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
