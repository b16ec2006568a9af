/*
 * Binding for the quiz screen; it holds no views or variables, so its binding pass does nothing.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ToolFragmentQuizBinding(root: View) : ViewDataBinding(root)

class ToolFragmentQuizBindingImpl(component: DataBindingComponent?, root: View) : ToolFragmentQuizBinding(root) {
    override fun executeBindings() {
    }
}
