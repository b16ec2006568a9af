/*
 * Holds the add-clock screen's views and view model, and wires the add view's tap to the click
 * handler. Setting either variable requests a rebind, and the init call schedules the first pass.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.sssf.R
import com.garrilix.sssf.ui.fragment.ToolClockMoreFragment
import com.garrilix.sssf.viewmodel.ToolClockViewModel

abstract class ToolFragmentClockMoreBinding(root: View) : ViewDataBinding(root) {
    val flTranslucent: FrameLayout = root.requireViewById(R.id.flTranslucent)
    val tvAdd: TextView = root.requireViewById(R.id.tvAdd)
    var viewModel: ToolClockViewModel? = null
        set(value) { field = value; requestRebind() }
    var click: ToolClockMoreFragment.AddClickHandler? = null
        set(value) { field = value; requestRebind() }
}

class ToolFragmentClockMoreBindingImpl(component: DataBindingComponent?, root: View) : ToolFragmentClockMoreBinding(root) {
    init { requestRebind() }

    override fun executeBindings() {
        // The handler is read at tap time, so a null click makes the tap do nothing.
        tvAdd.setOnClickListener { click?.onClick() }
    }
}
