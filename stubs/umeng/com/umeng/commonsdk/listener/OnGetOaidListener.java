// Stand-in for the Umeng common SDK (com.umeng.umsdk:common, not served): the OAID answer.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
