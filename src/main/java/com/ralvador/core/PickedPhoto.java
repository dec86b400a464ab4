package com.ralvador.core;

/** A photo picked from the gallery or the camera: its file path. */
public class PickedPhoto {

    public String path;
}
