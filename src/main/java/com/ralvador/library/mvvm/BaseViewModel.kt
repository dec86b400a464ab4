/*
 * Base AndroidViewModel that gives subclasses a per-instance request tag, common headers, a
 * loading flag and a message LiveData. It cancels work held by that request when the ViewModel is
 * cleared.
 */
package com.ralvador.library.mvvm

import android.app.Application

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralvador.core.CoreApp
import com.ralvador.news.util.AppUtils

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The name joins the class name with the creation time, so instances created at different
     * times get different names.
     */
    @JvmField
    protected var request: Request2 = Request2(this@BaseViewModel.javaClass.name + System.currentTimeMillis())

    protected val headers: Map<String, String>
        get() = AppUtils.getCommonHeaders(CoreApp.getContext())

    var loading = ObservableBoolean()
    private var message = MutableLiveData<String>()

    val getMessage: LiveData<String>
        get() = message

    /**
     * Replacing the holder means observers of the earlier object receive no further messages.
     */
    protected var messageData: MutableLiveData<String>
        get() = message
        set(value) {
            message = value
        }

    override fun onCleared() {
        super.onCleared()
        request.cancelAll()
    }

}
