package com.ralvador.news.model;

import java.util.List;

/** The emoji packages of the comment box (emojis) and of the chat (chat). */
public class EmojiModel {

    public List<EmojiPackagesModel> emojis;
    public List<EmojiPackagesModel> chat;
    public String zip;
    public String icon;

    public EmojiModel() {
    }
}
