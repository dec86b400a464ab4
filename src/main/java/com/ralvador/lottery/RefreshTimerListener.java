/*
 * Callback for a recurring refresh tick.
 */
package com.ralvador.lottery;

public interface RefreshTimerListener {
    void periodRefresh();
}
