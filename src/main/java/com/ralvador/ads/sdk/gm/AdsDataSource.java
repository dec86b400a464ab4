package com.ralvador.ads.sdk.gm;

/**
 * A native ad filled by the GroMore mediation, handed with the ad itself to the views that show
 * it: the ad label text and colour the server set for it. The mediation has no fill here, so no
 * view is given one.
 */
public class AdsDataSource {

    private final String label;
    private final String labelColor;

    public AdsDataSource(String label, String labelColor) {
        this.label = label;
        this.labelColor = labelColor;
    }

    public String getLabel() {
        return label;
    }

    public String getLabel_color() {
        return labelColor;
    }
}
