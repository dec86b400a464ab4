package com.ralvador.library.socket;

/**
 * 注册信息拦截器
 *
 */

public interface IMessageInterceptor {
    /**
     * 信息处理，返回值如果为 true，则证明已经进行相应处理，数据完结
     *
     * @param entity 处理消息
     * @return false，则表明可以继续向下进行，会执行注册的动作回调
     */
    boolean processMessage(MessageEntity entity);
}
