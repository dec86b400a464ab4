/*
 * Holds two login booleans and a UserEntity. All fields are public, and accessors cover only
 * is_login and user.
 */
package com.ralvador.news.entity;

public class UserCheckEntity {
    public boolean is_login;
    public boolean logined;

    public UserEntity user;

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
