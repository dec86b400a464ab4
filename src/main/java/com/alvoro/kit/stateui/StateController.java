package com.alvoro.kit.stateui;

/**
 * A view that shows the loading, content and error states of a screen; the error state offers
 * a retry.
 */
public interface StateController {
    void showError();
}
