/*
 * Describes how a page was entered: an action name, an optional list position and a top flag.
 * putInto copies these values into a request parameter map. The static factories and chained
 * setters build the model, and several of them are aliases of one another.
 */
package com.ralvador.news;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PageEntryPoseModel implements Serializable {
    public String action;
    public boolean isTop;
    /**
     * The value -1 means no position, and putInto leaves the key out.
     */
    public int position = -1;

    public static PageEntryPoseModel ofAction(String action) {
        PageEntryPoseModel poseModel = new PageEntryPoseModel();
        poseModel.action = action;
        return poseModel;
    }

    public static PageEntryPoseModel ofClick() {
        PageEntryPoseModel poseModel = new PageEntryPoseModel();
        poseModel.action = "click";
        return poseModel;
    }

    public PageEntryPoseModel setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * Both updateAction and action are aliases of setAction and return the same instance for
     * chaining.
     */
    public PageEntryPoseModel updateAction(String action) {
        return setAction(action);
    }

    public PageEntryPoseModel action(String action) {
        return setAction(action);
    }

    public PageEntryPoseModel setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * For example, action "click", position 3 and isTop false give action=click and position=3,
     * with no istop key.
     */
    public static void putInto(PageEntryPoseModel entry, Map<String, String> params) {
        if (entry == null || params == null) return;
        if (!TextUtils.isEmpty(entry.action)) params.put("action", entry.action);
        if (entry.position != -1) params.put("position", entry.position + "");
        // The flag is written only when true, so putInto never writes "0".
        if (entry.isTop) params.put("istop", toFlag(entry.isTop));
    }

    public static String toFlag(boolean flag) {
        return flag ? "1" : "0";
    }

    /** The entry of a page opened by a tap, as ofClick, under the name the daily picks call. */
    public static PageEntryPoseModel markEntry() {
        return ofClick();
    }

    /** The entry of a page opened by a tap, as ofClick. */
    public static PageEntryPoseModel fromClick() {
        return ofClick();
    }
}
