// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk, not served): the outcome of one upload.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** -2 when the upload was cancelled, -1 when the network failed, else the HTTP status. */
    public final int statusCode;
    /** Why the upload failed; null when it went through. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
