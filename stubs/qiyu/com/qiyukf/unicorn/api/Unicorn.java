// Stand-in for the Qiyu (qiyukf) customer-service SDK: opens no service screen.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
