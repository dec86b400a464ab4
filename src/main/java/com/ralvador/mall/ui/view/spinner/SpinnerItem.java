package com.ralvador.mall.ui.view.spinner;

/**
 * One choice of a mall form spinner: the key sent back and the value shown.
 */
public interface SpinnerItem {
    String getKey();

    String getValue();
}
