/*
 * Gives Gson the AdsModel type used to parse the ad JSON.
 */
package com.ralvador.news

import com.ralvador.ads.sdk.model.AdsModel
import com.google.gson.reflect.TypeToken

internal class AdsModelTypeToken : TypeToken<AdsModel>()
