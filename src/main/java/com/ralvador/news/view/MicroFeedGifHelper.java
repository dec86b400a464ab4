package com.ralvador.news.view;

/**
 * Lays out the pictures of a micro-feed row the way a comment row shows its attached images.
 */
public class MicroFeedGifHelper extends CommentItemGifHelper {
}
