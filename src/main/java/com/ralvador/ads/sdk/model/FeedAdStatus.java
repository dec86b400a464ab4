/*
 * Int codes for a feed ad's state: -1, 0 and 1.
 */
package com.ralvador.ads.sdk.model;

public interface FeedAdStatus {
    int AD_NOT_INIT = -1;
    int AD_ERROR = 0;
    int AD_SUCCESS = 1;
}
