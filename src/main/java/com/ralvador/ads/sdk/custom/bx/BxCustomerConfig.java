/*
 * Acts as the custom network initializer for the ByteDance mediation SDK. initializeADN logs the
 * supplied config and extras, then posts a task through ThreadUtils2. That task first notifies
 * DQDAds and then reports success back to the mediation SDK through callInitSuccess.
 */
package com.ralvador.ads.sdk.custom.bx;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.utils.ThreadUtils2;

import java.util.Map;

import com.alvoro.core.Logger2;

public class BxCustomerConfig extends MediationCustomInitLoader {
    private final static String TAG = "AdsCustomerAdapter";


    /**
     * 返回adn版本号
     *
     * @return adn版本号
     */
    @Override
    public String getNetworkSdkVersion() {
        // The version is the fixed string 1.0, whatever config is passed in.
        return "1.0";
    }

    /**
     * 初始化adn, 完成后上报初始化成功。
     *
     * @param context     上下文
     * @param csjConfig   初始化配置
     * @param localExtras 本地初始化参数
     */
    @Override
    public void initializeADN(Context context, MediationCustomInitConfig csjConfig, Map<String, Object> localExtras) {
        Logger2.log(TAG, "【BxCustomerConfig】initializeADN [config]: " + csjConfig + " , localExtra: " + localExtras);
        // Both calls run inside the posted task rather than inline, so initializeADN can return
        // before success is reported.
        ThreadUtils2.post(() -> {
            // Runs ahead of callInitSuccess in the same task, so DQDAds is notified before the
            // mediation SDK receives the success report.
            DQDAds.onCustomAdnInitialized();
            // 初始化结束后，需要调用下面的接口上报初始化状态
            callInitSuccess();
        });
    }

}
