package com.ralvador.event;

/** Posted when the signed-in user changed or signed out. */
public class UserInfoChangeEvent {

    public boolean logout;
}
