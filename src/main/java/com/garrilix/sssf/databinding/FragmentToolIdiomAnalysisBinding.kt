/*
 * Holds the idiom analysis screen's views, including two included layouts bound through
 * DataBindingUtil, and passes the screen's network result and retry listener down to the
 * layoutRoot overlay. Setting clickProxy, result or retryListener asks for a rebind.
 * executeBindings then pushes the current values into layoutRoot, whose own setters rebind it in
 * turn.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.RetryListener
import com.garrilix.sssf.R
import com.garrilix.sssf.ui.fragment.ToolIdiomAnalysisFragment

abstract class FragmentToolIdiomAnalysisBinding(root: View) : ViewDataBinding(root) {
    val flStatusBar: View = root.requireViewById(R.id.flStatusBar)
    val ivBack: ImageView = root.requireViewById(R.id.ivBack)
    val ivCollect: ImageView = root.requireViewById(R.id.ivCollect)
    /**
     * The !! makes construction fail at once if the included layout cannot be bound, instead of
     * leaving a null binding behind.
     */
    val layoutOneIdiom: LayoutOneIdiomBinding = DataBindingUtil.bind(root.findViewById<View>(R.id.layoutOneIdiom))!!
    val tvPinyin: TextView = root.requireViewById(R.id.tvPinyin)
    val tvShiyi: TextView = root.requireViewById(R.id.tvShiyi)
    val llThesaurus: View = root.requireViewById(R.id.llThesaurus)
    val tvThesaurus: TextView = root.requireViewById(R.id.tvThesaurus)
    val llAntonym: View = root.requireViewById(R.id.llAntonym)
    val tvAntonym: TextView = root.requireViewById(R.id.tvAntonym)
    val tvBtnNext: TextView = root.requireViewById(R.id.tvBtnNext)
    val tvNextInList: TextView = root.requireViewById(R.id.tvNextInList)
    val layoutRoot: LayoutDefaultPageBinding = DataBindingUtil.bind(root.findViewById<View>(R.id.layoutRoot))!!
    var clickProxy: ToolIdiomAnalysisFragment.ClickProxy? = null
        set(value) { field = value; requestRebind() }
    var result: NetworkResult<*>? = null
        set(value) { field = value; requestRebind() }
    var retryListener: RetryListener? = null
        set(value) { field = value; requestRebind() }
}

class FragmentToolIdiomAnalysisBindingImpl(component: DataBindingComponent?, root: View) : FragmentToolIdiomAnalysisBinding(root) {
    init { requestRebind() }

    override fun executeBindings() {
        layoutRoot.resource = result
        layoutRoot.callback = retryListener
        // Only tvNextInList is wired here, and clickProxy is read at tap time, so a null proxy
        // makes the tap do nothing.
        tvNextInList.setOnClickListener { clickProxy?.onNextClick() }
    }
}
