package com.ralvador.ads.sdk.base;

/**
 * Listener of an ad row's attach events (shown for one second, detached after some time); the
 * same events as AdsItemDttachListener, under the name the ad views use.
 */
public interface AdsItemAttachListener extends AdsItemDttachListener {
}
