package com.ralvador.core.social.model;

/**
 * What a share to a social platform carries: title, text, the link and an image address.
 */
public class ShareContent {
    public String title;
    public String content;
    public String targetUrl;
    public String imageUrl;
}
