package com.ralvador.core.gallery;

/** Asks the post editor to send the pictures it holds (answered with a PhotoDataEvent). */
public class PictureRefreshEvent {
}
