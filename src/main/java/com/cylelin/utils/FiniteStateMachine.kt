/*
 * Keeps one current state and moves it along edges, each labelled with an event, that were
 * registered ahead of time. The outer class only forwards calls to a StateGraph. That graph holds
 * the edges in a nested map from source state to event to target state. A transit with an event
 * that has no edge from the current state leaves the state unchanged and returns false.
 */
package com.cylelin.utils

class FiniteStateMachine<T, W>(var graph: StateGraph<T, W>) {

    companion object {
        @JvmField
        val TAG: String = "FiniteStateMachine"

        fun <T, W> create(initialState: T): FiniteStateMachine<T, W> {
            val stateGraph = StateGraph<T, W>(initialState)
            return FiniteStateMachine<T, W>(stateGraph)

        }
    }

    fun addStateTransition(from: T, event: W, to: T) {
        graph.addTransitionStateWithEvent(from, event, to)
    }

    fun state(): T {
        return graph.currentState
    }

    fun transit(event: W): Boolean {
        return graph.transitState(event)

    }

    class StateGraph<T, W>(var currentState: T) {

        val states: HashMap<T, HashMap<W, T>> = HashMap<T, HashMap<W, T>>()

        private fun isValidTransition(event: W): Boolean {
            if (states.get(currentState) != null) {
                return (states.get(currentState)!!.containsKey(event))

            } else {
                return false
            }

        }

        fun addTransitionStateWithEvent(from: T, event: W, to: T) {
            // A second add with the same from and event overwrites the earlier target, so one
            // event never branches to two states.
            if (!states.containsKey(from)) {
                states.put(from, HashMap())
            }
            states.get(from)?.put(event, to)
        }

        fun transitState(event: W): Boolean {
            if (isValidTransition(event)) {
                // Both non-null assertions hold because isValidTransition has just confirmed the
                // key. The log that follows prints the new state, not the old one.
                currentState = states.get(currentState)!!.get(event)!!
                Logger.iLog(TAG, "valid event that is  supported curState:${currentState}", null)
                return true

            } else {
                Logger.iLog(TAG, "Invalid event that is not supported by the state machine", null)

                return false
            }
        }
    }

}
