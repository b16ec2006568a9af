/*
 * Holds the main idiom screen's views, with the title bar and the idiom letters bound as included
 * layouts, and forwards result and click to the titleBar binding. That binding picks which of its
 * loading, fail and empty pages to show from the result's status, and it passes click on as the
 * retry callback. This Impl's own code schedules no pass until result or click is set.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.network.NetworkResult
import com.garrilix.common.network.RetryListener
import com.garrilix.sssf.R

abstract class FragmentToolXiaomiMainBinding(root: View) : ViewDataBinding(root) {
    val flStatusBar: View = root.requireViewById(R.id.flStatusBar)
    val titleBar: LayoutDefaultPageBinding = DataBindingUtil.bind(root.findViewById<View>(R.id.titleBar))!!
    val layoutOneIdiom: LayoutOneIdiomXiaomiBinding = DataBindingUtil.bind(root.findViewById<View>(R.id.layoutOneIdiom))!!
    val tvPinyin: TextView = root.requireViewById(R.id.tvPinyin)
    val ivCollect: ImageView = root.requireViewById(R.id.ivCollect)
    val tvShiyi: TextView = root.requireViewById(R.id.tvShiyi)
    val llThesaurus: View = root.requireViewById(R.id.llThesaurus)
    val tvThesaurus: TextView = root.requireViewById(R.id.tvThesaurus)
    val llAntonym: View = root.requireViewById(R.id.llAntonym)
    val tvAntonym: TextView = root.requireViewById(R.id.tvAntonym)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
    var result: NetworkResult<*>? = null
        set(value) { field = value; requestRebind() }
    var click: RetryListener? = null
        set(value) { field = value; requestRebind() }
}

class FragmentToolXiaomiMainBindingImpl(component: DataBindingComponent?, root: View) : FragmentToolXiaomiMainBinding(root) {
    override fun executeBindings() {
        titleBar.resource = result
        titleBar.callback = click
    }
}
