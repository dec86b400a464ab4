/*
 * Receives keyboard height changes together with the screen orientation.
 */
package com.ralvador.news.util;

public interface KeyboardHeightObserver {
	void onKeyboardHeightChanged(int height, int orientation);
}
