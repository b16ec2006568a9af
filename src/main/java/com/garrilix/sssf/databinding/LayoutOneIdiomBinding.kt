/*
 * Exposes the four text views of the one-idiom layout, found by id at construction. It has no
 * variables and its binding pass sets nothing, so whoever holds it fills the texts.
 */
package com.garrilix.sssf.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.sssf.R

abstract class LayoutOneIdiomBinding(root: View) : ViewDataBinding(root) {
    val word1: TextView = root.requireViewById(R.id.word1)
    val word2: TextView = root.requireViewById(R.id.word2)
    val word3: TextView = root.requireViewById(R.id.word3)
    val word4: TextView = root.requireViewById(R.id.word4)
}

class LayoutOneIdiomBindingImpl(component: DataBindingComponent?, root: View) : LayoutOneIdiomBinding(root) {
    override fun executeBindings() {
    }
}
