/*
 * Holds one channel's id and name as private strings behind getters and setters, Serializable so
 * it can be written whole with Java serialization.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/** A channel of the channel list. */
public class ChannelInfoEntity implements Serializable {

    private String id;
    private String name;

    public ChannelInfoEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
