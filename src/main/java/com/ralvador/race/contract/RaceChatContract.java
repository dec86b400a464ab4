/*
 * Declares the race chat MVP contract: empty view and model interfaces and an abstract presenter
 * bound to that view.
 */
package com.ralvador.race.contract;

import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.BaseView;

public interface RaceChatContract {

    interface IRaceChatView extends BaseView {

    }

    interface IRaceChatModel {

    }

    abstract class AbsRaceChatPresenter extends BasePresenter<IRaceChatView> {

    }
}
