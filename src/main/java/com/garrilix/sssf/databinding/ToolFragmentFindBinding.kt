/*
 * Exposes the find screen's translucent and video frames and holds its view model and click proxy.
 * Setting either one requests a rebind, but the binding pass is empty, so neither is wired to any
 * view here.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.sssf.R
import com.garrilix.sssf.ui.fragment.ToolFindFragment
import com.garrilix.sssf.viewmodel.ToolFindViewModel

abstract class ToolFragmentFindBinding(root: View) : ViewDataBinding(root) {
    val flTranslucent: FrameLayout = root.requireViewById(R.id.flTranslucent)
    val flVideo: FrameLayout = root.requireViewById(R.id.flVideo)
    var viewModel: ToolFindViewModel? = null
        set(value) { field = value; requestRebind() }
    var clickProxy: ToolFindFragment.ClickProxy? = null
        set(value) { field = value; requestRebind() }
}

class ToolFragmentFindBindingImpl(component: DataBindingComponent?, root: View) : ToolFragmentFindBinding(root) {
    override fun executeBindings() {
    }
}
