/*
 * Shows a hot-topic page: a collapsing header with a background image and title, above a list of
 * topic entries whose taps open scheme-routed screens. onCreate wires the data-bound views,
 * registers an observer on the view model's topicLiveData, and then asks the view model to load.
 * When data arrives, only the first topic in topic_list fills the header and the adapter. The
 * adapter keeps the entry list it was last given and is redrawn in full after each update.
 */
package com.ralvador.news

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.danikula.videocache.ext.ColorParser
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.core.view.recyclerview.SimpleDividerItemDecoration
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ActivityHotTopicListBinding
import com.ralvador.news.model.HotTopicDetailModel
import com.ralvador.news.model.HotTopicListModel
import com.ralvador.news.util.ActivityHelper
import com.ralvador.news.util.AppBarStateChangeListener
import com.ralvador.news.util.AppUtils
import com.ralvador.news.viewmodel.HotTopicListViewModel
import com.alvoro.core.StringUtils
import com.github.mzule.activityrouter.annotation.Router
import com.google.android.material.appbar.AppBarLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import router.SchemeRouter

@NBSInstrumented
@Router("v3/topic/hotTopic")
class HotTopicActivity : BaseActivity() {

	private var mDataBinding: ActivityHotTopicListBinding? = null
	private var mViewModel: HotTopicListViewModel? = null
	private var mAdapter: HotTopicAdapter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		ActivityHelper.pageRefer.attach(this)
		mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_hot_topic_list)
		mViewModel = ViewModelHelper.getProvider(this).get(HotTopicListViewModel::class.java)
		// LiveData delivers only while the activity is at least started, so mAdapter, which is
		// created further down in onCreate, already exists when this first runs. A null value or
		// an empty topic_list leaves the screen as it is.
		mViewModel?.topicLiveData?.observe(this) {
			if (it == null || StringUtils.instance.isEmpty(it.topic_list)) return@observe
			val item: HotTopicListModel.HotTopicDataModel = it.topic_list!![0]
			mDataBinding?.run {
				sdvHotTopicBg.setImageURI(AppUtils.toImageUri(item.logo_url))
				tvHotTopicTitle.text = item.title
			}
			// item.list may be null, and the adapter then reports zero rows.
			mAdapter?.setData(item.list)
			mAdapter?.notifyDataSetChanged()
		}
		mAdapter = HotTopicAdapter()
		mDataBinding?.mrvHotTopic?.adapter = mAdapter
		mDataBinding?.mrvHotTopic?.addItemDecoration(SimpleDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 0.5f, resources.getColor(R.color.v7_background_color2)))
		mDataBinding?.mrvHotTopic?.layoutManager = CommonLinearLayoutManager(this)
		mDataBinding?.hotTopicBack?.setOnClickListener { finish() }
		// Posted so it runs after layout, when activityNewsTopicFragment has a measured height.
		// The toolbar grows by the status bar height (120 px plus 60 px gives 180 px), and the
		// same amount becomes top padding so the toolbar content sits below the status bar.
		mDataBinding?.activityTopicTopicAppbar?.post {
			val layoutParams: ViewGroup.LayoutParams? = mDataBinding?.activityNewsTopicToolbar?.layoutParams
			layoutParams?.run {
				height = (mDataBinding?.activityNewsTopicFragment?.height ?: 0) + AppUtils.getStatusBarHeight(activity)
			}
			mDataBinding?.activityNewsTopicToolbar?.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0)
		}
		mDataBinding?.activityTopicTopicAppbar?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
			override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
				// The toolbar title shows only when the bar is fully collapsed; expanded,
				// intermediate and null states hide it.
				if (state === State.COLLAPSED) {
					mDataBinding?.activityNewsTopicToolbarTitle?.visibility = View.VISIBLE
				} else {
					mDataBinding?.activityNewsTopicToolbarTitle?.visibility = View.GONE
				}
			}
		})
		// Results come back through the observer registered above.
		mViewModel?.loadHotTopics()
	}

	private inner class HotTopicAdapter : RecyclerView.Adapter<HotTopicViewHolder>() {

		private var detailList: List<HotTopicDetailModel>? = null

		fun setData(data: List<HotTopicDetailModel>?) {
			detailList = data
		}

		override fun onBindViewHolder(holder: HotTopicViewHolder, position: Int) {
			// Rows are requested only for positions below getItemCount, which is zero while
			// detailList is null.
			val item = detailList!![position]
			holder.textView.text = item.content
			holder.textView.setTextColor(ColorParser.parseColor(item.tag_color))
			holder.textView.setOnClickListener {
				openScheme(this@HotTopicActivity, item)
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotTopicViewHolder = HotTopicViewHolder(LayoutInflater.from(this@HotTopicActivity).inflate(R.layout.hot_topic_list_item_layout, parent, false))

		override fun getItemCount(): Int = detailList?.size ?: 0

		/**
		 * Turns the entry's scheme into an intent; when the router returns null, the tap does
		 * nothing.
		 */
		private fun openScheme(activity: Activity, item: HotTopicDetailModel) {
			item.run {
				val internal = SchemeRouter.Factory.getInstance().getIntent(activity, this.scheme)
				internal?.run {
					activity.startActivity(this)
				}
			}
		}

	}

	/**
	 * Finds the text view once per created row so that each later bind can reuse it.
	 */
	private class HotTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val textView: TextView = itemView.findViewById(R.id.tv_hot_topic_item)
	}

}
