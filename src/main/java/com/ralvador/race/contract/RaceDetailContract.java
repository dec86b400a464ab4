/*
 * Declares the race detail MVP contract: empty view and model interfaces and an abstract presenter
 * typed to the detail view.
 */
package com.ralvador.race.contract;

import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.BaseView;

public interface RaceDetailContract {

    interface IRaceDetailView extends BaseView {

    }

    interface IRaceDetailModel {

    }

    abstract class AbsRaceDetailPresenter extends BasePresenter<IRaceDetailView> {

    }
}
