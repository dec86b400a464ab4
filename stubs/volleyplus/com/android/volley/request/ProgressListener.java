// Stand-in for volleyplus (dev.dworks.libs:volleyplus, not served): its Response.ProgressListener (served volley's Response has no such type), told how much of an upload was sent.
package com.android.volley.request;

public interface ProgressListener {
    void onProgress(long transferredBytes, long totalSize);
}
