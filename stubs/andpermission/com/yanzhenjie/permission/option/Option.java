// Stands in for AndPermission's request entry (com.yanzhenjie:permission, not served).
package com.yanzhenjie.permission.option;

import android.content.Context;

import com.yanzhenjie.permission.runtime.RuntimeOption;

public class Option {

    private final Context mContext;

    public Option(Context context) {
        mContext = context;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(mContext);
    }
}
