// Stand-in for the JiGuang one-tap phone verification SDK (jverification, not served): the result callback.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
