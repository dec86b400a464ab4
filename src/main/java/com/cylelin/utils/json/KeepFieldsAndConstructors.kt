package com.cylelin.utils.json

/**
 * Marks classes whose fields and constructors are read by reflection (JSON), so shrinkers keep them.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class KeepFieldsAndConstructors
