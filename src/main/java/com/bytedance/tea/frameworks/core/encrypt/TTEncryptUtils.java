/*
 * Wraps a native encryption routine from the teaEncrypt library, which is loaded once when the
 * class first initializes, and returns null instead of throwing when the call fails.
 */
package com.bytedance.tea.frameworks.core.encrypt;

import com.bytedance.tea.common.utility.DebugUtils;

/**
 * 加密工具类
 */
public class TTEncryptUtils {

    static {
        try {
            System.loadLibrary("teaEncrypt");
        } catch (UnsatisfiedLinkError e) {
            // A failed load is only printed, so later encrypt calls hit UnsatisfiedLinkError
            // inside the native call and return null.
            e.printStackTrace();
        }
    }

    /**
     * 加密
     *
     * @param data   输入参数
     * @return 加密后结果，失败时为null
     */
    public static byte[] encrypt(byte[] data, int isSign) {
        try {
            return ttEncrypt(data, isSign);
        } catch (Throwable e) {
            if (DebugUtils.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static native byte[] ttEncrypt(byte[] data, int isSign);

}
