/*
 * Builds a ProceedingJoinPoint by hand with the AspectJ runtime Factory: a method-execution static
 * part for open(), bound to this instance, with an AroundClosure that calls open(). Handing it to
 * AspectBehavior.weaveJoinPoint shows whether the advice proceeds exactly once and returns the
 * method's own result. runs counts the calls.
 */
package com.ralvador.tinker.aop;

import static org.junit.Assert.assertEquals;

import com.ralvador.tinker.annotations.BehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Test;

import java.lang.reflect.Modifier;

/**
 * The around-advice on @BehaviorTrace methods, called as woven code calls it (the build weaves no
 * aspects): the method runs once and its result comes back unchanged.
 */
public class AspectBehaviorTest {
    /**
     * JUnit makes a new instance per test, so the count starts at 0.
     */
    private int runs;

    @BehaviorTrace("open")
    public String open() {
        runs++;
        return "opened";
    }

    @Test
    public void aTracedMethodRunsOnceAndKeepsItsResult() throws Throwable {
        Factory factory = new Factory("AspectBehaviorTest.java", AspectBehaviorTest.class);
        // Signature of public String open() with no parameters, matching the method above.
        JoinPoint.StaticPart part = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig(Modifier.PUBLIC, "open", AspectBehaviorTest.class, new Class[0], new String[0], new Class[0], String.class), 24);
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) Factory.makeJP(part, this, this, new Object[0]);
        // proceed() runs this closure, so the advice reaches open() only through it.
        joinPoint.set$AroundClosure(new AroundClosure() {
            @Override
            public Object run(Object[] args) {
                return open();
            }
        });

        Object result = new AspectBehavior().weaveJoinPoint(joinPoint);

        assertEquals("opened", result);
        // One run means the advice proceeded exactly once.
        assertEquals(1, runs);
    }
}
