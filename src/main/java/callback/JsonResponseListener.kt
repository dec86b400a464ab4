package callback

import com.google.gson.reflect.TypeToken
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.Converter
import com.ralvador.library.perseus.converter.GsonConverter

/** The callbacks of a perseus request whose answer is read as JSON into the token's type. */
open class JsonResponseListener<T>(private val token: TypeToken<T>) : ResponseListener<T>() {

    override fun converter(): Converter<T>? = GsonConverter(token)
}
