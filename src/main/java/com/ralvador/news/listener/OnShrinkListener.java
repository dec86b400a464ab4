/*
 * Two no-argument callbacks, superMatchDown and superMatchUp, for implementers.
 */
package com.ralvador.news.listener;

public interface OnShrinkListener {

    public void superMatchDown();
    public void superMatchUp();
}
