package com.ralvador.event;

/** Posted when a favourite was toggled. */
public class FavouriteEvent {
}
