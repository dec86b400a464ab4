// Stand-in for ActivityRouter (com.github.mzule.activityrouter:annotation): route patterns of an activity.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Router {
    String[] value() default {};

    String[] stringParams() default {};

    String[] intParams() default {};

    String[] longParams() default {};

    String[] booleanParams() default {};

    String[] shortParams() default {};

    String[] floatParams() default {};

    String[] doubleParams() default {};

    String[] byteParams() default {};

    String[] charParams() default {};

    String[] transfer() default {};
}
