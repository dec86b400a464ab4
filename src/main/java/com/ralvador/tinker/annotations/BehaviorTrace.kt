/*
 * Declares a runtime-retained annotation with one string value, usable on functions and property
 * getters or setters.
 */
package com.ralvador.tinker.annotations

/**
 * 自定义的 BehaviorTrace 注解，标记需要追踪的方法。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
annotation class BehaviorTrace(val value: String)
