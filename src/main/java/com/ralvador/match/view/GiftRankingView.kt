/*
 * Shows a closable two-page gift ranking panel, with a tab strip and a ViewPager kept on the same
 * index and pages built from a GiftPkRankingEntity. onFinishInflate wires up the inflated children
 * and leaves the empty view loading. show() makes the panel visible and loading again, and
 * setData() builds the pages, gives them to the pager and hides the loading view. The
 * nested-scrolling flag is shared state: it is applied to each RecyclerView page when that page is
 * built, and it can be changed later on pages that already exist.
 */
package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.match.R
import com.ralvador.match.adapter.GiftRankingAdapter
import com.ralvador.news.entity.GiftPkRankingEntity
import com.ralvador.news.entity.GiftRankingUIItemEntity
import com.ralvador.news.entity.UserGiftPkRankingEntity
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.expression.ExpressionPagerAdapter

import java.util.ArrayList

class GiftRankingView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : LinearLayout(mContext, attrs) {

    private var mEmptyView: EmptyView? = null
    private var mTabView: TabCoverItemLayout? = null
    private var mViewPager: ViewPager? = null
    private var mViewList: List<View>? = null
    /**
     * Starts true and is read by handleData, so a value set before setData reaches new pages;
     * setIsNestedScrollingEnable also updates pages already built.
     */
    private var mIsNestedScrollingEnable: Boolean = true

    /**
     * Always returns two pages in tab order. The first is a RecyclerView holding the home/guest
     * item and one item per PK gift. The second is either the static empty layout or a
     * RecyclerView with one item per user contribution.
     */
    private fun handleData(giftRankingEntity: GiftPkRankingEntity, refer: String): List<View> {
        val list: MutableList<View> = ArrayList()
        var view: View

        val giftView = View.inflate(mContext, R.layout.item_gift_recycler, null) as RecyclerView
        giftView.layoutManager = CommonLinearLayoutManager(mContext)
        val rankingUIItemList = mutableListOf<GiftRankingUIItemEntity>()
        rankingUIItemList.add(GiftRankingUIItemEntity(6))
        val itemEntity = GiftRankingUIItemEntity(3)
        itemEntity.home = giftRankingEntity.home
        itemEntity.guest = giftRankingEntity.guest
        rankingUIItemList.add(itemEntity)
        // A null or empty gift list adds neither gift items nor the closing type-6 item, so the
        // first page then has only its two leading items.
        giftRankingEntity.pk_gift_list?.let {
            if (it.isNotEmpty()) {
                it.forEach { gift ->
                    val uiItemEntity = GiftRankingUIItemEntity(4)
                    uiItemEntity.gift = gift
                    rankingUIItemList.add(uiItemEntity)
                }
                rankingUIItemList.add(GiftRankingUIItemEntity(6))
            }
        }
        val adapter = GiftRankingAdapter(mContext, rankingUIItemList, refer)
        giftView.adapter = adapter
        giftView.isNestedScrollingEnabled = mIsNestedScrollingEnable
        list.add(giftView)
        // A null or empty user_contribution gives the empty layout, which
        // setIsNestedScrollingEnable skips because it is not a RecyclerView.
        if (giftRankingEntity?.user_contribution.isNullOrEmpty()) {
            //用户打赏贡献数据为空时显示空数据view
            view = LayoutInflater.from(mContext).inflate(R.layout.view_gift_ranking_empty, null)
            list.add(view)
        } else {
            val giftFanContribution = View.inflate(mContext, R.layout.item_gift_recycler, null) as RecyclerView
            giftFanContribution.layoutManager = CommonLinearLayoutManager(mContext)
            val rankingUIList = mutableListOf<GiftRankingUIItemEntity>()
            // Type-6 items bracket the contributions, so three contributions give five items.
            rankingUIList.add(GiftRankingUIItemEntity(6))
            giftRankingEntity?.user_contribution?.forEach {
                val uiItemEntity = GiftRankingUIItemEntity(5)
                uiItemEntity.user = it
                rankingUIList.add(uiItemEntity)
            }
            rankingUIList.add(GiftRankingUIItemEntity(6))
            val contributionAdapter = GiftRankingAdapter(mContext, rankingUIList, refer)
            giftFanContribution.adapter = contributionAdapter
            giftFanContribution.isNestedScrollingEnabled = mIsNestedScrollingEnable
            list.add(giftFanContribution)
        }

        return list
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mEmptyView = findViewById(R.id.empty_layout)
        mTabView = findViewById(R.id.tab_item_layout)

        findViewById<View>(R.id.close).setOnClickListener { visibility = GONE }

        mTabView?.setViewType(2)
        val tabList = object : ArrayList<String>() {
            init {
                add("球队PK榜")
                add("球迷PK榜")
            }
        }
        // Tab index 0 is selected first, and the title order matches the page order from
        // handleData.
        mTabView?.setupData(tabList, 0)
        // Tab clicks here and page swipes below each select the other side, so the tab and page
        // index stay equal.
        mTabView?.setTabItemLayoutListener(object : TabCoverItemLayout.TabItemClickListener {
            override fun onItemClicked(position: Int) {
                mTabView?.setItemSelected(position)
                mViewPager?.currentItem = position
            }
        })

        mViewPager = findViewById(R.id.view_pager)
        mViewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                mTabView?.setItemSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        mEmptyView?.onLoading()
    }

    /**
     * Each call discards the previous pages by installing a new adapter and resets the tab to 0.
     * It must follow inflation, or the safe calls on the still-null views do nothing.
     */
    fun setData(entity: GiftPkRankingEntity, refer: String) {
        mTabView?.setItemSelected(0)
        mViewList = handleData(entity, refer)
        mViewPager?.adapter = ExpressionPagerAdapter(mViewList!!)
        mEmptyView?.show(false)
    }

    fun setIsNestedScrollingEnable(enable: Boolean) {
        this.mIsNestedScrollingEnable = enable
        mViewList?.forEach {
            if (it is RecyclerView) {
                it.isNestedScrollingEnabled = enable
            }
        }
    }

    /**
     * Resets the empty view to loading, so the panel shows loading until the next setData call.
     */
    fun show() {
        mEmptyView?.show(true)
        mEmptyView?.onLoading()
        visibility = VISIBLE
    }

}
