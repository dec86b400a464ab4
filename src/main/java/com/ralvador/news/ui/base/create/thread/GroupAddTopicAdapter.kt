/*
 * Binds GroupTopicEntity rows of several kinds in one list. Each entity's item type selects one of
 * the layouts registered in init, and convert fills that layout from the entity's fields. Header
 * and new-topic rows only set text. Tag rows size, color or highlight a label. Two row kinds hold
 * nested topics from item.list: a GroupHotTopicView and a word-wrapped history row. Taps on nested
 * topics reach the selectListener passed to the constructor, so the adapter itself holds no
 * selection state.
 */
package com.ralvador.news.ui.base.create.thread

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvador.core.view.flowlayout.TagFlowLayout
import com.ralvador.news.model.GroupTopicEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.GroupHotTopicView
import com.ralvador.news.view.UnifyImageView
import com.ralvador.news.view.WordWrapView
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@NBSInstrumented
class GroupAddTopicAdapter(
        list: List<GroupTopicEntity>?,
        private val selectListener: TagFlowLayout.OnTagSelectListener?
) : BaseMultiItemQuickAdapter<GroupTopicEntity, BaseViewHolder>(list) {

    /**
     * Item type ids; they must equal the type values the entities report, or convert binds nothing
     * for that row.
     */
    private companion object {
        const val TOPIC_SPECIAL_WHITE = 1
        const val TOPIC_NORMAL_WHITE = 2
        const val GROUP_TOPIC_SPECIAL = 3
        const val GROUP_TOPIC_NORMAL_RED = 4
        const val TOPIC_NEW = 5 //创建一个新话题
        const val TOPIC_SELECTED = 6
        const val TOPIC_HISTORY = 7
        const val TOPIC_DIVIDER = 8
    }

    init {
        addItemType(TOPIC_SELECTED, R.layout.item_group_add_topic_list)//被选中的话题
        addItemType(TOPIC_SPECIAL_WHITE, R.layout.item_group_hot_topic_tag_two)
        addItemType(TOPIC_NORMAL_WHITE, R.layout.item_group_hot_topic_tag)
        addItemType(TOPIC_NEW, R.layout.item_group_add_topic_new)//新建话题
        addItemType(GROUP_TOPIC_SPECIAL, R.layout.item_group_hot_topic_float)
        addItemType(GROUP_TOPIC_NORMAL_RED, R.layout.item_group_hot_topic_title)
        addItemType(TOPIC_HISTORY, R.layout.item_history_topic_tag)
        addItemType(TOPIC_DIVIDER, R.layout.item_topic_divider)
    }

    override fun convert(helper: BaseViewHolder?, item: GroupTopicEntity?) {
        when (helper?.itemViewType) {
            TOPIC_SELECTED -> {
                val title = StringUtils.instance.safeString(item?.content)
                // Adds a leading "#" only when it is missing: "abc" shows "#abc", while "#abc"
                // stays as is.
                helper.setText(R.id.des, if (title.startsWith("#")) title else "#$title")
            }
            TOPIC_SPECIAL_WHITE -> {
                val tagIcon = helper.getView<UnifyImageView>(R.id.icon_tag)
                var iconIsGone = true
                val rightTag = helper.getView<TextView>(R.id.tag)
                if (!StringUtils.instance.isEmpty(item?.right_icon)) {
                    iconIsGone = false
                    tagIcon.visibility = View.VISIBLE
                    tagIcon.setImageURI(AppUtils.parseImageUri(item?.right_icon))
                } else {
                    iconIsGone = true
                    tagIcon.visibility = View.GONE
                }
                // Fits the label into half the screen minus 15dp and 20dp of spacing, and 16dp
                // more when the icon shows; e.g. 1080px wide at density 3 gives 540-45-60-48 =
                // 387px with the icon and 435px without it.
                val tagFlexWidth = StringUtils.instance.getScreenWidth() / 2 - StringUtils.instance.dip2px(15f) - StringUtils.instance.dip2px(20f) - (if (iconIsGone) 0 else StringUtils.instance.dip2px(16f))
                rightTag.text = StringUtils.instance.safeString(StringUtils.instance.safeString(item?.content))
                rightTag.layoutParams = RelativeLayout.LayoutParams(tagFlexWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                // A tag_color is used only when it starts with "#"; anything else falls back to
                // the fixed dark default.
                if (!StringUtils.instance.isEmpty(item?.tag_color) && item?.tag_color?.startsWith("#") == true) {
                    rightTag.setTextColor(StringUtils.instance.parseColor(StringUtils.instance.safeString(item.tag_color)))
                } else
                    rightTag.setTextColor(StringUtils.instance.parseColor(StringUtils.instance.safeString("#2d2f32")))
            }
            TOPIC_NORMAL_WHITE -> {
                val rightTag = helper.getView<TextView>(R.id.tag)
                // highlight sets both the selected state and the white-versus-grey text, so the
                // two always agree.
                rightTag.isSelected = item?.highlight == true
                val isSelect = item?.highlight == true
                rightTag.setTextColor(StringUtils.instance.parseColor(if (isSelect) "#FFFFFF" else "#555555"))
                helper.setText(R.id.tag, StringUtils.instance.safeString(item?.content))
            }
            TOPIC_NEW -> {
                helper.setText(R.id.des, StringUtils.instance.safeString(item?.content))
            }
            GROUP_TOPIC_SPECIAL -> {
                // The layout's root view must be a GroupHotTopicView, or this cast throws.
                val groupHotView = helper.itemView as GroupHotTopicView
                groupHotView.setupView(selectListener, item?.list)
            }
            TOPIC_HISTORY -> {
                val wordWrapView = helper.itemView.findViewById<WordWrapView>(R.id.flexbox_layout)
                // Recycled holders keep the chips from their last binding, so the chips are
                // cleared first to avoid duplicates.
                wordWrapView.removeAllViews()
                item?.list?.apply {
                    val top = this
                    val size = top.size
                    for (index in 0 until size) {
                        val topic = top[index]
                        // Inflated with no parent, so the chip's root layout_ attributes are
                        // dropped and the WordWrapView lays it out itself.
                        val text = LayoutInflater.from(mContext).inflate(R.layout.item_topic_tag, null)
                        text.findViewById<TextView>(R.id.content).text = topic.tag_text
                        text.setOnClickListener { clicked ->
                            NBSActionInstrumentation.onClickEventEnter(clicked)
                            // The index reported is the position inside item.list, not the adapter
                            // position, and the parent argument is null.
                            selectListener?.onTagSelected(text, index, null)
                            NBSActionInstrumentation.onClickEventExit()
                            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                        }
                        wordWrapView.addView(text)
                    }
                }
            }
            GROUP_TOPIC_NORMAL_RED -> {
                val title = helper.getView<TextView>(R.id.title)
                title.text = StringUtils.instance.safeString(item?.title)
                val gameTag = helper.getView<UnifyImageView>(R.id.tag)
                // The logo appears only when logo_url is non-empty; otherwise it is GONE, so a
                // recycled row never shows a stale image.
                if (!StringUtils.instance.isEmpty(item?.logo_url)) {
                    gameTag.setImageURI(AppUtils.parseImageUri(item?.logo_url))
                    gameTag.visibility = View.VISIBLE
                } else {
                    gameTag.visibility = View.GONE
                }

            }
        }
    }
}
