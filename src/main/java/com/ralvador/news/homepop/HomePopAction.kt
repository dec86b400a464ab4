/*
 * Groups runtime-retained annotation classes, each holding integer constants in a named companion
 * object, so values are read as, for example, HomePopAction.Action.first.
 */
package com.ralvador.news.homepop

class HomePopAction {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Action {
        companion object ActionValues {
            /**
             * These are var, so any caller can reassign them at runtime.
             */
            var first = 1
            var second = 2
            var third = 3
            var fourth = 4
            /**
             * fifth is 0 rather than 5, out of sequence with first through fourth.
             */
            var fifth = 0
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class LaunchState {
        companion object LaunchValues {
            var first = 1
            var second = 2
            var third = 0
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class TeenagerState {
        companion object TeenagerValues {
            var first = 1
            /**
             * second is 3, so 2 is not among the TeenagerState values.
             */
            var second = 3

        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class PopAdsState {
        companion object PopAdsValues {
            var first = 1
            var second = 2
            var third = 3

        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class RedPackageState {
        companion object RedPackageValues {
            var first = 1
            var second = 2
            var third = 3

        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class CheckVersionState {
        companion object CheckVersionValues {
            var first = 1
            var second = 2
            var third = 3

        }
    }
}
