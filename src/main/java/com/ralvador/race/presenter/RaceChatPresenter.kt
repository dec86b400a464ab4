package com.ralvador.race.presenter

import com.ralvador.race.contract.RaceChatContract

/**
 *
 * desc: race chat presenter impl class
 *
 */
class RaceChatPresenter : RaceChatContract.AbsRaceChatPresenter() {

}
