/*
 * Binding for the quiz media layout; it holds no views or variables, so its binding pass does
 * nothing.
 */
package com.garrilix.sssf.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class MediaLayoutQuizBinding(root: View) : ViewDataBinding(root)

class MediaLayoutQuizBindingImpl(component: DataBindingComponent?, root: View) : MediaLayoutQuizBinding(root) {
    override fun executeBindings() {
    }
}
