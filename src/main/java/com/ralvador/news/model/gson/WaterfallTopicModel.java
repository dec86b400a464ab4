package com.ralvador.news.model.gson;

import com.ralvador.news.model.gson.talk.ImageEntity;

import java.util.List;

/** A topic shown as a card in the two-column waterfall feed: its name, followers and pictures. */
public class WaterfallTopicModel {
    public String talk_name;
    public String talk_follow_str;
    public List<ImageEntity> image_list;
}
