/*
 * Int codes for feed ad sources: -1 means no SDK, and 0 through 7 each name a column type.
 */
package com.ralvador.ads.sdk.model;

public interface FeedAdType {
    int AD_NO_SDK = -1;

    int AD_COLUMN_REAL = 0;

    int AD_COLUMN_SELF = 1;
    int AD_COLUMN_GDT   = 2;
    int AD_COLUMN_TT   = 3;
    int AD_COLUMN_S_TT   = 4;

    int AD_COLUMN_GM   = 5;

    int AD_COLUMN_YKY   = 6;

    int AD_COLUMN_KS   = 7;

}
