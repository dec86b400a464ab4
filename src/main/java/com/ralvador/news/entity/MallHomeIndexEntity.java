/*
 * Models a shop home page as four parts: lists of slides, services and categories, and one shop
 * window object. Each part is a static nested class with private fields and plain setters and
 * getters. Categories and the shop window each carry a further list, which makes a two-level tree.
 * Setters keep the reference they are given, not a copy, so a list the caller changes later
 * changes here too. Every class implements Serializable, so a whole instance can be written with
 * Java serialization if the List implementations used are serializable as well.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class MallHomeIndexEntity implements Serializable {

    /**
     * All four fields stay null until their setters are called, and getters return them as they
     * are, so callers must check for null.
     */
    private List<SlidesEntity> slides;
    private List<ServiceEntity> service;
    private List<CategoriesEntity> categories;
    private ShopWindowEntity shop_window;


    public void setSlides(List<SlidesEntity> slides) {
        this.slides = slides;
    }

    public void setService(List<ServiceEntity> service) {
        this.service = service;
    }

    public void setCategories(List<CategoriesEntity> categories) {
        this.categories = categories;
    }

    public List<SlidesEntity> getSlides() {
        return slides;
    }

    public List<ServiceEntity> getService() {
        return service;
    }

    public List<CategoriesEntity> getCategories() {
        return categories;
    }

    public void setShop_window(ShopWindowEntity shop_window) {
        this.shop_window = shop_window;
    }

    public ShopWindowEntity getShop_window() {
        return shop_window;
    }

    /**
     * One slide entry: an image URL, a scheme string and a position, which reads 0 if it is never
     * set.
     */
    public static class SlidesEntity implements Serializable {

        private String img_url;
        private String scheme;
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getScheme() {
            return scheme;
        }
    }

    /**
     * Shares the img_url and scheme pair with slides, but adds a title and has no position.
     */
    public static class ServiceEntity implements Serializable {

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
    }

    /**
     * A category has its own title, image and scheme, plus a customs list that stays null until
     * setCustoms is called.
     */
    public static class CategoriesEntity implements Serializable {

        private String title;
        private String img_url;
        private String scheme;
        private List<CustomsEntity> customs;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public void setCustoms(List<CustomsEntity> customs) {
            this.customs = customs;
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

        public List<CustomsEntity> getCustoms() {
            return customs;
        }

        /**
         * Same string fields as ServiceEntity plus a position, which reads 0 unless it is set.
         */
        public static class CustomsEntity implements Serializable {

            private String title;
            private String img_url;
            private String scheme;
            private int position;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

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
        }
    }

    /**
     * id and num are ints, so both read 0 before their setters run, and a caller cannot tell that
     * apart from a real 0.
     */
    public static class ShopWindowEntity implements Serializable {

        private String title;
        private String icon;
        private int id;
        private int num;
        /**
         * Second level of the shop window; getItems returns this stored list itself.
         */
        private List<ItemsEntity> items;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        /**
         * An entry of the shop window: an icon string, a target string and an int id.
         */
        public static class ItemsEntity implements Serializable {

            private String icon;
            private String target;
            private int id;

            public void setId(int id) {
                this.id = id;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public int getId() {
                return id;
            }

            public String getIcon() {
                return icon;
            }

            public String getTarget() {
                return target;
            }
        }
    }
}
