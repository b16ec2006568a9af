/*
 * Holds the allusion screen's views and copies the view model's words, pinyin, explanation, source
 * and allusion into them on each binding pass. The abstract class finds every view by id once, at
 * construction. Each of its two settable values calls requestRebind, so executeBindings runs again
 * with the new value. The Impl subclass does the copying and wires the reload tap to the click
 * handler.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.sssf.R
import com.garrilix.sssf.ui.fragment.ToolAllusionFragment
import com.garrilix.sssf.viewmodel.ToolAllusionViewModel

abstract class FragmentToolAllUsionBinding(root: View) : ViewDataBinding(root) {
    val flTranslucent: FrameLayout = root.requireViewById(R.id.flTranslucent)
    val tvWord1: TextView = root.requireViewById(R.id.tvWord1)
    val tvWord2: TextView = root.requireViewById(R.id.tvWord2)
    val tvWord3: TextView = root.requireViewById(R.id.tvWord3)
    val tvWord4: TextView = root.requireViewById(R.id.tvWord4)
    val tvPinyin1: TextView = root.requireViewById(R.id.tvPinyin1)
    val tvPinyin2: TextView = root.requireViewById(R.id.tvPinyin2)
    val tvPinyin3: TextView = root.requireViewById(R.id.tvPinyin3)
    val tvPinyin4: TextView = root.requireViewById(R.id.tvPinyin4)
    val tvExplanation: TextView = root.requireViewById(R.id.tvExplanation)
    val tvSource: TextView = root.requireViewById(R.id.tvSource)
    val tvAllusion: TextView = root.requireViewById(R.id.tvAllusion)
    val tvReload: TextView = root.requireViewById(R.id.tvReload)
    var viewModel: ToolAllusionViewModel? = null
        set(value) { field = value; requestRebind() }
    var click: ToolAllusionFragment.ReloadHandler? = null
        set(value) { field = value; requestRebind() }
}

class FragmentToolAllUsionBindingImpl(component: DataBindingComponent?, root: View) : FragmentToolAllUsionBinding(root) {
    /**
     * Property initializers fill the backing fields without going through their setters, so this
     * call is what schedules the first binding pass.
     */
    init { requestRebind() }

    override fun executeBindings() {
        val vm = viewModel
        tvWord1.text = read(vm?.word1)
        tvWord2.text = read(vm?.word2)
        tvWord3.text = read(vm?.word3)
        tvWord4.text = read(vm?.word4)
        tvPinyin1.text = read(vm?.pinyin1)
        tvPinyin2.text = read(vm?.pinyin2)
        tvPinyin3.text = read(vm?.pinyin3)
        tvPinyin4.text = read(vm?.pinyin4)
        tvExplanation.text = read(vm?.explanation)
        tvSource.text = read(vm?.source)
        tvAllusion.text = read(vm?.allusion)
        // The listener reads click when tapped, so a handler set later works even before the next
        // pass; with no handler, the tap does nothing.
        tvReload.setOnClickListener { click?.onReload() }
    }
}
