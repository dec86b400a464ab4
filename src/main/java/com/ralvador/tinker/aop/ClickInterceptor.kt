/*
 * Around each woven OnClickListener.onClick execution, logs the method name, then runs the
 * original click only when the login flag is at least the required flag. Otherwise it opens the
 * login route and skips the click.
 */
package com.ralvador.tinker.aop

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.news.util.ApiConfig
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

/**
 * 点击拦截类→切面类
 */
@Aspect
class ClickInterceptor {

    /**
     * 切入点，onClick 执行时
     */
    @Pointcut("execution(* android.view.View.OnClickListener.onClick(..))")
    fun onClick() {
    }

    /**
     * 环绕，onClick 执行时，拦截
     */
    @Around("onClick()")
    @Throws(Throwable::class)
    fun interceptOnClick(proceedingJoinPoint: ProceedingJoinPoint?) {
        // A null join point or signature ends the advice early, so the original click never runs.
        if (proceedingJoinPoint == null) return
        val signature = proceedingJoinPoint.signature ?: return
        val funName = signature.name
        Log.d("ClickInterceptor", "点击事件被拦截了！$funName")

        // For example, with a login flag of 0 and a required flag of 1, the click is replaced by
        // navigation.
        if (ApiConfig.AppConstant.getLoginFlag() < ApiConfig.AppConstant.getRequiredFlag()) {
            ARouter.getInstance().build("/BnUserCenter/Login").navigation()
        } else {
            // Any exception from the original onClick is passed on to the caller.
            proceedingJoinPoint.proceed()
            return
        }
    }

}
