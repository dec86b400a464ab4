// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Ids of the publisher's native ad layout. */
public class MediationViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int descriptionTextId;
    public final int iconImageId;
    public final int mainImageId;
    public final int mediaViewId;
    public final int callToActionId;

    private MediationViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        descriptionTextId = b.descriptionTextId;
        iconImageId = b.iconImageId;
        mainImageId = b.mainImageId;
        mediaViewId = b.mediaViewId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int descriptionTextId;
        private int iconImageId;
        private int mainImageId;
        private int mediaViewId;
        private int callToActionId;

        public Builder(int layoutId) { this.layoutId = layoutId; }
        public Builder titleId(int id) { titleId = id; return this; }
        public Builder descriptionTextId(int id) { descriptionTextId = id; return this; }
        public Builder iconImageId(int id) { iconImageId = id; return this; }
        public Builder mainImageId(int id) { mainImageId = id; return this; }
        public Builder mediaViewIdId(int id) { mediaViewId = id; return this; }
        public Builder callToActionId(int id) { callToActionId = id; return this; }
        public MediationViewBinder build() { return new MediationViewBinder(this); }
    }
}
