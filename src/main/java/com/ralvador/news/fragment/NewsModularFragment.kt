/*
 * Builds a RecyclerView for one tab, fetches the tab's api as raw JSON each time the view is
 * created, and turns each element of its data array into an article or a module row. The mixed
 * list then goes to NewsModularClickAdapter in the answer's order. onCreate reads the tab model
 * from the arguments before onCreateView calls request, and the top padding comes from the
 * paddingTop argument that newInstance stores.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Listeners
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.model.gson.NewsModularModel
import com.ralvador.news.twolevel.OnTwoLevelRefreshListener

/**
 * A modular ("basement") tab: its api answers {"data": [module, ...]}; a module whose moduleType is
 * "news" is an article (NewsGsonModel), any other a NewsModularModel row.
 */
class NewsModularFragment : BaseFragment() {
    var modularAdapter: NewsModularClickAdapter? = null
    private var model: TabsDbModel? = null
    private var twoLevelRefreshListener: OnTwoLevelRefreshListener? = null

    fun setTwoLevelRefreshListener(listener: OnTwoLevelRefreshListener?) {
        twoLevelRefreshListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = arguments?.getParcelable("model")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = RecyclerView(inflater.context)
        view.layoutManager = LinearLayoutManager(inflater.context)
        view.setPadding(0, arguments?.getInt("paddingTop") ?: 0, 0, 0)
        modularAdapter = NewsModularClickAdapter(this, requireActivity(), view)
        view.adapter = modularAdapter
        request()
        return view
    }

    private fun request() {
        // A tab with no model or no api makes no request, and the list stays empty.
        val api = model?.api ?: return
        addRequest(GsonRequest(api, JsonObject::class.java, header, Listeners.ResponseListener<JsonObject> { response ->
            if (activity == null) return@ResponseListener
            val items = ArrayList<Any>()
            // A missing data array yields no rows, yet setData is still called, with an empty
            // list.
            response?.getAsJsonArray("data")?.forEach {
                // An element without moduleType gets a null type and is read as a
                // NewsModularModel.
                val type = it.asJsonObject.get("moduleType")?.asString
                // Articles are parsed with the type from ParseNewsModularGsonToken1 rather than a
                // class literal.
                items.add(if (type == "news") Gson().fromJson<NewsGsonModel>(it, ParseNewsModularGsonToken1().type)
                          else Gson().fromJson(it, NewsModularModel::class.java))
            }
            modularAdapter?.setData(items)
        }, null))
    }

    companion object {
        @JvmStatic
        fun newInstance(data: TabsDbModel?, position: Int, paddingTop: Int, newsPageType: String): NewsModularFragment {
            val fragment = NewsModularFragment()
            val args = Bundle()
            args.putParcelable("model", data)
            args.putInt("position", position)
            args.putInt("paddingTop", paddingTop)
            args.putString("newsPageType", newsPageType)
            fragment.arguments = args
            return fragment
        }
    }
}
