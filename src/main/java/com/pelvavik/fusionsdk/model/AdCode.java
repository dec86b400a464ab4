/*
 * One ad request, made through Builder: codeId stays null until it is set, and adCount starts at
 * 1.
 */
package com.pelvavik.fusionsdk.model;

/** One ad request: the slot id and how many ads to return. */
public class AdCode {
    private String codeId;
    private int adCount = 1;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the AdCode
         * already handed out.
         */
        private final AdCode code = new AdCode();

        public Builder setCodeId(String codeId) {
            code.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            code.adCount = count;
            return this;
        }

        public AdCode build() {
            return code;
        }
    }
}
