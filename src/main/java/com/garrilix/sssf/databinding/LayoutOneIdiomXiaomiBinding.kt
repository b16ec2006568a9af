/*
 * Exposes the four word views of the other one-idiom layout, found by id at construction. It has
 * no variables and its binding pass sets nothing, so the holder fills these texts directly.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.sssf.R

abstract class LayoutOneIdiomXiaomiBinding(root: View) : ViewDataBinding(root) {
    val tvWord1: TextView = root.requireViewById(R.id.tvWord1)
    val tvWord2: TextView = root.requireViewById(R.id.tvWord2)
    val tvWord3: TextView = root.requireViewById(R.id.tvWord3)
    val tvWord4: TextView = root.requireViewById(R.id.tvWord4)
}

class LayoutOneIdiomXiaomiBindingImpl(component: DataBindingComponent?, root: View) : LayoutOneIdiomXiaomiBinding(root) {
    override fun executeBindings() {
    }
}
