package com.ralvador.news.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvador.news.model.SearchModel
import com.ralvador.news.model.gson.NewsGsonModel

/**
 * The search page's state: the rows shown before a search (the keyword history), the keyword, and
 * the hint and visibility of the search box in the news header. Group mode shows no history rows.
 */
class SearchViewModel : ViewModel() {

    @JvmField
    val listData = MutableLiveData<List<NewsGsonModel>>()

    @JvmField
    val keyword = MutableLiveData<String>()

    val searchHint = MutableLiveData<String>()

    val searchVisible = MutableLiveData<Boolean>()

    private val history = ArrayList<SearchModel>()

    fun setHistory(list: List<SearchModel>?) {
        history.clear()
        list?.let { history.addAll(it) }
    }

    /** The rows of the page before a search: the history keywords, newest first as stored. */
    fun loadDefaultData() {
        showHistory()
    }

    fun showHistory() {
        listData.value = history.map { item ->
            NewsGsonModel().apply { searchResult = item }
        }
    }

    fun clearHistory() {
        history.clear()
        showHistory()
    }

    /** The history is shown whole, so there is no further page of it. */
    fun loadMore(refresh: Boolean) {
        if (refresh) {
            showHistory()
        }
    }

    fun initGroupMode() {
        history.clear()
        listData.value = ArrayList()
    }
}
