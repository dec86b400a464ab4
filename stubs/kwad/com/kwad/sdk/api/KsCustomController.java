// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, vendor AAR not served): hands back the fill or error a run or test sets.
package com.kwad.sdk.api;

import android.location.Location;

import java.util.List;

public abstract class KsCustomController {
    public boolean canReadInstalledPackages() { return true; }
    public boolean canReadLocation() { return true; }
    public boolean canUseMacAddress() { return true; }
    public boolean canUseNetworkState() { return true; }
    public boolean canUseOaid() { return true; }
    public boolean canUsePhoneState() { return true; }
    public boolean canUseStoragePermission() { return true; }
    public String getAndroidId() { return null; }
    public String getImei() { return null; }
    public String[] getImeis() { return null; }
    public List<String> getInstalledPackages() { return null; }
    public Location getLocation() { return null; }
    public String getMacAddress() { return ""; }
    public String getOaid() { return null; }
}
