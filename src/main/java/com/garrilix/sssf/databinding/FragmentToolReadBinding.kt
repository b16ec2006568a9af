/*
 * Binding for the read screen; it exposes no views or variables, so its binding pass has nothing
 * to do.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class FragmentToolReadBinding(root: View) : ViewDataBinding(root)

class FragmentToolReadBindingImpl(component: DataBindingComponent?, root: View) : FragmentToolReadBinding(root) {
    override fun executeBindings() {
    }
}
