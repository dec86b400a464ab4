package com.ralvador.library.mvvm

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives the ViewModelProvider of an activity or fragment (a view's context is unwrapped to its
 * activity); AndroidViewModels get their Application from the owner's default factory.
 */
class ViewModelHelper {
    companion object {
        @JvmStatic
        fun of(owner: ViewModelStoreOwner): ViewModelProvider = ViewModelProvider(owner)

        /** The provider of this owner's own store (a fragment's view models live as long as it). */
        @JvmStatic
        fun provider(owner: ViewModelStoreOwner): ViewModelProvider = of(owner)

        @JvmStatic
        fun getProvider(context: Context): ViewModelProvider {
            var current: Context? = context
            while (current !is ViewModelStoreOwner && current is ContextWrapper) {
                current = current.baseContext
            }
            return of(current as? ViewModelStoreOwner ?: throw IllegalArgumentException("no activity behind $context"))
        }
    }
}
