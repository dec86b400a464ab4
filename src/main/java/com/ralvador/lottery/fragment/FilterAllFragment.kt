/*
 * Builds the tab's view in code: a list that fills the height above a full-width confirm button.
 * The tab's data is the competitions entity and index that newInstance put into the arguments. The
 * adapter is bound to the same mData object that onConfirm and getData read, so check flags set on
 * those entities show up in both.
 */
package com.ralvador.lottery.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.lottery.R
import com.ralvador.lottery.activity.FilterActivity
import com.ralvador.lottery.adapter.FilterAdapter
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.model.lottery.ScoreListModel

/**
 * One tab of the score filter: the competitions of one list (hot and other) in rows of four
 * cells. A tap flips a competition's check on the entity itself, so [getData] hands back the
 * list with the user's choice; the confirm button hands the checked competitions (id to name)
 * and this tab to the filter screen.
 */
class FilterAllFragment : BaseFragment() {

    private var mData: ScoreListModel.CompetitionsEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or missing data fall back to an empty entity, so mData is never null
        // once onCreate has run.
        mData = arguments?.getParcelable(KEY_DATA) ?: ScoreListModel.CompetitionsEntity()
        // The adapter needs both lists non-null.
        mData?.run {
            if (hot == null) hot = ArrayList()
            if (other == null) other = ArrayList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.id = R.id.filter_list
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        // Without arguments the tab index is 0; the same default is used again when confirming.
        val adapter = FilterAdapter(arguments?.getInt(KEY_INDEX) ?: 0)
        mData?.let { adapter.bindData(it) }
        recyclerView.adapter = adapter
        // Zero height with weight 1 lets the list take all the space the button leaves.
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val confirm = Button(inflater.context)
        confirm.id = R.id.filter_confirm
        confirm.setText(R.string.filter_confirm)
        confirm.setOnClickListener { onConfirm() }
        root.addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    private fun onConfirm() {
        // Maps competition id to name, hot list first, then other.
        val ids = HashMap<String, String>()
        mData?.let { data ->
            for (entity in (data.hot.orEmpty() + data.other.orEmpty())) {
                // Only check == 1 counts, and entries without an id are skipped. If an id appears
                // in both lists, the later name wins; for example, hot {id "7", name null} then
                // other {id "7", name "Cup"} gives {"7": "Cup"}.
                if (entity.check == 1 && entity.id != null) {
                    // A missing name is sent as an empty string.
                    ids[entity.id!!] = entity.name ?: ""
                }
            }
        }
        (activity as? FilterActivity)?.onConfirmClick(ids, arguments?.getInt(KEY_INDEX) ?: 0)
    }

    /**
     * Returns mData itself, so any check changes made by the user are included.
     */
    fun getData(): ScoreListModel.CompetitionsEntity? = mData

    companion object {
        private const val KEY_INDEX = "index"
        private const val KEY_DATA = "data"
        private const val KEY_MATCH_TAB = "match_tab"
        private const val KEY_FROM_MATCH = "from_match"

        /**
         * All four values go into the arguments, which the fragment keeps when it is recreated.
         */
        @JvmStatic
        fun newInstance(index: Int, data: ScoreListModel.CompetitionsEntity?, matchTab: String?, fromMatch: Boolean): FilterAllFragment {
            val fragment = FilterAllFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_INDEX, index)
                putParcelable(KEY_DATA, data)
                putString(KEY_MATCH_TAB, matchTab)
                putBoolean(KEY_FROM_MATCH, fromMatch)
            }
            return fragment
        }
    }
}
