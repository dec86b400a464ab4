package com.ralvador.mall.model;

import java.util.List;

/**
 * Answer of the mall home "index_new" request: banner slides, first-level categories and the
 * goods modules. auto_request_recommend is 1 when the first page of recommends should load at once.
 */
public class MallHomePageEntity {
    public int auto_request_recommend;
    private List<Slides> slides;
    private List<Categories> categories;
    private List<MallMainGoodsModelEntity> modules;

    public List<Slides> getSlides() {
        return slides;
    }

    public void setSlides(List<Slides> slides) {
        this.slides = slides;
    }

    public List<Categories> getCategories() {
        return categories;
    }

    public void setCategories(List<Categories> categories) {
        this.categories = categories;
    }

    public List<MallMainGoodsModelEntity> getModules() {
        return modules;
    }

    public void setModules(List<MallMainGoodsModelEntity> modules) {
        this.modules = modules;
    }

    /**
     * One banner slide; position is set by the gallery when the slide is shown.
     */
    public static class Slides {
        private String img_url;
        private String scheme;
        private int position;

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

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * One first-level category entry; index is the 1-based place given by the category view.
     */
    public static class Categories {
        private String category_id;
        private String title;
        private String img_url;
        private String scheme;
        private int index;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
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

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
