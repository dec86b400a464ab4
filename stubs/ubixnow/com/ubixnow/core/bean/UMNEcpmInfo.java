// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.core.bean;

public class UMNEcpmInfo {
    public String ecpm;

    public UMNEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }
}
