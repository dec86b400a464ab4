/*
 * Gathers the settings an ads SDK takes at start-up: the Application, identifiers, token, channel,
 * path values, screen width, platform, a debug flag and an initialization callback. The
 * constructor is private, so instances come from Builder. Each Builder method calls the matching
 * setter on the one model the Builder holds and returns the Builder for chaining. builder() hands
 * back that same object, and because the setters are public the values can still change after
 * building.
 */
package com.ralvador.ads.sdk.model;

import android.app.Application;

import com.ralvador.ads.sdk.AdsUtils;

public class AdsInitModel {
    /**
     * Stored exactly as passed, with no null check.
     */
    public Application app;
    public String UUID;
    public String UUIDX;
    public String token;
    public String encryptId;
    public String channel;
    public String dapPath;
    public String dapDefault;
    public String dabPath;

    public int screenWidth;
    public int appPlatform;
    /**
     * No default value, so it is null unless initCaller or setInitCaller is called.
     */
    public AdsUtils.AdsCaller initCaller; // 初始化回调

    /**
     * Starts true and stays true unless debug(false) or setDEBUG(false) is called.
     */
    public boolean DEBUG = true; // 调试模式

    /**
     * Private, so code outside this class can only obtain an instance through Builder.
     */
    private AdsInitModel(){
    }

    public void setInitCaller(AdsUtils.AdsCaller initCaller) {
        this.initCaller = initCaller;
    }

    public void setApp(Application app) {
        this.app = app;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setUUIDX(String UUIDX) {
        this.UUIDX = UUIDX;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setAppPlatform(int appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setDapPath(String dapPath) {
        this.dapPath = dapPath;
    }

    public void setDapDefault(String dapDefault) {
        this.dapDefault = dapDefault;
    }

    public void setDabPath(String dabPath) {
        this.dabPath = dabPath;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEncryptId(String encryptId) {
        this.encryptId = encryptId;
    }

    /**
     * Each method overwrites one field; calling the same method twice keeps only the last value.
     */
    public static class Builder {
        private AdsInitModel mAdsInitModel;

        public Builder() {
            // The model is created here, so calling builder() with nothing set yields null
            // strings, 0 for both ints and DEBUG true.
            mAdsInitModel = new AdsInitModel();
        }

        public Builder app (Application application) {
            mAdsInitModel.setApp(application);
            return this;
        }

        public Builder uuid (String UUID) {
            mAdsInitModel.setUUID(UUID);
            return this;
        }

        public Builder uuidx (String UUIDX) {
            mAdsInitModel.setUUIDX(UUIDX);
            return this;
        }

        public Builder token (String token) {
            mAdsInitModel.setToken(token);
            return this;
        }

        public Builder encryptId (String encryptId) {
            mAdsInitModel.setEncryptId(encryptId);
            return this;
        }

        public Builder channel (String channel) {
            mAdsInitModel.setChannel(channel);
            return this;
        }

        public Builder dapPath (String dapPath) {
            mAdsInitModel.setDapPath(dapPath);
            return this;
        }

        public Builder dapDefault (String dapDefault) {
            mAdsInitModel.setDapDefault(dapDefault);
            return this;
        }

        public Builder dabPath (String dabPath) {
            mAdsInitModel.setDabPath(dabPath);
            return this;
        }

        public Builder debug (boolean DEBUG) {
            mAdsInitModel.setDEBUG(DEBUG);
            return this;
        }

        public Builder screenWidth (int screenWidth) {
            mAdsInitModel.setScreenWidth(screenWidth);
            return this;
        }

        public Builder appPlatform (int appPlatform) {
            mAdsInitModel.setAppPlatform(appPlatform);
            return this;
        }

        public Builder initCaller (AdsUtils.AdsCaller initCaller) {
            mAdsInitModel.setInitCaller(initCaller);
            return this;
        }

        /**
         * Returns the held instance itself, not a copy: a second call returns the same object, and
         * Builder calls made afterwards change the model already handed out, so use a new Builder
         * for each separate model.
         */
        public AdsInitModel builder (){
            return mAdsInitModel;
        }
    }

}
