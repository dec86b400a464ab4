package com.ralvador.group.fragment

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.ralvador.group.ArenaDetailActivity
import com.ralvador.group.HistoryRecordActivity
import com.ralvador.group.adapter.ArenaAdapter
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter
import com.ralvador.news.entity.ArenaEntity
import com.ralvador.news.entity.ArenaItemEntity
import com.ralvador.news.util.ApiConfig
import de.greenrobot.event.EventBus

/**
 * The "my arena" page of a group's challenge history: the arenas the user keeps, each with its new
 * challenges; the count of unread ones goes to the history screen's badge. An arena opens its page.
 * The page keeps what it was opened with in its arguments.
 */
class ArenaFragment : PkListFragment<ArenaItemEntity>() {

    private val groupId: String? get() = arguments?.getString("groupId")

    override fun firstUrl(): String = "${ApiConfig.Endpoints.BASE_URL}/v3/group/pk/myArena?group_id=${groupId ?: ""}"

    override fun createAdapter(rowClick: View.OnClickListener): LoadMoreRecyclerViewAdapter =
        ArenaAdapter(requireContext(), items, rowClick)

    override fun parse(json: String, first: Boolean): Page<ArenaItemEntity> {
        val entity = Gson().fromJson(json, ArenaEntity::class.java)
        if (first) EventBus.getDefault().post(HistoryRecordActivity.ArenaCountEvent(entity.getUnread()))
        return Page(entity.getFeedlist(), entity.getNext())
    }

    override fun onItemClick(item: ArenaItemEntity) {
        ArenaDetailActivity.start(requireContext(), item.id, groupId)
    }

    companion object {
        @JvmStatic
        fun newInstance(groupId: String?): ArenaFragment {
            val fragment = ArenaFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
            }
            return fragment
        }
    }
}
