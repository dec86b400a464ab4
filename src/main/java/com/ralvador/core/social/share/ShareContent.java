package com.ralvador.core.social.share;

/**
 * A link share: title, text, the link and an image address.
 */
public class ShareContent {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
}
