// Stand-in for com.github.anzewei:parallaxbacklayout (not served): the activity annotation.
package com.github.anzewei.parallaxbacklayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {

    Edge edge() default Edge.LEFT;

    enum Edge {
        LEFT, RIGHT, TOP, BOTTOM
    }
}
