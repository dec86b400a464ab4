/*
 * Implements the detail contract's model interface and declares no members of its own.
 */
package com.ralvador.race.model

import com.ralvador.race.contract.RaceDetailContract

class RaceDetailModel: RaceDetailContract.IRaceDetailModel{

}
