package com.ralvador.match.model

import com.ralvador.news.entity.MatchEntity

class MatchPlayingConstant {

    companion object {
        /**
         * Shared process-wide and keyed by match_id. A later entity with the same id replaces the
         * earlier one.
         */
        private val sData: HashMap<Long, MatchEntity> = HashMap()

        fun addData(matchEntity: MatchEntity?) {
            // Null input is ignored.
            matchEntity ?: return
            sData[matchEntity.match_id] = matchEntity
        }

        fun delAllData() {
            sData.clear()
        }

        fun delData(matchId: Long) {
            sData.remove(matchId)
        }

        /**
         * Returns the shared map itself, so caller changes alter the stored data.
         */
        fun getData(): HashMap<Long, MatchEntity> {
            return sData
        }
    }
}
