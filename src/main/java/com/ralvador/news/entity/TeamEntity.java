/*
 * Describes one team by an id, a picture string and a formation flag, plus two separate
 * LineUpEntity lists, teamLineUp and teamLineUpSub, each with its own getter and setter.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every field stays null until it is set; serializing an instance also writes both lists, so
 * LineUpEntity has to be serializable.
 */
public class TeamEntity implements Serializable{
    private String teamId;
    private String teamPic;
    private List<LineUpEntity> teamLineUp;
    private List<LineUpEntity> teamLineUpSub;
    private String formationFlag;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamPic() {
        return teamPic;
    }

    public void setTeamPic(String teamPic) {
        this.teamPic = teamPic;
    }

    public List<LineUpEntity> getTeamLineUp() {
        return teamLineUp;
    }

    public void setTeamLineUp(List<LineUpEntity> teamLineUp) {
        this.teamLineUp = teamLineUp;
    }

    public List<LineUpEntity> getTeamLineUpSub() {
        return teamLineUpSub;
    }

    public void setTeamLineUpSub(List<LineUpEntity> teamLineUpSub) {
        this.teamLineUpSub = teamLineUpSub;
    }

    public String getFormationFlag() {
        return formationFlag;
    }

    public void setFormationFlag(String formationFlag) {
        this.formationFlag = formationFlag;
    }
}
