/*
 * A plain bean with four string fields and a getter and setter for each; it is not Parcelable.
 */
package com.ralvador.news.model;


/** A country of the phone country-code list, with the letter it sorts under. */
public class CountryCodeModel {

    public String country;
    public String country_code;
    public String code;
    /**
     * The letter group is stored as it is set; nothing here derives it from the country name, so
     * it stays null until a caller fills it.
     */
    public String sortLetters;

    public CountryCodeModel() {
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
