package com.ralvador.news.util;

import com.ralvador.news.entity.UserEntity;

/** The signed-in user held in memory; UserCenter sets it on sign-in and clears it on sign-out. */
public class UserState {
    public static class Holder {
        public static UserEntity me;
    }
}
