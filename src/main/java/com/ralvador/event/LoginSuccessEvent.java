package com.ralvador.event;

/** Posted after a sign-in. */
public class LoginSuccessEvent {

    public boolean success;

    public LoginSuccessEvent(boolean success) {
        this.success = success;
    }
}
