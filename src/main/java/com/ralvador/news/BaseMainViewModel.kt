package com.ralvador.news

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ralvador.library.mvvm.BaseViewModel

class BaseMainViewModel(application: Application) : BaseViewModel(application) {
    val flag = MutableLiveData<Boolean>()
    /**
     * Void carries no payload. Observers receive null, and the update itself is the signal.
     */
    val refreshEvent = MutableLiveData<Void>()
    fun fireRefresh(){
        // setValue must be called on the main thread.
        refreshEvent.value = null
    }
    val navigateEvent = MutableLiveData<Void>()
    /** False while a list's horizontal scroller is dragged: the page's pull-to-refresh stays off until it is true again. */
    val looperScroller = MutableLiveData<Boolean>()
}
