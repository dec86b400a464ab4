/*
 * Concrete subclass of AbsRaceDetailPresenter that adds no members of its own.
 */
package com.ralvador.race.presenter

import com.ralvador.race.contract.RaceDetailContract

class RaceDetailPresenter : RaceDetailContract.AbsRaceDetailPresenter() {

}
