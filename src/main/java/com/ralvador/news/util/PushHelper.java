package com.ralvador.news.util;

/**
 * Declares no fields or methods; instances carry no state.
 */
public class PushHelper {
}
