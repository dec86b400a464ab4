/*
 * Tests how the MVP base activity creates and links a presenter. The CreatePresenter annotation
 * names the presenter class; the activity attaches itself as that presenter's view while alive and
 * detaches on destroy. An activity without the annotation gets neither a presenter nor a presenter
 * factory.
 */
package com.ralvador.mvpframework.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application, so only the classes below and the MVP base are exercised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbstractMvpActivityTest {

    /**
     * An empty view interface, which both test activities implement as the presenter's view type.
     */
    public interface ScoreView extends BaseView {
    }

    public static class ScorePresenter extends BasePresenter<ScoreView> {
    }

    /**
     * The annotation is the only difference from PlainActivity, so any difference in presenter
     * behaviour comes from it.
     */
    @CreatePresenter(ScorePresenter.class)
    public static class ScoreActivity extends AbstractMvpActivity<ScoreView, ScorePresenter> implements ScoreView {
    }

    public static class PlainActivity extends AbstractMvpActivity<ScoreView, ScorePresenter> implements ScoreView {
    }

    @Test
    public void declaredPresenterIsAttachedWhileTheScreenLives() {
        // Only create() runs; the presenter is already attached at that point, before start or
        // resume.
        ActivityController<ScoreActivity> controller = Robolectric.buildActivity(ScoreActivity.class).create();
        ScorePresenter presenter = controller.get().getMvpPresenter();

        assertSame(controller.get(), presenter.getMvpView());
        // After destroy the presenter obtained earlier no longer holds the activity.
        controller.destroy();
        assertNull(presenter.getMvpView());
    }

    @Test
    public void screenWithoutDeclarationHasNoPresenter() {
        ActivityController<PlainActivity> controller = Robolectric.buildActivity(PlainActivity.class).create();

        // Without the annotation both the presenter and its factory stay null after create.
        assertNull(controller.get().getMvpPresenter());
        assertNull(controller.get().getPresenterFactory());
    }
}
