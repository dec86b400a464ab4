/*
 * Holds one server record as plain strings and passes it between Android components through a
 * Parcel. One class serves two record shapes. The match fields run from match_id to winner, and
 * the standings fields run from team_id to goals_against. A record leaves the set it does not use
 * as null. Fields are public and also have getter/setter pairs, so callers may use either.
 * writeToParcel and the Parcel constructor must walk the same 26 fields in the same order, because
 * a Parcel stores values by position, not by name.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A match of a schedule or knockout tree, or a row of a standings table. */
public class DataModel implements Parcelable {

    /**
     * Every field is a String, including scores, ranks and counts, so any sorting or arithmetic
     * must parse them first; compared as text, "10" sorts before "9".
     */
    public String match_id;
    public String competition_id;
    public String start_play;
    public String date_utc;
    public String suretime;
    public String status;
    /**
     * The team_A and team_B groups mirror each other field for field, and fs_A and fs_B follow the
     * same A/B suffix.
     */
    public String team_A_id;
    public String team_A_name;
    public String team_A_logo;
    public String team_B_id;
    public String team_B_name;
    public String team_B_logo;
    public String fs_A;
    public String fs_B;
    public String winner;
    /**
     * From here to goals_against the fields describe one team in a standings row, not two sides of
     * a match.
     */
    public String team_id;
    public String team_name;
    public String team_logo;
    public String rank;
    public String matches_total;
    public String matches_won;
    public String matches_draw;
    public String matches_lost;
    public String points;
    public String goals_pro;
    public String goals_against;

    /**
     * Leaves every field null until it is set through a setter or by direct assignment.
     */
    public DataModel() {
    }

    public String getMatch_id() {
        return match_id;
    }

    /**
     * Setters assign without checks, so null and empty strings are stored exactly as given.
     */
    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public String getSuretime() {
        return suretime;
    }

    public void setSuretime(String suretime) {
        this.suretime = suretime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_A_logo() {
        return team_A_logo;
    }

    public void setTeam_A_logo(String team_A_logo) {
        this.team_A_logo = team_A_logo;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getTeam_B_logo() {
        return team_B_logo;
    }

    public void setTeam_B_logo(String team_B_logo) {
        this.team_B_logo = team_B_logo;
    }

    public String getFs_A() {
        return fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMatches_total() {
        return matches_total;
    }

    public void setMatches_total(String matches_total) {
        this.matches_total = matches_total;
    }

    public String getMatches_won() {
        return matches_won;
    }

    public void setMatches_won(String matches_won) {
        this.matches_won = matches_won;
    }

    public String getMatches_draw() {
        return matches_draw;
    }

    public void setMatches_draw(String matches_draw) {
        this.matches_draw = matches_draw;
    }

    public String getMatches_lost() {
        return matches_lost;
    }

    public void setMatches_lost(String matches_lost) {
        this.matches_lost = matches_lost;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getGoals_pro() {
        return goals_pro;
    }

    public void setGoals_pro(String goals_pro) {
        this.goals_pro = goals_pro;
    }

    public String getGoals_against() {
        return goals_against;
    }

    public void setGoals_against(String goals_against) {
        this.goals_against = goals_against;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only content flag the
        // Parcelable contract defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a partly filled record round-trips with its nulls intact,
        // for example a standings row with no match_id. This order is the wire format. A new field
        // must go in at the same position in the Parcel constructor, or every later field is read
        // shifted by one.
        dest.writeString(this.match_id);
        dest.writeString(this.competition_id);
        dest.writeString(this.start_play);
        dest.writeString(this.date_utc);
        dest.writeString(this.suretime);
        dest.writeString(this.status);
        dest.writeString(this.team_A_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_A_logo);
        dest.writeString(this.team_B_id);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_B_logo);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.winner);
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_logo);
        dest.writeString(this.rank);
        dest.writeString(this.matches_total);
        dest.writeString(this.matches_won);
        dest.writeString(this.matches_draw);
        dest.writeString(this.matches_lost);
        dest.writeString(this.points);
        dest.writeString(this.goals_pro);
        dest.writeString(this.goals_against);
    }

    /**
     * Rebuilds a record written by writeToParcel; it is protected so outside code goes through
     * CREATOR. Reads must follow the writes exactly. For example, swapping team_A_name and
     * team_A_logo here would silently put a logo into the name field, and no error would be raised
     * because both are strings.
     */
    protected DataModel(Parcel in) {
        this.match_id = in.readString();
        this.competition_id = in.readString();
        this.start_play = in.readString();
        this.date_utc = in.readString();
        this.suretime = in.readString();
        this.status = in.readString();
        this.team_A_id = in.readString();
        this.team_A_name = in.readString();
        this.team_A_logo = in.readString();
        this.team_B_id = in.readString();
        this.team_B_name = in.readString();
        this.team_B_logo = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.winner = in.readString();
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_logo = in.readString();
        this.rank = in.readString();
        this.matches_total = in.readString();
        this.matches_won = in.readString();
        this.matches_draw = in.readString();
        this.matches_lost = in.readString();
        this.points = in.readString();
        this.goals_pro = in.readString();
        this.goals_against = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, so it must stay public
     * static final under that name.
     */
    public static final Creator<DataModel> CREATOR = new Creator<DataModel>() {
        @Override
        public DataModel createFromParcel(Parcel source) {
            return new DataModel(source);
        }

        @Override
        public DataModel[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for the framework to fill.
            return new DataModel[size];
        }
    };
}
