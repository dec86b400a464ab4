package com.ralvador.tinker.aop

import com.ralvador.tinker.annotations.BehaviorTrace
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.MethodSignature

/**
 * 使用 AOP 技术实现对方法调用的动态拦截和处理。通过切面编程，可以在方法执行前后插入自定义逻辑，常用于监控、日志记录、性能分析、安全检查等场景。
 */
@Aspect
class AspectBehavior { // 使用 @Pointcut 注解来定义一个切点（methodAnnotatedWithBehaviorTrace()）。这个切点用于标识哪些方法需要被拦截。在这个例子中，切点捕获了所有被 @BehaviorTrace 注解标注的方法。@Pointcut("execution(@com.ralvador.tinker.annotations.BehaviorTrace * *(..))") 的含义是：捕获所有带有 @BehaviorTrace 注解的方法。
    @Pointcut("execution(@com.ralvador.tinker.annotations.BehaviorTrace * *(..))")
    fun methodAnnotatedWithBehaviorTrace() {
    }
    // 使用 @Around 注解，定义了一个环绕通知（weaveJoinPoint(joinPoint: ProceedingJoinPoint)）。环绕通知允许在目标方法执行之前和之后添加代码，甚至可以选择是否继续执行目标方法。ProceedingJoinPoint 参数允许了代码在切点方法执行前后进行操作，并通过 proceed() 方法继续执行目标方法。
    @Around("methodAnnotatedWithBehaviorTrace()")
    fun weaveJoinPoint(joinPoint: ProceedingJoinPoint): Any? {
        // This stays null until the target returns; an exception from the cast or the target
        // is passed on to the caller.
        var result: Any? = null
        // 通过反射获取方法的签名、注解以及方法名称，并在方法执行前后各取一次时间戳。
        try {
            // The pointcut matches only method executions, so this cast expects a MethodSignature.
            val signature = joinPoint.signature as MethodSignature
            val method = signature.method
            val behaviorTrace = method.getAnnotation(BehaviorTrace::class.java)
            val className = signature.declaringType.simpleName
            val methodName = signature.name

            val startTime = System.currentTimeMillis()
            // The target method runs here exactly once, and its return value is passed back
            // unchanged.
            result = joinPoint.proceed()
            val endTime = System.currentTimeMillis()

            if (behaviorTrace == null) {
                return result
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            throw e
        }


        return result
    }
}
