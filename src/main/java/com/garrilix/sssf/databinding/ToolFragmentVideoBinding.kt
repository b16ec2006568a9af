/*
 * Binding for the video screen; it holds no views or variables, so its binding pass does nothing.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ToolFragmentVideoBinding(root: View) : ViewDataBinding(root)

class ToolFragmentVideoBindingImpl(component: DataBindingComponent?, root: View) : ToolFragmentVideoBinding(root) {
    override fun executeBindings() {
    }
}
