package com.ralvador.news.model;


/** The answer to an app asking to log in with this account. */
public class AuthLoginModel {

    public int code;
    public DataEntity data;

    public AuthLoginModel() {
    }

    public static class DataEntity {

        public String code;
        public String state;

        public DataEntity() {
        }
    }
}
