/*
 * Backs a donate screen with three observable results: rank details, the outcome of a gift reward
 * and the user's coin balance. Each load method fires one request whose success and error
 * callbacks write into the matching LiveData, which the getters expose for observers. The three
 * flows share no state and can run in any order. Failures differ by flow: rewards and details end
 * in null, while coin errors leave the balance unchanged.
 */
package com.ralvador.data.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.core.CoreApp
import com.ralvador.data.model.CoinListDetailModel
import com.ralvador.data.model.DonateModel
import com.ralvador.ext.JsonUtils
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.alvoro.core.Logger2
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import json.GsonProvider

class DataDonateModel(application: Application) : BaseViewModel(application) {

    private val detailData = MutableLiveData<CoinListDetailModel>()
    private val coinData = MutableLiveData<String>()
    private val donateData = MutableLiveData<DonateModel>()

    /**
     * Both branches store the result as is, so a null parse reaches observers as a null reward.
     */
    private fun setDonateResult(result: DonateModel?) {
        if (result == null) {
            donateData.value = null
        } else {
            donateData.value = result
        }
    }

    private fun onDonateError(error: VolleyError) {
        Logger2.instance.log("CoinHitListModel", "$error")
        donateData.value = null
    }

    /**
     * All three values are joined into the query unencoded; a null type or id becomes the text
     * null.
     */
    fun rewardDonate(type: String?, id: String?, giftId: String) {
        HttpClient.get(
            ApiConfig.Endpoints.baseUrl + "/v3/useract/app/goldreward/reward?type=" + type + "&id=" + id + "&gift_id=" + giftId,
            DonateTypeToken(),
            AppUtils.getRequestHeaders(CoreApp.getContext()),
            { result ->
                setDonateResult(result)
            },
            { error: VolleyError ->
                onDonateError(error)
            }
        )
    }

    /**
     * A null result is dropped, so observers keep the previous detail; only onDetailError clears
     * it to null.
     */
    private fun setDetailResult(result: CoinListDetailModel?) {
        if (result != null) {
            detailData.value = result
        }
    }

    private fun onDetailError(error: VolleyError) {
        Logger2.instance.log("CoinHitListModel", "$error")
        detailData.postValue(null)
    }


    fun getDetailData(): MutableLiveData<CoinListDetailModel> {
        return detailData
    }

    fun getDonateData(): MutableLiveData<DonateModel> {
        return donateData
    }

    fun getCoinData(): MutableLiveData<String> {
        return coinData
    }

    fun loadRankDetail(type: String?, id: String?) {
        HttpClient.get(
            ApiConfig.Endpoints.baseUrl + "/v3/useract/app/goldreward/getSingleRankDetail?type=" + type + "&id=" + id,
            CoinListDetailTypeToken(),
            AppUtils.getRequestHeaders(CoreApp.getContext()),
            { result ->
                setDetailResult(result)
            },
            { e ->
                onDetailError(e)
            }
        )
    }

    class DonateTypeToken : TypeToken<DonateModel>()

    class CoinListDetailTypeToken : TypeToken<CoinListDetailModel>()

    /**
     * The _t parameter carries the current time in milliseconds so each call's URL differs.
     */
    fun loadUserCoin() {
        HttpClient.getString(ApiConfig.Endpoints.coinUrl + "/app/coin/getUserCoin?_t=" + System.currentTimeMillis(),
            null,
            { response ->
                parseCoinResponse(response)
            }, { e ->
                onCoinError(e)
            })
    }

    // Expects {"code": 0, "data": {"coin": ...}}; unparsable JSON is ignored silently.
    private fun parseCoinResponse(response: String?) {
        // Empty or null text ends parsing before any JSON work, leaving coinData as it was.
        if (TextUtils.isEmpty(response)) return

        try {
            val jsonObject = try {
                GsonProvider.getSingletonGson()
                    .fromJson<JsonObject>(response, object : TypeToken<JsonObject>() {}.type)
            } catch (e: Exception) {
                null
            }

            // Every early return below leaves coinData unchanged, so observers only ever see a
            // balance from a successful response.
            if (jsonObject == null || !jsonObject.has("code")){
                return
            }
            val code = JsonUtils.getInt(jsonObject, "code")
            // Any code other than 0, such as {"code": 1}, is treated as failure.
            if (code == null || code != 0){
                return
            }
            if (!jsonObject.has("data")) {
                return
            }
            // The data field is read back as text and parsed again into its own object before coin
            // is looked up.
            val data = try {
                GsonProvider
                    .getSingletonGson()
                    .fromJson<JsonObject>(JsonUtils.getString(jsonObject, "data"),
                        object : TypeToken<JsonObject>() {}.type)
            } catch (e: Exception) {
                null
            }
            if (data == null || !data.has("coin")){
                return
            }

            coinData.value = JsonUtils.getString(data, "coin")
        } catch (e: Exception) {
            // Catches anything thrown outside the inner parses, such as by the JsonUtils reads,
            // and only prints it.
            e.printStackTrace()
        }

    }

    private fun onCoinError(e: VolleyError) {

    }
}
