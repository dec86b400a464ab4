/*
 * Puts a strip of explanations above the list that PkListFragment builds, and PkListFragment does
 * the loading, paging and empty text. onCreateView stacks the strip over the list. parse fills the
 * strip from the first page's desc and returns the page's members and next link. Each subclass
 * supplies only firstUrl and explanFlag.
 */
package com.ralvador.group.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.gson.Gson
import com.ralvador.group.adapter.UserRankingAdapter
import com.ralvador.group.view.FansRankingExplanView
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter
import com.ralvador.news.model.FollowListModel
import com.ralvador.news.model.RelationshipModel
import com.ralvador.news.util.UserProfileNavigator

/**
 * A page of a circle's fans ranking: the members (FollowListModel's data, best first) under the
 * ranking's explanations (its desc, one FansRankingExplanView each, in the look explanFlag names).
 * A member opens the user's page.
 */
abstract class FansRankingListFragment : PkListFragment<RelationshipModel>() {

    /**
     * The strip above the list. It is null while there is no view, and parse then leaves the
     * explanations alone.
     */
    private var explanations: LinearLayout? = null

    /** FansRankingExplanView.FANS_RANKING_EXPLAN_NORMAL (the text alone) or _CIRCLE (title and text). */
    protected abstract val explanFlag: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        val explanations = LinearLayout(requireContext())
        explanations.orientation = LinearLayout.VERTICAL
        // Stored before super.onCreateView, because that call starts the first load whose parse
        // fills this strip.
        this.explanations = explanations
        root.addView(explanations, LinearLayout.LayoutParams(-1, -2))
        // Height 0 with weight 1, so the list takes whatever height the wrapped explanations
        // leave.
        root.addView(super.onCreateView(inflater, container, savedInstanceState), LinearLayout.LayoutParams(-1, 0, 1f))
        return root
    }

    override fun createAdapter(rowClick: View.OnClickListener): LoadMoreRecyclerViewAdapter =
        UserRankingAdapter(requireContext(), items, rowClick)

    /**
     * Only the first page touches the strip; desc on later pages is ignored. A Gson failure here
     * throws, and the base class shows it as a failed load.
     */
    override fun parse(json: String, first: Boolean): Page<RelationshipModel> {
        val model = Gson().fromJson(json, FollowListModel::class.java)
        val explanations = explanations
        if (first && explanations != null) {
            // Cleared first, so a refetch of the first page replaces the explanations instead of
            // adding a second set.
            explanations.removeAllViews()
            model.desc?.forEach { explanations.addView(FansRankingExplanView(requireContext(), it, explanFlag)) }
        }
        return Page(model.getData(), model.getNext())
    }

    override fun onItemClick(item: RelationshipModel) {
        UserProfileNavigator.navigate(context, item.getUsername(), null, item.getId().toString(), item.getAvatar(), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        explanations = null
    }
}
