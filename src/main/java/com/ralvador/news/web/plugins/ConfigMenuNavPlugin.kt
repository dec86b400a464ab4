/*
 * Turns a web page's menu or text navigation config into a list of ConfigMenuNavModel and hands it
 * to a ResultListener. A payload with an "items" field is read as a list. Any other payload is
 * read as a single item and wrapped in a one-element list. Nothing is delivered when the payload
 * or the listener is null.
 */
package com.ralvador.news.web.plugins

import com.ralvador.ext.JsonUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.ralvador.news.web.model.ConfigMenuNavModel
import com.alvoro.core.Logger2
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import json.GsonProvider

/**
 * The wrapper and page interface are asserted non-null with !!, so passing null throws
 * NullPointerException during construction.
 */
class ConfigMenuNavPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?, private val mWebViewJsBridgeCallback: ResultListener?) : IWebviewPlugin(webviewWrapper!!, iPageInterface!!) {
    /**
     * Both names run the same handler, which never reads functionName.
     */
    override fun getName(): Array<String> {
        return arrayOf("configMenuNavigationItem", "configTextNavigationItem")
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        if (jsonObject == null) {
            return
        }
        Logger2.instance.log("ConfigMenuNavPlugin", "configMenuNavigationItem $jsonObject")
        try {
            if (mWebViewJsBridgeCallback == null) {
                return
            }
            // For example, {"text":"Share","type":"onMenuItemClicked"} has no items and yields a
            // one-element list, while {"items":[...]} yields the parsed array.
            val itemList: List<ConfigMenuNavModel>?
            if (jsonObject.has("items")) {
                val gson = GsonProvider.getSingletonGson()
                val items = JsonUtils.getString(jsonObject, "items")
                var parsedList: List<ConfigMenuNavModel>? = null
                if (items != null) {
                    try {
                        parsedList = gson.fromJson(items, object : TypeToken<List<ConfigMenuNavModel>>() {}.type)
                    } catch (e: Exception) {
                        // malformed items are passed on as null
                    }
                }
                // A missing string for "items" also leaves this null, and the listener still gets
                // called with it.
                itemList = parsedList
            } else {
                val gson = GsonProvider.getSingletonGson()
                var item: ConfigMenuNavModel? = null
                try {
                    item = gson.fromJson(jsonObject.toString(), object : TypeToken<ConfigMenuNavModel>() {}.type)
                } catch (e: Exception) {
                    // a malformed item is ignored
                }
                // Unlike the list path, a failed single parse returns without calling the
                // listener.
                if (item == null) {
                    return
                }
                val list = ArrayList<ConfigMenuNavModel>()
                list.add(item)
                itemList = list
            }
            // The listener may receive null, but only from the "items" path.
            mWebViewJsBridgeCallback.onResult(itemList)
        } catch (e: Exception) {
            // Any other failure, including one thrown by the listener, is printed and swallowed.
            e.printStackTrace()
        }
    }

    interface ResultListener {
        fun onResult(item: List<ConfigMenuNavModel>?)
    }
}
