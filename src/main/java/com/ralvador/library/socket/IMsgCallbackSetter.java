package com.ralvador.library.socket;

/**
 * 信息注册
 *
 */

public interface IMsgCallbackSetter {
    /**
     * 添加动作信息回调
     * @param action 动作信息
     * @param callback 回调方法
     */
    void addMsgCallback(String action, MessageCallback callback);

    /**
     * 移除动作信息回调
     * @param action 动作信息
     * @param callback 回调方法
     */
    void removeMsgCallback(String action, MessageCallback callback);

    /**
     * 清除所有的回调方法
     */
    void clearMsgCallback();

    /**
     * 设置信息拦截器
     * @param interceptor 信息拦截器
     */
    void setMsgInterceptor(IMessageInterceptor interceptor);

    /**
     * 清除信息拦截器
     */
    void clearMsgInterceptor();
}
