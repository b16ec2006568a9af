/*
 * Binding for the loading page; it holds no views or variables, so its binding pass does nothing.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class LayoutLoadingPageBinding(root: View) : ViewDataBinding(root)

class LayoutLoadingPageBindingImpl(component: DataBindingComponent?, root: View) : LayoutLoadingPageBinding(root) {
    override fun executeBindings() {
    }
}
