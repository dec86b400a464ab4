// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk, not served): polled while uploading.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
