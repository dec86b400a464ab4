// Stand-in for the MSA device-id SDK (com.bun.miitmdid, vendor AAR, not served): the device ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
