package com.ralvador.mvpframework.demo;

import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.view.MvpView;

/** The MVP sample: the view shows a message, its presenter answers the button. */
public interface TestMvpContract {

    interface ITestMvpView extends MvpView {
        void test(String msg);
    }

    abstract class Presenter extends MvpPresenter<ITestMvpView> {
        /** The sample's button was pressed. */
        public abstract void onButtonClick();
    }
}
