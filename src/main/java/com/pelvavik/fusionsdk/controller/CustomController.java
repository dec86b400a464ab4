package com.pelvavik.fusionsdk.controller;

import java.util.List;

/** The publisher's privacy choices; by default every use is allowed and no value is supplied. */
public abstract class CustomController {
    public boolean isCanUseLocation() { return true; }
    public FusionLocation getLocation() { return null; }
    public boolean isCanUsePhoneState() { return true; }
    public String getImei() { return null; }
    public boolean isCanUseAndroidId() { return true; }
    public boolean isCanUseWifiState() { return true; }
    public String getMacAddress() { return null; }
    public boolean isCanReadInstalledPackages() { return true; }
    public List<String> getInstalledPackages() { return null; }
}
