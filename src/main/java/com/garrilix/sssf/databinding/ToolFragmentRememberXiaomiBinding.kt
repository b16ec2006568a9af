/*
 * Binding for the remember screen layout; it holds no views or variables, so its binding pass does
 * nothing.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ToolFragmentRememberXiaomiBinding(root: View) : ViewDataBinding(root)

class ToolFragmentRememberXiaomiBindingImpl(component: DataBindingComponent?, root: View) : ToolFragmentRememberXiaomiBinding(root) {
    override fun executeBindings() {
    }
}
