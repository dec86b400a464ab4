/*
 * Declares the race video MVP contract: empty view and model interfaces and an abstract presenter
 * typed to the video view.
 */
package com.ralvador.race.contract;

import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.BaseView;

public interface RaceVideoContract {

    interface IRaceVideoView extends BaseView {

    }

    interface IRaceVideoModel {

    }

    abstract class AbsRaceVideoPresenter extends BasePresenter<IRaceVideoView> {

    }
}
