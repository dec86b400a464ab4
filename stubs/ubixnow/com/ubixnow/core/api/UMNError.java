// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.core.api;

public class UMNError {
    public String code;
    public String msg;
    public String platFormCode;
    public String platFormMsg;

    public UMNError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
