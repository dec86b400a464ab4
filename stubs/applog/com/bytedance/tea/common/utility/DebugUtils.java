// Stand-in for ByteDance TEA/AppLog internals (com.bytedance.tea, not served): debug switch, off.
package com.bytedance.tea.common.utility;

public class DebugUtils {
    public static boolean isDebug() {
        return false;
    }
}
