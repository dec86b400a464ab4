// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.core.api;

import android.location.Location;

import java.util.List;

public class UMNPrivacyConfig {
    public boolean appList() { return true; }
    public String getA() { return null; }
    public List<String> getAppList() { return null; }
    public String getDevImei() { return null; }
    public Location getLocation() { return null; }
    public String getMacAddress() { return null; }
    public String getO() { return null; }
    public boolean isA() { return true; }
    public boolean isCanUseLocation() { return true; }
    public boolean isCanUseMacAddress() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public boolean isLimitPersonalAds() { return false; }
    public boolean isO() { return true; }
    public boolean isProgrammaticRecommend() { return true; }
    public boolean isW() { return true; }
}
