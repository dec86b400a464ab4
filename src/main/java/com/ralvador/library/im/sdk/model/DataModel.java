package com.ralvador.library.im.sdk.model;

/** One message of a batch: its id, time and payload. */
public class DataModel {
    public int id;
    public long tm;
    public String data;
}
