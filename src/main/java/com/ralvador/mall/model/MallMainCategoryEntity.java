/*
 * Holds the category tree in three levels: main categories, their second categories, and each
 * second category's filter tags. Every level is Parcelable, so the whole tree goes into a Parcel
 * in one call. The top-level writeToParcel writes the main list, and each entry in turn writes its
 * own child list, down to the tags. Reading follows the same path through each level's CREATOR. In
 * every class the write order and the read order must match field for field.
 */
package com.ralvador.mall.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** The mall's goods categories: main categories, each with its second categories and their filter tags. */
public class MallMainCategoryEntity implements Parcelable {

    /**
     * Null until it is set or read from a Parcel. A null list is written as -1 and reads back as
     * null, not as an empty list.
     */
    private List<MainCategoriesEntity> main_categories;

    public MallMainCategoryEntity() {
    }

    public List<MainCategoriesEntity> getMain_categories() {
        return main_categories;
    }

    public void setMain_categories(List<MainCategoriesEntity> main_categories) {
        this.main_categories = main_categories;
    }

    public static class MainCategoriesEntity implements Parcelable {

        /**
         * A string id, while second categories use an int category_id; the two are written with
         * writeString and writeInt.
         */
        private String id;
        private String title;
        private String type;
        private List<SecondCategoriesEntity> second_categories;
        // which tag selector the category's pages show (1, 2 or 3)
        private int layer;

        public MainCategoriesEntity() {
        }

        public int getLayer() {
            return layer;
        }

        public void setLayer(int layer) {
            this.layer = layer;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<SecondCategoriesEntity> getSecond_categories() {
            return second_categories;
        }

        public void setSecond_categories(List<SecondCategoriesEntity> second_categories) {
            this.second_categories = second_categories;
        }

        /**
         * A category under a main category, with the tags that can filter it.
         */
        public static class SecondCategoriesEntity implements Parcelable {

            private int category_id;
            private String title;
            /**
             * Has a getter but no setter; it is filled by the Parcel constructor or by direct
             * field access.
             */
            private String img_url;
            private List<TagsEntity> tags;

            public SecondCategoriesEntity() {
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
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

            public List<TagsEntity> getTags() {
                return tags;
            }

            public void setTags(List<TagsEntity> tags) {
                this.tags = tags;
            }

            public static class TagsEntity implements Parcelable {

                private String tag_id;
                private String title;

                public TagsEntity() {
                }

                public String getTag_id() {
                    return tag_id;
                }

                public void setTag_id(String tag_id) {
                    this.tag_id = tag_id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // tag_id then title; the Parcel constructor reads them in that order.
                    dest.writeString(this.tag_id);
                    dest.writeString(this.title);
                }

                protected TagsEntity(Parcel in) {
                    this.tag_id = in.readString();
                    this.title = in.readString();
                }

                public static final Creator<TagsEntity> CREATOR = new Creator<TagsEntity>() {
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The three plain fields go first and the tag list last. The constructor rebuilds
                // the tags with TagsEntity.CREATOR only after it has read the title and img_url.
                dest.writeInt(this.category_id);
                dest.writeString(this.title);
                dest.writeString(this.img_url);
                dest.writeTypedList(this.tags);
            }

            protected SecondCategoriesEntity(Parcel in) {
                this.category_id = in.readInt();
                this.title = in.readString();
                this.img_url = in.readString();
                this.tags = in.createTypedArrayList(TagsEntity.CREATOR);
            }

            public static final Creator<SecondCategoriesEntity> CREATOR = new Creator<SecondCategoriesEntity>() {
                @Override
                public SecondCategoriesEntity createFromParcel(Parcel source) {
                    return new SecondCategoriesEntity(source);
                }

                @Override
                public SecondCategoriesEntity[] newArray(int size) {
                    return new SecondCategoriesEntity[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // layer is written after the second-category list, so the constructor must also read
            // the list before the int. Moving either line on its own would make the reader take
            // list bytes as the layer.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeTypedList(this.second_categories);
            dest.writeInt(this.layer);
        }

        protected MainCategoriesEntity(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.type = in.readString();
            // Builds each second category through its CREATOR, which builds that category's tags
            // in turn, so this one line restores the whole subtree under the entry.
            this.second_categories = in.createTypedArrayList(SecondCategoriesEntity.CREATOR);
            this.layer = in.readInt();
        }

        public static final Creator<MainCategoriesEntity> CREATOR = new Creator<MainCategoriesEntity>() {
            @Override
            public MainCategoriesEntity createFromParcel(Parcel source) {
                return new MainCategoriesEntity(source);
            }

            @Override
            public MainCategoriesEntity[] newArray(int size) {
                return new MainCategoriesEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the main list is written here, because each entry writes its own subtree. Example:
        // two main categories with three second categories each are written as count 2; then, for
        // each entry, id, title, type, count 3, the three second categories with their tags, and
        // layer.
        dest.writeTypedList(this.main_categories);
    }

    protected MallMainCategoryEntity(Parcel in) {
        // Reads the main list back through MainCategoriesEntity.CREATOR, in the order
        // writeToParcel wrote it.
        this.main_categories = in.createTypedArrayList(MainCategoriesEntity.CREATOR);
    }

    public static final Creator<MallMainCategoryEntity> CREATOR = new Creator<MallMainCategoryEntity>() {
        @Override
        public MallMainCategoryEntity createFromParcel(Parcel source) {
            return new MallMainCategoryEntity(source);
        }

        @Override
        public MallMainCategoryEntity[] newArray(int size) {
            return new MallMainCategoryEntity[size];
        }
    };
}
