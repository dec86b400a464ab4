/*
 * Wraps calls to CustomTinkerLike methods whose names start with init. Each call runs inside an
 * optional NBSAppAgent tracer, and its wall-clock time is logged with a status tag. When tracing
 * is enabled and the time is above zero, the duration also goes to PerformanceTracer.
 */
package com.ralvador.tinker.aop

import com.ralvador.news.DqdApplicationLike
import com.ralvador.news.util.PerformanceConfig
import com.alvoro.core.Logger2
import com.networkbench.agent.impl.NBSAppAgent
import performance.PerformanceTracer
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect

@Aspect
class CustomTinkerLikeAop {

    @Around("call(* com.ralvador.tinker.CustomTinkerLike.init**(..))")
    fun getTime(joinPoint: ProceedingJoinPoint) {
        try {
            val funcName = joinPoint.signature.name
            val beginTime = System.currentTimeMillis()

            // 方法开始
            val tracerEnabled = PerformanceConfig.isTracerEnabled(DqdApplicationLike.requireApp())
            if (tracerEnabled) {
                NBSAppAgent.beginTracer(funcName)
            }
            try {
                joinPoint.proceed()
            } finally {
                if (tracerEnabled) {
                    NBSAppAgent.endTracer(funcName)
                }
            }

            val endTime = System.currentTimeMillis()
            val time = endTime - beginTime
            Logger2.info(
                "AppPerformance",
                "${funcName}方法耗时: $time [${PerformanceConfig.getStatusTag(DqdApplicationLike.requireApp())}]"
            )
            // 方法结束
            if (PerformanceConfig.isTracerEnabled(DqdApplicationLike.requireApp()) && time > 0) {
                val instance = PerformanceTracer.getInstance()
                instance?.recordDuration(funcName, time)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
