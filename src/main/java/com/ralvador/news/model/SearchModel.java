package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** A search answer and, at the same time, one row of the result list: itemType tells the row kind (title, user, product, group, new ...), the lists hold the hits of each kind. Only the row's own fields are parceled (the search history keeps them), not the hit lists. */
public class SearchModel implements Parcelable {

    public String id;
    public String type;
    public String itemType;
    public String title;
    public String name;
    public String keyword;
    public String person_name;
    /** The player or coach of a sport row, the team of a team row. */
    public String person_id;
    public String team_id;
    public String user_id;
    public String avatar;
    public String thumb;
    public String url;
    public String scheme;
    public String description;
    public String img_url;
    public String sale_price;
    public String list_price;
    public String product_code;
    public com.ralvador.mall.model.PromotionModel promote;
    public String sales;
    public boolean hasMore;
    public boolean showDivider;
    public boolean isSport;
    private boolean related;
    public int keywords_size;
    public List<String> keywords;
    /** When the history row was searched (ms). */
    public long time;
    /** A history row of the mall's product search. */
    public boolean is_product;
    private SearchDataModel data;
    public List<SearchNewsModel> news;
    public List<SearchUsersModel> users;
    public List<SearchTeamsModel> teams;
    public List<SearchPlayersModel> players;
    public List<SearchTopicModel> topics;
    public List<SearchFeedAccountsModel> feed_accounts;
    public List<SearchProductsModel> products;
    public List<SearchSportsModel> sports;
    public List<SearchModel> listTeamAndPlayer;
    /** Hot search words of a hot_search row. */
    public List<String> word;
    /** Goods tags of a product row, shown on its card. */
    public List<com.ralvador.news.entity.CommodityShowItemEntity.TagsEntity> tags;
    /** Hot words (and size words) of the mall search's hot_search row. */
    public HotWordsWrapperModel hotWords;
    /** Labels, sale state (JSON text of a product status) and flash sale of a product row. */
    private List<com.ralvador.mall.model.ProductLabelModel> labels;
    private String status;
    public com.ralvador.mall.model.LimitSaleModel limited_time_sale;
    /** A sport row's kind: "person" (a player) or a team. */
    public String data_type;
    /** Player row. */
    public String person_en_name;
    public String nationality;
    public String age;
    public String team;
    public String position;
    public String person_img;
    /** Team row. */
    public String team_name;
    public String team_en_name;
    public String country;
    public String venue_name;
    public String venue_capacity;
    public String team_img;
    /** User row. */
    public String username;
    public String gender;
    public RegionModel region;
    public int up_total;
    public int medal_id;
    /** Thread (topic) row: author, circle, time and the first videos or pictures. */
    public AuthorModel author;
    public String group_title;
    public String created_at;
    public List<AttachmentEntity> videos;
    public List<AttachmentEntity> attachments;
    public int attachments_total;
    /** Feed account row. */
    public String intro;
    public String medal_url;
    public String icon;

    public SearchModel() {
    }

    public List<com.ralvador.mall.model.ProductLabelModel> getLabels() {
        return labels;
    }

    public String getStatus() {
        return status;
    }

    /** True whenever the product row carries a flash sale block. */
    public boolean isInSecKill() {
        return limited_time_sale != null;
    }

    public boolean isRelated() {
        return related;
    }

    public void setRelated(boolean related) {
        this.related = related;
    }

    public SearchDataModel getData() {
        return data;
    }

    public void setData(SearchDataModel data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.itemType);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.keyword);
        dest.writeString(this.person_name);
        dest.writeString(this.person_id);
        dest.writeString(this.team_id);
        dest.writeString(this.user_id);
        dest.writeString(this.avatar);
        dest.writeString(this.thumb);
        dest.writeString(this.url);
        dest.writeString(this.scheme);
        dest.writeString(this.description);
        dest.writeString(this.img_url);
        dest.writeString(this.sale_price);
        dest.writeString(this.list_price);
        dest.writeString(this.product_code);
        dest.writeString(this.sales);
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showDivider ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.related ? (byte) 1 : (byte) 0);
        dest.writeInt(this.keywords_size);
        dest.writeStringList(this.keywords);
        dest.writeLong(this.time);
        dest.writeByte(this.is_product ? (byte) 1 : (byte) 0);
    }

    protected SearchModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.itemType = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.keyword = in.readString();
        this.person_name = in.readString();
        this.person_id = in.readString();
        this.team_id = in.readString();
        this.user_id = in.readString();
        this.avatar = in.readString();
        this.thumb = in.readString();
        this.url = in.readString();
        this.scheme = in.readString();
        this.description = in.readString();
        this.img_url = in.readString();
        this.sale_price = in.readString();
        this.list_price = in.readString();
        this.product_code = in.readString();
        this.sales = in.readString();
        this.hasMore = in.readByte() != 0;
        this.showDivider = in.readByte() != 0;
        this.isSport = in.readByte() != 0;
        this.related = in.readByte() != 0;
        this.keywords_size = in.readInt();
        this.keywords = in.createStringArrayList();
        this.time = in.readLong();
        this.is_product = in.readByte() != 0;
    }

    public static final Creator<SearchModel> CREATOR = new Creator<SearchModel>() {
        @Override
        public SearchModel createFromParcel(Parcel source) {
            return new SearchModel(source);
        }

        @Override
        public SearchModel[] newArray(int size) {
            return new SearchModel[size];
        }
    };
}
