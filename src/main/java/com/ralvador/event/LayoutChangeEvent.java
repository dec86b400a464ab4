package com.ralvador.event;

/** Posted when a list item changed its layout height. */
public class LayoutChangeEvent {
}
