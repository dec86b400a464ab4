/*
 * Public holder for a named group of ImageItem objects; count is kept apart from imageList.
 */
package com.ralvador.news.entity;

import java.util.ArrayList;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public ArrayList<ImageItem> imageList;
    public String ImageBucketId;
}
