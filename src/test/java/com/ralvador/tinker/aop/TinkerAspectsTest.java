/*
 * Calls the ClickInterceptor and CustomTinkerLikeAop advices directly with join points built by
 * joinPoint, whose closure counts each proceed in runs and then runs a given body. The click tests
 * set the current and required login states in ApiConfig.AppConstant and check whether the handler
 * ran or the login screen was started instead. The init test checks that both steps proceed and
 * that a throwing step does not escape getTime. tearDown resets both states to 0 because they are
 * static and shared across tests.
 */
package com.ralvador.tinker.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralvador.news.H5VideoFullScreenActivityTest;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.tinker.CustomTinkerLike;
import com.ralvador.usercenter.ui.LoginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Modifier;

/**
 * The click gate and the init timing, each advice called with a join point as woven code would call it
 * (the build weaves no aspects).
 */
@RunWith(RobolectricTestRunner.class)
public class TinkerAspectsTest {
    /**
     * Counts proceeds across every join point built within one test.
     */
    private int runs;

    @After
    public void tearDown() {
        ApiConfig.AppConstant.currentLoginState = 0;
        ApiConfig.AppConstant.requiredLoginState = 0;
    }

    /**
     * kind is METHOD_EXECUTION or METHOD_CALL; the signature is public void name() declared on
     * type, with no parameters.
     */
    private ProceedingJoinPoint joinPoint(Class<?> type, String name, String kind, Runnable body) {
        Factory factory = new Factory("TinkerAspectsTest.java", TinkerAspectsTest.class);
        JoinPoint.StaticPart part = factory.makeSJP(kind,
                factory.makeMethodSig(Modifier.PUBLIC, name, type, new Class[0], new String[0], new Class[0], void.class), 1);
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) Factory.makeJP(part, this, this, new Object[0]);
        joinPoint.set$AroundClosure(new AroundClosure() {
            @Override
            public Object run(Object[] args) {
                // Counted before the body runs, so a body that throws is still counted.
                runs++;
                body.run();
                return null;
            }
        });
        return joinPoint;
    }

    private ProceedingJoinPoint click() {
        // The body is empty; only whether the click proceeded matters.
        return joinPoint(View.OnClickListener.class, "onClick", JoinPoint.METHOD_EXECUTION, () -> { });
    }

    @Test
    public void aClickBelowTheRequiredLoginOpensTheLoginInstead() throws Throwable {
        H5VideoFullScreenActivityTest.routeFromThisApp();
        // Required state 1 while the current state stays at 0, so the gate should block the click.
        ApiConfig.AppConstant.requiredLoginState = 1;
        new ClickInterceptor().interceptOnClick(click());
        // Zero runs means the click handler was never proceeded to.
        assertEquals(0, runs);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aClickAtTheRequiredLoginRunsTheHandler() throws Throwable {
        ApiConfig.AppConstant.currentLoginState = 1;
        ApiConfig.AppConstant.requiredLoginState = 1;
        new ClickInterceptor().interceptOnClick(click());
        assertEquals(1, runs);
        // When the gate passes, no login screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anInitStepRunsOnceAndItsFailureDoesNotStopTheStart() {
        // Sets the tracer_enabled preference to true before the advice runs.
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("tracer_enabled", true).apply();
        CustomTinkerLikeAop aop = new CustomTinkerLikeAop();
        aop.getTime(joinPoint(CustomTinkerLike.class, "initSdk", JoinPoint.METHOD_CALL, () -> { }));
        // This body throws; the test only completes if getTime does not let the exception out, and
        // runs of 2 shows both steps proceeded.
        aop.getTime(joinPoint(CustomTinkerLike.class, "initPush", JoinPoint.METHOD_CALL, () -> {
            throw new IllegalStateException("no push");
        }));
        assertEquals(2, runs);
    }
}
