/*
 * Hosts the habit list as a child fragment, with an add button above it. A tap on the button opens
 * a habit-adding popup, and confirming that popup tells the child list to reload its tasks. The
 * status bar is made transparent, and the header is padded down by the status bar's height.
 */
package com.garrilix.sssf.ui.fragment

import android.os.Bundle
import android.util.Log
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.sssf.R
import com.garrilix.sssf.databinding.ToolFragmentClockMoreBinding
import com.garrilix.sssf.ui.dialog.HabitAddDialog
import com.garrilix.sssf.viewmodel.ToolClockViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import unnamed.ConfirmCallback
import unnamed.StatusBarUtil
import unnamed.ViewUtils

class ToolClockMoreFragment : BaseDbFragment<ToolClockViewModel, ToolFragmentClockMoreBinding>() {

    private var clockListFragment: ToolClockListFragment? = null
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = AddClickHandler()

        // This is a non-null cast, so it throws if the layout has no ToolClockListFragment under
        // this id.
        clockListFragment = childFragmentManager.findFragmentById(R.id.clock_list_fragment) as ToolClockListFragment

        activity?.let {
            StatusBarUtil.setTransparent(it)
            ViewUtils.setPaddingTop(mDatabind.flTranslucent, StatusBarUtil.getStatusBarHeight(it))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getClockListFragment(): ToolClockListFragment? {
        return clockListFragment
    }

    inner class AddClickHandler {
        fun onClick() {
            showHabitAddDialog()
        }
    }

    private fun showHabitAddDialog() {
        val builder = XPopup.Builder(context)
        val popupView: BasePopupView = HabitAddDialog(
            context = mActivity,
            confirmCallback = object : ConfirmCallback {
                override fun onConfirm() {
                    Log.e("devtag","submit---")
                    // Confirming only triggers a reload of the list, and cancelling does nothing.
                    getClockListFragment()?.refreshTasks()
                }

                override fun onCancel() {

                }

            }
        )
        // The builder applies its settings to the custom popup before show() displays it.
        builder.asCustom(popupView)
        popupView.show()
    }

}
