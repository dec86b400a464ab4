package com.ralvador.event;

/** Posted when a picture was saved to a file. */
public class PicSaveEvent {

    public String path;
}
