package com.ralvador.event;

/** Posted when an image was saved to a file. */
public class ImageSaveEvent {

    public String filePath;
}
