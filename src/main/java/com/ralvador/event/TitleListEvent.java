package com.ralvador.event;

import java.util.List;

/** Posted with the titles of the community tabs. */
public class TitleListEvent {

    public List<String> titles;

    public TitleListEvent(List<String> titles) {
        this.titles = titles;
    }
}
