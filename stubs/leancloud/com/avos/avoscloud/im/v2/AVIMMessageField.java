// Stand-in for the LeanCloud IM SDK (cn.leancloud avoscloud, not served): the wire name of a message field.
package com.avos.avoscloud.im.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AVIMMessageField {
    String name();
}
