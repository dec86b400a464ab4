/*
 * Keeps a match filter settings model, loaded from AppSettings when the view model is created,
 * edits it and posts it to the tab settings endpoint. Callers go through update, which applies a
 * new sport type mask and removes one competition or team entry before calling submitSettings.
 * submitSettings turns the model into request parameters, uses the loading flag to reject
 * overlapping sends, and on success marks the state saved and writes the model back to
 * AppSettings.
 */
package com.ralvador.match.viewModel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.core.CoreApp
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.match.R
import com.ralvador.news.model.BaseModel
import com.ralvador.news.model.MatchBlockModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.Logger2
import java.util.concurrent.atomic.AtomicBoolean

class MatchFilterBottomSheetViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        private const val TAG = "MatchFilterBottomSheetViewModel"
    }

    private val resultLiveData = MutableLiveData<String>()
    /**
     * Set to true only by a successful submit and never cleared here, so isSaved stays true once
     * any save has gone through.
     */
    private var saved = AtomicBoolean(false)
    private var block: MatchBlockModel? = null

    init {
        block = AppSettings.getInstance().getMatchBlockModel(application)
    }

    val result: MutableLiveData<String>
        get() = resultLiveData

    /**
     * Replaces a missing stored model with an empty one, so the code below always works on a model
     * even though the return type stays nullable.
     */
    fun getBlock(): MatchBlockModel? {
        if (block == null) {
            block = MatchBlockModel()
        }
        return block
    }

    val isSaved: Boolean
        get() = saved.get()

    /**
     * A negative sport_types, the default, leaves block_value unchanged, and null data skips
     * removal. Edits land in the in-memory model before sending and stay there whatever the
     * outcome; only the success path persists them.
     */
    fun update(sport_types: Int = -1, data: MatchBlockModel? = null, callback: ((Boolean) -> Unit)? = null) {
        val model = getBlock()
        if (sport_types >= 0 && model != null) {
            model.block_value = sport_types
        }
        val list = model?.list
        data?.let {
            val iterator = list?.iterator()
            while ((iterator != null) && iterator.hasNext()) {
                val matchBlockModel: MatchBlockModel = iterator.next()
                // An entry is dropped when its competition id equals data's non-empty competition
                // id, otherwise when its team id equals data's non-empty team id. For example,
                // data with an empty competition id and team id "3" removes every entry for team
                // 3. Removal goes through the iterator so the list can change during the walk.
                if (it?.competition_id == matchBlockModel.competition_id && !TextUtils.isEmpty(
                    it.competition_id
                )
                ) {
                    iterator.remove()
                } else if (it?.team_id == matchBlockModel.team_id && !TextUtils.isEmpty(it.team_id)
                ) {
                    iterator.remove()
                }
            }
        }
        // 球队、赛事都已清空时，把 TYPE_MATCH_TEAM 从 Block_value 中去除
        if ((list != null) && list.isEmpty()) {
            // The subtraction runs only when the bit is set, so it clears exactly that bit and
            // leaves the other flags intact.
            if ((model!!.block_value and MatchBlockModel.TYPE_MATCH_TEAM) == MatchBlockModel.TYPE_MATCH_TEAM) {
                Logger2.log(TAG, "球队、赛事清空的情况")
                model.block_value = model.block_value - MatchBlockModel.TYPE_MATCH_TEAM
            }
        }
        submitSettings(callback)
    }

    private fun submitSettings(callback: ((Boolean) -> Unit)?) {
        // While a request is in flight this returns without sending and reports false to the
        // callback, so that caller learns its change was not submitted.
        if (loading.get()) {
            callback?.invoke(false)
            return
        }
        val params = LinkedHashMap<String, String>()

        val block_value = getBlock()?.block_value
        block_value?.let {
            params["sport_types"] = it.toString()
        }

        val list = getBlock()?.list
        // With a null or empty list the four list keys are left out, and only sport_types is sent.
        if (!list.isNullOrEmpty()) {
            val competitionIds = StringBuffer()
            val competitionNames = StringBuffer()
            val teamIds = StringBuffer()
            val teamNames = StringBuffer()
            list.forEach {
                if (!TextUtils.isEmpty(it?.competition_id)) {
                    // A comma goes only between values, so ids "12" then "34" give "12,34". An
                    // empty field is skipped for that field alone, so the four strings need not
                    // line up position by position.
                    if (!competitionIds.toString().endsWith(",") && competitionIds.isNotEmpty()) {
                        competitionIds.append(",")
                    }
                    competitionIds.append(it.competition_id)
                }
                if (!TextUtils.isEmpty(it?.competition_name)) {
                    if (!competitionNames.toString().endsWith(",") && competitionNames.isNotEmpty()) {
                        competitionNames.append(",")
                    }
                    competitionNames.append(it.competition_name)
                }
                if (!TextUtils.isEmpty(it?.team_id)) {
                    if (!teamIds.toString().endsWith(",") && teamIds.isNotEmpty()) {
                        teamIds.append(",")
                    }
                    teamIds.append(it.team_id)
                }
                if (!TextUtils.isEmpty(it?.team_name)) {
                    if (!teamNames.toString().endsWith(",") && teamNames.isNotEmpty()) {
                        teamNames.append(",")
                    }
                    teamNames.append(it.team_name)
                }
            }

            params["competition_ids"] = competitionIds.toString()
            params["competition_names"] = competitionNames.toString()
            params["team_ids"] = teamIds.toString()
            params["team_names"] = teamNames.toString()
        }
        val url = ApiConfig.Endpoints.BASE_URL + "/data/tab_setting/set"
        // Set before sending and cleared in both handlers, which lets the early return above
        // reject overlapping submits.
        loading.set(true)
        request.send(
            url, params, BaseModel::class.java, AppUtils.getHeaders(CoreApp.getContext()),
            { t ->
                loading.set(false)
                saved.set(true)
                callback?.invoke(true)
                AppSettings.getInstance().saveMatchBlockModel(getApplication(), getBlock())
            },
            { error ->
                loading.set(false)
                callback?.invoke(false)
                val e = AppUtils.parseError(error)
                // Falls back to the generic failure text when the error cannot be parsed or has no
                // message.
                if (e == null || TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.show(CoreApp.getContext().getString(R.string.request_fail))
                } else {
                    ToastUtils.show(e.getMessage())
                }
            }
        )
    }
}
