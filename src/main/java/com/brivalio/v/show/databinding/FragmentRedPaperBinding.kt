/*
 * Binding for the red paper screen, built like the gold coin one. The abstract class finds the
 * views and holds the click and vm variables, each of whose setters requests a rebind.
 * executeBindings reads the view model's LiveData through its accessor functions and sets the
 * texts, the channel choice, the video reward button's visibility and the withdraw button's state.
 * showChoice gives both screens the same selected and unselected look for a pay channel.
 */
package com.brivalio.v.show.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.fragment.RedPaperFragment
import com.brivalio.v.show.viewmodel.RedPaperViewModel

abstract class FragmentRedPaperBinding(root: View) : ViewDataBinding(root) {
    val tvGoldNum: TextView = root.requireViewById(R.id.tvGoldNum)
    val tvGoldToYuan: TextView = root.requireViewById(R.id.tvGoldToYuan)
    val tvRule: TextView = root.requireViewById(R.id.tvRule)
    val tvDayWithdraw: TextView = root.requireViewById(R.id.tvDayWithdraw)
    val rvRedPaper: RecyclerView = root.requireViewById(R.id.rvRedPaper)
    val tvWechat: TextView = root.requireViewById(R.id.tvWechat)
    val tvAlipay: TextView = root.requireViewById(R.id.tvAlipay)
    val tvVideoReward: TextView = root.requireViewById(R.id.tvVideoReward)
    val tvWithdraw: TextView = root.requireViewById(R.id.tvWithdraw)
    var click: RedPaperFragment.ClickProxy? = null
        set(value) { field = value; requestRebind() }
    var vm: RedPaperViewModel? = null
        set(value) { field = value; requestRebind() }
}

class FragmentRedPaperBindingImpl(component: DataBindingComponent?, root: View) : FragmentRedPaperBinding(root) {
    /**
     * The first pass runs with vm null, which leaves both the reward button and withdrawal
     * disabled or hidden until data arrives.
     */
    init { requestRebind() }

    override fun executeBindings() {
        tvGoldNum.text = read(vm?.userGoldNum())
        // The ¥ is added only when a value is present: "1.50" shows as ¥1.50, while null leaves
        // the text null rather than a bare ¥.
        tvGoldToYuan.text = read(vm?.goldToYuan())?.let { "¥$it" }
        tvRule.text = read(vm?.ruleUrl())
        tvDayWithdraw.text = read(vm?.dayWithdrawText())
        // The channel follows withdrawEnabled. True selects WeChat, and false or missing selects
        // Alipay.
        val wechat = read(vm?.withdrawEnabled()) == true
        showChoice(tvWechat, wechat)
        showChoice(tvAlipay, !wechat)
        // Both values are read every time so that both are observed.
        val sjtxOn = read(vm?.sjtxSwitch()) == 1
        val unlocked = read(vm?.sjtxToday()) == true
        // The reward button shows only when the switch is 1 and today is not unlocked. A switch of
        // 1 with sjtxToday true hides it, and a switch of 0 hides it whatever the day.
        tvVideoReward.visibility = if (sjtxOn && !unlocked) View.VISIBLE else View.GONE
        tvWithdraw.text = read(vm?.buttonText())
        // The withdraw button is enabled only when the value is exactly true.
        tvWithdraw.isEnabled = read(vm?.withdrawButtonEnabled()) == true
        // Each listener reads click at tap time, and with no click set a tap does nothing.
        tvWechat.setOnClickListener { click?.setRewardEnabled() }
        tvAlipay.setOnClickListener { click?.setRewardDisabled() }
        tvVideoReward.setOnClickListener { click?.onVideoRewardClick() }
        tvWithdraw.setOnClickListener { click?.onWithdrawClick() }
    }
}

/** Shows a pay channel choice as selected or not (both withdrawal screens). */
internal fun showChoice(view: TextView, selected: Boolean) {
    // Setting isSelected together with the colours keeps the view's state in step with what is
    // drawn.
    view.isSelected = selected
    // Selected shows white text on orange-red; unselected shows dark grey text on light grey.
    view.setTextColor(if (selected) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
    view.setBackgroundColor(if (selected) 0xFFFF5A3C.toInt() else 0xFFF2F2F2.toInt())
}
