/*
 * Holds the price range, stock, status and choosable options of a goods item, and makes it
 * Parcelable. SelectionEntity groups two lists: options, each with its own value candidates, and
 * candidate items with item code, price, stock, image and an attribute map. Those inner types are
 * Serializable rather than Parcelable and travel inside SelectionEntity's Parcel through
 * writeList. Option candidates carry public boolean flags and compare equal by value alone. At
 * each level writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields stay at Java defaults until set; prices are Strings and stock is an int.
 */
public class GoodsParameterModel implements Parcelable {

    /**
     * title:
     * show_img_url:
     * stock: 2,
     * max_price: 2,
     * min_price: 1,
     * selection:
     */

    private String title;
    private String show_img_url;
    private int stock;
    private String max_price;
    private String min_price;
    /**
     * May be null; writeParcelable and readParcelable keep a null selection as null.
     */
    private SelectionEntity selection;
    private StatusEntity status;
    /**
     * Written last to the Parcel as one byte.
     */
    private boolean is_buyable;//是否可购买

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShow_img_url(String show_img_url) {
        this.show_img_url = show_img_url;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public void setSelection(SelectionEntity selection) {
        this.selection = selection;
    }

    public String getTitle() {
        return title;
    }

    public String getShow_img_url() {
        return show_img_url;
    }

    public int getStock() {
        return stock;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public SelectionEntity getSelection() {
        return selection;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setIs_buyable(boolean is_buyable) {
        this.is_buyable = is_buyable;
    }

    public boolean isIs_buyable() {
        return is_buyable;
    }

    /**
     * Inside this class the simple name CandidatesEntity means SelectionEntity.CandidatesEntity,
     * while inside OptionsEntity it means the nested OptionsEntity.CandidatesEntity; the two are
     * different types.
     */
    public static class SelectionEntity implements Parcelable {
        private List<OptionsEntity> options;// 组合
        private List<CandidatesEntity> candidates;// 筛选结果

        public void setOptions(List<OptionsEntity> options) {
            this.options = options;
        }

        public void setCandidates(List<CandidatesEntity> candidates) {
            this.candidates = candidates;
        }

        public List<OptionsEntity> getOptions() {
            return options;
        }

        public List<CandidatesEntity> getCandidates() {
            return candidates;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList writes each element by its runtime type; these elements are Serializable,
            // so they go in by Java serialization, along with their public flags and attribute
            // maps.
            dest.writeList(this.options);
            dest.writeList(this.candidates);
        }

        public SelectionEntity() {
        }

        /**
         * Fresh ArrayLists are created before readList appends into them, so a list written as
         * null comes back empty rather than null.
         */
        protected SelectionEntity(Parcel in) {
            this.options = new ArrayList<OptionsEntity>();
            // SelectionEntity's class loader is used to resolve the element classes, which are
            // nested in the same outer class.
            in.readList(this.options, SelectionEntity.class.getClassLoader());
            this.candidates = new ArrayList<CandidatesEntity>();
            in.readList(this.candidates, SelectionEntity.class.getClassLoader());
        }

        public static final Creator<SelectionEntity> CREATOR = new Creator<SelectionEntity>() {
            @Override
            public SelectionEntity createFromParcel(Parcel source) {
                return new SelectionEntity(source);
            }

            @Override
            public SelectionEntity[] newArray(int size) {
                return new SelectionEntity[size];
            }
        };

        /**
         * Here value is a String, while the candidates nested in this class hold an int value.
         */
        public static class OptionsEntity implements Serializable {
            /**
             * value: 0,
             * title:
             * candidates: [{
             * value: 0,
             * title:
             * }]
             */

            private String value;
            private String title;
            private List<CandidatesEntity> candidates;

            public void setValue(String value) {
                this.value = value;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCandidates(List<CandidatesEntity> candidates) {
                this.candidates = candidates;
            }

            public String getValue() {
                return value;
            }

            public String getTitle() {
                return title;
            }

            public List<CandidatesEntity> getCandidates() {
                return candidates;
            }

            /**
             * Option-level candidate; every field, including the public flags, is Java-serialized
             * when the enclosing selection is parceled.
             */
            public static class CandidatesEntity implements Serializable {
                /**
                 * value : 0
                 * title :
                 */

                private int value;
                private String title;
                /**
                 * Public mutable flags start as selectable, not selected and not clicked; because
                 * they are serialized with the object, values set before parceling survive the
                 * round trip.
                 */
                public boolean isSelectable = true;//是否可点击
                public boolean isSelected = false;//是否已选中
                public boolean isClick = false;//是否点击

                public void setValue(int value) {
                    this.value = value;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getValue() {
                    return value;
                }

                public String getTitle() {
                    return title;
                }

                @Override
                public boolean equals(Object o) {
                    return (o instanceof CandidatesEntity && o != null) && ((CandidatesEntity) o).getValue() == this.getValue();
                }
            }
        }

        /**
         * Candidate item reached from SelectionEntity's candidates list.
         */
        public static class CandidatesEntity implements Serializable {
            /**
             * item_code: '001',
             * sale_price: '199.00',
             * stock: 2,
             * show_img_url:
             */

            private String item_code;
            private String sale_price;
            private int stock;
            private String show_img_url;
            /**
             * Plain String with no parsing here; it is only stored and returned.
             */
            private String colorSizeStr;// 颜色_尺寸字符串
            /**
             * Starts as an empty HashMap, so getAttributesMap returns a usable map unless
             * setAttributesMap was given null; the setter replaces the map by reference.
             */
            private Map<String, Integer> attributesMap = new HashMap<>();//属性 <标题, value>

            public String getColorSizeStr() {
                return colorSizeStr;
            }

            public void setColorSizeStr(String colorSizeStr) {
                this.colorSizeStr = colorSizeStr;
            }

            public Map<String, Integer> getAttributesMap() {
                return attributesMap;
            }

            public void setAttributesMap(Map<String, Integer> attributesMap) {
                this.attributesMap = attributesMap;
            }

            public void setItem_code(String item_code) {
                this.item_code = item_code;
            }

            public void setSale_price(String sale_price) {
                this.sale_price = sale_price;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public void setShow_img_url(String show_img_url) {
                this.show_img_url = show_img_url;
            }

            public String getItem_code() {
                return item_code;
            }

            public String getSale_price() {
                return sale_price;
            }

            public int getStock() {
                return stock;
            }

            public String getShow_img_url() {
                return show_img_url;
            }
        }
    }

    /**
     * Different from GoodsDetailModel.StatusEntity: three strings and no id, parceled as key,
     * title, color.
     */
    public static class StatusEntity implements Parcelable {
        /**
         * key: '',
         * title: '',
         * color: '#3f3f3f'
         */
        private String key;
        private String title;
        private String color;


        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getKey() {
            return key;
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
            // Order must match the Parcel constructor, which reads key, title, color.
            dest.writeString(this.key);
            dest.writeString(this.title);
            dest.writeString(this.color);
        }

        public StatusEntity() {
        }

        /**
         * Reads the three strings in writeToParcel's order.
         */
        protected StatusEntity(Parcel in) {
            this.key = in.readString();
            this.title = in.readString();
            this.color = in.readString();
        }

        public static final Creator<StatusEntity> CREATOR = new Creator<StatusEntity>() {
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

    public GoodsParameterModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, image URL, stock, both prices, selection, status and the buyable flag in this
     * order; the Parcel constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.show_img_url);
        dest.writeInt(this.stock);
        dest.writeString(this.max_price);
        dest.writeString(this.min_price);
        // Flags 0 are passed to the nested write; SelectionEntity ignores them.
        dest.writeParcelable(this.selection, 0);
        dest.writeParcelable(this.status, 0);
        dest.writeByte(this.is_buyable ? (byte) 1 : (byte) 0);
    }

    /**
     * Each read takes the next value written by writeToParcel, so both methods must change
     * together.
     */
    protected GoodsParameterModel(Parcel in) {
        this.title = in.readString();
        this.show_img_url = in.readString();
        this.stock = in.readInt();
        this.max_price = in.readString();
        this.min_price = in.readString();
        // The stored class names for selection and status are resolved with the class loaders of
        // those nested classes.
        this.selection = in.readParcelable(SelectionEntity.class.getClassLoader());
        this.status = in.readParcelable(StatusEntity.class.getClassLoader());
        // Any non-zero byte reads as true; the writer uses 1 and 0.
        this.is_buyable = in.readByte() != 0;
    }

    /**
     * Used by the Parcel machinery to rebuild instances through the protected constructor.
     */
    public static final Creator<GoodsParameterModel> CREATOR = new Creator<GoodsParameterModel>() {
        @Override
        public GoodsParameterModel createFromParcel(Parcel source) {
            return new GoodsParameterModel(source);
        }

        @Override
        public GoodsParameterModel[] newArray(int size) {
            return new GoodsParameterModel[size];
        }
    };
}
