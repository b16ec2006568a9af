/*
 * Exposes the clock list screen's RecyclerView and holds its view model. Setting viewModel
 * requests a rebind, but the binding pass writes nothing, so the list is filled by its holder.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.sssf.R
import com.garrilix.sssf.viewmodel.ToolClockListViewModel

abstract class ToolFragmentClockListBinding(root: View) : ViewDataBinding(root) {
    val recycler: RecyclerView = root.requireViewById(R.id.recycler)
    var viewModel: ToolClockListViewModel? = null
        set(value) { field = value; requestRebind() }
}

class ToolFragmentClockListBindingImpl(component: DataBindingComponent?, root: View) : ToolFragmentClockListBinding(root) {
    override fun executeBindings() {
    }
}
