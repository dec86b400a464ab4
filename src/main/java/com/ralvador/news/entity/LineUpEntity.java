/*
 * Holds one line-up entry as four strings: the person's id, name, shirt number and position, each
 * with a getter and setter. It is Serializable, so it can be written whole with Java
 * serialization.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/** A player of a team's line-up. */
public class LineUpEntity implements Serializable {

    private String person_id;
    private String person_name;
    /**
     * Kept as a string, so a number such as "07" keeps its leading zero.
     */
    private String shirtnumber;
    private String position;

    public LineUpEntity() {
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(String shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
