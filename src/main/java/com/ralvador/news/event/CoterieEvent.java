package com.ralvador.news.event;

import com.ralvador.news.model.gson.CoterieModel;

/** A change of a circle (type 0 none … 5 message to show). */
public class CoterieEvent {
    public final int type;
    public final String message;
    public final CoterieModel model;
    /** Whether the follow (type 1) or unfollow (type 2) went through. */
    public boolean success;

    public CoterieEvent(int type, String message, CoterieModel model) {
        this.type = type;
        this.message = message;
        this.model = model;
    }
}
