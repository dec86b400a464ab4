package callback

import com.ralvador.library.perseus.callback.ResponseListener

/** The callbacks of a perseus request; a caller overrides the ones it needs. */
open class ResponseCallback<T> : ResponseListener<T>()
