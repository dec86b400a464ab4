package com.ralvador.race.presenter

import com.ralvador.race.contract.RaceVideoContract

/**
 *
 * desc: race video presenter impl class
 *
 */
class RaceVideoPresenter : RaceVideoContract.AbsRaceVideoPresenter() {

}
