/*
 * A bottom sheet where the user hides or shows basketball, esports and other matches and removes
 * single team or competition blocks, all through MatchFilterBottomSheetViewModel. onCreateView
 * runs setupView, which gets the view model, ties its loading flag to a progress dialog, sets the
 * checkboxes and chip list from getBlock(), and wires listeners that send new block values to
 * update. onStart sizes the sheet and holds it collapsed. onDestroyView drops the loading hook,
 * and onDestroy runs refreshCallback unless the view model exists and isSaved is false.
 */
package com.ralvador.match.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModelProvider
import com.ralvador.ext.setVisible
import com.ralvador.match.databinding.FragmentMatchFilterModeBinding
import com.ralvador.match.databinding.ItemMatchFilterDeleteBinding
import com.ralvador.match.viewModel.MatchFilterBottomSheetViewModel
import com.ralvador.news.model.MatchBlockModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.ProgressDialog
import com.alvoro.core.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

// The default callback gives the no-argument constructor the fragment manager uses to restore the
// sheet; a restored sheet has no caller to refresh.
@NBSInstrumented
class MatchFilterBottomSheet(private val refreshCallback: () -> Unit = {}): BottomSheetDialogFragment() {

    private var mViewModel: MatchFilterBottomSheetViewModel? = null

    private var mProgressDialog: ProgressDialog? = null

    private var _binding: FragmentMatchFilterModeBinding? = null

    private var mSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    // The sender is cast to ObservableBoolean because this callback is registered only on the view
    // model's loading field; true shows the dialog, false cancels it.
    private val mLoadingCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if ((sender as ObservableBoolean).get()) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMatchFilterModeBinding.inflate(inflater)
        setupView()
        return _binding?.root
    }

    private fun setupView() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives the view
        // and is the single source for block state here.
        mViewModel = ViewModelProvider(this)[MatchFilterBottomSheetViewModel::class.java]
        mViewModel?.loading?.addOnPropertyChangedCallback(mLoadingCallback)
        mViewModel?.result?.observe(this) { result ->
            // 结果不在此处理
        }
        //初始化各赛事选择状态
        _binding?.basketCheckBox?.isChecked = mViewModel?.getBlock()?.let {
            // A box is checked when its type is not blocked; with no block data the elvis leaves
            // it unchecked.
            !it.isBlock(MatchBlockModel.TYPE_BASKETBALL)
        } ?: false
        _binding?.electronicCheckBox?.isChecked = mViewModel?.getBlock()?.let {
            !it.isBlock(MatchBlockModel.TYPE_ELECTRONIC)
        } ?: false
        _binding?.otherCheckBox?.isChecked = mViewModel?.getBlock()?.let {
            !it.isBlock(MatchBlockModel.TYPE_OTHER)
        } ?: false
        // 初始化已添加的赛事或球队
        updateFlexLayout()
        //设置监听事件
        _binding?.apply {
            // Listeners are attached only after the initial isChecked values are set, so restoring
            // state does not fire any update calls.
            footballCheckBox?.setOnCheckedChangeListener { view, isChecked ->
                ToastUtils.show("测试用到，不参与计算，上线后置灰，不可点击")
                // This box changes no block value; it only shows a toast and flips the test mode
                // in AppSettings.
                AppSettings.switchTestMode(requireContext())
            }
            basketCheckBox?.setOnCheckedChangeListener { view, isChecked ->
                if (!isChecked) {
                    ToastUtils.show("将为您屏蔽篮球比赛")
                    // block_value is handled as a sum of type constants: unchecking adds the type
                    // and checking subtracts it, with missing block data counted as 0. For
                    // example, from 0, unchecking gives TYPE_BASKETBALL, and checking again
                    // returns to 0.
                    mViewModel?.update(MatchBlockModel.TYPE_BASKETBALL + (mViewModel?.getBlock()?.block_value ?: 0))
                } else {
                    ToastUtils.show("将为您显示篮球比赛")
                    mViewModel?.update((mViewModel?.getBlock()?.block_value ?: 0) - MatchBlockModel.TYPE_BASKETBALL)
                }
            }
            electronicCheckBox?.setOnCheckedChangeListener { view, isChecked ->
                if (!isChecked) {
                    ToastUtils.show("将为您屏蔽电竞比赛")
                    // Same add-on-uncheck, subtract-on-check rule as basketball, using
                    // TYPE_ELECTRONIC.
                    mViewModel?.update(MatchBlockModel.TYPE_ELECTRONIC + (mViewModel?.getBlock()?.block_value ?: 0))
                } else {
                    ToastUtils.show("将为您显示电竞比赛")
                    mViewModel?.update((mViewModel?.getBlock()?.block_value ?: 0) - MatchBlockModel.TYPE_ELECTRONIC)
                }
            }
            otherCheckBox?.setOnCheckedChangeListener { view, isChecked ->
                if (!isChecked) {
                    ToastUtils.show("将为您屏蔽综合比赛")
                    // Same rule again, using TYPE_OTHER.
                    mViewModel?.update(MatchBlockModel.TYPE_OTHER + (mViewModel?.getBlock()?.block_value ?: 0))
                } else {
                    ToastUtils.show("将为您显示综合比赛")
                    mViewModel?.update((mViewModel?.getBlock()?.block_value ?: 0) - MatchBlockModel.TYPE_OTHER)
                }
            }

            closeButton?.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun showLoading() {
        // The dialog is created once and reused for every loading cycle.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(requireContext(), false)
        }
        // A dialog that is already showing is cancelled before show(), so repeated true signals
        // restart it instead of stacking dialogs.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog?.cancel()
        }
        mProgressDialog?.show()
    }

    private fun hideLoading() {
        mProgressDialog?.cancel()
    }

    private fun updateFlexLayout() {
        // Old chips are cleared first, so each call rebuilds the list from getBlock() instead of
        // appending to it.
        _binding?.flexboxLayout?.removeAllViews()
        val isNotEmpty = mViewModel?.getBlock()?.list?.isNotEmpty() ?: false
        if (isNotEmpty) {
            _binding?.flexboxLayout?.setVisible(true)
            _binding?.emptyView?.setVisible(false)
            mViewModel?.getBlock()?.list?.forEach { model ->
                val view = ItemMatchFilterDeleteBinding.inflate(LayoutInflater.from(context))
                // The label is the team name, falling back to the competition name when the team
                // name is empty.
                view.textItem.text = if (TextUtils.isEmpty(model.team_name)) model.competition_name else model.team_name
                view.closeButton.setOnClickListener {
                    // Removing a block goes through update with a result callback; only on success
                    // does it toast and call updateFlexLayout again to redraw from the new block
                    // list.
                    mViewModel?.update(
                        data = model,
                        callback = fun(result: Boolean) {
                            if (result) {
                                ToastUtils.show("已解除对${if (TextUtils.isEmpty(model.team_name)) model.competition_name else model.team_name}的屏蔽")
                                updateFlexLayout()
                            }
                        }
                    )
                }
                _binding?.flexboxLayout?.addView(view.root)
            }
        } else {
            _binding?.flexboxLayout?.setVisible(false)
            _binding?.emptyView?.setVisible(true)
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet is set to three quarters of the screen height, e.g. a 2000 px screen gives
        // 1500 px.
        val screenHeight = AppUtils.getScreenHeight(requireContext())
        dialog?.let { dialog ->
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { view ->
                view.layoutParams.height = (screenHeight * 3 / 4.0f).toInt()
            }
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // post defers the work until the view sits inside the sheet container, whose
        // CoordinatorLayout params carry the BottomSheetBehavior.
        view?.post {
            (view?.parent as? View)?.let { view ->
                val behavior: BottomSheetBehavior<*> = (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
                // onStart can run more than once, so the previous callback is removed and only one
                // stays registered.
                mSheetCallback?.let { behavior.removeBottomSheetCallback(it) }
                mSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Any drag is forced back to collapsed. Because peekHeight is the full
                        // screen height, collapsed already shows the whole sheet, so it cannot be
                        // dragged away.
                        if(newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                }
                behavior.addBottomSheetCallback(mSheetCallback!!)
                behavior.peekHeight = screenHeight
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a progress dialog that is still showing when the view goes away.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog?.cancel()
        }
        // The view model outlives the view, so the callback is removed to stop loading changes
        // from opening dialogs with no view behind them.
        mViewModel?.loading?.removeOnPropertyChangedCallback(mLoadingCallback)

    }

    override fun onDestroy() {
        Logger.d(TAG, "dismiss ${mViewModel?.isSaved}")
        // Nothing was saved, so the caller is not refreshed. A null view model falls through and
        // still triggers the refresh.
        if (mViewModel != null && !mViewModel!!.isSaved) {
            super.onDestroy()
            return
        }
        refreshCallback()
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
    }

    companion object {

        const val TAG = "MatchFilterBottomSheet"
    }
}
