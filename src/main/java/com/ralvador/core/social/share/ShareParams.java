package com.ralvador.core.social.share;

/**
 * A link share: title, description, the link and an image address.
 */
public class ShareParams {
    public String title;
    public String desc;
    public String url;
    public String imageUrl;
}
