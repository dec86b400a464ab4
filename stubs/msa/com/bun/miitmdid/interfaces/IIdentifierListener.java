// Stand-in for the MSA device-id SDK (com.bun.miitmdid, vendor AAR, not served): the ids' answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
