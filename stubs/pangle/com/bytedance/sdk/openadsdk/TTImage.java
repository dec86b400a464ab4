// Stand-in for the Pangle ad SDK's ad image (com.bytedance.sdk.openadsdk.TTImage).
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;
    private final double duration;

    public TTImage(String imageUrl) {
        this(imageUrl, 0);
    }

    /** An image shown for the given seconds (a stream ad's image). */
    public TTImage(String imageUrl, double duration) {
        this.imageUrl = imageUrl;
        this.duration = duration;
    }

    /** An image with an address can be shown. */
    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }

    public double getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
