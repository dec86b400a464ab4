/*
 * Tests how the MVP base fragment ties its presenter to the fragment's view lifecycle. The
 * presenter holds the fragment once the view is created and drops it when the fragment is removed.
 * The fragment returns a bare View so that a view lifecycle exists without any layout.
 */
package com.ralvador.mvpframework.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.mvpframework.factory.CreatePresenter;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application and an empty presenter, so only the base fragment's attach and
 * detach are under test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbstractMvpFragmentTest {

    public interface ListView extends BaseView {
    }

    public static class ListPresenter extends BasePresenter<ListView> {
    }

    /**
     * onCreateView must return a view; a bare View is enough for the presenter to attach.
     */
    @CreatePresenter(ListPresenter.class)
    public static class ListFragment extends AbstractMvpFragment<ListView, ListPresenter> implements ListView {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    @Test
    public void presenterHoldsTheFragmentFromViewCreatedToDestroyView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        // commitNow runs the fragment through view creation synchronously before the presenter is
        // read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListPresenter presenter = fragment.getMvpPresenter();

        assertSame(fragment, presenter.getMvpView());
        // Removing and committing at once runs the fragment's view teardown, after which the
        // presenter's view is null.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(presenter.getMvpView());
    }
}
