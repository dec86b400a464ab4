package com.ralvador.race.model;

/**
 * The server's answer to the race's online count request: how many users are watching.
 */
public class RaceOnlineNumModel {
    public int count;
}
