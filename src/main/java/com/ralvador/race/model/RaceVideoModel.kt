/*
 * Implements the video contract's model interface and declares no members of its own.
 */
package com.ralvador.race.model

import com.ralvador.race.contract.RaceVideoContract

class RaceVideoModel : RaceVideoContract.IRaceVideoModel {
}
