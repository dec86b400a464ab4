/*
 * Holds a player profile: ids, names, birth and nationality details, position, shirt number,
 * height, weight, foot, logos and links. It also carries a nested team_info and a tabs object, all
 * reached through JavaBean-style accessors. It can travel in a Parcel and also declares
 * Serializable. writeToParcel writes the twenty-two string fields and then team_info, and the
 * Parcel constructor reads them back in the same order. A new field must therefore be added at the
 * same position in both.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 球员信息
 */

public class PlayerInfoModel implements Parcelable, Serializable {

    /**
     * Public constant with the value "player"; no method in this class reads it.
     */
    public static final String TYPE_SOURCE = "player";

    /**
     * Every profile value, numbers and dates included, is kept as a string as supplied, so height,
     * weight, age or date_of_birth need parsing before any arithmetic or comparison.
     */
    public String person_id;
    public String person_name;
    public String person_en_name;
    public String nationality_id;
    public String date_of_birth;
    public String position;
    public String shirtnumber;
    public String height;
    public String weight;
    public String foot;
    public String country_of_birth;
    public String country_of_birth_id;
    public String nationality;
    public String person_logo;
    public String nationality_logo;

    /**
     * These seven are parceled right after the fifteen person fields, in the order they are
     * declared here.
     */
    public String player_id;
    public String ability_url;
    public String age;
    public String type;
    public String info;
    public String color;
    public String info_url;

    public DataTabsInfoModel getTabs() {
        return tabs;
    }

    public void setTabs(DataTabsInfoModel tabs) {
        this.tabs = tabs;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * A PlayerInfoModel received through an Intent or Bundle arrives with this field null, so a
     * receiver that needs it must set it again.
     */
    public DataTabsInfoModel tabs;

    public TeamInfoModel getTeam_info() {
        return team_info;
    }

    public void setTeam_info(TeamInfoModel team_info) {
        this.team_info = team_info;
    }

    /**
     * Written last with writeParcelable, so TeamInfoModel must itself be Parcelable; a null
     * team_info is carried as null.
     */
    public TeamInfoModel team_info;

    public PlayerInfoModel() {
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    /**
     * getName and setName use the same person_name field as getPerson_name and setPerson_name, so
     * either pair changes the one value.
     */
    public String getName() {
        return person_name;
    }

    public void setName(String person_name) {
        this.person_name = person_name;
    }

    public String getPerson_en_name() {
        return person_en_name;
    }

    public void setPerson_en_name(String person_en_name) {
        this.person_en_name = person_en_name;
    }

    public String getNationality_id() {
        return nationality_id;
    }

    public void setNationality_id(String nationality_id) {
        this.nationality_id = nationality_id;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(String shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getCountry_of_birth() {
        return country_of_birth;
    }

    public void setCountry_of_birth(String country_of_birth) {
        this.country_of_birth = country_of_birth;
    }

    public String getCountry_of_birth_id() {
        return country_of_birth_id;
    }

    public void setCountry_of_birth_id(String country_of_birth_id) {
        this.country_of_birth_id = country_of_birth_id;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPerson_logo() {
        return person_logo;
    }

    public void setPerson_logo(String person_logo) {
        this.person_logo = person_logo;
    }

    public String getNationality_logo() {
        return nationality_logo;
    }

    public void setNationality_logo(String nationality_logo) {
        this.nationality_logo = nationality_logo;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setAbility_url(String ability_url) {
        this.ability_url = ability_url;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getAbility_url() {
        return ability_url;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first fifteen strings are the person fields in declaration order, then player_id,
        // ability_url, age, type, info, color and info_url. The constructor mirrors this sequence,
        // so a string read at the wrong step lands in a neighbouring field without any error.
        dest.writeString(this.person_id);
        dest.writeString(this.person_name);
        dest.writeString(this.person_en_name);
        dest.writeString(this.nationality_id);
        dest.writeString(this.date_of_birth);
        dest.writeString(this.position);
        dest.writeString(this.shirtnumber);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.foot);
        dest.writeString(this.country_of_birth);
        dest.writeString(this.country_of_birth_id);
        dest.writeString(this.nationality);
        dest.writeString(this.person_logo);
        dest.writeString(this.nationality_logo);
        dest.writeString(this.player_id);
        dest.writeString(this.ability_url);
        dest.writeString(this.age);
        dest.writeString(this.type);
        dest.writeString(this.info);
        dest.writeString(this.color);
        dest.writeString(this.info_url);
        dest.writeParcelable(this.team_info, flags);
    }

    /**
     * Mirrors writeToParcel step for step: twenty-two readString calls, then team_info read with
     * TeamInfoModel's class loader so its CREATOR can be resolved.
     */
    protected PlayerInfoModel(Parcel in) {
        this.person_id = in.readString();
        this.person_name = in.readString();
        this.person_en_name = in.readString();
        this.nationality_id = in.readString();
        this.date_of_birth = in.readString();
        this.position = in.readString();
        this.shirtnumber = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.foot = in.readString();
        this.country_of_birth = in.readString();
        this.country_of_birth_id = in.readString();
        this.nationality = in.readString();
        this.person_logo = in.readString();
        this.nationality_logo = in.readString();
        this.player_id = in.readString();
        this.ability_url = in.readString();
        this.age = in.readString();
        this.type = in.readString();
        this.info = in.readString();
        this.color = in.readString();
        this.info_url = in.readString();
        // tabs is not written by writeToParcel, so it is not read back here
        this.team_info = in.readParcelable(TeamInfoModel.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild a PlayerInfoModel from a Parcel, and
     * calls newArray when an array of them is read.
     */
    public static final Creator<PlayerInfoModel> CREATOR = new Creator<PlayerInfoModel>() {
        @Override
        public PlayerInfoModel createFromParcel(Parcel source) {
            return new PlayerInfoModel(source);
        }

        @Override
        public PlayerInfoModel[] newArray(int size) {
            return new PlayerInfoModel[size];
        }
    };
}
