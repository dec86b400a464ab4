package com.ralvador.news.entity;

import java.io.Serializable;

/** A picture of a local album (bucket). */
public class ImageItem implements Serializable {

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected;

    public ImageItem() {
    }
}
