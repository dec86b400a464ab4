/*
 * Process-wide singleton holding a card count that can be spent at most once per initCardCount
 * call. After each spend it tells every registered listener how many cards remain. Listeners are
 * stored by the hash of their tag.
 */
package com.ralvador.race

import android.util.SparseArray

class RaceCardCenter private constructor() {

    private var cardCount = 0
    private var isUsed = false

    private val callbacks = SparseArray<OnCardUsedCallback>()

    fun canUseCard(): Boolean {
        return cardCount > 0 && !isUsed
    }

    fun initCardCount(cardCount: Int) {
        this.cardCount = cardCount
        this.isUsed = false
    }

    fun register(tag: Any, callback: OnCardUsedCallback) {
        // The key is only the hash code, so a later tag with an equal hash replaces the earlier
        // callback, and unregistering any tag with that hash removes it.
        val hashCode = tag.hashCode()
        callbacks.put(hashCode, callback)
    }

    fun unregister(tag: Any) {
        val hashCode = tag.hashCode()
        callbacks.remove(hashCode)
    }

    /**
     * Example: after initCardCount(2), the first use() leaves 1 and sets isUsed. A second use()
     * then does nothing until initCardCount is called again.
     */
    fun use() {
        if (canUseCard()) {
            cardCount--
            isUsed = true
            for (i in 0 until callbacks.size()) {
                callbacks.get(callbacks.keyAt(i)).onCardUsed(cardCount)
            }
        }
    }

    companion object {
        @JvmStatic val default: RaceCardCenter
            get() = Holder.INSTANCE

        private object Holder {
            val INSTANCE = RaceCardCenter()
        }
    }

    interface OnCardUsedCallback {
        fun onCardUsed(remain: Int)
    }
}
