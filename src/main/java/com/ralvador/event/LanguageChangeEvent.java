package com.ralvador.event;

/** Posted when the app language was changed. */
public class LanguageChangeEvent {
}
