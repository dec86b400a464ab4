package json

import com.google.gson.Gson

/** The one Gson instance the app shares. */
object GsonProvider {

    private val gson: Gson by lazy { Gson() }

    @JvmStatic
    fun getSingletonGson(): Gson = gson

    @JvmStatic
    fun gson(): Gson = gson
}
