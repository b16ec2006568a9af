/*
 * Binding for the empty-data page; it holds no views or variables, so its binding pass does
 * nothing.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class LayoutEmptyPageBinding(root: View) : ViewDataBinding(root)

class LayoutEmptyPageBindingImpl(component: DataBindingComponent?, root: View) : LayoutEmptyPageBinding(root) {
    override fun executeBindings() {
    }
}
