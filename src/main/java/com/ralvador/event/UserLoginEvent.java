package com.ralvador.event;

/** Posted after a sign-in. */
public class UserLoginEvent {
}
