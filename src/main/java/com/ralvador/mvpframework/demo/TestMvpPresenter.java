package com.ralvador.mvpframework.demo;

/** The MVP sample's presenter: a button press is answered with a message on the attached view. */
public class TestMvpPresenter extends TestMvpContract.Presenter {
    static final String MESSAGE = "MVP presenter answered";

    @Override
    public void onButtonClick() {
        if (getMvpView() != null) {
            getMvpView().test(MESSAGE);
        }
    }
}
