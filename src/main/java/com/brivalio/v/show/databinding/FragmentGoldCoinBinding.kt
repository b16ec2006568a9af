/*
 * Binding for the gold coin screen. The abstract class looks up every view once by id, and
 * requireViewById throws if the layout lacks one. It also holds the two variables, whose setters
 * request a rebind. The Impl's executeBindings fills the views from the view model's LiveData
 * values and attaches the click handlers, which reach the fragment through the click variable.
 */
package com.brivalio.v.show.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.fragment.GoldCoinFragment
import com.brivalio.v.show.viewmodel.RedPaperViewModel

abstract class FragmentGoldCoinBinding(root: View) : ViewDataBinding(root) {
    val tvYbNum: TextView = root.requireViewById(R.id.tvYbNum)
    val tvYbToYuan: TextView = root.requireViewById(R.id.tvYbToYuan)
    val tvRule: TextView = root.requireViewById(R.id.tvRule)
    val rvRedPaper: RecyclerView = root.requireViewById(R.id.rvRedPaper)
    val tvWechat: TextView = root.requireViewById(R.id.tvWechat)
    val tvAlipay: TextView = root.requireViewById(R.id.tvAlipay)
    val tvPay: TextView = root.requireViewById(R.id.tvPay)
    var click: GoldCoinFragment.PayClickHandler? = null
        set(value) { field = value; requestRebind() }
    var viewModel: RedPaperViewModel? = null
        set(value) { field = value; requestRebind() }
}

class FragmentGoldCoinBindingImpl(component: DataBindingComponent?, root: View) : FragmentGoldCoinBinding(root) {
    /**
     * The first pass is scheduled even before viewModel is set. With it null, wechat comes out
     * false, so Alipay shows as the chosen channel until data arrives.
     */
    init { requestRebind() }

    override fun executeBindings() {
        tvYbNum.text = read(viewModel?.ybNum)
        tvYbToYuan.text = read(viewModel?.ybToYuanText)
        tvRule.text = read(viewModel?.guiZeUrl)
        // Only an explicit true selects WeChat. A missing value selects Alipay, so exactly one of
        // the two channels always shows as selected.
        val wechat = read(viewModel?.wechatSelected) == true
        showChoice(tvWechat, wechat)
        showChoice(tvAlipay, !wechat)
        // Pay stays disabled unless payEnabled is exactly true.
        tvPay.isEnabled = read(viewModel?.payEnabled) == true
        // The lambdas read click when tapped, so a handler set after this pass already works. A
        // null click makes taps do nothing.
        tvWechat.setOnClickListener { click?.selectWechat() }
        tvAlipay.setOnClickListener { click?.selectAlipay() }
        tvPay.setOnClickListener { click?.onPayClick() }
    }
}
